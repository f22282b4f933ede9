/*
 * Reports the phone brand, model and OS release from Build fields through one lazily created
 * shared instance, and classifies the active network with a static check.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * 手机信息：品牌、型号、系统版本、网络类型
 */
public class LxPhoneInfoUtils {

    private static LxPhoneInfoUtils instance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static LxPhoneInfoUtils get() {
        if (instance == null) {
            instance = new LxPhoneInfoUtils();
        }
        return instance;
    }

    public String getPhoneBrand() {
        return Build.BRAND;
    }

    public String getPhoneModel() {
        return Build.MODEL;
    }

    public String getPhoneRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 网络类型：1 WiFi，2 移动网络，0 无网络或其它
     */
    public static int connNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return 0;
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A missing active network, or one that is not connected, yields 0.
        if (info == null || !info.isConnected()) return 0;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return 1;
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) return 2;
        // Connected types other than WiFi and mobile, such as Ethernet, also yield 0.
        return 0;
    }
}
