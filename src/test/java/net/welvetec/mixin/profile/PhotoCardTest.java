/*
 * Exercises the photo card screen through the picker and the camera handoff. The first test walks
 * in from the my tab through edit info, answers the picker with a generated PNG file path, and
 * saves. It then asks the backend for the user's cards and fetches the stored picture URL. The
 * second test registers an activity for video capture, taps the take button, and checks the
 * capture intent's output URI and that a result with no data does not close the screen. Both tests
 * grant the camera, audio and storage permissions first, so no permission request interrupts the
 * taps.
 */
package net.welvetec.mixin.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.my.info.InfoSetActivity;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.ui.my.info.PhotoCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo cards (opened from edit info): a picked picture is uploaded and saved as a card; a video is recorded into the app's files. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCardTest {

    /**
     * The signed-in user, set by open() or by the test itself, used later to query the saved
     * cards.
     */
    private JSONObject user;

    private PhotoCardActivity open() throws Exception {
        user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        PhotoCardActivity activity = Robolectric.buildActivity(PhotoCardActivity.class).setup().get();
        ProfileSupport.settle();
        return activity;
    }

    @Test
    public void aPickedPictureIsUploadedAndSavedAsTheUsersCard() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = ProfileSupport.myTab();
        InfoSetActivity info = ProfileSupport.open(main, main.findViewById(R.id.iv_edit), InfoSetActivity.class);
        PhotoCardActivity activity = ProfileSupport.open(info, info.findViewById(R.id.ll_photos), PhotoCardActivity.class);
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(1, grid.getAdapter().getCount());   // no card yet (the default one is left out): the add cell

        ProfileSupport.pauseBetweenTaps();
        // Rows are built straight from the adapter; cell 0 is the add cell while there are no
        // cards.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.im_photo_add).performClick();
        AppTestSupport.idle();
        ProfileSupport.dialogWith(R.id.btn_photo).findViewById(R.id.btn_photo).performClick();
        AppTestSupport.idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Native graphics mode lets Bitmap.compress write a real 40×30 PNG, which the upload then
        // sends.
        File picture = File.createTempFile("card", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        // The picker answers with a SELECTED_PHOTOS list of file paths; with one path the grid
        // grows from 1 to 2 cells, the card plus the add cell.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
        assertTrue(AppTestSupport.waitFor(() -> grid.getAdapter().getCount() == 2));

        // tv_edit saves the cards; the screen finishing and the toast show the save was answered.
        activity.findViewById(R.id.tv_edit).performClick();
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertEquals("保存成功", AppTestSupport.lastToast());
        JSONArray cards = AppTestSupport.call(user, WebUrl.USER_PROFILE_PICTURE_V2).getJSONArray("data");
        assertEquals(1, cards.size());
        // The saved card's URL must be served by the backend, showing the file really reached it.
        assertEquals(200, ((HttpURLConnection) new URL(cards.getJSONObject(0).getString("pic")).openConnection()).getResponseCode());
    }

    @Test
    public void recordingAVideoHandsTheCameraAFileOfTheAppsProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without a resolved activity for ACTION_VIDEO_CAPTURE the package manager would report no
        // camera; this entry gives the intent somewhere to go.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
        PhotoCardActivity activity = open();

        GridView grid = activity.findViewById(R.id.gridView);
        ProfileSupport.pauseBetweenTaps();
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.im_photo_add).performClick();
        AppTestSupport.idle();
        ProfileSupport.dialogWith(R.id.btn_take).findViewById(R.id.btn_take).performClick();
        AppTestSupport.idle();

        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is handed a URI under the app's own file provider authority rather than a
        // plain file path.
        assertEquals("net.dalralor.dianjing.fileProvider", output.getAuthority());

        // Many cameras answer with no intent, having written the file they were given.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        AppTestSupport.idle();
        // A null result intent must not end the screen.
        assertFalse(activity.isFinishing());
    }
}
