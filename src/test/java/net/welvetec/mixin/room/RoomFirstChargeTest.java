package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;


import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.ActivityChargeFirst;
import net.welvetec.mixin.dialog.PopupRewardInfo;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Charging from a room's gift panel: a first charge is offered with its prizes (ActivityChargeFirst), then the charge opens. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomFirstChargeTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    /** Opens a room's gift panel as the user signed in and taps its charge; the stand-in's wallet tells whether the first charge is offered. */
    private static PopupRewardInfo giftPanel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, RoomTestSupport.FM);
        RoomTestSupport.pause();
        RoomTestSupport.tap(room.findViewById(R.id.rl_gift));
        PopupRewardInfo panel = RoomTestSupport.open(PopupRewardInfo.class, shadowOf(room).getNextStartedActivity());
        RoomTestSupport.settle();
        RoomTestSupport.pause();
        RoomTestSupport.tap(panel.findViewById(R.id.ll_recharge));
        return panel;
    }

    @Test
    public void firstChargeOfferShowsItsPrizesAndLeadsToTheCharge() throws Exception {
        // A new user has never charged: the first charge is offered, with the prizes of the system info.
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        PopupRewardInfo panel = giftPanel();
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(ActivityChargeFirst.class.getName(), next.getComponent().getClassName());
        ActivityChargeFirst offer = RoomTestSupport.open(ActivityChargeFirst.class, next);
        // Three prizes in the first row, the rest in the second.
        assertEquals(3, ((RecyclerView) offer.findViewById(R.id.rv_gift_bag)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) offer.findViewById(R.id.rv_gift_bag1)).getAdapter().getItemCount());

        RoomTestSupport.pause();
        RoomTestSupport.onScreen(((RecyclerView) offer.findViewById(R.id.rv_gift_bag)).getChildAt(1));
        RoomTestSupport.tap(offer.findViewById(R.id.iv_accept));
        assertTrue(offer.isFinishing());
        Intent charge = shadowOf(panel).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals("charge", charge.getStringExtra("type"));
    }

    @Test
    public void withoutTheOfferTheChargeOpensAtOnce() throws Exception {
        // The seeded companion has charged before (finance.json): no offer.
        AppTestSupport.signIn(RuntimeEnvironment.getApplication(), "13900200001", "seed200001");
        PopupRewardInfo panel = giftPanel();
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
    }
}
