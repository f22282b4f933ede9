/*
 * Stand-in for ScreenUtils of the old PictureSelector library (com.luck.picture.lib; this
 * program's widget.CustomToast uses it). Not the real package: it is not served here. Converts dp
 * to pixels with the context's display density.
 */
package com.luck.picture.lib.tools;

import android.content.Context;

public class ScreenUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
