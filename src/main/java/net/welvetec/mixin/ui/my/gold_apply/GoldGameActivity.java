/*
 * Shows the games a user can apply for certification in, along with a banner and a
 * customer-service button, and opens the detail flow for the chosen game. Network replies all
 * arrive through one Handler and handler routes them by msg.what: the game list refills list_data
 * and the adapter, user info and system info are saved to local storage, and an approval-status
 * reply starts the detail flow. A list click records the game's name, title and type in fields
 * that the later status reply reads, so those fields link the click to its response. onStart
 * requests the list and the user info again every time it runs.
 */
package net.welvetec.mixin.ui.my.gold_apply;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.zhouwei.mzbanner.MZBannerView;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterApproveGame;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.GoldApplyUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

public class GoldGameActivity extends BaseActivity {

    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.mZBannerView)
    MZBannerView mZBannerView;
    @BindView(R.id.listView)
    ListView listView;

    private AdapterApproveGame adapter;

    /**
     * Created once and handed to the adapter in initListView. The game-list reply clears and
     * refills this same instance and then calls notifyDataSetChanged, instead of assigning a new
     * array.
     */
    private JSONArray list_data = new JSONArray();

    /**
     * Null until system info is found in storage or fetched; the customer-service button checks it
     * to choose between fetching and contacting.
     */
    private JSONObject object_system;

    /**
     * Written on each list click and read when the approval-status reply arrives. A second click
     * before that reply overwrites them, so the reply is paired with the latest click.
     */
    private String input_gold_type = "";
    private String input_game = "";
    private String input_game_name_desc = "";

    /**
     * Holds the activity only weakly, so queued replies do not keep a finished activity in memory.
     * A message that arrives after the activity has been collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<GoldGameActivity> activityRef;

        public UIHndler(GoldGameActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoldGameActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Created during field initialization, before onCreate, so initView can already pass it to the
     * storage and request helpers.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_game);
        initView();
        initListView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running these in onStart rather than onCreate refetches the game list and the user info
        // each time the screen becomes visible again, for example when returning from the detail
        // flow.
        getGameInfo();
        LxRequest.getInstance().getUserInfoRequest(weak.get(),handler,2,false);
    }

    private void initView(){
        setActionBarTitle("认证中心");

        emptyView.setBackgroundResource(R.color.color_bg);

        ViewUtils.setBannerParams(mZBannerView);
        //系统消息
        String json_system = LxStorageUtils.getSystemInfo(this, "all", handler, 3);
        // A stored value equal to the marker "system_null" leaves object_system null; any other
        // value is parsed as JSON.
        if (!"system_null".equals(json_system)){
            object_system = JSONObject.parseObject(json_system);
        }

        //功能按钮
        addTextButton("客服", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that ClickUtils reports as too soon after the previous one, so a
                // double tap does not start two requests or two contacts.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Without cached system info, the first tap only fetches it. The system-info
                // reply, handled in the WHAT_LOAD_SUCCESS_THREE branch, fills object_system, so a
                // later tap goes to customer service.
                if (object_system == null) {
                    LxRequest.getInstance().getSystemInfoRequest(weak.get(), handler, 3);
                } else {
                    LXUtils.contactKf(object_system,weak.get(),"","认证中心","");
                }
            }
        });

        LxStorageUtils.getBannerInfo(weak.get(), "approve", null, 0, new LxStorageUtils.CallBackGetInfo() {
            @Override
            public void onSuccess(JSONArray data) {
                if (mZBannerView != null) {
                    // An empty or missing banner list hides the view and any other list shows it;
                    // setBannerAd is called in both cases.
                    if (data == null || data.size() == 0){
                        mZBannerView.setVisibility(View.GONE);
                    }else {
                        mZBannerView.setVisibility(View.VISIBLE);
                    }
                    LXUtils.setBannerAd(mZBannerView, data, weak.get(), true, null);
                }
            }
        });

    }
    private void initListView(){
        adapter = new AdapterApproveGame(list_data,weak.get());
        listView.setAdapter(adapter);
        adapter.setListener(new AdapterApproveGame.OnItemClickListener() {
            @Override
            public void onItemClick(JSONObject item) {

                // The three keys are copied out before the request so that the status reply can
                // pass them on to goApproveDetail.
                input_game = JsonUtils.getJsonString(item,"name");
                input_game_name_desc = JsonUtils.getJsonString(item,"title");
                input_gold_type = JsonUtils.getJsonString(item, "type");

                LxRequest.getInstance().getApproveStatusRequest(weak.get(),input_gold_type,input_game,handler,5);

            }
        });
    }

    /**
     * Sends an empty JSON body. The game-list reply is processed in the WHAT_LOAD_SUCCESS branch
     * of handler.
     */
    public void getGameInfo(){

        org.json.JSONObject jsonObject = new org.json.JSONObject();


        LxRequest.getInstance().request(weak.get(), WebUrl.USER_APPROVE_LIST, jsonObject, handler, 1,false,"");

    }

    /**
     * Every branch casts msg.obj to a fastjson JSONObject and treats status 0 as success. Except
     * for system info, a non-zero status shows the server's message as a toast. Messages with any
     * other what value have no effect.
     */
    private void handler(Message msg) {
        switch (msg.what) {

            case Constants.WHAT_LOAD_SUCCESS_THREE:
                JSONObject object = (JSONObject) msg.obj;

                int status = object.getInteger("status");
                if (status == 0) {
                    JSONObject data = object.getJSONObject("data");

                    // Cached in the field for the customer-service button and also persisted
                    // through LxStorageUtils.
                    object_system = data;

                    //存储系统信息
                    LxStorageUtils.saveSystemInfo(this, data);

                }
                break;
            case Constants.WHAT_LOAD_SUCCESS:
                //游戏列表
                JSONObject object_prepare = (JSONObject) msg.obj;

                status = object_prepare.getInteger("status");
                if (status == 0) {
                    JSONObject data = object_prepare.getJSONObject("data");

                    // Clearing before addAll replaces the whole list, so a refetch in onStart does
                    // not append duplicates.
                    list_data.clear();
                    list_data.addAll(JsonUtils.getJsonArray(data,"games"));
                    adapter.notifyDataSetChanged();


                } else {
                    ToastUtils.toastShort(object_prepare.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                JSONObject object_user = (JSONObject) msg.obj;
                status = object_user.getInteger("status");
                if (status == 0) {

                    JSONObject data = object_user.getJSONObject("data");

                    LxStorageUtils.saveUserInfo(weak.get(), data, true);

                } else {
                    ToastUtils.toastShort(object_user.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FIVE:
                JSONObject status_object = (JSONObject) msg.obj;

                status = status_object.getInteger("status");

                if (status == 0) {

                    JSONObject data = status_object.getJSONObject("data");

                    // Opens the detail flow with the values stored at click time. This screen
                    // passes true as the last argument, where GoldRealNameActivity passes false.
                    GoldApplyUtils.goApproveDetail(weak.get(),data,input_gold_type,input_game,input_game_name_desc,true);

                } else {

                    ToastUtils.toastShort(status_object.getString("message"));
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The page name opened here is closed under the same name in onPause, so the two strings
        // must stay equal.
        MobclickAgent.onPageStart("page_gengduopinleiye");
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("page_gengduopinleiye");
        MobclickAgent.onPause(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued replies so that none reach handler after destruction.
        handler.removeCallbacksAndMessages(null);
    }



}
