// Stand-in for NetEase IM SDK (nimlib) msg.constant.SessionTypeEnum: the SDK is not served here.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P, Team
}
