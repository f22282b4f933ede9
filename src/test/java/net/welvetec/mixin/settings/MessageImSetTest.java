package net.welvetec.mixin.settings;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.setup.MessageImSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static net.welvetec.mixin.settings.SettingsScreens.answer;
import static net.welvetec.mixin.settings.SettingsScreens.image;
import static net.welvetec.mixin.settings.SettingsScreens.newCall;
import static net.welvetec.mixin.settings.SettingsScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Message settings (MessageImSetActivity, opened from the settings screen): strangers and host chats. */
@RunWith(AppTestRunner.class)
public class MessageImSetTest {

    private static final String STRANGER = "user/user/set/info/stranger";
    private static final String HOST_START = "user/user/set/info/host/start";

    /** Each switch shows the server's state and a tap asks for the opposite; the change is read back, then and later. */
    @Test
    public void switchesAreSavedAndReadBack() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        MessageImSetActivity screen = SettingsScreens.launch(MessageImSetActivity.class);
        SettingsScreens.loaded();
        // A new user takes messages from strangers and invitations to host.
        assertEquals(R.mipmap.ic_switch_off, image(screen, R.id.iv_switch_stranger));
        assertEquals(R.mipmap.ic_switch_on, image(screen, R.id.iv_switch_chat));

        JSONObject stranger = BackendServer.lastCall(STRANGER);
        JSONObject host = BackendServer.lastCall(HOST_START);
        tap(screen, R.id.iv_switch_stranger);
        assertEquals("1", newCall(STRANGER, stranger).getString("value"));
        assertTrue(AppTestSupport.waitFor(() -> image(screen, R.id.iv_switch_stranger) == R.mipmap.ic_switch_on));
        tap(screen, R.id.iv_switch_chat);
        assertEquals("0", newCall(HOST_START, host).getString("value"));
        assertTrue(AppTestSupport.waitFor(() -> image(screen, R.id.iv_switch_chat) == R.mipmap.ic_switch_off));

        MessageImSetActivity again = SettingsScreens.launch(MessageImSetActivity.class);
        SettingsScreens.loaded();
        assertTrue(AppTestSupport.waitFor(() -> image(again, R.id.iv_switch_stranger) == R.mipmap.ic_switch_on
                && image(again, R.id.iv_switch_chat) == R.mipmap.ic_switch_off));
    }

    /** A failed reading leaves the switches as they were. */
    @Test
    public void failedReadingKeepsTheSwitches() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        MessageImSetActivity screen = SettingsScreens.launch(MessageImSetActivity.class);
        SettingsScreens.loaded();

        // The stand-in does not fail a reading: the failure is handed to the screen.
        answer(screen, 1, "{\"status\":1,\"message\":\"网络错误\",\"data\":{}}");
        assertEquals(R.mipmap.ic_switch_off, image(screen, R.id.iv_switch_stranger));
        assertEquals(R.mipmap.ic_switch_on, image(screen, R.id.iv_switch_chat));
    }
}
