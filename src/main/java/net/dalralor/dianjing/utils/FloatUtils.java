/*
 * Keeps the state of one floating room shortcut and controls its visibility by posting
 * "float_control" events on EventBus rather than touching a view itself. init must run first: it
 * stores the application context and listener, sets a default position near the bottom right, and
 * subscribes to EventBus. A "float_request" event fetches the suspended room through LxRequest,
 * and a successful reply fills room_id, title, avatar, effect and chat_type and posts
 * "float_refresh". refresh binds those fields to a view and sends taps to OnSelectionListener,
 * while room-ending events call close to clear them.
 */
package net.dalralor.dianjing.utils;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.ActivityContainer;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.network.LxRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatUtils {

    /**
     * Static, so one value is shared across the process; init, show, hide and close all write it.
     */
    public static boolean isShow;
    private static FloatUtils instance;
    /**
     * Stays -1 until init runs; afterwards it is a pixel offset from the left edge.
     */
    public int curLeft = -1;
    public int curTop = -1;
    public OnSelectionListener listener;
    public int room_id, viewWidth, viewHeight;
    public String title = "";
    public String avatar = "";
    public String effect = "";
    public String chat_type = "";
    private Context mContext;
    /**
     * A no-argument Handler binds to the Looper of the thread that first calls get, so request
     * replies are handled on that thread.
     */
    private Handler handler = new UIHndler(this);

    private FloatUtils() {
    }

    /**
     * Lazily creates the single instance; the inner null check stops two threads that both saw
     * null from each creating one.
     */
    public static FloatUtils get() {
        if (instance == null) {
            synchronized (FloatUtils.class) {
                if (instance == null)
                    instance = new FloatUtils();
            }
        }
        return instance;
    }

    public void init(Context context, OnSelectionListener l) {
        // The application context is kept so the long-lived singleton never holds on to an
        // activity.
        this.mContext = context.getApplicationContext();
        this.listener = l;
        // For example, if the width is 1080 and dp2px(context, 152) returns 456, curLeft becomes
        // 624; curTop is worked out the same way from the height with 162 dp.
        this.curLeft = LXApplication.getInstance().width - ViewUtils.dp2px(context, 152);
        this.curTop = LXApplication.getInstance().height - ViewUtils.dp2px(context, 162);
        this.isShow = false;

        // EventBus throws when an already registered object registers again, so a repeated init
        // relies on this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(JSONObject object) {
        // Null or empty payloads are ignored; otherwise any of the four room-ending operations
        // closes the float.
        if (object == null || object.size() == 0) {
            return;
        }
        String operation = object.getString("operation");
        if ("chat-be_kick".equals(operation) ||
                "chat-room_dismiss".equals(operation) ||
                "chat-room_be_delete".equals(operation) ||
                "chat-room_be_frozen".equals(operation)) {
            close();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent message) {
        // Both checks run independently: "float_request" triggers a fetch and "finishChatRoom"
        // clears the room state.
        if (message.getType().equals("float_request")) {
            getFloatRequest();
        }
        if (message.getType().equals("finishChatRoom")) {
            close();
        }
    }

    public void onViewReleased(View releasedChild, int left, int top) {
        // The cast requires the view's parent to be a FrameLayout; with NO_GRAVITY the margins
        // become offsets from the parent's top left, so the view stays where it was dropped.
        FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) releasedChild.getLayoutParams();
        l.gravity = Gravity.NO_GRAVITY;
        l.leftMargin = left;
        l.topMargin = top;
        releasedChild.setLayoutParams(l);
    }

    public void show() {
        // room_id is 0 until a fetch fills it and again after close, so show does nothing when no
        // room is known.
        if (room_id != 0) {
            isShow = true;
            EventBus.getDefault().post(new IEvent("float_control", "show"));
        }
    }

    public void hide() {
        isShow = false;
        EventBus.getDefault().post(new IEvent("float_control", "hide"));

    }

    public void close() {
        // Every room field is reset, so a later show is ignored until fresh data arrives.
        isShow = false;
        room_id = 0;
        title = "";
        avatar = "";
        effect = "";
        chat_type = "";
        EventBus.getDefault().post(new IEvent("float_control", "hide"));
    }

    public void destroy() {
        // Pending messages are dropped so no reply is processed after teardown; calling init again
        // registers the object once more.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    public void getFloatRequest() {
        org.json.JSONObject object = new org.json.JSONObject();
        // The request body is empty, and the reply comes back to handler as a Message.
        LxRequest.getInstance().request(mContext, WebUrl.CHAT_ROOM_SUSPENSION, object, handler, 1, false, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // Only status 0 updates the fields; any other status leaves the previous room in place
            // and posts nothing.
            case 2114:
                JSONObject response = (JSONObject) msg.obj;
                if (response.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(response, "data");
                    room_id = JsonUtils.getJsonInteger(data, "room_id");
                    title = JsonUtils.getJsonString(data, "title");
                    avatar = JsonUtils.getJsonString(data, "avatar");
                    effect = JsonUtils.getJsonString(data, "effect");
                    chat_type = JsonUtils.getJsonString(data, "type");
                    EventBus.getDefault().post(new IEvent("float_refresh", data));
                }
                break;
            // This is the only path that quits with "quit_car"; the same handler is passed to
            // DialogWarning in refresh.
            case 2165:
                if (listener != null) {
                    listener.onQuit(room_id, "quit_car");
                }
                break;
        }
    }

    public void refresh(View view) {
        // The view must contain iv_avatar, tv_concern and iv_close, because each one is looked up
        // by id on every call.
        ImageView iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        TextView tv_concern = (TextView) view.findViewById(R.id.tv_concern);

        LXUtils.setImageCircle(mContext, avatar, R.mipmap.ic_register_man, iv_avatar);
        tv_concern.setText(title);

        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Logs.e("onQuit chat_type = " + chat_type);
                // For "car" rooms, quitting goes through a DialogWarning shown on
                // ActivityContainer's top activity with this handler; other room types call onQuit
                // with an empty type straight away.
                if ("car".equals(chat_type)) {
                    new DialogWarning(ActivityContainer.getInstance().getTop(), "", "确定退出该车队？退出后将无法再次回到该车队房间！", handler).show();
                } else {
                    if (listener != null) {
                        listener.onQuit(room_id, "");
                    }
                }
            }
        });
        // The listeners read the fields when the view is clicked, not when it is bound, so a tap
        // after a later fetch uses the newer room.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onJoin(room_id, effect, chat_type);
                }
            }
        });
    }

    /**
     * Holds the utils object through a WeakReference and forwards each message only while that
     * object is still reachable.
     */
    private static class UIHndler extends Handler {
        WeakReference<FloatUtils> utilsRef;

        public UIHndler(FloatUtils instance) {
            utilsRef = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FloatUtils instance = utilsRef.get();
            if (instance != null) {
                instance.handler(msg);
            }
        }
    }

    /**
     * onJoin receives chat_type as room_type; onQuit receives either "" or "quit_car".
     */
    public interface OnSelectionListener {
        void onJoin(int room_id, String effect, String room_type);

        void onQuit(int room_id, String room_type);
    }
}
