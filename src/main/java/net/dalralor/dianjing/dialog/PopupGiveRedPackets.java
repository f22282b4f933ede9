/*
 * Shows a popup where the user picks who may grab a red packet (users on the mic, or everyone in
 * the room), enters a count, an amount and a short note, and sends the packet to the server. The
 * constructor builds the views, selects the mic-user tab and requests the wallet balance. Tapping
 * send copies the trimmed inputs into fields, checks the count and then the amount, and posts
 * them. Server replies come back as Messages to UIHndler, which forwards them to handler(); there
 * they update the balance, dismiss the popup, show a top-up warning or open the charge screen. An
 * EventBus subscription reloads the balance on refresh events and is removed in close().
 */
package net.dalralor.dianjing.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.wallet.ChargeActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.EditTextFormatUtils;
import net.dalralor.dianjing.utils.FloatUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.RtmUtils;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

public class PopupGiveRedPackets extends BasePopupWindow implements View.OnClickListener{

    private Activity context;

    private TextView tv_wheat_users, tv_all_users, tv_explain;
    private EditText ed_packets_num, ed_packets_amount;
    private EditText ed_packets_note;
    private TextView tv_note_size, tv_money, tv_send_out;
    private LinearLayout ll_recharge;

    private View popupView;

    /**
     * Grab type sent to the server; initTebView keeps it matching the highlighted tab, "sequence"
     * or "all".
     */
    private String input_grab_type = "sequence";
    private String input_room_id = "";
    /**
     * Trimmed copies of the three inputs, refreshed on each send tap so checkNum, checkAmount and
     * sendOutRequest all see the same snapshot.
     */
    private String input_num = "", input_amount = "", input_note = "";

    /**
     * Non-null while the top-up warning is showing, which blocks a second one; handler() clears it
     * in its 2163 and 2165 branches.
     */
    private DialogWarning dialog = null;
    /**
     * Receives network replies and DialogWarning results, bound to the Looper of the thread that
     * constructs the popup.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Holds the popup only weakly, so queued replies do not keep a dismissed popup alive; messages
     * that arrive after it is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupGiveRedPackets> popupRef;

        public UIHndler(PopupGiveRedPackets popup) {
            popupRef = new WeakReference<PopupGiveRedPackets>(popup);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupGiveRedPackets popup = popupRef.get();
            if (popup != null)
                popup.handler(msg);
        }
    }

    public PopupGiveRedPackets(Activity context, String input_room_id) {
        super(context);
        this.context = context;
        this.input_room_id = input_room_id;
        // initView reads popupView, which is assigned only in onCreatePopupView, so it relies on
        // the base constructor having inflated the layout; run any earlier, it would meet a null
        // view.
        initView();
        initTebView("sequence");
        getCapitalRequest();

        // The isRegistered guard avoids the exception EventBus throws on double registration;
        // close() holds the matching unregister.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_give_red_packets, null);
        return popupView;
    }

    @Override
    protected Animation a() {
        // Returns null, so no animation object is supplied here or in b().
        return null;
    }

    @Override
    protected Animation b() {
        return null;
    }

    @Override
    public void open() {

    }


    //初始化界面
    private void initView() {

        tv_wheat_users = popupView.findViewById(R.id.tv_wheat_users);
        tv_all_users = popupView.findViewById(R.id.tv_all_users);
        tv_explain = popupView.findViewById(R.id.tv_explain);
        ed_packets_num = popupView.findViewById(R.id.ed_packets_num);
        ed_packets_amount = popupView.findViewById(R.id.ed_packets_amount);
        ed_packets_note = popupView.findViewById(R.id.ed_packets_note);
        tv_note_size = popupView.findViewById(R.id.tv_note_size);
        tv_money = popupView.findViewById(R.id.tv_money);
        ll_recharge = popupView.findViewById(R.id.ll_recharge);
        tv_send_out = popupView.findViewById(R.id.tv_send_out);

        tv_wheat_users.setOnClickListener(this);
        tv_all_users.setOnClickListener(this);
        ll_recharge.setOnClickListener(this);
        tv_send_out.setOnClickListener(this);

        // Cursors start hidden; the focus listeners and the keyboard listener below show them only
        // while a field is being edited.
        ed_packets_num.setCursorVisible(false);
        ed_packets_amount.setCursorVisible(false);
        ed_packets_note.setCursorVisible(false);
        ed_packets_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ed_packets_num.setCursorVisible(true);
                    // The hint is cleared while the field has focus and the range hint comes back
                    // on blur; keyBoardHide restores the same strings, so keep both places in
                    // step.
                    ed_packets_num.setHint("");

                    String input = ed_packets_num.getText().toString().trim();
                    if (StringUtil.isNotNull(input)) {
                        // Places the caret after the existing text, when there is any.
                        ed_packets_num.setSelection(input.length());
                    }
                } else {
                    ed_packets_num.setCursorVisible(false);
                    ed_packets_num.setHint("1-99");
                }
            }
        });
        ed_packets_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ed_packets_amount.setCursorVisible(true);
                    ed_packets_amount.setHint("");

                    String input = ed_packets_amount.getText().toString().trim();
                    if (StringUtil.isNotNull(input)) {
                        ed_packets_amount.setSelection(input.length());
                    }
                } else {
                    ed_packets_amount.setCursorVisible(false);
                    ed_packets_amount.setHint("1-1000");
                }
            }
        });
        ed_packets_note.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ed_packets_note.setCursorVisible(true);
                    ed_packets_note.setHint("");

                    String input = ed_packets_note.getText().toString().trim();
                    if (StringUtil.isNotNull(input)) {
                        // Caps the caret at 10, the note's maximum length set by the LengthFilter
                        // below.
                        ed_packets_note.setSelection(input.length() <= 10? input.length() : 10);
                    }
                } else {
                    ed_packets_note.setCursorVisible(false);
                    ed_packets_note.setHint("红包来啦~");
                }
            }
        });

        // Keyboard visibility is tracked as well because closing the keyboard does not by itself
        // move focus, so without this the cursor and hint would stay in the editing state.
        SoftKeyBoardListener.get().setListener(popupView.getRootView(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int keyboardH) {
                // findFocus returns null when nothing in the window holds focus, so return before
                // reading its id.
                if (popupView.getRootView().findFocus() == null)
                    return;
                if (popupView.getRootView().findFocus().getId() == R.id.ed_packets_num) {
                    ed_packets_num.setCursorVisible(true);
                    ed_packets_num.setHint("");
                } else if (popupView.getRootView().findFocus().getId() == R.id.ed_packets_amount) {
                    ed_packets_amount.setCursorVisible(true);
                    ed_packets_amount.setHint("");
                } else if (popupView.getRootView().findFocus().getId() == R.id.ed_packets_note) {
                    ed_packets_note.setCursorVisible(true);
                    ed_packets_note.setHint("");
                }
            }

            @Override
            public void keyBoardHide(int keyboardH) {
                // Resets all three fields, whichever one had focus.
                ed_packets_num.setCursorVisible(false);
                ed_packets_amount.setCursorVisible(false);
                ed_packets_note.setCursorVisible(false);

                ed_packets_num.setHint("1-99");
                ed_packets_amount.setHint("1-1000");
                ed_packets_note.setHint("红包来啦~");
            }
        });


        String input_note = ed_packets_note.getText().toString();
        // Sets the starting counter; the watcher below keeps it in step as the user types.
        tv_note_size.setText(StringUtil.filterLen(input_note) + "/10"); //最大长度为10
        ed_packets_note.setFilters(new InputFilter[]{new EditTextFormatUtils.LengthFilter(10)});
        ed_packets_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String oldLen = tv_note_size.getText().toString().trim();
                String newLen = StringUtil.filterLen(editable.toString()) + "/10";
                // Calls setText only when the count text changes, so edits that leave it the same
                // cause no extra update.
                if (!oldLen.equals(newLen)) {
                    tv_note_size.setText(newLen);
                }
            }
        });
    }

    //切换按钮
    private void initTebView(String type) {
        // The type is stored before the branch, so an unknown value would still be sent to the
        // server while the tabs keep their previous look.
        input_grab_type = type;
        if (("sequence").equals(type)) {

            tv_wheat_users.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_white_r25));
            tv_all_users.setBackground(null);
            tv_wheat_users.setTextColor(context.getResources().getColor(R.color.color_red));
            tv_all_users.setTextColor(context.getResources().getColor(R.color.white));

            tv_explain.setText("发给当前聊天室内麦上用户");

        } else if (("all").equals(type)) {

            tv_wheat_users.setBackground(null);
            tv_all_users.setBackground(context.getResources().getDrawable(R.drawable.shape_bg_white_r25));
            tv_wheat_users.setTextColor(context.getResources().getColor(R.color.white));
            tv_all_users.setTextColor(context.getResources().getColor(R.color.color_red));

            tv_explain.setText("发给当前聊天室内所有用户");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        switch (event.getType()) {
            // Only this event type reloads the balance; other events are ignored.
            case "event_refresh_money": {
                getCapitalRequest();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wheat_users: {
                initTebView("sequence");
                break;
            }
            case R.id.tv_all_users: {
                initTebView("all");
                break;
            }
            case R.id.ll_recharge: {
                // ClickUtils.isFastClick filters rapid repeat taps, so a burst of taps opens one
                // screen.
                if (ClickUtils.isFastClick())
                    return;

                goChargeActivity();
                break;
            }
            case R.id.tv_send_out: {
                if (ClickUtils.isFastClick())
                    return;

                // Trimmed values are stored in fields so the checks and the request body use the
                // same text.
                input_num = ed_packets_num.getText().toString().trim();
                input_amount = ed_packets_amount.getText().toString().trim();
                input_note = ed_packets_note.getText().toString().trim();

                // Both checks show a toast and return true on failure, so a true result stops the
                // send; the count goes first because checkAmount compares against it.
                if (checkNum())
                    return;
                if (checkAmount())
                    return;

                sendOutRequest();

                break;
            }
        }
    }

    /**
     * Rejects an empty count, then anything outside 1 to 99 as parsed by LXUtils.getInteger with 0
     * as the default; e.g. "0" fails the lower bound and "120" the upper.
     */
    private boolean checkNum() {
        if (StringUtil.isNull(input_num)) {
            ToastUtils.toastShort("请输入红包数量");
            return true;
        }
        if(LXUtils.getInteger(input_num,0)<1){
            ToastUtils.toastShort("红包数量不能低于1个哦~");
            return true;
        }
        if(LXUtils.getInteger(input_num,0)>99){
            ToastUtils.toastShort("红包数量不能高于99个哦~");
            return true;
        }

        return false;
    }

    /**
     * Requires a non-empty amount of at most 1000 and not below the count; e.g. count 5 with
     * amount 3 fails, while count 5 with amount 5 passes since the test is strict less-than.
     * checkNum has already held the count at 1 or more, so the amount is at least 1 too.
     */
    private boolean checkAmount() {
        if (StringUtil.isNull(input_amount)) {
            ToastUtils.toastShort("请输入红包金额");
            return true;
        }
        if(LXUtils.getInteger(input_amount,0)>1000){
            ToastUtils.toastShort("红包金额不能高于1000币哦");
            return true;
        }
        if(LXUtils.getInteger(input_amount,0)<LXUtils.getInteger(input_num,0)){
            ToastUtils.toastShort("红包金额需大于红包个数");
            return true;
        }

        return false;
    }

    //跳转到充值界面
    private void goChargeActivity() {
        // The same steps as the 2165 branch of handler(): open ChargeActivity with type "charge",
        // then run checkFloatView.
        Intent intent = new Intent(getContext(), ChargeActivity.class);
        intent.putExtra("type", "charge");
        getContext().startActivity(intent);
        checkFloatView();
    }

    private void checkFloatView() {
        // Sets the application's setOnGotoRoom flag to false, shows the FloatUtils floating view
        // and marks both RtmUtils unread flags true; all of this is global state shared beyond
        // this popup.
        LXApplication.getInstance().setOnGotoRoom(false);
        FloatUtils.get().show();
        RtmUtils.get().isUnread = true;
        RtmUtils.get().isTeamUnread = true;
    }

    //发出红包
    public void sendOutRequest() {
        // Count and amount go out as the trimmed strings, not as numbers; finance_type is fixed to
        // "rmb".
        JSONObject j = new JSONObject();
        try {
            j.put("grab_type", input_grab_type);
            j.put("room_id", input_room_id);
            j.put("num", input_num);
            j.put("amount", input_amount);
            j.put("note", input_note);
            j.put("finance_type", "rmb");

        } catch (JSONException e) {
            // A JSONException is only printed, and the request below still goes out with whatever
            // keys were set.
            e.printStackTrace();
        }

        // The handler is passed so the reply arrives as a Message for handler(); the popup stays
        // open until that reply carries status 0.
        LxRequest.getInstance().request(context, WebUrl.CHAT_RED_ENVELOP_ESTABLISH, j, handler, 0x01, true, "");
    }

    //获取财产
    public void getCapitalRequest() {
        JSONObject j = new JSONObject();
        // Sends an empty body; tv_money is filled in from the reply's data.wealth.money.
        LxRequest.getInstance().request(context, WebUrl.USER_PROFILE_ENVELOP_WEALTH, j, handler, 0x02, false, "");
    }

    /**
     * Each reply is a fastjson JSONObject in msg.obj with an integer status and a message; in both
     * reply branches status 0 is the success case, and other statuses show the server message,
     * except the one code that opens the top-up warning instead.
     */
    private void handler(android.os.Message msg) {
        switch (msg.what) {
            case 2114: {

                com.alibaba.fastjson.JSONObject j = (com.alibaba.fastjson.JSONObject) msg.obj;
                Logs.e("status = " + j.getInteger("status"));
                // Status 0 closes the popup; nothing else is refreshed in this branch.
                if (j.getInteger("status") == 0) {

                    dismiss();
                } else if (j.getInteger("status") == 181001) {

                    // The null check stops repeated failures from stacking dialogs; DialogWarning
                    // gets this same handler, and the branches below clear dialog again.
                    if (dialog == null) {
                        dialog = new DialogWarning(getContext(), "", j.getString("message"), "充值", "取消", handler);
                        dialog.show();
                    }
                } else {
                    ToastUtils.toastShort(j.getString("message"));
                }

                break;
            }
            case 2115: {

                com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {

                    // Walks data, then wealth, then money through JsonUtils and shows whatever
                    // string that path yields.
                    String money = JsonUtils.getJsonString(JsonUtils.getJsonObject(JsonUtils.getJsonObject(object, "data"), "wealth"), "money");
                    tv_money.setText("伙币钱包：" + money);

                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            }
            case 2163: {

                // Clearing dialog lets a later failure show the warning again.
                dialog = null;
                break;
            }
            case 2165: {

                dialog = null;
                // Repeats goChargeActivity's steps inline after clearing dialog.
                Intent intent = new Intent(getContext(), ChargeActivity.class);
                intent.putExtra("type", "charge");
                getContext().startActivity(intent);

                checkFloatView();

                break;
            }
        }
    }

    @Override
    public View getClickToDismissView() {
        // Hands the base class the view with id click_to_dismiss from the inflated layout.
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    public void close() {

        // Pairs with the register call in the constructor; removing the handler's queued messages
        // next drops replies already waiting when the popup closes.
        EventBus.getDefault().unregister(this);

        handler.removeCallbacksAndMessages(null);
    }
}
