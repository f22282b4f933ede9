/*
 * Collects a refund account and an SMS captcha, then sends a cancellation request built from
 * intent extras and those inputs. The user taps the countdown view to request a captcha, then
 * either types an ali_app name and account or authorizes through UMShareAPI so that authListener
 * stores input_wx_openid. btn_sure validates the inputs and sends a verify-code request. When the
 * verify reply succeeds, cancelGold sends the payload with the returned verify_code. All replies
 * come back to handler through UIHndler and are told apart by msg.what; a successful cancellation
 * sets Constants.IS_GOLD_CANCEL_FINISH and closes the screen.
 */
package net.welvetec.mixin.ui.my.gold;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.Map;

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

public class GoldAccountActivity extends BaseActivity {
    @BindView(R.id.ed_ali_name) EditText ed_ali_name;
    @BindView(R.id.ed_ali_account) EditText ed_ali_account;
    @BindView(R.id.ed_captcha) EditText ed_captcha;
    @BindView(R.id.tv_countdown) TextView tv_countdown;
    @BindView(R.id.radiobutton_ali_pay) RadioButton radiobutton_ali_pay;
    @BindView(R.id.radiobutton_wx_pay) RadioButton radiobutton_wx_pay;
    /**
     * Created in initView and bound to tv_countdown; started only from the reply case that checks
     * for status 0.
     */
    private CountDownTimerUtils mCountDownTimerUtils = null;
    /**
     * Shared state between click, authListener, handler and cancelGold. input_bond_type starts as
     * ali_app to match the radio button checked in initView. input_wx_openid stays empty until
     * authorization succeeds, and input_verify_code stays empty until the verify reply arrives.
     */
    private String input_wx_openid = "",input_bond_type = "ali_app",input_ali_name ="",input_ali_account = "",
                input_captcha = "",input_reason = "",input_content = "",
                input_game_name = "",input_game = "",gold_type = "",input_verify_code = "",input_country = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_account);
        initView();
    }
    private void initView(){
        setActionBarTitle("取消认证");
        // The stored country is sent with both the captcha request and the verify request.
        input_country = LxStorageUtils.getUserInfo(weak.get(),"country");
        // These four extras become cancel_type, cancel_note, bond_game and bond_type in
        // cancelGold. A missing extra leaves null here, and org.json's put with a null value drops
        // that key from the payload.
        input_reason = getIntent().getStringExtra("cancel_type");
        input_content = getIntent().getStringExtra("cancel_note");
        input_game = getIntent().getStringExtra("bond_game");
        gold_type = getIntent().getStringExtra("bond_type");
        // Ali is selected by default so the radio state agrees with the initial input_bond_type.
        radiobutton_ali_pay.setChecked(true);
        mCountDownTimerUtils = new CountDownTimerUtils(tv_countdown);
    }
    /**
     * Dispatches taps by view id; every path that sends a request returns early with a toast when
     * an input is empty.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_countdown:
                // Uses request code 1. The countdown does not start here; it starts only when a
                // reply reports status 0.
                LxRequest.getInstance().sendCaptcha(GoldAccountActivity.this,handler,1,input_country,"", "user","");
                break;
            case R.id.btn_sure:
                // The captcha is checked first, so an empty captcha stops the flow before any
                // account field is read.
                input_captcha = ed_captcha.getText().toString().trim();
                if (StringUtil.isNull(input_captcha)) {
                    ToastUtils.toastShort("请填写验证码");
                    return;
                }
                // For ali_app, the name and then the account are trimmed and checked in order; the
                // first empty one shows a toast and nothing is sent.
                if (radiobutton_ali_pay.isChecked()) {
                    input_bond_type = "ali_app";
                    input_ali_name = ed_ali_name.getText().toString().trim();
                    if (StringUtil.isNull(input_ali_name)) {
                        ToastUtils.toastShort("请填写支付宝姓名");
                        return;
                    }
                    input_ali_account = ed_ali_account.getText().toString().trim();
                    if (StringUtil.isNull(input_ali_account)) {
                        ToastUtils.toastShort("请填写支付宝账号");
                        return;
                    }
                } else if (radiobutton_wx_pay.isChecked()) {
                    input_bond_type = "wx_app";
                    if (StringUtil.isNull(input_wx_openid)) {
                        ToastUtils.toastShort("微信授权失败,请重新授权");
                        return;
                    }
                }
                // Verifies the captcha against the stored bind_mobile with request code 2; the
                // cancellation itself is sent only after this reply succeeds.
                LxRequest.getInstance().verifyCodeRequest(weak.get(),handler,2,input_country, LxStorageUtils.getUserInfo(weak.get(),"bind_mobile"),input_captcha);
                break;
            // Switching back to ali does not clear input_wx_openid, so choosing wx again later
            // switches at once without a new authorization.
            case R.id.ll_account_ali:
                input_bond_type = "ali_app";
                radiobutton_ali_pay.setChecked(true);
                radiobutton_wx_pay.setChecked(false);
                break;
            case R.id.ll_account_wx:
                // The first wx tap only starts authorization, and the switch happens in
                // onComplete. Later taps switch directly and clear the ali fields, so cancelGold
                // then sends an empty ali_name.
                if (StringUtil.isNull(input_wx_openid)) {
                    UMShareAPI.get(this).getPlatformInfo(GoldAccountActivity.this, SHARE_MEDIA.WEIXIN, authListener);
                }else {
                    input_bond_type = "wx_app";
                    radiobutton_ali_pay.setChecked(false);
                    radiobutton_wx_pay.setChecked(true);
                    ed_ali_account.setText("");
                    ed_ali_name.setText("");
                    input_ali_account = "";
                    input_ali_name = "";
                }
                break;
            default:
                break;
        }
    }
    /**
     * Receives the UMShareAPI authorization result. onStart and onCancel do nothing, so a
     * cancelled authorization leaves the current choice unchanged.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null result map is ignored, and the current account choice stays as it was.
            if (data == null) return;
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                // The openid is stored even when it is empty; the check below decides whether to
                // switch to wx_app.
                input_wx_openid = data.get("openid");
                if (StringUtil.isNotNull(input_wx_openid)) {
                    input_bond_type = "wx_app";
                    radiobutton_ali_pay.setChecked(false);
                    radiobutton_wx_pay.setChecked(true);
                    ed_ali_account.setText("");
                    ed_ali_name.setText("");
                    input_ali_account = "";
                    input_ali_name = "";
                }else {
                    ToastUtils.toastShort("请重新授权");
                }
            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // For QQ, a toast appears only when the message contains 2008; on every other platform
            // the raw error message is shown.
            if (platform.equals(SHARE_MEDIA.QQ)) {
                if (t.getMessage().contains("2008")) {
                    ToastUtils.toastShort("没有安装应用,请安装后重试");
                }
            } else {
                ToastUtils.toastShort("错误" + t.getMessage());
            }
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so that none reaches handler after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
    private Handler handler = new UIHndler(this);
    /**
     * A static class with a weak reference, so queued messages do not keep the activity alive; a
     * message is dropped if the activity has already been collected.
     */
    private static class UIHndler extends Handler {
        WeakReference<GoldAccountActivity> activityRef;
        public UIHndler(GoldAccountActivity activity){
            this.activityRef = new WeakReference<GoldAccountActivity>(activity);
        }
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoldAccountActivity controller = this.activityRef.get();
            if (controller != null) {
                controller.handler(msg);
            }
        }
    }
    /**
     * Builds the cancellation payload and sends it with request code 3. account_no is the openid
     * for wx_app and the ali account otherwise, and is_check is always "1". If a put throws, the
     * exception is printed and the request is still sent with the keys already added.
     */
    public void cancelGold(){
        JSONObject object = new JSONObject();
        try {
            object.put("bond_type",gold_type);
            object.put("bond_game",input_game);
            object.put("cancel_type",input_reason);
            object.put("cancel_note",input_content);
            object.put("is_check","1");
            object.put("verify_code",input_verify_code);
            object.put("return_type",input_bond_type);
            object.put("ali_name",input_ali_name);
            if("wx_app".equals(input_bond_type)){
                object.put("account_no",input_wx_openid);
            }else {
                object.put("account_no",input_ali_account);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(GoldAccountActivity.this, WebUrl.USER_PROFILE_RETURN_BOND,object,handler,3,true,"");
    }
    /**
     * Dispatches network replies by msg.what on the main thread.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
                // The server message is toasted whatever the status; only status 0 starts the
                // countdown.
                int status = object.getInteger("status");
                ToastUtils.toastShort(object.getString("message"));
                if (status == 0) {
                    mCountDownTimerUtils.start();
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) msg.obj;
                int code = json.getInteger("status");
                if (code == 0) {
                    // The verify_code from data is stored and used at once by cancelGold.
                    input_verify_code = json.getJSONObject("data").getString("verify_code");
                    cancelGold();
                }else {
                    ToastUtils.toastShort(json.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_THREE:
                com.alibaba.fastjson.JSONObject gold_back = (com.alibaba.fastjson.JSONObject) msg.obj;
                int code_back = gold_back.getInteger("status");
                ToastUtils.toastShort(gold_back.getString("message"));
                if (code_back == 0) {
                    // Sets a global flag in Constants before closing; a non-zero status leaves the
                    // screen open with only the toast.
                    Constants.IS_GOLD_CANCEL_FINISH = true;
                    finish();
                }
                break;
        }
    }
}
