package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupSuperAirdrop;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;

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

/** Super airdrops (超级空投) in a room: the prices of 1, 5 and 10 shares, and the shares opened. */
@RunWith(AppTestRunner.class)
public class RoomAirdropTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void airdropWithoutBalanceIsRefusedWithTheCharge() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, RoomTestSupport.FM);
        RoomTestSupport.pause();
        room.findViewById(R.id.iv_super_airdrop).performClick();
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupSuperAirdrop.class.getName(), intent.getComponent().getClassName());
        PopupSuperAirdrop airdrop = RoomTestSupport.open(PopupSuperAirdrop.class, intent);
        // The stand-in's airdrop: 100 coins a share, with its seat.
        TextView price = airdrop.findViewById(R.id.tv_price1);
        assertTrue(AppTestSupport.waitFor(() -> "100币".contentEquals(price.getText())));
        assertEquals("500币", ((TextView) airdrop.findViewById(R.id.tv_price2)).getText().toString());
        assertEquals("1000币", ((TextView) airdrop.findViewById(R.id.tv_price3)).getText().toString());

        RoomTestSupport.pause();
        airdrop.findViewById(R.id.fl_gift2).performClick();
        RoomTestSupport.settle();
        JSONObject sent = BackendServer.lastCall("chat/supply/open");
        assertEquals("9002", sent.getString("supply_id"));
        assertEquals(5, sent.getIntValue("num"));
        // A new user's balance is zero: refused, with the offer to charge.
        assertEquals("余额不足，请先充值", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_warming_message)).getText().toString());
    }

    /** Closed by the room (133001): the popup says so and closes, and the room takes its entry away. */
    @Test
    public void closedOneTakesTheRoomsEntryAway() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, "96");
        RoomTestSupport.pause();
        room.findViewById(R.id.iv_super_airdrop).performClick();
        PopupSuperAirdrop airdrop = RoomTestSupport.open(PopupSuperAirdrop.class, shadowOf(room).getNextStartedActivity());
        JSONObject closed = RoomTestSupport.answer(133001, new JSONObject());
        closed.put("message", "超级空投已关闭");
        RoomTestSupport.deliver(RoomTestSupport.field(airdrop, PopupSuperAirdrop.class, "handler"), 2114, closed);
        assertEquals("超级空投已关闭", AppTestSupport.lastToast());
        assertEquals(View.GONE, room.findViewById(R.id.iv_super_airdrop).getVisibility());
    }
}
