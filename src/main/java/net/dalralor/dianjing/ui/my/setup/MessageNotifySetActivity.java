/*
 * Shows and changes the user's message notification settings: a voice switch kept only in local
 * storage, and phone and SMS switches kept on the server. Each onStart asks the server for the
 * current settings. The reply fills phone_status, sms_status and object_mobile, sets the mobile
 * number text and redraws the switches. Tapping phone or SMS sends the opposite value, and a
 * successful reply to that write triggers a fresh status request, so the switches redraw from
 * server data rather than from the tap. Network replies arrive through a Handler that holds the
 * activity weakly.
 */
package net.dalralor.dianjing.ui.my.setup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.PopupToast;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.login.ChangeMobileThirdActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

import org.json.JSONException;

public class MessageNotifySetActivity extends BaseActivity {

	@BindView(R.id.im_switch_phone)
	ImageView im_switch_phone;
	@BindView(R.id.im_switch_sms)
	ImageView im_switch_sms;
	@BindView(R.id.im_switch_voice)
	ImageView im_switch_voice;
	@BindView(R.id.tv_mobile)
	TextView tv_mobile;
	/**
	 * Receives both kinds of network reply. It is created at field initialisation, so it exists
	 * before onStart issues the first request.
	 */
	private Handler handler = new UIHndler(this);
	/**
	 * Null until the first successful status reply, so a tap before then sends value "1".
	 */
	private String phone_status;
	private String sms_status;
	private JSONObject object_mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_notify_set);
		setActionBarTitle("消息通知");
		addActionTextButton("说明", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new PopupToast(MessageNotifySetActivity.this,"当前更换手机号只用于电话与短信消息通知").show();
			}
		});
		// The voice switch image is drawn from local storage only; no server call is made for it.
		if (LxStorageUtils.getIsShowVoice(MessageNotifySetActivity.this)) {
			LXUtils.setImageLocal(MessageNotifySetActivity.this, R.mipmap.ic_switch_on, im_switch_voice);
		} else {
			LXUtils.setImageLocal(MessageNotifySetActivity.this, R.mipmap.ic_switch_off, im_switch_voice);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start rather than once in onCreate, so returning from the mobile change
		// screen reloads the shown number and switches.
		getStatus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("page_xiaoxitongzhiye");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("page_xiaoxitongzhiye");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued replies so none is handled after the activity is gone.
		handler.removeCallbacksAndMessages(null);
	}

	public void click(View view) {
		if (ClickUtils.isFastClick()) return;
		switch (view.getId()) {
			case R.id.im_switch_voice:
				// Flips the stored flag first and then redraws from the stored value, so the image
				// matches storage.
				LxStorageUtils.setIsShowVoice(MessageNotifySetActivity.this, !LxStorageUtils.getIsShowVoice(MessageNotifySetActivity.this));

				if (LxStorageUtils.getIsShowVoice(MessageNotifySetActivity.this)) {
					LXUtils.setImageLocal(MessageNotifySetActivity.this, R.mipmap.ic_switch_on, im_switch_voice);
				} else {
					LXUtils.setImageLocal(MessageNotifySetActivity.this, R.mipmap.ic_switch_off, im_switch_voice);
				}
				break;
			case R.id.im_switch_phone:
				// Phone and SMS send the opposite of the last server value: with phone_status "Y"
				// the request carries value "0", and with anything else, including null, it
				// carries "1". The image is not changed here; it waits for the status refresh.
				setRequest("phone", "Y".equals(phone_status) ? "0" : "1");
				break;
			case R.id.im_switch_sms:
				setRequest("sms", "Y".equals(sms_status) ? "0" : "1");
				break;

			case R.id.tv_mobile_change:
				// The change screen opens only when the server reports can_modify "Y". Otherwise
				// the server's own message is shown, once a status reply with a mobile section has arrived.
				if (object_mobile == null) return;
				if(!"Y".equals(object_mobile.getString("can_modify"))){
					ToastUtils.toastShort(object_mobile.getString("message"));
					return;
				}
				openActivity(ChangeMobileThirdActivity.class, "come_from", "change_mobile_message");
				break;

		}
	}

	public void setRequest(String type, String value) {
		org.json.JSONObject params = new org.json.JSONObject();
		try {
			params.put("type", type);
			params.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LxRequest.getInstance().request(this, WebUrl.USER_USER_SET_SET, params, handler, 2, true, "");
	}

	public void getStatus() {
		org.json.JSONObject params = new org.json.JSONObject();
		LxRequest.getInstance().request(this, WebUrl.USER_USER_SET_INFO, params, handler, 1, true, "");
	}

	private void handler(Message msg) {
		switch (msg.what) {
			case 2114:
				JSONObject object = (JSONObject) msg.obj;
				// Only a status of 0 updates the fields. Any other reply leaves the previous
				// switches and text in place.
				if (object.getInteger("status") == 0) {
					JSONObject data = JsonUtils.getJsonObject(object, "data");
					phone_status = JsonUtils.getJsonString(data, "phone");
					sms_status = JsonUtils.getJsonString(data, "sms");
					object_mobile = JsonUtils.getJsonObject(data,"mobile");
					String mobile =JsonUtils.getJsonString(object_mobile,"mobile");
					// An empty number shows a hint that only domestic mobile numbers can be bound.
					if(StringUtil.isNull(mobile)){
						tv_mobile.setText("只可绑定国内手机");
					}else{
						tv_mobile.setText(mobile);
					}

					setStatus();
				}
				break;
			case 2115:
				JSONObject object2 = (JSONObject) msg.obj;
				// The server message is shown whether or not the write succeeded. Only success
				// re-reads the settings, which redraws the switches.
				ToastUtils.toastShort(object2.getString("message"));
				if (object2.getInteger("status") == 0) {
					getStatus();
				}
				break;
		}
	}

	private void setStatus() {
		// Only the exact string "Y" counts as on; null or any other value draws the off image.
		if ("Y".equals(phone_status)) {
			im_switch_phone.setImageResource(R.mipmap.ic_switch_on);
		} else {
			im_switch_phone.setImageResource(R.mipmap.ic_switch_off);
		}

		if ("Y".equals(sms_status)) {
			im_switch_sms.setImageResource(R.mipmap.ic_switch_on);
		} else {
			im_switch_sms.setImageResource(R.mipmap.ic_switch_off);
		}
	}

	/**
	 * Holds the activity through a WeakReference so a pending reply does not keep it alive, and
	 * drops the message if the activity has been collected.
	 */
	private static class UIHndler extends Handler {
		WeakReference<MessageNotifySetActivity> activityRef;

		public UIHndler(MessageNotifySetActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MessageNotifySetActivity activity = activityRef.get();
			if (activity != null) {
				activity.handler(msg);
			}
		}
	}
}
