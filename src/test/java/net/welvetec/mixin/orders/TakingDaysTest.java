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

    private static final String TIME = "user/approve/set/time";

    /** Opens the centre with these stored days and the days popup; returns its grid. */
    private static GridView openDays(String week) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject before = BackendServer.lastCall("user/approve/play");
        GoldCenterActivity centre = OrderScreens.launch(GoldCenterActivity.class, "from", "message");
        OrderScreens.newCall("user/approve/play", before);
        OrderScreens.settle(300);
        OrderScreens.answer(centre, 1, "{\"status\":0,\"data\":{\"service_info\":[],\"feature_info\":[],\"dispatch_info\":[],"
                + "\"handle_time\":{\"week\":" + week + "}}}");
        OrderScreens.settle(650);
        centre.findViewById(R.id.ll_time).performClick();
        OrderScreens.settle(650);
        shown(R.id.tv_selection_one).findViewById(R.id.tv_selection_one).performClick();
        return shown(R.id.gv_week).findViewById(R.id.gv_week);
    }

    private static void tap(GridView days, int day) {
        days.getAdapter().getView(day, null, days).findViewById(R.id.tv_week).performClick();
    }

    private static JSONObject sure(GridView days) {
        JSONObject before = BackendServer.lastCall(TIME);
        OrderScreens.settle(650);
        days.getRootView().findViewById(R.id.tv_sure).performClick();
        return OrderScreens.newCall(TIME, before);
    }

    @Test
    public void changedDaysAreSaved() throws Exception {
        GridView days = openDays("[1,3]");
        tap(days, 4);
        tap(days, 0);
        JSONObject sent = sure(days);
        assertNotNull(sent);
        assertEquals("3,5", sent.getString("week"));
    }

    @Test
    public void theLastDayCannotBeTurnedOff() throws Exception {
        GridView days = openDays("[\"3\"]");
        tap(days, 2);
        JSONObject sent = sure(days);
        assertNotNull(sent);
        assertEquals("3", sent.getString("week"));
    }

    private static Dialog shown(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog with " + id);
    }
}
