/*
 * Two independent throttles whose static state is shared by all callers. Each returns false and
 * records the time once enough milliseconds have passed since its last accepted call. Otherwise it
 * returns true and leaves the time unchanged, so the first call returns false.
 */
package com.netease.nim.uikit.business.recent.holder;

public class ClickUtils {
    private static long lastClickTime;
    private static long lastTime;
    private static final int MIN_CLICK_DELAY_TIME = 600;
 
    public static boolean isFastClick() {
        boolean flag = true;
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = false;
            lastClickTime = currentTime;
        }
        return flag;

    }

    public static boolean isInterval(int interval) {
        boolean flag = true;
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastTime) >= interval) {
            flag = false;
            lastTime = currentTime;
        }
        return flag;

    }
}
