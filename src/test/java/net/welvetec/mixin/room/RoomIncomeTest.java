package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.chatroom.RoomIncomeActivity;
import net.welvetec.mixin.ui.chatroom.RoomIncomeDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Room income (收入统计, from the room's more menu "statistics"): the days with their totals, and a day's detail. */
@RunWith(AppTestRunner.class)
public class RoomIncomeTest {

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void incomeDaysShowAndOpenTheirDetail() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        RoomIncomeActivity screen = RoomTestSupport.open(RoomIncomeActivity.class, income(context, "61"));
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/income/list") != null
                && "61".equals(BackendServer.lastCall("chat/room/income/list").getString("room_id"))));
        assertEquals(1, BackendServer.lastCall("chat/room/income/list").getIntValue("page"));

        RoomTestSupport.deliver(RoomTestSupport.field(screen, RoomIncomeActivity.class, "handler"), 2114,
                RoomTestSupport.answer(0, days("2026-12-16", "2026-12-15")));
        assertEquals("300", ((TextView) screen.findViewById(R.id.tv_income)).getText().toString());
        assertEquals("钻石", ((TextView) screen.findViewById(R.id.tv_unit)).getText().toString());
        ListView list = screen.findViewById(R.id.listView);
        RoomTestSupport.layout(list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.emptyView).getVisibility());

        list.getChildAt(1).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(RoomIncomeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("61", detail.getStringExtra("room_id"));
        assertEquals("2026-12-15", detail.getStringExtra("date"));
    }

    @Test
    public void laterPagesAppendAndAFailureKeepsTheDays() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        RoomIncomeActivity screen = RoomTestSupport.open(RoomIncomeActivity.class, income(context, "62"));
        AppTestSupport.waitFor(() -> BackendServer.lastCall("chat/room/income/list") != null
                && "62".equals(BackendServer.lastCall("chat/room/income/list").getString("room_id")));
        android.os.Handler handler = RoomTestSupport.field(screen, RoomIncomeActivity.class, "handler");
        ListView list = screen.findViewById(R.id.listView);
        RoomTestSupport.deliver(handler, 2114, RoomTestSupport.answer(0, days("2026-12-16")));

        // Pulling up at the end (once the first load has settled) asks for the next page, whose days are added below.
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        assertTrue(AppTestSupport.waitFor(() -> {
            refresh.autoLoadmore();
            return BackendServer.lastCall("chat/room/income/list").getIntValue("page") == 2;
        }));
        RoomTestSupport.deliver(handler, 2114, RoomTestSupport.answer(0, days("2026-12-15")));
        assertEquals(2, list.getAdapter().getCount());

        // A failure shows the server's message and keeps the days listed.
        RoomTestSupport.deliver(handler, 2114, RoomTestSupport.answer(1, new JSONObject()));
        assertEquals("操作失败", AppTestSupport.lastToast());
        assertEquals(2, list.getAdapter().getCount());
    }

    private static Intent income(Context context, String roomId) {
        Intent intent = new Intent(context, RoomIncomeActivity.class);
        intent.putExtra("room_id", roomId);
        return intent;
    }

    /** An income page as chat/room/income/list answers it: one row per day, and the room's total. */
    private static JSONObject days(String... dates) {
        JSONArray list = new JSONArray();
        for (String date : dates) {
            JSONObject day = new JSONObject();
            day.put("date", date);
            day.put("amount", "150");
            day.put("unit", "钻石");
            list.add(day);
        }
        JSONObject data = new JSONObject();
        data.put("list", list);
        data.put("total_amount", "300");
        data.put("unit", "钻石");
        return data;
    }
}
