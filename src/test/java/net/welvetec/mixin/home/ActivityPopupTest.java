package net.welvetec.mixin.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's promotion popup (DialogNormalActivity), as the stand-in gives it (site/home/popup): daily, and a tap enters its room. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityPopupTest {

    /** Opens the main screen (its guide already seen) and waits for the backend's popups. */
    private static MainActivity main() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.setPrefBoolean(context, "home_show_guide_3.0", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        HomeTests.settle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the start opened on its own are not this test's concern
        }
        return main;
    }

    private static List<Dialog> shown() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.iv_pop) != null) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    @Test
    public void tappedPopupEntersItsRoom() throws Exception {
        HomeTests.signIn();
        MainActivity main = main();
        List<Dialog> shown = shown();
        assertEquals(1, shown.size());
        // The picture at a popup's size in the middle; the rest of the window is clear, so the home shows around it.
        View picture = shown.get(0).findViewById(R.id.iv_pop);
        View window = shown.get(0).getWindow().getDecorView();
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        assertTrue(AppTestSupport.onScreen(picture) && picture.getWidth() > window.getWidth() / 2 && picture.getHeight() > window.getHeight() / 3);
        assertTrue(Math.abs(at[0] * 2 + picture.getWidth() - window.getWidth()) <= 2);
        assertEquals(0, ((ColorDrawable) window.getBackground()).getAlpha());
        assertNull(((ViewGroup) shown.get(0).findViewById(android.R.id.content)).getChildAt(0).getBackground());
        HomeTests.tapOnScreen(picture);
        // The popup names the seeded fm room: it is joined, and its screen opens.
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null));
        assertEquals(ChatRoomFmActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("101", BackendServer.lastCall("chat/room/join").getString("room_id"));
        assertFalse(shown.get(0).isShowing());
    }

    @Test
    public void dailyPopupIsShownOnceADay() throws Exception {
        HomeTests.signIn();
        main();
        assertEquals(1, shown().size());
        HomeTests.tapOnScreen(shown().get(0).findViewById(R.id.iv_close));
        assertEquals(0, shown().size());
        // The main screen opened again the same day: the popup is asked for, and not shown again.
        main();
        assertEquals(0, shown().size());
    }
}
