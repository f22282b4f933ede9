/*
 * Exercises RoomEditorActivity in each way it is entered: a new personal room, an existing room
 * from the list or a room's more menu, the seeded match room, and a room made from a one-to-one
 * chat. RoomNameEditorActivity, which edits one text, is tested alongside it. Texts reach the
 * editor as IEvent posts on the default EventBus, the same way the text editor hands them back, so
 * tests often post them directly. Each test taps btn_sure, reads the chat/room/establish request
 * from BackendServer and follows the next started screen through Robolectric's shadow.
 */
package net.welvetec.mixin.room;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.LxKeys;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.ui.chatroom.RoomEditorActivity;
import net.welvetec.mixin.ui.chatroom.RoomNameEditorActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldRealNameActivity;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating the user's own room and editing a room (RoomEditorActivity), with its text editor (RoomNameEditorActivity). */
@RunWith(AppTestRunner.class)
public class RoomEditorTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void ownRoomIsCreatedWithItsWelcomeAndEntered() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        // Room centre's 创建个人房 opens the editor (FragmentRoomCenter).
        Intent intent = new Intent(context, RoomEditorActivity.class);
        intent.putExtra("come_from", "create_self_room");
        RoomEditorActivity editor = RoomTestSupport.open(RoomEditorActivity.class, intent);
        // With come_from set to create_self_room, the editor proposes the user's nickname followed
        // by 个人房 as the title. That same string must later be sent unchanged.
        String title = LxStorageUtils.getUserInfo(context, "nickname") + "个人房";
        assertEquals(title, ((TextView) editor.findViewById(R.id.tv_room_title)).getText().toString());

        // The welcome is written in the text editor and comes back on closing it.
        editor.findViewById(R.id.ll_room_welcome).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(RoomNameEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("room_welcome", next.getStringExtra("type"));
        RoomNameEditorActivity text = RoomTestSupport.open(RoomNameEditorActivity.class, next);
        EditText box = (EditText) RoomTestSupport.onScreen(text.findViewById(R.id.ed_multiple));
        // The counter includes the two surrounding spaces, giving 6 of 500 for four characters.
        // The welcome handed back on closing arrives trimmed.
        box.setText(" 欢迎光临 ");
        assertEquals("6/500", ((TextView) text.findViewById(R.id.tv_input_size)).getText().toString());
        RoomTestSupport.pause();
        text.findViewById(R.id.btn_left).performClick();
        AppTestSupport.idle();
        assertTrue(text.isFinishing());
        assertEquals("欢迎光临", ((TextView) editor.findViewById(R.id.tv_room_welcome)).getText().toString());

        RoomTestSupport.pause();
        editor.findViewById(R.id.btn_sure).performClick();
        // The wait checks the welcome as well as the call, so an establish request recorded
        // earlier cannot satisfy it.
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/establish") != null
                && "欢迎光临".equals(BackendServer.lastCall("chat/room/establish").getString("welcome_message"))));
        JSONObject sent = BackendServer.lastCall("chat/room/establish");
        assertEquals("create_self", sent.getString("action"));
        assertEquals(title, sent.getString("title"));
        // A new room is sent unlocked and without an id; only an edit of an existing room sends an
        // id.
        assertEquals(0, sent.getIntValue("is_lock"));
        assertFalse(sent.containsKey("id"));

        // The stand-in makes the room: the user is taken into it, and it is the user's room in the room centre.
        Intent[] entered = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (entered[0] = shadowOf(editor).getNextStartedActivity()) != null));
        assertEquals(ChatRoomFmActivity.class.getName(), entered[0].getComponent().getClassName());
        // The backend's own list is read to learn the created room's id, which the intent into the
        // room must carry.
        JSONObject mine = RoomTestSupport.call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_MY_ROOM_LIST, LxStorageUtils.getUserInfo(context, "token"), "type", "my", "page", 1);
        JSONObject made = mine.getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals(made.getString("id"), entered[0].getStringExtra("room_id"));
        assertEquals(title, made.getString("title"));
        // Once the room exists, the backend no longer offers a personal room to create.
        assertEquals("N", mine.getJSONObject("data").getString("can_create_self"));
    }

    @Test
    public void lockedRoomIsSavedWithItsPasswordAndEnteredWithIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = AppTestSupport.signIn(context).getString("token");
        int id = Integer.parseInt(RoomTestSupport.ownRoom(token));
        // Emptying the welcome first sets up the refusal checked below.
        RoomTestSupport.call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_ESTABLISH, token, "id", id, "title", "旧房", "welcome_message", "");
        // A room of 我的 opens the editor with its id and title (FragmentRoomCenter.onRoomInfo).
        Intent intent = new Intent(context, RoomEditorActivity.class);
        intent.putExtra("bar_title", "编辑房间");
        intent.putExtra("id", id);
        intent.putExtra("title", "旧房");
        RoomEditorActivity editor = RoomTestSupport.open(RoomEditorActivity.class, intent);
        assertEquals("旧房", ((TextView) editor.findViewById(R.id.tv_room_title)).getText().toString());

        // Without a welcome nothing is sent.
        JSONObject before = BackendServer.lastCall("chat/room/establish");
        editor.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入进房欢迎语", AppTestSupport.lastToast());
        RoomTestSupport.settle();
        // Reference equality shows that no new establish request was recorded after the refusal
        // toast.
        assertTrue(before == BackendServer.lastCall("chat/room/establish"));

        // Posting room_welcome gives the editor a welcome, as RoomNameEditorActivity does when it
        // closes.
        EventBus.getDefault().post(new IEvent("room_welcome", "欢迎"));
        AppTestSupport.idle();
        // The room is locked and given the password 1234 on the password keyboard.
        RoomTestSupport.pause();
        // Tapping iv_lockup_close switches the lock, after which iv_lockup_open is the visible
        // icon.
        editor.findViewById(R.id.iv_lockup_close).performClick();
        assertEquals(android.view.View.VISIBLE, editor.findViewById(R.id.iv_lockup_open).getVisibility());
        RoomTestSupport.pause();
        editor.findViewById(R.id.ll_room_password).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ViewGroup keys = popup.findViewById(R.id.key_board);
        for (int digit : new int[]{1, 2, 3, 4}) {
            ((ViewGroup) keys.getChildAt((digit - 1) / 3)).getChildAt((digit - 1) % 3).performClick();
        }
        assertEquals("1234", ((TextView) editor.findViewById(R.id.tv_room_password)).getText().toString());

        RoomTestSupport.pause();
        editor.findViewById(R.id.btn_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/establish") != null
                && "1234".equals(BackendServer.lastCall("chat/room/establish").getString("password"))));
        JSONObject sent = BackendServer.lastCall("chat/room/establish");
        assertEquals(1, sent.getIntValue("is_lock"));
        assertEquals("1234", sent.getString("password"));
        assertEquals("欢迎", sent.getString("welcome_message"));
        // An edit sends an empty sub_type and no action, unlike creation, which sends the action
        // create_self.
        assertEquals("", sent.getString("sub_type"));
        assertFalse(sent.containsKey("action"));

        // Saved: the locked room is entered with the password just set, and reads as locked.
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/join") != null
                && String.valueOf(id).equals(BackendServer.lastCall("chat/room/join").getString("room_id"))));
        assertEquals("1234", BackendServer.lastCall("chat/room/join").getString("password"));
        JSONObject read = RoomTestSupport.call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_INFO, token, "room_id", id);
        assertEquals("Y", read.getJSONObject("data").getJSONObject("base_info").getString("is_lock"));
    }

    @Test
    public void roomIsEditedFromItsMoreMenuAndKeepsItsTexts() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = AppTestSupport.signIn(context).getString("token");
        String roomId = RoomTestSupport.ownRoom(token);
        // Title, announce and welcome are set beforehand so the test can check that only the title
        // changes.
        RoomTestSupport.call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_ESTABLISH, token, "id", roomId, "title", "房间834",
                "announce", "周五开黑", "welcome_message", "欢迎", "is_lock", 0);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, roomId);
        RoomTestSupport.awaitPushes(roomId);
        // 修改资料 in the room's more menu (PopupMoreFunction) opens the editor on this room.
        EventBus.getDefault().post(new IEvent(LxKeys.EVENT_MORE_FUNCTION, "edit"));
        AppTestSupport.idle();
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(RoomEditorActivity.class.getName(), next.getComponent().getClassName());
        RoomEditorActivity editor = RoomTestSupport.open(RoomEditorActivity.class, next);
        assertEquals("房间834", ((TextView) editor.findViewById(R.id.tv_room_title)).getText().toString());
        assertEquals("周五开黑", ((TextView) editor.findViewById(R.id.tv_room_announce)).getText().toString());

        // Only the title is replaced; the announce and welcome must be sent as the editor loaded
        // them.
        EventBus.getDefault().post(new IEvent("room_title", "新名字"));
        AppTestSupport.idle();
        editor.findViewById(R.id.btn_sure).performClick();
        // Saved: the editor closes over the room, which is not entered again and shows the new name.
        assertTrue(AppTestSupport.waitFor(editor::isFinishing));
        JSONObject sent = BackendServer.lastCall("chat/room/establish");
        assertEquals("新名字", sent.getString("title"));
        assertEquals("周五开黑", sent.getString("announce"));
        assertEquals("欢迎", sent.getString("welcome_message"));
        JSONObject join = BackendServer.lastCall("chat/room/join");
        // Either no join was recorded at all, or the last one was for another room.
        assertTrue(join == null || !roomId.equals(join.getString("room_id")));
        TextView title = room.findViewById(R.id.tv_room_title);
        // The room's own title changes only after the room refreshes, so the test waits instead of
        // reading it at once.
        assertTrue(AppTestSupport.waitFor(() -> "新名字".contentEquals(title.getText())));
    }

    @Test
    public void matchRoomIsSwitchedToTeamPk() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The seeded match room's owner edits it (ChatRoomBaseActivity's more menu offers the play type).
        String token = RoomTestSupport.signInAs(context, "13900200002", "seed200002");
        Intent intent = new Intent(context, RoomEditorActivity.class);
        intent.putExtra("bar_title", "修改房间");
        intent.putExtra("chat_type", "match");
        // The id extra is read as an int, so the seeded room's id string is parsed.
        intent.putExtra("id", Integer.parseInt(RoomTestSupport.MATCH));
        intent.putExtra("title", "心动速配");
        intent.putExtra("welcome", "欢迎");
        RoomEditorActivity editor = RoomTestSupport.open(RoomEditorActivity.class, intent);
        // The play-type row is visible for this match room and starts on 配对.
        assertEquals(android.view.View.VISIBLE, editor.findViewById(R.id.ll_match_type).getVisibility());
        assertEquals("配对", ((TextView) editor.findViewById(R.id.tv_match_type)).getText().toString());
        editor.findViewById(R.id.ll_match_type).performClick();
        // Choosing the second entry of the picker sets 团战PK, which is sent as sub_type pk.
        RoomTestSupport.pick(1);
        assertEquals("团战PK", ((TextView) editor.findViewById(R.id.tv_match_type)).getText().toString());
        RoomTestSupport.pause();
        editor.findViewById(R.id.btn_sure).performClick();
        assertTrue(AppTestSupport.waitFor(editor::isFinishing));
        assertEquals("pk", BackendServer.lastCall("chat/room/establish").getString("sub_type"));
        JSONObject read = RoomTestSupport.call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_INFO, token, "room_id", RoomTestSupport.MATCH);
        assertEquals("pk", read.getJSONObject("data").getJSONObject("base_info").getString("type"));
        // Back to a match room, as the other tests have it.
        RoomTestSupport.call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_ESTABLISH, token, "id", RoomTestSupport.MATCH, "title", "心动速配",
                "announce", "男神女神各四位，心动选择", "welcome_message", "欢迎来到心动速配", "sub_type", "match");
    }

    @Test
    public void roomMadeFromAChatGoesBackToItAndAMissingRealNameIsAskedFor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        // A one-to-one chat's 邀请进房 without a room opens the editor (MessageP2PActivity).
        Intent intent = new Intent(context, RoomEditorActivity.class);
        intent.putExtra("come_from", "create_self_room_im");
        intent.putExtra("to_account_id", "7001");
        RoomEditorActivity editor = RoomTestSupport.open(RoomEditorActivity.class, intent);
        // The handler is taken by reflection so that a crafted answer can be delivered under
        // message code 2114, the same code the room centre's page is given.
        android.os.Handler handler = RoomTestSupport.field(editor, RoomEditorActivity.class, "handler");

        // The backend wants a real name first (the stand-in has no such rule, so it is handed here): its page opens, and the editor stays.
        RoomTestSupport.deliver(handler, 2114, created(101004, 0));
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(GoldRealNameActivity.class.getName(), next.getComponent().getClassName());
        // Here card_type is card, while the room centre starts the same page with room_self.
        assertEquals("card", next.getStringExtra("card_type"));
        assertFalse(editor.isFinishing());

        // Created by the stand-in: the new room's id goes to the chat, which enters it; the editor closes.
        EventBus.getDefault().post(new IEvent("room_welcome", "欢迎"));
        AppTestSupport.idle();
        // The listener is registered only around the save and is unregistered in finally, so it
        // never outlives this test on the process-wide default bus.
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        try {
            RoomTestSupport.pause();
            editor.findViewById(R.id.btn_sure).performClick();
            assertTrue(AppTestSupport.waitFor(editor::isFinishing));
        } finally {
            EventBus.getDefault().unregister(heard);
        }
        // The backend's list gives the id of the room the save just made.
        String made = RoomTestSupport.call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_MY_ROOM_LIST, LxStorageUtils.getUserInfo(context, "token"), "type", "my", "page", 1)
                .getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("id");
        // The chat is told through event_jump_self_room_im carrying the new room's id. The event
        // object is compared as a string, whatever its type.
        assertTrue(heard.events.stream().anyMatch(e -> "event_jump_self_room_im".equals(e.getType()) && made.equals(String.valueOf(e.getObject()))));
    }

    @Test
    public void roomNameIsOneLineOfTwentyAtMost() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        Intent intent = new Intent(context, RoomNameEditorActivity.class);
        intent.putExtra("type", "room_title");
        intent.putExtra("title", "房间名称");
        intent.putExtra("data", "旧房");
        RoomNameEditorActivity text = RoomTestSupport.open(RoomNameEditorActivity.class, intent);
        // For room_title the single-line box is used and the multi-line layout stays hidden.
        assertEquals(android.view.View.GONE, text.findViewById(R.id.ll_multiple).getVisibility());
        EditText box = (EditText) RoomTestSupport.onScreen(text.findViewById(R.id.ed_single));
        assertEquals("旧房", box.getText().toString());
        // An insertion that would pass twenty characters is dropped whole.
        box.append("一二三四五六七八九十一二三四五六七八九");
        assertEquals("旧房", box.getText().toString());
        // Four more characters make 6 in total, within the limit, so this insertion is kept.
        box.append("新的名字");
        Heard heard = new Heard();
        EventBus.getDefault().register(heard);
        try {
            text.findViewById(R.id.btn_left).performClick();
            AppTestSupport.idle();
        } finally {
            EventBus.getDefault().unregister(heard);
        }
        // Closing posts room_title with the whole text, 旧房新的名字.
        assertTrue(heard.events.stream().anyMatch(e -> "room_title".equals(e.getType()) && "旧房新的名字".equals(e.getObject())));
    }

    /** What the room editor's backend answers (chat/room/establish). */
    private static JSONObject created(int status, int roomId) {
        JSONObject data = new JSONObject();
        data.put("room_id", roomId);
        return RoomTestSupport.answer(status, data);
    }

    /** Listens to the app's events as its screens do. */
    public static class Heard {
        final List<IEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(IEvent event) {
            events.add(event);
        }
    }
}
