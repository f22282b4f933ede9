/*
 * Checks the reply page of one comment: that it shows the comment and its replies, that a reply
 * sent through the input screen is added to them, and that a comment answered as closed hides its
 * reply bar. Before each test, the page is opened for comment 101 of post 6. Setup waits until the
 * commenter's nickname and the comment text are on screen. The replies are read from the page's
 * list_appraise field on each call.
 */
package net.welvetec.mixin.moments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.ActivityCommentReply;
import net.welvetec.mixin.ui.moments.MomentsAppraiseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;


import static net.welvetec.mixin.moments.MomentsTestSupport.answer;
import static net.welvetec.mixin.moments.MomentsTestSupport.click;
import static net.welvetec.mixin.moments.MomentsTestSupport.deliver;
import static net.welvetec.mixin.moments.MomentsTestSupport.field;
import static net.welvetec.mixin.moments.MomentsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A comment's reply page (MomentsAppraiseActivity): the comment, its replies, replying to it. */
@RunWith(AppTestRunner.class)
public class MomentsAppraiseTest {

    private Activity appraise;

    /** Opens comment 101 of seeded post 6 as the detail page does, once the comment is shown. */
    @Before
    public void openComment() throws Exception {
        MomentsTestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentsAppraiseActivity.class);
        intent.putExtra("post_id", "6");
        intent.putExtra("reply_id_one", "101");
        intent.putExtra("account_id", "200001");
        appraise = Robolectric.buildActivity(MomentsAppraiseActivity.class, intent).setup().get();
        // Waiting on the shown texts, rather than on a request, makes sure the comment's answer
        // was both received and drawn.
        assertTrue(AppTestSupport.waitFor(() -> texts(appraise.getWindow().getDecorView()).containsAll(Arrays.asList("陪玩小鹿", "好美！下次带上我"))));
    }

    /**
     * Read again on each call, so a list the page has replaced is still seen.
     */
    private JSONArray replies() {
        return (JSONArray) field(appraise, "list_appraise");
    }

    /** The page shows the comment and its replies; a reply to it is kept and shows among them. */
    @Test
    public void replyToCommentShowsAmongItsReplies() throws Exception {
        // A seeded reply must be loaded before counting, or before would miss the replies still on
        // their way.
        assertTrue(AppTestSupport.waitFor(() -> replies().toString().contains("好呀，一起去")));
        int before = replies().size();
        click(appraise.findViewById(R.id.ll_input_reply_one));
        // The tap starts the input screen; the test takes its intent and builds that activity
        // itself from it.
        Intent input = shadowOf(appraise).getNextStartedActivity();
        assertEquals(ActivityCommentReply.class.getName(), input.getComponent().getClassName());

        // The input screen hands the text back; this page sends it.
        Activity reply = Robolectric.buildActivity(ActivityCommentReply.class, input).setup().get();
        // The nanoTime suffix keeps the text unique, so a reply left by an earlier run cannot
        // satisfy the checks.
        String text = "走起 " + System.nanoTime();
        assertTrue(AppTestSupport.onScreen(reply.findViewById(R.id.ed_reply)));
        ((EditText) reply.findViewById(R.id.ed_reply)).setText(text);
        click(reply.findViewById(R.id.tv_send));
        // Exactly one more reply, at index before, so the new one is appended after those already
        // loaded.
        assertTrue(AppTestSupport.waitFor(() -> replies().size() == before + 1));
        assertEquals(text, replies().getJSONObject(before).getString("content"));
        ListView list = appraise.findViewById(R.id.listView);
        // List positions count header views first, so the reply at index before sits at headers
        // plus before.
        list.setSelection(list.getHeaderViewsCount() + before);
        assertTrue(AppTestSupport.waitFor(() -> texts(appraise.getWindow().getDecorView()).contains(text)));
    }

    /** A comment closed for replies shows no reply bar (the stand-in closes none: its answer is handed over). */
    @Test
    public void closedCommentHasNoReplyBar() {
        assertEquals(View.VISIBLE, appraise.findViewById(R.id.ll_input_reply_one).getVisibility());
        JSONObject data = new JSONObject();
        // The same comment with can_reply set to "N" and an empty reply list.
        data.put("comment", JSONObject.parseObject("{\"id\":101,\"nickname\":\"陪玩小鹿\",\"can_reply\":\"N\"}"));
        data.put("list", new JSONArray());
        deliver(appraise, 0x0842, answer(0, "", data));
        assertEquals(View.GONE, appraise.findViewById(R.id.ll_input_reply_one).getVisibility());
    }
}
