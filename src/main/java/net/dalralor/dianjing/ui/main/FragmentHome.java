/*
 * Builds the home screen: a banner carousel, an entry strip and a category grid filled from
 * home-info data, plus a three-page pager of FragmentHomeUser lists under a custom tab bar. Stored
 * home info is shown at once, and network replies replace it later. All request replies and the
 * startup message arrive on one weakly held Handler and are dispatched by msg.what in
 * handler(Message), which saves results through LxStorageUtils and updates the views. EventBus
 * events from other screens end refresh animations, swap the avatar or seat image, collapse or
 * expand the app bar and react to login or token loss. mTebIndex names the selected page and is
 * shared by the tab bar, the filter popup and the operation button. isRefresh keeps a
 * pull-to-refresh from clearing the sex filter when the pager is rebuilt.
 */
package net.dalralor.dianjing.ui.main;

import android.content.Context;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.zhouwei.mzbanner.MZBannerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterEnter;
import net.dalralor.dianjing.adapter.AdapterGridCategory;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.Constants;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.ActivityNewGift;
import net.dalralor.dianjing.dialog.DialogGuideChatroom;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.home.activity.HomeSearchActivity;
import net.dalralor.dianjing.ui.home.fragment.FragmentHomeUser;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.utils.AppBarStateChangeListener;
import net.dalralor.dianjing.utils.CameraUtils;
import net.dalralor.dianjing.utils.CentrifugeUtilsV1;
import net.dalralor.dianjing.utils.CentrifugeUtilsV2;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.IMUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.LXGridView;
import net.dalralor.dianjing.widget.XLinearLayoutManager;
import net.dalralor.dianjing.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to both the entry-strip adapter (onJump) and the category-grid adapter (onDetails). Both
 * callbacks pass the clicked item to LXUtils.jumpBanner behind the same fast-click guard.
 */
public class FragmentHome extends BaseFragment implements AdapterEnter.OnInterfaceListener, AdapterGridCategory.OnInterfaceListener {
    @BindView(R.id.iv_tab_first)
    ImageView iv_tab_first;
    @BindView(R.id.tv_tab_first)
    TextView tv_tab_first;
    @BindView(R.id.ll_tab_first)
    FrameLayout ll_tab_first;
    @BindView(R.id.iv_tab_second)
    ImageView iv_tab_second;
    @BindView(R.id.tv_tab_second)
    TextView tv_tab_second;
    @BindView(R.id.ll_tab_second)
    FrameLayout ll_tab_second;
    @BindView(R.id.iv_tab_third)
    ImageView iv_tab_third;
    @BindView(R.id.tv_tab_third)
    TextView tv_tab_third;
    @BindView(R.id.ll_tab_third)
    FrameLayout ll_tab_third;
    @BindView(R.id.ll_taber)
    LinearLayout ll_taber;
    @BindView(R.id.tv_operation)
    TextView tv_operation;
    @BindView(R.id.viewpager)
    XViewPager viewpager;
    @BindView(R.id.mZBannerView)
    MZBannerView mZBannerView;
    @BindView(R.id.mAppBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Root view inflated in onCreateView; ButterKnife binds the fields above against it.
     */
    private View view;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.iv_seat_thumb)
    ImageView iv_seat_thumb;
    @BindView(R.id.ll_enter)
    LinearLayout ll_enter;
    @BindView(R.id.rv_enter)
    RecyclerView rv_enter;
    @BindView(R.id.gv_category)
    LXGridView gv_category;
    @BindView(R.id.layout_data)
    CoordinatorLayout layout_data;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.emptyView)
    View emptyView;


    @BindView(R.id.im_float)
    SVGAImageView im_float;

    /**
     * Avatar and seat values read from stored user info. They are reloaded in initView, onStart
     * and onHiddenChanged, for logged-in users only.
     */
    private String my_avatar, my_seat_thumb;
    /**
     * Backing list for the category grid. setHomeInfo clears and refills this same instance rather
     * than replacing it.
     */
    private JSONArray list_data = new JSONArray();
    private AdapterGridCategory adapter;
    private AdapterEnter adapter_enter;
    /**
     * Backing list for the horizontal entry strip, refilled in place by setHomeInfo.
     */
    private JSONArray list_enter = new JSONArray();
    /**
     * Index of the selected pager page, set in onPageSelected. The operation button, the filter
     * popup and isOnBack use it to pick the current FragmentHomeUser, each after a bounds check
     * against userFragments.
     */
    private int mTebIndex = 0;
    /**
     * Tab definitions in page order, rebuilt by initHomeUser with three fixed keys.
     */
    private List<Teber> list_games = new ArrayList<>();
    /**
     * Page fragments kept in the same order as list_games. setupViewPager reuses, appends and
     * drops entries, and the pager adapter reads this same list.
     */
    List<FragmentHomeUser> userFragments = new ArrayList<>();
    /**
     * Key used to load the stored banners and to pick the item array out of a banner reply in case
     * 2116.
     */
    private String banner_key = "index";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        initView();
        // Constants.IS_CENTRIFUGE_DOWN is cleared before the startup message below is handled.
        Constants.IS_CENTRIFUGE_DOWN = false;
        // Queues the startup message handled in case 2147 of handler(Message). That case requests
        // user or tourist info, the moments system info and the append options. Because the
        // message is queued, this work runs after onCreateView has returned the view.
        handler.sendEmptyMessage(2147);
        // EventBus throws if the same subscriber registers twice, so the check guards a view that
        // is created again. The only unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Delegates back handling to the current page. Returns false when mTebIndex is out of range,
     * for example before any pages exist.
     */
    public boolean isOnBack() {
        if (mTebIndex >= 0 && mTebIndex < userFragments.size()) {
            return userFragments.get(mTebIndex).isOnBack();
        }
        return false;
    }

    private void initView() {

        tv_empty.setText("加载竟然失败了，请下拉刷新~");
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_fail, load_failed);
        // A visitor gets the default avatar and a tourist-info request. A logged-in user gets the
        // avatar and seat from stored user info straight away, without waiting for a reply.
        if (TouristUtils.get().isVisitor) {
            LxRequest.getTouristInfoRequest(getContext(), handler, 10, false);
            LXUtils.setImageCircle(getContext(), R.mipmap.ic_avatar_default, iv_avatar);
            setAvatar("", "");
        } else {
            my_avatar = LxStorageUtils.getUserInfo(getContext(), "avatar");
            my_seat_thumb = LxStorageUtils.getUserInfo(getContext(), "seat");
            setAvatar(my_avatar, my_seat_thumb);
        }
        // 获取banner信息
        LxStorageUtils.getBannerInfo(getContext(), banner_key, handler, 3, new LxStorageUtils.CallBackGetInfo() {
            @Override
            public void onSuccess(JSONArray lists) {
                LXUtils.setBannerAd(mZBannerView, lists, getContext(), true, null);
            }
        });

        adapter_enter = new AdapterEnter(getContext(), list_enter);
        adapter_enter.setInterfaceListener(this);
        rv_enter.setAdapter(adapter_enter);
        // Lays out the entry strip horizontally.
        XLinearLayoutManager XLinearLayoutManager = new XLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_enter.setLayoutManager(XLinearLayoutManager);
        // The grid adapter and the page listener must exist before setHomeInfo runs a few lines
        // below, because it writes into the adapter and changes pages.
        initCategoryList();
        // Asks the network for fresh home info. The stored copy is applied below by setHomeInfo,
        // and the reply is handled in the home-category case of handler(Message), which applies
        // and saves the new data.
        getHomeInfo();

        // Pull-to-refresh sets isRefresh so that the page reselection caused by rebuilding the
        // pager does not clear the sex filter. The next page selection, or the reply in case 2114
        // or 2160, clears it again.
        refreshLayout.setOnRefreshListener(ll -> {
            isRefresh = true;
            getHomeInfo();
        });
        setHomeInfo(LxStorageUtils.getHomeInfo(getContext()));

        // Whenever the app bar is not fully collapsed and the visible page reports
        // canScrollVertically(-1) as true, the bar is collapsed.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state != AppBarStateChangeListener.State.COLLAPSED) {
                    int position = viewpager.getCurrentItem();
                    if (position >= 0 && position < userFragments.size() &&
                            userFragments.get(position).canScrollVertically(-1)) {
                        mAppBarLayout.setExpanded(false);
                    }
                }
            }
        });
    }

    /**
     * A visitor always gets the default avatar and an empty seat image, whatever the arguments
     * are. For other users an empty avatar or seat falls back to the same defaults, and a set
     * avatar is loaded through its thumbnail from CameraUtils.
     */
    private void setAvatar(String avatar, String seat_thumb) {
        if (TouristUtils.get().isVisitor) {
            LXUtils.setImageCircle(getContext(), R.mipmap.ic_avatar_default, iv_avatar);
            LXUtils.setImage(getContext(), R.drawable.ic_null, iv_seat_thumb);
        } else {
            if (StringUtil.isNotNull(avatar)) {
                LXUtils.setImageCircle(getContext(), CameraUtils.getInstance().getPicThumb(avatar), iv_avatar);
            } else {
                LXUtils.setImageCircle(getContext(), R.mipmap.ic_avatar_default, iv_avatar);
            }
            if (StringUtil.isNotNull(seat_thumb)) {
                LXUtils.setImage(getContext(), seat_thumb, R.drawable.ic_null, iv_seat_thumb);
            } else {
                LXUtils.setImage(getContext(), R.drawable.ic_null, iv_seat_thumb);
            }
        }
    }

    private void initCategoryList() {
        adapter = new AdapterGridCategory(getContext(), list_data);
        gv_category.setAdapter(adapter);
        adapter.setInterfaceListener(this);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // When checkGoNext returns true for page 2 (the third tab), the swipe is undone.
                // The previous tab highlight and page are restored and mTebIndex keeps its old
                // value. The setCurrentItem call enters this listener again with the old index.
                if (i == 2) {
                    if (TouristUtils.get().checkGoNext(getContext(), "", "")) {
                        switchTeber(list_games.get(mTebIndex));
                        viewpager.setCurrentItem(mTebIndex);
                        return;
                    }
                }
                // An ordinary tab change resets the sex filter on every page, but a change caused
                // by a refresh keeps it. The flag is cleared by the first page selection after it
                // was set.
                if (!isRefresh) {
                    clearScreen();
                }
                isRefresh = false;
                // mTebIndex is updated only after the page-2 guard, so a blocked switch leaves it
                // unchanged.
                mTebIndex = i;
                switchTeber(list_games.get(i));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Rebuilds the three tabs and the pager, then reselects the previous tab, clamped to the last
     * one. For example, mTebIndex 2 with three tabs stays 2, but with one tab it would become 0.
     * The tab bar is hidden when the list holds one tab or none.
     */
    private void initHomeUser() {
        list_games.clear();
        list_games.add(new Teber("recommend", "推荐"));
        list_games.add(new Teber("nearby", "附近"));
        list_games.add(new Teber("foot", "足迹"));
        ll_taber.setVisibility(list_games.size() <= 1 ? View.GONE : View.VISIBLE);
        setupViewPager(list_games);
        int local_item = mTebIndex >= list_games.size() ? list_games.size() - 1 : mTebIndex;
        viewpager.setCurrentItem(local_item);
    }

    /**
     * Highlights one of the three tab views by key and sets the operation button text. Recommend
     * and nearby show the filter label (筛选), and any other key shows the clear label (清空). onClick
     * reads this text back to choose the action, so the literals must match there.
     */
    private void switchTeber(Teber teber) {
        if ("recommend".equals(teber.key)) { // 推荐
            ViewUtils.setTeberView(getContext(), tv_tab_first, iv_tab_first, true, isAdded());
            ViewUtils.setTeberView(getContext(), tv_tab_second, iv_tab_second, false, isAdded());
            ViewUtils.setTeberView(getContext(), tv_tab_third, iv_tab_third, false, isAdded());
            tv_operation.setText("筛选");
        } else if ("nearby".equals(teber.key)) { // 附近
            ViewUtils.setTeberView(getContext(), tv_tab_first, iv_tab_first, false, isAdded());
            ViewUtils.setTeberView(getContext(), tv_tab_second, iv_tab_second, true, isAdded());
            ViewUtils.setTeberView(getContext(), tv_tab_third, iv_tab_third, false, isAdded());
            tv_operation.setText("筛选");
        } else { // 足迹
            ViewUtils.setTeberView(getContext(), tv_tab_first, iv_tab_first, false, isAdded());
            ViewUtils.setTeberView(getContext(), tv_tab_second, iv_tab_second, false, isAdded());
            ViewUtils.setTeberView(getContext(), tv_tab_third, iv_tab_third, true, isAdded());
            tv_operation.setText("清空");
        }
    }

    /**
     * Reuses existing page fragments where it can. Each index that already has a fragment keeps
     * it, and its game argument is rewritten only when it already matches. Each missing index gets
     * a new FragmentHomeUser, and remove then drops fragments whose game is no longer a tab. The
     * adapter is recreated on every call. With an offscreen limit of 2, all three pages stay alive
     * from any position.
     */
    private void setupViewPager(List<Teber> list) {
        if (userFragments.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (userFragments.size() > i) {
                    if (userFragments.get(i).getGame().equals(list.get(i).key)) {
                        userFragments.get(i).getArguments().putString("game", list.get(i).key);
                    }
                } else {
                    userFragments.add(FragmentHomeUser.newInstance(list.get(i).key));
                }
            }

        } else {
            for (int i = 0; i < list.size(); i++) {
                userFragments.add(FragmentHomeUser.newInstance(list.get(i).key));
            }
        }
        remove(userFragments, list);
        // Highlights the first tab; the list must not be empty here.
        switchTeber(list.get(0));
        // The adapter needs the child FragmentManager, so it is attached only while the fragment
        // is added to an activity.
        if (getActivity() != null && isAdded()) {
            MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager(), userFragments);
            viewpager.setAdapter(adapter);
            viewpager.setOffscreenPageLimit(2);

        }
        // Same clamp as in initHomeUser, but measured against the fragment count left after
        // remove.
        int local_item = mTebIndex >= userFragments.size() ? userFragments.size() - 1 : mTebIndex;
        viewpager.setCurrentItem(local_item);
    }

    /**
     * Drops fragments whose "game" argument matches no tab key. It walks with an Iterator so that
     * removing during the walk is allowed. For example, fragments for recommend, nearby and foot
     * with tabs recommend and nearby leave two fragments.
     */
    private void remove(List<FragmentHomeUser> list_data, List<Teber> list_select) {
        Iterator<FragmentHomeUser> iterator = list_data.iterator();
        while (iterator.hasNext()) {
            FragmentHomeUser data = iterator.next();
            String data_game = data.getArguments().getString("game");
            boolean isEqu = isInArray(list_select, data_game);
            if (!isEqu) {
                iterator.remove();
            }
        }

    }

    /**
     * Linear search by key; an empty tab list gives false.
     */
    private boolean isInArray(List<Teber> array, String data_game) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).key.equals(data_game)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Public entry point for logging out. It sends the tourist-info request and resets both header
     * images.
     */
    public void clearUserInfo() {
        logoutRefresh();
    }

    /**
     * Returns the index of the first fragment whose getGame equals key, or -1. The pager adapter
     * uses it to report where a page now sits.
     */
    public int getFragmentPosition(List<FragmentHomeUser> list_data, String key) {
        for (int i = 0; i < list_data.size(); i++) {
            String data_game = list_data.get(i).getGame();
            if (key.equals(data_game)) {
                return i;
            }

        }
        return -1;
    }

    /**
     * Delivered on the main thread and dispatched on the event type string; unknown types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // Ends both the refresh and the load-more animation and hides the empty view, for when a
        // page reports that its own refresh is finished.
        if (event.getType().equals("refresh_over")) {
            emptyView.setVisibility(View.GONE);
            refreshLayout.finishLoadmore(1);
            refreshLayout.finishRefresh(1);
        } else if (event.getType().equals("refresh_avatar")) {
            // The payload is cast to String, so events of this type must carry a String.
            String avatar = (String) event.getObject();
            LXUtils.setImageCircle(getContext(), avatar, iv_avatar);
        } else if (event.getType().equals("refresh_seat_thumb")) {
            String seat = (String) event.getObject();
            LXUtils.setImage(getContext(), seat, R.drawable.ic_null, iv_seat_thumb);
        } else if (event.getType().equals("toast")) {
            ToastUtils.toastShort(event.getObject().toString());
        } else if (event.getType().equals("canScrollDownList")) {
            // Collapses the app bar only when the event's game matches the page on screen, so
            // events from off-screen pages have no effect.
            String scroll_game = (String) event.getObject();
            int position = viewpager.getCurrentItem();
            if (position >= 0 && position < userFragments.size() &&
                    scroll_game.equals(userFragments.get(position).getGame())) {
                mAppBarLayout.setExpanded(false);
            }

        } else if (event.getType().equals("event_bus_token_lose")) {
            // setVisitor(-1) is applied before isVisitor is read. The home screen is reset to
            // tourist state only if the app is then in visitor mode.
            TouristUtils.get().setVisitor(-1);
            if (TouristUtils.get().isVisitor) {
                logoutRefresh();
            }
        } else if (event.getType().equals("event_bus_login_refresh")) { // 刷新
            Log.d("tag", "重新登陆后刷新操作 = " + event.getType());

            // Requests fresh user info. The reply is handled in the user-info case of
            // handler(Message), which saves it, updates the header and connects Centrifuge.
            loginRefresh(event.getType());
        } else if (event.getType().equals("home_roll_to_top")) { // 展开操作
            mAppBarLayout.setExpanded(true);
        }

    }

    /**
     * Requests tourist info. setAvatar with empty values shows the default images.
     */
    private void logoutRefresh() {
        LxRequest.getTouristInfoRequest(getContext(), handler, 10, false);
        setAvatar("", "");
    }

    /**
     * Sends the user-info request through the shared Handler so that its reply reaches
     * handler(Message).
     */
    public void loginRefresh(String type) {
        LxRequest.getUserInfoRequest(getContext(), handler, 7, false);
    }

    /**
     * When the fragment becomes visible again, the stored avatar and seat are reloaded for
     * logged-in users.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!TouristUtils.get().isVisitor) {
                my_avatar = LxStorageUtils.getUserInfo(getContext(), "avatar");
                my_seat_thumb = LxStorageUtils.getUserInfo(getContext(), "seat");
                setAvatar(my_avatar, my_seat_thumb);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!TouristUtils.get().isVisitor) {
            my_avatar = LxStorageUtils.getUserInfo(getContext(), "avatar");
            my_seat_thumb = LxStorageUtils.getUserInfo(getContext(), "seat");
            setAvatar(my_avatar, my_seat_thumb);
        }

        // One-shot flags, each cleared when it is acted on. The chatroom guide and the new-gift
        // screen therefore appear once per stored value, not on every onStart.
        int chatroom_type = SharedPreferencesUtil.getPrefInt(getContext(), "is_show_chatroom", 0);
        if (chatroom_type != 0) {
            SharedPreferencesUtil.setPrefInt(getContext(), "is_show_chatroom", 0);
            new DialogGuideChatroom(getContext(), chatroom_type).show();
        }

        // 显示新人礼物对话框
        String new_gift = SharedPreferencesUtil.getPrefString(getContext(), "str_show_new_gift", "");
        if (StringUtil.isNotNull(new_gift)) {
            // The stored gift string is passed to ActivityNewGift under the extra
            // "new_account_prizes".
            navigateWithExtra(ActivityNewGift.class, "new_account_prizes", new_gift);
            SharedPreferencesUtil.setPrefString(getContext(), "str_show_new_gift", "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing: this start is paired with onPageEnd in onPause under the same
        // page name.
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
        // Drops queued Handler messages so that no reply is handled after destruction, then
        // unregisters from EventBus, matching the register in onCreateView.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Each handled branch first drops fast repeated clicks through ClickUtils. ll_taber is bound
     * here but falls through to default.
     */
    @OnClick({R.id.iv_avatar, R.id.ll_search, R.id.ll_tab_second, R.id.ll_tab_first, R.id.ll_tab_third, R.id.tv_operation, R.id.emptyView, R.id.ll_taber})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                navigateTo(HomeSearchActivity.class);
                break;
            case R.id.ll_tab_first:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                viewpager.setCurrentItem(0);
                break;
            case R.id.ll_tab_second:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                viewpager.setCurrentItem(1);
                break;
            case R.id.ll_tab_third:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The third tab is gated by TouristUtils.checkGoNext, the same check the page
                // listener applies to swipes; a true result stops the switch.
                if (TouristUtils.get().checkGoNext(getContext(), "", "")) {
                    return;
                }
                viewpager.setCurrentItem(2);
                break;
            case R.id.iv_avatar:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (TouristUtils.get().checkGoNext(getContext(), "", "")) {
                    return;
                }
                // Opens the info screen in boss mode with an empty account id and username.
                navigateWithThreeExtras(InfoActivity.class, "account_id", "", "username", "", "mode", "boss");
                break;
            case R.id.emptyView:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (refreshLayout != null) {
                    // autoRefresh starts the refresh animation and fires the listener set in
                    // initView, which sets isRefresh and calls getHomeInfo.
                    refreshLayout.autoRefresh();
                }
                break;
            case R.id.tv_operation:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (mTebIndex >= 0 && mTebIndex < userFragments.size()) {
                    // The button's current text selects the action. The filter label opens the
                    // popup; any other text (the clear label) calls doOperation with an empty
                    // string on the current page.
                    String str_tips = tv_operation.getText().toString().trim();
                    if ("筛选".equals(str_tips)) {
                        showScreen();
                    } else {
                        userFragments.get(mTebIndex).doOperation("");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Filter popup and its option views, created once in showScreen and reused afterwards.
     */
    private PopupWindow pop_screen;
    private LinearLayout ll_male, ll_all, ll_female;
    private ImageView iv_male_checked, iv_female_checked, iv_all_checked;
    /**
     * Current sex filter: "male", "female", or empty for all.
     */
    private String input_sex = "";
    /**
     * Set by pull-to-refresh and cleared by the next page selection or by the home-info reply, so
     * a pager rebuild during a refresh keeps the filter.
     */
    private boolean isRefresh = false;

    /**
     * Resets the filter to all on every page, not only the current one.
     */
    private void clearScreen() {
        input_sex = "";
        for (int i = 0; i < userFragments.size(); i++) {
            userFragments.get(i).doClear(input_sex);
        }
    }

    /**
     * Builds the popup on first use. Each option sets input_sex, updates the check marks, applies
     * the filter to the current page only and dismisses the popup.
     */
    private void showScreen() {
        if (pop_screen == null) {
            View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.layout_screen_tips, null, true);
            // Fixed size of 112 by 116 dp. It is focusable and touchable outside, so a tap
            // elsewhere dismisses it, and it has a transparent background.
            pop_screen = new PopupWindow(view, ViewUtils.dp2px(getContext(), 112), ViewUtils.dp2px(getContext(), 116), true);
            pop_screen.setBackgroundDrawable(new ColorDrawable(0));
            pop_screen.setOutsideTouchable(true);
            pop_screen.setAnimationStyle(R.style.PopupWindowAnimStyle);
            pop_screen.setFocusable(true);
            pop_screen.setTouchable(true);
            ll_male = view.findViewById(R.id.ll_male);
            iv_male_checked = view.findViewById(R.id.iv_male_checked);
            ll_female = view.findViewById(R.id.ll_female);
            iv_female_checked = view.findViewById(R.id.iv_female_checked);
            ll_all = view.findViewById(R.id.ll_all);
            iv_all_checked = view.findViewById(R.id.iv_all_checked);
            ll_male.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    input_sex = "male";
                    setScreenChecked(input_sex);
                    if (mTebIndex >= 0 && mTebIndex < userFragments.size()) {
                        userFragments.get(mTebIndex).doOperation(input_sex);
                    }
                    pop_screen.dismiss();
                }
            });
            ll_female.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    input_sex = "female";
                    setScreenChecked(input_sex);
                    if (mTebIndex >= 0 && mTebIndex < userFragments.size()) {
                        userFragments.get(mTebIndex).doOperation(input_sex);
                    }
                    pop_screen.dismiss();
                }
            });
            ll_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    input_sex = "";
                    setScreenChecked(input_sex);
                    if (mTebIndex >= 0 && mTebIndex < userFragments.size()) {
                        userFragments.get(mTebIndex).doOperation(input_sex);
                    }
                    pop_screen.dismiss();
                }
            });

        }
        // Before showing, the check marks are synced from the current page's own sex value,
        // because each page keeps its filter separately.
        if (!pop_screen.isShowing()) {
            if (mTebIndex >= 0 && mTebIndex < userFragments.size()) {
                // 获取当前模块的sex
                input_sex = userFragments.get(mTebIndex).getSex();
                setScreenChecked(input_sex);
            }
            int[] location = new int[2];
            tv_operation.getLocationOnScreen(location);
            // Gravity 0 with screen coordinates puts the popup's top-left corner at the button's
            // left edge, just below its bottom.
            pop_screen.showAtLocation(tv_operation, 0, location[0], location[1] + tv_operation.getHeight());
        }
    }

    /**
     * Exactly one check mark is visible at a time. Any value other than male or female, including
     * empty or null, marks the all option.
     */
    public void setScreenChecked(String sex) {
        if ("male".equals(sex)) {
            iv_male_checked.setVisibility(View.VISIBLE);
            iv_female_checked.setVisibility(View.INVISIBLE);
            iv_all_checked.setVisibility(View.INVISIBLE);
        } else if ("female".equals(sex)) {
            iv_male_checked.setVisibility(View.INVISIBLE);
            iv_female_checked.setVisibility(View.VISIBLE);
            iv_all_checked.setVisibility(View.INVISIBLE);
        } else {
            iv_male_checked.setVisibility(View.INVISIBLE);
            iv_female_checked.setVisibility(View.INVISIBLE);
            iv_all_checked.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tab descriptor. key identifies the page and is passed to FragmentHomeUser.newInstance.
     */
    public static class Teber {
        public String key;
        public String title;

        public Teber(String key, String title) {
            this.key = key;
            this.title = title;
        }
    }

    /**
     * Pager adapter over the userFragments list itself, which is not copied, so changes made by
     * setupViewPager are what it reads.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<FragmentHomeUser> fragments;

        public MyPagerAdapter(FragmentManager fm, List<FragmentHomeUser> fragments) {
            super(fm);
            this.fragments = fragments;
            this.notifyDataSetChanged();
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

            // FragmentPagerAdapter tags fragments by item id. Using hashCode makes a new fragment
            // instance at a reused position count as a new page rather than bringing back the old
            // one.
            return fragments.get(position).hashCode();
        }

        /**
         * Reports a fragment's current index found by game key. It returns POSITION_NONE when that
         * game is gone, so the pager removes the page on notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            FragmentHomeUser fragmentRecommend = (FragmentHomeUser) object;

            int position = getFragmentPosition(fragments, fragmentRecommend.getGame());
            if (position != -1) {
                return position;
            }
            return POSITION_NONE;
        }
    }

    /**
     * Single Handler for all request replies and the startup message; handleMessage forwards each
     * message to handler(Message).
     */
    private Handler handler = new UIHndler(FragmentHome.this);

    /**
     * Static and holding only a weak reference, so queued messages do not keep the fragment alive.
     * A message that arrives after the fragment has been collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentHome> homeRef;

        public UIHndler(FragmentHome home) {
            homeRef = new WeakReference<>(home);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentHome home = homeRef.get();
            if (home != null) {
                home.handler(msg);
            }
        }
    }

    /**
     * 回调用户信息
     */
    public interface OnGetUserInfoListener {
        void onUserInfo(JSONObject object);
    }

    /**
     * Optional listener, called with the user data object after each successful user-info reply.
     */
    OnGetUserInfoListener userInfoListener;

    public void setOnGetUserInfoListener(OnGetUserInfoListener listener) {
        this.userInfoListener = listener;
    }

    /**
     * Last tourist user_info from a successful tourist reply; it is also passed to the Centrifuge
     * connection.
     */
    private JSONObject object_tourist_info;

    @Override
    public void onJump(JSONObject object) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        LXUtils.jumpBanner(getContext(), object, null);
    }


    /**
     * 首页获取分类信息
     */
    public void getHomeInfo() {
        // Empty parameters; the reply goes through the shared Handler to the home-category case,
        // which applies and saves the data.
        org.json.JSONObject params = new org.json.JSONObject();
        LxRequest.getInstance().request(getContext(), WebUrl.ORDER_GAME_HOME, params, handler, 1, false, "");
    }

    /**
     * 首页获取附加选项信息
     */
    public void getAppendInfo() {
        // The reply is only saved through LxStorageUtils.saveGameAppend; nothing on this screen
        // changes.
        org.json.JSONObject params = new org.json.JSONObject();
        LxRequest.getInstance().request(getContext(), WebUrl.ORDER_GAME_APPEND, params, handler, 2, false, "");
    }


    /**
     * Dispatches on msg.what. Each reply case treats status 0 as success and reads its payload
     * from "data". Most failures show the server message as a toast.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case 2129: { // 游客信息请求
                JSONObject infoTourist = (JSONObject) msg.obj;
                if (infoTourist.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(infoTourist, "data");
                    // Stores the tourist id in preferences, then connects the Centrifuge client:
                    // V1 with the tourist info on an emulator, V2 on a device.
                    object_tourist_info = JsonUtils.getJsonObject(data, "user_info");
                    SharedPreferencesUtil.setPrefInt(getContext(), "dalralor_tourist_id",
                            JsonUtils.getJsonInteger(object_tourist_info, "id"));
                    if (LXUtils.isAndroidSimulator(getContext())) {
                        Log.d("socket", "模拟器");
                        CentrifugeUtilsV1.getInstance().connectCentrifuge(getContext(), "",
                                object_tourist_info);
                    } else {
                        Log.d("socket", "真机");
                        CentrifugeUtilsV2.getInstance().connectCentrifuge(getContext(), object_tourist_info);
                    }

                }

                break;
            }
            case 2120: { // 用户信息
                JSONObject info = (JSONObject) msg.obj;
                if (info.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(info, "data");
                    // Saved first so that later readers of stored user info, such as onStart, see
                    // the new values.
                    LxStorageUtils.saveUserInfo(getContext(), data, true);
                    if (userInfoListener != null) {
                        userInfoListener.onUserInfo(data);
                    }
                    int character_id = JsonUtils.getJsonInteger(data, "account_id");
                    LxRequest.activeRequest(getContext(), character_id + "");

                    setAvatar(JsonUtils.getJsonString(data, "avatar"), JsonUtils.getJsonString(data, "seat"));
                    // Passes the profile to LXUtils. The role label is 陪玩 (companion) when the
                    // "model" array has items and 老板 (boss) otherwise.
                    LXUtils.setUserInfo(IMUtils.get().getImAccid(JsonUtils.getJsonString(data, "netease_accid")),
                            JsonUtils.getJsonString(data, "nickname"),
                            JsonUtils.getJsonInteger(data, "account_id") + "",
                            JsonUtils.getJsonString(data, "sex"),
                            (JsonUtils.getJsonArray(data, "model").size() > 0) ? "陪玩" : "老板");
                    // For a logged-in user Centrifuge is connected without tourist info, V1 on an
                    // emulator and V2 on a device.
                    if (LXUtils.isAndroidSimulator(getContext())) {
                        Log.d("socket", "模拟器");
                        CentrifugeUtilsV1.getInstance().connectCentrifuge(getContext(), "", null);
                    } else {
                        Log.d("socket", "真机");
                        CentrifugeUtilsV2.getInstance().connectCentrifuge(getContext(), null);
                    }

                } else {
                    ToastUtils.toastShort(info.getString("message"));
                }
                break;
            }
            case 2128: { // 动态系统信息
                JSONObject info_system = (JSONObject) msg.obj;
                if (info_system.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(info_system, "data");
                    LxStorageUtils.saveSystemInfoMoments(getContext(), data);
                }
                break;
            }
            // 首页获取分类信息
            case 2114: {
                JSONObject jsob_information = (JSONObject) msg.obj;
                if (jsob_information.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(jsob_information, "data");
                    // Applies the data before saving it. On failure the empty view is shown
                    // instead and the data layout hidden. In both cases the refresh animations
                    // stop and isRefresh is cleared.
                    setHomeInfo(data);
                    LxStorageUtils.saveHomeInfo(getContext(), data);
                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(jsob_information, "message"));
                    emptyView.setVisibility(View.VISIBLE);
                    layout_data.setVisibility(View.GONE);
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                isRefresh = false;
                break;
            }
            // 首页获取附加选项信息
            case 2115: {
                JSONObject jsob_information_append = (JSONObject) msg.obj;
                if (jsob_information_append.getInteger("status") == 0) {
                    JSONArray array = JsonUtils.getJsonArray(jsob_information_append, "data");
                    LxStorageUtils.saveGameAppend(getContext(), array);
                } else {
                    ToastUtils.toastShort(jsob_information_append.getString("message"));
                }
                break;
            }
            case 2160:
                // Stops the refresh animations and clears isRefresh without touching any data.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                isRefresh = false;

                break;
            case 2147:
                // Startup message from onCreateView. A visitor gets a tourist-info request and the
                // default avatar; otherwise user info is requested. Both paths then fetch the
                // moments system info and the append options.
                if (TouristUtils.get().isVisitor) {
                    LxRequest.getTouristInfoRequest(getContext(), handler, 10, false);
                    LXUtils.setImageCircle(getContext(), R.mipmap.ic_avatar_default, iv_avatar);
                } else {
                    LxRequest.getUserInfoRequest(getContext(), handler, 7, false);
                }
                LxRequest.getMomentsSystemInfoRequest(getContext(), handler, 9);
                getAppendInfo();
                break;
            // 获取banner
            case 2116: {
                JSONObject banner_info = (JSONObject) msg.obj;
                if (banner_info.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(banner_info, "data");
                    // Saves the whole banner data, then shows only the array stored under
                    // banner_key.
                    LxStorageUtils.saveBannerInfo(getContext(), data);
                    JSONArray items = JsonUtils.getJsonArray(data, banner_key);
                    LXUtils.setBannerAd(mZBannerView, items, getContext(), true, null);
                } else {
                    ToastUtils.toastShort(banner_info.getString("message"));
                }
                break;
            }
        }
    }

    private void setHomeInfo(JSONObject data) {
        // Null data leaves the current views untouched.
        if (data == null) return;
        JSONArray category = JsonUtils.getJsonArray(data, "category");
        JSONArray enter_banner = JsonUtils.getJsonArray(data, "enter_banner");

        // Hides the empty view and shows the data layout; a failed home-info reply reverses both.
        emptyView.setVisibility(View.GONE);
        layout_data.setVisibility(View.VISIBLE);

        list_data.clear();
        list_data.addAll(category);
        adapter.setData(list_data);
        // The grid and the entry strip are each hidden when their array is empty.
        gv_category.setVisibility((list_data.size() == 0) ? View.GONE : View.VISIBLE);
        list_enter.clear();
        list_enter.addAll(enter_banner);
        adapter_enter.setData(list_enter);
        ll_enter.setVisibility((list_enter.size() == 0) ? View.GONE : View.VISIBLE);
        // Tabs and pager are rebuilt on every call, so each refresh also reselects the current
        // tab.
        initHomeUser();
    }

    @Override
    protected void onLeftButtonReady(ImageButton imageButton) {
        super.onLeftButtonReady(imageButton);
        // Hides the left button the base fragment provides.
        imageButton.setVisibility(View.GONE);
    }


    @Override
    public void onDetails(JSONObject object) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        LXUtils.jumpBanner(getContext(), object, null);
    }
}
