package net.welvetec.mixin.room;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupSuperAirdrop;
import net.welvetec.mixin.dialog.PopupSuperUnpacking;
import net.welvetec.mixin.network.LxRequest;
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

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void prizeIsShownAndTheSameSharesOpenAgain() throws Exception {
        PopupSuperUnpacking unpacking = unpacked("671");
        assertEquals("座驾 7天", ((TextView) unpacking.findViewById(R.id.tv_gift_name)).getText().toString());
        assertEquals("1", ((TextView) unpacking.findViewById(R.id.tv_gift_num)).getText().toString());

        // Once the prize is shown, "再开一次" opens the same shares again.
        assertTrue(AppTestSupport.waitFor(() -> !isRequest(unpacking)));
        JSONObject first = BackendServer.lastCall("chat/supply/open");
        unpacking.findViewById(R.id.fl_again).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/supply/open") != first));
        JSONObject sent = BackendServer.lastCall("chat/supply/open");
        assertEquals("671", sent.getString("room_id"));
        assertEquals("12", sent.getString("supply_id"));
        assertEquals("5", sent.getString("num"));
    }

    @Test
    public void shortBalanceLeadsToCharging() throws Exception {
        PopupSuperUnpacking unpacking = unpacked("672");
        assertTrue(AppTestSupport.waitFor(() -> !isRequest(unpacking)));
        unpacking.findViewById(R.id.fl_again).performClick();
        LxRequest.getInstance().getRequestQueue(RuntimeEnvironment.getApplication()).cancelAll(request -> true);
        JSONObject short_ = RoomTestSupport.answer(181001, new JSONObject());
        short_.put("message", "余额不足");
        RoomTestSupport.deliver(RoomTestSupport.field(unpacking, PopupSuperUnpacking.class, "handler"), 2114, short_);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("余额不足", ((TextView) warning.findViewById(R.id.tv_warming_message)).getText().toString());
        // "充值" in the warning opens charging.
        warning.findViewById(R.id.tv_dialog_sure).performClick();
        AppTestSupport.idle();
        Intent charge = shadowOf(unpacking).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals("charge", charge.getStringExtra("type"));
    }

    /** In a room, five shares of airdrop 12 are opened; the backend gives a seat for 7 days, shown by the unpacking screen. */
    private static PopupSuperUnpacking unpacked(String roomId) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, roomId);
        RoomTestSupport.pause();
        room.findViewById(R.id.iv_super_airdrop).performClick();
        PopupSuperAirdrop airdrop = RoomTestSupport.open(PopupSuperAirdrop.class, shadowOf(room).getNextStartedActivity());
        JSONObject data = new JSONObject();
        data.put("supply_info", JSONObject.parseObject("{\"supply_id\":12,\"price\":\"2.5\"}"));
        data.put("lucky_list", new JSONArray());
        data.put("grand_list", new JSONArray());
        RoomTestSupport.deliver(RoomTestSupport.field(airdrop, PopupSuperAirdrop.class, "handler"), 2114, RoomTestSupport.answer(0, data));
        airdrop.findViewById(R.id.fl_gift2).performClick();
        // The stand-in's answer holds no prize; the backend's answer with one is handed in instead.
        LxRequest.getInstance().getRequestQueue(context).cancelAll(request -> true);
        JSONObject prizes = JSONObject.parseObject("{\"prizes\":{\"title\":\"座驾7天\",\"num\":1,\"thumb\":\"\",\"total_price\":\"2.5\",\"is_grand\":\"N\"}}");
        RoomTestSupport.deliver(RoomTestSupport.field(airdrop, PopupSuperAirdrop.class, "handler"), 2115, RoomTestSupport.answer(0, prizes));
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(airdrop).getNextStartedActivity()) != null));
        assertEquals(PopupSuperUnpacking.class.getName(), next[0].getComponent().getClassName());
        assertEquals(roomId, next[0].getStringExtra("room_id"));
        return RoomTestSupport.open(PopupSuperUnpacking.class, next[0]);
    }

    private static boolean isRequest(PopupSuperUnpacking unpacking) {
        try {
            return RoomTestSupport.<Boolean>field(unpacking, PopupSuperUnpacking.class, "isRequest");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
