/*
 * Drives the companion centre's order-days popup and checks the saved days through the backend
 * API. openDays opens the week grid, tap toggles one day, and sure saves the days and confirms
 * that a request went out. week then reads the stored days back, and shown finds each popup among
 * the dialogs on screen.
 */
package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.gold_center.GoldCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The days a companion takes orders: the companion centre's "接单时间" offers the cycle (PopupSelectNormal),
 * whose days (PopupSelectWeek) start from the stored days and are saved on "sure".
 */
@RunWith(AppTestRunner.class)
public class TakingDaysTest {

    /**
     * Endpoint path that sure compares before and after its tap, to prove the popup sent a save.
     */
    private static final String TIME = "user/approve/set/time";

    /** Opens the centre of a new companion (working every day of the week) and the days popup; returns its grid. */
    private static GridView openDays(JSONObject me) throws Exception {
        // The steps run in a fixed order: the centre's request must be answered before ll_time is
        // tapped, and each popup must be settled before the view inside it is clicked.
        GoldCenterActivity centre = OrderScreens.launch(GoldCenterActivity.class, "from", "message");
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        OrderScreens.settle(650);
        centre.findViewById(R.id.ll_time).performClick();
        OrderScreens.settle(650);
        shown(R.id.tv_selection_one).findViewById(R.id.tv_selection_one).performClick();
        return shown(R.id.gv_week).findViewById(R.id.gv_week);
    }

    private static void tap(GridView days, int day) {
        // Builds a fresh row view for the position instead of finding the one on screen; the click
        // on its tv_week goes through whatever listener the adapter binds to that day.
        days.getAdapter().getView(day, null, days).findViewById(R.id.tv_week).performClick();
    }

    private static void sure(GridView days) {
        // Taken before the tap so that newCall can tell a save sent by this tap from an older one;
        // tv_sure is found from the grid's root view, so inside the popup's window.
        JSONObject before = BackendServer.lastCall(TIME);
        OrderScreens.settle(650);
        days.getRootView().findViewById(R.id.tv_sure).performClick();
        assertNotNull(OrderScreens.newCall(TIME, before));
        AppTestSupport.waitFor(AppTestSupport::answered);
    }

    private static String week(JSONObject me) throws Exception {
        return OrderScreens.api("user/approve/play", me.getString("token")).getJSONObject("data").getJSONObject("handle_time")
                .getJSONArray("week").toJSONString();
    }

    @Test
    public void changedDaysAreKeptAndTheLastOneStays() throws Exception {
        JSONObject me = OrderScreens.signInCompanion();
        GridView days = openDays(me);
        // Starting from all seven days, tapping positions 0 to 5 turns six of them off and leaves
        // position 6, which is stored as [7].
        for (int day = 0; day < 6; day++) {
            tap(days, day);
        }
        sure(days);
        assertEquals("[7]", week(me));

        // The last day can't be turned off.
        days = openDays(me);
        // Tapping the only day left still sends a save, since sure asserts the request, yet the
        // stored days stay [7].
        tap(days, 6);
        sure(days);
        assertEquals("[7]", week(me));
    }

    private static Dialog shown(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog back, so a popup shown on top wins over an older one with
        // the same id.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog with " + id);
    }
}
