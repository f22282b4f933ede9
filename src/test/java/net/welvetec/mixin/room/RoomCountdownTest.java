/*
 * Drives PopupTime the way a room opens it from a seat's menu, then checks what it sends to
 * chat/room/switch/countdown and what the seat shows afterwards. open signs in, makes or picks an
 * fm room, calls the room's seat-menu handler by reflection and waits for the popup's two time
 * rows. pick then taps a row and returns the request that BackendServer recorded, or null if the
 * tap sent nothing. The static roomId is set by open or by the test itself, and it links that
 * request to the room read afterwards. A test must therefore set it before comparing against it.
 */
package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupTime;
import net.welvetec.mixin.ui.chatroom.ChatRoomBaseActivity;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A seat's countdown (PopupTime, opened from the host's seat menu of a room). */
@RunWith(AppTestRunner.class)
public class RoomCountdownTest {

    /**
     * The path under which BackendServer records countdown requests; pick compares the last
     * recorded call from before a tap with the one after it.
     */
    private static final String COUNTDOWN = "chat/room/switch/countdown";

    /**
     * The one who picks "开启倒计时" in the menu of seat (position + 1) of an fm room (its host when
     * asHost): the room opens the popup with its id, the seat and the countdown times stored so far
     * (none: the popup takes them from the room settings).
     */
    private static PopupTime open(boolean asHost, int position) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only a non-host run needs another user's room. The signed-in user then enters that room
        // without owning it, while asHost makes the user's own room instead.
        String other = asHost ? null : RoomTestSupport.ownRoom(RoomTestSupport.other().token);
        String token = AppTestSupport.signIn(context).getString("token");
        roomId = asHost ? RoomTestSupport.ownRoom(token) : other;
        LxStorageUtils.savePkCountdownTime(context, null);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, roomId);
        // sequenceOperationDetail is reached by reflection with the seat-menu action
        // open_countdown. position is the zero-based seat, so 2 is sent as sequence 3 and -1 means
        // no seat.
        Method operation = ChatRoomBaseActivity.class.getDeclaredMethod("sequenceOperationDetail", String.class, int.class, String.class, int.class);
        operation.setAccessible(true);
        operation.invoke(room, "", 0, "open_countdown", position);
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupTime.class.getName(), next.getComponent().getClassName());
        PopupTime popup = RoomTestSupport.open(PopupTime.class, next);
        ListView times = popup.findViewById(R.id.listView);
        // Waiting for both rows, 3 and 5 minutes, keeps pick from tapping a list that is still
        // empty.
        assertTrue(AppTestSupport.waitFor(() -> times.getAdapter().getCount() == 2));
        return popup;
    }

    /**
     * Shared by open, the tests and their assertions; every test sets it again, so no value
     * carries over from an earlier test.
     */
    private static String roomId;

    private static JSONObject pick(PopupTime popup, int row) throws Exception {
        // This object is kept for a comparison by reference: if no new request is recorded, the
        // same object comes back and pick returns null.
        JSONObject before = BackendServer.lastCall(COUNTDOWN);
        ListView times = popup.findViewById(R.id.listView);
        // The position and the id are both the row index, and no row view is passed.
        times.performItemClick(null, row, row);
        // The result of waitFor is ignored, so a tap that sends nothing still returns, after
        // settle, with null.
        AppTestSupport.waitFor(() -> BackendServer.lastCall(COUNTDOWN) != before);
        RoomTestSupport.settle();
        return BackendServer.lastCall(COUNTDOWN) == before ? null : BackendServer.lastCall(COUNTDOWN);
    }

    @After
    public void close() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void pickedTimeStartsTheSeatsCountdown() throws Exception {
        PopupTime popup = open(true, 2);
        ListView times = popup.findViewById(R.id.listView);
        assertEquals("3分钟 \n5分钟 \n", RoomTestSupport.rows(times));
        // Row 1 is the 5-minute entry. Together with position 2 from open, the request carries
        // sequence 3 and time 5.
        JSONObject sent = pick(popup, 1);
        assertNotNull(sent);
        assertEquals(roomId, sent.getString("room_id"));
        assertEquals("open", sent.getString("action"));
        assertEquals(3, sent.getIntValue("sequence"));
        assertEquals(5, sent.getIntValue("time"));
        // The third seat counts down on the room's next read; the popup closes.
        assertEquals("倒计时已开启", AppTestSupport.lastToast());
        JSONObject read = RoomTestSupport.call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_INFO, LxStorageUtils.getUserInfo(RuntimeEnvironment.getApplication(), "token"), "room_id", roomId);
        // Index 2 of the room's sequence array is the third seat; a non-empty countdown_end_at
        // shows the countdown was stored there.
        assertTrue(read.getJSONObject("data").getJSONArray("sequence").getJSONObject(2).getString("countdown_end_at").length() > 0);
    }

    @Test
    public void noSeatSendsNoSequenceAndARefusalKeepsThePopup() throws Exception {
        // In another's room the user is no host: the stand-in refuses, and the popup stays.
        PopupTime popup = open(false, -1);
        // Row 0 is the 3-minute entry. With position -1 the request carries no sequence key at
        // all.
        JSONObject sent = pick(popup, 0);
        assertNotNull(sent);
        assertFalse(sent.containsKey("sequence"));
        assertEquals(3, sent.getIntValue("time"));
        assertEquals("您没有该权限", AppTestSupport.lastToast());
        assertTrue(popup.findViewById(R.id.ll_body).isShown());
        assertFalse(popup.isFinishing());
    }

    /** A seat's countdown that the host closes is gone from that seat, and stays gone as time passes. */
    @Test
    public void closedCountdownStaysOffTheSeat() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = AppTestSupport.signIn(context).getString("token");
        roomId = RoomTestSupport.ownRoom(token);
        // The countdown is started directly on the backend before the room opens, so the room's
        // first read already shows it on seat 3, which is child 2 of the grid.
        RoomTestSupport.call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_SWITCH_COUNTDOWN, token, "room_id", roomId, "sequence", 3, "time", 3);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, roomId);
        GridView seats = room.findViewById(R.id.gridView_sequence);
        RoomTestSupport.layout(seats);
        assertTrue(AppTestSupport.waitFor(() -> seats.getChildAt(2).findViewById(R.id.tv_countdown).isShown()));
        // The countdown is closed through the backend rather than the UI. getRoomInfo is then
        // invoked by reflection so the open room reads the change.
        RoomTestSupport.call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_SEQUENCE_OPERATION, token, "room_id", roomId, "sequence", 3, "action", "close_countdown");
        Method info = ChatRoomBaseActivity.class.getDeclaredMethod("getRoomInfo", boolean.class);
        info.setAccessible(true);
        info.invoke(room, false);
        RoomTestSupport.settle();
        RoomTestSupport.layout(seats);
        // Advancing the main looper by two seconds gives any running countdown timer the chance to
        // show its text again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TextView countdown = seats.getChildAt(2).findViewById(R.id.tv_countdown);
        assertFalse(countdown.isShown());
    }
}
