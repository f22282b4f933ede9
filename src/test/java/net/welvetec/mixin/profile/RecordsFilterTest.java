/*
 * Tests the date-range dialog of the balance records screen. Each test opens the screen for the
 * balance type and taps its text to show the dialog. It then picks or clears a range, confirms,
 * and checks the parameters of the next records request and the number of rows listed. openRange
 * stores the screen in the records field, which confirm and rows read afterwards, so openRange
 * must run first in each test.
 */
package net.welvetec.mixin.profile;

import android.app.Dialog;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.wallet.FinanceListActivity;
import net.welvetec.mixin.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * The records' date range (DialogTimePicker, opened by the records screen's "历史"): a picked range
 * reloads page 1 of that range (200001's records are of May 2024); a cleared range lists them all.
 */
@RunWith(AppTestRunner.class)
public class RecordsFilterTest {

    private static final String RECORDS = "finance/record/balance";

    private FinanceListActivity records;

    private Dialog openRange() throws Exception {
        records = RecordsTest.open("balance");
        ProfileSupport.findByText(records.getWindow().getDecorView(), "历史").performClick();
        // dialogWith searches the shown dialogs newest first, so it finds the range picker the tap
        // just opened rather than an older dialog still in the list.
        Dialog range = ProfileSupport.dialogWith(R.id.btn_ok);
        assertNotNull(range);
        return range;
    }

    private JSONObject confirm(Dialog range) throws Exception {
        // The previous call is kept so that waitForCall can tell the request sent by the confirm
        // tap apart from the one the screen sent on opening. If no new call appears, waitForCall
        // returns null.
        JSONObject before = BackendServer.lastCall(RECORDS);
        range.findViewById(R.id.btn_ok).performClick();
        // Runs the main-thread work queued by the tap before the wait for the request starts.
        AppTestSupport.idle();
        JSONObject sent = ProfileSupport.waitForCall(RECORDS, before);
        ProfileSupport.settle();
        return sent;
    }

    private int rows() {
        return ((ListView) records.findViewById(R.id.listView)).getAdapter().getCount();
    }

    @Test
    public void lastWeekListsTheRecordsOfThatWeek() throws Exception {
        Dialog range = openRange();
        range.findViewById(R.id.tv_week).performClick();
        JSONObject sent = confirm(range);
        assertNotNull(sent);
        // A week's range runs from the date seven days back, as DateUtil.getBeforeDays(7) gives
        // it, to today in yyyy-MM-dd form. No rows come back because the seeded records lie
        // outside that week.
        assertEquals(DateUtil.getBeforeDays(7), sent.getString("start_at"));
        assertEquals(DateUtil.getDate("yyyy-MM-dd"), sent.getString("end_at"));
        assertEquals(1, sent.getIntValue("page"));
        assertFalse(range.isShowing());
        assertEquals(0, rows());
    }

    @Test
    public void clearedRangeListsAllRecords() throws Exception {
        Dialog range = openRange();
        range.findViewById(R.id.tv_month).performClick();
        // Clearing after picking a range sends empty start and end dates, and both seeded records
        // come back.
        range.findViewById(R.id.btn_clear).performClick();
        JSONObject sent = confirm(range);
        assertEquals("", sent.getString("start_at"));
        assertEquals("", sent.getString("end_at"));
        assertEquals(2, rows());
    }
}
