// Stand-in for NetEase IM SDK (nimlib) msg.constant.MsgDirectionEnum: the SDK is not served here.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out, In
}
