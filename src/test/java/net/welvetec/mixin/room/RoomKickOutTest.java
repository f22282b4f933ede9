/*
 * Tests RoomKickOutActivity, which is opened with a room id, the target's account id and the kick
 * times stored so far. The stored times are cleared first, so the screen fetches three options
 * from the room settings. After a time and a reason are chosen, the screen sends chat/room/kick
 * and finishes. The backend then refuses the target's join and lists the target as banned. A lone
 * screenshot is uploaded first and its address sent as proof; a missing time or reason stops the
 * send with a toast; a user who does not own the room is refused and the screen stays open.
 */
package net.welvetec.mixin.room;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.ui.chatroom.RoomKickOutActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Kicking a user out of a room (踢出房间, from room management's user menu): a duration and a reason go to the backend. */
@RunWith(AppTestRunner.class)
public class RoomKickOutTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void userIsKickedForThePickedTime() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RoomTestSupport.Other listener = RoomTestSupport.other();
        // The signed-in user owns the room, and the listener has entered it through a room info
        // call.
        String roomId = ownRoomWith(context, listener);
        // No kick times are stored yet: the screen takes them from the room settings.
        RoomKickOutActivity screen = RoomTestSupport.open(RoomKickOutActivity.class, kick(context, roomId, listener.id));
        ListView times = screen.findViewById(R.id.listView);
        // The three time options come from the room settings request, so the test waits for them
        // before tapping.
        assertTrue(AppTestSupport.waitFor(() -> times.getAdapter().getCount() == 3));
        RoomTestSupport.layout(times);
        // The second option is the one sent below as time 1440.
        times.getChildAt(1).findViewById(R.id.ll_item).performClick();
        EditText reason = (EditText) RoomTestSupport.onScreen(screen.findViewById(R.id.ed_content));
        // The reason is padded with spaces. The counter shows the untrimmed length, 4 of 200
        // (space, two characters, space), while the value sent is trimmed.
        reason.setText(" 刷屏 ");
        assertEquals("4/200", ((android.widget.TextView) screen.findViewById(R.id.tv_input_size)).getText().toString());
        screen.findViewById(R.id.btn_sure).performClick();

        assertTrue(AppTestSupport.waitFor(screen::isFinishing));
        assertEquals("已踢出房间", AppTestSupport.lastToast());
        JSONObject sent = BackendServer.lastCall("chat/room/kick");
        assertEquals(1440, sent.getIntValue("time"));
        assertEquals("刷屏", sent.getString("reason"));
        // The kicked user is refused at the door, and shows in the room's banned list.
        JSONObject join = RoomTestSupport.call(WebUrl.CHAT_ROOM_JOIN, listener.token, "room_id", roomId);
        // The backend answers the kicked user's join with status 132001 and a message explaining
        // the kick.
        assertEquals(132001, join.getIntValue("status"));
        assertTrue(join.getString("message").startsWith("您已被踢出该房间"));
        // The banned list is read with the owner's token taken from LxStorageUtils, the token of
        // the signed-in user.
        JSONObject banned = RoomTestSupport.call(WebUrl.CHAT_ROOM_FORBID_LIST, LxStorageUtils.getUserInfo(context, "token"), "room_id", roomId);
        assertEquals(listener.id, banned.getJSONObject("data").getJSONArray("list").getJSONObject(0).getIntValue("account_id"));
    }

    @Test
    public void screenshotAloneIsUploadedAndSentAsProof() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RoomTestSupport.Other listener = RoomTestSupport.other();
        String roomId = ownRoomWith(context, listener);
        // Grants the camera and storage permissions in advance, so the picture picker opens
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RoomKickOutActivity screen = RoomTestSupport.open(RoomKickOutActivity.class, kick(context, roomId, listener.id));
        ListView times = screen.findViewById(R.id.listView);
        assertTrue(AppTestSupport.waitFor(() -> times.getAdapter().getCount() == 3));
        RoomTestSupport.layout(times);
        // The third option is sent as time -1.
        times.getChildAt(2).findViewById(R.id.ll_item).performClick();
        // One screenshot is picked in the photo picker, and no reason written.
        screen.findViewById(R.id.im_pic_feedback).performClick();
        // The picker is started for a result. Its intent is handed back below with the chosen
        // path.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // A small real file gives the upload some bytes to read.
        File picture = File.createTempFile("kick", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        // The picker's result returns the chosen paths under the "SELECTED_PHOTOS" extra.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
        screen.findViewById(R.id.btn_sure).performClick();

        // The screenshot is uploaded first; its address goes with the kick, for good (-1).
        assertTrue(AppTestSupport.waitFor(screen::isFinishing));
        JSONObject sent = BackendServer.lastCall("chat/room/kick");
        assertEquals(roomId, sent.getString("room_id"));
        // The uploaded picture's address, as returned by the local backend, is what goes with the
        // kick.
        assertTrue(sent.getString("picture").startsWith("http://127.0.0.1:8090/"));
        assertEquals(-1, sent.getIntValue("time"));
        // An empty reason is accepted here because the screenshot serves as proof.
        assertEquals("", sent.getString("reason"));
    }

    @Test
    public void timeAndReasonAreRequiredAndARefusalKeepsTheScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RoomTestSupport.Other owner = RoomTestSupport.other();
        // Another account owns this room and the signed-in user only visits it, so the kick below
        // is aimed at the room's owner.
        String roomId = RoomTestSupport.ownRoom(owner.token);
        AppTestSupport.signIn(context);
        RoomKickOutActivity screen = RoomTestSupport.open(RoomKickOutActivity.class, kick(context, roomId, owner.id));
        ListView times = screen.findViewById(R.id.listView);
        assertTrue(AppTestSupport.waitFor(() -> times.getAdapter().getCount() == 3));
        EditText reason = screen.findViewById(R.id.ed_content);
        reason.setText("刷屏");
        screen.findViewById(R.id.btn_sure).performClick();
        // With no time chosen, the click stops at a toast and sends no request.
        assertEquals("请选择踢出时间", AppTestSupport.lastToast());
        RoomTestSupport.layout(times);
        times.getChildAt(0).findViewById(R.id.ll_item).performClick();
        // A reason of only spaces counts as empty.
        reason.setText("  ");
        screen.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写踢出原因/上传截图证明", AppTestSupport.lastToast());
        RoomTestSupport.settle();
        // The expression is null when no kick has been recorded or when the last one was for
        // another room, and "sent" only when this room was kicked. The assertion therefore shows
        // that neither click sent anything.
        assertNull(BackendServer.lastCall("chat/room/kick") == null ? null : roomId.equals(BackendServer.lastCall("chat/room/kick").getString("room_id")) ? "sent" : null);

        // The user manages nothing in another's room: the stand-in refuses, and the screen stays.
        reason.setText("刷屏");
        // The time and the reason are now both valid, so the request is sent and the backend
        // refuses it because this user does not own the room.
        screen.findViewById(R.id.btn_sure).performClick();
        RoomTestSupport.settle();
        assertEquals("您没有该权限", AppTestSupport.lastToast());
        assertFalse(screen.isFinishing());
    }

    /** The user's own room with this other user in it; the user signed in as its owner. */
    private static String ownRoomWith(Context context, RoomTestSupport.Other other) throws Exception {
        // Signs in the default user and creates a room owned by that user with the token it
        // returns.
        String roomId = RoomTestSupport.ownRoom(AppTestSupport.signIn(context).getString("token"));
        // The room info call with the other user's token brings that user into the room.
        RoomTestSupport.call(WebUrl.CHAT_ROOM_INFO, other.token, "room_id", roomId);
        return roomId;
    }

    /** The intent of the user menu's kick (FragmentRoomUser), with the kick times stored so far (none). */
    private static Intent kick(Context context, String roomId, int accountId) {
        // Clears the stored kick times, so the "data" extra carries the empty value and the screen
        // asks the room settings for them.
        LxStorageUtils.saveChatKickTime(context, null);
        Intent intent = new Intent(context, RoomKickOutActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("account_id", accountId + "");
        // The stored times are passed in their string form, as the user menu passes them.
        intent.putExtra("data", LxStorageUtils.getChatKickTime(context).toString());
        return intent;
    }
}
