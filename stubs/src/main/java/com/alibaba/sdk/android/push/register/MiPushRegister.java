/*
 * Stand-in for MiPushRegister of Alibaba Cloud push (Xiaomi vendor channel). Not the real package: it is served by
 * no registry here and the channel needs Xiaomi's push service on a Xiaomi device. Registering does
 * nothing.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
