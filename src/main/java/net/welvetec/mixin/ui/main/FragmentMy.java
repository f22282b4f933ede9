/*
 * Builds the signed-in user's profile page: it inflates and binds the layout, sizes the banner,
 * subscribes to EventBus and starts the banner load. On each start it asks for user info and reads
 * cached system info. Replies come back as Messages through a Handler that holds the fragment
 * weakly and forwards them to handler(Message), which fills the profile views, switches the gold
 * and guild entries and sets the noble and VIP badges. Red-dot timestamps are kept in
 * SharedPreferences under keys suffixed with account_id, and tapping an entry stores the latest
 * timestamp so its dot goes away. onDestroy unregisters from EventBus and drops pending messages.
 */
package net.welvetec.mixin.ui.main;

import android.graphics.Color;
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
import com.umeng.analytics.MobclickAgent;
import com.zhouwei.mzbanner.MZBannerView;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.guild.GuildMyActivity;
import net.welvetec.mixin.ui.my.bag.BagActivity;
import net.welvetec.mixin.ui.my.footprint.FootPrintActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldGameActivity;
import net.welvetec.mixin.ui.my.gold_center.GoldCenterActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.my.info.InfoSetActivity;
import net.welvetec.mixin.ui.my.other.FootActivity;
import net.welvetec.mixin.ui.my.other.HelpActivity;
import net.welvetec.mixin.ui.my.other.OrderListActivity;
import net.welvetec.mixin.ui.my.other.RelationActivity;
import net.welvetec.mixin.ui.my.setup.SetupActivity;
import net.welvetec.mixin.ui.my.shop.DressUpActivity;
import net.welvetec.mixin.ui.my.shop.NobleActivity;
import net.welvetec.mixin.ui.my.wallet.WalletActivity;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMy extends BaseFragment {
    private View view;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.statusbar)
    View statusbar;
    @BindView(R.id.mZBannerView)
    MZBannerView mZBannerView;
    @BindView(R.id.rl_apply_or_gold)
    LinearLayout rl_apply_or_gold;
    @BindView(R.id.ll_gold_center)
    LinearLayout ll_gold_center;

    @BindView(R.id.im_head_pic)
    ImageView im_head_pic;
    @BindView(R.id.tv_userName)
    TextView tv_userName;
    @BindView(R.id.tv_signture)
    TextView tv_signture;
    @BindView(R.id.iv_seat_thumb)
    ImageView iv_seat_thumb;
    @BindView(R.id.tv_num_follow)
    TextView tv_num_follow;
    @BindView(R.id.tv_num_fans)
    TextView tv_num_fans;
    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.tv_footprint)
    TextView tv_footprint;
    @BindView(R.id.tv_foot_num)
    TextView tv_foot_num;
    @BindView(R.id.tv_foot_num_all)
    TextView tv_foot_num_all;
    @BindView(R.id.action_bar_my)
    LinearLayout action_bar_my;
    @BindView(R.id.iv_apply_icon)
    ImageView iv_apply_icon;
    @BindView(R.id.tv_apply_text)
    TextView tv_apply_text;
    @BindView(R.id.ll_relation)
    LinearLayout ll_relation;
    /**
     * Set from each successful user-info reply and appended to the four red-dot preference keys,
     * so each account keeps its own seen timestamps; until the first reply arrives it is 0.
     */
    private int account_id;
    private float initial = 0;
    private JSONObject object_system_info;
    /**
     * True when the user-info "model" array is non-empty; lets the visitor-history entry open
     * without the privilege check.
     */
    private boolean isGold;
    /**
     * Privilege array from the last user-info reply, checked for "visit_history" when the
     * visitor-history entry is tapped.
     */
    private JSONArray user_privilege;
    /**
     * Taken from cached system info in onStart; supplies the tip text shown when visitor history
     * is locked. Stays null if no system info was cached.
     */
    private JSONObject object_vip_privilege_message;

    @BindView(R.id.im_new_activity)
    ImageView im_new_activity;
    @BindView(R.id.iv_new_activity_bag)
    ImageView iv_new_activity_bag;
    @BindView(R.id.iv_new_activity_decorate)
    ImageView iv_new_activity_decorate;
    @BindView(R.id.iv_noble_three_day)
    ImageView iv_noble_three_day;
    @BindView(R.id.iv_noble_has_finished_task)
    ImageView iv_noble_has_finished_task;
    @BindView(R.id.iv_vip_has_finished_task)
    ImageView iv_vip_has_finished_task;
    @BindView(R.id.rl_guild)
    LinearLayout rl_guild;
    /**
     * Latest server timestamps per red-dot entry, kept so a click can store exactly the value the
     * dot was judged against.
     */
    private JSONObject object_red_dot;
    private String activity_updated_at;
    private String bag_updated_at;
    private String shop_updated_at;
    @BindView(R.id.iv_noble)
    ImageView iv_noble;
    @BindView(R.id.tv_noble)
    TextView tv_noble;
    @BindView(R.id.tv_vip)
    TextView tv_vip;
    private String noble_updated_at;
    /**
     * Passed to every request and storage call so their replies reach handler(Message) on the main
     * thread.
     */
    private Handler handler = new UIHndler(this);
    private MainActivity activity = null;

    /**
     * Holds the fragment only weakly, so a queued message does not keep a destroyed fragment
     * reachable. A message is dropped once the fragment has been collected.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentMy> fragmentRef;

        public UIHndler(FragmentMy fragment) {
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // MainActivity.
        activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_my, container, false);

        ButterKnife.bind(this, view);
        //意见反馈SDK实例化
        FeedbackAPI.init(LXApplication.getInstance(), "YOUR_FEEDBACK_APP_KEY", "YOUR_FEEDBACK_APP_SECRET");

        // Banner height keeps a 375:74 ratio to the screen width using integer division; for width
        // 1080, 1080 * 74 / 375 = 213.
        ParamsUtils.get().layoutParams(mZBannerView, ViewGroup.LayoutParams.MATCH_PARENT, LXApplication.getInstance().width * 74 / 375);

        // onCreateView can run again for the same instance while the subscription lasts until
        // onDestroy, and EventBus throws if an object registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//订阅
        }
        initView();
        return view;
    }

    private void initView() {
        // Spacer view gets width 1 and the system status bar height, so content starts below the
        // status bar.
        ParamsUtils.get().layoutParams(statusbar, 1, StatusBarUtil.getStatusBarHeight(getContext()));
        // Starts with the title bar, its avatar and its nickname fully transparent.
        setTitleAlpha(0);

        // The callback and the handler's WHAT_LOAD_SUCCESS_SEVEN case both run checkShare and then
        // setBannerAd on the "mine" array; they differ only in the boolean passed, true here and
        // false there. The null check covers a callback that arrives when no banner view is bound.
        LxStorageUtils.getBannerInfo(getContext(), "mine", handler, 7, new LxStorageUtils.CallBackGetInfo() {
            @Override
            public void onSuccess(JSONArray share) {
                checkShare(share);

                if (mZBannerView != null) {
                    LXUtils.setBannerAd(mZBannerView, share, getContext(), true, null);
                }
            }
        });
    }

    /**
     * Applies one alpha (0 to 255) to the status bar colour, the action bar background, the avatar
     * and the nickname. mutate() gives this view its own drawable state, so the alpha change does
     * not reach other views that share the same background resource.
     */
    private void setTitleAlpha(int alpha) {
        StatusBarUtil.setColorStatus(getActivity(), Color.argb(alpha, 255, 255, 255));
        action_bar_my.setVisibility(View.VISIBLE);
        action_bar_my.getBackground().mutate().setAlpha(alpha);
        iv_avatar.setImageAlpha(alpha);
        tv_nickname.setAlpha(alpha);
        tv_nickname.setTextColor(Color.argb(alpha, 0, 0, 0));
    }

    /**
     * Every branch first returns when ClickUtils.isFastClick reports a repeated tap. The noble,
     * bag, decorate and activity branches store the timestamp from the last reply under the
     * account's key and hide their dot before navigating, so the next reply compares equal and
     * keeps the dot hidden.
     */
    @OnClick({R.id.im_head_pic, R.id.action_bar_my, R.id.rl_guild, R.id.ll_gold_center, R.id.rl_apply_or_gold,
            R.id.ll_fans, R.id.ll_concern, R.id.ll_footprint, R.id.rl_wallet, R.id.rl_order, R.id.rl_setup,
            R.id.rl_activity, R.id.rl_help, R.id.rl_foot, R.id.rl_bag, R.id.rl_decorate_center, R.id.ll_noble,
            R.id.ll_vip, R.id.iv_info_edit, R.id.iv_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_edit:
                if (ClickUtils.isFastClick()) return;
                openActivity(InfoSetActivity.class);
                break;
            case R.id.im_head_pic:
            case R.id.iv_info_edit:
                if (ClickUtils.isFastClick()) return;
                // Opens the profile screen with blank account_id and username extras and mode
                // "boss".
                openActivityWithThreeExtras(InfoActivity.class, "account_id", "", "username", "", "mode", "boss");
                break;
            case R.id.ll_vip:
                if (ClickUtils.isFastClick()) return;
                LXUtils.goH5(getContext(), "会员中心", WebUrl.H5_USER_VIP_CENTER, -3);
                break;
            case R.id.rl_order:
                if (ClickUtils.isFastClick()) return;
                openActivityWithExtra(OrderListActivity.class, "order_mode","boss");
                break;
            case R.id.ll_concern:
                if (ClickUtils.isFastClick()) return;
                openActivityWithTwoExtras(RelationActivity.class, "type", "concern", "source", "relation");
                break;
            case R.id.ll_fans:
                if (ClickUtils.isFastClick()) return;
                openActivityWithTwoExtras(RelationActivity.class, "type", "fans", "source", "relation");
                break;
            case R.id.rl_foot:
                if (ClickUtils.isFastClick()) return;
                // Visitor history opens for gold users or holders of the "visit_history"
                // privilege; other users only get the server's tip text.
                if (isGold || LXUtils.isPrivilege(user_privilege, "visit_history")) {
                    openActivity(FootActivity.class);
                    MobclickAgent.onEvent(context,"peiwanmoshi_laifangzuji");
                } else {
                    // With no message map or no "visit_history" key the tip stays empty, and
                    // StringUtil.isNotNull then suppresses the toast.
                    String visit_history_tips = null;
                    if (object_vip_privilege_message != null && object_vip_privilege_message.containsKey("visit_history")) {
                         visit_history_tips = object_vip_privilege_message.getString("visit_history");
                    } else {
                        visit_history_tips = "";
                    }
                    if (StringUtil.isNotNull(visit_history_tips)) {
                        ToastUtils.toastShort(visit_history_tips);
                    }
                }
                break;
            case R.id.ll_footprint:
                if (ClickUtils.isFastClick()) return;
                openActivity(FootPrintActivity.class);
                break;
            case R.id.ll_noble:
                if (ClickUtils.isFastClick()) return;
                // Saves the noble timestamp as seen; handler(Message) compares the next reply
                // against this value.
                SharedPreferencesUtil.setPrefString(getContext(), "sp_noble_updated_at" + account_id, noble_updated_at);
                iv_noble_has_finished_task.setVisibility(View.GONE);
                openActivity(NobleActivity.class);
                break;
            case R.id.ll_gold_center:
                if (ClickUtils.isFastClick()) return;
                openActivityWithExtra(GoldCenterActivity.class, "from", "my");
                break;
            case R.id.rl_bag:
                if (ClickUtils.isFastClick()) return;
                SharedPreferencesUtil.setPrefString(getContext(), "sp_bag_updated_at" + account_id, bag_updated_at);
                iv_new_activity_bag.setVisibility(View.GONE);
                openActivity(BagActivity.class);
                break;
            case R.id.rl_wallet:
                if (ClickUtils.isFastClick()) return;
                openActivity(WalletActivity.class);
                break;
            case R.id.rl_decorate_center:
                if (ClickUtils.isFastClick()) return;
                SharedPreferencesUtil.setPrefString(getContext(), "sp_shop_updated_at" + account_id, shop_updated_at);
                iv_new_activity_decorate.setVisibility(View.GONE);
                openActivity(DressUpActivity.class);
                break;
            case R.id.rl_apply_or_gold:
                if (ClickUtils.isFastClick()) return;
                openActivity(GoldGameActivity.class);
                break;
            case R.id.rl_guild:
                if (ClickUtils.isFastClick()) return;
                openActivity(GuildMyActivity.class);
                break;
            case R.id.rl_activity:
                if (ClickUtils.isFastClick()) return;
                SharedPreferencesUtil.setPrefString(getContext(), "sp_activity_updated_at" + account_id, activity_updated_at);
                im_new_activity.setVisibility(View.GONE);
                LXUtils.goH5(getContext(), "活动中心", WebUrl.H5_ACTIVITY_LISTS, -1);
                break;
            case R.id.rl_help:
                if (ClickUtils.isFastClick()) return;
                openActivity(HelpActivity.class);
                break;
            case R.id.rl_setup:
                if (ClickUtils.isFastClick()) return;
                openActivity(SetupActivity.class);
                break;
        }
    }

    /**
     * Runs on the main thread. "refresh_my" and "refresh_pic" both issue the same user-info
     * request as onStart, so the reply is handled by the same handler case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEvent(IEvent iEvent) {
        if (iEvent.getType().equals("refresh_my") || iEvent.getType().equals("refresh_pic")) {
            LxRequest.getInstance().getUserInfoRequest(getContext(), handler, 1, false);
        }
    }

    @Override
    public void onStart() {
        // Visitors skip the user-info request, so their profile views keep whatever they last
        // showed.
        super.onStart();
        if (!TouristUtils.get().isVisitor)
            LxRequest.getInstance().getUserInfoRequest(getContext(), handler, 1, false);
        // Returns the cached system info as a string, or the marker "system_null" when nothing is
        // cached, in which case both system-info fields keep their previous values.
        String system_info = LxStorageUtils.getSystemInfo(getContext(), "all", handler, 2);
        if (!"system_null".equals(system_info)) {
            object_system_info = JSONObject.parseObject(system_info);
            object_vip_privilege_message = JsonUtils.getJsonObject(object_system_info, "vip_privilege_message");
        }
    }

    @Override
    protected void onLeftButtonReady(ImageButton left_button) {
        super.onLeftButtonReady(left_button);
        left_button.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only delegates; hiding or showing the fragment does not reload anything.
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//取消订阅
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each case casts msg.obj to JSONObject and treats status 0 as success. Other statuses show
     * the reply's "message" as a toast, except the system-info case, which ignores them.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject object_data = (JSONObject) msg.obj;
                int status = object_data.getInteger("status");
                if (status == 0) {
                    JSONObject data = object_data.getJSONObject("data");
                    // The whole user object is stored before any view is updated.
                    LxStorageUtils.saveUserInfo(getContext(), data, true);
                    String avatar = JsonUtils.getJsonString(data, "avatar");
                    String signture = JsonUtils.getJsonString(data, "signature");
                    String nickname = JsonUtils.getJsonString(data, "nickname");
                    // The same avatar URL is converted at size 64 for the header and size 35 for
                    // the title bar, with the male placeholder as fallback.
                    LXUtils.setImageCircle(getContext(), LXUtils.convertUrl(avatar, 64, true), R.mipmap.ic_register_avatar_male_s, im_head_pic);
                    LXUtils.setImageCircle(getContext(), LXUtils.convertUrl(avatar, 35, true), R.mipmap.ic_register_avatar_male_s, iv_avatar);
                    // An empty signature is replaced by a fixed default line.
                    if (StringUtil.isNull(signture)) {
                        tv_signture.setText("这个人很懒，什么都没留下！");
                    } else {
                        tv_signture.setText(signture);
                    }
                    tv_userName.setText(nickname);
                    tv_nickname.setText(nickname);

                    String seat = JsonUtils.getJsonString(data, "seat");
                    // The seat thumbnail is shown only when the reply has a non-empty seat URL.
                    if (!StringUtil.isNull(seat)) {
                        iv_seat_thumb.setVisibility(View.VISIBLE);
                        LXUtils.setImage(getContext(), LXUtils.convertUrl(seat, 88, true), R.drawable.ic_null, iv_seat_thumb);
                    }else {
                        iv_seat_thumb.setVisibility(View.GONE);
                    }

                    // isAdded guards setRainbow, which needs the fragment's context.
                    if (isAdded()) {
                        LXUtils.setRainbow(getContext(), tv_userName, R.color.color_text_1, JsonUtils.get().getPrivilege(data, "user_privilege"));
                    }

                    // Must be assigned before the red-dot lookups below, because they build their
                    // preference keys from it.
                    account_id = JsonUtils.getJsonInteger(data, "account_id");
                    tv_num_follow.setText(JsonUtils.getJsonString(data, "follow_num__desc"));
                    tv_num_fans.setText(JsonUtils.getJsonString(data, "fans_num__desc"));
                    tv_id.setText("ID:" + account_id);


                    int visit_unread_num = JsonUtils.getJsonInteger(data, "visit_unread_num");
                    // The badge is hidden at 0 or below, and the text is capped: 42 shows "42",
                    // while 99 or 120 shows "99+".
                    tv_foot_num.setVisibility(visit_unread_num > 0 ? View.VISIBLE : View.GONE);
                    tv_foot_num.setText(visit_unread_num >= 99 ? "99+" : visit_unread_num + "");

                    tv_foot_num_all.setText(JsonUtils.getJsonString(data, "visit_all__desc"));

                    // Kept for the visitor-history check in onClick.
                    user_privilege = JsonUtils.getJsonArray(data, "user_privilege");
                    JSONArray model = JsonUtils.getJsonArray(data, "model");
                    // A non-empty model list shows the gold-center entry and hides the apply
                    // entry; an empty list does the reverse.
                    if (model.size() > 0) {
                        isGold = true;
                        ll_gold_center.setVisibility(View.VISIBLE);
                        rl_apply_or_gold.setVisibility(View.GONE);
                    } else {
                        isGold = false;
                        ll_gold_center.setVisibility(View.GONE);
                        rl_apply_or_gold.setVisibility(View.VISIBLE);
                    }
                    String have_guild = JsonUtils.getJsonString(data, "have_guild");
                    // Only the exact value "Y" shows the guild entry, and a null value hides it.
                    if ("Y".equals(have_guild)) {
                        rl_guild.setVisibility(View.VISIBLE);
                    } else {
                        rl_guild.setVisibility(View.GONE);
                    }

                    // Red dots: shown when the server's update time is newer than the last one seen;
                    // the first time, the server's time is only stored.
                    object_red_dot = JsonUtils.getJsonObject(data, "red_dot");
                    shop_updated_at = JsonUtils.getJsonString(object_red_dot, "shop");
                    // "" is the default, so a missing key counts as the first time this account
                    // sees this dot.
                    String shop_updated_at_old = SharedPreferencesUtil.getPrefString(getContext(), "sp_shop_updated_at" + account_id, "");
                    if (StringUtil.isNull(shop_updated_at_old)) {
                        iv_new_activity_decorate.setVisibility(View.GONE);
                        SharedPreferencesUtil.setPrefString(getContext(), "sp_shop_updated_at" + account_id, shop_updated_at);
                    } else {
                        // Example: stored "old" and a newer server time shows the dot. Tapping the
                        // entry stores the newer time, so the next reply is not after it and the
                        // dot hides. Keys carry account_id, so a different account starts over.
                        if (DateUtil.isAfter(shop_updated_at, shop_updated_at_old)) {
                            iv_new_activity_decorate.setVisibility(View.VISIBLE);
                        } else {
                            iv_new_activity_decorate.setVisibility(View.GONE);
                        }
                    }

                    activity_updated_at = JsonUtils.getJsonString(object_red_dot, "activity");
                    // Same first-time and isAfter rule as the shop dot, for the activity entry.
                    String activity_updated_at_old = SharedPreferencesUtil.getPrefString(getContext(), "sp_activity_updated_at" + account_id, "");
                    if (StringUtil.isNull(activity_updated_at_old)) {
                        im_new_activity.setVisibility(View.GONE);
                        SharedPreferencesUtil.setPrefString(getContext(), "sp_activity_updated_at" + account_id, activity_updated_at);
                    } else {
                        if (DateUtil.isAfter(activity_updated_at, activity_updated_at_old)) {
                            im_new_activity.setVisibility(View.VISIBLE);
                        } else {
                            im_new_activity.setVisibility(View.GONE);
                        }
                    }

                    bag_updated_at = JsonUtils.getJsonString(object_red_dot, "bag");
                    // Same first-time and isAfter rule, for the bag entry.
                    String bag_updated_at_old = SharedPreferencesUtil.getPrefString(getContext(), "sp_bag_updated_at" + account_id, "");
                    if (StringUtil.isNull(bag_updated_at_old)) {
                        iv_new_activity_bag.setVisibility(View.GONE);
                        SharedPreferencesUtil.setPrefString(getContext(), "sp_bag_updated_at" + account_id, bag_updated_at);
                    } else {
                        if (DateUtil.isAfter(bag_updated_at, bag_updated_at_old)) {
                            iv_new_activity_bag.setVisibility(View.VISIBLE);
                        } else {
                            iv_new_activity_bag.setVisibility(View.GONE);
                        }
                    }

                    noble_updated_at = JsonUtils.getJsonString(object_red_dot, "noble");
                    // Same first-time and isAfter rule, for the noble entry.
                    String noble_updated_at_old = SharedPreferencesUtil.getPrefString(getContext(), "sp_noble_updated_at" + account_id, "");
                    if (StringUtil.isNull(noble_updated_at_old)) {
                        iv_noble_has_finished_task.setVisibility(View.GONE);
                        SharedPreferencesUtil.setPrefString(getContext(), "sp_noble_updated_at" + account_id, noble_updated_at);
                    } else {
                        if (DateUtil.isAfter(noble_updated_at, noble_updated_at_old)) {
                            iv_noble_has_finished_task.setVisibility(View.VISIBLE);
                        } else {
                            iv_noble_has_finished_task.setVisibility(View.GONE);
                        }
                    }

                    // The noble block supplies the title text, the remaining "days" used by
                    // setNobleStyle and an optional thumbnail.
                    JSONObject object_noble = JsonUtils.getJsonObject(data, "noble_info");
                    tv_noble.setText(JsonUtils.getJsonString(object_noble, "title"));
                    String days = JsonUtils.getJsonString(object_noble, "days");

                    setNobleStyle(days);
                    String thumb = JsonUtils.getJsonString(object_noble, "thumb");
                    // Falls back to the built-in crown when there is no thumbnail URL or no
                    // context.
                    if (!StringUtil.isNull(thumb) && null != getContext()) {
                        LXUtils.setImage(getContext(), LXUtils.convertUrl(thumb, 22, true), iv_noble);
                    } else {
                        iv_noble.setImageResource(R.drawable.noble_crown);
                    }

                    JSONObject object_vip = JsonUtils.getJsonObject(data, "vip_info");
                    tv_vip.setText(JsonUtils.getJsonString(object_vip, "vip_level_desc"));
                    // The VIP dot shows only when has_finished_task equals "Y".
                    if (StringUtil.isEqual(JsonUtils.getJsonString(object_vip, "has_finished_task"), "Y")) {
                        iv_vip_has_finished_task.setVisibility(View.VISIBLE);
                    } else {
                        iv_vip_has_finished_task.setVisibility(View.GONE);
                    }

                    // Passes the avatar URL to other subscribers. This fragment's onEvent ignores
                    // "refresh_avatar", so the post does not trigger another request here.
                    EventBus.getDefault().post(new IEvent("refresh_avatar", avatar));
                } else {
                    ToastUtils.toastShort(object_data.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                JSONObject object = (JSONObject) msg.obj;
                int statu = object.getInteger("status");
                if (statu == 0) {
                    JSONObject data = object.getJSONObject("data");
                    // Successful system-info data is only stored; the fields in this fragment are
                    // filled from the cache on the next onStart.
                    LxStorageUtils.saveSystemInfo(getContext(), data);
                }
                break;
            // Reads data.pagination.total and shows it capped like the unread badge: 150 shows
            // "99+", while 12 shows "12".
            case 2116:
                JSONObject object_footprint = (JSONObject) msg.obj;
                int sta = object_footprint.getInteger("status");
                if (sta == 0) {

                    JSONObject data_footprint = JsonUtils.getJsonObject(object_footprint, "data");
                    JSONObject pagination = JsonUtils.getJsonObject(data_footprint, "pagination");
                    int total = JsonUtils.getJsonInteger(pagination, "total");

                    tv_footprint.setText(total >= 99 ? "99+" : total + "");

                } else {
                    ToastUtils.toastShort(object_footprint.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_SEVEN:
                JSONObject object_banner = (JSONObject) msg.obj;
                int status_banner = object_banner.getInteger("status");
                if (status_banner == 0) {
                    // The whole banner data object is stored, then only its "mine" array is used
                    // for this page.
                    JSONObject data_banner = JsonUtils.getJsonObject(object_banner, "data");
                    LxStorageUtils.saveBannerInfo(getContext(), data_banner);

                    JSONArray share = JsonUtils.getJsonArray(data_banner, "mine");

                    checkShare(share);

                    if (mZBannerView != null) {
                        LXUtils.setBannerAd(mZBannerView, share, getContext(), false, null);
                    }
                } else {
                    ToastUtils.toastShort(object_banner.getString("message"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * "1", "2" and "3" show the matching remaining-days image. Any other value, including "0" or
     * "", hides the badge.
     */
    private void setNobleStyle(String days) {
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
     * Hides the banner when the array is null or empty and shows it otherwise; it does nothing
     * when no banner view is bound.
     */
    private void checkShare(JSONArray share) {
        if (mZBannerView != null) {
            if (share == null || share.size() == 0) {
                mZBannerView.setVisibility(View.GONE);
            }else {
                mZBannerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page timing that onPause ends with the same page name.
        MobclickAgent.onPageStart("page_wodeshouye");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing begun in onResume; the two names must match for the page to be
        // counted.
        MobclickAgent.onPageEnd("page_wodeshouye");
    }

}
