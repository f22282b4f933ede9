/*
 * Checks that the companion's dispatch switches are stored by the backend. The test reads the
 * dispatch state from user/approve/play, launches DispatchOrderSetActivity with it as extras, and
 * taps the switches. After each tap it reads the state again from the backend. The helpers fetch
 * that state, build a row view from the adapter, and click a view while asserting that a new call
 * went to the given path.
 */
package net.welvetec.mixin.orders;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.order.rob.DispatchOrderSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Dispatch switches (DispatchOrderSetActivity, opened from the companion centre with the current state). */
@RunWith(AppTestRunner.class)
public class DispatchSetTest {

    @Test
    public void switchesAreKept() throws Exception {
        JSONObject me = OrderScreens.signInCompanion();
        // Opened from the companion centre with its dispatch state.
        JSONObject state = state(me);
        // open_all is passed as the backend's string, and data as the JSON text of the
        // dispatch_info array.
        DispatchOrderSetActivity activity = OrderScreens.launch(DispatchOrderSetActivity.class, "open_all",
                state.getString("dispatch_open_all"), "data", state.getJSONArray("dispatch_info").toJSONString());
        // The start state shows ll_listen_close, and the backend later reports dispatch_open_all
        // as Y only after it is tapped.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_listen_close).getVisibility());

        // Switching the first row on posts dispatch/set; tapping ll_listen_close posts set too and
        // swaps in ll_listen_open.
        tap(row(activity, 0).findViewById(R.id.im_switch), "order/hunter/dispatch/set");
        tap(activity.findViewById(R.id.ll_listen_close), "order/hunter/dispatch/set");
        assertTrue(AppTestSupport.waitFor(() -> activity.findViewById(R.id.ll_listen_open).getVisibility() == View.VISIBLE));
        state = state(me);
        assertEquals("Y", state.getString("dispatch_open_all"));
        assertEquals("Y", state.getJSONArray("dispatch_info").getJSONObject(0).getString("is_listened"));
        // The untouched second row stays N, so the set call changed only the first row.
        assertEquals("N", state.getJSONArray("dispatch_info").getJSONObject(1).getString("is_listened"));

        // Tapping the same row's switch again sends the cancel path instead of set.
        tap(row(activity, 0).findViewById(R.id.im_switch), "order/hunter/dispatch/cancel");
        AppTestSupport.waitFor(AppTestSupport::answered);
        assertEquals("N", state(me).getJSONArray("dispatch_info").getJSONObject(0).getString("is_listened"));
    }

    private static JSONObject state(JSONObject me) throws Exception {
        return OrderScreens.api("user/approve/play", me.getString("token")).getJSONObject("data");
    }

    /**
     * getView with a null convertView builds a new, detached row bound to that position, so its
     * listeners can be clicked without laying out the list.
     */
    private static View row(DispatchOrderSetActivity activity, int position) {
        ListView view = activity.findViewById(R.id.listView);
        return view.getAdapter().getView(position, null, view);
    }

    /**
     * The lastCall snapshot taken before the click lets newCall tell the new request from an
     * earlier one to the same path; the assertion fails when no new call was sent.
     */
    private static JSONObject tap(View view, String path) {
        OrderScreens.settle(650);
        JSONObject before = BackendServer.lastCall(path);
        view.performClick();
        JSONObject call = OrderScreens.newCall(path, before);
        assertTrue(call != null);
        return call;
    }
}
