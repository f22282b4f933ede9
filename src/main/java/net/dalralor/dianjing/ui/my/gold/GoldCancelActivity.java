/*
 * Lets the user cancel a game certification by picking a reason from a radio group, optionally
 * typing a note, then confirming through one of three routes chosen from the "object" status JSON
 * passed in the intent. When single_identity is "N" a warning dialog is shown; otherwise, when
 * is_out is "N", a DialogCapture is shown; otherwise the request data is handed to
 * GoldAccountActivity. Both dialogs get the activity's handler. Its 2165 branch calls
 * cancelGoldOnly, and its 2118 branch stores a verification code and calls cancelGold; both post
 * to the same bond-return URL, and a reply with status 0 closes the screen. A static flag in
 * Constants is cleared at creation and checked in onStart, so the screen closes itself if that
 * flag is set while it is hidden.
 */
package net.dalralor.dianjing.ui.my.gold;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogCapture;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class GoldCancelActivity extends BaseActivity {
    @BindView(R.id.ed_content)
    EditText ed_content;
    @BindView(R.id.tv_toast)
    TextView tv_toast;
    @BindView(R.id.tv_content_num)
    TextView tv_content_num;
    @BindView(R.id.rab_reason)
    RadioGroup rab_reason;


    /**
     * Parsed bond status that click reads for the single_identity and is_out flags; it stays null
     * when the "object" extra is missing or empty.
     */
    private JSONObject object_bond_status;
    /**
     * Reason code set by the radio listener; it is empty until a button with one of the known
     * labels is checked, and click refuses to continue while it is empty.
     */
    private String input_reason = "";
    private String input_content = "";
    private String input_game_name = "";
    private String input_game = "";
    private String gold_type = "";
    /**
     * Filled only by the 2118 message and sent only by cancelGold; cancelGoldOnly never includes
     * it.
     */
    private String input_verify_code = "";

    /**
     * Created at field initialisation, so it exists before onCreate and is the same instance
     * passed to the dialogs and to every request.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gold_cancel);

        setActionBarTitle("取消认证");

        initRadioButton();
        initView();
    }

    private void initView() {
        // The flag is static and outlives any one screen, so it is cleared here; onStart runs
        // after onCreate, so a fresh screen never closes because of a value left by an earlier
        // one.
        Constants.IS_GOLD_CANCEL_FINISH = false;

        input_game = getIntent().getStringExtra("game");
        input_game_name = getIntent().getStringExtra("game_name");
        gold_type = getIntent().getStringExtra("type");
        String object_bond_status_str = getIntent().getStringExtra("object");

        if (StringUtil.isNotNull(object_bond_status_str)) {
            object_bond_status = JSONObject.parseObject(object_bond_status_str);
        }

        tv_toast.setText("您是否确认取消" + input_game_name + "认证?取消该游戏的所有认证身份后保证金将会退还到您的账户。");

        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw, untrimmed length, so "ab " shows "3/100" while click later
                // submits the trimmed "ab"; the label is only replaced when the text actually
                // changes.
                String current_num_str = tv_content_num.getText().toString().trim();
                String num_str = s.toString().length() + "/100";
                if (!current_num_str.equals(num_str)) {
                    tv_content_num.setText(num_str);
                }
            }
        });
    }

    private void initRadioButton() {
        rab_reason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Matches on the visible label text, so a label changed in the layout without
                // updating these strings leaves input_reason at its previous value, or empty.
                RadioButton rb = (RadioButton) findViewById(checkedId);
                if (rb.getText().toString().equals("个人原因，没时间接单")) {
                    input_reason = "no_time";
                } else if (rb.getText().toString().equals("订单太少，接不到单")) {
                    input_reason = "no_order";
                } else if (rb.getText().toString().equals("价格问题，定价不合理")) {
                    input_reason = "high_price";
                } else if (rb.getText().toString().equals("客服问题，响应速度慢")) {
                    input_reason = "kf_slow";
                } else if (rb.getText().toString().equals("提现问题，到账速度慢")) {
                    input_reason = "cash_slow";
                } else if (rb.getText().toString().equals("手续费，手续费过高")) {
                    input_reason = "fee_high";
                } else if (rb.getText().toString().equals("其他原因")) {
                    input_reason = "other_reason";
                }
            }
        });
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                // Returns early on a rapid repeat tap, so one press cannot open two dialogs or
                // start GoldAccountActivity twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // Trimmed before the checks, so a note made only of spaces counts as empty.
                input_content = ed_content.getText().toString().trim();
                if (StringUtil.isNull(input_reason)) {
                    ToastUtils.toastShort("请选择取消原因");
                    return;
                }

                // A note is required only for "other_reason"; for any other reason an empty note
                // is sent as it is.
                if ("other_reason".equals(input_reason)) {
                    if (StringUtil.isNull(input_content)) {
                        ToastUtils.toastShort("请填写取消原因");
                        return;
                    }
                }


                //单独取消身份认证
                if ("N".equals(object_bond_status.getString("single_identity"))) {
                    DialogWarning dialogWarning;
                    // The dialog receives the handler; the handler's 2165 branch is what calls
                    // cancelGoldOnly.
                    dialogWarning = new DialogWarning(this, "", "您确认要取消当前身份认证？", handler);
                    dialogWarning.show();
                    return;
                }

                // Reached only when single_identity is not "N". An is_out of "N" goes through the
                // capture dialog, while any other value, including a missing key, opens
                // GoldAccountActivity with the same four fields that cancelGold would send.
                if ("N".equals(object_bond_status.getString("is_out"))) {
                    // The handler's 2118 branch takes a String verification code from the message
                    // and calls cancelGold.
                    DialogCapture dialog = new DialogCapture(this, handler);
                    dialog.show();
                } else {
                    Intent intent = new Intent(this, GoldAccountActivity.class);
                    intent.putExtra("bond_type", gold_type);
                    intent.putExtra("bond_game", input_game);
                    intent.putExtra("cancel_type", input_reason);
                    intent.putExtra("cancel_note", input_content);

                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued message, so a late network reply or dialog result cannot run handler
        // code after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    //取消认证
    public void cancelGold() {
        // Same fields as cancelGoldOnly plus verify_code; a failing put only prints the trace, and
        // the request is still sent with the fields added before it.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("bond_type", gold_type);
            params.put("bond_game", input_game);
            params.put("cancel_type", input_reason);
            params.put("cancel_note", input_content);
            params.put("is_check", "1");
            params.put("verify_code", input_verify_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_PROFILE_RETURN_BOND, params, handler, 2, true, "");
    }

    //单独取消身份认证
    public void cancelGoldOnly() {
        // Differs from cancelGold only by leaving out verify_code.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("bond_type", gold_type);
            params.put("bond_game", input_game);
            params.put("cancel_type", input_reason);
            params.put("is_check", "1");
            params.put("cancel_note", input_content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_PROFILE_RETURN_BOND, params, handler, 2, true, "");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // True only if the static flag was set after initView cleared it; the screen then closes
        // as soon as it becomes visible again.
        if (Constants.IS_GOLD_CANCEL_FINISH) {
            finish();
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive; a message that arrives after the activity is collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<GoldCancelActivity> activityRef;

        public UIHndler(GoldCancelActivity activity) {
            activityRef = new WeakReference<GoldCancelActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoldCancelActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        // Message codes not listed here fall through and are ignored.
        switch (msg.what) {
            //获取验证码
            case 2118:
                input_verify_code = (String) msg.obj;
                cancelGold();
                break;
            //取消认证
            case 2114:
                JSONObject object = (JSONObject) msg.obj;
                ToastUtils.toastShort(object.getString("message"));
                // The server message is shown whatever the status; only status 0 closes the
                // screen.
                if (object.getInteger("status") == 0) {
                    finish();
                }
                break;
            //单独取消身份认证
            case 2115:
                object = (JSONObject) msg.obj;
                ToastUtils.toastShort(object.getString("message"));
                if (object.getInteger("status") == 0) {
                    // Posted before finish so listeners for "refresh_gold_center" can reload after
                    // a single-identity cancel; the full-cancel branch above posts nothing.
                    EventBus.getDefault().post(new IEvent("refresh_gold_center", "cancel"));
                    finish();
                }
                break;
            //确认单独取消身份认证
            case 2165:
                cancelGoldOnly();
                break;
        }
    }
}
