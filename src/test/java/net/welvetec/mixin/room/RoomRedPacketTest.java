package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupGiveRedPackets;
import net.welvetec.mixin.dialog.PopupMoreFunction;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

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
