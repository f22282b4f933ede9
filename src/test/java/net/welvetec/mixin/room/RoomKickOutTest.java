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
        AppTestSupport.signIn(context);
        RoomKickOutActivity screen = RoomTestSupport.open(RoomKickOutActivity.class, kick(context, "821"));
        ListView times = screen.findViewById(R.id.listView);
        RoomTestSupport.layout(times);
        assertEquals(3, times.getAdapter().getCount());
        times.getChildAt(1).findViewById(R.id.ll_item).performClick();
        EditText reason = screen.findViewById(R.id.ed_content);
        reason.setText(" 刷屏 ");
        assertEquals("4/200", ((android.widget.TextView) screen.findViewById(R.id.tv_input_size)).getText().toString());
        screen.findViewById(R.id.btn_sure).performClick();

        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/kick") != null
                && "821".equals(BackendServer.lastCall("chat/room/kick").getString("room_id"))));
        JSONObject sent = BackendServer.lastCall("chat/room/kick");
        assertEquals("6001", sent.getString("account_id"));
        assertEquals(1440, sent.getIntValue("time"));
        assertEquals("刷屏", sent.getString("reason"));
        assertEquals("", sent.getString("picture"));
        assertTrue(AppTestSupport.waitFor(screen::isFinishing));
    }

    @Test
    public void screenshotAloneIsUploadedAndSentAsProof() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RoomKickOutActivity screen = RoomTestSupport.open(RoomKickOutActivity.class, kick(context, "823"));
        ListView times = screen.findViewById(R.id.listView);
        RoomTestSupport.layout(times);
        times.getChildAt(2).findViewById(R.id.ll_item).performClick();
        // One screenshot is picked in the photo picker, and no reason written.
        screen.findViewById(R.id.im_pic_feedback).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        File picture = File.createTempFile("kick", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
        screen.findViewById(R.id.btn_sure).performClick();

        // The screenshot is uploaded first; its address goes with the kick.
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/kick") != null
                && "823".equals(BackendServer.lastCall("chat/room/kick").getString("room_id"))));
        JSONObject sent = BackendServer.lastCall("chat/room/kick");
        assertTrue(sent.getString("picture").startsWith("http://127.0.0.1:8090/upload/"));
        assertEquals(-1, sent.getIntValue("time"));
        assertEquals("", sent.getString("reason"));
    }

    @Test
    public void timeAndReasonAreRequiredAndARefusalKeepsTheScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        RoomKickOutActivity screen = RoomTestSupport.open(RoomKickOutActivity.class, kick(context, "822"));
        EditText reason = screen.findViewById(R.id.ed_content);
        reason.setText("刷屏");
        screen.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择踢出时间", AppTestSupport.lastToast());
        ListView times = screen.findViewById(R.id.listView);
        RoomTestSupport.layout(times);
        times.getChildAt(0).findViewById(R.id.ll_item).performClick();
        reason.setText("  ");
        screen.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写踢出原因/上传截图证明", AppTestSupport.lastToast());
        RoomTestSupport.settle();
        JSONObject last = BackendServer.lastCall("chat/room/kick");
        assertTrue(last == null || !"822".equals(last.getString("room_id")));

        // A refusal is shown and the screen stays; the backend's "too often" notice is not shown.
        android.os.Handler handler = RoomTestSupport.field(screen, RoomKickOutActivity.class, "handler");
        JSONObject refused = RoomTestSupport.answer(1, new JSONObject());
        refused.put("message", "无权踢出");
        RoomTestSupport.deliver(handler, 2114, refused);
        assertEquals("无权踢出", AppTestSupport.lastToast());
        refused.put("message", "请不要频繁请求");
        RoomTestSupport.deliver(handler, 2114, refused);
        assertEquals("无权踢出", AppTestSupport.lastToast());
        assertFalse(screen.isFinishing());
    }

    /** The intent of the user menu's kick (FragmentRoomUser): the stored kick times as JSON text. */
    private static Intent kick(Context context, String roomId) {
        Intent intent = new Intent(context, RoomKickOutActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("account_id", "6001");
        intent.putExtra("data", "[{\"title\":\"1小时\",\"time\":60},{\"title\":\"1天\",\"time\":1440},{\"title\":\"永久\",\"time\":-1}]");
        return intent;
    }
}
