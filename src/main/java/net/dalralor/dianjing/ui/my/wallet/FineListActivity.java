/*
 * Shows the current user's violation records as a paged list with pull-to-refresh and load-more,
 * reusing the finance list layout. onStart, refresh and load-more all call getRequest, which sends
 * only the page number. handler() merges each response into list_data for the adapter. Page views
 * are also reported to Umeng analytics between onResume and onPause.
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
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterFineList;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FineListActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.load_failed)
    ImageView load_failed;


    /**
     * Holds the activity through a weak reference, so messages that arrive after the activity has
     * been collected are dropped.
     */
    private Handler handler = new UIHndler(this);

    private JSONArray list_data = new JSONArray();
    private AdapterFineList adapter;

    /**
     * Shared page counter: onStart and refresh reset it to 1, getRequest sends it, and handler()
     * advances it after a non-empty page.
     */
    private int input_page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_finance);
        LXUtils.setImageLocal(this, R.mipmap.ic_status_empty_record, load_failed);

        initView();
        initListView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloading from page 1 on every start replaces the list with fresh data each time the
        // screen becomes visible again, for example after returning from another screen.
        input_page = 1;
        getRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name given to onPageStart must match the one given to onPageEnd in onPause so
        // that the two calls pair up.
        MobclickAgent.onPageStart("page_chuliweiguiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_chuliweiguiye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending responses so none reach the handler after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        setActionBarTitle("处理违规");
        tv_empty.setText("还没有违规记录哦~");
    }

    private void initListView() {
        adapter = new AdapterFineList(list_data, this);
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
                // Sends the current counter. After page 1 returns 10 rows, for example, the
                // counter is already 2.
                getRequest();
            }
        });
    }

    public void getRequest() {
        JSONObject object = new JSONObject();
        try {
            object.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_PUNISH_FINE_LIST, object, handler, 1, false, "");
    }

    private static class UIHndler extends Handler {
        WeakReference<FineListActivity> activityRef;

        public UIHndler(FineListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FineListActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // request response
            case 2114:
                // Both indicators end on every response, 500 ms later, even when the status is
                // non-zero.
                refreshLayout.finishLoadmore(500);
                refreshLayout.finishRefresh(500);
                com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) msg.obj;

                if (obj.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject jsonData = obj.getJSONObject("data");
                    JSONArray records = JsonUtils.getJsonArray(jsonData, "list");
                    // A page-1 response replaces the list; later pages append to it.
                    if (input_page == 1)
                        list_data.clear();

                    // An empty page leaves the counter as it is, so repeated load-more keeps
                    // asking for the same page.
                    if (records.size() != 0)
                        input_page++;

                    list_data.addAll(records);
                    ViewUtils.setEmptyView(emptyView, list_data.size());
                    adapter.notifyDataSetChanged();
                } else {
                    // On failure the existing rows and counter are kept and the server message is
                    // shown.
                    ToastUtils.toastShort(obj.getString("message"));
                }
                break;
        }
    }
}
