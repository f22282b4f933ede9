package net.welvetec.mixin.moments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.moments.MomentsPrizeActivity;
import net.welvetec.mixin.ui.moments.MomentsPrizeResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.BackendServer;

import static net.welvetec.mixin.moments.MomentsTestSupport.click;
import static net.welvetec.mixin.moments.MomentsTestSupport.field;
import static net.welvetec.mixin.AppTestSupport.lastToast;
import static net.welvetec.mixin.moments.MomentsTestSupport.tap;
import static net.welvetec.mixin.moments.MomentsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The prize draw: setting it up for a post (MomentsPrizeActivity) and its result (MomentsPrizeResultActivity). */
@RunWith(AppTestRunner.class)
public class MomentsPrizeTest {

    @Before
    public void signIn() throws Exception {
        MomentsTestSupport.signIn();
    }

    /** Opens the prize screen with the editor's extras and waits for the moments settings (they build the pickers). */
    private Activity openPrize(Intent intent) {
        Activity prize = Robolectric.buildActivity(MomentsPrizeActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> field(prize, "pickerView_num_7") != null));
        return prize;
    }

    /** An existing prize opens filled in; with the like condition and the follow condition switched off it goes back changed. */
    @Test
    public void editedPrizeGoesBackToEditor() throws Exception {
        // The editor passes its current prize when it opens the prize screen again.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentsPrizeActivity.class)
                .putExtra("title", "皮肤").putExtra("num", "3").putExtra("way", "comment,liked")
                .putExtra("concern", "1").putExtra("time", "2030-01-02 20:00");
        Activity prize = openPrize(intent);
        assertEquals("皮肤", ((EditText) prize.findViewById(R.id.ed_prize_title)).getText().toString());
        assertEquals("3", ((TextView) prize.findViewById(R.id.tv_prize_num)).getText().toString());

        tap(prize.findViewById(R.id.iv_switch_like));
        tap(prize.findViewById(R.id.iv_switch_concern));
        tap(prize.findViewById(R.id.btn_sure));

        assertTrue(prize.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(prize).getResultCode());
        Intent result = shadowOf(prize).getResultIntent();
        assertEquals("皮肤", result.getStringExtra("prize_title"));
        assertEquals("3", result.getStringExtra("prize_num"));
        assertEquals("comment", result.getStringExtra("prize_way"));
        assertEquals("0", result.getStringExtra("prize_concern"));
        assertEquals("2030-01-02 20:00", result.getStringExtra("prize_time"));
    }

    /** A new prize needs a name, a winner count (picked from the wheel) and an opening time before it is accepted. */
    @Test
    public void newPrizeNeedsNameCountAndTime() throws Exception {
        Activity prize = openPrize(new Intent(RuntimeEnvironment.getApplication(), MomentsPrizeActivity.class));
        EditText title = prize.findViewById(R.id.ed_prize_title);
        assertTrue(AppTestSupport.onScreen(title));
        title.setText("   ");
        click(prize.findViewById(R.id.btn_sure));
        assertEquals("请填写奖品名称", lastToast());

        title.setText("皮肤");
        click(prize.findViewById(R.id.btn_sure));
        assertEquals("请选择中奖人数", lastToast());

        click(prize.findViewById(R.id.ll_prize_num));
        Dialog wheel = ShadowDialog.getLatestDialog();
        find(wheel.getWindow().getDecorView(), NumberPicker.class, null).setValue(4);
        click(find(wheel.getWindow().getDecorView(), TextView.class, "确定"));
        assertEquals("5", ((TextView) prize.findViewById(R.id.tv_prize_num)).getText().toString());

        click(prize.findViewById(R.id.btn_sure));
        assertEquals("请选择开奖时间", lastToast());
        assertFalse(prize.isFinishing());
    }

    /** The first view of this type (with this text, if given) in the tree. */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the result of a post's draw as the post's detail page does, once the answer is shown. */
    private Activity openResult(String postId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentsPrizeResultActivity.class).putExtra("post_id", postId);
        Activity result = Robolectric.buildActivity(MomentsPrizeResultActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.answered() && BackendServer.lastCall("moments/post/lottery/detail") != null
                && postId.equals(BackendServer.lastCall("moments/post/lottery/detail").getString("post_id"))));
        AppTestSupport.idle();
        return result;
    }

    /** The result of a drawn prize shows the prize, its conditions, the winner (the first who commented) and that the user did not win. */
    @Test
    public void resultShowsPrizeAndWinners() {
        Activity result = openResult("2");
        assertTrue(texts(result.getWindow().getDecorView()).toString(), AppTestSupport.waitFor(() -> texts(result.getWindow().getDecorView())
                .containsAll(Arrays.asList("奖品: 语音房专属座驾", "抽奖条件: 评论", "中奖人数: 1", "陪玩小鹿"))));
        assertEquals(View.VISIBLE, result.findViewById(R.id.im_result).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.ll_empty).getVisibility());
    }

    /** A post without a draw (status 141001) shows the empty page instead of a message. */
    @Test
    public void postWithoutDrawShowsEmptyPage() {
        Activity result = openResult("6");
        assertTrue(AppTestSupport.waitFor(() -> result.findViewById(R.id.ll_emptyView).getVisibility() == View.VISIBLE));
    }
}
