/*
 * Robolectric tests of the register screen that a captcha login of an unused mobile leads to.
 * registerScreen logs that mobile in on the code screen and builds RegisterActivity from the
 * intent the login started. One test picks the female row, taps register and checks the request,
 * the stored user info, the new-player flag and the move to MainActivity. The other checks the
 * toast for a missing sex, and that a refused reply leaves the screen open with no new register
 * call.
 */
package net.welvetec.mixin.account;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.login.LoginCaptchaActivity;
import net.welvetec.mixin.ui.my.login.RegisterActivity;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static net.welvetec.mixin.AppTestSupport.lastToast;
import static net.welvetec.mixin.account.AccountSupport.*;
import static org.junit.Assert.*;

/** Register: after the captcha login of a new mobile the user picks a sex and registers. */
@RunWith(AppTestRunner.class)
public class RegisterTest {

    /**
     * The application context: the code screen's intent is built on it, and stored user info and
     * prefs are read through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** A new mobile logs in on the code screen; the app stores that login and opens the register screen. */
    private RegisterActivity registerScreen() throws Exception {
        // A fresh mobile on each call, so that its login leads to registration and not to the main
        // screen.
        String mobile = AppTestSupport.newMobile();
        sendCode(mobile);
        Intent login = new Intent(app, LoginCaptchaActivity.class).putExtra("mobile", mobile).putExtra("country", "86");
        // setup() takes the screen through create, start, resume and visible, so its views exist
        // before the code is typed.
        LoginCaptchaActivity code = Robolectric.buildActivity(LoginCaptchaActivity.class, login).setup().get();
        ((EditText) code.findViewById(R.id.ed_split_code)).setText(BackendServer.captcha(mobile));
        // The started intent is reused as is, so the register screen gets whatever extras the
        // login put on it.
        Intent intent = started(RegisterActivity.class);
        assertNotNull(intent);
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    @Test
    public void registerSendsTheSexAndOpensMain() throws Exception {
        RegisterActivity screen = registerScreen();
        // The sex choice is a row a person sees, with its word.
        android.view.View female = screen.findViewById(R.id.ll_register_female);
        // isShown and a nonzero height need the layout that setup's visible step gave: a hidden or
        // collapsed row fails here.
        assertTrue(female.isShown() && female.getHeight() > 0);
        assertEquals("女生", ((android.widget.TextView) screen.findViewById(R.id.tv_register_sex_female)).getText().toString());
        female.performClick();
        tap(screen.findViewById(R.id.btn_register));

        assertNotNull(started(MainActivity.class));
        assertTrue(screen.isFinishing());
        // The row shows a Chinese word, but the request carries the English value.
        assertEquals("female", BackendServer.lastCall("user/profile/register").getString("sex"));
        assertEquals("Y", LxStorageUtils.getUserInfo(app, "is_password_set"));
        assertEquals("female", LxStorageUtils.getUserInfo(app, "sex"));
        // The flag is read with a default of false, so true shows that registration set it.
        assertTrue(SharedPreferencesUtil.getPrefBoolean(app, "is_new_player", false));
    }

    @Test
    public void registerNeedsASexAndShowsARefusal() throws Exception {
        RegisterActivity screen = registerScreen();
        // Taken before any tap: a later register request would replace it and fail the assertSame
        // at the end.
        JSONObject before = BackendServer.lastCall("user/profile/register");
        // No sex is chosen yet, so the tap ends in a toast.
        tap(screen.findViewById(R.id.btn_register));
        assertEquals("请选择性别", lastToast());

        // A refusal of the backend shows its message and keeps the user here.
        screen.findViewById(R.id.ll_register_man).performClick();
        // A reply with status 1 and a message, which the screen treats as a refusal.
        answer(screen, 1, "{\"status\":1,\"message\":\"该设备注册账号过多\",\"data\":{}}");
        assertEquals("该设备注册账号过多", lastToast());
        assertFalse(screen.isFinishing());
        assertFalse(startedNow(MainActivity.class));
        assertSame(before, BackendServer.lastCall("user/profile/register"));
    }
}
