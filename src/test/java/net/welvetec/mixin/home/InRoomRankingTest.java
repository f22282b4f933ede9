/*
 * Opens the room ranking popup for one room, taps its board tabs and period buttons, and checks
 * the body of the latest chat/room/rank request that BackendServer recorded. open signs in, builds
 * and settles PopupRanking with the room and host extras. board then finds the FragmentInRanking
 * hosted for one board type, so that its own period buttons can be tapped. Each check compares
 * against a call captured before the tap, through callAfter. A request made during setup therefore
 * can never satisfy an assertion.
 */
package net.welvetec.mixin.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupRanking;
import net.welvetec.mixin.ui.home.fragment.FragmentInRanking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static net.welvetec.mixin.home.HomeTests.callAfter;
import static net.welvetec.mixin.home.HomeTests.nextTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** A room's own rankings: the popup a chat room opens on its fire count (one FragmentInRanking per board). */
@RunWith(AppTestRunner.class)
public class InRoomRankingTest {

    /**
     * The room_id and host_id extras set here are the values later read back from request bodies
     * ("88" and "501").
     */
    private PopupRanking open(String type) throws Exception {
        HomeTests.signIn();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, PopupRanking.class);
        intent.putExtra("type", type);
        intent.putExtra("room_id", "88");
        intent.putExtra("host_id", "501");
        intent.putExtra("host_avatar", "");
        intent.putExtra("host_name", "主播");
        PopupRanking popup = Robolectric.buildActivity(PopupRanking.class, intent).setup().get();
        // Settling lets the popup's first load finish, so the caller's "before" snapshot is taken
        // after it.
        HomeTests.settle();
        return popup;
    }

    /**
     * Returns null when no fragment of that type is attached, so a caller that dereferences the
     * result needs that board's tab to have been shown.
     */
    private static FragmentInRanking board(Activity popup, String type) {
        for (Fragment fragment : ((PopupRanking) popup).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentInRanking && type.equals(((FragmentInRanking) fragment).getType())) {
                return (FragmentInRanking) fragment;
            }
        }
        return null;
    }

    @Test
    public void tabAndPeriodSwitchesAskForThatRoomRanking() throws Exception {
        PopupRanking popup = open("reward");
        JSONObject before = BackendServer.lastCall("chat/room/rank");
        // Opened on reward, the second tab is expected to ask for the charm board, by day.
        popup.findViewById(R.id.tv_second_list).performClick();
        JSONObject sent = callAfter("chat/room/rank", before);
        assertNotNull(sent);
        assertEquals("charm", sent.getString("type"));
        assertEquals("day", sent.getString("time_type"));
        assertEquals("88", sent.getString("room_id"));

        nextTap();
        board(popup, "charm").getView().findViewById(R.id.ll_month_list).performClick();
        // Passing the previous body as the baseline means only a new request made by the month tap
        // passes.
        sent = callAfter("chat/room/rank", sent);
        assertNotNull(sent);
        assertEquals("charm", sent.getString("type"));
        assertEquals("month", sent.getString("time_type"));
    }

    @Test
    public void radioRoomsGuardBoardAsksByHostWithoutPeriod() throws Exception {
        // With type fm, the first tab is the guard board.
        PopupRanking popup = open("fm");
        JSONObject before = BackendServer.lastCall("chat/room/rank");
        popup.findViewById(R.id.tv_second_list).performClick();
        // Leaving the first tab and coming back forces a fresh guard request.
        nextTap();
        popup.findViewById(R.id.tv_first_list).performClick();
        // The reference comparison with before makes the wait end only on a newly recorded call
        // whose type is guard.
        net.welvetec.mixin.AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/rank") != before
                && "guard".equals(BackendServer.lastCall("chat/room/rank").getString("type")));
        JSONObject sent = BackendServer.lastCall("chat/room/rank");
        assertEquals("guard", sent.getString("type"));
        assertEquals("501", sent.getString("host_id"));
        assertEquals("88", sent.getString("room_id"));
        // A guard request is keyed by host and room and carries no period.
        assertFalse(sent.containsKey("time_type"));
    }
}
