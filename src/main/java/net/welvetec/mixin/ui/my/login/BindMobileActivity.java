/*
 * First step of binding a phone number to a social login, fed with social tokens by intent. On
 * creation it opens the one-key bind page, and a token from that page goes straight to
 * login_socialite. Otherwise the user types a number, may pick a country and requests an SMS code,
 * and on success BindCaptchaActivity opens with the tokens forwarded. Replies come back through
 * the UIHndler into handler(Message). A successful one-key bind stores the login data and finishes
 * the screen.
 */
package net.welvetec.mixin.ui.my.login;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ChuangLanUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.MatcherUtils;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class BindMobileActivity extends BaseActivity {
    @BindView(R.id.tv_country_no)
    TextView tv_country_no;
    @BindView(R.id.ed_phone_number)
    EditText ed_phone_number;

    /**
     * Country calling code without the plus sign; it defaults to "86", is replaced by the chooser
     * result, and is sent with the code request and forwarded to BindCaptchaActivity.
     */
    private String input_country = "86";
    private String input_mobile = "";
    private String input_captcha = "";
    private String socialite_type = "";
    private String qq_access_token = "";
    private String wb_token = "";
    private String wb_uid = "";
    private String wx_access_token = "";
    private String wx_open_id = "";
    private String wx_union_id = "";
    private String login_type = "";
    private String input_sex = "";
    /**
     * Set only by the one-key success callback and never forwarded to BindCaptchaActivity.
     */
    private String cl_token = "";

    private Handler handler = new BindMobileActivity.UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_bind);
        initView();
        // The isRegistered check avoids a second register call, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        // Only the "event_close_login" type closes this screen; other types are left to
        // BaseActivity.onEvent.
        if (event.getType().equals("event_close_login")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // Closes the one-key page opened by LoginQuick so it does not outlive this activity.
        ChuangLanUtils.get().closeClActivity();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        socialite_type = LXUtils.getIntentString(getIntent(), "socialite_type");
        qq_access_token = LXUtils.getIntentString(getIntent(), "qq_access_token");
        wx_access_token = LXUtils.getIntentString(getIntent(), "wx_access_token");
        wx_open_id = LXUtils.getIntentString(getIntent(), "wx_open_id");
        wb_token = LXUtils.getIntentString(getIntent(), "wb_token");
        wx_union_id = LXUtils.getIntentString(getIntent(), "wx_union_id");
        wb_uid = LXUtils.getIntentString(getIntent(), "wb_uid");
        login_type = LXUtils.getIntentString(getIntent(), "loginType");
        input_sex = LXUtils.getIntentString(getIntent(), "gender");

        // Opens the one-key bind page as soon as the screen is created; the quick-bind button
        // makes the same call again.
        LoginQuick(true);
        tv_country_no.setText("+" + input_country + " | ");
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_bind_quick: //一键绑定
                LoginQuick(false);
                break;
            case R.id.tv_country_no: //选择国家
                Intent intent = new Intent(weak.get(), CountryChooseActivity.class);
                startActivityForResult(intent, 8990);
                break;
            case R.id.btn_sure: //发送短信
                // The trimmed number is saved before validation because handler(Message) later
                // forwards input_mobile to BindCaptchaActivity.
                input_mobile = ed_phone_number.getText().toString().trim();
                if (MatcherUtils.checkMobilePhone(input_mobile))
                    LxRequest.getInstance().sendCaptcha(weak.get(), handler, 1, input_country, input_mobile, "login", "");
                break;
            case R.id.btn_left:
                finish();
                break;
        }
    }

    private void LoginQuick(boolean auto) {
        // Returns at once when LXUtils reports an emulator, so neither the automatic call nor the
        // button opens the one-key page there.
        if (LXUtils.isAndroidSimulator(weak.get())) {
            return;
        }
        boolean bind = true;
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ChuangLanUtils.get().getCJBindConfig(weak.get()), null);
        // A token is sent with tag 2 and the bind flag, in the slot where BindCaptchaActivity
        // passes an empty string and with empty mobile, captcha and country. A failure only shows
        // a toast suggesting another way to bind. Backing out of the one-key page finishes this
        // activity too.
        ChuangLanUtils.get().openClActivity(new ChuangLanUtils.OnGetClTokenListener() {
            @Override
            public void getSuccess(String token) {
                cl_token = token;
                LxRequest.getInstance().login_socialite(BindMobileActivity.this.weak.get(), BindMobileActivity.this.handler, socialite_type
                        , "register", "", "", ""
                        , qq_access_token, "", wx_open_id
                        , wx_access_token, wx_union_id, wb_token, wb_uid
                        , cl_token, 2, bind);
            }

            @Override
            public void goFail() {
                ToastUtils.toastShort("一键绑定失败，您可以尝试其他方式绑定");
            }

            @Override
            public void goBack() {
                BindMobileActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 8990 updates the country; a returned "1" makes the label
        // "+1 | ", and a cancelled chooser keeps the previous code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 8990) {
                input_country = data.getStringExtra("country_no");
                tv_country_no.setText("+" + input_country + " | ");
            }
        }
    }

    private static class UIHndler extends Handler {
        WeakReference<BindMobileActivity> activityRef;

        public UIHndler(BindMobileActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BindMobileActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Both branches cast msg.obj to a JSONObject, always show its "message" and act only when
     * "status" is 0.
     */
    private void handler(Message msg) {
        JSONObject object;
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                object = (JSONObject) msg.obj;
                int _status = object.getInteger("status");
                ToastUtils.toastShort(object.getString("message"));
                if (_status == 0) {
                    // These extra keys must match the ones BindCaptchaActivity reads with
                    // LXUtils.getIntentString; this screen is not finished and stays underneath
                    // it.
                    Intent intent = new Intent(weak.get(), BindCaptchaActivity.class);
                    intent.putExtra("mobile", input_mobile);
                    intent.putExtra("country", input_country);

                    intent.putExtra("socialite_type", socialite_type);
                    intent.putExtra("qq_access_token", qq_access_token);
                    intent.putExtra("wx_access_token", wx_access_token);
                    intent.putExtra("wx_open_id", wx_open_id);
                    intent.putExtra("wx_union_id", wx_union_id);
                    intent.putExtra("wb_token", wb_token);
                    intent.putExtra("wb_uid", wb_uid);
                    intent.putExtra("loginType", login_type);
                    intent.putExtra("gender", input_sex);
                    startActivity(intent);
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO: //第三方登录
                object = (JSONObject) msg.obj;
                int status = object.getInteger("status");
                ToastUtils.toastShort(object.getString("message"));
                if (status == 0) {
                    JSONObject data = object.getJSONObject("data");
                    // Stores the returned data with the gender and login type from the intent,
                    // then closes this screen.
                    LXUtils.lxLogin_storage(weak.get(), data, input_sex, login_type);
                    finish();
                }
                break;
        }
    }
}
