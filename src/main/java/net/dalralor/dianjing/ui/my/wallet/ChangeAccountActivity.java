/*
 * Lets the user replace their withdrawal account after entering a verification code. The bound
 * mobile and country come from stored user info, and the account type and id come from intent
 * extras; the countdown view requests a code, and the confirm button checks both inputs before
 * saveAccount sends them. Replies come back through the weak UIHndler into handler(Message), which
 * starts the countdown once a code is sent and closes the screen once the account is saved.
 */
package net.dalralor.dianjing.ui.my.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.CountDownTimerUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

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
     * Drives the countdown shown on tv_countdown; it is created in initView, so it exists before
     * any reply can start it.
     */
    private CountDownTimerUtils mCountDownTimerUtils = null;

    private String input_type = "";
    private String input_id = "";
    private String input_captcha = "";
    private String input_account = "";
    /**
     * Country from stored user info, passed along when requesting a code.
     */
    private String input_country = "";

    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_account);

        initView();
    }

    private void initView() {
        setActionBarTitle("变更提现账号");

        input_country = LxStorageUtils.getUserInfo(mContext, "country");
        mCountDownTimerUtils = new CountDownTimerUtils(tv_countdown);
        tv_phone_number.setText(LxStorageUtils.getUserInfo(this, "bind_mobile"));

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

        // Missing extras go through checkStringNull before saveAccount puts them in the request.
        input_type = StringUtil.checkStringNull(input_type);
        input_id = StringUtil.checkStringNull(input_id);
    }

    public void click(View view) {
        switch (view.getId()) {
            // Asks for a code with the stored country; the countdown is started only after a
            // success reply, not here.
            case R.id.tv_countdown:
                LxRequest.sendCaptcha(this, handler, 1, input_country, "", "user", "");
                break;
            case R.id.btn_sure:
                input_captcha = ed_captcha.getText().toString().trim();
                input_account = ed_account.getText().toString().trim();

                // The code is checked before the account, so when both are empty only the missing
                // code is reported.
                if (StringUtil.isNull(input_captcha)) {
                    ToastUtils.toastShort("请输入验证码");
                } else if (StringUtil.isNull(input_account)) {
                    ToastUtils.toastShort("请输入账户");
                } else {
                    saveAccount();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued replies are dropped so no toast or finish runs after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 绑定账户
     */
    private void saveAccount() {
        // Sends the stored account id and type together with the typed account number and
        // verification code.
        JSONObject params = new JSONObject();
        try {
            params.put("id", input_id);
            params.put("account_no", input_account);
            params.put("type", input_type);
            params.put("verify_code", input_captcha);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.FINANCE_BAND_ESTABLISH_V2, params,
                handler, 2, true, "");
    }

    /**
     * Both codes toast the server message first; status 0 is the only case that moves on, starting
     * the countdown for 2114 and closing the screen for 2115.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case 2114: {
                com.alibaba.fastjson.JSONObject json_object = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = json_object.getInteger("status");
                ToastUtils.toastShort(json_object.getString("message"));
                if (status == 0) {
                    mCountDownTimerUtils.start();
                }
                break;
            }
            case 2115: {
                com.alibaba.fastjson.JSONObject json_object = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = json_object.getInteger("status");
                ToastUtils.toastShort(json_object.getString("message"));
                if (status == 0) {
                    finish();
                }
                break;
            }
        }
    }


    /**
     * Forwards messages to the activity only while it is still reachable; once it has been
     * collected, messages are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<ChangeAccountActivity> activityRef;

        public UIHndler(ChangeAccountActivity activity) {
            activityRef = new WeakReference<ChangeAccountActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChangeAccountActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
