/*
 * Exercises joining and quitting a guild against the test backend, with each screen built by
 * Robolectric and left to settle. The join test taps join on the first recommended guild and
 * confirms. It then checks that guild_id 1 was sent, rebuilds my guild to read its name, id and
 * notice, and follows the owner link. The quit test joins guild 2 through the API, checks that the
 * quit tap sends nothing until it is confirmed, then signs in as the seeded owner, for whom the
 * same tap shows no dialog.
 */
package net.welvetec.mixin.profile;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.guild.GuildMyActivity;
import net.welvetec.mixin.ui.guild.GuildRecommendActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * Guild: a recommended guild (the list a "recommend_guild" banner opens) is joined after confirming
 * and shows as "my guild" (opened from the my page), which opens the owner's page; a member quits
 * after confirming, the owner cannot.
 */
@RunWith(AppTestRunner.class)
public class GuildTest {

    /**
     * Builds a fresh GuildMyActivity and waits for its requests, so its fields show the guild of
     * whoever is signed in at that moment.
     */
    private static GuildMyActivity myGuild() throws Exception {
        GuildMyActivity activity = Robolectric.buildActivity(GuildMyActivity.class).setup().get();
        ProfileSupport.settle();
        return activity;
    }

    @Test
    public void aRecommendedGuildJoinedShowsAsMine() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        GuildRecommendActivity recommend = Robolectric.buildActivity(GuildRecommendActivity.class).setup().get();
        ProfileSupport.settle();
        ListView list = recommend.findViewById(R.id.listView);
        // The list carries a header, so its adapter is a HeaderViewListAdapter; the wrapped
        // adapter counts only guild rows, two here.
        ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, rows.getCount());
        rows.getView(0, null, list).findViewById(R.id.tv_join).performClick();

        Dialog join = ProfileSupport.dialogWith(R.id.tv_title);
        assertEquals("确定申请加入星辰公会吗？", ((TextView) join.findViewById(R.id.tv_title)).getText().toString());
        JSONObject before = BackendServer.lastCall("guide/recommend/join");
        join.findViewById(R.id.tv_dialog_sure).performClick();
        JSONObject sent = ProfileSupport.waitForCall("guide/recommend/join", before);
        assertNotNull(sent);
        // Row 0 is the guild with id 1; the dialog title above names it.
        assertEquals(1, sent.getIntValue("guild_id"));
        ProfileSupport.settle();
        assertEquals("已加入星辰公会", AppTestSupport.lastToast());

        GuildMyActivity activity = myGuild();
        assertEquals("星辰公会", ((TextView) activity.findViewById(R.id.tv_guild_name)).getText().toString());
        // The id label has fixed spaces after the colon, and this exact text must match.
        assertEquals("ID:   1", ((TextView) activity.findViewById(R.id.tv_id)).getText().toString());
        assertEquals("每周五晚八点公会团战，欢迎大家参加", ((TextView) activity.findViewById(R.id.tv_notification)).getText().toString());
        TextView owner = activity.findViewById(R.id.tv_name);
        assertEquals("陪玩小鹿", owner.getText().toString());
        owner.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        // The owner's account id reaches InfoActivity as a String extra, not as a number.
        assertEquals("200001", next.getStringExtra("account_id"));
    }

    @Test
    public void aMemberQuitsOnlyAfterConfirmingAndTheOwnerCannotQuit() throws Exception {
        JSONObject user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject join = new JSONObject();
        join.put("guild_id", 2);
        // Joined by a direct post with the user's token, so the test starts as a member of guild 2
        // without going through the recommend list.
        AppTestSupport.post(WebUrl.GUIDE_RECOMMEND_JOIN, join, user.getString("token"));
        GuildMyActivity activity = myGuild();
        assertEquals("夜猫子公会", ((TextView) activity.findViewById(R.id.tv_guild_name)).getText().toString());

        Object before = BackendServer.lastCall("guide/quit/apply");
        activity.findViewById(R.id.tv_quit_guild).performClick();
        Dialog dialog = ProfileSupport.dialogWith(R.id.tv_warming_message);
        // assertSame on the last call proves that the quit tap alone posted nothing; only the
        // dialog's confirm sends the request.
        assertSame(before, BackendServer.lastCall("guide/quit/apply"));
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        AppTestSupport.idle();
        assertNotNull(ProfileSupport.waitForCall("guide/quit/apply", (JSONObject) before));
        ProfileSupport.settle();
        assertEquals("已退出公会", AppTestSupport.lastToast());

        // The owner (seeded user 200001): no confirmation is offered.
        dialog.dismiss();
        // The session switches to the seeded owner; the member's dialog was dismissed first, so
        // dialogWith cannot find it and mistake it for one shown to the owner.
        AppTestSupport.signIn(RuntimeEnvironment.getApplication(), "13900200001", "seed200001");
        GuildMyActivity owner = myGuild();
        owner.findViewById(R.id.tv_quit_guild).performClick();
        // For the owner the quit tap opens no confirmation at all.
        assertNull(ProfileSupport.dialogWith(R.id.tv_warming_message));
    }
}
