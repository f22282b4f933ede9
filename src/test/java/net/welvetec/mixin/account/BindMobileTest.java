package net.welvetec.mixin.account;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.login.BindCaptchaActivity;
import net.welvetec.mixin.ui.my.login.BindMobileActivity;
import net.welvetec.mixin.ui.start.MainActivity;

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
 * Bind a mobile to a social login: LoginActivity opens BindMobileActivity when the backend answers a
 * WeChat/QQ/Weibo login with 10001; the mobile gets a code (BindCaptchaActivity), which binds and logs in.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BindMobileTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** The extras that LoginActivity passes for a WeChat login that needs a mobile. */
    private static Intent weixin(Intent intent) {
        return intent.putExtra("socialite_type", "weixin").putExtra("qq_access_token", "")
                .putExtra("wx_access_token", "wx-token").putExtra("wx_open_id", "wx-open").putExtra("wx_union_id", "wx-union")
                .putExtra("wb_token", "").putExtra("wb_uid", "").putExtra("loginType", "").putExtra("gender", "男");
    }

    @Test
    public void mobileGetsACodeAndTheCredentialsGoToTheCodeScreen() {
        // Nothing before this screen has called the backend yet (run first, its answer would time out).
        BackendServer.start();
        BindMobileActivity screen = Robolectric.buildActivity(BindMobileActivity.class, weixin(new Intent(app, BindMobileActivity.class))).setup().get();
        String mobile = AppTestSupport.newMobile();
        assertTrue(AppTestSupport.onScreen(screen.findViewById(R.id.ed_phone_number)));
        ((EditText) screen.findViewById(R.id.ed_phone_number)).setText(mobile);
        assertTrue(AppTestSupport.onScreen(screen.findViewById(R.id.btn_sure)));
        screen.findViewById(R.id.btn_sure).performClick();

        Intent next = started(BindCaptchaActivity.class);
        assertNotNull(next);
        assertEquals(mobile, next.getStringExtra("mobile"));
        assertEquals("86", next.getStringExtra("country"));
        assertEquals("wx-token", next.getStringExtra("wx_access_token"));
        assertEquals("wx-open", next.getStringExtra("wx_open_id"));
        assertEquals("weixin", next.getStringExtra("socialite_type"));
        assertEquals(mobile, BackendServer.lastCall("util/captcha/send").getString("passport"));
    }

    @Test
    public void codeSendsTheBindAndItsAnswerLogsIn() throws Exception {
        String mobile = registeredMobile("secret123");
        sendCode(mobile);
        Intent intent = weixin(new Intent(app, BindCaptchaActivity.class)).putExtra("mobile", mobile).putExtra("country", "86");
        BindCaptchaActivity screen = Robolectric.buildActivity(BindCaptchaActivity.class, intent).setup().get();
        String code = BackendServer.captcha(mobile);
        assertTrue(AppTestSupport.onScreen(screen.findViewById(R.id.ed_split_code)));
        ((EditText) screen.findViewById(R.id.ed_split_code)).setText(code);

        // The backend stand-in cannot check WeChat: it refuses, the message shows and the screen stays.
        assertTrue(AppTestSupport.waitFor(() -> "第三方登录未完成".equals(lastToast())));
        assertFalse(screen.isFinishing());
        JSONObject sent = BackendServer.lastCall("user/profile/socialite/login");
        assertEquals("register", sent.getString("login_type"));
        assertEquals(mobile, sent.getString("passport"));
        assertEquals(code, sent.getString("captcha"));
        assertEquals("wx-token", sent.getString("wechat_token"));
        assertEquals("wx-open", sent.getString("wx_open_id"));

        // The backend's answer when the bind succeeds: the user's login data; the session is stored.
        JSONObject data = captchaLogin(mobile);
        JSONObject reply = new JSONObject();
        reply.put("status", 0);
        reply.put("message", "绑定成功");
        reply.put("data", data);
        answer(screen, 6, reply.toJSONString());
        assertEquals(data.getString("token"), token(app));
        assertNotNull(started(MainActivity.class));
        assertTrue(AppTestSupport.waitFor(screen::isFinishing));
    }
}
