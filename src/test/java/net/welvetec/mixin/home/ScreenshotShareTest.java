/*
 * Writes a small PNG to the cache, opens PopupScreenshot on its path, and taps share targets. With
 * no target app installed, each tap should only raise a toast naming the missing app. open signs
 * in and grants declared permissions before building the popup. bitmap reads the popup's private
 * bitmap field, which is filled in the background and polled until set before any tap. A path with
 * no file is expected to leave taps silent.
 */
package net.welvetec.mixin.home;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupScreenshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Sharing a screenshot (PopupScreenshot, opened by the main screen with the screenshot's path): the
 * targets need their apps, which this machine lacks, so the user is asked to install them.
 */
@RunWith(AppTestRunner.class)
public class ScreenshotShareTest {

    private static PopupScreenshot open(String path) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeTests.signIn();
        // Permissions are granted before the activity is built, so they are already in place when
        // it sets up.
        AppTestSupport.allowDeclaredPermissions(app);
        Intent intent = new Intent(app, PopupScreenshot.class).putExtra("path", path);
        return Robolectric.buildActivity(PopupScreenshot.class, intent).setup().get();
    }

    /**
     * Reflective failures are rethrown unchecked, so callers such as the waitFor lambda need no
     * checked-exception handling.
     */
    private static Object bitmap(PopupScreenshot popup) {
        try {
            Field f = PopupScreenshot.class.getDeclaredField("bitmap");
            f.setAccessible(true);
            return f.get(popup);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void sharingAsksForTheMissingApp() throws Exception {
        // The nanoTime suffix gives each run its own file name.
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A 60 by 60 ARGB bitmap, compressed as PNG at quality 100.
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PopupScreenshot popup = open(shot.getPath());
        // The screenshot is read in the background before it can be shared.
        assertTrue(AppTestSupport.waitFor(() -> bitmap(popup) != null));
        GridView targets = popup.findViewById(R.id.gv_share);
        // The share grid has five targets.
        assertEquals(5, targets.getAdapter().getCount());

        // Positions 0 and 2 are tapped, and each tap leaves a toast that names the app to install.
        targets.performItemClick(null, 0, 0);
        assertEquals("请先安装微信", AppTestSupport.lastToast());
        targets.performItemClick(null, 2, 2);
        assertEquals("请先安装QQ", AppTestSupport.lastToast());
    }

    @Test
    public void aMissingScreenshotSharesNothing() throws Exception {
        // The file is never created.
        PopupScreenshot popup = open(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getPath());
        // Settling lets the background read of the missing file finish before the tap.
        HomeTests.settle();
        ((GridView) popup.findViewById(R.id.gv_share)).performItemClick(null, 0, 0);
        // No toast at all means the tap did nothing without a screenshot.
        assertNull(AppTestSupport.lastToast());
    }
}
