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

    private static final String PATH = "feature/goods/operation";

    @Test
    public void serviceOffSaleIsDeletedAfterConfirming() throws Exception {
        FeatureDetailActivity activity = open(service(7, "success", 0));
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("陪聊", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("20币/小时", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());

        choose(row, 1, 2);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(OrderScreens.byText(ask.getWindow().getDecorView(), "是否删除数据？") != null);
        JSONObject before = BackendServer.lastCall(PATH);
        ask.findViewById(R.id.tv_dialog_sure).performClick();
        JSONObject call = OrderScreens.newCall(PATH, before);
        assertEquals(7, call.getIntValue("id"));
        assertEquals("delete", call.getString("action"));
    }

    @Test
    public void serviceOnSaleIsTakenOffSaleBeforeItIsEdited() throws Exception {
        FeatureDetailActivity activity = open(service(8, "success", 1));
        ListView list = activity.findViewById(R.id.listView);
        choose(list.getAdapter().getView(0, null, list), 0, 2);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(OrderScreens.byText(ask.getWindow().getDecorView(), "需先关闭接单开关才可修改设置，是否关闭？\n（修改完毕后别忘了再开启接单开关）") != null);
        JSONObject before = BackendServer.lastCall(PATH);
        ask.findViewById(R.id.tv_dialog_sure).performClick();
        JSONObject call = OrderScreens.newCall(PATH, before);
        assertEquals(8, call.getIntValue("id"));
        assertEquals("under", call.getString("action"));

        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(CreateFeatureGoodsActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("edit", next[0].getStringExtra("come_from"));
        assertEquals(8, JSONObject.parseObject(next[0].getStringExtra("object")).getIntValue("id"));
    }

    @Test
    public void serviceUnderReviewCanOnlyBeDeletedAndIsTakenOffSaleFirst() throws Exception {
        FeatureDetailActivity activity = open(service(9, "wait", 1));
        ListView list = activity.findViewById(R.id.listView);
        choose(list.getAdapter().getView(0, null, list), 0, 1);
        JSONObject before = BackendServer.lastCall(PATH);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        assertEquals("under", OrderScreens.newCall(PATH, before).getString("action"));
        // Off sale, the delete is asked for; a refused take-off asks nothing.
        assertTrue(AppTestSupport.waitFor(() -> OrderScreens.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否删除数据？") != null));
        Dialog deleteAsk = ShadowDialog.getLatestDialog();
        OrderScreens.answer(activity, 3, "{\"status\":1,\"message\":\"服务进行中，不可下架\"}");
        assertEquals("服务进行中，不可下架", AppTestSupport.lastToast());
        assertEquals(deleteAsk, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());

        FeatureDetailActivity empty = OrderScreens.launch(FeatureDetailActivity.class, "data", "[]");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.emptyView).getVisibility());
    }

    private static FeatureDetailActivity open(String service) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        return OrderScreens.launch(FeatureDetailActivity.class, "data", "[" + service + "]");
    }

    /** Opens the row's settings menu, checks how many choices it offers and picks one. */
    private static void choose(View row, int item, int choices) {
        OrderScreens.settle(650);
        row.findViewById(R.id.tv_skill_set).performClick();
        AppTestSupport.idle();
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(choices, menu.getCount());
        OrderScreens.settle(650);
        menu.performItemClick(null, item, item);
        AppTestSupport.idle();
    }

    private static String service(int id, String status, int onSale) {
        return "{\"id\":" + id + ",\"title\":\"陪聊\",\"status\":\"" + status + "\",\"is_onsale\":" + onSale
                + ",\"price\":\"20\",\"unit__desc\":\"小时\",\"content\":\"温柔\"}";
    }
}
