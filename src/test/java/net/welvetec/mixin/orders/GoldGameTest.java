package net.welvetec.mixin.orders;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.gold_apply.GoldApplyInfoActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldGameActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldRealNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the game to apply for (GoldGameActivity, the certification centre) leads to the missing step. */
@RunWith(AppTestRunner.class)
public class GoldGameTest {

    @Test
    public void chosenGameLeadsToTheNextMissingStep() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        GoldGameActivity activity = OrderScreens.launch(GoldGameActivity.class);
        // The games one can apply for, as user/approve/list gives them.
        OrderScreens.answer(activity, 1, "{\"status\":0,\"data\":{\"games\":[{\"tag\":\"热门\",\"games\":"
                + "[{\"name\":\"wzry\",\"title\":\"王者荣耀\",\"type\":\"girl\"}]}]}}");

        ListView list = activity.findViewById(R.id.listView);
        GridView games = list.getAdapter().getView(0, null, list).findViewById(R.id.gv_group);
        JSONObject before = BackendServer.lastCall("user/hunter/status/v2");
        games.getAdapter().getView(0, null, games).performClick();
        JSONObject call = OrderScreens.newCall("user/hunter/status/v2", before);
        assertEquals("play", call.getString("type"));
        assertEquals("wzry", call.getString("game"));

        // No identity yet: real-name certification comes first.
        Intent next = routeFor(activity, "{\"chid\":\"none\"}");
        assertEquals(GoldRealNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("play", next.getStringExtra("gold_type"));
        assertEquals("wzry", next.getStringExtra("game_name"));
        // Identity and avatar approved, the skill refused: the skill form again.
        next = routeFor(activity, "{\"chid\":\"success\",\"avatar\":\"success\",\"game\":\"fail\"}");
        assertEquals(GoldApplyInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("王者荣耀", next.getStringExtra("game_title"));
        // Under review: only a notice.
        assertNull(routeFor(activity, "{\"chid\":\"wait\"}"));
        assertEquals("正在审核中,请耐心等待", AppTestSupport.lastToast());
    }

    /** Hands over the application's state as user/hunter/status/v2 gives it; returns the screen started. */
    private static Intent routeFor(GoldGameActivity activity, String state) throws Exception {
        OrderScreens.answer(activity, 5, "{\"status\":0,\"data\":" + state + "}");
        return shadowOf(activity).getNextStartedActivity();
    }
}
