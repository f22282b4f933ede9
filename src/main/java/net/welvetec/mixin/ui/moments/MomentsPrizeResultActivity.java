/*
 * Shows the result of one lottery post: the prize header, the list of winners and whether the
 * current user won. Each onStart resets the page to 1 and sends post_id and page through
 * LxRequest. The reply comes back as a Message to UIHndler, which passes it to handler(msg) only
 * while the activity is still reachable. handler(msg) fills the header TextViews and appends the
 * page's rows to list_roster, which AdapterPrizeRoster shares. It then shows or hides the empty
 * views and the win or lose image.
 */
package net.welvetec.mixin.ui.moments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterPrizeRoster;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.LXListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three BindView fields are assigned by MomentsPrizeResultActivity_ViewBinding. The other
 * views are looked up in initView, so none of them can be used before onCreate has run.
 */
public class MomentsPrizeResultActivity extends BaseActivity{


    @BindView(R.id.refreshLayout) RefreshLayout refreshLayout;
    @BindView(R.id.listView) LXListView listView;
    @BindView(R.id.ll_emptyView) LinearLayout ll_emptyView;
    /**
     * The adapter holds this same array instance, so it is only ever cleared and appended in
     * place; assigning a new array here would leave the adapter showing the old one.
     */
    private JSONArray list_roster = new JSONArray();
    private AdapterPrizeRoster adapter;
    /**
     * 1-based page sent with each request. onStart resets it to 1, and it moves forward only when
     * a reply carries at least one row.
     */
    private int input_page = 1;
    private String input_post_id = "";
    private String input_account_id = "";
    /**
     * Created when the field is initialised, so replies can be received from the first request on;
     * it keeps only a weak link back to this activity.
     */
    private Handler handler = new UIHndler(this);
    private ImageView iv_official, iv_vip, im_result;
    private RelativeLayout ll_vip;
    private TextView tv_vip, tv_empty, tv_prize, tv_way, tv_num, tv_time;
    private LinearLayout ll_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_result);
        initView();
    }

    private void initView() {

        // The isFastClick check drops taps that come too quickly after the last one, so the rules
        // page does not open twice.
        addTextButton("说明", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                LXUtils.goH5(weak.get(), "抽奖说明", WebUrl.H5_USER_PRIZE_RULE, -1);
            }
        });

        setActionBarTitle("抽奖详情");

        // Any exception from reading the extra is only printed; the value is then passed through
        // StringUtil.checkStringNull before it is sent as post_id.
        try {
            input_post_id = getIntent().getStringExtra("post_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        input_post_id = StringUtil.checkStringNull(input_post_id);

        iv_official = findViewById(R.id.iv_official);
        ll_vip = findViewById(R.id.ll_vip);
        iv_vip = findViewById(R.id.iv_vip);
        tv_vip = findViewById(R.id.tv_vip);
        tv_empty = findViewById(R.id.tv_empty);
        ll_empty = findViewById(R.id.ll_empty);
        im_result = findViewById(R.id.im_result);
        tv_prize = findViewById(R.id.tv_prize);
        tv_way = findViewById(R.id.tv_way);
        tv_num = findViewById(R.id.tv_num);
        tv_time = findViewById(R.id.tv_time);

        // The adapter receives list_roster by reference; every later change is pushed to it with
        // notifyDataSetChanged.
        adapter = new AdapterPrizeRoster(list_roster, weak.get());
        listView.setAdapter(adapter);

        tv_empty.setText("无中奖用户");
    }

    /**
     * A JSONException from put is only printed, so the request is still sent with whatever params
     * were set. The reply arrives on handler, and only a message whose what equals
     * WHAT_LOAD_SUCCESS is processed.
     */
    public void getRequest(boolean isShowProgress) {
	    JSONObject param = new JSONObject();
	    try {
	        param.put("post_id", input_post_id);
	        param.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_POST_LOTTERY_DETAIL, param, handler,1, isShowProgress, "");
    }

    /** 友盟统计，手动 */
    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here is paired with onPageEnd in onPause under the same page key, so the
        // time on this screen is counted once per visit.
        MobclickAgent.onPageStart("page_shoujiangxiangqingye");
        MobclickAgent.onResume(this);
    }

    /** 友盟统计，手动 */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_shoujiangxiangqingye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps a late reply from reaching handler(msg) after the views
        // are gone.
        handler.removeCallbacksAndMessages(null);

    }

    /**
     * Being static, the class holds no hidden reference to the activity, so a pending request
     * cannot keep a closed screen in memory.
     */
    private static class UIHndler extends Handler {

        WeakReference<MomentsPrizeResultActivity> activityRef;

        public UIHndler(MomentsPrizeResultActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MomentsPrizeResultActivity activity = activityRef.get();
            // Once the activity has been collected, the reply is simply discarded.
            if (activity == null) return;
            activity.handler(msg);
        }
    }

    /**
     * Status 0 fills the screen. Status 141001 shows ll_emptyView, and any other status toasts the
     * server message. The refresh layout is finished after both outcomes, but only for
     * success-type messages.
     */
    private void handler(Message msg) {

        if (msg.what == Constants.WHAT_LOAD_SUCCESS) {

            com.alibaba.fastjson.JSONObject response = (com.alibaba.fastjson.JSONObject) msg.obj;

            if (response.getInteger("status") == 0) {

                ll_emptyView.setVisibility(View.GONE);

                com.alibaba.fastjson.JSONObject data = response.getJSONObject("data");

                com.alibaba.fastjson.JSONObject detail = data.getJSONObject("detail");
                JSONArray list = JsonUtils.getJsonArray(data, "list");

                int account_id = JsonUtils.getJsonInteger(detail, "account_id");
                String title = JsonUtils.getJsonString(detail, "title");
                String join_type = JsonUtils.getJsonString(detail, "join_type");
                int prize_num = JsonUtils.getJsonInteger(detail, "prize_num");
                String open_at = JsonUtils.getJsonString(detail, "open_at");

                String is_prize = JsonUtils.getJsonString(detail, "is_prize");

                // Page 1 replaces the roster. The adapter is notified right after clearing only if
                // it still reports rows, so stale rows are not kept on screen.
                if (input_page == 1) {
                    list_roster.clear();
                    if (adapter != null && adapter.getCount() != 0) adapter.notifyDataSetChanged();
                }
                // For example, page 1 returns 10 rows and input_page becomes 2. If page 2 comes
                // back empty, the index stays at 2 and the next request asks for the same page
                // again.
                if (list.size() != 0) input_page++;

                list_roster.addAll(list);
                adapter.notifyDataSetChanged();

                // The check uses the whole accumulated roster, not just this page, so an empty
                // later page does not bring back the empty message.
                if (list_roster.size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                } else {
                    ll_empty.setVisibility(View.GONE);
                }

                tv_prize.setText("奖品: " + title);
                tv_way.setText("抽奖条件: " + join_type);
                tv_num.setText("中奖人数: " + prize_num);
                tv_time.setText("开奖时间: " + open_at);

                input_account_id = account_id + "";

                // "Y" shows the winning image and "N" the losing image. Any other value, including
                // a missing field, hides the image.
                if ("Y".equals(is_prize)) {
                    im_result.setVisibility(View.VISIBLE);
                    LXUtils.setImageLocal(weak.get(), R.mipmap.ic_moments_prize_goal, im_result);
                } else if ("N".equals(is_prize)) {
                    im_result.setVisibility(View.VISIBLE);
                    LXUtils.setImageLocal(weak.get(), R.mipmap.ic_moments_prize_no_goal, im_result);
                } else {
                    im_result.setVisibility(View.GONE);
                }

                // The listener is set again on every successful load; each call replaces the
                // previous one, so a tap still opens the rules page only once.
                im_result.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) return;
                        LXUtils.goH5(weak.get(), "抽奖说明", WebUrl.H5_USER_PRIZE_RULE, -1);
                    }
                });

            } else {
                if (response.getInteger("status") == 141001) {
                    ll_emptyView.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.toastShort(response.getString("message"));
                }
            }
            // Both loading states are ended because the same reply answers either a
            // pull-to-refresh or a load-more.
            refreshLayout.finishLoadmore(1);
            refreshLayout.finishRefresh(1);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A request is sent each time the activity becomes visible, reloading from page 1.
        input_page = 1;
        getRequest(false);
    }

    /**
     * The official icon is shown only when is_authority is "Y", and the VIP row only when
     * vip_thumb is not empty. vip_thumb is passed through convertUrl with 36 before it is loaded
     * into iv_vip.
     */
    private void setBadge(Context context, com.alibaba.fastjson.JSONObject user_info) {

        String is_authority = JsonUtils.getJsonString(user_info, "is_authority");
        String vip_thumb = JsonUtils.getJsonString(user_info, "vip_thumb");
        String vip_badge = JsonUtils.getJsonString(user_info, "vip_badge");

        iv_official.setVisibility("Y".equals(is_authority) ? View.VISIBLE : View.GONE);
        ll_vip.setVisibility(StringUtil.isNotNull(vip_thumb) ? View.VISIBLE : View.GONE);
        LXUtils.setImage(context, LXUtils.convertUrl(vip_thumb, 36, true), iv_vip);
        tv_vip.setText(vip_badge);
    }
}
