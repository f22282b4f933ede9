// Stand-in for NetEase IM SDK (nimlib) com.netease.nimlib.sdk.Observer: the SDK is not served here
// and needs NetEase's cloud; this local stand-in keeps sessions on this machine.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
