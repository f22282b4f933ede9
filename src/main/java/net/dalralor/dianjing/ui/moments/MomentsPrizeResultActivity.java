/*
 * Shows the draw details for one post, identified by the post_id intent extra, above a paged list
 * of rows bound by AdapterPrizeRoster in a ListView under an inflated header. onStart and
 * pull-to-refresh reset input_page to 1 and call getRequest, while load-more calls it with the
 * current page. The handler method applies each response: it fills or extends list_roster, then
 * redraws the header from the response's detail object. Tapping the follow text sends
 * concernRequest for the poster's account, and a successful reply hides that text. Responses reach
 * the activity through a static Handler that holds only a weak reference, and onDestroy drops any
 * queued messages.
 */
package net.dalralor.dianjing.ui.moments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import net.dalralor.dianjing.adapter.AdapterPrizeRoster;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MomentsPrizeResultActivity extends BaseActivity {
    /**
     * Bound from the activity layout by MomentsPrizeResultActivity_ViewBinding; the handler ends
     * both its refresh and load-more states after each detail response.
     */
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Whole-screen view shown only when the detail request answers with status 141001, and hidden
     * on success; it is separate from ll_empty inside the header, which marks an empty roster.
     */
    @BindView(R.id.ll_emptyView)
    LinearLayout ll_emptyView;

    /**
     * Header inflated in initView; every header widget below is looked up from it rather than from
     * the activity layout, so they are usable only after initView has run.
     */
    private View view_head;
    private ImageView iv_official,iv_vip,iv_seat,im_result,im_sex;
    private RelativeLayout ll_vip;
    private TextView tv_vip, tv_empty, tv_age, tv_nickname, tv_concern, tv_prize, tv_way, tv_num, tv_time;
    private LinearLayout ll_empty, ll_sex;
    private AdapterPrizeRoster adapter;
    /**
     * Passed to the adapter in initView; the handler clears and appends to this same instance and
     * then calls notifyDataSetChanged.
     */
    private JSONArray list_roster = new JSONArray();
    private ImageView iv_avatar_head;

    /**
     * Next page to request, starting at 1. It advances only when a response brings a non-empty
     * list: a first page of 10 rows makes it 2, and an empty later page leaves it at 2, so the
     * next load-more asks for page 2 again.
     */
    private int input_page = 1;
    /**
     * Set once from the intent in initView and sent with every detail request.
     */
    private String input_post_id="";
    /**
     * Filled from detail.account_id on each successful detail response; it is used to open the
     * poster's profile and as the target of the follow request, so both rely on a response having
     * arrived first.
     */
    private String input_account_id="";

    // 定义Handler对象
    private Handler handler = new UIHndler(this);
    // 异步消息处理
    private static class UIHndler extends Handler {
        WeakReference<MomentsPrizeResultActivity> activityRef;
        public UIHndler(MomentsPrizeResultActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MomentsPrizeResultActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
    // 异步消息处理
    private void handler(Message msg) {
        // Both cases cast msg.obj to a fastjson JSONObject; other what values are ignored.
        switch (msg.what) {
            case 2114:
                com.alibaba.fastjson.JSONObject responseObj = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (responseObj.getInteger("status")==0) {
                    ll_emptyView.setVisibility(View.GONE);
                    com.alibaba.fastjson.JSONObject data = responseObj.getJSONObject("data");
                    com.alibaba.fastjson.JSONObject detail=data.getJSONObject("detail");
                    JSONArray list=JsonUtils.getJsonArray(data,"list");

                    // Page 1 means a fresh load from onStart or pull-to-refresh, so earlier rows
                    // are discarded before the new ones are appended.
                    if (input_page == 1) {
                        list_roster.clear();
                        if (adapter != null && adapter.getCount() != 0) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if(list.size()!=0){
                        input_page++;
                    }
                    list_roster.addAll(list);
                    adapter.notifyDataSetChanged();

                    // ll_empty sits in the header, so the poster and prize details still show
                    // while the roster is empty.
                    if(list_roster.size()==0){
                        ll_empty.setVisibility(View.VISIBLE);
                    }else{
                        ll_empty.setVisibility(View.GONE);
                    }

                    // The header is rewritten from detail on every successful page response,
                    // load-more pages included.
                    ViewUtils.checkSexAge(ll_sex,im_sex,tv_age,JsonUtils.getJsonString(detail, "sex"), JsonUtils.getJsonInteger(detail, "age"));
                    // 头像
                    LXUtils.setImageCircle(this, JsonUtils.getJsonString(detail, "avatar"),R.mipmap.ic_register_man,iv_avatar_head);
                    // 座驾
                    String seat=JsonUtils.getJsonString(detail, "seat");
                    if(StringUtil.isNotNull(seat)){
                        iv_seat.setVisibility(View.VISIBLE);
                        LXUtils.setImage(this, seat,iv_seat);
                    }else{
                        iv_seat.setVisibility(View.GONE);
                    }
                    setBadge(this,detail);
                    tv_nickname.setText(detail.getString("nickname"));
                    LXUtils.setRainbow(this,tv_nickname, R.color.color1,JsonUtils.get().getPrivilege(detail));
                    tv_prize.setText("奖品: "+detail.getString("title"));
                    tv_way.setText("抽奖条件: "+detail.getString("join_type"));
                    tv_num.setText("中奖人数: "+detail.getInteger("prize_num"));
                    tv_time.setText("开奖时间: "+detail.getString("open_at"));
                    input_account_id=""+detail.getInteger("account_id");
                    String is_concern=detail.getString("is_concern");
                    // The follow text is hidden on the viewer's own post, judged against the
                    // account_id kept by LxStorageUtils. Otherwise it shows only when is_concern
                    // is exactly "N"; any other value, null included, hides it.
                    if(input_account_id.equals(LxStorageUtils.getUserInfo(this,"account_id"))){
                        tv_concern.setVisibility(View.GONE);
                    }else{
                        if("N".equals(is_concern)){
                            tv_concern.setVisibility(View.VISIBLE);
                            tv_concern.setText("+关注");
                        }else{
                            tv_concern.setVisibility(View.GONE);
                        }
                    }
                    // 我的抽奖结果
                    String is_prize=detail.getString("is_prize");
                    // "Y" and "N" each pick a result image; any other value, a missing field
                    // included, hides the image.
                    if("Y".equals(is_prize)){
                        im_result.setVisibility(View.VISIBLE);
                        LXUtils.setImageLocal(this,R.mipmap.ic_moments_prize_goal,im_result);
                    }else if("N".equals(is_prize)){
                        im_result.setVisibility(View.VISIBLE);
                        LXUtils.setImageLocal(this,R.mipmap.ic_moments_prize_no_goal,im_result);
                    }else{
                        im_result.setVisibility(View.GONE);
                    }
                    // Each response installs a fresh listener over the old one;
                    // ClickUtils.isFastClick drops rapid repeat taps before the rules page opens,
                    // the same as for the action bar button.
                    im_result.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            LXUtils.goH5(MomentsPrizeResultActivity.this,"抽奖说明",WebUrl.H5_USER_PRIZE_RULE,-1);
                        }
                    });
                } else if (responseObj.getInteger("status")==141001) {
                    ll_emptyView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.toastShort(responseObj.getString("message"));
                }
                // Runs for every status, so neither indicator is left running after a detail
                // response.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case 2115:
                com.alibaba.fastjson.JSONObject responseObj_follow = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (responseObj_follow.getInteger("status") == 0) {
                    tv_concern.setVisibility(View.GONE);
                } else {
                    ToastUtils.toastShort(responseObj_follow.getString("message"));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_result);
        initView();
    }

    private void initView() {
        addActionTextButton("抽奖说明", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                LXUtils.goH5(MomentsPrizeResultActivity.this,"抽奖说明",WebUrl.H5_USER_PRIZE_RULE,-1);
            }
        });
        setActionBarTitle("抽奖详情");
        try {
            // A missing extra leaves null, which then passes through StringUtil.checkStringNull
            // before any request uses it.
            input_post_id = getIntent().getStringExtra("post_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        input_post_id = StringUtil.checkStringNull(input_post_id);

        view_head = LayoutInflater.from(this).inflate(R.layout.layout_head_prize_result, null);
        iv_official = view_head.findViewById(R.id.iv_official);
        ll_vip = view_head.findViewById(R.id.ll_vip);
        iv_vip = view_head.findViewById(R.id.iv_vip);
        tv_vip = view_head.findViewById(R.id.tv_vip);
        tv_empty = view_head.findViewById(R.id.tv_empty);
        ll_empty = view_head.findViewById(R.id.ll_empty);
        iv_avatar_head = view_head.findViewById(R.id.iv_avatar_head);
        iv_seat=view_head.findViewById(R.id.iv_seat);
        im_result=view_head.findViewById(R.id.im_result);
        ll_sex=view_head.findViewById(R.id.ll_sex);
        im_sex=view_head.findViewById(R.id.iv_sex);
        tv_age=view_head.findViewById(R.id.tv_age);
        tv_nickname=view_head.findViewById(R.id.tv_nickname);
        tv_concern=view_head.findViewById(R.id.tv_concern);
        tv_prize=view_head.findViewById(R.id.tv_prize);
        tv_way=view_head.findViewById(R.id.tv_way);
        tv_num=view_head.findViewById(R.id.tv_num);
        tv_time=view_head.findViewById(R.id.tv_time);

        // The header is added before setAdapter, the order older ListView versions require for
        // header views; the header also takes list position 0, so roster rows start at position 1.
        listView.addHeaderView(view_head);
        adapter = new AdapterPrizeRoster(list_roster, this);
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts from page 1 so the handler clears the list; load-more keeps the
                // current page.
                input_page=1;
                getRequest(false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getRequest(true);
            }
        });

        iv_avatar_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openActivity(InfoActivity.class,"account_id",input_account_id);
            }
        });
        tv_empty.setText("无中奖用户");
    }

    /**
     * Acts only on taps of tv_concern; when TouristUtils.checkGoNext returns true, no follow
     * request is sent.
     */
    public void click(View view) {
        if(view.getId()==R.id.tv_concern){
            if(TouristUtils.get().checkGoNext(MomentsPrizeResultActivity.this, "finish","")){
                return;
            }
            concernRequest();
        }
    }
    /**
     * Builds an org.json body, while responses are read as fastjson objects; a JSONException from
     * put is only logged, and the request is still sent.
     */
    public void getRequest(boolean isLoading) {
        JSONObject input = new JSONObject();
        try {
            input.put("post_id", input_post_id);
            input.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.MOMENTS_POST_LOTTERY_DETAIL, input, handler, 1, isLoading,"");
    }

    /**
     * Sends whatever input_account_id holds at that moment, so it relies on an earlier detail
     * response having set it.
     */
    public void concernRequest() {
        JSONObject input = new JSONObject();
        try {
            input.put("account_id", input_account_id);
            input.put("action", "attention");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_RELATION_DO, input, handler, 2, true,"");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面开始
        MobclickAgent.onPageStart("page_shoujiangxiangqingye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //页面结束
        MobclickAgent.onPageEnd("page_shoujiangxiangqingye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every message and callback still queued, so none of them is handled
        // after destruction.
        super.onDestroy();
        // 清空handler所有消息
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart() {
        // Runs each time the activity becomes visible again, for example on return from
        // InfoActivity, so the list restarts from page 1 and the header is fetched again.
        super.onStart();
        input_page=1;
        getRequest(false);
    }
    /**
     * The official icon needs is_authority to be exactly "Y". The VIP block shows when
     * StringUtil.isNotNull accepts vip_thumb, and the image and badge text are set even while the
     * block is hidden.
     */
    private void setBadge(Context context, com.alibaba.fastjson.JSONObject item) {
        boolean isOfficial="Y".equals(item.getString("is_authority"));
        iv_official.setVisibility(isOfficial ? View.VISIBLE : View.GONE);

        boolean isVip=StringUtil.isNotNull(item.getString("vip_thumb"));
        ll_vip.setVisibility(isVip ? View.VISIBLE : View.GONE);

        LXUtils.setImage(context, item.getString("vip_thumb"),iv_vip);
        tv_vip.setText(item.getString("vip_badge"));
    }
}
