/*
 * Verifies the user's bound phone number by SMS code before a sensitive change. The stored country
 * code and bound number are shown read-only. Tapping the countdown view asks LxRequest for a code,
 * and the confirm button posts the typed code for checking. Replies come back asynchronously
 * through the handler field into handler(Message). That method either starts the countdown, or,
 * after a successful check, forwards the returned verify_code onward when type is "mobile" and
 * closes this screen.
 */
package net.welvetec.mixin.ui.my.setup;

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
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.login.ChangeMobileThirdActivity;
import net.welvetec.mixin.utils.CountDownTimerUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：验证手机号
 */
public class CheckMobileActivity extends BaseActivity {

    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.tv_phone_number)
    TextView tv_phone_number;
    @BindView(R.id.tv_countdown)
    TextView tv_countdown;
    @BindView(R.id.ed_captcha)
    EditText ed_captcha;
    /**
     * Read once from the launching Intent's "type" extra. Only "mobile" and "payword" are acted
     * on; any other value leaves the title unset and sends nobody onward after verification.
     */
    private String type = "";
    /**
     * Country code and bound number come from stored user info, not user typing. input_captcha
     * holds the trimmed code at the moment of confirmation.
     */
    private String input_country = "";
    private String input_mobile = "";
    private String input_captcha = "";

    /**
     * Created in initView and started from handler(Message). It is nulled in onDestroy so a late
     * reply cannot restart it.
     */
    private CountDownTimerUtils mCountDownTimerUtils = null;
    private Handler handler = new UIHndler(this);
    /**
     * Static with a weak reference so a queued network reply does not keep a closed activity
     * alive. Replies arriving after the activity has been collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<CheckMobileActivity> activityRef;
        public UIHndler(CheckMobileActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CheckMobileActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_check);
        initView();
    }

    private void initView() {
        type = LXUtils.getIntentString(getIntent(),"type");
        if("mobile".equals(type)){
            setActionBarTitle("安全验证");
        }else if("payword".equals(type)){
            setActionBarTitle("安全验证");
        }
        mCountDownTimerUtils = new CountDownTimerUtils(tv_countdown);

        input_country = LxStorageUtils.getUserInfo(weak.get(),"country");
        input_mobile = LxStorageUtils.getUserInfo(weak.get(),"bind_mobile");

        tv_country.setText("+"+input_country);
        tv_phone_number.setText(input_mobile);
    }



    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_yanzhengshoujiye"); //统计页面
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_yanzhengshoujiye");
        MobclickAgent.onPause(this);
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_countdown:
                // The countdown is not started here; handler(Message) starts it only when a reply
                // with status 0 arrives.
                LxRequest.getInstance().sendCaptcha(weak.get(),handler,1,input_country,"","user","");
                break;
            case R.id.btn_sure:
                input_captcha = ed_captcha.getText().toString().trim();
                // Blank input never reaches the server; the user gets a toast instead.
                if (StringUtil.isNotNull(input_captcha)) {
                    verifyCodeRequest();
                }else {
                    ToastUtils.toastShort("请填写验证码");
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancle();
            mCountDownTimerUtils = null;
        }
        // Pending replies are dropped so handler(Message) never runs against a destroyed
        // activity's views.
        handler.removeCallbacksAndMessages(null);
    }

    //修改手机号时，验证短信验证码
    public void verifyCodeRequest() {
        JSONObject data = new JSONObject();
        try {
            // Country is sent only when the stored code is not "86". With "86" the body carries
            // just passport and captcha; with "852" it also carries country "852".
            if (!"86".equals(input_country)) {
                data.put("country", input_country);
            }
            data.put("passport", input_mobile);
            data.put("captcha", input_captcha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts the body to the captcha-verify endpoint; the reply is delivered to
        // handler(Message).
        LxRequest.getInstance().request(weak.get(), WebUrl.UTIL_CAPTCHA_VERIFY_CODE, data, handler, 2,true,"");
    }


    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject jSend_Captcha = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status_captcha = JsonUtils.getJsonInteger(jSend_Captcha, "status");
                ToastUtils.toastShort(JsonUtils.getJsonString(jSend_Captcha, "message"));
                // The null check matters because onDestroy clears the timer. A non-zero status
                // still shows the server message but leaves the countdown idle.
                if (status_captcha==0 && mCountDownTimerUtils != null) {
                    mCountDownTimerUtils.start();
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                com.alibaba.fastjson.JSONObject jverify_captcha = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = JsonUtils.getJsonInteger(jverify_captcha, "status");
                if (status == 0) {
                    com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(jverify_captcha, "data");
                    String verify_code=JsonUtils.getJsonString(data, "verify_code");
                    // With type "payword" nothing is opened, yet the activity still finishes on
                    // success. A non-zero status keeps the screen open and shows the server
                    // message.
                    if("mobile".equals(type)) {
                        openActivityWithTwoExtras(ChangeMobileThirdActivity.class, "validate_captcha", verify_code,"come_from","change_mobile_system");
                    }
                    finish();
                }  else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(jverify_captcha, "message"));
                }
                break;
            default:
                break;
        }
    }
}
