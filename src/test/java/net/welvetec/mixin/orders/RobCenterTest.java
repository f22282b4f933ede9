/*
 * Tests the order centre and what follows from taking an order. A companion robs a new user's
 * first order from the rob tab, which opens the chat, marks the order as awaiting service for the
 * boss and refuses it to another companion. A seeded companion taking the signed-in boss's order
 * shows up as a notice under the message tab, and the notice opens the order detail. A companion
 * not listening for orders is sent to set it up, and a room's dispatch is listed on the dispatch
 * tab and enters the room when taken. row, robButton and tapOnScreen are the shared steps: find a
 * row by order number, build its button, and tap a visible view and catch the screen it starts.
 */
package net.welvetec.mixin.orders;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.chatroom.ChatRoomPlayActivity;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.my.gold_center.GoldCenterActivity;
import net.welvetec.mixin.ui.order.order_common.OrderDetailCommonActivity;
import net.welvetec.mixin.ui.order.rob.FragmentDispatch;
import net.welvetec.mixin.ui.order.rob.FragmentRob;
import net.welvetec.mixin.ui.order.rob.RobCenterActivity;
import net.welvetec.mixin.ui.start.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Wallets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Robbing orders in the order centre (RobCenterActivity with its rob tab, FragmentRob). */
@RunWith(AppTestRunner.class)
public class RobCenterTest {

    @Test
    public void newUsersPaidFirstOrderIsRobbedAndItsChatOpens() throws Exception {
        JSONObject boss = OrderScreens.newUser();
        // The boss's wallet is credited before the first order is established and paid.
        Wallets.credit(boss.getIntValue("account_id"), "1");
        String orderNo = OrderScreens.api("order/first/order/establish", boss.getString("token"), "game", "wzry", "server_code", "qq", "dan", 3)
                .getJSONObject("data").getString("order_no");
        OrderScreens.signInCompanion();
        // Marks the companion as listening for orders; without it the rob tab shows the set-up
        // prompt, as the not-listening test shows.
        OrderScreens.userInfo("is_order_listened", "Y");
        RobCenterActivity activity = OrderScreens.launch(RobCenterActivity.class);
        // The rob tab's fragment is read from the activity's fragmentRob field.
        FragmentRob rob = (FragmentRob) OrderScreens.field(activity, "fragmentRob");
        ListView list = rob.getView().findViewById(R.id.listView);
        // Waits until the rob list has loaded at least one order.
        assertTrue(AppTestSupport.waitFor(() -> list.getCount() > 0));
        // row throws an AssertionError naming the order if it is not listed.
        int row = row(list, orderNo);

        OrderScreens.settle(650);
        // robButton builds a fresh row view, so the button works even if that row is not laid out
        // on screen.
        robButton(list, row).performClick();
        // A one-slot array lets the lambda keep the intent it found, since a lambda can only use
        // effectively final locals.
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(MessageP2PActivity.class.getName(), next[0].getComponent().getClassName());
        // The boss sees who took the order; it is no longer open to others.
        JSONObject taken = OrderAgainTest.orders(boss).getJSONObject(0);
        assertEquals("待服务", taken.getString("status__desc"));
        // A second fresh companion trying to rob the same order is told it has already been taken.
        assertEquals("订单已被抢", OrderScreens.api("order/hunter/rob/v2", OrderScreens.newCompanion().getString("token"), "order_no", orderNo)
                .getString("message"));
    }

    /** The seeded companion 陪玩小鹿 takes the order of the boss signed in here: the notice under 消息 → 订单 opens that order. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void takenOrderIsNoticedUnderOrderMessagesAndOpensItsDetail() throws Exception {
        // Here the boss is the account the app is signed in as, so the message tab shows that
        // boss's notices.
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Wallets.credit(boss.getIntValue("account_id"), "1");
        String orderNo = OrderScreens.api("order/first/order/establish", boss.getString("token"), "game", "wzry", "server_code", "qq", "dan", 3)
                .getJSONObject("data").getString("order_no");
        // The main screen supplies the message tab and its order entry.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OrderScreens.quiet();
        // The seeded companion signs in through the API only; the app stays signed in as the boss.
        String companion = OrderScreens.api("user/auth/login", null, "passport", "13900200001", "password", "seed200001").getJSONObject("data").getString("token");
        // The order is robbed through the API, and the notice is expected to follow from that.
        assertEquals("抢单成功", OrderScreens.api("order/hunter/rob/v2", companion, "order_no", orderNo).getString("message"));

        // No type is given, so this only taps the message tab and expects no screen to be looked
        // up.
        tapOnScreen(main, main.findViewById(R.id.lav_tab_message), null);
        // The intent started by tapping the order-messages entry builds the notice screen.
        MessageP2PActivity notices = Robolectric.buildActivity(MessageP2PActivity.class,
                tapOnScreen(main, main.findViewById(R.id.rl_order), MessageP2PActivity.class)).setup().get();
        OrderScreens.quiet();
        assertTrue(OrderScreens.byText(notices.getWindow().getDecorView(), "王者荣耀陪玩：陪玩小鹿接了订单") != null);
        // The parent of the "大神已接单" text must be the message row, which is the part that is
        // tapped.
        View notice = (View) OrderScreens.byText(notices.getWindow().getDecorView(), "大神已接单").getParent();
        assertEquals(R.id.ll_msg, notice.getId());
        // Tapping the notice must start the order detail for this order.
        Intent detail = tapOnScreen(notices, notice, OrderDetailCommonActivity.class);
        assertEquals(orderNo, detail.getStringExtra("order_no"));
    }

    /** Taps the view as a person can (it has a size and lies on the screen); the screen of this type that the tap starts, if one is given. */
    private static Intent tapOnScreen(android.app.Activity from, View view, Class<?> type) {
        // A tap is only made on a view that has a size and lies on the screen.
        assertTrue(AppTestSupport.onScreen(view));
        OrderScreens.settle(650);
        view.performClick();
        AppTestSupport.idle();
        // Takes started intents one by one until one targets the given class; intents with no
        // component or another class are skipped, and with a null type the loop does not run.
        for (Intent next; type != null && (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) return next;
        }
        // Reached with a null type, which passes, or when no started intent matched, which fails
        // here.
        assertNull(type);
        return null;
    }

    @Test
    public void notListeningPromptsToSetUp() throws Exception {
        OrderScreens.signInCompanion();
        RobCenterActivity activity = OrderScreens.launch(RobCenterActivity.class);
        FragmentRob rob = (FragmentRob) OrderScreens.field(activity, "fragmentRob");
        OrderScreens.settle(300);
        // Without listening set, the set-up block is visible and its link is really drawn on
        // screen.
        assertEquals(View.VISIBLE, rob.getView().findViewById(R.id.ll_toset).getVisibility());
        assertTrue(rob.getView().findViewById(R.id.tv_toset).getGlobalVisibleRect(new Rect()));
        OrderScreens.settle(650);
        rob.getView().findViewById(R.id.tv_toset).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoldCenterActivity.class.getName(), next.getComponent().getClassName());
        // The gold centre is opened with from set to message.
        assertEquals("message", next.getStringExtra("from"));
    }

    /** The position of the order's row in the rob list. */
    static int row(ListView list, String orderNo) {
        // A linear scan over the adapter; each item must be a JSONObject that carries order_no.
        for (int i = 0; i < list.getCount(); i++) {
            if (orderNo.equals(((JSONObject) list.getAdapter().getItem(i)).getString("order_no"))) {
                return i;
            }
        }
        // Fails the test with the order number when no row matches.
        throw new AssertionError(orderNo);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void roomsDispatchIsListedAndTakingItEntersTheRoom() throws Exception {
        // A companion who takes dispatches of 王者荣耀; the host of the dispatch room 301 dispatches one.
        JSONObject me = OrderScreens.newCompanion();
        // The companion turns on dispatches for all and for the game wzry, so the dispatch tab
        // shows them and not the set-up message.
        OrderScreens.api("order/hunter/dispatch/set", me.getString("token"), "open_all", "Y");
        OrderScreens.api("order/hunter/dispatch/set", me.getString("token"), "game", "wzry");
        String host = OrderScreens.api("user/auth/login", null, "passport", "13900200002", "password", "seed200002").getJSONObject("data").getString("token");
        // The room host dispatches an order in room 301 for a given boss, which the companion's
        // dispatch tab should list.
        OrderScreens.api("chat/room/dispatch/order", host, "room_id", "301", "name", "wzry", "sex", "female", "content", "会玩瑶", "boss_id", "200003");
        OrderScreens.signInAs(me);
        RobCenterActivity activity = OrderScreens.launch(RobCenterActivity.class);
        // Switches to the dispatch tab, whose label must read 派单.
        OrderScreens.tap(activity, R.id.rl_give);
        assertEquals("派单", OrderScreens.text(activity, R.id.tv_give));
        FragmentDispatch give = (FragmentDispatch) OrderScreens.field(activity, "fragmentDispatch");
        ListView list = give.getView().findViewById(R.id.listView);
        View[] take = new View[1];
        // Uses the real first child, not a fresh row view, so the take button found and stored is
        // on screen with a height.
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() > 0 && OrderScreens.byText(list.getChildAt(0), "备注：会玩瑶") != null
                && (take[0] = list.getChildAt(0).findViewById(R.id.tv_order_give)).getGlobalVisibleRect(new Rect()) && take[0].getHeight() > 0));
        assertTrue(OrderScreens.byText(list.getChildAt(0), "王者荣耀") != null);
        // With dispatch set up, the set-up message is not shown.
        assertFalse(give.getView().findViewById(R.id.tv_toset_msg).isShown());

        OrderScreens.settle(650);
        take[0].performClick();
        Intent[] room = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (room[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(ChatRoomPlayActivity.class.getName(), room[0].getComponent().getClassName());
        // Taking the dispatch enters the chat room it came from, room 301.
        assertEquals("301", room[0].getStringExtra("room_id"));
        // The host then ends the room's order as over, with an empty discard reason.
        OrderScreens.api("chat/room/order/over", host, "room_id", "301", "type", "over", "discard_reason", "");
    }

    private static View robButton(ListView list, int row) {
        // getView with a null convertView inflates a new row for that position.
        return list.getAdapter().getView(row, null, list).findViewById(R.id.tv_order_rob);
    }
}
