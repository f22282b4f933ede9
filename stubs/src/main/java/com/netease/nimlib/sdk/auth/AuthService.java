// Stand-in for NetEase IM SDK (nimlib) auth.AuthService: the SDK is not served here and its login
// needs NetEase's cloud. The app's own sign-in goes to its backend; here any non-empty account
// logs in at once (302, the SDK's wrong-account code, for an empty one).
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.LocalFuture;

public class AuthService {
    private String account;

    private AuthService() {
    }

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount())) {
            return new LocalFuture<>(302, null);
        }
        account = info.getAccount();
        return new LocalFuture<>(200, info);
    }

    public void logout() {
        account = null;
    }

    /**
     * The logged-in account, or null.
     */
    public String getAccount() {
        return account;
    }
}
