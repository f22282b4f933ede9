/*
 * Debounces clicks with two static timestamps shared across the whole app: one for a fixed 600 ms
 * window, one for windows the caller chooses.
 */
package net.dalralor.dianjing.utils;

public class ClickUtils {


    /**
     * 快速点击 间隔时间
     */
    private static final int MIN_CLICK_DELAY_TIME = 600;

    private static long lastClickTime;

    /**
     * 自定义时间间隔判断的上次时间
     */
    private static long lastTime;


    /**
     * Records the time and returns false only after 600 ms have passed, so rejected taps do not
     * extend the window. The first call passes because the stamp starts at 0.
     */
    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentClickTime;
            return false;
        }
        return true;
    }

    /**
     * One stamp serves every interval value, so each call measures from the last accepted call,
     * whatever interval that call used.
     */
    public static boolean isInterval(int interval) {
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastTime) >= interval) {
            lastTime = currentClickTime;
            return false;
        }
        return true;
    }
}
