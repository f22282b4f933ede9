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

    private static final String GAMES = "[{\"game\":\"wzry\",\"title\":\"王者荣耀\",\"is_listened\":\"N\"},"
            + "{\"game\":\"hpjy\",\"title\":\"和平精英\",\"is_listened\":\"Y\"}]";

    @Test
    public void switchesSendTheirChange() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        DispatchOrderSetActivity activity = OrderScreens.launch(DispatchOrderSetActivity.class, "open_all", "N", "data", GAMES);
        View wzry = row(activity, 0);
        View hpjy = row(activity, 1);

        JSONObject set = tap(wzry.findViewById(R.id.im_switch), "order/hunter/dispatch/set");
        assertEquals("wzry", set.getString("game"));
        JSONObject cancel = tap(hpjy.findViewById(R.id.im_switch), "order/hunter/dispatch/cancel");
        assertEquals("hpjy", cancel.getString("game"));
        JSONObject all = tap(activity.findViewById(R.id.ll_listen_close), "order/hunter/dispatch/set");
        assertEquals("Y", all.getString("open_all"));

        // The state fetched after a change is shown.
        OrderScreens.answer(activity, 1, "{\"status\":0,\"data\":{\"dispatch_open_all\":\"Y\",\"dispatch_info\":" + GAMES + "}}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_listen_open).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_listen_close).getVisibility());
        OrderScreens.answer(activity, 2, "{\"status\":1,\"message\":\"请先开启接单\"}");
        assertEquals("请先开启接单", AppTestSupport.lastToast());
    }

    private static View row(DispatchOrderSetActivity activity, int position) {
        ListView view = activity.findViewById(R.id.listView);
        return view.getAdapter().getView(position, null, view);
    }

    private static JSONObject tap(View view, String path) {
        OrderScreens.settle(650);
        JSONObject before = BackendServer.lastCall(path);
        view.performClick();
        JSONObject call = OrderScreens.newCall(path, before);
        assertTrue(call != null);
        return call;
    }
}
