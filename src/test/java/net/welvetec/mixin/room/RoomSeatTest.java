package net.welvetec.mixin.room;

import android.app.Dialog;
import android.content.Context;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import net.welvetec.mixin.dialog.PopupOpenGuard;
import net.welvetec.mixin.ui.chatroom.RoomKickOutActivity;
import backend.BackendServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Seats of a room: taking an empty seat through its menu, leaving it, and a locked seat. */
@RunWith(AppTestRunner.class)
public class RoomSeatTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void emptySeatIsTakenThroughItsMenuAndLeft() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RoomTestSupport.Other host = RoomTestSupport.other();
        String roomId = RoomTestSupport.ownRoom(host.token);
        String nickname = AppTestSupport.signIn(context).getString("nickname");
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, roomId);

        // The third seat is tapped: its menu offers what the stand-in allows, "自己上麦" takes it.
        Dialog menu = tapSeat(room, 2);
        ListView items = menu.findViewById(R.id.listView);
        RoomTestSupport.layout(items);
        assertEquals(1, items.getAdapter().getCount());
        items.performItemClick(items.getChildAt(0), 0, 0);
        RoomTestSupport.settle();
        assertTrue(AppTestSupport.waitFor(() -> nickname.equals(seatName(room, 2))));

        // The user's own seat offers "下麦旁听": the seat is empty again on the next read.
        RoomTestSupport.pause();
        menu = tapSeat(room, 2);
        items = menu.findViewById(R.id.listView);
        RoomTestSupport.layout(items);
        items.performItemClick(items.getChildAt(1), 1, 0);
        assertTrue(AppTestSupport.waitFor(() -> "".equals(seatName(room, 2))));
        assertEquals("下麦成功", AppTestSupport.lastToast());
    }

    @Test
    public void lockedSeatWithoutPrivilegeIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RoomTestSupport.Other host = RoomTestSupport.other();
        String roomId = RoomTestSupport.ownRoom(host.token);
        RoomTestSupport.call(WebUrl.CHAT_ROOM_SEQUENCE_OPERATION, host.token, "room_id", roomId, "sequence", 1, "action", "lock");
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, roomId);
        tapSeat(room, 0);
        assertEquals("该麦位已锁定", AppTestSupport.lastToast());
    }

    /** The owner's menu of a seat someone else holds offers 踢出房间, which opens the kick-out of that user. */
    @Test
    public void ownerPutsTheSeatedUserOutFromTheSeatsMenu() throws Exception {
        RoomTestSupport.Other listener = RoomTestSupport.other();
        ChatRoomFmActivity room = ownRoomWithSeated(listener);
        RoomTestSupport.pickOffered(tapSeat(room, 1), "kick");
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(RoomKickOutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(listener.id), next.getStringExtra("account_id"));
        assertEquals(room.getIntent().getStringExtra("room_id"), next.getStringExtra("room_id"));
    }

    /** The owner's menu of a seat someone else holds names that user a manager; the room's managers list shows it, and the menu then takes it back. */
    @Test
    public void ownerNamesTheSeatedUserAManagerFromTheSeatsMenu() throws Exception {
        RoomTestSupport.Other listener = RoomTestSupport.other();
        ChatRoomFmActivity room = ownRoomWithSeated(listener);
        String roomId = room.getIntent().getStringExtra("room_id");
        RoomTestSupport.pickOffered(tapSeat(room, 1), "set_manager");
        assertTrue(AppTestSupport.waitFor(() -> "设置成功".equals(AppTestSupport.lastToast())));
        JSONObject managers = RoomTestSupport.call(WebUrl.CHAT_ROOM_MANAGER_LIST, listener.token, "room_id", roomId).getJSONObject("data");
        assertTrue(managers.toJSONString(), managers.getJSONArray("list").toJSONString().contains("\"account_id\":" + listener.id));
        RoomTestSupport.pickOffered(tapSeat(room, 1), "cancel_manager");
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/sequence/operation").getString("action").equals("cancel_manager")));
        RoomTestSupport.settle();
        assertTrue(RoomTestSupport.call(WebUrl.CHAT_ROOM_MANAGER_LIST, listener.token, "room_id", roomId).getJSONObject("data").getJSONArray("list").isEmpty());
    }

    /** A room of the signed-in user, shown, with this other user on its second seat. */
    private static ChatRoomFmActivity ownRoomWithSeated(RoomTestSupport.Other listener) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = AppTestSupport.signIn(context).getString("token");
        String roomId = RoomTestSupport.ownRoom(token);
        RoomTestSupport.call(WebUrl.CHAT_ROOM_INFO, listener.token, "room_id", roomId);
        RoomTestSupport.call(WebUrl.CHAT_ROOM_JOIN_CHAT, listener.token, "room_id", roomId, "sequence", 2);
        return RoomTestSupport.openFmRoom(context, roomId);
    }

    /** Taps the seat at this position after a pause, and waits for the stand-in's answer to what may be done there. */
    private static Dialog tapSeat(ChatRoomFmActivity room, int position) throws Exception {
        GridView seats = room.findViewById(R.id.gridView_sequence);
        RoomTestSupport.layout(seats);
        RoomTestSupport.pause();
        Dialog before = ShadowDialog.getLatestDialog();
        seats.getChildAt(position).findViewById(R.id.ll_item).performClick();
        RoomTestSupport.settle();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private static String seatName(ChatRoomFmActivity room, int position) {
        GridView seats = room.findViewById(R.id.gridView_sequence);
        RoomTestSupport.layout(seats);
        return ((TextView) seats.getChildAt(position).findViewById(R.id.tv_nickname)).getText().toString();
    }

    /** 登场 in an fm seat's menu (which the stand-in never offers: it seats anyone there) opens the guard of that seat's level. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void enterOfAnFmSeatOpensTheGuardOfItsLevel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = AppTestSupport.signIn(context).getString("token");
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, RoomTestSupport.ownRoom(token));
        // Seats of an fm room are gold, silver, copper, copper, guard, guard (AdapterChatRoomRv): the fifth is tapped.
        RoomTestSupport.pause();
        RoomTestSupport.tap(((GridView) room.findViewById(R.id.gridView_sequence)).getChildAt(4).findViewById(R.id.ll_item));
        JSONObject privileges = new JSONObject();
        privileges.put("sequence", 5);
        privileges.put("privilege", JSONArray.parseArray("[\"view\",\"enter\"]"));
        RoomTestSupport.deliver(RoomTestSupport.field(room, ChatRoomFmActivity.class, "handler"), 2116, RoomTestSupport.answer(0, privileges));
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals("enter", ((JSONObject) items.getAdapter().getItem(1)).getString("code"));
        items.performItemClick(RoomTestSupport.onScreen(items.getChildAt(1)), 1, 1);
        Intent guard = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupOpenGuard.class.getName(), guard.getComponent().getClassName());
        assertEquals("guard", guard.getStringExtra("level"));
    }
}
