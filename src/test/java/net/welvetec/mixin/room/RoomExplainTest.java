package net.welvetec.mixin.room;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.DialogAirdropInfo;
import net.welvetec.mixin.dialog.DialogEggsInfo;
import net.welvetec.mixin.dialog.PopupChiefLover;
import net.welvetec.mixin.dialog.PopupSmashEggs;
import net.welvetec.mixin.dialog.PopupSuperAirdrop;
import net.welvetec.mixin.ui.chatroom.ChatRoomFmActivity;
import net.welvetec.mixin.ui.chatroom.ChatRoomMatchActivity;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Explanations in a room, as the backend gives them: airdrops, golden eggs and the chief lover seat (DialogAirdropInfo, DialogEggsInfo, PopupChiefLover). */
@RunWith(AppTestRunner.class)
public class RoomExplainTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void airdropRulesShowTheBackendsExplanation() throws Exception {
        PopupSuperAirdrop airdrop = opened(PopupSuperAirdrop.class, "697", R.id.iv_super_airdrop, "空投规则");
        airdrop.findViewById(R.id.ll_airdrop_info).performClick();
        Intent intent = shadowOf(airdrop).getNextStartedActivity();
        assertEquals(DialogAirdropInfo.class.getName(), intent.getComponent().getClassName());
        DialogAirdropInfo info = RoomTestSupport.open(DialogAirdropInfo.class, intent);
        assertEquals("空投说明", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("空投规则", ((TextView) info.findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void eggRulesShowTheBackendsExplanation() throws Exception {
        PopupSmashEggs eggs = opened(PopupSmashEggs.class, "698", R.id.iv_golden_egg, "砸蛋规则");
        eggs.findViewById(R.id.iv_airdrop_info).performClick();
        Intent intent = shadowOf(eggs).getNextStartedActivity();
        assertEquals(DialogEggsInfo.class.getName(), intent.getComponent().getClassName());
        DialogEggsInfo info = RoomTestSupport.open(DialogEggsInfo.class, intent);
        assertEquals("砸蛋规则", ((TextView) info.findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void chiefLoverSeatShowsItsExplanation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        int me = LXUtils.getInteger(LxStorageUtils.getUserInfo(context, "account_id"), 0);
        ChatRoomMatchActivity room = RoomTestSupport.openRoom(context, "pk", "699");
        JSONObject info = RoomTestSupport.roomInfo("699", 5001, 0, me);
        info.getJSONObject("data").getJSONObject("base_info").put("type", "pk");
        info.getJSONObject("data").put("pk_info", JSONObject.parseObject("{\"love_info\":{\"nickname\":\"心动6001\",\"explain\":\"本场收礼最多者\",\"seat_resource\":\"\"}}"));
        RoomTestSupport.deliver(RoomTestSupport.roomHandler(room), 2130, info);
        RoomTestSupport.pause();
        room.findViewById(R.id.ll_chief_lover).performClick();
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(PopupChiefLover.class.getName(), intent.getComponent().getClassName());
        PopupChiefLover lover = RoomTestSupport.open(PopupChiefLover.class, intent);
        assertEquals("本场收礼最多者", ((TextView) lover.findViewById(R.id.tv_explain)).getText().toString());
    }

    /** Opens the room's airdrop or egg screen from its button and hands it the backend's supply, with its explanation. */
    private static <T extends Activity> T opened(Class<T> type, String roomId, int button, String explain) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        ChatRoomFmActivity room = RoomTestSupport.openFmRoom(context, roomId);
        RoomTestSupport.pause();
        room.findViewById(button).performClick();
        T screen = RoomTestSupport.open(type, shadowOf(room).getNextStartedActivity());
        JSONObject data = new JSONObject();
        data.put("supply_info", JSONObject.parseObject("{\"supply_id\":5,\"price\":\"1\"}"));
        data.put("lucky_list", new JSONArray());
        data.put("grand_list", new JSONArray());
        data.put("explain", explain);
        Handler handler = RoomTestSupport.field(screen, type, "handler");
        RoomTestSupport.deliver(handler, 2114, RoomTestSupport.answer(0, data));
        RoomTestSupport.pause();
        return screen;
    }
}
