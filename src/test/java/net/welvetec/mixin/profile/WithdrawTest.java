package net.welvetec.mixin.profile;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestRunner;
import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.my.wallet.WithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;

/**
 * Withdrawal of coin earnings (WithdrawActivity with type=coin; no screen of the program opens it
 * now): to the bound Alipay account, refused while the earnings are zero.
 */
@RunWith(AppTestRunner.class)
public class WithdrawTest {

    @Test
    public void aWithdrawalWithNoEarningsIsRefused() throws Exception {
        JSONObject user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        AppTestSupport.call(user, WebUrl.UTIL_CAPTCHA_SEND);
        AppTestSupport.call(user, WebUrl.FINANCE_BAND_ESTABLISH_V2, "type", "ali", "account_no", "pay@example.com",
                "verify_code", BackendServer.captcha(user.getString("mobile")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).putExtra("type", "coin");
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        ProfileSupport.settle();
        assertEquals("pay@example.com", ((TextView) activity.findViewById(R.id.tv_account_ali)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_money_left)).getText().toString());

        activity.findViewById(R.id.ll_account_ali).performClick();
        ((EditText) activity.findViewById(R.id.ed_withdraw_money)).setText("10");
        ProfileSupport.pauseBetweenTaps();
        activity.findViewById(R.id.btn_sure).performClick();
        ProfileSupport.settle();
        assertEquals("可提现金额不足", AppTestSupport.lastToast());
        assertEquals(0, AppTestSupport.call(user, WebUrl.FINANCE_CASH_LIST).getJSONObject("data").getJSONArray("list").size());
    }
}
