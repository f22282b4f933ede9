/*
 * Walks the skill form of a companion application, tapping submit after each missing piece to see
 * the refusals in their order: terms, rank, screenshot, then description. A complete form closes;
 * the same skill sent again while under review is refused, and the form stays open. open()
 * launches the form with the application JSON and game extras and waits for its data; fillIn()
 * supplies every field, and addScreenshot() adds one picture through the photo cell.
 */
package net.welvetec.mixin.orders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.gold_apply.GoldApplyInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The skill form of a companion application (GoldApplyInfoActivity, opened by GoldApplyUtils with the game). */
@RunWith(AppTestRunner.class)
public class GoldApplyTest {

    @Test
    public void applicationNeedsTermsRankScreenshotAndDescriptionAndIsSentOnce() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        GoldApplyInfoActivity activity = open();
        // The terms agreement is the first thing checked, before any field.
        OrderScreens.tap(activity, R.id.btn_sure);
        assertEquals("请同意《陪玩条款与协议》", AppTestSupport.lastToast());
        // This control toggles the terms agreement, so fillIn() clicks it exactly once on a fresh
        // form.
        activity.findViewById(R.id.im_gold_game_select).performClick();
        OrderScreens.tap(activity, R.id.btn_sure);
        assertEquals("请选择段位等级", AppTestSupport.lastToast());
        // The ranks of the game, as the backend keeps them.
        activity.findViewById(R.id.ll_select_dan).performClick();
        // Picks the second entry of the rank dialog, shown as 星耀.
        OrderScreens.pickInDialog(1);
        assertEquals("星耀", ((TextView) activity.findViewById(R.id.tv_game_dan)).getText().toString());
        OrderScreens.tap(activity, R.id.btn_sure);
        assertEquals("请选择至少一张证明截图", AppTestSupport.lastToast());
        addScreenshot(activity);
        OrderScreens.tap(activity, R.id.btn_sure);
        assertEquals("请填写陪玩说明!", AppTestSupport.lastToast());

        // The description field is checked to be on screen before text is typed into it, as a
        // person would reach it.
        assertTrue(AppTestSupport.onScreen(activity.findViewById(R.id.ed_description)));
        ((EditText) activity.findViewById(R.id.ed_description)).setText("国服打野，带飞");
        OrderScreens.tap(activity, R.id.btn_sure);
        // An accepted application closes the form.
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));

        // Sent again while under review: refused, and the form stays.
        GoldApplyInfoActivity again = open();
        // fillIn() adds a screenshot too, though this form may already show one from the earlier
        // application.
        fillIn(again);
        OrderScreens.tap(again, R.id.btn_sure);
        // The refusal comes from the backend, so the test waits for its toast.
        assertTrue(AppTestSupport.waitFor(() -> "该技能已在审核中".equals(AppTestSupport.lastToast())));
        assertFalse(again.isFinishing());
    }

    private static GoldApplyInfoActivity open() {
        // The application record goes in "object" as a JSON string, next to the skill type and
        // game.
        GoldApplyInfoActivity activity = OrderScreens.launch(GoldApplyInfoActivity.class, "object",
                "{\"chid\":\"success\",\"avatar\":\"wait\",\"game\":\"none\"}", "gold_type", "play",
                "game_name", "wzry", "game_title", "王者荣耀");
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        return activity;
    }

    /** Fills the form: a rank, a screenshot, a description, the terms agreed. */
    static void fillIn(GoldApplyInfoActivity activity) throws Exception {
        activity.findViewById(R.id.ll_select_dan).performClick();
        OrderScreens.pickInDialog(1);
        addScreenshot(activity);
        assertTrue(AppTestSupport.onScreen(activity.findViewById(R.id.ed_description)));
        ((EditText) activity.findViewById(R.id.ed_description)).setText("国服打野，带飞");
        activity.findViewById(R.id.im_gold_game_select).performClick();
    }

    @SuppressWarnings("unchecked")
    private static void addScreenshot(GoldApplyInfoActivity activity) throws Exception {
        OrderScreens.grantCamera();
        RecyclerView list = activity.findViewById(R.id.recyclerView_game);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A form sent before shows its screenshot again, so the picture adds one cell to what is there.
        int before = adapter.getItemCount();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        OrderScreens.settle(650);
        holder.itemView.findViewById(R.id.im_photo_add).performClick();
        OrderScreens.pickPhoto(activity);
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == before + 1));
    }
}
