/*
 * Robolectric tests that drive a room's super airdrop up to the unpacking popup and check what
 * that popup shows and sends. The unpacked helper gives the signed-in account a balance, opens an
 * fm room, taps the airdrop icon, picks the second gift option and builds the PopupSuperUnpacking
 * screen from the intent the airdrop screen starts. The first test checks the prize labels and
 * that tapping again sends a fresh open request with the same room, supply and count. The second
 * test uses a smaller balance, so tapping again shows a warning whose confirm button starts the
 * charge screen. Both tests wait for the popup's private isRequest flag to clear before they tap
 * again.
 */
package net.welvetec.mixin.room;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupSuperAirdrop;
import net.welvetec.mixin.dialog.PopupSuperUnpacking;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a super airdrop gave (PopupSuperUnpacking): the prize shown, opening again, and charging when the balance is short. */
@RunWith(AppTestRunner.class)
public class RoomUnpackingTest {

    /**
     * JUnit runs this after every test, failed ones included, so screens left open by one test do
     * not carry into the next.
     */
    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void prizeIsShownAndTheSameSharesOpenAgain() throws Exception {
        // Each opening takes five shares at 100 coins, which is 500. A balance of 1000 pays for
        // the first opening and for one more.
        PopupSuperUnpacking unpacking = unpacked("1000");
        assertEquals("告白气球", ((TextView) unpacking.findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals("5", ((TextView) unpacking.findViewById(R.id.tv_gift_num)).getText().toString());

        // Once the prize is shown, "再开一次" opens the same shares again.
        assertTrue(AppTestSupport.waitFor(() -> !isRequest(unpacking)));
        // The last recorded body is kept so that a later identity comparison can tell when a new
        // open request has arrived.
        JSONObject first = BackendServer.lastCall("chat/supply/open");
        unpacking.findViewById(R.id.fl_again).performClick();
        // The wait ends once lastCall returns an object other than the saved one, meaning a second
        // request was recorded.
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/supply/open") != first));
        JSONObject sent = BackendServer.lastCall("chat/supply/open");
        // The repeat request must carry the same room, supply id and share count as the first
        // opening.
        assertEquals(RoomTestSupport.FM, sent.getString("room_id"));
        assertEquals("9002", sent.getString("supply_id"));
        assertEquals("5", sent.getString("num"));
    }

    @Test
    public void shortBalanceLeadsToCharging() throws Exception {
        // The balance paid for the first five shares only: opening again is refused.
        PopupSuperUnpacking unpacking = unpacked("500");
        // Here the balance of 500 is used up by the first five shares. The again button is only
        // pressed once the popup's first request has finished.
        assertTrue(AppTestSupport.waitFor(() -> !isRequest(unpacking)));
        unpacking.findViewById(R.id.fl_again).performClick();
        // Settling first lets the refusal produce its dialog, so getLatestDialog returns the
        // warning and not an earlier dialog.
        RoomTestSupport.settle();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("余额不足，请先充值", ((TextView) warning.findViewById(R.id.tv_warming_message)).getText().toString());
        // "充值" in the warning opens charging.
        warning.findViewById(R.id.tv_dialog_sure).performClick();
        AppTestSupport.idle();
        // The charge screen is started by the unpacking popup itself, so its shadow is queried
        // rather than the room's.
        Intent charge = shadowOf(unpacking).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals("charge", charge.getStringExtra("type"));
    }

    /** In a room, five shares of the super airdrop (100 coins each) are opened with this balance; the stand-in's prize is shown. */
    private static PopupSuperUnpacking unpacked(String balance) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The balance is credited before the room opens, so every later purchase sees it.
        backend.Wallets.credit(AppTestSupport.signIn(context).getIntValue("account_id"), balance);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, RoomTestSupport.FM);
        RoomTestSupport.pause();
        room.findViewById(R.id.iv_super_airdrop).performClick();
        // The intent queued by the room's tap is used to build the airdrop screen directly.
        PopupSuperAirdrop airdrop = RoomTestSupport.open(PopupSuperAirdrop.class, shadowOf(room).getNextStartedActivity());
        RoomTestSupport.settle();
        RoomTestSupport.pause();
        airdrop.findViewById(R.id.fl_gift2).performClick();
        // A one-element array lets the lambda below store the intent, because a lambda cannot
        // assign a captured local variable.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns from the queue. The intent is
        // therefore saved as soon as it appears and is not fetched a second time.
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(airdrop).getNextStartedActivity()) != null));
        assertEquals(PopupSuperUnpacking.class.getName(), next[0].getComponent().getClassName());
        assertEquals(RoomTestSupport.FM, next[0].getStringExtra("room_id"));
        return RoomTestSupport.open(PopupSuperUnpacking.class, next[0]);
    }

    /**
     * Reads the popup's private flag by reflection. Checked exceptions are wrapped in
     * IllegalStateException so the method can be called inside the waitFor lambdas.
     */
    private static boolean isRequest(PopupSuperUnpacking unpacking) {
        try {
            return RoomTestSupport.<Boolean>field(unpacking, PopupSuperUnpacking.class, "isRequest");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
