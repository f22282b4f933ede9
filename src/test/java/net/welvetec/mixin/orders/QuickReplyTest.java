/*
 * Opens a direct chat and checks its quick-reply popup. The user's phrases are saved on the
 * backend first. Then the "+" panel and its "快捷语" button are tapped, and that tap must fetch the
 * phrases with a new user/profile/return/short call. The popup is the latest dialog once that
 * answer has arrived. Its list drives both tests: a picked phrase lands in the chat's input field,
 * and the popup's settings button opens the phrase editor from the chat. The chat and its message
 * fragment are kept in fields because openPhrases sets them and the tests read them afterwards.
 */
package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.order.order_common.FastSpeakSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quick replies in an order's chat (PopupFastSpeak, opened by the chat's "快捷语" button). */
@RunWith(AppTestRunner.class)
public class QuickReplyTest {

    private MessageP2PActivity chat;
    private MessageFragment input;

    /** Opens a chat as MessageP2PActivity.start does, taps "快捷语" and hands it the phrases; returns the popup's list. */
    private ListView openPhrases() throws Exception {
        JSONObject me = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // The phrases the user saved (one of them left empty).
        OrderScreens.api("user/profile/set/short", me.getString("token"), "type", "hunter", "short",
                "[{\"short\":\"在吗\",\"sequence\":1},{\"short\":\"\",\"sequence\":2},{\"short\":\"马上开\",\"sequence\":3}]");
        // start only asks for the chat screen, so the started intent is caught and the activity is
        // built from it.
        MessageP2PActivity.start(RuntimeEnvironment.getApplication(), "lx100200");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        chat = Robolectric.buildActivity(MessageP2PActivity.class, intent).setup().get();
        // The message fragment is found by type among the chat's fragments. If there are several,
        // the last one wins.
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                input = (MessageFragment) f;
            }
        }
        // Baseline for proving that the "快捷语" tap itself made the fetch.
        JSONObject before = BackendServer.lastCall("user/profile/return/short");
        // "快捷语" is in the "+" panel, hidden until "+" is tapped.
        OrderScreens.byText(input.getView(), "+").performClick();
        assertTrue(OrderScreens.byText(input.getView(), "快捷语").isShown());
        OrderScreens.byText(input.getView(), "快捷语").performClick();
        assertNotNull(OrderScreens.newCall("user/profile/return/short", before));
        // Waits for the backend answer, then drains the main looper so the popup is built before
        // it is looked up.
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        return popup.findViewById(R.id.listView);
    }

    @Test
    public void pickedPhraseGoesIntoTheInput() throws Exception {
        ListView phrases = openPhrases();
        // The phrase without text is left out.
        assertEquals(2, phrases.getAdapter().getCount());
        // Position 1 is "马上开": "在吗" is position 0, and the empty second phrase is dropped.
        phrases.performItemClick(null, 1, 1);
        AppTestSupport.idle();
        List<EditText> fields = new ArrayList<>();
        // Collects the fragment's EditText views in layout order. The first one is taken as the
        // chat input.
        OrderScreens.collect(input.getView(), EditText.class, fields);
        assertEquals("马上开", fields.get(0).getText().toString());
    }

    @Test
    public void settingsOpenTheQuickReplyEditor() throws Exception {
        ListView phrases = openPhrases();
        // Waits out the fast-click guard before the settings tap.
        OrderScreens.settle(650);
        ((android.view.View) phrases.getParent()).getRootView().findViewById(R.id.tv_speak_set).performClick();
        // The editor is started from the chat activity, not from the popup's dialog.
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(FastSpeakSetActivity.class.getName(), next.getComponent().getClassName());
    }
}
