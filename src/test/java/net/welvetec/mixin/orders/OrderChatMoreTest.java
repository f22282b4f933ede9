/*
 * Robolectric tests of the order bar shown in a one-to-one chat between a boss and a companion.
 * Each test places a paid one-game order on the backend, asks MessageP2PActivity.start for the
 * chat with the companion's accid, and builds the activity from the intent it started. The bar
 * fills in after the order data loads, so the tests wait on its views before asserting. The first
 * test follows the more button into its popup and from there to the order's detail screen.
 */
package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.order.order_common.OrderDetailCommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order bar of an order's chat: the first action has its button, the others are in "more" (PopupOrderMoreHandle). */
@RunWith(AppTestRunner.class)
public class OrderChatMoreTest {

    @Test
    public void barOffersTheFirstActionAndMoreOpensTheOrder() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject companion = OrderScreens.newCompanion();
        // One game, paid from the wallet, gives an order that is in progress.
        String orderNo = OrderScreens.order(boss, companion, 1, true);
        // The chat with the companion: its order bar shows the order between the two.
        MessageP2PActivity.start(RuntimeEnvironment.getApplication(), companion.getString("accid"));
        // start() only issues an intent; the test takes it from the application's started queue
        // and builds the activity from it, so the extras match what the app sends.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MessageP2PActivity chat = Robolectric.buildActivity(MessageP2PActivity.class, intent).setup().get();
        // For a paid order not yet started, the bar's first action is cancelling the order.
        assertTrue(AppTestSupport.waitFor(() -> "取消订单".equals(((TextView) chat.findViewById(R.id.tv_handle_first)).getText().toString())));
        OrderScreens.tap(chat, R.id.tv_handle_more);

        Dialog more = ShadowDialog.getLatestDialog();
        ListView actions = more.findViewById(R.id.listView);
        // The popup lists the other actions in its own fixed order.
        assertEquals(2, actions.getAdapter().getCount());
        assertEquals("订单详情", title(actions, 0));
        assertEquals("投诉", title(actions, 1));
        // The item click does not go through tap(), so the fast-click window is waited out here.
        OrderScreens.settle(650);
        // Position 0 is the order detail entry; the view and id arguments are unused by the test.
        actions.performItemClick(null, 0, 0);
        AppTestSupport.idle();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(OrderDetailCommonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderNo, next.getStringExtra("order_no"));
        // Choosing an entry also dismisses the more popup.
        assertEquals(false, more.isShowing());
    }

    /** The order bar's invite entry shows only when the profile reply allows it (the stand-in's gives no invite_room). */
    @Test
    public void inviteEntryFollowsTheServer() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject companion = OrderScreens.newCompanion();
        OrderScreens.order(boss, companion, 1, true);
        MessageP2PActivity.start(RuntimeEnvironment.getApplication(), companion.getString("accid"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MessageP2PActivity chat = Robolectric.buildActivity(MessageP2PActivity.class, intent).setup().get();
        // The invite check waits until the bar is visible, since the bar's views are set once the
        // order data has loaded.
        assertTrue(AppTestSupport.waitFor(() -> chat.findViewById(R.id.ll_order).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, chat.findViewById(R.id.ll_invite_room).getVisibility());
    }

    /**
     * Builds the row for this position through the adapter and returns its title text.
     */
    private static String title(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }
}
