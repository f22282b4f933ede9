/*
 * Places an Alipay charge through the charge screen and follows it to a failed payment and an
 * unpaid record. It also checks that a charge with no amount orders nothing. Each request is shown
 * to be new or absent by comparing BackendServer's last call for its path before and after the
 * tap.
 */
package net.welvetec.mixin.profile;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;
import net.welvetec.mixin.ui.my.wallet.ChargeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * Charge (opened from the wallet with type=charge): an Alipay charge is ordered and ends unpaid, the
 * balance unchanged; the charge records (ChargeListActivity, which no screen opens now) list it unpaid.
 */
@RunWith(AppTestRunner.class)
public class ChargeTest {

    private ChargeActivity open() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class).putExtra("type", "charge");
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
        // The pay methods come with the system settings.
        ProfileSupport.settle();
        return activity;
    }

    @Test
    public void anAlipayChargeEndsUnpaid() throws Exception {
        ChargeActivity activity = open();
        activity.findViewById(R.id.pay_check_ali).performClick();
        GridView amounts = activity.findViewById(R.id.gridView_charge_money);
        // Picks the first amount in the grid, which is sent as amount "6".
        amounts.performItemClick(null, 0, 0);
        JSONObject ordered = BackendServer.lastCall("finance/charge/establish");
        // Both snapshots are taken before the tap, so each waitForCall sees only the calls this
        // charge makes.
        Object synced = BackendServer.lastCall("finance/sync/alipay");

        activity.findViewById(R.id.btn_sure).performClick();
        JSONObject sent = ProfileSupport.waitForCall("finance/charge/establish", ordered);
        assertNotNull(sent);
        assertEquals("6", sent.getString("amount"));
        // ali_app is the type sent when the Alipay option is checked.
        assertEquals("ali_app", sent.getString("type"));

        // Alipay answers "not paid": nothing is reported to the server as paid, the balance stays.
        assertNull(ProfileSupport.waitForCall("finance/sync/alipay", (JSONObject) synced));
        // The sync wait returned null, so no payment report was sent. The failure shows as a
        // toast, the coins stay at 0 and the screen stays open.
        assertEquals("支付失败", AppTestSupport.lastToast());
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_coin)).getText().toString());
        assertFalse(activity.isFinishing());

        // The records screen is built directly; its entry for this charge shows the unpaid Alipay
        // label and the amount 6.
        ChargeListActivity charges = Robolectric.buildActivity(ChargeListActivity.class).setup().get();
        ProfileSupport.settle();
        View page = charges.getWindow().getDecorView();
        assertNotNull(ProfileSupport.findByText(page, "支付宝充值（未支付）"));
        assertNotNull(ProfileSupport.findByText(page, "6"));
    }

    @Test
    public void aChargeNeedsAnAmount() throws Exception {
        ChargeActivity activity = open();
        Object ordered = BackendServer.lastCall("finance/charge/establish");
        // With no amount picked or typed, the tap only shows a toast.
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入或者选择充值金额", AppTestSupport.lastToast());
        ProfileSupport.settle();   // a request, had one been sent, is answered by now
        // The last order call is the same object as before, so no order request was recorded.
        assertSame(ordered, BackendServer.lastCall("finance/charge/establish"));
    }
}
