/*
 * Checks the rate-the-app request from start to finish. A preference flag marks the request as
 * due, and opening the boss order list then starts the DialogGuideAppraise screen and clears the
 * flag. A second order list starts no such screen. The captured intent then builds the dialog,
 * whose sure button must start a view intent for this package's market URI and finish the dialog.
 */
package net.welvetec.mixin.orders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.DialogGuideAppraise;
import net.welvetec.mixin.ui.my.other.OrderListActivity;
import net.welvetec.mixin.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The request to rate the app (DialogGuideAppraise): the order list asks once when it is due, and "sure" opens the app's store page. */
@RunWith(AppTestRunner.class)
public class GuideAppraiseTest {

    @Test
    public void dueRequestIsAskedOnceAndOpensTheStorePage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        SharedPreferencesUtil.setPrefBoolean(context, "is_can_guide_appraise", true);
        OrderListActivity orders = OrderScreens.launch(OrderListActivity.class, "order_mode", "boss");
        Intent ask = started(orders);
        assertNotNull(ask);
        // Read with a default of true, so false shows the order list wrote the flag off rather
        // than the key being absent.
        assertFalse(SharedPreferencesUtil.getPrefBoolean(context, "is_can_guide_appraise", true));
        // Asked: the next order list does not ask again.
        assertNull(started(OrderScreens.launch(OrderListActivity.class, "order_mode", "boss")));

        DialogGuideAppraise dialog = Robolectric.buildActivity(DialogGuideAppraise.class, ask).setup().get();
        OrderScreens.settle(650);
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        Intent store = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + context.getPackageName()), store.getData());
        assertTrue(dialog.isFinishing());
    }

    /** The rating request among the screens the order list started, or null. */
    private static Intent started(OrderListActivity orders) {
        // Drains the order list's started intents, skipping those without a component and all
        // other screens; intents ahead of the match are consumed, and an empty queue gives null.
        for (Intent next; (next = shadowOf(orders).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && DialogGuideAppraise.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }
}
