/*
 * Follow and fan tests, plus helpers that BlacklistTest reuses. myTab opens the main screen on the
 * my tab and waits until its profile has loaded. relation opens the follow or fans entry and
 * selects the tab of the wanted type. settle waits for pending backend answers, then idles.
 * Relations are made either through the info page's button or with direct backend calls, and are
 * read back from counters and list rows.
 */
package net.welvetec.mixin.social;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.main.FragmentMy;
import net.welvetec.mixin.ui.my.fragment.FragmentRelation;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.my.other.RelationActivity;
import net.welvetec.mixin.ui.start.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Following (the info page's +关注): a followed user is listed under the my page's follow entry until unfollowed. */
@RunWith(AppTestRunner.class)
public class FollowTest {

    /**
     * Waits until pending requests are answered before idling, so the UI work their callbacks post
     * is run by the idle.
     */
    static void settle() {
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
    }

    /** The relation screen that the my page opens for this entry (关注 or 粉丝), on its tab of that type. */
    static ListView relation(MainActivity main, int entry, String type) {
        // The last list request before the click is kept so the wait below can tell a new request
        // from it by identity.
        JSONObject before = BackendServer.lastCall("user/relation/lists");
        SocialSupport.pastFastClick();
        main.findViewById(entry).performClick();
        Intent next;
        // Skips started intents until one targets RelationActivity; an intent without a component
        // compares against null and is skipped.
        while ((next = shadowOf(main).getNextStartedActivity()) != null && !RelationActivity.class.getName().equals(
                next.getComponent() == null ? null : next.getComponent().getClassName())) {
            // other screens the main screen started (permissions) are passed over
        }
        RelationActivity activity = Robolectric.buildActivity(RelationActivity.class, next).setup().get();
        settle();
        // A tab reads its list when it is shown: the one of this type is shown.
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Walks all tabs and makes current only the one whose FragmentRelation type matches. The
        // casts assume the pager's adapter is a FragmentPagerAdapter holding FragmentRelation
        // items.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            if (type.equals(((FragmentRelation) f).getType())) {
                pager.setCurrentItem(i);
                // Waits for a list request newer than the saved one whose action is this type,
                // meaning the tab just shown has asked for its list.
                AppTestSupport.waitFor(() -> BackendServer.lastCall("user/relation/lists") != before
                        && type.equals(BackendServer.lastCall("user/relation/lists").getString("action")));
                settle();
                return f.getView().findViewById(R.id.listView_relation);
            }
        }
        // This point is reached only when no tab has the asked type.
        throw new AssertionError("no tab " + type);
    }

    static MainActivity myTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("action", "").putExtra("id", "0").putExtra("json_bind", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        SocialSupport.pastFastClick();
        main.findViewById(R.id.lav_tab_my).performClick();
        // The profile counts as loaded once the my page exists, its tv_id holds more than three
        // characters, and no request is pending. Idling on each poll lets the tab switch and the
        // answers reach the view.
        AppTestSupport.waitFor(() -> {
            AppTestSupport.idle();
            View page = my(main);
            return page != null && ((TextView) page.findViewById(R.id.tv_id)).getText().length() > 3 && AppTestSupport.answered();
        });
        settle();
        return main;
    }

    /** The my page (the tab's view), or null before the tab is shown. */
    static View my(MainActivity main) {
        // Returns the first FragmentMy that has a view, skipping fragments whose view is not yet
        // created.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMy && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    static String name(ListView list, int position) {
        // The row is built afresh from the adapter rather than read from a laid-out child, so rows
        // off screen can be read too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void aFollowedUserIsListedUntilUnfollowed() throws Exception {
        SocialSupport.signIn();
        Intent page = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class).putExtra("account_id", "200003");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, page).setup().get();
        settle();
        TextView concern = info.findViewById(R.id.tv_info_concern);
        assertEquals("+关注", concern.getText().toString());
        SocialSupport.pastFastClick();
        concern.performClick();
        // The button turns to the followed label only after the backend answers, so the text is
        // polled.
        assertTrue(AppTestSupport.waitFor(() -> "已关注".equals(concern.getText().toString())));

        MainActivity main = myTab();
        // The follow counter shows "1" for the single followed user.
        assertEquals("1", ((TextView) my(main).findViewById(R.id.tv_num_follow)).getText().toString());
        ListView follows = relation(main, R.id.ll_concern, "concern");
        assertEquals(1, follows.getAdapter().getCount());
        assertEquals("爱分享的小雨", name(follows, 0));

        SocialSupport.pastFastClick();
        concern.performClick();
        // Unfollowing asks for confirmation in a dialog; its sure button completes the unfollow.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "+关注".equals(concern.getText().toString())));
        // A new main screen and a new relation screen are opened, so the list is read from the
        // backend again.
        assertEquals(0, relation(myTab(), R.id.ll_concern, "concern").getAdapter().getCount());
    }

    @Test
    public void usersWhoFollowEachOtherAreFriendsAndFans() throws Exception {
        JSONObject other = SocialSupport.signIn();
        JSONObject user = SocialSupport.signIn();
        // The two accounts follow each other directly on the backend. The one signed in last is
        // the current user, so the other is both its fan and its friend.
        AppTestSupport.call(other, WebUrl.USER_RELATION_DO, "account_id", user.getString("account_id"), "action", "attention");
        AppTestSupport.call(user, WebUrl.USER_RELATION_DO, "account_id", other.getString("account_id"), "action", "attention");

        MainActivity main = myTab();
        assertEquals("1", ((TextView) my(main).findViewById(R.id.tv_num_fans)).getText().toString());
        ListView fans = relation(main, R.id.ll_fans, "fans");
        assertEquals(other.getString("nickname"), name(fans, 0));
        // The friend tab is reached through the fans entry, because relation picks the tab by type
        // whichever entry opened the screen.
        ListView friends = relation(main, R.id.ll_fans, "friend");
        assertEquals(1, friends.getAdapter().getCount());
        assertEquals(other.getString("nickname"), name(friends, 0));
    }
}
