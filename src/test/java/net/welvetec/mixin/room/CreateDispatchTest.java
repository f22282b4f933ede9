package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.chatroom.ChatRoomPlayActivity;
import net.welvetec.mixin.ui.chatroom.CreateDispatchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Dispatching an order (派单) from a dispatch room: category, sex and requirement go to the backend with boss and room. */
@RunWith(AppTestRunner.class)
public class CreateDispatchTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void dispatchIsSentForTheBossOfTheRoom() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RoomTestSupport.Other boss = RoomTestSupport.other();
        RoomTestSupport.call(WebUrl.CHAT_ROOM_INFO, boss.token, "room_id", RoomTestSupport.DISPATCH);
        RoomTestSupport.call(WebUrl.CHAT_ROOM_JOIN_CHAT, boss.token, "room_id", RoomTestSupport.DISPATCH, "sequence", 1);
        // The owner of the seeded dispatch room, with the boss on the first seat, taps 派单.
        String token = RoomTestSupport.signInAs(context, "13900200002", "seed200002");
        int before = hostInfo(token).getIntValue("dispatch_num");
        ChatRoomPlayActivity room = RoomTestSupport.openRoom(context, "dispatch_order", RoomTestSupport.DISPATCH);
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_order_give).getVisibility());
        RoomTestSupport.pause();
        room.findViewById(R.id.tv_order_give).performClick();
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(CreateDispatchActivity.class.getName(), intent.getComponent().getClassName());
        CreateDispatchActivity screen = RoomTestSupport.open(CreateDispatchActivity.class, intent);
        // The category (the room's) and sex are picked in their wheels; the requirement is written.
        screen.findViewById(R.id.ll_select_kind).performClick();
        RoomTestSupport.pick(1);
        assertEquals("声优陪聊", ((TextView) screen.findViewById(R.id.tv_kind)).getText().toString());
        screen.findViewById(R.id.ll_select_sex).performClick();
        RoomTestSupport.pick(2);
        assertEquals("女", ((TextView) screen.findViewById(R.id.tv_sex)).getText().toString());
        EditText content = (EditText) RoomTestSupport.onScreen(screen.findViewById(R.id.ed_content));
        content.setText("  会唱歌的  ");
        assertEquals("4", ((TextView) screen.findViewById(R.id.tv_num_cur)).getText().toString());
        screen.findViewById(R.id.btn_sure).performClick();

        // The stand-in takes it: the form closes, and the room's host has one dispatch more, under way.
        assertTrue(AppTestSupport.waitFor(screen::isFinishing));
        assertEquals("派单成功", AppTestSupport.lastToast());
        JSONObject sent = BackendServer.lastCall("chat/room/dispatch/order");
        assertEquals("voice", sent.getString("name"));
        assertEquals("female", sent.getString("sex"));
        assertEquals("会唱歌的", sent.getString("content"));
        assertEquals(String.valueOf(boss.id), sent.getString("boss_id"));
        JSONObject host = hostInfo(token);
        assertEquals(before + 1, host.getIntValue("dispatch_num"));
        assertTrue(host.getString("dispatched_at").length() > 0);
        RoomTestSupport.call(WebUrl.CHAT_ROOM_ORDER_OVER, token, "room_id", RoomTestSupport.DISPATCH, "type", "over", "discard_reason", "");
    }

    @Test
    public void categoryAndRequirementAreRequiredAndARefusalKeepsTheForm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        CreateDispatchActivity screen = RoomTestSupport.open(CreateDispatchActivity.class, dispatch(context, RoomTestSupport.DISPATCH));
        EditText content = screen.findViewById(R.id.ed_content);
        content.setText("会玩狙的");
        screen.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择派单品类", AppTestSupport.lastToast());
        screen.findViewById(R.id.ll_select_kind).performClick();
        RoomTestSupport.pick(0);
        content.setText("   ");
        JSONObject before = BackendServer.lastCall("chat/room/dispatch/order");
        screen.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入点单要求", AppTestSupport.lastToast());
        RoomTestSupport.settle();
        assertTrue(before == BackendServer.lastCall("chat/room/dispatch/order"));

        // A listener is no host of the room: the stand-in refuses, and the form stays open.
        content.setText("会玩狙的");
        RoomTestSupport.pause();
        screen.findViewById(R.id.btn_sure).performClick();
        RoomTestSupport.settle();
        assertEquals("您没有该权限", AppTestSupport.lastToast());
        assertFalse(screen.isFinishing());
    }

    private static JSONObject hostInfo(String token) throws Exception {
        return RoomTestSupport.call(WebUrl.CHAT_ROOM_INFO, token, "room_id", RoomTestSupport.DISPATCH).getJSONObject("data").getJSONObject("host_info");
    }

    /** The intent the dispatch room's 派单 button opens (ChatRoomBaseActivity, tv_order_give). */
    private static Intent dispatch(Context context, String roomId) {
        Intent intent = new Intent(context, CreateDispatchActivity.class);
        intent.putExtra("boss_id", "9001");
        intent.putExtra("room_id", roomId);
        intent.putExtra("dispatch_cate", "[{\"title\":\"王者荣耀\",\"name\":\"wzry\"},{\"title\":\"和平精英\",\"name\":\"hpjy\"}]");
        return intent;
    }
}
