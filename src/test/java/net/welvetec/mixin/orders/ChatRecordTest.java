/*
 * Checks the order chat record screen against the test backend. Each test creates an order through
 * the API, launches ChatRecordActivity with its order number and reads the rows of the screen's
 * ListView. The first test starts the order and expects two lines, then loads more and checks that
 * an empty page 2 leaves both rows in place. The second test adds a submitted result carrying one
 * picture URL, so a third line has a picture link that opens SeePicsActivity. The third test opens
 * another user's order and expects a refusal toast and no rows.
 */
package net.welvetec.mixin.orders;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.order.order_common.ChatRecordActivity;
import net.welvetec.mixin.ui.order.order_common.SeePicsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat record of an order (ChatRecordActivity, opened from the order detail with the order number). */
@RunWith(AppTestRunner.class)
public class ChatRecordTest {

    @Test
    public void chatRecordShowsWhatHappenedToTheOrder() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject companion = OrderScreens.newCompanion();
        String orderNo = OrderScreens.order(boss, companion, 1, true);
        OrderScreens.api("order/hunter/start/v2", companion.getString("token"), "order_no", orderNo);
        ChatRecordActivity activity = OrderScreens.launch(ChatRecordActivity.class, "order_no", orderNo);
        ListView list = activity.findViewById(R.id.listView);
        // Rows arrive only after the chat call answers, so the wait must come first; the layout
        // then gives the list a 1080x1920 frame, which makes it create the row views that byText
        // searches.
        assertTrue(AppTestSupport.waitFor(() -> list.getCount() == 2));
        list.layout(0, 0, 1080, 1920);
        assertNotNull(OrderScreens.byText(list, "老板下单并支付了10.00币"));
        assertNotNull(OrderScreens.byText(list, "大神开始了服务"));
        // With rows present the empty view stays gone; the third test covers the opposite case.
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());

        // Loading more asks for the next page, which is empty: the rows stay.
        JSONObject before = BackendServer.lastCall("order/common/chat/v2");
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadmore();
        // newCall is compared with the snapshot taken before autoLoadmore, so it returns the
        // request the load-more sent, and page 2 shows the counter moved past the first page.
        assertEquals(2, OrderScreens.newCall("order/common/chat/v2", before).getIntValue("page"));
        OrderScreens.quiet();
        // After the empty page's round, the count is still 2, so an empty answer appends nothing
        // and does not clear the rows.
        assertEquals(2, list.getCount());
    }

    /**
     * The qualifiers fix a 360dp by 640dp xhdpi screen, against which onScreen checks both the
     * third row's link and the shown picture.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void recordLineWithAPictureOpensIt() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject companion = OrderScreens.newCompanion();
        String orderNo = OrderScreens.order(boss, companion, 1, true);
        OrderScreens.api("order/hunter/start/v2", companion.getString("token"), "order_no", orderNo);
        String shot = "http://127.0.0.1:8090/oss/seed/avatar_200001.png";
        // The result reports one win and no losses, and it passes the pictures as a JSON array
        // string holding only the shot URL; this adds the third record line.
        OrderScreens.api("order/hunter/examine/v2/v3", companion.getString("token"), "order_no", orderNo, "win_num", 1, "fail_num", 0,
                "pictures", "[\"" + shot + "\"]");
        ChatRecordActivity activity = OrderScreens.launch(ChatRecordActivity.class, "order_no", orderNo);
        ListView list = activity.findViewById(R.id.listView);
        assertTrue(AppTestSupport.waitFor(() -> list.getCount() == 3));
        AppTestSupport.idle();
        // The result's line (大神提交了结果, the third) shows 查看图片 on screen; its tap lists the picture.
        TextView see = OrderScreens.byText(list.getChildAt(2), "查看图片");
        assertTrue(AppTestSupport.onScreen(see));
        OrderScreens.settle(650);
        ((View) see.getParent()).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeePicsActivity.class.getName(), next.getComponent().getClassName());
        SeePicsActivity pics = Robolectric.buildActivity(SeePicsActivity.class, next).setup().get();
        ImageView pic = pics.findViewById(R.id.iv_pic);
        // The placeholder (ic_null) gives way to the picture served.
        assertTrue(AppTestSupport.waitFor(() -> pic.getDrawable() != null && shadowOf(pic.getDrawable()).getCreatedFromResId() != R.drawable.ic_null));
        assertTrue(AppTestSupport.onScreen(pic));
    }

    @Test
    public void recordOfSomeoneElsesOrderIsRefused() throws Exception {
        // The order is placed by a fresh user, and signIn then switches to the default account, so
        // the viewer is not part of the order.
        String orderNo = OrderScreens.order(OrderScreens.newUser(), OrderScreens.newCompanion(), 1, false);
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        ChatRecordActivity activity = OrderScreens.launch(ChatRecordActivity.class, "order_no", orderNo);
        assertTrue(AppTestSupport.waitFor(() -> "订单不存在".equals(AppTestSupport.lastToast())));
        // After the refusal the list has no rows at all.
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView)).getCount());
    }
}
