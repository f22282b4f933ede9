package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.order.order_common.ChatRecordActivity;
import net.welvetec.mixin.ui.order.order_common.OrderDetailCommonActivity;
import net.welvetec.mixin.ui.order.order_common.SeePicsActivity;
import net.welvetec.mixin.ui.order.order_normal.AppraiseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order detail (OrderDetailCommonActivity, opened from the order lists with the order number). */
@RunWith(AppTestRunner.class)
public class OrderDetailTest {

    /** An order as order/common/detail/v2 gives it; %1$s order number, %2$s identity, %3$s handle. */
    private static final String DETAIL = "{\"status\":0,\"data\":{\"order_info\":{\"id\":1024,\"order_no\":\"%1$s\","
            + "\"identity\":\"%2$s\",\"unit\":\"game\",\"unit__desc\":\"局\",\"order_status\":\"over\",\"pay_price\":\"60\","
            + "\"earn\":\"48\",\"price\":\"20\",\"discount\":\"5\",\"title\":\"王者荣耀陪练\",\"game_count\":3,\"win_num\":3,"
            + "\"completed_win\":2,\"completed_fail\":1,\"prove_pic\":[\"http://127.0.0.1/p1.jpg\"]},"
            + "\"hunter_info\":{\"nickname\":\"大神A\"},\"boss_info\":{\"nickname\":\"老板B\"},"
            + "\"comment_info\":{\"star\":4,\"content\":\"很好\",\"tags\":[\"技术好\",\"准时\",\"幽默\",\"耐心\"]},\"handle\":%3$s}}";

    @Test
    public void detailShowsTheOrderAndLeadsToAppraiseChatAndPictures() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String orderNo = "ORDER" + System.nanoTime();
        OrderDetailCommonActivity activity = OrderScreens.launch(OrderDetailCommonActivity.class, "order_no", orderNo);
        assertTrue(AppTestSupport.waitFor(() -> orderNo.equals(orderNoOf("order/common/detail/v2"))));

        OrderScreens.answer(activity, 1, String.format(DETAIL, orderNo, "boss", "[\"boss_comment\",\"chat\",\"prove_pic\"]"));
        assertEquals("订单ID:1024", text(activity, R.id.tv_order_no));
        assertEquals("60币", text(activity, R.id.tv_top_order_price));
        assertEquals("20币/局", text(activity, R.id.tv_order_price_one));
        assertEquals("2", text(activity, R.id.tv_game_count_win));
        assertEquals("技术好·准时·幽默", text(activity, R.id.tv_tags));
        assertEquals("评价：4.0", text(activity, R.id.tv_star_desc));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_settlement).getVisibility());

        Intent appraise = opened(activity, R.id.tv_comment);
        assertEquals(AppraiseActivity.class.getName(), appraise.getComponent().getClassName());
        assertEquals(orderNo, appraise.getStringExtra("order_no"));
        Intent chat = opened(activity, R.id.tv_chat_record);
        assertEquals(ChatRecordActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(orderNo, chat.getStringExtra("order_no"));
        Intent pics = opened(activity, R.id.tv_order_pic);
        assertEquals(SeePicsActivity.class.getName(), pics.getComponent().getClassName());
        assertTrue(pics.getStringExtra("pics").contains("p1.jpg"));
    }

    @Test
    public void bossSettlesAndIsAskedToAppraise() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String orderNo = "ORDER" + System.nanoTime();
        OrderDetailCommonActivity activity = OrderScreens.launch(OrderDetailCommonActivity.class, "order_no", orderNo);
        OrderScreens.answer(activity, 1, String.format(DETAIL, orderNo, "boss", "[\"boss_settlement\"]"));

        OrderScreens.settle(650);
        activity.findViewById(R.id.tv_settlement).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("提交结果:下单3局,完成3局", ((TextView) confirm.findViewById(R.id.tv_result)).getText().toString());
        confirm.findViewById(R.id.tv_dialog_sure).performClick();

        assertTrue(AppTestSupport.waitFor(() -> orderNo.equals(orderNoOf("order/boss/settle/v2"))));
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(AppraiseActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(orderNo, next[0].getStringExtra("order_no"));
    }

    @Test
    public void hunterStartsServiceAndTooManyComplaintsAreRefused() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String orderNo = "ORDER" + System.nanoTime();
        OrderDetailCommonActivity activity = OrderScreens.launch(OrderDetailCommonActivity.class, "order_no", orderNo);
        OrderScreens.answer(activity, 1, String.format(DETAIL, orderNo, "hunter", "[\"hunter_start\",\"not_allow_complaint\"]"));
        // The companion sees what they earn, and no coupon.
        assertEquals("48币", text(activity, R.id.tv_top_order_price));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_coupon).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_order_comment).getVisibility());

        activity.findViewById(R.id.tv_complaint_boss).performClick();
        assertEquals("投诉次数过多，无法再次投诉", AppTestSupport.lastToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        OrderScreens.settle(650);
        activity.findViewById(R.id.tv_order_start).performClick();
        assertTrue(AppTestSupport.waitFor(() -> orderNo.equals(orderNoOf("order/hunter/start/v2"))));
        assertTrue(AppTestSupport.waitFor(() -> "操作成功".equals(AppTestSupport.lastToast())));
        // A refusal is shown too.
        OrderScreens.answer(activity, 8, "{\"status\":1,\"message\":\"订单已取消\"}");
        assertEquals("订单已取消", AppTestSupport.lastToast());
    }

    private static Intent opened(OrderDetailCommonActivity activity, int id) {
        OrderScreens.settle(650);
        activity.findViewById(id).performClick();
        AppTestSupport.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(OrderDetailCommonActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String orderNoOf(String path) {
        com.alibaba.fastjson.JSONObject call = BackendServer.lastCall(path);
        return call == null ? null : call.getString("order_no");
    }
}
