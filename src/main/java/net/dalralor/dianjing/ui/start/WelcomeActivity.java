/*
 * Runs the launch splash. It draws an image and a countdown from the stored splash config, and
 * after splash_time seconds a Timer calls goNextActivity, which picks MainActivity or
 * LoginActivity from the visitor setting and the saved token. Tapping the skip area moves on at
 * once; tapping the image opens the configured link, and the onPause and onClose flags hold the
 * pending move until onResume. Install and wake-up callbacks fill the channel and the action, id
 * and json_bind values forwarded to MainActivity. An instance that is not the task root closes
 * immediately.
 */
package net.dalralor.dianjing.ui.start;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.ui.my.login.LoginActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.PicUtils;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.TouristUtils;
import net.dalralor.dianjing.utils.XTimerUtils;
import net.dalralor.dianjing.widget.WebViewActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 启动页
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Fires the single delayed move to the next screen; after cancel() it cannot be rescheduled,
     * and onDestroy sets it to null.
     */
    private Timer timer = new Timer();

    private XTimerUtils mXTimerUtils = null;
    private int splash_time;
    private String title = "";
    private String link = "";
    /**
     * Set when the user leaves for the link page and cleared in onResume; while it is true the
     * Timer does not navigate.
     */
    private boolean onPause = false;
    /**
     * Set by the Timer when it fired during the link visit, so onResume performs the pending
     * navigation.
     */
    private boolean onClose = false;
    private TextView tv_timer;
    private LinearLayout ll_timer;
    private ImageView im_splash;

    /**
     * Filled only by putAppData from wake-up data; without it, action and id keep their defaults
     * "" and 0.
     */
    private JSONObject json_bind;
    private String action = "";
    private int id = 0;

    AppInstallAdapter installAdapter = new AppInstallAdapter() {
        @Override
        public void onInstall(AppData appData) {
            //获取渠道数据
            String channelCode = appData.getChannel();
            // Install callbacks only record the channel; they never touch action, id or json_bind.
            TouristUtils.get().setChannel(channelCode);
        }

    };

    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            //获取渠道数据
            String channelCode = appData.getChannel();
            //获取绑定数据
            String bindData = appData.getData();
            // Wake-up hands its bind data to putAppData; the channel read above is not stored by
            // this callback.
            putAppData(bindData);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        StatusBarUtil.transparencyBar(this);

        onPause = false;
        onClose = false;

        getScheme();

        im_splash = findViewById(R.id.im_splash);
        ll_timer = findViewById(R.id.ll_timer);
        tv_timer = findViewById(R.id.tv_timer);

        JSONObject splash = LxStorageUtils.getSplash(this);
        // An absent, empty or "{}" config falls back to a 2-second splash with the bundled image.
        if (splash != null && !StringUtil.isNull(splash.toString())
                && !"{}".equals(splash.toString())) {
            String android = "";
            if (splash.containsKey("android")) {
                android = splash.getString("android");
            }
            if (splash.containsKey("time")) {
                splash_time = splash.getInteger("time");
            } else {
                // A missing time key gives 2 seconds, the same default as an absent config.
                splash_time = 2;
            }
            String path = "";
            if (splash.containsKey("path")) {
                path = splash.getString("path");
            }
            if (splash.containsKey("android_link_title")) {
                title = splash.getString("android_link_title");
            }
            if (splash.containsKey("android_link")) {
                link = splash.getString("android_link");
            }
            // A cached file at path and a non-empty android value both lead to the same loader
            // call with the android value; only when neither holds is the bundled start image set
            // directly.
            if (PicUtils.isExists(path)) {
                LXUtils.setImage(this, android, R.mipmap.ic_start, im_splash);
            } else if (StringUtil.isNotNull(android)) {
                LXUtils.setImage(this, android, R.mipmap.ic_start, im_splash);
            } else {
                im_splash.setImageResource(R.mipmap.ic_start);
            }
        } else {
            splash_time = 2;
            im_splash.setImageResource(R.mipmap.ic_start);
        }
        // Example: a time of 3 shows 跳过（3） and starts a 3000 ms countdown ticking every 1000 ms;
        // the Timer scheduled in initState uses the same 3000 ms.
        tv_timer.setText("跳过（" + splash_time + "）");

        //传入总时长,以及每次回调的时间间隔,然后开始倒计时
        mXTimerUtils = new XTimerUtils(tv_timer, splash_time * 1000,
                1000L);
        mXTimerUtils.start();
        ll_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Skipping cancels both the Timer and the countdown first, so the scheduled task
                // cannot navigate a second time.
                closeTimer();
                goNextActivity();
            }
        });
        im_splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Without a configured link a tap does nothing and the Timer keeps running.
                if (StringUtil.isNull(link)) {
                    return;
                }
                // Raised before opening the page, so a Timer that fires meanwhile only sets
                // onClose instead of navigating behind it.
                onPause = true;
                goWebActivity();
            }
        });

        // Wake-up data is read from the launch intent; onNewIntent repeats both calls for later
        // intents.
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
        OpenInstall.getInstall(installAdapter);

        // Runs before the task-root check, so a duplicate instance still reads its intent and
        // starts its Timer before it is closed below.
        parseIntent();
        initState();

        // When this instance is not the task root, the splash is skipped: the timers are cancelled
        // and it finishes without navigating or pre-fetching.
        if (!isTaskRoot()) {
            closeTimer();
            finish();
            return;
        }

        if (!LXUtils.isAndroidSimulator(this)) {
            Log.d("socket", "真机" );
            //预取号
            try {
                // The result callback is empty; the call only pre-fetches phone info, and any
                // exception it throws is printed and ignored.
                OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                    @Override
                    public void getPhoneInfoStatus(int code, String result) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void closeTimer() {
        // Null checks cover the state after onDestroy has released both timers.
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
        setIntent(intent);
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
        OpenInstall.getInstall(installAdapter);
        parseIntent();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // The extra is acted on once: the intent is replaced by an empty one, so a later
        // parseIntent on the same activity does nothing.
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            LXUtils.contactKf(this, "", "", "");
            setIntent(new Intent());
        }
    }

    public void putAppData(String bindData) {
        Log.d("tag", "wakeUpAdapter");
        Log.d("tag", "bindData = " + bindData);
        // Non-empty data is parsed as a JSON object; action, id and invite_code are read from it,
        // and the whole object is posted as a wakeUpAdapter event.
        if (StringUtil.isNotNull(bindData)) {
            json_bind = JSONObject.parseObject(bindData);
            Logs.e("json_bind = " + json_bind);
            action = JsonUtils.getJsonString(json_bind, "action");
            id = JsonUtils.getJsonInteger(json_bind, "id");
            LXUtils.saveInviteCode(WelcomeActivity.this, JsonUtils.getJsonString(json_bind, "invite_code"));

            EventBus.getDefault().post(new IEvent("wakeUpAdapter", json_bind));
        } else {
            // Empty bind data clears any stored invite code.
            SharedPreferencesUtil.setPrefString(WelcomeActivity.this, "invite_code", "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_qidongye");
        MobclickAgent.onResume(this);
        // Example: the user opens the link at 1 s, the Timer fires at 2 s and only sets onClose;
        // on return both flags are true, so navigation happens here. Returning before the Timer
        // fires just resets onPause, and the Timer navigates later.
        if (onPause && onClose) {
            onClose = false;
            closeTimer();
            goNextActivity();
        }
        onPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_qidongye");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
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
    }

    private void initState() {
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread, not the main thread, and reads
                    // onPause, which the main thread writes.
                    if (!onPause) {
                        closeTimer();
                        goNextActivity();
                    } else {
                        onClose = true;
                    }
                }
            }, splash_time * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void goNextActivity() {
        String token = SharedPreferencesUtil.getPrefString(this, "dalralor_token", "");
        // When visitors are allowed, MainActivity opens either way, with visitor flag 1 if no
        // token is saved and 0 otherwise; id is passed as a string, so 0 becomes "0".
        if (TouristUtils.isCanVisitor()) {
            TouristUtils.get().setVisitor(StringUtil.isNull(token) ? 1 : 0);
            openActivity(MainActivity.class,
                    "action", action, "id", "" + id);
            finish();
        } else {
            TouristUtils.get().setVisitor(0);
            // Without visitor access, a missing token sends the user to LoginActivity with a scale
            // transition; a saved token opens MainActivity with json_bind as a string, "" when no
            // wake-up data arrived.
            if (StringUtil.isNull(token)) {
                openActivity(LoginActivity.class);
                overridePendingTransition(R.anim.animal_scale_show, R.anim.animal_scale_dismiss);
                finish();
            } else {
                openActivity(MainActivity.class,
                        "action", action, "id", "" + id,
                        "json_bind", json_bind == null ? "" : json_bind.toString());
            }
        }
    }

    public void goWebActivity() {
        // Opens the splash link with its title; the caller has already set onPause, so the Timer
        // defers.
        openActivity(WebViewActivity.class,
                "title", title, "url", link);
    }

    private void getScheme() {
    }
}
