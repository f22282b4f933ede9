/*
 * Shows the chat-room home tab: a top banner filled from stored data and refreshed from the
 * server, a rotating banner of four ranking lists, and a tab strip with one FragmentRoom page per
 * tag from the settings reply. Pull-to-refresh sends the settings and list requests, and their
 * replies and failures come back as Messages through a Handler that holds the fragment weakly and
 * branches on msg.what. The settings reply rebuilds the tabs, reusing existing pages by index, and
 * decides whether the empty view or the data layout is shown. EventBus events can also start a
 * refresh, end the refresh spinner, or replay the header animation.
 */
package net.welvetec.mixin.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.chatroom.RoomCenterActivity;
import net.welvetec.mixin.ui.chatroom.RoomRankingActivity;
import net.welvetec.mixin.ui.home.activity.HomeSearchActivity;
import net.welvetec.mixin.ui.home.fragment.FragmentRoom;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.SvgaUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.utils.banner.MyBannerRankCharmViewHolder;
import net.welvetec.mixin.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class FragmentChatRoom extends BaseFragment {

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.btn_right)
    ImageView btn_right;
    @BindView(R.id.svga_my_room)
    SVGAImageView svga_my_room;
    @BindView(R.id.mZBannerView)
    MZBannerView mZBannerView;
    @BindView(R.id.mZBannerView_rank)
    MZBannerView mZBannerView_rank;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private View view;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.layout_data)
    CoordinatorLayout layout_data;

    @BindView(R.id.viewpager)
    XViewPager viewpager;
    @BindView(R.id.tabers)
    XTabLayout tabers;
    /**
     * Tab definitions currently shown. initTebsView clears and refills it, adding a placeholder
     * with id -1 when the server sends no tags, so it is not empty after a rebuild. The pager
     * adapter holds this same instance.
     */
    private JSONArray teb_list = new JSONArray();
    /**
     * One page per entry of teb_list, reused across refreshes. Its order must match teb_list,
     * because the adapter takes titles from one and pages from the other by the same index.
     */
    private List<FragmentRoom> fragments = new ArrayList<>();
    /**
     * Raw tag_list from the last successful settings reply. setEmptyView reads it to choose
     * between the empty view and the data layout. Until a success arrives it is empty, so the
     * empty view is chosen.
     */
    private JSONArray tebers = new JSONArray();

    /**
     * Last selected page, kept across tab rebuilds so setupViewPager can restore it, clamped to
     * the new tab count.
     */
    private int mTebIndex = 0;
    /**
     * Passed with each request so replies arrive as Messages on the main thread. UIHndler holds
     * the fragment only weakly, so a pending message does not keep it alive.
     */
    private Handler handler = new UIHndler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chatroom, container, false);
        ButterKnife.bind(this, view);

        // Fills the top banner from stored banner data through the callback. A
        // WHAT_LOAD_SUCCESS_SEVEN message, when handled, saves fresh banner data and redraws this
        // same banner.
        LxStorageUtils.getBannerInfo(getContext(), "chat", handler, 7, new LxStorageUtils.CallBackGetInfo() {
            @Override
            public void onSuccess(JSONArray data) {
                LXUtils.setBannerAd(mZBannerView, data, getContext(), true, null);
            }
        });

        initView();
        initListView();
        onStartSvga();
        // Guarded because onCreateView can run again for the same instance when its view is
        // recreated, while unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the application-wide go-to-room flag each time this tab starts.
        LXApplication.getInstance().setOnGotoRoom(false);
    }

    /**
     * Plays the my-room SVGA once over the header button. The button is hidden while it runs,
     * shown again once progress reaches 0.96, and the animation view is hidden when it finishes.
     * Stopping first lets a replay from the onStartSvga event restart from a clean state.
     */
    public void onStartSvga() {
        svga_my_room.stopAnimation(true);
        svga_my_room.post(new Runnable() {
            @Override
            public void run() {
                btn_right.setVisibility(View.GONE);
                SvgaUtils.getInstance().startAssets(getContext(), svga_my_room, "svga_my_room.svga", 1, new SVGACallback() {
                    @Override
                    public void onStep(int i, double v) {
                        if (v >= 0.96) {
                            btn_right.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFinished() {
                        svga_my_room.setVisibility(View.GONE);
                        svga_my_room.stopAnimation(true);
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onRepeat() {

                    }

                });
            }
        });
    }

    private void initView() {
        // Default empty-view text and failure image. setEmptyView later replaces both with the
        // closed-room image and message.
        tv_empty.setText("加载竟然失败了，请下拉刷新~");
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_fail, load_failed);

    }

    private void initListView() {
        // Each refresh sends both the settings request, which rebuilds the tabs, and the list
        // request, which fills the ranking banner. The spinner is ended by the settings reply or
        // by a failure.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getSettingRequest();
                getRequest();
            }
        });


        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Remembered so that a later tab rebuild lands on the same position.
                mTebIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * With no tags, the strip is hidden and a single placeholder tab with id -1 and an empty title
     * is used, so the pager still shows one page.
     */
    private void initTebsView(JSONArray teb_lists) {
        teb_list.clear();
        if (teb_lists.size() == 0) {
            tabers.setVisibility(View.GONE);
            JSONObject object = new JSONObject();
            object.put("id", -1);
            object.put("title", "");
            teb_list.add(object);
        } else {
            tabers.setVisibility(View.VISIBLE);
            teb_list.addAll(teb_lists);
        }
        setupViewPager(teb_list);
    }

    /**
     * Brings fragments in line with teb_list position by position, reusing FragmentRoom instances
     * so they are not recreated on each refresh. It then attaches a new adapter and restores the
     * selected tab.
     */
    private void setupViewPager(JSONArray teb_list) {
        // Pages whose tag is gone are dropped first, so rewriting by index cannot give a page the
        // tag of a later page that is kept.
        remove(fragments, teb_list);
        // Example: pages tagged [3,5,8] with new tags [5,9]. Removal keeps [5], index 0 already
        // matches 5, and index 1 gets a new page for 9, giving [5,9].
        if (fragments.size() > 0) {
            for (int i = 0; i < teb_list.size(); i++) {
                JSONObject object = teb_list.getJSONObject(i);
                int tag_id = object.containsKey("id") ? object.getInteger("id") : 0;
                if (fragments.size() > i) {
                    // A kept page whose tag differs at this index is not replaced; only its
                    // arguments Bundle is changed. Example: pages [5,3] with new tags [3,5] keep
                    // both instances, with their tag_id arguments swapped.
                    if (fragments.get(i).getTag_id() != tag_id) {
                        Bundle arguments = fragments.get(i).getArguments();
                        arguments.putString("type", "");
                        arguments.putInt("tag_id", tag_id);
                    }
                } else {
                    fragments.add(FragmentRoom.newInstance("", tag_id));
                }
            }
        } else {
            for (int i = 0; i < teb_list.size(); i++) {
                JSONObject object = teb_list.getJSONObject(i);
                int tag_id = object.containsKey("id") ? object.getInteger("id") : 0;
                fragments.add(FragmentRoom.newInstance("", tag_id));
            }
        }
        // Repeats the filter over the final list so only pages whose tag is in teb_list reach the
        // adapter.
        remove(fragments, teb_list);
        // The child FragmentManager is only usable while attached. When the fragment is detached,
        // the pager keeps its previous adapter.
        if (getActivity() != null && isAdded()) {
            viewpager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), fragments, teb_list));
            // Keeps up to three pages on each side of the current one alive instead of destroying
            // them.
            viewpager.setOffscreenPageLimit(3);
            tabers.setupWithViewPager(viewpager);
        }
        // Clamps the remembered index to the last tab. Example: index 4 with 3 tabs gives 2.
        // teb_list has at least one entry here, so the result is not negative.
        int pos = mTebIndex >= teb_list.size() ? teb_list.size() - 1 : mTebIndex;
        viewpager.setCurrentItem(pos);
    }

    /**
     * Drops, in place, every page whose tag_id argument (default 0) is absent from the given tag
     * array. It reads the Bundle directly rather than calling getTag_id.
     */
    private void remove(List<FragmentRoom> fragments, JSONArray mTagItemBeans) {
        for (Iterator<FragmentRoom> iterator = fragments.iterator(); iterator.hasNext(); ) {
            FragmentRoom fragment = iterator.next();
            Bundle arguments = fragment.getArguments();
            int tag_id = arguments.getInt("tag_id", 0);
            boolean isInarray = isInArray(mTagItemBeans, tag_id);
            if (!isInarray) {
                iterator.remove();
            }
        }
    }

    /**
     * Linear scan. An entry without an id counts as id 0, the same default used for a page's
     * tag_id, so an id-less tab keeps a page tagged 0.
     */
    private boolean isInArray(JSONArray mTagItemBeans, int tag_id) {
        for (int i = 0; i < mTagItemBeans.size(); i++) {
            JSONObject object = mTagItemBeans.getJSONObject(i);
            int id = object.containsKey("id") ? object.getInteger("id") : 0;
            if (id == tag_id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the index of the first page with the given tag, or -1. The pager adapter turns -1
     * into POSITION_NONE.
     */
    public int getFragmentPosition(List<FragmentRoom> list, int tag_id) {
        for (int i = 0; i < list.size(); i++) {
            if (tag_id == list.get(i).getTag_id()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * refresh_chat starts a full refresh. refresh_room_over carries a String, and the literal text
     * null shows the closed message when no tags are known. onStartSvga replays the header
     * animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("refresh_chat")) {
            refreshLayout.autoRefresh();
        } else if (event.getType().equals("refresh_room_over")) {
            String json = (String) event.getObject();
            if ("null".equals(json)) {
                setEmptyView(tebers, R.mipmap.ic_status_empty_normal, "聊天室打烊中~");
            }
            // Ends both load-more and refresh, each after a 1 ms delay.
            refreshLayout.finishLoadmore(1);
            refreshLayout.finishRefresh(1);
        } else if (event.getType().equals("onStartSvga")) {
            onStartSvga();
        }
    }

    /**
     * Shows the empty view with the given image and text when there are no tags, or when the only
     * tag has id -1; otherwise it shows the data layout. Example: [{id:-1}] gives the empty view,
     * while [{id:4}] gives the data layout.
     */
    private void setEmptyView(JSONArray tebers, int img_res, String img_txt) {
        if (tebers.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            layout_data.setVisibility(View.GONE);
            tv_empty.setText(img_txt);
            LXUtils.setImageLocal(getContext(), img_res, load_failed);
        } else if (tebers.size() == 1) {
            JSONObject object = JsonUtils.getJsonObject(tebers, 0);
            int tag_id = JsonUtils.getJsonInteger(object, "id");
            if (tag_id == -1) {
                emptyView.setVisibility(View.VISIBLE);
                layout_data.setVisibility(View.GONE);
                tv_empty.setText(img_txt);
                LXUtils.setImageLocal(getContext(), img_res, load_failed);
            } else {
                emptyView.setVisibility(View.GONE);
                layout_data.setVisibility(View.VISIBLE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            layout_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is started here and ended in onPause under the same page name, so the two
        // calls stay paired.
        MobclickAgent.onPageStart("page_liaotianshishouye");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_liaotianshishouye");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the guarded register in onCreateView. Removing pending messages
        // keeps late replies from reaching this fragment after destruction.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The header button and its animation open the same room centre. ClickUtils.isFastClick drops
     * repeated taps, and navigation stops when TouristUtils.checkGoNext returns true.
     */
    @OnClick({R.id.btn_right, R.id.svga_my_room, R.id.iv_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openActivity(HomeSearchActivity.class);
                break;
            case R.id.btn_right:
            case R.id.svga_my_room:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (TouristUtils.get().checkGoNext(getContext(), "", ""))
                    return;
                openActivityWithExtra(RoomCenterActivity.class, "type", "");
                break;
        }
    }

    /**
     * Always asks for page 1; there is no paging beyond the first page here.
     */
    public void getRequest() {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_LIST, object, handler, 1, false, "");
    }

    /**
     * Sends an empty body. handler() treats a success carrying tag_list, background, theme_list
     * and pk_countdown_time as this reply.
     */
    public void getSettingRequest() {
        org.json.JSONObject object = new org.json.JSONObject();
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_SETTING_INFO, object, handler, 9, false, "");
    }

    /**
     * Forwards each Message to the fragment while it is still reachable. Once the weak reference
     * is cleared, messages are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentChatRoom> roomRef;

        public UIHndler(FragmentChatRoom room) {
            roomRef = new WeakReference<>(room);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentChatRoom fragment = roomRef.get();
            if (fragment != null) {
                fragment.handler(msg);
            }
        }
    }

    /**
     * Branches on msg.what. Success branches expect msg.obj to be a fastjson JSONObject whose
     * status is 0 on success. Failures carry the request URL as a String.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_FAIL: {//请求失败
                String url = (String) msg.obj;
                // Only a failed settings request can switch to the empty view. In every failure
                // case the refresh spinner is ended.
                if (WebUrl.CHAT_SETTING_INFO.equals(url)) {
                    setEmptyView(tebers, R.mipmap.ic_status_empty_normal, "聊天室打烊中~");
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            }
            case Constants.WHAT_LOAD_SUCCESS_SEVEN: {//聊天室轮播图
                JSONObject object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object, "data");
                    // Saves the whole data object for the next start, but only its chat array
                    // feeds this banner.
                    LxStorageUtils.saveBannerInfo(getContext(), data);
                    JSONArray chats = JsonUtils.getJsonArray(data, "chat");
                    LXUtils.setBannerAd(mZBannerView, chats, getContext(), true, null);
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            }
            case Constants.WHAT_LOAD_SUCCESS: {//直播间列表
                JSONObject msgObj = (JSONObject) msg.obj;
                if (msgObj.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(msgObj, "data");
                    // Wraps the four ranking arrays in page objects, in the fixed order charm,
                    // reward, week, gift. Each page's type is what a click later passes on as the
                    // key.
                    JSONArray ranks = new JSONArray();
                    JSONArray charm_rank = JsonUtils.getJsonArray(data, "charm_rank");
                    JSONArray reward_rank = JsonUtils.getJsonArray(data, "reward_rank");
                    JSONArray week_rank = JsonUtils.getJsonArray(data, "week_rank");
                    JSONArray gift_rank = JsonUtils.getJsonArray(data, "gift_rank");
                    JSONObject charm_page = new JSONObject();
                    charm_page.put("list", charm_rank);
                    charm_page.put("type", "charm");
                    ranks.add(charm_page);

                    JSONObject reward_page = new JSONObject();
                    reward_page.put("list", reward_rank);
                    reward_page.put("type", "reward");
                    ranks.add(reward_page);

                    JSONObject week_page = new JSONObject();
                    week_page.put("list", week_rank);
                    week_page.put("type", "week");
                    ranks.add(week_page);

                    JSONObject gift_page = new JSONObject();
                    gift_page.put("list", gift_rank);
                    gift_page.put("type", "gift");
                    ranks.add(gift_page);

                    setBannerAd(mZBannerView_rank, ranks, getContext());
                } else {
                    ToastUtils.toastShort(msgObj.getString("message"));
                }
                break;
            }
            case Constants.WHAT_LOAD_SUCCESS_NINE: {//聊天室设置
                JSONObject object_setting = (JSONObject) msg.obj;
                if (object_setting.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object_setting, "data");
                    JSONArray background = JsonUtils.getJsonArray(data, "background");
                    JSONArray theme_list = JsonUtils.getJsonArray(data, "theme_list");
                    JSONArray pk_countdown_time = JsonUtils.getJsonArray(data, "pk_countdown_time");
                    // Replaces tebers before setEmptyView can read it again. The empty view is
                    // hidden here even for an empty tag_list, since initTebsView then shows a
                    // single placeholder page.
                    tebers = JsonUtils.getJsonArray(data, "tag_list");
                    emptyView.setVisibility(View.GONE);
                    layout_data.setVisibility(View.VISIBLE);
                    initTebsView(tebers);
                    LxStorageUtils.saveChatBackground(getContext(), background);
                    LxStorageUtils.saveChatBackgroundFm(getContext(), theme_list);
                    LxStorageUtils.savePkCountdownTime(getContext(), pk_countdown_time);
                } else {
                    ToastUtils.toastShort(object_setting.getString("message"));
                    // On a non-zero status, the previously known tags decide whether the empty
                    // view shows.
                    setEmptyView(tebers, R.mipmap.ic_status_empty_normal, "聊天室打烊中~");
                }

                // The settings reply ends the spinner whether it succeeded or not.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            }
        }
    }

    @Override
    protected void onLeftButtonReady(ImageButton leftButton) {
        super.onLeftButtonReady(leftButton);
        // Hides the base class's left toolbar button on this screen.
        leftButton.setVisibility(View.GONE);
    }

    /**
     * 设置广告数据
     */

    public static void setBannerAd(MZBannerView mBannerView, JSONArray data, Context context) {
        // Null or empty data hides the banner. Looping is enabled only with more than one page, so
        // a single page does not cycle into itself.
        if (data == null || data.size() == 0) {
            mBannerView.setVisibility(View.GONE);
            return;
        }
        mBannerView.setVisibility(View.VISIBLE);
        mBannerView.setIndicatorVisible(false);
        if (data.size() > 1) {
            mBannerView.setCanLoop(true);
        } else {
            mBannerView.setCanLoop(false);
        }
        // The click reads the page's type from the same data array by position and opens the
        // ranking screen with it as key. Example: position 2 sends week.
        mBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                if (ClickUtils.isFastClick())
                    return;
                Intent intent = new Intent(context, RoomRankingActivity.class);
                intent.putExtra("type", "home_room");
                JSONObject jsonObject = JsonUtils.getJsonObject(data, position);
                String key = JsonUtils.getJsonString(jsonObject, "type");
                intent.putExtra("key", key);
                context.startActivity(intent);
            }
        });
        mBannerView.setPages(data, new MZHolderCreator<MyBannerRankCharmViewHolder>() {
            @Override
            public MyBannerRankCharmViewHolder createViewHolder() {
                return new MyBannerRankCharmViewHolder();
            }
        });
        mBannerView.start();
    }

    /**
     * Serves the fragment's own fragments list and teb_list by index. Because it holds those same
     * instances, later edits to them show through this adapter.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<FragmentRoom> fragments;
        private JSONArray teb_list;

        public MyPagerAdapter(FragmentManager fm, List<FragmentRoom> fragments, JSONArray teb_list) {
            super(fm);
            this.fragments = fragments;
            this.teb_list = teb_list;
            notifyDataSetChanged();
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
        public CharSequence getPageTitle(int position) {
            // When there are more pages than tab entries, the extra pages get an empty title.
            if (position < teb_list.size()) {
                JSONObject object = teb_list.getJSONObject(position);
                return object.containsKey("title") ? object.getString("title") : "";
            }
            return "";
        }

        @Override
        public long getItemId(int position) {
            // The id comes from the instance's hash, so FragmentPagerAdapter keys each page to its
            // FragmentRoom object rather than to its position.
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Tells ViewPager where an existing page now sits by looking up its tag in the list. A
            // page whose tag is gone gets POSITION_NONE and is removed.
            FragmentRoom frgment = (FragmentRoom) object;
            int position = getFragmentPosition(fragments, frgment.getTag_id());
            if (position == -1) {
                return POSITION_NONE;
            } else {
                return position;
            }
        }


    }
}
