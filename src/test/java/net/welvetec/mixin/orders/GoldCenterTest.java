/*
 * Checks the companion centre against the test backend: its summary texts, the order-settings
 * screen it opens, the ask to stop taking orders before pricing a skill, the god-score gate on new
 * services, and its banner. open() signs in the companion, launches the centre as the order centre
 * does and waits until the skill count title has arrived. skillCard() binds the first skill row
 * from the adapter so it can be clicked without layout; text() reads a TextView.
 */
package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.gold_center.GoldCenterActivity;
import net.welvetec.mixin.ui.order.rob.PriceSetActivity;
import net.welvetec.mixin.ui.order.rob.ReceiptSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The companion centre (GoldCenterActivity, opened from the order centre with from "message"). */
@RunWith(AppTestRunner.class)
public class GoldCenterTest {

    @Test
    public void centreShowsTheStateAndOpensTheSwitchesWithIt() throws Exception {
        GoldCenterActivity activity = open();
        // The summary shows the month's income, one open order switch, and two skills plus two
        // services.
        assertEquals("0.00", text(activity, R.id.tv_month_money));
        assertEquals("已开启1个", text(activity, R.id.tv_receipt_dese));
        assertEquals("官方技能 (2个)", text(activity, R.id.tv_title_normal));
        assertEquals("淘服务 (2个)", text(activity, R.id.tv_title_feature));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_dispatch).getVisibility());

        // The order-settings screen gets open_all and both skill lists as JSON, with wzry first
        // among the normal skills.
        OrderScreens.tap(activity, R.id.ll_order_set);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReceiptSetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Y", next.getStringExtra("open_all"));
        assertEquals("wzry", JSONArray.parseArray(next.getStringExtra("normal")).getJSONObject(0).getString("game"));
        assertEquals(2, JSONArray.parseArray(next.getStringExtra("feature")).size());
    }

    @Test
    public void pricingASkillTakingOrdersFirstStopsTakingThem() throws Exception {
        GoldCenterActivity activity = open();
        OrderScreens.settle(650);
        // The skill card opens a menu dialog; its third entry is the pricing choice.
        skillCard(activity).performClick();
        OrderScreens.settle(650);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 2, 2);
        AppTestSupport.idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The skill is taking orders, so a prompt asks to switch that off first.
        assertTrue(OrderScreens.byText(ask.getWindow().getDecorView(), "需先关闭接单开关才可修改设置，是否关闭？\n（修改完毕后别忘了再开启接单开关）") != null);

        ask.findViewById(R.id.tv_dialog_sure).performClick();
        // A one-element array lets the lambda keep the intent it finds; the price screen starts
        // only after the switch-off answer.
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(PriceSetActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("wzry", next[0].getStringExtra("game"));
        // Once the switch is off, the count of open switches falls from 1 to 0.
        assertTrue(AppTestSupport.waitFor(() -> "已开启0个".equals(text(activity, R.id.tv_receipt_dese))));
    }

    @Test
    public void newServiceNeedsEnoughGodScore() throws Exception {
        OrderScreens.signInCompanion();
        // My score of 80 is below the 100 needed, so the new-service entry is refused.
        OrderScreens.userInfo("god_info", JSONObject.parseObject("{\"feature_approve_score\":100,\"my_score\":80}"));
        GoldCenterActivity activity = OrderScreens.launch(GoldCenterActivity.class, "from", "message");

        OrderScreens.tap(activity, R.id.btn_sure);
        OrderScreens.settle(650);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 1, 1);
        AppTestSupport.idle();
        assertEquals("大神分100以上开启", AppTestSupport.lastToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void firstOpenShowsTheCentresOwnBanner() throws Exception {
        // Nothing cached yet: the banners come with the answer, and the centre's are "play".
        GoldCenterActivity activity = open();
        // The banner's pager is the first child of the banner view.
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) ((android.view.ViewGroup) activity.findViewById(R.id.mZBannerView)).getChildAt(0);
        assertTrue(AppTestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0));
        // The pager is measured and laid out by hand at 720 by 300, so it has page views to click.
        pager.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 720, 300);
        OrderScreens.settle(650);
        pager.getChildAt(0).performClick();
        // The first page links to the become-a-god page of the test backend.
        assertEquals("http://127.0.0.1:8090/www/h5/act/how/become/god", String.valueOf(shadowOf(activity).getNextStartedActivity().getData()));
    }

    /** A new companion's centre (the seeded companion's skills and services), its state arrived. */
    private static GoldCenterActivity open() throws Exception {
        OrderScreens.signInCompanion();
        GoldCenterActivity activity = OrderScreens.launch(GoldCenterActivity.class, "from", "message");
        // The skill count title fills in only after the centre's state arrives, so it serves as
        // the signal to continue.
        assertTrue(AppTestSupport.waitFor(() -> "官方技能 (2个)".equals(text(activity, R.id.tv_title_normal))));
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static View skillCard(GoldCenterActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_skill_normal);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        return holder.itemView.findViewById(R.id.ll_item);
    }

    private static String text(GoldCenterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
