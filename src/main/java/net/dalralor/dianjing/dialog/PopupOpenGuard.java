/*
 * Runs a screen that lists guard options for a room and host in swipeable tabs. onCreate reads the
 * room, the host and a preferred level from the intent, then calls getRequest. The reply comes
 * back through UIHndler into handler, which either refreshes the existing tab fragments or
 * rebuilds the pager, and then picks the tab to show. The level field is shared state: it starts
 * as the intent value, is overwritten with the type of each page the user selects, and steers the
 * tab choice after every reload. EventBus events can trigger a reload or close the screen.
 */
package net.dalralor.dianjing.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.home.fragment.FragmentGuard;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class PopupOpenGuard extends AppCompatActivity {

    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.layout_data)
    LinearLayout layout_data;
    @BindView(R.id.viewpager)
    XViewPager viewpager;
    @BindView(R.id.tabers)
    XTabLayout tabers;

    List<FragmentGuard> guardFragments = new ArrayList<>();
    /**
     * Counts the adapters created so far; each MyPagerAdapter takes the next value to build its
     * item ids.
     */
    private int adapterGeneration = 0;

    /**
     * Holds the last list the server returned. It is left as is when a request fails, so
     * setEmptyView then judges the older data.
     */
    private JSONArray lists = new JSONArray();
    private String room_id = "";
    private String host_id = "";
    private String host_avatar = "";
    private String host_name = "";
    private String level = "";
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);    //设置状态栏全透明
        setContentView(R.layout.popup_open_guard);
        ButterKnife.bind(this);

        room_id = LXUtils.getIntentString(getIntent(),"room_id");
        host_id = LXUtils.getIntentString(getIntent(),"host_id");
        host_avatar = LXUtils.getIntentString(getIntent(),"host_avatar");
        host_name = LXUtils.getIntentString(getIntent(),"host_name");

        level = LXUtils.getIntentString(getIntent(),"level");

        getRequest();

        // The isRegistered check keeps a second register call from failing; the matching
        // unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 根据接口返回数据设置位置
     */
    private void initTeberView(JSONArray array) {
        // The tab choice falls through three rules: the tab whose type equals level, else the
        // first with status Y, else the first of type guard. For types [normal, guard] with no
        // status Y and an empty level, the index is 1. Nothing changes if no rule matches or if
        // that index has no fragment.
        int currentIndex = -1;
        if(StringUtil.isNotNull(level)){
            currentIndex = getPosition(array,level);
        }
        if(currentIndex == -1){
            currentIndex = getPosition(array);
        }
        if (currentIndex != -1&&guardFragments.size()>currentIndex) {
            viewpager.setCurrentItem(currentIndex);
        }
    }

    private int getPosition(JSONArray array,String type) {
        int currentIndex = -1;
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(array, i);
            String type1 = JsonUtils.getJsonString(object, "type");
            if (type.equals(type1)) {
                currentIndex = i;
                break;
            }
        }
        return currentIndex;
    }

    private int getPosition(JSONArray array) {
        int currentIndex = -1;
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(array, i);
            String status = JsonUtils.getJsonString(object, "status");
            if ("Y".equals(status)) {
                currentIndex = i;
                break;
            }
        }
        if (-1 == currentIndex) {
            currentIndex = getPosition(array,"guard");
        }
        return currentIndex;
    }
    private String getType(JSONArray array,int position) {
        String type = "";
        if (position < array.size()) {
            JSONObject object = JsonUtils.getJsonObject(array, position);
            type = JsonUtils.getJsonString(object, "type");
        }
        return type;
    }
    private void setupViewPager(final JSONArray array) {
        // Rebuilds every tab fragment from scratch, one per array item, passing each item as a
        // JSON string.
        guardFragments.clear();
        JSONObject object;
        for (int i=0;i<array.size();i++) {
            object = JsonUtils.getJsonObject(array,i);
            guardFragments.add(FragmentGuard.newInstance(room_id,host_id,host_avatar,host_name,object.toString()));
        }
        // A new adapter brings a new id base, so fragments from the previous adapter are not
        // looked up again under their old tags.
        viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), guardFragments,array));
        // Keeps up to four pages on each side alive, so moving between nearby tabs does not
        // recreate them.
        viewpager.setOffscreenPageLimit(4);
        tabers.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Remembering the selected type lets a later reload reopen the same tab.
                level = getType(array,i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    @OnClick({R.id.click_to_dismiss,R.id.layout})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.click_to_dismiss://消失
                finish();
                break;
            case R.id.layout:
                // Clicks on layout are bound but do nothing, so only click_to_dismiss closes the
                // screen.
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // refresh_guard reloads the list in place; onRushRanking and guard_upper_wheat close the
        // screen instead.
        if (event.getType().equals("refresh_guard")) {

            getRequest();
        }else if (event.getType().equals("onRushRanking") || event.getType().equals("guard_upper_wheat")) {

            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit path, including the ones triggered by events, plays the out_bottom animation.
        overridePendingTransition(0,R.anim.out_bottom);
    }

    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<FragmentGuard> fragments;
        private JSONArray lists;
        /**
         * Shifting the generation into the upper 32 bits gives each adapter its own id range: the
         * first adapter uses 4294967296 plus the position, the second 8589934592 plus the
         * position. FragmentPagerAdapter tags fragments by item id, so fresh ids stop it from
         * reusing fragments kept from an earlier adapter.
         */
        private final long idBase = ((long) ++adapterGeneration) << 32;

        public MyPagerAdapter(FragmentManager fm, List<FragmentGuard> fragments,JSONArray lists) {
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
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            return idBase + position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            // Titles come from the array given at construction; a position past its end yields an
            // empty title.
            if (position < lists.size()) {
                JSONObject object = JsonUtils.getJsonObject(lists, position);
                title = JsonUtils.getJsonString(object, "title");
            }
            return title;
        }
    }

    /**
     * 获取守护列表
     */
    public void getRequest() {

        org.json.JSONObject requestParams = new org.json.JSONObject();
        try {
            requestParams.put("room_id",room_id);
            requestParams.put("host_id",host_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result arrives later as a Message on handler, which passes it to the handler method
        // below.
        LxRequest.getInstance().request(this, WebUrl.CHAT_GUARD_LISTS, requestParams, handler, 1,false,"");
    }

    private void handler(Message msg) {
        JSONObject object = null;
        switch (msg.what) {
            // This message carries a URL name, and the empty view is updated only when that name
            // equals CHAT_SETTING_INFO.
            case 2160:
                String urlName = (String) msg.obj;
                if (WebUrl.CHAT_SETTING_INFO.equals(urlName)) {
                    setEmptyView(lists);

                }
                break;
            case 2114:
                object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {

                    lists = JsonUtils.getJsonArray(object, "data");
                    emptyView.setVisibility(View.GONE);
                    layout_data.setVisibility(View.VISIBLE);
                    // When the new list has as many items as there are fragments, the existing
                    // fragments are updated in place through setData, which keeps the pager's
                    // state. Any other size, including the first load with no fragments, rebuilds
                    // the pager.
                    if (guardFragments.size()>0&&guardFragments.size() == lists.size()) {
                        for (int i=0;i<lists.size();i++) {
                            // This local level is the item's JSON and shadows the level field,
                            // which stays unchanged here.
                            JSONObject level = JsonUtils.getJsonObject(lists,i);
                            guardFragments.get(i).setData(room_id,host_id,host_avatar,host_name,level);
                        }
                    }else{
                        setupViewPager(lists);
                    }
                    initTeberView(lists);
                } else {
                    // On failure the previous list is kept, so tabs that were already shown stay
                    // visible.
                    ToastUtils.toastShort(object.getString("message"));
                    setEmptyView(lists);
                }
        }
    }

    private void setEmptyView(JSONArray lists) {

        if (lists.size()==0) {
            emptyView.setVisibility(View.VISIBLE);
            layout_data.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            layout_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the activity through a WeakReference so queued messages do not keep a destroyed
     * activity in memory. Messages that arrive after the activity has been collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupOpenGuard> guardRef;

        public UIHndler(PopupOpenGuard guard) {
            guardRef = new WeakReference<PopupOpenGuard>(guard);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupOpenGuard guard = guardRef.get();
            if (guard != null) {
                guard.handler(msg);
            }
        }
    }
}
