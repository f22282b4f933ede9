/*
 * Shows a three-tab pager of boss lists, with keys "", "male" and "female", and a text button that
 * opens an explanation dialog. initView fills tebers with one key/title object per tab.
 * setupViewPager then builds one FragmentFindBoss per key in the same order, so tebers, fragments
 * and pager positions line up index for index. The activity registers on EventBus in onCreate and
 * unregisters in onDestroy. In between, each note event a fragment posts after a successful load
 * replaces input_note, which the dialog shows.
 */
package net.welvetec.mixin.ui.my.gold_center;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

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
import net.welvetec.mixin.dialog.DialogExplainNormal;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* 发现老板
* */
public class FindBossActivity extends BaseActivity {


    @BindView(R.id.viewpager)
    XViewPager viewpager;
    @BindView(R.id.tabers)
    XTabLayout tabers;
    /**
     * Filled by setupViewPager and handed to MyPagerAdapter as the same list object, so both see
     * one order.
     */
    List<FragmentFindBoss> fragments = new ArrayList<>();
    /**
     * Each entry holds a key, which its fragment sends as the "sex" filter, and a title, which
     * becomes the tab label.
     */
    private JSONArray tebers = new JSONArray();
    /**
     * Stays empty here, so getPosition matches the first tab, whose key is also empty.
     */
    private String type = "";
    /**
     * Empty until the first note event arrives, so a click before any load opens the dialog with
     * an empty message.
     */
    private String input_note = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_boss);
        initView();
        // The guard keeps a second register call from reaching EventBus, which rejects a
        // subscriber registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    private void initView() {
        setActionBarTitle("发现老板");
        tebers.clear();
        addTeb("","全部");
        addTeb("male","男生");
        addTeb("female","女生");
        // Must follow the addTeb calls, because setupViewPager reads tebers to decide how many
        // fragments to create.
        setupViewPager(tebers);
        viewpager.setCurrentItem(getPosition(type));

        addTextButton("说明", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // input_note is read at click time, so the dialog shows the latest note received.
                openActivityWithTwoExtrasAndAnim(DialogExplainNormal.class,"title","说明","message",input_note,android.R.anim.fade_in);
            }
        });

    }

    private void addTeb(String key,String title) {
        JSONObject object = new JSONObject();
        object.put("key",key);
        object.put("title",title);
        tebers.add(object);
    }

    private void setupViewPager(JSONArray tebers) {
        for (int i = 0; i < tebers.size(); i++) {
            String type = JsonUtils.getJsonString(JsonUtils.getJsonObject(tebers,i),"key");
            fragments.add(FragmentFindBoss.newInstance(type));
        }
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, tebers));
        // With only three pages, a limit of 2 keeps the other two pages alive from any selected
        // tab, so switching tabs does not rebuild them.
        viewpager.setOffscreenPageLimit(2);
        // Runs after setAdapter so the tabs take their labels from MyPagerAdapter.getPageTitle.
        tabers.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(getPosition(type));

    }

    /**
     * Returns 0, the first tab, when no key matches; key must not be null.
     */
    private int getPosition(String key) {
        for (int i = 0; i < tebers.size(); i++) {
            String type = JsonUtils.getJsonString(JsonUtils.getJsonObject(tebers,i),"key");
            // For example, key "female" returns 2 and the empty key returns 0.
            if (key.equals(type)) {
                return i;
            }
        }

        return 0;
    }


    /**
     * 获取更新的下标
     */
    public int getFragmentPosition(List<FragmentFindBoss> datas, String type) {
        // The first fragment whose type equals the given one wins; -1 means none, which
        // MyPagerAdapter turns into POSITION_NONE.
        for (int i = 0; i < datas.size(); i++) {
            FragmentFindBoss fragmentFindBoss = datas.get(i);
            if (type.equals(fragmentFindBoss.getType())) {
                return i;
            }
        }
        return -1;
    }








    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(IEvent iEvent) {
        // Only the note event is handled; every other event type is ignored.
        if ("event_find_boss_note".equals(iEvent.getType())) {
            input_note = iEvent.getObject().toString();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the visit is timed as
        // one page.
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

    /**
     * Serves the shared fragments list as pages and reads each tab label from tebers at the same
     * index.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        private List<FragmentFindBoss> fragments;
        private JSONArray tebers;

        public MyPagerAdapter(FragmentManager fm, List<FragmentFindBoss> fragments,JSONArray tebers) {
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
            // Positions past the tab list get an empty label instead of an index error.
            if(position<tebers.size()){
                return JsonUtils.getJsonString(JsonUtils.getJsonObject(tebers,position),"title");
            }
            return "";
        }

        /**
         * FragmentPagerAdapter builds each page's fragment tag from this id, so the tag follows
         * the fragment object rather than its index.
         */
        @Override
        public long getItemId(int position) {
            // 获取当前Fragment的hashCode值
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // The cast assumes every page is a FragmentFindBoss; a fragment whose type is no
            // longer in the list is reported as POSITION_NONE so the pager drops it.
            FragmentFindBoss fragment = (FragmentFindBoss) object;
            int position = getFragmentPosition(fragments, fragment.getType());
            if (position != -1) {
                return position;
            } else {
                return POSITION_NONE;
            }
        }
    }

}
