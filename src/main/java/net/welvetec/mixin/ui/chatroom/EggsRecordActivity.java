/*
 * Shows a paged list of records for the supply id passed in the launch intent. Pull-to-refresh
 * sets the page back to one and load-more reuses the current page counter; both send the same
 * request, and its reply comes back as a Message on the handler. The handler then replaces or
 * extends the shared list_data that the adapter shows. Page counter, list and adapter are only
 * touched from callbacks and the handler, and page view start and end are reported to analytics in
 * onResume and onPause.
 */
package net.welvetec.mixin.ui.chatroom;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterEggsRecord;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EggsRecordActivity extends BaseActivity{

    private AdapterEggsRecord adapter;
    private JSONArray list_data = new JSONArray();
    private int page = 1;
    private String supply_id = "";
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    /**
     * Holds the activity only weakly, so a reply still queued does not keep a finished activity
     * alive; messages that arrive after it has been collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<EggsRecordActivity> activityRef;
        public UIHndler( EggsRecordActivity mActivity) {
            activityRef = new WeakReference<EggsRecordActivity>(mActivity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EggsRecordActivity activity = activityRef.get();
            if(activity != null) {
                activity.handler(msg);
            }
        }
    }
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eggs_record);
        supply_id = LXUtils.getIntentString(getIntent(),"supply_id");
        initView();
        initListView();
        LXUtils.setImageLocal(weak.get(),R.mipmap.ic_status_empty_record,load_failed);
    }

    private void initView() {
        setActionBarTitle("历史记录");
    }

    private void initListView() {
        // list_data is only ever cleared and appended, never reassigned, so the handler notifies
        // this adapter instead of building a new one.
        adapter  = new AdapterEggsRecord(list_data,weak.get());
        listView.setAdapter(adapter);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener(){
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Setting the page back to one makes the success branch clear the old rows before
                // adding the new ones.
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
        // Removes every queued message for this handler so no late reply is processed after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }
    public void getRequest() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("page",page);
            obj.put("supply_id",supply_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is delivered to handler, whose msg.what selects the success or failure branch.
        LxRequest.getInstance().request(weak.get(),WebUrl.CHAT_GOLDEN_EGG_SELF_RECORD,obj,handler,1,false,"");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS: {
                com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) msg.obj;
                // A status of 0 means the rows are usable; any other status only shows the
                // server's message and keeps the current rows.
                if (obj.getInteger("status")==0) {
                    JSONArray list = JsonUtils.getJsonArray(obj.getJSONObject("data"),"list");
                    if(page==1) list_data.clear();
                    // Example: a first page of 10 rows clears the list, adds 10 and moves page to
                    // 2; if the next load-more gets 0 rows, page stays at 2 and the same page is
                    // asked for again.
                    if(list.size()!=0)  page++;
                    list_data.addAll(list);
                    adapter.notifyDataSetChanged();
                    // Empty-view visibility follows the total row count, not the count of this
                    // page.
                    ViewUtils.setEmptyView(emptyView,list_data.size());
                }else {
                    ToastUtils.toastShort(obj.getString("message"));
                }
                // Both indicators are finished whichever gesture started the load, so the active
                // one always stops.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
            }break;
            case Constants.WHAT_LOAD_FAIL:{
                // On a failed load the empty view is shown while the rows already loaded stay in
                // the list.
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
            }break;
        }
    }
}
