/*
 * Checks deleting a comment on a post's detail page. A long press on a comment row opens a dialog
 * with delete and cancel, and confirming sends a delete call for that comment's id. open shows
 * seeded post 5 and waits for both its comments and its post object. The comment helper turns a
 * comment id into a freshly bound row view. longPress resets the click time kept in ClickUtils
 * before pressing, and shownDelete finds the dialog that is showing, if any. One test deletes a
 * comment just written. The other shows that another's comment offers no delete, and that
 * cancelling on one's own comment sends no call.
 */
package net.welvetec.mixin.moments;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.moments.MomentsPostDetailActivity;
import net.welvetec.mixin.utils.ClickUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Deleting a comment of a post's detail page: a long press on it asks (PopupDelete), "删除" deletes it. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MomentsDeleteCommentTest {

    /**
     * The endpoint whose last call BackendServer reports; tests compare it before and after the
     * press.
     */
    private static final String DELETE = "moments/comment/delete";

    private MomentsPostDetailActivity detail;

    /** Opens seeded post 5 as the feed does, once the post (which the comment bar needs) and its comments are shown. */
    private void open() throws Exception {
        MomentsTestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentsPostDetailActivity.class);
        // Here post_id is passed as an int, and type "content" is passed with it.
        intent.putExtra("post_id", 5);
        intent.putExtra("type", "content");
        detail = Robolectric.buildActivity(MomentsPostDetailActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> comments().size() > 0 && MomentsTestSupport.field(detail, "object") != null));
    }

    /**
     * Read by reflection on each call, so a list replaced after a send or delete is seen.
     */
    private JSONArray comments() {
        return (JSONArray) MomentsTestSupport.field(detail, "list_data");
    }

    /** The comment row of this id (its press area). */
    private View comment(int id) {
        // The row is built anew by the adapter at headers plus the comment's index, with no view
        // to reuse, then narrowed to its ll_appraise press area.
        ListView rows = detail.findViewById(R.id.listView);
        for (int i = 0; i < comments().size(); i++) {
            if (comments().getJSONObject(i).getIntValue("id") == id) {
                return rows.getAdapter().getView(rows.getHeaderViewsCount() + i, null, rows).findViewById(R.id.ll_appraise);
            }
        }
        // An id not in the loaded comments fails the test here rather than pressing the wrong row.
        throw new AssertionError("no comment " + id);
    }

    private static void longPress(View comment) throws Exception {
        // The static lastClickTime is set far below any real time before each press, so a press
        // made just before cannot affect this one.
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000000L);
        comment.performLongClick();
        // Idling runs the work posted by the press, so a dialog it opens is showing before
        // shownDelete looks.
        AppTestSupport.idle();
    }

    private static Dialog shownDelete() {
        // Only a dialog that is showing and holds tv_delete counts; null means no delete was
        // offered, which the tests assert.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_delete) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** My comment, long pressed and deleted when confirmed, is gone from the post's comments. */
    @Test
    public void myCommentIsDeletedWhenConfirmed() throws Exception {
        open();
        MomentsTestSupport.click(detail.findViewById(R.id.tv_input_content));
        // The timestamp keeps the text unique, so the checks cannot match a comment from another
        // run.
        String text = "删掉我 " + System.nanoTime();
        ((EditText) detail.findViewById(R.id.ed_reply)).setText(text);
        MomentsTestSupport.click(detail.findViewById(R.id.tv_send));
        // The new comment is expected first in the list, and its id is read from there.
        assertTrue(AppTestSupport.waitFor(() -> text.equals(comments().getJSONObject(0).getString("content"))));
        int id = comments().getJSONObject(0).getIntValue("id");

        longPress(comment(id));
        MomentsTestSupport.click(shownDelete().findViewById(R.id.tv_delete));
        // The delete call must carry this comment's id, not just be any delete call.
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall(DELETE) != null && BackendServer.lastCall(DELETE).getIntValue("id") == id));
        // The first comment changing only shows that the list was reloaded, so the text is then
        // checked as gone from every comment.
        assertTrue(AppTestSupport.waitFor(() -> comments().size() > 0 && !text.equals(comments().getJSONObject(0).getString("content"))));
        assertFalse(comments().toString().contains(text));
    }

    /** Another's comment on another's post offers no delete; cancelling the delete of mine deletes nothing. */
    @Test
    public void othersCommentsAndCancelDeleteNothing() throws Exception {
        open();
        // Comment 105 is not the user's own and is on a post that is not theirs either.
        longPress(comment(105));
        assertNull(shownDelete());

        MomentsTestSupport.click(detail.findViewById(R.id.tv_input_content));
        ((EditText) detail.findViewById(R.id.ed_reply)).setText("留着 " + System.nanoTime());
        MomentsTestSupport.click(detail.findViewById(R.id.tv_send));
        // Only once the own comment shows can_delete "Y" is a delete offer expected for it.
        assertTrue(AppTestSupport.waitFor(() -> "Y".equals(comments().getJSONObject(0).getString("can_delete"))));
        JSONObject before = BackendServer.lastCall(DELETE);
        longPress(comment(comments().getJSONObject(0).getIntValue("id")));
        MomentsTestSupport.click(shownDelete().findViewById(R.id.tv_cancel));
        assertNull(shownDelete());
        // The wait's result is ignored; it only gives any late call time to arrive before the
        // comparison.
        AppTestSupport.waitFor(AppTestSupport::answered);
        // Compared by identity: any new delete call would replace the object noted before the
        // press.
        assertSame(before, BackendServer.lastCall(DELETE));
    }
}
