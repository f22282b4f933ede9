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

    private static final String PHRASES = "{\"status\":0,\"data\":[{\"short\":\"在吗\",\"sequence\":1},"
            + "{\"short\":\"来一局\",\"sequence\":2}]}";

    @Test
    public void editedQuickReplyIsSavedAndClosesTheScreen() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        FastSpeakSetActivity activity = OrderScreens.launch(FastSpeakSetActivity.class);
        OrderScreens.answer(activity, 1, PHRASES);
        ListView list = activity.findViewById(R.id.listView);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());

        String mark = "开黑吗" + System.nanoTime();
        ((EditText) list.getChildAt(1).findViewById(R.id.ed_speak)).setText(mark);
        Constants.IS_SPEAK_REFRESH = false;
        OrderScreens.click(activity, "保存");

        assertTrue(AppTestSupport.waitFor(() -> saved().contains(mark)));
        JSONObject call = BackendServer.lastCall("user/profile/set/short");
        assertEquals("boss", call.getString("type"));
        JSONArray phrases = JSONArray.parseArray(call.getString("short"));
        assertEquals("在吗", phrases.getJSONObject(0).getString("short"));
        assertEquals(mark, phrases.getJSONObject(1).getString("short"));
        assertEquals(2, phrases.getJSONObject(1).getIntValue("sequence"));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertTrue(Constants.IS_SPEAK_REFRESH);
    }

    @Test
    public void backKeySavesAndARefusalKeepsTheScreen() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        FastSpeakSetActivity activity = OrderScreens.launch(FastSpeakSetActivity.class);
        String mark = "快点" + System.nanoTime();
        OrderScreens.answer(activity, 1, "{\"status\":0,\"data\":[{\"short\":\"" + mark + "\",\"sequence\":1}]}");
        // An empty answer keeps the list that is shown.
        OrderScreens.answer(activity, 1, "{\"status\":0,\"data\":[]}");

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(AppTestSupport.waitFor(() -> saved().contains(mark)));

        OrderScreens.quiet();
        Constants.IS_SPEAK_REFRESH = false;
        OrderScreens.answer(activity, 2, "{\"status\":1,\"message\":\"含有敏感词\"}");
        assertEquals("含有敏感词", AppTestSupport.lastToast());
        assertFalse(Constants.IS_SPEAK_REFRESH);
    }

    private static String saved() {
        JSONObject call = BackendServer.lastCall("user/profile/set/short");
        return call == null ? "" : call.getString("short");
    }
}
