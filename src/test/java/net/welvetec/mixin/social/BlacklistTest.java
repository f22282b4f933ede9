/*
 * Checks the blacklist end to end. A user is banned with a direct backend call, and the blacklist
 * is then reached by tapping from the my tab to settings to the blacklist. There the row's
 * move-out button must send the "open" action and empty the list. The open helper turns each tap
 * into the started activity, builds it and waits through FollowTest.settle for pending backend
 * answers.
 */
package net.welvetec.mixin.social;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.my.setup.BlacklistActivity;
import net.welvetec.mixin.ui.my.setup.SetupActivity;
import net.welvetec.mixin.ui.start.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Blacklist (BlacklistActivity, opened from the settings screen): a blocked user is listed until moved out. */
@RunWith(AppTestRunner.class)
public class BlacklistTest {

    private static <T extends android.app.Activity> T open(android.app.Activity from, int view, Class<T> type) {
        SocialSupport.pastFastClick();
        from.findViewById(view).performClick();
        Intent next;
        // Drains started intents until one names the wanted class, skipping any without a
        // component. If none matches, next ends as null and the activity is built with a null
        // intent.
        while ((next = shadowOf(from).getNextStartedActivity()) != null
                && (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName()))) {
            // other screens started meanwhile (permissions) are passed over
        }
        T screen = Robolectric.buildActivity(type, next).setup().get();
        FollowTest.settle();
        return screen;
    }

    @Test
    public void aBlockedUserIsListedAndMovedOut() throws Exception {
        JSONObject user = SocialSupport.signIn();
        // Account 200002 is banned directly on the backend with action "ban", so the list has one
        // row before any screen opens.
        AppTestSupport.call(user, WebUrl.USER_BAN_DO, "ban_account_id", "200002", "action", "ban");
        MainActivity main = FollowTest.myTab();
        SetupActivity setup = open(main, R.id.rl_setup, SetupActivity.class);
        BlacklistActivity activity = open(setup, R.id.rl_blacklist, BlacklistActivity.class);

        ListView list = activity.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("房主阿杰", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        // sent captures the body of the "user/ban/do" request that the click produces. Move-out
        // uses the same endpoint with action "open" and the same account id.
        JSONObject sent = SocialSupport.sent("user/ban/do", () -> row.findViewById(R.id.tv_moveout).performClick());
        assertEquals(200002, (int) sent.getInteger("ban_account_id"));
        assertEquals("open", sent.getString("action"));
        // The row disappears only after the answer arrives, so the adapter count is polled.
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 0));

        // The next reading lists nobody.
        BlacklistActivity again = Robolectric.buildActivity(BlacklistActivity.class).setup().get();
        // A fresh screen reads the list again, proving the unban reached the backend and was not
        // only removed from the adapter.
        assertTrue(AppTestSupport.waitFor(() -> again.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE));
    }
}
