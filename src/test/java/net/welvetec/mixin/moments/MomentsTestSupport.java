package net.welvetec.mixin.moments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the moments tests share: answers handed to a screen's handler, clicks, toasts, texts. */
final class MomentsTestSupport {

    private MomentsTestSupport() {
    }

    /** Signs a new user in (AppTestSupport.signIn: earlier screens' calls answered first). */
    static void signIn() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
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
