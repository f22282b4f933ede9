/*
 * Shows a paged list of air-drop records for one supply id, which comes in the launching intent,
 * on a blue-themed screen. Pull-to-refresh and load-more both call getRequest. getRequest sends
 * the current page and supply_id through LxRequest, with handler as the reply target. Replies come
 * back as Messages to handler(Message), which merges rows into list_data, redraws the adapter,
 * toggles the empty view and ends both refresh indicators. The page counter is shared state: a
 * refresh resets it to 1 and each non-empty reply advances it. Tapping a user in a row opens that
 * user's InfoActivity.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterAirRecord;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.InfoLuckRanking;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：空投记录
 */
public class AirDropRecordActivity extends BaseActivity implements AdapterAirRecord.OnInterfaceListener {

    @BindView(R.id.action_bar)
    RelativeLayout action_bar;

    @BindView(R.id.btn_left)
    ImageButton btn_left;

    @BindView(R.id.rl_content)
    RelativeLayout rl_content;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.emptyView)
    View emptyView;

    @BindView(R.id.tv_empty)
    TextView tv_empty;

    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * This is the single list shared with the adapter. handler(Message) clears and appends to it
     * in place and never replaces it, so the adapter always reads the same object.
     */
    private JSONArray list_data = new JSONArray();//列表数据
    private AdapterAirRecord adapter;

    /**
     * Next page to request, starting at 1. It only moves forward after a reply that holds at least
     * one row.
     */
    private int page = 1;
    /**
     * Read from the "supply_id" intent extra in initView and sent with every request.
     */
    private String supply_id = "";
    /**
     * Created while the activity is constructed on the main thread, so request replies are handled
     * on that thread.
     */
    private Handler handler=new UIHndler(this);
    /**
     * Holds the activity only through a WeakReference, so a reply still queued after the activity
     * is gone does not keep it alive. Such a message is dropped once the reference has been
     * cleared.
     */
    private static class UIHndler extends Handler
    {
        WeakReference<AirDropRecordActivity> activityRef;
        public UIHndler(AirDropRecordActivity activity)
        {
            activityRef= new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AirDropRecordActivity activity = activityRef.get();
            if (activity != null)
                activity.handler(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_record);
        initView();
        initListView();
    }

    /**
     * Reads supply_id before any request can be sent. It then recolours the status bar, action
     * bar, background, title and empty-state views to the blue air-drop theme.
     */
    private void initView() {
        supply_id = LXUtils.getIntentString(getIntent(), "supply_id");

        StatusBarUtil.setStatusBarColor(this, R.color.color_blue_air_title);
        StatusBarUtil.StatusBarDarkMode(this);
        rl_content.setBackgroundResource(R.color.color_blue_air_bg);
        action_bar.setBackgroundResource(R.color.color_blue_air_title);
        btn_left.setImageResource(R.mipmap.ic_action_left_white);
        toolbar_title.setTextColor(getResources().getColor(R.color.white));
        setActionBarTitle("空投记录");
        emptyView.setBackgroundColor(getResources().getColor(R.color.color_blue_air_bg));
        tv_empty.setTextColor(getResources().getColor(R.color.color_blue_ari_drop));
    }

    /**
     * Connects the adapter to list_data, registers this activity as the adapter's row listener,
     * and starts a refresh.
     */
    private void initListView() {
        adapter = new AdapterAirRecord(list_data, this);
        adapter.setInterfaceListener(this);
        listView.setAdapter(adapter);

        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts paging, so handler(Message) clears list_data when the reply
                // for page 1 arrives.
                page = 1;
                getRequest();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                // Load-more sends the current page unchanged, because the last non-empty reply has
                // already advanced it.
                getRequest();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name opened here is closed under the same name in onPause, so the two must stay
        // in step.
        MobclickAgent.onPageStart("page_kongtoujiluye");
        MobclickAgent.onResume(AirDropRecordActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_kongtoujiluye");
        MobclickAgent.onPause(AirDropRecordActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any replies still queued on handler, so handler(Message) does not run against a
        // destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds the body {page, supply_id} and sends it to the self-record endpoint. The reply
     * arrives later as a Message on handler, so this method returns before list_data changes.
     * Example: after a first page with rows has arrived, page is 2 and a load-more sends page=2.
     */
    public void getRequest() {
        JSONObject map = new JSONObject();
        try {
            map.put("page", page);
            map.put("supply_id", supply_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(this, WebUrl.CHAT_ROOM_SUPPLY_SELF_RECORD, map, handler, 1, false, "");
    }

    /**
     * Only codes 2114 and 2160 are handled, and any other code is ignored. For 2114, msg.obj is a
     * fastjson object. When its status is 0, rows are read from data.list; otherwise its message
     * is shown as a toast. Trace: a page=1 reply with 10 rows clears list_data, appends 10 rows
     * and sets page to 2. A later load-more reply with 0 rows appends nothing and leaves page at
     * 2, so the next load-more asks for page 2 again.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case 2114:
                com.alibaba.fastjson.JSONObject result = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (result.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = result.getJSONObject("data");
                    JSONArray list = JsonUtils.getJsonArray(data, "list");

                    if (page == 1)
                        list_data.clear();

                    // Advancing only on a non-empty page keeps a load-more past the last page from
                    // skipping a page number.
                    if (list.size() != 0)
                        page++;

                    list_data.addAll(list);
                    adapter.notifyDataSetChanged();
                    // Passes the total row count across all loaded pages, not the size of this
                    // reply, so the empty view only appears when nothing at all is listed.
                    ViewUtils.setEmptyView(emptyView, list_data.size());
                } else {
                    ToastUtils.toastShort(result.getString("message"));
                }
                // Both indicators are ended whichever gesture started the request, and also after
                // a non-zero status.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case 2160:
                // Shows the empty view only when list_data holds no rows; earlier rows remain in
                // the adapter.
                ViewUtils.setEmptyView(emptyView, list_data.size());
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
        }
    }

    @Override
    public void onUserInfo(InfoLuckRanking infoLuckRanking) {

        // When ClickUtils.isFastClick() returns true, the tap is ignored and no profile screen
        // opens.
        if (ClickUtils.isFastClick()) {
            return;
        }
        //点击头像、姓名
        Intent intent = new Intent(this, InfoActivity.class);
        // account_id is joined with an empty string so the extra is always stored as a String,
        // whatever the field's type.
        intent.putExtra("account_id", infoLuckRanking.account_id + "");
        startActivity(intent);
    }

}
