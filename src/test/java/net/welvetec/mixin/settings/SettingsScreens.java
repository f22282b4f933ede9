package net.welvetec.mixin.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;

import static org.robolectric.Shadows.shadowOf;

/** What the settings tests share: launching a screen, tapping, handing it backend answers. */
final class SettingsScreens {

    private SettingsScreens() {
    }

    /** Launches the screen as the app opens it (extras as key, value pairs). */
    static <T extends Activity> T launch(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppTestSupport.idle();
        return activity;
    }

    /** A tap of a person: later than the app's double-tap guards (ClickUtils, Butter Knife) allow. */
    static void tap(Activity activity, int id) throws Exception {
        for (String name : new String[]{"lastClickTime", "lastTime"}) {
            Field time = ClickUtils.class.getDeclaredField(name);
            time.setAccessible(true);
            time.setLong(null, 0L);
        }
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        activity.findViewById(id).performClick();
        AppTestSupport.idle();
    }

    /** Hands the screen an answer of the backend as LxRequest does: request code -> what, answer -> obj. */
    static void answer(Object screen, int requestCode, String json) throws Exception {
        AppTestSupport.deliver(screen, LxRequest.getInstance().getWhat(requestCode), JSONObject.parseObject(json));
    }

    /** Waits for a call of this path other than the one given (null: any), and returns it, or null. */
    static JSONObject newCall(String path, JSONObject before) {
        AppTestSupport.waitFor(() -> BackendServer.lastCall(path) != null && BackendServer.lastCall(path) != before);
        JSONObject call = BackendServer.lastCall(path);
        return call == before ? null : call;
    }

    /** Runs the main looper for this many milliseconds (for answers that would arrive). */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Waits until the screen's first reading of the backend has arrived and been shown (its switches start off). */
    static void loaded() {
        if (!AppTestSupport.waitFor(AppTestSupport::answered)) {
            throw new AssertionError("the screen's first reading did not arrive");
        }
        AppTestSupport.idle();
    }

    /** The resource the image view shows. */
    static int image(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
