/*
 * Lets the user pick a topic from a two-level list, with groups on the left and the selected
 * group's topics on the right, and returns the chosen topic to the caller as an activity result.
 * onCreate sends the group-tree request and binds both adapters to list_moments and list_topic.
 * The reply reaches handler(Message) through UIHndler, which fills the groups and preloads the
 * first group's topics. Tapping a group swaps the contents of list_topic in place.
 */
package net.dalralor.dianjing.ui.moments;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterTopicLeft;
import net.dalralor.dianjing.adapter.AdapterTopicRight;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 描述 关联话题页
 */

public class MomentsTopicActivity extends BaseActivity {
	@BindView(R.id.listView_moments)
	ListView listView_moments;
	@BindView(R.id.listView_topic)
	ListView listView_topic;
	private AdapterTopicLeft adapter_left;
	private AdapterTopicRight adapter_right;
	private JSONArray list_moments = new JSONArray();
	/**
	 * Topics of the currently selected group only; rewritten on each group tap.
	 */
	private JSONArray list_topic = new JSONArray();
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
		adapter_left = new AdapterTopicLeft(list_moments, this);
		listView_moments.setAdapter(adapter_left);
		adapter_right = new AdapterTopicRight(list_topic, this);
		listView_topic.setAdapter(adapter_right);

		listView_moments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bounds check keeps setSelection within the adapter's rows.
				if (adapter_left != null && adapter_left.getCount() > position)
					adapter_left.setSelection(position);
				// Replaces the topics with the tapped group's topic array;
				// notifyDataSetInvalidated makes the right list rebuild its views for the new
				// group.
				list_topic.clear();
				list_topic.addAll(list_moments.getJSONObject(position).getJSONArray("topic"));
				adapter_right.notifyDataSetInvalidated();
			}
		});
		listView_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The topic id is sent as a string under topic_code, alongside topic_title.
				intent.putExtra("topic_title", list_topic.getJSONObject(position).getString("title"));
				intent.putExtra("topic_code", list_topic.getJSONObject(position).getInteger("id") + "");
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	public void getRequest() {
		JSONObject params = new JSONObject();
		LxRequest.getInstance().request(this, WebUrl.MOMENTS_GROUP_TREE, params, handler, 1, true, "");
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
		handler.removeCallbacksAndMessages(null);
	}

	private void handler(Message msg) {
		if (msg.what == 2114) {
			com.alibaba.fastjson.JSONObject resJson = (com.alibaba.fastjson.JSONObject) msg.obj;
			if (resJson.getInteger("status") == 0) {
				JSONArray list = JsonUtils.getJsonArray(resJson, "data");
				// Groups are appended without clearing first, so a second successful reply adds to
				// the groups already held.
				list_moments.addAll(list);
				// an empty group list has no first group to show topics for
				if (list_moments.size() > 0)
					list_topic.addAll(list_moments.getJSONObject(0).getJSONArray("topic"));
				adapter_left.notifyDataSetChanged();
				adapter_right.notifyDataSetChanged();
				// Marks the first group as selected to match the topics just loaded into the right
				// list.
				if (adapter_left != null && adapter_left.getCount() > 0)
					adapter_left.setSelection(0);
			} else {
				ToastUtils.toastShort(resJson.getString("message"));
			}
		}
	}

	/**
	 * The weak reference lets a finished activity be collected; messages that arrive after that
	 * are dropped.
	 */
	private static class UIHndler extends Handler {
		WeakReference<MomentsTopicActivity> activityRef;

		public UIHndler(MomentsTopicActivity activity) {
			activityRef = new WeakReference<MomentsTopicActivity>(activity);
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
