/*
 * Hands out a random decimal string from "0" to "999999" and integer ids from a shared static
 * counter, with the first id being 1000000001.
 */
package net.welvetec.mixin.utils;

import java.util.Random;

public class SequenceUtil {
    public static int WIDGETID = 1000000000;
    public static String getSEQ() {
        Random random = new Random();
        return random.nextInt(1000000) + "";
    }

    public static int getID() {
        WIDGETID += 1;
        return WIDGETID;
    }



    public enum SequenceType {
        CHAT,
        SYSTEMCHAT,
        FILENAME
    }



}
