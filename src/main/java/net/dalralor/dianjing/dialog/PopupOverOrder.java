/*
 * Lets the user end an order in this activity by choosing "over", "bomb" or "discard"; "discard"
 * also needs a reason picked from a wheel. onCreate reads the room id and a JSON array of reasons
 * from the intent and builds the wheel picker once. onClick records the choice in input_type and
 * input_reason. sendRequest checks both values and posts them to CHAT_ROOM_ORDER_OVER. The reply
 * comes back through UIHndler to handler, which closes the activity on status 0 and otherwise
 * shows the server message.
 */
package net.dalralor.dianjing.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bigkoo.pickerview.OptionsPickerView;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupOverOrder extends AppCompatActivity {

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

    private OptionsPickerView pickerView_reason;
    /**
     * Starts as an empty array, so initReason always gets a non-null list even when the intent
     * carries no reasons.
     */
    private JSONArray list_reason = new JSONArray();
    /**
     * input_type stays "" until a row is tapped, then holds "over", "bomb" or "discard";
     * input_reason is only sent for "discard".
     */
    private String input_type = "", input_reason, input_room_id;

    /**
     * The handler holds only a weak reference to this activity, so a reply that arrives after the
     * activity is gone is dropped and does not keep the activity alive.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.transparencyBar(this);

        setContentView(R.layout.popup_over_order);
        // Binding must come after setContentView, because the bound views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        input_room_id = LXUtils.getIntentString(getIntent(), "room_id");
        String reasons = LXUtils.getIntentString(getIntent(), "reason");
        // The reason list is parsed only when the extra is non-empty; otherwise the picker is
        // built over the empty array.
        if (StringUtil.isNotNull(reasons)) {
            list_reason = JSON.parseArray(reasons);
        }
        initReason(list_reason);
    }

    @OnClick({R.id.click_to_dismiss, R.id.content, R.id.tv_sure, R.id.ll_over_order, R.id.ll_boom_order, R.id.ll_lose_order})
    public void onClick(View view) {
        switch (view.getId()) {
            // R.id.content has no case here, so taps on it do nothing.
            case R.id.click_to_dismiss:
                finish();
                break;
            case R.id.tv_sure:

                // The request is sent only when ClickUtils.isFastClick() returns false.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                sendRequest();
                break;
            case R.id.ll_over_order:
                // The over and bomb rows clear any reason picked earlier, so switching away from
                // discard leaves no stale reason behind.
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
                im_over.setImageResource(R.drawable.ic_check_not);
                input_type = "discard";
                // input_reason keeps its value here and changes only when a wheel item is
                // selected.
                WheelPickerUtil.get().onWheelShow(pickerView_reason);
                break;
        }
    }

    private void initReason(final JSONArray reasons) {
        // The selected index maps straight back into the same array; for example, choosing index 2
        // of ["a","b","c"] stores "c" as input_reason and shows it in tv_reason.
        pickerView_reason = WheelPickerUtil.get().onPickerView(this, "弃单原因", reasons, new WheelPickerUtil.OnWheelSelectListener() {
            @Override
            public void onWheelSelect(int options1) {
                input_reason = reasons.getString(options1);
                tv_reason.setText(input_reason);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void sendRequest() {
        // The checks run in order: a type must be chosen, and discard also needs a reason. Both
        // failures show the same toast and send nothing.
        if (StringUtil.isNull(input_type)) {
            ToastUtils.toastShort("请选择结单原因");
            return;
        }

        if ("discard".equals(input_type) && StringUtil.isNull(input_reason)) {
            ToastUtils.toastShort("请选择结单原因");
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("room_id", input_room_id);
            params.put("type", input_type);
            // discard_reason is added only for discard, so over and bomb requests carry just
            // room_id and type.
            if ("discard".equals(input_type)) {
                params.put("discard_reason", input_reason);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.CHAT_ROOM_ORDER_OVER, params, handler, 1, true, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case 2114:
                // The reply is a fastjson JSONObject, unlike the org.json params built in
                // sendRequest.
                com.alibaba.fastjson.JSONObject chat_room = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = chat_room.getInteger("status");
                // Status 0 closes the activity; any other status leaves it open and shows the
                // server's message.
                if (status == 0) {
                    finish();
                } else {
                    ToastUtils.toastShort(chat_room.getString("message"));
                }
                break;
            default:
                break;
        }

    }

    private static class UIHndler extends Handler {
        WeakReference<PopupOverOrder> orderRef;

        public UIHndler(PopupOverOrder order) {
            orderRef = new WeakReference<>(order);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupOverOrder order = orderRef.get();
            if (order != null) {
                // Messages are forwarded only while the activity is still reachable through the
                // weak reference.
                order.handler(msg);
            }
        }
    }
}
