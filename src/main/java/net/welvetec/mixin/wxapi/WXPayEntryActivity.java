/*
 * Receives WeChat Pay results. It registers with the WeChat key from Constants and passes each
 * incoming intent to the SDK, which calls onResp. Only pay responses are handled. On success, the
 * "weixin_pay_type" preference chooses between reopening a wallet screen in "check" mode and
 * posting a mall-check event. A failure shows a toast. Success, failure and cancel all finish the
 * activity.
 */
package net.welvetec.mixin.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.welvetec.mixin.base.BaseFullscreenActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;
import net.welvetec.mixin.ui.my.wallet.PayMoneyActivity;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseFullscreenActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regToWx();
    }

    /**
     * Set by regToWx during onCreate. onNewIntent relies on it already being set.
     */
    private IWXAPI msgApi;
    private void regToWx() {
        String appKey = Constants.getAppKey("wx_app_id");
        msgApi = WXAPIFactory.createWXAPI(this, appKey, false);
        msgApi.registerApp(appKey);
        msgApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        msgApi.handleIntent(intent, this);
    }
    @Override
    public void onReq(BaseReq baseReq) {

    }
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {//微信支付
            // 0 is success, -1 is failure and -2 is a user cancel. Any other code leaves the
            // activity open.
            if (resp.errCode == 0) {
                // Defaults to an empty string, which matches no branch below, so a success with no
                // stored type only finishes the activity.
                String typePay = SharedPreferencesUtil.getPrefString(this, "weixin_pay_type", "");
                Intent intent = null;
                // "charge" and "charge_diamond" both open ChargeActivity, while "bond" and "fine"
                // both open PayMoneyActivity.
                if ("charge".equals(typePay)) {
                    //充值
                    intent = new Intent(this, ChargeActivity.class);
                } else if ("charge_diamond".equals(typePay)) {
                    //钻石充值
                    intent = new Intent(this, ChargeActivity.class);
                } else if ("bond".equals(typePay)) {
                    //保证金
                    intent = new Intent(this, PayMoneyActivity.class);
                } else if ("fine".equals(typePay)) {
                    //罚金
                    intent = new Intent(this, PayMoneyActivity.class);
                }
                if (intent != null) {
                    // If starting the activity throws, the exception is printed and caught, so
                    // finish() below still runs.
                    try {
                        intent.putExtra("type", "check");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // None of these values overlap with the ones above, so a success either starts an
                // activity or posts the event, never both.
                if ("noble".equals(typePay) || "order".equals(typePay) || "feature".equals(typePay)) {
                    //贵族、商品、功能支付，直接通知更新支付结果
                    EventBus.getDefault().post(new IEvent("event_bus_pay_mall_check", null));
                }

                finish();
            }

            if (resp.errCode == -1) {
                ToastUtils.toastShort("支付失败");
                finish();
            }
            if (resp.errCode == -2) {//用户取消
                finish();
            }
        }
    }
}
