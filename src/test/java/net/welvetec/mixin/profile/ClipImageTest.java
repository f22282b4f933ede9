package net.welvetec.mixin.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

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
        // No user is needed (and none can sign up here: this graphics mode runs in a sandbox of its
        // own, whose backend stand-in class is not the one serving the port).
        AppTestSupport.freshState();
        // A wide picture: red on the left half, blue on the right.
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
        Activity clip = Robolectric.buildActivity(ClipImageActivity.class, intent).setup().visible().get();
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
