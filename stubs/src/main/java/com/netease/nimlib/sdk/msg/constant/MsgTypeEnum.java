// Stand-in for NetEase IM SDK (nimlib) msg.constant.MsgTypeEnum: the SDK is not served here. The
// kinds of message the local stand-in keeps.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, image, video, tip, custom
}
