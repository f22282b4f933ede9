package net.welvetec.mixin.start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.welvetec.mixin.AppStart;
import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.main.FragmentHome;
import net.welvetec.mixin.ui.my.login.LoginActivity;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.ui.start.WelcomeActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class StartTest {

    /** The start job: a signed-in user goes from the launcher to the main screen, its tabs and its first tab. */
    @Test
    public void signedInUserReachesMainScreenWithTabs() throws Exception {
        Activity activity = AppStart.launch();

        assertTrue(activity instanceof MainActivity);
        for (int tab : new int[]{R.id.lav_tab_main, R.id.lav_tab_moments, R.id.lav_tab_message, R.id.lav_tab_my}) {
            assertTrue(activity.findViewById(tab).isShown());
        }
        FragmentHome home = null;
        for (android.support.v4.app.Fragment fragment : ((MainActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentHome) {
                home = (FragmentHome) fragment;
            }
        }
        assertNotNull(home);
        assertTrue(home.isVisible());
    }

    /** Without a stored session the launcher sends the user to the login screen instead. */
    @Test
    public void guestIsSentToLogin() {
        BackendServer.start();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The splash shows for 5 s; its 跳过 skips the rest.
        View skip = welcome.findViewById(R.id.ll_timer);
        assertTrue(((TextView) welcome.findViewById(R.id.tv_timer)).getText().toString().endsWith("跳过"));
        assertTrue(AppTestSupport.onScreen(skip));
        // A person's tap comes later than the app's fast-tap window (ClickUtils, 600 ms).
        AppTestSupport.waitFor(() -> false, 650);
        skip.performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
