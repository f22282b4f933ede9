package net.welvetec.mixin.room;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.chatroom.ChatRoomGameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The players of a game room's car (PopupCarPlayers) and what may be done to one (PopupRoomOperationGame): the driver kicks a player. */
@RunWith(AppTestRunner.class)
public class RoomCarPlayersTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void driverKicksAPlayerFromTheCar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RoomTestSupport.Other rider = RoomTestSupport.other();
        String token = AppTestSupport.signIn(context).getString("token");
        // The user drives a car of five in the game room, and another user rides along.
        RoomTestSupport.call(WebUrl.CHAT_ROOM_INFO, token, "room_id", RoomTestSupport.GAME);
        int car = RoomTestSupport.call(WebUrl.CHAT_CAR_ESTABLISH, token, "room_id", RoomTestSupport.GAME, "count", 5, "note", "上分车", "tag_id", 11)
                .getJSONObject("data").getIntValue("id");
        RoomTestSupport.call(WebUrl.CHAT_CAR_LIST_JOIN, rider.token, "car_id", car, "password", "", "action", "");
        ChatRoomGameActivity room = RoomTestSupport.openRoom(context, "game", RoomTestSupport.GAME);
        RoomTestSupport.settle();

        // The players' list shows only the occupied seats.
        RoomTestSupport.pause();
        room.findViewById(R.id.im_more_car_sequence).performClick();
        Dialog players = ShadowDialog.getLatestDialog();
        assertEquals("上分车", ((TextView) players.findViewById(R.id.tv_title)).getText().toString());
        ListView list = players.findViewById(R.id.listView);
        RoomTestSupport.layout(list);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(1), 1, 1);

        // The player's menu offers view and kick; kicking puts the player off the car.
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = menu.findViewById(R.id.listView);
        RoomTestSupport.layout(items);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("踢出车队", ((JSONObject) items.getAdapter().getItem(1)).getString("title"));
        items.performItemClick(items.getChildAt(1), 1, 1);
        RoomTestSupport.settle();
        assertEquals(rider.id, BackendServer.lastCall("chat/car/quit").getIntValue("account_id"));
        assertEquals("已移出车队", AppTestSupport.lastToast());
        JSONObject read = RoomTestSupport.call(WebUrl.CHAT_CAR_INFO, token, "car_id", car);
        assertEquals(1, read.getJSONObject("data").getIntValue("current_count"));
    }
}
