package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupSmashEggs;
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

/** Golden eggs (砸金蛋) in a room: the egg machine of the room, the count chosen, and the eggs opened. */
@RunWith(AppTestRunner.class)
public class RoomEggsTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void chosenCountOfEggsIsOpenedInTheRoom() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, RoomTestSupport.FM);
        RoomTestSupport.pause();
        room.findViewById(R.id.iv_golden_egg).performClick();
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupSmashEggs.class.getName(), intent.getComponent().getClassName());
        PopupSmashEggs eggs = RoomTestSupport.open(PopupSmashEggs.class, intent);
        // The stand-in's egg machine: its seat and who won lately.
        RoomTestSupport.settle();
        assertTrue(((TextView) eggs.findViewById(R.id.tv_airdrop)).getText().toString().contains("摩托"));

        TextView count = eggs.findViewById(R.id.tv_supply_num);
        // The count stays within 1..200; taps are frames apart (ButterKnife drops a tap within the same frame).
        tap(eggs.findViewById(R.id.iv_eggs_jian));
        assertEquals("1", count.getText().toString());
        tap(eggs.findViewById(R.id.iv_eggs_jia));
        tap(eggs.findViewById(R.id.iv_eggs_jia));
        assertEquals("3", count.getText().toString());
        JSONObject before = BackendServer.lastCall("chat/golden/egg/open");
        tap(eggs.findViewById(R.id.iv_eggs_open));
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/golden/egg/open") != before));
        JSONObject sent = BackendServer.lastCall("chat/golden/egg/open");
        assertEquals(RoomTestSupport.FM, sent.getString("room_id"));
        assertEquals("9001", sent.getString("supply_id"));
        assertEquals(3, sent.getIntValue("num"));
        // A new user's balance is zero: refused, with the offer to charge.
        RoomTestSupport.settle();
        assertEquals("余额不足，请先充值", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_warming_message)).getText().toString());
    }

    /** Closed by the room (133001): the popup says so and closes, and the room takes its entry away. */
    @Test
    public void closedOneTakesTheRoomsEntryAway() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, "92");
        RoomTestSupport.pause();
        room.findViewById(R.id.iv_golden_egg).performClick();
        PopupSmashEggs eggs = RoomTestSupport.open(PopupSmashEggs.class, shadowOf(room).getNextStartedActivity());
        JSONObject closed = RoomTestSupport.answer(133001, new JSONObject());
        closed.put("message", "砸金蛋已关闭");
        RoomTestSupport.deliver(RoomTestSupport.field(eggs, PopupSmashEggs.class, "handler"), 2114, closed);
        assertEquals("砸金蛋已关闭", AppTestSupport.lastToast());
        assertEquals(View.GONE, room.findViewById(R.id.iv_golden_egg).getVisibility());
    }

    private static void tap(View view) {
        view.performClick();
        AppTestSupport.idle();
    }
}
