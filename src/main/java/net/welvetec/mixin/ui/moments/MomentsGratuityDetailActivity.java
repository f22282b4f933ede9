/*
 * Screen for one post that shows a paged list of reward entries, loaded from the server through
 * pull-to-refresh and load-more. Both gestures call `getRequest`, which sends `post_id` and the
 * current `page`. The reply comes back as a `Message` through a weakly referencing `Handler` into
 * `handler(msg)`. That method parses the list, appends it to `list_data` and updates the adapter,
 * the empty view and the refresh indicators. Tapping a user row in the adapter calls back into
 * `onUserInfo`, which opens that user's info screen.
 */
package net.welvetec.mixin.ui.moments;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterGratuitylist;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.InfoGratuitylist;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 瞬间打赏详情
 */
public class MomentsGratuityDetailActivity extends BaseActivity implements AdapterGratuitylist.OnInterfaceListener{

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    /**
     * Holds the activity only weakly, so queued network replies do not keep a finished activity in
     * memory. Messages that arrive after it has been collected are dropped.
     */
    private static
    class UIHndler extends Handler {
        WeakReference<MomentsGratuityDetailActivity> activityRef;
        public UIHndler(MomentsGratuityDetailActivity activity) {
            this.activityRef = new WeakReference<MomentsGratuityDetailActivity>(activity);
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
    /**
     * Taken from the launching intent; it is 0 when the extra is absent.
     */
    private int post_id;                                       //用户post_id
    private List<InfoGratuitylist> list_data = new ArrayList<>();//数据集合
    private AdapterGratuitylist adapter;
    /**
     * The next page to request. It is reset to 1 on refresh and advanced only when a reply carries
     * a non-empty list.
     */
    private int page = 1;
    /**
     * Passed to `LxRequest` as the reply target; its messages carry `WHAT_LOAD_SUCCESS` or
     * `WHAT_LOAD_FAIL` in `what`.
     */
    private Handler handler = new UIHndler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_gratuity_detail);
        post_id = getIntent().getIntExtra("post_id",0);
        initView();
        initListView();
    }

    /**
     * 初始化
     */

    private void initView() {
        setActionBarTitle("打赏详情");
        tv_empty.setText("暂无数据~");
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        // `list_data` is shared with the adapter, so the list is changed in place and then
        // `notifyDataSetChanged` is called instead of creating a new adapter.
        adapter = new AdapterGratuitylist(list_data,weak.get());
        adapter.setInterfaceListener(this);
        listView.setAdapter(adapter);
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 is what makes the success branch clear `list_data`, so a
                // refresh replaces rows instead of appending.
                page = 1;
                getRequest();

            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Uses `page` as already advanced by the previous non-empty reply, so no increment
                // is needed here.
                getRequest();

            }
        });

    }



    /**
     * 友盟统计埋点
     */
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
        // Drops any pending reply messages so none is handled after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    //网络请求
    public void getRequest() {
        JSONObject object = new JSONObject();
        // If building the body fails, the stack trace is printed and the request is still sent
        // with whatever fields were set.
        try {
            object.put("post_id",post_id);
            object.put("page",page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Asynchronous: the result is handled later in `handler(msg)`, not returned here.
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_POST_REWARD_LIST,object,handler,1,false, "");
    }
    private void handler(Message msg) {
        switch (msg.what){
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) msg.obj;
                // A status of 0 means success; any other status shows the server's `message` text
                // as a toast and leaves the list untouched.
                if (obj.getInteger("status")==0){
                    com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.getJsonObject(obj,"data");
                    JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject,"list");
                    // The old rows are cleared only when the first page's reply arrives, so they
                    // stay visible while a refresh is loading.
                    if (page==1){
                        list_data.clear();
                    }
                    // Example: page 1 returns 10 items, so page becomes 2 and the next load-more
                    // asks for 2. If page 2 comes back empty, page stays 2 and the next load-more
                    // asks for it again.
                    if (jsonArray.size()!=0){
                        page = page + 1;
                    }
                    // Appending, the empty-view toggle and the adapter refresh all happen inside
                    // the parser callback, after the items have been converted.
                    JsonUtils.get().getGratuitylist(jsonArray, new JsonUtils.Callback() {
                        @Override
                        public void onCallback(Object data) {
                            List<InfoGratuitylist> list = (List<InfoGratuitylist>) data;
                            list_data.addAll(list);
                            ViewUtils.setEmptyView(emptyView,list_data.size());
                            adapter.notifyDataSetChanged();
                        }
                    });

                }else {
                    // TODO: 异常处理
                    ToastUtils.toastShort(obj.getString("message"));
                }
                // Both indicators are finished whichever gesture started the request, so neither
                // spinner is left running.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case Constants.WHAT_LOAD_FAIL:
                // On a failed request the empty view is shown even if rows are already listed, and
                // `page` is left unchanged.
                emptyView.setVisibility(View.VISIBLE);
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
        }
    }

    /**
     * 用户点击事件监听
     * @param data
     */
    @Override
    public void onUserInfo(InfoGratuitylist data) {
        // Ignores rapid repeated taps so only one info screen is opened.
        if (ClickUtils.isFastClick()) return;
        Intent intent = new Intent(this, InfoActivity.class);
        // The account id is passed as a string extra built from `data.account_id`.
        intent.putExtra("account_id",data.account_id+"");
        startActivity(intent);
    }
}
