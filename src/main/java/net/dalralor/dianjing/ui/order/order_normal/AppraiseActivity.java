/*
 * Lets a user rate an order with stars, free text of up to 50 characters, up to three labels and
 * an optional anonymous flag, then posts the rating to a server. The order number comes from the
 * intent, and the type derived from it picks the detail and comment endpoints. Network replies
 * arrive as messages on a weakly held handler, and handler() dispatches on the message code: the
 * order-detail reply fills in the user's name and avatar and then requests the label groups, and
 * the label reply stores them and shows the first group. The click handlers and both label
 * adapters share list_str_dan, list_label and list_label_select.
 */
package net.dalralor.dianjing.ui.order.order_normal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterLabelRv;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.EditTextFormatUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.XLinearLayoutManager;
import net.dalralor.dianjing.widget.flowlayout.FilterAdapterLabel;
import net.dalralor.dianjing.widget.flowlayout.FilterItemFlowLayout;
import net.dalralor.dianjing.widget.flowlayout.FlowLayout;

import org.json.JSONException;

/**
 * 评价页面
 */
public class AppraiseActivity extends BaseActivity {
	@BindView(R.id.simpleRatingBar_rate)
	ScaleRatingBar simpleRatingBar_rate;// 评分
	@BindView(R.id.ed_appraise)
	EditText ed_appraise;// 评价内容
	@BindView(R.id.im_head_pic)
	ImageView im_head_pic;// 头像
	@BindView(R.id.tv_userName)
	TextView tv_userName;// 用户名称
	@BindView(R.id.flowLayout)
	FilterItemFlowLayout flowLayout;// 标签
	@BindView(R.id.recyclerView_label)
	RecyclerView recyclerView_label;// 标签
	@BindView(R.id.im_appraise_hide)
	ImageView im_appraise_hide;// 匿名
	@BindView(R.id.tv_appraise_hide)
	TextView tv_appraise_hide;// 匿名内容

	private FilterAdapterLabel adapter_fl;
	private AdapterLabelRv adapter_label_rv;

	/**
	 * Titles shown in the flow layout, kept index-aligned with list_label by refreshFl so a tapped
	 * position finds its matching label object.
	 */
	private List<String> list_str_dan = new ArrayList<>();
	/**
	 * Label objects of the group currently on screen.
	 */
	private JSONArray list_label = new JSONArray();
	/**
	 * Every label group from the server; setLabel pages through it one entry at a time.
	 */
	private JSONArray list_label_all = new JSONArray();
	/**
	 * Labels the user picked, at most three, shared by reference with the recycler adapter and
	 * joined into the tags parameter on submit.
	 */
	private JSONArray list_label_select = new JSONArray(); // 标签备选

	/* 提交参数 */
	private String input_order_no = "";
	private String input_order_type = ""; // 配置 订单种类 normal 普通 feature 特色
	private String input_content = "";
	private String input_tags = "";
	/**
	 * Whole-star rating from the rating bar; 0 means not yet rated and blocks submission.
	 */
	private int input_star = 0;

	/**
	 * Index of the next group in list_label_all that setLabel will show.
	 */
	private int index_tags = 0;
	private String is_hide = "0"; // "0" 不匿名 "1" 匿名

	/**
	 * Holds this activity only weakly, so pending messages do not keep it alive; onDestroy also
	 * drops them.
	 */
	private Handler handler = new UIHndler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraise);
		setActionBarTitle("评价用户");
		initView();
		initRatingBar();
		// The detail request is sent before the label views are set up; refreshFl notifies
		// adapter_fl only when it is non-null, so label data reaching it earlier stays in
		// list_str_dan instead of dereferencing null.
		getOrderDetailRequest();
		initFluidView();
		initLabelRecycleView();
	}

	private void initView() {
		try {
			// If an exception is thrown the empty default stays; getStringExtra itself yields null
			// when the extra is absent.
			input_order_no = getIntent().getStringExtra("order_no");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The order type, compared later with "normal" and "feature", decides the detail and
		// comment URLs.
		input_order_type = LXUtils.getOrderType(input_order_no);
		ed_appraise.setFilters(new InputFilter[] { new EditTextFormatUtils.LengthFilter(50) }); // 限制评价字数50
	}

	public void click(View view) {
		switch (view.getId()) {
		case R.id.btn_sure:
			appraise();
			break;
		case R.id.tv_label_change: // 刷新
			setLabel();
			break;
		case R.id.ll_hide: // 匿名
			// Turning anonymity on needs the VIP privilege "anonymous"; without it a message is
			// shown and the flag stays "0". Turning it off is always allowed.
			if ("0".equals(is_hide)) {
				if (!LXUtils.getVipPrivilege(this, "anonymous")) {
					ToastUtils.toastShort(LXUtils.getVipPrivilegeMessage(this, "anonymous"));
					return;
				}
				is_hide = "1";
			} else is_hide = "0";
			setHideImg();
			break;
		default:
			break;
		}
	}

	private void setHideImg() {
		if ("0".equals(is_hide)) {
			im_appraise_hide.setImageResource(R.drawable.ic_check_not);
			tv_appraise_hide.setTextColor(getResources().getColor(R.color.color3));
		} else {
			im_appraise_hide.setImageResource(R.drawable.ic_checked_red);
			tv_appraise_hide.setTextColor(getResources().getColor(R.color.color1));
		}
	}

	// 筛选标签
	private void initFluidView() {
		// Each tag view is inflated fresh and handles its own click; the layout's tag listener
		// only returns true and its select listener is empty, so the chosen labels are tracked in
		// list_label_select.
		adapter_fl = new FilterAdapterLabel(list_str_dan) {
			@Override
			public View getView(FlowLayout parent, final int position, Object o) {
				RelativeLayout convertView = (RelativeLayout) LayoutInflater.from(AppraiseActivity.this)
						.inflate(R.layout.item_layout_fl_filter, flowLayout, false);
				TextView textView = ((TextView) convertView.findViewById(R.id.tv_label));
				textView.setText(list_str_dan.get(position));
				textView.setTextColor(AppraiseActivity.this.getResources().getColor(R.color.color2));
				textView.setBackgroundResource(R.drawable.shape_bg_color4_r25);
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//选择标签 每人最多选择3个
						JSONObject object = list_label.getJSONObject(position);
						// A missing or empty object skips the add but still refreshes visibility;
						// the limit is checked before duplicates, so tapping an already chosen
						// label when three are selected reports the limit.
						if (object != null && object.size() != 0) {
							if (list_label_select.size() >= 3) {
								ToastUtils.toastShort("您最多可选择3个标签!");
								return;
							}
							if (list_label_select.contains(object)) {
								ToastUtils.toastShort("您已选择了该标签!");
								return;
							}
							list_label_select.add(object);
						}
						// The selected-label strip is hidden whenever nothing is selected.
						if (list_label_select.size() == 0) {
							recyclerView_label.setVisibility(View.GONE);
						} else recyclerView_label.setVisibility(View.VISIBLE);
						adapter_label_rv.notifyDataSetChanged();
					}
				});
				return convertView;
			}
		};
		flowLayout.setAdapter(adapter_fl);
		flowLayout.setOnTagClickListener(new FilterItemFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				return true;
			}
		});
		flowLayout.setOnSelectListener(new FilterItemFlowLayout.OnSelectListener() {
			@Override
			public void onSelected(Set<Integer> selectPosSet) {
			}
		});
	}

	private void initLabelRecycleView() {
		adapter_label_rv = new AdapterLabelRv(list_label_select, this, handler);
		recyclerView_label.setAdapter(adapter_label_rv);
		recyclerView_label.setLayoutManager(new XLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
	}

	public void appraise() {
		// Checked first, so with no star chosen nothing else is read; a 0.5 rating truncates to 0
		// in initRatingBar and counts as unrated.
		if (input_star == 0) {
			ToastUtils.toastShort("请选择您的评分");
			return;
		}
		input_content = ed_appraise.getText().toString().trim();
		// Built by StringUtil from the selected labels' "title" values with "," as separator.
		input_tags = StringUtil.getStringParams(list_label_select, "title", ",");

		// Either text or at least one label is enough; only both empty is rejected.
		if (StringUtil.isNull(input_content) && StringUtil.isNull(input_tags)) {
			ToastUtils.toastShort("请填写评价或至少选择一个您认为合适的标签");
			return;
		}

		// Feature orders post to the feature comment URL; every other type, including an
		// unrecognised one, uses the normal order comment URL.
		String url = "feature".equals(input_order_type) ? WebUrl.FEATURE_BOSS_COMMENT : WebUrl.ORDER_COMMENT_DO;
		org.json.JSONObject params = new org.json.JSONObject();
		try {
			params.put("order_no", input_order_no);
			params.put("star", input_star);
			params.put("content", input_content);
			params.put("tags", input_tags);
			params.put("is_anonymous", is_hide);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LxRequest.getInstance().request(this, url, params, handler, 1, true, "");
	}

	public void getOrderDetailRequest() {
		org.json.JSONObject params = new org.json.JSONObject();
		try {
			params.put("order_no", input_order_no);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = "";
		// Normal and feature orders use different detail URLs; any other type leaves url empty.
		if ("normal".equals(input_order_type)) url = WebUrl.ORDER_COMMON_DETAIL_V2;
		else if ("feature".equals(input_order_type)) url = WebUrl.FEATURE_COMMENT_DETAIL; // 特色评价页面
		LxRequest.getInstance().request(this, url, params, handler, 2, false, "");
	}

	// 根据订单类型 游戏 获取标签
	private void getTagsRequest(String game_name, String order_type) {
		org.json.JSONObject params = new org.json.JSONObject();
		try {
			params.put("game", game_name);
			params.put("type", order_type);
			params.put("is_group", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LxRequest.getInstance().request(this, WebUrl.ORDER_HUNTER_RETURN_TAGS, params, handler, 3, false, "");
	}

	private void initRatingBar() {
		simpleRatingBar_rate.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChange(BaseRatingBar baseRatingBar, float rating) {
				// Truncates toward zero: 4.5 stars becomes 4.
				input_star = (int)rating;
			}
		});
	}

	/**
	 * Forwards each message to the activity's handler method only while the activity is still
	 * reachable; once it has been collected, messages are dropped.
	 */
	private static class UIHndler extends Handler {
		WeakReference<AppraiseActivity> activityRef;

		public UIHndler(AppraiseActivity activity) {
			activityRef = new WeakReference<AppraiseActivity>(activity);
		}

		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			AppraiseActivity activity = activityRef.get();
			if (activity != null) {
				activity.handler(message);
			}
		}
	}

	private void handler(Message message) {
		JSONObject object;
		switch (message.what) {
		// Submit result: the server message is always shown, and the page closes only on status 0.
		case 2114://评价管理
			object = (JSONObject) message.obj;
			ToastUtils.toastShort(object.getString("message"));
			if (object.getInteger("status") == 0) finish();
			break;
		case 2115://获取订单信息
			object = (JSONObject) message.obj;
			// On success the name and avatar come from hunter_info, then game_name and order_type
			// from order_info drive the label request, so labels load only after the detail
			// succeeds.
			if (object.getInteger("status") == 0) {
				JSONObject data_obj = object.getJSONObject("data");
				JSONObject user_obj = data_obj.getJSONObject("hunter_info");
				JSONObject order_info = data_obj.getJSONObject("order_info");//游戏名称
				tv_userName.setText(user_obj.getString("nickname"));
				LXUtils.setImageCircle(this, user_obj.getString("avatar"), R.mipmap.ic_register_man, im_head_pic);
				LXUtils.setRainbow(this, tv_userName, R.color.color1, JsonUtils.get().getPrivilege(object));
				getTagsRequest(order_info.getString("game_name"), order_info.getString("order_type"));
			} else ToastUtils.toastShort(object.getString("message"));
			break;
		case 2116:
			object = (JSONObject) message.obj;
			if (object.getInteger("status") == 0) {
				// Replaces all groups and shows one through setLabel, which also advances
				// index_tags.
				list_label_all.clear();
				list_label_all.addAll(JsonUtils.getJsonArray(object, "data"));
				setLabel();
			} else ToastUtils.toastShort(object.getString("message"));
			break;
		// The message carries one selected label object to drop.
		case 2120://清空标签Item
			deleteListLabel((JSONObject)message.obj);
			break;
		default:
			break;
		}
	}

	// 已选择标签删除
	public void deleteListLabel(JSONObject object) {
		// Null or empty objects are ignored; remove finds the match by the object's equality.
		if (object == null || object.size() == 0) return;
		list_label_select.remove(object);
		if (list_label_select.size() == 0) {
			recyclerView_label.setVisibility(View.GONE);
		} else recyclerView_label.setVisibility(View.VISIBLE);
		adapter_label_rv.notifyDataSetChanged();
	}

	private void setLabel() { // 刷新标签  获取所有标签后 切换 分页显示
		list_label.clear();
		list_label.addAll(JsonUtils.getJsonArray(list_label_all, index_tags));
		refreshFl(list_label);
		// Shows the group at index_tags, then advances it, wrapping to 0 after the last: with 3
		// groups successive calls show 0, 1, 2, 0. With no groups size() - 1 is -1, so the index
		// stays 0.
		if (index_tags < list_label_all.size() - 1) index_tags++;
		else index_tags = 0;
	}

	// 标签刷新
	public void refreshFl(JSONArray list_label) { // 刷新标签
		list_str_dan.clear();
		for (int i = 0; i < list_label.size(); i++) {
			list_str_dan.add(list_label.getJSONObject(i).getString("title"));
		}
		if (adapter_fl != null) adapter_fl.notifyDataChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page name and timing go to Umeng analytics and are ended in onPause, so each start has a
		// matching end.
		MobclickAgent.onPageStart("page_pingjiaye");//统计页面
		MobclickAgent.onResume(this);//统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("page_pingjiaye");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending messages so no reply is handled after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
	}
}
