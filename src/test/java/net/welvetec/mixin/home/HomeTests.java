package net.welvetec.mixin.home;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;

/** What the home tests share: fresh backend calls, answers handed to a screen's handler, taps. */
final class HomeTests {

    private HomeTests() {
    }

    /** Signs up a new user; AppTestSupport.signIn also starts the test with a new request queue and no pending tap. */
    static JSONObject signIn() throws Exception {
        return AppTestSupport.signIn(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** Waits for a call of the path newer than the given one (params of the last call before the action). */
    static JSONObject callAfter(String path, JSONObject before) {
        AppTestSupport.waitFor(() -> {
            JSONObject now = BackendServer.lastCall(path);
            return now != null && now != before;
        });
        JSONObject now = BackendServer.lastCall(path);
        return now == before ? null : now;
    }

    /** Hands an answer to a screen as LxRequest does: a message of the mapped what on the screen's handler. */
    static void answer(Object owner, int what, JSONObject result) throws Exception {
        AppTestSupport.deliver(owner, what, result);
    }

    /** A whole answer of the backend: {"status":..,"message":..,"data":data}. */
    static JSONObject reply(int status, String message, Object data) {
        JSONObject json = new JSONObject();
        json.put("status", status);
        json.put("message", message);
        json.put("data", data);
        return json;
    }

    static JSONObject json(String text) {
        return JSONObject.parseObject(text);
    }

    /** Lets the 600 ms guard against double taps (ClickUtils) pass before the next tap. */
    static void nextTap() {
        settle();
    }

    /** Taps the view as a person would: it has a size and lies on the screen, and the last tap's guard has passed. */
    static void tapOnScreen(View view) {
        assertTrue(AppTestSupport.onScreen(view));
        nextTap();
        view.performClick();
        AppTestSupport.idle();
    }

    /** Touches the middle of the view as a finger does (down and up on its window), so the tap goes to what is clickable there; the view has a size and lies on the screen. */
    static void touchOnScreen(View view) {
        assertTrue(AppTestSupport.onScreen(view));
        nextTap();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x, y, 0));
        AppTestSupport.idle();
    }

    /** Drags a finger up the middle of the screen from three quarters of its height to a quarter, holds it there and lifts it, as a person scrolls a list on. */
    static void swipeUp(View root) {
        long down = SystemClock.uptimeMillis();
        float x = root.getWidth() / 2f;
        float from = root.getHeight() * 3 / 4f, to = root.getHeight() / 4f;
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, x, to, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, x, to, 0));
        AppTestSupport.idle();
    }

    /** Runs the main looper for 650 ms of real time, so that answers already on their way arrive. */
    static void settle() {
        long end = System.currentTimeMillis() + 650;
        AppTestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The grid's laid-out cell that shows this text, with a size and on the screen; null if none. */
    static View shownCell(GridView grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (shows(cell, text) && AppTestSupport.onScreen(cell)) {
                return cell;
            }
        }
        return null;
    }

    /** True when a shown TextView under the view holds exactly this text. */
    static boolean shows(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
