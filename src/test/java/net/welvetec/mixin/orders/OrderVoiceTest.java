package net.welvetec.mixin.orders;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.dialog.PopupOrderVoice;
import net.welvetec.mixin.ui.order.rob.FragmentRob;
import net.welvetec.mixin.widget.voice.record.VoiceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Answering a matched order with a voice (PopupOrderVoice, opened by the rob tab's voice button with
 * the order as "data"): the recording, its length and the order go to the rob tab (whose upload to the
 * cloud storage is left out here).
 */
@RunWith(AppTestRunner.class)
public class OrderVoiceTest {

    private final List<JSONObject> answers = new ArrayList<>();
    private PopupOrderVoice popup;
    private String orderNo;

    @Subscribe
    public void onEvent(IEvent event) {
        if ("event_order_voice".equals(event.getType())) {
            answers.add((JSONObject) event.getObject());
        }
    }

    @Before
    public void open() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        orderNo = "ORDER" + System.nanoTime();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupOrderVoice.class).putExtra("data",
                "{\"order_no\":\"" + orderNo + "\",\"game_title\":\"王者荣耀\",\"title\":\"带上星耀\",\"game_count\":\"3\",\"price\":\"30.00\"}");
        popup = Robolectric.buildActivity(PopupOrderVoice.class, intent).setup().get();
        // Rob tabs that earlier tests opened (RobCenterTest, OrderWordTest, …) still listen to the
        // app's bus: each would take the answer and upload it, with the cloud storage client that
        // only a rob tab that opens the popup sets up. Here the test opens it, not a rob tab.
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (subscriber instanceof FragmentRob) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
    }

    private void press(int action) {
        View button = popup.findViewById(R.id.iv_voice);
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
        button.dispatchTouchEvent(event);
        event.recycle();
        AppTestSupport.idle();
    }

    private String text(int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    @Test
    public void recordedVoiceIsHandedOnAsTheOrdersAnswer() throws Exception {
        assertEquals("王者荣耀", text(R.id.tv_order_title));
        press(MotionEvent.ACTION_DOWN);
        assertTrue(AppTestSupport.waitFor(() -> "00:03".equals(text(R.id.tv_length))));
        press(MotionEvent.ACTION_UP);
        assertEquals("长按重新录音", text(R.id.tv_toast));
        assertEquals(View.VISIBLE, popup.findViewById(R.id.iv_complete).getVisibility());

        // The microphone writes the recording; here the test writes the file the recorder was given.
        java.lang.reflect.Field f = VoiceManager.class.getDeclaredField("path");
        f.setAccessible(true);
        String path = (String) f.get(VoiceManager.getInstance(popup));
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[512]);
        }
        popup.findViewById(R.id.iv_complete).performClick();
        AppTestSupport.idle();

        assertEquals(1, answers.size());
        assertEquals(orderNo, answers.get(0).getString("order_no"));
        assertEquals("3", answers.get(0).getString("length"));
        assertEquals(path, answers.get(0).getString("voice_path"));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void tooShortRecordingIsDropped() {
        press(MotionEvent.ACTION_DOWN);
        press(MotionEvent.ACTION_UP);
        assertEquals("录音时间太短", AppTestSupport.lastToast());
        assertEquals("长按录音", text(R.id.tv_toast));
        assertEquals("00:00", text(R.id.tv_length));
        popup.findViewById(R.id.iv_complete).performClick();
        assertTrue(answers.isEmpty());
        assertFalse(popup.isFinishing());
    }
}
