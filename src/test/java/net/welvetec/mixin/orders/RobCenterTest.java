package net.welvetec.mixin.orders;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.my.gold_center.GoldCenterActivity;
import net.welvetec.mixin.ui.order.rob.FragmentDispatch;
import net.welvetec.mixin.ui.order.rob.FragmentRob;
import net.welvetec.mixin.ui.order.rob.RobCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Robbing orders in the order centre (RobCenterActivity with its rob tab, FragmentRob). */
@RunWith(AppTestRunner.class)
public class RobCenterTest {

    @Test
    public void listedOrderIsRobbedAndItsChatOpens() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        OrderScreens.userInfo("is_order_listened", "Y");
        RobCenterActivity activity = OrderScreens.launch(RobCenterActivity.class);
        FragmentRob rob = (FragmentRob) OrderScreens.field(activity, "fragmentRob");
        String orderNo = "ORDER" + System.nanoTime();
        OrderScreens.settle(300);
        // The orders that can be robbed now, as order/hunter/listens/v2 gives them.
        OrderScreens.answer(rob, 1, "{\"status\":0,\"data\":[{\"order_no\":\"" + orderNo + "\",\"type\":\"hunter\","
                + "\"game_title\":\"王者荣耀\",\"title\":\"带上星耀\",\"price\":\"30.00\",\"nickname\":\"老板B\",\"account_id\":\"7\"}]}");
        ListView list = rob.getView().findViewById(R.id.listView);
        assertEquals(1, list.getCount());

        JSONObject before = BackendServer.lastCall("order/hunter/rob/v2");
        robButton(list).performClick();
        JSONObject call = OrderScreens.newCall("order/hunter/rob/v2", before);
        assertEquals(orderNo, call.getString("order_no"));
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(MessageP2PActivity.class.getName(), next[0].getComponent().getClassName());

        // Robbed, the order can't be robbed again.
        OrderScreens.settle(300);
        robButton(list).performClick();
        OrderScreens.settle(500);
        assertEquals(call, BackendServer.lastCall("order/hunter/rob/v2"));
    }

    @Test
    public void notListeningPromptsToSetUpAndAFailedRobIsShown() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        RobCenterActivity activity = OrderScreens.launch(RobCenterActivity.class);
        FragmentRob rob = (FragmentRob) OrderScreens.field(activity, "fragmentRob");
        OrderScreens.settle(300);
        assertEquals(View.VISIBLE, rob.getView().findViewById(R.id.ll_toset).getVisibility());
        OrderScreens.settle(650);
        rob.getView().findViewById(R.id.tv_toset).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoldCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("message", next.getStringExtra("from"));

        OrderScreens.answer(rob, 2, "{\"status\":1,\"message\":\"订单已被抢\"}");
        assertEquals("订单已被抢", AppTestSupport.lastToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void dispatchOrderIsCheckedBeforeEnteringItsRoomAndEndedOnesAreRefused() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        OrderScreens.userInfo("god_info", JSONObject.parseObject("{\"dispatch_center_score\":60,\"my_score\":80}"));
        OrderScreens.userInfo("is_dispatch", "Y");
        RobCenterActivity activity = OrderScreens.launch(RobCenterActivity.class);
        activity.findViewById(R.id.rl_give).performClick();
        AppTestSupport.idle();
        FragmentDispatch give = (FragmentDispatch) OrderScreens.field(activity, "fragmentDispatch");
        // The dispatch orders open now, as order/hunter/dispatch/listens/v2 gives them; later one has ended
        // (it is no longer listed).
        String open = "{\"dispatch_id\":105,\"room_id\":88,\"title\":\"王者开黑\"}";
        OrderScreens.answer(give, 1, "{\"status\":0,\"data\":[" + open + ",{\"dispatch_id\":106,\"room_id\":89,\"title\":\"吃鸡\"}]}");
        OrderScreens.answer(give, 1, "{\"status\":0,\"data\":[" + open + "]}");
        ListView list = give.getView().findViewById(R.id.listView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getCount());

        dispatchRow(list, "吃鸡").findViewById(R.id.tv_order_give).performClick();
        assertEquals("派单已结束", AppTestSupport.lastToast());
        JSONObject before = BackendServer.lastCall("chat/room/in/check");
        dispatchRow(list, "王者开黑").findViewById(R.id.tv_order_give).performClick();
        assertEquals("105", OrderScreens.newCall("chat/room/in/check", before).getString("dispatch_id"));
    }

    private static View dispatchRow(ListView list, String title) {
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (OrderScreens.byText(row, title) != null) {
                return row;
            }
        }
        throw new AssertionError(title);
    }

    private static View robButton(ListView list) {
        return list.getAdapter().getView(0, null, list).findViewById(R.id.tv_order_rob);
    }
}
