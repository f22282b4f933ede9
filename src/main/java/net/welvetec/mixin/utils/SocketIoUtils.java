/*
 * Keeps one shared Socket.IO connection for chat-room and account events and dispatches each
 * incoming message by its "operation" field. connectCentrifuge asks LxRequest for a websocket
 * token and passes the main-looper handler. A status-0 reply (WHAT_LOAD_SUCCESS_TWO) makes
 * handler() run initClient on a pool thread, which closes any old socket, builds the handshake and
 * connects. On connect, the rooms held in map_sub are joined again and pongCheckRunnable starts
 * polling; a long gap between pongs tears the room down. Messages are moved to the main thread,
 * where getMessage updates RtmUtils lists, posts to EventBus or forwards to CentrifugeUtilsV1.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import centrifuge.Client;

import com.alibaba.fastjson.JSONArray;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import net.welvetec.mixin.base.ActivityContainer;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.chatroom.ChatRoomMatchActivity;
import net.welvetec.mixin.ui.my.login.LoginActivity;
import net.welvetec.mixin.ui.order.order_common.TransitionActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SocketIoUtils {
    /**
     * Lazily created by getInstance; the constructor is public, so this field only tracks the
     * instance getInstance hands out.
     */
    private static SocketIoUtils mInstance;
    private Context myContext;

    private Socket mSocket;
    /**
     * Rooms this client wants joined; keys and values are both the room id, because
     * subscribeRoomChannel stores put(room_id, room_id). onConnectListener re-emits join-room for
     * every key on each (re)connect.
     */
    public Map<String,String> map_sub = new HashMap<>();

    public Client client;
    private String EVENT_JOIN = "join-room";
    private String EVENT_LEAVE = "leave-room";


    /**
     * Time of the most recent pong in milliseconds, or 0 meaning "no pong to measure from".
     * onPongListener writes it, and pongCheckRunnable compares against it and resets it.
     */
    private long lastTime = 0;
    /**
     * Poll interval of pongCheckRunnable in milliseconds.
     */
    private long delayMillis = 3000;
    /**
     * Allowed gap between pongs in milliseconds; getSpaceMillis overwrites it from stored system
     * info on every initClient.
     */
    private long spaceMillis = 30000;
    private long curTime ;
    /**
     * Runs on the main looper every delayMillis. If lastTime was 0, it is set to now and then,
     * being equal to curTime, reset to 0 at the end, so without a pong no timeout can fire.
     * Example with spaceMillis 30000: a pong at 10000 sets lastTime; the check at 13000 sees a gap
     * of 3000 and keeps lastTime; with no further pong, the check at 43000 sees 33000 and tears
     * down.
     */
    private Runnable pongCheckRunnable = new Runnable() {
        public void run() {
            //监听ping/pong
            curTime = System.currentTimeMillis();
            if(lastTime==0){
                lastTime = curTime;
            }

            if(curTime - lastTime>spaceMillis){
                // Cleared before teardown so the next checks start from "no pong" instead of
                // firing again on the same stale time.
                lastTime = 0;
//                socket断开  前端退出聊天室
                Logs.msk("退出聊天室,关闭倒计时");
                handler.removeCallbacks(pongCheckRunnable);
                //网络异常：finish 聊天房间
                JoinRoomUtils.get().finishActivity();

                // 网络异常：退出频道
                LXUtils.leaveChannel(false);
                // 网络异常：释放房间资源
                LXUtils.releaseRoom();


                // 网络不稳定：刷新房间列表
                EventBus.getDefault().post(new IEvent("refresh_room_teber",""));
                EventBus.getDefault().post(new IEvent("refresh_room_all",""));
                // 网络不稳定：刷新 车队 列表
                EventBus.getDefault().post(new IEvent("refresh_team_list",""));
            }

            // True only when lastTime was filled in from 0 during this run, so the first-seen time
            // is dropped again.
            if(lastTime == curTime){
                lastTime = 0;
            }

            // Re-posts itself unconditionally, so polling continues after a teardown until
            // onConnectListener replaces it.
            handler.postDelayed(this, delayMillis);
        }
    };

    private Handler handler ;
    /**
     * Not synchronized; concurrent first calls from different threads could each construct an
     * instance.
     */
    public static SocketIoUtils getInstance() {
        if (mInstance == null) {
            mInstance = new SocketIoUtils();
        }
        return mInstance;
    }

    public SocketIoUtils() {
        // Binds the handler to the main looper, so LxRequest callbacks, posted runnables and the
        // pong check all run on the UI thread regardless of the calling thread.
        this.handler = new UIHandler(this,Looper.getMainLooper());
    }

    /**
     * Holds only a weak reference to SocketIoUtils and forwards each message to its private
     * handler(msg); a message arriving after the instance is collected is dropped.
     */
    private static class UIHandler extends Handler {
        WeakReference<SocketIoUtils> utilsWeakReference;
        public UIHandler(SocketIoUtils context, Looper looper) {
            super(looper);
            utilsWeakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            SocketIoUtils utils = utilsWeakReference.get();
            if (utils == null)
                return;
            utils.handler(msg);
        }
    }

    /**
     * Step one of connecting: the reply is delivered to handler with what WHAT_LOAD_SUCCESS_TWO
     * and then leads to initClient.
     */
    public void connectCentrifuge(Context context) {
        myContext  = context;
        LxRequest.getInstance().getSocketMessage(myContext, handler, 2);
    }

    /**
     * Reads "ping_timeout" in seconds and converts it to milliseconds. A null or empty value gives
     * 30000. An unparsable value leaves ping_out at 0, which also gives 30000. Example: "45" gives
     * 45000.
     */
    public void getSpaceMillis(){
        String ping_timeout =  LxStorageUtils.getSystemInfo(myContext, "ping_timeout");
        if(StringUtil.isNull(ping_timeout)){
            spaceMillis = 30000;
            return;
        }
        long ping_out = 0 ;
        try {
            ping_out = Long.parseLong(ping_timeout);
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        if(ping_out!=0){
            spaceMillis = ping_out*1000;
        }else {
            spaceMillis = 30000;
        }

    }

    /**
     * Returns before touching anything when jsonObj is null, so an existing socket stays open. It
     * expects jsonObj.ws_token to carry "ws" (the URL) and "token".
     */
    public void initClient(Context context,com.alibaba.fastjson.JSONObject jsonObj){
        myContext = context;
        if(jsonObj ==null)return;
        // Refreshes spaceMillis before the new socket connects, so the pong check that
        // onConnectListener starts uses the current timeout.
        getSpaceMillis();
        // 重连前关闭旧的 socket，避免同一频道的消息收到两次
        if(mSocket!=null)disMyConnect();


        com.alibaba.fastjson.JSONObject ws_token = JsonUtils.getJsonObject(jsonObj,"ws_token");

        String ws_url = JsonUtils.getJsonString(ws_token,"ws");
        String centri_token = JsonUtils.getJsonString(ws_token,"token");

        // Handshake query is "token=<token>&params=<device json>"; the device json is appended as
        // is.
        String query = "token="+centri_token;

        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        com.alibaba.fastjson.JSONObject device =  new com.alibaba.fastjson.JSONObject();
        //手机品牌和型号
        device.put("app_type",LxPhoneInfoUtils.get().getPhoneBrand()+"-"+LxPhoneInfoUtils.get().getPhoneModel()+";Andoird "+LxPhoneInfoUtils.get().getPhoneRelease());
        device.put("app_name","mixin");
        device.put("app_uuid", LXUtils.getAndroidId(myContext));
        device.put("app_version", LXUtils.getCurrentVersionName(myContext));
        param.put("device",device);

        try {
            IO.Options opt = new IO.Options();
            // Restricts the client to the websocket transport, skipping polling.
            opt.transports = new String[] { "websocket" };
            opt.query = query+"&params="+param.toString();
            mSocket = IO.socket(ws_url, opt);

        } catch (URISyntaxException e) {
            // A malformed ws URL becomes an unchecked exception; on the handler path this is
            // thrown inside the ThreadPool task.
            throw new RuntimeException(e);
        }

        // Listeners are attached before connect() so the connect event cannot be missed;
        // disMyConnect detaches the same instances.
        mSocket.on(Socket.EVENT_CONNECT,onConnectListener);
        mSocket.on(Socket.EVENT_DISCONNECT,onDisConnectListener);
        mSocket.on(Socket.EVENT_CONNECT_ERROR,onConnectErrorListener);

        mSocket.on("message",onMessageListener);
        mSocket.on("ping",onPingListener);
        mSocket.on("pong",onPongListener);

        mSocket.connect();
    }

    //   用于room_key和room_id的订阅
    public void subscribeRoomChannel(Context context,String room_id) {
        String sub_key = "";
        Logs.msk("size = "+map_sub.size());
        for (String s : map_sub.keySet()) {
            String room = map_sub.get(s);
            if(room_id.equals(s)){
                sub_key = room;
            }else {
                Logs.msk("开始退出");

                if(mSocket!=null)mSocket.emit(EVENT_LEAVE, s,ackLeave);
                map_sub.remove(s);
            }
        }
//        未订阅当前key 或 订阅的map为空时  记录当前订阅
        if(StringUtil.isNull(sub_key) || map_sub.size()==0){
            map_sub.put(room_id,room_id);
        }
        if(mSocket!=null){
            mSocket.emit(EVENT_JOIN,room_id,ackJoin);
        }
    }
    
    //用于退出当前该socket的所有频道订阅   离开房间间
    public void clearRoomSub() {
        if(map_sub== null || map_sub.size()==0)return;
        for (String s : map_sub.keySet()) {
            String room = map_sub.get(s);
            Logs.msk("开始退出clear");
            if(mSocket!=null)mSocket.emit(EVENT_LEAVE, room,ackLeave);
            map_sub.remove(s);
        }
    }

    //清空订阅map
    public void clearSub(){
        if(map_sub == null || map_sub.size()==0 )return;
        map_sub.clear();
    }

    //    socket监听
    private Emitter.Listener onConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                // mSocket.id() is wrapped so that a failure there still logs the connect.
                Logs.msk("Socket-IO~连接成功="+mSocket.id());
            }catch (Exception e){
                Logs.msk("Socket-IO~连接成功");
            }
            //订阅的房间列表
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (String s : map_sub.keySet()) {
                        mSocket.emit(EVENT_JOIN,s,ackJoin);
                    }
                }
            });
//            启动倒计时
            handler.removeCallbacks(pongCheckRunnable);
            handler.postDelayed(pongCheckRunnable, delayMillis);
            lastTime = 0;
            Logs.msk("计时开始");
        }
    };
    private Ack ackLeave = new Ack() {
        @Override
        public void call(Object... args) {
            // Assumes the acknowledgement's first argument is an org.json JSONObject and logs it.
            Logs.msk("离开频道="+((JSONObject) args[0]).toString());
        }
    };

    private Emitter.Listener onDisConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Disconnects are only logged; room teardown on a lost link comes from
            // pongCheckRunnable instead.
            try {
                Logs.msk("Socket-IO~连接断开="+args[0].toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    private Emitter.Listener onConnectErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            try {
                Logs.msk("Socket-IO~连接错误="+args[0].toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * The listener is invoked off the main thread; the runnable casts args[0] to org.json
     * JSONObject and re-parses its text into a fastjson object for getMessage. The surrounding try
     * covers only the post, not the cast inside run().
     */
    private Emitter.Listener onMessageListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {

            try {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        JSONObject data = (JSONObject) args[0];
                        Logs.msk("Socket-IO~接受消息="+data.toString());
                        getMessage(myContext,JsonUtils.parseJsonObject(data.toString()));
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    private String timestamp_last = "";

    private Emitter.Listener onPingListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                Logs.msk("onPingListener="+ args[0].toString());
            }catch (Exception e){
                e.printStackTrace();
                Logs.msk("onPingListener=");
            }
        }
    };

    private Emitter.Listener onPongListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // The only writer of a real pong time; pongCheckRunnable measures gaps from this
            // value.
            lastTime = System.currentTimeMillis();
            try {
                Logs.msk("onPongListener="+ args[0].toString());
            }catch (Exception e){
                e.printStackTrace();
                Logs.msk("onPongListener=");
            }
        }
    };

    /**
     * Logs the server's reply to join-room; a payload of another type is caught and printed
     * instead of thrown.
     */
    private Ack ackJoin = new Ack() {
        @Override
        public void call(Object... args) {
            try {
                Logs.msk("加入频道"+((JSONObject) args[0]).toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };


    /**
     * Disconnects, detaches every listener so late events from the old socket cannot reach the
     * shared fields, then closes. Any exception, including a null mSocket, is caught and printed.
     */
    public void disMyConnect(){
        try {
            mSocket.disconnect();
            mSocket.off("connect",onConnectListener);
            mSocket.off("disconnect",onDisConnectListener);
            mSocket.off("connect_error",onConnectErrorListener);
            mSocket.off("message",onMessageListener);
            mSocket.off("ping",onPingListener);
            mSocket.off("pong",onPongListener);

            mSocket.close();
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Dispatches LxRequest replies. WHAT_LOAD_SUCCESS answers goSequence and only shows a toast
     * for status 0. WHAT_LOAD_SUCCESS_TWO answers the ws request; on status 0 its "data" object is
     * passed to initClient on ThreadPool, keeping socket setup off the UI thread. A reply without
     * "status" would fail when the Integer is unboxed.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject json2114 = (com.alibaba.fastjson.JSONObject) msg.obj;

                int status2114 = json2114.getInteger("status");
                if (status2114 == 0) {
                    ToastUtils.toastShort("您已被抱上麦");
                }
                break;

//            ws接口回调  重新建立socket连接
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                Logs.msk("请求ws接口成功,准备重新建立socket连接");
                final com.alibaba.fastjson.JSONObject result = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = result.getInteger("status");
                if (status == 0) {
                    ThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            initClient(myContext, JsonUtils.getJsonObject(result, "data"));
                        }
                    });
                }
                break;
            default:
                break;

        }
    }

    /* ws 消息监听    _____________________________________________________________________________________________________
    _____________________________________________________________________________________________________

    _____________________________________________________________________________________________________
*/
    public void getMessage(Context context, com.alibaba.fastjson.JSONObject jsonObject){
        // Called on the main thread from onMessageListener. Room-scoped operations first compare
        // the payload room_id with RtmUtils.room_id and drop mismatches. Chat-line items go to
        // list_unread while isUnread is set, otherwise to list_data, which is capped at 200 by
        // dropping index 0 before adding; at size 200 one entry is removed and one added, so the
        // size stays 200.
        Logs.log(jsonObject.toString()+"\n~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~","socket");

        String operation = JsonUtils.getJsonString(jsonObject, "operation");

//          聊天室内  广播房间
        if("chat-room_tarot_user_win".equals(operation)){//tarot
            int room_id = JsonUtils.getJsonInteger(jsonObject, "room_id");
            //            匹配socket需要房间是否匹配
            if(!RtmUtils.get().room_id.equals(String.valueOf(room_id)))return;

            jsonObject.put("type","tarot");

            if(RtmUtils.get().isUnread){
                RtmUtils.get().list_unread.add(RtmUtils.get().getMessage("tarot",jsonObject));
            }else {
                if(RtmUtils.get().list_data.size()>= 200) {
                    RtmUtils.get().list_data.remove(0);
                }
                RtmUtils.get().list_data.add(RtmUtils.get().getMessage("tarot",jsonObject));
            }

            // Posts the modified payload, which now carries type "tarot", so subscribers can tell
            // it apart.
            EventBus.getDefault().post(jsonObject);
        }

        else if("chat--pk-second_announce".equals(operation)) {//pk公告
            int room_id = JsonUtils.getJsonInteger(jsonObject, "room_id");
            //            匹配socket需要房间是否匹配
            if (!RtmUtils.get().room_id.equals(String.valueOf(room_id))) return;
            // When the match screen is not open, the punish__desc text is stored as an "ann" item;
            // when it is open, the raw payload goes to EventBus and nothing is stored.
            if (!ActivityContainer.getInstance().checkActivityOn(ChatRoomMatchActivity.class)){
                String str = JsonUtils.getJsonString(jsonObject, "punish__desc");
                com.alibaba.fastjson.JSONObject roomart = new com.alibaba.fastjson.JSONObject();
                roomart.put("type","ann");
                roomart.put("announcement",str);

                if(RtmUtils.get().isUnread){
                    RtmUtils.get().list_unread.add(RtmUtils.get().getMessage("ann",roomart));
                }else {
                    if(RtmUtils.get().list_data.size()>= 200) {
                        RtmUtils.get().list_data.remove(0);
                    }
                    RtmUtils.get().list_data.add(RtmUtils.get().getMessage("ann",roomart));
                }
            } else {
                EventBus.getDefault().post(jsonObject);
            }
        } else if("chat-public_screen_guard".equals(operation)) {//守护
            int room_id = JsonUtils.getJsonInteger(jsonObject, "room_id");
            //            匹配socket需要房间是否匹配
            if (!RtmUtils.get().room_id.equals(String.valueOf(room_id))) return;
            jsonObject.put("type","guard");

            if(RtmUtils.get().isUnread){
                RtmUtils.get().list_unread.add(RtmUtils.get().getMessage("guard",jsonObject));
            }else {
                if(RtmUtils.get().list_data.size()>= 200) {
                    RtmUtils.get().list_data.remove(0);
                }
                RtmUtils.get().list_data.add(RtmUtils.get().getMessage("guard",jsonObject));
            }
            EventBus.getDefault().post(jsonObject);
        } else if("chat-game_room_summon".equals(operation)) {//公屏提示  加入车队
            int car_id = JsonUtils.getJsonInteger(jsonObject, "car_id");
            String game_room_id = JsonUtils.getJsonString(jsonObject, "game_room_id");
            int account_id = JsonUtils.getJsonInteger(jsonObject, "account_id");
            String avatar = JsonUtils.getJsonString(jsonObject, "avatar");
            String seat = JsonUtils.getJsonString(jsonObject, "seat");
            String nickname = JsonUtils.getJsonString(jsonObject, "nickname");
            String car_name = JsonUtils.getJsonString(jsonObject, "title");
            String car_tag = JsonUtils.getJsonString(jsonObject, "tag");
            int car_all_count = JsonUtils.getJsonInteger(jsonObject, "member_count");
            int car_current_count = JsonUtils.getJsonInteger(jsonObject, "current_count");
            JSONArray privileges = JsonUtils.getJsonArray(jsonObject, "privileges");
            JSONArray badge = JsonUtils.getJsonArray(jsonObject, "badge");

            // Only payloads whose privileges include "join" produce a car_join item. The counts
            // and ids are stored as strings, and the original payload, not the built object, is
            // posted.
            if (LXUtils.isPrivilege(privileges, "join")) {
                com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
                object.put("type", "car_join");
                object.put("car_id", car_id+"");
                object.put("game_room_id", game_room_id+"");
                object.put("account_id", account_id);
                object.put("avatar", avatar);
                object.put("seat", seat);
                object.put("nickname", nickname);
                object.put("car_name", car_name);
                object.put("car_tag", car_tag);
                object.put("car_current_count", car_current_count + "");
                object.put("car_all_count", car_all_count + "");
                object.put("badge", badge);
                object.put("privilege", privileges);
                if(RtmUtils.get().isUnread){
                    RtmUtils.get().list_unread.add(RtmUtils.get().getMessage("car_join",object));
                }else {
                    if(RtmUtils.get().list_data.size()>= 200) {
                        RtmUtils.get().list_data.remove(0);
                    }
                    RtmUtils.get().list_data.add(RtmUtils.get().getMessage("car_join",object));
                }
                EventBus.getDefault().post(jsonObject);
            }
        } else if("chat-room_switch_public_screen".equals(operation)) {  //公屏开关

            // Missing fields fall back to room 0, status "Y" and an empty message, so a payload
            // without room_id matches only when RtmUtils.room_id is "0".
            int room_id = jsonObject.containsKey("room_id") ? jsonObject.getInteger("room_id") : 0;
            String room_is_public_screen = jsonObject.containsKey("status") ? jsonObject.getString("status") : "Y";
            String msg = jsonObject.containsKey("msg") ? jsonObject.getString("msg") : "";
//            匹配socket需要房间是否匹配
            if(!RtmUtils.get().room_id.equals(String.valueOf(room_id)))return;

            RtmUtils.get().room_is_public_screen = room_is_public_screen;
            // Turning the public screen off stops unread buffering and recording and empties both
            // lists; the announcement below is then appended directly to list_data, outside the
            // 200 cap.
            if("N".equals(room_is_public_screen)){
                RtmUtils.get().isUnread  = false;
                RtmUtils.get().isRecord = false;

                RtmUtils.get().list_data.clear();
                RtmUtils.get().list_unread.clear();
            }


            com.alibaba.fastjson.JSONObject roomart = new com.alibaba.fastjson.JSONObject();
            roomart.put("type","ann");
            roomart.put("announcement",msg);
            RtmUtils.get().list_data.add(RtmUtils.get().getMessage("ann",roomart));

            EventBus.getDefault().post(jsonObject);
        }

//          用户个体广播
        else if("chat-push_chat".equals(operation)){
            // Uses getInteger directly, so a payload missing room_id or sequence fails when the
            // value is unboxed; is_push 1 marks the request as server-pushed.
            int room_id = jsonObject.getInteger("room_id");
            int sequence = jsonObject.getInteger("sequence");
            goSequence(context, room_id, sequence,1);
            EventBus.getDefault().post(jsonObject);
        }else if("chat-be_leave_chat".equals(operation)){
            // With isOpenRtm set, this returns without leaving; the "_send_rtm" operations instead
            // relay the event to account_id through RtmUtils.sendP2PMessage.
            if(LxStorageUtils.isOpenRtm(context))return;
            RtcUtils.getInstance().leaveSequence();
            EventBus.getDefault().post(jsonObject);
        } else if("chat-be_leave_chat_send_rtm".equals(operation)){
            RtmUtils.get().sendP2PMessage("rtm_be_sequence_leave",JsonUtils.getJsonInteger(jsonObject,"account_id"),JsonUtils.getJsonString(jsonObject,"msg"));
        }else if("chat-be_kick".equals(operation)){
            // Same isOpenRtm gate as be_leave_chat; otherwise the room is left via kickRoom and
            // the room and team lists are asked to refresh.
            if(LxStorageUtils.isOpenRtm(context))return;
            RtcUtils.getInstance().kickRoom(true);
            EventBus.getDefault().post(jsonObject);
            EventBus.getDefault().post(new IEvent("refresh_room_teber",""));
            EventBus.getDefault().post(new IEvent("refresh_room_all",""));
            EventBus.getDefault().post(new IEvent("refresh_team_list",""));
        }else if("chat-be_kick_send_rtm".equals(operation)){
            Logs.msk("Rtm 收到socket 主动提出");
            RtmUtils.get().sendP2PMessage("rtm_be_room_kick",JsonUtils.getJsonInteger(jsonObject,"account_id"),JsonUtils.getJsonString(jsonObject,"msg"));

        }else if("chat-room_dismiss".equals(operation) ||
                "chat-room_be_delete".equals(operation) ||
                "chat-room_be_frozen".equals(operation)){
            // Dismissed, deleted and frozen rooms are left without the isOpenRtm check, and the
            // server msg is shown.
            RtcUtils.getInstance().kickRoom(true);
            EventBus.getDefault().post(jsonObject);
            EventBus.getDefault().post(new IEvent("refresh_room_teber",""));
            EventBus.getDefault().post(new IEvent("refresh_room_all",""));
            EventBus.getDefault().post(new IEvent("refresh_team_list",""));
            ToastUtils.toastShort(jsonObject.getString("msg"));
        }else if("chat-join_other_room".equals(operation)){//用户直接跳其他房间
            int other_room_id = JsonUtils.getJsonInteger(jsonObject, "other_room_id");
            // A missing or zero other_room_id does nothing.
            if(other_room_id!=0){
                JoinRoomUtils.get().toJoinRoom(context, "normal", other_room_id+"",new com.alibaba.fastjson.JSONObject(),null);
            }
        }else if("chat-car_drive".equals(operation)){
            String room_id = JsonUtils.getJsonInteger(jsonObject,"car_room_id")+"";
            String action = JsonUtils.getJsonString(jsonObject,"action") + "";
            Intent intent = new Intent(LXApplication.getInstance(), TransitionActivity.class);
            intent.putExtra("room_id",room_id);
            intent.putExtra("type", "go_car_room");
            intent.putExtra("action", action);
            // The intent is started from the application context, which Android only allows with
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LXApplication.getInstance().startActivity(intent);

            EventBus.getDefault().post(jsonObject);
        }else if("chat-car_dismiss".equals(operation) && !WebUrl.CHAT_CAR_DISMISS.equals(LXApplication.getInstance().input_url)){
            String msg = JsonUtils.getJsonString(jsonObject, "msg");
            EventBus.getDefault().post(new IEvent("refresh_team_list", ""));
            ToastUtils.toastShort(msg);

        }else if("chat-car_be_kick".equals(operation)){
            String msg = JsonUtils.getJsonString(jsonObject, "msg");
            ToastUtils.toastShort(msg);
            EventBus.getDefault().post(new IEvent("refresh_team_list", ""));
        }else if("user-kicked".equals(operation)){
            // Marks the session as ended by a ban before logout, then opens LoginActivity in a new
            // task with loginType "logout".
            Constants.IS_LOGIN_BY_BANED =true;
            String msg = JsonUtils.getJsonString(jsonObject, "msg");
            ToastUtils.toastShort(msg);
            LXUtils.lxLogout(context, "");

            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("loginType", "logout");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }else {
            // 其余消息（红包、升级、订单等）交给 CentrifugeUtilsV1 处理，未知的由它转给 EventBus
            CentrifugeUtilsV1.getInstance().getMessage(context, jsonObject.toJSONString());

        }
    }


    //    跳转到上麦
    private void goSequence(Context context, int room_id,int sequence, int is_push ) {
        // Switches the RTC role to 1 before asking the server for the seat; a missing engine or a
        // non-zero return code stops here, so no request is sent.
        if(LXApplication.mRtcEngine ==null)return;
        int code = LXApplication.mRtcEngine.setClientRole(1);//1.发布
        if(code !=0 )return;
        JSONObject param = new JSONObject();
        try {
            param.put("room_id", room_id);
            param.put("is_push", is_push);
            param.put("sequence", sequence);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with whatever fields
            // were set.
            e.printStackTrace();
        }

        // The reply comes back as Constants.WHAT_LOAD_SUCCESS; handler() shows a toast for status 0.
        LxRequest.getInstance().request(context, WebUrl.CHAT_ROOM_JOIN_CHAT, param, handler, 1, false, "");
    }



}
