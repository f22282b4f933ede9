/*
 * Checks that a companion can start an order only after picking a start screenshot, and only once.
 * The test signs in as the companion and launches the upload screen with the order's number. It
 * then reads the order's state back from the companion's order list filtered by status.
 */
package net.welvetec.mixin.orders;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.order.order_common.UploadFirstPicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The companion starts an order with a screenshot (UploadFirstPicActivity, with the extras the
 * older order chat put: the sample picture, the order type and number).
 */
@RunWith(AppTestRunner.class)
public class UploadFirstPicTest {

    @Test
    public void screenshotIsUploadedAndTheOrderStartsWithIt() throws Exception {
        JSONObject boss = OrderScreens.newUser();
        JSONObject companion = OrderScreens.newCompanion();
        String orderNo = OrderScreens.order(boss, companion, 1, true);
        OrderScreens.signInAs(companion);
        UploadFirstPicActivity activity = OrderScreens.launch(UploadFirstPicActivity.class, "img_ex_start", "", "order_type", "normal", "order_no", orderNo);
        // With no picture picked yet, sure stops at a toast.
        OrderScreens.tap(activity, R.id.btn_sure);
        assertEquals("请上传开始截图", AppTestSupport.lastToast());
        // The permission is granted before im_add is tapped; the second attempt below reuses it.
        OrderScreens.grantCamera();
        OrderScreens.tap(activity, R.id.im_add);
        OrderScreens.pickPhoto(activity);
        // The add button hides once a picture has been picked.
        assertEquals(View.GONE, activity.findViewById(R.id.im_add).getVisibility());
        OrderScreens.tap(activity, R.id.btn_sure);
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertEquals("操作成功", AppTestSupport.lastToast());
        // The started order is the first one in the companion's list for status "ing".
        assertEquals("服务中", OrderScreens.api("order/hunter/list", companion.getString("token"), "status", "ing")
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("order_status__desc"));

        // Started once, it can't be started again.
        UploadFirstPicActivity again = OrderScreens.launch(UploadFirstPicActivity.class, "img_ex_start", "", "order_type", "normal", "order_no", orderNo);
        OrderScreens.tap(again, R.id.im_add);
        OrderScreens.pickPhoto(again);
        OrderScreens.tap(again, R.id.btn_sure);
        // Polls for this exact text, because the last toast before it was the success one; the
        // refused screen stays open.
        assertTrue(AppTestSupport.waitFor(() -> "订单当前状态不可开始".equals(AppTestSupport.lastToast())));
        assertFalse(again.isFinishing());
    }
}
