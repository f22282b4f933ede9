/*
 * Stand-in for StatusBarNotificationConfig of NetEase Qiyu customer service (com.qiyukf.unicorn), which is served by no
 * registry here and needs the Qiyu cloud. The notification setting the app fills in.
 */
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {

    public int notificationSmallIconId;
}
