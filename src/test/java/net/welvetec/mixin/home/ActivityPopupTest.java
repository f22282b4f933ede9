package net.welvetec.mixin.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;

import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.widget.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's promotion popups (DialogNormalActivity): shown as often as each asks, a tap opens its target. */
@RunWith(AppTestRunner.class)
public class ActivityPopupTest {

    private MainActivity main;

    /** Opens the main screen (its guide already seen) and hands it these popups as the backend would. */
    private void popups(String list) throws Exception {
        if (main == null) {
            Context context = RuntimeEnvironment.getApplication();
            HomeTests.signIn();
            SharedPreferencesUtil.setPrefBoolean(context, "home_show_guide_3.0", false);
            main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
            HomeTests.settle();
            while (shadowOf(main).getNextStartedActivity() != null) {
                // screens the start opened on its own are not this test's concern
            }
        }
        HomeTests.answer(main, 2128, HomeTests.reply(0, "", JSONArray.parseArray(list)));
    }

    private static List<Dialog> shown() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.iv_pop) != null) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    @Test
    public void tappedPopupOpensItsPage() throws Exception {
        popups("[{\"id\":9,\"frequency\":\"always\",\"image\":\"\",\"type\":\"h5_link\",\"title\":\"周年庆\","
                + "\"value\":\"http://127.0.0.1:8090/h5/anniversary\"}]");
        List<Dialog> shown = shown();
        assertEquals(1, shown.size());
        HomeTests.nextTap();
        shown.get(0).findViewById(R.id.iv_pop).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/h5/anniversary", next.getStringExtra("url"));
        assertFalse(shown.get(0).isShowing());
    }

    @Test
    public void dailyPopupIsShownOnceADayAndOthersNever() throws Exception {
        String list = "[{\"id\":" + (System.nanoTime() % 100000) + ",\"frequency\":\"daily\",\"image\":\"\",\"type\":\"h5_link\",\"value\":\"http://127.0.0.1:8090/h5/a\"},"
                + "{\"id\":12,\"frequency\":\"once\",\"image\":\"\",\"type\":\"h5_link\",\"value\":\"http://127.0.0.1:8090/h5/b\"}]";
        popups(list);
        assertEquals(1, shown().size());
        shown().get(0).dismiss();
        popups(list);
        assertEquals(0, shown().size());
    }
}
