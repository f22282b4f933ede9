package net.welvetec.mixin.moments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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

import backend.BackendServer;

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

    /** Opens comment 5 of post 77 as the detail page does, and waits for the backend's (empty) answer. */
    @Before
    public void openComment() throws Exception {
        MomentsTestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentsAppraiseActivity.class);
        intent.putExtra("post_id", "77");
        intent.putExtra("reply_id_one", "5");
        intent.putExtra("account_id", "2001");
        appraise = Robolectric.buildActivity(MomentsAppraiseActivity.class, intent).setup().get();
        // The answer is in once the reply count shows (empty in the backend's answer).
        assertTrue(AppTestSupport.waitFor(() -> "()".equals(((android.widget.TextView) field(appraise, "tv_reply_num")).getText().toString())));
    }

    private void showComment(String canReply) {
        JSONObject comment = new JSONObject();
        comment.put("id", 5);
        comment.put("account_id", 2001);
        comment.put("nickname", "小红");
        comment.put("content", "带我一个");
        comment.put("reply_num", "1");
        comment.put("liked_num", "0");
        comment.put("can_reply", canReply);
        JSONObject data = new JSONObject();
        data.put("comment", comment);
        data.put("list", JSONArray.parseArray("[{\"id\":9,\"account_id\":1077,\"nickname\":\"小明\",\"content\":\"走起\"}]"));
        deliver(appraise, 0x0842, answer(0, "", data));
    }

    /** The page asks for the comment's replies, shows the comment, and a reply to it is sent with its id and the post's id. */
    @Test
    public void replyToCommentIsSent() throws Exception {
        JSONObject call = BackendServer.lastCall("moments/comment/reply/lists");
        assertEquals("77", call.getString("post_id"));
        assertEquals("5", call.getString("id"));

        showComment("Y");
        assertTrue(AppTestSupport.waitFor(() -> texts(appraise.getWindow().getDecorView()).containsAll(Arrays.asList("小红", "带我一个", "(1)"))));
        click(appraise.findViewById(R.id.ll_input_reply_one));
        Intent input = shadowOf(appraise).getNextStartedActivity();
        assertEquals(ActivityCommentReply.class.getName(), input.getComponent().getClassName());

        // The input screen hands the text back; this page sends it.
        Activity reply = Robolectric.buildActivity(ActivityCommentReply.class, input).setup().get();
        String text = "走起 " + System.nanoTime();
        ((EditText) reply.findViewById(R.id.ed_reply)).setText(text);
        click(reply.findViewById(R.id.tv_send));
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("moments/comment/establish") != null
                && text.equals(BackendServer.lastCall("moments/comment/establish").getString("content"))));
        call = BackendServer.lastCall("moments/comment/establish");
        assertEquals("77", call.getString("post_id"));
        assertEquals("5", call.getString("id"));
    }

    /** A comment closed for replies shows no reply bar. */
    @Test
    public void closedCommentHasNoReplyBar() {
        showComment("Y");
        assertEquals(View.VISIBLE, appraise.findViewById(R.id.ll_input_reply_one).getVisibility());
        showComment("N");
        assertEquals(View.GONE, appraise.findViewById(R.id.ll_input_reply_one).getVisibility());
    }
}
