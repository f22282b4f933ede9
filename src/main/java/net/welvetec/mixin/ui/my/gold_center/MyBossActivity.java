/*
 * Shows a three-tab pager of boss lists: all served bosses, bosses served this week and bosses new
 * this week. initView fills tebers with one key/title pair per tab. setupViewPager then creates
 * one FragmentMyBoss per key in the same order and hands both lists to MyPagerAdapter, which takes
 * page content from fragments and tab titles from tebers, so the two must stay index-aligned. The
 * tab strip follows the pager through setupWithViewPager. The activity registers with EventBus in
 * onCreate, unregisters in onDestroy, and reports page start and end to analytics on resume and
 * pause.
 */
package net.welvetec.mixin.ui.my.gold_center;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBossActivity extends BaseActivity {

    /**
     * One fragment per tab, in tebers order. The adapter receives this same list object, so later
     * changes show after a notifyDataSetChanged.
     */
    List<FragmentMyBoss> fragments = new ArrayList<>();

    @BindView(R.id.viewpager)
    XViewPager viewpager;
    @BindView(R.id.tabers)
    XTabLayout tabers;
    /**
     * Tab descriptors as {key, title} objects: key is the type handed to each fragment, title is
     * the tab label.
     */
    private JSONArray tebers = new JSONArray();
    /**
     * Type of the tab to open first. It stays empty here, and getPosition("") matches the first
     * tab, whose key is "", giving page 0.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_boss);

        initView();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        setActionBarTitle("我的老板");

        tebers.clear();
        addTeb("", "服务老板总数");
        addTeb("service", "本周服务老板");
        addTeb("new", "本周新增老板");

        setupViewPager(tebers);
        viewpager.setCurrentItem(getPosition(type));
    }

    private void addTeb(String type, String title){
        JSONObject object = new JSONObject();
        object.put("key",type);
        object.put("title",title);
        tebers.add(object);
    }

    /**
     * Linear search for the fragment whose type equals type, returning -1 when none matches. type
     * must not be null, since equals is called on it.
     */
    public int getFragmentPosition(List<FragmentMyBoss> list, String type){
        for (int i = 0; i < list.size(); i++) {
            if (type.equals(list.get(i).getType()) )
                return i;
        }
        return -1;
    }

    private void setupViewPager(JSONArray tebers) {

        for (int i = 0; i < tebers.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(tebers, i);
            String key = JsonUtils.getJsonString(jsonObject,"key");
            fragments.add(FragmentMyBoss.newInstance(key));
        }

        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, tebers));
        // With three pages, a limit of 2 keeps every page alive whichever tab is shown, so
        // switching tabs does not rebuild fragments.
        viewpager.setOffscreenPageLimit(2);
        tabers.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(getPosition(type));
    }

    /**
     * Maps a tab key to its index and falls back to 0, the first tab, when no key matches. For
     * example, "new" gives 2 and "x" gives 0.
     */
    private int getPosition(String type){
        for (int i = 0; i < tebers.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(tebers, i);
            String key = JsonUtils.getJsonString(jsonObject,"key");
            if(type.equals(key)){
                return i;
            }
        }

        return 0;
    }

    /**
     * Backs the pager with the activity's prebuilt fragment list; getItem never creates a
     * fragment, it returns the one at that index.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        private List<FragmentMyBoss> fragments;
        private JSONArray tebers = new JSONArray();

        public MyPagerAdapter(FragmentManager fm, List<FragmentMyBoss> fragments, JSONArray tebers) {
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
            // Pages past the end of the tab list get an empty title instead of failing on a
            // missing descriptor.
            if(position < tebers.size()){
                JSONObject jsonObject = JsonUtils.getJsonObject(tebers, position);
                return JsonUtils.getJsonString(jsonObject,"title");
            }

            return "";
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter builds each stored fragment's tag from this id, so using the
            // fragment's hash ties the stored fragment to that instance rather than to its
            // position.
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Called on notifyDataSetChanged. The fragment's type is looked up again so the
            // fragment moves with its tab, and POSITION_NONE makes the pager drop a fragment whose
            // type is no longer listed.
            FragmentMyBoss fragment =  (FragmentMyBoss)object;
            int position = getFragmentPosition(fragments, fragment.getType());
            if(position != -1){
                return position;
            }
            return POSITION_NONE;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is used in onPause, so analytics pairs each start with its end.
        MobclickAgent.onPageStart("page_faxianlaobanye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_faxianlaobanye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent obj) {

    }

}
