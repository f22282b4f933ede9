/*
 * Shows one ranking board inside a pull-to-refresh list, with the board kind taken from the "type"
 * argument: charm, reward, week, gift, guard or star. onCreateView binds the views, reads the
 * type, builds a header with a day/week/month tab bar and a three-slot podium, and starts the
 * first request. Results from LxRequest come back on a weak-referenced Handler. handler() routes
 * them to setRankingView for the user's own row, setHeaderView for the podium and setListView for
 * the rows. The fields input_type, mTebIndex and list_data are shared between these steps. The tab
 * index chooses the time range sent with the next request.
 */
package net.welvetec.mixin.ui.home.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRankingGiftList;
import net.welvetec.mixin.adapter.AdapterRankingGuardList;
import net.welvetec.mixin.adapter.AdapterRankingList;
import net.welvetec.mixin.adapter.AdapterRankingStarList;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.shop.NobleLimitsActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.RoomUtitl;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Fragment for one ranking board; it implements OnClickListener so that one onClick serves the
 * three tab views and the invisibility link.
 */
public class FragmentRanking extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Not bound by ButterKnife, because it is inflated separately in initHeader and added to
     * listView as a list header.
     */
    View headerView;
    @BindView(R.id.ll_my_ranking)
    LinearLayout ll_my_ranking;
    @BindView(R.id.layout_ranking_null)
    LinearLayout layout_ranking_null;
    private View view;

    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.tv_invisible)
    TextView tv_invisible;
    @BindView(R.id.tv_differ)
    TextView tv_differ;

    private LinearLayout ll_top;
    private LinearLayout ll_day_list;
    private LinearLayout ll_week_list;
    private LinearLayout ll_month_list;
    private TextView tv_day_list;
    private TextView tv_week_list;
    private TextView tv_month_list;
    private View ll_teber_in;

    private ImageView iv_avatar1;
    private TextView tv_nickname1;
    private LinearLayout ll_include1;
    private ImageView iv_noble1;
    private FrameLayout ll_vip1;
    private ImageView iv_vip1;
    private TextView tv_vip1;
    private TextView tv_value1;
    private TextView tv_value11;

    private ImageView iv_avatar2;
    private TextView tv_nickname2;
    private LinearLayout ll_include2;
    private ImageView iv_noble2;
    private FrameLayout ll_vip2;
    private ImageView iv_vip2;
    private TextView tv_vip2;
    private TextView tv_value2;
    private TextView tv_value22;

    private ImageView iv_avatar3;
    private TextView tv_nickname3;
    private LinearLayout ll_include3;
    private ImageView iv_noble3;
    private FrameLayout ll_vip3;
    private ImageView iv_vip3;
    private TextView tv_vip3;
    private TextView tv_value3;
    private TextView tv_value33;

    @BindView(R.id.iv_my_avatar)
    ImageView iv_my_avatar;
    @BindView(R.id.tv_my_name)
    TextView tv_my_name;
    @BindView(R.id.tv_value)
    TextView tv_value;
    @BindView(R.id.tv_ranking)
    TextView tv_ranking;
    @BindView(R.id.iv_ranking)
    ImageView iv_ranking;
    @BindView(R.id.tv_guard_desc)
    TextView tv_guard_desc;

    private ImageView im_top_three;
    private TextView tv_week_gift;
    private AdapterRankingList adapter;
    private AdapterRankingGiftList gift_adapter;
    private AdapterRankingGuardList guard_adapter;
    private AdapterRankingStarList star_adapter;
    private LayoutInflater inflater;
    /**
     * Backing list handed to each new adapter. handler() clears it on every successful response
     * and setListView refills it, so a refresh replaces the rows instead of adding to them.
     */
    private JSONArray list_data=new JSONArray();
    /**
     * The "charm" default only holds until onCreateView overwrites it with the argument. A missing
     * argument becomes "", which falls into the default branches of every type check below.
     */
    private String input_type="charm";
    private View v_day_Line;
    private View v_week_Line;
    private View v_month_Line;

    /**
     * Returns the board type. Before onCreateView has run, this is still the "charm" default.
     */
    public String getType() {
        return input_type;
    }

    /**
     * Stores the type under the "type" key, which onCreateView reads back. Creating the fragment
     * this way keeps the type across fragment recreation.
     */
    public static FragmentRanking newInstance(String type) {
        FragmentRanking fragment = new FragmentRanking();
        Bundle bundle = new Bundle();
        bundle.putString("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Created when the field is initialised, so it exists before initHeader posts the delayed
     * background change and before any request uses it as the callback target.
     */
    private Handler handler=new UIHndler(this);

    /**
     * Holds the fragment only through a WeakReference, so queued network results or delayed
     * runnables do not keep a finished fragment alive. A message that arrives after the fragment
     * has been collected is dropped.
     */
    private static class UIHndler extends Handler {

        WeakReference<FragmentRanking> fragmentRef;

        public UIHndler(FragmentRanking fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get() returns null once the fragment has been garbage collected. The check below
            // skips dispatch in that case.
            FragmentRanking fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handler(msg);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initHeader inflates the header with it, and initHeader returns
        // early when it is null.
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_ranking, container,false);
        ButterKnife.bind(this, view);
        // The default "" is used when the key is missing. With an empty type, none of the named
        // branches match, so the default layout is used and no background colour is posted.
        input_type = getArguments().getString("type","");
        // Order matters here. The header views must exist before initListView fires the first
        // request, because the response handler writes into them. The header is also added to
        // listView before any adapter is set in setListView.
        initHeader();
        initView();
        initListView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports an analytics page start under a name picked by type. Every type other than charm
        // and reward, including week, guard and star, shares the third page name. onPause must end
        // the same name.
        if("charm".equals(input_type)){
            MobclickAgent.onPageStart("page_meilibangye");
        }else if("reward".equals(input_type)){
            MobclickAgent.onPageStart("page_weiwangbangye");
        }else{
            MobclickAgent.onPageStart("page_liwubangye");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the branch in onResume, so each page start is matched by an end under the same
        // name.
        if("charm".equals(input_type)){
            MobclickAgent.onPageEnd("page_meilibangye");
        }else if("reward".equals(input_type)){
            MobclickAgent.onPageEnd("page_weiwangbangye");
        }else {
            MobclickAgent.onPageEnd("page_liwubangye");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //去除handler内所有message和runnable
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * gift and week go through getGiftRequest. Every other type, including guard, star and an
     * empty type, goes through getRequest, which also sends the current tab's time range.
     */
    public void onMyRefresh() {
        if("gift".equals(input_type)){
            getGiftRequest();
        }else if("week".equals(input_type)){
            getGiftRequest();
        }else {
            getRequest();
        }
    }

    private void initView() {
        tv_empty.setText("加载竟然失败了，请下拉刷新~");
        // The failure image and text are set once here. Later, handler() only toggles emptyView's
        // visibility on failure.
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_fail, load_failed);
        tv_invisible.setOnClickListener(this);
    }

    private void initListView() {
        // Fires the first load right away. The listener set below handles later pulls and the
        // autoRefresh calls made by the tab clicks in onClick.
        onMyRefresh();

        // Load-more is disabled, so only pull-to-refresh reloads the board. The response handler
        // still calls finishLoadmore alongside finishRefresh.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                onMyRefresh();
            }
        });
    }

    //头部分导航栏
    private void initHeader() {
        if(inflater == null){
            return;
        }
        // gift uses include_head_ranking1 and every other type uses include_head_ranking. Charm,
        // reward, week and gift take indexes 0 to 3 of Constants.RankTopColor for the list
        // background. guard, star and unknown types keep the layout's own background.
        if("charm".equals(input_type)){
            headerView = inflater.inflate(R.layout.include_head_ranking, null);
            setRefreshLayoutBg(Constants.RankTopColor[0]);
        }else if("reward".equals(input_type)){
            headerView = inflater.inflate(R.layout.include_head_ranking, null);
            setRefreshLayoutBg(Constants.RankTopColor[1]);
        }else if("week".equals(input_type)){
            headerView = inflater.inflate(R.layout.include_head_ranking, null);
            setRefreshLayoutBg(Constants.RankTopColor[2]);
        }else if("gift".equals(input_type)){
            headerView = inflater.inflate(R.layout.include_head_ranking1, null);
            setRefreshLayoutBg(Constants.RankTopColor[3]);
        }else if("guard".equals(input_type)){
            headerView = inflater.inflate(R.layout.include_head_ranking, null);
        }else if("star".equals(input_type)){
            headerView = inflater.inflate(R.layout.include_head_ranking, null);
        }else {
            headerView = inflater.inflate(R.layout.include_head_ranking, null);
        }

        // Both header layouts must define every id looked up below. The three tab containers get
        // click listeners without null checks, so a missing one would throw here.
        ll_top = headerView.findViewById(R.id.ll_top);
        ll_teber_in = headerView.findViewById(R.id.ll_teber_in);
        ll_day_list = headerView.findViewById(R.id.ll_day_list);
        tv_day_list = headerView.findViewById(R.id.tv_day_list);
        ll_week_list = headerView.findViewById(R.id.ll_week_list);
        tv_week_list = headerView.findViewById(R.id.tv_week_list);
        ll_month_list = headerView.findViewById(R.id.ll_month_list);
        tv_month_list = headerView.findViewById(R.id.tv_month_list);
        ll_day_list.setOnClickListener(this);
        ll_week_list.setOnClickListener(this);
        ll_month_list.setOnClickListener(this);


        im_top_three = headerView.findViewById(R.id.im_top_three);
        tv_week_gift = headerView.findViewById(R.id.tv_week_gift);

        iv_avatar1 = headerView.findViewById(R.id.iv_avatar1);
        tv_nickname1 = headerView.findViewById(R.id.tv_nickname1);
        ll_include1 = headerView.findViewById(R.id.ll_include1);
        iv_noble1 = headerView.findViewById(R.id.iv_noble1);
        ll_vip1 = headerView.findViewById(R.id.ll_vip1);
        iv_vip1 = headerView.findViewById(R.id.iv_vip1);
        tv_vip1 = headerView.findViewById(R.id.tv_vip1);
        tv_value1 = headerView.findViewById(R.id.tv_value1);
        tv_value11 = headerView.findViewById(R.id.tv_value11);

        iv_avatar2 = headerView.findViewById(R.id.iv_avatar2);
        tv_nickname2 = headerView.findViewById(R.id.tv_nickname2);
        ll_include2 = headerView.findViewById(R.id.ll_include2);
        iv_noble2 = headerView.findViewById(R.id.iv_noble2);
        ll_vip2 = headerView.findViewById(R.id.ll_vip2);
        iv_vip2 = headerView.findViewById(R.id.iv_vip2);
        tv_vip2 = headerView.findViewById(R.id.tv_vip2);
        tv_value2 = headerView.findViewById(R.id.tv_value2);
        tv_value22 = headerView.findViewById(R.id.tv_value22);

        iv_avatar3 = headerView.findViewById(R.id.iv_avatar3);
        tv_nickname3 = headerView.findViewById(R.id.tv_nickname3);
        ll_include3 = headerView.findViewById(R.id.ll_include3);
        iv_noble3 = headerView.findViewById(R.id.iv_noble3);
        ll_vip3 = headerView.findViewById(R.id.ll_vip3);
        iv_vip3 = headerView.findViewById(R.id.iv_vip3);
        tv_vip3 = headerView.findViewById(R.id.tv_vip3);
        tv_value3 = headerView.findViewById(R.id.tv_value3);
        tv_value33 = headerView.findViewById(R.id.tv_value33);

        // As a list header, the tab bar and podium scroll together with the rows.
        listView.addHeaderView(headerView);

        // Per-type styling of the header: background drawable, podium image and whether the tab
        // bar shows. Only charm and reward show the day/week/month tabs with a background. week
        // and gift hide the tabs, because their requests send no time range.
        if("charm".equals(input_type)){
            ll_top.setBackgroundResource(R.drawable.ic_bg_ranking_reward);
            ll_teber_in.setVisibility(View.VISIBLE);
            im_top_three.setImageResource(R.mipmap.ic_bg_rank_three_reward);
            layoutParams(ll_top,-1, ViewUtils.dp2px(getContext(),328));
        }else if("reward".equals(input_type)){
            ll_top.setBackgroundResource(R.drawable.ic_bg_ranking_charm);
            ll_teber_in.setVisibility(View.VISIBLE);
            layoutParams(ll_top,-1, ViewUtils.dp2px(getContext(),328));
            im_top_three.setImageResource(R.mipmap.ic_bg_rank_three_charm);
        }else if("week".equals(input_type)){
            ll_top.setBackgroundResource(R.drawable.ic_bg_ranking_week);
            ll_teber_in.setVisibility(View.GONE);
            im_top_three.setImageResource(R.mipmap.ic_bg_rank_three_week);
            layoutParams(ll_top,-1, ViewUtils.dp2px(getContext(),314));
        }else if("gift".equals(input_type)){
            ll_top.setBackgroundResource(R.drawable.ic_bg_ranking_gift);
            ll_teber_in.setVisibility(View.GONE);
            im_top_three.setImageResource(R.mipmap.ic_bg_rank_three_gift);
            layoutParams(ll_top,-1, ViewUtils.dp2px(getContext(),290));
        }else if("guard".equals(input_type) || "star".equals(input_type)){
            // guard and star only make the tab bar visible. Their podium image and background come
            // from the layout defaults.
            ll_teber_in.setVisibility(View.VISIBLE);
        }
    }

    public void layoutParams(View view, int width, int height){
    }

    /**
     * The colour is applied through the shared handler after 1500 ms, not immediately. Because of
     * this, onDestroy's removeCallbacksAndMessages cancels it if the fragment goes away first.
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private void setRefreshLayoutBg(final String color) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setBackgroundColor(Color.parseColor(color));
            }
        },1500);
    }

    @Override
    public void onClick(View v) {
        // Each tab click records the new index through setTeberView, then calls autoRefresh. That
        // triggers the refresh listener, so onMyRefresh sends time_type[mTebIndex].
        // ClickUtils.isFastClick drops rapid repeat taps before any state changes.
        switch (v.getId()) {
            case R.id.ll_day_list:  //本日榜
                if(ClickUtils.isFastClick()){
                    return;
                }
                setTeberView(0);
                refreshLayout.autoRefresh();
                break;
            case R.id.ll_week_list:  //本周榜
                if(ClickUtils.isFastClick()){
                    return;
                }
                setTeberView(1);
                refreshLayout.autoRefresh();
                break;
            case R.id.ll_month_list:  //本月榜
                if(ClickUtils.isFastClick()){
                    return;
                }
                setTeberView(2);
                refreshLayout.autoRefresh();
                break;
            case R.id.tv_invisible:  //贵族隐身
                if(ClickUtils.isFastClick()){
                    return;
                }
                // Reached from the link that setRankingView shows in place of the distance text
                // when the user's own entry is invisible.
                openActivity(NobleLimitsActivity.class);
                break;
        }
    }

    /**
     * Index of the selected tab: 0 day, 1 week, 2 month. It indexes time_type in getRequest and is
     * re-applied by handler() after each load.
     */
    private int mTebIndex=0;

    /**
     * Highlights the selected tab with 14sp text in the type's colour on a white rounded
     * background. The other two tabs get 12sp white text on a transparent background. reward uses
     * the blue colour and every other type uses red. For example, index 1 highlights the week tab.
     * Any index other than 0 or 1 falls into the month branch.
     */
    private void setTeberView(int index){
        mTebIndex=index;
        int color = R.color.color_red;
        if("charm".equals(input_type)){
            color = R.color.color_red;
        }else if("reward".equals(input_type)){
            color = R.color.color_blue_btn_left_start;
        }
        if (index==0) {
            // getResources() throws IllegalStateException when the fragment is not attached, so
            // the restyle is skipped in that case. mTebIndex is still updated above.
            if (isAdded()) {
                tv_day_list.setTextColor(getResources().getColor(color));
                tv_week_list.setTextColor(getResources().getColor(R.color.white));
                tv_month_list.setTextColor(getResources().getColor(R.color.white));
                tv_day_list.setTextSize(14);//控件中字体大小
                tv_week_list.setTextSize(12);//控件中字体大小
                tv_month_list.setTextSize(12);//控件中字体大小

                ll_day_list.setBackgroundResource(R.drawable.shape_bg_white_r8);
                ll_week_list.setBackgroundResource(R.color.trans);
                ll_month_list.setBackgroundResource(R.color.trans);
            }
        } else if (index==1) {
            if (isAdded()) {
                tv_day_list.setTextColor(getResources().getColor(R.color.white));
                tv_week_list.setTextColor(getResources().getColor(color));
                tv_month_list.setTextColor(getResources().getColor(R.color.white));
                tv_day_list.setTextSize(12);//控件中字体大小
                tv_week_list.setTextSize(14);//控件中字体大小
                tv_month_list.setTextSize(12);//控件中字体大小

                ll_day_list.setBackgroundResource(R.color.trans);
                ll_week_list.setBackgroundResource(R.drawable.shape_bg_white_r8);
                ll_month_list.setBackgroundResource(R.color.trans);
            }
        } else {
            if (isAdded()) {
                tv_day_list.setTextColor(getResources().getColor(R.color.white));
                tv_week_list.setTextColor(getResources().getColor(R.color.white));
                tv_month_list.setTextColor(getResources().getColor(color));
                tv_day_list.setTextSize(12);//控件中字体大小
                tv_week_list.setTextSize(12);//控件中字体大小
                tv_month_list.setTextSize(14);//控件中字体大小

                ll_day_list.setBackgroundResource(R.color.trans);
                ll_week_list.setBackgroundResource(R.color.trans);
                ll_month_list.setBackgroundResource(R.drawable.shape_bg_white_r8);
            }
        }

    }

    /**
     * Fills the three podium slots from the first three entries. Value text goes to tv_valueN for
     * charm, reward and week, and to tv_valueNN for gift; week and gift hide the unused set. Slots
     * beyond the list size get an empty object and show as empty.
     */
    private void setHeaderView(JSONArray all_list) {
        // For any type other than these four, the value views stay null and are passed as null to
        // setRankingHeader. The shown callers reach this method only for charm and reward (from
        // pre_top) or for week and gift (from list).
        TextView textView1 = null;
        TextView textView2 = null;
        TextView textView3 = null;
        if("charm".equals(input_type)){
            textView1 = tv_value1;
            textView2 = tv_value2;
            textView3 = tv_value3;
        }else if("reward".equals(input_type)){
            textView1 = tv_value1;
            textView2 = tv_value2;
            textView3 = tv_value3;
        }else if("week".equals(input_type)){
            textView1 = tv_value1;
            textView2 = tv_value2;
            textView3 = tv_value3;
            tv_value11.setVisibility(View.GONE);
            tv_value22.setVisibility(View.GONE);
            tv_value33.setVisibility(View.GONE);
        }else if("gift".equals(input_type)){
            textView1 = tv_value11;
            textView2 = tv_value22;
            textView3 = tv_value33;
            tv_value1.setVisibility(View.GONE);
            tv_value2.setVisibility(View.GONE);
            tv_value3.setVisibility(View.GONE);
        }

        // Indexes 0, 1 and 2 fill the first, second and third podium slots in that order.
        // isAdded() is passed along so that resource lookups can be skipped while the fragment is
        // detached.
        JSONObject jsonObject1 = JsonUtils.getJsonObject(all_list, 0);
        RoomUtitl.get().setRankingHeader("chat_room_out",getContext(),input_type,jsonObject1,ll_include1,tv_nickname1,iv_avatar1,textView1,iv_noble1,ll_vip1,iv_vip1,tv_vip1,isAdded());

        JSONObject jsonObject2 = JsonUtils.getJsonObject(all_list, 1);
        RoomUtitl.get().setRankingHeader("chat_room_out",getContext(),input_type,jsonObject2,ll_include2,tv_nickname2,iv_avatar2,textView2,iv_noble2,ll_vip2,iv_vip2,tv_vip2,isAdded());

        JSONObject jsonObject3 = JsonUtils.getJsonObject(all_list, 2);
        RoomUtitl.get().setRankingHeader("chat_room_out",getContext(),input_type,jsonObject3,ll_include3,tv_nickname3,iv_avatar3,textView3,iv_noble3,ll_vip3,iv_vip3,tv_vip3,isAdded());

    }

    /**
     * Returns early if the views are not bound. Each call builds a fresh adapter over list_data,
     * so any earlier adapter is replaced rather than notified.
     */
    private void setListView(JSONArray all_list) {
        if(listView == null){
            return;
        }
        // These types show every entry as a row, because their podium, if any, comes from the
        // separate pre_top array. An empty response hides the list.
        if("charm".equals(input_type) || "reward".equals(input_type) || "guard".equals(input_type) || "star".equals(input_type)){
            list_data.addAll(all_list);
            if(list_data.size() == 0){
                listView.setVisibility(View.GONE);
            }else{
                listView.setVisibility(View.VISIBLE);
            }
            if("guard".equals(input_type)){
                guard_adapter = new AdapterRankingGuardList(getContext(),list_data);
                listView.setAdapter(guard_adapter);
            }else if("star".equals(input_type)){
                star_adapter = new AdapterRankingStarList(getContext(),list_data);
                listView.setAdapter(star_adapter);
            }else{
                adapter = new AdapterRankingList(getContext(),input_type,list_data);
                listView.setAdapter(adapter);
            }
        }else{
            // gift and week skip the first three entries, because setHeaderView already shows them
            // on the podium. For example, 10 entries give 7 rows, built from indexes 3 to 9. With
            // three or fewer entries, the list stays visible and shows only the header.
            listView.setVisibility(View.VISIBLE);
            for (int i = 0; i < all_list.size(); i++) {
                if (i >= 3) {
                    list_data.add(JsonUtils.getJsonObject(all_list, i));
                }
            }
            gift_adapter = new AdapterRankingGiftList(getContext(),input_type,list_data);
            listView.setAdapter(gift_adapter);
        }
    }

    /**
     * Fills the bottom bar with the user's own entry. The rank badge, value label and distance
     * text each depend on the type, and is_invisible defaults to "N" when the key is absent.
     */
    private void setRankingView(JSONObject my_rank) {
        String avatar = JsonUtils.getJsonString(my_rank, "avatar");  //头像
        // Both key spellings are passed for the nickname, presumably so that either form in the
        // response is accepted.
        String nickName = JsonUtils.getJsonString(my_rank, new String[]{"nick_name","nickname"});   //昵称
        String value = JsonUtils.getJsonString(my_rank, "value");    //数值
        String valueDesc = JsonUtils.getJsonString(my_rank, "value__desc");  //数值说明
        String guard_num = JsonUtils.getJsonString(my_rank, "guard_num");  //守护数
        String guard_desc = JsonUtils.getJsonString(my_rank, "guard_desc");  //守护说明
        String differ = JsonUtils.getJsonString(my_rank, "distance");    //差距
        String differ_desc = JsonUtils.getJsonString(my_rank, "distance_desc");  //差距说明
        String ranking = JsonUtils.getJsonString(my_rank, "ranking");    //排名
        String is_invisible = JsonUtils.getJsonString(my_rank, "is_invisible","N");    //是否隐身

        // An invisible entry wins over the numeric rank, but only for charm, reward and gift. It
        // shows the plain text label instead of a rank. guard, star and week ignore is_invisible
        // and always show the rank.
        if(("charm".equals(input_type) || "reward".equals(input_type) || "gift".equals(input_type)) && "Y".equals(is_invisible)){
            iv_ranking.setVisibility(View.GONE);
            tv_ranking.setVisibility(View.VISIBLE);
            tv_ranking.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv_ranking.setText("隐身");
        }else if(("charm".equals(input_type) || "reward".equals(input_type)) && "1".equals(ranking)){
            iv_ranking.setVisibility(View.VISIBLE);
            tv_ranking.setVisibility(View.GONE);
            LXUtils.setImage(getContext(), R.drawable.icon_ranking_0, iv_ranking);
        }else if(("charm".equals(input_type) || "reward".equals(input_type)) && "2".equals(ranking)){
            iv_ranking.setVisibility(View.VISIBLE);
            tv_ranking.setVisibility(View.GONE);
            LXUtils.setImage(getContext(), R.drawable.icon_ranking_2, iv_ranking);
        }else if(("charm".equals(input_type) || "reward".equals(input_type)) && "3".equals(ranking)){
            iv_ranking.setVisibility(View.VISIBLE);
            tv_ranking.setVisibility(View.GONE);
            LXUtils.setImage(getContext(), R.drawable.icon_ranking_3, iv_ranking);
        }else{
            iv_ranking.setVisibility(View.GONE);
            tv_ranking.setVisibility(View.VISIBLE);
            tv_ranking.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            tv_ranking.setText(ranking);
        }

        // Falls back to the local placeholder avatar when the remote image cannot be loaded.
        LXUtils.setImageCircle(getContext(), LXUtils.convertUrl(avatar,44,true), R.mipmap.ic_register_avatar_male_s, iv_my_avatar);
        tv_my_name.setText(nickName);
        // getResources() needs an attached fragment, so the value text and colour are left
        // unchanged while the fragment is detached. The rank and nickname above are still set.
        if(isAdded()){
            LXUtils.setRainbow(getContext(), tv_my_name, R.color.color_text_1, JsonUtils.get().getPrivilege(my_rank));
            // Each type sets its own value label and colour. gift shows the server's value__desc
            // as it is. guard puts guard_desc into tv_guard_desc, while star and week put
            // guard_num there. Each of these hides tv_guard_desc when its text is empty.
            if("charm".equals(input_type)){
                tv_guard_desc.setVisibility(View.GONE);
                tv_value.setTextColor(getResources().getColor(R.color.color_red));
                tv_value.setText("魅力值：" + value);
            }else if("reward".equals(input_type)){
                tv_guard_desc.setVisibility(View.GONE);
                tv_value.setTextColor(getResources().getColor(R.color.color_blue));
                tv_value.setText("威望值：" + value);
            }else if("gift".equals(input_type)){
                tv_guard_desc.setVisibility(View.GONE);
                tv_value.setTextColor(getResources().getColor(R.color.color_text_2));
                tv_value.setText(valueDesc);
            }else if("guard".equals(input_type)){
                tv_guard_desc.setVisibility(StringUtil.isNotNull(guard_desc)?View.VISIBLE:View.GONE);
                tv_value.setTextColor(getResources().getColor(R.color.color_green));
                tv_value.setText("守护值：" + value);
                tv_guard_desc.setText(guard_desc);
            }else if("star".equals(input_type)){
                tv_guard_desc.setVisibility(StringUtil.isNotNull(guard_num)?View.VISIBLE:View.GONE);
                tv_value.setTextColor(getResources().getColor(R.color.color_red));
                tv_value.setText("魅力值：" + value);
                tv_guard_desc.setText(guard_num);
            }else if("week".equals(input_type)){
                tv_guard_desc.setVisibility(StringUtil.isNotNull(guard_num)?View.VISIBLE:View.GONE);
                tv_value.setTextColor(getResources().getColor(R.color.color_text_2));
                tv_value.setText("积分："+ value);
                tv_guard_desc.setText(guard_num);
            }
        }

        // Uses the same invisibility test as the rank badge. An invisible entry hides the distance
        // and shows the link that onClick opens.
        if(("charm".equals(input_type) || "reward".equals(input_type) || "gift".equals(input_type)) && "Y".equals(is_invisible)){
            tv_differ.setVisibility(View.GONE);
            tv_invisible.setVisibility(View.VISIBLE);
        }else{
            tv_differ.setVisibility(View.VISIBLE);
            tv_invisible.setVisibility(View.GONE);
            // These types join the description and the number with a full-width colon. For
            // example, distance_desc "gap" and distance "120" give "gap：120". gift and week show
            // the description alone.
            if("charm".equals(input_type) || "reward".equals(input_type) || "guard".equals(input_type) || "star".equals(input_type)){
                tv_differ.setText(differ_desc + "：" + differ);
            }else{
                tv_differ.setText(differ_desc);
            }
        }
    }

    /**
     * Sends the board type and time range. reward is sent as "prestige" and every other type as it
     * is. The time range follows the selected tab; for example, mTebIndex 2 sends "month". Request
     * code 1 distinguishes this call from getGiftRequest's code 2.
     */
    public void getRequest() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("type","reward".equals(input_type) ? "prestige" : input_type);
            jsonObject.put("time_type",time_type[mTebIndex]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_RANK_LIST,jsonObject,handler,1,false,"");
    }

    /**
     * Ordered to match the tab indexes used by setTeberView and onClick: 0 day, 1 week, 2 month.
     */
    private String[] time_type={"day","week","month"};


    /**
     * Called from onMyRefresh only for gift and week. gift posts empty parameters to the gift URL.
     * week posts type "week" to the general rank URL without a time range, which matches the
     * hidden tab bar for both types.
     */
    public void getGiftRequest() {
        String url = "";
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        if("gift".equals(input_type)){
            url = WebUrl.CHAT_GIFT_RANK_LIST;
        }else if("week".equals(input_type)){
            url = WebUrl.CHAT_RANK_LIST;
            try {
                jsonObject.put("type","week");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LxRequest.getInstance().request(getContext(), url,jsonObject,handler,2,false,"");
    }

    /**
     * Runs on the Handler's thread with results from LxRequest. Every branch ends both refresh
     * indicators, so the pull gesture never stays spinning.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            // A transport failure shows the error view and hides both the list and the "no
            // ranking" layout, so the two never show at once.
            case Constants.WHAT_LOAD_FAIL:
                emptyView.setVisibility(View.VISIBLE);
                layout_ranking_null.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject rank = (JSONObject) msg.obj;
                // A status of 0 means success. Any other status shows the server's message in a
                // toast and then the error view.
                if (rank.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(rank, "data");
                    String rank_info = JsonUtils.getJsonString(data, "rank_info");
                    // Passes rank_info to EventBus subscribers under "refresh_rank_info". The
                    // second response path uses a different event name, so listeners can tell the
                    // two sources apart.
                    EventBus.getDefault().post(new IEvent("refresh_rank_info", rank_info));
                    JSONArray all_list = JsonUtils.getJsonArray(data, "list");
                    JSONArray pre_top = JsonUtils.getJsonArray(data, "pre_top");
                    JSONObject my_rank = JsonUtils.getJsonObject(data, "my");
                    // Cleared before setListView appends, so the new response replaces the old
                    // rows.
                    list_data.clear();
                    emptyView.setVisibility(View.GONE);
                    // An empty list hides the user's own row even when "my" is present, and shows
                    // the "no ranking" layout. setTeberView still runs, so the tab highlight stays
                    // correct.
                    if (all_list.size() == 0) {
                        ll_my_ranking.setVisibility(View.GONE);
                        layout_ranking_null.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        setTeberView(mTebIndex);
                    } else {
                        layout_ranking_null.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // The own-rank bar shows only when "my" is non-empty, judged by its JSON
                        // text not being empty or "{}".
                        if(!StringUtil.isNull(my_rank.toString()) && !"{}".equals(my_rank.toString())){
                            ll_my_ranking.setVisibility(View.VISIBLE);
                            setRankingView(my_rank);
                        }else{
                            ll_my_ranking.setVisibility(View.GONE);
                        }
                        layout_ranking_null.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // Re-applies the tab highlight after each load. On the first load this is
                        // where the day tab (index 0) first gets highlighted.
                        setTeberView(mTebIndex);
                        // Only charm and reward fill the podium, and they fill it from pre_top
                        // rather than from the list. guard and star leave the podium slots
                        // untouched.
                        if("charm".equals(input_type) || "reward".equals(input_type)){
                            setHeaderView(pre_top);
                        }
                        setListView(all_list);
                    }
                } else {
                    ToastUtils.toastShort(rank.getString("message"));
                    emptyView.setVisibility(View.VISIBLE);
                    ll_my_ranking.setVisibility(View.GONE);
                    layout_ranking_null.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                // Handles the gift and week responses. Their podium takes the first three list
                // entries, and setListView leaves those three out of the rows.
                JSONObject ranking = (JSONObject) msg.obj;
                if (ranking.getInteger("status") == 0) {
                    ranking = ranking.getJSONObject("data");

                    String rank_info = JsonUtils.getJsonString(ranking, "rank_info");
                    // The event name follows the type: "refresh_week_rank_info" for week and
                    // "refresh_giftrank_info" otherwise.
                    String type = "refresh_giftrank_info";
                    if("week".equals(input_type)){
                        type = "refresh_week_rank_info";
                    }
                    EventBus.getDefault().post(new IEvent(type, rank_info));

                    JSONArray all_list = JsonUtils.getJsonArray(ranking, "list");
                    JSONObject my_rank = JsonUtils.getJsonObject(ranking, "my");
                    // The "title" text is shown above the list only for week, and only when it is
                    // not empty. Otherwise the label is hidden.
                    String rating_desc = JsonUtils.getJsonString(ranking, "title");
                    list_data.clear();
                    emptyView.setVisibility(View.GONE);
                    if (all_list.size() == 0) {
                        ll_my_ranking.setVisibility(View.GONE);
                        layout_ranking_null.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        layout_ranking_null.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        if(!StringUtil.isNull(my_rank.toString()) && !"{}".equals(my_rank.toString())){
                            ll_my_ranking.setVisibility(View.VISIBLE);
                            setRankingView(my_rank);
                        }else{
                            ll_my_ranking.setVisibility(View.GONE);
                        }
                        layout_ranking_null.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // Must run on the full list before setListView. The podium reads indexes 0
                        // to 2, and setListView copies only index 3 onward.
                        setHeaderView(all_list);
                        setListView(all_list);
                        if("week".equals(input_type) && StringUtil.isNotNull(rating_desc)){
                            tv_week_gift.setText(rating_desc);
                            tv_week_gift.setVisibility(View.VISIBLE);
                        }else {
                            tv_week_gift.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Failure here hides the list and the "no ranking" layout and shows the error
                    // view. The own-rank bar keeps its previous visibility.
                    ToastUtils.toastShort(ranking.getString("message"));
                    emptyView.setVisibility(View.VISIBLE);
                    layout_ranking_null.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;

        }
    }

}
