/*
 * Shows one room's income list, fetched page by page for the room id passed in the intent,
 * together with a total amount and unit. Pull-to-refresh resets the page to 1 and load-more keeps
 * the current page, and both call getRequest, which posts the room id and page with handler as the
 * reply target. Replies pass through UIHndler into handler(Message), which replaces or extends
 * list_data, updates the adapter, the totals and the empty view, and then stops the spinners.
 * Tapping a row opens RoomIncomeDetailActivity for that row's date.
 */
package net.welvetec.mixin.ui.chatroom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterIncomeList;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.InfoIncome;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomIncomeActivity extends BaseActivity implements AdapterIncomeList.OnInterfaceListener {

    @BindView(R.id.tv_income)
    TextView tv_income;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    private AdapterIncomeList adapter;
    /**
     * Backing list shared with the adapter. It is changed in place and then followed by
     * notifyDataSetChanged, so the adapter keeps the same list object.
     */
    private List<InfoIncome> list_data = new ArrayList<>();
    private String input_room_id;
    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh, and advances only after a
     * successful reply whose list is not empty.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_income);
        input_room_id = LXUtils.getIntentString(getIntent(), "room_id");
        initView();
        initListView();
    }

    private void initView() {
        setActionBarTitle("收入统计");
        tv_empty.setText("今日暂无收入统计");
        LXUtils.setImageLocal(weak.get(), R.mipmap.ic_status_empty_normal, load_failed);
    }

    private void initListView() {
        adapter = new AdapterIncomeList(list_data, weak.get());
        adapter.setInterfaceListener(this);
        listView.setAdapter(adapter);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getRequest();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more leaves page as it is, because the page was already moved past the last
                // page that returned rows.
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
            object.put("room_id", input_room_id);
            object.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply comes back as a message to handler, not as a return value.
        LxRequest.getInstance().request(weak.get(),
                WebUrl.CHAT_ROOM_INCOME_LIST,
                object,
                handler, 1, false, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_shourutongjiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_shourutongjiye");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued messages stops a reply that lands after destroy from touching released
        // views.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetail(InfoIncome item) {
        // Rapid repeat taps are ignored so the detail screen is not opened twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The row's created_at is passed as the date that the detail screen sends to the server.
        openActivityWithTwoExtras(RoomIncomeDetailActivity.class, "room_id", input_room_id, "date", item.created_at);
    }

    private Handler handler = new UIHndler(this);

    /**
     * Holds the activity only weakly, so a queued message does not keep a finished activity alive.
     * A message that arrives after the activity is collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<RoomIncomeActivity> activityRef;

        public UIHndler(RoomIncomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RoomIncomeActivity activity = activityRef.get();
            if (null != activity) {
                activity.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
                // Status 0 is the success branch. Any other status shows the server message
                // instead of touching the list.
                if (object.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = object.getJSONObject("data");
                    JSONArray list = JsonUtils.getJsonArray(data, "list");
                    final String totalAmount = data.getString("total_amount");
                    final String unit = data.getString("unit");
                    // On a refresh the old rows are cleared before new ones are added, so a reload
                    // does not duplicate them.
                    if (page == 1) {
                        list_data.clear();
                    }
                    // Example: page 1 returns 10 rows, so page becomes 2. If load-more on page 2
                    // then returns none, page stays 2 and the next load-more asks for page 2
                    // again.
                    if (list.size() != 0) {
                        page++;
                    }
                    // Rows are parsed and appended in the callback. The totals were copied to
                    // final locals so the callback can set them.
                    JsonUtils.get().getRoomIncomeList(list, new JsonUtils.Callback() {
                        @Override
                        public void onCallback(Object obj) {
                            List<InfoIncome> data = (List<InfoIncome>) obj;
                            list_data.addAll(data);
                            ViewUtils.setEmptyView(emptyView, list_data.size());
                            adapter.notifyDataSetChanged();
                            tv_income.setText(totalAmount);
                            tv_unit.setText(unit);
                        }
                    });
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Both finish calls run whichever gesture started the request, so the active
                // spinner stops.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            // On failure only the spinners stop. The list, page and totals stay as they were.
            case Constants.WHAT_LOAD_FAIL:
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
        }
    }
}
