/*
 * Sets up the activity's status bar by changing window flags, the decor view's system UI
 * visibility bits and the bar colour. Bits are always OR-ed in or masked out, so each call keeps
 * the bits it does not touch. Icon colour changes apply only on API 23 and later; older devices
 * keep white icons. initSystemBar chains transparencyBar, a colour and dark icons in that order.
 * hasNotchInScreen expects the height returned by getStatusBarHeight.
 */
package net.welvetec.mixin.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import net.welvetec.mixin.R;

/**
 * 状态栏：颜色、透明、图标深浅
 */
public class StatusBarUtil {

    /**
     * 状态栏透明，内容延伸到状态栏下面
     */
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag is cleared and system bar backgrounds are enabled because, with the
        // translucent flag set, the window ignores setStatusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // OR keeps bits already set, such as the light status bar bit. LAYOUT_FULLSCREEN draws
        // content under the bar, and LAYOUT_STABLE keeps the insets steady when the bars show or
        // hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 状态栏黑色图标（浅色背景用）
     */
    public static void StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Sets only the light-status-bar bit, which gives dark icons; below API 23 the bit
            // does not exist, so nothing changes.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 状态栏白色图标（深色背景用）
     */
    public static void StatusBarDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Masking with the complement clears just this bit and leaves the layout bits from
            // transparencyBar in place.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks the dimension up by name in the framework's "android" package; getIdentifier
        // returns 0 when no such resource exists.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        // When the lookup fails, the height is taken as 24dp, converted to pixels by
        // ViewUtils.dp2px.
        return ViewUtils.dp2px(context, 24);
    }

    /**
     * 刘海屏：状态栏高于常规的 24dp，或系统报告了刘海区域
     */
    public static boolean hasNotchInScreen(Activity activity, int statusBarHeight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decor = activity.getWindow().getDecorView();
            // getRootWindowInsets is null until the view is attached, so an early call skips this
            // check and falls back to the height test.
            if (decor.getRootWindowInsets() != null && decor.getRootWindowInsets().getDisplayCutout() != null) {
                return true;
            }
        }
        // A bar taller than 24dp counts as a notch. For example, a 32dp bar returns true, while
        // exactly 24dp returns false.
        return statusBarHeight > ViewUtils.dp2px(activity, 24);
    }

    /**
     * 状态栏设为颜色资源 colorRes
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        // ContextCompat.getColor turns the resource id into an ARGB int, then the flag handling in
        // setStatusBarColorDetail applies.
        setStatusBarColorDetail(activity, ContextCompat.getColor(activity, colorRes));
    }

    /**
     * 状态栏设为颜色值 color
     */
    public static void setStatusBarColorDetail(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 颜色文本，如 "#fe769d"
     */
    public static void setStatusBarColorDetailString(Activity activity, String color) {
        // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
        // IllegalArgumentException on text it cannot read.
        setStatusBarColorDetail(activity, Color.parseColor(color));
    }

    /**
     * 沉浸式：内容延伸到状态栏下，状态栏为 colorRes，黑色图标
     */
    public static void initSystemBar(Activity activity, int colorRes) {
        transparencyBar(activity);
        // This overrides the transparent colour that transparencyBar just set, while the
        // layout-under-bar bits stay on.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        StatusBarLightMode(activity);
    }

    /**
     * 透明状态栏上叠一层颜色（随滑动渐变用）
     */
    public static void setColorStatus(Activity activity, int color) {
        // Only the colour is set here, so the window flags must already have been set by
        // transparencyBar or setStatusBarColorDetail.
        activity.getWindow().setStatusBarColor(color);
    }

    public static void setWhiteStatus(Activity activity) {
        setStatusBarColor(activity, R.color.white);
        StatusBarLightMode(activity);
    }

    public static void setRedStatus(Activity activity) {
        // A red bar with white icons; setWhiteStatus above is the opposite pairing.
        setStatusBarColor(activity, R.color.color_red);
        StatusBarDarkMode(activity);
    }

    /**
     * 装扮、背包页：与标题栏同色（color_noble_3），白色图标
     */
    public static void setDressStatus(Activity activity) {
        setStatusBarColor(activity, R.color.color_noble_3);
        StatusBarDarkMode(activity);
    }
}
