/*
 * Shows a paged coupon list filtered by one of three statuses chosen from a tab bar. Each request
 * sends the current status and page number through LxRequest together with the activity's handler.
 * Replies arrive in handler(Message), which replaces or extends list_data and then refreshes the
 * adapter and the empty view. input_status and input_page are the shared state. Tab changes,
 * pull-to-refresh and onStart reset the page to 1, while only a non-empty reply moves it forward.
 */
package net.dalralor.dianjing.ui.my.coupon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterCouponList;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.other.TabEntity;
import net.dalralor.dianjing.widget.other.ViewFindUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券页面
 */

public class CouponActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    CommonTabLayout tab_oupon;

    @BindView(R.id.listView)
    ListView listView_coupon;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    /**
     * Tab titles in display order; in onTabSelect, positions 0, 1 and 2 map to the status values
     * "unused", "used" and "expired".
     */
    private String[] mTitles = {"未使用", "已使用", "已过期"};

    /**
     * Passed to the adapter as its data, so it is cleared and appended in place rather than
     * replaced.
     */
    private JSONArray list_data = new JSONArray();
    private AdapterCouponList adapter;

    //input params
    private String input_status = "unused";

    //入参
    private int input_page = 1;

    /**
     * Receives the request replies and holds the activity only weakly.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oupon);
        initView();
        initTab();
        initListView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets to the first page each time the screen becomes visible, so returning to it
        // reloads the list from scratch with showLoading true.
        input_page = 1;
        getCouponRequest(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-level analytics open here and close in onPause, pairing each visible period.
        MobclickAgent.onPageStart("page_youhuiquanye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_youhuiquanye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued replies so none reach handler(Message) after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    private void initView() {
        setActionBarTitle("优惠券");
        tv_empty.setText("曾经有一张优惠券摆在我的面前~~");
        LXUtils.setImageLocal(this, R.mipmap.ic_status_empty_coupon, load_failed);
    }

    private void initListView() {
        adapter = new AdapterCouponList(list_data, this);
        listView_coupon.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                input_page = 1;
                // Refresh restarts at page 1 with showLoading false; handler then clears the old
                // rows before adding the reply.
                getCouponRequest(false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more leaves input_page alone because it already points at the next page:
                // after page 1 returned items, handler has raised it to 2.
                getCouponRequest(false);
            }
        });
    }

    private void initTab() {
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            // Every tab uses the same resource for both of its icons.
            mTabEntities.add(new TabEntity(mTitles[i], R.mipmap.ic_pay_ali, R.mipmap.ic_pay_ali));
        }
        tab_oupon = (CommonTabLayout) ViewFindUtils.find(getWindow().getDecorView(), R.id.tab_layout);
        tab_oupon.setTabData(mTabEntities);
        tab_oupon.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    input_status = "unused";
                } else if (position == 1) {
                    input_status = "used";
                } else if (position == 2) {
                    input_status = "expired";
                }
                // Switching status restarts at page 1 so handler clears the previous status's rows
                // instead of appending to them.
                input_page = 1;
                getCouponRequest(true);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        tab_oupon.setCurrentTab(0);
    }

    public void updateTabData(com.alibaba.fastjson.JSONObject order_counts) {
    }

    public void click(View v) {
        // Only the btn_left view closes the screen; clicks from other ids are ignored.
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    /**
     * 检索优惠券请求
     */
    public void getCouponRequest(boolean showLoading) {
        // The body searches on field "status" with kw set to the current status and page set to
        // input_page; this method never changes the page.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("field", "status");
            jsonObject.put("kw", input_status);
            jsonObject.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.ORDER_COUPON_LISTS, jsonObject,
                handler, 1, showLoading, "");
    }

    /**
     * Static nested class holding a WeakReference, so queued messages do not keep a finished
     * activity reachable; messages arriving after it is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<CouponActivity> activityRef;

        public UIHndler(CouponActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CouponActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        // Only messages whose what is 2114 are handled; any other value is ignored.
        switch (msg.what) {
            case 2114:
                com.alibaba.fastjson.JSONObject result = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (result.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = result.getJSONObject("data");
                    JSONArray list = JsonUtils.getJsonArray(data, "list");
                    // Page 1 means a fresh load, so earlier rows are cleared before appending.
                    if (input_page == 1) {
                        list_data.clear();
                    }
                    // An empty page leaves input_page unchanged, so the next load-more asks for
                    // the same page again.
                    if (list.size() != 0)
                        input_page++;
                    list_data.addAll(list);
                    // Visibility follows the total row count after merging, not the size of this
                    // reply alone.
                    ViewUtils.setEmptyView(emptyView, list_data.size());
                    adapter.notifyDataSetChanged();
                } else {
                    // On a non-zero status the list is left untouched and the server's message is
                    // shown.
                    ToastUtils.toastShort(result.getString("message"));
                }
                // Both indicators are finished in either branch after a 500 ms delay, so whichever
                // gesture started the request stops.
                refreshLayout.finishLoadmore(500);
                refreshLayout.finishRefresh(500);
                break;
        }
    }
}
