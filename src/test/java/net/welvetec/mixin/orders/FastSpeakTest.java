/*
 * Checks the quick-reply editor against the backend. Each test stores the boss's replies through
 * user/profile/set/short before launching, so the screen loads them. It then edits a row's
 * EditText and saves, once with the 保存 button and once with the back key. Finally it reads the
 * replies back from user/profile/return/short.
 */
package net.welvetec.mixin.orders;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.ui.order.order_common.FastSpeakSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Quick replies (FastSpeakSetActivity, opened from the quick-reply popup). */
@RunWith(AppTestRunner.class)
public class FastSpeakTest {

    @Test
    public void savedQuickRepliesAreShownEditedAndKept() throws Exception {
        JSONObject me = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // Two replies are seeded with sequence 1 and 2 so their order can be checked after the
        // save.
        OrderScreens.api("user/profile/set/short", me.getString("token"), "type", "boss",
                "short", "[{\"short\":\"在吗\",\"sequence\":1},{\"short\":\"来一局\",\"sequence\":2}]");
        FastSpeakSetActivity activity = OrderScreens.launch(FastSpeakSetActivity.class);
        ListView list = activity.findViewById(R.id.listView);
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 2));
        // The child count is awaited as well as the adapter count, because getChildAt needs row
        // views and the list creates them only on layout.
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() == 2));

        EditText second = list.getChildAt(1).findViewById(R.id.ed_speak);
        assertTrue(AppTestSupport.onScreen(second));
        second.setText("开黑吗");
        // The static flag is reset first, so the assertion after saving shows that this save set
        // it and not an earlier test.
        Constants.IS_SPEAK_REFRESH = false;
        OrderScreens.click(activity, "保存");
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertTrue(Constants.IS_SPEAK_REFRESH);
        JSONArray kept = OrderScreens.api("user/profile/return/short", me.getString("token")).getJSONArray("data");
        assertEquals("在吗", kept.getJSONObject(0).getString("short"));
        assertEquals("开黑吗", kept.getJSONObject(1).getString("short"));
        // The edited reply keeps sequence 2 and the untouched one keeps its text, so the save
        // replaced only the second reply's text.
        assertEquals(2, kept.getJSONObject(1).getIntValue("sequence"));
    }

    @Test
    public void backKeySaves() throws Exception {
        JSONObject me = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        OrderScreens.api("user/profile/set/short", me.getString("token"), "type", "boss", "short", "[{\"short\":\"快点\",\"sequence\":1}]");
        FastSpeakSetActivity activity = OrderScreens.launch(FastSpeakSetActivity.class);
        ListView list = activity.findViewById(R.id.listView);
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 1));
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() == 1));
        EditText box = list.getChildAt(0).findViewById(R.id.ed_speak);
        assertTrue(AppTestSupport.onScreen(box));
        box.setText("等我一下");
        // onKeyDown is called directly with a back key-down event, without going through the
        // window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The save is asynchronous, so the wait polls the backend through first until the edited
        // text comes back.
        assertTrue(AppTestSupport.waitFor(() -> "等我一下".equals(first(me))));
    }

    /**
     * Returns the first reply's text, or null when the list is empty; checked exceptions are
     * wrapped in IllegalStateException because the method runs inside the waitFor lambda.
     */
    private static String first(JSONObject me) {
        try {
            JSONArray kept = OrderScreens.api("user/profile/return/short", me.getString("token")).getJSONArray("data");
            return kept.isEmpty() ? null : kept.getJSONObject(0).getString("short");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
