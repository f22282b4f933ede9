/*
 * Drives HomeCategoryActivity under Robolectric against BackendServer and checks both the requests
 * the screen sends and what it shows. Each test starts in open(): a new user is signed in, the
 * last list and banner calls are recorded, and the screen is built for game wzry. Later steps
 * compare new calls against those recorded ones through callAfter, so only requests sent after a
 * step count. Sort, filters, paging and the play/score switch are all read back from the params of
 * user/play/list/v2. Taps go through nextTap or tapOnScreen so the double-tap guard has passed,
 * and settle lets pending answers land before the next step.
 */
package net.welvetec.mixin.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.home.activity.HomeCategoryActivity;
import net.welvetec.mixin.ui.home.activity.PersonalCategoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import backend.Wallets;

import static net.welvetec.mixin.home.HomeTests.answer;
import static net.welvetec.mixin.home.HomeTests.callAfter;
import static net.welvetec.mixin.home.HomeTests.json;
import static net.welvetec.mixin.home.HomeTests.nextTap;
import static net.welvetec.mixin.home.HomeTests.reply;
import static net.welvetec.mixin.home.HomeTests.tapOnScreen;
import static net.welvetec.mixin.home.HomeTests.touchOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A game's category screen, opened from a home category of type "game" (extras game and title), at a phone's size. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeCategoryTest {

    /**
     * The screen under test, built again before each test with the extras game=wzry and title
     * 王者荣耀.
     */
    private HomeCategoryActivity activity;
    /**
     * Params of the last list call made before the screen opened, or null if there was none;
     * callAfter needs this to tell the screen's own first request from older ones.
     */
    private JSONObject listBefore;
    /**
     * Same as listBefore, for the banner request.
     */
    private JSONObject bannerBefore;

    @Before
    public void open() throws Exception {
        // Must come before the two recordings and the build, because the screen sends its list and
        // banner requests as soon as setup() runs.
        HomeTests.signIn();
        listBefore = BackendServer.lastCall("user/play/list/v2");
        bannerBefore = BackendServer.lastCall("order/game/banner");
        activity = open("wzry", "王者荣耀");
    }

    /**
     * Builds the screen with the two extras it reads and runs it through setup(), so it is resumed
     * and visible. scoreModeIsOffered uses this to open a second screen for another game while the
     * first one stays alive.
     */
    private static HomeCategoryActivity open(String game, String title) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, HomeCategoryActivity.class);
        intent.putExtra("game", game);
        intent.putExtra("title", title);
        return Robolectric.buildActivity(HomeCategoryActivity.class, intent).setup().get();
    }

    /**
     * Checks that the first banner and list requests name wzry with type play, sort auto and page
     * 1. It then checks the first row's texts and that tapping the row's info block opens the
     * companion's personal screen.
     */
    @Test
    public void asksForTheGamesPlayersAndOpensTheTappedOne() throws Exception {
        JSONObject banner = callAfter("order/game/banner", bannerBefore);
        assertNotNull(banner);
        assertEquals("wzry", banner.getString("game"));
        JSONObject list = callAfter("user/play/list/v2", listBefore);
        assertNotNull(list);
        assertEquals("wzry", list.getString("game"));
        assertEquals("play", list.getString("type"));
        assertEquals("auto", list.getString("sort"));
        assertEquals(1, list.getIntValue("page"));
        // Lets the list answer arrive before any rows are looked for.
        HomeTests.settle();

        // The game's companions as the backend keeps them: the seeded companion's row first, on screen.
        RecyclerView rows = activity.findViewById(R.id.rv_category);
        // The one-slot array lets the lambda hand out the row it found, because a lambda may only
        // capture effectively final locals.
        View[] row = new View[1];
        // Polls until position 0 has a bound holder; findViewHolderForAdapterPosition returns null
        // until layout has bound that position.
        assertTrue(net.welvetec.mixin.AppTestSupport.waitFor(() -> {
            RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(0);
            return (row[0] = holder == null ? null : holder.itemView) != null;
        }));
        assertEquals("国服瑶陪你上星", ((TextView) row[0].findViewById(R.id.tv_title_nickname)).getText().toString());
        assertEquals("10币/局", ((TextView) row[0].findViewById(R.id.tv_play_price)).getText().toString());
        // The empty view stays hidden as long as the answer has rows.
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
        assertTrue(net.welvetec.mixin.AppTestSupport.onScreen(row[0].findViewById(R.id.cl_info)));
        assertTrue(net.welvetec.mixin.AppTestSupport.onScreen(activity.findViewById(R.id.iv_matching)));

        // Without this step, the click could fall inside the guard window of an earlier tap and be
        // dropped.
        nextTap();
        row[0].findViewById(R.id.cl_info).performClick();
        // Runs the looper so the click's startActivity is recorded before the next line reads it.
        net.welvetec.mixin.AppTestSupport.idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wzry", next.getStringExtra("game"));
        assertEquals("play", next.getStringExtra("from_type"));
        assertEquals("game", next.getStringExtra("from"));
        // The account id travels as a string extra; 200001 is the companion shown in the first
        // row.
        assertEquals("200001", next.getStringExtra("account_id_need"));
    }

    /**
     * The new companion is approved after the screen has already loaded, so only a new request
     * under the new sort can put them first. Rows are awaited and settled beforehand so the sort
     * request is not confused with the start-up one.
     */
    @Test
    public void newestGodsPutsTheLastApprovedCompanionFirst() throws Exception {
        // A user signs up and becomes a companion of 王者荣耀 after the seeded one.
        JSONObject send = new JSONObject();
        // A number not used before, so the login creates a new account instead of reusing an old
        // one.
        send.put("passport", AppTestSupport.newMobile());
        AppTestSupport.post(WebUrl.UTIL_CAPTCHA_SEND, send, null);
        // The captcha is read back from the backend for the same passport that the send call used.
        send.put("captcha", BackendServer.captcha(send.getString("passport")));
        JSONObject newest = AppTestSupport.post(WebUrl.USER_AUTH_LOGIN, send, null).getJSONObject("data");
        Wallets.approveCompanion(newest.getIntValue("account_id"));
        RecyclerView rows = activity.findViewById(R.id.rv_category);
        assertTrue(AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() > 0));
        HomeTests.settle();

        // The sort list drops down under the bar; a finger on 最新大神 picks it.
        tapOnScreen(activity.findViewById(R.id.ll_intelligent_sort));
        // The sort options live in a PopupWindow and not in the activity's view tree, so they are
        // reached through the shadow of the application.
        RecyclerView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_popup_category_top);
        View option = null;
        // Only laid-out children are scanned. If none of them shows 最新大神, option stays null and
        // the onScreen assert in touchOnScreen fails.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (HomeTests.shows(options.getChildAt(i), "最新大神")) option = options.getChildAt(i).findViewById(R.id.tv_popup_category);
        }
        // Recorded just before the touch, so callAfter waits for the request that the sort change
        // sends.
        JSONObject before = BackendServer.lastCall("user/play/list/v2");
        // A real down/up at the option's middle, not performClick, so the popup item's own touch
        // handling is exercised.
        touchOnScreen(option);
        JSONObject sorted = callAfter("user/play/list/v2", before);
        assertNotNull(sorted);
        assertEquals("newest_god", sorted.getString("sort"));
        assertEquals(1, sorted.getIntValue("page"));
        // The bar's label follows the option that was picked.
        assertEquals("最新大神", ((TextView) activity.findViewById(R.id.tv_intelligent_sort)).getText().toString());
        // The list now starts with the newest companion.
        assertTrue(AppTestSupport.waitFor(() -> {
            RecyclerView.ViewHolder first = rows.findViewHolderForAdapterPosition(0);
            return first != null && HomeTests.shows(first.itemView, newest.getString("nickname"));
        }));
    }

    /**
     * The banner becomes visible only after its answer arrives. A second, empty answer must hide
     * it again.
     */
    @Test
    public void bannerShowsOnlyWithAdsAndATapOpensWhatItNames() throws Exception {
        // The stand-in's banner of the game names its category.
        View banner = activity.findViewById(R.id.mZBannerView);
        // Waits for the banner answer to make the view visible.
        assertTrue(net.welvetec.mixin.AppTestSupport.waitFor(() -> banner.getVisibility() == View.VISIBLE));
        // The banner's first child is taken as its ViewPager; the cast throws if that is not so.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) ((android.view.ViewGroup) banner).getChildAt(0);
        // Measured and laid out by hand so the pager creates its page views; 720 px is the phone
        // width of 360dp at xhdpi's density of 2.
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 300);
        // Lets the double-tap guard pass before the page is clicked.
        HomeTests.nextTap();
        pager.getChildAt(0).performClick();
        // Tapping the page opens another category screen, for the game named by the ad.
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wzry", next.getStringExtra("game"));
        // A game without ads (the stand-in's games all have one): no banner.
        answer(activity, 2115, reply(0, "", json("{\"category\":[]}")));
        assertEquals(View.GONE, banner.getVisibility());
    }

    /**
     * Load-more asks for page 2 only after page 1 returned rows. Switching to score mode, where no
     * companion takes orders, must show the empty view with its hint.
     */
    @Test
    public void pagesAdvanceOnlyWithRowsAndAnEmptyListShowsTheEmptyView() throws Exception {
        RecyclerView rows = activity.findViewById(R.id.rv_category);
        // Rows must be present first; otherwise page 2 would not be asked for.
        assertTrue(net.welvetec.mixin.AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() > 0));
        HomeTests.settle();
        JSONObject before = BackendServer.lastCall("user/play/list/v2");
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadmore();
        JSONObject more = callAfter("user/play/list/v2", before);
        assertNotNull(more);
        // The page counter moved on from 1 to 2 because the first page had rows.
        assertEquals(2, more.getIntValue("page"));
        HomeTests.settle();

        // Nobody takes score orders of this game: the empty view shows with its hint.
        activity.findViewById(R.id.tv_bar).performClick();
        // more is passed as the baseline because it is the last list call before the switch.
        JSONObject score = callAfter("user/play/list/v2", more);
        assertEquals("score", score.getString("type"));
        // The empty view appears once the score answer comes back with no rows.
        assertTrue(net.welvetec.mixin.AppTestSupport.waitFor(() -> activity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE));
        assertEquals("无符合条件的陪玩师，可以更换条件尝试或直接联系智能客服下单哦。", ((TextView) activity.findViewById(R.id.tv_empty)).getText().toString());
    }

    /**
     * The score switch tv_bar is shown only for games that take score orders. Clicking it sends
     * type score from page 1, and back in score mode returns to play instead of closing the
     * screen.
     */
    @Test
    public void scoreModeIsOfferedWhenOpenAndBackReturnsToPlay() throws Exception {
        // 和平精英 takes no score orders (the stand-in's games): no switch to score mode.
        HomeCategoryActivity other = open("hpjy", "和平精英");
        // The second screen, for hpjy, hides its switch once its info has arrived.
        assertTrue(net.welvetec.mixin.AppTestSupport.waitFor(() -> other.findViewById(R.id.tv_bar).getVisibility() == View.GONE));
        // 王者荣耀 takes them: its switch is on screen.
        assertTrue(net.welvetec.mixin.AppTestSupport.onScreen(activity.findViewById(R.id.tv_bar)));
        assertEquals("上分", ((TextView) activity.findViewById(R.id.tv_bar)).getText().toString());

        // Recorded so the request sent by the switch is told apart from earlier ones.
        JSONObject before = BackendServer.lastCall("user/play/list/v2");
        nextTap();
        activity.findViewById(R.id.tv_bar).performClick();
        JSONObject score = callAfter("user/play/list/v2", before);
        assertNotNull(score);
        assertEquals("score", score.getString("type"));
        // Switching mode starts the list again at page 1.
        assertEquals(1, score.getIntValue("page"));
        HomeTests.settle();

        // In score mode, back sends a new play request instead of finishing the activity.
        activity.onBackPressed();
        JSONObject play = callAfter("user/play/list/v2", score);
        assertNotNull(play);
        assertEquals("play", play.getString("type"));
        // assertSame works here because false is autoboxed to Boolean.FALSE, the one cached
        // instance that isFinishing's result also boxes to.
        assertSame(false, activity.isFinishing());
    }

    /**
     * Filters picked in the panel reach the list only through confirm. Load-more keeps whatever
     * filters the shown list was asked with.
     */
    @Test
    public void aFilterPanelClosedWithoutConfirmLeavesTheListsFilters() throws Exception {
        RecyclerView rows = activity.findViewById(R.id.rv_category);
        assertTrue(AppTestSupport.waitFor(() -> rows.getAdapter().getItemCount() > 0));
        HomeTests.settle();
        // Kept so load-more can be fired twice below.
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);

        // 只看在线 tapped on and off again, then the panel closed by a touch outside: still off.
        tapOnScreen(activity.findViewById(R.id.ll_filter));
        // The panel and its online view are read once and reused for later openings, so the test
        // relies on the screen showing the same PopupWindow each time.
        android.widget.PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View online = panel.getContentView().findViewById(R.id.tv_online);
        nextTap();
        // Two clicks toggle 只看在线 on and then off, inside the panel only.
        online.performClick();
        online.performClick();
        // Closed without confirm, so nothing should be applied to the list.
        panel.dismiss();
        JSONObject before = BackendServer.lastCall("user/play/list/v2");
        // Load-more reuses the list's current filters; online=0 in its params shows the dismissed
        // panel changed nothing.
        refresh.autoLoadmore();
        JSONObject more = callAfter("user/play/list/v2", before);
        assertNotNull(more);
        assertEquals(0, more.getIntValue("online"));
        HomeTests.settle();

        // Confirmed on: the list is asked again with it.
        tapOnScreen(activity.findViewById(R.id.ll_filter));
        nextTap();
        online.performClick();
        // Confirm applies the filter and asks again from page 1, with online=1.
        panel.getContentView().findViewById(R.id.btn_confirm).performClick();
        JSONObject filtered = callAfter("user/play/list/v2", more);
        assertNotNull(filtered);
        assertEquals(1, filtered.getIntValue("online"));
        assertEquals(1, filtered.getIntValue("page"));
        HomeTests.settle();

        // 重置 tapped and the panel closed without confirming: the next page keeps the shown list's filter.
        tapOnScreen(activity.findViewById(R.id.ll_filter));
        nextTap();
        // Reset clears the choices in the panel, but the panel is dismissed without confirm.
        panel.getContentView().findViewById(R.id.btn_reset).performClick();
        panel.dismiss();
        // tv_filter keeps color_red after the reset, the colour the test reads as the sign that
        // the shown list is still filtered.
        assertEquals(activity.getResources().getColor(R.color.color_red), ((TextView) activity.findViewById(R.id.tv_filter)).getCurrentTextColor());
        refresh.autoLoadmore();
        JSONObject next = callAfter("user/play/list/v2", filtered);
        assertNotNull(next);
        // The next page still carries online=1, so the reset that was never confirmed did not
        // reach the list.
        assertEquals(1, next.getIntValue("online"));
    }
}
