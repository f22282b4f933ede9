package net.welvetec.mixin.moments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupRewardOut;
import net.welvetec.mixin.ui.moments.MomentsGratuityDetailActivity;
import net.welvetec.mixin.ui.moments.MomentsPostDetailActivity;
import net.welvetec.mixin.ui.moments.MomentsPrizeResultActivity;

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
import static net.welvetec.mixin.AppTestSupport.lastToast;
import static net.welvetec.mixin.moments.MomentsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's detail page (MomentsPostDetailActivity): the post, its comments, commenting and replying. */
@RunWith(AppTestRunner.class)
public class MomentsPostDetailTest {

    private static final String ESTABLISH = "moments/comment/establish";

    private Activity detail;

    /** Opens post 77 as the feed's comment button does, and waits for the backend's (empty) answers. */
    @Before
    public void openDetail() throws Exception {
        MomentsTestSupport.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentsPostDetailActivity.class);
        intent.putExtra("post_id", 77);
        intent.putExtra("type", "content");
        detail = Robolectric.buildActivity(MomentsPostDetailActivity.class, intent).setup().get();
        // Both answers are in once the post header shows and the "no comments yet" hint is up.
        assertTrue(AppTestSupport.waitFor(() -> ((View) field(detail, "headerLayout")).getVisibility() == View.VISIBLE
                && ((View) field(detail, "footerText")).getVisibility() == View.VISIBLE));
    }

    /** The post as the backend sends it; canReply "Y" or "N" with a reason. */
    private void showPost(String canReply) {
        showPost(canReply, new JSONObject());
    }

    /** The post as the backend sends it, with these further sections (tips, prize draw). */
    private void showPost(String canReply, JSONObject sections) {
        JSONObject basic = new JSONObject();
        basic.put("id", 77);
        basic.put("content", "今天上分了");
        basic.put("raw_content", "今天上分了");
        basic.put("comment_num", "1");
        basic.put("can_reply", canReply);
        basic.put("reply_reason", "作者已关闭评论");
        JSONObject user = new JSONObject();
        user.put("account_id", 1077);
        user.put("nickname", "小明");
        JSONObject data = new JSONObject();
        data.put("basic_info", basic);
        data.put("user_info", user);
        data.putAll(sections);
        deliver(detail, 2114, answer(0, "", data));
    }

    private void showComments() {
        JSONObject data = new JSONObject();
        data.put("list", JSONArray.parseArray("[{\"id\":5,\"account_id\":2001,\"nickname\":\"小红\",\"content\":\"带我一个\",\"reply_num\":\"0\"}]"));
        deliver(detail, 2115, answer(0, "", data));
    }

    private boolean shows(String... texts) {
        return texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList(texts));
    }

    /** The detail asks for post 77 and its first comment page, and shows the post and its comments. */
    @Test
    public void detailShowsPostAndComments() {
        assertEquals(77, BackendServer.lastCall("moments/post/detail").getIntValue("post_id"));
        assertEquals(1, BackendServer.lastCall("moments/comment/lists").getIntValue("page"));

        showPost("Y");
        showComments();
        assertTrue(texts(detail.getWindow().getDecorView()).toString(), AppTestSupport.waitFor(() -> shows("小明", "今天上分了")));
        // The comments follow the post header and the comment count row.
        ListView list = detail.findViewById(R.id.listView);
        list.setSelection(1);
        assertTrue(texts(detail.getWindow().getDecorView()).toString(), AppTestSupport.waitFor(() -> shows("（1）", "小红", "带我一个")));
        assertEquals(View.GONE, ((View) field(detail, "footerText")).getVisibility());
    }

    /** A comment typed into the comment bar is sent with the post's id and no parent comment. */
    @Test
    public void commentIsSentWithPostId() throws Exception {
        showPost("Y");
        click(detail.findViewById(R.id.tv_input_content));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_input_mask).getVisibility());
        ((EditText) detail.findViewById(R.id.ed_reply)).setText("沙发 " + System.nanoTime());
        String text = ((EditText) detail.findViewById(R.id.ed_reply)).getText().toString();
        click(detail.findViewById(R.id.tv_send));

        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall(ESTABLISH) != null
                && text.equals(BackendServer.lastCall(ESTABLISH).getString("content"))));
        JSONObject call = BackendServer.lastCall(ESTABLISH);
        assertEquals(77, call.getIntValue("post_id"));
        assertFalse(call.containsKey("id"));
        // The backend's success message is shown.
        assertTrue(AppTestSupport.waitFor(() -> "操作成功".equals(lastToast())));
    }

    /** Replying to a comment sends the comment's id with the post's id. */
    @Test
    public void replyToCommentIsSentWithItsId() throws Exception {
        showPost("Y");
        showComments();
        ListView list = detail.findViewById(R.id.listView);
        list.setSelection(2);
        assertTrue(AppTestSupport.waitFor(() -> list.findViewById(R.id.ll_appraise) != null));
        click(list.findViewById(R.id.ll_appraise));
        assertEquals("回复@小红", ((EditText) detail.findViewById(R.id.ed_reply)).getHint().toString());
        ((EditText) detail.findViewById(R.id.ed_reply)).setText("来了 " + System.nanoTime());
        String text = ((EditText) detail.findViewById(R.id.ed_reply)).getText().toString();
        click(detail.findViewById(R.id.tv_send));

        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall(ESTABLISH) != null
                && text.equals(BackendServer.lastCall(ESTABLISH).getString("content"))));
        assertEquals(77, BackendServer.lastCall(ESTABLISH).getIntValue("post_id"));
        assertEquals(5, BackendServer.lastCall(ESTABLISH).getIntValue("id"));
    }

    /** An empty comment is not sent; a post closed for comments shows the reason and opens no comment bar. */
    @Test
    public void emptyCommentAndClosedPostAreRefused() throws Exception {
        showPost("Y");
        click(detail.findViewById(R.id.tv_input_content));
        JSONObject before = BackendServer.lastCall(ESTABLISH);
        ((EditText) detail.findViewById(R.id.ed_reply)).setText("  ");
        click(detail.findViewById(R.id.tv_send));
        assertEquals("请输入回复内容", lastToast());
        assertSame(before, BackendServer.lastCall(ESTABLISH));

        click(detail.findViewById(R.id.ll_input_mask));
        showPost("N");
        click(detail.findViewById(R.id.tv_input_content));
        assertEquals("作者已关闭评论", lastToast());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_input_mask).getVisibility());
    }

    /** Liking the post sends its id with action "Y". */
    @Test
    public void likeSendsPostId() throws Exception {
        showPost("Y");
        click(detail.findViewById(R.id.iv_likes));
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("moments/post/liked") != null
                && BackendServer.lastCall("moments/post/liked").getIntValue("post_id") == 77));
        assertEquals("Y", BackendServer.lastCall("moments/post/liked").getString("action"));
    }

    /** The tip button opens the tip sheet for the post's author; the tips row of a tipped post opens its tip list. */
    @Test
    public void tipButtonAndTipList() throws Exception {
        showPost("Y", JSONObject.parseObject("{\"reward_info\":{\"count\":2,\"avatars\":[]}}"));
        View tipsRow = (View) field(detail, "gratuityInfoLayout");
        assertEquals(View.VISIBLE, tipsRow.getVisibility());
        assertEquals("（2）", ((TextView) field(detail, "gratuityText")).getText().toString());

        click(detail.findViewById(R.id.iv_gratuity));
        Intent sheet = shadowOf(detail).getNextStartedActivity();
        assertEquals(PopupRewardOut.class.getName(), sheet.getComponent().getClassName());
        assertEquals("post_detail", sheet.getStringExtra("type"));
        assertEquals("77", sheet.getStringExtra("post_id"));
        JSONObject author = JSONArray.parseArray(sheet.getStringExtra("lists")).getJSONObject(0);
        assertEquals("1077", author.getString("account_id"));
        assertTrue(author.getBooleanValue("select"));

        click(tipsRow);
        Intent list = shadowOf(detail).getNextStartedActivity();
        assertEquals(MomentsGratuityDetailActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(77, list.getIntExtra("post_id", 0));
    }

    /** A finished prize draw opens its result; one still running opens the draw rules page instead. */
    @Test
    public void prizeDrawOpensResultOrRules() throws Exception {
        showPost("Y", JSONObject.parseObject("{\"is_lottery\":\"Y\",\"lottery_info\":{\"status\":\"end\",\"title\":\"皮肤\"}}"));
        View drawRow = (View) field(detail, "lotteryLayout");
        assertEquals(View.VISIBLE, drawRow.getVisibility());
        click(drawRow);
        Intent result = shadowOf(detail).getNextStartedActivity();
        assertEquals(MomentsPrizeResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("77", result.getStringExtra("post_id"));

        showPost("Y", JSONObject.parseObject("{\"is_lottery\":\"Y\",\"lottery_info\":{\"status\":\"ing\",\"title\":\"皮肤\"}}"));
        click(drawRow);
        Intent rules = shadowOf(detail).getNextStartedActivity();
        assertTrue(String.valueOf(rules), rules != null && !MomentsPrizeResultActivity.class.getName().equals(rules.getComponent().getClassName())
                && String.valueOf(rules.getExtras()).contains("user/prize/rule"));
    }
}
