package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.chatroom.InviteFriendsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

    /** The intent of the room's more menu, "invite" (ChatRoomBaseActivity.onMoreFunction). */
    private static Intent invite(Context context, String roomId) {
        Intent intent = new Intent(context, InviteFriendsActivity.class);
        intent.putExtra("room_id", roomId);
        return intent;
    }
}
