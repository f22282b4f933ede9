package net.welvetec.mixin.room;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupOpenGuard;
import net.welvetec.mixin.ui.chatroom.RoomKickOutActivity;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;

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

/** Seats and queue of a room: taking an empty seat, and queueing for the mic. */
@RunWith(AppTestRunner.class)
public class RoomSeatTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void emptySeatIsTakenThroughItsMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        int me = LXUtils.getInteger(LxStorageUtils.getUserInfo(context, "account_id"), 0);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, "71");
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, RoomTestSupport.roomInfo("71", 5001, 0, me));

        // The third seat is tapped: what the user may do there is asked for.
        GridView seats = room.findViewById(R.id.gridView_sequence);
        RoomTestSupport.layout(seats);
        RoomTestSupport.pause();
        seats.getChildAt(2).findViewById(R.id.ll_item).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/sequence/privilege") != null
                && "71".equals(BackendServer.lastCall("chat/room/sequence/privilege").getString("room_id"))));
        assertEquals(3, BackendServer.lastCall("chat/room/sequence/privilege").getIntValue("sequence"));

        // The seat's menu offers what the server allows; "join" takes the seat.
        JSONObject privileges = new JSONObject();
        privileges.put("sequence", 3);
        privileges.put("privilege", JSONArray.parseArray("[\"join\",\"lock\"]"));
        RoomTestSupport.deliver(RoomTestSupport.field(room, ChatRoomFmActivity.class, "handler"), 2116, RoomTestSupport.answer(0, privileges));
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = menu.findViewById(R.id.listView);
        RoomTestSupport.layout(items);
        assertEquals(2, items.getAdapter().getCount());
        items.performItemClick(items.getChildAt(0), 0, 0);
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/join/chat") != null
                && "71".equals(BackendServer.lastCall("chat/room/join/chat").getString("room_id"))));
        JSONObject join = BackendServer.lastCall("chat/room/join/chat");
        assertEquals(3, join.getIntValue("sequence"));
        assertEquals("join", join.getString("action"));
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

    @Test
    public void lockedSeatWithoutPrivilegeIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        int me = LXUtils.getInteger(LxStorageUtils.getUserInfo(context, "account_id"), 0);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, "72");
        JSONObject info = RoomTestSupport.roomInfo("72", 5001, 0, me);
        info.getJSONObject("data").getJSONArray("sequence").getJSONObject(0).put("is_lock", "Y");
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info);
        GridView seats = room.findViewById(R.id.gridView_sequence);
        RoomTestSupport.layout(seats);
        RoomTestSupport.pause();
        seats.getChildAt(0).findViewById(R.id.ll_item).performClick();

        JSONObject privileges = new JSONObject();
        privileges.put("sequence", 1);
        privileges.put("privilege", new JSONArray());
        RoomTestSupport.deliver(RoomTestSupport.field(room, ChatRoomFmActivity.class, "handler"), 2116, RoomTestSupport.answer(0, privileges));
        assertEquals("该麦位已锁定", AppTestSupport.lastToast());
    }
}
