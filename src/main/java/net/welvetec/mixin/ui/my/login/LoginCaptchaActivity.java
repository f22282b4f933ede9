/*
 * Second login step. It shows the mobile number passed in as an extra, starts the resend countdown
 * as soon as it opens, and sends a login request once the split code box hands over a code.
 * Network results arrive as messages on a handler that holds the activity only weakly and passes
 * them to handler(Message). That method either restarts the countdown after a resend, or stores
 * the login data and closes the page. onDestroy cancels the timer and drops queued messages.
 */
package net.welvetec.mixin.ui.my.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.CountDownTimerUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.MatcherUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.edittext.OnInputListener;
import net.welvetec.mixin.widget.edittext.SplitEditTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCaptchaActivity extends BaseActivity {

    @BindView(R.id.ll_action_bar)LinearLayout ll_action_bar;
    @BindView(R.id.btn_left)ImageButton btn_left;
    @BindView(R.id.tv_mobile)TextView tv_mobile;
    @BindView(R.id.tv_countdown)TextView tv_countdown;
    @BindView(R.id.ed_split_code)SplitEditTextView ed_split_code;

    /**
     * Created in onCreate and set to null in onDestroy, so the resend branch checks for null
     * before restarting it.
     */
    private CountDownTimerUtils mCountDownTimerUtils = null;
    private String input_country = "";
    private String input_mobile = "";
    private String input_captcha = "";
    private String login_type = "";

    private Handler handler = new UIHndler(this);

    /**
     * Holds the activity through a WeakReference so a queued response cannot keep a closed
     * activity in memory; if the activity was already collected, the message is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<LoginCaptchaActivity> activityRef;
        public UIHndler(LoginCaptchaActivity activity) {
            activityRef = new WeakReference<LoginCaptchaActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginCaptchaActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_captcha);
        StatusBarUtil.setWhiteStatus(this);

        mCountDownTimerUtils = new CountDownTimerUtils(tv_countdown, R.color.color_text_2, R.color.color_red);

        // LoginMobileActivity opens this page after a successful send, or from its test skip
        // button, so the first countdown runs without a new request.
        mCountDownTimerUtils.start();

        input_mobile = LXUtils.getIntentString(getIntent(), "mobile");
        input_country = LXUtils.getIntentString(getIntent(), "country");

        tv_mobile.setText("短信验证码至 " + input_mobile);

        ed_split_code.setOnInputListener(new OnInputListener() {
            @Override
            public void onInputFinished(String result) {
                // The code is stored before loginRequest runs, so that method can read it and
                // apply its empty check.
                input_captcha = result;
                loginRequest();
            }
        });

        ed_split_code.setCursorVisible(false);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimerUtils != null){
            mCountDownTimerUtils.cancle();
            mCountDownTimerUtils = null;
        }
        SoftKeyBoardListener.get().release();
        // Passing null removes every pending message, so a response that arrives after destruction
        // is never handled.
        handler.removeCallbacksAndMessages(null);
    }

    public void click(View v) {
        // Taps repeated within the ClickUtils threshold are ignored, so one tap on the countdown
        // sends one resend request.
        if (ClickUtils.isFastClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_countdown:
                //重新发送验证码
                if (MatcherUtils.checkMobilePhone(input_mobile)) {
                    // Resends only when MatcherUtils.checkMobilePhone accepts the number; the
                    // result comes back to handler tagged 5, and the countdown restarts only on
                    // status 0.
                    LxRequest.getInstance().sendCaptcha(weak.get(), handler, 5, input_country, input_mobile, "login", "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_dengluyanzhengmaye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_dengluyanzhengmaye");
        MobclickAgent.onPause(this);
    }

    /**
     * Builds the body from the stored number, country and code plus a fixed platform and the
     * device id, then posts it to USER_AUTH_LOGIN with its reply tagged 6.
     */
    public void loginRequest(){
        JSONObject params = new JSONObject();
        // An empty code shows a toast and sends nothing.
        if (StringUtil.isNull(input_captcha)){
            ToastUtils.toastShort("请输入验证码");
            return;
        }

        try {
            params.put("passport", input_mobile);
            params.put("captcha", input_captcha);
            params.put("country", input_country);
            params.put("platform", "android");
            params.put("device_id", LXUtils.getAndroidId(weak.get()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(weak.get(), WebUrl.USER_AUTH_LOGIN,params,handler, 6,true,"");

    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS_FIVE: {
                //发送验证码
                com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = obj.getInteger("status");
                ToastUtils.toastShort(obj.getString("message"));
                if (status == 0) {
                    //验证码发送成功
                    if (mCountDownTimerUtils != null){
                        mCountDownTimerUtils.start();
                    }
                }
                break;
            }
            case Constants.WHAT_LOAD_SUCCESS_SIX://登录账户
            {
                com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = obj.getInteger("status");
                // The data object is stored before finish(), so the login is saved when the page
                // closes; any other status only toasts the server message and leaves the page open
                // to retry.
                if ( status == 0) {
                    //登录成功
                    com.alibaba.fastjson.JSONObject data = obj.getJSONObject("data");
                    LXUtils.lxLogin_storage(weak.get(), data, null, login_type);

                    finish();
                }else {
                    ToastUtils.toastShort(obj.getString("message"));
                }
                break;
            }
        }

    }

}
