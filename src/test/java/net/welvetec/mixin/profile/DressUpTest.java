package net.welvetec.mixin.profile;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.fragment.FragmentDressupChild;
import net.welvetec.mixin.ui.my.fragment.FragmentDressupSuper;
import net.welvetec.mixin.ui.my.shop.DressUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Dress-up (opened from the my page): a seat frame that can be bought is bought from the wallet. */
@RunWith(AppTestRunner.class)
public class DressUpTest {

    @Test
    public void buyingASeatFrameSendsTheWalletPurchase() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        DressUpActivity activity = Robolectric.buildActivity(DressUpActivity.class).setup().get();
        ProfileSupport.settle();
        FragmentDressupSuper seats = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentDressupSuper && "seat".equals(((FragmentDressupSuper) f).getType())) {
                seats = (FragmentDressupSuper) f;
            }
        }
        FragmentDressupChild all = (FragmentDressupChild) seats.getChildFragmentManager().getFragments().get(0);

        // The "全部" page lists one frame that can be bought; it is selected as the first one.
        ProfileSupport.deliver(all, 2114, "{\"status\":0,\"data\":{\"pagination\":{\"page\":1},\"list\":[{\"id\":42,"
                + "\"title\":\"星光\",\"status\":\"no\",\"can_buy\":\"Y\",\"can_give\":\"N\",\"price\":\"30\","
                + "\"discount__desc\":\"星光座位框30天\",\"button__desc\":\"购买\",\"expiry__desc\":\"未拥有\"}]}}");
        TextView buy = seats.getView().findViewById(R.id.tv_btn_right);
        assertEquals("购买", buy.getText().toString());

        ProfileSupport.pauseBetweenTaps();
        buy.performClick();
        Dialog pay = ProfileSupport.dialogWith(R.id.pay_check);
        assertEquals("30", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        JSONObject before = BackendServer.lastCall("chat/shop/seat/pay");
        pay.findViewById(R.id.btn_sure).performClick();

        JSONObject sent = ProfileSupport.waitForCall("chat/shop/seat/pay", before);
        assertNotNull(sent);
        assertEquals(42, sent.getIntValue("id"));
        assertEquals("buy", sent.getString("buy_method"));
        assertEquals("wallet", sent.getString("pay_method"));
        assertEquals(1, sent.getIntValue("month"));
    }
}
