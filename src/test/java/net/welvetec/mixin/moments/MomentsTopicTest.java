package net.welvetec.mixin.moments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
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

    /** The picker lists the groups' topics; the tapped topic goes back to the editor as its code and title. */
    @Test
    public void pickerReturnsTappedTopic() {
        Activity picker = Robolectric.buildActivity(MomentsTopicActivity.class).setup().get();
        // The backend's (empty) tree is let in first.
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("moments/group/tree") != null && AppTestSupport.answered()));
        AppTestSupport.idle();
        deliver(picker, 2114, answer(0, "", JSONArray.parseArray("[{\"title\":\"游戏\",\"topic\":[{\"id\":12,\"title\":\"王者荣耀\"}]},"
                + "{\"title\":\"生活\",\"topic\":[{\"id\":20,\"title\":\"美食\"},{\"id\":21,\"title\":\"旅行\"}]}]")));
        assertTrue(AppTestSupport.waitFor(() -> shows(picker, "游戏", "生活", "#王者荣耀#")));

        ListView groups = picker.findViewById(R.id.listView_moments);
        groups.performItemClick(groups.getChildAt(1), 1, 1);
        assertTrue(AppTestSupport.waitFor(() -> shows(picker, "#美食#", "#旅行#") && !shows(picker, "#王者荣耀#")));
        ListView topics = picker.findViewById(R.id.listView_topic);
        topics.performItemClick(topics.getChildAt(1), 1, 1);

        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("21", result.getStringExtra("topic_code"));
        assertEquals("旅行", result.getStringExtra("topic_title"));
    }

    /** Opens topic 12 as a post's topic link does, and waits for the backend's (empty) answers. */
    private Activity openTopic() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentsTopicDetailActivity.class);
        intent.putExtra("topic_id", "12");
        Activity topic = Robolectric.buildActivity(MomentsTopicDetailActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> "人参与".equals(((TextView) field(topic, "joinNumText")).getText().toString())
                && "没有发现新动态~".equals(((TextView) topic.findViewById(R.id.tv_empty)).getText().toString())));
        return topic;
    }

    private static JSONObject topicInfo(String isConcern) {
        JSONObject data = new JSONObject();
        data.put("id", 12);
        data.put("title", "王者荣耀");
        data.put("join_num", "88");
        data.put("is_concern", isConcern);
        return answer(0, "", data);
    }

    /** The topic page asks for topic 12 and its posts, and shows the topic and the posts. */
    @Test
    public void topicPageShowsTopicAndPosts() {
        Activity topic = openTopic();
        assertEquals("12", BackendServer.lastCall("moments/topic/info").getString("topic_id"));
        assertEquals("12", BackendServer.lastCall("moments/post/list").getString("topic_id"));

        deliver(topic, 2114, topicInfo("N"));
        JSONObject post = JSONObject.parseObject("{\"basic_info\":{\"id\":101,\"raw_content\":\"五杀了\"},\"user_info\":{\"nickname\":\"小明\"}}");
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray(Arrays.asList((Object) post)));
        data.put("pagination", JSONObject.parseObject("{\"page\":1,\"pages\":1}"));
        deliver(topic, 2115, answer(0, "", data));

        assertTrue(texts(topic.getWindow().getDecorView()).toString(),
                AppTestSupport.waitFor(() -> shows(topic, "王者荣耀", "88人参与", "+关注", "小明", "五杀了")));
        assertEquals(View.GONE, topic.findViewById(R.id.emptyView).getVisibility());
    }

    /** Following sends the topic's id at once; unfollowing asks first and sends it only when confirmed. */
    @Test
    public void followAndConfirmedUnfollow() throws Exception {
        Activity topic = openTopic();
        deliver(topic, 2114, topicInfo("N"));
        JSONObject before = BackendServer.lastCall("moments/topic/concern");
        click((View) field(topic, "concernText"));
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("moments/topic/concern") != before));
        assertEquals("12", BackendServer.lastCall("moments/topic/concern").getString("topic_id"));

        // The backend's answer to the follow reloads the topic; its (empty) topic is shown before a followed one is handed over.
        assertTrue(AppTestSupport.waitFor(() -> "人参与".equals(((TextView) field(topic, "joinNumText")).getText().toString())));
        deliver(topic, 2114, topicInfo("Y"));
        assertEquals("已关注", ((TextView) field(topic, "concernText")).getText().toString());
        JSONObject followed = BackendServer.lastCall("moments/topic/concern");
        click((View) field(topic, "concernText"));
        assertSame(followed, BackendServer.lastCall("moments/topic/concern"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure));
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("moments/topic/concern") != followed));
    }

    /** Publishing from a topic opens the editor with that topic; a publishing ban sent with the posts refuses with its message. */
    @Test
    public void publishFromTopic() throws Exception {
        Activity topic = openTopic();
        deliver(topic, 2114, topicInfo("N"));
        click(topic.findViewById(R.id.iv_publish));
        Intent editor = shadowOf(topic).getNextStartedActivity();
        assertEquals(MomentsPublishActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("12", editor.getStringExtra("topic_code"));
        assertEquals("王者荣耀", editor.getStringExtra("topic_title"));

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
