/*
 * Shows and changes two VIP privileges: the badge on the profile and an on/off switch for
 * invisible visiting. onCreate fetches the current settings through LxRequest. The reply reaches
 * handler() through the weak-referencing UIHndler, and setDataView stores the flags and messages
 * in fields and fills the views. Taps read those fields: a "N" can_edit flag shows the server's
 * error message; otherwise the badge row opens EmblemEditorActivity, and the switch posts the
 * opposite of the current state. A badge refresh event from EventBus updates the badge view
 * without fetching again.
 */
package net.welvetec.mixin.ui.my.setup;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.home.activity.EmblemEditorActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class PrivilegeSetActivity extends BaseActivity {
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

    //恢复需要的数据
    private String vip_thumb = "";
    private String vip_badge = "";
    private String vip_can_edit = "";
    private String vip_msg = "";
    /**
     * is_open starts as "N", so the switch counts as off until the status reply sets it. The
     * toggle branch of onClick reads it to choose the action, and handler() reads it to compute
     * the new state.
     */
    private String is_open = "N";
    private String invisible_can_edit = "N";
    private String invisible_msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege_set);
        initView();
        getStatus();
        // EventBus throws if an already registered subscriber registers again, so the isRegistered
        // check keeps this call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // Only the "event_bus_refresh_badge" type replaces vip_badge, with the event object cast
        // to String, and redraws the badge with the stored vip_thumb. Every event, of any type, is
        // also passed on to onFloatEvent and onMatchEvent.
        if (event.getType().equals("event_bus_refresh_badge")) {
            vip_badge = (String) event.getObject();
            ViewUtils.checkVip(weak.get(), ll_vip, iv_vip, tv_vip, vip_thumb, vip_badge);
        }
        onFloatEvent(event);
        onMatchEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_tequanshezhiye"); //统计页面
        MobclickAgent.onResume(this);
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
        // Unregistering and clearing pending handler messages keep event and network callbacks
        // from reaching this activity's views after destruction.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        setActionBarTitle("特权设置");
    }

    /**
     * Expects the "data" object of the status reply, with vip_info and invisible_info children.
     * Each open_level becomes a label; for example, open_level 3 gives "VIP3尊享".
     */
    private void setDataView(JSONObject jsonObject) {
        JSONObject vip_info = JsonUtils.getJsonObject(jsonObject, "vip_info");
        JSONObject invisible_info = JsonUtils.getJsonObject(jsonObject, "invisible_info");

        vip_thumb = JsonUtils.getJsonString(vip_info, "thumb");
        vip_badge = JsonUtils.getJsonString(vip_info, "badge");
        int level = JsonUtils.getJsonInteger(vip_info, "open_level");
        vip_can_edit = JsonUtils.getJsonString(vip_info, "can_edit");
        vip_msg = JsonUtils.getJsonString(vip_info, "error_msg");

        is_open = JsonUtils.getJsonString(invisible_info, "is_open");
        int level_invisible = JsonUtils.getJsonInteger(invisible_info, "open_level");
        invisible_can_edit = JsonUtils.getJsonString(invisible_info, "can_edit");
        invisible_msg = JsonUtils.getJsonString(invisible_info, "error_msg");


        tv_vip_badge.setText("VIP" + level + "尊享");
        tv_vip_visit.setText("VIP" + level_invisible + "尊享");

        ViewUtils.checkVip(weak.get(), ll_vip, iv_vip, tv_vip, vip_thumb, vip_badge);

        setVisitSwitch(is_open);

    }

    /**
     * Only the exact string "Y" shows the on image; "N", "" or null all show the off image.
     */
    private void setVisitSwitch(String open) {
        if ("Y".equals(open)) {
            iv_switch_visit.setImageResource(R.mipmap.ic_switch_on);
        } else {
            iv_switch_visit.setImageResource(R.mipmap.ic_switch_off);
        }
    }

    /**
     * Both targets are guarded by ClickUtils.isFastClick, so a quick second tap is dropped before
     * any toast, screen or request.
     */
    @OnClick({R.id.ll_vip_badge, R.id.iv_switch_visit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_vip_badge:
                if (ClickUtils.isFastClick())
                    return;
                if ("N".equals(vip_can_edit)) {
                    ToastUtils.toastShort(vip_msg);
                } else {
                    openActivityWithExtra(EmblemEditorActivity.class, "title", vip_badge);
                }
                break;
            case R.id.iv_switch_visit:
                if (ClickUtils.isFastClick())
                    return;
                if ("N".equals(invisible_can_edit)) {
                    ToastUtils.toastShort(invisible_msg);
                } else {
                    // The action sent is the opposite of the locally held is_open. is_open itself
                    // changes only after the server answers with status 0.
                    if ("Y".equals(is_open)) {
                        setInvisible("close");
                    } else {
                        setInvisible("open");
                    }
                }
                break;
        }
    }

    //获取当前状态
    public void getStatus() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        // Sends an empty body and hands handler to LxRequest with tag 1. handler() turns a
        // status-0 reply into a setDataView call.
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_VIP_SETTING_INFO, jsonObject, handler, 1, false, "");
    }

    //设置隐身访问的开关   action:open/close
    public void setInvisible(String action) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts {"action": action} with tag 2; the WHAT_LOAD_SUCCESS_TWO branch of handler()
        // processes the result.
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_VIP_SET_INVISIBLE, jsonObject, handler, 2, true, "");
    }


    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS: //获取当前状态info
                JSONObject json_1 = (JSONObject) msg.obj;
                // A non-zero status leaves the fields and views unchanged, and no message is
                // shown.
                int code1 = json_1.getInteger("status");
                if (code1 == 0) {
                    JSONObject result1 = JsonUtils.getJsonObject(json_1, "data");
                    setDataView(result1);
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO: //设置状态
                JSONObject json_2 = (JSONObject) msg.obj;
                int code2 = json_2.getInteger("status");
                String message = json_2.getString("message");
                if (code2 == 0) {
                    // On status 0 the local flag is flipped rather than read back from the server:
                    // is_open "N" becomes "Y", and the on image is shown. The server message is
                    // toasted whether or not the call succeeded.
                    if ("Y".equals(is_open)) {
                        is_open = "N";
                    } else {
                        is_open = "Y";
                    }
                    setVisitSwitch(is_open);
                }
                ToastUtils.toastShort(message);
                break;
        }

    }


    /**
     * Holds the activity weakly, so queued messages do not keep a finished activity alive. A
     * message that arrives after the activity is collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PrivilegeSetActivity> activityRef;

        public UIHndler(PrivilegeSetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PrivilegeSetActivity activity = activityRef.get();
            if (null != activity) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Created when the instance is constructed, so it already exists when onCreate starts the
     * first request.
     */
    private Handler handler = new UIHndler(this);
}
