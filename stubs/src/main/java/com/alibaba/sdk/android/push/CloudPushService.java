/*
 * Stand-in for CloudPushService of Alibaba Cloud push. Not the real package: it is served by no
 * registry here and registering needs Alibaba's push cloud. This one registers locally: register
 * answers success with a device id made on this machine (one per process), and no message is ever
 * pushed.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.UUID;

public class CloudPushService {

    private final String deviceId = UUID.randomUUID().toString().replace("-", "");

    public void setLogLevel(int level) {
    }

    public void register(Context context, CommonCallback callback) {
        if (callback != null) {
            callback.onSuccess(deviceId);
        }
    }

    public String getDeviceId() {
        return deviceId;
    }
}
