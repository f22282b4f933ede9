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

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Complaining about an order (ComplaintActivity with the order number). */
@RunWith(AppTestRunner.class)
public class ComplaintTest {

    private static final String UPLOADED = "{\"status\":0,\"data\":{\"url\":[\"http://127.0.0.1/proof.jpg\"]}}";

    @Test
    public void complaintWithReasonTextAndPictureIsSent() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String orderNo = "ORDER" + System.nanoTime();
        ComplaintActivity activity = OrderScreens.launch(ComplaintActivity.class, "order_no", orderNo);

        ((RadioGroup) activity.findViewById(R.id.rab_reason)).check(R.id.rb_complain4);
        ((EditText) activity.findViewById(R.id.ed_complaint_content)).setText("陪玩中途离开");
        OrderScreens.answer(activity, 3, UPLOADED);
        activity.findViewById(R.id.btn_complain).performClick();

        assertTrue(AppTestSupport.waitFor(() -> sent("order/common/complaint/v2", orderNo)));
        JSONObject call = BackendServer.lastCall("order/common/complaint/v2");
        assertEquals("其他原因", call.getString("type"));
        assertEquals("陪玩中途离开", call.getString("note"));
        assertEquals("http://127.0.0.1/proof.jpg", call.getString("picture"));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
    }

    @Test
    public void complaintNeedsReasonTextForOtherAndPicture() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String orderNo = "FEATURE" + System.nanoTime();
        ComplaintActivity activity = OrderScreens.launch(ComplaintActivity.class, "order_no", orderNo);

        activity.findViewById(R.id.btn_complain).performClick();
        assertEquals("请选择投诉原因", AppTestSupport.lastToast());
        ((RadioGroup) activity.findViewById(R.id.rab_reason)).check(R.id.rb_complain4);
        activity.findViewById(R.id.btn_complain).performClick();
        assertEquals("请填写投诉原因", AppTestSupport.lastToast());
        ((RadioGroup) activity.findViewById(R.id.rab_reason)).check(R.id.rb_complain1);
        activity.findViewById(R.id.btn_complain).performClick();
        assertEquals("请上传证据截图", AppTestSupport.lastToast());
        // A failed upload leaves no picture.
        OrderScreens.answer(activity, 3, "{\"status\":1,\"message\":\"上传失败\"}");
        activity.findViewById(R.id.btn_complain).performClick();
        assertEquals("请上传证据截图", AppTestSupport.lastToast());
        OrderScreens.settle(1000);
        assertFalse(sent("feature/comment/complaint", orderNo));

        // A feature order goes to its own endpoint, without text for a listed reason.
        OrderScreens.answer(activity, 3, UPLOADED);
        activity.findViewById(R.id.btn_complain).performClick();
        assertTrue(AppTestSupport.waitFor(() -> sent("feature/comment/complaint", orderNo)));
        assertEquals("服务态度差", BackendServer.lastCall("feature/comment/complaint").getString("type"));
    }

    private static boolean sent(String path, String orderNo) {
        JSONObject call = BackendServer.lastCall(path);
        return call != null && orderNo.equals(call.getString("order_no"));
    }
}
