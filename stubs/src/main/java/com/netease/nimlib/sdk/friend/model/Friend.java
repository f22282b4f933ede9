// Stand-in for NetEase IM SDK (nimlib) friend.model.Friend: the SDK is not served here. A friend
// kept by the local FriendService.
package com.netease.nimlib.sdk.friend.model;

public class Friend {
    private final String account;
    private String alias = "";

    public Friend(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias == null ? "" : alias;
    }
}
