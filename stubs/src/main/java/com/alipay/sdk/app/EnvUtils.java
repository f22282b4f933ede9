/*
 * Stand-in for EnvUtils of the Alipay SDK. Not the served com.alipay.sdk:alipaysdk-android
 * (15.8.12/15.8.40 have this API): its PayTask pays through Alipay's servers and app, which are
 * not reachable here, and billing must answer unpaid. See PayTask. Only keeps the chosen
 * environment.
 */
package com.alipay.sdk.app;

public class EnvUtils {

    public enum EnvEnum {
        ONLINE, SANDBOX
    }

    private static EnvEnum env = EnvEnum.ONLINE;

    public static void setEnv(EnvEnum value) {
        env = value;
    }
}
