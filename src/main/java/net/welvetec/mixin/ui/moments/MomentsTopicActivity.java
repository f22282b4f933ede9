/*
 * Shows two linked lists. The left list holds groups fetched from the server, and the right list
 * shows the topics of the selected group. Choosing a topic returns its title and id to the caller
 * as the activity result. onCreate sends the request before building the adapters, and the reply
 * arrives through a static handler that forwards to handler(msg), which fills both shared
 * JSONArrays and refreshes the adapters.
 */
package net.welvetec.mixin.ui.moments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterTopicLeft;
import net.welvetec.mixin.adapter.AdapterTopicRight;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 动态 - 关联话题
 */
public class MomentsTopicActivity extends BaseActivity {

    @BindView(R.id.listView_moments)
    ListView listView_moments;

    @BindView(R.id.listView_topic)
    ListView listView_topic;

    /**
     * Both arrays are handed to the adapters once, so they must only be changed in place and never
     * reassigned, or the adapters would keep showing the old lists.
     */
    private JSONArray list_moments = new JSONArray();
    private JSONArray list_topic = new JSONArray();

    private AdapterTopicLeft adapter_left;
    private AdapterTopicRight adapter_right;

    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_topic);

        initView();
        getRequest();
        initListView();
    }

    private void initView() {
        setActionBarTitle("关联话题");
    }

    private void initListView() {
        adapter_left = new AdapterTopicLeft(list_moments, weak.get());
        listView_moments.setAdapter(adapter_left);

        adapter_right = new AdapterTopicRight(list_topic, weak.get());
        listView_topic.setAdapter(adapter_right);

        listView_moments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter_left != null && adapter_left.getCount() > position)
                    adapter_left.setSelection(position);

                // Replaces the right list with the clicked group's topic array; for example,
                // clicking position 2 loads the topics of the third group.
                list_topic.clear();
                list_topic.addAll(list_moments.getJSONObject(position).getJSONArray("topic"));
                adapter_right.notifyDataSetInvalidated();
            }
        });

        listView_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("topic_title", list_topic.getJSONObject(position).getString("title"));
                // Concatenation turns the integer id into a string, so id 12 is sent as "12".
                intent.putExtra("topic_code", list_topic.getJSONObject(position).getInteger("id") + "");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    //网络请求：话题列表
    public void getRequest() {
        JSONObject industryObj = new JSONObject();
        // Sends an empty body; the reply comes back as a Message delivered to handler.
        LxRequest.getInstance().request(weak.get(), WebUrl.MOMENTS_GROUP_TREE, industryObj, handler, 1, true, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_guanlianhuatiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_guanlianhuatiye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending reply so that it is not handled after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    private void handler(Message msg) {
        // Only success messages are processed; any other what value is ignored.
        if (msg.what == Constants.WHAT_LOAD_SUCCESS) {
            com.alibaba.fastjson.JSONObject result = (com.alibaba.fastjson.JSONObject) msg.obj;
            if (result.getInteger("status") == 0) {// 正常状态
                JSONArray data = JsonUtils.getJsonArray(result, "data");

                // Appends rather than replaces, so each call adds to the groups already present;
                // here it runs once per onCreate.
                list_moments.addAll(data);

                // Shows the first group's topics by default, matching the selection set below;
                // with no groups, both lists stay empty.
                if (list_moments.size() > 0)
                    list_topic.addAll(list_moments.getJSONObject(0).getJSONArray("topic"));

                // Both adapters must already exist here, which relies on the reply arriving after
                // initListView has run in onCreate.
                adapter_left.notifyDataSetChanged();
                adapter_right.notifyDataSetChanged();

                if (adapter_left != null && adapter_left.getCount() > 0)
                    adapter_left.setSelection(0);

            } else {
                ToastUtils.toastShort(result.getString("message"));
            }
        }
    }

    /**
     * Static, with a weak reference, so that a queued reply does not keep a finished activity
     * alive; if the activity has been collected, the message is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<MomentsTopicActivity> activityRef;

        public UIHndler(MomentsTopicActivity cls) {
            activityRef = new WeakReference<MomentsTopicActivity>(cls);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MomentsTopicActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }

    }
}
