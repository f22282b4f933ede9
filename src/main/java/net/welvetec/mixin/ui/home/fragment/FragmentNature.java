/*
 * Shows a two-column list of players for one game and one mode, filtered through a drop-down menu
 * with a sort tab and a filter tab. The arguments give the mode and the game, and the filter
 * options come from cached game data or from a request. Once those options exist, initPop builds
 * the menu views and initSelection fills their option lists. The user's choices live in the
 * input_* fields, which getPlayList sends with input_page. Network replies and adapter messages
 * all arrive through one weakly referenced Handler and are dispatched by handler(Message), which
 * fills list_data, updates the empty view and opens order, profile or detail screens.
 */
package net.welvetec.mixin.ui.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yyydjk.library.DropDownMenuRight;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterGridViewNormalCircle;
import net.welvetec.mixin.adapter.AdapterListDropDown;
import net.welvetec.mixin.adapter.AdapterMoreSelection;
import net.welvetec.mixin.adapter.AdapterPlayListRv;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.BeanMoreSelection;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.bean.InfoPlayListRv;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.JsonConstants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.order.order_normal.CreateOrderActivity;
import net.welvetec.mixin.ui.order.order_normal.MatchOrderActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;
import net.welvetec.mixin.ui.order.play.DyDetailActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.widget.XGridLayoutManager;
import net.welvetec.mixin.widget.flowlayout.FilterAdapterLabel;
import net.welvetec.mixin.widget.flowlayout.FilterItemFlowLayout;
import net.welvetec.mixin.widget.flowlayout.FlowLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class FragmentNature extends BaseFragment {

    /**
     * input_type picks the mode: "play" selects the play branch everywhere and any other value
     * selects the alternate branch. input_game names the game, and input_unit is the price unit
     * shown in the play filter panel.
     */
    private String input_type, input_game, input_unit;
    /**
     * Four tab labels, paired by position with the four views that initPop puts in list_view. The
     * first two are empty and get blank placeholder views, so only the sort and filter tabs open
     * real panels.
     */
    private String[] headers = {"", "", "智能排序", "筛选"};

    /**
     * layout_play_list holds the RecyclerView and is handed to the drop-down menu as its content
     * area, so initView must create it before initPop runs.
     */
    private View view, layout_play_list;
    /**
     * Kept from onCreateView; every later inflate falls back to LayoutInflater.from(getContext())
     * while it is still null.
     */
    private LayoutInflater inflater;
    //view
    @BindView(R.id.dropDownMenu)
    DropDownMenuRight dropDownMenu;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    /**
     * These views are looked up inside the filter panel inflated by initPop, not bound by
     * ButterKnife, so they stay null until initPop runs and only the current mode's views are ever
     * set.
     */
    private TextView tv_game_unit;
    private ListView lv_drop;
    private RecyclerView recyclerView;
    private GridView gv_play_sex, gv_play_price, gv_play_age, gv_score_sex;
    private AdapterGridViewNormalCircle adapter_score_sex, adapter_play_sex;
    private AdapterMoreSelection adapter_age, adapter_price;
    private LinearLayout ll_dan;
    private FilterItemFlowLayout flowLayout_dan, flowLayout_good_at;
    /**
     * Titles drawn by the two flow layouts, rebuilt from list_dan and list_good_at so that each
     * title position matches its bean position.
     */
    private List<String> list_str_dan = new ArrayList<>();
    private List<String> list_str_good_at = new ArrayList<>();
    private FilterAdapterLabel adapter_fl_dan, adapter_fl_good_at;

    private AdapterListDropDown adapter_sort;
    private AdapterPlayListRv adapter;
    /**
     * guide_room object from the latest successful play-list reply; it stays null until one
     * arrives, which goChatRoom checks.
     */
    private JSONObject object_guide_room;

    /**
     * Menu panels in tab order, cleared and refilled each time initPop runs.
     */
    private List<View> list_view = new ArrayList<>();
    /**
     * Sort options for the mode; each entry carries key_get, sent as the sort parameter, and
     * value_show, shown as the tab text.
     */
    private JSONArray list_sort = new JSONArray();

    /**
     * Option lists for the play mode. The adapters hold these same instances, so the lists are
     * refilled in place and then notified rather than replaced.
     */
    private JSONArray list_play_sex = new JSONArray();
    private List<BeanMoreSelection> list_price = new ArrayList<>();
    private List<BeanMoreSelection> list_dan = new ArrayList<>();
    private List<BeanMoreSelection> list_age = new ArrayList<>();

    /**
     * Option lists for the other mode, filled and reused the same way.
     */
    private JSONArray list_score_sex = new JSONArray();
    private List<BeanMoreSelection> list_good_at = new ArrayList<>();

    /**
     * Rows shown by the RecyclerView adapter: cleared when page 1 arrives and appended to on later
     * pages.
     */
    private List<InfoPlayListRv> list_data = new ArrayList<>();

    /**
     * The play_selection or approve_condition object from the game data, depending on mode; the
     * menu is only built when it is non-null.
     */
    private JSONObject input_selection;//筛选条件
    /**
     * Filter values sent by getPlayList. input_sex changes as soon as a sex cell is tapped, while
     * the price, dan, age and good-at values are only read from the bean lists when the confirm
     * button is pressed. input_tag is sent but stays empty in this class.
     */
    private String input_sort = "", input_sex = "", input_price = "", input_dan = "", input_age = "", input_tag = "",input_good_at="";
    /**
     * Next page to request: set to 1 by refresh, by a sort choice and by confirm, and advanced
     * only when a reply contains rows.
     */
    private int input_page = 1;
    /**
     * Whether any filter is active; it is passed to setTabTextStatus to mark the filter tab.
     */
    private boolean is_filter_select = false;

    /**
     * Game data entry for input_game. onCreateView replaces it with the cached value, which may be
     * null, and a game-data reply replaces it with its matching entry.
     */
    private JSONObject json_object = new JSONObject();
    /**
     * Created at construction, so it already exists when initView hands it to the list adapter.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Binds views, reads the arguments and builds the list, then either builds the filter menu
     * from cached game data or requests that data; in the second case the menu is built later in
     * the game-data case of handler. initView runs first because initPop hands the list layout to
     * the menu.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_nature, container, false);
        ButterKnife.bind(this, view);

        // Expects the bundle written by newInstance; input_game is later used as the receiver of
        // equals, so it must be present.
        input_type = getArguments().getString("type");
        input_game = getArguments().getString("game");

        initView();

        //初始化
        json_object = LxStorageUtils.getGameAppend(getContext(), input_game);
        //用户筛选条件
        if (json_object != null) {
            // A cached entry for another game leaves input_selection null, so no menu is built
            // here and no game-data request is sent either.
            if (input_game.equals(json_object.getString("game"))) {

                if ("play".equals(input_type)) {
                    input_selection = json_object.getJSONObject("play_selection");
                } else {
                    input_selection = json_object.getJSONObject("approve_condition");
                }

                // play_unit__desc feeds the price unit label set in initSelection.
                input_unit = json_object.getString("play_unit__desc");
            }

            if (input_selection != null) {
                // initPop must come before initSelection, because it creates the adapters and
                // panel views that initSelection fills and notifies.
                initPop();
                initSelection();
            }
        } else {
            // No cached data: the reply is handled by the game-data case of handler, which repeats
            // the steps above and caches the result.
            getAppendInfo();
        }

        // Guarded because a fragment can create its view more than once while it stays registered
        // until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Stores the mode and the game in the arguments bundle, which onCreateView reads back.
     */
    public static FragmentNature newInstance(String type, String game) {
        FragmentNature fragment = new FragmentNature();
        Bundle args = new Bundle();

        args.putString("type", type);
        args.putString("game", game);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each event carries the mode as its object, so when several instances exist, only the one
     * whose input_type matches reacts. A refresh resets the filters and requests page 1; a
     * load-more requests the current input_page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("refresh_nature")) {
            if (input_type.equals(event.getObject().toString())) {
                refresh();
            }
        } else if (event.getType().equals("loadmore_nature")) {
            if (input_type.equals(event.getObject().toString())) {
                loadmore();
            }

        }
    }

    //刷新
    public void refresh() {
        // clearSelect returns early while the menu does not exist, so a refresh still requests
        // data before the filters are built.
        clearSelect();
        input_page = 1;
        getPlayList();
    }

    //加载更多
    public void loadmore() {
        // Uses input_page as the last reply left it, without resetting it.
        getPlayList();
    }

    /**
     * Two grid columns. The adapter type is "score" in that mode and otherwise the game name; the
     * same rule is applied again after each list reply.
     */
    private void initView() {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        layout_play_list = inflater.inflate(R.layout.include_layout_listview, null);
        recyclerView = (RecyclerView) layout_play_list.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new XGridLayoutManager(getContext(), 2));
        // The adapter receives handler, the same target the network replies use.
        adapter = new AdapterPlayListRv(list_data, getContext(), handler);
        adapter.setType("score".equals(input_type) ? "score" : input_game);
        recyclerView.setAdapter(adapter);
    }

    //游戏筛选数据 (初始化)
    private void initSelection() {
        // input_sort is emptied here, while the sort tab is set below to show the first option's
        // label.
        input_sort = "";

        if ("play".equals(input_type)) {//陪玩
            // clearInput empties the option lists first, so repeated calls replace the options
            // instead of appending duplicates.
            clearInput();
            // A missing key yields an empty array, so the matching grid simply shows no options.
            JSONArray l_sex = input_selection != null && input_selection.containsKey("sex") ? input_selection.getJSONArray("sex") : new JSONArray();
            JSONArray l_price = input_selection != null && input_selection.containsKey("level_prices") ? input_selection.getJSONArray("level_prices") : new JSONArray();
            JSONArray l_dan = input_selection != null && input_selection.containsKey("dans") ? input_selection.getJSONArray("dans") : new JSONArray();
            JSONArray l_age = input_selection != null && input_selection.containsKey("ages") ? input_selection.getJSONArray("ages") : new JSONArray();


            // Price, dan and age JSON entries become beans with a key and a title; entries titled
            // 全部 start checked.
            list_play_sex.addAll(l_sex);
            list_price.addAll(getBeanList(l_price));
            list_dan.addAll(getBeanList(l_dan));
            list_age.addAll(getBeanList(l_age));

            adapter_play_sex.notifyDataSetChanged();
            adapter_price.notifyDataSetChanged();
            // The dan options go to a flow layout, which reads its titles from list_str_dan rather
            // than from the beans.
            parseListDan(list_dan);
            adapter_age.notifyDataSetChanged();

            // Highlights the first sex cell without copying its key into input_sex, so input_sex
            // stays empty until a tap or a reset.
            if (adapter_play_sex != null && adapter_play_sex.getCount() > 0)
                adapter_play_sex.setSelection(0);
            // For example, a unit of 局 is shown as （每局）.
            tv_game_unit.setText("（每" + input_unit + "）");
        } else {//护航
            clearInput();
            JSONArray l_sex = input_selection != null && input_selection.containsKey("sex") ? input_selection.getJSONArray("sex") : new JSONArray();
            // expert_all is a plain array of strings; getGoodAtList uses each string as both key
            // and title.
            JSONArray l_expert_all = input_selection != null && input_selection.containsKey("expert_all") ? input_selection.getJSONArray("expert_all") : new JSONArray();

            list_score_sex.addAll(l_sex);
            list_good_at.addAll(getGoodAtList(l_expert_all));

            adapter_score_sex.notifyDataSetChanged();
            parseListGoodAt(list_good_at);

            if (adapter_score_sex != null && adapter_score_sex.getCount() > 0)
                adapter_score_sex.setSelection(0);
        }

        // Highlights the first sort row and shows its label on tab index 4, the index clearSelect
        // uses for headers[2].
        if (adapter_sort != null && adapter_sort.getCount() > 0)
            adapter_sort.setSelection(0);

        if (list_sort != null && list_sort.size() > 0) {
            String value_show = list_sort.getJSONObject(0).containsKey("value_show") ? list_sort.getJSONObject(0).getString("value_show") : "";
            dropDownMenu.setTabText(value_show, 4);
        }
    }

    /**
     * Resets only the current mode's inputs and option lists; input_sort and input_page are left
     * untouched.
     */
    private void clearInput() {
        if ("play".equals(input_type)) {//陪玩
            input_sex = "";
            input_age = "";
            input_price = "";
            input_dan = "";

            list_play_sex.clear();
            list_age.clear();
            list_price.clear();
            list_dan.clear();
        } else {//护航
            input_sex = "";
            input_good_at = "";

            list_score_sex.clear();
            list_good_at.clear();
        }
    }

    /**
     * Builds the sort list and the mode's filter panel, wires their clicks, and installs both into
     * dropDownMenu together with the headers and the list layout. It is called from onCreateView
     * or from the game-data reply, and each call creates fresh adapters over the same data lists.
     */
    private void initPop() {
        /*筛选——智能排序*/
        list_sort.clear();
        if ("play".equals(input_type)) {//陪玩
            // The sort options are fixed per mode and parsed from a constant string.
            list_sort.addAll(JSON.parseArray(JsonConstants.PLAY_BOSS_SORT));
        } else {//护航
            list_sort.addAll(JSON.parseArray(JsonConstants.SCORE_BOSS_SORT));
        }

        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        lv_drop = (ListView) inflater.inflate(R.layout.litsview_drop, null);
        adapter_sort = new AdapterListDropDown(getContext(), list_sort);
        lv_drop.setAdapter(adapter_sort);

        if (adapter_sort != null && adapter_sort.getCount() > 0)
            adapter_sort.setSelection(0);

        //选排序
        lv_drop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int select_position, long id) {
                // Out-of-range positions are ignored. Otherwise a tap stores key_get as
                // input_sort, highlights the row, sets the tab text, requests page 1 and closes
                // the menu.
                if (list_sort == null || list_sort.size() <= select_position)
                    return;
                input_sort = list_sort.getJSONObject(select_position).containsKey("key_get") ? list_sort.getJSONObject(select_position).getString("key_get") : "";
                String name = list_sort.getJSONObject(select_position).containsKey("value_show") ? list_sort.getJSONObject(select_position).getString("value_show") : "";

                dropDownMenu.setTabText(name);
                if (adapter_sort != null && adapter_sort.getCount() > select_position)
                    adapter_sort.setSelection(select_position);

                dropDownMenu.setTabText(list_sort.getJSONObject(select_position).getString("value_show"));

                //执行请求加数据
                input_page = 1;
                getPlayList();

                dropDownMenu.closeMenu(true);
            }
        });

        // The current mode's filter panel, which becomes the fourth entry of list_view.
        View View_select = null;
        if ("play".equals(input_type)) {//陪玩
            if (inflater == null) {
                inflater = LayoutInflater.from(getContext());
            }
            View_select = inflater.inflate(R.layout.layout_gv_drop, null);
            // The play panel holds a single-choice sex grid, multi-choice price and age grids, and
            // a dan flow layout.
            gv_play_sex = (GridView) ButterKnife.findById(View_select, R.id.gridView_sex);
            adapter_play_sex = new AdapterGridViewNormalCircle(getContext(), list_play_sex, "title");
            gv_play_sex.setAdapter(adapter_play_sex);

            if (adapter_play_sex != null && adapter_play_sex.getCount() > 0)
                adapter_play_sex.setSelection(0);

            gv_play_price = (GridView) ButterKnife.findById(View_select, R.id.gridView_price);
            tv_game_unit = (TextView) ButterKnife.findById(View_select, R.id.tv_game_unit);
            adapter_price = new AdapterMoreSelection(getContext(), list_price);
            gv_play_price.setAdapter(adapter_price);

            ll_dan = (LinearLayout) ButterKnife.findById(View_select, R.id.ll_dan);
            flowLayout_dan = (FilterItemFlowLayout) ButterKnife.findById(View_select, R.id.flowLayout_dan);
            initFluidView(flowLayout_dan, list_dan);

            gv_play_age = (GridView) ButterKnife.findById(View_select, R.id.gridView_age);
            adapter_age = new AdapterMoreSelection(getContext(), list_age);
            gv_play_age.setAdapter(adapter_age);

            // Price and age both use the 全部 rule implemented in setMyOnItemClick.
            setMyOnItemClick(gv_play_price, adapter_price, list_price);
            setMyOnItemClick(gv_play_age, adapter_age, list_age);

            //清空
            TextView tv_clear = (TextView) ButterKnife.findById(View_select, R.id.tv_clear);
            tv_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetSelectPlay();
                }
            });
            //确定
            TextView tv_sure = (TextView) ButterKnife.findById(View_select, R.id.tv_sure);
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm turns the checked beans into parameter strings with
                    // StringUtil.getSelectParams. It marks the filter tab when any of those values
                    // or input_sex is non-empty, then reloads from page 1.
                    input_dan = StringUtil.getSelectParams(list_dan);
                    input_price = StringUtil.getSelectParams(list_price);
                    input_age = StringUtil.getSelectParams(list_age);

                    if (StringUtil.isNotNull(input_dan) || StringUtil.isNotNull(input_price) || StringUtil.isNotNull(input_age) || StringUtil.isNotNull(input_sex)) {
                        is_filter_select = true;
                    } else {
                        is_filter_select = false;
                    }
                    dropDownMenu.setTabTextStatus(is_filter_select);
                    input_page = 1;
                    getPlayList();

                    dropDownMenu.closeMenu(true);
                }
            });

            //----------------------------------------
            gv_play_sex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int select_position, long id) {
                    // Sex is single-choice and goes straight into input_sex, which the next
                    // request sends.
                    if (list_play_sex == null || list_play_sex.size() <= select_position)
                        return;
                    input_sex = list_play_sex.getJSONObject(select_position).containsKey("key") ? list_play_sex.getJSONObject(select_position).getString("key") : "";

                    if (adapter_play_sex != null && adapter_play_sex.getCount() > select_position)
                        adapter_play_sex.setSelection(select_position);
                }
            });
        } else {//护航
            if (inflater == null) {
                inflater = LayoutInflater.from(getContext());
            }
            // The other mode's panel has only a sex grid and a good-at flow layout.
            View_select = inflater.inflate(R.layout.layout_gv_drop1, null);
            gv_score_sex = (GridView) ButterKnife.findById(View_select, R.id.gridView_sex);
            adapter_score_sex = new AdapterGridViewNormalCircle(getContext(), list_score_sex, "title");
            gv_score_sex.setAdapter(adapter_score_sex);

            if (adapter_score_sex != null && adapter_score_sex.getCount() > 0)
                adapter_score_sex.setSelection(0);

            flowLayout_good_at = (FilterItemFlowLayout) ButterKnife.findById(View_select, R.id.flowLayout_good_at);
            initFluidGoodAtView(flowLayout_good_at, list_good_at);


            //清空
            TextView tv_clear = (TextView) ButterKnife.findById(View_select, R.id.tv_clear);
            tv_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    resetSelectScore();
                }
            });
            //确定
            TextView tv_sure = (TextView) ButterKnife.findById(View_select, R.id.tv_sure);
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same confirm flow, with the good-at list as the only multi-choice filter.
                    input_good_at = StringUtil.getSelectParams(list_good_at);

                    if (StringUtil.isNotNull(input_good_at) || StringUtil.isNotNull(input_sex)) {
                        is_filter_select = true;
                    } else {
                        is_filter_select = false;
                    }
                    dropDownMenu.setTabTextStatus(is_filter_select);

                    input_page = 1;
                    getPlayList();

                    dropDownMenu.closeMenu(true);
                }
            });

            //----------------------------------------
            gv_score_sex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int select_position, long id) {
                    if (list_score_sex == null || list_score_sex.size() <= select_position)
                        return;
                    input_sex = list_score_sex.getJSONObject(select_position).containsKey("key") ? list_score_sex.getJSONObject(select_position).getString("key") : "";

                    if (adapter_score_sex != null && adapter_score_sex.getCount() > select_position)
                        adapter_score_sex.setSelection(select_position);
                }
            });
        }

        // Order matters: each view is matched to the header at the same position, so the two blank
        // views fill the two blank tabs.
        list_view.clear();
        list_view.add(new View(getContext()));
        list_view.add(new View(getContext()));
        list_view.add(lv_drop);
        list_view.add(View_select);

        // layout_play_list becomes the menu's content area, which is why initView must have
        // created it first.
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), list_view, layout_play_list);
    }


    /**
     * Copies the list_good_at titles into list_str_good_at, the list the flow adapter was built
     * on; the null check allows calls made before that adapter exists.
     */
    private void parseListGoodAt(List<BeanMoreSelection> l) {
        list_str_good_at.clear();
        for (int i = 0; i < l.size(); i++) {
            list_str_good_at.add(l.get(i).getTitle());
        }
        if(adapter_fl_good_at!=null)
            adapter_fl_good_at.notifyDataChanged();
    }

    /**
     * Builds one label view per title. Each label reads its checked state from list_good_at at the
     * same position, and its click applies the 全部 rule to list before redrawing, so the title list
     * and the bean list must stay the same length.
     */
    private void initFluidGoodAtView(final FilterItemFlowLayout flowLayout, final List<BeanMoreSelection> list) {
        adapter_fl_good_at = new FilterAdapterLabel(list_str_good_at) {
            @Override
            public View getView(FlowLayout parent, final int position, Object o) {
                if (inflater == null) {
                    inflater = LayoutInflater.from(getContext());
                }
                RelativeLayout view1 = (RelativeLayout) inflater.inflate(R.layout.item_layout_fl_filter, flowLayout, false);
                TextView textView = (TextView) view1.findViewById(R.id.tv_label);
                textView.setText(list_str_good_at.get(position));


                final BeanMoreSelection bms = list_good_at.get(position);

                // Checked labels are drawn red. getResources is only called while the fragment is
                // added, so a detached fragment keeps the default text colour but still gets the
                // background.
                if (bms.isCheck()) {
                    if (isAdded())
                        textView.setTextColor(getResources().getColor(R.color.color_red));
                    textView.setBackgroundResource(R.drawable.shape_red_btn_r25);

                } else {
                    if (isAdded())
                        textView.setTextColor(getResources().getColor(R.color.color2));
                    textView.setBackgroundResource(R.drawable.shape_border_color4_r25);

                }

                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping 全部 clears every other label and checks 全部; tapping any other
                        // label unchecks 全部 and toggles itself. For example, with 全部 checked,
                        // tapping A leaves only A checked, and tapping A again leaves nothing
                        // checked.
                        if (bms.getTitle().equals("全部")) {
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setCheck(false);
                            }
                            bms.setCheck(true);
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                BeanMoreSelection b = list.get(i);
                                if (b.getTitle().equals("全部") && b.isCheck()) {
                                    b.setCheck(false);
                                }
                            }
                            if (bms.isCheck()) {
                                bms.setCheck(false);
                            } else {
                                bms.setCheck(true);
                            }
                        }

                        //通知布局更新
                        adapter_fl_good_at.notifyDataChanged();
                    }
                });
                return view1;
            }
        };

        flowLayout.setAdapter(adapter_fl_good_at);

        // 为流式布局设置item条目的点击事件
        flowLayout.setOnTagClickListener(new FilterItemFlowLayout.OnTagClickListener() {
            // Returning true here and leaving the select listener empty leaves all selection state
            // to the label click handlers.
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });

        // 为流式布局设置StateChangeListener, 用以监听条目选中状态的改变情况
        flowLayout.setOnSelectListener(new FilterItemFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectDanList) {

            }
        });
    }


    /**
     * Same label construction as initFluidGoodAtView, over list_str_dan and list_dan.
     */
    private void initFluidView(final FilterItemFlowLayout flowLayout, final List<BeanMoreSelection> list) {

        adapter_fl_dan = new FilterAdapterLabel(list_str_dan) {
            @Override
            public View getView(FlowLayout parent, final int position, Object o) {
                if (inflater == null) {
                    inflater = LayoutInflater.from(getContext());
                }
                RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.item_layout_fl_filter, flowLayout, false);
                TextView textView = (TextView) view.findViewById(R.id.tv_label);
                textView.setText(list_str_dan.get(position));


                final BeanMoreSelection bms = list_dan.get(position);

                if (bms.isCheck()) {
                    if (isAdded())
                        textView.setTextColor(getResources().getColor(R.color.color_red));
                    textView.setBackgroundResource(R.drawable.shape_red_btn_r25);

                } else {
                    if (isAdded())
                        textView.setTextColor(getResources().getColor(R.color.color2));
                    textView.setBackgroundResource(R.drawable.shape_border_color4_r25);

                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same 全部 rule as the good-at labels.
                        if (bms.getTitle().equals("全部")) {
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setCheck(false);
                            }
                            bms.setCheck(true);
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                BeanMoreSelection b = list.get(i);
                                if (b.getTitle().equals("全部") && b.isCheck()) {
                                    b.setCheck(false);
                                }
                            }
                            if (bms.isCheck()) {
                                bms.setCheck(false);
                            } else {
                                bms.setCheck(true);
                            }
                        }

                        //通知布局更新
                        adapter_fl_dan.notifyDataChanged();
                    }
                });
                return view;
            }
        };

        flowLayout.setAdapter(adapter_fl_dan);
        // 为流式布局设置item条目的点击事件
        flowLayout.setOnTagClickListener(new FilterItemFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return true;
            }
        });

        // 为流式布局设置StateChangeListener, 用以监听条目选中状态的改变情况
        flowLayout.setOnSelectListener(new FilterItemFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectDanList) {

            }
        });
    }


    /**
     * Keeps list_str_dan aligned with the dan beans; the null check allows calls made before the
     * flow adapter exists.
     */
    private void parseListDan(List<BeanMoreSelection> l) {
        list_str_dan.clear();
        for (int i = 0; i < l.size(); i++) {
            list_str_dan.add(l.get(i).getTitle());
        }
        if(adapter_fl_dan!=null)
            adapter_fl_dan.notifyDataChanged();
    }

    /**
     * Redraws the play panel after a reset and hides the dan row when there are no dan options.
     * None of these references is null-checked, so initPop must already have run in play mode.
     */
    private void myNotify() {
        adapter_price.notifyDataSetChanged();
        adapter_age.notifyDataSetChanged();

        adapter_fl_dan.notifyDataChanged();

        if (list_dan == null || list_dan.size() == 0) {
            ll_dan.setVisibility(View.GONE);
        } else {
            ll_dan.setVisibility(View.VISIBLE);
        }
    }


    //多选，全选只能选其中一个
    private void setMyOnItemClick(final GridView gv, final AdapterMoreSelection adapter, final List<BeanMoreSelection> list) {
        // Multi-choice with 全部 as an exclusive option. Example: [全部 ✓, A, B]; tapping A gives only
        // A checked, tapping B then gives A and B checked, and tapping 全部 gives only 全部 checked
        // again. Tapping the last checked item leaves none checked.
        gv.setOnItemClickListener((adapterView, view12, i, l) -> {
            final BeanMoreSelection bms = list.get(i);
            if (bms.getTitle().equals("全部")) {
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).setCheck(false);
                }
                bms.setCheck(true);
            } else {
                for (int j = 0; j < list.size(); j++) {
                    BeanMoreSelection b = list.get(j);

                    if (b.getTitle().equals("全部") && b.isCheck()) {
                        b.setCheck(false);
                    }
                }
                if (bms.isCheck()) {
                    bms.setCheck(false);
                } else {
                    bms.setCheck(true);
                }
            }

            adapter.notifyDataSetChanged();
        });

    }

    //重置筛选
    public void resetSelectPlay() {
        // Sex returns to the first option's key rather than to empty, and that cell is
        // highlighted; the multi-choice lists go back to having only 全部 checked.
        if (list_play_sex != null && list_play_sex.size() > 0) {
            input_sex = list_play_sex.getJSONObject(0).containsKey("key") ? list_play_sex.getJSONObject(0).getString("key") : "";
        }
        if (adapter_play_sex != null && adapter_play_sex.getCount() > 0)
            adapter_play_sex.setSelection(0);

        input_price = "";
        input_dan = "";
        input_age = "";
        clearBeanList(list_price);
        clearBeanList(list_age);
        clearBeanList(list_dan);

        myNotify();
        // The tab mark is not updated here: clearSelect applies it, while the panel's clear button
        // leaves the tab unchanged until confirm.
        is_filter_select = false;
    }

    /**
     * Same reset for the other mode; it needs adapter_fl_good_at, which initPop creates.
     */
    public void resetSelectScore() {
        if (list_score_sex != null && list_score_sex.size() > 0) {
            input_sex = list_score_sex.getJSONObject(0).containsKey("key") ? list_score_sex.getJSONObject(0).getString("key") : "";
        }
        input_good_at = "";

        if (adapter_score_sex != null && adapter_score_sex.getCount() > 0)
            adapter_score_sex.setSelection(0);

        clearBeanList(list_good_at);
        adapter_fl_good_at.notifyDataChanged();
        is_filter_select = false;
    }

    public void clearSelect() {
        // Nothing to reset until initPop has built the menu and its adapters.
        if (adapter_sort == null)
            return;
        // Moves the sort highlight back to the first row; input_sort itself is left unchanged.
        if (adapter_sort != null && adapter_sort.getCount() > 0)
            adapter_sort.setSelection(0);

        if ("play".equals(input_type))
            resetSelectPlay();
        else
            resetSelectScore();

        // Restores the sort and filter tab labels; tab indices 4 and 6 hold headers[2] and
        // headers[3].
        dropDownMenu.setTabText(headers[2], 4);
        dropDownMenu.setTabText(headers[3], 6);
        dropDownMenu.setTabTextStatus(is_filter_select);
        dropDownMenu.closeMenu(true);
    }

    /**
     * Converts an array of {key, title} objects into beans, using empty strings for missing
     * fields, and returns an empty list for a null array. Example: {k1, 全部} and {k2, A} give 全部
     * checked and A unchecked.
     */
    public List<BeanMoreSelection> getBeanList(JSONArray l) {
        List<BeanMoreSelection> list = new ArrayList<>();
        if(l==null)
            return list;
        for (int i = 0; i < l.size(); i++) {
            String mkey = l.getJSONObject(i).containsKey("key") ? l.getJSONObject(i).getString("key") : "";
            String mtitle = l.getJSONObject(i).containsKey("title") ? l.getJSONObject(i).getString("title") : "";

            BeanMoreSelection b = new BeanMoreSelection();
            b.setKey(mkey);
            b.setTitle(mtitle);

            if (mtitle.equals("全部")) {
                b.setCheck(true);
            } else {
                b.setCheck(false);
            }
            list.add(b);
        }

        return list;
    }

    /**
     * Each string becomes a bean whose key and title are that same string; 全部 starts checked.
     */
    public List<BeanMoreSelection> getGoodAtList(JSONArray l) {
        List<BeanMoreSelection> list = new ArrayList<>();
        if(l==null)
            return list;
        for (int i = 0; i < l.size(); i++) {
            BeanMoreSelection b = new BeanMoreSelection();
            b.setKey(l.getString(i));
            b.setTitle(l.getString(i));
            if (l.getString(i).equals("全部")) {
                b.setCheck(true);
            } else {
                b.setCheck(false);
            }
            list.add(b);
        }
        return list;
    }


    /**
     * Resets the checks in place so that only items titled 全部 stay checked; the order and contents
     * of the list are unchanged.
     */
    public void clearBeanList(List<BeanMoreSelection> l){
        List<BeanMoreSelection> list = new ArrayList<>();

        if(l==null)
            return;

        for (int i = 0; i < l.size(); i++) {
            BeanMoreSelection b=l.get(i);
            if (b.getTitle().equals("全部")) {
                b.setCheck(true);
            } else {
                b.setCheck(false);
            }
            list.add(b);
        }
    }

    /**
     * Fast repeated taps are ignored. Otherwise a "refresh" event is posted, a type that this
     * class's own onEvent does not handle.
     */
    @OnClick({R.id.emptyView})
    public void onClick(View view) {
        if (view.getId() == R.id.emptyView) {
            if (ClickUtils.isFastClick())
                return;

            EventBus.getDefault().post(new IEvent("refresh", ""));
        }
    }

    /**
     * Calls the adapter's stopMusic when the fragment stops; any exception from it is printed
     * rather than thrown.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopMusic();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view gets its own adapter; detaching it releases that adapter's media player.
        recyclerView.setAdapter(null);
    }

    /**
     * Unregisters from EventBus and drops any pending handler messages, so late replies are not
     * delivered to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    public void stopMusic() {
        try {
            if (adapter != null) {
                adapter.stopMusic();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the parameters from the page, game, mode, sort, sex and the mode's own filters, and
     * sends them with handler as the reply target. A failed put is only printed, so the request
     * still goes out with the values added so far.
     */
    public void getPlayList() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("page", input_page);
            params.put("game", input_game);
            params.put("type", input_type);
            params.put("sort", input_sort);
            params.put("sex", input_sex);

            if ("play".equals(input_type)) {
                params.put("price", input_price);
                params.put("dan", input_dan);
                params.put("age", input_age);
                params.put("tag", input_tag);
            } else {
                params.put("expert", input_good_at);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.USER_PLAY_HOME, params, handler, 1, false, "");
    }

    /**
     * Sends no parameters; the reply is handled by the order-status case of handler.
     */
    public void checkOrderStatus() {
        org.json.JSONObject params = new org.json.JSONObject();
        LxRequest.getInstance().request(getContext(), WebUrl.USER_MATCH_ORDER, params, handler, 2, false, "");
    }

    /**
     * Fetches data for every game, and the handler picks out the entry for input_game.
     */
    public void getAppendInfo() {
        org.json.JSONObject params = new org.json.JSONObject();
        LxRequest.getInstance().request(getContext(), WebUrl.ORDER_GAME_APPEND, params, handler, 3, false, "");
    }

    /**
     * Needs guide_room from a play-list reply: null shows a loading toast, a room_id of 0 shows
     * the server message, and any other id joins that room.
     */
    public void goChatRoom() {
        if (object_guide_room == null) {
            ToastUtils.toastShort("数据加载中...");
            return;
        }
        int room_id = object_guide_room.getInteger("room_id");
        if (room_id == 0) {
            ToastUtils.toastShort(object_guide_room.getString("message"));
            return;
        }

        JoinRoomUtils.get().toJoinRoom(getContext(), "normal", "" + room_id, new JSONObject(), null);
    }

    /**
     * Visitors go straight to order creation. Other users first ask the server for a matching
     * order, and the handler then opens either that order or the create screen.
     */
    public void goCreateOrder() {
        if (TouristUtils.get().isVisitor) {//游客状态不能匹配用户
            Intent intent = new Intent(getContext(), CreateOrderActivity.class);
            intent.putExtra("game", input_game);
            getContext().startActivity(intent);
            return;
        }

        checkOrderStatus();
    }

    /**
     * Dispatches each message that reaches UIHndler by its what value: replies to the three
     * requests, two message codes carrying a list item or an account id, and request failure.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS://陪玩列表
                JSONObject object = (JSONObject) msg.obj;
                // A status of 0 means success; any other status shows the server message and the
                // failure view.
                if (object.getInteger("status") == 0) {

                    JSONObject data = object.getJSONObject("data");
                    JSONArray list = JsonUtils.getJsonArray(data, "list");
                    object_guide_room = data.getJSONObject("guide_room");

                    // Page 1 replaces the list; later pages append to it.
                    if (input_page == 1) {//下拉刷新
                        LXUtils.clear(list_data, adapter);
                    }

                    // The page only advances when rows came back, so an empty page keeps the same
                    // number for the next load-more. Example: page 1 with 10 rows sets input_page
                    // to 2, and an empty page 2 leaves it at 2.
                    if (list.size() != 0)//判定是否有更多数据
                        input_page++;

                    // The rows are converted in a callback that receives the already advanced
                    // page, appends the rows at the end and updates the empty view from the new
                    // total. refresh_over is also posted after either branch, in addition to the
                    // one setEmptyView posts.
                    JsonUtils.get().getPlayListRv(input_page, list, input_type, "", new JsonUtils.Callback() {
                        @Override
                        public void onCallback(Object o) {
                            List<InfoPlayListRv> l = (List<InfoPlayListRv>) o;
                            if (adapter != null) {
                                adapter.setType("score".equals(input_type) ? "score" : input_game);
                            }
                            LXUtils.addAll(list_data, l, adapter, list_data.size());

                            setEmptyView(getContext(), emptyView, tv_empty, load_failed, list_data.size(), "无符合条件的陪玩师，可以更换条件尝试或直接联系智能客服下单哦。", R.mipmap.ic_status_empty_normal, "success");
                        }
                    });
                } else {
                    ToastUtils.toastShort(object.getString("message"));

                    setEmptyView(getContext(), emptyView, tv_empty, load_failed, 0, "加载竟然失败了，下拉刷新哦~", R.mipmap.ic_status_empty_fail, "fall");
                }

                //通知刷新完成
                EventBus.getDefault().post(new IEvent("refresh_over", "null"));
                break;

            case Constants.WHAT_LOAD_SUCCESS_TWO://匹配订单状态
                JSONObject object_order = (JSONObject) msg.obj;
                if (object_order.getInteger("status") == 0) {
                    // A non-empty order_no opens the matching-order screen for it; otherwise the
                    // create-order screen opens for input_game.
                    String ORDER_NO = object_order.getJSONObject("data").getString("order_no");//匹配中的订单号,如果为空则没有订单

                    if (StringUtil.isNotNull(ORDER_NO)) {
                        Intent intent = new Intent(getContext(), MatchOrderActivity.class);
                        intent.putExtra("order_no", ORDER_NO);
                        startActivity(intent);
                    } else {
                        openActivityWithExtra(CreateOrderActivity.class, "game", input_game);
                    }
                } else {
                    ToastUtils.toastShort(object_order.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_THREE://游戏附加信息
                JSONObject object_append = (JSONObject) msg.obj;
                if (object_append.getInteger("status") == 0) {
                    // Takes the entry whose game equals input_game; if none matches, json_object
                    // keeps its previous value.
                    JSONArray array = JsonUtils.getJsonArray(object_append, "data");

                    for (int i = 0; i < array.size(); i++) {
                        JSONObject game_info = array.getJSONObject(i);
                        String game = game_info.containsKey("game") ? game_info.getString("game") : "";

                        if (game.equals(input_game)) {
                            json_object = game_info;
                            break;
                        }
                    }


                    //用户筛选条件
                    if (json_object != null) {
                        // Same steps as in onCreateView, so the menu is built once the data
                        // arrives.
                        if (input_game.equals(json_object.getString("game"))) {

                            if ("play".equals(input_type)) {
                                input_selection = json_object.getJSONObject("play_selection");
                            } else {
                                input_selection = json_object.getJSONObject("approve_condition");
                            }

                            input_unit = json_object.getString("play_unit__desc");
                        }

                        if (input_selection != null) {
                            initPop();
                            initSelection();
                        }
                    }

                    // Caches the whole array, including entries for other games; onCreateView
                    // reads the cache through LxStorageUtils.getGameAppend and only sends a
                    // request when that returns null.
                    LxStorageUtils.saveGameAppend(getContext(), array);
                }
                break;
            case 2128://点击列表项
                // The message carries a list item. In "score" mode it opens OrderAgainActivity
                // with the item's account as hunter_id; in any other mode it opens
                // DyDetailActivity for that account.
                InfoPlayListRv info = (InfoPlayListRv) msg.obj;
                if ("score".equals(input_type)) {//护航
                    Intent intent = new Intent(getContext(), OrderAgainActivity.class);
                    intent.putExtra("type", "score");
                    intent.putExtra("game", info.game);
                    intent.putExtra("hunter_id", info.account_id + "");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), DyDetailActivity.class);
                    intent.putExtra("game", info.game);
                    intent.putExtra("from_type", "playlist");
                    intent.putExtra("account_id_need", info.account_id + "");
                    startActivity(intent);
                }
                break;
            case Constants.WHAT_LOAD_FAIL://请求失败
                // Shows the failure view; refresh_over is posted both by setEmptyView and here.
                setEmptyView(getContext(), emptyView, tv_empty, load_failed, 0, "加载竟然失败了，下拉刷新哦~", R.mipmap.ic_status_empty_fail, "fall");
                EventBus.getDefault().post(new IEvent("refresh_over", "null"));

                break;
            case 2129://查看用户资料
                // In this case the account id travels in arg1 rather than in obj.
                int id = msg.arg1;

                openActivityWithExtra(InfoActivity.class,"account_id",id+"");
                break;

        }
    }

    /**
     * Updates the empty view and reports the outcome as a refresh_over event. Success with no rows
     * shows the message and posts "0"; success with rows hides the view and posts "all"; any other
     * callback value shows the failure message and posts "null". It does nothing while emptyView
     * is null.
     */
    private void setEmptyView(Context context, View emptyView, TextView tv_empty, ImageView load_failed,
                              int size, String message, int mipmap, String callback) {
        if (emptyView == null)
            return;

        if ("success".equals(callback)) {
            if (size == 0) {
                emptyView.setVisibility(View.VISIBLE);
                tv_empty.setText(message);

                LXUtils.setImageLocal(context, mipmap, load_failed);
                EventBus.getDefault().post(new IEvent("refresh_over", "0"));
            } else {
                emptyView.setVisibility(View.GONE);
                EventBus.getDefault().post(new IEvent("refresh_over", "all"));
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
            tv_empty.setText(message);
            LXUtils.setImageLocal(context, mipmap, load_failed);
            EventBus.getDefault().post(new IEvent("refresh_over", "null"));
        }
    }

    /**
     * A static nested Handler that keeps only a weak reference, so queued messages do not hold the
     * fragment in memory; once the fragment has been collected, its messages are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentNature> fragmentRef;

        public UIHndler(FragmentNature fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentNature fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handler(msg);
            }
        }
    }

}
