package net.quaroto.nim.demo;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * @usage 云信全局缓存：application context, logged-in account, the default status-bar notification
 * config and whether the IM transition screen is currently starting the main task.
 */
public class DemoCache {

    private static Context context;

    private static String account;

    /**
     * The config built at SDK init; used as the default when the user has none saved.
     */
    private static StatusBarNotificationConfig notificationConfig;

    private static boolean mainTaskLaunching;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        DemoCache.context = context.getApplicationContext();
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig notificationConfig) {
        DemoCache.notificationConfig = notificationConfig;
    }

    public static void setMainTaskLaunching(boolean mainTaskLaunching) {
        DemoCache.mainTaskLaunching = mainTaskLaunching;
    }
}
