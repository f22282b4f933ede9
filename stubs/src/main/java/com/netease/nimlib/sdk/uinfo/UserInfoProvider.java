// Stand-in for NetEase IM SDK (nimlib) uinfo.UserInfoProvider: the SDK is not served here. The app
// hands one to SDKOptions; the kit asks it an account's info (UserInfoHelper).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface UserInfoProvider {
    UserInfo getUserInfo(String account);
}
