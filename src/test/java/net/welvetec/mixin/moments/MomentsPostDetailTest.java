package net.welvetec.mixin.moments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupRewardOut;
import net.welvetec.mixin.ui.main.FragmentMessage;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.moments.MomentsGratuityDetailActivity;
import net.welvetec.mixin.ui.moments.MomentsPostDetailActivity;
import net.welvetec.mixin.ui.moments.MomentsPrizeResultActivity;
import net.welvetec.mixin.ui.my.other.RelationActivity;
import net.welvetec.mixin.ui.start.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static net.welvetec.mixin.moments.MomentsTestSupport.answer;
import static net.welvetec.mixin.moments.MomentsTestSupport.click;
import static net.welvetec.mixin.moments.MomentsTestSupport.deliver;
import static net.welvetec.mixin.moments.MomentsTestSupport.field;
import static net.welvetec.mixin.moments.MomentsTestSupport.shows;
import static net.welvetec.mixin.moments.MomentsTestSupport.tap;
import static net.welvetec.mixin.AppTestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's detail page (MomentsPostDetailActivity): the post, its comments, commenting, replying, liking, tips, draw, share. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MomentsPostDetailTest {

    private static final String ESTABLISH = "moments/comment/establish";

    private String token;
    private int me;
    private String accid;

    @Before
    public void signIn() throws Exception {
        JSONObject user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        token = user.getString("token");
        me = user.getIntValue("account_id");
        accid = user.getString("accid");
    }

    /** Opens a seeded post as the feed's comment button does, and waits for the post and its comments. */
    private Activity open(int postId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentsPostDetailActivity.class);
        intent.putExtra("post_id", postId);
        intent.putExtra("type", "content");
        Activity detail = Robolectric.buildActivity(MomentsPostDetailActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> ((View) field(detail, "headerLayout")).getVisibility() == View.VISIBLE
                && ((JSONArray) field(detail, "list_data")).size() > 0));
        return detail;
    }

    /** Shows the comment row of this id (scrolled to), and returns it. */
    private static View row(Activity detail, int commentId) {
        JSONArray comments = (JSONArray) field(detail, "list_data");
        ListView list = detail.findViewById(R.id.listView);
        int index = -1;
        for (int i = 0; i < comments.size(); i++) {
            if (comments.getJSONObject(i).getIntValue("id") == commentId) {
                index = i;
            }
        }
        assertTrue(index >= 0);
        int position = list.getHeaderViewsCount() + index;
        list.setSelection(position);
        View[] row = new View[1];
        assertTrue(AppTestSupport.waitFor(() -> (row[0] = list.getChildAt(position - list.getFirstVisiblePosition())) != null));
        return row[0];
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }

    /** Types into the comment bar and sends it. */
    private static void send(Activity detail, String text) throws Exception {
        ((EditText) detail.findViewById(R.id.ed_reply)).setText(text);
        click(detail.findViewById(R.id.tv_send));
    }

    /** The post shows its author, topic and text, and its comments with their first replies. */
    @Test
    public void detailShowsPostAndComments() {
        Activity detail = open(6);
        assertTrue(MomentsTestSupport.texts(detail.getWindow().getDecorView()).toString(), shows(detail, "爱分享的小雨", "#晒晒今天# 周末去海边，天气超好"));
        View comment = row(detail, 101);
        assertTrue(MomentsTestSupport.texts(comment).toString(), AppTestSupport.waitFor(() -> MomentsTestSupport.texts(comment)
                .containsAll(java.util.Arrays.asList("陪玩小鹿", "好美！下次带上我", "爱分享的小雨：好呀，一起去"))));
    }

    /**
     * A comment typed into the comment bar (房主阿杰's, on a post of 爱分享的小雨) is kept, and shows under
     * the post; the author finds it under 消息 → 动态, and its tap opens the post.
     */
    @Test
    public void commentShowsUnderThePost() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication(), "13900200002", "seed200002");
        Activity detail = open(5);
        click(detail.findViewById(R.id.tv_input_content));
        String text = "沙发 " + System.nanoTime();
        send(detail, text);
        assertTrue(AppTestSupport.waitFor(() -> "评论成功".equals(lastToast())));
        JSONArray comments = (JSONArray) field(detail, "list_data");
        assertTrue(AppTestSupport.waitFor(() -> text.equals(comments.getJSONObject(0).getString("content"))));
        View mine = row(detail, comments.getJSONObject(0).getIntValue("id"));
        assertTrue(AppTestSupport.waitFor(() -> MomentsTestSupport.texts(mine).contains(text)));

        Activity main = messages("13900200003", "seed200003");
        tap(main.findViewById(R.id.rl_dynamic));
        Activity notices = MomentsTestSupport.next(main, MessageP2PActivity.class);
        // The newest notice is the last one, at the bottom of the chat.
        List<View> titles = new ArrayList<>();
        assertTrue(AppTestSupport.waitFor(() -> withTexts(notices.getWindow().getDecorView(), "房主阿杰评论了你的动态", titles) > 0));
        tap(((View) titles.get(titles.size() - 1).getParent()).findViewById(R.id.ll_msg_moment));
        Intent post = MomentsTestSupport.nextIntent(notices, MomentsPostDetailActivity.class);
        assertEquals(5, post.getIntExtra("post_id", 0));
    }

    /** A reply to a comment is kept under that comment, and shows in its replies. */
    @Test
    public void replyShowsUnderTheComment() throws Exception {
        Activity detail = open(6);
        click(row(detail, 104).findViewById(R.id.ll_appraise));
        assertEquals("回复@房主阿杰", ((EditText) detail.findViewById(R.id.ed_reply)).getHint().toString());
        String text = "来了 " + System.nanoTime();
        send(detail, text);
        assertTrue(AppTestSupport.waitFor(() -> "评论成功".equals(lastToast())));
        assertEquals(104, BackendServer.lastCall(ESTABLISH).getIntValue("id"));
        assertTrue(AppTestSupport.waitFor(() -> MomentsTestSupport.texts(row(detail, 104)).toString().contains(text)));
    }

    /** An empty comment is not sent; a post closed for comments shows the reason and opens no comment bar. */
    @Test
    public void emptyCommentAndClosedPostAreRefused() throws Exception {
        Activity detail = open(5);
        click(detail.findViewById(R.id.tv_input_content));
        JSONObject before = BackendServer.lastCall(ESTABLISH);
        send(detail, "  ");
        assertEquals("请输入回复内容", lastToast());
        assertSame(before, BackendServer.lastCall(ESTABLISH));

        // The stand-in closes no post: a closed post's answer is handed over.
        click(detail.findViewById(R.id.ll_input_mask));
        JSONObject data = JSONObject.parseObject("{\"basic_info\":{\"id\":5,\"can_reply\":\"N\",\"reply_reason\":\"作者已关闭评论\"},"
                + "\"user_info\":{\"account_id\":200003}}");
        deliver(detail, 2114, answer(0, "", data));
        click(detail.findViewById(R.id.tv_input_content));
        assertEquals("作者已关闭评论", lastToast());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_input_mask).getVisibility());
    }

    /** A like of the post is kept: the post opened again shows one like more, liked. */
    @Test
    public void likeIsKept() throws Exception {
        Activity detail = open(4);
        int likes = Integer.parseInt(((net.welvetec.mixin.bean.InfoPostsList) field(detail, "object")).liked_num);
        click((View) field(detail, "iv_likes")); // the bar's, not a comment row's
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("moments/post/liked") != null
                && BackendServer.lastCall("moments/post/liked").getIntValue("post_id") == 4 && AppTestSupport.answered()));
        AppTestSupport.idle();
        net.welvetec.mixin.bean.InfoPostsList again = (net.welvetec.mixin.bean.InfoPostsList) field(open(4), "object");
        assertEquals("Y", again.is_liked);
        assertEquals(String.valueOf(likes + 1), again.liked_num);
    }

    /** A like of a comment is kept: the post opened again shows the comment liked, with one like more. */
    @Test
    public void commentLikeIsKept() throws Exception {
        Activity detail = open(5);
        int likes = comment(detail, 105).getIntValue("liked_num");
        click(row(detail, 105).findViewById(R.id.ll_likes));
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("moments/comment/liked") != null
                && BackendServer.lastCall("moments/comment/liked").getIntValue("id") == 105 && AppTestSupport.answered()));
        AppTestSupport.idle();
        JSONObject again = comment(open(5), 105);
        assertEquals("Y", again.getString("is_liked"));
        assertEquals(likes + 1, again.getIntValue("liked_num"));
    }

    private static JSONObject comment(Activity detail, int id) {
        for (Object o : (JSONArray) field(detail, "list_data")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no comment " + id);
    }

    /** The tip button opens the tip sheet for the author; the tips row of a tipped post shows their count and opens the list. */
    @Test
    public void tipButtonAndTipList() throws Exception {
        Activity detail = open(6);
        View tipsRow = (View) field(detail, "gratuityInfoLayout");
        assertEquals(View.VISIBLE, tipsRow.getVisibility());
        assertEquals("（2）", ((TextView) field(detail, "gratuityText")).getText().toString());

        click(detail.findViewById(R.id.iv_gratuity));
        Intent sheet = shadowOf(detail).getNextStartedActivity();
        assertEquals(PopupRewardOut.class.getName(), sheet.getComponent().getClassName());
        assertEquals("post_detail", sheet.getStringExtra("type"));
        assertEquals("6", sheet.getStringExtra("post_id"));
        assertEquals("200003", JSONArray.parseArray(sheet.getStringExtra("lists")).getJSONObject(0).getString("account_id"));

        click(tipsRow);
        Intent list = shadowOf(detail).getNextStartedActivity();
        assertEquals(MomentsGratuityDetailActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(6, list.getIntExtra("post_id", 0));
    }

    /** A tip costs coins: with a new account's zero balance the tip sheet's send is refused with its message, and no tip is added. */
    @Test
    public void tipIsRefusedWithoutBalance() throws Exception {
        Activity detail = open(6);
        click(detail.findViewById(R.id.iv_gratuity));
        Activity sheet = Robolectric.buildActivity(PopupRewardOut.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/gift/list") != null && AppTestSupport.answered()));
        AppTestSupport.idle();
        // The first gift of the first page is picked.
        ViewGroup pager = sheet.findViewById(R.id.vp_gift);
        layout(pager);
        GridView page = (GridView) pager.getChildAt(0);
        layout(page);
        click(page.getChildAt(0).findViewById(R.id.layout));
        click(sheet.findViewById(R.id.tv_give_send));
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/gift/reward/out/room") != null && AppTestSupport.answered()));
        assertEquals("6", BackendServer.lastCall("chat/gift/reward/out/room").getString("post_id"));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.waitFor(() -> refused != null && refused.isShowing()
                && MomentsTestSupport.texts(refused.getWindow().getDecorView()).contains("充值")));
        assertEquals("（2）", ((TextView) field(open(6), "gratuityText")).getText().toString());
    }

    /** A drawn prize opens its result; one still running opens the draw rules page instead. */
    @Test
    public void prizeDrawOpensResultOrRules() throws Exception {
        Activity drawn = open(2);
        assertTrue(shows(drawn, "语音房专属座驾", "抽奖条件：评论", "中奖人数：1", "查看详情"));
        click((View) field(drawn, "lotteryLayout"));
        Intent result = shadowOf(drawn).getNextStartedActivity();
        assertEquals(MomentsPrizeResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("2", result.getStringExtra("post_id"));

        Activity running = open(4);
        assertTrue(shows(running, "王者皮肤一款", "抽奖条件：评论、点赞", "查看规则"));
        click((View) field(running, "lotteryLayout"));
        Intent rules = shadowOf(running).getNextStartedActivity();
        assertTrue(String.valueOf(rules), rules != null && String.valueOf(rules.getExtras()).contains("user/prize/rule"));
    }

    /** Sharing from the menu (copying the link) counts as a transmit of the post. */
    @Test
    public void shareCountsATransmit() throws Exception {
        JSONObject call = new JSONObject();
        call.put("post_id", 3);
        int before = AppTestSupport.post(WebUrl.MOMENTS_POST_DETAIL, call, token).getJSONObject("data")
                .getJSONObject("basic_info").getIntValue("transmit_num");
        Activity detail = openShareBoard(3);
        Dialog share = ShadowDialog.getLatestDialog();
        GridView targets = share.findViewById(R.id.gv_share);
        // The last target copies the post's link.
        targets.performItemClick(null, 5, 5);
        assertTrue(AppTestSupport.waitFor(() -> {
            try {
                return AppTestSupport.post(WebUrl.MOMENTS_POST_DETAIL, call, token).getJSONObject("data")
                        .getJSONObject("basic_info").getIntValue("transmit_num") == before + 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    /** Sharing to a friend from the menu: 分享, 好友, the friend and 确定 send the post to that friend. */
    @Test
    public void shareToAFriend() throws Exception {
        // The new user and the seeded 陪玩小鹿 (200001) are friends.
        MomentsTestSupport.befriend(token, me, 200001);

        Activity detail = openShareBoard(3);
        // The first target is 好友: the friends list.
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share)).performItemClick(null, 0, 0);
        ActivityController<RelationActivity> list = Robolectric.buildActivity(RelationActivity.class,
                MomentsTestSupport.nextIntent(detail, RelationActivity.class)).setup();
        Activity friends = list.get();
        ListView rows = friends.findViewById(R.id.listView_relation);
        assertTrue(AppTestSupport.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0));
        int row = -1;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((JSONObject) rows.getAdapter().getItem(i)).getIntValue("account_id") == 200001) row = i;
        }
        click(rows.getAdapter().getView(row, null, rows).findViewById(R.id.ll_item));
        Activity popup = MomentsTestSupport.next(friends, net.welvetec.mixin.dialog.PopupShareInfo.class);
        click(popup.findViewById(R.id.tv_dialog_sure));
        assertTrue(AppTestSupport.waitFor(() -> "分享成功".equals(lastToast())));
        JSONObject shared = BackendServer.lastCall("moments/post/share");
        assertEquals("3", shared.getString("post_id"));
        assertEquals("200001", shared.getString("account_id"));
        // Left, the friend list would take the share event of a later test.
        list.pause().stop().destroy();

        // 陪玩小鹿 finds the card in the chat with the sharer (消息 → the chat): its tap opens the post.
        Activity main = messages("13900200001", "seed200001");
        ListView chats = FragmentMessage.mWeak.get().getView().findViewById(R.id.listView);
        int[] at = {-1};
        assertTrue(AppTestSupport.waitFor(() -> {
            for (int i = 0; i < chats.getCount(); i++) {
                if (accid.equals(((RecentContact) chats.getItemAtPosition(i)).getContactId())) at[0] = i;
            }
            return at[0] >= 0;
        }));
        chats.setSelection(at[0]);
        View[] item = new View[1];
        assertTrue(AppTestSupport.waitFor(() -> (item[0] = chats.getChildAt(at[0] - chats.getFirstVisiblePosition())) != null));
        long end = System.currentTimeMillis() + 650; // past the app's guard against double taps
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > end);
        chats.performItemClick(MomentsTestSupport.onScreen(item[0]), at[0], at[0]);
        Activity chat = MomentsTestSupport.next(main, MessageP2PActivity.class);
        View[] card = new View[1];
        assertTrue(AppTestSupport.waitFor(() -> (card[0] = MomentsTestSupport.withText(chat.getWindow().getDecorView(), "个人动态")) != null));
        tap(((View) card[0].getParent()));
        Intent post = MomentsTestSupport.nextIntent(chat, MomentsPostDetailActivity.class);
        assertEquals(3, post.getIntExtra("post_id", 0));
    }

    /** Signs in as a seeded user and opens the main screen's 消息. */
    private static Activity messages(String mobile, String password) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication(), mobile, password);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idle();
        tap(main.findViewById(R.id.lav_tab_message));
        return main;
    }

    /** Adds the views of this tree that show this text, in their order; returns how many. */
    private static int withTexts(View view, String text, List<View> found) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            withTexts(((ViewGroup) view).getChildAt(i), text, found);
        }
        return found.size();
    }

    /** Opens the post's detail, its menu and the menu's 分享, which shows the share board. */
    private Activity openShareBoard(int postId) throws Exception {
        Activity detail = open(postId);
        AppTestSupport.allowDeclaredPermissions(RuntimeEnvironment.getApplication());
        click(detail.findViewById(R.id.btnImgRight));
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        long end = System.currentTimeMillis() + 650;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > end);
        items.performItemClick(null, 0, 0);
        AppTestSupport.idle();
        return detail;
    }
}
