/*
 * Drives the complaint form for an order and reads the backend afterwards. The first test taps
 * submit with each required part missing in turn and checks the toast each time. It then fills the
 * reason, the text and a photo, and expects the screen to finish, the order's status to change,
 * and the chat record's second line to hold the complaint. The second test completes the form for
 * an unpaid order and expects the backend's refusal, with the status left unchanged.
 */
package net.welvetec.mixin.orders;

import android.widget.EditText;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.order.order_common.ComplaintActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Complaining about an order (ComplaintActivity with the order number). */
@RunWith(AppTestRunner.class)
public class ComplaintTest {

    @Test
    public void complaintWithReasonTextAndPictureMovesTheOrder() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String orderNo = OrderScreens.order(boss, OrderScreens.newCompanion(), 1, true);
        ComplaintActivity activity = OrderScreens.launch(ComplaintActivity.class, "order_no", orderNo);

        // The checks run as reason, then text, then screenshot, and each tap stops at the first
        // missing part, so the three toasts appear only in this sequence.
        OrderScreens.tap(activity, R.id.btn_complain);
        assertEquals("请选择投诉原因", AppTestSupport.lastToast());
        ((RadioGroup) activity.findViewById(R.id.rab_reason)).check(R.id.rb_complain4);
        OrderScreens.tap(activity, R.id.btn_complain);
        assertEquals("请填写投诉原因", AppTestSupport.lastToast());
        assertTrue(AppTestSupport.onScreen(activity.findViewById(R.id.ed_complaint_content)));
        ((EditText) activity.findViewById(R.id.ed_complaint_content)).setText("陪玩中途离开");
        OrderScreens.tap(activity, R.id.btn_complain);
        assertEquals("请上传证据截图", AppTestSupport.lastToast());

        // Camera permission is granted before the picture slot is tapped, pickPhoto then supplies
        // the photo, and the wait lets the call this triggers answer before submitting.
        OrderScreens.grantCamera();
        OrderScreens.tap(activity, R.id.im_pic_feedback);
        OrderScreens.pickPhoto(activity);
        AppTestSupport.waitFor(AppTestSupport::answered);
        OrderScreens.tap(activity, R.id.btn_complain);
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertEquals("投诉已提交", AppTestSupport.lastToast());
        // The order is under complaint, and its record tells why.
        assertEquals("投诉中", OrderAgainTest.orders(boss).getJSONObject(0).getString("status__desc"));
        // Index 1 is the record's second line, the one after the order's first line.
        JSONObject line = OrderScreens.api("order/common/chat/v2", boss.getString("token"), "order_no", orderNo)
                .getJSONObject("data").getJSONArray("list").getJSONObject(1);
        assertEquals("老板投诉了订单：其他原因", line.getString("title"));
        assertEquals("陪玩中途离开", line.getString("content"));
        assertTrue(line.getJSONArray("pictures").getString(0).startsWith("http://127.0.0.1:8090/"));
    }

    @Test
    public void unpaidOrderCantBeComplainedAbout() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String orderNo = OrderScreens.order(boss, OrderScreens.newCompanion(), 1, false);
        ComplaintActivity activity = OrderScreens.launch(ComplaintActivity.class, "order_no", orderNo);
        ((RadioGroup) activity.findViewById(R.id.rab_reason)).check(R.id.rb_complain1);
        OrderScreens.grantCamera();
        OrderScreens.tap(activity, R.id.im_pic_feedback);
        OrderScreens.pickPhoto(activity);
        AppTestSupport.waitFor(AppTestSupport::answered);
        OrderScreens.tap(activity, R.id.btn_complain);
        assertTrue(AppTestSupport.waitFor(() -> "订单未支付，无法投诉".equals(AppTestSupport.lastToast())));
        // The false flag leaves the order waiting for payment, and the refused complaint keeps it
        // in that status.
        assertEquals("待支付", OrderAgainTest.orders(boss).getJSONObject(0).getString("status__desc"));
    }
}
