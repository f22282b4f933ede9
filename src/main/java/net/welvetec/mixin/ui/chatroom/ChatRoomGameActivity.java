/*
 * Runs the game-type voice chat room screen on top of ChatRoomBaseActivity, adding car (team)
 * features: a current-car panel with four seat slots, a tag-filtered car list, car actions (join,
 * quit, kick, drive, dismiss), a switch between the all and car message channels, and a
 * seat-privilege flow for the mic grid. The base class delivers room data through onRoomMessage,
 * server pushes through onRoomInfo, and seat lists through refreshUserList. Each network call goes
 * through LxRequest with this activity's UIHndler, which passes the reply to handler(Message),
 * where the reply's what code picks the branch. cur_car_id, object_car_info and showCar are the
 * shared state that ties the panel, the pushes and the replies together.
 */
package net.welvetec.mixin.ui.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterChatCarList;
import net.welvetec.mixin.adapter.AdapterChatRoomCarSequence;
import net.welvetec.mixin.adapter.AdapterChatRoomRv;
import net.welvetec.mixin.adapter.AdapterTabSelectRv;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.BeanChatRoomUser;
import net.welvetec.mixin.bean.BeanPassParams;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.JsonConstants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.dialog.PopupCarPlayers;
import net.welvetec.mixin.dialog.PopupGuide;
import net.welvetec.mixin.dialog.PopupRoomOperation;
import net.welvetec.mixin.dialog.PopupRoomOperationGame;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.RecyclerItemClickListener;
import net.welvetec.mixin.utils.RtmUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.widget.LXGridView;
import net.welvetec.mixin.widget.MarqueeTextView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import razerdp.util.Container;

/**
 * 语聊房（游戏房）
 */
public class ChatRoomGameActivity extends ChatRoomBaseActivity {

    /**
     * Starts as "game" but is overwritten by the room's base_info type in onRoomMessage and by a
     * non-empty refresh_type in refreshUserList; the queue button and queue counters only act
     * while it is "game".
     */
    private String chat_room_type = "game";

    /**
     * Static weak handle to the most recent instance, reassigned on every jumpInterface call, so
     * finishActivity can close the room from outside without keeping a finished activity alive.
     */
    public static WeakReference<ChatRoomGameActivity> mWeak;
    private JSONObject object_room_info;
    private JSONObject object_base_info;
    /**
     * Starts as an empty object so it is non-null before the first room message replaces it with
     * the server's user_info.
     */
    private JSONObject object_user_info = new JSONObject();//用户信息
    private PopupCarPlayers popupCarPlayers;

    /**
     * Intent extras read in jumpInterface; is_invisible and effect_url are only refreshed when the
     * status extra is 0, otherwise they keep their earlier values.
     */
    private String input_room_id = "", input_car_id = "", from_type = "", effect_url = "", is_invisible = "";

    //排麦使用
    private LXGridView gridView_sequence;
    private AdapterChatRoomRv adapter;
    /**
     * Raw seat JSON in the same order as list_bean_sequence; the grid click handler indexes it by
     * the clicked position.
     */
    private JSONArray list_sequence = new JSONArray();//麦序列表
    private List<BeanChatRoomUser> list_bean_sequence = new ArrayList<>();
    /**
     * Seat picked by the last grid click, kept so the seat-privilege reply (handled later in
     * handler) can read that seat's is_lock and account_id.
     */
    private JSONObject object_sequence_cur;


    //车队使用
    @BindView(R.id.ll_sequence_placeholder)
    LinearLayout ll_sequence_placeholder;
    /**
     * Shown only when the user's queue_info allows the total waiting count and the room type is
     * "game".
     */
    @BindView(R.id.tv_host_queue_game)
    TextView tv_host_queue_game;//游戏排队数量
    @BindView(R.id.tv_summon)
    TextView tv_summon;//召集排队

    /**
     * Adapter over list_sequence_car_grid, so it always shows the four slots chosen by
     * getCarGridList or the empty placeholder set.
     */
    private AdapterChatRoomCarSequence adapter_grid_car_grid;
    /**
     * Every seat of the current car, taken from the car detail's "sequence" array; the full-seat
     * popup is built from this list.
     */
    private JSONArray list_sequence_car_all = new JSONArray();//车队（车位）列表-全部
    /**
     * The four slots shown in the panel: seats 0, 1, 2 and the last seat of the current car, or
     * the CAR_EMPTY placeholders when there is no car.
     */
    private JSONArray list_sequence_car_grid = new JSONArray();//车队（车位）列表-只显示4个

    @BindView(R.id.gridView_car_sequence)
    LXGridView gridView_car_sequence;//车队（车位）列表-只显示4个

    @BindView(R.id.ll_create_car_top)
    LinearLayout ll_create_car_top;//创建车队部分-房主或主持时显示
    @BindView(R.id.ll_create_car_bottom)
    LinearLayout ll_create_car_bottom;//创建车队部分-其他身份时显示
    @BindView(R.id.im_more_car_sequence)
    ImageView im_more_car_sequence;//显示全部车队
    @BindView(R.id.tv_how_game)
    TextView tv_how_game;//怎么玩

    @BindView(R.id.ll_car_list)
    LinearLayout ll_car_list;//选择车队部分
    @BindView(R.id.tv_join_cur_car)
    TextView tv_join_cur_car;//加入当前车队
    @BindView(R.id.tv_drive_cur_car)
    TextView tv_drive_cur_car;//开车
    @BindView(R.id.tv_dismiss_cur_car)
    TextView tv_dismiss_cur_car;//解散
    @BindView(R.id.tv_quit_cur_car)
    TextView tv_quit_cur_car;//退出车队
    @BindView(R.id.tv_car_num)
    TextView tv_car_num;//车队人数的显示
    @BindView(R.id.tv_car_title)
    MarqueeTextView tv_car_title;//车队名称的显示
    @BindView(R.id.im_show_car)
    ImageView im_show_car;//显示车队或消息


    //车队列表
    private AdapterTabSelectRv adapterTabSelectRv;
    @BindView(R.id.recyclerView_car_tab)
    RecyclerView recyclerView_car_tab;
    private AdapterChatCarList adapterChatCarList;
    @BindView(R.id.listView_car)
    ListView listView_car;

    //车队列表基础数组
    private JSONObject object_car_info;//获取车队信息的基础json
    private JSONArray list_chat_car = new JSONArray();//车队列表
    private JSONArray list_chat_car_tab = new JSONArray();//车队列表-tab
    /**
     * 0 means the user is not following any car; onRoomInfo relies on that to decide whether a
     * pushed car id should become the current one.
     */
    private int cur_car_id = 0;//当前车队ID
    /**
     * Selected tag id for the car list; 0 is the prepended "全部" tab, and a list-refresh push with
     * any tag also refreshes the list while 0 is selected.
     */
    private int input_carTab_cur = 0;//车队列表当前选中的tab id
    /**
     * Car id remembered between opening the dismiss confirmation and the confirmation arriving in
     * handler, because that confirmation message carries no car id.
     */
    private int input_dismiss_car_id = 0;

    /**
     * Bound to the main looper, so every reply and dialog callback routed here runs on the UI
     * thread and may touch views directly.
     */
    public Handler handler = new ChatRoomGameActivity.UIHndler(this, Looper.getMainLooper());

    @Override
    protected int getRoomType() {
        // Supplies the layout that the base class inflates for this room type.
        return R.layout.activity_chat_room_drawer_game;
    }

    @Override
    void onStateChanged(boolean state) {
        // When the state is off, the channel is forced back to "all" and the switch is hidden;
        // either way the label follows the channel currently held in RtmUtils.
        if (state) {
            tv_channel.setVisibility(View.VISIBLE);
        } else {
            RtmUtils.get().channel = "all";
            tv_channel.setVisibility(View.GONE);
        }
        tv_channel.setText("all".equals(RtmUtils.get().channel) ? "全部" : "车队");
    }

    @Override
    void onEvent2(IEvent mIEvent) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jumpInterface();
    }

    @OnClick({R.id.tv_host_queue_game, R.id.tv_summon, R.id.im_more_car_sequence, R.id.im_show_car, R.id.tv_dismiss_cur_car, R.id.tv_drive_cur_car, R.id.tv_join_cur_car, R.id.tv_quit_cur_car, R.id.tv_channel, R.id.ll_create_car_top, R.id.ll_create_car_bottom, R.id.tv_how_game})
    public void onClick(View view) {
        // Most buttons first pass ClickUtils.isFastClick(), so a rapid second tap returns before
        // any request is sent.
        switch (view.getId()) {
            case R.id.tv_channel:
                // A true result from checkGoNext stops the action; the same guard precedes every
                // action that visitors may not take.
                if (TouristUtils.get().checkGoNext(this, "chat_room", input_room_id)) {
                    return;
                }
                // Switching to the car channel clears the plain unread and record flags, and
                // switching back to all clears the Team flags; both indicators are then redrawn
                // before the new channel is applied.
                if ("all".equals(RtmUtils.get().channel)) {
                    RtmUtils.get().channel = "car";
                    tv_channel.setText("车队");
                    RtmUtils.get().isUnread = false;
                    RtmUtils.get().isRecord = false;
                } else {
                    RtmUtils.get().channel = "all";
                    tv_channel.setText("全部");
                    RtmUtils.get().isTeamUnread = false;
                    RtmUtils.get().isTeamRecord = false;
                }
                doTeamMessageUnread();
                doMessageUnread();
                setChannel(RtmUtils.get().channel);
                break;
            case R.id.tv_host_queue_game:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // chat_room_type may have been changed by a server refresh, so the queue popup
                // only opens while the room is still "game".
                if ("game".equals(chat_room_type)) {
                    setPopRoomQueue("host_enter");
                }
                break;
            case R.id.tv_summon:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                sendGameRoomSummon(input_room_id);
                break;
            case R.id.tv_how_game:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The guide URL comes from base_info.team_guide.url of the last room message;
                // before any room message object_base_info is null.
                openActivityWithExtraAndAnim(PopupGuide.class, "url", JsonUtils.getJsonString(JsonUtils.getJsonObject(object_base_info, "team_guide"), "url"), android.R.anim.fade_in);
                break;


            case R.id.im_more_car_sequence:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Without a current car the button doubles as "create": a host role is refused
                // with a toast and everyone else creates a team; with a car it opens a popup
                // listing every seat.
                if (object_car_info == null) {
                    if ("host".equals(sequence_type)) {
                        ToastUtils.toastShort("主持无法创建车队");
                    } else {
                        doCreateTeam(input_room_id);
                    }
                } else {
                    // Seat taps in the popup go through the same playerOperation path as taps on
                    // the four panel slots.
                    popupCarPlayers = new PopupCarPlayers(this, list_sequence_car_all, object_car_info, new PopupCarPlayers.OnItemClickListener() {
                        @Override
                        public void itemClick(JSONObject info) {
                            playerOperation(info);
                        }
                    });
                    popupCarPlayers.show();
                }
                break;
            case R.id.tv_join_cur_car:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // All four current-car buttons act on cur_car_id, which onRoomInfo and
                // onRoomMessage keep in step with the car shown in the panel.
                joinCar(cur_car_id, "");
                break;
            case R.id.tv_dismiss_cur_car:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                dismissWarningDialog(cur_car_id);
                break;
            case R.id.tv_drive_cur_car:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                driveCar(cur_car_id);
                break;
            case R.id.tv_quit_cur_car:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                quitKickCar(cur_car_id, 0);
                break;
            case R.id.im_show_car:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // showCar lives in the base class; flipping it and calling setShowCar swaps
                // between the message area and the car list.
                showCar = !showCar;
                setShowCar();
                break;
            case R.id.ll_create_car_top:
            case R.id.ll_create_car_bottom:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                doCreateTeam(input_room_id);
                break;

        }
    }

    @Override
    void onRoomInfo(JSONObject object) {
        // Dispatches on the operation field of a server push; operations other than the three car
        // ones are ignored here.
        String operation = object.getString("operation");
        if (operation.equals("chat-car_dismiss_refresh_list") || operation.equals("chat-car_refresh_list")) {
            //车队列表刷新
            int tag_id = JsonUtils.getJsonInteger(object, "tag_id");
            // Refetches only while the car list is visible and either the push's tag matches the
            // selected tab or the "全部" tab (id 0) is selected, e.g. tab 3 selected and tag 3
            // pushed refetches, while tag 5 pushed does not.
            if (showCar && (input_carTab_cur == tag_id || input_carTab_cur == 0)) {
                getCarList();
            }
        } else if (operation.equals("chat-car_refresh")) {
            //车和车上成员刷新
            int car_id = JsonUtils.getJsonInteger(object, "car_id");
            // Order of checks matters: dismissal first, then a forced replace, then adoption when
            // none is followed, then a refresh. Example: cur_car_id 5 with a push for car 9 (not
            // replace) refetches car 5, while cur_car_id 0 with the same push adopts car 9.
            if (car_id == 0) {
                //0：车解散，则直接隐藏当前车队
                setGameCarUI(null);
                // car_id is 0 in this branch, so this marks that no car is followed any more.
                cur_car_id = car_id;
                if (popupCarPlayers != null) {
                    popupCarPlayers.dismiss();
                }
            } else if ("Y".equals(JsonUtils.getJsonString(object, "is_replace"))) {
                Logs.tag("\"Y\".equals");
                getCurCarInfo(car_id);
                cur_car_id = car_id;
            } else if (cur_car_id == 0) {
                //初始状态的时候
                getCurCarInfo(car_id);
                cur_car_id = car_id;
            } else if (cur_car_id == car_id) {
                //当前的车id和刷新获得的车id相同：刷新车信息
                getCurCarInfo(car_id);
            } else if (cur_car_id != car_id) {
                //刷新的是其他车：仍刷新当前车信息
                getCurCarInfo(cur_car_id);
            }
        }
    }


    /**
     * Showing the car list hides messages and fetches the list on every show, so the list is
     * always requested fresh; hiding restores the message area and a transparent bottom bar.
     */
    private void setShowCar() {
        if (showCar) {
            ll_message.setVisibility(View.GONE);
            ll_car_list.setVisibility(View.VISIBLE);
            im_show_car.setImageResource(R.mipmap.ic_chat_btn_show_msg);
            ll_bottom.setBackgroundResource(R.mipmap.ic_chat_car_cur_bg);
            getCarList();
        } else {
            ll_message.setVisibility(View.VISIBLE);
            ll_car_list.setVisibility(View.GONE);
            im_show_car.setImageResource(R.mipmap.ic_chat_btn_show_car);
            ll_bottom.setBackgroundColor(getResources().getColor(R.color.trans));
        }
    }

    /**
     * 读取Intent参数并初始化房间
     */
    private void jumpInterface() {
        // Runs from onCreate and again from onNewIntent, so everything here must tolerate being
        // repeated on the same instance.
        mWeak = new WeakReference<>(this);
        input_room_id = LXUtils.getIntentString(getIntent(), "room_id");
        input_car_id = LXUtils.getIntentString(getIntent(), "car_id");
        from_type = LXUtils.getIntentString(getIntent(), "from_type");
        // A status of 0 is the only case in which the invisibility flag and entry effect are read.
        int status = getIntent().getIntExtra("status", 0);
        if (status == 0) {
            is_invisible = LXUtils.getIntentString(getIntent(), "is_invisible");
            effect_url = LXUtils.getIntentString(getIntent(), "effect");
        }
        // Views are bound and adapters created after initView, and initData is given the freshly
        // read room, car and source values.
        initView("game", status);
        initFindView();
        initRecyclerView();
        initData(input_room_id, input_car_id, from_type, is_invisible, effect_url);
        initGirdViewCar();
        initCarTab();
        initCarList();
    }

    private void initFindView() {
        // Looks up views whose fields are declared in the base class rather than bound with
        // @BindView here.
        svgaVoice = findViewById(R.id.svga_voice);
        imHead = findViewById(R.id.im_head);
        imSeat = findViewById(R.id.im_seat);
        ivEmojis = findViewById(R.id.iv_emojis);
        llEmojis = findViewById(R.id.ll_emojis);
        vEmojisMask = findViewById(R.id.v_emojis_mask);
        bottomView = findViewById(R.id.bottom);
        tvHostName = findViewById(R.id.tv_host_name);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed before jumpInterface so getIntent returns the new extras instead of
        // those of the first launch.
        setIntent(intent);
        jumpInterface();
        // After re-reading the extras, room info and the room rank are reloaded for the new
        // intent.
        getRoomInfo(false);
        getRankRoomRequest();
    }

    @Override
    void onPassParams(BeanPassParams passParams) {
    }

    @Override
    void refreshUserList(List<BeanChatRoomUser> list_bean, JSONArray list_sequence, String refresh_type, String rtc_event) {
        // The placeholder is hidden once the first seat list arrives.
        if (ll_sequence_placeholder != null) {
            ll_sequence_placeholder.setVisibility(View.GONE);
        }
        // The lists are refilled in place rather than replaced, so the adapter and the click
        // listener keep working on the same list objects.
        list_bean_sequence.clear();
        list_bean_sequence.addAll(list_bean);

        this.list_sequence.clear();
        this.list_sequence.addAll(list_sequence);
        // A "refreshVol" event calls refresh(false); any other event calls refresh(true).
        if ("refreshVol".equals(rtc_event)) {
            adapter.refresh(false);
        } else {
            adapter.refresh(true);
        }
        // An empty refresh_type keeps the current room type; a non-empty one replaces it and is
        // pushed to the adapter.
        if (StringUtil.isNotNull(refresh_type)) {
            chat_room_type = refresh_type;
            adapter.setRoomType(chat_room_type);
        }
    }

    private void initRecyclerView() {
        gridView_sequence = findViewById(R.id.gridView_sequence);
        adapter = new AdapterChatRoomRv(list_bean_sequence, this, chat_room_type);
        adapter.setInterfaceListener(this);
        adapter.setRoomId(input_room_id);
        gridView_sequence.setAdapter(adapter);
        adapter.setClickListener(new AdapterChatRoomRv.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The seat is kept in a field because the privilege reply comes back
                // asynchronously through handler.
                object_sequence_cur = list_sequence.getJSONObject(position);
                int userId = JsonUtils.getJsonInteger(object_sequence_cur, "account_id");
                // account_id 0 marks an empty seat, and only then is the visitor guard applied
                // before asking for privileges.
                if (userId == 0) {
                    if (TouristUtils.get().checkGoNext(ChatRoomGameActivity.this, "chat_room", input_room_id)) {
                        return;
                    }
                }
                // Requests the user's privileges on this seat; the reply is handled by the
                // seat-privilege branch of handler(Message).
                getSequencePrivileges(handler, 4, JsonUtils.getJsonInteger(object_sequence_cur, "sequence"));
            }
        });
    }

    private void initGirdViewCar() {
        adapter_grid_car_grid = new AdapterChatRoomCarSequence(list_sequence_car_grid, this);
        gridView_car_sequence.setAdapter(adapter_grid_car_grid);
        gridView_car_sequence.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TouristUtils.get().checkGoNext(ChatRoomGameActivity.this, "chat_room", input_room_id)) {
                    return;
                }
                // With no car, tapping any slot creates a team (hosts are refused); with a car,
                // the tapped slot's own privilege list decides the action.
                if (object_car_info == null) {
                    if ("host".equals(sequence_type)) {
                        ToastUtils.toastShort("主持无法创建车队");
                    } else {
                        doCreateTeam(input_room_id);
                    }
                } else {
                    JSONObject item = list_sequence_car_grid.getJSONObject(position);
                    playerOperation(item);
                }
            }
        });
    }


    private void playerOperation(JSONObject item) {
        // The slot's privilege array picks the action: none does nothing, a lone "view" opens the
        // profile, a lone "join" joins the current car, and any other mix, e.g. ["view","kick"],
        // opens a choice popup.
        JSONArray privilege = item.getJSONArray("privilege");
        if (privilege == null || privilege.size() == 0) {
            return;
        } else if (privilege.contains("view") && privilege.size() == 1) {
            int userId = item.getInteger("account_id");
            lookInfo("sequence", userId);
            if (popupCarPlayers != null) {
                popupCarPlayers.dismiss();
            }
        } else if (privilege.contains("join") && privilege.size() == 1) {
            if (TouristUtils.get().checkGoNext(this, "chat_room", input_room_id)) {
                return;
            }
            // Joins cur_car_id, not an id taken from the tapped slot, since slots belong to the
            // current car.
            joinCar(cur_car_id, "");
        } else {
            // The popup needs a live activity reference from the base class; if it is gone,
            // nothing is shown.
            if (weak == null || weak.get() == null) return;
            if (TouristUtils.get().checkGoNext(this, "chat_room", input_room_id)) {
                return;
            }
            PopupRoomOperationGame mPopupRoomOperationGame = new PopupRoomOperationGame(weak.get(), privilege, new PopupRoomOperationGame.OnPopDismissListener() {
                @Override
                public void onSelect(String s) {
                    int userId = item.getInteger("account_id");
                    sequenceOperationDetailGame(userId, s);
                }
            });
            // The popup is shown through Container, keyed by the activity's simple class name.
            Container.getInstance().show(weak.get().getClass().getSimpleName(), mPopupRoomOperationGame);
        }
    }

    /**
     * Maps a popup choice to an action: "quit" leaves with account 0, "kick" passes the tapped
     * user's id, e.g. kicking user 42 sends car_id plus account_id 42.
     */
    private void sequenceOperationDetailGame(int userId, String data) {
        if ("view".equals(data)) {//查看用户资料
            lookInfo("sequence", userId);
            if (popupCarPlayers != null) {
                popupCarPlayers.dismiss();
            }
        } else if ("join".equals(data)) {//加入车队
            joinCar(cur_car_id, "");
        } else if ("quit".equals(data)) {//退出车队
            quitKickCar(cur_car_id, 0);
        } else if ("kick".equals(data)) {//踢人
            quitKickCar(cur_car_id, userId);
        }
    }

    private void initCarTab() {
        // The adapter is rebuilt on every call, but the touch listener is added only on the first
        // one, so a new intent does not stack duplicate listeners that would fire getCarList
        // several times per tap.
        boolean firstInit = adapterTabSelectRv == null;
        adapterTabSelectRv = new AdapterTabSelectRv(list_chat_car_tab, this);
        recyclerView_car_tab.setLayoutManager(new LinearLayoutManager(ChatRoomGameActivity.this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView_car_tab.setAdapter(adapterTabSelectRv);
        if (firstInit) {
            recyclerView_car_tab.addOnItemTouchListener(new RecyclerItemClickListener(ChatRoomGameActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The tab's "id" becomes the tag filter, so tapping "全部" sets 0 and lists cars
                    // of every tag.
                    JSONObject object = JsonUtils.getJsonObject(list_chat_car_tab, position);
                    input_carTab_cur = JsonUtils.getJsonInteger(object, "id");
                    getCarList();
                    adapterTabSelectRv.setSelection(position);
                }
            }));
        }
    }

    private void initCarList() {
        adapterChatCarList = new AdapterChatCarList(list_chat_car, this);
        listView_car.setAdapter(adapterChatCarList);
        adapterChatCarList.setCarListClickListener(new AdapterChatCarList.OnCarListClickListener() {
            @Override
            public void onJoinCar(int position) {
                // Join and quit from the list ignore taps within 1500 ms of the previous one;
                // drive and dismiss have no such guard.
                if (ClickUtils.isInterval(1500)) {
                    return;
                }
                // The listener passes on the value the adapter reports, which is used directly as
                // the car id.
                joinCar(position, "");
            }

            @Override
            public void onQuitCar(int position) {
                if (ClickUtils.isInterval(1500)) {
                    return;
                }
                quitKickCar(position, 0);
            }

            @Override
            public void onDriveCar(int position) {
                driveCar(position);
            }

            @Override
            public void onDismissCar(int position) {
                dismissWarningDialog(position);
            }
        });
    }


    @Override
    protected void onMessageData(JSONObject object) {
        // Queue counts from the message update are applied only in game rooms.
        if ("game".equals(chat_room_type)) {
            tv_host_queue_game.setText("排队：" + object.getInteger("first_all_wait_num"));
            tv_user_queue_1.setText(object.getInteger("first_wait_num") + "");
        }
    }

    @Override
    void onRoomMessage(JSONObject object) {
        // Keeps the whole room payload and pulls base_info, type and user_info from it; these keys
        // are read without null checks.
        object_room_info = object;
        object_base_info = object_room_info.getJSONObject("base_info");
        chat_room_type = object_base_info.getString("type");
        object_user_info = object_room_info.getJSONObject("user_info");//用户信息

        // A non-zero detail_car_id means the user is already in a car, so its details are fetched;
        // 0 clears the panel immediately.
        cur_car_id = JsonUtils.getJsonInteger(object_room_info, "detail_car_id");
        if (cur_car_id != 0) {
            getCurCarInfo(cur_car_id);
        } else {
            setGameCarUI(null);
        }

        initSVGA();

        JSONObject queue_info = object_user_info.getJSONObject("queue_info");
        // Both the queue counter and the summon button need the room type to be "game" as well as
        // their own flag.
        boolean show_all_wait_num = "Y".equals(queue_info.getString("show_all_wait_num"));
        JSONArray guest_privilege = JsonUtils.getJsonArray(object_room_info, "guest_privilege");
        boolean is_summon = guest_privilege.contains("summon");//是否有召集
        if (show_all_wait_num && "game".equals(chat_room_type)) {
            tv_host_queue_game.setVisibility(View.VISIBLE);
            tv_host_queue_game.setText("排队：" + queue_info.getInteger("first_all_wait_num"));
        } else {
            tv_host_queue_game.setVisibility(View.GONE);
        }
        if (is_summon && "game".equals(chat_room_type)) {//是否有召集
            tv_summon.setVisibility(View.VISIBLE);
        } else {
            tv_summon.setVisibility(View.GONE);
        }

        // "怎么玩" is hidden whenever summon or the queue counter is allowed, even if those two stay
        // hidden because the room is not "game".
        if (is_summon || show_all_wait_num) {//有召集或显示排队时隐藏"怎么玩"
            tv_how_game.setVisibility(View.GONE);
        } else {
            tv_how_game.setVisibility(View.VISIBLE);
        }

        // The tab list is rebuilt on each room message; with no tags the tab bar is hidden and
        // stays empty, otherwise a "全部" tab with id 0 is placed before the server tags.
        list_chat_car_tab.clear();
        JSONArray tags = JsonUtils.getJsonArray(object_room_info, "tags");
        if (tags.size() == 0) {
            recyclerView_car_tab.setVisibility(View.GONE);
        } else {
            recyclerView_car_tab.setVisibility(View.VISIBLE);
            JSONObject all = new JSONObject();
            all.put("id", 0);
            all.put("title", "全部");
            list_chat_car_tab.add(all);
            list_chat_car_tab.addAll(tags);
            adapterTabSelectRv.notifyDataSetChanged();
        }

        JSONArray car_privileges = JsonUtils.getJsonArray(object_room_info, "car_privileges");
        // Owner or host identity with "establish" privilege gets the top create entry, others with
        // "establish" get the bottom one, and without it both are hidden.
        boolean isOwner = "owner".equals(identity) || "host".equals(identity);
        if (car_privileges.contains("establish")) {//是否有创建车队权限
            //有创建车队权限
            if (isOwner) {
                ll_create_car_top.setVisibility(View.VISIBLE);
                ll_create_car_bottom.setVisibility(View.GONE);
            } else {
                ll_create_car_top.setVisibility(View.GONE);
                ll_create_car_bottom.setVisibility(View.VISIBLE);
            }
        } else {
            //无创建车队权限
            ll_create_car_top.setVisibility(View.GONE);
            ll_create_car_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * 设置车队信息
     */
    private void setGameCarUI(JSONObject object) {
        // Passing null shows the no-car state; any object is treated as a car detail.
        // car_privilege starts empty, so with null every action button below ends up hidden.
        object_car_info = object;
        JSONArray car_privilege = new JSONArray();
        if (object_car_info == null) {
            //没有车队
            tv_car_num.setVisibility(View.INVISIBLE);
            im_show_car.setVisibility(View.INVISIBLE);
            //操作部分车位显示空
            list_sequence_car_grid.clear();
            // The panel still shows four slots, filled from the fixed CAR_EMPTY placeholders,
            // which the grid click handler treats as create-team triggers.
            list_sequence_car_grid.addAll(JsonUtils.parseJsonArray(JsonConstants.CAR_EMPTY));

            //车队名称显示"创建车队提示"
            tv_car_title.setText("点击空位创建车队");

            // With no car the list view is closed and messages are shown again.
            showCar = false;
            setShowCar();
        } else {
            //有车队
            im_show_car.setVisibility(View.VISIBLE);
            tv_car_num.setVisibility(View.VISIBLE);
            //当前车队所有车位
            list_sequence_car_all.clear();
            list_sequence_car_all.addAll(JsonUtils.getJsonArray(object_car_info, "sequence"));
            //获取用户对当前车队的操作权限
            car_privilege.clear();
            car_privilege.addAll(JsonUtils.getJsonArray(object_car_info, "car_privilege"));

            //操作部分车位显示只显示前4个
            list_sequence_car_grid.clear();
            // getCarGridList needs the car to have at least three seats.
            list_sequence_car_grid.addAll(getCarGridList(list_sequence_car_all));
            //当前车队人数
            tv_car_num.setText(JsonUtils.getJsonInteger(object_car_info, "current_count") + "/" + JsonUtils.getJsonInteger(object_car_info, "member_count"));
            //车队名称显示
            String tag_title = JsonUtils.getJsonString(object_car_info, "tag_title");
            // A tag prefix is added only when present, e.g. tag "Rank" and title "Team A" give
            // "Rank | Team A", and an empty tag gives just "Team A".
            if (StringUtil.isNotNull(tag_title)) {
                tag_title += " | ";
            }
            tv_car_title.setText(tag_title + JsonUtils.getJsonString(object_car_info, "title"));

            // An open seat popup is refreshed in place rather than rebuilt, so a push updates it
            // while the user is looking at it.
            if (popupCarPlayers != null) {
                if (popupCarPlayers.isShowing()) {
                    //为刷新数据
                    popupCarPlayers.setData(list_sequence_car_all);
                }
            }
        }
        adapter_grid_car_grid.notifyDataSetChanged();

        //用户对当前车队的操作权限
        if (car_privilege.contains("drive")) {
            tv_drive_cur_car.setVisibility(View.VISIBLE);
        } else {
            tv_drive_cur_car.setVisibility(View.GONE);
        }
        if (car_privilege.contains("join")) {
            tv_join_cur_car.setVisibility(View.VISIBLE);
        } else {
            tv_join_cur_car.setVisibility(View.GONE);
        }
        if (car_privilege.contains("dismiss")) {
            tv_dismiss_cur_car.setVisibility(View.VISIBLE);
        } else {
            tv_dismiss_cur_car.setVisibility(View.GONE);
        }
        if (car_privilege.contains("quit")) {
            tv_quit_cur_car.setVisibility(View.VISIBLE);
        } else {
            tv_quit_cur_car.setVisibility(View.GONE);
        }
    }

    //只显示前3个和最后1个车位
    private JSONArray getCarGridList(JSONArray data) {
        // Picks indexes 0, 1, 2 and size-1, e.g. for eight seats it returns seats 0, 1, 2 and 7;
        // fewer than three entries throw when the array is read.
        JSONArray list_data = new JSONArray();
        list_data.add(data.getJSONObject(0));
        list_data.add(data.getJSONObject(1));
        list_data.add(data.getJSONObject(2));
        list_data.add(data.getJSONObject(data.size() - 1));
        return list_data;
    }


    public static void finishActivity() {
        // Does nothing if no instance was ever opened or the last one has been collected.
        if (mWeak != null && mWeak.get() != null) {
            mWeak.get().closeRoom(false);
        }
    }

    //加入车队
    public void joinCar(int car_id, String invite_id) {
        // Visitors are stopped before the join is sent; invite_id is sent as given, and callers
        // here pass an empty string.
        if (TouristUtils.get().checkGoNext(this, "chat_room", input_room_id)) {
            return;
        }
        sendCarJoin(car_id + "", invite_id);
    }

    //获取某车队详情
    public void getCurCarInfo(int car_id) {
        org.json.JSONObject data = new org.json.JSONObject();
        try {
            data.put("car_id", car_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply goes to handler, whose car-detail branch applies a non-empty data object
        // through setGameCarUI.
        LxRequest.getInstance().request(this, WebUrl.CHAT_CAR_INFO, data, handler, 1, false, "");
    }

    //获取车队列表
    public void getCarList() {
        org.json.JSONObject data = new org.json.JSONObject();
        try {
            // Asks for up to 100 cars under the selected tag, with 0 meaning all tags.
            data.put("tag_id", input_carTab_cur);
            data.put("room_id", input_room_id);
            data.put("size", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.CHAT_CAR_LIST, data, handler, 2, false, "");
    }

    //退出车队，account_id不为0时踢人
    private void quitKickCar(int car_id, int account_id) {
        org.json.JSONObject data = new org.json.JSONObject();
        try {
            data.put("car_id", car_id);
            // Omitting account_id makes the request act on the current user; a non-zero id kicks
            // that member instead.
            if (account_id != 0) {
                data.put("account_id", account_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Quit, drive and dismiss share one reply slot, so the called URL is stored on the
        // application object for the reply branch to tell them apart.
        LXApplication.getInstance().input_url = WebUrl.CHAT_CAR_QUIT;
        LxRequest.getInstance().request(this, WebUrl.CHAT_CAR_QUIT, data, handler, 3, false, "");
    }

    //开车车队
    private void driveCar(int car_id) {
        org.json.JSONObject data = new org.json.JSONObject();
        try {
            data.put("car_id", car_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LXApplication.getInstance().input_url = WebUrl.CHAT_CAR_DRIVE;
        LxRequest.getInstance().request(this, WebUrl.CHAT_CAR_DRIVE, data, handler, 3, false, "");
    }

    private void dismissWarningDialog(int car_id) {
        input_dismiss_car_id = car_id;
        // The dialog gets this activity's handler; its confirmation arrives there as
        // WHAT_WARMING_SURE and leads to dismissCar.
        DialogWarning dialog = new DialogWarning(this, "", "确定解散该车队吗？", handler);
        dialog.show();
    }

    //解散车队
    private void dismissCar() {
        org.json.JSONObject data = new org.json.JSONObject();
        try {
            // Uses the id saved by dismissWarningDialog, not cur_car_id, so dismissing from the
            // list targets the car that was tapped.
            data.put("car_id", input_dismiss_car_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LXApplication.getInstance().input_url = WebUrl.CHAT_CAR_DISMISS;
        LxRequest.getInstance().request(this, WebUrl.CHAT_CAR_DISMISS, data, handler, 3, false, "");
    }

    /**
     * Holds the activity only weakly, so queued replies do not keep a closed screen in memory;
     * replies for a collected activity are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<ChatRoomGameActivity> activityRef;

        public UIHndler(ChatRoomGameActivity activity, Looper looper) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChatRoomGameActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS: {
                //获取某车队详情
                JSONObject object = (JSONObject) msg.obj;
                int status = object.getInteger("status");
                if (status == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object, "data");
                    if (data != null && data.size() != 0) {
                        setGameCarUI(data);
                    }
                } else {
                    String info = object.getString("message");
                    ToastUtils.toastShort(info);
                }
            }
            break;
            case Constants.WHAT_LOAD_SUCCESS_TWO: {
                //获取车队列表
                JSONObject object = (JSONObject) msg.obj;
                int status = object.getInteger("status");
                if (status == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object, "data");
                    // Replaces the whole car list with the reply and passes the same list to
                    // RtmUtils.clearTeamChannel.
                    JSONArray jsonArray = JsonUtils.getJsonArray(data, "list");
                    list_chat_car.clear();
                    list_chat_car.addAll(jsonArray);
                    adapterChatCarList.notifyDataSetChanged();
                    RtmUtils.get().clearTeamChannel(list_chat_car);
                } else {
                    String info = object.getString("message");
                    ToastUtils.toastShort(info);
                }
            }
            break;
            case Constants.WHAT_LOAD_SUCCESS_THREE: {
                //退出、开车、解散车队
                JSONObject object = (JSONObject) msg.obj;
                // The server message is shown for success and failure alike; only a successful
                // quit or dismiss, told apart by the stored URL, posts refresh_team_list, while
                // drive does not.
                String info = object.getString("message");
                ToastUtils.toastShort(info);
                int status = object.getInteger("status");
                if (status == 0) {
                    if (WebUrl.CHAT_CAR_QUIT.equals(LXApplication.getInstance().input_url) || WebUrl.CHAT_CAR_DISMISS.equals(LXApplication.getInstance().input_url)) {
                        EventBus.getDefault().post(new IEvent("refresh_team_list", ""));
                    }
                }
            }
            break;
            case Constants.WHAT_LOAD_SUCCESS_FOUR: {
                //麦位操作权限
                JSONObject object = (JSONObject) msg.obj;
                int status = object.getInteger("status");
                if (status == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object, "data");
                    int sequence_no = JsonUtils.getJsonInteger(data, "sequence");
                    JSONArray privilege = JsonUtils.getJsonArray(data, "privilege");
                    // A seat with no privileges that is marked locked gets a lock toast instead of
                    // silently doing nothing.
                    if (privilege.size() == 0 && "Y".equals(object_sequence_cur.getString("is_lock"))) {
                        ToastUtils.toastShort("该麦位已锁定");
                        return;
                    }
                    if (privilege == null || privilege.size() == 0) {
                        return;
                    } else if (privilege.contains("enter") && privilege.size() == 1) {
                        enterQueue("enter");
                    } else if (privilege.contains("view") && privilege.size() == 1) {
                        int userId = object_sequence_cur.getInteger("account_id");
                        lookInfo("sequence", userId);                            //查看用户资料
                    } else {
                        if (weak == null || weak.get() == null) return;
                        PopupRoomOperation mPopupRoomOperation = new PopupRoomOperation(weak.get(), privilege, new PopupRoomOperation.OnPopDismissListener() {
                            @Override
                            public void onSelect(String type) {
                                int userId = object_sequence_cur.getInteger("account_id");
                                // Passes the seat number minus one, e.g. seat 3 becomes 2, along
                                // with the chosen operation and the seat's account id.
                                sequenceOperationDetail("", userId, type, sequence_no - 1);
                            }
                        });
                        Container.getInstance().show(weak.get().getClass().getSimpleName(), mPopupRoomOperation);
                    }
                } else {
                    String info = object.getString("message");
                    ToastUtils.toastShort(info);
                }
            }
            break;
            case Constants.WHAT_WARMING_SURE:
                //确认解散车队
                dismissCar();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
