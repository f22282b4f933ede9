/*
 * Signs in as the seeded guild owner, taps the 退会须知 entry in GuildMyActivity, checks that the
 * intent it starts targets GuildQuitMsgActivity, and then builds that screen from the same intent
 * to check the notice it shows.
 */
package net.welvetec.mixin.profile;

import android.content.Intent;
import android.widget.TextView;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.guild.GuildMyActivity;
import net.welvetec.mixin.ui.guild.GuildQuitMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The guild's quit notice ("退会须知"): "my guild" (of the seeded owner 200001) opens it with its guild's notice. */
@RunWith(AppTestRunner.class)
public class GuildQuitNoticeTest {

    @Test
    public void myGuildOpensItsQuitNotice() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication(), "13900200001", "seed200001");
        GuildMyActivity guild = Robolectric.buildActivity(GuildMyActivity.class).setup().get();
        ProfileSupport.settle();

        ProfileSupport.findByText(guild.getWindow().getDecorView(), "退会须知").performClick();
        // Robolectric records the started intent without launching it, so the test builds the
        // notice screen itself from this intent, extras included.
        Intent next = shadowOf(guild).getNextStartedActivity();
        assertEquals(GuildQuitMsgActivity.class.getName(), next.getComponent().getClassName());

        GuildQuitMsgActivity notice = Robolectric.buildActivity(GuildQuitMsgActivity.class, next).setup().get();
        // The notice text comes through the intent, so an empty or different guild notice fails
        // here.
        assertEquals("退会需提前三天申请，退会后不再享有公会的任何福利", ((TextView) notice.findViewById(R.id.tv_notification)).getText().toString());
    }
}
