/*
 * Tests of the reset-password screen. verifyCode turns a checked captcha into a verify code, and
 * screen opens ResetPasswordActivity with it and fills both password fields. passwordLogin posts
 * straight to the login endpoint, to learn which password the backend now accepts. The first test
 * checks the request body and that only the new password logs in. The second checks the mismatch
 * toast and the backend's refusal of an unknown code, and that neither refused screen finishes.
 */
package net.welvetec.mixin.account;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.my.login.ResetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static net.welvetec.mixin.AppTestSupport.lastToast;
import static net.welvetec.mixin.account.AccountSupport.*;
import static org.junit.Assert.*;

/** Reset password: with the verify code of a checked captcha, the user sets a new password twice. */
@RunWith(AppTestRunner.class)
public class ResetPasswordTest {

    /**
     * Builds and fills the screen without pressing reset, so each test chooses when, and whether,
     * the request goes out.
     */
    private static ResetPasswordActivity screen(String verifyCode, String password, String again) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
                .putExtra("validate_captcha", verifyCode);
        ResetPasswordActivity screen = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.ed_reset_password)).setText(password);
        ((EditText) screen.findViewById(R.id.ed_reset_password_again)).setText(again);
        return screen;
    }

    /**
     * No screen and no token; the tests read status 0 in the reply as an accepted login and any
     * other status as refused.
     */
    private static JSONObject passwordLogin(String mobile, String password) throws Exception {
        JSONObject login = new JSONObject();
        login.put("passport", mobile);
        login.put("password", password);
        return AppTestSupport.post(WebUrl.USER_AUTH_LOGIN, login, null);
    }

    /** The verify code that a checked captcha of this mobile gives (what the reset screen is opened with). */
    private static String verifyCode(String mobile) throws Exception {
        // The code is sent first, so that BackendServer.captcha has a captcha for this mobile.
        sendCode(mobile);
        JSONObject verify = new JSONObject();
        verify.put("passport", mobile);
        verify.put("captcha", BackendServer.captcha(mobile));
        // The captcha is exchanged for data.verify_code. That code, not the captcha itself, is
        // what the reset screen is opened with.
        return AppTestSupport.post(WebUrl.UTIL_CAPTCHA_VERIFY_CODE, verify, null).getJSONObject("data").getString("verify_code");
    }

    @Test
    public void resetSendsTheNewPasswordWhichThenLogsIn() throws Exception {
        String mobile = registeredMobile("secret123");
        String verifyCode = verifyCode(mobile);
        ResetPasswordActivity screen = screen(verifyCode, "newpass456", "newpass456");
        screen.findViewById(R.id.btn_reset_password).performClick();

        // The screen finishes only after the answered request, so the check is handed to waitFor
        // rather than made at once.
        assertTrue(AppTestSupport.waitFor(screen::isFinishing));
        JSONObject sent = BackendServer.lastCall("pam/auth/reset/password");
        assertEquals(verifyCode, sent.getString("verify_code"));
        assertEquals("newpass456", sent.getString("password"));
        // The new password is accepted (status 0).
        assertEquals(0, (int) passwordLogin(mobile, "newpass456").getInteger("status"));
        // The old password no longer logs in.
        assertNotEquals(0, (int) passwordLogin(mobile, "secret123").getInteger("status"));
    }

    @Test
    public void differentEntriesAreNotSentAndARefusalIsShown() throws Exception {
        String mobile = registeredMobile("secret123");
        // The two entries differ only in their last character.
        ResetPasswordActivity screen = screen(verifyCode(mobile), "newpass456", "newpass457");
        screen.findViewById(R.id.btn_reset_password).performClick();
        // The mismatch is caught on the screen, before any request.
        assertEquals("两次密码输入不一致，请重新填写", lastToast());

        // A verify code that the backend does not know: its message shows and the screen stays.
        ResetPasswordActivity refused = screen("unknown-code", "newpass456", "newpass456");
        refused.findViewById(R.id.btn_reset_password).performClick();
        // The toast follows the backend's reply, so it is awaited.
        assertTrue(AppTestSupport.waitFor(() -> "验证码错误".equals(lastToast())));
        assertFalse(refused.isFinishing());
        // The mismatched screen also stays open after its refusal.
        assertFalse(screen.isFinishing());
        // By now a request of the first screen would have been answered: the password is unchanged.
        assertEquals(0, (int) passwordLogin(mobile, "secret123").getInteger("status"));
    }
}
