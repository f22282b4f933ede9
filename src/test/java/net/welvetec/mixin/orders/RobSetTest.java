/*
 * Tests the order-taking settings screen and the rank settings it leads to. The voice switch flips
 * a stored flag read through LxStorageUtils. The rob settings entry opens the gold centre, and the
 * dispatch settings entry opens only once the user info holds an entertainment model. The second
 * test approves a score skill for wzry, then opens the region list. Picking the first region
 * passes its server to the rank screen, and a saved rank then shows on that region only.
 */
package net.welvetec.mixin.orders;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.gold_center.GoldCenterActivity;
import net.welvetec.mixin.ui.order.rob.DispatchOrderSetActivity;
import net.welvetec.mixin.ui.order.rob.RobDanSetActivity;
import net.welvetec.mixin.ui.order.rob.RobOrderSetActivity;
import net.welvetec.mixin.ui.order.rob.RobSetActivity;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order-taking settings (RobSetActivity): voice switch, rob and dispatch settings entries. */
@RunWith(AppTestRunner.class)
public class RobSetTest {

    @Test
    public void voiceSwitchIsStoredAndDispatchNeedsACompanion() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        RobSetActivity activity = OrderScreens.launch(RobSetActivity.class);

        // The voice flag starts on, and one tap on the switch stores it as off.
        assertTrue(LxStorageUtils.getIsShowVoice(activity));
        activity.findViewById(R.id.im_switch_voice).performClick();
        assertFalse(LxStorageUtils.getIsShowVoice(activity));

        OrderScreens.settle(650);
        // The rob settings entry leads to the gold centre.
        activity.findViewById(R.id.tv_rob_set).performClick();
        Intent rob = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoldCenterActivity.class.getName(), rob.getComponent().getClassName());

        // Dispatch settings are for approved entertainment companions only.
        OrderScreens.settle(650);
        activity.findViewById(R.id.tv_give_set).performClick();
        // Without an approved entertainment skill, the dispatch entry only shows a toast and
        // starts no screen.
        assertEquals("您没有通过认证的娱乐技能", AppTestSupport.lastToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Setting the user's model to a list holding "girl" is enough for the same tap to open the
        // dispatch settings.
        OrderScreens.userInfo("model", JSONArray.parseArray("[\"girl\"]"));
        OrderScreens.settle(650);
        activity.findViewById(R.id.tv_give_set).performClick();
        assertEquals(DispatchOrderSetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ranksTakenInARegionAreKeptForAScoreSkill() throws Exception {
        com.alibaba.fastjson.JSONObject me = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // Approves a wzry score skill for the signed-in user, which the region list builds on.
        OrderScreens.api("user/approve/ability/v2", me.getString("token"), "game", "wzry", "type", "score", "ability_dan", "d4", "description", "国服打野");
        RobOrderSetActivity regions = OrderScreens.launch(RobOrderSetActivity.class, "game", "wzry");
        ListView list = regions.findViewById(R.id.listView);
        // The game offers two regions, and the list waits until both are loaded.
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 2));
        OrderScreens.settle(650);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent toRanks = shadowOf(regions).getNextStartedActivity();
        // The first region passes server qq to the rank screen.
        assertEquals("qq", toRanks.getStringExtra("server"));

        // The game's ranks, none taken yet; one is picked and saved.
        RobDanSetActivity ranks = Robolectric.buildActivity(RobDanSetActivity.class, toRanks).setup().get();
        ListView rankList = ranks.findViewById(R.id.listView);
        // Three ranks are listed; the one at index 1 is picked and saved.
        assertTrue(AppTestSupport.waitFor(() -> rankList.getAdapter().getCount() == 3));
        rankList.performItemClick(rankList.getAdapter().getView(1, null, rankList), 1, 1);
        ranks.findViewById(R.id.btn_sure).performClick();
        assertTrue(AppTestSupport.waitFor(ranks::isFinishing));
        assertEquals("设置成功", AppTestSupport.lastToast());

        RobOrderSetActivity again = OrderScreens.launch(RobOrderSetActivity.class, "game", "wzry");
        ListView list2 = again.findViewById(R.id.listView);
        assertTrue(AppTestSupport.waitFor(() -> list2.getAdapter().getCount() == 2));
        // After saving, the first region shows the saved rank 星耀 and the second region stays
        // empty, so the choice is kept per region.
        assertEquals("星耀", ((TextView) list2.getAdapter().getView(0, null, list2).findViewById(R.id.tv_set_dan)).getText().toString());
        assertEquals("", ((TextView) list2.getAdapter().getView(1, null, list2).findViewById(R.id.tv_set_dan)).getText().toString());
    }
}
