/*
 * Checks InfoSetActivity for a newly signed-in user. The first test checks the nickname, sex and
 * signature status the screen loads, and that the nickname row starts InfoSomeSetActivity with
 * title 昵称 and the current nickname. The second test hands the screen a JSON answer with items
 * waiting for review and a female sex. It then checks that tapping tags, voice or sex only shows a
 * toast and starts no screen.
 */
package net.welvetec.mixin.profile;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.info.InfoSetActivity;
import net.welvetec.mixin.ui.my.info.InfoSomeSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Edit info ("我的资料", opened from the my page): shows the profile, opens the nickname editor, blocks items under review. */
@RunWith(AppTestRunner.class)
public class InfoSetTest {

    /**
     * Reads a view's text on the screen as a String, for exact comparisons.
     */
    private static String text(InfoSetActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileAndOpensTheNicknameEditor() throws Exception {
        JSONObject user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        InfoSetActivity activity = Robolectric.buildActivity(InfoSetActivity.class).setup().get();
        ProfileSupport.settle();
        assertEquals(user.getString("nickname"), text(activity, R.id.tv_nickname));
        // A new user's profile loads showing 男, and the signature not yet filled shows 待完善.
        assertEquals("男", text(activity, R.id.tv_sex));
        assertEquals("待完善", text(activity, R.id.tv_signature_status));

        ProfileSupport.pauseBetweenTaps();
        activity.findViewById(R.id.ll_nackName).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoSomeSetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("昵称", next.getStringExtra("title"));
        assertEquals(user.getString("nickname"), next.getStringExtra("content"));
    }

    @Test
    public void itemsUnderReviewAndASetSexCannotBeEdited() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        InfoSetActivity activity = Robolectric.buildActivity(InfoSetActivity.class).setup().get();
        ProfileSupport.settle();
        // Nothing waits for review here: the review states are handed to the screen.
        ProfileSupport.deliver(activity, 2114, "{\"status\":0,\"data\":{\"nickname\":\"小明\",\"sex\":\"female\","
                + "\"tag_status\":\"wait\",\"voice_status\":\"wait\",\"voice_reason\":\"语音审核中，请稍候\","
                + "\"pictures_status\":\"pass\",\"tag\":[]}}");
        // sex female shows as 女, replacing the 男 shown when the profile first loaded.
        assertEquals("女", text(activity, R.id.tv_sex));
        assertEquals("审核中", text(activity, R.id.tv_tag_status));
        // tag_status wait shows 审核中 and hides the tag details row.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_tags_details).getVisibility());
        // pictures_status pass makes the photo status INVISIBLE, which keeps its space in the
        // layout, unlike GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_photo_status).getVisibility());

        ProfileSupport.pauseBetweenTaps();
        activity.findViewById(R.id.ll_tags).performClick();
        assertEquals("已提交审核，请等待官方审核", AppTestSupport.lastToast());
        ProfileSupport.pauseBetweenTaps();
        activity.findViewById(R.id.ll_voices).performClick();
        // For voice, the toast is the voice_reason from the answer, not a fixed text as for tags.
        assertEquals("语音审核中，请稍候", AppTestSupport.lastToast());
        activity.findViewById(R.id.ll_sex).performClick();
        assertEquals("抱歉,性别一旦设定,不可修改!", AppTestSupport.lastToast());
        // None of the three taps started another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
