package net.welvetec.mixin.orders;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.order.feature.FeatureListActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Browsing feature services and ordering one (FeatureListActivity, opened from the home page). */
@RunWith(AppTestRunner.class)
public class FeatureListTest {

    private static final String PATH = "feature/goods/lists";

    @Test
    public void listedServiceOpensItsOrderScreen() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        FeatureListActivity activity = open();
        OrderScreens.answer(activity, 2, list("9999"));

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        tapRow(list);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderAgainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("feature", next.getStringExtra("type"));
        assertEquals("55", next.getStringExtra("goods_id"));
    }

    @Test
    public void searchSendsTheTitleAndOwnServiceCantBeOrdered() throws Exception {
        JSONObject me = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        FeatureListActivity activity = open();
        OrderScreens.answer(activity, 1, "{\"status\":0,\"data\":[{\"name\":\"chat\",\"title\":\"陪聊\"}]}");

        EditText search = activity.findViewById(R.id.ed_search);
        search.setText(" 唱歌 ");
        JSONObject before = BackendServer.lastCall(PATH);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JSONObject call = OrderScreens.newCall(PATH, before);
        assertEquals("唱歌", call.getString("title"));
        assertEquals(1, call.getIntValue("page"));
        assertEquals("", call.getString("tag"));
        OrderScreens.settle(300);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());

        OrderScreens.answer(activity, 2, list(me.getString("account_id")));
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
        tapRow(activity.findViewById(R.id.recyclerView));
        assertEquals("自己不能给自己下单", AppTestSupport.lastToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static FeatureListActivity open() {
        JSONObject before = BackendServer.lastCall(PATH);
        FeatureListActivity activity = OrderScreens.launch(FeatureListActivity.class);
        OrderScreens.newCall(PATH, before);
        OrderScreens.settle(300);
        return activity;
    }

    /** One service as feature/goods/lists gives it, offered by this account. */
    private static String list(String accountId) {
        return "{\"status\":0,\"data\":{\"list\":[{\"id\":55,\"account_id\":" + accountId + ",\"nickname\":\"小美\","
                + "\"title\":\"陪聊\",\"content\":\"温柔\",\"price\":\"20\",\"unit__desc\":\"小时\"}]}}";
    }

    @SuppressWarnings("unchecked")
    private static void tapRow(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.ll_feature_info).performClick();
        AppTestSupport.idle();
    }
}
