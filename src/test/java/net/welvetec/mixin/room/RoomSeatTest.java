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
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import net.welvetec.mixin.dialog.PopupOpenGuard;
import net.welvetec.mixin.ui.chatroom.RoomKickOutActivity;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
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

    /**
     * The seat menu's items: heart choices and the announcement go to the host operation with the
     * seat, seat kinds to the seat operation, kick opens the kick-out of the seated user, and enter
     * in an fm room opens the guard of that seat's level.
     */
    @Test
    public void seatMenuItemsDoWhatTheyOffer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        int me = LXUtils.getInteger(LxStorageUtils.getUserInfo(context, "account_id"), 0);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, "73");
        info = RoomTestSupport.roomInfo("73", 5001, 6001, me);

        for (String action : new String[]{"choose", "cancel_choose", "announce"}) {
            JSONObject before = BackendServer.lastCall("chat/host/operation");
            pick(room, 2, action);
            assertTrue(action, AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/host/operation") != before));
            assertEquals(action, RoomTestSupport.sent("chat/host/operation", "action"));
            assertEquals("2", RoomTestSupport.sent("chat/host/operation", "value"));
        }
        for (String action : new String[]{"set_host_sequence", "cancel_host_sequence", "set_boss_sequence", "cancel_boss_sequence"}) {
            JSONObject before = BackendServer.lastCall("chat/room/sequence/operation");
            pick(room, 2, action);
            assertTrue(action, AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/sequence/operation") != before));
            assertEquals(action, RoomTestSupport.sent("chat/room/sequence/operation", "action"));
            assertEquals("2", RoomTestSupport.sent("chat/room/sequence/operation", "sequence"));
        }

        pick(room, 1, "kick");
        Intent kick = shadowOf(room).getNextStartedActivity();
        assertEquals(RoomKickOutActivity.class.getName(), kick.getComponent().getClassName());
        assertEquals("73", kick.getStringExtra("room_id"));
        assertEquals("6001", kick.getStringExtra("account_id"));

        // Seats of an fm room are gold, silver, copper, copper, guard, guard (AdapterChatRoomRv).
        pick(room, 2, "enter");
        Intent guard = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupOpenGuard.class.getName(), guard.getComponent().getClassName());
        assertEquals("silver", guard.getStringExtra("level"));
        pick(room, 5, "enter");
        assertEquals("guard", shadowOf(room).getNextStartedActivity().getStringExtra("level"));
    }

    private JSONObject info;

    /** Taps a seat of the room (as info gives it) and picks one item of its menu, which offers that item and 查看资料. */
    private void pick(ChatRoomFmActivity room, int sequence, String code) throws Exception {
        // The answer of the last action reloaded the room: it is the room of info again.
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info);
        GridView seats = room.findViewById(R.id.gridView_sequence);
        RoomTestSupport.layout(seats);
        RoomTestSupport.pause();
        seats.getChildAt(sequence - 1).findViewById(R.id.ll_item).performClick();
        JSONObject privileges = new JSONObject();
        privileges.put("sequence", sequence);
        privileges.put("privilege", JSONArray.parseArray("[\"view\",\"" + code + "\"]"));
        RoomTestSupport.deliver(RoomTestSupport.field(room, ChatRoomFmActivity.class, "handler"), 2116, RoomTestSupport.answer(0, privileges));
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        RoomTestSupport.layout(items);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (code.equals(((JSONObject) items.getAdapter().getItem(i)).getString("code"))) {
                items.performItemClick(items.getChildAt(i), i, i);
                AppTestSupport.idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + code);
    }
}
