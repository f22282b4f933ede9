/*
 * Holds three fixed IM account ID strings as shared constants.
 */
package com.netease.nim.uikit;

public class LxImKeys {

    public static final String IM_SYSTEM_USER_ACCOUNT_ID = "ddboss";
    public static final String IM_DYNAMIC_USER_ACCOUNT_ID = "idailian";
    public static final String IM_ORDER_USER_ACCOUNT_ID = "dalralor";
}
