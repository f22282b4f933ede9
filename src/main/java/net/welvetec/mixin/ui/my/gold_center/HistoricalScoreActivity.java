/*
 * Shows the user's score history as tabs, one page per entry returned by the server. onCreate sets
 * the layout, sends a single request for the first 20 entries, and sets the title. The reply
 * reaches handler(Message) through UIHndler. A successful reply with entries reveals the tab strip
 * and pager and builds one FragmentHistoricalScore per entry from its scores, level and score,
 * titling each tab with the entry's date. An empty reply shows the empty view instead.
 */
package net.welvetec.mixin.ui.my.gold_center;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.androidkun.xtablayout.XTabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.XViewPager;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoricalScoreActivity extends BaseActivity {

    @BindView(R.id.tabers)
    XTabLayout tabers;
    @BindView(R.id.viewpager)
    XViewPager viewpager;
    @BindView(R.id.ll_emptyView)
    LinearLayout ll_emptyView;
    /**
     * Replaced by the reply's data array, which the pager adapter then also reads for tab titles.
     */
    private JSONArray list_data = new JSONArray();
    private Handler handler = new UIHndler(this);
    private MyPagerAdapter pagerAdapter;
    /**
     * Holds one fragment per reply entry, in reply order; the adapter reads this same list.
     */
    private List<FragmentHistoricalScore> fragments = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historical_score);
        initData();
        initView();
    }

    private void initView() {
        setActionBarTitle("历史分数");
    }

    private void initData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only this single page is requested; no further pages are loaded here.
            jsonObject.put("page", 1);
            jsonObject.put("size", 20);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_GOD_HISTORY_V2, jsonObject, handler, 1, true, "");
    }

    private void setupViewPager(JSONArray data) {
        // Appends to fragments in entry order, so tab i shows the fragment built from data entry
        // i.
        for (int i = 0; i < data.size(); i++) {
            com.alibaba.fastjson.JSONObject json = JsonUtils.getJsonObject(data, i);
            fragments.add(FragmentHistoricalScore.newInstance(JsonUtils.getJsonArray(json, "scores"), JsonUtils.getJsonString(json, "level"), JsonUtils.getJsonString(json, "score")));
        }
        // The adapter is built once and keeps the list_data array current at that moment for its
        // titles.
        if (pagerAdapter == null) {
            pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments, list_data);
        }
        viewpager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive instead of destroying
        // them.
        viewpager.setOffscreenPageLimit(3);
        // Tabs are created from the adapter's count and page titles.
        tabers.setupWithViewPager(viewpager);
    }

    class MyPagerAdapter extends FragmentPagerAdapter {

        private List<FragmentHistoricalScore> fragments;
        private JSONArray teb_list;

        public MyPagerAdapter(FragmentManager fm, List<FragmentHistoricalScore> fragments, JSONArray teb_list) {
            super(fm);
            this.fragments = fragments;
            this.teb_list = teb_list;
            this.notifyDataSetChanged();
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
            // Titles come from the entry at the same index as the fragment; for example, position
            // 0 takes data[0].date. A position beyond the list, or an entry without "date", gets
            // an empty title.
            if (position < teb_list.size()) {
                com.alibaba.fastjson.JSONObject data = teb_list.getJSONObject(position);
                if (data.containsKey("date")) {
                    return data.getString("date");
                }
                return "";
            }
            return "";
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags each attached fragment with this id, so the id follows the
            // fragment instance rather than its position.
            return fragments.get(position).hashCode();
        }
    }

    private void handler(Message message) {
        switch (message.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject response = (com.alibaba.fastjson.JSONObject) message.obj;
                // Status 0 means success; anything else shows the server's message as a toast.
                if (JsonUtils.getJsonInteger(response, "status") == 0) {

                    list_data = JsonUtils.getJsonArray(response, "data");
                    // An empty array hides the tabs and pager and shows the empty view.
                    if (list_data.size() != 0) {
                        tabers.setVisibility(View.VISIBLE);
                        viewpager.setVisibility(View.VISIBLE);
                        ll_emptyView.setVisibility(View.GONE);
                        setupViewPager(list_data);
                    } else {
                        tabers.setVisibility(View.GONE);
                        viewpager.setVisibility(View.GONE);
                        ll_emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(response, "message"));
                }
                break;
        }
    }

    /**
     * Weak reference, so a pending reply doesn't keep the activity alive. Replies arriving after
     * the activity is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<HistoricalScoreActivity> activityRef;

        public UIHndler(HistoricalScoreActivity activity) {
            activityRef = new WeakReference<HistoricalScoreActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HistoricalScoreActivity weakRef = activityRef.get();
            if (weakRef != null) {
                weakRef.handler(msg);
            }
        }
    }

}
