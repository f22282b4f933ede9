/*
 * Hands out the values of an int array in random order without repeats, through one shared
 * instance. init copies the array into a pool; each getRandom call draws one entry, removes it and
 * records it, then starts over once the pool is empty or every value has been returned.
 */
package net.welvetec.mixin.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 随机数生成,不重复功能
 */

public class MathUtils {
    private static MathUtils instance;
    private List<Integer> lists;
    private List<Integer> array;

    private MathUtils() {
        array = new ArrayList<>();
        lists = new ArrayList<>();
        array.clear();
        lists.clear();
    }

    public static MathUtils get() {
        if (instance == null) {
            synchronized (MathUtils.class) {
                if (instance == null) {
                    instance = new MathUtils();
                }
            }
        }
        return instance;
    }

    public void init(int[] data) {
        array.clear();
        lists.clear();
        for (int i = 0; i < data.length; i++) {
            array.add(data[i]);
        }
    }

    /**
     * result : 不重复随机
     *
     * @param data 传入的数组随机
     */
    public int getRandom(int[] data) {
        // For {4,7,9}, three calls return all three values in some order; on the fourth call lists
        // holds 3 = data.length, so the pool is refilled.
        if (array.size() == 0 || lists.size() == data.length) {
            init(data);
        }
        int random = LXUtils.random(array.size());
        int math = array.get(random);
        // Reached only when data holds a value twice: the duplicate copy is dropped and another
        // draw is made.
        if (lists.contains(math)) {
            array.remove(random);
            return getRandom(data);
        } else {
            lists.add(math);
            array.remove(random);
        }
        return math;
    }
}
