package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.ui.home.fragment.FragmentRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Entering a voice chat room: from the room list of the room drawer to the screen of the new room. */
@RunWith(AppTestRunner.class)
public class RoomEnterTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void roomFromListOpensWithItsInfo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, "11");
        TextView title = room.findViewById(R.id.tv_room_title);
        assertEquals("房间11", title.getText().toString());
        // The room's title, seats, messages and bottom bar are all in view.
        for (int id : new int[]{R.id.tv_room_title, R.id.gridView_sequence, R.id.rv_message, R.id.ll_bottom}) {
            View part = room.findViewById(id);
            assertTrue(part.isShown() && part.getHeight() > 0);
        }

        // The drawer's "推荐" page lists rooms; the backend answers one room, 22.
        FragmentRoom list = null;
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentRoom && ((FragmentRoom) fragment).getTag_id() == -1) list = (FragmentRoom) fragment;
        }
        assertNotNull(list);
        JSONObject item = new JSONObject();
        item.put("id", 22);
        item.put("title", "Room 22");
        JSONObject pagination = new JSONObject();
        pagination.put("page", 1);
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray());
        data.getJSONArray("list").add(item);
        data.put("pagination", pagination);
        RoomTestSupport.deliver(RoomTestSupport.field(list, FragmentRoom.class, "handler"), 2114, RoomTestSupport.answer(0, data));
        RecyclerView rv = list.getView().findViewById(R.id.recyclerView);
        RoomTestSupport.layout(rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout).performClick();

        // The join is asked for room 22, and the room screen of its type opens on it.
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(room).getNextStartedActivity()) != null));
        assertEquals("22", BackendServer.lastCall("chat/room/join").getString("room_id"));
        assertEquals(ChatRoomFmActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("22", next[0].getStringExtra("room_id"));
        // The room left behind is closed.
        assertTrue(room.isFinishing());
        ChatRoomFmActivity second = RoomTestSupport.open(ChatRoomFmActivity.class, next[0]);
        AppTestSupport.waitFor(() -> "房间22".contentEquals(((TextView) second.findViewById(R.id.tv_room_title)).getText()));
        assertEquals("22", BackendServer.lastCall("chat/room/info").getString("room_id"));
        assertEquals("房间22", ((TextView) second.findViewById(R.id.tv_room_title)).getText().toString());
        // The new room hears its own room's messages, not those of the room left.
        RoomTestSupport.Peer peer = new RoomTestSupport.Peer("22", "peer22");
        peer.send("{\"type\":\"chat\",\"chat_content\":\"hi from 22\",\"nickname\":\"peer\"}");
        AppTestSupport.idle();
        assertTrue(RoomTestSupport.messages(second).contains("hi from 22"));
        peer.leave();
    }
}
