package net.welvetec.mixin.orders;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.order.rob.RobDisCountSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Choosing the offers of a game (RobDisCountSetActivity, opened from the price screen with the offers). */
@RunWith(AppTestRunner.class)
public class RobDiscountSetTest {

    private static final String OFFERS = "{\"give\":[{\"id\":2,\"title\":\"满100送10\"},{\"id\":5,\"title\":\"满200送30\"},"
            + "{\"id\":6,\"title\":\"满300送50\"},{\"id\":8,\"title\":\"满500送100\",\"is_checked\":\"Y\"}],"
            + "\"discount\":[{\"id\":7,\"title\":\"满100打9折\"}]}";

    @Test
    public void chosenOffersAreSent() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String game = "王者荣耀" + System.nanoTime();
        RobDisCountSetActivity activity = OrderScreens.launch(RobDisCountSetActivity.class,
                "activity", OFFERS, "game", game, "type", "play");
        // Every row offers its check box (no reason why it can't be chosen).
        for (int list : new int[]{R.id.listView_give, R.id.listView_discount}) {
            ListView rows = activity.findViewById(list);
            View row = rows.getAdapter().getView(0, null, rows);
            assertEquals(View.VISIBLE, row.findViewById(R.id.im_check_box).getVisibility());
            assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_desc).getVisibility());
        }

        tap(activity, R.id.listView_give, 3);   // loaded as chosen: unchosen now
        tap(activity, R.id.listView_give, 0);
        tap(activity, R.id.listView_give, 1);
        activity.findViewById(R.id.btn_sure).performClick();

        assertTrue(AppTestSupport.waitFor(() -> game.equals(gameOf())));
        JSONObject call = BackendServer.lastCall("user/approve/set/activity");
        assertEquals("2,5", call.getString("id"));
        assertEquals("play", call.getString("type"));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
    }

    @Test
    public void giftsAndDiscountsExcludeEachOtherAndAtMostThree() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String game = "和平精英" + System.nanoTime();
        RobDisCountSetActivity activity = OrderScreens.launch(RobDisCountSetActivity.class,
                "activity", OFFERS, "game", game, "type", "play");

        tap(activity, R.id.listView_discount, 0);
        assertEquals("满送与满折不可同时选择", AppTestSupport.lastToast());
        tap(activity, R.id.listView_give, 0);
        tap(activity, R.id.listView_give, 1);
        tap(activity, R.id.listView_give, 2);
        assertEquals("最多选择3种优惠", AppTestSupport.lastToast());
        activity.findViewById(R.id.btn_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> game.equals(gameOf())));
        assertEquals("2,5,8", BackendServer.lastCall("user/approve/set/activity").getString("id"));
    }

    private static void tap(RobDisCountSetActivity activity, int list, int position) {
        ((ListView) activity.findViewById(list)).performItemClick(null, position, position);
        AppTestSupport.idle();
    }

    private static String gameOf() {
        JSONObject call = BackendServer.lastCall("user/approve/set/activity");
        return call == null ? null : call.getString("game");
    }
}
