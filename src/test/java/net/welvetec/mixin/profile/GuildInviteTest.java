package net.welvetec.mixin.profile;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.DialogGuildJoin;
import net.welvetec.mixin.ui.guild.GuildMyActivity;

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

    /** Signs in and opens a screen of the app under the dialog (its toasts need one). */
    private static GuildMyActivity host(String mobile, String password) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication(), mobile, password);
        GuildMyActivity host = Robolectric.buildActivity(GuildMyActivity.class).setup().get();
        ProfileSupport.settle();
        return host;
    }

    @Test
    public void anAcceptedInvitationJoinsTheGuild() throws Exception {
        // The seeded user 200003 is invited (record 31) by 星辰公会.
        DialogGuildJoin dialog = new DialogGuildJoin(host("13900200003", "seed200003"), "invite", 31, "加入", "我再想想");
        dialog.setInviteView("星辰公会", "陪玩小鹿", "10%", "20%");
        dialog.show();
        assertEquals("公会邀请", text(dialog, R.id.tv_title));
        assertEquals("公会名：星辰公会\n会长昵称：陪玩小鹿\n订单分成比例：10%\n礼物分成比例：20%", text(dialog, R.id.tv_warming_message));

        JSONObject before = BackendServer.lastCall("guide/invite/join");
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        JSONObject sent = ProfileSupport.waitForCall("guide/invite/join", before);
        assertNotNull(sent);
        assertEquals(31, sent.getIntValue("id"));
        assertTrue(AppTestSupport.waitFor(() -> !dialog.isShowing()));
        assertEquals("已加入星辰公会", AppTestSupport.lastToast());
    }

    @Test
    public void aRatioChangeOfNoRecordIsRefusedAndKeepsTheDialog() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        GuildMyActivity host = Robolectric.buildActivity(GuildMyActivity.class).setup().get();
        ProfileSupport.settle();
        DialogGuildJoin dialog = new DialogGuildJoin(host, "allocation", 44, "确认", "拒绝");
        dialog.setAllocationView("Y", "10%", "20%", "15%", "25%");
        dialog.show();
        assertEquals("公会分成变更确认", text(dialog, R.id.tv_title));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_bottom_1).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_bottom_2).getVisibility());
        assertEquals("拒绝", text(dialog, R.id.tv_dialog_cancel));

        JSONObject before = BackendServer.lastCall("guide/invite/allocation");
        dialog.findViewById(R.id.tv_dialog_cancel).performClick();
        JSONObject sent = ProfileSupport.waitForCall("guide/invite/allocation", before);
        assertNotNull(sent);
        assertEquals(44, sent.getIntValue("id"));
        assertEquals(0, sent.getIntValue("action"));
        ProfileSupport.settle();
        assertEquals("记录已失效", AppTestSupport.lastToast());
        assertTrue(dialog.isShowing());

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
