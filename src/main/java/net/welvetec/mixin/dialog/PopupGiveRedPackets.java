/*
 * Activity shown as a popup form for sending red packets in a chat room: the user picks a target
 * tab, then enters a count, an amount and a note before sending. onCreate reads room_id, sets up
 * the fields, selects the "sequence" tab and requests the wallet balance. A send click validates
 * the inputs and then posts a request. Its reply, like the balance reply, comes back as a Message
 * to handler(). A send reply with status 181001 opens a DialogWarning whose buttons report back
 * through the same handler, and an "event_refresh_money" EventBus event reloads the balance.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.FloatUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PopupGiveRedPackets extends BaseActivity {

    @BindView(R.id.tv_wheat_users)
    TextView tv_wheat_users;
    @BindView(R.id.tv_all_users)
    TextView tv_all_users;
    @BindView(R.id.tv_explain)
    TextView tv_explain;
    @BindView(R.id.ed_packets_num)
    EditText ed_packets_num;
    @BindView(R.id.ed_packets_amount)
    EditText ed_packets_amount;
    @BindView(R.id.ed_packets_note)
    EditText ed_packets_note;
    @BindView(R.id.tv_note_size)
    TextView tv_note_size;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.ll_recharge)
    LinearLayout ll_recharge;
    @BindView(R.id.tv_send_out)
    TextView tv_send_out;

    //发送请求需要传值的地方
    private String input_grab_type = "sequence";
    /**
     * Room id from the launching Intent's "room_id" extra, sent unchanged with each send request.
     */
    private String input_room_id = "";
    /**
     * Each send click copies the trimmed field text here; checkNum and checkAmount check it, and
     * it is then posted as strings.
     */
    private String input_num = "";
    private String input_amount = "";
    private String input_note = "";

    /**
     * Non-null while a warning dialog is open. handler() shows a new dialog only when this is
     * null, and clears it on the dialog's cancel or confirm message.
     */
    private DialogWarning dialog = null;

    /**
     * Static handle to the newest instance, reset in each onCreate, so finishActivity can close
     * the form from elsewhere without keeping it reachable.
     */
    public static WeakReference<PopupGiveRedPackets> mWeak;
    /**
     * Request replies arrive here; onDestroy removes any that are still queued.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Holds the activity weakly, so a queued reply does not keep it reachable. Once the activity
     * has been collected, messages are dropped instead of forwarded.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupGiveRedPackets> activityRef;

        public UIHndler(PopupGiveRedPackets activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final PopupGiveRedPackets activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Does nothing when no instance has been created or when the last one has been collected.
     */
    public static void finishActivity() {
        if (mWeak != null && mWeak.get() != null) {
            mWeak.get().finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_give_red_packets);
        mWeak = new WeakReference<>(this);

        input_room_id = LXUtils.getIntentString(getIntent(), "room_id");

        initView();
        // Selects the "sequence" tab so the highlighted tab matches the initial input_grab_type.
        initTebView("sequence");
        // Fetches the balance shown in tv_money; the reply comes back with request code 2.
        getCapitalRequest();
        // The isRegistered check avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        // Cursors stay hidden until a field gains focus or the keyboard opens; the listeners below
        // turn them on and off and swap the hints.
        ed_packets_num.setCursorVisible(false);
        ed_packets_amount.setCursorVisible(false);
        ed_packets_note.setCursorVisible(false);
        ed_packets_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the hint is cleared and the cursor is moved to the end of the trimmed
                // text. On blur the range hint "1-99" comes back.
                if (hasFocus) {
                    ed_packets_num.setCursorVisible(true);// 再次点击显示光标
                    ed_packets_num.setHint("");
                    String input = ed_packets_num.getText().toString().trim();
                    if (StringUtil.isNotNull(input)) {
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
                    ed_packets_amount.setCursorVisible(true);// 再次点击显示光标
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
                    ed_packets_note.setCursorVisible(true);// 再次点击显示光标
                    ed_packets_note.setHint("");
                    String input = ed_packets_note.getText().toString().trim();
                    if (StringUtil.isNotNull(input)) {
                        // The cursor position is capped at 10: with 12 trimmed characters it lands
                        // at 10, and with 4 it lands at 4.
                        ed_packets_note.setSelection((input.length() <= 10 ?  input.length() : 10));
                    }
                } else {
                    ed_packets_note.setCursorVisible(false);
                    ed_packets_note.setHint("红包来啦~");
                }
            }
        });
        // Keyboard show and hide mirror the focus listeners. On show, only the focused field gets
        // its cursor back. On hide, all three fields lose their cursors and get their hints back.
        // onDestroy releases this listener.
        SoftKeyBoardListener.get().setListener(weak.get(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // With no focused view there is nothing to update.
                View view = getWindow().getDecorView().getRootView().findFocus();
                if (view == null) {
                    return;
                }
                if (view.getId() == R.id.ed_packets_num) {
                    ed_packets_num.setCursorVisible(true);//显示输入框光标
                    ed_packets_num.setHint("");
                } else if (view.getId() == R.id.ed_packets_amount) {
                    ed_packets_amount.setCursorVisible(true);//显示输入框光标
                    ed_packets_amount.setHint("");
                } else if (view.getId() == R.id.ed_packets_note) {
                    ed_packets_note.setCursorVisible(true);//显示输入框光标
                    ed_packets_note.setHint("");
                }
            }

            @Override
            public void keyBoardHide(int height) {
                ed_packets_num.setCursorVisible(false);//不显示输入框光标
                ed_packets_amount.setCursorVisible(false);//不显示输入框光标
                ed_packets_note.setCursorVisible(false);//不显示输入框光标
                ed_packets_num.setHint("1-99");
                ed_packets_amount.setHint("1-1000");
                ed_packets_note.setHint("红包来啦~");
            }
        });

        //初始化计算框长度
        String note = ed_packets_note.getText().toString();
        // The counter is filterLen of the note followed by "/10"; for example, it shows "3/10"
        // when filterLen returns 3.
        tv_note_size.setText(StringUtil.filterLen(note) + "/10");
        // Caps the note at 10 through EditTextFormatUtils.LengthFilter, the same limit the counter
        // reports against.
        ed_packets_note.setFilters(new InputFilter[] { new EditTextFormatUtils.LengthFilter(10) });
        ed_packets_note.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                String text = tv_note_size.getText().toString().trim();
                String new_size = (StringUtil.filterLen(s.toString()) + "/10");
                // Writes the counter only when its value changed, which avoids a redundant setText
                // on every edit.
                if(!text.equals(new_size)){
                    tv_note_size.setText(new_size);
                }
            }
        });
    }

    /**
     * Stores the grab type sent with the request and highlights the matching tab. A type other
     * than "sequence" or "all" changes only input_grab_type.
     */
    private void initTebView(String type){
        input_grab_type = type;
        if ("sequence".equals(type)) {
            tv_wheat_users.setBackground(getResources().getDrawable(R.drawable.shape_bg_white_r50));
            tv_all_users.setBackground(null);
            tv_wheat_users.setTextColor(getResources().getColor(R.color.color_red));
            tv_all_users.setTextColor(getResources().getColor(R.color.white));
            tv_explain.setText("发给当前聊天室内麦上用户");
        } else if ("all".equals(type)) {
            tv_wheat_users.setBackground(null);
            tv_all_users.setBackground(getResources().getDrawable(R.drawable.shape_bg_white_r50));
            tv_wheat_users.setTextColor(getResources().getColor(R.color.white));
            tv_all_users.setTextColor(getResources().getColor(R.color.color_red));
            tv_explain.setText("发给当前聊天室内所有用户");
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("event_refresh_money")) {
            //刷新钱包信息
            getCapitalRequest();
        }
    }

    /**
     * popup_anima is bound here but has no case below, so clicking it does nothing.
     */
    @OnClick({R.id.click_to_dismiss, R.id.popup_anima, R.id.tv_wheat_users, R.id.tv_all_users, R.id.ll_recharge, R.id.tv_send_out})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_to_dismiss:
                finish();
                break;
            case R.id.tv_wheat_users:
                initTebView("sequence");
                break;
            case R.id.tv_all_users:
                initTebView("all");
                break;
            case R.id.ll_recharge:
                if (ClickUtils.isFastClick())
                    return;
                goChargeActivity();
                break;
            case R.id.tv_send_out:
                if (ClickUtils.isFastClick())
                    return;
                // The fields are read again on every click, so the checks and the request see the
                // current text.
                input_num = ed_packets_num.getText().toString().trim();
                input_amount = ed_packets_amount.getText().toString().trim();
                input_note = ed_packets_note.getText().toString().trim();
                // Short-circuits: when checkNum fails, checkAmount is skipped, so at most one
                // toast appears.
                if (checkNum() || checkAmount()){
                    return;
                }
                sendOutRequest();
                break;
        }
    }

    /**
     * Returns true after a toast when the count is unusable: empty, or outside 1 to 99 as read by
     * LXUtils.getInteger(input_num, 0).
     */
    private boolean checkNum(){
        if(StringUtil.isNull(input_num)){
            ToastUtils.toastShort("请输入红包数量");
            return true;
        }
        if (LXUtils.getInteger(input_num, 0) <1){
            ToastUtils.toastShort("红包数量不能低于1个哦~");
            return true;
        }
        if (LXUtils.getInteger(input_num, 0) >99){
            ToastUtils.toastShort("红包数量不能高于99个哦~");
            return true;
        }
        return false;
    }

    /**
     * Returns true on a bad amount: empty, over 1000, or below the count. Example: a count of 5
     * with an amount of 3 is rejected, while 5 with 5 passes, since only strictly less fails.
     */
    private boolean checkAmount(){
        if(StringUtil.isNull(input_amount)){
            ToastUtils.toastShort("请输入红包金额");
            return true;
        }
        if (LXUtils.getInteger(input_amount, 0) >1000){
            ToastUtils.toastShort("红包金额不能高于1000币哦");
            return true;
        }
        if (LXUtils.getInteger(input_amount, 0) < LXUtils.getInteger(input_num, 0)) {
            ToastUtils.toastShort("红包金额需大于红包个数");
            return true;
        }
        return false;
    }

    /**
     * Opens ChargeActivity with type "charge", then checkFloatView clears the application's
     * go-to-room flag and shows the floating view. The warning dialog's confirm branch does the
     * same two steps.
     */
    private void goChargeActivity() {
        openActivityWithExtra(ChargeActivity.class, "type", "charge");
        checkFloatView();
    }

    private void checkFloatView() {
        LXApplication.getInstance().setOnGotoRoom(false);
        FloatUtils.get().show();
    }

    /**
     * The body carries grab_type from the selected tab, room_id from the Intent, num, amount and
     * note as trimmed strings, and finance_type fixed to "rmb". The reply comes back to handler
     * with request code 1.
     */
    public void sendOutRequest() {
        JSONObject object = new JSONObject();
        try {
            object.put("grab_type", input_grab_type);
            object.put("room_id", input_room_id);
            object.put("num", input_num);
            object.put("amount", input_amount);
            object.put("note", input_note);
            object.put("finance_type", "rmb");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_RED_ENVELOP_ESTABLISH, object, handler, 1, true, "");
    }

    public void getCapitalRequest() {
        JSONObject object = new JSONObject();
        // Empty body; handler reads the balance from data.wealth.money in the reply.
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_ENVELOP_WEALTH, object, handler, 2, false, "");
    }

    /**
     * Dispatches on msg.what: the send result, the warning dialog's cancel or confirm, and the
     * balance result. Status 0 means success in both replies. Any other status shows the reply's
     * message, except 181001 on send, which opens the recharge warning.
     */
    private void handler(Message msg){
        com.alibaba.fastjson.JSONObject json;
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                // 发红包请求结果
                json = (com.alibaba.fastjson.JSONObject) msg.obj;
                // A successful send closes the form.
                if(json.getInteger("status") == 0) {
                    finish();
                } else if (json.getInteger("status") == 181001) {
                    if (dialog == null) {
                        // The dialog receives this handler, which is how the cancel and confirm
                        // cases below are reached.
                        dialog = new DialogWarning(weak.get(), "", json.getString("message"), "充值", "取消", handler);
                        dialog.show();
                    }
                } else {
                    ToastUtils.toastShort(json.getString("message"));
                }
                break;
            case Constants.WHAT_WARMING_CANCEL:
                // 弹窗取消
                dialog = null;
                break;
            case Constants.WHAT_WARMING_SURE:
                // 弹窗确认，去充值
                dialog = null;
                openActivityWithExtra(ChargeActivity.class, "type", "charge");
                checkFloatView();
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                // 钱包余额请求结果
                json = (com.alibaba.fastjson.JSONObject) msg.obj;
                if(json.getInteger("status") == 0) {
                    // Reads data, then wealth, then money through JsonUtils; for example,
                    // {"data":{"wealth":{"money":"12"}}} shows 钱包余额：12.
                    com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(json, "data");
                    com.alibaba.fastjson.JSONObject object = JsonUtils.getJsonObject(data, "wealth");
                    String money = JsonUtils.getJsonString(object, "money");
                    tv_money.setText("钱包余额：" + money);
                } else {
                    ToastUtils.toastShort(json.getString("message"));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the keyboard listener, drops the EventBus subscription and clears queued
        // messages, so no reply reaches handler() after destruction.
        SoftKeyBoardListener.get().release();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes the form; repeats while the key is held are
        // ignored, and the key still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void finish() {
        super.finish();
        // Plays a fade-out on exit, with no animation for the screen underneath.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
