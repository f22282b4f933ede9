package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupMoreFunction;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.ui.chatroom.InviteFriendsActivity;
import net.welvetec.mixin.ui.message.MessageP2PActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting friends into a room (邀请, from the room's more menu): the user's relations are listed and the picked ones invited. */
@RunWith(AppTestRunner.class)
public class InviteFriendsTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void pickedFriendsAreInvitedToTheRoom() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject me = AppTestSupport.signIn(context);
        // Three friends (each follows the user, who follows back), in the order the stand-in lists them.
        RoomTestSupport.Other[] friends = {RoomTestSupport.other(), RoomTestSupport.other(), RoomTestSupport.other()};
        for (RoomTestSupport.Other friend : friends) {
            RoomTestSupport.call(WebUrl.USER_RELATION_DO, friend.token, "account_id", me.getIntValue("account_id"), "action", "attention");
            AppTestSupport.call(me, WebUrl.USER_RELATION_DO, "account_id", friend.id, "action", "attention");
        }
        InviteFriendsActivity screen = RoomTestSupport.open(InviteFriendsActivity.class, invite(context, RoomTestSupport.FM));
        // The first page of all relations is asked for (Profiles' area): the three friends.
        ListView list = screen.findViewById(R.id.listView);
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        JSONObject asked = BackendServer.lastCall("user/relation/lists");
        assertEquals("all", asked.getString("action"));
        assertEquals(1, asked.getIntValue("page"));
        RoomTestSupport.layout(list);
        assertEquals(View.GONE, screen.findViewById(R.id.emptyView).getVisibility());

        // The first and the third are picked; the second is picked and then unpicked.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        RoomTestSupport.layout(list);
        list.getChildAt(2).performClick();
        RoomTestSupport.layout(list);
        list.getChildAt(1).performClick();
        screen.findViewById(R.id.btn_sure).performClick();

        assertTrue(AppTestSupport.waitFor(screen::isFinishing));
        assertEquals("邀请已发送", AppTestSupport.lastToast());
        assertEquals(RoomTestSupport.FM, BackendServer.lastCall("chat/room/invite").getString("room_id"));
        assertEquals(friends[0].id + "," + friends[2].id, BackendServer.lastCall("chat/room/invite").getString("account_id"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void refusalsAreShownAndTheScreenStays() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject me = AppTestSupport.signIn(context);
        RoomTestSupport.Other friend = RoomTestSupport.other();
        RoomTestSupport.call(WebUrl.USER_RELATION_DO, friend.token, "account_id", me.getIntValue("account_id"), "action", "attention");
        AppTestSupport.call(me, WebUrl.USER_RELATION_DO, "account_id", friend.id, "action", "attention");
        // A room that is no more: the invite is refused by the stand-in, its message is shown and the screen stays open.
        InviteFriendsActivity screen = RoomTestSupport.open(InviteFriendsActivity.class, invite(context, "999"));
        ListView list = screen.findViewById(R.id.listView);
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        AppTestSupport.idle();
        RoomTestSupport.tap(list.getChildAt(0));
        RoomTestSupport.tap(screen.findViewById(R.id.btn_sure));
        RoomTestSupport.settle();
        assertEquals("房间不存在", AppTestSupport.lastToast());
        assertFalse(screen.isFinishing());
        // The list can't be had (which the stand-in never answers): its message is shown with the empty view.
        JSONObject failed = RoomTestSupport.answer(1, new JSONObject());
        failed.put("message", "列表暂不可用");
        RoomTestSupport.deliver(RoomTestSupport.field(screen, InviteFriendsActivity.class, "handler"), 2114, failed);
        assertEquals("列表暂不可用", AppTestSupport.lastToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyView).getVisibility());
    }

    /**
     * 房主阿杰 invites 陪玩小鹿 from 阿杰的深夜电台 (更多 → 邀请好友); signed in as 陪玩小鹿, the chat with
     * 房主阿杰 under 消息 holds the room's card (聊天室), whose tap enters the room.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theInvitedFriendEntersTheRoomFromTheCard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RoomTestSupport.signInAs(context, "13900200002", "seed200002");
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, RoomTestSupport.FM);
        RoomTestSupport.pause();
        RoomTestSupport.tap(room.findViewById(R.id.ll_more_chat));
        PopupMoreFunction menu = RoomTestSupport.open(PopupMoreFunction.class, shadowOf(room).getNextStartedActivity());
        JSONArray items = RoomTestSupport.field(menu, PopupMoreFunction.class, "list_data");
        int invite = -1;
        for (int i = 0; i < items.size(); i++) {
            if ("invite".equals(items.getJSONObject(i).getString("key"))) invite = i;
        }
        assertEquals("邀请好友", items.getJSONObject(invite).getString("title"));
        GridView grid = menu.findViewById(R.id.gridView);
        grid.performItemClick(RoomTestSupport.onScreen(grid.getChildAt(invite)), invite, invite);
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(room).getNextStartedActivity()) != null));
        InviteFriendsActivity screen = RoomTestSupport.open(InviteFriendsActivity.class, next[0]);
        ListView list = screen.findViewById(R.id.listView);
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        AppTestSupport.idle();
        View friend = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (RoomTestSupport.texts(list.getChildAt(i)).contains("陪玩小鹿")) friend = list.getChildAt(i);
        }
        RoomTestSupport.tap(friend);
        RoomTestSupport.pause();
        RoomTestSupport.tap(screen.findViewById(R.id.btn_sure));
        assertTrue(AppTestSupport.waitFor(screen::isFinishing));
        assertEquals("邀请已发送", AppTestSupport.lastToast());
        RoomTestSupport.closeAll();

        MessageP2PActivity chat = RoomTestSupport.chatFromMessages(context, "13900200001", "seed200001", "lx200002");
        View card = RoomTestSupport.card(chat, R.id.ll_item, "阿杰的深夜电台");
        assertEquals("聊天室", ((TextView) card.findViewById(R.id.tv_toast)).getText().toString());
        RoomTestSupport.pause();
        RoomTestSupport.tap(card);
        Intent entered = RoomTestSupport.startedRoom(chat);
        assertNotNull(entered);
        assertEquals(RoomTestSupport.FM, entered.getStringExtra("room_id"));
        assertEquals("200002", BackendServer.lastCall("chat/room/join").getString("inviter"));
    }

    /** The intent of the room's more menu, "invite" (ChatRoomBaseActivity.onMoreFunction). */
    private static Intent invite(Context context, String roomId) {
        Intent intent = new Intent(context, InviteFriendsActivity.class);
        intent.putExtra("room_id", roomId);
        return intent;
    }
}
