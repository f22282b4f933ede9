/*
 * Throttles repeated clicks with static, process-wide timestamps. isFastClick uses a fixed 600 ms
 * window, and isInterval uses a caller-given window; each keeps its own last accepted time.
 */
package net.welvetec.mixin.utils;

/**
 * 点击工具类
 */
public class ClickUtils {
    private static final int MIN_CLICK_DELAY_TIME = 600;
    private static long lastClickTime;
    private static long lastTime;

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        // A rejected click leaves the old time in place, so clicks at 0, 400 and 700 ms return
        // false, true and false.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }

    /**
     * 自定义间隔时间
     */
    public static boolean isInterval(int time) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime >= time) {
            lastTime = currentTime;
            return false;
        }
        return true;
    }
}
