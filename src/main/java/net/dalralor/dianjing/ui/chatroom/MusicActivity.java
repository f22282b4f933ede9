/*
 * Hosts a two-tab music picker: "my" and "warehouse" tabs, each a FragmentMusic, shown in a
 * ViewPager linked to a tab bar. Tab types and titles come from a JSON array, and its order sets
 * both the fragment order and the tab titles. Selecting a page posts a "refresh_music" EventBus
 * event with that tab's type. Events from elsewhere supply an upload URL, and the right button, or
 * an "upload_music" event, opens MusicUploadActivity with that URL.
 */
package net.dalralor.dianjing.ui.chatroom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.ui.home.fragment.FragmentMusic;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicActivity extends BaseActivity {

    @BindView(R.id.tabers)
    XTabLayout tabers;
    @BindView(R.id.viewpager)
    XViewPager viewpager;

    /**
     * Index-aligned with lists; entry i is built from lists entry i.
     */
    List<FragmentMusic> fragments = new ArrayList<>();
    /**
     * Tab descriptors, each with "type" and "title"; the order here is the order of the tabs.
     */
    private JSONArray lists = new JSONArray();

    /**
     * Type of the selected tab. It starts as "my", the type of the first tab, and is updated when
     * the page changes.
     */
    private String type = "my";
    /**
     * Set by "upload_url" and "upload_music" events; until one arrives, upload returns without
     * doing anything.
     */
    private String input_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        StatusBarUtil.setWhiteStatus(this);
        // Order matters: index 0 becomes the "my" tab and index 1 the "warehouse" tab.
        addJson("my", "我的音乐");
        addJson("warehouse", "音乐库");

        // 1.设置适配器
        setupViewPager(lists);

        // The check avoids registering twice, which EventBus does not allow for the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void addJson(String type, String title) {
        JSONObject object = new JSONObject();
        object.put("type", type);
        object.put("title", title);
        lists.add(object);
    }

    private void setupViewPager(final JSONArray items) {
        // Clearing first keeps a repeated call from adding duplicate fragments.
        fragments.clear();
        for (int i = 0; i < items.size(); i++) {
            String type = JsonUtils.getJsonString(JsonUtils.getJsonObject(items, i), "type");
            fragments.add(FragmentMusic.newInstance(type));
        }
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments, items));

        // The limit is above the page count (two), so both fragments stay alive while the user
        // switches tabs.
        viewpager.setOffscreenPageLimit(4);

        //2.与Tabs关联
        tabers.setupWithViewPager(viewpager);

        // Broadcasts the newly selected tab's type so subscribers can reload for that tab.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                JSONObject jsonObject = JsonUtils.getJsonObject(items, position);
                type = JsonUtils.getJsonString(jsonObject, "type");
                EventBus.getDefault().post(new IEvent("refresh_music", type));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    @OnClick({R.id.btn_left, R.id.btn_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                // Drops repeated taps so the upload screen is not opened twice.
                if (ClickUtils.isFastClick()) return;
                upload();
                break;
        }
    }

    private void upload() {
        if (StringUtil.isNull(input_url)) return;
        openActivity(MusicUploadActivity.class, "url", input_url);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent iEvent) {
        // "upload_url" only stores the URL; "upload_music" stores it and opens the upload screen
        // at once. Every event, either way, is also passed on to onFloatEvent.
        if (iEvent.getType().equals("upload_url"))
            input_url = (String) iEvent.getObject();
        else if (iEvent.getType().equals("upload_music")) {
            input_url = (String) iEvent.getObject();
            upload();
        }
        super.onFloatEvent(iEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_beijingyinye"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_beijingyinye");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gets the fragments and the tab descriptors; the fragment list sets the page count and the
     * JSON list supplies the titles.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        private List<FragmentMusic> fragments;
        private JSONArray lists;

        public MyPagerAdapter(FragmentManager fragmentManager, List<FragmentMusic> fragments, JSONArray lists) {
            super(fragmentManager);
            this.fragments = fragments;
            this.lists = lists;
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
            // A position past the descriptor list gets an empty title instead of an index error.
            return position < lists.size() ? JsonUtils.getJsonString(JsonUtils.getJsonObject(lists, position), "title") : "";
        }
    }
}
