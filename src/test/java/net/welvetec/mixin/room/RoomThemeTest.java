/*
 * The test makes a room owned by the signed-in user, opens it, and taps a seat to get its menu. It
 * finds the item by its code "set_theme" and launches the intent that the menu starts, which opens
 * the theme picker. It then checks that the fetched themes were stored and that the picker lists
 * two of them. Finally it taps the first theme and waits for this room's host operation call
 * before checking what was sent and the toast.
 */
package net.welvetec.mixin.room;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupBackground;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The theme of an fm room (PopupBackground, opened from a seat's menu): the themes offered, and the one picked set for the room. */
@RunWith(AppTestRunner.class)
public class RoomThemeTest {

    /**
     * Runs after each test, so the room and picker opened here are destroyed even when an
     * assertion fails.
     */
    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void pickedThemeIsSetForTheRoom() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = AppTestSupport.signIn(context).getString("token");
        // The room is the signed-in user's own, so this user is its owner and host when it opens.
        String roomId = RoomTestSupport.ownRoom(token);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, roomId);
        GridView seats = room.findViewById(R.id.gridView_sequence);
        // Without a layout the grid has no child rows, and getChildAt(1) would find nothing to
        // tap.
        RoomTestSupport.layout(seats);
        // Lets more than 650 ms pass since the room opened, so the seat tap is not dropped.
        RoomTestSupport.pause();
        seats.getChildAt(1).findViewById(R.id.ll_item).performClick();
        RoomTestSupport.settle();

        // The owner's seat menu offers "设置主题背景"; it opens the theme picker.
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = menu.findViewById(R.id.listView);
        RoomTestSupport.layout(items);
        // Stays -1 when no item has the code set_theme; if several have it, the last one wins.
        int theme = -1;
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if ("set_theme".equals(((JSONObject) items.getAdapter().getItem(i)).getString("code"))) theme = i;
        }
        assertEquals("设置主题背景", ((JSONObject) items.getAdapter().getItem(theme)).getString("title"));
        items.performItemClick(items.getChildAt(theme), theme, theme);
        // The picker is started as an activity, so the test reads the intent and launches it
        // itself.
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupBackground.class.getName(), intent.getComponent().getClassName());
        assertEquals("theme", intent.getStringExtra("type"));
        PopupBackground picker = RoomTestSupport.open(PopupBackground.class, intent);

        // The themes come from the chat settings, and are kept for the next time.
        RoomTestSupport.settle();
        assertTrue(LxStorageUtils.getChatBackgroundFm(context).toString().contains("樱花"));
        RecyclerView list = picker.findViewById(R.id.rv_picture);
        RoomTestSupport.layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout).performClick();

        // Matching room_id skips a host operation recorded earlier in this JVM for another room.
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/host/operation") != null
                && roomId.equals(BackendServer.lastCall("chat/host/operation").getString("room_id"))));
        JSONObject sent = BackendServer.lastCall("chat/host/operation");
        assertEquals("set_theme", sent.getString("action"));
        assertEquals(41, sent.getIntValue("value"));
        // Lets the answer to the operation be handled before the toast is read.
        RoomTestSupport.settle();
        assertEquals("主题已更换", AppTestSupport.lastToast());
    }
}
