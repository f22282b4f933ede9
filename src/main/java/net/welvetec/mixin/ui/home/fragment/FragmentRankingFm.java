/*
 * Shows one room leaderboard, chosen by a "type" argument, inside a pull-to-refresh list with a
 * header and a bar for the user's own place. Pulling down or picking a day, week or month tab
 * calls onMyRefresh, which builds a request for either the rank-list or the gift-rank endpoint.
 * The network layer answers through the weakly held UIHndler, whose handler(Message) parses the
 * JSON and fills the header, the own-rank bar and the list adapter. input_type, mTebIndex and
 * list_data are the state these steps share: input_type picks the layout, endpoint and labels,
 * mTebIndex picks the period, and list_data backs whichever adapter is current.
 */
package net.welvetec.mixin.ui.home.fragment;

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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * @description 房间排行——日榜，周榜，月榜
 */

public class FragmentRankingFm extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.ll_my_ranking)
    LinearLayout ll_my_ranking;
    @BindView(R.id.tv_ranking)
    TextView tv_ranking;
    @BindView(R.id.iv_ranking)
    ImageView iv_ranking;
    @BindView(R.id.iv_my_avatar)
    ImageView iv_my_avatar;
    @BindView(R.id.tv_my_name)
    TextView tv_my_name;
    @BindView(R.id.tv_guard_desc)
    TextView tv_guard_desc;
    @BindView(R.id.tv_value)
    TextView tv_value;
    @BindView(R.id.tv_differ)
    TextView tv_differ;
    @BindView(R.id.tv_invisible)
    TextView tv_invisible;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.layout_ranking_null)
    LinearLayout layout_ranking_null;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    //日榜，周榜，月榜切换
    @BindView(R.id.tv_day_list)
    TextView tv_day_list;
    @BindView(R.id.v_day_Line)
    View v_day_Line;
    @BindView(R.id.tv_week_list)
    TextView tv_week_list;
    @BindView(R.id.v_week_Line)
    View v_week_Line;
    @BindView(R.id.tv_month_list)
    TextView tv_month_list;
    @BindView(R.id.v_month_Line)
    View v_month_Line;


    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.ll_teber_in)
    View ll_teber_in;
    @BindView(R.id.ll_day_list)
    LinearLayout ll_day_list;
    @BindView(R.id.ll_week_list)
    LinearLayout ll_week_list;
    @BindView(R.id.ll_month_list)
    LinearLayout ll_month_list;


    @BindView(R.id.emptyView)
    View emptyView;
    /**
     * Kept from onCreateView so the header-building methods can inflate their layouts later; each
     * of them returns early while it is still null.
     */
    private LayoutInflater inflater;
    private View view;
    /**
     * Header views for the gift-style layout; the numbered ones fill the three top slots and
     * tv_week_gift shows a period title. tv_nickname and tv_vip belong to the champion header
     * instead, and each group stays null when the other layout is in use.
     */
    private TextView tv_nickname1, tv_nickname, tv_value1, tv_vip, tv_nickname2, tv_value2, tv_vip1, tv_vip2, tv_nickname3, tv_value3, tv_vip3,tv_week_gift;
    private ImageView iv_noble;
    private ImageView iv_vip;
    private FrameLayout ll_vip;
    /**
     * Only the adapter that fits input_type is ever created, and setListView builds a new one on
     * every successful load.
     */
    private AdapterRankingList adapter;
    private AdapterRankingGiftList gift_adapter;
    private AdapterRankingGuardList guard_adapter;
    private AdapterRankingStarList star_adapter;
    /**
     * Shared row store that every adapter is built on; handler clears it before each load, so rows
     * never pile up across refreshes.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * Replaced in onCreateView by the "type" argument, which becomes "" when absent; every branch
     * in the class compares against this value.
     */
    private String input_type = "charm";
    /**
     * Indexed by mTebIndex when the request is built, so index 0, 1 and 2 send "day", "week" and
     * "month".
     */
    private String time_type[] = {"day", "week", "month"};
    /**
     * Set only by setTeberView and read by getRequest, so a tab click must set it before the
     * refresh that sends it.
     */
    private int mTebIndex = 0;

    /**
     * Either the champion header or the top-three gift header, depending on which init method ran;
     * guard and star types get neither.
     */
    View headerView;
    /**
     * Avatar, badge and VIP views for the three podium slots of the gift header, passed slot by
     * slot to the shared header helper.
     */
    private ImageView iv_avatar1, iv_noble1, iv_vip1, iv_avatar2, iv_noble2, iv_vip2, iv_avatar3, iv_noble3, iv_vip3;
    private LinearLayout ll_include1, ll_include2, ll_include3;
    private FrameLayout ll_vip1, ll_vip2, ll_vip3;
    /**
     * Avatar of the previous champion in the champion header; it is null whenever that header was
     * not built.
     */
    private ImageView iv_avatar;
    /**
     * Passed to every request as the reply target, so all network results come back on this
     * handler's thread.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Holds the fragment only weakly, so a reply still queued after the fragment is gone does not
     * keep it alive; such a reply is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentRankingFm> fragmentRef;

        public UIHndler(FragmentRankingFm fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentRankingFm fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handler(msg);
            }
        }
    }


    /**
     * Reads the type before any other setup, because the type decides which header goes into the
     * list before initListView starts the first refresh.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_ranking_fm, container, false);
        ButterKnife.bind(this, view);
        // getArguments() is assumed non-null, which holds when the fragment is built through
        // newInstance.
        input_type = getArguments().getString("type", "");
        // Charm and reward types get the period tabs and the previous-champion header, while guard
        // and star get the tabs and no header. Every other type, such as gift or week, hides the
        // tabs and uses the top-three header.
        if ("charm".equals(input_type) || "reward".equals(input_type)) {
            ll_teber_in.setVisibility(View.VISIBLE);
            initLayoutData();
        } else if ("guard".equals(input_type) || "star".equals(input_type)) {
            ll_teber_in.setVisibility(View.VISIBLE);
        } else {
            ll_teber_in.setVisibility(View.GONE);
            initLayoutGift();
        }
        initView();
        initListView();

        return view;
    }

    /**
     * Lets a caller tell which board a given page instance shows.
     */
    public String getType() {
        return input_type;
    }

    /**
     * Stores the board type in the arguments bundle, so it is kept by the fragment machinery and
     * read back in onCreateView.
     */
    public static FragmentRankingFm newInstance(String type) {
        FragmentRankingFm fragment = new FragmentRankingFm();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Gift and week boards go through getGiftRequest and every other type through getRequest; both
     * the pull-to-refresh listener and, through autoRefresh, the tab clicks end up here.
     */
    public void onMyRefresh() {
        //礼物榜请求接口不一样
        if ("gift".equals(input_type)) {
            getGiftRequest();
        } else if ("week".equals(input_type)) {
            getGiftRequest();
        } else {
            getRequest();
        }
    }

    /**
     * Sets the failure text and image ahead of time, so handler only has to make emptyView visible
     * when a load fails.
     */
    private void initView() {
        tv_empty.setText("加载竟然失败了，请下拉刷新~");
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_fail, load_failed);
    }

    //初始化下拉刷新
    private void initListView() {

        // Starts a refresh as soon as the view is built, which is the page's first load; load-more
        // is switched off because each reply carries the whole board at once.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                onMyRefresh();
            }
        });
    }

    /**
     * Inflates the top-three header and keeps a reference to each slot's views, so setGiftView can
     * fill them without looking them up again.
     */
    private void initLayoutGift() {
        if (inflater == null) {
            return;
        }
        headerView = inflater.inflate(R.layout.include_ranking_gift, null);
        tv_week_gift = (TextView) headerView.findViewById(R.id.tv_week_gift);
        iv_avatar1 = (ImageView) headerView.findViewById(R.id.iv_avatar1);
        tv_nickname1 = (TextView) headerView.findViewById(R.id.tv_nickname1);
        ll_include1 = (LinearLayout) headerView.findViewById(R.id.ll_include1);
        iv_noble1 = (ImageView) headerView.findViewById(R.id.iv_noble1);
        ll_vip1 = (FrameLayout) headerView.findViewById(R.id.ll_vip1);
        iv_vip1 = (ImageView) headerView.findViewById(R.id.iv_vip1);
        tv_vip1 = (TextView) headerView.findViewById(R.id.tv_vip1);
        tv_value1 = (TextView) headerView.findViewById(R.id.tv_value1);


        iv_avatar2 = (ImageView) headerView.findViewById(R.id.iv_avatar2);
        tv_nickname2 = (TextView) headerView.findViewById(R.id.tv_nickname2);
        ll_include2 = (LinearLayout) headerView.findViewById(R.id.ll_include2);
        iv_noble2 = (ImageView) headerView.findViewById(R.id.iv_noble2);
        ll_vip2 = (FrameLayout) headerView.findViewById(R.id.ll_vip2);
        iv_vip2 = (ImageView) headerView.findViewById(R.id.iv_vip2);
        tv_vip2 = (TextView) headerView.findViewById(R.id.tv_vip2);
        tv_value2 = (TextView) headerView.findViewById(R.id.tv_value2);


        iv_avatar3 = (ImageView) headerView.findViewById(R.id.iv_avatar3);
        tv_nickname3 = (TextView) headerView.findViewById(R.id.tv_nickname3);
        ll_include3 = (LinearLayout) headerView.findViewById(R.id.ll_include3);
        iv_noble3 = (ImageView) headerView.findViewById(R.id.iv_noble3);
        ll_vip3 = (FrameLayout) headerView.findViewById(R.id.ll_vip3);
        iv_vip3 = (ImageView) headerView.findViewById(R.id.iv_vip3);
        tv_vip3 = (TextView) headerView.findViewById(R.id.tv_vip3);
        tv_value3 = (TextView) headerView.findViewById(R.id.tv_value3);

        // Added here, before setListView ever sets an adapter, so the header sits above every row
        // of the list.
        listView.addHeaderView(headerView);

    }

    /**
     * Inflates the previous-champion header used by the charm and reward boards; setChampionView
     * fills it after each load.
     */
    private void initLayoutData() {
        if (inflater == null) {
            return;
        }
        headerView = inflater.inflate(R.layout.include_ranking_data, null);
        iv_avatar = (ImageView) headerView.findViewById(R.id.iv_avatar);
        tv_nickname = (TextView) headerView.findViewById(R.id.tv_nickname);
        iv_noble = (ImageView) headerView.findViewById(R.id.iv_noble);
        ll_vip = (FrameLayout) headerView.findViewById(R.id.ll_vip);
        iv_vip = (ImageView) headerView.findViewById(R.id.iv_vip);
        tv_vip = (TextView) headerView.findViewById(R.id.tv_vip);

        listView.addHeaderView(headerView);
    }

    /**
     * ButterKnife routes the three tab rows and the invisibility notice here. Each case returns
     * early on a fast repeat click, so one tap cannot fire two requests.
     */
    @OnClick({R.id.tv_invisible, R.id.ll_day_list, R.id.ll_week_list, R.id.ll_month_list})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_day_list: {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The tab must be set before autoRefresh, because the request it triggers reads
                // mTebIndex to choose the period.
                setTeberView(0);
                refreshLayout.autoRefresh();
                break;
            }
            case R.id.ll_week_list: {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                setTeberView(1);
                refreshLayout.autoRefresh();
                break;
            }
            case R.id.ll_month_list: {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                setTeberView(2);
                refreshLayout.autoRefresh();
                break;
            }
            case R.id.tv_invisible: {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Only reachable through the invisibility notice, which setRankingView shows when
                // the user's own entry is hidden.
                openActivity(NobleLimitsActivity.class);
                break;
            }
        }
    }

    /**
     * Records the chosen period and highlights it. Index 0 is day and 1 is week; any other value
     * is treated as month. Text colours need resources and are only set while the fragment is
     * attached, but the underline views are updated in any case.
     */
    private void setTeberView(int index) {
        mTebIndex = index;
        if (index == 0) {
            if (isAdded()) {
                tv_day_list.setTextColor(getResources().getColor(R.color.color_text_1));
                tv_week_list.setTextColor(getResources().getColor(R.color.color_text_3));
                tv_month_list.setTextColor(getResources().getColor(R.color.color_text_3));
            }
            v_day_Line.setVisibility(View.VISIBLE);
            v_week_Line.setVisibility(View.INVISIBLE);
            v_month_Line.setVisibility(View.INVISIBLE);
        } else if (index == 1) {
            if (isAdded()) {
                tv_day_list.setTextColor(getResources().getColor(R.color.color_text_3));
                tv_week_list.setTextColor(getResources().getColor(R.color.color_text_1));
                tv_month_list.setTextColor(getResources().getColor(R.color.color_text_3));
            }
            v_day_Line.setVisibility(View.INVISIBLE);
            v_week_Line.setVisibility(View.VISIBLE);
            v_month_Line.setVisibility(View.INVISIBLE);
        } else {
            if (isAdded()) {
                tv_day_list.setTextColor(getResources().getColor(R.color.color_text_3));
                tv_week_list.setTextColor(getResources().getColor(R.color.color_text_3));
                tv_month_list.setTextColor(getResources().getColor(R.color.color_text_1));
            }
            v_day_Line.setVisibility(View.INVISIBLE);
            v_week_Line.setVisibility(View.INVISIBLE);
            v_month_Line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the champion header from the "pre_champion" object. An account_id of 0 is taken as no
     * champion and shows a blank avatar with the "榜上无人" (nobody on the board) text. Every view is
     * null-checked because guard and star boards build no such header.
     */
    private void setChampionView(JSONObject jsonData) {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        int account_id = JsonUtils.getJsonInteger(jsonData, "account_id");
        String avatar = JsonUtils.getJsonString(jsonData, "avatar");
        // The nickname is looked up under either key, so payloads that use "nick_name" and
        // payloads that use "nickname" both fill the field.
        String nick_name = JsonUtils.getJsonString(jsonData, new String[]{"nick_name", "nickname"});
        String noble_thumb = JsonUtils.getJsonString(jsonData, "noble_thumb");
        String vip_thumb = JsonUtils.getJsonString(jsonData, "vip_thumb");
        String badge_name = JsonUtils.getJsonString(jsonData, "vip_badge");

        if (account_id == 0) {

            if (iv_noble != null) iv_noble.setVisibility(View.GONE);
            if (ll_vip != null) ll_vip.setVisibility(View.GONE);
            if (iv_avatar != null) {
                LXUtils.setImageCircle(getContext(), R.drawable.ic_null_avatar, iv_avatar);
            }
            if (tv_nickname != null) {
                tv_nickname.setTextColor(getResources().getColor(R.color.color_text_1));
                tv_nickname.setText("榜上无人");
            }
        } else {
            if (iv_avatar != null) {
                LXUtils.setImageCircle(getContext(), LXUtils.convertUrl(avatar, 50, true), R.mipmap.ic_register_avatar_male_s, iv_avatar);
            }
            if (tv_nickname != null) {
                tv_nickname.setText(nick_name);
                if (isAdded()) {
                    // An empty name or the "神秘人" (mystery person) placeholder gets the plain text
                    // colour; any other name gets the privilege-based styling from setRainbow.
                    if (StringUtil.isNotNull(nick_name) && !"神秘人".equals(nick_name)) {
                        LXUtils.setRainbow(getContext(), tv_nickname, R.color.color_text_1, JsonUtils.get().getPrivilege(jsonData));
                    } else {
                        tv_nickname.setTextColor(getResources().getColor(R.color.color_text_1));
                    }
                }
            }
            if (iv_noble != null) {
                // The badge is hidden when no thumbnail URL is present, but the image load still
                // runs, with ic_null as the fallback.
                iv_noble.setVisibility(StringUtil.isNotNull(noble_thumb) ? View.VISIBLE : View.GONE);
                LXUtils.setImage(getContext(), LXUtils.convertUrl(noble_thumb, 22, true), R.drawable.ic_null, iv_noble);
            }
            if (ll_vip != null) {
                ll_vip.setVisibility(!StringUtil.isNotNull(vip_thumb) ? View.GONE : View.VISIBLE);
                LXUtils.setImage(getContext(), LXUtils.convertUrl(vip_thumb, 36, true), R.drawable.ic_null, iv_vip);
                tv_vip.setText(badge_name);
            }
        }
    }

    //设置礼物榜排行
    private void setGiftView(JSONArray jsonArray) {

        if (jsonArray.size() > 0) {
            JSONObject jsonObject = JsonUtils.getJsonObject(jsonArray, 0);
            RoomUtitl.get().setRankingHeader("chat_room_fm", getContext(), input_type, jsonObject, ll_include1, tv_nickname1, iv_avatar1, tv_value1, iv_noble1, ll_vip1, iv_vip1, tv_vip1, isAdded());
        }

        if (jsonArray.size() > 1) {
            JSONObject jsonObject = JsonUtils.getJsonObject(jsonArray, 1);
            RoomUtitl.get().setRankingHeader("chat_room_fm", getContext(), input_type, jsonObject, ll_include2, tv_nickname2, iv_avatar2, tv_value2, iv_noble2, ll_vip2, iv_vip2, tv_vip2, isAdded());
        }

        if (jsonArray.size() > 2) {
            JSONObject jsonObject = JsonUtils.getJsonObject(jsonArray, 2);
            RoomUtitl.get().setRankingHeader("chat_room_fm", getContext(), input_type, jsonObject, ll_include3, tv_nickname3, iv_avatar3, tv_value3, iv_noble3, ll_vip3, iv_vip3, tv_vip3, isAdded());
        }
    }

    /**
     * Puts the loaded rows behind a freshly built adapter; it relies on handler having cleared
     * list_data just before.
     */
    private void setListView(JSONArray json_data) {
        if (listView == null) {
            return;
        }

        // Rank boards list every entry, and the guard and star types each have their own adapter.
        // The charm and reward types share AdapterRankingList, which also receives the type.
        if ("charm".equals(input_type) || "reward".equals(input_type) || "guard".equals(input_type) || "star".equals(input_type)) {
            list_data.addAll(json_data);
            if (list_data.size() == 0) {
                listView.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.VISIBLE);
            }
            if ("guard".equals(input_type)) {
                guard_adapter = new AdapterRankingGuardList(getContext(), list_data);
                listView.setAdapter(guard_adapter);
            } else if ("star".equals(input_type)) {
                star_adapter = new AdapterRankingStarList(getContext(), list_data);
                listView.setAdapter(star_adapter);
            } else {
                adapter = new AdapterRankingList(getContext(), input_type, list_data);
                listView.setAdapter(adapter);
            }

        } else {
            listView.setVisibility(View.VISIBLE);
            for (int i = 0; i < json_data.size(); i++) {
                if (i >= 3)
                    list_data.add(JsonUtils.getJsonObject(json_data, i));
            }

            gift_adapter = new AdapterRankingGiftList(getContext(), input_type, list_data);
            listView.setAdapter(gift_adapter);
        }
    }

    /**
     * Fills the bar for the user's own place from the "my" object: the rank marker, the avatar,
     * the name, a value line whose label and colour depend on the type, and a gap line.
     */
    private void setRankingView(JSONObject jsonData) {
        String avatar = JsonUtils.getJsonString(jsonData, "avatar");
        String nick_name = JsonUtils.getJsonString(jsonData, new String[]{"nick_name", "nickname"});
        String value = JsonUtils.getJsonString(jsonData, "value");
        String value_desc = JsonUtils.getJsonString(jsonData, "value__desc");
        String guard_num = JsonUtils.getJsonString(jsonData, "guard_num");
        String guard_desc = JsonUtils.getJsonString(jsonData, "guard_desc");
        String distance = JsonUtils.getJsonString(jsonData, "distance");
        String distance_desc = JsonUtils.getJsonString(jsonData, "distance_desc");
        String ranking = JsonUtils.getJsonString(jsonData, "ranking");
        // A missing flag counts as "N", so only an explicit "Y" marks the user as hidden.
        String is_invisible = JsonUtils.getJsonString(jsonData, "is_invisible", "N");

        // On charm, reward and gift boards a hidden user sees the "隐身" (invisible) text in plain
        // type in place of a rank number.
        if (("charm".equals(input_type) || "reward".equals(input_type) || "gift".equals(input_type)) && "Y".equals(is_invisible)) {
            iv_ranking.setVisibility(View.GONE);
            tv_ranking.setVisibility(View.VISIBLE);
            tv_ranking.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tv_ranking.setText("隐身");
        } else {
            // Ranks 1 to 3 on charm and reward boards show a medal image, with rank 1 using
            // icon_ranking_0. For example, charm with ranking "2" and is_invisible "N" shows
            // icon_ranking_2, while gift with ranking "2" falls through and shows a bold "2".
            if (("charm".equals(input_type) || "reward".equals(input_type)) && "1".equals(ranking)) {
                iv_ranking.setVisibility(View.VISIBLE);
                tv_ranking.setVisibility(View.GONE);
                LXUtils.setImage(getContext(), R.drawable.icon_ranking_0, iv_ranking);
            } else if (("charm".equals(input_type) || "reward".equals(input_type)) && "2".equals(ranking)) {
                iv_ranking.setVisibility(View.VISIBLE);
                tv_ranking.setVisibility(View.GONE);
                LXUtils.setImage(getContext(), R.drawable.icon_ranking_2, iv_ranking);
            } else if (("charm".equals(input_type) || "reward".equals(input_type)) && "3".equals(ranking)) {
                iv_ranking.setVisibility(View.VISIBLE);
                tv_ranking.setVisibility(View.GONE);
                LXUtils.setImage(getContext(), R.drawable.icon_ranking_3, iv_ranking);
            } else {
                iv_ranking.setVisibility(View.GONE);
                tv_ranking.setVisibility(View.VISIBLE);
                tv_ranking.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                tv_ranking.setText(ranking);

            }
        }
        LXUtils.setImageCircle(getContext(), LXUtils.convertUrl(avatar, 44, true), R.mipmap.ic_register_avatar_male_s, iv_my_avatar);
        tv_my_name.setText(nick_name);
        if (isAdded()) {
            LXUtils.setRainbow(getContext(), tv_my_name, R.color.color_text_1, JsonUtils.get().getPrivilege(jsonData));
            // Only charm, reward, guard and star prefix the value with a label; gift shows the
            // server's own description text. The second line under the name shows guard_desc on
            // guard boards and guard_num on star and week boards, and is hidden when that field is
            // empty.
            if ("charm".equals(input_type)) {
                tv_guard_desc.setVisibility(View.GONE);
                tv_value.setTextColor(getResources().getColor(R.color.color_red));
                tv_value.setText("魅力值：" + value);
            } else if ("reward".equals(input_type)) {
                tv_guard_desc.setVisibility(View.GONE);
                tv_value.setTextColor(getResources().getColor(R.color.color_blue));
                tv_value.setText("威望值：" + value);
            } else if ("gift".equals(input_type)) {
                tv_guard_desc.setVisibility(View.GONE);
                tv_value.setTextColor(getResources().getColor(R.color.color_text_2));
                tv_value.setText(value_desc);
            } else if ("guard".equals(input_type)) {
                tv_guard_desc.setVisibility(StringUtil.isNotNull(guard_desc) ? View.VISIBLE : View.GONE);
                tv_value.setTextColor(getResources().getColor(R.color.color_green));
                tv_value.setText("守护值：" + value);
                tv_guard_desc.setText(guard_desc);
            } else if ("star".equals(input_type)) {
                tv_guard_desc.setVisibility(StringUtil.isNotNull(guard_num) ? View.VISIBLE : View.GONE);
                tv_value.setTextColor(getResources().getColor(R.color.color_red));
                tv_value.setText("魅力值：" + value);
                tv_guard_desc.setText(guard_num);
            } else if ("week".equals(input_type)) {
                tv_guard_desc.setVisibility(StringUtil.isNotNull(guard_num) ? View.VISIBLE : View.GONE);
                tv_value.setTextColor(getResources().getColor(R.color.color_text_2));
                tv_value.setText("积分：" + value);
                tv_guard_desc.setText(guard_num);
            }
        }
        // Uses the same hidden-user test as the rank marker. A hidden user sees the invisibility
        // notice, which opens NobleLimitsActivity, in place of the gap line.
        if (("charm".equals(input_type) || "reward".equals(input_type) || "gift".equals(input_type)) && "Y".equals(is_invisible)) {
            tv_differ.setVisibility(View.GONE);
            tv_invisible.setVisibility(View.VISIBLE);
        } else {
            tv_differ.setVisibility(View.VISIBLE);
            tv_invisible.setVisibility(View.GONE);
            // Rank boards join the label and the amount, so a distance_desc of "desc" and a
            // distance of "120" show "desc：120". Gift and week boards show only distance_desc.
            if ("charm".equals(input_type) || "reward".equals(input_type) || "guard".equals(input_type) || "star".equals(input_type)) {
                tv_differ.setText(distance_desc + "：" + distance);
            } else {
                tv_differ.setText(distance_desc);
            }
        }

    }

    /**
     * Analytics page names follow the same branching as onPause, so each onPageStart has a
     * matching onPageEnd; every type other than charm and reward is logged as the gift page.
     */
    @Override
    public void onResume() {
        super.onResume();
        if ("charm".equals(input_type)) {
            MobclickAgent.onPageStart("page_meilibangye");
        } else if ("reward".equals(input_type)) {
            MobclickAgent.onPageStart("page_weiwangbangye");
        } else {
            MobclickAgent.onPageStart("page_liwubangye");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if ("charm".equals(input_type)) {
            MobclickAgent.onPageEnd("page_meilibangye");
        } else if ("reward".equals(input_type)) {
            MobclickAgent.onPageEnd("page_weiwangbangye");
        } else {
            MobclickAgent.onPageEnd("page_liwubangye");
        }
    }

    /**
     * Drops any reply still queued, so nothing reaches handler after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The server knows the reward board as "prestige". For example, reward on the week tab sends
     * {"type":"prestige","time_type":"week"}, and charm on the day tab sends
     * {"type":"charm","time_type":"day"}.
     */
    public void getRequest() {
        org.json.JSONObject parameter = new org.json.JSONObject();
        try {
            parameter.put("type", "reward".equals(input_type) ? "prestige" : input_type);
            parameter.put("time_type", time_type[mTebIndex]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The trailing 1 is what sets these replies apart from getGiftRequest, which passes 2.
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_RANK_LIST, parameter, handler, 1, false, "");
    }

    //请求礼物榜数据
    public void getGiftRequest() {
        String url = "";
        org.json.JSONObject parameter = new org.json.JSONObject();
        if ("gift".equals(input_type)) {
            url = WebUrl.CHAT_GIFT_RANK_LIST;
        } else if ("week".equals(input_type)) {
            url = WebUrl.CHAT_RANK_LIST;
            try {
                parameter.put("type", "week");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LxRequest.getInstance().request(getContext(), url, parameter, handler, 2, false, "");
    }

    /**
     * Handles every network reply. A load failure shows the error view, and a reply with a
     * non-zero status toasts the server message and shows the same view. Rank boards and gift
     * boards use separate success cases, and each case ends by stopping the refresh spinner.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_FAIL:
                emptyView.setVisibility(View.VISIBLE);
                layout_ranking_null.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case Constants.WHAT_LOAD_SUCCESS: {
                JSONObject jsonObject = (JSONObject) msg.obj;
                // A status of 0 means success; any other status is shown as an error.
                int status = jsonObject.getInteger("status");

                if (status == 0) {
                    JSONObject data = JsonUtils.getJsonObject(jsonObject, "data");
                    String rank_info = JsonUtils.getJsonString(data, "rank_info");

                    // rank_info is passed on through EventBus so another screen can show it; this
                    // class only posts it.
                    EventBus.getDefault().post(new IEvent("refresh_rank_info", rank_info));
                    JSONArray list = JsonUtils.getJsonArray(data, "list");
                    JSONObject pre_champion = JsonUtils.getJsonObject(data, "pre_champion");
                    JSONObject my = JsonUtils.getJsonObject(data, "my");

                    // Cleared before any rows are added, since setListView appends to this shared
                    // store.
                    list_data.clear();
                    emptyView.setVisibility(View.GONE);
                    // An empty list hides the own-rank bar and shows the empty-board layout. The
                    // tab highlight is still refreshed, so the chosen period stays marked.
                    if (list.size() == 0) {
                        ll_my_ranking.setVisibility(View.GONE);
                        layout_ranking_null.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        setTeberView(mTebIndex);
                    } else {
                        layout_ranking_null.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // The server sends an empty object when the user has no place on the
                        // board, and that case hides the own-rank bar.
                        if (!StringUtil.isNull(my.toString()) && !"{}".equals(my.toString())) {
                            ll_my_ranking.setVisibility(View.VISIBLE);
                            setRankingView(my);
                        } else {
                            ll_my_ranking.setVisibility(View.GONE);
                        }


                        layout_ranking_null.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        setTeberView(mTebIndex);
                        //设置上期冠军
                        if ("charm".equals(input_type) || "reward".equals(input_type)) {
                            setChampionView(pre_champion);
                        }
                        setListView(list);
                    }

                } else {
                    String message = jsonObject.getString("message");
                    ToastUtils.toastShort(message);
                    emptyView.setVisibility(View.VISIBLE);
                    ll_my_ranking.setVisibility(View.GONE);
                    layout_ranking_null.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            }
            case Constants.WHAT_LOAD_SUCCESS_TWO://礼物
            {
                JSONObject jsonObject = (JSONObject) msg.obj;
                int status = jsonObject.getInteger("status");
                if (status == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String rank_info = JsonUtils.getJsonString(data, "rank_info");
                    // Week and gift boards post rank_info under different event names, so whoever
                    // listens can tell the two apart.
                    String eventType = "week".equals(input_type) ? "refresh_week_rank_info" : "refresh_giftrank_info";
                    EventBus.getDefault().post(new IEvent(eventType, rank_info));
                    JSONArray list = JsonUtils.getJsonArray(data, "list");
                    JSONObject my = JsonUtils.getJsonObject(data, "my");

                    String title = JsonUtils.getJsonString(data,"title");

                    list_data.clear();
                    emptyView.setVisibility(View.GONE);
                    if (list.size() == 0) {
                        ll_my_ranking.setVisibility(View.GONE);
                        layout_ranking_null.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        layout_ranking_null.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        if (!StringUtil.isNull(my.toString()) && !"{}".equals(my.toString())) {
                            ll_my_ranking.setVisibility(View.VISIBLE);
                            setRankingView(my);
                        } else {
                            ll_my_ranking.setVisibility(View.GONE);
                        }



                        layout_ranking_null.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // The header must be filled from the same list that setListView trims,
                        // because the rows it skips are exactly the three shown above them.
                        setGiftView(list);
                        setListView(list);

                        // The title line appears only on the week board and only when the server
                        // sends a non-empty title; in every other case it is hidden.
                        if("week".equals(input_type) && StringUtil.isNotNull(title)){
                            tv_week_gift.setText(title);
                            tv_week_gift.setVisibility(View.VISIBLE);
                        }else {
                            tv_week_gift.setVisibility(View.GONE);
                        }

                    }


                } else {
                    String message = jsonObject.getString("message");
                    ToastUtils.toastShort(message);
                    // Unlike the rank-board error path, this path does not hide the own-rank bar,
                    // so the last one shown stays visible.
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


}
