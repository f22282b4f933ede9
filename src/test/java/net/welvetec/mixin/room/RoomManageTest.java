package net.welvetec.mixin.room;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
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

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void ownerMakesAUserManager() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        RoomManagerActivity screen = RoomTestSupport.open(RoomManagerActivity.class, manager(context, "51", "owner"));
        XTabLayout tabs = screen.findViewById(R.id.tabers);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(5, tabs.getTabCount());
        assertEquals("用户", tabs.getTabAt(0).getText().toString());
        assertEquals("封禁", tabs.getTabAt(4).getText().toString());

        // The users of the room are asked for and listed; one of them is picked.
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/user") != null
                && "51".equals(BackendServer.lastCall("chat/room/user").getString("room_id"))));
        FragmentRoomUser users = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentRoomUser) users = (FragmentRoomUser) fragment;
        }
        JSONObject user = new JSONObject();
        user.put("account_id", 6001);
        user.put("nickname", "听众6001");
        user.put("manage_privilege", JSONArray.parseArray("[\"view\",\"set_manager\",\"kick\"]"));
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray());
        data.getJSONArray("list").add(user);
        data.put("pagination", JSONObject.parseObject("{\"page\":1,\"pages\":1}"));
        RoomTestSupport.deliver(RoomTestSupport.field(users, FragmentRoomUser.class, "handler"), 2114, RoomTestSupport.answer(0, data));
        RecyclerView list = users.getView().findViewById(R.id.rv_lists);
        RoomTestSupport.layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout).performClick();

        // The menu offers what the server allows, in order; "设为普通管理" is sent for that user.
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = menu.findViewById(R.id.listView);
        RoomTestSupport.layout(items);
        assertEquals(3, items.getAdapter().getCount());
        items.performItemClick(items.getChildAt(1), 1, 1);
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/set/manager") != null
                && "51".equals(BackendServer.lastCall("chat/room/set/manager").getString("room_id"))));
        assertEquals(6001, BackendServer.lastCall("chat/room/set/manager").getIntValue("account_id"));
    }

    @Test
    public void listenerSeesOnlyTheUsersTab() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        RoomManagerActivity screen = RoomTestSupport.open(RoomManagerActivity.class, manager(context, "52", ""));
        XTabLayout tabs = screen.findViewById(R.id.tabers);
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(1, tabs.getTabCount());
    }

    /** The intent the room opens management with (ChatRoomBaseActivity, more menu "manger"). */
    private static Intent manager(Context context, String roomId, String identity) {
        Intent intent = new Intent(context, RoomManagerActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("chat_type", "fm");
        intent.putExtra("identity", identity);
        intent.putExtra("sequence", "");
        return intent;
    }
}
