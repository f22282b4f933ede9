/*
 * Shows a ranking screen filled by one network request. The first three entries go into a header
 * inflated above the ListView, and the rest go to an AdapterRankingGiftList. onCreate binds views,
 * builds the header, then sets up the refresh layout, whose refresh listener calls getRequest.
 * LxRequest delivers the reply to a Handler that holds the activity only weakly. handler then
 * switches between the data, empty-ranking and failure views and ends the refresh. The rank_info
 * from the last successful reply is what the right button shows in the explanation dialog.
 */
package net.welvetec.mixin.ui.chatroom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRankingGiftList;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogExplainNormal;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.RoomUtitl;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.ToastUtils;

/**
 * 大神分排行榜
 */
public class RankingGodScoreActivity extends BaseActivity {
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.layout_ranking_null)
    LinearLayout layout_ranking_null;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    //头布局
    private View header;
    /**
     * Header views come in three groups, suffixes 1 to 3, filled from list indices 0 to 2 in
     * setHeaderView.
     */
    private TextView tv_week_gift;
    private ImageView iv_avatar1;
    private TextView tv_nickname1;
    private LinearLayout ll_include1;
    private ImageView iv_noble1;
    private FrameLayout ll_vip1;
    private ImageView iv_vip1;
    private TextView tv_vip1;
    private TextView tv_value1;
    private ImageView iv_avatar2;
    private TextView tv_nickname2;
    private LinearLayout ll_include2;
    private ImageView iv_noble2;
    private FrameLayout ll_vip2;
    private ImageView iv_vip2;
    private TextView tv_vip2;
    private TextView tv_value2;

    private ImageView iv_avatar3;
    private TextView tv_nickname3;
    private LinearLayout ll_include3;
    private ImageView iv_noble3;
    private FrameLayout ll_vip3;
    private ImageView iv_vip3;
    private TextView tv_vip3;
    private TextView tv_value3;

    /**
     * Holds only ranks four onward for the adapter; it is cleared on each successful reply before
     * setListView appends, so refreshing does not duplicate rows.
     */
    private JSONArray list_data = new JSONArray();
    private AdapterRankingGiftList adapter;
    /**
     * Stays empty until a successful reply arrives, so opening the explanation earlier shows an
     * empty message.
     */
    private String rank_info = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_god_score);
        StatusBarUtil.setWhiteStatus(this);
        // The header is built before the refresh is started, so it exists by the time a reply
        // reaches setHeaderView.
        initView();
        initLayoutData();
        initListView();

    }

    public void refresh() {
        getRequest();
    }
    private void initView(){
        tv_empty.setText("加载竟然失败了，请下拉刷新~");
        LXUtils.setImageLocal(weak.get(),R.mipmap.ic_status_empty_fail,load_failed);
    }

    private void initListView(){
        setActionBarTitle("大神分排行榜");
        setRightButtonText("说明");
        refreshLayout.autoRefresh();
        // Only one request with empty params is ever made, with no paging, so load-more is turned
        // off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
    }

    private void initLayoutData(){
        // Inflated without a parent, because addHeaderView below attaches it to the ListView.
        header = LayoutInflater.from(weak.get()).inflate(R.layout.include_ranking_gift,null);
        tv_week_gift = header.findViewById(R.id.tv_week_gift);
        // The tv_week_gift view in the shared header layout is hidden on this screen.
        tv_week_gift.setVisibility(View.GONE);

        iv_avatar1 = header.findViewById(R.id.iv_avatar1);
        tv_nickname1 = header.findViewById(R.id.tv_nickname1);
        ll_include1 = header.findViewById(R.id.ll_include1);
        iv_noble1 = header.findViewById(R.id.iv_noble1);
        ll_vip1 = header.findViewById(R.id.ll_vip1);
        iv_vip1 = header.findViewById(R.id.iv_vip1);
        tv_vip1 = header.findViewById(R.id.tv_vip1);
        tv_value1 = header.findViewById(R.id.tv_value1);


        iv_avatar2 = header.findViewById(R.id.iv_avatar2);
        tv_nickname2 = header.findViewById(R.id.tv_nickname2);
        ll_include2 = header.findViewById(R.id.ll_include2);
        iv_noble2 = header.findViewById(R.id.iv_noble2);
        ll_vip2 = header.findViewById(R.id.ll_vip2);
        iv_vip2 = header.findViewById(R.id.iv_vip2);
        tv_vip2 = header.findViewById(R.id.tv_vip2);
        tv_value2 = header.findViewById(R.id.tv_value2);

        iv_avatar3 = header.findViewById(R.id.iv_avatar3);
        tv_nickname3 = header.findViewById(R.id.tv_nickname3);
        ll_include3 = header.findViewById(R.id.ll_include3);
        iv_noble3 = header.findViewById(R.id.iv_noble3);
        ll_vip3 = header.findViewById(R.id.ll_vip3);
        iv_vip3 = header.findViewById(R.id.iv_vip3);
        tv_vip3 = header.findViewById(R.id.tv_vip3);
        tv_value3 = header.findViewById(R.id.tv_value3);


        // The header becomes the first row of the ListView, and adapter rows follow it.
        listView.addHeaderView(header);



    }

    @Override
    protected void onRightButtonClick(TextView mRightButton) {
        // Opens DialogExplainNormal as an activity with a fade-in, passing the stored rank_info as
        // the message extra.
        openActivityWithTwoExtrasAndAnim(DialogExplainNormal.class, "title", "榜单说明", "message",rank_info, android.R.anim.fade_in);
    }


    /**
     * Each size check fills one header slot; a two-entry list fills slots one and two and leaves
     * slot three with whatever it showed before.
     */
    private void setHeaderView(JSONArray array){
        if(array.size()>0){
            JSONObject object = JsonUtils.getJsonObject(array,0);
            RoomUtitl.get().setRankingHeader("god_score",weak.get(),"god_score",object,ll_include1,tv_nickname1,iv_avatar1,tv_value1,iv_noble1,ll_vip1,iv_vip1,tv_vip1,true);
        }

        if(array.size()>1){
            JSONObject object = JsonUtils.getJsonObject(array,1);
            RoomUtitl.get().setRankingHeader("god_score",weak.get(),"god_score",object,ll_include2,tv_nickname2,iv_avatar2,tv_value2,iv_noble2,ll_vip2,iv_vip2,tv_vip2,true);
        }

        if(array.size()>2){
            JSONObject object = JsonUtils.getJsonObject(array,2);
            RoomUtitl.get().setRankingHeader("god_score",weak.get(),"god_score",object,ll_include3,tv_nickname3,iv_avatar3,tv_value3,iv_noble3,ll_vip3,iv_vip3,tv_vip3,true);
        }
    }

    private void setListView(JSONArray array){
        if(listView == null ){
            return;
        }

        listView.setVisibility(View.VISIBLE);
        // 前三名显示在头布局中，其余进入列表
        for(int i=0;i<array.size();i++){
            // With 5 entries, indices 3 and 4 are appended; with 3 or fewer, the adapter is built
            // over an empty list and only the header shows data.
            if(i>=3){
                list_data.add(JsonUtils.getJsonObject(array,i));
            }
        }

        // A new adapter is created and set on every successful load rather than reusing the
        // previous one.
        adapter = new AdapterRankingGiftList(weak.get(),"god_score",list_data);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart( "page_dashenfenpaihangbangye" ) ;//统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_dashenfenpaihangbangye");
        MobclickAgent.onPause( this );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending messages so no queued reply is handled after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }



    public void getRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        // The result comes back on handler as Constants.WHAT_LOAD_SUCCESS with the parsed
        // JSONObject in msg.obj, or as WHAT_LOAD_FAIL.
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_USER_GOD_SCORE_RANK,
                params, handler, 1, false, "");
    }

    private Handler handler = new UIHndler(this);
    /**
     * Static, so it holds no hidden reference to the activity; the WeakReference lets the activity
     * be collected, and messages that arrive afterwards are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<RankingGodScoreActivity> activityRef;
        public UIHndler(RankingGodScoreActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RankingGodScoreActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
    private void handler(Message msg) {
        switch (msg.what) {

            case Constants.WHAT_LOAD_SUCCESS://大神分排行榜
                JSONObject object = (JSONObject) msg.obj;
                // A status of 0 means success; any other status toasts the server message and
                // shows the failure view.
                if(object.getInteger("status") == 0){
                    JSONObject data = JsonUtils.getJsonObject(object,"data");
                    rank_info = JsonUtils.getJsonString(data,"rank_info");
                    JSONArray list = JsonUtils.getJsonArray(data,"list");
                    // Cleared here so that setListView, which only appends, starts from the new
                    // reply.
                    list_data.clear();
                    emptyView.setVisibility(View.GONE);
                    // An empty ranking shows the empty layout instead of the list, and the header
                    // keeps its earlier contents.
                    if(list.size() == 0){
                        layout_ranking_null.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }else{
                        layout_ranking_null.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        setHeaderView(list);
                        setListView(list);
                    }

                }else{
                    ToastUtils.toastShort(object.getString("message"));
                    emptyView.setVisibility(View.VISIBLE);
                    layout_ranking_null.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
                // Both finish calls run on every outcome, so the refresh indicator stops whether
                // or not data arrived.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;

            case Constants.WHAT_LOAD_FAIL://大神分排行榜
                // The failure view's text, set in initView, asks the user to pull down to retry,
                // which goes through the same refresh listener.
                emptyView.setVisibility(View.VISIBLE);
                layout_ranking_null.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);

                break;
        }
    }
}
