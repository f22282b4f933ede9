/*
 * Robolectric tests of adding an own tag. openCreateLabel() signs in, builds the tags screen,
 * picks its first system tag and taps create. It then builds the popup from the Intent the tags
 * screen started, since Robolectric does not launch it; the tags field keeps that screen for later
 * checks. send() types into the popup and taps send. One test saves from the tags screen and
 * checks the "user/profile/modify" request; the other checks the toasts for blank and already
 * picked input.
 */
package net.welvetec.mixin.profile;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.ActivityCreateLabel;
import net.welvetec.mixin.ui.my.info.InfoTagsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** An own tag (ActivityCreateLabel, opened from the tags screen): typed, added to the picked tags, saved by title. */
@RunWith(AppTestRunner.class)
public class CreateLabelTest {

    /** The tags screen with the first system tag picked, and the create-label popup it opened. */
    private InfoTagsActivity tags;

    private ActivityCreateLabel openCreateLabel() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        tags = Robolectric.buildActivity(InfoTagsActivity.class).setup().get();
        ProfileSupport.settle();
        ((ViewGroup) tags.findViewById(R.id.flowLayout)).getChildAt(0).performClick();
        // The first flow-layout child was just tapped to pick it, so one system tag is picked
        // before the popup opens.
        tags.findViewById(R.id.tv_create_label).performClick();
        // Robolectric records the started Intent instead of launching it, so it is checked here
        // and the popup is built from it by hand.
        Intent next = shadowOf(tags).getNextStartedActivity();
        assertEquals(ActivityCreateLabel.class.getName(), next.getComponent().getClassName());
        ActivityCreateLabel label = Robolectric.buildActivity(ActivityCreateLabel.class, next).setup().get();
        ProfileSupport.pauseBetweenTaps();
        return label;
    }

    /**
     * Idling after the tap lets the toast, or the popup's result, be in place before the caller
     * checks them.
     */
    private static void send(ActivityCreateLabel label, String text) {
        ((EditText) ProfileSupport.inView(label.findViewById(R.id.ed_reply))).setText(text);
        label.findViewById(R.id.tv_send).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void typedTagIsAddedAndSavedAsOwnTag() throws Exception {
        ActivityCreateLabel label = openCreateLabel();
        // The spaces around the tag are expected to be trimmed, as the saved value below shows.
        send(label, "  夜猫子 ");

        // Read before the save so waitForCall can tell the save's request from any earlier one.
        JSONObject before = BackendServer.lastCall("user/profile/modify");
        ProfileSupport.pauseBetweenTaps();
        ProfileSupport.findByText(tags.getWindow().getDecorView(), "保存").performClick();
        JSONObject sent = ProfileSupport.waitForCall("user/profile/modify", before);
        assertNotNull(sent);
        assertEquals("tag", sent.getString("type"));
        // The value holds the picked system tag under system and the trimmed own tag under user.
        assertEquals("{\"system\":\"1\",\"user\":\"夜猫子\"}", sent.getString("value"));
    }

    @Test
    public void emptyAndAlreadyPickedTagsAreRefused() throws Exception {
        ActivityCreateLabel label = openCreateLabel();
        // Input of only spaces counts as empty.
        send(label, "   ");
        assertEquals("请输入标签", AppTestSupport.lastToast());

        ProfileSupport.pauseBetweenTaps();
        // 温柔 is a tag already picked, so it is refused too.
        send(label, "温柔");
        assertEquals("您已选择了该标签！", AppTestSupport.lastToast());
        ProfileSupport.settle();
        // A refused tag leaves the popup open for another try.
        assertFalse(label.isFinishing());
        // Nothing reached the tags screen: only the one picked tag is counted.
        assertEquals("1/3", ((android.widget.TextView) tags.findViewById(R.id.tv_tag_selected)).getText().toString());
    }
}
