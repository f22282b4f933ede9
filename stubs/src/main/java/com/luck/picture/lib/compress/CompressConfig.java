/*
 * Stand-in for CompressConfig of the old PictureSelector library. Not the real package: it is not
 * served here. Which compression CompressImageOptions applies; both kinds the app names come to
 * the same here (longest side at most 1280 px, JPEG quality 60).
 */
package com.luck.picture.lib.compress;

public class CompressConfig {

    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig();
    }

    public static CompressConfig ofLuban(LubanOptions options) {
        return new CompressConfig();
    }
}
