/*
 * Keeps one Centrifugo websocket connection for the app and turns its pushed JSON messages into
 * local order records, chat-room list entries, activity launches and EventBus posts.
 * connectCentrifuge asks the server for connection data through LxRequest, passing the main-thread
 * handler. The handler's 2115 case passes the reply to init, which builds the client, and then to
 * connect, which installs listeners and subscribes the user channel and the optional room channel.
 * Each data message is moved to the main thread and routed by its operation field in getMessage.
 * The Constants flags IS_CENTRIFUGE_DOWN and IS_CENTRIFUGE_RE_CONNECT, together with
 * reconnectRunnable, decide when a dropped connection is retried every five seconds and when a
 * connect request is ignored.
 */
package net.dalralor.dianjing.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.centrifugal.centrifuge.android.Centrifugo;
import com.centrifugal.centrifuge.android.credentials.Token;
import com.centrifugal.centrifuge.android.credentials.User;
import com.centrifugal.centrifuge.android.listener.ConnectionListener;
import com.centrifugal.centrifuge.android.listener.DataMessageListener;
import com.centrifugal.centrifuge.android.listener.JoinLeaveListener;
import com.centrifugal.centrifuge.android.listener.SubscriptionListener;
import com.centrifugal.centrifuge.android.message.DataMessage;
import com.centrifugal.centrifuge.android.message.presence.JoinMessage;
import com.centrifugal.centrifuge.android.message.presence.LeftMessage;
import com.centrifugal.centrifuge.android.subscription.SubscriptionRequest;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.base.ActivityContainer;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.ActivityVipUpgrade;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.sqlite.DispatchOrderInfoDao;
import net.dalralor.dianjing.sqlite.RobOrderInfoDao;
import net.dalralor.dianjing.ui.chatroom.ChatRoomMatchActivity;
import net.dalralor.dianjing.ui.order.order_common.TransitionActivity;
import net.dalralor.dianjing.ui.order.order_normal.MatchOrderActivity;
import net.dalralor.dianjing.ui.order.order_normal.MatchSucessActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Connection state lives in instance fields, but the room channel is static, so setRoomChannel can
 * change it whether or not an instance exists.
 */
public class CentrifugeUtilsV1 {

    private static CentrifugeUtilsV1 mInstance;
    public CentrifugeUtilsV1() {
    }

    /**
     * Lazily creates the shared instance on the first call and returns that same object
     * afterwards; the handler's 2115 case goes through this accessor rather than through the
     * instance that received the message.
     */
    public static CentrifugeUtilsV1 getInstance() {
        if (mInstance == null) {
            mInstance = new CentrifugeUtilsV1();
        }
        return mInstance;
    }

    /**
     * Stays null until init builds it; resetCentrifuge sets it back to null, and connect and
     * disMyConnect do nothing while it is null.
     */
    private Centrifugo centrifuge = null;
    /**
     * Holds either an application context or the LXApplication instance, never an Activity, which
     * is why every startActivity call reached from here adds FLAG_ACTIVITY_NEW_TASK.
     */
    private Context myContext;
    /**
     * The "data" object of the last connection reply, holding the uid, timestamp, token and ws
     * URL.
     */
    private JSONObject object = null;
    private String myChannel = "";
    /**
     * Kept so reconnectRunnable can repeat the same connectCentrifuge call; when it is non-null it
     * also selects the "listen#" channel.
     */
    private JSONObject object_tourist_info;
    /**
     * Only stores the value; it takes effect on the next connect, which subscribes whatever room
     * channel is set at that moment.
     */
    public static void setRoomChannel(String room_channel) {
        myRoomChannel = room_channel;
    }

    private static String myRoomChannel = "";

    /**
     * Timestamp of the last accepted data message, used by getMessage to drop a repeat of the
     * message just handled.
     */
    private String timestamp_last = "";

    // 重连频率
    private final int intervalTime = 5000;

    /**
     * Only starts the flow by requesting connection data; the socket itself is built later, when
     * the reply reaches the handler.
     */
    public void connectCentrifuge(Context context, String room_channel, JSONObject object_tourist_info) {
        this.object_tourist_info = object_tourist_info;
        // IS_CENTRIFUGE_DOWN is set true in onSubscribed, so while a subscription is live, further
        // calls (including those from reconnectRunnable) return here; onDisconnected clears it
        // before scheduling a retry.
        if (Constants.IS_CENTRIFUGE_DOWN) {
            Log.d("socket", "收到重连消息,但是终止了");
            return;
        }
        // Storing the application context keeps this long-lived object from holding on to an
        // Activity passed in by a caller.
        if (context != null){
            this.myContext = context.getApplicationContext();
        } else {
            this.myContext = LXApplication.getInstance();
        }
        // A tourist listens on its own channel, for example id 42 gives "listen#42"; a logged-in
        // user uses the channel saved in storage.
        if (object_tourist_info != null) {
            myChannel = "listen#" + JsonUtils.getJsonInteger(object_tourist_info,"id");
        } else {
            myChannel = LxStorageUtils.getUserInfo(myContext, "channel");
        }
        Log.d("socket", "channel = " + myChannel);
        // Overwrites any value set earlier through setRoomChannel, so an empty string here means
        // connect subscribes only the user channel.
        myRoomChannel = room_channel;
        // The reply is delivered through handler; the 2115 case there calls init and connect when
        // the reply's status is 0.
        LxRequest.getSocketMessage(myContext, handler, 2, object_tourist_info);
    }

    /**
     * Clears IS_CENTRIFUGE_RE_CONNECT before disconnecting, so the onDisconnected that follows
     * skips scheduling a retry; onDisconnected then sets the flag back to true for later drops.
     */
    public void disMyConnect() {
        if(centrifuge!=null) {
            Constants.IS_CENTRIFUGE_RE_CONNECT = false;
            centrifuge.disconnect();
        }
    }

    /**
     * Must run before connect, which returns immediately while the client is null.
     */
    public void init(JSONObject object) {
        if (object == null) return;
        // Closes the previous client and clears all pending handler work, including a queued
        // reconnectRunnable, before a new client replaces it.
        disMyConnect();
        resetCentrifuge();

        // The reply must carry a "data" object with uid, timestamp, token and ws; the uid is
        // turned into a string for the User credential.
        this.object = object.getJSONObject("data");
        String user = this.object.getInteger("uid") + "";
        String timestamp = this.object.getString("timestamp");
        String token = this.object.getString("token");
        String url = this.object.getString("ws");
        centrifuge = new Centrifugo.Builder(url)
                .setUser(new User(user, null))
                .setToken(new Token(token, timestamp))
                .build();

    }

    /**
     * Listeners are installed before connect and subscribe are called, so connection and
     * subscription events from this attempt are not missed.
     */
    public void connect() {
        if (centrifuge == null) return;
        centrifuge.setConnectionListener(new ConnectionListener() {
            @Override
            public void onWebSocketOpen() {
                Log.d("socket", "打开socket");
            }

            @Override
            public void onConnected() {
                Log.d("socket", "连接socket");
            }

            @Override
            public void onDisconnected(int i, String s, boolean b) {
                Log.d("socket", "断开socket:code=" + i + ",reason=" + s + ",是否可以允许重连=" + Constants.IS_CENTRIFUGE_RE_CONNECT);
                if (Constants.IS_CENTRIFUGE_RE_CONNECT) {
                    Log.d("socket", "触发重连");
                    Constants.IS_CENTRIFUGE_DOWN = false;
                    initReconnect();
                }
                // Resetting the flag here means only the single disconnect that follows
                // disMyConnect is treated as intentional.
                Constants.IS_CENTRIFUGE_RE_CONNECT = true;
                Log.d("socket", "断开结束后,是否可以允许下次重连=" +    Constants.IS_CENTRIFUGE_RE_CONNECT);
            }
        });
        centrifuge.setSubscriptionListener(new SubscriptionListener() {
            @Override
            public void onSubscribed(String s) {
                Log.d("socket", "成功订阅到 channelName = " + s + " 频道    ,等待接收消息");
                handler.removeCallbacks(reconnectRunnable);
                Constants.IS_CENTRIFUGE_RE_CONNECT = true;
                Constants.IS_CENTRIFUGE_DOWN = true;
            }

            @Override
            public void onUnsubscribed(String s) {
                Log.d("socket", "取消订阅 channelName = " + s + " 频道");
            }

            @Override
            public void onSubscriptionError(String s, String s1) {
                Log.d("socket", "失败订阅 channelName = " + s + ", 原因= " + s1);
            }
        });
        centrifuge.setJoinLeaveListener(new JoinLeaveListener() {
            @Override
            public void onJoin(JoinMessage joinMessage) {
                Log.d("socket", "onJoin-- message(joinMessage.getUser(), \" just joined \" + joinMessage.getChannel());");
            }

            @Override
            public void onLeave(LeftMessage leftMessage) {
                Log.d("socket", "onLeave-- message(leftMessage.getUser(), \" just left \" + leftMessage.getChannel());");
            }
        });
        // The user channel is always subscribed; the room channel only when it is non-empty.
        centrifuge.connect();
        // 订阅自己
        centrifuge.subscribe(new SubscriptionRequest(myChannel));
        if (StringUtil.isNotNull(myRoomChannel)){
            centrifuge.subscribe(new SubscriptionRequest(myRoomChannel));
        }
        // Messages arrive on the socket library's thread; the Runnable moves them to the main
        // looper because getMessage starts activities, shows toasts and changes RtmUtils lists.
        centrifuge.setDataMessageListener(new DataMessageListener() {
            @Override
            public void onNewDataMessage(final DataMessage dataMessage) {
                Log.d("socket", myContext +"-Socket-消息 = "+ dataMessage.getData());
                // 切到主线程处理socket消息
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getMessage(myContext, dataMessage.getData());
                    }
                });
            }
        });
    }

    /**
     * Besides dropping the client, this removes every callback and message queued on handler, such
     * as a pending reconnectRunnable or an unhandled 2115 reply.
     */
    public void resetCentrifuge() {
        if (centrifuge != null) {
            centrifuge = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Bound to the main looper, so socket data, HTTP replies and reconnect attempts all run on the
     * main thread one at a time.
     */
    private Handler handler = new UIHndler(this, Looper.getMainLooper());

    /**
     * Refers to the outer instance only through a WeakReference; if the instance has been
     * collected, incoming messages are ignored.
     */
    private static class UIHndler extends Handler {
        WeakReference<CentrifugeUtilsV1> outerRef = null;

        public UIHndler(CentrifugeUtilsV1 outer, Looper l) {
            super(l);
            outerRef = new WeakReference<CentrifugeUtilsV1>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CentrifugeUtilsV1 outer = outerRef.get();

            if (outer != null) {
                outer.handler(msg);
            }
        }
    }

    /**
     * 2115 carries the connection reply built by connectCentrifuge's request; 2114 only shows a
     * toast when its status is 0.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case 2115:
                Log.d("socket", "请求ws接口成功,准备重新建立 socket 连接");
                JSONObject object = ((JSONObject) msg.obj);
                int status = object.getInteger("status");
                if (status == 0){
                    // init and then connect, in that order: connect needs the client that init
                    // builds.
                    getInstance().init(object);
                    getInstance().connect();
                }
                break;
            case 2114:
                JSONObject object1 = ((JSONObject) msg.obj);
                int status1 = object1.getInteger("status");
                if (status1 == 0){
                    ToastUtils.toastShort("您已被抱上麦");
                }
                break;
        }
    }

    // 请求ws连接重连
    private void initReconnect() {
        // Removing any queued copy first means repeated disconnects leave one pending attempt, not
        // several loops running side by side.
        if (reconnectRunnable != null) {
            handler.removeCallbacks(reconnectRunnable);
        }
        // The first attempt runs intervalTime (5000 ms) after the drop.
        handler.postDelayed(reconnectRunnable, intervalTime);
    }


    /**
     * Each run requests new connection data and re-posts itself every 5000 ms; the loop ends when
     * onSubscribed removes it, or when init's resetCentrifuge clears the handler.
     */
    Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            // 建立socket连接
            connectCentrifuge(myContext, myRoomChannel, object_tourist_info);
            handler.postDelayed(this, intervalTime);
        }
    };


    /**
     * Order matters: parse, drop duplicates, store dispatch and order records, then route by
     * operation. A message can both update a database and reach the routing below.
     */
    public void getMessage(Context context, String message) {
        Logs.log(message + "\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~",
                "socket");

        // 将数据string转成json
        String operation = "";
        JSONObject object = null;
        // A message that is not valid JSON is logged and dropped without any further effect.
        try {
            object = JSON.parseObject(message);
            operation = object.getString("operation");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // 去重
        try {
            // For example, if two messages both carry timestamp "1700", the second one returns
            // here. A message without a timestamp is never dropped and leaves timestamp_last
            // unchanged.
            String timestamp = object.getString("timestamp");
            if (timestamp_last.equals(timestamp)) return;
            if (timestamp != null) timestamp_last = timestamp;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // chat-room_order and chat-room_order_over update the dispatch table and announce a count
        // change; they match no branch below and reach the final else branch, which posts them.
        if (doNewDispatchOrder(object, new DispatchOrderInfoDao(context))){
            EventBus.getDefault().post(new IEvent("event_bus_dispatch_num",""));
        }

        // 入库
        boolean isOrder = doNewOrder(object, new RobOrderInfoDao(context));
        if (isOrder) {
            EventBus.getDefault().post(new IEvent("event_bus_order_num",""));
        }
        if (isOrder && !"feature-handled".equals(operation)) return;
        // feature-handled and hunter-handle_with skip to the outer else branch (success screen);
        // hunter-handle_appointment and feature-handled_appointment skip to the middle else branch
        // (order detail); all other operations are matched in the chain below.
        if (!"feature-handled".equals(operation) && !"hunter-handle_with".equals(operation)) {
            if (!"hunter-handle_appointment".equals(operation) && !"feature-handled_appointment".equals(operation)) {
                if ("feature-belong_start".equals(operation) || "hunter-belong_start".equals(operation)) {
                    LxStorageUtils.goOrderDetail(context, object.getString("accid"), "", object.getString("order_no"));
                    EventBus.getDefault().post(object);
                } else if ("hunter-pay_ok_belong".equals(operation) || "feature-pay_ok".equals(operation)) {
                    LxStorageUtils.goOrderDetail(context, object.getString("accid"), "", object.getString("order_no"));
                    EventBus.getDefault().post(object);
                } else if ("hunter-pay_ok_smart".equals(operation)) {
                    //订单支付成功
                    Intent intent_pay = new Intent(context, MatchOrderActivity.class);
                    // Opens the order-matching screen for a smart order paid for, then posts the
                    // raw message.
                    intent_pay.putExtra("order_no", JsonUtils.getJsonString(object, "order_no"));
                    // NEW_TASK is required because the context here is not an Activity.
                    intent_pay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent_pay);
                    EventBus.getDefault().post(object);
                } else if ("chat-room_tarot_user_win".equals(operation)) {
                    int room_id = JsonUtils.getJsonInteger(object, "room_id");
                    if (!RtmUtils.get().room_id.equals(String.valueOf(room_id))) return;

                    // object1 is the same object as object, so the added "type" key is also seen
                    // by the EventBus subscribers that receive object below.
                    JSONObject object1 = object;
                    object1.put("type", "tarot");

                    if (RtmUtils.get().isUnread) {
                        RtmUtils.get().list_unread.add(RtmUtils.get().getMessage("tarot", object1));
                    } else {
                        // While list_unread is in use, messages queue there; otherwise list_data
                        // gets at most 200 entries from this add: at size 200 the oldest entry is
                        // removed first, so the size stays 200.
                        if (RtmUtils.get().list_data.size() >= 200) {
                            RtmUtils.get().list_data.remove(0);
                        }
                        RtmUtils.get().list_data.add(RtmUtils.get().getMessage("tarot", object1));
                    }


                    EventBus.getDefault().post(object);
                } else if ("chat--pk-second_announce".equals(operation)) {
                    int room_id = JsonUtils.getJsonInteger(object, "room_id");
                    if (!RtmUtils.get().room_id.equals(String.valueOf(room_id))) return;
                    // When ChatRoomMatchActivity is not open, the penalty text is added to the
                    // chat list as an announcement and nothing is posted; when it is open, only
                    // the raw message is posted.
                    if (!ActivityContainer.getInstance().checkActivityOn(ChatRoomMatchActivity.class)) {

                        String announcement_text = JsonUtils.getJsonString(object, "punish__desc");
                        JSONObject object1 = new JSONObject();
                        object1.put("type", "ann");
                        object1.put("announcement", announcement_text);

                        if (RtmUtils.get().isUnread) {
                            RtmUtils.get().list_unread.add(RtmUtils.get().getMessage("ann", object1));
                        } else {
                            if (RtmUtils.get().list_data.size() >= 200) {
                                RtmUtils.get().list_data.remove(0);
                            }
                            RtmUtils.get().list_data.add(RtmUtils.get().getMessage("ann", object1));
                        }
                    } else {
                        EventBus.getDefault().post(object);
                    }
                } else if ("chat-public_screen_guard".equals(operation)) {
                    int room_id = JsonUtils.getJsonInteger(object, "room_id");
                    if (!RtmUtils.get().room_id.equals(String.valueOf(room_id))) return;

                    JSONObject object1 = object;
                    object1.put("type", "guard");

                    if (RtmUtils.get().isUnread) {
                        RtmUtils.get().list_unread.add(RtmUtils.get().getMessage("guard", object1));
                    } else {
                        if (RtmUtils.get().list_data.size() >= 200) {
                            RtmUtils.get().list_data.remove(0);
                        }
                        RtmUtils.get().list_data.add(RtmUtils.get().getMessage("guard", object1));
                    }

                    EventBus.getDefault().post(object);
                }else if ("chat-game_room_summon".equals(operation)) {
                    int car_id = JsonUtils.getJsonInteger(object, "car_id");
                    String game_room_id = JsonUtils.getJsonString(object, "game_room_id");
                    int account_id = JsonUtils.getJsonInteger(object, "account_id");
                    String avatar = JsonUtils.getJsonString(object, "avatar");
                    String seat = JsonUtils.getJsonString(object, "seat");
                    String nickname = JsonUtils.getJsonString(object, "nickname");
                    String title = JsonUtils.getJsonString(object, "title");
                    String tag = JsonUtils.getJsonString(object, "tag");
                    int member_count = JsonUtils.getJsonInteger(object, "member_count");
                    int current_count = JsonUtils.getJsonInteger(object, "current_count");
                    JSONArray privilege = JsonUtils.getJsonArray(object, "privileges");
                    JSONArray badge = JsonUtils.getJsonArray(object, "badge");

                    if (LXUtils.isPrivilege(privilege,"join")){
                        JSONObject object1 = new JSONObject();
                        object1.put("type", "car_join");
                        // Car and count values are stored as strings while account_id stays a
                        // number, matching how this branch builds the entry.
                        object1.put("car_id", car_id + "");
                        object1.put("game_room_id", game_room_id + "");
                        object1.put("account_id", account_id);
                        object1.put("avatar", avatar);
                        object1.put("seat", seat);
                        object1.put("nickname", nickname);
                        object1.put("car_name", title);
                        object1.put("car_tag", tag);
                        object1.put("car_current_count",current_count + "");
                        object1.put("car_all_count", member_count + "");
                        object1.put("badge",badge);
                        object1.put("privilege",privilege);

                        if (RtmUtils.get().isUnread) {
                            RtmUtils.get().list_unread.add(RtmUtils.get().getMessage("car_join", object1));
                        } else {
                            if (RtmUtils.get().list_data.size() >= 200) {
                                RtmUtils.get().list_data.remove(0);
                            }
                            RtmUtils.get().list_data.add(RtmUtils.get().getMessage("car_join", object1));
                        }
                        EventBus.getDefault().post(object);
                    }
                }else if ("chat-red_envelop_establish".equals(operation)) {
                    int room_id = JsonUtils.getJsonInteger(object, "room_id");
                    JSONObject data = JsonUtils.getJsonObject(object, "data");
                    int id = JsonUtils.getJsonInteger(data, "id");
                    String grab_type = JsonUtils.getJsonString(data, "grab_type");
                    String note = JsonUtils.getJsonString(data, "note","红包来啦~");
                    String grab_type__desc = JsonUtils.getJsonString(data, "grab_type__desc");
                    JSONObject user_info = JsonUtils.getJsonObject(data, "user_info");
                    int account_id = JsonUtils.getJsonInteger(user_info, "account_id");
                    String nickname = JsonUtils.getJsonString(user_info, "nickname");
                    String avatar = JsonUtils.getJsonString(user_info, "avatar");
                    String seat = JsonUtils.getJsonString(user_info, "seat");
                    String identity = JsonUtils.getJsonString(user_info, "identity");
                    JSONArray badge = JsonUtils.getJsonArray(user_info, "badge");

                    if (!RtmUtils.get().room_id.equals(String.valueOf(room_id))) return;

                    JSONObject object1 = new JSONObject();
                    object1.put("type", "red_packets");
                    object1.put("room_id", room_id + "");
                    object1.put("account_id", account_id);
                    object1.put("nickname", nickname);
                    object1.put("avatar", avatar);
                    object1.put("seat", seat);
                    object1.put("identity", identity);
                    object1.put("badge", badge);
                    object1.put("id", id + "");
                    object1.put("grab_type", grab_type);
                    object1.put("grab_type__desc", grab_type__desc);
                    object1.put("note", note);
                    // Every new envelope entry starts as "unopened".
                    object1.put("status", "unopened");

                    if (RtmUtils.get().isUnread) {
                        RtmUtils.get().list_unread.add(RtmUtils.get().getMessage("red_packets", object1));
                    } else {
                        if (RtmUtils.get().list_data.size() >= 200) {
                            RtmUtils.get().list_data.remove(0);
                        }
                        RtmUtils.get().list_data.add(RtmUtils.get().getMessage("red_packets", object1));
                    }

                    EventBus.getDefault().post(object);
                } else if ("chat-room_switch_public_screen".equals(operation)) {
                    int room_id = 0;
                    if (object.containsKey("room_id")) {
                        room_id = object.getInteger("room_id");
                    }

                    String status = "Y";
                    if (object.containsKey("status")) {
                        status = object.getString("status");
                    }

                    String text = "";
                    if (object.containsKey("msg")) {
                        text =object.getString("msg");
                    }

                    if (!RtmUtils.get().room_id.equals(String.valueOf(room_id))) return;

                    RtmUtils.get().room_is_public_screen = status;

                    // Turning the public screen off ("N") stops unread buffering and recording and
                    // empties both message lists.
                    if ("N".equals(status)) {
                        RtmUtils.get().isUnread = false;
                        RtmUtils.get().isRecord = false;
                        RtmUtils.get().list_data.clear();
                        RtmUtils.get().list_unread.clear();
                    }

                    JSONObject object1 = new JSONObject();
                    object1.put("type", "ann");
                    object1.put("announcement", text);

                    // The announcement is appended directly to list_data, without the unread check
                    // or the 200 cap, so after an "N" switch the list holds only this entry.
                    RtmUtils.get().list_data.add(RtmUtils.get().getMessage("ann", object1));

                    EventBus.getDefault().post(object);
                } else if ("chat-push_chat".equals(operation)) {
                    // Both room_id and sequence must be present; the request is sent with is_push
                    // set to 1.
                    int room_id = object.getInteger("room_id");
                    int sequence_id = object.getInteger("sequence");

                    goSequence(context, room_id, sequence_id, 1);

                    EventBus.getDefault().post(object);
                } else if ("chat-be_leave_chat".equals(operation)) {
                    // When LxStorageUtils.isOpenRtm is true this socket event is ignored entirely,
                    // including the EventBus post.
                    if(LxStorageUtils.isOpenRtm(context))return;
                    RtcUtils.getInstance().leaveSequence();

                    EventBus.getDefault().post(object);
                } else if ("chat-be_kick".equals(operation)) {
                    if(LxStorageUtils.isOpenRtm(context))return;
                    RtcUtils.getInstance().kickRoom(true);

                    EventBus.getDefault().post(object);
                    EventBus.getDefault().post(new IEvent("refresh_room_teber",""));
                    EventBus.getDefault().post(new IEvent("refresh_room_all",""));
                    EventBus.getDefault().post(new IEvent("refresh_team_list",""));
                } else if ("chat-room_dismiss".equals(operation) || "chat-room_be_delete".equals(operation) || "chat-room_be_frozen".equals(operation)) {
                    Logs.e("解散房间。。。。");
                    RtcUtils.getInstance().kickRoom(true);
                    EventBus.getDefault().post(object);
                    EventBus.getDefault().post(new IEvent("refresh_room_teber",""));
                    EventBus.getDefault().post(new IEvent("refresh_room_all",""));
                    EventBus.getDefault().post(new IEvent("refresh_team_list",""));
                    ToastUtils.toastShort(object.getString("msg"));
                } else if ("chat-be_leave_chat_send_rtm".equals(operation)) {
                    RtmUtils.get().sendP2PMessage("rtm_be_sequence_leave",
                            JsonUtils.getJsonInteger(object, "account_id"),
                            JsonUtils.getJsonString(object, "msg"));
                } else if ("chat-be_kick_send_rtm".equals(operation)) {
                    Log.d("socket", "Rtm 收到socket 主动提出");
                    RtmUtils.get().sendP2PMessage("rtm_be_room_kick",
                            JsonUtils.getJsonInteger(object, "account_id"),
                            JsonUtils.getJsonString(object, "msg"));
                } else if ("chat-join_other_room".equals(operation)) {  // 加入其他房间
                    int other_room_id = JsonUtils.getJsonInteger(object, "other_room_id");
                    if (other_room_id != 0) {
                        JoinRoomUtils.get().toJoinRoom(context, "normal",other_room_id + "",new JSONObject(),null);
                    }
                } else if ("chat-car_drive".equals(operation)) {  // 跳转车队
                    // Uses the application instance as context and passes the room id and action
                    // as strings to the transition screen.
                    String car_room_id = JsonUtils.getJsonInteger(object, "car_room_id") + "";
                    String action = JsonUtils.getJsonString(object, "action") + "";

                    Intent app_intent = new Intent(LXApplication.getInstance(), TransitionActivity.class);
                    app_intent.putExtra("room_id", car_room_id);
                    app_intent.putExtra("type", "go_car_room");
                    app_intent.putExtra("action", action);
                    app_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    LXApplication.getInstance().startActivity(app_intent);
                    EventBus.getDefault().post(object);
                } else if ("chat-car_dismiss".equals(operation)
                        && !WebUrl.CHAT_CAR_DISMISS.equals(LXApplication.getInstance().input_url)) {  // 车队被解散
                    // Reached only when input_url is not CHAT_CAR_DISMISS; otherwise the operation
                    // matches no branch and falls through to the final else branch, which posts
                    // it.
                    String msg = JsonUtils.getJsonString(object, "msg");
                    EventBus.getDefault().post(new IEvent("refresh_team_list",""));
                    ToastUtils.toastShort(msg);
                } else if ("chat-car_be_kick".equals(operation)) {  // 被踢出车队
                    String msg = JsonUtils.getJsonString(object, "msg");
                    ToastUtils.toastShort(msg);
                    EventBus.getDefault().post(new IEvent("refresh_team_list",""));
                } else if ("user-level_up".equals(operation)) {  // 普通用户升级

                    // The upgrade dialog opens before the room check, so it shows in any room; the
                    // chat entry and post happen only for the current room.
                    Intent vip_intent = new Intent(context, ActivityVipUpgrade.class);
                    vip_intent.putExtra("object_vip", object.toString());
                    vip_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(vip_intent);

                    int room_id = JsonUtils.getJsonInteger(object, "room_id");
                    if (!RtmUtils.get().room_id.equals(String.valueOf(room_id))) return;

                    JSONObject object1 = object;
                    object1.put("type", "level_up");

                    if (RtmUtils.get().isUnread) {
                        RtmUtils.get().list_unread.add(RtmUtils.get().getMessage("level_up", object1));
                    } else {
                        if (RtmUtils.get().list_data.size() >= 200) {
                            RtmUtils.get().list_data.remove(0);
                        }
                        RtmUtils.get().list_data.add(RtmUtils.get().getMessage("level_up", object1));
                    }
                    EventBus.getDefault().post(object);

                } else  {
                    // Any other operation is passed on unchanged for subscribers to handle.
                    EventBus.getDefault().post(object);
                }
            } else {
                // Appointment-handled messages show the server text and open the order detail for
                // accid and order_no.
                ToastUtils.toastShort(object.getString("msg"));
                LxStorageUtils.goOrderDetail(context, object.getString("accid"), "", object.getString("order_no"));
                EventBus.getDefault().post(object);
            }
        } else {
            // feature-handled and hunter-handle_with show the server text and open the success
            // screen with order_no, im_group and accid.
            ToastUtils.toastShort(object.getString("msg"));
            Intent intent = new Intent(context, MatchSucessActivity.class);
            intent.putExtra("order_no", object.getString("order_no"));
            intent.putExtra("im_group", object.getString("im_group"));
            intent.putExtra("accid", object.getString("accid"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            EventBus.getDefault().post(object);
        }
    }

    /**
     * 插入新订单到数据
     */
    public static boolean doNewOrder(JSONObject object, RobOrderInfoDao data_helper) {
        // Returns true for stored or updated orders, so getMessage posts the order count event and
        // skips its other branches but feature-handled's. Both handled operations mark the order
        // "true".
        String type = object.getString("operation");
        // A newly created order is stored as the whole message object.
        if ("hunter-establish".equals(type) || "feature-appoint_establish".equals(type)) {
            // 收到订单直接入库
            data_helper.add(object);
            return true;
        } else if ("hunter-delete".equals(type) || "feature-delete".equals(type)) {
            String order_no = object.getString("order_no");
            data_helper.updateDatabyApi(order_no, "delete");
            return true;
        } else if ("hunter-handled".equals(type) || "feature-handled".equals(type)) {
            String order_no = object.getString("order_no");
            data_helper.updateDatabyApi(order_no, "true");
            return true;
        } else {
            //其他的消息，不处理
            return false;
        }
    }

    /**
     * 调度中心插入新数据
     */
    public static boolean doNewDispatchOrder(JSONObject object, DispatchOrderInfoDao data_helper) {
        // Returns true for both operations it stores, so getMessage posts the dispatch count event
        // for each of them.
        String operation = object.getString("operation");
        if ("chat-room_order".equals(operation)) {
            // 收到订单直接入库
            data_helper.add(object);
            return true;
        } else if ("chat-room_order_over".equals(operation)) {
            Integer id = object.getInteger("dispatch_id");
            data_helper.updateDatabyApi(id+"", "over");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Switches the RTC engine to broadcaster before asking the server to join the chat sequence;
     * type becomes the is_push value.
     */
    private void goSequence(final Context mContext, int id, int sequenceID, int type) {
        // Without an RTC engine nothing is requested.
        if (LXApplication.mRtcEngine == null) return;
        int setingRole = LXApplication.mRtcEngine.setClientRole(net.dalralor.dianjing.constants.Constants.CLIENT_ROLE_BROADCASTER);
        // The join request is sent only when setClientRole returns 0; any other return value
        // leaves the role request unanswered by a server call.
        if (setingRole == 0) {
            org.json.JSONObject object = new org.json.JSONObject();
            try {
                object.put("room_id", id);
                object.put("is_push", type);
                object.put("sequence", sequenceID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply comes back through the same main-thread handler.
            LxRequest.getInstance().request(mContext, WebUrl.CHAT_ROOM_JOIN_CHAT, object, handler, 1, false, "");
        }
    }
}
