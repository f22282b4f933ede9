/*
 * Opens PopupMoreGame directly with the extras quick match's play screen passes, with "wzry" as
 * the current game. The test waits for the grouped game list to load. It then checks the first
 * group's title, its two entries, and the colour that marks the current game. The test object
 * subscribes to EventBus just before the pick, so the click's event is the only one it collects.
 * It then expects the popup to finish. The @After hook unregisters the subscriber before closing
 * screens.
 */
package net.welvetec.mixin.room;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.dialog.PopupMoreGame;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** More games (PopupMoreGame, opened by quick match's "more"): the games offered, the current one marked, the one picked handed back. */
@RunWith(AppTestRunner.class)
public class RoomMoreGameTest {

    /**
     * Filled by onEvent. It is read straight after the click, which works because EventBus's
     * default thread mode delivers on the posting thread, synchronously.
     */
    private final List<IEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(IEvent event) {
        events.add(event);
    }

    @After
    public void closeScreens() {
        // Guarded because registration happens late in the test and never happens if an earlier
        // assertion fails.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        RoomTestSupport.closeAll();
    }

    @Test
    public void pickedGameIsHandedBack() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // As MatchPlayActivity opens it for "play" with its current game.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupMoreGame.class);
        intent.putExtra("come_from", "match_play");
        intent.putExtra("game", "wzry");
        PopupMoreGame popup = RoomTestSupport.open(PopupMoreGame.class, intent);
        // The stand-in's games (order/game/more): wzry and hpjy under 热门.
        ListView groups = popup.findViewById(R.id.listView);
        // The groups load from the server, so the adapter can be null or empty until the response
        // arrives.
        assertTrue(AppTestSupport.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0));
        RoomTestSupport.layout(groups);
        assertEquals("热门", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_game_type)).getText().toString());
        GridView games = groups.getChildAt(0).findViewById(R.id.gv_group);
        RoomTestSupport.layout(games);
        // Two games in the first group. Position 0 is taken as the current game, wzry, and
        // position 1 as hpjy, in the order the server lists them.
        assertEquals(2, games.getAdapter().getCount());
        // The current game is marked.
        TextView current = games.getChildAt(0).findViewById(R.id.tv_title);
        TextView other = games.getChildAt(1).findViewById(R.id.tv_title);
        assertEquals(popup.getResources().getColor(R.color.color_red), current.getCurrentTextColor());
        assertEquals(popup.getResources().getColor(R.color.color_text_1), other.getCurrentTextColor());

        // Registered only now, so events posted while the popup loaded are not counted.
        EventBus.getDefault().register(this);
        RoomTestSupport.pause();
        games.getChildAt(1).performClick();
        // Exactly one event, already delivered by the time performClick returns.
        assertEquals(1, events.size());
        assertEquals("event_more_game", events.get(0).getType());
        assertEquals("hpjy", ((JSONObject) events.get(0).getObject()).getString("game"));
        // The popup may finish after the event is posted, so isFinishing is polled rather than
        // read once.
        assertTrue(AppTestSupport.waitFor(popup::isFinishing));
    }
}
