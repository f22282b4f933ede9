/*
 * Runs the chat room screen for the "dispatch_order", "play" and "car" room types on top of
 * ChatRoomBaseActivity, with the seats shown in a grid. jumpInterface reads the intent extras and
 * runs the base setup; room messages then switch the room type, fill the host panel and queue
 * counters, and start a once-per-second dispatch timer on a main-looper handler. Tapping a seat
 * asks for that seat's privileges with this handler. handler(Message) then acts on a single
 * privilege directly or opens a popup for several. A static weak reference lets finishActivity
 * close the room from outside without keeping the activity alive.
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import net.welvetec.mixin.dialog.PopupRoomOperation;
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.RtmUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.widget.LXGridView;

import razerdp.util.Container;

public class ChatRoomPlayActivity extends ChatRoomBaseActivity {

    /**
     * Reset on every jumpInterface call, so it points at the most recently started or re-targeted
     * instance.
     */
    public static WeakReference<ChatRoomPlayActivity> mWeak;
    @BindView(R.id.gridView_sequence)
    LXGridView gridView_sequence;

    /**
     * Default until refreshUserList gets a non-empty room_role or onRoomMessage reads
     * base_info.type; the adapter is built with whatever value is current at initRecyclerView
     * time.
     */
    private String chat_room_type = "dispatch_order";

    /**
     * Makes initPlayHostView run its findViewById lookups only once, even though each room message
     * calls it.
     */
    private boolean is_first_in = true;
    private String input_room_id = "";
    private String from_type = "";
    private String effect_url = "";
    private String is_invisible = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jumpInterface();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getRankRoomRequest();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first: jumpInterface reads extras through getIntent(), so without it
        // the old room_id and from_type would be reused.
        setIntent(intent);
        jumpInterface();
        getRoomInfo(false);
        getRankRoomRequest();
    }

    /**
     * Setup order matters: initView gets the type and status, the adapter is built next, and
     * initData loads the room last. "is_invisible" and "effect" are read only when status is 0;
     * otherwise they keep their earlier values, which are empty strings on first entry.
     */
    private void jumpInterface() {
        mWeak = new WeakReference<>(this);
        input_room_id = LXUtils.getIntentString(getIntent(), "room_id");
        from_type = LXUtils.getIntentString(getIntent(), "from_type");
        int status = getIntent().getIntExtra("status", 0);
        if (status == 0) {
            is_invisible = LXUtils.getIntentString(getIntent(), "is_invisible");
            effect_url = LXUtils.getIntentString(getIntent(), "effect");
        }

        // Forces the shared RTM channel to "all" and hides the channel label, so this screen never
        // shows a narrower channel.
        RtmUtils.get().channel = "all";
        tv_channel.setVisibility(View.GONE);

        initView(chat_room_type, status);
        initRecyclerView();
        initData(input_room_id, "", from_type, is_invisible, effect_url);
    }

    /**
     * Raw seat frames kept beside list_bean_sequence. Click positions from the adapter index into
     * this array, so list_frame is expected to line up with list_user by position.
     */
    private JSONArray list_sequence = new JSONArray();
    private List<BeanChatRoomUser> list_bean_sequence = new ArrayList<>();

    @Override
    void refreshUserList(List<BeanChatRoomUser> list_user, JSONArray list_frame, String room_role, String type) {
        // Both lists are refilled in place rather than replaced, so the adapter keeps the list it
        // was constructed with. A "refreshVol" update calls refresh(false); any other type calls
        // refresh(true).
        list_bean_sequence.clear();
        list_bean_sequence.addAll(list_user);

        list_sequence.clear();
        list_sequence.addAll(list_frame);

        if ("refreshVol".equals(type)) {
            adapter.refresh(false);
        } else {
            adapter.refresh(true);
        }

        // An empty or null room_role leaves the current room type and the adapter's type
        // unchanged.
        if (StringUtil.isNotNull(room_role)) {
            chat_room_type = room_role;
            adapter.setRoomType(chat_room_type);
        }
    }

    private AdapterChatRoomRv adapter;

    private void initRecyclerView() {
        adapter = new AdapterChatRoomRv(list_bean_sequence, ChatRoomPlayActivity.this, chat_room_type);
        adapter.setInterfaceListener(this);
        adapter.setRoomId(input_room_id);
        gridView_sequence.setAdapter(adapter);
        adapter.setClickListener(new AdapterChatRoomRv.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Kept so that handler(Message) can later read this seat's "is_lock" and
                // "account_id" when the privilege reply arrives.
                object_sequence_cur = list_sequence.getJSONObject(position);
                int account_id = JsonUtils.getJsonInteger(object_sequence_cur, "account_id");

                // Only when the seat's account_id is 0 is TouristUtils consulted; a true result
                // ends the tap without asking for privileges.
                if (0 == account_id) {
                    if (TouristUtils.get().checkGoNext(ChatRoomPlayActivity.this, "chat_room", input_room_id)) {
                        return;
                    }
                }
                // The reply is delivered through handler with request code 1 and ends up in
                // handler(Message).
                getSequencePrivileges(handler, 1, JsonUtils.getJsonInteger(object_sequence_cur, "sequence"));
            }
        });
    }

    @Override
    protected void onMessageData(JSONObject object) {
        if ("dispatch_order".equals(chat_room_type)) {
            hostQueueText1.setText("点单：" + object.getInteger("first_all_wait_num"));
            hostQueueText2.setText("试音：" + object.getInteger("second_all_wait_num"));
            tv_user_queue_1.setText("" + object.getInteger("first_wait_num"));
            tv_user_queue_2.setText("" + object.getInteger("second_wait_num"));
        } else if ("play".equals(chat_room_type)) {
            hostQueueText1.setText("参加：" + object.getInteger("first_all_wait_num"));
            tv_user_queue_1.setText("" + object.getInteger("first_wait_num"));

        } else if ("car".equals(chat_room_type)) {
            hostQueueText1.setText("参加：" + object.getInteger("first_all_wait_num"));
            tv_user_queue_1.setText("" + object.getInteger("first_wait_num"));

        }
    }

    private JSONObject object_base_info;
    private JSONObject object_host_info = new JSONObject();
    private JSONObject object_user_info = new JSONObject();
    private JSONObject object_sequence_cur = new JSONObject();
    LinearLayout dispatchLayout;
    TextView hostQueueText1, hostQueueText2, giveTimeText, giveNumText, howDispatchText;
    TextView giveNumCopyText;

    @Override
    void onRoomMessage(JSONObject object) {
        object_base_info = object.getJSONObject("base_info");
        chat_room_type = object_base_info.getString("type");

        object_host_info = object.getJSONObject("host_info");
        object_user_info = object.getJSONObject("user_info");

        if ("dispatch_order".equals(chat_room_type)) {
            initPlayHostView();
            // 本周点单
            giveNumText.setText("本周已点：" + object_host_info.getInteger("dispatch_num"));
            giveNumCopyText.setText("本周已点：" + object_host_info.getInteger("dispatch_num"));
            // 派单耗时

            dispatched_at = object_host_info.getString("dispatched_at");
            if (StringUtil.isNull(dispatched_at)) {
                giveTimeText.setText("派单耗时： 00:00");
                dispatchLayout.setVisibility(View.GONE);
                giveNumCopyText.setVisibility(View.VISIBLE);
                handler.removeCallbacks(dispatchTimer);
            } else {
                dispatchLayout.setVisibility(View.VISIBLE);
                giveNumCopyText.setVisibility(View.GONE);
                // Removing the callback before posting keeps a single timer chain when room
                // messages repeat.
                handler.removeCallbacks(dispatchTimer);
                // Elapsed milliseconds since dispatched_at. With maxMinute 60, max_m is 3,600,000.
                // An elapsed value of 3,700,000 shows "60:00" with no timer; 120,000 posts
                // dispatchTimer after one second.
                long cur_m = System.currentTimeMillis() - DateUtil.getTimeByDate("yyyy-MM-dd HH:mm:ss", dispatched_at);
                long max_m = maxMinute * 60 * 1000;
                if (cur_m > max_m) {
                    giveTimeText.setText("派单耗时： " + maxMinute + ":00");
                } else {
                    handler.postDelayed(dispatchTimer, 1000);
                }
            }

        } else if ("play".equals(chat_room_type)) {
            initPlayHostView();

            dispatchLayout.setVisibility(View.GONE);
            giveNumCopyText.setVisibility(View.GONE);

        } else if ("car".equals(chat_room_type)) {
            initPlayHostView();

            dispatchLayout.setVisibility(View.GONE);
            giveNumCopyText.setVisibility(View.GONE);

        }

        // Runs after initPlayHostView so the SVGA and image views it may use are already looked
        // up.
        initSVGA();

        // When show_all_wait_num is not "Y", the host counters are hidden. Only a "dispatch_order"
        // room shows the howDispatchText hint in their place.
        JSONObject object_queue_info = object_user_info.getJSONObject("queue_info");
        if ("Y".equals(object_queue_info.getString("show_all_wait_num"))) {
            howDispatchText.setVisibility(View.GONE);
            if ("dispatch_order".equals(chat_room_type)) {
                hostQueueText1.setVisibility(View.VISIBLE);
                hostQueueText2.setVisibility(View.VISIBLE);
                hostQueueText1.setText("点单：" + object_queue_info.getInteger("first_all_wait_num"));
                hostQueueText2.setText("试音：" + object_queue_info.getInteger("second_all_wait_num"));
            } else if ("play".equals(chat_room_type)) {
                hostQueueText1.setVisibility(View.VISIBLE);
                hostQueueText2.setVisibility(View.GONE);
                hostQueueText1.setText("参加：" + object_queue_info.getInteger("first_all_wait_num"));
            } else if ("car".equals(chat_room_type)) {
                hostQueueText1.setVisibility(View.VISIBLE);
                hostQueueText2.setVisibility(View.GONE);
                hostQueueText1.setText("参加：" + object_queue_info.getInteger("first_all_wait_num"));
            }
        } else {
            if ("dispatch_order".equals(chat_room_type)) {
                hostQueueText1.setVisibility(View.GONE);
                hostQueueText2.setVisibility(View.GONE);
                howDispatchText.setVisibility(View.VISIBLE);
            } else {
                if (hostQueueText1 != null) {
                    hostQueueText1.setVisibility(View.GONE);
                }
                if (hostQueueText2 != null) {
                    hostQueueText2.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initPlayHostView() {
        if (is_first_in) {

            svgaImage = (SVGAImageView) findViewById(R.id.svga_voice);
            bgImageViewA = (ImageView) findViewById(R.id.im_head);
            bgImageViewB = (ImageView) findViewById(R.id.im_seat);

            backgroundView = (ImageView) findViewById(R.id.iv_emojis);
            layoutA = (LinearLayout) findViewById(R.id.ll_emojis);
            rootView = (View) findViewById(R.id.v_emojis_mask);
            normalEmojiFaceView = (View) findViewById(R.id.bottom);

            hostNameView = (TextView) findViewById(R.id.tv_host_name);
            dispatchLayout = (LinearLayout) findViewById(R.id.ll_dispatch);
            giveTimeText = (TextView) findViewById(R.id.tv_give_time);
            giveNumText = (TextView) findViewById(R.id.tv_give_num);
            giveNumCopyText = (TextView) findViewById(R.id.tv_give_num_copy);
            hostQueueText1 = (TextView) findViewById(R.id.tv_host_queue_1);
            hostQueueText2 = (TextView) findViewById(R.id.tv_host_queue_2);
            howDispatchText = (TextView) findViewById(R.id.tv_how_dispatch);

            is_first_in = false;
        }
    }

    /**
     * Static entry point: closes the room of the latest instance through closeRoom(false) if that
     * instance has not been collected yet.
     */
    public static void finishActivity() {
        if (null != mWeak && mWeak.get() != null) {
            mWeak.get().closeRoom(false);
        }
    }

    /**
     * Ticks once per second. DateUtil.updateTime returns either the display text or "over". On
     * "over" the cap is shown with a two-digit minute, so maxMinute 9 gives "09:00" and 60 gives
     * "60:00", and the chain stops.
     */
    Runnable dispatchTimer = new Runnable() {
        @Override
        public void run() {

            String update_time = DateUtil.updateTime(dispatched_at, maxMinute);
            if ("over".equals(update_time)) {
                if (maxMinute <= 9) {
                    giveTimeText.setText("派单耗时： " + 0 + maxMinute + ":00");
                } else {
                    giveTimeText.setText("派单耗时： " + maxMinute + ":00");
                }
                handler.removeCallbacks(this);
            } else {
                giveTimeText.setText("派单耗时： " + update_time);
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Bound to the main looper, so the timer and network replies update views on the UI thread.
     * UIHndler holds the activity only weakly.
     */
    public Handler handler = new UIHndler(this, Looper.getMainLooper());

    private String dispatched_at;
    /**
     * Upper bound in minutes for the dispatch timer, used both for the elapsed check and for the
     * capped text.
     */
    private int maxMinute = 60;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no tick touches views after the activity is destroyed.
        handler.removeCallbacks(dispatchTimer);
    }

    /**
     * Handles the seat-privilege reply. A locked seat with no privileges shows a toast, and no
     * privileges at all does nothing. Exactly one known privilege runs its action directly;
     * "join_male" and "join_female" enter the "male" and "female" queues. For example, ["order"]
     * calls enterQueue("order"), while ["order","view"] goes to the popup.
     */
    private void handler(Message msg) {
        if (msg.what == Constants.WHAT_LOAD_SUCCESS) {
            JSONObject object_result = (JSONObject) msg.obj;
            if (object_result.getInteger("status") == 0) {
                JSONObject jsonObject = JsonUtils.getJsonObject(object_result, "data");
                int sequence = JsonUtils.getJsonInteger(jsonObject, "sequence");
                JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "privilege");

                if (jsonArray.size() == 0 && "Y".equals(object_sequence_cur.getString("is_lock"))) {
                    ToastUtils.toastShort("该麦位已锁定");
                    return;
                }

                if (null == jsonArray || jsonArray.size() == 0) {
                    return;
                }

                if (jsonArray.contains("order") && jsonArray.size() == 1) {
                    enterQueue("order");
                } else if (jsonArray.contains("audition") && jsonArray.size() == 1) {
                    enterQueue("audition");
                } else if (jsonArray.contains("enter") && jsonArray.size() == 1) {
                    enterQueue("enter");
                } else if (jsonArray.contains("join_male") && jsonArray.size() == 1) {
                    enterQueue("male");
                } else if (jsonArray.contains("join_female") && jsonArray.size() == 1) {
                    enterQueue("female");
                } else if (jsonArray.contains("choose") && jsonArray.size() == 1) {
                    choose(sequence);
                } else if (jsonArray.contains("cancel_choose") && jsonArray.size() == 1) {
                    cancelChoose(sequence);
                } else if (jsonArray.contains("announce") && jsonArray.size() == 1) {
                    announce(sequence);
                } else if (jsonArray.contains("view") && jsonArray.size() == 1) {
                    int account_id = object_sequence_cur.getInteger("account_id");
                    lookInfo("sequence", account_id);
                } else {
                    // The popup needs a live activity from the base's weak reference; if it is
                    // gone, the choice is dropped.
                    if (null == weak || weak.get() == null) {
                        return;
                    }

                    PopupRoomOperation popupRoomOperation = new PopupRoomOperation(weak.get(), jsonArray, new PopupRoomOperation.OnPopDismissListener() {
                        @Override
                        public void onSelect(String type) {
                            int account_id = object_sequence_cur.getInteger("account_id");
                            // The chosen action is sent with sequence - 1, so sequence 3 is passed
                            // as 2.
                            sequenceOperationDetail("", account_id, type, sequence - 1);
                        }
                    });
                    // Shown through Container under the activity's simple class name.
                    Container.getInstance().show(weak.get().getClass().getSimpleName(), popupRoomOperation);
                }
            } else {
                ToastUtils.toastShort(object_result.getString("message"));
            }
        }
    }

    /**
     * Left empty: this screen reacts through onRoomMessage, onMessageData and refreshUserList
     * instead.
     */
    @Override
    void onRoomInfo(JSONObject object) {

    }

    @Override
    void onEvent2(IEvent event) {

    }

    @Override
    void onStateChanged(boolean connected) {

    }

    @Override
    void onPassParams(BeanPassParams params) {

    }

    @Override
    protected int getRoomType() {
        // The base class inflates this drawer layout, which holds the seat grid and the host views
        // looked up later.
        return R.layout.activity_chat_room_drawer_play;
    }

    /**
     * Static nested class with a weak reference, so queued messages do not keep a finished
     * activity alive; messages arriving after collection are ignored.
     */
    private static class UIHndler extends Handler {

        WeakReference<ChatRoomPlayActivity> activityRef;

        public UIHndler(ChatRoomPlayActivity activity, Looper looper) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChatRoomPlayActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            activity.handler(msg);
        }
    }


}
