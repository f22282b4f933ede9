/*
 * Tests for the location-hiding switch on the privacy screen. Hiding sends Y at once with no
 * position and turns the switch on, and a new launch reads it back as on. Showing the location
 * again sends nothing by itself. With the system's location mode off, the tap opens the location
 * settings instead. The screen's onLocationChanged is then called by hand: a fix with an error
 * code sends and stores nothing, while a good fix sends N with the coordinates and city and stores
 * the position in preferences.
 */
package net.welvetec.mixin.settings;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.my.setup.PrivacySetActivity;
import net.welvetec.mixin.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static net.welvetec.mixin.settings.SettingsScreens.image;
import static net.welvetec.mixin.settings.SettingsScreens.newCall;
import static net.welvetec.mixin.settings.SettingsScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Privacy settings (PrivacySetActivity, opened from the settings screen): hiding one's location. */
@RunWith(AppTestRunner.class)
public class PrivacySetTest {

    /**
     * The same endpoint serves both hiding and showing, and its value field tells them apart.
     */
    private static final String GEO = "user/set/geo/invisible";

    /** Hiding the location is sent at once, without a position; the switch turns on, then and on the next reading. */
    @Test
    public void hidingTheLocationIsSentAtOnceAndReadBack() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        PrivacySetActivity screen = SettingsScreens.launch(PrivacySetActivity.class);
        SettingsScreens.loaded();
        assertEquals(R.mipmap.ic_switch_off, image(screen, R.id.iv_switch_position));

        JSONObject before = BackendServer.lastCall(GEO);
        tap(screen, R.id.iv_switch_position);

        // Hiding needs no position, so the request carries Y and no longitude field.
        JSONObject call = newCall(GEO, before);
        assertEquals("Y", call.getString("value"));
        assertFalse(call.containsKey("longitude"));
        // The switch image is checked without waiting, so it changes on the tap, while the success
        // toast only follows the reply.
        assertEquals(R.mipmap.ic_switch_on, image(screen, R.id.iv_switch_position));
        assertTrue(AppTestSupport.waitFor(() -> "设置成功".equals(AppTestSupport.lastToast())));

        PrivacySetActivity again = SettingsScreens.launch(PrivacySetActivity.class);
        SettingsScreens.loaded();
        assertTrue(AppTestSupport.waitFor(() -> image(again, R.id.iv_switch_position) == R.mipmap.ic_switch_on));
    }

    /** Showing it sends nothing until a fix: with location off the system's location settings open first. */
    @Test
    public void showingTheLocationWaitsForAFix() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject user = AppTestSupport.signIn(context);
        // The location is hidden directly through the backend before launch, so the screen loads
        // with the switch on.
        AppTestSupport.call(user, WebUrl.USER_SET_GEO_INVISIBLE, "value", "Y");   // hidden before
        // The system location mode is set to off, so the screen cannot get a fix when the user
        // asks to show the location.
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        PrivacySetActivity screen = SettingsScreens.launch(PrivacySetActivity.class);
        SettingsScreens.loaded();
        assertTrue(AppTestSupport.waitFor(() -> image(screen, R.id.iv_switch_position) == R.mipmap.ic_switch_on));

        JSONObject before = BackendServer.lastCall(GEO);
        tap(screen, R.id.iv_switch_position);

        // The switch turns off at once, but only the system location settings open and no request
        // is sent.
        assertEquals(R.mipmap.ic_switch_off, image(screen, R.id.iv_switch_position));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next.getAction());
        SettingsScreens.settle(300);
        assertSame(before, BackendServer.lastCall(GEO));
    }

    /** A fix sends the position with "N" and stores it (latitude first); a failed fix changes nothing. */
    @Test
    public void aFixSendsThePositionAndAFailedFixNothing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        PrivacySetActivity screen = SettingsScreens.launch(PrivacySetActivity.class);
        SettingsScreens.loaded();
        // The stored location is cleared, so a value found later can only come from
        // onLocationChanged.
        SharedPreferencesUtil.setPrefString(context, "location", "");

        JSONObject before = BackendServer.lastCall(GEO);
        AMapLocation failed = new AMapLocation("gps");
        // A result with error code 12 must send nothing and must leave the stored location empty.
        failed.setErrorCode(12);
        // The location callback is invoked directly, without any real positioning.
        screen.onLocationChanged(failed);
        SettingsScreens.settle(300);
        assertSame(before, BackendServer.lastCall(GEO));
        assertEquals("", SharedPreferencesUtil.getPrefString(context, "location", ""));

        AMapLocation fix = new AMapLocation("gps");
        // Error code 0 marks a good fix, which is sent with the value N.
        fix.setErrorCode(0);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        fix.setCity("杭州市");
        fix.setCityCode("0571");
        screen.onLocationChanged(fix);

        JSONObject call = newCall(GEO, before);
        assertEquals("N", call.getString("value"));
        // A tolerance of 1e-9 allows for double rounding when the numbers are parsed back from the
        // request.
        assertEquals(120.16, call.getDoubleValue("longitude"), 1e-9);
        assertEquals(30.25, call.getDoubleValue("latitude"), 1e-9);
        assertEquals("0571", call.getString("city_code"));
        assertEquals("杭州市", call.getString("city_name"));
        // The stored text puts latitude before longitude, separated by a comma: 30.25 and 120.16
        // give "30.25,120.16".
        assertEquals("30.25,120.16", SharedPreferencesUtil.getPrefString(context, "location", ""));
    }
}
