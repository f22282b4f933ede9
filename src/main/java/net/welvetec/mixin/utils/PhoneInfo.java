/*
 * Classifies the active network through ConnectivityManager as none (0), WiFi (1) or any other
 * connected type (2).
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 手机网络信息
 */
public class PhoneInfo {

    /**
     * 当前网络类型：1 = wifi，2 = 移动网络，0 = 无网络
     */
    public static int connNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return 0;
        // Unlike LxPhoneInfoUtils.connNetType, this returns 2 for any connected type that is not
        // WiFi, including Ethernet.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
