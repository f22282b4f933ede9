/*
 * Shows the noble titles sold in the shop, one tab page per entry of the list the server returns,
 * and plays a purchase or renewal animation when told a title was bought. The list request goes
 * out from onCreate and again on each refresh-noble event. Its reply reaches handler(Message),
 * which keeps the payload in object_data and list_data and passes the list to setupViewPager. The
 * first reply builds the FragmentNoble pages and the adapter; later replies only push new data
 * into the existing pages. The EventBus registration made in onCreate and the Handler's pending
 * work are both cleared in onDestroy.
 */
package net.welvetec.mixin.ui.my.shop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogDressupInfo;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.SvgaUtils;
import net.welvetec.mixin.widget.XViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class NobleActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    XViewPager viewpager;
    @BindView(R.id.tab_layout)
    XTabLayout tab_layout;
    /**
     * One fragment per list entry, in list order; it is also the adapter's backing list, so
     * setupViewPager fills it only on the first build.
     */
    private List<FragmentNoble> list_fragments = new ArrayList<>();
    @BindView(R.id.ll_noble_success)
    LinearLayout ll_noble_success;
    @BindView(R.id.svga_noble_result)
    SVGAImageView svga_noble_result;
    @BindView(R.id.iv_noble_result)
    ImageView iv_noble_result;
    @BindView(R.id.iv_noble_success)
    ImageView iv_noble_success;

    /**
     * The whole data object of the last successful list reply; the description dialog reads its
     * "description" key, and it stays null until the first successful reply.
     */
    private JSONObject object_data;
    /**
     * Cleared and refilled in place on each reply, so the adapter, which holds this same array,
     * reads its tab titles from the newest list.
     */
    private JSONArray list_data = new JSONArray();

    /**
     * Index of the last selected page, written by the page change listener and read when choosing
     * the first page to show.
     */
    private int mTebIndex = 0;

    private Handler handler = new UIHndler(this);

    /**
     * Holds the activity only weakly, so a queued message or delayed runnable does not keep a
     * finished activity in memory; messages arriving after the activity is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<NobleActivity> activityRef;

        public UIHndler(NobleActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NobleActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noble);
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this); // 注册
        }
        // true shows the loading indicator for the first fetch; event-driven reloads pass false.
        getList(true);
        initView();
    }

    private void initView() {
        setActionBarTitle("至尊荣耀 万众瞩目");

        StatusBarUtil.StatusBarDarkMode(this);
        StatusBarUtil.transparencyBar(this);
    }


    /**
     * Builds the pages on the first call and only refreshes them on later calls. On refresh,
     * fragment i receives entry i, so the page count never changes after the first build and
     * entries beyond it get no page.
     */
    private void setupViewPager(JSONArray array) {
        if (list_fragments.size() > 0) {
            for (int i = 0; i < list_fragments.size(); i++) {
                list_fragments.get(i).refreshData(array.getJSONObject(i));
            }
        } else {
            for (int i = 0; i < array.size(); i++) {
                JSONObject info = array.getJSONObject(i);
                list_fragments.add(FragmentNoble.newInstance("", info));
            }
            viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), list_fragments, array));
            // Keeps up to three pages on each side of the current one alive, so their fragments
            // are not torn down while swiping.
            viewpager.setOffscreenPageLimit(3);
            tab_layout.setupWithViewPager(viewpager);
            // Clamps the start page to the last entry: a stored index of 4 with 3 entries shows
            // page 2.
            int page = mTebIndex;
            if (mTebIndex >= array.size()) {
                page = array.size() - 1;
            }
            viewpager.setCurrentItem(page);

            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // A page plays its animation only when it becomes selected, looked up by the
                    // index stored here.
                    mTebIndex = i;
                    list_fragments.get(mTebIndex).playSvga();
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_noble_limits://特权设置
                // isFastClick drops a quick repeated tap so the screen is not opened twice.
                if (ClickUtils.isFastClick()) return;
                openActivity(NobleLimitsActivity.class);
                break;
            case R.id.tv_desc://说明
                // Same tap guard as above, for the description dialog.
                if (ClickUtils.isFastClick()) return;
                openActivityWithTwoExtrasAndAnim(DialogDressupInfo.class,
                        "title", "说明",
                        "message", JsonUtils.getJsonString(object_data, "description"),
                        android.R.anim.fade_in
                );
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // Only the refresh-noble event is handled here; any other event type goes straight to the
        // inherited float and match handlers at the end.
        if (event.getType().equals("event_bus_shop_refresh_noble")) {
            //刷新爵位
            getList(false);
            Object obj = event.getObject();
            // A refresh without a payload returns here, which also skips onFloatEvent and
            // onMatchEvent below.
            if (obj == null) return;

            JSONObject info = (JSONObject) obj;
            ll_noble_success.setVisibility(View.VISIBLE);
            // Only type "renew" shows the renewal banner; any other value, including a missing
            // one, shows the purchase banner.
            String type = JsonUtils.getJsonString(info, "type");
            if ("renew".equals(type))
                LXUtils.setImage(weak.get(), R.mipmap.ic_noble_renew_success, -1, iv_noble_success);
            else
                LXUtils.setImage(weak.get(), R.mipmap.ic_noble_buy_success, -1, iv_noble_success);

            String svga_url = JsonUtils.getJsonString(info, "resource_url");
            // With an animation URL the overlay hides when playback finishes; without one the
            // static thumbnail is shown and the overlay hides on a 2000 ms timer.
            if (StringUtil.isNotNull(svga_url)) {
                svga_noble_result.setVisibility(View.VISIBLE);
                iv_noble_result.setVisibility(View.VISIBLE);
                //播放svga
                SvgaUtils.getInstance().playSvga(weak.get(), svga_noble_result, svga_url, 1, new SVGACallback() {
                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onFinished() {
                        ll_noble_success.setVisibility(View.GONE);
                    }

                    @Override
                    public void onRepeat() {
                    }

                    @Override
                    public void onStep(int i, double v) {

                    }
                });
            } else {
                //展示爵位图片
                svga_noble_result.setVisibility(View.VISIBLE);
                iv_noble_result.setVisibility(View.VISIBLE);
                String url = JsonUtils.getJsonString(info, "thumb");
                // The thumbnail is requested at two thirds of the screen width, for example 720 px
                // on a 1080 px wide screen.
                LXUtils.setImage(weak.get(), LXUtils.convertUrl(url, LXApplication.getInstance().width * 2 / 3, false), -1, iv_noble_result);

                // Posted on the activity's own handler so the removeCallbacksAndMessages call in
                // onDestroy cancels it if the screen closes first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_noble_success.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }

        // Reached for every event except the early return above, passing it on to the base class
        // handlers.
        onFloatEvent(event);
        onMatchEvent(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops queued list replies and the pending overlay hide so nothing touches the views
        // after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Linear search for the page whose fragment has the given noble id; returns -1 when none
     * matches.
     */
    public int getFragmentPosition(List<FragmentNoble> list, int noble_id) {
        for (int i = 0; i < list.size(); i++) {
            if (noble_id == list.get(i).getNobleId()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Serves the shared fragment list as pages and the shared list_data entries as tab titles.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<FragmentNoble> fragments;
        private JSONArray list_adapter;

        public MyPagerAdapter(FragmentManager fm, List<FragmentNoble> fragments, JSONArray list) {
            super(fm);
            this.fragments = fragments;
            this.list_adapter = list;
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
            // The size guard matters because list_data can hold a different count than the
            // fragment list after reloads; a missing "title" key gives an empty tab label.
            if (position < list_adapter.size()) {
                JSONObject info = list_adapter.getJSONObject(position);
                if(info.containsKey("title")) return info.getString("title");
            }
            return "";
        }

        @Override
        public long getItemId(int position) {
            // Item ids come from each fragment instance's hashCode, so the same fragment object
            // keeps the same id.
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Tells the pager where an existing fragment now sits by matching its noble id;
            // POSITION_NONE makes the pager drop a fragment whose id is no longer in the list.
            FragmentNoble fragment = (FragmentNoble) object;
            int position = getFragmentPosition(fragments, fragment.getNobleId());
            if (position != -1) {
                return position;
            } else {
                return POSITION_NONE;
            }
        }
    }

    //统计用户进入页面数
    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the visit is counted
        // as one page session.
        MobclickAgent.onPageStart("page_wodeshangchengye");//统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_wodeshangchengye"); // onPageEnd 在 onPause 之前调用
        MobclickAgent.onPause(this);
    }

    private void getList(boolean showLoading) {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            // Size 1000 asks for the whole list in one page; this screen never requests another
            // page.
            object.put("size", 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.CHAT_SHOP_NOBLE_LIST, object, handler, 1, showLoading, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS://爵位列表
                com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) msg.obj;
                // Only status 0 is used; any other status leaves the current pages and data
                // unchanged and shows no message.
                if (obj.getInteger("status") == 0) {
                    object_data = obj.getJSONObject("data");
                    list_data.clear();
                    list_data.addAll(JsonUtils.getJsonArray(object_data, "list"));
                    setupViewPager(list_data);
                }
                break;
        }
    }
}
