/*
 * Shows the user's wallet. Every onStart requests fresh user info, and the reply comes back
 * through UIHndler into handler(). A status 0 reply is saved and its "balance" and "money" values
 * are shown; any other status toasts the server message. Taps open the charge, finance list,
 * coupon or fine list screens and are ignored while ClickUtils.isFastClick returns true. Page
 * timing is reported to the analytics SDK between onResume and onPause.
 */
package net.welvetec.mixin.ui.my.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.coupon.CouponActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ToastUtils;

/**
 * 我的钱包
 *
 */
public class WalletActivity extends BaseActivity {
	@BindView(R.id.tv_coin)        TextView tv_coin;//球币数量显示
	@BindView(R.id.tv_coin_earn)   TextView tv_coin_earn;//收益数量显示

	/**
	 * Last values shown; set only from a successful user-info reply.
	 */
	private String  balance  = "";
	private String  money = "";
	private Handler handler = new UIHndler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);

		initView();
	}

	private void initView() {
		setActionBarTitle("我的钱包");
	}

	/**
	 * Rapid repeat taps return early before the switch, so a tap counts only when
	 * ClickUtils.isFastClick returns false.
	 */
	public void click(View v){
		if (ClickUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.tv_coin_charge:
				// The charge screen is opened with type "charge", and the finance list below with
				// finance_type "money".
				openActivityWithExtra(ChargeActivity.class, "type", "charge");
				break;
			case R.id.ll_my_coin_earn:
				openActivityWithExtra(FinanceListActivity.class, "finance_type", "money");
				break;
			case R.id.ll_my_coupon:
				//代金券
				openActivity(CouponActivity.class);
				break;
			case R.id.ll_deal_fine:
				openActivity(FineListActivity.class);
				break;
		}
	}

	@Override protected void onStart() {
		super.onStart();
		// Runs on every start, not only on creation, so the figures refresh after returning from
		// the charge or fine screens.
		LxRequest.getInstance().getUserInfoRequest(weak.get(), handler, 1, false);
	}

	@Override protected void onResume() {
		super.onResume();
		// The page name must match the one in onPause so the analytics SDK pairs start and end.
		MobclickAgent.onPageStart("page_wodeqianbaoye");//统计页面
		MobclickAgent.onResume(this);
	}

	@Override protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("page_wodeqianbaoye");//统计页面
		MobclickAgent.onPause(this);
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Drops queued replies so none reaches handler() after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Holds the activity weakly so a late reply does not keep it alive; it is dropped if the
	 * activity was collected.
	 */
	private static class UIHndler extends Handler {

		WeakReference<WalletActivity> activityRef;

		public UIHndler(WalletActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			WalletActivity activity = activityRef.get();
			if (activity != null) activity.handler(msg);
		}
	}


	@SuppressWarnings("unchecked")
	private void handler(Message msg) {
		switch (msg.what) {
			case Constants.WHAT_LOAD_SUCCESS://用户信息更新
				JSONObject obj = (JSONObject) msg.obj;
				int user_status = obj.getInteger("status");
				if (user_status == 0) {
					JSONObject data = obj.getJSONObject("data");
					// The data is saved before the fields are read, so other screens see the same
					// values.
					LxStorageUtils.saveUserInfo(weak.get(), data, true);
					balance = data.getString("balance");
					tv_coin.setText(balance);//球币数量显示
					money = data.getString("money");
					tv_coin_earn.setText(money);//收益数量显示
				} else {
					ToastUtils.toastShort(obj.getString("message"));
				}
				break;
			default:
				break;
		}
	}

}
