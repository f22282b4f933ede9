/*
 * Receives WeChat SDK callbacks on top of Umeng's WXCallbackActivity. onCreate shows a layout,
 * registers the app with the WeChat key from Constants, and hands the launching intent to the SDK,
 * which reports the result back through onResp. onNewIntent does the same for later intents.
 * onResp closes the screen only after a successful share, and shows a toast only when the user
 * cancels a login. Other results leave the activity open.
 */
package net.welvetec.mixin.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.ToastUtils;

/**
 * 微信-分享回调处理页面
 */
public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    /**
     * Compared against resp.getType() inside onResp.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        regToWx();//注册到微信
    }

    private void regToWx() {
        String appKey = Constants.getAppKey("wx_app_id");
        // This assigns msgApi, which is declared further down. onNewIntent dereferences it, so
        // regToWx must run in onCreate first.
        msgApi = WXAPIFactory.createWXAPI(this, appKey, false);
        msgApi.registerApp(appKey);
        //让Activity与微信请求分享操作做一个绑定,正确将分享结果返回
        msgApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that a later getIntent() returns the newest one, not the
        // launching one.
        setIntent(intent);
        msgApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }


    @Override
    public void onResp(BaseResp resp) {
        Logs.flag("onPayFinish,errCode=" + resp.errCode);
        // Auth-denied results, and any code or type not matched below, fall through and leave the
        // activity open.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK://用户同意
                switch (resp.getType()) {
                    case RETURN_MSG_TYPE_SHARE://分享
                        finish();
                        break;
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://用户拒绝
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                switch (resp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN://登录
                        ToastUtils.toastShort("登录失败");
                        break;
                }
                break;
        }
    }
    private void handler(Message msg) {

        switch (msg.what) {

        }
    }

    private IWXAPI msgApi;
    private Handler handler = new UIHndler(this);
    /**
     * A static class holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive. handleMessage drops the message once the activity has been collected.
     */
    private static class UIHndler extends Handler {
        WeakReference<WXEntryActivity> activityRef;
        public UIHndler(WXEntryActivity activity) {
            activityRef = new WeakReference<WXEntryActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WXEntryActivity activity = activityRef.get();
            if (activity != null)
                activity.handler(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }
}
