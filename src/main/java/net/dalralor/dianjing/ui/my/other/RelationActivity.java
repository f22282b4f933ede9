/*
 * Shows a three-tab pager of relation lists (friend, concern, fans), each tab a FragmentRelation
 * built from the intent's source, type and data extras, plus a filter popup that applies to the
 * visible tab. The tab table tebers, a list of key/title objects, drives the rest: setupViewPager
 * creates or updates one fragment per entry, getPosition maps a key to a tab index, and the
 * adapter reads page titles from it. Changing page updates type and clears the filters of every
 * fragment and the popup. A static weak reference lets other screens close the activity, and
 * EventBus share events are passed on to fragments whose type matches.
 */
package net.dalralor.dianjing.ui.my.other;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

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
import net.dalralor.dianjing.dialog.PopupRelationFilter;
import net.dalralor.dianjing.ui.my.fragment.FragmentRelation;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.SoftKeyBoardListener;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RelationActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    XViewPager viewpager;
    @BindView(R.id.tabers)
    XTabLayout tabers;
    /**
     * Kept in the same order as tebers, so index i in one is the tab at index i in the other;
     * getPosition and the confirm listener rely on this.
     */
    List<FragmentRelation> fragments = new ArrayList<>();
    /**
     * Tab table of JSON objects with "key" and "title", rebuilt by initView; the order of entries
     * is the order of the tabs.
     */
    private JSONArray tebers = new JSONArray();
    private String source = "";
    /**
     * Key of the selected tab: first taken from the intent extra, then replaced on every page
     * change.
     */
    private String type = "";
    private String data = "";

    /**
     * Static weak reference so finishActivity can reach the latest instance without keeping it
     * alive after it is destroyed.
     */
    public static WeakReference<RelationActivity> weak;

    PopupRelationFilter filterPopup = null;

    /**
     * Does nothing when no instance was created yet or the last one has already been collected.
     */
    public static void finishActivity() {
        if (weak != null && weak.get() != null) {
            weak.get().finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relation);
        weak = new WeakReference<>(this);

        // Extras are read before initView because setupViewPager copies source and data into each
        // fragment's arguments.
        source = LXUtils.getIntentString(getIntent(), "source");
        type = LXUtils.getIntentString(getIntent(), "type");
        data = LXUtils.getIntentString(getIntent(), "data");

        Logs.e("type = " + type + ", data = " + data);

        initView();

        // The guard keeps a second registration from being attempted, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        setActionBarTitle("好友关系");

        // Cleared first so a repeated call does not append duplicate tabs; the three addTeb calls
        // fix the order friend = 0, concern = 1, fans = 2.
        tebers.clear();
        addTeb("friend", "好友");
        addTeb("concern", "关注");
        addTeb("fans", "粉丝");

        setupViewPager(tebers);

        // getPosition falls back to 0, so a missing or unknown type opens the friend tab; for
        // example type "fans" gives 2.
        viewpager.setCurrentItem(getPosition(type));

        // 筛选弹窗
        if (filterPopup == null) {
            // Created once and reused, so the filter selection survives between openings until
            // clearScreen resets it.
            filterPopup = new PopupRelationFilter(this);
        }

        addActionTextButton("筛选", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoftKeyBoardListener.get().isSoftShowing(RelationActivity.this);
                int status = StatusBarUtil.getStatusBarHeight(RelationActivity.this);
                int head = ViewUtils.dp2px(RelationActivity.this, 50.0F);
                // The popup is given the status bar height plus a 50dp header; for example a 72px
                // status bar and 50dp = 150px at 3x density give 222.
                int height = status + head;
                filterPopup.setDismissHeight(height);
                filterPopup.show();
            }
        });


        // 点击确定之后
        filterPopup.setmOnConfirmListener(new PopupRelationFilter.OnConfirmListener() {
            @Override
            public void onConfirm(String add_api, String ok_api) {
                // Applies the filter only to the fragment of the current type, which works because
                // fragments and tebers share one order.
                int position = getPosition(type);
                fragments.get(position).doScreen(add_api, ok_api);
            }
        });
    }

    // 清空筛选内容
    private void clearScreen() {
        Logs.e("clearScreen...");
        // Empty strings are sent to every fragment, not just the visible one, and then the popup's
        // own selection is reset to match.
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).doScreen("", "");
        }

        if (filterPopup != null) {
            filterPopup.clearSelection();
        }
    }


    /**
     * Appends one key/title entry to tebers; the parameter type hides the field of the same name.
     */
    private void addTeb(String type, String title) {
        JSONObject map = new JSONObject();
        map.put("key", type);
        map.put("title", title);
        tebers.add(map);
    }

    private void setupViewPager(JSONArray tebers) {
        // On a later run the existing fragments keep their instances and get new arguments, and
        // new fragments are made only for extra tabs; on the first run there is one new fragment
        // per tab.
        if (fragments.size() > 0) {
            for (int i = 0; i < tebers.size(); i++) {
                JSONObject obj = JsonUtils.getJsonObject(tebers, i);
                String type = JsonUtils.getJsonString(obj, "key");
                if (fragments.size() > i) {
                    // Relies on every fragment carrying an arguments Bundle; remove below relies
                    // on it too.
                    Bundle bundle = fragments.get(i).getArguments();
                    bundle.putString("type", type);
                    bundle.putString("source", source);
                    bundle.putString("data", data);

                } else {
                    fragments.add(FragmentRelation.newInstance(type, source, data));
                }
            }
        } else {
            for (int i = 0; i < tebers.size(); i++) {
                JSONObject obj = JsonUtils.getJsonObject(tebers, i);
                String type = JsonUtils.getJsonString(obj, "key");
                fragments.add(FragmentRelation.newInstance(type, source, data));
            }
        }

        // Drops any fragment whose "type" argument is no longer a key in tebers, so fragments and
        // tabs stay in step.
        remove(fragments, tebers);

        // The adapter gets the same list and table objects, so getCount and titles follow later
        // changes to them.
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments, tebers);
        viewpager.setAdapter(adapter);
        // With three tabs a limit of 2 keeps all three fragments alive, so lists and filters are
        // not rebuilt when switching tabs.
        viewpager.setOffscreenPageLimit(2);

        tabers.setupWithViewPager(viewpager);

        // A new listener is added each time setupViewPager runs.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                JSONObject obj = JsonUtils.getJsonObject(tebers, position);
                // Keeping type current makes getPosition(type) in the confirm listener point at
                // the visible tab.
                type = JsonUtils.getJsonString(obj, "key");

                SoftKeyBoardListener.get().isSoftShowing(RelationActivity.this);
                // Any page change resets the filters on all tabs.
                clearScreen();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        Logs.e("type = " + type);
        // Set again after the adapter is attached so the pager opens on the requested tab.
        viewpager.setCurrentItem(getPosition(type));
    }

    /**
     * Linear search returning the first index whose key equals id, or 0 when none does; id must be
     * non-null because equals is called on it.
     */
    private int getPosition(String id) {
        for (int i = 0; i < tebers.size(); i++) {
            JSONObject entity = JsonUtils.getJsonObject(tebers, i);
            String dicId = JsonUtils.getJsonString(entity, "key");
            if (id.equals(dicId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Removing through the iterator avoids a ConcurrentModificationException while walking the
     * list.
     */
    private void remove(List<FragmentRelation> fragments, JSONArray list) {
        Iterator<FragmentRelation> iterator = fragments.iterator();
        while (iterator.hasNext()) {
            FragmentRelation fragment = iterator.next();
            String type = fragment.getArguments().getString("type");
            if (!isInArray(list, type)) {
                iterator.remove();
            }
        }
    }

    /**
     * True if any entry's key equals dicId; dicId must be non-null.
     */
    private boolean isInArray(JSONArray list, String dicId) {
        for (int i = 0; i < list.size(); i++) {
            JSONObject entity = JsonUtils.getJsonObject(list, i);
            String dicIdt = JsonUtils.getJsonString(entity, "key");
            if (dicId.equals(dicIdt)) {
                return true;
            }
        }
        return false;
    }

    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<FragmentRelation> fragments;
        private JSONArray tebers;

        public MyPagerAdapter(FragmentManager fm, List<FragmentRelation> fragments, JSONArray tebers) {
            super(fm);
            this.fragments = fragments;
            this.tebers = tebers;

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
            if (position < tebers.size()) {
                JSONObject temp = JsonUtils.getJsonObject(tebers, position);
                String title = JsonUtils.getJsonString(temp, "title");
                return title;
            }
            return "";
        }

        @Override
        public long getItemId(int position) {
            // Uses the fragment's hashCode as the item id instead of the position, so
            // FragmentPagerAdapter, which builds its fragment tags from the item id, tells
            // different fragment instances apart.
            FragmentRelation lazyMainFragment = fragments.get(position);
            return lazyMainFragment.hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returns the fragment's current index found by type, so a moved fragment is
            // repositioned; POSITION_NONE makes the pager drop one that is no longer in the list.
            FragmentRelation fragment = (FragmentRelation) object;
            int index = getFragmentPosition(fragments, fragment.getType());
            if (index != -1)
                return index;
            else return POSITION_NONE;
        }
    }

    /**
     * Index of the first fragment whose getType equals type, or -1; type must be non-null.
     */
    public int getFragmentPosition(List<FragmentRelation> fragments, String type) {
        for (int i = 0; i < fragments.size(); i++) {
            FragmentRelation f = fragments.get(i);
            if (type.equals(f.getType()))
                return i;
        }
        return -1;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // Reacts only to "onShareInfo" events, and only when the activity was opened with source
        // "share"; the event object must then be a fastjson JSONObject.
        if (event.getType().equals("onShareInfo") && "share".equals(source)) {
            JSONObject obj = (JSONObject) event.getObject();
            String json_type = JsonUtils.getJsonString(obj, "type");
            String json_from_type = JsonUtils.getJsonString(obj, "from_type");
            String json_input = JsonUtils.getJsonString(obj, "input");

            Logs.e("json type = " + json_type + ", type = " + type);

            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    // Passes the info to each fragment whose type equals the event's "type"; when
                    // none matches, nothing happens.
                    if (json_type.equals(fragments.get(i).getType()))
                    fragments.get(i).onShareInfo(json_from_type, json_input);
                }
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This page name is paired with the onPageEnd call in onPause.
        MobclickAgent.onPageStart("page_haoyouguanxiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_haoyouguanxiye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so a destroyed activity gets no more events.
        EventBus.getDefault().unregister(this);
    }

}
