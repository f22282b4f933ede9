package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupLoveRanking;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The love ranking of a seat (PopupLoveRanking, from the seat's charm): who gave most to the one seated there. */
@RunWith(AppTestRunner.class)
public class RoomLoveRankingTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void seatCharmOpensItsRankingWithTheTopThreeApart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        int me = LXUtils.getInteger(LxStorageUtils.getUserInfo(context, "account_id"), 0);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, "693");
        JSONObject info = RoomTestSupport.roomInfo("693", 5001, 6001, me);
        info.getJSONObject("data").getJSONArray("sequence").getJSONObject(0).put("charm", "520");
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info);
        GridView seats = room.findViewById(R.id.gridView_sequence);
        RoomTestSupport.layout(seats);
        View charm = seats.getChildAt(0).findViewById(R.id.rl_charm);
        assertEquals(View.VISIBLE, charm.getVisibility());
        assertEquals(View.GONE, seats.getChildAt(1).findViewById(R.id.rl_charm).getVisibility());
        charm.performClick();

        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupLoveRanking.class.getName(), intent.getComponent().getClassName());
        PopupLoveRanking ranking = RoomTestSupport.open(PopupLoveRanking.class, intent);
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/sequence/love/rank") != null
                && "693".equals(BackendServer.lastCall("chat/room/sequence/love/rank").getString("room_id"))));
        assertEquals("1", BackendServer.lastCall("chat/room/sequence/love/rank").getString("sequence"));
        assertEquals(1, BackendServer.lastCall("chat/room/sequence/love/rank").getIntValue("page"));

        // Four givers: the first three go to the podium, the fourth to the list below.
        JSONArray lists = new JSONArray();
        for (int i = 1; i <= 4; i++) {
            JSONObject giver = new JSONObject();
            giver.put("account_id", 7000 + i);
            giver.put("nickname", "送礼" + i);
            giver.put("value", 100 - i);
            lists.add(giver);
        }
        JSONObject data = new JSONObject();
        data.put("lists", lists);
        RoomTestSupport.deliver(RoomTestSupport.field(ranking, PopupLoveRanking.class, "handler"), 2114, RoomTestSupport.answer(0, data));
        assertEquals("送礼1", ((TextView) ranking.findViewById(R.id.tv_nickname1)).getText().toString());
        assertEquals("送礼3", ((TextView) ranking.findViewById(R.id.tv_nickname3)).getText().toString());
        ListView list = ranking.findViewById(R.id.listView);
        // One header (the podium) and one row.
        assertEquals(2, list.getAdapter().getCount());
    }
}
