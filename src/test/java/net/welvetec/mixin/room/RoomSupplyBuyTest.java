package net.welvetec.mixin.room;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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

    private static PopupSupply open() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        JSONObject data = new JSONObject();
        data.put("room_id", "95");
        data.put("ids", "5001,5002,");
        data.put("give_num", 2);
        data.put("id", 31);
        data.put("group", "supply");
        data.put("seat_title", "飞天座驾");
        data.put("seat_thumb", "");
        data.put("seat_days", 7);
        data.put("price", "5");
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
        PopupSupply popup = open();
        // Two receivers, two each: 4 x 5 coins, 4 x 7 days.
        assertEquals("消耗20币可获得飞天座驾28天并开启空投箱", ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("购买飞天座驾x4", ((TextView) popup.findViewById(R.id.tv_tips)).getText().toString());

        JSONObject before = BackendServer.lastCall("chat/gift/reward/in/room");
        popup.findViewById(R.id.tv_open).performClick();
        AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/gift/reward/in/room") != before);
        JSONObject sent = BackendServer.lastCall("chat/gift/reward/in/room");
        assertEquals("5001,5002,", sent.getString("to_account_ids"));
        assertEquals("supply", sent.getString("gift_type"));
        assertEquals(31, sent.getIntValue("gift_id"));
        assertEquals(2, sent.getIntValue("gift_num"));
        assertEquals("95", sent.getString("room_id"));
    }

    @Test
    public void shortBalanceOffersChargingAndOtherRefusalsAreShown() throws Exception {
        PopupSupply popup = open();
        Handler handler = RoomTestSupport.field(popup, PopupSupply.class, "handler");
        RoomTestSupport.deliver(handler, 2115, RoomTestSupport.answer(1, null));
        assertEquals("操作失败", AppTestSupport.lastToast());
        assertNull(shadowOf(popup).getNextStartedActivity());

        JSONObject shortBalance = RoomTestSupport.answer(181001, null);
        shortBalance.put("message", "余额不足");
        RoomTestSupport.deliver(handler, 2115, shortBalance);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("余额不足", ((TextView) ask.findViewById(R.id.tv_warming_message)).getText().toString());
        ask.findViewById(R.id.tv_dialog_sure).performClick();
        AppTestSupport.idle();
        Intent next = shadowOf(popup).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("charge", next.getStringExtra("type"));
    }
}
