// Stand-in for NetEase IM SDK (nimlib) uinfo.UserService: the SDK is not served here and user info
// lives in NetEase's cloud. Keeps each IM account's name on this machine, as the app's server sets
// it by setName (when it creates the account and when the user's nickname changes).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class UserService {
    private final Map<String, String> names = new HashMap<>();

    private UserService() {
    }

    /**
     * The account's info, or null when the server never named it.
     */
    public synchronized UserInfo getUserInfo(String account) {
        final String name = names.get(account);
        if (name == null) {
            return null;
        }
        return new UserInfo() {
            @Override
            public String getName() {
                return name;
            }
        };
    }

    /**
     * The name that the app's server gives an IM account.
     */
    public synchronized void setName(String account, String name) {
        names.put(account, name);
    }
}
