/*
 * Runs the note answer to a boss's match order from start to finish. A boss order is made on the
 * backend, and a companion signs in with order listening set to "Y". The rob tab is launched and
 * that order's note button is tapped. The popup is then built from the intent that tap started.
 * The note is sent through the input's editor action. The result is checked either in the order's
 * hunter list on the backend or by the absence of a new response call. Each test makes a fresh
 * boss and order number, so its row is found by that number.
 */
package net.welvetec.mixin.orders;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupOrderWord;
import net.welvetec.mixin.ui.order.rob.FragmentRob;
import net.welvetec.mixin.ui.order.rob.RobCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Answering a matched order with a note (PopupOrderWord, opened from a row of the order centre's rob tab). */
@RunWith(AppTestRunner.class)
public class OrderWordTest {

    /** Opens the rob tab of a companion, taps the note button of the boss's match order and opens the popup it asked for. */
    private static PopupOrderWord open(String orderNo) throws Exception {
        // The rob fragment is read out of the screen's fragmentRob field because its list is what
        // holds the order rows.
        RobCenterActivity activity = OrderScreens.launch(RobCenterActivity.class);
        FragmentRob rob = (FragmentRob) OrderScreens.field(activity, "fragmentRob");
        ListView list = rob.getView().findViewById(R.id.listView);
        // The list fills from the backend after launch, so the row lookup waits until at least one
        // row is there.
        assertTrue(AppTestSupport.waitFor(() -> list.getCount() > 0));
        // The adapter builds a fresh view for the order's position. Clicking its note button only
        // starts an activity, which the next lines catch.
        list.getAdapter().getView(RobCenterTest.row(list, orderNo), null, list).findViewById(R.id.iv_order_word).performClick();
        // Robolectric does not launch started activities, so the popup is built by hand from the
        // caught intent and its extras.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PopupOrderWord.class.getName(), next.getComponent().getClassName());
        PopupOrderWord popup = Robolectric.buildActivity(PopupOrderWord.class, next).setup().get();
        AppTestSupport.idle();
        return popup;
    }

    /** A boss's match order of wzry, 3 games, with this note. */
    private static String match(JSONObject boss, String note) throws Exception {
        // Creates the order with the boss's token and returns the order_no from the response's
        // data object. The game_count of "3" is what later shows in the popup's count line.
        return OrderScreens.api("order/match/establish", boss.getString("token"), "game", "wzry", "server_code", "qq", "dan", 3,
                "game_count", "3", "note", note).getJSONObject("data").getString("order_no");
    }

    private static void send(PopupOrderWord popup, String text) {
        EditText input = popup.findViewById(R.id.ed_input);
        // The note box has to be on screen before typing, so a hidden input fails here rather than
        // silently taking text.
        assertTrue(AppTestSupport.onScreen(input));
        input.setText(text);
        // The keyboard's action key gives the action the box asks for.
        input.onEditorAction(input.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        AppTestSupport.idle();
    }

    @Test
    public void noteIsTheAnswerTheBossSees() throws Exception {
        JSONObject boss = OrderScreens.newUser();
        String orderNo = match(boss, "要会打野");
        JSONObject me = OrderScreens.signInCompanion();
        OrderScreens.userInfo("is_order_listened", "Y");
        PopupOrderWord popup = open(orderNo);
        assertEquals("王者荣耀", text(popup, R.id.tv_order_title));
        // For game_count "3" the count line is expected to read exactly "3 | ".
        assertEquals("3 | ", text(popup, R.id.tv_num));
        assertEquals("备注：要会打野", text(popup, R.id.tv_order_note));

        // The note is sent with a space on each side. The stored rob_text checked below has both
        // spaces gone.
        send(popup, " 国服打野，马上来 ");
        // The toast comes only after the backend answers, so it is polled instead of read once.
        assertTrue(AppTestSupport.waitFor(() -> "已响应，等待老板选择".equals(AppTestSupport.lastToast())));
        // (Rob tabs of earlier tests, still listening, may answer too: the answer is looked up by companion.)
        com.alibaba.fastjson.JSONArray answers = OrderScreens.api("order/match/hunters", boss.getString("token"), "order_no", orderNo)
                .getJSONObject("data").getJSONArray("hunter_list");
        // Stays null if this companion has no entry, and the getString below then throws and fails
        // the test.
        JSONObject answer = null;
        for (int i = 0; i < answers.size(); i++) {
            // Rows are matched by account_id. If several match, the last one is kept.
            if (answers.getJSONObject(i).getIntValue("account_id") == me.getIntValue("account_id")) {
                answer = answers.getJSONObject(i);
            }
        }
        assertEquals("国服打野，马上来", answer.getString("rob_text"));
    }

    @Test
    public void blankNoteIsNotSent() throws Exception {
        String orderNo = match(OrderScreens.newUser(), "");
        OrderScreens.signInCompanion();
        OrderScreens.userInfo("is_order_listened", "Y");
        PopupOrderWord popup = open(orderNo);
        // With an empty note the note line is hidden instead of showing an empty "备注：".
        assertEquals(View.GONE, popup.findViewById(R.id.tv_order_note).getVisibility());
        // The last recorded response call is kept so any call made after the send would be a
        // different object.
        JSONObject before = BackendServer.lastCall("order/match/response");
        send(popup, "   ");
        // Time is let pass and pending work drained before comparing, so a late request would
        // still be seen.
        OrderScreens.settle(300);
        OrderScreens.quiet();
        // assertSame proves no order/match/response call was made for a note of spaces only.
        assertSame(before, BackendServer.lastCall("order/match/response"));
        assertFalse(popup.isFinishing());
    }

    private static String text(PopupOrderWord popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }
}
