// Stand-in for NetEase IM UI kit (uikit) api.wrapper.NimUserInfoProvider: the kit is not served
// here. The app hands it to SDKOptions; the local IM stand-in asks it nothing.
package com.netease.nim.uikit.api.wrapper;

import android.content.Context;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class NimUserInfoProvider implements UserInfoProvider {
    public NimUserInfoProvider(Context context) {
    }
}
