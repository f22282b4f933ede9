package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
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

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void hostIsFollowedFromTheCardOnce() throws Exception {
        PopupUserInfo card = hostCard(RoomTestSupport.FM, "关注");
        TextView concern = card.findViewById(R.id.tv_concern);
        assertEquals("+关注", concern.getText().toString());
        assertEquals("ID：200002", ((TextView) card.findViewById(R.id.tv_id)).getText().toString());

        JSONObject before = BackendServer.lastCall("user/relation/do");
        card.findViewById(R.id.tv_concern).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("user/relation/do") != before));
        JSONObject sent = BackendServer.lastCall("user/relation/do");
        assertEquals("200002", sent.getString("account_id"));
        assertEquals("attention", sent.getString("action"));
        RoomTestSupport.deliver(RoomTestSupport.field(card, PopupUserInfo.class, "handler"), 2115, RoomTestSupport.answer(0, new JSONObject()));
        assertEquals("已关注", concern.getText().toString());
        assertEquals("关注成功", AppTestSupport.lastToast());

        // Followed: a further tap sends nothing.
        RoomTestSupport.pause();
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
        JSONObject refused = RoomTestSupport.answer(1, new JSONObject());
        refused.put("message", "关注太频繁");
        RoomTestSupport.deliver(RoomTestSupport.field(card, PopupUserInfo.class, "handler"), 2115, refused);
        assertEquals("关注太频繁", AppTestSupport.lastToast());
        assertEquals("+关注", ((TextView) card.findViewById(R.id.tv_concern)).getText().toString());
    }

    @Test
    public void giftFromTheCardOpensTheGiftPanelForThatUser() throws Exception {
        PopupUserInfo card = hostCard(RoomTestSupport.FM, "已关注");
        ChatRoomFmActivity room = currentRoom;
        card.findViewById(R.id.tv_gift).performClick();
        assertTrue(card.isFinishing());
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupRewardInfo.class.getName(), intent.getComponent().getClassName());
        assertEquals("chat_room_one", intent.getStringExtra("type"));
        assertEquals(RoomTestSupport.FM, intent.getStringExtra("room_id"));
        JSONObject to = JSONArray.parseArray(intent.getStringExtra("lists")).getJSONObject(0);
        assertEquals("200002", to.getString("account_id"));
        assertEquals("主持5001", to.getString("nickname"));
    }

    @Test
    public void ownCardOffersNoFollowOrGift() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        String me = LxStorageUtils.getUserInfo(context, "account_id");
        Intent intent = new Intent(context, PopupUserInfo.class);
        intent.putExtra("type", "sequence");
        intent.putExtra("account_id", me);
        intent.putExtra("room_id", RoomTestSupport.FM);
        intent.putExtra("dispatch_id", "0");
        PopupUserInfo card = RoomTestSupport.open(PopupUserInfo.class, intent);
        JSONObject data = new JSONObject();
        data.put("account_id", Integer.parseInt(me));
        data.put("concern_status", "关注");
        RoomTestSupport.deliver(RoomTestSupport.field(card, PopupUserInfo.class, "handler"), 2114, RoomTestSupport.answer(0, data));
        assertEquals(View.GONE, card.findViewById(R.id.ll_bottom).getVisibility());
    }

    private ChatRoomFmActivity currentRoom;

    /** Opens the seeded fm room (its host 200002), taps the host's avatar, and hands the card the host's profile (Profiles' area). */
    private PopupUserInfo hostCard(String roomId, String concernStatus) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        currentRoom = RoomTestSupport.openFmRoom(context, roomId);
        RoomTestSupport.pause();
        currentRoom.findViewById(R.id.im_head).performClick();
        Intent intent = shadowOf(currentRoom).getNextStartedActivity();
        assertEquals(PopupUserInfo.class.getName(), intent.getComponent().getClassName());
        PopupUserInfo card = RoomTestSupport.open(PopupUserInfo.class, intent);
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("user/profile/popup/info") != null
                && "200002".equals(BackendServer.lastCall("user/profile/popup/info").getString("account_id"))));
        JSONObject data = new JSONObject();
        data.put("account_id", 200002);
        data.put("nickname", "主持5001");
        data.put("fans_num", "3");
        data.put("concern_status", concernStatus);
        data.put("badge", new JSONArray());
        data.put("order_infos", new JSONArray());
        RoomTestSupport.deliver(RoomTestSupport.field(card, PopupUserInfo.class, "handler"), 2114, RoomTestSupport.answer(0, data));
        RoomTestSupport.pause();
        return card;
    }
}
