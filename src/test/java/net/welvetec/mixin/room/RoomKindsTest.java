/*
 * Tests the room screens other than FM in the seeded rooms: ChatRoomPlayActivity for the dispatch
 * and play rooms, ChatRoomGameActivity for the game room, and ChatRoomMatchActivity for the match
 * and PK rooms. Each test signs in and prepares its state through direct backend calls, such as
 * cars, orders, queues and seats, then opens the room. It either taps a view and checks the
 * request BackendServer recorded, or changes state from another account and waits for the room's
 * push to update the screen. Tests that change a seeded room undo the change in a finally block or
 * with a final call, so later tests find the room as seeded. The helpers car, tapSeat, operations
 * and text wrap the common setup and view lookups.
 */
package net.welvetec.mixin.room;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupCountDown;
import net.welvetec.mixin.dialog.PopupCreateTeam;
import net.welvetec.mixin.dialog.PopupUserInfo;
import net.welvetec.mixin.ui.chatroom.ChatRoomGameActivity;
import net.welvetec.mixin.ui.chatroom.ChatRoomMatchActivity;
import net.welvetec.mixin.ui.chatroom.ChatRoomPlayActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The room kinds besides fm, as the stand-in seeds them: dispatch and play rooms, game rooms with their cars, match and team-PK rooms. */
@RunWith(AppTestRunner.class)
public class RoomKindsTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void dispatchRoomListenerQueuesToAuditionFromAnEmptySeat() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = AppTestSupport.signIn(context).getString("token");
        // Reads the host's dispatch count from room info, so the header check does not depend on a
        // fixed number.
        int week = RoomTestSupport.call(WebUrl.CHAT_ROOM_INFO, token, "room_id", RoomTestSupport.DISPATCH)
                .getJSONObject("data").getJSONObject("host_info").getIntValue("dispatch_num");
        ChatRoomPlayActivity room = RoomTestSupport.openRoom(context, "dispatch_order", RoomTestSupport.DISPATCH);
        // Waits until the room receives pushes, so the queue update caused by the tap below
        // reaches it.
        RoomTestSupport.awaitPushes(RoomTestSupport.DISPATCH);
        // The host header shows the week's orders; no dispatch runs, and a listener is told how to dispatch.
        assertEquals("本周已点：" + week, text(room, R.id.tv_give_num_copy));
        assertEquals(View.GONE, room.findViewById(R.id.ll_dispatch).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.tv_order_give).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_how_dispatch).getVisibility());

        // An empty seat past the boss's: the listener may only audition, which the tap joins.
        tapSeat(room, 4);
        // sent reads one field of the last recorded call. The join is asynchronous, so the test
        // polls until the field is "audition".
        assertTrue(AppTestSupport.waitFor(() -> "audition".equals(RoomTestSupport.sent("chat/room/queue/join", "action"))));
        RoomTestSupport.settle();
        assertEquals("排队成功，请耐心等待", AppTestSupport.lastToast());
        // The stand-in tells the room's people their queue: the user is first to audition.
        assertTrue(AppTestSupport.waitFor(() -> "1".equals(text(room, R.id.tv_user_queue_2))));
        assertTrue(text(room, R.id.tv_host_queue_2).startsWith("试音："));
    }

    @Test
    public void dispatchUnderWayShowsItsTime() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The seeded host dispatches an order in the room; the user then enters.
        String host = RoomTestSupport.call(WebUrl.USER_AUTH_LOGIN, null, "passport", "13900200002", "password", "seed200002").getJSONObject("data").getString("token");
        // The order is dispatched before the user enters, so the room opens with a dispatch
        // already under way.
        RoomTestSupport.call(WebUrl.CHAT_ROOM_DISPATCH_ORDER, host, "room_id", RoomTestSupport.DISPATCH, "name", "王者荣耀", "sex", "female", "content", "来个打野");
        try {
            AppTestSupport.signIn(context);
            ChatRoomPlayActivity room = RoomTestSupport.openRoom(context, "dispatch_order", RoomTestSupport.DISPATCH);
            assertEquals(View.VISIBLE, room.findViewById(R.id.ll_dispatch).getVisibility());
            assertEquals(View.GONE, room.findViewById(R.id.tv_give_num_copy).getVisibility());
            // The time since the dispatch runs on, second by second.
            assertTrue(AppTestSupport.waitFor(() -> text(room, R.id.tv_give_time).matches("派单耗时： 00:0[1-9]")));
        } finally {
            // Ends the order whatever the assertions did, so the dispatch room's other tests start
            // with no dispatch running.
            RoomTestSupport.call(WebUrl.CHAT_ROOM_ORDER_OVER, host, "room_id", RoomTestSupport.DISPATCH);
        }
    }

    @Test
    public void riderQuitsTheCarAndJoinsItAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RoomTestSupport.Other driver = RoomTestSupport.other();
        // Another user drives the car. The signed-in user joins it directly below, which makes two
        // of five aboard.
        int car = car(driver.token);
        String token = AppTestSupport.signIn(context).getString("token");
        // A join with an empty password and an empty action.
        RoomTestSupport.call(WebUrl.CHAT_CAR_LIST_JOIN, token, "car_id", car, "password", "", "action", "");
        ChatRoomGameActivity room = RoomTestSupport.openRoom(context, "game", RoomTestSupport.GAME);
        RoomTestSupport.awaitPushes(RoomTestSupport.GAME);
        // The user's car: its tag and name, two of five aboard; the user may quit it.
        assertTrue(AppTestSupport.waitFor(() -> "王者荣耀 | 上分车".equals(text(room, R.id.tv_car_title))));
        assertEquals("2/5", text(room, R.id.tv_car_num));
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_quit_cur_car).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.tv_join_cur_car).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.tv_dismiss_cur_car).getVisibility());

        RoomTestSupport.pause();
        room.findViewById(R.id.tv_quit_cur_car).performClick();
        RoomTestSupport.settle();
        assertEquals("已退出车队", AppTestSupport.lastToast());
        // The stand-in tells the room the car changed: it reads one aboard, and offers to join.
        assertTrue(AppTestSupport.waitFor(() -> "1/5".equals(text(room, R.id.tv_car_num))));
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_join_cur_car).getVisibility());
        RoomTestSupport.pause();
        room.findViewById(R.id.tv_join_cur_car).performClick();
        // The join sends the car id; sent returns it as a string, so the id is compared in string
        // form.
        assertTrue(AppTestSupport.waitFor(() -> String.valueOf(car).equals(RoomTestSupport.sent("chat/car/list/join", "car_id"))));
        RoomTestSupport.settle();
        // Reading the car back from the backend confirms the rejoin took effect, with two aboard
        // again.
        JSONObject read = RoomTestSupport.call(WebUrl.CHAT_CAR_INFO, token, "car_id", car);
        assertEquals(2, read.getJSONObject("data").getIntValue("current_count"));
    }

    @Test
    public void carDriverDrivesAndDismissesAfterConfirming() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = AppTestSupport.signIn(context).getString("token");
        // The user drives this car, so the room shows the drive control and no join control.
        int car = car(token);
        ChatRoomGameActivity room = RoomTestSupport.openRoom(context, "game", RoomTestSupport.GAME);
        RoomTestSupport.awaitPushes(RoomTestSupport.GAME);
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.tv_drive_cur_car).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, room.findViewById(R.id.tv_join_cur_car).getVisibility());

        RoomTestSupport.pause();
        room.findViewById(R.id.tv_drive_cur_car).performClick();
        RoomTestSupport.settle();
        assertEquals("已发车", AppTestSupport.lastToast());

        // Dismissing asks first; only the confirmation sends it, and the car is gone from the room.
        RoomTestSupport.pause();
        room.findViewById(R.id.tv_dismiss_cur_car).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定解散该车队吗？", ((TextView) confirm.findViewById(R.id.tv_warming_message)).getText().toString());
        // Opening the confirmation must not dismiss anything. Before the confirm click, the last
        // dismiss call is either absent or for another car.
        RoomTestSupport.settle();
        JSONObject before = BackendServer.lastCall("chat/car/dismiss");
        assertTrue(before == null || before.getIntValue("car_id") != car);
        confirm.findViewById(R.id.tv_dialog_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/car/dismiss") != null
                && BackendServer.lastCall("chat/car/dismiss").getIntValue("car_id") == car));
        // Once the car is gone, the title goes back to the prompt to create one.
        assertTrue(AppTestSupport.waitFor(() -> "点击空位创建车队".equals(text(room, R.id.tv_car_title))));
    }

    @Test
    public void carCreatedFromTheRoomShowsOnItsCreatorsScreenAtOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        // The microphone is allowed only at the room's prompt, as a first entry does.
        ChatRoomGameActivity room = RoomTestSupport.enterRoom(context, "game", RoomTestSupport.GAME);
        ShadowActivity.PermissionsRequest asked = shadowOf(room).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Calls the permission callback directly with PERMISSION_GRANTED, as the system would
        // after the grant just made.
        room.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        RoomTestSupport.awaitPushes(RoomTestSupport.GAME);
        room.findViewById(R.id.im_more_car_sequence).performClick();
        PopupCreateTeam popup = RoomTestSupport.open(PopupCreateTeam.class, shadowOf(room).getNextStartedActivity());
        // A car of two for 王者荣耀, with its name.
        RoomTestSupport.pause();
        popup.findViewById(R.id.ll_team_type).performClick();
        // pick(0) chooses the first option of the picker that opened, here the first game type and
        // then the first team size.
        RoomTestSupport.pick(0);
        RoomTestSupport.pause();
        popup.findViewById(R.id.ll_team_num).performClick();
        RoomTestSupport.pick(0);
        ((EditText) popup.findViewById(R.id.ed_team_name)).setText("周末五排上分");
        RoomTestSupport.pause();
        popup.findViewById(R.id.tv_sure).performClick();
        // The stand-in tells the room of the new car: its creator's screen shows it, before anyone joins.
        assertTrue(AppTestSupport.waitFor(() -> "王者荣耀 | 周末五排上分".equals(text(room, R.id.tv_car_title))));
        // The creator counts as aboard, so a car of two shows one seat taken.
        assertEquals("1/2", text(room, R.id.tv_car_num));
        // Another user takes a seat: the room shows it.
        RoomTestSupport.Other other = RoomTestSupport.other();
        RoomTestSupport.call(WebUrl.CHAT_ROOM_INFO, other.token, "room_id", RoomTestSupport.GAME);
        // The other user enters the room and then takes seat 2, which the room learns of through a
        // push.
        RoomTestSupport.call(WebUrl.CHAT_ROOM_JOIN_CHAT, other.token, "room_id", RoomTestSupport.GAME, "sequence", 2);
        try {
            GridView seats = room.findViewById(R.id.gridView_sequence);
            assertTrue(AppTestSupport.waitFor(() -> RoomTestSupport.rows(seats).contains(other.nickname)));
        } finally {
            // Frees the seat whatever happened, so later tests find the game room's seats as
            // seeded.
            RoomTestSupport.call(WebUrl.CHAT_ROOM_LEAVE_CHAT, other.token, "room_id", RoomTestSupport.GAME);
        }
    }

    @Test
    public void withoutACarAHostIsRefusedAndOthersAreOfferedToCreateOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The host of the seeded game room.
        RoomTestSupport.signInAs(context, "13900200002", "seed200002");
        ChatRoomGameActivity room = RoomTestSupport.openRoom(context, "game", RoomTestSupport.GAME);
        assertEquals("点击空位创建车队", text(room, R.id.tv_car_title));
        // With no car in the room, the icon that opens the car list is hidden but keeps its space.
        assertEquals(View.INVISIBLE, room.findViewById(R.id.im_show_car).getVisibility());
        // The car tabs: 全部 and the room's two games.
        android.support.v7.widget.RecyclerView tabs = room.findViewById(R.id.recyclerView_car_tab);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(3, tabs.getAdapter().getItemCount());
        RoomTestSupport.pause();
        room.findViewById(R.id.im_more_car_sequence).performClick();
        assertEquals("主持无法创建车队", AppTestSupport.lastToast());
        // The host's tap shows only the refusal toast and starts no popup.
        assertEquals(null, shadowOf(room).getNextStartedActivity());

        // A listener is offered to create one, in this room.
        AppTestSupport.signIn(context);
        ChatRoomGameActivity other = RoomTestSupport.openRoom(context, "game", RoomTestSupport.GAME);
        RoomTestSupport.pause();
        other.findViewById(R.id.im_more_car_sequence).performClick();
        Intent next = shadowOf(other).getNextStartedActivity();
        assertEquals(PopupCreateTeam.class.getName(), next.getComponent().getClassName());
        // The create popup receives the room's id, so the car is created in this room.
        assertEquals(RoomTestSupport.GAME, next.getStringExtra("room_id"));
    }

    @Test
    public void playRoomFollowsItsQueuePushes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RoomTestSupport.Other player = RoomTestSupport.other();
        AppTestSupport.signIn(context);
        ChatRoomPlayActivity room = RoomTestSupport.openRoom(context, "play", RoomTestSupport.PLAY);
        RoomTestSupport.awaitPushes(RoomTestSupport.PLAY);
        assertEquals(View.GONE, room.findViewById(R.id.ll_dispatch).getVisibility());
        // Reads the waiting count before the other user queues, so the expected text is one more
        // than that count, whatever earlier tests left.
        int before = RoomTestSupport.call(WebUrl.CHAT_ROOM_QUEUE_LIST, player.token, "room_id", RoomTestSupport.PLAY, "action", "enter")
                .getJSONObject("data").getIntValue("wait_num");
        // Another user queues to play: the stand-in tells the room's people the new count.
        RoomTestSupport.call(WebUrl.CHAT_ROOM_INFO, player.token, "room_id", RoomTestSupport.PLAY);
        RoomTestSupport.call(WebUrl.CHAT_ROOM_QUEUE_JOIN, player.token, "room_id", RoomTestSupport.PLAY, "action", "enter");
        assertTrue(AppTestSupport.waitFor(() -> ("参加：" + (before + 1)).equals(text(room, R.id.tv_host_queue_1))));
        // The signed-in user has not queued, so the user's own position stays "0".
        assertEquals("0", text(room, R.id.tv_user_queue_1));
    }

    @Test
    public void seatMenuActsOnTheTappedSeat() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The owner of the seeded play room locks its third seat from the seat's menu.
        String token = RoomTestSupport.signInAs(context, "13900200003", "seed200003");
        ChatRoomPlayActivity room = RoomTestSupport.openRoom(context, "play", RoomTestSupport.PLAY);
        // Dispatching (派单, 结束) is the dispatch room's, not a play room's.
        assertEquals(View.GONE, room.findViewById(R.id.tv_order_give).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.tv_order_over).getVisibility());
        // Index 2 is the third seat, which the backend numbers as sequence 3.
        tapSeat(room, 2);
        RoomTestSupport.settle();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        RoomTestSupport.layout(menu);
        int lock = -1;
        // Finds the lock entry by its code rather than by its position. The last match is kept,
        // and lock stays -1 if there is none.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if ("lock".equals(((JSONObject) menu.getAdapter().getItem(i)).getString("code"))) lock = i;
        }
        // performItemClick takes the row's view, its position and its id; the position doubles as
        // the id here.
        menu.performItemClick(menu.getChildAt(lock), lock, lock);
        RoomTestSupport.settle();
        JSONObject sent = BackendServer.lastCall("chat/room/sequence/operation");
        assertEquals("lock", sent.getString("action"));
        assertEquals(3, sent.getIntValue("sequence"));
        JSONObject read = RoomTestSupport.call(WebUrl.CHAT_ROOM_INFO, token, "room_id", RoomTestSupport.PLAY);
        // The third entry of the sequence array, index 2, now reads "Y" for is_lock.
        assertEquals("Y", read.getJSONObject("data").getJSONArray("sequence").getJSONObject(2).getString("is_lock"));
        // Unlocks the seat again, so the play room's other tests find it free.
        RoomTestSupport.call(WebUrl.CHAT_ROOM_SEQUENCE_OPERATION, token, "room_id", RoomTestSupport.PLAY, "sequence", 3, "action", "unlock");
    }

    @Test
    public void gameRoomSeatQueuesAndTheHostSummons() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomGameActivity room = RoomTestSupport.openRoom(context, "game", RoomTestSupport.GAME);
        // The summon control is hidden for a listener, and the listener's seat tap queues with
        // action "enter".
        assertEquals(View.GONE, room.findViewById(R.id.tv_summon).getVisibility());
        tapSeat(room, 0);
        assertTrue(AppTestSupport.waitFor(() -> RoomTestSupport.GAME.equals(RoomTestSupport.sent("chat/room/queue/join", "room_id"))));
        assertEquals("enter", BackendServer.lastCall("chat/room/queue/join").getString("action"));

        // The room's host may call its listeners to the queue.
        RoomTestSupport.signInAs(context, "13900200002", "seed200002");
        ChatRoomGameActivity hosted = RoomTestSupport.openRoom(context, "game", RoomTestSupport.GAME);
        assertEquals(View.VISIBLE, hosted.findViewById(R.id.tv_summon).getVisibility());
        assertEquals(View.GONE, hosted.findViewById(R.id.tv_how_game).getVisibility());
        RoomTestSupport.pause();
        hosted.findViewById(R.id.tv_summon).performClick();
        RoomTestSupport.settle();
        assertEquals("summon", BackendServer.lastCall("chat/host/operation").getString("action"));
        assertEquals("召集成功", AppTestSupport.lastToast());
    }

    @Test
    public void carListIsShownAndAnotherCarJoinedFromIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RoomTestSupport.Other first = RoomTestSupport.other();
        RoomTestSupport.Other second = RoomTestSupport.other();
        // Two other users each drive a car. The signed-in user joins the first, so joining the
        // second needs the user to leave the first.
        int mine = car(first.token);
        int other = car(second.token);
        String token = AppTestSupport.signIn(context).getString("token");
        RoomTestSupport.call(WebUrl.CHAT_CAR_LIST_JOIN, token, "car_id", mine, "password", "", "action", "");
        ChatRoomGameActivity room = RoomTestSupport.openRoom(context, "game", RoomTestSupport.GAME);
        assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.im_show_car).getVisibility() == View.VISIBLE));
        RoomTestSupport.pause();
        // Keeps the last list call from before the tap; a newly recorded call is detected by
        // reference.
        JSONObject before = BackendServer.lastCall("chat/car/list");
        room.findViewById(R.id.im_show_car).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_car_list).getVisibility());
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/car/list") != before));
        assertEquals(RoomTestSupport.GAME, RoomTestSupport.sent("chat/car/list", "room_id"));
        assertEquals("0", RoomTestSupport.sent("chat/car/list", "tag_id"));

        // The other car's row: its count and captain; joining it asks to leave the user's car first.
        RoomTestSupport.settle();
        ListView cars = room.findViewById(R.id.listView_car);
        RoomTestSupport.layout(cars);
        View row = null;
        // Locates the second car's row by its captain line rather than by its position in the
        // list.
        for (int i = 0; i < cars.getChildCount(); i++) {
            if (RoomTestSupport.texts(cars.getChildAt(i)).contains("队长:" + second.nickname)) row = cars.getChildAt(i);
        }
        // Only the second car's driver is aboard, so it reads one of five.
        assertEquals("1/5人", ((TextView) row.findViewById(R.id.tv_car_num)).getText().toString());
        row.findViewById(R.id.tv_car_join).performClick();
        // The first join attempt sends the car id, and the backend answers that the user is
        // already in a car, which opens the question dialog.
        assertTrue(AppTestSupport.waitFor(() -> String.valueOf(other).equals(RoomTestSupport.sent("chat/car/list/join", "car_id"))));
        RoomTestSupport.settle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您已在其他车队中，是否退出并加入该车队？", ((TextView) ask.findViewById(R.id.tv_warming_message)).getText().toString());
        ask.findViewById(R.id.tv_dialog_sure).performClick();
        // Confirming repeats the join with action "quit_other_car".
        assertTrue(AppTestSupport.waitFor(() -> "quit_other_car".equals(RoomTestSupport.sent("chat/car/list/join", "action"))));
        RoomTestSupport.settle();
        // The user moved: the second car now has two aboard and the first is back to its driver
        // alone.
        assertEquals(2, RoomTestSupport.call(WebUrl.CHAT_CAR_INFO, token, "car_id", other).getJSONObject("data").getIntValue("current_count"));
        assertEquals(1, RoomTestSupport.call(WebUrl.CHAT_CAR_INFO, token, "car_id", mine).getJSONObject("data").getIntValue("current_count"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void teamMessageSpeakersCardOpensFromTheirAvatar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RoomTestSupport.Other driver = RoomTestSupport.other();
        int car = car(driver.token);
        String token = AppTestSupport.signIn(context).getString("token");
        RoomTestSupport.call(WebUrl.CHAT_CAR_LIST_JOIN, token, "car_id", car, "password", "", "action", "");
        // The rider enters the car's room as JoinRoomUtils does after a join (join_car: the game room with the car's id).
        net.welvetec.mixin.utils.LXUtils.releaseRoom();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent enter = new Intent(context, ChatRoomGameActivity.class);
        // The same extras used for a car join: the car id as a string, the game room, status 0 and
        // not invisible.
        enter.putExtra("car_id", String.valueOf(car));
        enter.putExtra("from_type", "");
        enter.putExtra("room_id", RoomTestSupport.GAME);
        enter.putExtra("status", 0);
        enter.putExtra("is_invisible", "N");
        enter.putExtra("effect", "");
        ChatRoomGameActivity room = RoomTestSupport.open(ChatRoomGameActivity.class, enter);
        assertTrue(AppTestSupport.waitFor(() -> "王者荣耀 | 上分车".equals(text(room, R.id.tv_car_title))));

        // The switch reads 全部; a tap shows the team's messages, where the driver speaks.
        assertEquals("全部", text(room, R.id.tv_channel));
        RoomTestSupport.pause();
        // Tapping the switch changes the message view from all messages to the team's messages.
        RoomTestSupport.tap(room.findViewById(R.id.tv_channel));
        assertEquals("车队", text(room, R.id.tv_channel));
        // The peer joins the team channel, named by the room id, an underscore and the car id, as
        // the driver's account.
        RoomTestSupport.Peer peer = new RoomTestSupport.Peer(RoomTestSupport.GAME + "_" + car, String.valueOf(driver.id));
        JSONObject said = new JSONObject();
        said.put("type", "chat");
        said.put("account_id", driver.id);
        said.put("nickname", driver.nickname);
        said.put("avatar", "");
        said.put("chat_content", "上号了");
        // Sends a chat message as the driver and then leaves the channel. Its arrival in the room
        // is what the test waits for.
        peer.send(said.toJSONString());
        peer.leave();
        android.support.v7.widget.RecyclerView team = room.findViewById(R.id.rv_team_msg);
        // Waits for exactly one row, the driver's message.
        assertTrue(AppTestSupport.waitFor(() -> team.getChildCount() == 1));
        assertTrue(RoomTestSupport.texts(team.getChildAt(0)).contains("上号了"));

        // A tap on the speaker's avatar opens the driver's card.
        RoomTestSupport.pause();
        RoomTestSupport.tap(team.getChildAt(0).findViewById(R.id.ll_avatar));
        Intent card = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupUserInfo.class.getName(), card.getComponent().getClassName());
        assertEquals(String.valueOf(driver.id), card.getStringExtra("account_id"));
        // The card opens with type "chat_room_one".
        assertEquals("chat_room_one", card.getStringExtra("type"));
    }

    @Test
    public void dismissedCarIsClearedFromItsRider() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RoomTestSupport.Other driver = RoomTestSupport.other();
        int car = car(driver.token);
        String token = AppTestSupport.signIn(context).getString("token");
        RoomTestSupport.call(WebUrl.CHAT_CAR_LIST_JOIN, token, "car_id", car, "password", "", "action", "");
        ChatRoomGameActivity room = RoomTestSupport.openRoom(context, "game", RoomTestSupport.GAME);
        RoomTestSupport.awaitPushes(RoomTestSupport.GAME);
        assertTrue(AppTestSupport.waitFor(() -> "王者荣耀 | 上分车".equals(text(room, R.id.tv_car_title))));
        // The driver dismisses it: the stand-in's push clears the car, and the place offers to create one.
        RoomTestSupport.call(WebUrl.CHAT_CAR_DISMISS, driver.token, "car_id", car);
        assertTrue(AppTestSupport.waitFor(() -> "点击空位创建车队".equals(text(room, R.id.tv_car_title))));
        // After the dismiss, the quit control disappears along with the car.
        assertEquals(View.GONE, room.findViewById(R.id.tv_quit_cur_car).getVisibility());
    }

    @Test
    public void matchRoomSeatJoinsTheGodsQueue() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomMatchActivity room = RoomTestSupport.openRoom(context, "match", RoomTestSupport.MATCH);
        RoomTestSupport.awaitPushes(RoomTestSupport.MATCH);
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_match).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.ll_pk).getVisibility());

        // The first four seats are the gods' (男神): tapping an empty one joins their queue.
        tapSeat(room, 0);
        // A tap on the first seat queues with action "male", the gods' queue.
        assertTrue(AppTestSupport.waitFor(() -> "male".equals(RoomTestSupport.sent("chat/room/queue/join", "action"))));
        assertEquals(RoomTestSupport.MATCH, RoomTestSupport.sent("chat/room/queue/join", "room_id"));
        // The user is first in that queue, which the room learns of through a push.
        assertTrue(AppTestSupport.waitFor(() -> "1".equals(text(room, R.id.tv_user_queue_1))));
        assertTrue(text(room, R.id.tv_host_queue_1).startsWith("男神："));
    }

    @Test
    public void pkRoomListenerJoinsASide() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomMatchActivity room = RoomTestSupport.openRoom(context, "pk", RoomTestSupport.PK);
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_pk).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.im_how_to_pk).getVisibility());
        RoomTestSupport.pause();
        // Tapping the red side's queue joins it with action "red".
        room.findViewById(R.id.tv_host_queue_red).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "red".equals(RoomTestSupport.sent("chat/room/queue/join", "action"))));
        assertEquals(RoomTestSupport.PK, RoomTestSupport.sent("chat/room/queue/join", "room_id"));
        RoomTestSupport.settle();
        assertEquals("排队成功，请耐心等待", AppTestSupport.lastToast());
    }

    @Test
    public void pkHostSetsTheCountdownAndStartsTheGame() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The host of the seeded PK room.
        RoomTestSupport.signInAs(context, "13900200001", "seed200001");
        ChatRoomMatchActivity room = RoomTestSupport.openRoom(context, "pk", RoomTestSupport.PK);
        RoomTestSupport.awaitPushes(RoomTestSupport.PK);
        // The host sees the PK operations control and not the listener's how-to control.
        assertEquals(View.VISIBLE, room.findViewById(R.id.im_pk_operations).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.im_how_to_pk).getVisibility());

        // 倒计时 opens the countdown picker; its pick is sent with the time.
        ListView menu = operations(room);
        // The host's PK menu has four entries.
        assertEquals(4, menu.getAdapter().getCount());
        // The first entry is the countdown, which starts PopupCountDown for "pk_countdown".
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupCountDown.class.getName(), next.getComponent().getClassName());
        assertEquals("pk_countdown", next.getStringExtra("operation"));
        // Instead of driving PopupCountDown, the test posts the event that the room handles as the
        // countdown pick, with a time of 5.
        JSONObject picked = new JSONObject();
        picked.put("operation", "pk_countdown");
        picked.put("time", 5);
        EventBus.getDefault().post(new IEvent("onCountDownSelect", picked));
        assertTrue(AppTestSupport.waitFor(() -> "pk_countdown".equals(RoomTestSupport.sent("chat/pk/operation", "action"))));
        assertEquals(5, BackendServer.lastCall("chat/pk/operation").getIntValue("time"));

        // Once answered, the next operation goes: 开始; the stand-in starts the game's countdown in the room.
        RoomTestSupport.settle();
        menu = operations(room);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        assertTrue(AppTestSupport.waitFor(() -> "pk_game_start".equals(RoomTestSupport.sent("chat/pk/operation", "action"))));
        // The start operation is sent without any time field.
        assertTrue(!BackendServer.lastCall("chat/pk/operation").containsKey("time"));
        // The game timer shows something other than empty or "00:00" once the start has been
        // pushed to the room.
        assertTrue(AppTestSupport.waitFor(() -> !"00:00".equals(text(room, R.id.tv_time_game)) && text(room, R.id.tv_time_game).length() > 0));
    }

    @Test
    public void matchRoomFollowsItsSubType() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomMatchActivity room = RoomTestSupport.openRoom(context, "match", RoomTestSupport.MATCH);
        RoomTestSupport.awaitPushes(RoomTestSupport.MATCH);
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_match).getVisibility());

        // The owner plays the room as a team PK: the stand-in tells the room, which turns to PK.
        String owner = RoomTestSupport.call(WebUrl.USER_AUTH_LOGIN, null, "passport", "13900200002", "password", "seed200002").getJSONObject("data").getString("token");
        edit(owner, "pk");
        try {
            assertTrue(AppTestSupport.waitFor(() -> room.findViewById(R.id.ll_match).getVisibility() == View.GONE));
            assertEquals(View.VISIBLE, room.findViewById(R.id.ll_pk).getVisibility());
        } finally {
            // Restores the match sub type whatever the assertions did, so the match room's other
            // tests see it as seeded.
            edit(owner, "match");
        }
    }

    private static void edit(String ownerToken, String subType) throws Exception {
        // Sends the room's full settings with only sub_type differing between calls, so switching
        // back restores the seeded title and texts as well.
        RoomTestSupport.call(WebUrl.CHAT_ROOM_ESTABLISH, ownerToken, "id", RoomTestSupport.MATCH, "title", "心动速配",
                "announce", "男神女神各四位，心动选择", "welcome_message", "欢迎来到心动速配", "sub_type", subType);
    }

    /** A car of five named 上分车 (王者荣耀) that the user of this token drives in the seeded game room; its id. */
    private static int car(String token) throws Exception {
        // The room info call enters the room before the car is created in it.
        RoomTestSupport.call(WebUrl.CHAT_ROOM_INFO, token, "room_id", RoomTestSupport.GAME);
        // Creates a car of five with tag 11 and returns the id from the response data.
        return RoomTestSupport.call(WebUrl.CHAT_CAR_ESTABLISH, token, "room_id", RoomTestSupport.GAME, "count", 5, "note", "上分车", "tag_id", 11)
                .getJSONObject("data").getIntValue("id");
    }

    /**
     * Lays out the seat grid so its seats exist as child views, then clicks the item of the
     * zero-based seat index.
     */
    private static void tapSeat(android.app.Activity room, int index) {
        GridView seats = room.findViewById(R.id.gridView_sequence);
        RoomTestSupport.layout(seats);
        RoomTestSupport.pause();
        seats.getChildAt(index).findViewById(R.id.ll_item).performClick();
    }

    /**
     * Taps the PK operations control and returns the list of the dialog that opens, laid out so
     * its rows can be clicked.
     */
    private static ListView operations(ChatRoomMatchActivity room) {
        RoomTestSupport.pause();
        room.findViewById(R.id.im_pk_operations).performClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        RoomTestSupport.layout(items);
        return items;
    }

    /**
     * Reads the text of a view by id. It fails with a ClassCastException if the view is not a
     * TextView.
     */
    private static String text(android.app.Activity room, int id) {
        return ((TextView) room.findViewById(id)).getText().toString();
    }
}
