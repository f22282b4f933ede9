package net.welvetec.mixin.room;

import android.app.Dialog;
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
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.dialog.PopupCountDown;
import net.welvetec.mixin.dialog.PopupCreateTeam;
import net.welvetec.mixin.ui.chatroom.ChatRoomGameActivity;
import net.welvetec.mixin.ui.chatroom.ChatRoomMatchActivity;
import net.welvetec.mixin.ui.chatroom.ChatRoomPlayActivity;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The room kinds besides fm: dispatch/play rooms, game rooms with their cars, match and team-PK rooms. */
@RunWith(AppTestRunner.class)
public class RoomKindsTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void dispatchRoomListenerQueuesToOrderFromAnEmptySeat() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int me = signIn(context);
        ChatRoomPlayActivity room = RoomTestSupport.openRoom(context, "dispatch_order", "841");
        JSONObject info = info("841", "dispatch_order", me);
        data(info).getJSONObject("host_info").put("dispatch_num", 5);
        data(info).getJSONObject("user_info").put("queue_info", queue("Y", 3, 1));
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info);
        // The host header shows the waiting counts and the week's orders; no dispatch runs.
        assertEquals("点单：3", text(room, R.id.tv_host_queue_1));
        assertEquals("试音：1", text(room, R.id.tv_host_queue_2));
        assertEquals("本周已点：5", text(room, R.id.tv_give_num_copy));
        assertEquals(View.GONE, room.findViewById(R.id.ll_dispatch).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.tv_order_give).getVisibility());

        // An empty seat where the user may only order: tapping it joins the order queue.
        tapSeat(room, 1);
        assertTrue(AppTestSupport.waitFor(() -> called("chat/room/sequence/privilege", "841")));
        assertEquals(2, BackendServer.lastCall("chat/room/sequence/privilege").getIntValue("sequence"));
        RoomTestSupport.deliver(room.handler, 2114, privileges(2, "order"));
        assertTrue(AppTestSupport.waitFor(() -> called("chat/room/queue/join", "841")));
        assertEquals("order", BackendServer.lastCall("chat/room/queue/join").getString("action"));
    }

    @Test
    public void dispatchUnderWayShowsItsTimeCappedAtAnHour() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int me = signIn(context);
        ChatRoomPlayActivity room = RoomTestSupport.openRoom(context, "dispatch_order", "842");
        JSONObject info = info("842", "dispatch_order", me);
        data(info).getJSONObject("host_info").put("dispatch_num", 2);
        data(info).getJSONObject("host_info").put("dispatched_at", "2020-01-01 10:00:00");
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info);
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_dispatch).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.tv_give_num_copy).getVisibility());
        assertEquals("派单耗时： 60:00", text(room, R.id.tv_give_time));
        // Without the waiting counts a dispatch room tells how to dispatch instead.
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_how_dispatch).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.tv_host_queue_1).getVisibility());
    }

    @Test
    public void gameRoomShowsTheUsersCarAndJoinsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int me = signIn(context);
        ChatRoomGameActivity room = RoomTestSupport.openRoom(context, "game", "843");
        JSONObject info = info("843", "game", me);
        data(info).put("detail_car_id", 77);
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info);
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/car/info") != null
                && BackendServer.lastCall("chat/car/info").getIntValue("car_id") == 77));
        RoomTestSupport.deliver(room.handler, 2114, RoomTestSupport.answer(0, car(77, "join")));
        assertEquals("王者 | 上分车", text(room, R.id.tv_car_title));
        assertEquals("2/5", text(room, R.id.tv_car_num));
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_join_cur_car).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.tv_quit_cur_car).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.tv_dismiss_cur_car).getVisibility());

        RoomTestSupport.pause();
        room.findViewById(R.id.tv_join_cur_car).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/car/list/join") != null
                && "77".equals(BackendServer.lastCall("chat/car/list/join").getString("car_id"))));
    }

    @Test
    public void carDriverDrivesAndDismissesAfterConfirming() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int me = signIn(context);
        ChatRoomGameActivity room = RoomTestSupport.openRoom(context, "game", "844");
        JSONObject info = info("844", "game", me);
        data(info).put("detail_car_id", 78);
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info);
        RoomTestSupport.deliver(room.handler, 2114, RoomTestSupport.answer(0, car(78, "drive", "dismiss")));
        assertEquals(View.GONE, room.findViewById(R.id.tv_join_cur_car).getVisibility());

        RoomTestSupport.pause();
        room.findViewById(R.id.tv_drive_cur_car).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/car/drive") != null
                && BackendServer.lastCall("chat/car/drive").getIntValue("car_id") == 78));

        // Dismissing asks first; only the confirmation sends it.
        RoomTestSupport.pause();
        room.findViewById(R.id.tv_dismiss_cur_car).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定解散该车队吗？", ((TextView) confirm.findViewById(R.id.tv_warming_message)).getText().toString());
        RoomTestSupport.settle();
        JSONObject before = BackendServer.lastCall("chat/car/dismiss");
        assertTrue(before == null || before.getIntValue("car_id") != 78);
        confirm.findViewById(R.id.tv_dialog_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/car/dismiss") != null
                && BackendServer.lastCall("chat/car/dismiss").getIntValue("car_id") == 78));
    }

    @Test
    public void withoutACarAHostIsRefusedAndOthersAreOfferedToCreateOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int me = signIn(context);
        ChatRoomGameActivity room = RoomTestSupport.openRoom(context, "game", "845");
        JSONObject info = info("845", "game", me);
        data(info).getJSONObject("user_info").put("sequence_type", "host");
        data(info).put("tags", JSONArray.parseArray("[{\"id\":3,\"title\":\"王者\"}]"));
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info);
        assertEquals("点击空位创建车队", text(room, R.id.tv_car_title));
        assertEquals(View.INVISIBLE, room.findViewById(R.id.im_show_car).getVisibility());
        // The car tabs: 全部 and the room's tags.
        android.support.v7.widget.RecyclerView tabs = room.findViewById(R.id.recyclerView_car_tab);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, tabs.getAdapter().getItemCount());

        RoomTestSupport.pause();
        room.findViewById(R.id.im_more_car_sequence).performClick();
        assertEquals("主持无法创建车队", AppTestSupport.lastToast());
        assertEquals(null, shadowOf(room).getNextStartedActivity());

        data(info).getJSONObject("user_info").put("sequence_type", "");
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info);
        RoomTestSupport.pause();
        room.findViewById(R.id.im_more_car_sequence).performClick();
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupCreateTeam.class.getName(), next.getComponent().getClassName());
        assertEquals("845", next.getStringExtra("room_id"));
    }

    @Test
    public void playRoomShowsItsJoinCountAndFollowsItsPushes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int me = signIn(context);
        ChatRoomPlayActivity room = RoomTestSupport.openRoom(context, "play", "851");
        JSONObject info = info("851", "play", me);
        data(info).getJSONObject("user_info").put("queue_info", queue("Y", 4, 0));
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info);
        assertEquals("参加：4", text(room, R.id.tv_host_queue_1));
        assertEquals(View.GONE, room.findViewById(R.id.tv_host_queue_2).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.ll_dispatch).getVisibility());
        // The waiting counts pushed for this room are shown; those of another room are not.
        JSONObject push = new JSONObject();
        push.put("operation", "chat-update_wait_num");
        push.put("room_id", 852);
        push.put("first_all_wait_num", 9);
        push.put("first_wait_num", 2);
        push.put("second_all_wait_num", 0);
        push.put("second_wait_num", 0);
        EventBus.getDefault().post(push);
        AppTestSupport.idle();
        assertEquals("参加：4", text(room, R.id.tv_host_queue_1));
        push.put("room_id", 851);
        EventBus.getDefault().post(push);
        AppTestSupport.idle();
        assertEquals("参加：9", text(room, R.id.tv_host_queue_1));
        assertEquals("2", text(room, R.id.tv_user_queue_1));
    }

    @Test
    public void seatMenuActsOnTheTappedSeat() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int me = signIn(context);
        ChatRoomPlayActivity room = RoomTestSupport.openRoom(context, "play", "853");
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info("853", "play", me));
        tapSeat(room, 2);
        RoomTestSupport.deliver(room.handler, 2114, privileges(3, "lock", "forbid"));
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        RoomTestSupport.layout(menu);
        assertEquals(2, menu.getAdapter().getCount());
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        assertTrue(AppTestSupport.waitFor(() -> called("chat/room/sequence/operation", "853")));
        JSONObject sent = BackendServer.lastCall("chat/room/sequence/operation");
        assertEquals("lock", sent.getString("action"));
        assertEquals(3, sent.getIntValue("sequence"));
    }

    @Test
    public void gameRoomSeatQueuesAndSummonCallsTheQueue() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int me = signIn(context);
        ChatRoomGameActivity room = RoomTestSupport.openRoom(context, "game", "854");
        JSONObject info = info("854", "game", me);
        data(info).put("guest_privilege", JSONArray.parseArray("[\"summon\"]"));
        data(info).getJSONObject("user_info").put("queue_info", queue("Y", 6, 0));
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info);
        assertEquals("排队：6", text(room, R.id.tv_host_queue_game));
        assertEquals(View.GONE, room.findViewById(R.id.tv_how_game).getVisibility());

        tapSeat(room, 0);
        assertTrue(AppTestSupport.waitFor(() -> called("chat/room/sequence/privilege", "854")));
        RoomTestSupport.deliver(room.handler, 2117, privileges(1, "enter"));
        assertTrue(AppTestSupport.waitFor(() -> called("chat/room/queue/join", "854")));
        assertEquals("enter", BackendServer.lastCall("chat/room/queue/join").getString("action"));

        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_summon).getVisibility());
        RoomTestSupport.pause();
        room.findViewById(R.id.tv_summon).performClick();
        assertTrue(AppTestSupport.waitFor(() -> called("chat/host/operation", "854")));
        assertEquals("summon", BackendServer.lastCall("chat/host/operation").getString("action"));
    }

    @Test
    public void carListIsShownAndACarJoinedFromIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int me = signIn(context);
        ChatRoomGameActivity room = RoomTestSupport.openRoom(context, "game", "855");
        JSONObject info = info("855", "game", me);
        data(info).put("detail_car_id", 79);
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info);
        RoomTestSupport.deliver(room.handler, 2114, RoomTestSupport.answer(0, car(79, "quit")));
        RoomTestSupport.pause();
        room.findViewById(R.id.im_show_car).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_car_list).getVisibility());
        assertTrue(AppTestSupport.waitFor(() -> called("chat/car/list", "855")));
        assertEquals(0, BackendServer.lastCall("chat/car/list").getIntValue("tag_id"));

        JSONObject other = new JSONObject();
        other.put("id", 91);
        other.put("note", "一起上分");
        other.put("nickname", "队长A");
        other.put("current_count", 3);
        other.put("member_count", 5);
        other.put("privileges", JSONArray.parseArray("[\"join\"]"));
        JSONObject list = new JSONObject();
        list.put("list", new JSONArray());
        list.getJSONArray("list").add(other);
        RoomTestSupport.deliver(room.handler, 2115, RoomTestSupport.answer(0, list));
        ListView cars = room.findViewById(R.id.listView_car);
        RoomTestSupport.layout(cars);
        View row = cars.getChildAt(0);
        assertEquals("3/5人", ((TextView) row.findViewById(R.id.tv_car_num)).getText().toString());
        assertEquals("队长:队长A", ((TextView) row.findViewById(R.id.tv_car_captain)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_car_dismiss).getVisibility());
        row.findViewById(R.id.tv_car_join).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/car/list/join") != null
                && "91".equals(BackendServer.lastCall("chat/car/list/join").getString("car_id"))));
    }

    @Test
    public void carPushesRefreshTheCurrentCarOrClearIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int me = signIn(context);
        ChatRoomGameActivity room = RoomTestSupport.openRoom(context, "game", "856");
        JSONObject info = info("856", "game", me);
        data(info).put("detail_car_id", 80);
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info);
        RoomTestSupport.deliver(room.handler, 2114, RoomTestSupport.answer(0, car(80, "quit")));
        assertEquals("王者 | 上分车", text(room, R.id.tv_car_title));
        // The user is moved to car 81: that car is asked for.
        JSONObject push = new JSONObject();
        push.put("operation", "chat-car_refresh");
        push.put("car_id", 81);
        push.put("is_replace", "Y");
        EventBus.getDefault().post(push);
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/car/info").getIntValue("car_id") == 81));
        // Another car changed: the user's own car is asked for again, not the other one.
        push.remove("is_replace");
        push.put("car_id", 82);
        EventBus.getDefault().post(push);
        RoomTestSupport.settle();
        assertEquals(81, BackendServer.lastCall("chat/car/info").getIntValue("car_id"));
        // Car 0: the car is gone, and the place offers to create one.
        push.put("car_id", 0);
        EventBus.getDefault().post(push);
        AppTestSupport.idle();
        assertEquals("点击空位创建车队", text(room, R.id.tv_car_title));
        assertEquals(View.GONE, room.findViewById(R.id.tv_quit_cur_car).getVisibility());
    }

    @Test
    public void matchRoomSeatJoinsTheGodsQueue() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int me = signIn(context);
        ChatRoomMatchActivity room = RoomTestSupport.openRoom(context, "match", "846");
        JSONObject info = info("846", "match", me);
        data(info).getJSONObject("user_info").put("queue_info", queue("Y", 2, 4));
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info);
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_match).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.ll_pk).getVisibility());
        assertEquals("男神：2", text(room, R.id.tv_host_queue_1));
        assertEquals("女神：4", text(room, R.id.tv_host_queue_2));

        tapSeat(room, 0);
        assertTrue(AppTestSupport.waitFor(() -> called("chat/room/sequence/privilege", "846")));
        RoomTestSupport.deliver(room.handler, 2116, privileges(1, "join_male"));
        assertTrue(AppTestSupport.waitFor(() -> called("chat/room/queue/join", "846")));
        assertEquals("male", BackendServer.lastCall("chat/room/queue/join").getString("action"));
    }

    @Test
    public void pkRoomListenerJoinsASide() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int me = signIn(context);
        ChatRoomMatchActivity room = RoomTestSupport.openRoom(context, "pk", "847");
        JSONObject info = info("847", "pk", me);
        data(info).getJSONObject("user_info").put("queue_info", queue("N", 0, 0));
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info);
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_pk).getVisibility());
        assertEquals("加入", text(room, R.id.tv_host_queue_red));
        assertEquals(View.VISIBLE, room.findViewById(R.id.im_how_to_pk).getVisibility());

        RoomTestSupport.pause();
        room.findViewById(R.id.tv_host_queue_red).performClick();
        assertTrue(AppTestSupport.waitFor(() -> called("chat/room/queue/join", "847")));
        assertEquals("red", BackendServer.lastCall("chat/room/queue/join").getString("action"));
    }

    @Test
    public void pkHostSetsTheCountdownAndStartsTheGame() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int me = signIn(context);
        ChatRoomMatchActivity room = RoomTestSupport.openRoom(context, "pk", "848");
        JSONObject info = info("848", "pk", me);
        JSONObject pk = new JSONObject();
        pk.put("host_privilege", JSONArray.parseArray("[\"pk_game_start\",\"pk_countdown\"]"));
        data(info).put("pk_info", pk);
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info);
        assertEquals(View.VISIBLE, room.findViewById(R.id.im_pk_operations).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.im_how_to_pk).getVisibility());

        // 倒计时 opens the countdown picker; its pick is sent with the time.
        ListView menu = operations(room);
        assertEquals(2, menu.getAdapter().getCount());
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupCountDown.class.getName(), next.getComponent().getClassName());
        assertEquals("pk_countdown", next.getStringExtra("operation"));
        JSONObject picked = new JSONObject();
        picked.put("operation", "pk_countdown");
        picked.put("time", 5);
        EventBus.getDefault().post(new IEvent("onCountDownSelect", picked));
        assertTrue(AppTestSupport.waitFor(() -> called("chat/pk/operation", "848")));
        assertEquals("pk_countdown", BackendServer.lastCall("chat/pk/operation").getString("action"));
        assertEquals(5, BackendServer.lastCall("chat/pk/operation").getIntValue("time"));

        // Once answered, the next operation goes: 开始.
        RoomTestSupport.settle();
        menu = operations(room);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        assertTrue(AppTestSupport.waitFor(() -> "pk_game_start".equals(BackendServer.lastCall("chat/pk/operation").getString("action"))));
        assertTrue(!BackendServer.lastCall("chat/pk/operation").containsKey("time"));
    }

    @Test
    public void matchRoomFollowsItsSubTypeAndIgnoresOtherRooms() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int me = signIn(context);
        ChatRoomMatchActivity room = RoomTestSupport.openRoom(context, "match", "849");
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info("849", "match", me));
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_match).getVisibility());

        JSONObject push = new JSONObject();
        push.put("operation", "chat--match-sub_type_change");
        push.put("room_type", "pk");
        push.put("room_id", 850);
        EventBus.getDefault().post(push);
        AppTestSupport.idle();
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_match).getVisibility());
        push.put("room_id", 849);
        EventBus.getDefault().post(push);
        AppTestSupport.idle();
        assertEquals(View.GONE, room.findViewById(R.id.ll_match).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_pk).getVisibility());
    }

    private static int signIn(Context context) throws Exception {
        AppTestSupport.signIn(context);
        return LXUtils.getInteger(LxStorageUtils.getUserInfo(context, "account_id"), 0);
    }

    /** Room info of a room of the given type; the host is 5001 and the seats are empty. */
    private static JSONObject info(String roomId, String type, int me) {
        JSONObject info = RoomTestSupport.roomInfo(roomId, 5001, 0, me);
        data(info).getJSONObject("base_info").put("type", type);
        return info;
    }

    private static JSONObject data(JSONObject answer) {
        return answer.getJSONObject("data");
    }

    private static JSONObject queue(String showAll, int first, int second) {
        JSONObject queue = new JSONObject();
        queue.put("show_all_wait_num", showAll);
        queue.put("first_all_wait_num", first);
        queue.put("second_all_wait_num", second);
        return queue;
    }

    /** What the user may do on a seat (chat/room/sequence/privilege). */
    private static JSONObject privileges(int sequence, String... privileges) {
        JSONObject data = new JSONObject();
        data.put("sequence", sequence);
        data.put("privilege", new JSONArray());
        for (String privilege : privileges) data.getJSONArray("privilege").add(privilege);
        return RoomTestSupport.answer(0, data);
    }

    /** A car of five seats with two aboard (chat/car/info); carPrivileges are the user's. */
    private static JSONObject car(int carId, String... carPrivileges) {
        JSONObject car = new JSONObject();
        car.put("id", carId);
        car.put("title", "上分车");
        car.put("tag_title", "王者");
        car.put("current_count", 2);
        car.put("member_count", 5);
        JSONArray seats = new JSONArray();
        for (int i = 0; i < 5; i++) {
            JSONObject seat = new JSONObject();
            seat.put("account_id", i < 2 ? 6001 + i : 0);
            seats.add(seat);
        }
        car.put("sequence", seats);
        car.put("car_privilege", new JSONArray());
        for (String privilege : carPrivileges) car.getJSONArray("car_privilege").add(privilege);
        return car;
    }

    private static void tapSeat(android.app.Activity room, int index) {
        GridView seats = room.findViewById(R.id.gridView_sequence);
        RoomTestSupport.layout(seats);
        RoomTestSupport.pause();
        seats.getChildAt(index).findViewById(R.id.ll_item).performClick();
    }

    private static ListView operations(ChatRoomMatchActivity room) {
        RoomTestSupport.pause();
        room.findViewById(R.id.im_pk_operations).performClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        RoomTestSupport.layout(items);
        return items;
    }

    private static boolean called(String path, String roomId) {
        JSONObject call = BackendServer.lastCall(path);
        return call != null && roomId.equals(call.getString("room_id"));
    }

    private static String text(android.app.Activity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }
}
