/*
 * Robolectric tests of OrderDetailCommonActivity as seen by the boss and by the companion. Orders
 * are placed and moved through their states with backend API calls made under each user's token,
 * and signInAs switches the app between the two users. open() launches the detail for an order
 * number and returns once the order id text is filled in, which shows that the detail has loaded.
 * opened() taps a view and returns the next activity the detail started, which the tests check for
 * target class and extras.
 */
package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.my.info.ReportActivity;
import net.welvetec.mixin.ui.order.order_common.ChatRecordActivity;
import net.welvetec.mixin.ui.order.order_common.OrderDetailCommonActivity;
import net.welvetec.mixin.ui.order.order_normal.AppraiseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order detail (OrderDetailCommonActivity, opened from the order lists with the order number). */
@RunWith(AppTestRunner.class)
public class OrderDetailTest {

    @Test
    public void bossSeesThePaidOrderAndCanCancelOrComplain() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject companion = OrderScreens.newCompanion();
        // Two paid games at 10.00 each give the 20.00 total shown at the top.
        String orderNo = OrderScreens.order(boss, companion, 2, true);
        OrderDetailCommonActivity activity = open(orderNo);
        assertEquals("20.00币", OrderScreens.text(activity, R.id.tv_top_order_price));
        assertEquals("10.00币/局", OrderScreens.text(activity, R.id.tv_order_price_one));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_order_cancel_boss).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_complaint_boss).getVisibility());
        assertEquals("投诉大神", OrderScreens.text(activity, R.id.tv_complaint_boss));
        // Settlement stays hidden until the companion has given a result.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_settlement).getVisibility());

        Intent chat = opened(activity, R.id.tv_chat_record);
        assertEquals(ChatRecordActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(orderNo, chat.getStringExtra("order_no"));
        // Cancel and complaint both open ReportActivity; only report_type differs between them,
        // normal_boss versus complaint_order.
        Intent cancel = opened(activity, R.id.tv_order_cancel_boss);
        assertEquals(ReportActivity.class.getName(), cancel.getComponent().getClassName());
        assertEquals("normal_boss", cancel.getStringExtra("report_type"));
        Intent complaint = opened(activity, R.id.tv_complaint_boss);
        assertEquals("complaint_order", complaint.getStringExtra("report_type"));
    }

    /**
     * The qualifiers fix a 360x640dp xhdpi screen, which the on-screen and height checks at the
     * end measure against.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void companionStartsAndTheBossSettlesThenAppraises() throws Exception {
        // This boss exists only on the backend; the app is signed in as each user in turn further
        // down.
        JSONObject boss = OrderScreens.newUser();
        // The seeded companion, 陪玩小鹿.
        JSONObject companion = OrderScreens.api("user/auth/login", null, "passport", "13900200001", "password", "seed200001").getJSONObject("data");
        // Three paid games at 10.00 make 30.00.
        String orderNo = OrderScreens.order(boss, companion, 3, true);

        OrderScreens.signInAs(companion);
        OrderDetailCommonActivity hunter = open(orderNo);
        // The companion sees what they earn (80%), and no coupon.
        assertEquals("24.00币", OrderScreens.text(hunter, R.id.tv_top_order_price));
        assertEquals(View.GONE, hunter.findViewById(R.id.ll_coupon).getVisibility());
        OrderScreens.tap(hunter, R.id.tv_order_start);
        // Starting the order makes the result view appear; the wait covers the round trip to the
        // backend.
        assertTrue(AppTestSupport.waitFor(() -> hunter.findViewById(R.id.tv_result).getVisibility() == View.VISIBLE));
        assertEquals("操作成功", AppTestSupport.lastToast());
        // The companion reports 3 wins, 0 losses and one picture, which is why the boss later sees
        // the screenshot link.
        OrderScreens.api("order/hunter/examine/v2/v3", companion.getString("token"), "order_no", orderNo, "win_num", 3, "fail_num", 0,
                "pictures", "[\"http://127.0.0.1:8090/oss/p1.jpg\"]");

        OrderScreens.signInAs(boss);
        OrderDetailCommonActivity activity = open(orderNo);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_order_pic).getVisibility());
        assertEquals("查看截图", OrderScreens.text(activity, R.id.tv_order_pic));
        // Settlement first opens a confirm dialog that states the ordered and finished game
        // counts, here 3 and 3.
        OrderScreens.tap(activity, R.id.tv_settlement);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("提交结果:下单3局,完成3局", ((TextView) confirm.findViewById(R.id.tv_result)).getText().toString());
        confirm.findViewById(R.id.tv_dialog_sure).performClick();
        // A one-slot array lets the lambda store the intent it found, because locals captured by a
        // lambda must be effectively final.
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(AppraiseActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(orderNo, next[0].getStringExtra("order_no"));
        // After settling, the order is listed under status over.
        JSONObject over = OrderScreens.api("order/boss/list", boss.getString("token"), "status", "over").getJSONObject("data")
                .getJSONArray("list").getJSONObject(0);
        assertEquals("已完成", over.getString("status__desc"));

        // On the settled order's detail the companion's row (avatar and name) and the boss's row
        // show; a tap on the companion's opens their page.
        OrderDetailCommonActivity settled = open(orderNo);
        assertEquals("陪玩小鹿", OrderScreens.text(settled, R.id.tv_player_name_1));
        View row = settled.findViewById(R.id.ll_all_bg_1);
        // The row is scrolled into view before onScreen checks it.
        row.requestRectangleOnScreen(new android.graphics.Rect(0, 0, row.getWidth(), row.getHeight()), true);
        OrderScreens.settle(100);
        assertTrue(AppTestSupport.onScreen(row));
        // The name is white on the row's dark background.
        TextView name = settled.findViewById(R.id.tv_player_name_1);
        assertTrue(AppTestSupport.onScreen(name));
        // The name's text color must differ from the row's solid background color.
        assertNotEquals(((ColorDrawable) row.getBackground()).getColor(), name.getCurrentTextColor());
        assertTrue(settled.findViewById(R.id.ll_all_bg_2).getHeight() > 0);
        Intent page = opened(settled, R.id.ll_all_bg_1);
        assertEquals(InfoActivity.class.getName(), page.getComponent().getClassName());
        // 200001 is the seeded companion's account id, sent to their page.
        assertEquals("200001", page.getStringExtra("account_id"));
    }

    @Test
    public void companionsNewsArrivesAsAPushAndTheDetailShowsIt() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject companion = OrderScreens.newCompanion();
        String orderNo = OrderScreens.order(boss, companion, 1, true);
        OrderDetailCommonActivity activity = open(orderNo);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_order_cancel_boss).getVisibility());
        // The push socket is connected before the companion acts, so the start event can reach
        // this detail screen.
        OrderScreens.connectPushes();

        // The companion starts on their own phone: the boss's detail hears of it and reloads.
        OrderScreens.api("order/hunter/start/v2", companion.getString("token"), "order_no", orderNo);
        // After the start the boss's cancel button is hidden, which shows that the detail
        // reloaded.
        assertTrue(AppTestSupport.waitFor(() -> activity.findViewById(R.id.tv_order_cancel_boss).getVisibility() == View.GONE));
        OrderScreens.api("order/hunter/examine/v2/v3", companion.getString("token"), "order_no", orderNo, "win_num", 1, "fail_num", 0,
                "pictures", "[]");
        // Once the result is in, the boss's settlement button appears.
        assertTrue(AppTestSupport.waitFor(() -> activity.findViewById(R.id.tv_settlement).getVisibility() == View.VISIBLE));
    }

    @Test
    public void complaintsAreRefusedAfterTheSecond() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject companion = OrderScreens.newCompanion();
        String orderNo = OrderScreens.order(boss, companion, 1, true);
        // Two complaints are filed and each is withdrawn, which uses up the allowed count without
        // leaving an open complaint.
        for (int i = 0; i < 2; i++) {
            OrderScreens.api("order/common/complaint/v2", boss.getString("token"), "order_no", orderNo, "type", "其他", "note", "没来", "picture", "");
            OrderScreens.api("order/common/cancel/complaint", boss.getString("token"), "order_no", orderNo);
        }
        OrderDetailCommonActivity activity = open(orderNo);
        OrderScreens.tap(activity, R.id.tv_complaint_boss);
        assertEquals("投诉次数过多，无法再次投诉", AppTestSupport.lastToast());
        // The refusal is a toast only: no report screen is started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    static OrderDetailCommonActivity open(String orderNo) {
        OrderDetailCommonActivity activity = OrderScreens.launch(OrderDetailCommonActivity.class, "order_no", orderNo);
        // The order id label starts with 订单ID: only after the detail has loaded, so this wait
        // gates every assertion made on the returned screen.
        assertTrue(AppTestSupport.waitFor(() -> OrderScreens.text(activity, R.id.tv_order_no).startsWith("订单ID:")));
        return activity;
    }

    private static Intent opened(OrderDetailCommonActivity activity, int id) {
        // tap() waits past the fast-click window and idles, so any activity the tap starts is
        // already queued.
        OrderScreens.tap(activity, id);
        return shadowOf(activity).getNextStartedActivity();
    }
}
