/*
 * Tests giving a shop mount to a friend from the wallet. payFor makes two fresh accounts follow
 * each other and credits the second one with the given balance, both on the backend and in the
 * stored user info. It then opens the friend list with the goods JSON as its data extra, taps the
 * first friend row and returns the payment dialog. The tests either pay with enough balance,
 * checking the pay request and the closing list, or with too little, checking the refusal and the
 * charge link. payFor sets the friends and friend fields that the tests read afterwards.
 */
package net.welvetec.mixin.profile;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.my.fragment.FragmentRelation;
import net.welvetec.mixin.ui.my.other.RelationActivity;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;
import backend.Wallets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Giving a mount to a friend: the dress-up shop's give button opens the friend list (RelationActivity
 * with the goods as "data"), a friend's row opens the wallet payment (PopupShopPay, buy method "give").
 */
@RunWith(AppTestRunner.class)
public class ShopGiveTest {

    /**
     * object_cur is a JSON string nested inside the goods JSON, so its quotes are escaped twice.
     * give_title and open_price are the title and price that payFor checks in the dialog, and the
     * pay request carries goods_id back as its id.
     */
    private static final String GOODS = "{\"object_cur\":\"{\\\"give_title\\\":\\\"赠送闪电坐骑30天\\\",\\\"open_price\\\":\\\"30\\\"}\","
            + "\"goods_id\":201,\"shop_type\":\"mount\",\"from_type\":\"from_dressup_give\"}";

    private RelationActivity friends;
    private JSONObject friend;

    /**
     * Signs in with this balance and a friend (who follows back), opens the friend list for the
     * gift and taps the friend; returns the payment.
     */
    private Dialog payFor(String wallet) throws Exception {
        friend = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // The second sign-in is the account the screens below act for, while friend stays the
        // gift's recipient.
        JSONObject user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // Each account follows the other, giving the mutual follow that puts friend on the user's
        // friend list.
        AppTestSupport.call(friend, WebUrl.USER_RELATION_DO, "account_id", user.getString("account_id"));
        AppTestSupport.call(user, WebUrl.USER_RELATION_DO, "account_id", friend.getString("account_id"));
        Wallets.credit(user.getIntValue("account_id"), wallet);
        // The stored user info gets the same wallet amount as the backend, and the payment dialog
        // shows that amount as the remaining balance.
        JSONObject info = JSONObject.parseObject(LxStorageUtils.getUserInfo(RuntimeEnvironment.getApplication(), "all_info"));
        info.put("wallet", wallet);
        LxStorageUtils.saveUserInfo(RuntimeEnvironment.getApplication(), info, false);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelationActivity.class).putExtra("data", GOODS);
        friends = Robolectric.buildActivity(RelationActivity.class, intent).setup().get();
        ProfileSupport.settle();
        @SuppressWarnings("unchecked")
        FragmentRelation tab = ((List<FragmentRelation>) field(friends, "fragments")).get(0);
        ListView list = tab.getView().findViewById(R.id.listView_relation);
        // Waits out the fast-tap check so that the row tap is not dropped.
        ProfileSupport.pauseBetweenTaps();
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_item).performClick();
        Dialog pay = ProfileSupport.dialogWith(R.id.pay_check);
        assertNotNull(pay);
        assertEquals("赠送闪电坐骑30天", ((TextView) pay.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("30", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        return pay;
    }

    @Test
    public void giftIsPaidFromTheWalletForTheFriend() throws Exception {
        Dialog pay = payFor("100");
        assertEquals("(剩余: 100币)", ((TextView) pay.findViewById(R.id.tv_pay_desc)).getText().toString());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_check).getVisibility());

        JSONObject before = BackendServer.lastCall("chat/shop/mount/pay");
        pay.findViewById(R.id.btn_sure).performClick();
        JSONObject sent = ProfileSupport.waitForCall("chat/shop/mount/pay", before);
        assertNotNull(sent);
        assertEquals(201, sent.getIntValue("id"));
        assertEquals("give", sent.getString("buy_method"));
        assertEquals(friend.getIntValue("account_id"), sent.getIntValue("to_account_id"));
        // Paid: the friend list closes.
        assertTrue(AppTestSupport.waitFor(friends::isFinishing));
        assertEquals("赠送成功", AppTestSupport.lastToast());
    }

    @Test
    public void shortBalanceOffersChargingAndARefusalKeepsThePayment() throws Exception {
        // A balance of 29.5 is just under the price of 30, so the dialog hides the pay check and
        // shows the charge link instead.
        Dialog pay = payFor("29.5");
        assertEquals(View.GONE, pay.findViewById(R.id.pay_check).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_charge).getVisibility());

        pay.findViewById(R.id.btn_sure).performClick();
        // Lets any request the tap might send be answered before the toast and the dialog are
        // checked.
        ProfileSupport.settle();
        assertEquals("余额不足，请先充值", AppTestSupport.lastToast());
        assertTrue(pay.isShowing());
        assertFalse(friends.isFinishing());

        pay.findViewById(R.id.tv_charge).performClick();
        Intent next = shadowOf(friends).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(pay.isShowing());
    }

    /**
     * Reads a field declared on the owner's own class only. A field declared on a superclass makes
     * getDeclaredField throw NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
