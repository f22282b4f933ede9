package net.welvetec.mixin.orders;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.order.match.MatchPlayActivity;
import net.welvetec.mixin.ui.order.match.SmartMatchingActivity;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a quick-match order (MatchPlayActivity with type "play", opened from the home page). */
@RunWith(AppTestRunner.class)
public class MatchPlayTest {

    /** The game settings as the backend's order/game/condition gives them (the app caches them). */
    static final String GAMES = "{\"play_games\":[{\"game\":\"%1$s\",\"title\":\"王者荣耀\",\"play_unit__desc\":\"局\","
            + "\"play_hide_servers\":\"N\",\"play_hide_dans\":\"N\","
            + "\"servers\":[{\"code\":\"qq\",\"title\":\"QQ区\"},{\"code\":\"wx\",\"title\":\"微信区\"}],"
            + "\"dans\":[{\"id\":3,\"title\":\"钻石\"},{\"id\":4,\"title\":\"星耀\"}]}],"
            + "\"score_games\":[{\"game\":\"%1$s\",\"title\":\"王者荣耀\",\"score_unit\":\"star\",\"score_unit__desc\":\"星\","
            + "\"servers\":[{\"code\":\"qq\",\"title\":\"QQ区\"}],"
            + "\"dans\":[{\"id\":3,\"title\":\"钻石\",\"prices\":{\"id\":31}},{\"id\":4,\"title\":\"星耀\",\"prices\":{\"id\":41}}]}]}";

    @Test
    public void quickMatchSendsTheChoicesAndOpensMatching() throws Exception {
        String game = "wzry" + System.nanoTime();
        MatchPlayActivity activity = open("play", game);

        tap(activity, R.id.tv_female);
        tap(activity, R.id.ll_select_server);
        OrderScreens.pickInDialog(1, 1);
        assertEquals("微信区 星耀", ((TextView) activity.findViewById(R.id.tv_server_name)).getText().toString());
        tap(activity, R.id.ll_select_count);
        OrderScreens.pickInDialog(2);
        assertEquals("3局", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        tap(activity, R.id.iv_switch_voice);
        tap(activity, R.id.btn_sure);

        assertTrue(AppTestSupport.waitFor(() -> game.equals(gameOf("order/match/establish"))));
        JSONObject call = BackendServer.lastCall("order/match/establish");
        assertEquals("female", call.getString("sex"));
        assertEquals("wx", call.getString("server_code"));
        assertEquals(4, call.getIntValue("dan"));
        assertEquals("3", call.getString("game_count"));
        assertEquals(1, call.getIntValue("voice_rob"));
        // The order made, the matching screen opens and the choices are kept for next time.
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(SmartMatchingActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("play", next[0].getStringExtra("type"));
        assertEquals(game, SharedPreferencesUtil.getPrefString(activity, "match_game", ""));
        assertEquals("female", SharedPreferencesUtil.getPrefString(activity, game + "match_game_sex", ""));
    }

    @Test
    public void quickMatchNeedsServerAndShowsTheLimitAndErrors() throws Exception {
        String game = "hpjy" + System.nanoTime();
        MatchPlayActivity activity = open("play", game);

        tap(activity, R.id.btn_sure);
        assertEquals("请选择大区和段位", AppTestSupport.lastToast());
        OrderScreens.settle(500);
        assertNotEquals(game, gameOf("order/match/establish"));

        // Too many cancellations today: a dialog offers the dispatch hall instead.
        OrderScreens.answer(activity, 2, "{\"status\":111003,\"message\":\"今日取消次数过多\",\"data\":{\"room_id\":8}}");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(OrderScreens.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "今日取消次数过多") != null);
        // A failure is shown, but not the one about a matching order.
        OrderScreens.answer(activity, 2, "{\"status\":1,\"message\":\"服务器繁忙\"}");
        assertEquals("服务器繁忙", AppTestSupport.lastToast());
        OrderScreens.answer(activity, 2, "{\"status\":1,\"message\":\"您已有匹配的订单\"}");
        assertEquals("服务器繁忙", AppTestSupport.lastToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Signs in, caches the game settings as an earlier visit did, opens the screen and lets its first answers arrive. */
    static MatchPlayActivity open(String type, String game) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        LxStorageUtils.saveMatchGame(RuntimeEnvironment.getApplication(), JSONObject.parseObject(String.format(GAMES, game)));
        MatchPlayActivity activity = OrderScreens.launch(MatchPlayActivity.class, "type", type, "game", game);
        String first = "play".equals(type) ? "order/match/games" : "order/boss/establish";
        AppTestSupport.waitFor(() -> BackendServer.lastCall(first) != null);
        OrderScreens.settle(800);
        if ("play".equals(type)) {
            // The strip of games to match in, as order/match/games gives it.
            OrderScreens.answer(activity, 1, "{\"status\":0,\"data\":{\"games\":[{\"game\":\"" + game + "\",\"title\":\"王者荣耀\"}]}}");
        }
        return activity;
    }

    /** Taps a view past the app's fast-click guard. */
    static void tap(MatchPlayActivity activity, int id) {
        OrderScreens.settle(650);
        activity.findViewById(id).performClick();
        AppTestSupport.idle();
    }

    static String gameOf(String path) {
        JSONObject call = BackendServer.lastCall(path);
        return call == null ? null : call.getString("game");
    }
}
