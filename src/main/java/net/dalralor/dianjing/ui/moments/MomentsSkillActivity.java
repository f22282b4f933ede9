/*
 * Shows the user's skills in two lists, standard skill cards and feature services, and returns the
 * tapped one to the caller as an activity result. onCreate sends the profile-skill request, builds
 * the tab bar, then binds both ListViews to adapters that share the list_hunter_card and
 * list_hunter_feature arrays. The reply arrives as a Message to UIHndler, which forwards it to
 * handler(Message). That method refills both arrays in place and calls setTabMode to decide which
 * list is shown and whether the tabs appear. Tapping a tab only toggles which list is visible.
 */
package net.dalralor.dianjing.ui.moments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterFeatureMoments;
import net.dalralor.dianjing.adapter.AdapterInfoHunterMoments;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.ParamsUtils;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.other.TabEntity;
import net.dalralor.dianjing.widget.other.ViewFindUtils;

import org.json.JSONObject;

/**
 * 描述 关联技能页
 */

public class MomentsSkillActivity extends BaseActivity {
	@BindView(R.id.statusbar)
	View statusbar;
	@BindView(R.id.tab_layout)
	CommonTabLayout tab_layout;
	@BindView(R.id.listView_card)
	ListView listView_card;
	@BindView(R.id.listView_feature)
	ListView listView_feature;
	private AdapterInfoHunterMoments adapter_card;
	private AdapterFeatureMoments adapter_feature;
	/**
	 * Tab labels; index 0 selects the card list and index 1 the feature list in onTabSelect.
	 */
	private String[] mTitles = {"标准技能", "淘服务"};
	/**
	 * Backing data for adapter_card, refilled in place by handler(Message) so the adapter keeps
	 * the same array instance.
	 */
	private JSONArray list_hunter_card = new JSONArray();
	private JSONArray list_hunter_feature = new JSONArray();
	/**
	 * Holds the activity only weakly, so a message still queued does not keep a finished activity
	 * alive.
	 */
	private Handler handler = new UIHndler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moments_skill);
		// initListView must have run before a reply is handled, because handler(Message) uses
		// adapter_card and adapter_feature.
		getUserInfoRequest();
		initView();
		initListView();
	}

	private void initView() {
		// On any brand other than Meizu the statusbar spacer is resized using the status-bar
		// height from StatusBarUtil; on Meizu it keeps its layout size.
		if (!"Meizu".equals(Build.BRAND)) {
			ParamsUtils.get().layoutParams(statusbar, ViewGroup.LayoutParams.WRAP_CONTENT, StatusBarUtil.getStatusBarHeight(this));
		}

		setActionBarTitle("关联技能");
		initTab();
	}

	private void initListView() {
		adapter_card = new AdapterInfoHunterMoments(list_hunter_card, this, true, handler);
		listView_card.setAdapter(adapter_card);
		adapter_feature = new AdapterFeatureMoments(list_hunter_feature, this, true);
		listView_feature.setAdapter(adapter_feature);
		// position indexes list_hunter_card directly, which holds because adapter_card was built
		// on that same array; the result carries the item's title and its numeric id as a string
		// under approve_code.
		listView_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("skill_title", list_hunter_card.getJSONObject(position).getString("title"));
				intent.putExtra("approve_code", list_hunter_card.getJSONObject(position).getInteger("id") + "");
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// Same as the card list, but the id goes under feature_code, so the caller can tell which
		// kind was picked by which extra is present.
		listView_feature.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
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
		// Page start and end are paired across onResume and onPause under the same page name.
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
		// Stops any playback the card adapter started once the activity is no longer visible.
		adapter_card.stopMusic();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages so a late reply is not handled after destruction.
		handler.removeCallbacksAndMessages(null);
	}

	public void getUserInfoRequest() {
		JSONObject params = new JSONObject();
		// handler is passed so the reply can be posted back to this activity; the params object is
		// empty.
		LxRequest.getInstance().request(this, WebUrl.USER_PROFILE_SKILL, params, handler, 1, true, "");
	}

	private void handler(Message msg) {
		// Only messages with what 2114 are acted on. A status of 0 is treated as success; any
		// other status shows the server's message as a toast.
		if (msg.what == 2114) {
			com.alibaba.fastjson.JSONObject resJson = (com.alibaba.fastjson.JSONObject) msg.obj;
			if (resJson.getInteger("status") == 0) {
				com.alibaba.fastjson.JSONObject json = resJson.getJSONObject("data");
				JSONArray list = JsonUtils.getJsonArray(json, "service_info");
				// clear then addAll replaces the contents rather than appending, so a repeated
				// reply does not duplicate rows.
				list_hunter_card.clear();
				list_hunter_card.addAll(list);
				adapter_card.notifyDataSetChanged();
				JSONArray info_feature = JsonUtils.getJsonArray(json, "feature_info");
				list_hunter_feature.clear();
				list_hunter_feature.addAll(info_feature);
				// The feature adapter is refreshed through setData instead of
				// notifyDataSetChanged.
				adapter_feature.setData(list_hunter_feature);
				setTabMode();
			} else {
				ToastUtils.toastShort(resJson.getString("message"));
			}
		}
	}

	/**
	 * Tabs show only when both lists have items, and the card list wins when it has data. For
	 * example, 3 cards and 0 features hides the tabs and shows the cards; 0 cards and 2 features
	 * hides the tabs and shows the features; with both empty only the tabs are hidden and list
	 * visibility stays as it was.
	 */
	private void setTabMode() {
		if (list_hunter_card.size() == 0 || list_hunter_feature.size() == 0) {
			tab_layout.setVisibility(View.GONE);
		} else {
			tab_layout.setVisibility(View.VISIBLE);
		}
		if (list_hunter_card.size() != 0) {
			listView_card.setVisibility(View.VISIBLE);
			listView_feature.setVisibility(View.GONE);
		} else if (list_hunter_feature.size() != 0) {
			listView_feature.setVisibility(View.VISIBLE);
			listView_card.setVisibility(View.GONE);
		}
	}

	private void initTab() {
		ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
		for (int i = 0; i < mTitles.length; i++) {
			tabEntities.add(new TabEntity(
					mTitles[i], R.drawable.ic_null, R.drawable.ic_null));
		}
		tab_layout = (CommonTabLayout) ViewFindUtils.find(getWindow().getDecorView(), R.id.tab_layout);
		tab_layout.setTabData(tabEntities);
		tab_layout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				// Position 0 shows the card list; any other position shows the feature list.
				if (position == 0) {
					listView_card.setVisibility(View.VISIBLE);
					listView_feature.setVisibility(View.GONE);
				} else {
					listView_feature.setVisibility(View.VISIBLE);
					listView_card.setVisibility(View.GONE);
				}
			}

			@Override
			public void onTabReselect(int position) {
			}
		});
	}

	/**
	 * Forwards each message to the activity's handler(Message) on the looper of the thread that
	 * created it, skipping the message if the activity has been collected.
	 */
	private static class UIHndler extends Handler {
		WeakReference<MomentsSkillActivity> activityRef;

		public UIHndler(MomentsSkillActivity activity) {
			activityRef = new WeakReference<MomentsSkillActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MomentsSkillActivity activity = activityRef.get();
			if (activity != null) {
				activity.handler(msg);
			}
		}
	}
}
