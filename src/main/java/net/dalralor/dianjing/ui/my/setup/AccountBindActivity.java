/*
 * Shows the user's bound mobile number and lets them bind or unbind WeChat and QQ logins. Binding
 * starts a UMeng platform authorization from click(), and authListener receives the tokens and
 * sends a bind request that carries the shared handler. Unbinding shows a DialogWarning that
 * reports back through the same handler; its confirm case calls unbind(), and a successful unbind
 * calls getStatus() again. Server replies and dialog results handled here arrive through UIHndler,
 * which forwards them to handler(Message) to dispatch on msg.what, and the bind flags stored there
 * decide whether the next tap unbinds or authorizes.
 */
package net.dalralor.dianjing.ui.my.setup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.Map;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindActivity extends BaseActivity {

    @BindView(R.id.tv_mobile_bind)
    TextView tv_mobile_bind;    // 当前手机号

    /**
     * Row shown or hidden by setShow from the login config's wechat_mobile flag; the ImageView
     * inside it works as the WeChat switch.
     */
    @BindView(R.id.rl_account_wx)
    RelativeLayout rl_account_wx;
    @BindView(R.id.im_account_wx)
    ImageView im_account_wx;

    /**
     * QQ row, shown or hidden from the qq_mobile flag; im_account_qq is its switch.
     */
    @BindView(R.id.rl_account_qq)
    RelativeLayout rl_account_qq;
    @BindView(R.id.im_account_qq)
    ImageView im_account_qq;

    // 绑定传参
    private int qq_bind;
    /**
     * Set from the status reply. 1 means bound, so a tap on the WeChat switch asks to unbind; any
     * other value, including the initial 0, starts authorization.
     */
    private int wx_bind;
    private int weibo_bind;

    /**
     * Credentials from the latest authorization; onComplete overwrites each one before the bind
     * request reads it.
     */
    private String QQ_token = "";
    private String wx_accessToken = "", wx_openId = "", wx_union_id = "";
    private String weibo_token = "", weibo_uid = "";

    // 解绑传参
    private String unbind_type = "";

    // UMeng
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null map ends the callback with no toast and no request.
            if (data == null)
                return;

            // Only WeChat, QQ and Sina results send a bind request; other platforms fall through
            // without any effect.
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                /* 微信授权 */
                wx_accessToken = data.get("accessToken");
                wx_openId = data.get("openid");
                // The union id is taken from the "uid" entry and may be null, since Map.get
                // returns null for an absent key; only the token and openid are checked before
                // sending.
                wx_union_id = data.get("uid");
                // Both the access token and the openid must pass StringUtil.isNotNull, or the user
                // is asked to authorize again.
                if (StringUtil.isNotNull(wx_accessToken) && StringUtil.isNotNull(wx_openId)) {
                    /* 绑定 */
                    LxRequest.getInstance().login_socialite(AccountBindActivity.this, handler,
                            "weixin", "bind",
                            "", "", "", "", "",
                            wx_openId, wx_accessToken, wx_union_id,
                            "", "", "", 2, true);
                } else {
                    ToastUtils.toastShort("请重新授权");
                }
            } else if (platform.equals(SHARE_MEDIA.QQ)) {
                /* QQ授权 */
                QQ_token = data.get("accessToken");
                // QQ binding needs only the access token, placed in its own argument slot with the
                // WeChat and Weibo slots left empty.
                if (StringUtil.isNotNull(QQ_token)) {
                    /* 绑定 */
                    LxRequest.getInstance().login_socialite(AccountBindActivity.this, handler,
                            "qq", "bind",
                            "", "", "", QQ_token, "",
                            "", "", "",
                            "", "", "", 2, true);
                } else {
                    ToastUtils.toastShort("请重新授权");
                }
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                /* 微博授权 */
                weibo_token = data.get("accessToken");
                weibo_uid = data.get("uid");
                // Only the token is checked; weibo_uid is passed along as received.
                if (StringUtil.isNotNull(weibo_token)) {
                    /* 绑定 */
                    LxRequest.getInstance().login_socialite(AccountBindActivity.this, handler,
                            "weibo", "bind",
                            "", "", "", "", "",
                            "", "", "",
                            weibo_token, weibo_uid, "", 2, true);
                } else {
                    ToastUtils.toastShort("请重新授权");
                }
            }
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // For the three supported platforms, only an error whose message contains "2008" is
            // shown, and any other error from them produces no toast or log.
            if (platform.equals(SHARE_MEDIA.WEIXIN) || platform.equals(SHARE_MEDIA.QQ) ||
                    platform.equals(SHARE_MEDIA.SINA)) {
                if (t.getMessage().contains("2008")) {
                    ToastUtils.toastShort("没有安装应用,请安装后重试");
                }
            } else {
                ToastUtils.toastShort("授权失败");
                Log.d("tag", "授权失败:" + t.getMessage());
            }
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancellation from any other platform is ignored.
            if (platform.equals(SHARE_MEDIA.WEIXIN) || platform.equals(SHARE_MEDIA.QQ) ||
                    platform.equals(SHARE_MEDIA.SINA)) {
                ToastUtils.toastShort("取消授权");
            }
        }
    };

    /**
     * Created with the field initializers, before onCreate, so authListener and the requests can
     * use it from the first call; it holds the activity only weakly.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bind);
        // Requests the bind flags so the switches match the server; handler() updates them when
        // the reply comes.
        getStatus();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every return to this screen, so a bind change made elsewhere is picked up.
        getStatus();
        // The number comes from locally stored user info, not from the status request; a null
        // value shows an empty field.
        String bind_mobile = LxStorageUtils.getUserInfo(this, "bind_mobile");
        tv_mobile_bind.setText(StringUtil.isNull(bind_mobile) ? "" : bind_mobile);
    }

    /**
     * 统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one given to onPageEnd in onPause so UMeng can pair the two
        // calls.
        MobclickAgent.onPageStart("page_zhanghaobangdingye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_zhanghaobangdingye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so no reply reaches handler() after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        setActionBarTitle("账号绑定");
        // The "system_null" result means no login config is cached; the rows then keep their
        // layout visibility until a reply handled in case 2114 applies one.
        String login = LxStorageUtils.getSystemInfo(this, "login", handler, 1);
        if (!"system_null".equals(login)) {
            com.alibaba.fastjson.JSONObject jsonLogin = JSON.parseObject(login);
            setShow(jsonLogin);
        }
    }

    public void click(View view) {
        // Taps in quick succession are dropped, so one burst of taps can't open two dialogs or two
        // authorizations.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (view.getId()) {
            /* 修改手机号 */
            case R.id.tv_mobile_change: {
                // Any stored number change shows on return, because onStart reads bind_mobile
                // again.
                openActivity(CheckMobileActivity.class, "type", "mobile");
                break;
            }

            /* 微信 */
            case R.id.im_account_wx: {
                if (wx_bind == 1) {
                    new DialogWarning(this, "", "确定要解除该社交平台的快捷登录么？", handler).show();
                    // unbind_type is read only when the dialog's confirm result reaches handler(),
                    // so setting it after show() is still in time.
                    unbind_type = "weixin";
                } else {
                    // The authorization result goes to authListener.onComplete, which sends the
                    // bind request.
                    UMShareAPI.get(this).getPlatformInfo(AccountBindActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                }
                break;
            }

            /* QQ */
            case R.id.im_account_qq: {
                if (qq_bind == 1) {
                    new DialogWarning(this, "", "确定要解除该社交平台的快捷登录么？", handler).show();
                    unbind_type = "qq";
                } else {
                    UMShareAPI.get(this).getPlatformInfo(AccountBindActivity.this, SHARE_MEDIA.QQ, authListener);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * umeng授权
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMeng finishes authorizations that come back through an activity result only when the
        // result is forwarded here; otherwise authListener is not called for them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 解除绑定
     */
    public void unbind(String type) {
        JSONObject json = new JSONObject();
        try {
            // type is the platform stored in unbind_type, "weixin" or "qq".
            json.put("type", type);                       // 解绑平台（weixin、qq）
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_PROFILE_UNBIND, json, handler, 2, true, "");
    }

    /**
     * 获取是否已绑定
     */
    public void getStatus() {
        JSONObject json = new JSONObject();
        // The request body is empty; case 2117 then updates the switches from qq_bind and wx_bind.
        LxRequest.getInstance().request(this, WebUrl.USER_PROFILE_IS_BIND, json, handler, 4, true, "");
    }

    /**
     * 处理请求及弹窗结果
     */
    private void handler(Message msg) {
        // msg.obj holds a fastjson JSONObject and status 0 means success. Failures pass silently
        // except in case 2115, which shows the server message either way.
        switch (msg.what) {

            /* 系统配置 */
            case 2114: {
                com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = json.getInteger("status");
                if (status == 0) {
                    com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(json, "data");
                    // The whole data object is cached before its login part is applied to the
                    // rows.
                    LxStorageUtils.saveSystemInfo(this, data);
                    com.alibaba.fastjson.JSONObject login = JsonUtils.getJsonObject(data, "login");
                    setShow(login);
                }
                break;
            }

            /* 是否已绑定 */
            case 2117: {
                com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = json.getInteger("status");
                if (status == 0) {
                    com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(json, "data");
                    // The stored flags let click() later choose between unbinding and authorizing.
                    qq_bind = JsonUtils.getJsonInteger(data, "qq_bind");
                    wx_bind = JsonUtils.getJsonInteger(data, "wx_bind");

                    // Only the value 1 turns a switch on; 0 or any other value shows it off.
                    if (qq_bind == 1)
                        im_account_qq.setImageResource(R.mipmap.ic_switch_on);
                    else
                        im_account_qq.setImageResource(R.mipmap.ic_switch_off);

                    if (wx_bind == 1)
                        im_account_wx.setImageResource(R.mipmap.ic_switch_on);
                    else
                        im_account_wx.setImageResource(R.mipmap.ic_switch_off);

                }
                break;

            }

            /* 解除绑定 */
            case 2115: {
                com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) msg.obj;
                ToastUtils.toastShort(json.getString("message"));
                int status = json.getInteger("status");
                if (status == 0) {
                    // The flags are fetched again, so a switch flips only after the server
                    // confirms.
                    getStatus();
                }
                break;
            }

            /* 确定解除绑定 */
            case 2165: {
                // Uses the platform recorded when the dialog was opened.
                unbind(unbind_type);
                break;
            }

            /* 刷新页面 */
            case 2163: {
                getStatus();
                break;
            }

        }
    }

    /**
     * 设置状态
     */
    private void setShow(com.alibaba.fastjson.JSONObject login) {
        /* 微信 */
        if (JsonUtils.getJsonBoolean(login, "wechat_mobile"))
            rl_account_wx.setVisibility(View.VISIBLE);
        else
            rl_account_wx.setVisibility(View.GONE);

        /* QQ */
        if (JsonUtils.getJsonBoolean(login, "qq_mobile"))
            rl_account_qq.setVisibility(View.VISIBLE);
        else
            rl_account_qq.setVisibility(View.GONE);
    }

    /**
     * 通常情况下使用的Handler类描述在UI线程中，如果这个类实例化后，某个Message要延时好久处理，只要Message还没被处理，
     * 说明Handler实例必然还在被引用着，而这个Handler实例一定会引用它外部类实例本身(如Activity)，所以通常就会导致Activity无法被Gc，
     * 直到Message被处理。但当你finish你的Activity的时候，它将一直等到Message被处理完才会被回收.(内存泄漏->BUG)
     */
    private static class UIHndler extends Handler {
        /**
         * Once the activity has been collected, get() returns null and handleMessage drops the
         * message.
         */
        WeakReference<AccountBindActivity> activityRef;

        public UIHndler(AccountBindActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AccountBindActivity activity = activityRef.get();
            if (activity != null)
                activity.handler(msg);
        }
    }

}
