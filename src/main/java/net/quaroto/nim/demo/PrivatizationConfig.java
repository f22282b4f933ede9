package net.quaroto.nim.demo;

import com.netease.nimlib.sdk.ServerAddresses;

/**
 * @usage 云信私有化配置: 本应用没有配置私有化的 appKey 和服务器地址,
 * 所以两者都返回 null, NimSDKOptionConfig 保留 SDKOptions 中的配置.
 */
public class PrivatizationConfig {

    public static String getAppKey() {
        return null;
    }

    public static ServerAddresses getServerAddresses() {
        return null;
    }
}
