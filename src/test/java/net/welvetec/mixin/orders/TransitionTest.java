/*
 * Launches the pass-through screen with the extras that an order message or a room channel
 * supplies, then checks where it leads: to an order's detail, to a refusal toast, or to a
 * chat/room/join request. The screen finishes in each of the four cases. Requests are told apart
 * by taking BackendServer's last join call before the launch.
 */
package net.welvetec.mixin.orders;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.ui.order.order_common.OrderDetailCommonActivity;
import net.welvetec.mixin.ui.order.order_common.TransitionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pass-through screen (TransitionActivity): opened by an order message ("go_order_detail" with
 * the order number) and by the realtime channels to take the user into a room.
 */
@RunWith(AppTestRunner.class)
public class TransitionTest {

    @Test
    public void orderMessageOpensTheOrdersDetailAndTheScreenCloses() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String orderNo = OrderScreens.order(boss, OrderScreens.newCompanion(), 1, false);
        TransitionActivity activity = OrderScreens.launch(TransitionActivity.class, "type", "go_order_detail", "order_no", orderNo);
        // One-slot array, so the lambda passed to waitFor can keep the intent it polled; a local
        // variable could not be assigned from inside the lambda.
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(OrderDetailCommonActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(orderNo, next[0].getStringExtra("order_no"));
        // The screen only forwards: once it has started the detail screen, it finishes itself.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orderOfSomeoneElseIsRefused() throws Exception {
        JSONObject other = OrderScreens.newUser();
        // The order belongs to another account, not to the user signed in next, so the detail
        // lookup is refused.
        String orderNo = OrderScreens.order(other, OrderScreens.newCompanion(), 1, false);
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        TransitionActivity activity = OrderScreens.launch(TransitionActivity.class, "type", "go_order_detail", "order_no", orderNo);
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertEquals("订单不存在", AppTestSupport.lastToast());
        // Nothing is started: the refusal ends with the toast and the screen finishing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void invitationTakesTheUserIntoTheRoom() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // nanoTime modulo 100000, plus 1, gives a room id that varies between runs; for example, a
        // time ending in 41234 gives "41235".
        String room = "" + (System.nanoTime() % 100000 + 1);
        JSONObject before = BackendServer.lastCall("chat/room/join");
        TransitionActivity activity = OrderScreens.launch(TransitionActivity.class, "type", "go_chatroom",
                "room_id", room, "invite_type", "share");
        // Returns only the join call sent after the snapshot, that is, the one this launch made.
        JSONObject call = OrderScreens.newCall("chat/room/join", before);
        assertEquals(room, call.getString("room_id"));
        // The invite_type extra is sent as the inviter field, and with no password extra the
        // request carries an empty password.
        assertEquals("share", call.getString("inviter"));
        assertEquals("", call.getString("password"));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
    }

    @Test
    public void departingCarTakesTheUserIntoItsRoom() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String room = "" + (System.nanoTime() % 100000 + 1);
        JSONObject before = BackendServer.lastCall("chat/room/join");
        TransitionActivity activity = OrderScreens.launch(TransitionActivity.class, "type", "go_car_room",
                "room_id", room, "action", "drive");
        JSONObject call = OrderScreens.newCall("chat/room/join", before);
        assertEquals(room, call.getString("room_id"));
        // For a car room, the action extra goes into the join request unchanged.
        assertEquals("drive", call.getString("action"));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
    }
}
