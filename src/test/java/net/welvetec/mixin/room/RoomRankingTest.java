/*
 * Opens RoomRankingActivity with an intent that ranking() builds from the extras type home_room
 * and a board key. Each test checks which ViewPager page the key selects and finds that board's
 * FragmentRanking with board(). It then clicks a period tab, read by reflection, and waits until
 * BackendServer's last chat/rank/list call carries the expected time_type and type. The charm test
 * also checks the listed rows and the user's own value and rank.
 */
package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.chatroom.RoomRankingActivity;
import net.welvetec.mixin.ui.home.fragment.FragmentRanking;
import net.welvetec.mixin.widget.XViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Room rankings (opened from the home page: type home_room, key charm): the boards, their periods, the rows. */
@RunWith(AppTestRunner.class)
public class RoomRankingTest {

    /**
     * JUnit runs this after each test, so RoomTestSupport.closeAll follows every test here.
     */
    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void charmBoardOfTheWeekShowsItsUsersAndMine() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        RoomRankingActivity screen = RoomTestSupport.open(RoomRankingActivity.class, ranking(context, "charm"));
        // The key picks the starting page: charm gives page 0 here, and reward gives page 1 below.
        assertEquals(0, ((XViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        FragmentRanking charm = board(screen, "charm");

        // 本周榜 asks for the charm board of the week.
        RoomTestSupport.settle();
        RoomTestSupport.pause();
        ((View) RoomTestSupport.field(charm, FragmentRanking.class, "ll_week_list")).performClick();
        // waitFor polls until the last chat/rank/list call carries time_type week; the board's
        // type is checked only after that call has arrived.
        assertTrue(AppTestSupport.waitFor(() -> "week".equals(BackendServer.lastCall("chat/rank/list").getString("time_type"))));
        assertEquals("charm", BackendServer.lastCall("chat/rank/list").getString("type"));

        // The stand-in ranks the seeded users by charm; a new user is not on the board.
        RoomTestSupport.settle();
        ListView list = charm.getView().findViewById(R.id.listView);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Header and footer rows are subtracted from the adapter count, so 3 counts only the
        // ranked users.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        String rows = RoomTestSupport.rows(list);
        // The rows text is passed as the failure message; each name's index must precede the next
        // one's, which encodes the charm order.
        assertTrue(rows, rows.indexOf("陪玩小鹿") < rows.indexOf("爱分享的小雨") && rows.indexOf("爱分享的小雨") < rows.indexOf("房主阿杰"));
        // The user's own bar.
        assertEquals("魅力值：0", RoomTestSupport.<TextView>field(charm, FragmentRanking.class, "tv_value").getText().toString());
        // The user's bar shows 未上榜 when the signed-in user has no place on the board.
        assertEquals("未上榜", RoomTestSupport.<TextView>field(charm, FragmentRanking.class, "tv_ranking").getText().toString());
    }

    @Test
    public void rewardKeyOpensThePrestigeBoard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        RoomRankingActivity screen = RoomTestSupport.open(RoomRankingActivity.class, ranking(context, "reward"));
        assertEquals(1, ((XViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
        // The server names the reward board "prestige".
        FragmentRanking reward = board(screen, "reward");
        RoomTestSupport.settle();
        RoomTestSupport.pause();
        ((View) RoomTestSupport.field(reward, FragmentRanking.class, "ll_month_list")).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "month".equals(BackendServer.lastCall("chat/rank/list").getString("time_type"))));
        assertEquals("prestige", BackendServer.lastCall("chat/rank/list").getString("type"));
    }

    /**
     * Both extras are strings; the key extra decides which board and page the screen opens on.
     */
    private static Intent ranking(Context context, String key) {
        Intent intent = new Intent(context, RoomRankingActivity.class);
        intent.putExtra("type", "home_room");
        intent.putExtra("key", key);
        return intent;
    }

    /**
     * Matches on the fragment's getType(), not its page index, so the board is found whatever
     * order the manager lists fragments in.
     */
    private static FragmentRanking board(RoomRankingActivity screen, String type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentRanking && type.equals(((FragmentRanking) fragment).getType())) {
                return (FragmentRanking) fragment;
            }
        }
        // Failing here names the missing board instead of leaving a null to fail later.
        throw new AssertionError("no " + type + " board");
    }
}
