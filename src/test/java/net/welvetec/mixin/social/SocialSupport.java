package net.welvetec.mixin.social;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.network.LxRequest;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;

/** What the tests of messages and relations share. */
final class SocialSupport {

    private SocialSupport() {
    }

    /**
     * Signs up a new user. The app's Volley queue is a static that outlives a test, while Robolectric
     * drops the answers still queued on the main looper at the end of each test; Volley then holds
     * every later request to the same URL back for ever. A fresh queue per test avoids that.
     */
    static JSONObject signIn() throws Exception {
        Field queue = LxRequest.class.getDeclaredField("mQueue");
        queue.setAccessible(true);
        queue.set(LxRequest.getInstance(), null);
        return AppTestSupport.signIn(RuntimeEnvironment.getApplication());
    }

    /** Runs the action and waits until it has sent a new request to this API path; returns its params. */
    static JSONObject sent(String path, Runnable action) {
        JSONObject before = BackendServer.lastCall(path);
        action.run();
        assertTrue("no request to " + path, AppTestSupport.waitFor(() -> BackendServer.lastCall(path) != before));
        return BackendServer.lastCall(path);
    }

    /** Lets the app's guard against double taps (ClickUtils.isFastClick, 600 ms) pass the next tap. */
    static void pastFastClick() {
        long until = System.currentTimeMillis() + 650;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > until);
    }

    /** The first shown text view under this view whose text is this text, or null. */
    static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
