/*
 * Runs the "fm" variant of the chat room screen on top of ChatRoomBaseActivity: it reads the room,
 * car and source ids from the launching intent, builds the seat grid and theme animation, then
 * passes those values to the base class's initData. Results come back through the overridden
 * hooks: handleOtherMessage for room info, refreshSequence for seat lists, handleSpecialMessage
 * for queue counts, handleJsonMessage for pushed operations and handlePassParams for in-room
 * actions. Request replies reach the main looper through UIHndler, which holds the activity weakly
 * and forwards to handler(Message), where msg.what selects the branch. A static weak reference
 * lets popups and finishActivity reach the live instance.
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
import net.dalralor.dianjing.dialog.PopupBackground;
import net.dalralor.dianjing.dialog.PopupJoinGuard;
import net.dalralor.dianjing.dialog.PopupOpenGuard;
import net.dalralor.dianjing.dialog.PopupRoomOperation;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.RtcUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.SvgaUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;
import net.dalralor.dianjing.widget.LXGridView;

import org.json.JSONException;

import razerdp.util.Container;

public class ChatRoomFmActivity extends ChatRoomBaseActivity {

    /**
     * Starts as "fm" and is overwritten by base_info's type in handleOtherMessage or by a
     * non-empty current_play_type in refreshSequence; the adapter gets it at construction and
     * again whenever refreshSequence changes it.
     */
    private String chat_room_type = "fm";
    /**
     * Assigned in jumpInterface, so each launch or new intent points it at this instance; popups
     * and the static finishActivity read it and must handle a cleared reference.
     */
    public static WeakReference<ChatRoomFmActivity> weak;
    private JSONObject object_room_info;
    private JSONObject object_base_info;
    /**
     * Both start as empty objects, so goPop and the seat-privilege branch can read account_id
     * before the first room-info message without dereferencing null.
     */
    private JSONObject object_user_info = new JSONObject();
    private JSONObject object_host_info = new JSONObject();

    private String input_room_id = "";
    private String input_car_id = "";
    private String from_type = "";
    private String effect_url = "";
    /**
     * Kept from the previous intent when a new intent carries a non-zero status, because
     * jumpInterface only re-reads these two when status is 0.
     */
    private String is_invisible = "";
    @BindView(R.id.tv_host_queue_fm)
    TextView tv_host_queue_fm;
    @BindView(R.id.tv_become_guard)
    TextView tv_become_guard;
    @BindView(R.id.tv_change_host)
    TextView tv_change_host;
    @BindView(R.id.svga_theme_press)
    SVGAImageView svga_theme_press;
    @BindView(R.id.svga_theme_normal)
    SVGAImageView svga_theme_normal;

    private LXGridView gridView_sequence;
    private AdapterChatRoomRv adapter;
    /**
     * Click positions index this array while the grid shows list_bean_sequence, so refreshSequence
     * refills both together to keep them aligned.
     */
    private JSONArray list_sequence = new JSONArray();
    private JSONObject object_sequence_cur; //当前选中的麦位
    /**
     * refreshSequence clears and refills this instance instead of reassigning it, so the object
     * handed to the adapter constructor remains the one being updated.
     */
    private List<BeanChatRoomUser> list_bean_sequence = new ArrayList<>();

    /**
     * The idle URL is remembered so setNormalTheme replays the idle animation only when the theme
     * URL changes; the press URL is simply overwritten each time.
     */
    private String svga_url_normal = "";
    private String svga_url_press = "";
    /**
     * Reused across guard pushes while it is showing; the dismiss listener resets it to null so
     * the next push builds a fresh popup.
     */
    private PopupJoinGuard popupJoinGuard = null;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_room_fm;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jumpInterface();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every case returns first on a fast repeated click; the queue and guard buttons also stop
     * when TouristUtils.checkGoNext returns true for this room.
     */
    @OnClick({R.id.tv_host_queue_fm, R.id.tv_become_guard, R.id.svga_theme_normal, R.id.tv_change_host})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_host_queue_fm:
                if (ClickUtils.isFastClick()) return;
                if(TouristUtils.get().checkGoNext(this, "chat_room", input_room_id)) return;
                setPopRoomQueue("host_enter");
                break;
            case R.id.tv_become_guard://成为守护、升级守护
                if (ClickUtils.isFastClick()) return;
                if(TouristUtils.get().checkGoNext(this, "chat_room", input_room_id)) return;

                goPop("");
                break;
            case R.id.svga_theme_normal://播放背景素材
                if (ClickUtils.isFastClick()) return;
                // The idle view is hidden while the press animation plays once (loop argument 1);
                // onFinished hides the press view and shows the idle one again.
                svga_theme_normal.setVisibility(View.INVISIBLE);
                SvgaUtils.getInstance().playSvga(this, svga_theme_press, svga_url_press, 1, new SVGACallback() {
                    @Override
                    public void onPause() {
                    }
                    @Override
                    public void onFinished() {
                        svga_theme_press.setVisibility(View.GONE);
                        svga_theme_normal.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onRepeat() {
                    }

                    @Override
                    public void onStep(int i, double v) {

                    }
                });
                break;
            case R.id.tv_change_host:
                if (ClickUtils.isFastClick()) return;
                changeHost();
                break;
        }
    }

    /**
     * Stops with a toast when the host info's account_id reads 0; otherwise opens PopupOpenGuard
     * with the room id, the base class's host id and nickname, and the given level, sliding it in
     * from the bottom.
     */
    private void goPop(String level){
        if (JsonUtils.getJsonInteger(object_host_info, "account_id") == 0) {
            ToastUtils.toastShort("当前麦上无主持，请稍候再点击上麦");
            return;
        }
        openActivity(PopupOpenGuard.class, "room_id", input_room_id,
                "host_id", "" + host_account_id,
                "host_name", host_nickname, "level", level);
        overridePendingTransition(R.anim.in_bottom, 0);
    }

    @Override
    void handleJsonMessage(JSONObject jsonObject) {
        // Dispatches on the pushed "operation": a background change reuses setNormalTheme on the
        // "data" object, and a guard push opens the join-guard popup.
        String operation = jsonObject.getString("operation");
        if (operation.equals("chat-change_background")) {//设置背景图
            setNormalTheme(JsonUtils.getJsonObject(jsonObject, "data"));

        } else if (operation.equals("chat-guard_popup")){
            String room_id = "" + JsonUtils.getJsonInteger(jsonObject, "room_id");
            String host_id = "" + JsonUtils.getJsonInteger(jsonObject, "host_id");
            // Both ids are compared as strings, so a pushed host_id of 15 and a host_account_id of
            // 15 both become "15" and match; pushes for any other host are ignored.
            if (host_id.equals(host_account_id + "")){
                if (popupJoinGuard == null) {
                    popupJoinGuard = new PopupJoinGuard(weak.get(), room_id, host_id);
                } else {
                    popupJoinGuard.setData(room_id, host_id);
                }
                //购买守护窗口关闭监听
                popupJoinGuard.setOnDismissListener(new PopupJoinGuard.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popupJoinGuard = null;
                    }
                });
                //购买守护窗口显示
                if (!popupJoinGuard.isOpen) {
                    Container.getInstance().show(weak.get().getClass().getSimpleName(), popupJoinGuard);
                    Container.getInstance().removePopup("PopupGratuityInfo");
                }
            }
        }
    }

    /**
     * 进入电台跳转
     */
    private void jumpInterface() {
        // Also called from onNewIntent, so it re-reads the intent, re-finds views and builds a new
        // adapter each time; the adapter exists before initData asks for room data.
        weak = new WeakReference<>(this);

        input_room_id = LXUtils.getIntentString(getIntent(), "room_id");
        input_car_id = LXUtils.getIntentString(getIntent(), "car_id");
        from_type = LXUtils.getIntentString(getIntent(), "from_type");
        // A missing status extra reads as 0, which is the only case where is_invisible and effect
        // are read.
        int status = getIntent().getIntExtra("status", 0);
        if (status == 0) {
            is_invisible = LXUtils.getIntentString(getIntent(), "is_invisible");
            effect_url = LXUtils.getIntentString(getIntent(), "effect");
        }
        initView("fm", status);
        initFindView();
        initRecyclerView();
        initData(input_room_id, input_car_id, from_type, is_invisible, effect_url);
        // Starts the idle theme animation with loop argument 0 using the current URL, which is
        // empty on the first launch until room info sets it.
        SvgaUtils.getInstance().playSvga(this, svga_theme_normal, svga_url_normal, 0, null);
    }

    private void initFindView() {
        svga_voice = (SVGAImageView) findViewById(R.id.svga_voice);
        im_head = (ImageView) findViewById(R.id.im_head);
        im_seat = (ImageView) findViewById(R.id.im_seat);
        iv_emojis = (ImageView) findViewById(R.id.iv_emojis);
        ll_emojis = (LinearLayout) findViewById(R.id.ll_emojis);
        v_emojis_mask = findViewById(R.id.v_emojis_mask);
        bottom = findViewById(R.id.bottom);
        tv_host_name = (TextView) findViewById(R.id.tv_host_name);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because jumpInterface reads getIntent() and would otherwise
        // see the old extras; room info and the room rank are requested again afterwards.
        setIntent(intent);
        jumpInterface();
        getRoomInfo(false);
        getRankRoomRequest();
    }

    @Override
    void updateState(boolean isMic) {

    }

    @Override
    void refreshSequence(List<BeanChatRoomUser> list_bean_sequence,
                         JSONArray list_sequence, String current_play_type, String doWhat) {
        this.list_bean_sequence.clear();
        this.list_bean_sequence.addAll(list_bean_sequence);
        this.list_sequence.clear();
        this.list_sequence.addAll(list_sequence);
        // Only the "refreshVol" action calls refresh(false); every other action calls
        // refresh(true).
        if ("refreshVol".equals(doWhat)) {
            adapter.refresh(false);
        } else {
            adapter.refresh(true);
        }
        // An empty play type leaves the current room type and the adapter's type unchanged.
        if(StringUtil.isNotNull(current_play_type)){
            chat_room_type = current_play_type;
            adapter.setRoomType(chat_room_type);
        }
    }

    /**
     * @desc 各个麦位初始化
     */
    private void initRecyclerView() {
        gridView_sequence = (LXGridView) findViewById(R.id.gridView_sequence);
        adapter = new AdapterChatRoomRv(list_bean_sequence, this, chat_room_type);
        adapter.setInterfaceListener(this);
        gridView_sequence.setAdapter(adapter);
        // A tap stores the tapped seat's object for the privilege reply, applies the tourist check
        // only to seats whose account_id is 0, then requests that seat's privileges with request
        // code 3 and the seat's sequence value.
        adapter.setClickListener(new AdapterChatRoomRv.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                object_sequence_cur = list_sequence.getJSONObject(position);

                if(JsonUtils.getJsonInteger(object_sequence_cur, "account_id") == 0){
                    if (TouristUtils.get().checkGoNext(ChatRoomFmActivity.this, "chat_room", input_room_id)) return;
                }
                //获取麦位权限
                getSequencePrivileges(handler, 3,
                        JsonUtils.getJsonInteger(object_sequence_cur, "sequence"));
            }
        });
    }

    @Override
    protected void handleSpecialMessage(JSONObject jsonObject) {
        // Counts apply only while the room type is "fm"; the total wait count goes to the host
        // queue label and first_wait_num to the base class's tv_user_queue_1.
        if ("fm".equals(chat_room_type)) {
            tv_host_queue_fm.setText("上麦：" + jsonObject.getInteger("first_all_wait_num"));
            tv_user_queue_1.setText(jsonObject.getInteger("first_wait_num") + "");
        }
    }

    @Override
    void handleOtherMessage(JSONObject jsonObject) {
        // Stores the room-info sections used later by goPop and the privilege reply, and takes the
        // room type from base_info.
        object_room_info = jsonObject;
        object_base_info = JsonUtils.getJsonObject(object_room_info, "base_info");
        chat_room_type = object_base_info.getString("type");
        object_user_info = JsonUtils.getJsonObject(object_room_info, "user_info");
        object_host_info = JsonUtils.getJsonObject(object_room_info, "host_info");
        initSVGA();

        JSONObject queue_info = object_user_info.getJSONObject("queue_info");
        boolean show_all_queue = "Y".equals(queue_info.getString("show_all_wait_num"));
        // Guest invitation counts as available when guest_privilege contains "summon".
        boolean has_guest_invite = JsonUtils.getJsonArray(object_room_info, "guest_privilege").contains("summon");
        if (show_all_queue) {//显示上麦队列
            tv_host_queue_fm.setVisibility(View.VISIBLE);
            tv_host_queue_fm.setText("上麦：" + queue_info.getInteger("first_all_wait_num"));
        }else{
            tv_host_queue_fm.setVisibility(View.GONE);
        }
        // This visibility is replaced a few steps later by the can_be_guard check, which runs
        // after it and sets tv_become_guard again.
        if (has_guest_invite && "game".equals(chat_room_type)) {
            tv_become_guard.setVisibility(View.VISIBLE);
        }else{
            tv_become_guard.setVisibility(View.GONE);
        }

        //背景、主题
        setNormalTheme(object_base_info);

        if ("Y".equals(JsonUtils.getJsonString(object_user_info, "can_be_guard"))) {
            tv_become_guard.setVisibility(View.VISIBLE);
        }else{
            tv_become_guard.setVisibility(View.GONE);
        }
        // The change-host button is visible only when host_substitute is "Y".
        if ("Y".equals(JsonUtils.getJsonString(object_user_info, "host_substitute"))) {
            tv_change_host.setVisibility(View.VISIBLE);
        }else{
            tv_change_host.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the background with a default mipmap image, then restarts the idle animation only on a
     * new theme URL; for example "a" followed again by "a" plays once.
     */
    private void setNormalTheme(JSONObject info){
        LXUtils.setImage(this, JsonUtils.getJsonString(info, "background"), R.mipmap.ic_bg_chatroom, iv_background);
        String new_url = JsonUtils.getJsonString(info, "theme");
        svga_url_press = JsonUtils.getJsonString(info, "theme_active");
        if(!new_url.equals(svga_url_normal)){//播放新背景素材
            svga_url_normal = new_url;
            SvgaUtils.getInstance().playSvga(this, svga_theme_normal, svga_url_normal, 0, null);
        }
    }

    @Override
    void handlePassParams(BeanPassParams data) {
        String operation = data.getOperation();
        // Returns without showing anything if the weak reference is cleared; a picked theme
        // position is sent as a "set_theme" host operation with request code 1.
        if (operation.equals("set_theme")) {//设置主题
            if (weak == null || weak.get() == null) return;
            PopupBackground popup = new PopupBackground(weak.get(), "theme",
                    new PopupBackground.OnSelectionListener() {
                        @Override
                        public void onCompleteSelectBg(int position,String photoUrl) {
                        }
                        @Override
                        public void onCompleteSelectTheme(int position) {
                            hostOperation("set_theme", position, 1);
                        }
                    });
            Container.getInstance().show(ChatRoomFmActivity.this.getClass().getSimpleName(), popup);
        } else if (operation.equals("enter_fm")) {
            goPop("");
        } else if (operation.equals("enter_fm_po")) {
            goPop(getFmLevel(data.getSequencePosition()));
        }
    }

    /**
     * 关闭当前房间
     */
    public static void finishActivity() {
        // No-op when no live instance is referenced; otherwise asks that instance to close its
        // room with argument false.
        if (weak != null && null != weak.get()) {
            weak.get().closeRoom(false);
        }
    }

    /**
     * 更换主持
     */
    public void changeHost() {
        // The substitute request (value 0, request code 2) is sent only when leaveSequence returns
        // 0.
        int operation = RtcUtils.getInstance().leaveSequence();
        if (operation == 0) {
            hostOperation("substitute", 0, 2);
        }
    }

    //房主操作：设置背景主题 / 更换主持
    public void hostOperation(String action, int value, int request_code) {
        // Built as an org.json object, distinct from the fastjson JSONObject used elsewhere; a put
        // failure is only printed and the request is still sent.
        org.json.JSONObject requestParams = new org.json.JSONObject();
        try {
            requestParams.put("room_id", input_room_id);
            requestParams.put("action", action);
            requestParams.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance()
                .request(this, WebUrl.CHAT_HOST_OPERATION, requestParams, handler, request_code, false, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // The server message is toasted whether the status is 0 or not.
            case 2114:
                JSONObject response = (JSONObject) msg.obj;
                Integer code = response.getInteger("status");
                if (code == 0) {
                    ToastUtils.toastShort(response.getString("message"));
                } else {
                    ToastUtils.toastShort(response.getString("message"));
                }
                break;
            case 2115:
                JSONObject object = (JSONObject) msg.obj;

                int code_ = object.getInteger("status");
                // A non-zero status calls goSequence(false) and toasts the server message; status
                // 0 does nothing here.
                if (code_ != 0) {
                    RtcUtils.getInstance().goSequence(false);
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            // Reply to a seat privilege request, read against object_sequence_cur from the last
            // tap; checks run in order: locked seat with no privileges, no host on an empty seat,
            // no privileges at all, a single "view", a single "enter", else an action menu.
            case 2116:
                JSONObject object2 = (JSONObject) msg.obj;
                if (object2.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object2, "data");
                    int sequence = JsonUtils.getJsonInteger(data, "sequence");
                    JSONArray privileges = JsonUtils.getJsonArray(data, "privilege");

                    if(privileges.size() == 0 && "Y".equals(object_sequence_cur.getString("is_lock"))){
                        ToastUtils.toastShort("该麦位已锁定");
                        return;
                    }
                    if (JsonUtils.getJsonInteger(object_host_info, "account_id") == 0 &&
                            JsonUtils.getJsonInteger(object_sequence_cur, "account_id") == 0) {
                        ToastUtils.toastShort("当前麦上无主持，请稍候再点击上麦");
                        return;
                    }
                    if(privileges == null || privileges.size() == 0) return;

                    if (privileges.contains("view") && privileges.size() == 1) {
                        lookInfo("sequence", object_sequence_cur.getInteger("account_id"));
                    } else if (privileges.contains("enter") && privileges.size() == 1) {//进入护卫队麦位
                        // The seat's sequence minus one is passed as the position, so sequence 3
                        // becomes position 2 for getFmLevel.
                        goPop(getFmLevel(sequence - 1));
                    } else {
                        if(weak == null || weak.get() == null) return;
                        PopupRoomOperation operation = new PopupRoomOperation(weak.get(),
                                privileges, "fm", new PopupRoomOperation.OnPopDismissListener() {
                                    @Override
                                    public void onSelect(String action) {
                                        // account_id is read when an action is chosen, from
                                        // whichever seat object the latest tap stored.
                                        int account_id = object_sequence_cur.getInteger("account_id");
                                        sequenceOperationDetail(account_id, action, sequence - 1);
                                    }
                                });
                        Container.getInstance().show(weak.get().getClass().getSimpleName(), operation);
                    }
                } else {
                    ToastUtils.toastShort(object2.getString("message"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static with a weak reference, so queued replies do not keep the activity alive; messages
     * arriving after it is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<ChatRoomFmActivity> activityRef;

        public UIHndler(ChatRoomFmActivity activity, Looper looper) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChatRoomFmActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Bound to the main looper, so handler(Message) runs on the UI thread where it touches views
     * and shows popups.
     */
    public Handler handler = new UIHndler(this, Looper.getMainLooper());
}
