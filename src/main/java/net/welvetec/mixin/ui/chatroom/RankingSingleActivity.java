/*
 * Shows a period leaderboard with day, week and month tabs, a champion header row, a "my ranking"
 * strip and the ranked list. Pull-to-refresh and tab clicks both reach refresh(), and so
 * getRequest(), which sends the period chosen by mTebIndex; the reply comes back through the
 * weakly held UIHndler into handler(msg). On success, handler(msg) switches the empty, failure and
 * list views and fills the strip, the header and the list; on failure it shows the failure view.
 * mTebIndex, input_type, list_data and rank_info carry state between the request, the response
 * handling and the explanation dialog.
 */
package net.welvetec.mixin.ui.chatroom;

import android.graphics.Typeface;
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
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRankingList;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogExplainNormal;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;

public class RankingSingleActivity extends BaseActivity {

    @BindView(R.id.tv_ranking)
    TextView tv_ranking;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_day_list)
    TextView tv_day_list;
    @BindView(R.id.tv_week_list)
    TextView tv_week_list;
    @BindView(R.id.tv_month_list)
    TextView tv_month_list;
    @BindView(R.id.layout_ranking_null)
    LinearLayout layout_ranking_null;
    @BindView(R.id.ll_my_ranking)
    LinearLayout ll_my_ranking;
    @BindView(R.id.v_day_Line)
    View v_day_Line;
    @BindView(R.id.v_week_Line)
    View v_week_Line;
    @BindView(R.id.v_month_Line)
    View v_month_Line;
    @BindView(R.id.tv_my_name)
    TextView tv_my_name;
    @BindView(R.id.tv_value)
    TextView tv_value;
    @BindView(R.id.iv_ranking)
    ImageView iv_ranking;
    @BindView(R.id.iv_my_avatar)
    ImageView iv_my_avatar;
    @BindView(R.id.tv_differ)
    TextView tv_differ;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.load_failed)
    ImageView load_failed;

    /**
     * Inflated once in initLayoutData and kept as the list header; the champion views below are
     * looked up inside it, not bound by annotation.
     */
    View headerView;
    private ImageView iv_avatar,iv_noble,iv_vip;
    private TextView tv_nickname, tv_vip;
    private FrameLayout ll_vip;

    private AdapterRankingList adapter;
    /**
     * Rows backing the adapter; handler(msg) clears it on each successful response before
     * setListView appends the new rows, so refreshes replace rows instead of piling them up.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * Not reassigned in this class, so the URL choice, the champion header and the value text all
     * take their "god" branches.
     */
    private String input_type = "god";
    /**
     * Indexed by mTebIndex to build the request parameter, e.g. index 2 sends "month".
     */
    private String[] time_type = {"day","week","month"};
    /**
     * Selected tab, kept in 0..2 by setTeberView callers; the default 0 makes the first load ask
     * for the day list.
     */
    private int mTebIndex = 0;
    /**
     * Filled from each successful response; until then the explanation dialog opens with empty
     * text.
     */
    private String rank_info = "";
    /**
     * The handler reaches the activity only through a WeakReference, so pending network messages
     * do not keep a finished activity alive.
     */
    private Handler handler = new UIHndler(RankingSingleActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_single);
        StatusBarUtil.setWhiteStatus(this);
        // Order matters: the failure view is prepared, then the header is attached, and only then
        // is the first refresh started, so no response can set an adapter before the header
        // exists.
        initView();
        initLayoutData();
        initListView();
    }

    /**
     * Re-requests the list for whichever tab mTebIndex currently holds; the pull-to-refresh
     * listener calls this.
     */
    public void refresh() {
        getRequest();
    }


    private void initView(){
        // Text and image of emptyView, which is shown on network failure or a nonzero status.
        tv_empty.setText("加载竟然失败了，请下拉刷新~");
        LXUtils.setImageLocal(weak.get(),R.mipmap.ic_status_empty_fail, load_failed);
    }

    private void initListView(){
        setActionBarTitle("大神榜");
        setRightButtonText("说明");
        // Shows the refresh indicator; the request itself is made by the listener registered
        // below, which calls refresh().
        refreshLayout.autoRefresh();
        // Only pull-down refresh is used; the list is loaded in one response with no paging.
        refreshLayout.setEnableLoadmore(false);//是否启用上拉加载功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
    }

    /**
     * 初始化Header View
     */
    private void initLayoutData(){
        // Inflated with a null parent; its child views are cached in fields so setChampionView can
        // fill them after each response.
        headerView = LayoutInflater.from(weak.get()).inflate(R.layout.include_ranking_data,null);
        iv_avatar = (ImageView) headerView.findViewById(R.id.iv_avatar);
        tv_nickname = (TextView) headerView.findViewById(R.id.tv_nickname);
        iv_noble = (ImageView) headerView.findViewById(R.id.iv_noble);
        ll_vip = (FrameLayout) headerView.findViewById(R.id.ll_vip);
        iv_vip = (ImageView) headerView.findViewById(R.id.iv_vip);
        tv_vip = (TextView) headerView.findViewById(R.id.tv_vip);
        // Added here, before setListView ever calls setAdapter, so the header appears above the
        // ranked rows.
        listView.addHeaderView(headerView);// 添加Header

    }


    @Override
    protected void onRightButtonClick(TextView button) {
        // Shows rank_info from the last successful response in the explanation dialog.
        openActivityWithTwoExtrasAndAnim(DialogExplainNormal.class,"title","榜单规则", "message", rank_info, android.R.anim.fade_in);
    }

    @OnClick({R.id.ll_day_list,R.id.ll_week_list,R.id.ll_month_list})
    public void onClick(View view){
        // Each tab ignores a click that ClickUtils reports as too fast, then records the tab and
        // starts a refresh, whose listener reloads with the new mTebIndex.
        switch (view.getId()) {
            case R.id.ll_day_list:
                if(ClickUtils.isFastClick()){
                    return;
                }
                setTeberView(0);
                refreshLayout.autoRefresh();
                break;
            case R.id.ll_week_list:
                if(ClickUtils.isFastClick()){
                    return;
                }
                setTeberView(1);
                refreshLayout.autoRefresh();
                break;
            case R.id.ll_month_list:
                if(ClickUtils.isFastClick()){
                    return;
                }
                setTeberView(2);
                refreshLayout.autoRefresh();
                break;
        }
    }

    /**
     * 周期选择
     * @param index 0日周期  1周周期  2月周期
     */
    private void setTeberView(int index){
        // Must be stored before autoRefresh, because getRequest reads mTebIndex to choose the
        // period.
        mTebIndex = index;
        // The selected tab gets bold text, color_text_1 and a visible underline, and the others
        // get normal text, color_text_2 and a hidden line; e.g. index 1 highlights only week, and
        // any value other than 0 or 1 highlights month.
        if(index == 0){
            tv_day_list.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
            tv_week_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            tv_month_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            tv_day_list.setTextColor(getResources().getColor(R.color.color_text_1));
            tv_week_list.setTextColor(getResources().getColor(R.color.color_text_2));
            tv_month_list.setTextColor(getResources().getColor(R.color.color_text_2));
            v_day_Line.setVisibility(View.VISIBLE);
            v_week_Line.setVisibility(View.INVISIBLE);
            v_month_Line.setVisibility(View.INVISIBLE);
        }else if(index == 1){
            tv_day_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            tv_week_list.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
            tv_month_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            tv_day_list.setTextColor(getResources().getColor(R.color.color_text_2));
            tv_week_list.setTextColor(getResources().getColor(R.color.color_text_1));
            tv_month_list.setTextColor(getResources().getColor(R.color.color_text_2));
            v_day_Line.setVisibility(View.INVISIBLE);
            v_week_Line.setVisibility(View.VISIBLE);
            v_month_Line.setVisibility(View.INVISIBLE);
        }else{
            tv_day_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            tv_week_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            tv_month_list.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
            tv_day_list.setTextColor(getResources().getColor(R.color.color_text_2));
            tv_week_list.setTextColor(getResources().getColor(R.color.color_text_2));
            tv_month_list.setTextColor(getResources().getColor(R.color.color_text_1));
            v_day_Line.setVisibility(View.INVISIBLE);
            v_week_Line.setVisibility(View.INVISIBLE);
            v_month_Line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新冠军信息
     * @param data
     */
    private void setChampionView(JSONObject data){
        // The champion comes from the "pre_champion" object; nickname is read from "nick_name" or
        // "nickname".
        int account_id = JsonUtils.getJsonInteger(data,"account_id");//用户id
        String avatar = JsonUtils.getJsonString(data, "avatar");//头像
        String nickname = JsonUtils.getJsonString(data, new String[]{"nick_name","nickname"});//昵称
        // An account_id of 0 means no champion: the header shows the placeholder avatar and "榜上无人"
        // and hides the noble and VIP badges.
        if(account_id == 0){
            // The header fields are checked for null before each use.
            if(iv_noble != null){
                iv_noble.setVisibility(View.GONE);
            }
            if(ll_vip != null){
                ll_vip.setVisibility(View.GONE);
            }
            if(iv_avatar != null){
                LXUtils.setImageCircle(weak.get(),R.drawable.ic_null_avatar, iv_avatar);
            }
            if(tv_nickname != null){
                tv_nickname.setTextColor(getResources().getColor(R.color.color_text_1));
                tv_nickname.setText("榜上无人");
            }
        }else{
            if(iv_avatar != null){
                // The avatar URL is loaded as a circle, falling back to the default male avatar
                // drawable.
                LXUtils.setImageCircle(weak.get(),avatar,R.mipmap.ic_register_avatar_male_s, iv_avatar);
            }
            if(tv_nickname != null){
                tv_nickname.setText(nickname);
                // Nickname coloring depends on the privilege data read from the same object.
                LXUtils.setRainbow(weak.get(),tv_nickname,R.color.color_text_1,JsonUtils.get().getPrivilege(data));
            }
            // For the "god" board the badges stay hidden even when a champion exists.
            if("god".equals(input_type)){//大神榜
                if(iv_noble != null){
                    iv_noble.setVisibility(View.GONE);
                }
                if(ll_vip != null){
                    ll_vip.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 更新列表数据
     * @param result
     */
    private void setListView(JSONArray result) {
        // Returns without change when listView is null, which is the case once the bindings have
        // been cleared.
        if (listView == null) {
            return;
        }
        // Appends rather than replaces, so it relies on the caller having cleared list_data first.
        list_data.addAll(result);
        if (list_data.size() == 0) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
        }
        // A new adapter is built and set on every response, rather than the old one being notified
        // of the change.
        adapter = new AdapterRankingList(weak.get(), input_type, list_data);
        listView.setAdapter(adapter);
    }

    /**
     * 我的名次view
     */
    private void setRankingView(JSONObject my){
        // Reads the user's own row; ranking is compared as a string.
        String avatar = JsonUtils.getJsonString(my, "avatar");//头像
        String nickname = JsonUtils.getJsonString(my, new String[]{"nick_name","nickname"});//昵称
        String value = JsonUtils.getJsonString(my, "value");//总值
        String distance_desc = JsonUtils.getJsonString(my, "distance_desc");//距离上一名的距离
        String ranking = JsonUtils.getJsonString(my, "ranking");//排名

        // Ranks "1", "2" and "3" show a medal image and hide the number; e.g. "2" loads
        // icon_ranking_2, while "15" hides the image and shows "15" in bold.
        if("1".equals(ranking)){//前三名显示图标
            iv_ranking.setVisibility(View.VISIBLE);
            tv_ranking.setVisibility(View.GONE);
            LXUtils.setImage(weak.get(),R.drawable.icon_ranking_0, iv_ranking);
        }else if("2".equals(ranking)){
            iv_ranking.setVisibility(View.VISIBLE);
            tv_ranking.setVisibility(View.GONE);
            LXUtils.setImage(weak.get(),R.drawable.icon_ranking_2, iv_ranking);
        }else if("3".equals(ranking)){
            iv_ranking.setVisibility(View.VISIBLE);
            tv_ranking.setVisibility(View.GONE);
            LXUtils.setImage(weak.get(),R.drawable.icon_ranking_3, iv_ranking);
        }else{
            iv_ranking.setVisibility(View.GONE);
            tv_ranking.setVisibility(View.VISIBLE);
            tv_ranking.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
            tv_ranking.setText(ranking);
        }
        LXUtils.setImageCircle(weak.get(),avatar,R.mipmap.ic_register_avatar_male_s, iv_my_avatar);
        tv_my_name.setText(nickname);
        LXUtils.setRainbow(weak.get(),tv_my_name,R.color.color_text_1,JsonUtils.get().getPrivilege(my));
        // The value is prefixed with "人气值：" and drawn in red only on the "god" board.
        if("god".equals(input_type)){//大神榜
            tv_value.setTextColor(getResources().getColor(R.color.color_red));
            tv_value.setText("人气值：" + value);
        }
        // distance_desc is shown exactly as the server sends it.
        tv_differ.setText(distance_desc);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page tag opened here is closed with the same tag in onPause.
        MobclickAgent.onPageStart("page_dashenbangye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_dashenbangye");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending network messages so a late response does not touch views after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }


    public void getRequest(){
        // The request body holds only the period; e.g. mTebIndex 1 gives {"time_type":"week"}.
        org.json.JSONObject param = new org.json.JSONObject();
        try {
            param.put("time_type",time_type[mTebIndex]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The URL stays empty unless input_type is "god".
        String url = "";

        if ("god".equals(input_type)) {
            url = WebUrl.CHAT_USER_GOD_RANK;
        }


        // The result is posted to handler and handled in handler(msg) on the main thread.
        LxRequest.getInstance().request(weak.get(), url, param, handler, 1, false, "");
    }

    /**
     * Static, so it holds no implicit reference to the activity; messages are forwarded only while
     * the activity is still reachable.
     */
    private static class UIHndler extends Handler {
        WeakReference<RankingSingleActivity> activityRef;

        public UIHndler(RankingSingleActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RankingSingleActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Every branch that sets the visible state also stops the refresh indicator, so the spinner
     * ends on both success and failure.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_FAIL://网络异常
                // A network failure shows the failure view and hides both the list and the
                // empty-ranking layout.
                emptyView.setVisibility(View.VISIBLE);
                layout_ranking_null.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                refreshLayout.finishLoadmore(true);//传入false表示加载失败
                refreshLayout.finishRefresh(true);//传入false表示刷新失败
                break;
            case Constants.WHAT_LOAD_SUCCESS://请求返回结果
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                // A status of 0 is success; any other value shows the server's message and the
                // failure view.
                if (jsonObject.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(jsonObject,"data");//返回的data数据
                    rank_info = JsonUtils.getJsonString(data, "rank_info");//说明
                    JSONArray list = JsonUtils.getJsonArray(data, "list");//所有列表数据
                    JSONObject champion = JsonUtils.getJsonObject(data,"pre_champion");//冠军
                    JSONObject my = JsonUtils.getJsonObject(data,"my");//我的名次
                    list_data.clear();
                    emptyView.setVisibility(View.GONE);
                    // An empty list shows the empty-ranking layout and hides the user's strip, the
                    // header and the list rows.
                    if (list.size() == 0) {
                        ll_my_ranking.setVisibility(View.GONE);
                        layout_ranking_null.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        // The tab style is re-applied from mTebIndex after every successful reply.
                        setTeberView(mTebIndex);
                    } else {
                        layout_ranking_null.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // 更新我的名次
                        if (StringUtil.isNull(my.toString()) || "{}".equals(my.toString())) {
                            ll_my_ranking.setVisibility(View.GONE);
                        } else {
                            ll_my_ranking.setVisibility(View.VISIBLE);
                            setRankingView(my);
                        }
                        layout_ranking_null.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        setTeberView(mTebIndex);
                        if("god".equals(input_type)){//大神榜
                            // 更新冠军信息
                            setChampionView(champion);
                        }
                        // 更新列表
                        setListView(list);
                    }
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                    emptyView.setVisibility(View.VISIBLE);
                    ll_my_ranking.setVisibility(View.GONE);
                    layout_ranking_null.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
                refreshLayout.finishLoadmore(true);//传入false表示加载失败
                refreshLayout.finishRefresh(true);//传入false表示刷新失败
                break;
        }
    }

}
