/*
 * Shows the time-split income rows of one room for one date, both taken from the intent. Each
 * pull-to-refresh calls getRequest, which posts the room id and date. There is no paging, because
 * load-more is switched off. The reply reaches handler(Message) through UIHndler, which rebuilds
 * list_data, updates the adapter and the empty view, and stops the spinners.
 */
package net.welvetec.mixin.ui.chatroom;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterIncomeDetailList;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.InfoIncome;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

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
    /**
     * Backing list shared with the adapter, changed in place before each notifyDataSetChanged.
     */
    private List<InfoIncome> list_data = new ArrayList<>();
    private String input_room_id;
    private String input_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_income_detail);
        input_room_id = LXUtils.getIntentString(getIntent(), "room_id");
        // The date is sent back to the server unchanged. When this screen is opened from
        // RoomIncomeActivity, it is a row's created_at.
        input_date = LXUtils.getIntentString(getIntent(), "date");
        initView();
        initListView();
    }

    private void initView() {
        setActionBarTitle("分时统计");
        tv_empty.setText("暂无收入统计");
    }

    private void initListView() {
        adapter = new AdapterIncomeDetailList(list_data, weak.get());
        listView.setAdapter(adapter);
        refreshLayout.autoRefresh();
        // Only refresh can trigger a request here.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getRequest();
            }
        });
    }

    /**
     * 发起请求
     */
    public void getRequest() {
        JSONObject object = new JSONObject();
        try {
            // No page is sent, so the room and the date alone select the rows.
            object.put("room_id", input_room_id);
            object.put("date", input_date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(),
                WebUrl.CHAT_ROOM_INCOME_DETAIL,
                object,
                handler, 1, false, "");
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
        // Queued replies are dropped so that none reaches the views after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    private Handler handler = new UIHndler(this);

    /**
     * Keeps only a weak reference to the activity, so pending messages don't keep it alive. A
     * message that arrives after the activity is collected is ignored.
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
            if (null != activity) {
                activity.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
                // Status 0 means success. Otherwise the server message is shown and the empty view
                // is made visible, with the old rows left in place.
                if (object.getInteger("status") == 0) {
                    JSONArray data = JsonUtils.getJsonArray(object, "data");
                    // each refresh reloads the whole list
                    list_data.clear();
                    // The callback appends the parsed rows to the just-cleared list, then sets the
                    // empty view from the new size.
                    JsonUtils.get().getRoomIncomeDetailList(data, new JsonUtils.Callback() {
                        @Override
                        public void onCallback(Object obj) {
                            List<InfoIncome> data = (List<InfoIncome>) obj;
                            list_data.addAll(data);
                            ViewUtils.setEmptyView(emptyView, list_data.size());
                            adapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                    emptyView.setVisibility(View.VISIBLE);
                }
                // finishLoadmore is called even though load-more is off. finishRefresh is what
                // stops the pull spinner on this screen.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            // A failed request only stops the spinner, and the earlier rows stay shown.
            case Constants.WHAT_LOAD_FAIL:
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
        }
    }
}
