/*
 * Drives the golden-egg popup of a signed-in FM room under Robolectric and checks the count typed
 * into it. openEggs goes from the room's egg button to PopupSmashEggs and stores that popup in a
 * field that type() and both tests read. type() goes through the count popup (PopupSupplyNum) and
 * returns what the eggs popup then shows, so the tests see the count after it has been limited.
 * Each test must call openEggs before type, since the field is null until then.
 */
package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupSmashEggs;
import net.welvetec.mixin.dialog.PopupSupplyNum;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A typed count of eggs (PopupSupplyNum, opened by the eggs popup's count): it is opened, kept within 1..200. */
@RunWith(AppTestRunner.class)
public class RoomEggsCountTest {

    /**
     * Set by openEggs; JUnit builds a new instance for each test, so no popup carries over between
     * tests.
     */
    private PopupSmashEggs eggs;

    @After
    public void closeScreens() {
        // JUnit runs this after every test, even one whose assertion failed.
        RoomTestSupport.closeAll();
    }

    private void openEggs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, RoomTestSupport.FM);
        RoomTestSupport.pause();
        room.findViewById(R.id.iv_golden_egg).performClick();
        // The room's click starts an activity rather than showing a view, so the popup is built
        // from the intent that click recorded.
        eggs = RoomTestSupport.open(PopupSmashEggs.class, shadowOf(room).getNextStartedActivity());
        RoomTestSupport.settle();
    }

    /** Taps the count, types this number into the popup it opens and sends it; returns the count shown. */
    private String type(String number) {
        RoomTestSupport.onScreen(eggs.findViewById(R.id.tv_supply_num)).performClick();
        Intent intent = shadowOf(eggs).getNextStartedActivity();
        // Confirms that tapping the count opens the typed-count popup before the test works on its
        // fields.
        assertEquals(PopupSupplyNum.class.getName(), intent.getComponent().getClassName());
        PopupSupplyNum input = RoomTestSupport.open(PopupSupplyNum.class, intent);
        EditText field = (EditText) RoomTestSupport.onScreen(input.findViewById(R.id.ed_input));
        field.setText(number);
        RoomTestSupport.onScreen(input.findViewById(R.id.tv_input_send)).performClick();
        // Lets the send's result reach the eggs popup before its count is read.
        AppTestSupport.idle();
        // Read from the eggs popup, not the input, so the result is the value it kept after
        // limiting.
        return ((TextView) eggs.findViewById(R.id.tv_supply_num)).getText().toString();
    }

    @Test
    public void typedCountIsOpened() throws Exception {
        openEggs();
        assertEquals("12", type("12"));
        assertEquals("购买12天摩托赠扭蛋机会12次", ((TextView) eggs.findViewById(R.id.tv_airdrop)).getText().toString());
        // Kept so that waitFor can spot a new open call by reference: the same object back means
        // no new call was made.
        JSONObject before = BackendServer.lastCall("chat/golden/egg/open");
        eggs.findViewById(R.id.iv_eggs_open).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/golden/egg/open") != before));
        // The typed 12 reaches the open call unchanged as num.
        assertEquals(12, BackendServer.lastCall("chat/golden/egg/open").getIntValue("num"));
    }

    @Test
    public void countIsKeptWithinOneAndTwoHundred() throws Exception {
        openEggs();
        // Each call opens a fresh count popup on the same eggs popup: 250 is cut to 200, 0 is
        // raised to 1, and non-numeric text falls back to 1.
        assertEquals("200", type("250"));
        assertEquals("1", type("0"));
        assertEquals("1", type("许多"));
    }
}
