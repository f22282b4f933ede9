/*
 * Shows a room lobby for one of two modes picked by the "type" intent extra, "black_room" or
 * "fm_room": banners, a tab strip over a pager of per-tag fragments, and, in "fm_room" mode only,
 * a ranking strip. A refresh sends two requests, and their replies come back through a weakly held
 * Handler that handler(Message) dispatches by message code. The tag-list reply rebuilds the pager
 * and reuses existing fragments where it can. A failed reply or an empty-room event swaps in the
 * empty view instead. checkDataKsy must run before the banner lookup and any request, because
 * later steps read banner_key, teb_key, onRanking and type.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.home.activity.HomeSearchActivity;
import net.dalralor.dianjing.ui.home.fragment.FragmentRoom;
import net.dalralor.dianjing.ui.home.fragment.FragmentTeam;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.RoomUtitl;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.SvgaUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;
import net.dalralor.dianjing.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class RoomHomeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.tabers)
    XTabLayout tabers;
    @BindView(R.id.viewpager)
    XViewPager viewpager;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.layout_data)
    CoordinatorLayout layout_data;
    @BindView(R.id.layout_ranking)
    LinearLayout layout_ranking;
    @BindView(R.id.layout_ranking1)
    LinearLayout layout_ranking1;

    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.mZBannerView)
    MZBannerView mZBannerView;
    @BindView(R.id.mZBannerView1)
    MZBannerView mZBannerView1;

    @BindView(R.id.svga_my_room)
    SVGAImageView svga_my_room;

    /**
     * Pager pages in tab order, kept across refreshes so setupViewPager can reuse them; remove
     * prunes any fragment whose "tag_id" argument is no longer among the current tab ids.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Ranking strip views are filled only by initRankingView in "fm_room" mode, so they stay null
     * otherwise; rankingView is moved between layout_ranking and layout_ranking1 depending on
     * whether data or the empty view is showing.
     */
    View rankingView;
    LinearLayout rankingLayout;
    FrameLayout firstListLayout;
    TextView firstTitle;
    ImageView firstAvatar0, firstAvatar1, firstAvatar2;

    FrameLayout secondListLayout;
    TextView secondTitle;
    ImageView secondAvatar0, secondAvatar1, secondAvatar2;

    /**
     * Latest tab array from the server; initTebsView appends a placeholder with id -1 to this same
     * array when it arrives empty, and setEmptyView later reads that placeholder as "no tabs".
     */
    private JSONArray tebers = new JSONArray();
    /**
     * Last selected page, written by the pager listener and clamped to the new tab count whenever
     * the pager is rebuilt.
     */
    private int mTebIndex = 0;
    /**
     * Mode and the keys derived from it by checkDataKsy; for any type other than the two known
     * ones, the keys stay empty and onRanking stays false.
     */
    private String type = "";
    private String banner_key = "";
    private String teb_key = "";
    private boolean onRanking = false;

    @Override
    protected void onCreate (Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_room_home);
        StatusBarUtil.setWhiteStatus(this);
        type = LXUtils.getIntentString(getIntent(), "type");
        // Must run before the banner lookup below, which reads the banner_key set here.
        checkDataKsy(type);

        // Cached banners for the current banner_key are shown at once, and both banner views get
        // the same array.
        LxStorageUtils.getBannerInfo(this, banner_key, handler, 7, new LxStorageUtils.CallBackGetInfo() {
            @Override
            public void onSuccess(JSONArray banner) {
                LXUtils.setBannerAd(mZBannerView, banner, RoomHomeActivity.this, true, null);
                LXUtils.setBannerAd(mZBannerView1, banner, RoomHomeActivity.this, true, null);
            }
        });

        initView();
        // Starts the first refresh and registers the listener that sends both requests.
        initListView();
        // The guard avoids registering twice, since EventBus throws for a subscriber that is
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        emptyView.setVisibility(View.GONE);
        layout_data.setVisibility(View.VISIBLE);
        iv_search.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        svga_my_room.setOnClickListener(this);
        onStartSvga();
    }

    /**
     * Plays the "my room" animation once from the assets and keeps the static right icon hidden
     * until the animation is nearly done.
     */
    public void onStartSvga() {
        // Clearing the previous run first lets a repeated call start from the beginning.
        svga_my_room.stopAnimation(true);
        // Posting defers the start until the view's message queue runs it, after the current
        // layout pass.
        svga_my_room.post(new Runnable() {
            @Override
            public void run() {
                iv_right.setVisibility(View.GONE);
                SvgaUtils.getInstance().startAssets(RoomHomeActivity.this, svga_my_room, "svga_my_room.svga", 1, new SVGACallback() {
                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onFinished() {
                        svga_my_room.setVisibility(View.GONE);
                        svga_my_room.stopAnimation(true);
                    }

                    @Override
                    public void onRepeat() {
                    }

                    @Override
                    public void onStep(int i, double v) {
                        // Shows the static icon once progress reaches 0.96, so it is already
                        // visible when onFinished hides the animation view.
                        if (v >= 0.96) {
                            iv_right.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets the screen title, banner key, tag-list key and ranking flag for the mode; any unknown
     * type leaves all four untouched.
     */
    private void checkDataKsy(String type) {
        if ("black_room".equals(type)) {
            setTitleText("组队开黑");
            banner_key = "black";
            teb_key = "game_tag_list";
            this.onRanking = false;
            // Black-room mode has no ranking strip, so both possible hosts are emptied.
            layout_ranking.removeAllViews();
            layout_ranking1.removeAllViews();
        } else if ("fm_room".equals(type)) {
            setTitleText("电台");
            banner_key = "fm";
            teb_key = "fm_tag_list";
            this.onRanking = true;
            initRankingView();
        }
    }

    /**
     * Inflates the two-list ranking strip once and caches its child views for checkDataRankOrOwn;
     * both list containers send taps to onClick, where their ids pick the ranking key.
     */
    private void initRankingView() {
        rankingView = LayoutInflater.from(this).inflate(R.layout.include_layout_ranking_tow, null);
        rankingLayout = rankingView.findViewById(R.id.layout);

        firstListLayout = rankingView.findViewById(R.id.ll_first_list);
        firstTitle = rankingView.findViewById(R.id.tv_first_title);
        firstAvatar0 = rankingView.findViewById(R.id.iv_first_avatar0);
        firstAvatar1 = rankingView.findViewById(R.id.iv_first_avatar1);
        firstAvatar2 = rankingView.findViewById(R.id.iv_first_avatar2);

        secondListLayout = rankingView.findViewById(R.id.ll_second_list);
        secondTitle = rankingView.findViewById(R.id.tv_second_title);
        secondAvatar0 = rankingView.findViewById(R.id.iv_second_avatar0);
        secondAvatar1 = rankingView.findViewById(R.id.iv_second_avatar1);
        secondAvatar2 = rankingView.findViewById(R.id.iv_second_avatar2);

        firstListLayout.setOnClickListener(this);
        secondListLayout.setOnClickListener(this);

    }

    /**
     * Fills the ranking strip from the guard and star lists, only in "fm_room" mode, which is also
     * the only mode where initRankingView has set rankingLayout.
     */
    private void checkDataRankOrOwn(JSONObject json) {
        if ("fm_room".equals(type)) {
            JSONArray guardRank = JsonUtils.getJsonArray(json, "guard_rank");
            JSONArray starRank = JsonUtils.getJsonArray(json, "star_rank");

            // Both lists must be non-empty to show the strip; for example, 3 guard entries and 0
            // star entries hide it.
            if (guardRank.size() == 0 || starRank.size() == 0) {
                rankingLayout.setVisibility(View.GONE);
            } else {
                rankingLayout.setVisibility(View.VISIBLE);
                firstTitle.setText("守护榜");
                secondTitle.setText("明星榜");
                RoomUtitl.get().setHeaderView(
                        this,
                        firstAvatar0,
                        firstAvatar1,
                        firstAvatar2,
                        null,
                        guardRank);
                RoomUtitl.get().setHeaderView(
                        this,
                        secondAvatar0,
                        secondAvatar1,
                        secondAvatar2,
                        null,
                        starRank);
            }
        }
    }

    /**
     * Chooses between the empty view and the data area from the tab array, then shows title and
     * the local image id in the empty view.
     */
    private void setEmptyView(JSONArray teber, int id, String title) {
        // With no tabs at all, the empty view is shown.
        if (teber.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            layout_data.setVisibility(View.GONE);
            // Both containers are cleared before adding, because rankingView can have only one
            // parent and adding it while attached elsewhere throws IllegalStateException.
            if (onRanking) {
                layout_ranking.removeAllViews();
                layout_ranking1.removeAllViews();
                layout_ranking1.addView(rankingView);
            }
            tv_empty.setText(title);
            LXUtils.setImageLocal(this, id, load_failed);
        } else if (teber.size() == 1) {
            JSONObject teb = JsonUtils.getJsonObject(teber, 0);
            int id1 = JsonUtils.getJsonInteger(teb, "id");
            if (id1 == -1) {
                emptyView.setVisibility(View.VISIBLE);
                layout_data.setVisibility(View.GONE);
                if (onRanking) {
                    layout_ranking.removeAllViews();
                    layout_ranking1.removeAllViews();
                    layout_ranking1.addView(rankingView);
                }
                tv_empty.setText(title);
                LXUtils.setImageLocal(this, id, load_failed);
            } else {
                emptyView.setVisibility(View.GONE);
                layout_data.setVisibility(View.VISIBLE);
                if (onRanking) {
                    layout_ranking.removeAllViews();
                    layout_ranking1.removeAllViews();
                    layout_ranking1.addView(rankingView);
                }
            }
        } else {
            emptyView.setVisibility(View.GONE);
            layout_data.setVisibility(View.VISIBLE);
            if (onRanking) {
                layout_ranking.removeAllViews();
                layout_ranking1.removeAllViews();
                layout_ranking1.addView(rankingView);
            }
        }
    }

    private void initListView() {
        refreshLayout.autoRefresh();
        // Only pull-to-refresh is used; paging is off, and getRequest always asks for page 1.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(
                new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        // Each refresh re-sends both the settings request and the room list
                        // request.
                        getSettingRequest();
                        getRequest();
                    }
                }
        );

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Remembers the page so a rebuilt pager can return to it.
                mTebIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // 初始化tab view
    ///////////////////////////////////////////////////////////////////////////
    private void initTebsView(JSONArray teber) {
        // An empty tag list hides the tab strip and adds one placeholder (id -1, empty title), so
        // the pager still gets one page and setEmptyView can recognise the case.
        if (teber.size() == 0) {
            tabers.setVisibility(View.GONE);
            JSONObject json = new JSONObject();
            json.put("id", -1);
            json.put("title", "");
            teber.add(json);
        } else {
            tabers.setVisibility(View.VISIBLE);
        }
        setupViewPager(teber);
        // Keeps the old selection if it still exists; for example, mTebIndex 5 with 3 tabs selects
        // page 2.
        int position = mTebIndex >= teber.size() ? teber.size() - 1 : mTebIndex;
        viewpager.setCurrentItem(position);
    }

    /**
     * Builds or updates the fragment list to match the tab array, then attaches a fresh adapter
     * and links the tab strip to it.
     */
    private void setupViewPager(JSONArray teberArray) {
        if (fragments.size() > 0) {
            // Update path: the fragment at index i is reused, and its arguments are rewritten when
            // its tag id differs; extra tabs get new fragments appended.
            for (int i = 0; i < teberArray.size(); i++) {
                JSONObject teb = teberArray.getJSONObject(i);
                // A tab without an "id" key is treated as tag 0, and remove and isInArray use the
                // same default.
                int id = 0;
                if (teb.containsKey("id")) {
                    id = teb.getInteger("id");
                }
                if ("black_room".equals(type)) {
                    if (fragments.size() > i) {
                        int tag_id = ((FragmentTeam) fragments.get(i)).getTag_id();
                        if (tag_id != id) {
                            fragments.get(i).getArguments().putInt("tag_id", id);
                        }
                    } else {
                        fragments.add(FragmentTeam.newInstance(id));
                    }
                } else if ("fm_room".equals(type)) {
                    if (fragments.size() > i) {
                        int tag_id = ((FragmentRoom) fragments.get(i)).getTag_id();
                        if (tag_id != id) {
                            fragments.get(i).getArguments().putString("type", "fm");
                            fragments.get(i).getArguments().putInt("tag_id", id);
                        }
                    } else {
                        fragments.add(FragmentRoom.newInstance("fm", id));
                    }
                }
            }
        } else {
            for (int i = 0; i < teberArray.size(); i++) {
                JSONObject teb = teberArray.getJSONObject(i);
                int id = 0;
                if (teb.containsKey("id")) {
                    id = teb.getInteger("id");
                }
                if ("black_room".equals(type)) {
                    fragments.add(FragmentTeam.newInstance(id));
                } else if ("fm_room".equals(type)) {
                    fragments.add(FragmentRoom.newInstance("fm", id));
                }
            }
        }
        // Drops fragments whose "tag_id" argument no longer appears in the array, for example tags
        // [3,5,7] against ids [3,7] leave [3,7].
        remove(fragments, teberArray);
        // A new adapter is set on every rebuild, so the pager rereads its count, titles and item
        // ids.
        viewpager.setAdapter(new MyPagerAdapter(
                getSupportFragmentManager(),
                type,
                fragments,
                teberArray
        ));
        // Keeps up to four pages on each side of the current one alive, which limits reloads when
        // switching tabs.
        viewpager.setOffscreenPageLimit(4);
        tabers.setupWithViewPager(viewpager);
    }

    /**
     * Removes through the iterator, because removing from the list inside a for-each would throw
     * ConcurrentModificationException.
     */
    private void remove(List<Fragment> fragments, JSONArray teberArray) {
        Iterator<Fragment> iterable = fragments.iterator();
        while (iterable.hasNext()) {
            Fragment fragment = iterable.next();
            int tag_id = fragment.getArguments().getInt("tag_id", 0);
            if (!isInArray(teberArray, tag_id)) {
                iterable.remove();
            }
        }
    }

    /**
     * Linear scan over the tab array; a tab without "id" matches tag 0.
     */
    private boolean isInArray(JSONArray teberArray, int tag_id) {
        for (int i = 0; i < teberArray.size(); i++) {
            JSONObject teb = teberArray.getJSONObject(i);
            int id = 0;
            if (teb.containsKey("id")) {
                id = teb.getInteger("id");
            }
            if (id == tag_id) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pages come straight from the shared fragment list, and titles come from the tab array.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private String type = "";
        private List<Fragment> fragments;
        private JSONArray tebers;

        public MyPagerAdapter(FragmentManager fm, String type, List<Fragment> fragments, JSONArray teberArray) {
            super(fm);
            this.type = type;
            this.fragments = fragments;
            this.tebers = teberArray;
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
            // Past the end of the array, or when an entry has no "title", the tab label is empty.
            if (position < tebers.size()) {
                JSONObject teb = tebers.getJSONObject(position);
                String title = "";
                if (teb.containsKey("title")) {
                    title = teb.getString("title");
                }
                return title;
            } else {
                return "";
            }
        }

        /**
         * FragmentPagerAdapter builds each page's fragment tag from this id, so a new fragment
         * instance at the same position is not mistaken for an older one still held by the
         * FragmentManager.
         */
        @Override
        public long getItemId (int position) {
            // the fragment's hash code serves as the item id
            return fragments.get(position).hashCode();
        }

        /**
         * Returns the fragment's current index by tag id, or POSITION_NONE so the pager drops a
         * page whose tag is gone.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            FragmentTeam homeTeb = (FragmentTeam) object;
            int index = getFragmentPosition(this.type, fragments, homeTeb.getTag_id());
            if (index != -1) {
                return index;
            }
            return POSITION_NONE;
        }
    }

    /**
     * Returns the first index whose fragment has this tag id, or -1; type decides which fragment
     * class each entry is read as.
     */
    public int getFragmentPosition(String type, List<Fragment> fragments, int tag_id) {
        for (int i = 0; i < fragments.size(); i++) {
            if ("black_room".equals(type)) {
                FragmentTeam homeTeb = (FragmentTeam) fragments.get(i);
                if (tag_id == homeTeb.getTag_id()) {
                    return i;
                }
            } else {
                FragmentRoom homeTeb = (FragmentRoom) fragments.get(i);
                if (tag_id == homeTeb.getTag_id()) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent iEvent) {
        // A "refresh_room_over" event whose payload is the string "null" switches to the empty
        // view using the current tab array.
        if (iEvent.getType().equals("refresh_room_over")) {
            String obj = (String) iEvent.getObject();
            if ("null".equals(obj)) {
                setEmptyView(tebers, R.mipmap.ic_status_empty_fail, "聊天室打烊中~");
            }
        }
        // Every event, matched or not, is also passed on to onFloatEvent.
        onFloatEvent(iEvent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page names must match between onPageStart and onPageEnd, so both methods pick the
        // name with the same test; any non-black type counts as the radio page.
        if ("black_room".equals(type)) {
            MobclickAgent.onPageStart("page_zuduikaiheiye");
        } else {
            MobclickAgent.onPageStart("page_diantaiye");
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if ("black_room".equals(type)) {
            MobclickAgent.onPageEnd("page_zuduikaiheiye");
        } else {
            MobclickAgent.onPageEnd("page_diantaiye");
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and drops queued handler messages, so no reply reaches this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick (View view) {
        switch (view.getId()) {
            case R.id.iv_search: {
                // Each branch ignores rapid repeat taps through ClickUtils.isFastClick.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openActivity(HomeSearchActivity.class);
            }
            break;
            case R.id.svga_my_room:
            case R.id.iv_right: {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Navigation stops whenever TouristUtils.checkGoNext returns true.
                if (TouristUtils.get().checkGoNext(this, "", "")) {
                    return;
                }
                openActivity(RoomCenterActivity.class, "type", type);
            }
            break;
            case R.id.ll_first_list: {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The ranking key comes from the mode and the tapped list's id, so the two ranking
                // lists open different rankings.
                openActivity(RoomRankingActivity.class, "type", type, "key", RoomUtitl.get().getRankingKey(type, view.getId()));
            }
            break;
            case R.id.ll_second_list: {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openActivity(RoomRankingActivity.class, "type", type, "key", RoomUtitl.get().getRankingKey(type, view.getId()));
            }
            break;
        }
    }

    // ------------------------------------- 消息处理  ------------------------------------------

    private static class UIHndler extends Handler { // 内部类
        /**
         * The weak reference keeps queued messages from holding the activity; a message that
         * arrives after the activity is collected is dropped.
         */
        WeakReference<RoomHomeActivity> activityRef;

        public UIHndler(RoomHomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage (Message msg) {
            super.handleMessage(msg);
            RoomHomeActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Initialised during construction, before onCreate, so it is set by the time the banner lookup
     * and requests use it.
     */
    private Handler handler = new UIHndler(this);

    public void getSettingRequest() {
        org.json.JSONObject request = new org.json.JSONObject();
        // Sends an empty body; the reply comes back through handler.
        LxRequest.getInstance().request(RoomHomeActivity.this, WebUrl.CHAT_SETTING_INFO, request, handler, 1, false, "");
    }

    public void getRequest() {
        org.json.JSONObject request = new org.json.JSONObject();
        // Radio mode adds type "fm", and both modes ask for the first page only.
        try {
            if ("fm_room".equals(type)) {
                request.put("type", "fm");
            }
            request.put("page", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(RoomHomeActivity.this, WebUrl.CHAT_ROOM_LIST, request, handler, 2, false, "");
    }

    /**
     * Dispatches network replies by message code; each JSON reply carries "status", where 0 means
     * success, and "message", which is shown as a toast otherwise.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case 2115: {
                JSONObject json = (JSONObject) msg.obj;
                int status = json.getInteger("status");
                if (status == 0) {
                    // Reads the guard and star rankings from "data" into the ranking strip.
                    checkDataRankOrOwn(JsonUtils.getJsonObject(json, "data"));
                } else {
                    ToastUtils.toastShort(json.getString("message"));
                }
            }
            break;
            case 2114: {
                JSONObject json = (JSONObject) msg.obj;
                int status = json.getInteger("status");
                if (status == 0) {
                    JSONObject obj = JsonUtils.getJsonObject(json, "data");
                    // Reads the tag list for the current mode; before rebuilding the tabs, the
                    // ranking strip moves above the data area in "fm_room" mode.
                    tebers = JsonUtils.getJsonArray(obj, this.teb_key);
                    emptyView.setVisibility(View.GONE);
                    layout_data.setVisibility(View.VISIBLE);
                    if (onRanking) {
                        layout_ranking.removeAllViews();
                        layout_ranking1.removeAllViews();
                        layout_ranking.addView(rankingView);
                    }
                    initTebsView(tebers);
                } else {
                    ToastUtils.toastShort(json.getString("message"));
                    // On failure the previous tab array decides the empty-view state.
                    setEmptyView(tebers, R.mipmap.ic_status_empty_fail, "聊天室打烊中~");
                }
                // Ends the refresh spinner on success and on failure.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
            }
            break;
            case 2120: { // 轮播图
                JSONObject json = (JSONObject) msg.obj;
                int status = json.getInteger("status");
                if (status == 0) {
                    JSONObject obj = JsonUtils.getJsonObject(json, "data");
                    // Stores the whole banner payload for the cached lookup in onCreate, then
                    // shows this mode's banners.
                    LxStorageUtils.saveBannerInfo(this, obj);
                    JSONArray banner = JsonUtils.getJsonArray(obj, this.banner_key);
                    LXUtils.setBannerAd(mZBannerView, banner, RoomHomeActivity.this, true, null);
                    LXUtils.setBannerAd(mZBannerView1, banner, RoomHomeActivity.this, true, null);
                } else {
                    ToastUtils.toastShort(json.getString("message"));
                }
            }
            break;
            // This message carries a request URL; only the settings URL switches to the empty
            // view, but the refresh spinner stops in every case.
            case 2160: {
                String url = (String) msg.obj;
                if (WebUrl.CHAT_SETTING_INFO.equals(url)) {
                    setEmptyView(tebers, R.mipmap.ic_status_empty_fail, "聊天室打烊中~");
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
