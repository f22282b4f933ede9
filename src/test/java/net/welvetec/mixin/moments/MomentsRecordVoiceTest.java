/*
 * Exercises the voice recorder screen under Robolectric. Before each test it signs in, grants
 * audio and storage permissions and builds RecordVoiceActivity with come_from moment_publish.
 * Tests drive the record button with raw touch events through press and read the screen's labels
 * through text. The longer test writes the recording file itself, picks a cover through the
 * gallery and crop results, and checks the result intent handed back to the editor.
 */
package net.welvetec.mixin.moments;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.moments.RecordVoiceActivity;
import net.welvetec.mixin.widget.voice.record.VoiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

import static net.welvetec.mixin.moments.MomentsTestSupport.click;
import static net.welvetec.mixin.moments.MomentsTestSupport.field;
import static net.welvetec.mixin.AppTestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a voice for a moment (RecordVoiceActivity, opened by the editor with come_from "moment_publish"). */
@RunWith(AppTestRunner.class)
public class MomentsRecordVoiceTest {

    private Application app;
    /**
     * Built fresh by open before each test; both helpers read their views from it.
     */
    private Activity recorder;

    @Before
    public void open() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MomentsTestSupport.signIn();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, RecordVoiceActivity.class).putExtra("come_from", "moment_publish");
        recorder = Robolectric.buildActivity(RecordVoiceActivity.class, intent).setup().get();
    }

    private void press(int action) {
        View button = recorder.findViewById(R.id.iv_voice);
        // A single touch at 10,10 with the given action, down and event times both now.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0);
        button.dispatchTouchEvent(event);
        // The event from obtain is recycled once it has been dispatched to iv_voice.
        event.recycle();
        // idle lets the screen react before the next assert runs.
        AppTestSupport.idle();
    }

    private String text(int id) {
        return ((TextView) recorder.findViewById(id)).getText().toString();
    }

    /**
     * Holding the button records (the time counts up); a moment's voice then needs a cover, which is uploaded, and
     * the voice goes back to the editor with its length, its file and the cover's url.
     */
    @Test
    public void recordedVoiceGoesBackWithCover() throws Exception {
        press(MotionEvent.ACTION_DOWN);
        // Recording runs until the time label reads 00:03, which becomes the length 3 returned at
        // the end.
        assertTrue(AppTestSupport.waitFor(() -> "00:03".equals(text(R.id.tv_length))));
        press(MotionEvent.ACTION_UP);
        assertEquals("长按重新录音", text(R.id.tv_toast));
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.rl_bg_voice).getVisibility());
        assertEquals("点击上传封面", text(R.id.tv_bg_voice_change));

        // The microphone writes the recording; here the test writes the file the recorder was given.
        String voicePath = (String) field(VoiceManager.getInstance(app), "path");
        // The directory is made first because the test, not the microphone, creates the 512-byte
        // file.
        new File(voicePath).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(voicePath)) {
            out.write(new byte[512]);
        }
        click(recorder.findViewById(R.id.iv_complete));
        // Completing without a cover only shows this toast.
        assertEquals("请上传背景图片", lastToast());
        // The screen stays open.
        assertFalse(recorder.isFinishing());

        // Cover: from the gallery, then through the crop screen.
        click(recorder.findViewById(R.id.rl_bg_voice));
        PopupWindow sheet = shadowOf(app).getLatestPopupWindow();
        // The sheet's photo button starts the gallery intent.
        click(sheet.getContentView().findViewById(R.id.btn_photo));
        Intent gallery = shadowOf(recorder).getNextStartedActivity();
        assertNotNull(gallery);
        Uri cover = Uri.fromFile(cover());
        shadowOf(recorder).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(cover));
        // The gallery result must lead straight to a crop intent for the same uri.
        Intent crop = shadowOf(recorder).getNextStartedActivity();
        assertEquals(cover, crop.getData());
        shadowOf(recorder).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(cover));
        // Once the crop result comes back, the cover label shows this text.
        assertEquals("点击更换封面", text(R.id.tv_bg_voice_change));

        click(recorder.findViewById(R.id.iv_complete));
        assertTrue(AppTestSupport.waitFor(recorder::isFinishing));
        // The cover is uploaded with type base64.
        assertEquals("base64", BackendServer.lastCall("util/image/upload").getString("type"));
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        Intent result = shadowOf(recorder).getResultIntent();
        // The result holds length as a string, the same voice path, and a cover url on the local
        // server.
        assertEquals("3", result.getStringExtra("length"));
        assertEquals(voicePath, result.getStringExtra("voice_path"));
        assertTrue(result.getStringExtra("im_bg_url").startsWith("http://127.0.0.1:8090/"));
    }

    /** A recording shorter than a second is dropped: the screen asks for a new one. */
    @Test
    public void tooShortRecordingIsDropped() {
        press(MotionEvent.ACTION_DOWN);
        // DOWN then UP with only idle between them stays under a second, so the screen drops the
        // recording and goes back to its first state.
        press(MotionEvent.ACTION_UP);
        assertEquals("录音时间太短", lastToast());
        assertEquals("长按录音", text(R.id.tv_toast));
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.rl_voice_info).getVisibility());
        assertEquals(View.GONE, recorder.findViewById(R.id.rl_bg_voice).getVisibility());
    }

    private File cover() throws Exception {
        File file = new File(app.getCacheDir(), "cover.jpg");
        // An unfilled 40x40 bitmap saved as JPEG; the same file serves as both the gallery and the
        // crop result.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
