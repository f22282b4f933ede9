/*
 * Shows the chat history of one order in a ListView, one page at a time, with pull-to-refresh and
 * load-more. The order number comes from the intent, and its derived type picks the endpoint that
 * getRequest queries. Each reply is posted to a Handler that holds the activity weakly, and
 * handler() then merges the page into list_data, which the adapter reads directly. input_page is
 * the next page to ask for: refresh resets it to 1, and it advances only when a reply brings at
 * least one item.
 */
package net.welvetec.mixin.ui.order.order_common;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterChatMessage;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRecordActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;

    /**
     * The adapter shares this same array, so changes made here appear after notifyDataSetChanged
     * without passing a new list.
     */
    private JSONArray list_data = new JSONArray();
    private AdapterChatMessage adapter;
    private String order_no = "";
    private String order_type = "";
    /**
     * Page number sent with the next request, starting at 1.
     */
    private int input_page = 1;

    private Handler handler = new ChatRecordActivity.UIHndler(this);

    /**
     * Holds the activity through a WeakReference, so a reply that arrives after the activity has
     * been collected is dropped instead of keeping it alive.
     */
    private static class UIHndler extends Handler {

        WeakReference<ChatRecordActivity> activityRef;

        public UIHndler(ChatRecordActivity activity) {
            activityRef = new WeakReference<ChatRecordActivity>(activity);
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
        setContentView(R.layout.activity_chat_record);
        initView();
        initListView();
    }

    private void initView() {
        setActionBarTitle("聊天记录");
        order_no = getIntent().getStringExtra("order_no");
        // The type derived from the order number decides which chat endpoint getRequest uses.
        order_type = LXUtils.getOrderType(order_no);

        getRequest(true);
    }

    private void initListView() {
        adapter = new AdapterChatMessage(weak.get(), list_data);
        listView.setAdapter(adapter);

        // Pull-to-refresh restarts at page 1 without a dialog. The page-1 reply then clears the
        // list before adding to it.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            input_page = 1;
            getRequest(false);
        });
        // Load-more sends the current input_page, which already points past the last page that
        // held items.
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
        // Drops pending replies so none is handled after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends {order_no, page} to the endpoint for the order type. The reply is delivered to handler
     * through the weak Handler.
     */
    public void getRequest(boolean showDialog) {
        String url = "";
        if ("normal".equals(order_type)) {
            url = WebUrl.ORDER_COMMON_CHAT_V2;
        } else if ("feature".equals(order_type)) {
            url = WebUrl.FEATURE_COMMENT_CHAT;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", order_no);
            jsonObject.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), url, jsonObject, handler, 1, showDialog, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (json.getInteger("status") == 0) {
                    JSONArray jsonArray = json.getJSONObject("data").getJSONArray("list");

                    // A page-1 reply replaces the list, and later pages are appended.
                    if (input_page == 1) {
                        list_data.clear();
                    }
                    // An empty page does not advance input_page, so the next load-more asks for
                    // the same page. For example, after pages 1 and 2 hold items, input_page is 3,
                    // and an empty page 3 leaves it at 3.
                    if (jsonArray.size() != 0) {
                        input_page++;
                    }
                    list_data.addAll(jsonArray);

                    // Shows or hides the empty view based on the total item count, not on this
                    // page's count.
                    ViewUtils.setEmptyView(emptyView, list_data.size());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.toastShort(json.getString("message"));
                }

                // Both indicators stop after 500 ms whatever the status was, since the request may
                // have come from either gesture.
                refreshLayout.finishLoadmore(500);
                refreshLayout.finishRefresh(500);
        }
    }

}
