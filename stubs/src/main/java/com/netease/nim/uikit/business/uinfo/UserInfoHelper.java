// Stand-in for NetEase IM UI kit (uikit) business.uinfo.UserInfoHelper: the kit is not served here
// and user names come from NetEase's cloud. The title of a chat is the friend's alias kept by the
// local FriendService, else the name that the SDK options' user-info provider answers, else the
// account.
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class UserInfoHelper {
    public static String getUserTitleName(String id, SessionTypeEnum sessionType) {
        if (sessionType == SessionTypeEnum.P2P) {
            Friend friend = NIMClient.getService(FriendService.class).getFriendByAccount(id);
            if (friend != null && !TextUtils.isEmpty(friend.getAlias())) {
                return friend.getAlias();
            }
            UserInfo info = NIMClient.getUserInfoProvider() == null ? null : NIMClient.getUserInfoProvider().getUserInfo(id);
            if (info != null && !TextUtils.isEmpty(info.getName())) {
                return info.getName();
            }
        }
        return id;
    }
}
