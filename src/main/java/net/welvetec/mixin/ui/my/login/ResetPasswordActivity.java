/*
 * Lets a user set a new password after verification. The captcha passed in the intent and the new
 * password are posted to the reset endpoint once both password fields match. A focus listener
 * warns early about a mismatch. The server's reply message is always shown, and the page closes
 * only on status 0. Replies arrive through a weakly held Handler that is cleared in onDestroy.
 */
package net.welvetec.mixin.ui.my.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity {

    @BindView(R.id.ed_reset_password)
    EditText ed_reset_password;
    @BindView(R.id.ed_reset_password_again)
    EditText ed_reset_password_again;

    /**
     * Filled from the "validate_captcha" extra and sent as verify_code; getStringExtra gives null
     * when the extra is absent.
     */
    private String input_validate_captcha = "";
    private String input_password = "";
    private String input_password_again = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_reset);
        initView();
    }

    private void initView() {
        setActionBarTitle("重置密码");
        try {
            Intent intent = getIntent();
            input_validate_captcha = intent.getStringExtra("validate_captcha");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the confirm field gains focus, the first field's trimmed text is snapshotted. When
        // it loses focus, its own text is compared with that snapshot, and a mismatch only shows a
        // toast; it does not block submission.
        ed_reset_password_again.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    //获得焦点
                    input_password = ed_reset_password.getText().toString().trim();
                }else{
                    input_password_again = ed_reset_password_again.getText().toString().trim();
                    if (!input_password.equals(input_password_again)) {
                        ToastUtils.toastShort("两次密码输入不一致，请重新填写");
                    }
                }
            }
        });
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_reset_password:
                // Both fields are reread here rather than taken from the focus listener, whose
                // snapshot is stale if the first field changed afterwards. Two empty fields count
                // as equal and are sent.
                input_password = ed_reset_password.getText().toString().trim();
                input_password_again = ed_reset_password_again.getText().toString().trim();
                if (input_password.equals(input_password_again)) {
                    resetPasswordRequest();
                } else {
                    ToastUtils.toastShort("两次密码输入不一致，请重新填写");
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so handler() does not run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    //密码重置请求
    private void resetPasswordRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("verify_code", input_validate_captcha);//验证码
            jsonObject.put("password", input_password);//密码
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent with tag 1; the reply is delivered to handler.
        LxRequest.getInstance().request(weak.get(), WebUrl.PAM_AUTH_RESET_PASSWORD, jsonObject, handler, 1, true, "");
    }


    private void handler(Message msg) {

        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject jObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                int register_status = jObject.getInteger("status");
                String register_message = jObject.getString("message");

                // The server message is shown for every status, success or failure.
                ToastUtils.toastShort(register_message);

                // Only status 0 closes the page; any other status leaves it open for another
                // attempt.
                if (register_status == 0) {
                    finish();
                }

                break;
            default:
                break;
        }

    }

    /**
     * Handler
     */
    private Handler handler = new UIHndler(this);

    /**
     * Holds the activity weakly so queued messages do not keep it alive; messages that arrive
     * after it is collected are ignored.
     */
    private static class UIHndler extends Handler {
        WeakReference<ResetPasswordActivity> activityRef;

        public UIHndler(ResetPasswordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ResetPasswordActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }


}
