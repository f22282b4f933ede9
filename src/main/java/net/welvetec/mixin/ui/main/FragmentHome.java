/*
 * Builds the home tab: a category grid, a header with match, dispatch and chat-room entries, and a
 * pager of user lists whose tabs depend on server system info. Each request goes to LxRequest with
 * the main-thread handler and a numeric tag. handler(Message) switches on msg.what to update
 * views, cache results in LxStorageUtils, or open screens. Cached home and system info fill the
 * page at startup, and later replies replace them. EventBus events from other screens collapse or
 * expand the app bar, end the refresh spinner, or trigger a user-info reload. Shared fields such
 * as mTebIndex, input_sex and userFragments tie the pager, the sex-filter popup and the click
 * handlers together.
 */
package net.welvetec.mixin.ui.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterEnter;
import net.welvetec.mixin.adapter.AdapterGridCategory;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogGuideChatroom;
import net.welvetec.mixin.dialog.DialogNormalActivity;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.chatroom.RoomCenterActivity;
import net.welvetec.mixin.ui.chatroom.RoomRankingActivity;
import net.welvetec.mixin.ui.home.activity.HomeSearchActivity;
import net.welvetec.mixin.ui.home.fragment.FragmentHomeUser;
import net.welvetec.mixin.ui.order.match.MatchNewbieActivity;
import net.welvetec.mixin.ui.order.match.MatchPlayActivity;
import net.welvetec.mixin.ui.order.match.SmartMatchingActivity;
import net.welvetec.mixin.widget.AppBarStateChangeListener;
import net.welvetec.mixin.utils.CentrifugeUtilsV1;
import net.welvetec.mixin.utils.CentrifugeUtilsV2;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.FloatUtils;
import net.welvetec.mixin.utils.IMUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.MatchUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.LXGridView;
import net.welvetec.mixin.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also receives category-grid callbacks (onJump, onDetails), because it registers itself as the
 * AdapterGridCategory listener in initCategoryList.
 */
public class FragmentHome extends BaseFragment implements AdapterEnter.OnInterfaceListener, AdapterGridCategory.OnInterfaceListener {
    @BindView(R.id.iv_matching)
    ImageView iv_matching;
    @BindView(R.id.ll_chat_bottom)
    LinearLayout ll_chat_bottom;
    @BindView(R.id.iv_chat_effect)
    ImageView iv_chat_effect;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.layout_data)
    CoordinatorLayout layout_data;
    @BindView(R.id.parent_view)
    LinearLayout parent_view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.mAppBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.ll_chat_room)
    LinearLayout ll_chat_room;
    @BindView(R.id.iv_dispatch)
    ImageView iv_dispatch;
    @BindView(R.id.tabers)
    XTabLayout tabers;
    @BindView(R.id.viewpager)
    XViewPager viewpager;
    @BindView(R.id.ll_category)
    LinearLayout ll_category;
    @BindView(R.id.gv_category)
    LXGridView gv_category;
    @BindView(R.id.statusbar)
    View statusbar;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.ll_taber)
    LinearLayout ll_taber;
    @BindView(R.id.tv_operation)
    TextView tv_operation;
    @BindView(R.id.tv_newbie_free)
    TextView tv_newbie_free;
    @BindView(R.id.ll_order)
    LinearLayout ll_order;

    private View view;
    /**
     * Last room id from the random chat-room reply; 0 means no room is open, and the chat-room
     * entry is then hidden.
     */
    private int room_id;//房间id

    private PopupWindow pop_screen;
    private LinearLayout ll_male,ll_female,ll_all;
    private ImageView iv_male_checked,iv_female_checked,iv_all_checked;
    /**
     * The same JSONArray instance is handed to AdapterGridCategory at construction, so setHomeInfo
     * refills it in place rather than replacing it.
     */
    private JSONArray list_data = new JSONArray();

    /**
     * Tab definitions, always starting with "recommend"; their order must match userFragments
     * index by index.
     */
    private List<Teber> list_games = new ArrayList<>();

    /**
     * One FragmentHomeUser per tab in list_games. The MyPagerAdapter instances read this list
     * directly, so removing an entry also changes what the pager shows.
     */
    List<FragmentHomeUser> userFragments = new ArrayList<>();


    /**
     * Index of the selected pager page. It can briefly exceed the tab count after tabs are
     * removed, which is why every reader clamps or range-checks it.
     */
    private int mTebIndex = 0;

    private JSONArray list_activity;//活动列表

    /**
     * Sex filter passed to the user lists: "male", "female", or "" for everyone.
     */
    private String input_sex = "";//性别

    /**
     * Set to "play" on a match tap and may be rewritten from the order-status reply before it is
     * passed on as the match screen's "type" extra.
     */
    private String match_type = "";

    String firstOrderPopup = "";//新人弹窗
    String firstOrderTime = "";

    /**
     * Remaining seconds of the new-user order offer, copied from the user-info reply.
     */
    int restSeconds;

    /**
     * Set by every getHomeRandom call. Only the bottom chat-room tap passes true, so only that
     * reply joins the room instead of just refreshing visibility.
     */
    private boolean is_go_room = false;//是否去往聊天室

    private AdapterGridCategory adapter;

    /**
     * System settings from cache or the server; null until one of them arrives. Its "hide_nearby"
     * flag decides whether the nearby tab exists.
     */
    private JSONObject object_system;

    /**
     * Ensures showNewGuide is attempted at most once per fragment instance, even though both
     * setHomeInfo and the home-info reply can reach it.
     */
    private boolean is_had_show_guide = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must happen before initView, which touches the injected views immediately.
        view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        initView();
        // Clears the global socket-down flag before the startup requests begin.
        Constants.IS_CENTRIFUGE_DOWN = false;
        // WHAT_ACTION_ONE starts the user-info, moments-info, game-condition and append requests
        // from inside the handler.
        handler.sendEmptyMessage(Constants.WHAT_ACTION_ONE);
        // The view can be recreated while the fragment instance survives, so the registration
        // check avoids registering the subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Delegates the back-press decision to the visible user list; returns false when the index
     * does not point at a page.
     */
    public boolean isOnBack(){
        boolean isOnBack = false;
        if (mTebIndex >=0 && mTebIndex<userFragments.size()){
            FragmentHomeUser userFragment = userFragments.get(mTebIndex);
            isOnBack = userFragment.isOnBack();
        }
        return isOnBack;
    }

    private void initView() {
        // Sizes the placeholder view to the real status-bar height, so the layout below starts
        // under the system bar.
        ParamsUtils.get().layoutParams(statusbar,1,StatusBarUtil.getStatusBarHeight(getContext()));//设置状态栏高度

        tv_empty.setText("加载竟然失败了，请下拉刷新~");
        LXUtils.setImageLocal(getContext(),R.mipmap.ic_status_empty_fail,load_failed);

        // Reads cached system info. Only a real cached value is parsed, and in that case a fresh
        // copy is requested with tag 8, handled by the WHAT_LOAD_SUCCESS_EIGHT branch.
        String systemInfo = LxStorageUtils.getSystemInfo(getContext(), "all", handler, 8);
        if (!"system_null".equals(systemInfo)){
            object_system = JSONObject.parseObject(systemInfo);
            LxRequest.getInstance().getSystemInfoRequest(getContext(),handler,8);
        }
        // Must run before setHomeInfo, which calls adapter.setData on the adapter created here.
        initCategoryList();
        // Both images share one row of the screen width minus 44 dp. Since 196 + 136 = 332, their
        // widths add up to that row. For a 664 px row, dispatch becomes 392 by 146 and matching
        // 272 by 146, with integer division rounding down.
        int width = LXApplication.getInstance().width - ViewUtils.dp2px(getContext(),44);
        ParamsUtils.get().layoutParams(iv_dispatch,width * 196/332 ,width * 73/332);
        ParamsUtils.get().layoutParams(iv_matching,width * 136/332 ,width * 73/332);

        LXUtils.setImage(getContext(), R.drawable.ic_bg_bubbles_home, -1,iv_chat_effect);

        // The network refresh is started first, but its reply is handled on the main thread after
        // initView returns. The cached home info applied below therefore fills the page until
        // then.
        getHomeInfo();
        getHomeRandom(false);
        refreshLayout.setBackgroundColor(Color.WHITE);
        // Pull-to-refresh repeats both home requests. getHomeRandom(false) only updates the
        // chat-room entry and never joins a room.
        refreshLayout.setOnRefreshListener(refresher -> {
            getHomeInfo();
            getHomeRandom(false);
        });

        JSONObject homeInfo = LxStorageUtils.getHomeInfo(getContext());
        setHomeInfo(homeInfo);

        // Collapsed: the tab strip turns white. Any other state: if the current list is scrolled
        // away from its top, the bar is collapsed again so the header cannot expand over a
        // mid-list page. isAdded guards getContext, which is null once the fragment is detached.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    if (isAdded()){
                        ll_taber.setBackgroundColor(getContext().getResources().getColor(R.color.color_white));
                    }
                } else {
                    int i = viewpager.getCurrentItem();
                    if (i >= 0 && i < userFragments.size()) {
                        FragmentHomeUser userFragment = userFragments.get(i);
                        if (userFragment.canScrollVertically(-1)) {
                            mAppBarLayout.setExpanded(false);
                        }
                    }
                    if (isAdded()){
                        ll_taber.setBackgroundColor(getContext().getResources().getColor(R.color.color_bg));
                    }

                }
            }
        });

    }

    /**
     * The preference defaults to true and is set to false right after showing, so the guide
     * appears once per install unless that preference is cleared.
     */
    public void showNewGuide(){
        if (SharedPreferencesUtil.getPrefBoolean(getContext(), "home_show_guide_3.0", true)){
            showInitGuide();
            SharedPreferencesUtil.setPrefBoolean(getContext(),"home_show_guide_3.0",false);
        }
    }

    /**
     * Highlights the bottom chat-room bar with a 100 ms fade in and out; any tap dismisses it.
     * When it is removed, pending activity popups are shown and the status bar is restored to
     * transparent with light-mode icons.
     */
    private void showInitGuide() {
        if (getActivity() == null) return;
        if (getActivity() != null) {
            StatusBarUtil.transparencyBar(getActivity());
        }
        AlphaAnimation enter = new AlphaAnimation(0.0f,1.0f);
        enter.setDuration(100);
        enter.setFillAfter(true);

        AlphaAnimation exit = new AlphaAnimation(1.0f,0.0f);
        exit.setDuration(100);
        exit.setFillAfter(true);

        NewbieGuide.with(getActivity())
                .setLabel("guide")//设置引导层标示
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(true)
                        .setBackgroundColor(getActivity().getResources().getColor(R.color.color_black_70))
                        .addHighLight(ll_chat_bottom, HighLight.Shape.ROUND_RECTANGLE, 24,0,
                                new RelativeGuide(R.layout.new_guide_text_three_layout, 48, 48))
                        .setLayoutRes(R.layout.new_guide_three_layout,R.id.iv_next_three)
                        .setEnterAnimation(enter)
                        .setExitAnimation(exit)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                            }
                        })
                )
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // showActivity is called only here, so activity popups wait until the
                        // guide has been dismissed.
                        showActivity();
                        if (getActivity() != null){
                            StatusBarUtil.transparencyBar(getActivity());
                            StatusBarUtil.StatusBarLightMode(getActivity());
                        }

                    }
                })
                .show();
    }

    /**
     * Creates the category adapter over the shared list_data and watches page changes to keep
     * mTebIndex current.
     */
    private void initCategoryList() {
        adapter = new AdapterGridCategory(getContext(),list_data);
        gv_category.setAdapter(adapter);
        adapter.setInterfaceListener(this);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // Selecting the page at index 2 is gated by the tourist check. If checkGoNext
                // returns true, the pager snaps back to the previous page and mTebIndex is left
                // unchanged.
                if (index == 2){
                    if (TouristUtils.get().checkGoNext(getContext(),"","")){
                        viewpager.setCurrentItem(mTebIndex);
                        return;
                    }
                }
                mTebIndex = index;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Rebuilds the tab list from system info: "recommend" always, plus "nearby" only when no
     * system info is loaded yet or hide_nearby is exactly "N".
     */
    private void initHomeUser(){
        list_games.clear();
        list_games.add(new Teber("recommend", "推荐"));
        if (object_system == null || JsonUtils.getJsonString(object_system,"hide_nearby").equals("N")){
            list_games.add(new Teber("nearby", "附近"));
        }

        ll_taber.setVisibility(View.VISIBLE);

        setupViewPager(list_games);
        // Clamps the saved index to the new tab count. For example, if mTebIndex was 1 and nearby
        // is now hidden, the size is 1 and page 0 is selected.
        int index = mTebIndex >= list_games.size() ? list_games.size()-1 : mTebIndex;
        viewpager.setCurrentItem(index);
    }

    /**
     * On the first call, one fragment is created per tab. Later calls keep the fragment at each
     * index whose game still matches, refresh its "game" and "sex" arguments, and append fragments
     * for any extra tabs. Fragments whose game is no longer listed are then pruned.
     */
    private void setupViewPager(List<Teber> lists) {
        if (userFragments.size()>0){
            for (int i=0;i<lists.size();i++){
                if (userFragments.size()>i){
                    if (userFragments.get(i).getGame().equals(lists.get(i).key)){
                        Bundle args = userFragments.get(i).getArguments();
                        args.putString("game",lists.get(i).key);
                        args.putString("sex",input_sex);
                    }
                }else{
                    userFragments.add(FragmentHomeUser.newInstance(lists.get(i).key,input_sex));
                }
            }
        }else{
             for (int i=0;i<lists.size();i++){
                 userFragments.add(FragmentHomeUser.newInstance(lists.get(i).key,input_sex));
            }
        }

        // Pruning runs after additions, so a fragment is dropped when its game argument no longer
        // matches any tab key.
        remove(userFragments, lists);

        // A new adapter is set each time so the tabs and pages reflect the pruned list. The
        // offscreen limit of 2 keeps both tabs' fragments alive when switching.
        if (getActivity()!=null && isAdded()){
            MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(), userFragments, lists);
            viewpager.setAdapter(adapter);
            viewpager.setOffscreenPageLimit(2);
            tabers.setupWithViewPager(viewpager);
        }

        // Clamps the saved index again, this time against the pruned fragment list.
        int index = mTebIndex >= userFragments.size() ? userFragments.size()-1 : mTebIndex;
        viewpager.setCurrentItem(index);

    }

    /**
     * Removes, in place through the iterator, each fragment whose "game" argument is not a key in
     * lists. For example, once hide_nearby turns off the nearby tab, the "nearby" fragment is
     * dropped.
     */
    private void remove(List<FragmentHomeUser> userFragments, List<Teber> lists){
        Iterator<FragmentHomeUser> it = userFragments.iterator();
        while(it.hasNext()){
            FragmentHomeUser fragment = it.next();
            if(!isInArray(lists,fragment.getArguments().getString("game"))){
                it.remove();
            }
        }
    }

    /**
     * Linear scan over all tabs that reports whether game equals any tab key.
     */
    private boolean isInArray(List<Teber> lists, String game){
        boolean found = false;
        for (int i=0;i<lists.size();i++){
            String key = lists.get(i).key;
            if (key.equals(game)){
                found = true;
            }
        }
        return found;
    }

    /**
     * Serves pages straight from the shared fragment list, with tab titles taken from the Teber
     * list.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<FragmentHomeUser> fragments;
        private List<Teber> lists;
        public MyPagerAdapter(FragmentManager fm, List<FragmentHomeUser> fragments, List<Teber> lists) {
            super(fm);
            this.fragments = fragments;
            this.lists  = lists;
            this.notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty title when there are more fragments than tab entries.
            return position<lists.size()?lists.get(position).title:"";
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // Item ids come from the fragment's hashCode rather than its position, so
            // FragmentPagerAdapter tags a replacement fragment differently from the one it
            // replaces.
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reports a fragment's current index, found by its game key. POSITION_NONE tells the
            // pager that a fragment no longer in the list must be removed.
            FragmentHomeUser fragment = (FragmentHomeUser) object;
            int i = getFragmentPosition(fragments, fragment.getGame());
            if (i != -1) {
                return  i;
            }
            return POSITION_NONE;
        }
    }

    /**
     * Stores activity popup data for later; nothing is shown until the guide's removal callback
     * runs showActivity.
     */
    public void setActivityPopData(JSONArray list){
        list_activity = list;
    }

    /**
     * For each activity entry, "daily" shows a dialog only on the first call of the day for that
     * id (per DateUtil.isTodayFirst), and "always" shows one every time. Other frequencies are
     * skipped. Several dialogs can open in one pass.
     */
    private void showActivity() {
        if (list_activity == null || list_activity.size() == 0) return;
        for (int i=0;i<list_activity.size();i++){
            JSONObject jsonObject = JsonUtils.getJsonObject(list_activity, i);
            String frequency = JsonUtils.getJsonString(jsonObject, "frequency");
            if ("daily".equals(frequency)){
                if (DateUtil.isTodayFirst(getContext(),JsonUtils.getJsonInteger(jsonObject,"id")+"")){
                    new DialogNormalActivity(getContext(),jsonObject).show();
                }
            }else if ("always".equals(frequency)){
                new DialogNormalActivity(getContext(),jsonObject).show();
            }
        }
    }

    /**
     * Returns the first index whose fragment game equals str, or -1 when none does. str must not
     * be null.
     */
    public int getFragmentPosition(List<FragmentHomeUser> fragments, String str){
        for (int i=0;i<fragments.size();i++){
            FragmentHomeUser fragment = fragments.get(i);
            if (str.equals(fragment.getGame())){
                return i;
            }
        }
        return -1;
    }

    /**
     * Tab descriptor: key is the game value given to FragmentHomeUser and matched during pruning;
     * title is the tab label.
     */
    public static class Teber{
        public String key;
        public String title;

        public Teber(String key, String title) {
            this.key = key;
            this.title = title;
        }
    }

    /**
     * Runs on the main thread, so views can be changed directly. The event type string selects the
     * branch, and unknown types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event){
        if (event.getType().equals("refresh_over")){
            emptyView.setVisibility(View.GONE);
            // Both spinners are ended with a 1 ms delay, the same way as in the handler branches.
            refreshLayout.finishLoadmore(1);
            refreshLayout.finishRefresh(1);
        }else if(event.getType().equals("toast")){
            ToastUtils.toastShort(event.getObject().toString());
        }else if(event.getType().equals("canScrollDownList")){
            // Collapses the app bar only when the list that posted the event is the one currently
            // shown, so an offscreen list cannot move the header.
            String game = (String) event.getObject();
            int i = viewpager.getCurrentItem();
            if (i >= 0 && i < userFragments.size()){
                FragmentHomeUser userFragment = userFragments.get(i);
                if (game.equals(userFragment.getGame())){
                    mAppBarLayout.setExpanded(false);
                }
            }
        }else if(event.getType().equals("event_bus_login_refresh")){
            Logs.tag("重新登陆后刷新操作 = "+event.getType());
            loginRefresh(event.getType());
        }else if(event.getType().equals("home_roll_to_top")){
            mAppBarLayout.setExpanded(true);
        }
    }

    /**
     * type is unused; a user-info request with tag 7 is issued, and its reply redoes the same
     * setup as at startup.
     */
    public void loginRefresh(String type){
        LxRequest.getInstance().getUserInfoRequest(getContext(),handler,7, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reads a one-shot room id left by other code. It is reset to 0 before the dialog opens,
        // so the chat-room guide appears only once per stored id.
        int room_id = SharedPreferencesUtil.getPrefInt(getContext(), "is_show_chatroom", 0);
        if (room_id != 0){
            SharedPreferencesUtil.setPrefInt(getContext(), "is_show_chatroom", 0);
            openActivityWithSerializableAndAnim(DialogGuideChatroom.class,"room_id",room_id, android.R.anim.fade_in);
        }
    }

    /**
     * A static handler with a weak reference avoids keeping a destroyed fragment alive through
     * queued messages; messages arriving after collection are dropped.
     */
    private  MyHandler handler = new MyHandler(this);
    private static class MyHandler extends Handler {
        WeakReference<FragmentHome> weakReference;
        public MyHandler(FragmentHome fragment) {
            weakReference = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentHome topFragment = weakReference.get();
            if (topFragment != null){
                topFragment.handler(msg);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-view timing for analytics, paired with onPageEnd under the same page name in
        // onPause.
        MobclickAgent.onPageStart("page_shouye");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_shouye");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener, clears queued messages and unsubscribes from EventBus so no late
        // reply or event reaches this fragment after destruction.
        userInfoListener = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every branch first rejects rapid repeat taps through ClickUtils.isFastClick. Match, dispatch
     * and sign-in are also stopped when TouristUtils.checkGoNext returns true.
     */
    @OnClick({R.id.iv_dispatch,R.id.emptyView,R.id.iv_matching,R.id.ll_chat_bottom,R.id.ll_search, R.id.iv_room_center,R.id.iv_ranking,R.id.tv_operation,R.id.iv_sign_in})
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.iv_ranking://贡献榜
                if (ClickUtils.isFastClick()){
                    return;
                }
                openActivityWithTwoExtras(RoomRankingActivity.class,"type","home_room","key","charm");
                break;
            case R.id.iv_matching://点击速配
                if (ClickUtils.isFastClick()){
                    return;
                }
                if (TouristUtils.get().checkGoNext(getContext(),"","")){
                    return;
                }

                // The default match type is "play". The order-status reply may replace it before
                // it reaches MatchPlayActivity.
                match_type = "play";

                // When MatchUtils reports isDelete, the stored match screen is reopened directly.
                // Otherwise the server is asked about an existing order first.
                if (MatchUtils.get().isDelete){
                    toMatchDel();
                }else{
                    checkOrderStatus();
                }
                break;
            case R.id.ll_search:
                if (ClickUtils.isFastClick()){
                    return;
                }
                openActivity(HomeSearchActivity.class);
                break;
            case R.id.iv_room_center://点击跳转聊天室
                if (ClickUtils.isFastClick()){
                    return;
                }
                openActivity(RoomCenterActivity.class);
                break;
            case R.id.iv_dispatch://点击调度
                if (ClickUtils.isFastClick()){
                    return;
                }
                if (TouristUtils.get().checkGoNext(getContext(),"","")){
                    return;
                }
                getDispatchRandom();
                break;
            case R.id.ll_chat_bottom:
                if (ClickUtils.isFastClick()){
                    return;
                }
                // Requests a random room with is_go_room true, so a non-zero room id in the reply
                // joins that room.
                getHomeRandom(true);
                break;
            case R.id.tv_operation:
                if (ClickUtils.isFastClick()){
                    return;
                }
                // The operation label does double duty: when it reads the filter text, the sex
                // popup opens; otherwise the current list runs its own operation with an empty
                // argument.
                if (mTebIndex >=0 && mTebIndex<userFragments.size()){
                    if ("筛选".equals(tv_operation.getText().toString() .trim())){
                        showScreen();
                    }else{
                        FragmentHomeUser userFragment = userFragments.get(mTebIndex);
                        userFragment.doOperation("");
                    }
                }
                break;
            case R.id.emptyView:
                if (ClickUtils.isFastClick()){
                    return;
                }
                if (refreshLayout != null){
                    refreshLayout.autoRefresh();
                }
                break;
            case R.id.iv_sign_in://点击签到
                if (ClickUtils.isFastClick()){
                    return;
                }
                if (TouristUtils.get().checkGoNext(getContext(),"","")){
                    return;
                }
                LXUtils.goH5(getContext(),"签到送礼", WebUrl.H5_ACT_SIGN_NEW_INDEX,-2);
                break;
        }
    }

    /**
     * The popup is built once and reused: 112 by 116 dp, with a transparent background and
     * outside-touch enabled so taps outside dismiss it. Each option stores input_sex, updates the
     * check marks, passes the filter to the current list and closes the popup.
     */
    private void showScreen() {
        if (pop_screen == null){
            LayoutInflater mLayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 使用自定义布局
            ViewGroup viewGroup = (ViewGroup) mLayoutInflater
                    .inflate(R.layout.layout_screen_tips, null, true);
            pop_screen = new PopupWindow(viewGroup, ViewUtils.dp2px(getContext(),112), ViewUtils.dp2px(getContext(),116), true);
            pop_screen.setBackgroundDrawable(new ColorDrawable(0));
            pop_screen.setOutsideTouchable(true);
            pop_screen.setAnimationStyle(R.style.PopupWindowAnimStyle);
            pop_screen.setFocusable(true);
            pop_screen.setTouchable(true);
            ll_male = (LinearLayout) viewGroup.findViewById(R.id.ll_male);
            iv_male_checked = (ImageView) viewGroup.findViewById(R.id.iv_male_checked);
            ll_female = (LinearLayout) viewGroup.findViewById(R.id.ll_female);
            iv_female_checked = (ImageView) viewGroup.findViewById(R.id.iv_female_checked);
            ll_all = (LinearLayout) viewGroup.findViewById(R.id.ll_all);
            iv_all_checked = (ImageView) viewGroup.findViewById(R.id.iv_all_checked);

            ll_male.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    input_sex = "male";
                    setScreenChecked(input_sex);//设置状态
                    if (mTebIndex >=0 && mTebIndex<userFragments.size()){
                        FragmentHomeUser userFragment = userFragments.get(mTebIndex);
                        userFragment.doOperation(input_sex);
                    }
                    pop_screen.dismiss();
                }
            });

            ll_female.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    input_sex = "female";
                    setScreenChecked(input_sex);
                    if (mTebIndex >=0 && mTebIndex<userFragments.size()){
                        FragmentHomeUser userFragment = userFragments.get(mTebIndex);
                        userFragment.doOperation(input_sex);
                    }
                    pop_screen.dismiss();
                }
            });
            ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    input_sex = "";
                    setScreenChecked(input_sex);
                    if (mTebIndex >=0 && mTebIndex<userFragments.size()){
                        FragmentHomeUser userFragment = userFragments.get(mTebIndex);
                        userFragment.doOperation(input_sex);
                    }
                    pop_screen.dismiss();
                }
            });
        }
        // Before showing, the marks are synced from the current list's own sex value, since
        // another page may use a different filter.
        if (!pop_screen.isShowing()){
            if (mTebIndex >=0 && mTebIndex<userFragments.size()){
                FragmentHomeUser userFragment = userFragments.get(mTebIndex);
                input_sex = userFragment.getSex();
                setScreenChecked(input_sex);
            }
            int[] location = new int[2];
            tv_operation.getLocationOnScreen(location);
            // Screen coordinates put the popup's top-left corner at the label's left edge, just
            // below its bottom (y = label top + label height).
            pop_screen.showAtLocation(tv_operation, Gravity.NO_GRAVITY, location[0], location[1] + tv_operation.getHeight());
        }
    }

    /**
     * Exactly one mark is shown. Any value other than "male" or "female", including "" and null,
     * marks "all".
     */
    public void setScreenChecked(String input_sex){
        if ("male".equals(input_sex)){
            iv_male_checked.setVisibility(View.VISIBLE);
            iv_female_checked.setVisibility(View.INVISIBLE);
            iv_all_checked.setVisibility(View.INVISIBLE);
        }else if("female".equals(input_sex)){
            iv_male_checked.setVisibility(View.INVISIBLE);
            iv_female_checked.setVisibility(View.VISIBLE);
            iv_all_checked.setVisibility(View.INVISIBLE);
        }else{
            iv_male_checked.setVisibility(View.INVISIBLE);
            iv_female_checked.setVisibility(View.INVISIBLE);
            iv_all_checked.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A single listener, replaced by each setter call. It receives the user-info data on every
     * successful tag-7 reply and is cleared in onDestroy.
     */
    OnGetUserInfoListener userInfoListener;
    public interface OnGetUserInfoListener{
        void onUserInfo(JSONObject jsonObject);
    }
    public void setOnGetUserInfoListener(OnGetUserInfoListener userInfoListener){
        this.userInfoListener = userInfoListener;
    }

    /**
     * 点击分类跳转
     */
    @Override
    public void onJump(JSONObject jsonObject) {
        if (ClickUtils.isFastClick()){
            return;
        }
        // Category clicks are handed to the shared banner-jump routine with the tapped item's
        // JSON.
        LXUtils.jumpBanner(getActivity(),jsonObject,null);
    }

    /**
     * Requests home data with empty params under tag 1; the reply fills the page through
     * setHomeInfo and is cached.
     */
    public void getHomeInfo(){
        org.json.JSONObject params = new org.json.JSONObject();
        LxRequest.getInstance().request(getContext(), WebUrl.ORDER_GAME_HOME, params, handler, 1,false,"");
    }

    /**
     * The append list is only cached here, under tag 2; this fragment does not read it back.
     */
    public void getAppendInfo(){
        org.json.JSONObject params = new org.json.JSONObject();
        LxRequest.getInstance().request(getContext(), WebUrl.ORDER_GAME_APPEND, params, handler, 2,false,"");
    }

    /**
     * The flag is stored before the request so the reply branch knows whether to join the room it
     * returns.
     */
    public void getHomeRandom(boolean is_go_room){
        this.is_go_room = is_go_room;
        org.json.JSONObject params = new org.json.JSONObject();
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_HOME_RANDOM, params, handler, 3,false,"");
    }

    public void getDispatchRandom(){
        org.json.JSONObject params = new org.json.JSONObject();
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_RANDOM_DISPATCH, params, handler, 6,false,"");
    }

    /**
     * Game conditions are requested under tag 4 and cached for the match screens.
     */
    public void getGameInfo(){
        org.json.JSONObject params = new org.json.JSONObject();
        LxRequest.getInstance().request(getContext(), WebUrl.ORDER_GAME_CONDITION, params, handler, 4,true,"");
    }

    /**
     * Hides the match float, refreshes the float state, then reopens the smart-matching screen
     * with the type and order number kept in MatchUtils.
     */
    private void toMatchDel() {
        MatchUtils.get().hide();
        FloatUtils.get().checkShow();
        openActivityWithTwoExtras(SmartMatchingActivity.class,"type",MatchUtils.get().input_type,"order_no",MatchUtils.get().input_order_no);
    }

    /**
     * 检查游戏订单状态
     */
    public void checkOrderStatus() {
        org.json.JSONObject params = new org.json.JSONObject();
        LxRequest.getInstance().request(getContext(), WebUrl.USER_MATCH_ORDER, params, handler, 5,false,"");
    }

    /**
     * Every reply carries a fastjson object whose integer "status" is 0 on success. On failure
     * most branches toast the "message" field.
     */
    private void handler(Message msg) {
        switch (msg.what){
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject json_info = (JSONObject) msg.obj;
                if (json_info.getInteger("status") == 0){
                    JSONObject jsonObject = JsonUtils.getJsonObject(json_info,"data");
                    setHomeInfo(jsonObject);
                    // The page is drawn before the data is cached, so the next launch starts from
                    // this reply.
                    LxStorageUtils.saveHomeInfo(getContext(),jsonObject);
                }else{
                    ToastUtils.toastShort(JsonUtils.getJsonString(json_info,"message"));
                    // On a failed load, the empty view, whose tap triggers autoRefresh, replaces
                    // the data area.
                    emptyView.setVisibility(View.VISIBLE);
                    layout_data.setVisibility(View.GONE);
                }

                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                // Reached on success and failure alike, so the first-run guide is attempted after
                // the first reply even if setHomeInfo found no categories.
                if (!is_had_show_guide){
                    is_had_show_guide = true;
                    showNewGuide();
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FOUR:
                JSONObject json_game = (JSONObject) msg.obj;
                if (json_game.getInteger("status") == 0){
                    JSONObject jsonObject = JsonUtils.getJsonObject(json_game,"data");
                    LxStorageUtils.saveMatchGame(getContext(),jsonObject);
                }else{
                    ToastUtils.toastShort(json_game.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                JSONObject json_append = (JSONObject) msg.obj;
                if (json_append.getInteger("status") == 0){
                    JSONArray data = JsonUtils.getJsonArray(json_append, "data");
                    LxStorageUtils.saveGameAppend(getContext(),data);
                }else{
                    ToastUtils.toastShort(json_append.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_THREE:
                JSONObject json_random = (JSONObject) msg.obj;
                if (json_random.getInteger("status") == 0){
                    JSONObject jsonObject = JsonUtils.getJsonObject(json_random,"data");
                    room_id = JsonUtils.getJsonInteger(jsonObject,"room_id");
                    // A room id of 0 hides the chat-room entry and its bubble effect; the same
                    // happens when the request fails.
                    if (room_id == 0){
                        ll_chat_room.setVisibility(View.GONE);
                        iv_chat_effect.setVisibility(View.GONE);
                    }else{
                        ll_chat_room.setVisibility(View.VISIBLE);
                        iv_chat_effect.setVisibility(View.VISIBLE);
                        if (is_go_room){
                            JoinRoomUtils.get().toJoinRoom(getContext(),"normal","home_room",room_id+"",new JSONObject(),null);
                        }
                    }
                }else{
                    ll_chat_room.setVisibility(View.GONE);
                    iv_chat_effect.setVisibility(View.GONE);
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FIVE:
                JSONObject json_order = (JSONObject) msg.obj;
                if (json_order.getInteger("status") == 0){
                    JSONObject jsonObject = JsonUtils.getJsonObject(json_order,"data");
                    String m_type = JsonUtils.getJsonString(jsonObject, "match_type");
                    String new_order_no = JsonUtils.getJsonString(jsonObject, "order_no");
                    // A non-empty order number means an order is already running. Its server type
                    // maps to a local one: "new-user-order" becomes "newbie", "hunter-play" and
                    // "play" become "play", anything else becomes "score". The smart-matching
                    // screen then resumes that order.
                    if (StringUtil.isNotNull(new_order_no)){
                        MatchUtils.get().hide();
                        FloatUtils.get().checkShow();
                        if ("new-user-order".equals(m_type)){
                            match_type = "newbie";
                        }else if("hunter-play".equals(m_type) || "play".equals(m_type)){
                            match_type = "play";
                        }else{
                            match_type = "score";
                        }
                        openActivityWithTwoExtras(SmartMatchingActivity.class,"type",match_type,"order_no",new_order_no);
                    }else{
                        FloatUtils.get().checkShow();
                        // With no running order, a server type of "newbie" opens the newbie
                        // screen; otherwise the play screen opens with match_type as set by the
                        // click.
                        if ("newbie".equals(m_type)){
                            openActivity(MatchNewbieActivity.class);
                        }else{
                            openActivityWithExtra(MatchPlayActivity.class,"type",match_type);
                        }
                    }
                }else{
                    ToastUtils.toastShort(json_order.getString("message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_SIX:
                JSONObject json_dispatch = (JSONObject) msg.obj;
                if (json_dispatch.getInteger("status") == 0){
                    JSONObject jsonObject = JsonUtils.getJsonObject(json_dispatch,"data");
                    // A local room id, separate from the field: dispatch does not change the home
                    // chat-room entry. A value of 0 shows the closed message instead of joining.
                    int room_id = JsonUtils.getJsonInteger(jsonObject, "room_id");
                    if (room_id == 0){
                        ToastUtils.toastShort("已打烊");
                    }else{
                        JoinRoomUtils.get().toJoinRoom(getContext(),"normal",room_id+"",new JSONObject(),null);
                    }
                }else{
                    ToastUtils.toastShort(JsonUtils.getJsonString(json_dispatch,"message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_SEVEN:
                JSONObject json_user = (JSONObject) msg.obj;
                if (json_user.getInteger("status") == 0){
                    JSONObject jsonObject = JsonUtils.getJsonObject(json_user,"data");
                    // Caches the profile before notifying the listener, so a listener reading
                    // storage sees the new data.
                    LxStorageUtils.saveUserInfo(getContext(),jsonObject,true);

                    if (userInfoListener!=null){
                        userInfoListener.onUserInfo(jsonObject);
                    }

                    int account_id = JsonUtils.getJsonInteger(jsonObject, "account_id");
                    String home_sex = JsonUtils.getJsonString(jsonObject, "sex");
                    JSONObject new_object = JsonUtils.getJsonObject(jsonObject, "new_user_order");
                    // Records the new-user offer and the time it was received; restSeconds is
                    // counted from firstOrderTime.
                    firstOrderPopup = JsonUtils.getJsonString(new_object, "first_order_popup");
                    restSeconds = JsonUtils.getJsonInteger(new_object, "rest_seconds");
                    firstOrderTime = DateUtil.getDate("yyyy-MM-dd HH:mm:ss");
                    LxRequest.getInstance().activeRequest(getContext(),account_id+"");

                    // The default list filter is the opposite sex: a female user sees "male", a
                    // male user sees "female", and any other value clears the filter. Other pages
                    // learn this through the broadcast below.
                    if ("female".equals(home_sex)){
                        input_sex = "male";
                    }else if("male".equals(home_sex)){
                        input_sex = "female";
                    }else{
                        input_sex = "";
                    }
                    EventBus.getDefault().post(new IEvent("event_home_set_sex",input_sex));

                    // The chat identity gets one of two role labels, chosen by whether the
                    // profile's "model" array is non-empty.
                    LXUtils.setUserInfo(IMUtils.get().getImAccid(JsonUtils.getJsonString(jsonObject,"netease_accid")),
                            JsonUtils.getJsonString(jsonObject, "nickname"),
                            JsonUtils.getJsonInteger(jsonObject,"account_id")+"",
                            JsonUtils.getJsonString(jsonObject,"sex"),JsonUtils.getJsonArray(jsonObject, "model").size()>0?"陪玩":"老板");
                    // Emulators connect through the V1 socket helper and real devices through V2.
                    if (LXUtils.isAndroidSimulator(getContext())){//模拟器
                        Logs.socket("模拟器");
                        CentrifugeUtilsV1.getInstance().connectCentrifuge(getContext(),"");
                    }else{//真机
                        Logs.socket("真机");
                        CentrifugeUtilsV2.getInstance().connectCentrifuge(getContext());
                    }
                    JSONObject match_info = JsonUtils.getJsonObject(jsonObject, "match_info");
                    // match_info is broadcast for other screens to check the match state; this
                    // fragment does nothing further with it.
                    EventBus.getDefault().post(new IEvent("event_match_check",match_info));
                }else{
                    ToastUtils.toastShort(json_user.getString("message"));
                }
                break;
            // Startup batch triggered from onCreateView: user info (tag 7), moments system info
            // (tag 9), game conditions and the append list.
            case Constants.WHAT_ACTION_ONE:
                LxRequest.getInstance().getUserInfoRequest(getContext(),handler,7,false);
                LxRequest.getInstance().getMomentsSystemInfoRequest(getContext(),handler,9);
                getGameInfo();
                getAppendInfo();
                break;
            case Constants.WHAT_LOAD_SUCCESS_EIGHT:
                JSONObject json_s = (JSONObject) msg.obj;
                if (json_s.getInteger("status") == 0){
                    // The new system info is stored and cached, but the nearby tab only changes on
                    // the next initHomeUser, after a home-info load.
                    object_system = JsonUtils.getJsonObject(json_s,"data");
                    LxStorageUtils.saveSystemInfo(getContext(),object_system);
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_NINE:
                JSONObject json_s_m = (JSONObject) msg.obj;
                if (json_s_m.getInteger("status") == 0){
                    JSONObject jsonObject = JsonUtils.getJsonObject(json_s_m,"data");
                    LxStorageUtils.saveSystemInfoMoments(getContext(),jsonObject);
                }
                break;
            case Constants.WHAT_LOAD_FAIL:
                // Failures still end both spinners, so a failed pull-to-refresh does not stay
                // stuck.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
        }
    }

    /**
     * Ignores null, shows the data area, refills the shared category list in place and rebuilds
     * the tabs. Categories are written to the same JSONArray the adapter holds, then setData
     * pushes it.
     */
    private void setHomeInfo(JSONObject jsonObject) {
        if (jsonObject == null) return;
        JSONArray category_data = JsonUtils.getJsonArray(jsonObject, "category");

        emptyView.setVisibility(View.GONE);
        layout_data.setVisibility(View.VISIBLE);
        list_data.clear();
        list_data.addAll(category_data);
        adapter.setData(list_data);

        // The guide is attempted here only when there are categories, so the grid it sits beside
        // is populated.
        if (list_data!=null && list_data.size()!=0 && !is_had_show_guide){
            is_had_show_guide = true;
            showNewGuide();
        }

        // The category row is hidden when the server sends no categories.
        ll_category.setVisibility(list_data.size()==0?View.GONE:View.VISIBLE);
        initHomeUser();
    }

    @Override
    protected void onLeftButtonReady(ImageButton imb) {
        super.onLeftButtonReady(imb);
        // The base fragment's left button is hidden, since this page has nothing to go back to.
        imb.setVisibility(View.GONE);
    }

    @Override
    public void onDetails(JSONObject jsonObject) {
        if (ClickUtils.isFastClick()){
            return;
        }
        LXUtils.jumpBanner(getActivity(),jsonObject,null);
    }
}
