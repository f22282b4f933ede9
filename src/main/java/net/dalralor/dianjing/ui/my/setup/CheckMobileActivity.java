/*
 * Shows the user's stored country code and bound mobile number, sends a captcha on request and
 * verifies the typed captcha with the server. Taps go through click, which either asks LxRequest
 * to send a captcha or builds the verify request. Replies arrive as Messages on the weakly held
 * UIHndler and are routed to handler, which branches on msg.what. A successful send starts the
 * countdown on the resend label. A successful verify opens the mobile-change screen with the
 * returned verify_code when type is "mobile", then closes this screen.
 */
package net.dalralor.dianjing.ui.my.setup;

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
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.login.ChangeMobileThirdActivity;
import net.dalralor.dianjing.utils.CountDownTimerUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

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
     * Read from the intent in initView; both known values set the same title, but only "mobile"
     * leads to a follow-up screen after verification.
     */
    private String type = "";
    private String input_country = "";
    private String input_mobile = "";
    private String input_captcha = "";

    /**
     * Built in initView around the countdown label and started only when a send reply reports
     * status 0.
     */
    private CountDownTimerUtils mCountDownTimerUtils = null;
    /**
     * Replies are delivered through this handler, which reaches the activity through a weak
     * reference, so a reply that comes in after the activity is collected is dropped.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_check);
        initView();
    }

    private void initView() {
        type = LXUtils.getIntentString(getIntent(), "type");
        if ("mobile".equals(type)) {
            setActionBarTitle("安全验证");
        } else if ("payword".equals(type)) {
            setActionBarTitle("安全验证");
        }

        mCountDownTimerUtils = new CountDownTimerUtils(tv_countdown);

        // Country and number come from stored user info, not from input; the country is shown with
        // a leading plus, so a stored "86" reads "+86".
        input_country = LxStorageUtils.getUserInfo(this, "country");
        input_mobile = LxStorageUtils.getUserInfo(this, "bind_mobile");
        tv_country.setText("+" + input_country);
        tv_phone_number.setText(input_mobile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_yanzhengshoujiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_yanzhengshoujiye");
        MobclickAgent.onPause(this);
    }

    /**
     * Dispatches on the tapped view's id; the countdown label doubles as the send-captcha button.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_countdown:
                LxRequest.sendCaptcha(this, handler, 1, input_country, "", "user", "");
                break;
            case R.id.btn_next:
                // Trimmed first, so a captcha of only spaces counts as empty and gets the toast
                // instead of a request.
                input_captcha = ed_captcha.getText().toString().trim();
                if (StringUtil.isNotNull(input_captcha)) {
                    verifyCodeRequest();
                } else {
                    ToastUtils.toastShort("请填写验证码");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so none are handled after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    public void verifyCodeRequest() {
        JSONObject param = new JSONObject();
        try {
            // The country field is left out for "86" and sent for every other value, including an
            // empty one.
            if (!"86".equals(input_country))
                param.put("country", input_country);
            param.put("passport", input_mobile);
            param.put("captcha", input_captcha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply comes back to handler(Message) via the handler passed here.
        LxRequest.getInstance().request(this, WebUrl.UTIL_CAPTCHA_VERIFY_CODE, param, handler, 2, true, "");
    }

    private void handler(Message msg) {
        com.alibaba.fastjson.JSONObject result;
        // The 2114 branch always toasts the server message and starts the countdown only on status
        // 0; the 2115 branch toasts the message only on failure.
        switch (msg.what) {
            case 2114: //发送验证码
                result = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = JsonUtils.getJsonInteger(result, "status");
                ToastUtils.toastShort(JsonUtils.getJsonString(result, "message"));
                if (status == 0) {  //发送成功
                    mCountDownTimerUtils.start();
                }
                break;
            case 2115:
                result = (com.alibaba.fastjson.JSONObject) msg.obj;
                int verify_status = JsonUtils.getJsonInteger(result, "status");
                if (verify_status == 0) {  //验证成功
                    com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(result, "data");
                    String verify_code = JsonUtils.getJsonString(data, "verify_code");
                    // Only "mobile" opens the next screen, passing verify_code as
                    // "validate_captcha"; on success this screen finishes whatever the type.
                    if ("mobile".equals(type))
                        openActivity(ChangeMobileThirdActivity.class, "validate_captcha", verify_code, "come_from", "change_mobile_system");

                    finish();
                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(result, "message"));
                }
                break;
        }
    }

    /**
     * Static so it holds no implicit reference to the activity; the weak reference is its only
     * link.
     */
    private static class UIHndler extends Handler {
        WeakReference<CheckMobileActivity> activityRef;

        public UIHndler(CheckMobileActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 弱引用，防止内存泄漏
            CheckMobileActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

}
