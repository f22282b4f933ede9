package net.welvetec.mixin.settings;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new version offered on the login screen (DialogUpdata): a forced one can't be put off, an optional one can. */
@RunWith(AppTestRunner.class)
public class UpdateOfferTest {

    private static final String VERSION = "{\"status\":0,\"data\":{\"download_url\":\"http://127.0.0.1:8090/app.apk\","
            + "\"is_upgrade\":%d,\"description\":\"%s\"}}";

    private LoginActivity login;

    @Before
    public void open() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // The user allowed storage (the update asks for it before it shows).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The login screen keeps its update offer in a static; an offer of an earlier test is gone.
        LoginActivity.dismissDialog();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
    }

    private static Dialog offer() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(R.id.tv_msg) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** The backend's answer to the login screen's check of this version (3.2.1): the newest, nothing is offered. */
    @Test
    public void currentVersionIsOfferedNothing() {
        assertEquals("3.2.1", BackendServer.lastCall("sundry/home/version").getString("version"));
        assertNull(offer());
    }

    // No newer version exists on the backend stand-in (its release is this app's), so an offer is handed over.
    @Test
    public void forcedUpdateCannotBePutOff() throws Exception {
        SettingsScreens.answer(login, 4, String.format(VERSION, 1, "修复若干问题"));
        Dialog offer = offer();
        assertEquals("修复若干问题", ((TextView) offer.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(View.GONE, offer.findViewById(R.id.im_force).getVisibility());
        assertEquals(View.VISIBLE, offer.findViewById(R.id.btn_sure).getVisibility());
        offer.onBackPressed();
        assertTrue(offer.isShowing());
    }

    @Test
    public void optionalUpdateIsClosed() throws Exception {
        SettingsScreens.answer(login, 4, String.format(VERSION, 0, "新增皮肤"));
        Dialog offer = offer();
        assertEquals(View.VISIBLE, offer.findViewById(R.id.im_force).getVisibility());
        offer.findViewById(R.id.im_force).performClick();
        assertFalse(offer.isShowing());

        // Closed, a later offer is built anew with its own text.
        SettingsScreens.answer(login, 4, String.format(VERSION, 0, "再次更新"));
        assertEquals("再次更新", ((TextView) offer().findViewById(R.id.tv_msg)).getText().toString());
    }
}
