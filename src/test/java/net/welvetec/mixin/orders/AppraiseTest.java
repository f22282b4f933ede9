/*
 * Exercises the appraisal screen against the backend. OrderScreens helpers create a companion and
 * an order for the signed-in boss, then open AppraiseActivity with the order number. The tests tap
 * tags, set stars and text, and press save. The first test saves an appraisal and reads it back
 * through the order detail API and on the companion's info page. The second checks the screen's
 * local validation order and the backend's refusal.
 */
package net.welvetec.mixin.orders;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.fragment.FragmentInfoNormal;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.order.order_normal.AppraiseActivity;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Appraising the companion of an order (AppraiseActivity, opened with the order number). */
@RunWith(AppTestRunner.class)
public class AppraiseTest {

    @Test
    public void appraisalOfAFinishedOrderIsKeptWithItsTags() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject companion = OrderScreens.newCompanion();
        // Unlike the order made in the second test, the backend accepts an appraisal for this one.
        String orderNo = OrderScreens.overOrder(boss, companion);
        AppraiseActivity activity = open(orderNo);
        // The tags of the order's game; three at most.
        tapTag(activity, "技术好");
        // A second tap on the same tag is refused with a toast, so the tag still counts once.
        tapTag(activity, "技术好");
        assertEquals("您已选择了该标签!", AppTestSupport.lastToast());
        tapTag(activity, "声音好听");
        tapTag(activity, "准时");
        // The fourth distinct tag is refused, leaving the first three, which is exactly the array
        // checked after saving.
        tapTag(activity, "幽默");
        assertEquals("您最多可选择3个标签!", AppTestSupport.lastToast());
        // Anonymity needs the VIP privilege, which a new user lacks: the system info tells why.
        LxStorageUtils.saveSystemInfo(activity, JSONObject.parseObject("{\"vip_privilege_message\":{\"anonymous\":\"贵族才能匿名\"}}"));
        activity.findViewById(R.id.ll_hide).performClick();
        assertEquals("贵族才能匿名", AppTestSupport.lastToast());

        ((RatingBar) activity.findViewById(R.id.simpleRatingBar_rate)).setRating(4);
        // Here onScreen yields a boolean, so the field is asserted reachable before text is typed
        // into it.
        assertTrue(AppTestSupport.onScreen(activity.findViewById(R.id.ed_appraise)));
        ((EditText) activity.findViewById(R.id.ed_appraise)).setText("很耐心，带飞");
        OrderScreens.click(activity, "保存");
        // isFinishing is polled before the toast is read, so the toast checked is the one shown on
        // success.
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        assertEquals("评价成功", AppTestSupport.lastToast());
        // The detail call reads back what was stored: the rating as an integer star, the text, and
        // the tags in the order they were tapped.
        JSONObject comment = OrderScreens.api("order/common/detail/v2", boss.getString("token"), "order_no", orderNo)
                .getJSONObject("data").getJSONObject("comment_info");
        assertEquals(4, comment.getIntValue("star"));
        assertEquals("很耐心，带飞", comment.getString("content"));
        assertEquals("[\"技术好\",\"声音好听\",\"准时\"]", comment.getJSONArray("tags").toJSONString());

        // The companion's page lists it under its services (标准服务), with the user's nickname.
        InfoActivity page = OrderScreens.launch(InfoActivity.class, "account_id", companion.getString("account_id"));
        XTabLayout tabs = page.findViewById(R.id.tabers);
        // The four tabs arrive from the backend, so their count is waited for before index 1 is
        // read.
        assertTrue(AppTestSupport.waitFor(() -> tabs.getTabCount() == 4));
        assertEquals("标准服务", tabs.getTabAt(1).getText().toString());
        // The clickable tab view is the second child of the layout's first child, and it is
        // checked to be on screen before the click.
        View tab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(1);
        assertTrue(AppTestSupport.onScreen(tab));
        tab.performClick();
        AppTestSupport.idle();
        View service = null;
        // The last FragmentInfoNormal found supplies the view; if none exists, service stays null
        // and the next line throws.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) if (f instanceof FragmentInfoNormal) service = f.getView();
        ListView comments = service.findViewById(R.id.lv_footer);
        // Exactly one comment row is expected: this new companion's only appraisal.
        assertTrue(AppTestSupport.waitFor(() -> comments.getChildCount() == 1));
        View row = comments.getChildAt(0);
        // byText gives null when no view in the row shows the text; 评价：4.0 is the four-star rating
        // shown as a decimal.
        assertNotNull(OrderScreens.byText(row, boss.getString("nickname")));
        assertNotNull(OrderScreens.byText(row, "评价：4.0"));
        assertNotNull(OrderScreens.byText(row, "很耐心，带飞"));
    }

    @Test
    public void appraisalNeedsStarsAndTextOrTagsAndAFinishedOrder() throws Exception {
        JSONObject boss = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        String orderNo = OrderScreens.order(boss, OrderScreens.newCompanion(), 1, true);
        // Stars start unset, so the first save fails on the rating before the text is considered.
        AppraiseActivity activity = open(orderNo);

        assertTrue(AppTestSupport.onScreen(activity.findViewById(R.id.ed_appraise)));
        ((EditText) activity.findViewById(R.id.ed_appraise)).setText("好");
        OrderScreens.click(activity, "保存");
        // The rating is checked first: text alone, without stars, gives this toast.
        assertEquals("请选择您的评分", AppTestSupport.lastToast());
        ((EditText) activity.findViewById(R.id.ed_appraise)).setText("  ");
        ((RatingBar) activity.findViewById(R.id.simpleRatingBar_rate)).setRating(5);
        OrderScreens.click(activity, "保存");
        // Whitespace-only text counts as empty, so with five stars and no tags the second rule
        // fires.
        assertEquals("请填写评价或至少选择一个您认为合适的标签", AppTestSupport.lastToast());

        // The order is still being served: the backend refuses and the screen stays for later.
        ((EditText) activity.findViewById(R.id.ed_appraise)).setText("好");
        OrderScreens.settle(650);
        OrderScreens.click(activity, "保存");
        // The refusal comes from the backend, so the toast is polled for, and the screen must
        // still be open afterwards.
        assertTrue(AppTestSupport.waitFor(() -> "订单完成后才可评价".equals(AppTestSupport.lastToast())));
        assertFalse(activity.isFinishing());
    }

    /**
     * Launches with order_no as the extra, then waits and idles twice so the screen's replies are
     * handled before any tap; the waits are not asserted.
     */
    private static AppraiseActivity open(String orderNo) {
        AppraiseActivity activity = OrderScreens.launch(AppraiseActivity.class, "order_no", orderNo);
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        return activity;
    }

    /**
     * The tag is found by its text, and the click goes to that text's parent; idle lets the
     * selection or the toast take effect.
     */
    private static void tapTag(AppraiseActivity activity, String title) {
        ((View) OrderScreens.byText(activity.findViewById(R.id.flowLayout), title).getParent()).performClick();
        AppTestSupport.idle();
    }
}
