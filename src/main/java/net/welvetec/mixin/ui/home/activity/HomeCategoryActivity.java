/*
 * Shows one game's paged list of companion listings with a banner, two dropdown sorters (order and
 * sex) and a right-side filter drawer, and lets the user switch between the play and score listing
 * modes. Every query parameter lives in the input_* fields; each control writes them, resets
 * input_page to 1 and calls getPlayList, which sends them all in one request. Network replies and
 * list-row clicks arrive as Messages on the weakly referencing UIHndler and are dispatched by
 * handler(Message), which fills list_data, the banner and the filter option lists. initData must
 * run whenever input_type changes, because it resets the filters, re-requests the filter options
 * for that mode and re-inflates the drawer. The drawer's two toggles keep several paired flags so
 * that a close without confirm can roll them back.
 */
package net.welvetec.mixin.ui.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.zhouwei.mzbanner.MZBannerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterFilterPop;
import net.welvetec.mixin.adapter.AdapterPlayListRv;
import net.welvetec.mixin.adapter.AdapterPopUpCategoryTop;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.bean.InfoPlayListRv;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.JsonConstants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.order.match.MatchPlayActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.MatchUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.button.DisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 首页具体游戏分类页面
 */

public class HomeCategoryActivity extends BaseActivity {


    @BindView(R.id.mZBannerView)
    MZBannerView mZBannerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.btn_location)
    Button btn_location;
    private RecyclerView recyclerView;
    private String input_title = "";        //游戏名称
    private String score_is_open = "N";        //是否开通战力榜和评分
    /**
     * Backing list shared with AdapterPlayListRv; a page-1 reply clears it and later pages append
     * to it, so it holds every page loaded since the last reset.
     */
    private List<InfoPlayListRv> list_data = new ArrayList<>();

    /**
     * Rows of the sort dropdown, refilled from JsonConstants.PLAY_BOSS_SORT on every opening; a
     * row may carry key_get (sent as sort) and value_show (the label), each falling back to ""
     * when absent.
     */
    private JSONArray list_sort = new JSONArray();
    private JSONArray list_sex_sort = new JSONArray();

    //智能排序浮窗
    private PopupWindow popup_intelligent_top, popup_sex_top, popup_right;
    /**
     * Shared by both dropdowns and re-inflated each time one of them opens, so it only ever refers
     * to the most recently opened one.
     */
    private View popup_top_layout, popup_right_layout;
    /**
     * These views live inside the drawer layout and stay null until initFilterPop has run, which
     * is why resetRightPopSelect checks them for null.
     */
    private TextView tv_price_or_goodat_text, tv_same_city, tv_online;


    private AdapterPlayListRv adapter;
    private AdapterPopUpCategoryTop adapter_top;          //智能排序adapter
    /**
     * Created in setFilterDate each time the drawer opens; until then they are null, and
     * getAdapterSelectIndex and recordSelectedStatus skip a null adapter.
     */
    private AdapterFilterPop adapter_servers, adapter_dan, adapter_price_or_goodat, adapter_activity;//筛选adapter

    //修改筛选界面对应字段
    private JSONArray select_server_index;
    /**
     * Committed selection per drawer section, handed to each new AdapterFilterPop so the drawer
     * reopens with the last committed choice. recordSelectedStatus replaces them on every close
     * and resetRightPopSelect clears them, so initData must create them before calling refresh.
     */
    private JSONArray select_dan_index;
    private JSONArray select_price_or_goodat_index;
    private JSONArray select_activity_index;

    //筛选参数
    private String input_sort = "auto"; //排序
    private String input_sex = ""; //性别
    private String input_price = "";//价格
    private String input_dan = "";   //段位
    private String input_good_at = "";   //擅长
    private String input_server_code = "";  //大区代码
    private String input_activity = "";  //活动
    /**
     * Both toggles are sent as 0 or 1; they change the moment a toggle is tapped, not on confirm.
     */
    private int input_online = 0;     //是否只看在线
    private int input_same_city = 0;  //是否只看同城
    /**
     * Next page to request: every new query sets it to 1, and a reply advances it only when its
     * list is non-empty, so load-more after an empty page asks for the same page again.
     */
    private int input_page = 1;  //页面
    /**
     * Either play or score; it decides which option lists feed the drawer, which reply section
     * initSelect stores, and whether price or expert is sent.
     */
    private String input_type = "";       //游戏类型，score或play
    private String input_game = "";

    //筛选重置
    private boolean is_select_online = false;
    /**
     * Per toggle, is_select_* and is_select_*_ok always flip together; *_before holds the *_ok
     * value from before the first tap of the current drawer opening, and the *_status flag marks
     * that the toggle was tapped during this opening. recordSelectedStatus reads all of them on
     * close to commit or roll back.
     */
    private boolean is_select_online_ok = false;
    private boolean is_select_online_before = false;
    private boolean is_select_same_city = false;
    private boolean is_select_same_city_ok = false;
    private boolean is_select_same_city_before = false;
    private boolean is_online_status = false;//是否只看在线按钮状态发生改变
    private boolean is_same_city_status = false;

    //智能浮窗选择记录
    private int sex_select_position;//性别选择
    /**
     * Selected rows of the two dropdowns, passed to each new AdapterPopUpCategoryTop so the
     * highlight survives re-inflation; resetTopPopSelect returns both to 0.
     */
    private int intelligent_select_position; //智能排序选择

    //内容列表
    private JSONArray play_servers_list = new JSONArray();
    /**
     * Filter options per mode, filled by initSelect; getSelectItemValue reads field values from
     * them by the same index the drawer adapters use.
     */
    private JSONArray play_dans_list = new JSONArray();
    private JSONArray play_prices_list = new JSONArray();
    private JSONArray play_activity_list = new JSONArray();
    private JSONArray score_servers_list = new JSONArray();
    private JSONArray score_dans_list = new JSONArray();
    private JSONArray score_activity_list = new JSONArray();
    private JSONArray score_expert_list = new JSONArray();

    /**
     * The play or score sub-object of the filter-option reply, chosen by the mode that is current
     * when the reply arrives.
     */
    private JSONObject input_selection;

    @BindView(R.id.tv_filter)
    TextView tv_filter;
    @BindView(R.id.iv_filter)
    ImageView iv_filter;
    @BindView(R.id.tv_bar)
    TextView tv_bar;
    @BindView(R.id.tv_intelligent_sort)
    TextView tv_intelligent_sort;
    @BindView(R.id.iv_intelligent_sort)
    ImageView iv_intelligent_sort;
    @BindView(R.id.ll_intelligent_sort)
    LinearLayout ll_intelligent_sort;
    @BindView(R.id.tv_sex_sort)
    TextView tv_sex_sort;
    @BindView(R.id.iv_sex_sort)
    ImageView iv_sex_sort;
    @BindView(R.id.ll_sex_sort)
    ConstraintLayout ll_sex_sort;
    @BindView(R.id.ll_filter)
    LinearLayout ll_filter;
    @BindView(R.id.ll_all_filter)
    LinearLayout ll_all_filter;
    @BindView(R.id.cl_matching)
    ConstraintLayout cl_matching;
    @BindView(R.id.view_bg)
    View view_bg;
    @BindView(R.id.iv_matching_tips)
    ImageView iv_matching_tips;
    @BindView(R.id.iv_matching)
    ImageView iv_matching;

    private AMapLocationClient aMapLocationClient;//定位

    /**
     * Stays -1 except briefly: confirm sets it to 0 just before dismissing the drawer so
     * recordSelectedStatus commits, and that method sets it back to -1.
     */
    private int type_close = -1;
    /**
     * Remain 0 until a location fix succeeds, and are sent as 0 before that.
     */
    private double longitude = 0, latitude = 0;
    /**
     * Null until a successful fix; Android's org.json put removes a key whose value is null, so
     * city_code is left out of list requests until then.
     */
    private String city_code;//地区代码

    private Handler handler = new UIHndler(HomeCategoryActivity.this);

    /**
     * Holds the activity only through a WeakReference so queued messages do not keep a destroyed
     * activity alive; a message that arrives after the activity is gone is dropped, and onDestroy
     * also empties the queue.
     */
    private static class UIHndler extends Handler {

        WeakReference<HomeCategoryActivity> activityReferenceWeakReference;

        public UIHndler(HomeCategoryActivity activity) {
            activityReferenceWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeCategoryActivity activity = activityReferenceWeakReference.get();
            if (null != activity) {
                activity.handler(msg);
            }
        }
    }

    /**
     * The game and title extras are read first because the title and every request depend on them,
     * and the mode always starts as play. Location starts before initData so a fix may already be
     * present when a later list request goes out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_category);
        input_game = LXUtils.getIntentString(getIntent(), "game");
        input_title = LXUtils.getIntentString(getIntent(), "title");
        input_type = "play";

        getLocation();//定位

        initData();

        getCategoryBanner();//游戏广告
        // EventBus throws when an object registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * The order matters: the selection arrays must exist before refresh, whose resetRightPopSelect
     * clears them, and initFilterPop comes last to re-inflate the drawer. On a mode switch the old
     * rows are cleared first so the previous mode's list does not linger while the new page loads.
     */
    private void initData() {
        initView();
        select_server_index = new JSONArray();
        select_dan_index = new JSONArray();
        select_price_or_goodat_index = new JSONArray();
        select_activity_index = new JSONArray();
        if (adapter != null) {
            list_data.clear();
            adapter.notifyDataSetChanged();
        }
        refresh();
        getSelectList();
        initFilterPop();
    }

    /**
     * Runs on every initData; the list adapter is created once and reused, and only its type is
     * updated to the current mode.
     */
    private void initView() {
        setActionBarTitle(input_title);
        //轮播图初始化
        ViewUtils.setBannerParams(mZBannerView);
        //刷新初始化
        refreshLayout.setOnRefreshListener(refreshLayout1 -> HomeCategoryActivity.this.refresh());
        refreshLayout.setOnLoadmoreListener(refreshLayout1 -> HomeCategoryActivity.this.loadmore());

        recyclerView = findViewById(R.id.rv_category);
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (adapter == null) {
            adapter = new AdapterPlayListRv(list_data, weak.get(), handler);
        }
        adapter.setType(input_type);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The cast holds because initView installs a LinearLayoutManager on this list.
                int last_completely_visible_position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                // When the last completely visible position is exactly 40, the hint over the
                // matching button shows for 2000 ms. Today's date is saved under
                // home_category_matching_time before showing it, so the hint appears at most once
                // per day.
                if (last_completely_visible_position == 40) {
                    String last_time = SharedPreferencesUtil.getPrefString(weak.get(), "home_category_matching_time", "");
                    String today = DateUtil.getToday();
                    if (last_time.equals("") || !last_time.equals(today)) {
                        SharedPreferencesUtil.setPrefString(weak.get(), "home_category_matching_time", today);
                        iv_matching_tips.setVisibility(View.VISIBLE);
                        iv_matching_tips.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                iv_matching_tips.setVisibility(View.GONE);
                            }
                        }, 2000);
                    }
                }
            }
        });
    }

    /**
     * Requests a single high-accuracy fix; only error code 0 updates the coordinates and city
     * code, so a failed fix keeps the earlier values (0 and null at first). onActivityResult
     * starts the client again after every return from settings.
     */
    private void getLocation() {
        aMapLocationClient = new AMapLocationClient(weak.get());
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mLocationOption.setOnceLocation(true);
        aMapLocationClient.setLocationOption(mLocationOption);
        aMapLocationClient.startLocation();
        aMapLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation.getErrorCode() == 0) {
                    longitude = aMapLocation.getLongitude();
                    latitude = aMapLocation.getLatitude();
                    city_code = aMapLocation.getCityCode();
                }
            }
        });
    }

    //获取请求的数据
    private void getSelectList() {
        // Asks for this game's filter options; handler(Message) keeps the play or score part
        // according to the mode current at reply time.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("game", input_game);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_CATEGORY_LIST, jsonObject, handler, 5, false, "");
    }

    /**
     * Only the current mode's lists are overwritten, and the other mode's lists keep whatever they
     * held. The third drawer section comes from prices in play mode and from expert in score mode.
     */
    private void initSelect() {
        if (StringUtil.isEqual("play", input_type)) {
            play_servers_list = JsonUtils.getJsonArray(input_selection, "servers");
            play_dans_list = JsonUtils.getJsonArray(input_selection, "dans");
            play_prices_list = JsonUtils.getJsonArray(input_selection, "prices");
            play_activity_list = JsonUtils.getJsonArray(input_selection, "activity");
        } else {
            score_servers_list = JsonUtils.getJsonArray(input_selection, "servers");
            score_dans_list = JsonUtils.getJsonArray(input_selection, "dans");
            score_activity_list = JsonUtils.getJsonArray(input_selection, "activity");
            score_expert_list = JsonUtils.getJsonArray(input_selection, "expert");
        }
    }

    /**
     * Starts a query from scratch: both dropdowns and all drawer filters reset, then page 1 is
     * requested. Pull-to-refresh and initData both go through here, so a pull also clears any
     * filter the user had applied.
     */
    public void refresh() {
        resetTopPopSelect();
        resetRightPopSelect();
        if (adapter != null)
            adapter.setType(input_type);
        input_page = 1;
        getPlayList();
    }

    /**
     * The labels passed here are the exact default texts that setIntelligentSortStyle and
     * setSexSortStyle check for, so the -1 ids are replaced by the default colour and arrow before
     * they are used.
     */
    private void resetTopPopSelect() {
        sex_select_position = 0;
        intelligent_select_position = 0;
        input_sort = "auto";
        input_sex = "";
        setIntelligentSortStyle("智能排序", -1, -1);
        setSexSortStyle("不限性别", -1, -1);
        if (adapter != null) {
            adapter.setIsSelectDistanceFirst(false);
        }
    }


    /**
     * Relies on the previous list reply having advanced input_page.
     */
    public void loadmore() {
        getPlayList();
    }

    /**
     * Closes the sex dropdown first so that only one dropdown is open at a time. The PopupWindow
     * object is reused, but its layout, list and adapter are rebuilt on every opening. While it is
     * open the matching button is hidden and view_bg is shown; the dismiss listener reverses both.
     */
    private void showIntelligentSortPop() {
        if (popup_sex_top != null && popup_sex_top.isShowing())
            popup_sex_top.dismiss();
        iv_intelligent_sort.setRotation(180f);
        list_sort.clear();
        list_sort.addAll(JsonUtils.parseJsonArray(JsonConstants.PLAY_BOSS_SORT));
        if (popup_intelligent_top == null)
            popup_intelligent_top = new PopupWindow();
        popup_top_layout = LayoutInflater.from(weak.get()).inflate(R.layout.popup_category_top, null, false);
        popup_intelligent_top.setContentView(popup_top_layout);
        popup_intelligent_top.setAnimationStyle(R.style.PopupWindowAnimStyle);
        popup_intelligent_top.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup_intelligent_top.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = popup_top_layout.findViewById(R.id.rv_popup_category_top);
        recyclerView.setLayoutManager(new LinearLayoutManager(weak.get()));
        adapter_top = new AdapterPopUpCategoryTop(weak.get(), list_sort, intelligent_select_position);
        adapter_top.setOnMyItemClickListener(new AdapterPopUpCategoryTop.OnMyItemClickListener() {
            @Override
            public void onMyItemClick(int position) {
                intelligent_select_position = position;
                // A row without key_get sends an empty sort value.
                input_sort = list_sort.getJSONObject(position).containsKey("key_get") ? list_sort.getJSONObject(position).getString("key_get") : "";
                String value_show = list_sort.getJSONObject(position).containsKey("value_show") ? list_sort.getJSONObject(position).getString("value_show") : "";
                setIntelligentSortStyle(value_show, R.color.color_red, R.mipmap.ic_down_menu_red_r);
                popup_intelligent_top.dismiss();
                // Distance sorting needs location services. When they are off, the empty view
                // shows with the location button and no request is sent; input_sort stays
                // distance_first so onActivityResult can check it again after the user returns
                // from settings with request 9999.
                if (StringUtil.isEqual(input_sort, "distance_first")) {
                    boolean is_on = LXUtils.isLocationServicesAvailable(weak.get());
                    if (!is_on) {
                        setEmptyView(weak.get(), emptyView, btn_location, true, tv_empty, load_failed, 0, "开启定位才可查看附近的陪玩师哦～", R.mipmap.ic_status_empty_fail, "fall");
                        return;
                    } else {
                        if (HomeCategoryActivity.this.adapter != null) {
                            HomeCategoryActivity.this.adapter.setIsSelectDistanceFirst(true);
                        }
                    }
                } else {
                    if (HomeCategoryActivity.this.adapter != null) {
                        HomeCategoryActivity.this.adapter.setIsSelectDistanceFirst(false);
                    }
                }
                // Any new sort restarts paging from the first page.
                input_page = 1;
                getPlayList();
            }
        });
        recyclerView.setAdapter(adapter_top);
        popup_intelligent_top.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_intelligent_sort.setRotation(0f);
                view_bg.setVisibility(View.GONE);
                if (MatchUtils.isShow)
                    cl_matching.setVisibility(View.GONE);
                else
                    cl_matching.setVisibility(View.VISIBLE);
            }
        });
        cl_matching.setVisibility(View.GONE);
        view_bg.setVisibility(View.VISIBLE);
        popup_intelligent_top.showAsDropDown(ll_all_filter);
    }

    /**
     * The default label always gets the black text and arrow whatever ids are passed in;
     * resetTopPopSelect depends on this because it passes -1 for both. Any other label uses the
     * given colour and image.
     */
    private void setIntelligentSortStyle(String value_show, int colorResId, int resId) {
        if (value_show.equals("智能排序")) {
            colorResId = R.color.color_text_1;
            resId = R.mipmap.ic_down_menu_black_r;
        }

        tv_intelligent_sort.setText(value_show);
        tv_intelligent_sort.setTextColor(getResources().getColor(colorResId));
        iv_intelligent_sort.setImageResource(resId);
    }


    /**
     * Mirrors showIntelligentSortPop for the sex filter: it closes the other dropdown first,
     * rebuilds its content from JsonConstants.SEX_POP, and hides the matching button while open.
     */
    private void showSexSortPop() {
        if (popup_intelligent_top != null && popup_intelligent_top.isShowing())
            popup_intelligent_top.dismiss();
        iv_sex_sort.setRotation(180f);
        list_sex_sort.clear();
        list_sex_sort.addAll(JsonUtils.parseJsonArray(JsonConstants.SEX_POP));
        if (popup_sex_top == null)
            popup_sex_top = new PopupWindow();
        popup_top_layout = LayoutInflater.from(weak.get()).inflate(R.layout.popup_category_top, null, false);
        popup_sex_top.setContentView(popup_top_layout);
        popup_sex_top.setAnimationStyle(R.style.PopupWindowAnimStyle);
        popup_sex_top.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup_sex_top.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = popup_top_layout.findViewById(R.id.rv_popup_category_top);
        recyclerView.setLayoutManager(new LinearLayoutManager(weak.get()));
        AdapterPopUpCategoryTop adapter_sex_top = new AdapterPopUpCategoryTop(weak.get(), list_sex_sort, sex_select_position);
        adapter_sex_top.setOnMyItemClickListener(new AdapterPopUpCategoryTop.OnMyItemClickListener() {
            @Override
            public void onMyItemClick(int position) {
                sex_select_position = position;
                input_sex = list_sex_sort.getJSONObject(position).containsKey("key_get") ? list_sex_sort.getJSONObject(position).getString("key_get") : "";
                String value_show = list_sex_sort.getJSONObject(position).containsKey("value_show") ? list_sex_sort.getJSONObject(position).getString("value_show") : "";
                // Unlike the sort dropdown, there is no location check, and the request goes out
                // before the popup is dismissed.
                setSexSortStyle(value_show, R.color.color_red, R.mipmap.ic_down_menu_red_r);
                input_page = 1;
                getPlayList();
                popup_sex_top.dismiss();
            }
        });
        recyclerView.setAdapter(adapter_sex_top);
        popup_sex_top.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_sex_sort.setRotation(0f);
                view_bg.setVisibility(View.GONE);
                if (MatchUtils.isShow)
                    cl_matching.setVisibility(View.GONE);
                else
                    cl_matching.setVisibility(View.VISIBLE);
            }
        });
        cl_matching.setVisibility(View.GONE);
        view_bg.setVisibility(View.VISIBLE);
        popup_sex_top.showAsDropDown(ll_all_filter);
    }

    /**
     * Same rule as setIntelligentSortStyle, with the unrestricted-sex label as the default.
     */
    private void setSexSortStyle(String value_show, int colorResId, int resId) {
        if (value_show.equals("不限性别")) {
            colorResId = R.color.color_text_1;
            resId = R.mipmap.ic_down_menu_black_r;
        }

        tv_sex_sort.setText(value_show);
        tv_sex_sort.setTextColor(getResources().getColor(colorResId));
        iv_sex_sort.setImageResource(resId);
    }


    /**
     * Closes both dropdowns, rebuilds the drawer sections from the current mode's option lists,
     * sets the same-city label from the location-services state, then dims the window and shows
     * the drawer at the end edge of ll_home_category. popup_right comes from initFilterPop, which
     * must already have run.
     */
    private void showFilterPop() {

        if (popup_sex_top != null && popup_sex_top.isShowing())
            popup_sex_top.dismiss();
        if (popup_intelligent_top != null && popup_intelligent_top.isShowing())
            popup_intelligent_top.dismiss();
        if ("play".equals(input_type))
            setFilterDate(play_servers_list, play_dans_list, play_prices_list, play_activity_list);
        else
            setFilterDate(score_servers_list, score_dans_list, score_expert_list, score_activity_list);

        // The label text doubles as state: the same-city click handler compares against it to
        // decide between opening location settings and toggling.
        boolean is_on = LXUtils.isLocationServicesAvailable(weak.get());
        if (is_on)
            tv_same_city.setText("同城");
        else
            tv_same_city.setText("请开启定位");


        setBgColor(0.7f);
        popup_right.showAtLocation((View) findViewById(R.id.ll_home_category), Gravity.END, 0, 0);
    }

    /**
     * Inflates the drawer content and wires reset, confirm, dismiss and swipe-to-close. It runs on
     * every initData, so the PopupWindow is kept but its content view and the tv_* references are
     * replaced. Because the drawer is focusable and outside-touchable, an outside touch or back
     * closes it with type_close still at -1.
     */
    private void initFilterPop() {
        if (popup_right == null)
            popup_right = new PopupWindow();
        popup_right_layout = LayoutInflater.from(weak.get()).inflate(R.layout.popup_category_right, null, false);
        tv_price_or_goodat_text = popup_right_layout.findViewById(R.id.tv_price_or_goodat_text);
        tv_online = popup_right_layout.findViewById(R.id.tv_online);
        tv_same_city = popup_right_layout.findViewById(R.id.tv_same_city);
        popup_right_layout.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loaded list keeps its filters until confirm; a cancelled close restores the toggles.
                String server_code = input_server_code, dan = input_dan, price = input_price, good_at = input_good_at, activity = input_activity;
                // If a toggle was already tapped during this opening, *_before already holds the
                // value from before the opening; otherwise the committed *_ok is that value.
                // Example: saved on, user taps off (before becomes true), then presses reset:
                // before stays true, so a cancelled close turns it back on.
                boolean online_before = is_online_status ? is_select_online_before : is_select_online_ok;
                boolean same_city_before = is_same_city_status ? is_select_same_city_before : is_select_same_city_ok;
                resetRightPopSelect();
                input_server_code = server_code;
                input_dan = dan;
                input_price = price;
                input_good_at = good_at;
                input_activity = activity;
                // Marking both toggles as tapped makes recordSelectedStatus handle them at close:
                // confirm commits the cleared off state, while any other close restores *_before.
                is_online_status = true;
                is_select_online_before = online_before;
                is_same_city_status = true;
                is_select_same_city_before = same_city_before;
            }
        });
        popup_right_layout.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adapter selections become the input_* values first, type_close is set to 0
                // before dismiss so the dismiss listener commits, and page 1 is requested before
                // the drawer closes.
                getAdapterSelectIndex();
                type_close = 0;
                setFilterPopStyle();
                input_page = 1;
                getPlayList();
                popup_right.dismiss();
            }
        });
        popup_right.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for every kind of close, whether by confirm, outside touch, back or swipe,
                // and always restores the window alpha.
                recordSelectedStatus();
                setBgColor(1f);
            }
        });
        popup_right_layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        //向右滑动超过200像素时关闭浮窗
        popup_right_layout.findViewById(R.id.ll_close).setOnTouchListener(new View.OnTouchListener() {
            // X position of the last ACTION_DOWN on ll_close, used as the start of the swipe.
            float startx;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startx = event.getX();
                }
                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    // A rightward drag of more than 200 px from the touch-down point closes the
                    // drawer; returning true consumes every touch on this view.
                    if (event.getX() - startx > 200) {
                        popup_right.dismiss();
                    }
                }
                return true;
            }
        });
        popup_right.setContentView(popup_right_layout);

        // Four fifths of the screen width, multiplied before dividing; for example, 1080 px gives
        // 864 px.
        popup_right.setWidth(DisplayUtil.getScreenWidth(HomeCategoryActivity.this) * 4 / 5);
        popup_right.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup_right.setAnimationStyle(R.style.popup_category_right_style);
        popup_right.setOutsideTouchable(true);
        popup_right.setFocusable(true);
    }

    /**
     * Turns each adapter's selection into the comma-joined value for its query field; the third
     * section feeds input_price in play mode and input_good_at in score mode. A null adapter
     * leaves its field unchanged.
     */
    private void getAdapterSelectIndex() {
        if (StringUtil.isEqual(input_type, "play")) {
            if (adapter_servers != null)
                input_server_code = getSelectItemValue(adapter_servers.getSelectIndex(), "play_servers_list");
            if (adapter_dan != null)
                input_dan = getSelectItemValue(adapter_dan.getSelectIndex(), "play_dans_list");
            if (adapter_price_or_goodat != null)
                input_price = getSelectItemValue(adapter_price_or_goodat.getSelectIndex(), "play_prices_list");
            if (adapter_activity != null)
                input_activity = getSelectItemValue(adapter_activity.getSelectIndex(), "play_activity_list");
        } else {
            if (adapter_servers != null)
                input_server_code = getSelectItemValue(adapter_servers.getSelectIndex(), "score_servers_list");
            if (adapter_dan != null)
                input_dan = getSelectItemValue(adapter_dan.getSelectIndex(), "score_dans_list");
            if (adapter_price_or_goodat != null)
                input_good_at = getSelectItemValue(adapter_price_or_goodat.getSelectIndex(), "score_expert_list");
            if (adapter_activity != null)
                input_activity = getSelectItemValue(adapter_activity.getSelectIndex(), "score_activity_list");
        }
    }

    /**
     * The filter button turns red when any drawer filter is active, meaning a toggle at 1 or a
     * non-empty value; for example, setting only input_dan is enough. Otherwise it shows the
     * default black.
     */
    @SuppressLint("ResourceAsColor")
    private void setFilterPopStyle() {
        if (input_online == 0 && input_same_city == 0
                && StringUtil.isEqual("", input_server_code)
                && StringUtil.isEqual("", input_dan)
                && StringUtil.isEqual("", input_activity)
                && StringUtil.isEqual("", input_price)
                && StringUtil.isEqual("", input_good_at)) {
            tv_filter.setTextColor(getResources().getColor(R.color.color_text_1));
            iv_filter.setImageResource(R.mipmap.ic_down_menu_black_r);
        } else {
            tv_filter.setTextColor(getResources().getColor(R.color.color_red));
            iv_filter.setImageResource(R.mipmap.ic_down_menu_red_r);
        }
    }


    /**
     * Maps a selection array to a comma-joined list of one field from the matching option list:
     * servers yield code, dans and prices yield key, activity yields type and expert yields value.
     * Entry i of selectIndex is read against option i, so both must share the same order. Example:
     * is_select flags false, true, true over servers with codes s1, s2, s3 give "s2,s3". No
     * selection, an unknown list name or an empty option list gives "".
     */
    private String getSelectItemValue(JSONArray selectIndex, String server) {
        if (selectIndex.size() == 0)
            return "";
        String filed = "";
        JSONArray arr_string = null;
        switch (server) {
            case "play_servers_list":
                arr_string = play_servers_list;
                filed = "code";
                break;
            case "play_dans_list":
                arr_string = play_dans_list;
                filed = "key";
                break;
            case "play_prices_list":
                arr_string = play_prices_list;
                filed = "key";
                break;
            case "play_activity_list":
                arr_string = play_activity_list;
                filed = "type";
                break;
            case "score_servers_list":
                arr_string = score_servers_list;
                filed = "code";
                break;
            case "score_dans_list":
                arr_string = score_dans_list;
                filed = "key";
                break;
            case "score_activity_list":
                arr_string = score_activity_list;
                filed = "type";
                break;
            case "score_expert_list":
                arr_string = score_expert_list;
                filed = "value";
                break;
        }
        if (arr_string == null || arr_string.size() == 0 || StringUtil.isEqual(filed, ""))
            return "";
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < selectIndex.size(); i++) {
            if (JsonUtils.getJsonBoolean(selectIndex.getJSONObject(i), "is_select"))
                temp.append(arr_string.getJSONObject(i).getString(filed)).append(",");
        }
        String str = temp.toString();

        // Drops the trailing comma; an empty result is returned as is.
        return str.length() == 0 ? str : temp.substring(0, str.length() - 1);
    }

    /**
     * Runs on every dismissal of the filter panel. type_close 0 means the confirm button closed
     * it, so the current toggles and adapter selections become the saved ones. Any other close
     * (outside touch, swipe, back) restores each clicked toggle to its value before the first
     * click and takes the adapters' earlier selections.
     */
    private void recordSelectedStatus() {
        if (type_close == 0) { //0点击确定按钮关闭show
            type_close = -1;
            // Only toggles tapped during this opening are rewritten; an untouched toggle keeps its
            // state and input value.
            if (is_online_status) {
                //判断是否是选择状态
                if (!is_select_online_ok) {
                    tv_online.setTextColor(getResources().getColor(R.color.color_text_2));
                    tv_online.setBackgroundResource(R.drawable.shape_bg_grey_r50);
                    is_select_online_ok = false;
                    is_select_online = false;
                    input_online = 0;
                } else {
                    tv_online.setTextColor(getResources().getColor(R.color.color_red));
                    tv_online.setBackgroundResource(R.drawable.shape_border_red_10_r50);
                    is_select_online_ok = true;
                    is_select_online = true;
                    input_online = 1;
                }
            }

            if (is_same_city_status) {
                //判断是否是选择状态
                if (!is_select_same_city_ok) {
                    tv_same_city.setTextColor(getResources().getColor(R.color.color_text_2));
                    tv_same_city.setBackgroundResource(R.drawable.shape_bg_grey_r50);
                    is_select_same_city_ok = false;
                    is_select_same_city = false;
                    input_same_city = 0;
                } else {
                    tv_same_city.setTextColor(getResources().getColor(R.color.color_red));
                    tv_same_city.setBackgroundResource(R.drawable.shape_border_red_10_r50);
                    is_select_same_city_ok = true;
                    is_select_same_city = true;
                    input_same_city = 1;
                }
            }
            is_online_status = false;
            is_same_city_status = false;

            // Committed selections are read back from the adapters so the next setFilterDate
            // rebuilds the drawer with what was confirmed.
            if (adapter_servers != null)
                select_server_index = adapter_servers.getSelectIndex();
            if (adapter_dan != null)
                select_dan_index = adapter_dan.getSelectIndex();
            if (adapter_price_or_goodat != null)
                select_price_or_goodat_index = adapter_price_or_goodat.getSelectIndex();
            if (adapter_activity != null)
                select_activity_index = adapter_activity.getSelectIndex();

        } else {//点击其他地方show
            //对特殊条件只看在线和同城进行判断
            if (is_online_status) {

                if (!is_select_online_before) {
                    tv_online.setTextColor(getResources().getColor(R.color.color_text_2));
                    tv_online.setBackgroundResource(R.drawable.shape_bg_grey_r50);
                    is_select_online_ok = false;
                    is_select_online = false;
                    input_online = 0;
                } else {
                    tv_online.setTextColor(getResources().getColor(R.color.color_red));
                    tv_online.setBackgroundResource(R.drawable.shape_border_red_10_r50);
                    is_select_online_ok = true;
                    is_select_online = true;
                    input_online = 1;
                }
            }

            if (is_same_city_status) {
                if (!is_select_same_city_before) {
                    tv_same_city.setTextColor(getResources().getColor(R.color.color_text_2));
                    tv_same_city.setBackgroundResource(R.drawable.shape_bg_grey_r50);
                    is_select_same_city_ok = false;
                    is_select_same_city = false;
                    input_same_city = 0;
                } else {
                    tv_same_city.setTextColor(getResources().getColor(R.color.color_red));
                    tv_same_city.setBackgroundResource(R.drawable.shape_border_red_10_r50);
                    is_select_same_city_ok = true;
                    is_select_same_city = true;
                    input_same_city = 1;
                }
            }
            is_online_status = false;
            is_same_city_status = false;

            if (adapter_servers != null)
                select_server_index = adapter_servers.getBeforeSelectIndex();
            if (adapter_dan != null)
                select_dan_index = adapter_dan.getBeforeSelectIndex();
            if (adapter_price_or_goodat != null)
                select_price_or_goodat_index = adapter_price_or_goodat.getBeforeSelectIndex();
            if (adapter_activity != null)
                select_activity_index = adapter_activity.getBeforeSelectIndex();
            // A cancelled close can switch toggles back, so the button colour is recomputed here;
            // the confirm path already did this in its click handler.
            setFilterPopStyle();

        }
    }

    /**
     * Fills the drawer for the current mode: it sets the third section's caption, wires both
     * toggles and builds one AdapterFilterPop per section, each seeded with its committed
     * selection array. The server, dan and third sections hide along with their captions when
     * their option list is null or empty, while the activity section is built every time.
     */
    private void setFilterDate(JSONArray servers_list, JSONArray dans_list, JSONArray price_or_goodat_list, JSONArray activity_list) {

        if ("play".equals(input_type)) {
            tv_price_or_goodat_text.setText("价格");
        } else {
            tv_price_or_goodat_text.setText("擅长");
        }
        //是否显示只看在线和颜色
        tv_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first tap in an opening records the value to roll back to.
                if (!is_online_status)
                    is_select_online_before = is_select_online_ok;
                is_online_status = true;

                // Each tap flips the toggle and updates input_online at once; for example, saved
                // off, tap gives 1, tap again gives 0.
                if (is_select_online) {
                    tv_online.setTextColor(getResources().getColor(R.color.color_text_2));
                    tv_online.setBackgroundResource(R.drawable.shape_bg_grey_r50);
                    is_select_online = !is_select_online;
                    is_select_online_ok = false;
                    input_online = 0;
                } else {
                    tv_online.setTextColor(getResources().getColor(R.color.color_red));
                    tv_online.setBackgroundResource(R.drawable.shape_border_red_10_r50);
                    is_select_online = !is_select_online;
                    is_select_online_ok = true;
                    input_online = 1;
                }
            }
        });

        //区服
        RecyclerView rv_region = popup_right_layout.findViewById(R.id.rv_region);
        TextView tv_region = popup_right_layout.findViewById(R.id.tv_region);
        rv_region.setNestedScrollingEnabled(false);
        // Sections without options are hidden entirely.
        if (servers_list == null || servers_list.size() == 0) {
            rv_region.setVisibility(View.GONE);
            tv_region.setVisibility(View.GONE);
        } else {
            rv_region.setVisibility(View.VISIBLE);
            tv_region.setVisibility(View.VISIBLE);
            rv_region.setLayoutManager(new GridLayoutManager(weak.get(), 3));
            adapter_servers = new AdapterFilterPop(weak.get(), servers_list, select_server_index);
            rv_region.setAdapter(adapter_servers);
        }


        //段位
        RecyclerView rv_dans = popup_right_layout.findViewById(R.id.rv_dans);
        TextView tv_dans = popup_right_layout.findViewById(R.id.tv_dans);
        rv_dans.setNestedScrollingEnabled(false);
        if (dans_list == null || dans_list.size() == 0) {
            rv_dans.setVisibility(View.GONE);
            tv_dans.setVisibility(View.GONE);
        } else {
            rv_dans.setVisibility(View.VISIBLE);
            tv_dans.setVisibility(View.VISIBLE);
            rv_dans.setLayoutManager(new GridLayoutManager(weak.get(), 3));
            adapter_dan = new AdapterFilterPop(weak.get(), dans_list, select_dan_index);
            rv_dans.setAdapter(adapter_dan);
        }


        //价格或专家擅长
        RecyclerView rv_price_or_goodat = popup_right_layout.findViewById(R.id.rv_price_or_goodat);
        rv_price_or_goodat.setNestedScrollingEnabled(false);
        if (price_or_goodat_list == null || price_or_goodat_list.size() == 0) {
            tv_price_or_goodat_text.setVisibility(View.GONE);
            rv_price_or_goodat.setVisibility(View.GONE);
        } else {
            tv_price_or_goodat_text.setVisibility(View.VISIBLE);
            rv_price_or_goodat.setVisibility(View.VISIBLE);
            rv_price_or_goodat.setLayoutManager(new GridLayoutManager(weak.get(), 3));
            adapter_price_or_goodat = new AdapterFilterPop(weak.get(), price_or_goodat_list, select_price_or_goodat_index);
            rv_price_or_goodat.setAdapter(adapter_price_or_goodat);
        }

        //活动
        RecyclerView rv_activity = popup_right_layout.findViewById(R.id.rv_activity);
        rv_activity.setNestedScrollingEnabled(false);
        rv_activity.setLayoutManager(new GridLayoutManager(weak.get(), 3));
        adapter_activity = new AdapterFilterPop(weak.get(), activity_list, select_activity_index);
        rv_activity.setAdapter(adapter_activity);


        //是否显示同城按钮和颜色
        tv_same_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While location services are off the label reads the enable-location text, and a
                // tap opens location settings with request 8888 instead of toggling.
                if (StringUtil.isEqual(tv_same_city.getText().toString().trim(), "请开启定位")) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 8888);
                } else {
                    if (!is_same_city_status)
                        is_select_same_city_before = is_select_same_city_ok;
                    is_same_city_status = true;

                    if (is_select_same_city) {
                        tv_same_city.setTextColor(getResources().getColor(R.color.color_text_2));
                        tv_same_city.setBackgroundResource(R.drawable.shape_bg_grey_r50);
                        is_select_same_city = !is_select_same_city;
                        is_select_same_city_ok = false;
                        input_same_city = 0;
                    } else {
                        tv_same_city.setTextColor(getResources().getColor(R.color.color_red));
                        tv_same_city.setBackgroundResource(R.drawable.shape_border_red_10_r50);
                        is_select_same_city = !is_select_same_city;
                        is_select_same_city_ok = true;
                        input_same_city = 1;
                    }
                }

            }
        });


    }


    /**
     * Sets the whole window's alpha after 300 ms: 0.7 dims the screen behind the drawer and 1
     * restores it on dismiss. The Handler is created on the calling thread, which here is the UI
     * thread, so the runnable runs there.
     */
    private void setBgColor(final float color_alpha) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = color_alpha;
                getWindow().setAttributes(attributes);
            }
        }, 300);

    }

    /**
     * Sends every current filter in one request, whose reply handler(Message) handles in its list
     * case. Price is sent only in play mode and expert only in score mode.
     */
    public void getPlayList() {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("game", input_game);
            jsonObject.put("type", input_type);
            jsonObject.put("sort", input_sort);
            jsonObject.put("sex", input_sex);
            jsonObject.put("page", input_page);
            jsonObject.put("online", input_online);
            jsonObject.put("server_code", input_server_code);
            jsonObject.put("activity", input_activity);
            jsonObject.put("same_city", input_same_city);
            jsonObject.put("dan", input_dan);
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
            jsonObject.put("city_code", city_code);
            if ("play".equals(input_type))
                jsonObject.put("price", input_price);
            else
                jsonObject.put("expert", input_good_at);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PLAY_LIST_V2, jsonObject, handler, 4, false, "");

    }

    /**
     * Clears the drawer's query values, committed selections, adapter highlights and toggle flags,
     * then recolours the filter button. The select_*_index arrays must be non-null here, and the
     * toggle views are null until initFilterPop runs, so the first refresh in initData skips those
     * branches.
     */
    public void resetRightPopSelect() {
        //清除一些参数
        input_online = 0;
        input_server_code = "";
        input_activity = "";
        input_same_city = 0;
        input_dan = "";
        input_price = "";
        input_good_at = "";

        //清除上一次选中记录
        select_server_index.clear();
        select_dan_index.clear();
        select_price_or_goodat_index.clear();
        select_activity_index.clear();

        //清除选中
        if (adapter_servers != null)
            adapter_servers.resetSelectAll();
        if (adapter_dan != null)
            adapter_dan.resetSelectAll();
        if (adapter_price_or_goodat != null)
            adapter_price_or_goodat.resetSelectAll();
        if (adapter_activity != null)
            adapter_activity.resetSelectAll();

        //清除按钮颜色
        if (tv_online != null) {
            tv_online.setTextColor(getResources().getColor(R.color.color_text_2));
            tv_online.setBackgroundResource(R.drawable.shape_bg_grey_r50);
            is_select_online = false;
            is_select_online_ok = false;
            is_select_online_before = false;
        }
        if (tv_same_city != null) {
            tv_same_city.setTextColor(getResources().getColor(R.color.color_text_2));
            tv_same_city.setBackgroundResource(R.drawable.shape_bg_grey_r50);
            is_select_same_city = false;
            is_select_same_city_ok = false;
            is_select_same_city_before = false;
        }

        //按钮样式
        setFilterPopStyle();
    }


    /**
     * A refresh_over event, posted after each list reply or failure and by setEmptyView, ends the
     * refresh and load-more animations; every event, that one included, is then passed to
     * onFloatEvent and onMatchEvent.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        switch (event.getType()) {
            case "refresh_over":
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
        }
        onFloatEvent(event);
        onMatchEvent(event);
    }

    /**
     * In score mode, back returns to play mode and reloads through initData instead of leaving;
     * onLeftButtonClick behaves the same way.
     */
    @Override
    public void onBackPressed() {
        if ("score".equals(input_type)) {
            input_type = "play";
            tv_bar.setVisibility(View.VISIBLE);
            initData();
        } else {
            super.onBackPressed();
        }
    }


    @OnClick({R.id.tv_bar, R.id.ll_intelligent_sort, R.id.ll_sex_sort, R.id.ll_filter, R.id.btn_location, R.id.emptyView, R.id.view_bg, R.id.iv_matching})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.emptyView:
                refreshLayout.autoRefresh();
                break;
            // Switches to score mode and hides the switch; initData then resets the filters and
            // reloads the options and the list for score.
            case R.id.tv_bar:
                //切换游戏类型
                input_type = "score";
                tv_bar.setVisibility(View.INVISIBLE);
                initData();
                break;
            case R.id.ll_intelligent_sort:
                // Rapid repeat taps are ignored so a popup is not opened and closed in one burst.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // A second tap on the same header closes its dropdown.
                if (popup_intelligent_top == null || !popup_intelligent_top.isShowing()) {
                    showIntelligentSortPop();
                } else {
                    popup_intelligent_top.dismiss();
                }
                break;
            case R.id.ll_sex_sort:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (popup_sex_top == null || !popup_sex_top.isShowing()) {
                    showSexSortPop();

                } else {
                    popup_sex_top.dismiss();
                }
                break;
            case R.id.ll_filter:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                showFilterPop();
                break;
            case R.id.btn_location:
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 9999);
                break;
            // Tapping the dimmed area closes whichever dropdown is open.
            case R.id.view_bg:
                if (popup_sex_top != null && popup_sex_top.isShowing()) {
                    popup_sex_top.dismiss();
                }
                if (popup_intelligent_top != null && popup_intelligent_top.isShowing()) {
                    popup_intelligent_top.dismiss();
                }
                break;
            case R.id.iv_matching:
                openActivityWithTwoExtras(MatchPlayActivity.class, "type", input_type, "game", input_game);
                break;
        }
    }


    /**
     * Every return restarts the one-shot location so a fix can arrive once the user has enabled
     * services. Request 9999 comes from btn_location and 8888 from the same-city toggle.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (aMapLocationClient != null)
            aMapLocationClient.startLocation();
        // With distance sorting still selected and services still off, the empty view shows again;
        // otherwise the adapter's distance flag is set and page 1 is reloaded.
        if (requestCode == 9999) {
            //先判断排序方式
            if (StringUtil.isEqual(input_sort, "distance_first")) {
                boolean is_on = LXUtils.isLocationServicesAvailable(weak.get());
                if (!is_on) {
                    setEmptyView(weak.get(), emptyView, btn_location, true, tv_empty, load_failed, 0, "开启定位才可查看附近的陪玩师哦～", R.mipmap.ic_status_empty_fail, "fall");
                    return;
                }
            }
            if (HomeCategoryActivity.this.adapter != null) {
                HomeCategoryActivity.this.adapter.setIsSelectDistanceFirst(true);
            }
            input_page = 1;
            getPlayList();
        }
        // Updates the same-city label so the next tap toggles instead of opening settings.
        if (requestCode == 8888) {
            boolean is_on = LXUtils.isLocationServicesAvailable(weak.get());
            if (is_on)
                tv_same_city.setText("同城");
            else
                tv_same_city.setText("请开启定位");
        }
    }

    /**
     * The title-bar back button follows the same rule as onBackPressed but finishes directly in
     * play mode.
     */
    @Override
    protected void onLeftButtonClick(ImageButton leftView) {
        if ("score".equals(input_type)) {
            input_type = "play";
            tv_bar.setVisibility(View.VISIBLE);
            initData();
        } else {
            finish();
        }
    }


    /**
     * The matching button stays hidden while MatchUtils.isShow is set; the dropdown dismiss
     * listeners apply the same rule.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_fuwupinleiye");
        MobclickAgent.onResume(HomeCategoryActivity.this);

        if (MatchUtils.isShow)
            cl_matching.setVisibility(View.GONE);
        else
            cl_matching.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_fuwupinleiye");
        MobclickAgent.onPause(HomeCategoryActivity.this);
    }

    /**
     * Stops any audio the list adapter is playing when the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopMusic();
    }

    /**
     * Unregistering and clearing queued messages keeps late events and network replies from
     * reaching the destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        if (aMapLocationClient != null)
            aMapLocationClient.onDestroy();
        // Detaching the adapter releases its media player.
        recyclerView.setAdapter(null);
    }

    /**
     * Any exception from the adapter is printed and swallowed.
     */
    public void stopMusic() {
        try {
            if (adapter != null)
                adapter.stopMusic();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取游戏分类广告
    public void getCategoryBanner() {
        // Requests this game's banner items; handler(Message) shows them, or hides the banner when
        // the list is empty.
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("game", input_game);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_GAME_BANNER, jsonObject, handler, 2, false, "");
    }

    /**
     * Each reply is a fastjson JSONObject whose status 0 means success; on any other status its
     * message is shown as a toast.
     */
    private void handler(Message msg) {
        JSONObject jsonObject;
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS_FIVE:      //下单筛选
                jsonObject = (JSONObject) msg.obj;
                if (JsonUtils.getJsonInteger(jsonObject, "status") == 0) {
                    // The play or score section is chosen by the mode at reply time, so the
                    // options match the mode that initData requested them for.
                    input_selection = JsonUtils.getJsonObject(jsonObject.getJSONObject("data"), StringUtil.isEqual("play", input_type) ? "play" : "score");
                    initSelect();
                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(jsonObject, "message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:      //游戏分类轮播图
                jsonObject = (JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    JSONArray category = JsonUtils.getJsonArray(JsonUtils.getJsonObject(jsonObject, "data"), "category");
                    if (mZBannerView != null) {
                        if (category.size() == 0) {
                            mZBannerView.setVisibility(View.GONE);
                        } else {
                            mZBannerView.setVisibility(View.VISIBLE);
                            LXUtils.setBannerAd(mZBannerView, category, weak.get(), true, null);
                        }
                    }
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FOUR:        //游戏分类list
                jsonObject = (JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    score_is_open = JsonUtils.getJsonString(data, "score_is_open", "N");
                    // The mode switch shows only when the server reports score_is_open as Y and
                    // the screen is in play mode.
                    tv_bar.setVisibility("Y".equals(score_is_open) && "play".equals(input_type) ? View.VISIBLE : View.GONE);
                    String score_explain = JsonUtils.getJsonString(data, "score_explain");
                    //电竞陪玩
                    JSONArray temp_list = JsonUtils.getJsonArray(data, "list");


                    // Example: a page-1 reply with 20 rows clears list_data, advances input_page
                    // to 2 and appends the rows; a later empty reply leaves input_page unchanged.
                    if (input_page == 1)
                        LXUtils.clear(list_data, adapter);
                    if (temp_list.size() != 0)
                        input_page++;

                    // Rows are converted through a JsonUtils callback, appended after the existing
                    // ones, and setEmptyView then decides from the new total.
                    JsonUtils.get().getPlayListRv(input_page, temp_list, input_type, score_explain, new JsonUtils.Callback() {
                        @Override
                        public void onCallback(Object obj) {
                            List<InfoPlayListRv> list = (List<InfoPlayListRv>) obj;
                            LXUtils.addAll(list_data, list, adapter, list_data.size());
                            setEmptyView(weak.get(), emptyView, btn_location, false, tv_empty, load_failed, list_data.size(), "无符合条件的陪玩师，可以更换条件尝试或直接联系智能客服下单哦。", R.mipmap.ic_status_empty_normal, "success");
                        }
                    });
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                    setEmptyView(weak.get(), emptyView, btn_location, false, tv_empty, load_failed, 0, "加载竟然失败了，下拉刷新哦~", R.mipmap.ic_status_empty_fail, "fall");
                }
                // Posted after any list reply, success or not, to end the loading animations.
                EventBus.getDefault().post(new IEvent("refresh_over", "null"));
                break;
            case Constants.WHAT_LOAD_FAIL:
                setEmptyView(weak.get(), emptyView, btn_location, false, tv_empty, load_failed, 0, "加载竟然失败了，下拉刷新哦~", R.mipmap.ic_status_empty_fail, "fall");
                EventBus.getDefault().post(new IEvent("refresh_over", "null"));
                break;
            // A message with code 2128 carries an InfoPlayListRv and opens
            // PersonalCategoryActivity with its game, its account id as a string, the current mode
            // and from set to game.
            case 2128:
                InfoPlayListRv infoPlayListRv = (InfoPlayListRv) msg.obj;
                Intent intent = new Intent(weak.get(), PersonalCategoryActivity.class);
                intent.putExtra("game", infoPlayListRv.game);
                intent.putExtra("from_type", input_type);
                intent.putExtra("from", "game");
                intent.putExtra("account_id_need", "" + infoPlayListRv.account_id);
                startActivity(intent);
                break;
        }
    }

    /**
     * On failure, or on success with size 0, the empty view shows with the given text and image;
     * on success with rows it is hidden. btn_location shows only when is_select_location is true.
     * Each outcome posts refresh_over with "0", "all" or "null", and a null emptyView makes the
     * method do nothing.
     */
    private void setEmptyView(Context context, View emptyView, Button btn_location, boolean is_select_location, TextView empty_text, ImageView imageView, int size, String msg, int resId, String status) {
        if (emptyView == null) return;
        btn_location.setVisibility(is_select_location ? View.VISIBLE : View.GONE);
        if ("success".equals(status)) {   // 成功
            if (size == 0) {        //数据为空
                emptyView.setVisibility(View.VISIBLE);
                empty_text.setText(msg);
                LXUtils.setImageLocal(context, resId, imageView);
                EventBus.getDefault().post(new IEvent("refresh_over", "0"));

            } else {
                emptyView.setVisibility(View.GONE);
                EventBus.getDefault().post(new IEvent("refresh_over", "all"));
            }
        } else {    //失败
            emptyView.setVisibility(View.VISIBLE);
            empty_text.setText(msg);
            LXUtils.setImageLocal(context, resId, imageView);
            EventBus.getDefault().post(new IEvent("refresh_over", "null"));
        }
    }

}
