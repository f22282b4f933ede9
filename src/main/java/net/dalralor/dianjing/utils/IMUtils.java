/*
 * Wraps the NetEase NIM SDK for three jobs: turning an encrypted value into a NIM account id,
 * reading and writing friend aliases, and logging in. Setting an alias on an account that is not
 * yet a friend first adds it as a friend directly, then updates the alias. Login falls back to
 * credentials stored in shared preferences. On success it records the account in DemoCache, saves
 * the credentials and sets up status-bar notifications before calling the listener. The progress
 * dialog is dismissed on success, failure and exception alike.
 */
package net.dalralor.dianjing.utils;

import android.content.Context;
import android.util.Log;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.Friend;

import java.util.HashMap;
import java.util.Map;

import net.dalralor.dianjing.constants.Constants;
import net.quaroto.nim.demo.DemoCache;
import net.quaroto.nim.demo.config.preference.Preferences;
import net.quaroto.nim.demo.config.preference.UserPreferences;

public class IMUtils {

    public interface ImLoginSuccessListener {
        void onLoginSuccess();
    }

    private static IMUtils instance = null;

    private IMUtils() {
    }

    /**
     * Lazily creates the single instance, and the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static IMUtils get() {
        if (instance == null) {
            synchronized (IMUtils.class) {
                if (instance == null) {
                    instance = new IMUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 获取用户云信id
     */
    public String getImAccid(String impt) {
        // A null or empty input returns "" without trying to decrypt; otherwise the value is
        // decrypted with Constants.RES_KEY.
        if(StringUtil.isNull(impt)) return "";
        return AesEcb256Utils.decrypt(impt, Constants.RES_KEY);
    }

    /**
     * 设置云信备注名称
     */
    public static void setAlias(final String account, final String alias, RequestCallbackWrapper callback) {
        // The alias is written as a field of a friend record, so a non-friend has to be added as a
        // friend before its alias can be set.
        boolean isMyFriend = NIMClient.getService(FriendService.class).isMyFriend(account);
        if (isMyFriend) {
            // 设置好友备注
            Map<FriendFieldEnum, Object> alias1 = new HashMap<>();
            alias1.put(FriendFieldEnum.ALIAS, alias);
            NIMClient.getService(FriendService.class).updateFriendFields(account, alias1).setCallback(callback);
        } else {
            // The alias update runs only after the add succeeds, and the caller's callback then
            // gets the update's result; if the add fails or throws, that outcome goes to the
            // callback instead, when one is given.
            NIMClient.getService(FriendService.class).addFriend(new AddFriendData(account, VerifyType.DIRECT_ADD)).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    Map<FriendFieldEnum, Object> alias1 = new HashMap<>();
                    alias1.put(FriendFieldEnum.ALIAS, alias);
                    NIMClient.getService(FriendService.class).updateFriendFields(account, alias1).setCallback(callback);
                }

                @Override
                public void onFailed(int code) {
                    Log.d("tag", "onFailed code=" + code);
                    if (callback != null) {
                        callback.onFailed(code);
                    }
                }

                @Override
                public void onException(Throwable exception) {
                    if (callback != null) {
                        callback.onException(exception);
                    }
                }
            });
        }
    }

    /**
     * 获取云信备注名称
     */
    public static String getAlias(final String account) {
        // A non-friend gives "", so an empty result does not tell a missing friend apart from a
        // friend with an empty alias.
        Friend friend = NIMClient.getService(FriendService.class).getFriendByAccount(account);
        if (friend != null) {
            return friend.getAlias();
        } else {
            return "";
        }
    }
    /**
     * 获取云信备注名称，没有备注则返回name
     */
    public static String getAliasOrName(final String account,String name) {
        Friend friend = NIMClient.getService(FriendService.class).getFriendByAccount(account);
        if (friend != null) {
            String s = friend.getAlias();
            // An empty alias counts as absent, so for example a friend whose alias is "" gets the
            // passed name back, just as a non-friend does.
            if(StringUtil.isNotNull(s)){
                return s;
            }
            return name;
        } else {
            return name;
        }
    }

    /**
     * 网易云信-----登录
     */
    public static void login(Context context,final String account,final String token,final ImLoginSuccessListener listener) {
        final String account1;
        final String token1;

        // With no account given, both the account and the token are read from the "accid" and
        // "netease_token" preferences (default ""), and any token the caller passed is ignored.
        if(StringUtil.isNull(account)){
            //没有传入账号则从本地读取
            account1 = SharedPreferencesUtil.getPrefString(context, "accid", "");
            token1 = SharedPreferencesUtil.getPrefString(context, "netease_token", "");
        }else{
            account1 = account;
            token1 = token;
        }

        // 登录
        NimUIKit.login(new LoginInfo(account1, token1), new RequestCallback<LoginInfo>() {

            @Override
            public void onSuccess(LoginInfo param) {
                Log.d("tag", "网易云信-----登录成功");
                // The dialog is dismissed first, then the account is cached and saved before
                // notifications are set up; the listener runs last, so it sees the account already
                // stored.
                notifyLoginDone();
                DemoCache.setAccount(account1);
                // 保存登录信息
                saveLoginInfo(account1, token1);
                // 初始化消息提醒
                setupNotifications();


                if (null != listener) {
                    listener.onLoginSuccess();
                }
            }

            @Override
            public void onFailed(int code) {
                notifyLoginDone();
                // Codes 302 and 404 are logged as a wrong account or password, and any other code
                // is logged with its number; the listener is not called on failure.
                if (code == 302 || code == 404) {
                    Log.d("tag", "帐号或密码错误");
                } else {
                    Log.d("tag", "登录失败 code=" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                // An exception only dismisses the dialog and is not logged or reported to the
                // listener.
                notifyLoginDone();
            }
        });
    }

    static void setupNotifications() {
        // 初始化消息提醒
        IMUtils.initNotificationConfig();
    }

    static void notifyLoginDone() {
        onLoginDone();
    }

    /**
     * 基本配置 初始化消息提醒
     */
    private static void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(true);

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // When no status-bar config has been saved, the DemoCache default is used and stored, so
        // later logins read the saved one.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    private static void onLoginDone() {
        DialogMaker.dismissProgressDialog();
    }

    private static void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

}
