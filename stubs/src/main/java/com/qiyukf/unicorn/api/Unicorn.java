/*
 * Stand-in for Unicorn of NetEase Qiyu customer service (com.qiyukf.unicorn). Not the real
 * package: it is served by no registry here and the service chat lives in the Qiyu cloud. Plain
 * stand-in: set-up and user info are kept on this machine, no service page opens, the unread
 * count stays 0, and setUserInfo's callback hears that the cloud did not take it.
 */
package com.qiyukf.unicorn.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Unicorn {

    private static final List<UnreadCountChangeListener> listeners = new ArrayList<>();
    private static YSFOptions options;
    private static YSFUserInfo userInfo;

    public static void init(Context context, String appKey, YSFOptions ysfOptions, UnicornImageLoader imageLoader) {
        options = ysfOptions;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
    }

    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    public static void setUserInfo(YSFUserInfo info, RequestCallback<Void> callback) {
        userInfo = info;
        if (callback != null) {
            callback.onFailed(-1);
        }
    }

    public static void logout() {
        userInfo = null;
    }

    public static int getUnreadCount() {
        return 0;
    }

    public static synchronized void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
        if (add) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        } else {
            listeners.remove(listener);
        }
    }
}
