package net.welvetec.mixin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;

import net.welvetec.mixin.base.ActivityContainer;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.FloatUtils;
import net.welvetec.mixin.utils.LXUtils;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import butterknife.internal.DebouncingOnClickListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** What the tests and the start share: the backend stand-in, a signed-in user, waiting for answers. */
public final class AppTestSupport {

    private static final AtomicInteger mobiles = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private AppTestSupport() {
    }

    /** A new mobile number, so that each test signs up its own user. */
    public static String newMobile() {
        return String.format("138%08d", mobiles.incrementAndGet() % 100000000);
    }

    /** Calls the backend stand-in as the app's server would be called (POST of JSON). */
    public static JSONObject post(String url, JSONObject params, String token) throws Exception {
        BackendServer.start();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(params.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return JSONObject.parseObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
    }

    /** Signs up a new user with a captcha, as a person would, and stores the session as the app does. */
    public static JSONObject signIn(Context context) throws Exception {
        freshState();
        String mobile = newMobile();
        JSONObject send = new JSONObject();
        send.put("passport", mobile);
        post(WebUrl.UTIL_CAPTCHA_SEND, send, null);
        JSONObject login = new JSONObject();
        login.put("passport", mobile);
        login.put("captcha", BackendServer.captcha(mobile));
        String token = post(WebUrl.USER_AUTH_LOGIN, login, null).getJSONObject("data").getString("token");
        JSONObject register = new JSONObject();
        register.put("sex", "male");
        register.put("password", "secret123");
        JSONObject data = post(WebUrl.USER_PROFILE_REGISTER, register, token).getJSONObject("data");
        data.put("mobile", mobile);
        return store(context, data);
    }

    /** Signs in with a password (a seeded user of users.json) and stores the session as the app does. */
    public static JSONObject signIn(Context context, String mobile, String password) throws Exception {
        freshState();
        JSONObject login = new JSONObject();
        login.put("passport", mobile);
        login.put("password", password);
        JSONObject data = post(WebUrl.USER_AUTH_LOGIN, login, null).getJSONObject("data");
        data.put("mobile", mobile);
        return store(context, data);
    }

    private static JSONObject store(Context context, JSONObject data) {
        LXUtils.lxLogin_storage(context, data, data.getString("sex"), "finish");
        idle();
        // Screens of earlier tests still listen to the sign-in and call the backend: their answers
        // come first, so that what the test's own screen sends is the last call of its address.
        waitFor(AppTestSupport::answered);
        idle();
        return data;
    }

    /** Calls the backend stand-in as this user's app would (user: what signIn returned), with keys and values. */
    public static JSONObject call(JSONObject user, String url, Object... keysAndValues) throws Exception {
        JSONObject params = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return post(url, params, user.getString("token"));
    }

    /**
     * Statics of the app outlive a test. The Volley queue: answers left on the main looper when a
     * test ends are dropped by Robolectric, and that queue then holds later calls of the same
     * address back. The double-tap guard: the clock starts again with each test, so a tap of the
     * test before would count as a tap just made, and Butter Knife's debouncing waits for a reset
     * that was posted on the dropped looper. Each test starts with a new queue, no tap and no room.
     */
    public static void freshState() throws Exception {
        stopRequests();
        for (String name : new String[]{"lastClickTime", "lastTime"}) {
            Field time = ClickUtils.class.getDeclaredField(name);
            time.setAccessible(true);
            time.setLong(null, 0L);
        }
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // A room of an earlier test: its floating window, or its entry under way.
        FloatUtils.isShow = false;
        LXApplication.onGotoRoom = false;
    }

    /**
     * Stops the app's request queue at once (AppTestRunner, after each test): its dispatcher threads
     * would otherwise keep that test's application and all it holds alive to the end of the run.
     * Its calls are cancelled first, so that an answer still under way is dropped on delivery instead
     * of reaching the app while Robolectric starts the next test, before its application exists.
     */
    public static void stopRequests() throws Exception {
        Field field = LxRequest.class.getDeclaredField("mQueue");
        field.setAccessible(true);
        Object queue = field.get(LxRequest.getInstance());
        if (queue != null) {
            ((RequestQueue) queue).cancelAll(request -> true);
            ((RequestQueue) queue).stop();
            field.set(LxRequest.getInstance(), null);
        }
    }

    /** True when every call of the app's request queue is answered (the answers then wait on the main looper). */
    public static boolean answered() {
        try {
            Field field = LxRequest.class.getDeclaredField("mQueue");
            field.setAccessible(true);
            Object queue = field.get(LxRequest.getInstance());
            if (queue == null) {
                return true;
            }
            Field requests = queue.getClass().getDeclaredField("mCurrentRequests");
            requests.setAccessible(true);
            Set<?> current = (Set<?>) requests.get(queue);
            synchronized (current) {
                return current.isEmpty();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Hands an answer to a screen as LxRequest does: a message of the given what, with the answer
     * as its obj, on the screen's field "handler" (declared by the screen or a class it extends).
     */
    public static void deliver(Object screen, int what, Object answer) {
        Handler handler = null;
        for (Class<?> c = screen.getClass(); handler == null && c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField("handler");
                field.setAccessible(true);
                handler = (Handler) field.get(screen);
            } catch (ReflectiveOperationException e) {
                // declared by a class further up
            }
        }
        Message m = handler.obtainMessage(what);
        m.obj = answer;
        handler.sendMessage(m);
        idle();
    }

    /** The text of the last toast (the app's toasts carry their text in tv_toast), or null. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        return ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /**
     * Takes the activities' windows off the window manager at once (AppTestRunner, after each test),
     * and forgets the activities that the app's list keeps (each held its test's whole application).
     * Dialogs stay: a late answer may still dismiss one, which needs its window.
     */
    public static void closeScreens() throws Exception {
        Field activities = ActivityContainer.class.getDeclaredField("instance");
        activities.setAccessible(true);
        activities.set(null, null);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                windows.removeView(root, true);
            }
        }
    }

    /**
     * Closes the databases the test's screens left open (AppTestRunner, after each test): Robolectric
     * deletes their folder, and each would hold its native SQLite connection to the end of the run.
     */
    public static void closeDatabases() throws Exception {
        Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
        active.setAccessible(true);
        for (Object database : (List<?>) active.invoke(null)) {
            ((SQLiteDatabase) database).close();
        }
    }

    /** Grants what the manifest asks for, as a person who allowed the app's requests (Android never grants an undeclared one). */
    public static void allowDeclaredPermissions(Context context) throws Exception {
        shadowOf((android.app.Application) context.getApplicationContext()).grantPermissions(context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Lets the main looper run what is due now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, five seconds at most (answers of the backend arrive on it). */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 5000);
    }

    /** Runs the main looper until the condition holds, at most the given milliseconds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    /** True when the view has a size and lies on the screen of its window, where a person can tap it. */
    public static boolean onScreen(View view) {
        Rect rect = new Rect();
        return view.isShown() && view.getGlobalVisibleRect(rect) && rect.height() > 0 && rect.bottom <= view.getRootView().getHeight();
    }
}
