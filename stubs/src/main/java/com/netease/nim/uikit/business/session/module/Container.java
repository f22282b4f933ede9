// Stand-in for NetEase IM UI kit (uikit) business.session.module.Container: the kit is not served
// here. The session a message fragment shows, and the fragment as its proxy.
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class Container {
    public final String account;
    public final SessionTypeEnum sessionType;
    public final ModuleProxy proxy;

    public Container(String account, SessionTypeEnum sessionType, ModuleProxy proxy) {
        this.account = account;
        this.sessionType = sessionType;
        this.proxy = proxy;
    }
}
