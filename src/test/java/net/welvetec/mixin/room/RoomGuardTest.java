package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.dialog.PopupJoinGuard;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Becoming the host's guard (PopupJoinGuard), offered by the room's push: the privileges shown, and the join. */
@RunWith(AppTestRunner.class)
public class RoomGuardTest {

    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(IEvent event) {
        events.add(event.getType());
    }

    @After
    public void closeScreens() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        RoomTestSupport.closeAll();
    }

    @Test
    public void userJoinsTheHostsGuard() throws Exception {
        PopupJoinGuard guard = offered("641");
        assertEquals("守护特权", ((TextView) guard.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("专属座驾", ((TextView) guard.findViewById(R.id.tv_exclusive_title)).getText().toString());

        EventBus.getDefault().register(this);
        guard.findViewById(R.id.btn_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/guard/join") != null
                && "641".equals(BackendServer.lastCall("chat/guard/join").getString("room_id"))));
        assertEquals("5001", BackendServer.lastCall("chat/guard/join").getString("host_id"));
        // The backend takes the user on as guard: the guard is refreshed and the offer closes.
        RoomTestSupport.settle();
        assertTrue(events.contains("refresh_guard"));
        assertTrue(AppTestSupport.waitFor(guard::isFinishing));
    }

    @Test
    public void refusedJoinIsShownAndTheOfferStays() throws Exception {
        PopupJoinGuard guard = offered("642");
        guard.findViewById(R.id.btn_sure).performClick();
        // The backend refuses (the stand-in's own answer, a success, is dropped).
        LxRequest.getInstance().getRequestQueue(RuntimeEnvironment.getApplication()).cancelAll(request -> true);
        JSONObject refused = RoomTestSupport.answer(1, new JSONObject());
        refused.put("message", "余额不足");
        RoomTestSupport.deliver(RoomTestSupport.field(guard, PopupJoinGuard.class, "handler"), 2115, refused);
        assertEquals("余额不足", AppTestSupport.lastToast());
        RoomTestSupport.pause();
        assertFalse(guard.isFinishing());
    }

    @Test
    public void offerForAnotherHostIsIgnored() throws Exception {
        ChatRoomFmActivity room = room("643");
        EventBus.getDefault().post(push("643", 5002));
        AppTestSupport.idle();
        assertNull(shadowOf(room).getNextStartedActivity());
    }

    /** The room's push offering the guard of the host 5001, and the popup opened on it with the guard's privileges. */
    private static PopupJoinGuard offered(String roomId) throws Exception {
        ChatRoomFmActivity room = room(roomId);
        EventBus.getDefault().post(push(roomId, 5001));
        AppTestSupport.idle();
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupJoinGuard.class.getName(), intent.getComponent().getClassName());
        assertEquals(roomId, intent.getStringExtra("room_id"));
        assertEquals("5001", intent.getStringExtra("host_id"));
        PopupJoinGuard guard = RoomTestSupport.open(PopupJoinGuard.class, intent);
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/guard/lists") != null
                && roomId.equals(BackendServer.lastCall("chat/guard/lists").getString("room_id"))));
        JSONArray data = JSONArray.parseArray("[{\"type\":\"noble\",\"title\":\"贵族\"},{\"type\":\"guard\",\"title\":\"守护\","
                + "\"images\":[{\"thumb\":\"\",\"title\":\"专属座驾\"},{\"thumb\":\"\",\"title\":\"守护标识\"}]}]");
        RoomTestSupport.deliver(RoomTestSupport.field(guard, PopupJoinGuard.class, "handler"), 2114, RoomTestSupport.answer(0, data));
        RoomTestSupport.pause();
        return guard;
    }

    private static ChatRoomFmActivity room(String roomId) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        int me = LXUtils.getInteger(LxStorageUtils.getUserInfo(context, "account_id"), 0);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, roomId);
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, RoomTestSupport.roomInfo(roomId, 5001, 0, me));
        return room;
    }

    /** The room push (as the app's socket posts it on EventBus) offering the guard of hostId. */
    private static JSONObject push(String roomId, int hostId) {
        JSONObject push = new JSONObject();
        push.put("operation", "chat-guard_popup");
        push.put("room_id", Integer.parseInt(roomId));
        push.put("host_id", hostId);
        return push;
    }
}
