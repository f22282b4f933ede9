package net.welvetec.mixin.orders;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.gold_center.GoldCenterActivity;
import net.welvetec.mixin.ui.order.rob.DispatchOrderSetActivity;
import net.welvetec.mixin.ui.order.rob.RobSetActivity;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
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

        assertTrue(LxStorageUtils.getIsShowVoice(activity));
        activity.findViewById(R.id.im_switch_voice).performClick();
        assertFalse(LxStorageUtils.getIsShowVoice(activity));

        OrderScreens.settle(650);
        activity.findViewById(R.id.tv_rob_set).performClick();
        Intent rob = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoldCenterActivity.class.getName(), rob.getComponent().getClassName());

        // Dispatch settings are for approved entertainment companions only.
        OrderScreens.settle(650);
        activity.findViewById(R.id.tv_give_set).performClick();
        assertEquals("您没有通过认证的娱乐技能", AppTestSupport.lastToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        OrderScreens.userInfo("model", JSONArray.parseArray("[\"girl\"]"));
        OrderScreens.settle(650);
        activity.findViewById(R.id.tv_give_set).performClick();
        assertEquals(DispatchOrderSetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
