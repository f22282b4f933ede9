/*
 * Lets the user pick one of their skills and returns it to the screen that started this one.
 * onCreate sends a single profile-skill request, and the reply fills two lists: service cards and
 * features. Each list has its own adapter over a shared JSONArray. Tapping a row puts the row's
 * title and id into the result Intent, under approve_code for cards or feature_code for features,
 * then sets RESULT_OK and finishes. The tab bar switches between the two lists and is shown only
 * when both have rows. Replies reach handler(msg) through a weakly held UIHndler, and onDestroy
 * clears any pending messages.
 */
package net.welvetec.mixin.ui.moments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterFeatureMoments;
import net.welvetec.mixin.adapter.AdapterInfoHunterMoments;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONObject;

public class MomentsSkillActivity extends BaseActivity {

    @BindView(R.id.ll_tab) LinearLayout ll_tab;
    @BindView(R.id.tv_tab_normal) TextView tv_tab_normal;
    @BindView(R.id.tv_tab_feature) TextView tv_tab_feature;
    @BindView(R.id.view_tab_normal) View view_tab_normal;
    @BindView(R.id.view_tab_feature) View view_tab_feature;
    @BindView(R.id.listView_card) ListView listView_card;
    @BindView(R.id.listView_feature) ListView listView_feature;
    private JSONArray list_hunter_card = new JSONArray();
    private AdapterInfoHunterMoments adapter_card;
    private JSONArray list_hunter_feature = new JSONArray();
    private AdapterFeatureMoments adapter_feature;
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_skill);
        // The request is sent before initListView creates the adapters. handler(msg) uses both
        // adapters, so the reply must not be delivered before onCreate returns.
        getUserInfoRequest();
        initView();
        initListView();
    }

    private void initView() {
        setActionBarTitle("关联技能");
    }

    /**
     * The inactive tab's underline is made INVISIBLE rather than GONE, so it keeps its space and
     * the tab bar does not shift. The lists themselves use GONE, so only one takes up room.
     */
    @OnClick({R.id.ll_normal, R.id.ll_feature})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_normal:
                tv_tab_normal.setTextColor(getResources().getColor(R.color.color_red));
                tv_tab_feature.setTextColor(getResources().getColor(R.color.color_text_1));
                view_tab_normal.setVisibility(View.VISIBLE);
                view_tab_feature.setVisibility(View.INVISIBLE);
                listView_card.setVisibility(View.VISIBLE);
                listView_feature.setVisibility(View.GONE);
                break;
            case R.id.ll_feature:
                tv_tab_normal.setTextColor(getResources().getColor(R.color.color_text_1));
                tv_tab_feature.setTextColor(getResources().getColor(R.color.color_red));
                view_tab_normal.setVisibility(View.INVISIBLE);
                view_tab_feature.setVisibility(View.VISIBLE);
                listView_feature.setVisibility(View.VISIBLE);
                listView_card.setVisibility(View.GONE);
                break;
        }
    }

    private void initListView() {

        adapter_card = new AdapterInfoHunterMoments(list_hunter_card, weak.get());
        listView_card.setAdapter(adapter_card);

        adapter_feature = new AdapterFeatureMoments(list_hunter_feature, weak.get());
        listView_feature.setAdapter(adapter_feature);

        listView_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The id is turned into a string. The caller can tell a card from a feature only
                // by whether approve_code or feature_code is present, since skill_title is set in
                // both cases.
                intent.putExtra("skill_title", list_hunter_card.getJSONObject(position).getString("title"));
                intent.putExtra("approve_code", list_hunter_card.getJSONObject(position).getInteger("id") + "");
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        listView_feature.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes list_hunter_feature directly. This works because that array
                // is the data handed to the feature adapter.
                intent.putExtra("skill_title", list_hunter_feature.getJSONObject(position).getString("title"));
                intent.putExtra("feature_code", list_hunter_feature.getJSONObject(position).getInteger("id") + "");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_guanlianjinengye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_guanlianjinengye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the card adapter is stopped here, so any audio it plays ends when the screen is no
        // longer visible.
        adapter_card.stopMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing queued messages keeps a late reply from touching adapters and views after
        // destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Same pattern as in the prize screen: a static class with a weak reference, so the activity
     * can be collected while a request is pending.
     */
    private static class UIHndler extends Handler {

        WeakReference<MomentsSkillActivity> activityRef;

        public UIHndler(MomentsSkillActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MomentsSkillActivity activity = activityRef.get();
            if (activity == null) return;
            activity.handler(msg);
        }
    }

    public void getUserInfoRequest() {
        JSONObject param = new JSONObject();
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_PROFILE_SKILL, param, handler, 1, true, "");
    }

    private void handler(Message msg) {

        if (msg.what == Constants.WHAT_LOAD_SUCCESS) {

            com.alibaba.fastjson.JSONObject response = (com.alibaba.fastjson.JSONObject) msg.obj;

            // Both lists are replaced as a whole on each reply; nothing is paged. The card adapter
            // is told to refresh, while the feature adapter gets the array again through setData.
            if (response.getInteger("status") == 0) {

                com.alibaba.fastjson.JSONObject data = response.getJSONObject("data");

                JSONArray service_info = JsonUtils.getJsonArray(data, "service_info");
                list_hunter_card.clear();
                list_hunter_card.addAll(service_info);
                adapter_card.notifyDataSetChanged();

                JSONArray feature_info = JsonUtils.getJsonArray(data, "feature_info");
                list_hunter_feature.clear();
                list_hunter_feature.addAll(feature_info);
                adapter_feature.setData(list_hunter_feature);

                setTabMode();
            } else {
                ToastUtils.toastShort(response.getString("message"));
            }
        }
    }

    /**
     * With 3 cards and 0 features, the tabs are hidden and the card list is shown. With 0 cards
     * and 2 features, the tabs are hidden and the feature list is shown. With both non-empty, the
     * tabs appear and the card list is shown, matching the look of a tap on the normal tab. With
     * both empty, the list visibility is left as it was.
     */
    private void setTabMode() {
        if (list_hunter_card.size() != 0 && list_hunter_feature.size() != 0) {
            ll_tab.setVisibility(View.VISIBLE);
        } else {
            ll_tab.setVisibility(View.GONE);
        }
        if (list_hunter_card.size() != 0) {
            listView_card.setVisibility(View.VISIBLE);
            listView_feature.setVisibility(View.GONE);
        } else if (list_hunter_feature.size() != 0) {
            listView_feature.setVisibility(View.VISIBLE);
            listView_card.setVisibility(View.GONE);
        }
    }
}
