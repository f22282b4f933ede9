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

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.sqlite.SearchHistoryMomentsDao;
import net.welvetec.mixin.ui.home.activity.HomeCategoryActivity;
import net.welvetec.mixin.ui.home.activity.HomeSearchActivity;
import net.welvetec.mixin.ui.home.fragment.FragmentSearch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static net.welvetec.mixin.home.HomeTests.answer;
import static net.welvetec.mixin.home.HomeTests.callAfter;
import static net.welvetec.mixin.home.HomeTests.json;
import static net.welvetec.mixin.AppTestSupport.lastToast;
import static net.welvetec.mixin.home.HomeTests.nextTap;
import static net.welvetec.mixin.home.HomeTests.reply;
import static net.welvetec.mixin.home.HomeTests.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen that the home tab's search bar opens. */
@RunWith(AppTestRunner.class)
public class HomeSearchTest {

    private HomeSearchActivity activity;

    @Before
    public void open() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HomeTests.signIn();
        activity = Robolectric.buildActivity(HomeSearchActivity.class, new Intent(context, HomeSearchActivity.class)).setup().get();
        // the answers to the screen's own start-up requests are in before a test hands its own
        HomeTests.settle();
    }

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
        String keyword = "王者" + System.nanoTime() % 1000;
        JSONObject before = BackendServer.lastCall("moments/post/search");
        ((EditText) activity.findViewById(R.id.ed_search)).setText("  " + keyword + " ");
        activity.findViewById(R.id.tv_search).performClick();

        JSONObject sent = callAfter("moments/post/search", before);
        assertNotNull(sent);
        assertEquals(keyword, sent.getString("keywords"));
        assertEquals(1, sent.getIntValue("page"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_result).getVisibility());
        assertEquals(keyword, new SearchHistoryMomentsDao(activity).findAll().get(0).historyword);

        // back from the results shows the history with the word
        activity.findViewById(R.id.im_back).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_result).getVisibility());
        assertTrue(shows(activity.findViewById(R.id.fl_history), keyword));
    }

    @Test
    public void blankKeywordIsNotSent() throws Exception {
        JSONObject before = BackendServer.lastCall("moments/post/search");
        ((EditText) activity.findViewById(R.id.ed_search)).setText("   ");
        activity.findViewById(R.id.tv_search).performClick();
        AppTestSupport.waitFor(() -> BackendServer.lastCall("moments/post/search") != before);

        assertSame(before, BackendServer.lastCall("moments/post/search"));
        assertEquals("请输入您要搜索的内容", lastToast());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_result).getVisibility());
        assertTrue(new SearchHistoryMomentsDao(activity).findAll().isEmpty());
    }

    @Test
    public void allResultsShowTheirSectionsAndLeadOn() throws Exception {
        ((EditText) activity.findViewById(R.id.ed_search)).setText("wz");
        activity.findViewById(R.id.tv_search).performClick();
        HomeTests.settle();
        FragmentSearch all = tab("all");
        answer(all, 2114, reply(0, "", json("{\"user\":{\"more\":\"Y\",\"list\":[{\"account_id\":77,\"nickname\":\"wz玩家\"}]},"
                + "\"room\":{\"list\":[]},\"service\":{\"more\":\"N\",\"list\":[{\"type\":\"game\",\"game_name\":\"wzry\",\"title\":\"王者荣耀\"}]},"
                + "\"post\":{\"list\":[]}}")));

        View page = all.getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_user).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_more_user).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_chatroom).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_service).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_more_service).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.emptyView).getVisibility());

        // a service of a game opens that game's category screen
        ListView services = page.findViewById(R.id.lv_service);
        View row = services.getAdapter().getView(0, null, services);
        nextTap();
        clickFirst(row);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wzry", next.getStringExtra("game"));

        // "more" of the users switches to the users tab
        page.findViewById(R.id.tv_more_user).performClick();
        AppTestSupport.idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void aRoomIsFoundByItsTitleAndEntered() throws Exception {
        ((EditText) activity.findViewById(R.id.ed_search)).setText("深夜电台");
        activity.findViewById(R.id.tv_search).performClick();
        // The stand-in's room 101 阿杰的深夜电台 is among the rooms of all results.
        View page = tab("all").getView();
        ListView rooms = page.findViewById(R.id.lv_chatroom);
        assertTrue(AppTestSupport.waitFor(() -> page.findViewById(R.id.ll_chatroom).getVisibility() == View.VISIBLE && rooms.getAdapter().getCount() > 0));
        View row = rooms.getAdapter().getView(0, null, rooms);
        assertEquals("阿杰的深夜电台", ((android.widget.TextView) row.findViewById(R.id.tv_title)).getText().toString());
        JSONObject before = BackendServer.lastCall("chat/room/join");
        nextTap();
        clickFirst(row);
        JSONObject join = callAfter("chat/room/join", before);
        assertNotNull(join);
        assertEquals("101", join.getString("room_id"));
    }

    @Test
    public void typedTabAppendsLaterPagesAndShowsEmptyWhenNothingFound() throws Exception {
        ((EditText) activity.findViewById(R.id.ed_search)).setText("wz");
        activity.findViewById(R.id.tv_search).performClick();
        HomeTests.settle();
        FragmentSearch users = tab("user");
        answer(users, 2114, reply(0, "", json("{\"list\":[{\"account_id\":1,\"nickname\":\"a\"}],\"pagination\":{\"page\":1}}")));
        answer(users, 2114, reply(0, "", json("{\"list\":[{\"account_id\":1,\"nickname\":\"a\"},{\"account_id\":2,\"nickname\":\"b\"}],\"pagination\":{\"page\":2}}")));
        ListView list = users.getView().findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        FragmentSearch rooms = tab("room");
        answer(rooms, 2114, reply(0, "", json("{\"list\":[],\"pagination\":{\"page\":1}}")));
        assertEquals(View.VISIBLE, rooms.getView().findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, rooms.getView().findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void recommendedSearchesAreShownKeptAndOpened() throws Exception {
        answer(activity, 2114, reply(0, "", json("{\"recommend_search\":[{\"title\":\"热门陪玩\",\"type\":\"game\",\"value\":\"lol\",\"thumb\":\"\"}]}")));
        ViewGroup tags = activity.findViewById(R.id.fl_recommend);
        assertTrue(shows(tags, "热门陪玩"));
        // kept for the next opening of the screen
        HomeSearchActivity again = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        assertTrue(shows(again.findViewById(R.id.fl_recommend), "热门陪玩"));

        tags.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lol", next.getStringExtra("game"));
    }

    /** Clicks the first view under the row that has a click listener (the adapter's row click). */
    private static boolean clickFirst(View view) {
        if (view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickFirst(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
