/*
 * Tests the mobile change screens under Robolectric for a signed-in user. They check the masked
 * mobile, the type sent with each captcha send, and the calls that verify a code and bind the new
 * mobile. Helpers assert that an entry is on screen before they type into it or click it, so a
 * hidden or zero-size field fails the test first. ChangeMobileThirdActivity is opened directly
 * with come_from and an optional validate_captcha, and come_from chooses the path. With
 * change_mobile_system it rebinds with the given verify code; with change_mobile_message it first
 * verifies the new mobile's code and then sets the mobile. Results are read from toasts, started
 * intents, stored user info and the backend's newest call per endpoint.
 */
package net.welvetec.mixin.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.login.ChangeMobileThirdActivity;
import net.welvetec.mixin.ui.my.setup.AccountBindActivity;
import net.welvetec.mixin.ui.my.setup.CheckMobileActivity;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static net.welvetec.mixin.AppTestSupport.lastToast;
import static net.welvetec.mixin.account.AccountSupport.*;
import static org.junit.Assert.*;

/**
 * Change mobile: account bindings -> check the bound mobile by captcha (CheckMobileActivity) -> bind a
 * new mobile (ChangeMobileThirdActivity); and binding a new mobile from the notification settings.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChangeMobileTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Reads the text as the view shows it, so masked or prefixed values are compared as a person
     * sees them.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The entry with this id, checked to be on screen with a size, as a person taps or types into it. */
    private static View shown(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertTrue(AppTestSupport.onScreen(view));
        return view;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) shown(screen, id)).setText(text);
    }

    /** Opens the new-mobile screen with the extras that its caller passes. */
    private ChangeMobileThirdActivity newMobileScreen(String comeFrom, String verifyCode) {
        // come_from chooses what the change button does, as the rebind and bind-notice tests show
        // by the endpoints they expect.
        Intent intent = new Intent(app, ChangeMobileThirdActivity.class).putExtra("come_from", comeFrom);
        // Left out on the bind-notice path, which gets its verify code by checking the new
        // mobile's own code.
        if (verifyCode != null) {
            intent.putExtra("validate_captcha", verifyCode);
        }
        return Robolectric.buildActivity(ChangeMobileThirdActivity.class, intent).setup().get();
    }

    /** Types the new mobile, asks for its code and types the code. */
    private static void enterNewMobile(ChangeMobileThirdActivity screen, String mobile) {
        type(screen, R.id.ed_phone_number, mobile);
        // The countdown is clicked to ask for the code. The sent toast is awaited before
        // BackendServer.captcha is read, so the code is read only after the send has been
        // answered.
        shown(screen, R.id.tv_countdown).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "验证码已发送".equals(lastToast())));
        type(screen, R.id.ed_captcha, BackendServer.captcha(mobile));
    }

    @Test
    public void accountBindingsShowTheMaskedMobileAndOpenTheCheck() throws Exception {
        // signIn returns the signed-in user's data; its mobile is the one the screens show as
        // bound.
        String mobile = AppTestSupport.signIn(app).getString("mobile");
        AccountBindActivity screen = Robolectric.buildActivity(AccountBindActivity.class).setup().get();
        // The mask keeps the first 3 characters and everything from index 7 on: for 13812345678
        // the expected text is 138****5678.
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), text(screen, R.id.tv_mobile_bind));

        tap(screen.findViewById(R.id.ll_mobile_bind));
        Intent next = started(CheckMobileActivity.class);
        assertNotNull(next);
        assertEquals("mobile", next.getStringExtra("type"));
    }

    @Test
    public void checkOfTheBoundMobileOpensTheNewMobileScreen() throws Exception {
        String mobile = AppTestSupport.signIn(app).getString("mobile");
        Intent intent = new Intent(app, CheckMobileActivity.class).putExtra("type", "mobile");
        CheckMobileActivity screen = Robolectric.buildActivity(CheckMobileActivity.class, intent).setup().get();
        assertEquals("+86", text(screen, R.id.tv_country));
        assertEquals(mobile, text(screen, R.id.tv_phone_number));

        shown(screen, R.id.tv_countdown).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "验证码已发送".equals(lastToast())));
        // Checking the bound mobile sends with type user; sends for the new mobile use rebind or
        // bind_notice, as the tests below check.
        assertEquals("user", BackendServer.lastCall("util/captcha/send").getString("type"));
        type(screen, R.id.ed_captcha, BackendServer.captcha(mobile));
        shown(screen, R.id.btn_sure).performClick();

        Intent next = started(ChangeMobileThirdActivity.class);
        assertNotNull(next);
        assertEquals("change_mobile_system", next.getStringExtra("come_from"));
        // The check hands on a non-empty validate_captcha, which the rebind later sends as
        // verify_code.
        assertFalse(next.getStringExtra("validate_captcha").isEmpty());
        assertEquals(mobile, BackendServer.lastCall("util/captcha/verify/code").getString("passport"));
        // Read without waiting, because started has already waited for the next screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rebindStoresTheNewMobile() throws Exception {
        AppTestSupport.signIn(app);
        // verify-1 is an arbitrary value; the test checks that it comes back unchanged as
        // verify_code.
        ChangeMobileThirdActivity screen = newMobileScreen("change_mobile_system", "verify-1");
        String newMobile = AppTestSupport.newMobile();
        enterNewMobile(screen, newMobile);
        // Type rebind follows from come_from change_mobile_system.
        assertEquals("rebind", BackendServer.lastCall("util/captcha/send").getString("type"));
        shown(screen, R.id.btn_change_mobile).performClick();

        // Finishing is the screen's sign of success, so waiting for it also waits for the bind's
        // answer.
        assertTrue(AppTestSupport.waitFor(screen::isFinishing));
        JSONObject sent = BackendServer.lastCall("pam/bind/new/passport");
        assertEquals(newMobile, sent.getString("passport"));
        assertEquals("verify-1", sent.getString("verify_code"));
        // The stored user info now holds the new mobile and country 86, in place of the signed-in
        // mobile.
        assertEquals(newMobile, LxStorageUtils.getUserInfo(app, "bind_mobile"));
        assertEquals("86", LxStorageUtils.getUserInfo(app, "country"));
    }

    @Test
    public void bindNoticeChecksTheCodeThenSetsTheMobile() throws Exception {
        AppTestSupport.signIn(app);
        // No validate_captcha is passed: on this path the verify code comes from checking the new
        // mobile.
        ChangeMobileThirdActivity screen = newMobileScreen("change_mobile_message", null);
        assertEquals("更换手机号码", text(screen, R.id.toolbar_title));
        String newMobile = AppTestSupport.newMobile();
        enterNewMobile(screen, newMobile);
        assertEquals("bind_notice", BackendServer.lastCall("util/captcha/send").getString("type"));
        shown(screen, R.id.btn_change_mobile).performClick();

        assertTrue(AppTestSupport.waitFor(screen::isFinishing));
        // Both requests carry the new mobile, and set/mobile goes with a non-empty verify_code.
        assertEquals(newMobile, BackendServer.lastCall("util/captcha/verify/code").getString("passport"));
        JSONObject sent = BackendServer.lastCall("user/user/set/mobile");
        assertEquals(newMobile, sent.getString("passport"));
        assertFalse(sent.getString("verify_code").isEmpty());
    }

    @Test
    public void checkRefusesAnEmptyOrWrongCode() throws Exception {
        AppTestSupport.signIn(app);
        Intent intent = new Intent(app, CheckMobileActivity.class).putExtra("type", "mobile");
        CheckMobileActivity screen = Robolectric.buildActivity(CheckMobileActivity.class, intent).setup().get();
        // Kept to compare by identity: the same object after the empty tap means no verify request
        // was made.
        JSONObject before = BackendServer.lastCall("util/captcha/verify/code");
        shown(screen, R.id.btn_sure).performClick();
        assertEquals("请填写验证码", lastToast());
        assertSame(before, BackendServer.lastCall("util/captcha/verify/code"));

        // A non-empty but wrong code passes the screen's own check and is refused by the backend
        // instead.
        type(screen, R.id.ed_captcha, "wrong");
        shown(screen, R.id.btn_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "验证码错误".equals(lastToast())));
        assertFalse(screen.isFinishing());
        assertFalse(startedNow(ChangeMobileThirdActivity.class));
    }

    @Test
    public void rebindToAMobileOfAnotherAccountIsRefused() throws Exception {
        // Keeps the signed-in mobile to check, at the end, that the refused rebind left it stored.
        String mobile = AppTestSupport.signIn(app).getString("mobile");
        ChangeMobileThirdActivity screen = newMobileScreen("change_mobile_system", "verify-1");
        shown(screen, R.id.tv_countdown).performClick();
        assertEquals("请先输入正确的手机号", lastToast()); // no mobile typed: no code is asked for

        // A mobile from registeredMobile already belongs to another account, so the backend
        // refuses to bind it here.
        enterNewMobile(screen, registeredMobile("secret123"));
        shown(screen, R.id.btn_change_mobile).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "该手机号已绑定其他账号".equals(lastToast())));
        assertFalse(screen.isFinishing());
        assertEquals(mobile, LxStorageUtils.getUserInfo(app, "bind_mobile"));
    }
}
