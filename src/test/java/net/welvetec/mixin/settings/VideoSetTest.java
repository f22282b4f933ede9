/*
 * Drives the video autoplay setting through Robolectric and checks it against the
 * "video_auto_play" preference, which is the state shared between the UI and the assertions. Two
 * tests use the settings screen, with its three check rows and sure button. The third uses the
 * question dialog shown before a video plays on mobile data. Each test starts from
 * AppTestSupport.freshState, seeds the preference, acts through clicks and reads the stored string
 * back.
 */
package net.welvetec.mixin.settings;

import android.app.Activity;
import android.content.Context;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.DialogVideoPlaySet;
import net.welvetec.mixin.ui.my.setup.VideoSetActivity;
import net.welvetec.mixin.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static net.welvetec.mixin.settings.SettingsScreens.image;
import static net.welvetec.mixin.settings.SettingsScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Video autoplay (VideoSetActivity from the settings screen; DialogVideoPlaySet where a video would play on mobile data). */
@RunWith(AppTestRunner.class)
public class VideoSetTest {

    /** The stored choice (wifi when none) is checked; the chosen one is stored on "sure" and the screen closes. */
    @Test
    public void chosenAutoplayIsStoredOnSure() throws Exception {
        AppTestSupport.freshState();
        Context context = RuntimeEnvironment.getApplication();
        // The value is seeded before launch because the screen decides which check starts red when
        // it is created.
        SharedPreferencesUtil.setPrefString(context, "video_auto_play", "wifi");
        VideoSetActivity screen = SettingsScreens.launch(VideoSetActivity.class);
        assertEquals(R.drawable.ic_checked_red, image(screen, R.id.iv_check_wifi));
        assertEquals(R.drawable.ic_check_not, image(screen, R.id.iv_check_both));

        // The row container is tapped, not its image; the three asserts after it prove that
        // exactly one of the three images is now red.
        tap(screen, R.id.ll_check_both);
        assertEquals(R.drawable.ic_checked_red, image(screen, R.id.iv_check_both));
        assertEquals(R.drawable.ic_check_not, image(screen, R.id.iv_check_wifi));
        assertEquals(R.drawable.ic_check_not, image(screen, R.id.iv_check_close));
        tap(screen, R.id.btn_sure);

        // The empty default keeps a missing key apart from any of the three stored values.
        assertEquals("both", SharedPreferencesUtil.getPrefString(context, "video_auto_play", ""));
        assertTrue(screen.isFinishing());
    }

    /** A choice left without "sure" is not stored. */
    @Test
    public void choiceWithoutSureIsDropped() throws Exception {
        AppTestSupport.freshState();
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.setPrefString(context, "video_auto_play", "close");
        VideoSetActivity screen = SettingsScreens.launch(VideoSetActivity.class);
        assertEquals(R.drawable.ic_checked_red, image(screen, R.id.iv_check_close));

        tap(screen, R.id.ll_check_wifi);
        // Back is pressed instead of sure, so the tapped wifi choice stays only in the screen and
        // the stored "close" must remain.
        screen.onBackPressed();

        assertEquals("close", SharedPreferencesUtil.getPrefString(context, "video_auto_play", ""));
    }

    /** The autoplay question: "by hand" keeps wifi-only; "auto" stores always and starts the video. */
    @Test
    public void autoplayQuestionStoresTheAnswer() throws Exception {
        AppTestSupport.freshState();
        Context context = RuntimeEnvironment.getApplication();
        // A plain Activity built with Robolectric serves as the dialog's host window.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // This is a one-element array so the lambda can set the flag. Both dialogs share it, so it
        // must still be false after the first answer and turn true only after the second.
        boolean[] played = new boolean[1];

        SharedPreferencesUtil.setPrefString(context, "video_auto_play", "");
        DialogVideoPlaySet hand = new DialogVideoPlaySet(page, () -> played[0] = true);
        hand.show();
        hand.findViewById(R.id.tv_dialog_hand).performClick();
        // Answering by hand stores "wifi" without calling the callback, so no video is started and
        // the dialog is dismissed.
        assertEquals("wifi", SharedPreferencesUtil.getPrefString(context, "video_auto_play", ""));
        assertFalse(played[0]);
        assertFalse(hand.isShowing());

        // A new dialog instance is needed for the second answer, because the first one is already
        // dismissed after its click.
        DialogVideoPlaySet auto = new DialogVideoPlaySet(page, () -> played[0] = true);
        auto.show();
        auto.findViewById(R.id.tv_dialog_auto).performClick();
        assertEquals("both", SharedPreferencesUtil.getPrefString(context, "video_auto_play", ""));
        assertTrue(played[0]);
        assertFalse(auto.isShowing());
    }
}
