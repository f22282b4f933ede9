/*
 * Lists the people the user has visited as a paged RecyclerView, with a clear-all action behind a
 * confirmation dialog. initData requests input_page from the visit-list endpoint, and clearRequest
 * calls the clean endpoint. Replies, load failures and the dialog's confirmation all arrive at
 * handler(msg) through UIHndler, where msg.what tells them apart. input_page is advanced before a
 * load-more request and rolled back if it fails. all_page comes from each reply's pagination, so
 * load more stops at the server's last page.
 */
package net.welvetec.mixin.ui.my.footprint;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterHomeFoot;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FootPrintActivity extends BaseActivity implements AdapterHomeFoot.OnInterfaceListener {

	@BindView(R.id.tv_empty)
	TextView tv_empty;
	@BindView(R.id.btn_right)
	TextView btn_right;
	@BindView(R.id.emptyView)
	View emptyView;
	@BindView(R.id.recycler_view)
	RecyclerView recycler_view;
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;

	private AdapterHomeFoot adapter_foot;
	public JSONArray list_data = new JSONArray();
	private int input_page = 1;//页数
	private int all_page = 0;//总页数

	private Handler handler = new UIHndler(this);

	/**
	 * Keeps only a weak reference to the activity, so messages posted after it is collected are
	 * ignored.
	 */
	private static class UIHndler extends Handler {
		WeakReference<FootPrintActivity> activityRef;

		public UIHndler(FootPrintActivity activity) {
			activityRef = new WeakReference<FootPrintActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			FootPrintActivity activity = activityRef.get();
			if (activity != null) {
				activity.handler(msg);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusBarColor(this, R.color.white);
		setContentView(R.layout.activity_foot_print);
		initView();
		initData();
	}

	private void initView() {
		setActionBarTitle("足迹");
		// The clear button stays hidden until a reply shows a non-empty list.
		btn_right.setVisibility(View.GONE);
		emptyView.setBackgroundResource(R.color.color_bg);
		//列表
		adapter_foot = new AdapterHomeFoot(this, list_data);
		adapter_foot.setInterfaceListener(this);
		recycler_view.setLayoutManager(new LinearLayoutManager(this));
		recycler_view.setAdapter(adapter_foot);

		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ignores rapid repeat taps so a second dialog is not stacked. The dialog is given
				// the activity's handler, whose WHAT_WARMING_SURE case sends the clear request.
				if (ClickUtils.isFastClick()) return;
				DialogWarning dialogWarning = new DialogWarning(FootPrintActivity.this, "", "您确定清除所有浏览足迹吗？", handler);
				dialogWarning.show();
			}
		});
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				//刷新
				input_page = 1;
				initData();
			}
		});
		// Example: with input_page 2 and all_page 3, load more moves to page 3 and requests it. At
		// input_page 3 it finishes the indicator at once without sending a request.
		refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				//加载
				if (input_page < all_page) {
					input_page++;
					initData();
				} else {
					refreshlayout.finishLoadmore();
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		JSONObject object = new JSONObject();
		try {
			object.put("page", input_page);
			// Both requests send identity "visitor". Errors while building the body are only
			// printed, and the request is still sent.
			object.put("identity", "visitor");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LxRequest.getInstance().request(FootPrintActivity.this, WebUrl.USER_VISIT_VIEW, object, handler, 1, false, "");
	}

	/**
	 * 清空足迹
	 */
	public void clearRequest(boolean isOpenDialog) {
		JSONObject object = new JSONObject();
		try {
			object.put("identity", "visitor");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Takes the dialog flag from the caller; the confirmation path passes true.
		LxRequest.getInstance().request(FootPrintActivity.this, WebUrl.USER_VISIT_CLEAN, object, handler, 2, isOpenDialog, "");
	}

	@Override
	public void onDetails(com.alibaba.fastjson.JSONObject item) {
		Intent intent = new Intent(FootPrintActivity.this, InfoActivity.class);
		// Passes the account id to InfoActivity as a string extra under account_id.
		intent.putExtra("account_id", "" + JsonUtils.getJsonInteger(item, "account_id"));
		startActivity(intent);
	}

	private void handler(Message msg) {
		switch (msg.what) {
			case Constants.WHAT_LOAD_SUCCESS:
				//足迹列表
				com.alibaba.fastjson.JSONObject msgObj = (com.alibaba.fastjson.JSONObject) msg.obj;
				int status = msgObj.getInteger("status");
				if (status == 0) {
					com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(msgObj, "data");
					JSONArray list = JsonUtils.getJsonArray(data, "list");
					com.alibaba.fastjson.JSONObject pagination = JsonUtils.getJsonObject(data, "pagination");
					// The page number comes from the reply's pagination, not from input_page, so
					// the list is cleared only when the server reports page 1.
					int page = JsonUtils.getJsonInteger(pagination, "page");
					all_page = JsonUtils.getJsonInteger(pagination, "pages");
					if (page == 1) {
						list_data.clear();
					}
					// Skips items equal to one already in list_data, so overlapping pages do not
					// produce duplicate rows.
					for (int i = 0; i < list.size(); i++) {
						com.alibaba.fastjson.JSONObject item = JsonUtils.getJsonObject(list, i);
						if (!list_data.contains(item)) {
							list_data.add(item);
						}
					}
					// setData receives the same merged array the adapter was created with.
					adapter_foot.setData(list_data);
					empty(list_data.size() == 0 ? true : false);
				} else {
					ToastUtils.toastShort(msgObj.getString("message"));
					// A failed status undoes the load-more increment, so the same page is retried
					// next time; page 1 is never decremented.
					if (input_page > 1) {
						input_page--;
					}
					empty(list_data.size() == 0 ? true : false);
				}
				refreshLayout.finishLoadmore();
				refreshLayout.finishRefresh();
				break;
			case Constants.WHAT_LOAD_SUCCESS_TWO:
				//清空
				com.alibaba.fastjson.JSONObject msgObj_c = (com.alibaba.fastjson.JSONObject) msg.obj;
				ToastUtils.toastShort(msgObj_c.getString("message"));
				// The message is toasted either way, but only a successful clear resets to page 1
				// and reloads.
				if (msgObj_c.getInteger("status") == 0) {
					input_page = 1;
					initData();
				}
				break;
			case Constants.WHAT_LOAD_FAIL:
				// A transport failure rolls back input_page only when the failed request was the
				// list request, matched by its endpoint in msg.obj.
				if (WebUrl.USER_VISIT_VIEW.equals(msg.obj) && input_page > 1) {
					input_page--;
				}
				break;
			case Constants.WHAT_WARMING_SURE:
				//清空二次确认
				clearRequest(true);
				break;
		}
	}

	/**
	 * Switches between the empty hint and the clear button. An empty list shows the hint and hides
	 * the button; a non-empty list hides the hint and shows the button with its clear label.
	 */
	private void empty(boolean is) {
		emptyView.setVisibility(is ? View.VISIBLE : View.GONE);
		if (is) {
			emptyView.setVisibility(View.VISIBLE);
			tv_empty.setText("您还没有看过其他人，快去逛逛吧");
			btn_right.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			btn_right.setVisibility(View.VISIBLE);
			btn_right.setText("清空");
		}
	}
}
