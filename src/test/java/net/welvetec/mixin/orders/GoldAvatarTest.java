package net.welvetec.mixin.orders;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.gold_apply.GoldApplyAvatarActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldApplyInfoActivity;
import net.welvetec.mixin.widget.photo.ClipImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The certification avatar of a companion application (GoldApplyAvatarActivity, opened by
 * GoldApplyUtils with the application's state as "object" while the avatar is missing or refused).
 */
@RunWith(AppTestRunner.class)
public class GoldAvatarTest {

    private static final String MODIFY = "user/approve/modify/avatar";

    @Test
    public void clippedAvatarIsUploadedSentAndTheNextStepOpens() throws Exception {
        String game = "wzry" + System.nanoTime();
        GoldApplyAvatarActivity activity = open(game, "{\"chid\":\"success\",\"avatar\":\"fail\",\"game\":\"none\"}");
        assertEquals("下一步", OrderScreens.text(activity, R.id.btn_sure));
        assertEquals("被驳回", OrderScreens.text(activity, R.id.tv_status_avatar));
        assertEquals("待提交", OrderScreens.text(activity, R.id.tv_status_info));

        OrderScreens.grantCamera();
        activity.findViewById(R.id.im_add).performClick();
        OrderScreens.pickPhoto(activity);
        Intent clip = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClipImageActivity.class.getName(), clip.getComponent().getClassName());
        shadowOf(activity).receiveResult(clip, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(activity))));
        AppTestSupport.idle();

        JSONObject before = BackendServer.lastCall(MODIFY);
        JSONObject beforeStatus = BackendServer.lastCall("user/hunter/status/v2");
        activity.findViewById(R.id.btn_sure).performClick();
        JSONObject call = OrderScreens.newCall(MODIFY, before);
        assertTrue(call.getString("avatar").startsWith("http://127.0.0.1:8090/upload/"));
        // Sent, the state of the application is asked again and decides the next step.
        JSONObject status = OrderScreens.newCall("user/hunter/status/v2", beforeStatus);
        assertEquals("play", status.getString("type"));
        assertEquals(game, status.getString("game"));
        OrderScreens.answer(activity, 5, "{\"status\":0,\"data\":{\"chid\":\"success\",\"avatar\":\"wait\",\"game\":\"none\"}}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoldApplyInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(game, next.getStringExtra("game_name"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void avatarIsRequiredAndRefusalsAreShown() throws Exception {
        GoldApplyAvatarActivity activity = open("hpjy" + System.nanoTime(), "{\"chid\":\"success\",\"avatar\":\"none\",\"game\":\"success\"}");
        assertEquals("提交", OrderScreens.text(activity, R.id.btn_sure));
        JSONObject before = BackendServer.lastCall("util/image/upload");
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals("请上传规范的头像", AppTestSupport.lastToast());
        OrderScreens.settle(300);
        assertEquals(before, BackendServer.lastCall("util/image/upload"));

        JSONObject modify = BackendServer.lastCall(MODIFY);
        OrderScreens.answer(activity, 3, "{\"status\":1,\"message\":\"图片上传失败\"}");
        assertEquals("图片上传失败", AppTestSupport.lastToast());
        OrderScreens.answer(activity, 4, "{\"status\":1,\"message\":\"头像不合规\"}");
        assertEquals("头像不合规", AppTestSupport.lastToast());
        OrderScreens.settle(300);
        assertEquals(modify, BackendServer.lastCall(MODIFY));
        assertFalse(activity.isFinishing());
    }

    private static GoldApplyAvatarActivity open(String game, String state) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject before = BackendServer.lastCall("user/approve/detail");
        GoldApplyAvatarActivity activity = OrderScreens.launch(GoldApplyAvatarActivity.class, "object", state,
                "gold_type", "play", "game_name", game, "game_title", "王者荣耀");
        assertEquals(game, OrderScreens.newCall("user/approve/detail", before).getString("game"));
        OrderScreens.quiet();
        return activity;
    }

    /** The picture the clip screen gives back. */
    private static File picture(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "clip" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
