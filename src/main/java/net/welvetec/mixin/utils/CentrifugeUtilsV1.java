/*
 * Keeps one shared Centrifugo websocket client for the signed-in user and turns its pushed JSON
 * messages into local order records, chat-room screen entries, activity launches and EventBus
 * events. connectCentrifuge asks the server for connection data. A status-0 reply that reaches the
 * main-looper handler as WHAT_LOAD_SUCCESS_TWO drives init, which tears down the old client and
 * builds a new one, and then connect, which registers listeners and subscribes to the user channel
 * and, when set, the room channel. Incoming data messages are posted to the main thread and routed
 * through getMessage by their operation field. The Constants flags IS_CENTRIFUGE_DOWN and
 * IS_CENTRIFUGE_RE_CONNECT, shared with the listeners, decide whether a disconnect starts the
 * five-second reconnect loop and whether a connect request goes ahead.
 */
package net.welvetec.mixin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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

import net.welvetec.mixin.base.ActivityContainer;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.ActivityCompleteFirst;
import net.welvetec.mixin.dialog.ActivityVipUpgrade;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.sqlite.DispatchOrderInfoDao;
import net.welvetec.mixin.sqlite.RobOrderInfoDao;
import net.welvetec.mixin.ui.chatroom.ChatRoomMatchActivity;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.order.order_common.TransitionActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * All state lives in the instance from getInstance plus the static room channel, so every caller
 * shares one client, one pair of subscriptions and one deduplication timestamp.
 */
public class CentrifugeUtilsV1 {
    private static CentrifugeUtilsV1 mInstance;
    /**
     * Null until init builds a client from a server reply, and resetCentrifuge nulls it again;
     * connect and disMyConnect do nothing while it is null.
     */
    private Centrifugo centrifuge = null;
    /**
     * Holds the application context, or the application instance when connectCentrifuge gets null,
     * so the reconnect runnable and message routing can still use it after the caller is gone.
     */
    private Context myContext;//防止内存泄漏
    /**
     * The data object of the last reply passed to init; it is stored here but not read again by
     * this class.
     */
    private JSONObject object = null;
    /**
     * The user's own channel name, read from stored user info on every connectCentrifuge call and
     * subscribed to first in connect.
     */
    private String myChannel = "";
    /**
     * Timestamp of the last routed message. getMessage drops a message whose timestamp equals it,
     * so only back-to-back duplicates are caught: with timestamps 10, 10, 11, 10 the second
     * message is dropped and the fourth is routed.
     */
    private String timestamp_last = "";
    /**
     * Delay in milliseconds between reconnect attempts, used both for the first attempt after a
     * disconnect and for each repeat.
     */
    private final int intervalTime = 5000;
    /**
     * Static so setRoomChannel can set it without an instance. connectCentrifuge overwrites it
     * with its own channel argument, and connect subscribes to it only when StringUtil.isNotNull
     * accepts it.
     */
    private static String myRoomChannel = "";
    /**
     * Bound to the main looper, so request replies handled in handler(Message), data-message
     * routing and reconnect attempts all run on the UI thread.
     */
    private Handler handler = new UIHndler(this, Looper.getMainLooper());
    /**
     * Re-posts itself after every run, so once started it calls connectCentrifuge every five
     * seconds until onSubscribed removes it or resetCentrifuge clears the handler; while
     * IS_CENTRIFUGE_DOWN is true each call returns at once, but the loop keeps going.
     */
    Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            connectCentrifuge(myContext, myRoomChannel);
            handler.postDelayed(this, intervalTime);
        }
    };

    /**
     * Lazily creates the shared instance on the first call; later calls return the same object.
     */
    public static CentrifugeUtilsV1 getInstance() {
        if (mInstance == null) {
            mInstance = new CentrifugeUtilsV1();
        }
        return mInstance;
    }

    /**
     * Stores the room channel for the next connect; a later connectCentrifuge call replaces it
     * with that call's argument.
     */
    public static void setRoomChannel(String channel) {
        myRoomChannel = channel;
    }

    public void connectCentrifuge(Context context, String channel) {
        // IS_CENTRIFUGE_DOWN is set true in onSubscribed and cleared in onDisconnected before a
        // reconnect and in disMyConnect, so while a subscription is live every connect request
        // stops here.
        if (Constants.IS_CENTRIFUGE_DOWN) {
            Logs.socket("收到重连消息,但是终止了");
            return;
        }
        // Keeps the application context rather than the given one, so the long-lived singleton
        // does not hold on to an Activity.
        if (context != null) {
            myContext = context.getApplicationContext();
        } else {
            myContext = LXApplication.getInstance();
        }
        // Re-read on each call, so a changed user channel is picked up by the next connection.
        myChannel = LxStorageUtils.getUserInfo(myContext, "channel");
        Logs.socket("channel = " + myChannel);
        myRoomChannel = channel;
        // Asks the server for websocket connection data and passes the main-looper handler for the
        // reply; the connection itself is made only when handler(Message) sees a status-0
        // WHAT_LOAD_SUCCESS_TWO reply.
        LxRequest.getInstance()
                .getSocketMessage(myContext,
                        handler,
                        2);
    }

    /**
     * 主动断开
     */
    public void disMyConnect() {
        // Clearing IS_CENTRIFUGE_RE_CONNECT before disconnecting makes the onDisconnected that
        // follows skip the reconnect loop once and then set the flag back to true. Clearing
        // IS_CENTRIFUGE_DOWN lets the next connectCentrifuge call go ahead. When no client exists,
        // neither flag changes.
        if (centrifuge != null) {
            Constants.IS_CENTRIFUGE_RE_CONNECT = false;
            Constants.IS_CENTRIFUGE_DOWN = false;
            centrifuge.disconnect();
        }
    }

    /**
     * Builds a new client from a server reply whose data holds uid, timestamp, token and ws; a
     * null reply leaves the current client untouched.
     */
    public void init(JSONObject o) {
        if (o == null) {
            return;
        }
        // The reply's data is also handed to the Socket.IO client (its ws_token), as CentrifugeUtilsV2 does.
        SocketIoUtils.getInstance().initClient(myContext, o.getJSONObject("data"));
        // Disconnecting must come before resetCentrifuge nulls the field, because after that
        // disMyConnect can no longer reach the old client to disconnect it.
        disMyConnect();
        // Also drops any pending reconnect runnable and any queued handler work tied to the old
        // client.
        resetCentrifuge();
        object = o.getJSONObject("data");
        String userId = object.getInteger("uid") + "";
        String timestamp = object.getString("timestamp");
        String token = object.getString("token");
        String wsUrl = object.getString("ws");
        // Token and timestamp are passed together as the connection credential. The client is only
        // built here; no connection opens until connect runs.
        centrifuge = new Centrifugo.Builder(wsUrl)
                .setUser(new User(userId, null))
                .setToken(new Token(token, timestamp))
                .build();
    }

    /**
     * Must follow init, because with no client it returns at once. Registers the listeners, opens
     * the connection, subscribes to the user channel and the optional room channel, and then
     * registers the data listener.
     */
    public void connect() {
        if (centrifuge == null) {
            return;
        }
        centrifuge.setConnectionListener(new ConnectionListener() {
            @Override
            public void onWebSocketOpen() {
                Logs.socket("打开socket");
            }

            @Override
            public void onConnected() {
                Logs.socket("连接socket");
            }

            @Override
            public void onDisconnected(int code, String reason, boolean wasClean) {
                Logs.socket("断开socket:code=" + code + ",reason=" + reason + ",是否可以允许重连=" + Constants.IS_CENTRIFUGE_RE_CONNECT);
                if (Constants.IS_CENTRIFUGE_RE_CONNECT) {
                    Logs.socket("触发重连");
                    // Cleared first so the early return in connectCentrifuge does not stop the
                    // reconnect runnable's calls.
                    Constants.IS_CENTRIFUGE_DOWN = false;
                    initReconnect();
                }
                Constants.IS_CENTRIFUGE_RE_CONNECT = true;
                Logs.socket("断开结束后,是否可以允许下次重连=" + Constants.IS_CENTRIFUGE_RE_CONNECT);
            }
        });

        centrifuge.setSubscriptionListener(new SubscriptionListener() {
            @Override
            public void onSubscribed(String channelName) {
                Logs.socket("成功订阅到 channelName = " + channelName + " 频道    ,等待接收消息");
                handler.removeCallbacks(reconnectRunnable);
                Constants.IS_CENTRIFUGE_RE_CONNECT = true;
                Constants.IS_CENTRIFUGE_DOWN = true;
            }

            @Override
            public void onUnsubscribed(String channelName) {
                Logs.socket("取消订阅 channelName = " + channelName + " 频道");
            }

            @Override
            public void onSubscriptionError(String channelName, String error) {
                Logs.socket("失败订阅 channelName = " + channelName + ", 原因= " + error);
            }
        });

        // Presence events only log fixed text and change no state.
        centrifuge.setJoinLeaveListener(new JoinLeaveListener() {
            @Override
            public void onJoin(JoinMessage joinMessage) {
                Logs.socket("onJoin-- message(joinMessage.getUser(), \" just joined \" + joinMessage.getChannel());");
            }

            @Override
            public void onLeave(LeftMessage leftMessage) {
                Logs.socket("onLeave-- message(leftMessage.getUser(), \" just left \" + leftMessage.getChannel());");
            }
        });

        centrifuge.connect();

        // The user channel is always subscribed, and the room channel is added only when set, so
        // one connection can carry both.
        SubscriptionRequest request = new SubscriptionRequest(myChannel);
        centrifuge.subscribe(request);
        if (StringUtil.isNotNull(myRoomChannel)) {
            SubscriptionRequest request2 = new SubscriptionRequest(myRoomChannel);
            centrifuge.subscribe(request2);
        }

        centrifuge.setDataMessageListener(new DataMessageListener() {
            @Override
            public void onNewDataMessage(final DataMessage dataMessage) {
                Logs.socket(myContext + "-Socket-" + "消息 = " + dataMessage.getData());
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
     * 重置相关参数
     */
    public void resetCentrifuge() {
        // Drops the client reference without disconnecting it, which is why init calls
        // disMyConnect first. removeCallbacksAndMessages(null) cancels the reconnect loop and any
        // queued replies or data-message runnables that have not yet run.
        if (centrifuge != null) {
            centrifuge = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Dispatches replies delivered to the main-looper handler by their what code.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject o = (JSONObject) msg.obj;
                // A status-0 reply means the user was put on the mic. With the floating window
                // shown, only a toast appears; otherwise the is_open_mic event is posted.
                int status = o.getInteger("status");
                if (status == 0) {//是否开麦
                    if (FloatUtils.isShow) {
                        ToastUtils.toastShort("您已被抱上麦");
                    } else {
                        EventBus.getDefault().post(new IEvent("is_open_mic", ""));
                    }
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                Logs.socket("请求ws接口成功,准备重新建立 socket 连接");
                JSONObject object = (JSONObject) msg.obj;
                int status2 = object.getInteger("status");
                // A status-0 reply carries fresh connection data, and init then connect rebuild
                // the client and its subscriptions on this same singleton. Any other status leaves
                // the old state alone.
                if (status2 == 0) {
                    CentrifugeUtilsV1.getInstance().init(object);
                    CentrifugeUtilsV1.getInstance().connect();
                }
                break;
        }
    }

    /**
     * Removing first keeps at most one copy of the loop scheduled, so repeated disconnects do not
     * start parallel reconnect chains.
     */
    private void initReconnect() {
        if (reconnectRunnable != null) {
            handler.removeCallbacks(reconnectRunnable);
        }
        handler.postDelayed(reconnectRunnable, intervalTime);
    }

    /**
     * Routes one pushed JSON message. Dispatch-order and order messages update the local DAOs
     * first. Then, unless the order step consumed the message, the operation field picks one
     * branch, which may show a toast, open a chat, feed the RtmUtils screen lists or post events.
     */
    public void getMessage(Context context, String result) {
        Logs.log(result + "\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~", "socket");
        JSONObject object = JsonUtils.parseJsonObject(result);

        String operation = JsonUtils.getJsonString(object, "operation");
        try {
            String timestamp = JsonUtils.getJsonString(object, "timestamp");
            // Only consecutive repeats are skipped, since just one earlier timestamp is kept. A
            // failure here is logged and the message is still routed.
            if (timestamp_last.equals(timestamp)) {
                return;
            }
            timestamp_last = timestamp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A dispatch order does not stop routing. For example, a chat-room_order message is
        // stored, matches none of the branches below, reaches the final else and is posted.
        if (doNewDispatchOrder(object, new DispatchOrderInfoDao(context))) {
            EventBus.getDefault().post(new IEvent("event_bus_dispatch_num", ""));
        }
        // When doNewOrder consumes the message, none of the operation branches below run and only
        // the order-count event is posted; feature-handled still goes on to its branch.
        boolean isOrder = doNewOrder(object, new RobOrderInfoDao(context));
        if (isOrder) {
            EventBus.getDefault().post(new IEvent("event_bus_order_num", ""));
        }
        if (!isOrder || "feature-handled".equals(operation)) {
            // For match and order acceptance, the toast and chat are joined by closing the match
            // UI; hunter-handle_with on a new-user order also asks for the room info to refresh.
            if ("feature-handled".equals(operation) || "hunter-handle_with".equals(operation)
                    || "order-play_match_start".equals(operation)) {
                ToastUtils.toastShort(object.getString("msg"));
                String order_type = JsonUtils.getJsonString(object, "order_type");
                if ("hunter-handle_with".equals(operation) && "is_new_user_order".equals(order_type)) {
                    EventBus.getDefault().post(new IEvent("event_refresh_room_info", ""));
                }
                MatchUtils.get().close();
                MessageP2PActivity.start(context,
                        JsonUtils.getJsonString(object, "accid"));
                EventBus.getDefault().post(object);
            } else if ("hunter-handle_appointment".equals(operation)
                    || "feature-handled_appointment".equals(operation)) {
                ToastUtils.toastShort(object.getString("msg"));
                MessageP2PActivity.start(context,
                        JsonUtils.getJsonString(object, "accid"));
                EventBus.getDefault().post(object);
            } else if ("feature-belong_start".equals(operation) || "hunter-belong_start".equals(operation)) {
                MessageP2PActivity.start(context,
                        JsonUtils.getJsonString(object, "accid"));
                EventBus.getDefault().post(object);
            } else if ("user-first_order_over".equals(operation)) {
                // The top activity is read before the launch so that its transition can be set to
                // a fade-in once the prize screen starts. The prizes array is passed as a JSON
                // string.
                Activity mActivity = ActivityContainer.getInstance().getTop();
                JSONArray array = JsonUtils.getJsonArray(object, "prizes");
                Intent intent = new Intent(context, ActivityCompleteFirst.class);
                intent.putExtra("prizes", array.toString());
                // NEW_TASK is needed because context may be the application context, which cannot
                // start an activity without it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                if (mActivity != null) {//透明
                    mActivity.overridePendingTransition(android.R.anim.fade_in, 0);
                }
                EventBus.getDefault().post(object);
            } else if ("hunter-pay_ok_belong".equals(operation)
                    || "feature-pay_ok".equals(operation)
                    || "hunter-pay_ok_play_match".equals(operation)) {
                MessageP2PActivity.start(context,
                        JsonUtils.getJsonString(object, "accid"));
                EventBus.getDefault().post(object);
            } else if ("chat-room_tarot_user_win".equals(operation)) {
                // Messages for any room other than the one RtmUtils currently holds are dropped
                // with no event.
                int room_id = JsonUtils.getJsonInteger(object, "room_id");
                if (!RtmUtils.get().room_id.equals(String.valueOf(room_id))) {
                    return;
                }
                object.put("type", "tarot");
                // In unread mode entries go to list_unread. Otherwise list_data is capped at 200:
                // at 200 entries the oldest is removed before the add, so the list stays at 200.
                // The later screen branches follow the same rule.
                if (RtmUtils.get().isUnread) {
                    RtmUtils.get().list_unread.add(RtmUtils.get().getMessage("tarot", object));
                } else {
                    if (RtmUtils.get().list_data.size() >= 200) {
                        RtmUtils.get().list_data.remove(0);
                    }
                    RtmUtils.get().list_data.add(RtmUtils.get().getMessage("tarot", object));
                }
                EventBus.getDefault().post(object);
            } else if ("chat--pk-second_announce".equals(operation)) {
                int room_id = JsonUtils.getJsonInteger(object, "room_id");
                if (!RtmUtils.get().room_id.equals(String.valueOf(room_id))) {
                    return;
                }
                // When the match room screen is open, it gets the raw message as an event.
                // Otherwise the penalty text is stored as an announcement entry for later display.
                if (!ActivityContainer.getInstance().checkActivityOn(ChatRoomMatchActivity.class)) {
                    String content = JsonUtils.getJsonString(object, "punish__desc");
                    JSONObject json = new JSONObject();
                    json.put("type", "ann");
                    json.put("announcement", content);
                    if (RtmUtils.get().isUnread) {
                        RtmUtils.get().list_unread.add(RtmUtils.get().getMessage("ann", json));
                    } else {
                        if (RtmUtils.get().list_data.size() >= 200) {
                            RtmUtils.get().list_data.remove(0);
                        }
                        RtmUtils.get().list_data.add(RtmUtils.get().getMessage("ann", json));
                    }
                } else {
                    EventBus.getDefault().post(object);
                }

            } else if ("chat-public_screen_guard".equals(operation)) {
                int room_id = JsonUtils.getJsonInteger(object, "room_id");
                if (!RtmUtils.get().room_id.equals(String.valueOf(room_id))) {
                    return;
                }
                object.put("type", "guard");
                if (RtmUtils.get().isUnread) {
                    RtmUtils.get().list_unread.add(RtmUtils.get().getMessage("guard", object));
                } else {
                    if (RtmUtils.get().list_data.size() >= 200) {
                        RtmUtils.get().list_data.remove(0);
                    }
                    RtmUtils.get().list_data.add(RtmUtils.get().getMessage("guard", object));
                }
                EventBus.getDefault().post(object);
            } else if ("chat-game_room_summon".equals(operation)) {
                // Unlike the other chat branches, this one has no room check. Only a sender whose
                // privileges allow join produces a car_join entry and an event, and ids and counts
                // are stored as strings.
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
                JSONArray privileges = JsonUtils.getJsonArray(object, "privileges");
                JSONArray badge = JsonUtils.getJsonArray(object, "badge");
                boolean isPrivilege = LXUtils.isPrivilege(privileges, "join");
                if (isPrivilege) {
                    JSONObject json = new JSONObject();
                    json.put("type", "car_join");
                    json.put("car_id", car_id + "");
                    json.put("game_room_id", game_room_id + "");
                    json.put("account_id", account_id);
                    json.put("avatar", avatar);
                    json.put("seat", seat);
                    json.put("nickname", nickname);
                    json.put("car_name", title);
                    json.put("car_tag", tag);
                    json.put("car_current_count", current_count + "");
                    json.put("car_all_count", member_count + "");
                    json.put("badge", badge);
                    json.put("privilege", privileges);
                    if (RtmUtils.get().isUnread) {
                        RtmUtils.get().list_unread.add(RtmUtils.get().getMessage("car_join", json));
                    } else {
                        if (RtmUtils.get().list_data.size() >= 200) {
                            RtmUtils.get().list_data.remove(0);
                        }
                        RtmUtils.get().list_data.add(RtmUtils.get().getMessage("car_join", json));
                    }
                    EventBus.getDefault().post(object);
                }
            } else if ("chat-red_envelop_establish".equals(operation)) {
                int room_id = JsonUtils.getJsonInteger(object, "room_id");
                JSONObject dataObject = JsonUtils.getJsonObject(object, "data");
                int id = JsonUtils.getJsonInteger(dataObject, "id");
                String grab_type = JsonUtils.getJsonString(dataObject, "grab_type");
                // note falls back to a default text when it is missing. The fields are read before
                // the room check, but nothing is stored unless the room matches.
                String note = JsonUtils.getJsonString(dataObject, "note", "红包来啦~");
                String grab_type__desc = JsonUtils.getJsonString(dataObject, "grab_type__desc");
                JSONObject user_info = JsonUtils.getJsonObject(dataObject, "user_info");
                int account_id = JsonUtils.getJsonInteger(user_info, "account_id");
                String nickname = JsonUtils.getJsonString(user_info, "nickname");
                String avatar = JsonUtils.getJsonString(user_info, "avatar");
                String seat = JsonUtils.getJsonString(user_info, "seat");
                String identity = JsonUtils.getJsonString(user_info, "identity");
                JSONArray badge = JsonUtils.getJsonArray(user_info, "badge");
                if (!RtmUtils.get().room_id.equals(String.valueOf(room_id))) {
                    return;
                }
                JSONObject json = new JSONObject();
                json.put("type", "red_packets");
                json.put("room_id", room_id + "");
                json.put("account_id", account_id);
                json.put("nickname", nickname);
                json.put("avatar", avatar);
                json.put("seat", seat);
                json.put("identity", identity);
                json.put("badge", badge);
                json.put("id", id + "");
                json.put("grab_type", grab_type);
                json.put("grab_type__desc", grab_type__desc);
                json.put("note", note);
                // Every new envelope entry starts with status unopened.
                json.put("status", "unopened");

                if (RtmUtils.get().isUnread) {
                    RtmUtils.get().list_unread.add(RtmUtils.get().getMessage("red_packets", json));
                } else {
                    if (RtmUtils.get().list_data.size() >= 200) {
                        RtmUtils.get().list_data.remove(0);
                    }
                    RtmUtils.get().list_data.add(RtmUtils.get().getMessage("red_packets", json));
                }
                EventBus.getDefault().post(object);
            } else if ("chat-room_switch_public_screen".equals(operation)) {
                // Missing fields default to room 0, status Y and an empty message, so a message
                // without a status leaves the public screen on.
                int room_id = object.containsKey("room_id") ? object.getInteger("room_id") : 0;
                String status = object.containsKey("status") ? object.getString("status") : "Y";
                String msg = object.containsKey("msg") ? object.getString("msg") : "";
                if (!RtmUtils.get().room_id.equals(String.valueOf(room_id))) {
                    return;
                }
                RtmUtils.get().room_is_public_screen = status;
                // Turning the public screen off with N empties both lists and leaves unread and
                // record modes.
                if ("N".equals(status)) {
                    RtmUtils.get().isUnread = false;
                    RtmUtils.get().isRecord = false;
                    RtmUtils.get().list_data.clear();
                    RtmUtils.get().list_unread.clear();
                }
                JSONObject json = new JSONObject();
                json.put("type", "ann");
                json.put("announcement", msg);
                // The announcement goes straight into list_data in every case, bypassing the
                // unread list and the 200-entry cap.
                RtmUtils.get().list_data.add(RtmUtils.get().getMessage("ann", json));
                EventBus.getDefault().post(object);
            } else if ("chat-push_chat".equals(operation)) {
                int room_id = object.getInteger("room_id");
                int sequence = object.getInteger("sequence");
                // Takes the user into the room's seat sequence with isPush 1, then posts the
                // message.
                goSequence(context, room_id, sequence, 1);
                EventBus.getDefault().post(object);
            } else if ("chat-be_leave_chat".equals(operation)) {
                // Skipped while LxStorageUtils.isOpenRtm is true; the kick branch below follows
                // the same rule.
                if (LxStorageUtils.isOpenRtm(context)/*是Rtm窗口*/) {
                    return;
                }
                RtcUtils.getInstance().leaveSequence();
                EventBus.getDefault().post(object);
            } else if ("chat-be_kick".equals(operation)) {
                if (LxStorageUtils.isOpenRtm(context)/*是Rtm窗口*/) {
                    return;
                }
                RtcUtils.getInstance().kickRoom(true);
                EventBus.getDefault().post(object);
                EventBus.getDefault().post(new IEvent("refresh_room_teber", ""));
                EventBus.getDefault().post(new IEvent("refresh_room_all", ""));
                EventBus.getDefault().post(new IEvent("refresh_team_list", ""));
            } else if ("chat-room_dismiss".equals(operation) || "chat-room_be_delete".equals(operation)
                    || "chat-room_be_frozen".equals(operation)) {
                // Room dismissal, deletion or freezing kicks the user with no Rtm-window check,
                // refreshes three lists and shows the server text.
                RtcUtils.getInstance().kickRoom(true);
                EventBus.getDefault().post(object);
                EventBus.getDefault().post(new IEvent("refresh_room_teber", ""));
                EventBus.getDefault().post(new IEvent("refresh_room_all", ""));
                EventBus.getDefault().post(new IEvent("refresh_team_list", ""));
                ToastUtils.toastShort(object.getString("msg"));
            } else if ("chat-be_leave_chat_send_rtm".equals(operation)) {
                // Relays the server instruction to the named account as an RTM peer message;
                // neither this branch nor the next posts an event.
                RtmUtils.get().sendP2PMessage("rtm_be_sequence_leave", JsonUtils.getJsonInteger(object, "account_id"), JsonUtils.getJsonString(object, "msg"));
            } else if ("chat-be_kick_send_rtm".equals(operation)) {
                Logs.socket("Rtm 收到socket 主动提出");
                RtmUtils.get().sendP2PMessage("rtm_be_room_kick", JsonUtils.getJsonInteger(object, "account_id"), JsonUtils.getJsonString(object, "msg"));
            } else if ("chat-join_other_room".equals(operation)) {
                int other_room_id = JsonUtils.getJsonInteger(object, "other_room_id");
                // A zero other_room_id names no target room, so nothing happens.
                if (other_room_id != 0) {
                    /*跳转房间*/
                    JoinRoomUtils.get().toJoinRoom(context, "normal", other_room_id + "", new JSONObject(), null);
                }
            } else if ("chat-car_drive".equals(operation)) {
                String room_id = JsonUtils.getJsonInteger(object, "car_room_id") + "";
                String action = JsonUtils.getJsonString(object, "action") + "";
                // Launches the transition screen from the application instance with type
                // go_car_room, carrying the car room id and action.
                Intent intentRoom = new Intent(LXApplication.getInstance(), TransitionActivity.class);
                intentRoom.putExtra("room_id", room_id);
                intentRoom.putExtra("type", "go_car_room");
                intentRoom.putExtra("action", action);
                intentRoom.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LXApplication.getInstance().startActivity(intentRoom);
                EventBus.getDefault().post(object);
            } else if ("chat-car_dismiss".equals(operation)
                    && !WebUrl.CHAT_CAR_DISMISS.equals(LXApplication.getInstance().input_url)) {
                // Reached only when input_url differs from CHAT_CAR_DISMISS. Otherwise no later
                // test matches, and the message falls to the final else, which just posts it.
                String msg = JsonUtils.getJsonString(object, "msg");
                EventBus.getDefault().post(new IEvent("refresh_team_list", ""));
                ToastUtils.toastShort(msg);
            } else if ("chat-car_be_kick".equals(operation)) {
                String msg = JsonUtils.getJsonString(object, "msg");
                ToastUtils.toastShort(msg);
                EventBus.getDefault().post(new IEvent("refresh_team_list", ""));
            } else if ("user-level_up".equals(operation)) {
                // The upgrade screen opens for every level_up message. The room check that follows
                // gates only the screen entry and the event.
                Intent intent = new Intent(context, ActivityVipUpgrade.class);
                intent.putExtra("object_vip", object.toString());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                int room_id = JsonUtils.getJsonInteger(object, "room_id");
                if (!RtmUtils.get().room_id.equals(String.valueOf(room_id))) {
                    return;
                }
                object.put("type", "level_up");
                if (RtmUtils.get().isUnread) {
                    RtmUtils.get().list_unread.add(RtmUtils.get().getMessage("level_up", object));
                } else {
                    if (RtmUtils.get().list_data.size() >= 200) {
                        RtmUtils.get().list_data.remove(0);
                    }
                    RtmUtils.get().list_data.add(RtmUtils.get().getMessage("level_up", object));
                }
                EventBus.getDefault().post(object);
            } else {
                // Any other operation, including dispatch-order messages, is posted unchanged for
                // subscribers.
                EventBus.getDefault().post(object);
            }
        }
    }

    /**
     * Applies order-pool operations to the local store and reports whether the message was one of
     * them. Establish operations add a row, delete operations mark the order_no with delete, and
     * handled operations mark it with true. Any other operation returns false and changes nothing.
     */
    public static boolean doNewOrder(JSONObject jsonObject, RobOrderInfoDao robOrderInfoDao) {
        String operation = jsonObject.getString("operation");
        if ("hunter-establish".equals(operation) || "feature-appoint_establish".equals(operation)) {
            robOrderInfoDao.add(jsonObject);
            return true;
        } else if ("hunter-delete".equals(operation) || "feature-delete".equals(operation)) {
            robOrderInfoDao.updateDatabyApi(jsonObject.getString("order_no"), "delete");
            return true;
        } else if ("hunter-handled".equals(operation) || "feature-handled".equals(operation)) {
            robOrderInfoDao.updateDatabyApi(jsonObject.getString("order_no"), "true");
            return true;
        }
        return false;
    }

    /**
     * Stores a new chat-room dispatch order, or marks one over by its dispatch_id. Returns true
     * only for these two operations, which makes getMessage post event_bus_dispatch_num.
     */
    public static boolean doNewDispatchOrder(JSONObject jsonObject, DispatchOrderInfoDao dispatchOrderInfoDao) {
        String operation = jsonObject.getString("operation");
        if ("chat-room_order".equals(operation)) {
            dispatchOrderInfoDao.add(jsonObject);
            return true;
        } else if ("chat-room_order_over".equals(operation)) {
            dispatchOrderInfoDao.updateDatabyApi(jsonObject.getInteger("dispatch_id") + "", "over");
            return true;
        }
        return false;
    }

    /**
     * Sets the RTC engine client role to 1 and, only when that call returns 0, asks the server to
     * join the room's seat sequence. With no engine it does nothing, and the reply comes back on
     * the main-looper handler.
     */
    private void goSequence(Context context, int room_id, int sequence, int isPush) {
        if (LXApplication.mRtcEngine == null) {
            return;
        }
        int code = LXApplication.mRtcEngine.setClientRole(1);
        if (code == 0) {
            // Built with org.json, whose put throws the checked JSONException, unlike the fastjson
            // objects used elsewhere in this class.
            org.json.JSONObject jsonObjectChatRoom = new org.json.JSONObject();
            try {
                jsonObjectChatRoom.put("room_id", room_id);
                jsonObjectChatRoom.put("is_push", isPush);
                jsonObjectChatRoom.put("sequence", sequence);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LxRequest.getInstance()
                    .request(context,
                            WebUrl.CHAT_ROOM_JOIN_CHAT,
                            jsonObjectChatRoom,
                            handler,
                            1,
                            false,
                            "");
        }
    }

    /**
     * Main-looper handler that holds its owner weakly and forwards each message to it; a message
     * that arrives after the instance is gone is dropped.
     */
    private static class UIHndler extends Handler {
        //使用弱引用持有实例
        WeakReference<CentrifugeUtilsV1> centrifugeReference;

        public UIHndler(CentrifugeUtilsV1 con, Looper looper) {
            super(looper);
            centrifugeReference = new WeakReference<CentrifugeUtilsV1>(con);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CentrifugeUtilsV1 centrifugeUtils = centrifugeReference.get();
            if (centrifugeUtils != null) {
                centrifugeUtils.handler(msg);
            }
        }
    }
}
