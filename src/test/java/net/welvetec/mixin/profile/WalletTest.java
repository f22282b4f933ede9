package net.welvetec.mixin.profile;

import android.content.Intent;
import android.widget.TextView;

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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Wallet (opened from the my page): shows balance and earnings from the user info, and keeps them; opens the charge. */
@RunWith(AppTestRunner.class)
public class WalletTest {

    @Test
    public void showsAndKeepsTheBalanceAndOpensTheCharge() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        ProfileSupport.settle();
        TextView coin = activity.findViewById(R.id.tv_coin);
        assertEquals("0", coin.getText().toString());

        ProfileSupport.deliver(activity, 2114, "{\"status\":0,\"data\":{\"balance\":\"88\",\"money\":\"12.50\"}}");
        assertEquals("88", coin.getText().toString());
        assertEquals("12.50", ((TextView) activity.findViewById(R.id.tv_coin_earn)).getText().toString());
        assertEquals("88", LxStorageUtils.getUserInfo(activity, "balance"));

        // A refused answer shows its message and keeps the amounts.
        ProfileSupport.deliver(activity, 2114, "{\"status\":1,\"message\":\"请先登录\",\"data\":{}}");
        assertEquals("请先登录", AppTestSupport.lastToast());
        assertEquals("88", coin.getText().toString());

        ProfileSupport.pauseBetweenTaps();
        activity.findViewById(R.id.tv_coin_charge).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("charge", next.getStringExtra("type"));
    }
}
