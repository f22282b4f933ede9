package net.welvetec.mixin.orders;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.order.order_common.ChatRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The chat record of an order (ChatRecordActivity, opened from the order detail with the order number). */
@RunWith(AppTestRunner.class)
public class ChatRecordTest {

    private static final String PAGE = "{\"status\":0,\"data\":{\"list\":[{\"position\":\"left\",\"nickname\":\"老板B\",\"content\":\"在吗\"},"
            + "{\"position\":\"right\",\"nickname\":\"大神A\",\"content\":\"来了\"},{\"position\":\"center\",\"title\":\"订单已开始\"}]}}";

    @Test
    public void chatRecordShowsTheMessagesPageByPage() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String orderNo = "FEATURE" + System.nanoTime();
        String path = "feature/comment/chat";
        JSONObject before = BackendServer.lastCall(path);
        ChatRecordActivity activity = OrderScreens.launch(ChatRecordActivity.class, "order_no", orderNo);
        JSONObject call = OrderScreens.newCall(path, before);
        assertEquals(orderNo, call.getString("order_no"));
        assertEquals(1, call.getIntValue("page"));
        OrderScreens.settle(300);

        OrderScreens.answer(activity, 1, PAGE);
        ListView list = activity.findViewById(R.id.listView);
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getCount());
        assertNotNull(OrderScreens.byText(list, "在吗"));
        assertNotNull(OrderScreens.byText(list, "来了"));
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());

        // Loading more asks for the next page; the rows add up.
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadmore();
        assertEquals(2, OrderScreens.newCall(path, call).getIntValue("page"));
        OrderScreens.settle(300);
        OrderScreens.answer(activity, 1, PAGE);
        assertEquals(6, list.getCount());
    }

    @Test
    public void emptyPageKeepsThePageAndRefreshStartsOver() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String orderNo = "ORDER" + System.nanoTime();
        String path = "order/common/chat/v2";
        JSONObject before = BackendServer.lastCall(path);
        ChatRecordActivity activity = OrderScreens.launch(ChatRecordActivity.class, "order_no", orderNo);
        JSONObject call = OrderScreens.newCall(path, before);
        OrderScreens.settle(300);
        // No messages: the empty view shows, and loading more asks for the same page again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        refresh.autoLoadmore();
        call = OrderScreens.newCall(path, call);
        assertEquals(1, call.getIntValue("page"));
        OrderScreens.settle(300);

        OrderScreens.answer(activity, 1, PAGE);
        OrderScreens.answer(activity, 1, "{\"status\":1,\"message\":\"订单不存在\"}");
        assertEquals("订单不存在", AppTestSupport.lastToast());
        assertEquals(3, ((ListView) activity.findViewById(R.id.listView)).getCount());

        // Pulling to refresh starts at page 1 again; its (empty) answer replaces the rows.
        refresh.autoRefresh();
        assertEquals(1, OrderScreens.newCall(path, call).getIntValue("page"));
        AppTestSupport.waitFor(() -> activity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView)).getCount());
    }
}
