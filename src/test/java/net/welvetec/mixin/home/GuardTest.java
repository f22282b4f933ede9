package net.welvetec.mixin.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupOpenGuard;
import net.welvetec.mixin.ui.home.fragment.FragmentGuard;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static net.welvetec.mixin.home.HomeTests.answer;
import static net.welvetec.mixin.home.HomeTests.callAfter;
import static net.welvetec.mixin.home.HomeTests.nextTap;
import static net.welvetec.mixin.home.HomeTests.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening a guard for a radio room's host: the popup the radio room opens, one FragmentGuard per kind. */
@RunWith(AppTestRunner.class)
public class GuardTest {

    private static final String KINDS = "[{\"id\":3,\"type\":\"knight\",\"title\":\"骑士\",\"status\":\"N\",\"is_guard\":\"N\",\"amount\":\"30\",\"unit\":\"元\",\"images\":[]},"
            + "{\"id\":1,\"type\":\"guard\",\"title\":\"守护团\",\"status\":\"N\",\"is_guard\":\"Y\",\"images\":[]}]";

    private PopupOpenGuard popup;
    private JSONObject listsBefore;

    @Before
    public void open() throws Exception {
        HomeTests.signIn();
        listsBefore = BackendServer.lastCall("chat/guard/lists");
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, PopupOpenGuard.class);
        intent.putExtra("room_id", "88");
        intent.putExtra("host_id", "501");
        intent.putExtra("host_name", "主播");
        intent.putExtra("level", "knight");
        popup = Robolectric.buildActivity(PopupOpenGuard.class, intent).setup().get();
    }

    /** Hands the kinds of guard to the popup and returns the page of the given kind. */
    private FragmentGuard page(String kinds, String type) throws Exception {
        answer(popup, 2114, reply(0, "", JSONArray.parseArray(kinds)));
        HomeTests.settle();
        for (Fragment fragment : popup.getSupportFragmentManager().getFragments()) {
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
    public void buyingAGuardSendsItsKindDaysAndRoom() throws Exception {
        JSONObject lists = callAfter("chat/guard/lists", listsBefore);
        assertNotNull(lists);
        assertEquals("88", lists.getString("room_id"));
        assertEquals("501", lists.getString("host_id"));
        HomeTests.settle();

        View knight = page(KINDS, "knight").getView();
        assertEquals("骑士特权", text(knight, R.id.tv_title));
        assertEquals(View.VISIBLE, knight.findViewById(R.id.ll_guard_buy).getVisibility());
        assertEquals("30.00元", text(knight, R.id.tv_guard_price));
        assertEquals("立即开通", text(knight, R.id.btn_sure));

        JSONObject payBefore = BackendServer.lastCall("chat/guard/pay");
        nextTap();
        knight.findViewById(R.id.btn_sure).performClick();
        JSONObject pay = callAfter("chat/guard/pay", payBefore);
        assertNotNull(pay);
        assertEquals(3, pay.getIntValue("id"));
        assertEquals("88", pay.getString("room_id"));
        assertEquals("501", pay.getString("host_id"));
        assertEquals(7, pay.getIntValue("days"));
        assertEquals("rmb", pay.getString("finance_type"));
    }

    @Test
    public void joiningTheGuardGroupSendsTheRoomAndHost() throws Exception {
        HomeTests.settle();
        View guard = page(KINDS, "guard").getView();
        assertEquals("立即加入", text(guard, R.id.btn_sure));
        assertEquals(View.GONE, guard.findViewById(R.id.tv_guard_renew).getVisibility());
        JSONObject joinBefore = BackendServer.lastCall("chat/guard/join");
        nextTap();
        guard.findViewById(R.id.btn_sure).performClick();
        JSONObject join = callAfter("chat/guard/join", joinBefore);
        assertNotNull(join);
        assertEquals("88", join.getString("room_id"));
        assertEquals("501", join.getString("host_id"));
    }

    @Test
    public void oneWhoNeverRewardedTheHostIsSentToReward() throws Exception {
        HomeTests.settle();
        View guard = page(KINDS.replace("\"is_guard\":\"Y\"", "\"is_guard\":\"N\""), "guard").getView();
        assertEquals("前去打赏", text(guard, R.id.btn_sure));
        assertEquals("打赏任意礼物（含免费即可加入守护团）", text(guard, R.id.tv_guard_desc));
        JSONObject joinBefore = BackendServer.lastCall("chat/guard/join");
        nextTap();
        guard.findViewById(R.id.btn_sure).performClick();
        // the popup closes for the room's gift panel, and nothing is joined
        assertTrue(popup.isFinishing());
        HomeTests.settle();
        assertSame(joinBefore, BackendServer.lastCall("chat/guard/join"));
    }

    @Test
    public void paidAnswerReloadsAndShortBalanceLeadsToCharge() throws Exception {
        HomeTests.settle();
        FragmentGuard knight = page(KINDS, "knight");

        // too little balance: a warning whose confirmation opens the charge screen
        answer(knight, 2114, reply(181001, "余额不足", null));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.findViewById(R.id.tv_dialog_sure).performClick();
        net.welvetec.mixin.AppTestSupport.idle();
        Intent charge = shadowOf(popup).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals("charge", charge.getStringExtra("type"));

        // paid: the popup asks for the kinds again to show the new state
        JSONObject before = BackendServer.lastCall("chat/guard/lists");
        answer(knight, 2114, reply(0, "开通成功", null));
        assertNotNull(callAfter("chat/guard/lists", before));
    }
}
