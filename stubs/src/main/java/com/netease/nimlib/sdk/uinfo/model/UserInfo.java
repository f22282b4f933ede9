// Stand-in for NetEase IM SDK (nimlib) uinfo.model.UserInfo: the SDK is not served here. An IM
// account's info as the user-info provider answers it: its name.
package com.netease.nimlib.sdk.uinfo.model;

public interface UserInfo {
    String getName();
}
