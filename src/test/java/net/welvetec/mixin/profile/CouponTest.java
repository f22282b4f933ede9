/*
 * Robolectric test of the coupon screen. It signs in, builds the screen, and checks the opening
 * "order/coupon/lists" request and the single unused coupon row. It then taps the "已使用" tab and
 * waits for a newer request for used coupons, whose empty answer empties the list and shows the
 * empty view.
 */
package net.welvetec.mixin.profile;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.coupon.CouponActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Coupons (opened from the wallet): lists the unused ones (a new user's coupon), another tab lists its status. */
@RunWith(AppTestRunner.class)
public class CouponTest {

    @Test
    public void listsTheUnusedCouponsAndATabListsItsStatus() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        ProfileSupport.settle();
        // The screen's opening request asks for unused coupons.
        JSONObject asked = BackendServer.lastCall("order/coupon/lists");
        assertEquals("unused", asked.getString("kw"));
        ListView list = activity.findViewById(R.id.listView);
        View empty = activity.findViewById(R.id.emptyView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, empty.getVisibility());
        // The row's labels show the coupon's threshold text and its amount, 5.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("满30减5", ((TextView) first.findViewById(R.id.tv_man_jian)).getText().toString());
        assertEquals("5", ((TextView) first.findViewById(R.id.tv_coupon_money)).getText().toString());

        // The tab is found by its text inside the tab layout.
        ProfileSupport.findByText(activity.findViewById(R.id.tab_layout), "已使用").performClick();
        // waitForCall returns only a request newer than asked, so this is the tab's own request.
        JSONObject used = ProfileSupport.waitForCall("order/coupon/lists", asked);
        assertNotNull(used);
        assertEquals("used", used.getString("kw"));
        // Switching tabs starts again at page 1.
        assertEquals(1, used.getIntValue("page"));
        ProfileSupport.settle();
        // After settling, the same ListView has no rows and the empty view becomes visible.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
