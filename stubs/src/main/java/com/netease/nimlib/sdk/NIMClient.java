// Stand-in for NetEase IM SDK (nimlib) NIMClient: the SDK is not served here and needs NetEase's
// cloud. This one keeps sessions and messages in memory on this machine; getService answers with
// one local service object per class, and the login given to init counts as logged in. The
// options' user-info provider is kept for the kit (UserInfoHelper).
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static boolean notificationOn;
    private static StatusBarNotificationConfig notificationConfig;
    private static UserInfoProvider userInfoProvider;

    public static void init(Context ctx, LoginInfo info, SDKOptions sdkOptions) {
        if (sdkOptions != null) {
            notificationConfig = sdkOptions.statusBarNotificationConfig;
            userInfoProvider = sdkOptions.userInfoProvider;
        }
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                Constructor<T> c = clazz.getDeclaredConstructor();
                c.setAccessible(true);
                service = c.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no local service " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return (T) service;
    }

    /**
     * The user-info provider of the options given to init, or null.
     */
    public static UserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }
}
