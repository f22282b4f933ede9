/*
 * Runs the FM-style chat room screen on top of ChatRoomBaseActivity. It reads the room id and
 * entry options from the launching Intent, builds the seat grid, and reacts to room snapshots,
 * pushed room operations, events and passed parameters by toggling the queue, guard and host-swap
 * buttons and the theme animations. Seat taps and host actions go out as requests, and their
 * replies return on the main thread through UIHndler into handler(Message), which switches on the
 * message's what code. object_sequence_cur is set on each seat tap and read later when the
 * privilege reply arrives, so reply handling relies on a tap having come first.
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
import net.welvetec.mixin.dialog.PopupBackground;
import net.welvetec.mixin.dialog.PopupJoinGuard;
import net.welvetec.mixin.dialog.PopupOpenGuard;
import net.welvetec.mixin.dialog.PopupRewardInfo;
import net.welvetec.mixin.dialog.PopupRoomOperation;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.RtcUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.SvgaUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.widget.LXGridView;

import org.json.JSONException;

import razerdp.util.Container;

public class ChatRoomFmActivity extends ChatRoomBaseActivity {
    @BindView(R.id.tv_host_queue_fm)
    TextView tv_host_queue_fm;
    @BindView(R.id.tv_become_guard)
    TextView tv_become_guard;
    @BindView(R.id.tv_change_host)
    TextView tv_change_host;

    /**
     * Row of list_sequence for the seat last tapped; set in onItemClick and read when the
     * privilege reply reaches handler, including inside the operation popup callback.
     */
    private JSONObject object_sequence_cur;
    private LXGridView gridView_sequence;//麦序列表

    private AdapterChatRoomRv adapter;
    /**
     * Starts as "fm" so the adapter has a type before the first room message; onRoomMessage and
     * refreshUserList overwrite it, and onMessageData updates queue counts only while it equals
     * "fm".
     */
    private String chat_room_type = "fm";
    private JSONObject object_base_info;
    private JSONObject object_room_info;
    /**
     * These two start as empty objects and are replaced wholesale on each room snapshot in
     * onRoomMessage.
     */
    private JSONObject object_user_info = new JSONObject();//我的用户信息
    private JSONObject object_host_info = new JSONObject();//主持信息
    private String input_room_id = "";
    private String input_car_id = "";
    private String from_type = "";
    private String effect_url = "";
    private String is_invisible = "";
    /**
     * Two copies of the seat list: list_sequence keeps the raw JSON rows looked up by tapped
     * position, and list_bean_sequence is the list handed to the adapter at construction, so it is
     * cleared and refilled rather than reassigned.
     */
    private JSONArray list_sequence = new JSONArray();
    private List<BeanChatRoomUser> list_bean_sequence = new ArrayList<>();

    @BindView(R.id.svga_theme_press)
    SVGAImageView svga_theme_press;
    @BindView(R.id.svga_theme_normal)
    SVGAImageView svga_theme_normal;
    /**
     * setNormalTheme compares the incoming theme against svga_url_normal to restart the looping
     * animation only on change; svga_url_press holds the one-shot animation played on tap.
     */
    private String svga_url_normal = "";
    private String svga_url_press = "";

    /**
     * Static weak handle to the latest instance, set in jumpInterface, so finishActivity can close
     * the room from outside without keeping the activity alive.
     */
    public static WeakReference<ChatRoomFmActivity> mWeak;

    /**
     * Bound to the main looper, so request replies posted here run handler(Message) on the UI
     * thread.
     */
    public Handler handler = new UIHndler(this, Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jumpInterface();
    }

    @Override
    protected int getRoomType() {
        return R.layout.activity_chat_room_drawer_fm;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each branch drops rapid repeat taps first; the queue and guard buttons also stop when
     * TouristUtils.checkGoNext returns true for this room.
     */
    @OnClick({R.id.tv_host_queue_fm, R.id.tv_become_guard, R.id.svga_theme_normal, R.id.tv_change_host})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_host_queue_fm:
                if (ClickUtils.isFastClick()) return;
                if (TouristUtils.get().checkGoNext(this, "chat_room", input_room_id))
                    return;
                setPopRoomQueue("host_enter");
                break;
            case R.id.tv_become_guard:
                if (ClickUtils.isFastClick()) return;
                if (TouristUtils.get().checkGoNext(this, "chat_room", input_room_id))
                    return;
                goPop("");
                break;
            case R.id.svga_theme_normal:
                if (ClickUtils.isFastClick()) return;
                // The looping theme hides while the press animation plays once (loop count 1), and
                // onFinished swaps them back.
                svga_theme_normal.setVisibility(View.INVISIBLE);//隐藏普通动画，播放一次点击动画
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
                });//动画完成后恢复普通动画
                break;
            case R.id.tv_change_host:
                if (ClickUtils.isFastClick()) return;
                changeHost();
                break;
        }
    }

    /**
     * Opens the guard popup for the current host, passing fm_level_str as "level"; while
     * host_info's account_id is 0 it only shows a toast. Callers pass "" or a value from
     * getFmLevel.
     */
    private void goPop(String fm_level_str) {
        if (JsonUtils.getJsonInteger(object_host_info, "account_id") == 0) {
            ToastUtils.toastShort("当前麦上无主持，请稍候再点击上麦");
            return;
        }
        // The host id and name sent here come from inherited fields, not from object_host_info
        // checked above.
        openActivityWithFourExtrasAndAnim(PopupOpenGuard.class, "room_id", input_room_id, "host_id", host_account_id + "", "host_name", host_nickname, "level", fm_level_str, R.anim.dialog_enter);
    }

    @Override
    void onStateChanged(boolean state) {
    }

    /**
     * Applies a full room snapshot: caches base, user and host info, then sets button visibility
     * from it. tv_become_guard is first set from the "summon" guest privilege in a "game" room,
     * then set again from can_be_guard, so the later check decides its final state.
     */
    @Override
    void onRoomMessage(JSONObject object_room_info) {
        this.object_room_info = object_room_info;//房间信息全局
        object_base_info = JsonUtils.getJsonObject(this.object_room_info, "base_info");
        chat_room_type = object_base_info.getString("type");//当前房间类型
        object_user_info = JsonUtils.getJsonObject(this.object_room_info, "user_info");//用户相关信息
        object_host_info = JsonUtils.getJsonObject(this.object_room_info, "host_info");//主持信息
        initSVGA();
        JSONObject object_queue_info = object_user_info.getJSONObject("queue_info");//用户队列信息
        // Example: show_all_wait_num "Y" with first_all_wait_num 4 shows the button with the count
        // 4; any other value hides it.
        Boolean is_show_all_wait = "Y".equals(object_queue_info.getString("show_all_wait_num"));
        JSONArray list_g = JsonUtils.getJsonArray(object_room_info, "guest_privilege");
        Boolean is_show_buy_fm = list_g.contains("summon");
        if (is_show_all_wait) {
            tv_host_queue_fm.setVisibility(View.VISIBLE);
            tv_host_queue_fm.setText("上麦：" + object_queue_info.getInteger("first_all_wait_num"));
        } else {
            tv_host_queue_fm.setVisibility(View.GONE);
        }
        if (is_show_buy_fm && "game".equals(chat_room_type)) {
            tv_become_guard.setVisibility(View.VISIBLE);
        } else {
            tv_become_guard.setVisibility(View.GONE);
        }

        // Theme fields (background, theme, theme_active) are read from base_info.
        setNormalTheme(object_base_info);
        if ("Y".equals(JsonUtils.getJsonString(object_user_info, "can_be_guard"))) {
            tv_become_guard.setVisibility(View.VISIBLE);
        } else {
            tv_become_guard.setVisibility(View.GONE);
        }
        if ("Y".equals(JsonUtils.getJsonString(object_user_info, "host_substitute"))) {
            tv_change_host.setVisibility(View.VISIBLE);
        } else {
            tv_change_host.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the background image and both theme URLs; the press URL is always replaced, but the
     * looping animation restarts only when the theme URL differs from the one already playing, so
     * repeated snapshots with the same theme leave it running.
     */
    private void setNormalTheme(JSONObject object_theme) {
        LXUtils.setImage(this, JsonUtils.getJsonString(object_theme, "background"), R.mipmap.ic_bg_chatroom, iv_background);
        String theme_url = JsonUtils.getJsonString(object_theme, "theme");
        svga_url_press = JsonUtils.getJsonString(object_theme, "theme_active");
        if (!theme_url.equals(svga_url_normal)) {//动画变化了  或者第一次重新加载
            svga_url_normal = theme_url;
            SvgaUtils.getInstance().playSvga(this, svga_theme_normal, svga_url_normal, 0, null);//默认循环
        }
    }

    /**
     * Handles pushed room operations by name; a background change reapplies the theme from the
     * message's data object, and operations other than the two below are ignored.
     */
    @Override
    void onRoomInfo(JSONObject object_data) {
        String opetion = object_data.getString("operation");
        if (opetion.equals("chat-change_background")) {
            setNormalTheme(JsonUtils.getJsonObject(object_data, "data"));
        } else if (opetion.equals("chat-guard_popup")) {
            // Both ids become strings so host_id can be compared with host_account_id as text;
            // PopupJoinGuard opens only for the current host, then any open PopupRewardInfo is
            // closed.
            String room_id = JsonUtils.getJsonInteger(object_data, "room_id") + "";
            String host_id = JsonUtils.getJsonInteger(object_data, "host_id") + "";
            if (host_id.equals(host_account_id + "")) {//主持ID相等
                openActivityWithTwoExtrasAndAnim(PopupJoinGuard.class, "room_id", room_id, "host_id", host_id, android.R.anim.fade_in);
                PopupRewardInfo.finishActivity();
            }
        }
    }

    @Override
    void onEvent2(IEvent event) {
        String type = event.getType();
        if (type.equals("onCompleteSelectTheme")) {
            // The selected theme arrives as the event object, cast to int and sent as the
            // set_theme value with what code 1.
            hostOperation("set_theme", (int) event.getObject(), 1);
        }
    }

    @Override
    void onPassParams(BeanPassParams first_name) {
        // Routes by operation: set_theme opens the background picker in theme mode if the
        // inherited weak reference still holds an activity; enter_fm opens the guard popup with no
        // level; enter_fm_po passes the level for the given seat position.
        String type = first_name.getOperation();
        if (type.equals("set_theme")) {
            if (weak == null || weak.get() == null) return;
            openActivityWithExtraAndAnim(PopupBackground.class, "type", "theme", R.anim.dialog_enter);
        } else if (type.equals("enter_fm")) {
            goPop("");
        } else if (type.equals("enter_fm_po")) {
            goPop(getFmLevel(first_name.getSequencePosition()));
        }
    }

    /**
     * Shared setup for onCreate and onNewIntent: re-reads the intent extras and rebuilds views,
     * seat grid and room data. is_invisible and effect_url are refreshed only when status is 0, so
     * other statuses keep values from an earlier intent (empty on first launch).
     */
    private void jumpInterface() {
        mWeak = new WeakReference<>(this);
        input_room_id = LXUtils.getIntentString(getIntent(), "room_id");
        input_car_id = LXUtils.getIntentString(getIntent(), "car_id");
        from_type = LXUtils.getIntentString(getIntent(), "from_type");
        int status = getIntent().getIntExtra("status", 0);//当前状态
        if (status == 0) {
            is_invisible = LXUtils.getIntentString(getIntent(), "is_invisible");
            effect_url = LXUtils.getIntentString(getIntent(), "effect");
        }
        initView("fm", status);
        initFindView();
        initRecyclerView();
        initData(input_room_id, input_car_id, from_type, is_invisible, effect_url);
        // svga_url_normal is still the previous theme here (empty on first launch); setNormalTheme
        // replaces it once room info arrives.
        SvgaUtils.getInstance().playSvga(this, svga_theme_normal, svga_url_normal, 0, null);//默认循环
    }

    /**
     * Assigns inherited view fields from the layout by id.
     */
    private void initFindView() {
        svgaImage = (SVGAImageView) findViewById(R.id.svga_voice);//语音
        bgImageViewA = (ImageView) findViewById(R.id.im_head);
        bgImageViewB = (ImageView) findViewById(R.id.im_seat);
        backgroundView = (ImageView) findViewById(R.id.iv_emojis);
        layoutA = (LinearLayout) findViewById(R.id.ll_emojis);
        rootView = findViewById(R.id.v_emojis_mask);
        normalEmojiFaceView = findViewById(R.id.bottom);
        hostNameView = ((TextView) findViewById(R.id.tv_host_name));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent runs before jumpInterface so it reads the new extras; room info and ranking
        // are then reloaded.
        super.onNewIntent(intent);
        setIntent(intent);
        jumpInterface();//重新跳转走对应方法
        getRoomInfo(false);
        getRankRoomRequest();
    }

    @Override
    protected void onMessageData(JSONObject object_data) {
        // In "fm" rooms, the host-queue button shows first_all_wait_num and tv_user_queue_1 shows
        // the user's own first_wait_num.
        if ("fm".equals(chat_room_type)) {
            tv_host_queue_fm.setText("上麦：" + object_data.getInteger("first_all_wait_num"));
            tv_user_queue_1.setText(object_data.getInteger("first_wait_num") + "");//自己的排队
        }
    }

    @Override
    void refreshUserList(List<BeanChatRoomUser> list_bean, JSONArray list, String room_type, String from_type) {
        // Refills both seat lists in place; a "refreshVol" source passes false to adapter.refresh
        // for volume only, any other source passes true. The adapter's room type changes only when
        // StringUtil.isNotNull accepts room_type.
        list_bean_sequence.clear();
        list_bean_sequence.addAll(list_bean);
        list_sequence.clear();
        list_sequence.addAll(list);
        if ("refreshVol".equals(from_type)) {//局部刷新
            adapter.refresh(false);//刷新音量
        } else {
            adapter.refresh(true);//刷新所有
        }
        if (StringUtil.isNotNull(room_type)) {
            chat_room_type = room_type;
            adapter.setRoomType(chat_room_type);
        }

    }

    private void initRecyclerView() {
        gridView_sequence = (LXGridView) findViewById(R.id.gridView_sequence);
        // The adapter gets list_bean_sequence once here; later updates depend on refreshUserList
        // refilling that same list.
        adapter = new AdapterChatRoomRv(list_bean_sequence, this, chat_room_type);
        adapter.setInterfaceListener(this);
        adapter.setRoomId(input_room_id);//房间ID
        gridView_sequence.setAdapter(adapter);
        adapter.setClickListener(new AdapterChatRoomRv.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Records the tapped row; only an empty seat (account_id 0) goes through the
                // tourist check before this seat's privileges are requested with what code 3.
                object_sequence_cur = list_sequence.getJSONObject(position);
                if (JsonUtils.getJsonInteger(object_sequence_cur, "account_id") == 0) {//空麦位
                    if (TouristUtils.get().checkGoNext(ChatRoomFmActivity.this, "chat_room", input_room_id))
                        return;
                }
                int sequencePosition = JsonUtils.getJsonInteger(object_sequence_cur, "sequence");
                getSequencePrivileges(handler, 3, sequencePosition);
            }
        });
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive; messages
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
            final ChatRoomFmActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Closes the room on the latest instance if it is still alive, passing false to closeRoom.
     */
    public static void finishActivity() {
        if (mWeak != null && mWeak.get() != null) {
            mWeak.get().closeRoom(false);
        }
    }

    public void changeHost() {
        // A substitution is requested only when leaving the seat returns 0; the reply comes back
        // with what code 2.
        if (RtcUtils.getInstance().leaveSequence() == 0) {
            hostOperation("substitute", 0, 2);
        }
    }

    public void hostOperation(String action, int value, int what) {
        // org.json is used here because JSONObject in this file is the fastjson type. A
        // JSONException is only printed, so the request still goes out with whatever fields were
        // set.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("room_id", input_room_id);
            object.put("action", action);
            object.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.CHAT_HOST_OPERATION, object, handler, what, false, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS_THREE://麦序权限接口
                JSONObject object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    JSONObject data_object = JsonUtils.getJsonObject(object, "data");
                    int sequence_position = JsonUtils.getJsonInteger(data_object, "sequence");
                    JSONArray privilege_array = JsonUtils.getJsonArray(data_object, "privilege");
                    // An empty privilege list on a locked seat only toasts; with no host and an
                    // empty tapped seat, taking the seat is refused as well.
                    if (privilege_array.size() == 0 && "Y".equals(object_sequence_cur.getString("is_lock"))) {
                        ToastUtils.toastShort("该麦位已锁定");
                        return;
                    }
                    if (JsonUtils.getJsonInteger(object_host_info, "account_id") == 0 && JsonUtils.getJsonInteger(object_sequence_cur, "account_id") == 0) {
                        ToastUtils.toastShort("当前麦上无主持，请稍候再点击上麦");
                        return;
                    }
                    if (null != privilege_array && privilege_array.size() != 0) {
                        // Single-privilege shortcuts: "view" alone opens the occupant's profile,
                        // "enter" alone opens the guard popup at that seat's level. The position
                        // passed on is sequence minus one, e.g. sequence 3 gives 2.
                        if (privilege_array.contains("view") && privilege_array.size() == 1) {//权限有查看查看资料，无则不查看资料
                            lookInfo("sequence", object_sequence_cur.getInteger("account_id"));
                        } else if (privilege_array.contains("enter") && privilege_array.size() == 1) {
                            goPop(getFmLevel(sequence_position - 1));
                        } else {
                            //需要做权限处理
                            if (weak == null || weak.get() == null) return;
                            // With several privileges an operation menu is shown, keyed by the
                            // activity's simple class name; the chosen operation targets the
                            // tapped seat's occupant and position sequence minus one.
                            PopupRoomOperation popupRoomOperation = new PopupRoomOperation(weak.get(), privilege_array, "fm", new PopupRoomOperation.OnPopDismissListener() {
                                @Override
                                public void onSelect(String operation) {//操作方式麦序当前ID
                                    int account_id = object_sequence_cur.getInteger("account_id");
                                    sequenceOperationDetail("", account_id, operation, sequence_position - 1);
                                }
                            });
                            Container.getInstance().show(weak.get().getClass().getSimpleName(), popupRoomOperation);
                        }
                    }
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject object_operation = (JSONObject) msg.obj;
                if (object_operation.getInteger("status") == 0) {
                    ToastUtils.toastShort(object_operation.getString("message"));
                } else {
                    ToastUtils.toastShort(object_operation.getString("message"));
                }
                break;
            // On a non-zero status the user is put back on the seat via goSequence(false) and the
            // message is shown; success stays silent.
            case Constants.WHAT_LOAD_SUCCESS_TWO://失败时退回麦序
                JSONObject obj = (JSONObject) msg.obj;
                if (obj.getInteger("status") != 0) {
                    RtcUtils.getInstance().goSequence(false);
                    ToastUtils.toastShort(obj.getString("message"));
                }
                break;
        }
    }

}
