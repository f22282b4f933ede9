/*
 * Edits the companion's certified wzry skill and checks what the backend keeps afterwards. open()
 * launches the form as the centre's edit menu does, with a flag saying whether the skill is taking
 * orders, and waits until the title is filled. The title, rank and region screens are not started
 * under the test, so openRobSet() checks the extras the form put in its intent and launches the
 * screen by hand with them. submit() taps save and asserts that an edit request went out; detail()
 * reads the saved skill back.
 */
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

    /**
     * Path of the save request; an unchanged last call proves nothing was sent.
     */
    private static final String EDIT = "user/approve/edit";

    @Test
    public void editedSkillIsKept() throws Exception {
        JSONObject me = OrderScreens.signInCompanion();
        GoldEditInfoActivity form = open(me, "N");
        // The form opens filled with the skill's saved title, rank and first tag.
        assertEquals("国服瑶陪你上星", OrderScreens.text(form, R.id.tv_title));
        assertEquals("星耀", OrderScreens.text(form, R.id.tv_ability_dan));
        assertEquals("技术好", OrderScreens.text(form, R.id.tv_label_1));

        // The title is written on its own screen.
        OrderScreens.tap(form, R.id.ll_title);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(GoldTitleActivity.class.getName(), next.getComponent().getClassName());
        GoldTitleActivity title = OrderScreens.launch(GoldTitleActivity.class, "title", next.getStringExtra("title"));
        assertEquals("国服瑶陪你上星", OrderScreens.text(title, R.id.ed_title));
        assertTrue(AppTestSupport.onScreen(title.findViewById(R.id.ed_title)));
        ((EditText) title.findViewById(R.id.ed_title)).setText("  带你上王者  ");
        title.findViewById(R.id.btn_left).performClick();
        AppTestSupport.idle();
        assertEquals("带你上王者", OrderScreens.text(form, R.id.tv_title));

        // Tapping a tag changes the chosen tags; the saved tags are checked at the end.
        OrderScreens.tap(form, R.id.tv_label_1);
        ((EditText) form.findViewById(R.id.ed_description)).setText("国服打野，带飞上分");
        // The terms must be agreed before saving; without it save stops at the terms toast.
        form.findViewById(R.id.im_rule_read).performClick();
        submit(form);
        assertTrue(AppTestSupport.waitFor(form::isFinishing));
        JSONObject skill = detail(me);
        assertEquals("带你上王者", skill.getString("title"));
        assertEquals("国服打野，带飞上分", skill.getString("description"));
        // Tags are reduced to their titles, so one string compares the whole saved list.
        assertEquals("[\"技术好\",\"声音好听\"]", titles(skill.getJSONObject("tags").getJSONArray("system")));
    }

    @Test
    public void ranksChosenOnTheirScreenAreKept() throws Exception {
        JSONObject me = OrderScreens.signInCompanion();
        GoldEditInfoActivity form = open(me, "N");
        // The rank screen opens with d3, d4 and d5 chosen; tapping the third of its three entries
        // leaves two, shown as 钻石,星耀.
        GoldRobSetActivity ranks = openRobSet(form, R.id.ll_can_dan, "d3,d4,d5", "dans");
        assertEquals("可接段位", OrderScreens.text(ranks, R.id.toolbar_title));
        ListView list = ranks.findViewById(R.id.listView);
        assertEquals(3, list.getCount());
        list.performItemClick(null, 2, 2);
        ranks.findViewById(R.id.btn_left).performClick();
        AppTestSupport.idle();
        assertTrue(ranks.isFinishing());
        assertEquals("钻石,星耀", OrderScreens.text(form, R.id.tv_can_dan));
        form.findViewById(R.id.im_rule_read).performClick();
        submit(form);
        assertTrue(AppTestSupport.waitFor(form::isFinishing));
        // The backend joins the saved ranks with 、 rather than a comma.
        assertEquals("钻石、星耀", detail(me).getString("dans__desc"));
    }

    @Test
    public void regionScreenNeedsOneChoiceAndItsSwitchChoosesAll() throws Exception {
        JSONObject me = OrderScreens.signInCompanion();
        GoldEditInfoActivity form = open(me, "N");
        GoldRobSetActivity regions = openRobSet(form, R.id.ll_server, "qq,wx", "server");
        assertEquals("可接大区", OrderScreens.text(regions, R.id.toolbar_title));
        ListView list = regions.findViewById(R.id.listView);
        // Both regions are tapped off, so going back is refused until one is chosen.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        regions.findViewById(R.id.btn_left).performClick();
        assertEquals("至少选择 1 个可接大区", AppTestSupport.lastToast());
        assertFalse(regions.isFinishing());
        OrderScreens.settle(650);
        // The open-all switch chooses every region, so going back then succeeds and the form shows
        // both.
        regions.findViewById(R.id.iv_open_all).performClick();
        regions.findViewById(R.id.btn_left).performClick();
        AppTestSupport.idle();
        assertTrue(regions.isFinishing());
        assertEquals("QQ区,微信区", OrderScreens.text(form, R.id.tv_server));
    }

    @Test
    public void regionSwitchClearsAllOnceEveryRegionIsTappedBackOn() throws Exception {
        JSONObject me = OrderScreens.signInCompanion();
        GoldEditInfoActivity form = open(me, "N");
        GoldRobSetActivity regions = openRobSet(form, R.id.ll_server, "qq,wx", "server");
        ListView list = regions.findViewById(R.id.listView);
        // Tapping the first region twice leaves both chosen, so the switch now clears them all and
        // going back is refused.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0);
        OrderScreens.settle(650);
        regions.findViewById(R.id.iv_open_all).performClick();
        regions.findViewById(R.id.btn_left).performClick();
        assertEquals("至少选择 1 个可接大区", AppTestSupport.lastToast());
        assertFalse(regions.isFinishing());
    }

    @Test
    public void submitNeedsTermsAndDescription() throws Exception {
        JSONObject me = OrderScreens.signInCompanion();
        GoldEditInfoActivity form = open(me, "N");
        // Snapshot of the save request; neither refusal may send one.
        JSONObject before = BackendServer.lastCall(EDIT);
        OrderScreens.tap(form, R.id.btn_sure);
        assertEquals("请同意《陪玩条款与协议》", AppTestSupport.lastToast());
        ((EditText) form.findViewById(R.id.ed_description)).setText(" ");
        form.findViewById(R.id.im_rule_read).performClick();
        OrderScreens.tap(form, R.id.btn_sure);
        // A description of a single space is refused after the terms are agreed.
        assertEquals("请填写陪玩说明说明!", AppTestSupport.lastToast());
        OrderScreens.settle(300);
        assertEquals(before, BackendServer.lastCall(EDIT));
    }

    @Test
    public void skillTakingOrdersStopsTakingThemBeforeItsRanksChange() throws Exception {
        JSONObject me = OrderScreens.signInCompanion();
        // The skill is taking orders here, so a tap on ranks asks to switch that off instead of
        // opening the screen.
        GoldEditInfoActivity form = open(me, "Y");
        OrderScreens.tap(form, R.id.ll_can_dan);
        assertNull(shadowOf(form).getNextStartedActivity());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(OrderScreens.byText(ask.getWindow().getDecorView(), "需先关闭接单开关才可修改设置，是否关闭？\n（修改完毕后别忘了再开启接单开关）") != null);

        ask.findViewById(R.id.tv_dialog_sure).performClick();
        Intent[] next = new Intent[1];
        // The rank screen starts only after the switch-off answer, and the backend then marks the
        // skill as not taking orders.
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(form).getNextStartedActivity()) != null));
        assertEquals(GoldRobSetActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("dans", next[0].getStringExtra("come_from"));
        JSONObject wzry = OrderScreens.api("user/approve/play", me.getString("token")).getJSONObject("data").getJSONArray("service_info").getJSONObject(0);
        assertEquals("N", wzry.getString("is_listened"));
    }

    @Test
    public void leavingWithChangesAsksFirst() throws Exception {
        JSONObject me = OrderScreens.signInCompanion();
        GoldEditInfoActivity form = open(me, "N");
        // A tag tap counts as a change, so going back asks whether to save; cancelling closes the
        // form without a request.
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

    /** Opens the form of the companion's wzry skill as the companion centre's "编辑资料" does. */
    private static GoldEditInfoActivity open(JSONObject me, String listening) throws Exception {
        GoldEditInfoActivity form = OrderScreens.launch(GoldEditInfoActivity.class, "come_from", "rob", "is_listened", listening,
                "game_name", "wzry", "game_title", "王者荣耀", "gold_type", "play");
        assertTrue(AppTestSupport.waitFor(() -> OrderScreens.text(form, R.id.tv_title).length() > 0));
        return form;
    }

    /** Opens the rank or region screen from the form, with the extras the form passes. */
    private static GoldRobSetActivity openRobSet(GoldEditInfoActivity form, int row, String codes, String from) throws Exception {
        OrderScreens.tap(form, row);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(codes, next.getStringExtra("code_select"));
        assertEquals(from, next.getStringExtra("come_from"));
        GoldRobSetActivity screen = OrderScreens.launch(GoldRobSetActivity.class, "game", next.getStringExtra("game"),
                "gold_type", next.getStringExtra("gold_type"), "code_select", codes, "come_from", from);
        assertTrue(AppTestSupport.waitFor(() -> ((ListView) screen.findViewById(R.id.listView)).getCount() > 0));
        return screen;
    }

    /**
     * Asserts that tapping save sent a new edit request; whether the form closes is checked by the
     * caller.
     */
    private static void submit(GoldEditInfoActivity form) {
        JSONObject before = BackendServer.lastCall(EDIT);
        OrderScreens.tap(form, R.id.btn_sure);
        assertTrue(OrderScreens.newCall(EDIT, before) != null);
    }

    /**
     * Reads the saved wzry play skill back from the backend's edit-detail request.
     */
    private static JSONObject detail(JSONObject me) throws Exception {
        return OrderScreens.api("user/approve/detail/edit", me.getString("token"), "type", "play", "game", "wzry").getJSONObject("data");
    }

    /**
     * Collects each tag's "title" in order into a JSON array string, e.g. ["技术好","声音好听"].
     */
    private static String titles(com.alibaba.fastjson.JSONArray tags) {
        com.alibaba.fastjson.JSONArray titles = new com.alibaba.fastjson.JSONArray();
        for (int i = 0; i < tags.size(); i++) {
            titles.add(tags.getJSONObject(i).getString("title"));
        }
        return titles.toJSONString();
    }
}
