/*
 * Shows and edits the user's VIP privilege settings: a custom badge and a switch for invisible
 * visits. onCreate requests the current settings through LxRequest, and replies come back on a
 * Handler whose case 2114 fills the fields and views through setDataView. Clicks read those fields
 * to decide whether to open the badge editor, show the server's refusal message, or send an open
 * or close request. A successful case 2115 reply flips the local is_open copy and redraws the
 * switch, and a badge-refresh event on EventBus updates the badge without a new request.
 */
package net.dalralor.dianjing.ui.my.setup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.home.activity.EmblemEditorActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 特权设置
 */
public class PrivilegeSetActivity extends BaseActivity {

    /**
     * Server values cached by setDataView so that click handling and the badge event can use them
     * without another request; they stay empty until the settings reply arrives.
     */
    private String vip_thumb = "";
    private String vip_badge = "";
    private String vip_can_edit = "";
    private String vip_msg = "";

    /**
     * Local copy of the invisible-visit state, where "Y" means on; it changes only through
     * setDataView or a successful toggle reply.
     */
    private String is_open = "N";
    /**
     * Starts at "N", so until the settings load, a tap on the switch only toasts invisible_msg,
     * which is still empty.
     */
    private String invisible_can_edit = "N";
    private String invisible_msg = "";
    /**
     * Holds the activity weakly, so pending network replies do not keep a destroyed screen alive.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege_set);
        initView();
        getStatus();
        // The isRegistered check keeps the same instance from being registered twice.
        boolean isBusRegister = EventBus.getDefault().isRegistered(this);
        if(!isBusRegister) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // Only this event type carries a badge string in getObject, and the cast relies on that.
        // Every event, matching or not, is also passed on to onFloatEvent.
        if (event.getType().equals("event_bus_refresh_badge")) {
            vip_badge = (String) event.getObject();
            ViewUtils.checkVip(this, ll_vip, iv_vip, tv_vip, vip_thumb, vip_badge);
        }
        onFloatEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_tequanshezhiye");
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_tequanshezhiye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and clearing queued messages stop events and late replies from reaching
        // the views of a destroyed activity.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        setActionBarTitle("特权设置");
    }

    @BindView(R.id.tv_vip_badge)
    TextView tv_vip_badge;
    @BindView(R.id.ll_vip)
    RelativeLayout ll_vip;
    @BindView(R.id.iv_vip)
    ImageView iv_vip;
    @BindView(R.id.tv_vip)
    TextView tv_vip;
    @BindView(R.id.tv_vip_visit)
    TextView tv_vip_visit;
    @BindView(R.id.iv_switch_visit)
    ImageView iv_switch_visit;

    /**
     * Both info objects come from the same data payload; for example, a vip_info open_level of 3
     * gives the label "VIP3尊享". The switch is then redrawn from the new is_open.
     */
    private void setDataView(JSONObject data){
        JSONObject vip_info = JsonUtils.getJsonObject(data, "vip_info");
        JSONObject invisible_info = JsonUtils.getJsonObject(data, "invisible_info");
        vip_thumb = JsonUtils.getJsonString(vip_info, "thumb");
        vip_badge = JsonUtils.getJsonString(vip_info, "badge");
        int vip_level = JsonUtils.getJsonInteger(vip_info, "open_level");
        vip_can_edit = JsonUtils.getJsonString(vip_info, "can_edit");
        vip_msg = JsonUtils.getJsonString(vip_info, "error_msg");

        is_open = JsonUtils.getJsonString(invisible_info, "is_open");
        int invisible_level = JsonUtils.getJsonInteger(invisible_info, "open_level");
        invisible_can_edit = JsonUtils.getJsonString(invisible_info, "can_edit");
        invisible_msg = JsonUtils.getJsonString(invisible_info, "error_msg");

        tv_vip_badge.setText("VIP" + vip_level + "尊享");
        tv_vip_visit.setText("VIP" + invisible_level + "尊享");

        ViewUtils.checkVip(this, ll_vip, iv_vip, tv_vip, vip_thumb, vip_badge);
        setVisitSwitch(is_open);
    }

    private void setVisitSwitch(String is_open) {
        Logs.e("invisible = " + is_open);
        // Only exactly "Y" shows the on image; "N", null or any other value shows the off image.
        if("Y".equals(is_open)) {
            iv_switch_visit.setImageResource(R.mipmap.ic_switch_on);
        } else {
            iv_switch_visit.setImageResource(R.mipmap.ic_switch_off);
        }
    }

    // ===========================================================
    //  action | data
    // ===========================================================

    @OnClick({R.id.ll_vip_badge, R.id.iv_switch_visit})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_vip_badge:
                if(ClickUtils.isFastClick()) return;
                // Only "N" blocks the tap; an empty vip_can_edit, before the settings load, lets
                // the editor open with the current vip_badge.
                if("N".equals(vip_can_edit)) {
                    ToastUtils.toastShort(vip_msg);
                    return;
                }
                // The current badge is passed to the editor under the key "title".
                openActivity(EmblemEditorActivity.class, "title", vip_badge);
                break;
            case R.id.iv_switch_visit:
                if(ClickUtils.isFastClick()) return;
                if("N".equals(invisible_can_edit)) {
                    ToastUtils.toastShort(invisible_msg);
                    return;
                }
                // The request asks for the opposite of the current state; is_open itself changes
                // only when case 2115 reports success.
                if("Y".equals(is_open)) {
                    setInvisible("close");
                } else {
                    setInvisible("open");
                }
                break;
        }
    }

    // ===  Net  ===
    // ============================================================
    // USER_VIP_SETTING_INFO 获取用户特权信息
    // ============================================================

    public void getStatus() {
        // The settings query sends an empty parameter object.
        org.json.JSONObject paramsObject = new org.json.JSONObject();
        LxRequest.getInstance().request(this, WebUrl.USER_VIP_SETTING_INFO, paramsObject, handler, 1, false, "");
    }
    // ============================================================
    // USER_VIP_SET_INVISIBLE vip特权设置无痕
    // ============================================================

    public void setInvisible(String action) {
        org.json.JSONObject paramsObject = new org.json.JSONObject();
        try {
            // The action is either "open" or "close", as chosen in onClick.
            paramsObject.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_VIP_SET_INVISIBLE, paramsObject, handler, 2, true, "");
    }

    // ===========================================================
    //  callback
    // ===========================================================

    private static class UIHndler extends Handler {
        /**
         * Weak, so the handler does not pin the activity; messages that arrive after the activity
         * is collected are dropped.
         */
        WeakReference<PrivilegeSetActivity> activityRef;

        public UIHndler(PrivilegeSetActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PrivilegeSetActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    private void handler(final Message msg) {
        switch (msg.what){
            // Settings reply: only status 0 updates the screen, and any other status leaves the
            // old values in place.
            case 2114:
                JSONObject object = (JSONObject) msg.obj;
                if(object.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object, "data");
                    setDataView(data);
                }
                break;
            case 2115:
                JSONObject object2 = (JSONObject) msg.obj;
                Logs.e("object2 = " + object2);
                if(object2.getInteger("status") == 0) {
                    // Flips the local state rather than reloading it: "Y" becomes "N", and any
                    // value other than "Y" becomes "Y".
                    if("Y".equals(is_open)) {
                        is_open = "N";
                    } else {
                        is_open = "Y";
                    }
                    setVisitSwitch(is_open);
                }
                // The server message is toasted for both success and failure.
                ToastUtils.toastShort(object2.getString("message"));
                break;
        }
    }
}
