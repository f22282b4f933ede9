package net.welvetec.mixin.profile;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;
import net.welvetec.mixin.ui.my.wallet.WalletActivity;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Wallets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Wallet (opened from the my page): shows the balance and earnings the backend keeps, and keeps them; opens the charge. */
@RunWith(AppTestRunner.class)
public class WalletTest {

    @Test
    public void showsAndKeepsTheBalanceAndOpensTheCharge() throws Exception {
        JSONObject user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Wallets.credit(user.getIntValue("account_id"), "88");
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        ProfileSupport.settle();
        assertEquals("88", ((TextView) activity.findViewById(R.id.tv_coin)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_coin_earn)).getText().toString());
        assertEquals("88", LxStorageUtils.getUserInfo(activity, "balance"));

        ProfileSupport.pauseBetweenTaps();
        activity.findViewById(R.id.tv_coin_charge).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("charge", next.getStringExtra("type"));
    }
}
