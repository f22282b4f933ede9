package net.welvetec.mixin.ui.start;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.ActivityContainer;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogMakeMoney;
import net.welvetec.mixin.dialog.DialogUpdata;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.dialog.PopupScreenshot;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.chatroom.MusicUtils;
import net.welvetec.mixin.ui.main.FragmentHome;
import net.welvetec.mixin.ui.main.FragmentMessage;
import net.welvetec.mixin.ui.main.FragmentMoments;
import net.welvetec.mixin.ui.main.FragmentMy;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.moments.MomentsPostDetailActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.order.rob.RobCenterActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.FloatUtils;
import net.welvetec.mixin.utils.IMUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.PermissionSetUtil;
import net.welvetec.mixin.utils.PicUtils;
import net.welvetec.mixin.utils.ScreenShot;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.quaroto.nim.demo.session.SessionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 主页
 */

public class MainActivity extends BaseActivity implements AMapLocationListener  {

    public static WeakReference<MainActivity> mWeak;


    @BindView(R.id.ll_tab_group)
    LinearLayout ll_tab_group;



    @BindView(R.id.lav_tab_main)
    LottieAnimationView lav_tab_main;

    @BindView(R.id.lav_tab_moments)
    LottieAnimationView lav_tab_moments;

    @BindView(R.id.lav_tab_message)
    LottieAnimationView lav_tab_message;

    @BindView(R.id.lav_tab_my)
    LottieAnimationView lav_tab_my;

    @BindView(R.id.lav_top_main)
    LottieAnimationView lav_top_main;

    @BindView(R.id.lav_top_moments)
    LottieAnimationView lav_top_moments;

    @BindView(R.id.tv_un_read_count)
    TextView tv_un_read_count;





    private FragmentHome mFragmentHome;
    private FragmentMoments mFragmentMoments;
    private FragmentMessage mFragmentMessage;
    private FragmentMy mFragmentMy;
    private FragmentTransaction transaction;
    private String user_city_code;
    private String user_city;
    private JSONObject object_data_update;
    private int force_count = 0;
    private boolean onToGranted = false;
    private String have_share = "N";
    private boolean isGold = false;
    private String my_account_id = "";
    private String my_nickname = "";
    private String my_avatar = "";
    private String my_accid = "";
    private String my_sex = "";
    private boolean is_show_guide;
    private int msg_count = 0;
    private int im_count = 0;
    private DialogUpdata dialogUpdata = null;
    private int mTebIndex = 0;
    private boolean isInitFragmentHome = false;
    private double longitude = 0;
    private double latitude = 0;
    private JSONObject home = new JSONObject();
    private JSONObject moment = new JSONObject();
    private JSONObject notice = new JSONObject();
    private JSONObject my = new JSONObject();
    private boolean isSetNotify;
    private Handler handler = new UIHndler(this);



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);




        doSomeTest();
        initApp();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_main);
        mWeak = new WeakReference<MainActivity>(this);


        EventBus.getDefault().post(new IEvent("welcome_login_finish",""));
        initView();
        goDetailByPushType();
        getDressList();
        getH5List();
        getPopup(SharedPreferencesUtil.getPrefBoolean(this, "is_new_player", false));
        getBannerList();

        LxRequest.getInstance().getSystemInfoRequest(weak.get(), handler, 1);
        LxRequest.getInstance().firstOpenApp(weak.get());
        if (Constants.IS_RE_SHOW_UPDATE) {
            goSetting();
            Constants.IS_RE_SHOW_UPDATE = false;
        }
        checkVersionRequest();

        enableMsgNotification(false);
        boolean receiptEvaluate = SharedPreferencesUtil.getPrefBoolean(weak.get(), "is_can_guide_appraise", false);
        if (!receiptEvaluate) {
            DateUtil.isTwoDays(weak.get());
        }
        LxRequest.getInstance().registerAliPush(weak.get()); // 注册阿里云推送

        my_account_id = (String) LxStorageUtils.getUserInfo(weak.get(), "account_id");
        String model = LxStorageUtils.getUserInfo(weak.get(), "model");
        if (StringUtil.isNotNull(model)) {
            JSONArray array = JsonUtils.parseJsonArray(model);
            isGold = array.size() > 0 ? true : false;
        } else {
            isGold = false;
        }

        my_nickname = (String) LxStorageUtils.getUserInfo(weak.get(), "nickname");
        my_avatar = (String) LxStorageUtils.getUserInfo(weak.get(), "avatar");
        my_accid = IMUtils.get().getImAccid((String) LxStorageUtils.getUserInfo(weak.get(), "netease_accid"));
        my_sex = (String) LxStorageUtils.getUserInfo(weak.get(), "sex");
        LXUtils.setUserInfo(my_accid,my_nickname,my_account_id,my_sex,isGold?"陪玩":"老板");
        // 设置客服界面样式
        if(LXApplication.ysfOptions.uiCustomization == null) {
            LXApplication.ysfOptions.uiCustomization = uiCustomization();
        }
        // 注册客服未读消息数监听并获取当前未读数，true 表示注册监听器，false 注销该监听器。
        Unicorn.addUnreadCountChangeListener(mUnreadCountListener, true);
        msg_count = Unicorn.getUnreadCount();
        LXApplication.getInstance().msg_count = im_count + msg_count;
        setCount(LXApplication.getInstance().msg_count);

        EventBus.getDefault().post(new IEvent("event_unread_msg_count", LXApplication.getInstance().msg_count));
        EventBus.getDefault().post(new IEvent("event_close_login",""));
        enableTabGroup(true);
        LXApplication.getInstance().initFloat();
        LXApplication.getInstance().initMatch();
        EventBus.getDefault().post(new IEvent("float_request",""));



        ScreenShot.getInstance().register(weak.get(), new ScreenShot.CallbackListener() {
            @Override
            public void onShot(String path) {
                if (LXUtils.isOnForground(weak.get())) {
                    openActivityWithExtraAndAnim(PopupScreenshot.class, "path", path, android.R.anim.fade_in);
                }
            }
        });

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);   // 注册事件总线
        }
    }



    private void initApp() {
        Logs.clear();
        MusicUtils.stopMusic();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isSetNotify) {
            isSetNotify = false;
            startMyService();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        enableMsgNotification(false);

        if (object_data_update != null && object_data_update.getInteger("is_upgrade") == 1) {
            if (!PermissionSetUtil.checkPermissionUpdate(weak.get())) { // 用户未授权情况下, 强制用户授权
                force_count ++;
                if (force_count > 3) {
                    SharedPreferencesUtil.setPrefString(weak.get(), "system_info", "");
                    ActivityContainer.getInstance().exit();
                } else {
                    showUpdateDialog(object_data_update);
                }
            } else if (onToGranted) {
                onToGranted = false;
                force_count ++;
                if (force_count >= 3) {
                    SharedPreferencesUtil.setPrefString(weak.get(), "system_info", "");
                    ActivityContainer.getInstance().exit();
                } else {
                    checkUpdateDialog(object_data_update);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        enableMsgNotification(true);
        if (mFragmentMoments != null) {
            mFragmentMoments.onStopMusic();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenShot.getInstance().unregister();
        // 务必要这行代码来防止内存泄漏
        Unicorn.addUnreadCountChangeListener(mUnreadCountListener, false);
        mUnreadCountListener = null;
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * 设置用户位置
     */
    private void setUserLocation(double lng, double lat, String city_code, String city_name) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("longitude", lng);
            jsonObject.put("latitude", lat);
            jsonObject.put("city_code", city_code);
            jsonObject.put("city_name", city_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_GEOGRAPHY, jsonObject, handler, 10, false, "");
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("home_back_to_top")) {
            boolean isTop = (boolean) event.getObject();
            if (lav_top_main.getVisibility() == View.GONE && isTop == true) {
                if (mTebIndex == 0) {
                    lav_tab_main.setVisibility(View.GONE);
                } else {
                    lav_tab_main.setVisibility(View.VISIBLE);
                    stopAnima(lav_tab_main);
                }
                startAnima(lav_top_main, mTebIndex == 0 ? true : false);
            } else if (lav_top_main.getVisibility() == View.VISIBLE && isTop == false) {
                lav_tab_main.setVisibility(View.VISIBLE);
                lav_top_main.setVisibility(View.GONE);
                stopAnima(lav_top_main);
                startAnima(lav_tab_main, mTebIndex == 0 ? true : false);
            }
        } else  if (event.getType().equals("moments_back_to_top")) {
            boolean isTop = (boolean) event.getObject();
            if (lav_top_moments.getVisibility() == View.GONE && isTop == true) {
                if (mTebIndex == 1) {
                    lav_tab_moments.setVisibility(View.GONE);
                } else {
                    lav_tab_moments.setVisibility(View.VISIBLE);
                    stopAnima(lav_tab_moments);
                }
                startAnima(lav_top_moments, mTebIndex == 1 ? true : false);
            } else if (lav_top_moments.getVisibility() == View.VISIBLE && isTop == false) {
                lav_tab_moments.setVisibility(View.VISIBLE);
                lav_top_moments.setVisibility(View.GONE);
                stopAnima(lav_top_moments);
                startAnima(lav_tab_moments, mTebIndex == 1 ? true : false);
            }
        } else if (event.getType().equals("wakeUpAdapter")) {
            JSONObject jsonObject = (JSONObject) event.getObject();
            goOpenInstallActivity(jsonObject);
        } else if (event.getType().equals("event_finish_fragment_im")){
            finish();
        }
        onFloatEvent(event);
        onMatchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.animal_scale_dismiss);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9999) {  // 从定位服务设置界面返回后重新请求权限
            Logs.tag("requestCode == 9999");
            LXUtils.mulPermission(weak.get(), new PermissionSetUtil.OnInterfaceListener() {
                @Override
                public void onGranted() {
                    Logs.tag("onGranted");
                    LXUtils.startLocaion(weak.get(), MainActivity.this);
                    if (longitude != 0 && latitude != 0 && StringUtil.isEqual(user_city, "") && StringUtil.isEqual(user_city, "")) {
                        setUserLocation(longitude, latitude,  user_city_code, user_city);
                    }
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

    private void goSetting() {
        if (!isNotificationEnabled(weak.get())) {
            new DialogWarning(weak.get(), "", getString(R.string.toast_notify_perm), handler).show();
        } else {
            startMyService();
        }
    }

    private void initView() {
        is_show_guide = SharedPreferencesUtil.getPrefBoolean(this, "home_show_guide_3.0", true);
        LxStorageUtils.setIsShowVoice(weak.get(), true);
        initFragmentMessage();
        ll_tab_group.post(new Runnable() {// 延后初始化底部导航
            @Override
            public void run() {
                String navi_info = (String) LxStorageUtils.getBottomNaviInfo(weak.get(), "bottom_navi");
                if (StringUtil.isNotNull(navi_info) && !"{}".equals(navi_info)) {
                    JSONObject jsonObject = JsonUtils.parseJsonObject(navi_info);
                    setNavigation(jsonObject);
                } else {
                    loadImageId(mTebIndex == 0 ? true :false, lav_tab_main, R.drawable.ic_navigation_home_y, R.drawable.ic_navigation_home_n);
                    loadImageId(mTebIndex == 1 ? true :false, lav_tab_moments, R.drawable.ic_navigation_moment_y, R.drawable.ic_navigation_moment_n);
                    loadImageId(mTebIndex == 2 ? true :false, lav_tab_message, R.drawable.ic_navigation_notice_y, R.drawable.ic_navigation_notice_n);
                    loadImageId(mTebIndex == 3 ? true :false, lav_tab_my, R.drawable.ic_navigation_my_y, R.drawable.ic_navigation_my_n);
                    loadAsset(false, lav_top_main, "json_back_to_top.json");
                    loadAsset(false, lav_top_moments, "json_back_to_top1.json");
                }
            }
        });
    }

    private void initFragmentMessage() {
        mFragmentMessage =  new FragmentMessage();
        getSupportFragmentManager().beginTransaction().add(R.id.main_content, mFragmentMessage).commitAllowingStateLoss();
        transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        mFragmentHome = new FragmentHome();
        getSupportFragmentManager().beginTransaction().add(R.id.main_content, mFragmentHome).commitAllowingStateLoss();
        mFragmentMessage.setFragmentMessageCallBack(new FragmentMessage.CallBackUnreadNum() {
            @Override
            public void getUnreadNum(int num) {
                im_count = num;
                LXApplication.getInstance().msg_count = im_count + msg_count;
                setCount(LXApplication.getInstance().msg_count);
                EventBus.getDefault().post(new IEvent("event_unread_msg_count", LXApplication.getInstance().msg_count));
            }
        });
    }


    public void switchFragment(int position) {
        mTebIndex = position;
        switchTeber(mTebIndex);
        transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (position) {
            case 0:
                if (mFragmentMoments != null) {
                    mFragmentMoments.onStopMusic();
                }
                if (mFragmentHome == null) {
                    mFragmentHome = new FragmentHome();
                    if (!isInitFragmentHome) {
                        mFragmentHome.setOnGetUserInfoListener(new FragmentHome.OnGetUserInfoListener() {
                            @Override
                            public void onUserInfo(JSONObject item) {

                            }
                        });
                    }
                    isInitFragmentHome = true;
                    transaction.add(R.id.main_content, mFragmentHome);
                } else {
                    transaction.show(mFragmentHome);
                }
                break;
            case 1:
                if (mFragmentMoments == null) {
                    mFragmentMoments = new FragmentMoments();
                    transaction.add(R.id.main_content, mFragmentMoments);
                } else {
                    transaction.show(mFragmentMoments);
                }
                break;
            case 2:
                if (mFragmentMoments != null) {
                    mFragmentMoments.onStopMusic();
                }
                if (mFragmentMessage == null) {
                    mFragmentMessage = new FragmentMessage();
                    transaction.add(R.id.main_content, mFragmentMessage);
                } else {
                    transaction.show(mFragmentMessage);
                }
                break;
            case 3:
                if (mFragmentMoments != null) {
                    mFragmentMoments.onStopMusic();
                }
                if (mFragmentMy == null) {
                    mFragmentMy = new FragmentMy();
                    transaction.add(R.id.main_content, mFragmentMy);
                } else {
                    transaction.show(mFragmentMy);
                    mFragmentMy.onStart();
                }
                break;
            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }
    private void switchTeber(int position) {
        initTaber();
        switch (position) {
            case 0:
                if (mFragmentHome != null && mFragmentHome.isOnBack()) {
                    lav_tab_main.setVisibility(View.GONE);
                    startAnima(lav_top_main, true);
                } else {
                    lav_top_main.setVisibility(View.GONE);
                    if ("json".equals(JsonUtils.getJsonString(home, "default_type"))) {
                        startAnima(lav_tab_main, true);
                    } else {
                        loadImageUrl(true, lav_tab_main, home, R.drawable.ic_navigation_home_y, R.drawable.ic_navigation_home_n);
                    }
                }
                break;
            case 1:
                if (mFragmentMoments != null && mFragmentMoments.isOnBack()) {
                    lav_tab_moments.setVisibility(View.GONE);
                    startAnima(lav_top_moments, true);
                } else {
                    lav_top_moments.setVisibility(View.GONE);
                    if ("json".equals(JsonUtils.getJsonString(moment, "default_type"))) {
                        startAnima(lav_tab_moments, true);
                    } else {
                        loadImageUrl(true, lav_tab_moments, moment, R.drawable.ic_navigation_moment_y, R.drawable.ic_navigation_moment_n);
                    }
                }
                break;
            case 2:
                if ("json".equals(JsonUtils.getJsonString(notice, "default_type"))) {
                    startAnima(lav_tab_message, true);
                } else {
                    loadImageUrl(true, lav_tab_message, notice, R.drawable.ic_navigation_notice_y, R.drawable.ic_navigation_notice_n);
                }
                break;
            case 3:
                if ("json".equals(JsonUtils.getJsonString(my, "default_type"))) {
                    startAnima(lav_tab_my, true);
                } else {
                    loadImageUrl(true, lav_tab_my, my, R.drawable.ic_navigation_my_y, R.drawable.ic_navigation_my_n);
                }
                break;
            default:
                break;
        }
    }

    // 控制底部导航区状态
    private void loadImageId(boolean isCurr, LottieAnimationView view, int y, int n) {
        if (isCurr) {
            view.setImageResource(y);
        } else {
            view.setImageResource(n);
        }
    }
    private void loadImageUrl(boolean isCurr, LottieAnimationView view, JSONObject item, int y, int n) {
        if (item != null && !"{}".equals(item.toString())) {
            if (isCurr) {
                LXUtils.setImage(weak.get(), JsonUtils.getJsonString(item, "curr"), y, view);
            } else {
                LXUtils.setImage(weak.get(), JsonUtils.getJsonString(item, "default"), n, view);
            }
        } else {
            loadImageId(isCurr, view, y, n);
        }
    }
    private void loadPath(boolean isCurr, LottieAnimationView view, String path, Callback callback) {
        try {
            StringBuilder out = new StringBuilder();
            BufferedReader reader = new BufferedReader(new FileReader(new File(path)));
            String line;
            while ((line = reader.readLine()) != null) {
                out.append(line);
            }
            org.json.JSONObject jObj = new org.json.JSONObject(out.toString());
            view.setComposition(LottieComposition.Factory.fromJsonSync(getResources(), jObj));
            view.setProgress(0f);
            view.loop(false);
            if (isCurr) {
                startAnima(view, true);
            } else {
                stopAnima(view);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onFail();
            }
        }

        view.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }
    private void loadAsset(boolean isCurr, LottieAnimationView view, String path) {
        LottieComposition.Factory.fromAssetFileName(weak.get(), path, new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                view.setComposition(composition);
                view.setProgress(0f);
                view.loop(false);
                if (isCurr) {
                    startAnima(view, true);
                } else {
                    stopAnima(view);
                }
            }
        });
        view.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }
    private void startAnima(LottieAnimationView view, boolean isCurr) {
        view.setVisibility(isCurr ? View.VISIBLE : View.GONE);
        if (!view.isAnimating()) {
            view.playAnimation();
        }
    }
    private void stopAnima(LottieAnimationView view) {
        if (view.isAnimating()) {
            view.cancelAnimation();
        }
        view.setFrame(0);
    }
    private void initTaber() {
        lav_top_main.setVisibility(View.GONE);
        lav_top_moments.setVisibility(View.GONE);
        lav_tab_main.setVisibility(View.VISIBLE);
        lav_tab_moments.setVisibility(View.VISIBLE);
        if ("json".equals(JsonUtils.getJsonString(home, "default_type"))) {
            lav_tab_main.setBackground(null);
            lav_tab_moments.setBackground(null);
            lav_tab_message.setBackground(null);
            lav_tab_my.setBackground(null);
            stopAnima(lav_tab_main);
            stopAnima(lav_tab_moments);
            stopAnima(lav_tab_message);
            stopAnima(lav_tab_my);
        } else {
            loadImageUrl(false, lav_tab_main, home, R.drawable.ic_navigation_home_y, R.drawable.ic_navigation_home_n);
            loadImageUrl(false, lav_tab_moments, moment, R.drawable.ic_navigation_moment_y, R.drawable.ic_navigation_moment_n);
            loadImageUrl(false, lav_tab_message, notice, R.drawable.ic_navigation_notice_y, R.drawable.ic_navigation_notice_n);
            loadImageUrl(false, lav_tab_my, my, R.drawable.ic_navigation_my_y, R.drawable.ic_navigation_my_n);
        }
    }
    private void hideFragments(FragmentTransaction transaction) {
        if (mFragmentHome != null) {
            transaction.hide(mFragmentHome);
        }
        if (mFragmentMoments != null) {
            transaction.hide(mFragmentMoments);
        }
        if (mFragmentMessage != null) {
            transaction.hide(mFragmentMessage);
        }
        if (mFragmentMy != null) {
            transaction.hide(mFragmentMy);
        }
    }

    @OnClick({R.id.lav_tab_main, R.id.lav_top_main, R.id.lav_tab_moments, R.id.lav_top_moments, R.id.lav_tab_message, R.id.lav_tab_my})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.lav_tab_main:
                if (mFragmentHome != null) {
                    mFragmentHome.onResume();
                }
                lav_top_moments.setVisibility(View.GONE);
                switchFragment(0);
                break;
            case R.id.lav_top_main:
                lav_tab_main.setVisibility(View.VISIBLE);
                lav_top_main.setVisibility(View.GONE);
                EventBus.getDefault().post(new IEvent("home_roll_to_top", ""));
                if ("json".equals(JsonUtils.getJsonString(home, "default_type"))) {
                    startAnima(lav_tab_main, true);
                } else {
                    loadImageUrl(true, lav_tab_main, home, R.drawable.ic_navigation_home_y, R.drawable.ic_navigation_home_n);
                }
                break;
            case R.id.lav_tab_moments:
                if (mFragmentHome != null) {
                    mFragmentHome.onPause();
                }
                switchFragment(1);
                break;
            case R.id.lav_top_moments:
                lav_tab_moments.setVisibility(View.VISIBLE);
                lav_top_moments.setVisibility(View.GONE);
                EventBus.getDefault().post(new IEvent("moments_roll_to_top", ""));
                if ("json".equals(JsonUtils.getJsonString(moment, "default_type"))) {
                    startAnima(lav_tab_moments, true);
                } else {
                    loadImageUrl(true, lav_tab_moments, moment, R.drawable.ic_navigation_moment_y, R.drawable.ic_navigation_moment_n);
                }
                break;
            case R.id.lav_tab_message:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (mFragmentHome != null) {
                    mFragmentHome.onPause();
                }
                switchFragment(2);
                break;
            case R.id.lav_tab_my:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (mFragmentHome != null) {
                    mFragmentHome.onPause();
                }
                switchFragment(3);
                break;
            default:
                break;
        }
    }
    @OnClick(R.id.ll_join)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_join:
                break;
        }
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        goDetailByPushType();
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            IMMessage message = (IMMessage) intent
                    .getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            switch (message.getSessionType()) {
                case P2P:
                    MessageP2PActivity.start(context, message.getSessionId());
                    break;
                case Team:
                    SessionHelper.startTeamSession(context, message.getSessionId());
                    break;
            }
        } else {
            Logs.tag("跳转intent==null");
        }
    }

    private void goDetailByPushType() {
        String type = LXUtils.getIntentString(getIntent(), "type");
        String action = LXUtils.getIntentString(getIntent(), "action");
        String id = LXUtils.getIntentString(getIntent(), "id");
        String json_bind = LXUtils.getIntentString(getIntent(), "json_bind");
        if (StringUtil.isNotNull(json_bind)) {
            goOpenInstallActivity(JsonUtils.parseJsonObject(json_bind));
        }
        if ("post_info".equals(action)) {
            switchFragment(1);
            Intent intent = new Intent(weak.get(), MomentsPostDetailActivity.class);
            intent.putExtra("post_id", LXUtils.getInteger(id, 0));
            intent.putExtra("type", "post");
            startActivity(intent);
        } else if ("user_info".equals(action)) {
            switchFragment(4);
            openActivityWithExtra(InfoActivity.class, "account_id", id);
        } else if ("go_home".equals(type)) {
            switchFragment(0);
        } else if ("moments".equals(type)) {
            switchFragment(1);
        } else if ("msg".equals(type)) {
            switchFragment(2);
        } else if ("notify".equals(type)) {
            switchFragment(2);
            openActivity(RobCenterActivity.class);
        } else if ("my".equals(type)) {
            switchFragment(3);
        }
    }

    /** 根据 action 跳转到对应页面 */
    private void goOpenInstallActivity(JSONObject jsonObject) {
        String push_type = JsonUtils.getJsonString(jsonObject, "action");
        int push_id = JsonUtils.getJsonInteger(jsonObject, "id");
        Logs.tag("push action = " + push_type + ", id = " + push_id);
        if ("post_info".equals(push_type)) {
            switchFragment(1);
            Intent intent = new Intent(weak.get(), MomentsPostDetailActivity.class);
            intent.putExtra("post_id", push_id);
            intent.putExtra("type", "post");
            startActivity(intent);
        } else if ("user_info".equals(push_type)) {
            switchFragment(4);
            openActivityWithExtra(InfoActivity.class, "account_id", push_id + "");
        } else if ("join_room".equals(push_type)) {
            switchFragment(3);
            JoinRoomUtils.get().toJoinRoom(weak.get(), "normal", push_id + "", new JSONObject(), null);
        }
    }

    public void checkVersionRequest() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("version", getCurrentVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.SUNDRY_HOME_VERSION, jsonObject, handler, 2, false, "");
    }

    private void getDressList() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_DOWNLOAD_RESOURCES, jsonObject, handler, 5, false, "");
    }

    private void getBannerList() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        LxRequest.getInstance().request(weak.get(), WebUrl.SITE_HOME_BANNER, jsonObject, handler, 7, false, "");
    }
    private void getH5List() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        LxRequest.getInstance().request(weak.get(), WebUrl.SITE_NEED_TOKEN, jsonObject, handler, 8, false, "");
    }
    private void getPopup(boolean isNewPlayer) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        if (isNewPlayer) {
            try {
                jsonObject.put("user_type", "rookie");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SharedPreferencesUtil.setPrefBoolean(this, "is_new_player", false);
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.SITE_HOME_POPUP, jsonObject, handler, 9, false, "");
    }

    public String getCurrentVersionName() {
        String version = "1.0.0";
        try {
            PackageInfo packageInfo = this.getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                user_city_code = aMapLocation.getCityCode();
                user_city = aMapLocation.getCity();
                setUserLocation(longitude, latitude, user_city_code, user_city);
                String location = latitude + "," + longitude;
                SharedPreferencesUtil.setPrefString(weak.get(), "location", location);
                // 获取位置公开状态
                getStatus();
            } else {
                Logs.tag("location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
            }
        }
    }


    /** 获取用户经纬度显示状态 */
    public void getStatus() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_USER_SET_INFO, jsonObject, handler, 3, false, "");
    }

    /** 设置地理位置公开或隐藏 */
    private void setReceiptHide(String type) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("value", type);
            if ("N".equals(type)) {
                jsonObject.put("longitude", longitude);
                jsonObject.put("latitude", latitude);
                jsonObject.put("city_code", user_city_code);
                jsonObject.put("city_name", user_city);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_SET_GEO_INVISIBLE, jsonObject, handler, 4, false, "");
    }

    private void mulPermission() {
        if (LXUtils.isLocationServicesAvailable(weak.get())) {
            LXUtils.mulPermission(weak.get(), new PermissionSetUtil.OnInterfaceListener() {
                @Override
                public void onGranted() {
                    LXUtils.startLocaion(weak.get(), MainActivity.this);
                    Logs.tag("请求位置信息");
                }

                @Override
                public void onUnGranted() {

                }

                @Override
                public void onToGranted() {

                }
            });
        } else {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 9999);
        }
    }



    /////////////////////--------------联网请求模块--------------//////////////////////
    /** Handler所有请求的回调方法 */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS: // 系统信息
                JSONObject jsonBase = (JSONObject) msg.obj;
                if (jsonBase.getInteger("status") == 0) {
                    JSONObject jsonData = jsonBase.getJSONObject("data");
                    LxStorageUtils.saveSystemInfo(weak.get(), jsonData);
                    /** 邀请赚钱开关状态 */
                    JSONObject jsonInvite = jsonData.containsKey("invite")? jsonData.getJSONObject("invite") : new JSONObject();
                    have_share = jsonInvite.containsKey("is_open") ? jsonInvite.getString("is_open") : "N";
                    if (handler != null) {
                        handler.sendEmptyMessage(Constants.WHAT_ACTION_ONE);
                    }
                    /** 启动图 */
                    JSONObject bootPicture = JsonUtils.getJsonObject(jsonData, "boot_picture");
                    String url = JsonUtils.getJsonString(bootPicture, "android");

                    if (StringUtil.isNotNull(url)) {
                        final String path = PicUtils.getBaseDir(weak.get(), "Local") + "splash.jpg";
                        PicUtils.saveBmp2Local(weak.get(), path, url, new PicUtils.Callback() {
                            @Override
                            public void onCallback(Object path) {
                                bootPicture.put("path", (String) path);
                                LxStorageUtils.saveSplash(weak.get(), bootPicture);
                            }
                        });
                    } else {
                        bootPicture.put("path", "");
                        LxStorageUtils.saveSplash(weak.get(), bootPicture);
                    }



                    LxStorageUtils.saveSplash(weak.get(), bootPicture);
                    JSONObject jsonObject = JsonUtils.getJsonObject(jsonData, "bottom_navi");
                    setNavigation(jsonObject);
                    LxStorageUtils.saveBottomNaviInfo(weak.get(), "bottom_navi", jsonObject);
                    JSONArray array = JsonUtils.getJsonArray(jsonData, "recommend_search");
                    LxStorageUtils.saveSystemInfoSearch(weak.get(), array);
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO: // 版本检查
                JSONObject jsonVersion = (JSONObject) msg.obj;
                if (jsonVersion.getInteger("status") == 0) {
                    object_data_update = jsonVersion.getJSONObject("data");
                    checkUpdateDialog(object_data_update);
                } else {
                    mulPermission();
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_THREE: // 获取位置隐藏状态
                JSONObject jsonGeoInvisible = (JSONObject) msg.obj;
                if (jsonGeoInvisible.getInteger("status") == 0) {
                    JSONObject jsonGeoData = JsonUtils.getJsonObject(jsonGeoInvisible, "data");
                    String geo_invisible = JsonUtils.getJsonString(jsonGeoData, "geo_invisible");
                    if ("N".equals(geo_invisible)) { // 未隐藏时上报位置
                        setReceiptHide(geo_invisible);
                    }
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FIVE: // 获取装扮资源列表
                JSONObject jsonResources = (JSONObject) msg.obj;
                if (jsonResources.getInteger("status") == 0) {
                    JSONArray jsonArray = JsonUtils.getJsonArray(jsonResources.getJSONObject("data"), "list");
                    List<String> needs = new ArrayList<>();
                    for (int i = 0; i < jsonArray.size(); i ++) {
                        JSONObject jsonObject = JsonUtils.getJsonObject(jsonArray, i);
                        String url = JsonUtils.getJsonString(jsonObject, "url");
                        if (!isInArray(url, needs)) {
                            needs.add(url);
                        }
                    }
                    onDownload("svga", needs);
                }
                break;
            case 2119: // 关闭悬浮窗
                JSONObject jsonCloseFloat = (JSONObject) msg.obj;
                if (jsonCloseFloat.getInteger("status") == 0) {
                    FloatUtils.get().close();
                } else {
                    ToastUtils.toastShort(jsonCloseFloat.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_SEVEN: // banner
                JSONObject jsonBanner = (JSONObject) msg.obj;
                if (jsonBanner.getInteger("status") == 0) {
                    LxStorageUtils.saveBannerInfo(weak.get(), JsonUtils.getJsonObject(jsonBanner, "data"));
                } else {
                    ToastUtils.toastShort(jsonBanner.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_EIGHT: // H5 列表
                JSONObject jsonH5List = (JSONObject) msg.obj;
                if (jsonH5List.getInteger("status") == 0) {
                    LxStorageUtils.saveH5List(weak.get(), JsonUtils.getJsonArray(jsonH5List, "data"));
                } else {
                    ToastUtils.toastShort(jsonH5List.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TEN:
                JSONObject jsonGeography = (JSONObject) msg.obj;
                if (jsonGeography.getInteger("status") == 0) {
                } else {
                    ToastUtils.toastShort(jsonGeography.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_NINE: // 首页弹窗
                JSONObject jsonPopup = (JSONObject) msg.obj;
                if (jsonPopup.getInteger("status") == 0) {
                    JSONArray array = JsonUtils.getJsonArray(jsonPopup, "data");
                    if (array != null && array.size() != 0) {
                        if (is_show_guide) {
                            if (mFragmentHome != null) {
                                mFragmentHome.setActivityPopData(array);
                            }
                        } else {
                            LXUtils.showActivity(this, array);
                        }
                    } else {
                        return;
                    }
                } else {
                    ToastUtils.toastShort(jsonPopup.getString("message"));
                }
                break;
            case Constants.WHAT_WARMING_SURE: // 打开通知设置
                isSetNotify = true;
                gotoNotificationSetting(weak.get());
                break;
            case Constants.WHAT_ACTION_ONE: // 更新框已关闭
                if (dialogUpdata == null) {
                    if ("Y".equals(have_share) && isGold) {
                        if (!DateUtil.isTwoDays(weak.get(), my_account_id, "guide_share_make_money", 2)) {
                            openActivityWithAnim(DialogMakeMoney.class, android.R.anim.fade_in);
                        }
                    }
                }
                break;
        }
    }
    // 设置底部导航，包括初始化本地素材
    private void setNavigation(final JSONObject item) {
        home = JsonUtils.getJsonObject(item, "home");
        moment = JsonUtils.getJsonObject(item, "moment");
        notice = JsonUtils.getJsonObject(item, "notice");
        my = JsonUtils.getJsonObject(item, "my");
        setNavigationUnit(mTebIndex == 0 ? true :false, lav_tab_main, home, "json_navigation_home.json");
        setNavigationUnit(mTebIndex == 1 ? true :false, lav_tab_moments, moment, "json_navigation_moment.json");
        setNavigationUnit(mTebIndex == 2 ? true :false, lav_tab_message, notice, "json_navigation_notice.json");
        setNavigationUnit(mTebIndex == 3 ? true :false, lav_tab_my, my, "json_navigation_my.json");
        setNavigationTop(lav_top_main, home, "json_back_to_top.json");
        setNavigationTop(lav_top_moments, moment, "json_back_to_top1.json");
        List<String> needs = new ArrayList<>();
        if ("json".equals(JsonUtils.getJsonString(home, "default_type"))) {
            needs.add(JsonUtils.getJsonString(home, "default"));
        }
        if ("json".equals(JsonUtils.getJsonString(moment, "default_type"))) {
            needs.add(JsonUtils.getJsonString(moment, "default"));
        }
        if ("json".equals(JsonUtils.getJsonString(notice, "default_type"))) {
            needs.add(JsonUtils.getJsonString(notice, "default"));
        }
        if ("json".equals(JsonUtils.getJsonString(my, "default_type"))) {
            needs.add(JsonUtils.getJsonString(my, "default"));
        }
        if ("json".equals(JsonUtils.getJsonString(home, "top_type"))) {
            needs.add(JsonUtils.getJsonString(home, "top"));
        }
        if ("json".equals(JsonUtils.getJsonString(moment, "top_type"))) {
            needs.add(JsonUtils.getJsonString(moment, "top"));
        }
        onDownload("json", needs);
    }
    private void setNavigationUnit(boolean isCurr, LottieAnimationView view, JSONObject item, String path) {
        String defaultType = JsonUtils.getJsonString(item, "default_type");
        String defaul = JsonUtils.getJsonString(item, "default");
        if ("json".equals(defaultType)) {
            final String localPath = PicUtils.getBaseDir(weak.get(), "json", defaul);
            if (PicUtils.isExists(localPath)) {
                loadPath(isCurr, view, localPath, new Callback() {
                    @Override
                    public void onFail() {
                        loadAsset(isCurr, view, path);
                    }
                });
            } else {
                loadAsset(isCurr, view, path);
            }
        }
    }
    private void setNavigationTop(LottieAnimationView view, JSONObject item, String path) {
        String top = JsonUtils.getJsonString(item, "top");
        final String localPath = PicUtils.getBaseDir(weak.get(), "json", top);
        if (PicUtils.isExists(localPath)) {
            loadPath(false, view, localPath, new Callback() {
                @Override
                public void onFail() {
                    loadAsset(false, view, path);
                }
            });
        } else {
            loadAsset(false, view, path);
        }
    }
    public interface Callback {
        void onFail();
    }
    // 查看当前资源数组是否含有此url
    private boolean isInArray(String url, List<String> needs) {
        for (String item : needs) {
            if (url.equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 用于下载列表资源
     */
    private void onDownload(String type, List<String> needs) {

        FileDownloadListener queueTarget = new FileDownloadListener() {
            @Override
            protected void completed(BaseDownloadTask task) {

            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {

            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean fromBreakpoint, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {

            }

            @Override
            protected void retry(BaseDownloadTask task, Throwable e, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(queueTarget);
        List<BaseDownloadTask> taskList = new ArrayList<>();
        for (int i = 0; i < needs.size(); i++) {
            if (StringUtil.isNotNull(needs.get(i))) {
                final String path = PicUtils.getBaseDir(weak.get(), type, needs.get(i));
                BaseDownloadTask task = FileDownloader.getImpl().create(needs.get(i)).setPath(path).setTag(i + 1);
                taskList.add(task);
            }
        }
        queueSet.disableCallbackProgressTimes(); // 不需要每个任务都回调progress, 只关心任务是否完成
        queueSet.setAutoRetryTimes(1); // 所有任务在下载失败的时候都自动重试一次
        queueSet.downloadTogether(taskList); // 并行下载这些任务
        queueSet.start();
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private boolean isNotificationEnabled(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager mAppOps = (AppOpsManager) context
                    .getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            try {
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE,
                        Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass
                        .getDeclaredField("OP_POST_NOTIFICATION");

                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return false;
        }
        return false;
    }

    public static void gotoNotificationSetting(Activity context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Intent intent = new Intent();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);

                intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);

            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + context.getPackageName()));

            } else {
                intent.setAction(Settings.ACTION_SETTINGS);
            }

            context.startActivity(intent);

        } catch (Exception e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * 申请更新所需权限后弹出更新框
     */
    private void checkUpdateDialog(final JSONObject jsonObject) {
        PermissionSetUtil.applyPermissionUpdate(LXUtils.getParent(weak.get()), new PermissionSetUtil.OnInterfaceListener() {
            @Override
            public void onGranted() {
                showUpdateDialog(jsonObject);
            }

            @Override
            public void onUnGranted() {
                SharedPreferencesUtil.setPrefString(weak.get(), "system_info", "");
                ActivityContainer.getInstance().exit();
            }

            @Override
            public void onToGranted() {
                onToGranted = true;
            }
        });
    }

    /** 弹出更新框 */
    private void showUpdateDialog(JSONObject item) {
        if (dialogUpdata == null) {
            dialogUpdata = new DialogUpdata(LXUtils.getParent(weak.get()), item);
        }
        if (dialogUpdata != null && !isFinishing()) {
            dialogUpdata.show();
        }
    }

    /////////////////////--------------监听模块--------------//////////////////////
    private UnreadCountChangeListener mUnreadCountListener = new UnreadCountChangeListener() {

        @Override
        public void onUnreadCountChange(int unreadCount) {
            // 执行相应未读消息数更新等业务处理
            msg_count = unreadCount;
            setCount(im_count + msg_count);
        }
    };

    public void setCount(int count) {
        if (count <= 0) {
            tv_un_read_count.setVisibility(View.GONE);
        } else {
            tv_un_read_count.setVisibility(View.VISIBLE);
            if (count <= 99) {
                tv_un_read_count.setText(count  + "");
            } else {
                tv_un_read_count.setText("99+");
            }
        }
    }


    /**
     * 是否打开新消息通知
     */
    private void enableMsgNotification(boolean enable) {

        if (enable) {
            // 目前没有与任何人对话，需要状态栏消息通知
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
                    SessionTypeEnum.None);
        } else {
            // 不需要在状态栏做消息通知
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_ALL,
                    SessionTypeEnum.None);
        }
    }

    /** 显示隐藏bottom导航 */
    public void enableTabGroup(boolean enable) {
        ViewGroup.LayoutParams params = ll_tab_group.getLayoutParams();
        final int height = enable ? ViewUtils.dp2px(weak.get(), 47) : 0;
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = height;
        }
        ll_tab_group.setLayoutParams(params);

    }

    /** 从外面获取dialog状态 */
    public static DialogUpdata getDialog() {
        if (mWeak != null && mWeak.get() != null) {
            return mWeak.get().dialogUpdata;
        } else {
            return null;
        }
    }

    /**
     * Handler静态内部类
     */
    private static class UIHndler extends Handler {

        WeakReference<MainActivity> activityRef;

        public UIHndler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }


    /** 更新框关闭后清空引用并通知 Handler */
    public static void dismissDialog() {
        try {
            if (mWeak != null && mWeak.get() != null) {
                mWeak.get().dialogUpdata = null;
                if (mWeak.get().handler != null) {
                    mWeak.get().handler.sendEmptyMessage(Constants.WHAT_ACTION_ONE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private UICustomization uiCustomization(){
        UICustomization uiCustomization = new UICustomization();
        uiCustomization.titleBarStyle = 0;
        uiCustomization.titleBackgroundColor = Color.WHITE;//标题背景色
        uiCustomization.topTipBarBackgroundColor = 0;
        uiCustomization.topTipBarTextColor = getResources().getColor(R.color.color_red);
        uiCustomization.topTipBarTextSize = 15.0f;//设置提示条字体大小
        uiCustomization.titleCenter = true;//标题居中
        uiCustomization.leftAvatar = "android.resource://" + getPackageName() + "/" + R.drawable.ic_message_ysf_manager_avatar; // 设置默认的左侧头像
        uiCustomization.rightAvatar = my_avatar;  // 设置默认的右侧头像
        uiCustomization.avatarShape = 0;
        uiCustomization.hideLeftAvatar = false;
        uiCustomization.hideRightAvatar = false;
        return uiCustomization;
    }


    /** 测试代码 */
    private void doSomeTest() {
    }
}
