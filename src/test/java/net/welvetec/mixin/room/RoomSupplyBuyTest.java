package net.welvetec.mixin.room;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupSupply;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying an airdrop box for users of a room (PopupSupply, opened by the gift popup's supply tab with
 * the room, the receivers, the number and the box's seat item).
 */
@RunWith(AppTestRunner.class)
public class RoomSupplyBuyTest {

    /** The supply of the gift panel's 空投箱 tab (chat/gift/list: id 21, 10 coins, 越野车 for a day) for the host and the first seat. */
    private static PopupSupply open(int supplyId) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        JSONObject data = new JSONObject();
        data.put("room_id", RoomTestSupport.FM);
        data.put("ids", "200002,200001,");
        data.put("give_num", 2);
        data.put("id", supplyId);
        data.put("group", "supply");
        data.put("seat_title", "越野车");
        data.put("seat_thumb", "");
        data.put("seat_days", 1);
        data.put("price", "10");
        data.put("price_unit", "币");
        Intent intent = new Intent(context, PopupSupply.class).putExtra("data", data.toString());
        PopupSupply popup = RoomTestSupport.open(PopupSupply.class, intent);
        RoomTestSupport.pause();
        return popup;
    }

    @After
    public void close() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void boxIsBoughtForEachReceiver() throws Exception {
        PopupSupply popup = open(21);
        // Two receivers, two each: 4 x 10 coins, 4 x 1 day.
        assertEquals("消耗40币可获得越野车4天并开启空投箱", ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("购买越野车x4", ((TextView) popup.findViewById(R.id.tv_tips)).getText().toString());

        JSONObject before = BackendServer.lastCall("chat/gift/reward/in/room");
        popup.findViewById(R.id.tv_open).performClick();
        AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/gift/reward/in/room") != before);
        JSONObject sent = BackendServer.lastCall("chat/gift/reward/in/room");
        assertEquals("200002,200001,", sent.getString("to_account_ids"));
        assertEquals("supply", sent.getString("gift_type"));
        assertEquals(21, sent.getIntValue("gift_id"));
        assertEquals(2, sent.getIntValue("gift_num"));
        assertEquals(RoomTestSupport.FM, sent.getString("room_id"));
    }

    @Test
    public void shortBalanceOffersChargingAndOtherRefusalsAreShown() throws Exception {
        // A supply the stand-in does not have is refused with its message.
        PopupSupply gone = open(999);
        gone.findViewById(R.id.tv_open).performClick();
        RoomTestSupport.settle();
        assertEquals("礼物不存在", AppTestSupport.lastToast());
        assertNull(shadowOf(gone).getNextStartedActivity());

        // A new user's balance is zero: the box is refused, and charging is offered.
        PopupSupply popup = open(21);
        popup.findViewById(R.id.tv_open).performClick();
        RoomTestSupport.settle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("余额不足，请先充值", ((TextView) ask.findViewById(R.id.tv_warming_message)).getText().toString());
        ask.findViewById(R.id.tv_dialog_sure).performClick();
        AppTestSupport.idle();
        Intent next = shadowOf(popup).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("charge", next.getStringExtra("type"));
    }
}
