/*
 * A shared singleton that hands out the values of an int array in random order without repeats,
 * starting a new round once every value has been returned.
 */
package net.dalralor.dianjing.utils;

import java.util.ArrayList;
import java.util.List;

public class MathUtils {
	
	/**
	 * Values already returned in the current round.
	 */
	private List<Integer> lists = new ArrayList<Integer>();
	/**
	 * Values still to be drawn in the current round.
	 */
	private List<Integer> array = new ArrayList<Integer>();

	private MathUtils(){
		array.clear();
		lists.clear();
	}

    /** 静态工厂方法 */  
    public static MathUtils get() {  
        // Creates the single shared instance on first use; the lock stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (MathUtils.class) {  
                if (instance == null) {  
                    instance = new MathUtils();
                }  
            }  
        }  
        return instance;  
    } 
    
    private static MathUtils instance = null;
    
    public void init(int[] ins) {
		array.clear();
		lists.clear();
    	for(int i = 0; i < ins.length; i++) {
    		array.add(ins[i]);
    	}
    }
    
    public int getRandom(int[] ins) {
    	// A new round starts when nothing is left or the returned count reaches ins.length. For
    	// example, with {3,5,7} three calls give each value once in some order, and the fourth
    	// call refills.
    	if(array.size() == 0 || lists.size() == ins.length) {
    		init(ins);
    	}
    	// Picks an index among the remaining values with LXUtils.random, then removes that entry
    	// so it cannot come up again in this round.
    	int index = LXUtils.random(array.size());
    	int result = array.get(index);
    	if(lists.contains(result)) {
    		return getRandom(ins);
    	} else {
    		lists.add(result);
    		array.remove(index);
    	}
    	return result;
    }
}
