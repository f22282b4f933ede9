package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import static org.robolectric.Shadows.shadowOf;

/** The order bar of an order's chat: the first action has its button, the others are in "more" (PopupOrderMoreHandle). */
@RunWith(AppTestRunner.class)
public class OrderChatMoreTest {

    private static final String DETAIL = "{\"status\":0,\"data\":{\"order_info\":{\"order_no\":\"%s\",\"title\":\"王者荣耀\"},"
            + "\"hunter_info\":{},\"handle\":%s}}";

    private static MessageP2PActivity openChat(String orderNo, String handle) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        MessageP2PActivity.start(RuntimeEnvironment.getApplication(), "lx100200");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MessageP2PActivity chat = Robolectric.buildActivity(MessageP2PActivity.class, intent).setup().get();
        // The peer's profile names the order of the chat; the chat then asks for the order and gets it.
        OrderScreens.answer(chat, 1, "{\"status\":0,\"data\":{\"account_id\":100200,\"nickname\":\"老板B\",\"order_no\":\"" + orderNo + "\"}}");
        OrderScreens.answer(chat, 5, String.format(DETAIL, orderNo, handle));
        return chat;
    }

    @Test
    public void moreListsTheOtherActionsAndOpensTheOrder() throws Exception {
        String orderNo = "ORDER" + System.nanoTime();
        MessageP2PActivity chat = openChat(orderNo, "[\"play_start\",\"boss_comment\",\"order_detail\"]");
        assertEquals("开始服务", ((TextView) chat.findViewById(R.id.tv_handle_first)).getText().toString());
        chat.findViewById(R.id.tv_handle_more).performClick();
        AppTestSupport.idle();

        Dialog more = ShadowDialog.getLatestDialog();
        ListView actions = more.findViewById(R.id.listView);
        // The popup lists the actions in its own fixed order, without the first one.
        assertEquals(2, actions.getAdapter().getCount());
        assertEquals("订单详情", title(actions, 0));
        assertEquals("评价", title(actions, 1));

        OrderScreens.settle(650);
        actions.performItemClick(null, 0, 0);
        AppTestSupport.idle();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(OrderDetailCommonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderNo, next.getStringExtra("order_no"));
        assertEquals(false, more.isShowing());
    }

    @Test
    public void aSingleActionHasNoMore() throws Exception {
        MessageP2PActivity chat = openChat("ORDER" + System.nanoTime(), "[\"boss_again\"]");
        assertEquals("再来一单", ((TextView) chat.findViewById(R.id.tv_handle_first)).getText().toString());
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.tv_handle_more).getVisibility());
        OrderScreens.answer(chat, 5, String.format(DETAIL, "ORDER1", "[]"));
        assertEquals(View.GONE, chat.findViewById(R.id.tv_handle_first).getVisibility());
    }

    private static String title(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }
}
