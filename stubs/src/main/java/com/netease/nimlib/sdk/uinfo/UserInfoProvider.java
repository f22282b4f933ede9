// Stand-in for NetEase IM SDK (nimlib) uinfo.UserInfoProvider: the SDK is not served here. The app
// only hands one to SDKOptions; the local stand-in asks it nothing.
package com.netease.nimlib.sdk.uinfo;

public interface UserInfoProvider {
}
