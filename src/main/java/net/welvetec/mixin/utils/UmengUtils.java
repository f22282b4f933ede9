/*
 * Forwards user sign-in with the given ID, and sign-out, to the Umeng analytics agent.
 */
package net.welvetec.mixin.utils;

import com.umeng.analytics.MobclickAgent;

public class UmengUtils {

    /**
     * 用户登录
     *
     * @param userId
     */
    public static void onLogin(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    /**
     * 用户注销/退出
     */
    public static void onLogout() {
        MobclickAgent.onProfileSignOff();
    }

}
