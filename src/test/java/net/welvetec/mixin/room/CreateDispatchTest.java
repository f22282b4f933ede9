package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.chatroom.ChatRoomPlayActivity;
import net.welvetec.mixin.ui.chatroom.CreateDispatchActivity;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;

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
        AppTestSupport.signIn(context);
        int me = LXUtils.getInteger(LxStorageUtils.getUserInfo(context, "account_id"), 0);
        // The owner of a dispatch room, with boss 9001 on the first seat, taps 派单.
        ChatRoomPlayActivity room = RoomTestSupport.openRoom(context, "dispatch_order", "801");
        JSONObject info = RoomTestSupport.roomInfo("801", me, 9001, me);
        JSONObject data = info.getJSONObject("data");
        data.getJSONObject("base_info").put("type", "dispatch_order");
        data.getJSONObject("base_info").put("dispatch_cate", JSONArray.parseArray(dispatch(context, "801").getStringExtra("dispatch_cate")));
        data.getJSONObject("user_info").put("identity", "owner");
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info);
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_order_give).getVisibility());
        RoomTestSupport.pause();
        room.findViewById(R.id.tv_order_give).performClick();
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(CreateDispatchActivity.class.getName(), intent.getComponent().getClassName());
        CreateDispatchActivity screen = RoomTestSupport.open(CreateDispatchActivity.class, intent);
        // The category and sex are picked in their wheels; the requirement is written.
        screen.findViewById(R.id.ll_select_kind).performClick();
        RoomTestSupport.pick(1);
        assertEquals("和平精英", ((TextView) screen.findViewById(R.id.tv_kind)).getText().toString());
        screen.findViewById(R.id.ll_select_sex).performClick();
        RoomTestSupport.pick(2);
        assertEquals("女", ((TextView) screen.findViewById(R.id.tv_sex)).getText().toString());
        EditText content = screen.findViewById(R.id.ed_content);
        content.setText("  会玩狙的  ");
        assertEquals("4", ((TextView) screen.findViewById(R.id.tv_num_cur)).getText().toString());
        screen.findViewById(R.id.btn_sure).performClick();

        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/dispatch/order") != null
                && "801".equals(BackendServer.lastCall("chat/room/dispatch/order").getString("room_id"))));
        JSONObject sent = BackendServer.lastCall("chat/room/dispatch/order");
        assertEquals("hpjy", sent.getString("name"));
        assertEquals("female", sent.getString("sex"));
        assertEquals("会玩狙的", sent.getString("content"));
        assertEquals("9001", sent.getString("boss_id"));
        // The backend takes it: the form closes.
        assertTrue(AppTestSupport.waitFor(screen::isFinishing));
    }

    @Test
    public void categoryAndRequirementAreRequiredAndARefusalKeepsTheForm() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        CreateDispatchActivity screen = RoomTestSupport.open(CreateDispatchActivity.class, dispatch(context, "802"));
        EditText content = screen.findViewById(R.id.ed_content);
        content.setText("会玩狙的");
        screen.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择派单品类", AppTestSupport.lastToast());
        screen.findViewById(R.id.ll_select_kind).performClick();
        RoomTestSupport.pick(0);
        content.setText("   ");
        screen.findViewById(R.id.btn_sure).performClick();
        assertEquals("请输入点单要求", AppTestSupport.lastToast());
        RoomTestSupport.settle();
        JSONObject last = BackendServer.lastCall("chat/room/dispatch/order");
        assertTrue(last == null || !"802".equals(last.getString("room_id")));

        // A refusal of the backend is shown, and the form stays open.
        RoomTestSupport.deliver(RoomTestSupport.field(screen, CreateDispatchActivity.class, "handler"), 2114,
                RoomTestSupport.answer(1, new JSONObject()));
        assertEquals("操作失败", AppTestSupport.lastToast());
        assertFalse(screen.isFinishing());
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
