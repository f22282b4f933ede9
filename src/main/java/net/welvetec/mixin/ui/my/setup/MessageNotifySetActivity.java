/*
 * Shows and changes the user's notification settings: phone and SMS reminders kept on the server,
 * a bubble-sound switch kept in local storage, and the bound mobile number. Each onStart sends a
 * status request, and UIHndler passes the reply to handler, which fills phone_status, sms_status
 * and object_mobile and then redraws the switches through setStatus. Tapping a server-backed
 * switch sends a set request. Its reply is shown as a toast and, on status 0, triggers a new
 * status request, so those switch images change only after the server confirms the change.
 */
package net.welvetec.mixin.ui.my.setup;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupToast;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.login.ChangeMobileThirdActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;

/**
 * 消息通知
 */

public class MessageNotifySetActivity extends BaseActivity {


    /**
     * Views filled in by MessageNotifySetActivity_ViewBinding. They are non-null from binding
     * until unbind.
     */
    @BindView(R.id.im_switch_phone)
    ImageView im_switch_phone;
    @BindView(R.id.im_switch_sms)
    ImageView im_switch_sms;
    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.im_switch_voice)
    ImageView im_switch_voice;

    /**
     * Raw values from the last status reply. Only "Y" counts as on. Any other value, including
     * null before the first reply, draws the switch off and makes the next tap request "1".
     */
    private String phone_status;
    private String sms_status;

    /**
     * The "mobile" object from the last status reply. It stays null until one arrives, and the
     * change-mobile tap does nothing while it is null.
     */
    private JSONObject object_mobile;


    /**
     * Receives network replies on the main thread and forwards them to handler(Message) while the
     * activity is still reachable.
     */
    private Handler handler = new UIHndler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notify_set);
        setActionBarTitle("消息通知");
        addTextButton("说明", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PopupToast(weak.get(), "当前更换手机号只用于电话与短信消息通知").show();
            }
        });
        // The bubble-sound switch depends only on local storage, so it is drawn at once without
        // waiting for a server reply.
        if (LxStorageUtils.getIsShowVoice(weak.get())){
            LXUtils.setImageLocal(weak.get(), R.mipmap.ic_switch_on,im_switch_voice);
        }else {
            LXUtils.setImageLocal(weak.get(), R.mipmap.ic_switch_off,im_switch_voice);
        }
    }

    @Override
    protected void onStart() {
        // Refreshing in onStart rather than onCreate also reloads the number and switches when the
        // user comes back from ChangeMobileThirdActivity.
        super.onStart();
        //刷新
        getStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_xiaoxitongzhiye"); //统计页面
        MobclickAgent.onResume(this);        //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_xiaoxitongzhiye"); //统计页面结束
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so none reach the views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);

    }


    public void click(View v) {
        // A tap that follows too closely after the previous one is ignored, so one toggle cannot
        // send two requests.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.im_switch_phone://电话
                // The requested value is the opposite of the current one: "Y" sends "0" and
                // anything else sends "1". For example, phone_status "N" sends type "phone" with
                // value "1".
                setRequest("phone", "Y".equals(phone_status) ? "0" : "1");
                break;
            case R.id.im_switch_sms://短信
                setRequest("sms", "Y".equals(sms_status) ? "0" : "1");
                break;
            case R.id.im_switch_voice://气泡声音
                // Flips the stored flag, then reads it back, so the image always matches what
                // storage now holds.
                LxStorageUtils.setIsShowVoice(weak.get(),!LxStorageUtils.getIsShowVoice(weak.get()));
                if (LxStorageUtils.getIsShowVoice(weak.get())){
                    LXUtils.setImageLocal(weak.get(), R.mipmap.ic_switch_on,im_switch_voice);
                }else {
                    LXUtils.setImageLocal(weak.get(), R.mipmap.ic_switch_off,im_switch_voice);
                }
                break;
            case R.id.tv_mobile_change://更改手机
                // The change screen opens only when can_modify is exactly "Y". Otherwise the
                // server's own message is shown, once a status reply has arrived.
                if (object_mobile == null) return;
                if (!"Y".equals(object_mobile.getString("can_modify"))) {
                    ToastUtils.toastShort(object_mobile.getString("message"));
                    return;
                }

                openActivityWithExtra(ChangeMobileThirdActivity.class, "come_from", "change_mobile_message");
                break;
        }
    }


    /**
     * Builds {"type": status, "value": value}, where status is the setting name ("phone" or
     * "sms"). The reply comes back through the same handler with code 2, and getStatus uses 1.
     */
    public void setRequest(String status, String value) {

        org.json.JSONObject jon = new org.json.JSONObject();
        try {
            jon.put("type", status);
            jon.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_USER_SET_SET, jon, handler, 2, true, "");

    }


    public void getStatus() {
        org.json.JSONObject jon = new org.json.JSONObject();
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_USER_SET_INFO, jon, handler, 1, true, "");
    }

    /**
     * Static, and holding the activity only through a WeakReference, so a pending message does not
     * keep a finished activity alive. Messages that arrive after the activity has been collected
     * are dropped.
     */
    private static class UIHndler extends Handler {

        WeakReference<MessageNotifySetActivity> activityRef;

        public UIHndler(MessageNotifySetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MessageNotifySetActivity activity = activityRef.get();
            if (activity != null)
                activity.handler(msg);
        }
    }


    private void handler(Message msg) {
        JSONObject object;
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS://消息通知
                object = (JSONObject) msg.obj;
                Integer status = object.getInteger("status");
                // A non-zero status leaves the fields and views as they were, with no message
                // shown.
                if (status == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object, "data");
                    phone_status = JsonUtils.getJsonString(data, "phone");//电话提醒
                    sms_status = JsonUtils.getJsonString(data, "sms");//短信提醒
                    object_mobile = JsonUtils.getJsonObject(data, "mobile");//手机
                    String mobile = JsonUtils.getJsonString(object_mobile, "mobile");
                    // An empty or missing number shows a hint instead of a blank line.
                    if (StringUtil.isNull(mobile)) {
                        tv_mobile.setText("只可绑定国内手机");
                    } else {
                        tv_mobile.setText(mobile);
                    }
                    setStatus();
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO://设置
                object = (JSONObject) msg.obj;
                // The server message is shown for success and failure alike. Only success triggers
                // a reload, which redraws the switches from the server's values.
                String message = object.getString("message");
                ToastUtils.toastShort(message);
                if (object.getInteger("status") == 0) {
                    getStatus();
                }
                break;

        }

    }


    /**
     * Draws both server-backed switches from the cached strings. "Y" shows on and every other
     * value, including null, shows off.
     */
    private void setStatus() {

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

}
