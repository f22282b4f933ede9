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

import static net.welvetec.mixin.moments.MomentsTestSupport.answer;
import static net.welvetec.mixin.moments.MomentsTestSupport.click;
import static net.welvetec.mixin.moments.MomentsTestSupport.deliver;
import static net.welvetec.mixin.moments.MomentsTestSupport.field;
import static net.welvetec.mixin.AppTestSupport.lastToast;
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

        click(prize.findViewById(R.id.iv_switch_like));
        click(prize.findViewById(R.id.iv_switch_concern));
        click(prize.findViewById(R.id.btn_sure));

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
        ((EditText) prize.findViewById(R.id.ed_prize_title)).setText("   ");
        click(prize.findViewById(R.id.btn_sure));
        assertEquals("请填写奖品名称", lastToast());

        ((EditText) prize.findViewById(R.id.ed_prize_title)).setText("皮肤");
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

    /** Opens the result of post 77's draw as the post's detail page does, and waits for the backend's (empty) answer. */
    private Activity openResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MomentsPrizeResultActivity.class).putExtra("post_id", "77");
        Activity result = Robolectric.buildActivity(MomentsPrizeResultActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> "奖品: ".equals(((TextView) result.findViewById(R.id.tv_prize)).getText().toString())));
        return result;
    }

    /** The result page asks for post 77's draw and shows the prize, its conditions, the winners and whether the user won. */
    @Test
    public void resultShowsPrizeAndWinners() {
        Activity result = openResult();
        assertEquals("77", BackendServer.lastCall("moments/post/lottery/detail").getString("post_id"));
        assertEquals(1, BackendServer.lastCall("moments/post/lottery/detail").getIntValue("page"));

        JSONObject data = new JSONObject();
        data.put("detail", JSONObject.parseObject("{\"account_id\":1077,\"title\":\"皮肤\",\"join_type\":\"评论\",\"prize_num\":3,"
                + "\"open_at\":\"2030-01-02 20:00\",\"is_prize\":\"Y\"}"));
        data.put("list", JSONArray.parseArray("[{\"account_id\":2001,\"nickname\":\"小红\"}]"));
        deliver(result, 2114, answer(0, "", data));

        assertTrue(texts(result.getWindow().getDecorView()).toString(), AppTestSupport.waitFor(() -> texts(result.getWindow().getDecorView())
                .containsAll(Arrays.asList("奖品: 皮肤", "抽奖条件: 评论", "中奖人数: 3", "开奖时间: 2030-01-02 20:00", "小红"))));
        assertEquals(View.VISIBLE, result.findViewById(R.id.im_result).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.ll_empty).getVisibility());
    }

    /** A draw whose post is gone (status 141001) shows the empty page instead of a message. */
    @Test
    public void goneDrawShowsEmptyPage() {
        Activity result = openResult();
        deliver(result, 2114, answer(141001, "动态已删除", new JSONObject()));
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_emptyView).getVisibility());
    }
}
