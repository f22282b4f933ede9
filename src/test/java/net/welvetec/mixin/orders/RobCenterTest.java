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
import backend.Wallets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Robbing orders in the order centre (RobCenterActivity with its rob tab, FragmentRob). */
@RunWith(AppTestRunner.class)
public class RobCenterTest {

    @Test
    public void newUsersPaidFirstOrderIsRobbedAndItsChatOpens() throws Exception {
        JSONObject boss = OrderScreens.newUser();
        Wallets.credit(boss.getIntValue("account_id"), "1");
        String orderNo = OrderScreens.api("order/first/order/establish", boss.getString("token"), "game", "wzry", "server_code", "qq", "dan", 3)
                .getJSONObject("data").getString("order_no");
        OrderScreens.signInCompanion();
        OrderScreens.userInfo("is_order_listened", "Y");
        RobCenterActivity activity = OrderScreens.launch(RobCenterActivity.class);
        FragmentRob rob = (FragmentRob) OrderScreens.field(activity, "fragmentRob");
        ListView list = rob.getView().findViewById(R.id.listView);
        assertTrue(AppTestSupport.waitFor(() -> list.getCount() > 0));
        int row = row(list, orderNo);

        OrderScreens.settle(650);
        robButton(list, row).performClick();
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(MessageP2PActivity.class.getName(), next[0].getComponent().getClassName());
        // The boss sees who took the order; it is no longer open to others.
        JSONObject taken = OrderAgainTest.orders(boss).getJSONObject(0);
        assertEquals("待服务", taken.getString("status__desc"));
        assertEquals("订单已被抢", OrderScreens.api("order/hunter/rob/v2", OrderScreens.newCompanion().getString("token"), "order_no", orderNo)
                .getString("message"));
    }

    @Test
    public void notListeningPromptsToSetUp() throws Exception {
        OrderScreens.signInCompanion();
        RobCenterActivity activity = OrderScreens.launch(RobCenterActivity.class);
        FragmentRob rob = (FragmentRob) OrderScreens.field(activity, "fragmentRob");
        OrderScreens.settle(300);
        assertEquals(View.VISIBLE, rob.getView().findViewById(R.id.ll_toset).getVisibility());
        OrderScreens.settle(650);
        rob.getView().findViewById(R.id.tv_toset).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoldCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("message", next.getStringExtra("from"));
    }

    /** The position of the order's row in the rob list. */
    static int row(ListView list, String orderNo) {
        for (int i = 0; i < list.getCount(); i++) {
            if (orderNo.equals(((JSONObject) list.getAdapter().getItem(i)).getString("order_no"))) {
                return i;
            }
        }
        throw new AssertionError(orderNo);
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

    private static View robButton(ListView list, int row) {
        return list.getAdapter().getView(row, null, list).findViewById(R.id.tv_order_rob);
    }
}
