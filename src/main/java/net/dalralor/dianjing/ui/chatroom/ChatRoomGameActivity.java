/*
 * Runs the game-type chat room screen, which pairs the parent room's seat grid with a "car" (team)
 * panel where members join, quit, drive or dismiss cars. Room data from the parent arrives in
 * handleOtherMessage, which sets the current car, tag tabs, queue and summon controls, and
 * create-car buttons. Server pushes in handleJsonMessage trigger fresh car detail or car list
 * requests. Every request goes through LxRequest with the main-thread UIHndler, whose messages
 * reach handler(Message) to update the car UI, the car list, operation toasts and seat privilege
 * popups. The shared state is cur_car_id, the selected tag input_carTab_cur and isReady, which
 * switches the bottom area between messages and the car list.
 */
package net.dalralor.dianjing.ui.chatroom;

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
import com.opensource.svgaplayer.SVGAImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterChatCarList;
import net.dalralor.dianjing.adapter.AdapterChatRoomCarSequence;
import net.dalralor.dianjing.adapter.AdapterChatRoomRv;
import net.dalralor.dianjing.adapter.AdapterTabSelectRv;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.BeanChatRoomUser;
import net.dalralor.dianjing.bean.BeanPassParams;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.JsonConstants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.dialog.PopupCarPlayers;
import net.dalralor.dianjing.dialog.PopupGuide;
import net.dalralor.dianjing.dialog.PopupRoomOperation;
import net.dalralor.dianjing.dialog.PopupRoomOperationGame;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.RecyclerItemClickListener;
import net.dalralor.dianjing.utils.RtmUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;
import net.dalralor.dianjing.widget.LXGridView;
import net.dalralor.dianjing.widget.MarqueeTextView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import razerdp.util.Container;

/**
 * @describe  游戏房间
 */
public class ChatRoomGameActivity extends ChatRoomBaseActivity {
    /**
     * Static weak reference to the latest instance; finishActivity and the privilege popups use
     * it, and both return quietly once the activity has been collected.
     */
    public static WeakReference<ChatRoomGameActivity> weak;
    /**
     * Starts as "game", but refreshSequence and handleOtherMessage overwrite it with the type the
     * server reports; the queue and summon controls appear only while it is still "game".
     */
    private String chat_room_type = "game",//房间类型
            input_room_id = "",//房间 ID
            input_car_id = "",
            from_type = "",
            effect_url = "",
            is_invisible = "";
    /**
     * Built on the main looper, so request results and dialog confirmations are handled on the UI
     * thread through handler(Message).
     */
    public Handler handler = new UIHndler(this, Looper.getMainLooper());

    @BindView(R.id.tv_summon)           TextView tv_summon;//召唤
    @BindView(R.id.ll_create_car_top)   LinearLayout ll_create_car_top;//创建车队
    @BindView(R.id.ll_create_car_bottom) LinearLayout ll_create_car_bottom;//创建车队


    @BindView(R.id.recyclerView_car_tab) RecyclerView recyclerView_car_tab;//车队列表tab
    private LXGridView gridView_sequence;//展示麦序的gridview
    private AdapterChatRoomRv adapter;

    /**
     * Raw seat JSON kept index-aligned with list_bean_sequence, so a grid position can be mapped
     * back to its seat object on click.
     */
    private JSONArray list_sequence = new JSONArray();//麦序列表
    private List<BeanChatRoomUser> list_bean_sequence = new ArrayList<>();//列表bean

    @BindView(R.id.im_show_car)      ImageView im_show_car;//切换
    @BindView(R.id.tv_car_title)     MarqueeTextView tv_car_title;//车队的游戏标题
    @BindView(R.id.tv_car_num)       TextView tv_car_num;//车队人数
    @BindView(R.id.ll_car_list)      LinearLayout ll_car_list;//车队列表
    @BindView(R.id.listView_car)     ListView listView_car;//车队列表
    @BindView(R.id.im_more_car_sequence) ImageView im_more_car_sequence;//查看更多车队信息

    @BindView(R.id.gridView_car_sequence) LXGridView gridView_car_sequence;//车队麦序
    @BindView(R.id.tv_join_cur_car)       TextView tv_join_cur_car;//加入车队
    @BindView(R.id.tv_drive_cur_car)      TextView tv_drive_cur_car;//开车
    @BindView(R.id.tv_dismiss_cur_car)    TextView tv_dismiss_cur_car;//解散
    @BindView(R.id.tv_quit_cur_car)       TextView tv_quit_cur_car;//退出车队

    @BindView(R.id.ll_sequence_placeholder) LinearLayout ll_sequence_placeholder;//麦序占位图
    @BindView(R.id.tv_host_queue_game)     TextView tv_host_queue_game;//排队人数
    @BindView(R.id.tv_how_game)            TextView tv_how_game;//游戏说明
    /**
     * object_sequence_cur is the seat last clicked in the main grid; case 2117 of handler reads it
     * later to show lock state and account ids. object_car_info is null while no car is shown.
     */
    private JSONObject object_sequence_cur, object_room_info, object_base_info,
            object_car_info;
    /**
     * list_sequence_car_all keeps every member of the current car for the member popup;
     * list_sequence_car_grid backs the four visible car slots and is filled either from
     * getCarGridList or from the empty template.
     */
    private JSONArray list_sequence_car_all = new JSONArray(),
            list_sequence_car_grid= new JSONArray();//车队麦序展示：前三位和最后一位

    private JSONObject object_user_info =  new JSONObject();//用户信息
    private AdapterChatRoomCarSequence adapter_grid_car_grid;
    private AdapterTabSelectRv adapterTabSelectRv;
    private AdapterChatCarList adapterChatCarList;
    private PopupCarPlayers popupCarPlayers;//车队成员
    private JSONArray list_chat_car = new JSONArray(),
            list_chat_car_tab =  new JSONArray();//车队列表
    /**
     * Zero means no car is shown; the id is replaced by room info, by chat-car_refresh pushes, and
     * used by the join, drive, quit and dismiss buttons.
     */
    private int cur_car_id = 0;
    /**
     * Zero stands for the synthetic "全部" tab, so a refresh push for any tag reloads the list while
     * that tab is selected.
     */
    private int input_carTab_cur = 0;//当前选中的车队标签 ID
    private int input_dismiss_car_id = 0;//要解散的车队 ID

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_room_game;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup lives in jumpInterface so onNewIntent can run the same steps again for a new
        // room.
        jumpInterface();

    }

    /**
     * @describe 点击事件
     */
    @OnClick({R.id.tv_host_queue_game, R.id.tv_how_game, R.id.tv_summon, R.id.im_more_car_sequence, R.id.im_show_car, R.id.tv_dismiss_cur_car, R.id.tv_drive_cur_car, R.id.tv_join_cur_car, R.id.tv_quit_cur_car,
            R.id.tv_channel, R.id.ll_create_car_top, R.id.ll_create_car_bottom})
    public void onClick(View view) {
        // Every branch except tv_channel first asks ClickUtils.isFastClick and drops the tap when
        // it returns true, so a double tap sends a single request.
        switch (view.getId()) {
            case  R.id.tv_host_queue_game://排队
                if (ClickUtils.isFastClick()) {//防连击处理
                    return;
                }
                if ("game".equals(chat_room_type)) {
                    setPopRoomQueue("host_enter");//加入排麦队列
                }
                break;
            case R.id.tv_how_game://游戏说明
                if (ClickUtils.isFastClick()) {//防连击处理
                    return;
                }
                // The guide URL comes from base_info.team_guide.url, which is only set after
                // handleOtherMessage has run.
                String roomGuideUrl = JsonUtils.getJsonString(JsonUtils.getJsonObject(object_base_info, "team_guide"), "url");

                PopupGuide popupGuide = new PopupGuide(this, roomGuideUrl);
                popupGuide.show();
                break;
            case R.id.tv_summon://召唤
                if (ClickUtils.isFastClick()) {//防连击处理
                    return;
                }
                sendGameRoomSummon(input_room_id);//房间召唤
                break;
            case R.id.im_more_car_sequence://查看车队成员
                if (ClickUtils.isFastClick()) {//防连击处理
                    return;
                }
                //无车队信息
                if (object_car_info == null) {
                    // Without a car the button becomes a create action, except for a seat of type
                    // host, which only gets a toast.
                    if ("host".equals(sequence_type)) {
                        ToastUtils.toastShort("主持无法创建车队");
                        return;
                    }
                    doCreateTeam(input_room_id);//创建车队
                    return;
                }
                // The popup receives the full member list; handing it over to playerOperation
                // keeps the popup and the four-slot grid on the same privilege rules.
                popupCarPlayers = new PopupCarPlayers(this, list_sequence_car_all, object_car_info, new PopupCarPlayers.OnItemClickListener() {
                    @Override
                    public void itemClick(JSONObject object) {
                        playerOperation(object);//麦序操作
                    }
                });
                popupCarPlayers.show();
                break;
            case  R.id.im_show_car://切换
                if (ClickUtils.isFastClick()) {//防连击处理
                    return;
                }
                // Flipping isReady and calling setShowCar swaps the message pane for the car list;
                // turning it on also reloads the list.
                isReady = !isReady;
                setShowCar();//显示车队操作
                break;
            case  R.id.tv_dismiss_cur_car://解散
                if (ClickUtils.isFastClick()) {//防连击处理
                    return;
                }
                // The id goes through a confirmation dialog first; the actual dismiss request is
                // sent only after the confirmation message comes back.
                dismissWarningDialog(cur_car_id);//解散车队警告对话框
                break;
            case  R.id.tv_drive_cur_car://开车
                if (ClickUtils.isFastClick()) {//防连击处理
                    return;
                }
                // The drive, join and quit buttons all act on cur_car_id, the car currently shown
                // in the panel, not on a car chosen in the list.
                driveCar(cur_car_id);
                break;
            case  R.id.tv_join_cur_car://加入车队
                if (ClickUtils.isFastClick()) {//防连击处理
                    return;
                }
                joinCar(cur_car_id, "");
                break;
            case  R.id.tv_quit_cur_car://退出车队
                if (ClickUtils.isFastClick()) {//防连击处理
                    return;
                }
                // Passing account id 0 makes quitKickCar send a quit for the user instead of a
                // kick.
                quitKickCar(cur_car_id, 0);
                break;
            case R.id.tv_channel:
                // checkGoNext returning true stops the toggle, so the channel is only switched
                // once that check passes.
                if (TouristUtils.get().checkGoNext(this, "chat_room", input_room_id)) {
                    return;
                }
                // Toggles the RTM channel between "all" and "car", updates the label and resets
                // the unread and record flags belonging to the other side. Both unread indicators
                // are refreshed afterwards so their badges match the flags.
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
            case R.id.ll_create_car_top://创建车队
            case R.id.ll_create_car_bottom://创建车队
                if (ClickUtils.isFastClick()) {//防连击处理
                    return;
                }
                doCreateTeam(input_room_id);
                break;
        }
    }

    /**
     * @describe 实现父类的方法--处理自身推送的消息
     */
    @Override
    void handleJsonMessage(JSONObject object_sequence_system_push) {
        // Handles car pushes only; other operation values fall through and do nothing here.
        String state_type = object_sequence_system_push.getString("operation");//操作类型
        if (state_type.equals("chat-car_dismiss_refresh_list") || state_type.equals("chat-car_refresh_list")) {
            int car_tag_id = JsonUtils.getJsonInteger(object_sequence_system_push, "tag_id");
            // The list is reloaded only while it is visible and the push's tag equals the selected
            // tab or "全部" (0). Example: tab 3 is selected, so a push for tag 5 is ignored and a
            // push for tag 3 reloads.
            if (isReady && (input_carTab_cur == car_tag_id || input_carTab_cur == 0)) {//正在显示车队列表且标签匹配
                getCarList();//刷新车队列表
            }
        } else if (state_type.equals("chat-car_refresh")) {
            int car_id = JsonUtils.getJsonInteger(object_sequence_system_push, "car_id");
            // Car id 0 means the user has no car any more: the panel is reset to the empty
            // template, the id is cleared and any open member popup is closed.
            if (car_id == 0) {
                setGameCarUI(null);
                cur_car_id = car_id;
                if (popupCarPlayers != null) {
                    popupCarPlayers.dismiss();
                }
            } else {
                String is_replace = JsonUtils.getJsonString(object_sequence_system_push, "is_replace");
                // is_replace "Y" switches to the pushed car even when a different car is shown.
                // Otherwise a car is adopted only if none is shown; e.g. with cur_car_id 5, a push
                // for 7 is ignored while a push for 5 reloads car 5.
                if ("Y".equals(is_replace)) {
                    getCurCarInfo(car_id);
                    cur_car_id = car_id;
                } else if (cur_car_id == 0) {
                    getCurCarInfo(car_id);//刷新车队详情
                    cur_car_id = car_id;
                } else if (cur_car_id == car_id) {//当前车队
                    getCurCarInfo(car_id);//刷新车队详情
                }
            }
        }
    }

    /**
     * @describe 切换车队操作
     */
    private void setShowCar() {
        // isReady true shows the car list and reloads it; false brings the message list back and
        // clears the bottom background.
        if (isReady) {
            ll_message.setVisibility(View.GONE);
            ll_car_list.setVisibility(View.VISIBLE);
            im_show_car.setImageResource(R.mipmap.ic_chat_btn_show_msg);
            ll_bottom.setBackgroundResource(R.mipmap.ic_chat_car_cur_bg);
            getCarList();//刷新车队列表
        } else {
            ll_message.setVisibility(View.VISIBLE);
            ll_car_list.setVisibility(View.GONE);
            im_show_car.setImageResource(R.mipmap.ic_chat_btn_show_car);
            ll_bottom.setBackgroundColor(getResources().getColor(R.color.trans));
        }
    }

    /*
    * activity跳转的接口
    * */
    private void jumpInterface() {
        // Refreshes the static reference on every call so it points to the instance that handled
        // the latest intent.
        weak =  new WeakReference<>(this);
        input_room_id  = LXUtils.getIntentString(getIntent(), "room_id");
        input_car_id = LXUtils.getIntentString(getIntent(), "car_id");
        from_type = LXUtils.getIntentString(getIntent(), "from_type");
        // is_invisible and effect are read only when status is 0; otherwise they keep their
        // current values, which are empty on first launch or left over from an earlier intent when
        // onNewIntent calls this again.
        int status = getIntent().getIntExtra("status", 0);
        if (status == 0) {
            is_invisible = LXUtils.getIntentString(getIntent(), "is_invisible");
            effect_url = LXUtils.getIntentString(getIntent(), "effect");
        }
        // Parent setup runs before the child's find and adapter setup; initData then starts the
        // room requests with the intent values gathered above.
        initView("game", status);//初始化控件显示
        initFindView();//查找控件
        initRecyclerView();//初始化列表数据
        initData(input_room_id, input_car_id, from_type, is_invisible, effect_url);//发送初始化数据请求
        initGirdViewCar();//初始化车队网格列表
        initCarTab();
        initCarList();
    }

    private void initFindView() {
        // Fills view fields declared by the parent class with this layout's own views, so parent
        // code works against the game layout.
        svgaEffect = (SVGAImageView) findViewById(R.id.svga_voice);
        bannerImage = (ImageView) findViewById(R.id.im_head);
        hostBadgeView = (ImageView) findViewById(R.id.im_seat);
        imageView = (ImageView) findViewById(R.id.iv_emojis);
        emojiLayout = (LinearLayout) findViewById(R.id.ll_emojis);
        contentView = findViewById(R.id.v_emojis_mask);
        emojiPlaceholder = findViewById(R.id.bottom);
        hostNameText = (TextView) findViewById(R.id.tv_host_name);
    }

    /**
     * 收到新的Intent时重新初始化房间
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must run before jumpInterface, since jumpInterface reads its extras from
        // getIntent().
        setIntent(intent);
        jumpInterface();//重新初始化
        getRoomInfo(false);//房间信息
        getRankRoomRequest();//展示排麦信息
    }

    /**
     * @describe 实现父类的方法
     */
    @Override
    void refreshSequence(List<BeanChatRoomUser> list_bean, JSONArray list_sequence, String chat_room_type, String type) {
        // The placeholder is hidden on the first seat update and stays hidden.
        if (ll_sequence_placeholder != null) {
            ll_sequence_placeholder.setVisibility(View.GONE);
        }
        // Both lists are refilled in place because the adapter and the click listener keep
        // references to these same list objects; assigning new lists would leave them on old data.
        list_bean_sequence.clear();
        list_bean_sequence.addAll(list_bean);
        this.list_sequence.clear();
        this.list_sequence.addAll(list_sequence);
        // "refreshVol" updates call refresh(false); every other type calls refresh(true).
        if ("refreshVol".equals(type)) {
            this.adapter.refresh(false);
        } else {
            this.adapter.refresh(true);
        }
        // An empty or null type keeps the previous room type on the adapter.
        if (StringUtil.isNotNull(chat_room_type)) {
            this.chat_room_type = chat_room_type;//房间类型
            this.adapter.setRoomType(this.chat_room_type);
        }
    }

    /**
     * @describe 初始化列表数据
     */
    private void initRecyclerView() {
        gridView_sequence = (LXGridView) findViewById(R.id.gridView_sequence);
        // The adapter is given the current room type once here; later changes reach it through
        // setRoomType in refreshSequence.
        adapter = new AdapterChatRoomRv(list_bean_sequence, this, chat_room_type);
        adapter.setInterfaceListener(this);
        gridView_sequence.setAdapter(adapter);
        //麦序列表点击事件
        adapter.setClickListener(new AdapterChatRoomRv.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked seat is kept in object_sequence_cur because the privilege response
                // handled in case 2117 needs its lock flag and account id.
                object_sequence_cur = list_sequence.getJSONObject(position);
                int account_id = JsonUtils.getJsonInteger(object_sequence_cur, "account_id");
                // Account id 0 marks an empty seat; only empty seats go through the tourist check
                // before asking for privileges.
                if (account_id == 0) {//空麦序时检查游客状态
                    if (TouristUtils.get().checkGoNext(ChatRoomGameActivity.this, "chat_room", input_room_id)) {
                        return;
                    }
                }
                // Request code 4 and the seat's sequence number are passed to
                // getSequencePrivileges; the answer arrives later in handler(Message), not here.
                getSequencePrivileges(handler, 4, JsonUtils.getJsonInteger(object_sequence_cur, "sequence"));//点击麦序获取麦序操作
            }
        });
    }

    private void initGirdViewCar() {
        // The adapter shows list_sequence_car_grid, so every refill of that list must be followed
        // by notifyDataSetChanged, which setGameCarUI does.
        adapter_grid_car_grid = new AdapterChatRoomCarSequence(list_sequence_car_grid, this);
        gridView_car_sequence.setAdapter(adapter_grid_car_grid);
        gridView_car_sequence.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TouristUtils.get().checkGoNext(ChatRoomGameActivity.this, "chat_room", input_room_id)) {
                    return;
                }
                // With no car, tapping any slot offers creation, with the same host restriction as
                // the more-members button.
                if (object_car_info == null) {
                    if ("host".equals(sequence_type)) {
                        ToastUtils.toastShort("主持无法创建车队");
                        return;
                    }
                    doCreateTeam(input_room_id);
                    return;
                }
                // Positions map straight into the four-slot list, so slot 3 is the car's last
                // member, not its fourth.
                JSONObject object_sequence = list_sequence_car_grid.getJSONObject(position);
                playerOperation(object_sequence);//麦序的详细操作
            }
        });
    }

    private void playerOperation(JSONObject object) {
        // A missing or empty privilege array does nothing, so a slot without rights ignores taps.
        JSONArray list_privilege = object.getJSONArray("privilege");
        if (list_privilege == null || list_privilege.size() == 0) {
            return;
        }
        // A single "view" right opens the profile at once and closes the member popup; a single
        // "join" joins the shown car without a menu. Other sets open an options popup.
        if (list_privilege.contains("view") && list_privilege.size() == 1) {
            lookInfo("sequence", object.getInteger("account_id"));
            if (popupCarPlayers != null) {
                popupCarPlayers.dismiss();
            }
        } else if (list_privilege.contains("join") && list_privilege.size() == 1) {
            if (TouristUtils.get().checkGoNext(ChatRoomGameActivity.this, "chat_room", input_room_id)) {
                return;
            }
            joinCar(cur_car_id, "");
        } else {
            // The popup is built on the activity held by weak, and the method returns when that
            // reference is cleared.
            if (weak == null || weak.get() == null) {
                return;
            }
            if (TouristUtils.get().checkGoNext(ChatRoomGameActivity.this, "chat_room", input_room_id)) {
                return;
            }
            // The chosen option comes back as a type string and is handled by
            // sequenceOperationDetailGame with this member's account id.
            PopupRoomOperationGame popupRoomOperation = new PopupRoomOperationGame(weak.get(), list_privilege, new PopupRoomOperationGame.OnPopDismissListener() {
                @Override
                public void onSelect(String type) {
                    int account_id = object.getInteger("account_id");
                    sequenceOperationDetailGame(account_id, type);//麦序的详细操作
                }
            });
            Container.getInstance().show(weak.get().getClass().getSimpleName(), popupRoomOperation);
        }
    }

    /**
     * @describe 麦序里面权限的按钮点击
     * @param account_id 麦序下成员账号
     * @param type 详情里面的按钮点击类型
     *view 查看麦序用户，join 加入车队，quit 退出车队，kick 踢出车队
     */
    private void sequenceOperationDetailGame(int account_id, String type) {
        // quit and kick both call quitKickCar: 0 quits the user from the shown car, a nonzero
        // account id kicks that member. Unknown types do nothing.
        if ("view".equals(type)) {//查看麦序用户
            lookInfo("sequence", account_id);
            if (popupCarPlayers != null) {
                popupCarPlayers.dismiss();
            }
        } else if ("join".equals(type)) {//加入车队
            joinCar(cur_car_id, "");
        } else if ("quit".equals(type)) {//退出车队
            quitKickCar(cur_car_id, 0);
        } else if ("kick".equals(type)) {//踢出车队
            quitKickCar(cur_car_id, account_id);
        }
    }

    private void initCarTab() {
        adapterTabSelectRv = new AdapterTabSelectRv(list_chat_car_tab, this);
        // Tabs scroll horizontally; list_chat_car_tab is refilled by handleOtherMessage and always
        // starts with the "全部" tab when tags exist.
        recyclerView_car_tab.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView_car_tab.setAdapter(adapterTabSelectRv);
        recyclerView_car_tab.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                JSONObject object_tab = JsonUtils.getJsonObject(list_chat_car_tab, position);
                // The tab's id becomes the tag filter, so getCarList and later refresh pushes use
                // it; id 0 lists every tag.
                input_carTab_cur = JsonUtils.getJsonInteger(object_tab, "id");
                getCarList();
                adapterTabSelectRv.setSelection(position);
            }
        }));
    }

    private void initCarList() {
        adapterChatCarList = new AdapterChatCarList(list_chat_car, this);
        listView_car.setAdapter(adapterChatCarList);
        adapterChatCarList.setCarListClickListener(new AdapterChatCarList.OnCarListClickListener() {
            @Override
            public void onJoinCar(int car_id) {
                // Join and quit from the list are throttled with a 1500 ms interval check; drive
                // and dismiss have no such guard here.
                if (ClickUtils.isInterval(1500)) {
                    return;
                }
                joinCar(car_id, "");
            }

            @Override
            public void onQuitCar(int car_id) {
                if (ClickUtils.isInterval(1500)) {
                    return;
                }
                quitKickCar(car_id, 0);
            }

            @Override
            public void onDriveCar(int car_id) {
                // Drive and dismiss act on the car id of the tapped list row, not on cur_car_id.
                driveCar(car_id);
            }

            @Override
            public void onDismissCar(int car_id) {
                dismissWarningDialog(car_id);//解散车队警告对话框
            }
        });
    }

    /*
    * 实现父类的方法
    * 排队人数
    * */
    @Override
    protected void handleSpecialMessage(JSONObject object_special_message) {
        // Outside game rooms the queue push is ignored; in game rooms it updates the total shown
        // on the queue button and the first queue count.
        if ("game".equals(chat_room_type)) {
            tv_host_queue_game.setText("排队：" + object_special_message.getInteger("first_all_wait_num"));
            tv_user_queue_1.setText(object_special_message.getInteger("first_wait_num") + "");
        }
    }

    /**
     * @describe 刷新房间信息的成功回调,设置车队和车队麦序(gridView_car_sequence)
     */
    @Override
    void handleOtherMessage(JSONObject object_room_info) {
        this.object_room_info = object_room_info;
        // base_info, user_info and their nested queue_info are read without null checks, so this
        // expects a complete room response.
        object_base_info = this.object_room_info.getJSONObject("base_info");//房间基础信息
        chat_room_type = object_base_info.getString("type");//房间类型
        object_user_info = this.object_room_info.getJSONObject("user_info");//用户信息
        // A detail_car_id of 0 resets the car panel to the empty template; any other id starts a
        // request for that car's detail.
        cur_car_id = JsonUtils.getJsonInteger(object_room_info, "detail_car_id");//正在显示的车队
        if (cur_car_id != 0) {
            getCurCarInfo(cur_car_id);//刷新车队详情
        } else {
            setGameCarUI(null);
        }
        initSVGA() ;//svga初始化
        JSONObject object_queue_info = object_user_info.getJSONObject("queue_info");//排队信息
        // The queue button appears only when show_all_wait_num is "Y" and the room type is game;
        // summon needs the "summon" guest privilege and the game type.
        boolean show_all_wait_num = "Y".equals(object_queue_info.getString("show_all_wait_num"));//是否显示排队队列
        JSONArray list_guest_privilege = JsonUtils.getJsonArray(object_room_info, "guest_privilege");//操作权限
        //排麦队列
        boolean has_summon = list_guest_privilege.contains("summon");
        if (show_all_wait_num && "game".equals(chat_room_type)) {
            tv_host_queue_game.setVisibility(View.VISIBLE);
            tv_host_queue_game.setText("排队：" + object_queue_info.getInteger("first_all_wait_num"));
        } else {
            tv_host_queue_game.setVisibility(View.GONE);
        }
        //召唤
        if (has_summon && "game".equals(chat_room_type)) {
            tv_summon.setVisibility(View.VISIBLE);
        } else {
            tv_summon.setVisibility(View.GONE);
        }
        //游戏说明
        if (has_summon || show_all_wait_num) {
            tv_how_game.setVisibility(View.GONE);
        } else {
            tv_how_game.setVisibility(View.VISIBLE);
        }
        //车队列表标题
        list_chat_car_tab.clear();
        // No tags hides the tab bar. Otherwise a "全部" tab with id 0 is put first, e.g. tags A and
        // B become 全部, A, B.
        JSONArray list_tags = JsonUtils.getJsonArray(object_room_info, "tags");
        if (list_tags.size() == 0) {
            recyclerView_car_tab.setVisibility(View.GONE);
        } else {
            recyclerView_car_tab.setVisibility(View.VISIBLE);
            // The synthetic tab's id 0 matches the default input_carTab_cur, so the first tab
            // lines up with the unfiltered list.
            JSONObject object_tag = new JSONObject();
            object_tag.put("id", 0);
            object_tag.put("title", "全部");
            list_chat_car_tab.add(object_tag);
            list_chat_car_tab.addAll(list_tags);
            adapterTabSelectRv.notifyDataSetChanged();
        }
        //创建车队
        JSONArray list_car_privileges = JsonUtils.getJsonArray(object_room_info, "car_privileges");//车队权限
        // With the "establish" right, owners and hosts get the top create button and other
        // identities the bottom one; without it both are hidden.
        boolean is_host = "owner".equals(identity) || "host".equals(identity);
        if (list_car_privileges.contains("establish")) {
            if (is_host) {
                ll_create_car_top.setVisibility(View.VISIBLE);
                ll_create_car_bottom.setVisibility(View.GONE);
            } else {
                ll_create_car_top.setVisibility(View.GONE);
                ll_create_car_bottom.setVisibility(View.VISIBLE);
            }
        } else {
            ll_create_car_top.setVisibility(View.GONE);
            ll_create_car_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * @describe 刷新车队显示
     */
    private void setGameCarUI(JSONObject object_car_info) {
        // Stores the car so other handlers can tell whether a car exists; null switches the panel
        // to create mode.
        this.object_car_info =  object_car_info;
        // Stays empty when no car is given, so all four action buttons below end up hidden in that
        // case.
        JSONArray list_car_privileges =  new JSONArray();
        if (this.object_car_info == null) {
            tv_car_num.setVisibility(View.INVISIBLE);
            im_show_car.setVisibility(View.INVISIBLE);

            list_sequence_car_grid.clear();
            // The empty template fills the four slots so that tapping one leads to car creation.
            list_sequence_car_grid.addAll(JsonUtils.parseJsonArray(JsonConstants.CAR_EMPTY));

            tv_car_title.setText("点击空位创建车队");

            isReady  = false;
            setShowCar();
        } else {
            im_show_car.setVisibility(View.VISIBLE);
            tv_car_num.setVisibility(View.VISIBLE);

            list_sequence_car_all.clear();
            // The member list and car rights are replaced in place; list_sequence_car_all is the
            // same object the member popup was opened with.
            list_sequence_car_all.addAll(JsonUtils.getJsonArray(object_car_info, "sequence"));
            list_car_privileges.clear();
            list_car_privileges.addAll(JsonUtils.getJsonArray(object_car_info, "car_privilege"));

            list_sequence_car_grid.clear();
            // getCarGridList needs at least three members in the sequence array.
            list_sequence_car_grid.addAll(getCarGridList(list_sequence_car_all));

            //人数
            tv_car_num.setText(  JsonUtils.getJsonInteger(object_car_info, "current_count") + "/"+
                    JsonUtils.getJsonInteger(object_car_info, "member_count"));

            //车队标题
            String tag_title = JsonUtils.getJsonString(object_car_info, "tag_title");
            // The count shows as current/member, e.g. 3 of 5 gives "3/5". A non-empty tag title is
            // prefixed with " | ", giving "Tag | Title"; an empty one leaves just the title.
            if (StringUtil.isNotNull(tag_title)) {
                tag_title = tag_title + " | ";
            }
            tv_car_title.setText(tag_title + JsonUtils.getJsonString(object_car_info, "title"));

            // An open member popup receives the new member list so it does not show stale seats.
            if (popupCarPlayers != null && popupCarPlayers.isShowing()) {
                popupCarPlayers.setData(list_sequence_car_all);
            }
        }
        // Runs for both branches, because both refill list_sequence_car_grid.
        adapter_grid_car_grid.notifyDataSetChanged();

        // Each action button is shown only when its right (drive, join, dismiss, quit) is in
        // car_privilege.
        if (list_car_privileges.contains("drive")) {
            tv_drive_cur_car.setVisibility(View.VISIBLE);
        } else {
            tv_drive_cur_car.setVisibility(View.GONE);
        }
        if (list_car_privileges.contains("join")) {
            tv_join_cur_car.setVisibility(View.VISIBLE);
        } else {
            tv_join_cur_car.setVisibility(View.GONE);
        }
        if (list_car_privileges.contains("dismiss")) {
            tv_dismiss_cur_car.setVisibility(View.VISIBLE);
        } else {
            tv_dismiss_cur_car.setVisibility(View.GONE);
        }
        if (list_car_privileges.contains("quit")) {
            tv_quit_cur_car.setVisibility(View.VISIBLE);
        } else {
            tv_quit_cur_car.setVisibility(View.GONE);
        }
    }

    private JSONArray getCarGridList(JSONArray s) {
        // Picks the first three members and the last one. Example: with five entries it returns
        // indices 0, 1, 2 and 4.
        JSONArray JSONArray = new JSONArray();
        JSONArray.add(s.getJSONObject(0));
        JSONArray.add(s.getJSONObject(1));
        JSONArray.add(s.getJSONObject(2));
        JSONArray.add(s.getJSONObject(s.size() - 1));
        return JSONArray;
    }

    /**
     * @describe 实现父类的方法
     */
    @Override
    void handlePassParams(BeanPassParams beanPassParams) {
    }

    /**
     * @describe 实现父类的方法
     */
    @Override
    void updateState(boolean show) {
        // Hiding the switch resets the channel to "all", so the label below always reads "全部"
        // after a hide.
        if (show) {
            tv_channel.setVisibility(View.VISIBLE);
        } else {
            RtmUtils.get().channel = "all";
            tv_channel.setVisibility(View.GONE);
        }
        tv_channel.setText("all".equals(RtmUtils.get().channel) ? "全部" : "车队");
    }

    public static void finishActivity() {
        // Static entry point: closes the room through the latest instance when it is still alive,
        // and does nothing otherwise.
        if (weak !=  null && weak.get() != null) {
            weak.get().closeRoom(false);
        }
    }

    /*
    * 加入车队
    * password 密码
    * */
    public void joinCar(int car_id, String password) {
        // checkGoNext is asked first, and the join request is sent only when it returns false; the
        // password is passed through as given, empty from every caller here.
        if (TouristUtils.get().checkGoNext(this, "chat_room", input_room_id)) {
            return;
        }
        sendCarJoin("" + car_id, password);//发送加入车队请求
    }

    //获取车队详情，用于刷新车队
    public void getCurCarInfo(int car_id) {
        // A JSONException here is only printed, and the request is still sent with whatever fields
        // were added.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("car_id", car_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Request code 1 marks the car detail request; its result reaches handler(Message).
        LxRequest.getInstance().request(this, WebUrl.CHAT_CAR_INFO, object, handler, 1, false,"");
    }

    public void getCarList() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("tag_id", input_carTab_cur);
            object.put("room_id", input_room_id);
            // Lists at most 100 cars for the selected tag in this room.
            object.put("size", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.CHAT_CAR_LIST, object, handler, 2, false,"");
    }

    private void quitKickCar(int car_id, int account_id) {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("car_id", car_id);
            // Account id 0 omits account_id, which turns the request into a quit for the current
            // user rather than a kick.
            if (account_id != 0) {
                object.put("account_id", account_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // input_url is set before the request so the shared result case can tell quit and dismiss
        // apart from drive; it lives on the application object, so a later request overwrites it.
        LXApplication.getInstance().input_url = WebUrl.CHAT_CAR_QUIT;
        LxRequest.getInstance().request(this, WebUrl.CHAT_CAR_QUIT, object, handler, 3, false,"");
    }

    private void driveCar(int car_id) {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("car_id", car_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LXApplication.getInstance().input_url = WebUrl.CHAT_CAR_DRIVE;
        LxRequest.getInstance().request(this, WebUrl.CHAT_CAR_DRIVE, object, handler, 3, false,"");
    }

    private void dismissWarningDialog(int car_id) {
        // The id is kept in a field because the dialog only gets the handler; confirmation comes
        // back as a message and dismissCar reads the stored id.
        input_dismiss_car_id = car_id;
        DialogWarning dialogWarning = new DialogWarning(this, "", "确定解散该车队吗？", handler);
        dialogWarning.show();
    }

    private void dismissCar() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            // Uses the id saved by dismissWarningDialog, so it must run after that dialog was
            // shown.
            object.put("car_id", input_dismiss_car_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LXApplication.getInstance().input_url = WebUrl.CHAT_CAR_DISMISS;
        LxRequest.getInstance().request(this, WebUrl.CHAT_CAR_DISMISS, object, handler, 3, false,"");
    }

    /**
     * @describe 处理请求回调和对话框确认
     */
    private void handler(Message msg) {
        // Dispatches on msg.what; codes not listed here are ignored.
        switch (msg.what) {
            case 2165://确认解散车队
                dismissCar();
                break;
            case 2114://刷新车队
                // A non-zero status only shows the server message. A success with empty data
                // leaves the panel unchanged.
                JSONObject object_car = (JSONObject) msg.obj;
                int status_code_car = object_car.getInteger("status");
                if (status_code_car == 0) {
                    JSONObject object_car_info =  JsonUtils.getJsonObject(object_car, "data");
                    if (object_car_info != null && object_car_info.size() != 0) {
                        setGameCarUI(object_car_info);
                    }
                } else {
                    ToastUtils.toastShort(object_car.getString("message"));
                }
                break;
            case 2115://获取车队列表
                JSONObject object_car_list = (JSONObject) msg.obj;
                int status_code_list = object_car_list.getInteger("status");
                if (status_code_list == 0) {
                    JSONObject object_car_list_data =  JsonUtils.getJsonObject(object_car_list, "data");
                    // The car list is replaced as a whole, and its team channel unread state is
                    // cleared for the cars listed.
                    JSONArray data_list = JsonUtils.getJsonArray(object_car_list_data, "list");
                    list_chat_car.clear();
                    list_chat_car.addAll(data_list);
                    adapterChatCarList.notifyDataSetChanged();
                    // 车队未读清空
                    RtmUtils.get().clearTeamChannel(list_chat_car);
                } else {
                    ToastUtils.toastShort(object_car_list.getString("message"));
                }
                break;
            case 2116://车队操作结果：退出、开车、解散
                JSONObject object_car_operation = (JSONObject) msg.obj;
                // The message is always shown. Only a successful quit or dismiss, as recorded in
                // input_url, posts the refresh_team_list event; a drive never does.
                ToastUtils.toastShort(object_car_operation.getString("message"));
                int status_code = object_car_operation.getInteger("status");
                if (status_code == 0 && (WebUrl.CHAT_CAR_QUIT.equals(LXApplication.getInstance().input_url)
                        || WebUrl.CHAT_CAR_DISMISS.equals(LXApplication.getInstance().input_url))) {
                    EventBus.getDefault().post(new IEvent("refresh_team_list", ""));
                }
                break;
            case 2117://麦序的点击操作
                JSONObject object_sequence_privileges = (JSONObject) msg.obj;
                int status_code_privileges = object_sequence_privileges.getInteger("status");
                if (status_code_privileges == 0) {
                    JSONObject object_sequence = JsonUtils.getJsonObject(object_sequence_privileges, "data");
                    // The sequence number comes from the response, and one is subtracted before it
                    // is passed on, which turns the 1-based seat number into a 0-based index.
                    int sequence = JsonUtils.getJsonInteger(object_sequence, "sequence");
                    JSONArray list_privilege = JsonUtils.getJsonArray(object_sequence, "privilege");
                    if (list_privilege.size() == 0) {
                        if ("Y".equals(object_sequence_cur.getString("is_lock"))) {
                            ToastUtils.toastShort("该麦位已锁定");
                            return;
                        }
                    }
                    if (list_privilege == null || list_privilege.size() == 0) {
                        return;
                    }
                    // 点击加入
                    if (list_privilege.contains("enter") && list_privilege.size() == 1) {
                        enterQueue("enter");
                    } else  if (list_privilege.contains("view") && list_privilege.size() == 1) {//点击查看
                        lookInfo("sequence", object_sequence_cur.getInteger("account_id"));
                    } else {
                        if (weak == null || weak.get() == null) {
                            return;
                        }
                        // The popup is built on the activity held by weak; the selection reads the
                        // account from object_sequence_cur, the seat clicked before this response
                        // arrived.
                        PopupRoomOperation popupRoomOperation = new PopupRoomOperation(weak.get(), list_privilege, new PopupRoomOperation.OnPopDismissListener() {
                            @Override
                            public void onSelect(String type) {
                                int account_id = object_sequence_cur.getInteger("account_id");
                                sequenceOperationDetail(account_id, type, sequence - 1);//麦序的详细操作
                            }
                        });
                        Container.getInstance().show(weak.get().getClass().getSimpleName(), popupRoomOperation);
                    }
                } else {
                    ToastUtils.toastShort(object_sequence_privileges.getString("message"));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 持有弱引用的主线程Handler，将消息转发给页面处理
     */
    private static class UIHndler extends Handler {
        /**
         * Holds the activity weakly so pending messages do not keep a closed screen alive.
         */
        WeakReference<ChatRoomGameActivity> activityRef;

        public UIHndler(ChatRoomGameActivity activity, Looper looper) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Messages that arrive after the activity has been collected are dropped.
            ChatRoomGameActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(message);
            }
        }
    }
}
