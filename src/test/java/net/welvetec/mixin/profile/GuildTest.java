package net.welvetec.mixin.profile;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.guild.GuildMyActivity;
import net.welvetec.mixin.ui.guild.GuildRecommendActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Guild: "my guild" (opened from the my page) shows the guild, opens the owner's page, quits after confirming. */
@RunWith(AppTestRunner.class)
public class GuildTest {

    private static final String GUILD = "{\"status\":0,\"data\":{"
            + "\"guild\":{\"id\":7,\"title\":\"星辰公会\",\"message\":\"周五团战\",\"quit_message\":\"退会需提前三天申请\"},"
            + "\"owner\":{\"account_id\":100200,\"nickname\":\"会长\",\"is_owner\":\"%s\"},"
            + "\"manager\":{\"accid\":\"lx100300\",\"is_manager\":\"N\"}}}";

    private GuildMyActivity activity;

    @Before
    public void open() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(GuildMyActivity.class).setup().get();
        ProfileSupport.settle();
    }

    @Test
    public void showsTheGuildAndOpensTheOwnersPage() throws Exception {
        assertNotNull(BackendServer.lastCall("guide/my"));
        ProfileSupport.deliver(activity, 2114, String.format(GUILD, "N"));

        assertEquals("星辰公会", ((TextView) activity.findViewById(R.id.tv_guild_name)).getText().toString());
        assertEquals("ID:   7", ((TextView) activity.findViewById(R.id.tv_id)).getText().toString());
        assertEquals("周五团战", ((TextView) activity.findViewById(R.id.tv_notification)).getText().toString());
        TextView owner = activity.findViewById(R.id.tv_name);
        assertEquals("会长", owner.getText().toString());

        owner.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100200", next.getStringExtra("account_id"));
    }

    @Test
    public void aMemberQuitsOnlyAfterConfirmingAndTheOwnerCannotQuit() throws Exception {
        ProfileSupport.deliver(activity, 2114, String.format(GUILD, "N"));
        Object before = BackendServer.lastCall("guide/quit/apply");
        activity.findViewById(R.id.tv_quit_guild).performClick();
        Dialog dialog = ProfileSupport.dialogWith(R.id.tv_warming_message);
        assertTrue(dialog.isShowing());
        assertTrue(BackendServer.lastCall("guide/quit/apply") == before);
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        AppTestSupport.idle();
        assertNotNull(ProfileSupport.waitForCall("guide/quit/apply", (JSONObject) before));

        // The owner: no confirmation is offered.
        dialog.dismiss();
        ProfileSupport.deliver(activity, 2114, String.format(GUILD, "Y"));
        activity.findViewById(R.id.tv_quit_guild).performClick();
        assertNull(ProfileSupport.dialogWith(R.id.tv_warming_message));
    }

    @Test
    public void aRecommendedGuildIsJoinedAfterConfirming() throws Exception {
        // The recommendation list, as a "recommend_guild" banner opens it.
        GuildRecommendActivity recommend = Robolectric.buildActivity(GuildRecommendActivity.class).setup().get();
        ProfileSupport.settle();
        ProfileSupport.deliver(recommend, 2114, "{\"status\":0,\"data\":{\"join_message\":\"确定申请加入title吗？\","
                + "\"description\":\"推荐规则\",\"list\":[{\"id\":12,\"title\":\"星辰公会\",\"account_id\":100200,"
                + "\"accid\":\"lx100200\",\"nickname\":\"会长\"}]}}");
        ListView list = recommend.findViewById(R.id.listView);
        android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        rows.getView(0, null, list).findViewById(R.id.tv_join).performClick();

        Dialog join = ProfileSupport.dialogWith(R.id.tv_title);
        assertEquals("确定申请加入星辰公会吗？", ((TextView) join.findViewById(R.id.tv_title)).getText().toString());
        JSONObject before = BackendServer.lastCall("guide/recommend/join");
        join.findViewById(R.id.tv_dialog_sure).performClick();
        JSONObject sent = ProfileSupport.waitForCall("guide/recommend/join", before);
        assertNotNull(sent);
        assertEquals(12, sent.getIntValue("guild_id"));
    }
}
