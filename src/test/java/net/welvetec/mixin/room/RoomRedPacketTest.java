package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupGiveRedPackets;
import net.welvetec.mixin.dialog.PopupMoreFunction;
import net.welvetec.mixin.dialog.PopupOpenRedPackets;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.CentrifugeUtilsV1;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.RtmUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import razerdp.basepopup.BasePopupWindow;
import razerdp.util.Container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Red packets in a room: 发红包 from the room's more menu, and the packet sent to the room. */
@RunWith(AppTestRunner.class)
public class RoomRedPacketTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void redPacketFromTheMoreMenuIsSentToTheRoom() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        int me = LXUtils.getInteger(LxStorageUtils.getUserInfo(context, "account_id"), 0);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, "81");
        JSONObject info = RoomTestSupport.roomInfo("81", 5001, 0, me);
        info.getJSONObject("data").getJSONObject("base_info").put("red_envelop", JSONObject.parseObject("{\"is_open\":\"Y\"}"));
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info);

        // The more menu shows 发红包 first; picking it opens the red packet screen for this room.
        RoomTestSupport.pause();
        room.findViewById(R.id.ll_more_chat).performClick();
        Intent more = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupMoreFunction.class.getName(), more.getComponent().getClassName());
        PopupMoreFunction menu = RoomTestSupport.open(PopupMoreFunction.class, more);
        GridView grid = menu.findViewById(R.id.gridView);
        RoomTestSupport.layout(grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(room).getNextStartedActivity()) != null));
        assertEquals(PopupGiveRedPackets.class.getName(), next[0].getComponent().getClassName());
        assertEquals("81", next[0].getStringExtra("room_id"));

        PopupGiveRedPackets packets = RoomTestSupport.open(PopupGiveRedPackets.class, next[0]);
        packets.findViewById(R.id.tv_all_users).performClick();
        ((EditText) packets.findViewById(R.id.ed_packets_num)).setText("5");
        ((EditText) packets.findViewById(R.id.ed_packets_amount)).setText("50");
        ((EditText) packets.findViewById(R.id.ed_packets_note)).setText("恭喜");
        RoomTestSupport.pause();
        packets.findViewById(R.id.tv_send_out).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/red/envelop/establish") != null
                && "81".equals(BackendServer.lastCall("chat/red/envelop/establish").getString("room_id"))));
        JSONObject sent = BackendServer.lastCall("chat/red/envelop/establish");
        assertEquals("all", sent.getString("grab_type"));
        assertEquals("5", sent.getString("num"));
        assertEquals("50", sent.getString("amount"));
        assertEquals("恭喜", sent.getString("note"));
    }

    /** A red packet pushed to the room shows in its messages; tapped, it is opened and grabbed, and then shows as opened. */
    @Test
    public void pushedPacketIsOpenedGrabbedAndShownOpened() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        int me = LXUtils.getInteger(LxStorageUtils.getUserInfo(context, "account_id"), 0);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, "82");
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, RoomTestSupport.roomInfo("82", 5001, 0, me));
        // The push of the packet, as the socket hands it to the app.
        CentrifugeUtilsV1.getInstance().getMessage(context, "{\"operation\":\"chat-red_envelop_establish\",\"room_id\":82,\"timestamp\":\""
                + System.nanoTime() + "\",\"data\":{\"id\":301,\"grab_type\":\"all\",\"grab_type__desc\":\"所有人可领\",\"note\":\"恭喜\","
                + "\"user_info\":{\"account_id\":5001,\"nickname\":\"主持\"}}}");
        AppTestSupport.idle();
        assertTrue(RoomTestSupport.messages(room).contains("恭喜"));
        RecyclerView list = room.findViewById(R.id.rv_message);
        View packet = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(R.id.red_packets);
            if (view.getVisibility() == View.VISIBLE) packet = view;
        }
        JSONObject opened = BackendServer.lastCall("chat/red/envelop/open");
        packet.performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/red/envelop/open") != opened));
        assertEquals("301", RoomTestSupport.sent("chat/red/envelop/open", "id"));

        // The backend's answers (the stand-in has no packets yet): the packet may be grabbed; grabbed.
        Map<String, List<BasePopupWindow>> popups = RoomTestSupport.field(Container.getInstance(), Container.class, "mPopups");
        List<BasePopupWindow> shown = popups.get(ChatRoomFmActivity.class.getSimpleName());
        PopupOpenRedPackets popup = (PopupOpenRedPackets) shown.get(shown.size() - 1);
        Handler handler = RoomTestSupport.field(popup, PopupOpenRedPackets.class, "handler");
        JSONObject packetInfo = JSONObject.parseObject("{\"base_info\":{\"nickname\":\"主持\",\"note\":\"恭喜\",\"total_num\":5},\"grab_num\":1,\"amount\":\"1.5\"}");
        RoomTestSupport.deliver(handler, 2114, RoomTestSupport.answer(131104, packetInfo));
        JSONObject grabbed = BackendServer.lastCall("chat/red/envelop/grab");
        RoomTestSupport.<View>field(popup, PopupOpenRedPackets.class, "popupView").findViewById(R.id.iv_red_grab).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/red/envelop/grab") != grabbed));
        assertEquals("301", RoomTestSupport.sent("chat/red/envelop/grab", "id"));
        RoomTestSupport.deliver(handler, 2115, RoomTestSupport.answer(131101, packetInfo));
        // The result shows once the card's flip (1.6 s) has ended.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(AppTestSupport.waitFor(() -> RtmUtils.get().list_data.stream()
                .anyMatch(m -> "red_packets".equals(m.type) && m.json.contains("\"status\":\"opened\""))));
    }

    @Test
    public void packetCountAndAmountAreChecked() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        Intent intent = new Intent(context, PopupGiveRedPackets.class);
        intent.putExtra("room_id", "82");
        PopupGiveRedPackets packets = RoomTestSupport.open(PopupGiveRedPackets.class, intent);
        EditText num = packets.findViewById(R.id.ed_packets_num);
        EditText amount = packets.findViewById(R.id.ed_packets_amount);

        String[][] refused = {{"100", "500", "红包数量不能高于99个哦~"}, {"0", "5", "红包数量不能低于1个哦~"},
                {"5", "4", "红包金额需大于红包个数"}, {"5", "1001", "红包金额不能高于1000币哦"}, {"5", "", "请输入红包金额"}};
        for (String[] values : refused) {
            num.setText(values[0]);
            amount.setText(values[1]);
            RoomTestSupport.pause();
            packets.findViewById(R.id.tv_send_out).performClick();
            assertEquals(values[2], AppTestSupport.lastToast());
        }
        AppTestSupport.idle();
        JSONObject last = BackendServer.lastCall("chat/red/envelop/establish");
        assertTrue(last == null || !"82".equals(last.getString("room_id")));
    }
}
