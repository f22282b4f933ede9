package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupOrderPay;
import net.welvetec.mixin.ui.order.match.MatchNewbieActivity;
import net.welvetec.mixin.ui.order.match.SmartMatchingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Wallets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A new user's first order (MatchNewbieActivity, opened from the home's match button while the user has no order). */
@RunWith(AppTestRunner.class)
public class MatchNewbieTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void firstOrderIsPaidWithTheChoicesAndMatchingOpens() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // The home's match button sends a user without orders here.
        assertEquals("newbie", OrderScreens.api("user/match/order", boss.getString("token")).getJSONObject("data").getString("match_type"));
        MatchNewbieActivity activity = open();
        // At a phone's size the gender, the region entry and 确定 are on screen.
        for (int id : new int[]{R.id.tv_female, R.id.ll_select_server, R.id.btn_sure}) {
            assertTrue(AppTestSupport.onScreen(activity.findViewById(id)));
        }
        assertFalse(activity.findViewById(R.id.tv_female1).isShown());
        // The game strip shows its games side by side: 和平精英 beside 王者荣耀.
        android.widget.TextView pubg = OrderScreens.byText(activity.findViewById(R.id.rv_category), "和平精英");
        assertTrue(pubg != null && AppTestSupport.onScreen(pubg));
        OrderScreens.tap(activity, R.id.btn_sure);
        assertEquals("请选择大区和段位", AppTestSupport.lastToast());
        OrderScreens.tap(activity, R.id.tv_female);
        OrderScreens.tap(activity, R.id.ll_select_server);
        OrderScreens.pickInDialog(1, 1);
        assertEquals("微信区 星耀", OrderScreens.text(activity, R.id.tv_server_name));

        // The empty wallet can't pay the one coin.
        OrderScreens.tap(activity, R.id.btn_sure);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.onScreen(pay.findViewById(R.id.btn_sure)));
        OrderScreens.tap(pay, R.id.btn_sure);
        assertTrue(AppTestSupport.waitFor(() -> "余额不足".equals(AppTestSupport.lastToast())));

        Wallets.credit(boss.getIntValue("account_id"), "1");
        OrderScreens.tap(pay, R.id.btn_sure);
        Intent next = MatchPlayTest.started(activity);
        assertEquals(SmartMatchingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("newbie", next.getStringExtra("type"));
        JSONObject live = OrderScreens.api("user/match/order", boss.getString("token")).getJSONObject("data");
        assertEquals(next.getStringExtra("order_no"), live.getString("order_no"));
        assertEquals("new-user-order", live.getString("match_type"));
        // The first order is only once.
        assertEquals("新人首单仅限第一次下单", OrderScreens.api("order/first/order/establish", boss.getString("token"),
                "game", "wzry", "server_code", "qq", "dan", "3").getString("message"));
    }

    private static MatchNewbieActivity open() {
        PopupOrderPay.isOrderPay = false;
        MatchNewbieActivity activity = OrderScreens.launch(MatchNewbieActivity.class);
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        return activity;
    }
}
