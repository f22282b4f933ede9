/*
 * Shows a strip of group pages, one tab per group. A server request returns topics and selected
 * groups, and the success handler puts up to three built-in tabs with negative ids in front of the
 * groups. setupViewPager then reconciles the FragmentGroup pages against that tab data and
 * attaches a fresh adapter. Requests pass a handler that holds the fragment weakly and forwards
 * results to handler(Message). Page changes mark only the selected page as checking and stop audio
 * on every page. A static weak reference lets other code read the latest topics, and EventBus
 * events trigger a reload or a jump to the tab with id -2.
 */
package net.welvetec.mixin.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.androidkun.xtablayout.XTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupRewardOut;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.home.activity.HomeSearchActivity;
import net.welvetec.mixin.ui.home.fragment.FragmentGroup;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class FragmentMoments extends BaseFragment {

    /**
     * Set on each onCreateView. It is weak so that the static field does not keep a destroyed
     * fragment alive.
     */
    public static WeakReference<FragmentMoments> weak;

    /**
     * Returns the live instance's topic array, which is refilled in place on each successful load.
     * It returns a new empty array when no instance was created or it has been collected.
     */
    public static JSONArray getTopics() {
        if (weak == null || weak.get() == null)
            return new JSONArray();
        return weak.get().lists;
    }

    @BindView(R.id.statusbar)
    View statusbar;
    @BindView(R.id.viewpager)
    XViewPager viewpager;
    @BindView(R.id.tabers)
    XTabLayout tabers;
    private View view;
    /**
     * lists holds the topics from the last successful load. list_data holds the tab data: built-in
     * tabs first, then the selected groups.
     */
    private JSONArray lists = new JSONArray();
    private JSONArray list_data = new JSONArray();
    private List<FragmentGroup> fragments = new ArrayList<>();
    /**
     * Index of the selected tab. Visitors lack the id -3 tab, so the id -2 tab sits at index 0 for
     * them and at index 1 for everyone else; that is why 0 and 1 appear below.
     */
    private int tebIndex = 1;
    private Handler handler = new UIHndler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_moments, container, false);
        ButterKnife.bind(this, view);
        // Published before the first request so that getTopics sees this instance.
        weak = new WeakReference<>(this);
        initView();
        getGroupListRequest(false);
        EventBus eventBus = EventBus.getDefault();
        // Guarded because onCreateView can run again for the same fragment when its view is
        // recreated, while unregistering happens only in onDestroy.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }

        if (TouristUtils.get().isVisitor) {
            tebIndex = 0;
        } else {
            tebIndex = 1;
        }

        return view;
    }

    public boolean isOnBack() {
        // Clamps the index to the last tab; for example, tebIndex 1 with one tab gives 0. With no
        // tabs it gives -1, which the range check turns into false.
        int index = tebIndex >= list_data.size() ? list_data.size() - 1 : tebIndex;
        if (index >= 0 && index < fragments.size()) {
            return fragments.get(index).isOnBack();
        }
        return false;
    }

    private void initView() {
        ParamsUtils.get().layoutParams(statusbar, 1, StatusBarUtil.getStatusBarHeight(getContext()));
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a move to a different page calls PopupRewardOut.finishActivity; reselecting
                // the same index does not.
                if (position != tebIndex) {
                    PopupRewardOut.finishActivity();
                }
                tebIndex = position;
                checkIsCheck(tebIndex);
                checkBackTop(tebIndex);
                onStopMusic();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 只有当前选中的fragment设为检测状态
     */
    public void checkIsCheck(int position) {
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                // Only the page at position gets true; a position outside the list leaves every
                // page false.
                fragments.get(i).setIsCheck(position == i);
            }
        }
    }

    /**
     * 让当前选中的fragment检查回到顶部
     */
    public void checkBackTop(int position) {
        if (fragments != null && position >= 0 && position < fragments.size()) {
            fragments.get(position).checkBackTop();
        }
    }

    public void onStopMusic() {
        if (fragments != null) {
            // Stops audio on every page, including the one just selected.
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).onStopMusic();
            }
        }
    }

    private void setupViewPager(JSONArray groups) {
        // Reuses existing pages by position so their instances survive a reload. For example, with
        // pages for ids -3, -2, -1 and 7 and new groups -3, -2, -1, 9 and 12, the first three are
        // kept as they are. The fourth page gets group_id 9 written into its arguments, and a new
        // page is added for 12.
        if (fragments.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                com.alibaba.fastjson.JSONObject item = JsonUtils.getJsonObject(groups, i);
                int id = JsonUtils.getJsonInteger(item, "id");
                if (fragments.size() > i) {
                    if (fragments.get(i).getGroup_id() != id) {
                        fragments.get(i).getArguments().putInt("group_id", id);
                    }
                } else {
                    fragments.add(FragmentGroup.newInstance(id));
                }
            }
        } else {
            for (int i = 0; i < groups.size(); i++) {
                com.alibaba.fastjson.JSONObject item = JsonUtils.getJsonObject(groups, i);
                int id = JsonUtils.getJsonInteger(item, "id");
                fragments.add(FragmentGroup.newInstance(id));
            }
        }
        // Drops surplus pages from the end; for example, five pages for three groups leaves the
        // first three.
        while (fragments.size() > groups.size()) {
            fragments.remove(fragments.size() - 1);
        }
        // Any page whose positive group_id argument is absent from groups is removed. Built-in
        // tabs with negative ids are never removed here.
        remove(fragments, groups);
        // The new adapter shares this fragment's page list, so later changes to that list are
        // visible to it. The adapter is attached only while the fragment is added to an activity,
        // yet setCurrentItem below still runs in either case.
        if (getActivity() != null && isAdded()) {
            viewpager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), fragments, groups));
            if (!TouristUtils.get().isVisitor) {
                // Visitors keep the pager's default offscreen limit; all other users keep three
                // pages on each side alive.
                viewpager.setOffscreenPageLimit(3);
            }
            tabers.setupWithViewPager(viewpager);
        }

        // Same clamp as in isOnBack: tebIndex 1 with a single tab selects index 0.
        int index = tebIndex >= groups.size() ? groups.size() - 1 : tebIndex;
        viewpager.setCurrentItem(index);
    }

    //移除不在列表中的 fragment
    private void remove(List<FragmentGroup> fragments, JSONArray jsonArray) {
        // Removing through the iterator avoids a ConcurrentModificationException. A missing
        // group_id argument reads as 0, and a page with 0 is kept.
        Iterator<FragmentGroup> it = fragments.iterator();
        while (it.hasNext()) {
            FragmentGroup fragment = it.next();
            int group_id = fragment.getArguments().getInt("group_id", 0);
            if (group_id > 0) {
                if (!isInArray(jsonArray, group_id)) {
                    it.remove();
                }
            }

        }
    }

    private boolean isInArray(JSONArray jsonArray, int group_id) {
        for (int i = 0; i < jsonArray.size(); i++) {
            com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.getJsonObject(jsonArray, i);
            int id = JsonUtils.getJsonInteger(jsonObject, "id");
            if (id == group_id) return true;
        }
        return false;
    }

    /**
     * Returns the index of the first page whose getGroup_id equals group_id, or -1. The adapter
     * uses it to find where a page now sits.
     */
    public int getFragmentPosition(List<FragmentGroup> fragments, int group_id) {
        for (int i = 0; i < fragments.size(); i++) {
            if (group_id == fragments.get(i).getGroup_id()) {
                return i;
            }
        }
        return -1;
    }

    public void loginRefresh() {
        // Clearing the pages makes the next response build every page anew, and the selected index
        // goes back to 1.
        fragments.clear();
        tebIndex = 1;
        getGroupListRequest(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // Any event type other than these two is ignored.
        if (event.getType().equals("event_refresh_moments")) {
            getGroupListRequest(false);
        } else if (event.getType().equals("event_go_recommend")) {
            try {
                // Any exception from the jump to the recommend tab is only printed.
                viewpager.setCurrentItem(TouristUtils.get().isVisitor ? 0 : 1);
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
    }


    private int getIndex(int group_id) {
        for (int i = 0; i < list_data.size(); i++) {
            com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.getJsonObject(list_data, i);
            int id = JsonUtils.getJsonInteger(jsonObject, "id");
            if (group_id == id) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page is timed only while the fragment
        // is resumed.
        MobclickAgent.onPageStart("page_quanzishouye");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_quanzishouye");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops pending request results so that handler(Message) does not run after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.iv_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                if (ClickUtils.isFastClick()) return;
                openActivity(HomeSearchActivity.class);
                break;
        }
    }

    public void getGroupListRequest(boolean isloading) {
        JSONObject json = new JSONObject();
        // Passes handler so that results reach handler(Message) through UIHndler.
        LxRequest.getInstance().request(getActivity(), WebUrl.MOMENTS_GROUP_LIST, json, handler, 1, isloading, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // Only the load-success message is handled; any other what value is ignored.
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
                // A status of 0 means success. Any other status shows the server's message as a
                // toast and leaves the tabs and topics unchanged.
                if (object.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(object, "data");
                    JSONArray topic = JsonUtils.getJsonArray(data, "topic");
                    com.alibaba.fastjson.JSONObject group = JsonUtils.getJsonObject(data, "group");
                    JSONArray selected = JsonUtils.getJsonArray(group, "selected");
                    // list_data is rebuilt in place because the adapter and isOnBack read this
                    // same array. It gets tab -3 (non-visitors only), then -2 and -1, then the
                    // selected groups.
                    list_data.clear();
                    if (!TouristUtils.get().isVisitor) {
                        addTeb(-3, "关注");
                    }
                    addTeb(-2, "推荐");
                    addTeb(-1, "广场");
                    list_data.addAll(selected);
                    lists.clear();
                    lists.addAll(topic);
                    setupViewPager(list_data);
                    // Posted after lists is refilled, so subscribers that read getTopics see the
                    // new topics.
                    EventBus.getDefault().post(new IEvent("topics", ""));
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
        }
    }

    /**
     * Uses the same id and title keys as the server's groups, so titles and id lookups treat
     * built-in tabs and groups alike.
     */
    private void addTeb(int id, String title) {
        com.alibaba.fastjson.JSONObject temp = new com.alibaba.fastjson.JSONObject();
        temp.put("id", id);
        temp.put("title", title);
        list_data.add(temp);
    }

    /**
     * Serves pages straight from the shared page list and takes titles from the tab data by
     * position.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        private List<FragmentGroup> fragments;
        private JSONArray list_data;

        public MyPagerAdapter(FragmentManager fm, List<FragmentGroup> fragments, JSONArray list_data) {
            super(fm);
            this.fragments = fragments;
            this.list_data = list_data;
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
            // Positions beyond the tab data get an empty title.
            if (position < list_data.size()) {
                com.alibaba.fastjson.JSONObject item = JsonUtils.getJsonObject(list_data, position);
                return JsonUtils.getJsonString(item, "title");
            }
            return "";
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags each page's fragment in the FragmentManager by this id, so
            // a different FragmentGroup instance at the same position gets its own tag.
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reports a page's current index by group id so that notifyDataSetChanged can keep or
            // move the page. A page whose id is no longer found returns POSITION_NONE and is
            // dropped.
            FragmentGroup fragment = (FragmentGroup) object;
            int position = getFragmentPosition(fragments, fragment.getGroup_id());
            if (position != -1) {
                return position;
            }
            return POSITION_NONE;
        }

    }

    /**
     * Holds the fragment weakly so that queued messages do not keep it alive; messages that arrive
     * after it is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentMoments> fragmentRef;

        public UIHndler(FragmentMoments fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentMoments fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handler(msg);
            }
        }
    }
}
