/*
 * Shows a user's profile screen, for the signed-in user or for someone else. A profile request
 * runs on every onStart, and a photo-card request runs once in onCreate. All replies come back
 * through a weakly held Handler into handler(), which fills the header (setContent) and rebuilds
 * the tab pager (initTebsView) only when the data changed. The same handler carries dialog
 * confirmations that start follow, unfollow, ban and unban requests. Tab fragments are updated
 * through EventBus posts rather than direct calls, and the app bar scroll offset drives the fade
 * of the top bar and the status bar colour.
 */
package net.welvetec.mixin.ui.my.info;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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
import android.view.View;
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
import com.zhouwei.mzbanner.InfoTopBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.dialog.PopupSelectNormal;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.my.fragment.FragmentInfo;
import net.welvetec.mixin.ui.my.fragment.FragmentInfoFeature;
import net.welvetec.mixin.ui.my.fragment.FragmentInfoNormal;
import net.welvetec.mixin.ui.my.fragment.FragmentInfoPost;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.IMUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.ShareUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.utils.banner.MyBannerPaddingViewHolder;
import net.welvetec.mixin.widget.AppBarStateChangeListener;
import net.welvetec.mixin.widget.XViewPager;
import net.welvetec.mixin.widget.voice.play.ManagedMediaPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * The hosting activity for the profile page. Its Butter Knife-bound views are only usable after
 * setContentView in onCreate, so nothing here may touch them earlier.
 */
public class InfoActivity extends BaseActivity {

    @BindView(R.id.action_bar)
    FrameLayout action_bar;
    @BindView(R.id.header_bar)
    FrameLayout header_bar;
    @BindView(R.id.btn_bar_left)
    ImageView btn_bar_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.btn_left)
    ImageView btn_left;
    @BindView(R.id.iv_menu)
    ImageView iv_menu;
    @BindView(R.id.iv_bar_menu)
    ImageView iv_bar_menu;
    @BindView(R.id.iv_bar_edit_top)
    ImageView iv_bar_edit_top;
    @BindView(R.id.iv_bar_edit)
    ImageView iv_bar_edit;
    @BindView(R.id.mZBannerView)
    InfoTopBannerView mZBannerView;
    @BindView(R.id.ll_voice)
    LinearLayout ll_voice;
    @BindView(R.id.iv_voice)
    ImageView iv_voice;
    @BindView(R.id.tv_voice_time)
    TextView tv_voice_time;
    @BindView(R.id.tv_info_concern)
    TextView tv_info_concern;
    @BindView(R.id.tv_chat)
    TextView tv_chat;
    @BindView(R.id.mAppBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.tabers)
    XTabLayout tabers;
    @BindView(R.id.viewpager)
    XViewPager viewpager;

    /**
     * Parallel to tebers: the fragment at index i belongs to the tab described at index i. The
     * pager adapter holds this same list object, so clearing it here also changes what the adapter
     * sees.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * One {key, title} object per tab, in the order info, service (optional), feature (optional),
     * moments. getPosition and onPageSelected map between keys and indexes through it.
     */
    private JSONArray tebers = new JSONArray();

    private JSONArray list_photo = new JSONArray();
    /**
     * Set by setMenuUi. It decides whether the menu button shares the profile or opens the action
     * popup.
     */
    private boolean isMySelf = false;

    private String account_id = "";
    private String username = "";
    private String input_dispatch_id = "";
    private String vip_thumb = "";
    private String vip_badge = "";

    private DialogWarning dialog_cancel_concern;
    private PopupSelectNormal popupSelectNormal;

    private String input_from = "";
    private String im_accid = "";
    private String my_account_id;
    /**
     * The last profile "data" object accepted from the server. getJsonStr also writes dispatch_id
     * into it, so its string form includes that key after the first tab build.
     */
    private JSONObject object_user_info = new JSONObject();
    /**
     * Snapshots of the service and feature arrays from the last tab build. initTebsView compares
     * them by string to decide whether the tabs must be rebuilt.
     */
    private JSONArray service_info = new JSONArray();
    private JSONArray feature_info = new JSONArray();

    private String voice_url = "";
    private String input_concern_type = "";
    /**
     * Set to 1 only for a forced follow, which also unbans the user. The concern-result branch
     * reads it to show the unban toast and then resets it to 0.
     */
    private int force = 0;
    private String concern_status = "";
    private String ban_status = "";
    private String be_banned_status = "";

    /**
     * Key of the tab to show: the last selected page, or "service" when the page was opened from
     * "match". setupViewPager reopens this tab after every rebuild.
     */
    private String type = "";
    private String signature = "";

    /**
     * Receives network replies and dialog confirmations. It holds the activity only weakly, and
     * onDestroy clears its queue.
     */
    private Handler handler = new UIHndler(this);
    private ManagedMediaPlayer mediaPlayer;
    /**
     * minDistance is 120dp in pixels. deltaDistance is the application's height value minus that.
     * The scroll listener uses both to turn the pager's top edge into a 0..1 fraction.
     */
    private int minDistance, deltaDistance;
    private String page_source = "";

    /**
     * The order of steps matters. The intent extras and the stored account id must be read before
     * initView, because setInfoData compares them to decide the self/other menu.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_info);

        input_from = LXUtils.getIntentString(getIntent(), "from");
        // page_source is "home" only for that exact origin; any other origin passes an empty
        // source to every tab fragment.
        page_source = input_from.equals("home") ? "home" : "";
        account_id = LXUtils.getIntentString(getIntent(), "account_id");
        username = LXUtils.getIntentString(getIntent(), "username");
        input_dispatch_id = LXUtils.getIntentString(getIntent(), "dispatch_id");
        my_account_id = LxStorageUtils.getUserInfo(weak.get(), "account_id");

        mediaPlayer = new ManagedMediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Media player and distances are prepared before initView so the scroll listener
        // registered there never divides by an unset deltaDistance.
        minDistance = DensityUtil.dp2px(120);
        deltaDistance = LXApplication.getInstance().height - minDistance;
        initView();
        // The photo cards are requested once here. The profile itself is requested in onStart, so
        // it is fetched again every time the screen becomes visible.
        getPhotoCard();

        // The isRegistered check prevents a second registration, which EventBus would reject with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Starts with the top bar fully hidden (alpha 0). Both bars get padding equal to the status
     * bar height because the status bar is made transparent and content draws under it.
     */
    private void initView() {
        setLeftTitleAlpha(0);
        ParamsUtils.get().setLayoutParams(action_bar, StatusBarUtil.getStatusBarHeight(weak.get()));
        ParamsUtils.get().setLayoutParams(header_bar, StatusBarUtil.getStatusBarHeight(weak.get()));

        mZBannerView.setBannerPageIndicatorListener(new InfoTopBannerView.BannerPageIndicatorListener() {

            @Override
            public void onPageIndicator(int current, int total) {

            }
        });
        setInfoData();
        setAppBarStateChangeListener();
    }

    /**
     * Decides the self/other menu before any profile arrives. With no account_id and no username
     * the page is treated as the user's own. Otherwise it is own when the stored account id
     * matches account_id, or the stored IM account id matches username.
     */
    private void setInfoData() {
        if (StringUtil.isNull(my_account_id)) {
            my_account_id = LxStorageUtils.getUserInfo(weak.get(), "account_id");
        }
        if (!StringUtil.isNotNull(account_id) && !StringUtil.isNotNull(username)) {
            setMenuUi(true);
        } else {
            String cur_accid = IMUtils.get().getImAccid(LxStorageUtils.getUserInfo(weak.get(), "netease_accid"));
            if (my_account_id.equals(account_id) || (StringUtil.isNotNull(username) && cur_accid.equals(username))) {
                setMenuUi(true);
            } else {
                setMenuUi(false);
            }
        }
    }

    /**
     * Self shows the share icons and both edit buttons. Others get the plain menu icons and no
     * edit buttons.
     */
    private void setMenuUi(boolean isSelf) {
        this.isMySelf = isSelf;
        if (isMySelf) {
            iv_menu.setImageResource(R.mipmap.ic_menu_share_white);
            iv_bar_menu.setImageResource(R.mipmap.ic_menu_share_black);
            iv_bar_edit_top.setVisibility(View.VISIBLE);
            iv_bar_edit.setVisibility(View.VISIBLE);
        } else {
            iv_menu.setImageResource(R.mipmap.ic_menu_white);
            iv_bar_menu.setImageResource(R.mipmap.ic_menu_black);
            iv_bar_edit_top.setVisibility(View.GONE);
            iv_bar_edit.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds tabs and fragments only on the first call or when service_info or feature_info
     * differ, compared as strings. Later profile refreshes with the same arrays keep the existing
     * pager and its selected tab. Tabs always start with info and end with moments. Service and
     * feature are added only when their arrays are non-empty, giving 2 to 4 pages.
     */
    private void initTebsView(JSONObject JSONObjectContent) {
        JSONArray service_info_now = JsonUtils.getJsonArray(JSONObjectContent, "service_info");
        JSONArray feature_info_now = JsonUtils.getJsonArray(JSONObjectContent, "feature_info");
        if (fragments.size() == 0 || tebers.size() == 0 || !service_info.toString().equals(service_info_now.toString()) || !feature_info.toString().equals(feature_info_now.toString())) {

            service_info = service_info_now;
            feature_info = feature_info_now;
            tebers.clear();
            fragments.clear();

            addTeb("info", "资料");
            FragmentInfo fragmentInfo = FragmentInfo.newInstance("info", getJsonStr("info"), page_source);
            fragments.add(fragmentInfo);
            fragmentInfo.setNestedpParent(viewpager);
            // Lets the info fragment jump to other tabs. With all four tabs, "normal" goes to 1
            // (service), "feature" to 4-2=2 and "post" to 4-1=3. Index 1 is simply the second tab,
            // so without a service tab "normal" lands on whatever follows info.
            fragmentInfo.setOnFragmentDoListener(new FragmentInfo.onFragmentDoListener() {
                @Override
                public void goTab(String type) {
                    if (type.equals("normal")) {
                        viewpager.setCurrentItem(1);
                    }
                    if (type.equals("feature")) {
                        viewpager.setCurrentItem(tebers.size() - 2);
                    }
                    if (type.equals("post")) {
                        viewpager.setCurrentItem(tebers.size() - 1);
                    }
                }
            });

            if (service_info.size() > 0) {
                addTeb("service", "标准服务");
                FragmentInfoNormal fragmentInfoNormal = FragmentInfoNormal.newInstance("service", getJsonStr("service"), page_source);
                fragments.add(fragmentInfoNormal);
                fragmentInfoNormal.setNestedpParent(viewpager);
            }
            if (feature_info.size() > 0) {
                addTeb("feature", "淘服务");
                FragmentInfoFeature fragmentInfoFeature = FragmentInfoFeature.newInstance("feature", getJsonStr("feature"), page_source);
                fragments.add(fragmentInfoFeature);
                fragmentInfoFeature.setNestedpParent(viewpager);
            }
            addTeb("moments", "动态");
            FragmentInfoPost fragmentInfoPost = FragmentInfoPost.newInstance("moments", getJsonStr("moments"), page_source);
            fragments.add(fragmentInfoPost);
            // Arriving from "match" with at least one service opens the service tab first, because
            // setupViewPager selects getPosition(type).
            if (service_info.size() > 0 && "match".equals(input_from)) {
                type = "service";
            }
            setupViewPager(tebers);
        }
    }

    /**
     * Appends a tab descriptor. It must be called in step with fragments.add so indexes stay
     * aligned.
     */
    private void addTeb(String key, String title) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("key", key);
        jsonObject.put("title", title);
        tebers.add(jsonObject);
    }

    /**
     * For info, service and feature it first stores dispatch_id inside object_user_info, which
     * changes the shared object. Any other key, such as moments, returns the object's current
     * string, including a dispatch_id written by an earlier call.
     */
    private String getJsonStr(String type) {
        if ("info".equals(type)) {
            object_user_info.put("dispatch_id", input_dispatch_id);
            return object_user_info.toString();
        } else if ("service".equals(type)) {
            object_user_info.put("dispatch_id", input_dispatch_id);
            return object_user_info.toString();
        } else if ("feature".equals(type)) {
            object_user_info.put("dispatch_id", input_dispatch_id);
            return object_user_info.toString();
        } else {
            return object_user_info.toString();
        }
    }

    /**
     * A new adapter is created on each rebuild. An offscreen limit of 4 keeps all pages alive,
     * since at most 4 tabs exist.
     */
    private void setupViewPager(JSONArray tebers) {
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, tebers));
        viewpager.setOffscreenPageLimit(4);
        tabers.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps type in sync with the visible tab so a later rebuild reopens it. Leaving
                // the moments tab stops any voice playing inside its fragment.
                JSONObject jsonObject = JsonUtils.getJsonObject(tebers, position);
                type = JsonUtils.getJsonString(jsonObject, "key");
                if (!"moments".equals(type)) {
                    onStopMusic();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager.setCurrentItem(getPosition(type));
    }

    /**
     * Linear search of tebers by key. It returns 0 (the info tab) when the key is empty or absent,
     * for example when a previously selected service tab no longer exists.
     */
    private int getPosition(String key) {
        int index = 0;
        for (int i = 0; i < tebers.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(tebers, i);
            String object_key = JsonUtils.getJsonString(object, "key");
            if (key.equals(object_key)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /*
     * 获取fragment的index
     * */
    public int getFragmentPosition(List<BaseFragment> fragments, String tag) {
        //判断该id的Fragment是否已存在
        int position = -1;
        // Reads each fragment's own type tag, since the four fragment classes share no common
        // getter here. It returns the first index whose tag equals tag, or -1 when none does.
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment mFragment = fragments.get(i);
            String tag_now = "";
            if (mFragment instanceof FragmentInfo) {
                tag_now = ((FragmentInfo) mFragment).getType();
            } else if (mFragment instanceof FragmentInfoNormal) {
                tag_now = ((FragmentInfoNormal) mFragment).getType();
            } else if (mFragment instanceof FragmentInfoFeature) {
                tag_now = ((FragmentInfoFeature) mFragment).getType();
            } else if (mFragment instanceof FragmentInfoPost) {
                tag_now = ((FragmentInfoPost) mFragment).getType();
            }
            if (tag.equals(tag_now)) {
                position = i;
                break;
            }
        }
        return position;
    }

    private void setAppBarStateChangeListener() {
        /**
         * 注意：
         可以使用 addOnOffsetChangedListener 监听 offset 的变化，也有方法 getTotalScrollRange() 获取它的总滚动距离。
         */
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            // Collapsing the app bar forces the bar fully visible. setLeftTitleAlpha clamps the
            // resulting 255*255 to an image alpha of 255.
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    // 折叠状态
                    setLeftTitleAlpha(255);
                }
            }

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout) {
                // Example: with minDistance 360px and deltaDistance 1560px, a pager top of 1140px
                // gives (1140-360)/1560 = 0.5 and alpha 127. The values set in the next lines are
                // then overwritten by setLeftTitleAlpha.
                float percentage = (float) (viewpager.getTop() - minDistance) / deltaDistance;
                int alpha = (int) (percentage * 255);
                btn_bar_left.setImageAlpha(alpha);
                iv_bar_menu.setImageAlpha(alpha);
                iv_bar_edit.setImageAlpha(alpha);

                action_bar.setAlpha(percentage);
                toolbar_title.setAlpha(percentage);
                // The bar only fades in over the last 20% of travel. percentage 0.1 gives
                // 1-0.1/0.2 = 0.5, a half-visible bar. percentage 0.2 or more hides it. A negative
                // percentage gives more than 1, which is clamped.
                if (percentage < 0.2f) {
                    setLeftTitleAlpha(1 - percentage / 0.2f);
                } else {
                    setLeftTitleAlpha(0);
                }
            }
        });
    }

    /**
     * Applies one alpha to the status bar colour, the bar's icons, the title and the bar itself.
     * At zero or less the status bar goes back to transparent with dark icons and the bar is
     * removed from layout. Otherwise the status bar becomes white with the same alpha.
     */
    private void setLeftTitleAlpha(float alphaPercentage) {
        int alpha = (int) (alphaPercentage * 255);
        // Only the upper bound is clamped. For example, 1.5 gives 382, which is cut to 255.
        if (alpha > 255) {
            alpha = 255;
        }
        if (alphaPercentage <= 0) {
            StatusBarUtil.transparencyBar(this);
            StatusBarUtil.StatusBarLightMode(this);
            action_bar.setVisibility(View.GONE);
        } else {
            StatusBarUtil.setColorStatus(this, Color.argb(alpha, 255, 255, 255));
            action_bar.setVisibility(View.VISIBLE);
        }
        btn_bar_left.setImageAlpha(alpha);
        iv_bar_menu.setImageAlpha(alpha);
        iv_bar_edit.setImageAlpha(alpha);

        action_bar.setAlpha(alphaPercentage);
        toolbar_title.setAlpha(alphaPercentage);
        // The bar's row (the title's parent) fades in with action_bar, so once shown it covers the ID row scrolled under it.
        ((View) toolbar_title.getParent()).getBackground().mutate().setAlpha(alpha);
    }

    /**
     * Asks every moments fragment to stop its own audio. It does not touch this activity's header
     * voice player, which stopMusic handles.
     */
    public void onStopMusic() {
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                BaseFragment mFragment = fragments.get(i);
                if (mFragment instanceof FragmentInfoPost) {
                    ((FragmentInfoPost) mFragment).onStopMusic();
                }
            }
        }
    }

    /**
     * Refreshes the stored account id, since the user may have logged in on another screen. It
     * then reloads the profile silently. A pending "moments published" flag is consumed once and
     * turned into an update_moments event.
     */
    @Override
    protected void onStart() {
        super.onStart();
        String my_id = LxStorageUtils.getUserInfo(weak.get(), "account_id");
        if (StringUtil.isNotNull(my_id)) {
            my_account_id = my_id;
        }
        getUserInfoRequest(false);
        if (Constants.IS_MOMENTS_PUBLISH_REFRESH_LIST) {
            EventBus.getDefault().post(new IEvent("update_moments", ""));
            Constants.IS_MOMENTS_PUBLISH_REFRESH_LIST = false;
        }
    }

    /**
     * Page-level analytics start and end for the profile page are paired in onResume and onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_gerenzhuye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_gerenzhuye");
        MobclickAgent.onPause(this);
        // Fragment audio is stopped whenever the screen loses focus.
        onStopMusic();
    }

    /**
     * Releases the header player and clears every queued Handler message, so network replies that
     * arrive late never reach a destroyed activity. It also unregisters from EventBus to end event
     * delivery.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopMusic();
        onStopMusic();
        if (mediaPlayer != null) mediaPlayer.release();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles the events this screen listens for on the main thread. "update_alias" re-picks the
     * title, preferring the local alias over the nickname. "appointmentSuccess" marks every
     * service and feature item as appointed and rebroadcasts both lists. Every event, matched or
     * not, is also handed to onFloatEvent and onMatchEvent.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("event_bus_close_login")) {
            my_account_id = event.getObject().toString();
        } else if (event.getType().equals("update_alias")) {
            String alias = IMUtils.getAlias(im_accid);
            String nickname = JsonUtils.getJsonString(object_user_info, "nickname");
            if (StringUtil.isNotNull(alias)) {
                toolbar_title.setText(alias);
            } else {
                toolbar_title.setText(nickname);
            }
        } else if (event.getType().equals("appointmentSuccess")) {
            for (int i = 0; i < service_info.size(); i++) {
                JSONObject mine_service_info_object = service_info.getJSONObject(i);
                mine_service_info_object.put("is_appointed", "Y");
            }
            for (int i = 0; i < feature_info.size(); i++) {
                JSONObject mine_feature_info_object = feature_info.getJSONObject(i);
                mine_feature_info_object.put("is_appointed", "Y");
            }
            EventBus.getDefault().post(new IEvent("appointment_service", getJsonStr("service")));
            EventBus.getDefault().post(new IEvent("appointment_feature", getJsonStr("feature")));
        }
        onFloatEvent(event);
        onMatchEvent(event);
    }

    /**
     * Single click handler for the bound views. Apart from back, each action is dropped when
     * ClickUtils reports a fast repeat click.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
            case R.id.btn_bar_left:
                finish();
                break;
            case R.id.ll_voice:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                playMusic(this.voice_url);
                break;
            case R.id.iv_bar_edit_top:
            case R.id.iv_bar_edit:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openActivity(InfoSetActivity.class);
                break;
            case R.id.iv_menu:
            case R.id.iv_bar_menu:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Visitors who are not logged in are stopped here and nothing else happens on this
                // tap.
                if (TouristUtils.get().checkGoNext(weak.get(), "finish", account_id)) {
                    return;
                }
                if (isMySelf) {
                    doShare();
                } else {
                    // The popup is null until a profile arrives, and also when ban_status is
                    // neither "open" nor "banned". In either case the tap does nothing.
                    if (popupSelectNormal != null) {
                        popupSelectNormal.show();
                    }
                }
                break;
            case R.id.tv_info_concern:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Following first checks ban status, because following a blocked user needs the
                // forced path. Unfollowing from "已关注" or "互为好友" needs a confirmation whose
                // positive answer comes back as WHAT_WARMING_SURE.
                if ("关注".equals(concern_status)) {
                    getBanStatusRequest();
                } else if ("已关注".equals(concern_status) || "互为好友".equals(concern_status)) {
                    dialog_cancel_concern = new DialogWarning(weak.get(), "", "您确定要取消关注么?", handler);
                    dialog_cancel_concern.show();
                }
                break;
            case R.id.tv_chat:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (StringUtil.isNotNull(im_accid)) {
                    MessageP2PActivity.start(weak.get(), im_accid);
                }
                break;
            case R.id.tv_copy:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                LXUtils.copyContent(weak.get(), account_id, "复制成功");
                break;
        }
    }

    /**
     * Acts as a toggle: a tap while playing stops playback and the animation. Otherwise the player
     * is reset, loaded from the URL and prepared asynchronously, and it starts with the voice
     * animation once prepared. A failing setDataSource is only logged.
     */
    public void playMusic(String voice_url) {
        if (mediaPlayer.isPlaying()) {
            stopMusic();
            return;
        }
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(voice_url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();

                    if (iv_voice != null) {
                        AnimationDrawable voiceAnimation = (AnimationDrawable) iv_voice.getBackground();
                        if (voiceAnimation != null) {
                            voiceAnimation.start();
                        }
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                if (iv_voice != null) {
                    AnimationDrawable voiceAnimation = (AnimationDrawable) iv_voice.getBackground();
                    if (voiceAnimation != null) {
                        voiceAnimation.stop();
                    }
                    // A fresh animation drawable is installed so the next playback starts from its
                    // first frame instead of the last one shown.
                    iv_voice.setBackground(null);
                    iv_voice.setBackgroundResource(R.drawable.animation_new_voice_play_list);
                }
            }
        });
    }

    /**
     * Stops the player and the voice animation. The background is cast to AnimationDrawable, so
     * the view must keep such a drawable as its background.
     */
    public void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (iv_voice != null) {
            Drawable drawable = iv_voice.getBackground();
            if (drawable != null) {
                AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                animationDrawable.stop();
            }
        }
    }

    /**
     * Fills the header from a profile object, and it must run before initTebsView, since it sets
     * account_id and im_accid that later actions use. The follow and chat buttons follow the same
     * self test as setInfoData. Chat is also hidden when the stored can_chat flag is "N". The
     * popup is rebuilt on every call, so its fourth option always matches the current ban_status.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void setContent(JSONObject jsonObject) {

        im_accid = IMUtils.get().getImAccid(JsonUtils.getJsonString(jsonObject, "netease_accid"));

        // The route's account id is replaced by the server's numeric id as a string. Later follow,
        // ban, report and share calls use this value.
        account_id = "" + JsonUtils.getJsonInteger(jsonObject, "account_id");
        concern_status = JsonUtils.getJsonString(jsonObject, "concern_status");
        if ("关注".equals(concern_status)) {
            tv_info_concern.setText("+关注");
        } else {
            tv_info_concern.setText("已关注");
        }
        if (!StringUtil.isNotNull(account_id) && !StringUtil.isNotNull(username)) {
            tv_info_concern.setVisibility(View.GONE);
            tv_chat.setVisibility(View.GONE);
        } else {
            String cur_accid = IMUtils.get().getImAccid(LxStorageUtils.getUserInfo(this, "netease_accid"));
            if (my_account_id.equals(account_id) || (StringUtil.isNotNull(username) && cur_accid.equals(username))) {
                tv_info_concern.setVisibility(View.GONE);
                tv_chat.setVisibility(View.GONE);
            } else {
                tv_info_concern.setVisibility(View.VISIBLE);
                String can_chat = LxStorageUtils.getUserInfo(this, "can_chat");
                if ("N".equals(can_chat)) {
                    tv_chat.setVisibility(View.GONE);
                } else {
                    tv_chat.setVisibility(View.VISIBLE);
                }
            }
        }

        //标题
        String nickname = JsonUtils.getJsonString(jsonObject, "nickname");
        JSONArray user_privilege = JsonUtils.getJsonArray(jsonObject, "user_privilege");
        signature = JsonUtils.getJsonString(jsonObject, "signature");

        String alias = IMUtils.getAlias(im_accid);
        if (StringUtil.isNotNull(alias)) {
            toolbar_title.setText(alias);
        } else {
            toolbar_title.setText(nickname);
        }
        LXUtils.setRainbow(weak.get(), toolbar_title, R.color.color_text_1, user_privilege);

        //音频
        JSONObject vocie_object = JsonUtils.getJsonObject(jsonObject, "voice");
        voice_url = JsonUtils.getJsonString(vocie_object, "url");
        int voice_time = JsonUtils.getJsonInteger(vocie_object, "time");

        if (StringUtil.isNotNull(voice_url)) {
            ll_voice.setVisibility(View.VISIBLE);
            tv_voice_time.setText(voice_time + "\"");
        } else {
            ll_voice.setVisibility(View.GONE);
        }

        popupSelectNormal = null;
        //黑名单
        String ban_status_now = JsonUtils.getJsonString(jsonObject, "ban_status");
        String be_banned_status_now = JsonUtils.getJsonString(jsonObject, "be_banned_status");
        // Ban status changes are broadcast to the service and feature tabs only when either value
        // differs from the last seen one. This avoids repeat posts on identical refreshes.
        if (!ban_status.equals(ban_status_now) || !be_banned_status.equals(be_banned_status_now)) {
            ban_status = ban_status_now;
            be_banned_status = be_banned_status_now;
            EventBus.getDefault().post(new IEvent("update_ban_status", getJsonStr("service")));
            EventBus.getDefault().post(new IEvent("update_ban_status", getJsonStr("feature")));
        }
        if ("open".equals(ban_status)) {
            popupSelectNormal = new PopupSelectNormal(weak.get(), "备注", "分享", "举报", "加入黑名单");
        } else if ("banned".equals(ban_status)) {
            popupSelectNormal = new PopupSelectNormal(weak.get(), "备注", "分享", "举报", "移出黑名单");
        }
        if (popupSelectNormal != null) {
            popupSelectNormal.setOnSelectionListener(new PopupSelectNormal.OnSelectionListener() {
                @Override
                public void onSelectOne(String name) {
                    Intent intent = new Intent(weak.get(), InfoAliasActivity.class);
                    intent.putExtra("info", object_user_info.toString());
                    startActivity(intent);
                }

                @Override
                public void onSelectTwo(String type) {
                    doShare();
                }

                @Override
                public void onSelectThree(String type) {
                    openActivityWithTwoExtras(ReportActivity.class,
                            "account_id", account_id,
                            "report_type", "report_user");
                }

                @Override
                public void onSelectFour(String type) {
                    // Adding to the blacklist needs confirmation, which returns as
                    // WHAT_WARMING_SURE_TWO and sends "ban". Removing is sent at once with action
                    // "open".
                    if (type.equals("加入黑名单")) {
                        new DialogWarning(weak.get(), "2", "加入黑名单，你将不再收到对方消息，并且你们相互看不到对方所有动态", handler).show();
                    } else {
                        banRequest("open");
                    }
                }
            });
        }
    }

    /**
     * Builds the share payload from the last profile object. When signature is empty, a fixed
     * placeholder description is used.
     */
    private void doShare() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("share_account_id", account_id);
        jsonObject.put("title", JsonUtils.getJsonString(object_user_info, "nickname"));
        if (StringUtil.isNull(signature)) {
            jsonObject.put("description", "这个人很懒，什么都没留下！");
        } else {
            jsonObject.put("description", JsonUtils.getJsonString(object_user_info, "signature"));
        }
        jsonObject.put("href", JsonUtils.getJsonString(object_user_info, "share_link"));
        jsonObject.put("logo", JsonUtils.getJsonString(object_user_info, "avatar"));

        jsonObject.put("username", JsonUtils.getJsonString(object_user_info, "nickname"));
        jsonObject.put("sex", JsonUtils.getJsonString(object_user_info, "sex"));
        jsonObject.put("age", JsonUtils.getJsonString(object_user_info, "age"));
        jsonObject.put("vip_thumb", vip_thumb);
        jsonObject.put("vip_badge", vip_badge);

        ShareUtils.get().toShare(weak.get(), "info", "h5", jsonObject, null);
    }

    /**
     * Identifies the user by account_id when known, otherwise by IM id (username). record_visit is
     * sent as "Y" on every call, including silent refreshes. The reply arrives in handler's
     * profile branch.
     */
    public void getUserInfoRequest(boolean showLoading) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            if (StringUtil.isNotNull(account_id)) {
                jsonObject.put("account_id", account_id);
            } else {
                jsonObject.put("accid", username);
            }
            jsonObject.put("record_visit", "Y");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_DETAIL_V2, jsonObject, handler, 1, showLoading, "");
    }

    /**
     * Sends both identifiers as they stand at onCreate, before any profile reply has replaced
     * account_id. The reply fills the banner in the photo-card branch.
     */
    public void getPhotoCard() {
//        <editor-fold desc="资料卡轮播">
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("account_id", account_id);
            jsonObject.put("accid", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_PICTURE_V2, jsonObject, handler, 3, true, "");
//        </editor-fold>
    }

    /**
     * force is stored before the request so the reply branch can tell a forced follow from a plain
     * one. The force field is sent only when force is 1 and the action is "attention", never with
     * "cancel".
     */
    public void concernRequest(int force) {
        this.force = force;
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("account_id", account_id);
            jsonObject.put("action", input_concern_type);
            if (force == 1 && "attention".equals(input_concern_type)) {
                jsonObject.put("force", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_RELATION_DO, jsonObject, handler, 4, true, "");
    }

    /**
     * type is the server action: "ban" to block, "open" to unblock. Its reply branch shows the
     * server message and refreshes the profile on success.
     */
    public void banRequest(String type) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("ban_account_id", account_id);
            jsonObject.put("action", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_BAN_DO, jsonObject, handler, 8, false, "");
    }

    /**
     * The first step of following. The reply decides between a plain follow and the
     * unban-and-follow dialog.
     */
    public void getBanStatusRequest() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("account_id", account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_BAN_STATUS, jsonObject, handler, 9, false, "");
    }

    /**
     * Static, so queued messages hold no strong reference to the activity. A message that arrives
     * after the activity has been collected is dropped.
     */
    private static class UIHndler extends Handler {

        WeakReference<InfoActivity> activityRef;

        public UIHndler(InfoActivity activity) {
            activityRef = new WeakReference<InfoActivity>(activity);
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
     * Central dispatcher for request replies and dialog confirmations. Each network branch checks
     * status 0 for success and otherwise shows the server's message.
     */
    private void handler(Message msg) {

        switch (msg.what) {
            case 2161:
                getUserInfoRequest(false);
                break;
            case Constants.WHAT_WARMING_SURE: {
                // 取消关注
                if (dialog_cancel_concern != null) {
                    dialog_cancel_concern.dismiss();
                }
                input_concern_type = "cancel";
                concernRequest(0);
            }
            break;
            case Constants.WHAT_WARMING_SURE_SEVEN: {
                // 强制关注
                input_concern_type = "attention";
                concernRequest(1);
            }
            break;
            case Constants.WHAT_WARMING_SURE_TWO: {
                // 加入黑名单
                banRequest("ban");
            }
            break;
            // On success the profile is reloaded so the button text follows the new relation. A
            // "concern" event with account_id and action lets other screens update too.
            case Constants.WHAT_LOAD_SUCCESS_FOUR: {
                // 关注结果
                JSONObject jsonObject = (JSONObject) msg.obj;
                int status = jsonObject.getInteger("status");
                if (status == 0) {
                    getUserInfoRequest(false);
                    if (force == 1) {
                        force = 0;
                        ToastUtils.toastShort("移出黑名单成功");
                    }
                    JSONObject object = new JSONObject();
                    object.put("account_id", account_id);
                    object.put("action", input_concern_type);
                    EventBus.getDefault().post(new IEvent("concern", object));
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
            }
            break;
            // Replies equal, as strings, to the stored profile are ignored. Because getJsonStr
            // adds dispatch_id to the stored object, a reply without that key is treated as
            // changed after the first build. setContent runs before initTebsView, then each tab
            // gets its own update event.
            case Constants.WHAT_LOAD_SUCCESS: {
                // 用户资料
                JSONObject jsonObject = (JSONObject) msg.obj;
                int status = jsonObject.getInteger("status");
                if (status == 0) {
                    JSONObject jsonObjectContent = JsonUtils.getJsonObject(jsonObject, "data");

                    if (!object_user_info.toString().equals(jsonObjectContent.toString())) {
                        object_user_info = jsonObjectContent;
                        setContent(object_user_info);
                        initTebsView(object_user_info);
                        EventBus.getDefault().post(new IEvent("update_info", getJsonStr("info")));
                        EventBus.getDefault().post(new IEvent("update_info_concern", object_user_info));
                        EventBus.getDefault().post(new IEvent("update_info_normal", object_user_info));
                        EventBus.getDefault().post(new IEvent("update_info_feature", object_user_info));
                        EventBus.getDefault().post(new IEvent("update_info_post", object_user_info));
                    }
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
            }
            break;
            // A missing "data" key yields an empty list, and setBanner then returns without
            // changing the banner.
            case Constants.WHAT_LOAD_SUCCESS_THREE: {
                // 资料卡轮播
                JSONObject jsonObject = (JSONObject) msg.obj;
                int status = jsonObject.getInteger("status");
                if (status == 0) {
                    JSONArray infoArray = new JSONArray();
                    if (jsonObject.containsKey("data")) {
                        infoArray = jsonObject.getJSONArray("data");
                    }
                    list_photo.clear();
                    list_photo.addAll(infoArray);
                    if (mZBannerView != null) {
                        setBanner(list_photo);
                    }
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
            }
            break;
            case Constants.WHAT_LOAD_SUCCESS_EIGHT: {
                // 黑名单操作结果
                JSONObject jsonObject = (JSONObject) msg.obj;
                ToastUtils.toastShort(jsonObject.getString("message"));
                int status = jsonObject.getInteger("status");
                if (status == 0) {
                    getUserInfoRequest(false);
                }
            }
            break;
            // "open" means the other user is not blocked, so a plain follow (force 0) is sent. Any
            // other value, including a missing one, asks whether to unblock. The
            // WHAT_WARMING_SURE_SEVEN branch then sends the follow with force 1.
            case Constants.WHAT_LOAD_SUCCESS_NINE: {
                // 黑名单状态
                JSONObject jsonObject = (JSONObject) msg.obj;
                int status = jsonObject.getInteger("status");
                if (status == 0) {
                    JSONObject json = jsonObject.getJSONObject("data");
                    String status_now = json.containsKey("status") ? json.getString("status") : "";
                    if ("open".equals(status_now)) {
                        input_concern_type = "attention";
                        concernRequest(0);
                    } else {
                        new DialogWarning(weak.get(), "7", "对方被您加入黑名单中是否移出黑名单？", handler).show();
                    }
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
            }
            break;
        }
    }

    /**
     * Serves the shared fragments list and tab titles to the pager. The ids and positions below
     * let it cope with the list being rebuilt.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;
        private JSONArray tebers;

        public MyPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, JSONArray tebers) {
            super(fm);
            this.fragments = fragments;
            this.tebers = tebers;
            notifyDataSetChanged();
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
            // Guards against the title list being shorter than the fragment list, returning an
            // empty title instead of failing.
            if (position < tebers.size()) {
                JSONObject jsonObject = JsonUtils.getJsonObject(tebers, position);
                return JsonUtils.getJsonString(jsonObject, "title");
            } else {
                return "";
            }
        }

        /**
         * FragmentPagerAdapter reuses a fragment whose stored id matches. Using the instance hash
         * gives each newly built fragment its own id, so a rebuild does not reuse stale pages.
         */
        @Override
        public long getItemId(int position) {
            return fragments.get(position).hashCode();
        }

        /**
         * Looks up the fragment by its type tag in the current list. A type no longer present
         * returns POSITION_NONE so the pager removes that page. Otherwise the page moves to its
         * new index.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            BaseFragment fragment = (BaseFragment) object;
            String tag_now = "";
            if (fragment instanceof FragmentInfo) {
                tag_now = ((FragmentInfo) fragment).getType();
            } else if (fragment instanceof FragmentInfoNormal) {
                tag_now = ((FragmentInfoNormal) fragment).getType();
            } else if (fragment instanceof FragmentInfoFeature) {
                tag_now = ((FragmentInfoFeature) fragment).getType();
            } else if (fragment instanceof FragmentInfoPost) {
                tag_now = ((FragmentInfoPost) fragment).getType();
            }
            int index = getFragmentPosition(fragments, tag_now);
            if (index != -1) {
                return index;
            } else {
                return POSITION_NONE;
            }
        }
    }

    /**
     * Does nothing for a null or empty array, so the previous cards stay. A card without "pic"
     * contributes an empty URL, keeping list positions aligned with array positions for the click
     * and page handlers.
     */
    public void setBanner(JSONArray array) {
        if (array == null || array.size() == 0) {
            return;
        }
        final List<String> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);
            String url = jsonObject.containsKey("pic") ? jsonObject.getString("pic") : "";
            list.add(url);
        }

        JSONObject jsonObject;
        if (array.size() > 0) {
            jsonObject = array.getJSONObject(0);
        } else {
            jsonObject = new JSONObject();
        }
        // Video mode is set from the first card only when it is a video. The page listener below
        // switches it per card as the user swipes.
        String type = jsonObject.containsKey("type") ? jsonObject.getString("type") : "";
        if ("video".equals(type)) {
            mZBannerView.setImVideo(true);
        }

        mZBannerView.setIndicatorVisible(true);
        // Looping is enabled only with at least two cards. One card would otherwise appear to
        // scroll into itself.
        if (array.size() > 1) {
            mZBannerView.setCanLoop(true);
        } else {
            mZBannerView.setCanLoop(false);
        }

        mZBannerView.setOpenMZEffect(true);
        mZBannerView.setBannerPageClickListener(new InfoTopBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Opens the viewer with the whole card array and the tapped index, so it can page
                // through every card.
                openActivityWithSerializableExtra(InfoLookActivity.class, "list", array.toString(), "index", position);
            }
        });

        mZBannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Cards typed neither "pic" nor "video" leave the current video flag unchanged.
                JSONObject jsonObject = array.getJSONObject(position);
                String type = jsonObject.containsKey("type") ? jsonObject.getString("type") : "";
                if ("pic".equals(type)) {
                    mZBannerView.setImVideo(false);
                } else if ("video".equals(type)) {
                    mZBannerView.setImVideo(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mZBannerView.setPages(list, new MZHolderCreator<MyBannerPaddingViewHolder>() {
            @Override
            public MyBannerPaddingViewHolder createViewHolder() {
                return new MyBannerPaddingViewHolder();
            }
        });
        mZBannerView.start();
    }
}
