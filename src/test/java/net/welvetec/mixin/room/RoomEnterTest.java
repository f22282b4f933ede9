package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.LxImKeys;

import net.welvetec.mixin.AppStart;
import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.home.fragment.FragmentRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Entering a voice chat room: from the room list of the room drawer to the screen of the new room. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomEnterTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void roomFromListOpensWithItsInfo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, RoomTestSupport.FM);
        TextView title = room.findViewById(R.id.tv_room_title);
        assertEquals("阿杰的深夜电台", title.getText().toString());
        // The room's title, seats, messages and bottom bar are all in view.
        for (int id : new int[]{R.id.tv_room_title, R.id.gridView_sequence, R.id.rv_message, R.id.ll_bottom}) {
            View part = room.findViewById(id);
            assertTrue(part.isShown() && part.getHeight() > 0);
        }

        // The drawer's "推荐" page lists the open rooms, hottest first, as the stand-in keeps them.
        FragmentRoom list = null;
        for (Fragment fragment : room.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentRoom && ((FragmentRoom) fragment).getTag_id() == -1) list = (FragmentRoom) fragment;
        }
        assertNotNull(list);
        RoomTestSupport.settle();
        RecyclerView rv = list.getView().findViewById(R.id.recyclerView);
        RoomTestSupport.layout(rv);
        assertTrue(rv.getAdapter().getItemCount() >= 8);
        int second = -1;
        for (int i = 0; i < rv.getAdapter().getItemCount() && second < 0; i++) {
            RoomTestSupport.layout(rv);
            rv.scrollToPosition(i);
            RoomTestSupport.layout(rv);
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            if (holder != null && RoomTestSupport.texts(holder.itemView).contains("小雨的晚安故事")) second = i;
        }
        assertTrue(second >= 0);
        rv.findViewHolderForAdapterPosition(second).itemView.findViewById(R.id.layout).performClick();

        // The join is asked for that room, and the room screen of its type opens on it.
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(room).getNextStartedActivity()) != null));
        assertEquals(RoomTestSupport.FM2, BackendServer.lastCall("chat/room/join").getString("room_id"));
        assertEquals(ChatRoomFmActivity.class.getName(), next[0].getComponent().getClassName());
        // The room left behind is closed.
        assertTrue(room.isFinishing());
        ChatRoomFmActivity other = RoomTestSupport.open(ChatRoomFmActivity.class, next[0]);
        AppTestSupport.waitFor(() -> "小雨的晚安故事".contentEquals(((TextView) other.findViewById(R.id.tv_room_title)).getText()));
        // Its host is on the host seat.
        assertTrue(AppStart.visibleTexts(other.getWindow().getDecorView()).contains("爱分享的小雨"));
        // The new room hears its own room's messages, not those of the room left.
        RoomTestSupport.Peer peer = new RoomTestSupport.Peer(RoomTestSupport.FM2, "peer102");
        peer.send("{\"type\":\"chat\",\"chat_content\":\"hi from 102\",\"nickname\":\"peer\"}");
        AppTestSupport.idle();
        assertTrue(RoomTestSupport.messages(other).contains("hi from 102"));
        peer.leave();
    }

    /** 房主阿杰 comes into 阿杰的深夜电台: 陪玩小鹿, who follows him, finds the notice under 消息 → 系统, and its tap enters the room. */
    @Test
    public void aFollowerEntersTheRoomFromTheHostsNotice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String host = RoomTestSupport.signInAs(context, "13900200002", "seed200002");
        // Out of the room first (an earlier test may have left him in it), then in, as entering does.
        RoomTestSupport.call(WebUrl.CHAT_ROOM_QUIT, host, "room_id", RoomTestSupport.FM);
        RoomTestSupport.call(WebUrl.CHAT_ROOM_JOIN, host, "room_id", RoomTestSupport.FM);
        RoomTestSupport.call(WebUrl.CHAT_ROOM_INFO, host, "room_id", RoomTestSupport.FM);

        MessageP2PActivity notices = RoomTestSupport.chatFromMessages(context, "13900200001", "seed200001", LxImKeys.IM_SYSTEM_USER_ACCOUNT_ID);
        View card = (View) RoomTestSupport.card(notices, R.id.tv_content, "阿杰的深夜电台").getParent();
        assertEquals("房主阿杰", ((TextView) card.findViewById(R.id.tv_nickname)).getText().toString());
        RoomTestSupport.pause();
        RoomTestSupport.tap(card.findViewById(R.id.ll_can_click));
        Intent entered = RoomTestSupport.startedRoom(notices);
        assertNotNull(entered);
        assertEquals(RoomTestSupport.FM, entered.getStringExtra("room_id"));
    }
}
