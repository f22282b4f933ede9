/*
 * Shows the moments groups as tabs in a ViewPager with one FragmentGroup page per group. The tab
 * list is rebuilt from a group list request whose result arrives through a weakly referenced
 * Handler, or from a "group_flow" EventBus event. Each rebuild starts with the fixed entries ids
 * -3 (members only), -2 and -1, then appends the user's groups. setupViewPager reuses existing
 * page fragments by position, appends new ones and drops those whose group is gone, then installs
 * a fresh adapter. tebIndex tracks the selected tab and is clamped to the list length whenever it
 * is used.
 */
package net.dalralor.dianjing.ui.main;

import android.content.Intent;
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
import java.util.Map;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.bean.InfoGroup;
import net.dalralor.dianjing.bean.InfoPostsList;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.home.activity.HomeSearchActivity;
import net.dalralor.dianjing.ui.home.fragment.FragmentGroup;
import net.dalralor.dianjing.ui.moments.MomentsHomeActivity;
import net.dalralor.dianjing.ui.moments.MomentsManagerActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;
import net.dalralor.dianjing.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 圈子主页
 */
public class FragmentMoments extends BaseFragment {
    @BindView(R.id.viewpager)
    XViewPager viewpager;

    @BindView(R.id.tabers)
    XTabLayout tabers;
    private View view;
    /**
     * Topics array from the last successful group list response. It is saved to storage and
     * written into reused page arguments.
     */
    private JSONArray lists = new JSONArray();
    /**
     * Groups the user has not selected, handed to MomentsManagerActivity as the "unselected" list.
     */
    private ArrayList<InfoGroup> list_unse = new ArrayList<>();
    /**
     * Tab order: the fixed entries from clearListData first, then the user's current groups.
     */
    private ArrayList<InfoGroup> list_data = new ArrayList<>();
    /**
     * Meant to hold one page per tab in tab order. The adapter reads this same list object, so
     * changes here show up after notifyDataSetChanged.
     */
    private List<FragmentGroup> fragments = new ArrayList<>();
    /**
     * Selected tab. The default of 1 points at the -2 entry for members, because the -3 entry
     * comes first, and visitors use 0 for the same entry.
     */
    private int tebIndex = 1;
    private Handler handler = new UIHndler(this);

    /**
     * Holds the fragment only weakly, so a message still queued after the fragment is gone is
     * ignored instead of keeping it alive.
     */
    private static class UIHndler extends Handler {

        //对某一个类的弱引用
        WeakReference<FragmentMoments> fragmentRef;

        public UIHndler(FragmentMoments fragment) {
            fragmentRef = new WeakReference<FragmentMoments>(fragment);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final FragmentMoments fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handler(msg);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_moments, container, false);
        ButterKnife.bind(this, view);
        LXApplication.onGotoMoments = true;
        initView();
        getGroupListRequest(false);
        // EventBus throws if the same subscriber is registered twice, so the check guards against
        // a repeated onCreateView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Visitors have no -3 entry, so index 0 is the -2 entry for them, just as index 1 is for
        // members.
        if (TouristUtils.get().isVisitor) {
            tebIndex = 0;
        } else {
            tebIndex = 1;
        }
        return view;
    }


    /**
     * 判断是否有返回键
     */
    public boolean isOnBack() {
        int index;
        // Clamps to the last tab. For example, tebIndex 5 with 3 tabs gives index 2. With no tabs
        // the index is -1, and the bounds check returns false.
        if (tebIndex >= list_data.size()) {
            index = list_data.size() - 1;
        } else {
            index = tebIndex;
        }
        if (index >= 0 && index < fragments.size()) {
            return fragments.get(index).isOnBack();
        }
        return false;
    }

    private void initView() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Order of the calls below: record the new tab, mark only that page as checked,
                // let it run checkBackTop, then stop music on all pages.
                tebIndex = i;
                checkIsCheck(tebIndex);
                checkBackTop(tebIndex);
                onStopMusic();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    /**
     * 告诉 fragment 被选中
     */
    public void checkIsCheck(int poster) {
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                // Exactly one page, the one at poster, gets true. All the others get false.
                fragments.get(i).setIsCheck(poster == i);
            }
        }

    }

    /**
     * 回到顶部
     */
    public void checkBackTop(int position) {
        if (fragments != null && position >= 0 && position < fragments.size()) {
            fragments.get(position).checkBackTop();
        }
    }

    public void onStopMusic() {

        Logs.e("fragments = " + fragments);
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).onStopMusic();
            }
        }
    }

    /**
     * 更新 viewPager
     */
    private void setupViewPager(ArrayList<InfoGroup> list) {
        // Existing fragments are reused by position. A page whose group id differs from the new
        // list only gets its arguments bundle rewritten, and no new fragment is made.
        if (fragments.size() > 0) {

            for (int i = 0; i < list.size(); i++) {
                if (fragments.size() > i) {
                    if (fragments.get(i).getGroup_id() != list.get(i).id) {
                        Bundle bundle = fragments.get(i).getArguments();
                        bundle.putInt("group_id", list.get(i).id);
                        bundle.putString("topics", lists.toString());
                    }

                } else {
                    // More groups than pages: the missing pages are appended in list order.
                    fragments.add(FragmentGroup.newInstance(list.get(i).id));
                }

            }


        } else {
            for (int i = 0; i < list.size(); i++) {
                fragments.add(FragmentGroup.newInstance(list.get(i).id));
            }
        }
        // Drops pages whose group is no longer listed, so a shorter list doesn't leave extra pages
        // behind.
        remove(fragments, list);

        // A new adapter is installed only while the fragment is attached, because
        // getChildFragmentManager needs a host.
        if (getActivity() != null && isAdded()) {
            viewpager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), fragments, list));
            if (!TouristUtils.get().isVisitor) {
                // Members keep up to 3 pages on each side alive. Visitors keep the ViewPager
                // default.
                viewpager.setOffscreenPageLimit(3);
            }
            tabers.setupWithViewPager(viewpager);

        }


    }


    private void remove(List<FragmentGroup> fragments, ArrayList<InfoGroup> list_data) {

        Iterator<FragmentGroup> iterator = fragments.iterator();
        while (iterator.hasNext()) {
            FragmentGroup fragment = iterator.next();
            int group_id = fragment.getArguments().getInt("group_id", 0);
            // Pages with group id -2 or -1 are always kept. Every other page, including -3 and any
            // page without a stored group_id (read as 0), is removed unless list_data holds that
            // id.
            if (group_id != -2 && group_id != -1) {
                if (!isInArray(list_data, group_id)) {
                    iterator.remove();
                }
            }


        }
    }

    private boolean isInArray(ArrayList<InfoGroup> list_data, int group_id) {

        for (int i = 0; i < list_data.size(); i++) {
            if (list_data.get(i).id == group_id) {
                return true;
            }

        }
        return false;
    }


    /**
     * Shares the fragments and list_data lists with the outer fragment rather than copying them.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<FragmentGroup> fragments;
        private List<InfoGroup> list_data;

        public MyPagerAdapter(FragmentManager fm, List<FragmentGroup> fragments, List<InfoGroup> list_data) {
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

        //tab的栏名称
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from list_data by position. A page past the end of that list gets an
            // empty title.
            if (position < list_data.size()) {
                return list_data.get(position).title;
            }
            return "";
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags and looks up page fragments by item id. Using the
            // fragment's hash gives a new FragmentGroup instance a new id instead of reusing an
            // old fragment stored under the same position.
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            FragmentGroup fragment = (FragmentGroup) object;


            // Looks the page up by group id, so notifyDataSetChanged moves a page to its new index
            // or, with POSITION_NONE, removes it.
            int index = getFragmentPosition(fragments, fragment.getGroup_id());

            if (index != -1) {
                return index;
            }
            return POSITION_NONE;
        }
    }

    /**
     * 获取 group_id 对应的 fragment 位置
     */
    public int getFragmentPosition(List<FragmentGroup> fragments, int o) {

        // Returns the first page whose group id equals o, or -1 if none match.
        for (int i = 0; i < fragments.size(); i++) {
            int group_id = o;
            if (group_id == fragments.get(i).getGroup_id()) {
                return i;
            }

        }
        return -1;
    }

    /**
     * Rebuilds the fixed head of the tab list. Members get 3 entries (-3, -2, -1) and visitors get
     * 2.
     */
    private void clearListData() {
        list_data.clear();
        if (!TouristUtils.get().isVisitor) {
            list_data.add(new InfoGroup(-3, "关注", false));
        }

        list_data.add(new InfoGroup(-2, "推荐", false));
        list_data.add(new InfoGroup(-1, "广场", false));
    }


    /**
     * 登录 刷新
     */
    public void loginRefresh() {
        // Clearing fragments and notifying the adapter removes the old pages before the request
        // rebuilds them. Logging in selects index 1, the -2 entry for members.
        fragments.clear();
        if (viewpager.getAdapter() != null) {
            viewpager.getAdapter().notifyDataSetChanged();
        }
        tebIndex = 1;
        getGroupListRequest(false);
    }

    /**
     * 登出刷新
     */
    public void logoutRefresh() {
        fragments.clear();
        if (viewpager.getAdapter() != null) {
            viewpager.getAdapter().notifyDataSetChanged();
        }
        // Logging out selects index 0, which is the -2 entry once the visitor list has no -3
        // entry.
        tebIndex = 0;
        getGroupListRequest(false);
    }

    /**
     * 筛选除关注 推荐 广场以外的 list
     */
    private ArrayList<InfoGroup> toPutList() {
        ArrayList<InfoGroup> list = new ArrayList<>();

        for (InfoGroup group : list_data) {
            // The fixed entries are recognised by their titles, not their ids.
            if (!group.title.equals("关注") && !group.title.equals("推荐") && !group.title.equals("广场")) {
                list.add(group);
            }
        }

        return list;
    }

    /**
     * 使用 EventBus 处理 list顺序
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("group_flow")) {
            // The event object must be a map with "list_curr" and "list_unse" keys. A missing list
            // is treated as empty.
            Map<String, ArrayList<InfoGroup>> map = (Map<String, ArrayList<InfoGroup>>) event.getObject();
            ArrayList<InfoGroup> list_curr = map.get("list_curr");
            ArrayList<InfoGroup> list_unse1 = map.get("list_unse");
            list_unse.clear();
            list_unse.addAll(list_unse1 == null ? new ArrayList<>() : list_unse1);
            clearListData();

            list_data.addAll(list_curr == null ? new ArrayList<>() : list_curr);
            // The tab index is clamped before the pager is rebuilt. For example, tebIndex 4 with 3
            // entries gives 2.
            int index = tebIndex >= list_data.size() ? list_data.size() - 1 : tebIndex;
            setupViewPager(list_data);
            viewpager.setCurrentItem(index);

        } else if (event.getType().equals("topic_flow")) {
            getGroupListRequest(false);
        } else if (event.getType().equals("togroup")) {
            InfoPostsList infoPost = (InfoPostsList) event.getObject();

            int groupId = infoPost.group_id;

            // The index is a position in list_data, and it is used directly as a pager position.
            int index = getIndex(groupId);
            Logs.e("index = " + index);
            if (index != -1) {
                viewpager.setCurrentItem(index);
            } else {
                // A group with no tab here opens in its own MomentsHomeActivity instead.
                Intent intent = new Intent(getContext(), MomentsHomeActivity.class);
                intent.putExtra("group_id", infoPost.group_id);
                intent.putExtra("group_title", infoPost.group_title);
                startActivity(intent);
            }
        } else if (event.getType().equals("event_go_recommend")) {
            try {
                // Goes to the -2 entry: index 0 for visitors and index 1 for members.
                viewpager.setCurrentItem(TouristUtils.get().isVisitor ? 0 : 1);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private int getIndex(int groupId) {

        for (int i = 0; i < list_data.size(); i++) {
            if (list_data.get(i).id == groupId) {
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
        // Unregistering and clearing the handler queue after destruction stops events and late
        // responses from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }


    @OnClick({R.id.iv_search, R.id.iv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                // Rapid repeat taps are ignored, per ClickUtils.isFastClick.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                navigateTo(HomeSearchActivity.class);
                break;
            case R.id.iv_add:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // When checkGoNext returns true, the manager screen is not opened.
                if (TouristUtils.get().checkGoNext(getContext(), "moments", "")) {
                    return;
                }
                gotoCircleManagerActivity();

                break;

        }

    }

    /**
     * 去管理Activity
     */
    private void gotoCircleManagerActivity() {
        Intent intent = new Intent(getContext(), MomentsManagerActivity.class);
        // Only the user's own groups are sent as "selected". The fixed entries are left out by
        // toPutList.
        intent.putParcelableArrayListExtra("selected", toPutList());
        intent.putParcelableArrayListExtra("unselected", list_unse);
        startActivity(intent);
    }

    /**
     * 获取 list 列表
     */
    public void getGroupListRequest(boolean showLoading) {

        JSONObject jsonObject = new JSONObject();

        // Sends an empty JSON body. The response comes back as a Message on handler, which the
        // handler(Message) method below processes.
        LxRequest.getInstance().request(
                getActivity(),
                WebUrl.MOMENTS_GROUP_LIST,
                jsonObject,
                handler,
                1,
                showLoading, "");

    }


    private void handler(Message msg) {
        // Only messages with what 2114 are processed. A status of 0 means success, and any other
        // status shows the server's message as a toast.
        if (msg.what == 2114) {
            com.alibaba.fastjson.JSONObject jsonObject = ((com.alibaba.fastjson.JSONObject) msg.obj);
            if (jsonObject.getInteger("status") == 0) {
                com.alibaba.fastjson.JSONObject object = jsonObject.getJSONObject("data");

                JsonUtils.get().getGroupList(object, new JsonUtils.GroupListCallback() {
                    @Override
                    public void onCallback(List<InfoGroup> list_curr, List<InfoGroup> list_unse1, JSONArray lists1) {
                        // The callback rebuilds all shared state in order: fixed head plus current
                        // groups, then unselected groups, then topics. The pager is rebuilt only
                        // after that.
                        clearListData();
                        list_data.addAll(list_curr);
                        list_unse.clear();
                        list_unse.addAll(list_unse1);
                        lists.clear();
                        lists.addAll(lists1);
                        setupViewPager(list_data);
                        // Clamped after the rebuild. With an empty list this would give -1.
                        int index = tebIndex >= list_data.size() ? list_data.size() - 1 : tebIndex;
                        viewpager.setCurrentItem(index);
                        LxStorageUtils.saveTopics(getContext(), lists);
                        // Saves the topics and then broadcasts a "topics" event with an empty
                        // payload.
                        EventBus.getDefault().post(new IEvent("topics", ""));

                    }
                });


            } else {

                ToastUtils.toastShort(jsonObject.getString("message"));
            }
        }
    }


}
