/*
 * Second step of binding a phone number to a social login: it shows the number the SMS code went
 * to, collects the code in a split input box and submits it with the social tokens received by
 * intent. A countdown starts on creation and restarts whenever a resend reply reports status 0.
 * Network replies reach handler(Message) through the UIHndler. A successful bind stores the login
 * data, then one second later finishes this screen and posts an "event_close_bind" event.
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

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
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

import org.greenrobot.eventbus.EventBus;

public class BindCaptchaActivity extends BaseActivity {
    @BindView(R.id.ll_action_bar)
    LinearLayout ll_action_bar;
    @BindView(R.id.btn_left)
    ImageButton btn_left;

    @BindView(R.id.tv_mobile)
    TextView tv_mobile;
    @BindView(R.id.tv_countdown)
    TextView tv_countdown;
    @BindView(R.id.ed_split_code)
    SplitEditTextView ed_split_code;

    /**
     * Created and started in onCreate, restarted after a successful resend, then cancelled and set
     * to null in onDestroy; the null check in handler(Message) covers a reply that arrives after
     * that.
     */
    private CountDownTimerUtils mCountDownTimerUtils = null;

    /**
     * Filled from intent extras once in onCreate and not changed afterwards; input_captcha is
     * instead overwritten each time the split input is completed.
     */
    private String input_country = "";
    private String input_mobile = "";
    private String input_captcha = "";
    private String socialite_type = "";
    private String qq_access_token = "";
    private String wb_token = "";
    private String wb_uid = "";
    private String wx_access_token = "";
    private String wx_open_id = "";
    private String wx_union_id = "";
    private String input_sex = "";
    private String login_type = "";

    /**
     * Holds the activity only through a WeakReference, so a queued reply does not keep a closed
     * screen alive.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_captcha);
        StatusBarUtil.setWhiteStatus(this);
        // The countdown starts at once because BindMobileActivity opens this screen only after its
        // send-code reply returned status 0, so a code is already on its way.
        mCountDownTimerUtils = new CountDownTimerUtils(tv_countdown,
                R.color.color_text_2, R.color.color_red);
        mCountDownTimerUtils.start();

        input_mobile = LXUtils.getIntentString(getIntent(), "mobile");
        input_country = LXUtils.getIntentString(getIntent(), "country");
        tv_mobile.setText("短信验证码至 " + input_mobile);

        socialite_type = LXUtils.getIntentString(getIntent(), "socialite_type");
        qq_access_token = LXUtils.getIntentString(getIntent(), "qq_access_token");
        wx_access_token = LXUtils.getIntentString(getIntent(), "wx_access_token");
        wx_open_id = LXUtils.getIntentString(getIntent(), "wx_open_id");
        wb_token = LXUtils.getIntentString(getIntent(), "wb_token");
        wx_union_id = LXUtils.getIntentString(getIntent(), "wx_union_id");
        wb_uid = LXUtils.getIntentString(getIntent(), "wb_uid");
        // The extra keys "loginType" and "gender" differ from the field names and must stay in
        // step with the keys BindMobileActivity puts into the intent.
        login_type = LXUtils.getIntentString(getIntent(), "loginType");
        input_sex = LXUtils.getIntentString(getIntent(), "gender");

        ed_split_code.setOnInputListener(new OnInputListener() {
            @Override
            public void onInputFinished(String content) {
                input_captcha = content;
                // Sends the bind only for a non-empty code and otherwise shows a prompt to enter
                // it; the request reuses the intent values, passes empty strings in two token
                // slots, tag 6 and true as the last argument.
                if (StringUtil.isNotNull(input_captcha)) {
                    //绑定手机号
                    LxRequest.getInstance().login_socialite(weak.get(), handler
                            , socialite_type, "register", input_mobile, input_captcha, input_country
                            , qq_access_token, ""
                            , wx_open_id, wx_access_token, wx_union_id
                            , wb_token, wb_uid, ""
                            , 6, true);
                } else {
                    ToastUtils.toastShort("请输入验证码");
                }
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
        // Stops the countdown so it no longer updates tv_countdown once the screen is gone.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancle();
            mCountDownTimerUtils = null;
        }
        SoftKeyBoardListener.get().release();
        // Passing null drops every pending message and also the delayed finish runnable, so a
        // screen destroyed within that second never posts "event_close_bind".
        handler.removeCallbacksAndMessages(null);
    }

    public void click(View v) {
        // A click is ignored when ClickUtils.isFastClick reports true, which keeps repeated taps
        // from sending duplicate requests.
        if (ClickUtils.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_countdown: //获取验证码
                // Resends only when MatcherUtils.checkMobilePhone accepts the number, passing tag
                // 5 and purpose "login".
                if (MatcherUtils.checkMobilePhone(input_mobile))
                    LxRequest.getInstance().sendCaptcha(weak.get(), handler, 5, input_country, input_mobile, "login", "");
                break;
        }
    }

    private static class UIHndler extends Handler {
        WeakReference<BindCaptchaActivity> activityRef;

        public UIHndler(BindCaptchaActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BindCaptchaActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Both branches cast msg.obj to a JSONObject and treat an integer "status" of 0 as success.
     * The send-code branch always shows the message and restarts the countdown on success. The
     * bind branch shows the message only on failure.
     */
    private void handler(Message msg) {
        JSONObject object;
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS_FIVE:
                object = (JSONObject) msg.obj;
                int _status = object.getInteger("status");
                ToastUtils.toastShort(object.getString("message"));
                if (_status == 0 && mCountDownTimerUtils != null) {
                    mCountDownTimerUtils.start();
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_SIX:
                if (((JSONObject) msg.obj).getInteger("status") == 0) {
                    JSONObject data = ((JSONObject) msg.obj).getJSONObject("data");
                    LXUtils.lxLogin_storage(weak.get(), data, input_sex, login_type);
                    // Waits 1000 ms before finishing, then notifies EventBus subscribers of
                    // "event_close_bind".
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BindCaptchaActivity.this.finish();
                            EventBus.getDefault().post(new IEvent("event_close_bind", ""));
                        }
                    }, 1000);
                } else {
                    ToastUtils.toastShort(((JSONObject) msg.obj).getString("message"));
                }
                break;
        }
    }
}
