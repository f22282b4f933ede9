// Stand-in for NetEase IM SDK (nimlib) friend.constant.VerifyType: the SDK is not served here.
package com.netease.nimlib.sdk.friend.constant;

public enum VerifyType {
    DIRECT_ADD
}
