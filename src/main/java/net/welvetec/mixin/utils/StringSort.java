/*
 * Turns a map or JSON object into one "key=value,key=value" string with its keys in ascending
 * order. Both sort methods copy the keys into an array, order them with the same exchange sort
 * driven by isLessThan, then join each key to its value, with commas only between pairs.
 * isLessThan compares char codes position by position, and a shorter prefix sorts first. The JSON
 * variant reads the object through fastjson and leaves out the "image" key.
 */
package net.welvetec.mixin.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 参数排序
 */
public class StringSort {
    //传字符串
   public static  String sort (Map<String ,String >cpm){
        String []  sss  =  new  String[cpm.size()];
        //转换成定数组
        String[] strings = cpm.keySet().toArray(sss);
        //交换排序
        for (int i = 0; i < strings.length; i++) {
            // Each pass puts the smallest remaining key at i by swapping whenever strings[i] is
            // not less than strings[j]: keys "b","a","ab" become "a","b","ab" and then
            // "a","ab","b".
            for (int j = i+1; j < strings.length; j++) {
                boolean isLessThan = isLessThan(strings[i], strings[j]);
                if(!isLessThan){
                    String temp=strings[i];
                    strings[i]=strings[j];
                    strings[j]=temp;
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        //拼接字符串
        for (int i = 0; i < strings.length; i++) {
            if(i==strings.length-1){
                // String concatenation writes a null value as the text null, and an empty map
                // yields an empty string.
                sb.append(strings[i] +"="+ cpm.get(strings[i]));
            } else {
                //拼接字符串
                sb.append(strings[i] +"="+  cpm.get(strings[i]) + ",");
            }
        }

        return sb.toString();
    }

    //传json，跳过 image 字段
    public static  String sort (JSONObject jsonObject){
        // A null object returns an empty string, as does one whose only key is "image".
        if (jsonObject == null) {
            return "";
        }

        // Re-parses the object's JSON text with fastjson, whose getString supplies the text of
        // each value below.
        com.alibaba.fastjson.JSONObject jsons  = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString());

        List<String> list  =new ArrayList<>();

        Set<String> strings1 = jsons.keySet();
        Iterator<String> iterator = strings1.iterator();
        while (iterator.hasNext()){
            String next = iterator.next();
            if("image".equals(next)){
                continue;
            }
            list.add(next);
        }

        if (list.size() ==0){
            return "";
        }

        String [ ] a  = new String[list.size()];

        for(int i=0;i<a.length;i++){
            a[i] =list.get(i);

        }
       //交换排序
        for (int i = 0; i < a.length; i++) {
            for (int j = i+1; j < a.length; j++) {
                boolean isLessThan = isLessThan(a[i], a[j]);
                if(!isLessThan){
                    String temp=a[i];
                    a[i]=a[j];
                    a[j]=temp;
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        //拼接字符串
        for (int i = 0; i < a.length; i++) {
            if(i==a.length-1){
                sb.append(a[i] +"="+  jsons.getString(a[i]));
            } else {
                //拼接字符串
                sb.append(a[i] +"="+ jsons.getString(a[i]) + ",");
            }
        }
        return sb.toString();
    }

    /**
     * Returns true when a sorts before b: the first differing char decides, and when one string is
     * a prefix of the other the shorter is less, so "ab" comes before "abc". Equal strings return
     * false, which makes the sort swap them. If either string is empty the loop does not run and
     * the result is true.
     */
    static  boolean isLessThan(String a,String b){
        boolean flag=true;
        boolean flg2=false;
        for (int i = 0; i < a.length()&&i<b.length(); i++) {
            if(a.charAt(i)>b.charAt(i)){
                flag=false;
                break;
            }else if(a.charAt(i)<b.charAt(i)){
                flg2=true;
                break;
            }else{
                flag=a.length()<b.length();
            }
        }

        // flg2 marks that a strictly smaller char was found, and it takes precedence over flag.
        return flg2?flg2:flag;
    }
}
