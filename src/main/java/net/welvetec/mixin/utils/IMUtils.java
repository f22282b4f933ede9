/*
 * Wraps NIM SDK calls: decrypting an account id, setting and reading friend aliases, and logging
 * in, with status-bar notifications configured afterwards. In login, test-token mode skips
 * everything. Otherwise it can show a cancellable progress dialog, and it falls back to the saved
 * account and token when no account is given. On success it caches the account, saves the
 * credentials, enables notifications and calls the listener. Failure and exception only close the
 * dialog, so the listener is called only on success. The alias helpers read the SDK's local friend
 * list.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.AbortableFuture;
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

import net.welvetec.mixin.constants.Constants;
import net.quaroto.nim.demo.DemoCache;
import net.quaroto.nim.demo.config.preference.Preferences;
import net.quaroto.nim.demo.config.preference.UserPreferences;

/**
 * 网易云信 工具类
 */
public class IMUtils {
    //这是一个单例
    private static IMUtils instance;

    /**
     * Only getImAccid needs the instance; every other method is static.
     */
    private IMUtils() {
    }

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

    public String getImAccid(String imAccid) {
        // A null or empty id returns "" without attempting decryption; any other value is
        // decrypted with Constants.RES_KEY.
        if (StringUtil.isNull(imAccid)) {
            return "";
        }
        return AesEcb256Utils.aesEcb256Decrypt(imAccid, Constants.RES_KEY);
    }

    /**
     * 设置备注（非好友时先直接加为好友）
     *
     * @param account      被设成好友的网易云信账号
     * @param alias        备注
     * @param wrapCallback 备注成功后的回调【注意是异步】
     */
    public static void setAlias(final String account, final String alias, final RequestCallbackWrapper wrapCallback) {
        // Friends get their alias updated at once. Others are first added with DIRECT_ADD, and the
        // alias update runs in the add's success callback, so wrapCallback hears either the update
        // result or the add failure.
        if (NIMClient.getService(FriendService.class).isMyFriend(account)) {
            Map<FriendFieldEnum, Object> map = new HashMap<FriendFieldEnum, Object>();
            map.put(FriendFieldEnum.ALIAS, alias);
            NIMClient.getService(FriendService.class)
                    .updateFriendFields(account, map)
                    .setCallback(wrapCallback);
        } else {
            NIMClient.getService(FriendService.class)
                    .addFriend(new AddFriendData(account, VerifyType.DIRECT_ADD))
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void v) {
                            Map<FriendFieldEnum, Object> map = new HashMap<FriendFieldEnum, Object>();
                            map.put(FriendFieldEnum.ALIAS, alias);
                            NIMClient.getService(FriendService.class)
                                    .updateFriendFields(account, map)
                                    .setCallback(wrapCallback);
                        }

                        @Override
                        public void onFailed(int code) {
                            // An add failure is logged and passed on with its code; the alias
                            // update is not attempted.
                            Logs.tag("onFailed code=" + code);
                            if (wrapCallback != null) {
                                wrapCallback.onFailed(code);
                            }
                        }

                        @Override
                        public void onException(Throwable exception) {
                            if (wrapCallback != null) {
                                wrapCallback.onException(exception);
                            }
                        }
                    });
        }
    }

    /**
     * 获取 备注 信息
     */
    public static String getAlias(String account) {
        Friend friend = NIMClient.getService(FriendService.class).getFriendByAccount(account);
        // A non-friend gives "". For a friend, whatever getAlias returns is passed through without
        // an empty check.
        if (friend == null) {
            return "";
        }
        return friend.getAlias();
    }

    /**
     * 获取 备注优先 信息 。若没有备注 返回固定值
     */
    public static String getAliasOrName(String account, String originalName) {
        Friend friend = NIMClient.getService(FriendService.class).getFriendByAccount(account);
        if (friend == null) {
            return originalName;
        }
        String alias = friend.getAlias();
        // Example: a friend whose alias is "" still gets originalName, as does any non-friend.
        if (StringUtil.isNotNull(alias)) {
            return alias;
        } else {
            return originalName;
        }
    }


    public static void login(final Context mContext, Boolean showDialog, String account, String token, ImLoginSuccessListener imLoginSuccessListener) {
        // In test mode login returns before any dialog or callback, so the listener is never
        // called.
        boolean testModel = LXUtils.isTestToken(mContext, false);
        if (testModel) return;
        // A one-element array lets the cancel listener see the future assigned later. A cancel
        // before that assignment aborts nothing and leaves the dialog's own cancel handling alone.
        final AbortableFuture[] abortableFuture = new AbortableFuture[1];
        if (showDialog) {
            try {
                // The dialog appears only for a usable context, and any exception while showing it
                // is printed so the login still proceeds.
                if (LXUtils.isValidContextForGlide(mContext)) {
                    DialogMaker.showProgressDialog(mContext, null, "登录中", true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (abortableFuture[0] != null) {
                                abortableFuture[0].abort();
                                dismissLoginProgress();
                            }
                        }
                    }).setCanceledOnTouchOutside(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String finalAccount = account;
        String finalToken = token;
        // Only the account is checked. When it is empty, both values come from SharedPreferences,
        // even if a token was passed.
        if (StringUtil.isNull(account)) {
            finalAccount = SharedPreferencesUtil.getPrefString(mContext, "accid", "");
            finalToken = SharedPreferencesUtil.getPrefString(mContext, "netease_token", "");
        }
        Logs.tag("finalAccount =" + finalAccount);
        // Fresh copies are needed because finalAccount and finalToken are reassigned above, and
        // the anonymous callback may only capture effectively final locals.
        String finalAccount1 = finalAccount;
        String finalToken1 = finalToken;
        abortableFuture[0] = NimUIKit.login(new LoginInfo(finalAccount, finalToken), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                Logs.tag("网易云信-----登录成功");
                dismissLoginProgress();
                DemoCache.setAccount(finalAccount1);
                saveLoginInfo(finalAccount1, finalToken1);

                // 初始化消息提醒
                setupNotifications();
                if (imLoginSuccessListener != null) {
                    imLoginSuccessListener.onLoginSuccess();
                }
            }

            @Override
            public void onFailed(int code) {
                dismissLoginProgress();
                // 302 and 404 get their own log message; in every failure case the result is only
                // logged and no listener is told.
                if (code == 302 || code == 404) {
                    Logs.tag("帐号或密码错误");
                } else {
                    Logs.tag("登录失败 code=" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                dismissLoginProgress();
            }
        });
    }

    static void setupNotifications() {
        initNotificationConfig();
    }

    /**
     * Notifications are enabled first. If no status-bar config is stored yet, the fallback from
     * DemoCache is saved, so the next login finds it in UserPreferences. That config is then
     * applied.
     */
    private static void initNotificationConfig() {
        // 初始化消息提醒配置
        NIMClient.toggleNotification(true);
        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    public interface ImLoginSuccessListener {
        void onLoginSuccess();
    }

    /**
     * Every login callback calls this whether or not a dialog was shown, because onLoginDone
     * catches and prints any exception from dismissing.
     */
    static void dismissLoginProgress() {
        onLoginDone();
    }

    /**
     * 关闭登录进度框
     */
    private static void onLoginDone() {
        try {
            DialogMaker.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the account and token that were actually used, which may be the SharedPreferences
     * fallback rather than the caller's arguments.
     */
    private static void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }
}
