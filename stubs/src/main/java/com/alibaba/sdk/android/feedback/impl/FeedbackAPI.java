/*
 * Stand-in for FeedbackAPI of Alibaba's user-feedback SDK (com.alibaba.sdk.android.feedback).
 * Not the real package: it is served by no registry here and its feedback pages talk to Alibaba's
 * cloud. Nothing is sent: set-up calls are kept as no-ops, the page does not open, and the
 * unread-count query reports an error because no feedback service is reachable.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

public class FeedbackAPI {

    public static void init(Application application, String appKey, String appSecret) {
    }

    public static void setHistoryTextSize(float size) {
    }

    public static void setBackIcon(int resId) {
    }

    public static void openFeedbackActivity() {
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        if (callback != null) {
            callback.onError(-1, "feedback service not available");
        }
    }
}
