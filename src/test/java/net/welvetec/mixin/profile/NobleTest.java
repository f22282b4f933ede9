/*
 * Drives the noble screens against the test backend: a user is signed in with a credited balance,
 * the rank page is opened, and its right-hand button leads through a payment dialog whose title
 * and price are checked before it is confirmed. payFirstRank stores the rank fragment in a field
 * that pay then reuses, so pay only works after payFirstRank has run. The dialog is returned so
 * each test can see whether the payment closed it. A separate test opens the privileges list with
 * no rank held.
 */
package net.welvetec.mixin.profile;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.shop.FragmentNoble;
import net.welvetec.mixin.ui.my.shop.NobleActivity;
import net.welvetec.mixin.ui.my.shop.NobleLimitsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Wallets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Noble (opened from the my page): the first rank is opened from the wallet, then renewed at its renewal price; privileges need a rank. */
@RunWith(AppTestRunner.class)
public class NobleTest {

    /**
     * Set by payFirstRank to the first FragmentNoble among the activity's fragments; JUnit makes a
     * new test instance for each test, so it starts out null every time.
     */
    private FragmentNoble rank;

    /** Signs in with this balance and opens the ranks; returns the payment of the first rank ("骑士"). */
    private Dialog payFirstRank(String balance) throws Exception {
        JSONObject user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Wallets.credit(user.getIntValue("account_id"), balance);
        NobleActivity activity = Robolectric.buildActivity(NobleActivity.class).setup().get();
        ProfileSupport.settle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The null check keeps the first matching fragment when more than one is present.
            if (f instanceof FragmentNoble && rank == null) {
                rank = (FragmentNoble) f;
            }
        }
        return pay("立即开通", "骑士爵位30天", "200");
    }

    private Dialog pay(String button, String title, String price) {
        TextView right = rank.getView().findViewById(R.id.tv_btn_right);
        assertEquals(button, right.getText().toString());
        ProfileSupport.pauseBetweenTaps();
        right.performClick();
        Dialog pay = ProfileSupport.dialogWith(R.id.pay_check);
        assertEquals(title, ((TextView) pay.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(price, ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        // Confirming sends the payment; the caller checks afterwards whether the dialog closed.
        pay.findViewById(R.id.btn_sure).performClick();
        return pay;
    }

    @Test
    public void aRankIsNotOpenedWithoutBalance() throws Exception {
        Dialog pay = payFirstRank("0");
        ProfileSupport.settle();
        assertEquals("余额不足，请先充值", AppTestSupport.lastToast());
        assertTrue(pay.isShowing());
    }

    @Test
    public void anOpenedRankIsInUseAndRenewedAtItsRenewalPrice() throws Exception {
        Dialog pay = payFirstRank("200");
        ProfileSupport.settle();
        assertFalse(pay.isShowing());
        TextView use = rank.getView().findViewById(R.id.btn_sure);
        assertTrue(AppTestSupport.waitFor(() -> "使用中".equals(use.getText().toString())));

        // The 200 credited was all spent on opening the rank, so the renewal at 160 (8折, 80% of
        // 200) is refused for lack of balance.
        Dialog renew = pay("续费8折", "骑士爵位30天续费 (8折)", "160");
        ProfileSupport.settle();
        assertEquals("余额不足，请先充值", AppTestSupport.lastToast());
        assertTrue(renew.isShowing());
    }

    @Test
    public void aPrivilegeIsNotSetWithoutItsRank() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        NobleLimitsActivity limits = Robolectric.buildActivity(NobleLimitsActivity.class).setup().get();
        ProfileSupport.settle();
        ListView list = limits.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("打赏榜隐身", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title)).getText().toString());
        // A fresh row view is built from the adapter for the click, rather than one laid out in
        // the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_switch).performClick();
        ProfileSupport.settle();
        assertEquals("开通伯爵及以上爵位后才能设置该特权", AppTestSupport.lastToast());
    }
}
