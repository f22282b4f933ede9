/*
 * Tests the matching screen a boss waits on after making an order. Each test creates a match order
 * through the API; the first two have a companion respond with a voice note, registered first with
 * ShadowMediaPlayer so it can play. Choosing the matched companion opens the order-again screen
 * with the order's data. The card plays the voice once on opening and again on a tap. Cancelling
 * asks first: a match order is simply cancelled, and a paid score order is cancelled as a boss
 * order with its coins refunded.
 */
package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.order.match.SmartMatchingActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Wallets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waiting for companions to match an order (SmartMatchingActivity, opened after the order is made). */
@RunWith(AppTestRunner.class)
public class SmartMatchingTest {

    @Test
    public void companionWhoRespondedIsChosenForTheOrder() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // A wx-region match order of 3 games with no sex given.
        String orderNo = OrderScreens.api("order/match/establish", boss.getString("token"), "game", "wzry", "server_code", "wx",
                "dan", 4, "game_count", "3", "sex", "").getJSONObject("data").getString("order_no");
        JSONObject companion = OrderScreens.newCompanion();
        // The companion answers with a voice note, which the card plays.
        String voice = "http://127.0.0.1:8090/oss/voice" + System.nanoTime() + ".mp3";
        // Registers 3000 ms of playback for that address, so the shadow player can play it and
        // reach its end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Status 0 means the backend accepted the response with its voice of 3 seconds.
        assertEquals(0, OrderScreens.api("order/match/response", companion.getString("token"), "order_no", orderNo,
                "voice", JSONObject.parseObject("{\"url\":\"" + voice + "\",\"time\":\"3\"}")).getIntValue("status"));

        SmartMatchingActivity activity = OrderScreens.launch(SmartMatchingActivity.class, "type", "play", "order_no", orderNo);
        assertTrue(AppTestSupport.waitFor(() -> "已为您匹配到1位大神".equals(OrderScreens.text(activity, R.id.tv_match_num))));
        // The requirement line shows the region and rank of the order.
        assertEquals("要求：微信区 星耀", OrderScreens.text(activity, R.id.tv_require));
        OrderScreens.tap(activity, R.id.btn_sure);
        // Confirming opens the order-again screen in match mode, with the responder's account as
        // hunter_id, the order number and the game count of 3.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderAgainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("match", next.getStringExtra("type"));
        assertEquals(companion.getString("account_id"), next.getStringExtra("hunter_id"));
        assertEquals(orderNo, next.getStringExtra("order_no"));
        assertEquals("3", next.getStringExtra("game_count"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void tapOnTheVoiceOfTheDeersCardPlaysIt() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String orderNo = OrderScreens.api("order/match/establish", boss.getString("token"), "game", "wzry", "server_code", "wx",
                "dan", 4, "game_count", "1", "sex", "").getJSONObject("data").getString("order_no");
        // 陪玩小鹿 answers with a voice note of 3 s.
        String deer = OrderScreens.api("user/auth/login", null, "passport", "13900200001", "password", "seed200001")
                .getJSONObject("data").getString("token");
        String voice = "http://127.0.0.1:8090/oss/voice" + System.nanoTime() + ".mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
        assertEquals(0, OrderScreens.api("order/match/response", deer, "order_no", orderNo,
                "voice", JSONObject.parseObject("{\"url\":\"" + voice + "\",\"time\":\"3\"}")).getIntValue("status"));

        SmartMatchingActivity activity = OrderScreens.launch(SmartMatchingActivity.class, "type", "play", "order_no", orderNo);
        assertTrue(AppTestSupport.waitFor(() -> "已为您匹配到1位大神".equals(OrderScreens.text(activity, R.id.tv_match_num))));
        assertEquals("陪玩小鹿", OrderScreens.text(activity, R.id.tv_nickname));
        // The card opens playing her voice once; when it has ended, a tap on the voice (3s) plays it again.
        ImageView status = activity.findViewById(R.id.im_voice_status);
        // The card starts playing by itself, then stops once the 3000 ms clip has ended.
        assertTrue(AppTestSupport.waitFor(() -> playing(status)));
        assertTrue(AppTestSupport.waitFor(() -> !playing(status)));
        View voiceRow = activity.findViewById(R.id.ll_voice_all);
        // The voice time of 3 is shown as 3s.
        assertEquals("3s", OrderScreens.text(activity, R.id.tv_music_time));
        assertTrue(AppTestSupport.onScreen(voiceRow));
        OrderScreens.settle(650);
        voiceRow.performClick();
        // Once the first play has ended, a tap on the voice row plays it again.
        assertTrue(AppTestSupport.waitFor(() -> playing(status)));
    }

    private static boolean playing(ImageView status) {
        // Playing means the status image was created from the playing icon; no drawable counts as
        // not playing.
        return status.getDrawable() != null && shadowOf(status.getDrawable()).getCreatedFromResId() == R.mipmap.ic_voice_play_ing;
    }

    @Test
    public void cancellingAsksFirstThenCancelsTheMatch() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // A match order with no sex given, used only to be cancelled.
        String orderNo = OrderScreens.api("order/match/establish", boss.getString("token"), "game", "hpjy", "server_code", "qq",
                "dan", 13, "game_count", "1").getJSONObject("data").getString("order_no");
        SmartMatchingActivity activity = OrderScreens.launch(SmartMatchingActivity.class, "type", "play", "order_no", orderNo);
        // The match is cancelled after a question that warns about the daily limit on cancelling.
        cancel(activity, "是否取消匹配？\n（当日取消三次后，该功能将禁用）");
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        // After cancelling, the boss has no current match order.
        assertEquals("", OrderScreens.api("user/match/order", boss.getString("token")).getJSONObject("data").getString("order_no"));

        // A paid score order waiting for a companion is cancelled as a boss order, and its coins come back.
        Wallets.credit(boss.getIntValue("account_id"), "30");
        // A paid score order of 2 at price 41, bought from the wallet after crediting it 30.
        String scoreNo = OrderScreens.api("order/boss/establish", boss.getString("token"), "game", "wzry", "price_id", "41", "num", "2",
                "code", "qq", "pay_method", "wallet").getJSONObject("data").getString("order_no");
        SmartMatchingActivity score = OrderScreens.launch(SmartMatchingActivity.class, "type", "score", "order_no", scoreNo);
        cancel(score, "您确定要取消该订单么?");
        assertTrue(AppTestSupport.waitFor(score::isFinishing));
        // The wallet is back at 30, so the whole payment was refunded.
        assertEquals("30", OrderScreens.api("user/profile/detail/v2", boss.getString("token")).getJSONObject("data").getString("wallet"));
    }

    private static void cancel(SmartMatchingActivity activity, String question) {
        OrderScreens.tap(activity, R.id.iv_cancel_match);
        // The question dialog is the latest dialog shown after the cancel tap.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(OrderScreens.byText(ask.getWindow().getDecorView(), question) != null);
        // The test taps 确定 in that dialog, then lets queued work run.
        OrderScreens.byText(ask.getWindow().getDecorView(), "确定").performClick();
        AppTestSupport.idle();
    }
}
