/*
 * Builds the signed-in user's profile page: it asks helper classes for user info, system info and
 * banner data, and they reply through `handler` with messages that `handler(Message)` sorts by
 * `what`. A user-info reply (2114) fills the header, counters, privilege entries and "new" badges,
 * and stores `account_id`, `isGold`, `user_privilege` and four red-dot timestamps. `onClick` later
 * reads those fields to choose a screen and to record which badges were seen. Until the first 2114
 * reply those fields keep their defaults (0, false, null), and visitors never request it. Banner
 * replies and EventBus refresh events reuse the same rendering paths.
 */
package net.dalralor.dianjing.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.zhouwei.mzbanner.MZBannerView;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.guild.GuildMyActivity;
import net.dalralor.dianjing.ui.home.activity.GoldCenterActivity;
import net.dalralor.dianjing.ui.my.bag.BagActivity;
import net.dalralor.dianjing.ui.my.gold.GoldGameActivity;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.ui.my.info.InfoSetActivity;
import net.dalralor.dianjing.ui.my.other.FootActivity;
import net.dalralor.dianjing.ui.my.other.HelpActivity;
import net.dalralor.dianjing.ui.my.other.OrderListActivity;
import net.dalralor.dianjing.ui.my.other.RelationActivity;
import net.dalralor.dianjing.ui.my.setup.SetupActivity;
import net.dalralor.dianjing.ui.my.shop.DressUpActivity;
import net.dalralor.dianjing.ui.my.shop.NobleActivity;
import net.dalralor.dianjing.ui.my.wallet.WalletActivity;
import net.dalralor.dianjing.utils.CameraUtils;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.DateUtil;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lays out as a tab fragment whose views are bound by ButterKnife in `onCreateView`, so bound
 * fields are null before that call returns.
 */
public class FragmentMy extends BaseFragment {

    @BindView(R.id.iv_seat_thumb)
    ImageView iv_seat_thumb;

    @BindView(R.id.im_head_pic)
    ImageView im_head_pic;
    @BindView(R.id.tv_signture)
    TextView tv_signture;
    @BindView(R.id.tv_userName)
    TextView tv_userName;
    @BindView(R.id.tv_foot_num)
    TextView tv_foot_num;
    @BindView(R.id.tv_foot_num_all)
    TextView tv_foot_num_all;
    @BindView(R.id.tv_num_friends)
    TextView tv_num_friends;
    @BindView(R.id.tv_num_follow)
    TextView tv_num_follow;
    @BindView(R.id.tv_num_fans)
    TextView tv_num_fans;
    @BindView(R.id.tv_id)
    TextView tv_id;

    @BindView(R.id.tv_vip)
    TextView tv_vip;
    @BindView(R.id.iv_vip_has_finished_task)
    ImageView iv_vip_has_finished_task;

    @BindView(R.id.tv_noble)
    TextView tv_noble;
    @BindView(R.id.iv_noble)
    ImageView iv_noble;
    @BindView(R.id.iv_noble_has_finished_task)
    ImageView iv_noble_has_finished_task;
    @BindView(R.id.iv_noble_three_day)
    ImageView iv_noble_three_day;

    @BindView(R.id.im_new_activity)
    ImageView im_new_activity;
    @BindView(R.id.iv_new_activity_bag)
    ImageView iv_new_activity_bag;
    @BindView(R.id.iv_new_activity_decorate)
    ImageView iv_new_activity_decorate;
    @BindView(R.id.im_new_shop)
    ImageView im_new_shop;

    @BindView(R.id.mZBannerView)
    MZBannerView mZBannerView;
    @BindView(R.id.iv_apply_icon)
    ImageView iv_apply_icon;
    @BindView(R.id.tv_apply_text)
    TextView tv_apply_text;
    @BindView(R.id.ll_relation)
    LinearLayout ll_relation;
    @BindView(R.id.rl_guild)
    LinearLayout rl_guild;
    @BindView(R.id.layout)
    LinearLayout layout;

    @BindView(R.id.header)
    LinearLayout header;

    private View view;
    /**
     * True when the latest user-info reply had a non-empty "model" array; it decides the footprint
     * access and which screen the apply/gold entry opens.
     */
    private boolean isGold;
    /**
     * Null until the first user-info reply and passed as is to `LXUtils.isPrivilege` when the
     * footprint row is tapped.
     */
    private JSONArray user_privilege;

    /**
     * Server timestamps from the latest "red_dot" object; `onClick` stores them as the seen value,
     * so a badge stays hidden until the server sends a later time. Before any reply they are null,
     * and a tap stores null.
     */
    private String activity_updated_at;
    private String shop_updated_at;
    private String bag_updated_at;
    private String noble_updated_at;

    /**
     * The no-argument `Handler` constructor binds to the Looper of the thread that constructs the
     * fragment, so messages are handled on that thread.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Static and holding the fragment only through a `WeakReference`, so queued messages keep no
     * strong reference to the fragment; once the fragment is collected, messages are simply
     * dropped.
     */
    private static class UIHndler extends Handler {

        WeakReference<FragmentMy> fragmentRef;

        public UIHndler(FragmentMy fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentMy fragment = fragmentRef.get();

            if (fragment != null) {
                fragment.handler(msg);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and `ButterKnife.bind` must come before anything below, because the banner
        // callback and all later code use the bound views.
        view = inflater.inflate(R.layout.fragment_my, container, false);
        ButterKnife.bind(this, view);
        FeedbackAPI.init(LXApplication.getInstance(), "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");
        // The banner height keeps a 375:74 ratio to the screen width with integer math, for
        // example a width of 1080 gives 1080*74/375 = 79920/375 = 213 px.
        ParamsUtils.get().layoutParams(mZBannerView, LXApplication.getInstance().width, LXApplication.getInstance().width * 74 / 375);

        // `onCreateView` can run again for the same fragment instance when its view is recreated,
        // and EventBus throws if a subscriber registers twice; unregistering happens only in
        // `onDestroy`.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Renders the "mine" banners through the callback; the handler and code 7 go along so that
        // the helper can also reply by message.
        LxStorageUtils.getBannerInfo(getContext(), "mine", handler, 7, new LxStorageUtils.CallBackGetInfo() {
            @Override
            public void onSuccess(JSONArray data) {
                checkShare(data);
                LXUtils.setBannerAd(mZBannerView, data, getContext(), false, null);
            }
        });
        return view;
    }

    /**
     * Both event types trigger the same user-info request, whose reply is rendered by the 2114
     * branch; the main-thread mode keeps view updates on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("refresh_my")) {
            LxRequest.getUserInfoRequest(getContext(), handler, 1, false);
        }
        if (event.getType().equals("refresh_pic")) {
            LxRequest.getUserInfoRequest(getContext(), handler, 1, false);
        }
    }

    /**
     * Runs each time the fragment becomes visible, so the header is refreshed on every return to
     * this page, except for visitors.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!TouristUtils.get().isVisitor) {
            LxRequest.getUserInfoRequest(getContext(), handler, 1, false);
        }
        // `getSystemInfo` returns the "system_null" text when nothing is stored. Only real data is
        // parsed, and only real data supplies the VIP privilege messages that the footprint tap
        // shows.
        String object = LxStorageUtils.getSystemInfo(getContext(), "all", handler, 2);
        if (!"system_null".equals(object)) {
            object_system_info = JSONObject.parseObject(object);
            object_vip_privilege_message = JsonUtils.getJsonObject(object_system_info, "vip_privilege_message");
        }
    }

    @Override
    protected void onLeftButtonReady(ImageButton left_Button) {
        super.onLeftButtonReady(left_Button);
        // Hides the left title-bar button for this page.
        left_Button.setVisibility(View.GONE);
    }

    /**
     * Only delegates; hiding or showing the tab does not trigger a refresh here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Removing callbacks and messages with a null token clears every pending message, so no reply
     * reaches `handler(Message)` after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Every case first returns on `ClickUtils.isFastClick()` to drop rapid repeat taps. The badge
     * cases save the current server timestamp under a key suffixed with `account_id` (account 1234
     * gives "sp_bag_updated_at1234") and hide the badge before navigating.
     */
    @OnClick({R.id.im_head_pic, R.id.rl_order, R.id.rl_setup, R.id.ll_friend, R.id.ll_concern, R.id.ll_fans,
            R.id.rl_foot, R.id.ll_vip, R.id.iv_edit, R.id.rl_wallet, R.id.rl_bag, R.id.rl_decorate_center, R.id.ll_noble,
            R.id.rl_apply_or_gold, R.id.rl_activity, R.id.rl_guild, R.id.rl_help, R.id.iv_info_edit, R.id.header})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_head_pic://头像
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Passes three key/value pairs: empty "account_id" and "username", and "mode" set
                // to "boss".
                navigateWithSixExtras(InfoActivity.class, "account_id", "", "username", "", "mode", "boss");
                break;
            case R.id.ll_friend://好友
                if (ClickUtils.isFastClick()) {
                    return;
                }
                navigateWithExtra(RelationActivity.class, "type", "friend");
                break;
            case R.id.ll_concern://关注
                if (ClickUtils.isFastClick()) {
                    return;
                }
                navigateWithExtra(RelationActivity.class, "type", "concern");
                break;
            case R.id.ll_fans://粉丝
                if (ClickUtils.isFastClick()) {
                    return;
                }
                navigateWithExtra(RelationActivity.class, "type", "fans");
                break;
            case R.id.rl_foot://足迹
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Opens the footprint screen only for gold users or holders of the "visit_history"
                // privilege. Otherwise it shows the matching message from system info, and if that
                // message is absent or empty the tap gives no feedback.
                if (isGold || LXUtils.isPrivilege(user_privilege, "visit_history")) {
                    navigateTo(FootActivity.class);
                    MobclickAgent.onEvent(context, "peiwanmoshi_laifangzuji");
                } else {
                    String vip_message_foot = "";
                    if (object_vip_privilege_message != null && object_vip_privilege_message.containsKey("visit_history")) {
                        vip_message_foot = object_vip_privilege_message.getString("visit_history");
                    }
                    if (StringUtil.isNotNull(vip_message_foot)) {
                        ToastUtils.toastShort(vip_message_foot);
                    }
                }
                break;
            case R.id.ll_vip://vip
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Opens an H5 page with a title, a URL constant and the value -3; the
                // activity-center case uses -1.
                LXUtils.goH5(getContext(), "会员中心", WebUrl.H5_USER_VIP_CENTER, -3);
                break;
            // Both edit icons fall through to the same screen.
            case R.id.iv_edit://修改资料
            case R.id.iv_info_edit://修改资料
                if (ClickUtils.isFastClick()) {
                    return;
                }
                navigateTo(InfoSetActivity.class);
                break;
            case R.id.rl_order://我的订单
                if (ClickUtils.isFastClick()) {
                    return;
                }
                navigateTo(OrderListActivity.class);
                break;
            case R.id.rl_wallet://钱包
                if (ClickUtils.isFastClick()) {
                    return;
                }
                navigateTo(WalletActivity.class);
                break;
            case R.id.rl_bag://背包
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Stores the latest bag timestamp as seen, so the next user-info reply hides the
                // badge unless the server time has moved later.
                SharedPreferencesUtil.setPrefString(getContext(), "sp_bag_updated_at" + account_id, bag_updated_at);
                iv_new_activity_bag.setVisibility(View.GONE);
                navigateTo(BagActivity.class);
                break;
            case R.id.rl_decorate_center://换装中心
                if (ClickUtils.isFastClick()) {
                    return;
                }
                SharedPreferencesUtil.setPrefString(getContext(), "sp_shop_updated_at" + account_id, shop_updated_at);
                iv_new_activity_decorate.setVisibility(View.GONE);
                navigateTo(DressUpActivity.class);
                break;
            case R.id.ll_noble://贵族中心
                if (ClickUtils.isFastClick()) {
                    return;
                }
                SharedPreferencesUtil.setPrefString(getContext(), "sp_noble_updated_at" + account_id, noble_updated_at);
                iv_noble_has_finished_task.setVisibility(View.GONE);

                navigateTo(NobleActivity.class);
                break;
            case R.id.rl_apply_or_gold://申请入口跳转
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Relies on `isGold` from the last user-info reply; before any reply it is false,
                // so the tap opens `GoldGameActivity`.
                if (isGold) {
                    navigateWithExtra(GoldCenterActivity.class, "from", "my");
                } else {
                    navigateTo(GoldGameActivity.class);
                }
                break;
            case R.id.rl_activity://活动中心
                if (ClickUtils.isFastClick()) {
                    return;
                }
                SharedPreferencesUtil.setPrefString(getContext(), "sp_activity_updated_at" + account_id, activity_updated_at);
                im_new_activity.setVisibility(View.GONE);
                LXUtils.goH5(getContext(), "活动中心", WebUrl.H5_ACTIVITY_LISTS, -1);
                break;
            case R.id.rl_guild://公会
                if (ClickUtils.isFastClick()) {
                    return;
                }
                navigateTo(GuildMyActivity.class);
                break;
            case R.id.rl_help://帮助
                if (ClickUtils.isFastClick()) {
                    return;
                }
                navigateTo(HelpActivity.class);
                break;
            case R.id.rl_setup://系统设置
                if (ClickUtils.isFastClick()) {
                    return;
                }
                navigateTo(SetupActivity.class);
                break;
        }
    }

    private JSONObject object_red_dot;

    private JSONObject object_vip_privilege_message;
    private JSONObject object_system_info;

    private int account_id;

    /**
     * Each branch casts `msg.obj` to a `JSONObject` and acts only when "status" is 0. Codes other
     * than 2114, 2115 and 2120 are ignored.
     */
    private void handler(Message msg) {

        JSONObject object;
        switch (msg.what) {
            //登录用户信息
            case 2114:
                object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    JSONObject data = object.getJSONObject("data");
                    // Stores the user data through `LxStorageUtils.saveUserInfo` before any view
                    // is updated.
                    LxStorageUtils.saveUserInfo(getContext(), data, true);

                    final String avatar = JsonUtils.getJsonString(data, "avatar");

                    String signature = JsonUtils.getJsonString(data, "signature");

                    // 昵称
                    String nickname = JsonUtils.getJsonString(data, "nickname");
                    // The circular head image uses a thumbnail URL derived from the avatar, with
                    // `ic_register_man` as the placeholder.
                    String thumbnail_url = CameraUtils.getInstance().getPicThumb(
                            avatar);
                    LXUtils.setImageCircle(getContext(), thumbnail_url, R.mipmap.ic_register_man, im_head_pic);

                    // An empty signature is replaced by a fixed default sentence.
                    tv_signture.setText(StringUtil.isNull(signature) ? "这个人很懒，什么都没留下！" : signature);
                    tv_userName.setText(nickname);

                    String seat = JsonUtils.getJsonString(data, "seat");
                    //聊天座驾
                    if (!StringUtil.isNull(seat)) {
                        iv_seat_thumb.setVisibility(View.VISIBLE);
                        // `Glide.with` needs a live activity, so the seat image is skipped while
                        // the fragment is detached.
                        if (getActivity() != null)
                            Glide.with(getActivity()).load(seat).into(iv_seat_thumb);
                    } else {
                        iv_seat_thumb.setVisibility(View.GONE);
                    }

                    //彩虹昵称判断
                    if (isAdded())
                        LXUtils.setRainbow(getContext(), tv_userName, R.color.color1, JsonUtils.get().getPrivilege(data, "user_privilege"));
                    //设置User ID
                    account_id = JsonUtils.getJsonInteger(data, "account_id");

                    //设置关系数字
                    tv_num_friends.setText(JsonUtils.getJsonString(data, "friend_num__desc"));
                    // The counters show the server-formatted "__desc" strings as they come, with
                    // no number formatting here.
                    tv_num_follow.setText(JsonUtils.getJsonString(data, "follow_num__desc"));
                    tv_num_fans.setText(JsonUtils.getJsonString(data, "fans_num__desc"));
                    //ID
                    tv_id.setText("ID:" + account_id);

                    // Hidden counts use INVISIBLE, which keeps their layout space.
                    int visit_unread_num = JsonUtils.getJsonInteger(data, "visit_unread_num");
                    tv_foot_num.setVisibility(visit_unread_num > 0 ? View.VISIBLE : View.INVISIBLE);
                    // The cap starts at 99: 120 and 99 both show "99+", while 5 shows "5".
                    tv_foot_num.setText(visit_unread_num >= 99 ? "99+" : visit_unread_num + "");
                    tv_foot_num_all.setText(JsonUtils.getJsonString(data, "visit_all__desc"));

                    // Replaces the privileges used by the footprint tap with those from this
                    // reply.
                    user_privilege = JsonUtils.getJsonArray(data, "user_privilege");


                    //陪玩入口

                    JSONArray array = JsonUtils.getJsonArray(data, "model");
                    // A non-empty "model" array switches the entry to the gold-center icon and
                    // text; an empty one shows the apply icon and text.
                    if (array.size() > 0) {
                        isGold = true;
                        iv_apply_icon.setImageResource(R.mipmap.ic_my_gold);
                        tv_apply_text.setText("陪玩中心");
                    } else {
                        isGold = false;
                        iv_apply_icon.setImageResource(R.mipmap.ic_my_apply_gold);
                        tv_apply_text.setText("成为陪玩");
                    }
                    String have_guild = JsonUtils.getJsonString(data, "have_guild");
                    // The guild row appears only for the exact value "Y".
                    if ("Y".equals(have_guild)) {
                        rl_guild.setVisibility(View.VISIBLE);
                    } else {
                        rl_guild.setVisibility(View.GONE);
                    }
                    //红点处理
                    object_red_dot = JsonUtils.getJsonObject(data, "red_dot");
                    //换装中心 shop

                    shop_updated_at = JsonUtils.getJsonString(object_red_dot, "shop");
                    // Uses `account_id` set earlier in this same branch, so each account keeps its
                    // own seen times. Moving this block above that assignment would read the
                    // previous account's keys, or 0 on the first reply. On the first run for an
                    // account nothing is stored, so the badge stays hidden and the server value
                    // becomes the baseline. If stored is T1 and the server sends a later T2,
                    // `DateUtil.isAfter` shows the badge until the tap saves T2.
                    String shop_updated = SharedPreferencesUtil.getPrefString(getContext(), "sp_shop_updated_at" + account_id, "");
                    if (StringUtil.isNull(shop_updated)) {
                        iv_new_activity_decorate.setVisibility(View.GONE);
                        SharedPreferencesUtil.setPrefString(getContext(), "sp_shop_updated_at" + account_id, shop_updated_at);
                    } else if (DateUtil.isAfter(shop_updated_at, shop_updated)) {
                        iv_new_activity_decorate.setVisibility(View.VISIBLE);
                    } else {
                        iv_new_activity_decorate.setVisibility(View.GONE);
                    }
                    //活动中心
                    activity_updated_at = JsonUtils.getJsonString(object_red_dot, "activity");
                    // Uses the same baseline-then-compare rule for the activity-center badge; its
                    // tap in `onClick` saves the seen time.
                    String activity_updated = SharedPreferencesUtil.getPrefString(getContext(), "sp_activity_updated_at" + account_id, "");
                    if (StringUtil.isNull(activity_updated)) {
                        im_new_activity.setVisibility(View.GONE);
                        SharedPreferencesUtil.setPrefString(getContext(), "sp_activity_updated_at" + account_id, activity_updated_at);
                    } else if (DateUtil.isAfter(activity_updated_at, activity_updated)) {
                        im_new_activity.setVisibility(View.VISIBLE);
                    } else {
                        im_new_activity.setVisibility(View.GONE);
                    }
                    //背包中心
                    bag_updated_at = JsonUtils.getJsonString(object_red_dot, "bag");

                    // Uses the same rule for the bag badge.
                    String bag_updated = SharedPreferencesUtil.getPrefString(getContext(), "sp_bag_updated_at" + account_id, "");
                    if (StringUtil.isNull(bag_updated)) {
                        iv_new_activity_bag.setVisibility(View.GONE);
                        SharedPreferencesUtil.setPrefString(getContext(), "sp_bag_updated_at" + account_id, bag_updated_at);
                    } else if (DateUtil.isAfter(bag_updated_at, bag_updated)) {
                        iv_new_activity_bag.setVisibility(View.VISIBLE);
                    } else {
                        iv_new_activity_bag.setVisibility(View.GONE);
                    }
                    //贵族
                    noble_updated_at = JsonUtils.getJsonString(object_red_dot, "noble");

                    // Uses the same rule for the noble badge, which is the
                    // `iv_noble_has_finished_task` view.
                    String noble_updated = SharedPreferencesUtil.getPrefString(getContext(), "sp_noble_updated_at" + account_id, "");
                    if (StringUtil.isNull(noble_updated)) {
                        iv_noble_has_finished_task.setVisibility(View.GONE);
                        SharedPreferencesUtil.setPrefString(getContext(), "sp_noble_updated_at" + account_id, noble_updated_at);
                    } else if (DateUtil.isAfter(noble_updated_at, noble_updated)) {
                        iv_noble_has_finished_task.setVisibility(View.VISIBLE);
                    } else {
                        iv_noble_has_finished_task.setVisibility(View.GONE);
                    }
                    //设置贵族信息
                    JSONObject jsonObject_user_noble = JsonUtils.getJsonObject(data, "noble_info");
                    // Passes the noble "days" text to `setNobleStyle`, which shows a countdown
                    // badge only for "1" to "3".
                    tv_noble.setText(JsonUtils.getJsonString(jsonObject_user_noble, "title"));
                    setNobleStyle(JsonUtils.getJsonString(jsonObject_user_noble, "days"));
                    String thumb = JsonUtils.getJsonString(jsonObject_user_noble, "thumb");
                    // With no noble thumbnail the crown drawable is shown, and with no attached
                    // activity the image is left unchanged.
                    if (!StringUtil.isNull(thumb)) {
                        if (getActivity() != null)
                            Glide.with(getActivity()).load(thumb).into(iv_noble);
                    } else {
                        iv_noble.setImageResource(R.drawable.noble_crown);
                    }
                    //设置Vip信息

                    JSONObject jsonObject_vip_info = JsonUtils.getJsonObject(data, "vip_info");
                    // The VIP task badge is shown only when "has_finished_task" equals "Y".
                    tv_vip.setText(JsonUtils.getJsonString(jsonObject_vip_info, "vip_level_desc"));
                    String has_finished_task = JsonUtils.getJsonString(jsonObject_vip_info, "has_finished_task");
                    if (StringUtil.isEqual(has_finished_task, "Y")) {
                        iv_vip_has_finished_task.setVisibility(View.VISIBLE);
                    } else {
                        iv_vip_has_finished_task.setVisibility(View.GONE);
                    }

                    // Broadcasts the new avatar URL. This fragment's `onEvent` handles only
                    // "refresh_my" and "refresh_pic", so the post does not loop back into another
                    // request.
                    EventBus.getDefault().post(new IEvent("refresh_avatar", avatar));

                } else {
                    // A non-zero status shows the server "message" as a toast and leaves the views
                    // as they were.
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            // System info is stored, and its "invite_banner" list then fills the same banner view
            // as the 2120 branch. Whichever reply arrives last decides the banners shown.
            case 2115:
                object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    JSONObject json_object = object.getJSONObject("data");
                    LxStorageUtils.saveSystemInfo(getContext(), json_object);

                    JSONArray data = JsonUtils.getJsonArray(json_object, "invite_banner");
                    checkShare(data);
                    LXUtils.setBannerAd(mZBannerView, data, getContext(), false, null);
                }
                break;

            // Stores the whole banner object and shows only its "mine" list, as the startup
            // callback does. A failure shows the server message, unlike 2115, which fails
            // silently.
            case 2120:
                object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    JSONObject json_object = JsonUtils.getJsonObject(object, "data");
                    LxStorageUtils.saveBannerInfo(getContext(), json_object);
                    JSONArray data = JsonUtils.getJsonArray(json_object, "mine");
                    checkShare(data);
                    LXUtils.setBannerAd(mZBannerView, data, getContext(), false, null);
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
        }
    }

    /**
     * @param days 贵族到期天数
     * @描述： 设置贵族是否即将到期
     */
    private void setNobleStyle(String days) {
        // Matches the exact strings "1", "2" and "3" to one-, two- and three-day images. Any other
        // value, such as "5" or "", hides the badge.
        switch (days) {
            case "1":
                iv_noble_three_day.setVisibility(View.VISIBLE);
                iv_noble_three_day.setImageResource(R.drawable.noble_surplus_one_day);
                break;
            case "2":
                iv_noble_three_day.setVisibility(View.VISIBLE);
                iv_noble_three_day.setImageResource(R.drawable.noble_surplus_two_day);
                break;
            case "3":
                iv_noble_three_day.setVisibility(View.VISIBLE);
                iv_noble_three_day.setImageResource(R.drawable.noble_surplus_three_day);
                break;
            default:
                iv_noble_three_day.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A null or empty banner list hides the banner view entirely, and any other list shows it; the
     * caller then hands the same list to `setBannerAd`.
     */
    private void checkShare(JSONArray data) {
        if (data == null || data.size() == 0) {
            mZBannerView.setVisibility(View.GONE);
        } else {
            mZBannerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page timer; `onPause` ends it with the same page name, so the two
        // calls must stay paired.
        MobclickAgent.onPageStart("page_wodeshouye");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timer started in `onResume`, using the identical page name.
        MobclickAgent.onPageEnd("page_wodeshouye");
    }
}
