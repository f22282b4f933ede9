/*
 * Tests for the VIP privilege screen, with its badge and invisible visits. The open helper signs
 * in and sets the account's VIP level in ProfileRecords before launching, so the screen loads with
 * that level. At level 5 the invisible-visit switch sends an open action and reads back on. At
 * level 0 both privileges only show server messages and send nothing. At level 3 the badge row
 * opens the badge editor, and a badge posted on EventBus appears on the screen.
 */
package net.welvetec.mixin.settings;

import android.content.Intent;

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
import backend.ProfileRecords;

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

    /**
     * Every change to invisible visits is sent to this endpoint.
     */
    private static final String INVISIBLE = "user/vip/set/invisible";

    /**
     * The VIP level is written before launch and the helper waits for loading, so every caller
     * gets a screen that already reflects the level.
     */
    private static PrivilegeSetActivity open(int vipLevel) throws Exception {
        JSONObject user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        ProfileRecords.vipLevel(user.getIntValue("account_id"), vipLevel);
        PrivilegeSetActivity screen = SettingsScreens.launch(PrivilegeSetActivity.class);
        SettingsScreens.loaded();
        return screen;
    }

    /** Invisible visits: the screen shows the levels, a tap opens it, and the switch stays on at the next reading. */
    @Test
    public void invisibleVisitsAreSwitchedOn() throws Exception {
        // Level 5 meets both thresholds named in the labels, 3 for the badge and 5 for visits.
        PrivilegeSetActivity screen = open(5);
        assertEquals("VIP3尊享", text(screen, R.id.tv_vip_badge));
        assertEquals("VIP5尊享", text(screen, R.id.tv_vip_visit));
        assertEquals(R.mipmap.ic_switch_off, image(screen, R.id.iv_switch_visit));

        JSONObject before = BackendServer.lastCall(INVISIBLE);
        tap(screen, R.id.iv_switch_visit);
        // Turning the switch on sends the action open.
        assertEquals("open", newCall(INVISIBLE, before).getString("action"));
        assertTrue(AppTestSupport.waitFor(() -> image(screen, R.id.iv_switch_visit) == R.mipmap.ic_switch_on));

        PrivilegeSetActivity again = SettingsScreens.launch(PrivilegeSetActivity.class);
        // The helper's loaded step is not used here, so the wait also covers the view existing and
        // its drawable being set before the image is compared.
        assertTrue(AppTestSupport.waitFor(() -> again.findViewById(R.id.iv_switch_visit) != null
                && ((android.widget.ImageView) again.findViewById(R.id.iv_switch_visit)).getDrawable() != null
                && image(again, R.id.iv_switch_visit) == R.mipmap.ic_switch_on));
    }

    /** Below their levels, the privileges show the server's reason and send nothing. */
    @Test
    public void lockedPrivilegesShowTheServerReason() throws Exception {
        // Level 0 is below both thresholds.
        PrivilegeSetActivity screen = open(0);
        JSONObject before = BackendServer.lastCall(INVISIBLE);
        tap(screen, R.id.iv_switch_visit);
        assertEquals("VIP5及以上才可隐身访问", lastToast());
        tap(screen, R.id.ll_vip_badge);
        assertEquals("VIP3及以上才可设置勋章", lastToast());
        // The locked badge row shows a toast and starts no editor.
        assertNull(shadowOf(screen).getNextStartedActivity());
        SettingsScreens.settle(300);
        // After settling, the latest body is still the earlier one, so the locked switch sent no
        // request.
        assertSame(before, BackendServer.lastCall(INVISIBLE));
    }

    /** Badge: an editable badge opens the badge editor with the current badge; a new badge comes back by event. */
    @Test
    public void badgeIsEditedInTheEditor() throws Exception {
        // Level 3 unlocks the badge, so tapping the row starts the editor.
        PrivilegeSetActivity screen = open(3);
        tap(screen, R.id.ll_vip_badge);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(EmblemEditorActivity.class.getName(), next.getComponent().getClassName());
        // The title extra carries the current badge, which is empty for this account.
        assertEquals("", next.getStringExtra("title"));

        // The event carries a refresh key and the new badge text. Idling the main looper lets the
        // screen's subscriber run before the label is read.
        EventBus.getDefault().post(new IEvent("event_bus_refresh_badge", "战神"));
        AppTestSupport.idle();
        assertEquals("战神", text(screen, R.id.tv_vip));
    }
}
