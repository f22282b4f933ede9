/*
 * Asks for an SMS verification code for the bound mobile number saved in user info, and passes the
 * server's verify code back to the caller. Country and mobile are read once at construction. Taps
 * send LxRequest calls whose replies arrive on handler1, and UIHndler routes them into
 * handler(Message). There, WHAT_LOAD_SUCCESS is treated as the check result and
 * WHAT_LOAD_SUCCESS_TWO as the send result. A successful check forwards the code, stops the
 * countdown and dismisses.
 */
package net.welvetec.mixin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.CountDownTimerUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

/**
 * 验证码校验弹窗
 */
public class DialogCapture extends Dialog implements View.OnClickListener {
    private Context mContext;
    /**
     * Caller-owned handler. It receives only the successful check, never the send result.
     */
    private Handler handler;
    private View conentView;
    private TextView mBtnClose;//关闭
    private TextView btn_sure, tv_countdown;

    private String input_country = "";//国家
    private String input_mobile;//手机号码
    private String input_captcha;//验证码

    private EditText ed_captcha;

    /**
     * Drives the countdown shown on tv_countdown. It is started only after the server accepts a
     * send.
     */
    private CountDownTimerUtils mCountDownTimerUtils = null;

    /**
     * Built by the field initialiser, so it exists before the constructor body runs.
     */
    private Handler handler1 = new UIHndler(this);

    /**
     * screenshotHandler must be non-null: it receives the verify code as message 2118 on success.
     */
    public DialogCapture(Activity context, Handler screenshotHandler) {
        super(context, R.style.CustomProgressDialog);
        mContext = context;
        handler = screenshotHandler;
        input_country = LxStorageUtils.getUserInfo(mContext, "country");
        input_mobile = LxStorageUtils.getUserInfo(mContext, "bind_mobile");

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dialog_capture, null);
        setContentView(conentView);
        ParamsUtils.get().layoutParamsWindowMatch(getWindow());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        btn_sure = conentView.findViewById(R.id.btn_sure);
        mBtnClose = conentView.findViewById(R.id.tv_dialog_cancel);
        tv_countdown = conentView.findViewById(R.id.tv_countdown);
        ed_captcha = conentView.findViewById(R.id.ed_captcha);
        mBtnClose.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        tv_countdown.setOnClickListener(this);

        mCountDownTimerUtils = new CountDownTimerUtils(tv_countdown);
    }

    /**
     * Static and holding the dialog only through a WeakReference, so a pending network reply does
     * not keep a closed dialog reachable. Once the dialog is collected, incoming messages are
     * ignored.
     */
    private static class UIHndler extends Handler {
        WeakReference<DialogCapture> ref;

        public UIHndler(DialogCapture activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DialogCapture activity = ref.get();
            if (activity != null)
                activity.handler(msg);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing handler1's queue after closing stops an already queued reply from showing a
        // toast or forwarding a code once the dialog is gone.
        handler1.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure://确定
                // Input is trimmed first, so a field of only spaces counts as empty and gets the
                // prompt toast instead of a request.
                input_captcha = ed_captcha.getText().toString().trim();
                if (StringUtil.isNotNull(input_captcha)) {
                    LxRequest.getInstance().verifyCodeRequest(mContext, handler1, 1, input_country, input_mobile, input_captcha);
                } else {
                    ToastUtils.toastShort("请输入验证码");
                }
                break;
            case R.id.tv_dialog_cancel:
                dismiss();
                break;
            case R.id.tv_countdown:
                // Sends with the stored country and the literal "user". The reply decides whether
                // the countdown starts.
                LxRequest.getInstance().sendCaptcha(mContext, handler1, 2, input_country, "", "user", "");
                break;
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS://校验验证码结果
                JSONObject json = (JSONObject) msg.obj;
                int status = json.getInteger("status");
                // Status 0 means success. Any other status shows the server's message and leaves
                // the dialog open for another try.
                if (status == 0) {
                    String verify_code = json.getJSONObject("data").getString("verify_code");
                    Message msgSure = new Message();
                    msgSure.what = 2118;
                    msgSure.obj = verify_code;
                    handler.sendMessage(msgSure);

                    // cancel then initCountDown run before dismiss, so the countdown is stopped
                    // when the dialog closes.
                    mCountDownTimerUtils.cancel();
                    mCountDownTimerUtils.initCountDown();
                    dismiss();
                } else {
                    String message = json.getString("message");
                    ToastUtils.toastShort(message);
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO://发送验证码结果
                JSONObject json1 = (JSONObject) msg.obj;
                int status1 = json1.getInteger("status");
                String message = json1.getString("message");
                // The server's message is shown whether the send worked or not. The countdown
                // starts only on status 0, so a failed send leaves it idle.
                ToastUtils.toastShort(message);
                if (status1 == 0) {
                    mCountDownTimerUtils.start();
                }
                break;
        }
    }
}
