package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.order.order_common.ResultOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The companion submits the result of an order (ResultOrderActivity, opened from the order detail). */
@RunWith(AppTestRunner.class)
public class ResultOrderTest {

    private static final String PATH = "order/hunter/examine/v2/v3";

    @Test
    public void gameResultWithScreenshotIsUploadedAndSent() throws Exception {
        String orderNo = "ORDER" + System.nanoTime();
        ResultOrderActivity activity = open(orderNo, "game", 5, false);

        pick(activity, R.id.ll_num_win, 4);
        pick(activity, R.id.ll_num_fail, 1);
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_num_goal)).getText().toString());

        // A screenshot chosen in the photo picker.
        OrderScreens.grantCamera();
        activity.findViewById(R.id.im_result).performClick();
        OrderScreens.pickPhoto(activity);

        JSONObject before = BackendServer.lastCall(PATH);
        activity.findViewById(R.id.btn_sure).performClick();
        JSONObject call = OrderScreens.newCall(PATH, before);
        assertEquals(orderNo, call.getString("order_no"));
        assertEquals(4, call.getIntValue("win_num"));
        assertEquals(1, call.getIntValue("fail_num"));
        assertEquals(1, JSONArray.parseArray(call.getString("pictures")).size());
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
    }

    @Test
    public void resultRulesScreenshotOverCountAndZeroWarning() throws Exception {
        String orderNo = "ORDER" + System.nanoTime();
        ResultOrderActivity activity = open(orderNo, "game", 2, false);
        JSONObject before = BackendServer.lastCall(PATH);

        // More net wins than ordered is refused; a real result needs a screenshot.
        pick(activity, R.id.ll_num_win, 3);
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals("已完成净胜局大于需完成净胜局，请核实后再次提交!", AppTestSupport.lastToast());
        pick(activity, R.id.ll_num_win, 2);
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals("请上传至少一张游戏的战绩截图!", AppTestSupport.lastToast());

        // Nothing done: a warning, and on confirmation a zero result without pictures.
        pick(activity, R.id.ll_num_win, 0);
        activity.findViewById(R.id.btn_sure).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        OrderScreens.settle(300);
        assertEquals(before, BackendServer.lastCall(PATH));
        warning.findViewById(R.id.tv_dialog_sure).performClick();
        JSONObject call = OrderScreens.newCall(PATH, before);
        assertEquals(orderNo, call.getString("order_no"));
        assertEquals(0, call.getIntValue("win_num"));
        assertEquals("[]", call.getString("pictures"));
    }

    @Test
    public void playOrderByTheHourNeedsNoScreenshot() throws Exception {
        String orderNo = "FEATURE" + System.nanoTime();
        ResultOrderActivity activity = open(orderNo, "hour", 3, true);
        // A play order starts with all of it done.
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_num_win)).getText().toString());
        pick(activity, R.id.ll_num_win, 1);
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_num_goal)).getText().toString());

        JSONObject before = BackendServer.lastCall("feature/hunter/examine");
        activity.findViewById(R.id.btn_sure).performClick();
        JSONObject call = OrderScreens.newCall("feature/hunter/examine", before);
        assertEquals(orderNo, call.getString("order_no"));
        assertEquals(2, call.getIntValue("win_num"));
    }

    /** Opens the screen with the extras OrderUtils.goExamine puts. */
    private static ResultOrderActivity open(String orderNo, String unit, int count, boolean play) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultOrderActivity.class)
                .putExtra("result_type", unit).putExtra("img_ex", "").putExtra("count", count)
                .putExtra("order_no", orderNo).putExtra("order_is_play", play);
        ResultOrderActivity activity = org.robolectric.Robolectric.buildActivity(ResultOrderActivity.class, intent).setup().get();
        AppTestSupport.idle();
        return activity;
    }

    private static void pick(ResultOrderActivity activity, int row, int index) {
        activity.findViewById(row).performClick();
        OrderScreens.pickInDialog(index);
    }
}
