/*
 * Stand-in for DensityUtil of SmartRefreshLayout 1.x. Not the real package: it is not served
 * here. Converts dp to pixels with the system display density.
 */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
