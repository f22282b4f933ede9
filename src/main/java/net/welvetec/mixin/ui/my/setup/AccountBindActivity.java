/*
 * Shows whether the user's WeChat and QQ accounts are bound to the profile, lets the user bind or
 * unbind them, and shows the bound mobile number with its middle digits masked. getStatus fetches
 * the bind state on create and on every start. Replies come back through the weakly held UIHndler,
 * which passes them to handler(msg), and handler(msg) branches on msg.what. Tapping an unbound row
 * starts authorization, and umAuthListener sends the returned tokens to login_socialite with
 * action "bind". Tapping a bound row opens a DialogWarning and records unbind_type, and the
 * dialog's reply then either unbinds or re-fetches the status.
 */
package net.welvetec.mixin.ui.my.setup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.Map;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindActivity extends BaseActivity {

    @BindView(R.id.tv_mobile_bind)
    TextView tv_mobile_bind;
    @BindView(R.id.iv_switch_wx)
    ImageView iv_switch_wx;
    @BindView(R.id.iv_switch_qq)
    ImageView iv_switch_qq;
    @BindView(R.id.ll_account_wx)
    LinearLayout ll_account_wx;
    @BindView(R.id.ll_account_qq)
    LinearLayout ll_account_qq;
    /**
     * Bind flags copied from the last status reply, where 1 means bound; onClick reads them to
     * choose between the unbind dialog and authorization.
     */
    private int qq_bind;
    /**
     * Tokens and ids are filled in by umAuthListener.onComplete before they are sent to the
     * server.
     */
    private String QQ_token = "";
    private int wx_bind;
    private String wx_accessToken = "";
    private String wx_openId = "";
    private String wx_union_id = "";
    private int weibo_bind;
    private String weibo_token = "";
    private String weibo_uid = "";
    /**
     * Platform of the last tapped bound row; unbind reads it when the dialog is confirmed, and it
     * stays empty until a bound row is tapped.
     */
    private String  unbind_type = "";
    /**
     * Receives the results of the getPlatformInfo calls made in onClick. Each branch places its
     * tokens in fixed positional slots of login_socialite, fills the other slots with empty
     * strings, and passes request tag 2, the same tag that unbind uses.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null data map means there is no usable result, so nothing is sent.
            if (data == null) {
                return;
            }
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                wx_accessToken = data.get("accessToken");
                wx_openId = data.get("openid");
                // The union id is optional; the request is sent only when both the access token
                // and the openid are non-empty.
                wx_union_id = data.get("uid");
                if (StringUtil.isNotNull(wx_accessToken) && StringUtil.isNotNull(wx_openId))
                    LxRequest.getInstance().login_socialite(weak.get(), handler, "weixin", "bind", "",
                            "", "", "", "", wx_openId, wx_accessToken, wx_union_id, "", "", "",
                            2, true);
                else ToastUtils.toastShort("请重新授权");
            } else if (platform.equals(SHARE_MEDIA.QQ)) {
                QQ_token = data.get("accessToken");
                // QQ binding needs only the access token.
                if (StringUtil.isNotNull(QQ_token))
                    LxRequest.getInstance().login_socialite(weak.get(), handler, "qq", "bind", "",
                            "", "", QQ_token, "", "", "", "", "", "", "",
                            2, true);
                else ToastUtils.toastShort("请重新授权");
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                weibo_token = data.get("accessToken");
                weibo_uid = data.get("uid");
                // Only the token is required here; weibo_uid is passed along even when it is
                // empty.
                if (StringUtil.isNotNull(weibo_token))
                    LxRequest.getInstance().login_socialite(weak.get(), handler, "weibo", "bind",
                            "", "", "", "", "", "", "", "", weibo_token, weibo_uid, "",
                            2, true);
                else ToastUtils.toastShort("请重新授权");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            if (platform.equals(SHARE_MEDIA.WEIXIN) || platform.equals(SHARE_MEDIA.QQ)
                    || platform.equals(SHARE_MEDIA.SINA)) {
                // For these three platforms, only an error whose message contains "2008" produces
                // a toast; their other errors are silent.
                if (t.getMessage().contains("2008")) {
                    ToastUtils.toastShort("没有安装应用,请安装后重试");
                }
            } else {
                // Errors from any other platform always show a toast and are logged.
                ToastUtils.toastShort("授权失败");
                Logs.tag("授权失败:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // A cancel shows a toast only for the three handled platforms.
            if (platform.equals(SHARE_MEDIA.WEIXIN) || platform.equals(SHARE_MEDIA.QQ)
                    || platform.equals(SHARE_MEDIA.SINA)) {
                ToastUtils.toastShort( "取消授权");
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bind);
        // onStart also calls getStatus, so a fresh launch sends two status requests.
        getStatus();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-fetched each time the screen becomes visible, so the state is current after returning
        // from CheckMobileActivity or an authorization screen.
        getStatus();
        String bind_mobile = LxStorageUtils.getUserInfo(weak.get(),"bind_mobile");
        // With no stored number the field shows empty text; otherwise it shows the number masked
        // by getMobile.
        tv_mobile_bind.setText(StringUtil.isNull(bind_mobile) ? "" : getMobile(bind_mobile));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart("page_zhanghaobangdingye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("page_zhanghaobangdingye");
        MobclickAgent.onPause(this);
    }

    /**
     * Single handler that every request in this screen reports to.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Static, and holds the activity only weakly, so a pending reply does not keep a closed screen
     * in memory; messages that arrive after the activity has been collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<AccountBindActivity> activityRef;

        public UIHndler(AccountBindActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AccountBindActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued replies so none of them touch the views of a destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        setActionBarTitle("账号绑定");
        // Reads the cached login settings; handler and tag 1 are handed to the call, and the
        // WHAT_LOAD_SUCCESS case below saves a system-info reply and applies its login part. When
        // nothing is cached ("system_null"), the rows keep their layout visibility for now.
        String json = LxStorageUtils.getSystemInfo(weak.get(),"login",handler,1);
        if (!"system_null".equals(json)){
            setShow(JsonUtils.parseJsonObject(json));
        }
    }
    //给手机号打码
    private String getMobile(String moble) {
        // Keeps the first 3 and last 4 digits, so 13812345678 becomes 138****5678; any other
        // length, or an 11-character value with non-digits, is returned unchanged.
        String regex = "(\\d{3})\\d{4}(\\d{4})";
        if (moble.length() == 11) {
            moble = moble.replaceAll(regex, "$1****$2");
        }
        return moble;
    }
    @OnClick({R.id.ll_mobile_bind, R.id.ll_account_qq, R.id.ll_account_wx})
    public void onClick(View view
    ) {
        // Ignores taps that come too close to the previous one.
        if (ClickUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.ll_mobile_bind: {
                openActivityWithExtra(CheckMobileActivity.class, "type", "mobile");
            }
            break;
            case R.id.ll_account_wx: {
                // A bound account asks for confirmation instead of authorizing again; unbind_type
                // is recorded here so that the dialog's confirm message knows what to unbind.
                if (wx_bind == 1) {
                    new DialogWarning(weak.get(), "", "确定要解除该社交平台的快捷登录么？", handler).show();
                    unbind_type = "weixin";
                    return;
                }
                UMShareAPI.get(weak.get()).getPlatformInfo(weak.get(), SHARE_MEDIA.WEIXIN, umAuthListener);
            }
            break;
            case R.id.ll_account_qq: {
                if (qq_bind == 1) {
                    new DialogWarning(weak.get(), "", "确定要解除该社交平台的快捷登录么？", handler).show();
                     unbind_type = "qq";
                    return;
                }
                UMShareAPI.get(weak.get()).getPlatformInfo(weak.get(), SHARE_MEDIA.QQ, umAuthListener);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK so that an authorization which went through another
        // screen can reach umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Sends the platform type with request tag 2, the same tag the bind calls use.
     */
    public void unbind(String unbind_type){
        JSONObject params = new JSONObject();
        try {
            params.put("type",unbind_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_UNBIND, params,
                handler, 2, true, "");
    }
    /**
     * Asks for the current bind flags with empty parameters and request tag 4.
     */
    public void getStatus(){
        JSONObject params = new JSONObject();
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_IS_BIND, params,
                handler, 4, true, "");
    }
    private void handler(Message msg) {
        com.alibaba.fastjson.JSONObject json;
        com.alibaba.fastjson.JSONObject data;
        switch (msg.what) {
            // A successful reply updates both flags and switch icons; a non-zero status leaves the
            // flags and icons as they were.
            case Constants.WHAT_LOAD_SUCCESS_FOUR: {
                json = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (json.getInteger("status") == 0) {
                    data = JsonUtils.getJsonObject(json,"data");
                    qq_bind = JsonUtils.getJsonInteger(data,"qq_bind");
                    wx_bind = JsonUtils.getJsonInteger(data,"wx_bind");
                    if (qq_bind == 1) iv_switch_qq.setImageResource(R.mipmap.ic_switch_on);
                    else iv_switch_qq.setImageResource(R.mipmap.ic_switch_off);
                    if (wx_bind == 1) iv_switch_wx.setImageResource(R.mipmap.ic_switch_on);
                    else iv_switch_wx.setImageResource(R.mipmap.ic_switch_off);

                }
            }
            break;
            // Shows the server message whatever the status; on success it re-fetches the status so
            // the switches reflect the change.
            case Constants.WHAT_LOAD_SUCCESS_TWO: {
                json = (com.alibaba.fastjson.JSONObject) msg.obj;
                ToastUtils.toastShort( json.getString("message"));
                if (json.getInteger("status") == 0) {
                    getStatus();
                }
            }
            break;
            // Saves the whole data object as system info, then applies its login part to the row
            // visibility.
            case Constants.WHAT_LOAD_SUCCESS: {
                json = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (json.getInteger("status") == 0) {
                    data = JsonUtils.getJsonObject(json, "data");
                    LxStorageUtils.saveSystemInfo(weak.get(), data);
                    setShow(JsonUtils.getJsonObject(data, "login"));
                }
            }
            break;
            // Cancelling the dialog only refreshes the status; unbind_type keeps its value until
            // the next tap on a bound row overwrites it.
            case Constants.WHAT_WARMING_CANCEL: {
                getStatus();
            }
            break;
            case Constants.WHAT_WARMING_SURE: {
                unbind(unbind_type);
            }
            break;

        }
    }

    private void setShow(com.alibaba.fastjson.JSONObject login) {
        // Each row is visible only when LXUtils.isMixin() is false and the matching login flag is
        // true; otherwise it is GONE.
        if (!LXUtils.isMixin() && JsonUtils.getJsonBoolean(login, "wechat_mobile"))
            ll_account_wx.setVisibility(View.VISIBLE);
        else ll_account_wx.setVisibility(View.GONE);

        if (!LXUtils.isMixin() && JsonUtils.getJsonBoolean(login, "qq_mobile"))
            ll_account_qq.setVisibility(View.VISIBLE);
        else ll_account_qq.setVisibility(View.GONE);

    }
}
