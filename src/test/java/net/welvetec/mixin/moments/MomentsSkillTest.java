package net.welvetec.mixin.moments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.moments.MomentsPublishActivity;
import net.welvetec.mixin.ui.moments.MomentsSkillActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

import static net.welvetec.mixin.moments.MomentsTestSupport.click;
import static net.welvetec.mixin.moments.MomentsTestSupport.deliver;
import static net.welvetec.mixin.moments.MomentsTestSupport.field;
import static net.welvetec.mixin.AppTestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Linking a skill to a post: the editor's "关联技能" opens the skill picker (MomentsSkillActivity) for a result. */
@RunWith(AppTestRunner.class)
public class MomentsSkillTest {

    private static final String SKILLS = "{\"status\":0,\"data\":{"
            + "\"service_info\":[{\"id\":42,\"title\":\"王者荣耀陪练\",\"price\":\"10\",\"unit\":\"局\",\"handle_num\":3,\"voice_time\":8}],"
            + "\"feature_info\":[{\"id\":9,\"title\":\"代练上分\",\"price\":\"30\",\"unit__desc\":\"小时\",\"handle_num\":1}]}}";

    private Activity editor;
    private Intent toPicker;

    @Before
    public void openEditor() throws Exception {
        MomentsTestSupport.signIn();
        editor = Robolectric.buildActivity(MomentsPublishActivity.class).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> field(editor, "oss") != null));
        click(editor.findViewById(R.id.ll_skill));
        toPicker = shadowOf(editor).getNextStartedActivity();
        assertEquals(MomentsSkillActivity.class.getName(), toPicker.getComponent().getClassName());
    }

    private MomentsSkillActivity openPicker(String answer) {
        JSONObject before = BackendServer.lastCall("user/profile/skill");
        MomentsSkillActivity picker = Robolectric.buildActivity(MomentsSkillActivity.class, toPicker).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("user/profile/skill") != before));
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        deliver(picker, 2114, JSONObject.parseObject(answer));
        return picker;
    }

    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void pickedSkillIsLinkedToThePost() throws Exception {
        MomentsSkillActivity picker = openPicker(SKILLS);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.ll_tab).getVisibility());
        pick(picker.findViewById(R.id.listView_card), 0);

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("王者荣耀陪练", result.getStringExtra("skill_title"));
        assertEquals("42", result.getStringExtra("approve_code"));
        assertTrue(picker.isFinishing());

        // Back in the editor: the skill is shown, and the post carries it.
        shadowOf(editor).receiveResult(toPicker, Activity.RESULT_OK, result);
        assertEquals("王者荣耀陪练", ((TextView) editor.findViewById(R.id.tv_skill_title)).getText().toString());
        String text = "skill " + System.nanoTime();
        ((EditText) editor.findViewById(R.id.ed_content)).setText(text);
        click(editor.findViewById(R.id.tv_publish));
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("moments/post/establish") != null
                && text.equals(BackendServer.lastCall("moments/post/establish").getString("content"))));
        assertEquals("42", BackendServer.lastCall("moments/post/establish").getString("approve_id"));
        assertEquals("", BackendServer.lastCall("moments/post/establish").getString("goods_id"));
    }

    @Test
    public void aFeatureServiceIsReturnedAsSuchAndTabsOnlyWithBothKinds() throws Exception {
        MomentsSkillActivity picker = openPicker(SKILLS);
        click(picker.findViewById(R.id.ll_feature));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.listView_feature).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.listView_card).getVisibility());
        pick(picker.findViewById(R.id.listView_feature), 0);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("代练上分", result.getStringExtra("skill_title"));
        assertEquals("9", result.getStringExtra("feature_code"));
        assertNull(result.getStringExtra("approve_code"));

        // Only feature services: no tabs, their list is shown.
        MomentsSkillActivity only = openPicker("{\"status\":0,\"data\":{\"service_info\":[],"
                + "\"feature_info\":[{\"id\":9,\"title\":\"代练上分\",\"handle_num\":1}]}}");
        assertEquals(View.GONE, only.findViewById(R.id.ll_tab).getVisibility());
        assertEquals(View.VISIBLE, only.findViewById(R.id.listView_feature).getVisibility());
        assertEquals(View.GONE, only.findViewById(R.id.listView_card).getVisibility());

        // A refused answer is told.
        deliver(only, 2114, JSONObject.parseObject("{\"status\":1,\"message\":\"服务繁忙\"}"));
        assertEquals("服务繁忙", lastToast());
    }
}
