/*
 * Runs the second step of cancelling a game certification. It collects where the bond refund goes:
 * an Alipay name and account, or a WeChat openid obtained through UMeng authorization. It then
 * checks an SMS captcha and submits the refund. The reason, note, game and bond type arrive as
 * Intent extras from GoldCancelActivity. Submitting runs in a fixed order: the captcha is verified
 * first with request tag 2, that reply supplies verify_code, and only then does cancelGold post
 * the refund with tag 3. Replies return through UIHndler into handler(Message), and success sets
 * the shared Constants.IS_GOLD_CANCEL_FINISH flag so the calling screen closes too.
 */
package net.welvetec.mixin.ui.my.gold_apply;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldCancelAccountActivity extends BaseActivity {

    /**
     * Drives the resend countdown on tv_countdown. It is started only after a captcha send replies
     * with status 0, and onDestroy cancels it and sets it to null.
     */
    private CountDownTimerUtils mCountDownTimerUtils = null;

    //微信openId
    private String input_wx_openid = "";
    /**
     * Refund method sent as return_type, either "ali_app" or "wx_app". It defaults to Alipay to
     * match the radio button checked in initView.
     */
    private String input_bond_type = "ali_app";
    private String input_ali_name = "";
    private String input_ali_account = "";
    /**
     * Captcha typed by the user. It is checked against the bound mobile before any refund is
     * posted.
     */
    private String input_captcha = "";
    private String input_reason = "";
    private String input_content = "";
    private String input_game_name = "";
    private String input_game = "";
    private String gold_type = "";
    /**
     * Token returned by the captcha check and forwarded in the refund body. It stays empty until
     * that check returns status 0.
     */
    private String input_verify_code = "";
    /**
     * Country read from stored user info and sent with both the captcha send and the captcha
     * check.
     */
    private String input_country = "";

    @BindView(R.id.ed_ali_name)
    EditText ed_ali_name;
    @BindView(R.id.ed_ali_account)
    EditText ed_ali_account;
    @BindView(R.id.ed_captcha)
    EditText ed_captcha;
    @BindView(R.id.tv_countdown)
    TextView tv_countdown;
    @BindView(R.id.radiobutton_ali_pay)
    RadioButton radiobutton_ali_pay;
    @BindView(R.id.radiobutton_wx_pay)
    RadioButton radiobutton_wx_pay;
    @BindView(R.id.ll_account_wx)
    LinearLayout ll_account_wx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_account);
        initView();
    }

    /**
     * Reads the cancel details that GoldCancelActivity passed as extras under bond_type,
     * bond_game, cancel_type and cancel_note.
     */
    private void initView(){
        setActionBarTitle("取消认证");
        input_country = LxStorageUtils.getUserInfo(weak.get(), "country");
        input_reason = getIntent().getStringExtra("cancel_type");
        input_content = getIntent().getStringExtra("cancel_note");
        input_game = getIntent().getStringExtra("bond_game");
        gold_type = getIntent().getStringExtra("bond_type");
        radiobutton_ali_pay.setChecked(true);
        mCountDownTimerUtils = new CountDownTimerUtils(tv_countdown);
        // When LXUtils.isMixin() is true, the WeChat refund row is hidden and Alipay is the only
        // choice.
        if (LXUtils.isMixin()){
            ll_account_wx.setVisibility(View.GONE);
        }else {
            ll_account_wx.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles layout taps: back, choosing the refund method, sending a captcha and submitting.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.ll_account_ali:
                input_bond_type = "ali_app";
                radiobutton_ali_pay.setChecked(true);
                radiobutton_wx_pay.setChecked(false);
                break;
            case R.id.ll_account_wx:
                // Without an openid, tapping WeChat starts UMeng authorization instead of
                // selecting it. authListener selects WeChat once a non-empty openid arrives.
                if (StringUtil.isNull(input_wx_openid)){
                    UMShareAPI.get(weak.get()).getPlatformInfo(weak.get(), SHARE_MEDIA.WEIXIN, authListener);
                }else {
                    input_bond_type = "wx_app";
                    radiobutton_ali_pay.setChecked(false);
                    radiobutton_wx_pay.setChecked(true);
                    // Switching to WeChat clears the Alipay fields, so the refund body carries an
                    // empty ali_name.
                    ed_ali_account.setText("");
                    ed_ali_name.setText("");
                    input_ali_account = "";
                    input_ali_name = "";
                }
                break;
            case R.id.tv_countdown:
                // Requests an SMS captcha with tag 1, using the stored country and fixed "user"
                // scope arguments.
                LxRequest.getInstance().sendCaptcha(weak.get(), handler, 1, input_country, "", "user", "");
                break;
            case R.id.btn_sure:
                // Validation runs in order: captcha, then either the Alipay name and account or a
                // WeChat openid. The first empty value shows a toast and stops the submit.
                input_captcha = ed_captcha.getText().toString().trim();
                if (StringUtil.isNull(input_captcha)){
                    ToastUtils.toastShort("请填写验证码");
                    return;
                }
                if(radiobutton_ali_pay.isChecked()){
                    input_bond_type = "ali_app";
                    input_ali_name = ed_ali_name.getText().toString().trim();
                    if (StringUtil.isNull(input_ali_name)){
                        ToastUtils.toastShort("请填写支付宝姓名");
                        return;
                    }
                    input_ali_account = ed_ali_account.getText().toString().trim();
                    if (StringUtil.isNull(input_ali_account)){
                        ToastUtils.toastShort("请填写支付宝账号");
                        return;
                    }
                }else if(radiobutton_wx_pay.isChecked()){
                    input_bond_type = "wx_app";
                    if (StringUtil.isNull(input_wx_openid)){
                        ToastUtils.toastShort("微信授权失败,请重新授权");
                        return;
                    }
                }
                // Checks the captcha against the stored bind_mobile. The refund itself is posted
                // from handler, and only after this reply carries status 0.
                LxRequest.getInstance().verifyCodeRequest(weak.get(), handler, 2, input_country, LxStorageUtils.getUserInfo(weak.get(), "bind_mobile"), input_captcha);
                break;
        }
    }



    /**
     * Removing queued messages keeps late network replies from starting the timer or calling
     * finish after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimerUtils != null){
            mCountDownTimerUtils.cancle();
            mCountDownTimerUtils = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * msg.obj is a fastjson object with an integer status, where 0 means success, and a message
     * string.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject result1 = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status1 = result1.getInteger("status");
                ToastUtils.toastShort(result1.getString("message"));
                if (status1 == 0 && mCountDownTimerUtils != null) {
                    mCountDownTimerUtils.start();
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                com.alibaba.fastjson.JSONObject result = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = result.getInteger("status");
                if (status == 0) {
                    // The verify_code from the reply's data object is what links the refund
                    // request to this successful captcha check.
                    input_verify_code = result.getJSONObject("data").getString("verify_code");
                    cancelGold();
                } else {
                    ToastUtils.toastShort(result.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_THREE://上传认证保证金退款
                com.alibaba.fastjson.JSONObject result2 = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status2 = result2.getInteger("status");
                ToastUtils.toastShort(result2.getString("message"));
                if (status2 ==0){
                    // Static flag read by GoldCancelActivity.onStart, so the earlier screen also
                    // closes when it comes back to the front.
                    Constants.IS_GOLD_CANCEL_FINISH = true;
                    finish();
                }
                break;
        }
    }

    //取消保证金上传
    public void cancelGold(){
        // Builds the refund body from the extras, the verify code and the chosen method. For
        // example, with "wx_app" account_no holds the openid and ali_name is empty; with "ali_app"
        // it holds the typed Alipay account.
        JSONObject object = new JSONObject();
        try {
            object.put("type", gold_type);
            object.put("game", input_game);
            object.put("cancel_type", input_reason);
            object.put("cancel_note", input_content);
            object.put("verify_code", input_verify_code);
            object.put("return_type", input_bond_type);//支付宝 ali_app，微信 wx_app
            object.put("ali_name", input_ali_name);//支付宝姓名
            if ("wx_app".equals(input_bond_type)){
                object.put("account_no", input_wx_openid);//微信 账号
            }else {
                object.put("account_no", input_ali_account);//支付宝 账号
            }
        } catch (JSONException e) {
            // A JSONException is only printed, and the request below is still sent with whatever
            // keys were already put.
            e.printStackTrace();
        }
        // Posted with tag 3. On status 0 the reply sets the finish flag and closes this screen.
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_RETURN_BOND, object, handler, 3, true,"");
    }


    /**
     * UMeng authorization callback used for the WeChat login. Only onComplete and onError act;
     * start and cancel do nothing.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null profile map is ignored, so the current selection stays as it was.
            if (data == null){
                return;
            }
            if(platform.equals(SHARE_MEDIA.WEIXIN)){
                // The openid is stored even when empty, but only a non-empty one switches the
                // selection to WeChat, matching the tap branch in click.
                input_wx_openid = data.get("openid");
                if (StringUtil.isNotNull(input_wx_openid)){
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
        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // For QQ, a toast appears only when the error message contains 2008. Other platforms
            // show the raw error message.
            if (platform.equals(SHARE_MEDIA.QQ)){
                if (t.getMessage().contains("2008")){
                    ToastUtils.toastShort("没有安装应用,请安装后重试");
                }
            }else {
                ToastUtils.toastShort("错误" +t.getMessage());
            }

        }
        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * UIHndler holds the activity weakly, so a reply that arrives after the activity is collected
     * is dropped instead of calling into it.
     */
    private Handler handler = new UIHndler(this);

    private static class UIHndler extends Handler {
        WeakReference<GoldCancelAccountActivity> activityRef;

        public UIHndler(GoldCancelAccountActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoldCancelAccountActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

}
