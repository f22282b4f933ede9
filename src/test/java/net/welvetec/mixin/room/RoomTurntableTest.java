package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.DialogBigTurntable;
import net.welvetec.mixin.dialog.DialogPunishResult;
import net.welvetec.mixin.ui.chatroom.ChatRoomMatchActivity;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The punishment wheel of a PK room (DialogBigTurntable): the host spins it, and where it stops is the punishment. */
@RunWith(AppTestRunner.class)
public class RoomTurntableTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void hostSpinsTheWheelAndThePunishmentIsShown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        int me = LXUtils.getInteger(LxStorageUtils.getUserInfo(context, "account_id"), 0);
        ChatRoomMatchActivity room = RoomTestSupport.openRoom(context, "pk", "691");
        JSONObject info = RoomTestSupport.roomInfo("691", me, 0, me);
        info.getJSONObject("data").getJSONObject("base_info").put("type", "pk");
        info.getJSONObject("data").getJSONObject("user_info").put("sequence_type", "host");
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info);

        // The room's push opens the wheel.
        EventBus.getDefault().post(push("chat--pk-first_announce"));
        AppTestSupport.idle();
        ViewGroup holder = room.findViewById(R.id.ll_pk_turntable);
        assertEquals(View.VISIBLE, holder.getVisibility());
        assertTrue(holder.getChildAt(0) instanceof DialogBigTurntable);

        // The host taps the wheel's centre: the spin is asked of the backend.
        View wheel = holder.getChildAt(0).findViewById(R.id.lucky_view);
        RoomTestSupport.layout(holder.getChildAt(0));
        tap(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f);
        AppTestSupport.idle();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/pk/operation") != null
                && "691".equals(BackendServer.lastCall("chat/pk/operation").getString("room_id"))));
        JSONObject sent = BackendServer.lastCall("chat/pk/operation");
        assertEquals("pk_announce_punish", sent.getString("action"));
        assertEquals(1, sent.getIntValue("announce"));

        // The backend's result turns the wheel; where it stops is shown and told.
        JSONObject result = push("chat--pk-second_announce");
        result.put("position", 3);
        result.put("punish", "唱歌");
        result.put("punish__desc", "唱一首歌");
        EventBus.getDefault().post(result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("唱一首歌", ((TextView) room.findViewById(R.id.tv_punishment)).getText().toString());
        assertEquals(View.GONE, holder.getVisibility());
        Intent shown = shadowOf(room).getNextStartedActivity();
        assertEquals(DialogPunishResult.class.getName(), shown.getComponent().getClassName());
        assertEquals("唱歌", shown.getStringExtra("result"));
    }

    private static JSONObject push(String operation) {
        JSONObject push = new JSONObject();
        push.put("operation", operation);
        push.put("room_id", 691);
        return push;
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
