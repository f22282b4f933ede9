/*
 * Stand-in for OppoRegister of Alibaba Cloud push (OPPO vendor channel). Not the real package: it is served by
 * no registry here and the channel needs OPPO's push service on an OPPO device. Registering does
 * nothing.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class OppoRegister {

    public static void register(Context context, String appKey, String appSecret) {
    }
}
