package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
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

import backend.BackendServer;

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
        AppTestSupport.signIn(context);
        Intent intent = RoomTestSupport.fromPopup(context, PopupSuperAirdrop.class, "12", R.id.ll_airdrop_record);
        assertEquals(AirDropRecordActivity.class.getName(), intent.getComponent().getClassName());
        AirDropRecordActivity records = RoomTestSupport.open(AirDropRecordActivity.class, intent);
        assertTrue(AppTestSupport.waitFor(() -> "12".equals(sent("chat/room/supply/self/record", "supply_id"))));
        assertEquals("1", sent("chat/room/supply/self/record", "page"));

        RoomTestSupport.deliver(RoomTestSupport.field(records, AirDropRecordActivity.class, "handler"), 2114, page(2));
        ListView list = records.findViewById(R.id.listView);
        String rows = RoomTestSupport.rows(list);
        assertTrue(rows, rows.contains("得主1") && rows.contains("开出礼物2"));
        // The winner's avatar opens the winner's page.
        RoomTestSupport.pause();
        list.getChildAt(0).findViewById(R.id.iv_avatar).performClick();
        Intent info = shadowOf(records).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("8001", info.getStringExtra("account_id"));
    }

    @Test
    public void eggRecordsOfTheSupplyAreShown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        Intent intent = RoomTestSupport.fromPopup(context, PopupSmashEggs.class, "9", R.id.iv_airdrop_record);
        assertEquals(EggsRecordActivity.class.getName(), intent.getComponent().getClassName());
        EggsRecordActivity records = RoomTestSupport.open(EggsRecordActivity.class, intent);
        assertTrue(AppTestSupport.waitFor(() -> "9".equals(sent("chat/golden/egg/self/record", "supply_id"))));

        RoomTestSupport.deliver(RoomTestSupport.field(records, EggsRecordActivity.class, "handler"), 2114, page(3));
        String rows = RoomTestSupport.rows(records.findViewById(R.id.listView));
        assertTrue(rows, rows.contains("得主3") && rows.contains("开出礼物1"));
        assertEquals(View.GONE, records.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void recordPagesLoadOnRefreshReplacesAndErrorsShow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        Intent intent = new Intent(context, AirDropRecordActivity.class);
        intent.putExtra("supply_id", "12");
        AirDropRecordActivity records = RoomTestSupport.open(AirDropRecordActivity.class, intent);
        android.os.Handler handler = RoomTestSupport.field(records, AirDropRecordActivity.class, "handler");
        RefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        ListView list = records.findViewById(R.id.listView);
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/supply/self/record") != null));

        // A full first page: loading more asks for page 2, and a page 2 adds its rows.
        RoomTestSupport.deliver(handler, 2114, page(2));
        // (a person's pause: the spinner of the last load has gone)
        RoomTestSupport.pause();
        refresh.autoLoadmore();
        assertTrue(AppTestSupport.waitFor(() -> "2".equals(sent("chat/room/supply/self/record", "page"))));
        RoomTestSupport.deliver(handler, 2114, page(1));
        assertEquals(3, list.getAdapter().getCount());
        // Pulling down starts at page 1 again, and its answer replaces the rows.
        RoomTestSupport.pause();
        refresh.autoRefresh();
        assertTrue(AppTestSupport.waitFor(() -> "1".equals(sent("chat/room/supply/self/record", "page"))));
        RoomTestSupport.deliver(handler, 2114, page(1));
        assertEquals(1, list.getAdapter().getCount());

        // A refused page shows the server's message and keeps the rows.
        RoomTestSupport.deliver(handler, 2114, RoomTestSupport.answer(1, new JSONObject()));
        assertEquals("操作失败", AppTestSupport.lastToast());
        assertEquals(1, list.getAdapter().getCount());
        // No connection: the empty view shows.
        RoomTestSupport.deliver(handler, 2160, null);
        assertEquals(View.VISIBLE, records.findViewById(R.id.emptyView).getVisibility());
        assertFalse(records.isFinishing());
    }

    /** A page of records as the backend answers it: n winners with the gift each got. */
    private static JSONObject page(int n) {
        JSONArray list = new JSONArray();
        for (int i = 1; i <= n; i++) {
            JSONObject row = new JSONObject();
            row.put("account_id", 8000 + i);
            row.put("nickname", "得主" + i);
            row.put("message", "开出礼物" + i);
            row.put("created_at", "");
            list.add(row);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        return RoomTestSupport.answer(0, data);
    }
}
