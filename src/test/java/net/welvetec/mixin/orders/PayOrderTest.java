package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupOrderPay;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;
import net.welvetec.mixin.ui.order.match.MatchPlayActivity;
import net.welvetec.mixin.ui.order.match.SmartMatchingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying a score order (MatchPlayActivity in score mode opens PopupOrderPay). */
@RunWith(AppTestRunner.class)
public class PayOrderTest {

    @Test
    public void walletPaySendsTheOrderAndOpensMatching() throws Exception {
        String game = "wzry" + System.nanoTime();
        MatchPlayActivity activity = orderReady(game);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("30.00", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());

        OrderScreens.settle(650);
        pay.findViewById(R.id.btn_sure).performClick();

        assertTrue(AppTestSupport.waitFor(() -> paid(game) != null));
        JSONObject call = paid(game);
        assertEquals("wallet", call.getString("pay_method"));
        assertEquals("qq", call.getString("code"));
        assertEquals("41", call.getString("price_id"));
        assertEquals("2", call.getString("num"));
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(SmartMatchingActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("score", next[0].getStringExtra("type"));
    }

    @Test
    public void alipayStaysUnpaidAndLowBalanceOffersCharging() throws Exception {
        String game = "hpjy" + System.nanoTime();
        MatchPlayActivity activity = orderReady(game);
        Dialog pay = ShadowDialog.getLatestDialog();

        OrderScreens.settle(650);
        pay.findViewById(R.id.ll_ali).performClick();
        OrderScreens.settle(650);
        pay.findViewById(R.id.btn_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> paid(game) != null));
        assertEquals("ali_app", paid(game).getString("pay_method"));
        // Alipay answers "not paid": the popup stays and no order goes on to matching.
        OrderScreens.settle(1000);
        assertTrue(pay.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The wallet lacks the money: the popup offers to charge.
        PopupOrderPay popup = (PopupOrderPay) OrderScreens.field(activity, "popupOrderPay");
        OrderScreens.answer(popup, 5, "{\"status\":181001,\"message\":\"余额不足\"}");
        Dialog warning = ShadowDialog.getLatestDialog();
        OrderScreens.byText(warning.getWindow().getDecorView(), "充值").performClick();
        AppTestSupport.idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("charge", next.getStringExtra("type"));
    }

    /** A score order with server, rank and count picked and its price given; the pay popup is open. */
    private static MatchPlayActivity orderReady(String game) throws Exception {
        PopupOrderPay.isOrderPay = false;
        MatchPlayActivity activity = MatchPlayTest.open("score", game);
        MatchPlayTest.tap(activity, R.id.ll_select_server);
        OrderScreens.pickInDialog(0, 1);
        MatchPlayTest.tap(activity, R.id.ll_select_count);
        OrderScreens.pickInDialog(1);
        AppTestSupport.waitFor(() -> "2".equals(BackendServer.lastCall("order/boss/establish").getString("num")));
        OrderScreens.settle(800);
        OrderScreens.answer(activity, 5, "{\"status\":0,\"data\":{\"total_price\":\"30.00\",\"subtotal_price\":\"36.00\"}}");
        assertEquals("36.00币", ((TextView) activity.findViewById(R.id.tv_original_price)).getText().toString());
        MatchPlayTest.tap(activity, R.id.btn_sure);
        return activity;
    }

    /** The pay call of this game's order (the price queries to the same path carry no pay method). */
    private static JSONObject paid(String game) {
        JSONObject call = BackendServer.lastCall("order/boss/establish");
        return call != null && game.equals(call.getString("game")) && call.containsKey("pay_method") ? call : null;
    }
}
