/*
 * Shows a user's profile page: onCreate reads the target account id, user name and dispatch id
 * from the intent and requests the photo card, and every onStart requests the profile again.
 * Replies come back through a Handler that holds the activity weakly and calls handler(Message),
 * which fills the header, badges, voice clip, chat-room row, gift wall and the tab pager. The tabs
 * are FragmentInfo pages built from the profile's service_info and feature_info arrays, each given
 * a JSON string from getJsonStr, and they are rebuilt only when those arrays change. Follow,
 * unfollow and blacklist actions use confirmation dialogs that are given the same Handler, and
 * successful replies fetch the profile again. The collapsing app bar's offset drives the opacity
 * of the compact toolbar and the status bar colour, while EventBus events keep the tab pages and
 * other screens in step.
 */
package net.dalralor.dianjing.ui.my.info;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;
import com.zhouwei.mzbanner.MyBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.GiftWallAdapter;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.bean.InfoBadge;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.dialog.PopupSelectNormal;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.message.MessageP2PActivity;
import net.dalralor.dianjing.ui.moments.MomentsImgPreviewActivity;
import net.dalralor.dianjing.ui.my.fragment.FragmentInfo;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.IMUtils;
import net.dalralor.dianjing.utils.JoinRoomUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.ShareUtils;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.utils.banner.MyBannerPaddingViewHolder;
import net.dalralor.dianjing.widget.AppBarStateChangeListener;
import net.dalralor.dianjing.widget.MarqueeTextView;
import net.dalralor.dianjing.widget.XLinearLayoutManager;
import net.dalralor.dianjing.widget.XViewPager;
import net.dalralor.dianjing.widget.flowlayout.TagFlowLayout;
import net.dalralor.dianjing.widget.voice.play.ManagedMediaPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Registered on EventBus from onCreate until onDestroy; click(View) handles taps on the header and
 * info views by switching on the view id.
 */
public class InfoActivity extends BaseActivity {

    //Header
    @BindView(R.id.action_bar)
    FrameLayout action_bar;
    @BindView(R.id.iv_img_status)
    ImageView iv_img_status;
    @BindView(R.id.btn_bar_left)
    ImageView btn_bar_left;
    @BindView(R.id.btn_left)
    ImageView btn_left;
    @BindView(R.id.header_bar)
    FrameLayout header_bar;
    @BindView(R.id.iv_bar_menu)
    ImageView iv_bar_menu;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.mAppBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.tv_indicator)
    TextView tv_indicator;
    @BindView(R.id.ll_chatroom)
    LinearLayout ll_chatroom;
    @BindView(R.id.iv_room_avatar)
    ImageView iv_room_avatar;
    @BindView(R.id.tv_room_title)
    MarqueeTextView tv_room_title;
    @BindView(R.id.iv_voice_right)
    ImageView iv_voice_right;
    //    Info
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.iv_seat_thumb)
    ImageView iv_seat_thumb;
    @BindView(R.id.iv_menu)
    ImageView iv_menu;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.fl_badge)
    TagFlowLayout fl_badge;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.ll_concern)
    FrameLayout ll_concern;
    @BindView(R.id.tv_num_fans)
    TextView tv_num_fans;
    @BindView(R.id.ll_voice)
    LinearLayout ll_voice;
    @BindView(R.id.iv_voice)
    ImageView iv_voice;
    @BindView(R.id.tv_voice_time)
    TextView tv_voice_time;
    @BindView(R.id.tv_gift_title)
    TextView tv_gift_title;
    /**
     * Photo and video banner, filled by setBanner from the photo-card reply; initView sets its
     * height from the screen width.
     */
    @BindView(R.id.mZBannerView)
    MyBannerView mZBannerView;
    @BindView(R.id.iv_concern)
    ImageView iv_concern;
    @BindView(R.id.tv_info_concern)
    TextView tv_info_concern;
    @BindView(R.id.tv_chat)
    TextView tv_chat;
    @BindView(R.id.tv_info)
    TextView tv_info;
    @BindView(R.id.ll_gift_wall)
    LinearLayout ll_gift_wall;
    @BindView(R.id.rv_gift_wall)
    RecyclerView rv_gift_wall;
    @BindView(R.id.ll_gift_more)
    LinearLayout ll_gift_more;
    //    XTabLayout
    @BindView(R.id.tabers)
    XTabLayout tabers;
    //    ViewPager
    @BindView(R.id.viewpager)
    XViewPager viewpager;

    /**
     * Built over the list_gift_wall array instance; the gift-wall reply refills that same array
     * and then calls setData.
     */
    private GiftWallAdapter gw_adapter;

    /**
     * Kept in a field so the reply to the unfollow confirmation can dismiss it before sending the
     * cancel request.
     */
    private DialogWarning dialog_cancel_concern;

    /**
     * 96dp converted to pixels; the app-bar listener subtracts it from the pager's top edge.
     */
    private int minDistance;
    /**
     * Screen height minus minDistance, used as the divisor that turns the pager's top edge into a
     * 0-to-1 opacity.
     */
    private int deltaDistance;
    /**
     * Tab pages kept in the same order as tebers; setupViewPager reuses, appends and trims entries
     * so both stay aligned index by index.
     */
    private List<FragmentInfo> fragments = new ArrayList<>();
    /**
     * Each entry is a {key, title} object; initTebsView only adds the keys info, service, feature
     * and moments.
     */
    private JSONArray tebers = new JSONArray();
    /**
     * Photo-card items cleared and refilled on each successful picture reply before being handed
     * to setBanner.
     */
    private JSONArray list_photo = new JSONArray();
    private List<InfoBadge> list_badge = new ArrayList<>();
    /**
     * Walls currently shown; compared as a string with each new reply so the adapter is reset only
     * on change.
     */
    private JSONArray list_gift_wall = new JSONArray();
    /**
     * Full gift list from the gift-wall reply, passed as a string to the gift waterfall page.
     */
    private JSONArray gift_lists = new JSONArray();
    private String gift_note = "";

    /**
     * Rebuilt by setContent; it stays null unless ban_status is "open" or "banned", and then the
     * menu button does nothing for another user's profile.
     */
    private PopupSelectNormal popupSelectNormal;
    /**
     * Set through setMenuUi; decides whether the menu button shares this profile or opens the
     * action popup.
     */
    private boolean isMySelf = false;

    /**
     * Target user id; starts with the intent value and is then replaced in setContent by the
     * profile's own account_id, so later requests use the server's value.
     */
    private String account_id = "";
    /**
     * Signed-in user's id from storage; refreshed in onStart and replaced by the login event
     * payload.
     */
    private String my_account_id;
    private String username = "";
    /**
     * String form of chat_room.room_id; an empty string or "0" hides the chat-room row.
     */
    private String input_room_id = "";
    private String input_dispatch_id = "";
    /**
     * Filled by getBadges from a vip badge and sent with shares; the values from an earlier
     * profile stay if a later profile has no vip badge.
     */
    private String vip_thumb = "";
    private String vip_badge = "";
    /**
     * IM account of the viewed user, used for the chat page and for looking up a local alias.
     */
    private String im_accid = "";

    /**
     * Last profile data applied; each new reply is compared with it as a string so the screen is
     * rebuilt only when something changed.
     */
    private JSONObject object_user_info = new JSONObject();
    /**
     * Service items shown in the service tab; initTebsView compares these with each reply to
     * decide whether tabs are rebuilt.
     */
    private JSONArray service_info = new JSONArray();
    private JSONArray feature_info = new JSONArray();

    /**
     * Voice introduction URL; an empty value hides the voice row.
     */
    private String voice_url = "";
    /**
     * Relation action sent by concernRequest, set to "attention" or "cancel" just before each
     * call.
     */
    private String input_concern_type = "";
    /**
     * Holds the argument of the last concernRequest; a value of 1 makes the relation reply show
     * the removed-from-blacklist toast and reset it to 0.
     */
    private int force = 0;

    private ManagedMediaPlayer mediaPlayer;
    /**
     * Server's follow state text, checked in setContent for the follow button image and in click
     * to choose follow or unfollow.
     */
    private String concern_status = "";
    /**
     * Start as empty strings; setContent posts update_ban_status whenever either value differs
     * from the stored one.
     */
    private String ban_status = "";
    private String be_banned_status = "";
    /**
     * Key of the selected tab, set by the pager listener; getPosition uses it to reselect the same
     * tab after a rebuild, and an empty value selects the first tab.
     */
    private String type = "";
    /**
     * Raw signature from the last profile; an empty value makes both the header and shares use the
     * placeholder text.
     */
    private String signature = "";

    /**
     * Intent extras are read before initView because setInfoData uses account_id and username to
     * choose between the own-profile and other-user layouts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_info);
        // These three extras identify whose profile to show; username is used as the IM account
        // when no account id is known.
        account_id = LXUtils.getIntentString(getIntent(), "account_id");
        username = LXUtils.getIntentString(getIntent(), "username");
        input_dispatch_id = LXUtils.getIntentString(getIntent(), "dispatch_id");

        // Signed-in id is read before initView so setInfoData can compare it with the target.
        my_account_id = LxStorageUtils.getUserInfo(this, "account_id");
        // One player per activity, reused for every tap on the voice row and released in
        // onDestroy.
        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Both distances must be set before the app-bar offset listener added in initView first
        // runs, since it divides by deltaDistance.
        minDistance = DensityUtil.dp2px(96);
        deltaDistance = LXApplication.getInstance().height - minDistance;
        initView();
        // The photo card is fetched once per activity, while the profile itself is fetched in
        // onStart.
        getPhotoCard();
        // Guarded so a second registration of the same subscriber is not attempted.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        // Starts with the compact toolbar hidden and the status bar transparent, matching the
        // expanded app bar.
        setLeftTitleAlpha(0);
        // Both bars are given the status bar height through ParamsUtils, as onCreate makes the
        // status bar transparent.
        ParamsUtils.get().setLayoutParams(action_bar, StatusBarUtil.getStatusBarHeight(this));
        ParamsUtils.get().setLayoutParams(header_bar, StatusBarUtil.getStatusBarHeight(this));
        // Keeps the banner at a 386:375 height-to-width ratio; a 750 px wide screen gives a 772 px
        // tall banner.
        ParamsUtils.get().layoutParams(mZBannerView, ViewGroup.LayoutParams.MATCH_PARENT, LXApplication.getInstance().width * 386 / 375);
        mZBannerView.setBannerPageIndicatorListener(new MyBannerView.BannerPageIndicatorListener() {
            @Override
            public void onPageIndicator(int size, int position) {
                // Shows a one-based counter, so position 0 of 5 pages reads "1/5".
                tv_indicator.setText((position + 1) + "/" + size);
            }
        });
        // Gift wall height is 120/375 of the width; a 750 px screen gives 240 px.
        ParamsUtils.get().layoutParams(ll_gift_wall, LXApplication.getInstance().width, LXApplication.getInstance().width * 120 / 375);
        // Runs before any profile reply, so the layout first reflects only the intent extras and
        // stored user data.
        setInfoData();
        gw_adapter = new GiftWallAdapter(this, list_gift_wall);
        rv_gift_wall.setAdapter(gw_adapter);
        // horizontal, not reversed
        XLinearLayoutManager layoutManager = new XLinearLayoutManager(this, 0, false);
        rv_gift_wall.setLayoutManager(layoutManager);
        // Added last, after the views it fades have been sized.
        setAppBarStateChangeListener();
    }

    /**
     * Picks the own-profile layout (share menu, edit button) or the other-user layout (info menu,
     * chat button); the follow block is hidden in both cases and only setContent shows it.
     */
    private void setInfoData() {
        // Storage may have been empty in onCreate, so the id is read again here.
        if (StringUtil.isNull(my_account_id)) {
            my_account_id = LxStorageUtils.getUserInfo(this, "account_id");
        }
        // Both the id and the name empty means no target was passed, which is treated as the
        // signed-in user's own profile.
        if (!StringUtil.isNotNull(account_id) && !StringUtil.isNotNull(username)) {
            setMenuUi(true);
            ll_concern.setVisibility(View.GONE);
            tv_chat.setVisibility(View.GONE);
            tv_info.setVisibility(View.VISIBLE);
        } else {
            // The signed-in user's IM account, compared with username when the target was
            // identified by name only.
            String my_im_account = IMUtils.get().getImAccid(LxStorageUtils.getUserInfo(this, "netease_accid"));
            if (my_account_id.equals(account_id) || (StringUtil.isNotNull(username) && my_im_account.equals(username))) {
                setMenuUi(true);
                ll_concern.setVisibility(View.GONE);
                tv_chat.setVisibility(View.GONE);
                tv_info.setVisibility(View.VISIBLE);
            } else {
                setMenuUi(false);
                ll_concern.setVisibility(View.GONE);
                // A stored "N" hides the chat button; any other value, including an empty one,
                // shows it.
                if ("N".equals(LxStorageUtils.getUserInfo(this, "can_chat"))) {
                    tv_chat.setVisibility(View.GONE);
                } else {
                    tv_chat.setVisibility(View.VISIBLE);
                }
                tv_info.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the flag read by click and swaps the white and black menu icons used over the
     * expanded and collapsed headers.
     */
    private void setMenuUi(boolean isMySelf) {
        this.isMySelf = isMySelf;
        if (isMySelf) {
            iv_menu.setImageResource(R.mipmap.ic_menu_share_white);
            iv_bar_menu.setImageResource(R.mipmap.ic_menu_share_black);
        } else {
            iv_menu.setImageResource(R.mipmap.ic_menu_info_white);
            iv_bar_menu.setImageResource(R.mipmap.ic_menu);
        }
    }

    /**
     * Tabs are rebuilt only when there are no pages yet or the service or feature arrays changed
     * by string comparison, so repeated profile replies from onStart do not recreate pages.
     */
    private void initTebsView(JSONObject data) {
        JSONArray services = JsonUtils.getJsonArray(data, "service_info");
        JSONArray features = JsonUtils.getJsonArray(data, "feature_info");
        Logs.e("service = " + services);
        Logs.e("feature = " + features);
        // Tab order is info, service if non-empty, feature if non-empty, then moments; empty
        // services and two features give info, feature, moments.
        if (fragments.size() == 0 || tebers.size() == 0 || !service_info.toString().equals(services.toString()) || !feature_info.toString().equals(features.toString())) {
            service_info = services;
            feature_info = features;
            tebers.clear();
            addTeb("info", "资料");
            if (service_info.size() > 0) addTeb("service", "标准服务");
            if (feature_info.size() > 0) addTeb("feature", "淘服务");
            addTeb("moments", "动态");
            setupViewPager(tebers);
        }
    }

    /**
     * Appends one {key, title} entry to tebers; callers clear tebers first so no key repeats.
     */
    private void addTeb(String type, String title) {
        JSONObject teb = new JSONObject();
        teb.put("key", type);
        teb.put("title", title);
        tebers.add(teb);
    }

    /**
     * Builds the JSON text given to a tab page or posted in events: info carries profile fields,
     * service and feature carry ban state and their lists, and any other key such as moments
     * carries only the ids.
     */
    private String getJsonStr(String type) {
        JSONObject object = new JSONObject();
        if ("info".equals(type)) {
            object.put("account_id", account_id);
            object.put("username", username);
            object.put("im_accid", im_accid);
            object.put("nickname", JsonUtils.getJsonString(object_user_info, "nickname"));
            object.put("birthday", JsonUtils.getJsonString(object_user_info, "birthday"));
            object.put("age", JsonUtils.getJsonString(object_user_info, "age"));
            object.put("sex", JsonUtils.getJsonString(object_user_info, "sex"));
            object.put("area_title", JsonUtils.getJsonString(object_user_info, "area_title"));
            // Tags are passed as an array, unlike the string fields above.
            object.put("tag", JsonUtils.getJsonArray(object_user_info, "tag"));
        } else if ("service".equals(type)) {
            object.put("account_id", account_id);
            object.put("username", username);
            object.put("dispatch_id", input_dispatch_id);
            object.put("ban_status", ban_status);
            object.put("be_banned_status", be_banned_status);
            object.put("lists", service_info);
        } else if ("feature".equals(type)) {
            object.put("account_id", account_id);
            object.put("username", username);
            object.put("dispatch_id", input_dispatch_id);
            object.put("ban_status", ban_status);
            object.put("be_banned_status", be_banned_status);
            object.put("lists", feature_info);
        } else {
            object.put("account_id", account_id);
            object.put("username", username);
        }
        return object.toString();
    }

    /**
     * With existing pages, the fragment at each index is reused by rewriting its arguments, new
     * ones are appended and extras are trimmed; moving from info, service, feature, moments to
     * info, moments rewrites index 1 to moments and drops indexes 2 and 3.
     */
    private void setupViewPager(final JSONArray teabers) {
        if (fragments.size() > 0) {
            for (int i = 0; i < teabers.size(); i++) {
                JSONObject teab = JsonUtils.getJsonObject(teabers, i);
                String key = JsonUtils.getJsonString(teab, "key");
                if (fragments.size() > i) {
                    // The existing arguments bundle is changed in place rather than a new fragment
                    // being created, so the fragment instance at this index stays.
                    Bundle bundle = fragments.get(i).getArguments();
                    bundle.putString("type", key);
                    bundle.putString("data", getJsonStr(key));
                } else {
                    fragments.add(FragmentInfo.newInstance(key, getJsonStr(key)));
                }
            }
            while (fragments.size() > teabers.size()) fragments.remove(fragments.size() - 1);
        } else {
            for (int i = 0; i < teabers.size(); i++) {
                JSONObject teab = JsonUtils.getJsonObject(teabers, i);
                String key = JsonUtils.getJsonString(teab, "key");
                fragments.add(FragmentInfo.newInstance(key, getJsonStr(key)));
            }
        }
        // Drops any page whose stored type is no longer a tab key; each page's arguments bundle is
        // read directly for this.
        remove(fragments, teabers);
        // Each page gets the pager as its nested parent after the list is final.
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).setNestedpParent(viewpager);
        }
        // A new adapter is set on each rebuild; its item ids come from the fragment hash codes, so
        // FragmentPagerAdapter looks up a separate tag for each fragment instance.
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, teabers));
        // Keeps up to two pages on each side of the current one alive.
        viewpager.setOffscreenPageLimit(2);
        tabers.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                JSONObject tab = JsonUtils.getJsonObject(teabers, position);
                type = JsonUtils.getJsonString(tab, "key");
                // Leaving the moments tab stops any audio its pages are playing.
                if (!"moments".equals(type)) onStopMusic();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Reselects the previously chosen tab by key; if that tab no longer exists getPosition
        // returns 0.
        int position = getPosition(type);
        viewpager.setCurrentItem(position);
    }

    /**
     * Searches the tebers field, not the method argument; returns the first matching index, or 0
     * when the key is absent or empty.
     */
    private int getPosition(String type) {
        for (int i = 0; i < tebers.size(); i++) {
            JSONObject teab = JsonUtils.getJsonObject(tebers, i);
            String key = JsonUtils.getJsonString(teab, "key");
            if (type.equals(key)) return i;
        }
        return 0;
    }

    /**
     * Removes through the iterator so the list can shrink while it is being walked.
     */
    private void remove(List<FragmentInfo> fragments, JSONArray teabers) {
        for (Iterator<FragmentInfo> it = fragments.iterator(); it.hasNext(); ) {
            FragmentInfo fragment = it.next();
            if (!isInArray(teabers, fragment.getArguments().getString("type"))) {
                it.remove();
            }
        }
    }

    /**
     * Returns true on the first tab whose key equals info_key.
     */
    private boolean isInArray(JSONArray teabers, String info_key) {
        for (int i = 0; i < teabers.size(); i++) {
            JSONObject teab = JsonUtils.getJsonObject(teabers, i);
            String key = JsonUtils.getJsonString(teab, "key");
            if (info_key.equals(key)) return true;
        }
        return false;
    }

    /**
     * Returns the first page index with the given type, or -1 when none matches, which
     * MyPagerAdapter turns into POSITION_NONE.
     */
    public int getFragmentPosition(List<FragmentInfo> fragments, String type) {
        int position = -1;

        for (int i = 0; i < fragments.size(); i++) {
            FragmentInfo f = fragments.get(i);
            if (type.equals(f.getType())) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * 设置AppBarLayout状态变化监听
     */
    private void setAppBarStateChangeListener() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Fully collapsed shows the compact toolbar at full opacity.
                if (state == State.COLLAPSED) {
                    //滑动到最后
                    setLeftTitleAlpha(255.0F);
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout) {
                // temp is the pager top's distance below minDistance as a fraction of
                // deltaDistance: with minDistance 288 px and deltaDistance 1712 px, a top of 1144
                // px gives temp 0.5 and image alpha 127.
                float top = (viewpager.getTop() - minDistance);
                float temp = top / deltaDistance;
                int alpha = (int) (255 * temp);
                btn_bar_left.setImageAlpha(alpha);
                iv_bar_menu.setImageAlpha(alpha);
                action_bar.setAlpha(temp);
                toolbar_title.setAlpha(temp);
                // Below 0.2 the compact title fades in inversely, so temp 0.1 gives
                // setLeftTitleAlpha(0.5); from 0.2 up it gets 0, and in both cases this call
                // overrides the alphas just set on the same views.
                if (temp < 0.2f) {
                    setLeftTitleAlpha(1 - (temp / 0.2f));
                } else {
                    setLeftTitleAlpha(0);
                }
            }
        });
    }

    /**
     * alpha is a 0-to-1 fraction scaled to 0 to 255 for the image alpha and capped at 255, so the
     * collapsed call with 255.0F still gives image alpha 255.
     */
    private void setLeftTitleAlpha(float alpha) {
        int newAlpha = (int) (alpha * 255);
        newAlpha = newAlpha > 255 ? 255 : newAlpha;
        // Zero or below restores the transparent light status bar and hides action_bar; a positive
        // value tints the status bar white at the scaled alpha, so 0.5 gives argb(127, 255, 255,
        // 255).
        if (alpha <= 0) {
            StatusBarUtil.transparencyBar(this);
            StatusBarUtil.StatusBarLightMode(this);
            action_bar.setVisibility(View.GONE);
        } else {
            StatusBarUtil.setColorStatus(this, Color.argb(newAlpha, 255, 255, 255));
            action_bar.setVisibility(View.VISIBLE);
        }
        btn_bar_left.setImageAlpha(newAlpha);
        iv_bar_menu.setImageAlpha(newAlpha);
        action_bar.setAlpha(alpha);
        toolbar_title.setAlpha(alpha);
    }

    /**
     * Stops audio only in pages of type moments; the activity's own voice player is stopped by
     * stopMusic.
     */
    public void onStopMusic() {
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                String type = fragments.get(i).getType();
                if ("moments".equals(type)) fragments.get(i).onStopMusic();
            }
        }
    }

    /**
     * Runs on every start, so returning from another page refreshes the signed-in id and requests
     * the profile without a dialog; a reply equal to object_user_info changes nothing but the gift
     * wall.
     */
    @Override
    protected void onStart() {
        super.onStart();
        String account_id = LxStorageUtils.getUserInfo(this, "account_id");
        // A stored empty id leaves the previous my_account_id in place.
        if (StringUtil.isNotNull(account_id)) my_account_id = account_id;
        getUserInfoRequest(false);
        // Consumes the global publish flag once: update_moments is posted and the flag cleared so
        // later starts do not post it again.
        if (Constants.IS_MOMENTS_PUBLISH_REFRESH_LIST) {
            EventBus.getDefault().post(new IEvent("update_moments", ""));
            Constants.IS_MOMENTS_PUBLISH_REFRESH_LIST = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_gerenzhuye");
        MobclickAgent.onResume(this);
    }

    /**
     * Pausing stops audio in the moments pages; the voice clip player is left as is.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_gerenzhuye");
        MobclickAgent.onPause(this);
        onStopMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the voice clip and the moments audio are stopped before the player is released.
        stopMusic();
        onStopMusic();
        if (mediaPlayer != null) mediaPlayer.release();
        // Clears queued replies and dialog messages so none reach handler(Message) after teardown.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. The login event's payload becomes my_account_id and the layout is
     * chosen again; update_alias reapplies the alias or nickname; appointmentSuccess marks every
     * service and feature item appointed and posts both lists.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("event_bus_close_login")) {
            my_account_id = event.getObject().toString();
            setInfoData();
        } else if (event.getType().equals("update_alias")) {
            // A non-empty local alias wins over the profile nickname, the same rule setContent
            // uses.
            String alias = IMUtils.getAlias(im_accid);
            String nickname = JsonUtils.getJsonString(object_user_info, "nickname");
            if (StringUtil.isNotNull(alias)) {
                tv_nickname.setText(alias);
                toolbar_title.setText(alias);
            } else {
                tv_nickname.setText(nickname);
                toolbar_title.setText(nickname);
            }
        } else if (event.getType().equals("appointmentSuccess")) {
            // Each item's is_appointed is set to "Y" before the lists are turned into JSON for the
            // appointment events.
            for (int i = 0; i < service_info.size(); i++) {
                JSONObject object = service_info.getJSONObject(i);
                object.put("is_appointed", "Y");
            }
            for (int i = 0; i < feature_info.size(); i++) {
                JSONObject object = feature_info.getJSONObject(i);
                object.put("is_appointed", "Y");
            }
            EventBus.getDefault().post(new IEvent("appointment_service", getJsonStr("service")));
            EventBus.getDefault().post(new IEvent("appointment_feature", getJsonStr("feature")));
        }
        // Every event, matched above or not, is also passed to onFloatEvent.
        onFloatEvent(event);
    }

    /**
     * Switches on the tapped view's id; most branches drop repeated taps through isFastClick, and
     * the guarded actions also stop when TouristUtils.checkGoNext returns true.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
            case R.id.btn_bar_left:
                finish();
                break;
            case R.id.iv_menu:
            case R.id.iv_bar_menu:
                if (ClickUtils.isFastClick()) return;
                if (TouristUtils.get().checkGoNext(InfoActivity.this, "finish", account_id)) return;
                // Own profile shares directly; another user's profile opens the popup built in
                // setContent, and a null popup means the tap does nothing.
                if (isMySelf) {
                    doShare();
                } else {
                    if (popupSelectNormal != null) popupSelectNormal.show();
                }
                break;
            case R.id.ll_chatroom:
                if (ClickUtils.isFastClick()) return;
                // Joins the chat room whose id setContent read from the profile.
                JoinRoomUtils.get().toJoinRoom(this, "normal", input_room_id, new JSONObject(), null);
                break;
            case R.id.iv_avatar:
                if (ClickUtils.isFastClick()) return;
                // The preview page is given a one-item list holding the avatar URL.
                String avatar = JsonUtils.getJsonString(object_user_info, "avatar");
                ArrayList<String> list = new ArrayList<>();
                list.add(avatar);
                Intent intent = new Intent(this, MomentsImgPreviewActivity.class);
                intent.putStringArrayListExtra("imageList", list);
                startActivity(intent);
                break;
            case R.id.ll_voice:
                if (ClickUtils.isFastClick()) return;
                // playMusic toggles, so a second tap while playing stops the clip.
                playMusic(voice_url);
                break;
            case R.id.ll_concern:
                if (ClickUtils.isFastClick()) return;
                if (TouristUtils.get().checkGoNext(InfoActivity.this, "finish", account_id)) return;
                // Following first asks for the ban status; that reply decides between a direct
                // follow and the remove-from-blacklist dialog.
                if ("关注".equals(concern_status)) {
                    getBanStatusRequest();
                } else if ("已关注".equals(concern_status) || "互为好友".equals(concern_status)) {
                    dialog_cancel_concern = new DialogWarning(InfoActivity.this, "", "您确定要取消关注么?", handler);
                    dialog_cancel_concern.show();
                }
                break;
            case R.id.tv_chat:
                if (ClickUtils.isFastClick()) return;
                if (TouristUtils.get().checkGoNext(InfoActivity.this, "finish", account_id)) return;
                // Chat opens only once a profile reply has set im_accid.
                if (StringUtil.isNotNull(im_accid)) {
                    MessageP2PActivity.start(this, im_accid);
                }
                break;
            case R.id.tv_info: //编辑资料
                if (ClickUtils.isFastClick()) return;
                openActivity(InfoSetActivity.class);
                break;
            case R.id.ll_gift_more:
                openActivity(GiftWaterfallActivity.class,
                        "gift_note", gift_note,
                        "gift_list", gift_lists.toString()
                );
                break;
            case R.id.tv_copy:
                if (ClickUtils.isFastClick()) return;
                // Copies account_id, which after a profile reply is the server's id.
                LXUtils.copyContent(this, account_id, "复制成功");
                break;
        }
    }

    /**
     * Toggles playback: a playing clip is stopped; otherwise the player is reset and prepared
     * asynchronously, and playback plus the icon's frame animation start once it is ready.
     */
    public void playMusic(String url) {
        if (mediaPlayer.isPlaying()) {
            stopMusic();
        } else {
            // Reset first so setDataSource is allowed whatever state the last play or stop left
            // the player in.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(url);
                // Preparation is asynchronous, so playback starts only in onPrepared.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        if (iv_voice != null) {
                            // The voice icon's background is expected to be an AnimationDrawable.
                            AnimationDrawable anim = (AnimationDrawable) iv_voice.getBackground();
                            if (anim != null) anim.start();
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On completion the animation is stopped and the background replaced with a fresh copy
            // of the animation drawable, so the next play starts from its first frame.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (iv_voice != null) {
                        AnimationDrawable anim = (AnimationDrawable) iv_voice.getBackground();
                        if (anim != null) anim.stop();
                        iv_voice.setBackground(null);
                        iv_voice.setBackgroundResource(R.drawable.animation_voice_left);
                    }
                }
            });
        }
    }

    /**
     * Stops the player and the icon animation without resetting the background, unlike the
     * completion listener.
     */
    public void stopMusic() {
        if (mediaPlayer != null) mediaPlayer.stop();
        if (iv_voice != null) {
            AnimationDrawable anim = (AnimationDrawable) iv_voice.getBackground();
            if (anim != null) anim.stop();
        }
    }

    /**
     * Applies a profile object to the header views and rebuilds the action popup; handler(Message)
     * calls it only when the profile differs from object_user_info.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setContent(JSONObject data) {
        im_accid = IMUtils.get().getImAccid(JsonUtils.getJsonString(data, "netease_accid"));
        // The server's id replaces the intent value, so a profile opened by username is fetched by
        // id from then on.
        account_id = "" + JsonUtils.getJsonInteger(data, "account_id");
        concern_status = JsonUtils.getJsonString(data, "concern_status");
        String fans_num__desc = JsonUtils.getJsonString(data, "fans_num__desc", "0");
        // Viewing one's own profile hides the follow block.
        boolean isEqualsSessionId = my_account_id.equals(account_id);
        if (isEqualsSessionId) {
            ll_concern.setVisibility(View.GONE);
        } else {
            ll_concern.setVisibility(View.VISIBLE);
            // "关注" shows the text button, "已关注" shows the followed icon, and any other status
            // shows the friends icon.
            if ("关注".equals(concern_status)) {
                tv_info_concern.setVisibility(View.VISIBLE);
                iv_concern.setVisibility(View.GONE);
            } else if ("已关注".equals(concern_status)) {
                tv_info_concern.setVisibility(View.GONE);
                iv_concern.setVisibility(View.VISIBLE);
                iv_concern.setImageResource(R.drawable.ic_concern_added);
            } else {
                tv_info_concern.setVisibility(View.GONE);
                iv_concern.setVisibility(View.VISIBLE);
                iv_concern.setImageResource(R.drawable.ic_concern_friends);
            }
        }
        // Falls back to "0" when the count text is absent.
        tv_num_fans.setText(fans_num__desc + " 粉丝");
        String img_url = JsonUtils.getJsonString(data, "avatar");
        String seat = JsonUtils.getJsonString(data, "seat");
        String title = JsonUtils.getJsonString(data, "nickname");
        JSONArray user_level = JsonUtils.getJsonArray(data, "user_privilege");
        signature = JsonUtils.getJsonString(data, "signature");
        String alias = IMUtils.getAlias(im_accid);
        LXUtils.setImageCircle(this, img_url, R.mipmap.ic_register_man, iv_avatar);
        LXUtils.setImage(this, seat, R.drawable.ic_null, iv_seat_thumb);
        if (StringUtil.isNotNull(alias)) {
            tv_nickname.setText(alias);
            toolbar_title.setText(alias);
        } else {
            tv_nickname.setText(title);
            toolbar_title.setText(title);
        }
        // Both the large name and the toolbar title are styled from the user_privilege array.
        LXUtils.setRainbow(this, tv_nickname, R.color.color1, user_level);
        LXUtils.setRainbow(this, toolbar_title, R.color.color1, user_level);
        JSONArray badge = JsonUtils.getJsonArray(data, "badge");
        // getBadges also updates vip_thumb and vip_badge, which doShare reads.
        list_badge = getBadges(badge);
        ViewUtils.initFluidView(this, fl_badge, list_badge);
        // An empty signature shows placeholder text instead of a blank line.
        if (StringUtil.isNull(signature)) {
            tv_signature.setText("这个人很懒，什么都没留下！");
        } else {
            tv_signature.setText(signature);
        }
        JSONObject voice = JsonUtils.getJsonObject(data, "voice");
        voice_url = JsonUtils.getJsonString(voice, "url");
        // Duration is shown with a double-quote suffix, so 12 reads 12".
        int voice_time = JsonUtils.getJsonInteger(voice, "time");
        if (StringUtil.isNotNull(voice_url)) {
            ll_voice.setVisibility(View.VISIBLE);
            tv_voice_time.setText(voice_time + "\"");
        } else {
            ll_voice.setVisibility(View.GONE);
        }
        JSONObject chatRoom = JsonUtils.getJsonObject(data, "chat_room");
        // Built as a string from an integer, so a room id of 0 becomes "0" and hides the row
        // below.
        input_room_id = "" + JsonUtils.getJsonInteger(chatRoom, "room_id");
        String room_title = JsonUtils.getJsonString(chatRoom, "room_title");
        String room_url = JsonUtils.getJsonString(chatRoom, "avatar");
        if (StringUtil.isNull(input_room_id) || input_room_id.equals("0")) {
            ll_chatroom.setVisibility(View.GONE);
        } else {
            ll_chatroom.setVisibility(View.VISIBLE);
        }
        LXUtils.setImageCircle(this, room_url, R.mipmap.ic_register_man, iv_room_avatar);
        tv_room_title.setText(room_title);
        LXUtils.setImage(this, Integer.valueOf(R.drawable.ic_voice_right1), iv_voice_right);
        // Reset before rebuilding so a ban_status other than "open" or "banned" leaves no popup.
        popupSelectNormal = null; //是否展示举报等
        String ban_status = JsonUtils.getJsonString(data, "ban_status");
        String be_banned_status = JsonUtils.getJsonString(data, "be_banned_status");
        // A change in either ban value is stored and posted for the service and the feature pages,
        // each with its own JSON text.
        if (!this.ban_status.equals(ban_status) || !this.be_banned_status.equals(be_banned_status)) {
            this.ban_status = ban_status;
            this.be_banned_status = be_banned_status;
            EventBus.getDefault().post(new IEvent("update_ban_status", getJsonStr("service")));
            EventBus.getDefault().post(new IEvent("update_ban_status", getJsonStr("feature")));
        }

        // "open" offers the add-to-blacklist option as the fourth choice, "banned" offers the
        // remove option.
        if ("open".equals(ban_status)) {
            popupSelectNormal = new PopupSelectNormal(this, "备注", "分享", "举报", "加入黑名单");
        } else if ("banned".equals(ban_status)) {
            popupSelectNormal = new PopupSelectNormal(this, "备注", "分享", "举报", "移出黑名单");
        }
        if (popupSelectNormal != null)
            popupSelectNormal.setOnSelectionListener(new PopupSelectNormal.OnSelectionListener() {
                @Override
                public void onSelectOne(String text) {
                    Intent intent = new Intent(InfoActivity.this, InfoAliasActivity.class);
                    intent.putExtra("info", object_user_info.toString());
                    startActivity(intent);
                }

                @Override
                public void onSelectTwo(String text) {
                    doShare();
                }

                @Override
                public void onSelectThree(String text) {
                    // Third option opens the report page for this account as a user report.
                    openActivity(ReportActivity.class,
                            "account_id", account_id,
                            "report_type", "report_user");
                }

                @Override
                public void onSelectFour(String text) {
                    // Adding to the blacklist asks for confirmation through a dialog given the
                    // handler; the remove option calls banRequest("open") at once.
                    if (text.equals("加入黑名单")) {
                        new DialogWarning(InfoActivity.this, "2", "加入黑名单，你将不再收到对方消息，并且你们相互看不到对方所有动态", handler).show();
                    } else {
                        banRequest("open");
                    }
                }
            });
    }

    /**
     * Builds the share payload from the stored profile; an empty signature field makes the
     * description the placeholder text, and vip_thumb and vip_badge come from the last badge
     * parse.
     */
    private void doShare() {
        JSONObject object = new JSONObject();
        object.put("share_account_id", account_id);
        object.put("title", JsonUtils.getJsonString(object_user_info, "nickname"));
        if (StringUtil.isNull(signature)) {
            object.put("description", "这个人很懒，什么都没留下！");
        } else {
            object.put("description", JsonUtils.getJsonString(object_user_info, "signature"));
        }
        object.put("href", JsonUtils.getJsonString(object_user_info, "share_link"));
        object.put("logo", JsonUtils.getJsonString(object_user_info, "avatar"));
        object.put("username", JsonUtils.getJsonString(object_user_info, "nickname"));
        object.put("sex", JsonUtils.getJsonString(object_user_info, "sex"));
        object.put("age", JsonUtils.getJsonString(object_user_info, "age"));
        object.put("vip_thumb", vip_thumb);
        object.put("vip_badge", vip_badge);
        ShareUtils.get().toShare(this, "info", "h5", object, null);
    }

    /**
     * Entries with an empty thumb are skipped; vip, nobility and authority get their own layouts
     * and any other type the rank layout. [{type:vip, thumb:a, title:V3}, {type:x, thumb:""}]
     * yields one vip badge and sets vip_thumb to a and vip_badge to V3.
     */
    private List<InfoBadge> getBadges(JSONArray badge) {
        List<InfoBadge> list = new ArrayList<>();
        for (int i = 0; i < badge.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(badge, i);
            String type = JsonUtils.getJsonString(object, "type");
            String title = JsonUtils.getJsonString(object, "title");
            String thumb = JsonUtils.getJsonString(object, "thumb");
            InfoBadge.Builder builder = new InfoBadge.Builder();
            if ("vip".equals(type) && StringUtil.isNotNull(thumb)) {
                vip_thumb = thumb;
                vip_badge = title;
                list.add(builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_vip).build());
            } else if ("nobility".equals(type) && StringUtil.isNotNull(thumb)) {
                list.add(builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_noble).build());
            } else if ("authority".equals(type) && StringUtil.isNotNull(thumb)) {
                list.add(builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_official).build());
            } else if (StringUtil.isNotNull(thumb)) {
                list.add(builder.type(type).thumb(thumb).value(title).layout(R.layout.layout_badge_rank).build());
            }
        }
        return list;
    }

    /**
     * Sends account_id when known and otherwise username as accid, with record_visit "Y"; isDialog
     * is passed through to LxRequest and the reply goes to the handler.
     */
    public void getUserInfoRequest(boolean isDialog) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            if (StringUtil.isNotNull(account_id)) {
                params.put("account_id", account_id);
            } else {
                params.put("accid", username);
            }
            params.put("record_visit", "Y");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_PROFILE_DETAIL_V2, params, handler, 1, isDialog, "");
    }

    /**
     * Sends both account_id and username, whichever of them are set; the request passes true for
     * LxRequest's dialog flag.
     */
    public void getPhotoCard() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("account_id", account_id);
            params.put("accid", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_PROFILE_PICTURE_V2, params, handler, 3, true, "");
    }

    /**
     * Stores type in force for the reply; force 1 is sent only with the "attention" action, the
     * case the code's comment describes as following after the blacklist.
     */
    public void concernRequest(int type) {
        force = type;
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("account_id", account_id);
            params.put("action", input_concern_type);
            if (type == 1 && "attention".equals(input_concern_type)) {
                params.put("force", 1); //1-加入黑名单后强制关注
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_RELATION_DO, params, handler, 4, true, "");
    }

    /**
     * Called here with "ban" from the blacklist confirmation and "open" from the popup's remove
     * option.
     */
    public void banRequest(String action) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("ban_account_id", account_id);
            params.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_BAN_DO, params, handler, 8, false, "");
    }

    /**
     * Its reply chooses between following directly and asking to remove the user from the
     * blacklist.
     */
    public void getBanStatusRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("account_id", account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_BAN_STATUS, params, handler, 9, false, "");
    }

    /**
     * Requested after each successful profile reply so the gift wall follows the profile.
     */
    public void getUserGiftRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("account_id", account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_PROFILE_GIFT, params, handler, 7, false, "");
    }

    /**
     * Handles request replies and dialog results by msg.what; reply objects are fastjson
     * JSONObjects where status 0 means success and message holds the error text.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case 2114: // user profile
                JSONObject SUCCESS_USER_PROFILE = (JSONObject) msg.obj;
                if (SUCCESS_USER_PROFILE.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(SUCCESS_USER_PROFILE, "data");
                    Logs.e("equals = " + object_user_info.toString().equals(data.toString()));
                    Logs.e("data = " + data);
                    // String comparison skips rebuilding the header and tabs when nothing changed;
                    // the gift wall is still requested below on every successful reply.
                    if (!object_user_info.toString().equals(data.toString())) {
                        object_user_info = data;
                        setContent(object_user_info);
                        initTebsView(object_user_info);
                        // Tab pages get the refreshed info text through EventBus.
                        EventBus.getDefault().post(new IEvent("update_info", getJsonStr("info")));
                    }
                    getUserGiftRequest();
                } else {
                    ToastUtils.toastShort(SUCCESS_USER_PROFILE.getString("message"));
                }
                break;
            case 2116: // user pictures
                JSONObject picture = (JSONObject) msg.obj;
                if (picture.getInteger("status") == 0) {
                    JSONArray data;
                    // A reply without data is treated as an empty list; setBanner then returns
                    // early, so the banner keeps its earlier pages.
                    if (picture.containsKey("data")) {
                        data = picture.getJSONArray("data");
                    } else {
                        data = new JSONArray();
                    }
                    list_photo.clear();
                    list_photo.addAll(data);
                    setBanner(list_photo);
                } else {
                    ToastUtils.toastShort(picture.getString("message"));
                }
                break;
            case 2117: // user relation
                JSONObject user_relation = (JSONObject) msg.obj;
                if (user_relation.getInteger("status") == 0) {
                    // Success fetches the profile again so concern_status and the follow button
                    // update.
                    getUserInfoRequest(false);
                    if (force == 1) {
                        force = 0;
                        ToastUtils.toastShort("移出黑名单成功");
                    }
                    JSONObject object = new JSONObject();
                    object.put("account_id", account_id);
                    object.put("action", input_concern_type);//attention、cancel
                    // Other screens learn the new relation through this event, carrying the id and
                    // the action sent.
                    EventBus.getDefault().post(new IEvent("concern", object));
                } else {
                    ToastUtils.toastShort(user_relation.getString("message"));
                }
                break;
            case 2128: // ban status
                JSONObject SUCCESS_USER_BAN_STATUS = (JSONObject) msg.obj;
                if (SUCCESS_USER_BAN_STATUS.getInteger("status") == 0) {
                    JSONObject data = SUCCESS_USER_BAN_STATUS.getJSONObject("data");
                    String status = "";
                    // A status other than "open", including an absent one, leads to the
                    // remove-from-blacklist dialog.
                    if (data.containsKey("status")) status = data.getString("status");
                    if ("open".equals(status)) {
                        input_concern_type = "attention";
                        concernRequest(0);
                    } else {
                        new DialogWarning(InfoActivity.this, "7", "对方被您加入黑名单中是否移出黑名单？", handler).show();
                    }
                } else {
                    ToastUtils.toastShort(SUCCESS_USER_BAN_STATUS.getString("message"));
                }
                break;
            case 2121: // ban / unban
                JSONObject SUCCESS_USER_BAN = (JSONObject) msg.obj;
                // The server's message is shown whether or not the ban change succeeded.
                ToastUtils.toastShort(SUCCESS_USER_BAN.getString("message"));
                if (SUCCESS_USER_BAN.getInteger("status") == 0) {
                    getUserInfoRequest(false);
                }
                break;
            case 2165: // cancel concern confirmed
                if (dialog_cancel_concern != null) dialog_cancel_concern.dismiss();
                // Confirmed unfollow sends "cancel" without the force flag.
                input_concern_type = "cancel";
                concernRequest(0);
                break;
            case 2161:
                getUserInfoRequest(false);
                break;
            case 2168: // join the blacklist confirmed
                banRequest("ban");
                break;
            case 2181: // remove from the blacklist and follow confirmed
                input_concern_type = "attention";
                // Confirmed removal from the blacklist follows with force 1, which the relation
                // reply turns into the removed-from-blacklist toast.
                concernRequest(1);
                break;
            case 2120: // gift wall
                JSONObject SUCCESS_USER_PROFILE_GIFT = (JSONObject) msg.obj;
                if (SUCCESS_USER_PROFILE_GIFT.getInteger("status") == 0) {
                    JSONObject data = SUCCESS_USER_PROFILE_GIFT.getJSONObject("data");
                    JsonUtils.get().getGiftWall(data, new JsonUtils.GiftWallCallback() {
                        @Override
                        public void onCallback(String status, String note, JSONArray walls, JSONArray gift_lists) {
                            InfoActivity.this.gift_note = note;
                            InfoActivity.this.gift_lists = gift_lists;
                            tv_gift_title.setText("礼物墙（" + status + "）");
                            // The adapter is reset only when the wall list changed, but the title,
                            // note and full gift list update on every reply.
                            if (!list_gift_wall.toString().equals(walls.toString())) {
                                list_gift_wall.clear();
                                list_gift_wall.addAll(walls);
                                gw_adapter.setData(list_gift_wall);
                                // An empty wall hides the whole section.
                                if (list_gift_wall.size() == 0) {
                                    ll_gift_wall.setVisibility(View.GONE);
                                } else {
                                    ll_gift_wall.setVisibility(View.VISIBLE);
                                    // The "全达成" status picks a different background from any other
                                    // status.
                                    if ("全达成".equals(status)) {
                                        ll_gift_wall.setBackgroundResource(R.drawable.ic_bg_info_gift_all);
                                    } else {
                                        ll_gift_wall.setBackgroundResource(R.drawable.ic_bg_info_gift_wall);
                                    }
                                }
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * A null or empty list returns before any banner change. Every item adds a URL, with an empty
     * string when pic is absent, so banner positions match list positions; looping is enabled only
     * for more than one page.
     */
    public void setBanner(JSONArray list) {
        if (list == null || list.size() == 0) return;
        List<String> arr_url = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            JSONObject object = list.getJSONObject(i);
            String url = "";
            if (object.containsKey("pic")) {
                url = object.getString("pic");
            }
            arr_url.add(url);
        }
        JSONObject object;
        if (list.size() > 0) {
            object = list.getJSONObject(0);
        } else {
            object = new JSONObject();
        }
        String type = "";
        if (object.containsKey("type")) {
            type = object.getString("type");
        }
        if ("video".equals(type)) {
            // The first item's type sets the static video flag; later page changes set it to false
            // for pic and true for video.
            MyBannerView.setImVideo(true);
        }
        mZBannerView.setIndicatorVisible(true);
        if (list.size() > 1) {
            mZBannerView.setCanLoop(true);
        } else {
            mZBannerView.setCanLoop(false);
        }
        MyBannerView.setOpenMZEffect(true);
        // Tapping a page opens InfoLookActivity with the whole list and the tapped index.
        mZBannerView.setBannerPageClickListener(new MyBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                if (ClickUtils.isFastClick()) return;
                openActivity(InfoLookActivity.class,
                        "list", list.toString(),
                        "index", position
                );
            }
        });
        mZBannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is used as an index into list, which has one entry per banner page.
                JSONObject object = list.getJSONObject(position);
                String type = "";
                if (object.containsKey("type")) {
                    type = object.getString("type");
                }
                if ("pic".equals(type)) {
                    MyBannerView.setImVideo(false);
                } else if ("video".equals(type)) {
                    MyBannerView.setImVideo(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置数据
        mZBannerView.setPages(arr_url, new MZHolderCreator<MyBannerPaddingViewHolder>() {
            @Override
            public MyBannerPaddingViewHolder createViewHolder() {
                return new MyBannerPaddingViewHolder();
            }
        });
        // Starts the banner after its pages are set.
        mZBannerView.start();
    }

    /**
     * Holds the activity through a WeakReference so queued replies do not keep it alive; messages
     * arriving after it is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<InfoActivity> activityRef;

        public UIHndler(InfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InfoActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Created with the instance, before onCreate, so requests and dialogs made during onCreate
     * already have it.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Uses the activity's fragments list instance rather than a copy, so changes setupViewPager
     * makes to that list are what it reports.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<FragmentInfo> fragments;
        private JSONArray tebers;

        public MyPagerAdapter(FragmentManager fm, List<FragmentInfo> fragments, JSONArray tebers) {
            super(fm);
            this.fragments = fragments;
            this.tebers = tebers;
            // Notifies the pager as soon as the adapter is created.
            this.notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions beyond the tab list get an empty title.
            if (position < tebers.size()) {
                JSONObject object = JsonUtils.getJsonObject(tebers, position);
                return JsonUtils.getJsonString(object, "title");
            }
            return "";
        }

        @Override
        public long getItemId(int position) {
            // Item ids come from the fragment hash code, so a different fragment instance at the
            // same position gets a different fragment tag.
            return fragments.get(position).hashCode();
        }

        /**
         * Looks the page up by type in the current list; a type no longer present returns
         * POSITION_NONE, so the pager drops that page.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            FragmentInfo f = (FragmentInfo) object;
            int position = getFragmentPosition(fragments, f.getType());
            return (position > -1) ? position : POSITION_NONE;
        }

    }

}
