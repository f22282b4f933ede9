package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Charging from a room's gift panel: a first charge is offered with its prizes (ActivityChargeFirst), then the charge opens. */
@RunWith(AppTestRunner.class)
public class RoomFirstChargeTest {

    private static final String PRIZES = "[{\"title\":\"玫瑰\"},{\"title\":\"座驾\"},{\"title\":\"头像框\"},{\"title\":\"气泡\"}]";

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    /**
     * Opens a room's gift panel (the wallet as the stand-in gives it); with firstCharge, hands it a
     * wallet offering the first charge and the first-charge prizes, which the stand-in does not offer.
     */
    private static PopupRewardInfo giftPanel(String firstCharge) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, RoomTestSupport.FM);
        RoomTestSupport.pause();
        room.findViewById(R.id.rl_gift).performClick();
        PopupRewardInfo panel = RoomTestSupport.open(PopupRewardInfo.class, shadowOf(room).getNextStartedActivity());
        RoomTestSupport.settle();
        if (firstCharge != null) {
            Handler handler = RoomTestSupport.field(panel, PopupRewardInfo.class, "handler");
            JSONObject wallet = JSONObject.parseObject("{\"wealth\":{\"money\":\"0\"},\"show_first_charge\":\"" + firstCharge + "\"}");
            RoomTestSupport.deliver(handler, 2114, RoomTestSupport.answer(0, wallet));
            JSONObject system = new JSONObject();
            system.put("first_charge_prizes", JSONArray.parseArray(PRIZES));
            RoomTestSupport.deliver(handler, 2135, RoomTestSupport.answer(0, system));
        }
        RoomTestSupport.pause();
        panel.findViewById(R.id.ll_recharge).performClick();
        return panel;
    }

    @Test
    public void firstChargeOfferShowsItsPrizesAndLeadsToTheCharge() throws Exception {
        PopupRewardInfo panel = giftPanel("Y");
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(ActivityChargeFirst.class.getName(), next.getComponent().getClassName());
        ActivityChargeFirst offer = RoomTestSupport.open(ActivityChargeFirst.class, next);
        // Three prizes in the first row, the rest in the second.
        assertEquals(3, ((RecyclerView) offer.findViewById(R.id.rv_gift_bag)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) offer.findViewById(R.id.rv_gift_bag1)).getAdapter().getItemCount());

        RoomTestSupport.pause();
        offer.findViewById(R.id.iv_accept).performClick();
        AppTestSupport.idle();
        assertTrue(offer.isFinishing());
        Intent charge = shadowOf(panel).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals("charge", charge.getStringExtra("type"));
    }

    @Test
    public void withoutTheOfferTheChargeOpensAtOnce() throws Exception {
        PopupRewardInfo panel = giftPanel(null);
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
    }
}
