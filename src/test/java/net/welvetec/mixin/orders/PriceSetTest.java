/*
 * Checks the companion's price screen for the "play" type of a game against the backend. The
 * screen loads the current price, and a pick in the price wheel is sent. When the backend accepts
 * it, the new price is shown and a boss's order is charged at it. A pick refused while the
 * companion still takes orders leaves the shown price as it was. The discount row opens the
 * discount screen with the game and the current offer. A screen opened with another type hides the
 * price row.
 */
package net.welvetec.mixin.orders;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.order.rob.PriceSetActivity;
import net.welvetec.mixin.ui.order.rob.RobDisCountSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting the price of a game (PriceSetActivity, opened from the companion centre with type and game). */
@RunWith(AppTestRunner.class)
public class PriceSetTest {

    @Test
    public void chosenPriceIsKeptAndOrdersCostIt() throws Exception {
        JSONObject me = OrderScreens.signInCompanion();
        // Switches off order taking for wzry first. The second test skips this and gets the pick
        // refused.
        OrderScreens.api("order/hunter/cancel/listen", me.getString("token"), "name", "wzry", "type", "girl");
        PriceSetActivity activity = OrderScreens.launch(PriceSetActivity.class, "type", "play", "game", "wzry");
        // The loaded starting price is 10 coins a game, and it arrives after launch, so it is
        // polled.
        assertTrue(AppTestSupport.waitFor(() -> "10币/局".equals(OrderScreens.text(activity, R.id.tv_price))));

        OrderScreens.settle(650);
        // Wheel entry 1 is the one shown afterwards as "15币/局".
        pick(activity, 1);
        assertTrue(AppTestSupport.waitFor(() -> "价格设置成功".equals(AppTestSupport.lastToast())));
        assertEquals("15币/局", OrderScreens.text(activity, R.id.tv_price));
        // A boss now pays the new price.
        JSONObject boss = OrderScreens.newUser();
        // Two games at the new 15 coins cost 30.00, where the old 10 would give 20.00.
        assertEquals("30.00", OrderScreens.api("order/boss/establish", boss.getString("token"), "hunter_id", me.getString("account_id"),
                "game", "wzry", "num", "2", "play_type", "play", "get_price", "1").getJSONObject("data").getString("total_price"));
    }

    @Test
    public void priceOfASkillTakingOrdersIsRefusedAndOffersOpenTheirScreen() throws Exception {
        OrderScreens.signInCompanion();
        PriceSetActivity activity = OrderScreens.launch(PriceSetActivity.class, "type", "play", "game", "wzry");
        assertTrue(AppTestSupport.waitFor(() -> "10币/局".equals(OrderScreens.text(activity, R.id.tv_price))));
        OrderScreens.settle(650);
        // Entry 2 is refused with "请先关闭接单开关" because order taking was left on.
        pick(activity, 2);
        assertTrue(AppTestSupport.waitFor(() -> "请先关闭接单开关".equals(AppTestSupport.lastToast())));
        assertEquals("10币/局", OrderScreens.text(activity, R.id.tv_price));

        assertEquals("未设置", OrderScreens.text(activity, R.id.tv_discount));
        OrderScreens.settle(650);
        activity.findViewById(R.id.ll_discount).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RobDisCountSetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wzry", next.getStringExtra("game"));
        // The offer travels as a JSON string under "activity", and its first "give" entry has id
        // 1.
        assertEquals(1, JSONObject.parseObject(next.getStringExtra("activity")).getJSONArray("give").getJSONObject(0).getIntValue("id"));

        // Only the "play" type may set a price.
        PriceSetActivity other = OrderScreens.launch(PriceSetActivity.class, "type", "voice", "game", "wzry");
        assertEquals(View.GONE, other.findViewById(R.id.ll_price).getVisibility());
    }

    /** Opens the price wheel, turns it to this entry and confirms. */
    private static void pick(PriceSetActivity activity, int index) {
        // Tapping the price row opens the wheel dialog that pickInDialog turns and confirms.
        activity.findViewById(R.id.ll_price).performClick();
        OrderScreens.pickInDialog(index);
    }
}
