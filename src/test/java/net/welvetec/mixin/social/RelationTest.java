/*
 * Signs in, follows two accounts through the backend and opens the concern list from the my tab.
 * It checks that the search key sends the keyword and the "concern" action to
 * "user/relation/lists", and that the list narrows to the one matching row. It then checks that
 * tapping that row starts InfoActivity with the row's account id.
 */
package net.welvetec.mixin.social;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.my.info.InfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Relation lists (RelationActivity, opened from the my page): the search box narrows a list by nickname; a row opens that user's page. */
@RunWith(AppTestRunner.class)
public class RelationTest {

    @Test
    public void aKeywordNarrowsTheListAndARowOpensTheProfile() throws Exception {
        JSONObject user = SocialSupport.signIn();
        // Both follows are needed, so that the concern list starts with exactly the two rows
        // asserted below.
        AppTestSupport.call(user, WebUrl.USER_RELATION_DO, "account_id", "200001", "action", "attention");
        AppTestSupport.call(user, WebUrl.USER_RELATION_DO, "account_id", "200003", "action", "attention");
        ListView list = FollowTest.relation(FollowTest.myTab(), R.id.ll_concern, "concern");
        assertEquals(2, list.getAdapter().getCount());

        // The search box is looked up from the window's root view, since it is not inside the
        // list's own parents.
        EditText search = ((android.view.View) list.getParent().getParent()).getRootView().findViewById(R.id.ed_search);
        search.setText("小雨");
        // The returned JSON is the body of the "user/relation/lists" request made while the lambda
        // runs.
        JSONObject sent = SocialSupport.sent("user/relation/lists", () -> {
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppTestSupport.idle();
        });
        assertEquals("小雨", sent.getString("keywords"));
        assertEquals("concern", sent.getString("action"));
        // The narrowed result comes back asynchronously, so this polls, idling each time, until
        // the count drops from 2 to 1.
        assertTrue(AppTestSupport.waitFor(() -> {
            AppTestSupport.idle();
            return list.getAdapter().getCount() == 1;
        }));
        assertEquals("爱分享的小雨", FollowTest.name(list, 0));

        SocialSupport.pastFastClick();
        // getView builds a fresh row for position 0, and the click goes to that row's ll_item.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_item).performClick();
        Intent next = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("200003", next.getStringExtra("account_id"));
        assertTrue(BackendServer.lastCall("user/relation/lists") != null);
    }
}
