/*
 * Stand-in for IUnreadCountCallback of Alibaba's user-feedback SDK, which is served by no registry
 * here (see FeedbackAPI). The two results that HelpActivity handles.
 */
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {

    void onSuccess(int count);

    void onError(int errorCode, String errorMessage);
}
