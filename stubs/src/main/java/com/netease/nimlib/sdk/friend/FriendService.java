// Stand-in for NetEase IM SDK (nimlib) friend.FriendService: the SDK is not served here and needs
// NetEase's cloud. Friends and their aliases are kept in memory on this machine; every request
// succeeds at once and FriendServiceObserve is told of the change.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.Friend;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FriendService {
    private final Map<String, Friend> friends = new HashMap<>();

    private FriendService() {
    }

    public boolean isMyFriend(String account) {
        return friends.containsKey(account);
    }

    public Friend getFriendByAccount(String account) {
        return friends.get(account);
    }

    public InvocationFuture<Void> addFriend(AddFriendData data) {
        String account = data.getAccount();
        if (!friends.containsKey(account)) {
            friends.put(account, new Friend(account));
        }
        changed(account);
        return new LocalFuture<>(200, null);
    }

    public InvocationFuture<Void> updateFriendFields(String account, Map<FriendFieldEnum, Object> fields) {
        Friend friend = friends.get(account);
        if (friend == null) {
            return new LocalFuture<>(404, null);
        }
        if (fields.containsKey(FriendFieldEnum.ALIAS)) {
            Object alias = fields.get(FriendFieldEnum.ALIAS);
            friend.setAlias(alias == null ? "" : alias.toString());
        }
        changed(account);
        return new LocalFuture<>(200, null);
    }

    private void changed(String account) {
        NIMClient.getService(FriendServiceObserve.class).notifyChanged(Collections.singletonList(account));
    }
}
