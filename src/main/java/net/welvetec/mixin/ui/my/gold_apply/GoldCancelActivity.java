/*
 * Runs the first step of cancelling a game certification. The user picks a reason, and must add a
 * note when the reason is "other". The flow then branches on the bond status JSON passed in the
 * "object" extra. If single_identity is "N", a warning dialog is shown; if is_out is "N", a
 * captcha dialog is shown; otherwise GoldCancelAccountActivity opens to collect a refund account.
 * Both dialogs get the handler, which runs cancelGoldOnly on WHAT_WARMING_SURE and cancelGold when
 * message 2118 carries a code. The static IS_GOLD_CANCEL_FINISH flag is reset here and checked in
 * onStart.
 */
package net.welvetec.mixin.ui.my.gold_apply;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogCapture;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class GoldCancelActivity extends BaseActivity {

    private String input_reason = "";
    private String input_content = "";
    private String input_game_name = "";
    private String input_game = "";
    private String gold_type = "";
    private String input_verify_code = "";

    /**
     * Bond status flags from the caller. If the extra is missing this stays an empty object,
     * getString returns null, neither "N" check matches, and submit goes straight to the account
     * screen.
     */
    private JSONObject object_bond_status = new JSONObject();

    @BindView(R.id.ed_content)
    EditText ed_content;
    @BindView(R.id.tv_toast)
    TextView tv_toast;
    @BindView(R.id.tv_content_num)
    TextView tv_content_num;
    @BindView(R.id.rab_reason)
    RadioGroup rab_reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_cancel);
        setActionBarTitle("取消认证");
        initRadioButton();
        initView();
    }

    private void initView(){
        // Reset on every open, so a finish flag left from an earlier cancellation does not close
        // this screen in onStart.
        Constants.IS_GOLD_CANCEL_FINISH = false;
        input_game = getIntent().getStringExtra("game");
        input_game_name = getIntent().getStringExtra("game_name");
        gold_type = getIntent().getStringExtra("type");

        String object_status = getIntent().getStringExtra("object");
        if (StringUtil.isNotNull(object_status)){
            object_bond_status = JSONObject.parseObject(object_status);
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
                // Shows the note length over 100. For example, 12 characters give "12/100", and
                // the text is only set when it differs from what is shown.
                String item = tv_content_num.getText().toString().trim();
                String item_edit = s.toString().length() + "/100";
                if (!item.equals(item_edit)){
                    tv_content_num.setText(item_edit);
                }
            }
        });
    }

    private void initRadioButton() {
        rab_reason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the visible label of the checked button to the cancel_type code. A label
                // not listed here leaves the previous code unchanged, so layout labels must match
                // these strings exactly.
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
                // Ignores repeated fast taps, so one press opens one dialog or one screen.
                if (ClickUtils.isFastClick()){
                    return;
                }
                input_content = ed_content.getText().toString().trim();
                if (StringUtil.isNull(input_reason)){
                    ToastUtils.toastShort("请选择取消原因");
                    return;
                }
                // A note is required only for the "other_reason" choice; other reasons may be sent
                // with an empty note.
                if ("other_reason".equals(input_reason) && StringUtil.isNull(input_content)){
                    ToastUtils.toastShort("请填写取消原因");
                    return;
                }
                // single_identity is checked before is_out, so a status where both are "N" shows
                // only the warning dialog.
                if ("N".equals(object_bond_status.getString("single_identity"))){
                    DialogWarning dialogWarning = new DialogWarning(weak.get(), "", "您确认要取消当前身份认证？", handler);
                    dialogWarning.show();
                    return;
                }
                if ("N".equals(object_bond_status.getString("is_out"))){
                    DialogCapture dialogCapture = new DialogCapture(weak.get(), handler);
                    dialogCapture.show();
                    return;
                }
                // Passes the reason and note under the extra names that GoldCancelAccountActivity
                // reads.
                Intent intent = new Intent(weak.get(), GoldCancelAccountActivity.class);
                intent.putExtra("bond_type", gold_type);
                intent.putExtra("bond_game", input_game);
                intent.putExtra("cancel_type", input_reason);
                intent.putExtra("cancel_note", input_content);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * For network replies msg.obj is a fastjson object with status and message. For 2118 it is the
     * captcha code as a String.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            // Shows the message and closes the screen when the status is 0.
            case 2114:
                JSONObject result2 = (JSONObject) msg.obj;
                ToastUtils.toastShort(result2.getString("message"));
                if (result2.getInteger("status") ==0){
                    finish();
                }
                break;
            case Constants.WHAT_WARMING_SURE:
                cancelGoldOnly();
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                JSONObject result = (JSONObject) msg.obj;
                ToastUtils.toastShort(result.getString("message"));
                if (result.getInteger("status") ==0){
                    // Posts a refresh_gold_center event so subscribers can reload after a
                    // successful cancellation.
                    EventBus.getDefault().post(new IEvent("refresh_gold_center", "cancel"));
                    finish();
                }
                break;
            case 2118:
                // This is the last case, so it needs no break. The code is stored before
                // cancelGold reads it into the body.
                input_verify_code = (String) msg.obj;//验证码
                cancelGold();
        }
    }

    //取消保证金上传
    public void cancelGold(){
        // Builds the same body as cancelGoldOnly plus verify_code. Both post with tag 2, and the
        // reply is handled the same way.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("type", gold_type);
            object.put("game", input_game);
            object.put("cancel_type", input_reason);
            object.put("cancel_note", input_content);
            object.put("verify_code", input_verify_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_RETURN_BOND, object, handler, 2, true,"");
    }

    //取消认证，不带验证码
    public void cancelGoldOnly(){
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("type", gold_type);
            object.put("game", input_game);
            object.put("cancel_type", input_reason);
            object.put("cancel_note", input_content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_RETURN_BOND, object, handler, 2, true,"");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // GoldCancelAccountActivity sets this flag after a successful refund. Returning here then
        // closes this screen as well.
        if (Constants.IS_GOLD_CANCEL_FINISH){
            finish();
        }
    }

    /**
     * UIHndler holds the activity weakly, and replies that arrive after it is collected are
     * dropped.
     */
    private Handler handler = new UIHndler(this);

    private static class UIHndler extends Handler {
        WeakReference<GoldCancelActivity> activityRef;

        public UIHndler(GoldCancelActivity activity) {
            activityRef = new WeakReference<>(activity);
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
}
