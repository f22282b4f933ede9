/*
 * Drives two guild dialogs against the test backend. The first test signs in as a seeded invited
 * user, walks from the main screen's message tab into the system chat, taps the invitation row,
 * and checks three things in turn: the join check request, the invitation's details, and the join
 * made by tapping 加入, which GUIDE_MY then confirms. The second test builds DialogGuildJoin by hand
 * inside a GuildMyActivity host. It checks that refusing a record the backend does not have sends
 * the id with action 0, shows the backend's message and keeps the dialog open, and that flag N
 * swaps the bottom bars. Each last call is read before a tap so that waitForCall can tell the new
 * request from older ones.
 */
package net.welvetec.mixin.profile;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogGuildJoin;
import net.welvetec.mixin.ui.guild.GuildMyActivity;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.start.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A guild's invitation, the system message that the backend sends at IM sign-in, accepted from the
 * messages; a change of split ratios (DialogGuildJoin, built as the announcement message of the
 * guild builds it: type, record id, button texts).
 */
@RunWith(AppTestRunner.class)
public class GuildInviteTest {

    /** The view has a size and lies on the screen, where a person can tap it. */
    private static View onScreen(View view) {
        // Fails the test instead of tapping a view a person could not reach, since performClick
        // runs the listener even on a hidden or zero-size view.
        assertTrue(AppTestSupport.onScreen(view));
        return view;
    }

    /**
     * The fixed 360x640dp xhdpi screen gives views real sizes and positions, which every onScreen
     * check in this test relies on.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void anInvitationInTheSystemMessagesJoinsTheGuild() throws Exception {
        // The seeded user 200003 is invited (record 31) by 星辰公会: signing in brings it as a system message.
        JSONObject user = AppTestSupport.signIn(RuntimeEnvironment.getApplication(), "13900200003", "seed200003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProfileSupport.settle();
        ProfileSupport.pauseBetweenTaps();
        onScreen(main.findViewById(R.id.lav_tab_message)).performClick();
        ProfileSupport.settle();
        MessageP2PActivity chat = ProfileSupport.open(main, onScreen(main.findViewById(R.id.rl_system)), MessageP2PActivity.class);
        // The invitation is found by its text, and its parent is the row that is tapped; the
        // assertion checks that this parent is the ll_msg row and not some other container.
        View row = (View) ProfileSupport.findByText(chat.getWindow().getDecorView(), "星辰公会邀请您加入公会，点击查看").getParent();
        assertEquals(R.id.ll_msg, row.getId());

        // Reading the last call before the tap lets waitForCall accept only a newer request, so a
        // check sent earlier does not count.
        JSONObject before = BackendServer.lastCall("guide/invite/join/check");
        ProfileSupport.pauseBetweenTaps();
        onScreen(row).performClick();
        assertNotNull(ProfileSupport.waitForCall("guide/invite/join/check", before));
        ProfileSupport.settle();
        Dialog dialog = ProfileSupport.dialogWith(R.id.tv_warming_message);
        assertEquals("公会邀请", text(dialog, R.id.tv_title));
        // The body must match this exact four-line text, so a change in labels, line breaks or
        // percent formatting fails here.
        assertEquals("公会名：星辰公会\n会长昵称：陪玩小鹿\n订单分成比例：10%\n礼物分成比例：20%", text(dialog, R.id.tv_warming_message));
        assertEquals("加入", text(dialog, R.id.tv_dialog_sure));
        ProfileSupport.pauseBetweenTaps();
        onScreen(dialog.findViewById(R.id.tv_dialog_sure)).performClick();
        // Joining answers asynchronously, so waitFor polls until the dialog closes before the
        // toast and the guild are checked.
        assertTrue(AppTestSupport.waitFor(() -> !dialog.isShowing()));
        assertEquals("已加入星辰公会", AppTestSupport.lastToast());
        // Asking GUIDE_MY as the user confirms the join on the backend, not only through the
        // toast.
        assertEquals("星辰公会", AppTestSupport.call(user, WebUrl.GUIDE_MY).getJSONObject("data").getJSONObject("guild").getString("title"));
    }

    @Test
    public void aRatioChangeOfNoRecordIsRefusedAndKeepsTheDialog() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        GuildMyActivity host = Robolectric.buildActivity(GuildMyActivity.class).setup().get();
        ProfileSupport.settle();
        // Type allocation with record 44, which the backend has no record of; the refuse label 拒绝
        // is the one shown on tv_dialog_cancel below.
        DialogGuildJoin dialog = new DialogGuildJoin(host, "allocation", 44, "确认", "拒绝");
        // The first argument picks which bottom bar shows: Y shows ll_bottom_1 with the refuse
        // button, and the N case at the end shows ll_bottom_2 instead.
        dialog.setAllocationView("Y", "10%", "20%", "15%", "25%");
        dialog.show();
        assertEquals("公会分成变更确认", text(dialog, R.id.tv_title));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_bottom_1).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_bottom_2).getVisibility());
        assertEquals("拒绝", text(dialog, R.id.tv_dialog_cancel));

        JSONObject before = BackendServer.lastCall("guide/invite/allocation");
        // Refusing sends the record id with action 0, as the two assertions on the sent request
        // check.
        dialog.findViewById(R.id.tv_dialog_cancel).performClick();
        JSONObject sent = ProfileSupport.waitForCall("guide/invite/allocation", before);
        assertNotNull(sent);
        assertEquals(44, sent.getIntValue("id"));
        assertEquals(0, sent.getIntValue("action"));
        ProfileSupport.settle();
        assertEquals("记录已失效", AppTestSupport.lastToast());
        // After a refused request the dialog stays up, so the change can still be answered.
        assertTrue(dialog.isShowing());

        // A change that needs no confirmation only informs.
        DialogGuildJoin notice = new DialogGuildJoin(host, "allocation", 45, "确认", "拒绝");
        // This dialog is never shown; its title and bar visibility are read straight from its
        // views after setAllocationView.
        notice.setAllocationView("N", "10%", "20%", "15%", "25%");
        assertEquals("公会分成变更", text(notice, R.id.tv_title));
        assertEquals(View.GONE, notice.findViewById(R.id.ll_bottom_1).getVisibility());
        assertEquals(View.VISIBLE, notice.findViewById(R.id.ll_bottom_2).getVisibility());
    }

    /**
     * Reads a dialog view's text as a String, for exact comparisons.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
