/*
 * Shows one room ranking tab in one of two modes: a charm or reward list with day, week and month
 * tabs and a top-three header, or a guard list with a host header. The "type" argument set by
 * newInstance picks the mode. onCreateView binds the views, builds the matching list header and
 * starts an automatic refresh; the refresh listener calls getRequest or getGuardRequest. Replies
 * come back through the weakly held UIHndler into handler(Message), which fills the header, the
 * current user's row and the list adapter. Fields such as mTebIndex, rank_info, my_status and
 * my_is_guard are written by one step and read later, so a tab must be selected before its
 * request, and the guard buttons act on the last guard reply.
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

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterRoomRankingGuardList;
import net.dalralor.dianjing.adapter.AdapterRoomRankingList;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogRankGift;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.shop.NobleLimitsActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.RoomUtitl;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 排名
 */
public class FragmentInRanking extends BaseFragment {

    /**
     * Pull-to-refresh container. Its listener sends the list request for the current mode, and the
     * reply and failure branches of handler end its refresh.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    /**
     * Image inside the empty view, set once in initView.
     */
    @BindView(R.id.load_failed)
    ImageView load_failed;
    /**
     * Shown in place of the list when a reply has a nonzero status or the failure branch runs.
     */
    @BindView(R.id.emptyView)
    View emptyView;
    /**
     * The three tab buttons; onClick maps them to tab indexes 0, 1 and 2.
     */
    @BindView(R.id.ll_day_list)
    FrameLayout ll_day_list;
    @BindView(R.id.ll_week_list)
    FrameLayout ll_week_list;
    @BindView(R.id.ll_month_list)
    FrameLayout ll_month_list;
    /**
     * Tab labels. setTeberView bolds and colours the selected one and resets the other two.
     */
    @BindView(R.id.tv_day_list)
    TextView tv_day_list;
    @BindView(R.id.tv_week_list)
    TextView tv_week_list;
    @BindView(R.id.tv_month_list)
    TextView tv_month_list;

    /**
     * Tab underlines; setTeberView makes only the selected tab's line visible.
     */
    @BindView(R.id.v_day_Line)
    View v_day_Line;
    @BindView(R.id.v_week_Line)
    View v_week_Line;
    @BindView(R.id.v_month_Line)
    View v_month_Line;

    /**
     * Gets exactly one header view in initView, so adapter rows are drawn below that header.
     */
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Current user's own row, filled by setRankingView in charm and reward mode and by
     * setGuardMyView in guard mode.
     */
    @BindView(R.id.ll_my_ranking)
    LinearLayout ll_my_ranking;
    @BindView(R.id.iv_my_avatar)
    ImageView iv_my_avatar;
    @BindView(R.id.tv_my_ranking)
    TextView tv_my_ranking;
    @BindView(R.id.tv_my_value)
    TextView tv_my_value;
    @BindView(R.id.tv_my_differ)
    TextView tv_my_differ;
    @BindView(R.id.tv_rush_ranking)
    TextView tv_rush_ranking;
    /**
     * Shown instead of the rush button when the user is invisible; a tap opens
     * NobleLimitsActivity.
     */
    @BindView(R.id.tv_my_invisible)
    TextView tv_my_invisible;
    /**
     * Only setGuardMyView can show this; setRankingView always hides it.
     */
    @BindView(R.id.tv_my_guard_desc)
    TextView tv_my_guard_desc;

    /**
     * Holds the day, week and month tabs; initView shows it only for "reward" and "charm".
     */
    @BindView(R.id.ll_teber_in)
    LinearLayout ll_teber_in;

    /**
     * Join prompt, shown only in guard mode when my_status is "N" and the user is not the host.
     */
    @BindView(R.id.ll_become_guard)
    LinearLayout ll_become_guard;
    @BindView(R.id.tv_become_guard_desc)
    TextView tv_become_guard_desc;
    private AdapterRoomRankingList adapter;
    private AdapterRoomRankingGuardList guard_adapter;
    /**
     * Row data shared with whichever adapter setListView creates last. Each successful reply
     * clears it first, so rows do not pile up across refreshes.
     */
    private JSONArray list_data = new JSONArray();
    private View view;
    private LayoutInflater inflater;
    /**
     * The single list header: the guard layout or the top-three layout, depending on input_type.
     */
    private View header;//头部

    /**
     * Ranking notes from the last guard reply, shown in DialogRankGift. Empty until a guard reply
     * arrives.
     */
    private String rank_info = "";

    /**
     * Indexed by mTebIndex; for example the week tab, index 1, sends "week".
     */
    private String[] time_type = {"day", "week", "month"};

    private int mTebIndex = 0;//0-day,1-week,2-month
    /**
     * Overwritten from the arguments in onCreateView. The code compares it against "guard",
     * "reward" and "charm".
     */
    private String input_type = "charm";
    private String input_room_id = "";
    private String input_host_id = "";
    private String input_host_avatar = "";
    private String input_host_name = "";
    /**
     * Both taken from "my_guard" in the last guard reply and empty before that. A my_is_guard of
     * "Y" makes the join buttons call sendJoinRequest.
     */
    private String my_status = "";
    private String my_is_guard = "";
    /**
     * Read from local storage. It is compared with input_host_id to detect a host viewing their
     * own guard ranking.
     */
    private String my_acc_id = "";

    /**
     * All three requests reply through this handler. onDestroy removes its pending messages.
     */
    private Handler handler = new UIHndler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.view = inflater.inflate(R.layout.fragment_in_ranking, container, false);
        ButterKnife.bind(this, view);
        input_type = getArguments().getString("type", "");
        input_room_id = getArguments().getString("room_id", "");
        input_host_id = getArguments().getString("host_id", "");
        input_host_avatar = getArguments().getString("host_avatar", "");
        input_host_name = getArguments().getString("host_name", "");
        my_acc_id = LxStorageUtils.getUserInfo(getContext(), "account_id");
        initView();
        initListView();
        return view;
    }

    /**
     * Lets a caller learn which ranking mode this instance shows.
     */
    public String getType() {
        return input_type;
    }

    /**
     * Packs the five strings into the arguments bundle. onCreateView reads them back with "" as
     * the default, so a missing argument becomes an empty string.
     */
    public static FragmentInRanking newInstance(String type, String room_id, String host_id, String host_avatar, String host_name) {
        FragmentInRanking fragmentInfo = new FragmentInRanking();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("room_id", room_id);
        bundle.putString("host_id", host_id);
        bundle.putString("host_avatar", host_avatar);
        bundle.putString("host_name", host_name);
        fragmentInfo.setArguments(bundle);
        return fragmentInfo;
    }

    /**
     * Public entry point with the same dispatch as the pull-refresh listener. It calls the request
     * directly, without starting the refresh animation or changing the tab.
     */
    public void onRefresh() {
        if ("guard".equals(input_type)) {
            getGuardRequest();
        } else {
            getRequest();
        }
    }

    /**
     * Only "reward" and "charm" get the tab bar and the top-three header. Every other value,
     * "guard" included, gets the guard header.
     */
    private void initView() {
        tv_empty.setText("加载竟然失败了，请下拉刷新~");
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_fail, load_failed);

        if ("reward".equals(input_type) || "charm".equals(input_type)) {//打赏&魅力的tab头
            ll_teber_in.setVisibility(View.VISIBLE);
            initTopThreeView();
        } else {//守护的头
            ll_teber_in.setVisibility(View.GONE);
            initGuardView();
        }
    }

    /**
     * Guard header views. Only initGuardView assigns them, so they stay null in top-three mode;
     * the guard branch of handler relies on them.
     */
    TextView toGuardDesc;
    TextView toGuardButton;
    ImageView guardAvatar;
    TextView guardNickname;
    TextView guardValue;
    LinearLayout guardRankingLayout;
    TextView guardRanking;
    TextView guardDesc;
    TextView guardInfo;
    LinearLayout noGuardLayout;

    /**
     * Inflates the guard header without a parent and adds it to the list. That has to happen
     * before initListView and before any adapter is set.
     */
    private void initGuardView() {
        // Falls back to the context's inflater when the field is not set.
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        header = inflater.inflate(R.layout.include_popup_ranking_guard, null);
        listView.addHeaderView(header);

        noGuardLayout = header.findViewById(R.id.ll_no_guard_data);
        toGuardDesc = header.findViewById(R.id.tv_to_guard_desc);
        toGuardButton = header.findViewById(R.id.tv_to_guard);
        guardAvatar = header.findViewById(R.id.iv_avatar);
        guardNickname = header.findViewById(R.id.tv_nickname);
        guardValue = header.findViewById(R.id.tv_value);
        guardRankingLayout = header.findViewById(R.id.ll_ranking);
        guardRanking = header.findViewById(R.id.tv_ranking);
        guardDesc = header.findViewById(R.id.tv_guard_desc);
        guardInfo = header.findViewById(R.id.tv_guard_info);

        // Empty-state text, shown when the reply reports zero guards.
        toGuardDesc.setText("主持还未有人守护,赶快加入守护吧\n（打赏任意礼物即可加入守护团）");

        // Opens DialogRankGift with the rank_info saved from the last guard reply, then applies a
        // fade-in transition to the activity.
        guardInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops repeated taps that arrive too quickly.
                if (ClickUtils.isFastClick()) return;
                navigateWithTwoExtras(DialogRankGift.class, "title", "榜单说明", "message", rank_info);
                getActivity().overridePendingTransition(android.R.anim.fade_in, 0);
            }
        });

        // When my_is_guard is "Y" this sends the join request directly. Otherwise it posts an
        // onRushRanking event with the host id, avatar and name, and EventBus subscribers handle
        // it.
        toGuardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                if ("Y".equals(my_is_guard)) {
                    sendJoinRequest();
                } else {
                    JSONObject joinGuard = new JSONObject();
                    joinGuard.put("host_id", input_host_id);
                    joinGuard.put("host_avatar", input_host_avatar);
                    joinGuard.put("host_name", input_host_name);
                    EventBus.getDefault().post(new IEvent("onRushRanking", joinGuard));
                }
            }
        });
    }

    /**
     * Top-three views. Suffixes 1, 2 and 3 match list positions 0, 1 and 2. They stay null in
     * guard mode.
     */
    LinearLayout include1Layout;
    LinearLayout include2Layout;
    LinearLayout include3Layout;
    ImageView avatar1;
    ImageView avatar2;
    ImageView avatar3;
    TextView nickname1;
    TextView nickname2;
    TextView nickname3;
    ImageView noble1Icon;
    ImageView noble2Icon;
    ImageView noble3Icon;
    FrameLayout vip1Layout;
    FrameLayout vip2Layout;
    FrameLayout vip3Layout;
    ImageView vip1Icon;
    ImageView vip2Icon;
    ImageView vip3Icon;
    TextView vip1Text;
    TextView vip2Text;
    TextView vip3Text;
    TextView value1;
    TextView value2;
    TextView value3;

    /**
     * Inflates the top-three header, adds it to the list and caches its views for setHeaderView.
     */
    private void initTopThreeView() {

        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        header = inflater.inflate(R.layout.include_popup_ranking_top_three, null);
        listView.addHeaderView(header);

        avatar1 = header.findViewById(R.id.iv_avatar1);
        nickname1 = header.findViewById(R.id.tv_nickname1);
        include1Layout = header.findViewById(R.id.ll_include1);
        noble1Icon = header.findViewById(R.id.iv_noble1);
        vip1Layout = header.findViewById(R.id.ll_vip1);
        vip1Icon = header.findViewById(R.id.iv_vip1);
        vip1Text = header.findViewById(R.id.tv_vip1);
        value1 = header.findViewById(R.id.tv_value1);

        avatar2 = header.findViewById(R.id.iv_avatar2);
        nickname2 = header.findViewById(R.id.tv_nickname2);
        include2Layout = header.findViewById(R.id.ll_include2);
        noble2Icon = header.findViewById(R.id.iv_noble2);
        vip2Layout = header.findViewById(R.id.ll_vip2);
        vip2Icon = header.findViewById(R.id.iv_vip2);
        vip2Text = header.findViewById(R.id.tv_vip2);
        value2 = header.findViewById(R.id.tv_value2);

        avatar3 = header.findViewById(R.id.iv_avatar3);
        nickname3 = header.findViewById(R.id.tv_nickname3);
        include3Layout = header.findViewById(R.id.ll_include3);
        noble3Icon = header.findViewById(R.id.iv_noble3);
        vip3Layout = header.findViewById(R.id.ll_vip3);
        vip3Icon = header.findViewById(R.id.iv_vip3);
        vip3Text = header.findViewById(R.id.tv_vip3);
        value3 = header.findViewById(R.id.tv_value3);

    }

    /**
     * The day tab is selected before autoRefresh, so the first getRequest sends "day". Load-more
     * is turned off because each reply replaces the whole list.
     */
    private void initListView() {
        setTeberView(0);
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if ("guard".equals(input_type)) {
                    getGuardRequest();
                } else {
                    getRequest();
                }
            }
        });
    }

    /**
     * ButterKnife routes six view ids here. Each case returns early on a fast repeat tap.
     */
    @OnClick({R.id.tv_rush_ranking, R.id.tv_my_invisible, R.id.tv_become_guard, R.id.ll_day_list, R.id.ll_week_list, R.id.ll_month_list})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rush_ranking://冲榜单
                if (ClickUtils.isFastClick()) return;
                // Guard mode posts the host data with the event; the other modes post an empty
                // object.
                if ("guard".equals(input_type)) {
                    JSONObject onRushRanking = new JSONObject();
                    onRushRanking.put("host_id", input_host_id);
                    onRushRanking.put("host_avatar", input_host_avatar);
                    onRushRanking.put("host_name", input_host_name);
                    EventBus.getDefault().post(new IEvent("onRushRanking", onRushRanking));
                } else {
                    EventBus.getDefault().post(new IEvent("onRushRanking", new JSONObject()));
                }
                break;
            case R.id.tv_my_invisible://隐身
                if (ClickUtils.isFastClick()) return;
                navigateTo(NobleLimitsActivity.class);
                break;
            case R.id.tv_become_guard://点我,成为守护者
                // Same choice as the header join button: join directly when my_is_guard is "Y",
                // otherwise post the host data.
                if (ClickUtils.isFastClick()) return;
                if ("Y".equals(my_is_guard)) {
                    sendJoinRequest();
                } else {
                    JSONObject onRushRanking = new JSONObject();
                    onRushRanking.put("host_id", input_host_id);
                    onRushRanking.put("host_avatar", input_host_avatar);
                    onRushRanking.put("host_name", input_host_name);
                    EventBus.getDefault().post(new IEvent("onRushRanking", onRushRanking));
                }
                break;
            // The index is set before autoRefresh, so the listener's getRequest reads the new
            // mTebIndex.
            case R.id.ll_day_list:
                if (ClickUtils.isFastClick()) return;
                setTeberView(0);
                refreshLayout.autoRefresh();
                break;
            case R.id.ll_week_list:
                if (ClickUtils.isFastClick()) return;
                setTeberView(1);
                refreshLayout.autoRefresh();
                break;
            case R.id.ll_month_list:
                if (ClickUtils.isFastClick()) return;
                setTeberView(2);
                refreshLayout.autoRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * 0 selects day, 1 selects week, and any other value selects month. Colours are set only while
     * the fragment is added, because getResources needs an attached context; fonts and underlines
     * are set either way.
     */
    private void setTeberView(int index) {
        mTebIndex = index;
        if (0 == index) {
            tv_day_list.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            tv_week_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv_month_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            if (isAdded()) {
                tv_day_list.setTextColor(getResources().getColor(R.color.color1));
                tv_week_list.setTextColor(getResources().getColor(R.color.color2));
                tv_month_list.setTextColor(getResources().getColor(R.color.color2));
            }

            v_day_Line.setVisibility(View.VISIBLE);
            v_week_Line.setVisibility(View.INVISIBLE);
            v_month_Line.setVisibility(View.INVISIBLE);
        } else if (1 == index) {
            tv_day_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv_week_list.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            tv_month_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            if (isAdded()) {
                tv_day_list.setTextColor(getResources().getColor(R.color.color2));
                tv_week_list.setTextColor(getResources().getColor(R.color.color1));
                tv_month_list.setTextColor(getResources().getColor(R.color.color2));
            }
            v_day_Line.setVisibility(View.INVISIBLE);
            v_week_Line.setVisibility(View.VISIBLE);
            v_month_Line.setVisibility(View.INVISIBLE);
        } else {
            tv_day_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv_week_list.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv_month_list.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            if (isAdded()) {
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
     * 设置头部前三名的数据
     */
    private void setHeaderView(JSONArray list) {
        JSONObject json0;
        JSONObject json1;
        JSONObject json2;
        if (list.size() > 0) {
            json0 = JsonUtils.getJsonObject(list, 0);
            RoomUtitl.get().setRankingHeader(getContext(), input_type, json0, include1Layout, nickname1, avatar1, value1,
                    noble1Icon, vip1Layout, vip1Icon, vip1Text, isAdded());
        }
        if (list.size() > 1) {
            json1 = JsonUtils.getJsonObject(list, 1);
            RoomUtitl.get().setRankingHeader(getContext(), input_type, json1, include2Layout, nickname2, avatar2, value2,
                    noble2Icon, vip2Layout, vip2Icon, vip2Text, isAdded());
        }
        if (list.size() > 2) {
            json2 = JsonUtils.getJsonObject(list, 2);
            RoomUtitl.get().setRankingHeader(getContext(), input_type, json2, include3Layout, nickname3, avatar3, value3,
                    noble3Icon, vip3Layout, vip3Icon, vip3Text, isAdded());
        }
    }

    /**
     * A level of 0 hides the ranking badge. A people count of 0 shows the "none" text; for
     * example, 5 shows "守护人数：5".
     */
    private void setGuardHeaderView(JSONObject host) {//主持的信息
        String host_avatar = JsonUtils.getJsonString(host, "avatar");
        String host_nickname = JsonUtils.getJsonString(host, "nickname");
        String host_charm = JsonUtils.getJsonString(host, "charm");
        int host_ranking = JsonUtils.getJsonInteger(host, "level");
        int host_people = JsonUtils.getJsonInteger(host, "people");
        LXUtils.setImageCircle(getContext(), host_avatar, R.mipmap.ic_register_man, guardAvatar);
        guardNickname.setText(host_nickname);
        guardValue.setText(host_charm);
        if (host_ranking == 0) {
            guardRankingLayout.setVisibility(View.GONE);
        } else {
            guardRankingLayout.setVisibility(View.VISIBLE);
            guardRanking.setText("" + host_ranking);
        }
        if (host_people == 0) {
            guardDesc.setText("守护人数：暂无");
        } else {
            guardDesc.setText("守护人数：" + host_people);
        }

    }

    /**
     * 设置除前三名外的数据
     */
    private void setListView(JSONArray list) {
        listView.setVisibility(View.VISIBLE);
        if ("guard".equals(input_type)) {
            list_data.addAll(list);
            guard_adapter = new AdapterRoomRankingGuardList(getContext(), list_data);
            listView.setAdapter(guard_adapter);
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (i >= 3) {
                    list_data.add(JsonUtils.getJsonObject(list, i));
                }
            }
            adapter = new AdapterRoomRankingList(getContext(), input_type, list_data);
            listView.setAdapter(adapter);
        }
    }

    /**
     * 用户本身的信息
     */
    private void setRankingView(JSONObject object) {
        // Both hide the row: an account_id of 0 (missing or zero) and a ranking of "1".
        int account_id = JsonUtils.getJsonInteger(object, "account_id");
        String ranking = JsonUtils.getJsonString(object, "ranking");//排名
        // A missing flag counts as "N", so the user is shown as visible.
        String is_invisible = JsonUtils.getJsonString(object, "is_invisible", "N");
        // This view is only for guard mode, so it is always hidden here.
        tv_my_guard_desc.setVisibility(View.GONE);
        if (account_id == 0 || "1".equals(ranking)) {//不是榜单的用户 或 第一名 都不显示
            ll_my_ranking.setVisibility(View.GONE);
        } else {
            ll_my_ranking.setVisibility(View.VISIBLE);

            String avatar = JsonUtils.getJsonString(object, "avatar");
            String value = JsonUtils.getJsonString(object, "value");
            String distance_desc = JsonUtils.getJsonString(object, "distance_desc");

            // An invisible user sees the invisible button instead of the rush button, and plain
            // text instead of a bold rank number.
            if ("Y".equals(is_invisible)) {//是隐身的
                tv_rush_ranking.setVisibility(View.GONE);
                tv_my_invisible.setVisibility(View.VISIBLE);
                tv_my_ranking.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tv_my_ranking.setText("隐身");
            } else {
                tv_rush_ranking.setVisibility(View.VISIBLE);
                tv_my_invisible.setVisibility(View.GONE);
                tv_my_ranking.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                tv_my_ranking.setText(ranking);
            }
            LXUtils.setImageCircle(getContext(), avatar, R.mipmap.ic_register_man, iv_my_avatar);
            // Only "charm" uses the charm label; any other type gets the prestige label.
            if ("charm".equals(input_type)) {
                tv_my_value.setText("我的魅力值：" + value);
            } else {
                tv_my_value.setText("我的威望值：" + value);
            }
            tv_my_differ.setText(distance_desc);
        }
    }

    /**
     * Three outcomes. If my_status is "N" and the user is not the host, the join prompt shows with
     * the guard count; for example, 3 gives "主持已有3名守护，赶快加入吧". If the row data is empty or the user
     * is the host, both rows are hidden. Otherwise the personal row is filled as in
     * setRankingView, never as invisible, and with the optional desc line.
     */
    private void setGuardMyView(JSONObject object, int host_people){
        int account_id = JsonUtils.getJsonInteger(object, "account_id");
        String ranking = JsonUtils.getJsonString(object, "ranking");//排名
        if("N".equals(my_status) && !my_acc_id.equals(input_host_id)){//不是守护
            ll_my_ranking.setVisibility(View.GONE);
            ll_become_guard.setVisibility(View.VISIBLE);
            tv_become_guard_desc.setText("主持已有"+host_people+"名守护，赶快加入吧");
        }else{
            if(StringUtil.isNull(object.toString()) || "{}".equals(object.toString()) || my_acc_id.equals(input_host_id)){//不是守护,是房主,也就不需要显示我的了
                ll_my_ranking.setVisibility(View.GONE);
                ll_become_guard.setVisibility(View.GONE);
            }else{
                ll_become_guard.setVisibility(View.GONE);
                if (account_id == 0 || "1".equals(ranking)) {//不是榜单的用户 或 第一名 都不显示
                    ll_my_ranking.setVisibility(View.GONE);
                } else {
                    ll_my_ranking.setVisibility(View.VISIBLE);

                    String avatar = JsonUtils.getJsonString(object, "avatar");
                    String value = JsonUtils.getJsonString(object, "value");
                    String distance_desc = JsonUtils.getJsonString(object, "distance_desc");
                    String desc = JsonUtils.getJsonString(object, "desc");

                    // The desc line shows only when the reply gave a non-empty desc.
                    tv_my_guard_desc.setVisibility(StringUtil.isNotNull(desc)?View.VISIBLE:View.GONE);
                    tv_my_invisible.setVisibility(View.GONE);
                    tv_rush_ranking.setVisibility(View.VISIBLE);
                    tv_my_ranking.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                    tv_my_ranking.setText(ranking);
                    LXUtils.setImageCircle(getContext(), avatar, R.mipmap.ic_register_man, iv_my_avatar);
                    tv_my_value.setText("我的守护值：" + value);
                    tv_my_differ.setText(distance_desc);
                    tv_my_guard_desc.setText(desc);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Removes queued replies so that none is handled after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Reward mode is sent as type "prestige" and charm as itself, with the time type of the
     * selected tab; for example, reward on the month tab sends "prestige" and "month". The reply
     * is delivered to handler.
     */
    public void getRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("type", "reward".equals(input_type) ? "prestige" : input_type);
            params.put("time_type", time_type[mTebIndex]);
            params.put("room_id", input_room_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_RANK, params, handler, 1, false, "");
    }

    /**
     * Guard mode sends no time type; it sends the host id so the reply covers that host's guards.
     */
    public void getGuardRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("type", input_type);
            params.put("room_id", input_room_id);
            params.put("host_id", input_host_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_RANK, params, handler, 2, false, "");
    }

    /**
     * Sends the guard join request for this room and host. The reply arrives in handler, which
     * refreshes the guard list on success.
     */
    public void sendJoinRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("room_id", input_room_id);
            params.put("host_id", input_host_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_GUARD_JOIN, params, handler, 3, false, "");
    }

    /**
     * Holds the fragment only weakly, so pending messages do not keep it alive. A message that
     * arrives after the fragment has been collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentInRanking> rankingRef;

        public UIHndler(FragmentInRanking ranking) {
            rankingRef = new WeakReference<>(ranking);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentInRanking send = rankingRef.get();
            if (send != null) {
                send.handler(msg);
            }
        }
    }

    /**
     * Switches on msg.what. The obj is read as a fastjson object whose "status" is 0 on success
     * and whose "message" is shown as a toast.
     */
    private void handler(Message msg) {
        JSONObject object;
        switch (msg.what) {
            case 2114://魅力&打赏榜单
                object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    object = object.getJSONObject("data");
                    JSONArray list = JsonUtils.getJsonArray(object, "list");
                    JSONObject my = JsonUtils.getJsonObject(object, "my");
                    // Clears the shared rows before setListView appends the new ones.
                    list_data.clear();
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // The join prompt belongs to guard mode, so the charm and reward replies
                    // always hide it.
                    ll_become_guard.setVisibility(View.GONE);
                    // With an empty list, the header is left as it was and the adapter is rebuilt
                    // with no rows. The personal row is hidden.
                    if (list.size() == 0) {//榜单为空
                        ll_my_ranking.setVisibility(View.GONE);
                        setListView(list);
                    } else {
                        // A blank or "{}" personal object hides the row.
                        if (StringUtil.isNull(my.toString()) || "{}".equals(my.toString())) {//我什么都没做
                            ll_my_ranking.setVisibility(View.GONE);
                        } else {
                            ll_my_ranking.setVisibility(View.VISIBLE);
                            setRankingView(my);
                        }
                        setHeaderView(list);
                        setListView(list);
                    }
                } else {
                    // A nonzero status toasts the server message and swaps the list for the empty
                    // view.
                    ToastUtils.toastShort(object.getString("message"));
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                // Ends the loading states; the argument is a delay in milliseconds.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case 2115://守护值榜单
                object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    object = JsonUtils.getJsonObject(object, "data");
                    // Saved for the header info dialog.
                    rank_info = JsonUtils.getJsonString(object, "rank_info");
                    JSONObject host = JsonUtils.getJsonObject(object, "host");
                    JSONObject my = JsonUtils.getJsonObject(object, "my");
                    JSONObject my_guard = JsonUtils.getJsonObject(object, "my_guard");
                    JSONArray list = JsonUtils.getJsonArray(object, "list");
                    int host_people = JsonUtils.getJsonInteger(host, "people");

                    // Saved for the join buttons, which read them on a later tap.
                    my_status = JsonUtils.getJsonString(my_guard, "status");
                    my_is_guard = JsonUtils.getJsonString(my_guard, "is_guard");

                    list_data.clear();
                    emptyView.setVisibility(View.GONE);
                    // The host header is refreshed before the list is chosen, on every successful
                    // guard reply.
                    setGuardHeaderView(host);
                    listView.setVisibility(View.VISIBLE);
                    // With no guards the rows are cleared, so setListView builds an empty adapter.
                    // The personal row and join prompt are hidden, and the no-guard block appears,
                    // with its join button hidden from the host.
                    if (host_people == 0) {//没有守护
                        list.clear();
                        ll_my_ranking.setVisibility(View.GONE);
                        ll_become_guard.setVisibility(View.GONE);
                        noGuardLayout.setVisibility(View.VISIBLE);
                        if(my_acc_id.equals(input_host_id)){
                            toGuardButton.setVisibility(View.GONE);
                        }else {
                            toGuardButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        noGuardLayout.setVisibility(View.GONE);
                        setGuardMyView(my, host_people);
                    }
                    // Runs after list_data is cleared, so the adapter holds only this reply's
                    // rows.
                    setListView(list);
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                    emptyView.setVisibility(View.VISIBLE);
                    ll_my_ranking.setVisibility(View.GONE);
                    ll_become_guard.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);

                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            // On success this reloads the guard list and posts refresh_guard on EventBus. The
            // server message is shown as a toast either way.
            case 2116://申请主播守护
                object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    getGuardRequest();
                    EventBus.getDefault().post(new IEvent("refresh_guard",""));
                }
                ToastUtils.toastShort(object.getString("message"));
                break;
            // Failure branch: it shows the empty view, hides the personal row, the join prompt and
            // the list, and ends the refresh.
            case 2160://请求失败
                emptyView.setVisibility(View.VISIBLE);
                ll_my_ranking.setVisibility(View.GONE);
                ll_become_guard.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            default:
                break;
        }
    }

}
