/*
 * Lets a user who arrived with social-login credentials in the intent attach a phone number,
 * either through the OneKeyLoginManager one-key screen or by typing a number and an SMS captcha.
 * Both routes end in the same login_socialite call of type "register". They differ only in whether
 * the phone, captcha and country or the one-key token are filled. Replies come back through
 * UIHndler to the private handler method. A successful login reply stores the session together
 * with the profile map built from the intent, and then closes the screen.
 */
package net.dalralor.dianjing.ui.my.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ChuangLanUtils;
import net.dalralor.dianjing.utils.CountDownTimerUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.MatcherUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

public class BindMobileActivity extends BaseActivity {

    /**
     * These four views are assigned by BindMobileActivity_ViewBinding and stay null until that
     * binding has run.
     */
    @BindView(R.id.tv_countdown)
    TextView tv_countdown;
    @BindView(R.id.ed_phone_number)
    EditText ed_phone_number;
    @BindView(R.id.ed_captcha)
    EditText ed_captcha;
    @BindView(R.id.tv_country_no)
    TextView tv_country_no;

    /**
     * Built in initView around tv_countdown, started only by a successful captcha reply, and
     * cancelled in onDestroy.
     */
    private CountDownTimerUtils mCountDownTimerUtils = null;

    /**
     * Country calling code without the plus sign. It defaults to 86 and is replaced by the chooser
     * result in onActivityResult. Only the manual captcha and login requests send it; the one-key
     * login passes an empty string instead.
     */
    private String input_country = "86";
    private String input_mobile = "";
    private String input_captcha = "";

    /**
     * Social-login credentials read once in initView and passed unchanged to both login_socialite
     * calls.
     */
    private String socialite_type = "";
    private String qq_access_token = "";
    private String wb_token = "";
    private String wb_uid = "";
    private String wx_access_token = "";
    private String wx_open_id = "";
    private String wx_union_id = "";

    /**
     * Read from the "loginType" extra and used only when storing a successful login.
     */
    private String login_type = "";

    /**
     * Holds gender, name and iconurl, filled by initSocialData and handed to lxLogin_storage on
     * success.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Token from the one-key screen. The manual path never sets it and sends an empty string in
     * its place.
     */
    private String cl_token = "";

    /**
     * Every request below passes this handler, so replies are handled in handler() on the thread
     * that created the activity.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_bind);
        initView();
    }

    private void initView() {
        setActionBarTitle("绑定手机号");

        mCountDownTimerUtils = new CountDownTimerUtils(tv_countdown);

        socialite_type = LXUtils.getIntentString(getIntent(), "socialite_type");
        qq_access_token = LXUtils.getIntentString(getIntent(), "qq_access_token");
        wx_access_token = LXUtils.getIntentString(getIntent(), "wx_access_token");
        wx_open_id = LXUtils.getIntentString(getIntent(), "wx_open_id");
        wb_token = LXUtils.getIntentString(getIntent(), "wb_token");
        wx_union_id = LXUtils.getIntentString(getIntent(), "wx_union_id");
        wb_uid = LXUtils.getIntentString(getIntent(), "wb_uid");
        login_type = LXUtils.getIntentString(getIntent(), "loginType");
        // Must run before any login reply arrives, because the map it fills is stored on success.
        initSocialData();

        // 一键登录
        LoginQuick(true);
        // Shows the default code as "+86 | "; onActivityResult rewrites the label in the same
        // format.
        tv_country_no.setText("+" + input_country + " | ");
    }

    /**
     * Dispatches on view id; ids not listed fall through with no effect.
     */
    public void click(View view) {
        switch (view.getId()) {
            // Reopens the one-key screen on demand, passing init false where startup passes true.
            case R.id.tv_bind_quick:
                LoginQuick(false);
                break;
            // 选择国家区号
            case R.id.tv_country_no:
                // 8990 is the request code onActivityResult checks before reading "country_no".
                startActivityForResult(new Intent(this, CountryChooseActivity.class), 8990);
                break;
            // 获取验证码
            case R.id.tv_countdown:
                input_mobile = ed_phone_number.getText().toString().trim();
                // A number that fails the format check sends nothing from here.
                if (MatcherUtils.checkMobilePhone(input_mobile)) {
                    LxRequest.sendCaptcha(this, handler, 1, input_country, input_mobile, "login", "");
                }
                break;
            case R.id.btn_sure:
                input_mobile = ed_phone_number.getText().toString().trim();
                input_captcha = ed_captcha.getText().toString().trim();
                // Only the captcha is checked for emptiness. An empty phone field with a filled
                // captcha still sends "" as the mobile.
                if (StringUtil.isNotNull(input_captcha)) {
                    LxRequest.getInstance().login_socialite(this, handler, socialite_type, "register",
                            input_mobile, input_captcha, input_country, qq_access_token, "",
                            wx_open_id, wx_access_token, wx_union_id, wb_token, wb_uid, "",
                            2, true);
                } else {
                    ToastUtils.toastShort("请输入验证码");
                }
                break;
        }
    }

    /**
     * Returns at once when LXUtils reports an emulator, leaving the manual form as the only route.
     * Otherwise the bind theme is set on the SDK before the screen is opened, and the init flag is
     * passed through unchanged.
     */
    private void LoginQuick(boolean init) {
        if (LXUtils.isAndroidSimulator(this)) {
            return;
        }
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ChuangLanUtils.get().getCJBindConfig(this), null);
        ChuangLanUtils.get().openClActivity(init, "bind", new ChuangLanUtils.OnGetClTokenListener() {
            @Override
            public void goBack() {

                // Backing out of the one-key screen closes this activity too, not just the SDK
                // screen.
                finish();
            }

            @Override
            public void getSuccess(String token) {
                // Mobile, captcha and country are sent empty here, so this token is the only phone
                // proof in the request.
                cl_token = token;
                LxRequest.getInstance().login_socialite(BindMobileActivity.this, handler, socialite_type, "register", "", "",
                        "", qq_access_token, "", wx_open_id, wx_access_token, wx_union_id,
                        wb_token, wb_uid, cl_token, 2, true);
            }
        });
    }

    /**
     * Each extra is read in its own try, so a failure on one still lets the others load.
     * checkStringNull is applied to all three before they go into map under the keys gender, name
     * and iconurl.
     */
    private void initSocialData() {
        String iconurl = "";
        String nickname = "";
        String gender = "";

        try {
            iconurl = getIntent().getStringExtra("iconurl");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            nickname = getIntent().getStringExtra("name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            gender = getIntent().getStringExtra("gender");
        } catch (Exception e) {
            e.printStackTrace();
        }
        iconurl = StringUtil.checkStringNull(iconurl);
        nickname = StringUtil.checkStringNull(nickname);
        gender = StringUtil.checkStringNull(gender);
        map.put("gender", gender);
        map.put("name", nickname);
        map.put("iconurl", iconurl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 8990 changes the country; a cancelled chooser keeps the
        // previous code.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 8990) {
                    input_country = data.getStringExtra("country_no");
                    tv_country_no.setText("+" + input_country + " | ");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so none reaches a destroyed activity, then stops the timer and
        // closes the one-key screen.
        handler.removeCallbacksAndMessages(null);
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        ChuangLanUtils.get().closeClActivity();
    }

    /**
     * Both cases show the server message whatever the status, and act further only on status 0.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case 2114: //短信验证码
                JSONObject temp_object1 = (JSONObject) msg.obj;
                int temp_status1 = temp_object1.getInteger("status");
                ToastUtils.toastShort(temp_object1.getString("message"));
                if (temp_status1 == 0) {
                    // The countdown starts only after the server accepts the send, so a failed
                    // send lets the user try again at once.
                    mCountDownTimerUtils.start();
                }
                break;
            case 2115: //默认登录接口
                JSONObject temp_object2 = (JSONObject) msg.obj;
                int temp_status2 = temp_object2.getInteger("status");
                ToastUtils.toastShort(temp_object2.getString("message"));
                if (temp_status2 == 0) {
                    // Saves the "data" object with the profile map and login_type, then closes the
                    // screen. A non-zero status keeps the form open for another try.
                    LXUtils.lxLogin_storage(this, temp_object2.getJSONObject("data"), map, login_type);
                    finish();
                }
                break;
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread building the activity.
     * The weak reference lets the activity be collected, and a message arriving after that is
     * dropped.
     */
    private static class UIHndler extends Handler {

        WeakReference<BindMobileActivity> activityRef;

        public UIHndler(BindMobileActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final BindMobileActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
