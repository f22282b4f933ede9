/*
 * Tests for the user card that appears over an fm room. The hostCard helper signs in, may follow
 * the host (account 200002) beforehand through a direct backend call, opens the room and taps the
 * host avatar. It then builds the card from the started intent and waits until the card's ID line
 * shows the host. The tests cover following once, a refused follow that leaves the button ready
 * for another try, and the gift button closing the card and starting the gift panel for the host.
 * The last test builds the card for the signed-in user directly and checks that its bottom actions
 * are hidden. hostCard stores the room in currentRoom for the gift test.
 */
package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupRewardInfo;
import net.welvetec.mixin.dialog.PopupUserInfo;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user card (PopupUserInfo) over a room, opened from the host's avatar: follow and gift. */
@RunWith(AppTestRunner.class)
public class RoomUserCardTest {

    /**
     * Runs after every test, so the room and card screens from one case are closed before the next
     * case starts.
     */
    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void hostIsFollowedFromTheCardOnce() throws Exception {
        // The host is not followed beforehand, so the card first offers the follow label.
        PopupUserInfo card = hostCard(RoomTestSupport.FM, "关注");
        TextView concern = card.findViewById(R.id.tv_concern);
        assertEquals("+关注", concern.getText().toString());
        assertEquals("ID：200002", ((TextView) card.findViewById(R.id.tv_id)).getText().toString());

        // The latest follow request body is kept so that identity comparison can detect the
        // request this tap sends.
        JSONObject before = BackendServer.lastCall("user/relation/do");
        card.findViewById(R.id.tv_concern).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("user/relation/do") != before));
        JSONObject sent = BackendServer.lastCall("user/relation/do");
        assertEquals("200002", sent.getString("account_id"));
        assertEquals("attention", sent.getString("action"));
        // Two results of a successful follow are awaited: the button label change and the toast.
        assertTrue(AppTestSupport.waitFor(() -> "已关注".equals(concern.getText().toString())));
        assertEquals("关注成功", AppTestSupport.lastToast());

        // Followed: a further tap sends nothing.
        RoomTestSupport.pause();
        // A second tap on a followed host must not record another request. assertSame proves that
        // the latest body is still the first one.
        card.findViewById(R.id.tv_concern).performClick();
        RoomTestSupport.settle();
        assertSame(sent, BackendServer.lastCall("user/relation/do"));
    }

    @Test
    public void refusedFollowIsShownAndMayBeTriedAgain() throws Exception {
        PopupUserInfo card = hostCard(RoomTestSupport.FM, "关注");
        card.findViewById(R.id.tv_concern).performClick();
        // The backend refuses (the stand-in's own answer, a success, is dropped).
        LxRequest.getInstance().getRequestQueue(RuntimeEnvironment.getApplication()).cancelAll(request -> true);
        // In its place, a reply with status 1 and a message is delivered to the card's private
        // handler as message 2115.
        JSONObject refused = RoomTestSupport.answer(1, new JSONObject());
        refused.put("message", "关注太频繁");
        RoomTestSupport.deliver(RoomTestSupport.field(card, PopupUserInfo.class, "handler"), 2115, refused);
        assertEquals("关注太频繁", AppTestSupport.lastToast());
        // After the refusal, the label still offers the follow action, so the user can tap it
        // again.
        assertEquals("+关注", ((TextView) card.findViewById(R.id.tv_concern)).getText().toString());
    }

    @Test
    public void giftFromTheCardOpensTheGiftPanelForThatUser() throws Exception {
        // The host is followed before the room opens, so the card loads in the followed state.
        PopupUserInfo card = hostCard(RoomTestSupport.FM, "已关注");
        // hostCard stored the room here. The gift panel is started from the room, not from the
        // card, which finishes.
        ChatRoomFmActivity room = currentRoom;
        card.findViewById(R.id.tv_gift).performClick();
        assertTrue(card.isFinishing());
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupRewardInfo.class.getName(), intent.getComponent().getClassName());
        assertEquals("chat_room_one", intent.getStringExtra("type"));
        assertEquals(RoomTestSupport.FM, intent.getStringExtra("room_id"));
        // The lists extra holds JSON array text, and its first element is the user who receives
        // the gift.
        JSONObject to = JSONArray.parseArray(intent.getStringExtra("lists")).getJSONObject(0);
        assertEquals("200002", to.getString("account_id"));
        assertEquals("房主阿杰", to.getString("nickname"));
    }

    @Test
    public void ownCardOffersNoFollowOrGift() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        String me = LxStorageUtils.getUserInfo(context, "account_id");
        // The card for the user's own account is built directly with the extras a room would pass,
        // using the account id stored at sign-in.
        Intent intent = new Intent(context, PopupUserInfo.class);
        intent.putExtra("type", "sequence");
        intent.putExtra("account_id", me);
        intent.putExtra("room_id", RoomTestSupport.FM);
        intent.putExtra("dispatch_id", "0");
        PopupUserInfo card = RoomTestSupport.open(PopupUserInfo.class, intent);
        assertTrue(AppTestSupport.waitFor(() -> ("ID：" + me).equals(((TextView) card.findViewById(R.id.tv_id)).getText().toString())));
        // For the user's own account, the whole bottom bar with its follow and gift buttons is
        // GONE.
        assertEquals(View.GONE, card.findViewById(R.id.ll_bottom).getVisibility());
    }

    /**
     * Set by each hostCard call and read by the gift test, which needs the room that started the
     * card.
     */
    private ChatRoomFmActivity currentRoom;

    /** Opens the seeded fm room (its host 200002), already followed or not, taps the host's avatar, and waits for the card of the host's profile (Profiles' area). */
    private PopupUserInfo hostCard(String roomId, String concernStatus) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject me = AppTestSupport.signIn(context);
        // The follow is sent before the room opens, so the card's first load already reads the
        // followed state.
        if ("已关注".equals(concernStatus)) AppTestSupport.call(me, WebUrl.USER_RELATION_DO, "account_id", 200002, "action", "attention");
        currentRoom = RoomTestSupport.openFmRoom(context, roomId);
        RoomTestSupport.pause();
        currentRoom.findViewById(R.id.im_head).performClick();
        // The avatar tap must have queued the card's intent on the room. Taking it from the queue
        // also removes it.
        Intent intent = shadowOf(currentRoom).getNextStartedActivity();
        assertEquals(PopupUserInfo.class.getName(), intent.getComponent().getClassName());
        PopupUserInfo card = RoomTestSupport.open(PopupUserInfo.class, intent);
        // The ID line fills in once the profile has loaded, so the card is only handed on after
        // that.
        assertTrue(AppTestSupport.waitFor(() -> "ID：200002".equals(((TextView) card.findViewById(R.id.tv_id)).getText().toString())));
        RoomTestSupport.pause();
        return card;
    }
}
