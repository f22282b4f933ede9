/*
 * Thin static wrappers that report a user's sign-in (keyed by id) and sign-out to Umeng analytics
 * through MobclickAgent.
 */
package net.dalralor.dianjing.utils;

import com.umeng.analytics.MobclickAgent;

/**
 * Description : 友盟统计
 */

public class UmengUtils {
    /**
     * 统计意义： id是用户登录的唯一标识。
     */
    public static void onLogin(String id){
        MobclickAgent.onProfileSignIn(id);
    }

    /**
     * 统计意义： 退出当前登录用户的登录状态。
     */
    public static void onLogout(){
        MobclickAgent.onProfileSignOff();
    }

}
