/*
 * Stand-in for HuaWeiRegister of Alibaba Cloud push (Huawei vendor channel). Not the real package: it is served by
 * no registry here and the channel needs Huawei's push service on a Huawei device. Registering does
 * nothing.
 */
package com.alibaba.sdk.android.push.huawei;

import android.content.Context;

public class HuaWeiRegister {

    public static void register(Context context) {
    }
}
