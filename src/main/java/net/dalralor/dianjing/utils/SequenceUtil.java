/*
 * Supplies simple identifiers. One is a random decimal string from 0 to 999999, drawn from a new
 * Random on each call. The other is an int counter kept in a public static field.
 */
package net.dalralor.dianjing.utils;

import java.util.Random;

public class SequenceUtil {
    public static int WIDGETID = 1000000000;

    public enum SequenceType {
        /**
         * 聊天用
         */
        CHAT,
        SYSTEMCHAT,

        /**
         * 文件名
         */
        FILENAME
    }

    /**
     * 获取随机序列号
     *
     * @return 0 到 999999 之间的随机数字符串
     */
    public static String getSEQ() {
        return "" + new Random().nextInt(1000000);
    }

    /**
     * 获取id
     *
     * @return 自增后的id
     */
    public static int getID() {
        // The increment happens before the read, so the first call returns 1000000001.
        return ++WIDGETID;
    }
}
