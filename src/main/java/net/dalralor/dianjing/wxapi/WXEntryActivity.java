/*
 * Receives WeChat open SDK callbacks after a login or share round-trip and reacts to the result
 * code. onCreate shows a layout and registers an IWXAPI with the app id from LXUtils. It then
 * passes the launching intent to handleIntent with this activity as the event handler, so the SDK
 * calls onResp or onReq; onNewIntent does the same for intents sent to the running instance. A
 * static Handler subclass holds the activity through a WeakReference and forwards messages to the
 * private handler method, and onDestroy clears its pending messages.
 */
package net.dalralor.dianjing.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ToastUtils;

public class WXEntryActivity extends WXCallbackActivity implements
		IWXAPIEventHandler {

	/**
	 * Created in regToWx during onCreate; onNewIntent needs it to be set already.
	 */
	private IWXAPI msgApi;

	// IMsg返回类型：登录、分享

	private static final int RETURN_MSG_TYPE_LOGIN = 1;
	private static final int RETURN_MSG_TYPE_SHARE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		regToWx();
	}

	private void regToWx() {
		String wxAppId = LXUtils.getWxAppId();
		msgApi = WXAPIFactory.createWXAPI(this,  wxAppId, false);
		msgApi.registerApp(wxAppId);
		msgApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent instead of the one that first
		// started the activity.
		setIntent(intent);
		msgApi.handleIntent(intent, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("flag", "onPayFinish,errCode=" + resp.errCode);
		// Only a user cancel on a login-type response shows a toast, and only a successful
		// share-type response closes the activity; every other code or type leaves it open.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED: // 认证被否决
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL: // 认证取消
			if (RETURN_MSG_TYPE_LOGIN == resp.getType()) {
				ToastUtils.toastShort("登录失败");
			}
			break;
		case BaseResp.ErrCode.ERR_OK:
			switch (resp.getType()) {
			case RETURN_MSG_TYPE_SHARE:
				finish();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	private void handler(Message msg) {
		switch (msg.what) {
		case RETURN_MSG_TYPE_LOGIN:

			break;
		default:

			break;
		}

	}

	@Override
	public void onReq(BaseReq req) {
	}

	private Handler handler = new UIHndler(this);

	private static class UIHndler extends Handler {
		/**
		 * Weak so that a queued message cannot keep a destroyed activity reachable; handleMessage
		 * drops the message once the reference is cleared.
		 */
		WeakReference<WXEntryActivity> activityRef;

		public UIHndler(WXEntryActivity act) {
			activityRef = new WeakReference<WXEntryActivity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			WXEntryActivity act = activityRef.get();
			if (act != null) {
				act.handler(msg);
			}
		}
	}
}
