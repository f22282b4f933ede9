/*
 * Tests the room's volume popup and the level it keeps. After signing in and opening the second fm
 * room, the test opens the more menu and finds the voice entry in its private list_data by key. It
 * clicks that cell and builds PopupChatVoice from the intent the menu starts. It drags the seek
 * bar to 40 and checks the label and the stored preference. A second popup built from the same
 * intent must show the kept level.
 */
package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupChatVoice;
import net.welvetec.mixin.dialog.PopupMoreFunction;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The room's playback volume (PopupChatVoice, from the room's more menu): the level set is kept and shown again. */
@RunWith(AppTestRunner.class)
public class RoomVolumeTest {

    /**
     * Runs after the test, so the room, menu and popup are closed even if an assertion fails.
     */
    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void volumeSetIsKeptForTheNextTime() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, RoomTestSupport.FM2);
        RoomTestSupport.pause();
        room.findViewById(R.id.ll_more_chat).performClick();
        Intent more = shadowOf(room).getNextStartedActivity();
        PopupMoreFunction menu = RoomTestSupport.open(PopupMoreFunction.class, more);
        // The menu's private item list is read by reflection. If several entries have the key
        // voice, the loop keeps the last index.
        JSONArray items = RoomTestSupport.field(menu, PopupMoreFunction.class, "list_data");
        int voice = -1;
        for (int i = 0; i < items.size(); i++) {
            if ("voice".equals(items.getJSONObject(i).getString("key"))) voice = i;
        }
        GridView grid = menu.findViewById(R.id.gridView);
        // The grid is laid out first, because getChildAt only returns cells that layout has
        // created.
        RoomTestSupport.layout(grid);
        // The cell's position is passed as both position and id to the grid's item click.
        grid.performItemClick(grid.getChildAt(voice), voice, voice);
        Intent[] next = new Intent[1];
        // The intent is stored through the array as soon as it appears, because
        // getNextStartedActivity removes it from the queue.
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(menu).getNextStartedActivity()) != null));
        assertEquals(PopupChatVoice.class.getName(), next[0].getComponent().getClassName());

        // The level starts at 100%; the user drags it to 40%.
        PopupChatVoice popup = RoomTestSupport.open(PopupChatVoice.class, next[0]);
        SeekBar bar = popup.findViewById(R.id.seekbar);
        // With nothing stored yet, the popup shows the default level of 100.
        assertEquals(100, bar.getProgress());
        bar.setProgress(40);
        // setProgress alone does not end a touch, so the stop-tracking callback is called by hand,
        // as it would be when a drag ends.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("40%", ((TextView) popup.findViewById(R.id.tv_seekbar_num)).getText().toString());
        // The level is stored under chat_room_play_voice. Reading it back with a default of 100
        // proves that 40 was written.
        assertEquals(40, SharedPreferencesUtil.getPrefInt(context, "chat_room_play_voice", 100));

        // Opened again, it shows the level kept.
        PopupChatVoice again = RoomTestSupport.open(PopupChatVoice.class, next[0]);
        // The second popup reads the stored level, not the default.
        assertEquals(40, ((SeekBar) again.findViewById(R.id.seekbar)).getProgress());
        assertEquals("40%", ((TextView) again.findViewById(R.id.tv_seekbar_num)).getText().toString());
    }
}
