package net.welvetec.mixin.orders;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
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

    private static final String NORMAL = "[{\"game\":\"wzry\",\"title\":\"王者荣耀\",\"type\":\"girl\",\"is_listened\":\"N\"},"
            + "{\"game\":\"hpjy\",\"title\":\"和平精英\",\"type\":\"hunter\",\"is_listened\":\"Y\"}]";
    private static final String FEATURE = "[{\"id\":7,\"title\":\"陪聊一小时\",\"is_onsale\":1,\"status\":\"success\"}]";

    @Test
    public void switchesSendTheirChange() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        ReceiptSetActivity activity = OrderScreens.launch(ReceiptSetActivity.class, "open_all", "N", "normal", NORMAL, "feature", FEATURE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_listen_close).getVisibility());
        // The rows as first shown (each change makes the screen fetch the state again).
        View wzry = row(activity, R.id.lv_normal, 0);
        View hpjy = row(activity, R.id.lv_normal, 1);
        View goodsRow = row(activity, R.id.lv_feature, 0);

        JSONObject refresh = BackendServer.lastCall("user/approve/play");
        JSONObject listen = tap(wzry.findViewById(R.id.ll_listen_close), "order/hunter/listen");
        assertEquals("wzry", listen.getString("name"));
        assertEquals("girl", listen.getString("type"));
        assertTrue(OrderScreens.newCall("user/approve/play", refresh) != null);
        JSONObject cancel = tap(hpjy.findViewById(R.id.ll_listen_open), "order/hunter/cancel/listen");
        assertEquals("hpjy", cancel.getString("name"));
        assertEquals("hunter", cancel.getString("type"));
        JSONObject goods = tap(goodsRow.findViewById(R.id.ll_listen_open), "feature/goods/operation");
        assertEquals(7, goods.getIntValue("id"));
        assertEquals("under", goods.getString("action"));
        JSONObject all = tap(activity.findViewById(R.id.ll_listen_close), "order/hunter/listen/set/all");
        assertEquals("Y", all.getString("open_all"));
    }

    @Test
    public void refreshedStateShowsOnlyApprovedGoodsAndFailuresAreShown() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        ReceiptSetActivity activity = OrderScreens.launch(ReceiptSetActivity.class, "open_all", "N", "normal", NORMAL, "feature", FEATURE);

        OrderScreens.answer(activity, 1, "{\"status\":0,\"data\":{\"normal_open_all\":\"Y\",\"service_info\":" + NORMAL + ","
                + "\"feature_info\":[{\"id\":7,\"status\":\"success\"},{\"id\":8,\"status\":\"fail\"},{\"id\":9,\"status\":\"wait\"}]}}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_listen_open).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_listen_close).getVisibility());
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_feature)).getAdapter().getCount());

        OrderScreens.answer(activity, 2, "{\"status\":1,\"message\":\"请先完成认证\"}");
        assertEquals("请先完成认证", AppTestSupport.lastToast());
    }

    private static View row(ReceiptSetActivity activity, int list, int position) {
        ListView view = activity.findViewById(list);
        return view.getAdapter().getView(position, null, view);
    }

    /** Taps past the fast-click guard and returns the call it makes. */
    private static JSONObject tap(View view, String path) {
        OrderScreens.settle(650);
        JSONObject before = BackendServer.lastCall(path);
        view.performClick();
        JSONObject call = OrderScreens.newCall(path, before);
        assertTrue(call != null);
        return call;
    }
}
