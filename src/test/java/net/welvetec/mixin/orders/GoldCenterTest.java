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

    /** The companion's state as user/approve/play gives it: one official skill taking orders, two services. */
    private static final String STATE = "{\"status\":0,\"data\":{\"month_money\":\"128.50\",\"normal_open_all\":\"Y\","
            + "\"normal_handle\":\"已开启1个\",\"service_info\":[{\"game\":\"wzry\",\"title\":\"王者荣耀\",\"type\":\"girl\","
            + "\"is_listened\":\"Y\"}],\"feature_info\":[{\"id\":7,\"title\":\"陪聊\",\"status\":\"success\"},"
            + "{\"id\":8,\"title\":\"唱歌\",\"status\":\"wait\"}],\"dispatch_info\":[]}}";

    @Test
    public void centreShowsTheStateAndOpensTheSwitchesWithIt() throws Exception {
        GoldCenterActivity activity = open();
        assertEquals("128.50", text(activity, R.id.tv_month_money));
        assertEquals("已开启1个", text(activity, R.id.tv_receipt_dese));
        assertEquals("官方技能 (1个)", text(activity, R.id.tv_title_normal));
        assertEquals("淘服务 (2个)", text(activity, R.id.tv_title_feature));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_dispatch).getVisibility());

        OrderScreens.settle(650);
        activity.findViewById(R.id.ll_order_set).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReceiptSetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Y", next.getStringExtra("open_all"));
        assertEquals("wzry", JSONArray.parseArray(next.getStringExtra("normal")).getJSONObject(0).getString("game"));
        // Services still under review are left out.
        JSONArray feature = JSONArray.parseArray(next.getStringExtra("feature"));
        assertEquals(1, feature.size());
        assertEquals(7, feature.getJSONObject(0).getIntValue("id"));
    }

    @Test
    public void pricingASkillTakingOrdersFirstStopsTakingThem() throws Exception {
        GoldCenterActivity activity = open();

        OrderScreens.settle(650);
        skillCard(activity).performClick();
        OrderScreens.settle(650);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 2, 2);
        AppTestSupport.idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(OrderScreens.byText(ask.getWindow().getDecorView(), "需先关闭接单开关才可修改设置，是否关闭？\n（修改完毕后别忘了再开启接单开关）") != null);

        JSONObject before = BackendServer.lastCall("order/hunter/cancel/listen");
        ask.findViewById(R.id.tv_dialog_sure).performClick();
        JSONObject call = OrderScreens.newCall("order/hunter/cancel/listen", before);
        assertEquals("wzry", call.getString("name"));
        assertEquals("girl", call.getString("type"));
        Intent[] next = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(PriceSetActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("wzry", next[0].getStringExtra("game"));
    }

    @Test
    public void newServiceNeedsEnoughGodScore() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        OrderScreens.userInfo("god_info", JSONObject.parseObject("{\"feature_approve_score\":100,\"my_score\":80}"));
        GoldCenterActivity activity = OrderScreens.launch(GoldCenterActivity.class, "from", "message");

        OrderScreens.settle(650);
        activity.findViewById(R.id.btn_sure).performClick();
        OrderScreens.settle(650);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, 1, 1);
        AppTestSupport.idle();
        assertEquals("大神分100以上开启", AppTestSupport.lastToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    private static GoldCenterActivity open() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject before = BackendServer.lastCall("user/approve/play");
        GoldCenterActivity activity = OrderScreens.launch(GoldCenterActivity.class, "from", "message");
        OrderScreens.newCall("user/approve/play", before);
        OrderScreens.settle(300);
        OrderScreens.answer(activity, 1, STATE);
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
