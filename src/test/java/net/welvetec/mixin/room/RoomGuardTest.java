/*
 * Runs the guard offer through the app under Robolectric. When the signed-in user sends a first
 * gift to another user's room host, the open FM room starts PopupJoinGuard, and its confirm button
 * joins the guard team. Joining without a gift is refused, and a guard push for the open room that
 * names another host starts no screen. The class subscribes to EventBus only for the duration of
 * one click and records the event types it receives in events. The After hook unregisters it, so
 * no test leaves a subscription behind.
 */
package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.utils.RtmUtils;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.dialog.PopupJoinGuard;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Becoming the host's guard (PopupJoinGuard), offered by the room's push: the privileges shown, and the join. */
@RunWith(AppTestRunner.class)
public class RoomGuardTest {

    /**
     * Holds the type of each IEvent received while this test object is registered. Only the first
     * test registers, and only just before its click, so the list holds only events caused by that
     * join.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * EventBus delivers every posted IEvent here. Only the type string is kept, so assertions can
     * check with contains.
     */
    @Subscribe
    public void onEvent(IEvent event) {
        events.add(event.getType());
    }

    @After
    public void closeScreens() {
        // Only one test registers this object, so the check keeps the other tests from
        // unregistering a subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        // Closes every screen opened through RoomTestSupport, so the next test starts with none of
        // them alive.
        RoomTestSupport.closeAll();
    }

    @Test
    public void giftToTheHostOffersItsGuardWhichIsJoined() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RoomTestSupport.Other host = RoomTestSupport.other();
        // Another account owns the room, so the signed-in user enters it as a visitor and the
        // host's id is different from the user's.
        String roomId = RoomTestSupport.ownRoom(host.token);
        JSONObject me = AppTestSupport.signIn(context);
        // Gives the signed-in account a balance before the gift reward below spends from it.
        backend.Wallets.credit(me.getIntValue("account_id"), "5");
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, roomId);
        // Waits until the room receives pushes, so the offer pushed after the gift reaches this
        // activity.
        RoomTestSupport.awaitPushes(roomId);
        // A first gift to the host: the stand-in pushes the offer of the host's guard to the user.
        RoomTestSupport.call(WebUrl.CHAT_GIFT_REWARD_IN_ROOM, me.getString("token"), "room_id", roomId,
                "to_account_ids", String.valueOf(host.id), "gift_type", "gift", "gift_id", 1, "gift_num", 1);
        // A one-element array lets the lambda keep the intent it finds, because a local variable
        // captured by a lambda must be effectively final.
        Intent[] offer = new Intent[1];
        // Polls until the room starts an activity. getNextStartedActivity removes each intent it
        // returns, which is why the intent has to be kept here.
        assertTrue(AppTestSupport.waitFor(() -> (offer[0] = shadowOf(room).getNextStartedActivity()) != null));
        assertEquals(PopupJoinGuard.class.getName(), offer[0].getComponent().getClassName());
        // The offer carries the host's account id as a string extra, and the popup joins the guard
        // of that id.
        assertEquals(String.valueOf(host.id), offer[0].getStringExtra("host_id"));
        PopupJoinGuard guard = RoomTestSupport.open(PopupJoinGuard.class, offer[0]);
        TextView title = guard.findViewById(R.id.tv_title);
        // The popup fills its title only after its data loads, so the title is polled rather than
        // read once.
        assertTrue(AppTestSupport.waitFor(() -> "守护团特权".contentEquals(title.getText())));
        assertEquals("专属徽章", ((TextView) guard.findViewById(R.id.tv_exclusive_title)).getText().toString());

        // Registering only at this point means the events list records only what the join click
        // causes.
        EventBus.getDefault().register(this);
        RoomTestSupport.pause();
        guard.findViewById(R.id.btn_sure).performClick();
        // The stand-in takes the user on as guard: the guard is refreshed, the offer closes, and the
        // room's public screen tells of the new guard.
        assertTrue(AppTestSupport.waitFor(guard::isFinishing));
        assertEquals("加入成功", AppTestSupport.lastToast());
        assertTrue(events.contains("refresh_guard"));
        // Searches RtmUtils.list_data, the room's public screen messages, for a message of type
        // "guard" whose JSON mentions the user's nickname. The message arrives asynchronously, so
        // it is polled.
        assertTrue(AppTestSupport.waitFor(() -> RtmUtils.get().list_data.stream().anyMatch(m -> "guard".equals(m.type) && m.json.contains(me.getString("nickname")))));
    }

    @Test
    public void joinWithoutAGiftIsRefusedAndTheOfferStays() throws Exception {
        ChatRoomFmActivity room = room(RoomTestSupport.FM);
        // The intent is built by hand with a fixed host id, and this user has sent no gift, so the
        // backend must refuse the join.
        Intent intent = new Intent(room, PopupJoinGuard.class).putExtra("room_id", RoomTestSupport.FM).putExtra("host_id", "200002");
        PopupJoinGuard guard = RoomTestSupport.open(PopupJoinGuard.class, intent);
        RoomTestSupport.settle();
        RoomTestSupport.pause();
        guard.findViewById(R.id.btn_sure).performClick();
        // Lets the refused request and its toast finish before the assertions read them.
        RoomTestSupport.settle();
        assertEquals("打赏主持任意礼物即可加入守护团", AppTestSupport.lastToast());
        RoomTestSupport.pause();
        // After the refusal the popup stays open, so the user can still send a gift and try again.
        assertFalse(guard.isFinishing());
    }

    @Test
    public void offerForAnotherHostIsIgnored() throws Exception {
        ChatRoomFmActivity room = room(RoomTestSupport.FM2);
        // Posts the push directly on EventBus in the same form the socket posts it, so no backend
        // call is involved.
        EventBus.getDefault().post(push(RoomTestSupport.FM2, 200002));
        // Runs the pending looper work, so the room has handled the push before the check that
        // nothing was started.
        AppTestSupport.idle();
        assertNull(shadowOf(room).getNextStartedActivity());
    }

    /**
     * Signs in the default test user and opens the given FM room as that user.
     */
    private static ChatRoomFmActivity room(String roomId) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        return RoomTestSupport.openFmRoom(context, roomId);
    }

    /** The room push (as the app's socket posts it on EventBus) offering the guard of hostId. */
    private static JSONObject push(String roomId, int hostId) {
        JSONObject push = new JSONObject();
        push.put("operation", "chat-guard_popup");
        // The push carries room_id as an int, whereas intents in these tests carry room ids as
        // strings.
        push.put("room_id", Integer.parseInt(roomId));
        push.put("host_id", hostId);
        return push;
    }
}
