package net.welvetec.mixin.profile;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.my.info.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Info page of another user (opened with account_id, e.g. from the guild page): shows them, reports, follows. */
@RunWith(AppTestRunner.class)
public class InfoPageTest {

    private JSONObject other;

    private InfoActivity open() throws Exception {
        other = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class)
                .putExtra("account_id", other.getString("account_id"));
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        ProfileSupport.settle();
        return activity;
    }

    /** The other user's profile as the server tells it to this user: not followed, not blocked. */
    private String profile() {
        return "{\"status\":0,\"data\":{\"account_id\":" + other.getString("account_id") + ",\"nickname\":\""
                + other.getString("nickname") + "\",\"concern_status\":\"关注\",\"ban_status\":\"open\"}}";
    }

    @Test
    public void showsTheUserAndReportsThemFromTheMenu() throws Exception {
        InfoActivity activity = open();
        TextView title = activity.findViewById(R.id.toolbar_title);
        AppTestSupport.waitFor(() -> title.getText().length() > 0);
        assertEquals(other.getString("nickname"), title.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_bar_edit).getVisibility());
        assertNotNull(BackendServer.lastCall("user/profile/detail/v2"));
        assertEquals("Y", BackendServer.lastCall("user/profile/detail/v2").getString("record_visit"));

        ProfileSupport.deliver(activity, 2114, profile());
        ProfileSupport.pauseBetweenTaps();
        activity.findViewById(R.id.iv_menu).performClick();
        ProfileSupport.pauseBetweenTaps();
        ProfileSupport.dialogWith(R.id.tv_selection_three).findViewById(R.id.tv_selection_three).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("report_user", next.getStringExtra("report_type"));
        assertEquals(other.getString("account_id"), next.getStringExtra("account_id"));
    }

    @Test
    public void followingABlockedUserAsksFirstAndFollowingAnOpenOneDoesNot() throws Exception {
        InfoActivity activity = open();
        ProfileSupport.deliver(activity, 2114, profile());
        assertEquals("+关注", ((TextView) activity.findViewById(R.id.tv_info_concern)).getText().toString());
        JSONObject asked = BackendServer.lastCall("user/ban/status");

        // The server's ban status names no "open": the app asks whether to unblock first.
        ProfileSupport.pauseBetweenTaps();
        activity.findViewById(R.id.tv_info_concern).performClick();
        assertNotNull(ProfileSupport.waitForCall("user/ban/status", asked));
        ProfileSupport.settle();
        Dialog unblock = ProfileSupport.dialogWith(R.id.tv_warming_message);
        assertEquals("对方被您加入黑名单中是否移出黑名单？", ((TextView) unblock.findViewById(R.id.tv_warming_message)).getText().toString());
        JSONObject before = BackendServer.lastCall("user/relation/do");
        unblock.findViewById(R.id.tv_dialog_sure).performClick();
        JSONObject forced = ProfileSupport.waitForCall("user/relation/do", before);
        assertEquals("attention", forced.getString("action"));
        assertEquals(1, forced.getIntValue("force"));
        assertEquals(other.getString("account_id"), forced.getString("account_id"));

        // An "open" ban status follows at once, without force.
        ProfileSupport.settle();
        ProfileSupport.deliver(activity, 2128, "{\"status\":0,\"data\":{\"status\":\"open\"}}");
        JSONObject plain = ProfileSupport.waitForCall("user/relation/do", forced);
        assertEquals("attention", plain.getString("action"));
        assertFalse(plain.containsKey("force"));
    }
}
