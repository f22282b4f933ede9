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

    private static final String LIST = "feature/goods/user/lists";
    private static final String OPERATION = "feature/goods/operation";

    @Test
    public void serviceIsTakenOffSaleAndTheListReloads() throws Exception {
        FeatureGoodsListActivity activity = open("Y", goods(11, true));
        View row = row(activity);
        assertEquals("陪聊", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("下架", ((TextView) row.findViewById(R.id.tv_feature_up)).getText().toString());

        JSONObject before = BackendServer.lastCall(OPERATION);
        JSONObject beforeList = BackendServer.lastCall(LIST);
        tap(row, R.id.tv_feature_up);
        JSONObject call = OrderScreens.newCall(OPERATION, before);
        assertEquals("11", call.getString("id"));
        assertEquals("under", call.getString("action"));
        assertEquals(1, OrderScreens.newCall(LIST, beforeList).getIntValue("page"));
    }

    @Test
    public void serviceIsDeletedAfterConfirming() throws Exception {
        FeatureGoodsListActivity activity = open("Y", goods(12, false));
        tap(row(activity), R.id.tv_feature_delete);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(OrderScreens.byText(ask.getWindow().getDecorView(), "您确认要删除此个性服务吗?删除后该服务所有数据将会清空且不可恢复。") != null);
        JSONObject before = BackendServer.lastCall(OPERATION);
        ask.findViewById(R.id.tv_dialog_sure).performClick();
        JSONObject call = OrderScreens.newCall(OPERATION, before);
        assertEquals("12", call.getString("id"));
        assertEquals("delete", call.getString("action"));
    }

    @Test
    public void editorOpensForAListedOrANewService() throws Exception {
        FeatureGoodsListActivity activity = open("Y", goods(13, false));
        tap(row(activity), R.id.tv_feature_update);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateFeatureGoodsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("edit", next.getStringExtra("come_from"));
        assertEquals(13, JSONObject.parseObject(next.getStringExtra("object")).getIntValue("id"));

        OrderScreens.settle(650);
        activity.findViewById(R.id.btn_create).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateFeatureGoodsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("play", next.getStringExtra("type"));
        assertEquals("wzry", next.getStringExtra("game"));
    }

    @Test
    public void serviceOnSaleCantBeChangedAndCreatingCanBeRefused() throws Exception {
        FeatureGoodsListActivity activity = open("N", goods(14, true));
        View row = row(activity);
        tap(row, R.id.tv_feature_update);
        assertEquals("请先下架服务后再进行修改", AppTestSupport.lastToast());
        tap(row, R.id.tv_feature_delete);
        assertEquals("请先下架服务后再进行删除", AppTestSupport.lastToast());
        OrderScreens.settle(650);
        activity.findViewById(R.id.btn_create).performClick();
        assertEquals("大神分不足", AppTestSupport.lastToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        OrderScreens.answer(activity, 2, "{\"status\":1,\"message\":\"服务不存在\"}");
        assertEquals("服务不存在", AppTestSupport.lastToast());
    }

    private static FeatureGoodsListActivity open(String canCreate, String goods) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject before = BackendServer.lastCall(LIST);
        FeatureGoodsListActivity activity = OrderScreens.launch(FeatureGoodsListActivity.class, "type", "girl", "game", "wzry");
        assertEquals(1, OrderScreens.newCall(LIST, before).getIntValue("page"));
        OrderScreens.answer(activity, 1, "{\"status\":0,\"data\":{\"can_create\":\"" + canCreate + "\",\"reason\":\"大神分不足\","
                + "\"list\":[" + goods + "]}}");
        return activity;
    }

    private static View row(FeatureGoodsListActivity activity) {
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(1, list.getCount());
        return list.getAdapter().getView(0, null, list);
    }

    private static void tap(View row, int id) {
        OrderScreens.settle(650);
        row.findViewById(id).performClick();
        AppTestSupport.idle();
    }

    /** One service as feature/goods/user/lists gives it, on sale or not (then it may be changed). */
    private static String goods(int id, boolean onSale) {
        return "{\"id\":" + id + ",\"title\":\"陪聊\",\"price\":\"20\",\"unit__desc\":\"小时\",\"content\":\"温柔\",\"handle_num\":3,"
                + "\"star\":\"5\",\"status\":\"success\",\"update\":" + !onSale + ",\"upper\":false,\"under\":" + onSale
                + ",\"delete\":" + !onSale + "}";
    }
}
