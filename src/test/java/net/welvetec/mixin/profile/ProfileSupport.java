package net.welvetec.mixin.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.start.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collection;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the profile tests share: answers handed to a screen's handler, waiting for requests, finding views. */
final class ProfileSupport {

    private ProfileSupport() {
    }

    /** Hands an answer to the screen's own handler as LxRequest does (what = the mapped code, obj = the whole answer). */
    static void deliver(Object screen, int what, String answer) throws Exception {
        AppTestSupport.deliver(screen, what, JSONObject.parseObject(answer));
    }

    /** The main screen of the signed-in user, on its "my" tab, with the tab's answers shown. */
    static MainActivity myTab() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra("action", "").putExtra("id", "0").putExtra("json_bind", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        pauseBetweenTaps();
        main.findViewById(R.id.lav_tab_my).performClick();
        settle();
        return main;
    }

    /** Taps the view and builds the screen of this type that the tap starts (other screens started meanwhile are passed over). */
    static <T extends Activity> T open(Activity from, View view, Class<T> type) throws Exception {
        pauseBetweenTaps();
        view.performClick();
        Intent next = started(from, type);
        assertNotNull("not started: " + type.getSimpleName(), next);
        T screen = Robolectric.buildActivity(type, next).setup().get();
        settle();
        return screen;
    }

    /** The next screen of this type that the activity started, or null (others are passed over). */
    static Intent started(Activity from, Class<? extends Activity> type) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    /** Waits until every request the app sent has been answered and the answers handled. */
    static void settle() throws Exception {
        AppTestSupport.idle();
        Object queue = field(LxRequest.class, "mQueue").get(LxRequest.getInstance());
        if (queue != null) {
            Collection<?> current = (Collection<?>) field(queue.getClass(), "mCurrentRequests").get(queue);
            // A request counts as answered once its answer is on its way to the main looper (an
            // earlier test's request can stay in the queue: its delivery went with that test's looper).
            AppTestSupport.waitFor(() -> {
                synchronized (current) {
                    for (Object r : current) {
                        Request<?> request = (Request<?>) r;
                        if (!request.hasHadResponseDelivered() && !request.isCanceled()) {
                            return false;
                        }
                    }
                    return true;
                }
            });
        }
        // Volley counts an answer delivered just before it posts it to the main looper: run the
        // looper a little longer, so that the answer is handled.
        AppTestSupport.waitFor(() -> false, 100);
    }

    /** Waits for a new call of the API path (a params object other than the one seen before). */
    static JSONObject waitForCall(String path, JSONObject before) {
        AppTestSupport.waitFor(() -> backend.BackendServer.lastCall(path) != null && backend.BackendServer.lastCall(path) != before);
        JSONObject call = backend.BackendServer.lastCall(path);
        return call == before ? null : call;
    }

    /** The app ignores a second tap within 600 ms (ClickUtils.isFastClick): lets that time pass. */
    static void pauseBetweenTaps() {
        long end = System.currentTimeMillis() + 650;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Scrolls the view's scrolling parents to it, as a person's swipe would, and checks that it shows with a size on the screen. */
    static View inView(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        AppTestSupport.idle();
        Rect rect = new Rect();
        assertTrue("not in view: " + view, view.isShown() && view.getGlobalVisibleRect(rect) && rect.width() > 0 && rect.height() > 0
                && rect.bottom <= view.getRootView().getHeight());
        return view;
    }

    static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The latest shown dialog (or popup) that holds a view with this id, or null. */
    static Dialog dialogWith(int id) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
