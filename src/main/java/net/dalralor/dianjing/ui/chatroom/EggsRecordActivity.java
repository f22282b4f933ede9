/*
 * Shows a paged, pull-to-refresh list of records for the supply_id taken from the intent. Refresh
 * resets the page to 1 and load-more keeps the current page. Both send page and supply_id through
 * LxRequest, and the reply comes back as a Message to the weak-referencing handler. That handler
 * appends the rows to the JSONArray the adapter reads, and onDestroy drops any pending messages.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterEggsRecord;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EggsRecordActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;

    private AdapterEggsRecord adapter;
    /**
     * The adapter reads this array, so it is changed in place and never replaced, and
     * notifyDataSetChanged is enough to redraw.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * Next page to request. Refresh resets it to 1, and handler advances it only when a reply
     * holds items.
     */
    private int page = 1;

    private String supply_id = "";
    private Handler handler = new UIHndler(EggsRecordActivity.this);

    /**
     * Holds the activity weakly so queued replies do not keep a finished activity in memory.
     * Messages arriving after it is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<EggsRecordActivity> activityRef;

        public UIHndler(EggsRecordActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EggsRecordActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eggs_record);
        supply_id = LXUtils.getIntentString(getIntent(), "supply_id");

        initView();
        initListView();
        LXUtils.setImageLocal(this, R.mipmap.ic_status_empty_record,load_failed);
    }

    private void initView() {
        setActionBarTitle("历史记录");
    }

    private void initListView() {
        adapter = new AdapterEggsRecord(list_data, this);
        listView.setAdapter(adapter);

        // No explicit first request is sent here, so the first load relies on the refresh started
        // on this line.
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
                getRequest();
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_kongtoujiluye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_kongtoujiluye");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message for this handler.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * A JSONException from put is only printed, and the request is still sent with whatever fields
     * were set.
     */
    public void getRequest() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("page", page);
            jsonObject.put("supply_id", supply_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(this, WebUrl.CHAT_GOLDEN_EGG_SELF_RECORD, jsonObject, handler, 1, false, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // Finishes both indicators and shows the empty view, leaving the list as it was.
            case 2160:
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case 2114:
                com.alibaba.fastjson.JSONObject result = (com.alibaba.fastjson.JSONObject) msg.obj;

                if (result.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = result.getJSONObject("data");
                    JSONArray list_temp = JsonUtils.getJsonArray(data, "list");

                    // Example: page 1 returns 10 items, so the list is cleared and refilled with
                    // 10 and page becomes 2. A later load-more that returns an empty list adds
                    // nothing and leaves page at 2, so the next load-more asks for page 2 again.
                    if (page == 1) list_data.clear();
                    if (list_temp.size() != 0) page++;
                    list_data.addAll(list_temp);

                    adapter.notifyDataSetChanged();
                    // The empty view depends on the total list size, not on the size of this
                    // batch.
                    ViewUtils.setEmptyView(emptyView, list_data.size());
                } else {
                    // On a non-zero status the list stays unchanged and only the server message is
                    // shown.
                    ToastUtils.toastShort(result.getString("message"));
                }

                // Both indicators are finished on every reply, whichever gesture started it.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
        }
    }


}
