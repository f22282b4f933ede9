/*
 * Shows a tabbed room-management screen whose tabs depend on the intent's chat_type and identity.
 * The title list built in onCreate decides which fragments setupViewPager creates, each from the
 * room id, and both lists feed the pager in the same order. Selecting a page posts "refresh_" plus
 * its title, so the shown fragment can reload. The activity stays registered with EventBus from
 * onCreate to onDestroy: it closes the keyboard on "close_soft_keyboard" and forwards every event
 * to onFloatEvent and onMatchEvent.
 */
package net.welvetec.mixin.ui.chatroom;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.ui.manager.FragmentRoomForbid;
import net.welvetec.mixin.ui.manager.FragmentRoomLogs;
import net.welvetec.mixin.ui.manager.FragmentRoomManager;
import net.welvetec.mixin.ui.manager.FragmentRoomReward;
import net.welvetec.mixin.ui.manager.FragmentRoomUser;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.SoftKeyBoardListener;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 房间管理
 * */
public class RoomManagerActivity extends BaseActivity {

    @BindView(R.id.statusbar)
    View statusbar;
    @BindView(R.id.tabers)
    XTabLayout tabers;
    @BindView(R.id.viewpager)
    XViewPager viewpager;

    /**
     * fragments and titles are parallel lists; entry i of one must match entry i of the other.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    private String room_id = "";
    private String chat_type = "";
    private String identity = "";
    private String sequence="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_manager);
        // The check avoids registering twice with EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StatusBarUtil.setWhiteStatus(this);

        // The status-bar spacer is sized to the status bar height on every brand except Meizu.
        if (!"Meizu".equals(Build.BRAND)) {
            ParamsUtils.get().layoutParams(statusbar, FrameLayout.LayoutParams.WRAP_CONTENT, StatusBarUtil.getStatusBarHeight(weak.get()));
        }
        setActionBarTitle("管理");

        room_id = LXUtils.getIntentString(getIntent(), "room_id");
        chat_type = LXUtils.getIntentString(getIntent(), "chat_type");
        identity = LXUtils.getIntentString(getIntent(), "identity");
        sequence = LXUtils.getIntentString(getIntent(), "sequence");

        // Examples: an owner in a non-car room gets 用户, 打赏, 日志, 管理员, 封禁; a host gets 用户, 打赏, 日志,
        // 封禁; an owner in a car room gets 用户, 封禁; any other identity gets only 用户.
        titles.clear();
        //非座驾房间的群主/主持可查看打赏和日志
        titles.add("用户");
        if (!"car".equals(chat_type)) {
            if ("owner".equals(identity) || "host".equals(identity)) {
                titles.add("打赏");
                titles.add("日志");
            }
        }
        //非座驾房间只有群主可以管理管理员列表
        if (!"car".equals(chat_type)) {
            if ("owner".equals(identity)) {
                titles.add("管理员");
            }
        }
        if ("owner".equals(identity) || "host".equals(identity)) {
            titles.add("封禁");
        }
        // A single tab hides the tab strip.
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
        // The keyboard is closed for this event type, but the event is still passed on below like
        // any other.
        if (event.getType().equals("close_soft_keyboard")) {
            SoftKeyBoardListener.get().hintKbTwo(weak.get()); //强制关闭软键盘
        }
        onFloatEvent(event);
        onMatchEvent(event);
    }

    private void setupViewPager(List<String> titles) {
        // The checks run in the same order the titles are added in onCreate, which keeps fragment
        // i aligned with title i.
        if (isInArray(titles, "用户")) {
            fragments.add(FragmentRoomUser.newInstance(room_id, chat_type, identity,sequence));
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

        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // With at most five pages, a limit of four keeps every page alive whichever one is
        // selected.
        viewpager.setOffscreenPageLimit(4);
        tabers.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // For example, selecting the 打赏 page posts "refresh_打赏". Nothing is posted for the
                // first page on open, because no page change has happened yet.
                EventBus.getDefault().post(new IEvent("refresh_" + titles.get(position), ""));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Linear search using value.equals, so null entries in the list do not throw.
     */
    private boolean isInArray(List<String> lists, String value) {
        for (String s : lists) {
            if (value.equals(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The page count comes from the title list, so the fragment list must have at least as many
     * entries.
     */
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
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.lists.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.lists.get(position);
        }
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
        SoftKeyBoardListener.get().release();
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
