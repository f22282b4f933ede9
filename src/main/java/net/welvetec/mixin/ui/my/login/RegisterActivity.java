/*
 * Collects a new user's gender and optional invite code, sends them to the registration endpoint,
 * and on success stores the returned profile and token, logs into IM and moves to the main screen.
 * The gender may be preset from the launching intent by initSocialData. The invite code may be
 * prefilled from install attribution data or from a code kept in shared preferences under
 * "invite_code". Registration runs as two chained requests: the register call, then a push-id
 * upload sent from its success branch, and only the second reply opens MainActivity and finishes.
 * Both replies come back through a Handler that holds the activity weakly and is cleared in
 * onDestroy.
 */
package net.welvetec.mixin.ui.my.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.ishumei.smantifraud.SmAntiFraud;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.IMUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.iv_head_man)
    ImageView iv_head_man;
    @BindView(R.id.iv_head_woman)
    ImageView iv_head_woman;
    @BindView(R.id.iv_register_sex_man)
    ImageView iv_register_sex_man;
    @BindView(R.id.iv_register_sex_female)
    ImageView iv_register_sex_female;

    @BindView(R.id.tv_register_sex_man)
    TextView tv_register_sex_man;
    @BindView(R.id.tv_register_sex_female)
    TextView tv_register_sex_female;
    @BindView(R.id.tv_invite)
    TextView tv_invite;
    @BindView(R.id.ll_invitecode)
    LinearLayout ll_invitecode;

    /**
     * Declared as a TextView although it holds the typed invite code; checkInviteView writes it
     * and the register click reads it when no wake-up code is set.
     */
    @BindView(R.id.ed_register_invitecode)
    TextView ed_register_invitecode;

    /**
     * Data object of the last successful registration reply, read for ids, tokens and flags.
     */
    private JSONObject object_register;
    /**
     * Holds "male", "female" or empty; empty makes the register button stop with a toast.
     */
    private String input_sex = "";//male,female
    /**
     * Sent as invite_code in the register request; it is set from the wake-up code or from the
     * typed field just before sending.
     */
    private String input_invite_code = "";
    /**
     * Code taken from install data or preferences; when non-empty it replaces whatever is typed,
     * but it is checked again with LXUtils.checkInviteCode at click time.
     */
    private String invite_code_wake_up = "";
    /**
     * Read from the intent extra "loginType"; the value "finish" makes a successful registration
     * post the close-login event, and the value is also carried in the refresh event.
     */
    private String login_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initView();
        initSocialData();

        login_type = LXUtils.getIntentString(getIntent(),"loginType");

    }

    private void initView() {
        setActionBarTitle("");

        // Asks OpenInstall for install parameters; installAdapter handles the reply and may fill
        // in the invite code.
        OpenInstall.getInstall(installAdapter);

    }


    /**
     * Chooses the invite code to prefill. When LXUtils.checkInviteCode returns true, the stored
     * preference code is used in both branches, even if install data carries a new one. Otherwise
     * an install code is adopted unless it equals LXUtils.readInviteCode, and an adopted code is
     * saved with the current time. Example: install data {"invite_code":"A1"}, checkInviteCode
     * false and readInviteCode returning something else gives invite_code_wake_up "A1" and stores
     * {"time":now,"invite_code":"A1"}.
     */
    AppInstallAdapter installAdapter = new AppInstallAdapter() {
        @Override
        public void onInstall(AppData appData) {
            appData.getChannel();
            String bindData = appData.getData();
            String invitecode_install = "";
            // bindData is parsed only when non-empty; a missing invite_code key leaves
            // invitecode_install empty.
            if(StringUtil.isNotNull(bindData)){
                JSONObject jsonObject = JSONObject.parseObject(bindData);
                invitecode_install = JsonUtils.getJsonString(jsonObject,"invite_code");
            }

            // No install code: use the stored code if the check passes, otherwise clear the
            // prefill.
            if(StringUtil.isNull(invitecode_install)){
                if(LXUtils.checkInviteCode(weak.get())){
                    //未过期
                    String invite_code_json = SharedPreferencesUtil.getPrefString(weak.get(),"invite_code","");
                    if(StringUtil.isNotNull(invite_code_json)){
                        JSONObject jsonObject = JsonUtils.parseJsonObject(invite_code_json);
                        invite_code_wake_up = JsonUtils.getJsonString(jsonObject,"invite_code");
                    }else{
                        invite_code_wake_up = "";
                    }
                    checkInviteView(invite_code_wake_up);
                }else{
                    invite_code_wake_up = "";
                    checkInviteView(invite_code_wake_up);
                }
            }else{
                //有新邀请码
                if(LXUtils.checkInviteCode(weak.get())){
                    //未过期
                    String invite_code_json = SharedPreferencesUtil.getPrefString(weak.get(),"invite_code","");
                    if(StringUtil.isNotNull(invite_code_json)){
                        JSONObject jsonObject = JsonUtils.parseJsonObject(invite_code_json);
                        invite_code_wake_up = JsonUtils.getJsonString(jsonObject,"invite_code");
                    }else{
                        invite_code_wake_up = "";
                    }
                    checkInviteView(invite_code_wake_up);
                }else if(invitecode_install.equals(LXUtils.readInviteCode(weak.get()))){
                    invite_code_wake_up = "";
                    checkInviteView(invite_code_wake_up);
                }else{
                    invite_code_wake_up = invitecode_install;
                    checkInviteView(invite_code_wake_up);
                    // Saved in the same JSON shape that the branches above parse back from the
                    // "invite_code" preference, with the adoption time alongside the code.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("time",System.currentTimeMillis());
                    jsonObject.put("invite_code",invite_code_wake_up);
                    SharedPreferencesUtil.setPrefString(weak.get(),"invite_code",jsonObject.toString());
                }
            }
        }
    };

    /**
     * A non-empty code is copied into input_invite_code, and the manual entry row is hidden behind
     * the tv_invite link. An empty code only hides the row and leaves tv_invite as it was.
     */
    private void checkInviteView(String invite_code){

        ed_register_invitecode.setText(invite_code);

        if(StringUtil.isNotNull(invite_code)){
            input_invite_code = invite_code;
            ll_invitecode.setVisibility(View.GONE);
            tv_invite.setVisibility(View.VISIBLE);
        }else{
            ll_invitecode.setVisibility(View.GONE);
        }
    }

    /**
     * Handles taps on the sex options, the invite link and the register button; any other view id
     * falls through and does nothing.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_invite:
                ll_invitecode.setVisibility(View.VISIBLE);
                tv_invite.setVisibility(View.GONE);
                break;
            case R.id.ll_register_man:
                input_sex = "male";
                setSex();
                break;
            case R.id.ll_register_female:
                input_sex = "female";
                setSex();
                break;
            case R.id.btn_register:
                // Taps that ClickUtils judges too fast are ignored, so a double tap does not send
                // two register requests.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                //选择性别
                if(StringUtil.isNull(input_sex)){
                    ToastUtils.toastShort("请选择性别");
                    return;
                }

                //选择 网络邀请码 或者 唤醒
                if(StringUtil.isNull(invite_code_wake_up)){
                    //网络邀请码
                    input_invite_code = ed_register_invitecode.getText().toString().trim();
                    registerRequest("");
                }else{
                    //唤醒
                    if(LXUtils.checkInviteCode(weak.get())){
                        //未过期
                        input_invite_code = invite_code_wake_up;
                        registerRequest("");
                    }else{

                        ToastUtils.toastShort("您的邀请码已过期");
                        invite_code_wake_up = "";
                        checkInviteView(invite_code_wake_up);
                    }
                }



                break;
        }

    }


    /**
     * Maps the "gender" extra to the internal values: "男" becomes "male", "女" becomes "female".
     * Anything else, including a missing extra, becomes empty, so no option is preselected.
     */
    private void initSocialData() {
        try {
            Intent intent = getIntent();
            input_sex = intent.getStringExtra("gender");
        } catch (Exception e) {
            e.printStackTrace();
        }
        input_sex = StringUtil.checkStringNull(input_sex);
        if("男".equals(input_sex)){
            input_sex = "male";
        }else if("女".equals(input_sex)){
            input_sex = "female";
        }else{
            input_sex = "";
        }
        setSex();
    }

    /**
     * Repaints both options from input_sex. The chosen side gets color_text_1 and the _s images,
     * and the other side gets color_text_3 and the _n images. An empty value shows both sides
     * unselected.
     */
    private void setSex() {
        if ("male".equals(input_sex)) {
            tv_register_sex_man.setTextColor(getResources().getColor(R.color.color_text_1));
            tv_register_sex_female.setTextColor(getResources().getColor(R.color.color_text_3));
            iv_head_man.setImageResource(R.mipmap.ic_register_avatar_male_s);
            iv_head_woman.setImageResource(R.mipmap.ic_register_avatar_female_n);
            iv_register_sex_man.setImageResource(R.mipmap.ic_register_sex_male_s);
            iv_register_sex_female.setImageResource(R.mipmap.ic_register_sex_female_n);
        } else if ("female".equals(input_sex)) {
            tv_register_sex_female.setTextColor(getResources().getColor(R.color.color_text_1));
            tv_register_sex_man.setTextColor(getResources().getColor(R.color.color_text_3));
            iv_head_man.setImageResource(R.mipmap.ic_register_avatar_male_n);
            iv_head_woman.setImageResource(R.mipmap.ic_register_avatar_female_s);
            iv_register_sex_man.setImageResource(R.mipmap.ic_register_sex_male_n);
            iv_register_sex_female.setImageResource(R.mipmap.ic_register_sex_female_s);
        }else{
            tv_register_sex_female.setTextColor(getResources().getColor(R.color.color_text_3));
            tv_register_sex_man.setTextColor(getResources().getColor(R.color.color_text_3));
            iv_head_man.setImageResource(R.mipmap.ic_register_avatar_male_n);
            iv_head_woman.setImageResource(R.mipmap.ic_register_avatar_female_n);
            iv_register_sex_man.setImageResource(R.mipmap.ic_register_sex_male_n);
            iv_register_sex_female.setImageResource(R.mipmap.ic_register_sex_female_n);
        }
    }

    //注册请求
    public void registerRequest(String register_type) {
        // The body carries sex, invite_code, the Android id, the action string and the anti-fraud
        // device id. A JSONException skips only the remaining fields, and the request is still
        // sent.
        String sky_net_device_id = SmAntiFraud.getDeviceId();
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("sex", input_sex);
            jsonObject.put("invite_code", input_invite_code);
            jsonObject.put("device_id", LXUtils.getAndroidId(weak.get()));
            jsonObject.put("action", register_type);
            jsonObject.put("sky_net_device_id", sky_net_device_id); //设备指纹

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent with tag 1; the reply is delivered to handler.
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_REGISTER, jsonObject, handler, 1, true, "");
    }


    /**
     * Dispatches request replies by msg.what. In the first branch a status of 0 means success; any
     * other status shows the server message and leaves the page open so the user can retry.
     */
    private void handler(Message msg) {

        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject jObject = (JSONObject) msg.obj;
                int register_status = jObject.getInteger("status");
                String register_message = jObject.getString("message");
                if (register_status == 0) {

                    // The data object supplies accid and the IM token for the login below, plus
                    // guide_room and account_id.
                    object_register = JsonUtils.getJsonObject(jObject, "data");
                    String accid = JsonUtils.getJsonString(object_register, "accid");
                    String netease_token = JsonUtils.getJsonString(object_register, "netease_token");

                    //是否显示房间
                    SharedPreferencesUtil.setPrefInt(weak.get(), "is_show_chatroom", JsonUtils.getJsonInteger(object_register, "guide_room"));

                    //保存个人信息
                    LxStorageUtils.saveUserInfo(weak.get(), object_register, false);
                    //保存token
                    LxStorageUtils.saveToken(weak.get(), object_register, false);
                    //登录im
                    IMUtils.login(weak.get(), true, accid, netease_token, null);
                    //关闭登录页面
                    if("finish".equals(login_type)){
                        // Posted only when the page was opened with loginType "finish"; the
                        // account id is turned into text for the event.
                        EventBus.getDefault().post(new IEvent("event_bus_close_login", "" + JsonUtils.getJsonInteger(object_register, "account_id")));
                    }


                    /*注册统计*/
                    OpenInstall.reportRegister();
                    /*注册统计*/
                    OpenInstall.reportEffectPoint("user-pam_reg",1L);

                    /*推送id上传服务器*/
                    org.json.JSONObject param = new org.json.JSONObject();
                    try {
                        param.put("push_id", LXUtils.getAliPushDeviceId(weak.get()));
                        param.put("device_type", "android");
                        param.put("device_id", LXUtils.getAndroidId(weak.get()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LxRequest.getInstance().request(weak.get(), WebUrl.USER_REGISTER_ALI_PUSH, param, handler, 2, false, "");

                } else {
                    ToastUtils.toastShort(register_message);
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                // This is the only branch that leaves the registration page: it posts the refresh
                // event with login_type, opens MainActivity, marks the user as new and finishes.
                EventBus.getDefault().post(new IEvent("event_bus_login_refresh",login_type));
                openActivity(MainActivity.class);
                //用于判断是否为新用户
                SharedPreferencesUtil.setPrefBoolean(RegisterActivity.this, "is_new_player", true);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing for analytics starts here and ends in onPause, so each visible stretch is
        // counted separately.
        MobclickAgent.onPageStart("page_zhuceziliaotianxieye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_zhuceziliaotianxieye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so handler() does not touch views after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Handler
     */
    private Handler handler = new UIHndler(this);

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive; messages that arrive after it is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<RegisterActivity> activityRef;

        public UIHndler(RegisterActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            RegisterActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }


}
