/*
 * Stand-in for VivoRegister of Alibaba Cloud push (vivo vendor channel). Not the real package: it is served by
 * no registry here and the channel needs vivo's push service on a vivo device. Registering does
 * nothing.
 */
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class VivoRegister {

    public static void register(Context context) {
    }
}
