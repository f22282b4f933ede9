package net.welvetec.mixin.orders;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.order.order_common.UploadFirstPicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Starting an order with a start screenshot (UploadFirstPicActivity; no screen of the program opens
 * it any more: the older app's order chat opened it with "img_ex_start", "order_type", "order_no").
 */
@RunWith(AppTestRunner.class)
public class UploadFirstPicTest {

    @Test
    public void screenshotIsUploadedAndTheOrderStartsWithIt() throws Exception {
        String orderNo = "ORDER" + System.nanoTime();
        UploadFirstPicActivity activity = open("normal", orderNo);
        OrderScreens.grantCamera();
        activity.findViewById(R.id.im_add).performClick();
        OrderScreens.pickPhoto(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.im_add).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_im_change).getVisibility());

        JSONObject before = BackendServer.lastCall("order/hunter/start/v2");
        activity.findViewById(R.id.btn_sure).performClick();
        JSONObject call = OrderScreens.newCall("order/hunter/start/v2", before);
        assertEquals(orderNo, call.getString("order_no"));
        assertTrue(call.getString("start_pic").startsWith("http://127.0.0.1:8090/upload/"));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
    }

    @Test
    public void featureOrderStartsThroughItsOwnCallAfterAScreenshotIsUploaded() throws Exception {
        String orderNo = "FEATURE" + System.nanoTime();
        UploadFirstPicActivity activity = open("feature", orderNo);
        JSONObject before = BackendServer.lastCall("feature/hunter/start");
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals("请上传开始截图", AppTestSupport.lastToast());
        activity.findViewById(R.id.tv_start_ex).performClick();
        assertEquals("暂无示例图!", AppTestSupport.lastToast());
        // A failed upload starts nothing.
        OrderScreens.answer(activity, 1, "{\"status\":1,\"message\":\"图片上传失败\"}");
        assertEquals("图片上传失败", AppTestSupport.lastToast());
        OrderScreens.settle(300);
        assertEquals(before, BackendServer.lastCall("feature/hunter/start"));
        // A refused start keeps the screen.
        OrderScreens.answer(activity, 2, "{\"status\":1,\"message\":\"订单状态已变更\"}");
        assertEquals("订单状态已变更", AppTestSupport.lastToast());
        assertFalse(activity.isFinishing());

        OrderScreens.grantCamera();
        activity.findViewById(R.id.im_add).performClick();
        OrderScreens.pickPhoto(activity);
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals(orderNo, OrderScreens.newCall("feature/hunter/start", before).getString("order_no"));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
    }

    private static UploadFirstPicActivity open(String type, String orderNo) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        return OrderScreens.launch(UploadFirstPicActivity.class, "img_ex_start", "", "order_type", type, "order_no", orderNo);
    }
}
