/*
 * Drives the room-management screen from the owner's side and from a listener's side, and checks
 * the tabs shown for each. In the owner test, the owner creates a room and a second account reads
 * it. The owner then opens the users tab, picks that account and chooses a menu action. The result
 * is confirmed through the backend from both accounts. Every test builds its screen from the same
 * intent helper, and screens are closed after each test.
 */
package net.welvetec.mixin.room;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupRoomManager;
import net.welvetec.mixin.ui.chatroom.RoomManagerActivity;
import net.welvetec.mixin.ui.manager.FragmentRoomUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Room management (管理, opened from the room's more menu): the owner's tabs, and acting on a user of the room. */
@RunWith(AppTestRunner.class)
public class RoomManageTest {

    /**
     * Closing every screen after each test keeps activities and dialogs from one test from leaking
     * into the next.
     */
    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void ownerMakesAUserManager() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RoomTestSupport.Other listener = RoomTestSupport.other();
        String token = AppTestSupport.signIn(context).getString("token");
        String roomId = RoomTestSupport.ownRoom(token);
        // The listener reads the room with their own token before the screen opens, so that the
        // users list below holds two entries: the owner and this listener.
        RoomTestSupport.call(WebUrl.CHAT_ROOM_INFO, listener.token, "room_id", roomId);
        RoomManagerActivity screen = RoomTestSupport.open(RoomManagerActivity.class, manager(context, roomId, "owner"));
        XTabLayout tabs = screen.findViewById(R.id.tabers);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // With identity "owner" the screen shows five tabs, from 用户 at index 0 to 封禁 at index 4.
        assertEquals(5, tabs.getTabCount());
        assertEquals("用户", tabs.getTabAt(0).getText().toString());
        assertEquals("封禁", tabs.getTabAt(4).getText().toString());

        // The users of the room are listed by the stand-in, the owner first; the listener is picked.
        FragmentRoomUser users = null;
        // Keeps the last FragmentRoomUser found; if none is attached, users stays null and the
        // getView call below throws.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentRoomUser) users = (FragmentRoomUser) fragment;
        }
        // Lets pending loads finish before laying out the list, so that item counts and view
        // holders reflect the fetched users.
        RoomTestSupport.settle();
        RecyclerView list = users.getView().findViewById(R.id.rv_lists);
        RoomTestSupport.layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(RoomTestSupport.texts(list.findViewHolderForAdapterPosition(1).itemView).contains(listener.nickname));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout).performClick();

        // The menu offers what the owner may do to a listener, in order; "设为普通管理" makes them a manager.
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = menu.findViewById(R.id.listView);
        RoomTestSupport.layout(items);
        // The listener gets five actions, and index 3 is the one read back by getItem(3); the
        // click below passes that same index as both position and id.
        assertEquals(5, items.getAdapter().getCount());
        assertEquals("设为普通管理", ((PopupRoomManager.ItemData) items.getAdapter().getItem(3)).title);
        items.performItemClick(items.getChildAt(3), 3, 3);
        RoomTestSupport.settle();
        // The request parameters of the most recent set-manager call must name the listener's
        // account id.
        assertEquals(listener.id, BackendServer.lastCall("chat/room/set/manager").getIntValue("account_id"));
        JSONObject managers = RoomTestSupport.call(WebUrl.CHAT_ROOM_MANAGER_LIST, token, "room_id", roomId);
        assertEquals(listener.id, managers.getJSONObject("data").getJSONArray("list").getJSONObject(0).getIntValue("account_id"));
        // Reading the room again with the listener's token shows the change from their side: their
        // identity is now "manager".
        JSONObject read = RoomTestSupport.call(WebUrl.CHAT_ROOM_INFO, listener.token, "room_id", roomId);
        assertEquals("manager", read.getJSONObject("data").getJSONObject("user_info").getString("identity"));
    }

    @Test
    public void listenerSeesOnlyTheUsersTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        // An empty identity stands for a plain listener, which leaves a single tab and hides the
        // tab bar.
        RoomManagerActivity screen = RoomTestSupport.open(RoomManagerActivity.class, manager(context, RoomTestSupport.FM, ""));
        XTabLayout tabs = screen.findViewById(R.id.tabers);
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(1, tabs.getTabCount());
    }

    /** The intent the room opens management with (ChatRoomBaseActivity, more menu "manger"). */
    private static Intent manager(Context context, String roomId, String identity) {
        // Builds the same extras the room passes when opening management: an fm room with the
        // given id and identity, and an empty sequence.
        Intent intent = new Intent(context, RoomManagerActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("chat_type", "fm");
        intent.putExtra("identity", identity);
        intent.putExtra("sequence", "");
        return intent;
    }
}
