/*
 * Shows a room's income list with a total and a unit, fetched page by page from the server for the
 * room id passed in the intent. Pull-to-refresh resets paging to the first page and load-more asks
 * for the current page; both send the same request, whose reply comes back as a Message through
 * the weakly held UIHndler into handler(Message). That method replaces or extends list_data,
 * advances page only when a non-empty page came back, updates the header labels and stops the
 * indicators. Tapping a row opens RoomIncomeDetailActivity for that row's date.
 */
package net.dalralor.dianjing.ui.chatroom;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterIncomeList;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.InfoIncome;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间收入统计
 */
public class RoomIncomeActivity extends BaseActivity implements AdapterIncomeList.OnInterfaceListener {

    @BindView(R.id.tv_income)
    TextView tv_income;
    @BindView(R.id.tv_unit)
    TextView tv_unit;

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.load_failed)
    ImageView load_failed;

    private AdapterIncomeList adapter;
    private List<InfoIncome> list_data = new ArrayList<>();
    /**
     * Next page to request, starting at 1; handler(Message) increments it after each non-empty
     * reply and only the refresh listener resets it. For example, a refresh asks for page 1, a
     * reply with rows moves page to 2, and a later load-more that returns nothing leaves it at 2,
     * so the next load-more asks for page 2 again.
     */
    private int page = 1;

    private String input_room_id;

    /**
     * Created during construction on the main thread, so its messages are handled there, where the
     * views may be touched.
     */
    private Handler handler = new UIHndler(this);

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

        LXUtils.setImageLocal(this, R.mipmap.ic_status_empty_normal, load_failed);
    }

    private void initListView() {
        adapter = new AdapterIncomeList(list_data, this);
        adapter.setInterfaceListener(this);
        listView.setAdapter(adapter);

        // The first load happens through the refresh listener set just below, which also resets
        // page to 1.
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
                // No reset here: the value left by the last non-empty reply is the page requested.
                getRequest();
            }
        });
    }

    /**
     * 获取收益
     */
    public void getRequest() {
        // put only fails on a null key or a non-finite number, neither possible here, so the catch
        // is not expected to run.
        JSONObject payInfo = new JSONObject();
        try {
            payInfo.put("room_id", input_room_id);
            payInfo.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(this, WebUrl.CHAT_ROOM_INCOME_LIST, payInfo, handler, 1, false, "");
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
        // Drops queued replies so none reaches handler(Message) after the views are gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetail(InfoIncome infoIncome) {
        // A tap is ignored when ClickUtils.isFastClick() returns true.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // The row's created_at is passed as the "date" extra, which RoomIncomeDetailActivity reads
        // and sends with its own request.
        openActivity(RoomIncomeDetailActivity.class, "room_id", input_room_id, "date", infoIncome.created_at);
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // A message with what 2114 carries the parsed fastjson response object in obj, and a
            // status of 0 marks success.
            case 2114:
                com.alibaba.fastjson.JSONObject json_response3 = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (json_response3.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject jsonObject = json_response3.getJSONObject("data");
                    JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "list");
                    // Read here and kept final so the anonymous callback below can set the header
                    // labels from this reply.
                    final String totalAmount = jsonObject.getString("total_amount");
                    final String unit = jsonObject.getString("unit");

                    // Only a reply to a page-1 request replaces the list; later pages are appended
                    // by the callback.
                    if (page == 1) {
                        list_data.clear();
                    }

                    // An empty page leaves page unchanged, so load-more keeps asking for the same
                    // page rather than moving past the end.
                    if (jsonArray.size() != 0) {
                        page++;
                    }

                    // The callback receives the JSON rows converted to InfoIncome objects; the
                    // list, empty view, adapter and header labels are all updated inside it, after
                    // the clear above.
                    JsonUtils.get().getRoomIncomeList(jsonArray, new JsonUtils.Callback() {
                        @Override
                        public void onCallback(Object obj) {
                            List<InfoIncome> list = (List<InfoIncome>) obj;
                            list_data.addAll(list);
                            ViewUtils.setEmptyView(emptyView, list_data.size());
                            adapter.notifyDataSetChanged();

                            tv_income.setText(totalAmount);
                            tv_unit.setText(unit);
                        }
                    });
                } else {
                    // On a non-zero status the server's message is shown and the empty view made
                    // visible, while list_data and page stay as they were.
                    ToastUtils.toastShort(json_response3.getString("message"));
                    emptyView.setVisibility(View.VISIBLE);
                }

                // Both indicators are finished whatever the status, so whichever gesture started
                // the request stops.
                refreshLayout.finishLoadmore(true);
                refreshLayout.finishRefresh(true);
                break;
            // 2160 only stops the indicators; list and page are untouched.
            case 2160:
                refreshLayout.finishLoadmore(true);
                refreshLayout.finishRefresh(true);
                break;
            default:
                break;
        }
    }

    /**
     * Static and holding the activity only weakly, so queued messages do not keep a finished
     * activity in memory; once the activity is collected, messages are dropped.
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
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
