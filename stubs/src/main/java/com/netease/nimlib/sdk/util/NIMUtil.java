// Stand-in for NetEase IM SDK (nimlib) util.NIMUtil: the SDK is not served here. The app runs in one
// process, so it is always the main one.
package com.netease.nimlib.sdk.util;

import android.content.Context;

public class NIMUtil {
    public static boolean isMainProcess(Context context) {
        return true;
    }
}
