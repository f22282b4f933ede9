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

    @Test
    public void chosenOfferIsKeptForTheSkill() throws Exception {
        JSONObject me = OrderScreens.signInCompanion();
        RobDisCountSetActivity activity = open(me);
        // Every row offers its check box (no reason why it can't be chosen).
        for (int list : new int[]{R.id.listView_give, R.id.listView_discount}) {
            ListView rows = activity.findViewById(list);
            View row = rows.getAdapter().getView(0, null, rows);
            assertEquals(View.VISIBLE, row.findViewById(R.id.im_check_box).getVisibility());
            assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_desc).getVisibility());
        }
        tap(activity, R.id.listView_discount, 0);
        activity.findViewById(R.id.btn_sure).performClick();
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertEquals("满5局9折", offers(me).getString("selected_activity_desc"));
        // Shown again as chosen: unchosen, then the gift offer instead.
        RobDisCountSetActivity again = open(me);
        tap(again, R.id.listView_give, 0);
        assertEquals("满送与满折不可同时选择", AppTestSupport.lastToast());
        tap(again, R.id.listView_discount, 0);
        tap(again, R.id.listView_give, 0);
        again.findViewById(R.id.btn_sure).performClick();
        assertTrue(AppTestSupport.waitFor(again::isFinishing));
        assertEquals("满3局送1局", offers(me).getString("selected_activity_desc"));
    }

    /** Opens the screen as the price screen does: with the offers of the game from the backend. */
    private static RobDisCountSetActivity open(JSONObject me) throws Exception {
        return OrderScreens.launch(RobDisCountSetActivity.class, "activity", offers(me).getJSONObject("activity").toJSONString(),
                "game", "wzry", "type", "play");
    }

    private static JSONObject offers(JSONObject me) throws Exception {
        return OrderScreens.api("user/approve/get/activity", me.getString("token"), "game", "wzry", "type", "play").getJSONObject("data");
    }

    private static void tap(RobDisCountSetActivity activity, int list, int position) {
        ((ListView) activity.findViewById(list)).performItemClick(null, position, position);
        AppTestSupport.idle();
    }
}
