/*
 * Lets a user turn order dispatch on or off for all games at once or for a single game. The first
 * state comes from the intent extras open_all and data (a JSON array string). Exactly one of two
 * icons shows the global state. Each switch sends a request through LxRequest, and results come
 * back through UIHndler into handler(Message). A successful change triggers getApprovePlayInfo,
 * whose reply passes through JsonUtils.getDispatchInfo to redraw both the icons and the list.
 */
package net.dalralor.dianjing.ui.order.rob;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterDispatchGame;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.LXListView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DispatchOrderSetActivity extends BaseActivity {

    @BindView(R.id.ll_listen_open)
    ImageView ll_listen_open;
    @BindView(R.id.ll_listen_close)
    ImageView ll_listen_close;
    @BindView(R.id.listView)
    LXListView listView;

    private AdapterDispatchGame adapter;
    /**
     * "Y" means dispatch is on for all games; it starts at "N" and is replaced by the intent extra
     * in onCreate.
     */
    private String open_all = "N";
    /**
     * Replaced rather than mutated on refresh, so the adapter must be given the new array through
     * setData each time.
     */
    private JSONArray list_data = new JSONArray();

    private Handler handler = new UIHndler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispatch_order_set);
        open_all = LXUtils.getIntentString(getIntent(),"open_all");
        String data = LXUtils.getIntentString(getIntent(),"data");
        // The list is parsed only when the extra is non-empty; otherwise the empty array is kept.
        if(StringUtil.isNotNull(data)){
            list_data = JSON.parseArray(data);
        }
        initView();
        initListView();
    }

    private void initView(){
        setActionBarTitle("派单开关");

        // Only "Y" shows the open icon; any other value, including null, shows the close icon.
        if("Y".equals(open_all)){
            ll_listen_open.setVisibility(View.VISIBLE);
            ll_listen_close.setVisibility(View.GONE);
        }else {
            ll_listen_open.setVisibility(View.GONE);
            ll_listen_close.setVisibility(View.VISIBLE);
        }
    }

    private void initListView(){
        adapter = new AdapterDispatchGame(this);
        adapter.setData(list_data);
        listView.setAdapter(adapter);
        adapter.setOnSwitchClick(new AdapterDispatchGame.onSwitchClick() {
            @Override
            public void onMyClick(String close_open,String game) {
                // close_open is the game's current state, so "Y" cancels dispatch for that game
                // and anything else turns it on.
                if("Y".equals(close_open)){
                    cancelDispatch(game);
                }else {
                    setDispatch(game);
                }
            }
        });
    }

    @OnClick({R.id.ll_listen_open,R.id.ll_listen_close})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.ll_listen_open:
                // Tapping the visible open icon asks for "N" and the close icon asks for "Y", so
                // each tap requests the opposite of what is shown.
                if(ClickUtils.isFastClick())return;
                setDispatchAll("N");
                break;
            case R.id.ll_listen_close:
                if(ClickUtils.isFastClick())return;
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
        MobclickAgent.onPageStart("page_paidanshezhiye");
        MobclickAgent.onResume(this);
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
        handler.removeCallbacksAndMessages(null);
    }

    public void getApprovePlayInfo() {
        JSONObject postBody = new JSONObject();
        // Sends an empty body; the reply refreshes the icons and the list.
        LxRequest.getInstance().request(this, WebUrl.USER_APPROVE_PLAY, postBody, handler, 0x1, false, "");
    }

    private void setDispatchAll(String open_all) {
        JSONObject postBody = new JSONObject();
        try {
            // The parameter hides the field of the same name, so the field is not updated here;
            // the screen changes only after the refresh that follows success.
            postBody.put("open_all", open_all);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the same URL and message code as setDispatch, so the global switch and the per-game
        // switch share one result branch.
        LxRequest.getInstance().request(this, WebUrl.ORDER_HUNTER_DISPATCH_SET, postBody, handler, 0x2, false, "");
    }

    private void setDispatch(String game) {
        JSONObject postBody = new JSONObject();
        try {
            postBody.put("game", game);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.ORDER_HUNTER_DISPATCH_SET, postBody, handler, 0x2, false, "");
    }

    private void cancelDispatch(String game) {
        JSONObject postBody = new JSONObject();
        try {
            postBody.put("game", game);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The per-game cancel has its own URL but the same message code as setDispatch.
        LxRequest.getInstance().request(this, WebUrl.ORDER_HUNTER_DISPATCH_CANCEL, postBody, handler, 0x2, false, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case 2114:
                // result of the approve play info request
                com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (obj.getInteger("status") == 0) {
                    final com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(obj,"data");
                    // The icons and list are redrawn inside the callback from the list it
                    // supplies; a missing dispatch_open_all counts as "N".
                    JsonUtils.get().getDispatchInfo(data, new JsonUtils.DispatchInfoCallback() {
                        @Override
                        public void onCallback(JSONArray list_data) {
                            if("Y".equals(JsonUtils.getJsonString(data,"dispatch_open_all","N"))){
                                ll_listen_open.setVisibility(View.VISIBLE);
                                ll_listen_close.setVisibility(View.GONE);
                            }else {
                                ll_listen_open.setVisibility(View.GONE);
                                ll_listen_close.setVisibility(View.VISIBLE);
                            }

                            DispatchOrderSetActivity.this.list_data = list_data;
                            adapter.setData(DispatchOrderSetActivity.this.list_data);
                        }
                    });
                }else {
                    ToastUtils.toastShort(obj.getString("message"));
                }
                break;
            case 2115:
                // result of setting or cancelling dispatch
                com.alibaba.fastjson.JSONObject status = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (status.getInteger("status") == 0) {
                    // On success the state is fetched again and other screens are told to refresh
                    // through an IEvent. The server message is shown whether the call succeeded or
                    // not.
                    getApprovePlayInfo();
                    EventBus.getDefault().post(new IEvent( "refresh_gold_center", ""));
                }
                ToastUtils.toastShort(status.getString("message"));
                break;
        }
    }

    /**
     * Forwards each message to the activity's handler(Message) only while the WeakReference still
     * resolves, so late replies to a collected activity are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<DispatchOrderSetActivity> activityRef;

        public UIHndler(DispatchOrderSetActivity activity) {
            activityRef = new WeakReference<DispatchOrderSetActivity>(activity);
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
}
