/*
 * Checks the companion's order-taking screen, which is reached from the companion centre's order
 * settings entry. A tap on each switch must make its own backend call: normal games, featured
 * goods and the switch for all normal games each use a different path. The saved state is then
 * read back from user/approve/play. Row views are built fresh from the list adapters to reach
 * their switches. A second test creates a new featured good and expects the list count to stay at
 * two.
 */
package net.welvetec.mixin.orders;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.gold_center.GoldCenterActivity;
import net.welvetec.mixin.ui.order.rob.ReceiptSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Order-taking switches (ReceiptSetActivity, opened from the companion centre with the current state). */
@RunWith(AppTestRunner.class)
public class ReceiptSetTest {

    @Test
    public void switchesAreKept() throws Exception {
        JSONObject me = OrderScreens.signInCompanion();
        ReceiptSetActivity activity = open(me);
        // At start the switch for all normal games shows its open state.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_listen_open).getVisibility());

        // wzry takes orders, hpjy doesn't: the switches turn them round.
        tap(row(activity, R.id.lv_normal, 0).findViewById(R.id.ll_listen_open), "order/hunter/cancel/listen");
        tap(row(activity, R.id.lv_normal, 1).findViewById(R.id.ll_listen_close), "order/hunter/listen");
        tap(row(activity, R.id.lv_feature, 0).findViewById(R.id.ll_listen_open), "feature/goods/operation");
        // Turning all normal games off makes the screen flip to the closed view, which is polled
        // below.
        tap(activity.findViewById(R.id.ll_listen_open), "order/hunter/listen/set/all");
        assertTrue(AppTestSupport.waitFor(() -> activity.findViewById(R.id.ll_listen_close).getVisibility() == View.VISIBLE));
        // The backend's stored state is read back to confirm that every tap was saved, not just
        // shown.
        JSONObject state = OrderScreens.api("user/approve/play", me.getString("token")).getJSONObject("data");
        assertEquals("N", state.getString("normal_open_all"));
        assertEquals("N", state.getJSONArray("service_info").getJSONObject(0).getString("is_listened"));
        assertEquals("Y", state.getJSONArray("service_info").getJSONObject(1).getString("is_listened"));
        // Featured goods use is_onsale as a number, where normal games use "Y"/"N" strings.
        assertEquals(0, state.getJSONArray("feature_info").getJSONObject(0).getIntValue("is_onsale"));
    }

    @Test
    public void onlyApprovedGoodsAreShown() throws Exception {
        JSONObject me = OrderScreens.signInCompanion();
        // The new good is still under review, so the list keeps only the two goods that are
        // already approved.
        OrderScreens.api("feature/goods/establish", me.getString("token"), "tag", "teach", "title", "教学", "content", "教你打野",
                "price", "30", "unit", "hour");
        // The service under review is left out.
        assertEquals(2, ((ListView) open(me).findViewById(R.id.lv_feature)).getAdapter().getCount());
    }

    /** Opens the screen from the companion centre's "接单设置". */
    private static ReceiptSetActivity open(JSONObject me) throws Exception {
        // "from" is set to "message" as the centre expects. Its normal skills title is polled
        // because it loads from the backend.
        GoldCenterActivity centre = OrderScreens.launch(GoldCenterActivity.class, "from", "message");
        assertTrue(AppTestSupport.waitFor(() -> OrderScreens.text(centre, R.id.tv_title_normal).startsWith("官方技能")));
        OrderScreens.tap(centre, R.id.ll_order_set);
        // The settings tap only starts an activity; follow builds the order-taking screen from
        // that intent.
        return GoldGameTest.follow(centre, ReceiptSetActivity.class);
    }

    private static View row(ReceiptSetActivity activity, int list, int position) {
        ListView view = activity.findViewById(list);
        // A fresh row view is built from the adapter, so its buttons work even if the list has not
        // laid it out.
        return view.getAdapter().getView(position, null, view);
    }

    /** Taps past the fast-click guard and returns the call it makes. */
    private static JSONObject tap(View view, String path) {
        OrderScreens.settle(650);
        // The baseline is per path, so a call on some other path does not count as this tap's
        // call.
        JSONObject before = BackendServer.lastCall(path);
        view.performClick();
        JSONObject call = OrderScreens.newCall(path, before);
        assertTrue(call != null);
        return call;
    }
}
