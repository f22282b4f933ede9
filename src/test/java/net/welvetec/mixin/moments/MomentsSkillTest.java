/*
 * Drives the skill-linking flow under Robolectric. Before each test, the user signs in and is
 * approved as a companion, then the editor is built and its skill row clicked. The intent that
 * click starts is kept and reused to build fresh pickers. Each test then inspects what a picker
 * shows or returns. Picks come back through the shadow's result intent, and the first test feeds
 * that result into the editor with receiveResult. It then checks the publish call the backend
 * recorded.
 */
package net.welvetec.mixin.moments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.BackendServer;
import backend.Wallets;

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

    /**
     * Built fresh for each test; only the first test sends the picker's result back into it.
     */
    private Activity editor;
    /**
     * Kept both as the request intent for receiveResult and as the start intent for every picker
     * built here, so all pickers get the same extras.
     */
    private Intent toPicker;

    @Before
    public void openEditor() throws Exception {
        // A companion: its approved skills and feature goods (those of the seeded companion) are what it links.
        Wallets.approveCompanion(AppTestSupport.signIn(RuntimeEnvironment.getApplication()).getIntValue("account_id"));
        editor = Robolectric.buildActivity(MomentsPublishActivity.class).setup().get();
        // waitFor reports a timeout as false rather than failing, so the assertTrue turns a wait
        // that never sees oss set into a test failure.
        assertTrue(AppTestSupport.waitFor(() -> field(editor, "oss") != null));
        click(editor.findViewById(R.id.ll_skill));
        // If the click started nothing this is null, and the next line throws.
        toPicker = shadowOf(editor).getNextStartedActivity();
        assertEquals(MomentsSkillActivity.class.getName(), toPicker.getComponent().getClassName());
    }

    /**
     * Returns only once the card list has at least one row, so callers can read item 0 without
     * racing the backend answer.
     */
    private MomentsSkillActivity openPicker() {
        MomentsSkillActivity picker = Robolectric.buildActivity(MomentsSkillActivity.class, toPicker).setup().get();
        ListView cards = picker.findViewById(R.id.listView_card);
        assertTrue(AppTestSupport.waitFor(() -> cards.getAdapter().getCount() > 0));
        return picker;
    }

    /**
     * The cast fails with ClassCastException if the adapter ever holds a row that is not a
     * fastjson object.
     */
    private static JSONObject item(ListView list, int position) {
        return (JSONObject) list.getAdapter().getItem(position);
    }

    /**
     * Builds a fresh row view for the position and passes the position as both position and id, so
     * the list's item click listener runs as it would for a tap.
     */
    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void pickedSkillIsLinkedToThePost() throws Exception {
        MomentsSkillActivity picker = openPicker();
        // The tab bar is visible here; the third test shows it hidden when only feature goods come
        // back.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.ll_tab).getVisibility());
        ListView cards = picker.findViewById(R.id.listView_card);
        assertEquals("国服瑶陪你上星", item(cards, 0).getString("title"));
        // Read before the pick so it can be compared with the approve_code extra and later with
        // approve_id in the publish call.
        String id = item(cards, 0).getString("id");
        pick(cards, 0);

        ShadowActivity shadow = shadowOf(picker);
        // A card pick sets RESULT_OK with skill_title and approve_code and finishes; a feature
        // pick returns feature_code instead, as the third test checks.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("国服瑶陪你上星", result.getStringExtra("skill_title"));
        assertEquals(id, result.getStringExtra("approve_code"));
        assertTrue(picker.isFinishing());

        // Back in the editor: the skill is shown, and the post carries it.
        shadowOf(editor).receiveResult(toPicker, Activity.RESULT_OK, result);
        // receiveResult runs the editor's result handling with the same request intent, so the
        // title view shows the returned extras.
        assertEquals("国服瑶陪你上星", ((TextView) editor.findViewById(R.id.tv_skill_title)).getText().toString());
        // The nanoTime suffix makes the content unique, so the wait below matches this post and
        // not an earlier establish call.
        String text = "skill " + System.nanoTime();
        ((EditText) editor.findViewById(R.id.ed_content)).setText(text);
        click(editor.findViewById(R.id.tv_publish));
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("moments/post/establish") != null
                && text.equals(BackendServer.lastCall("moments/post/establish").getString("content"))));
        // approve_id carries the card id, and goods_id is empty because no feature was linked.
        assertEquals(id, BackendServer.lastCall("moments/post/establish").getString("approve_id"));
        assertEquals("", BackendServer.lastCall("moments/post/establish").getString("goods_id"));
        // Waiting for answered ensures the toast read next follows the backend's reply.
        assertTrue(AppTestSupport.waitFor(AppTestSupport::answered));
        assertEquals("发布成功", lastToast());
    }

    @Test
    public void aSkillsVoiceTappedAgainAfterItEndedShowsPlaying() throws Exception {
        ListView cards = openPicker().findViewById(R.id.listView_card);
        // A unique URL keeps the media info registered here apart from any registered by earlier
        // tests.
        String voice = "http://127.0.0.1:8090/oss/voice" + System.nanoTime() + ".mp3";
        // MediaInfo(1000, 0) gives a 1000 ms clip with no preparation delay, so playback ends on
        // its own and the icon can leave the playing state.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Set before getView, so the row built next carries the registered voice.
        item(cards, 0).put("voice", voice);
        View row = cards.getAdapter().getView(0, null, cards);
        ImageView status = row.findViewById(R.id.im_voice_status);
        row.findViewById(R.id.ll_voice_all).performClick();
        // The icon must show playing, then stop when the clip ends, then show playing again after
        // a second tap; the last wait is what checks replay after completion.
        assertTrue(AppTestSupport.waitFor(() -> playing(status)));
        assertTrue(AppTestSupport.waitFor(() -> !playing(status)));
        row.findViewById(R.id.ll_voice_all).performClick();
        assertTrue(AppTestSupport.waitFor(() -> playing(status)));
    }

    /**
     * A null drawable counts as not playing; otherwise only a drawable created from
     * ic_voice_play_ing does.
     */
    private static boolean playing(ImageView status) {
        return status.getDrawable() != null && shadowOf(status.getDrawable()).getCreatedFromResId() == R.mipmap.ic_voice_play_ing;
    }

    @Test
    public void aFeatureServiceIsReturnedAsSuchAndTabsOnlyWithBothKinds() throws Exception {
        MomentsSkillActivity picker = openPicker();
        // Switching to the feature tab swaps which of the two lists is visible.
        click(picker.findViewById(R.id.ll_feature));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.listView_feature).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.listView_card).getVisibility());
        ListView features = picker.findViewById(R.id.listView_feature);
        assertEquals("深夜陪聊", item(features, 0).getString("title"));
        String id = item(features, 0).getString("id");
        pick(features, 0);
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("深夜陪聊", result.getStringExtra("skill_title"));
        assertEquals(id, result.getStringExtra("feature_code"));
        // A feature pick returns feature_code, and approve_code is absent.
        assertNull(result.getStringExtra("approve_code"));

        // Only feature services: no tabs, their list is shown.
        // (An answer the stand-in gives no account: only feature goods, then a refusal.)
        MomentsSkillActivity only = Robolectric.buildActivity(MomentsSkillActivity.class, toPicker).setup().get();
        // The new picker's own request is let finish and the looper idled first, so its real reply
        // is handled before the hand-built answer.
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        // The answer has an empty service_info and a single feature_info entry.
        deliver(only, 2114, JSONObject.parseObject("{\"status\":0,\"data\":{\"service_info\":[],"
                + "\"feature_info\":[{\"id\":9,\"title\":\"代练上分\",\"handle_num\":1}]}}"));
        // With feature goods only, the tab bar is gone and the feature list is shown in place of
        // the cards.
        assertEquals(View.GONE, only.findViewById(R.id.ll_tab).getVisibility());
        assertEquals(View.VISIBLE, only.findViewById(R.id.listView_feature).getVisibility());
        assertEquals(View.GONE, only.findViewById(R.id.listView_card).getVisibility());

        // A refused answer is told.
        deliver(only, 2114, JSONObject.parseObject("{\"status\":1,\"message\":\"服务繁忙\"}"));
        // A non-zero status is shown as a toast carrying its message.
        assertEquals("服务繁忙", lastToast());
    }
}
