package net.quaroto.nim.demo.login;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import net.quaroto.nim.demo.DemoCache;

/**
 * @usage 云信注销：logs the IM account out and forgets the cached account.
 */
public class LogoutHelper {

    public static void logout() {
        NIMClient.getService(AuthService.class).logout();
        DemoCache.setAccount(null);
    }
}
