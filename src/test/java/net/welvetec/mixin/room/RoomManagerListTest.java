/*
 * Checks that a room owner can take the manager role away from someone on the managers' tab. The
 * owner signs in and gets a room. A second user reads that room's info and is then made manager,
 * all before RoomManagerActivity opens, so the list already has one row on its first load. The
 * test taps that row and picks the only entry in its menu. It then checks the request the app
 * sent, through BackendServer.lastCall, and reads the manager list back from the server.
 * RoomTestSupport.closeAll runs after each test.
 */
package net.welvetec.mixin.room;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupRoomManager;
import net.welvetec.mixin.ui.chatroom.RoomManagerActivity;
import net.welvetec.mixin.ui.manager.FragmentRoomManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The managers' tab of room management: the owner takes a manager's role away through its menu (PopupRoomManager). */
@RunWith(AppTestRunner.class)
public class RoomManagerListTest {

    @After
    public void closeScreens() {
        // As an @After hook this runs even when an assertion has failed, so screens a failed test
        // left open do not carry into the next test.
        RoomTestSupport.closeAll();
    }

    @Test
    public void ownerTakesAwayAManagersRole() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RoomTestSupport.Other manager = RoomTestSupport.other();
        String token = AppTestSupport.signIn(context).getString("token");
        String roomId = RoomTestSupport.ownRoom(token);
        // Under its own token, the other user reads the room's info before the owner names it
        // manager; the two server calls stay in this order.
        RoomTestSupport.call(WebUrl.CHAT_ROOM_INFO, manager.token, "room_id", roomId);
        RoomTestSupport.call(WebUrl.CHAT_ROOM_SET_MANAGER, token, "room_id", roomId, "account_id", manager.id);
        Intent intent = new Intent(context, RoomManagerActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("chat_type", "fm");
        // The owner identity is what the menu checks below rely on: the owner is offered the entry
        // that removes a manager.
        intent.putExtra("identity", "owner");
        intent.putExtra("sequence", "");
        RoomManagerActivity screen = RoomTestSupport.open(RoomManagerActivity.class, intent);
        FragmentRoomManager managers = null;
        // Finds the managers' page among the activity's fragments; if none matches, managers stays
        // null and the getView call below throws a NullPointerException.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentRoomManager) managers = (FragmentRoomManager) fragment;
        }
        // Lets the page's list request finish, so the row is in the adapter before it is read.
        RoomTestSupport.settle();
        RecyclerView list = managers.getView().findViewById(R.id.recyclerView);
        // Forces a layout pass; findViewHolderForAdapterPosition returns null for rows that have
        // not been laid out.
        RoomTestSupport.layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(RoomTestSupport.texts(list.findViewHolderForAdapterPosition(0).itemView).contains("普通管理"));
        // Tapping the row's layout opens the menu dialog, which ShadowDialog.getLatestDialog then
        // returns.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout).performClick();

        // A manager's menu offers only taking the role away; it is gone on the next read.
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = menu.findViewById(R.id.listView);
        RoomTestSupport.layout(items);
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("取消普通管理", ((PopupRoomManager.ItemData) items.getAdapter().getItem(0)).title);
        // performItemClick with position 0 and id 0 calls the list's item listener as a tap on the
        // first entry would.
        items.performItemClick(items.getChildAt(0), 0, 0);
        RoomTestSupport.settle();
        assertEquals(manager.id, BackendServer.lastCall("chat/room/cancel/manager").getIntValue("account_id"));
        // A fresh read from the server, not from the screen, shows the role is gone on the backend
        // as well.
        JSONObject read = RoomTestSupport.call(WebUrl.CHAT_ROOM_MANAGER_LIST, token, "room_id", roomId);
        assertEquals(0, read.getJSONObject("data").getJSONArray("list").size());
    }
}
