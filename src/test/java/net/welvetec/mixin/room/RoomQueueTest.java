package net.welvetec.mixin.room;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupRoomQueue;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The mic queue of a room (PopupRoomQueue): a user leaving their place, the host pushing or removing the queued. */
@RunWith(AppTestRunner.class)
public class RoomQueueTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void userQueuesAndLeavesTheirPlace() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        Activity room = RoomTestSupport.openRoom(context, "dispatch_order", RoomTestSupport.DISPATCH);
        android.widget.GridView seats = room.findViewById(R.id.gridView_sequence);
        RoomTestSupport.layout(seats);
        // Laid out again at its width on the screen before the tap.
        seats.requestLayout();
        RoomTestSupport.pause();
        // The last seat is an audition seat (the first is the boss's, whom another test may have seated).
        RoomTestSupport.tap(seats.getChildAt(seats.getChildCount() - 1).findViewById(R.id.ll_item));
        RoomTestSupport.settle();
        assertEquals("排队成功，请耐心等待", AppTestSupport.lastToast());

        // 我的排队 shows the user's place; a tap opens their own queue, whose 取消排队 leaves it.
        View place = room.findViewById(R.id.tv_user_queue_2);
        assertTrue(AppTestSupport.waitFor(place::isShown));
        RoomTestSupport.pause();
        RoomTestSupport.tap(place);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.ll_cancel_order).getVisibility());
        RoomTestSupport.settle();
        assertTrue(popup.isShowing());
        assertEquals("取消排队 ", RoomTestSupport.texts(popup.findViewById(R.id.ll_cancel_order)));
        RoomTestSupport.tap(popup.findViewById(R.id.ll_cancel_order));
        RoomTestSupport.settle();
        assertEquals("已取消排队", AppTestSupport.lastToast());
        assertFalse(popup.isShowing());
        assertNull(BackendServer.lastCall("chat/room/cancel/queue").get("account_id"));
        assertTrue(AppTestSupport.waitFor(() -> !place.isShown()));
    }

    @Test
    public void ownQueueClosesWhenTheUserIsNotInIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String roomId = RoomTestSupport.ownRoom(RoomTestSupport.other().token);
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, roomId);
        Dialog popup = openQueue(room, R.id.tv_user_queue_1);
        assertTrue(AppTestSupport.waitFor(() -> asked(roomId)));
        JSONObject asked = BackendServer.lastCall("chat/room/queue/list");
        assertEquals("enter", asked.getString("action"));
        assertEquals("number", asked.getString("queue_type"));
        RoomTestSupport.settle();
        assertTrue(AppTestSupport.waitFor(() -> !popup.isShowing()));
    }

    @Test
    public void hostPushesAQueuedUserToASeat() throws Exception {
        RoomTestSupport.Other listener = RoomTestSupport.other();
        ChatRoomFmActivity room = ownRoomWithQueued(listener);
        Dialog popup = openQueue(room, R.id.tv_host);
        assertEquals(View.GONE, popup.findViewById(R.id.ll_cancel_order).getVisibility());
        ListView list = queued(popup, 1);
        assertNull(BackendServer.lastCall("chat/room/queue/list").get("queue_type"));
        list.getChildAt(0).findViewById(R.id.tv_go_sequence).performClick();
        RoomTestSupport.settle();
        // The queued user sits on the first seat at the room's next read.
        android.widget.GridView seats = room.findViewById(R.id.gridView_sequence);
        assertTrue(AppTestSupport.waitFor(() -> {
            RoomTestSupport.layout(seats);
            return listener.nickname.contentEquals(((android.widget.TextView) seats.getChildAt(0).findViewById(R.id.tv_nickname)).getText());
        }));
    }

    @Test
    public void hostRemovesAUserFromTheQueueAndARefusalIsShown() throws Exception {
        RoomTestSupport.Other first = RoomTestSupport.other();
        RoomTestSupport.Other second = RoomTestSupport.other();
        ChatRoomFmActivity room = ownRoomWithQueued(first, second);
        String roomId = BackendServer.lastCall("chat/room/info").getString("room_id");
        Dialog popup = openQueue(room, R.id.tv_host);
        ListView list = queued(popup, 2);
        View delete = list.getChildAt(0).findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        RoomTestSupport.settle();
        assertEquals(first.id, BackendServer.lastCall("chat/room/cancel/queue").getIntValue("account_id"));
        JSONObject left = RoomTestSupport.call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_QUEUE_LIST, first.token, "room_id", roomId, "action", "enter");
        assertEquals(1, left.getJSONObject("data").getJSONArray("list").size());
        // The popup reads the queue again and lists only the second.
        assertTrue(RoomTestSupport.texts(queued(popup, 1).getChildAt(0)).contains(second.nickname));

        // The second has left the queue meanwhile: removing them is refused, and the queue stays open.
        RoomTestSupport.call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_CANCEL_QUEUE, second.token, "room_id", roomId, "action", "enter");
        RoomTestSupport.pause();
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        RoomTestSupport.settle();
        assertEquals("不在排队中", AppTestSupport.lastToast());
        assertTrue(popup.isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void dispatchHostSeatsTheQueuedBossFromTheOrderQueue() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String host = RoomTestSupport.signInAs(context, "13900200002", "seed200002");
        // The boss's seat is free (another test may have seated a boss); a new user queues for it (点单).
        JSONObject first = RoomTestSupport.call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_INFO, host, "room_id", RoomTestSupport.DISPATCH)
                .getJSONObject("data").getJSONArray("sequence").getJSONObject(0);
        if (first.getIntValue("account_id") != 0) RoomTestSupport.call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_LEAVE_CHAT, host, "room_id", RoomTestSupport.DISPATCH, "account_id", first.getIntValue("account_id"));
        RoomTestSupport.Other boss = RoomTestSupport.other();
        RoomTestSupport.call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_INFO, boss.token, "room_id", RoomTestSupport.DISPATCH);
        RoomTestSupport.call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_QUEUE_JOIN, boss.token, "room_id", RoomTestSupport.DISPATCH, "action", "order");

        // The host's header shows 点单 and 试音 on screen; 点单 lists the boss, 刷新 reads the queue again.
        Activity room = RoomTestSupport.openRoom(context, "dispatch_order", RoomTestSupport.DISPATCH);
        assertEquals("点单 ", RoomTestSupport.texts(RoomTestSupport.onScreen(room.findViewById(R.id.tv_dispatch_order))));
        assertEquals("试音 ", RoomTestSupport.texts(RoomTestSupport.onScreen(room.findViewById(R.id.tv_dispatch_audition))));
        Dialog popup = openQueue(room, R.id.tv_dispatch_order);
        ListView list = queued(popup, 1);
        assertTrue(RoomTestSupport.texts(list.getChildAt(0)).contains(boss.nickname));
        JSONObject listed = BackendServer.lastCall("chat/room/queue/list");
        assertEquals("刷新 ", RoomTestSupport.texts(popup.findViewById(R.id.tv_type_desc)));
        RoomTestSupport.tap(popup.findViewById(R.id.tv_type_desc));
        queued(popup, 1);
        assertFalse(listed == BackendServer.lastCall("chat/room/queue/list"));

        // 上麦 (on screen once the popup lays the list out again at its width) seats the boss on the first seat.
        list.requestLayout();
        AppTestSupport.idle();
        RoomTestSupport.tap(list.getChildAt(0).findViewById(R.id.tv_go_sequence));
        RoomTestSupport.settle();
        assertEquals(1, BackendServer.lastCall("chat/room/push/chat").getIntValue("sequence"));
        android.widget.GridView seats = room.findViewById(R.id.gridView_sequence);
        assertTrue(AppTestSupport.waitFor(() -> {
            RoomTestSupport.layout(seats);
            return boss.nickname.contentEquals(((android.widget.TextView) seats.getChildAt(0).findViewById(R.id.tv_nickname)).getText());
        }));
        RoomTestSupport.call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_LEAVE_CHAT, boss.token, "room_id", RoomTestSupport.DISPATCH);
    }

    private PopupRoomQueue queue;

    /** The user's own room, with these users queued in it, opened as its host. */
    private ChatRoomFmActivity ownRoomWithQueued(RoomTestSupport.Other... queued) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = AppTestSupport.signIn(context).getString("token");
        String roomId = RoomTestSupport.ownRoom(token);
        for (RoomTestSupport.Other other : queued) {
            RoomTestSupport.call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_INFO, other.token, "room_id", roomId);
            RoomTestSupport.call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_QUEUE_JOIN, other.token, "room_id", roomId, "action", "enter");
        }
        return RoomTestSupport.openFmRoom(context, roomId);
    }

    /** Taps one of the room's queue buttons and returns the queue popup it shows. */
    private Dialog openQueue(Activity room, int button) throws Exception {
        RoomTestSupport.pause();
        room.findViewById(button).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        for (Object shown : razerdpPopups(room)) queue = (PopupRoomQueue) shown;
        assertFalse(queue == null);
        return popup;
    }

    /** The host's queue as the stand-in lists it: this many queued users. */
    private ListView queued(Dialog popup, int count) throws Exception {
        RoomTestSupport.settle();
        ListView list = popup.findViewById(R.id.listView);
        RoomTestSupport.layout(list);
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }

    private static View row(ListView list, int position) {
        RoomTestSupport.layout(list);
        return list.getChildAt(position);
    }

    private static boolean asked(String roomId) {
        JSONObject call = BackendServer.lastCall("chat/room/queue/list");
        return call != null && roomId.equals(call.getString("room_id"));
    }

    /** The popups the room shows through razerdp's Container, filed under the room's class name. */
    @SuppressWarnings("unchecked")
    private static java.util.List<Object> razerdpPopups(Activity room) throws Exception {
        java.util.Map<String, java.util.List<Object>> popups = RoomTestSupport.field(razerdp.util.Container.getInstance(), razerdp.util.Container.class, "mPopups");
        return popups.get(room.getClass().getSimpleName());
    }
}
