/*
 * Shows one game's category screen: a banner plus up to two tabs, play and score, each a
 * FragmentNature page in a ViewPager. Which tabs exist depends on the play_is_open and
 * score_is_open flags. These come from LxStorageUtils' stored game data, or from a server request
 * whose reply is then stored. Pull-to-refresh and load-more fetch nothing here: they post
 * refresh_nature or loadmore_nature with the current tab name on EventBus, and a refresh_over
 * event stops the spinners. Server replies arrive through UIHndler into handler(Message), which
 * rebuilds the tabs or fills the banner.
 */
package net.dalralor.dianjing.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.zhouwei.mzbanner.MZBannerView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.home.fragment.FragmentNature;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class HomeCategoryActivity extends BaseActivity {

    @BindView(R.id.mZBannerView)
    MZBannerView mZBannerView;
    @BindView(R.id.ll_tab_first)
    FrameLayout ll_tab_first;
    @BindView(R.id.ll_tab_second)
    FrameLayout ll_tab_second;

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_tab_first)
    TextView tv_tab_first;
    @BindView(R.id.tv_tab_second)
    TextView tv_tab_second;
    @BindView(R.id.iv_tab_first)
    ImageView iv_tab_first;
    @BindView(R.id.iv_tab_second)
    ImageView iv_tab_second;
    @BindView(R.id.tv_bar)
    TextView tv_bar;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * fragments and tabNames run in parallel, so index i of each describes the same page, and
     * mTebIndex indexes both.
     */
    List<FragmentNature> fragments = new ArrayList<>();
    List<String> tabNames = new ArrayList<>();
    /**
     * Index of the selected page; the refresh and load-more listeners reset it to 0 when it is out
     * of range for tabNames.
     */
    private int mTebIndex = 0;
    private String input_game = "";
    private String input_title = "";
    /**
     * "N" hides a tab; any other value, even a null read from stored data, shows it.
     */
    private String play_is_open = "N";
    private String score_is_open = "N";
    /**
     * Replaced by the stored lookup in onCreate and onNewIntent, where null means nothing is
     * stored, and by the matching server entry in handler.
     */
    private JSONObject json_object = new JSONObject();
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_category);
        input_game = LXUtils.getIntentString(getIntent(), "game");
        input_title = LXUtils.getIntentString(getIntent(), "title");
        //假如已保存的话，从缓存中获取
        json_object = LxStorageUtils.getGameAppend(this, input_game);
        // With stored flags the tabs are built at once in initView; otherwise both flags stay "N",
        // setupViewPager returns early, and the tabs appear only after the reply to getAppendInfo.
        if (null != json_object) {
            play_is_open = json_object.containsKey("play_is_open") ? json_object.getString("play_is_open") : "N";
            score_is_open = json_object.containsKey("score_is_open") ? json_object.getString("score_is_open") : "N";
        } else {
            getAppendInfo();
        }
        getCategoryBanner();
        initView();
        // The check avoids a second register, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new extras. Unlike onCreate, the flags are
        // reset to "N" when nothing is stored, so the previous game's flags are not reused while
        // the server reply is pending.
        setIntent(intent);
        input_game = LXUtils.getIntentString(getIntent(), "game");
        input_title = LXUtils.getIntentString(getIntent(), "title");
        //假如已保存的话，从缓存中获取
        json_object = LxStorageUtils.getGameAppend(this, input_game);
        if (null != json_object) {
            play_is_open = json_object.containsKey("play_is_open") ? json_object.getString("play_is_open") : "N";
            score_is_open = json_object.containsKey("score_is_open") ? json_object.getString("score_is_open") : "N";
        } else {
            play_is_open = "N";
            score_is_open = "N";
            getAppendInfo();
        }
        getCategoryBanner();
        initView();
    }

    private void initView() {
        setActionBarTitle(input_title);
        setupViewPager();
        HomeCategoryActivity activity = this;
        refreshLayout.autoRefresh();
        //下拉刷新
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // With no tabs there is nothing to post, so both spinners stop at once instead of
            // waiting for refresh_over.
            if (activity.tabNames.size() > 0) {
                // Clamps a stale index, for example 1 after the tabs shrank to one, back to 0
                // before tabNames is read.
                activity.mTebIndex = activity.mTebIndex < activity.tabNames.size() ? activity.mTebIndex : 0;
                EventBus.getDefault().post(new IEvent("refresh_nature", activity.tabNames.get(activity.mTebIndex)));
            } else {
                activity.refreshLayout.finishLoadmore(1);
                activity.refreshLayout.finishRefresh(1);
            }
        });
        refreshLayout.setOnLoadmoreListener(refreshLayout -> {
            if (activity.tabNames.size() > 0) {
                activity.mTebIndex = activity.mTebIndex < activity.tabNames.size() ? activity.mTebIndex : 0;
                EventBus.getDefault().post(new IEvent("loadmore_nature", activity.tabNames.get(activity.mTebIndex)));
            } else {
                activity.refreshLayout.finishLoadmore(1);
                activity.refreshLayout.finishRefresh(1);
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // refresh_over ends both refresh and load-more; refresh starts a new pull-to-refresh.
        // Every event, matching or not, is also passed to onFloatEvent.
        if (event.getType().equals("refresh_over")) {
            refreshLayout.finishLoadmore(1);
            refreshLayout.finishRefresh(1);
        } else if (event.getType().equals("refresh")) {
            refreshLayout.autoRefresh();
        }
        onFloatEvent(event);
    }

    private void setupViewPager() {
        // With both flags "N" it returns before touching the lists, so the tabs, fragments and
        // adapter from an earlier build stay as they were.
        if ("N".equals(play_is_open) && "N".equals(score_is_open)) {
            return;
        }
        tabNames.clear();
        fragments.clear();
        // Tabs are added in fixed order, play then score, so page 0 is play whenever play is open
        // and score when only score is open.
        if ("N".equals(play_is_open)) {
            ll_tab_first.setVisibility(View.GONE);
        } else {
            ll_tab_first.setVisibility(View.VISIBLE);
            tabNames.add("play");
            fragments.add(FragmentNature.newInstance("play", input_game));
        }
        if ("N".equals(score_is_open)) {
            ll_tab_second.setVisibility(View.GONE);
        } else {
            ll_tab_second.setVisibility(View.VISIBLE);
            tabNames.add("score");
            fragments.add(FragmentNature.newInstance("score", input_game));
        }
        if (tabNames.size() > 0) {
            switchTeber(tabNames.get(0));
            // When an adapter already exists, clear empties the FragmentManager's added and active
            // fragment lists by reflection before the new adapter is set.
            clear(viewpager);
            viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragments));
            viewpager.setOffscreenPageLimit(2);
            // Old listeners are removed first because setupViewPager runs again after a server
            // reply or a new intent.
            viewpager.clearOnPageChangeListeners();
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Selecting a page updates mTebIndex, restyles the tabs and starts a refresh
                    // for that page's tab name.
                    mTebIndex = position;
                    switchTeber(tabNames.get(mTebIndex));
                    refreshLayout.autoRefresh();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    public void clear(ViewPager vp) {
        if (vp == null) {
            return;
        }
        // On the first build no adapter is set yet, so there is nothing to clear.
        if (vp.getAdapter() == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        Class fmClass = fm.getClass();
        try {
            // Reads the private mAdded list and mActive SparseArray by field name. If a field is
            // missing or has another type, the exception is printed and the remaining steps are
            // skipped.
            Field fAdd = fmClass.getDeclaredField("mAdded");
            fAdd.setAccessible(true);
            ArrayList fragLisAdd = (ArrayList) fAdd.get(fm);
            fragLisAdd.clear();
            Field fActive = fmClass.getDeclaredField("mActive");
            fActive.setAccessible(true);
            SparseArray fragLisActive = (SparseArray) fActive.get(fm);
            fragLisActive.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void switchTeber(String name) {
        // Any name other than play, including score, selects the second tab and its bar text.
        if ("play".equals(name)) {
            ViewUtils.setTeberView(this, tv_tab_first, iv_tab_first, true, true);
            ViewUtils.setTeberView(this, tv_tab_second, iv_tab_second, false, true);
            tv_bar.setText("语音派单");
        } else {
            ViewUtils.setTeberView(this, tv_tab_first, iv_tab_first, false, true);
            ViewUtils.setTeberView(this, tv_tab_second, iv_tab_second, true, true);
            tv_bar.setText("极速匹配");
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_bar:
                //派单
                if ("语音派单".equals(tv_bar.getText().toString().trim()) && fragments.size() > 0) {
                    fragments.get(0).goChatRoom();
                } else if (fragments.size() >= 2) {
                    fragments.get(1).goCreateOrder();
                } else if (fragments.size() > 0) {
                    fragments.get(0).goCreateOrder();
                }

                break;

            default:
                break;
        }
    }

    @OnClick({R.id.ll_tab_first, R.id.ll_tab_second})
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_tab_first:
                switchTeber("play");
                if (tabNames.size() > 0) {
                    viewpager.setCurrentItem(0);
                }
                break;
            case R.id.ll_tab_second:
                switchTeber("score");
                // The score tab maps to page 0 when it is the only page and to page 1 when both
                // exist; with no pages the pager is left alone.
                if (tabNames.size() == 1) {
                    viewpager.setCurrentItem(0);
                } else if (tabNames.size() == 2) {
                    viewpager.setCurrentItem(1);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name here is paired with onPageEnd in onPause for MobclickAgent's page timing.
        MobclickAgent.onPageStart("page_fuwupinleiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_fuwupinleiye");
        MobclickAgent.onPause(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops handler messages that are already queued; a reply posted later still depends on
        // UIHndler's weak reference.
        handler.removeCallbacksAndMessages(null);
    }

    public void getAppendInfo() {
        org.json.JSONObject json_object = new org.json.JSONObject();
        // The body is empty; the reply's data array is searched for input_game in handler.
        LxRequest.getInstance().request(this, WebUrl.ORDER_GAME_APPEND, json_object, handler, 1, false, "");
    }

    public void getCategoryBanner() {
        org.json.JSONObject json_object = new org.json.JSONObject();
        try {
            json_object.put("game", input_game);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.ORDER_GAME_BANNER, json_object, handler, 2, false, "");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            case 2114:
                // Reads the data array and takes the first entry whose game equals input_game,
                // then rebuilds the tabs, refreshes and stores the array. If no entry matches, the
                // flags keep their earlier values.
                JSONObject reply_object = (JSONObject) msg.obj;
                if (reply_object.getInteger("status") == 0) {
                    JSONArray data_array = JsonUtils.getJsonArray(reply_object, "data");
                    for (int i = 0; i < data_array.size(); i++) {
                        JSONObject data_obj = data_array.getJSONObject(i);
                        // Entries without a game key count as empty and never match a non-empty
                        // input_game.
                        String game = data_obj.containsKey("game") ? data_obj.getString("game") : "";
                        if (game.equals(input_game)) {
                            json_object = data_obj;
                            if (null != json_object) {
                                play_is_open = JsonUtils.getJsonString(json_object, "play_is_open", "N");
                                score_is_open = JsonUtils.getJsonString(json_object, "score_is_open", "N");
                            }
                            break;
                        }
                    }
                    setupViewPager();
                    refreshLayout.autoRefresh();
                    // The whole array is passed to saveGameAppend, not just the matching entry.
                    LxStorageUtils.saveGameAppend(this, data_array);
                } else {
                    ToastUtils.toastShort(reply_object.getString("message"));
                }
                break;
            case 2115:
                JSONObject banner_object = (JSONObject) msg.obj;
                if (banner_object.getInteger("status") == 0) {
                    JSONObject data_object = banner_object.getJSONObject("data");
                    JSONArray category_array;
                    // A missing category key is treated like an empty list, which hides the
                    // banner.
                    if (data_object.containsKey("category")) {
                        category_array = data_object.getJSONArray("category");
                    } else {
                        category_array = new JSONArray();
                    }
                    if (category_array.size() == 0) {
                        mZBannerView.setVisibility(View.GONE);
                    } else {
                        mZBannerView.setVisibility(View.VISIBLE);
                        LXUtils.setBannerAd(mZBannerView, category_array, HomeCategoryActivity.this, true, null);
                    }
                } else {
                    ToastUtils.toastShort(banner_object.getString("message"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Forwards messages only while the activity is still reachable through the weak reference;
     * otherwise they are ignored.
     */
    private static class UIHndler extends Handler {
        WeakReference<HomeCategoryActivity> activityRef;

        public UIHndler(HomeCategoryActivity activity) {
            activityRef = new WeakReference<HomeCategoryActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeCategoryActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    /**
     * The adapter keeps the same list object that setupViewPager clears and refills, so the list
     * order is the page order.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private List<FragmentNature> fragments;

        public MyPagerAdapter(FragmentManager fm, List<FragmentNature> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
