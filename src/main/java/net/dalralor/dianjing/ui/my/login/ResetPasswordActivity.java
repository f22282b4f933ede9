/*
 * Sets a new password using a verification value passed in the "validate_captcha" extra. The two
 * password fields are compared when the user moves between them and again on the reset button.
 * Only a match sends verify_code and password to the reset endpoint. The reply reaches the
 * activity through a weakly held Handler; its message is always shown, and status 0 closes the
 * screen.
 */
package net.dalralor.dianjing.ui.my.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity {

    @BindView(R.id.ed_reset_password)
    EditText ed_reset_password;
    @BindView(R.id.ed_reset_password_again)
    EditText ed_reset_password_again;

    /**
     * Value from the "validate_captcha" extra, sent unchanged as "verify_code".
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
            input_validate_captcha = getIntent().getStringExtra("validate_captcha");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //焦点获取失去监听
        ed_reset_password_again.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    input_password = ed_reset_password.getText().toString().trim();
                } else {//焦点失去
                    input_password_again = ed_reset_password_again.getText().toString().trim();
                    if (!input_password.equals(input_password_again)) {
                        ToastUtils.toastShort("两次密码输入不一致，请重新填写");
                    }
                }
            }
        });
    }

    public void click(final View v) {
        switch (v.getId()) {
            case R.id.btn_reset_password:
                input_password = ed_reset_password.getText().toString().trim();
                input_password_again = ed_reset_password_again.getText().toString().trim();
                // Both values are trimmed before comparing, so two empty fields count as equal and
                // still send a request with an empty password.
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
        // Drops pending replies so that none reaches a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    private void resetPasswordRequest() {
        JSONObject object_reset_password = new JSONObject();
        try {
            object_reset_password.put("verify_code", input_validate_captcha);
            object_reset_password.put("password", input_password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.PAM_AUTH_RESET_PASSWORD, object_reset_password, handler, 1, true, "");
    }

    private Handler handler = new UIHndler(this);

    /**
     * The weak reference lets a closed activity be collected while a reply is pending; that reply
     * is then dropped.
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

    private void handler(Message msg) {
        com.alibaba.fastjson.JSONObject object;
        switch (msg.what) {
            //重置密码
            case 2114:
                object = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status_reset_password = object.getInteger("status");
                String message_reset_password = object.getString("message");
                // The message is shown for success and failure alike. Only status 0 finishes, so
                // after a failure the user stays on the screen with the fields still filled.
                ToastUtils.toastShort(message_reset_password);
                if (status_reset_password == 0) {
                    finish();
                }
                break;
        }
    }
}
