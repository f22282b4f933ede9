/*
 * Shows a paged list of finance records chosen by the "finance_type" intent extra, with
 * pull-to-refresh, load-more and a date-range filter. Each reload path adjusts input_page and
 * calls getRequest, which sends the page and date range to the URL for that type. The reply comes
 * back through the static UIHndler to handler, which replaces or extends list_data and notifies
 * the adapter. The adapter was built over list_data itself, so changing it in place is enough.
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
import net.welvetec.mixin.adapter.AdapterFinanceList;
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

public class FinanceListActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;

    @BindView(R.id.tv_empty)
    TextView tv_empty;

    private AdapterFinanceList adapter;
    /**
     * Shared with the adapter, so it is only changed in place, never reassigned.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * Next page to ask for: reset to 1 for a fresh load, advanced only after a non-empty page.
     */
    private int input_page = 1;
    /**
     * Empty until a range is confirmed, so earlier requests send empty start_at and end_at.
     */
    private String input_start_date="";
    private String input_end_date="";
    private DialogTimePicker pop;

    private String finance_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_finance);
        initView();
        // The first request goes out here, before initListView builds the adapter that handler
        // notifies.
        getRequest();
        initListView();
    }

    private void initView(){
        LXUtils.setImageLocal(weak.get(),R.mipmap.ic_status_empty_record,load_failed);

        try {
            // getStringExtra returns null when the extra is absent; null matches neither type
            // string, so the else titles are used and the same null reaches the adapter.
            finance_type=getIntent().getStringExtra("finance_type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ("balance".equals(finance_type)){
            setActionBarTitle("交易记录");
            tv_empty.setText("还没有交易记录哦~");
        }else{
            setActionBarTitle("收支明细");
            tv_empty.setText("还没有收支明细哦~");

        }

        pop=new DialogTimePicker(weak.get());
        addTextButton("历史", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.show();
            }
        });
        // A confirmed range restarts at page 1, so handler clears the old rows before adding rows
        // for the new dates.
        pop.setmOnConfirmListener(new DialogTimePicker.OnConfirmListener() {
            @Override
            public void onConfirm(String start_date, String end_date) {
                input_start_date=start_date;
                input_end_date=end_date;
                input_page=1;
                getRequest();
                pop.dismiss();
            }
        });
    }

    private void initListView(){
        adapter=new AdapterFinanceList(list_data,weak.get(),finance_type);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1; load more keeps input_page where handler last
                // advanced it.
                input_page=1;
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
        // A null token removes every pending message, so no reply is handled after destruction.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * 网络请求
     */
    public void getRequest() {
        String url = "";
        if ("balance".equals(finance_type)) {
            url= WebUrl.FINANCE_RECORD_BALANCE;
        }else if ("money".equals(finance_type)){
            url= WebUrl.FINANCE_RECORD_MONEY;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("start_at",input_start_date );
            params.put("end_at",input_end_date);
            params.put("page",input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), url, params, handler, 1, true, "");
    }

    /**
     * Example: page 1 returns 10 rows, so the list is cleared, holds 10, and input_page becomes 2.
     * A load more returning 0 rows changes neither, so the next load more asks for page 2 again.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                // Both indicators finish, after 500 ms, on every successful reply, whichever
                // gesture started the load.
                refreshLayout.finishLoadmore(500);
                refreshLayout.finishRefresh(500);
                com.alibaba.fastjson.JSONObject allResponse = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = allResponse.getInteger("status");
                // Status 0 is success; any other status keeps the current rows and only shows the
                // server's message.
                if (status == 0) {
                    JSONArray getData = JsonUtils.getJsonArray(allResponse.getJSONObject("data"), "list");
                    if (input_page == 1) {
                        list_data.clear();
                    }
                    if (getData.size()!=0){
                        input_page++;
                    }
                    list_data.addAll(getData);

                    // The empty view follows the total row count, not the size of this page.
                    ViewUtils.setEmptyView(emptyView,list_data.size());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.toastShort(allResponse.getString("message"));
                }
                break;
        }
    }


    /**
     * Holds the activity weakly, so a queued reply cannot keep a finished activity alive; replies
     * arriving after it is collected are dropped.
     */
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

    /**
     * Created during field initialisation, so the no-argument Handler constructor binds it to the
     * looper of the thread creating the activity.
     */
    private Handler handler = new UIHndler(this);


}
