/*
 * Stand-in for SmAntiFraud of Shumei's device-fingerprint SDK. Not the real package: it is served
 * by no registry here and its device id is issued by Shumei's cloud. The id here is made locally:
 * the device's ANDROID_ID, or a random id for this process when there is none.
 */
package com.ishumei.smantifraud;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class SmAntiFraud {

    public static class SmOption {

        public void setOrganization(String organization) {
        }

        public void setAppId(String appId) {
        }

        public void setPublicKey(String publicKey) {
        }

        public void setAinfoKey(String ainfoKey) {
        }
    }

    private static String deviceId;

    public static synchronized void create(Context context, SmOption option) {
        if (deviceId == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString().replace("-", "") : androidId;
        }
    }

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
        return deviceId;
    }
}
