/*
 * Both helpers read the display metrics from the context's resources.
 */
package net.welvetec.mixin.widget.button;

import android.content.Context;

/**
 * 屏幕尺寸与 dp 换算.
 */
public class DisplayUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncation rounds to nearest: 10dp at density 2.75 is 27.5, which
        // gives 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
