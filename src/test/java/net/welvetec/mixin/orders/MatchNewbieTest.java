/*
 * Covers the new user's first order from three sides against the test backend: the form and its
 * one-coin payment, the prize screen after a paid first order is settled from its chat, and the
 * newbie-free offer's prize list. Each test signs in its own user at a 360 by 640 dp
 * configuration, so on-screen checks mean the views fit a phone. Screens opened by pushes come
 * from the application's context and are caught by startedByApp. Screens opened by an activity are
 * read from that activity's shadow. Both prize tests compare against first_order_prizes from
 * util/system/info.
 */
package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.graphics.ColorUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.ActivityCompleteFirst;
import net.welvetec.mixin.dialog.ActivityNewbieFree;
import net.welvetec.mixin.dialog.PopupOrderPay;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.order.match.MatchNewbieActivity;
import net.welvetec.mixin.ui.order.match.SmartMatchingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Wallets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new user's first order (MatchNewbieActivity, opened from the home's match button while the user has no order) and its prizes. */
@RunWith(AppTestRunner.class)
public class MatchNewbieTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void firstOrderIsPaidWithTheChoicesAndMatchingOpens() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // The home's match button sends a user without orders here.
        assertEquals("newbie", OrderScreens.api("user/match/order", boss.getString("token")).getJSONObject("data").getString("match_type"));
        // The backend reports "newbie" before any order and "new-user-order" once the first order
        // is paid, as checked further down.
        MatchNewbieActivity activity = open();
        // At a phone's size the gender, the region entry and 确定 are on screen.
        for (int id : new int[]{R.id.tv_female, R.id.ll_select_server, R.id.btn_sure}) {
            assertTrue(AppTestSupport.onScreen(activity.findViewById(id)));
        }
        // tv_female1 must not be shown, leaving tv_female as the visible gender choice at this
        // size.
        assertFalse(activity.findViewById(R.id.tv_female1).isShown());
        // The game strip shows its games side by side: 和平精英 beside 王者荣耀.
        android.widget.TextView pubg = OrderScreens.byText(activity.findViewById(R.id.rv_category), "和平精英");
        assertTrue(pubg != null && AppTestSupport.onScreen(pubg));
        OrderScreens.tap(activity, R.id.btn_sure);
        // Pressing 确定 with no region or rank chosen stops at this toast, before any payment popup.
        assertEquals("请选择大区和段位", AppTestSupport.lastToast());
        OrderScreens.tap(activity, R.id.tv_female);
        OrderScreens.tap(activity, R.id.ll_select_server);
        // Second entry of each wheel; the label joins the two picks with a space.
        OrderScreens.pickInDialog(1, 1);
        assertEquals("微信区 星耀", OrderScreens.text(activity, R.id.tv_server_name));

        // The empty wallet can't pay the one coin.
        OrderScreens.tap(activity, R.id.btn_sure);
        // The pay popup is the latest dialog shown, and its sure button must fit on screen before
        // it is tapped.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.onScreen(pay.findViewById(R.id.btn_sure)));
        OrderScreens.tap(pay, R.id.btn_sure);
        assertTrue(AppTestSupport.waitFor(() -> "余额不足".equals(AppTestSupport.lastToast())));

        // The coin is credited while the same popup stays open, so the retry goes through the
        // popup that just refused.
        Wallets.credit(boss.getIntValue("account_id"), "1");
        OrderScreens.tap(pay, R.id.btn_sure);
        // The first screen the form starts after paying must be matching, with type "newbie" and
        // the order number the backend now holds.
        Intent next = MatchPlayTest.started(activity);
        assertEquals(SmartMatchingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("newbie", next.getStringExtra("type"));
        JSONObject live = OrderScreens.api("user/match/order", boss.getString("token")).getJSONObject("data");
        assertEquals(next.getStringExtra("order_no"), live.getString("order_no"));
        assertEquals("new-user-order", live.getString("match_type"));
        // The first order is only once.
        assertEquals("新人首单仅限第一次下单", OrderScreens.api("order/first/order/establish", boss.getString("token"),
                "game", "wzry", "server_code", "qq", "dan", "3").getString("message"));
    }

    /** The first order, paid and settled from its chat, brings the first-order prizes (the system info's) on the user's channel. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void settledFirstOrderOpensTheFirstOrderPrizes() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Wallets.credit(boss.getIntValue("account_id"), "1");
        // Pushes are connected before the order exists, so the chat opened after the rob can be
        // caught from the application context.
        OrderScreens.connectPushes();
        String orderNo = OrderScreens.api("order/first/order/establish", boss.getString("token"), "game", "wzry", "server_code", "qq",
                "dan", "3", "sex", "female").getJSONObject("data").getString("order_no");
        JSONObject companion = OrderScreens.newCompanion();
        OrderScreens.api("order/hunter/rob/v2", companion.getString("token"), "order_no", orderNo);
        MessageP2PActivity chat = Robolectric.buildActivity(MessageP2PActivity.class, startedByApp(MessageP2PActivity.class)).setup().get();
        OrderScreens.api("order/hunter/start/v2", companion.getString("token"), "order_no", orderNo);
        // The companion starts the game and reports one win, no loss and no pictures; the chat's
        // first handle button must then read 结算 and be on screen.
        OrderScreens.api("order/hunter/examine/v2/v3", companion.getString("token"), "order_no", orderNo, "win_num", 1, "fail_num", 0, "pictures", "[]");
        assertTrue(AppTestSupport.waitFor(() -> "结算".equals(OrderScreens.text(chat, R.id.tv_handle_first))));
        assertTrue(AppTestSupport.onScreen(chat.findViewById(R.id.tv_handle_first)));
        OrderScreens.tap(chat, R.id.tv_handle_first);
        // The latest dialog after tapping 结算 is the confirmation; its sure button leads the app to
        // start ActivityCompleteFirst.
        OrderScreens.tap(ShadowDialog.getLatestDialog(), R.id.tv_dialog_sure);

        Intent prizes = startedByApp(ActivityCompleteFirst.class);
        JSONArray seeded = OrderScreens.api("util/system/info", boss.getString("token")).getJSONObject("data").getJSONArray("first_order_prizes");
        // The prizes extra is a JSON array string; once parsed, it must equal the seeded array
        // element by element.
        assertEquals(seeded, JSONArray.parseArray(prizes.getStringExtra("prizes")));
        ActivityCompleteFirst notice = Robolectric.buildActivity(ActivityCompleteFirst.class, prizes).setup().get();
        assertTrue(AppTestSupport.onScreen(OrderScreens.byText(notice.getWindow().getDecorView(), seeded.getJSONObject(seeded.size() - 1).getString("prize_title"))));
    }

    /** The newbie-free offer lists the first-order prizes of the system info, on screen and readable. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void newbieFreeListsTheFirstOrderPrizes() throws Exception {
        JSONObject user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONArray seeded = OrderScreens.api("util/system/info", user.getString("token")).getJSONObject("data").getJSONArray("first_order_prizes");
        ActivityNewbieFree offer = OrderScreens.launch(ActivityNewbieFree.class);
        assertTrue(AppTestSupport.waitFor(() -> OrderScreens.byText(offer.getWindow().getDecorView(), seeded.getJSONObject(seeded.size() - 1).getString("prize_title")) != null));
        // Each name is on screen and reads on its strip (the white panel under the strip's colour).
        int strip = ColorUtils.compositeColors(((ColorDrawable) offer.findViewById(R.id.rv_gift_bag).getBackground()).getColor(), Color.WHITE);
        for (int i = 0; i < seeded.size(); i++) {
            TextView name = OrderScreens.byText(offer.getWindow().getDecorView(), seeded.getJSONObject(i).getString("prize_title"));
            assertTrue(AppTestSupport.onScreen(name));
            // 4.5 to 1 is the WCAG minimum contrast for normal text; black on white, for
            // comparison, measures 21.
            assertTrue(ColorUtils.calculateContrast(name.getCurrentTextColor(), strip) >= 4.5);
        }
    }

    /** The next screen of this class that the app started from its own context (a push's screen). */
    private static Intent startedByApp(Class<?> type) {
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents for other screens are dropped while polling; once a match is kept the poll
            // ends, so the first matching intent is returned.
            next[0] = i != null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()) ? i : next[0];
            return next[0] != null;
        }));
        return next[0];
    }

    private static MatchNewbieActivity open() {
        // isOrderPay is static, so it is reset before launch to keep a value set by an earlier
        // test out of this one.
        PopupOrderPay.isOrderPay = false;
        MatchNewbieActivity activity = OrderScreens.launch(MatchNewbieActivity.class);
        // After the backend answers, idling runs the queued work so the form's choices are bound
        // before the test taps them.
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        return activity;
    }
}
