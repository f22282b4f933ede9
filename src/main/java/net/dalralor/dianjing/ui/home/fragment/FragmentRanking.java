/*
 * Shows one ranking board, chosen by the "type" argument given to newInstance, inside a
 * pull-to-refresh list. onCreateView picks a header for the type: a champion header for charm and
 * reward, a top-three podium for any other type except guard and star, which get no header. Each
 * refresh sends a request through LxRequest with the UIHndler as callback. UIHndler hands the
 * reply back to handler(Message), which fills the header, the current user's own row and the list
 * adapter. The day/week/month tabs set mTebIndex, which getRequest sends as the period, and each
 * tab tap starts a new refresh.
 */
package net.dalralor.dianjing.ui.home.fragment;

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
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterRankingGiftList;
import net.dalralor.dianjing.adapter.AdapterRankingGuardList;
import net.dalralor.dianjing.adapter.AdapterRankingList;
import net.dalralor.dianjing.adapter.AdapterRankingStarList;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.shop.NobleLimitsActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.RoomUtitl;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * @describe fragment_ranking.xml
 */

public class FragmentRanking extends BaseFragment {

    /**
     * Root view inflated in onCreateView and bound by ButterKnife.
     */
    private View view;
    private AdapterRankingGiftList gift_adapter;
    private AdapterRankingList adapter;
    private AdapterRankingGuardList guard_adapter;
    private AdapterRankingStarList star_adapter;
    /**
     * Rows for the ListView. handler clears it before each fill and setListView appends to it, so
     * it holds only the latest response. The same instance is passed to whichever adapter
     * setListView creates.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * Ranking kind read from the arguments in onCreateView, which replaces this initial value. The
     * code checks for charm, reward, guard, star, gift and week. The value picks the header
     * layout, the request, the adapter, the labels and the analytics page name.
     */
    private String input_type = "charm";
    /**
     * Period names indexed by mTebIndex, so 0 is "day", 1 is "week" and 2 is "month". getRequest
     * sends the chosen one as time_type.
     */
    private  String[] time_type = {"day","week","month"};
    /**
     * Selected tab, from 0 to 2. Only setTeberView writes it, and it must stay inside the bounds
     * of time_type.
     */
    private int mTebIndex = 0;
    /**
     * Header added to listView by initLayoutGift or initLayoutData. It stays null for guard and
     * star.
     */
    View headerView;

    /**
     * Every request in this fragment is given this handler, so each reply reaches handler(Message)
     * on the main thread.
     */
    private Handler handler = new UIHndler(this);
    /**
     * Holds the fragment only through a WeakReference, so a queued reply does not keep the
     * fragment alive. onDestroy also clears the queue.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentRanking> fragmentRef;

        public UIHndler(FragmentRanking fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            {
                // Once the fragment has been collected, get() returns null and the message is
                // dropped.
                FragmentRanking fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.handler(msg);
                }
            }
        }
    }

    // 周礼物、周人气榜单
    private TextView tv_week_gift;
    /**
     * Podium views for ranks one to three. They are looked up only by initLayoutGift and filled by
     * setGiftView, so they stay null for the other types.
     */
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

    // 魅力、威望
    private ImageView iv_avatar;
    /**
     * Champion header views, set by initLayoutData only for charm and reward. setChampionView
     * null-checks them because other types never create them.
     */
    private TextView tv_nickname;
    private ImageView iv_noble;
    private FrameLayout ll_vip;
    private ImageView iv_vip;
    private TextView tv_vip;

    /**
     * Shown in place of tv_differ when the user is hidden. Tapping it opens NobleLimitsActivity.
     */
    @BindView(R.id.tv_invisible)
    TextView tv_invisible;

    /**
     * Day/week/month tab bar. It is hidden only for types that get the podium header.
     */
    @BindView(R.id.ll_teber_in)
    View ll_teber_in;

    // 昨日、本周、本月布局
    @BindView(R.id.ll_day_list)
    FrameLayout ll_day_list;

    @BindView(R.id.ll_week_list)
    FrameLayout ll_week_list;

    @BindView(R.id.ll_month_list)
    FrameLayout ll_month_list;

    @BindView(R.id.tv_day_list)
    TextView tv_day_list;

    @BindView(R.id.tv_week_list)
    TextView tv_week_list;

    @BindView(R.id.tv_month_list)
    TextView tv_month_list;

    @BindView(R.id.v_day_Line)
    View v_day_Line;

    @BindView(R.id.v_week_Line)
    View v_week_Line;

    @BindView(R.id.v_month_Line)
    View v_month_Line;


    // 简介、排行、前缀、魅力、距离
    @BindView(R.id.tv_guard_desc)
    TextView tv_guard_desc;

    @BindView(R.id.tv_ranking)
    TextView tv_ranking;

    @BindView(R.id.tv_my_name)
    TextView tv_my_name;

    @BindView(R.id.tv_value)
    TextView tv_value;

    @BindView(R.id.tv_differ)
    TextView tv_differ;

    /**
     * Shown when a successful reply has an empty list.
     */
    @BindView(R.id.layout_ranking_null)
    LinearLayout layout_ranking_null;

    @BindView(R.id.listView)
    ListView listView;

    // 排行榜图标
    @BindView(R.id.iv_ranking)
    ImageView iv_ranking;

    // 我的头像
    @BindView(R.id.iv_my_avatar)
    ImageView iv_my_avatar;

    /**
     * Shown when the request fails or the reply status is not 0.
     */
    @BindView(R.id.emptyView)
    View emptyView;

    @BindView(R.id.tv_empty)
    TextView tv_empty;

    // 加载失败提示图片
    @BindView(R.id.load_failed)
    ImageView load_failed;

    // 下拉刷新组件
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The current user's own row. It is shown only when the reply's "my" object is not empty.
     */
    @BindView(R.id.ll_my_ranking)
    LinearLayout ll_my_ranking;

    /**
     * Kept so initLayoutGift and initLayoutData can inflate their headers. Both return early while
     * it is null.
     */
    private LayoutInflater inflater;

    /**
     * ButterKnife.bind must run before the header setup, because both header methods call
     * listView.addHeaderView. Headers are added here, before setListView sets any adapter, which
     * older ListView versions require. initListView runs last, and its autoRefresh starts the
     * first request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_ranking,container,false);
        ButterKnife.bind(this, view);
        // getArguments() must be non-null, as newInstance ensures. A missing "type" key gives ""
        // and falls through to the podium branch.
        input_type = getArguments().getString("type","");
        if("charm".equals(input_type)||"reward".equals(input_type)){
            ll_teber_in.setVisibility(View.VISIBLE);
            initLayoutData();
        }
        else if("guard".equals(input_type)||"star".equals(input_type)){
            // Guard and star keep the tab bar but get no header, so their header fields stay null.
            ll_teber_in.setVisibility(View.VISIBLE);
        }
        else {
            ll_teber_in.setVisibility(View.GONE);
            initLayoutGift();
        }
        initView();
        initListView();
        return view;
    }

    /**
     * Returns the ranking kind this fragment was created with.
     */
    public String getType(){
        return input_type;
    }

    /**
     * Stores rank_type under "type", which onCreateView reads back.
     */
    public static FragmentRanking newInstance(String rank_type) {
        FragmentRanking fragment = new FragmentRanking();
        Bundle bundle = new Bundle();
        bundle.putString("type", rank_type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Gift and week use getGiftRequest and reach the what_gift branch. Every other type uses
     * getRequest with the selected period.
     */
    public void onMyRefresh(){
        if("gift".equals(input_type)){
            getGiftRequest();
        } else if("week".equals(input_type)){
            getGiftRequest();
        } else {
            getRequest();
        }
    }

    /**
     * Prepares the failure message and image shown inside emptyView.
     */
    private void initView() {
        tv_empty.setText("加载竟然失败了，请下拉刷新~");
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_fail, load_failed);
    }

    private void initListView() {

        // Load-more is turned off, so only pull-down refreshes, which all go through onMyRefresh,
        // update the list.
        refreshLayout.autoRefresh();// 开始自动下拉刷新
        refreshLayout.setEnableLoadmore(false);
        // 设置刷新回调
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                onMyRefresh();
            }
        });
    }

    /**
     * Builds the top-three podium header. setGiftView fills these slots, and setListView leaves
     * the first three entries out of the list.
     */
    private void initLayoutGift() {
        if (inflater == null) return;

        headerView = inflater.inflate(R.layout.include_ranking_gift, null);

        tv_week_gift = headerView.findViewById(R.id.tv_week_gift);

        iv_avatar1 = headerView.findViewById(R.id.iv_avatar1);
        tv_nickname1 = headerView.findViewById(R.id.tv_nickname1);
        ll_include1 = headerView.findViewById(R.id.ll_include1);
        iv_noble1 = headerView.findViewById(R.id.iv_noble1);
        ll_vip1 =  headerView.findViewById(R.id.ll_vip1);
        iv_vip1 = headerView.findViewById(R.id.iv_vip1);
        tv_vip1 = headerView.findViewById(R.id.tv_vip1);
        tv_value1 = headerView.findViewById(R.id.tv_value1);

        iv_avatar2 = headerView.findViewById(R.id.iv_avatar2);
        tv_nickname2 = headerView.findViewById(R.id.tv_nickname2);
        ll_include2 = headerView.findViewById(R.id.ll_include2);
        iv_noble2 = headerView.findViewById(R.id.iv_noble2);
        ll_vip2 =  headerView.findViewById(R.id.ll_vip2);
        iv_vip2 = headerView.findViewById(R.id.iv_vip2);
        tv_vip2 = headerView.findViewById(R.id.tv_vip2);
        tv_value2 = headerView.findViewById(R.id.tv_value2);

        iv_avatar3 = headerView.findViewById(R.id.iv_avatar3);
        tv_nickname3 = headerView.findViewById(R.id.tv_nickname3);
        ll_include3 = headerView.findViewById(R.id.ll_include3);
        iv_noble3 = headerView.findViewById(R.id.iv_noble3);
        ll_vip3 =  headerView.findViewById(R.id.ll_vip3);
        iv_vip3 = headerView.findViewById(R.id.iv_vip3);
        tv_vip3 = headerView.findViewById(R.id.tv_vip3);
        tv_value3 = headerView.findViewById(R.id.tv_value3);

        // The header becomes part of the ListView and scrolls with the rows.
        listView.addHeaderView(headerView);
    }

    /**
     * Builds the single-champion header that setChampionView fills from "pre_champion".
     */
    private void initLayoutData() {
        if (inflater == null) return;

        headerView = inflater.inflate(R.layout.include_ranking_data, null);


        iv_avatar = headerView.findViewById(R.id.iv_avatar);
        tv_nickname = headerView.findViewById(R.id.tv_nickname);
        iv_noble = headerView.findViewById(R.id.iv_noble);
        ll_vip =  headerView.findViewById(R.id.ll_vip);
        iv_vip = headerView.findViewById(R.id.iv_vip);
        tv_vip = headerView.findViewById(R.id.tv_vip);

        listView.addHeaderView(headerView);
    }

    /**
     * ClickUtils.isFastClick drops rapid repeat taps. A tab tap saves the new index through
     * setTeberView, then autoRefresh fires onMyRefresh, which sends that period.
     */
    @OnClick({R.id.tv_invisible,R.id.ll_day_list,R.id.ll_week_list,R.id.ll_month_list})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_invisible:
                if(ClickUtils.isFastClick()) return;
                navigateTo(NobleLimitsActivity.class);
                break;

            case R.id.ll_day_list:
                if(ClickUtils.isFastClick())return;
                setTeberView(0);
                refreshLayout.autoRefresh();// 开始自动下拉刷新
                break;

            case R.id.ll_week_list:
                if(ClickUtils.isFastClick())return;
                setTeberView(1);
                refreshLayout.autoRefresh();// 开始自动下拉刷新
                break;

            case R.id.ll_month_list:
                if(ClickUtils.isFastClick())return;
                setTeberView(2);
                refreshLayout.autoRefresh();// 开始自动下拉刷新
                break;

            default:
                break;
        }
    }

    /**
     * Stores the index, then makes that tab bold, colored and underlined while the other two go
     * plain. Any value other than 0 or 1 selects the month tab.
     */
    private void setTeberView(int index){
        mTebIndex = index;
        if(mTebIndex == 0){
            tv_day_list.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
            tv_week_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            tv_month_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            // getResources needs the fragment to be attached, so colors are set only when isAdded.
            // Typeface and underline changes do not need resources.
            if(isAdded()) {
                tv_day_list.setTextColor(getResources().getColor(R.color.color1));
                tv_week_list.setTextColor(getResources().getColor(R.color.color2));
                tv_month_list.setTextColor(getResources().getColor(R.color.color2));
            }
            v_day_Line.setVisibility(View.VISIBLE);
            v_week_Line.setVisibility(View.INVISIBLE);
            v_month_Line.setVisibility(View.INVISIBLE);
        }
        else  if(mTebIndex == 1){
            tv_day_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            tv_week_list.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
            tv_month_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            if(isAdded()) {
                tv_day_list.setTextColor(getResources().getColor(R.color.color2));
                tv_week_list.setTextColor(getResources().getColor(R.color.color1));
                tv_month_list.setTextColor(getResources().getColor(R.color.color2));
            }
            v_day_Line.setVisibility(View.INVISIBLE);
            v_week_Line.setVisibility(View.VISIBLE);
            v_month_Line.setVisibility(View.INVISIBLE);
        }
        else {
            tv_day_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            tv_week_list.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            tv_month_list.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
            if(isAdded()) {
                tv_day_list.setTextColor(getResources().getColor(R.color.color2));
                tv_week_list.setTextColor(getResources().getColor(R.color.color2));
                tv_month_list.setTextColor(getResources().getColor(R.color.color1));
            }
            v_day_Line.setVisibility(View.INVISIBLE);
            v_week_Line.setVisibility(View.INVISIBLE);
            v_month_Line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the champion header. It returns early when the fragment is detached, because the steps
     * below use getContext and getResources.
     */
    private void setChampionView(JSONObject jsonObject){
        if(getActivity() == null){return;}
        if(!isAdded()){return;}
        // A missing key gives a default: 0 for account_id, "" for the text fields.
        int account_id = jsonObject.containsKey("account_id")?jsonObject.getInteger("account_id"):0;
        String avatar = jsonObject.containsKey("avatar")?jsonObject.getString("avatar"):"";
        String nick_name = jsonObject.containsKey("nick_name")?jsonObject.getString("nick_name"):"";
        String noble_thumb = jsonObject.containsKey("noble_thumb")?jsonObject.getString("noble_thumb"):"";
        String vip_thumb = jsonObject.containsKey("vip_thumb")?jsonObject.getString("vip_thumb"):"";
        String vip_badge = jsonObject.containsKey("vip_badge")?jsonObject.getString("vip_badge"):"";
        // An account_id of 0, including a missing key, is treated as no champion. The header then
        // shows the placeholder avatar and "榜上无人", with noble and VIP badges hidden.
        if(account_id == 0){
            if(iv_noble != null)iv_noble.setVisibility(View.GONE);
            if(ll_vip != null)ll_vip.setVisibility(View.GONE);
            if(iv_avatar != null)LXUtils.setImageCircle(getContext(),R.drawable.ic_null_avatar,iv_avatar);
            if(tv_nickname != null){
                tv_nickname.setTextColor(getResources().getColor(R.color.color1));
                tv_nickname.setText("榜上无人");
            }
        }
        else {
            if(iv_avatar != null)LXUtils.setImageCircle(getContext(),avatar,R.mipmap.ic_register_man,iv_avatar);
            if(tv_nickname != null){
                tv_nickname.setText(nick_name);
                if(isAdded()) {
                    // An empty nickname or "神秘人" gets the plain color. Any other name is styled by
                    // LXUtils.setRainbow from the privilege data in the same object.
                    if(StringUtil.isNotNull(nick_name) && !"神秘人".equals(nick_name)){
                        LXUtils.setRainbow(getContext(),tv_nickname,R.color.color1, JsonUtils.get().getPrivilege(jsonObject));
                    }
                    else {
                        tv_nickname.setTextColor(getResources().getColor(R.color.color1));
                    }
                }
            }
            if(iv_noble != null){
                // The badge is hidden when the thumb is empty. The image load still runs, with
                // ic_null as its fallback.
                iv_noble.setVisibility(StringUtil.isNotNull(noble_thumb) ? View.VISIBLE : View.GONE);
                LXUtils.setImage(getContext(),noble_thumb,R.drawable.ic_null,iv_noble);
            }
            if(ll_vip != null){
                ll_vip.setVisibility(StringUtil.isNotNull(vip_thumb)? View.VISIBLE : View.GONE);
                LXUtils.setImage(getContext(),vip_thumb,R.drawable.ic_null,iv_vip);
                tv_vip.setText(vip_badge);
            }
        }
    }

    /**
     * Fills podium slots only for the entries that exist. With two entries, slots one and two are
     * updated and slot three keeps whatever an earlier reply put there.
     */
    private void setGiftView(JSONArray jsonArray){
        if(jsonArray.size() > 0){
            JSONObject jsonObject1 = JsonUtils.getJsonObject(jsonArray,0);
            RoomUtitl.get().setRankingHeader(getContext(),input_type,jsonObject1,ll_include1,tv_nickname1,iv_avatar1,tv_value1,
                    iv_noble1,ll_vip1,iv_vip1,tv_vip1,isAdded());
        }
        if(jsonArray.size() > 1){
            JSONObject jsonObject2 = JsonUtils.getJsonObject(jsonArray,1);
            RoomUtitl.get().setRankingHeader(getContext(),input_type,jsonObject2,ll_include2,tv_nickname2,iv_avatar2,tv_value2,
                    iv_noble2,ll_vip2,iv_vip2,tv_vip2,isAdded());
        }
        if(jsonArray.size() > 2) {
            JSONObject jsonObject3 = JsonUtils.getJsonObject(jsonArray, 2);
            RoomUtitl.get().setRankingHeader(getContext(),input_type,jsonObject3,ll_include3,tv_nickname3,iv_avatar3,tv_value3,
                    iv_noble3,ll_vip3,iv_vip3,tv_vip3,isAdded());
        }
    }

    /**
     * Returns early if the views are gone. Otherwise a new adapter is created on every call, which
     * resets the list scroll.
     */
    private void setListView(JSONArray jsonArray){
        if(listView == null){return;}

        // These four types show the whole reply in the list. The ListView is hidden when the list
        // ends up empty.
        if("charm".equals(input_type) || "reward".equals(input_type) || "guard".equals(input_type) || "star".equals(input_type)) {
            list_data.addAll(jsonArray);
            if(list_data.size() == 0){
                listView.setVisibility(View.GONE);
            }
            else {
                listView.setVisibility(View.VISIBLE);
            }
            // Guard and star have their own adapters. Charm and reward share AdapterRankingList,
            // which is also given input_type.
            if("guard".equals(input_type)){
                guard_adapter = new AdapterRankingGuardList(getContext(), list_data);
                listView.setAdapter(guard_adapter);
            }
            else if("star".equals(input_type)){
                star_adapter = new AdapterRankingStarList(getContext(), list_data);
                listView.setAdapter(star_adapter);
            }
            else {
                adapter = new AdapterRankingList(getContext(), input_type, list_data);
                listView.setAdapter(adapter);
            }
        }
        else {
            listView.setVisibility(View.VISIBLE);
            // The first three entries are on the podium, so only index 3 onward is listed. With 10
            // entries the list gets indexes 3 to 9, seven rows. With three or fewer, the list
            // stays empty but visible.
            for (int i = 0; i < jsonArray.size(); i++) {
                if (i >= 3) {
                    JSONObject jsonObject = JsonUtils.getJsonObject(jsonArray, i);
                    list_data.add(jsonObject);
                }
            }
            gift_adapter = new AdapterRankingGiftList(getContext(), list_data);
            listView.setAdapter(gift_adapter);
            gift_adapter.setType(input_type);
        }
    }

    /**
     * Fills the user's own row from the "my" object. handler calls it only when that object is not
     * empty.
     */
    private void setRankingView(JSONObject jsonObject){
        String avatar;
        String nickname;
        String value;
        String value_desc;
        String guard_num;
        String guard_desc;
        String distance;
        String distance_desc;
        String ranking;
        String is_invisible;
        avatar = JsonUtils.getJsonString(jsonObject,"avatar");
        nickname = JsonUtils.getJsonString(jsonObject,"nickname");
        value = JsonUtils.getJsonString(jsonObject,"value");
        value_desc = JsonUtils.getJsonString(jsonObject,"value__desc");
        guard_num = JsonUtils.getJsonString(jsonObject,"guard_num");
        guard_desc = JsonUtils.getJsonString(jsonObject,"guard_desc");
        distance = JsonUtils.getJsonString(jsonObject,"distance");
        distance_desc = JsonUtils.getJsonString(jsonObject,"distance_desc");
        ranking = JsonUtils.getJsonString(jsonObject,"ranking");
        // If is_invisible is missing, it is taken as "N", so the rank is shown.
        is_invisible = JsonUtils.getJsonString(jsonObject,"is_invisible","N");
        // “我的”信息部分
        if(("charm".equals(input_type) || "reward".equals(input_type) || "gift".equals(input_type)) && "Y".equals(is_invisible)){
            iv_ranking.setVisibility(View.GONE);
            tv_ranking.setVisibility(View.VISIBLE);
            tv_ranking.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
            tv_ranking.setText("隐身");
        }
        else if(("charm".equals(input_type) || "reward".equals(input_type)) && "1".equals(ranking)){
            iv_ranking.setVisibility(View.VISIBLE);
            tv_ranking.setVisibility(View.GONE);
            LXUtils.setImage(getContext(), R.drawable.icon_ranking_0, iv_ranking);
        }
        else if(("charm".equals(input_type) || "reward".equals(input_type)) && "2".equals(ranking)){
            iv_ranking.setVisibility(View.VISIBLE);
            tv_ranking.setVisibility(View.GONE);
            LXUtils.setImage(getContext(), R.drawable.icon_ranking_2, iv_ranking);
        }
        else if(("charm".equals(input_type) || "reward".equals(input_type)) && "3".equals(ranking)){
            iv_ranking.setVisibility(View.VISIBLE);
            tv_ranking.setVisibility(View.GONE);
            LXUtils.setImage(getContext(), R.drawable.icon_ranking_3, iv_ranking);
        }
        else {
            // Any other case shows the rank as bold text. This includes every rank on guard, star,
            // gift and week, and ranks above 3.
            iv_ranking.setVisibility(View.GONE);
            tv_ranking.setVisibility(View.VISIBLE);
            tv_ranking.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            tv_ranking.setText(ranking);
        }
        LXUtils.setImageCircle(getContext(), avatar, R.mipmap.ic_register_man,iv_my_avatar);
        tv_my_name.setText(nickname);
        // Both setRainbow and getResources need the fragment to be attached, so the name style and
        // value line are skipped while it is detached. A type not listed below keeps the previous
        // text in tv_value.
        if(isAdded()) {
            LXUtils.setRainbow(getContext(),tv_my_name,R.color.color1, JsonUtils.get().getPrivilege(jsonObject));
            if("charm".equals(input_type)) {
                tv_guard_desc.setVisibility(View.GONE);
                tv_value.setTextColor(getResources().getColor(R.color.color_red));
                tv_value.setText("魅力值：" + value);
            }
            else if("reward".equals(input_type)) {
                tv_guard_desc.setVisibility(View.GONE);
                tv_value.setTextColor(getResources().getColor(R.color.color_blue));
                tv_value.setText("威望值：" + value);
            }
            else if("gift".equals(input_type)){
                tv_guard_desc.setVisibility(View.GONE);
                tv_value.setTextColor(getResources().getColor(R.color.color2));
                tv_value.setText(value_desc);
            }
            else if("guard".equals(input_type)){
                // Guard and star reuse tv_guard_desc for different fields: guard shows guard_desc
                // and star shows guard_num. Each is hidden when its field is empty.
                tv_guard_desc.setVisibility(StringUtil.isNotNull(guard_desc)?View.VISIBLE:View.GONE);
                tv_value.setTextColor(getResources().getColor(R.color.color_green));
                tv_value.setText("守护值：" + value);
                tv_guard_desc.setText(guard_desc);
            }
            else if("star".equals(input_type)){
                tv_guard_desc.setVisibility(StringUtil.isNotNull(guard_num)?View.VISIBLE:View.GONE);
                tv_value.setTextColor(getResources().getColor(R.color.color_red));
                tv_value.setText("魅力值：" + value);
                tv_guard_desc.setText(guard_num);
            }
            else if("week".equals(input_type)){
                tv_guard_desc.setVisibility(StringUtil.isNotNull(guard_num)?View.VISIBLE:View.GONE);
                tv_value.setTextColor(getResources().getColor(R.color.color2));
                tv_value.setText("积分：" + value);
                tv_guard_desc.setText(guard_num);
            }
        }
        // The hidden case matches the check at the top of this method. The distance line is
        // replaced by tv_invisible, which links to the noble privileges screen.
        if(("charm".equals(input_type) || "reward".equals(input_type) || "gift".equals(input_type)) && "Y".equals(is_invisible)){
            tv_differ.setVisibility(View.GONE);
            tv_invisible.setVisibility(View.VISIBLE);
        }
        else {
            tv_differ.setVisibility(View.VISIBLE);
            tv_invisible.setVisibility(View.GONE);
            if("charm".equals(input_type) || "reward".equals(input_type) || "guard".equals(input_type) || "star".equals(input_type)) {
                // These four types join the label and the number. For example, distance_desc "X"
                // and distance "120" give "X：120". Gift and week show distance_desc alone.
                tv_differ.setText(distance_desc + "：" + distance);
            }else {
                tv_differ.setText(distance_desc);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every type other than charm and reward, including guard, star and week, reports under
        // page_liwubangye. onPause must end the same name that was started here.
        if("charm".equals(input_type)) {
            MobclickAgent.onPageStart("page_meilibangye");
        }
        else if("reward".equals(input_type)){
            MobclickAgent.onPageStart("page_weiwangbangye");
        }
        else {
            MobclickAgent.onPageStart("page_liwubangye");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if("charm".equals(input_type)) {
            MobclickAgent.onPageEnd("page_meilibangye");
        }
        else if("reward".equals(input_type)){
            MobclickAgent.onPageEnd("page_weiwangbangye");
        }
        else {
            MobclickAgent.onPageEnd("page_liwubangye");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message and callback, so no reply touches views after
        // the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends "prestige" as the type when input_type is "reward", and input_type itself otherwise.
     * The period comes from time_type, so mTebIndex 2 sends "month".
     */
    public void getRequest() {
        org.json.JSONObject param = new org.json.JSONObject();
        try {
            param.put("type","reward".equals(input_type) ? "prestige" : input_type);
            param.put("time_type",time_type[mTebIndex]);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The handler receives the reply. The 1 and the flag arguments are passed to LxRequest as
        // they are.
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_RANK_LIST, param, handler,  1,false,"");
    }

    /**
     * Message codes for the two reply branches in handler(Message): what_room reads list,
     * pre_champion and my, while what_gift also reads title.
     */
    private final int what_room = 2114;
    private final int what_gift = 2115;
    /**
     * For gift the request goes to the gift ranking URL with no parameters. For week it goes to
     * the shared ranking URL with type "week" and no time_type.
     */
    public void getGiftRequest() {
        String url = "";
        org.json.JSONObject param = new org.json.JSONObject();
        if("gift".equals(input_type)){
            url = WebUrl.CHAT_GIFT_RANK_LIST;
        } else if("week".equals(input_type)){
            url = WebUrl.CHAT_RANK_LIST;
            try {
                param.put("type","week");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LxRequest.getInstance().request(getContext(), url, param, handler,  2,false,"");
    }

    /**
     * Every branch ends by finishing the refresh animation, so the pull indicator never stays open
     * after a reply.
     */
    private void handler(Message msg){
        switch (msg.what) {
            // request failed
            case 2160: {
                emptyView.setVisibility(View.VISIBLE);
                layout_ranking_null.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                // The argument is the delay in milliseconds before SmartRefreshLayout closes the
                // header.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
            }
            break;
            case what_room: {
                JSONObject jsonObject = (JSONObject) msg.obj;
                // A status of 0 means success. Any other status shows the server's "message" as a
                // toast and the failure view.
                if (jsonObject.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(jsonObject, "data");
                    String rank_info = JsonUtils.getJsonString(data, "rank_info");

                    // Passes the reply's rank_info string to EventBus subscribers under
                    // "refresh_rank_info" before the list is parsed.
                    EventBus.getDefault().post(new IEvent("refresh_rank_info",rank_info));

                    JSONArray jsonArray = JsonUtils.getJsonArray(data, "list");
                    JSONObject jsonChampion = JsonUtils.getJsonObject(data, "pre_champion");
                    JSONObject jsonMy = JsonUtils.getJsonObject(data, "my");

                    // Cleared here because setListView appends. Without this, each refresh would
                    // add the new rows below the old ones.
                    list_data.clear();
                    emptyView.setVisibility(View.GONE);
                    if (jsonArray.size() == 0) {
                        ll_my_ranking.setVisibility(View.GONE);
                        layout_ranking_null.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        // Re-applies the tab styling for mTebIndex, even when the list is empty.
                        setTeberView(mTebIndex);
                    } else {
                        layout_ranking_null.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // The row is shown only when "my" is a non-empty object. An object that
                        // prints as "{}" hides it.
                        if (!StringUtil.isNull(jsonMy.toString()) && !"{}".equals(jsonMy.toString())) {
                            ll_my_ranking.setVisibility(View.VISIBLE);
                            setRankingView(jsonMy);
                        } else {
                            ll_my_ranking.setVisibility(View.GONE);
                        }

                        layout_ranking_null.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        setTeberView(mTebIndex);
                        // Only charm and reward have the champion header from initLayoutData.
                        // Other types would find its views null.
                        if ("charm".equals(input_type) || "reward".equals(input_type)) {
                            setChampionView(jsonChampion);
                        }

                        setListView(jsonArray);
                    }
                }
                else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                    emptyView.setVisibility(View.VISIBLE);
                    ll_my_ranking.setVisibility(View.GONE);
                    layout_ranking_null.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);

            }
            break;
            case what_gift: {
                JSONObject jsonObject = (JSONObject) msg.obj;
                // Reply to getGiftRequest. Here "data" is read with getJSONObject directly, unlike
                // the JsonUtils call in the room branch.
                if (jsonObject.getInteger("status") == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String rank_info = JsonUtils.getJsonString(data, "rank_info");
                    // Week and gift post rank_info under separate event names, so their
                    // subscribers stay apart.
                    String type =  "week".equals(input_type)?"refresh_week_rank_info":"refresh_giftrank_info";
                    EventBus.getDefault().post(new IEvent(type,rank_info));

                    JSONArray jsonArray = JsonUtils.getJsonArray(data, "list");
                    JSONObject jsonMy = JsonUtils.getJsonObject(data, "my");
                    String title = JsonUtils.getJsonString(data, "title");
                    list_data.clear();
                    emptyView.setVisibility(View.GONE);
                    if (jsonArray.size() == 0) {
                        ll_my_ranking.setVisibility(View.GONE);
                        layout_ranking_null.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        layout_ranking_null.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        if (!StringUtil.isNull(jsonMy.toString()) && !"{}".equals(jsonMy.toString())) {
                            ll_my_ranking.setVisibility(View.VISIBLE);
                            setRankingView(jsonMy);
                        } else {
                            ll_my_ranking.setVisibility(View.GONE);
                        }

                        layout_ranking_null.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // The podium takes entries 0 to 2 and the list takes index 3 onward.
                        // Together they show the whole reply.
                        setGiftView(jsonArray);
                        setListView(jsonArray);
                        // The week title is shown only for the week type and only when title is
                        // not empty. Any other case hides tv_week_gift.
                        if("week".equals(input_type) && StringUtil.isNotNull(title)){
                            tv_week_gift.setText(title);
                            tv_week_gift.setVisibility(View.VISIBLE);
                        }
                        else {
                            tv_week_gift.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Unlike the room branch, this failure path leaves ll_my_ranking as it was.
                    ToastUtils.toastShort(jsonObject.getString("message"));
                    emptyView.setVisibility(View.VISIBLE);
                    layout_ranking_null.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
            }
            break;
            default:
                break;
        }
    }

}
