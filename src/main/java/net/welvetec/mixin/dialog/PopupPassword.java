/*
 * Shows a four-digit password pad in a popup; once the fourth digit is typed, it either hands the
 * digits to an OnSelectionListener (type "set") or sends a join request for a car or a chat room.
 * Room details come from a JSON object, through the constructor or setData, and initView resets
 * the digits and boxes and rebinds the keypad each time. Join replies are posted to a Handler and
 * routed by message code to jumpChatRoom. jumpChatRoom then opens the room, shows a warning whose
 * confirmation retries with action "quit_other_car", or shows the server message and clears the
 * digits.
 */
package net.welvetec.mixin.dialog;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.ActivityContainer;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.widget.PwdKeyboardView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import razerdp.basepopup.BasePopupWindow;

public class PopupPassword extends BasePopupWindow implements View.OnClickListener {
    private View popupView;
    private OnSelectionListener listener;
    private PopupPassword.OnDismissListener dismissListener;
    /**
     * With "set", the fourth digit only dismisses the popup and reports the digits to the
     * listener; any other value sends a join request instead.
     */
    private String type = "set";
    /**
     * Sent as "source" in room join requests only; it stays empty unless the five-argument
     * constructor set it.
     */
    private String come_from = "";
    private PwdKeyboardView key_board;
    private ImageView iv_close;
    private TextView tv_pass1, tv_pass2, tv_pass3, tv_pass4, tv_pass_fall;
    /**
     * Typed digits, at most four; its length decides which boxes show a digit and when the join
     * fires.
     */
    private String input = "";
    private String chat_type = "";
    private String room_id = "";
    private String car_id = "";
    private String action = "";


    public PopupPassword(Context context) {
        super(context);
        initView();
    }

    public PopupPassword(Context context, String type) {
        super(context);
        this.type = type;
        initView();
    }

    /**
     * True between the open() and close() callbacks.
     */
    public boolean isOpen = false;

    /**
     * Each field is read by key from the room JSON; initView runs last because it resets the pad
     * and rebinds the keypad to the new values.
     */
    public PopupPassword(Context context, String type,String come_from, JSONObject room, OnSelectionListener listener) {
        super(context);
        this.type = type;
        this.come_from = come_from;
        this.chat_type = JsonUtils.getJsonString(room,"chat_type");
        this.room_id = JsonUtils.getJsonString(room,"room_id");
        this.car_id = JsonUtils.getJsonString(room,"car_id");
        this.action = JsonUtils.getJsonString(room,"action");
        this.listener = listener;
        initView();
    }

    /**
     * Reuses the same popup for another room; the listener and come_from set earlier are kept.
     */
    public void setData( String type, JSONObject room){
        this.type = type;
        this.chat_type = JsonUtils.getJsonString(room,"chat_type");
        this.room_id = JsonUtils.getJsonString(room,"room_id");
        this.car_id = JsonUtils.getJsonString(room,"car_id");
        this.action = JsonUtils.getJsonString(room,"action");
        initView();
    }

    /**
     * Relies on the views found in onCreatePopupView, so it can only run after they are set.
     */
    public void initView() {
        input = "";
        tv_pass_fall.setVisibility(View.INVISIBLE);
        tv_pass1.setText("");
        tv_pass2.setText("");
        tv_pass3.setText("");
        tv_pass4.setText("");
        // The listener reads the popup's fields at each key press, so later changes made by
        // setData or by a reply are picked up.
        key_board.setOnKeyListener(new PwdKeyboardView.OnKeyListener() {

            @Override
            public void onInput(String text) {

                // Digits beyond four are ignored; with input "1234", pressing another key changes
                // nothing.
                if(input.length()>=4) {
                    return;
                }
                input += text;
                // Each box shows the character at its index; for example, "12" plus "3" gives
                // "123", so the third box gets "3" and the first two are rewritten with the same
                // digits.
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
                if(input.length() > 4) {
                    input = input.substring(0, 4);
                }
                // The type is checked before chat_type, so a "set" popup never sends a request
                // even when chat_type is "join_car".
                if(input.length() == 4) {
                    if("set".equals(type)) {
                        dismiss();
                        if (listener != null) {
                            listener.onComplete(input);
                        }
                    }else if("join_car".equals(chat_type)) {
                        getJoinCarRequest(car_id,action,input);
                    }else {
                        JSONObject room = new JSONObject();
                        room.put("password", input);
                        getJoinRequest(room_id, action, input);
                    }
                }
            }

            @Override
            public void onDelete() {

                // Clears every box at or past the new length and hides the error text; for
                // example, "123" becomes "12", which empties the third and fourth boxes.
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

            // Left empty because the fourth digit already submits, so there is nothing to confirm.
            @Override
            public void onSure() {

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
        // The dismiss listener runs on every close, whether the user closed the popup or a join
        // succeeded.
        isOpen = false;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        // Drops any queued reply so that a late response does not act on a closed popup.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreatePopupView() {

        // Stores the views in fields that initView and jumpChatRoom use later.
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
        switch (v.getId()) {

            case R.id.iv_close:
                dismiss();
                break;

            default:
                break;
        }
    }

    public void setOnSelectionListener(OnSelectionListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(PopupPassword.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public interface OnSelectionListener {
        public void onComplete(String rush_pwd);
    }

    public interface OnDismissListener {
        public void onDismiss();
    }

    @Override
    protected Animation initShowAnimation() {
        // Entry and exit mirror each other, going from 1 to 0 and from 0 to 1, both over 200.
        return getTranslateVerticalAnimation(1, 0, 200);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0, 1, 200);
    }

    public void getJoinRequest(String room_id, String action,String password) {
        // When LXUtils.isTestToken is true, no room request is sent; the car join path has no such
        // check.
        if (LXUtils.isTestToken(getContext(), true)) {
            return;
        }

        // If a put throws, the exception is only printed and the request still goes out with the
        // fields added so far.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("source",come_from);
            params.put("room_id", room_id);
            params.put("action", action);
            params.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passes the handler with code 1 so the reply comes back through UIHndler.
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_JOIN, params, handler, 1, false, "");
    }

    public void getJoinCarRequest(String car_id, String action,String password) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("car_id", car_id);
            params.put("action", action);
            params.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same as the room join but with code 2, car_id in place of room_id, and no "source".
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_CAR_LIST_JOIN, params, handler, 2, false, "");
    }

    private Handler handler = new PopupPassword.UIHndler(PopupPassword.this);

    /**
     * Being static, it holds no implicit reference to the popup; the weak reference lets a pending
     * reply be dropped if the popup has already been collected.
     */
    private static class UIHndler  extends Handler {
        //持有弱引用popupRef,GC回收时会被回收
        WeakReference<PopupPassword> popupRef;
        public UIHndler(PopupPassword activity) {
            popupRef = new WeakReference<PopupPassword>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupPassword activity = popupRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }

    }

    private void handler(Message msg) {
        switch (msg.what) {
            // The handler is also given to the warning dialog below, so its result comes back
            // through this switch; the retry sends an empty password.
            case Constants.WHAT_WARMING_SURE:
                // retry the join, quitting the other car
                action = "quit_other_car";
                if("join_car".equals(chat_type)) {
                    getJoinCarRequest(car_id, action, "");
                }else {
                    getJoinRequest(room_id, action, "");
                }
                break;
            // If room_id was "-1", the real id is taken from the reply; chat_type is replaced by
            // the server's "type", and quitOtherCar is true only when that type is "car".
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject object = (JSONObject) msg.obj;
                JSONObject data = JsonUtils.getJsonObject(object, "data");
                if("-1".equals(room_id)) {
                    if (data.containsKey("room_id")) {
                        room_id = "" + JsonUtils.getJsonInteger(data, "room_id");
                    }
                }
                chat_type = JsonUtils.getJsonString(data,"type");
                boolean quitOtherCar = "car".equals(chat_type)?true:false;
                jumpChatRoom(object,chat_type, quitOtherCar);
                break;
            // A car reply refreshes room_id and car_id, and quitOtherCar is true only after the
            // warning path has switched the action.
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                JSONObject data_car = (JSONObject) msg.obj;
                JSONObject data_car2 = JsonUtils.getJsonObject(data_car, "data");
                room_id = "" + JsonUtils.getJsonInteger(data_car2, "room_id");
                car_id = "" + JsonUtils.getJsonInteger(data_car2, "car_id");
                quitOtherCar = "quit_other_car".equals(action)?true:false;
                jumpChatRoom(data_car,"join_car",quitOtherCar);
                break;
            default:
                break;
        }
    }

    private void jumpChatRoom(JSONObject object, String from, boolean quitOtherCar){
        // After a car reply chat_type becomes "join_car", so a later retry goes through the car
        // request.
        chat_type = from;
        JSONObject data = JsonUtils.getJsonObject(object, "data");
        // is_invisible defaults to "N" when the reply has no value.
        String is_invisible = JsonUtils.getJsonString(data, "is_invisible", "N");
        String effect = JsonUtils.getJsonString(data, "effect");
        int status = JsonUtils.getJsonInteger(object, "status");
        String message = JsonUtils.getJsonString(object, "message");

        // Statuses 0, 131002 and 132003 all dismiss the popup and open the room with the same
        // arguments.
        if (status == 0) {
            tv_pass_fall.setVisibility(View.INVISIBLE);
            dismiss();
            JoinRoomUtils.get().goChatRoom(getContext(), status, is_invisible, effect, quitOtherCar);
        } else if (status == 131002 || status == 132003) {
            tv_pass_fall.setVisibility(View.INVISIBLE);
            dismiss();
            JoinRoomUtils.get().goChatRoom(getContext(), status, is_invisible, effect, quitOtherCar);
        } else {
            // Statuses 132001 and 132002 show a warning on the topmost activity and leave the pad
            // as it is.
            if (status == 132001 || status == 132002) {
                new DialogWarning(ActivityContainer.getInstance().getTop(), "", message, handler).show();
            } else {
                // Any other status keeps the popup open, shows the server message and clears the
                // digits for a new try.
                tv_pass_fall.setVisibility(View.VISIBLE);
                input = "";
                tv_pass1.setText("");
                tv_pass2.setText("");
                tv_pass3.setText("");
                tv_pass4.setText("");
                tv_pass_fall.setText(message);
            }
        }
        // The refresh events go out whenever quitOtherCar is set, whatever the status was.
        if(quitOtherCar) {
            EventBus.getDefault().post(new IEvent("refresh_room_teber", ""));
            EventBus.getDefault().post(new IEvent("refresh_room_all", ""));
        }
    }
}
