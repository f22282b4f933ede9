package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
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

import java.lang.reflect.Method;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A seat's countdown (PopupTime, opened from the host's seat menu of a room). */
@RunWith(AppTestRunner.class)
public class RoomCountdownTest {

    private static final String COUNTDOWN = "chat/room/switch/countdown";

    /**
     * The host picks "开启倒计时" in the menu of seat (position + 1) of an fm room: the room opens the
     * popup with its id, the seat and the countdown times it stored from the system info.
     */
    private static PopupTime open(int position) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        LxStorageUtils.savePkCountdownTime(context, JSONArray.parseArray("[{\"time\":3},{\"time\":5,\"title\":\"五分钟\"}]"));
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, "95");
        Method operation = ChatRoomBaseActivity.class.getDeclaredMethod("sequenceOperationDetail", String.class, int.class, String.class, int.class);
        operation.setAccessible(true);
        operation.invoke(room, "", 0, "open_countdown", position);
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupTime.class.getName(), next.getComponent().getClassName());
        return RoomTestSupport.open(PopupTime.class, next);
    }

    private static JSONObject pick(PopupTime popup, int row) {
        JSONObject before = BackendServer.lastCall(COUNTDOWN);
        ListView times = popup.findViewById(R.id.listView);
        times.performItemClick(null, row, row);
        AppTestSupport.waitFor(() -> BackendServer.lastCall(COUNTDOWN) != before);
        return BackendServer.lastCall(COUNTDOWN) == before ? null : BackendServer.lastCall(COUNTDOWN);
    }

    @After
    public void close() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void pickedTimeStartsTheSeatsCountdown() throws Exception {
        PopupTime popup = open(2);
        ListView times = popup.findViewById(R.id.listView);
        assertEquals("3分钟 \n五分钟 \n", RoomTestSupport.rows(times));
        JSONObject sent = pick(popup, 1);
        assertNotNull(sent);
        assertEquals("95", sent.getString("room_id"));
        assertEquals("open", sent.getString("action"));
        assertEquals(3, sent.getIntValue("sequence"));
        assertEquals(5, sent.getIntValue("time"));
    }

    @Test
    public void noSeatSendsNoSequenceAndARefusalKeepsThePopup() throws Exception {
        PopupTime popup = open(-1);
        Handler handler = RoomTestSupport.field(popup, PopupTime.class, "handler");
        RoomTestSupport.deliver(handler, 2114, RoomTestSupport.answer(1, null));
        assertEquals("操作失败", AppTestSupport.lastToast());
        assertTrue(popup.findViewById(R.id.ll_body).isShown());
        assertFalse(popup.isFinishing());

        JSONObject sent = pick(popup, 0);
        assertNotNull(sent);
        assertFalse(sent.containsKey("sequence"));
        assertEquals(3, sent.getIntValue("time"));
    }
}
