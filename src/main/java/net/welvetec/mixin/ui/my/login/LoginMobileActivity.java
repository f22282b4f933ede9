/*
 * First login step. The user enters a mobile number, can pick a country code from
 * CountryChooseActivity, and taps login to request a login code. When the send result has status
 * 0, it opens LoginCaptchaActivity with the number and country as extras. It also listens on
 * EventBus and closes itself on the close-login event. In test environments it shows a button that
 * opens the code page without sending anything.
 */
package net.welvetec.mixin.ui.my.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.MatcherUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class LoginMobileActivity extends BaseActivity {

    @BindView(R.id.ed_phone_number)EditText ed_mobile_number;
    @BindView(R.id.tv_country_no)TextView tv_country_no;
    @BindView(R.id.btn_login_skip)Button btn_login_skip;

    /**
     * Defaults to 86 and is shown as "+86 | "; only an OK result from the country picker replaces
     * it.
     */
    private String input_country = "86";
    private String input_mobile = "";

    /**
     * Same weak-reference handler as in LoginCaptchaActivity: a message for a collected activity
     * is dropped.
     */
    private Handler handler = new UIHndler(this);

    private static class UIHndler extends Handler {
        WeakReference<LoginMobileActivity> activityRef;
        public UIHndler(LoginMobileActivity activity) {
            activityRef = new WeakReference<LoginMobileActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginMobileActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_mobile);
        StatusBarUtil.setWhiteStatus(this);

        ViewUtils.setEdSelect(ed_mobile_number);
        tv_country_no.setText("+" + input_country + " | ");

        // The check avoids registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (LXUtils.isTestEnvironment()){
            btn_login_skip.setVisibility(View.VISIBLE);
        }else {
            btn_login_skip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEvent(IEvent event) {
        super.onEvent(event);
        // Closing does not stop processing, because the event is still passed to onFloatEvent and
        // onMatchEvent.
        if (event.getType().equals("event_close_login")){
            finish();
        }

        onFloatEvent(event);
        onMatchEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoftKeyBoardListener.get().release();
        // Clears all queued messages so a late send result cannot open the code page after this
        // one is gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        

    }

    public void click(View v) {
        if (ClickUtils.isFastClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_country_no:
                //获取国家码
                Intent intent = new Intent(this, CountryChooseActivity.class);
                // 8989 is the request code matched in onActivityResult.
                startActivityForResult(intent, 8989);
                break;
            case R.id.btn_login_skip:
                //跳过登录
                input_mobile =ed_mobile_number.getText().toString().trim();
                openActivityWithTwoExtras(LoginCaptchaActivity.class, "mobile", input_mobile, "country", input_country);
                break;
            case R.id.btn_login:
                // The trimmed number is kept in input_mobile so the send-result branch passes the
                // same number on. It is sent only if MatcherUtils.checkMobilePhone accepts it.
                input_mobile =ed_mobile_number.getText().toString().trim();
                if (MatcherUtils.checkMobilePhone(input_mobile)) {
                    LxRequest.getInstance().sendCaptcha(weak.get(), handler, 5, input_country, input_mobile, "login", "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_denglushoujihaoye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_denglushoujihaoye");
        MobclickAgent.onPause(this);
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS_FIVE: {
                //发送验证码
                com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = obj.getInteger("status");
                ToastUtils.toastShort(obj.getString("message"));
                // Only status 0 opens the code page; the server message is toasted either way.
                if (status == 0) {
                    //验证码发送成功
                    openActivityWithTwoExtras(LoginCaptchaActivity.class, "mobile", input_mobile, "country", input_country);
                }

                break;
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current country unchanged. For 8989 the new code is read
        // from the "country_no" extra and the label is redrawn.
        if(resultCode == RESULT_OK){
            switch (requestCode) {
                case 8989://获取国家号
                    input_country = data.getStringExtra("country_no");
                    tv_country_no.setText("+" + input_country + " | ");
                    break;

            }
        }

    }

}
