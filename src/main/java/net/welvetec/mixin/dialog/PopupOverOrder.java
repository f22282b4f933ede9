/*
 * Lets the user end an order for a room by choosing one of three outcomes, sent as type "over",
 * "bomb" or "discard"; discard also needs a reason picked from a wheel list. onCreate reads the
 * room id and a JSON array of reasons from the intent and builds the picker once. The confirm
 * button validates the choice and posts the request with a Handler. UIHndler forwards the reply to
 * handler(msg), which closes the screen on status 0 or shows the server message.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.OptionsPickerView;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupOverOrder extends BaseActivity {

    @BindView(R.id.ll_over_order)
    LinearLayout ll_over_order;
    @BindView(R.id.ll_boom_order)
    LinearLayout ll_boom_order;
    @BindView(R.id.ll_lose_order)
    LinearLayout ll_lose_order;
    @BindView(R.id.im_over)
    ImageView im_over;
    @BindView(R.id.im_boom)
    ImageView im_boom;
    @BindView(R.id.tv_reason)
    TextView tv_reason;

    private String input_room_id;
    /**
     * Empty until an outcome is picked; sendRequest refuses to send while it stays empty.
     */
    private String input_type = "";
    /**
     * Set only by the picker, and cleared whenever over or bomb is chosen so it is sent only with
     * discard.
     */
    private String input_reason;
    /**
     * Stays an empty array when no reason extra is given, so the picker then has no choices.
     */
    private JSONArray list_reason = new JSONArray();
    private OptionsPickerView pickerView_reason;

    /**
     * Reaches the activity only through a weak reference; onDestroy clears its queue.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.popup_over_order);
        ButterKnife.bind(this);

        input_room_id = LXUtils.getIntentString(getIntent(), "room_id");
        String reason = LXUtils.getIntentString(getIntent(), "reason");
        if (StringUtil.isNotNull(reason)) {
            list_reason = JsonUtils.parseJsonArray(reason);
        }

        initReason(list_reason);
    }

    /**
     * Taps on R.id.content reach no case and do nothing, while click_to_dismiss finishes without
     * sending anything.
     */
    @OnClick({R.id.click_to_dismiss, R.id.content, R.id.tv_sure, R.id.ll_over_order, R.id.ll_boom_order, R.id.ll_lose_order})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_to_dismiss:
                //点击空白处退出
                finish();
                break;
            case R.id.tv_sure:
                // When ClickUtils reports a fast repeat tap, the confirm is ignored and no request
                // is sent.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                sendRequest();
                break;
            case R.id.ll_over_order:
                // Selecting over marks only its own icon and clears any reason chosen earlier;
                // bomb does the same for its icon.
                im_boom.setImageResource(R.drawable.ic_check_not);
                im_over.setImageResource(R.drawable.ic_checked_red);

                input_type = "over";
                tv_reason.setText("");
                input_reason = "";

                break;
            case R.id.ll_boom_order:
                im_boom.setImageResource(R.drawable.ic_checked_red);
                im_over.setImageResource(R.drawable.ic_check_not);

                input_type = "bomb";
                tv_reason.setText("");
                input_reason = "";

                break;
            case R.id.ll_lose_order:
                im_boom.setImageResource(R.drawable.ic_check_not);
                // Discard unchecks both icons and opens the picker; input_reason is not cleared
                // here, so a reason picked during an earlier discard selection still counts.
                im_over.setImageResource(R.drawable.ic_check_not);

                input_type = "discard";
                WheelPickerUtil.get().onWheelShow(pickerView_reason);
                break;
            default:
                break;
        }
    }

    private void initReason(final JSONArray reason) {
        // The callback reads the chosen entry by position from the same array it was built from
        // and shows it in the label.
        pickerView_reason = WheelPickerUtil.get().onPickerView(weak.get(), "弃单原因", reason, new WheelPickerUtil.OnWheelSelectListener() {
            @Override
            public void onWheelSelect(int position) {
                input_reason = reason.getString(position);
                tv_reason.setText(input_reason);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages so a reply arriving after destruction does not reach
        // handler(msg).
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 提交结单类型
     */
    public void sendRequest() {
        // Two refusals: no type chosen, or discard with no reason. For example type "discard" with
        // reason "" shows the toast and sends nothing.
        if (StringUtil.isNull(input_type) ||
                ("discard".equals(input_type) && StringUtil.isNull(input_reason))) {
            ToastUtils.toastShort("请选择结单原因");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("room_id", input_room_id);
            params.put("type", input_type);
            // discard_reason is added only for discard; over and bomb send room_id and type alone.
            if ("discard".equals(input_type)) {
                params.put("discard_reason", input_reason);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_ROOM_ORDER_OVER, params, handler, 1, true, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                //结单
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    //结单成功
                    finish();
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes on the first press only, and the event is still passed to the default
        // handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static so it holds no implicit reference to the activity; messages are dropped once the
     * activity has been collected.
     */
    private static class UIHndler extends Handler {

        WeakReference<PopupOverOrder> orderRef;

        public UIHndler(PopupOverOrder view) {
            orderRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final PopupOverOrder activity = orderRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation for the screen underneath, and this one fades out.
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
