// Stand-in for NetEase IM SDK (nimlib) InvocationFuture: the SDK is not served here and needs
// NetEase's cloud. The local services answer at once, so a callback set later is told at once.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
