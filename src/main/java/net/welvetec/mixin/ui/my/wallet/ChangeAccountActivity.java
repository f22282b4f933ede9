/*
 * Lets the user change their withdrawal account. A captcha goes to the bound phone, then the typed
 * code and new account number are posted with the account id and type taken from the starting
 * intent. Taps arrive through click(), and each network reply comes back through the weakly
 * referencing UIHndler into handler(). A successful captcha send starts the countdown, and a
 * successful save closes the screen. The input fields carry values from click() into
 * saveAccount().
 */
package net.welvetec.mixin.ui.my.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.CountDownTimerUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeAccountActivity extends BaseActivity {

    @BindView(R.id.tv_countdown)
    TextView tv_countdown;
    @BindView(R.id.tv_phone_number)
    TextView tv_phone_number;
    @BindView(R.id.ed_captcha)
    EditText ed_captcha;
    @BindView(R.id.ed_account)
    EditText ed_account;

    /**
     * Created in initView and set to null in onDestroy, which is why handler() checks it before
     * starting the countdown.
     */
    private CountDownTimerUtils mCountDownTimerUtils = null;

    /**
     * Request inputs all default to "". Type and id come from the intent once, and captcha and
     * account are re-read on each confirm tap.
     */
    private String input_type = "";
    private String input_id = "";
    private String input_captcha = "";
    private String input_account = "";
    private String input_country = "";

    /**
     * Created during field initialisation, so it exists before onCreate runs. It holds the
     * activity only weakly.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_account);

        initView();
    }

    private void initView() {
        setActionBarTitle("变更提现账号");

        // The stored country is passed on each captcha request.
        input_country = LxStorageUtils.getUserInfo(weak.get(), "country");

        //初始化倒数计时器工具
        mCountDownTimerUtils = new CountDownTimerUtils(tv_countdown);
        tv_phone_number.setText(LxStorageUtils.getUserInfo(weak.get(), "bind_mobile"));

        try {
            input_type = getIntent().getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            input_id = getIntent().getStringExtra("account_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getStringExtra returns null for a missing extra, so both values pass through
        // StringUtil.checkStringNull before they go into the request body.
        input_type = StringUtil.checkStringNull(input_type);
        input_id = StringUtil.checkStringNull(input_id);
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_countdown:
                // The reply reaches handler(). There the server message is shown, and the
                // countdown starts only on status 0.
                LxRequest.getInstance().sendCaptcha(weak.get(), handler, 1, input_country, "", "user", "");
                break;
            case R.id.btn_sure:
                // Both fields are trimmed, so spaces alone count as empty and produce a toast
                // without any request.
                input_captcha = ed_captcha.getText().toString().trim();
                input_account = ed_account.getText().toString().trim();
                if (StringUtil.isNull(input_captcha)) {
                    ToastUtils.toastShort("请输入验证码");
                    return;
                }

                if (StringUtil.isNull(input_account)) {
                    ToastUtils.toastShort("请输入账户");
                    return;
                }
                saveAccount();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and all queued messages are dropped. A reply posted later
        // finds the timer field nulled and does not start it.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancle();
            mCountDownTimerUtils = null;
        }
        //清除消息队列
        handler.removeCallbacksAndMessages(null);
    }

    private void saveAccount() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", input_id);
            object.put("account_no", input_account);
            object.put("type", input_type);
            object.put("verify_code", input_captcha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On status 0 the reply finishes the activity. On any other status only the server message
        // is shown and the inputs stay on screen.
        LxRequest.getInstance().request(weak.get(), WebUrl.FINANCE_BAND_ESTABLISH_V2, object, handler, 2, true, "");
    }

    /**
     * Both cases show the server's "message" whatever the status, and treat status 0 as success.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS: {
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = jsonObject.getInteger("status");
                ToastUtils.toastShort(jsonObject.getString("message"));
                if (status == 0 && mCountDownTimerUtils != null) {
                    mCountDownTimerUtils.start();
                }
            }
            break;
            case Constants.WHAT_LOAD_SUCCESS_TWO: {
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = jsonObject.getInteger("status");
                ToastUtils.toastShort(jsonObject.getString("message"));
                if (status == 0) {
                    finish();
                }
            }
            break;
        }
    }

    /**
     * A static nested class carries no hidden reference to the activity. A reply that arrives
     * after the activity is collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<ChangeAccountActivity> activityRef;

        public UIHndler(ChangeAccountActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // This is null once the activity has been garbage collected.
            ChangeAccountActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
