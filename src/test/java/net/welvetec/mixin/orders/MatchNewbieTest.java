package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupOrderPay;
import net.welvetec.mixin.ui.order.match.MatchNewbieActivity;
import net.welvetec.mixin.ui.order.match.SmartMatchingActivity;
import net.welvetec.mixin.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new user's first quick-match order (MatchNewbieActivity, opened without extras from the home page and the newbie dialog). */
@RunWith(AppTestRunner.class)
public class MatchNewbieTest {

    private static final String PATH = "order/first/order/establish";

    /** The game settings as order/game/condition gives them; %1$s the game, %2$s whether regions and ranks are hidden. */
    private static final String GAMES = "{\"play_games\":[{\"game\":\"%1$s\",\"title\":\"王者荣耀\",\"play_hide_servers\":\"%2$s\","
            + "\"play_hide_dans\":\"%2$s\",\"servers\":[{\"code\":\"qq\",\"title\":\"QQ区\"},{\"code\":\"wx\",\"title\":\"微信区\"}],"
            + "\"dans\":[{\"id\":3,\"title\":\"钻石\"},{\"id\":4,\"title\":\"星耀\"}]}]}";

    @Test
    public void firstOrderIsPaidWithTheChoicesAndMatchingOpens() throws Exception {
        String game = "wzry" + System.nanoTime();
        MatchNewbieActivity activity = open(game, "N");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_style2).getVisibility());
        OrderScreens.tap(activity, R.id.tv_female);
        OrderScreens.tap(activity, R.id.ll_select_server);
        OrderScreens.pickInDialog(1, 1);
        assertEquals("微信区 星耀", ((TextView) activity.findViewById(R.id.tv_server_name)).getText().toString());

        JSONObject call = pay(activity);
        assertEquals(game, call.getString("game"));
        assertEquals("wx", call.getString("server_code"));
        assertEquals("4", call.getString("dan"));
        assertEquals("female", call.getString("sex"));
        // Paid, matching opens and the choices are kept for the next visit.
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(SmartMatchingActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("newbie", next[0].getStringExtra("type"));
        assertEquals(game, SharedPreferencesUtil.getPrefString(activity, "match_game", ""));
        assertEquals("female", SharedPreferencesUtil.getPrefString(activity, game + "match_game_sex", ""));
        assertEquals("wx", JSONObject.parseObject(SharedPreferencesUtil.getPrefString(activity, "play" + game + "match_game_server", "")).getString("code"));
    }

    @Test
    public void paymentConfirmedElsewhereOpensMatchingForTheOrder() throws Exception {
        String game = "hpjy" + System.nanoTime();
        MatchNewbieActivity activity = open(game, "Y");
        // The order paid outside the app, the realtime channel tells of it.
        String orderNo = "ORDER" + System.nanoTime();
        JSONObject push = new JSONObject();
        push.put("operation", "hunter-pay_ok_smart");
        push.put("order_no", orderNo);
        EventBus.getDefault().post(push);
        AppTestSupport.idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartMatchingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("newbie", next.getStringExtra("type"));
        assertEquals(orderNo, next.getStringExtra("order_no"));
        assertEquals(game, SharedPreferencesUtil.getPrefString(activity, "match_game", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void regionAndRankAreNeededOnlyWhenTheGameAsksForThem() throws Exception {
        MatchNewbieActivity activity = open("lol" + System.nanoTime(), "N");
        JSONObject before = BackendServer.lastCall(PATH);
        OrderScreens.tap(activity, R.id.btn_sure);
        assertEquals("请选择大区和段位", AppTestSupport.lastToast());
        OrderScreens.settle(300);
        assertEquals(before, BackendServer.lastCall(PATH));

        // Regions and ranks hidden: the game's first region is taken without asking.
        MatchNewbieActivity hidden = open("cf" + System.nanoTime(), "Y");
        assertEquals(View.VISIBLE, hidden.findViewById(R.id.ll_style1).getVisibility());
        assertEquals("qq", pay(hidden).getString("server_code"));
    }

    /** Signs in (a new user: nothing cached), opens the screen and hands it the games to match in and their settings. */
    private static MatchNewbieActivity open(String game, String hidden) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        PopupOrderPay.isOrderPay = false;
        JSONObject before = BackendServer.lastCall("order/match/games");
        MatchNewbieActivity activity = OrderScreens.launch(MatchNewbieActivity.class);
        OrderScreens.newCall("order/match/games", before);
        // The games to match in, as order/match/games gives them, then their settings as order/game/condition does.
        OrderScreens.answer(activity, 1, "{\"status\":0,\"data\":{\"games\":[{\"game\":\"" + game + "\",\"title\":\"王者荣耀\"}]}}");
        OrderScreens.answer(activity, 4, "{\"status\":0,\"data\":" + String.format(GAMES, game, hidden) + "}");
        return activity;
    }

    /** Submits, confirms the pay popup and returns the order call. */
    private static JSONObject pay(MatchNewbieActivity activity) {
        OrderScreens.tap(activity, R.id.btn_sure);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        JSONObject before = BackendServer.lastCall(PATH);
        OrderScreens.settle(650);
        popup.findViewById(R.id.btn_sure).performClick();
        return OrderScreens.newCall(PATH, before);
    }
}
