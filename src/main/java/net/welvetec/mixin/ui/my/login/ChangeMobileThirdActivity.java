/*
 * Runs the last screen of a mobile-number change, in one of two flows chosen by the "come_from"
 * intent extra. In the "change_mobile_system" flow the country comes from stored user info and the
 * verify code from the "validate_captcha" extra; submitting sends one rebind request and, on
 * success, saves the new number and country. In the "change_mobile_message" flow the country is
 * fixed at 86, and submitting first trades the captcha for a verify code, then sends a second
 * request with it. Every request replies through the weakly held handler into handler(Message),
 * which decides what happens next.
 */
package net.welvetec.mixin.ui.my.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.CountDownTimerUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.MatcherUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeMobileThirdActivity extends BaseActivity {

    @BindView(R.id.tv_countdown)
    TextView tv_countdown;
    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.ed_phone_number)
    EditText ed_phone_number;
    @BindView(R.id.ed_captcha)
    EditText ed_captcha;

    /**
     * Drives the resend countdown on tv_countdown; it is created in initView, started only after a
     * successful captcha send, and cancelled and cleared in onDestroy.
     */
    private CountDownTimerUtils mCountDownTimerUtils = null;
    private String input_country                     = "";
    private String input_mobile                      = "";
    private String input_captcha                     = "";
    /**
     * In the system flow it is set once from the intent; in the message flow it stays empty until
     * the WHAT_LOAD_SUCCESS_THREE reply fills it.
     */
    private String input_verifyCode                  = "";
    /**
     * Only "change_mobile_system" and "change_mobile_message" lead to requests; any other value
     * sends captchas with an empty type and makes the submit button do nothing.
     */
    private String come_from                         = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_change_third);
        initView();
        // The check stops a second register call for the same subscriber, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        setActionBarTitle("绑定新手机号");
        mCountDownTimerUtils = new CountDownTimerUtils(tv_countdown);
        come_from = LXUtils.getIntentString(getIntent(), "come_from");
        if (StringUtil.isEqual("change_mobile_message", come_from))
            setActionBarTitle("更换手机号码");
        // Here the stored country is shown; in every other flow the code starts at "86", the
        // default that the request builders leave out.
        if ("change_mobile_system".equals(come_from)) {//换绑手机号
            input_country = LxStorageUtils.getUserInfo(weak.get(), "country");
            //第二步返回的服务端的验证码
            input_verifyCode = LXUtils.getIntentString(getIntent(), "validate_captcha");
        } else {
            input_country = "86";
        }
        tv_country.setText("+" + input_country);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // CountryChooseActivity posts this event with an Integer country code; for example 44
        // becomes input_country "44" and the label "+44".
        if (event.getType().equals("event_bus_change_country")) {
            input_country = "" + ((Integer) event.getObject()).intValue();
            tv_country.setText("+" + input_country);
        }

        onFloatEvent(event);
        onMatchEvent(event);

    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_countdown:
                // The captcha is sent only when MatcherUtils accepts the trimmed number; otherwise
                // the tap does nothing here.
                input_mobile = ed_phone_number.getText().toString().trim();
                String type = "";
                if ("change_mobile_system".equals(come_from))
                    type = "rebind";//换绑手机号码
                if ("change_mobile_message".equals(come_from))
                    type = "bind_notice";//绑定新手机号码
                if (MatcherUtils.checkMobilePhone(input_mobile)) {
                    LxRequest.getInstance().sendCaptcha(weak.get(), handler, 1, input_country, input_mobile, type, "");
                }
                break;
            case R.id.btn_change_mobile:
                // Both fields are read again at submit time, so edits made after the captcha was
                // sent are the ones that get submitted.
                input_captcha = ed_captcha.getText().toString().trim();
                input_mobile = ed_phone_number.getText().toString().trim();
                if ("change_mobile_system".equals(come_from))
                    reBindMobileRequest();
                if ("change_mobile_message".equals(come_from))
                    getVerifyCode();
                break;
            case R.id.tv_country:
                // Only the system flow can open the picker, so the message flow always submits
                // with country 86.
                if ("change_mobile_system".equals(come_from))
                    openActivity(CountryChooseActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_genghuanshoujihaomaye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_genghuanshoujihaomaye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling first stops the countdown from updating tv_countdown after the activity is
        // gone.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancle();
            mCountDownTimerUtils = null;
        }
        EventBus.getDefault().unregister(this);
        // Drops queued replies and callbacks so handler(Message) does not run after destruction.
        handler.removeCallbacksAndMessages(null);
    }


    public void reBindMobileRequest() {
        JSONObject json = new JSONObject();
        try {
            // "86" is never sent as a key; with input_country "44" the body carries
            // "country":"44", while with "86" it holds only passport, captcha and verify_code.
            if (!"86".equals(input_country))
                json.put("country", input_country);
            json.put("passport", input_mobile);
            json.put("captcha", input_captcha);
            json.put("verify_code", input_verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.PAM_BIND_NEW_PASSPORT, json, handler, 2, true, "");
    }

    //先获取verify_code
    public void getVerifyCode() {
        JSONObject json = new JSONObject();
        try {
            if (!"86".equals(input_country))
                json.put("country", input_country);
            json.put("passport", input_mobile);
            json.put("captcha", input_captcha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is the first of the two message-flow requests; its reply, handled under
        // WHAT_LOAD_SUCCESS_THREE, stores verify_code and then calls reBindMobileMessageRequest.
        LxRequest.getInstance().request(weak.get(), WebUrl.UTIL_CAPTCHA_VERIFY_CODE, json, handler, 3, true, "");
    }

    /**
     * Needs input_verifyCode from the getVerifyCode reply, and sends no country key.
     */
    public void reBindMobileMessageRequest() {
        JSONObject json = new JSONObject();
        try {
            json.put("passport", input_mobile);
            json.put("captcha", input_captcha);
            json.put("verify_code", input_verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_USER_SET_MOBILE, json, handler, 4, true, "");
    }

    /**
     * Being static and holding the activity only weakly, a message still queued does not keep a
     * finished activity alive; once the activity is collected, the message is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<ChangeMobileThirdActivity> activityRef;

        public UIHndler(ChangeMobileThirdActivity activity) {
            activityRef = new WeakReference<ChangeMobileThirdActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChangeMobileThirdActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Created together with the activity, so it exists before any request in initView or click can
     * use it.
     */
    private UIHndler handler = new UIHndler(this);

    private void handler(Message msg) {
        switch (msg.what) {
            // The server message is always shown, and the resend countdown starts only when status
            // is 0.
            case Constants.WHAT_LOAD_SUCCESS:
                final com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = object.getInteger("status");
                ToastUtils.toastShort(object.getString("message"));
                if (status == 0 && mCountDownTimerUtils != null)
                    mCountDownTimerUtils.start();
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO://re_bind_mobile
                final com.alibaba.fastjson.JSONObject object1 = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status1 = object1.getInteger("status");
                ToastUtils.toastShort(object1.getString("message"));
                // On success the new number and country are saved to user info before the screen
                // closes.
                if (status1 == 0) {
                    LxStorageUtils.setUserInfo(weak.get(), "bind_mobile", input_mobile);
                    LxStorageUtils.setUserInfo(weak.get(), "country", input_country);
                    finish();
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_THREE:
                final com.alibaba.fastjson.JSONObject object2 = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status2 = object2.getInteger("status");
                // On success nothing is shown yet and the verify code goes straight into the
                // second request; only a failure shows the server message.
                if (status2 == 0) {
                    com.alibaba.fastjson.JSONObject json = object2.getJSONObject("data");
                    input_verifyCode = json.getString("verify_code");
                    reBindMobileMessageRequest();
                } else
                    ToastUtils.toastShort(object2.getString("message"));
                break;
            case Constants.WHAT_LOAD_SUCCESS_FOUR:
                final com.alibaba.fastjson.JSONObject object3 = (com.alibaba.fastjson.JSONObject) msg.obj;
                // The message is shown whatever the status, and the screen closes only on status
                // 0.
                ToastUtils.toastShort(object3.getString("message"));
                int status3 = object3.getInteger("status");
                if (status3 == 0) {
                    finish();
                }
                break;
        }
    }
}
