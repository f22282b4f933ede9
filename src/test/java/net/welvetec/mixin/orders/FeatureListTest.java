/*
 * Checks browsing and ordering feature services. FeatureListActivity sends a list request when it
 * opens; open waits for that request and its answer. Rows are found in the activity's list_data
 * field, read by reflection, by account id and title. tapRow then binds a fresh view holder for
 * that position and clicks it. Tapping another companion's service opens OrderAgainActivity for
 * that service, and tapping your own gives a refusal toast. A search sends a trimmed title with
 * page 1, and a title with no match shows the empty view.
 */
package net.welvetec.mixin.orders;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.InfoFeatureListRv;
import net.welvetec.mixin.ui.order.feature.FeatureListActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing feature services and ordering one (FeatureListActivity, opened from the home page). */
@RunWith(AppTestRunner.class)
public class FeatureListTest {

    /**
     * The list endpoint, whose calls are checked for title and page.
     */
    private static final String PATH = "feature/goods/lists";

    @Test
    public void listedServiceOpensItsOrderScreen() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject companion = OrderScreens.newCompanion();
        FeatureListActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The newest services come first.
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() > 0));
        // The row is found by the companion's account id and title, not by position, so other
        // services in the list do not shift it.
        tapRow(list, row(activity, companion.getIntValue("account_id"), "深夜陪聊"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderAgainActivity.class.getName(), next.getComponent().getClassName());
        // The order screen gets type "feature" and the service's id as goods_id.
        assertEquals("feature", next.getStringExtra("type"));
        assertEquals(OrderAgainTest.service(companion), next.getStringExtra("goods_id"));
    }

    @Test
    public void searchNarrowsTheListAndOwnServiceCantBeOrdered() throws Exception {
        JSONObject me = OrderScreens.signInCompanion();
        FeatureListActivity activity = open();
        EditText search = activity.findViewById(R.id.ed_search);
        // The spaces around the text are trimmed before the call, and a new search starts again
        // from page 1.
        search.setText(" 深夜 ");
        JSONObject before = BackendServer.lastCall(PATH);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JSONObject call = OrderScreens.newCall(PATH, before);
        assertEquals("深夜", call.getString("title"));
        assertEquals(1, call.getIntValue("page"));
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        // Every item in list_data matches the searched title.
        for (InfoFeatureListRv item : items(activity)) {
            assertEquals("深夜陪聊", item.goods.title);
        }
        // Tapping your own service shows the toast and starts no activity.
        tapRow(activity.findViewById(R.id.recyclerView), row(activity, me.getIntValue("account_id"), "深夜陪聊"));
        assertEquals("自己不能给自己下单", AppTestSupport.lastToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        search.setText("无此服务");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A title with no match empties the list and shows the empty view.
        assertTrue(AppTestSupport.waitFor(() -> activity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE));
    }

    private static FeatureListActivity open() {
        // The snapshot comes before launch, so newCall returns the request the screen sends on
        // creation; waiting and idling then let list_data fill.
        JSONObject before = BackendServer.lastCall(PATH);
        FeatureListActivity activity = OrderScreens.launch(FeatureListActivity.class);
        OrderScreens.newCall(PATH, before);
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static java.util.List<InfoFeatureListRv> items(FeatureListActivity activity) throws Exception {
        // Reads the private list_data field by reflection; the cast is unchecked.
        return (java.util.List<InfoFeatureListRv>) OrderScreens.field(activity, "list_data");
    }

    /** The position of this account's service of this title. */
    private static int row(FeatureListActivity activity, int accountId, String title) throws Exception {
        // Scans linearly and returns the first match; when nothing matches, it throws an
        // AssertionError carrying the title.
        java.util.List<InfoFeatureListRv> items = items(activity);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).goods.account_id == accountId && title.equals(items.get(i).goods.title)) {
                return i;
            }
        }
        throw new AssertionError(title);
    }

    @SuppressWarnings("unchecked")
    private static void tapRow(RecyclerView list, int position) {
        OrderScreens.settle(650);
        // The holder is created for the position's view type and bound directly, so the click
        // works whether or not the RecyclerView has laid that row out.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.ll_feature_info).performClick();
        AppTestSupport.idle();
    }
}
