/*
 * Opens MainActivity under Robolectric after sign-in and checks FragmentHome. It covers the
 * categories built from the order/game/home answer, the stored copy of that answer, how a failed
 * answer is shown, and the screens that the grid cells, the 更多 tile, the search bar and the
 * ranking icon start. openHome is the shared start of every test: it waits for the home request,
 * finds the fragment and settles. It then drains the activities started on their own, so later
 * getNextStartedActivity calls see only what a test's taps start.
 */
package net.welvetec.mixin.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupMoreGame;
import net.welvetec.mixin.ui.chatroom.RoomRankingActivity;
import net.welvetec.mixin.ui.home.activity.HomeCategoryActivity;
import net.welvetec.mixin.ui.home.activity.HomeSearchActivity;
import net.welvetec.mixin.ui.main.FragmentHome;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static net.welvetec.mixin.home.HomeTests.answer;
import static net.welvetec.mixin.home.HomeTests.callAfter;
import static net.welvetec.mixin.home.HomeTests.nextTap;
import static net.welvetec.mixin.home.HomeTests.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: categories from the backend, and where its entries lead. */
@RunWith(AppTestRunner.class)
public class HomeTabTest {

    /**
     * Set by openHome; the tests read started activities and stored home info through it.
     */
    private MainActivity main;

    /** Opens the main screen as the launcher does and returns its home tab once it asked for the home info. */
    private FragmentHome openHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HomeTests.signIn();
        // Recorded before the build, so the home request sent during setup() counts as newer.
        com.alibaba.fastjson.JSONObject before = BackendServer.lastCall("order/game/home");
        main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        assertNotNull("home info asked for", callAfter("order/game/home", before));
        FragmentHome home = null;
        // The last FragmentHome among the attached fragments wins; home stays null if none is
        // attached.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentHome) {
                home = (FragmentHome) fragment;
            }
        }
        HomeTests.settle();
        // Each call removes one queued intent, so the loop ends when the queue is empty.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the start opened on its own are not this test's concern
        }
        return home;
    }

    @Test
    public void showsCategoriesAndOpensTheTappedOne() throws Exception {
        FragmentHome home = openHome();
        // The stand-in's home categories (order/game/home): 王者荣耀 among them.
        GridView grid = home.getView().findViewById(R.id.gv_category);
        View[] item = new View[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            // getView with a null convertView inflates a new cell for each position, so a cell is
            // found even if the grid has not laid it out; the click then runs on that view.
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                View view = grid.getAdapter().getView(i, null, grid);
                if ("王者荣耀".equals(((android.widget.TextView) view.findViewById(R.id.tv_title)).getText().toString())) item[0] = view;
            }
            return item[0] != null;
        }));
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.ll_category).getVisibility());
        // the answer is kept for the next start
        assertTrue(LxStorageUtils.getHomeInfo(main).toJSONString().contains("wzry"));

        nextTap();
        // The cell's click starts the category screen with both the game and the title as extras.
        item[0].performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wzry", next.getStringExtra("game"));
        assertEquals("王者荣耀", next.getStringExtra("title"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void moreOffersTheGamesAndThePickedOneOpensItsCategory() throws Exception {
        FragmentHome home = openHome();
        // The stand-in's home categories (order/game/home) end with 更多.
        GridView grid = home.getView().findViewById(R.id.gv_category);
        View[] tile = new View[1];
        assertTrue(AppTestSupport.waitFor(() -> (tile[0] = HomeTests.shownCell(grid, "更多")) != null));
        nextTap();
        tile[0].performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        // 更多 starts PopupMoreGame as an activity. Robolectric does not launch it, so the next line
        // builds it from the recorded intent.
        assertEquals(PopupMoreGame.class.getName(), more.getComponent().getClassName());

        PopupMoreGame popup = Robolectric.buildActivity(PopupMoreGame.class, more).setup().get();
        // The games as the stand-in groups them (order/game/more): 和平精英 among them.
        ListView groups = popup.findViewById(R.id.listView);
        View[] game = new View[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            // Looks through each group's grid and stops at the first group that has the cell.
            for (int g = 0; g < groups.getChildCount() && game[0] == null; g++) {
                game[0] = HomeTests.shownCell(groups.getChildAt(g).findViewById(R.id.gv_group), "和平精英");
            }
            return game[0] != null;
        }));
        nextTap();
        game[0].performClick();
        // Read from the popup's own shadow, because the popup is what starts the category screen.
        Intent next = shadowOf(popup).getNextStartedActivity();
        assertNotNull("the picked game opens its category", next);
        assertEquals(HomeCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("hpjy", next.getStringExtra("game"));
        assertEquals("和平精英", next.getStringExtra("title"));
    }

    @Test
    public void failedHomeInfoShowsTheEmptyViewAndKeepsNothing() throws Exception {
        FragmentHome home = openHome();
        // String.valueOf turns null into "null", so the comparison also holds when nothing was
        // stored.
        String kept = String.valueOf(LxStorageUtils.getHomeInfo(main));
        // A failed reply, status 1 with a message and no data, handed straight to the fragment's
        // handler under what 2114.
        answer(home, 2114, reply(1, "服务繁忙", null));

        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, home.getView().findViewById(R.id.layout_data).getVisibility());
        // The failed answer leaves the stored home info as it was.
        assertEquals(kept, String.valueOf(LxStorageUtils.getHomeInfo(main)));
    }

    @Test
    public void searchAndRankingEntriesOpenTheirScreens() throws Exception {
        FragmentHome home = openHome();
        nextTap();
        // The search bar starts the search screen.
        home.getView().findViewById(R.id.ll_search).performClick();
        assertEquals(HomeSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        nextTap();
        home.getView().findViewById(R.id.iv_ranking).performClick();
        Intent ranking = shadowOf(main).getNextStartedActivity();
        assertEquals(RoomRankingActivity.class.getName(), ranking.getComponent().getClassName());
        assertEquals("home_room", ranking.getStringExtra("type"));
        assertEquals("charm", ranking.getStringExtra("key"));
        // The two taps started nothing beyond these two screens.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
