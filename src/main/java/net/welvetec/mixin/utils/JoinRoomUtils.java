/*
 * Joins a chat room or a car room and then opens the matching chat room screen. toJoinRoom and
 * toJoinCar store the join state on one shared instance and send a request through LxRequest with
 * a UIHndler. Replies come back as Messages to handler(), which reads the server data and passes
 * it to jumpChatRoom. That method then starts an activity through goChatRoom, schedules a password
 * popup, shows a warning dialog, or reports "fail" to the Callback. The password popup and the
 * warning's confirm step send new requests that use the same stored state, so every new join call
 * overwrites what an earlier join left behind.
 */
package net.welvetec.mixin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.ActivityContainer;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.dialog.PopupPassword;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.ui.chatroom.ChatRoomGameActivity;
import net.welvetec.mixin.ui.chatroom.ChatRoomMatchActivity;
import net.welvetec.mixin.ui.chatroom.ChatRoomPlayActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import razerdp.util.Container;

/**
 * 加入聊天室工具类
 */
public class JoinRoomUtils {

    /**
     * Created once by get(); all per-join fields below live on this single object and are shared
     * by every caller.
     */
    private static JoinRoomUtils instance;
    /**
     * Held weakly so the caller's context can still be collected; request sending and reply
     * handling skip their work once it is cleared.
     */
    private WeakReference<Context> weak;
    /**
     * Replaced on every join call, so delayed messages and postDelayed work go to the UIHndler of
     * the latest join.
     */
    private Handler handler = null;
    /**
     * The value "-1" means the server chooses the room; the id from the WHAT_LOAD_SUCCESS reply
     * then replaces it.
     */
    private String room_id = "";
    private String car_id = "";
    /**
     * Read again by jumpChatRoom and goChatRoom, so it keeps the type of the first call even when
     * later retries pass another type to getJoinRequest.
     */
    private String type = "";
    private String come_from = "";
    private Callback callback;
    /**
     * Becomes "quit_other_car" after the warning is confirmed and is sent as the request's action.
     */
    private String input_action = "";
    /**
     * Chooses the activity in getChatIntent and tells WHAT_WARMING_SURE whether to retry a car
     * join or a room join.
     */
    private String chat_type = "";
    /**
     * Reused while open so repeated prompts update one popup; the dismiss listener sets it back to
     * null.
     */
    private PopupPassword popup = null;

    private JoinRoomUtils() {

    }

    /**
     * Double-checked locking around the class monitor creates the instance on first use; later
     * calls return that same object.
     */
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
     * 检查-加入聊天室
     *
     * @param context 上下文
     * @param type    加入聊天室类型（check_pwd=检查房间是否需要密码，normal_pwd=校验普通密码，inviter_pwd=校验邀请人密码）
     * @param room_id 房间id
     * @param result  参数，空参数传null
     * @param back    加入聊天室回调
     */
    public void toJoinRoom(Context context, String type, String room_id, JSONObject result, Callback back) {
        // Same as the full overload with an empty come_from, so the request's source is sent as
        // "".
        toJoinRoom(context, type, "", room_id, result, back);
    }

    /**
     * 检查-加入聊天室
     *
     * @param context 上下文
     * @param type    加入聊天室类型（check_pwd=检查房间是否需要密码，normal_pwd=校验普通密码，inviter_pwd=校验邀请人密码）
     * @param room_id 房间id
     * @param result  参数，空参数传null
     * @param back    加入聊天室回调
     */
    public void toJoinRoom(Context context, String type, String come_from, String room_id, JSONObject result, Callback back) {
        // Every field set here overwrites the previous join; car_id is cleared so a room join does
        // not carry a car id into the popup or intent.
        weak = new WeakReference<>(context);
        this.type = type;
        this.come_from = come_from;
        this.room_id = room_id;
        callback = back;
        handler = new UIHndler(context);
        car_id = "";
        getJoinRequest(type, come_from, room_id, result);
    }

    /**
     * Starts a car join with an empty password and empty action; the result string is stored as
     * type, and room_id and come_from keep their earlier values.
     */
    public void toJoinCar(Context context, String car_id, String result, Callback back) {
        weak = new WeakReference<>(context);
        this.car_id = car_id;
        this.type = result;
        // Cleared so a "quit_other_car" left from an earlier warning is not sent with a fresh car
        // join.
        input_action = "";
        callback = back;
        handler = new UIHndler(context);
        getJoinCarRequest(car_id, "", input_action);
    }

    /**
     * 获取加入聊天室请求
     *
     * @param type    加入聊天室类型（check_pwd=检查房间是否需要密码，normal_pwd=校验普通密码，inviter_pwd=校验邀请人密码）
     * @param room_id 房间id
     * @param result  参数，空参数传null
     */
    public void getJoinRequest(String type, String come_from, String room_id, JSONObject result) {

        // No request is sent when LXUtils.isTestToken returns true for the current context.
        if (LXUtils.isTestToken(weak.get(), true)) {
            return;
        }

        // Cancels any pending request under the "join_chat_room" tag before a new one is built.
        LxRequest.getInstance().cancelRequest("join_chat_room");
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("room_id", room_id);
            jsonObject.put("source", come_from);
            // The body depends on type: check_pwd adds check_pwd=0, normal_pwd and menu_pwd add
            // password, inviter_pwd adds password and inviter, and go_car_room adds action. Any
            // other type sends only room_id and source; for example go_car_room with
            // {action:"quit_other_car"} sends room_id, source "" and that action.
            if ("check_pwd".equals(type)) {
                jsonObject.put("check_pwd", 0);
            } else if ("normal_pwd".equals(type) || "menu_pwd".equals(type)) {
                jsonObject.put("password", JsonUtils.getJsonString(result, "password"));
            } else if ("inviter_pwd".equals(type)) {
                String jsonString = JsonUtils.getJsonString(result, "password");
                String inviterString = JsonUtils.getJsonString(result, "inviter");
                jsonObject.put("password", jsonString);
                jsonObject.put("inviter", inviterString);
            } else if ("go_car_room".equals(type)) {
                jsonObject.put("action", JsonUtils.getJsonString(result, "action"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent only while the context is still alive; the reply is delivered to the current
        // handler.
        if (weak != null && weak.get() != null) {
            LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_ROOM_JOIN, jsonObject, handler, 1, false, "");
        }
    }

    /**
     * All three keys are always sent, even when empty; the retry after the warning passes "" for
     * the password and "quit_other_car" for the action.
     */
    public void getJoinCarRequest(String car_id, String pwd, String action) {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("car_id", car_id);
            object.put("password", pwd);
            object.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (weak != null && weak.get() != null) {
            LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_CAR_LIST_JOIN, object, handler, 2, true, "");
        }
    }

    /**
     * Runs on the singleton for whichever UIHndler received the message, and reads the fields left
     * by the latest join.
     */
    private void handler(Message msg) {
        switch (msg.what) {

            case Constants.WHAT_WARMING_CANCEL: // 关闭进房加载
                EventBus.getDefault().post(new IEvent("event_bus_close_room_loading", ""));
                break;

            // Reached half a second after jumpChatRoom schedules it. The popup is bound to the top
            // activity and gets the current chat_type, room_id, car_id and action.
            case 131001: // 需要输入密码
                Activity activity = ActivityContainer.getInstance().getTop();

                if (activity == null) {
                    return;
                }

                String className = activity.getClass().getSimpleName();

                JSONObject object = new JSONObject();
                object.put("chat_type", chat_type);
                object.put("room_id", room_id);
                object.put("car_id", car_id);
                object.put("action", input_action);

                if (popup == null) {
                    popup = new PopupPassword(activity, "input", come_from, object, null);
                } else {
                    popup.setData("input", object);
                }
                // Dismissing the popup clears it, so the next prompt builds a new one, and reports
                // "" to the caller.
                popup.setOnDismissListener(new PopupPassword.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        popup = null;
                        if (callback != null) {
                            callback.onCallback("");
                        }
                    }
                });
                // Shown only when it is not already open, so a reused popup is not shown twice.
                if (!popup.isOpen) {
                    Container.getInstance().show(className, popup);
                }
                // Drops any other queued password message so a duplicate reply does not reopen the
                // prompt.
                handler.removeMessages(131001);
                break;

            // The warning dialog in jumpChatRoom is given this handler. Confirming it retries the
            // last join with action "quit_other_car": a car join for join_car, otherwise a
            // go_car_room room join with an empty source.
            case Constants.WHAT_WARMING_SURE: // 退出其他车队后重新加入
                input_action = "quit_other_car";
                if ("join_car".equals(chat_type)) {
                    getJoinCarRequest(car_id, "", input_action);
                } else {
                    JSONObject result = new JSONObject();
                    result.put("action", input_action);
                    getJoinRequest("go_car_room", "", room_id, result);
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS: // 加入聊天室返回
                JSONObject obj_join_room = (JSONObject) msg.obj;
                if (weak == null || weak.get() == null) {
                    return;
                }
                JSONObject data = JsonUtils.getJsonObject(obj_join_room, "data");
                // Example: a join with room_id "-1" and reply data room_id 52 stores "52", which
                // goChatRoom then puts in the intent.
                if ("-1".equals(room_id)) {
                    if (data.containsKey("room_id")) {
                        room_id = "" + JsonUtils.getJsonInteger(data, "room_id");
                    }
                }

                chat_type = JsonUtils.getJsonString(data, "type");
                // The room lists are refreshed after a join only when the reply type is "car".
                jumpChatRoom(obj_join_room, chat_type, "car".equals(chat_type));
                break;

            case Constants.WHAT_LOAD_SUCCESS_TWO: // 加入车队返回
                JSONObject joinCarObj = (JSONObject) msg.obj;
                if (weak == null || weak.get() == null) {
                    return;
                }
                JSONObject jsonObject = JsonUtils.getJsonObject(joinCarObj, "data");
                // A car join reply gives both ids; they feed the intent and any later password
                // prompt.
                room_id = "" + JsonUtils.getJsonInteger(jsonObject, "room_id");
                car_id = "" + JsonUtils.getJsonInteger(jsonObject, "car_id");

                // Always routed as join_car. The room lists are refreshed only when this join
                // followed a confirmed quit of another car.
                jumpChatRoom(joinCarObj, "join_car", "quit_other_car".equals(input_action));
                break;

        }
    }


    /**
     * 跳入聊天室
     *
     * @param dataStr      接口返回数据
     * @param type         聊天室类型
     * @param refreshRooms 是否刷新房间列表
     */
    private void jumpChatRoom(JSONObject dataStr, String type, boolean refreshRooms) {
        // Picks the outcome from the top-level status. 0 enters the room. 131002 or 132003 also
        // enter unless the first call's type was switch_chatroom or go_car_room; in that case they
        // fall to the last branch, which skips the toast and reports "fail". 131001 asks for a
        // password, and 132001 or 132002 show a warning.
        int status;
        chat_type = type;
        JSONObject data = JsonUtils.getJsonObject(dataStr, "data");
        // Defaults to "N" when the reply has no is_invisible value.
        String is_invisible = JsonUtils.getJsonString(data, "is_invisible", "N");
        String effect = JsonUtils.getJsonString(data, "effect");
        status = JsonUtils.getJsonInteger(dataStr, "status");
        if (status == 0) { // 正常加入聊天室
            // While LXApplication.onGotoRoom is set, this returns early, which also skips the
            // refresh events at the end.
            if (LXApplication.onGotoRoom) {
                return;
            }
            goChatRoom(weak.get(), status, is_invisible, effect, refreshRooms);
        } else if ((status == 131002 || status == 132003) && !("switch_chatroom".equals(this.type) || "go_car_room".equals(this.type))) {
            if (LXApplication.onGotoRoom) {
                return;
            }
            goChatRoom(weak.get(), status, is_invisible, effect, refreshRooms);
        } else if (status == 131001) { //需要输入密码
            if (LXApplication.onGotoRoom) {
                return;
            }
            // Delayed by 500 ms; the 131001 case then removes duplicates before showing the popup.
            handler.sendEmptyMessageDelayed(131001, 500);
        } else if (status == 132001 || status == 132002) {
            new DialogWarning(ActivityContainer.getInstance().getTop(), "", dataStr.getString("message"), handler).show();
        } else {
            if (!("switch_chatroom".equals(this.type) || "go_car_room".equals(this.type))) {
                ToastUtils.toastShort(dataStr.getString("message"));
            }
            if (callback != null) {
                callback.onCallback("fail");
            }
        }
        // Runs after every branch that did not return early, including the failure branch.
        if (refreshRooms) {
            EventBus.getDefault().post(new IEvent("refresh_room_teber", ""));
            EventBus.getDefault().post(new IEvent("refresh_room_all", ""));
        }
    }


    /**
     * 跳转聊天室并退出当前的房间
     *
     * @param context      上下文
     * @param status       状态码（0=正常）
     * @param is_invisible 是否隐身进房(Y=是，N=否)
     * @param refreshRooms 为false时发送加入房间刷新事件
     */
    public void goChatRoom(Context context, int status, String is_invisible, String effect, boolean refreshRooms) {

        // Does nothing unless status is 0, or 131002/132003 with a type other than switch_chatroom
        // and go_car_room, matching the cases jumpChatRoom passes in.
        Intent intent;
        Activity activity = ActivityContainer.getInstance().getTop();

        // A normal join first ends the current room: it finishes the chat room activities, sets
        // onGotoRoom, leaves the channel and unmutes. These steps run before the intent check, so
        // they happen even when no activity is started.
        if (status == 0) {
            RewardUtils.get().release();
            finishActivity();
            LXApplication.getInstance().setOnGotoRoom(true);
            LXUtils.leaveChannel(true);
            RtcUtils.getInstance().setMute(false);

            intent = getChatIntent(context, chat_type);
            if (intent == null) {
                return;
            }

            // A top activity that ActivityContainer.checkClass accepts is finished one second
            // later, after the new room has been started.
            if (activity != null && ActivityContainer.getInstance().checkClass(activity.getClass())) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                }, 1000);
            }

            // from_type is "menu" only when the first call's type was "menu".
            intent.putExtra("from_type", "menu".equals(type) ? "menu" : "");
            intent.putExtra("room_id", room_id);
            intent.putExtra("status", 0);
            intent.putExtra("is_invisible", is_invisible);
            intent.putExtra("effect", effect);

            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (activity != null) {
                activity.overridePendingTransition(R.anim.animal_scale_show, R.anim.animal_scale_dismiss);
            } else {
                ((Activity) context).overridePendingTransition(R.anim.animal_scale_show, R.anim.animal_scale_dismiss);
            }

            if (callback != null) {
                callback.onCallback("");
            }

            // When jumpChatRoom is about to post the room-list refreshes, this event is skipped.
            if (!(refreshRooms)) {
                EventBus.getDefault().post(new IEvent("refresh_room_join", ""));
            }

        } else if ((status == 131002 || status == 132003) && (!"switch_chatroom".equals(this.type) && !"go_car_room".equals(this.type))) {

            RtmUtils.get().release(status);
            LXApplication.getInstance().setOnGotoRoom(true);
            FloatUtils.get().close();

            intent = getChatIntent(context, chat_type);
            if (intent == null) {
                return;
            }

            intent.putExtra("from_type", "menu".equals(type) ? "menu" : "");
            intent.putExtra("room_id", room_id);
            // Example: with status 132003 and LXApplication.onRooming false, the intent gets
            // status 0; otherwise it gets 132003.
            intent.putExtra("status", (LXApplication.onRooming == false) ? 0 : status);
            intent.putExtra("is_invisible", is_invisible);
            intent.putExtra("effect", effect);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            if (activity != null) {
                activity.overridePendingTransition(R.anim.animal_scale_show, R.anim.animal_scale_dismiss);
            } else {
                ((Activity) context).overridePendingTransition(R.anim.animal_scale_show, R.anim.animal_scale_dismiss);
            }

            if (callback != null) {
                callback.onCallback("");
            }

            if (!(refreshRooms)) {
                EventBus.getDefault().post(new IEvent("refresh_room_join", ""));
            }
        }

    }

    /**
     * Built with Handler's no-argument constructor, so it uses the looper of the thread that
     * started the join. It drops messages once its context is gone and otherwise passes them to
     * the singleton.
     */
    private static class UIHndler extends Handler {

        WeakReference<Context> contextRef;

        public UIHndler(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (contextRef.get() == null) {
                return;
            }
            JoinRoomUtils.get().handler(msg);
        }
    }

    /**
     * Receives "" after entering a room or closing the password popup, and "fail" when a join is
     * refused.
     */
    public interface Callback {
        void onCallback(Object result);
    }

    /**
     * Registers the four chat room activity classes with ActivityContainer.
     */
    public void putActivity() {
        ActivityContainer.getInstance().put(ChatRoomFmActivity.class);
        ActivityContainer.getInstance().put(ChatRoomGameActivity.class);
        ActivityContainer.getInstance().put(ChatRoomMatchActivity.class);
        ActivityContainer.getInstance().put(ChatRoomPlayActivity.class);
    }

    /**
     * Each finish call has its own try, so an exception from one does not stop the others from
     * finishing.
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
     * Matches on simple class names; returns true only when the top activity is one of the four
     * chat room screens.
     */
    public boolean checkRoom() {
        Activity top = ActivityContainer.getInstance().getTop();
        if (top != null && (ChatRoomPlayActivity.class.getSimpleName().equals(top.getClass().getSimpleName())
                || ChatRoomMatchActivity.class.getSimpleName().equals(top.getClass().getSimpleName())
                || ChatRoomGameActivity.class.getSimpleName().equals(top.getClass().getSimpleName())
                || ChatRoomFmActivity.class.getSimpleName().equals(top.getClass().getSimpleName()))) {
            return true;
        }
        return false;
    }

    /**
     * Maps a chat type to its screen: dispatch_order, play and car use the play room, match and pk
     * add chat_type, join_car opens the game room with car_id, and an unknown type returns null,
     * which makes goChatRoom return early.
     */
    public Intent getChatIntent(Context context, String type) {
        Intent intent = null;
        if ("dispatch_order".equals(type) || "play".equals(type) || "car".equals(type)) {
            intent = new Intent(context, ChatRoomPlayActivity.class);
        } else if ("match".equals(type) || "pk".equals(type)) {
            intent = new Intent(context, ChatRoomMatchActivity.class);
            intent.putExtra("chat_type", type);
        } else if ("game".equals(type)) {
            intent = new Intent(context, ChatRoomGameActivity.class);
        } else if ("join_car".equals(type)) {
            intent = new Intent(context, ChatRoomGameActivity.class);
            intent.putExtra("car_id", car_id);
        } else if ("fm".equals(type)) {
            intent = new Intent(context, ChatRoomFmActivity.class);
        }
        return intent;
    }
}
