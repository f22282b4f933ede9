/*
 * Drives the companion identity form on its own: it opens the form with card_type "gold" and a
 * game name unique to this run, checks both input checks by their toasts, then sends a valid
 * identity and reads what the test backend recorded. The calls last recorded on the identity and
 * status paths are taken before the sending click and passed to OrderScreens.newCall, and the form
 * must then be finishing.
 */
package net.welvetec.mixin.orders;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.gold_apply.GoldRealNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The identity step of applying as a companion (GoldRealNameActivity with card_type "gold"). */
@RunWith(AppTestRunner.class)
public class GoldRealNameTest {

    @Test
    public void identityIsSentThenTheApplicationGoesOn() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // A nanosecond suffix gives each run its own game name, so the game compared at the end is
        // this run's value.
        String game = "wzry" + System.nanoTime();
        GoldRealNameActivity activity = OrderScreens.launch(GoldRealNameActivity.class, "card_type", "gold",
                "gold_type", "play", "game_name", game, "game_title", "王者荣耀");
        EditText number = activity.findViewById(R.id.ed_id_card_no);
        EditText name = activity.findViewById(R.id.ed_id_card_name);
        JSONObject before = BackendServer.lastCall("user/approve/child");

        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写身份证号", AppTestSupport.lastToast());
        number.setText("110101199003071234");
        // A name of spaces alone must be refused with the empty-name toast; the number is filled
        // first so the name check is the one reached.
        name.setText("  ");
        activity.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写真实姓名", AppTestSupport.lastToast());

        name.setText("张三");
        JSONObject status = BackendServer.lastCall("user/hunter/status/v2");
        activity.findViewById(R.id.btn_sure).performClick();
        JSONObject call = OrderScreens.newCall("user/approve/child", before);
        assertEquals("110101199003071234", call.getString("chid"));
        assertEquals("张三", call.getString("truename"));
        // Accepted: the state of this game's application is asked for, and the form closes.
        assertEquals(game, OrderScreens.newCall("user/hunter/status/v2", status).getString("game"));
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
    }
}
