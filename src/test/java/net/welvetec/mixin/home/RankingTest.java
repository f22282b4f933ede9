/*
 * Opens RoomRankingActivity as the home tab's ranking entry does, before each test, and checks the
 * requests sent by tab and period taps. It also checks how a board renders replies. board finds
 * the FragmentRanking for a type, and text reads a TextView's string under a given root. The
 * reward board is fed crafted replies through answer and reply, and the gift board is loaded from
 * chat/gift/rank/list, a separate endpoint.
 */
package net.welvetec.mixin.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.chatroom.RoomRankingActivity;
import net.welvetec.mixin.ui.home.fragment.FragmentRanking;
import net.welvetec.mixin.ui.my.shop.NobleLimitsActivity;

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
import static net.welvetec.mixin.home.HomeTests.nextTap;
import static net.welvetec.mixin.home.HomeTests.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The rankings that the home tab's ranking entry opens (type home_room, key charm). */
@RunWith(AppTestRunner.class)
public class RankingTest {

    private RoomRankingActivity activity;

    @Before
    public void open() throws Exception {
        HomeTests.signIn();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, RoomRankingActivity.class);
        intent.putExtra("type", "home_room");
        intent.putExtra("key", "charm");
        activity = Robolectric.buildActivity(RoomRankingActivity.class, intent).setup().get();
        HomeTests.settle();
    }

    private FragmentRanking board(String type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentRanking && type.equals(((FragmentRanking) fragment).getType())) {
                return (FragmentRanking) fragment;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tabAndPeriodSwitchesAskForThatRanking() throws Exception {
        JSONObject before = BackendServer.lastCall("chat/rank/list");
        // The second tab is expected to ask for the prestige board, by day.
        activity.findViewById(R.id.tv_second_list).performClick();
        JSONObject sent = callAfter("chat/rank/list", before);
        assertNotNull(sent);
        assertEquals("prestige", sent.getString("type"));
        assertEquals("day", sent.getString("time_type"));

        nextTap();
        // The period button is taken from the reward board's view, and the request it sends is
        // still expected to have type prestige.
        board("reward").getView().findViewById(R.id.ll_week_list).performClick();
        sent = callAfter("chat/rank/list", sent);
        assertNotNull(sent);
        assertEquals("prestige", sent.getString("type"));
        assertEquals("week", sent.getString("time_type"));

        JSONObject gifts = BackendServer.lastCall("chat/gift/rank/list");
        // The fourth tab sends its request to chat/gift/rank/list, not chat/rank/list.
        activity.findViewById(R.id.tv_four_list).performClick();
        assertNotNull(callAfter("chat/gift/rank/list", gifts));
    }

    @Test
    public void invisibleEmptyAndFailedAnswers() throws Exception {
        // The three replies below go to the same reward page in turn, and each check reads that
        // page's state after its reply.
        FragmentRanking reward = board("reward");
        View page = reward.getView();
        // (answers the stand-in does not give: its boards name no invisible noble, none is empty, none refused)
        // an invisible noble sees "隐身" and a way to the noble privileges instead of the gap
        answer(reward, 2114, reply(0, "", json("{\"list\":[{\"nickname\":\"甲\"}],\"my\":{\"nickname\":\"我\",\"ranking\":\"2\",\"is_invisible\":\"Y\"}}")));
        // My ranking "2" with is_invisible Y is shown as the invisible label instead of the
        // number, and the gap text is hidden.
        assertEquals("隐身", text(page, R.id.tv_ranking));
        assertEquals(View.GONE, page.findViewById(R.id.tv_differ).getVisibility());
        nextTap();
        page.findViewById(R.id.tv_invisible).performClick();
        assertEquals(NobleLimitsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // an empty board hides my row and shows the empty board
        answer(reward, 2114, reply(0, "", json("{\"list\":[],\"my\":{\"nickname\":\"我\"}}")));
        // With an empty list, my row is hidden even though the reply carries my data.
        assertEquals(View.GONE, page.findViewById(R.id.ll_my_ranking).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_ranking_null).getVisibility());

        // a refused answer shows the failure view
        answer(reward, 2114, reply(1, "稍后再试", null));
        assertEquals(View.VISIBLE, page.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void giftBoardPutsTheTopThreeInTheHeader() throws Exception {
        // The stand-in's gift board: two seeded users, both in the header; a new user is not on it.
        JSONObject gifts = BackendServer.lastCall("chat/gift/rank/list");
        activity.findViewById(R.id.tv_four_list).performClick();
        assertNotNull(callAfter("chat/gift/rank/list", gifts));
        HomeTests.settle();
        View page = board("gift").getView();
        assertEquals("爱分享的小雨", text(page, R.id.tv_nickname1));
        assertEquals("陪玩小鹿", text(page, R.id.tv_nickname2));
        ListView list = page.findViewById(R.id.listView);
        // The two users fill the header, so the list has no data rows beyond its header views.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_my_ranking).getVisibility());
    }
}
