/*
 * Tests the screen where a companion submits an order's result, using the real backend through API
 * calls. Each test creates a boss and a companion, builds a started order with started(), and
 * signs the app in as the companion. It then opens ResultOrderActivity, either by tapping the
 * order detail or through open() with hand-built extras, and sets counts with pick(). It checks
 * the toasts, then reads the order detail with the boss's token. The second test compares the last
 * call BackendServer recorded for PATH before and after, to prove no submission went out.
 */
package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.order.order_common.OrderDetailCommonActivity;
import net.welvetec.mixin.ui.order.order_common.ResultOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The companion submits the result of an order (ResultOrderActivity, opened from the order detail). */
@RunWith(AppTestRunner.class)
public class ResultOrderTest {

    /**
     * The submit endpoint whose last recorded call is compared before and after the zero-result
     * warning.
     */
    private static final String PATH = "order/hunter/examine/v2/v3";

    @Test
    public void gameResultWithScreenshotIsKeptForTheBoss() throws Exception {
        JSONObject boss = OrderScreens.newUser();
        JSONObject companion = OrderScreens.newCompanion();
        // Five games, so the intent the detail builds must carry count 5, as checked below.
        String orderNo = started(boss, companion, 5);
        OrderScreens.signInAs(companion);
        // The detail's "提交结果" opens the screen.
        OrderDetailCommonActivity detail = OrderDetailTest.open(orderNo);
        // A person scrolls the detail to its 提交结果.
        android.view.View result = detail.findViewById(R.id.tv_result);
        OrderScreens.settle(100);
        // Scrolls the detail so the whole result button is on screen; the rectangle spans the
        // view's own size in its own coordinates, and onScreen must hold before the tap.
        result.requestRectangleOnScreen(new android.graphics.Rect(0, 0, result.getWidth(), result.getHeight()), true);
        OrderScreens.settle(100);
        assertTrue(AppTestSupport.onScreen(result));
        OrderScreens.tap(detail, R.id.tv_result);
        // Under Robolectric the tap only records the intent, so the screen is built from that
        // intent and gets the extras the real detail put.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals("game", intent.getStringExtra("result_type"));
        assertEquals(5, intent.getIntExtra("count", 0));
        ResultOrderActivity activity = Robolectric.buildActivity(ResultOrderActivity.class, intent).setup().get();

        // A play order counts the games played (its wheel starts at 1).
        pick(activity, R.id.ll_num_win, 2);
        // The play wheel starts at 1, so index 2 gives 3 games; this is the 3 that win_num must
        // hold at the end.
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_num_goal)).getText().toString());
        // Camera permission is granted before the picture slot is tapped and a photo is picked
        // into it.
        OrderScreens.grantCamera();
        activity.findViewById(R.id.im_result).performClick();
        OrderScreens.pickPhoto(activity);
        OrderScreens.tap(activity, R.id.btn_sure);
        // The screen finishes only after the submission has gone through; the toast then says the
        // result waits for the boss to settle.
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertEquals("提交成功，等待老板结算", AppTestSupport.lastToast());

        // Read as the boss: the order waits in examine with three wins and one proof picture, and
        // the boss is offered boss_settlement.
        JSONObject info = OrderScreens.api("order/common/detail/v2", boss.getString("token"), "order_no", orderNo).getJSONObject("data");
        assertEquals("examine", info.getJSONObject("order_info").getString("order_status"));
        assertEquals(3, info.getJSONObject("order_info").getIntValue("win_num"));
        assertEquals(1, info.getJSONObject("order_info").getJSONArray("prove_pic").size());
        assertTrue(info.getJSONArray("handle").contains("boss_settlement"));
    }

    @Test
    public void resultRulesScreenshotOverCountAndZeroWarning() throws Exception {
        JSONObject boss = OrderScreens.newUser();
        JSONObject companion = OrderScreens.newCompanion();
        // An order of two games, so a count of three exceeds it.
        String orderNo = started(boss, companion, 2);
        OrderScreens.signInAs(companion);
        // Not a play order: its wheel index equals the count, since index 0 below submits win_num
        // 0.
        ResultOrderActivity activity = open(orderNo, "game", 2, false);
        // Snapshot of the last submit call, taken before any attempt.
        JSONObject before = BackendServer.lastCall(PATH);

        // More net wins than ordered is refused; a real result needs a screenshot.
        pick(activity, R.id.ll_num_win, 3);
        activity.findViewById(R.id.btn_sure).performClick();
        // Index 3 means 3 wins against 2 ordered, so it is refused before any upload.
        assertEquals("已完成净胜局大于需完成净胜局，请核实后再次提交!", AppTestSupport.lastToast());
        pick(activity, R.id.ll_num_win, 2);
        activity.findViewById(R.id.btn_sure).performClick();
        // Two wins pass the count check, but a non-zero result with no screenshot is refused.
        assertEquals("请上传至少一张游戏的战绩截图!", AppTestSupport.lastToast());

        // Nothing done: a warning, and on confirmation a zero result without pictures.
        pick(activity, R.id.ll_num_win, 0);
        activity.findViewById(R.id.btn_sure).performClick();
        // A zero count opens a warning dialog instead of submitting.
        Dialog warning = ShadowDialog.getLatestDialog();
        OrderScreens.settle(300);
        // The last submit call is unchanged while the warning is open, so nothing was sent yet.
        assertEquals(before, BackendServer.lastCall(PATH));
        // Confirming the warning sends the zero result with no pictures.
        warning.findViewById(R.id.tv_dialog_sure).performClick();
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        JSONObject info = OrderScreens.api("order/common/detail/v2", boss.getString("token"), "order_no", orderNo).getJSONObject("data");
        assertEquals(0, info.getJSONObject("order_info").getIntValue("win_num"));
        // Even a zero result leaves the order in examine, waiting for the boss.
        assertEquals("examine", info.getJSONObject("order_info").getString("order_status"));
    }

    @Test
    public void anUntouchedPlayOrderSubmitsEveryGame() throws Exception {
        JSONObject boss = OrderScreens.newUser();
        JSONObject companion = OrderScreens.newCompanion();
        String orderNo = started(boss, companion, 2);
        OrderScreens.signInAs(companion);
        // A play order whose wheel is never touched.
        ResultOrderActivity activity = open(orderNo, "game", 2, true);
        OrderScreens.grantCamera();
        activity.findViewById(R.id.im_result).performClick();
        OrderScreens.pickPhoto(activity);
        OrderScreens.tap(activity, R.id.btn_sure);
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        JSONObject info = OrderScreens.api("order/common/detail/v2", boss.getString("token"), "order_no", orderNo).getJSONObject("data");
        // The untouched play order submits the full ordered count of 2 as win_num.
        assertEquals(2, info.getJSONObject("order_info").getIntValue("win_num"));
    }

    /** A paid order of this many games that the companion has started. */
    private static String started(JSONObject boss, JSONObject companion, int games) throws Exception {
        String orderNo = OrderScreens.order(boss, companion, games, true);
        // The companion starts the order with their own token, so it is in progress before a
        // result is submitted.
        OrderScreens.api("order/hunter/start/v2", companion.getString("token"), "order_no", orderNo);
        return orderNo;
    }

    /** Opens the screen with the extras OrderUtils.goExamine puts. */
    private static ResultOrderActivity open(String orderNo, String unit, int count, boolean play) throws Exception {
        // Same extras as the detail: unit, an empty img_ex, the count, the order number and
        // whether it is a play order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultOrderActivity.class)
                .putExtra("result_type", unit).putExtra("img_ex", "").putExtra("count", count)
                .putExtra("order_no", orderNo).putExtra("order_is_play", play);
        ResultOrderActivity activity = Robolectric.buildActivity(ResultOrderActivity.class, intent).setup().get();
        // Lets work queued during setup run before the test starts tapping.
        AppTestSupport.idle();
        return activity;
    }

    private static void pick(ResultOrderActivity activity, int row, int index) {
        // Tapping the row opens a picker dialog, and pickInDialog chooses the given index in it.
        activity.findViewById(row).performClick();
        OrderScreens.pickInDialog(index);
    }
}
