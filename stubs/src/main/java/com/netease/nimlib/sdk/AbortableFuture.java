// Stand-in for NetEase IM SDK (nimlib) AbortableFuture: the SDK is not served here and needs
// NetEase's cloud. Local requests finish at once, so abort has nothing left to stop.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
