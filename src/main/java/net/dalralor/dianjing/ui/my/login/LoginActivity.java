/*
 * Drives the login screen, which offers a phone number and captcha form, a carrier one-key login
 * page opened through ChuangLanUtils, and QQ, WeChat and Weibo sign-in through the UMeng share
 * SDK. Each path ends in an LxRequest call that is given the weak-referenced UIHndler. Its replies
 * arrive as Messages that handler(Message) turns into a stored session via
 * LXUtils.lxLogin_storage, a jump to BindMobileActivity, or a toast of the server message. The
 * social callbacks keep their tokens and profile map in fields so that a later reply can forward
 * them to the bind screen. A version check started from onCreate leads either to a forced-update
 * dialog, whose permission retries are counted across onResume calls, or to the location
 * permission flow that feeds AMap positioning.
 */
package net.dalralor.dianjing.ui.my.login;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.Map;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.ActivityContainer;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogForceLogout;
import net.dalralor.dianjing.dialog.DialogUpdata;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.setup.EnvironmentActivity;
import net.dalralor.dianjing.ui.start.MainActivity;
import net.dalralor.dianjing.utils.ChuangLanUtils;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.CountDownTimerUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.MatcherUtils;
import net.dalralor.dianjing.utils.PermissionSetUtil;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements AMapLocationListener {
    @BindView(R.id.btn_login_wx)
    ImageButton btn_login_wx;
    @BindView(R.id.btn_login_qq)
    ImageButton btn_login_qq;
    @BindView(R.id.btn_login_wb)
    ImageButton btn_login_wb;
    @BindView(R.id.btn_left)
    ImageButton btn_left;
    @BindView(R.id.tv_country_no)
    TextView tv_country_no;
    @BindView(R.id.ed_phone_number)
    EditText ed_mobile_number;
    @BindView(R.id.ed_captcha_password)
    EditText ed_captcha_password;
    @BindView(R.id.tv_countdown)
    TextView tv_countdown;
    @BindView(R.id.tv_environment)
    TextView tv_environment;
    @BindView(R.id.ll_action_bar)
    LinearLayout ll_action_bar;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.im_read)
    ImageView im_read;
    @BindView(R.id.btn_login_mobile)
    ImageButton btn_login_mobile;
    /**
     * Static, so one dialog instance outlives this activity and is shared by later ones;
     * showUpdateDialog only builds a new one after dismissDialog has reset this to null.
     */
    private static DialogUpdata dialogUpdata;

    /**
     * The WeChat, Weibo and QQ credentials from the latest authorization are kept here because the
     * server reply arrives later in handler(Message), which copies them into the
     * BindMobileActivity intent.
     */
    private String wx_accessToken = "";
    private String wx_openid = "";
    private String wx_union_id = "";
    private String wb_token = "";
    private String wb_uid = "";
    private String QQ_token;

    /**
     * The "data" object of a successful version reply; onResume reads its is_upgrade flag on every
     * resume, so keeping it non-null keeps the forced-update checks running.
     */
    private JSONObject object_data_update;

    /**
     * Counts how many times the update permission was still missing or sent to settings; onResume
     * exits the app once it passes its limit.
     */
    private int force_count = 0;
    /**
     * Set when the permission helper reports onToGranted; onResume consumes it once, so one return
     * from that detour counts as one retry.
     */
    private boolean onToGranted = false;
    /**
     * Profile map from the last social authorization, with a "platform" key added; the captcha
     * login clears it so that a phone login stores no social profile.
     */
    private Map<String, String> map_data_cur;
    private CountDownTimerUtils mCountDownTimerUtils = null;
    /**
     * Country calling code sent with the captcha and login requests; it defaults to 86 and is
     * replaced by CountryChooseActivity's result.
     */
    private String input_country = "86";
    private String input_mobile = "";
    private String input_captcha = "";
    /**
     * Agreement checkbox state; the captcha login and all three social buttons refuse to start
     * while it is false.
     */
    private boolean is_read = false;
    /**
     * Taken from the launching intent's "loginType" extra and passed on to session storage and the
     * bind screen; goHome only acts when it equals "logout".
     */
    private String login_type = "";
    /**
     * Token delivered by the one-key login page, sent as cl_token when loginRequest is called with
     * "cl".
     */
    private String cl_token = "";

    /**
     * Sets up the screen, clears any stored dalralor_token so no earlier session remains, and
     * opens the one-key login page straight away through LoginQuick(true).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.setWhiteStatus(this);
        LxRequest.getInstance().firstOpenApp(this);
        SharedPreferencesUtil.setPrefString(this,"dalralor_token","");
        // The visitor flag set here decides later whether Back and the one-key page's back action
        // return home or stay on the login screen.
        if (TouristUtils.isCanVisitor()) {  //游客
            TouristUtils.get().setVisitor(1);
        } else {
            TouristUtils.get().setVisitor(0);
        }
        // The global flag is cleared after the request so that the version check runs once per
        // flag raise, not on every recreation of this screen.
        if (Constants.IS_RE_SHOW_UPDATE_LOGIN) {
            checkVersionRequest();
            Constants.IS_RE_SHOW_UPDATE_LOGIN = false;
        }
        login_type = LXUtils.getIntentString(getIntent(), "loginType");
        mCountDownTimerUtils = new CountDownTimerUtils(tv_countdown);
        ViewUtils.setEdSelect(ed_mobile_number);
        // Hides the bottom social-login row while the soft keyboard is open so it doesn't crowd
        // the input fields, and shows it again on close.
        SoftKeyBoardListener.get().setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                ll_bottom.setVisibility(View.GONE);
            }

            @Override
            public void keyBoardHide(int height) {
                ll_bottom.setVisibility(View.VISIBLE);
            }
        });
        // These two distinct literals never compare equal, so the else branch is the one that runs
        // and the environment switch stays hidden; both branches clear the captcha field.
        if ("dianjing".equals("dianjing_t")) {
            tv_environment.setVisibility(View.VISIBLE);
            ed_captcha_password.setText("");
        } else {
            tv_environment.setVisibility(View.GONE);
            ed_captcha_password.setText("");
        }
        setRead();
        LoginQuick(true);
        // Shows the prefix as "+86 | " with the default code; onActivityResult rewrites it in the
        // same format.
        tv_country_no.setText("+" + input_country + " | ");
        // Only visitors see the action bar with its back button; a logged-out user gets it
        // INVISIBLE, which keeps its space in the layout.
        if (TouristUtils.get().isVisitor) {
            ll_action_bar.setVisibility(View.VISIBLE);
        } else {
            ll_action_bar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each global flag is reset before it is acted on, so returning to this screen does not show
     * the forced-logout dialog or repeat the banned logout.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (Constants.IS_LOGIN_BY_OTHER) {
            Constants.IS_LOGIN_BY_OTHER = false;
            new DialogForceLogout(this).show();
        }
        if (Constants.IS_LOGIN_BY_BANED) {
            Constants.IS_LOGIN_BY_BANED = false;
            LXUtils.lxLogout(this, "");
        }
    }

    /**
     * Removing pending messages stops late network replies from reaching handler(Message) after
     * the screen is gone, and the countdown and one-key page are closed with it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        ChuangLanUtils.get().closeClActivity();
    }

    /**
     * Shared onClick target for the screen's views; a fast repeat click is dropped before any
     * branch runs.
     */
    public void click(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_country_no:
                // Request code 8989 is the one onActivityResult checks to read the chosen
                // "country_no".
                startActivityForResult(new Intent(this, CountryChooseActivity.class), 8989);
                break;
            case R.id.btn_login_qq:
                if (!is_read) {
                    ToastUtils.toastShort("请勾选同意《用户协议》和《隐私条款》");
                    return;
                }
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.btn_login_wx:
                if (!is_read) {
                    ToastUtils.toastShort("请勾选同意《用户协议》和《隐私条款》");
                    return;
                }
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.btn_login_wb:
                if (!is_read) {
                    ToastUtils.toastShort("请勾选同意《用户协议》和《隐私条款》");
                    return;
                }
                // Weibo is the only platform checked for an installed client up front; WeChat and
                // QQ failures are reported afterwards in authListener.onError.
                if (!UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.SINA)) {
                    ToastUtils.toastShort("请安装微博客户端再进行登录");
                    return;
                }
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
                break;
            case R.id.btn_left:
                goHome();
                finish();
                break;
            case R.id.btn_login:
                if (!is_read) {
                    ToastUtils.toastShort("请勾选同意《用户协议》和《隐私条款》");
                    return;
                }
                // Clearing the social profile makes a successful captcha login store no
                // third-party name or avatar.
                map_data_cur = null;
                loginRequest("");
                break;
            case R.id.btn_login_mobile:
                // On top of the fast-click guard, this needs at least 1000 ms since the previous
                // call before the one-key page may be reopened.
                if (ClickUtils.isInterval(1000)) {
                    return;
                }
                LoginQuick(false);
                break;
            case R.id.tv_countdown:
                // The captcha is only requested when the trimmed number passes
                // MatcherUtils.checkMobilePhone; nothing is shown here for an invalid number.
                input_mobile = ed_mobile_number.getText().toString().trim();
                if (MatcherUtils.checkMobilePhone(input_mobile)) {
                    LxRequest.sendCaptcha(this, handler, 5, input_country, input_mobile, "login", "");
                }
                break;
            case R.id.tv_environment:
                openActivity(EnvironmentActivity.class);
                break;
            case R.id.im_read:
                is_read = !is_read;
                setRead();
                break;
            case R.id.tv_login_yhxy:
                LXUtils.goH5(this, "用户协议", WebUrl.H5_USER_PROTOCOL, -1);
                break;
            case R.id.tv_login_ys:
                LXUtils.goH5(this, "隐私条款", WebUrl.H5_USER_DISCLAIMER, -1);
                break;
        }
    }

    /**
     * Mirrors is_read in the checkbox image; onCreate calls it once so the box starts unchecked.
     */
    private void setRead() {
        if (is_read) {
            im_read.setImageResource(R.drawable.ic_checked_red);
        } else {
            im_read.setImageResource(R.drawable.ic_check_not);
        }
    }

    /**
     * Opens the carrier one-key login page, with isQuick true from onCreate and false from the
     * phone button, and is skipped entirely on an emulator. The theme config has to be set on
     * OneKeyLoginManager before the page is opened.
     */
    private void LoginQuick(boolean isQuick) {
        if (LXUtils.isAndroidSimulator(this)) {
            return;
        }
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ChuangLanUtils.get().getCJLoginConfig(this), null);
        ChuangLanUtils.get().openClActivity(isQuick, "login", new ChuangLanUtils.OnGetClTokenListener() {
            // For a visitor, backing out of the one-key page leaves the login screen too, after
            // goHome; for anyone else only the one-key page closes and the manual form stays
            // visible.
            @Override
            public void goBack() {
                if (TouristUtils.get().isVisitor) {
                    ChuangLanUtils.get().closeClActivity();
                    if (TouristUtils.get().isVisitor) {
                        goHome();
                    }
                    finish();
                } else {
                    ChuangLanUtils.get().closeClActivity();
                }
            }

            @Override
            public void getSuccess(String token) {
                cl_token = token;
                loginRequest("cl");
            }
        });
    }

    /**
     * Requests location permissions only when location services are on; otherwise it opens the
     * system location settings with code 9999, and onActivityResult repeats the permission request
     * when the user comes back.
     */
    private void mulPermission() {
        if (LXUtils.isLocationServicesAvailable(getApplicationContext())) {
            LXUtils.mulPermission(ActivityContainer.getInstance().getTop(), new PermissionSetUtil.OnInterfaceListener() {
                @Override
                public void onGranted() {
                    // Starts AMap positioning with this activity as the listener, so fixes arrive
                    // in onLocationChanged.
                    LXUtils.startLocaion(getApplicationContext(), LoginActivity.this);
                }

                @Override
                public void onToGranted() {

                }

                @Override
                public void onUnGranted() {

                }
            });
        } else {
            startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), 9999);
        }
    }

    /**
     * Stores a successful fix as "latitude,longitude" under the "location" preference, for example
     * "30.25,120.16"; a non-zero error code is only logged and the stored value is kept.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            if (aMapLocation.getErrorCode() == 0) {
                String aldLocation = aMapLocation.getLatitude() + "," + aMapLocation.getLongitude();
                Logs.e("纬度,精度 ----- " + aldLocation);
                SharedPreferencesUtil.setPrefString(this, "location", aldLocation);
                Logs.e("纬度 ----- " + aMapLocation.getLatitude());
                Logs.e("经度 ----- " + aMapLocation.getLongitude());
            } else {
                Logs.e("location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
            }

        }
    }

    /**
     * Asks for the update permission before showing the dialog. A refusal wipes "system_info" and
     * exits the whole app, and a trip to the settings is only flagged so that onResume can retry.
     */
    private void checkUpdateDialog(final JSONObject object) {
        PermissionSetUtil.applyPermissionUpdate(this, new PermissionSetUtil.OnInterfaceListener() {
            @Override
            public void onGranted() {
                showUpdateDialog(object);
            }

            @Override
            public void onUnGranted() {
                SharedPreferencesUtil.setPrefString(mContext, "system_info", "");
                ActivityContainer.getInstance().exit();
            }

            @Override
            public void onToGranted() {
                onToGranted = true;
            }
        });
    }

    /**
     * Reuses the static dialog if one exists and never shows it on a finishing activity, which
     * would fail to attach its window.
     */
    private void showUpdateDialog(JSONObject object) {
        if (dialogUpdata == null) {
            dialogUpdata = new DialogUpdata(LXUtils.getParent(this), object);
        }
        if (dialogUpdata != null && !isFinishing()) {
            dialogUpdata.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_dengluye");
        MobclickAgent.onResume(this);
        // Forced update only (is_upgrade == 1). With the permission still missing, resumes 1 to 3
        // show the dialog again and the 4th exits. After a settings trip with the permission
        // granted, counts 1 and 2 re-run checkUpdateDialog and 3 exits.
        if (object_data_update != null) {
            // getInteger returns an Integer, so unboxing here needs is_upgrade to be present in
            // the reply.
            int updata_flag = object_data_update.getInteger("is_upgrade");
            if (updata_flag == 1) {
                if (!PermissionSetUtil.checkPermissionUpdate(this)) {
                    force_count++;
                    if (force_count > 3) {
                        SharedPreferencesUtil.setPrefString(mContext, "system_info", "");
                        ActivityContainer.getInstance().exit();
                    } else {
                        showUpdateDialog(object_data_update);
                    }
                } else {
                    if (onToGranted) {
                        onToGranted = false;
                        force_count++;
                        if (force_count >= 3) {
                            SharedPreferencesUtil.setPrefString(mContext, "system_info", "");
                            ActivityContainer.getInstance().exit();
                        } else {
                            checkUpdateDialog(object_data_update);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_dengluye");
        MobclickAgent.onPause(this);
    }

    /**
     * Sends the installed versionName and routes the reply to handler(Message); a JSON error is
     * only logged, and the request is then sent without the version.
     */
    public void checkVersionRequest() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("version", getCurrentVersionName());
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.SUNDRY_HOME_VERSION, object, handler, 4, false, "");
    }

    /**
     * Builds the login body: "cl" sends the one-key token, and any other value reads the phone and
     * captcha fields. An empty captcha stops here with a toast, but only after a visitor has
     * already left the room. Platform and device id are always added.
     */
    public void loginRequest(String str) {
        if (TouristUtils.get().isVisitor) {
            LxRequest.leaveRoom(this);
        }
        org.json.JSONObject object = new org.json.JSONObject();
        if (!"cl".equals(str)) {
            input_mobile = ed_mobile_number.getText().toString().trim();
            input_captcha = ed_captcha_password.getText().toString().trim();
            // Only the captcha is checked for emptiness here; the number is sent as typed,
            // trimmed.
            if (StringUtil.isNull(input_captcha)) {
                ToastUtils.toastShort("请输入验证码");
                return;
            }
            try {
                object.put("passport", input_mobile);
                object.put("captcha", input_captcha);
                object.put("country", input_country);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                object.put("cl_token", cl_token);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            object.put("platform", "android");
            object.put("device_id", LXUtils.getAndroidId(this));
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_AUTH_LOGIN, object, handler, 6, true, "");
    }

    public void finishMySelf() {
        finish();
    }

    /**
     * Any event is still forwarded to onFloatEvent, including the close event that finishes this
     * screen.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("event_bus_close_login")) {
            finish();
        }
        onFloatEvent(event);
    }

    /**
     * Dispatches network replies by message.what and reads "status" from each fastjson object: 0
     * stores the session, 10001 opens BindMobileActivity where a case handles it, and anything
     * else toasts the server "message".
     */
    private void handler(Message message) {
        switch (message.what) {
            case 2115:
                JSONObject object_weixin = (JSONObject) message.obj;
                // Status 10001 here opens the bind screen with socialite_type "qq" and the saved
                // QQ token; the other credentials are sent as empty strings.
                if (object_weixin.getInteger("status") == 0) {
                    LXUtils.lxLogin_storage(this, object_weixin.getJSONObject("data"), map_data_cur, login_type);
                } else if (object_weixin.getInteger("status") == 10001) {
                    ToastUtils.toastShort(object_weixin.getString("message"));
                    Intent intent = new Intent(this, BindMobileActivity.class);
                    intent.putExtra("socialite_type", "qq");
                    intent.putExtra("qq_access_token", QQ_token);
                    intent.putExtra("wx_access_token", "");
                    intent.putExtra("wx_open_id", "");
                    intent.putExtra("wx_union_id", "");
                    intent.putExtra("wb_token", "");
                    intent.putExtra("wb_uid", "");
                    intent.putExtra("loginType", login_type);
                    // Profile extras are only added when a social authorization filled
                    // map_data_cur; after a captcha login it is null and they are left out.
                    if (map_data_cur != null) {
                        String iconurl = "";
                        try {
                            iconurl = map_data_cur.get("iconurl");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        StringUtil.checkStringNull(iconurl);
                        intent.putExtra("iconurl", iconurl);
                        intent.putExtra("name", map_data_cur.get("name"));
                        intent.putExtra("gender", map_data_cur.get("gender"));
                    }
                    startActivity(intent);
                } else {
                    ToastUtils.toastShort(object_weixin.getString("message"));
                }
                break;
            case 2116:
                JSONObject object_qq = (JSONObject) message.obj;
                if (object_qq.getInteger("status") == 0) {
                    LXUtils.lxLogin_storage(this, object_qq.getJSONObject("data"), map_data_cur, login_type);
                } else if (object_qq.getInteger("status") == 10001) {
                    ToastUtils.toastShort(object_qq.getString("message"));
                    Intent intent = new Intent(this, BindMobileActivity.class);
                    // Status 10001 here opens the bind screen with socialite_type "weixin" and the
                    // saved WeChat access token, openid and union id.
                    intent.putExtra("socialite_type", "weixin");
                    intent.putExtra("qq_access_token", "");
                    intent.putExtra("wx_access_token", wx_accessToken);
                    intent.putExtra("wx_open_id", wx_openid);
                    intent.putExtra("wx_union_id", wx_union_id);
                    intent.putExtra("wb_token", "");
                    intent.putExtra("wb_uid", "");
                    intent.putExtra("loginType", login_type);
                    if (map_data_cur != null) {
                        intent.putExtra("iconurl", map_data_cur.get("iconurl"));
                        intent.putExtra("name", map_data_cur.get("name"));
                        intent.putExtra("gender", map_data_cur.get("gender"));
                    }
                    startActivity(intent);
                } else {
                    ToastUtils.toastShort(object_qq.getString("message"));
                }
                break;
            case 2118:
                JSONObject object1 = (JSONObject) message.obj;
                // The countdown only starts on status 0, so a failed send leaves the resend label
                // clickable; the server message is toasted either way.
                int status = object1.getInteger("status");
                ToastUtils.toastShort(object1.getString("message"));
                if (status == 0) {
                    mCountDownTimerUtils.start();
                }
                break;
            case 2120:
                JSONObject object_weibo = (JSONObject) message.obj;
                if (object_weibo.getInteger("status") == 0) {
                    LXUtils.lxLogin_storage(this, object_weibo.getJSONObject("data"), map_data_cur, login_type);
                } else if (object_weibo.getInteger("status") == 10001) {
                    ToastUtils.toastShort(object_weibo.getString("message"));
                    Intent intent = new Intent(this, BindMobileActivity.class);
                    // Weibo binding passes the saved access token and uid, with the other
                    // platforms' fields empty.
                    intent.putExtra("socialite_type", "weibo");
                    intent.putExtra("qq_access_token", "");
                    intent.putExtra("wx_access_token", "");
                    intent.putExtra("wx_open_id", "");
                    intent.putExtra("wx_union_id", "");
                    intent.putExtra("wb_token", wb_token);
                    intent.putExtra("wb_uid", wb_uid);
                    intent.putExtra("loginType", login_type);
                    if (map_data_cur != null) {
                        intent.putExtra("iconurl", map_data_cur.get("iconurl"));
                        intent.putExtra("name", map_data_cur.get("name"));
                        intent.putExtra("gender", map_data_cur.get("gender"));
                    }
                    startActivity(intent);
                } else {
                    ToastUtils.toastShort(object_weibo.getString("message"));
                }
                break;
            case 2119:
                JSONObject object3 = (JSONObject) message.obj;
                if (object3.getInteger("status") == 0) {
                    // No social profile is stored for this reply; on failure the one-key page is
                    // closed, leaving the manual form.
                    LXUtils.lxLogin_storage(this, object3.getJSONObject("data"), null, login_type);
                } else {
                    ToastUtils.toastShort(object3.getString("message"));
                    ChuangLanUtils.get().closeClActivity();
                }
                break;
            case 2117:
                JSONObject object4 = (JSONObject) message.obj;
                int status4 = object4.getInteger("status");
                if (status4 == 0) {
                    // A successful version reply is kept for onResume's forced-update checks; a
                    // failed one moves straight on to the location permission flow.
                    object_data_update = object4.getJSONObject("data");
                    checkUpdateDialog(object_data_update);
                } else {
                    mulPermission();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIn) {
        super.onActivityResult(requestCode, resultCode, dataIn);
        /** pass the result on to the UMeng share SDK **/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, dataIn);
        // Code 8989 only counts with RESULT_OK; code 9999 repeats the permission request whatever
        // the settings screen returned.
        if (resultCode == RESULT_OK && requestCode == 8989) {
            input_country = dataIn.getStringExtra("country_no");
            tv_country_no.setText("+" + input_country + " | ");
        } else if (requestCode == 9999) {
            LXUtils.mulPermission(ActivityContainer.getInstance().getTop(), new PermissionSetUtil.OnInterfaceListener() {
                @Override
                public void onGranted() {
                    LXUtils.startLocaion(getApplicationContext(), LoginActivity.this);
                }

                @Override
                public void onToGranted() {

                }

                @Override
                public void onUnGranted() {

                }
            });
        }
    }

    /**
     * Receives the UMeng authorization results for all three social buttons and turns a successful
     * one into a login_socialite request whose reply goes to handler(Message).
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d("tag", "开始第三方登录");
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A callback without user data is dropped, and no request is sent.
            if (data == null) {
                return;
            }
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                // The "platform" key is added to the SDK's map before it is kept, so later storage
                // can tell where the profile came from.
                data.put("platform", "weixin");
                map_data_cur = data;
                wx_accessToken = data.get("accessToken");
                wx_openid = data.get("openid");
                wx_union_id = data.get("uid");
                // WeChat needs both accessToken and openid; the "uid" entry is sent as the union
                // id and may be empty.
                if (StringUtil.isNotNull(wx_accessToken) && StringUtil.isNotNull(wx_openid)) {
                    if (TouristUtils.get().isVisitor) {
                        LxRequest.leaveRoom(LoginActivity.this);
                    }
                    // Visitors leave the room before the social login. The trailing 3 here, 2 for
                    // QQ and 7 for Weibo are the request codes handed to LxRequest along with the
                    // handler.
                    LxRequest.getInstance().login_socialite(LoginActivity.this, handler, "weixin", "login", "", "", "", "", "", wx_openid, wx_accessToken, wx_union_id, "", "", "", 3, true);
                } else {
                    ToastUtils.toastShort("请重新授权");
                }
            } else if (platform.equals(SHARE_MEDIA.QQ)) {
                data.put("platform", "qq");
                map_data_cur = data;
                QQ_token = data.get("accessToken");
                if (StringUtil.isNotNull(QQ_token)) {
                    if (TouristUtils.get().isVisitor) {
                        LxRequest.leaveRoom(LoginActivity.this);
                    }
                    LxRequest.getInstance().login_socialite(LoginActivity.this, handler, "qq", "login", "", "", "", QQ_token, "", "", "", "", "", "", "", 2, true);
                } else {
                    ToastUtils.toastShort("请重新授权");
                }
            } else if (platform.equals(SHARE_MEDIA.SINA)) {
                Log.d("tag", "data =" + data.keySet());
                data.put("platform", "weibo");
                map_data_cur = data;
                wb_token = data.get("accessToken");
                wb_uid = data.get("uid");
                if (StringUtil.isNotNull(wb_token)) {
                    if (TouristUtils.get().isVisitor) {
                        LxRequest.leaveRoom(LoginActivity.this);
                    }
                    LxRequest.getInstance().login_socialite(LoginActivity.this, handler, "weibo", "login", "", "", "", "", "", "", "", "", wb_token, wb_uid, "", 7, true);
                } else {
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
            // For WeChat and QQ only an error message containing "2008" is shown as a missing-app
            // hint, and other errors stay silent; Weibo errors always toast.
            if (platform.equals(SHARE_MEDIA.WEIXIN) || platform.equals(SHARE_MEDIA.QQ)) {
                if (t.getMessage().contains("2008")) {
                    ToastUtils.toastShort("没有安装应用,请安装后重试");
                }
            } else {
                ToastUtils.toastShort("授权失败");
                Log.d("tag", "授权失败:" + t.getMessage());
            }
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Only WeChat and QQ cancellations produce a toast; a Weibo cancel passes silently.
            if (platform.equals(SHARE_MEDIA.WEIXIN) || platform.equals(SHARE_MEDIA.QQ)) {
                ToastUtils.toastShort("取消授权");
            }
        }

    };

    //---------------------------------------以下为双击退出----------------------------------------
    private long firstTime;
    /**
     * secondTime holds the previous Back press, starting at 0, and spaceTime the gap between two
     * presses in milliseconds.
     */
    private long secondTime;
    private long spaceTime;

    /**
     * The simple-name check limits this to LoginActivity itself, so a subclass falls through to
     * the default Back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String current = getClass().getSimpleName();
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0) && current.equals("LoginActivity")) {
            // A visitor's Back goes home and closes the screen instead of asking for a second
            // press.
            if (TouristUtils.get().isVisitor) {
                goHome();
                finish();
                return true;
            } else {
                // First press at t=10000 ms: the gap to 0 is over 2000, so the hint is shown and
                // the key is not consumed. A second press at 11500 gives a gap of 1500, which
                // exits every activity in the container.
                firstTime = System.currentTimeMillis();
                spaceTime = firstTime - secondTime;
                secondTime = firstTime;
                if (spaceTime > 2000) {
                    ToastUtils.toastLong(this, "点击第二次退出");
                    return false;
                } else {
                    ActivityContainer.getInstance().exit();
                }
            }
        }
        // Only a non-repeated Back reaches this fade transition; the visitor path has already
        // returned.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only when launched with loginType "logout" does it post the logout refresh and reopen
     * MainActivity on its home tab; in every other case it does nothing, and callers still finish
     * this screen.
     */
    private void goHome() {
        if (login_type.equals("logout")) {
            EventBus.getDefault().post(new IEvent("event_bus_logout_refresh",null));
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("type", "go_home");
            startActivity(intent);
        }
    }

    /**
     * Falls back to "1.0.0" when the package lookup fails, so the version request always carries a
     * value.
     */
    public String getCurrentVersionName() {
        String currentVersionName = "1.0.0";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return currentVersionName;
    }

    /**
     * Lets code outside this activity reach the shared update dialog.
     */
    public static DialogUpdata getDialog() {
        return dialogUpdata;
    }

    /**
     * Drops the shared dialog reference so that the next showUpdateDialog builds a fresh one.
     */
    public static void dismissDialog() {
        dialogUpdata = null;
    }

    /**
     * Holds the activity only weakly, so queued network replies do not keep a destroyed screen in
     * memory; a message that arrives after the activity has been collected is ignored.
     */
    private static class UIHndler extends Handler {
        WeakReference<LoginActivity> activityRef;

        public UIHndler(LoginActivity activity) {
            activityRef = new WeakReference<LoginActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Created during instance initialization, before onCreate, so every request sent from this
     * activity can target it.
     */
    private Handler handler = new UIHndler(this);
}
