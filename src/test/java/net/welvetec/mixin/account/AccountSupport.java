package net.welvetec.mixin.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** What the account tests share: backend users, taps, toasts, started screens, answers. */
final class AccountSupport {

    private AccountSupport() {
    }

    /** A mobile that the backend knows as a registered user with this password (no session stored here). */
    static String registeredMobile(String password) throws Exception {
        String mobile = AppTestSupport.newMobile();
        JSONObject login = captchaLogin(mobile);
        JSONObject register = new JSONObject();
        register.put("sex", "male");
        register.put("password", password);
        AppTestSupport.post(WebUrl.USER_PROFILE_REGISTER, register, login.getString("token"));
        return mobile;
    }

    /** Logs a mobile in by captcha on the backend; returns the login data (a new mobile is not registered yet). */
    static JSONObject captchaLogin(String mobile) throws Exception {
        sendCode(mobile);
        JSONObject login = new JSONObject();
        login.put("passport", mobile);
        login.put("captcha", BackendServer.captcha(mobile));
        return AppTestSupport.post(WebUrl.USER_AUTH_LOGIN, login, null).getJSONObject("data");
    }

    static void sendCode(String mobile) throws Exception {
        JSONObject send = new JSONObject();
        send.put("passport", mobile);
        AppTestSupport.post(WebUrl.UTIL_CAPTCHA_SEND, send, null);
    }

    /** Taps a view as a person does: more than ClickUtils' 600 ms after the last tap, which it drops. */
    static void tap(View view) {
        long due = System.currentTimeMillis() + 650;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() >= due);
        view.performClick();
        AppTestSupport.idle();
    }

    /** Waits until the app starts this screen; returns its intent, or null. Other started screens are passed over. */
    static Intent started(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        AppTestSupport.waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Whether the app has started this screen by now (no waiting). */
    static boolean startedNow(Class<? extends Activity> type) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Hands the screen an answer as LxRequest does: on its handler, what = getWhat(responseWhat). */
    static void answer(Activity activity, int responseWhat, String json) throws Exception {
        AppTestSupport.deliver(activity, LxRequest.getInstance().getWhat(responseWhat), JSONObject.parseObject(json));
    }

    static String token(Context context) {
        return SharedPreferencesUtil.getPrefString(context, "dalralor_token", "");
    }
}
