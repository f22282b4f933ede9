package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupRewardInfo;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.utils.RtmUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import android.view.View;
import com.alibaba.fastjson.JSONArray;
import net.welvetec.mixin.dialog.PopupMoreFunction;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;

/** Gifts in a room: the gift panel lists the room's gifts and people, and sends the reward for the picked ones. */
@RunWith(AppTestRunner.class)
public class RoomGiftTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    /** At a phone's size the panel shows its gift pages, then the count and 发送 in view; a new user's gift is refused. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void giftWithoutBalanceIsRefusedWithTheCharge() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, RoomTestSupport.FM);
        RoomTestSupport.Peer peer = new RoomTestSupport.Peer(RoomTestSupport.FM, "peer41");
        RoomTestSupport.pause();
        room.findViewById(R.id.rl_gift).performClick();
        PopupRewardInfo popup = RoomTestSupport.open(PopupRewardInfo.class, shadowOf(room).getNextStartedActivity());
        RoomTestSupport.settle();
        int bottom = popup.getWindow().getDecorView().getHeight();
        for (int id : new int[]{R.id.vp_gift, R.id.tv_give_num, R.id.tv_give_send}) {
            Rect rect = new Rect();
            View view = popup.findViewById(id);
            assertTrue(view.isShown() && view.getGlobalVisibleRect(rect) && rect.height() > 0 && rect.bottom <= bottom);
        }
        assertFalse(popup.findViewById(R.id.key_board).isShown());
        GridView page = (GridView) ((ViewGroup) popup.findViewById(R.id.vp_gift)).getChildAt(0);
        page.getChildAt(0).findViewById(R.id.layout).performClick();
        RoomTestSupport.pause();
        JSONObject before = BackendServer.lastCall("chat/gift/reward/in/room");
        popup.findViewById(R.id.tv_give_send).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/gift/reward/in/room") != before));
        RoomTestSupport.settle();

        // A new user's balance is zero: the stand-in refuses, the panel offers to charge, nothing is given.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_warming_message);
        assertEquals("余额不足，请先充值", message.getText().toString());
        assertEquals(0, peer.heard.size());
        assertEquals("0", ((TextView) popup.findViewById(R.id.tv_money)).getText().toString());
        peer.leave();
    }

    @Test
    public void giftGoesToTheHostWithTheRoom() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RoomTestSupport.Other host = RoomTestSupport.other();
        String roomId = RoomTestSupport.ownRoom(host.token);
        JSONObject me = AppTestSupport.signIn(context);
        backend.Wallets.credit(me.getIntValue("account_id"), "10");
        // The user sits on the second seat: the panel then offers the host and the others seated.
        RoomTestSupport.call(WebUrl.CHAT_ROOM_INFO, me.getString("token"), "room_id", roomId);
        RoomTestSupport.call(WebUrl.CHAT_ROOM_JOIN_CHAT, me.getString("token"), "room_id", roomId, "sequence", 2);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, roomId);
        RoomTestSupport.Peer peer = new RoomTestSupport.Peer(roomId, "peer42");
        giveFirstGift(room);

        JSONObject sent = BackendServer.lastCall("chat/gift/reward/in/room");
        assertEquals(String.valueOf(host.id), sent.getString("to_account_ids"));
        assertEquals(1, sent.getIntValue("gift_id"));
        assertEquals("gift", sent.getString("gift_type"));
        assertEquals(roomId, sent.getString("room_id"));

        // Once given, the gift goes to the room: the others in the room channel get it, and the
        // sender's own message list holds it; the balance has paid for it.
        assertTrue(AppTestSupport.waitFor(() -> peer.heard.size() == 1));
        JSONObject heard = JSONObject.parseObject(peer.heard.get(0));
        assertEquals("gift", heard.getString("type"));
        assertEquals(host.id, heard.getIntValue("be_account_id"));
        assertEquals("玫瑰", heard.getString("giftname"));
        assertTrue(RtmUtils.get().list_data.stream().anyMatch(m -> "gift".equals(m.type) && m.json.contains("玫瑰")));
        JSONObject wallet = RoomTestSupport.call(WebUrl.USER_PROFILE_ENVELOP_WEALTH, me.getString("token"));
        assertEquals("9", wallet.getJSONObject("data").getJSONObject("wealth").getString("money"));
        peer.leave();
    }

    /** Opens the room's gift panel, picks the first gift of its first page (玫瑰, 1 coin) and sends it to the host. */
    private static PopupRewardInfo giveFirstGift(ChatRoomFmActivity room) throws Exception {
        RoomTestSupport.pause();
        room.findViewById(R.id.rl_gift).performClick();
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupRewardInfo.class.getName(), intent.getComponent().getClassName());
        PopupRewardInfo popup = RoomTestSupport.open(PopupRewardInfo.class, intent);
        RoomTestSupport.settle();
        ViewGroup pager = popup.findViewById(R.id.vp_gift);
        RoomTestSupport.layout(pager);
        GridView page = (GridView) pager.getChildAt(0);
        RoomTestSupport.layout(page);
        page.getChildAt(0).findViewById(R.id.layout).performClick();
        JSONObject before = BackendServer.lastCall("chat/gift/reward/in/room");
        popup.findViewById(R.id.tv_give_send).performClick();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/gift/reward/in/room") != before));
        RoomTestSupport.settle();
        return popup;
    }

    /** Effects turned off in the more menu (礼物特效) stop the gift effect that is playing. */
    @Test
    public void effectsTurnedOffStopThePlayingOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        SharedPreferencesUtil.setPrefBoolean(context, "chat_room_is_open_effect", true);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, "101");
        RoomTestSupport.Peer peer = new RoomTestSupport.Peer("101", "peer101");
        peer.send("{\"type\":\"gift\",\"account_id\":6002,\"nickname\":\"听众\",\"be_account_id\":200002,\"be_nickname\":\"房主阿杰\","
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
