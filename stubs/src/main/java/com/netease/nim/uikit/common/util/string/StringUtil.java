// Stand-in for NetEase IM UI kit (uikit) common.util.string.StringUtil: the kit is not served here.
package com.netease.nim.uikit.common.util.string;

import android.text.TextUtils;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
