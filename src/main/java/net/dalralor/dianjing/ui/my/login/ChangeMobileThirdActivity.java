/*
 * Second step of binding a new phone number, with two flows chosen by the "come_from" extra. In
 * "change_mobile_system" the country comes from stored user info and a verify code arrives in the
 * intent. The new number and captcha then go straight to the rebind endpoint, and success saves
 * the number and country locally. In "change_mobile_message" the captcha is first exchanged for a
 * verify code, and the reply handler chains a second request that binds the number. Replies return
 * through a weakly held Handler, and country changes arrive as EventBus events.
 */
package net.dalralor.dianjing.ui.my.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.CountDownTimerUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.MatcherUtils;
import net.dalralor.dianjing.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangeMobileThirdActivity extends BaseActivity {

    /**
     * Assigned by ChangeMobileThirdActivity_ViewBinding; null until that binding has run.
     */
    @BindView(R.id.tv_countdown)
    TextView tv_countdown;
    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.ed_phone_number)
    EditText ed_phone_number;
    @BindView(R.id.ed_captcha)
    EditText ed_captcha;

    private CountDownTimerUtils mCountDownTimerUtils = null;

    /**
     * Empty until initView fills it from storage or with 86. After that only a country-change
     * event replaces it.
     */
    private String input_country = "";
    private String input_mobile = "";
    private String input_captcha = "";
    /**
     * Taken from the intent in the system flow, or from the verify-code reply in the message flow,
     * and then sent as verify_code.
     */
    private String input_verifyCode = "";

    /**
     * Any value other than the two checked leaves the country at 86, sends captcha requests with
     * an empty type, and makes the submit button do nothing.
     */
    private String come_from = "";

    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_change_third);

        initView();

        // EventBus throws on registering the same subscriber twice, hence the check. onDestroy
        // removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        setActionBarTitle("绑定新手机号");

        mCountDownTimerUtils = new CountDownTimerUtils(tv_countdown);

        come_from = LXUtils.getIntentString(getIntent(), "come_from");
        if ("change_mobile_system".equals(come_from)) {
            input_country = LxStorageUtils.getUserInfo(mContext, "country");
            input_verifyCode = LXUtils.getIntentString(getIntent(), "validate_captcha");
        } else {
            input_country = "86";
        }
        // For example, the default shows "+86".
        tv_country.setText("+" + input_country);
    }

    /**
     * Delivered on the main thread. A change-country event must carry an Integer, since it is
     * cast; for example 852 becomes input_country "852". Every event, matching or not, is also
     * passed to onFloatEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(IEvent eventBus) {
        if (eventBus.getType().equals("event_bus_change_country")) {
            input_country = (((Integer) eventBus.getObject()) + "");
            Logs.e("input_country = " + input_country);
            tv_country.setText("+" + input_country);
        }
        onFloatEvent(eventBus);
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_country:
                // The chooser opens only in the system flow, so the message flow keeps 86. Any
                // change comes back through onEvent.
                if ("change_mobile_system".equals(come_from)) {
                    openActivity(CountryChooseActivity.class);
                }
                break;
            case R.id.tv_countdown: // 获取验证码
                input_mobile = ed_phone_number.getText().toString().trim();
                // The captcha purpose follows the flow: "rebind" or "bind_notice", otherwise
                // empty.
                String captchaType = "";
                if ("change_mobile_system".equals(come_from)) {
                    captchaType = "rebind";
                }
                if ("change_mobile_message".equals(come_from)) {
                    captchaType = "bind_notice";
                }
                if (MatcherUtils.checkMobilePhone(input_mobile)) {
                    LxRequest.sendCaptcha(ChangeMobileThirdActivity.this, handler, 1, input_country, input_mobile, captchaType, "");
                }
                break;
            case R.id.btn_change_mobile:
                // 提交验证码
                input_captcha = ed_captcha.getText().toString().trim();
                input_mobile = ed_phone_number.getText().toString().trim();
                if ("change_mobile_system".equals(come_from)) {
                    reBindMobileRequest();
                }
                // The message flow needs a verify code first. The 2116 case continues with
                // reBindMobileMessageRequest.
                if ("change_mobile_message".equals(come_from)) {
                    // 更换手机号之前获取验证码
                    getVerifyCode();
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page name for analytics, paired with onPageEnd in onPause.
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
        // Matches the registration made in onCreate.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    // 更换/绑定新手机号码
    public void reBindMobileRequest() {
        // A JSONException only prints its trace, and the request still goes out with whatever keys
        // were already set.
        JSONObject jsonObject = new JSONObject();
        try {
            // The country key is omitted for 86, so a default-code request carries only passport,
            // captcha and verify_code.
            if (!"86".equals(input_country)) {
                jsonObject.put("country", input_country);
            }
            jsonObject.put("passport", input_mobile);
            jsonObject.put("captcha", input_captcha);
            jsonObject.put("verify_code", input_verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(ChangeMobileThirdActivity.this, WebUrl.PAM_BIND_NEW_PASSPORT, jsonObject, handler, 2, true, "");
    }

    public void getVerifyCode() {
        // Same country rule as reBindMobileRequest but without verify_code, because the reply to
        // this request supplies it.
        JSONObject jsonObject = new JSONObject();
        try {
            if (!"86".equals(input_country)) {
                jsonObject.put("country", input_country);
            }
            jsonObject.put("passport", input_mobile);
            jsonObject.put("captcha", input_captcha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(ChangeMobileThirdActivity.this, WebUrl.UTIL_CAPTCHA_VERIFY_CODE, jsonObject, handler, 3, true, "");
    }

    /**
     * 已验证的手机进行绑定手机
     */
    public void reBindMobileMessageRequest() {
        // Sends the number and captcha already submitted, together with the freshly received
        // verify code, and never includes a country key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("passport", input_mobile);
            jsonObject.put("captcha", input_captcha);
            jsonObject.put("verify_code", input_verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(ChangeMobileThirdActivity.this, WebUrl.USER_USER_SET_MOBILE, jsonObject, handler, 4, true, "");
    }

    /**
     * Each case casts the reply to a fastjson object, even though the request bodies are built
     * with org.json.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case 2114: //短信验证码
                com.alibaba.fastjson.JSONObject temp_object1 = (com.alibaba.fastjson.JSONObject) msg.obj;
                int temp_status1 = temp_object1.getInteger("status");
                ToastUtils.toastShort(temp_object1.getString("message"));
                if (temp_status1 == 0) {
                    mCountDownTimerUtils.start();
                }
                break;
            case 2115: // 绑定新手机号
                com.alibaba.fastjson.JSONObject temp_object2 = (com.alibaba.fastjson.JSONObject) msg.obj;
                int temp_status2 = temp_object2.getInteger("status");
                ToastUtils.toastShort(temp_object2.getString("message"));
                if (temp_status2 == 0) {
                    // Local user info changes only after the server reports success, so a failed
                    // rebind leaves the stored number and country as they were.
                    LxStorageUtils.setUserInfo(this, "bind_mobile", input_mobile);
                    LxStorageUtils.setUserInfo(this, "country", input_country);
                    finish();
                }
                break;
            case 2116: // 获取验证码
                com.alibaba.fastjson.JSONObject temp_object3 = (com.alibaba.fastjson.JSONObject) msg.obj;
                int temp_status3 = temp_object3.getInteger("status");
                // Success shows no toast here. The returned verify code goes straight into the
                // follow-up bind request, whose reply is handled in case 2117.
                if (temp_status3 == 0) {
                    com.alibaba.fastjson.JSONObject jsonObject3 = temp_object3.getJSONObject("data");
                    input_verifyCode = jsonObject3.getString("verify_code");
                    reBindMobileMessageRequest();
                } else {
                    ToastUtils.toastShort(temp_object3.getString("message"));
                }
                break;
            case 2117: // 已验证的手机进行绑定手机
                com.alibaba.fastjson.JSONObject temp_object4 = (com.alibaba.fastjson.JSONObject) msg.obj;
                ToastUtils.toastShort(temp_object4.getString("message"));
                int temp_value4 = temp_object4.getInteger("status");
                if (temp_value4 == 0) {
                    // Unlike case 2115, this flow writes nothing to local user info before
                    // closing.
                    finish();
                }
                break;
        }
    }

    /**
     * Holds the activity weakly, so a reply arriving after it is collected is dropped rather than
     * keeping it alive.
     */
    private static class UIHndler extends Handler {

        WeakReference<ChangeMobileThirdActivity> activityRef;

        public UIHndler(ChangeMobileThirdActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ChangeMobileThirdActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
