/*
 * Shows the user's wallet: coin balance and earnings, plus entries to charging, earnings history,
 * coupons and fines. Each time the screen starts, it requests fresh user info. The reply comes
 * back through the weakly held UIHndler to handler(Message), which caches the data and fills both
 * text views. Analytics page timing is recorded in onResume and onPause under one page name.
 */
package net.dalralor.dianjing.ui.my.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.coupon.CouponActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.ToastUtils;

/**
 * 我的钱包
 */

public class WalletActivity extends BaseActivity {
    @BindView(R.id.tv_coin)
    TextView tv_coin;
    @BindView(R.id.tv_coin_earn)
    TextView tv_coin_earn;


    /**
     * Filled from each successful user-info reply. Only balance and money are displayed.
     */
    private String balance = "";
    private String diamond = "";
    private String money = "";
    private String charm = "";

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

    public void click(View v) {
        // A rapid second tap is ignored, so a double tap cannot open two copies of a screen.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.tv_coin_charge:
                // The charge screen is opened with type "charge".
                openActivity(ChargeActivity.class, "type", "charge");

                break;
            case R.id.ll_my_coin_earn:
                // The earnings row opens the finance list filtered by finance_type "money".
                openActivity(FinanceListActivity.class, "finance_type", "money");

                break;
            case R.id.ll_my_coupon:
                openActivity(CouponActivity.class);
                break;
            case R.id.ll_deal_fine:
                openActivity(FineListActivity.class);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Running in onStart rather than onCreate refreshes the figures each time the user returns
        // from another screen.
        LxRequest.getUserInfoRequest(this, handler, 1, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page timing opens and closes once per
        // visible period.
        MobclickAgent.onPageStart("page_wodeqianbaoye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_wodeqianbaoye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending reply so it is not handled after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    private void handler(Message msg) {
        switch (msg.what)
        {
            case 2114:
            {
                JSONObject object = (JSONObject) msg.obj;
                int status = object.getInteger("status");
                if (status == 0) {
                    JSONObject obj = object.getJSONObject("data");
                    // The whole "data" object is cached before the fields are read.
                    LxStorageUtils.saveUserInfo(this, obj, true);

                    //赋值
                    balance = obj.getString("balance");
                    tv_coin.setText(balance);
                    diamond = obj.getString("diamond");
                    money = obj.getString("money");
                    tv_coin_earn.setText(money);
                    charm = obj.getString("charm");
                } else {
                    // On a non-zero status the server's message is shown and the displayed values
                    // stay unchanged.
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            }

        }

    }


    /**
     * Holds the activity through a WeakReference. A reply that arrives after the activity is
     * collected is silently dropped.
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
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
