/*
 * Saves the account and token of the last login as strings in the private "Demo" preferences file.
 * DemoCache.setContext must have run first, since the file is opened through
 * DemoCache.getContext().
 */
package net.quaroto.nim.demo.config.preference;

import android.content.Context;
import android.content.SharedPreferences;

import net.quaroto.nim.demo.DemoCache;

/**
 * @usage 云信登录信息存储：the IM account and token of the last successful login.
 */
public class Preferences {

    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    private static void saveString(String key, String value) {
        // apply() writes to disk in the background; a null value removes the key.
        getSharedPreferences().edit().putString(key, value).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return DemoCache.getContext().getSharedPreferences("Demo", Context.MODE_PRIVATE);
    }
}
