/*
 * Shows a two-column grid of players who answered the user's matching order, and lets the user
 * cancel that order or open a player's detail page. The grid is kept current by EventBus
 * JSONObject events handled in getData. Request results and the dialogs and adapter that receive
 * the handler deliver Messages through UIHndler to handler(Message), which switches on msg.what.
 * initView must run before the first request so that orderNo and the EventBus registration exist.
 * onDestroy undoes that setup by unregistering, dropping pending messages and detaching the
 * adapter.
 */
package net.dalralor.dianjing.ui.order.play;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterPlayMatchListRv;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.dialog.DialogWarningToast;
import net.dalralor.dianjing.dialog.PopupToast;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.start.MainActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.XGridLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class SmartMatchingActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.tv_hunter_all)
    TextView tv_hunter_all;
    @BindView(R.id.tv_hunter_rob)
    TextView tv_hunter_rob;

    /**
     * Never changed in this class, so every getRequest call asks for page 1.
     */
    private int input_page = 1;
    private AdapterPlayMatchListRv adapterPlayListRv;
    /**
     * The adapter holds this same array, so getData changes it in place with clear and addAll
     * rather than assigning a new one; a new array would leave the grid showing the old data.
     */
    private JSONArray list_data_play = new JSONArray();

    String orderNo = "",game = "";
    String autoDeleteMinutes = "";
    /**
     * Recomputed from false on every play-respond event; only getData reads it.
     */
    private boolean is_not_same = false;

    /**
     * UIHndler holds this activity weakly, so a message that arrives after the activity is
     * collected is dropped instead of keeping the activity alive.
     */
    private Handler handler = new UIHndler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_smart);
        initView();
        // The adapter is created after the list request is sent; list_data_play starts empty and
        // is filled only through play-respond events.
        getRequest(true);
        initRecyclerView();

    }

    private void initView(){
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        orderNo = getIntent().getStringExtra("order_no");
        // "system_null" means no cached value, and autoDeleteMinutes then stays empty until the
        // 2117 branch of handler sets it from the server data.
        String temp = LxStorageUtils.getSystemInfo(this,"play_auto_delete",handler,4);
        if(!("system_null".equals(temp))){
            autoDeleteMinutes = temp;
        }
    }

    public void click(View view){
        // Taps that ClickUtils.isFastClick reports as too quick are ignored; ids not listed below
        // do nothing.
        if(ClickUtils.isFastClick()){
            return;
        }

        switch (view.getId()) {
            case R.id.tv_explain:
                // The minutes are placed inside the notice text, so the number is blank if neither
                // the cache nor the 2117 reply has supplied it yet.
                new PopupToast(this,"如您在"+autoDeleteMinutes+"分钟内未挑选合适的陪玩,订单将自动取消").show();
                break;
            case R.id.tv_cancel_smart:
                // The dialog receives handler, and the 2165 branch then calls cancelSmart, so
                // confirming is what actually cancels.
                new DialogWarning(this, "", "没有找到合适的陪玩吗?如有特殊需求可联系人工客服,频繁取消订单会受到系统惩罚哟。",handler).show();
                break;
            case R.id.my_btn_left:
                // Does the same as the back key in onKeyDown: go to MainActivity and close this
                // page.
                openActivity(MainActivity.class);
                finish();
                break;
        }
    }


    private void initRecyclerView(){
        adapterPlayListRv = new AdapterPlayMatchListRv(list_data_play,this,handler);
        recyclerView.setLayoutManager(new XGridLayoutManager(this, 2));
        recyclerView.setAdapter(adapterPlayListRv);
    }

    /**
     * 接收eventBus传值
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(JSONObject data) {
        // Null or empty events are ignored.
        if(data == null || data.size() == 0){
            return;
        }
        String tag = data.getString("operation");
        // Checks "action", a separate key from "operation". finish does not return, so the
        // operation branches below still run for the same event.
        if ("smart_finish_activity".equals(data.getString("action"))) {
            finish();
        }
        if ("play-match".equals(tag)) {
            tv_hunter_all.setText(""+data.getInteger("hunter_num"));
            tv_hunter_rob.setText(""+data.getInteger("respond_num"));
        }else if ("play-delete".equals(tag)) {
            // Falls back to the built-in auto-close text when the event's message is empty.
            new DialogWarningToast(this, StringUtil.isNotNull(data.getString("message")) ? data.getString("message") : "该订单长时间未选定陪玩师而自动关闭",handler).show();
        }else if("play-respond".equals(tag)){
            // Stored for the 2128 branch of handler, which ignores player clicks while game is
            // empty.
            game = data.getString("game");
            JSONArray list = null;
            try {
                list = JsonUtils.getJsonArray(data,"list");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A missing or unparsable list leaves the grid and counters untouched.
            if(list == null){
                return;
            }
            is_not_same = false;
            // The lists are the same only if they have the same size and the same account_id at
            // each index. For example, [5,9] against shown [5,9] changes nothing, even the
            // counters, while [5,7] or [5,9,3] replaces the whole list.
            if(list.size() == list_data_play.size()){
                for(int i = 0 ; i < list.size() ; i++){
                    if(list.getJSONObject(i).getInteger("account_id").intValue() != list_data_play.getJSONObject(i).getInteger("account_id").intValue()){
                        is_not_same = true;
                        break;
                    }
                }
            }else {
                is_not_same = true;
            }
            if(is_not_same){
                list_data_play.clear();
                list_data_play.addAll(list);
                adapterPlayListRv.notifyDataSetChanged();
                // In play-respond the counters change only when the list changed, unlike
                // play-match, which always sets them.
                tv_hunter_all.setText(""+data.getInteger("hunter_num"));
                tv_hunter_rob.setText(""+data.getInteger("respond_num"));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_gexinpipeiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_gexinpipeiye");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        // Clears queued request results and dialog messages so handler(Message) does not run on a
        // finished activity.
        handler.removeCallbacksAndMessages(null);
        // Detaching the adapter releases its media player.
        recyclerView.setAdapter(null);
    }

    /**
     * Sends only order_no to USER_PLAY_DELETE; the outcome comes back through handler.
     */
    public void cancelSmart() {
        org.json.JSONObject postBody = new org.json.JSONObject();
        try {
            postBody.put("order_no", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_PLAY_DELETE, postBody, handler, 0x1, true, "");
    }

    /**
     * Sends the page number with every filter left as an empty string; is_flag is passed on to
     * LxRequest unchanged.
     */
    public void getRequest(boolean is_flag) {
        org.json.JSONObject postBody = new org.json.JSONObject();
        try {
            postBody.put("page", input_page);
            postBody.put("sort", "");
            postBody.put("game", "");
            postBody.put("sex", "");
            postBody.put("price", "");
            postBody.put("dan", "");
            postBody.put("age", "");
            postBody.put("tag", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_PLAY_LIST, postBody, handler, 0x2, is_flag, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case 2114:
                // result of cancelling the order
                JSONObject result = (JSONObject) msg.obj;
                // A non-zero status shows the server message, but the page is closed whatever the
                // status.
                if (result.getInteger("status").intValue() != 0) {
                    ToastUtils.toastShort(result.getString("message"));
                }
                finish();
                break;
            case 2165:
                // cancel confirmed in the warning dialog
                cancelSmart();
                break;
            case 2128:
                // open the detail page for the clicked player and those after it
                int position = msg.arg1;
                // Clicks are ignored until a play-respond event has set game.
                if(StringUtil.isNull(game)){
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();
                // Collects the ids from the clicked index to the end. For example, ids [11,22,33]
                // with position 1 give "22,33,".
                for(int i = 0; i < list_data_play.size() ; i++){
                    if (i >= position) {
                        stringBuilder.append(list_data_play.getJSONObject(i).getInteger("account_id")+",");
                    }
                }
                String temp=stringBuilder.toString();
                // Removes the trailing comma, so "22,33," becomes "22,33". A position past the end
                // leaves the string empty and it is passed as is.
                if(temp.length()!=0)
                    temp=temp.substring(0, stringBuilder.length()-1);
                Intent intent = new Intent(SmartMatchingActivity.this,DyDetailActivity.class);
                intent.putExtra("from_type","smart");
                intent.putExtra("game",game);
                intent.putExtra("account_id_need",temp);
                intent.putExtra("order_no",orderNo);
                startActivity(intent);
                break;
            case 2177:
                finish();
                break;
            case 2117:
                // system info, holds the auto delete time
                JSONObject resultStatus = (JSONObject) msg.obj;
                // On success the whole data object is cached, and the minutes shown in the
                // tv_explain notice are updated.
                if (resultStatus.getInteger("status").intValue() == 0) {
                    JSONObject data = resultStatus.getJSONObject("data");
                    LxStorageUtils.saveSystemInfo(this,data);
                    autoDeleteMinutes = data.getString("play_auto_delete");
                }
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the adapter's music whenever the page leaves the screen; the null check covers
        // onStop arriving before initRecyclerView ran.
        if(adapterPlayListRv!=null)
            adapterPlayListRv.stopMusic();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event counts, so holding the key does not open MainActivity again;
        // super.onKeyDown still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            openActivity(MainActivity.class);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Forwards each message to the activity's handler(Message) only while the WeakReference still
     * resolves.
     */
    private static class UIHndler extends Handler {
        WeakReference<SmartMatchingActivity> activityRef;

        public UIHndler(SmartMatchingActivity activity) {
            activityRef = new WeakReference<SmartMatchingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SmartMatchingActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
