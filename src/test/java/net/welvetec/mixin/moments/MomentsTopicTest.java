package net.welvetec.mixin.moments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterPostsRecycler;
import net.welvetec.mixin.bean.InfoPostsList;
import net.welvetec.mixin.ui.moments.MomentsPublishActivity;
import net.welvetec.mixin.ui.moments.MomentsTopicActivity;
import net.welvetec.mixin.ui.moments.MomentsTopicDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static net.welvetec.mixin.moments.MomentsTestSupport.answer;
import static net.welvetec.mixin.moments.MomentsTestSupport.click;
import static net.welvetec.mixin.moments.MomentsTestSupport.deliver;
import static net.welvetec.mixin.moments.MomentsTestSupport.field;
import static net.welvetec.mixin.AppTestSupport.lastToast;
import static net.welvetec.mixin.moments.MomentsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Topics: the topic picker of the editor (MomentsTopicActivity) and a topic's page (MomentsTopicDetailActivity). */
@RunWith(AppTestRunner.class)
public class MomentsTopicTest {

    @Before
    public void signIn() throws Exception {
        MomentsTestSupport.signIn();
    }

    private static boolean shows(Activity activity, String... texts) {
        return texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList(texts));
    }

    /** The picker lists the backend's groups and their topics; the tapped topic goes back to the editor as its code and title. */
    @Test
    public void pickerReturnsTappedTopic() {
        Activity picker = Robolectric.buildActivity(MomentsTopicActivity.class).setup().get();
        assertTrue(texts(picker.getWindow().getDecorView()).toString(),
                AppTestSupport.waitFor(() -> shows(picker, "游戏开黑", "生活日常", "#王者上分#", "#吃鸡日常#")));

        ListView groups = picker.findViewById(R.id.listView_moments);
        groups.performItemClick(groups.getChildAt(1), 1, 1);
        assertTrue(AppTestSupport.waitFor(() -> shows(picker, "#晒晒今天#", "#萌宠星球#") && !shows(picker, "#王者上分#")));
        ListView topics = picker.findViewById(R.id.listView_topic);
        topics.performItemClick(topics.getChildAt(1), 1, 1);

        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("22", result.getStringExtra("topic_code"));
        assertEquals("萌宠星球", result.getStringExtra("topic_title"));
    }

    /** Opens topic 11 as a post's topic link does, once the topic and its posts are shown (the empty view starts hidden, so the posts are waited for). */
    private Activity openTopic() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentsTopicDetailActivity.class);
        intent.putExtra("topic_id", "11");
        Activity topic = Robolectric.buildActivity(MomentsTopicDetailActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> ((TextView) field(topic, "joinNumText")).getText().toString().matches("\\d+人参与")
                && !((List<?>) field(topic, "list_data")).isEmpty() && topic.findViewById(R.id.emptyView).getVisibility() == View.GONE));
        return topic;
    }

    /** The topic page shows the topic and who takes part, and below them (scrolled to) the posts of the topic, the seeded one among them. */
    @Test
    public void topicPageShowsTopicAndPosts() {
        Activity topic = openTopic();
        assertTrue(texts(topic.getWindow().getDecorView()).toString(), shows(topic, "王者上分", "+关注"));
        @SuppressWarnings("unchecked")
        List<InfoPostsList> posts = (List<InfoPostsList>) field(topic, "list_data");
        int seeded = -1;
        for (int i = 0; i < posts.size(); i++) {
            assertEquals(11, posts.get(i).topic_id);
            if (posts.get(i).id == 4) seeded = i;
        }
        assertTrue(seeded >= 0);
        // Below the topic's header (one header row in the list).
        ((RecyclerView) topic.findViewById(R.id.recyclerView)).scrollToPosition(1 + seeded);
        assertTrue(texts(topic.getWindow().getDecorView()).toString(),
                AppTestSupport.waitFor(() -> shows(topic, "房主阿杰", "今晚八点开厅，评论并点赞抽3位送皮肤")));
    }

    /** A post's topic, tapped on the topic page, opens that topic's page with its id (as a string, as the page reads it). */
    @Test
    public void tappedTopicOpensItsPageWithItsId() {
        Activity topic = openTopic();
        @SuppressWarnings("unchecked")
        List<InfoPostsList> posts = (List<InfoPostsList>) field(topic, "list_data");
        // The adapter's topic link calls this with the post (AdapterPostsRecycler.onTopic).
        ((AdapterPostsRecycler.OnInterfaceListener) topic).onTopic(posts.get(0));

        Intent next = shadowOf(topic).getNextStartedActivity();
        assertEquals(MomentsTopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("topic_id"));
    }

    /** Following the topic is kept (the page shows it followed); unfollowing asks first, and is kept once confirmed. */
    @Test
    public void followAndConfirmedUnfollow() throws Exception {
        Activity topic = openTopic();
        TextView concern = (TextView) field(topic, "concernText");
        click(concern);
        assertTrue(AppTestSupport.waitFor(() -> "已关注".equals(concern.getText().toString())));

        JSONObject followed = BackendServer.lastCall("moments/topic/concern");
        click(concern);
        assertSame(followed, BackendServer.lastCall("moments/topic/concern"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure));
        assertTrue(AppTestSupport.waitFor(() -> "+关注".equals(concern.getText().toString())));
        assertEquals("11", BackendServer.lastCall("moments/topic/concern").getString("topic_id"));
    }

    /** Publishing from a topic opens the editor with that topic; a publishing ban sent with the posts refuses with its message. */
    @Test
    public void publishFromTopic() throws Exception {
        Activity topic = openTopic();
        click(topic.findViewById(R.id.iv_publish));
        Intent editor = shadowOf(topic).getNextStartedActivity();
        assertEquals(MomentsPublishActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("11", editor.getStringExtra("topic_code"));
        assertEquals("王者上分", editor.getStringExtra("topic_title"));

        // The stand-in bars no one: a ban is handed over with a page of posts.
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray());
        data.put("pagination", JSONObject.parseObject("{\"page\":1,\"pages\":1}"));
        data.put("forbidden", JSONArray.parseArray("[{\"action\":\"establish\",\"message\":\"您已被禁止发帖\"}]"));
        deliver(topic, 2115, answer(0, "", data));
        click(topic.findViewById(R.id.iv_publish));
        assertEquals("您已被禁止发帖", lastToast());
        assertNull(shadowOf(topic).getNextStartedActivity());
    }
}
