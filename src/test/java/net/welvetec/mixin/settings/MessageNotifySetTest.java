/*
 * Tests for the phone and SMS reminder screen. The signed-in user's number and two reminder
 * switches appear once loading is done. Each tap sends one request to the set endpoint, with the
 * reminder type and the new value, and the screen reread on a second launch shows both switched
 * on. The mobile-change test first sees the change screen start. It then hands the screen a reply
 * that forbids changes, after which the same tap only shows the server's message. The bubble-sound
 * switch only flips a local stored flag.
 */
package net.welvetec.mixin.settings;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.login.ChangeMobileThirdActivity;
import net.welvetec.mixin.ui.my.setup.MessageNotifySetActivity;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static net.welvetec.mixin.settings.SettingsScreens.answer;
import static net.welvetec.mixin.settings.SettingsScreens.image;
import static net.welvetec.mixin.AppTestSupport.lastToast;
import static net.welvetec.mixin.settings.SettingsScreens.newCall;
import static net.welvetec.mixin.settings.SettingsScreens.tap;
import static net.welvetec.mixin.settings.SettingsScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Phone and SMS notifications (MessageNotifySetActivity, opened from the gold centre). */
@RunWith(AppTestRunner.class)
public class MessageNotifySetTest {

    /**
     * Both reminders use this one endpoint, and the type field in each request tells them apart.
     */
    private static final String SET = "user/user/set/set";

    /** The screen shows the user's number and both reminders; a tap asks for the opposite, read back then and later. */
    @Test
    public void remindersAreSwitchedAndReadBack() throws Exception {
        // The object returned by signIn carries the account's mobile number, which the screen must
        // display.
        JSONObject user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        MessageNotifySetActivity screen = SettingsScreens.launch(MessageNotifySetActivity.class);
        SettingsScreens.loaded();
        assertEquals(user.getString("mobile"), text(screen, R.id.tv_mobile));
        // A new account starts with both reminders off, so each tap is expected to send the value
        // 1.
        assertEquals(R.mipmap.ic_switch_off, image(screen, R.id.im_switch_phone));
        assertEquals(R.mipmap.ic_switch_off, image(screen, R.id.im_switch_sms));

        // The latest set request is kept so that newCall can pick out the request this tap sends.
        JSONObject before = BackendServer.lastCall(SET);
        tap(screen, R.id.im_switch_phone);
        JSONObject call = newCall(SET, before);
        assertEquals("phone", call.getString("type"));
        assertEquals("1", call.getString("value"));
        assertTrue(AppTestSupport.waitFor(() -> image(screen, R.id.im_switch_phone) == R.mipmap.ic_switch_on));

        tap(screen, R.id.im_switch_sms);
        // newCall is chained from the phone request, so only the request sent after it counts as
        // the SMS request.
        call = newCall(SET, call);
        assertEquals("sms", call.getString("type"));
        assertEquals("1", call.getString("value"));
        assertTrue(AppTestSupport.waitFor(() -> image(screen, R.id.im_switch_sms) == R.mipmap.ic_switch_on));

        MessageNotifySetActivity again = SettingsScreens.launch(MessageNotifySetActivity.class);
        SettingsScreens.loaded();
        // A second launch reads the server's state, so it shows both switches on only if both
        // requests were saved.
        assertTrue(AppTestSupport.waitFor(() -> image(again, R.id.im_switch_phone) == R.mipmap.ic_switch_on
                && image(again, R.id.im_switch_sms) == R.mipmap.ic_switch_on));
    }

    /** Changing the number opens the change screen; a number that may not change shows the server's message. */
    @Test
    public void mobileChangeFollowsTheServer() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        MessageNotifySetActivity screen = SettingsScreens.launch(MessageNotifySetActivity.class);
        SettingsScreens.loaded();
        tap(screen, R.id.tv_mobile_change);
        // Without a refusal, the change tap starts the third mobile-change screen with a come_from
        // extra.
        Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangeMobileThirdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("change_mobile_message", next.getStringExtra("come_from"));

        // The stand-in lets every number change: a refusal is handed to the screen.
        answer(screen, 1, "{\"status\":0,\"data\":{\"mobile\":{\"mobile\":\"\",\"can_modify\":\"N\",\"message\":\"30天内只能修改一次\"}}}");
        // With an empty mobile in that reply, the number label falls back to the screen's fixed
        // hint text.
        assertEquals("只可绑定国内手机", text(screen, R.id.tv_mobile));
        tap(screen, R.id.tv_mobile_change);
        assertEquals("30天内只能修改一次", lastToast());
        // The refused tap shows the reply's message as a toast and starts no activity.
        assertNull(org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
    }

    /** The bubble sound is kept on this device only: a tap flips the stored flag and sends nothing. */
    @Test
    public void bubbleSoundIsStoredLocally() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        // The flag is preset to true, so one tap must turn it to false.
        LxStorageUtils.setIsShowVoice(context, true);
        MessageNotifySetActivity screen = SettingsScreens.launch(MessageNotifySetActivity.class);

        JSONObject before = BackendServer.lastCall(SET);
        tap(screen, R.id.im_switch_voice);

        assertFalse(LxStorageUtils.getIsShowVoice(context));
        // Settling for 300 gives any request time to be recorded before the identity check shows
        // that none was sent.
        SettingsScreens.settle(300);
        assertSame(before, BackendServer.lastCall(SET));
    }
}
