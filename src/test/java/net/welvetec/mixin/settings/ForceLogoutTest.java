/*
 * Tests that the login screen reacts to two static flags in Constants when it starts. With the
 * signed-in-elsewhere flag set, building LoginActivity starts DialogForceLogout once. Closing that
 * notice finishes it, and bringing the login screen back starts no second notice and leaves the
 * flag false. With the banned flag set, building LoginActivity clears the stored token and resets
 * the flag. Each flag is set before the activity is built, because setup runs the whole start-up
 * sequence at once.
 */
package net.welvetec.mixin.settings;

import android.content.Context;
import android.content.Intent;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.dialog.DialogForceLogout;
import net.welvetec.mixin.ui.my.login.LoginActivity;
import net.welvetec.mixin.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Being put out of the account: the login screen tells of a sign-in elsewhere once, and signs a banned user out. */
@RunWith(AppTestRunner.class)
public class ForceLogoutTest {

    @Test
    public void signInElsewhereIsToldOnceAndTheNoticeCloses() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // The flag is set before the build, because setup runs create, start and resume, where the
        // login screen checks it.
        Constants.IS_LOGIN_BY_OTHER = true;
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        Intent next = startedNotice(login);
        // The login screen started other activities as well. startedNotice drained the queue until
        // it found the notice.
        assertNotNull(next);

        DialogForceLogout notice = Robolectric.buildActivity(DialogForceLogout.class, next).setup().get();
        // The notice has a single cancel button, and tapping it must finish the notice.
        SettingsScreens.tap(notice, R.id.tv_dialog_cancel_only);
        assertTrue(notice.isFinishing());

        // Back on the login screen, the notice is not shown again.
        controller.pause().stop().restart().start().resume();
        // The second pass starts no notice, because the first pass already cleared the flag.
        assertNull(startedNotice(login));
        assertFalse(Constants.IS_LOGIN_BY_OTHER);
    }

    /** The notice among the screens the login screen started (it also starts others, without a component). */
    private static Intent startedNotice(LoginActivity login) {
        // The loop drains the login screen's started-activity queue. Intents without a component
        // are skipped. The first notice found is returned, and null is returned when the queue
        // runs empty.
        for (Intent next; (next = shadowOf(login).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && DialogForceLogout.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void bannedUserIsSignedOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        // Signing in stores a non-empty token, so the empty value later on must come from the
        // login screen.
        assertNotEquals("", SharedPreferencesUtil.getPrefString(context, "dalralor_token", ""));
        Constants.IS_LOGIN_BY_BANED = true;
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Building the login screen with the banned flag set clears the stored token and resets
        // the flag.
        assertEquals("", SharedPreferencesUtil.getPrefString(context, "dalralor_token", ""));
        assertFalse(Constants.IS_LOGIN_BY_BANED);
    }
}
