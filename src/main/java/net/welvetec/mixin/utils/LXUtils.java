/*
 * Gathers the app's shared helpers: banner setup and click routing, login and logout bookkeeping,
 * runtime permission requests, Glide image loading, device identifiers, request signing, lenient
 * number parsing and RecyclerView list updates. Almost every method is static and keeps no state,
 * but three values are shared: the lazily created singleton, whose main-looper handler receives
 * the match-order reply; the static context_score, which the score branch of jumpBanner stores
 * before sending that request; and the public channel field, which the install callback fills.
 * Banner clicks, goH5 and outside callers all pass through jumpBanner, which maps a type string to
 * an activity, a link or a room join. Device identifiers are cached in SharedPreferences after the
 * first successful read, and a fixed string is returned when none can be read.
 */
package net.welvetec.mixin.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.lang.ref.WeakReference;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import net.welvetec.mixin.BuildConfig;
import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.BeanMoreSelection;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.LxKeys;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogNormalActivity;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.gift.LPAnimationManager;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.sqlite.DispatchOrderInfoDao;
import net.welvetec.mixin.sqlite.RobOrderInfoDao;
import net.welvetec.mixin.ui.chatroom.ChatRoomBaseActivity;
import net.welvetec.mixin.ui.chatroom.MusicUtils;
import net.welvetec.mixin.ui.chatroom.RoomHomeActivity;
import net.welvetec.mixin.ui.guild.GuildRecommendActivity;
import net.welvetec.mixin.ui.home.activity.HomeCategoryActivity;
import net.welvetec.mixin.dialog.PopupMoreGame;
import net.welvetec.mixin.ui.moments.MomentsPostDetailActivity;
import net.welvetec.mixin.ui.moments.MomentsTopicDetailActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldApplyAvatarActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldGameActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldRealNameActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldApplyInfoActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.my.info.InfoSetActivity;
import net.welvetec.mixin.ui.my.login.LoginActivity;
import net.welvetec.mixin.ui.my.login.RegisterActivity;
import net.welvetec.mixin.ui.my.shop.DressUpActivity;
import net.welvetec.mixin.ui.my.shop.NobleActivity;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;
import net.welvetec.mixin.ui.my.wallet.PayMoneyActivity;
import net.welvetec.mixin.ui.order.feature.FeatureListActivity;
import net.welvetec.mixin.ui.order.match.MatchPlayActivity;
import net.welvetec.mixin.ui.order.match.SmartMatchingActivity;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.banner.AnimBannerPaddingViewHolder;
import net.welvetec.mixin.utils.banner.BannerPaddingViewHolder;
import net.welvetec.mixin.utils.banner.MyBannerPaddingViewHolder;
import net.welvetec.mixin.widget.WebViewActivity;
import net.quaroto.nim.demo.login.LogoutHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * The private constructor means the only instance comes from get(); the instance members are the
 * handler field, checkOrderStatus, its reply handler, wakeUpScreen and getApplicationPlaceholders.
 */
public class LXUtils {

    /**
     * Set once by get() and then reused for the life of the process.
     */
    private static LXUtils instance;
    /**
     * Starts empty; the OpenInstall callback in getChannel overwrites it with the attributed
     * channel, and it is public so other code can read the last value.
     */
    public static String channel = "";
    /**
     * Written only by the score branch of jumpBanner and read by handler() when the match-order
     * reply arrives, so the reply opens its activity from whichever context made the last such
     * click.
     */
    private static Context context_score;

    /**
     * Created with the singleton and bound to the main looper, so the network reply is processed
     * on the UI thread, where handler() can start activities.
     */
    private Handler handler = new UIHandler(this, Looper.getMainLooper());

    private LXUtils() {
    }

    /**
     * Double-checked lazy creation: the outer null test skips locking once the instance exists,
     * and the inner test stops two threads that both saw null from each building one. The lock is
     * JsonUtils.class, so it shares that monitor with any other code that locks on it.
     */
    public static LXUtils get() {
        if (instance == null) {
            synchronized (JsonUtils.class) {
                if (instance == null) {
                    instance = new LXUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Reports an emulator when the device has no light sensor or when no activity resolves a dial
     * intent for a tel: URI. Any exception also yields true. The number in the URI only serves the
     * resolve check; no dialer is started.
     */
    public static Boolean isAndroidSimulator(Context context) {
        try {
            final SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_LIGHT);
            Intent intent = new Intent();
            intent.setData(Uri.parse("tel:" + "123456"));
            intent.setAction(Intent.ACTION_DIAL);
            boolean canCallPhone = (intent.resolveActivity(context.getPackageManager()) != null);
            // Example: a phone with a light sensor and a dialer app gives sensor non-null and
            // canCallPhone true, so the result is false.
            return ((sensor == null) || (canCallPhone == false));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The clipboard is written only when StringUtil says content is non-empty, and then the
     * caller's own success text is toasted; otherwise the clipboard is left as it was and a fixed
     * empty-content toast is shown.
     */
    public static void copyContent(Context context, String content, String copy_success) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (StringUtil.isNotNull(content)) {
            cm.setText(content);
            ToastUtils.toastShort(copy_success);
        } else {
            ToastUtils.toastShort("复制内容为空");
        }
    }

    //离开视频频道
    public static void leaveChannel(boolean isChannelSub) {
        if (LXApplication.mRtcEngine != null) {
            try {
                LXApplication.mRtcEngine.leaveChannel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when leaveChannel above threw, because that exception is caught.
            Constants.is_voice_mute_status = false;

            //退出频道的时候清掉背景音乐
            try {
                MusicUtils.stopMusic();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // These two share one try, so if clearing the V1 room channel throws, the
                // Socket.IO room subscription is not cleared.
                CentrifugeUtilsV1.setRoomChannel("");
                SocketIoUtils.getInstance().clearRoomSub();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isChannelSub) {
                try {
                    CentrifugeUtilsV2.getInstance().clearRoomSub();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //退出房间带来的清场操作
    public static void releaseRoom() {
        RtmUtils.get().release(0);
        RewardUtils.get().release();
        LPAnimationManager.get().release();
        LXApplication.getInstance().setOnGotoRoom(false);
        LXApplication.getInstance().setOnRooming(false);
        FloatUtils.get().close();
        RtcUtils.getInstance().isRecording = false;
    }

    /**
     * True only for the exact uppercase string "Y"; a null object, a missing key or any other
     * value gives false.
     */
    public static boolean isBondShow(JSONObject user_info) {
        if (user_info != null) {
            String bond_is_show = user_info.getString("bond_is_show");
            return "Y".equals(bond_is_show);
        } else {
            return false;
        }
    }

    /**
     * Walks the application steps in a fixed order: chid (certificate), avatar, game info, then
     * bond. The first step marked none or fail opens its page; a step in wait stops there with an
     * optional toast; any other value moves on to the next step, and if all four pass nothing
     * happens. Example: chid at another value, avatar "wait", isToast true gives only the review
     * toast. object must be non-null.
     */
    public static void goApproveDetail(Context context, JSONObject object, String type, String game, String game_title, boolean isToast) {
        // Renames play and score to girl and hunter before they are sent as gold_type;
        // checkOrderType maps them back.
        if ("play".equals(type)) type = "girl";
        if ("score".equals(type)) type = "hunter";

        if ("none".equals(object.getString("chid")) || "fail".equals(object.getString("chid"))) {              //证件
            Intent intent = new Intent(context, GoldRealNameActivity.class);
            intent.putExtra("card_type", "gold");
            intent.putExtra("object", object.toString());
            intent.putExtra("gold_type", type);
            intent.putExtra("game_name", game);
            intent.putExtra("game_title", game_title);
            context.startActivity(intent);
        } else if ("wait".equals(object.getString("chid"))) {
            if (isToast) ToastUtils.toastShort("正在审核中,请耐心等待");
        } else if ("none".equals(object.getString("avatar")) || "fail".equals(object.getString("avatar"))) {         //头像
            Intent intent = new Intent(context, GoldApplyAvatarActivity.class);
            intent.putExtra("object", object.toString());
            intent.putExtra("gold_type", type);
            intent.putExtra("game_name", game);
            intent.putExtra("game_title", game_title);
            context.startActivity(intent);
        } else if ("wait".equals(object.getString("avatar"))) {
            if (isToast) ToastUtils.toastShort("正在审核中,请耐心等待");
        } else if ("none".equals(object.getString("game")) || "fail".equals(object.getString("game"))) {             //基本信息
            Intent intent = new Intent(context, GoldApplyInfoActivity.class);
            intent.putExtra("object", object.toString());
            intent.putExtra("gold_type", type);
            intent.putExtra("game_name", game);
            intent.putExtra("game_title", game_title);
            context.startActivity(intent);
        } else if ("wait".equals(object.getString("game"))) {
            if (isToast) ToastUtils.toastShort("正在审核中,请耐心等待");
        } else if ("none".equals(object.getString("bond")) || "fail".equals(object.getString("bond"))) {          //保证金
            // The bond step sends the type under "type" rather than "gold_type", adds pay_type
            // "bond", omits object and game_title, and has no wait branch after it.
            Intent intent = new Intent(context, PayMoneyActivity.class);
            intent.putExtra("pay_type", "bond");
            intent.putExtra("type", type);
            intent.putExtra("game_name", game);
            context.startActivity(intent);
        }
    }

    /**
     * Parses the stored user_privilege as a JSON array and tests whether key equals one element;
     * contains uses equals, so the string "5" does not match a numeric 5. Nothing stored gives
     * false.
     */
    public static boolean getVipPrivilege(Context context, String key) {
        String privilege = LxStorageUtils.getUserInfo(context, "user_privilege");
        if (StringUtil.isNull(privilege)) return false;
        JSONArray json_array = JSONArray.parseArray(privilege);
        if (json_array.contains(key)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * With nothing stored, returns the fixed level-too-low text; otherwise returns the message
     * mapped to key, which is null when the stored object lacks that key.
     */
    public static String getVipPrivilegeMessage(Context context, String key) {
        String message = LxStorageUtils.getSystemInfo(context, "vip_privilege_message", null, 0);
        if (StringUtil.isNull(message)) return "级别不够";
        JSONObject jsonObject = JSONObject.parseObject(message);
        return jsonObject.getString(key);
    }

    //距 current_time 是否已超过 interval 秒
    public static boolean checkInterval(int interval, long current_time) {
        // Strictly greater: interval 5 with current_time 6000 ms ago gives 6000 > 5000, true;
        // exactly 5000 ms gives false. interval * 1000 is int arithmetic, so interval must stay
        // below about 2,147,483 seconds.
        return System.currentTimeMillis() - current_time > interval * 1000;
    }

    //筛选集合, "全部" 默认选中
    public static List<BeanMoreSelection> getBeanMoreSelectionList(JSONArray array, String key, String title) {
        List<BeanMoreSelection> work_types = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            BeanMoreSelection beanMoreSelection = new BeanMoreSelection();
            beanMoreSelection.setKey(array.getJSONObject(i).getString(key));
            beanMoreSelection.setTitle(array.getJSONObject(i).getString(title));

            if (array.getJSONObject(i).getString(title).equals("全部")) {
                beanMoreSelection.setCheck(true);
            } else {
                beanMoreSelection.setCheck(false);
            }
            work_types.add(beanMoreSelection);
        }
        return work_types;
    }

    /**
     * A null or empty list hides the banner and configures nothing else. Otherwise the pages are
     * each banner's "thumb" URL, looping is on only with more than one page, and is_common picks
     * the page holder type.
     */
    public static void setBannerAd(MZBannerView banner_convenient, JSONArray banners, Context context, boolean is_common, ChatRoomBaseActivity.JumpListener listener) {

        if (banners == null || banners.size() == 0) {
            banner_convenient.setVisibility(View.GONE);
        } else {
            banner_convenient.setVisibility(View.VISIBLE);
            //本地或者网络图片
            List<Object> list = new ArrayList<>();
            for (int j = 0; j < banners.size(); j++) {
                list.add(JsonUtils.getJsonString(banners.getJSONObject(j), "thumb"));
            }
            //设置指示器是否可见
            banner_convenient.setIndicatorVisible(true);
            if (banners.size() > 1) {
                banner_convenient.setCanLoop(true);
            } else {
                banner_convenient.setCanLoop(false);
            }
            banner_convenient.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View view, int i) {
                    // Rapid repeat taps are dropped before any JSON is read.
                    if (ClickUtils.isFastClick()) return;
                    JSONObject object = banners.getJSONObject(i);
                    // getBoolean returns a Boolean that is unboxed here, so every banner must
                    // carry is_open; false means the tap does nothing.
                    boolean is_open = object.getBoolean("is_open");
                    if (is_open) {
                        String type = "";
                        if (object.containsKey("type")) {
                            type = object.getString("type");
                        }
                        String title = JsonUtils.getJsonString(object, "title");
                        // A tarot-titled h5 banner goes only to listener.goTaLuoPai, so without a
                        // listener the tap does nothing.
                        if ("塔罗牌".equals(title) && ("h5_link".equals(type) || "h5".equals(type))) {//跳转自己塔罗牌
                            if (listener != null) listener.goTaLuoPai(object);
                        } else {
                            jumpBanner(context, object, listener);
                            // When a room screen supplied the listener and the target is not
                            // another room, the go-to-room flag is cleared, the float window shown
                            // and both unread flags set true.
                            if (listener != null && !"chat_room_info".equals(type)) {
                                LXApplication.getInstance().setOnGotoRoom(false);
                                FloatUtils.get().show();
                                RtmUtils.get().isUnread = true;
                                RtmUtils.get().isTeamUnread = true;
                            }
                        }
                    }
                }
            });
            // Called once per page; is_common true gives BannerPaddingViewHolder, false gives
            // MyBannerPaddingViewHolder.
            banner_convenient.setPages(list, new MZHolderCreator<BannerPaddingViewHolder>() {
                @Override
                public BannerPaddingViewHolder createViewHolder() {
                    if (is_common) {
                        return new BannerPaddingViewHolder();
                    } else {
                        return new MyBannerPaddingViewHolder();
                    }
                }
            });
            // Started only after pages and the click listener are set.
            banner_convenient.start();
        }
    }

    /**
     * Here each element of advs is itself the image string, read by index; there is no click
     * handling, the indicator is hidden, and every page uses AnimBannerPaddingViewHolder.
     */
    public static void setBannerAnim(MZBannerView banner_convenient, JSONArray advs) {
        if (advs == null || advs.size() == 0) {
            banner_convenient.setVisibility(View.GONE);
        } else {
            banner_convenient.setVisibility(View.VISIBLE);
            //本地或者网络图片
            List<Object> list = new ArrayList<>();
            for (int j = 0; j < advs.size(); j++) {
                list.add(JsonUtils.getJsonString(advs, j));
            }
            //设置指示器是否可见
            banner_convenient.setIndicatorVisible(false);
            if (advs.size() > 1) {
                banner_convenient.setCanLoop(true);
            } else {
                banner_convenient.setCanLoop(false);
            }

            banner_convenient.setPages(list, new MZHolderCreator<BannerPaddingViewHolder>() {
                @Override
                public BannerPaddingViewHolder createViewHolder() {

                    return new AnimBannerPaddingViewHolder();
                }
            });
            banner_convenient.start();
        }
    }


    /**
     * 广告点击事件
     */
    public static void jumpBanner(Context context, JSONObject object, ChatRoomBaseActivity.JumpListener listener) {
        String type = JsonUtils.getJsonString(object, "type");
        String value = JsonUtils.getJsonString(object, "value");
        String title = JsonUtils.getJsonString(object, "title");
        if ("hunter_center".equals(type)) {//接单中心
            // checkGoNext returning true means the tourist gate has taken over the tap, so no page
            // is opened.
            if (TouristUtils.get().checkGoNext(context, "finish", "")) return;
            Intent intent = new Intent(context, GoldGameActivity.class);
            context.startActivity(intent);
        } else if ("recommend_guild".equals(type)) {//公会权益
            if (TouristUtils.get().checkGoNext(context, "finish", "")) return;
            Intent intent = new Intent(context, GuildRecommendActivity.class);
            context.startActivity(intent);
        } else if ("user_home".equals(type)) {//个人中心
            Intent intent = new Intent(context, InfoActivity.class);
            intent.putExtra("account_id", value);
            context.startActivity(intent);
        } else if ("h5_link".equals(type) || "h5".equals(type)) {
            // When canGoH5 refuses the URL, the user is sent to the login page instead.
            if (TouristUtils.get().canGoH5(context, value)) {
                Intent intent_web = new Intent(context, WebViewActivity.class);
                intent_web.putExtra("title", title);
                if (value.startsWith("http://") || value.startsWith("https://")) {
                    intent_web.putExtra("url", value);
                } else {
                    intent_web.putExtra("url", "http://" + value);
                }

                // The flag field doubles as a style code: -1 plain page, -2 white toolbar, -3
                // white toolbar plus a right-hand "说明" label; any other value is passed to
                // setFlags as real intent flags.
                int flag_web = JsonUtils.getJsonInteger(object, "flag");
                if (flag_web == -1 || flag_web == -2 || flag_web == -3) {
                    if (flag_web == -2) {
                        intent_web.putExtra("toolbar", "white");
                    } else if (flag_web == -3) {
                        intent_web.putExtra("toolbar", "white");
                        intent_web.putExtra("right", "说明");
                    }
                } else {
                    intent_web.setFlags(flag_web);
                }
                context.startActivity(intent_web);

            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("loginType", "");
                context.startActivity(intent);
            }
        } else if ("external_link".equals(type) || "link".equals(type)) {
            // An empty value is ignored; otherwise the link goes to whatever app handles
            // ACTION_VIEW for it.
            if (StringUtil.isNull(value)) return;
            if (value.startsWith("http://") || value.startsWith("https://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + value));
                context.startActivity(intent);
            }
        } else if ("chat".equals(type) || "chat_room_list".equals(type)) {//聊天列表
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("type", "chat");
            context.startActivity(intent);
        } else if ("chat_room_info".equals(type)) {//进入聊天室
            if (listener != null) {
                listener.jumpChatRoom(value);
            } else {
                JoinRoomUtils.get().toJoinRoom(context, "normal", value, new JSONObject(), null);
            }
        } else if ("random_room".equals(type)) {//跳随机房
            // Picks a room uniformly from "values": nextInt(n) gives 0 to n-1, so three rooms give
            // index 0, 1 or 2. Each element is cast to String, so non-string ids throw
            // ClassCastException.
            JSONArray list = JsonUtils.getJsonArray(object, "values");
            if (list == null || list.size() == 0) return;
            Random random = new Random();
            int cur_index = random.nextInt(list.size());
            Log.d("tag", "list = " + list.toString() + "///cur_index = " + cur_index);
            value = (String) list.get(cur_index);
            if (listener != null) {
                listener.jumpChatRoom(value);
            } else {
                JoinRoomUtils.get().toJoinRoom(context, "normal", value, new JSONObject(), null);
            }
        } else if ("post_detail".equals(type)) {//跳动态详情
            // The post id goes through getInteger with fallback 0, so "12.0" gives 12 and an empty
            // value gives 0.
            int id = getInteger(value, 0);
            Intent intent = new Intent(context, MomentsPostDetailActivity.class);
            intent.putExtra("post_id", id);
            intent.putExtra("type", "post");
            context.startActivity(intent);
        } else if ("game".equals(type)) {//游戏分类下单品游戏
            Intent intent = new Intent(context, HomeCategoryActivity.class);
            intent.putExtra("game", value);
            intent.putExtra("title", title);
            context.startActivity(intent);
        } else if ("feature_home".equals(type)) {//特权猎手
            Intent intent = new Intent(context, FeatureListActivity.class);
            context.startActivity(intent);
        } else if ("topic".equals(type)) {//话题/活动
            Intent intent = new Intent(context, MomentsTopicDetailActivity.class);
            intent.putExtra("topic_id", value);
            context.startActivity(intent);
        } else if ("more".equals(type)) {//更多
            Intent intent = new Intent(context, PopupMoreGame.class);
            intent.putExtra("come_from", "coupon");//选中的游戏打开其分类，同 "game"
            context.startActivity(intent);
        } else if ("black_room".equals(type)) {//黑匣房
            Intent intent = new Intent(context, RoomHomeActivity.class);
            intent.putExtra("type", "black_room");
            context.startActivity(intent);
        } else if ("fm_room".equals(type)) {//默认电台房
            Intent intent = new Intent(context, RoomHomeActivity.class);
            intent.putExtra("type", "fm_room");
            context.startActivity(intent);
            MobclickAgent.onEvent(context, "fmshouye");
        } else if ("score".equals(type)) {//快速上分
            // Visitors go straight to the match page; signed-in users first have their current
            // match order fetched, and the context is stored so handler() can open whichever page
            // the reply calls for.
            if (TouristUtils.get().isVisitor) {
                Intent intent = new Intent(context, MatchPlayActivity.class);
                intent.putExtra("type", "score");
                intent.putExtra("game", "");
                context.startActivity(intent);
            } else {                                                                        //判断是否有订单  无订单跳转
                context_score = context;
                LXUtils.get().checkOrderStatus(context);
            }
        } else if ("post_recommend".equals(type)) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("type", "moments");
            context.startActivity(intent);
            // The event is posted right after startActivity, on the default EventBus.
            EventBus.getDefault().post(new IEvent("event_go_recommend", ""));
        } else if ("home".equals(type)) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("type", "go_home");
            context.startActivity(intent);
        } else if ("charge".equals(type)) {
            Intent intent = new Intent(context, ChargeActivity.class);
            context.startActivity(intent);
        } else if ("user_info_set".equals(type)) {
            Intent intent = new Intent(context, InfoSetActivity.class);
            context.startActivity(intent);
        } else if ("dress_up".equals(type)) {
            Intent intent = new Intent(context, DressUpActivity.class);
            context.startActivity(intent);
        } else if ("noble".equals(type)) {
            Intent intent = new Intent(context, NobleActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * When canGoH5 refuses, context is cast to Activity for the transition animation, so that path
     * needs an Activity, and false is returned. Otherwise the arguments are wrapped as an h5_link
     * object and passed to jumpBanner, which repeats the canGoH5 check and applies the same flag
     * codes.
     */
    public static boolean goH5(Context context, String title, String value, int flag) {
        if (!TouristUtils.get().canGoH5(context, value)) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("loginType", "");
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.animal_scale_show, R.anim.animal_scale_dismiss);
            return false;
        }

        JSONObject object = new JSONObject();
        object.put("type", "h5_link");
        object.put("title", title);
        object.put("value", value);
        object.put("flag", flag);

        jumpBanner(context, object, null);
        return true;
    }

    public static void contactKf(Context mContext, String pageUrl, String pageTitle, String extraInfo) {
        // The fixed string is the title of the service window; the three page arguments are packed
        // into a ConsultSource.
        Unicorn.openServiceActivity(mContext, "伙玩客服", new ConsultSource(pageUrl, pageTitle, extraInfo));
    }

    //带系统信息(可为 null)的入口, 七鱼客服不读它
    public static void contactKf(JSONObject object_system, Context mContext, String pageUrl, String pageTitle, String extraInfo) {
        // object_system is accepted but not read; the call is forwarded as is.
        contactKf(mContext, pageUrl, pageTitle, extraInfo);
    }

    /**
     * Any sex other than "male", including null, becomes the female label. The data field is a
     * JSON array built by hand, and each value passes through JSON.toJSONString, so quotes and
     * backslashes in names are escaped and null becomes the null literal.
     */
    public static void setUserInfo(String userId, String userName, String accountId, String sex, String medal) {//set七鱼用户信息
        sex = "male".equals(sex) ? "男" : "女";
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = userId;
        userInfo.data = "[{\"key\":\"real_name\", \"value\":" + JSON.toJSONString(userName) + "}," +
                "{\"index\":0, \"key\":\"account_id\", \"label\":\"用户id\", \"value\":" + JSON.toJSONString(accountId) + "}," +
                "{\"index\":1, \"key\":\"sex\", \"label\":\"性别\", \"value\":" + JSON.toJSONString(sex) + "}," +
                "{\"index\":2, \"key\":\"user_type\", \"label\":\"用户身份\", \"value\":" + JSON.toJSONString(medal) + "}]";
        // The info is set twice, first without a callback and then with one whose handlers are
        // empty; onException just forwards to onFailed.
        Unicorn.setUserInfo(userInfo);
        Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {
                onFailed(0);
            }
        });
    }

    /**
     * The timer fires after 1000 ms on its own thread, so finish is posted back with
     * runOnUiThread. Each call creates a separate Timer, and the activity stays referenced until
     * it fires.
     */
    public static void finishDelayed(Activity activity) {
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                });
            }
        };

        timer.schedule(task, 1000);
    }


    /**
     * The user's sound setting picks the sounding or silent notification; both pass 1 as the last
     * argument.
     */
    public static void showNotification(Context context, String title, String str, String type) {
        if (LxStorageUtils.getIsShowVoice(context)) {
            NotifyUtil.show(context, title, str, type, 1);
        } else {
            NotifyUtil.show_silence(context, title, str, type, 1);
        }
    }

    /**
     * Same rule, but the sounding path uses the dispatch variant; the silent path is the same call
     * as showNotification.
     */
    public static void showNotificationDispatch(Context context, String title, String str, String type) {
        if (LxStorageUtils.getIsShowVoice(context)) {
            NotifyUtil.showDispatch(context, title, str, type, 1);
        } else {
            NotifyUtil.show_silence(context, title, str, type, 1);
        }
    }

    /**
     * "ORDER" is tested first, so a number containing both markers gives normal; empty input or
     * neither marker gives "".
     */
    public static String getOrderType(String order_no) {
        String order_type = "";
        if (StringUtil.isNull(order_no)) return order_type;
        if (order_no.contains("ORDER")) {
            order_type = "normal";
        } else if (order_no.contains("FEATURE")) {
            order_type = "feature";
        }
        return order_type;
    }


    //判断定位服务是否开启
    public static boolean isLocationServicesAvailable(Context context) {
        // On API 19 and up the LOCATION_MODE setting decides, and a missing setting leaves it at
        // OFF, so false. Below that, any non-empty list of allowed providers counts as on.
        boolean isAvailable = false;
        if (Build.VERSION.SDK_INT >= 19) {
            int locationMode = Settings.Secure.LOCATION_MODE_OFF;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            isAvailable = locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProvidersAllowed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            isAvailable = !TextUtils.isEmpty(locationProvidersAllowed);
        }
        return isAvailable;
    }


    /**
     * requestEach emits one result per permission and the method returns at once. A storage or
     * phone denial only shows the settings dialog, and a location denial does the same; a location
     * grant is the only path that calls onGranted.
     */
    public static void mulPermission(Activity activity, PermissionSetUtil.OnInterfaceListener onPermissionListener) {
        if (activity == null || activity.isFinishing()) return;
        RxPermissions rxPermission = new RxPermissions(activity);
        rxPermission
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(permission -> {
                    if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (!permission.granted) {
                            PermissionSetUtil.showMissingPermissionDialog(activity, null);
                        }
                    } else if (permission.name.equals(Manifest.permission.READ_PHONE_STATE)) {
                        if (!permission.granted) {
                            PermissionSetUtil.showMissingPermissionDialog(activity, null);
                        }
                    } else if (permission.name.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        Logs.e("permission.granted = " + permission.granted);
                        if (!permission.granted) {
                            PermissionSetUtil.showMissingPermissionDialog(activity, null);
                        } else {
                            if (onPermissionListener != null) {
                                onPermissionListener.onGranted();
                            }
                        }
                    }
                });
    }

    public static void startLocaion(Context context, AMapLocationListener listener) {
        // Each call creates its own client, and it is destroyed inside its own callback once the
        // fix has been forwarded.
        AMapLocationClient client = new AMapLocationClient(context);
        client.setLocationListener(location -> {
            if (listener != null) listener.onLocationChanged(location);
            client.onDestroy();//单次定位结束后释放
        });
        // One-shot, high-accuracy request that also asks for an address and turns mock locations
        // off.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        option.setMockEnable(false);
        client.setLocationOption(option);
        client.startLocation();//启动定位

    }


    /**
     * Returns true right away only when CAMERA and READ_EXTERNAL_STORAGE are both granted;
     * otherwise it starts the request and returns false at once, so the caller must check again
     * after the user answers. Only CAMERA and WRITE denials open the settings dialog.
     */
    public static boolean applyPermissionCamera(Activity activity) {
        if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                ) {
            return true;
        }
        RxPermissions rxPermission = new RxPermissions(activity);
        rxPermission
                .requestEach(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    if (permission.name.equals(Manifest.permission.CAMERA)) {
                        if (!permission.granted) {
                            PermissionSetUtil.showMissingPermissionDialog(activity, null);
                        }
                    } else if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (!permission.granted) {
                            PermissionSetUtil.showMissingPermissionDialog(activity, null);
                        }
                    }
                });
        return false;

    }

    /**
     * With set_dialog false the request still runs but no denial is reported; with true, each
     * denied permission whose name appears in the array opens the settings dialog.
     */
    public static void applyPermissionList(Activity activity, String[] permissions, boolean set_dialog) {
        RxPermissions rxPermission = new RxPermissions(activity);
        rxPermission
                .requestEach(permissions)
                .subscribe(permission -> {
                    if (set_dialog) {
                        for (int i = 0; i < permissions.length; i++) {
                            if (permission.name.equals(permissions[i])) {
                                if (!permission.granted) {
                                    PermissionSetUtil.showMissingPermissionDialog(activity, null);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Same pattern as the camera check: all four must already be granted for true, otherwise the
     * request starts and false returns at once, and each denial opens the dialog.
     */
    public static boolean applyPermissionShare(Activity activity) {
        if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED)
                ) {
            return true;
        }
        RxPermissions rxPermission = new RxPermissions(activity);
        rxPermission
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.GET_ACCOUNTS)
                .subscribe(permission -> {
                    if (permission.name.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (!permission.granted) {
                            PermissionSetUtil.showMissingPermissionDialog(activity, null);
                        }
                    } else if (permission.name.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        if (!permission.granted) {
                            PermissionSetUtil.showMissingPermissionDialog(activity, null);
                        }
                    } else if (permission.name.equals(Manifest.permission.CALL_PHONE)) {
                        if (!permission.granted) {
                            PermissionSetUtil.showMissingPermissionDialog(activity, null);
                        }
                    } else if (permission.name.equals(Manifest.permission.GET_ACCOUNTS)) {
                        if (!permission.granted) {
                            PermissionSetUtil.showMissingPermissionDialog(activity, null);
                        }
                    }
                });
        return false;
    }

    /**
     * A null context or an unknown package yields the fixed fallback string; otherwise the
     * installed versionName. getSign mixes this value into the signature.
     */
    public static String getCurrentVersionName(Context mContext) {
        if (mContext == null) return "2.8.3";
        String version_name = "2.8.3";
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version_name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version_name;
    }


    /**
     * The loaded bitmap becomes the view's background rather than its content. One resource id
     * serves as both placeholder and error image. Glide.with throws for a destroyed activity,
     * which the catch logs.
     */
    @SuppressLint("CheckResult")
    public static void setImage(Context context, @Nullable Object url, int type, FrameLayout v) {
        RequestOptions mRequestOptions = new RequestOptions();
        mRequestOptions.placeholder(type).error(type);
        try {
            Glide.with(context)                                 //配置上下文
                    .asBitmap()
                    .load(url)                                  //设置图片路径
                    .apply(mRequestOptions)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            BitmapDrawable drawable = new BitmapDrawable(resource);
                            v.setBackground(drawable);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    public static void setImage(Context context, @Nullable Object url, int type, ImageView mImageView) {
        RequestOptions mRequestOptions = new RequestOptions();
        // A type of -1 means no placeholder and no error image are set.
        if (type != -1) {
            mRequestOptions.placeholder(type).error(type);
        }
        try {
            Glide.with(context)                             //配置上下文
                    .load(url)                               //设置图片路径
                    .apply(mRequestOptions)
                    .into(mImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike the overload above, placeholder and error images can differ here.
     */
    @SuppressLint("CheckResult")
    public static void setImage(Context context, @Nullable Object url, int placeHoleder, int errorResId, ImageView mImageView) {
        RequestOptions mRequestOptions = new RequestOptions();
        mRequestOptions.placeholder(placeHoleder).error(errorResId);
        try {
            Glide.with(context)                             //配置上下文
                    .load(url)                               //设置图片路径
                    .apply(mRequestOptions)
                    .into(mImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    public static void setImage(Context context, @Nullable Object url, ImageView mImageView) {
        RequestOptions mRequestOptions = new RequestOptions();
        // Uses the shared loading and failure images.
        mRequestOptions.placeholder(R.mipmap.ic_img_loading).error(R.mipmap.ic_statue_fail);
        try {
            Glide.with(context)                             //配置上下文
                    .load(url)                               //设置图片路径
                    .apply(mRequestOptions)
                    .into(mImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    public static void setImageCircle(Context context, @Nullable Object url, ImageView mImageView) {
        RequestOptions mRequestOptions = new RequestOptions();
        // CircleCrop crops to a circle, and no placeholder is set in this overload.
        mRequestOptions.transform(new CircleCrop());
        try {
            Glide.with(context)                             //配置上下文
                    .load(url)                               //设置图片路径
                    .apply(mRequestOptions)
                    .into(mImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    public static void setImageCircle(Context context, @Nullable Object url, int type, ImageView mImageView) {
        RequestOptions mRequestOptions = new RequestOptions();
        // Placeholder and error images are also cropped by the same transform.
        mRequestOptions.placeholder(type).error(type);
        mRequestOptions.transform(new CircleCrop());
        try {
            Glide.with(context)                             //配置上下文
                    .load(url)                               //设置图片路径
                    .apply(mRequestOptions)
                    .into(mImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads with Glide's default options, with no placeholder, error image or transform.
     */
    public static void setImageLocal(Context context, @Nullable Object url, ImageView mImageView) {
        try {
            Glide.with(context)                             //配置上下文
                    .load(url)                               //设置图片路径
                    .into(mImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 以 Bitmap 方式加载图片
     */
    @SuppressLint("CheckResult")
    public static void setImageAs(Context context, @Nullable Object url, ImageView mImageView) {
        RequestOptions mRequestOptions = new RequestOptions();
        mRequestOptions.placeholder(R.mipmap.ic_img_loading).error(R.mipmap.ic_statue_fail);
        try {
            // asBitmap decodes one static bitmap, so an animated source shows a single frame.
            Glide.with(context)                             //配置上下文
                    .asBitmap()
                    .load(url)                               //设置图片路径
                    .apply(mRequestOptions)
                    .into(mImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the same options as setImage with a type id: one resource for placeholder and error.
     */
    @SuppressLint("CheckResult")
    public static void setImageWebp(Context context, @Nullable Object url, int type, ImageView mImageView) {
        RequestOptions mRequestOptions = new RequestOptions();
        mRequestOptions.placeholder(type).error(type);
        try {
            Glide.with(context)                             //配置上下文
                    .load(url)                               //设置图片路径
                    .apply(mRequestOptions)
                    .into(mImageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //黑白ImageView
    public static void setGrayScale(ImageView view) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 strips all colour and leaves brightness; the filter changes how the view
        // draws, not the underlying image.
        matrix.setSaturation(0);
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }


    /**
     * A tourist logout keeps the stored token and marks visitor 0; any other type clears the token
     * and marks -1. Then the websocket picked by the emulator check is disconnected, stored user
     * info is cleared, IM logs out, the room channel and V2 subscription are left, room helpers
     * are released, order tables are wiped and the Unicorn and Umeng sessions end.
     */
    public static void lxLogout(Context context, String logoutType) {
        if ("touristLogin".equals(logoutType)) {
            TouristUtils.get().setVisitor(0);
        } else {
            SharedPreferencesUtil.setPrefString(context, "dalralor_token", "");
            TouristUtils.get().setVisitor(-1);
        }

        //注销websocket
        if (LXUtils.isAndroidSimulator(context)) {
            // The V1 client gets both a disconnect and a reset, the V2 client only a disconnect.
            CentrifugeUtilsV1.getInstance().disMyConnect();
            CentrifugeUtilsV1.getInstance().resetCentrifuge();
        } else {
            CentrifugeUtilsV2.getInstance().disMyConnect();
        }

        LxStorageUtils.saveUserInfo(context, null, false);
        LogoutHelper.logout();

        LXUtils.leaveChannel(true);
        FloatUtils.get().close();
        RtmUtils.get().release(0);
        RewardUtils.get().release();
        MusicUtils.init();
        try {
            // Cleared in its own try, so a failure here does not skip the database cleanup below.
            CentrifugeUtilsV2.getInstance().map_sub.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //发单详情数据库
        RobOrderInfoDao dao = new RobOrderInfoDao(context);
        DispatchOrderInfoDao dao2 = new DispatchOrderInfoDao(context);
        // One try covers all four steps, so a failure in the first deleteAll skips the second
        // table and both closeDb calls.
        try {
            dao.deleteAll();
            dao2.deleteAll();
            dao.closeDb();
            dao2.closeDb();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Unicorn.logout();
        UmengUtils.onLogout();
    }


    /**
     * Stores the login response and routes the user on. The four fields are read in a try, so a
     * failure leaves the defaults "N" and empty strings, which send the user to RegisterActivity.
     * The account id is stored only when non-empty; token and user info are always stored.
     */
    public static void lxLogin_storage(Context context, JSONObject jsonObject, String gender, String loginType) {
        String accid = "";
        String token = "";
        String is_password_set = "N";
        String is_register = "N";
        try {
            is_password_set = JsonUtils.getJsonString(jsonObject, "is_password_set");
            is_register = JsonUtils.getJsonString(jsonObject, "is_register");
            accid = JsonUtils.getJsonString(jsonObject, "accid");
            token = JsonUtils.getJsonString(jsonObject, "netease_token");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String account_id = JsonUtils.getJsonString(jsonObject, "account_id");
        if (StringUtil.isNotNull(account_id))//不为空才更新
            LxStorageUtils.saveUserAccountId(context, account_id);
        // account_id is read again as an integer and turned into text with + "" for the Umeng
        // login.
        UmengUtils.onLogin(JsonUtils.getJsonInteger(jsonObject, "account_id") + "");
        LxStorageUtils.saveToken(context, jsonObject, true);                    //存储token
        LxStorageUtils.saveUserInfo(context, jsonObject, false);                //存储个人的信息

        // With a password set, the app registers for push, logs in to IM, broadcasts a login
        // refresh carrying loginType and marks the user as non-visitor.
        if ("Y".equals(is_password_set)) {
            LxRequest.getInstance().registerAliPush(context);                                 //推送
            IMUtils.login(context, false, accid, token, null);               //登陆NIM
            EventBus.getDefault().post(new IEvent("event_bus_login_refresh", loginType));
            TouristUtils.get().setVisitor(0);
            // "finish" closes the login screen through an event carrying the account id; any other
            // type opens MainActivity 200 ms later on the main looper.
            if ("finish".equals(loginType)) {
                int accountId = JsonUtils.getJsonInteger(jsonObject, "account_id");
                EventBus.getDefault().post(new IEvent("event_bus_close_login", accountId + ""));
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        context.startActivity(new Intent(context, MainActivity.class));
                    }
                }, 200);
            }
        } else {
            // Without a password set, gender and loginType are passed on to RegisterActivity.
            Intent intent = new Intent(context, RegisterActivity.class);
            intent.putExtra("gender", gender);
            intent.putExtra("loginType", loginType);
            context.startActivity(intent);
        }
        // Reported whichever branch ran above.
        if ("Y".equals(is_register)) {
            OpenInstall.reportEffectPoint("user-pam_captcha", 1L);
        }
    }


    /**
     * 判断金主
     */
    public static boolean isGold(Context context) {
        // True when the stored "model" parses to a non-empty JSON array; empty storage, an empty
        // array or a parse error gives false.
        try {
            String model = LxStorageUtils.getUserInfo(context, "model");
            if (StringUtil.isNull(model)) return false;
            JSONArray json_array = JSONArray.parseArray(model);
            if (json_array == null) {
                return false;
            } else {
                if (json_array.size() == 0) {
                    return false;
                } else if (json_array.size() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isGirl(Context context) {
        // Same parse as isGold, but true only when the array holds the string "girl".
        try {
            String model = LxStorageUtils.getUserInfo(context, "model");
            if (StringUtil.isNull(model)) return false;
            JSONArray json_array = JSONArray.parseArray(model);
            if (json_array == null) {
                return false;
            } else {
                if (json_array.size() == 0) {
                    return false;
                } else if (json_array.contains("girl")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getWxAppId() {
        // The HW_T flavor gets test values and every other flavor the production ones; the secret,
        // Agora id, getTId and isDebug below follow the same flavor test.
        return LxKeys.BuildConfig_FLAVOR_HW_T.equals(BuildConfig.FLAVOR) ? "YOUR_WX_APP_ID_TEST" : "YOUR_WX_APP_ID";
    }

    public static String getWxAppSecret() {
        return LxKeys.BuildConfig_FLAVOR_HW_T.equals(BuildConfig.FLAVOR) ? "YOUR_WX_APP_SECRET_TEST" : "YOUR_WX_APP_SECRET";
    }


    public static String getAgoraAppId() {
        return LxKeys.BuildConfig_FLAVOR_HW_T.equals(BuildConfig.FLAVOR) ? "YOUR_AGORA_APP_ID_TEST" : "YOUR_AGORA_APP_ID";
    }

    public static String getTId() {
        // Returns "t" for the HW_T flavor and "" otherwise.
        return LxKeys.BuildConfig_FLAVOR_HW_T.equals(BuildConfig.FLAVOR) ? "t" : "";
    }

    public static boolean isDebug() {
        // True only for HW_T, while isTestEnvironment also counts MX_T.
        return LxKeys.BuildConfig_FLAVOR_HW_T.equals(BuildConfig.FLAVOR) ? true : false;
    }


    public static boolean isQQClientAvailable(Context context) {
        // Scans every installed package for one fixed package name and stops at the first match.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }


    //获取签名
    public static String getSign(Context context, org.json.JSONObject object, String sign_param) {
        // The chain is MD5 of the sorted parameters, then sign_param appended and MD5 again, then
        // "android" plus the version name appended and MD5 a third time. The result is six
        // characters taken from the last digest: its first digit (or "0"), the characters at
        // indices 1, 3 and 15, its last letter (or "a"), and the character at index 31.
        String sort = StringSort.sort(object);
        String sign = EncryptUtils.encrypt("MD5", sort) + sign_param;

        sign = EncryptUtils.encrypt("MD5", sign);
        sign = sign + "android";
        sign = sign + getCurrentVersionName(context);
        sign = EncryptUtils.encrypt("MD5", sign);

        String value_num = "";
        String value_end = "";
        // Scans left to right for a digit: a digest starting "ab7f" yields "7" from index 2.
        for (int i = 0; i < sign.length(); i++) {//找第一个数字作为开头
            if (sign.charAt(i) >= '0' && sign.charAt(i) <= '9') {
                value_num = String.valueOf(sign.charAt(i));
                break;
            }
        }

        // Scans right to left for a letter: a digest ending "c9" skips the 9 and yields "c".
        for (int i = sign.length() - 1; i >= 0; i--) {
            char code = sign.charAt(i);
            if ((code >= 'A' && code <= 'Z') || (code >= 'a' && code <= 'z')) {
                value_end = String.valueOf(sign.charAt(i));
                break;
            }
        }
        if (StringUtil.isNull(value_num)) {
            value_num = "0";
        }
        if (StringUtil.isNull(value_end)) {
            value_end = "a";
        }

        String sign_head = "";
        try {
            // Example: digest "ab7f…" gives "7" then "b" from index 1 then "f" from index 3 as the
            // first three characters. If the digest is shorter than 32 characters, substring
            // throws and the whole result becomes "".
            sign_head += value_num;
            sign_head += sign.substring(1, 2);
            sign_head += sign.substring(3, 4);
            sign_head += sign.substring(15, 16);
            sign_head += value_end;
            sign_head += sign.substring(31, 32);
        } catch (Exception e) {
            e.printStackTrace();
            sign_head = "";
        }
        sign = sign_head;
        if (sign == null) {
            sign = "";
        }
        return sign;
    }

    //获取阿里推送
    public static String getAliPushDeviceId(Context mContext) {
        // A cached id wins; with none, the id is fetched from the cloud push service and stored as
        // returned, so an empty id leads the next call to fetch again.
        String deviceId = SharedPreferencesUtil.getPrefString(mContext, "ali_push_deviceId", "");
        Log.d("flag", "DeviceId=registerAlipush取出===" + deviceId);
        if ("".equals(deviceId)) {
            deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
            Log.d("flag", "DeviceId=2次获取=" + deviceId);
            SharedPreferencesUtil.setPrefString(mContext, "ali_push_deviceId", deviceId);
        }
        return deviceId;
    }


    /**
     * 返回android id 用于设备识别
     */
    public static String getAndroidId(Context context) {
        // A cached id is returned at once; otherwise the value is read and cached if non-empty.
        // "111" is returned uncached on failure, so the next call tries again.
        String android_id = "";
        android_id = SharedPreferencesUtil.getPrefString(context, "id_android_id", "");
        if (StringUtil.isNotNull(android_id)) return android_id;
        try {
            android_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtil.isNotNull(android_id)) {
            SharedPreferencesUtil.setPrefString(context, "id_android_id", android_id);
            return android_id;
        }
        return "111";
    }


    /**
     * 返回IMEI, 取不到时用android id
     */
    @SuppressLint("MissingPermission")
    public static String getAndroidIMEI(Context context) {
        // The cached value is used first. A non-null device id is taken, otherwise ANDROID_ID; on
        // recent Android versions getDeviceId throws SecurityException for ordinary apps, and the
        // catch then leads to the uncached "222".
        String imei = "";

        imei = SharedPreferencesUtil.getPrefString(context, "id_imei", "");
        if (StringUtil.isNotNull(imei)) return imei;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getDeviceId() != null) {
                imei = telephonyManager.getDeviceId();
            } else {
                imei = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtil.isNotNull(imei)) {
            SharedPreferencesUtil.setPrefString(context, "id_imei", imei);
            return imei;
        }
        return "222";
    }

    /**
     * 获取设备的mac地址
     */
    public interface OnGetOaidListener {
        /**
         * Receives the oaid string from getAndroidOaid.
         */
        void onGetOaid(String oaid);
    }

    //oaid 要移动安全联盟(MSA)的 SDK, 这里没有接入, 只回传本地存的值(没有时为空)
    public static void getAndroidOaid(Context context, OnGetOaidListener listener) {
        // The listener is called at once, on the caller's thread, with the stored value or "".
        if (listener != null) listener.onGetOaid(SharedPreferencesUtil.getPrefString(context, LxKeys.ID_OAID, ""));
    }

    /**
     * Only the interface named wlan0 is read. Each byte prints as two uppercase hex digits with
     * colons between, e.g. {0x0A, 0x1B} gives "0A:1B"; %02X prints a byte in its unsigned 8-bit
     * form, so negative bytes still give two digits. A null address gives "". Results are cached,
     * and the uncached "333" is the fallback.
     */
    public static String getAndroidMac(Context context) {
        String macAddress = "";
        macAddress = SharedPreferencesUtil.getPrefString(context, "id_mac", "");
        if (StringUtil.isNotNull(macAddress)) return macAddress;
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] addr = networkInterface.getHardwareAddress();
                if (addr == null) {
                    macAddress = "";
                    break;
                }
                StringBuilder buf = new StringBuilder();
                for (byte b : addr) {
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                macAddress = buf.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (StringUtil.isNotNull(macAddress)) {
            SharedPreferencesUtil.setPrefString(context, "id_mac", macAddress);
            return macAddress;
        }

        return "333";
    }


    public static String getChannel() {
        // The callback writes channel, but the return value is channel as it stands when
        // getInstall returns. If still empty, "old_channel" is returned and given to TouristUtils,
        // and a later callback overwrites both.
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                channel = appData.getChannel();
                TouristUtils.get().setChannel(channel);
            }
        });
        if (StringUtil.isNull(channel)) {
            TouristUtils.get().setChannel("old_channel");
            return "old_channel";
        } else {
            return channel;
        }
    }

    /**
     * Each element is read with getString, so numbers compare as text; a null array gives false,
     * and type must be non-null.
     */
    public static boolean isPrivilege(JSONArray privilege, String type) {
        boolean is_privilege = false;
        if (privilege == null) return is_privilege;
        for (int i = 0; i < privilege.size(); i++) {
            String item = privilege.getString(i);
            if (type.equals(item)) {
                is_privilege = true;
                break;
            }
        }
        return is_privilege;
    }

    /**
     * The rainbow privilege switches the text to the nickname colour; otherwise resId is resolved
     * as a colour resource.
     */
    public static void setRainbow(Context context, TextView textView, int resId, JSONArray privilege) {
        if (isPrivilege(privilege, "rainbow")) {
            textView.setTextColor(context.getResources().getColor(R.color.nickname));
        } else {
            textView.setTextColor(context.getResources().getColor(resId));
        }
    }

    /**
     * Here resId is used directly as a colour int rather than a resource id, and any flag other
     * than "Y" leaves the colour unchanged.
     */
    public static void setRainbow(TextView textView, int resId, String flag) {
        if ("Y".equals(flag)) {
            textView.setTextColor(resId);
        }
    }

    public static void setTextColor(Context context, TextView textView, int resId) {
        textView.setTextColor(context.getResources().getColor(resId));
    }

    //数组遍历删除数据
    public static List<String> remove(List<String> list, String key) {
        Iterator<String> ite = list.iterator();
        while (ite.hasNext()) {
            String item = ite.next();
            if (key.equals(item)) {
                ite.remove();
            }
        }
        return list;
    }

    /**
     * key == entryKey unboxes the Integer and compares values, so the matching entry is removed;
     * the same map is returned.
     */
    public static Map<Integer, Long> remove(Map<Integer, Long> map, int key) {
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Long> entry = (Map.Entry<Integer, Long>) iterator.next();
            Integer entryKey = entry.getKey();
            if (key == entryKey) {
                iterator.remove();
            }
        }
        return map;
    }

    public static int random(int number) {
        // Math.random() is in [0,1), so the int is non-negative and the remainder lies in 0 to
        // number-1, e.g. 0–5 for 6. A negative number gives 0 to -number-1, and 0 throws
        // ArithmeticException.
        int random = (int) (Math.random() * (Integer.MAX_VALUE));
        return random % number;
    }

    public static void clear(List list, RecyclerView.Adapter adapter) {
        if (list == null || adapter == null) return;
        // The size is read before clearing, so the removal notice covers the old rows.
        int cnt = list.size();
        list.clear();
        adapter.notifyItemRangeRemoved(0, cnt);
    }

    public static void clear(JSONArray list, RecyclerView.Adapter adapter) {
        if (list == null || adapter == null) return;
        int cnt = list.size();
        list.clear();
        adapter.notifyItemRangeRemoved(0, cnt);
    }

    public static void changed(List list, int position, Object object, RecyclerView.Adapter adapter) {
        if (list == null || object == null || adapter == null) return;
        // position must be within the list; the item is replaced and one row refreshed.
        list.set(position, object);
        adapter.notifyItemRangeChanged(position, 1);
    }

    public static void changedAll(List list, List list_change, RecyclerView.Adapter adapter, int position) {
        if (list == null || adapter == null) return;
        // Overwrites list[position, position + n) with list_change, where n is its size; a range
        // past the end throws IndexOutOfBoundsException, and list_change must be non-null.
        Collections.copy(list.subList(position, position + list_change.size()), list_change);
        adapter.notifyItemRangeChanged(position, list_change.size());
    }

    //新增数据扩展
    public static void addAll(List list, List list_add, RecyclerView.Adapter adapter, int position) {
        if (list == null || list_add == null || adapter == null) return;
        // Items are appended at the end but announced at the given position, so callers pass the
        // old size: 10 rows plus 5 new ones means position 10, announcing rows 10–14.
        list.addAll(list_add);
        adapter.notifyItemRangeInserted(position, list_add.size());
    }

    public static void addAll(JSONArray list, JSONArray list_add, RecyclerView.Adapter adapter, int position) {
        if (list == null || list_add == null || adapter == null) return;
        // Same rule as the List overload: position should be the array's size before the append.
        list.addAll(list_add);
        adapter.notifyItemRangeInserted(position, list_add.size());
    }

    public static void add(List list, Object object, RecyclerView.Adapter adapter, int position) {
        if (list == null || object == null || adapter == null) return;
        // Appends at the end, so position should be the old size.
        list.add(object);
        adapter.notifyItemInserted(position);
    }


    //百分比
    public static int getDefVolume(Context mContext, int i) {
        // i is a percent of the music stream's maximum, using integer division: with a maximum of
        // 15 and i = 40, 15 * 40 / 100 = 6.
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int value = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return value * i / 100;
    }

    /**
     * Empty input returns copy_num. "1,234" gives 1234, "12.9" gives 12 and "abc" gives copy_num.
     */
    public static int getInteger(String num, int copy_num) {
        if (StringUtil.isNull(num)) return copy_num;
        int number_value = copy_num;
        // Strings with a dot go through getDouble and are cut toward zero, so "-3.9" gives -3; an
        // unparsable dotted string gives 0 rather than copy_num.
        if (num.contains(".")) {
            double value = getDouble(num);
            number_value = (int) value;
        } else {
            // Only ASCII commas are stripped when present, and full-width ones only otherwise; a
            // string mixing both keeps the full-width ones, fails to parse and returns copy_num.
            if (num.contains(",")) {
                num = num.replace(",", "");
            } else if (num.contains("，")) {
                num = num.replace("，", "");
            }
            try {
                number_value = Integer.parseInt(num);
            } catch (Exception e) {
            }
        }
        return number_value;
    }

    /**
     * Empty or unparsable input gives 0; "1,234.5" drops the comma and gives 1234.5.
     */
    public static double getDouble(String num) {
        if (StringUtil.isNull(num)) return 0;
        double value = 0;
        if (num.contains(",")) {
            num = num.replace(",", "");
        } else if (num.contains("，")) {
            num = num.replace("，", "");
        }
        try {
            value = Double.parseDouble(num);
        } catch (Exception e) {
        }
        return value;
    }

    public static float getFloat(String num) {
        // Same comma and fallback rules as getDouble, parsed as float.
        if (StringUtil.isNull(num)) return 0;
        float value = 0;
        if (num.contains(",")) {
            num = num.replace(",", "");
        } else if (num.contains("，")) {
            num = num.replace("，", "");
        }
        try {
            value = Float.parseFloat(num);
        } catch (Exception e) {
        }
        return value;
    }

    public static String getTwoDouble(double value) {
        // "#.00" drops the leading zero below 1, so 0.5 formats as ".50" and becomes "0.50"; -0.5
        // formats as "-.50" and becomes "-0.50"; -3.25 stays "-3.25", since the pattern only
        // matches a minus followed by a dot.
        DecimalFormat df = new DecimalFormat("#.00");
        String str = df.format(value);
        if (value < 1) {
            str = str.startsWith("-") ? str.replaceFirst("^-\\.", "-0.") : "0" + str;
        }
        return str;
    }

    public static boolean getBoolean(String num, boolean copy_num) {
        // An empty string returns copy_num; otherwise Boolean.valueOf, which never throws, gives
        // true only for "true" in any case.
        if (StringUtil.isNull(num)) return copy_num;

        boolean number_value = false;
        try {
            number_value = Boolean.valueOf(num);
        } catch (Exception e) {
        }
        return number_value;
    }


    /**
     * Only an Activity that is neither destroyed nor finishing passes; Application and Service
     * contexts give false, and below API 17 any Activity passes.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
                if (activity.isFinishing()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getIntentString(Intent intent, String key) {
        String str_value = "";
        try {
            // A null intent throws here and is caught; a missing key or null extra also ends as
            // "".
            str_value = intent.getStringExtra(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtil.isNull(str_value)) str_value = "";
        return str_value;
    }

    public static int getIntentInteger(Intent intent, String key) {
        int int_value = 0;
        try {
            // A missing key, or a null intent whose exception is caught, gives 0.
            int_value = intent.getIntExtra(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return int_value;
    }

    public static long getIntentLong(Intent intent, String key) {
        long long_value = 0;
        try {
            // Same as the int reader: 0 for a missing key or null intent.
            long_value = intent.getLongExtra(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return long_value;
    }

    //最高Activity实例
    public static Activity getParent(Activity mContext) {
        // Follows getParent up the chain of embedded activities and returns the argument itself
        // when it has no parent.
        Activity temp = mContext;
        while (temp.getParent() != null) {
            temp = temp.getParent();
        }
        return temp;
    }

    public static boolean is_forbidden(Context context, String type) {
        // Always false, whatever the arguments.
        return false;
    }

    public static String checkOrderType(String type) {
        // Reverses the mapping in goApproveDetail; any other type comes back unchanged.
        if ("hunter".equals(type)) {
            type = "score";
        } else if ("girl".equals(type)) {
            type = "play";
        }
        return type;
    }


    /**
     * 有未保存的变更时提示是否保存, 否则直接关闭页面
     */
    public static void goBack(Activity activity, String old_string, String new_string, Handler handler) {
        // Any difference opens a warning dialog that gets the caller's handler; equal strings
        // finish at once. old_string must be non-null.
        if (!old_string.equals(new_string)) {//没有保存修改
            DialogWarning dialogWarning = new DialogWarning(activity, "", "是否保存变更信息？", handler);
            dialogWarning.show();
        } else {
            activity.finish();
        }
    }

    //mixin 渠道(含测试包)
    public static boolean isMixin() {
        // A prefix match, so the MX test flavor counts too.
        return BuildConfig.FLAVOR.startsWith(LxKeys.BuildConfig_FLAVOR_MX);
    }

    //测试包(_t 渠道)
    public static boolean isTestEnvironment() {
        return LxKeys.BuildConfig_FLAVOR_HW_T.equals(BuildConfig.FLAVOR) || LxKeys.BuildConfig_FLAVOR_MX_T.equals(BuildConfig.FLAVOR);
    }

    //测试包里填了测试 token 时为 true, 此时不登录IM、不注册推送、不进房、不退出登录
    public static boolean isTestToken(Context context, boolean isToast) {
        // Both conditions must hold; the toast shows only when the result is true and isToast is
        // set.
        boolean is_test = isTestEnvironment() && StringUtil.isNotNull(SharedPreferencesUtil.getPrefString(context, "dalralor_token_test", ""));
        if (is_test && isToast) ToastUtils.toastShort("测试token不支持该操作");
        return is_test;
    }

    //网络图片加上 oss 缩放参数, isDp 为 true 时 size 按 dp 换算成 px; 本地图片和已带参数的地址原样返回
    public static String convertUrl(String url, int size, boolean isDp) {
        // Empty input, local paths, URLs that already have a query and non-positive sizes come
        // back unchanged.
        if (StringUtil.isNull(url) || !url.startsWith("http") || url.contains("?") || size <= 0) return url;
        // Rounds dp to px: 100 dp at density 2.75 gives 275.5, which truncates to 275, so the URL
        // gets a resize width of 275.
        int width = isDp ? (int) (size * Resources.getSystem().getDisplayMetrics().density + 0.5f) : size;
        return url + "?x-oss-process=image/resize,w_" + width;
    }

    //颜色值不合法时用默认颜色
    public static String checkColor(String color, String def) {
        // parseColor throws for unknown names or bad hex, so def is returned; a valid input comes
        // back as given, not normalized.
        try {
            Color.parseColor(color);
            return color;
        } catch (Exception e) {
            return def;
        }
    }

    //首页活动弹框: daily 每天每个 id 只弹一次, always 每次都弹
    public static void showActivity(Context context, JSONArray list) {
        // Items are checked one by one, so several dialogs can open together; any other frequency
        // never shows. The per-day record is left to DateUtil.isTodayFirst, keyed by the item's id
        // as a string.
        for (int i = 0; i < list.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(list, i);
            String frequency = JsonUtils.getJsonString(jsonObject, "frequency");
            if ("always".equals(frequency) || ("daily".equals(frequency) && DateUtil.isTodayFirst(context, JsonUtils.getJsonInteger(jsonObject, "id") + ""))) {
                new DialogNormalActivity(context, jsonObject).show();
            }
        }
    }

    //收到推送时点亮屏幕
    public void wakeUpScreen(Context context) {
        // Acts only when the screen is not interactive; ACQUIRE_CAUSES_WAKEUP turns it on, and the
        // timed acquire releases itself after 3000 ms.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null && !pm.isInteractive()) {
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "dalralor:wakeup");
            wakeLock.acquire(3000);
        }
    }

    //读取 AndroidManifest 里 application 的 meta-data
    public String getApplicationPlaceholders(Context context, String key) {
        // String.valueOf turns numeric or boolean meta-data into text; a missing key, no meta-data
        // or a lookup failure gives "".
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) return String.valueOf(info.metaData.get(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //检查订单状态
    public void checkOrderStatus(Context context) {
        // Sends an empty JSON body. The reply goes to this instance's main-looper handler, and
        // handler() reads context_score, so that field must be set before this call.
        org.json.JSONObject object = new org.json.JSONObject();
        LxRequest.getInstance().request(context, WebUrl.USER_MATCH_ORDER, object, handler, 1, false, "");
    }

    /**
     * Only WHAT_LOAD_SUCCESS is handled. Status 0 with an order number opens the matching page,
     * status 0 without one opens a new score match, and any other status toasts the server
     * message. status is unboxed, so the reply must carry it.
     */
    private void handler(Message msg) {
        //匹配单的跳转
        if (msg.what == Constants.WHAT_LOAD_SUCCESS) {
            JSONObject jsonObject = (JSONObject) msg.obj;
            int status = jsonObject.getInteger("status");
            if (status == 0) {//成功
                JSONObject data = jsonObject.getJSONObject("data");
                String order_no = data.getString("order_no");
                if (StringUtil.isNotNull(order_no)) {
                    Intent intent = new Intent(LXUtils.context_score, SmartMatchingActivity.class);
                    intent.putExtra("order_no", order_no);
                    context_score.startActivity(intent);
                } else {
                    //无数据跳转
                    Intent intent = new Intent(LXUtils.context_score, MatchPlayActivity.class);
                    intent.putExtra("type", "score");
                    intent.putExtra("game", "");
                    context_score.startActivity(intent);
                }
            } else {
                ToastUtils.toastShort(jsonObject.getString("message"));
            }
        }
    }

    /**
     * Holds LXUtils weakly; the singleton is also kept by a static field, so the target stays
     * reachable, and a cleared reference would make messages drop silently.
     */
    private static class UIHandler extends Handler {
        WeakReference<LXUtils> utilsWeakReference;

        public UIHandler(LXUtils util, Looper looper) {
            super(looper);
            this.utilsWeakReference = new WeakReference<LXUtils>(util);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LXUtils util = utilsWeakReference.get();
            if (util != null) {
                util.handler(msg);
            }
        }
    }


    public static boolean isOnForground(Context context) {//应用是否在前台
        // Only the process named exactly like the package counts, and only when it is in the
        // foreground importance level; a null process list gives false.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.processName.equals(packageName)) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Writes only when no valid code is stored (none, or older than 3 hours) and the new code
     * differs from the stored one; writing resets the timestamp. Example: "A" stored 4 hours ago
     * and "B" arriving saves "B", while "A" arriving again saves nothing. invite_code must be
     * non-null.
     */
    public static void saveInviteCode(Context context, String invite_code) {
        String old_info = readInviteCode(context);
        if (!checkInviteCode(context)) {//失效
            if (invite_code.equals(old_info)) {
                Logs.e("失效");
            } else {
                //更新失效
                com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
                object.put("time", System.currentTimeMillis());//毫秒
                object.put("invite_code", invite_code);
                SharedPreferencesUtil.setPrefString(context, "invite_code", object.toString());
                Logs.e("失效，更新 json = " + object.toString());
            }
        } else {
            Logs.e("有效");
        }
    }

    public static boolean checkInviteCode(Context context) {
        boolean prefBoolean = false;
        String json = SharedPreferencesUtil.getPrefString(context, "invite_code", "");
        if (StringUtil.isNotNull(json)) {
            try {
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(json);
                long time = JsonUtils.getJsonLong(object, "time");
                long current_time = System.currentTimeMillis();
                // 3 * 60 * 60 * 1000 = 10,800,000 ms; a code stored 2 hours ago (7,200,000 ms) is
                // still valid, and a parse error leaves it invalid.
                if (current_time - time < 3 * 60 * 60 * 1000) {
                    prefBoolean = true;//有效
                }
            } catch (Exception e) {
            }
        }
        return prefBoolean;
    }

    public static String readInviteCode(Context context) {
        String prefString = "";
        // Returns "" when nothing is stored or the stored JSON cannot be parsed.
        String json = SharedPreferencesUtil.getPrefString(context, "invite_code", "");
        if (StringUtil.isNotNull(json)) {
            try {
                //{"time":111,"invite_code":"222"}
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(json);
                prefString = JsonUtils.getJsonString(object, "invite_code");
            } catch (Exception e) {
            }
        }
        return prefString;
    }

}
