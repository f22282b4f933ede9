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
import static org.robolectric.Shadows.shadowOf;

/** Answering a matched order with a note (PopupOrderWord, opened from a row of the order centre's rob tab). */
@RunWith(AppTestRunner.class)
public class OrderWordTest {

    /** Opens the rob tab with one matched order, taps its note button and opens the popup it asked for. */
    private static PopupOrderWord open(String orderNo, String note) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        OrderScreens.userInfo("is_order_listened", "Y");
        RobCenterActivity activity = OrderScreens.launch(RobCenterActivity.class);
        FragmentRob rob = (FragmentRob) OrderScreens.field(activity, "fragmentRob");
        OrderScreens.settle(300);
        OrderScreens.answer(rob, 1, "{\"status\":0,\"data\":[{\"order_no\":\"" + orderNo + "\",\"mode\":\"play_match\","
                + "\"game_title\":\"王者荣耀\",\"title\":\"带上星耀\",\"price\":\"30.00\",\"game_count\":\"3\","
                + "\"order_note\":\"" + note + "\",\"nickname\":\"老板B\",\"account_id\":\"7\"}]}");
        ListView list = rob.getView().findViewById(R.id.listView);
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_order_word).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PopupOrderWord.class.getName(), next.getComponent().getClassName());
        PopupOrderWord popup = Robolectric.buildActivity(PopupOrderWord.class, next).setup().get();
        AppTestSupport.idle();
        return popup;
    }

    private static void send(PopupOrderWord popup, String text) {
        EditText input = popup.findViewById(R.id.ed_input);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppTestSupport.idle();
    }

    @Test
    public void noteIsSentAsTheAnswerToTheOrder() throws Exception {
        String orderNo = "ORDER" + System.nanoTime();
        PopupOrderWord popup = open(orderNo, "要会打野");
        assertEquals("王者荣耀", text(popup, R.id.tv_order_title));
        assertEquals("3 | ", text(popup, R.id.tv_num));
        assertEquals("备注：要会打野", text(popup, R.id.tv_order_note));

        JSONObject before = BackendServer.lastCall("order/match/response");
        send(popup, " 国服打野，马上来 ");
        JSONObject sent = OrderScreens.newCall("order/match/response", before);
        assertNotNull(sent);
        assertEquals(orderNo, sent.getString("order_no"));
        assertEquals("国服打野，马上来", sent.getString("text"));
    }

    @Test
    public void blankNoteIsNotSent() throws Exception {
        PopupOrderWord popup = open("ORDER" + System.nanoTime(), "");
        assertEquals(View.GONE, popup.findViewById(R.id.tv_order_note).getVisibility());
        JSONObject before = BackendServer.lastCall("order/match/response");
        send(popup, "   ");
        OrderScreens.settle(300);
        OrderScreens.quiet();
        assertSame(before, BackendServer.lastCall("order/match/response"));
        assertFalse(popup.isFinishing());
    }

    private static String text(PopupOrderWord popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }
}
