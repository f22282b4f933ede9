/*
 * Shares a seeded fm room from its more menu. The test finds the share item in the menu's
 * list_data by its "share" key, taps it to open the share board dialog, and taps the board's first
 * target. The friend list intent that follows must carry the room's id, title and share link as
 * JSON in its data extra. The board is picked up as the latest dialog, so nothing else may open a
 * dialog between the tap on share and that lookup.
 */
package net.welvetec.mixin.room;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupMoreFunction;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.ui.my.other.RelationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a room (分享房间, from the room's more menu): the share board, and the room handed to a friend. */
@RunWith(AppTestRunner.class)
public class RoomShareTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void roomIsSharedThroughTheShareBoard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        AppTestSupport.allowDeclaredPermissions(context);
        // A seeded room as the stand-in gives it: its menu offers 分享房间, its page is its share link.
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, RoomTestSupport.FM);

        RoomTestSupport.pause();
        room.findViewById(R.id.ll_more_chat).performClick();
        PopupMoreFunction menu = RoomTestSupport.open(PopupMoreFunction.class, shadowOf(room).getNextStartedActivity());
        // list_data is private and read by reflection, because the share item's position depends
        // on what the menu offers for this room.
        JSONArray items = RoomTestSupport.field(menu, PopupMoreFunction.class, "list_data");
        int share = -1;
        for (int i = 0; i < items.size(); i++) {
            // If several items have the key, the last one wins. If none does, share stays -1 and
            // getChildAt returns no view.
            if ("share".equals(items.getJSONObject(i).getString("key"))) share = i;
        }
        GridView grid = menu.findViewById(R.id.gridView);
        RoomTestSupport.layout(grid);
        grid.performItemClick(grid.getChildAt(share), share, share);
        // Idling lets the click's work finish, so the board is the latest dialog when it is read.
        AppTestSupport.idle();

        // The share board; its 好友 hands the room to the friend list.
        Dialog board = ShadowDialog.getLatestDialog();
        GridView targets = board.findViewById(R.id.gv_share);
        assertTrue(board.isShowing());
        // Position 0 of the board is the friend target. A null view is passed because only the
        // position matters here.
        targets.performItemClick(null, 0, 0);
        Intent friends = shadowOf(room).getNextStartedActivity();
        assertEquals(RelationActivity.class.getName(), friends.getComponent().getClassName());
        assertEquals("share", friends.getStringExtra("source"));
        // The data extra is a JSON string, parsed here to check its fields one by one.
        JSONObject data = JSONObject.parseObject(friends.getStringExtra("data"));
        assertEquals("chat", data.getString("from_type"));
        assertEquals(RoomTestSupport.FM, data.getString("room_id"));
        assertEquals("阿杰的深夜电台", data.getString("title"));
        // The link is the local server's share path with the room id appended.
        assertEquals("http://127.0.0.1:8090/www/h5/chat/room/share/" + RoomTestSupport.FM, data.getString("href"));
    }
}
