/*
 * Tests settling an order from its chat as the boss. askToSettle makes a paid three-game order,
 * has the companion start it and report one win with no pictures, opens the chat with that
 * companion, and taps the first button of the order bar once it reads 结算. The dialog it returns
 * states the refund. Confirming moves the order to over; cancelling makes no settle call and
 * leaves it in examine.
 */
package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.message.MessageP2PActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settling an order from its chat: the order bar's "结算" asks to confirm the result (DialogSettle), which tells what is refunded. */
@RunWith(AppTestRunner.class)
public class SettleFromChatTest {

    /**
     * The settle endpoint whose last recorded call is compared before and after the cancellation.
     */
    private static final String SETTLE = "order/boss/settle/v2";

    /** The chat with the companion of a paid order of 3 games of which the companion reports 1; its bar's first button tapped. */
    private static Dialog askToSettle(JSONObject boss, String[] orderNo) throws Exception {
        JSONObject companion = OrderScreens.newCompanion();
        // The order number is returned through a one-slot array, because the method already
        // returns the dialog.
        orderNo[0] = OrderScreens.order(boss, companion, 3, true);
        OrderScreens.api("order/hunter/start/v2", companion.getString("token"), "order_no", orderNo[0]);
        // The companion reports 1 win and 0 losses with no pictures, which puts the order into
        // examine.
        OrderScreens.api("order/hunter/examine/v2/v3", companion.getString("token"), "order_no", orderNo[0], "win_num", 1, "fail_num", 0, "pictures", "[]");
        MessageP2PActivity.start(RuntimeEnvironment.getApplication(), companion.getString("accid"));
        // start launches from the application context, so the intent is taken from the
        // application's shadow and built into the chat screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MessageP2PActivity chat = Robolectric.buildActivity(MessageP2PActivity.class, intent).setup().get();
        // Waits until the order bar's first button is labelled 结算 before tapping it.
        assertTrue(AppTestSupport.waitFor(() -> "结算".equals(((TextView) chat.findViewById(R.id.tv_handle_first)).getText().toString())));
        OrderScreens.tap(chat, R.id.tv_handle_first);
        return ShadowDialog.getLatestDialog();
    }

    private static String result(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_result)).getText().toString();
    }

    @Test
    public void confirmedResultSettlesTheOrder() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String[] orderNo = new String[1];
        Dialog confirm = askToSettle(boss, orderNo);
        // 3 games ordered and 1 done, so 3 - 1 = 2 games are refunded.
        assertEquals("提交结果:下单3局,完成1局,系统将退还2局费用", result(confirm));
        confirm.findViewById(R.id.tv_dialog_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> statusOf(boss, orderNo[0]).equals("over")));
    }

    @Test
    public void cancelSettlesNothing() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String[] orderNo = new String[1];
        Dialog confirm = askToSettle(boss, orderNo);
        JSONObject before = BackendServer.lastCall(SETTLE);
        confirm.findViewById(R.id.tv_dialog_cancel).performClick();
        OrderScreens.quiet();
        // The very same recorded object means no settle call was made after cancelling.
        assertSame(before, BackendServer.lastCall(SETTLE));
        assertEquals("examine", statusOf(boss, orderNo[0]));
    }

    private static String statusOf(JSONObject boss, String orderNo) {
        try {
            return OrderScreens.api("order/common/detail/v2", boss.getString("token"), "order_no", orderNo).getJSONObject("data")
                    .getJSONObject("order_info").getString("order_status");
        } catch (Exception e) {
            // Wraps the checked exception so statusOf can be called inside the waitFor lambda.
            throw new IllegalStateException(e);
        }
    }
}
