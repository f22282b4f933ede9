/*
 * Runs a voice chat room that switches between a "match" layout and a red-versus-blue "pk" layout,
 * both chosen by chat_room_type. Room state comes in three ways: intent extras read by
 * jumpInterface, full room snapshots given to handleOtherMessage, and live events routed by their
 * operation string in handleJsonMessage. Host actions and seat taps send requests whose replies
 * come back through UIHndler into handler(Message). The cached JSON info objects, the eight-seat
 * lists split four and four across the pk grids, and several guard flags tie these paths together.
 * The adapters must be built by initRecyclerView before refreshSequence fills their lists.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterChatRoomRv;
import net.dalralor.dianjing.bean.BeanChatRoomUser;
import net.dalralor.dianjing.bean.BeanPassParams;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogBigTurntable;
import net.dalralor.dianjing.dialog.DialogPunishResult;
import net.dalralor.dianjing.dialog.PopupCap;
import net.dalralor.dianjing.dialog.PopupChiefLover;
import net.dalralor.dianjing.dialog.PopupCountDown;
import net.dalralor.dianjing.dialog.PopupGuide;
import net.dalralor.dianjing.dialog.PopupRoomOperation;
import net.dalralor.dianjing.gift.PkEndView;
import net.dalralor.dianjing.gift.PkStartView;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.DateUtil;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.RtmUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.SvgaUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;
import net.dalralor.dianjing.utils.WeaponPlayView;
import net.dalralor.dianjing.widget.LXGridView;
import net.dalralor.dianjing.widget.MarqueeTextView;
import net.dalralor.dianjing.widget.PkProgressView;
import net.dalralor.dianjing.widget.RoundProgressBar;

import org.json.JSONException;

import razerdp.util.Container;

/**
 * Subclass of ChatRoomBaseActivity that fills its abstract hooks (refreshSequence,
 * handleOtherMessage, handleJsonMessage and others) for the match and pk room types. Many fields
 * it uses, such as sequence_type, identity and tv_channel, are inherited.
 */
public class ChatRoomMatchActivity extends ChatRoomBaseActivity {
    /**
     * Adapter for the full seat grid in the match layout. It is built over list_bean_sequence, so
     * that list is refilled in place rather than replaced.
     */
    private AdapterChatRoomRv adapter;
    /**
     * Adapters for the left and right pk grids. Each shows its own four-seat slice of the seat
     * list.
     */
    private AdapterChatRoomRv adapter_pk_left;
    private AdapterChatRoomRv adapter_pk_right;
    /**
     * Makes initPlayHostView look up the host views only on the first room snapshot.
     */
    private boolean is_first_in = true;
    /**
     * Static weak reference to the most recent instance, set in jumpInterface. Popups use it as
     * their owner, and finishActivity uses it, without the static field keeping a finished
     * activity alive.
     */
    public static WeakReference<ChatRoomMatchActivity> weak;
    /**
     * Main-looper handler that receives request replies and runs the countdown and auto-hide
     * runnables. onDestroy removes the runnables it posted.
     */
    public Handler handler = new UIHndler(this, Looper.getMainLooper());
    /**
     * "match" shows ll_match; any other value shows ll_pk. It is overwritten from the intent in
     * onCreate, by the snapshot's base_info type, and by the sub_type_change event.
     */
    private String chat_room_type = "match";
    private PopupRoomOperation popupRoomOperation;
    /**
     * Host pk actions offered in the operations popup. An empty or null list hides the operations
     * button and shows the rules button.
     */
    private JSONArray list_operation_privilege;
    /**
     * Room id from the intent, kept as a string. Live pk events carry a numeric room_id and are
     * dropped unless its string form matches this value.
     */
    private String input_room_id = "";
    private String from_type = "";
    private String effect_url = "";
    private String is_invisible = "";
    /**
     * JSON seat entries at the same indices as list_bean_sequence. itemClick indexes it directly,
     * so the right grid has to add 4 to its positions.
     */
    private JSONArray list_sequence = new JSONArray();
    private List<BeanChatRoomUser> list_bean_sequence = new ArrayList<>();
    /**
     * Slices of list_bean_sequence: the left list holds entries 0 to 3 and the right list holds
     * entries 4 to 7.
     */
    private List<BeanChatRoomUser> list_bean_sequence_pk_left = new ArrayList<>();
    private List<BeanChatRoomUser> list_bean_sequence_pk_right = new ArrayList<>();

    //定制匹配时间 单位分钟
    private int matchMinute = 5;
    /**
     * Latest room snapshot pieces cached from handleOtherMessage. Click handlers and setLoveInfo
     * read them later.
     */
    private JSONObject object_base_info;
    private JSONObject object_host_info = new JSONObject();
    private JSONObject object_match_info;
    private JSONObject object_user_info = new JSONObject();
    private JSONObject object_pk_info = new JSONObject();
    private JSONObject object_guide_info;
    private JSONObject object_pk_score_info;
    /**
     * Seat entry from the last tap. The seat-privilege reply reads its is_lock and account_id, so
     * it must be set before that reply arrives.
     */
    private JSONObject object_sequence_cur;
    /**
     * Start time that the choose-phase countdown measures against.
     */
    private String choose_at;

    /**
     * End time for the pk game countdown. Empty means no countdown is running.
     */
    private String countdown_end_at_game = "";
    @BindView(R.id.tv_time_game)
    TextView tv_time_game;
    //默认左75 右50
    private int aimProgressLeft = 75;
    private int aimProgressRight = 50;

    private int lastProgressLeft = 0;
    private int lastProgressRight = 0;
    private int curProgressLeft = 0;
    private int curProgressRight = 0;
    @BindView(R.id.pk_progress)
    PkProgressView pk_progress;
    @BindView(R.id.roundProgressBarLeft)
    RoundProgressBar roundProgressBarLeft;
    @BindView(R.id.roundProgressBarRight)
    RoundProgressBar roundProgressBarRight;
    private boolean is_load_left = false;
    private boolean is_load_right = false;

    private int delayTime = 5;
    //左
    private String svga_url_left = "";
    //右
    private String svga_url_right = "";
    @BindView(R.id.svga_weapon_big_left)
    SVGAImageView svga_weapon_big_left;
    @BindView(R.id.svga_weapon_big_right)
    SVGAImageView svga_weapon_big_right;
    @BindView(R.id.svga_love_seat)
    SVGAImageView svga_love_seat;
    @BindView(R.id.im_head_love)
    ImageView im_head_love;
    @BindView(R.id.tv_love_nickname)
    TextView tv_love_nickname;
    @BindView(R.id.tv_host_queue_red)
    TextView tv_host_queue_red;
    @BindView(R.id.tv_host_queue_blue)
    TextView tv_host_queue_blue;
    @BindView(R.id.gridView_sequence)
    LXGridView gridView_sequence;
    @BindView(R.id.gridView_sequence_pk_left)
    LXGridView gridView_sequence_pk_left;
    @BindView(R.id.gridView_sequence_pk_right)
    LXGridView gridView_sequence_pk_right;
    @BindView(R.id.ll_pk)
    LinearLayout ll_pk;
    @BindView(R.id.ll_match)
    LinearLayout ll_match;
    @BindView(R.id.tv_host_queue_1)
    TextView tv_host_queue_1;
    @BindView(R.id.tv_host_queue_2)
    TextView tv_host_queue_2;
    @BindView(R.id.tv_lv_left)
    TextView tv_lv_left;
    @BindView(R.id.tv_lv_right)
    TextView tv_lv_right;
    @BindView(R.id.tv_pk_left)
    TextView tv_pk_left;
    @BindView(R.id.tv_pk_right)
    TextView tv_pk_right;
    @BindView(R.id.tv_punishment)
    MarqueeTextView tv_punishment;
    @BindView(R.id.im_weapon_small_left)
    ImageView im_weapon_small_left;
    @BindView(R.id.im_weapon_small_right)
    ImageView im_weapon_small_right;
    //显示pk动画
    @BindView(R.id.ll_pk_view)
    LinearLayout ll_pk_view;
    /**
     * Lets only one pk start or end animation occupy ll_pk_view at a time. A request made while
     * one is playing is dropped, not queued.
     */
    private boolean isPkGameAnimEnd = true;

    private boolean is_match = true;
    @BindView(R.id.ll_pk_turntable)
    LinearLayout ll_pk_turntable;
    /**
     * Non-null while the punishment turntable is attached to ll_pk_turntable. openBigTurntable
     * builds one only when it is null, and onLuckEnd or changePk clears it.
     */
    private DialogBigTurntable turntable = null;
    /**
     * Punishment result dialog. Non-null while it is open, so only one is shown.
     */
    private DialogPunishResult result = null;
    /**
     * Love-seat animation resource and explanation from love_info. PopupChiefLover shows them.
     */
    private String seat_resource = "";
    private String explain = "";
    //规则
    @BindView(R.id.im_how_to_pk)
    ImageView im_how_to_pk;

    //pk操作
    @BindView(R.id.im_pk_operations)
    ImageView im_pk_operations;

    @BindView(R.id.tv_match_ready)
    TextView tv_match_ready;
    @BindView(R.id.ll_match_choose)
    LinearLayout ll_match_choose;
    @BindView(R.id.tv_match_announce)
    TextView tv_match_announce;

    //团队匹配时间
    @BindView(R.id.tv_match_choose)
    TextView tv_match_choose;

    @BindView(R.id.tv_match_choose_time)
    TextView tv_match_choose_time;

    @BindView(R.id.ll_dialog_weapon_left)
    LinearLayout ll_dialog_weapon_left;

    @BindView(R.id.ll_dialog_weapon_right)
    LinearLayout ll_dialog_weapon_right;

    @BindView(R.id.tv_weapon_left_level)
    TextView tv_weapon_left_level;

    @BindView(R.id.tv_weapon_left_info)
    TextView tv_weapon_left_info;

    @BindView(R.id.tv_weapon_right_level)
    TextView tv_weapon_right_level;

    @BindView(R.id.tv_weapon_right_info)
    TextView tv_weapon_right_info;

    @BindView(R.id.weapon_play_view)
    WeaponPlayView weapon_play_view;

    @BindView(R.id.ll_match_progress)
    LinearLayout ll_match_progress;

    //是否展示所有排麦人数
    private boolean is_show_all_wait_num = false;

    //pk倒计时可选时间
    private JSONArray list_pk_countdown = new JSONArray();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_room_match;
    }

    /**
     * True until both big weapon animations have played once. setPkScore plays both sides the
     * first time, then only a side whose type is change_weapon.
     */
    private boolean is_first_play_weapon = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        is_first_play_weapon = true;
        effectSequenceLayout = findViewById(R.id.ll_effect_sequence);
        // If reading the extra throws, the field keeps its "match" default. A missing extra is
        // then normalised by checkStringNull.
        try {
            chat_room_type = getIntent().getStringExtra("chat_type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        chat_room_type = StringUtil.checkStringNull(chat_room_type);
        changePk();
        jumpInterface();
        list_pk_countdown = LxStorageUtils.getPkCountdownTime(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getRankRoomRequest();
    }

    @Override
    protected void onDestroy() {
        // Pending runnables would otherwise keep firing and touching views of a destroyed
        // activity.
        super.onDestroy();
        handler.removeCallbacks(chooseCountdownRunnable);
        handler.removeCallbacks(gameCountdownRunnable);
        handler.removeCallbacks(hideLeftWeaponRunnable);
        handler.removeCallbacks(hideRightWeaponRunnable);
    }

    @OnClick({R.id.ll_chief_lover,R.id.im_weapon_small_left, R.id.im_weapon_small_right, R.id.im_how_to_pk, R.id.im_pk_operations,
            R.id.tv_host_queue_red, R.id.tv_host_queue_blue, R.id.ll_dialog_weapon_left, R.id.ll_dialog_weapon_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_chief_lover://首领之爱
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (weak == null || weak.get() == null) {
                    return;
                }
                PopupChiefLover popupChiefLover = new PopupChiefLover(weak.get(), seat_resource, explain);
                Container.getInstance().show(weak.get().getClass().getSimpleName(), popupChiefLover);
                break;
            case R.id.im_weapon_small_left:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Toggles the left weapon detail panel. Opening fills it from the "blue" entry of
                // object_pk_score_info, because blue is shown on the left.
                if (ll_dialog_weapon_left.getVisibility() == View.GONE) {
                    JSONObject obj_blue_flag = JsonUtils.getJsonObject(object_pk_score_info, "blue");
                    JSONObject info_blue = JsonUtils.getJsonObject(obj_blue_flag, "weapon_info");
                    String level_desc_blue = JsonUtils.getJsonString(info_blue, "level_desc");
                    String next_level_desc_blue = JsonUtils.getJsonString(info_blue, "next_level_desc");
                    ll_dialog_weapon_left.setVisibility(View.VISIBLE);
                    tv_weapon_left_level.setText(level_desc_blue);
                    tv_weapon_left_info.setText(next_level_desc_blue);
                    // Removing before posting keeps a single pending hide, so reopening the panel
                    // restarts its 10000 ms auto-hide timer.
                    handler.removeCallbacks(hideLeftWeaponRunnable);
                    handler.postDelayed(hideLeftWeaponRunnable,10000);
                } else {
                    ll_dialog_weapon_left.setVisibility(View.GONE);
                }
                break;
            case R.id.im_weapon_small_right:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (ll_dialog_weapon_right.getVisibility() == View.GONE) {
                    JSONObject obj_red_flag = JsonUtils.getJsonObject(object_pk_score_info, "red");
                    JSONObject info_red = JsonUtils.getJsonObject(obj_red_flag, "weapon_info");
                    String level_desc_red = JsonUtils.getJsonString(info_red, "level_desc");
                    String next_level_desc_red = JsonUtils.getJsonString(info_red, "next_level_desc");
                    ll_dialog_weapon_right.setVisibility(View.VISIBLE);
                    tv_weapon_right_level.setText(level_desc_red);
                    tv_weapon_right_info.setText(next_level_desc_red);
                    handler.removeCallbacks(hideRightWeaponRunnable);
                    handler.postDelayed(hideRightWeaponRunnable,10000);
                } else {
                    ll_dialog_weapon_right.setVisibility(View.GONE);
                }
                break;
            case R.id.im_pk_operations:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (weak == null || weak.get() == null) {
                    return;
                }
                // With no host privileges there is nothing to offer, so the tap does nothing.
                if (list_operation_privilege == null || list_operation_privilege.size() == 0) {
                    return;
                }
                Logs.e("list_operation_privilege = " + list_operation_privilege);
                // Picking an action dismisses the popup first, then runs it through pkOperation,
                // which applies the double-send guard.
                popupRoomOperation = new PopupRoomOperation(weak.get(), list_operation_privilege, new PopupRoomOperation.OnPopDismissListener() {
                    @Override
                    public void onSelect(String action) {
                        popupRoomOperation.dismiss();
                        pkOperation(action);
                    }
                });
                Container.getInstance().show(weak.get().getClass().getSimpleName(), popupRoomOperation);
                break;
            case R.id.im_how_to_pk:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Shows a toast and stops when guide_info or its url is missing. Otherwise the url
                // opens in PopupGuide.
                String url = JsonUtils.getJsonString(object_guide_info, "url");
                if (object_guide_info == null || StringUtil.isNull(url)) {
                    ToastUtils.toastShort("暂无玩法介绍");
                    return;
                }
                if (weak == null || weak.get() == null) {
                    return;
                }
                PopupGuide popupGuide = new PopupGuide(weak.get(), url);
                Container.getInstance().show(weak.get().getClass().getSimpleName(), popupGuide);
                break;
            case R.id.tv_host_queue_blue:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // checkGoNext returning true means the tourist check took over, so the queue
                // action is skipped.
                if (TouristUtils.get().checkGoNext(this, "chat_room", input_room_id)) {
                    return;
                }
                // While counts are shown, a host or owner gets the host variant of the queue popup
                // and others get the plain side popup. While the join label is shown, the tap
                // enters the blue queue directly.
                if (is_show_all_wait_num) {
                    if ("host".equals(sequence_type) || "owner".equals(identity)) {
                        setPopRoomQueue("host_blue");
                    } else {
                        setPopRoomQueue("blue");
                    }
                } else {
                    enterQueue("blue");
                }
                break;
            case R.id.tv_host_queue_red:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (TouristUtils.get().checkGoNext(this, "chat_room", input_room_id)) {
                    return;
                }
                // Same flow as the blue label, for the red side.
                if (is_show_all_wait_num) {
                    if ("host".equals(sequence_type) || "owner".equals(identity)) {
                        setPopRoomQueue("host_red");
                    } else {
                        setPopRoomQueue("red");
                    }
                } else {
                    enterQueue("red");
                }
                break;
            case R.id.ll_dialog_weapon_left:
                ll_dialog_weapon_left.setVisibility(View.GONE);
                break;
            case R.id.ll_dialog_weapon_right:
                ll_dialog_weapon_right.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Auto-hide targets posted when a weapon detail panel opens. They are also removed in
     * onDestroy.
     */
    Runnable hideLeftWeaponRunnable = new Runnable() {
        @Override
        public void run() {
            ll_dialog_weapon_left.setVisibility(View.GONE);
        }
    };
    Runnable hideRightWeaponRunnable = new Runnable() {
        @Override
        public void run() {
            ll_dialog_weapon_right.setVisibility(View.GONE);
        }
    };

    /**
     * For "match" it also detaches any open turntable and dismisses the punishment result, since
     * both belong to pk. Any other type value shows the pk layout.
     */
    private void changePk() {
        if ("match".equals(chat_room_type)) {
            ll_match.setVisibility(View.VISIBLE);
            ll_pk.setVisibility(View.GONE);
            if (turntable != null) {
                // Resets the spin guard so a later turntable can be started again.
                onLuckSatart = false;
                ll_pk_turntable.removeAllViews();
                ll_pk_turntable.setVisibility(View.GONE);
                turntable = null;
            }
            if (result != null) {
                result.dismiss();
                result = null;
            }
        } else {
            ll_match.setVisibility(View.GONE);
            ll_pk.setVisibility(View.VISIBLE);
        }
        // Every popup here is shown under this class's simple name, so switching type closes all
        // of them.
        Container.getInstance().removePopupAll(this.getClass().getSimpleName());
    }

    /**
     * 红蓝双方携带的利器详情
     */
    private void showBigWeapon(String param) {
        if ("both".equals(param)) {
            is_first_play_weapon = false;
        }
        //显示大动画 显示小图标
        if (StringUtil.isNotNull(svga_url_left) && ("both".equals(param) || "left".equals(param))) {
            im_weapon_small_left.setVisibility(View.GONE);
            SvgaUtils.getInstance().playSvga(this, svga_weapon_big_left, svga_url_left, 1, new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    im_weapon_small_left.setVisibility(View.VISIBLE);
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int i, double v) {

                }
            });
        }
        if (StringUtil.isNotNull(svga_url_right) && ("both".equals(param) || "right".equals(param))) {
            im_weapon_small_right.setVisibility(View.GONE);
            SvgaUtils.getInstance().playSvga(this, svga_weapon_big_right, svga_url_right, 1, new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {
                    im_weapon_small_right.setVisibility(View.VISIBLE);
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int i, double v) {

                }
            });
        }
    }

    private void setRoundProgress(String from) {
        // Values other than "left" or "right" change nothing.
        if ("left".equals(from)) {
            roundProgressBarLeft.setProgress(aimProgressLeft);
        } else if ("right".equals(from)) {
            roundProgressBarRight.setProgress(aimProgressRight);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        jumpInterface();
        getRoomInfo(false);
        getRankRoomRequest();
    }

    private void jumpInterface() {
        // Rebinds the static reference to this instance each time, so the latest intent's instance
        // is the one finishActivity closes.
        weak = new WeakReference<>(this);
        input_room_id = LXUtils.getIntentString(getIntent(), "room_id");
        from_type = LXUtils.getIntentString(getIntent(), "from_type");
        // With status 0 the invisible flag and entry effect come from the intent. Any other status
        // keeps their earlier values, which start as empty strings.
        int status = getIntent().getIntExtra("status", 0);
        if (status == 0) {
            is_invisible = LXUtils.getIntentString(getIntent(), "is_invisible");
            effect_url = LXUtils.getIntentString(getIntent(), "effect");
        }
        RtmUtils.get().channel = "all";
        tv_channel.setVisibility(View.GONE);
        // initView needs the room type, and the adapters must exist before initData can lead to
        // refreshSequence.
        initView(chat_room_type, status);
        initRecyclerView();
        initData(input_room_id, "", from_type, is_invisible, effect_url);
    }


    @Override
    void refreshSequence(List<BeanChatRoomUser> list_bean, JSONArray list_sequence, String chat_room_type, String refresh_type) {
        this.list_bean_sequence.clear();
        this.list_bean_sequence.addAll(list_bean);
        this.list_sequence.clear();
        this.list_sequence.addAll(list_sequence);

        list_bean_sequence_pk_left.clear();
        for (int i = 0; i < 4; i++) {
            list_bean_sequence_pk_left.add(list_bean.get(i));
        }
        list_bean_sequence_pk_right.clear();
        for (int i = 4; i < 8; i++) {
            list_bean_sequence_pk_right.add(list_bean.get(i));
        }
        // An empty type argument keeps the current room type.
        if (StringUtil.isNotNull(chat_room_type)) {
            this.chat_room_type = chat_room_type;
        }
        // "refreshVol" refreshes with false and skips the weapon view. Any other refresh_type
        // refreshes with true and reloads the weapon view from the seats.
        if ("refreshVol".equals(refresh_type)) {
            this.adapter.refresh(false);
            this.adapter_pk_left.refresh(false);
            this.adapter_pk_right.refresh(false);
        } else {
            this.adapter.refresh(true);
            this.adapter_pk_left.refresh(true);
            this.adapter_pk_right.refresh(true);
            weapon_play_view.setWeapon(list_sequence);
        }
    }

    private void initRecyclerView() {
        // All three adapters share this activity as listener and differ only in list and mode
        // string.
        adapter = new AdapterChatRoomRv(list_bean_sequence, this, "match");
        adapter.setInterfaceListener(this);
        gridView_sequence.setAdapter(adapter);
        adapter.setClickListener(new AdapterChatRoomRv.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                itemClick(pos);
            }
        });

        adapter_pk_left = new AdapterChatRoomRv(list_bean_sequence_pk_left, this, "pk_left");
        adapter_pk_left.setInterfaceListener(this);
        gridView_sequence_pk_left.setAdapter(adapter_pk_left);
        adapter_pk_left.setClickListener(new AdapterChatRoomRv.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The left grid holds entries 0 to 3, so its position already matches
                // list_sequence.
                itemClick(pos);
            }
        });

        adapter_pk_right = new AdapterChatRoomRv(list_bean_sequence_pk_right, this, "pk_right");
        adapter_pk_right.setInterfaceListener(this);
        gridView_sequence_pk_right.setAdapter(adapter_pk_right);
        adapter_pk_right.setClickListener(new AdapterChatRoomRv.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The right grid holds entries 4 to 7, so position 0 there is entry 4. For
                // example, a tap at 2 maps to 6.
                itemClick(pos + 4);
            }
        });
    }

    private void itemClick(int pos) {
        // Kept in a field because the privilege reply arrives later on the handler and reads it.
        object_sequence_cur = list_sequence.getJSONObject(pos);
        int account_id = JsonUtils.getJsonInteger(object_sequence_cur, "account_id");
        // An empty seat (account_id 0) runs the tourist check first. A taken seat goes straight to
        // the privilege request.
        if (account_id == 0) {
            if (TouristUtils.get().checkGoNext(this, "chat_room", input_room_id)) {
                return;
            }
        }
        int sequence = JsonUtils.getJsonInteger(object_sequence_cur, "sequence");
        // Asks for this seat's privileges with request code 3. The reply is handled in the 2116
        // case of handler(Message).
        getSequencePrivileges(handler, 3, sequence);
    }

    @Override
    protected void handleSpecialMessage(JSONObject dataObject) {
        int first_all_wait_num = dataObject.getInteger("first_all_wait_num");
        int second_all_wait_num = dataObject.getInteger("second_all_wait_num");
        if ("match".equals(chat_room_type)) {
            tv_host_queue_1.setText("男神：" + first_all_wait_num);
            tv_host_queue_2.setText("女神：" + second_all_wait_num);
            tv_user_queue_1.setText(dataObject.getInteger("first_wait_num") + "");
            tv_user_queue_2.setText(dataObject.getInteger("second_wait_num") + "");
        } else if ("pk".equals(chat_room_type)) {
            //显示加入的样式，或者排麦人数
            if (first_all_wait_num == 0 && second_all_wait_num == 0) {
                if ("host".equals(sequence_type) || "owner".equals(identity)) {
                    tv_host_queue_blue.setText(first_all_wait_num + "");
                    tv_host_queue_red.setText(second_all_wait_num + "");
                    is_show_all_wait_num = true;
                } else {
                    tv_host_queue_blue.setText("加入");
                    tv_host_queue_red.setText("加入");
                    is_show_all_wait_num = false;
                }
            } else {
                tv_host_queue_blue.setText(first_all_wait_num + "");
                tv_host_queue_red.setText(second_all_wait_num + "");
            }
        }
    }

    @Override
    void handleOtherMessage(JSONObject dataObject) {
        object_base_info = JsonUtils.getJsonObject(dataObject, "base_info");
        chat_room_type = JsonUtils.getJsonString(object_base_info, "type");

        object_host_info = JsonUtils.getJsonObject(dataObject, "host_info");
        object_user_info = JsonUtils.getJsonObject(dataObject, "user_info");
        object_pk_info = JsonUtils.getJsonObject(dataObject, "pk_info");
        //pk队伍比分 红蓝
        object_pk_score_info = JsonUtils.getJsonObject(dataObject, "pk_score_info");
        object_guide_info = JsonUtils.getJsonObject(dataObject, "guide_info");
        //默认有操作台不示规则
        list_operation_privilege = JsonUtils.getJsonArray(object_pk_info, "host_privilege");
        if (list_operation_privilege == null || list_operation_privilege.size() == 0) {
            im_how_to_pk.setVisibility(View.VISIBLE);
            im_pk_operations.setVisibility(View.GONE);
        } else {
            im_how_to_pk.setVisibility(View.GONE);
            im_pk_operations.setVisibility(View.VISIBLE);
        }

        //显示倒计时 和pk游戏时间倒计时
        doGameCountdown(object_pk_info);

        // Binds the host views on the first snapshot only.
        initPlayHostView();

        ll_match_progress.setVisibility(View.VISIBLE);
        if (dataObject.containsKey("match_info")) {
            object_match_info = dataObject.getJSONObject("match_info");
            String match_status = object_match_info.getString("match_status");
            adapter.setMatch_status(match_status);
            // All three phase labels are reset to gray first, so only the current phase ends up
            // highlighted. An unknown match_status leaves all three gray.
            tv_match_ready.setBackgroundResource(R.drawable.ic_bg_match_gray);
            ll_match_choose.setBackgroundResource(R.drawable.ic_bg_match_gray);
            tv_match_announce.setBackgroundResource(R.drawable.ic_bg_match_gray);
            tv_match_ready.setTextColor(getResources().getColor(R.color.color1));
            tv_match_choose.setTextColor(getResources().getColor(R.color.color1));
            tv_match_announce.setTextColor(getResources().getColor(R.color.color1));
            //图片
            if ("ready".equals(match_status)) {
                //准备
                tv_match_ready.setBackgroundResource(R.drawable.ic_bg_match_white);
                tv_match_ready.setTextColor(getResources().getColor(R.color.color_red));
                // Outside the choose phase, the timer is stopped and its text reset to the full
                // 05:00, matching matchMinute of 5.
                tv_match_choose_time.setText("05:00");
                handler.removeCallbacks(chooseCountdownRunnable);
                tv_match_choose_time.setVisibility(View.GONE);

            } else if ("choose".equals(match_status)) {
                //选择
                ll_match_choose.setBackgroundResource(R.drawable.ic_bg_match_white);
                tv_match_choose.setTextColor(getResources().getColor(R.color.color_red));
                //显示时间选择
                tv_match_choose_time.setVisibility(View.VISIBLE);
                choose_at = object_match_info.getString("choose_at");
                // Any running choose countdown is stopped first so two ticks never run at once.
                // The first tick comes after 1000 ms, and only when choose_at is set.
                handler.removeCallbacks(chooseCountdownRunnable);
                if (StringUtil.isNotNull(choose_at)) {
                    handler.postDelayed(chooseCountdownRunnable, 1000);
                }
            } else if ("announce".equals(match_status)) {
                //公示
                tv_match_choose_time.setText("05:00");
                handler.removeCallbacks(chooseCountdownRunnable);
                tv_match_choose_time.setVisibility(View.GONE);

                tv_match_announce.setBackgroundResource(R.drawable.ic_bg_match_white);
                tv_match_announce.setTextColor(getResources().getColor(R.color.color_red));
            }
        }
        // Runs after chat_room_type was read from base_info, so the layout follows the snapshot's
        // type.
        changePk();
        //处理惩罚描述
        String punish_desc = JsonUtils.getJsonString(object_pk_info, ("punish__desc"));
        tv_punishment.setText(punish_desc);
        JSONObject object_love = JsonUtils.getJsonObject(object_pk_info, "love_info");
        setLoveInfo(object_love);
        setPkScore();
        initSVGA();
        //排麦中的人数 替代麦序
        JSONObject object_queue = object_user_info.getJSONObject("queue_info");
        is_show_all_wait_num = "Y".equals(object_queue.getString("show_all_wait_num"));
        if ("match".equals(chat_room_type)) {
            if (is_show_all_wait_num) {
                tv_host_queue_1.setVisibility(View.VISIBLE);
                tv_host_queue_2.setVisibility(View.VISIBLE);
                tv_host_queue_1.setText("男神：" + object_queue.getInteger("first_all_wait_num"));
                tv_host_queue_2.setText("女神：" + object_queue.getInteger("second_all_wait_num"));
            } else {
                tv_host_queue_1.setVisibility(View.GONE);
                tv_host_queue_2.setVisibility(View.GONE);
            }
        } else if ("pk".equals(chat_room_type)) {
            //显示加入的样式，或者排麦人数
            if (is_show_all_wait_num) {
                tv_host_queue_blue.setText(object_queue.getInteger("first_all_wait_num") + "");
                tv_host_queue_red.setText(object_queue.getInteger("second_all_wait_num") + "");
            } else {
                tv_host_queue_blue.setText("加入");
                tv_host_queue_red.setText("加入");
            }
        }
    }

    /**
     * A null argument falls back to the love_info cached in object_pk_info. A live love_info event
     * passes its own object instead.
     */
    private void setLoveInfo(JSONObject object_love) {
        if (object_love == null) {
            object_love = JsonUtils.getJsonObject(object_pk_info, "love_info");
        }
        seat_resource = JsonUtils.getJsonString(object_love, "seat_resource");
        explain = JsonUtils.getJsonString(object_love, "explain");
        String avatar = JsonUtils.getJsonString(object_love, "avatar");
        String nickname = JsonUtils.getJsonString(object_love, "nickname");
        tv_love_nickname.setText(nickname);
        LXUtils.setRainbow(this, tv_love_nickname, R.color.white, JsonUtils.get().getPrivilege(object_love));
        // With no avatar URL, the default love avatar drawable is shown.
        if (StringUtil.isNotNull(avatar)) {
            LXUtils.setImageCircle(this, avatar, R.mipmap.ic_love_avatar, im_head_love);
        } else {
            LXUtils.setImageCircle(this, Integer.valueOf(R.mipmap.ic_love_avatar), im_head_love);
        }
        //播放动画
        SvgaUtils.getInstance().playSvga(this, svga_love_seat, seat_resource, 0, null);
    }

    /**
     * The left side reads the "blue" entry and the right side reads "red". The variables named
     * obj_red and info_red therefore hold blue data and feed the left views, and the reverse holds
     * for the right.
     */
    private void setPkScore() {
        //左蓝右红
        //权重 更新进程条左右
        JSONObject obj_red = JsonUtils.getJsonObject(object_pk_score_info, "blue");
        //左侧武器
        JSONObject info_red = JsonUtils.getJsonObject(obj_red, "weapon_info");
        String thumb_red = JsonUtils.getJsonString(info_red, "thumb");
        if (StringUtil.isNotNull(thumb_red)) {
            im_weapon_small_left.setVisibility(View.VISIBLE);
            LXUtils.setImageLocal(this, thumb_red, im_weapon_small_left);
        } else {
            im_weapon_small_left.setVisibility(View.GONE);
        }
        // For example, a level of 3 shows "Lv3" and a process of 40 sets the left ring's target to
        // 40.
        tv_lv_left.setText("Lv" + JsonUtils.getJsonInteger(info_red, "level"));
        aimProgressLeft = JsonUtils.getJsonInteger(info_red, "process");
        setRoundProgress("left");
        JSONObject obj_blue = JsonUtils.getJsonObject(object_pk_score_info, "red");
        //右侧武器
        JSONObject info_blue = JsonUtils.getJsonObject(obj_blue, "weapon_info");
        String thumb_blue = JsonUtils.getJsonString(info_blue, "thumb");
        if (StringUtil.isNotNull(thumb_blue)) {
            im_weapon_small_right.setVisibility(View.VISIBLE);
            LXUtils.setImageLocal(this, thumb_blue, im_weapon_small_right);
        } else {
            im_weapon_small_right.setVisibility(View.GONE);
        }
        tv_lv_right.setText("Lv" + JsonUtils.getJsonInteger(info_blue, "level"));
        aimProgressRight = JsonUtils.getJsonInteger(info_blue, "process");
        setRoundProgress("right");
        // For example, blue 30 and red 10 show "30" on the left and "10" on the right, and
        // pk_progress receives (30, 10).
        int blueScore = JsonUtils.getJsonInteger(obj_red, "score");
        int redScore = JsonUtils.getJsonInteger(obj_blue, "score");
        tv_pk_left.setText(blueScore + "");
        tv_pk_right.setText(redScore + "");
        pk_progress.setProgress(this, blueScore, redScore);
        //获取左右动画
        svga_url_left = JsonUtils.getJsonString(info_red, "resource");
        svga_url_right = JsonUtils.getJsonString(info_blue, "resource");
        //首次
        if (is_first_play_weapon) {
            showBigWeapon("both");
        }
        //判断谁 变武器
        if ("change_weapon".equals(JsonUtils.getJsonString(obj_red, "type"))) {
            showBigWeapon("left");
        }
        if ("change_weapon".equals(JsonUtils.getJsonString(obj_blue, "type"))) {
            showBigWeapon("right");
        }
    }

    /**
     * Looks up the views behind the inherited host fields. The second group is for the pk-side
     * host slot.
     */
    private void initPlayHostView() {
        if (is_first_in) {
            svgaEffect = findViewById(R.id.svga_voice);
            bannerImage = findViewById(R.id.im_head);
            hostBadgeView = findViewById(R.id.im_seat);
            imageView = findViewById(R.id.iv_emojis);
            emojiLayout = findViewById(R.id.ll_emojis);
            contentView = findViewById(R.id.v_emojis_mask);
            emojiPlaceholder = findViewById(R.id.bottom);
            hostNameText = findViewById(R.id.tv_host_name);

            //右侧位置信息
            hostVolAnimationAlt = findViewById(R.id.svga_voice_pk);
            hostAvatarExtra = findViewById(R.id.im_head_pk);
            micStatusIconB = findViewById(R.id.im_seat_pk);
            pkEmojiImage = findViewById(R.id.iv_emojis_pk);
            pkEmojiLayout = findViewById(R.id.ll_emojis_pk);
            hostStatusContainer = findViewById(R.id.v_emojis_mask_pk);
            hostTitleContainer = findViewById(R.id.bottom_pk);
            hostNameExtra = findViewById(R.id.tv_host_name_pk);

            is_first_in = false;
        }
    }

    @Override
    void handleJsonMessage(JSONObject dataObject) {
        String operation = dataObject.getString("operation");
        if (operation.equals("chat--match-sub_type_change")) {
            //改变房间类型
            chat_room_type = JsonUtils.getJsonString(dataObject, "room_type");
            changePk();
        } else if (operation.equals("chat--pk-team_score_info")) {
            //权重 更新进程条左右
            int room_id = JsonUtils.getJsonInteger(dataObject, "room_id");
            if (!input_room_id.equals(String.valueOf(room_id))) {
                return;
            }
            // The whole event object stands in for pk_score_info, so it must carry the same "blue"
            // and "red" entries setPkScore reads.
            object_pk_score_info = dataObject;
            setPkScore();
        } else if (operation.equals("chat--pk-love_info")) {
            //首领之爱更替
            int room_id = JsonUtils.getJsonInteger(dataObject, "room_id");
            if (!input_room_id.equals(String.valueOf(room_id))) {
                return;
            }
            setLoveInfo(dataObject);
        } else if (operation.equals("chat--pk-sub_mvp_popup")) {
            PopupCap popupCap = new PopupCap(this, dataObject);
            popupCap.show();
            //pk操作倒计时
        } else if (operation.equals("chat--pk-operation_countdown")) {
            int room_id = JsonUtils.getJsonInteger(dataObject, "room_id");
            if (!input_room_id.equals(String.valueOf(room_id))) {
                return;
            }
            doGameCountdown(dataObject);
            //游戏开始
            //显示全屏的动画
        } else if (operation.equals("chat--pk-game_start_team")) {
            //游戏开始
            int room_id = JsonUtils.getJsonInteger(dataObject, "room_id");
            if (!input_room_id.equals(String.valueOf(room_id))) {
                return;
            }
            // Plays the start animation, then restarts the game countdown from the same event.
            doPkStart("start", dataObject);
            doGameCountdown(dataObject);
            //游戏结束 房间id 该房间红方胜负情况
        } else if (operation.equals("chat--pk-game_end_team")) {
            int room_id = JsonUtils.getJsonInteger(dataObject, "room_id");
            if (!input_room_id.equals(String.valueOf(room_id))) {
                return;
            }
            // The game timer is stopped and shows 00:00 before any end animation plays, and weapon
            // playback stops.
            countdown_end_at_game = JsonUtils.getJsonString(dataObject, "countdown_at");
            handler.removeCallbacks(gameCountdownRunnable);
            tv_time_game.setText("00:00");
            weapon_play_view.stopPlay();
            //显示结束页面
            String type = JsonUtils.getJsonString(dataObject, "win");
            if ("red".equals(type)) {
                //红队获胜 红方胜利动画先显示
                doPkEnd("red_win", dataObject, new Callback() {
                    @Override
                    public void onFinished() {
                        doPkEnd("blue_fail", dataObject, new Callback() {
                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                });
            } else if ("blue".equals(type)) {
                //蓝队获胜 蓝方胜利动画先显示
                doPkEnd("blue_win", dataObject, new Callback() {
                    @Override
                    public void onFinished() {
                        doPkEnd("red_fail", dataObject, new Callback() {
                            @Override
                            public void onFinished() {

                            }
                        });
                    }
                });
            } else {
                // Any other win value is passed to doPkStart as its animation type.
                doPkStart(type, dataObject);
            }
            //派发转盘
        } else if (operation.equals("chat--pk-first_announce")) {
            int room_id = JsonUtils.getJsonInteger(dataObject, "room_id");
            if (!input_room_id.equals(String.valueOf(room_id))) {
                return;
            }
            openBigTurntable();
            //惩罚转盘结果
        } else if (operation.equals("chat--pk-second_announce")) {
            int room_id = JsonUtils.getJsonInteger(dataObject, "room_id");
            if (!input_room_id.equals(String.valueOf(room_id))) {
                return;
            }
            int position = JsonUtils.getJsonInteger(dataObject, "position");
            String worth = JsonUtils.getJsonString(dataObject, "punish");
            String desc = JsonUtils.getJsonString(dataObject, "punish__desc");
            // Spins to the given position with the punishment text and a final argument of 5, but
            // only if a turntable is open. Without one, the result is ignored.
            if (turntable != null) {
                turntable.startAnim(position, worth, desc, 5);
            }
            //pk操作权限
        } else if (operation.equals("chat--pk-operation_privilege")) {
            int room_id = JsonUtils.getJsonInteger(dataObject, "room_id");
            if (!input_room_id.equals(String.valueOf(room_id))) {
                return;
            }
            // Only the cached list changes here. The visibility of the operations and rules
            // buttons is set by handleOtherMessage.
            list_operation_privilege = JsonUtils.getJsonArray(dataObject, "host_privilege");
        }
    }

    /**
     * 时间操作
     *
     * @param dataObject
     */
    private void doGameCountdown(JSONObject dataObject) {
        countdown_end_at_game = JsonUtils.getJsonString(dataObject, "countdown_at");
        String turntable = JsonUtils.getJsonString(dataObject, "turntable");
        if (StringUtil.isNotNull(countdown_end_at_game)) {
            handler.removeCallbacks(gameCountdownRunnable);
            // A delay of 0 runs the first tick on the next loop pass, so the text updates at once.
            // Removing first keeps a single tick chain.
            handler.postDelayed(gameCountdownRunnable, 0);
        } else {
            handler.removeCallbacks(gameCountdownRunnable);
            tv_time_game.setText("00:00");
        }
        if ("Y".equals(turntable)) {
            openBigTurntable();
        }
    }

    private void doPkStart(String type, JSONObject dataObject) {
        // Dropped if another start or end animation is showing. weak must already be set, which
        // jumpInterface does in onCreate.
        if (isPkGameAnimEnd) {
            isPkGameAnimEnd = false;
            ll_pk_view.removeAllViews();
            PkStartView pkStartView = new PkStartView(weak.get(), type, dataObject, new PkStartView.Callback() {
                @Override
                public void onFinished() {
                    // Reopening the gate and clearing the container let the next animation run.
                    isPkGameAnimEnd = true;
                    ll_pk_view.removeAllViews();
                    ll_pk_view.setVisibility(View.GONE);
                }
            });
            ll_pk_view.addView(pkStartView);
            ll_pk_view.setVisibility(View.VISIBLE);
            ll_pk_view.invalidate();
        }
    }

    /**
     * Same gate as doPkStart, plus an optional callback run after the gate reopens and the view is
     * cleared.
     */
    private void doPkEnd(String type, JSONObject dataObject, Callback callback) {
        if (isPkGameAnimEnd) {
            isPkGameAnimEnd = false;
            ll_pk_view.removeAllViews();
            PkEndView pkStartView = new PkEndView(weak.get(), type, dataObject, new PkEndView.Callback() {
                @Override
                public void onFinished() {
                    isPkGameAnimEnd = true;
                    ll_pk_view.removeAllViews();
                    ll_pk_view.setVisibility(View.GONE);
                    if (callback != null) {
                        callback.onFinished();
                    }
                }
            });
            ll_pk_view.addView(pkStartView);
            ll_pk_view.setVisibility(View.VISIBLE);
            ll_pk_view.invalidate();
        }
    }

    /**
     * Attaches the punishment turntable once; further calls while it is open do nothing.
     */
    public void openBigTurntable() {
        if (turntable == null) {
            ll_pk_turntable.removeAllViews();
            turntable = new DialogBigTurntable(weak.get());
            turntable.setInterfaceListener(new DialogBigTurntable.OnInterfaceListener() {
                @Override
                public void onLuckSatart() {
                    // Only a host or owner can spin. For anyone else the tap is ignored.
                    if ("host".equals(sequence_type) || "owner".equals(identity)) {
                    } else {
                        return;
                    }
                    Logs.e("点击 onLuckSatart = " + onLuckSatart);
                    // onLuckSatart blocks a second spin request until onLuckEnd clears it.
                    if (onLuckSatart) {
                        return;
                    }
                    onLuckSatart = true;
                    doPkOperation("second", 0);
                }

                @Override
                public void onLuckEnd(String result_status, String desc) {
                    // Clears the spin guard and detaches the turntable, so the next first_announce
                    // builds a new one. It then shows the punishment text, sends it as a chat
                    // notice and opens the result dialog.
                    onLuckSatart = false;
                    Logs.e("点击 onLuckEnd = " + onLuckSatart);
                    ll_pk_turntable.removeAllViews();
                    ll_pk_turntable.setVisibility(View.GONE);
                    turntable = null;
                    tv_punishment.setText(desc);
                    sendChatPkNotice(desc);
                    openPunishResult(result_status);
                }
            });
            ll_pk_turntable.addView(turntable);
            ll_pk_turntable.setVisibility(View.VISIBLE);
            ll_pk_turntable.invalidate();
        }
    }

    public void openPunishResult(String result_status) {
        // Only one result dialog at a time. onClose clears the field so a later result can open.
        if (result == null) {
            result = new DialogPunishResult(this, result_status);
            result.setInterfaceListener(new DialogPunishResult.OnInterfaceListener() {
                @Override
                public void onClose() {
                    result = null;
                }
            });
            result.show();
        }
    }

    public void doRequest() {
        // Sends the room id to CHAT_HOST_OPERATION with request code 1.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("room_id", input_room_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.CHAT_HOST_OPERATION, params, handler, 1, false, "");
    }

    //防止重复点击
    private boolean doPkOperation = false;

    /**
     * 主持人操作pk
     */
    public void doPkOperation(String action, int time) {
        doPkOperation = true;
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("room_id", input_room_id);
            if ("second".equals(action)) {
                params.put("action", "pk_announce_punish");
                params.put("announce", 1);
            } else {
                params.put("action", action);
            }
            if ("pk_countdown".equals(action)) {
                params.put("time", time);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.e("点击 params = " + params);
        LxRequest.getInstance().request(this, WebUrl.CHAT_PK_OPERATION, params, handler, 2, false, "");
    }

    private PopupCountDown popupCountdown;
    private boolean onLuckSatart = false;

    /**
     * 操作pk逻辑
     *
     * @param action
     */
    private void pkOperation(String action) {
        if ("pk_countdown".equals(action)) {
            if (popupCountdown == null) {
                popupCountdown = new PopupCountDown(weak.get(), list_pk_countdown, new PopupCountDown.OnPopDismissListener() {
                    @Override
                    public void onSelect(JSONObject dataObject) {
                        // Both callbacks clear the field, so the picker can be opened again after
                        // a pick or a close.
                        popupCountdown = null;
                        Logs.e("doPkOperation = " + doPkOperation);
                        if (doPkOperation) {
                            return;
                        }
                        int time = JsonUtils.getJsonInteger(dataObject, "time");
                        doPkOperation(action, time);
                    }

                    @Override
                    public void onClose() {
                        popupCountdown = null;
                    }
                });
                Container.getInstance().show(weak.get().getClass().getSimpleName(), popupCountdown);
            }
        } else {
            if (doPkOperation) {
                return;
            }
            doPkOperation(action, 0);
        }
    }

    /**
     * Static nested handler with no implicit outer reference. Through the weak reference, queued
     * messages do not keep a destroyed activity alive, and messages that arrive after it is
     * collected are dropped.
     */
    private static class UIHndler extends Handler {

        WeakReference<ChatRoomMatchActivity> activityRef;

        public UIHndler(ChatRoomMatchActivity act, Looper looper) {
            super(looper);
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ChatRoomMatchActivity act = activityRef.get();
            if (act != null) {
                act.handler(msg);
            }
        }
    }

    /**
     * 处理消息
     *
     * @param msg
     */
    private void handler(Message msg) {
        switch (msg.what) {
            /**
             * 主持人操作
             */
            case 2114: {
                JSONObject jsonObject = (JSONObject) msg.obj;
                int status = jsonObject.getInteger("status");
                // Both branches show the same server message, whatever the status.
                if (status == 0) {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;
            }
            case 2115: {
                JSONObject jsonObject = (JSONObject) msg.obj;
                // Cleared before the toast, so a failed operation can also be retried.
                doPkOperation = false;
                ToastUtils.toastBottomShort(jsonObject.getString("message"));
                break;
            }
            /**
             * 点击麦位请求操作权限
             */
            case 2116: {
                JSONObject jsonObject = (JSONObject) msg.obj;
                int status = jsonObject.getInteger("status");
                if (status == 0) {
                    JSONObject object_item = JsonUtils.getJsonObject(jsonObject, "data");
                    int sequence = JsonUtils.getJsonInteger(object_item, "sequence");
                    // This local list shadows the field of the same name and only covers the
                    // tapped seat.
                    JSONArray list_operation_privilege = JsonUtils.getJsonArray(object_item, "privilege");
                    // No privileges on a locked seat shows a lock toast. No privileges on an
                    // unlocked seat does nothing.
                    if (list_operation_privilege.size() == 0 && "Y".equals(object_sequence_cur.getString("is_lock"))) {
                        ToastUtils.toastShort("该麦位已锁定");
                        return;
                    } else {
                        if (list_operation_privilege == null || list_operation_privilege.size() == 0) {
                            return;
                        }
                        // A list with exactly one privilege runs that action directly. For
                        // example, ["choose"] calls choose(sequence). A longer list falls through
                        // to the popup.
                        if (list_operation_privilege.contains("order") && list_operation_privilege.size() == 1) {
                            enterQueue("order");
                        } else if (list_operation_privilege.contains("audition") && list_operation_privilege.size() == 1) {
                            enterQueue("audition");
                        } else if (list_operation_privilege.contains("enter") && list_operation_privilege.size() == 1) {
                            enterQueue("enter");
                        } else if (list_operation_privilege.contains("join_male") && list_operation_privilege.size() == 1) {
                            enterQueue("male");
                        } else if (list_operation_privilege.contains("join_female") && list_operation_privilege.size() == 1) {
                            enterQueue("female");
                        } else if (list_operation_privilege.contains("choose") && list_operation_privilege.size() == 1) {
                            choose(sequence);
                        } else if (list_operation_privilege.contains("cancel_choose") && list_operation_privilege.size() == 1) {
                            cancelChoose(sequence);
                        } else if (list_operation_privilege.contains("announce") && list_operation_privilege.size() == 1) {
                            // Announce is throttled to once per 1 * 1000 ms interval.
                            if (ClickUtils.isInterval(1 * 1000)) {
                                return;
                            }
                            announce(sequence);
                        } else if (list_operation_privilege.contains("view") && list_operation_privilege.size() == 1) {
                            //查看信息
                            int account_id = object_sequence_cur.getInteger("account_id");
                            lookInfo("sequence", account_id);
                        } else {
                            //pop
                            if (weak == null || weak.get() == null) {
                                return;
                            }
                            PopupRoomOperation popupRoomOperation = new PopupRoomOperation(weak.get(), list_operation_privilege, new PopupRoomOperation.OnPopDismissListener() {
                                @Override
                                public void onSelect(String action) {
                                    int account_id = object_sequence_cur.getInteger("account_id");
                                    // Seat numbers from the server are turned into list indices.
                                    // For example, sequence 3 becomes index 2.
                                    sequenceOperationDetail(account_id, action, sequence - 1);
                                }
                            });
                            Container.getInstance().show(weak.get().getClass().getSimpleName(), popupRoomOperation);
                        }
                    }
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;
            }
        }
    }

    /**
     * Static hook that closes the most recent room through closeRoom(false), if that instance is
     * still alive.
     */
    public static void finishActivity() {
        if (weak != null && weak.get() != null) {
            weak.get().closeRoom(false);
        }
    }

    @Override
    void handlePassParams(BeanPassParams beanPassParams) {

    }

    /**
     * Completion hook that doPkEnd uses to chain the winner and loser animations.
     */
    public interface Callback {
        void onFinished();
    }

    /**
     * Each tick recomputes the remaining time from choose_at and matchMinute * 60, which is 300
     * seconds, so the display does not drift. It reschedules every second until the text reaches
     * "00:00".
     */
    Runnable chooseCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            String str_process = DateUtil.updateBydaoJiShiSecond(choose_at, matchMinute * 60);
            tv_match_choose_time.setText(str_process);
            if ("00:00".equals(str_process)) {
                handler.removeCallbacks(this);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Each tick recomputes from countdown_end_at_game with no added offset and reschedules every
     * second until "00:00". The text turns red while getTimeBySecond is at or below 10 * 1000, and
     * white otherwise.
     */
    Runnable gameCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            String str_process = DateUtil.updateBydaoJiShiSecond(countdown_end_at_game, 0L);
            if ("00:00".equals(str_process)) {
                handler.removeCallbacks(this);
                tv_time_game.setTextColor(getResources().getColor(R.color.white));
            } else {
                handler.postDelayed(this, 1000);
                Logs.e("mm_ss = " + DateUtil.getTimeBySecond(countdown_end_at_game, 0.0));
                if (DateUtil.getTimeBySecond(countdown_end_at_game, 0.0) <= 10 * 1000) {
                    tv_time_game.setTextColor(getResources().getColor(R.color.color_red));
                } else {
                    tv_time_game.setTextColor(getResources().getColor(R.color.white));
                }
            }
            // Set after the color choice, so the final 00:00 is also written.
            tv_time_game.setText(str_process);
        }
    };

    @Override
    void updateState(boolean is_start_inner_voice) {

    }
}
