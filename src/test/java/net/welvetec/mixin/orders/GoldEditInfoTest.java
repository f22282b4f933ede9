package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.gold_apply.GoldEditInfoActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldRobSetActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldTitleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing a certified skill (GoldEditInfoActivity, opened from the companion centre's edit menu with
 * the skill's game and type), with its title screen (GoldTitleActivity) and its rank and region
 * screen (GoldRobSetActivity).
 */
@RunWith(AppTestRunner.class)
public class GoldEditInfoTest {

    private static final String EDIT = "user/approve/edit";

    /** A skill as user/approve/detail/edit gives it: one screenshot, one rank taken, two tags. */
    private static final String DETAIL = "{\"status\":0,\"data\":{\"title\":\"国服打野\",\"is_servers\":\"%1$s\",\"servers__code\":\"\","
            + "\"is_dans\":\"Y\",\"dans__desc\":\"钻石\",\"dans__code\":\"d3\","
            + "\"ability_picture\":[\"http://127.0.0.1:8090/upload/a.jpg\"],\"voice\":\"\",\"voice_time\":0,"
            + "\"tags\":{\"system\":[{\"id\":5,\"title\":\"温柔\"}],\"user\":[\"话多\"]},\"description\":\"擅长打野\","
            + "\"ability_dan\":\"k4\",\"ability_dan__desc\":\"星耀\",\"ability_dan_list\":[{\"key\":\"k3\",\"title\":\"钻石\"},"
            + "{\"key\":\"k4\",\"title\":\"星耀\"}],\"tag_list\":[[{\"id\":6,\"title\":\"高冷\"},{\"id\":7,\"title\":\"幽默\"}]]}}";

    /** The ranks of the game as user/approve/dans gives them. */
    private static final String DANS = "{\"status\":0,\"data\":[{\"code\":\"d3\",\"title\":\"钻石\"},"
            + "{\"code\":\"d4\",\"title\":\"星耀\"},{\"code\":\"d5\",\"title\":\"王者\"}]}";

    @Test
    public void editedSkillIsSubmitted() throws Exception {
        String game = "wzry" + System.nanoTime();
        GoldEditInfoActivity form = open(game, "N", "N");
        assertEquals("国服打野", OrderScreens.text(form, R.id.tv_title));
        assertEquals("星耀", OrderScreens.text(form, R.id.tv_ability_dan));
        assertEquals("高冷", OrderScreens.text(form, R.id.tv_label_1));

        OrderScreens.tap(form, R.id.tv_label_1);
        ((EditText) form.findViewById(R.id.ed_description)).setText("国服打野，带飞上分");
        form.findViewById(R.id.im_rule_read).performClick();
        JSONObject call = submit(form);
        assertEquals("play", call.getString("type"));
        assertEquals(game, call.getString("game"));
        assertEquals("国服打野", call.getString("title"));
        assertEquals("d3", call.getString("dans"));
        assertEquals("k4", call.getString("ability_dan"));
        assertEquals("[\"http://127.0.0.1:8090/upload/a.jpg\"]", call.getString("ability_picture"));
        assertEquals("国服打野，带飞上分", call.getString("description"));
        assertEquals("", call.getString("experts"));
        assertEquals("", call.getString("voice"));
        JSONObject tags = JSONObject.parseObject(call.getString("tags"));
        assertEquals("5,6", tags.getString("system"));
        assertEquals("话多", tags.getString("user"));
        assertTrue(AppTestSupport.waitFor(form::isFinishing));
    }

    @Test
    public void titleWrittenOnItsScreenIsTakenIntoTheSkill() throws Exception {
        GoldEditInfoActivity form = open("wzry" + System.nanoTime(), "N", "N");
        OrderScreens.tap(form, R.id.ll_title);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(GoldTitleActivity.class.getName(), next.getComponent().getClassName());
        GoldTitleActivity title = OrderScreens.launch(GoldTitleActivity.class, "title", next.getStringExtra("title"));
        assertEquals("国服打野", OrderScreens.text(title, R.id.ed_title));

        ((EditText) title.findViewById(R.id.ed_title)).setText("  带你上王者  ");
        title.findViewById(R.id.btn_left).performClick();
        AppTestSupport.idle();
        assertTrue(title.isFinishing());
        assertEquals("带你上王者", OrderScreens.text(form, R.id.tv_title));
        form.findViewById(R.id.im_rule_read).performClick();
        assertEquals("带你上王者", submit(form).getString("title"));
    }

    @Test
    public void ranksChosenOnTheirScreenAreTakenIntoTheSkill() throws Exception {
        String game = "wzry" + System.nanoTime();
        GoldEditInfoActivity form = open(game, "N", "N");
        GoldRobSetActivity ranks = openRobSet(form, R.id.ll_can_dan, game, "d3", "dans", "user/approve/dans");
        assertEquals("可接段位", OrderScreens.text(ranks, R.id.toolbar_title));
        ListView list = ranks.findViewById(R.id.listView);
        assertEquals(3, list.getCount());

        list.performItemClick(null, 1, 1);
        ranks.findViewById(R.id.btn_left).performClick();
        AppTestSupport.idle();
        assertTrue(ranks.isFinishing());
        assertEquals("钻石,星耀", OrderScreens.text(form, R.id.tv_can_dan));
        form.findViewById(R.id.im_rule_read).performClick();
        assertEquals("d3,d4", submit(form).getString("dans"));
    }

    @Test
    public void rankScreenNeedsOneChoiceAndItsSwitchChoosesAll() throws Exception {
        String game = "wzry" + System.nanoTime();
        GoldEditInfoActivity form = open(game, "N", "Y");
        GoldRobSetActivity regions = openRobSet(form, R.id.ll_server, game, "", "server", "user/approve/servers");
        assertEquals("可接大区", OrderScreens.text(regions, R.id.toolbar_title));

        regions.findViewById(R.id.btn_left).performClick();
        assertEquals("至少选择 1 个可接大区", AppTestSupport.lastToast());
        assertFalse(regions.isFinishing());
        OrderScreens.settle(650);
        regions.findViewById(R.id.iv_open_all).performClick();
        regions.findViewById(R.id.btn_left).performClick();
        AppTestSupport.idle();
        assertTrue(regions.isFinishing());
        assertEquals("钻石,星耀,王者", OrderScreens.text(form, R.id.tv_server));

        // A list that can't be had is said so.
        OrderScreens.answer(regions, 1, "{\"status\":1,\"message\":\"游戏不存在\"}");
        assertEquals("游戏不存在", AppTestSupport.lastToast());
    }

    @Test
    public void submitNeedsTermsRegionAndDescription() throws Exception {
        GoldEditInfoActivity form = open("wzry" + System.nanoTime(), "N", "Y");
        JSONObject before = BackendServer.lastCall(EDIT);
        OrderScreens.tap(form, R.id.btn_sure);
        assertEquals("请同意《陪玩条款与协议》", AppTestSupport.lastToast());
        form.findViewById(R.id.im_rule_read).performClick();
        OrderScreens.tap(form, R.id.btn_sure);
        assertEquals("至少选择 1 个可接大区", AppTestSupport.lastToast());

        GoldEditInfoActivity other = open("hpjy" + System.nanoTime(), "N", "N");
        ((EditText) other.findViewById(R.id.ed_description)).setText(" ");
        other.findViewById(R.id.im_rule_read).performClick();
        OrderScreens.tap(other, R.id.btn_sure);
        assertEquals("请填写陪玩说明说明!", AppTestSupport.lastToast());
        OrderScreens.settle(300);
        assertEquals(before, BackendServer.lastCall(EDIT));

        // A refused edit keeps the form.
        OrderScreens.answer(other, 5, "{\"status\":1,\"message\":\"标题含有敏感词\"}");
        assertEquals("标题含有敏感词", AppTestSupport.lastToast());
        assertFalse(other.isFinishing());
    }

    @Test
    public void skillTakingOrdersStopsTakingThemBeforeItsRanksChange() throws Exception {
        String game = "wzry" + System.nanoTime();
        GoldEditInfoActivity form = open(game, "Y", "N");
        OrderScreens.tap(form, R.id.ll_can_dan);
        assertNull(shadowOf(form).getNextStartedActivity());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(OrderScreens.byText(ask.getWindow().getDecorView(), "需先关闭接单开关才可修改设置，是否关闭？\n（修改完毕后别忘了再开启接单开关）") != null);

        JSONObject before = BackendServer.lastCall("order/hunter/cancel/listen");
        ask.findViewById(R.id.tv_dialog_sure).performClick();
        JSONObject call = OrderScreens.newCall("order/hunter/cancel/listen", before);
        assertEquals(game, call.getString("name"));
        assertEquals("girl", call.getString("type"));
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null));
        assertEquals(GoldRobSetActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("dans", next[0].getStringExtra("come_from"));
    }

    @Test
    public void leavingWithChangesAsksFirst() throws Exception {
        GoldEditInfoActivity form = open("wzry" + System.nanoTime(), "N", "N");
        OrderScreens.tap(form, R.id.tv_label_2);
        form.findViewById(R.id.btn_left).performClick();
        AppTestSupport.idle();
        assertFalse(form.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(OrderScreens.byText(ask.getWindow().getDecorView(), "是否保存变更信息？") != null);
        JSONObject before = BackendServer.lastCall(EDIT);
        ask.findViewById(R.id.tv_dialog_cancel).performClick();
        AppTestSupport.idle();
        assertTrue(form.isFinishing());
        assertEquals(before, BackendServer.lastCall(EDIT));
    }

    private static GoldEditInfoActivity open(String game, String listening, String regions) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject before = BackendServer.lastCall("user/approve/detail/edit");
        GoldEditInfoActivity form = OrderScreens.launch(GoldEditInfoActivity.class, "come_from", "rob", "is_listened", listening,
                "game_name", game, "game_title", "王者荣耀", "gold_type", "play");
        JSONObject call = OrderScreens.newCall("user/approve/detail/edit", before);
        assertEquals(game, call.getString("game"));
        assertEquals("play", call.getString("type"));
        OrderScreens.answer(form, 2, String.format(DETAIL, regions));
        return form;
    }

    /** Opens the rank or region screen from the form, with the extras the form passes, and hands it the list. */
    private static GoldRobSetActivity openRobSet(GoldEditInfoActivity form, int row, String game, String codes, String from,
                                                 String path) throws Exception {
        OrderScreens.tap(form, row);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(codes, next.getStringExtra("code_select"));
        assertEquals(from, next.getStringExtra("come_from"));
        JSONObject before = BackendServer.lastCall(path);
        GoldRobSetActivity screen = OrderScreens.launch(GoldRobSetActivity.class, "game", next.getStringExtra("game"),
                "gold_type", next.getStringExtra("gold_type"), "code_select", codes, "come_from", from);
        JSONObject call = OrderScreens.newCall(path, before);
        assertEquals(game, call.getString("game"));
        assertEquals("play", call.getString("type"));
        OrderScreens.answer(screen, 1, DANS);
        return screen;
    }

    private static JSONObject submit(GoldEditInfoActivity form) {
        JSONObject before = BackendServer.lastCall(EDIT);
        OrderScreens.tap(form, R.id.btn_sure);
        return OrderScreens.newCall(EDIT, before);
    }
}
