/*
 * Checks the settings area: logout, the update check and version comparison, how the web screen
 * handles the session and bridge, and the environment picker. Most tests sign in through
 * AppTestSupport and build SetupActivity, MainActivity, WebViewActivity or EnvironmentActivity
 * with Robolectric. They read the results from started intents, BackendServer's recorded calls,
 * stored preferences and the last toast. Where a screen waits on the backend,
 * AppTestSupport.waitFor polls until the answer or the started screen appears, because it is not
 * there right after the click.
 */
package net.welvetec.mixin.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.RadioButton;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.my.login.LoginActivity;
import net.welvetec.mixin.ui.my.setup.EnvironmentActivity;
import net.welvetec.mixin.ui.my.setup.SetupActivity;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.widget.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under the app's own runner, so each test gets the application that signIn and freshState
 * prepare.
 */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    /** Logout: the backend is told, the stored session is dropped and the login screen opens. */
    @Test
    public void logoutDropsSessionAndOpensLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();

        setup.findViewById(R.id.btn_logout).performClick();
        // A one-element array lets the lambda store the intent it found, since a local variable
        // cannot be assigned from inside a lambda.
        Intent[] next = new Intent[1];
        // The login screen only starts after the logout call is answered, so starts are polled for
        // instead of read once.
        AppTestSupport.waitFor(() -> (next[0] = shadowOf(setup).getNextStartedActivity()) != null);

        // lastCall is non-null only if the screen actually sent the logout request.
        assertNotNull(BackendServer.lastCall("user/profile/logout"));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("logout", next[0].getStringExtra("loginType"));
        assertEquals("", SharedPreferencesUtil.getPrefString(context, "dalralor_token", ""));
        assertTrue(setup.isFinishing());
    }

    /** Update check (the settings screen, opened from the my page): the backend's current version is this one. */
    @Test
    public void theUpdateCheckFindsThisVersionTheLatest() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("action", "").putExtra("id", "0").putExtra("json_bind", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits until the backend has answered and the stored android_version no longer reads
        // system_null. Only then does the update check have the server's version to compare.
        AppTestSupport.waitFor(() -> AppTestSupport.answered() && !"system_null".equals(
                LxStorageUtils.getSystemInfo(main, "android_version", null, 0)));
        AppTestSupport.idle();
        SettingsScreens.tap(main, R.id.lav_tab_my);
        // The my page's views appear after the tab switch, so rl_setup is waited for before it is
        // tapped.
        AppTestSupport.waitFor(() -> main.findViewById(R.id.rl_setup) != null);
        SettingsScreens.tap(main, R.id.rl_setup);
        Intent next;
        // Pops started intents until SetupActivity is found. Intents without a component, such as
        // permission requests, are skipped along with other screens.
        while ((next = shadowOf(main).getNextStartedActivity()) != null && (next.getComponent() == null
                || !SetupActivity.class.getName().equals(next.getComponent().getClassName()))) {
            // other screens started meanwhile (permissions) are passed over
        }
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, next).setup().get();
        SettingsScreens.tap(setup, R.id.rl_update);
        // When the server version equals the app's version, the check only shows this toast.
        assertEquals("已经是最新版本了哟", AppTestSupport.lastToast());
    }

    /** Update: the app's version is compared part by part with the server's, not as text. */
    @Test
    public void versionComparisonDecidesTheUpdate() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();

        // The app is 3.2.1. "3.2.10" gives -1 because 2 < 10 as numbers, although "2" sorts after
        // "10" as text. "3.10.0" likewise gives -1, while "3.2.0" gives 1 since 1 > 0.
        assertEquals(0, setup.compareVersion("3.2.1"));
        assertEquals(-1, setup.compareVersion("3.2.10"));
        assertEquals(-1, setup.compareVersion("3.10.0"));
        assertEquals(1, setup.compareVersion("3.2.0"));
    }

    /** Web pages: "about us" opens the web screen on the app's H5 page, and it loads that page (with the session). */
    @Test
    public void aboutUsOpensItsWebPage() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();

        setup.findViewById(R.id.rl_about_us).performClick();
        Intent intent = shadowOf(setup).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // startsWith is used because the screen appends further parameters to the page URL.
        assertTrue(intent.getStringExtra("url").startsWith(WebUrl.H5_ORDER_PROFILE_ABOUT));

        Activity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        // The loaded URL extends the passed one, since the session is added to it before loading.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(intent.getStringExtra("url")));
    }

    /** Web pages: the session and the page bridge go to the app's own H5 host, not to an outside page. */
    @Test
    public void anOutsidePageGetsNeitherTheSessionNorTheBridge() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        // signIn stored a token, so the checks below cannot pass simply because the token is
        // empty.
        String token = SharedPreferencesUtil.getPrefString(context, "dalralor_token", "");
        assertFalse(token.isEmpty());

        Activity own = Robolectric.buildActivity(WebViewActivity.class, new Intent(context, WebViewActivity.class)
                .putExtra("url", WebUrl.H5_ORDER_PROFILE_ABOUT)).setup().get();
        WebView ownView = own.findViewById(R.id.webView);
        // On the app's own H5 host, the token is added to the URL as a query parameter.
        assertTrue(shadowOf(ownView).getLastLoadedUrl().contains("token=" + token));
        // The page bridge is registered under the name jump only for the app's host.
        assertNotNull(shadowOf(ownView).getJavascriptInterface("jump"));

        Activity outside = Robolectric.buildActivity(WebViewActivity.class, new Intent(context, WebViewActivity.class)
                .putExtra("url", "http://example.com/page")).setup().get();
        WebView outsideView = outside.findViewById(R.id.webView);
        // No form of the token may appear in an outside page's URL.
        assertFalse(shadowOf(outsideView).getLastLoadedUrl().contains(token));
        // An outside page gets no jump bridge at all.
        assertNull(shadowOf(outsideView).getJavascriptInterface("jump"));
    }

    /** Environment: the screen checks the environment that is stored, and only that one. */
    @Test
    public void environmentScreenChecksTheStoredHost() throws Exception {
        // freshState runs without signIn, since the environment screen is expected to need no
        // session.
        AppTestSupport.freshState();
        Context context = RuntimeEnvironment.getApplication();
        // The stored web_url decides which radio button starts checked.
        SharedPreferencesUtil.setPrefString(context, "web_url", WebUrl.HTTP_PRE);
        Activity screen = Robolectric.buildActivity(EnvironmentActivity.class).setup().get();

        assertTrue(((RadioButton) screen.findViewById(R.id.radiobutton_pre)).isChecked());
        assertFalse(((RadioButton) screen.findViewById(R.id.radiobutton_dev)).isChecked());
        // Tapping the row of the t environment is enough to select it, without touching its radio
        // button.
        screen.findViewById(R.id.ll_account_t).performClick();
        assertTrue(((RadioButton) screen.findViewById(R.id.radiobutton_t)).isChecked());
        // Choosing t unchecks pre, so exactly one environment stays checked.
        assertFalse(((RadioButton) screen.findViewById(R.id.radiobutton_pre)).isChecked());
    }
}
