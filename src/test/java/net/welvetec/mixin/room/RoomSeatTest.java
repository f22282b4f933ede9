package net.welvetec.mixin.room;

import android.app.Dialog;
import android.content.Context;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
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
