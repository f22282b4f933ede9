/*
 * Shows one game's order-taking settings: a list of per-server entries and an all-open flag, both
 * reloaded from the server on every onStart. The user flips the flag locally with two images and
 * sends it with the confirm button. Network replies arrive as Messages on a static Handler that
 * holds the activity weakly and forwards them to handler(Message). open_all is shared by the load
 * reply, the toggle clicks and the submit. list_data is shared by the adapter and the item click
 * listener. A successful submit posts an EventBus refresh event and closes the screen.
 */
package net.welvetec.mixin.ui.order.rob;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRobServerSet;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.LXListView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class RobOrderSetActivity extends BaseActivity {
    @BindView(R.id.ll_listen_open)
    ImageView ll_listen_open;
    @BindView(R.id.ll_listen_close)
    ImageView ll_listen_close;
    @BindView(R.id.listView)
    LXListView listView;
    private AdapterRobServerSet adapter;
    /**
     * Fixed value, sent in the load request and passed on to RobDanSetActivity as "type".
     */
    private String input_hunter_type = "hunter";
    /**
     * Overwritten in onCreate from the intent extra "game". Used as "name" when loading and as
     * "game" when submitting.
     */
    private String input_game = "";
    /**
     * Starts empty so the adapter has data before the first reply. The load reply replaces this
     * array rather than changing it, so the adapter must be given the new one.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * "Y" or "N". Stays "N" until the load reply overwrites it, and is the value sent by btn_sure.
     */
    private String open_all = "N";
    /**
     * A static subclass with a weak reference, so replies still pending do not keep a destroyed
     * activity alive.
     */
    private Handler handler = new UIHndler(this);
    @OnClick({R.id.ll_listen_open, R.id.ll_listen_close, R.id.btn_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            // setListenView shows only one of the two images at a time, so together they act as
            // one toggle. Tapping the visible open image sets "N" and shows the close image, and
            // the reverse. Nothing reaches the server until btn_sure is tapped.
            case R.id.ll_listen_open:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                open_all = "N";
                setListenView(open_all);
                break;
            case R.id.ll_listen_close:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                open_all = "Y";
                setListenView(open_all);
                break;
            case R.id.btn_sure:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Sends whatever open_all holds now, including the server's own value if the user
                // never toggled.
                setReceiptAll(open_all);
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rob_order_listen);
        input_game = LXUtils.getIntentString(getIntent(), "game");
        initView();

        initListView();

    }
     private void initView() {
        setActionBarTitle("接单设置");
    }
    @Override
    protected void onStart() {
        super.onStart();

        // Loading in onStart rather than onCreate refetches the list each time the user returns,
        // for example from RobDanSetActivity.
        getSetServer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_jiedanshezhiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_jiedanshezhiye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so none is handled after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void initListView() {
        adapter = new AdapterRobServerSet(this);
        adapter.setData(list_data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Reads from list_data, which the load reply keeps in step with the adapter, so
                // position matches the shown row. Only rows with next == 1 react to a tap. For
                // example, {"next":1,"code":"s1"} opens RobDanSetActivity with server="s1" and
                // type="hunter".
                JSONObject object = JsonUtils.getJsonObject(list_data, position);
                final int next = JsonUtils.getJsonInteger(object, "next");
                if (next == 1){
                    final String server = JsonUtils.getJsonString(object, "code");
                    openActivityWithTwoExtras(RobDanSetActivity.class,"server", server,"type" , input_hunter_type);
                }
            }
        });
    }
    private void setListenView(String open_all){
        // Only "Y" shows the open image. Any other value, including null from a missing field,
        // shows the close image.
        if ("Y".equals(open_all)){
            ll_listen_open.setVisibility(View.VISIBLE);
            ll_listen_close.setVisibility(View.GONE);
        }else {

            ll_listen_open.setVisibility(View.GONE);
            ll_listen_close.setVisibility(View.VISIBLE);
        }
    }
    public void getSetServer() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("hunter_type", input_hunter_type);
            object.put("name", input_game);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Load request, tagged 1. Its reply is handled in handler(Message).
        LxRequest.getInstance().request(this, WebUrl.ORDER_GAME_SERVER_SET, object, handler, 1,  true, "");
    }

    private void setReceiptAll(String open_all) {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("game", input_game);
            object.put("open_all", open_all);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Submit request, tagged 2. It carries the game and the current open_all.
        LxRequest.getInstance().request(this, WebUrl.ORDER_HUNTER_HANDLE_SET_ALL, object, handler, 2,  false, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1318 is handled, and it shows the returned "grade" as a toast.
        if (resultCode == RESULT_OK && intent != null) {
            switch (requestCode) {
                case 1318:
                    String grade = intent.getStringExtra("grade");
                    String code = intent.getStringExtra("code");
                    ToastUtils.toastShort(grade);
                    break;
            }
        }
    }

    /**
     * Static, so it holds no hidden reference to the outer activity.
     */
    private static class UIHndler extends Handler {
        WeakReference<RobOrderSetActivity> activityRef;

        public UIHndler(RobOrderSetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RobOrderSetActivity activity = activityRef.get();
            // The activity is null after collection, and the message is then dropped.
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
    private void handler(Message msg) {
            switch (msg.what) {
               case Constants.WHAT_LOAD_SUCCESS:{
                   JSONObject object = (JSONObject) msg.obj;
                   // Status 0 means success. Any other status shows the server's message instead.
                   if (object.getInteger("status") == 0) {
                       JSONObject data = JsonUtils.getJsonObject(object, "data");
                       Logs.e("data = " + data);
                       open_all = JsonUtils.getJsonString(data,"open_all");
                       Logs.e("open_all = " + open_all);
                       setListenView(open_all);
                       // Both the adapter and the item click read list_data, so the field and the
                       // adapter get the same new array.
                       list_data = JsonUtils.getJsonArray(data, "list");
                       adapter.setData(list_data);
                   }else {
                       ToastUtils.toastShort(object.getString("message"));
                   }
                   break;
               }
                case Constants.WHAT_LOAD_SUCCESS_TWO:{
                    JSONObject object = (JSONObject) msg.obj;
                    Logs.e("object2 = " + object);
                    if (object.getInteger("status") == 0) {
                        // Tells listeners to refresh, then closes the screen. The message toast
                        // below shows whether or not the submit succeeded.
                        EventBus.getDefault().post(new IEvent("refresh_gold_center", ""));
                        finish();
                    }
                    ToastUtils.toastShort(object.getString("message"));
                    break;
                }

            }
    }
 }
