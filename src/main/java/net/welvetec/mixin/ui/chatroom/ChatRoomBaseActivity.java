/*
 * The base class drives one room session through its network handler and its event streams. A
 * subclass sets the layout through getRoomType and then calls initView before initData. initView
 * stores the room type and status, builds the adapters over RtmUtils' shared message lists and
 * wires every button to roomClickListener. initData requests the room. The reply comes back on
 * roomHandler to handler and then to setRoomInfo, which refills the shared state (identity, host,
 * seat list and beans), starts the message and voice connections on the first load and then hands
 * the data to the subclass. Most later changes, whether server pushes in onRoomEvent, replies to
 * actions, or pull-to-refresh, simply request the room again.
 */
package net.welvetec.mixin.ui.chatroom;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhouwei.mzbanner.MZBannerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterChatRoomRv;
import net.welvetec.mixin.adapter.AdapterMessageList;
import net.welvetec.mixin.adapter.AdapterMsgTeamList;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.BeanChatRoomUser;
import net.welvetec.mixin.bean.BeanMessage;
import net.welvetec.mixin.bean.BeanPassParams;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.bean.InfoMessage;
import net.welvetec.mixin.bean.InfoReward;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.LxKeys;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogExplain;
import net.welvetec.mixin.dialog.PopupCreateTeam;
import net.welvetec.mixin.dialog.PopupGiveRedPackets;
import net.welvetec.mixin.dialog.PopupInput2;
import net.welvetec.mixin.dialog.PopupMoreFunction;
import net.welvetec.mixin.dialog.PopupOpenRedPackets;
import net.welvetec.mixin.dialog.PopupOverOrder;
import net.welvetec.mixin.dialog.PopupRanking;
import net.welvetec.mixin.dialog.PopupRewardInfo;
import net.welvetec.mixin.dialog.PopupRoomQueue;
import net.welvetec.mixin.dialog.PopupSmashEggs;
import net.welvetec.mixin.dialog.PopupSuperAirdrop;
import net.welvetec.mixin.dialog.PopupTime;
import net.welvetec.mixin.dialog.PopupUserInfo;
import net.welvetec.mixin.gift.BeanAnimMessage;
import net.welvetec.mixin.gift.EntryEffectView;
import net.welvetec.mixin.gift.LPAnimationManager;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.home.fragment.FragmentRoom;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.FaceManager;
import net.welvetec.mixin.utils.FloatUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.RewardUtils;
import net.welvetec.mixin.utils.RtcUtils;
import net.welvetec.mixin.utils.RtmUtils;
import net.welvetec.mixin.utils.ShareUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.SvgaUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.widget.MarqueeTextView;
import net.welvetec.mixin.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 语聊房基类：everything the four room screens (fm, game, match, play) share. It loads the room
 * (WebUrl.CHAT_ROOM_INFO), joins voice (RtcUtils) and the message channel (RtmUtils), keeps the
 * seat list, shows the room header, the message list, gifts and effects, the host seat and the
 * room drawer, and runs the seat, queue and room actions. What differs per room type is left to
 * the subclass through the abstract hooks: its layout, the seat grid, queue counts, full room
 * data, room pushes, events and passed operations.
 * <p>
 * Back or "收起" minimizes the room into the float window and keeps voice; "退出" quits it.
 */
public abstract class ChatRoomBaseActivity extends BaseActivity implements AdapterChatRoomRv.OnInterfaceListener {

    /**
     * The open room, for NotifyUtil and the subclasses. It hides BaseActivity's weak field, so in
     * the room classes "weak" always means this one.
     */
    public static WeakReference<ChatRoomBaseActivity> weak;
    /**
     * The open room, for FloatUtils. Each subclass keeps its own mWeak of its own type as well.
     */
    public static WeakReference<ChatRoomBaseActivity> mWeak;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_effect_big_heart)
    LinearLayout ll_effect_big_heart;
    @BindView(R.id.im_mute_status)
    ImageView im_mute_status;
    @BindView(R.id.tv_order_give)
    TextView tv_order_give;
    @BindView(R.id.tv_order_over)
    TextView tv_order_over;
    @BindView(R.id.tv_dispatch_order)
    TextView tv_dispatch_order;
    @BindView(R.id.tv_dispatch_audition)
    TextView tv_dispatch_audition;
    /**
     * The field name differs from its id: roomClickListener matches this view by
     * R.id.tv_user_join.
     */
    @BindView(R.id.tv_user_join)
    TextView tv_user_enter;
    @BindView(R.id.tv_user_join_male)
    TextView tv_user_join_male;
    @BindView(R.id.tv_user_join_female)
    TextView tv_user_join_female;
    @BindView(R.id.tv_user_queue_1)
    TextView tv_user_queue_1;
    @BindView(R.id.tv_user_queue_2)
    TextView tv_user_queue_2;
    @BindView(R.id.tv_channel)
    TextView tv_channel;
    @BindView(R.id.tv_host)
    TextView tv_host;
    /**
     * The three ranking avatars are shown or hidden by the reply to getRankRoomRequest; a tap on
     * any of them opens the same ranking as tv_room_fire.
     */
    @BindView(R.id.iv_ranking_avatar0)
    ImageView iv_ranking_avatar0;
    @BindView(R.id.iv_ranking_avatar1)
    ImageView iv_ranking_avatar1;
    @BindView(R.id.iv_ranking_avatar2)
    ImageView iv_ranking_avatar2;
    @BindView(R.id.tv_room_title)
    MarqueeTextView tv_room_title;
    @BindView(R.id.tv_room_id)
    TextView tv_room_id;
    @BindView(R.id.tv_room_fire)
    TextView tv_room_fire;
    /**
     * setRoomInfo hides the favourite button from the room owner, and iv_collect switches its icon
     * on base_info is_collect.
     */
    @BindView(R.id.ll_collect)
    LinearLayout ll_collect;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    @BindView(R.id.ll_announce)
    LinearLayout ll_announce;
    @BindView(R.id.tv_announce_info)
    TextView tv_announce_info;
    /**
     * A tap here does the same as tv_dismiss_room: it minimizes the room into the float window.
     */
    @BindView(R.id.ll_float_button)
    LinearLayout ll_float_button;
    @BindView(R.id.tv_music_name)
    MarqueeTextView tv_music_name;
    @BindView(R.id.im_bg_music)
    ImageView im_bg_music;
    /**
     * onMusicEvent makes this visible only while a song is playing.
     */
    @BindView(R.id.svga_bg_music)
    SVGAImageView svga_bg_music;
    @BindView(R.id.iv_background)
    ImageView iv_background;
    @BindView(R.id.ll_gift_container)
    LinearLayout ll_gift_container;
    /**
     * Plays a gift's full-screen effect. It is stopped and hidden when the user turns effects off.
     */
    @BindView(R.id.gift_effect)
    SVGAImageView gift_effect;
    /**
     * Holds at most one EntryEffectView, because playEntryEffect empties it before adding a new
     * one.
     */
    @BindView(R.id.ll_effect)
    LinearLayout ll_effect;
    @BindView(R.id.ll_bay_window)
    LinearLayout ll_bay_window;
    /**
     * The "n条新消息" banner for the room list; doMessageUnread shows it only while the user is
     * scrolled away from the bottom.
     */
    @BindView(R.id.ll_unread)
    LinearLayout ll_unread;
    @BindView(R.id.tv_unread)
    TextView tv_unread;
    @BindView(R.id.ll_team_unread)
    LinearLayout ll_team_unread;
    @BindView(R.id.tv_team_unread)
    TextView tv_team_unread;
    @BindView(R.id.ll_message)
    FrameLayout ll_message;
    /**
     * Only one of rv_message and rv_team_msg is visible at a time, as chosen by setChannel.
     */
    @BindView(R.id.rv_message)
    RecyclerView rv_message;
    @BindView(R.id.rv_team_msg)
    RecyclerView rv_team_msg;
    @BindView(R.id.tv_message)
    TextView tv_message;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.rl_news)
    FrameLayout rl_news;
    @BindView(R.id.tv_un_read_count)
    TextView tv_un_read_count;
    @BindView(R.id.rl_gift)
    ImageView rl_gift;
    @BindView(R.id.tv_quit_room)
    TextView tv_quit_room;
    @BindView(R.id.tv_dismiss_room)
    TextView tv_dismiss_room;
    @BindView(R.id.mZBannerView)
    MZBannerView mZBannerView;
    @BindView(R.id.iv_super_airdrop)
    ImageView iv_super_airdrop;
    @BindView(R.id.iv_golden_egg)
    ImageView iv_golden_egg;
    @BindView(R.id.ll_more_chat)
    LinearLayout ll_more_chat;
    /**
     * The back key closes right_drawer first before it minimizes the room; getViewDrawer exposes
     * this view to other screens.
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    @BindView(R.id.right_drawer)
    LinearLayout right_drawer;
    @BindView(R.id.statusbar)
    View statusbar;
    /**
     * Holds the two FragmentRoom pages of the drawer; getViewPager exposes it to FragmentRoom.
     */
    @BindView(R.id.viewpager)
    XViewPager viewpager;
    @BindView(R.id.tabers)
    XTabLayout tabers;

    /**
     * 主持麦位：the host seat's views. Each room layout has its own copy, so the subclass finds
     * them and sets them here (the game room under the second set of names, the PK layout of the
     * match room under the third). initSVGA and the volume and emoji callbacks fill whichever are
     * set.
     */
    protected SVGAImageView svgaImage, svgaVoice, hostVolumeViewB;          // 主持说话波纹
    protected ImageView bgImageViewA, imHead, hostAvatarAlt;                 // 主持头像
    protected ImageView bgImageViewB, imSeat, closeImage;                    // 主持头像框
    protected ImageView backgroundView, ivEmojis, imageViewP;                // 主持表情
    /**
     * showHostEmoji uses these three lines by position: the i-th layout goes with the i-th image
     * on the line above and the i-th mask on the line below. An emoji shows in that position only
     * when both its layout and its image are set.
     */
    protected LinearLayout layoutA, llEmojis, layoutB;                       // 主持表情层
    protected View rootView, vEmojisMask, pkEmojiMaskView;                   // 主持表情遮罩
    protected View normalEmojiFaceView, bottomView, contentView;             // 主持名字栏
    protected TextView hostNameView, tvHostName, hostNameAlt;                // 主持昵称
    /**
     * Where the heart effect of a mutual choice is shown; the match room points it at its seats.
     * Without it ll_effect_big_heart is used.
     */
    protected LinearLayout heartContainer;

    /**
     * 我在房间的身份 (owner, host, manager, ...) and 我的麦位类型 ("host" on the host seat), from
     * user_info.
     */
    protected String identity = "";
    /**
     * "host" here, or the owner identity, counts as host for the dispatch buttons. "host" alone
     * also keeps the mute button visible.
     */
    protected String sequence_type = "";
    /**
     * 0 means the host seat is empty. initSVGA then shows the "主持位" label, a tap on the avatar
     * opens nothing, and no emoji is routed to the host seat.
     */
    protected int host_account_id = 0;
    protected String host_nickname = "";
    /**
     * The game room's car list is shown instead of the messages.
     */
    protected boolean showCar = false;

    /**
     * Set on every initView call. It selects the RtmUtils chat type, the fm seat-entry path, and
     * which queue tv_user_queue_1 and tv_user_queue_2 open, and it is passed on to the manager and
     * editor screens.
     */
    private String room_type = "";
    /**
     * Kept as text. Pushes carry an integer room_id, which onRoomEvent turns into text before it
     * compares the two.
     */
    private String room_id = "";
    /**
     * A car id other than "" or "0" makes setRoomInfo join that car's team channel, unless
     * RtmUtils already records it as the current car.
     */
    private String car_id = "";
    private String from_type = "";
    /**
     * The user's own entry effect. Besides being played on entry, it is handed to the float window
     * when the room is minimized.
     */
    private String effect_url = "";
    /**
     * 0 marks a fresh entry. It plays the entry effect, logs into the message channel on every
     * room load, and starts voice on the first load.
     */
    private int status = 0;
    private String msg_input = "";
    /**
     * Makes the view wiring in initView run only once per activity instance.
     */
    private boolean is_init_view = false;
    /**
     * Set when the room goes to the float window, so onDestroy keeps voice and messages.
     */
    private boolean is_minimize = false;

    /**
     * Stays empty until the first reply arrives, and setRoomInfo uses that emptiness to detect its
     * first load. The permission callback also reuses it to start voice.
     */
    protected JSONObject object_room_info = new JSONObject();
    private JSONObject object_base_info = new JSONObject();
    private JSONObject object_host_info = new JSONObject();
    private JSONObject object_user_info = new JSONObject();
    /**
     * The seats as the server sent them and as beans for the grids; both in seat order.
     */
    private JSONArray list_sequence = new JSONArray();
    /**
     * Rebuilt on every load. Its indexes are seat positions, which is how onEmojis, onStopEmojis
     * and rtcCallback.setVol address a seat.
     */
    private List<BeanChatRoomUser> list_bean_sequence = new ArrayList<>();

    /**
     * Both adapters stay null until initView runs, so doMessageUnread and doTeamMessageUnread must
     * not run before initView.
     */
    private AdapterMessageList adapter_message;
    private AdapterMsgTeamList adapter_team;
    /**
     * Carries the replies to this class's requests, and also the delayed hides of the host emoji
     * and the heart, which onDestroy clears.
     */
    private Handler roomHandler = new UIHndler(this);

    /**
     * 房间布局
     */
    protected abstract int getRoomType();

    /**
     * 麦位变化：the seats as beans and as JSON, the room type when it changed (else ""), and the
     * cause, "refreshVol" when only volumes or emojis changed.
     */
    abstract void refreshUserList(List<BeanChatRoomUser> list_bean, JSONArray list_sequence, String room_type, String from_type);

    /**
     * 排队人数变化 (chat-update_wait_num).
     */
    protected abstract void onMessageData(JSONObject object);

    /**
     * 房间完整数据：base_info, host_info, user_info, sequence and the room type's own parts.
     */
    abstract void onRoomMessage(JSONObject object);

    /**
     * A push for this room that the base does not handle itself.
     */
    abstract void onRoomInfo(JSONObject object);

    /**
     * Every IEvent the room receives, after the base has handled its own.
     */
    abstract void onEvent2(IEvent event);

    /**
     * The team channel was joined (true) or left (false).
     */
    abstract void onStateChanged(boolean state);

    /**
     * A seat operation the base does not run itself, with its seat position.
     */
    abstract void onPassParams(BeanPassParams params);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both static references are pointed at this instance before the layout is set. The base
        // never calls initView or initData itself; those are left to the subclass.
        weak = new WeakReference<>(this);
        mWeak = new WeakReference<>(this);
        StatusBarUtil.transparencyBar(this);
        // The layout comes from the subclass, so the bound views exist only for ids that the
        // subclass's layout contains.
        setContentView(getRoomType());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A room reopened on the same instance becomes the current room again.
        weak = new WeakReference<>(this);
        mWeak = new WeakReference<>(this);
        // The room is on screen again, so a later onDestroy must release voice instead of keeping
        // it for the float window.
        is_minimize = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back in the room: the float window is not needed while the room itself shows.
        FloatUtils.get().hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending replies and the 3 s emoji and heart hides, so none of them runs against a
        // destroyed screen.
        roomHandler.removeCallbacksAndMessages(null);
        // A reference is cleared only while it still points at this instance, so a newer room that
        // has already replaced it is left untouched.
        if (weak != null && weak.get() == this) weak = null;
        if (mWeak != null && mWeak.get() == this) mWeak = null;
        // A minimized room skips clearCallback, and voice keeps running behind the float window.
        if (!is_minimize) {
            RtcUtils.getInstance().clearCallback();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The microphone allowed at the room's prompt (rtcCallback): the room's set-up, stopped for want of it, runs now.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // object_room_info holds the latest room reply, which is the data the first
            // initAgoraRtc call received.
            RtcUtils.getInstance().initAgoraRtc(this, object_room_info, rtcCallback);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down counts, so holding back does not both close the drawer and
        // minimize the room.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (drawer_layout.isDrawerOpen(right_drawer)) {
                drawer_layout.closeDrawer(right_drawer);
            } else {
                checkFloatView(true, true);
            }
            // Back is consumed in both cases, so the activity's default back handling never
            // finishes the room by itself.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The room's drawer pager, which FragmentRoom's inner pager defers to at its edges.
     */
    public static XViewPager getViewPager() {
        // Returns null when no room screen is alive or when it has been collected.
        if (mWeak != null && mWeak.get() != null) {
            return mWeak.get().viewpager;
        }
        return null;
    }

    public static DrawerLayout getViewDrawer() {
        if (mWeak != null && mWeak.get() != null) {
            return mWeak.get().drawer_layout;
        }
        return null;
    }

    /**
     * 设置界面：runs on create and on every new intent; the views are wired only once.
     */
    protected void initView(String type, int status) {
        // type and status are stored before the once-only guard, so a later call (for a new
        // intent) still updates them and the chat type.
        this.room_type = type;
        this.status = status;
        RtmUtils.get().setChatType(type);
        if (is_init_view) return;
        is_init_view = true;

        // Sizes the statusbar spacer view to the real status-bar height, with -1 (match parent) as
        // its width, because transparencyBar lets the content draw under the bar.
        ParamsUtils.get().layoutParams(statusbar, -1, StatusBarUtil.getStatusBarHeight(this));
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            getRoomInfo(false);
            // The spinner is closed after 1 ms without waiting for the reply; the reload runs
            // without a progress dialog.
            refreshlayout.finishRefresh(1);
        });

        // Every view here shares roomClickListener, which tells them apart by id. A view added to
        // the layout needs both an entry here and a branch there.
        View[] views = {tv_quit_room, tv_dismiss_room, rl_gift, tv_message, rl_news, ll_more_chat, im_mute_status,
                ll_collect, ll_announce, tv_room_fire, iv_ranking_avatar0, iv_ranking_avatar1, iv_ranking_avatar2,
                ll_unread, ll_team_unread, iv_super_airdrop, iv_golden_egg, tv_order_give, tv_order_over,
                tv_dispatch_order, tv_dispatch_audition, tv_user_enter, tv_user_join_male, tv_user_join_female,
                tv_user_queue_1, tv_user_queue_2, tv_host, ll_float_button, im_bg_music, tv_music_name};
        for (View view : views) {
            view.setOnClickListener(roomClickListener);
        }

        rv_message.setLayoutManager(new LinearLayoutManager(this));
        // The adapter works over RtmUtils' shared list_data rather than a copy, so messages
        // received while the room was minimized are already there when the room comes back.
        adapter_message = new AdapterMessageList(this, RtmUtils.get().list_data);
        adapter_message.setInterfaceListener(messageListener);
        rv_message.setAdapter(adapter_message);
        rv_message.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Scrolled up to read: new messages wait in the unread list until the bottom.
                RtmUtils.get().isUnread = recyclerView.canScrollVertically(1);
                // Reaching the bottom clears isUnread and flushes the waiting messages at once.
                if (!RtmUtils.get().isUnread) doMessageUnread();
            }
        });
        rv_team_msg.setLayoutManager(new LinearLayoutManager(this));
        adapter_team = new AdapterMsgTeamList(this, RtmUtils.get().list_team);
        adapter_team.setInterfaceListener(teamListener);
        rv_team_msg.setAdapter(adapter_team);
        rv_team_msg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Same rule for the team list: canScrollVertically(1) is true while the user is
                // away from the bottom.
                RtmUtils.get().isTeamUnread = recyclerView.canScrollVertically(1);
                if (!RtmUtils.get().isTeamUnread) doTeamMessageUnread();
            }
        });
        // Restores the channel RtmUtils remembers. Setting it also flushes both unread queues, so
        // the lists start scrolled to the newest message.
        setChannel(RtmUtils.get().channel);

        // Gift banners added through LPAnimationManager.addAnimalMessage are drawn into
        // ll_gift_container.
        LPAnimationManager.get().addGiftContainer(this, ll_gift_container, roomHandler);
        // Taps on room banners go to jumpListener.
        LXUtils.setBannerAd(mZBannerView, LxStorageUtils.getChatBanner(this), this, false, jumpListener);
        initDrawer();
    }

    /**
     * 侧边栏：the room lists (all rooms, and my room / recent / favourites), to switch rooms.
     */
    private void initDrawer() {
        final List<Fragment> fragments = new ArrayList<>();
        // titles[i] labels fragments[i], so both arrays must keep the same order and length.
        final String[] titles = {"推荐", "我的"};
        fragments.add(FragmentRoom.newInstance("", -1));
        fragments.add(FragmentRoom.newInstance("", -2));
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                return titles[position];
            }
        });
        tabers.setupWithViewPager(viewpager);
        // Unlocks the drawer on the end edge, so a swipe from that side can open it as well as
        // code.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
    }

    /**
     * 进入房间：keeps the intent's values and loads the room. A fresh entry (status 0) plays the
     * user's entry effect unless entering invisibly.
     */
    protected void initData(String room_id, String car_id, String from_type, String is_invisible, String effect_url) {
        this.room_id = room_id;
        this.car_id = car_id;
        this.from_type = from_type;
        this.effect_url = effect_url;
        LXApplication.getInstance().setOnGotoRoom(false);
        LXApplication.getInstance().setOnRooming(true);
        // Example: status 0, is_invisible "N", a non-empty effect_url and the effect setting left
        // at its default true play the effect at once; any of "Y" invisibility, an empty URL or
        // effects switched off skips it.
        if (status == 0 && !"Y".equals(is_invisible) && StringUtil.isNotNull(effect_url)
                && SharedPreferencesUtil.getPrefBoolean(this, "chat_room_is_open_effect", true)) {
            JSONObject object = new JSONObject();
            object.put("effect", effect_url);
            // The effect shows the user's own stored nickname, since there is no room reply yet to
            // take it from.
            object.put("nickname", LxStorageUtils.getUserInfo(this, "nickname"));
            playEntryEffect(object);
        }
        // Only this first load shows a progress dialog; every other reload passes false.
        getRoomInfo(true);
        // Loaded on each entry, so that the gift panel opened later reads current lists from
        // RewardUtils.
        getGiftRequest();
    }

    /**
     * 获取房间信息
     */
    protected void getRoomInfo(boolean isShowProgress) {
        // LxRequest takes org.json objects, whose put declares JSONException, so each request body
        // is built inside a try block.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("room_id", room_id);
            // car_id is sent only when present, so that the reply can include that car's data.
            if (StringUtil.isNotNull(car_id)) object.put("car_id", car_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply comes back on roomHandler with what 11 and ends in setRoomInfo.
        LxRequest.getInstance().request(this, WebUrl.CHAT_ROOM_INFO, object, roomHandler, 11, isShowProgress, "");
    }

    /**
     * 礼物列表：the gifts, noble gifts, airdrops and bag that the room's gift panel (PopupRewardInfo)
     * shows from RewardUtils.
     */
    protected void getGiftRequest() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("in_room", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent without a progress dialog; the reply (what 19) replaces RewardUtils' lists.
        LxRequest.getInstance().request(this, WebUrl.CHAT_GIFT_LIST, object, roomHandler, 19, false, "");
    }

    /**
     * 房间贡献榜前三 (today's rewards, as the room ranking's first tab)
     */
    protected void getRankRoomRequest() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("type", "prestige");
            object.put("time_type", "day");
            object.put("room_id", room_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply (what 12) fills at most three ranking avatars and hides the rest.
        LxRequest.getInstance().request(this, WebUrl.CHAT_ROOM_RANK, object, roomHandler, 12, false, "");
    }

    /**
     * 麦位权限：what the user may do on that seat; the reply goes to the caller's handler.
     */
    protected void getSequencePrivileges(Handler handler, int what, int sequence) {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("room_id", room_id);
            object.put("sequence", sequence);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply goes to the caller's handler and what code, not to roomHandler, so the base's
        // handler never sees it.
        LxRequest.getInstance().request(this, WebUrl.CHAT_ROOM_SEQUENCE_PRIVILEGE, object, handler, what, false, "");
    }

    /**
     * 排队：order, audition, enter, male, female, red or blue.
     */
    protected void enterQueue(String type) {
        // When checkGoNext returns true the tourist is diverted and nothing is sent.
        if (TouristUtils.get().checkGoNext(this, "chat_room", room_id)) return;
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("room_id", room_id);
            object.put("action", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shows a progress dialog. The reply (what 13) is toasted, and on status 0 the room
        // reloads to show the new queue.
        LxRequest.getInstance().request(this, WebUrl.CHAT_ROOM_QUEUE_JOIN, object, roomHandler, 13, true, "");
    }

    /**
     * 全服公选
     */
    protected void choose(int sequence) {
        hostAction("choose", sequence);
    }

    protected void cancelChoose(int sequence) {
        hostAction("cancel_choose", sequence);
    }

    /**
     * 公布结果
     */
    protected void announce(int sequence) {
        hostAction("announce", sequence);
    }

    /**
     * value is a seat number for seat actions, and 0 for room-wide ones such as summon or the
     * public-screen switches. Every reply (what 15) is toasted and, on success, followed by a
     * reload.
     */
    private void hostAction(String action, int value) {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("room_id", room_id);
            object.put("action", action);
            object.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.CHAT_HOST_OPERATION, object, roomHandler, 15, false, "");
    }

    /**
     * 查看资料：the user card over the room.
     */
    protected void lookInfo(String type, int account_id) {
        // Account 0 is an empty seat, so no card opens.
        if (account_id == 0) return;
        openActivityWithFourExtrasAndAnim(PopupUserInfo.class, "type", type, "account_id", account_id + "",
                "room_id", room_id, "dispatch_id", "0", android.R.anim.fade_in);
    }

    /**
     * 麦位操作：runs the code picked in the operation menu for the seat at position (sequence - 1)
     * and its user. Codes the base does not know go to onPassParams.
     */
    protected void sequenceOperationDetail(String from, int account_id, String operation, int position) {
        // position counts seats from 0 and the server counts them from 1: a tap on the third seat
        // (position 2) sends sequence 3.
        int sequence = position + 1;
        // The body is built before the switch even though only join, leave and the shared
        // seat-operation case send it.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("room_id", room_id);
            object.put("sequence", sequence);
            object.put("account_id", account_id);
            object.put("action", operation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (operation) {
            case "view":
                lookInfo("sequence", account_id);
                break;
            case "join":
                try {
                    // is_push 0 marks a join made by the user, not a push by someone else.
                    object.put("is_push", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On success (what 17) voice switches to the seat with goSequence before the room
                // reloads.
                LxRequest.getInstance().request(this, WebUrl.CHAT_ROOM_JOIN_CHAT, object, roomHandler, 17, false, "");
                break;
            case "enter":
                // An fm room's seat is taken through its guard (ChatRoomFmActivity's enter_fm_po).
                if ("fm".equals(room_type)) {
                    // The subclass gets the original 0-based position, not the sequence.
                    onPassParams(new BeanPassParams("enter_fm_po", position));
                } else {
                    enterQueue("enter");
                }
                break;
            case "choose":
                choose(sequence);
                break;
            case "cancel_choose":
                cancelChoose(sequence);
                break;
            case "announce":
                announce(sequence);
                break;
            case "kick":
                // The kick screen gets the stored kick durations as JSON text.
                openActivityWithThreeExtras(RoomKickOutActivity.class, "room_id", room_id, "account_id", account_id + "",
                        "data", LxStorageUtils.getChatKickTime(this).toString());
                break;
            case "push":
                openActivityWithFourExtras(RoomManagerActivity.class, "room_id", room_id, "chat_type", room_type,
                        "identity", identity, "sequence", sequence + "");
                break;
            case "leave":
                // The reply (what 18) is toasted either way and reloads only on success.
                LxRequest.getInstance().request(this, WebUrl.CHAT_ROOM_LEAVE_CHAT, object, roomHandler, 18, false, "");
                break;
            case "open_countdown":
                // PopupTime reads the seat as an int extra.
                startActivity(new Intent(this, PopupTime.class).putExtra("room_id", room_id).putExtra("sequence", sequence)
                        .putExtra("data", LxStorageUtils.getPkCountdownTime(this).toString()));
                overridePendingTransition(android.R.anim.fade_in, 0);
                break;
            case "forbid":
            case "allow":
            case "lock":
            case "unlock":
            case "close_countdown":
            case "statistics_open":
            case "statistics_close":
            case "statistics_clear":
            case "statistics_suspend":
            case "statistics_renew":
            case "open":
            case "close":
            case "clear":
            case "suspend":
            case "renew":
            case "set_host":
            case "cancel_host":
            case "set_manager":
            case "cancel_manager":
            case "set_male_sequence":
            case "set_female_sequence":
            case "set_owner_sequence":
            case "cancel_owner_sequence":
            case "set_host_sequence":
            case "cancel_host_sequence":
            case "set_boss_sequence":
            case "cancel_boss_sequence":
                // All of these codes share one endpoint, with operation in the "action" field. The
                // reply (what 16) is toasted, and on success the room reloads.
                LxRequest.getInstance().request(this, WebUrl.CHAT_ROOM_SEQUENCE_OPERATION, object, roomHandler, 16, false, "");
                break;
            default:
                // Any code not listed above goes to the subclass unchanged, with its 0-based
                // position.
                onPassParams(new BeanPassParams(operation, position));
                break;
        }
    }

    /**
     * 守护等级 of an fm seat: the guard level the seat at position is kept for ("" when none), which
     * the guard popup opens on.
     */
    protected String getFmLevel(int position) {
        // The fm seats in order, as AdapterChatRoomRv draws them: gold, silver, two copper, two guard.
        String[] levels = {"gold", "silver", "copper", "copper", "guard", "guard"};
        // Positions 0 to 5 map to the table; anything else, such as -1 or 6, gives "".
        return position >= 0 && position < levels.length ? levels[position] : "";
    }

    /**
     * 我的排队：the user's place in the room's first and second queue, shown while they wait (a PK
     * room's red and blue queues have their own buttons); a tap opens that queue of their own.
     */
    private void showOwnQueue(JSONObject queue) {
        // A PK room forces both counts to 0, which hides the whole row.
        boolean pk = "pk".equals(JsonUtils.getJsonString(object_base_info, "type"));
        // The same keys are read from user_info.queue_info on a load and from a wait-count push,
        // so either can be passed in.
        int first = pk ? 0 : JsonUtils.getJsonInteger(queue, "first_wait_num");
        int second = pk ? 0 : JsonUtils.getJsonInteger(queue, "second_wait_num");
        tv_user_queue_1.setText(first + "");
        tv_user_queue_1.setVisibility(first > 0 ? View.VISIBLE : View.GONE);
        tv_user_queue_2.setText(second + "");
        tv_user_queue_2.setVisibility(second > 0 ? View.VISIBLE : View.GONE);
        // Example: first_wait_num 2 and second_wait_num 0 show the row with only the first count.
        findViewById(R.id.ll_user_queue).setVisibility(first + second > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 排队列表 of the given queue type (see PopupRoomQueue).
     */
    protected void setPopRoomQueue(String type) {
        // Cancelling inside the queue list reloads the room, so the own-queue counts drop straight
        // away.
        PopupRoomQueue popupRoomQueue = new PopupRoomQueue(this, room_id, type, new PopupRoomQueue.OnCancelOrderListener() {
            @Override
            public void onCancel() {
                getRoomInfo(false);
            }
        });
        // getClass gives the concrete subclass, so popups are registered under that room screen's
        // name.
        razerdp.util.Container.getInstance().show(getClass().getSimpleName(), popupRoomQueue);
    }

    /**
     * 主持麦位：avatar, frame and name of the host, or an empty seat.
     */
    protected void initSVGA() {
        String avatar = JsonUtils.getJsonString(object_host_info, "avatar");
        String seat = JsonUtils.getJsonString(object_host_info, "seat");
        // With an empty host seat (account 0) every name view shows "主持位" instead of a nickname.
        String name = host_account_id == 0 ? "主持位" : host_nickname;
        for (ImageView view : new ImageView[]{bgImageViewA, imHead, hostAvatarAlt}) {
            // Each layout sets only its own copy of the host views, so the unset ones are skipped.
            if (view == null) continue;
            LXUtils.setImageCircle(this, LXUtils.convertUrl(avatar, 60, true), R.mipmap.ic_register_avatar_male_s, view);
            // The listener reads host_account_id when it is tapped, so it follows later reloads
            // without being set again.
            view.setOnClickListener(v -> {
                if (ClickUtils.isFastClick()) return;
                if (host_account_id != 0) lookInfo("host", host_account_id);
            });
        }
        for (ImageView view : new ImageView[]{bgImageViewB, imSeat, closeImage}) {
            if (view != null) LXUtils.setImage(this, LXUtils.convertUrl(seat, 80, true), R.drawable.ic_null, view);
        }
        for (TextView view : new TextView[]{hostNameView, tvHostName, hostNameAlt}) {
            if (view != null) view.setText(name);
        }
        // Each redraw hides the speaking ripple until the voice callback reports the host talking
        // again.
        showHostVolume(false);
    }

    private void showHostVolume(boolean isShow) {
        for (SVGAImageView view : new SVGAImageView[]{svgaImage, svgaVoice, hostVolumeViewB}) {
            if (view == null) continue;
            if (isShow) {
                view.setVisibility(View.VISIBLE);
                // Starting playback only when nothing is running keeps repeated volume callbacks
                // from restarting the ripple.
                if (!view.isAnimating()) SvgaUtils.getInstance().playSvga(this, view, "svga_chatroom_voice.svga", 0, null);
            } else {
                view.setVisibility(View.GONE);
                view.stopAnimation(true);
            }
        }
    }

    /**
     * 主持表情：shown on the host seat for 3 s.
     */
    private void showHostEmoji(String key) {
        final LinearLayout[] layouts = {layoutA, llEmojis, layoutB};
        final ImageView[] images = {backgroundView, ivEmojis, imageViewP};
        final View[] masks = {rootView, vEmojisMask, pkEmojiMaskView};
        // The three slots are independent, so any layout that has its layout and image views set
        // shows the emoji.
        for (int i = 0; i < 3; i++) {
            if (layouts[i] == null || images[i] == null) continue;
            layouts[i].setVisibility(View.VISIBLE);
            if (masks[i] != null) masks[i].setVisibility(View.VISIBLE);
            LXUtils.setImage(this, FaceManager.get().getFaceId(key).anim, R.drawable.ic_null, images[i]);
        }
        // The hide is posted on roomHandler, so onDestroy's removeCallbacksAndMessages drops it if
        // the room closes first.
        roomHandler.postDelayed(() -> {
            for (int i = 0; i < 3; i++) {
                if (layouts[i] != null) layouts[i].setVisibility(View.GONE);
                if (masks[i] != null) masks[i].setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * 关闭房间：quit sends the leave request and releases voice and messages; without it another
     * room is taking over (JoinRoomUtils leaves the voice channel), so only this room's message
     * channel is left, for the new room to join its own.
     */
    protected void closeRoom(boolean isQuit) {
        // Cleared first so that onDestroy releases voice for this screen, even if the room was
        // minimized earlier.
        is_minimize = false;
        if (isQuit) {
            // A quit goes through LxRequest.leaveRoom, which releases the room.
            LxRequest.getInstance().leaveRoom(this);
        } else {
            // Only the message channel is left when another room takes over; voice is left to
            // JoinRoomUtils.
            RtmUtils.get().release(0);
        }
        finish();
    }

    /**
     * 悬浮窗：hands the room to the float window, voice and messages staying on. isFinish closes
     * this screen (the user leaves the room screen); isShow shows the float on the other screens.
     */
    public void checkFloatView(boolean isFinish, boolean isShow) {
        // room_id is parsed as a number for the float window, and a non-numeric id becomes 0.
        FloatUtils.get().room_id = LXUtils.getInteger(room_id, 0);
        FloatUtils.get().title = JsonUtils.getJsonString(object_base_info, "title");
        FloatUtils.get().avatar = JsonUtils.getJsonString(object_base_info, "avatar");
        FloatUtils.get().effect = effect_url;
        FloatUtils.get().chat_type = room_type;
        if (isShow) {
            FloatUtils.get().show();
        }
        if (isFinish) {
            // Set before finish so that onDestroy sees the room as minimized and keeps the voice
            // callback.
            is_minimize = true;
            finish();
        }
    }

    /**
     * 切换频道："all" shows the room messages, "car" the team messages.
     */
    protected void setChannel(String channel) {
        RtmUtils.get().channel = channel;
        // Only "car" selects the team list; any other value shows the room messages.
        boolean isTeam = "car".equals(channel);
        rv_message.setVisibility(isTeam ? View.GONE : View.VISIBLE);
        rv_team_msg.setVisibility(isTeam ? View.VISIBLE : View.GONE);
        // Both queues are flushed, because the list being hidden now stops holding its messages
        // back.
        doMessageUnread();
        doTeamMessageUnread();
    }

    /**
     * 未读消息：while reading older messages the count shows; otherwise waiting messages are moved
     * into the list and it scrolls to the newest.
     */
    protected void doMessageUnread() {
        RtmUtils rtm = RtmUtils.get();
        // Messages are held back only while the room list is showing and the user is away from the
        // bottom. While the team list shows, room messages are merged at once, because their list
        // is hidden.
        if (rtm.isUnread && !"car".equals(rtm.channel)) {
            ll_unread.setVisibility(rtm.list_unread.size() > 0 ? View.VISIBLE : View.GONE);
            // Example: with 3 messages waiting, the banner reads "3条新消息".
            tv_unread.setText(rtm.list_unread.size() + "条新消息");
            return;
        }
        // Waiting messages are appended in order. The list is then trimmed from the oldest end
        // until it holds at most MaxMsgNum.
        rtm.list_data.addAll(rtm.list_unread);
        rtm.list_unread.clear();
        while (rtm.list_data.size() > rtm.MaxMsgNum) rtm.list_data.remove(0);
        ll_unread.setVisibility(View.GONE);
        adapter_message.setData(rtm.list_data);
        if (rtm.list_data.size() > 0) rv_message.scrollToPosition(rtm.list_data.size() - 1);
    }

    protected void doTeamMessageUnread() {
        RtmUtils rtm = RtmUtils.get();
        // The same rule for the team channel: messages are held back only while the team list is
        // on screen and scrolled up.
        if (rtm.isTeamUnread && "car".equals(rtm.channel)) {
            ll_team_unread.setVisibility(rtm.list_team_unread.size() > 0 ? View.VISIBLE : View.GONE);
            tv_team_unread.setText(rtm.list_team_unread.size() + "条新消息");
            return;
        }
        rtm.list_team.addAll(rtm.list_team_unread);
        rtm.list_team_unread.clear();
        while (rtm.list_team.size() > rtm.MaxMsgNum) rtm.list_team.remove(0);
        ll_team_unread.setVisibility(View.GONE);
        adapter_team.setData(rtm.list_team);
        if (rtm.list_team.size() > 0) rv_team_msg.scrollToPosition(rtm.list_team.size() - 1);
    }

    /**
     * 召集：calls listeners to the game room's queue.
     */
    protected void sendGameRoomSummon(String room_id) {
        // The room_id parameter is used only for the tourist check; hostAction sends the field
        // room_id.
        if (TouristUtils.get().checkGoNext(this, "chat_room", room_id)) return;
        hostAction("summon", 0);
    }

    /**
     * 创建车队
     */
    protected void doCreateTeam(String room_id) {
        if (TouristUtils.get().checkGoNext(this, "chat_room", room_id)) return;
        // The create screen gets the room's tags and members arrays as JSON text.
        openActivityWithThreeExtrasAndAnim(PopupCreateTeam.class, "room_id", room_id,
                "types", JsonUtils.getJsonArray(object_room_info, "tags").toString(),
                "members", JsonUtils.getJsonArray(object_room_info, "members").toString(), R.anim.dialog_enter);
    }

    /**
     * 加入车队：the join goes through JoinRoomUtils, which reopens the game room on that car.
     */
    protected void sendCarJoin(String car_id, String invite_id) {
        // A non-empty invite_id turns the join into an "invite" join; otherwise it is a plain
        // "join_car".
        JoinRoomUtils.get().toJoinCar(this, car_id, StringUtil.isNotNull(invite_id) ? "invite" : "join_car", null);
    }

    /**
     * PK 惩罚公告：shown in the messages and sent to the room channel.
     */
    protected void sendChatPkNotice(String text) {
        JSONObject object = new JSONObject();
        object.put("type", "ann");
        object.put("announcement", text);
        // The notice goes into the user's own list as well as being sent to the channel.
        addMessage("ann", object);
        RtmUtils.get().sendChannelMessage(object.toJSONString());
    }

    private void sendChatMessage(String content) {
        // getMyMessage supplies the sender's identity, badges and car, which other clients need to
        // draw the line.
        JSONObject object = getMyMessage("chat");
        object.put("chat_content", content);
        addMessage("chat", object);
        RtmUtils.get().sendChannelMessage(object.toJSONString());
    }

    private void sendEmojiMessage(String key) {
        JSONObject object = getMyMessage("emoji");
        object.put("emoji", key);
        // Math.random() * 6 is truncated to an integer from 0 to 5 and sent along, so every client
        // draws the same frame.
        object.put("emoji_frame", (int) (Math.random() * 6));
        addMessage("emoji", object);
        RtmUtils.get().sendChannelMessage(object.toJSONString());
        // The sender sees their own emoji on their seat at once.
        showEmoji(object);
    }

    /**
     * 礼物消息：a gift given in the gift panel shows in the messages and plays, once per receiver,
     * and goes to the room channel for the others.
     */
    private void sendGiftMessage(InfoReward reward) {
        // One message per receiver: a gift to 3 users adds 3 lines, sends 3 channel messages and
        // queues 3 animations.
        for (int i = 0; i < reward.users.size(); i++) {
            JSONObject user = JsonUtils.getJsonObject(reward.users, i);
            JSONObject object = getMyMessage("gift");
            object.put("be_account_id", JsonUtils.getJsonInteger(user, "account_id"));
            object.put("be_nickname", JsonUtils.getJsonString(user, "nickname"));
            object.put("gift_id", reward.id);
            object.put("giftname", reward.title);
            object.put("thumb", reward.thumb);
            // The count is sent as a string. playGift parses it back, and 1 is used when it is not
            // a number.
            object.put("giftnum", reward.num + "");
            object.put("effect", reward.animate);
            addMessage("gift", object);
            RtmUtils.get().sendChannelMessage(object.toJSONString());
            playGift(object);
        }
    }

    private JSONObject getMyMessage(String type) {
        JSONObject object = new JSONObject();
        object.put("type", type);
        // A stored account id that is not a number is sent as 0.
        object.put("account_id", LXUtils.getInteger(LxStorageUtils.getUserInfo(this, "account_id"), 0));
        object.put("nickname", LxStorageUtils.getUserInfo(this, "nickname"));
        object.put("avatar", LxStorageUtils.getUserInfo(this, "avatar"));
        object.put("identity", identity);
        object.put("privilege", JsonUtils.getJsonArray(object_user_info, "privilege"));
        object.put("badge", JsonUtils.getJsonArray(object_user_info, "badge"));
        // Tags the message with the current car, so that team members can be told apart.
        object.put("car_id", RtmUtils.get().curr_car_id);
        return object;
    }

    private void addMessage(String type, JSONObject object) {
        RtmUtils rtm = RtmUtils.get();
        // RtmUtils turns the JSON into a list entry of the given type.
        rtm.list_data.add(rtm.getMessage(type, object));
        // The user's own message forces the list to the bottom, which also flushes anything that
        // was waiting.
        rtm.isUnread = false;
        doMessageUnread();
    }

    /**
     * 麦位表情：a seated sender's emoji plays on the seat, the host's on the host seat.
     */
    private void showEmoji(JSONObject object) {
        int account_id = JsonUtils.getJsonInteger(object, "account_id");
        String key = JsonUtils.getJsonString(object, "emoji");
        // The host is checked first, and account 0 never matches, so empty seats never take an
        // emoji.
        if (account_id != 0 && account_id == host_account_id) {
            showHostEmoji(key);
            return;
        }
        for (BeanChatRoomUser user : list_bean_sequence) {
            if (user.getAccount_id() == account_id && account_id != 0) {
                // The stored key, frame, start flag and time are what the seat grid reads to play
                // the emoji; setBeanList carries them over when the seats reload.
                user.setKey(key);
                user.setFrame(JsonUtils.getJsonInteger(object, "emoji_frame"));
                user.setStart(true);
                user.setUpdate(System.currentTimeMillis());
                // The redraw uses "refreshVol", which the subclass treats as a change of volume or
                // emoji only.
                refreshUserList(list_bean_sequence, list_sequence, "", "refreshVol");
            }
        }
    }

    private void playEntryEffect(JSONObject object) {
        // A new entry effect replaces the one playing.
        ll_effect.removeAllViews();
        // The view empties the container itself once it finishes.
        ll_effect.addView(new EntryEffectView(this, object, () -> ll_effect.removeAllViews()));
    }

    private void playGift(JSONObject object) {
        // The gift banner is queued on every gift, even when full-screen effects are off.
        LPAnimationManager.get().addAnimalMessage(new BeanAnimMessage("gift",
                JsonUtils.getJsonInteger(object, "account_id"), JsonUtils.getJsonString(object, "avatar"),
                JsonUtils.getJsonString(object, "nickname"), JsonUtils.getJsonInteger(object, "be_account_id") + "",
                JsonUtils.getJsonString(object, "be_nickname"), JsonUtils.getJsonInteger(object, "gift_id"), "",
                JsonUtils.getJsonString(object, "giftname"), JsonUtils.getJsonString(object, "thumb"),
                LXUtils.getInteger(JsonUtils.getJsonString(object, "giftnum"), 1)));
        String effect = JsonUtils.getJsonString(object, "effect");
        // The full-screen effect needs both an effect URL and the effects setting, which defaults
        // to on.
        if (StringUtil.isNotNull(effect) && SharedPreferencesUtil.getPrefBoolean(this, "chat_room_is_open_effect", true)) {
            gift_effect.setVisibility(View.VISIBLE);
            SvgaUtils.getInstance().playSvga(this, gift_effect, effect, 1, null);
        }
    }

    private void showHeart() {
        // A subclass's heartContainer takes precedence; otherwise the shared big-heart layout is
        // used.
        final LinearLayout container = heartContainer != null ? heartContainer : ll_effect_big_heart;
        container.setVisibility(View.VISIBLE);
        roomHandler.postDelayed(() -> {
            // Only the shared layout is hidden after 3 s. A subclass's container stays visible for
            // the subclass to manage.
            if (container != heartContainer) container.setVisibility(View.GONE);
        }, 3000);
    }

    /**
     * 房间信息返回
     */
    private void setRoomInfo(JSONObject data) {
        // Read before object_room_info is overwritten, because the empty map is what marks the
        // first load.
        boolean isFirst = object_room_info.size() == 0;
        object_room_info = data;
        object_base_info = JsonUtils.getJsonObject(data, "base_info");
        object_host_info = JsonUtils.getJsonObject(data, "host_info");
        object_user_info = JsonUtils.getJsonObject(data, "user_info");
        identity = JsonUtils.getJsonString(object_user_info, "identity");
        sequence_type = JsonUtils.getJsonString(object_user_info, "sequence_type");
        host_account_id = JsonUtils.getJsonInteger(object_host_info, "account_id");
        host_nickname = JsonUtils.getJsonString(object_host_info, "nickname");

        tv_room_title.setText(JsonUtils.getJsonString(object_base_info, "title"));
        // The label shows base_info uid, which is not necessarily room_id.
        tv_room_id.setText("ID:" + JsonUtils.getJsonString(object_base_info, "uid"));
        tv_room_fire.setText(JsonUtils.getJsonString(object_base_info, "hot_num"));
        boolean isOwner = "owner".equals(identity);
        ll_collect.setVisibility(isOwner ? View.GONE : View.VISIBLE);
        iv_collect.setImageResource("Y".equals(JsonUtils.getJsonString(object_base_info, "is_collect")) ? R.mipmap.ic_chat_collected : R.mipmap.ic_chat_collect);
        String announcement = JsonUtils.getJsonString(object_base_info, "announcement");
        ll_announce.setVisibility(StringUtil.isNull(announcement) ? View.GONE : View.VISIBLE);
        tv_announce_info.setText(announcement);
        LXUtils.setImage(this, JsonUtils.getJsonString(object_base_info, "background"), R.mipmap.ic_bg_chatroom, iv_background);
        // A missing is_public_screen counts as "Y".
        RtmUtils.get().room_is_public_screen = JsonUtils.getJsonString(object_base_info, "is_public_screen", "Y");

        // The host seat or the room owner counts as host for the dispatch-order buttons.
        boolean isHost = "host".equals(sequence_type) || isOwner;
        // The room's own type: the play screen also shows play rooms, opened with its default dispatch_order.
        boolean dispatch = "dispatch_order".equals(JsonUtils.getJsonString(object_base_info, "type"));
        tv_order_give.setVisibility(isHost && dispatch ? View.VISIBLE : View.GONE);
        tv_order_over.setVisibility(isHost && dispatch ? View.VISIBLE : View.GONE);
        tv_dispatch_order.setVisibility(isHost && dispatch ? View.VISIBLE : View.GONE);
        tv_dispatch_audition.setVisibility(isHost && dispatch ? View.VISIBLE : View.GONE);
        showOwnQueue(JsonUtils.getJsonObject(object_user_info, "queue_info"));
        // The mute button stays visible while RTC is recording, or while this user sits on the
        // host seat.
        im_mute_status.setVisibility(RtcUtils.getInstance().isRecording || "host".equals(sequence_type) ? View.VISIBLE : View.GONE);
        initMute();

        list_sequence.clear();
        // The array is refilled in place, so it keeps the same identity that earlier
        // refreshUserList calls received.
        list_sequence.addAll(JsonUtils.getJsonArray(data, "sequence"));
        // Must follow the refill, because the beans are built from list_sequence.
        setBeanList();
        // The room type is passed on loads only; volume and emoji redraws pass "".
        refreshUserList(list_bean_sequence, list_sequence, JsonUtils.getJsonString(object_base_info, "type"), "refresh");

        // Example: a room opened with status 1 logs into messages on its first load only, while
        // status 0 logs in again on every reload.
        if (isFirst || status == 0) {
            RtmUtils.get().initChatLogin(JsonUtils.getJsonInteger(object_user_info, "account_id") + "", room_id,
                    JsonUtils.getJsonString(object_user_info, "rtm_token"), status, rtmCallback);
        }
        // Voice starts only on the first load of a fresh entry. Other loads just update the voice
        // state through updateRoomInfo.
        if (isFirst && status == 0) {
            RtcUtils.getInstance().initAgoraRtc(this, data, rtcCallback);
        }
        RtcUtils.getInstance().updateRoomInfo(data);
        // Example: car_id "12" with RtmUtils' current car "" joins car 12 and tells the subclass;
        // a reload after that skips, once RtmUtils records car 12 as current.
        if (StringUtil.isNotNull(car_id) && !"0".equals(car_id) && !car_id.equals(RtmUtils.get().curr_car_id)) {
            RtmUtils.get().createAndJoinTeamChannel(car_id);
            onStateChanged(true);
        }
        // The subclass gets the data last, after identity, host, seats and connections are all
        // set.
        onRoomMessage(data);
    }

    private void setBeanList() {
        // Used to mark the user's own seat; a stored id that is not a number gives 0, which never
        // matches an occupied seat.
        int my_id = LXUtils.getInteger(LxStorageUtils.getUserInfo(this, "account_id"), 0);
        // The old beans are copied first, because the list is cleared before the new ones are
        // built.
        List<BeanChatRoomUser> old = new ArrayList<>(list_bean_sequence);
        list_bean_sequence.clear();
        for (int i = 0; i < list_sequence.size(); i++) {
            JSONObject item = JsonUtils.getJsonObject(list_sequence, i);
            int account_id = JsonUtils.getJsonInteger(item, "account_id");
            BeanChatRoomUser user = new BeanChatRoomUser(account_id, JsonUtils.getJsonString(item, "nickname"),
                    JsonUtils.getJsonString(item, "avatar"), JsonUtils.getJsonInteger(item, "sequence"),
                    JsonUtils.getJsonString(item, "type"), JsonUtils.getJsonString(item, "is_forbid_talk"),
                    JsonUtils.getJsonArray(item, "privilege"), JsonUtils.getJsonString(item, "seat"),
                    JsonUtils.getJsonString(item, "charm"), JsonUtils.getJsonString(item, "choose"),
                    JsonUtils.getJsonString(item, "is_mutual"), JsonUtils.getJsonString(item, "is_lock"),
                    JsonUtils.getJsonString(item, "is_choose"), JsonUtils.getJsonString(item, "countdown_end_at"),
                    0, "Y".equals(JsonUtils.getJsonString(item, "is_forbid_talk")), account_id != 0 && account_id == my_id,
                    JsonUtils.getJsonString(item, "resource_type"), JsonUtils.getJsonString(item, "hat_resource"));
            // An emoji still playing on the same user carries over the refresh.
            if (i < old.size() && old.get(i).getAccount_id() == account_id && StringUtil.isNotNull(old.get(i).getKey())) {
                // An emoji carries over only when the same account still sits at the same index
                // and a key is set.
                user.setKey(old.get(i).getKey());
                user.setFrame(old.get(i).getFrame());
                user.setStart(old.get(i).getStart());
                user.setUpdate(old.get(i).getUpdate());
            }
            list_bean_sequence.add(user);
        }
    }

    private void initMute() {
        im_mute_status.setImageResource(Constants.is_voice_mute_status ? R.mipmap.ic_chat_mic_on : R.mipmap.ic_chat_mic_off);
    }

    /**
     * 房间推送：pushes for another room are ignored. Kick, dismissal, deletion and freezing close
     * the room; seat and room changes reload it; queue counts go to onMessageData; the rest to
     * onRoomInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomEvent(JSONObject object) {
        if (object == null || isFinishing()) return;
        String operation = JsonUtils.getJsonString(object, "operation");
        // Example: room_id "305" matches a push with room_id 305. Pushes that have no room_id key
        // pass this check.
        if (object.containsKey("room_id") && !room_id.equals(JsonUtils.getJsonInteger(object, "room_id") + "")) return;
        if (LxKeys.SOCKET_CHAT_BE_KICK.equals(operation) || LxKeys.SOCKET_CHAT_BE_DISMISS.equals(operation)
                || LxKeys.SOCKET_CHAT_BE_DELETE.equals(operation) || LxKeys.SOCKET_CHAT_BE_FORZEN.equals(operation)) {
            String msg = JsonUtils.getJsonString(object, "msg");
            if (StringUtil.isNotNull(msg)) ToastUtils.toastShort(msg);
            // The voice side is told about the kick. closeRoom(false) then leaves only the message
            // channel and sends no leave request.
            RtcUtils.getInstance().kickRoom(true);
            closeRoom(false);
        } else if (LxKeys.SOCKET_CHAT_BE_LEAVE_CHAT.equals(operation)) {
            // Voice leaves the seat before the reload shows the change.
            RtcUtils.getInstance().leaveSequence();
            getRoomInfo(false);
        } else if (LxKeys.SOCKET_CHAT_PUSH_CHAT.equals(operation)) {
            // A push onto a seat switches voice to the seat, then the room reloads.
            RtcUtils.getInstance().goSequence(false);
            getRoomInfo(false);
        } else if (LxKeys.SOCKET_CHAT_REFRESH_ROOM.equals(operation) || LxKeys.SOCKET_CHAT_REFRESH_SEQUENCE.equals(operation)
                || LxKeys.SOCKET_CHAT_UPDATE_SEQUENCES.equals(operation) || LxKeys.SOCKET_CHAT_BE_SET_HOST.equals(operation)
                || LxKeys.SOCKET_CHAT_BE_CANCEL_HOST.equals(operation) || LxKeys.SOCKET_CHAT_BE_SET_MANAGER.equals(operation)
                || LxKeys.SOCKET_CHAT_BE_CANCEL_MANAGER.equals(operation) || LxKeys.SOCKET_CHAT_BE_FORBID_CHAT.equals(operation)
                || LxKeys.SOCKET_CHAT_BE_ALLOW_CHAT.equals(operation)) {
            getRoomInfo(false);
        } else if (LxKeys.SOCKET_CHAT_UPDATE_WAIT_NUM.equals(operation)) {
            // The subclass updates its queue views, and the user's own counts come from the same
            // push.
            onMessageData(object);
            showOwnQueue(object);
        } else if (LxKeys.SOCKET_CHAT_ROOM_UPDATE_HOT_NUM.equals(operation)) {
            tv_room_fire.setText(JsonUtils.getJsonString(object, "hot_num"));
        } else if (operation.startsWith("chat")) {
            onRoomInfo(object);
            doMessageUnread();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // BaseActivity sees each event first.
        super.onEvent(event);
        String type = event.getType();
        if ("onInput".equals(type)) {
            msg_input = (String) event.getObject();
        } else if ("onComplete".equals(type)) {
            msg_input = "";
            // The draft is cleared before sending, so the next PopupInput2 opens empty.
            sendChatMessage((String) event.getObject());
        } else if ("onCompleteEmojis".equals(type)) {
            sendEmojiMessage((String) event.getObject());
        } else if ("doUserInfo".equals(type)) {
            JSONObject object = (JSONObject) event.getObject();
            lookInfo(JsonUtils.getJsonString(object, "type"), JsonUtils.getJsonInteger(object, "account_id"));
        } else if ("onOpenReward".equals(type)) {
            // The single receiver is wrapped in an array because PopupRewardInfo reads a list;
            // "chat_room_one" marks a gift to one person.
            JSONArray lists = new JSONArray();
            lists.add(event.getObject());
            openActivityWithThreeExtrasAndAnim(PopupRewardInfo.class, "type", "chat_room_one", "room_id", room_id,
                    "lists", lists.toString(), R.anim.dialog_enter);
        } else if ("onRewardGifts".equals(type) || "onRewardBags".equals(type)) {
            // Gifts and bag items are announced and played the same way.
            sendGiftMessage((InfoReward) event.getObject());
        } else if ("onChatRed".equals(type)) {
            openActivityWithExtraAndAnim(PopupGiveRedPackets.class, "room_id", room_id, R.anim.dialog_enter);
        } else if (LxKeys.EVENT_MORE_FUNCTION.equals(type)) {
            onMoreFunction((String) event.getObject());
        } else if (LxKeys.EVENT_REFRESH_ROOM_INFO.equals(type) || "refresh_chat".equals(type)) {
            getRoomInfo(false);
        } else if ("close_super_airdrop".equals(type)) {
            iv_super_airdrop.setVisibility(View.GONE);
        } else if ("close_golden_egg".equals(type)) {
            iv_golden_egg.setVisibility(View.GONE);
        } else if ("onChatSetEffectOpen".equals(type) && !(Boolean) event.getObject()) {
            // Effects turned off: the one playing stops too.
            gift_effect.stopAnimation(true);
            gift_effect.setVisibility(View.GONE);
            ll_effect.removeAllViews();
        }
        // The subclass receives every event, including the ones handled above.
        onEvent2(event);
    }

    /**
     * 背景音乐：MusicUtils' play state; the song playing shows its name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicEvent(String event) {
        // Only "playNext" counts as playing. "stopMusic" clears the name; any other string keeps
        // it but hides the animation.
        boolean isPlaying = "playNext".equals(event);
        if (isPlaying || "stopMusic".equals(event)) tv_music_name.setText(isPlaying ? MusicUtils.getMusicName() : "");
        svga_bg_music.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
    }

    /**
     * 更多功能 picked in PopupMoreFunction.
     */
    private void onMoreFunction(String key) {
        switch (key) {
            case "manger":
                openActivityWithFourExtras(RoomManagerActivity.class, "room_id", room_id, "chat_type", room_type,
                        "identity", identity, "sequence", "");
                break;
            case "edit":
                // 修改房间: the editor takes the room's id and texts, and closes once saved.
                Intent edit = new Intent(this, RoomEditorActivity.class);
                edit.putExtra("bar_title", "修改房间");
                edit.putExtra("chat_type", room_type);
                edit.putExtra("id", LXUtils.getInteger(room_id, 0));
                // Each pair is the editor's extra name followed by the base_info key it is read
                // from.
                for (String[] extra : new String[][]{{"title", "title"}, {"announce", "announcement"}, {"welcome", "welcome_message"}, {"is_lock", "is_lock"}, {"password", "password"}}) {
                    edit.putExtra(extra[0], JsonUtils.getJsonString(object_base_info, extra[1]));
                }
                startActivity(edit);
                break;
            case "invite":
                openActivityWithExtra(InviteFriendsActivity.class, "room_id", room_id);
                break;
            case "statistics":
                openActivityWithExtra(RoomIncomeActivity.class, "room_id", room_id);
                break;
            case "report":
                openActivityWithTwoExtras(net.welvetec.mixin.ui.my.info.ReportActivity.class, "report_type", "report_room", "room_id", room_id);
                break;
            case "background_setting":
                openActivityWithExtraAndAnim(net.welvetec.mixin.dialog.PopupBackground.class, "type", "bg", R.anim.dialog_enter);
                break;
            case "share":
                // 分享房间: ShareUtils' "chat" share; sharing with a friend sends room_id.
                JSONObject share = new JSONObject();
                share.put("room_id", room_id);
                share.put("title", JsonUtils.getJsonString(object_base_info, "title"));
                share.put("description", JsonUtils.getJsonString(object_base_info, "announcement"));
                share.put("logo", JsonUtils.getJsonString(object_base_info, "avatar"));
                share.put("href", JsonUtils.getJsonString(object_base_info, "share_link"));
                // Passes null as the last argument of the "chat" share.
                ShareUtils.get().toShare(this, "chat", "h5", share, null);
                break;
            case "quit":
                closeRoom(true);
                break;
            case "open_public_screen":
            case "close_public_screen":
            case "open_free_chat":
            case "close_free_chat":
            case "dismiss":
                // Room-wide host actions send value 0.
                hostAction(key, 0);
                break;
            default:
                // Menu items have no seat, so the subclass receives position -1.
                onPassParams(new BeanPassParams(key, -1));
                break;
        }
    }

    private View.OnClickListener roomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps too close to the previous one are ignored for every view here.
            if (ClickUtils.isFastClick()) return;
            int id = v.getId();
            if (id == R.id.tv_quit_room) {
                closeRoom(true);
            } else if (id == R.id.tv_dismiss_room || id == R.id.ll_float_button) {
                checkFloatView(true, true);
            } else if (id == R.id.ll_unread) {
                RtmUtils.get().isUnread = false;
                doMessageUnread();
            } else if (id == R.id.ll_team_unread) {
                RtmUtils.get().isTeamUnread = false;
                doTeamMessageUnread();
            } else if (id == R.id.ll_announce) {
                openActivityWithExtraAndAnim(DialogExplain.class, "message",
                        JsonUtils.getJsonString(object_base_info, "announcement"), android.R.anim.fade_in);
            } else if (id == R.id.tv_room_fire || id == R.id.iv_ranking_avatar0 || id == R.id.iv_ranking_avatar1 || id == R.id.iv_ranking_avatar2) {
                openActivityWithFiveExtrasAndAnim(PopupRanking.class, "type", "reward", "room_id", room_id,
                        "host_id", host_account_id + "", "host_avatar", JsonUtils.getJsonString(object_host_info, "avatar"),
                        "host_name", host_nickname, R.anim.dialog_enter);
            } else if (id == R.id.rl_news) {
                // The room is minimized first so that voice keeps running while the main screen
                // opens on its chat tab.
                checkFloatView(true, true);
                Intent intent = new Intent(ChatRoomBaseActivity.this, net.welvetec.mixin.ui.start.MainActivity.class);
                intent.putExtra("type", "chat");
                startActivity(intent);
            } else if (TouristUtils.get().checkGoNext(ChatRoomBaseActivity.this, "chat_room", room_id)) {
                // Everything below acts in the room, which a tourist must log in for.
            } else if (id == R.id.rl_gift) {
                // RewardUtils builds the receivers from the host, the seats and the user's own
                // data.
                JSONArray lists = RewardUtils.get().getWheatList(room_type, object_host_info, list_sequence,
                        LxStorageUtils.getUserInfo(ChatRoomBaseActivity.this, "account_id"),
                        LxStorageUtils.getUserInfo(ChatRoomBaseActivity.this, "avatar"),
                        LxStorageUtils.getUserInfo(ChatRoomBaseActivity.this, "nickname"),
                        LXUtils.getInteger(LxStorageUtils.getUserInfo(ChatRoomBaseActivity.this, "account_id"), 0));
                openActivityWithThreeExtrasAndAnim(PopupRewardInfo.class, "type", "chat_room", "room_id", room_id,
                        "lists", lists.toString(), R.anim.dialog_enter);
            } else if (id == R.id.tv_message) {
                openActivityWithTwoExtrasAndAnim(PopupInput2.class, "msg_input", msg_input, "room_id", room_id, 0);
            } else if (id == R.id.ll_more_chat) {
                openActivityWithTwoExtrasAndAnim(PopupMoreFunction.class, "room_info", object_room_info.toJSONString(),
                        "menu_info", JsonUtils.getJsonArray(object_room_info, "menu_info").toString(), 0);
            } else if (id == R.id.im_mute_status) {
                RtcUtils.getInstance().setMute(!Constants.is_voice_mute_status);
            } else if (id == R.id.ll_collect) {
                org.json.JSONObject object = new org.json.JSONObject();
                try {
                    object.put("room_id", room_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The reply (what 14) is toasted either way; success reloads the room so that
                // iv_collect shows the new state.
                LxRequest.getInstance().request(ChatRoomBaseActivity.this, WebUrl.CHAT_ROOM_COLLECT, object, roomHandler, 14, false, "");
            } else if (id == R.id.im_bg_music || id == R.id.tv_music_name) {
                openActivity(MusicActivity.class);
            } else if (id == R.id.iv_super_airdrop) {
                openActivityWithExtraAndAnim(PopupSuperAirdrop.class, "room_id", room_id, android.R.anim.fade_in);
            } else if (id == R.id.iv_golden_egg) {
                openActivityWithExtraAndAnim(PopupSmashEggs.class, "room_id", room_id, android.R.anim.fade_in);
            } else if (id == R.id.tv_order_give) {
                openActivityWithThreeExtras(CreateDispatchActivity.class, "boss_id",
                        JsonUtils.getJsonInteger(JsonUtils.getJsonObject(list_sequence, 0), "account_id") + "",
                        "room_id", room_id, "dispatch_cate", JsonUtils.getJsonArray(object_base_info, "dispatch_cate").toString());
            } else if (id == R.id.tv_order_over) {
                openActivityWithTwoExtrasAndAnim(PopupOverOrder.class, "room_id", room_id, "reason",
                        JsonUtils.getJsonArray(object_base_info, "over_reason").toString(), android.R.anim.fade_in);
            } else if (id == R.id.tv_dispatch_order) {
                setPopRoomQueue("host_order");
            } else if (id == R.id.tv_dispatch_audition) {
                setPopRoomQueue("host_audition");
            } else if (id == R.id.tv_host) {
                setPopRoomQueue("host_enter");
            } else if (id == R.id.tv_user_join) {
                enterQueue("enter");
            } else if (id == R.id.tv_user_join_male) {
                enterQueue("male");
            } else if (id == R.id.tv_user_join_female) {
                enterQueue("female");
            } else if (id == R.id.tv_user_queue_1) {
                // Example: a dispatch_order room opens "order" and "audition", a match room "male"
                // and "female", and any other room "enter" and "female".
                setPopRoomQueue("dispatch_order".equals(room_type) ? "order" : "match".equals(room_type) ? "male" : "enter");
            } else if (id == R.id.tv_user_queue_2) {
                setPopRoomQueue("dispatch_order".equals(room_type) ? "audition" : "female");
            }
        }
    };

    /**
     * 麦位倒计时结束
     */
    @Override
    public void onRefresh(int sequence) {
        // A seat countdown ended, so the seats are reloaded.
        getRoomInfo(false);
    }

    /**
     * A seat's emoji has finished; the key is cleared so a redraw does not show it again.
     */
    @Override
    public void onEmojis(int position, String key) {
        // Positions outside the current seat list are ignored, because a reload may have shrunk
        // it.
        if (position >= 0 && position < list_bean_sequence.size()) {
            list_bean_sequence.get(position).setKey(key);
            list_bean_sequence.get(position).setStart(false);
        }
    }

    @Override
    public void onStopEmojis(int position) {
        if (position >= 0 && position < list_bean_sequence.size()) {
            list_bean_sequence.get(position).setStart(false);
        }
    }

    private AdapterMessageList.OnInterfaceListener messageListener = new AdapterMessageList.OnInterfaceListener() {
        @Override
        public void onUserInfo(String type, InfoMessage info) {
            JSONObject object = JsonUtils.parseJsonObject(info.json);
            // For a "to" line the receiver's card opens; otherwise the sender's.
            lookInfo("chat_room_one", JsonUtils.getJsonInteger(object, "to".equals(type) ? "be_account_id" : "account_id"));
        }

        @Override
        public void onCallUser(int account_id, String nickname) {
            // The mention is appended to the shared draft, so the input opens with any earlier
            // text followed by "@name ".
            msg_input = msg_input + "@" + nickname + " ";
            openActivityWithTwoExtrasAndAnim(PopupInput2.class, "msg_input", msg_input, "room_id", room_id, 0);
        }

        @Override
        public void onRedPackets(InfoMessage info) {
            // 拆红包: once grabbed, the message shows the packet opened.
            JSONObject object = JsonUtils.parseJsonObject(info.json);
            PopupOpenRedPackets popup = new PopupOpenRedPackets(ChatRoomBaseActivity.this, JsonUtils.getJsonString(object, "id"), false, message -> {
                // The stored JSON is rewritten, so the opened state survives later redraws of the
                // list.
                object.put("status", "opened");
                info.json = object.toJSONString();
                adapter_message.notifyDataSetChanged();
            });
            razerdp.util.Container.getInstance().show(ChatRoomBaseActivity.this.getClass().getSimpleName(), popup);
        }

        @Override
        public void onCollect(InfoMessage info) {
            // Reuses the favourite button's path, including the fast-click check and the tourist
            // gate.
            roomClickListener.onClick(ll_collect);
        }

        @Override
        public void onUserInfo(int account_id) {
            lookInfo("chat_room_one", account_id);
        }

        @Override
        public void onCopyInfo(InfoMessage info) {
            ToastUtils.toastShort("已复制");
        }

        @Override
        public void onJoinCar(InfoMessage info) {
            // An empty invite_id makes this a plain "join_car".
            sendCarJoin(JsonUtils.getJsonString(JsonUtils.parseJsonObject(info.json), "car_id"), "");
        }
    };

    private AdapterMsgTeamList.OnInterfaceListener teamListener = new AdapterMsgTeamList.OnInterfaceListener() {
        @Override
        public void onTeamUserInfo(InfoMessage message) {
            lookInfo("chat_room_one", JsonUtils.getJsonInteger(JsonUtils.parseJsonObject(message.json), "account_id"));
        }

        @Override
        public void onTeamUserInfo(int accountID) {
            lookInfo("chat_room_one", accountID);
        }

        @Override
        public void onTeamCallUser(int accountID, String nickname) {
            // The team list shares the same draft and mention path as the room list.
            messageListener.onCallUser(accountID, nickname);
        }

        @Override
        public void onTeamCopyInfo(InfoMessage message) {
            ToastUtils.toastShort("已复制");
        }
    };

    /**
     * Banner taps: a room banner switches rooms, the tarot banner opens its page.
     */
    private JumpListener jumpListener = new JumpListener() {
        @Override
        public void goTaLuoPai(JSONObject object) {
            LXUtils.goH5(ChatRoomBaseActivity.this, JsonUtils.getJsonString(object, "title"),
                    JsonUtils.getJsonString(object, "value"), -1);
        }

        @Override
        public void jumpChatRoom(String room_id) {
            // A banner for the room already open does nothing.
            if (ChatRoomBaseActivity.this.room_id.equals(room_id)) return;
            JoinRoomUtils.get().toJoinRoom(ChatRoomBaseActivity.this, "normal", "banner", room_id, new JSONObject(), null);
        }
    };

    /**
     * Messages of the room channel arrive off the main thread; the list is updated on it.
     */
    private RtmUtils.Callback rtmCallback = new RtmUtils.Callback() {
        @Override
        public void onSendOver() {
        }

        @Override
        public void onJoinRoom(int status) {
        }

        @Override
        public void onTeamJoinRoom(int status) {
            // Status 0 means the team channel was joined, and any other status is reported as not
            // joined.
            runOnUiThread(() -> onStateChanged(status == 0));
        }

        @Override
        public void onMessageReceived(BeanMessage message) {
            runOnUiThread(() -> {
                // A message that arrives while the screen is closing is dropped instead of drawn.
                if (isFinishing()) return;
                JSONObject object = JsonUtils.parseJsonObject(message.getMessage());
                String type = JsonUtils.getJsonString(object, "type");
                if ("emoji".equals(type)) {
                    showEmoji(object);
                } else if ("gift".equals(type)) {
                    playGift(object);
                } else if ("welcome".equals(type) && StringUtil.isNotNull(JsonUtils.getJsonString(object, "effect"))
                        && SharedPreferencesUtil.getPrefBoolean(ChatRoomBaseActivity.this, "chat_room_is_open_effect", true)) {
                    playEntryEffect(object);
                } else if ("mutual".equals(type)) {
                    showHeart();
                }
                // Every message type, including the ones with effects, flushes the list
                // afterwards.
                doMessageUnread();
            });
        }

        @Override
        public void onTeamMessageReceived(BeanMessage message) {
            runOnUiThread(() -> {
                if (!isFinishing()) doTeamMessageUnread();
            });
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void toastShort(String msg) {
            // The toast is shown on the UI thread because the callback can arrive off it.
            runOnUiThread(() -> ToastUtils.toastShort(msg));
        }
    };

    private RtcUtils.Callback rtcCallback = new RtcUtils.Callback() {
        @Override
        public boolean checkSelfPermission() {
            if (ContextCompat.checkSelfPermission(ChatRoomBaseActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            // Request code 1 brings the answer to onRequestPermissionsResult. Returning false
            // tells RTC to wait for it.
            ActivityCompat.requestPermissions(ChatRoomBaseActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return false;
        }

        /**
         * isHost with index -1 resets every seat to silent; otherwise seat index gets vol.
         */
        @Override
        public void setVol(boolean isHost, int finalIndex, int vol) {
            if (isHost) {
                // A host report clears every seat's volume instead of setting one.
                for (BeanChatRoomUser user : list_bean_sequence) user.setAudioVolum(0);
            } else if (finalIndex >= 0 && finalIndex < list_bean_sequence.size()) {
                list_bean_sequence.get(finalIndex).setAudioVolum(vol);
            }
        }

        @Override
        public void showHostVol(boolean isShow) {
            showHostVolume(isShow);
        }

        @Override
        public void refreshVol() {
            // Volume changes redraw with "refreshVol", which leaves the seat list itself
            // unchanged.
            if (!isFinishing()) refreshUserList(list_bean_sequence, list_sequence, "", "refreshVol");
        }

        @Override
        public void initMute() {
            // Qualified with the outer class so that it calls the activity's icon update, not this
            // callback again.
            if (!isFinishing()) ChatRoomBaseActivity.this.initMute();
        }

        @Override
        public void onInitFinish() {
        }
    };

    private void handler(Message msg) {
        JSONObject object = (JSONObject) msg.obj;
        if (object == null) return;
        // A reply without a status reads as -1, which counts as a failure.
        int result = JsonUtils.getJsonInteger(object, "status", -1);
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS_ELEVEN://房间信息
                if (result == 0) {
                    setRoomInfo(JsonUtils.getJsonObject(object, "data"));
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWELVE://贡献榜前三
                if (result == 0) {
                    JSONArray list = JsonUtils.getJsonArray(JsonUtils.getJsonObject(object, "data"), "list");
                    ImageView[] avatars = {iv_ranking_avatar0, iv_ranking_avatar1, iv_ranking_avatar2};
                    for (int i = 0; i < avatars.length; i++) {
                        // Example: a list of 2 shows the first two avatars and hides the third.
                        if (i < list.size()) {
                            avatars[i].setVisibility(View.VISIBLE);
                            LXUtils.setImageCircle(this, LXUtils.convertUrl(JsonUtils.getJsonString(JsonUtils.getJsonObject(list, i), "avatar"), 24, true),
                                    R.mipmap.ic_register_avatar_male_s, avatars[i]);
                        } else {
                            avatars[i].setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_NINETEEN://礼物列表
                if (result == 0) {
                    JsonUtils.get().getGiftInfo(JsonUtils.getJsonObject(object, "data"), (gift, noble, supply, bag, wealth, spinner, show_first_charge, supply_explain) -> {
                        RewardUtils rewards = RewardUtils.get();
                        // Each RewardUtils list is cleared and refilled instead of replaced, so
                        // references already held elsewhere see the new gifts.
                        rewards.gift_lists.clear();
                        rewards.gift_lists.addAll(gift);
                        rewards.noble_lists.clear();
                        rewards.noble_lists.addAll(noble);
                        rewards.supply_lists.clear();
                        rewards.supply_lists.addAll(supply);
                        rewards.bags_lists.clear();
                        rewards.bags_lists.addAll(bag);
                        rewards.lists.clear();
                        rewards.lists.addAll(spinner);
                        rewards.wealth = wealth;
                        rewards.show_first_charge = show_first_charge;
                        rewards.explain = supply_explain;
                    });
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FOURTEEN://收藏
                if (result == 0) {
                    getRoomInfo(false);
                }
                // The collect result is toasted whether it succeeded or failed.
                ToastUtils.toastShort(object.getString("message"));
                break;
            case Constants.WHAT_LOAD_SUCCESS_SEVENTEEN://自己上麦
                if (result == 0) {
                    // The user's own join moves voice to the seat before the reload.
                    RtcUtils.getInstance().goSequence(false);
                    getRoomInfo(false);
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_EIGHTEEN://下麦
                if (result == 0) getRoomInfo(false);
                ToastUtils.toastShort(object.getString("message"));
                break;
            case Constants.WHAT_LOAD_SUCCESS_THIRTEEN://排队
            case Constants.WHAT_LOAD_SUCCESS_FIFTEEN://主持操作
            case Constants.WHAT_LOAD_SUCCESS_SIXTEEN://麦位操作
                // The server message is toasted first, and only success triggers the reload.
                ToastUtils.toastShort(object.getString("message"));
                if (result == 0) getRoomInfo(false);
                break;
        }
    }

    /**
     * Static, holding the room weakly, so a reply after the room is gone is dropped.
     */
    private static class UIHndler extends Handler {
        /**
         * A weak reference, so a pending reply does not keep a closed room alive.
         */
        WeakReference<ChatRoomBaseActivity> activityRef;

        public UIHndler(ChatRoomBaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChatRoomBaseActivity activity = activityRef.get();
            // Messages without a JSONObject payload are ignored, as are all messages once the room
            // has been collected.
            if (activity != null && msg.obj instanceof JSONObject) {
                activity.handler(msg);
            }
        }
    }

    /**
     * 横幅跳转：what a banner tap in the room asks of the room.
     */
    public interface JumpListener {
        /**
         * Called with the banner's JSON; goTaLuoPai's implementation here opens its "value" as an
         * H5 page titled by "title".
         */
        void goTaLuoPai(JSONObject object);

        void jumpChatRoom(String room_id);
    }
}
