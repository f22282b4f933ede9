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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Settling an order from its chat: the order bar's "结算" asks to confirm the result (DialogSettle), which tells what is refunded. */
@RunWith(AppTestRunner.class)
public class SettleFromChatTest {

    private static final String SETTLE = "order/boss/settle/v2";

    /** Opens the chat of this order (its bar offering settlement first) and taps the bar's first button. */
    private static Dialog askToSettle(String orderNo, String order) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        MessageP2PActivity.start(RuntimeEnvironment.getApplication(), "lx100200");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MessageP2PActivity chat = Robolectric.buildActivity(MessageP2PActivity.class, intent).setup().get();
        OrderScreens.answer(chat, 1, "{\"status\":0,\"data\":{\"account_id\":100200,\"nickname\":\"老板B\",\"order_no\":\"" + orderNo + "\"}}");
        OrderScreens.answer(chat, 5, "{\"status\":0,\"data\":{\"order_info\":{\"order_no\":\"" + orderNo + "\",\"title\":\"王者荣耀\","
                + "\"unit__desc\":\"局\"," + order + "},\"hunter_info\":{},\"handle\":[\"boss_settlement\",\"order_detail\"]}}");
        OrderScreens.settle(650);
        chat.findViewById(R.id.tv_handle_first).performClick();
        AppTestSupport.idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String result(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_result)).getText().toString();
    }

    @Test
    public void confirmedResultSettlesTheOrder() throws Exception {
        String orderNo = "ORDER" + System.nanoTime();
        Dialog confirm = askToSettle(orderNo, "\"order_type\":\"play\",\"game_count\":3,\"win_num\":1");
        assertEquals("提交结果:下单3局,完成1局,系统将退还2局费用", result(confirm));
        JSONObject before = BackendServer.lastCall(SETTLE);
        confirm.findViewById(R.id.tv_dialog_sure).performClick();
        JSONObject sent = OrderScreens.newCall(SETTLE, before);
        assertNotNull(sent);
        assertEquals(orderNo, sent.getString("order_no"));
    }

    @Test
    public void refundFollowsTheKindOfOrderAndCancelSettlesNothing() throws Exception {
        // A normal order of wins with none won refunds every game.
        Dialog confirm = askToSettle("ORDER" + System.nanoTime(), "\"order_type\":\"score\",\"game_count\":3,\"win_num\":0");
        assertEquals("提交结果:下单3局,完成0局,系统将退还3局费用", result(confirm));
        JSONObject before = BackendServer.lastCall(SETTLE);
        confirm.findViewById(R.id.tv_dialog_cancel).performClick();
        OrderScreens.quiet();
        assertSame(before, BackendServer.lastCall(SETTLE));

        // A feature order refunds what was not completed; all completed, nothing is refunded.
        assertEquals("提交结果:下单4局,完成1局,系统将退还3局费用",
                result(askToSettle("FEATURE" + System.nanoTime(), "\"game_count\":4,\"win_num\":1")));
        assertEquals("提交结果:下单2局,完成2局", result(askToSettle("FEATURE" + System.nanoTime(), "\"game_count\":2,\"win_num\":2")));
    }
}
