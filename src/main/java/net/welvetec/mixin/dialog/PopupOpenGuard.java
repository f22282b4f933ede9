/*
 * Shows a dismissable tabbed popup listing guard options for one room and host. onCreate reads the
 * room and host extras, sends the list request and registers on the EventBus. The reply comes back
 * through the weakly held UIHndler into handler(Message), which either refreshes the existing
 * FragmentGuard pages in place or rebuilds the ViewPager, then picks the tab to show. level holds
 * the type of the selected tab: it is seeded from the intent and updated on each page change, so a
 * refresh reopens the same tab. A "refresh_guard" event repeats the request, and two other event
 * types close the popup.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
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

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.home.fragment.FragmentGuard;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class PopupOpenGuard extends BaseActivity {

    @BindView(R.id.emptyView)      View           emptyView;
    @BindView(R.id.layout_data)   LinearLayout   layout_data;

    @BindView(R.id.viewpager)     XViewPager        viewpager;
    @BindView(R.id.tabers)        XTabLayout       tabers;
    /**
     * One page per entry of lists, in the same order, so index i in both refers to the same guard
     * entry.
     */
    List<FragmentGuard> guardFragments = new ArrayList<>();
    /**
     * Counts the adapters created so far; each MyPagerAdapter takes the next value as its id base.
     */
    private int adapterGeneration = 0;
    /**
     * Latest "data" array from the server; empty until the first successful reply, and left as it
     * is when a later request fails.
     */
    private  JSONArray lists           = new JSONArray();

    private String  room_id = "";
    private String  host_id = "";
    private String  host_avatar = "";
    private String  host_name = "";
    /**
     * Type of the tab to select: taken from the intent at first, then the type of whichever page
     * was selected last.
     */
    private String  level = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(PopupOpenGuard.this);
        setContentView(R.layout.popup_open_guard);
        ButterKnife.bind(PopupOpenGuard.this);
        room_id = LXUtils.getIntentString(getIntent(), "room_id");
        host_id = LXUtils.getIntentString(getIntent(), "host_id");
        host_avatar = LXUtils.getIntentString(getIntent(), "host_avatar");
        host_name = LXUtils.getIntentString(getIntent(), "host_name");
        level = LXUtils.getIntentString(getIntent(), "level");

        getRequest();

        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    /**
     * 选中默认
     */
    private void initTeberView(JSONArray lists){
        // Choice order: the tab whose "type" equals level, else the first with status "Y", else
        // the one typed "guard". For example, with level empty and statuses [N, N, Y], position 2
        // is chosen.
        int position = -1;
        if (StringUtil.isNotNull(level)) {
            position = getPosition(lists, level);
        }

        if (position == -1) {
            position = getPosition(lists);
        }

        // The index is applied only when a fragment exists for it, so -1 or an index past the
        // pages leaves the current tab unchanged.
        if (position != -1)
            if (guardFragments.size() > position)
                viewpager.setCurrentItem(position);
    }

    /**
     * 根据type获取位置
     */
    private int getPosition(JSONArray lists, String stringType) {
        // The first match wins. stringType must be non-null, since equals is called on it.
        for (int i = 0; i < lists.size(); i++) {
            JSONObject obj = JsonUtils.getJsonObject(lists, i);
            String type = JsonUtils.getJsonString(obj, "type");

            if (stringType.equals(type)) {
                return i;
            }
        }

        return -1;
    }

    private int getPosition(JSONArray lists){
        for (int i = 0; i < lists.size(); i++) {
            JSONObject obj = JsonUtils.getJsonObject(lists, i);
            String status = JsonUtils.getJsonString(obj, "status");

            if ("Y".equals(status)) {
                return i;
            }
        }
        // With no entry marked "Y", fall back to the "guard" type, which still yields -1 if that
        // type is absent.
        return getPosition(lists, "guard");
    }

    /**
     * 通过位置获取type
     */
    private String getType(JSONArray lists, int position) {
        // Positions past the end give "" rather than throwing, so a page index that outlives a
        // shorter list does not fail the listener.
        if (position < lists.size()) {
            JSONObject object = JsonUtils.getJsonObject(lists, position);
            return JsonUtils.getJsonString(object, "type");
        }

        return "";
    }

    private void setupViewPager(final JSONArray lists) {
        // The list is emptied and refilled in place, and every adapter receives this same list
        // object.
        guardFragments.clear();

        for (int i = 0; i < lists.size(); i++) {
            JSONObject obj = JsonUtils.getJsonObject(lists, i);
            guardFragments.add(FragmentGuard.newInstance(room_id, host_id, host_avatar, host_name, obj.toString()));
        }

        final MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), guardFragments, lists);

        viewpager.setAdapter(pagerAdapter);

        // Keeps up to four pages on each side alive, so switching tabs does not recreate their
        // fragments.
        viewpager.setOffscreenPageLimit(4);
        tabers.setupWithViewPager(viewpager);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads the activity's current lists field rather than the array this method was
                // given, so the type stays correct after a refresh swaps in a new array.
                level = getType(PopupOpenGuard.this.lists, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
    }

    /**
     * Taps on R.id.layout also arrive here but fall to default and do nothing; only
     * click_to_dismiss closes the popup.
     */
    @OnClick({R.id.click_to_dismiss, R.id.layout}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.click_to_dismiss:
                finish();
                break;

            default: break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("refresh_guard")) {
            getRequest();
        } else if (event.getType().equals("onRushRanking") || event.getType().equals("guard_upper_wheat")) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any reply still queued, so handler(Message) does not touch views after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    public void getRequest() {
        // The request body carries only the room and host ids; the reply is delivered as a Message
        // to handler.
        org.json.JSONObject object = new org.json.JSONObject();

        try {
            object.put("room_id", room_id);
            object.put("host_id", host_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_GUARD_LISTS, object, handler, 1, false, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject jsonObject = (JSONObject) msg.obj;
                // A status of 0 means the list was returned; any other value shows the server's
                // message instead.
                int status = jsonObject.getInteger("status");
                if (status == 0) {
                    lists = JsonUtils.getJsonArray(jsonObject, "data");

                    emptyView.setVisibility(View.GONE);
                    layout_data.setVisibility(View.VISIBLE);

                    // When the page count is non-zero and matches, existing fragments get the new
                    // entries through setData and the adapter is only notified. For example, 3
                    // pages and 3 entries update in place, while 3 pages and 4 entries, or no
                    // pages yet, rebuild the pager.
                    if (guardFragments.size() > 0 && guardFragments.size() == lists.size()) {
                        for (int i = 0; i < lists.size(); i++) {
                            JSONObject object = JsonUtils.getJsonObject(lists, i);

                            guardFragments.get(i).setData(room_id, host_id, host_avatar, host_name, object);
                        }
                        MyPagerAdapter adapter = (MyPagerAdapter) viewpager.getAdapter();
                        adapter.lists = lists;
                        adapter.notifyDataSetChanged();
                    } else {
                        setupViewPager(lists);
                    }

                    // Runs after either path, so the tab matching level, such as the one open
                    // before a refresh, is selected again.
                    initTeberView(lists);
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                    // Uses the previously loaded lists, so an error after an earlier success keeps
                    // the old pages visible; only a popup with no data shows the empty view.
                    setEmptyView(lists);
                }
                break;

            case Constants.WHAT_LOAD_FAIL:
                String error = (String) msg.obj;
                // msg.obj carries the URL that failed; only a failure of this list request changes
                // the view.
                if (WebUrl.CHAT_GUARD_LISTS.equals(error)) {
                    setEmptyView(lists);
                }
                break;
        }
    }

    private void setEmptyView(JSONArray lists) {
        // An empty array shows emptyView; anything else shows the pages.
        if (lists.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            layout_data.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            layout_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Closes with no enter animation and with dialog_exit as the exit animation.
        overridePendingTransition(0, R.anim.dialog_exit);
    }

    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<FragmentGuard>   fragments;
        private JSONArray  lists;
        /**
         * Shifting the generation into the high 32 bits gives each adapter its own id range. The
         * first adapter gets 1<<32 = 4294967296, so position 2 has id 4294967298, and the second
         * starts at 8589934592. FragmentPagerAdapter tags fragments by item id, so a rebuilt
         * adapter does not reuse fragments cached under an earlier adapter's ids.
         */
        private final long idBase = ((long) ++adapterGeneration) << 32;

        public MyPagerAdapter(FragmentManager fm, List<FragmentGuard> fragments, JSONArray lists) {
            super(fm);
            this.fragments = fragments;
            this.lists     = lists;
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
            // Titles come from the adapter's own lists, which handler replaces before
            // notifyDataSetChanged; positions past its end get an empty title.
            if (position < lists.size()) {
                JSONObject obj = JsonUtils.getJsonObject(lists, position);
                return JsonUtils.getJsonString(obj, "title");
            } else  {
                return "";
            }
        }
    }

    /**
     * Holds the activity only weakly, so a queued reply does not keep a finished activity in
     * memory; messages that arrive after it is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupOpenGuard> guardRef;
        public UIHndler(PopupOpenGuard guardRef) {
            this.guardRef = new WeakReference<PopupOpenGuard>(guardRef);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupOpenGuard activity = guardRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * Declared last but still initialized during construction, before onCreate sends any request.
     */
    private Handler handler = new UIHndler(this);
}
