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
import net.welvetec.mixin.ui.chatroom.ChatRoomBaseActivity;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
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
        ChatRoomFmActivity room = askedForCode();
        typeCode(ShadowDialog.getLatestDialog(), "1234");
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/join") != null
                && "1234".equals(BackendServer.lastCall("chat/room/join").getString("password"))));
        JSONObject sent = BackendServer.lastCall("chat/room/join");
        assertEquals(RoomTestSupport.LOCKED_GAME, sent.getString("room_id"));
        assertEquals("banner", sent.getString("source"));

        // The stand-in lets the user in: the screen of the room's kind (a game room) opens on it.
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(room).getNextStartedActivity()) != null));
        assertEquals(ChatRoomGameActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(RoomTestSupport.LOCKED_GAME, next[0].getStringExtra("room_id"));
    }

    @Test
    public void wrongCodeIsShownAndCleared() throws Exception {
        askedForCode();
        Dialog popup = ShadowDialog.getLatestDialog();
        typeCode(popup, "1111");
        // The stand-in refuses the code.
        TextView fall = popup.findViewById(R.id.tv_pass_fall);
        assertTrue(AppTestSupport.waitFor(() -> fall.getVisibility() == View.VISIBLE));
        assertEquals("房间密码错误", fall.getText().toString());
        assertEquals("", ((TextView) popup.findViewById(R.id.tv_pass1)).getText().toString());
        assertTrue(popup.isShowing());
        // Closed by the user, the next prompt is a new one.
        popup.findViewById(R.id.iv_close).performClick();
        assertTrue(AppTestSupport.waitFor(() -> !popup.isShowing()));
    }

    /** In an fm room, a banner of the locked game room is tapped; the stand-in answers that it needs a password (131001). */
    private static ChatRoomFmActivity askedForCode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, RoomTestSupport.FM2);
        ChatRoomBaseActivity.JumpListener banner = RoomTestSupport.field(room, ChatRoomBaseActivity.class, "jumpListener");
        banner.jumpChatRoom(RoomTestSupport.LOCKED_GAME);
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.key_board) != null));
        return room;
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
