/*
 * Shows the dispatch settings screen: a global on/off indicator, drawn as two image views of which
 * only one is visible, above a list of per-game switches. The starting state comes from the intent
 * extras "open_all" and "data". Each tap sends a request through LxRequest with this activity's
 * handler as the reply target, and the screen does not change until a reply arrives. A successful
 * set or cancel reply triggers getApprovePlayInfo and posts "refresh_gold_center". The info reply
 * then redraws the indicator and replaces the list.
 */
package net.welvetec.mixin.ui.order.rob;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterDispatchGame;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.LXListView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DispatchOrderSetActivity extends BaseActivity {
    /**
     * Visible only while the global switch is "Y", so tapping it asks the server to turn dispatch
     * off.
     */
    @BindView(R.id.ll_listen_open)
    ImageView ll_listen_open;
    @BindView(R.id.ll_listen_close)
    ImageView ll_listen_close;
    @BindView(R.id.listView)
    LXListView listView;

    private AdapterDispatchGame adapter;
    /**
     * Only the exact value "Y" counts as all-on; any other value, including null, shows the closed
     * indicator.
     */
    private String open_all = "N";
    /**
     * Starts as an empty array so the adapter always has data, even when the "data" extra is
     * missing.
     */
    private JSONArray list_data = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_order_set);
        open_all = LXUtils.getIntentString(getIntent(), "open_all");
        String _list_data = LXUtils.getIntentString(getIntent(), "data");
        // The extra is parsed only when present; otherwise the empty array from the field
        // initializer stays.
        if (StringUtil.isNotNull(_list_data)) {
            list_data = JsonUtils.parseJsonArray(_list_data);
        }
        // list_data must be parsed before initListView runs, because the adapter is filled from it
        // once.
        initView();
        initListView();
    }

    private void initView() {
        setActionBarTitle("派单开关");
        if ("Y".equals(open_all)) {
            ll_listen_open.setVisibility(View.VISIBLE);
            ll_listen_close.setVisibility(View.GONE);
        } else {
            ll_listen_open.setVisibility(View.GONE);
            ll_listen_close.setVisibility(View.VISIBLE);
        }
    }

    private void initListView() {
        adapter = new AdapterDispatchGame(weak.get());
        adapter.setData(list_data);
        listView.setAdapter(adapter);
        // The status passed in is the row's current state: "Y" routes to the cancel endpoint and
        // any other value to the set endpoint.
        adapter.setOnSwitchClick(new AdapterDispatchGame.onSwitchClick() {
            @Override
            public void onMyClick(String status, String game) {
                if ("Y".equals(status)) {
                    cancelDispatch(game);
                } else {
                    setDispatch(game);
                }
            }
        });
    }

    /**
     * Each indicator sends the opposite of the state it shows, and ClickUtils.isFastClick drops
     * repeated taps before any request is made.
     */
    @OnClick({R.id.ll_listen_open, R.id.ll_listen_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_listen_open://全部接单开关关闭
                if(ClickUtils.isFastClick()){
                    return;
                }
                setDispatchAll("N");
                break;
            case R.id.ll_listen_close://全部接单开关开启
                if(ClickUtils.isFastClick()){
                    return;
                }
                setDispatchAll("Y");
                break;

        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_paidanshezhiye"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_paidanshezhiye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued reply messages so handler(msg) does not touch views after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends an empty body with request code 1; handler processes the reply and refreshes both the
     * indicator and the list.
     */
    public void getApprovePlayInfo() {
        JSONObject object = new JSONObject();
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_APPROVE_PLAY, object, handler, 1, false, "");
    }

    /**
     * 派单开关
     */
    private void setDispatchAll(String dispatch_open_all) {
        JSONObject input = new JSONObject();
        try {
            input.put("open_all", dispatch_open_all);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_HUNTER_DISPATCH_SET, input, handler, 2, false, "");
    }

    /**
     * setDispatch and cancelDispatch send the same body ({"game": game}) and the same code 2, but
     * go to different endpoints.
     */
    private void setDispatch(String game) {
        JSONObject input = new JSONObject();
        try {
            input.put("game", game);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_HUNTER_DISPATCH_SET, input, handler, 2, false, "");
    }

    private void cancelDispatch(String game) {
        JSONObject input = new JSONObject();
        try {
            input.put("game", game);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_HUNTER_DISPATCH_CANCEL, input, handler, 2, false, "");
    }

    /**
     * Holds the activity only weakly, so a pending reply does not keep a finished activity alive;
     * a message that arrives after the activity is collected is ignored.
     */
    private static class UIHndler extends Handler {
        WeakReference<DispatchOrderSetActivity> activityRef;

        public UIHndler(DispatchOrderSetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DispatchOrderSetActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * activity, so replies are handled on that thread.
     */
    private UIHndler handler = new UIHndler(DispatchOrderSetActivity.this);

    private void handler(Message msg) {
        switch (msg.what) {
            // Reply to any set or cancel request: on status 0 the current info is fetched again
            // and other screens are told to refresh, and the server message is toasted in every
            // case.
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                com.alibaba.fastjson.JSONObject status_info = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (status_info.getInteger("status") == 0) {
                    getApprovePlayInfo();
                    EventBus.getDefault().post(new IEvent("refresh_gold_center", ""));
                }
                ToastUtils.toastShort(status_info.getString("message"));
                break;
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject api = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (api.getInteger("status") == 0) {
                    // The callback updates the views, so list_data and the indicator change only
                    // after getDispatchInfo hands back the games array.
                    final com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(api, "data");
                    JsonUtils.get().getDispatchInfo(data, new JsonUtils.DispatchInfoCallback() {
                        @Override
                        public void onCallback(JSONArray games) {
                            // A missing dispatch_open_all field defaults to "N", which shows the
                            // closed indicator.
                            if ("Y".equals(JsonUtils.getJsonString(data, "dispatch_open_all", "N"))) {
                                ll_listen_open.setVisibility(View.VISIBLE);
                                ll_listen_close.setVisibility(View.GONE);
                            } else {
                                ll_listen_open.setVisibility(View.GONE);
                                ll_listen_close.setVisibility(View.VISIBLE);
                            }
                            // The list is replaced rather than merged, so rows absent from the
                            // reply disappear.
                            list_data = games;
                            adapter.setData(list_data);
                        }
                    });
                } else {
                    // A non-zero status only shows the message, and the current views stay as they
                    // were.
                    ToastUtils.toastShort(api.getString("message"));
                }
                break;
        }
    }
}
