/*
 * Tests the finance records list of a seeded account. open signs in as that account, starts the
 * list screen with the finance_type extra and waits for the first page. The tests read rows by
 * building adapter views. The balance test checks the two seeded rows, their signed amounts and a
 * charge number, then triggers a load-more and checks that page 2 is asked for. The money test
 * checks the seeded rows at the end of a list that earlier tests may have lengthened.
 */
package net.welvetec.mixin.profile;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.wallet.FinanceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Records (the charge screen's "交易记录": finance_type=balance; the wallet's earnings: money) of the
 * seeded companion 200001: the newest first, page by page.
 */
@RunWith(AppTestRunner.class)
public class RecordsTest {

    /**
     * Shared with RecordsFilterTest. The type becomes the finance_type extra, for example
     * "balance" or "money".
     */
    static FinanceListActivity open(String type) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication(), "13900200001", "seed200001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinanceListActivity.class).putExtra("finance_type", type);
        FinanceListActivity activity = Robolectric.buildActivity(FinanceListActivity.class, intent).setup().get();
        ProfileSupport.settle();
        return activity;
    }

    /**
     * Builds a fresh row view for the position, with no view to reuse, so rows that are not on
     * screen can be read too. The view with the given id must be a TextView.
     */
    static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheBalanceRecordsPageByPage() throws Exception {
        FinanceListActivity activity = open("balance");
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
        assertEquals("购买座位框 星光", text(list, 0, R.id.tv_finance_type));
        assertEquals("-30", text(list, 0, R.id.tv_finance_money));
        assertEquals("+30", text(list, 1, R.id.tv_finance_money));
        assertEquals("CZ202405011000001", text(list, 1, R.id.tv_charge_no));

        JSONObject first = BackendServer.lastCall("finance/record/balance");
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadmore();
        // The load-more triggered just above must send a new call asking for page 2. The list
        // still holds two rows after it, so the second page adds none.
        JSONObject next = ProfileSupport.waitForCall("finance/record/balance", first);
        assertNotNull(next);
        assertEquals(2, next.getIntValue("page"));
        ProfileSupport.settle();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void theEarningsListTheMoneyRecords() throws Exception {
        ListView list = open("money").findViewById(R.id.listView);
        // The seeded two come last: a gift that an earlier test gave her is newer.
        int count = list.getAdapter().getCount();
        assertTrue(count >= 2);
        assertEquals("提现", text(list, count - 2, R.id.tv_finance_type));
        assertEquals("+20", text(list, count - 1, R.id.tv_finance_money));
    }
}
