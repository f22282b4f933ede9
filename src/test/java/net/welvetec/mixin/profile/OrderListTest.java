/*
 * Checks the order list screen against the test backend for both sides of an order. open starts
 * OrderListActivity with an order_mode extra, and page waits until the list fragment of a given
 * type has a view, searching the fragments nested in each top-level fragment. Tests compare the
 * rows with an order made through the API. They also check which list request (boss or hunter, its
 * status and page) reaches the backend after a tab or the switch is tapped, by comparing it with
 * the last call recorded before the tap.
 */
package net.welvetec.mixin.profile;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.my.other.OrderListActivity;
import net.welvetec.mixin.ui.order.order_common.OrderDetailCommonActivity;
import net.welvetec.mixin.ui.order.order_list.FragmentOrderList;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders ("我的订单", opened from the my page with order_mode "boss"): the lists by status, an order opened, the companion's side. */
@RunWith(AppTestRunner.class)
public class OrderListTest {

    /**
     * Used by the tests that do not pass a mode.
     */
    private OrderListActivity open() {
        return open("boss");
    }

    private OrderListActivity open(String mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("order_mode", mode);
        return Robolectric.buildActivity(OrderListActivity.class, intent).setup().get();
    }

    /** The shown list page of this order type (boss_normal, hunter_normal, ...), once made. */
    private static FragmentOrderList page(OrderListActivity activity, String type) {
        // A one-element array carries the fragment out of the lambda, which may only capture
        // effectively final locals.
        FragmentOrderList[] found = new FragmentOrderList[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            for (Fragment host : activity.getSupportFragmentManager().getFragments()) {
                // The list pages are children of the activity's fragments, so each host's child
                // manager is searched; a page whose view is not yet created is passed over.
                for (Fragment f : host.getChildFragmentManager().getFragments()) {
                    if (f instanceof FragmentOrderList && type.equals(((FragmentOrderList) f).getType()) && f.getView() != null) {
                        found[0] = (FragmentOrderList) f;
                        return true;
                    }
                }
            }
            return false;
        }));
        // Only reached once waitFor has succeeded, so the slot is filled here.
        return found[0];
    }

    @Test
    public void listsMyOrdersAndOpensOne() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // An order of the seeded companion, made and left unpaid.
        JSONObject params = new JSONObject();
        params.put("hunter_id", "200001");
        params.put("game", "wzry");
        params.put("num", "2");
        params.put("play_type", "play");
        params.put("pay_method", "ali_app");
        // The order is made directly through the API with the boss's token; its order_no is what
        // the opened detail must carry.
        String orderNo = AppTestSupport.post(WebUrl.ORDER_BOSS_ESTABLISH, params, boss.getString("token")).getJSONObject("data").getString("order_no");

        OrderListActivity activity = open();
        FragmentOrderList normal = page(activity, "boss_normal");
        ListView list = normal.getView().findViewById(R.id.listView);
        // The list loads asynchronously, so the count is awaited: exactly the one unpaid order.
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1));
        assertEquals(View.GONE, normal.getView().findViewById(R.id.emptyView).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("陪玩小鹿", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("待支付", ((TextView) row.findViewById(R.id.tv_order_statue)).getText().toString());
        assertEquals("20.00币", ((TextView) row.findViewById(R.id.tv_order_price)).getText().toString());

        ProfileSupport.settle();
        // performItemClick at position 0 goes through the list's item listener, which starts the
        // detail checked next.
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailCommonActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(orderNo, detail.getStringExtra("order_no"));

        // The "已完结" tab asks for finished orders from page 1: there are none.
        JSONObject before = BackendServer.lastCall("order/boss/list");
        ProfileSupport.findByText(normal.getView().findViewById(R.id.tab_layout), "已完结").performClick();
        // before was read ahead of the tap, so waitForCall only accepts a request newer than it.
        JSONObject over = ProfileSupport.waitForCall("order/boss/list", before);
        assertEquals("over", over.getString("status"));
        assertEquals(1, over.getIntValue("page"));
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 0));
    }

    @Test
    public void aCompanionSwitchesToTheOrdersTaken() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // Not a companion: no switch is offered.
        assertEquals(View.GONE, open().findViewById(R.id.im_switch).getVisibility());

        // A companion (the profile names the games served) switches to the orders taken.
        LxStorageUtils.setUserInfo(RuntimeEnvironment.getApplication(), "model", "[\"王者荣耀\"]");
        // The activity opened above predates the stored model, so a new one is opened to see the
        // switch.
        OrderListActivity activity = open();
        View change = activity.findViewById(R.id.im_switch);
        assertEquals(View.VISIBLE, change.getVisibility());
        page(activity, "boss_normal");
        ProfileSupport.settle();
        // earlier is read after the boss page has settled, so only a hunter-list request made by
        // the switch satisfies waitForCall.
        JSONObject earlier = BackendServer.lastCall("order/hunter/list");
        change.performClick();
        page(activity, "hunter_normal");
        JSONObject asked = ProfileSupport.waitForCall("order/hunter/list", earlier);
        // The taken-orders list starts on its in-progress status, from page 1.
        assertEquals("ing", asked.getString("status"));
        assertEquals(1, asked.getIntValue("page"));
    }

    @Test
    public void theCompanionCentreOpensTheOrdersTaken() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // The companion centre's order button opens the list with order_mode "hunter".
        JSONObject earlier = BackendServer.lastCall("order/hunter/list");
        OrderListActivity activity = open("hunter");
        page(activity, "hunter_normal");
        JSONObject asked = ProfileSupport.waitForCall("order/hunter/list", earlier);
        assertEquals("ing", asked.getString("status"));
    }
}
