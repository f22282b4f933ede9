package net.welvetec.mixin.orders;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import backend.BackendServer;
import backend.Wallets;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the order tests share: launching a screen, finding its views, handing it backend answers. */
final class OrderScreens {

    private OrderScreens() {
    }

    /** Launches the screen with the intent the app builds (extras as key, value pairs). */
    static <T extends Activity> T launch(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppTestSupport.idle();
        return activity;
    }

    /** Runs the main looper for this many milliseconds (past ClickUtils' fast-click window, or for answers to arrive). */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Waits for a call of this path other than the one given (null: any), and returns it. */
    static JSONObject newCall(String path, JSONObject before) {
        AppTestSupport.waitFor(() -> BackendServer.lastCall(path) != null && BackendServer.lastCall(path) != before);
        JSONObject call = BackendServer.lastCall(path);
        return call == before ? null : call;
    }

    /** The first shown view whose text is exactly this text, or null. */
    static TextView byText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(Activity activity, String text) {
        byText(activity.getWindow().getDecorView(), text).performClick();
        AppTestSupport.idle();
    }

    /** Taps the view with this id past the app's fast-click guard (ClickUtils' window). */
    static void tap(Activity activity, int id) {
        settle(650);
        activity.findViewById(id).performClick();
        AppTestSupport.idle();
    }

    /** Taps the popup's view with this id past the app's fast-click guard. */
    static void tap(android.app.Dialog dialog, int id) {
        settle(650);
        dialog.findViewById(id).performClick();
        AppTestSupport.idle();
    }

    /** The text of the screen's text view with this id. */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Hands the screen an answer of the backend as LxRequest does: request code -> what, answer -> obj.
     * The backend stand-in's own answers to the calls in flight are let in first, so they can't
     * overwrite this one afterwards.
     */
    static void answer(Object screen, int requestCode, String json) throws Exception {
        quiet();
        AppTestSupport.deliver(screen, LxRequest.getInstance().getWhat(requestCode), JSONObject.parseObject(json));
    }

    /** Runs the main looper until no call of the app to the backend is in flight or unanswered. */
    static void quiet() throws Exception {
        Object queue = field(LxRequest.getInstance(), "mQueue");
        if (queue == null) {
            return;
        }
        Set<?> current = (Set<?>) field(queue, "mCurrentRequests");
        for (int i = 0; i < 5; i++) {
            AppTestSupport.waitFor(() -> {
                synchronized (current) {
                    return current.isEmpty();
                }
            });
            AppTestSupport.idle();
            synchronized (current) {
                if (current.isEmpty()) {
                    return;
                }
            }
        }
    }

    static Object field(Object owner, String name) throws Exception {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Turns the wheels of the picker dialog shown last to these entries and confirms. */
    static void pickInDialog(int... values) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(root, NumberPicker.class, wheels);
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        byText(root, "确定").performClick();
        AppTestSupport.idle();
    }

    static <V extends View> void collect(View view, Class<V> type, List<V> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** Answers the photo picker that the screen started last with one picture of its own. */
    static void pickPhoto(Activity activity) throws Exception {
        // The started screens are one queue for the whole app: screens of earlier tests may have
        // added to it, so the picker's intent is looked for.
        Intent picker;
        do {
            picker = shadowOf(activity).getNextStartedActivity();
        } while (picker != null && !(picker.getComponent() == null ? Intent.ACTION_GET_CONTENT.equals(picker.getAction()) || Intent.ACTION_PICK.equals(picker.getAction())
                : picker.getComponent().getClassName().endsWith("PhotoPickerActivity")));
        File shot = new File(activity.getCacheDir(), "shot" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> photos = new ArrayList<>();
        photos.add(shot.getPath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        AppTestSupport.idle();
    }

    /** Lets the screens open the photo picker (the camera and storage permissions granted). */
    static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Calls the backend stand-in's API path as the holder of this token (another user of the app). */
    static JSONObject api(String path, String token, Object... params) throws Exception {
        JSONObject p = new JSONObject();
        for (int i = 0; i + 1 < params.length; i += 2) {
            p.put((String) params[i], params[i + 1]);
        }
        return AppTestSupport.post(WebUrl.HTTP_DEV + "api_v2/" + path, p, token);
    }

    /** A new user signed up on the backend (not the app's user): its info with account_id and token. */
    static JSONObject newUser() throws Exception {
        String mobile = AppTestSupport.newMobile();
        api("util/captcha/send", null, "passport", mobile);
        String token = api("user/auth/login", null, "passport", mobile, "captcha", BackendServer.captcha(mobile)).getJSONObject("data").getString("token");
        return api("user/profile/register", token, "sex", "female", "password", "secret123").getJSONObject("data");
    }

    /** A new user approved as a companion (the seeded companion's skills: wzry and hpjy play, two services). */
    static JSONObject newCompanion() throws Exception {
        JSONObject user = newUser();
        Wallets.approveCompanion(user.getIntValue("account_id"));
        return user;
    }

    /** Signs the app in as a new user approved as a companion. */
    static JSONObject signInCompanion() throws Exception {
        JSONObject user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Wallets.approveCompanion(user.getIntValue("account_id"));
        userInfo("model", com.alibaba.fastjson.JSONArray.parseArray("[\"girl\"]"));
        return user;
    }

    /** An order of wzry (play, num games) that the boss places with the companion and, with coins given, pays. */
    static String order(JSONObject boss, JSONObject companion, int num, boolean paid) throws Exception {
        if (paid) {
            Wallets.credit(boss.getIntValue("account_id"), "1000");
        }
        return api("order/boss/establish", boss.getString("token"), "hunter_id", companion.getString("account_id"), "game", "wzry",
                "num", String.valueOf(num), "play_type", "play", "pay_method", paid ? "wallet" : "ali_app")
                .getJSONObject("data").getString("order_no");
    }

    /** An order of the boss with the companion, paid, served, its result given and settled: over. */
    static String overOrder(JSONObject boss, JSONObject companion) throws Exception {
        String orderNo = order(boss, companion, 2, true);
        api("order/hunter/start/v2", companion.getString("token"), "order_no", orderNo);
        api("order/hunter/examine/v2/v3", companion.getString("token"), "order_no", orderNo, "win_num", 2, "fail_num", 0, "pictures", "[]");
        api("order/boss/settle/v2", boss.getString("token"), "order_no", orderNo);
        return orderNo;
    }

    /** Connects the app's push socket as the signed-in user (as the home does once it has the user's info), and waits for it. */
    static void connectPushes() throws Exception {
        net.welvetec.mixin.constants.Constants.IS_CENTRIFUGE_DOWN = false;
        net.welvetec.mixin.utils.SocketIoUtils pushes = net.welvetec.mixin.utils.SocketIoUtils.getInstance();
        Object before = field(pushes, "mSocket");
        net.welvetec.mixin.utils.CentrifugeUtilsV1.getInstance().connectCentrifuge(RuntimeEnvironment.getApplication(), "");
        assertTrue(AppTestSupport.waitFor(() -> {
            try {
                io.socket.client.Socket socket = (io.socket.client.Socket) field(pushes, "mSocket");
                return socket != null && socket != before && socket.connected();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
        settle(300);
    }

    /** Signs the app in as this user (from newUser or newCompanion), storing the session as the app does. */
    static void signInAs(JSONObject user) throws Exception {
        AppTestSupport.freshState();
        JSONObject data = api("user/profile/detail/v2", user.getString("token")).getJSONObject("data");
        data.put("token", user.getString("token"));
        net.welvetec.mixin.utils.LXUtils.lxLogin_storage(RuntimeEnvironment.getApplication(), data, "male", "finish");
        AppTestSupport.idle();
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
    }

    /** Stores a field of the signed-in user's info, as a user-info answer of the backend would. */
    static void userInfo(String key, Object value) {
        JSONObject info = JSONObject.parseObject(LxStorageUtils.getUserInfo(RuntimeEnvironment.getApplication(), "all_info"));
        info.put(key, value);
        LxStorageUtils.saveUserInfo(RuntimeEnvironment.getApplication(), info, false);
    }
}
