/*
 * Robolectric tests of the screen that lists comments on one account. open() signs in, starts the
 * screen with the account_id extra and settles. Each test then reads the newest
 * "user/profile/comments/v2" request that BackendServer recorded, along with the list's data rows.
 * The fold tests hand the screen a response themselves through ProfileSupport.deliver, then tap
 * the fold label's parent. They pass the request read beforehand so that waitForCall returns only
 * a newer one. Later deliveries under code 2115 check how folded pages join the list.
 */
package net.welvetec.mixin.profile;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.info.CommentListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Comments on a user (opened from the info page's service tab with account_id): listed; folded ones on request. */
@RunWith(AppTestRunner.class)
public class CommentsTest {

    /**
     * Signing in comes first so the screen's opening request goes out as that user. settle() lets
     * that request and its answer finish, so callers can read lastCall and the list right away.
     */
    private CommentListActivity open(String accountId) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("account_id", accountId);
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        ProfileSupport.settle();
        return activity;
    }

    /**
     * A ListView with headers counts them in its adapter, so they are taken off: with one header
     * and two comments the count is 3 and this returns 2.
     */
    private static int rows(CommentListActivity activity) {
        ListView list = activity.findViewById(R.id.listView);
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void listsTheUsersComments() throws Exception {
        CommentListActivity activity = open("200001");
        JSONObject asked = BackendServer.lastCall("user/profile/comments/v2");
        // The opening request names the account from the extra, asks for comments that are not
        // folded ("N") and starts at page 1.
        assertEquals("200001", asked.getString("to_account_id"));
        assertEquals("N", asked.getString("is_fold"));
        assertEquals(1, asked.getIntValue("page"));

        // The seeded companion's comments, by the room owner and the moments poster.
        assertEquals(2, rows(activity));
        // With rows present, the empty view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
        ListView list = activity.findViewById(R.id.listView);
        // Data rows sit after the headers, so the first comment is fetched at the header count
        // rather than at 0.
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertNotNull(ProfileSupport.findByText(row, "房主阿杰"));
        assertNotNull(ProfileSupport.findByText(row, "技术很好，很有耐心"));
        assertNotNull(ProfileSupport.findByText(list.getAdapter().getView(first + 1, null, list), "声音好听，带飞"));
    }

    @Test
    public void onlyFoldedCommentsShowTheirCountAndOpenOnATap() throws Exception {
        // No user has folded comments here: the folded count is handed to the screen.
        CommentListActivity activity = open("100321");
        // Kept so that waitForCall below waits for a request made after this one, not this one
        // again.
        JSONObject asked = BackendServer.lastCall("user/profile/comments/v2");
        // The delivered answer has fold_num 3 and an empty list, which the label turns into the
        // text checked next.
        ProfileSupport.deliver(activity, 2114, "{\"status\":0,\"data\":{\"fold_num\":3,\"pagination\":{\"total\":3},\"list\":[]}}");
        TextView fold = activity.findViewById(R.id.tv_fold);
        assertEquals("3条评价被折叠", fold.getText().toString());

        ((View) fold.getParent()).performClick();
        // The tap lands on the label's parent and should send a fresh request, found by comparing
        // with asked.
        JSONObject folded = ProfileSupport.waitForCall("user/profile/comments/v2", asked);
        assertNotNull(folded);
        // The tapped request asks for folded comments ("Y") from page 1.
        assertEquals("Y", folded.getString("is_fold"));
        assertEquals(1, folded.getIntValue("page"));
    }

    @Test
    public void aSecondFoldedPageAddsOnlyItsOwnComments() throws Exception {
        CommentListActivity activity = open("100321");
        JSONObject asked = BackendServer.lastCall("user/profile/comments/v2");
        ProfileSupport.deliver(activity, 2114, "{\"status\":0,\"data\":{\"fold_num\":3,\"pagination\":{\"total\":3},\"list\":[]}}");
        ((View) activity.findViewById(R.id.tv_fold).getParent()).performClick();
        assertNotNull(ProfileSupport.waitForCall("user/profile/comments/v2", asked));
        // Lets the folded request's own answer be handled first, so the two deliveries below are
        // the last to reach the list.
        ProfileSupport.settle();

        ProfileSupport.deliver(activity, 2115, "{\"status\":0,\"data\":{\"list\":["
                + "{\"id\":1,\"account_id\":200002,\"nickname\":\"房主阿杰\",\"content\":\"一般\",\"star\":2,\"tags\":[],\"comment_at\":\"2024-05-01 20:10\"},"
                + "{\"id\":2,\"account_id\":200003,\"nickname\":\"动态达人\",\"content\":\"还行\",\"star\":3,\"tags\":[],\"comment_at\":\"2024-05-02 20:10\"}]}}");
        // The first folded page shows its two comments.
        assertEquals(2, rows(activity));
        ProfileSupport.deliver(activity, 2115, "{\"status\":0,\"data\":{\"list\":["
                + "{\"id\":3,\"account_id\":200002,\"nickname\":\"房主阿杰\",\"content\":\"迟到了\",\"star\":1,\"tags\":[],\"comment_at\":\"2024-05-03 20:10\"}]}}");
        // The second page's one comment is appended to the two already shown (2 + 1 = 3), so a
        // page adds rows and does not replace or repeat them.
        assertEquals(3, rows(activity));
    }
}
