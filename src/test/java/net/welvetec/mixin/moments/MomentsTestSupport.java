package net.welvetec.mixin.moments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.home.fragment.FragmentGroup;
import net.welvetec.mixin.ui.main.FragmentMoments;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the moments tests share: answers handed to a screen's handler, clicks, toasts, texts. */
final class MomentsTestSupport {

    private MomentsTestSupport() {
    }

    /** Signs a new user in (AppTestSupport.signIn: earlier screens' calls answered first). */
    static void signIn() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
    }

    /** Makes this user and a seeded user of users.json (200001..200003, password "seed" + id) follow each other: friends. */
    static void befriend(String token, int me, int seeded) throws Exception {
        JSONObject login = new JSONObject();
        login.put("passport", "13900" + seeded);
        login.put("password", "seed" + seeded);
        String seededToken = AppTestSupport.post(WebUrl.USER_AUTH_LOGIN, login, null).getJSONObject("data").getString("token");
        JSONObject follow = new JSONObject();
        follow.put("account_id", seeded);
        follow.put("action", "attention");
        AppTestSupport.post(WebUrl.USER_RELATION_DO, follow, token);
        follow.put("account_id", me);
        AppTestSupport.post(WebUrl.USER_RELATION_DO, follow, seededToken);
    }

    /** Opens the main screen and its moments tab, and waits for the backend's tabs (the fixed three and its groups). */
    static Activity openMoments() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.lav_tab_moments));
        assertTrue(AppTestSupport.waitFor(() -> {
            View tabs = FragmentMoments.weak.get().getView().findViewById(R.id.tabers);
            return ((com.androidkun.xtablayout.XTabLayout) tabs).getTabCount() == 5;
        }));
        return main;
    }

    /** The feed tab of this group id, once its first page is shown (the loading picture is gone). */
    static FragmentGroup feed(int groupId) {
        FragmentMoments moments = FragmentMoments.weak.get();
        FragmentGroup[] found = new FragmentGroup[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            for (Fragment f : moments.getChildFragmentManager().getFragments()) {
                if (f instanceof FragmentGroup && ((FragmentGroup) f).getGroup_id() == groupId && f.getView() != null
                        && f.getView().findViewById(R.id.iv_loading).getVisibility() == View.GONE) {
                    found[0] = (FragmentGroup) f;
                    return true;
                }
            }
            return false;
        }));
        return found[0];
    }

    /** The next screen this one started of this class (skipping others), built and set up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, nextIntent(from, type)).setup().get();
    }

    /** The intent of the next screen this one started of this class (skipping others). */
    static Intent nextIntent(Activity from, Class<? extends Activity> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !type.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        assertNotNull("no " + type.getSimpleName() + " started", intent);
        return intent;
    }

    /** Whether this screen shows all these texts (waiting for them up to five seconds). */
    static boolean shows(Activity activity, String... texts) {
        return AppTestSupport.waitFor(() -> texts(activity.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(texts)));
    }

    /** The value of a screen's private field (state that the screen shows nowhere). */
    static Object field(Object screen, String name) {
        try {
            Field field = screen.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands a backend answer to the screen's own handler, as LxRequest does (message what, obj = answer). */
    static void deliver(Object screen, int what, Object answer) {
        AppTestSupport.deliver(screen, what, answer);
    }

    /** An answer {"status":status,"message":message,"data":data}. */
    static JSONObject answer(int status, String message, Object data) {
        JSONObject answer = new JSONObject();
        answer.put("status", status);
        answer.put("message", message);
        answer.put("data", data);
        return answer;
    }

    /**
     * Clicks as a person would. The app ignores a click within 600 ms of the last one (ClickUtils);
     * a test taps faster than a person, so that window is cleared first.
     */
    static void click(View view) throws Exception {
        Field last = ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000000L);
        view.performClick();
        AppTestSupport.idle();
    }

    /** The view, once checked that a person can reach it: it has a size and lies on the screen when drawn (a pager's page has slid in). */
    static View onScreen(View view) {
        View root = view.getRootView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect rect = new Rect();
        assertTrue("not on the screen: " + view, view.isShown() && view.getGlobalVisibleRect(rect) && rect.width() > 0 && rect.height() > 0);
        return view;
    }

    /** Taps as a person can (onScreen). */
    static void tap(View view) throws Exception {
        click(onScreen(view));
    }

    /** The view in this tree that shows this text, or null. */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts shown in this view tree. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
