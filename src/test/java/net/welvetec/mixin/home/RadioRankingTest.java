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

import static net.welvetec.mixin.home.HomeTests.answer;
import static net.welvetec.mixin.home.HomeTests.callAfter;
import static net.welvetec.mixin.home.HomeTests.json;
import static net.welvetec.mixin.home.HomeTests.nextTap;
import static net.welvetec.mixin.home.HomeTests.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The radio rooms' rankings (guard and star boards) that the radio room home opens. */
@RunWith(AppTestRunner.class)
public class RadioRankingTest {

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
        activity.findViewById(R.id.tv_second_list).performClick();
        JSONObject sent = callAfter("chat/rank/list", before);
        assertNotNull(sent);
        assertEquals("star", sent.getString("type"));
        assertEquals("day", sent.getString("time_type"));

        nextTap();
        board("star").getView().findViewById(R.id.ll_week_list).performClick();
        sent = callAfter("chat/rank/list", sent);
        assertNotNull(sent);
        assertEquals("star", sent.getString("type"));
        assertEquals("week", sent.getString("time_type"));
    }

    @Test
    public void guardBoardShowsMyGuardValue() throws Exception {
        FragmentRankingFm guard = board("guard");
        answer(guard, 2114, reply(0, "", json("{\"list\":[{\"account_id\":3,\"nickname\":\"甲\"}],"
                + "\"my\":{\"nickname\":\"我\",\"value\":\"66\",\"ranking\":\"4\",\"guard_desc\":\"守护3天\",\"distance\":\"9\",\"distance_desc\":\"距上一名\"}}")));
        View page = guard.getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_my_ranking).getVisibility());
        assertEquals("守护值：66", ((TextView) page.findViewById(R.id.tv_value)).getText().toString());
        assertEquals("守护3天", ((TextView) page.findViewById(R.id.tv_guard_desc)).getText().toString());
    }
}
