/*
 * Shows the user's coupons in a list filtered by a three-tab status selector, and loads them from
 * the server one page at a time. Every load goes through getCouponRequest, which sends the current
 * input_status and input_page through LxRequest. The reply reaches handler(msg) on the main thread
 * through UIHndler. The tab listener, the refresh and load-more callbacks and the reply handler
 * all share input_page, input_status and list_data. list_data is the same array the adapter
 * renders, so it must be updated before notifyDataSetChanged is called.
 */
package net.welvetec.mixin.ui.my.coupon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterCouponList;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupMoreGame;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.other.TabEntity;
import net.welvetec.mixin.widget.other.ViewFindUtils;

import org.json.JSONException;

public class CouponActivity extends BaseActivity implements AdapterCouponList.OnInterfaceListener {
	@BindView(R.id.tv_empty)
	TextView tv_empty;
	@BindView(R.id.load_failed)
	ImageView load_failed;
	@BindView(R.id.tab_layout)
	CommonTabLayout tab_oupon;
	@BindView(R.id.listView)
	ListView listView_coupon;
	@BindView(R.id.refreshLayout)
	RefreshLayout refreshLayout;
	@BindView(R.id.emptyView)
	View emptyView;
	private String[] mTitles = {"未使用", "已使用", "已过期"};
	private AdapterCouponList adapter;
	private JSONArray list_data = new JSONArray();
	private String input_status = "unused";
	private int input_page = 1;
	private Handler handler = new UIHndler(this);

	/**
	 * Holds the activity only weakly, so a pending reply does not keep a finished activity alive;
	 * messages that arrive after it is collected are dropped.
	 */
	private static class UIHndler extends Handler {
		WeakReference<CouponActivity> activityRef;

		public UIHndler(CouponActivity activity) {
			activityRef = new WeakReference<CouponActivity>(activity);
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
		// Runs each time the screen becomes visible again, so coming back from another screen
		// reloads the current tab from its first page with the loading dialog shown.
		input_page = 1;
		getCouponRequest(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		// Drops queued replies so handler(msg) never runs against destroyed views.
		handler.removeCallbacksAndMessages(null);
	}

	private void initView() {
		setActionBarTitle("优惠券");
		emptyView.setBackground(null);
		tv_empty.setText("曾经有一张优惠券摆在我的面前~~");
		LXUtils.setImageLocal(weak.get(), R.mipmap.ic_status_empty_coupon, load_failed);
	}

	private void initListView() {
		adapter = new AdapterCouponList(list_data, weak.get());
		adapter.setInterfaceListener(this);
		listView_coupon.setAdapter(adapter);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				//刷新
				input_page = 1;
				getCouponRequest(false);
			}
		});
		// Load more sends input_page unchanged, because the reply handler has already moved it
		// past the last non-empty page it received.
		refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				//加载
				getCouponRequest(false);
			}
		});
	}


	private void initTab() {
		ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
		for (int i = 0; i < mTitles.length; i++) {
			tabEntities.add(new TabEntity(mTitles[i], R.mipmap.ic_pay_ali, R.mipmap.ic_pay_ali));
		}
		// Looks the tab view up again from the decor view, by the same id as its binding, before
		// giving it the three tab entries.
		tab_oupon = ViewFindUtils.find(getWindow().getDecorView(), R.id.tab_layout);
		tab_oupon.setTabData(tabEntities);
		tab_oupon.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				// Maps the tab position to the server's status keyword; any other position keeps
				// the previous keyword. Switching tabs restarts at page 1, so the reply replaces
				// the list instead of extending it.
				if (position == 0) {
					input_status = "unused";
				} else if (position == 1) {
					input_status = "used";
				} else if (position == 2) {
					input_status = "expired";
				}
				input_page = 1;
				getCouponRequest(true);
			}

			@Override
			public void onTabReselect(int position) {

			}
		});
		tab_oupon.setCurrentTab(0);
	}


	public void click(View view) {
		int i = view.getId();
		if (i == R.id.btn_left) {
			finish();
		}
	}

	/**
	 * 立即使用
	 */
	@Override
	public void onTouse(JSONObject data) {
		// Opens PopupMoreGame with come_from set to coupon, whichever coupon was tapped.
		openActivityWithExtra(PopupMoreGame.class, "come_from", "coupon");
	}

	/**
	 * 更新tab数据
	 */
	public void updateTabData(JSONObject data) {
	}

	public void getCouponRequest(boolean isOpenDialog) {
		org.json.JSONObject object = new org.json.JSONObject();
		try {
			// The request filters on field "status", with kw holding the tab's keyword. A
			// JSONException while building it is only printed, and the request is still sent.
			object.put("field", "status");
			object.put("kw", input_status);
			object.put("page", input_page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_COUPON_LISTS, object, handler, 1, isOpenDialog, "");
	}


	private void handler(Message msg) {
		switch (msg.what) {
			case Constants.WHAT_LOAD_SUCCESS:
				//优惠券列表
				JSONObject res = (JSONObject) msg.obj;
				// Status 0 means success; any other status toasts the server message and leaves
				// the list unchanged.
				if (res.getInteger("status") == 0) {
					JSONArray list = JsonUtils.getJsonArray(res.getJSONObject("data"), "list");
					// Example: page 1 returns 10 coupons, so the list is cleared and filled with
					// those 10, and input_page becomes 2. A later load more that returns 0 coupons
					// leaves input_page at 2 and the list at 10, so the next load more asks for
					// page 2 again.
					if (input_page == 1) list_data.clear();
					if (list.size() != 0) input_page++;
					list_data.addAll(list);
					// Shows or hides emptyView based on the merged total, not on the size of this
					// page.
					ViewUtils.setEmptyView(emptyView, list_data.size());
					adapter.notifyDataSetChanged();
				} else {
					ToastUtils.toastShort(res.getString("message"));
				}
				//关闭上下拉刷新
				refreshLayout.finishLoadmore(500);
				// Both indicators finish after a 500 ms delay, whichever gesture started the
				// request, including when the status is a failure.
				refreshLayout.finishRefresh(500);
				break;
		}
	}
}
