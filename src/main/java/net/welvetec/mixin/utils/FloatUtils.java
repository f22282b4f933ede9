/*
 * Keeps the state of the floating chat-room bubble that is shared across screens: the current
 * room's id, title, avatar, effect and chat type, plus the bubble's position, all held on one
 * lazily created instance. Showing and hiding the bubble is done by posting "float_control"
 * IEvents on EventBus, and refresh binds the stored values into whatever view it is given. An
 * IEvent "float_request" triggers a network request. The reply comes back through the
 * weak-referencing handler, fills the fields and posts "float_refresh". init must run first to set
 * the context, listener, default position and EventBus registration, and destroy undoes the
 * registration.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.ActivityContainer;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.chatroom.ChatRoomBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatUtils implements View.OnClickListener {


    //这是一个单例
    private static FloatUtils instance;
    /**
     * Static visibility flag, set by init, show, hide and close; it records whether the bubble is
     * meant to be visible.
     */
    public static boolean isShow;
    private Handler handler;
    private Context mContext;
    public FloatUtils.OnSelectionListener listener;
    public int viewWidth, viewHeight;
    /**
     * Stays -1 until init replaces it with a default position measured back from the screen's
     * bottom-right.
     */
    public int curLeft = -1;
    public int curTop = -1;
    /**
     * 0 means no room; show refuses to post while it is 0, and close resets it to 0.
     */
    public int room_id;
    public String title = "";
    public String avatar = "";
    public String effect = "";
    public String chat_type = "";


    private FloatUtils() {
        this.handler = new UIHndler(this);
    }

    /**
     * Creates the instance on first call under the class lock; every later call returns that same
     * object.
     */
    public static FloatUtils get() {
        if (instance == null) {
            synchronized (FloatUtils.class) {
                if (instance == null) {
                    instance = new FloatUtils();
                }
            }
        }
        return instance;
    }

    public void init(Context context, FloatUtils.OnSelectionListener listener) {
        // The long-lived singleton keeps the application context rather than the caller's context.
        mContext = context.getApplicationContext();
        this.listener = listener;
        // Example: if width is 1080 and dp2px turns 152dp into 456px at density 3, curLeft becomes
        // 624; curTop is derived the same way from height and 162dp.
        curLeft = LXApplication.getInstance().width - ViewUtils.dp2px(context, 152);
        curTop = LXApplication.getInstance().height - ViewUtils.dp2px(context, 162);
        isShow = false;
        // EventBus throws if the same subscriber registers twice, so a repeated init skips
        // registration.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    //判断是否展示页面
    public void checkShow() {
        // Delegates to the activity referenced by ChatRoomBaseActivity.mWeak only when
        // JoinRoomUtils reports a room.
        if (JoinRoomUtils.get().checkRoom()) {
            ChatRoomBaseActivity.mWeak.get().checkFloatView(true, true);
        }
    }

    public void show() {
        if (room_id != 0) {
            isShow = true;
            EventBus.getDefault().post(new IEvent("float_control", "show"));
        }
    }

    public void hide() {
        isShow = false;
        EventBus.getDefault().post(new IEvent("float_control", "hide"));
    }

    /**
     * Clears all room data, so a later show() posts nothing until a new reply sets room_id again.
     */
    public void close() {
        isShow = false;
        room_id = 0;
        title = "";
        avatar = "";
        effect = "";
        chat_type = "";
        EventBus.getDefault().post(new IEvent("float_control", "hide"));
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
        // Drops pending messages so that a late network reply cannot refill the fields after
        // teardown.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Car rooms ask for confirmation first; confirming reaches handler() as
                // WHAT_WARMING_SURE, which calls onQuit with "quit_car". Other room types quit at
                // once with an empty tag.
                if ("car".equals(chat_type)) {
                    new DialogWarning(ActivityContainer.getInstance().getTop(), "", "确定退出该车队？退出后将无法再次回到该车队房间！", handler).show();
                } else {
                    if (listener != null) {
                        listener.onQuit(room_id, "");
                    }
                }
                break;
            case R.id.room_float:
                if (listener != null) {
                    listener.onJoin(room_id, effect, chat_type);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(JSONObject object) {
        if (object == null || object.size() == 0)
            return;
        String operation = JsonUtils.getJsonString(object, "operation");
        if ("chat-be_kick".equals(operation) || "chat-room_dismiss".equals(operation) || "chat-room_be_delete".equals(operation) || "chat-room_be_frozen".equals(operation)) {
            close();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // Two independent checks rather than else-if, so each event type is matched separately.
        if (event.getType().equals("float_request")) {
            getFloatRequest();
        }
        if (event.getType().equals("finishChatRoom")) {
            close();
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                // 悬浮窗房间信息返回
                JSONObject object = (JSONObject) msg.obj;
                // Only status 0 updates the fields; on any other status the previous room data
                // stays unchanged.
                if (object.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object, "data");
                    room_id = JsonUtils.getJsonInteger(data, "room_id");
                    title = JsonUtils.getJsonString(data, "title");
                    avatar = JsonUtils.getJsonString(data, "avatar");
                    effect = JsonUtils.getJsonString(data, "effect");
                    chat_type = JsonUtils.getJsonString(data, "type");
                    // Sends the whole data object so listeners can redraw the bubble.
                    EventBus.getDefault().post(new IEvent("float_refresh", data));
                }
                break;
            case Constants.WHAT_WARMING_SURE:
                if (listener != null) {
                    listener.onQuit(room_id, "quit_car");
                }
                break;
        }
    }

    public void onViewReleased(View releasedChild, int left, int top) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) releasedChild.getLayoutParams();
        // With NO_GRAVITY, FrameLayout positions the child from its top-left corner, so the
        // margins become the absolute drop position.
        layoutParams.gravity = Gravity.NO_GRAVITY;
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        releasedChild.setLayoutParams(layoutParams);
    }

    /**
     * The click listeners read room_id, effect and chat_type when clicked, not when bound, so they
     * always act on the latest reply.
     */
    public void refresh(View view) {
        ImageView iv_avatar = view.findViewById(R.id.iv_avatar);
        TextView tv_title = view.findViewById(R.id.tv_room_title_float);
        LXUtils.setImageCircle(mContext, LXUtils.convertUrl(avatar, 28, true), R.mipmap.ic_register_avatar_male_s, iv_avatar);
        tv_title.setText(title);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("car".equals(chat_type)) {
                    new DialogWarning(ActivityContainer.getInstance().getTop(), "", "确定退出该车队？退出后将无法再次回到该车队房间！", handler).show();
                } else {
                    if (listener != null) {
                        listener.onQuit(room_id, "");
                    }
                }
            }
        });
        view.findViewById(R.id.room_float).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onJoin(room_id, effect, chat_type);
                }
            }
        });
    }

    /**
     * Posts an empty JSON body; the reply arrives in handler() as WHAT_LOAD_SUCCESS.
     */
    public void getFloatRequest() {
        org.json.JSONObject json = new org.json.JSONObject();
        LxRequest.getInstance().request(this.mContext, WebUrl.CHAT_ROOM_SUSPENSION, json, this.handler, 1, false, "");
    }

    /**
     * The handler holds FloatUtils only weakly, so queued messages do not keep it alive. It uses
     * the looper of the thread that constructs it.
     */
    private static class UIHndler extends Handler {

        WeakReference<FloatUtils> ref;

        public UIHndler(FloatUtils utils) {
            ref = new WeakReference<>(utils);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FloatUtils floatUtils = ref.get();
            if (floatUtils != null)
                floatUtils.handler(msg);
        }
    }

    /**
     * onJoin receives the room's effect as room_type; onQuit receives "" or "quit_car" as
     * chat_type.
     */
    public interface OnSelectionListener {
        void onJoin(int room_id, String room_type, String chat_type);

        void onQuit(int room_id, String chat_type);
    }


}
