/*
 * Withdrawal record list: pages of records come from an endpoint chosen by the "type" extra,
 * optionally limited to a date range from DialogTimePicker, and are merged into list_data for
 * AdapterWithdrawList. input_page is shared by the refresh, load-more and date-filter paths:
 * refresh and a new range reset it to 1, and each non-empty page advances it. Responses reach
 * handler(Message) through a weakly held Handler. It clears the list on page 1, appends otherwise
 * and ends both refresh indicators.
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
import net.welvetec.mixin.adapter.AdapterWithdrawList;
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

/**
 * Description ：提现记录
 */

public class WithdrawListActivity extends BaseActivity {
    /**
     * Response routing through a static Handler with a weak reference, cleared in onDestroy.
     */
    private Handler handler = new UIHndler(this);

    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    private AdapterWithdrawList adapter;
    /**
     * Passed to the adapter and changed in place by handler(Message), followed by
     * notifyDataSetChanged.
     */
    private JSONArray list_data = new JSONArray();
    private int input_page = 1;
    /**
     * Empty strings until a range is confirmed in the picker; they are sent as start_at and end_at
     * on every request.
     */
    private String input_start_date = "";
    private String input_end_date = "";
    private DialogTimePicker pop;
    private String earn_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_withdraw);
        // initView must run before getRequest because it reads earn_type, which picks the
        // endpoint.
        initView();
        getRequest();
        initListView();
    }

    private void initView() {
        setActionBarTitle("提现记录");
        tv_empty.setText("还没有提现记录哦~");
        LXUtils.setImageLocal(this, R.mipmap.ic_status_empty_record, load_failed);

        earn_type = getIntent().getStringExtra("type");
        pop = new DialogTimePicker(this);
        addImageButton(R.mipmap.ic_calendar_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.show();
            }
        });

        // A confirmed range restarts from page 1, so the reply replaces the list instead of
        // appending to it.
        pop.setmOnConfirmListener(new DialogTimePicker.OnConfirmListener() {
            @Override
            public void onConfirm(String startTime, String endTime) {
                input_start_date = startTime;
                input_end_date = endTime;
                input_page = 1;
                getRequest();
                pop.dismiss();
            }
        });


    }

    private void initListView() {
        adapter = new AdapterWithdrawList(list_data, this);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1. Load more reuses input_page, which already points
                // past the last non-empty page received.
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
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 网络请求 提现记录
     */
    public void getRequest() {
        String interface_name;
        // "coin" lists coin withdrawals. Any other value, including a missing extra, lists the
        // charm ones, matching the choice WithdrawActivity made.
        if ("coin".equals(earn_type)) {
            interface_name = WebUrl.FINANCE_CASH_LIST;
        } else {
            interface_name = WebUrl.FINANCE_CASH_CHARM_LIST;
        }
        JSONObject params = new JSONObject();

        try {
            params.put("start_at", input_start_date);
            params.put("end_at", input_end_date);
            params.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, interface_name, params, handler, 1, true, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            //提现记录
            case Constants.WHAT_LOAD_SUCCESS:
                {
                    // Both indicators are finished after 500 ms, whichever one started the request
                    // and whatever the status, so neither keeps spinning after an error reply.
                    refreshLayout.finishLoadmore(500);
                    refreshLayout.finishRefresh(500);
                    com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
                    if (object.getInteger("status") == 0) {
                        com.alibaba.fastjson.JSONObject data = object.getJSONObject("data");
                        JSONArray array = JsonUtils.getJsonArray(data, "list");
                        // For example, page 1 returns 10 rows: the list is cleared, filled, and
                        // input_page becomes 2. Load more then asks for page 2, which returns 0
                        // rows. Nothing is added and input_page stays 2, so the next load more
                        // asks for page 2 again.
                        if (input_page == 1) {
                            list_data.clear();
                        }
                        if (array.size() != 0) {
                            input_page = input_page + 1;
                        }
                        list_data.addAll(array);
                        // The empty view is given the merged total, not this page's size.
                        ViewUtils.setEmptyView(emptyView, list_data.size());
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.toastShort(object.getString("message"));
                    }
                }
                break;
        }
    }


    /**
     * Static, so it holds no implicit reference to the screen. Messages that arrive after the
     * screen has been collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<WithdrawListActivity> activityRef;

        public UIHndler(WithdrawListActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final WithdrawListActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
