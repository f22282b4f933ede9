/*
 * Stand-in for PushServiceFactory of Alibaba Cloud push, which is served by no registry here and
 * needs Alibaba's push cloud. Hands out one local CloudPushService (see there).
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {

    private static final CloudPushService SERVICE = new CloudPushService();

    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
