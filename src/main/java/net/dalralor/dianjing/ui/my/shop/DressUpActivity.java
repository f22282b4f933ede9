/*
 * Hosts a two-tab pager of seat frames and mounts, each page a FragmentDressupSuper built from a
 * type string. onCreate fills the JSON tab list, builds the fragments and adapter from it and
 * records the current type. Page switches update that type and broadcast a refresh event over
 * EventBus. Explanation texts for each type arrive as events and are kept, so the right-hand title
 * button can open a dialog with the text for the visible tab. A static weak reference lets other
 * code reach the current pager without keeping the activity alive.
 */
package net.dalralor.dianjing.ui.my.shop;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.dialog.DialogDressupInfo;
import net.dalralor.dianjing.ui.my.fragment.FragmentDressupSuper;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DressUpActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    XViewPager viewpager;
    @BindView(R.id.tabers)
    XTabLayout tabers;

    List<FragmentDressupSuper> fragments = new ArrayList<>();
    private JSONArray lists = new JSONArray();

    private String input_type = "";
    private String input_seat_info = "";
    private String input_mount_info = "";

    // 当前实例的弱引用，供 getViewPager 使用
    public static WeakReference<DressUpActivity> weak;

    /**
     * Returns null when no instance has been created yet or the last one was collected, so callers
     * must check the result.
     */
    public static XViewPager getViewPager() {
        if (weak == null || weak.get() == null)
            return null;
        return weak.get().viewpager;
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_dress_up);
        StatusBarUtil.setDressStatus(this);
        // Overwrites any earlier instance's reference, so getViewPager follows the newest
        // activity.
        weak = new WeakReference<>(DressUpActivity.this);

        setActionBarTitle("装扮中心");
        setRightText("说明");

        // Tab order here fixes page order: index 0 is "seat" and 1 is "mount", which getType and
        // the adapter titles rely on.
        addTeb("seat","座位框");
        addTeb("mount","坐骑");

        setupViewPager(lists);

        // The page listener fires only on later changes, so the first page's type is set here;
        // with the order above it is "seat".
        input_type = getType(0);

        // The guard avoids a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void addTeb(String type,String name){
        JSONObject object = new JSONObject();
        object.put("type",type);
        object.put("title",name);
        lists.add(object);
    }

    /**
     * Maps a page index to its tab's type, e.g. 1 gives "mount".
     */
    private String getType(int position){
        JSONObject object = JsonUtils.getJsonObject(lists,position);
        return JsonUtils.getJsonString(object,"type");
    }

    /**
     * On the first call it builds one fragment per tab entry, in order. On later calls it drops
     * fragments whose type is no longer listed, updates slots that still match and appends new
     * fragments for entries past the current count. The adapter is then rebuilt over the same
     * fragments list.
     */
    private void setupViewPager(JSONArray lists) {
        if (fragments.size() > 0) {
            remove(fragments, lists);

            for (int i = 0; i < lists.size(); i++) {
                JSONObject object = JsonUtils.getJsonObject(lists, i);
                String type = JsonUtils.getJsonString(object, "type");
                // Only slots past the end get new fragments; an existing slot whose type differs
                // from the entry is left unchanged.
                if (fragments.size() > i) {
                    if (type.equals(fragments.get(i).getType())) {
                        // Updates the type argument of a matching fragment in place instead of
                        // creating a new one.
                        fragments.get(i).getArguments().putString("type", type);
                    }
                } else {
                    fragments.add(FragmentDressupSuper.newInstance(type));
                }
            }
        } else {
            for (int i = 0; i < lists.size(); i++) {
                JSONObject object = JsonUtils.getJsonObject(lists, i);
                String type = JsonUtils.getJsonString(object, "type");
                fragments.add(FragmentDressupSuper.newInstance(type));
            }
        }

        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments, lists);
        viewpager.setAdapter(adapter);
        // With only two tabs, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate them.
        viewpager.setOffscreenPageLimit(2);
        // Tab titles come from the adapter's getPageTitle, which reads each entry's "title".
        tabers.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                input_type = getType(position);
                // Tells the page fragments the visible type changed, e.g. moving to page 1 posts
                // "event_refresh_dressup" with "mount".
                EventBus.getDefault().post(new IEvent("event_refresh_dressup", input_type));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // 移除无效的
    private void remove(List<FragmentDressupSuper> fragments, JSONArray lists) {
        // Removing through the iterator lets entries be dropped while the list is being walked.
        Iterator<FragmentDressupSuper> iterator = fragments.iterator();
        while (iterator.hasNext()) {
            FragmentDressupSuper next = iterator.next();
            String type = next.getType();
            if (!isInArray(lists, type)) {
                iterator.remove();
            }

        }
    }

    /**
     * Linear search over the tab entries for a matching "type".
     */
    private boolean isInArray(JSONArray lists, String type) {
        for (int i = 0; i < lists.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(this.lists, i);
            String type_new = JsonUtils.getJsonString(object, "type");
            if (type_new.equals(type)) return true;
        }
        return false;
    }

    /**
     * 对比当前的fragment处于那一个索引
     */
    public int getFragmentPosition(List<FragmentDressupSuper> fragments, String type) {
        // Returns the index of the fragment with this type, or -1 when none matches; the adapter
        // turns -1 into POSITION_NONE.
        for (int i = 0; i < fragments.size(); i++) {
            FragmentDressupSuper fg = fragments.get(i);
            String typeNew = fg.getType();
            if (type == typeNew) {
                return i;
            }
        }
        return -1;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // Keeps the explanation text for each type as it arrives; the payload is cast to String.
        // Every event, matched or not, is then handed to onFloatEvent.
        if (event.getType().equals("event_refresh_dressup_seat_info")) {
            input_seat_info = (String) event.getObject();
        }else if (event.getType().equals("event_refresh_dressup_mount_info")) {
            input_mount_info = (String) event.getObject();
        }
        onFloatEvent(event);
    }

    @Override
    protected void onRightTextClick(TextView rightText) {
        // Any type other than "seat" shows the mount text; if no explanation event has arrived
        // yet, the dialog gets an empty message.
        if ("seat".equals(input_type)){
            openActivity(DialogDressupInfo.class, "title", "说明", "message", input_seat_info);
            overridePendingTransition(android.R.anim.fade_in, 0);
        }else {
            openActivity(DialogDressupInfo.class, "title", "说明", "message", input_mount_info);
            overridePendingTransition(android.R.anim.fade_in, 0);
        }
    }

    /**
     * 用于viewpager 的适配器
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<FragmentDressupSuper> fragments;
        private JSONArray lists;

        /**
         * Keeps the activity's own fragments list and tab array by reference, so later changes to
         * them show up here.
         */
        public MyPagerAdapter(FragmentManager fm, List<FragmentDressupSuper> fragments, JSONArray lists) {
            super(fm);
            this.fragments = fragments;
            this.lists = lists;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence char_title = "";
            // A position past the tab list gets an empty title instead of an index error.
            if (position < lists.size()) {
                JSONObject object = JsonUtils.getJsonObject(lists, position);
                String title = JsonUtils.getJsonString(object, "title");
                char_title = title;
            }
            return char_title;
        }

        /**
         * Using each fragment's hashCode as its id makes FragmentPagerAdapter look up fragments by
         * object rather than by position, so a new fragment in a slot gets a new id.
         */
        @Override
        public long getItemId(int position) {
            // return 当前fragment的hashcode
            return fragments.get(position).hashCode();
        }

        /**
         * Tells the pager where an existing fragment sits after the list changed, or POSITION_NONE
         * so the pager removes it.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            FragmentDressupSuper fg = (FragmentDressupSuper) object;
            String type = fg.getType();
            int position = getFragmentPosition(fragments, type);
            if (position != -1) {
                return position;
            }
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics starts here and ends in onPause, so the two calls must stay paired.
        MobclickAgent.onPageStart("page_zhuangbanzhongxinye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_zhuangbanzhongxinye");
        MobclickAgent.onPause(this);
    }

}
