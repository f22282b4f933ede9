package net.welvetec.mixin.moments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.moments.MomentsPublishActivity;
import net.welvetec.mixin.ui.my.fragment.FragmentRelationInvite;
import net.welvetec.mixin.ui.my.other.FindFriendsActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import backend.BackendServer;

import static net.welvetec.mixin.moments.MomentsTestSupport.answer;
import static net.welvetec.mixin.moments.MomentsTestSupport.click;
import static net.welvetec.mixin.moments.MomentsTestSupport.deliver;
import static net.welvetec.mixin.AppTestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mentioning friends in a post: the editor's "@" opens the friend picker (FindFriendsActivity), the picked ones are put into the text. */
@RunWith(AppTestRunner.class)
public class MomentsAtFriendsTest {

    private JSONObject me;
    private Activity editor;
    private FindFriendsActivity picker;
    private FragmentRelationInvite friends;

    @Before
    public void openPicker() throws Exception {
        me = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        editor = Robolectric.buildActivity(MomentsPublishActivity.class).setup().get();
        onlyThisEditorListens();
        click(editor.findViewById(R.id.im_moments_at));
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(FindFriendsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("momentsAt", intent.getStringExtra("come_from"));

        JSONObject before = BackendServer.lastCall("user/relation/lists");
        picker = Robolectric.buildActivity(FindFriendsActivity.class, intent).setup().get();
        // Each tab (friends, follows, fans) asks for its list.
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("user/relation/lists") != before));
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentRelationInvite && "friend".equals(((FragmentRelationInvite) f).getType())) {
                friends = (FragmentRelationInvite) f;
            }
        }
    }

    /**
     * The app has one editor open at a time; editors of earlier tests are never destroyed and still
     * listen on the EventBus (sharing the mention list with this one), so they are made to stop.
     */
    private void onlyThisEditorListens() throws Exception {
        Field f = EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) f.get(EventBus.getDefault())).keySet())) {
            if (subscriber instanceof MomentsPublishActivity && subscriber != editor) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
    }

    private static JSONObject users(int count) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < count; i++) {
            JSONObject user = new JSONObject();
            user.put("account_id", 100800 + i);
            user.put("nickname", i == 0 ? "小红" : "用户" + i);
            list.add(user);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return answer(0, "", data);
    }

    private void tapRow(int position) throws Exception {
        ListView list = friends.getView().findViewById(R.id.listView_relation);
        click(list.getAdapter().getView(position, null, list));
    }

    /** A friend found by name in the friends tab, picked, is put in the text; the post keeps the mention. */
    @Test
    public void pickedFriendIsMentionedInThePost() throws Exception {
        // A friend of the new user: the seeded 爱分享的小雨 (200003), found by searching the friends tab.
        MomentsTestSupport.befriend(me.getString("token"), me.getIntValue("account_id"), 200003);
        EditText search = friends.getView().findViewById(R.id.ed_search);
        search.setText("小雨");
        JSONObject before = BackendServer.lastCall("user/relation/lists");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.idle();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("user/relation/lists") != before));
        JSONObject asked = BackendServer.lastCall("user/relation/lists");
        assertEquals("friend", asked.getString("action"));
        assertEquals("小雨", asked.getString("keywords"));
        assertEquals(1, asked.getIntValue("page"));
        assertEquals("Y", asked.getString("is_except_friend"));
        ListView list = friends.getView().findViewById(R.id.listView_relation);
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.answered() && list.getAdapter().getCount() == 1));
        AppTestSupport.idle();

        tapRow(0);
        click(picker.findViewById(R.id.btn_sure));
        assertTrue(picker.isFinishing());
        EditText content = editor.findViewById(R.id.ed_content);
        String text = content.getText().toString();
        assertTrue(text, text.contains("@爱分享的小雨 "));

        // Published, the post keeps the mention (coded with the friend's id) and shows it as "@爱分享的小雨".
        content.append("一起开黑");
        click(editor.findViewById(R.id.tv_publish));
        assertTrue(AppTestSupport.waitFor(editor::isFinishing));
        JSONObject call = new JSONObject();
        call.put("account_id", me.getIntValue("account_id"));
        JSONObject post = AppTestSupport.post(WebUrl.MOMENTS_POST_USER, call, me.getString("token"))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getJSONObject("basic_info");
        assertEquals("@爱分享的小雨一起开黑", post.getString("content"));
        assertTrue(post.getString("raw_content"), post.getString("raw_content").contains("\"account_id\":200003"));
    }

    /** Deleting the first character after a mention that has text behind it keeps the mention. */
    @Test
    public void deletingRightAfterAMentionKeepsIt() throws Exception {
        deliver(friends, 2114, users(1));
        tapRow(0);
        click(picker.findViewById(R.id.btn_sure));
        EditText content = editor.findViewById(R.id.ed_content);
        content.append("一起开黑");
        int after = content.getText().toString().indexOf("一起开黑");
        content.getText().delete(after, after + 1);
        assertEquals("@小红 起开黑", content.getText().toString());
    }

    /** The picker takes at most thirty users (the stand-in's friends are fewer: a longer list is handed over). */
    @Test
    public void atMostThirtyFriendsArePicked() throws Exception {
        deliver(friends, 2114, users(31));
        for (int i = 0; i < 30; i++) {
            tapRow(i);
        }
        tapRow(30);
        assertEquals("您最多可选择30用户", lastToast());
        click(picker.findViewById(R.id.btn_sure));
        String text = ((EditText) editor.findViewById(R.id.ed_content)).getText().toString();
        assertTrue(text, text.contains("@用户29 "));
        assertTrue(text, !text.contains("@用户30 "));
    }
}
