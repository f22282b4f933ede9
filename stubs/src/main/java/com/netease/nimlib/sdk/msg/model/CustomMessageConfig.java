// Stand-in for NetEase IM SDK (nimlib) msg.model.CustomMessageConfig: the SDK is not served here.
// Per-message settings; the app turns push off for local tips.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enablePush = true;
}
