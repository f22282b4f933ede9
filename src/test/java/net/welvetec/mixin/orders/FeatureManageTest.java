/*
 * Drives the feature-service list screen against the test backend, first as a signed-in companion
 * and then as a plain user. Each test opens the screen through open(), which launches it, checks
 * that it asked LIST for page 1 and waits for the answer. row() then builds a list row straight
 * from the adapter, and tap() clicks a control in that row after the same pause used before every
 * click. The first test takes one on-sale service through the refusals, taking it off sale,
 * editing and deleting; the second checks who may create a service.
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
import net.welvetec.mixin.ui.order.feature.FeatureGoodsListActivity;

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
 * Managing one's feature services (FeatureGoodsListActivity; no screen opens it, it reads "type"
 * and "game"): taking them off sale, deleting, editing and creating them.
 */
@RunWith(AppTestRunner.class)
public class FeatureManageTest {

    /**
     * Path of the service-list request; comparing its last recorded call before and after an
     * action shows whether the screen asked the backend again.
     */
    private static final String LIST = "feature/goods/user/lists";

    @Test
    public void serviceOnSaleIsTakenOffSaleThenEditedOrDeleted() throws Exception {
        OrderScreens.signInCompanion();
        FeatureGoodsListActivity activity = open();
        // The companion's list holds two services, and the first is on sale, so its toggle offers
        // to take it off sale.
        View row = row(activity, 2, 0);
        assertEquals("深夜陪聊", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("下架", ((TextView) row.findViewById(R.id.tv_feature_up)).getText().toString());
        // While the service is on sale, both edit and delete are refused with a toast and nothing
        // else happens.
        tap(row, R.id.tv_feature_update);
        assertEquals("请先下架服务后再进行修改", AppTestSupport.lastToast());
        tap(row, R.id.tv_feature_delete);
        assertEquals("请先下架服务后再进行删除", AppTestSupport.lastToast());

        // Snapshot of the last list call, so the reload that taking it off sale triggers can be
        // told apart from the load done by open().
        JSONObject beforeList = BackendServer.lastCall(LIST);
        tap(row, R.id.tv_feature_up);
        // Taking the service off sale reloads the list from page 1 rather than changing only the
        // row.
        assertEquals(1, OrderScreens.newCall(LIST, beforeList).getIntValue("page"));
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        // The row is built again because the old View still holds the text bound before the
        // reload.
        row = row(activity, 2, 0);
        assertEquals("上架", ((TextView) row.findViewById(R.id.tv_feature_up)).getText().toString());

        // Now that it is off sale, edit opens the creation screen in "edit" mode, with the whole
        // service passed as JSON in "object".
        tap(row, R.id.tv_feature_update);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateFeatureGoodsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("edit", next.getStringExtra("come_from"));
        assertEquals("深夜陪聊", JSONObject.parseObject(next.getStringExtra("object")).getString("title"));

        // Delete asks first, and confirming removes the service, so the count falls from 2 to 1
        // once the answer arrives.
        tap(row, R.id.tv_feature_delete);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(OrderScreens.byText(ask.getWindow().getDecorView(), "您确认要删除此个性服务吗?删除后该服务所有数据将会清空且不可恢复。") != null);
        ask.findViewById(R.id.tv_dialog_sure).performClick();
        assertTrue(AppTestSupport.waitFor(() -> ((ListView) activity.findViewById(R.id.listView)).getCount() == 1));
    }

    @Test
    public void onlyACompanionMayCreateAService() throws Exception {
        OrderScreens.signInCompanion();
        FeatureGoodsListActivity activity = open();
        // Same pause before the click that tap() takes.
        OrderScreens.settle(650);
        activity.findViewById(R.id.btn_create).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateFeatureGoodsActivity.class.getName(), next.getComponent().getClassName());
        // The list was opened with type "girl", yet the creation screen is handed "play".
        assertEquals("play", next.getStringExtra("type"));
        assertEquals("wzry", next.getStringExtra("game"));

        // Signing in a plain user replaces the companion, so the list opened next is empty.
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        FeatureGoodsListActivity other = open();
        assertEquals(View.VISIBLE, other.findViewById(R.id.emptyView).getVisibility());
        OrderScreens.settle(650);
        other.findViewById(R.id.btn_create).performClick();
        // A user without companion certification gets only a toast, and no screen is started.
        assertEquals("通过陪玩认证后才可发布淘服务", AppTestSupport.lastToast());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    private static FeatureGoodsListActivity open() throws Exception {
        JSONObject before = BackendServer.lastCall(LIST);
        // The extras the screen reads, "type" and "game", are passed in here.
        FeatureGoodsListActivity activity = OrderScreens.launch(FeatureGoodsListActivity.class, "type", "girl", "game", "wzry");
        assertEquals(1, OrderScreens.newCall(LIST, before).getIntValue("page"));
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        return activity;
    }

    /**
     * Asserts the row count first, so a list of the wrong length fails here instead of in getView;
     * the null convertView makes the adapter inflate a fresh view.
     */
    private static View row(FeatureGoodsListActivity activity, int count, int position) {
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(count, list.getCount());
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Runs pending main-looper work after the click, so toasts, dialogs and started screens can be
     * checked right away.
     */
    private static void tap(View row, int id) {
        OrderScreens.settle(650);
        row.findViewById(id).performClick();
        AppTestSupport.idle();
    }
}
