package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogBigTurntable;
import net.welvetec.mixin.dialog.DialogPunishResult;
import net.welvetec.mixin.ui.chatroom.ChatRoomMatchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;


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
        // The host of the seeded PK room ends the game: the stand-in pushes the wheel of punishments to the room.
        String token = RoomTestSupport.signInAs(context, "13900200001", "seed200001");
        ChatRoomMatchActivity room = RoomTestSupport.openRoom(context, "pk", RoomTestSupport.PK);
        RoomTestSupport.awaitPushes(RoomTestSupport.PK);
        RoomTestSupport.call(WebUrl.CHAT_PK_OPERATION, token, "room_id", RoomTestSupport.PK, "action", "pk_game_end");
        ViewGroup holder = room.findViewById(R.id.ll_pk_turntable);
        assertTrue(AppTestSupport.waitFor(() -> holder.getVisibility() == View.VISIBLE && holder.getChildCount() > 0));
        assertTrue(holder.getChildAt(0) instanceof DialogBigTurntable);

        // The host taps the wheel's centre: the spin is asked of the backend.
        View wheel = holder.getChildAt(0).findViewById(R.id.lucky_view);
        RoomTestSupport.layout(holder.getChildAt(0));
        tap(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f);
        AppTestSupport.idle();
        assertTrue(AppTestSupport.waitFor(() -> "pk_announce_punish".equals(RoomTestSupport.sent("chat/pk/operation", "action"))));
        assertEquals("1", RoomTestSupport.sent("chat/pk/operation", "announce"));

        // The stand-in pushes the result, which turns the wheel; where it stops is shown and told.
        // The room shows its punishment from the start, so the wheel's closing is what is waited for.
        assertTrue(AppTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return holder.getVisibility() == View.GONE;
        }));
        assertEquals("输的一方唱一首歌", ((TextView) room.findViewById(R.id.tv_punishment)).getText().toString());
        Intent shown = shadowOf(room).getNextStartedActivity();
        assertEquals(DialogPunishResult.class.getName(), shown.getComponent().getClassName());
        assertEquals("唱歌", shown.getStringExtra("result"));
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
