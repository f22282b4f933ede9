/*
 * Tests of PopupOpenGuard, the activity that lists guard kinds for the fm room's host and shows
 * one FragmentGuard page per kind. open signs in, may credit the wallet, and builds the popup at
 * the silver level. page finds a page by the type in its data argument. The tests cover a silver
 * purchase with no balance that leads through a warning to the charge screen, the warning once its
 * page is removed, a paid purchase that reloads the list, and the guard-group page, whose button
 * joins or sends the user to reward depending on past gifts.
 */
package net.welvetec.mixin.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupOpenGuard;
import net.welvetec.mixin.ui.home.fragment.FragmentGuard;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static net.welvetec.mixin.home.HomeTests.callAfter;
import static net.welvetec.mixin.home.HomeTests.nextTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening a guard for a radio room's host: the popup the radio room opens, one FragmentGuard per kind the stand-in keeps. */
@RunWith(AppTestRunner.class)
public class GuardTest {

    /**
     * The seeded fm room and its host's account id, sent as extras and expected back in the
     * requests.
     */
    private static final String ROOM = "101", HOST = "200002";

    /**
     * Set by open, or directly in the reward test; the page lookups read fragments from it.
     */
    private PopupOpenGuard popup;
    private JSONObject me;

    /** Signs in (with this balance, when given) and opens the seeded fm room's guard popup at the silver level. */
    private void open(String balance) throws Exception {
        me = HomeTests.signIn();
        // With null, the new account's balance stays at zero, which the warning tests rely on. The
        // credit goes to the account id of the sign-in reply.
        if (balance != null) backend.Wallets.credit(me.getIntValue("account_id"), balance);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, PopupOpenGuard.class);
        intent.putExtra("room_id", ROOM);
        intent.putExtra("host_id", HOST);
        intent.putExtra("host_name", "房主阿杰");
        intent.putExtra("level", "silver");
        popup = Robolectric.buildActivity(PopupOpenGuard.class, intent).setup().get();
        // Settling lets the list request be answered and the pages built before any lookup.
        HomeTests.settle();
    }

    /** The page of the given kind, as the stand-in's kinds have built them. */
    private FragmentGuard page(String type) throws Exception {
        // Settled again, so pages rebuilt by a later reload are found.
        HomeTests.settle();
        for (Fragment fragment : popup.getSupportFragmentManager().getFragments()) {
            // Matches the substring "type":"<kind>" in the page's JSON argument and returns the
            // first match. With no match the result is null, and the callers' getView then fails.
            if (fragment instanceof FragmentGuard && fragment.getArguments().getString("data").contains("\"type\":\"" + type + "\"")) {
                return (FragmentGuard) fragment;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void buyingAGuardWithoutBalanceLeadsToCharge() throws Exception {
        open(null);
        // The list request carries the room and the host from the extras.
        JSONObject lists = BackendServer.lastCall("chat/guard/lists");
        assertEquals(ROOM, lists.getString("room_id"));
        assertEquals(HOST, lists.getString("host_id"));

        View silver = page("silver").getView();
        assertEquals("白银守护特权", text(silver, R.id.tv_title));
        assertEquals(View.VISIBLE, silver.findViewById(R.id.ll_guard_buy).getVisibility());
        assertEquals("70.00币", text(silver, R.id.tv_guard_price));
        assertEquals("立即开通", text(silver, R.id.btn_sure));

        // The latest pay call before the tap, so callAfter returns only the one this tap sends.
        JSONObject payBefore = BackendServer.lastCall("chat/guard/pay");
        nextTap();
        silver.findViewById(R.id.btn_sure).performClick();
        JSONObject pay = callAfter("chat/guard/pay", payBefore);
        assertNotNull(pay);
        // The request carries the silver kind's id and term as listed (2 and 7 days), paid in rmb.
        assertEquals(2, pay.getIntValue("id"));
        assertEquals(7, pay.getIntValue("days"));
        assertEquals("rmb", pay.getString("finance_type"));
        // A new user's balance is zero: a warning whose confirmation opens the charge screen.
        HomeTests.settle();
        // The latest dialog here is the warning that followed the refused payment.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("余额不足，请先充值", ((TextView) warning.findViewById(R.id.tv_warming_message)).getText().toString());
        warning.findViewById(R.id.tv_dialog_sure).performClick();
        // Idling lets the confirmation's activity start be recorded before it is read.
        net.welvetec.mixin.AppTestSupport.idle();
        Intent charge = shadowOf(popup).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        // The charge screen is opened in its charge mode.
        assertEquals("charge", charge.getStringExtra("type"));
    }

    @Test
    public void aRemovedPageTakesItsBalanceWarningAlong() throws Exception {
        open(null);
        // The page is held as a fragment so that it can be removed below.
        FragmentGuard silver = page("silver");
        JSONObject payBefore = BackendServer.lastCall("chat/guard/pay");
        nextTap();
        silver.getView().findViewById(R.id.btn_sure).performClick();
        assertNotNull(callAfter("chat/guard/pay", payBefore));
        HomeTests.settle();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());

        // commitNow removes the page at once, so the check below sees the state right after
        // removal.
        popup.getSupportFragmentManager().beginTransaction().remove(silver).commitNow();
        // A warning left on screen would send its confirmation to the removed page.
        if (warning.isShowing()) {
            warning.findViewById(R.id.tv_dialog_sure).performClick();
            net.welvetec.mixin.AppTestSupport.idle();
        }
        assertFalse(warning.isShowing());
    }

    @Test
    public void paidGuardReloadsAsOpened() throws Exception {
        // 70 matches the silver price of 70.00, so the payment goes through.
        open("70");
        View silver = page("silver").getView();
        JSONObject before = BackendServer.lastCall("chat/guard/lists");
        nextTap();
        silver.findViewById(R.id.btn_sure).performClick();
        // Paid: the popup asks for the kinds again, and the silver guard now leads to a seat.
        assertNotNull(callAfter("chat/guard/lists", before));
        HomeTests.settle();
        assertEquals("开通成功", net.welvetec.mixin.AppTestSupport.lastToast());
        // After the reload, the silver page's button leads to a seat.
        assertEquals("上麦", text(page("silver").getView(), R.id.btn_sure));
    }

    @Test
    public void oneWhoRewardedTheHostJoinsTheGuardGroup() throws Exception {
        me = HomeTests.signIn();
        // The account gets a balance of 1 before the gift is sent.
        backend.Wallets.credit(me.getIntValue("account_id"), "1");
        JSONObject params = new JSONObject();
        params.put("room_id", ROOM);
        // The room info is requested first, as the room screen does. The params object is then
        // reused, so the reward carries room_id too.
        net.welvetec.mixin.AppTestSupport.post(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_INFO, params, me.getString("token"));
        params.put("to_account_ids", HOST);
        params.put("gift_type", "gift");
        params.put("gift_id", 1);
        params.put("gift_num", 1);
        net.welvetec.mixin.AppTestSupport.post(net.welvetec.mixin.constants.WebUrl.CHAT_GIFT_REWARD_IN_ROOM, params, me.getString("token"));
        Context context = RuntimeEnvironment.getApplication();
        // An empty level and no host_name, unlike open.
        Intent intent = new Intent(context, PopupOpenGuard.class).putExtra("room_id", ROOM).putExtra("host_id", HOST).putExtra("level", "");
        popup = Robolectric.buildActivity(PopupOpenGuard.class, intent).setup().get();
        View guard = page("guard").getView();
        assertEquals("立即加入", text(guard, R.id.btn_sure));
        // The renew line is hidden for someone not yet in the group.
        assertEquals(View.GONE, guard.findViewById(R.id.tv_guard_renew).getVisibility());
        JSONObject joinBefore = BackendServer.lastCall("chat/guard/join");
        nextTap();
        guard.findViewById(R.id.btn_sure).performClick();
        // The join request carries the room and the host from the extras.
        JSONObject join = callAfter("chat/guard/join", joinBefore);
        assertNotNull(join);
        assertEquals(ROOM, join.getString("room_id"));
        assertEquals(HOST, join.getString("host_id"));
        HomeTests.settle();
        assertEquals("加入成功", net.welvetec.mixin.AppTestSupport.lastToast());
        // Once joined, the guard page's button leads to a seat.
        assertEquals("上麦", text(page("guard").getView(), R.id.btn_sure));
    }

    @Test
    public void oneWhoNeverRewardedTheHostIsSentToReward() throws Exception {
        // A new account that has never sent the host a gift.
        open(null);
        View guard = page("guard").getView();
        assertEquals("前去打赏", text(guard, R.id.btn_sure));
        assertEquals("打赏任意礼物（含免费即可加入守护团）", text(guard, R.id.tv_guard_desc));
        JSONObject joinBefore = BackendServer.lastCall("chat/guard/join");
        nextTap();
        guard.findViewById(R.id.btn_sure).performClick();
        // the popup closes for the room's gift panel, and nothing is joined
        assertTrue(popup.isFinishing());
        HomeTests.settle();
        // The same latest call as before the tap, so no join request was sent.
        assertSame(joinBefore, BackendServer.lastCall("chat/guard/join"));
    }
}
