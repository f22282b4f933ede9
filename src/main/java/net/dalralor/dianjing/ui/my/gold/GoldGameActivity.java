/*
 * Shows the games available for certification and opens the detail screen for the one tapped. The
 * list is fetched on every onStart, so returning to the screen refreshes it, while the banner and
 * the customer-service button are set up once in onCreate. Tapping a row stores its name, title
 * and type in fields and requests its approval status. The handler's 2118 branch then passes the
 * returned data and those fields to LXUtils.goApproveDetail, and the 2114 branch refills the list
 * in place and toggles the empty view. Analytics page events are paired in onResume and onPause.
 */
package net.dalralor.dianjing.ui.my.gold;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterApproveGame;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

public class GoldGameActivity extends BaseActivity {

    @BindView(R.id.mZBannerView)
    MZBannerView mZBannerView;

    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;

    private AdapterApproveGame adapter;
    /**
     * This same instance is given to the adapter, so updates must change its contents rather than
     * assign a new array; otherwise the adapter keeps showing the old one.
     */
    private JSONArray list_data = new JSONArray();

    private String input_gold_type = "";
    private String input_game = "";
    /**
     * These three fields are read by the 2118 branch when the status reply arrives, so they hold
     * whichever row was tapped last.
     */
    private String input_game_name_desc = "";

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
        // Runs every time the screen returns to the foreground, not only the first time.
        getGameInfo();
    }

    private void initView() {
        setActionBarTitle("认证中心");

        addActionTextButton("客服", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                LXUtils.contactKf(GoldGameActivity.this, "", "认证中心", "");
            }
        });

        //广告位
        LxStorageUtils.getBannerInfo(GoldGameActivity.this, "approve", null, 0, new LxStorageUtils.CallBackGetInfo() {
            @Override
            public void onSuccess(JSONArray bannerInfo) {
                // The banner is hidden for a null or empty result, but setBannerAd below is still
                // called in both cases.
                if (bannerInfo == null || bannerInfo.size() == 0) {
                    mZBannerView.setVisibility(View.GONE);
                } else {
                    mZBannerView.setVisibility(View.VISIBLE);
                }
                LXUtils.setBannerAd(mZBannerView, bannerInfo, GoldGameActivity.this, true, null);
            }
        });
    }

    private void initListView() {
        adapter = new AdapterApproveGame(list_data, this);
        listView.setAdapter(adapter);

        adapter.setListener(new AdapterApproveGame.OnItemClickListener() {

            @Override
            public void onItemClick(com.alibaba.fastjson.JSONObject item) {
                input_game = JsonUtils.getJsonString(item, "name");
                input_game_name_desc = JsonUtils.getJsonString(item, "title");
                input_gold_type = JsonUtils.getJsonString(item, "type");

                LxRequest.getApproveStatusRequest(GoldGameActivity.this, input_gold_type, input_game, handler, 5);
            }
        });
    }

    //获取游戏列表
    public void getGameInfo() {
        org.json.JSONObject params = new org.json.JSONObject();
        LxRequest.getInstance().request(this, WebUrl.USER_APPROVE_LIST, params, handler, 1, false, "");
    }

    private static class UIHndler extends Handler {
        WeakReference<GoldGameActivity> activityRef;

        public UIHndler(GoldGameActivity activity) {
            activityRef = new WeakReference<>(activity);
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

    private void handler(Message msg) {
        JSONObject object;
        switch (msg.what) {
            //获取认证状态
            case 2118:
                object = (JSONObject) msg.obj;
                // On status 0 the "data" object goes, together with the stored row fields, to the
                // detail screen; otherwise only the server message is shown.
                if (object.getInteger("status") == 0) {
                    JSONObject jsonObject = object.getJSONObject("data");
                    LXUtils.goApproveDetail(this, jsonObject, input_gold_type, input_game, input_game_name_desc, true);
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            //获取游戏列表
            case 2114:
                object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    JSONObject data = object.getJSONObject("data");
                    // Cleared and then refilled inside the adapter's own array; with an empty
                    // "games" array the list ends up empty and setEmptyView receives 0.
                    list_data.clear();
                    list_data.addAll(JsonUtils.getJsonArray(data, "games"));
                    adapter.notifyDataSetChanged();

                    ViewUtils.setEmptyView(ll_empty, list_data.size());
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name started here must match the one ended in onPause for the page visit to be
        // recorded as a pair.
        MobclickAgent.onPageStart("page_gengduopinleiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_gengduopinleiye");
        MobclickAgent.onPause(this);
    }
}
