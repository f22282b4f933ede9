/*
 * Shows and toggles two server-side message settings, refuse_stranger and accept_host_start, each
 * drawn as an on/off switch image. getStatus runs on every onStart; handler(Message) takes its
 * reply, stores both flags and redraws the switches. A tap sends the opposite of the stored flag
 * through setStranger or setHostStart. A successful reply triggers getStatus again, so the
 * switches are redrawn only from what the server returns.
 */
package net.welvetec.mixin.ui.my.setup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageImSetActivity extends BaseActivity{

    @BindView(R.id.iv_switch_stranger)
    ImageView iv_switch_stranger;
    @BindView(R.id.iv_switch_chat)
    ImageView iv_switch_chat;

    /**
     * Hold the last fetched flags. They stay null until the first status reply, and onClick reads
     * them to choose the value to send.
     */
    private String stranger_status;
    private String accept_host_start;
    private Handler handler = new UIHndler(this);
    /**
     * Static with a weak reference so pending replies do not hold the closed activity. They are
     * ignored once it has been collected.
     */
    private static class UIHndler extends Handler {
        WeakReference<MessageImSetActivity> activityRef;
        public UIHndler(MessageImSetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MessageImSetActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_im_set);
        setActionBarTitle("消息设置");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes in onStart rather than onCreate, so returning to the screen re-reads the
        // settings.
        getStatus();
    }

    @OnClick({R.id.iv_switch_stranger, R.id.iv_switch_chat})
    public void onClick(View view) {
        if(ClickUtils.isFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.iv_switch_stranger:
                // Flag "Y" sends "0"; anything else sends "1". Before the first status reply the
                // flag is null, so a tap sends "1".
                setStranger("Y".equals(stranger_status)?"0":"1");
                break;
            case R.id.iv_switch_chat:
                setHostStart("Y".equals(accept_host_start)?"0":"1");
                break;
        }
    }

    //不允许陌生人打招呼
    public void setStranger(String value) {
        JSONObject data = new JSONObject();
        try {
            data.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both setters pass identical arguments apart from the endpoint, so their replies are
        // handled alike.
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_USER_SET_INFO_STRANGER, data, handler, 2,true,"");
    }

    //设置 accept_host_start 开关
    public void setHostStart(String value) {
        JSONObject data = new JSONObject();
        try {
            data.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_USER_SET_INFO_HOST_START, data, handler, 2,true,"");
    }



    //查看消息设置开关状态
    public void getStatus() {
        JSONObject data = new JSONObject();
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_USER_SET_INFO, data, handler, 1,false,"");
    }



    private void handler(Message msg) {
        switch (msg.what){
            case Constants.WHAT_LOAD_SUCCESS:     //获取当前设置状态
                com.alibaba.fastjson.JSONObject jSet = (com.alibaba.fastjson.JSONObject) msg.obj;
                int  status=jSet.getInteger("status");
                if(status==0){
                    com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(jSet,"data");
                    stranger_status = JsonUtils.getJsonString(data, "refuse_stranger");
                    // Any value other than "Y" draws the switch off.
                    if("Y".equals(stranger_status)){
                        iv_switch_stranger.setImageResource(R.mipmap.ic_switch_on);
                    }else{
                        iv_switch_stranger.setImageResource(R.mipmap.ic_switch_off);
                    }
                    accept_host_start = JsonUtils.getJsonString(data, "accept_host_start");
                    if("Y".equals(accept_host_start)){
                        iv_switch_chat.setImageResource(R.mipmap.ic_switch_on);
                    }else{
                        iv_switch_chat.setImageResource(R.mipmap.ic_switch_off);
                    }
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                // The message is toasted whatever the status. Only status 0 re-fetches, so a
                // failed change leaves the switches as they were.
                ToastUtils.toastShort(jsonObject.getString("message"));
                if(jsonObject.getInteger("status")==0){
                    getStatus();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so handler(Message) cannot touch views after destroy.
        handler.removeCallbacksAndMessages(null);
    }
}
