/*
 * Opens RoomRankingFmActivity for fm_room on the guard board before each test, then checks the
 * chat/rank/list requests that tab and period taps send. It also checks what the guard board
 * shows. board finds the FragmentRankingFm for a type, and texts flattens a row's views into one
 * string for matching. The guard test reads the fragment's private tv_value field by reflection.
 */
package net.welvetec.mixin.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.chatroom.RoomRankingFmActivity;
import net.welvetec.mixin.ui.home.fragment.FragmentRankingFm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static net.welvetec.mixin.home.HomeTests.callAfter;
import static net.welvetec.mixin.home.HomeTests.nextTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The radio rooms' rankings (guard and star boards) that the radio room home opens. */
@RunWith(AppTestRunner.class)
public class RadioRankingTest {

    /**
     * A new activity is set up before each test by open.
     */
    private RoomRankingFmActivity activity;

    @Before
    public void open() throws Exception {
        HomeTests.signIn();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, RoomRankingFmActivity.class);
        intent.putExtra("type", "fm_room");
        intent.putExtra("key", "guard");
        activity = Robolectric.buildActivity(RoomRankingFmActivity.class, intent).setup().get();
        HomeTests.settle();
    }

    /**
     * Returns null if no fragment of that type is attached.
     */
    private FragmentRankingFm board(String type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentRankingFm && type.equals(((FragmentRankingFm) fragment).getType())) {
                return (FragmentRankingFm) fragment;
            }
        }
        return null;
    }

    @Test
    public void tabAndPeriodSwitchesAskForThatBoard() throws Exception {
        JSONObject before = BackendServer.lastCall("chat/rank/list");
        // The second tab is expected to ask for the star board, by day.
        activity.findViewById(R.id.tv_second_list).performClick();
        JSONObject sent = callAfter("chat/rank/list", before);
        assertNotNull(sent);
        assertEquals("star", sent.getString("type"));
        assertEquals("day", sent.getString("time_type"));

        nextTap();
        // The week button sits inside the star board's own view, not in the activity's layout.
        board("star").getView().findViewById(R.id.ll_week_list).performClick();
        sent = callAfter("chat/rank/list", sent);
        assertNotNull(sent);
        assertEquals("star", sent.getString("type"));
        assertEquals("week", sent.getString("time_type"));
    }

    @Test
    public void guardBoardShowsItsGuardsAndMine() throws Exception {
        // The stand-in's guard board: the seeded users by guard value; a new user is not on it.
        FragmentRankingFm guard = board("guard");
        View page = guard.getView();
        android.widget.ListView list = page.findViewById(R.id.listView);
        StringBuilder rows = new StringBuilder();
        // Each row is built fresh with getView(i, null, list), and its texts are appended in
        // order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.append(texts(list.getAdapter().getView(i, null, list)));
        }
        String shown = rows.toString();
        assertTrue(shown, shown.contains("陪玩小鹿") && shown.contains("爱分享的小雨"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_my_ranking).getVisibility());
        // The lookup is by field name, so renaming tv_value in FragmentRankingFm makes this test
        // fail with NoSuchFieldException.
        java.lang.reflect.Field mine = FragmentRankingFm.class.getDeclaredField("tv_value");
        mine.setAccessible(true);
        // The signed-in user has no guard value, so their own row shows 0.
        assertEquals("守护值：0", ((TextView) mine.get(guard)).getText().toString());
    }

    /**
     * Collects text depth-first. A TextView yields its text plus a space, a ViewGroup joins its
     * children's results in child order, and any other view yields "". For example, a row holding
     * TextViews "A" and "B" gives "A B ".
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder texts = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) texts.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
