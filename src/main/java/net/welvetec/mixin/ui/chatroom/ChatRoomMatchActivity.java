/*
 * Runs a voice chat room screen that switches between a free matching layout and a two-team PK
 * layout, chosen by chat_room_type. The base activity pushes data in through four overrides:
 * onRoomMessage for the full room snapshot, onMessageData for queue counts, onRoomInfo for live
 * operation messages, and refreshUserList for the seat list. Network requests pass the main-looper
 * handler, and their replies come back through UIHndler into handler(Message). The same handler
 * also drives the countdown and auto-hide runnables, which onDestroy cancels. Shared JSON fields
 * such as object_pk_score_info and object_pk_info hold the latest server state, and several
 * methods read them again later.
 */
package net.welvetec.mixin.ui.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterChatRoomRv;
import net.welvetec.mixin.bean.BeanChatRoomUser;
import net.welvetec.mixin.bean.BeanPassParams;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogBigTurntable;
import net.welvetec.mixin.dialog.DialogPunishResult;
import net.welvetec.mixin.dialog.PopupCap;
import net.welvetec.mixin.dialog.PopupChiefLover;
import net.welvetec.mixin.dialog.PopupCountDown;
import net.welvetec.mixin.dialog.PopupGuide;
import net.welvetec.mixin.dialog.PopupRoomOperation;
import net.welvetec.mixin.gift.PkEndView;
import net.welvetec.mixin.gift.PkStartView;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.RtmUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.SvgaUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.utils.WeaponPlayView;
import net.welvetec.mixin.widget.LXGridView;
import net.welvetec.mixin.widget.MarqueeTextView;
import net.welvetec.mixin.widget.PkProgressView;
import net.welvetec.mixin.widget.RoundProgressBar;

import org.json.JSONException;

import razerdp.util.Container;

/**
 * Its layout comes from getRoomType. Both the match grid and the two PK grids stay inflated, and
 * changePk only toggles their visibility.
 */
public class ChatRoomMatchActivity extends ChatRoomBaseActivity {

    @BindView(R.id.ll_match_progress)
    RelativeLayout ll_match_progress;
    @BindView(R.id.ll_match)
    LinearLayout ll_match;
    @BindView(R.id.ll_pk)
    LinearLayout ll_pk;
    @BindView(R.id.gridView_sequence)
    LXGridView gridView_sequence;
    @BindView(R.id.gridView_sequence_pk_left)
    LXGridView gridView_sequence_pk_left;
    @BindView(R.id.gridView_sequence_pk_right)
    LXGridView gridView_sequence_pk_right;

    @BindView(R.id.iv_match_status)
    ImageView iv_match_status;
    @BindView(R.id.ll_match_choose)
    LinearLayout ll_match_choose;
    @BindView(R.id.tv_match_ready)
    TextView tv_match_ready;
    @BindView(R.id.tv_match_choose)
    TextView tv_match_choose;
    @BindView(R.id.tv_match_choose_time)
    TextView tv_match_choose_time;
    @BindView(R.id.tv_match_announce)
    TextView tv_match_announce;

    @BindView(R.id.tv_host_queue_red)
    TextView tv_host_queue_red;
    @BindView(R.id.tv_host_queue_blue)
    TextView tv_host_queue_blue;
    @BindView(R.id.svga_weapon_big_left)SVGAImageView svga_weapon_big_left;
    @BindView(R.id.svga_weapon_big_right)SVGAImageView svga_weapon_big_right;
    @BindView(R.id.tv_time_game)
    TextView tv_time_game;
    @BindView(R.id.pk_progress)
    PkProgressView pk_progress;

    @BindView(R.id.im_head_love)
    ImageView im_head_love;
    @BindView(R.id.svga_love_seat)
    SVGAImageView svga_love_seat;
    @BindView(R.id.tv_love_nickname)
    TextView tv_love_nickname;

    @BindView(R.id.ll_dialog_weapon_left)
    LinearLayout ll_dialog_weapon_left;
    @BindView(R.id.tv_weapon_left_level)
    TextView tv_weapon_left_level;
    @BindView(R.id.tv_weapon_left_info)
    TextView tv_weapon_left_info;
    @BindView(R.id.ll_dialog_weapon_right)
    LinearLayout ll_dialog_weapon_right;
    @BindView(R.id.tv_weapon_right_level)
    TextView tv_weapon_right_level;
    @BindView(R.id.tv_weapon_right_info)
    TextView tv_weapon_right_info;

    @BindView(R.id.tv_lv_left)
    TextView tv_lv_left;
    @BindView(R.id.tv_lv_right)
    TextView tv_lv_right;
    @BindView(R.id.tv_pk_left)
    TextView tv_pk_left;
    @BindView(R.id.tv_pk_right)
    TextView tv_pk_right;
    @BindView(R.id.roundProgressBarLeft)
    RoundProgressBar roundProgressBarLeft;
    @BindView(R.id.roundProgressBarRight)
    RoundProgressBar roundProgressBarRight;
    @BindView(R.id.im_weapon_small_left)
    ImageView im_weapon_small_left;
    @BindView(R.id.im_weapon_small_right)
    ImageView im_weapon_small_right;

    @BindView(R.id.tv_host_queue_1)
    TextView tv_host_queue_1;
    @BindView(R.id.tv_host_queue_2)
    TextView tv_host_queue_2;

    @BindView(R.id.im_how_to_pk)
    ImageView im_how_to_pk;
    @BindView(R.id.im_pk_operations)
    ImageView im_pk_operations;
    @BindView(R.id.tv_punishment)
    MarqueeTextView tv_punishment;

    @BindView(R.id.ll_pk_turntable)
    LinearLayout ll_pk_turntable;
    @BindView(R.id.ll_pk_view)
    LinearLayout ll_pk_view;
    @BindView(R.id.weapon_play_view)
    WeaponPlayView weapon_play_view;

    /**
     * "match" shows the match layout and any other value shows the PK layout. The value is
     * overwritten from the intent, from base_info in a room snapshot, from a sub_type_change
     * message and from refreshUserList.
     */
    private String chat_room_type = "match";
    private AdapterChatRoomRv adapter;
    private AdapterChatRoomRv adapter_pk_left;
    private AdapterChatRoomRv adapter_pk_right;

    /**
     * Makes initPlayHostView look up the host seat views only on the first room snapshot.
     */
    private boolean is_first_in = true;

    private JSONObject object_base_info;
    private JSONObject object_host_info = new JSONObject();
    private JSONObject object_user_info = new JSONObject();
    private JSONObject object_pk_info = new JSONObject();
    /**
     * Holds a "blue" object that drives every left-side widget and a "red" object that drives
     * every right-side widget. A team_score_info push replaces the whole object, so each push must
     * carry both teams.
     */
    private JSONObject object_pk_score_info;
    private JSONObject object_guide_info;
    /**
     * Seat JSON for the last tapped seat. It is read again when the privilege reply arrives and
     * when a popup option is chosen, so a newer tap in between changes which seat those later
     * steps act on.
     */
    private JSONObject object_sequence_cur;

    private String input_room_id = "";
    private String from_type = "";
    private String effect_url = "";
    private String is_invisible = "";

    /**
     * Raw seat JSON in the same order as list_bean_sequence. itemClick indexes it by absolute seat
     * position, so the right PK grid has to add 4 to its positions.
     */
    private JSONArray list_sequence = new JSONArray();
    private List<BeanChatRoomUser> list_bean_sequence = new ArrayList<>();
    private List<BeanChatRoomUser> list_bean_sequence_pk_left = new ArrayList<>();
    private List<BeanChatRoomUser> list_bean_sequence_pk_right = new ArrayList<>();

    /**
     * Length of the public-choose phase in minutes. DateUtil receives choose_at plus matchMinute *
     * 60, which is 300 seconds.
     */
    private int matchMinute = 5;
    private String choose_at;
    private JSONObject object_match_info;

    /**
     * End timestamp string for the PK game countdown. An empty value stops the timer and shows
     * "00:00".
     */
    private String countdown_end_at_game = "";

    /**
     * These starting values are replaced by each team's "process" value as soon as setPkScore
     * runs.
     */
    private int aimProgressLeft = 75;
    private int aimProgressRight = 50;
    private int lastProgressLeft = 0;
    private int lastProgressRight = 0;
    private int curProgressLeft = 0;
    private int curProgressRight = 0;
    private boolean is_load_left = false;
    private boolean is_load_right = false;
    /**
     * Passed to the wheel's startAnim when the punishment result arrives.
     */
    private int delayTime = 5;
    private String svga_url_left = "";
    private String svga_url_right = "";

    /**
     * Gate that allows only one start or end animation in ll_pk_view at a time. A request that
     * arrives while one is playing is dropped, not queued.
     */
    private boolean isPkGameAnimEnd = true;

    private boolean is_match = true;
    /**
     * Non-null while a wheel is attached to ll_pk_turntable. openBigTurntable builds one only when
     * this is null, so repeated triggers do not stack wheels. It is cleared when the spin ends or
     * when the room switches back to match mode.
     */
    private DialogBigTurntable turntable = null;
    private String seat_resource = "";
    private String explain = "";
    /**
     * When true, tapping the blue or red queue button opens the waiting-list popup. When false,
     * the tap joins that side's seat directly.
     */
    private boolean is_show_all_wait_num = false;
    private PopupRoomOperation popupRoomOperation;
    /**
     * The host_privilege array. When it is null or empty, the operations button is hidden and the
     * how-to-play icon is shown instead.
     */
    private JSONArray list_operation_privilege;
    /**
     * Countdown choices loaded from storage in onCreate. They are passed as a JSON string to
     * PopupCountDown.
     */
    private JSONArray list_pk_countdown = new JSONArray();
    /**
     * While true, the next score update plays both big weapon animations. showBigWeapon("both")
     * clears it, and only onCreate sets it again, so onNewIntent does not replay the animations.
     */
    private boolean is_first_play_weapon = true;

    /**
     * Set when a PK operation request is sent and cleared when its reply reaches handler. While it
     * is set, both the operation popup and the countdown event ignore further operations.
     */
    private boolean doPkOperation = false;
    /**
     * Keeps a host's spin from sending more than one punish announcement per wheel.
     */
    private boolean onLuckSatart = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // heartContainer must be assigned after super.onCreate, because findViewById needs the
        // content view that the base class sets from getRoomType.
        super.onCreate(savedInstanceState);
        is_first_play_weapon = true;
        heartContainer = findViewById(R.id.ll_effect_sequence);
        // The room type is read before changePk, so the correct layout shows before any room data
        // arrives.
        chat_room_type = LXUtils.getIntentString(getIntent(),"chat_type");
        changePk();
        jumpInterface();
        // Loaded after jumpInterface. The countdown choices are needed only when the host opens
        // the countdown popup.
        list_pk_countdown = LxStorageUtils.getPkCountdownTime(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible again, not only on the first start.
        getRankRoomRequest();
    }

    @Override
    protected void onDestroy() {
        // The runnables are inner objects that hold this activity. Removing them stops a pending
        // tick or hide from touching views after the activity is destroyed.
        super.onDestroy();
        handler.removeCallbacks(matchChooseCountdownTask);
        handler.removeCallbacks(gameCountdownTask);
        handler.removeCallbacks(hideLeftWeaponTask);
        handler.removeCallbacks(hideRightWeaponTask);
    }

    @OnClick({R.id.tv_host_queue_blue, R.id.tv_host_queue_red, R.id.im_weapon_small_left, R.id.im_weapon_small_right,
            R.id.ll_dialog_weapon_left, R.id.ll_dialog_weapon_right, R.id.tv_punishment, R.id.im_pk_operations,
            R.id.im_how_to_pk, R.id.ll_pk_view, R.id.ll_chief_lover})
    public void onClick(View view) {
        // Most branches start with ClickUtils.isFastClick, so a rapid double tap is ignored.
        JSONObject object;
        switch (view.getId()) {
            case R.id.ll_chief_lover:
                if(ClickUtils.isFastClick())
                    return;
                if(weak == null || weak.get() == null)
                    return;
                // Shows the seat_resource and explain values that setLoveInfo stored last.
                openActivityWithTwoExtrasAndAnim(PopupChiefLover.class,
                        "seat_resource",seat_resource,
                        "explain",explain, R.anim.dialog_enter);
                break;

            case R.id.im_weapon_small_left:
                if(ClickUtils.isFastClick())
                    return;
                // Toggles the blue team's weapon panel. On opening, it fills the panel from
                // weapon_info and restarts a 10-second auto-hide, cancelling any hide still
                // pending from an earlier open.
                if(ll_dialog_weapon_left.getVisibility() == View.GONE){
                    object = JsonUtils.getJsonObject(JsonUtils.getJsonObject(object_pk_score_info,"blue"),"weapon_info");
                    String level_desc = JsonUtils.getJsonString(object,"level_desc");
                    String next_level_desc = JsonUtils.getJsonString(object,"next_level_desc");
                    ll_dialog_weapon_left.setVisibility(View.VISIBLE);
                    tv_weapon_left_level.setText(level_desc);
                    tv_weapon_left_info.setText(next_level_desc);
                    handler.removeCallbacks(hideLeftWeaponTask);
                    handler.postDelayed(hideLeftWeaponTask,10 * 1000);
                }else{
                    ll_dialog_weapon_left.setVisibility(View.GONE);
                }
                break;
            case R.id.im_weapon_small_right:
                if(ClickUtils.isFastClick())
                    return;
                // Mirrors the left panel, but reads the red team's weapon_info.
                if(ll_dialog_weapon_right.getVisibility() == View.GONE){
                    object = JsonUtils.getJsonObject(JsonUtils.getJsonObject(object_pk_score_info,"red"),"weapon_info");
                    String level_desc = JsonUtils.getJsonString(object,"level_desc");
                    String next_level_desc = JsonUtils.getJsonString(object,"next_level_desc");
                    ll_dialog_weapon_right.setVisibility(View.VISIBLE);
                    tv_weapon_right_level.setText(level_desc);
                    tv_weapon_right_info.setText(next_level_desc);
                    handler.removeCallbacks(hideRightWeaponTask);
                    handler.postDelayed(hideRightWeaponTask,10 * 1000);
                }else{
                    ll_dialog_weapon_right.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_dialog_weapon_left:
                // Closes the panel at once. Any hide still pending only sets GONE again later, so
                // it is harmless.
                ll_dialog_weapon_left.setVisibility(View.GONE);
                break;
            case R.id.ll_dialog_weapon_right:
                ll_dialog_weapon_right.setVisibility(View.GONE);
                break;
            case R.id.im_pk_operations:
                if(ClickUtils.isFastClick())
                    return;
                if(weak == null || weak.get() == null)
                    return;
                // With no host privileges there is nothing to offer, so the tap does nothing.
                if(list_operation_privilege == null || list_operation_privilege.size() == 0)
                    return;
                popupRoomOperation = new PopupRoomOperation(weak.get(), list_operation_privilege,
                        new PopupRoomOperation.OnPopDismissListener() {
                            @Override
                            public void onSelect(String operation) {
                                // The popup is dismissed before the operation runs, so a countdown
                                // popup opened by pkOperation does not stack over it.
                                popupRoomOperation.dismiss();
                                pkOperation(operation);
                            }
                        });
                // Registered under this activity's simple class name, which lets changePk close it
                // through removePopupAll.
                Container.getInstance().show(weak.get().getClass().getSimpleName(), popupRoomOperation);
                break;
            case R.id.im_how_to_pk:
                String url;
                if (ClickUtils.isFastClick())
                    return;
                url = JsonUtils.getJsonString(object_guide_info,"url");
                // When there is no guide object or its url is empty, only a toast is shown.
                if(object_guide_info == null || StringUtil.isNull(url)) {
                    ToastUtils.toastShort("暂无玩法介绍");
                    return;
                }
                if(weak == null || weak.get() == null)
                    return;
                openActivityWithExtraAndAnim(PopupGuide.class,"url",url,android.R.anim.fade_in);
                break;
            case R.id.tv_host_queue_blue:
                if (ClickUtils.isFastClick())
                    return;
                // checkGoNext returning true stops the action, for example to send a tourist
                // elsewhere first.
                if (TouristUtils.get().checkGoNext(this, "chat_room", input_room_id))
                    return;
                if (is_show_all_wait_num) {//进入等候
                    // The host or owner gets the "host_" variant of the waiting popup. Other users
                    // get the plain team name.
                    if ("host".equals(sequence_type) || "owner".equals(identity))
                        setPopRoomQueue("host_blue");
                    else
                        setPopRoomQueue("blue");
                }else //进入麦位
                    enterQueue("blue");
                break;
            case R.id.tv_host_queue_red:
                if (ClickUtils.isFastClick())
                    return;
                if (TouristUtils.get().checkGoNext(this, "chat_room", input_room_id))
                    return;
                if (is_show_all_wait_num) {//进入等候
                    // Same rules as the blue button, with the red team's keys.
                    if ("host".equals(sequence_type) || "owner".equals(identity))
                        setPopRoomQueue("host_red");
                    else
                        setPopRoomQueue("red");
                }else //进入麦位
                    enterQueue("red");
                break;
        }
    }

    private void changePk() {
        // Leaving PK mode tears down any open wheel and resets its spin guard, then closes the
        // punishment result screen.
        if ("match".equals(chat_room_type)) { //非PK
            //显示匹配布局
            ll_match.setVisibility(View.VISIBLE);
            ll_pk.setVisibility(View.GONE);
            if (turntable != null) {
                onLuckSatart = false;
                ll_pk_turntable.removeAllViews();
                ll_pk_turntable.setVisibility(View.GONE);
                turntable=null;
            }
            DialogPunishResult.finishActivity();
        } else {
            ll_match.setVisibility(View.GONE);
            ll_pk.setVisibility(View.VISIBLE);
        }
        // Runs in both modes, so any popup registered under this class name is closed whenever the
        // layout is re-evaluated.
        Container.getInstance().removePopupAll(this.getClass().getSimpleName());
    }

    private void showBigWeapon(String type) {
        // type is "both", "left" or "right". "both" clears the first-play flag even when neither
        // side has an animation URL.
        if("both".equals(type)){
            is_first_play_weapon = false;
        }
        // Each side plays only when its URL is non-empty. The small icon is hidden while the big
        // animation plays and shown again in onFinished.
        if(StringUtil.isNotNull(svga_url_left) && ("both".equals(type) || "left".equals(type))){
            im_weapon_small_left.setVisibility(View.GONE);
            SvgaUtils.getInstance().playSvga(this, svga_weapon_big_left
                    , svga_url_left, 1, new SVGACallback() {
                        @Override
                        public void onPause() {}
                        @Override
                        public void onFinished() {
                            im_weapon_small_left.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onRepeat() {}
                        @Override
                        public void onStep(int i, double v) {}
                    });
        }
        if(StringUtil.isNotNull(svga_url_right) && ("both".equals(type) || "right".equals(type))){
            im_weapon_small_right.setVisibility(View.GONE);
            SvgaUtils.getInstance().playSvga(this, svga_weapon_big_right
                    , svga_url_right, 1, new SVGACallback() {
                        @Override
                        public void onPause() {}
                        @Override
                        public void onFinished() {
                            im_weapon_small_right.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onRepeat() {}
                        @Override
                        public void onStep(int i, double v) {}
                    });
        }
    }
    /**
     * Any type other than "left" or "right" does nothing.
     */
    private void setRoundProgress(String type){
        if("left".equals(type)) {
            roundProgressBarLeft.setProgress(aimProgressLeft);
        }else if("right".equals(type)){
            roundProgressBarRight.setProgress(aimProgressRight);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before jumpInterface, which reads room_id and the other extras from
        // getIntent().
        setIntent(intent);
        jumpInterface();
        // After rebuilding the adapters and data for the new room, this fetches the room info and
        // ranking again.
        getRoomInfo(false);
        getRankRoomRequest();
    }

    private void jumpInterface() {
        // Points the static mWeak at this instance, so finishActivity reaches the current room.
        mWeak = new WeakReference<>(this);
        input_room_id = LXUtils.getIntentString(getIntent(), "room_id");
        from_type = LXUtils.getIntentString(getIntent(), "from_type");
        int status = getIntent().getIntExtra("status", 0);
        // is_invisible and effect are read only when status is 0. Otherwise they keep the values
        // from an earlier intent.
        if(status == 0) {
            is_invisible = LXUtils.getIntentString(getIntent(), "is_invisible");
            effect_url = LXUtils.getIntentString(getIntent(), "effect");
        }
        RtmUtils.get().channel = "all";
        tv_channel.setVisibility(View.GONE);
        //初始化界面元素
        initView(chat_room_type,status);
        //初始化列表
        initRecyclerView();
        //初始化数据
        initData(input_room_id,"",from_type,is_invisible,effect_url);
    }

    @Override
    void refreshUserList(List<BeanChatRoomUser> list, JSONArray ary_sequence
            , String current_room_type, String type) {
        // The lists are cleared and refilled in place, not reassigned, because the adapters hold
        // these same list objects.
        list_bean_sequence.clear();
        list_bean_sequence.addAll(list);
        list_sequence.clear();
        list_sequence.addAll(ary_sequence);
        list_bean_sequence_pk_left.clear();
        // The first four seats always fill the left PK grid. The right grid is rebuilt only when
        // exactly eight seats arrive, and otherwise keeps its previous contents.
        for (int i = 0; i < 4; i++) {
            list_bean_sequence_pk_left.add(list.get(i));
        }
        if(list.size() ==8){
            list_bean_sequence_pk_right.clear();
            for (int i = 4; i < 8; i++) {
                list_bean_sequence_pk_right.add(list.get(i));
            }
        }
        // An empty current_room_type keeps the current mode.
        if(StringUtil.isNotNull(current_room_type)){
            chat_room_type = current_room_type;
        }
        // A "refreshVol" update calls refresh(false) and skips the weapon update. Any other type
        // calls refresh(true) and hands the seat array to weapon_play_view.
        if("refreshVol".equals(type)){
            adapter.refresh(false);
            adapter_pk_left.refresh(false);
            adapter_pk_right.refresh(false);
        }else{
            adapter.refresh(true);
            adapter_pk_left.refresh(true);
            adapter_pk_right.refresh(true);
            weapon_play_view.setWeapon(ary_sequence);
        }
    }

    private void initRecyclerView() {
        //麦位
        adapter = new AdapterChatRoomRv(list_bean_sequence ,this,"match");
        adapter.setInterfaceListener(this);
        adapter.setRoomId(input_room_id);
        gridView_sequence.setAdapter(adapter);
        adapter.setClickListener(new AdapterChatRoomRv.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                itemClick(position);
            }
        });
        //麦位左边
        adapter_pk_left = new AdapterChatRoomRv(list_bean_sequence_pk_left ,this,"pk_left");
        adapter_pk_left.setInterfaceListener(this);
        adapter_pk_left.setRoomId(input_room_id);
        gridView_sequence_pk_left.setAdapter(adapter_pk_left);
        adapter_pk_left.setClickListener(new AdapterChatRoomRv.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                itemClick(position);
            }
        });
        //麦位右边
        adapter_pk_right = new AdapterChatRoomRv(list_bean_sequence_pk_right ,this,"pk_right");
        adapter_pk_right.setInterfaceListener(this);
        adapter_pk_right.setRoomId(input_room_id);
        gridView_sequence_pk_right.setAdapter(adapter_pk_right);
        adapter_pk_right.setClickListener(new AdapterChatRoomRv.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The right grid shows seats 4 to 7, so its position is shifted. For example, the
                // second right seat has position 1 and maps to itemClick(5).
                itemClick(position + 4);
            }
        });
    }

    private void itemClick(int position) {
        // Stored in a field because the privilege reply and the popup selection both read this
        // seat later.
        object_sequence_cur = list_sequence.getJSONObject(position);
        // Only an empty seat (account_id 0) goes through the tourist check. Occupied seats go
        // straight to the privilege request.
        if(JsonUtils.getJsonInteger(object_sequence_cur,"account_id") == 0) {
            if (TouristUtils.get().checkGoNext(ChatRoomMatchActivity.this, "chat_room", input_room_id))
                return;
        }
        // The privilege reply for this seat comes back through handler as a message.
        getSequencePrivileges(handler, 3, JsonUtils.getJsonInteger(object_sequence_cur,"sequence"));
    }

    @Override
    protected void onMessageData(JSONObject json_data) {
        //chat_room_type:自由匹配 match  主持PK pk
        int first_all_wait_num = json_data.getInteger("first_all_wait_num");
        int second_all_wait_num = json_data.getInteger("second_all_wait_num");
        if("match".equals(chat_room_type)){
            tv_host_queue_1.setText("男神："+first_all_wait_num);
            tv_host_queue_2.setText("女神："+second_all_wait_num);
            tv_user_queue_1.setText(""+json_data.getInteger("first_wait_num"));
            tv_user_queue_2.setText(""+json_data.getInteger("second_wait_num"));
        }else if("pk".equals(chat_room_type)){
            // When both totals are zero, the host or owner sees "0" and gets the waiting popup on
            // tap, while others see the join text and join directly. Non-zero totals are shown to
            // everyone, and is_show_all_wait_num is left unchanged.
            if(first_all_wait_num == 0 && second_all_wait_num == 0){
                if("host".equals(sequence_type) || "owner".equals(identity)){
                    tv_host_queue_blue.setText(""+first_all_wait_num);
                    tv_host_queue_red.setText(""+second_all_wait_num);
                    is_show_all_wait_num = true;
                }else{
                    tv_host_queue_blue.setText("加入");
                    tv_host_queue_red.setText("加入");
                    is_show_all_wait_num = false;
                }
            }else{
                tv_host_queue_blue.setText(""+first_all_wait_num);
                tv_host_queue_red.setText(""+second_all_wait_num);
            }
        }
    }

    @Override
    void onRoomMessage(JSONObject json_data) {
        // Full room snapshot. State fields are stored first, because the later steps (changePk,
        // setPkScore, setLoveInfo and the queue labels) read them.
        object_base_info = JsonUtils.getJsonObject(json_data, "base_info");
        chat_room_type = JsonUtils.getJsonString(object_base_info,"type");
        object_host_info = JsonUtils.getJsonObject(json_data, "host_info");
        object_user_info = JsonUtils.getJsonObject(json_data, "user_info");
        object_pk_info = JsonUtils.getJsonObject(json_data, "pk_info");
        object_pk_score_info = JsonUtils.getJsonObject(json_data, "pk_score_info");
        object_guide_info = JsonUtils.getJsonObject(json_data, "guide_info");
        // This decides which of the two bottom icons is visible.
        list_operation_privilege = JsonUtils.getJsonArray(object_pk_info,"host_privilege");
        if(list_operation_privilege == null || list_operation_privilege.size() == 0){
            im_how_to_pk.setVisibility(View.VISIBLE);
            im_pk_operations.setVisibility(View.GONE);
        }else{
            im_how_to_pk.setVisibility(View.GONE);
            im_pk_operations.setVisibility(View.VISIBLE);
        }
        // Uses pk_info's countdown_at and may open the wheel when pk_info has turntable "Y".
        doGameCountdown(object_pk_info);
        initPlayHostView();
        ll_match_progress.setVisibility(View.VISIBLE);
        // Each known status swaps the status image. Only "choose" shows the timer, and it starts
        // ticking after one second only when choose_at is present. "ready" and "announce" cancel
        // the timer, and an unknown status leaves the views as they were.
        if(json_data.containsKey("match_info")){
            object_match_info = json_data.getJSONObject("match_info");
            String status = object_match_info.getString("match_status");
            adapter.setMatch_status(status);
            if("ready".equals(status)){
                iv_match_status.setImageResource(R.mipmap.ic_match_status1);
                tv_match_choose.setVisibility(View.GONE);
                tv_match_choose_time.setVisibility(View.GONE);
                handler.removeCallbacks(matchChooseCountdownTask);
            }else if("choose".equals(status)){
                iv_match_status.setImageResource(R.mipmap.ic_match_status2);
                tv_match_choose.setVisibility(View.VISIBLE);
                tv_match_choose_time.setVisibility(View.VISIBLE);
                choose_at = object_match_info.getString("choose_at");
                handler.removeCallbacks(matchChooseCountdownTask);
                if(StringUtil.isNotNull(choose_at))
                    handler.postDelayed(matchChooseCountdownTask,1000);
            }else if("announce".equals(status)){
                iv_match_status.setImageResource(R.mipmap.ic_match_status3);
                tv_match_choose.setVisibility(View.GONE);
                tv_match_choose_time.setVisibility(View.GONE);
                handler.removeCallbacks(matchChooseCountdownTask);
            }
        }
        // Runs after chat_room_type was taken from base_info, so the layout matches the snapshot.
        changePk();
        //pk信息显示
        String punish_desc = JsonUtils.getJsonString(object_pk_info,"punish__desc");
        tv_punishment.setText(punish_desc);
        setLoveInfo(JsonUtils.getJsonObject(object_pk_info,"love_info"));
        setPkScore();
        //特效播放
        initSVGA();
        JSONObject object = object_user_info.getJSONObject("queue_info");
        // "Y" shows the full waiting totals. In PK mode this same flag also decides what a queue
        // button tap does.
        is_show_all_wait_num = "Y".equals(object.getString("show_all_wait_num"));
        if("match".equals(chat_room_type)){
            if(is_show_all_wait_num) {
                tv_host_queue_1.setVisibility(View.VISIBLE);
                tv_host_queue_2.setVisibility(View.VISIBLE);
                tv_host_queue_1.setText("男神：" + object.getInteger("first_all_wait_num"));
                tv_host_queue_2.setText("女神：" + object.getInteger("second_all_wait_num"));
            }else{
                tv_host_queue_1.setVisibility(View.GONE);
                tv_host_queue_2.setVisibility(View.GONE);
            }
        } else if("pk".equals(chat_room_type)) {
            if(is_show_all_wait_num){
                tv_host_queue_blue.setText(""+object.getInteger("first_all_wait_num"));
                tv_host_queue_red.setText(""+object.getInteger("second_all_wait_num"));
            }else{
                tv_host_queue_blue.setText("加入");
                tv_host_queue_red.setText("加入");
            }
        }
    }

    private void setLoveInfo(JSONObject object_love) {
        // Live love_info pushes pass their whole payload. A null argument falls back to the
        // love_info in the stored pk_info.
        if(object_love == null)
            object_love = JsonUtils.getJsonObject(object_pk_info,"love_info");
        // Stored so a later tap on the chief lover area opens the popup with them.
        seat_resource = JsonUtils.getJsonString(object_love,"seat_resource");
        explain = JsonUtils.getJsonString(object_love,"explain");
        String avatar = JsonUtils.getJsonString(object_love,"avatar");
        String nickname = JsonUtils.getJsonString(object_love,"nickname");
        tv_love_nickname.setText(nickname);
        LXUtils.setRainbow(this,tv_love_nickname
                ,R.color.white
                ,JsonUtils.get().getPrivilege(object_love));
        // Converted to a 40-size circular image with the default love avatar as placeholder. With
        // no avatar, only the default is shown.
        if(StringUtil.isNotNull(avatar)){
            LXUtils.setImageCircle(this, LXUtils.convertUrl(avatar, 40, true)
                    ,R.mipmap.ic_love_avatar,im_head_love);
        }else{
            LXUtils.setImageCircle(this, R.mipmap.ic_love_avatar,im_head_love);
        }
        SvgaUtils.getInstance().playSvga(this, svga_love_seat
                , seat_resource, 0, null);
    }

    private void setPkScore() {
        //左边得分
        JSONObject object_left = JsonUtils.getJsonObject(object_pk_score_info,"blue");
        JSONObject object_left_weapon = JsonUtils.getJsonObject(object_left,"weapon_info");
        String thumb = JsonUtils.getJsonString(object_left_weapon,"thumb");//icon
        // An empty thumb hides the small weapon icon. A present one is converted to size 35 and
        // loaded.
        if(StringUtil.isNotNull(thumb)) {
            im_weapon_small_left.setVisibility(View.VISIBLE);
            LXUtils.setImageLocal(this, LXUtils.convertUrl(thumb, 35, true)
                    , im_weapon_small_left);
        }else{
            im_weapon_small_left.setVisibility(View.GONE);
        }
        // For example, level 3 shows "Lv3".
        tv_lv_left.setText("Lv"+JsonUtils.getJsonInteger(object_left_weapon,"level"));
        // The weapon's process value becomes the left ring's progress.
        aimProgressLeft = JsonUtils.getJsonInteger(object_left_weapon,"process");
        setRoundProgress("left");
        //右边得分
        JSONObject object_right = JsonUtils.getJsonObject(object_pk_score_info,"red");
        JSONObject object_right_weapon = JsonUtils.getJsonObject(object_right,"weapon_info");
        String thumb_red = JsonUtils.getJsonString(object_right_weapon,"thumb");
        if(StringUtil.isNotNull(thumb_red)) {
            im_weapon_small_right.setVisibility(View.VISIBLE);
            LXUtils.setImageLocal(this, LXUtils.convertUrl(thumb_red, 35, true)
                    , im_weapon_small_right);
        }else {
            im_weapon_small_right.setVisibility(View.GONE);
        }
        tv_lv_right.setText("Lv"+JsonUtils.getJsonInteger(object_right_weapon,"level"));
        aimProgressRight = JsonUtils.getJsonInteger(object_right_weapon,"process");
        setRoundProgress("right");
        //双方得分
        int pk_left_count = JsonUtils.getJsonInteger(object_left,"score");
        int pk_right_count = JsonUtils.getJsonInteger(object_right,"score");
        tv_pk_left.setText(""+pk_left_count);
        tv_pk_right.setText(""+pk_right_count);
        // Both raw scores go to the bar, for example 30 and 10.
        pk_progress.setProgress(this,pk_left_count,pk_right_count);
        // The URLs are stored before any showBigWeapon call, because that method reads these
        // fields.
        svga_url_left = JsonUtils.getJsonString(object_left_weapon,"resource");
        svga_url_right = JsonUtils.getJsonString(object_right_weapon,"resource");
        // The first update after onCreate plays both sides. Later updates play only the side whose
        // team type is "change_weapon".
        if(is_first_play_weapon){
            showBigWeapon("both");
        }
        String effect_left = JsonUtils.getJsonString(object_left,"type");//切换武器类型
        if("change_weapon".equals(effect_left)){
            showBigWeapon("left");
        }
        String effect_right = JsonUtils.getJsonString(object_right,"type");
        if("change_weapon".equals(effect_right)){
            showBigWeapon("right");
        }

    }

    private void initPlayHostView() {
        // The fields belong to the base class. The lookups are done once, for both the normal and
        // the PK host seat views.
        if(is_first_in){
            svgaImage = findViewById(R.id.svga_voice);
            bgImageViewA = findViewById(R.id.im_head);
            bgImageViewB = findViewById(R.id.im_seat);
            backgroundView = findViewById(R.id.iv_emojis);
            layoutA = findViewById(R.id.ll_emojis);
            rootView = findViewById(R.id.v_emojis_mask);
            normalEmojiFaceView = findViewById(R.id.bottom);
            hostNameView = findViewById(R.id.tv_host_name);

            hostVolumeViewB = findViewById(R.id.svga_voice_pk);
            hostAvatarAlt = findViewById(R.id.im_head_pk);
            closeImage = findViewById(R.id.im_seat_pk);
            imageViewP = findViewById(R.id.iv_emojis_pk);
            layoutB = findViewById(R.id.ll_emojis_pk);
            pkEmojiMaskView = findViewById(R.id.v_emojis_mask_pk);
            contentView = findViewById(R.id.bottom_pk);
            hostNameAlt = findViewById(R.id.tv_host_name_pk);
            is_first_in = false;
        }
    }

    @Override
    void onRoomInfo(JSONObject json_data) {
        // Dispatches on "operation". Most PK branches drop messages whose room_id, turned into a
        // string (1024 becomes "1024"), differs from input_room_id. The sub_type_change and
        // sub_mvp_popup branches skip that check.
        String operationType = json_data.getString("operation");
        if(operationType.equals("chat--match-sub_type_change")){//匹配内部切换
            chat_room_type = JsonUtils.getJsonString(json_data, "room_type");
            changePk();
        }else if(operationType.equals("chat--pk-team_score_info")){//PK双方得分特效
            int room_id = JsonUtils.getJsonInteger(json_data, "room_id");
            if (!input_room_id.equals(String.valueOf(room_id)))
                return;
            // The message payload itself becomes the score snapshot, so it must carry the blue and
            // red objects.
            object_pk_score_info = json_data;
            setPkScore();
        }else if(operationType.equals("chat--pk-love_info")){//首席特效
            int room_id = JsonUtils.getJsonInteger(json_data, "room_id");
            if (!input_room_id.equals(String.valueOf(room_id)))
                return;
            setLoveInfo(json_data);
        }else if(operationType.equals("chat--pk-sub_mvp_popup")) {//标记特效
            new PopupCap(this, json_data).show();
        }else if(operationType.equals("chat--pk-operation_countdown")) {//主持操作PK倒计时
            int room_id = JsonUtils.getJsonInteger(json_data, "room_id");
            if (!input_room_id.equals(String.valueOf(room_id)))
                return;
            doGameCountdown(json_data);
        } else if(operationType.equals("chat--pk-game_start_team")){//开始PK
            int room_id = JsonUtils.getJsonInteger(json_data, "room_id");
            if (!input_room_id.equals(String.valueOf(room_id)))
                return;
            // The start animation plays, and then the countdown restarts from this message's
            // countdown_at.
            doPkStart("start",json_data);
            doGameCountdown(json_data);
        }else if(operationType.equals("chat--pk-game_end_team")){//PK结束
            int room_id = JsonUtils.getJsonInteger(json_data, "room_id");
            if (!input_room_id.equals(String.valueOf(room_id)))
                return;
            // The timer and weapon playback stop first, so the end animations play over a frozen
            // clock.
            countdown_end_at_game = JsonUtils.getJsonString(json_data,"countdown_at");
            handler.removeCallbacks(gameCountdownTask);
            tv_time_game.setText("00:00");
            weapon_play_view.stopPlay();
            String pk_result = JsonUtils.getJsonString(json_data,"win");//结束结果
            // The winner's animation plays first. The loser's animation starts from its
            // onFinished. This works because doPkEnd sets isPkGameAnimEnd back to true before it
            // calls the callback, which lets the second call pass the gate.
            if("red".equals(pk_result)){
                doPkEnd("red_win",json_data, new Callback() {
                    @Override
                    public void onFinished() {
                        doPkEnd("blue_fail",json_data, new Callback() {
                            @Override
                            public void onFinished() { }
                        });
                    }
                });
            }else if("blue".equals(pk_result)){
                doPkEnd("blue_win",json_data, new Callback() {
                    @Override
                    public void onFinished() {
                        doPkEnd("red_fail",json_data, new Callback() {
                            @Override
                            public void onFinished() { }
                        });
                    }
                });
            }else{
                // Any win value other than "red" or "blue" is shown through the start-style
                // animation, with that value as its result.
                doPkStart(pk_result,json_data);
            }
        }else if(operationType.equals("chat--pk-first_announce")){//打开大转盘
            int room_id = JsonUtils.getJsonInteger(json_data, "room_id");
            if (!input_room_id.equals(String.valueOf(room_id)))
                return;
            openBigTurntable();
        }else if(operationType.equals("chat--pk-second_announce")){//惩罚结果
            int room_id = JsonUtils.getJsonInteger(json_data, "room_id");
            if (!input_room_id.equals(String.valueOf(room_id)))
                return;
            int position = JsonUtils.getJsonInteger(json_data,"position");
            String value = JsonUtils.getJsonString(json_data,"punish");
            String text = JsonUtils.getJsonString(json_data,"punish__desc");
            // Ignored when no wheel is open. Otherwise the wheel animates to position and reports
            // the outcome through onLuckEnd.
            if(turntable != null) {
                turntable.startAnim(position,value,text,delayTime);
            }
        }else if(operationType.equals("chat--pk-operation_privilege")){//主持操作权限
            int room_id = JsonUtils.getJsonInteger(json_data, "room_id");
            if (!input_room_id.equals(String.valueOf(room_id)))
                return;
            // Only the list is updated here. The button visibility changes on the next room
            // snapshot.
            list_operation_privilege = JsonUtils.getJsonArray(json_data,"host_privilege");
        }
    }

    @Override
    void onEvent2(IEvent event) {
        // This event carries the operation and time chosen in PopupCountDown. It is ignored while
        // an earlier operation is still waiting for its reply.
        if(event.getType().equals("onCountDownSelect")) {
            if(doPkOperation)
                return;
            JSONObject object = (JSONObject) event.getObject();
            String operation = JsonUtils.getJsonString(object, "operation");
            int time = JsonUtils.getJsonInteger(object, "time");
            doPkOperation(operation,time);
        }
    }

    private void doGameCountdown(JSONObject json_data) {
        // The local turntable variable holds this message's flag and hides the field of the same
        // name inside this method.
        countdown_end_at_game = JsonUtils.getJsonString(json_data, "countdown_at");
        String turntable = JsonUtils.getJsonString(json_data, "turntable");
        if (StringUtil.isNotNull(countdown_end_at_game)) {
            handler.removeCallbacks(gameCountdownTask);
            // A delay of 0 makes the first tick run immediately, and each tick then reschedules
            // itself every second.
            handler.postDelayed(gameCountdownTask, 0);
        } else {
            handler.removeCallbacks(gameCountdownTask);
            tv_time_game.setText("00:00");
        }
        if("Y".equals(turntable))
            openBigTurntable();
    }

    private void doPkStart(String result,JSONObject json_data) {
        // Plays only when no start or end animation is running. On finish, the container is
        // emptied and hidden so the next animation can use it.
        if(isPkGameAnimEnd) {
            isPkGameAnimEnd = false;
            ll_pk_view.removeAllViews();
            PkStartView pkHostPlayView = new PkStartView(weak.get(),result,json_data, new PkStartView.Callback() {
                @Override
                public void onFinished() {
                    isPkGameAnimEnd = true;
                    ll_pk_view.removeAllViews();
                    ll_pk_view.setVisibility(View.GONE);
                }
            });
            ll_pk_view.addView(pkHostPlayView);
            ll_pk_view.setVisibility(View.VISIBLE);
            ll_pk_view.invalidate();
        }
    }

    /**
     * Posted for 10 seconds after a weapon panel opens, and removed again if the panel is
     * reopened.
     */
    Runnable hideLeftWeaponTask = new Runnable() {
        @Override
        public void run() {
            ll_dialog_weapon_left.setVisibility(View.GONE);
        }
    };
    Runnable hideRightWeaponTask = new Runnable() {
        @Override
        public void run() {
            ll_dialog_weapon_right.setVisibility(View.GONE);
        }
    };
    /**
     * Same gate as doPkStart. The optional callback runs only after the gate is reopened and the
     * container is cleared.
     */
    private void doPkEnd(String result,JSONObject json_data,Callback callback) {
        if(isPkGameAnimEnd) {
            isPkGameAnimEnd = false;
            ll_pk_view.removeAllViews();
            PkEndView pkHostPlayView = new PkEndView(weak.get(),result,json_data, new PkEndView.Callback() {
                @Override
                public void onFinished() {
                    isPkGameAnimEnd = true;
                    ll_pk_view.removeAllViews();
                    ll_pk_view.setVisibility(View.GONE);
                    if(callback != null)
                        callback.onFinished();
                }
            });
            ll_pk_view.addView(pkHostPlayView);
            ll_pk_view.setVisibility(View.VISIBLE);
            ll_pk_view.invalidate();
        }
    }

    public void openBigTurntable() {
        // The wheel is added as a view inside ll_pk_turntable, not shown as a window.
        if(turntable==null){
            ll_pk_turntable.removeAllViews();
            turntable = new DialogBigTurntable(weak.get());
            turntable.setInterfaceListener(new DialogBigTurntable.OnInterfaceListener() {
                @Override
                public void onLuckSatart() {
                    // Only the host or owner can start the spin. The guard makes one press send
                    // exactly one "second" request.
                    if(!"host".equals(sequence_type) && !"owner".equals(identity))
                        return;
                    if(onLuckSatart)
                        return;
                    onLuckSatart = true;
                    doPkOperation("second",0);
                }

                @Override
                public void onLuckEnd(String result,String text) {
                    // Once a spin ends, the wheel is torn down and the punishment text is shown,
                    // posted to chat and opened as a result screen.
                    onLuckSatart = false;
                    ll_pk_turntable.removeAllViews();
                    ll_pk_turntable.setVisibility(View.GONE);
                    turntable=null;
                    tv_punishment.setText(text);
                    sendChatPkNotice(text);
                    openPunishResult(result);
                }
            });
            ll_pk_turntable.addView(turntable);
            ll_pk_turntable.setVisibility(View.VISIBLE);
            ll_pk_turntable.invalidate();
        }
    }

    public void openPunishResult(String result) {
        openActivityWithExtraAndAnim(DialogPunishResult.class,"result",result,android.R.anim.fade_in);
    }

    /**
     * Sends only room_id to the host operation endpoint. The reply is shown as a toast by handler.
     */
    public void doRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("room_id",input_room_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.CHAT_HOST_OPERATION, params
                , handler, 1, false,"");
    }

    public void doPkOperation(String action,int time) {
        // Set before the request so repeated selections are ignored until handler clears the flag
        // on the reply.
        doPkOperation = true;
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("room_id",input_room_id);
            // "second" is sent as pk_announce_punish with announce 1. For example,
            // ("pk_countdown", 60) becomes {room_id, action "pk_countdown", time 60}. Any other
            // action is sent unchanged without a time.
            if("second".equals(action)) {
                params.put("action","pk_announce_punish");
                params.put("announce",1);
            }else {
                params.put("action",action);
            }
            if("pk_countdown".equals(action)) {
                params.put("time",time);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.CHAT_PK_OPERATION, params
                , handler, 2, false,"");
    }

    private void pkOperation(String operation) {
        // The countdown needs a chosen duration, so it goes through PopupCountDown, whose choice
        // returns as the onCountDownSelect event. Every other operation is sent at once unless one
        // is still pending.
        if("pk_countdown".equals(operation)){
            openActivityWithTwoExtrasAndAnim(PopupCountDown.class,
                    "operation",operation,
                    "data",list_pk_countdown.toString(),
                    android.R.anim.fade_in);
        }else{
            if(doPkOperation)
                return;
            doPkOperation(operation,0);
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS://房间操作
                JSONObject object = (JSONObject) msg.obj;
                // Both outcomes show the server message.
                if (object.getInteger("status") ==  0) {
                    ToastUtils.toastShort(object.getString("message"));
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO://房间PK操作
               // Clearing the flag here lets the next host operation go through.
               doPkOperation = false;
                object = (JSONObject) msg.obj;
                ToastUtils.toastBottomShort(object.getString("message"));
                break;
            case Constants.WHAT_LOAD_SUCCESS_THREE:
                JSONObject obj_sequence_privilege = (JSONObject) msg.obj;
                if (obj_sequence_privilege.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(obj_sequence_privilege,"data");
                    int sequence = JsonUtils.getJsonInteger(data,"sequence");
                    JSONArray all_privilege = JsonUtils.getJsonArray(data,"privilege");
                    // No privileges on a seat marked is_lock "Y" shows a locked-seat toast. Any
                    // other empty result does nothing.
                    if(all_privilege.size() == 0 && "Y".equals(object_sequence_cur.getString("is_lock"))){
                        ToastUtils.toastShort("该麦位已锁定");
                        return;
                    }
                    if(all_privilege == null || all_privilege.size() == 0){
                        return;
                    }
                    // A single privilege runs directly without a menu. For example, ["view"] opens
                    // the profile, and ["order"] joins through enterQueue("order").
                    if(all_privilege.contains("order") && all_privilege.size() == 1){//"order"报名
                        enterQueue("order");
                    }else if(all_privilege.contains("audition") && all_privilege.size() == 1){//"audition"参与
                        enterQueue("audition");
                    }else if(all_privilege.contains("enter") && all_privilege.size() == 1){//"enter"登场
                        enterQueue("enter");
                    }else if(all_privilege.contains("join_male") && all_privilege.size() == 1){//"join_male"男神
                        enterQueue("male");
                    }else if(all_privilege.contains("join_female") && all_privilege.size() == 1){//"join_female"女神
                        enterQueue("female");
                    }else if(all_privilege.contains("choose") && all_privilege.size() == 1){//"choose"全服公选
                        choose(sequence);
                    }else if(all_privilege.contains("cancel_choose") && all_privilege.size() == 1){//"cancel_choose"取消
                        cancelChoose(sequence);
                    }else if(all_privilege.contains("announce") && all_privilege.size() == 1){//"announce"公布
                        // isInterval(1000) stops repeated announces within one second.
                        if(ClickUtils.isInterval(1000))
                            return;
                        announce(sequence);
                    }else if(all_privilege.contains("view") && all_privilege.size() == 1){//查看资料
                        lookInfo("sequence",object_sequence_cur.getInteger("account_id"));
                    }else{
                        if(weak == null || weak.get() == null)
                            return;
                        PopupRoomOperation popupSequenceOperation = new PopupRoomOperation(weak.get(), all_privilege,
                                new PopupRoomOperation.OnPopDismissListener() {
                                    @Override
                                    public void onSelect(String operation) {
                                        int to_account_id = object_sequence_cur.getInteger("account_id");
                                        sequenceOperationDetail("",to_account_id,operation,sequence-1);
                                    }
                                });
                        Container.getInstance().show(weak.get().getClass().getSimpleName(), popupSequenceOperation);
                    }
                } else {
                    ToastUtils.toastShort(obj_sequence_privilege.getString("message"));
                }
                break;
        }
    }

    /**
     * Static handle to the activity that last ran jumpInterface. finishActivity uses it to close
     * that room from elsewhere without a direct reference.
     */
    public static WeakReference<ChatRoomMatchActivity> mWeak;

    public static void finishActivity() {
        if(mWeak == null || mWeak.get() == null)
            return;
        mWeak.get().closeRoom(false);
    }
    @Override
    void onPassParams(BeanPassParams beanPassParams) { }
    @Override
    void onStateChanged(boolean isChecked) { }

    @Override
    protected int getRoomType() {
        return R.layout.activity_chat_room_drawer_match;
    }

    /**
     * Lets doPkEnd run a next step after its animation, which is used to chain the winner and
     * loser animations.
     */
    public interface Callback {
        void onFinished();
    }

    private static class UIHndler extends Handler {
        /**
         * A weak reference, so queued messages do not keep a finished activity alive. Messages
         * that arrive after it is collected are dropped.
         */
        WeakReference<ChatRoomMatchActivity> activityRef;
        public UIHndler(ChatRoomMatchActivity activity, Looper looper) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChatRoomMatchActivity activity = activityRef.get();
            if (activity != null)
                activity.handler(msg);
        }
    }
    /**
     * Bound to the main looper, so network replies and all countdown and hide runnables update
     * views on the UI thread.
     */
    public Handler handler = new UIHndler(this, Looper.getMainLooper());

    Runnable matchChooseCountdownTask = new Runnable() {
        @Override
        public void run() {
            // Shows the time left from choose_at plus matchMinute minutes, and reschedules itself
            // every second until the text reads "00:00".
            String showTime = DateUtil.updateBydaoJiShiSecond(choose_at,matchMinute * 60);
            tv_match_choose_time.setText(showTime);
            if("00:00".equals(showTime)){
                handler.removeCallbacks(this);
            }else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    Runnable gameCountdownTask = new Runnable() {
        @Override
        public void run() {
            String showTime = DateUtil.updateBydaoJiShiSecond(countdown_end_at_game,0);
            // At "00:00" the timer stops and the color goes back to white. Otherwise the text
            // turns red once the remaining value is at or below 10 * 1000, and the text is updated
            // on every tick.
            if("00:00".equals(showTime)){
                handler.removeCallbacks(this);
                tv_time_game.setTextColor(getResources().getColor(R.color.white));
            }else {
                handler.postDelayed(this, 1000);
                long last_time = DateUtil.getTimeBySecond(countdown_end_at_game,0);
                if(last_time <= 10 * 1000){
                    tv_time_game.setTextColor(getResources().getColor(R.color.color_red));
                }else{
                    tv_time_game.setTextColor(getResources().getColor(R.color.white));
                }
            }
            tv_time_game.setText(showTime);
        }
    };
}
