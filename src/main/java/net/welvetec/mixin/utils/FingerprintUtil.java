/*
 * Derives a repeatable device ID from build constants alone, so devices with identical build
 * values get the same ID.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

/**
 * 设备指纹：由机型等固定信息生成的伪唯一 ID，不需要权限
 */
public class FingerprintUtil {

    public static String getUniquePsuedoID(Context context) {
        // The string is "35" plus six digits, each a field's length mod 10; for example, BRAND
        // "google" has 6 letters and adds the digit 6.
        String devIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        // The two int hash codes become the high and low 64-bit halves of the UUID.
        return new UUID(devIDShort.hashCode(), fingerprint.hashCode()).toString();
    }
}
