package net.welvetec.mixin.room;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.chatroom.ChatRoomGameActivity;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;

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
        AppTestSupport.signIn(context);
        int me = LXUtils.getInteger(LxStorageUtils.getUserInfo(context, "account_id"), 0);
        ChatRoomGameActivity room = RoomTestSupport.openRoom(context, "game", "681");
        JSONObject info = RoomTestSupport.roomInfo("681", 5001, 0, me);
        info.getJSONObject("data").getJSONObject("base_info").put("type", "game");
        info.getJSONObject("data").put("detail_car_id", 79);
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info);
        // The car: the user drives, 6002 rides along, three seats are free.
        JSONObject car = new JSONObject();
        car.put("id", 79);
        car.put("title", "上分车");
        car.put("current_count", 2);
        car.put("member_count", 5);
        JSONArray seats = new JSONArray();
        for (int i = 0; i < 5; i++) {
            JSONObject seat = new JSONObject();
            seat.put("account_id", i == 0 ? me : i == 1 ? 6002 : 0);
            seat.put("nickname", i == 0 ? "我" : i == 1 ? "乘客6002" : "");
            seat.put("privilege", JSONArray.parseArray(i == 1 ? "[\"view\",\"kick\"]" : "[]"));
            seats.add(seat);
        }
        car.put("sequence", seats);
        car.put("car_privilege", JSONArray.parseArray("[\"drive\",\"dismiss\"]"));
        RoomTestSupport.deliver(room.handler, 2114, RoomTestSupport.answer(0, car));

        // The players' list shows only the occupied seats.
        RoomTestSupport.pause();
        room.findViewById(R.id.im_more_car_sequence).performClick();
        Dialog players = ShadowDialog.getLatestDialog();
        assertEquals("上分车", ((TextView) players.findViewById(R.id.tv_title)).getText().toString());
        ListView list = players.findViewById(R.id.listView);
        RoomTestSupport.layout(list);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getChildAt(1), 1, 1);

        // The player's menu offers view and kick; kicking sends the player's removal from the car.
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = menu.findViewById(R.id.listView);
        RoomTestSupport.layout(items);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("踢出车队", ((JSONObject) items.getAdapter().getItem(1)).getString("title"));
        items.performItemClick(items.getChildAt(1), 1, 1);
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/car/quit") != null
                && BackendServer.lastCall("chat/car/quit").getIntValue("car_id") == 79));
        assertEquals(6002, BackendServer.lastCall("chat/car/quit").getIntValue("account_id"));
    }
}
