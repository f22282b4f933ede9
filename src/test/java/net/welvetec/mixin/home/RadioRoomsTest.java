package net.welvetec.mixin.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import net.welvetec.mixin.AppStart;
import net.welvetec.mixin.AppTestRunner;
import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.ui.chatroom.RoomHomeActivity;
import net.welvetec.mixin.ui.start.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home's 语音电台: the radio rooms of a tag as rows on screen at a phone's size, a row opening its room. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RadioRoomsTest {

    /** The next screen the app starts, from the screen or from the application. */
    static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aRoomRowOnScreenOpensItsRoom() throws Exception {
        HomeTests.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.gv_category);
        View[] tile = new View[1];
        assertTrue(AppTestSupport.waitFor(() -> (tile[0] = HomeTests.shownCell(grid, "语音电台")) != null));
        HomeTests.settle();
        while (shadowOf(main).getNextStartedActivity() != null || shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the start opened on its own
        }
        HomeTests.tapOnScreen(tile[0]);
        Intent intent = started(main);
        assertEquals(RoomHomeActivity.class.getName(), intent.getComponent().getClassName());
        RoomHomeActivity home = Robolectric.buildActivity(RoomHomeActivity.class, intent).setup().get();
        // The my-room animation plays its one loop, then gives way to the my-room icon.
        assertTrue(AppTestSupport.waitFor(() -> home.findViewById(R.id.iv_right).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.svga_my_room).getVisibility() == View.GONE));

        // The first tag's rooms as the stand-in keeps them: the seeded radio room's row, with a size, on screen.
        View[] row = new View[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            RecyclerView list = home.findViewById(R.id.viewpager).findViewById(R.id.recyclerView);
            RecyclerView.ViewHolder holder = list == null ? null : list.findViewHolderForAdapterPosition(0);
            return (row[0] = holder == null ? null : holder.itemView.findViewById(R.id.layout)) != null;
        }));
        assertTrue(AppStart.visibleTexts(row[0]).contains("阿杰的深夜电台"));
        // Under the header, the room list has room on screen for two rows at least.
        Rect shown = new Rect();
        assertTrue(home.findViewById(R.id.viewpager).findViewById(R.id.recyclerView).getGlobalVisibleRect(shown) && shown.height() >= 2 * row[0].getHeight());
        HomeTests.tapOnScreen(row[0]);
        Intent room = started(home);
        assertNotNull(room);
        assertEquals(ChatRoomFmActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("101", BackendServer.lastCall("chat/room/join").getString("room_id"));
    }
}
