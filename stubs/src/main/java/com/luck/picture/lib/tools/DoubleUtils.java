/*
 * Stand-in for DoubleUtils of the old PictureSelector library. Not the real package: it is not
 * served here. Tells whether a tap came within 800 ms of the last one.
 */
package com.luck.picture.lib.tools;

public class DoubleUtils {

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 800) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
