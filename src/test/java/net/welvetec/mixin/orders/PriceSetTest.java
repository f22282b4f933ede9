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

    private static final String PRICES = "{\"status\":0,\"data\":{\"selected_price_desc\":\"10币/局\","
            + "\"selected_activity_desc\":\"%s\",\"prices\":[{\"title\":\"10币/局\",\"price\":10,\"can_select\":\"Y\"},"
            + "{\"title\":\"30币/局\",\"price\":30,\"can_select\":\"Y\"},{\"title\":\"50币/局\",\"price\":50,\"can_select\":\"N\"}],"
            + "\"activity\":%s}}";

    @Test
    public void chosenPriceIsSentAndShown() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String game = "王者荣耀" + System.nanoTime();
        PriceSetActivity activity = OrderScreens.launch(PriceSetActivity.class, "type", "play", "game", game);
        // The screen asks for the offers and prices of this game.
        assertTrue(AppTestSupport.waitFor(() -> game.equals(gameOf("user/approve/get/activity"))));
        assertEquals("play", BackendServer.lastCall("user/approve/get/activity").getString("type"));
        OrderScreens.answer(activity, 2, String.format(PRICES, "", "{\"give\":[],\"discount\":[]}"));
        assertEquals("10币/局", ((TextView) activity.findViewById(R.id.tv_price)).getText().toString());

        OrderScreens.settle(650);
        pick(activity, 1);

        assertTrue(AppTestSupport.waitFor(() -> game.equals(gameOf("user/approve/set/price"))));
        assertEquals("30", BackendServer.lastCall("user/approve/set/price").getString("price"));
        assertTrue(AppTestSupport.waitFor(() -> "30币/局".equals(((TextView) activity.findViewById(R.id.tv_price)).getText().toString())));
    }

    @Test
    public void lockedPriceIsRefusedAndOffersOpenOnlyWhenThereAreSome() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String game = "和平精英" + System.nanoTime();
        PriceSetActivity activity = OrderScreens.launch(PriceSetActivity.class, "type", "play", "game", game);
        OrderScreens.answer(activity, 2, String.format(PRICES, "", "{\"give\":[],\"discount\":[]}"));

        OrderScreens.settle(650);
        pick(activity, 2);
        assertEquals("陪玩等级不足", AppTestSupport.lastToast());
        OrderScreens.settle(650);
        activity.findViewById(R.id.ll_discount).performClick();
        assertEquals("暂无优惠", AppTestSupport.lastToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertNotEquals(game, gameOf("user/approve/set/price"));

        String offers = "{\"give\":[{\"id\":2,\"title\":\"满100送10\"}],\"discount\":[]}";
        OrderScreens.answer(activity, 2, String.format(PRICES, "满100送10", offers));
        assertEquals("满100送10", ((TextView) activity.findViewById(R.id.tv_discount)).getText().toString());
        OrderScreens.settle(650);
        activity.findViewById(R.id.ll_discount).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RobDisCountSetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(game, next.getStringExtra("game"));
        assertEquals(2, JSONObject.parseObject(next.getStringExtra("activity")).getJSONArray("give").getJSONObject(0).getIntValue("id"));

        // Only the "play" type may set a price.
        PriceSetActivity other = OrderScreens.launch(PriceSetActivity.class, "type", "voice", "game", game);
        assertEquals(View.GONE, other.findViewById(R.id.ll_price).getVisibility());
    }

    /** Opens the price wheel, turns it to this entry and confirms. */
    private static void pick(PriceSetActivity activity, int index) {
        activity.findViewById(R.id.ll_price).performClick();
        OrderScreens.pickInDialog(index);
    }

    private static String gameOf(String path) {
        JSONObject call = BackendServer.lastCall(path);
        return call == null ? null : call.getString("game");
    }
}
