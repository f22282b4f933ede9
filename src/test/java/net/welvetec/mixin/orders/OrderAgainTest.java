package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupOrderPay;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Ordering one companion (OrderAgainActivity, opened from matching or from a feature service). */
@RunWith(AppTestRunner.class)
public class OrderAgainTest {

    @Test
    public void companionWithoutQualificationsCantBeOrdered() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject before = BackendServer.lastCall("order/boss/only");
        OrderAgainActivity activity = OrderScreens.launch(OrderAgainActivity.class, "type", "match", "hunter_id", "301",
                "game", "wzry", "order_no", "ORDER" + System.nanoTime(), "game_count", "3");
        // The companion's games are asked for (a match order as a play order).
        JSONObject call = OrderScreens.newCall("order/boss/only", before);
        assertEquals("301", call.getString("hunter_id"));
        assertEquals("play", call.getString("type"));
        // The backend knows no games of this companion: the page says so and closes.
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertEquals("大神资质暂时不可用!不可下单", AppTestSupport.lastToast());
    }

    @Test
    public void featureServiceNeedsATimeUnlessTheCompanionTakesOrdersNow() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        PopupOrderPay.isOrderPay = false;
        OrderAgainActivity activity = OrderScreens.launch(OrderAgainActivity.class, "type", "feature", "goods_id", "55");
        OrderScreens.settle(500);
        // The service as feature/goods/info gives it: its companion is not taking orders now.
        OrderScreens.answer(activity, 6, goods("N"));
        assertEquals("预约", ((TextView) activity.findViewById(R.id.tv_submit)).getText().toString());
        OrderScreens.settle(650);
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择服务时间", AppTestSupport.lastToast());

        OrderScreens.answer(activity, 6, goods("Y"));
        assertEquals("提交", ((TextView) activity.findViewById(R.id.tv_submit)).getText().toString());
        JSONObject call = pay(activity, "feature/boss/establish");
        assertEquals("55", call.getString("goods_id"));
        assertEquals("1", call.getString("num"));
        assertEquals("", call.getString("server_at"));
    }

    /** Submits the order, confirms the pay popup (wallet) and returns the pay call. */
    private static JSONObject pay(OrderAgainActivity activity, String path) {
        OrderScreens.settle(650);
        activity.findViewById(R.id.tv_submit).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        JSONObject before = BackendServer.lastCall(path);
        OrderScreens.settle(650);
        popup.findViewById(R.id.btn_sure).performClick();
        JSONObject call = OrderScreens.newCall(path, before);
        assertTrue(call != null);
        return call;
    }

    private static String goods(String listening) {
        return "{\"status\":0,\"data\":{\"id\":55,\"account_id\":9,\"nickname\":\"小美\",\"title\":\"陪聊\",\"content\":\"温柔\","
                + "\"price\":\"20\",\"unit\":\"hour\",\"unit__desc\":\"小时\",\"is_listen\":\"" + listening + "\",\"is_appointment\":\"N\"}}";
    }
}
