/*
 * Shows the income rows of one room for one date, both taken from intent extras that
 * RoomIncomeActivity supplies. There is no paging: load-more is turned off and each
 * pull-to-refresh sends the same room and date request. The reply reaches handler(Message) through
 * the weakly held UIHndler, and a successful one replaces list_data completely before the adapter
 * is told to redraw.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterIncomeDetailList;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.InfoIncome;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间分时收入统计
 */
public class RoomIncomeDetailActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    private AdapterIncomeDetailList adapter;
    private List<InfoIncome> list_data = new ArrayList<>();

    private String input_room_id;
    /**
     * Arrives unchanged from the row's created_at in RoomIncomeActivity and is sent as-is in the
     * request.
     */
    private String input_date;

    /**
     * Built during construction on the main thread, so replies are handled where the views can be
     * touched.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_income_detail);

        input_room_id = LXUtils.getIntentString(getIntent(), "room_id");
        input_date = LXUtils.getIntentString(getIntent(), "date");

        initView();
        initListView();
    }

    private void initView() {
        setActionBarTitle("分时统计");

        tv_empty.setText("暂无收入统计");
    }

    private void initListView() {
        adapter = new AdapterIncomeDetailList(list_data, this);
        listView.setAdapter(adapter);

        // The first load comes from the refresh listener registered just below.
        refreshLayout.autoRefresh();
        // Only pull-to-refresh can start a request; each reply is treated as the whole list, not a
        // page.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getRequest();
            }
        });
    }

    /**
     * 获取收益
     */
    public void getRequest() {
        // put fails only on a null key or a non-finite number, so the catch is not expected to
        // run; a null room id or date simply leaves that key out of the request.
        JSONObject payInfo = new JSONObject();
        try {
            payInfo.put("room_id", input_room_id);
            payInfo.put("date", input_date);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(this, WebUrl.CHAT_ROOM_INCOME_DETAIL, payInfo, handler, 1, false, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_fenshitongjiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_fenshitongjiye");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears queued replies so none touches the views after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case 2114:
                com.alibaba.fastjson.JSONObject json_response3 = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (json_response3.getInteger("status") == 0) {
                    // Unlike the list screen, the rows are the data array itself, and no total or
                    // unit is read.
                    JSONArray jsonArray = JsonUtils.getJsonArray(json_response3, "data");
                    JsonUtils.get().getRoomIncomeDetailList(jsonArray, new JsonUtils.Callback() {
                        @Override
                        public void onCallback(Object obj) {
                            List<InfoIncome> list = (List<InfoIncome>) obj;
                            // every refresh reloads the whole list
                            list_data.clear();
                            list_data.addAll(list);
                            ViewUtils.setEmptyView(emptyView, list_data.size());
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // On failure the previous rows stay in list_data and the empty view is made
                    // visible.
                    ToastUtils.toastShort(json_response3.getString("message"));
                    emptyView.setVisibility(View.VISIBLE);
                }

                // Both indicators are finished on every 2114 reply, success or not.
                refreshLayout.finishLoadmore(true);
                refreshLayout.finishRefresh(true);
                break;
            // 2160 only stops the indicators and leaves the list as it was.
            case 2160:
                refreshLayout.finishLoadmore(true);
                refreshLayout.finishRefresh(true);
                break;
            default:
                break;
        }
    }

    /**
     * Static and holding the activity weakly, so pending messages neither keep a finished activity
     * alive nor reach it once it is collected.
     */
    private static class UIHndler extends Handler {

        WeakReference<RoomIncomeDetailActivity> activityRef;

        public UIHndler(RoomIncomeDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RoomIncomeDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
