/*
 * Robolectric tests that open the app's screens at a phone's size and check three things: a tapped
 * view is on screen, it shows its word, and the tap opens the expected screen or page. Every
 * activity is opened through open, which records its controller in a static list that closeScreens
 * empties after each test. main signs in and opens the main screen with its first answers loaded.
 * tap waits before each click so that the app's fast-tap guard lets the click through. inView and
 * scrollTo keep each check to what fits in the window's height.
 */
package net.welvetec.mixin.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import net.welvetec.mixin.AppStart;
import net.welvetec.mixin.AppTestRunner;
import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.main.FragmentHome;
import net.welvetec.mixin.ui.main.FragmentMessage;
import net.welvetec.mixin.ui.main.FragmentMoments;
import net.welvetec.mixin.ui.main.FragmentMy;
import net.welvetec.mixin.ui.my.setup.BlacklistActivity;
import net.welvetec.mixin.ui.my.setup.PrivacySetActivity;
import net.welvetec.mixin.ui.my.setup.SetupActivity;
import net.welvetec.mixin.ui.my.coupon.CouponActivity;
import net.welvetec.mixin.ui.my.wallet.WalletActivity;
import net.welvetec.mixin.ui.start.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens at a phone's size: what a person taps is in view, carries its word and opens its screen. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensTest {

    /** The screens a test opened: destroyed after it, so that none of them listens on into the next test. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The controller is recorded before setup runs create, start and resume, so closeScreens
        // tears it down with the others.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    @After
    public void closeScreens() {
        // The order matters: wait for pending answers, then pause, stop and destroy each screen,
        // then idle so that work posted by destroy runs before the next test.
        AppTestSupport.waitFor(AppTestSupport::answered);
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        AppTestSupport.idle();
    }

    private static MainActivity main() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("action", "").putExtra("id", "0").putExtra("json_bind", "");
        MainActivity main = open(MainActivity.class, intent);
        // Waiting and idling here lets the first page fill in from its answers before a test reads
        // it.
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        return main;
    }

    /** The view is on screen with a size, and holds the word. */
    private static void inView(Activity activity, View view, String word) {
        Rect rect = new Rect();
        // The rect is in window coordinates and must have a height. A shown view that is clipped
        // to nothing fails here.
        assertTrue(word, view.isShown() && view.getGlobalVisibleRect(rect) && rect.height() > 0);
        // Views below the window's height fail here, so lower entries must be scrolled up first
        // with scrollTo.
        assertTrue(word, rect.bottom <= activity.getWindow().getDecorView().getHeight());
        if (word != null) {
            // The failure message lists every visible text, which shows where the word actually
            // went.
            assertTrue(word + " " + AppStart.visibleTexts(view), AppStart.visibleTexts(view).contains(word));
        }
    }

    /** Taps as a person would, once the tap guards of the tap before have passed. */
    private static void tap(View view) {
        // 650 ms is 50 ms past the app's 600 ms double-tap window.
        long end = System.currentTimeMillis() + 650;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > end);
        view.performClick();
        AppTestSupport.idle();
    }

    /** Scrolls the page that holds the view until the view is at its top, as a person's swipe would. */
    private static void scrollTo(View view) {
        // The view must have a ScrollView ancestor. Otherwise the walk reaches the top, where the
        // parent is not a View, and the cast throws.
        View parent = (View) view.getParent();
        while (!(parent instanceof ScrollView)) {
            parent = (View) parent.getParent();
        }
        Rect rect = new Rect();
        // The drawing rect starts in the view's own coordinates. Offsetting it into the
        // ScrollView's coordinates makes rect.top the view's distance from the top of the scroll
        // content, which is the scroll position that puts it at the top.
        view.getDrawingRect(rect);
        ((ScrollView) parent).offsetDescendantRectToMyCoords(view, rect);
        parent.scrollTo(0, rect.top);
        AppTestSupport.idle();
    }

    private static Class<?> forName(Intent intent) {
        try {
            // This needs an explicit component. A missing class fails the test as an
            // AssertionError instead of being thrown as a checked exception.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Fragment shown(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                // A second visible fragment fails this assertion, so at most one page is shown.
                // The method returns null when none is shown.
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }

    @Test
    public void mainScreenShowsFourNamedTabsAndEachOpensItsPage() throws Exception {
        MainActivity main = main();
        int[] tabs = {R.id.lav_tab_main, R.id.lav_tab_moments, R.id.lav_tab_message, R.id.lav_tab_my};
        String[] names = {"首页", "动态", "消息", "我的"};
        Class<?>[] pages = {FragmentHome.class, FragmentMoments.class, FragmentMessage.class, FragmentMy.class};
        // Tabs are tapped from the last to the first, so the home page, which is shown at launch,
        // is reached last.
        for (int i = tabs.length - 1; i >= 0; i--) {
            View tab = main.findViewById(tabs[i]);
            // The word is checked on the tab's parent, since the tab view alone does not carry it.
            inView(main, (View) tab.getParent(), names[i]);
            tap(tab);
            AppTestSupport.waitFor(AppTestSupport::answered);
            AppTestSupport.idle();
            assertEquals(names[i], pages[i], shown(main).getClass());
        }
        // The home page's filter reads 筛选, which the page checks before it opens the filter.
        assertEquals("筛选", ((TextView) main.findViewById(R.id.tv_operation)).getText().toString());
    }

    @Test
    public void myTabSettingsAndWalletEntriesShowAWordAndOpenTheirScreens() throws Exception {
        MainActivity main = main();
        tap(main.findViewById(R.id.lav_tab_my));
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();

        View wallet = main.findViewById(R.id.rl_wallet);
        inView(main, wallet, "钱包");
        tap(wallet);
        // getNextStartedActivity only reads the intent the tap started. The started screen is
        // never launched here.
        assertEquals(WalletActivity.class, forName(shadowOf(main).getNextStartedActivity()));
        View setup = main.findViewById(R.id.rl_setup);
        // The settings entry is scrolled to the top first so that it passes inView's bottom check.
        scrollTo(setup);
        inView(main, setup, "设置");
        tap(setup);
        assertEquals(SetupActivity.class, forName(shadowOf(main).getNextStartedActivity()));

        // The settings screen is built directly with a null intent, independent of the intent
        // checked above.
        SetupActivity settings = open(SetupActivity.class, null);
        View privacy = settings.findViewById(R.id.rl_privacy);
        inView(settings, privacy, "隐私设置");
        tap(privacy);
        assertEquals(PrivacySetActivity.class, forName(shadowOf(settings).getNextStartedActivity()));

        WalletActivity walletScreen = open(WalletActivity.class, null);
        View coupons = walletScreen.findViewById(R.id.ll_my_coupon);
        inView(walletScreen, coupons, "我的优惠券");
        tap(coupons);
        assertEquals(CouponActivity.class, forName(shadowOf(walletScreen).getNextStartedActivity()));
    }

    @Test
    public void listWithNoRecordsShowsItsEmptyMessage() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        SetupActivity settings = open(SetupActivity.class, null);
        tap(settings.findViewById(R.id.rl_blacklist));
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // Unlike the other tests, this one opens the screen from the intent the tap produced.
        BlacklistActivity blacklist = open(BlacklistActivity.class, intent);
        View empty = blacklist.findViewById(R.id.emptyView);
        // Idling inside the poll lets the list's answer arrive and switch the empty view to
        // VISIBLE. Asserting the result turns a timeout into a failure.
        assertTrue(AppTestSupport.waitFor(() -> {
            AppTestSupport.idle();
            return empty.getVisibility() == View.VISIBLE;
        }));
        AppTestSupport.idle();
        inView(blacklist, empty, "暂无数据~");
        List<String> texts = AppStart.visibleTexts(blacklist.getWindow().getDecorView());
        // Exactly one copy of the empty message must be visible on the whole screen, not two.
        assertEquals(1, texts.stream().filter("暂无数据~"::equals).count());
    }
}
