/*
 * Wraps one private preferences file, reached through the application context, with typed getters
 * and setters for string, boolean, int and long values.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，全部存在同一个文件里
 */
public class SharedPreferencesUtil {

    private static final String NAME = "dalralor_pref";

    private static SharedPreferences getPref(Context context) {
        // Going through the application context means any caller's context reaches the same file.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String key, String defValue) {
        return getPref(context).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later get in the same process already sees the new value.
        getPref(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
        // Reading a key that was stored under a different type throws ClassCastException instead
        // of returning the default.
        return getPref(context).getBoolean(key, defValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        getPref(context).edit().putBoolean(key, value).apply();
    }

    public static int getPrefInt(Context context, String key, int defValue) {
        return getPref(context).getInt(key, defValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        getPref(context).edit().putInt(key, value).apply();
    }

    public static long getPrefLong(Context context, String key, long defValue) {
        return getPref(context).getLong(key, defValue);
    }

    /**
     * 写 long，与 getPrefLong 对应
     */
    public static void setSettingLong(Context context, String key, long value) {
        getPref(context).edit().putLong(key, value).apply();
    }
}
