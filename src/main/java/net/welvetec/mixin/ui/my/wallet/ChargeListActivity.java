/*
 * Shows the user's charge records page by page, optionally limited to a date range picked in
 * DialogTimePicker. getRequest posts the range and the current page. The reply reaches handler,
 * which replaces the list for page 1, appends for later pages, and moves to the next page only
 * when results came back. Pull to refresh and a new date range restart at page 1, while load more
 * asks for the current page; all these paths share input_page, the date fields and list_data.
 */
package net.welvetec.mixin.ui.my.wallet;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterChargeList;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogTimePicker;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeListActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    private AdapterChargeList adapter;
    private DialogTimePicker pop;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same object.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * Next page to request, starting at 1; after each non-empty reply it points one past the page
     * just loaded.
     */
    private int input_page = 1;
    /**
     * Date range sent as start_at and end_at; both stay empty strings until the user confirms a
     * range.
     */
    private String input_start_date = "";
    private String input_end_date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_charge);
        initView();
        getRequest();
        initListView();
    }

    private void initView() {
        setActionBarTitle("充值记录");
        tv_empty.setText("还没有交易记录哦~");
        LXUtils.setImageLocal(this, R.mipmap.ic_status_empty_record, load_failed);
        pop = new DialogTimePicker(this);
        // The calendar button in the action bar opens the date range dialog.
        addImageButton(R.mipmap.ic_calendar_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.show();
            }
        });
        pop.setmOnConfirmListener(new DialogTimePicker.OnConfirmListener() {
            @Override
            public void onConfirm(String start_date, String end_date) {
                // A new range restarts at page 1 so the reply replaces the old results instead of
                // adding to them.
                input_start_date = start_date;
                input_end_date = end_date;
                input_page = 1;
                getRequest();
                pop.dismiss();
            }
        });
    }

    private void initListView() {
        adapter = new AdapterChargeList(list_data, this);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1; load more below keeps input_page, which already
                // points at the next page.
                input_page = 1;
                getRequest();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getRequest();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued replies so none run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public void getRequest() {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("start_at", input_start_date);
            requestJson.put("end_at", input_end_date);
            requestJson.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest finance_wallet_requests = LxRequest.getInstance();
        String finance_wallet_request_url = WebUrl.FINANCE_CHARGE_LIST;
        finance_wallet_requests.request(this, finance_wallet_request_url, requestJson, handler, 1, true, "");
    }


    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                // Stops both the load more and the refresh indicator after 500 ms, whichever one
                // started the request.
                refreshLayout.finishLoadmore(500);
                refreshLayout.finishRefresh(500);
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = jsonObject.getInteger("status");
                if (status == 0) {
                    com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray list = JsonUtils.getJsonArray(data, "list");
                    // Page 1 replaces the list. A non-empty page moves the counter on, and an
                    // empty one leaves it, so the next load more asks for the same page again.
                    // Example: 10 items on page 1 make input_page 2, and 0 items on page 2 keep it
                    // at 2.
                    if (input_page == 1) {
                        list_data.clear();
                    }
                    if (list.size() != 0) {
                        input_page++;
                    }
                    list_data.addAll(list);
                    // Shows or hides the empty view based on the total number of items loaded.
                    ViewUtils.setEmptyView(emptyView, list_data.size());
                    adapter.notifyDataSetChanged();

                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;
        }
    }

    private Handler handler = new UIHndler(this);

    /**
     * Weak reference so pending replies do not keep the activity alive; they are dropped once it
     * is collected.
     */
    private static class UIHndler extends Handler {
        WeakReference<ChargeListActivity> activityRef;

        public UIHndler(ChargeListActivity activity) {
            activityRef = new WeakReference<ChargeListActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChargeListActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
