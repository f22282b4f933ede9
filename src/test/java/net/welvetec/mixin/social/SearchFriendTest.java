/*
 * Tests the friend search screen. A helper types a word, fires the box's editor action, checks
 * that the request to the search path carries the word and page 1, waits, and returns the results
 * list. One test finds a user by part of a nickname and then by an id. The other checks the
 * history kept by SearchHistoryDao and shown as tags. A repeated word stays one entry, newest
 * first. A tag runs its word again, clearing empties both store and tags, and blank input is
 * refused with a toast.
 */
package net.welvetec.mixin.social;

import net.welvetec.mixin.AppTestSupport;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.sqlite.SearchHistoryDao;
import net.welvetec.mixin.ui.my.other.SearchFriendActivity;
import net.welvetec.mixin.widget.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search friends (SearchFriendActivity) and its search history (SearchHistoryDao). */
@RunWith(AppTestRunner.class)
public class SearchFriendTest {

    /**
     * Request path that every search in both tests is expected to hit.
     */
    private static final String SEARCH = "user/profile/add/search/v2";

    /**
     * Signs in before the activity is built; setup() takes it through create, start and resume.
     */
    private SearchFriendActivity open() throws Exception {
        SocialSupport.signIn();
        return Robolectric.buildActivity(SearchFriendActivity.class).setup().get();
    }

    private static ListView search(SearchFriendActivity activity, String word) {
        EditText ed = activity.findViewById(R.id.ed_search);
        assertTrue(AppTestSupport.onScreen(ed));
        ed.setText(word);
        // The keyboard's action key gives the action the box asks for.
        JSONObject sent = SocialSupport.sent(SEARCH, () -> ed.onEditorAction(ed.getImeOptions() & EditorInfo.IME_MASK_ACTION));
        // A new search always asks for the first page.
        assertEquals(word, sent.getString("search"));
        assertEquals(1, (int) sent.getInteger("page"));
        // Lets the response arrive and the list fill before it is returned.
        FollowTest.settle();
        return activity.findViewById(R.id.listView);
    }

    /** The search key of the keyboard sends the word; users are found by a part of their nickname or by their id. */
    @Test
    public void usersAreFoundByNameOrId() throws Exception {
        SearchFriendActivity activity = open();
        ListView list = search(activity, "小鹿");
        // Once results arrive, the result panel is shown and the history panel hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_result).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_history).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("陪玩小鹿", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());

        // The clear button is pressed between the two searches, and the second search is by
        // account id.
        activity.findViewById(R.id.im_clear_search).performClick();
        list = search(activity, "200003");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("爱分享的小雨", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());
    }

    /** A repeated word is stored once; a history tag searches again; clearing empties it; a blank search is refused. */
    @Test
    public void historyRules() throws Exception {
        SearchFriendActivity activity = open();
        EditText ed = activity.findViewById(R.id.ed_search);
        // "abc" is searched twice, so the store holds two words, [abc, xyz]: the later "abc" is
        // the newest and comes first.
        for (String word : new String[]{"abc", "xyz", "abc"}) {
            ed.setText(word);
            SocialSupport.sent(SEARCH, () -> ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        }
        // A second DAO on the same context reads the stored history directly.
        SearchHistoryDao dao = new SearchHistoryDao(activity);
        assertEquals(2, dao.findAll().size());
        assertEquals("abc", dao.findAll().get(0).historyword);
        TagFlowLayout tags = activity.findViewById(R.id.fl_searchHistory);
        // The tags follow the store's order, one child per word.
        assertEquals(2, tags.getChildCount());
        assertEquals("abc", ((TextView) tags.getChildAt(0)).getText().toString());

        // Tapping the second tag ("xyz") sends that word and also puts it in the box.
        JSONObject sent = SocialSupport.sent(SEARCH, () -> tags.getChildAt(1).performClick());
        assertEquals("xyz", sent.getString("search"));
        assertEquals("xyz", ed.getText().toString());

        // iv_clear empties the store and the tags, then hides itself.
        activity.findViewById(R.id.iv_clear).performClick();
        assertEquals(0, dao.findAll().size());
        assertEquals(0, tags.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_clear).getVisibility());

        // Blank input: a toast, nothing stored, the history panel stays.
        activity.findViewById(R.id.im_clear_search).performClick();
        // Three spaces count as blank.
        ed.setText("   ");
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索词不能为空！", AppTestSupport.lastToast());
        assertEquals(0, dao.findAll().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_history).getVisibility());
    }
}
