package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupSmashEggs;
import net.welvetec.mixin.dialog.PopupSuperAirdrop;
import net.welvetec.mixin.ui.chatroom.AirDropRecordActivity;
import net.welvetec.mixin.ui.chatroom.EggsRecordActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;


import static net.welvetec.mixin.room.RoomTestSupport.sent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's own records of super airdrops (空投记录) and golden eggs (历史记录), opened from their popups. */
@RunWith(AppTestRunner.class)
public class RoomRecordsTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void airdropRecordsOfTheSupplyAreShownAndOpenTheWinner() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject me = opened(WebUrl.CHAT_SUPPLY_OPEN, "9002", "100", 1);
        Intent intent = RoomTestSupport.fromPopup(context, PopupSuperAirdrop.class, R.id.ll_airdrop_record);
        assertEquals(AirDropRecordActivity.class.getName(), intent.getComponent().getClassName());
        AirDropRecordActivity records = RoomTestSupport.open(AirDropRecordActivity.class, intent);
        assertTrue(AppTestSupport.waitFor(() -> "9002".equals(sent("chat/room/supply/self/record", "supply_id"))));
        assertEquals("1", sent("chat/room/supply/self/record", "page"));

        // The share the user opened, as the stand-in recorded it.
        RoomTestSupport.settle();
        ListView list = records.findViewById(R.id.listView);
        String rows = RoomTestSupport.rows(list);
        assertTrue(rows, rows.contains(me.getString("nickname")) && rows.contains("开出了 告白气球×1"));
        // The winner's avatar opens the winner's page.
        RoomTestSupport.pause();
        list.getChildAt(0).findViewById(R.id.iv_avatar).performClick();
        Intent info = shadowOf(records).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(me.getString("account_id"), info.getStringExtra("account_id"));
    }

    @Test
    public void eggRecordsOfTheSupplyAreShown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject me = opened(WebUrl.CHAT_GOLDEN_EGG_OPEN, "9001", "20", 1);
        Intent intent = RoomTestSupport.fromPopup(context, PopupSmashEggs.class, R.id.iv_airdrop_record);
        assertEquals(EggsRecordActivity.class.getName(), intent.getComponent().getClassName());
        EggsRecordActivity records = RoomTestSupport.open(EggsRecordActivity.class, intent);
        assertTrue(AppTestSupport.waitFor(() -> "9001".equals(sent("chat/golden/egg/self/record", "supply_id"))));
        RoomTestSupport.settle();
        String rows = RoomTestSupport.rows(records.findViewById(R.id.listView));
        assertTrue(rows, rows.contains(me.getString("nickname")) && rows.contains("开出了 告白气球×1"));
        assertEquals(View.GONE, records.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void recordPagesLoadOnRefreshReplacesAndErrorsShow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Twenty-one shares opened one by one: a full first page of twenty, and one more.
        opened(WebUrl.CHAT_SUPPLY_OPEN, "9002", "2100", 21);
        Intent intent = new Intent(context, AirDropRecordActivity.class);
        intent.putExtra("supply_id", "9002");
        AirDropRecordActivity records = RoomTestSupport.open(AirDropRecordActivity.class, intent);
        android.os.Handler handler = RoomTestSupport.field(records, AirDropRecordActivity.class, "handler");
        RefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        ListView list = records.findViewById(R.id.listView);
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 20));

        // A full first page: loading more asks for page 2, whose row is added.
        RoomTestSupport.pause();
        refresh.autoLoadmore();
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 21));
        assertEquals("2", sent("chat/room/supply/self/record", "page"));
        // Pulling down starts at page 1 again, and its answer replaces the rows.
        RoomTestSupport.pause();
        refresh.autoRefresh();
        assertTrue(AppTestSupport.waitFor(() -> "1".equals(sent("chat/room/supply/self/record", "page")) && list.getAdapter().getCount() == 20));

        // A refused page (the stand-in refuses none; handed here) shows the server's message and keeps the rows.
        RoomTestSupport.deliver(handler, 2114, RoomTestSupport.answer(1, new JSONObject()));
        assertEquals("操作失败", AppTestSupport.lastToast());
        assertEquals(20, list.getAdapter().getCount());
        // No connection: the rows stay, so the empty view stays hidden.
        RoomTestSupport.deliver(handler, 2160, null);
        assertEquals(View.GONE, records.findViewById(R.id.emptyView).getVisibility());
        assertFalse(records.isFinishing());
    }

    /** A new user with this balance opens (airdrop or egg) this supply this many times, one at a time. */
    private static JSONObject opened(String url, String supplyId, String balance, int times) throws Exception {
        JSONObject me = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        backend.Wallets.credit(me.getIntValue("account_id"), balance);
        for (int i = 0; i < times; i++) {
            assertEquals(0, RoomTestSupport.call(url, me.getString("token"), "room_id", RoomTestSupport.FM, "supply_id", supplyId, "num", 1).getIntValue("status"));
        }
        return me;
    }
}
