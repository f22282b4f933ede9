// Stand-in for NetEase IM SDK (nimlib) RequestCallback: the SDK is not served here and needs
// NetEase's cloud; the local stand-in answers its requests on this machine.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
