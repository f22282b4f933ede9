/*
 * Shows a four-digit password pad in a popup. In "set" mode the fourth digit closes the popup and
 * hands the digits to OnSelectionListener. In other modes the fourth digit sends a join request:
 * to CHAT_CAR_LIST_JOIN when chat_type is "join_car", otherwise to CHAT_ROOM_JOIN. Replies reach
 * handler through UIHndler, which updates room_id, car_id and chat_type and then lets jumpChatRoom
 * enter the room, show a warning, or show the error and clear the digits. initView resets the pad,
 * and close drops any pending replies.
 */
package net.dalralor.dianjing.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.ActivityContainer;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.JoinRoomUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.widget.PwdKeyboardView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import razerdp.basepopup.BasePopupWindow;

/**
 * 密码输入框
 */
public class PopupPassword extends BasePopupWindow implements View.OnClickListener {

    private View popupView;
    private ImageView iv_close;

    /**
     * tv_pass1 to tv_pass4 each show one digit; tv_pass_fall shows the server's error text after a
     * failed join.
     */
    private TextView tv_pass1, tv_pass2, tv_pass3, tv_pass4, tv_pass_fall;
    private PwdKeyboardView key_board;
    /**
     * Any value other than "set" makes a full entry send a join request.
     */
    private String type = "set";
    /**
     * Digits typed so far; their count decides which of tv_pass1 to tv_pass4 are filled.
     */
    private String input = "";
    /**
     * Request context read from the JSON passed to the constructor or setData; handler overwrites
     * these fields from replies.
     */
    private String chat_type = "", room_id = "", car_id = "", action = "";

    private PopupPassword.OnDismissListener dismissListener;
    private OnSelectionListener listener;
    /**
     * Set by open and cleared by close.
     */
    public boolean isOpen = false;

    public PopupPassword(Context context) {
        super(context);
        // initView uses the views found in onCreatePopupView, so they must already be set when
        // this constructor body runs.
        initView();
    }

    public PopupPassword(Context context, String type) {
        super(context);
        this.type = type;
        initView();
    }


    public PopupPassword(Context context, String type, JSONObject jsonObject, OnSelectionListener listener) {
        super(context);
        this.type = type;
        this.chat_type = JsonUtils.getJsonString(jsonObject, "chat_type");
        this.room_id = JsonUtils.getJsonString(jsonObject, "room_id");
        this.car_id = JsonUtils.getJsonString(jsonObject, "car_id");
        this.action = JsonUtils.getJsonString(jsonObject, "action");
        this.listener = listener;
        initView();
    }

    /**
     * Reuses the popup for another room or car. The listener is kept, and initView clears the
     * digits and the error text.
     */
    public void setData(String type, JSONObject jsonObject) {
        this.type = type;
        this.chat_type = JsonUtils.getJsonString(jsonObject, "chat_type");
        this.room_id = JsonUtils.getJsonString(jsonObject, "room_id");
        this.car_id = JsonUtils.getJsonString(jsonObject, "car_id");
        this.action = JsonUtils.getJsonString(jsonObject, "action");
        initView();
    }

    public void initView() {
        input = "";
        tv_pass_fall.setVisibility(View.INVISIBLE);
        tv_pass1.setText("");
        tv_pass2.setText("");
        tv_pass3.setText("");
        tv_pass4.setText("");
        // Each initView call installs a fresh key listener on the keyboard.
        key_board.setOnKeyListener(new PwdKeyboardView.OnKeyListener() {
            @Override
            public void onInput(String text) {
                // Example: input "12" plus key "3" gives "123", which fills tv_pass1 to tv_pass3;
                // the next key gives "1234" and triggers completion below.
                input += text;
                if (input.length() > 4) {//输入纠错 不可能 > 4,确保string.substring不会大于4而崩溃掉
                    return;
                }
                if (input.length() > 0) {
                    tv_pass1.setText(input.substring(0, 1));
                }
                if (input.length() > 1) {
                    tv_pass2.setText(input.substring(1, 2));
                }
                if (input.length() > 2) {
                    tv_pass3.setText(input.substring(2, 3));
                }
                if (input.length() > 3) {
                    tv_pass4.setText(input.substring(3, 4));
                }
                if (input.length() > 4) {//输入纠错 不可能 > 4,确保string.substring不会大于4而崩溃掉
                    input = input.substring(0, 4);
                }
                // At four digits, set mode closes the popup before reporting the digits. Other
                // modes send the join and stay open until jumpChatRoom acts on the reply.
                if (input.length() == 4) {
                    if ("set".equals(type)) {
                        PopupPassword.this.dismiss();
                        if (listener != null) {
                            listener.onComplete(input);
                        }
                    } else {
                        if ("join_car".equals(chat_type)) {
                            getJoinCarRequest(car_id, action, input);
                        } else {
                            JSONObject params = new JSONObject();
                            params.put("password", input);
                            getJoinRequest(room_id, action, input);
                        }
                    }
                }
            }

            @Override
            public void onSure() {

            }

            @Override
            public void onDelete() {
                // Deleting hides the error and blanks every box past the new length; for example,
                // "123" becomes "12", which clears tv_pass3 and tv_pass4.
                if (input.length() > 0) {
                    tv_pass_fall.setVisibility(View.INVISIBLE);
                    input = input.substring(0, input.length() - 1);
                    if (input.length() < 4) {
                        tv_pass4.setText("");
                    }
                    if (input.length() < 3) {
                        tv_pass3.setText("");
                    }
                    if (input.length() < 2) {
                        tv_pass2.setText("");
                    }
                    if (input.length() < 1) {
                        tv_pass1.setText("");
                    }
                }
            }
        });
        iv_close.setOnClickListener(this);
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public void open() {
        isOpen = true;
    }

    @Override
    public void close() {
        // Dropping queued messages keeps a late reply from driving handler after the popup has
        // closed.
        isOpen = false;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreatePopupView() {
        // Fills the view fields that initView uses; the layout is inflated without a parent.
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_password, null);
        iv_close = popupView.findViewById(R.id.iv_close);
        tv_pass1 = popupView.findViewById(R.id.tv_pass1);
        tv_pass2 = popupView.findViewById(R.id.tv_pass2);
        tv_pass3 = popupView.findViewById(R.id.tv_pass3);
        tv_pass4 = popupView.findViewById(R.id.tv_pass4);
        tv_pass_fall = popupView.findViewById(R.id.tv_pass_fall);
        key_board = popupView.findViewById(R.id.key_board);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            this.dismiss();
        }
    }

    public interface OnSelectionListener {
        void onComplete(String num);
    }

    public void setOnSelectionListener(OnSelectionListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(PopupPassword.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Both overrides call the inherited a with the same duration of 200 and its first two
     * arguments swapped.
     */
    @Override
    protected Animation a() {
        return a(1.0F, 0.0F, 200);
    }

    @Override
    protected Animation b() {
        return a(0.0F, 1.0F, 200);
    }

    private Handler handler = new PopupPassword.UIHndler(this);

    public void getJoinRequest(String room_id, String action, String password) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("room_id", room_id);
            params.put("action", action);
            params.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.e("password params = room_id=" + room_id + ", action=" + action);
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_JOIN, params, handler, 1, false, "");
    }

    /**
     * Same request shape as getJoinRequest, but keyed by car_id and sent to the car join URL.
     */
    public void getJoinCarRequest(String car_id, String action, String password) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("car_id", car_id);
            params.put("action", action);
            params.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.e("password 加入车队 params = car_id=" + car_id + ", action=" + action);
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_CAR_LIST_JOIN, params, handler, 2, false, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case 2114://参加聊天室
                JSONObject chat_room = (JSONObject) msg.obj;
                JSONObject data = JsonUtils.getJsonObject(chat_room, "data");
                // A room_id of "-1" is replaced by the id in the reply, when present, so a later
                // quit_other_car retry targets that room.
                if ("-1".equals(room_id) && data.containsKey("room_id")) {
                    room_id = JsonUtils.getJsonInteger(data, "room_id") + "";
                }
                chat_type = JsonUtils.getJsonString(data, "type");
                // For room joins, only a reply whose data type is "car" triggers the refresh
                // events in jumpChatRoom.
                boolean refresh = "car".equals(chat_type);
                jumpChatRoom(chat_room, chat_type, refresh);
                break;
            case 2115://加入车队
                JSONObject chat_car_room = (JSONObject) msg.obj;
                JSONObject data_car = JsonUtils.getJsonObject(chat_car_room, "data");
                // Room and car ids are always taken from the car reply, which jumpChatRoom then
                // records as "join_car".
                room_id = JsonUtils.getJsonInteger(data_car, "room_id") + "";
                car_id = JsonUtils.getJsonInteger(data_car, "car_id") + "";
                boolean refresh_car = "quit_other_car".equals(action);
                jumpChatRoom(chat_car_room, "join_car", refresh_car);
                break;
            case 2165:
                // Retries the last join with action quit_other_car and an empty password. For a
                // car, the retry's reply then gets refresh set to true, because action now equals
                // quit_other_car.
                action = "quit_other_car";
                if ("join_car".equals(chat_type)) {
                    getJoinCarRequest(car_id, action, "");
                } else {
                    getJoinRequest(room_id, action, "");
                }
                break;
        }
    }

    private void jumpChatRoom(JSONObject chat_room, String chat_type, boolean refresh) {
        // Overwrites the field, so after a car reply any retry goes through getJoinCarRequest.
        PopupPassword.this.chat_type = chat_type;
        JSONObject data = JsonUtils.getJsonObject(chat_room, "data");
        String is_invisible = JsonUtils.getJsonString(data, "is_invisible", "N");
        String effect = JsonUtils.getJsonString(data, "effect");
        int status = JsonUtils.getJsonInteger(chat_room, "status");
        String message = JsonUtils.getJsonString(chat_room, "message");

        if (status == 0) {
            tv_pass_fall.setVisibility(View.INVISIBLE);
            PopupPassword.this.dismiss();
            JoinRoomUtils.get().goChatRoom(getContext(), status, is_invisible, effect, refresh);
        } else if (status == 131002 || status == 132003) {
            tv_pass_fall.setVisibility(View.INVISIBLE);
            PopupPassword.this.dismiss();
            JoinRoomUtils.get().goChatRoom(getContext(), status, is_invisible, effect, refresh);
        } else if (status == 132001 || status == 132002) {
            // The warning opens on the top activity with this popup's handler. The popup stays
            // open and keeps the typed digits.
            new DialogWarning(ActivityContainer.getInstance().getTop(), "", message, handler).show();
        } else {
            // Any other status shows the server message and clears the digits so the user can type
            // again.
            tv_pass_fall.setVisibility(View.VISIBLE);
            input = "";
            tv_pass1.setText("");
            tv_pass2.setText("");
            tv_pass3.setText("");
            tv_pass4.setText("");
            tv_pass_fall.setText(message);
        }
        // The refresh events are posted whatever the status was.
        if (refresh) {
            EventBus.getDefault().post(new IEvent("refresh_room_teber", ""));
            EventBus.getDefault().post(new IEvent("refresh_room_all", ""));
        }
    }

    /**
     * Holds the popup only weakly, so a pending reply does not keep a dismissed popup alive;
     * messages are forwarded only while the popup is still reachable.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupPassword> passwordWeak;

        public UIHndler(PopupPassword wheelPicker) {
            passwordWeak = new WeakReference<>(wheelPicker);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupPassword jsonData = passwordWeak.get();
            if (jsonData != null) {
                jsonData.handler(msg);
            }
        }
    }
}
