package net.welvetec.mixin.profile;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.DialogGuildJoin;
import net.welvetec.mixin.ui.guild.GuildMyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A guild's invitation and its change of split ratios (DialogGuildJoin, built as the announcement
 * message of the guild builds it: type, record id, button texts).
 */
@RunWith(AppTestRunner.class)
public class GuildInviteTest {

    /** A screen of the app under the dialog (its toasts need one). */
    private GuildMyActivity host;

    @Before
    public void signIn() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        host = Robolectric.buildActivity(GuildMyActivity.class).setup().get();
        ProfileSupport.settle();
    }

    @Test
    public void acceptedInvitationJoinsTheGuild() throws Exception {
        DialogGuildJoin dialog = new DialogGuildJoin(host, "invite", 31, "加入", "我再想想");
        dialog.setInviteView("星辰公会", "会长", "10%", "20%");
        dialog.show();
        assertEquals("公会邀请", text(dialog, R.id.tv_title));
        assertEquals("公会名：星辰公会\n会长昵称：会长\n订单分成比例：10%\n礼物分成比例：20%", text(dialog, R.id.tv_warming_message));

        JSONObject before = BackendServer.lastCall("guide/invite/join");
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        JSONObject sent = ProfileSupport.waitForCall("guide/invite/join", before);
        assertNotNull(sent);
        assertEquals(31, sent.getIntValue("id"));
        // The backend's yes closes the invitation.
        assertTrue(AppTestSupport.waitFor(() -> !dialog.isShowing()));
    }

    @Test
    public void ratioChangeIsRefusedAndAnErrorKeepsTheDialog() throws Exception {
        DialogGuildJoin dialog = new DialogGuildJoin(host, "allocation", 44, "确认", "拒绝");
        dialog.setAllocationView("Y", "10%", "20%", "15%", "25%");
        dialog.show();
        assertEquals("公会分成变更确认", text(dialog, R.id.tv_title));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_bottom_1).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_bottom_2).getVisibility());
        assertEquals("拒绝", text(dialog, R.id.tv_dialog_cancel));

        // A refusal of the backend is shown and the dialog stays.
        ProfileSupport.deliver(dialog, 2114, "{\"status\":1,\"message\":\"记录已失效\"}");
        assertEquals("记录已失效", AppTestSupport.lastToast());
        assertTrue(dialog.isShowing());

        JSONObject before = BackendServer.lastCall("guide/invite/allocation");
        dialog.findViewById(R.id.tv_dialog_cancel).performClick();
        JSONObject sent = ProfileSupport.waitForCall("guide/invite/allocation", before);
        assertNotNull(sent);
        assertEquals(44, sent.getIntValue("id"));
        assertEquals(0, sent.getIntValue("action"));

        // A change that needs no confirmation only informs.
        DialogGuildJoin notice = new DialogGuildJoin(host, "allocation", 45, "确认", "拒绝");
        notice.setAllocationView("N", "10%", "20%", "15%", "25%");
        assertEquals("公会分成变更", text(notice, R.id.tv_title));
        assertEquals(View.GONE, notice.findViewById(R.id.ll_bottom_1).getVisibility());
        assertEquals(View.VISIBLE, notice.findViewById(R.id.ll_bottom_2).getVisibility());
    }

    private static String text(DialogGuildJoin dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
