/*
 * Runs a chat-room screen whose seat grid, host panel and queue counters change with the room type
 * sent by the server ("dispatch_order", "play" or "car"). Setup runs in jumpInterface, from
 * onCreate and again from onNewIntent: it reads the room extras, builds the seat adapter and hands
 * the room to the base class's initData. Room payloads arrive through handleOtherMessage and
 * handleSpecialMessage, and seat lists arrive through refreshSequence. chat_room_type, which those
 * paths write, decides which views get filled. A seat click stores the seat in object_sequence_cur
 * and asks for its privileges. The answer reaches the main-thread handler, which either runs one
 * action directly or opens a choice popup.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterChatRoomRv;
import net.dalralor.dianjing.bean.BeanChatRoomUser;
import net.dalralor.dianjing.bean.BeanPassParams;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.PopupRoomOperation;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.DateUtil;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.RtmUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;
import net.dalralor.dianjing.widget.LXGridView;

import org.json.JSONException;

import razerdp.util.Container;

public class ChatRoomPlayActivity extends ChatRoomBaseActivity {
    /**
     * Starts as "dispatch_order", so the adapter built in initRecyclerView uses that type until
     * refreshSequence or handleOtherMessage replaces it with the server's value.
     */
    private String chat_room_type = "dispatch_order";


    @BindView(R.id.gridView_sequence)
    LXGridView gridView_sequence;
    private AdapterChatRoomRv adapter;

    /**
     * Guards initPlayHostView so the host views are looked up only once per activity instance.
     */
    private boolean is_first_in = true;
    private String input_room_id = "";
    private String from_type = "";
    private String effect_url = "";
    private String is_invisible = "";
    private JSONArray list_sequence = new JSONArray();
    private List<BeanChatRoomUser> list_bean_sequence = new ArrayList<>();
    /**
     * Upper bound in minutes for the dispatch timer; 60 gives 60*60*1000 = 3,600,000 ms before the
     * label stops at the limit.
     */
    private int maxMinute = 60;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_room_play;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jumpInterface();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen comes back to the foreground, not only on first start, so the
        // rank data is requested again each time.
        getRankRoomRequest();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored intent must be replaced first, because jumpInterface reads its extras through
        // getIntent(); without this the old room_id would be reused.
        setIntent(intent);
        jumpInterface();
        getRoomInfo(false);
        getRankRoomRequest();

    }

    private void jumpInterface() {
        // Refreshes the static weak reference on every setup, so finishActivity and the popup in
        // handler reach the current instance.
        weak = new WeakReference<>(this);
        input_room_id = LXUtils.getIntentString(getIntent(), "room_id");
        from_type = LXUtils.getIntentString(getIntent(), "from_type");
        int status = getIntent().getIntExtra("status", 0);
        // Only status 0 reads is_invisible and effect. For any other status these fields keep what
        // they already held: "" on first setup, or the previous intent's values after onNewIntent.
        if (status == 0) {
            is_invisible = LXUtils.getIntentString(getIntent(), "is_invisible");
            effect_url = LXUtils.getIntentString(getIntent(), "effect");
        }
        // Sets the channel on the shared RtmUtils instance and hides the channel label for this
        // screen.
        RtmUtils.get().channel = "all";
        tv_channel.setVisibility(View.GONE);
        initView(chat_room_type, status);
        // Runs on each setup, so onNewIntent builds a fresh adapter over the same
        // list_bean_sequence object.
        initRecyclerView();
        initData(input_room_id, "", from_type, is_invisible, effect_url);
    }

    /**
     * 刷新序列的界面
     */
    @Override
    void refreshSequence(List<BeanChatRoomUser> list_bean, JSONArray list, String roomType, String refresh_type) {
        // Both lists are cleared and refilled in place rather than reassigned. This keeps
        // list_bean_sequence the same object given to the adapter, and keeps list_sequence
        // index-aligned with it for item clicks.
        list_bean_sequence.clear();
        list_bean_sequence.addAll(list_bean);
        list_sequence.clear();
        list_sequence.addAll(list);

        if ("refreshVol".equals(refresh_type)) {  //只刷新数据 序列的信息
            adapter.refresh(false);
        } else {
            adapter.refresh(true);
        }

        // The room type is replaced only when StringUtil.isNotNull accepts it, so a blank value
        // keeps the current type and adapter setting.
        if (StringUtil.isNotNull(roomType)) {
            chat_room_type = roomType;
            adapter.setRoomType(chat_room_type);
        }
    }


    private void initRecyclerView() {
        adapter = new AdapterChatRoomRv(list_bean_sequence, this, chat_room_type);
        adapter.setInterfaceListener(this);
        gridView_sequence.setAdapter(adapter);
        adapter.setClickListener(new AdapterChatRoomRv.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click position indexes list_sequence, so it relies on that list having the
                // same order as the bean list the adapter shows. The seat is kept in
                // object_sequence_cur because the privilege answer, handled later in handler,
                // reads is_lock and account_id from it.
                object_sequence_cur = list_sequence.getJSONObject(position);
                // When the seat's account_id is 0 and TouristUtils.checkGoNext returns true, the
                // click ends here; otherwise the seat's sequence number is sent to
                // getSequencePrivileges with this handler.
                if (JsonUtils.getJsonInteger(object_sequence_cur, "account_id") == 0 &&
                        TouristUtils.get().checkGoNext(ChatRoomPlayActivity.this, "chat_room", input_room_id)) {
                    return;
                }
                getSequencePrivileges(handler, 1, JsonUtils.getJsonInteger(object_sequence_cur, "sequence"));
            }
        });
    }

    @Override
    protected void handleSpecialMessage(JSONObject jsonObject) {
        // Queue counts follow chat_room_type as last set. "play" and "car" show only the first
        // queue, and any other type leaves the views unchanged.
        if ("dispatch_order".equals(chat_room_type)) {
            tvHostQueue1.setText("点单："+jsonObject.getInteger("first_all_wait_num"));
            tvHostQueue2.setText("试音："+jsonObject.getInteger("second_all_wait_num"));
            tv_user_queue_1.setText(jsonObject.getInteger("first_wait_num")+"");
            tv_user_queue_2.setText(jsonObject.getInteger("second_wait_num")+"");
        }else if("play".equals(chat_room_type)){
            tvHostQueue1.setText("参加："+jsonObject.getInteger("first_all_wait_num"));
            tv_user_queue_1.setText(jsonObject.getInteger("first_wait_num")+"");
        }else if("car".equals(chat_room_type)){
            tvHostQueue1.setText("参加："+jsonObject.getInteger("first_all_wait_num"));
            tv_user_queue_1.setText(jsonObject.getInteger("first_wait_num")+"");
        }
    }

    private JSONObject object_base_info = null;
    private String dispatched_at ;
    private JSONObject object_host_info = new JSONObject();
    private JSONObject object_user_info = new JSONObject();
    private JSONObject object_sequence_cur = new JSONObject();

    @Override
    void handleOtherMessage(JSONObject jsonObject) {
        // Overwrites chat_room_type with base_info.type, which handleSpecialMessage and the code
        // below rely on. Each branch looks up the host views before touching them.
        object_base_info = jsonObject.getJSONObject("base_info");
        chat_room_type = this.object_base_info.getString("type");

        object_host_info = jsonObject.getJSONObject("host_info");
        object_user_info = jsonObject.getJSONObject("user_info");
        if ("dispatch_order".equals(chat_room_type)) {
            initPlayHostView();
            llDispatch.setVisibility(View.VISIBLE);
            tvGiveNum.setText("本周已点："+object_host_info.getInteger("dispatch_num"));
            dispatched_at = object_host_info.getString("dispatched_at");
            // No dispatch time means no timer: the label is hidden and any pending tick is
            // removed.
            if (StringUtil.isNull(dispatched_at)){
                tvGiveTime.setText("派单耗时： 00:00");
                tvGiveTime.setVisibility(View.GONE);
                handler.removeCallbacks(dispatchTimeRunnable);
            }else {
                tvGiveTime.setVisibility(View.VISIBLE);
                // Removing before posting keeps at most one tick queued, even when this payload
                // arrives repeatedly.
                handler.removeCallbacks(dispatchTimeRunnable);
                long startTime = DateUtil.getTimeByDate("yyyy-MM-dd HH:mm:ss",dispatched_at);
                // Example with maxMinute 60: a dispatch 70 minutes ago gives 4,200,000 ms, which
                // exceeds 3,600,000, so the label is fixed at "60:00" and no tick is posted. At 10
                // minutes, the first tick runs after one second.
                if ((System.currentTimeMillis() - startTime) > maxMinute*60*1000) {
                    tvGiveTime.setText("派单耗时： "+maxMinute+":00");
                } else {
                    handler.postDelayed(dispatchTimeRunnable, 1000);
                }
            }
        }else if("play".equals(chat_room_type)){
            initPlayHostView();
            llDispatch.setVisibility(View.GONE);
        }else if("car".equals(chat_room_type)){
            initPlayHostView();
            llDispatch.setVisibility(View.GONE);
        }
        initSVGA();
        // The queue block runs for every room type; when show_all_wait_num is "Y", the host-side
        // totals replace the how-to-dispatch hint.
        JSONObject objectQueue = this.object_user_info.getJSONObject("queue_info");
        if ("Y".equals(objectQueue.getString("show_all_wait_num"))){
            tvHowDispatch.setVisibility(View.GONE);
            if ("dispatch_order".equals(chat_room_type)) {
                tvHostQueue1.setVisibility(View.VISIBLE);
                tvHostQueue2.setVisibility(View.VISIBLE);
                tvHostQueue1.setText("点单："+objectQueue.getInteger("first_all_wait_num"));
                tvHostQueue2.setText("试音："+objectQueue.getInteger("second_all_wait_num"));
            }else if("play".equals(chat_room_type)){
                tvHostQueue1.setVisibility(View.VISIBLE);
                tvHostQueue2.setVisibility(View.GONE);
                tvHostQueue1.setText("参加："+objectQueue.getInteger("first_all_wait_num"));
            }else if("car".equals(chat_room_type)){
                tvHostQueue1.setVisibility(View.VISIBLE);
                tvHostQueue2.setVisibility(View.GONE);
                tvHostQueue1.setText("参加："+objectQueue.getInteger("first_all_wait_num"));
            }
        } else  if ("dispatch_order".equals(chat_room_type)) {
            tvHostQueue1.setVisibility(View.GONE);
            tvHostQueue2.setVisibility(View.GONE);
            tvHowDispatch.setVisibility(View.VISIBLE);

        }else{
            // Types other than "dispatch_order" hide both counters. The views are null when
            // initPlayHostView has not run, which happens for a room type outside the three
            // handled above.
            if (tvHostQueue1 != null) {
                tvHostQueue1.setVisibility(View.GONE);
            }
            if (tvHostQueue2 != null) {
                tvHostQueue2.setVisibility(View.GONE);
            }
        }
    }
    Runnable dispatchTimeRunnable = new Runnable() {
        @Override //定时刷新超时
        public void run() {
            // DateUtil.updateTime returns "over" once the limit passes. Any other string is shown
            // as the elapsed time, and the runnable reposts itself every second.
            String timeStr = DateUtil.updateTime(dispatched_at,maxMinute);
            if ("over".equals(timeStr)){  //已超时
                // Pads single-digit limits to two digits, e.g. maxMinute 5 shows "05:00".
                if (maxMinute <= 9){
                    tvGiveTime.setText("派单耗时： 0" +maxMinute + ":00");
                }else{
                    tvGiveTime.setText("派单耗时： "+maxMinute+":00");
                }
                handler.removeCallbacks(this);
            } else {
                tvGiveTime.setText("派单耗时： "+timeStr);
                handler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * These views are not annotation-bound; they stay null until initPlayHostView first runs.
     */
    LinearLayout llDispatch;
    TextView tvGiveTime,tvGiveNum,tvHostQueue1,tvHostQueue2,tvHowDispatch;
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

            llDispatch = findViewById(R.id.ll_dispatch);
            tvGiveTime = findViewById(R.id.tv_give_time);
            tvGiveNum = findViewById(R.id.tv_give_num);
            tvHostQueue1 = findViewById(R.id.tv_host_queue_1);
            tvHostQueue2 = findViewById(R.id.tv_host_queue_2);
            tvHowDispatch = findViewById(R.id.tv_how_dispatch);
            is_first_in = false;
        }
    }

    /**
     * Static weak reference, so outside code can close the room through finishActivity without
     * keeping the activity alive.
     */
    public static WeakReference<ChatRoomPlayActivity> weak;
    // 外部调用关闭房间
    public static void finishActivity() {
        if (weak != null && weak.get() != null)
            weak.get().closeRoom(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the timer runnable is removed here; otherwise it would keep reposting itself on the
        // main looper after destroy.
        handler.removeCallbacks(dispatchTimeRunnable);
    }


    /**
     * 获取该麦位点击的具体操作
     *
     * @param sequence 点击的具体那个麦 position
     */
    private void getSequencePrivilege(int sequence) {
        // Builds the seat privilege request with room_id, the seat sequence and type "sequence";
        // the answer goes to handler.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("room_id", input_room_id);
            jsonObject.put("sequence", sequence);
            jsonObject.put("type", "sequence");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.CHAT_SEQUENCE_PRIVILEGE, jsonObject, handler, 1, false, "");
    }

    /**
     * Bound to the main looper, so responses and the timer update views on the UI thread.
     */
    public Handler handler = new UIHndler(this, Looper.getMainLooper());

    /**
     * Holds the activity weakly so pending messages do not keep it in memory; a message that
     * arrives after the activity is collected is dropped.
     */
    private static class UIHndler extends Handler {
        //持有弱引用Activity,GC回收时会被回收掉.
        WeakReference<ChatRoomPlayActivity> activityRef;

        public UIHndler(ChatRoomPlayActivity activity, Looper looper) {
            super(looper);
            activityRef = new WeakReference<ChatRoomPlayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ChatRoomPlayActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        // Only messages whose what is 2114 are handled; a non-zero status shows the server message
        // as a toast.
        if (msg.what == 2114) {
            com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
            if (jsonObject.getInteger("status") == 0) {
                com.alibaba.fastjson.JSONObject jsonData = JsonUtils.getJsonObject(jsonObject, "data");
                int sequence = JsonUtils.getJsonInteger(jsonData, "sequence");
                JSONArray array_operation = JsonUtils.getJsonArray(jsonData, "privilege");
                // An empty privilege list on a locked seat (is_lock "Y") shows the locked toast;
                // an empty list on any other seat does nothing.
                if (array_operation.size() == 0 && "Y".equals(object_sequence_cur.getString("is_lock"))) {
                    ToastUtils.toastShort("该麦位已锁定");
                    return;
                }
                if (array_operation == null || array_operation.size() == 0) {
                    return;
                } else if (array_operation.contains("order") && array_operation.size() == 1) {
                    enterQueue("order");
                } else if (array_operation.contains("audition") && array_operation.size() == 1) {
                    enterQueue("audition");
                } else if (array_operation.contains("enter") && array_operation.size() == 1) {
                    enterQueue("enter");    //参加
                } else if (array_operation.contains("join_male") && array_operation.size() == 1) {
                    enterQueue("male");     //上男嘉宾
                } else if (array_operation.contains("join_female") && array_operation.size() == 1) {
                    enterQueue("female");    //上女嘉宾
                } else if (array_operation.contains("choose") && array_operation.size() == 1) {
                    choose(sequence);   //选择
                } else if (array_operation.contains("cancel_choose") && array_operation.size() == 1) {
                    cancelChoose(sequence);     //取消选择
                } else if (array_operation.contains("announce") && array_operation.size() == 1) {
                    announce(sequence);
                } else if (array_operation.contains("view") && array_operation.size() == 1) {
                    lookInfo("sequence", object_sequence_cur.getInteger("account_id"));  //查看详情
                } else {
                    // The popup needs a live activity from weak; without one, the answer is
                    // ignored.
                    if (weak == null || weak.get() == null) return;
                    PopupRoomOperation pop = new PopupRoomOperation(weak.get(), array_operation, new PopupRoomOperation.OnPopDismissListener() {
                        @Override
                        public void onSelect(String type) {
                            int account_id = object_sequence_cur.getInteger("account_id");
                            // The popup passes one less than the returned sequence (seat 3 is sent
                            // as 2), together with the account_id of the stored seat.
                            sequenceOperationDetail(account_id, type, sequence - 1);
                        }
                    });
                    // The popup is registered in Container under the activity's simple class name,
                    // "ChatRoomPlayActivity".
                    Container.getInstance().show(weak.get().getClass().getSimpleName(), pop);
                }
            } else {
                ToastUtils.toastShort(jsonObject.getString("message"));
            }
        }

    }

    /**
     * This room does nothing for these three base-class callbacks.
     */
    @Override
    void handleJsonMessage(JSONObject message) {
    }

    @Override
    void handlePassParams(BeanPassParams bean) {
    }

    @Override
    void updateState(boolean canSpeak) {
    }
}
