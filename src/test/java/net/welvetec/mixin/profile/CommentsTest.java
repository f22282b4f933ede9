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

    private CommentListActivity open() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("account_id", "100321");
        CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
        ProfileSupport.settle();
        return activity;
    }

    private static int rows(CommentListActivity activity) {
        ListView list = activity.findViewById(R.id.listView);
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void listsTheUsersComments() throws Exception {
        CommentListActivity activity = open();
        JSONObject asked = BackendServer.lastCall("user/profile/comments/v2");
        assertEquals("100321", asked.getString("to_account_id"));
        assertEquals("N", asked.getString("is_fold"));
        assertEquals(1, asked.getIntValue("page"));

        ProfileSupport.deliver(activity, 2114, "{\"status\":0,\"data\":{\"fold_num\":0,\"pagination\":{\"total\":2},\"list\":["
                + "{\"id\":1,\"nickname\":\"老板A\",\"content\":\"技术好\",\"score\":5},{\"id\":2,\"nickname\":\"老板B\",\"content\":\"很耐心\",\"score\":4}]}}");
        assertEquals(2, rows(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void onlyFoldedCommentsShowTheirCountAndOpenOnATap() throws Exception {
        CommentListActivity activity = open();
        JSONObject asked = BackendServer.lastCall("user/profile/comments/v2");
        ProfileSupport.deliver(activity, 2114, "{\"status\":0,\"data\":{\"fold_num\":3,\"pagination\":{\"total\":3},\"list\":[]}}");
        TextView fold = activity.findViewById(R.id.tv_fold);
        assertEquals("3条评价被折叠", fold.getText().toString());

        ((View) fold.getParent()).performClick();
        JSONObject folded = ProfileSupport.waitForCall("user/profile/comments/v2", asked);
        assertNotNull(folded);
        assertEquals("Y", folded.getString("is_fold"));
        assertEquals(1, folded.getIntValue("page"));
    }
}
