/*
 * Drives the captcha login screens under Robolectric against the backend server and checks both
 * what the screens show and what reaches the backend. Each test builds one activity directly, with
 * the extras its caller would pass. It then reads the started intents, the toasts, the stored
 * session and the backend's newest recorded request per endpoint. The code screen helper has a
 * real code sent first, so BackendServer.captcha can give the test the code that the backend
 * expects. Whether the login ends on the main or the register screen depends on the mobile: one
 * from registeredMobile, or a fresh one from newMobile.
 */
package net.welvetec.mixin.account;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.my.login.LoginActivity;
import net.welvetec.mixin.ui.my.login.LoginCaptchaActivity;
import net.welvetec.mixin.ui.my.login.LoginMobileActivity;
import net.welvetec.mixin.ui.my.login.RegisterActivity;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static net.welvetec.mixin.AppTestSupport.lastToast;
import static net.welvetec.mixin.account.AccountSupport.*;
import static org.junit.Assert.*;

/** Captcha login: login screen -> mobile screen (sends the code) -> code screen (logs in). */
@RunWith(AppTestRunner.class)
public class CaptchaLoginTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Opens the code screen as LoginMobileActivity does once the code is sent. */
    private LoginCaptchaActivity codeScreen(String mobile) throws Exception {
        // The code is sent before the screen opens, as the mobile screen would have done, so that
        // BackendServer.captcha has a code to return for this mobile.
        sendCode(mobile);
        // 86 is the country that the mobile screen passes when none is picked, as the
        // mobile-screen test checks.
        Intent intent = new Intent(app, LoginCaptchaActivity.class).putExtra("mobile", mobile).putExtra("country", "86");
        return Robolectric.buildActivity(LoginCaptchaActivity.class, intent).setup().get();
    }

    /**
     * No button is tapped after this: the tests go straight on to expect the login's outcome, so
     * filling the split code field alone submits it.
     */
    private static void enterCode(LoginCaptchaActivity screen, String code) {
        ((EditText) screen.findViewById(R.id.ed_split_code)).setText(code);
    }

    @Test
    public void loginButtonNeedsTheAgreementThenOpensMobileLogin() {
        Constants.IS_CAN_FAST_LOGIN = false; // as WelcomeActivity leaves it where one-tap login is not available
        // The flag is set before the screen is built, so the screen sees it from its setup on.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The agreement box starts unticked, so this tap is refused with a toast and starts
        // nothing; startedNow does not wait, since nothing should come.
        tap(login.findViewById(R.id.btn_login));
        assertEquals("请勾选同意《用户协议》和《隐私条款》", lastToast());
        assertFalse(startedNow(LoginMobileActivity.class));

        // Each tap waits past ClickUtils' 600 ms window, so the second tap on btn_login is not
        // dropped as a repeat of the first.
        tap(login.findViewById(R.id.im_read));
        tap(login.findViewById(R.id.btn_login));
        assertTrue(startedNow(LoginMobileActivity.class));
    }

    @Test
    public void mobileScreenSendsTheCodeAndOpensTheCodeScreen() {
        // Built with no extras, so the country stays at its default.
        LoginMobileActivity screen = Robolectric.buildActivity(LoginMobileActivity.class).setup().get();
        String mobile = AppTestSupport.newMobile();
        ((EditText) screen.findViewById(R.id.ed_phone_number)).setText(mobile);
        tap(screen.findViewById(R.id.btn_login));

        // started skips any other screen started on the way, so only a missing code screen fails
        // here.
        Intent next = started(LoginCaptchaActivity.class);
        assertNotNull(next);
        assertEquals(mobile, next.getStringExtra("mobile"));
        assertEquals("86", next.getStringExtra("country"));
        // lastCall gives the body of the newest request to this endpoint, which in this test is
        // the send from the tap above.
        JSONObject sent = BackendServer.lastCall("util/captcha/send");
        assertEquals(mobile, sent.getString("passport"));
        assertEquals("login", sent.getString("type"));
        assertFalse(sent.containsKey("country")); // 86 is the default and is not sent
        // A code held for this mobile shows that the backend took the send, not only that the app
        // asked for it.
        assertNotNull(BackendServer.captcha(mobile));
    }

    @Test
    public void codeOfRegisteredUserStoresSessionAndOpensMain() throws Exception {
        // registeredMobile stores no session, so any token stored later comes from this screen's
        // own login.
        String mobile = registeredMobile("secret123");
        LoginCaptchaActivity screen = codeScreen(mobile);
        assertEquals("短信验证码至 " + mobile, ((TextView) screen.findViewById(R.id.tv_mobile)).getText().toString());
        enterCode(screen, BackendServer.captcha(mobile));

        assertNotNull(started(MainActivity.class));
        // Read without waiting, because started has already waited for MainActivity to start.
        assertTrue(screen.isFinishing());
        JSONObject sent = BackendServer.lastCall("user/auth/login");
        assertEquals(mobile, sent.getString("passport"));
        assertEquals("86", sent.getString("country"));
        assertEquals(mobile, LxStorageUtils.getUserInfo(app, "bind_mobile"));
        // The stored token is a live session on the backend.
        JSONObject detail = AppTestSupport.post(WebUrl.USER_PROFILE_DETAIL_V2, new JSONObject(), token(app));
        // Status 0 is the backend's success answer, the same value that the bind test hands as a
        // successful reply.
        assertEquals(0, (int) detail.getInteger("status"));
    }

    @Test
    public void codeScreenCountsDownFromSixtySecondsThenResends() throws Exception {
        String mobile = registeredMobile("secret123");
        LoginCaptchaActivity screen = codeScreen(mobile);
        TextView countdown = screen.findViewById(R.id.tv_countdown);
        // 60 s, less what the screen's start took ("59S" once a moment has passed).
        assertTrue(countdown.getText().toString().matches("(60|59)S 后重发"));
        assertFalse(countdown.isClickable());

        // Advances the main looper's clock by the full 60 s and runs every countdown tick queued
        // in that time, so the end state is reached without real waiting.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新获取", countdown.getText().toString());
        assertTrue(countdown.isClickable());
        // Red marks the resend as active; after the tap the colour goes back to color_text_2.
        assertEquals(app.getResources().getColor(R.color.color_red), countdown.getCurrentTextColor());

        tap(countdown);
        // Any number before the S matches: the test checks only that the countdown restarted, not
        // how far it has run.
        assertTrue(AppTestSupport.waitFor(() -> countdown.getText().toString().endsWith("S 后重发")));
        assertEquals(mobile, BackendServer.lastCall("util/captcha/send").getString("passport"));
        assertEquals(app.getResources().getColor(R.color.color_text_2), countdown.getCurrentTextColor());
    }

    @Test
    public void codeOfNewMobileOpensRegister() throws Exception {
        // A mobile that is not registered: the code still logs it in, but the app then takes the
        // register path.
        String mobile = AppTestSupport.newMobile();
        LoginCaptchaActivity screen = codeScreen(mobile);
        enterCode(screen, BackendServer.captcha(mobile));

        assertNotNull(started(RegisterActivity.class));
        assertTrue(screen.isFinishing());
        assertFalse(token(app).isEmpty()); // register is sent with this session
        // A started MainActivity would mean the register step was skipped.
        assertFalse(startedNow(MainActivity.class));
    }

    @Test
    public void wrongCodeKeepsUserOnCodeScreenWithTheMessage() throws Exception {
        String mobile = registeredMobile("secret123");
        LoginCaptchaActivity screen = codeScreen(mobile);
        // Picks a code that differs from the held one (1111 when the held code is 0000, otherwise
        // 0000), so the entry is always wrong.
        enterCode(screen, "0000".equals(BackendServer.captcha(mobile)) ? "1111" : "0000");

        assertTrue(AppTestSupport.waitFor(() -> "验证码错误".equals(lastToast())));
        assertFalse(screen.isFinishing());
        // The empty string is the default that token returns when no session is stored, so the
        // failed login stored none.
        assertEquals("", token(app));
        assertFalse(startedNow(MainActivity.class));
    }

    @Test
    public void emptyMobileIsNotSentAndRefusedSendStaysOnMobileScreen() throws Exception {
        LoginMobileActivity screen = Robolectric.buildActivity(LoginMobileActivity.class).setup().get();
        // Kept to compare by identity later: the same object at the end means no send reached the
        // backend during this test.
        JSONObject before = BackendServer.lastCall("util/captcha/send");
        // Nothing was typed, so the screen refuses locally with its own toast.
        tap(screen.findViewById(R.id.btn_login));
        assertEquals("请先输入正确的手机号", lastToast());

        // A send that the backend refuses shows its message and does not open the code screen.
        answer(screen, 5, "{\"status\":1,\"message\":\"发送过于频繁\",\"data\":{}}");
        // Status 1 in the handed answer is a refusal: its message is shown as given and no code
        // screen starts.
        assertEquals("发送过于频繁", lastToast());
        assertFalse(startedNow(LoginCaptchaActivity.class));
        // Still the same object: neither the empty tap nor the handed answer made a real send.
        assertSame(before, BackendServer.lastCall("util/captcha/send"));
    }
}
