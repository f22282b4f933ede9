/*
 * Shows chat rooms in one of two modes chosen by tag_id: a paged room list, or, when tag_id is -2,
 * a tab strip over a pager of FragmentRoomCenter pages. In list mode, refresh and loadmore post
 * work to the weak-reference handler, and getRequest sends the current page before incrementing
 * it. Load success and failure messages for that handler reach handler(msg), which merges rows
 * into list_data and resets the empty view and refresh indicators. In tab mode, refresh reads tab
 * data from RoomUtitl, and setupViewPager reconciles the existing pages with it. Tapping a room
 * joins it and posts an event to close a drawer.
 */
package net.welvetec.mixin.ui.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRoomList;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.chatroom.ChatRoomBaseActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.RoomUtitl;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.ChildViewPager;
import net.welvetec.mixin.widget.XLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives room taps from AdapterRoomList through onRoomInfo.
 */
public class FragmentRoom extends BaseFragment implements AdapterRoomList.OnInterfaceListener{

    private View view;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.emptyView)
    View emptyView;

    @BindView(R.id.tabers)
    SegmentTabLayout tabers;
    @BindView(R.id.viewpager)
    ChildViewPager viewpager;
    @BindView(R.id.ll_room_list)
    LinearLayout ll_room_list;
    @BindView(R.id.ll_room_center)
    LinearLayout ll_room_center;
    private AdapterRoomList adapter;
    /**
     * The same array is handed to the adapter and passed again after each load, so rows are added
     * to it in place rather than replaced.
     */
    private JSONArray list_data = new JSONArray();//聊天室列表
    /**
     * Next page to request. A refresh sends page 1 and leaves this at 2, so the following loadmore
     * asks for page 2.
     */
    private int page = 1;
    /**
     * Tab-mode pages. They are kept across refreshes so that existing pages are reused rather than
     * rebuilt.
     */
    List<FragmentRoomCenter> centers = new ArrayList<>();
    //当前输入的tabView
    private JSONArray lists = new JSONArray();
    /**
     * Selected tab. It survives refreshes and is clamped in setupViewPager when the tab count
     * shrinks.
     */
    private int mTebIndex = 0;

    /**
     * A value of -2 switches to tab mode, and -1 leaves tag_id out of the list request.
     */
    private int tag_id = 0;
    private String type = "";
    /**
     * Created with the fragment, so list loads and tab refreshes all run through this one handler.
     */
    private Handler handler = new UIHndler(this);
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_room, container, false);
        ButterKnife.bind(this, view);
        // getArguments() is null unless arguments were set, so the fragment must be built through
        // newInstance or these lines throw.
        type = getArguments().getString("type", "");
        tag_id = getArguments().getInt("tag_id", 0);
        initView();
        // Loading starts as soon as the view exists.
        refresh();
        return view;
    }

    public static FragmentRoom newInstance(String type, int tag_id) {
        FragmentRoom fragmentSquare = new FragmentRoom();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("tag_id", tag_id);
        fragmentSquare.setArguments(bundle);
        return fragmentSquare;
    }

    public int getTag_id(){
        return tag_id;
    }

    private void initView() {
        // Only one of the two containers is visible, and the list adapter and refresh listener
        // exist only outside tab mode.
        if (tag_id != -2){
            ll_room_list.setVisibility(View.VISIBLE);
            ll_room_center.setVisibility(View.GONE);
            emptyView.setBackground(null);
            LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_normal, load_failed);
            tv_empty.setText("暂时没有聊天室~");
            adapter = new AdapterRoomList(getContext(), list_data);
            adapter.setInterfaceListener(this);
            recyclerView.setLayoutManager(new XLinearLayoutManager(context, XLinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            setOnScrollListener();
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    refresh();
                }
            });
        }else{
            ll_room_list.setVisibility(View.GONE);
            ll_room_center.setVisibility(View.VISIBLE);
        }
    }

    private void setOnScrollListener() {//recyclerView滚动事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Gated by the static isFastClick, so a second idle event within 600 ms of the
                // last accepted one does not load again.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && !isFastClick() ){
                    // canScrollVertically(1) is false once the list cannot move further down,
                    // meaning the last row is in view.
                    if (!recyclerView.canScrollVertically(1)) {//滑到底部时触发
                        loadmore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }

    public void refresh(){//下拉刷新
        // Posting defers the work to a later pass of the main looper, and onDestroy can still
        // cancel it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (tag_id != -2){
                    // Resetting to 1 makes the success handler clear list_data before adding the
                    // fresh rows.
                    page = 1;
                    getRequest();
                }else{
                    lists = RoomUtitl.get().setRoomTebView("Y");
                    setupViewPager(lists);
                }
            }
        });
    }
    public void loadmore(){//加载更多
        handler.post(new Runnable() {
            @Override
            public void run() {
                getRequest();
            }
        });
    }

    /**
     * 动态的添加tabView ViewPager
     */
    private void initTabers(JSONArray data) {
        // Titles follow data order, so tab i and pager page i refer to the same entry.
        String[] titles = new String[data.size()];
        for (int i=0; i<data.size(); i++){
            titles[i] = JsonUtils.getJsonString(JsonUtils.getJsonObject(data,i),"title");
        }
        tabers.setTabData(titles);
        tabers.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The tab click moves the pager, and the pager listener below moves the tab, which
                // keeps the two in step in both directions.
                mTebIndex = position;
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void setupViewPager(JSONArray data) {//添加viewPager
        initTabers(data);
        // Existing pages are reused. Types no longer present are dropped, the remaining pages follow
        // the order of data, and new types get new FragmentRoomCenter pages.
        if (centers.size() > 0){//大于0时，刷新ViewPager.
            // Pages whose type is absent from the new tab data are dropped first, so the loop
            // below only reorders pages and adds new ones.
            remove(centers, data);
            for (int i = 0; i< data.size(); i++){
                String type = JsonUtils.getJsonString(JsonUtils.getJsonObject(data,i),"type");
                // For example, with page types [A, B, C] and data [C, A], B is dropped to leave
                // [A, C]. At i = 0, C is found at j = 1, moved to the front, and the pages become
                // [C, A].
                if (centers.size() > i){
                    if (type.equals(centers.get(i).getType())) {
                        // The page already matches its slot, so only its "type" argument is
                        // written again.
                        centers.get(i).getArguments().putString("type", type);//更新数据type
                    } else {
                        FragmentRoomCenter center = null;
                        for (int j = i + 1; j < centers.size(); j++) {
                            if (type.equals(centers.get(j).getType())) {
                                center = centers.remove(j);
                                break;
                            }
                        }
                        // A later page of this type is moved up to slot i. Otherwise a new page is
                        // inserted, which shifts the later pages right.
                        centers.add(i, center != null ? center : FragmentRoomCenter.newInstance(type));
                    }
                }else{
                    // The pages run out before the data does, so new types are appended.
                    centers.add(FragmentRoomCenter.newInstance(type));
                }
            }
        }else {
            for (int i = 0; i<data.size(); i++){
                String type = JsonUtils.getJsonString(JsonUtils.getJsonObject(data,i),"type");
                centers.add(FragmentRoomCenter.newInstance(type));

            }
        }
        // The static pager and drawer from ChatRoomBaseActivity are handed to ChildViewPager only
        // when they exist.
        if (ChatRoomBaseActivity.getViewPager() != null){
            viewpager.setViewPager(ChatRoomBaseActivity.getViewPager());
        }
        if (ChatRoomBaseActivity.getViewDrawer() != null){
            viewpager.setViewParent(ChatRoomBaseActivity.getViewDrawer());
        }
        // A new adapter is built on each refresh over the shared centers list, and it is given the
        // fresh tab data for titles.
        viewpager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), centers, data));
        // Keeps up to four pages on each side of the current one alive.
        viewpager.setOffscreenPageLimit(4);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTebIndex = position;
                tabers.setCurrentTab(mTebIndex);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The old selection is clamped to the last tab. For example, with mTebIndex 5 and 3 tabs,
        // page 2 is selected.
        int mTebIndex_temp = mTebIndex;
        if (mTebIndex_temp >= data.size()) {
            mTebIndex_temp = data.size()-1;
        }

        viewpager.setCurrentItem(mTebIndex_temp);
    }

    /**
     * ViewPager适配器
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the caller's list itself rather than a copy, so here it is the fragment's centers
         * list.
         */
        private List<FragmentRoomCenter> fragments;
        private JSONArray lists;
        public MyPagerAdapter(FragmentManager fm, List<FragmentRoomCenter> fragments, JSONArray data) {
            super(fm);
            this.fragments = fragments;
            this.lists = data;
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
            // Returns an empty title when there are more pages than tab entries.
            if (position < lists.size()) {
                return JsonUtils.getJsonString(JsonUtils.getJsonObject(lists, position), "title");
            }
            return "";
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter uses the item id to tag and find its fragments, so an id tied
            // to the fragment object stays with that fragment when it changes position.
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reports where the page now sits in fragments, matched by type. POSITION_NONE tells
            // ViewPager to remove the page when notified of data changes.
            FragmentRoomCenter fragment = (FragmentRoomCenter) object;
            int index = getFragmentPosition(fragments, fragment.getType());
            if (index != -1) {
                return index;
            } else {
                return POSITION_NONE;
            }
        }
    }

    private void remove(List<FragmentRoomCenter> from, JSONArray data) {
        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // list.
        Iterator<FragmentRoomCenter> iterator = from.iterator();
        while (iterator.hasNext()) {
            FragmentRoomCenter next = iterator.next();
            boolean isInArray = isInArray(data, next.getType());
            if (!isInArray) {
                iterator.remove();
            }
        }
    }
    /**
     * Returns true as soon as a tab entry of the given type is found, and false after all
     * data.size() indices are checked.
     */
    private boolean isInArray(JSONArray data, String type){
        for (int j = 0; j < data.size(); j++){
            String title = JsonUtils.getJsonString(JsonUtils.getJsonObject(lists,j),"type");
            if (title.equals(type) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the index of the first page whose type matches, or -1 when no page matches.
     */
    public int getFragmentPosition(List<FragmentRoomCenter> fragments, String type) {
        for (int i = 0; i < fragments.size(); i++) {
            if (type == fragments.get(i).getType()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With null as the token, every pending runnable and response message is dropped, so no
        // request or view update runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取聊天室列表
     */
    public void getRequest(){
        // The page number is always sent, type only when StringUtil accepts it as present, and
        // tag_id unless it is -1.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            if(StringUtil.isNotNull(type)) {
                jsonObject.put("type", type);
            }
            if(tag_id != -1) {
                jsonObject.put("tag_id", tag_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_LIST, jsonObject, handler, 1, false,"");
        // Incremented after sending, so the value held is the page the next loadmore will ask for.
        page ++;
    }
    /**
     * Static, and holding only a weak reference, so queued messages do not keep the fragment
     * alive.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentRoom> roomRef;
        public UIHndler(FragmentRoom room) {
            this.roomRef = new WeakReference<FragmentRoom>(room);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentRoom room = roomRef.get();
            // The fragment may already be collected, in which case the message is ignored.
            if (room != null) {
                room.handler(msg);
            }
        }
    }
    private void handler(Message msg){
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                // Status 0 is the only one treated as success; any other status shows the server
                // message instead.
                if (jsonObject.getInteger("status") == 0) {
                    jsonObject = JsonUtils.getJsonObject(jsonObject, "data");
                    JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "list");
                    com.alibaba.fastjson.JSONObject pagination = JsonUtils.getJsonObject(jsonObject, "pagination");
                    // The page comes from the server's pagination and shadows the field, so only a
                    // reply for page 1 clears the old rows.
                    int page = JsonUtils.getJsonInteger(pagination, "page");
                    if (page == 1) list_data.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        com.alibaba.fastjson.JSONObject value = JsonUtils.getJsonObject(jsonArray, i);
                        // Rows equal to one already held are skipped, for example a room repeated
                        // across a page boundary.
                        if (!list_data.contains(value))
                            list_data.add(value);
                    }
                    adapter.setData(list_data);
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                // Runs for both outcomes. Whichever gesture started the load, both the load-more
                // and the refresh indicators are then stopped.
                ViewUtils.setEmptyView(emptyView, list_data.size());
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case Constants.WHAT_LOAD_FAIL:
                // On failure the message object is the request URL, so only room-list failures are
                // handled here.
                if (WebUrl.CHAT_ROOM_LIST.equals((String) msg.obj)) {
                    // Undoes the increment from getRequest so the same page is asked for again.
                    // For example, a failed page 3 leaves page at 3 instead of 4. The guard keeps
                    // it at 1 or more.
                    if (page > 1) {
                        page--;
                    }
                    // The empty view and the indicators are reset here only when no rows are held.
                    if (list_data.size() == 0) {
                        ViewUtils.setEmptyView(emptyView, list_data.size());
                        refreshLayout.finishLoadmore(1);
                        refreshLayout.finishRefresh(1);
                    }
                }
                break;
        }
    }


    public interface onRoomClickListener {
        void onRoomClick();
    }

    @Override
    public void onRoomInfo(com.alibaba.fastjson.JSONObject item) {
        // Returns early when ClickUtils reports a rapid repeat tap.
        if (ClickUtils.isFastClick()) return;
        LXApplication.getInstance().setOnGotoRoom(false);
        // Joins the room by its numeric "id", sent as a string.
        JoinRoomUtils.get().toJoinRoom(getContext(), "normal", "" + JsonUtils.getJsonInteger(item, "id"), new com.alibaba.fastjson.JSONObject(), null);
        if ("fm".equals(type)){
            MobclickAgent.onEvent(getContext(), "fmfangjian");
        }
        // Posts a "close_draw_layout" event on the default EventBus.
        EventBus.getDefault().post(new IEvent("close_draw_layout", ""));
    }

    /**
     * Static, so the 600 ms gate is shared by every FragmentRoom instance.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 600;
    /**
     * Returns true when less than 600 ms have passed since the last accepted call, and only an
     * accepted call moves lastClickTime. Calls at 1000, 1300 and 1700 ms give false, true and
     * false: 1700 is 700 ms after 1000.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = false;
            lastClickTime = curClickTime;
        } else {
            flag = true;
        }
        return flag;
    }
}
