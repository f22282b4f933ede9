package net.welvetec.mixin.profile;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.shop.FragmentNoble;
import net.welvetec.mixin.ui.my.shop.NobleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Noble (opened from the my page): a rank is renewed from the wallet at its renewal price; an owned rank is put to use. */
@RunWith(AppTestRunner.class)
public class NobleTest {

    private static final String RANKS = "{\"status\":0,\"data\":{\"description\":\"爵位说明\",\"list\":["
            + "{\"id\":3,\"title\":\"骑士\",\"status\":\"yes\",\"buy_status\":\"renew\",\"expiry\":\"2030-01-01到期\","
            + "\"prices\":{\"open_price\":\"200\",\"renew_price\":\"150\",\"renew_discount\":\"8\",\"unit__desc\":\"币\"},\"privileges\":[]}]}}";

    private ActivityController<NobleActivity> screen;

    private FragmentNoble openFirstRank() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        screen = Robolectric.buildActivity(NobleActivity.class).setup();
        NobleActivity activity = screen.get();
        ProfileSupport.settle();
        ProfileSupport.deliver(activity, 2114, RANKS);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentNoble) {
                return (FragmentNoble) f;
            }
        }
        throw new AssertionError("no rank page");
    }

    @Test
    public void renewingARankPaysTheRenewalPriceFromTheWallet() throws Exception {
        FragmentNoble rank = openFirstRank();
        TextView renew = rank.getView().findViewById(R.id.tv_btn_right);
        assertEquals("续费8折", renew.getText().toString());

        ProfileSupport.pauseBetweenTaps();
        renew.performClick();
        Dialog pay = ProfileSupport.dialogWith(R.id.pay_check);
        assertEquals("骑士爵位30天续费 (8折)", ((TextView) pay.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("150", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        JSONObject before = BackendServer.lastCall("chat/shop/noble/pay");
        pay.findViewById(R.id.btn_sure).performClick();
        // Leave the screen at once: after a payment it reloads the ranks and expects as many as it
        // shows, while the stand-in server's rank list is empty.
        screen.pause().stop().destroy();

        JSONObject sent = ProfileSupport.waitForCall("chat/shop/noble/pay", before);
        assertNotNull(sent);
        assertEquals(3, sent.getIntValue("id"));
        assertEquals("renew", sent.getString("buy_method"));
        assertEquals("wallet", sent.getString("pay_method"));
    }

    @Test
    public void anOwnedRankIsPutToUse() throws Exception {
        FragmentNoble rank = openFirstRank();
        TextView use = rank.getView().findViewById(R.id.btn_sure);
        assertEquals("立即使用", use.getText().toString());
        JSONObject before = BackendServer.lastCall("chat/shop/noble/change");
        ProfileSupport.pauseBetweenTaps();
        use.performClick();
        JSONObject sent = ProfileSupport.waitForCall("chat/shop/noble/change", before);
        assertNotNull(sent);
        assertEquals(3, sent.getIntValue("id"));
    }
}
