/*
 * Stand-in for CPushMessage of Alibaba Cloud push, which is served by no registry here and needs
 * Alibaba's push cloud. The message fields that AliPushReceiver.onMessage reads; the stand-in
 * push service delivers none.
 */
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
