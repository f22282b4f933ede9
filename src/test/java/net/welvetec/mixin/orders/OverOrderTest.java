/*
 * Checks the room host's order-ending popup against a room made on the backend. Its open helper
 * signs in, creates the user's own room, reads its info and optionally dispatches an order. It
 * then launches the popup with the room id and two discard reasons. Each confirm tap is judged
 * against the last chat/room/order/over call recorded before it. A new object means a request went
 * out; the same object means none did.
 */
package net.welvetec.mixin.orders;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupOverOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Ending a room's order (PopupOverOrder, opened by the room's host with the room id and the discard reasons). */
@RunWith(AppTestRunner.class)
public class OverOrderTest {

    /**
     * A JSON array of the reasons handed to the popup. Its picker lists them in this order, so
     * index 1 is "技术不符".
     */
    private static final String REASONS = "[\"老板失联\",\"技术不符\"]";

    /** The popup for the user's own room (made on the backend), with a dispatched order or not. */
    private static PopupOverOrder open(boolean dispatched) throws Exception {
        JSONObject me = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String room = OrderScreens.api("chat/room/establish", me.getString("token"), "action", "create_self", "title", "派单厅",
                "announce", "", "welcome_message", "欢迎", "is_lock", 0, "password", "").getJSONObject("data").getString("room_id");
        OrderScreens.api("chat/room/info", me.getString("token"), "room_id", room);
        // Only the first test dispatches an order. The second relies on there being none, so the
        // backend refuses the discard.
        if (dispatched) {
            OrderScreens.api("chat/room/dispatch/order", me.getString("token"), "room_id", room, "name", "王者荣耀", "sex", "female", "content", "来个打野");
        }
        // The reasons travel as the raw JSON string under "reason", next to "room_id".
        return OrderScreens.launch(PopupOverOrder.class, "room_id", room, "reason", REASONS);
    }

    private static JSONObject sure(PopupOverOrder popup) {
        // The baseline is taken before the tap, so newCall returns only a call made by this tap.
        JSONObject before = BackendServer.lastCall("chat/room/order/over");
        tapSure(popup);
        return OrderScreens.newCall("chat/room/order/over", before);
    }

    private static void tapSure(PopupOverOrder popup) {
        // Waits out the fast-click guard, so back-to-back taps in a test are each handled.
        OrderScreens.settle(650);
        popup.findViewById(R.id.tv_sure).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void finishedOrderIsEndedAndThePopupCloses() throws Exception {
        PopupOverOrder popup = open(true);
        // Chooses ending as finished, which needs no reason.
        popup.findViewById(R.id.ll_over_order).performClick();
        JSONObject sent = sure(popup);
        assertNotNull(sent);
        assertEquals("over", sent.getString("type"));
        // A finished ending must not carry a discard_reason key at all.
        assertFalse(sent.containsKey("discard_reason"));
        assertTrue(AppTestSupport.waitFor(popup::isFinishing));
    }

    @Test
    public void discardNeedsAReasonAndARefusalKeepsThePopup() throws Exception {
        PopupOverOrder popup = open(false);
        // Nothing chosen, then discard with its picker left without a choice: nothing is sent.
        JSONObject before = BackendServer.lastCall("chat/room/order/over");
        tapSure(popup);
        assertEquals("请选择结单原因", AppTestSupport.lastToast());
        // Opening the discard picker and dismissing it unchosen leaves discard selected with no
        // reason.
        popup.findViewById(R.id.ll_lose_order).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // Resetting toasts makes the second "请选择结单原因" provably new, not the one left from the
        // first tap.
        ShadowToast.reset();
        tapSure(popup);
        assertEquals("请选择结单原因", AppTestSupport.lastToast());
        OrderScreens.quiet();
        // Both refused taps sent nothing: the last recorded call is still the same object.
        assertSame(before, BackendServer.lastCall("chat/room/order/over"));

        popup.findViewById(R.id.ll_lose_order).performClick();
        // Picks index 1 in the reason dialog, which by REASONS is "技术不符".
        OrderScreens.pickInDialog(1);
        assertEquals("技术不符", ((android.widget.TextView) popup.findViewById(R.id.tv_reason)).getText().toString());
        JSONObject sent = sure(popup);
        assertNotNull(sent);
        assertEquals("discard", sent.getString("type"));
        assertEquals("技术不符", sent.getString("discard_reason"));
        // No order was dispatched in the room: refused, the popup stays.
        assertTrue(AppTestSupport.waitFor(() -> "当前没有派单".equals(AppTestSupport.lastToast())));
        assertFalse(popup.isFinishing());

        // Switching to a bomb drops the reason.
        popup.findViewById(R.id.ll_boom_order).performClick();
        // After switching type the reason text is emptied, so a later discard must pick a reason
        // again.
        assertEquals("", ((android.widget.TextView) popup.findViewById(R.id.tv_reason)).getText().toString());
    }
}
