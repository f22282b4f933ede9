/*
 * Tests the country code picker under Robolectric at a phone's size. The picker's list is filled
 * from the backend; a row is found by its visible text and must lie inside the window before it is
 * clicked. LoginMobileActivity starts the picker for a result, which the test passes back with
 * receiveResult. The rebind screen shows the picked code with no result passed back by the test.
 * Other tests drag the side letter bar with touch events, bind a recycled adapter row to an empty
 * entry, and cancel a pick.
 */
package net.welvetec.mixin.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.welvetec.mixin.AppStart;
import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterChooseCountry;
import net.welvetec.mixin.ui.my.login.ChangeMobileThirdActivity;
import net.welvetec.mixin.ui.my.login.CountryChooseActivity;
import net.welvetec.mixin.ui.my.login.LoginCaptchaActivity;
import net.welvetec.mixin.ui.my.login.LoginMobileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import backend.BackendServer;

import static net.welvetec.mixin.account.AccountSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Country code: CountryChooseActivity lists the countries; the picked code goes back to the screen that asked. At a phone's size. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CountryCodeTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Opens the country screen, which lists the backend's countries, and picks the United Kingdom's row, on screen. */
    private static CountryChooseActivity pickUnitedKingdom(Intent intent) throws Exception {
        CountryChooseActivity choose = Robolectric.buildActivity(CountryChooseActivity.class, intent).setup().get();
        ListView list = choose.findViewById(R.id.listView);
        View[] uk = new View[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            // The loop runs only once the list has its click listener, and until then the wait
            // returns false, so rows are searched only after the list is ready.
            for (int i = 0; list.getOnItemClickListener() != null && i < list.getChildCount(); i++) {
                // A row counts only if its matching text is visible; if several match, the last
                // one wins.
                if (AppStart.visibleTexts(list.getChildAt(i)).contains("英国")) uk[0] = list.getChildAt(i);
            }
            return uk[0] != null;
        }));
        Rect rect = new Rect();
        // The row must end within the root view's height, so it can be reached without scrolling
        // at this screen size.
        assertTrue(uk[0].getGlobalVisibleRect(rect) && rect.height() > 0 && rect.bottom <= list.getRootView().getHeight());
        // The position is taken from the view, because child indexes count from the first visible
        // row, not from the adapter's start.
        int position = list.getPositionForView(uk[0]);
        list.performItemClick(uk[0], position, list.getItemIdAtPosition(position));
        // The picker finishes on the click itself, so its result code and intent can be read at
        // once.
        assertTrue(choose.isFinishing());
        return choose;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedCodeIsShownOnMobileLoginAndSentWithTheCodeRequest() throws Exception {
        BackendServer.start();
        LoginMobileActivity login = Robolectric.buildActivity(LoginMobileActivity.class).setup().get();
        // +86 | is the default before any pick.
        assertEquals("+86 | ", text(login, R.id.tv_country_no));
        tap(login.findViewById(R.id.tv_country_no));
        ShadowActivity.IntentForResult pick = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(CountryChooseActivity.class.getName(), pick.intent.getComponent().getClassName());

        CountryChooseActivity choose = pickUnitedKingdom(pick.intent);
        // Robolectric does not pass results between activities on its own, so the picker's result
        // code and intent are handed back to the login screen here.
        shadowOf(login).receiveResult(pick.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("+44 | ", text(login, R.id.tv_country_no));

        String mobile = AppTestSupport.newMobile();
        ((EditText) login.findViewById(R.id.ed_phone_number)).setText(mobile);
        tap(login.findViewById(R.id.btn_login));
        Intent next = started(LoginCaptchaActivity.class);
        assertNotNull(next);
        // 44 goes both to the code screen and into the send, whereas the default 86 is left out of
        // the send.
        assertEquals("44", next.getStringExtra("country"));
        assertEquals("44", BackendServer.lastCall("util/captcha/send").getString("country"));
    }

    @Test
    public void pickedCodeIsShownOnTheRebindScreen() throws Exception {
        AppTestSupport.signIn(app);
        Intent intent = new Intent(app, ChangeMobileThirdActivity.class)
                .putExtra("come_from", "change_mobile_system").putExtra("validate_captcha", "verify-1");
        ChangeMobileThirdActivity rebind = Robolectric.buildActivity(ChangeMobileThirdActivity.class, intent).setup().get();
        rebind.findViewById(R.id.tv_country).performClick();
        Intent choose = started(CountryChooseActivity.class);
        assertNotNull(choose);

        pickUnitedKingdom(choose);
        // The test passes no result back here, unlike the login test above, and the screen still
        // shows the picked code.
        assertEquals("+44", text(rebind, R.id.tv_country));
    }

    /** Dragging the side index from the "Y" slot up to its top slot, "#", goes back to the first group (China and its regions). */
    @Test
    public void topSlotOfTheLetterBarGoesToTheFirstGroup() throws Exception {
        BackendServer.start();
        CountryChooseActivity choose = Robolectric.buildActivity(CountryChooseActivity.class).setup().get();
        ListView list = choose.findViewById(R.id.listView);
        View bar = choose.findViewById(R.id.letterListView);
        assertTrue(AppTestSupport.waitFor(() -> list.getOnItemClickListener() != null));
        assertTrue(AppTestSupport.onScreen(bar));
        // The bar's height is split into 23 equal slots: y = slot * 21.5 is the middle of slot 21,
        // and slot * 0.5 is the middle of slot 0, the top one.
        float slot = bar.getHeight() / 23f;
        long down = SystemClock.uptimeMillis();
        // Down, then move with the same downTime, make one drag, so the bar sees the finger slide
        // from one slot to the other.
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, slot * 21.5f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, slot * 0.5f, 0));
        // Runs what the touch posted, so the list scroll and the overlay have happened before they
        // are read.
        AppTestSupport.idle();

        TextView overlay = null;
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // The letter overlay is a window of its own: the root whose type is TYPE_APPLICATION is
        // taken as it, and if there are several, the last one found wins.
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION) overlay = (TextView) root;
        }
        assertEquals("#", overlay.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Position 0 is the first row of the first group.
        assertEquals(0, list.getFirstVisiblePosition());
    }

    /** An empty entry bound to a recycled row shows no text, not the previous row's country. */
    @Test
    public void emptyEntryOnARecycledRowIsBlank() {
        // The adapter is built directly with two entries, so row 0's view can be reused for row 1.
        AdapterChooseCountry adapter = new AdapterChooseCountry(app, java.util.Arrays.asList("英国", ""));
        // A null convertView makes the adapter create a fresh row that shows the first country.
        View row = adapter.getView(0, null, null);
        // Passing that row back as convertView recycles it, the case in which the previous row's
        // text could stay.
        assertEquals("", ((TextView) adapter.getView(1, row, null)).getText().toString());
    }

    @Test
    public void cancelledPickKeepsTheDefaultCode() {
        LoginMobileActivity login = Robolectric.buildActivity(LoginMobileActivity.class).setup().get();
        tap(login.findViewById(R.id.tv_country_no));
        ShadowActivity.IntentForResult pick = shadowOf(login).getNextStartedActivityForResult();
        // RESULT_CANCELED with no data is what a picker closed without a choice returns; the code
        // must stay at +86.
        shadowOf(login).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("+86 | ", text(login, R.id.tv_country_no));
    }
}
