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
import net.welvetec.mixin.dialog.PopupRewardOut;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.utils.RtmUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import android.view.View;
import com.alibaba.fastjson.JSONArray;
import net.welvetec.mixin.dialog.PopupMoreFunction;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.welvetec.mixin.gift.LPAnimationManager;
import net.welvetec.mixin.gift.LPGiftView;
import net.welvetec.mixin.ui.chatroom.ChatRoomBaseActivity;
import org.robolectric.Robolectric;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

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

    /**
     * A 玫瑰 given in 房主阿杰's chat with 陪玩小鹿 (打赏 of the chat's + panel) shows there as his own
     * record (我的打赏记录), and in 陪玩小鹿's chat with him as received.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aGiftInAChatReachesBothSides() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The chat with 陪玩小鹿, as her profile's 私聊 opens it.
        MainActivity main = RoomTestSupport.mainOf(context, "13900200002", "seed200002");
        backend.Wallets.credit(200002, "1");
        MessageP2PActivity.start(main, "lx200001");
        MessageP2PActivity chat = RoomTestSupport.open(MessageP2PActivity.class, shadowOf(main).getNextStartedActivity());
        RoomTestSupport.settle();
        RoomTestSupport.pause();
        RoomTestSupport.tap(RoomTestSupport.button(chat, "+"));
        RoomTestSupport.pause();
        RoomTestSupport.tap(RoomTestSupport.button(chat, "打赏"));
        PopupRewardOut popup = RoomTestSupport.open(PopupRewardOut.class, shadowOf(chat).getNextStartedActivity());
        RoomTestSupport.settle();
        GridView page = (GridView) ((ViewGroup) popup.findViewById(R.id.vp_gift)).getChildAt(0);
        RoomTestSupport.tap(page.getChildAt(0).findViewById(R.id.layout));
        RoomTestSupport.pause();
        RoomTestSupport.tap(popup.findViewById(R.id.tv_give_send));
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/gift/reward/out/room") != null && AppTestSupport.answered()));
        assertEquals("private_chat", BackendServer.lastCall("chat/gift/reward/out/room").getString("reward_from"));
        assertEquals("打赏成功", AppTestSupport.lastToast());
        // 我的打赏记录: the giver's own record, on his side of the card.
        assertTrue(AppTestSupport.waitFor(() -> RoomTestSupport.card(chat, R.id.tv_title_right, "送给 陪玩小鹿 玫瑰×1") != null));
        View mine = (View) RoomTestSupport.card(chat, R.id.tv_title_right, "送给 陪玩小鹿 玫瑰×1").getParent();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_reward_right).getVisibility());
        assertEquals("价值: 1", ((TextView) mine.findViewById(R.id.tv_money_right)).getText().toString());
        RoomTestSupport.closeAll();

        MessageP2PActivity other = RoomTestSupport.chatFromMessages(context, "13900200001", "seed200001", "lx200002");
        View received = (View) RoomTestSupport.card(other, R.id.tv_title_left, "房主阿杰 送给你 玫瑰×1").getParent();
        assertEquals(View.VISIBLE, received.findViewById(R.id.ll_reward_left).getVisibility());
        assertEquals(View.GONE, received.findViewById(R.id.ll_reward_right).getVisibility());
        assertEquals("价值: 1", ((TextView) received.findViewById(R.id.tv_money_left)).getText().toString());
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

    /** A gift's row in the room is read on the main thread only, where rows are added and combined: the gift timer reads none. */
    @Test
    public void giftRowsAreReadOnTheMainThreadOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, "101");
        // The room's gift rows go to a container that notes the thread of each read.
        Set<Thread> readers = ConcurrentHashMap.newKeySet();
        LinearLayout rows = new LinearLayout(room) {
            @Override
            public View getChildAt(int index) {
                readers.add(Thread.currentThread());
                return super.getChildAt(index);
            }
        };
        rows.setOrientation(LinearLayout.VERTICAL);
        LPAnimationManager.get().addGiftContainer(room, rows, RoomTestSupport.field(room, ChatRoomBaseActivity.class, "roomHandler"));
        RoomTestSupport.Peer peer = new RoomTestSupport.Peer("101", "peer102");
        peer.send("{\"type\":\"gift\",\"account_id\":6002,\"nickname\":\"听众\",\"be_account_id\":200002,\"be_nickname\":\"房主阿杰\","
                + "\"gift_id\":1,\"giftname\":\"玫瑰\",\"giftnum\":\"1\"}");
        assertTrue(AppTestSupport.waitFor(() -> rows.getChildCount() == 1));
        long shown = System.currentTimeMillis();
        AppTestSupport.waitFor(() -> System.currentTimeMillis() - shown > 500);
        peer.leave();
        LPAnimationManager.get().release();
        assertEquals(Collections.singleton(Looper.getMainLooper().getThread()), readers);
    }

    /** A room's gift row past its 3 seconds fades out for the whole of its slide-out (400 ms) before it goes. */
    @Test
    public void anEndedGiftRowFadesOutWholeBeforeItGoes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, "101");
        // Frames come with the clock, as on a phone, so a row's animations take their time while the gift timer ticks.
        ShadowChoreographer.setPaused(true);
        LinearLayout rows = room.findViewById(R.id.ll_gift_container);
        RoomTestSupport.Peer peer = new RoomTestSupport.Peer("101", "peer103");
        peer.send("{\"type\":\"gift\",\"account_id\":6002,\"nickname\":\"听众\",\"be_account_id\":200002,\"be_nickname\":\"房主阿杰\","
                + "\"gift_id\":1,\"giftname\":\"玫瑰\",\"giftnum\":\"1\"}");
        assertTrue(AppTestSupport.waitFor(() -> rows.getChildCount() == 1));
        View row = rows.getChildAt(0).findViewById(R.id.layout);
        assertTrue(AppTestSupport.waitFor(() -> row.getAnimation() instanceof AlphaAnimation, 8000));
        long fading = SystemClock.uptimeMillis();
        assertTrue(AppTestSupport.waitFor(() -> rows.getChildCount() == 0));
        assertTrue(SystemClock.uptimeMillis() - fading >= 400);
        peer.leave();
    }

    /** A gift row made from a layout's attributes, before any gift, is made without a crash and holds no gift. */
    @Test
    public void aGiftRowFromALayoutHoldsNoGift() {
        LPGiftView row = new LPGiftView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        assertNull(row.getTag());
    }
}
