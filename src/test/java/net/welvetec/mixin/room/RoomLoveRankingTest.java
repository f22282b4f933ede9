package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;


import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupLoveRanking;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;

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
    public void seatCharmOpensItsRankingWithTheTopGivers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        // The seeded fm room: 陪玩小鹿 on the first seat, given 52 by 房主阿杰 and 10 by 爱分享的小雨.
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, RoomTestSupport.FM);
        GridView seats = room.findViewById(R.id.gridView_sequence);
        RoomTestSupport.layout(seats);
        View charm = seats.getChildAt(0).findViewById(R.id.rl_charm);
        assertEquals(View.VISIBLE, charm.getVisibility());
        assertEquals("62", ((TextView) seats.getChildAt(0).findViewById(R.id.tv_charm)).getText().toString());
        assertEquals(View.GONE, seats.getChildAt(1).findViewById(R.id.rl_charm).getVisibility());
        charm.performClick();

        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupLoveRanking.class.getName(), intent.getComponent().getClassName());
        PopupLoveRanking ranking = RoomTestSupport.open(PopupLoveRanking.class, intent);
        TextView first = ranking.findViewById(R.id.tv_nickname1);
        assertTrue(AppTestSupport.waitFor(() -> "房主阿杰".contentEquals(first.getText())));
        assertEquals("1", BackendServer.lastCall("chat/room/sequence/love/rank").getString("sequence"));
        assertEquals("爱分享的小雨", ((TextView) ranking.findViewById(R.id.tv_nickname2)).getText().toString());
        // Both givers stand on the podium (the list's header); no row is left below it.
        ListView list = ranking.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
    }
}
