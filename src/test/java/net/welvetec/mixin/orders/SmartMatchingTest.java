package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.order.match.SmartMatchingActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waiting for companions to match an order (SmartMatchingActivity, opened after the order is made). */
@RunWith(AppTestRunner.class)
public class SmartMatchingTest {

    @Test
    public void matchedCompanionIsChosenForTheOrder() throws Exception {
        String orderNo = "ORDER" + System.nanoTime();
        SmartMatchingActivity activity = open("play", orderNo);
        // The first card plays the companion's voice intro.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8090/voice/301.mp3"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The order and the companions matched so far, as order/match/hunters gives them.
        OrderScreens.answer(activity, 1, "{\"status\":0,\"data\":{\"order_info\":{\"game\":\"wzry\",\"condition\":\"微信区 星耀\","
                + "\"created_at\":\"2024-01-01 10:00:00\",\"match_num\":2,\"game_count\":3},\"hunter_list\":["
                + "{\"account_id\":301,\"nickname\":\"大神A\",\"rob_voice_info\":{\"url\":\"http://127.0.0.1:8090/voice/301.mp3\"}},{\"account_id\":302,\"nickname\":\"大神B\"}]}}");
        assertEquals("已为您匹配到2位大神", ((TextView) activity.findViewById(R.id.tv_match_num)).getText().toString());
        assertEquals("要求：微信区 星耀", ((TextView) activity.findViewById(R.id.tv_require)).getText().toString());

        OrderScreens.settle(650);
        activity.findViewById(R.id.btn_sure).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderAgainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("match", next.getStringExtra("type"));
        assertEquals("301", next.getStringExtra("hunter_id"));
        assertEquals(orderNo, next.getStringExtra("order_no"));
        assertEquals("3", next.getStringExtra("game_count"));
    }

    @Test
    public void cancellingAsksFirstThenDeletesTheOrder() throws Exception {
        String orderNo = "ORDER" + System.nanoTime();
        SmartMatchingActivity activity = open("play", orderNo);

        OrderScreens.settle(650);
        activity.findViewById(R.id.iv_cancel_match).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(OrderScreens.byText(ask.getWindow().getDecorView(), "是否取消匹配？\n（当日取消三次后，该功能将禁用）") != null);
        JSONObject before = BackendServer.lastCall("order/match/delete");
        OrderScreens.byText(ask.getWindow().getDecorView(), "确定").performClick();
        assertEquals(orderNo, OrderScreens.newCall("order/match/delete", before).getString("order_no"));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));

        // A score order is deleted as a boss order.
        String scoreNo = "ORDER" + System.nanoTime();
        SmartMatchingActivity score = open("score", scoreNo);
        OrderScreens.settle(650);
        score.findViewById(R.id.iv_cancel_match).performClick();
        before = BackendServer.lastCall("order/boss/delete");
        OrderScreens.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals(scoreNo, OrderScreens.newCall("order/boss/delete", before).getString("order_no"));
    }

    private static SmartMatchingActivity open(String type, String orderNo) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject before = BackendServer.lastCall("order/match/hunters");
        SmartMatchingActivity activity = OrderScreens.launch(SmartMatchingActivity.class, "type", type, "order_no", orderNo);
        assertEquals(orderNo, OrderScreens.newCall("order/match/hunters", before).getString("order_no"));
        OrderScreens.settle(300);
        return activity;
    }
}
