package net.welvetec.mixin.profile;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.info.PhotoCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photo cards (opened from edit info): the wall is shown, a picture removed and the rest saved; a video is recorded into the app's files. */
@RunWith(AppTestRunner.class)
public class PhotoCardTest {

    private static final String P1 = "http://127.0.0.1:8090/upload/1.jpg";
    private static final String P2 = "http://127.0.0.1:8090/upload/2.jpg";

    private PhotoCardActivity open() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        PhotoCardActivity activity = Robolectric.buildActivity(PhotoCardActivity.class).setup().get();
        ProfileSupport.settle();
        return activity;
    }

    @Test
    public void savesTheWallWithoutTheRemovedPicture() throws Exception {
        PhotoCardActivity activity = open();
        ProfileSupport.deliver(activity, 2114, "{\"status\":0,\"data\":[{\"id\":1,\"pic\":\"" + P1 + "\",\"type\":\"pic\"},"
                + "{\"id\":0,\"pic\":\"http://127.0.0.1:8090/upload/default.jpg\",\"type\":\"pic\"},"
                + "{\"id\":2,\"pic\":\"" + P2 + "\",\"type\":\"pic\"}]}");
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());   // two pictures and the add cell

        grid.getAdapter().getView(0, null, grid).findViewById(R.id.im_delete).performClick();
        AppTestSupport.idle();
        JSONObject before = BackendServer.lastCall("user/profile/establish/wall");
        activity.findViewById(R.id.tv_edit).performClick();
        JSONObject sent = ProfileSupport.waitForCall("user/profile/establish/wall", before);
        assertNotNull(sent);
        assertEquals("[\"" + P2 + "\"]", sent.getJSONArray("urls").toJSONString());
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
    }

    @Test
    public void recordingAVideoHandsTheCameraAFileOfTheAppsProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
        assertEquals("net.dalralor.dianjing.fileProvider", output.getAuthority());
    }
}
