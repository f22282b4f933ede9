/*
 * Runs the splash screen: it shows a stored or freshly fetched boot image with a skip countdown,
 * then sends the user to login or to the main screen. onCreate reads the cached system info and
 * splash settings, asks the network for new system info through the weak UIHndler, and schedules a
 * one-shot Timer for splash_time seconds. The timer task, the skip button and onResume all lead to
 * goNextActivity. The onPause and onClose flags hold back that jump while the user is on the ad
 * web page. Wake-up data from the attribution callbacks is kept in action, id and json_bind and
 * passed on to MainActivity.
 */
package net.welvetec.mixin.ui.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.login.LoginActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.utils.XTimerUtils;
import net.welvetec.mixin.widget.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {

    @BindView(R.id.im_splash) ImageView im_splash;
    @BindView(R.id.tv_timer) TextView tv_timer;
    private Timer timer = new Timer();
    private XTimerUtils mXTimerUtils = null;//倒计时按钮
    /**
     * Countdown length in seconds. It is 5 in test environments or when no splash is stored, and
     * otherwise the stored "time" value, which defaults to 5. It drives both the countdown label
     * and the timer delay, so 3 gives 3000 ms.
     */
    private int splash_time;
    private String title = "", link = "";
    /**
     * onPause records that the ad page was opened from the image. onClose records that the timer
     * ran out while that page was open, so onResume knows to navigate when the user comes back.
     */
    private boolean onPause = false, onClose = false;//打开网页时延后跳转
    /**
     * json_bind holds the parsed wake-up payload that is forwarded to MainActivity. object_system
     * is the system info used when opening customer support.
     */
    private JSONObject json_bind, object_system;
    /**
     * Stay "" and 0 unless wake-up data arrives before goNextActivity runs.
     */
    private String action = "";
    private int id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        StatusBarUtil.transparencyBar(weak.get());
        onPause = false;
        onClose = false;

        getScheme();
        // Cached system info is parsed at once, so object_system is usable before any network
        // reply. The refresh request runs only when the cache returned something other than the
        // "system_null" marker.
        String system_temp = LxStorageUtils.getSystemInfo(net.welvetec.mixin.ui.start.WelcomeActivity.this, "all", handler, 1);
        if (!"system_null".equals(system_temp)) {
            object_system = JSONObject.parseObject(system_temp);
            //请求最新的系统接口信息
            LxRequest.getInstance().getSystemInfoRequest(net.welvetec.mixin.ui.start.WelcomeActivity.this, handler, 1);
        }

        // These are the splash settings saved by an earlier launch's handler. A null, empty or
        // "{}" object falls back to 5 seconds and leaves im_splash unchanged.
        JSONObject splashObject = LxStorageUtils.getSplash(weak.get());
        if (LXUtils.isTestEnvironment()) {
            splash_time = 5;
        } else if (splashObject != null && !StringUtil.isNull(splashObject.toString()) && !"{}".equals(splashObject.toString())) {
            String bootPicture = JsonUtils.getJsonString(splashObject, "android");
            splash_time = JsonUtils.getJsonInteger(splashObject, "time", 5);
            title = JsonUtils.getJsonString(splashObject, "android_link_title");
            link = JsonUtils.getJsonString(splashObject, "android_link");
            String splash_path = JsonUtils.getJsonString(splashObject, "path");
            // The image URL is loaded when a local copy path exists or a URL is present; otherwise
            // im_splash stays as it is.
            if (PicUtils.isExists(splash_path)) {
                LXUtils.setImage(weak.get(), LXUtils.convertUrl(bootPicture, LXApplication.getInstance().width, false), -1, im_splash);
            } else if (StringUtil.isNotNull(bootPicture)) {
                LXUtils.setImage(weak.get(), LXUtils.convertUrl(bootPicture, LXApplication.getInstance().width, false), -1, im_splash);
            }
        } else {
            splash_time = 5;
        }
        tv_timer.setText(splash_time + "跳过");
        // Counts down from splash_time * 1000 ms in 1000 ms steps, updating tv_timer.
        mXTimerUtils = new XTimerUtils(tv_timer, splash_time * 1000, 1000L);
        mXTimerUtils.start();
        // The wake-up callback fills action, id and json_bind through putAppData. The install
        // callback records the channel.
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
        OpenInstall.getInstall(installAdapter);

        parseIntent();
        initState();
        // An instance that is not the task root cancels the timer that initState just scheduled,
        // then finishes without navigating.
        if (!isTaskRoot()) {
            closeTimer();
            finish();
        } else if (!LXUtils.isAndroidSimulator(weak.get())) {
            Logs.socket("真机");
            try {
                OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                    @Override
                    public void getPhoneInfoStatus(int code, final String result) {
                        if (code == 1022) {
                            Constants.IS_CAN_FAST_LOGIN = true;
                        } else {
                            Constants.IS_CAN_FAST_LOGIN = false;
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Constants.IS_CAN_FAST_LOGIN = false;
            }
        } else {
            Constants.IS_CAN_FAST_LOGIN = false;
        }
    }

    /**
     * Receives the system info reply. Data is stored only for WHAT_LOAD_SUCCESS with status 0.
     * When an Android boot image URL is present, it is shown now and downloaded to splash.jpg, and
     * the download callback stores the local path for the next launch. Otherwise the stored path
     * is emptied.
     */
    private void handler(Message msg) {
        if (msg.what == Constants.WHAT_LOAD_SUCCESS) {
            final JSONObject object = (JSONObject) msg.obj;
            int code = object.getInteger("status");
            if (code == 0) {
                object_system = object.getJSONObject("data");
                LxStorageUtils.saveSystemInfo(net.welvetec.mixin.ui.start.WelcomeActivity.this, object_system);
                try {
                    final JSONObject bootPictureObject = JsonUtils.getJsonObject(object_system, "boot_picture");
                    String bootPicture = JsonUtils.getJsonString(bootPictureObject, "android");
                    if (StringUtil.isNotNull(bootPicture)) {
                        String path = PicUtils.getBaseDir(weak.get(), "Local") + "splash.jpg";
                        PicUtils.saveBmp2Local(weak.get(), path, bootPicture, new PicUtils.Callback() {
                            @Override
                            public void onCallback(Object uri) {
                                bootPictureObject.put("path", (String) uri);
                                LxStorageUtils.saveSplash(weak.get(), bootPictureObject);
                            }
                        });
                        LXUtils.setImage(weak.get(), LXUtils.convertUrl(bootPicture, LXApplication.getInstance().width, false), -1, im_splash);
                    } else {
                        bootPictureObject.put("path", "");
                        LxStorageUtils.saveSplash(weak.get(), bootPictureObject);
                    }
                    // This save happens before the download callback, so the "path" field is added
                    // only when that callback later saves the object again.
                    LxStorageUtils.saveSplash(weak.get(), bootPictureObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //统计页面
        MobclickAgent.onPageStart("page_qidongye");
        MobclickAgent.onResume(this);
        // Navigates only when the timer ran out during the ad page visit. Clearing onClose stops a
        // second navigation on later resumes, and resetting onPause lets a timer that has not
        // fired yet navigate directly.
        if (onPause && onClose) {//从网页返回并且已经超过了开屏页展示的时间
            onClose = false;
            closeTimer();
            goNextActivity();
        }
        onPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟页面埋点以及统计
        MobclickAgent.onPageEnd("page_qidongye");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        // Releases both timers and the attribution adapters so nothing keeps running or holding
        // this activity.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mXTimerUtils != null) {
            mXTimerUtils.cancel();
            mXTimerUtils = null;
        }
        wakeUpAdapter = null;
        installAdapter = null;
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // A "welcome_login_finish" event closes this screen; all other event types are ignored.
        switch (event.getType()) {
            case "welcome_login_finish":
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Tapping the image opens the web page only when a link is configured, and it sets onPause so
     * the timer defers navigation. Tapping skip cancels both timers and navigates at once.
     * isFastClick drops rapid repeat taps.
     */
    @OnClick({R.id.im_splash, R.id.ll_timer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_splash:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (StringUtil.isNull(link)) {
                    return;
                }
                onPause = true;
                goWebActivity();
                break;
            case R.id.ll_timer:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                closeTimer();
                goNextActivity();
                break;
        }
    }

    /**
     * Cancels the timers but keeps the references, so onDestroy can still reach and clear them.
     */
    private void closeTimer() {
        if (timer != null) {
            timer.cancel();
        }
        if (mXTimerUtils != null) {
            mXTimerUtils.cancel();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets parseIntent and the wake-up lookup see the new extras.
        setIntent(intent);
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
        OpenInstall.getInstall(installAdapter);
        parseIntent();
    }

    /**
     * A support-notification extra opens the customer-support chat using object_system. The intent
     * is then swapped for an empty one, so later calls do not open it again.
     */
    private void parseIntent() {
        if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            LXUtils.contactKf(object_system, weak.get(), "", "", "");
            setIntent(new Intent());
        }
    }

    /**
     * 安装获取data数据的adapter
     */
    AppInstallAdapter installAdapter = new AppInstallAdapter() {
        @Override
        public void onInstall(AppData data) {
            String channel = data.getChannel();
            TouristUtils.get().setChannel(channel);
        }
    };

    /**
     * 获取拉起data数据的adapter
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            String channel = appData.getChannel();//渠道值
            String data = appData.getData();//携带值
            putAppData(data);
        }
    };

    /**
     * A non-empty payload is parsed for action, id and invite_code. The invite code is saved and
     * the payload is broadcast as a "wakeUpAdapter" event. An empty payload clears the stored
     * invite code instead.
     */
    public void putAppData(String data) {
        if (StringUtil.isNotNull(data)) {
            json_bind = JSONObject.parseObject(data);
            action = JsonUtils.getJsonString(json_bind, "action");
            id = JsonUtils.getJsonInteger(json_bind, "id");
            String invite_code = JsonUtils.getJsonString(json_bind, "invite_code");
            LXUtils.saveInviteCode(weak.get(), invite_code);
            EventBus.getDefault().post(new IEvent("wakeUpAdapter", json_bind));
        } else {
            SharedPreferencesUtil.setPrefString(weak.get(), "invite_code", "");
        }
    }

    private void getScheme() {
    }

    /**
     * Schedules a one-shot task on the Timer's own thread after splash_time * 1000 ms. If the ad
     * page is not open, the task navigates; otherwise it sets onClose for onResume. Afterwards it
     * cancels the task and the timer.
     */
    private void initState() {
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!onPause) {
                        closeTimer();
                        goNextActivity();
                    } else {
                        onClose = true;
                    }
                    if (timer != null) {
                        timer.cancel();
                    }
                    cancel();
                }
            }, splash_time * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到下一个界面
     */
    public void goNextActivity() {
        // With no stored token the user goes to LoginActivity. Otherwise MainActivity receives
        // action, id as text, and json_bind as JSON text, or "" when there is none. finish keeps
        // Back from returning to the splash screen.
        if (StringUtil.isNull(SharedPreferencesUtil.getPrefString(weak.get(), "dalralor_token", ""))) {
            openActivity(net.welvetec.mixin.ui.my.login.LoginActivity.class);
        } else {
            openActivityWithThreeExtras(MainActivity.class, "action", action, "id", id + "", "json_bind", json_bind == null ? "" : json_bind.toString());
        }
        overridePendingTransition(R.anim.animal_scale_show, R.anim.animal_scale_dismiss);
        finish();
    }

    /**
     * 跳转到网页
     */
    public void goWebActivity() {
        openActivityWithTwoExtras(WebViewActivity.class, "title", title, "url", link);
    }

    /**
     * This static handler holds only a weak reference, so pending replies do not keep a destroyed
     * activity alive; messages that arrive after it is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<WelcomeActivity> activityRef;

        public UIHndler(WelcomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WelcomeActivity activity = activityRef.get();
            if (activity != null) activity.handler(msg);
        }
    }

    /**
     * Field initializers run before onCreate, so handler is already set when onCreate passes it to
     * the storage and request calls.
     */
    private Handler handler = new UIHndler(this);

}
