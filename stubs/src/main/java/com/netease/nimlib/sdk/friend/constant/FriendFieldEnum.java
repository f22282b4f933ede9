// Stand-in for NetEase IM SDK (nimlib) friend.constant.FriendFieldEnum: the SDK is not served here.
package com.netease.nimlib.sdk.friend.constant;

public enum FriendFieldEnum {
    ALIAS
}
