/*
 * Checks the room home opened as a "black_room": the team lists that come one per game tag, and
 * the banners. Before each test, open signs in, builds RoomHomeActivity through its whole start-up
 * and lets pending work settle. The team test first makes a second user log in by captcha and open
 * a five-seat team under tag 11 as that user (the "driver"). It then refreshes the tag's list,
 * swipes to the team's row and taps it, and checks both the join call the app sends and the team's
 * count on the backend. The banner test taps the first banner page and checks which room the join
 * call names.
 */
package net.welvetec.mixin.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.chatroom.RoomHomeActivity;
import net.welvetec.mixin.ui.home.fragment.FragmentTeam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static net.welvetec.mixin.home.HomeTests.callAfter;
import static net.welvetec.mixin.home.HomeTests.nextTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The black room home: its banners, and the team (car) lists, one FragmentTeam per game tag. */
@RunWith(AppTestRunner.class)
public class TeamListTest {

    /**
     * Built anew by open before each test; both tests read their views from it.
     */
    private RoomHomeActivity home;

    @Before
    public void open() throws Exception {
        HomeTests.signIn();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, RoomHomeActivity.class);
        intent.putExtra("type", "black_room");
        // setup() takes the activity through create, start and resume, so its views and first
        // requests exist before settle runs.
        home = Robolectric.buildActivity(RoomHomeActivity.class, intent).setup().get();
        HomeTests.settle();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aTagsTeamsAreAskedForShownAndJoined() throws Exception {
        // Another user's team of five in the seeded game room, under 王者荣耀 (tag 11).
        String mobile = net.welvetec.mixin.AppTestSupport.newMobile();
        // One JSON object serves both calls: the captcha request carries only the passport, and
        // the login carries the passport plus the code read from BackendServer.
        JSONObject send = new JSONObject();
        send.put("passport", mobile);
        net.welvetec.mixin.AppTestSupport.post(WebUrl.UTIL_CAPTCHA_SEND, send, null);
        send.put("captcha", BackendServer.captcha(mobile));
        // This token belongs to the second user, not to the signed-in one, so the team is created
        // and later read as that user.
        String driver = net.welvetec.mixin.AppTestSupport.post(WebUrl.USER_AUTH_LOGIN, send, null).getJSONObject("data").getString("token");
        JSONObject car = new JSONObject();
        car.put("room_id", "201");
        car.put("count", 5);
        // The note carries the mobile's tail from its eighth character on, so this run's row can
        // be told apart from other teams by its title.
        car.put("note", "五排车队" + mobile.substring(7));
        car.put("tag_id", 11);
        net.welvetec.mixin.AppTestSupport.post(WebUrl.CHAT_ROOM_INFO, car, driver);
        // The team's id is kept to compare with the car_id of the join call the tap sends.
        String id = net.welvetec.mixin.AppTestSupport.post(WebUrl.CHAT_CAR_ESTABLISH, car, driver).getJSONObject("data").getString("id");

        // The room home's tags come from the stand-in's chat settings; the first tag's teams are asked for.
        FragmentTeam teams = null;
        HomeTests.settle();
        // Every fragment is scanned and the last FragmentTeam with tag_id 11 is kept; if none
        // exists, teams stays null and the next assert fails.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentTeam && ((FragmentTeam) fragment).getTag_id() == 11) teams = (FragmentTeam) fragment;
        }
        assertNotNull(teams);
        // The last list call is noted before the refresh so callAfter can tell a newer call from
        // it.
        JSONObject asked = BackendServer.lastCall("chat/room/game/list");
        ((com.scwang.smartrefresh.layout.api.RefreshLayout) home.findViewById(R.id.refreshLayout)).autoRefresh();
        // The refresh asks for the teams again; its answer is in when the app's queue is empty.
        assertNotNull(callAfter("chat/room/game/list", asked));
        assertTrue(net.welvetec.mixin.AppTestSupport.waitFor(net.welvetec.mixin.AppTestSupport::answered));
        HomeTests.settle();
        // The team's row as the list shows it, with a size, on screen: teams opened before it lie above, so a person swipes up to it.
        RecyclerView list = teams.getView().findViewById(R.id.recyclerView);
        View row = null;
        // At most eight swipes: a row counts only if its title equals the note and it is on
        // screen, and the view is swiped only while no row is found; after eight misses, row is
        // still null.
        for (int swipes = 0; row == null && swipes < 8; swipes++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
                if (title != null && car.getString("note").contentEquals(title.getText()) && net.welvetec.mixin.AppTestSupport.onScreen(list.getChildAt(i))) row = list.getChildAt(i);
            }
            if (row == null) HomeTests.swipeUp(home.getWindow().getDecorView());
        }
        assertNotNull(row);
        assertTrue(net.welvetec.mixin.AppTestSupport.onScreen(row));
        // Before the join, one of the five seats is taken.
        assertEquals("车队人数：1/5", ((TextView) row.findViewById(R.id.tv_team_num)).getText().toString());

        // Noted before the tap so that only a join call made after it is accepted.
        JSONObject joinBefore = BackendServer.lastCall("chat/car/list/join");
        nextTap();
        row.findViewById(R.id.layout).performClick();
        JSONObject join = callAfter("chat/car/list/join", joinBefore);
        assertNotNull(join);
        assertEquals(id, join.getString("car_id"));
        HomeTests.settle();
        JSONObject params = new JSONObject();
        params.put("car_id", id);
        // Read back with the driver's token: after the join the team holds two members, the driver
        // and the signed-in user.
        assertEquals(2, net.welvetec.mixin.AppTestSupport.post(WebUrl.CHAT_CAR_INFO, params, driver).getJSONObject("data").getIntValue("current_count"));
    }

    @Test
    public void itsBannerEntersTheRoomItNames() throws Exception {
        // The stand-in's banner of this screen names the seeded game room 201.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) ((android.view.ViewGroup) home.findViewById(R.id.mZBannerView)).getChildAt(0);
        // The banner's pager gets an exact 720 by 300 size and a layout before its first page
        // child is clicked.
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 300);
        JSONObject before = BackendServer.lastCall("chat/room/join");
        nextTap();
        pager.getChildAt(0).performClick();
        JSONObject join = callAfter("chat/room/join", before);
        assertNotNull(join);
        // The room named is 201, the same seeded room in which the team test opens its team.
        assertEquals("201", join.getString("room_id"));
    }
}
