/*
 * Shows a paged list of finance records for one record type taken from the launching intent, with
 * pull-to-refresh, load-more and a date-range filter. initView reads the type and wires the date
 * picker. getRequest builds the query from the shared page and date fields and sends it with the
 * UI handler. handler() merges each response into list_data, which the adapter displays. The page
 * counter ties these together: refresh and a new date range reset it to 1, and a non-empty
 * response advances it.
 */
package net.dalralor.dianjing.ui.my.wallet;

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

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterFinanceList;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogTimePicker;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceListActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    /**
     * Created at construction, before onCreate runs; it holds the activity only weakly, so a
     * response that arrives after the activity has been collected is dropped.
     */
    private Handler handler = new UIHndler(this);

    /**
     * The single backing list shared with the adapter; handler() changes it in place and then
     * notifies the adapter instead of replacing it.
     */
    private JSONArray list_data = new JSONArray();
    private AdapterFinanceList adapter;
    private DialogTimePicker pop;

    /**
     * Next page to request, starting at 1. Example: a first load returning 20 rows leaves it at 2,
     * so load-more asks for page 2.
     */
    private int input_page = 1;
    private String input_start_date = "";
    private String input_end_date = "";
    private String finance_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_finance);

        // initView must run before getRequest, because the request URL is chosen from
        // finance_type, which initView reads.
        initView();
        getRequest();
        initListView();
    }

    private void initView() {
        LXUtils.setImageLocal(this, R.mipmap.ic_status_empty_record, load_failed);
        try{
            // Null when the extra is absent; every comparison below calls equals on the literal,
            // so a null type does not throw and takes the else branch.
            finance_type = getIntent().getStringExtra("finance_type");
        }catch (Exception e){e.printStackTrace();}

        // Balance and diamond share the transaction-record wording; every other type, money and
        // charm included, uses the income-and-expense wording.
        if ("balance".equals(finance_type) || "diamond".equals(finance_type)) {
            setActionBarTitle("交易记录");
            tv_empty.setText("还没有交易记录哦~");
        } else {
            setActionBarTitle("收支明细");
            tv_empty.setText("还没有收支明细哦~");
        }

        pop = new DialogTimePicker(this);
        addActionTextButton("历史", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.show();
            }
        });
        // A new date range restarts at page 1, so the next response clears the old rows instead of
        // appending to them.
        pop.setmOnConfirmListener(new DialogTimePicker.OnConfirmListener() {
            @Override
            public void onConfirm(String start_date, String end_date) {
                input_start_date = start_date;
                input_end_date = end_date;
                input_page = 1;
                getRequest();
                pop.dismiss();
            }
        });

    }

    private void initListView() {
        adapter = new AdapterFinanceList(list_data, this);
        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                input_page = 1;
                getRequest();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more sends the current page, which handler() advanced after the last
                // non-empty response.
                getRequest();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    public void getRequest() {
        String url = "";
        if ("balance".equals(finance_type)) {
            url = WebUrl.FINANCE_RECORD_BALANCE;
        } else if ("diamond".equals(finance_type)) {
            url = WebUrl.FINANCE_RECORD_DIAMOND;
        } else if ("money".equals(finance_type)) {
            url = WebUrl.FINANCE_RECORD_MONEY;
        } else if ("charm".equals(finance_type)) {
            url = WebUrl.FINANCE_RECORD_CHARM;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("start_at", input_start_date);
            object.put("end_at", input_end_date);
            object.put("page", input_page);
        } catch (JSONException e) {e.printStackTrace();}

        LxRequest.getInstance().request(this, url, object, handler, 1, true, "");
    }

    private static class UIHndler extends Handler {
        WeakReference<FinanceListActivity> activityRef;

        public UIHndler(FinanceListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FinanceListActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // request response
            case 2114:
                // Both indicators are finished on every response, success or not, each after a 500
                // ms delay.
                refreshLayout.finishLoadmore(500);
                refreshLayout.finishRefresh(500);
                com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) msg.obj;

                if (obj.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject jsonData = obj.getJSONObject("data");
                    JSONArray records = JsonUtils.getJsonArray(jsonData, "list");
                    // Page 1 means a refresh or a new filter, so earlier rows are discarded before
                    // the new ones are added.
                    if (input_page == 1)
                        list_data.clear();

                    // An empty page leaves the counter unchanged, so a later load-more asks for
                    // the same page again. Example: page 3 returns nothing and the counter stays
                    // 3.
                    if (records.size() != 0)
                        input_page++;

                    list_data.addAll(records);
                    // Passes the accumulated row count rather than the size of this page.
                    ViewUtils.setEmptyView(emptyView, list_data.size());
                    adapter.notifyDataSetChanged();
                } else {
                    // On a non-zero status the list and page counter stay as they were and the
                    // server message is shown.
                    ToastUtils.toastShort(obj.getString("message"));
                }
                break;
        }
    }
}
