// Stand-in for NetEase IM SDK (nimlib) msg.MessageNotifierCustomization: the SDK is not served
// here. The app's texts for status bar notices; the local stand-in posts no notices.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MessageNotifierCustomization {
    String makeNotifyContent(String nick, IMMessage message);

    String makeTicker(String nick, IMMessage message);

    String makeRevokeMsgTip(String revokeAccount, IMMessage item);
}
