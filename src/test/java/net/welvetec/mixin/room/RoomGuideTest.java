/*
 * Checks the room guide shown after registration. MainActivity reads the room id stored under
 * "is_show_chatroom", starts DialogGuideChatroom once for that room and resets the preference to
 * 0. Tapping the dialog's go button finishes the dialog and sends a join for that room to the
 * backend.
 */
package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.DialogGuideChatroom;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide to a room after registering (DialogGuideChatroom, shown once by the home page): going in joins that room. */
@RunWith(AppTestRunner.class)
public class RoomGuideTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void guideShownOnceJoinsItsRoom() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        // Registering named a guide room (RegisterActivity keeps it as "is_show_chatroom").
        SharedPreferencesUtil.setPrefInt(context, "is_show_chatroom", 651);
        MainActivity main = RoomTestSupport.open(MainActivity.class, new Intent(context, MainActivity.class));
        Intent guide = null;
        // Drains every intent the home page started, because it can start others as well. Intents
        // with no component are skipped, and the last DialogGuideChatroom intent found is kept.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && DialogGuideChatroom.class.getName().equals(next.getComponent().getClassName())) guide = next;
        }
        // The room_id extra is serializable, so the int 651 is boxed and compared with the Integer
        // stored in the intent.
        assertEquals(651, guide.getSerializableExtra("room_id"));
        // The preference is reset to 0 once the guide is shown, so the next visit to the home page
        // does not show it again.
        assertEquals(0, SharedPreferencesUtil.getPrefInt(context, "is_show_chatroom", 0));

        DialogGuideChatroom dialog = RoomTestSupport.open(DialogGuideChatroom.class, guide);
        RoomTestSupport.pause();
        dialog.findViewById(R.id.im_go).performClick();
        assertTrue(dialog.isFinishing());
        // The join request is sent asynchronously, so the test polls until the last recorded join
        // names room "651" as a string.
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/join") != null
                && "651".equals(BackendServer.lastCall("chat/room/join").getString("room_id"))));
    }
}
