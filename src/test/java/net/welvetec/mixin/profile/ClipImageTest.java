package net.welvetec.mixin.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.widget.photo.ClipImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cropping a picked picture (ClipImageActivity, opened for a result with the picture's Uri, as the avatar upload does). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClipImageTest {

    @Test
    public void confirmingReturnsTheSquareInTheFrame() throws Exception {
        Activity clip = openWidePicture();
        ProfileSupport.findByText(clip.getWindow().getDecorView(), "确定").performClick();

        ShadowActivity shadow = shadowOf(clip);
        assertTrue(clip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        byte[] saved = Files.readAllBytes(new File(shadow.getResultIntent().getData().getPath()).toPath());
        Bitmap cut = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        assertEquals(cut.getWidth(), cut.getHeight());
        // The picture starts centred, covering the frame: its middle, half red and half blue.
        int left = cut.getPixel(cut.getWidth() / 4, cut.getHeight() / 2);
        int right = cut.getPixel(cut.getWidth() * 3 / 4, cut.getHeight() / 2);
        assertTrue(Integer.toHexString(left), Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue(Integer.toHexString(right), Color.blue(right) > 200 && Color.red(right) < 60);
    }

    /** After a pinch, the finger left on the screen drags the picture on from where it is: no jump. */
    @Test
    public void liftingTheFirstFingerOfAPinchDoesNotMoveThePicture() throws Exception {
        Activity clip = openWidePicture();
        View view = ((ViewGroup) ((ViewGroup) clip.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);

        // Two fingers 120 px apart, the first lifted, the second dragged 10 px to the right.
        touch(view, MotionEvent.ACTION_DOWN, 100, 200);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 220, 200);
        touch(view, MotionEvent.ACTION_MOVE, 100, 200, 220, 200);
        touch(view, MotionEvent.ACTION_POINTER_UP, 100, 200, 220, 200);
        touch(view, MotionEvent.ACTION_MOVE, 230, 200);
        touch(view, MotionEvent.ACTION_UP, 230, 200);
        ProfileSupport.findByText(clip.getWindow().getDecorView(), "确定").performClick();

        ShadowActivity shadow = shadowOf(clip);
        byte[] saved = Files.readAllBytes(new File(shadow.getResultIntent().getData().getPath()).toPath());
        Bitmap cut = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        int left = cut.getPixel(cut.getWidth() / 4, cut.getHeight() / 2);
        int right = cut.getPixel(cut.getWidth() * 3 / 4, cut.getHeight() / 2);
        assertTrue(Integer.toHexString(left), Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue(Integer.toHexString(right), Color.blue(right) > 200 && Color.red(right) < 60);
    }

    /** Opens the crop screen on a wide picture: red on the left half, blue on the right. */
    private static Activity openWidePicture() throws Exception {
        // No user is needed (and none can sign up here: this graphics mode runs in a sandbox of its
        // own, whose backend stand-in class is not the one serving the port).
        AppTestSupport.freshState();
        Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wide);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 200, 200, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(200, 0, 400, 200, paint);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipImageActivity.class)
                .putExtra("type", 2).setData(Uri.fromFile(picked));
        return Robolectric.buildActivity(ClipImageActivity.class, intent).setup().visible().get();
    }

    /** One event of the fingers at xy (x, y pairs; the first pair is pointer index 0). */
    private static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // After the first finger is lifted, the one left is pointer 1.
            properties[i].id = count == 1 && action != MotionEvent.ACTION_DOWN ? 1 : i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    @Test
    public void aPictureThatCannotBeReadIsRefused() throws Exception {
        AppTestSupport.freshState();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipImageActivity.class)
                .setData(Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.png")));
        Activity clip = Robolectric.buildActivity(ClipImageActivity.class, intent).setup().get();
        assertTrue(clip.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(clip).getResultCode());
    }
}
