package net.welvetec.mixin.room;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestRunner;
import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.chatroom.ChatRoomMatchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The heart choice of the seeded match room (心动速配: its owner hosts, a goddess sits on seat 5): the
 * host moves it on from a guest's seat menu, the guests choose one of the other side.
 */
@RunWith(AppTestRunner.class)
public class RoomMatchChoiceTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void hostStartsTheChoiceAndAnnouncesAGuestsHeart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RoomTestSupport.Other god = seatedGod();
        String owner = RoomTestSupport.signInAs(context, "13900200002", "seed200002");
        try {
            ChatRoomMatchActivity room = RoomTestSupport.openRoom(context, "match", RoomTestSupport.MATCH);
            RoomTestSupport.awaitPushes(RoomTestSupport.MATCH);
            assertEquals(R.mipmap.ic_match_status1, status(room));

            // 心动选择 on the goddess's seat starts the choose phase with its five minutes.
            RoomTestSupport.pickOffered(tapSeat(room, 5), "choose");
            assertTrue(AppTestSupport.waitFor(() -> status(room) == R.mipmap.ic_match_status2));
            assertEquals("心动选择开始", AppTestSupport.lastToast());
            assertTrue(AppTestSupport.waitFor(() -> text(room, R.id.tv_match_choose_time).matches("0[45]:\\d\\d")));

            // The god chooses her as the app sends it; his choice stays his until announced.
            JSONObject chosen = RoomTestSupport.call(WebUrl.CHAT_HOST_OPERATION, god.token, "room_id", RoomTestSupport.MATCH, "action", "choose", "value", 5);
            assertEquals(chosen.toJSONString(), 0, chosen.getIntValue("status"));
            RoomTestSupport.settle();
            assertEquals(View.GONE, seat(room, 4).findViewById(R.id.tv_match_choose).getVisibility());

            // 公布心动: every seat shows its choice.
            RoomTestSupport.pickOffered(tapSeat(room, 5), "announce");
            assertTrue(AppTestSupport.waitFor(() -> status(room) == R.mipmap.ic_match_status3));
            assertTrue(AppTestSupport.waitFor(() -> "心动5号".equals(((TextView) seat(room, 4).findViewById(R.id.tv_match_choose)).getText().toString())));
            assertEquals(View.VISIBLE, seat(room, 4).findViewById(R.id.tv_match_choose).getVisibility());
        } finally {
            reset(owner, god);
        }
    }

    @Test
    public void guestChoosingAfterTheAnnouncementIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String owner = RoomTestSupport.call(WebUrl.USER_AUTH_LOGIN, null, "passport", "13900200002", "password", "seed200002").getJSONObject("data").getString("token");
        String token = AppTestSupport.signIn(context).getString("token");
        RoomTestSupport.Other god = new RoomTestSupport.Other();
        god.token = token;
        RoomTestSupport.call(WebUrl.CHAT_ROOM_INFO, token, "room_id", RoomTestSupport.MATCH);
        RoomTestSupport.call(WebUrl.CHAT_ROOM_JOIN_CHAT, token, "room_id", RoomTestSupport.MATCH, "sequence", 4);
        try {
            ChatRoomMatchActivity room = RoomTestSupport.openRoom(context, "match", RoomTestSupport.MATCH);
            RoomTestSupport.awaitPushes(RoomTestSupport.MATCH);
            RoomTestSupport.call(WebUrl.CHAT_HOST_OPERATION, owner, "room_id", RoomTestSupport.MATCH, "action", "choose", "value", 5);
            assertTrue(AppTestSupport.waitFor(() -> status(room) == R.mipmap.ic_match_status2));

            // The god opens the goddess's menu; the host announces before he picks 心动选择.
            Dialog menu = tapSeat(room, 5);
            RoomTestSupport.call(WebUrl.CHAT_HOST_OPERATION, owner, "room_id", RoomTestSupport.MATCH, "action", "announce", "value", 5);
            assertTrue(AppTestSupport.waitFor(() -> status(room) == R.mipmap.ic_match_status3));
            RoomTestSupport.pickOffered(menu, "choose");
            assertTrue(AppTestSupport.waitFor(() -> "当前不是心动选择时间".equals(AppTestSupport.lastToast())));
        } finally {
            reset(owner, god);
        }
    }

    /** A new user entered in the match room and seated on the gods' last seat (4). */
    private static RoomTestSupport.Other seatedGod() throws Exception {
        RoomTestSupport.Other god = RoomTestSupport.other();
        RoomTestSupport.call(WebUrl.CHAT_ROOM_INFO, god.token, "room_id", RoomTestSupport.MATCH);
        RoomTestSupport.call(WebUrl.CHAT_ROOM_JOIN_CHAT, god.token, "room_id", RoomTestSupport.MATCH, "sequence", 4);
        return god;
    }

    /** Leaves the room as the other tests find it: ready, its seat 4 free. */
    private static void reset(String owner, RoomTestSupport.Other god) throws Exception {
        RoomTestSupport.call(WebUrl.CHAT_HOST_OPERATION, owner, "room_id", RoomTestSupport.MATCH, "action", "cancel_choose", "value", 5);
        RoomTestSupport.call(WebUrl.CHAT_ROOM_QUIT, god.token, "room_id", RoomTestSupport.MATCH);
    }

    /** Taps the seat of this sequence after a pause, and waits for the menu of what may be done there. */
    private static Dialog tapSeat(ChatRoomMatchActivity room, int sequence) throws Exception {
        RoomTestSupport.pause();
        Dialog before = ShadowDialog.getLatestDialog();
        seat(room, sequence).findViewById(R.id.ll_item).performClick();
        RoomTestSupport.settle();
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before));
        return ShadowDialog.getLatestDialog();
    }

    private static View seat(ChatRoomMatchActivity room, int sequence) {
        GridView seats = room.findViewById(R.id.gridView_sequence);
        RoomTestSupport.layout(seats);
        return seats.getChildAt(sequence - 1);
    }

    private static int status(ChatRoomMatchActivity room) {
        return shadowOf(((ImageView) room.findViewById(R.id.iv_match_status)).getDrawable()).getCreatedFromResId();
    }

    private static String text(ChatRoomMatchActivity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }
}
