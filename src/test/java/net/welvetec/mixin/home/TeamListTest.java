package net.welvetec.mixin.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.chatroom.RoomHomeActivity;
import net.welvetec.mixin.ui.home.fragment.FragmentTeam;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The team (car) lists of the black room home, one FragmentTeam per game tag. */
@RunWith(AppTestRunner.class)
public class TeamListTest {

    private RoomHomeActivity home;

    @Before
    public void open() throws Exception {
        HomeTests.signIn();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, RoomHomeActivity.class);
        intent.putExtra("type", "black_room");
        home = Robolectric.buildActivity(RoomHomeActivity.class, intent).setup().get();
        HomeTests.settle();
    }

    /** Hands the game tags to the room home and returns the team list that asked for its teams. */
    private FragmentTeam tags(String tags, JSONObject before) throws Exception {
        answer(home, 2114, reply(0, "", json("{\"game_tag_list\":" + tags + "}")));
        assertNotNull("team list asked for", callAfter("chat/room/game/list", before));
        HomeTests.settle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentTeam) {
                return (FragmentTeam) fragment;
            }
        }
        return null;
    }

    @Test
    public void aTagsTeamsAreAskedForShownAndJoined() throws Exception {
        JSONObject before = BackendServer.lastCall("chat/room/game/list");
        FragmentTeam teams = tags("[{\"id\":5,\"title\":\"王者\"}]", before);
        assertEquals(5, BackendServer.lastCall("chat/room/game/list").getIntValue("tag_id"));

        answer(teams, 2114, reply(0, "", json("{\"list\":{\"game\":[{\"id\":7,\"title\":\"王者大厅\"}],"
                + "\"car\":[{\"id\":12,\"title\":\"五排车队\",\"current_count\":3,\"member_count\":5,\"tag\":\"上分\"}]}}")));
        RecyclerView list = teams.getView().findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        int position = adapter.getItemCount() - 1;
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        View car = holder.itemView;
        assertEquals("五排车队", ((TextView) car.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("车队人数：3/5", ((TextView) car.findViewById(R.id.tv_team_num)).getText().toString());

        JSONObject joinBefore = BackendServer.lastCall("chat/car/list/join");
        nextTap();
        car.findViewById(R.id.layout).performClick();
        JSONObject join = callAfter("chat/car/list/join", joinBefore);
        assertNotNull(join);
        assertEquals("12", join.getString("car_id"));
    }

    @Test
    public void withoutTagsTheTeamsAreAskedForUnfiltered() throws Exception {
        JSONObject before = BackendServer.lastCall("chat/room/game/list");
        tags("[]", before);
        assertFalse(BackendServer.lastCall("chat/room/game/list").containsKey("tag_id"));
    }
}
