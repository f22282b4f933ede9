/*
 * Starts the process-wide services the app needs when its process comes up, and holds state that
 * other screens read later. onCreate sets the static instance first and clears cached preference
 * values. It then initializes the SDKs, push registration, notification channels, screen metrics,
 * the RtcEngine and RtmClient, and the floating room and match windows, in a fixed order. Static
 * flags such as onRooming and onGotoRoom are shared across screens, and the RTM and RTC listeners
 * answer remote events by posting IEvent objects on EventBus. Leaving a room from the floating
 * window sends a quit request, and its reply is handled by handler(Message) through the
 * weak-reference UIHndler.
 */
package net.welvetec.mixin.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.fm.openinstall.OpenInstall;
import com.ishumei.smantifraud.SmAntiFraud;
import com.liulishuo.filedownloader.FileDownloader;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.contact.core.query.PinYin;
import com.netease.nim.uikit.extension.CustomAttachParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.qiyukf.unicorn.api.OnBotEventListener;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.chatroom.MusicUtils;
import net.welvetec.mixin.ui.order.match.SmartMatchingActivity;
import net.welvetec.mixin.utils.CentrifugeUtilsV2;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.FloatUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.MatchUtils;
import net.welvetec.mixin.utils.NotifyUtil;
import net.welvetec.mixin.utils.RtcUtils;
import net.welvetec.mixin.utils.RtmUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.listHeader.CustomRefreshHeader;
import net.welvetec.mixin.widget.loader.GlideGifImagerLoader;
import net.welvetec.mixin.widget.loader.GlideImageLoader;
import net.quaroto.nim.demo.DemoCache;
import net.quaroto.nim.demo.NIMInitManager;
import net.quaroto.nim.demo.NimSDKOptionConfig;
import net.quaroto.nim.demo.config.preference.UserPreferences;
import net.quaroto.nim.demo.event.DemoOnlineStateContentProvider;
import net.quaroto.nim.demo.session.SessionHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import razerdp.util.Container;

public class LXApplication extends MultiDexApplication {
    public String input_url = "";
    /**
     * Raw pixel size of the whole display, filled by initScreenSize during onCreate; both stay 0
     * until then.
     */
    public int width;
    public int height;
    public float density;
    /**
     * Scale factor against a 750-unit-wide design; for example a 1080 px wide screen gives 1080 /
     * 750 = 1.44, so a 100-unit design size maps to 144 px.
     */
    public float px;
    private HttpProxyCacheServer proxy;
    public static boolean onCache = false;
    public static boolean onRooming = false; //是否在房间中
    public static boolean onGotoRoom = false; //是否在跳转房间中
    public static boolean onGotoMoments = false; //是否在圈子首页中
    /**
     * Set by options(), which runs only inside the main-process branch of initNIM, so it stays
     * null in any other process.
     */
    public static YSFOptions ysfOptions;

    /**
     * Assigned as the first step of onCreate; the static mRtcEventHandler and the float listeners
     * reach the application through it, so it must be set before initRtcRtm and initMyFloat run.
     */
    public static LXApplication mInstance = null;

    /**
     * The name and id are used both to create the keep-alive channel and to tag the notification
     * built for it, so the two must stay in step.
     */
    private String notificationName = "APP后台运行中";
    private String notificationId = "keep_app_live";
    /**
     * Built once in initMyNotificationChannel; getNotify falls back to building a new one if this
     * is still null.
     */
    private Notification notify;

    /**
     * Static so other classes can reach the engine; it stays null if RtcEngine.create threw in
     * initRtcRtm.
     */
    public static RtcEngine mRtcEngine;

    private RtmClient mRtmClient;
    public int msg_count = 0;
    /**
     * Created while the Application object is constructed on the main thread, so its messages and
     * the delayed match launch in initMatch run on that thread.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Passed to RtmClient.createInstance in initRtcRtm; its callbacks only log, update RtcUtils
     * state and post EventBus events, and several are left empty.
     */
    private final RtmClientListener mRtmClientListener = new RtmClientListener() {
        @Override
        public void onConnectionStateChanged(final int state, final int reason) {
            // Only state 5 is acted on; the log text and toast treat it as the same account being
            // logged in elsewhere. The room is left through kickRoom(false) first, and then the UI
            // is told to show a toast and close the chat room screen.
            if (state == 5){
                Logs.socket("Rtm state="+state+",reason=您已在其他端登录聊天室");
                RtcUtils.getInstance().kickRoom(false);
                EventBus.getDefault().post(new IEvent("toast","您已在其他端登录聊天室!"));
                EventBus.getDefault().post(new IEvent("finishChatRoom",""));
            }
        }

        @Override
        public void onMessageReceived(final RtmMessage rtmMessage, final String peerId) {
            // The peer message text is read as a JSON object whose "type" field picks the action
            // and whose optional "message" field is shown as a toast.
            JSONObject msg = com.alibaba.fastjson.JSONObject.parseObject(rtmMessage.getText());
            String type = JsonUtils.getJsonString(msg,"type");
            String text = JsonUtils.getJsonString(msg,"message");
            Logs.socket("Rtm 点对点消息="+rtmMessage.getText()+",类型为:"+type);
            // Only two types are acted on and any other type is just logged above. Both branches
            // update RtcUtils first, toast only when the text is non-empty, and then post an
            // event.
            if ("rtm_be_room_kick".equals(type)){ //强制退房
                RtcUtils.getInstance().kickRoom(false);
                if (StringUtil.isNotNull(text)){
                    EventBus.getDefault().post(new IEvent("toast",text));
                }
                EventBus.getDefault().post(new IEvent("finishChatRoom",""));
            }else if ("rtm_be_sequence_leave".equals(type)){
                // Unlike a kick, leaving the sequence keeps the user in the room, so the screen is
                // asked to refresh rather than finish.
                RtcUtils.getInstance().leaveSequence();
                if (StringUtil.isNotNull(text)){
                    EventBus.getDefault().post(new IEvent("toast",text));
                }
                EventBus.getDefault().post(new IEvent("refresh_room",""));
            }
        }

        @Override
        public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String s) {

        }

        @Override
        public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String s) {

        }

        @Override
        public void onMediaUploadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

        }

        @Override
        public void onMediaDownloadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

        }

        @Override
        public void onTokenExpired() {

        }

        @Override
        public void onPeersOnlineStatusChanged(Map<String, Integer> map) {

        }
    };

    static {
        //静态代码块可以有多个，来确定初始化顺序
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Registered in a static block, so the default header is in place at class load,
                // before onCreate, and applies to every SmartRefreshLayout that does not set its
                // own.
                return new CustomRefreshHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // Default footer for every SmartRefreshLayout: a ball-pulse animation in Scale
                // spinner style.
                return new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale);

            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any init call so getInstance() already returns this object inside
        // initAliFeedback, options() and the float callbacks.
        mInstance = this;

        JoinRoomUtils.get().putActivity();
        //关闭Android P 弹出框
        closeAndroidPDialog();
        //SDK初始化
        initConstants();
        // These SDK calls run one after another on the main thread during startup; each blocks
        // onCreate until it returns, apart from the callbacks it registers.
        initShuMei();
        initChuangLan();
        initUMeng();
        initBugly();
        //云信 IM
        initNIM();
        //阿里反馈
        initAliFeedback();
        //阿里推送 尽早拉起推送
        initAliPush(getApplicationContext());
        //初始化其它厂商推送
        initPushOther(getApplicationContext());
        //提前创建通知栏
        initMyNotificationChannel();
        //初始化音频转换
        initVoiceConverter();
        //获取屏幕尺寸
        initScreenSize();
        //创建声网 实时
        initRtcRtm();
        //初始化聊天室浮窗+匹配浮窗
        initMyFloat();
        //初始化downloader
        FileDownloader.init(this);
        //调试面板
        initDoKit();
    }
    //初始化浮动窗口
    private void initMyFloat() {
        // From API 23 both windows are set up only when the overlay permission is already granted;
        // otherwise neither listener is registered here, and the public initFloat and initMatch
        // must be called later. Below API 23 they are always set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                initFloat();
                initMatch();
            }
        }else {
            initFloat();
            initMatch();
        }
    }

    private void initRtcRtm() {
        try {
            // Both clients use the same Agora app id. One catch covers both calls, so if the
            // engine creation throws, the RTM client is not created either and both fields stay
            // null.
            mRtcEngine = RtcEngine.create(getApplicationContext(), LXUtils.getAgoraAppId(), mRtcEventHandler);
            mRtmClient = RtmClient.createInstance(getApplicationContext(), LXUtils.getAgoraAppId(), mRtmClientListener);//声网app_id 获取rtm
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the creation above failed, so RtcUtils gets its unmuted state in every
        // case.
        RtcUtils.getInstance().setMute(false);
    }

    /**
     * 获取屏幕尺寸
     */
    private void initScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics measures the full display including system bars, so height can exceed the
        // usable window height.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);

        width = metrics.widthPixels;
        height = metrics.heightPixels;
        density = metrics.density;

        px = width / 750.0f; //以750px宽为基准的缩放比例
        // Logged in dp so sizes can be compared across devices of different densities.
        Logs.tag("屏幕尺寸: width = "+ViewUtils.px2dp(getApplicationContext(),width)+", height = "+ViewUtils.px2dp(getApplicationContext(),height));
    }

    /**
     * 语音转换 SDK
     */
    private void initVoiceConverter() {
        // Both callbacks are empty, so a failed load is neither reported nor retried.
        AndroidAudioConverter.load(this, new ILoadCallback() {
            @Override
            public void onSuccess() { }

            @Override
            public void onFailure(Exception error) { }
        });
    }
    private void initMyNotificationChannel(){
        // The keep-alive channel must exist before getNotification tags a notification with its
        // id; on API 26 and above a notification posted to a missing channel is not shown.
        createNotificationChannel();
        notify = getNotification();
        //通知栏
        initNotificationChannel();
        //订单推送 声音通知
        initNotificationChannelGirl();
        initNotificationChannelHunter();
        //派单推送 声音通知
        initNotificationChannelGirlDispatch();
        initNotificationChannelHunterDispatch();
        //静音推送
        initNotificationChannelSilence();
    }
    /**
     * 阿里反馈
     */
    private void initAliFeedback() {
        // Uses getInstance(), which is already valid because mInstance is assigned at the top of
        // onCreate.
        FeedbackAPI.init(LXApplication.getInstance(), "YOUR_ALI_FEEDBACK_APP_KEY","YOUR_ALI_FEEDBACK_APP_SECRET");
    }

    private void initNIM() {
        // NIMClient.init runs in every process of the app, while the UI kit, notification config,
        // PinYin, OpenInstall and customer-service setup run only in the main process.
        DemoCache.setContext(this);
        // 注册初始化网易云信SDK
        NIMClient.init(this, getLoginInfo(), NimSDKOptionConfig.getSDKOptions(this));
        // 只有在主进程运行的时候才需要初始化UI和音视频模块
        if (NIMUtil.isMainProcess(this)) {
            // 初始化UI组件
            initUiKit();
            initImHelpPush();
            // 初始化NIM SDK中的辅助模块
            NIMInitManager.getInstance().init(true);
            //网易云信配置
            initNotificationConfig();
            //拼音库查询
            PinYin.init(this);
            // validate is called after init so the PinYin lookup data is checked once at startup.
            PinYin.validate();
            //OpenInstall初始化
            OpenInstall.init(this);
            //七鱼客服初始化
            Unicorn.init(this, "YOUR_QIYU_APP_KEY", options(), new GlideImageLoader(this));

        }
    }

    private void initBugly() {
        // The third argument turns off the crash SDK's debug mode.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
    /**
     * 通用系统参数
     */
    private void initConstants(){
        // Each launch resets these values, so cached banner data, device ids, token and system
        // info from the previous run are not reused.
        Constants.IS_RE_SHOW_UPDATE_LOGIN = true;
        SharedPreferencesUtil.setPrefString(getApplicationContext(), "banner_info", "");
        //ID设为空，会重新获取
        SharedPreferencesUtil.setPrefString(getApplicationContext(), "id_android_id", "");
        SharedPreferencesUtil.setPrefString(getApplicationContext(), "id_mac", "");
        SharedPreferencesUtil.setPrefString(getApplicationContext(), "id_imei", "");
        SharedPreferencesUtil.setPrefString(getApplicationContext(), "id_oiad", "");
        // 初始化篮子连接状态
        Constants.IS_CENTRIFUGE_RE_CONNECT = true;
        // The connection flags are reset before any existing client is closed, so the next connect
        // starts from a fresh state.
        Constants.IS_CENTRIFUGE_DOWN = false;
        //关闭篮子
        if (CentrifugeUtilsV2.getInstance().client != null) {
            try {
                CentrifugeUtilsV2.getInstance().client.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //先清理token
        SharedPreferencesUtil.setPrefString(getApplicationContext(), "dalralor_token_test", "");
        //系统信息
        SharedPreferencesUtil.setPrefString(getApplicationContext(), "system_info", "");
    }

    /**
     * 创蓝闪验初始化
     */
    private void initChuangLan() {
        // The key comes from Constants.getAppKey. Startup does not wait for the init result, which
        // is only logged.
        OneKeyLoginManager.getInstance().init(getApplicationContext(), Constants.getAppKey("sy_key"), new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                Logs.tag("创蓝闪验初始化:code = "+code+"~result = "+result);
            }
        });
    }

    /**
     * 数美初始化
     */
    private void initShuMei() {
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.setOrganization("YOUR_SHUMEI_ORGANIZATION");
        option.setAppId("YOUR_SHUMEI_APP_ID");
        option.setPublicKey("MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjAwODMxMTMzMDIwWhcNNDAwODI2MTMzMDIxWjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQDZzmMX1YE/0pcjIbzYKMlk2l8lECUr+/VHYc82YR/CZ/zSF212iE0lNrMxBD/uHpE3hxccNPiBC9a/8RXYNaBhD+JpbHZGn8YpV2Fy7BsGCQe/qvkt7SxPezRAZP6jacJgN+JVvQhh6R2XE15EbyHvQhUKBQp5g2mVfonDIdumIKuW+6HFu12zSZETYWXGJ3BSWYNZcC2HGK4m2lwl9OjJj3zcITs99yXivMOWCeQEZwLRxLvZEWxsegYkVQzZWbMY+z/MH6MNL8Lv8QQlob6RTNwDvBHghRqJmLI7A2Xw4mFie3D1dIMmX24voicLs7ypCchjsRbGmKPs5X8iVZbBAgMBAAGjUDBOMB0GA1UdDgQWBBTweuyu0V5HOF6YEj1dIPianXy49zAfBgNVHSMEGDAWgBTweuyu0V5HOF6YEj1dIPianXy49zAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQDPJLMCM1QCp2nVV2hglY5r9IY1jKhxnblNR5t1u9wzm1pqE3onV3XTR9ZrkTl9ETsVu20NwkiyWTDVpWimorEzEjrMitD1ee/iKJAigXOvbT9tp7yRDiidg8Khdns4kbHO6xfjumszEUtJrBY2lkiDkQ/xtYBH0WcUh5f3TcmHD5lOiXmuRf8PiPfWVW3f4uaCV1F/2G1DkqpkbrDImHsv7kEdtAw1GwWS8NPPUGkWeVrQ9umytYKTFQbl5Hhd6sRR32B88IDfGXiqXsTBBhobpKl0cQ6+7IAAMRIUuxL8Y1ztNiYnFXKcW7p30PBva/sxvbhCxa2rbVodQhlKYWzK");
        option.setAinfoKey("YOUR_SHUMEI_AINFO_KEY");
        // All four option fields are set before SmAntiFraud.create reads the option object.
        SmAntiFraud.create(this, option);
    }

    /**
     * 常驻通知
     * @return
     */
    public Notification getNotify() {
        // If notify is null, the channel is created and a new notification is returned, but it is
        // not stored, so each such call builds a fresh one.
        if (notify == null){
            createNotificationChannel();
            return getNotification();
        }
        return notify;
    }

    private void initDoKit() {
    }

    private void initImHelpPush() {
    }

    public static LXApplication getInstance(){
        return mInstance;
    }

    public RtmClient client() {
        return mRtmClient;
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        // The cast requires the context's application to be LXApplication. The first call creates
        // the proxy and stores it on the app, and later calls return the same instance.
        LXApplication app = (LXApplication) context.getApplicationContext();
        HttpProxyCacheServer httpProxyCacheServer = app.proxy == null ? app.newProxy() : app.proxy;
        app.proxy = httpProxyCacheServer;
        return httpProxyCacheServer;
    }

    private HttpProxyCacheServer newProxy() {
        // 1024 * 1024 * 1024 = 1,073,741,824 bytes, which still fits in an int whose maximum is
        // 2,147,483,647.
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(1024 * 1024 * 1024)       // 1 Gb for cache
                .build();
    }

    public void setOnGotoRoom(boolean on) {
        // Only the static flag changes; unlike setOnRooming, nothing is persisted.
        onGotoRoom = on;
    }
    public void setOnRooming(boolean on) {
        // The flag is also written to preferences under "is_in_room", so it can be read from a
        // preference lookup as well as the static field.
        onRooming = on;
        SharedPreferencesUtil.setPrefBoolean(getApplicationContext(),"is_in_room",on);
    }

    /**
     * 七鱼客服配置
     *
     * @return
     */
    private YSFOptions options() {
        // Builds the customer-service options passed to Unicorn.init and keeps them in the static
        // ysfOptions too.
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        // Uses the same small icon as the app's other notifications, looked up by NotifyUtil.
        options.statusBarNotificationConfig.notificationSmallIconId = NotifyUtil.getIconResid(getApplicationContext());

        options.onBotEventListener = new OnBotEventListener() {
            @Override
            public boolean onUrlClick(Context context, String url) {
                // 点击的链接交给系统浏览器打开
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true; // 返回 true 表示应用自己处理
            }
        };
        options.gifImageLoader = new GlideGifImagerLoader(this);  //加载GIF图片
        ysfOptions = options;
        return options;
    }
    public void initFloat(){
        FloatUtils.get().init(this, new FloatUtils.OnSelectionListener() {
            @Override
            public void onJoin(int position,String from,String id) {
                // Taps that come too quickly are dropped before any state changes.
                if (ClickUtils.isFastClick()){
                    return;
                }
                // While a jump into a room is already in progress, later taps are ignored until
                // the flag is reset.
                if (onGotoRoom){
                    return;
                }
                // The flag is raised before any work so a second tap during the steps below
                // returns at the check above.
                LXApplication.getInstance().setOnGotoRoom(true);
                // 131002 is also sent as the "status" extra below, so the released RTM state and
                // the joining screen get the same code.
                RtmUtils.get().release(131002);
                FloatUtils.get().hide();
                //关闭所有弹窗
                Container.getInstance().removePopupAll("");
                //展示匹配
                MatchUtils.get().checkShow();

                Intent intent = JoinRoomUtils.get().getChatIntent(getApplicationContext(),id);
                // With no intent the jump is abandoned: the flag is cleared and the floating
                // window is shown again, so the user can tap once more.
                if (intent == null){
                    LXApplication.getInstance().setOnGotoRoom(false);
                    FloatUtils.get().checkShow();
                    return;
                }
                // The position number is sent as text; for example position 1024 becomes room_id
                // "1024".
                intent.putExtra("room_id", position+"");
                intent.putExtra("from_type", "float");
                intent.putExtra("status", 131002);
                intent.putExtra("effect", from);
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onQuit(int position,String id) {
                // The room activity is closed first. Then the quit request is sent with the id in
                // its "action" field, and the local channel is left at once without waiting for
                // the server reply.
                JoinRoomUtils.get().finishActivity();
                //退出房间
                leaveRoom(position+"",id);
                LXUtils.leaveChannel(true);
            }

        });
    }
    public void initMatch(){
        MatchUtils.get().init(this, new MatchUtils.OnSelectionListener() {
            @Override
            public void onJoin(String type,String id) {
                // The match window is hidden and the floating room window rechecked right away;
                // the matching screen opens 200 ms later on the handler's thread, with type and
                // order number as extras.
                MatchUtils.get().hide();
                FloatUtils.get().checkShow();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent bootIntent = new Intent(getApplicationContext(), SmartMatchingActivity.class);
                        bootIntent.putExtra("type", type);
                        bootIntent.putExtra("order_no", id);
                        bootIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(bootIntent);
                    }
                },200);

            }
        });
    }

    private void leaveRoom(String room_id,String action) {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("room_id",room_id);
            object.put("action",action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The class handler is passed to the request; handler(Message) acts only on messages whose
        // what equals Constants.WHAT_LOAD_SUCCESS_SIX.
        LxRequest.getInstance().request(this,WebUrl.CHAT_ROOM_QUIT,object,handler,6,false,"");
    }

    private void handler(Message msg) {
        if (msg.what == Constants.WHAT_LOAD_SUCCESS_SIX){
            JSONObject object = (JSONObject)msg.obj;
            int status = JsonUtils.getJsonInteger(object,"status");
            // Status 0 and status 131006 both lead to the same local cleanup: the room is released
            // and three lists are told to refresh. Any other status shows the server's "message"
            // text.
            if (status == 0 || status == 131006){
                LXUtils.releaseRoom();
                EventBus.getDefault().post(new IEvent("refresh_room_teber",""));
                EventBus.getDefault().post(new IEvent("refresh_room_all",""));
                EventBus.getDefault().post(new IEvent("refresh_team_list",""));
            }else {
                ToastUtils.toastShort(object.getString("message"));
            }
        }
    }

    private static class UIHndler extends Handler {
        /**
         * Holds the application only weakly; if the reference has been cleared, messages are
         * dropped instead of dispatched.
         */
        WeakReference<LXApplication> activityWeakReference;
        public UIHndler(LXApplication activity) {
            this.activityWeakReference = new WeakReference<LXApplication>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LXApplication act = activityWeakReference.get();
            if (act != null) {
                // Passes every message on; filtering by message type happens in handler(Message).
                act.handler(msg);
            }
        }
    }

    private void initUiKit() {
        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // 初始化
        UIKitOptions options = new UIKitOptions();
        // The UI kit cache sits in an "app" subfolder of the SDK cache directory, for example
        // "<sdk cache dir>/app".
        options.appCacheDir = NimSDKOptionConfig.getAppCacheDir(this) + "/app"; //设置app图片/音频/日志等缓存目录
        NimUIKit.init(this, options);
        // 会话窗口的定制初始化
        SessionHelper.init();
        //在线状态内容提供者
        NimUIKit.setOnlineStateContentProvider(new DemoOnlineStateContentProvider());
    }

    private void initUMeng() {
        // WeChat and QQ share credentials come from Constants.getAppKey.
        PlatformConfig.setWeixin(Constants.getAppKey("wx_app_id"), Constants.getAppKey("wx_app_secret"));
        PlatformConfig.setQQZone(Constants.getAppKey("qq_app_id"), Constants.getAppKey("qq_app_key"));
        UMShareConfig config = new UMShareConfig();
        config.isOpenShareEditActivity(true);
        config.isNeedAuthOnGetUserInfo(true);
        config.setSinaAuthType(1);
        UMShareAPI.get(getApplicationContext()).setShareConfig(config);
        // The last argument, the push secret, is passed as an empty string.
        UMConfigure.init(this,UMConfigure.DEVICE_TYPE_PHONE,"");
        //友盟统计分享
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        // Uncaught exceptions are collected by the analytics SDK only when LXUtils.isDebug() is
        // false.
        MobclickAgent.setCatchUncaughtExceptions(!LXUtils.isDebug());
    }

    private LoginInfo getLoginInfo() {
        String account = null;
        String token = null;
        try {
            // Both values default to "", so a missing preference is treated the same as an empty
            // one.
            account = SharedPreferencesUtil.getPrefString(getApplicationContext(), "accid", "");
            token = SharedPreferencesUtil.getPrefString(getApplicationContext(), "netease_token", "");
        }catch (Exception e){
            e.printStackTrace();
        }

        // A LoginInfo is returned only when both account and token are non-empty; otherwise
        // NIMClient.init receives null.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            try{
                // DemoCache gets the lowercased account while LoginInfo keeps the stored case; for
                // example "AbC12" becomes "abc12" in DemoCache but stays "AbC12" in LoginInfo.
                DemoCache.setAccount(account.toLowerCase());
            }catch (Exception e){
                e.printStackTrace();
            }
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so installing MultiDex here lets classes in
        // secondary dex files load during startup.
        MultiDex.install(this);
    }

    private void createNotificationChannel() {
        // The keep-alive channel has high importance but no vibration and no sound, so its
        // notification appears without alerting the user.
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(notificationId, notificationName,
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getResources().getText(R.string.app_name))
                .setContentIntent(getIntent())
                .setContentText(getResources().getText(R.string.app_notification_content));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is set only on API 26 and above, where the channel exists; older
            // versions ignore channels.
            builder.setChannelId(notificationId);
        }
        return builder.build();
    }

    private PendingIntent getIntent() {
        // Tapping the notification opens the package's launch activity. With request code 1 and
        // FLAG_UPDATE_CURRENT, a matching pending intent that already exists is updated rather
        // than duplicated.
        Intent dstIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getPackageName());
        return PendingIntent.getActivity(getApplicationContext(), 1, dstIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
    /**
     * 初始化阿里云推送
     *
     * @param applicationContext
     */
    private void initAliPush(Context applicationContext) {
        // SDK初始化
        PushServiceFactory.init(applicationContext);
        // 获取CloudPushService对象
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.setLogLevel(2);
        //注册通道
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                Logs.tag("初始化阿里推送---===" + s);
            }

            @Override
            public void onFailed(String s, String s1) {
                Logs.tag("初始化阿里推送---失败 -- errorcode="+s+"） -- （errorMessage="+s1+"）");
            }
        });
        // The device id is read right after register is called and stored under
        // "ali_push_deviceId", whatever the register callback later reports.
        String deviceId = pushService.getDeviceId();
        SharedPreferencesUtil.setPrefString(this, "ali_push_deviceId", deviceId);
    }
    /**
     * Registers the extra push channels. VivoRegister and HuaWeiRegister take only a context,
     * MiPushRegister gets keys from Constants, and OppoRegister gets keys from the manifest
     * placeholders through LXUtils.
     */
    private void initPushOther(Context applicationContext){
        //vivo
        VivoRegister.register(applicationContext);
        //小米
        MiPushRegister.register(applicationContext, Constants.getAppKey("xiaomi_id"), Constants.getAppKey("xiaomi_key"));
        //华为
        HuaWeiRegister.register(this);
        //oppo
        OppoRegister.register(applicationContext, LXUtils.get().getApplicationPlaceholders(this,"ALI_PUSH_OPPO_KEY"), LXUtils.get().getApplicationPlaceholders(this,"ALI_PUSH_OPPO_SECRET"));
    }

    private void initNotificationConfig() {
        // 初始化消息提醒配置
        // 状态栏显示
        NIMClient.toggleNotification(true);

        // 状态栏通知配置
        com.netease.nimlib.sdk.StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        // A saved status-bar config is preferred; on first run the default from DemoCache is
        // saved, so later launches load that same config.
        if (config == null) {
            config = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(config);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    private void initNotificationChannel() {
        //在API26之后应该使用notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            String name="系统推送通知";
            // The ids are fixed strings that code posting to these channels must use; the five
            // channels below differ only in id, name and sound.
            String id="dalralor";
            String description="系统推送通知";
            int importance= NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel=new NotificationChannel(id,name,importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // The pattern alternates off and on starting with a delay: wait 100, vibrate 200,
            // pause 300, vibrate 400, and so on. It totals 2800 ms, with 1200 ms of vibration.
            channel.setVibrationPattern(new long[]{100,200,300,400,500,400,300,200,400});
            notificationManager.createNotificationChannel(channel);
        }
    }
    private void initNotificationChannelGirl(){
        //在API26之后应该使用notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            String name="订单推送女声通知";
            String id="dalralor_girl";
            String description="订单推送女声通知";
            int importance= NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel=new NotificationChannel(id,name,importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            // The sound is the raw resource named order_come_girl in this package, addressed
            // through an android.resource URI built from getPackageName().
            Uri uri = Uri.parse("android.resource://" +getPackageName()+"/raw/order_come_girl");
            channel.setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            //设置振动频率
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100,200,300,400,500,400,300,200,400});
            notificationManager.createNotificationChannel(channel);
        }
    }
    private void initNotificationChannelHunter(){
        //在API26之后应该使用notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            String name="订单推送男声通知";
            String id="dalralor_hunter";
            String description="订单推送男声通知";
            int importance= NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel=new NotificationChannel(id,name,importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            // Same setup as the channel above, but with the order_come_hunter raw sound.
            Uri uri = Uri.parse("android.resource://" +getPackageName()+"/raw/order_come_hunter");
            channel.setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            //设置振动频率
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100,200,300,400,500,400,300,200,400});
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void initNotificationChannelGirlDispatch(){
        //在API26之后应该使用notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            String name="派单推送女声通知";
            String id="dalralor_girl_dispatch";
            String description="派单推送女声通知";
            int importance= NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel=new NotificationChannel(id,name,importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            // Dispatch channel with its own raw sound, dispatch_come_girl; lights and vibration
            // match the order channels.
            Uri uri = Uri.parse("android.resource://" +getPackageName()+"/raw/dispatch_come_girl");
            channel.setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            //设置振动频率
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100,200,300,400,500,400,300,200,400});
            notificationManager.createNotificationChannel(channel);
        }
    }
    private void initNotificationChannelHunterDispatch(){
        //在API26之后应该使用notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            String name="派单推送男声通知";
            String id="dalralor_hunter_dispatch";
            String description="派单推送男声通知";
            int importance= NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel=new NotificationChannel(id,name,importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            // Dispatch channel with the dispatch_come_hunter raw sound.
            Uri uri = Uri.parse("android.resource://" +getPackageName()+"/raw/dispatch_come_hunter");
            channel.setSound(uri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            //设置振动频率
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100,200,300,400,500,400,300,200,400});
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void initNotificationChannelSilence(){
        //在API26之后应该使用notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            String name="订单推送静音通知";
            String id="dalralor_silence";
            String description="订单推送静音通知";
            int importance= NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel=new NotificationChannel(id,name,importance);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // Sound is cleared, so this channel alerts only with lights and the vibration pattern.
            channel.setSound(null, null);
            //设置振动频率
            channel.setVibrationPattern(new long[]{100,200,300,400,500,400,300,200,400});
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 关闭Android P上调用隐藏API的警告弹窗
     */
    private void closeAndroidPDialog(){
        // API level 28 is Android P. Each step has its own try block, so a failure in the first
        // does not skip the second.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                Class aClass = Class.forName("android.content.pm.PackageParser$Package");
                Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
                declaredConstructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Class cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
                declaredMethod.setAccessible(true);
                Object activityThread = declaredMethod.invoke(null);
                Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                // Marking the warning as already shown on the current ActivityThread stops the
                // platform from showing its hidden-API warning dialog.
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 混音状态监听
     */
    private static final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onAudioMixingStateChanged(int state, int reason) {
            super.onAudioMixingStateChanged(state, reason);
            // 播放停止时播放下一首
            if (state == 713) {
                // The next track plays only while Constants.is_music_status is true; otherwise
                // playback just stops.
                if (Constants.is_music_status){
                    MusicUtils.playMusic(mInstance,"next");
                }
            }
        }
    };
}
