/*
 * Exercises the match order form in its two modes against the test backend. One is a quick match
 * that needs gender, region, rank and count; the other is a score order reached from the home
 * grid's 快速上分 cell and paid through the PopupOrderPay dialog. open and scoreFromHome both reset
 * the static PopupOrderPay.isOrderPay, wait for the backend and idle the looper before returning
 * the form. scoreOrderReady builds on scoreFromHome and leaves the pay popup open at 30.00.
 * started is also used by other tests in this package to read the first screen an activity starts.
 */
package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupOrderPay;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;
import net.welvetec.mixin.ui.order.match.MatchPlayActivity;
import net.welvetec.mixin.ui.order.match.SmartMatchingActivity;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Wallets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quick match (MatchPlayActivity with type "play") and score orders (type "score", the home's 快速上分). */
@RunWith(AppTestRunner.class)
public class MatchPlayTest {

    @Test
    public void quickMatchIsMadeWithTheChoicesAndMatchingOpens() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // Tapping 确定 before any choice must stop at the region-and-rank toast.
        MatchPlayActivity activity = open("play");
        OrderScreens.tap(activity, R.id.btn_sure);
        assertEquals("请选择大区和段位", AppTestSupport.lastToast());

        OrderScreens.tap(activity, R.id.tv_female);
        OrderScreens.tap(activity, R.id.ll_select_server);
        OrderScreens.pickInDialog(1, 1);
        assertEquals("微信区 星耀", OrderScreens.text(activity, R.id.tv_server_name));
        OrderScreens.tap(activity, R.id.ll_select_count);
        // Third option of the count wheel, shown as 3局.
        OrderScreens.pickInDialog(2);
        assertEquals("3局", OrderScreens.text(activity, R.id.tv_num));
        OrderScreens.tap(activity, R.id.btn_sure);

        Intent next = started(activity);
        assertEquals(SmartMatchingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("play", next.getStringExtra("type"));
        // After submitting, the chosen game is remembered in preferences under match_game.
        assertEquals("wzry", SharedPreferencesUtil.getPrefString(activity, "match_game", ""));
        // The backend keeps the match: the home's match button finds it, and my orders list it.
        JSONObject live = OrderScreens.api("user/match/order", boss.getString("token")).getJSONObject("data");
        assertEquals(next.getStringExtra("order_no"), live.getString("order_no"));
        // The user has just this one order, so row 0 is the match, labelled 匹配中.
        JSONObject row = OrderAgainTest.orders(boss).getJSONObject(0);
        assertEquals("匹配中", row.getString("status__desc"));
        // A companion of the game sees it in the rob centre.
        JSONObject companion = OrderScreens.newCompanion();
        assertTrue(OrderScreens.api("order/hunter/listens/v2", companion.getString("token")).getJSONArray("data").toJSONString()
                .contains(live.getString("order_no")));
    }

    @Test
    public void paidScoreOrderOpensMatching() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // 100 coins are credited and the 30.00 order is paid, so 100 - 30 = 70 is the wallet the
        // profile must report afterwards.
        Wallets.credit(boss.getIntValue("account_id"), "100");
        MatchPlayActivity activity = scoreOrderReady();
        // The latest dialog is the pay popup left open by scoreOrderReady; its sure button pays
        // from the wallet.
        OrderScreens.tap(ShadowDialog.getLatestDialog(), R.id.btn_sure);
        Intent next = started(activity);
        assertEquals(SmartMatchingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("score", next.getStringExtra("type"));
        assertEquals("70", OrderScreens.api("user/profile/detail/v2", boss.getString("token")).getJSONObject("data").getString("wallet"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void unpaidScoreOrderStaysAndAnEmptyWalletOffersCharging() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // No credit this time, so the wallet is empty when the popup's sure button is tapped.
        MatchPlayActivity activity = scoreOrderReady();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The wallet pays only what it holds: the popup offers to charge.
        assertTrue(AppTestSupport.onScreen(pay.findViewById(R.id.btn_sure)));
        OrderScreens.tap(pay, R.id.btn_sure);
        assertTrue(AppTestSupport.waitFor(() -> OrderScreens.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "余额不足，是否前往充值？") != null));
        // Choosing 充值 in the balance prompt must open ChargeActivity and create no order, which
        // the empty list confirms.
        OrderScreens.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "充值").performClick();
        AppTestSupport.idle();
        Intent charge = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals(0, OrderAgainTest.orders(boss).size());

        // Alipay answers "not paid": the order is kept unpaid and nothing goes on to matching.
        assertTrue(AppTestSupport.onScreen(pay.findViewById(R.id.ll_ali)));
        // The method is switched to Alipay in the same popup, which has stayed open since the
        // first tap.
        OrderScreens.tap(pay, R.id.ll_ali);
        // The chosen method is marked in its own row.
        android.widget.ImageView mark = pay.findViewById(R.id.iv_ali);
        android.graphics.Rect row = new android.graphics.Rect(), at = new android.graphics.Rect();
        pay.findViewById(R.id.ll_ali).getGlobalVisibleRect(row);
        // The check mark's visible rectangle must lie inside the Alipay row's, both in window
        // coordinates, and its drawable must come from ic_checked_red.
        assertTrue(AppTestSupport.onScreen(mark) && mark.getGlobalVisibleRect(at) && row.contains(at));
        assertEquals(R.drawable.ic_checked_red, shadowOf(mark.getDrawable()).getCreatedFromResId());
        OrderScreens.tap(pay, R.id.btn_sure);
        // Paying this way does create an order, and the test waits because it arrives through the
        // backend.
        assertTrue(AppTestSupport.waitFor(() -> OrderAgainTest.orders(boss).size() == 1));
        assertEquals("待支付", OrderAgainTest.orders(boss).getJSONObject(0).getString("status__desc"));
        // After half a second the popup is still showing and the form has started nothing, so the
        // unpaid order does not reach matching.
        OrderScreens.settle(500);
        assertTrue(pay.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aScoreOrderOpenedWithNoGamesKeptListsTheGames() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        MatchPlayActivity activity = open("score");
        android.support.v7.widget.RecyclerView strip = activity.findViewById(R.id.rv_category);
        // The test waits for both the adapter's count and laid-out children, since items can exist
        // before any row is attached.
        assertTrue(AppTestSupport.waitFor(() -> strip.getAdapter().getItemCount() > 0 && strip.getChildCount() > 0));
        assertTrue(AppTestSupport.onScreen(strip.getChildAt(0)));
        assertTrue(OrderScreens.byText(strip.getChildAt(0), "王者荣耀") != null);
    }

    /** A score order of wzry with a region, a rank (星耀, 15 coins a star) and 2 stars; the pay popup is open. */
    private static MatchPlayActivity scoreOrderReady() throws Exception {
        MatchPlayActivity activity = scoreFromHome();
        OrderScreens.tap(activity, R.id.ll_select_server);
        // First region and second rank (星耀), then the second count option of 2 stars, which gives
        // 2 × 15 = 30.00 as the price.
        OrderScreens.pickInDialog(0, 1);
        OrderScreens.tap(activity, R.id.ll_select_count);
        OrderScreens.pickInDialog(1);
        // The price is recomputed after the picks, so the test waits for it; the popup must then
        // show the same 30.00.
        assertTrue(AppTestSupport.waitFor(() -> "30.00".equals(OrderScreens.text(activity, R.id.tv_price))));
        OrderScreens.tap(activity, R.id.btn_sure);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("30.00", ((android.widget.TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        return activity;
    }

    /** Opens the screen for wzry and lets the backend's games arrive. */
    static MatchPlayActivity open(String type) {
        // isOrderPay is static and is reset so a value left by an earlier test does not reach this
        // screen.
        PopupOrderPay.isOrderPay = false;
        MatchPlayActivity activity = OrderScreens.launch(MatchPlayActivity.class, "type", type, "game", "wzry");
        // The test waits for the backend's answers and idles the looper so the game strip and
        // choices are bound when the caller taps.
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        return activity;
    }

    /** Opens the score order screen as the home's category 快速上分 does (no match waiting), and lets the backend's games arrive. */
    private static MatchPlayActivity scoreFromHome() {
        PopupOrderPay.isOrderPay = false;
        android.app.Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.gv_category);
        assertTrue(AppTestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
        OrderScreens.settle(650);
        // Each cell is made afresh through getView with no recycled view, and the one showing 快速上分
        // is clicked.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            android.view.View cell = grid.getAdapter().getView(i, null, grid);
            if (OrderScreens.byText(cell, "快速上分") != null) cell.performClick();
        }
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            // Both the application's and the home's started queues are polled, as the form may be
            // started from either context; other intents are dropped.
            for (Intent i : new Intent[]{shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), shadowOf(main).getNextStartedActivity()}) {
                if (i != null && i.getComponent() != null && MatchPlayActivity.class.getName().equals(i.getComponent().getClassName())) next[0] = i;
            }
            return next[0] != null;
        }));
        // The form is built from the captured intent, so it receives the extras the home set.
        MatchPlayActivity activity = Robolectric.buildActivity(MatchPlayActivity.class, next[0]).setup().get();
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        return activity;
    }

    static Intent started(android.app.Activity activity) {
        Intent[] next = new Intent[1];
        // Polls until the activity has started something and returns that first intent; the
        // assertion fails the test if nothing appears.
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        return next[0];
    }
}
