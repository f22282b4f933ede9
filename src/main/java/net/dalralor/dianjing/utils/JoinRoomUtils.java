/*
 * Singleton that joins a chat room or a car (team) through the server and then opens the matching
 * chat room screen. toJoinRoom and toJoinCar store the context, type, ids and callback in fields,
 * create a new UIHndler and post a request whose reply comes back as a Message. UIHndler passes
 * each message to the singleton's handler(msg), which dispatches on msg.what: join results go to
 * jumpChatRoom, 131001 shows the password popup, 2165 resends the join with the action
 * "quit_other_car", and 2163 posts an event to close the loading view. jumpChatRoom reads the
 * reply's status and then opens the room through goChatRoom, schedules the password prompt, shows
 * a warning or toasts the message. All of this state lives in the shared instance, so each new
 * join call overwrites what an earlier one stored.
 */
package net.dalralor.dianjing.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.ActivityContainer;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.dialog.PopupPassword;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.chatroom.ChatRoomFmActivity;
import net.dalralor.dianjing.ui.chatroom.ChatRoomGameActivity;
import net.dalralor.dianjing.ui.chatroom.ChatRoomMatchActivity;
import net.dalralor.dianjing.ui.chatroom.ChatRoomPlayActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import razerdp.util.Container;

public class JoinRoomUtils {

    /**
     * Replaced on every join call, but any handler forwards to the singleton, so a late reply to
     * an older request is handled with the current fields.
     */
    private Handler handler = null;
    /**
     * Held weakly so the singleton does not keep an activity alive; requests and reply handling
     * stop once it has been collected.
     */
    private WeakReference<Context> weak;
    /**
     * The value "-1" means the room id should be taken from the reply's data (see the 2114 case).
     */
    private String room_id = "";
    private String car_id = "";
    private String type = "";
    /**
     * Stays "" until a 2165 message sets it to "quit_other_car"; toJoinCar resets it but
     * toJoinRoom does not.
     */
    private String input_action = "";
    /**
     * Set from the reply and then overwritten by jumpChatRoom; getChatIntent uses it to pick the
     * activity, and it goes into the password popup's data.
     */
    private String chat_type = "";
    /**
     * Kept between prompts so one popup is reused, and cleared when it is dismissed.
     */
    private PopupPassword popup = null;

    private Callback callback;

    public interface Callback {
        void onCallback(Object object);
    }

    private static JoinRoomUtils instance = null;

    private JoinRoomUtils() {
    }

    public static JoinRoomUtils get() {
        if (instance == null) {
            synchronized (JoinRoomUtils.class) {
                if (instance == null) {
                    instance = new JoinRoomUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 进入房间
     * room_type: check_pwd、normal_pwd、menu_pwd、inviter_pwd、go_car_room等
     */
    public void toJoinRoom(Context context, String room_type, String room_id, JSONObject params, Callback callback) {
        Logs.e("toJoinRoom..." + room_type + "  " + room_id);
        this.weak = new WeakReference<>(context);
        this.type = room_type;
        this.room_id = room_id;
        this.callback = callback;
        this.handler = new UIHndler(context);
        // Cleared so that a car id from an earlier car join is not carried into a plain room join.
        this.car_id = "";
        getJoinRequest(room_type, room_id, params);
    }

    /**
     * 加入车队
     *
     * @param context
     * @param car_id
     * @param type
     */
    public void toJoinCar(Context context, String car_id, String type, Callback callback) {
        Logs.e("toJoinCar..." + type + "  " + car_id);
        this.weak = new WeakReference<>(context);
        this.type = type;
        this.car_id = car_id;
        this.input_action = "";
        this.callback = callback;
        this.handler = new UIHndler(context);
        getJoinCarRequest(car_id, "", input_action);
    }

    public void getJoinRequest(String type, String room_id, JSONObject params) {
        // Cancels any pending request under the tag "join_chat_room" before a new join is built.
        LxRequest.getInstance().cancelRequest("join_chat_room");
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("room_id", room_id);

            // The type decides which extra fields are sent; for example, "inviter_pwd" with params
            // {password, inviter} sends room_id, password and inviter, and an unlisted type sends
            // room_id alone.
            if ("check_pwd".equals(type)) {
                // 点击跳转检查密码
                json.put("check_pwd", 0);
            } else if ("normal_pwd".equals(type) || "menu_pwd".equals(type)) {
                String password = JsonUtils.getJsonString(params, "password");
                json.put("password", password);
            } else if ("inviter_pwd".equals(type)) {
                String password = JsonUtils.getJsonString(params, "password");
                String inviter = JsonUtils.getJsonString(params, "inviter");
                json.put("password", password);
                json.put("inviter", inviter);
            } else if ("go_car_room".equals(type)) {
                //加入车队
                String action = JsonUtils.getJsonString(params, "action");
                json.put("action", action);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is built first, but nothing is sent once the context has been collected.
        if (weak == null || weak.get() == null) {
            return;
        }

        Logs.e("跳转房间 params = " + json);
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_ROOM_JOIN, json, handler, 1, true, "");

    }

    public void getJoinCarRequest(String car_id, String password1, String action) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("car_id", car_id);
            // Both toJoinCar and the 2165 retry pass an empty password.
            json.put("password", password1);
            json.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (weak == null || weak.get() == null) {
            return;
        }
        Logs.e("加入车队 params = " + json);
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_CAR_LIST_JOIN, json, handler, 2, true, "");
    }

    private static class UIHndler extends Handler {
        WeakReference<Context> contextRef;

        public UIHndler(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies that arrive after their context has been collected are dropped.
            if (contextRef.get() == null) {
                return;
            }
            JoinRoomUtils.get().handler(msg);
        }
    }


    private void handler(Message msg) {
        switch (msg.what) {
            case 2114:
                JSONObject jsons1 = (JSONObject) msg.obj;
                if (weak == null || weak.get() == null) {
                    return;
                }
                JSONObject data1 = JsonUtils.getJsonObject(jsons1, "data");
                // When joining with room id "-1", the real id comes from the reply when present;
                // for example, data {"room_id": 57} sets room_id to "57".
                if ("-1".equals(room_id)) {
                    if (data1.containsKey("room_id")) {
                        room_id = JsonUtils.getJsonInteger(data1, "room_id") + "";
                    }
                }
                chat_type = JsonUtils.getJsonString(data1, "type");
                // A reply type of "car" marks the join as car-to-car, which makes jumpChatRoom
                // post the room refresh events.
                jumpChatRoom(jsons1, chat_type, "car".equals(chat_type));
                break;
            case 2115:
                // 加入车队结果
                JSONObject jsons = (JSONObject) msg.obj;
                if (weak == null || weak.get() == null) {
                    return;
                }
                JSONObject data = JsonUtils.getJsonObject(jsons, "data");
                // A car join reply gives both ids, and jumpChatRoom sets chat_type to "join_car",
                // so getChatIntent opens ChatRoomGameActivity with this car_id.
                room_id = JsonUtils.getJsonInteger(data, "room_id") + "";
                car_id = JsonUtils.getJsonInteger(data, "car_id") + "";

                // Counts as car-to-car only when this join is the retry sent after confirming that
                // the user leaves another car.
                jumpChatRoom(jsons, "join_car", "quit_other_car".equals(input_action));
                break;
            case 131001:
                // 弹出密码输入框
                Activity activity = ActivityContainer.getInstance().getTop();
                if (activity == null) return;
                String simpleName = activity.getClass().getSimpleName();
                Logs.e("密码弹窗。。。" + simpleName);

                // When checkClass accepts the top activity, the prompt is retried after 500 ms
                // instead of shown, and it keeps retrying until the top activity changes.
                if (ActivityContainer.getInstance().checkClass(activity.getClass())) {
                    handler.sendEmptyMessageDelayed(131001, 500);
                    return;
                }
                JSONObject jo = new JSONObject();
                jo.put("chat_type", chat_type);
                jo.put("room_id", room_id);
                jo.put("car_id", car_id);
                jo.put("action", input_action);
                // The existing popup is reused with fresh data instead of building another one.
                if (popup == null) {
                    popup = new PopupPassword(activity, "input", jo, null);
                } else {
                    popup.setData("input", jo);
                }

                // Dismissing clears the popup so the next prompt builds a new one, and tells the
                // caller through the callback.
                popup.setOnDismissListener(new PopupPassword.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popup = null;
                        if (callback != null)
                            callback.onCallback("");
                    }
                });
                // Shows the popup only when it is not already open, so a repeated 131001 message
                // does not stack a second one.
                if(!popup.isOpen){
                    Container.getInstance().show(simpleName,popup);
                }

                // Drops any 131001 messages still queued so one prompt is handled per wave.
                handler.removeMessages(131001);
                break;
            case 2165:
                // 确认退出其他车队
                input_action = "quit_other_car";
                Logs.e("弹窗 chat_type = " + chat_type);
                // A chat_type of "join_car" means the last reply was a car join, so the car join
                // is resent; otherwise the room join is resent as "go_car_room" with the quit
                // action.
                if ("join_car".equals(chat_type)) {
                    getJoinCarRequest(car_id, "", input_action);
                } else {
                    JSONObject jo1 = new JSONObject();
                    jo1.put("action", input_action);
                    getJoinRequest("go_car_room", room_id, jo1);
                }
                break;
            case 2163:
                // 关闭房间加载框
                EventBus.getDefault().post(new IEvent("event_bus_close_room_loading", ""));
                break;
        }
    }

    private void jumpChatRoom(JSONObject jsons, String jump_type, boolean car_to_car) {

        // This overwrites the chat_type that the 2114 case read from the reply; for a car join it
        // becomes "join_car".
        this.chat_type = jump_type;
        JSONObject data = JsonUtils.getJsonObject(jsons, "data");

        // A reply without is_invisible is treated as "N".
        String is_invisible = JsonUtils.getJsonString(data, "is_invisible", "N");
        String effect = JsonUtils.getJsonString(data, "effect");

        int status = JsonUtils.getJsonInteger(jsons, "status");
        // Each branch that navigates returns early while LXApplication.onGotoRoom is set, and
        // goChatRoom sets that flag, so a second reply cannot start a second move into a room.
        if (status == 0) {
            if (LXApplication.onGotoRoom) {
                return;
            }
            //0:直接跳转
            goChatRoom(weak.get(), status, is_invisible, effect, car_to_car);
        } else if ((status == 131002 || status == 132003) && !("switch_chatroom".equals(type) || "go_car_room".equals(type))) {
            if (LXApplication.onGotoRoom) {
                return;
            }
            goChatRoom(weak.get(), status, is_invisible, effect, car_to_car);
        } else if (status == 131001) { //需要输入密码
            if (LXApplication.onGotoRoom) {
                return;
            }
            handler.sendEmptyMessageDelayed(131001, 500);
        } else if (status == 132001 || status == 132002) {

            // Statuses 132001 and 132002 show the server's message in a warning dialog over the
            // top activity, and the dialog is given the handler.
            DialogWarning dw = new DialogWarning(ActivityContainer.getInstance().getTop(), "", jsons.getString("message"), handler);
            dw.show();

        } else {
            // The toast is suppressed for "switch_chatroom" and "go_car_room", but the callback is
            // still told in every case.
            if (!("switch_chatroom".equals(type) || "go_car_room".equals(type)))
                ToastUtils.toastShort(jsons.getString("message"));
            if (callback != null)
                callback.onCallback("");
        }

        // Car-to-car joins post both refresh events whatever the status was, including a failure.
        if (car_to_car) {
            EventBus.getDefault().post(new IEvent("refresh_room_teber", ""));
            EventBus.getDefault().post(new IEvent("refresh_room_all", ""));
        }
    }
    /**
     * Status 0 tears down the current session first: it releases gifts, finishes every chat room
     * activity, sets onGotoRoom, leaves the channel, records the start time and unmutes. Statuses
     * 131002 and 132003 instead release RTM with the status and close the floating view before
     * starting the activity.
     */
    public void goChatRoom(Context context,int status,String is_invisible,String effect,boolean car_to_car){
        if (status == 0) {
            //离开语音
            GiftUtils.get().release();
            finishActivity();
            LXApplication.getInstance().setOnGotoRoom(true);
            LXUtils.leaveChannel(true);
            LXApplication.getInstance().start = System.currentTimeMillis();

            RtcUtils.getInstance().setMute(false);

            Intent intent = getChatIntent(context, chat_type);
            // An unknown chat_type gives no intent, so the method returns after the teardown with
            // onGotoRoom already set and the callback not called.
            if (intent == null) return;
            intent.putExtra("from_type", "menu".equals(type) ? "menu" : "");
            intent.putExtra("room_id", room_id);
            intent.putExtra("status", status);
            intent.putExtra("is_invisible", is_invisible);
            intent.putExtra("effect", effect);
            // The context must also be an Activity, because the next line casts it to set the
            // transition animation.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.animal_scale_show, R.anim.animal_scale_dismiss);

            if (callback != null) {
                callback.onCallback("");
            }
            if (!car_to_car)
                EventBus.getDefault().post(new IEvent("refresh_room_join", ""));
        } else if ((status == 131002 || status == 132003) && !("switch_chatroom".equals(type) || "go_car_room".equals(type))) {
            //离开rtm
            RtmUtils.get().release(status);

            LXApplication.getInstance().setOnGotoRoom(true);
            FloatUtils.get().close();
            Intent intent = getChatIntent(context, chat_type);
            if (intent == null) return;
            intent.putExtra("from_type", "menu".equals(type) ? "menu" : "");
            intent.putExtra("room_id", room_id);
            // The status is passed on only when LXApplication.onRooming is set, and 0 is sent
            // otherwise.
            intent.putExtra("status", LXApplication.onRooming ? status : 0);
            intent.putExtra("is_invisible", is_invisible);
            intent.putExtra("effect", effect);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.animal_scale_show, R.anim.animal_scale_dismiss);
            if (callback != null) {
                callback.onCallback("");
            }
            if (!car_to_car)
                EventBus.getDefault().post(new IEvent("refresh_room_join", ""));
        }
    }

    /**
     * Registers the four chat room activity classes in ActivityContainer.
     */
    public void putActivity() {
        ActivityContainer.getInstance().put(ChatRoomFmActivity.class);
        ActivityContainer.getInstance().put(ChatRoomGameActivity.class);
        ActivityContainer.getInstance().put(ChatRoomMatchActivity.class);
        ActivityContainer.getInstance().put(ChatRoomPlayActivity.class);
    }

	/**
	 * Each finish call has its own try, so an exception from one activity class does not stop the
	 * others from being finished.
	 */
	public void finishActivity() {
        try {
            ChatRoomPlayActivity.finishActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ChatRoomMatchActivity.finishActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ChatRoomGameActivity.finishActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ChatRoomFmActivity.finishActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Maps a chat type to its activity; for example, "pk" opens ChatRoomMatchActivity with
     * chat_type as an extra, "join_car" opens ChatRoomGameActivity with car_id, and an unknown
     * type gives null.
     */
    public Intent getChatIntent(Context context, String chat_type) {
        Intent intent = null;
        if ("dispatch_order".equals(chat_type) || "play".equals(chat_type) || "car".equals(chat_type)) {
            intent = new Intent(context, ChatRoomPlayActivity.class);
        } else if ("match".equals(chat_type) || "pk".equals(chat_type)) {
            intent = new Intent(context, ChatRoomMatchActivity.class);
            intent.putExtra("chat_type", chat_type);
        } else if ("game".equals(chat_type)) {
            intent = new Intent(context, ChatRoomGameActivity.class);
        } else if ("join_car".equals(chat_type)) {
            intent = new Intent(context, ChatRoomGameActivity.class);
            intent.putExtra("car_id", car_id);
        } else if ("fm".equals(chat_type)) {
            intent = new Intent(context, ChatRoomFmActivity.class);
        }
        return intent;
    }

}
