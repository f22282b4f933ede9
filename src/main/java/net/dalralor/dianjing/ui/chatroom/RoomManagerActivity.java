/*
 * Shows a tabbed room-management screen whose tabs depend on the caller's identity and the room's
 * chat type, both read from the intent. onCreate builds the titles list, and setupViewPager then
 * creates one fragment per title in the same order, so pager positions line up with titles.
 * Selecting a page posts a "refresh_" event named after that tab's title. The activity listens on
 * EventBus from onCreate until onDestroy.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.ui.manager.FragmentRoomForbid;
import net.dalralor.dianjing.ui.manager.FragmentRoomLogs;
import net.dalralor.dianjing.ui.manager.FragmentRoomManager;
import net.dalralor.dianjing.ui.manager.FragmentRoomReward;
import net.dalralor.dianjing.ui.manager.FragmentRoomUser;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomManagerActivity extends BaseActivity {
    @BindView(R.id.statusbar)
    View statusbar;

    @BindView(R.id.viewpager)
    XViewPager viewpager;
    @BindView(R.id.tabers)
    XTabLayout tabers;
    /**
     * Kept index-aligned with titles: the adapter counts titles but fetches fragments by the same
     * index.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    private String room_id = "";
    private String chat_type = "";
    private String identity = "";
    private String sequence = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_manager);

        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        StatusBarUtil.setWhiteStatus(this);
        // On Meizu devices the status-bar placeholder keeps its layout size; on other devices its
        // height is set to the status bar height.
        if (!"Meizu".equals(Build.BRAND)) {
            ParamsUtils.get().layoutParams(statusbar, -2, StatusBarUtil.getStatusBarHeight(this));
        }

        setActionBarTitle("管理");

        room_id = LXUtils.getIntentString(getIntent(), "room_id");
        chat_type = LXUtils.getIntentString(getIntent(), "chat_type");
        identity = LXUtils.getIntentString(getIntent(), "identity");
        sequence = LXUtils.getIntentString(getIntent(), "sequence");

        // Resulting tabs: an owner outside a "car" room gets 用户, 打赏, 日志, 管理员 and 封禁 (five); a host
        // in a "car" room gets 用户 and 封禁; any other identity gets only 用户.
        titles.clear();
        titles.add("用户");
        if (!"car".equals(chat_type) && ("owner".equals(identity) || "host".equals(identity))) {
            titles.add("打赏");
            titles.add("日志");
        }
        if (!"car".equals(chat_type) && "owner".equals(identity)) {
            titles.add("管理员");
        }
        if ("owner".equals(identity) || "host".equals(identity)) {
            titles.add("封禁");
        }


        // With only the 用户 tab there is nothing to switch to, so the strip is hidden.
        if (titles.size() <= 1) {
            tabers.setVisibility(View.GONE);
        } else {
            tabers.setVisibility(View.VISIBLE);
        }
        setupViewPager(titles);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // Closes the keyboard when asked, then passes every event on to onFloatEvent.
        if (event.getType().equals("close_soft_keyboard")) {
            SoftKeyBoardListener.get().hintKbTwo(this);
        }
        onFloatEvent(event);
    }

    private void setupViewPager(List<String> titles) {
        // Each check mirrors a title added in onCreate, in the same order, so fragment i belongs
        // to title i.
        if (isInArray(titles, "用户")) {
            fragments.add(FragmentRoomUser.newInstance(room_id, chat_type, identity, sequence));
        }
        if (isInArray(titles, "打赏")) {
            fragments.add(FragmentRoomReward.newInstance(room_id));
        }
        if (isInArray(titles, "日志")) {
            fragments.add(FragmentRoomLogs.newInstance(room_id));
        }
        if (isInArray(titles, "管理员")) {
            fragments.add(FragmentRoomManager.newInstance(room_id));
        }
        if (isInArray(titles, "封禁")) {
            fragments.add(FragmentRoomForbid.newInstance(room_id));
        }
        MyPagerAdapter fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewpager.setAdapter(fragmentAdapter);
        // Four pages on each side stay loaded, so with at most five tabs none are torn down while
        // switching.
        viewpager.setOffscreenPageLimit(4);
        //将ViewPager和TabLayout绑定
        tabers.setupWithViewPager(viewpager);
        //切换页面时通知对应页面刷新
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The event type is "refresh_" plus the tab title, e.g. "refresh_封禁" for the last
                // tab.
                EventBus.getDefault().post(new IEvent("refresh_" + titles.get(position), ""));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    static class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<String> lists;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> lists) {
            super(fm);
            this.fragments = fragments;
            this.lists = lists;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the titles, so fragments must have at least as many entries.
            return lists.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return lists.get(position);
        }
    }


    /**
     * Linear search using equals on the given string, so string must not be null.
     */
    private boolean isInArray(List<String> lists, String string) {

        for (String i : lists) {
            if (string.equals(i)) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate.
        EventBus.getDefault().unregister(this);
    }


}
