/*
 * Shows a paged list of violation records with pull-to-refresh and load-more, reusing the finance
 * list layout. Each return to the foreground restarts at page 1 through onStart. The refresh and
 * load-more listeners call the same getRequest. Replies pass through the weakly held UIHndler to
 * handler, which fills list_data for the adapter. onResume and onPause report the page start and
 * end to Umeng analytics in matched pairs.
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
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterFineList;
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

public class FineListActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;

    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.load_failed)
    ImageView load_failed;

    private AdapterFineList adapter;
    private JSONArray list_data = new JSONArray();
    private int input_page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_finance);
        // Needs load_failed already bound, so it comes after setContentView.
        LXUtils.setImageLocal(weak.get(),R.mipmap.ic_status_empty_record,load_failed);
        initView();
        initListView();
    }

    @Override
    protected void onStart() {
        // Loading in onStart instead of onCreate reloads the list each time the activity becomes
        // visible again. Resetting input_page makes handler replace the rows instead of appending.
        super.onStart();
        input_page=1;
        getRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one given to onPageEnd in onPause so the two calls pair up.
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
        // A null token drops every pending message, so no reply reaches a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView(){
        setActionBarTitle("处理违规");
        // Gives the shared layout's empty view this screen's background colour.
        emptyView.setBackgroundResource(R.color.color_bg);
        tv_empty.setText("还没有违规记录哦~");

    }

    private void initListView(){
        adapter=new AdapterFineList(list_data,weak.get());
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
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


    /**
     * 网络请求
     */
    public void getRequest() {
        JSONObject params = new JSONObject();
        try {
            // Only the page number is sent; this screen has no date filter.
            params.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PUNISH_FINE_LIST, params, handler, 1, false, "");
    }

    /**
     * Page 1 clears list_data, and only a non-empty page advances input_page. Example: replies of
     * 20, 20, then 0 rows come from requests for pages 1, 2, 3, and the next load more asks for
     * page 3 again.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                refreshLayout.finishLoadmore(500);
                refreshLayout.finishRefresh(500);
                com.alibaba.fastjson.JSONObject allResponse = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = allResponse.getInteger("status");
                // On a nonzero status the rows stay as they are and the server's message is shown.
                if (status == 0) {
                    JSONArray getData = JsonUtils.getJsonArray(allResponse.getJSONObject("data"), "list");
                    if (input_page == 1) {
                        list_data.clear();
                    }
                    if (getData.size()!=0){
                        input_page++;
                    }
                    list_data.addAll(getData);

                    ViewUtils.setEmptyView(emptyView,list_data.size());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.toastShort(allResponse.getString("message"));
                }
                break;
        }
    }


    /**
     * The weak reference lets a finished activity be collected even while replies are queued; such
     * replies are then ignored.
     */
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

    /**
     * Field initialisation binds this Handler to the looper of the thread constructing the
     * activity.
     */
    private Handler handler = new FineListActivity.UIHndler(this);


}
