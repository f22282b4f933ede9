/*
 * Shows an order's chat messages as a paged list with pull-to-refresh. The order number comes from
 * the launching intent, and LXUtils.getOrderType turns it into a type that picks the endpoint.
 * getRequest posts the number and the current page through LxRequest, with the UI handler as the
 * callback. Replies come back on that handler, which appends each page to list_data (the array the
 * adapter shows) and moves input_page forward.
 */
package net.dalralor.dianjing.ui.order.order_common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterChatMessage;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于所有订单查看聊天记录
 */
public class ChatRecordActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;

    private AdapterChatMessage adapter;

    /**
     * The adapter is handed this array itself, so the handler changes it in place and then calls
     * notifyDataSetChanged instead of building a new adapter.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * Next page to request, starting at 1. It moves forward only after a non-empty page arrives,
     * so a load-more that returns nothing asks for the same page next time.
     */
    private int input_page = 1;
    private String order_no = "";
    private String order_type = "";
    private Handler handler = new UIHndler(this);

    /**
     * Holds the activity weakly, so a reply still queued after the activity is gone does not keep
     * it in memory; if the reference is cleared, the message is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<ChatRecordActivity> activityRef;

        public UIHndler(ChatRecordActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChatRecordActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_chat_record);
        initView();
        initListView();
    }

    /**
     * Must run before any request, since getRequest reads order_no and order_type. The first fetch
     * is sent here, before initListView, and the reply handler uses the adapter that initListView
     * creates.
     */
    private void initView() {
        setActionBarTitle("聊天记录");

        order_no = getIntent().getStringExtra("order_no");
        order_type = LXUtils.getOrderType(order_no);

        getRequest(true);
    }

    private void initListView() {
        adapter = new AdapterChatMessage(this, list_data);
        listView.setAdapter(adapter);
        // Refresh restarts from page 1 without the loading view; load-more sends the current
        // input_page with the loading view shown.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            input_page = 1;
            getRequest(false);
        });
        refreshLayout.setOnLoadmoreListener(refreshLayout -> getRequest(true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_liaotianjiluye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_liaotianjiluye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so no reply reaches the handler
        // after teardown.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Only the types "normal" and "feature" pick an endpoint; any other type leaves url empty, and
     * the request is still sent.
     */
    public void getRequest(boolean isShowLoadingView) {
        String url = "";
        if ("normal".equals(order_type)) {
            url = WebUrl.ORDER_COMMON_CHAT_V2;
        } else if ("feature".equals(order_type)) {
            url = WebUrl.FEATURE_COMMENT_CHAT;
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("order_no", order_no);
            obj.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, url, obj, handler, 1, isShowLoadingView, "");
    }

    /**
     * Only messages with what 2114 are handled; other codes are ignored.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            // 聊天记录请求结果
            case 2114:
                com.alibaba.fastjson.JSONObject jo = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = jo.getInteger("status");
                if (status == 0) {
                    JSONArray list = jo.getJSONObject("data").getJSONArray("list");
                    // Page 1 replaces the list and later pages append. For example, page 1 with 10
                    // items leaves 10 rows and input_page 2; an empty page 2 then adds nothing and
                    // keeps input_page at 2.
                    if (input_page == 1) {
                        list_data.clear();
                    }
                    if (list.size() != 0) {
                        input_page++;
                    }
                    list_data.addAll(list);
                    ViewUtils.setEmptyView(emptyView, list_data.size());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.toastShort(jo.getString("message"));
                }
                // Both spinners close after a 500 ms delay whether or not the request succeeded,
                // so a failed reply does not leave the list stuck loading.
                refreshLayout.finishLoadmore(500);
                refreshLayout.finishRefresh(500);
                break;
        }
    }
}
