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
import static org.junit.Assert.assertNotNull;

/** Message settings (MessageImSetActivity, opened from the settings screen): strangers and host chats. */
@RunWith(AppTestRunner.class)
public class MessageImSetTest {

    private static final String INFO = "user/user/set/info";
    private static final String STRANGER = "user/user/set/info/stranger";
    private static final String HOST_START = "user/user/set/info/host/start";

    /** Each switch shows the server's state and a tap asks for the opposite; a done change is read back. */
    @Test
    public void switchesAskForTheOppositeState() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        MessageImSetActivity screen = SettingsScreens.launch(MessageImSetActivity.class);
        SettingsScreens.loaded(screen, R.id.iv_switch_stranger);
        answer(screen, 1, "{\"status\":0,\"data\":{\"refuse_stranger\":\"Y\",\"accept_host_start\":\"N\"}}");
        assertEquals(R.mipmap.ic_switch_on, image(screen, R.id.iv_switch_stranger));
        assertEquals(R.mipmap.ic_switch_off, image(screen, R.id.iv_switch_chat));

        JSONObject info = BackendServer.lastCall(INFO);
        JSONObject stranger = BackendServer.lastCall(STRANGER);
        JSONObject host = BackendServer.lastCall(HOST_START);
        tap(screen, R.id.iv_switch_stranger);
        tap(screen, R.id.iv_switch_chat);
        assertEquals("0", newCall(STRANGER, stranger).getString("value"));
        assertEquals("1", newCall(HOST_START, host).getString("value"));
        // The server agreed: the switches are read again.
        assertNotNull(newCall(INFO, info));
    }

    /** A failed reading leaves the switches as they were. */
    @Test
    public void failedReadingKeepsTheSwitches() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        MessageImSetActivity screen = SettingsScreens.launch(MessageImSetActivity.class);
        SettingsScreens.loaded(screen, R.id.iv_switch_stranger);
        answer(screen, 1, "{\"status\":0,\"data\":{\"refuse_stranger\":\"Y\",\"accept_host_start\":\"Y\"}}");

        answer(screen, 1, "{\"status\":1,\"message\":\"网络错误\",\"data\":{}}");
        assertEquals(R.mipmap.ic_switch_on, image(screen, R.id.iv_switch_stranger));
        assertEquals(R.mipmap.ic_switch_on, image(screen, R.id.iv_switch_chat));
    }
}
