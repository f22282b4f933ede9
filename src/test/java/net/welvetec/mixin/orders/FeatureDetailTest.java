/*
 * Checks the settings menu of the companion's own services. FeatureDetailActivity is launched with
 * the feature_info array from user/approve/play as "data", and the tests pick from each row's
 * menu. An off-sale row offers two choices, and picking the second, after confirming, deletes the
 * service. An on-sale row's first choice asks to stop taking orders and then opens the edit screen
 * with the service. A row under review offers only delete. An empty array shows the empty view.
 */
package net.welvetec.mixin.orders;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.order.feature.CreateFeatureGoodsActivity;
import net.welvetec.mixin.ui.order.rob.FeatureDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The companion's own feature services (FeatureDetailActivity; no screen of the program opens it
 * any more: the older companion centre opened it with its services as "data").
 */
@RunWith(AppTestRunner.class)
public class FeatureDetailTest {

    /**
     * The operation endpoint; the "under" action takes a service off sale.
     */
    private static final String PATH = "feature/goods/operation";

    @Test
    public void serviceOffSaleIsDeletedAfterConfirming() throws Exception {
        JSONObject me = OrderScreens.signInCompanion();
        // The first service is taken off sale through the API before the screen opens, so row 0
        // shows the off-sale menu.
        String id = services(me).getJSONObject(0).getString("id");
        OrderScreens.api(PATH, me.getString("token"), "id", id, "action", "under");
        FeatureDetailActivity activity = open(me);
        ListView list = activity.findViewById(R.id.listView);
        // The signed-in companion starts with two services.
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("深夜陪聊", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The price text joins the amount and the per-hour unit.
        assertEquals("20币/小时", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());

        // The off-sale row's menu has two choices; the second one, index 1, leads to the delete
        // confirmation.
        choose(row, 1, 2);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(OrderScreens.byText(ask.getWindow().getDecorView(), "是否删除数据？") != null);
        ask.findViewById(R.id.tv_dialog_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "删除成功".equals(AppTestSupport.lastToast())));
        // Only one service is left on the backend after the confirmed delete.
        assertEquals(1, services(me).size());
    }

    @Test
    public void serviceOnSaleIsTakenOffSaleBeforeItIsEdited() throws Exception {
        JSONObject me = OrderScreens.signInCompanion();
        FeatureDetailActivity activity = open(me);
        ListView list = activity.findViewById(R.id.listView);
        // Row 1 is on sale; its first choice asks to stop taking orders before the service can be
        // edited.
        choose(list.getAdapter().getView(1, null, list), 0, 2);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(OrderScreens.byText(ask.getWindow().getDecorView(), "需先关闭接单开关才可修改设置，是否关闭？\n（修改完毕后别忘了再开启接单开关）") != null);
        ask.findViewById(R.id.tv_dialog_sure).performClick();

        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda store the intent; waitFor keeps polling until a
        // started activity is recorded after the confirmation.
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(CreateFeatureGoodsActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("edit", next[0].getStringExtra("come_from"));
        // The edit screen gets come_from "edit" and the service as JSON under "object", whose
        // title is row 1's.
        assertEquals("点歌一首", JSONObject.parseObject(next[0].getStringExtra("object")).getString("title"));
        // is_onsale 0 shows that confirming took the service off sale before the edit screen
        // opened.
        assertEquals(0, services(me).getJSONObject(1).getIntValue("is_onsale"));
    }

    @Test
    public void serviceUnderReviewCanOnlyBeDeleted() throws Exception {
        JSONObject me = OrderScreens.signInCompanion();
        // A third service is created through the API; it stays under review, so row 2 gets the
        // one-choice menu.
        OrderScreens.api("feature/goods/establish", me.getString("token"), "tag", "teach", "title", "教学", "content", "教你打野",
                "price", "30", "unit", "hour");
        FeatureDetailActivity activity = open(me);
        ListView list = activity.findViewById(R.id.listView);
        choose(list.getAdapter().getView(2, null, list), 0, 1);
        assertTrue(AppTestSupport.waitFor(() -> OrderScreens.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否删除数据？") != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "删除成功".equals(AppTestSupport.lastToast())));
        // No activity was started, so the under-review row offers no edit path.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An empty JSON array as "data" gives no rows, and the empty view shows.
        FeatureDetailActivity empty = OrderScreens.launch(FeatureDetailActivity.class, "data", "[]");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyView).getVisibility());
    }

    /** Opens the screen as the older companion centre did: with the companion's services from the backend. */
    private static FeatureDetailActivity open(JSONObject me) throws Exception {
        // The backend's services become the "data" extra, so rows follow the feature_info order.
        return OrderScreens.launch(FeatureDetailActivity.class, "data", services(me).toJSONString());
    }

    private static com.alibaba.fastjson.JSONArray services(JSONObject me) throws Exception {
        // services reads the feature_info array from user/approve/play, the same source the screen
        // is opened with.
        return OrderScreens.api("user/approve/play", me.getString("token")).getJSONObject("data").getJSONArray("feature_info");
    }

    /** Opens the row's settings menu, checks how many choices it offers and picks one. */
    private static void choose(View row, int item, int choices) {
        // Clicks tv_skill_set, reads the menu list in the newest dialog, and asserts its count
        // before clicking the item; the item index is passed as both position and id, with a null
        // view.
        OrderScreens.settle(650);
        row.findViewById(R.id.tv_skill_set).performClick();
        AppTestSupport.idle();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(choices, menu.getCount());
        OrderScreens.settle(650);
        menu.performItemClick(null, item, item);
        AppTestSupport.idle();
    }
}
