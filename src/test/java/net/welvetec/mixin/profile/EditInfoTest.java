/*
 * Robolectric tests of editing the user's own profile. Two tests tap their way from the my tab or
 * the info screen to the edit screens, change the nickname or pick and crop an avatar, then read
 * the my tab and stored data again to see the change. The avatar test also fetches the uploaded
 * file and compares its bytes. Two more build the single-field editor directly with title and
 * content extras. They check that back after an edit asks to save, and that a blank nickname sends
 * no "user/profile/modify" request.
 */
package net.welvetec.mixin.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.my.info.InfoSetActivity;
import net.welvetec.mixin.ui.my.info.InfoSomeSetActivity;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit info (opened from the my page): a new nickname and a new avatar show on the my page. */
@RunWith(AppTestRunner.class)
public class EditInfoTest {

    /**
     * These bytes are written as the picked image and must come back byte for byte from the
     * uploaded avatar's URL.
     */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    /**
     * Reads the shown text of a TextView, found by id on the given screen.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewNicknameShowsOnTheEditScreenAndTheMyPage() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = ProfileSupport.myTab();
        // Each open() taps the given view and returns the screen that tap started.
        InfoSetActivity info = ProfileSupport.open(main, main.findViewById(R.id.iv_edit), InfoSetActivity.class);
        InfoSomeSetActivity editor = ProfileSupport.open(info, info.findViewById(R.id.ll_nackName), InfoSomeSetActivity.class);
        // The field must be on screen before typing, as a user would see it.
        assertTrue(AppTestSupport.onScreen(editor.findViewById(R.id.ed_content)));
        ((EditText) editor.findViewById(R.id.ed_content)).setText("  新昵称  ");
        // The name is typed with spaces around it; the my page later shows it trimmed.
        ProfileSupport.findByText(editor.getWindow().getDecorView(), "保存").performClick();
        // Saving finishes the editor, and the test waits for that before reading the toast.
        assertTrue(AppTestSupport.waitFor(editor::isFinishing));
        assertEquals("修改成功", AppTestSupport.lastToast());

        // The next read of the my page and of the edit screen.
        main = ProfileSupport.myTab();
        // myTab() is called again to get a fresh my page, so the new name comes from a new read
        // and not from the old view.
        assertEquals("新昵称", text(main, R.id.tv_userName));
        // The info screen, opened again, shows the new name too.
        assertEquals("新昵称", text(ProfileSupport.open(main, main.findViewById(R.id.iv_edit), InfoSetActivity.class), R.id.tv_nickname));
    }

    @Test
    public void aPickedAndCroppedAvatarIsUploadedAndShown() throws Exception {
        JSONObject user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // Storage and camera are granted up front so no permission prompt stands between the tap
        // and the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        InfoSetActivity info = Robolectric.buildActivity(InfoSetActivity.class).setup().get();
        ProfileSupport.settle();
        info.findViewById(R.id.ll_head_pic).performClick();
        ProfileSupport.pauseBetweenTaps();
        ProfileSupport.dialogWith(R.id.tv_selection_two).findViewById(R.id.tv_selection_two).performClick();   // 相册

        // The picked image is a real file in the cache folder, so the screen can read its URI.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        Files.write(picked.toPath(), PNG);
        ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        // The gallery's answer is delivered by hand with the file's URI, and the screen then
        // starts the crop screen.
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The crop screen (ClipImageTest) answers with the cropped file.
        ShadowActivity.IntentForResult clip = shadowOf(info).getNextStartedActivityForResult();
        // The crop screen is started under request code 258.
        assertEquals(258, clip.requestCode);
        // Read before the crop's answer so the upload's request can be told apart from older ones.
        JSONObject before = BackendServer.lastCall("user/profile/modify");
        // The crop's answer points at the same file, so the uploaded bytes are the PNG bytes.
        shadowOf(info).receiveResult(clip.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        JSONObject sent = ProfileSupport.waitForCall("user/profile/modify", before);
        assertEquals("avatar", sent.getString("type"));
        ProfileSupport.settle();

        // The value sent is a URL; reading it back byte by byte until read() gives -1 must yield
        // exactly the picked bytes.
        String avatar = sent.getString("value");
        try (InputStream in = new URL(avatar).openStream()) {
            ByteArrayOutputStream served = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                served.write(b);
            }
            assertArrayEquals(PNG, served.toByteArray());
        }
        // The server's profile detail for this user now returns the same avatar URL.
        assertEquals(avatar, AppTestSupport.call(user, WebUrl.USER_PROFILE_DETAIL_V2).getJSONObject("data").getString("avatar"));
        // Once the my tab has been opened again, the stored user info holds the new avatar.
        ProfileSupport.myTab();
        assertEquals(avatar, LxStorageUtils.getUserInfo(info, "avatar"));
    }

    /** The back key after an edit asks whether to save, and the screen stays open. */
    @Test
    public void backAfterAnEditAsksToSave() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoSomeSetActivity.class)
                .putExtra("title", "昵称").putExtra("content", "旧名字");
        InfoSomeSetActivity activity = Robolectric.buildActivity(InfoSomeSetActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.ed_content)).setText("新名字");
        // A full back press is a down event followed by an up event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The latest dialog is the save prompt, and the screen is not finished while it shows.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anEmptyNicknameIsNotSent() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoSomeSetActivity.class)
                .putExtra("title", "昵称").putExtra("content", "旧名字");
        InfoSomeSetActivity activity = Robolectric.buildActivity(InfoSomeSetActivity.class, intent).setup().get();
        // Kept to check later that no newer request was recorded.
        JSONObject before = BackendServer.lastCall("user/profile/modify");
        assertTrue(AppTestSupport.onScreen(activity.findViewById(R.id.ed_content)));
        ((EditText) activity.findViewById(R.id.ed_content)).setText("   ");
        ProfileSupport.findByText(activity.getWindow().getDecorView(), "保存").performClick();

        // The blank name is refused at once with a toast.
        assertEquals("昵称不能为空", AppTestSupport.lastToast());
        ProfileSupport.settle();   // a request, had one been sent, is answered by now
        // The same recorded object means no new modify request came in.
        assertSame(before, BackendServer.lastCall("user/profile/modify"));
        // The editor stays open.
        assertTrue(!activity.isFinishing());
    }
}
