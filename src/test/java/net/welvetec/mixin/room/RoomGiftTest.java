package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.PopupMoreFunction;
import net.welvetec.mixin.dialog.PopupRewardInfo;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.RtmUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;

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

/** Gifts in a room: the gift panel lists the room's gifts and people, and sends the reward for the picked ones. */
@RunWith(AppTestRunner.class)
public class RoomGiftTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void giftGoesToTheHostWithTheRoom() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        int me = LXUtils.getInteger(LxStorageUtils.getUserInfo(context, "account_id"), 0);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, "41");
        // The room: host 5001, the user on the first seat; the gifts of the room (chat/gift/list).
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, RoomTestSupport.roomInfo("41", 5001, me, me));
        JSONObject gift = new JSONObject();
        gift.put("id", 7);
        gift.put("type", "charge");
        gift.put("group", "gift");
        gift.put("title", "玫瑰");
        gift.put("price", "1");
        JSONObject gifts = new JSONObject();
        gifts.put("gift", new JSONArray());
        gifts.getJSONArray("gift").add(gift);
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2145, RoomTestSupport.answer(0, gifts));

        RoomTestSupport.Peer peer = new RoomTestSupport.Peer("41", "peer41");
        RoomTestSupport.pause();
        room.findViewById(R.id.rl_gift).performClick();
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupRewardInfo.class.getName(), intent.getComponent().getClassName());
        PopupRewardInfo popup = RoomTestSupport.open(PopupRewardInfo.class, intent);
        // The gift is picked in the panel's first page, then sent.
        ViewGroup pager = popup.findViewById(R.id.vp_gift);
        RoomTestSupport.layout(pager);
        GridView page = (GridView) pager.getChildAt(0);
        RoomTestSupport.layout(page);
        page.getChildAt(0).findViewById(R.id.layout).performClick();
        JSONObject before = BackendServer.lastCall("chat/gift/reward/in/room");
        popup.findViewById(R.id.tv_give_send).performClick();

        AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/gift/reward/in/room") != before);
        JSONObject sent = BackendServer.lastCall("chat/gift/reward/in/room");
        assertEquals("5001", sent.getString("to_account_ids"));
        assertEquals(7, sent.getIntValue("gift_id"));
        assertEquals("gift", sent.getString("gift_type"));
        assertEquals(1, sent.getIntValue("gift_num"));
        assertEquals("41", sent.getString("room_id"));

        // Once given, the gift goes to the room: the others in the room channel get it, and the
        // sender's own message list holds it.
        assertTrue(AppTestSupport.waitFor(() -> peer.heard.size() == 1));
        JSONObject heard = JSONObject.parseObject(peer.heard.get(0));
        assertEquals("gift", heard.getString("type"));
        assertEquals(5001, heard.getIntValue("be_account_id"));
        assertEquals(7, heard.getIntValue("gift_id"));
        assertEquals("玫瑰", heard.getString("giftname"));
        assertTrue(RtmUtils.get().list_data.stream().anyMatch(m -> "gift".equals(m.type) && m.json.contains("玫瑰")));
        peer.leave();
    }

    /** Effects turned off in the more menu (礼物特效) stop the gift effect that is playing. */
    @Test
    public void effectsTurnedOffStopThePlayingOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        SharedPreferencesUtil.setPrefBoolean(context, "chat_room_is_open_effect", true);
        int me = LXUtils.getInteger(LxStorageUtils.getUserInfo(context, "account_id"), 0);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, "42");
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, RoomTestSupport.roomInfo("42", 5001, 0, me));
        RoomTestSupport.Peer peer = new RoomTestSupport.Peer("42", "peer42");
        peer.send("{\"type\":\"gift\",\"account_id\":6002,\"nickname\":\"听众\",\"be_account_id\":5001,\"be_nickname\":\"主持\","
                + "\"gift_id\":7,\"giftname\":\"跑车\",\"giftnum\":\"1\",\"effect\":\"svga_open_box.svga\"}");
        View effect = room.findViewById(R.id.gift_effect);
        assertTrue(AppTestSupport.waitFor(() -> effect.getVisibility() == View.VISIBLE));
        peer.leave();

        RoomTestSupport.pause();
        room.findViewById(R.id.ll_more_chat).performClick();
        PopupMoreFunction menu = RoomTestSupport.open(PopupMoreFunction.class, shadowOf(room).getNextStartedActivity());
        JSONArray items = RoomTestSupport.field(menu, PopupMoreFunction.class, "list_data");
        int effects = -1;
        for (int i = 0; i < items.size(); i++) {
            if ("gift_effects".equals(items.getJSONObject(i).getString("key"))) effects = i;
        }
        GridView grid = menu.findViewById(R.id.gridView);
        RoomTestSupport.layout(grid);
        grid.performItemClick(grid.getChildAt(effects), effects, effects);
        assertTrue(AppTestSupport.waitFor(() -> effect.getVisibility() == View.GONE));
        assertFalse(SharedPreferencesUtil.getPrefBoolean(context, "chat_room_is_open_effect", true));
    }
}
