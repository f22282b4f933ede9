// Stand-in for NetEase IM UI kit (uikit) business.session.module.ModuleProxy: the kit is not served
// here. What the chat screen's parts ask of the message fragment.
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy {
    /**
     * Sends the message and shows it; true when it went out.
     */
    boolean sendMessage(IMMessage message);
}
