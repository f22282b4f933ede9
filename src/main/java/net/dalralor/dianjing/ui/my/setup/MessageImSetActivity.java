/*
 * Shows and toggles two chat settings: refusing strangers and accepting a host start. Each time
 * the screen starts, getStatus fetches the current values; the 2114 reply stores them and swaps
 * each switch image between on and off. Tapping a switch sends the opposite of the stored value,
 * where "Y" becomes "0" and anything else becomes "1". The 2115 reply shows the server message
 * and, on status 0, fetches the status again so the switches redraw from the server's state.
 */
package net.dalralor.dianjing.ui.my.setup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageImSetActivity extends BaseActivity {
    @BindView(R.id.im_switch_stranger)
    ImageView im_switch_stranger;
    @BindView(R.id.im_switch_chat)
    ImageView im_switch_chat;

    /**
     * Both hold "Y" or another value from the last status reply, and both are null until the first
     * one arrives.
     */
    private String stranger_status, accept_host_start;
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_im_set);
        setActionBarTitle("消息设置");
    }

    @Override
    protected void onStart() {
        super.onStart();
        getStatus();
    }

    public void click(View view) {
        if (ClickUtils.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.im_switch_stranger:
                // Before any status has arrived the field is null, so the first tap sends "1".
                setStranger("Y".equals(stranger_status) ? "0" : "1");
                break;
            case R.id.im_switch_chat:
                setHostStart("Y".equals(accept_host_start) ? "0" : "1");
                break;
        }
    }

    /**
     * Same request shape as setHostStart; only the URL differs, and both pass request code 2.
     */
    public void setStranger(String value) {
        JSONObject param = new JSONObject();
        try {
            param.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_USER_SET_INFO_STRANGER, param, handler, 2, true, "");
    }

    public void setHostStart(String value) {
        JSONObject param = new JSONObject();
        try {
            param.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_USER_SET_INFO_HOST_START, param, handler, 2, true, "");
    }

    public void getStatus() {
        JSONObject param = new JSONObject();
        LxRequest.getInstance().request(this, WebUrl.USER_USER_SET_INFO, param, handler, 1, false, "");
    }

    private void handler(Message msg) {
        com.alibaba.fastjson.JSONObject result;
        com.alibaba.fastjson.JSONObject data;
        switch (msg.what) {
            case 2114:
                result = (com.alibaba.fastjson.JSONObject) msg.obj;
                // Only status 0 updates the fields and images; any other status leaves the
                // switches as they were.
                int status = result.getInteger("status");
                if (status == 0) {
                    data = result.getJSONObject("data");
                    // The server key "refuse_stranger" backs the stranger switch, so "Y" shows the
                    // switch on.
                    stranger_status = JsonUtils.getJsonString(data, "refuse_stranger");
                    if ("Y".equals(stranger_status)) {
                        im_switch_stranger.setImageResource(R.mipmap.ic_switch_on);
                    } else {
                        im_switch_stranger.setImageResource(R.mipmap.ic_switch_off);
                    }

                    accept_host_start = JsonUtils.getJsonString(data, "accept_host_start");
                    if ("Y".equals(accept_host_start)) {
                        im_switch_chat.setImageResource(R.mipmap.ic_switch_on);
                    } else {
                        im_switch_chat.setImageResource(R.mipmap.ic_switch_off);
                    }
                }
                break;
            case 2115:
                result = (com.alibaba.fastjson.JSONObject) msg.obj;
                String t_message = result.getString("message");
                ToastUtils.toastShort(t_message);
                int flag = result.getInteger("status");
                if (flag == 0) {
                    // Re-reading the status keeps the switch images matched to the server instead
                    // of flipping them on the client.
                    getStatus();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending replies so none run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    private static class UIHndler extends Handler {
        WeakReference<MessageImSetActivity> activityRef;

        public UIHndler(MessageImSetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 弱引用，防止内存泄漏
            MessageImSetActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

}
