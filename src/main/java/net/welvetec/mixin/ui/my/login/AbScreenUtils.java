/*
 * Reads the display metrics from the context's resources to give the screen size in px or dp, and
 * to turn dp into px.
 */
package net.welvetec.mixin.ui.my.login;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（一键登录界面布局用）
 */
public class AbScreenUtils {

    /**
     * 屏幕宽，isDp 为 true 时单位为 dp，否则为 px
     */
    public static int getScreenWidth(Context context, boolean isDp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Dividing by density and truncating gives dp: 1080 px at density 3.0 is 360 dp.
        return isDp ? (int) (dm.widthPixels / dm.density) : dm.widthPixels;
    }

    public static int getScreenHeight(Context context, boolean isDp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return isDp ? (int) (dm.heightPixels / dm.density) : dm.heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, so 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
