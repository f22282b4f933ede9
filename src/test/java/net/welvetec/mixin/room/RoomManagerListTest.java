package net.welvetec.mixin.room;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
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
        RoomTestSupport.closeAll();
    }

    @Test
    public void ownerTakesAwayAManagersRole() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        Intent intent = new Intent(context, RoomManagerActivity.class);
        intent.putExtra("room_id", "692");
        intent.putExtra("chat_type", "fm");
        intent.putExtra("identity", "owner");
        intent.putExtra("sequence", "");
        RoomManagerActivity screen = RoomTestSupport.open(RoomManagerActivity.class, intent);
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/manager/list") != null
                && "692".equals(BackendServer.lastCall("chat/room/manager/list").getString("room_id"))));
        FragmentRoomManager managers = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentRoomManager) managers = (FragmentRoomManager) fragment;
        }
        JSONObject manager = new JSONObject();
        manager.put("account_id", 6003);
        manager.put("nickname", "管理6003");
        manager.put("identity", "manager");
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray());
        data.getJSONArray("list").add(manager);
        data.put("pagination", JSONObject.parseObject("{\"page\":1,\"pages\":1}"));
        RoomTestSupport.deliver(RoomTestSupport.field(managers, FragmentRoomManager.class, "handler"), 2114, RoomTestSupport.answer(0, data));
        RecyclerView list = managers.getView().findViewById(R.id.recyclerView);
        RoomTestSupport.layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout).performClick();

        // A manager's menu offers only taking the role away.
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = menu.findViewById(R.id.listView);
        RoomTestSupport.layout(items);
        assertEquals(1, items.getAdapter().getCount());
        assertEquals("取消普通管理", ((PopupRoomManager.ItemData) items.getAdapter().getItem(0)).title);
        items.performItemClick(items.getChildAt(0), 0, 0);
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/cancel/manager") != null
                && "692".equals(BackendServer.lastCall("chat/room/cancel/manager").getString("room_id"))));
        assertEquals(6003, BackendServer.lastCall("chat/room/cancel/manager").getIntValue("account_id"));
    }
}
