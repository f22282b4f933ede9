// Stand-in for NetEase IM UI kit (uikit) api.model.user.UserInfoObserver: the kit is not served
// here.
package com.netease.nim.uikit.api.model.user;

import java.util.List;

public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}
