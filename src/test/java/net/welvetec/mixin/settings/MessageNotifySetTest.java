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

    private static final String SET = "user/user/set/set";

    /** The screen shows the number and both reminders; a tap asks for the opposite of what the server holds. */
    @Test
    public void remindersAreSwitched() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        MessageNotifySetActivity screen = SettingsScreens.launch(MessageNotifySetActivity.class);
        SettingsScreens.loaded(screen, R.id.im_switch_phone);
        String info = "{\"status\":0,\"data\":{\"phone\":\"Y\",\"sms\":\"N\",\"mobile\":{\"mobile\":\"13912345678\",\"can_modify\":\"Y\"}}}";
        answer(screen, 1, info);
        assertEquals("13912345678", text(screen, R.id.tv_mobile));
        assertEquals(R.mipmap.ic_switch_on, image(screen, R.id.im_switch_phone));
        assertEquals(R.mipmap.ic_switch_off, image(screen, R.id.im_switch_sms));

        JSONObject before = BackendServer.lastCall(SET);
        tap(screen, R.id.im_switch_phone);
        JSONObject call = newCall(SET, before);
        assertEquals("phone", call.getString("type"));
        assertEquals("0", call.getString("value"));
        // The server agreed, so the reminders are read again (the stand-in holds none: both off).
        assertTrue(AppTestSupport.waitFor(() -> image(screen, R.id.im_switch_phone) == R.mipmap.ic_switch_off));

        answer(screen, 1, info.replace("\"sms\":\"N\"", "\"sms\":\"Y\""));
        tap(screen, R.id.im_switch_sms);
        call = newCall(SET, call);
        assertEquals("sms", call.getString("type"));
        assertEquals("0", call.getString("value"));
    }

    /** Changing the number: a number that may not change shows the server's message; else the change screen opens. */
    @Test
    public void mobileChangeFollowsTheServer() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        MessageNotifySetActivity screen = SettingsScreens.launch(MessageNotifySetActivity.class);
        SettingsScreens.loaded(screen, R.id.im_switch_phone);
        answer(screen, 1, "{\"status\":0,\"data\":{\"mobile\":{\"mobile\":\"\",\"can_modify\":\"N\",\"message\":\"30天内只能修改一次\"}}}");
        assertEquals("只可绑定国内手机", text(screen, R.id.tv_mobile));

        tap(screen, R.id.tv_mobile_change);
        assertEquals("30天内只能修改一次", lastToast());
        assertNull(org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());

        answer(screen, 1, "{\"status\":0,\"data\":{\"mobile\":{\"mobile\":\"13912345678\",\"can_modify\":\"Y\"}}}");
        tap(screen, R.id.tv_mobile_change);
        Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(ChangeMobileThirdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("change_mobile_message", next.getStringExtra("come_from"));
    }

    /** The bubble sound is kept on this device only: a tap flips the stored flag and sends nothing. */
    @Test
    public void bubbleSoundIsStoredLocally() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        LxStorageUtils.setIsShowVoice(context, true);
        MessageNotifySetActivity screen = SettingsScreens.launch(MessageNotifySetActivity.class);

        JSONObject before = BackendServer.lastCall(SET);
        tap(screen, R.id.im_switch_voice);

        assertFalse(LxStorageUtils.getIsShowVoice(context));
        SettingsScreens.settle(300);
        assertSame(before, BackendServer.lastCall(SET));
    }
}
