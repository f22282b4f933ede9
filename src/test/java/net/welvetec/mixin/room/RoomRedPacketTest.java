/*
 * Drives the red packet flow of an fm room against the test backend (BackendServer and
 * backend.Wallets): fromMoreMenu walks from the room's more menu to the send screen, and the
 * sending tests fill it in and check the request recorded for chat/red/envelop/establish.
 * grabPushed runs the other direction: another user's room receives a packet sent with that user's
 * token, and the signed-in listener taps it in the message list and grabs it. Balances are
 * credited before the send screen opens, because the screen shows the balance it reads when it
 * opens.
 */
package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.utils.RtmUtils;
import net.welvetec.mixin.dialog.PopupGiveRedPackets;
import net.welvetec.mixin.dialog.PopupMoreFunction;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import net.welvetec.mixin.dialog.PopupOpenRedPackets;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import org.robolectric.shadows.ShadowLooper;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import razerdp.basepopup.BasePopupWindow;
import razerdp.util.Container;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Red packets in a room: 发红包 from the room's more menu, and the packet sent to the room. */
@RunWith(AppTestRunner.class)
public class RoomRedPacketTest {

    /**
     * JUnit runs this after every test, including failing ones, so screens a test opened do not
     * carry over into the next test.
     */
    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void redPacketFromTheMoreMenuIsSentToTheRoom() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The room is created with another user's token before sign-in, so the signed-in user
        // enters it as a listener and not as its owner.
        String roomId = RoomTestSupport.ownRoom(RoomTestSupport.other().token);
        int me = AppTestSupport.signIn(context).getIntValue("account_id");
        // The 100 credited here is what the balance line must show, as 钱包余额：100.
        backend.Wallets.credit(me, "100");
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, roomId);
        RoomTestSupport.awaitPushes(roomId);
        PopupGiveRedPackets packets = fromMoreMenu(room, roomId);
        assertEquals("钱包余额：100", ((TextView) packets.findViewById(R.id.tv_money)).getText().toString());
        // Choosing all users is what makes the request carry grab_type "all".
        packets.findViewById(R.id.tv_all_users).performClick();
        ((EditText) RoomTestSupport.onScreen(packets.findViewById(R.id.ed_packets_num))).setText("5");
        ((EditText) RoomTestSupport.onScreen(packets.findViewById(R.id.ed_packets_amount))).setText("50");
        ((EditText) RoomTestSupport.onScreen(packets.findViewById(R.id.ed_packets_note))).setText("恭喜");
        RoomTestSupport.pause();
        packets.findViewById(R.id.tv_send_out).performClick();
        // A successful send closes the screen; the refused case in the next test checks that it
        // stays open.
        assertTrue(AppTestSupport.waitFor(packets::isFinishing));
        // lastCall gives the body of the latest request to this path, so count and amount are
        // compared as the strings typed in.
        JSONObject sent = BackendServer.lastCall("chat/red/envelop/establish");
        assertEquals("all", sent.getString("grab_type"));
        assertEquals("5", sent.getString("num"));
        assertEquals("50", sent.getString("amount"));

        // The stand-in pushes the red packet to the room: it shows among the room's messages.
        assertTrue(AppTestSupport.waitFor(() -> RtmUtils.get().list_data.stream().anyMatch(m -> "red_packets".equals(m.type) && m.json.contains("恭喜"))));
    }

    @Test
    public void redPacketWithoutBalanceIsRefusedWithTheCharge() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No credit is given here, so the balance is 0 and a 10 coin packet must be refused.
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, RoomTestSupport.FM2);
        PopupGiveRedPackets packets = fromMoreMenu(room, RoomTestSupport.FM2);
        assertEquals("钱包余额：0", ((TextView) packets.findViewById(R.id.tv_money)).getText().toString());
        ((EditText) packets.findViewById(R.id.ed_packets_num)).setText("2");
        ((EditText) packets.findViewById(R.id.ed_packets_amount)).setText("10");
        RoomTestSupport.pause();
        packets.findViewById(R.id.tv_send_out).performClick();
        RoomTestSupport.settle();
        // This refusal comes as a dialog with a warning message, unlike the input checks, which
        // show toasts.
        assertEquals("余额不足，请先充值", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_warming_message)).getText().toString());
        assertFalse(packets.isFinishing());
    }

    /** The more menu shows 发红包 first; picking it opens the red packet screen for this room, with the user's balance. */
    private static PopupGiveRedPackets fromMoreMenu(ChatRoomFmActivity room, String roomId) throws Exception {
        RoomTestSupport.pause();
        room.findViewById(R.id.ll_more_chat).performClick();
        // The more menu is an activity, so it is found through the room's started intents and then
        // opened by hand.
        Intent more = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupMoreFunction.class.getName(), more.getComponent().getClassName());
        PopupMoreFunction menu = RoomTestSupport.open(PopupMoreFunction.class, more);
        GridView grid = menu.findViewById(R.id.gridView);
        RoomTestSupport.layout(grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The one-element array lets the lambda keep the intent it polls for;
        // getNextStartedActivity hands each intent out once, so a found intent would otherwise be
        // lost.
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(room).getNextStartedActivity()) != null));
        assertEquals(PopupGiveRedPackets.class.getName(), next[0].getComponent().getClassName());
        assertEquals(roomId, next[0].getStringExtra("room_id"));
        PopupGiveRedPackets packets = RoomTestSupport.open(PopupGiveRedPackets.class, next[0]);
        // Settling lets the balance request finish before callers read tv_money.
        RoomTestSupport.settle();
        return packets;
    }

    @Test
    public void packetCountAndAmountAreChecked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        // The screen is opened directly with a room_id extra, skipping the menu, since only its
        // input checks are under test here.
        Intent intent = new Intent(context, PopupGiveRedPackets.class);
        intent.putExtra("room_id", RoomTestSupport.FM2);
        PopupGiveRedPackets packets = RoomTestSupport.open(PopupGiveRedPackets.class, intent);
        EditText num = packets.findViewById(R.id.ed_packets_num);
        EditText amount = packets.findViewById(R.id.ed_packets_amount);

        // Each row holds a count, an amount and the toast expected. For example, 5 packets of 4
        // coins in total are refused because the amount must exceed the count, and an empty amount
        // gets its own message.
        String[][] refused = {{"100", "500", "红包数量不能高于99个哦~"}, {"0", "5", "红包数量不能低于1个哦~"},
                {"5", "4", "红包金额需大于红包个数"}, {"5", "1001", "红包金额不能高于1000币哦"}, {"5", "", "请输入红包金额"}};
        for (String[] values : refused) {
            num.setText(values[0]);
            amount.setText(values[1]);
            RoomTestSupport.pause();
            packets.findViewById(R.id.tv_send_out).performClick();
            // The toast is read right after the click, so every check must show its message
            // synchronously, before any request is made.
            assertEquals(values[2], AppTestSupport.lastToast());
        }
        AppTestSupport.idle();
        // After idling, the latest establish call, if there is one, must belong to another room,
        // so none of the five refused inputs reached the server for FM2.
        JSONObject last = BackendServer.lastCall("chat/red/envelop/establish");
        assertTrue(last == null || !RoomTestSupport.FM2.equals(last.getString("room_id")));
    }

    /** A red packet pushed to the room shows in its messages; tapped, it is opened and grabbed, and then shows as opened. */
    @Test
    public void pushedPacketIsOpenedGrabbedAndShownOpened() throws Exception {
        PopupOpenRedPackets popup = grabPushed("all");
        // The result shows once the card's flip (1.6 s) has ended.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The packet's entry in the room's message list changes to show its status as opened.
        assertTrue(AppTestSupport.waitFor(() -> RtmUtils.get().list_data.stream()
                .anyMatch(m -> "red_packets".equals(m.type) && m.json.contains("\"status\":\"opened\""))));
        // tv_amount is private and read by reflection. The test expects 10 coins split over five
        // packets to give this grab 2.00.
        assertEquals("2.00", RoomTestSupport.<TextView>field(popup, PopupOpenRedPackets.class, "tv_amount").getText().toString());
    }

    /** A packet for those on a seat (麦上可抢) is refused to a listener off the seats, who is told so. */
    @Test
    public void seatsPacketIsRefusedToAListenerOffTheSeats() throws Exception {
        // A "sequence" packet may only be taken by users on a seat, and the listener holds none.
        grabPushed("sequence");
        // The refusal comes back with the grab's answer, so the test waits for the toast.
        assertTrue(AppTestSupport.waitFor(() -> "仅麦上用户可领取".equals(AppTestSupport.lastToast())));
    }

    /**
     * Another user's room, entered by the signed-in user (a listener); its owner (credited by the test) sends five
     * packets of 10 coins of this grab type, which the stand-in pushes to the room; the packet is tapped in the
     * messages and, opened (131104: it may be grabbed), grabbed. Returns its popup.
     */
    private static PopupOpenRedPackets grabPushed(String grabType) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RoomTestSupport.Other host = RoomTestSupport.other();
        String roomId = RoomTestSupport.ownRoom(host.token);
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, roomId);
        RoomTestSupport.awaitPushes(roomId);
        // The host is credited exactly the 10 coins the packet costs.
        backend.Wallets.credit(host.id, "10");
        // The host sends the packet through a direct call with its own token; no screen of the
        // host's is involved.
        RoomTestSupport.call(net.welvetec.mixin.constants.WebUrl.CHAT_RED_ENVELOP_ESTABLISH, host.token, "room_id", roomId,
                "grab_type", grabType, "num", 5, "amount", "10", "note", "恭喜", "finance_type", "rmb");
        // The packet counts as pushed once its note shows among the room's messages.
        assertTrue(AppTestSupport.waitFor(() -> RoomTestSupport.messages(room).contains("恭喜")));
        RecyclerView list = room.findViewById(R.id.rv_message);
        View packet = null;
        // Rows that are not packets keep their red_packets view hidden. The last visible packet
        // view found is the one tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(R.id.red_packets);
            if (view.getVisibility() == View.VISIBLE) packet = view;
        }
        packet.performClick();
        RoomTestSupport.settle();

        // The open popup is a BasePopupWindow and not an activity, so it is taken from Container's
        // private map, keyed by the activity's simple name. The last entry in the list is the
        // newest popup.
        Map<String, List<BasePopupWindow>> popups = RoomTestSupport.field(Container.getInstance(), Container.class, "mPopups");
        List<BasePopupWindow> shown = popups.get(ChatRoomFmActivity.class.getSimpleName());
        PopupOpenRedPackets popup = (PopupOpenRedPackets) shown.get(shown.size() - 1);
        // The grab recorded before the tap is kept so that the wait below ends only when a
        // different recorded call appears.
        JSONObject before = BackendServer.lastCall("chat/red/envelop/grab");
        // The grab button lives in the popup's private popupView, which is read by reflection.
        RoomTestSupport.<View>field(popup, PopupOpenRedPackets.class, "popupView").findViewById(R.id.iv_red_grab).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/red/envelop/grab") != before));
        RoomTestSupport.settle();
        return popup;
    }
}
