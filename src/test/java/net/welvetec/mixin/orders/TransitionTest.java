package net.welvetec.mixin.orders;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.network.LxRequest;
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
    public void decidedOrderOpensItsDetailAndTheScreenCloses() throws Exception {
        String orderNo = "ORDER" + System.nanoTime();
        TransitionActivity activity = openOrder(orderNo, "order/common/detail/v2");

        OrderScreens.answer(activity, 1, "{\"status\":0,\"data\":{\"order_info\":{\"order_no\":\"" + orderNo + "\",\"order_status\":\"doing\"}}}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailCommonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderNo, next.getStringExtra("order_no"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void featureOrderAsksItsOwnDetailAndAFailureIsShown() throws Exception {
        TransitionActivity activity = openOrder("FEATURE" + System.nanoTime(), "feature/comment/detail");

        OrderScreens.answer(activity, 1, "{\"status\":1,\"message\":\"订单不存在\"}");
        assertEquals("订单不存在", AppTestSupport.lastToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void invitationTakesTheUserIntoTheRoom() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String room = "" + (System.nanoTime() % 100000 + 1);
        JSONObject before = BackendServer.lastCall("chat/room/join");
        TransitionActivity activity = OrderScreens.launch(TransitionActivity.class, "type", "go_chatroom",
                "room_id", room, "invite_type", "share");
        JSONObject call = OrderScreens.newCall("chat/room/join", before);
        assertEquals(room, call.getString("room_id"));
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
        assertEquals("drive", call.getString("action"));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
    }

    /**
     * Opens the screen for an order message and waits for its detail call. The backend stand-in
     * knows no orders, so its answer is dropped (held back while the screen starts, then cancelled)
     * and the test answers as the backend would.
     */
    private static TransitionActivity openOrder(String orderNo, String path) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        TransitionActivity activity;
        synchronized (BackendServer.class) {
            activity = OrderScreens.launch(TransitionActivity.class, "type", "go_order_detail", "order_no", orderNo);
            ((RequestQueue) OrderScreens.field(LxRequest.getInstance(), "mQueue")).cancelAll(request -> true);
        }
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall(path) != null
                && orderNo.equals(BackendServer.lastCall(path).getString("order_no"))));
        return activity;
    }
}
