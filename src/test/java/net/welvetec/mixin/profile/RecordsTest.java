package net.welvetec.mixin.profile;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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

/** Records (the charge screen's "交易记录": finance_type=balance; the wallet's earnings: money): pages of the right kind are listed. */
@RunWith(AppTestRunner.class)
public class RecordsTest {

    private FinanceListActivity open(String type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinanceListActivity.class).putExtra("finance_type", type);
        FinanceListActivity activity = Robolectric.buildActivity(FinanceListActivity.class, intent).setup().get();
        ProfileSupport.settle();
        return activity;
    }

    @Test
    public void listsTheBalanceRecordsPageByPage() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        FinanceListActivity activity = open("balance");
        JSONObject first = BackendServer.lastCall("finance/record/balance");
        assertEquals(1, first.getIntValue("page"));

        ProfileSupport.deliver(activity, 2114, "{\"status\":0,\"data\":{\"list\":[{\"id\":1,\"title\":\"充值\",\"amount\":\"+6\",\"created_at\":\"2024-05-01 10:00\"},"
                + "{\"id\":2,\"title\":\"购买座位框\",\"amount\":\"-30\",\"created_at\":\"2024-05-02 11:00\"}]}}");
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());

        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadmore();
        JSONObject next = ProfileSupport.waitForCall("finance/record/balance", first);
        assertNotNull(next);
        assertEquals(2, next.getIntValue("page"));
    }

    @Test
    public void theEarningsAskForTheMoneyRecords() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject before = BackendServer.lastCall("finance/record/money");
        open("money");
        assertNotNull(ProfileSupport.waitForCall("finance/record/money", before));
    }
}
