/*
 * Robolectric tests of paying a fine. payFirstFine() signs in as the seeded companion, builds the
 * fine list and checks its one 20-coin fine. It taps pay, checks the Intent the list started and
 * builds PayMoneyActivity from it. Any given system settings are stored first, so the pay screen
 * reads them when it is built. One test pays from an empty wallet and sees a refusal; the other
 * stores settings with no pay method and checks that nothing is sent.
 */
package net.welvetec.mixin.profile;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.wallet.FineListActivity;
import net.welvetec.mixin.ui.my.wallet.PayMoneyActivity;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Fines (the wallet's "处理违规") of the seeded companion 200001 and their pay screen (PayMoneyActivity, pay_type=fine). */
@RunWith(AppTestRunner.class)
public class FinesTest {

    /**
     * The fine list from the last payFirstFine() call; it is also passed when saving settings.
     */
    private FineListActivity fines;

    /** The fine list, as the wallet opens it, handing its first fine to the pay screen. */
    private PayMoneyActivity payFirstFine(String cachedSettings) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication(), "13900200001", "seed200001");
        // Built directly, then settled so its list is loaded.
        fines = Robolectric.buildActivity(FineListActivity.class).setup().get();
        ProfileSupport.settle();
        ListView list = fines.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("20", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_fine_money)).getText().toString());
        ProfileSupport.pauseBetweenTaps();
        // A fresh row view is taken from the adapter and its pay button is tapped.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_fine_pay).performClick();
        // Robolectric records the started Intent rather than launching it, so the pay screen is
        // built from it below.
        Intent pay = shadowOf(fines).getNextStartedActivity();
        assertEquals(PayMoneyActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("fine", pay.getStringExtra("pay_type"));

        // Settings are saved before the pay screen is built so they are in storage when it starts;
        // null leaves storage as it was.
        if (cachedSettings != null) {
            // System settings the app fetched and stored earlier.
            LxStorageUtils.saveSystemInfo(fines, JSONObject.parseObject(cachedSettings));
        }
        PayMoneyActivity activity = Robolectric.buildActivity(PayMoneyActivity.class, pay).setup().get();
        ProfileSupport.settle();
        // The explanation shows the fine's reason and its amount of 20.
        assertEquals("恶意取消订单，罚款20币", ((TextView) activity.findViewById(R.id.tv_bond_explain)).getText().toString());
        return activity;
    }

    @Test
    public void aFineIsNotPaidFromAnEmptyWallet() throws Exception {
        PayMoneyActivity activity = payFirstFine(null);
        // Read before paying so waitForCall returns only the payment's own request.
        JSONObject before = BackendServer.lastCall("user/punish/pay/fine");
        activity.findViewById(R.id.btn_sure).performClick();
        JSONObject sent = ProfileSupport.waitForCall("user/punish/pay/fine", before);
        assertNotNull(sent);
        assertEquals("5", sent.getString("id"));
        // The request pays fine id 5 from the wallet.
        assertEquals("wallet", sent.getString("pay_type"));
        ProfileSupport.settle();
        // An empty wallet is refused and the pay screen stays open.
        assertEquals("余额不足，请先充值", AppTestSupport.lastToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutAPayMethodNothingIsPaid() throws Exception {
        // Stored settings that offer no pay method.
        PayMoneyActivity activity = payFirstFine("{\"pay\":{\"alipay_mobile\":false,\"wxpay_mobile\":false}}");
        // With both pay methods turned off in the stored settings, none is picked, so pressing pay
        // should only warn.
        Object before = BackendServer.lastCall("user/punish/pay/fine");
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择支付方式", AppTestSupport.lastToast());
        ProfileSupport.settle();   // a request, had one been sent, is answered by now
        // The same recorded object means no pay request was sent.
        assertSame(before, BackendServer.lastCall("user/punish/pay/fine"));
    }
}
