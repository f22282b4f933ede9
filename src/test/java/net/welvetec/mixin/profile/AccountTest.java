/*
 * Exercises the screen for changing the withdrawal account on a fixed screen size. It covers
 * requesting a captcha for the signed-in user's mobile, sending the new account with that captcha,
 * refusing empty fields, and closing the screen before the captcha answer arrives. Each request is
 * proven new or absent by taking BackendServer's last call for the path before the action and
 * comparing it afterwards.
 */
package net.welvetec.mixin.profile;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.wallet.ChangeAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Withdrawal account ("变更提现账号", type and account id as extras): a captcha to the bound mobile confirms the new account. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountTest {

    /**
     * The signed-in user, set by open or by the third test; its mobile is what the screen shows
     * and what the captcha goes to.
     */
    private JSONObject user;

    private ChangeAccountActivity open() throws Exception {
        user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // The type and account_id extras are what the screen later sends as type and id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeAccountActivity.class)
                .putExtra("type", "alipay").putExtra("account_id", "3");
        // setup() takes the screen through create, start and resume; settle then lets its first
        // requests finish before any tap.
        ChangeAccountActivity activity = Robolectric.buildActivity(ChangeAccountActivity.class, intent).setup().get();
        ProfileSupport.settle();
        return activity;
    }

    @Test
    public void theNewAccountIsSavedWithTheCaptchaSentToTheBoundMobile() throws Exception {
        ChangeAccountActivity activity = open();
        String mobile = user.getString("mobile");
        assertEquals(mobile, ((TextView) activity.findViewById(R.id.tv_phone_number)).getText().toString());

        // Tapping the countdown asks for a captcha to the shown mobile; BackendServer.captcha
        // reads back the code that was issued.
        ProfileSupport.inView(activity.findViewById(R.id.tv_countdown)).performClick();
        ProfileSupport.settle();
        String captcha = BackendServer.captcha(mobile);
        assertNotNull(captcha);

        ((EditText) ProfileSupport.inView(activity.findViewById(R.id.ed_captcha))).setText(captcha);
        ((EditText) ProfileSupport.inView(activity.findViewById(R.id.ed_account))).setText("pay@example.com");
        JSONObject before = BackendServer.lastCall("finance/band/establish/v2");
        ProfileSupport.inView(activity.findViewById(R.id.btn_sure)).performClick();
        JSONObject sent = ProfileSupport.waitForCall("finance/band/establish/v2", before);
        assertNotNull(sent);
        // "3" and "alipay" come from the intent extras, not from anything typed on the screen.
        assertEquals("3", sent.getString("id"));
        assertEquals("alipay", sent.getString("type"));
        assertEquals("pay@example.com", sent.getString("account_no"));
        assertEquals(captcha, sent.getString("verify_code"));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
    }

    @Test
    public void captchaAndAccountAreRequired() throws Exception {
        ChangeAccountActivity activity = open();
        Object before = BackendServer.lastCall("finance/band/establish/v2");
        // The captcha is checked first, so with both fields empty only the captcha toast shows.
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入验证码", AppTestSupport.lastToast());
        ((EditText) activity.findViewById(R.id.ed_captcha)).setText("1234");
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入账户", AppTestSupport.lastToast());
        ProfileSupport.settle();   // a request, had one been sent, is answered by now
        // assertSame compares references: the last recorded call is still the same object, so no
        // request went out.
        assertSame(before, BackendServer.lastCall("finance/band/establish/v2"));
    }

    @Test
    public void leavingBeforeTheCaptchaIsSentKeepsTheAppRunning() throws Exception {
        user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeAccountActivity.class)
                .putExtra("type", "alipay").putExtra("account_id", "3");
        ActivityController<ChangeAccountActivity> controller = Robolectric.buildActivity(ChangeAccountActivity.class, intent).setup();
        ProfileSupport.settle();
        ProfileSupport.inView(controller.get().findViewById(R.id.tv_countdown)).performClick();
        // The screen is torn down in lifecycle order while the captcha request is still
        // outstanding.
        controller.pause().stop().destroy();
        ProfileSupport.settle();   // the captcha's answer arrives after the screen is gone
        // The test passes if the late answer does not crash the app and the captcha was still
        // issued.
        assertNotNull(BackendServer.captcha(user.getString("mobile")));
    }
}
