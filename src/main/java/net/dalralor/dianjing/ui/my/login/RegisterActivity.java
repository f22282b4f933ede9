/*
 * Collects a nickname, sex, optional avatar and invite code for a new account, sends them, and
 * finishes sign-in from the server's reply. Social-login extras prefill the form in onCreate. An
 * OpenInstall callback then decides whether the invite code comes from install data, from the code
 * stored under the "invite_code" preference, or from the user typing it. The register button
 * either sends the form at once or first uploads a picked and cropped avatar, and the upload reply
 * then sends the form. Network replies reach the activity through one weakly held Handler and are
 * dispatched on msg.what, while the input_* fields hold the state that registerRequest reads.
 */
package net.dalralor.dianjing.ui.my.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.ActivityNewGift;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.start.MainActivity;
import net.dalralor.dianjing.utils.CameraUtils;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.IMUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.photo.ClipImageActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.im_head)
    ImageView im_head;
    @BindView(R.id.ed_register_nickName)
    EditText ed_register_nickName;
    @BindView(R.id.tv_register_man)
    TextView tv_register_man;
    @BindView(R.id.tv_register_female)
    TextView tv_register_female;
    @BindView(R.id.ll_invitecode)
    LinearLayout ll_invitecode;
    @BindView(R.id.ed_register_invitecode)
    TextView ed_register_invitecode;
    @BindView(R.id.im_add)
    ImageView im_add;

    /**
     * Data object of the last successful registration reply. A later reply reads it again to
     * decide on the new-account gift, so it must be set before that reply is handled.
     */
    private JSONObject object_register;
    /**
     * Holds "male", "female" or empty. It is set by the gender extra or the sex buttons, and empty
     * blocks the register button.
     */
    private String input_sex = "";
    private String input_nickName = "";
    /**
     * Invite code actually sent. Every submit path reassigns it just before registerRequest, so a
     * value left by checkInviteView can be overwritten.
     */
    private String input_invite_code = "";
    /**
     * Local file path of a picked avatar. When it is non-empty the register button uploads it
     * first, and it is cleared once the upload returns a url.
     */
    private String input_head_path = "";
    /**
     * Remote avatar url sent as "avatar". It starts from the "iconurl" extra and is replaced by
     * the uploaded url.
     */
    private String input_head_url = "";
    /**
     * Invite code chosen by the install callback. When it is non-empty the invite row is hidden,
     * and submit paths use this code instead of the typed one while LXUtils.checkInviteCode
     * returns true.
     */
    private String invite_code_wake_up = "";
    /**
     * Value of the "loginType" extra. "finish" makes a successful registration post a close-login
     * event and end without opening MainActivity.
     */
    private String login_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initSocialData();//初始化社交账号
        login_type = LXUtils.getIntentString(getIntent(), "loginType");
    }

    private void initView() {
        setActionBarTitle("注册资料");
        // The result arrives later through installListener, so the invite row's visibility can
        // change after the screen is already shown.
        OpenInstall.getInstall(installListener);//检查拉起
    }

    /**
     * Picks the invite code. When LXUtils.checkInviteCode returns true, the code stored in the
     * "invite_code" preference is reused whether or not the install data carries one, or empty if
     * nothing is stored. When it returns false and there is no new code, the result is empty. When
     * it returns false and there is a new code, that code is dropped if it equals
     * LXUtils.readInviteCode; otherwise it is used and saved with the current time. Example:
     * install data {"invite_code":"A7"}, checkInviteCode false and a stored code "B2" give
     * invite_code_wake_up "A7", a hidden invite row and a new preference entry.
     */
    AppInstallAdapter installListener = new AppInstallAdapter() {
        @Override
        public void onInstall(AppData appData) {
            //获取渠道数据
            String channelCode = appData.getChannel();
            //获取自定义数据
            String bindData = appData.getData();
            Log.d("tag", "channelCode = " + channelCode + ", bindData = " + bindData);
            Log.d("tag", "getInstall : installData = " + appData.toString());
            String new_invite = "";
            // bindData is parsed as JSON only when it is non-empty, so install data without custom
            // data goes straight to the no-new-code branch.
            if (StringUtil.isNotNull(bindData)) {
                JSONObject object = JSONObject.parseObject(bindData);
                new_invite = JsonUtils.getJsonString(object, "invite_code");
            }
            if (StringUtil.isNull(new_invite)) {
                //没有新码，有老码
                if (LXUtils.checkInviteCode(RegisterActivity.this)) {
                    String last_invite = SharedPreferencesUtil.getPrefString(RegisterActivity.this,"invite_code","");
                    if (StringUtil.isNotNull(last_invite)) {
                        // The preference holds a JSON object with "time" and "invite_code", as
                        // written at the end of this listener; only the code is used here.
                        JSONObject object_last = JSON.parseObject(last_invite);
                        invite_code_wake_up = JsonUtils.getJsonString(object_last, "invite_code");
                    } else {
                        invite_code_wake_up = "";
                    }
                    Logs.e("没有新码 老码有效 = " + invite_code_wake_up);
                    checkInviteView(invite_code_wake_up);//检查是否显示邀请码
                } else {
                    //无新码，无老码
                    Logs.e("没有新码 老码无效");
                    invite_code_wake_up = "";
                    checkInviteView("");
                }
            } else {
                if (LXUtils.checkInviteCode(RegisterActivity.this)) {
                    //有新码，有老码，老码有效
                    String last_invite_json = SharedPreferencesUtil.getPrefString(RegisterActivity.this,"invite_code","");
                    if (StringUtil.isNotNull(last_invite_json)) {
                        JSONObject object_last = JSON.parseObject(last_invite_json);
                        invite_code_wake_up = JsonUtils.getJsonString(object_last, "invite_code");
                    } else {
                        invite_code_wake_up = "";
                    }
                    Logs.e("有新码 老码有效 = " + invite_code_wake_up);
                    checkInviteView(invite_code_wake_up);//检查是否显示邀请码
                } else {
                    String last_invite = LXUtils.readInviteCode(RegisterActivity.this);
                    if (new_invite.equals(last_invite)) {
                        //有新码，新码与老码相同，老码无效
                        invite_code_wake_up = "";
                        Logs.e("有新码 新码==老码 老码无效");
                        checkInviteView("");
                    } else {
                        //有新码，新码与老码不同，老码无效，更新老码
                        invite_code_wake_up = new_invite;
                        Logs.e("有新码 新码!=老码 老码无效 更新邀请码 = " + invite_code_wake_up);
                        checkInviteView(invite_code_wake_up);
                        //保存邀请码数据
                        JSONObject json_inviteCode = new JSONObject();
                        json_inviteCode.put("time",System.currentTimeMillis());
                        json_inviteCode.put("invite_code",new_invite);
                        SharedPreferencesUtil.setPrefString(RegisterActivity.this,"invite_code",json_inviteCode.toString());
                        Logs.e("失效，更新 json = " + json_inviteCode.toString());
                    }
                }
            }
        }
    };
    /**
     * Writes the code into the text view and hides the row when the code is non-empty, so a code
     * taken from install data cannot be edited. An empty code shows the row but leaves
     * input_invite_code as it was.
     */
    private void checkInviteView(String invite_code) {
        ed_register_invitecode.setText(invite_code);
        if (StringUtil.isNotNull(invite_code)) {
            input_invite_code = invite_code;
            ll_invitecode.setVisibility(View.GONE);
        } else {
            ll_invitecode.setVisibility(View.VISIBLE);
        }
    }

    public void click(final View v) {
        if (ClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.im_add:
                // The picked photos come back in onActivityResult under request code 1319.
                CameraUtils.getInstance().selectPic(this,1319);
                break;
            // Skipping sends action "skip" without checking nickname or sex and without uploading
            // a local avatar. It carries whatever input_nickName, input_sex and input_head_url
            // already hold, for example the social-login values. Unlike the register button, an
            // invalid install code here becomes an empty code instead of blocking the request.
            case R.id.tv_skip_register:
                if (StringUtil.isNull(invite_code_wake_up)) {
                    input_invite_code = ed_register_invitecode.getText().toString().trim();
                } else {
                    //判断邀请码是否有效
                    if (LXUtils.checkInviteCode(RegisterActivity.this)) {
                        input_invite_code = invite_code_wake_up;
                    } else {
                        input_invite_code = "";
                    }
                }
                registerRequest("skip");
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
                // The nickname is re-read from the field, so edits made after prefill are sent.
                // Sex must already be set by a button or by the gender extra.
                input_nickName = ed_register_nickName.getText().toString().trim();
                if (StringUtil.isNull(input_nickName)) {
                    ToastUtils.toastShort("请输入昵称");
                    return;
                } else if (StringUtil.isNull(input_sex)) {
                    ToastUtils.toastShort("请选择性别");
                    return;
                }
                // With a local avatar the form is not sent here; the upload reply runs the same
                // invite check and then calls registerRequest.
                if (StringUtil.isNotNull(input_head_path)) {
                    LxRequest.upLoadPic(mContext, handler, 3, input_head_path);
                } else {
                    if (StringUtil.isNull(invite_code_wake_up)) {
                        input_invite_code = ed_register_invitecode.getText().toString().trim();
                        registerRequest("");
                    } else {
                        //判断邀请码是否有效
                        if (LXUtils.checkInviteCode(RegisterActivity.this)) {
                            input_invite_code = invite_code_wake_up;
                            registerRequest("");
                        } else {
                            // An expired install code stops the submit and shows the invite row,
                            // so a code can be typed before the next tap.
                            ToastUtils.toastShort("您的邀请码已过期");
                            //邀请码失效
                            invite_code_wake_up = "";
                            checkInviteView("");
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or crops are ignored, and the input fields keep their values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 相册返回
                case 1319:
                    if (data != null) {
                        // The picker returns the selected paths under "SELECTED_PHOTOS", and only
                        // the first is used. The path is stored before cropping, so if the crop is
                        // cancelled the uncropped file is what the register button uploads.
                        ArrayList<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        input_head_path = list.get(0);
                        File f = new File(input_head_path);
                        Uri uri = Uri.fromFile(f);
                        gotoClipActivity(uri);//裁剪图片
                    }
                    break;
                // Crop result: the uri is turned into a file path, which replaces the picked path
                // and is drawn as the circle avatar.
                case 11011:
                    if (resultCode == RESULT_OK) {
                        Uri uri = data.getData();
                        if (uri == null) {
                            return;
                        }
                        //头像上传地址
                        input_head_path = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
                        LXUtils.setImageCircle(this,input_head_path,im_head);
                    }
            }
        }
    }
    /**
     * Starts ClipImageActivity with type 2 on the given uri, and its result returns under 11011. A
     * null uri does nothing.
     */
    public void gotoClipActivity(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", 2);
        intent.setData(uri);
        startActivityForResult(intent, 11011);
    }

    /**
     * Each extra is read in its own try, so one failure does not skip the others. Gender "男" maps
     * to "male", "女" maps to "female", and any other value maps to empty, so setSex then shows no
     * selection. The prefilled name also becomes input_nickName, which the skip path sends
     * unchanged.
     */
    private void initSocialData() {
        try {
            input_head_url = getIntent().getStringExtra("iconurl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            input_nickName = getIntent().getStringExtra("name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            input_sex = getIntent().getStringExtra("gender");
        } catch (Exception e) {
            e.printStackTrace();
        }
        input_head_url = StringUtil.checkStringNull(input_head_url);
        input_nickName = StringUtil.checkStringNull(input_nickName);
        input_sex = StringUtil.checkStringNull(input_sex);
        if ("男".equals(input_sex)) {
            input_sex = "male";
        } else if ("女".equals(input_sex)) {
            input_sex = "female";
        } else {
            input_sex = "";
        }
        setSex();
        if (StringUtil.isNotNull(input_head_url)) {
            LXUtils.setImageCircle(this,input_head_url,im_head);
        }
        ed_register_nickName.setText(input_nickName);
        try {
            ViewUtils.setEdSelect(ed_register_nickName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Highlights the chosen sex with the red background and the other with the neutral one; with
     * no sex both are neutral. The placeholder avatar is drawn only when there is neither a remote
     * url nor a local path, so switching sex never covers a chosen picture.
     */
    private void setSex() {
        if ("male".equals(input_sex)) {
            //头像没有，并且没有设置头像的时候，才使用默认图片
            if (StringUtil.isNull(input_head_url) && StringUtil.isNull(input_head_path)) {
                LXUtils.setImageCircle(this,R.mipmap.ic_register_man,im_head);
            }
            tv_register_man.setBackgroundResource(R.drawable.shape_bg_red_r25);
            tv_register_female.setBackgroundResource(R.drawable.shape_bg_color4_r25);
        } else if ("female".equals(input_sex)) {
            //头像没有，并且没有设置头像的时候，才使用默认图片
            if (StringUtil.isNull(input_head_url) && StringUtil.isNull(input_head_path)) {
                LXUtils.setImageCircle(this,R.mipmap.ic_register_female,im_head);
            }
            tv_register_female.setBackgroundResource(R.drawable.shape_bg_red_r25);
            tv_register_man.setBackgroundResource(R.drawable.shape_bg_color4_r25);
        } else {
            //头像没有，并且没有设置头像的时候，才使用默认图片
            if (StringUtil.isNull(input_head_url) && StringUtil.isNull(input_head_path)) {
                LXUtils.setImageCircle(this,R.mipmap.ic_register_man,im_head);
            }
            tv_register_female.setBackgroundResource(R.drawable.shape_bg_color4_r25);
            tv_register_man.setBackgroundResource(R.drawable.shape_bg_color4_r25);
        }
    }

    /**
     * Sends the current input_* fields plus the Android id. action is "skip" from the skip button
     * and empty otherwise. A failed put is only printed, so that field is missing from the body,
     * and the reply is posted to handler.
     */
    public void registerRequest(String action) {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("avatar", input_head_url);
            object.put("nickname", input_nickName);
            object.put("sex", input_sex);
            object.put("invite_code", input_invite_code);
            object.put("device_id", LXUtils.getAndroidId(this));
            object.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_PROFILE_REGISTER, object, handler, 1, true, "");
    }

    /**
     * One handler receives the replies of every request this screen makes; onDestroy removes its
     * pending messages.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Holds the activity weakly, so queued replies do not keep a closed activity alive; a message
     * that arrives after the activity is collected is dropped.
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

    private void handler(Message msg) {
        JSONObject object;
        switch (msg.what) {
            // On status 0 the data is kept in object_register and stored as user info and token
            // before IM login. Then a push-registration request with the push id and Android id is
            // sent to the same handler. Any other status shows the message, clears the install
            // code and shows the invite row.
            case 2114:
                object = (JSONObject) msg.obj;
                int status = object.getInteger("status");
                String message = object.getString("message");
                if (status == 0) {
                    object_register = object.getJSONObject("data");
                    String accid = "";
                    String netease_token = "";
                    // accid and token are read in a try, so a failure leaves them as empty strings
                    // and IMUtils.login is still called.
                    try {
                        accid = object_register.getString("accid");
                        netease_token = object_register.getString("netease_token");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //聊天室红点的显示
                    SharedPreferencesUtil.setPrefInt(this, "is_show_chatroom", object_register.getInteger("guide_room"));
                    LxStorageUtils.saveUserInfo(this, object_register, false);
                    LxStorageUtils.saveToken(this, object_register, false);
                    //网易IM登录
                    IMUtils.login(this, accid, netease_token, null);
                    //关闭登录
                    if ("finish".equals(login_type)) {
                        //广播Event容器信息
                        EventBus.getDefault().post(new IEvent("event_bus_close_login"
                                , JsonUtils.getJsonInteger(object_register, "account_id") + ""));
                    }
                    // Install attribution and the effect point are reported only after a
                    // successful registration.
                    OpenInstall.reportRegister();//上传注册数据
                    OpenInstall.reportEffectPoint("user-pam_reg", 1);//上传效果点数据
                    org.json.JSONObject jsonObject = new org.json.JSONObject();
                    try {
                        jsonObject.put("push_id", LXUtils.getAliPushDeviceId(this));
                        jsonObject.put("device_type", "android");
                        jsonObject.put("device_id", LXUtils.getAndroidId(this));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LxRequest.getInstance().request(this, WebUrl.USER_REGISTER_ALI_PUSH, jsonObject, handler, 2, false, "");
                } else {
                    ToastUtils.toastShort(message);
                    //邀请码失效
                    invite_code_wake_up = "";
                    checkInviteView("");
                }
                break;
            // Posts a login refresh event carrying login_type, then leaves the screen. With
            // login_type "finish", a new account's prizes open ActivityNewGift after a delay.
            // Otherwise the prizes are saved under "str_show_new_gift" and MainActivity is opened.
            // Both paths set the visitor state to 0 and finish.
            case 2115:
                //广播登录刷新
                EventBus.getDefault().post(new IEvent("event_bus_login_refresh", login_type));
                //关闭登录
                if ("finish".equals(login_type)) {
                    //新人有礼
                    if ("Y".equals(JsonUtils.getJsonString(object_register, "is_new_account"))) {
                        // The 100 ms delay is posted on a fresh Handler, not on the activity's
                        // handler, so the removal in onDestroy does not cancel it.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                openActivity(ActivityNewGift.class
                                        , "new_account_prizes"
                                        , JsonUtils.getJsonObject(object_register, "new_account_prizes").toString());
                            }
                        }, 100);
                    }
                    finish();
                } else {
                    //新人有礼
                    if ("Y".equals(JsonUtils.getJsonString(object_register, "is_new_account"))) {
                        SharedPreferencesUtil.setPrefString(this, "str_show_new_gift", JsonUtils.getJsonObject(object_register, "new_account_prizes").toString());
                    }
                    openActivity(MainActivity.class);
                }
                TouristUtils.get().setVisitor(0);
                finish();
                break;
            // Upload result. On status 0 the first url in data.url becomes the avatar, the local
            // path is cleared and registration is sent with the same invite code handling as the
            // register button. On failure only the message is shown, and the user has to tap again.
            case 2116:
                object = (JSONObject) msg.obj;
                int status_update_head = object.getInteger("status");
                if (status_update_head == 0) {
                    JSONObject jsonObject_data = object.getJSONObject("data");
                    input_head_url = jsonObject_data.getJSONArray("url").getString(0);
                    input_head_path = "";
                    if (StringUtil.isNull(invite_code_wake_up)) {
                        input_invite_code = ed_register_invitecode.getText().toString().trim();
                        registerRequest("");
                    } else if (LXUtils.checkInviteCode(RegisterActivity.this)) {
                        input_invite_code = invite_code_wake_up;
                        registerRequest("");
                    } else {
                        ToastUtils.toastShort("您的邀请码已过期");
                        //邀请码失效
                        invite_code_wake_up = "";
                        checkInviteView("");
                    }
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
        }
    }

    /**
     * The page name must match the onPageEnd call in onPause for MobclickAgent to pair the page
     * visit.
     */
    @Override
    protected void onResume() {
        super.onResume();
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
        // Drops queued replies so that none is handled after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
