/*
 * Shows a paged list of reward records for one post, whose id comes from the post_id intent extra.
 * Pull-to-refresh resets page to 1 and load-more keeps the current page. Both call getRequest,
 * which sends post_id and page to the reward list endpoint and names the UIHndler as the target
 * for the reply. Replies come back through handler(message): a status-0 reply clears or extends
 * list_data, moves page forward only when items arrived, and puts the server's total in the title.
 * Tapping a user row opens that account's info page.
 */
package net.dalralor.dianjing.ui.moments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import net.dalralor.dianjing.adapter.AdapterGratuitylist;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.InfoGratuitylist;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MomentsGratuityDetailActivity extends BaseActivity implements AdapterGratuitylist.OnInterfaceListener {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    /**
     * Shared with the adapter, which reads it directly, so every change is followed by
     * notifyDataSetChanged.
     */
    private List<InfoGratuitylist> list_data = new ArrayList<>();
    private AdapterGratuitylist adapter;
    /**
     * Network replies are delivered here; the handler reaches the activity only through a weak
     * reference.
     */
    private Handler handler = new UIHndler(MomentsGratuityDetailActivity.this);

    /**
     * Falls back to 0 when the intent has no post_id extra, and that 0 is still sent in requests.
     */
    private int post_id;
    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh, and is advanced only after a
     * successful reply with a non-empty list.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_gratuity_detail);
        post_id = getIntent().getIntExtra("post_id", 0);
        initView();
        initListView();
    }

    private void initView() {
        // The title starts at a count of 0 and is rewritten with the server total after each
        // successful reply.
        setActionBarTitle("打赏（0）");
        tv_empty.setText("暂无数据~");
    }

    private void initListView() {
        adapter = new AdapterGratuitylist(list_data, this);
        adapter.setInterfaceListener(this);
        listView.setAdapter(adapter);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With page back at 1, the next successful reply clears list_data before adding,
                // so a refresh replaces the list instead of appending to it.
                page = 1;
                getRequest();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // No increment here: the previous non-empty reply already advanced page to the
                // next unread page.
                getRequest();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_dashangliebiaoye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_dashangliebiaoye");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending replies so none reach handler(message) and touch views after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /***
     * 按页获取动态的打赏列表
     */
    public void getRequest() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("post_id", post_id);
            obj.put("page", page);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.MOMENTS_POST_REWARD_LIST, obj, handler, 1, false, "");
    }

    private void handler(Message message) {
        switch (message.what) {
            // Message code 2160 shows the empty view no matter what the list holds, then stops
            // both refresh and load-more animations.
            case 2160:
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case 2114:
                com.alibaba.fastjson.JSONObject jsonObj = (com.alibaba.fastjson.JSONObject) message.obj;
                // Only status 0 is parsed; any other status shows the server's message as a toast
                // and leaves the list unchanged.
                if (jsonObj.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject dataObj = jsonObj.getJSONObject("data");
                    JSONArray jsonArray = JsonUtils.getJsonArray(dataObj, "list");
                    com.alibaba.fastjson.JSONObject pagObj = dataObj.getJSONObject("pagination");
                    // When the pagination object has no total key, the title shows 0.
                    int count = pagObj.containsKey("total") ? pagObj.getInteger("total") : 0;
                    if (page == 1) {
                        list_data.clear();
                    }
                    // Example: a first page with 10 items moves page from 1 to 2. A later
                    // load-more that returns an empty list leaves page at 2, so the next load-more
                    // asks for page 2 again.
                    if (jsonArray.size() != 0) {
                        page += 1;
                    }
                    // The callback appends the parsed items, then updates the empty view from the
                    // new size and redraws the list. It also writes the total into the title, for
                    // example a total of 25 gives "打赏（25）".
                    JsonUtils.get().getGratuitylist(jsonArray, new JsonUtils.Callback() {
                        @Override
                        public void onCallback(Object object) {
                            List<InfoGratuitylist> tempList = (List<InfoGratuitylist>) object;
                            list_data.addAll(tempList);
                            ViewUtils.setEmptyView(emptyView, list_data.size());
                            adapter.notifyDataSetChanged();
                            setActionBarTitle("打赏（" + count + "）");
                        }
                    });
                } else {
                    ToastUtils.toastShort(jsonObj.getString("message"));
                }
                // These run after every reply of this code, whether the status was 0 or not, so
                // the animations never stay stuck.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
        }
    }

    @Override
    public void onUserInfo(InfoGratuitylist info) {
        // Drops taps that come too soon after the previous one, so one rapid double tap cannot
        // open two profile pages.
        if (ClickUtils.isFastClick()) return;
        Intent intent = new Intent(MomentsGratuityDetailActivity.this, InfoActivity.class);
        // The account id is sent as a String by joining it to an empty string.
        intent.putExtra("account_id", "" + info.account_id);
        startActivity(intent);
    }

    /**
     * A static nested class keeps no implicit reference to the activity. Messages that arrive
     * after the activity has been collected are ignored.
     */
    private static class UIHndler extends Handler {
        WeakReference<MomentsGratuityDetailActivity> activityRef;

        public UIHndler(MomentsGratuityDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MomentsGratuityDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
