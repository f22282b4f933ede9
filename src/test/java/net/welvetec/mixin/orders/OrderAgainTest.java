/*
 * Robolectric tests of OrderAgainActivity that each sign the app in, create a companion on the
 * backend and launch the screen with extras given as key, value pairs. Each waits for the loaded
 * price or title before tapping, because the submit flow acts on data that arrives from the
 * backend. Submitting opens the pay popup, and the tests choose a pay method in it and confirm.
 * The orders and wallet helpers then read the result back from the backend with the boss's token.
 * PopupOrderPay.isOrderPay is static, so it lives on between tests and is set to false before each
 * order flow.
 */
package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupOrderPay;
import net.welvetec.mixin.ui.home.activity.PersonalCategoryActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.Wallets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ordering one companion (OrderAgainActivity, opened from a companion's page, matching or a feature service); a companion's page offers its services. */
@RunWith(AppTestRunner.class)
public class OrderAgainTest {

    @Test
    public void orderOfACompanionStaysUnpaidAndShowsInMyOrders() throws Exception {
        // The returned boss carries the token that orders() uses to list this user's orders on the
        // backend.
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject companion = OrderScreens.newCompanion();
        // Static flag on the popup class; it is reset before launching so a value set by an
        // earlier test does not change this flow.
        PopupOrderPay.isOrderPay = false;
        // The hunter_id extra names the companion to order from; with type play and game wzry the
        // screen loads that companion's price for the game.
        OrderAgainActivity activity = OrderScreens.launch(OrderAgainActivity.class, "type", "play", "game", "wzry",
                "hunter_id", companion.getString("account_id"));
        // The companion's price for the game, as the backend keeps it.
        assertTrue(AppTestSupport.waitFor(() -> "10.00".equals(OrderScreens.text(activity, R.id.tv_price))));
        assertEquals("提交", OrderScreens.text(activity, R.id.tv_submit));

        // Submit builds the pay popup, and getLatestDialog returns it as the most recent dialog
        // shown.
        OrderScreens.tap(activity, R.id.tv_submit);
        Dialog popup = ShadowDialog.getLatestDialog();
        // The wallet is empty: paying with it is refused and offers charging.
        assertTrue(AppTestSupport.onScreen(popup.findViewById(R.id.btn_sure)));
        OrderScreens.tap(popup, R.id.btn_sure);
        assertTrue(AppTestSupport.waitFor(() -> "余额不足".equals(AppTestSupport.lastToast())));
        // The refused wallet payment made no order, so the boss's list of orders with status ing
        // is still empty.
        assertEquals(0, orders(boss).size());
        // Alipay makes the order, which stays unpaid.
        assertTrue(AppTestSupport.onScreen(popup.findViewById(R.id.ll_ali)));
        // Alipay is selected first, and the confirm that follows pays with it.
        OrderScreens.tap(popup, R.id.ll_ali);
        OrderScreens.tap(popup, R.id.btn_sure);
        // Creating the order is asynchronous, so the backend list is polled until it holds exactly
        // one row.
        assertTrue(AppTestSupport.waitFor(() -> orders(boss).size() == 1));
        JSONObject row = orders(boss).getJSONObject(0);
        assertEquals("待支付", row.getString("status__desc"));
        // One game at 10.00 gives a total of 10.00.
        assertEquals("10.00", row.getString("total_price"));
    }

    @Test
    public void aFreeOrderClosesThePayPopupWithAlipayChosen() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject companion = OrderScreens.newCompanion();
        PopupOrderPay.isOrderPay = false;
        OrderAgainActivity activity = OrderScreens.launch(OrderAgainActivity.class, "type", "play", "game", "wzry",
                "hunter_id", companion.getString("account_id"));
        assertTrue(AppTestSupport.waitFor(() -> "10.00".equals(OrderScreens.text(activity, R.id.tv_price))));
        OrderScreens.tap(activity, R.id.tv_submit);
        Dialog popup = ShadowDialog.getLatestDialog();
        // With Alipay chosen, the answer below reaches the popup while that pay method is
        // selected.
        OrderScreens.tap(popup, R.id.ll_ali);
        // The stand-in makes no order free: its answer for one is handed to the popup.
        OrderScreens.answer(OrderScreens.field(activity, "popupOrderPay"), 2,
                "{\"status\":0,\"message\":\"下单成功\",\"data\":{\"free\":1,\"order_no\":\"F1\"}}");
        // The free flag in the answer makes the popup close, so the wait ends once it is no longer
        // showing.
        assertTrue(AppTestSupport.waitFor(() -> !popup.isShowing()));
    }

    @Test
    public void confirmingAgainAfterWeChatMakesNoSecondOrder() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject companion = OrderScreens.newCompanion();
        PopupOrderPay.isOrderPay = false;
        OrderAgainActivity activity = OrderScreens.launch(OrderAgainActivity.class, "type", "play", "game", "wzry",
                "hunter_id", companion.getString("account_id"));
        assertTrue(AppTestSupport.waitFor(() -> "10.00".equals(OrderScreens.text(activity, R.id.tv_price))));
        OrderScreens.tap(activity, R.id.tv_submit);
        Dialog popup = ShadowDialog.getLatestDialog();
        OrderScreens.tap(popup, R.id.ll_wx);
        OrderScreens.tap(popup, R.id.btn_sure);
        assertTrue(AppTestSupport.waitFor(() -> orders(boss).size() == 1));
        // Back from WeChat unpaid, the user confirms again: the order made is checked, not made twice.
        JSONObject check = BackendServer.lastCall("finance/money/check");
        OrderScreens.tap(popup, R.id.btn_sure);
        // The wait ends on either a fresh check call or a second order, and its result is not
        // asserted; the count that follows decides the test.
        AppTestSupport.waitFor(() -> BackendServer.lastCall("finance/money/check") != check || orders(boss).size() > 1);
        assertEquals(1, orders(boss).size());
    }

    @Test
    public void aWalletThatCoversThePriceCanBeChosenAgainAndPays() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // A credit of 100 coins is more than the 10.00 price, so the wallet can pay without a
        // top-up.
        Wallets.credit(boss.getIntValue("account_id"), "100");
        JSONObject companion = OrderScreens.newCompanion();
        PopupOrderPay.isOrderPay = false;
        OrderAgainActivity activity = OrderScreens.launch(OrderAgainActivity.class, "type", "play", "game", "wzry",
                "hunter_id", companion.getString("account_id"));
        assertTrue(AppTestSupport.waitFor(() -> "10.00".equals(OrderScreens.text(activity, R.id.tv_price))));
        OrderScreens.tap(activity, R.id.tv_submit);
        Dialog popup = ShadowDialog.getLatestDialog();
        // The wallet label is filled once the balance has loaded, so the test waits for the text.
        assertTrue(AppTestSupport.waitFor(() -> "(剩余100币)".equals(((android.widget.TextView) popup.findViewById(R.id.tv_wallet)).getText().toString())));
        // The balance covers the price: no top-up is offered, and the wallet can be chosen back after Alipay.
        assertEquals(View.GONE, popup.findViewById(R.id.tv_charge).getVisibility());
        OrderScreens.tap(popup, R.id.ll_ali);
        // Alipay and then the wallet are tapped, so the wallet must still be selectable after
        // another method was chosen.
        OrderScreens.tap(popup, R.id.ll_wallet);
        OrderScreens.tap(popup, R.id.btn_sure);
        // Paying 10 from 100 leaves 90, read from the profile's wallet field.
        assertTrue(AppTestSupport.waitFor(() -> "90".equals(wallet(boss))));
    }

    /**
     * Reads the boss's balance from the profile detail; checked exceptions become AssertionError
     * so the method can be called inside a waitFor lambda.
     */
    private static String wallet(JSONObject boss) {
        try {
            return OrderScreens.api("user/profile/detail/v2", boss.getString("token")).getJSONObject("data").getString("wallet");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aCompanionsPageOffersItsServicesAndOneLeadsToItsOrderPage() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject companion = OrderScreens.newCompanion();
        // The companion's page is opened with its account_id extra, as the app opens it.
        InfoActivity page = OrderScreens.launch(InfoActivity.class, "account_id", companion.getString("account_id"));
        // Its approved skills and its feature goods, as the backend keeps them.
        // The services' page is made once the profile has arrived.
        assertTrue(AppTestSupport.waitFor(() -> page.findViewById(R.id.lv_normal) != null));
        ListView services = page.findViewById(R.id.lv_normal);
        // The adapter is set only after the services load, so the wait needs both a non-null
        // adapter and the count of 2.
        assertTrue(AppTestSupport.waitFor(() -> services.getAdapter() != null && services.getAdapter().getCount() == 2));
        assertEquals(2, ((ListView) page.findViewById(R.id.lv_feature)).getAdapter().getCount());
        // getView builds the first row without attaching it to the list, so tap() can't reach it
        // and the row's views are used directly.
        View first = services.getAdapter().getView(0, null, services);
        assertTrue(OrderScreens.byText(first, "国服瑶陪你上星") != null);

        // Waiting 650 ms clears the fast-click window, since the click below bypasses tap().
        OrderScreens.settle(650);
        first.findViewById(R.id.ll_item_all).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // The row opens PersonalCategoryActivity with the row's game and the companion's account
        // as account_id_need.
        assertEquals(PersonalCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wzry", next.getStringExtra("game"));
        assertEquals(companion.getString("account_id"), next.getStringExtra("account_id_need"));
    }

    @Test
    public void featureServiceNeedsATimeUnlessTheCompanionTakesOrdersNow() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject companion = OrderScreens.newCompanion();
        String goodsId = service(companion);
        PopupOrderPay.isOrderPay = false;
        // A feature order is launched with goods_id alone, with no hunter_id or game.
        OrderAgainActivity activity = OrderScreens.launch(OrderAgainActivity.class, "type", "feature", "goods_id", goodsId);
        // The companion takes orders now: no time is asked, and the service's price shows.
        assertTrue(AppTestSupport.waitFor(() -> "深夜陪聊".equals(OrderScreens.text(activity, R.id.tv_feature_title))));
        assertEquals("提交", OrderScreens.text(activity, R.id.tv_submit));

        // Once the companion stops taking orders, a time must be chosen.
        OrderScreens.api("order/hunter/listen/set/all", companion.getString("token"), "open_all", "N");
        // A second screen is launched because the first has already loaded the earlier state.
        OrderAgainActivity later = OrderScreens.launch(OrderAgainActivity.class, "type", "feature", "goods_id", goodsId);
        assertTrue(AppTestSupport.waitFor(() -> "预约".equals(OrderScreens.text(later, R.id.tv_submit))));
        OrderScreens.tap(later, R.id.tv_submit);
        // Tap idles the looper, so the toast is already there and no wait is needed.
        assertEquals("请选择服务时间", AppTestSupport.lastToast());
    }

    @Test
    public void ownServiceCantBeOrdered() throws Exception {
        // Here the app itself is signed in as the companion, so the order below targets the
        // signed-in user.
        JSONObject me = OrderScreens.signInCompanion();
        OrderAgainActivity activity = OrderScreens.launch(OrderAgainActivity.class, "type", "play", "game", "wzry",
                "hunter_id", me.getString("account_id"));
        // The screen finishes itself, so the wait is for isFinishing rather than for any view.
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertEquals("自己不能给自己下单", AppTestSupport.lastToast());
    }

    /** The id of the companion's first service (deep night chat, 20 coins an hour). */
    static String service(JSONObject companion) throws Exception {
        // The companion's service list is read and the id of its first entry is returned.
        return OrderScreens.api("feature/goods/user/lists", companion.getString("token")).getJSONObject("data")
                .getJSONArray("list").getJSONObject(0).getString("id");
    }

    /**
     * Lists the boss's orders with status ing; checked exceptions become IllegalStateException so
     * waitFor lambdas can call it.
     */
    static com.alibaba.fastjson.JSONArray orders(JSONObject boss) {
        try {
            return OrderScreens.api("order/boss/list", boss.getString("token"), "status", "ing").getJSONObject("data").getJSONArray("list");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
