/*
 * Receives the WeChat open SDK's payment result and routes the app onward by a purpose string
 * stored in shared preferences under weixin_pay_type. onCreate registers an IWXAPI with the app id
 * from LXUtils and hands the launching intent to handleIntent with this activity as handler;
 * onNewIntent does the same for later intents. onResp acts only on pay-type responses. On success
 * it opens ChargeActivity or PayMoneyActivity with type=check, or posts an EventBus event for mall
 * purchases, and then finishes.
 */
package net.dalralor.dianjing.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.dalralor.dianjing.base.BaseFullscreenActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.ui.my.wallet.ChargeActivity;
import net.dalralor.dianjing.ui.my.wallet.PayMoneyActivity;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseFullscreenActivity implements IWXAPIEventHandler {

    private IWXAPI msgApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regToWx();

    }

    private void regToWx() {
        String wxAppId = LXUtils.getWxAppId();
        msgApi = WXAPIFactory.createWXAPI(this, wxAppId, false);
        msgApi.registerApp(wxAppId);
        msgApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        msgApi.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored and the activity stays open, as are pay
        // responses whose code is not 0, -1 or -2.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                Intent intent = null;
                String state = SharedPreferencesUtil.getPrefString(WXPayEntryActivity
                        .this, "weixin_pay_type", "");
                // charge and charge_diamond both lead to ChargeActivity, and bond and fine to
                // PayMoneyActivity; any other stored value leaves intent null.
                if ("charge".equals(state)) {
                    intent = new Intent(WXPayEntryActivity.this, ChargeActivity.class);
                } else if ("charge_diamond".equals(state)) {
                    intent = new Intent(WXPayEntryActivity.this, ChargeActivity.class
                    );
                } else if ("bond".equals(state)) {
                    intent = new Intent(WXPayEntryActivity.this, PayMoneyActivity.class);
                } else if ("fine".equals(state)) {
                    intent = new Intent(WXPayEntryActivity.this, PayMoneyActivity.class);
                }

                // With a null intent, putExtra throws a NullPointerException that the catch only
                // logs, so unmatched states skip navigation but still reach the EventBus check and
                // finish.
                try {
                    intent.putExtra("type", "check");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // noble, order and feature start no activity; subscribers to
                // event_bus_pay_mall_check are notified instead, and the activity still finishes.
                if ("noble".equals(state) || "order".equals(state) || "feature".equals
                        (state)) {
                    EventBus.getDefault().post(new IEvent("event_bus_pay_mall_check", null));
                }

                finish();
            }

            // -1 shows a failure toast before closing, while -2 below closes without any message.
            if (resp.errCode == -1) {
                ToastUtils.toastShort("支付失败");
                finish();
            }

            if (resp.errCode == -2) {
                finish();
            }
        }

    }

    @Override
    public void onReq(BaseReq req) {

    }


}
