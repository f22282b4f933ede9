// Stand-in for NetEase IM SDK (nimlib) StatusBarNotificationConfig: the SDK is not served here.
// Holds the fields the app sets; the local stand-in keeps it for NIMClient.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
    public int notificationColor;
    public boolean notificationFolded = true;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public boolean showBadge = true;
}
