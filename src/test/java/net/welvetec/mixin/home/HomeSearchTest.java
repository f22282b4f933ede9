/*
 * Drives HomeSearchActivity against BackendServer. A keyword typed into ed_search and sent with
 * tv_search goes out as moments/post/search, the result area replaces the history, and the keyword
 * is written to the moments search history. Results are spread over FragmentSearch pages in a
 * ViewPager, found by type through tab(). The all page holds sections for services, rooms, users
 * and posts, and its 更多 links lead into the typed pages. Each test signs in and opens a new
 * screen, then waits on backend calls or views rather than on fixed delays.
 */
package net.welvetec.mixin.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.sqlite.SearchHistoryMomentsDao;
import net.welvetec.mixin.ui.home.activity.HomeCategoryActivity;
import net.welvetec.mixin.ui.home.activity.HomeSearchActivity;
import net.welvetec.mixin.ui.home.fragment.FragmentSearch;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static net.welvetec.mixin.home.HomeTests.callAfter;
import static net.welvetec.mixin.AppTestSupport.lastToast;
import static net.welvetec.mixin.home.HomeTests.shows;
import static net.welvetec.mixin.home.HomeTests.tapOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen that the home tab's search bar opens. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeSearchTest {

    /**
     * Built again before each test, after sign-in.
     */
    private HomeSearchActivity activity;

    @Before
    public void open() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HomeTests.signIn();
        // setup() sends the screen's start-up requests, for example for the recommended searches.
        activity = Robolectric.buildActivity(HomeSearchActivity.class, new Intent(context, HomeSearchActivity.class)).setup().get();
        // the answers to the screen's own start-up requests are in
        HomeTests.settle();
    }

    /**
     * Searches the attached fragments for the result page of this type. It returns null if no such
     * page is attached, and the callers' getView() would then throw.
     */
    private FragmentSearch tab(String type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentSearch && type.equals(((FragmentSearch) fragment).getType())) {
                return (FragmentSearch) fragment;
            }
        }
        return null;
    }

    @Test
    public void searchSendsTheKeywordAndKeepsItInTheHistory() throws Exception {
        // The nanoTime suffix, for example 王者417, makes the word differ between runs.
        String keyword = "王者" + System.nanoTime() % 1000;
        JSONObject before = BackendServer.lastCall("moments/post/search");
        ((EditText) activity.findViewById(R.id.ed_search)).setText("  " + keyword + " ");
        tapOnScreen(activity.findViewById(R.id.tv_search));

        // Waits for a search call newer than the one recorded before typing.
        JSONObject sent = callAfter("moments/post/search", before);
        assertNotNull(sent);
        assertEquals(keyword, sent.getString("keywords"));
        assertEquals(1, sent.getIntValue("page"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_result).getVisibility());
        assertFalse(activity.findViewById(R.id.fl_history).isShown());
        // The trimmed word is stored in the moments history table.
        assertEquals(keyword, new SearchHistoryMomentsDao(activity).findAll().get(0).historyword);

        // back from the results shows the history with the word
        tapOnScreen(activity.findViewById(R.id.im_back));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_result).getVisibility());
        // The history area is shown again after back and lists the word.
        assertTrue(shows(activity.findViewById(R.id.fl_history), keyword));
    }

    @Test
    public void blankKeywordIsNotSent() throws Exception {
        JSONObject before = BackendServer.lastCall("moments/post/search");
        ((EditText) activity.findViewById(R.id.ed_search)).setText("   ");
        tapOnScreen(activity.findViewById(R.id.tv_search));
        // Waits for a call that should never come; its result is ignored on purpose, so the screen
        // gets the full wait to send one.
        AppTestSupport.waitFor(() -> BackendServer.lastCall("moments/post/search") != before);

        // The very same object means no new search call was recorded.
        assertSame(before, BackendServer.lastCall("moments/post/search"));
        assertEquals("请输入您要搜索的内容", lastToast());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_result).getVisibility());
        // Blank input is not stored; the check also relies on the history being empty at the start
        // of each test.
        assertTrue(new SearchHistoryMomentsDao(activity).findAll().isEmpty());
    }

    @Test
    public void allResultsShowTheirSectionsAndAGameServiceOpensItsCategory() throws Exception {
        // The stand-in's game 王者荣耀 is a service, its room 201 王者开黑车队 a room, 200001's post a post.
        ((EditText) activity.findViewById(R.id.ed_search)).setText("王者");
        tapOnScreen(activity.findViewById(R.id.tv_search));
        // Results land in the all page, which is reached through tab() and not through the
        // activity's own views.
        View page = tab("all").getView();
        ListView services = page.findViewById(R.id.lv_service);
        // Rows are bound after the answer arrives, so the list must be both shown and non-empty.
        assertTrue(AppTestSupport.waitFor(() -> services.isShown() && services.getChildCount() > 0));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_chatroom).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_posts).getVisibility());
        assertTrue(shows(services, "王者荣耀"));
        // no user is called 王者: no 更多 for users, here or in the users tab
        assertFalse(page.findViewById(R.id.tv_more_user).isShown());
        // The users page has no 更多 either, since no user name matches.
        assertFalse(shows(tab("user").getView(), "更多"));

        // Tapping the service row opens that game's category screen.
        tapOnScreen(services.getChildAt(0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wzry", next.getStringExtra("game"));
    }

    @Test
    public void aRoomIsFoundByItsTitleAndEntered() throws Exception {
        ((EditText) activity.findViewById(R.id.ed_search)).setText("深夜电台");
        tapOnScreen(activity.findViewById(R.id.tv_search));
        // The stand-in's room 101 阿杰的深夜电台 is among the rooms of all results, under 聊天室.
        View page = tab("all").getView();
        // Rooms are listed in the all page's own chat-room list.
        ListView rooms = page.findViewById(R.id.lv_chatroom);
        assertTrue(AppTestSupport.waitFor(() -> rooms.isShown() && rooms.getChildCount() > 0));
        assertTrue(shows(page.findViewById(R.id.ll_chatroom), "聊天室"));
        View row = rooms.getChildAt(0);
        assertEquals("阿杰的深夜电台", ((android.widget.TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // Recorded so the join request sent by the tap is the one found.
        JSONObject before = BackendServer.lastCall("chat/room/join");
        tapOnScreen(row);
        JSONObject join = callAfter("chat/room/join", before);
        assertNotNull(join);
        // Tapping a room asks to join it by its id.
        assertEquals("101", join.getString("room_id"));
    }

    @Test
    public void aSecondSearchDropsTheRowsOfTheFirst() throws Exception {
        ((EditText) activity.findViewById(R.id.ed_search)).setText("电台");
        tapOnScreen(activity.findViewById(R.id.tv_search));
        View page = tab("all").getView();
        ListView rooms = page.findViewById(R.id.lv_chatroom);
        // The first search shows the room, so the later check really proves it was removed.
        assertTrue(AppTestSupport.waitFor(() -> shows(rooms, "阿杰的深夜电台")));
        // the signed-in user's nickname (用户<id>) names a user and no room
        ((EditText) activity.findViewById(R.id.ed_search)).setText(LxStorageUtils.getUserInfo(activity, "nickname"));
        tapOnScreen(activity.findViewById(R.id.tv_search));
        ListView users = page.findViewById(R.id.lv_user);
        // Waits until the user rows are shown and the room section is hidden, which means the
        // second answer has been applied.
        assertTrue(AppTestSupport.waitFor(() -> users.isShown() && users.getChildCount() > 0 && !rooms.isShown()));
        assertTrue(shows(page.findViewById(R.id.ll_user), "用户"));
        // No view anywhere on the page still shows the room's title.
        assertFalse(shows(page, "阿杰的深夜电台"));
    }

    /**
     * The all page shows only a few users and a 更多 link. The users page loads 20 rows and appends
     * the next page, and a page with no results shows its empty view.
     */
    @Test
    public void moreOpensTheTypedTabWhichAppendsLaterPagesAndShowsEmptyWhenNothingFound() throws Exception {
        // 21 more people sign up as 用户<id>: more users than the all tab's three and the users tab's page of 20.
        for (int i = 0; i < 21; i++) {
            // Each pass signs up a new user through the captcha and login calls, just as the
            // category test does.
            JSONObject send = new JSONObject();
            send.put("passport", AppTestSupport.newMobile());
            AppTestSupport.post(WebUrl.UTIL_CAPTCHA_SEND, send, null);
            send.put("captcha", BackendServer.captcha(send.getString("passport")));
            AppTestSupport.post(WebUrl.USER_AUTH_LOGIN, send, null);
        }
        ((EditText) activity.findViewById(R.id.ed_search)).setText("用户");
        tapOnScreen(activity.findViewById(R.id.tv_search));
        View more = tab("all").getView().findViewById(R.id.tv_more_user);
        // 更多 shows only once the answer holds more users than the all page lists.
        assertTrue(AppTestSupport.waitFor(more::isShown));
        tapOnScreen(more);
        // 更多 switches the pager to the users page at index 1.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        FragmentSearch users = tab("user");
        ListView list = users.getView().findViewById(R.id.listView);
        // The first page of the users list holds exactly 20 rows.
        assertTrue(AppTestSupport.waitFor(() -> list.isShown() && list.getAdapter().getCount() == 20));
        ((RefreshLayout) users.getView().findViewById(R.id.refreshLayout)).autoLoadmore();
        // A count above 20 means the next page was appended instead of replacing the first one.
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 20));

        // no game is called 用户
        assertEquals(View.VISIBLE, tab("service").getView().findViewById(R.id.emptyView).getVisibility());
    }

    /**
     * The recommended tags come from the screen's start-up request and are stored. A second screen
     * shows them right after setup, and tapping one opens its game's category.
     */
    @Test
    public void recommendedSearchesAreShownKeptAndOpened() throws Exception {
        // The stand-in's system info recommends 王者荣耀 (game wzry) first.
        ViewGroup tags = activity.findViewById(R.id.fl_recommend);
        assertTrue(AppTestSupport.waitFor(() -> shows(tags, "王者荣耀")));
        // kept for the next opening of the screen
        HomeSearchActivity again = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        assertTrue(shows(again.findViewById(R.id.fl_recommend), "王者荣耀"));

        // Tapping the first tag opens the category screen for wzry.
        tapOnScreen(tags.getChildAt(0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wzry", next.getStringExtra("game"));
    }
}
