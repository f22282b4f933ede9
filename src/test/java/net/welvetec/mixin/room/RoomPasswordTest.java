package net.welvetec.mixin.room;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupPassword;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.chatroom.ChatRoomBaseActivity;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.utils.JoinRoomUtils;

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

/** A room with a password (PopupPassword): the code is asked for, sent with the join, and a wrong one is refused. */
@RunWith(AppTestRunner.class)
public class RoomPasswordTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void codeTypedIsSentAndTheRoomOpens() throws Exception {
        ChatRoomFmActivity room = askedForCode("621", "622");
        typeCode(ShadowDialog.getLatestDialog(), "1234");
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/join") != null
                && "1234".equals(BackendServer.lastCall("chat/room/join").getString("password"))));
        JSONObject sent = BackendServer.lastCall("chat/room/join");
        assertEquals("622", sent.getString("room_id"));
        assertEquals("banner", sent.getString("source"));

        // The backend lets the user in: the room screen opens on room 94.
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(room).getNextStartedActivity()) != null));
        assertEquals(ChatRoomFmActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("622", next[0].getStringExtra("room_id"));
    }

    @Test
    public void wrongCodeIsShownAndCleared() throws Exception {
        askedForCode("623", "624");
        Dialog popup = ShadowDialog.getLatestDialog();
        typeCode(popup, "1111");
        // The backend refuses the code.
        dropAnswers();
        JSONObject wrong = RoomTestSupport.answer(131003, new JSONObject());
        wrong.put("message", "密码错误");
        RoomTestSupport.deliver(RoomTestSupport.field(popupOf(), PopupPassword.class, "handler"), 2114, wrong);
        TextView fall = popup.findViewById(R.id.tv_pass_fall);
        assertEquals(View.VISIBLE, fall.getVisibility());
        assertEquals("密码错误", fall.getText().toString());
        assertEquals("", ((TextView) popup.findViewById(R.id.tv_pass1)).getText().toString());
        assertTrue(popup.isShowing());
        // Closed by the user, the next prompt is a new one.
        popup.findViewById(R.id.iv_close).performClick();
        assertTrue(AppTestSupport.waitFor(() -> !popup.isShowing()));
    }

    /**
     * In room fromRoom, a banner of room toRoom is tapped; the backend answers that toRoom needs a
     * password (131001; the backend stand-in has no such rooms, so its own answer is dropped).
     */
    private static ChatRoomFmActivity askedForCode(String fromRoom, String toRoom) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, fromRoom);
        ChatRoomBaseActivity.JumpListener banner = RoomTestSupport.field(room, ChatRoomBaseActivity.class, "jumpListener");
        banner.jumpChatRoom(toRoom);
        dropAnswers();
        JSONObject data = new JSONObject();
        data.put("type", "fm");
        RoomTestSupport.deliver(RoomTestSupport.field(JoinRoomUtils.get(), JoinRoomUtils.class, "handler"), 2114, RoomTestSupport.answer(131001, data));
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.key_board) != null));
        return room;
    }

    /** Drops the stand-in's answers to the calls just made (Volley hands no answer of a cancelled call). */
    private static void dropAnswers() {
        LxRequest.getInstance().getRequestQueue(RuntimeEnvironment.getApplication()).cancelAll(request -> true);
    }

    private static PopupPassword popupOf() throws Exception {
        return RoomTestSupport.field(JoinRoomUtils.get(), JoinRoomUtils.class, "popup");
    }

    /** Taps the digits on the popup's number pad. */
    private static void typeCode(Dialog popup, String code) {
        ViewGroup pad = popup.findViewById(R.id.key_board);
        for (char digit : code.toCharArray()) {
            for (int row = 0; row < pad.getChildCount(); row++) {
                ViewGroup keys = (ViewGroup) pad.getChildAt(row);
                for (int i = 0; i < keys.getChildCount(); i++) {
                    TextView key = (TextView) keys.getChildAt(i);
                    if (key.getText().toString().equals(String.valueOf(digit))) key.performClick();
                }
            }
        }
    }
}
