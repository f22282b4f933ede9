package net.welvetec.mixin.orders;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.gold_apply.GoldApplyInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Applying as a companion for a game (GoldApplyInfoActivity, opened by GoldApplyUtils with the game). */
@RunWith(AppTestRunner.class)
public class GoldApplyTest {

    private static final String PATH = "user/approve/ability/v2";
    /** The form of this game as user/approve/detail gives it: ranks to choose, nothing filled in yet. */
    private static final String DETAIL = "{\"status\":0,\"data\":{\"ability_dan_list\":[{\"key\":\"d3\",\"title\":\"钻石\"},"
            + "{\"key\":\"d4\",\"title\":\"星耀\"}],\"sample_description\":\"擅长打野\"}}";

    @Test
    public void applicationSendsRankScreenshotAndDescription() throws Exception {
        String game = "wzry" + System.nanoTime();
        GoldApplyInfoActivity activity = open(game);

        activity.findViewById(R.id.ll_select_dan).performClick();
        OrderScreens.pickInDialog(1);
        assertEquals("星耀", ((TextView) activity.findViewById(R.id.tv_game_dan)).getText().toString());
        OrderScreens.grantCamera();
        addCell(activity).performClick();
        OrderScreens.pickPhoto(activity);
        RecyclerView photos = activity.findViewById(R.id.recyclerView_game);
        assertTrue(AppTestSupport.waitFor(() -> photos.getAdapter().getItemCount() == 2));
        ((EditText) activity.findViewById(R.id.ed_description)).setText("国服打野，带飞");
        activity.findViewById(R.id.im_gold_game_select).performClick();

        JSONObject before = BackendServer.lastCall(PATH);
        OrderScreens.settle(650);
        activity.findViewById(R.id.btn_sure).performClick();
        JSONObject call = OrderScreens.newCall(PATH, before);
        assertEquals(game, call.getString("game"));
        assertEquals("play", call.getString("type"));
        assertEquals("d4", call.getString("ability_dan"));
        assertEquals(1, JSONArray.parseArray(call.getString("ability_picture")).size());
        assertEquals("国服打野，带飞", call.getString("description"));
        assertEquals("", call.getString("voice"));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
    }

    @Test
    public void applicationNeedsTermsRankScreenshotAndDescription() throws Exception {
        GoldApplyInfoActivity activity = open("hpjy" + System.nanoTime());
        JSONObject before = BackendServer.lastCall(PATH);

        submit(activity);
        assertEquals("请同意《陪玩条款与协议》", AppTestSupport.lastToast());
        activity.findViewById(R.id.im_gold_game_select).performClick();
        submit(activity);
        assertEquals("请选择段位等级", AppTestSupport.lastToast());
        activity.findViewById(R.id.ll_select_dan).performClick();
        OrderScreens.pickInDialog(0);
        submit(activity);
        assertEquals("请选择至少一张证明截图", AppTestSupport.lastToast());
        // A screenshot uploaded, but no description.
        OrderScreens.answer(activity, 3, "{\"status\":0,\"data\":{\"url\":[\"http://127.0.0.1:8090/upload/a.jpg\"]}}");
        submit(activity);
        assertEquals("请填写陪玩说明!", AppTestSupport.lastToast());
        OrderScreens.settle(300);
        assertEquals(before, BackendServer.lastCall(PATH));

        // A refused application keeps the form.
        OrderScreens.answer(activity, 5, "{\"status\":1,\"message\":\"该技能已在审核中\"}");
        assertEquals("该技能已在审核中", AppTestSupport.lastToast());
        assertFalse(activity.isFinishing());
    }

    private static GoldApplyInfoActivity open(String game) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject before = BackendServer.lastCall("user/approve/detail");
        GoldApplyInfoActivity activity = OrderScreens.launch(GoldApplyInfoActivity.class, "object",
                "{\"chid\":\"success\",\"avatar\":\"success\",\"game\":\"none\"}", "gold_type", "play",
                "game_name", game, "game_title", "王者荣耀");
        JSONObject detail = OrderScreens.newCall("user/approve/detail", before);
        assertEquals(game, detail.getString("game"));
        OrderScreens.settle(300);
        OrderScreens.answer(activity, 6, DETAIL);
        return activity;
    }

    private static void submit(GoldApplyInfoActivity activity) {
        OrderScreens.settle(650);
        activity.findViewById(R.id.btn_sure).performClick();
        AppTestSupport.idle();
    }

    @SuppressWarnings("unchecked")
    private static android.view.View addCell(GoldApplyInfoActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView_game);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return holder.itemView.findViewById(R.id.im_photo_add);
    }
}
