/*
 * Stand-in for CommonCallback of Alibaba Cloud push (com.alibaba.sdk.android.push), which is served
 * by no registry here and needs Alibaba's push cloud. See CloudPushService.
 */
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
