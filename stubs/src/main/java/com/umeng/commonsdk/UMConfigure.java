/*
 * Stand-in for UMConfigure of Umeng's common SDK, which is served by no registry here and reports
 * to Umeng's cloud. Set-up is a no-op (see MobclickAgent).
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
