/*
 * Runs the login screen. Every login path waits until the agreement checkbox is ticked, then
 * either opens a one-key login page through ChuangLanUtils, goes to LoginMobileActivity, or asks
 * UMShareAPI to authorize WEIXIN, QQ or SINA, and authListener forwards the returned tokens to
 * LxRequest.login_socialite. Server replies come back through a static Handler that holds the
 * activity weakly and calls handler(Message), which stores the login through
 * LXUtils.lxLogin_storage or opens BindMobileActivity. When Constants.IS_RE_SHOW_UPDATE_LOGIN is
 * set, a version check also runs; its reply either starts an update-permission dialog, which
 * onResume re-checks with a counter that can exit the app, or asks for location permission and
 * saves the location fix. input_sex, login_type and the platform tokens are written by the auth
 * callback and read later by the reply handler, so the callback must run before the matching reply
 * arrives.
 */
package net.welvetec.mixin.ui.my.login;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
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

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.ActivityContainer;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogForceLogout;
import net.welvetec.mixin.dialog.DialogUpdata;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.setup.EnvironmentActivity;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.ChuangLanUtils;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.CountDownTimerUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.PermissionSetUtil;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class LoginActivity extends BaseActivity implements AMapLocationListener{

    /**
     * Static, so one update dialog outlives any single instance of this screen. showUpdateDialog
     * builds it only while the field is null, and only dismissDialog clears it, so getDialog hands
     * other code that same instance.
     */
    private static DialogUpdata dialogUpdata;

    @BindView(R.id.btn_login)
    TextView btn_login;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.tv_login_quick)
    TextView tv_login_quick;
    @BindView(R.id.tv_login_mobile)
    TextView tv_login_mobile;
    @BindView(R.id.btn_login_quick)
    ImageButton btn_login_quick;
    @BindView(R.id.btn_login_mobile)
    ImageButton btn_login_mobile;
    @BindView(R.id.btn_login_wx)
    ImageButton btn_login_wx;
    @BindView(R.id.btn_login_qq)
    ImageButton btn_login_qq;
    @BindView(R.id.btn_login_wb)
    ImageButton btn_login_wb;
    @BindView(R.id.tv_environment)
    TextView tv_environment;
    @BindView(R.id.ll_login_mx)
    LinearLayout ll_login_mx;
    @BindView(R.id.ll_login_hw)
    LinearLayout ll_login_hw;
    @BindView(R.id.im_read)
    ImageView im_read;

    /**
     * The platform credentials are set in authListener.onComplete and read back in
     * handler(Message) to fill the BindMobileActivity extras when the server answers 10001. Each
     * authorization on a platform overwrites that platform's fields.
     */
    private String wx_accessToken = "";
    private String wx_openid="";
    private String wx_union_id="";
    private String wb_token="";//微博
    private String wb_uid="";//微博
    /**
     * Unlike the other token fields this starts as null instead of empty; only the QQ branch of
     * onComplete assigns it.
     */
    private String QQ_token;//QQ
    /**
     * onResume increments this on each round where the update permission is still missing (exit
     * once it passes 3) or where the user came back from granting it (exit once it reaches 3).
     */
    private int force_count = 0;
    /**
     * Set by the onToGranted callback in checkUpdateDialog; onResume reads it once and resets it
     * to false before re-running the permission flow.
     */
    private boolean onToGranted = false;

    private CountDownTimerUtils mCountDownTimerUtils = null;

    /**
     * Agreement checkbox state, false on every new instance. Each login action in click stops with
     * a toast while this is false.
     */
    private boolean is_read = false;

    /**
     * Update payload kept from a version reply with status 0; onResume acts on it only when its
     * "is_upgrade" is 1.
     */
    private  JSONObject object_data_update;
    //登录方式-----------------------------------------------------------
    private String input_sex = "";
    /**
     * Read from the "loginType" intent extra. goHome compares it with "logout", and it is passed
     * on to lxLogin_storage and to BindMobileActivity.
     */
    private String login_type = "";
    /**
     * Set by the one-key SDK success callback just before loginRequest sends it.
     */
    private String cl_token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.setWhiteStatus(this);

        LxRequest.getInstance().firstOpenApp(weak.get());

        // Blanks the stored "dalralor_token" preference each time this screen is created.
        SharedPreferencesUtil.setPrefString(weak.get(),"dalralor_token","");

        // The flag is cleared right after the request, so the version check runs once each time
        // the flag is raised, not on every recreation of this screen.
        if (Constants.IS_RE_SHOW_UPDATE_LOGIN) {
            checkVersionRequest();
            Constants.IS_RE_SHOW_UPDATE_LOGIN = false;
        }

        login_type = LXUtils.getIntentString(getIntent(),"loginType");//注销用
        if (LXUtils.isTestEnvironment()){
            tv_environment.setVisibility(View.VISIBLE);
        }else {
            tv_environment.setVisibility(View.GONE);
        }

        // Both calls touch views, so they must come after setContentView. With is_read false at
        // this point the checkbox always starts unchecked.
        setRead();
        setLoginQuickStatus();

        //关闭首页
        EventBus.getDefault().post(new IEvent("event_close_main",""));

        // LXUtils.isMixin chooses which of the two login rows appears; exactly one is visible and
        // the other is GONE.
        if (LXUtils.isMixin()){
            ll_login_mx.setVisibility(View.VISIBLE);
            ll_login_hw.setVisibility(View.GONE);
        }else {
            ll_login_hw.setVisibility(View.VISIBLE);
            ll_login_mx.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Each flag is cleared before acting on it, so the force-logout dialog or the logout call
        // happens only on the first onStart after the flag was raised.
        if (Constants.IS_LOGIN_BY_OTHER){
            Constants.IS_LOGIN_BY_OTHER = false;
            openActivityWithAnim(DialogForceLogout.class, android.R.anim.fade_in);
        }
        if (Constants.IS_LOGIN_BY_BANED){
            Constants.IS_LOGIN_BY_BANED = false;
            LXUtils.lxLogout(weak.get(),"");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancle();
            mCountDownTimerUtils = null;
        }
        SoftKeyBoardListener.get().release();
        // Drops queued reply messages so no late server response reaches handler(Message) while
        // the activity is being torn down.
        handler.removeCallbacksAndMessages(null);

        // Also closes the one-key login page, which otherwise stays open after this screen is
        // gone.
        ChuangLanUtils.get().closeClActivity();
    }

    /**
     * Dispatches taps by view id. Taps that ClickUtils.isFastClick flags are dropped before any
     * branch runs, which keeps a double tap from starting two logins.
     */
    public void click(View view) {
        if (ClickUtils.isFastClick()){
            return;
        }
        switch (view.getId()){
            case R.id.tv_environment:
                openActivity(EnvironmentActivity.class);
                break;
            case R.id.btn_login:
                if (!is_read) {
                    ToastUtils.toastShort("请勾选同意《用户协议》和《隐私条款》");
                    return;
                }
                input_sex = "";
                // With fast login available the main button starts the one-key flow; otherwise it
                // leads to mobile-number entry, which matches the text set in setLoginQuickStatus.
                if (Constants.IS_CAN_FAST_LOGIN){
                    LoginQuick(false);
                }else {
                    openActivity(LoginMobileActivity.class);
                }
                break;
            case R.id.tv_country_no:
                startActivityForResult(new Intent(weak.get(),CountryChooseActivity.class),8989);
                break;
            case R.id.tv_login_quick:
            case R.id.btn_login_quick:
                if (!is_read) {
                    ToastUtils.toastShort("请勾选同意《用户协议》和《隐私条款》");
                    return;
                }
                // The toast does not end this branch: LoginQuick still runs afterwards, and its
                // goFail callback toasts again if the SDK then fails.
                if (!Constants.IS_CAN_FAST_LOGIN){
                    ToastUtils.toastShort("一键登录失败，您可以尝试其他方式登录");
                }
                //参数为是否需要跳转手机登录页面
                LoginQuick(false);
                break;
            case R.id.tv_login_mobile:
            case R.id.btn_login_mobile:
                if (!is_read) {
                    ToastUtils.toastShort("请勾选同意《用户协议》和《隐私条款》");
                    return;
                }
                openActivity(LoginMobileActivity.class);
                break;
            case R.id.btn_login_qq:
                if (!is_read) {
                    ToastUtils.toastShort("请勾选同意《用户协议》和《隐私条款》");
                    return;
                }
                UMShareAPI.get(weak.get()).getPlatformInfo(weak.get(), SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.btn_login_wx:
                if (!is_read) {
                    ToastUtils.toastShort("请勾选同意《用户协议》和《隐私条款》");
                    return;
                }
                UMShareAPI.get(weak.get()).getPlatformInfo(weak.get(), SHARE_MEDIA.WEIXIN, authListener);
                break;
            case R.id.btn_login_wb:
                if (!is_read) {
                    ToastUtils.toastShort("请勾选同意《用户协议》和《隐私条款》");
                    return;
                }
                // Only SINA checks that its client is installed before authorizing. For WEIXIN and
                // QQ a missing app shows up later in authListener.onError.
                boolean is_weibo = UMShareAPI.get(weak.get()).isInstall(weak.get(),SHARE_MEDIA.SINA);
                if (!is_weibo){
                    ToastUtils.toastShort("请安装微博客户端再进行登录");
                    return;
                }
                UMShareAPI.get(weak.get()).getPlatformInfo(weak.get(), SHARE_MEDIA.SINA, authListener);
                break;
            case R.id.im_read:
                // Toggling redraws the checkbox at once through setRead; the new value gates the
                // next login tap.
                is_read = !is_read;
                setRead();
                break;
            case R.id.tv_login_yhxy:
                LXUtils.goH5(weak.get(), "用户协议", WebUrl.H5_USER_PROTOCOL, -1);
                break;
            case R.id.tv_login_ys:
                LXUtils.goH5(weak.get(), "隐私条款", WebUrl.H5_USER_DISCLAIMER, -1);
                break;
        }
    }

    private void setRead(){
        if (is_read) {
            im_read.setImageResource(R.drawable.ic_checked_red);
        } else {
            im_read.setImageResource(R.drawable.ic_check_not);
        }
    }

    /**
     * Returns with no feedback when LXUtils.isAndroidSimulator reports an emulator. The theme
     * config is applied before openClActivity so the page opens with it.
     */
    private void LoginQuick(boolean openMobileOnFail){//参数为是否需要跳转手机登录页面
        if (LXUtils.isAndroidSimulator(weak.get())){
            return;
        }
        OneKeyLoginManager.getInstance().setAuthThemeConfig(ChuangLanUtils.get().getCJLoginConfig(weak.get()), null);
        //启动一键登录界面
        ChuangLanUtils.get().openClActivity(new ChuangLanUtils.OnGetClTokenListener() {
            @Override
            public void goBack() {
                ChuangLanUtils.get().closeClActivity();
            }

            @Override
            public void getSuccess(String clToken) {
                // The token must be in the field before loginRequest runs, because loginRequest
                // reads cl_token rather than taking a parameter.
                cl_token = clToken;
                loginRequest();
            }

            @Override
            public void goFail() {
                // Only with openMobileOnFail true does a failure also open LoginMobileActivity;
                // the toast shows either way.
                if (openMobileOnFail){
                    openActivity(LoginMobileActivity.class);
                }
                ToastUtils.toastShort("一键登录失败，您可以尝试其他方式登录");
            }
        });
    }

    /**
     * With IS_CAN_FAST_LOGIN true the main button shows the one-key text and the mobile icon and
     * label appear. With false the main button becomes mobile registration and the quick icon
     * appears, while the quick label tv_login_quick stays GONE in both cases.
     */
    private void setLoginQuickStatus(){
        if (Constants.IS_CAN_FAST_LOGIN){//有一键登录
            btn_login.setText("本机号码一键登录");
            btn_login_mobile.setVisibility(View.VISIBLE);
            tv_login_mobile.setVisibility(View.VISIBLE);

            btn_login_quick.setVisibility(View.GONE);
            tv_login_quick.setVisibility(View.GONE);
        }else {//无一键登录
            btn_login.setText("手机号注册/登录");

            btn_login_mobile.setVisibility(View.GONE);
            tv_login_mobile.setVisibility(View.GONE);

            btn_login_quick.setVisibility(View.VISIBLE);
            tv_login_quick.setVisibility(View.GONE);
        }
    }


    private void mulPermission() {
        // If location services are off, the user is sent to system location settings with request
        // code 9999, and onActivityResult runs the same permission request on return. Otherwise
        // permissions are requested now, and location starts only on grant; both refusal callbacks
        // do nothing.
        if (!LXUtils.isLocationServicesAvailable(weak.get())) {
            Intent intent = new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 9999);
        } else {
            LXUtils.mulPermission(ActivityContainer.getInstance().getTop(), new PermissionSetUtil.OnInterfaceListener() {
                @Override
                public void onGranted() {
                    LXUtils.startLocaion(weak.get(), LoginActivity.this);
                }

                @Override
                public void onUnGranted() {
                }

                @Override
                public void onToGranted() {
                }
            });
        }
    }

    /**
     * 在定位结束后，会调用此方法，amapLocation是返回的定位信息
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null fix is ignored, and only error code 0 is stored. Example: latitude 31.2 and
        // longitude 121.5 are saved under "location" as the text "31.2,121.5".
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                // 定位成功回调信息，设置相关消息
                String location_data = amapLocation.getLatitude() + "," + amapLocation.getLongitude();//获取纬度 获取经度
                SharedPreferencesUtil.setPrefString(weak.get(),"location",location_data);
            } else {
                //定位失败
                Logs.tag("location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * Three outcomes: on grant the dialog is shown; on refusal "system_info" is blanked and
     * ActivityContainer exits the app; onToGranted only sets the flag that onResume acts on later.
     */
    private void checkUpdateDialog(JSONObject updateData) {
        PermissionSetUtil.applyPermissionUpdate(weak.get(), new PermissionSetUtil.OnInterfaceListener() {
            @Override
            public void onGranted() {
                showUpdateDialog(updateData);
            }

            @Override
            public void onUnGranted() {
                //未授权的处理方案
                SharedPreferencesUtil.setPrefString(weak.get(),"system_info", "");
                ActivityContainer.getInstance().exit();
            }

            @Override
            public void onToGranted() {
                onToGranted = true;
            }
        });
    }

    /**
     * A payload passed here is ignored while an earlier dialog is still cached. The isFinishing
     * check keeps the dialog from showing over an activity that is closing, where Android rejects
     * the window.
     */
    private void showUpdateDialog(JSONObject object) {
        if (dialogUpdata == null){
            dialogUpdata = new DialogUpdata(LXUtils.getParent(weak.get()),object);
        }
        if (dialogUpdata != null && !isFinishing()){
            dialogUpdata.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and is paired with onPageEnd in onPause under the same page
        // name, so the two must stay in step.
        MobclickAgent.onPageStart("page_dengluye");
        MobclickAgent.onResume(this);
        // Example, permission still missing: the first three resumes raise force_count to 1, 2 and
        // 3 and show the dialog again, and the fourth exits. Permission granted after a settings
        // visit: the flag is consumed, and exit happens once the shared counter reaches 3;
        // otherwise checkUpdateDialog runs again.
        if (object_data_update != null && object_data_update.getInteger("is_upgrade") == 1){//是否更新版本 1 有新版本 0 无

            if (!PermissionSetUtil.checkPermissionUpdate(weak.get())) {
                force_count++;
                if (force_count > 3) {
                    SharedPreferencesUtil.setPrefString(weak.get(),"system_info", "");
                    ActivityContainer.getInstance().exit();
                }else{
                    showUpdateDialog(object_data_update);
                }
            } else {
                if (onToGranted){
                    onToGranted = false;
                    force_count++;
                    if (force_count >= 3) {
                        SharedPreferencesUtil.setPrefString(weak.get(),"system_info", "");
                        ActivityContainer.getInstance().exit();
                    }else {
                        checkUpdateDialog(object_data_update);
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
     * 检查版本号
     *
     */
    public void checkVersionRequest() {
        // Sends the installed versionName, or "1.0.0" if lookup fails. The reply reaches
        // handler(Message) tagged 4.
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            obj.put("version", getCurrentVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.SUNDRY_HOME_VERSION, obj, handler, 4, false,"");
    }

    /**
     * 免密登录
     *
     */
    public void loginRequest() {
        // The body carries the one-key token plus the fixed platform "android" and the device id
        // from LXUtils.getAndroidId. The reply is tagged 6.
        org.json.JSONObject obj = new org.json.JSONObject();
        try {
            obj.put("cl_token", cl_token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            obj.put("platform", "android");
            obj.put("device_id", LXUtils.getAndroidId(weak.get()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(weak.get(), WebUrl.USER_AUTH_LOGIN,obj ,handler,6,true,"");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(IEvent event) {
        // Either close event finishes this screen, but every event, closing or not, is still
        // passed on to onFloatEvent and onMatchEvent.
        if (event.getType().equals("event_bus_close_login")){//关闭登录页
            finish();
        }
        if (event.getType().equals("welcome_login_finish")){
            finish();
        }
        onFloatEvent(event);
        onMatchEvent(event);
    }

    /**
     * UI处理
     *
     */
    private void handler(Message message) {
        // Each branch casts message.obj to a fastjson JSONObject and reads "status": 0 stores the
        // login through lxLogin_storage. For third-party logins, 10001 opens BindMobileActivity
        // with only that platform's credential extras filled and the others empty. Any other
        // status toasts the server message.
        switch (message.what) {
            case Constants.WHAT_LOAD_SUCCESS_TWO://qq第三方登录
                JSONObject jsObj_2115 = (JSONObject) message.obj;
                if (jsObj_2115.getInteger("status")==0) {
                    JSONObject data2115 = jsObj_2115.getJSONObject("data");
                    LXUtils.lxLogin_storage(weak.get(),data2115,input_sex,login_type);

                } else if(jsObj_2115.getInteger("status")==10001) {
                    //跳转绑定手机号页面
                    ToastUtils.toastShort(jsObj_2115.getString("message"));
                    // Besides the QQ token, gender and loginType, every other credential extra is
                    // sent empty so BindMobileActivity can tell which platform to bind.
                    Intent intent_bindMobileActivity = new Intent(weak.get(), BindMobileActivity.class);
                    intent_bindMobileActivity.putExtra("socialite_type", "qq");
                    intent_bindMobileActivity.putExtra("qq_access_token", QQ_token);
                    intent_bindMobileActivity.putExtra("wx_access_token", "");
                    intent_bindMobileActivity.putExtra("wx_open_id", "");
                    intent_bindMobileActivity.putExtra("wx_union_id", "");

                    intent_bindMobileActivity.putExtra("wb_token", "");
                    intent_bindMobileActivity.putExtra("wb_uid", "");

                    intent_bindMobileActivity.putExtra("loginType", login_type);
                    intent_bindMobileActivity.putExtra("gender", input_sex);

                    startActivity(intent_bindMobileActivity);

                }else {
                    ToastUtils.toastShort(jsObj_2115.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_THREE://wx第三方登录
                JSONObject jsObj_2116 = (JSONObject) message.obj;
                if (jsObj_2116.getInteger("status")==0) {
                    JSONObject data2116 = jsObj_2116.getJSONObject("data");
                    LXUtils.lxLogin_storage(weak.get(),data2116,input_sex,login_type);
                }
                else if(jsObj_2116.getInteger("status")==10001) {
                    ToastUtils.toastShort(jsObj_2116.getString("message"));
                    //跳转绑定手机号页面
                    Intent intent_bindMobileActivity = new Intent(weak.get(), BindMobileActivity.class);

                    intent_bindMobileActivity.putExtra("socialite_type", "weixin");
                    intent_bindMobileActivity.putExtra("qq_access_token", "");
                    intent_bindMobileActivity.putExtra("wx_access_token", wx_accessToken);
                    intent_bindMobileActivity.putExtra("wx_open_id", wx_openid);
                    intent_bindMobileActivity.putExtra("wx_union_id", wx_union_id);

                    intent_bindMobileActivity.putExtra("wb_token", "");
                    intent_bindMobileActivity.putExtra("wb_uid", "");

                    intent_bindMobileActivity.putExtra("loginType", login_type);
                    intent_bindMobileActivity.putExtra("gender", input_sex);

                    startActivity(intent_bindMobileActivity);
                }else {
                    ToastUtils.toastShort(jsObj_2116.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FOUR://版本号
                JSONObject jsObj_2117 = (JSONObject) message.obj;
                // Status 0 keeps the payload for onResume and starts the update-permission flow.
                // Any other status asks for location permission instead, so location is requested
                // only when no update data came back.
                if (jsObj_2117.getInteger("status")==0) {
                    object_data_update = jsObj_2117.getJSONObject("data");
                    checkUpdateDialog(object_data_update);
                }else {
                    mulPermission();
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS_SIX://一键登录
                JSONObject jsObj_2119 = (JSONObject) message.obj;
                if (jsObj_2119.getInteger("status")==0) {
                    JSONObject info = jsObj_2119.getJSONObject("data");
                    // One-key login passes null gender because there is no third-party profile. On
                    // failure the one-key page is closed so the user lands back on this screen.
                    LXUtils.lxLogin_storage(weak.get(),info,null,login_type);

                }else {
                    ToastUtils.toastShort(jsObj_2119.getString("message"));
                    ChuangLanUtils.get().closeClActivity();
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_SEVEN://微博第三方登录
                JSONObject jsObj_2120 = (JSONObject) message.obj;
                if (jsObj_2120.getInteger("status")==0) {
                    JSONObject data2120 = jsObj_2120.getJSONObject("data");
                    LXUtils.lxLogin_storage(weak.get(),data2120,input_sex,login_type);
                }else if(jsObj_2120.getInteger("status")==10001) {
                    //跳转绑定手机号页面
                    ToastUtils.toastShort(jsObj_2120.getString("message"));
                    Intent intent_bindMobileActivity = new Intent(weak.get(), BindMobileActivity.class);
                    intent_bindMobileActivity.putExtra("socialite_type", "weibo");
                    intent_bindMobileActivity.putExtra("qq_access_token", "");
                    intent_bindMobileActivity.putExtra("wx_access_token", "");
                    intent_bindMobileActivity.putExtra("wx_open_id", "");
                    intent_bindMobileActivity.putExtra("wx_union_id", "");

                    intent_bindMobileActivity.putExtra("wb_token", wb_token);
                    intent_bindMobileActivity.putExtra("wb_uid", wb_uid);

                    intent_bindMobileActivity.putExtra("loginType", login_type);
                    intent_bindMobileActivity.putExtra("gender", input_sex);

                    startActivity(intent_bindMobileActivity);
                }else {
                    ToastUtils.toastShort(jsObj_2120.getString("message"));
                }
                break;
        }
    }
    /**
     * Holds the activity only weakly, so queued replies do not keep a destroyed activity alive. A
     * message that arrives after the activity has been collected is dropped.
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
     * This field initializer runs during construction, before onCreate, so the handler already
     * exists when onCreate starts the version request.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 微信：QQ或者微博  onActivityResult 方法都必须写
         */
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // 9999 is the code mulPermission uses when it opens location settings. On return,
        // permission is requested whatever resultCode is and whether or not services were switched
        // on.
        if (requestCode == 9999) {
            LXUtils.mulPermission(ActivityContainer.getInstance().getTop(), new PermissionSetUtil.OnInterfaceListener() {
                @Override
                public void onGranted() {
                    LXUtils.startLocaion(weak.get(), LoginActivity.this);
                }

                @Override
                public void onUnGranted() {

                }

                @Override
                public void onToGranted() {
                }
            });
        }
    }

    /**
     * 第三方登录相关回调
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Logs.tag("第三方登录onStart");

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Logs.tag("第三方登录onComplete platform= " + platform.toString());
            Logs.tag("第三方登录onComplete data= " + data.keySet().toString());

            // A null map ends the callback without sending any request.
            if (data == null) {
                return;
            }

            // Each branch tags the map with its platform name, records gender in input_sex and
            // saves the tokens in fields before calling login_socialite. The last number tags the
            // reply: 3 for weixin, 2 for qq, 7 for weibo.
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                data.put("platform", "weixin");
                input_sex = data.get("gender");
                wx_accessToken = data.get("accessToken");
                wx_openid=data.get("openid");
                wx_union_id = data.get("uid");
                // WEIXIN needs both accessToken and openid; uid is sent as the union id without a
                // check. QQ and SINA need only their token, and a missing token asks the user to
                // authorize again.
                if (StringUtil.isNotNull(wx_accessToken)&&StringUtil.isNotNull(wx_openid))
                    LxRequest.getInstance().login_socialite(weak.get(), handler, "weixin","login","","","","","",wx_openid,wx_accessToken,wx_union_id,"","","",3,true);

                else {
                    ToastUtils.toastShort("请重新授权");
                }
            } else if (platform.equals(SHARE_MEDIA.QQ)) {
                data.put("platform", "qq");
                input_sex = data.get("gender");
                QQ_token = data.get("accessToken");
                if (StringUtil.isNotNull(QQ_token))
                LxRequest.getInstance().login_socialite(weak.get(), handler, "qq","login","","","",QQ_token,"","","","","","","",2,true);

                else {
                    ToastUtils.toastShort("请重新授权");
                }
            } else if (platform.equals(SHARE_MEDIA.SINA)) {

                Logs.tag("data =" + data.keySet().toString());
                data.put("platform", "weibo");
                input_sex = data.get("gender");
                wb_token = data.get("accessToken");
                wb_uid=data.get("uid");
                if (StringUtil.isNotNull(wb_token))
                    LxRequest.getInstance().login_socialite(weak.get(), handler, "weibo","login","","","","","","","","",wb_token,wb_uid,"",7,true);
                else {
                    ToastUtils.toastShort("请重新授权");
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // For WEIXIN and QQ, only an error whose message contains "2008" shows the missing-app
            // toast, and other errors from them stay silent. Every other platform always gets a
            // failure toast and a log line.
            if (platform.equals(SHARE_MEDIA.WEIXIN)||platform.equals(SHARE_MEDIA.QQ)) {
                if (t.getMessage().contains("2008"))
                    ToastUtils.toastShort("没有安装应用,请安装后重试");
            } else {
                ToastUtils.toastShort("授权失败");
                Logs.tag("授权失败:"+t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform,int action) {
            // Cancellation is reported only for WEIXIN and QQ; a SINA cancel passes silently.
            if (platform.equals(SHARE_MEDIA.WEIXIN)||platform.equals(SHARE_MEDIA.QQ)) {
                ToastUtils.toastShort("取消授权");
                Logs.tag("取消授权");

            }
        }
    };

    /** 点击两次退出应用 **/
    private long firstTime = 0, secondTime = 0, spaceTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String activityClass = getClass().getSimpleName();
        // Handles only the first, non-repeated back press, and only when the runtime class is
        // exactly LoginActivity. Visitors go home instead. Otherwise secondTime holds the previous
        // press: the first press has secondTime 0, so spaceTime exceeds 2000, a toast shows and
        // false is returned. A second press 1500 ms later exits through ActivityContainer.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && activityClass.equals("LoginActivity")) {
            if (TouristUtils.get().isVisitor){
                // goHome opens MainActivity only when login_type is "logout", but finish runs for
                // every visitor.
                goHome();
                finish();
                return true;
            }
            firstTime = System.currentTimeMillis();
            spaceTime = firstTime - secondTime;
            secondTime = firstTime;
            if (spaceTime > 2000) {
                ToastUtils.toastLong(weak.get(), "点击第二次退出");
                return false;
            } else {
                ActivityContainer.getInstance().exit();
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Every first back press that reaches this point gets a fade transition before the
            // default handling.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goHome() {
        if (login_type.equals("logout")){
            EventBus.getDefault().post(new IEvent("event_bus_logout_refresh",null));
            Intent intent = new Intent(weak.get(), MainActivity.class);
            intent.putExtra("type","go_home");
            startActivity(intent);
        }
    }

    public String getCurrentVersionName() {
        // This default is returned only when the package lookup throws.
        String versionName = "1.0.0";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static DialogUpdata getDialog(){
        return dialogUpdata;
    }

    /**
     * Only drops the static reference so the next showUpdateDialog builds a new dialog with fresh
     * data; it does not dismiss the dialog on screen.
     */
    public static void dismissDialog(){
        dialogUpdata = null;
    }
}
