package net.welvetec.mixin.settings;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.ui.home.activity.EmblemEditorActivity;
import net.welvetec.mixin.ui.my.setup.PrivilegeSetActivity;

import org.greenrobot.eventbus.EventBus;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Privilege settings (PrivilegeSetActivity, opened from the VIP web page): badge and invisible visits. */
@RunWith(AppTestRunner.class)
public class PrivilegeSetTest {

    private static final String INVISIBLE = "user/vip/set/invisible";

    private static String info(String badgeEdit, String isOpen, String visitEdit) {
        return "{\"status\":0,\"data\":{\"vip_info\":{\"thumb\":\"http://127.0.0.1:8090/badge.png\",\"badge\":\"大神\","
                + "\"open_level\":3,\"can_edit\":\"" + badgeEdit + "\",\"error_msg\":\"VIP3才可设置徽章\"},"
                + "\"invisible_info\":{\"is_open\":\"" + isOpen + "\",\"open_level\":5,\"can_edit\":\"" + visitEdit + "\","
                + "\"error_msg\":\"VIP5才可隐身访问\"}}}";
    }

    /** Invisible visits: the screen shows the levels, a tap asks to open it and the switch turns on when the server agrees. */
    @Test
    public void invisibleVisitsAreSwitchedOn() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        PrivilegeSetActivity screen = SettingsScreens.launch(PrivilegeSetActivity.class);
        SettingsScreens.loaded(screen, R.id.iv_switch_visit);
        answer(screen, 1, info("Y", "N", "Y"));
        assertEquals("VIP3尊享", text(screen, R.id.tv_vip_badge));
        assertEquals("VIP5尊享", text(screen, R.id.tv_vip_visit));
        assertEquals("大神", text(screen, R.id.tv_vip));
        assertEquals(R.mipmap.ic_switch_off, image(screen, R.id.iv_switch_visit));

        JSONObject before = BackendServer.lastCall(INVISIBLE);
        tap(screen, R.id.iv_switch_visit);

        assertEquals("open", newCall(INVISIBLE, before).getString("action"));
        assertTrue(AppTestSupport.waitFor(() -> image(screen, R.id.iv_switch_visit) == R.mipmap.ic_switch_on));
    }

    /** Privileges the user lacks show the server's reason and send nothing; a refused change keeps the switch. */
    @Test
    public void lockedPrivilegesShowTheServerReason() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        PrivilegeSetActivity screen = SettingsScreens.launch(PrivilegeSetActivity.class);
        SettingsScreens.loaded(screen, R.id.iv_switch_visit);
        answer(screen, 1, info("N", "Y", "N"));

        JSONObject before = BackendServer.lastCall(INVISIBLE);
        tap(screen, R.id.iv_switch_visit);
        assertEquals("VIP5才可隐身访问", lastToast());
        tap(screen, R.id.ll_vip_badge);
        assertEquals("VIP3才可设置徽章", lastToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        SettingsScreens.settle(300);
        assertSame(before, BackendServer.lastCall(INVISIBLE));

        answer(screen, 2, "{\"status\":1,\"message\":\"设置失败\",\"data\":{}}");
        assertEquals("设置失败", lastToast());
        assertEquals(R.mipmap.ic_switch_on, image(screen, R.id.iv_switch_visit));
    }

    /** Badge: an editable badge opens the badge editor with the current badge; a new badge comes back by event. */
    @Test
    public void badgeIsEditedInTheEditor() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        PrivilegeSetActivity screen = SettingsScreens.launch(PrivilegeSetActivity.class);
        SettingsScreens.loaded(screen, R.id.iv_switch_visit);
        answer(screen, 1, info("Y", "N", "Y"));

        tap(screen, R.id.ll_vip_badge);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EmblemEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("大神", next.getStringExtra("title"));

        EventBus.getDefault().post(new IEvent("event_bus_refresh_badge", "战神"));
        AppTestSupport.idle();
        assertEquals("战神", text(screen, R.id.tv_vip));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_vip).getVisibility());
    }
}
