/*
 * Tests RoomIncomeActivity and RoomIncomeDetailActivity against BackendServer. Signed in as the
 * owner of the seeded FM room, the screen loads page 1 of its income and shows the total, the unit
 * and two day rows. A tapped row opens the detail screen with the room id and that day's date.
 * Asking to load more requests page 2 and keeps the rows already shown. For a plain listener, the
 * backend's refusal appears as a toast and the empty view is shown.
 */
package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
        // The owner of the seeded fm room reads its income.
        RoomTestSupport.signInAs(context, "13900200002", "seed200002");
        RoomIncomeActivity screen = RoomTestSupport.open(RoomIncomeActivity.class, income(context, RoomTestSupport.FM));
        TextView total = screen.findViewById(R.id.tv_income);
        // The total comes from the asynchronous first page, so the test polls until it is shown.
        assertTrue(AppTestSupport.waitFor(() -> "82".contentEquals(total.getText())));
        assertEquals(1, BackendServer.lastCall("chat/room/income/list").getIntValue("page"));
        assertEquals("钻石", ((TextView) screen.findViewById(R.id.tv_unit)).getText().toString());
        ListView list = screen.findViewById(R.id.listView);
        // Lays out the list so its rows exist as child views. Before layout, getChildAt has
        // nothing to return.
        RoomTestSupport.layout(list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.emptyView).getVisibility());

        // Clicks the second row, so the date passed to the detail screen must be that row's date
        // rather than the first row's.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(RoomIncomeDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(RoomTestSupport.FM, intent.getStringExtra("room_id"));
        assertEquals("2024-05-01", intent.getStringExtra("date"));
        RoomIncomeDetailActivity detail = RoomTestSupport.open(RoomIncomeDetailActivity.class, intent);
        // Lets the detail screen's own request complete before its list is counted.
        RoomTestSupport.settle();
        ListView rows = detail.findViewById(R.id.listView);
        RoomTestSupport.layout(rows);
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void laterPagesAppendAndAListenerIsRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RoomTestSupport.signInAs(context, "13900200002", "seed200002");
        RoomIncomeActivity screen = RoomTestSupport.open(RoomIncomeActivity.class, income(context, RoomTestSupport.FM));
        ListView list = screen.findViewById(R.id.listView);
        // Waits for the first page before asking for more, so a load-more request does not overlap
        // the first load.
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 2));

        // Pulling up at the end (once the first load has settled) asks for the next page; there is none, and the days stay.
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        // autoLoadmore can be ignored while a load is still running, so it is retried inside the
        // poll until the backend records a request for page 2.
        assertTrue(AppTestSupport.waitFor(() -> {
            refresh.autoLoadmore();
            return BackendServer.lastCall("chat/room/income/list").getIntValue("page") == 2;
        }));
        RoomTestSupport.settle();
        // Page 2 is empty and the two days stay, which shows that later pages are appended to the
        // list rather than replacing it.
        assertEquals(2, list.getAdapter().getCount());

        // A listener of the room reads no income: the stand-in refuses, and its message is shown.
        AppTestSupport.signIn(context);
        RoomIncomeActivity other = RoomTestSupport.open(RoomIncomeActivity.class, income(context, RoomTestSupport.FM));
        RoomTestSupport.settle();
        assertEquals("您没有该权限", AppTestSupport.lastToast());
        // When the refusal leaves the list with no data, the empty view is shown in its place.
        assertEquals(View.VISIBLE, other.findViewById(R.id.emptyView).getVisibility());
    }

    /**
     * Only room_id is passed; the screen loads everything else itself.
     */
    private static Intent income(Context context, String roomId) {
        Intent intent = new Intent(context, RoomIncomeActivity.class);
        intent.putExtra("room_id", roomId);
        return intent;
    }

}
