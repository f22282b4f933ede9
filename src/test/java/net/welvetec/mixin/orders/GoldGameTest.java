package net.welvetec.mixin.orders;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.gold_apply.GoldApplyAvatarActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldApplyInfoActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldGameActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldRealNameActivity;
import net.welvetec.mixin.widget.photo.ClipImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Applying as a companion from the certification centre (GoldGameActivity): the identity, the avatar
 * and the skill, each screen opened by the state the backend keeps; the application then shows as
 * under review.
 */
@RunWith(AppTestRunner.class)
public class GoldGameTest {

    @Test
    public void applicationGoesThroughItsStepsAndStaysUnderReview() throws Exception {
        JSONObject me = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        GoldGameActivity centre = OrderScreens.launch(GoldGameActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> status(centre) == View.GONE));

        // No identity yet: real-name certification comes first.
        GoldRealNameActivity realName = next(centre, 0, GoldRealNameActivity.class);
        assertEquals("wzry", realName.getIntent().getStringExtra("game_name"));
        ((EditText) realName.findViewById(R.id.ed_id_card_no)).setText("110101199003071234");
        ((EditText) realName.findViewById(R.id.ed_id_card_name)).setText("张三");
        OrderScreens.tap(realName, R.id.btn_sure);
        GoldApplyAvatarActivity avatar = follow(realName, GoldApplyAvatarActivity.class);

        // Then the avatar, clipped and uploaded.
        OrderScreens.grantCamera();
        OrderScreens.tap(avatar, R.id.im_add);
        OrderScreens.pickPhoto(avatar);
        Intent clip = shadowOf(avatar).getNextStartedActivity();
        assertEquals(ClipImageActivity.class.getName(), clip.getComponent().getClassName());
        shadowOf(avatar).receiveResult(clip, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(avatar))));
        AppTestSupport.idle();
        OrderScreens.tap(avatar, R.id.btn_sure);
        GoldApplyInfoActivity info = follow(avatar, GoldApplyInfoActivity.class);

        // Then the skill: rank, a screenshot, a description and the terms.
        GoldApplyTest.fillIn(info);
        OrderScreens.tap(info, R.id.btn_sure);
        assertTrue(AppTestSupport.waitFor(info::isFinishing));
        assertEquals("提交成功，请等待审核", AppTestSupport.lastToast());

        // Nobody reviews it here: the centre shows the game under review, and asks to wait.
        GoldGameActivity again = OrderScreens.launch(GoldGameActivity.class);
        assertTrue(AppTestSupport.waitFor(() -> status(again) == View.VISIBLE));
        OrderScreens.settle(650);
        gameCell(again, 0).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "正在审核中,请耐心等待".equals(AppTestSupport.lastToast())));
        JSONObject state = OrderScreens.api("user/hunter/status/v2", me.getString("token"), "type", "play", "game", "wzry").getJSONObject("data");
        assertEquals("success", state.getString("chid"));
        assertEquals("wait", state.getString("avatar"));
        assertEquals("wait", state.getString("game"));
    }

    /** The visibility of the first game's "under review" mark, or -1 before the games arrive. */
    private static int status(GoldGameActivity activity) {
        ListView list = activity.findViewById(R.id.listView);
        return list.getAdapter().getCount() == 0 ? -1 : gameCell(activity, 0).findViewById(R.id.rl_status_ing).getVisibility();
    }

    /** The cell of the first group's game at this position, bound. */
    private static View gameCell(GoldGameActivity activity, int position) {
        ListView list = activity.findViewById(R.id.listView);
        GridView games = list.getAdapter().getView(0, null, list).findViewById(R.id.gv_group);
        return games.getAdapter().getView(position, null, games);
    }

    private static <T extends Activity> T next(GoldGameActivity centre, int position, Class<T> type) {
        AppTestSupport.waitFor(() -> ((ListView) centre.findViewById(R.id.listView)).getAdapter().getCount() > 0);
        OrderScreens.settle(650);
        gameCell(centre, position).performClick();
        return follow(centre, type);
    }

    /** Builds the screen of this type that the activity started. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null));
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next[0]).setup().get();
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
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
