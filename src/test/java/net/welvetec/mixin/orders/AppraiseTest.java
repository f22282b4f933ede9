package net.welvetec.mixin.orders;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.order.order_normal.AppraiseActivity;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Appraising the other party of an order (AppraiseActivity, opened with the order number). */
@RunWith(AppTestRunner.class)
public class AppraiseTest {

    @Test
    public void appraiseSendsStarsAndTextWithOrderNo() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String orderNo = "ORDER" + System.nanoTime();
        AppraiseActivity activity = OrderScreens.launch(AppraiseActivity.class, "order_no", orderNo);

        ((RatingBar) activity.findViewById(R.id.simpleRatingBar_rate)).setRating(4);
        ((EditText) activity.findViewById(R.id.ed_appraise)).setText("很耐心，带飞");
        OrderScreens.click(activity, "保存");

        assertTrue(AppTestSupport.waitFor(() -> sent("order/comment/do", orderNo)));
        JSONObject call = BackendServer.lastCall("order/comment/do");
        assertEquals(4, call.getIntValue("star"));
        assertEquals("很耐心，带飞", call.getString("content"));
        assertEquals("0", call.getString("is_anonymous"));
        // The backend's success closes the screen.
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
    }

    @Test
    public void appraiseNeedsStarsAndTextOrTagsAndStaysOpenOnFailure() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String orderNo = "ORDER" + System.nanoTime();
        AppraiseActivity activity = OrderScreens.launch(AppraiseActivity.class, "order_no", orderNo);

        ((EditText) activity.findViewById(R.id.ed_appraise)).setText("好");
        OrderScreens.click(activity, "保存");
        assertEquals("请选择您的评分", AppTestSupport.lastToast());

        ((EditText) activity.findViewById(R.id.ed_appraise)).setText("  ");
        ((RatingBar) activity.findViewById(R.id.simpleRatingBar_rate)).setRating(5);
        OrderScreens.click(activity, "保存");
        assertEquals("请填写评价或至少选择一个您认为合适的标签", AppTestSupport.lastToast());
        OrderScreens.settle(1000);
        assertFalse(sent("order/comment/do", orderNo));

        // A refused appraisal shows the backend's message and keeps the screen for a retry.
        OrderScreens.answer(activity, 1, "{\"status\":1,\"message\":\"订单未完成\"}");
        assertEquals("订单未完成", AppTestSupport.lastToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void featureOrderSendsUpToThreeChosenTags() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String orderNo = "FEATURE" + System.nanoTime();
        AppraiseActivity activity = OrderScreens.launch(AppraiseActivity.class, "order_no", orderNo);
        OrderScreens.answer(activity, 3, "{\"status\":0,\"data\":[[{\"title\":\"技术好\"},{\"title\":\"声音好听\"},"
                + "{\"title\":\"准时\"},{\"title\":\"幽默\"}]]}");

        tapTag(activity, "技术好");
        tapTag(activity, "技术好");
        assertEquals("您已选择了该标签!", AppTestSupport.lastToast());
        tapTag(activity, "声音好听");
        tapTag(activity, "准时");
        tapTag(activity, "幽默");
        assertEquals("您最多可选择3个标签!", AppTestSupport.lastToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recyclerView_label).getVisibility());

        // Anonymity needs the VIP privilege, which a new user lacks: the start's system info tells why.
        LxStorageUtils.saveSystemInfo(activity, JSONObject.parseObject("{\"vip_privilege_message\":{\"anonymous\":\"贵族才能匿名\"}}"));
        activity.findViewById(R.id.ll_hide).performClick();
        assertEquals("贵族才能匿名", AppTestSupport.lastToast());
        ((RatingBar) activity.findViewById(R.id.simpleRatingBar_rate)).setRating(3);
        OrderScreens.click(activity, "保存");

        assertTrue(AppTestSupport.waitFor(() -> sent("feature/boss/comment", orderNo)));
        JSONObject call = BackendServer.lastCall("feature/boss/comment");
        assertEquals("技术好,声音好听,准时", call.getString("tags"));
        assertEquals("", call.getString("content"));
        assertEquals("0", call.getString("is_anonymous"));
        assertNotEquals(orderNo, orderNoOf(BackendServer.lastCall("order/comment/do")));
    }

    private static void tapTag(AppraiseActivity activity, String title) {
        ((View) OrderScreens.byText(activity.findViewById(R.id.flowLayout), title).getParent()).performClick();
        AppTestSupport.idle();
    }

    private static boolean sent(String path, String orderNo) {
        return orderNo.equals(orderNoOf(BackendServer.lastCall(path)));
    }

    private static String orderNoOf(JSONObject call) {
        return call == null ? null : call.getString("order_no");
    }
}
