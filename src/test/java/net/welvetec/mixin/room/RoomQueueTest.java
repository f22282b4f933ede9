package net.welvetec.mixin.room;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupRoomQueue;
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
    public void userLeavesTheirPlaceInTheQueue() throws Exception {
        Dialog popup = openQueue("611", false, R.id.tv_user_queue_1);
        popup.findViewById(R.id.ll_cancel_order).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/cancel/queue") != null
                && "611".equals(BackendServer.lastCall("chat/room/cancel/queue").getString("room_id"))));
        JSONObject sent = BackendServer.lastCall("chat/room/cancel/queue");
        assertEquals("enter", sent.getString("action"));
        assertNull(sent.get("account_id"));
    }

    @Test
    public void ownQueueClosesWhenTheUserIsNotInIt() throws Exception {
        // The backend stand-in answers an empty queue: the user is no longer queued.
        Dialog popup = openQueue("612", false, R.id.tv_user_queue_1);
        assertTrue(AppTestSupport.waitFor(() -> asked("612")));
        JSONObject asked = BackendServer.lastCall("chat/room/queue/list");
        assertEquals("enter", asked.getString("action"));
        assertEquals("number", asked.getString("queue_type"));
        RoomTestSupport.settle();
        assertTrue(AppTestSupport.waitFor(() -> !popup.isShowing()));
    }

    @Test
    public void hostPushesAQueuedUserToASeat() throws Exception {
        Dialog popup = openQueue("613", true, R.id.tv_host);
        assertTrue(AppTestSupport.waitFor(() -> asked("613")));
        JSONObject asked = BackendServer.lastCall("chat/room/queue/list");
        assertEquals("enter", asked.getString("action"));
        assertNull(asked.get("queue_type"));
        ListView list = queued(popup);
        // The host's queue stays open and shows the queued user.
        assertTrue(popup.isShowing());
        list.getChildAt(0).findViewById(R.id.tv_go_sequence).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/push/chat") != null
                && "613".equals(BackendServer.lastCall("chat/room/push/chat").getString("room_id"))));
        assertEquals(6002, BackendServer.lastCall("chat/room/push/chat").getIntValue("account_id"));
    }

    @Test
    public void hostRemovesAUserFromTheQueue() throws Exception {
        Dialog popup = openQueue("614", true, R.id.tv_host);
        ListView list = queued(popup);
        View delete = list.getChildAt(0).findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/cancel/queue") != null
                && "614".equals(BackendServer.lastCall("chat/room/cancel/queue").getString("room_id"))));
        JSONObject sent = BackendServer.lastCall("chat/room/cancel/queue");
        assertEquals(6002, sent.getIntValue("account_id"));
        assertEquals("enter", sent.getString("action"));

        // A refusal is shown and the queue stays open.
        RoomTestSupport.deliver(handler(), 2116, RoomTestSupport.answer(1, new JSONObject()));
        assertEquals("操作失败", AppTestSupport.lastToast());
        assertTrue(popup.isShowing());
    }

    private PopupRoomQueue queue;

    /** Opens an fm room (hosted by the user when asHost) and taps the room's queue button. */
    private Dialog openQueue(String roomId, boolean asHost, int button) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        int me = LXUtils.getInteger(LxStorageUtils.getUserInfo(context, "account_id"), 0);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, roomId);
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, RoomTestSupport.roomInfo(roomId, asHost ? me : 5001, 0, me));
        RoomTestSupport.pause();
        room.findViewById(button).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(asHost ? View.GONE : View.VISIBLE, popup.findViewById(R.id.ll_cancel_order).getVisibility());
        for (Object shown : razerdpPopups(room)) queue = (PopupRoomQueue) shown;
        assertFalse(queue == null);
        return popup;
    }

    /** Hands the host's queue one queued user, 6002, as the backend lists them. */
    private ListView queued(Dialog popup) throws Exception {
        JSONObject user = new JSONObject();
        user.put("account_id", 6002);
        user.put("nickname", "排队6002");
        user.put("can_push", "Y");
        user.put("can_cancel", "Y");
        user.put("time", "2026-12-17 03:00:00");
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray());
        data.getJSONArray("list").add(user);
        RoomTestSupport.deliver(handler(), 2114, RoomTestSupport.answer(0, data));
        ListView list = popup.findViewById(R.id.listView);
        RoomTestSupport.layout(list);
        assertEquals(1, list.getAdapter().getCount());
        return list;
    }

    private static boolean asked(String roomId) {
        JSONObject call = BackendServer.lastCall("chat/room/queue/list");
        return call != null && roomId.equals(call.getString("room_id"));
    }

    private android.os.Handler handler() throws Exception {
        return RoomTestSupport.field(queue, PopupRoomQueue.class, "handler");
    }

    /** The popups the room shows through razerdp's Container, filed under the room's class name. */
    @SuppressWarnings("unchecked")
    private static java.util.List<Object> razerdpPopups(ChatRoomFmActivity room) throws Exception {
        java.util.Map<String, java.util.List<Object>> popups = RoomTestSupport.field(razerdp.util.Container.getInstance(), razerdp.util.Container.class, "mPopups");
        return popups.get(room.getClass().getSimpleName());
    }
}
