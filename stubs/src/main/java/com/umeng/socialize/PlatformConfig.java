/*
 * Stand-in for PlatformConfig of Umeng share, which is served by no registry here and needs the
 * platforms' apps and clouds (see UMShareAPI). The keys are not used.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
