package net.welvetec.mixin.profile;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.footprint.FootPrintActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Footprints (the my page's "足迹": the pages this user visited): listed, opened, cleared after confirming. */
@RunWith(AppTestRunner.class)
public class FootprintsTest {

    @Test
    public void listsOpensAndClearsTheVisitedPages() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        FootPrintActivity activity = Robolectric.buildActivity(FootPrintActivity.class).setup().get();
        ProfileSupport.settle();
        JSONObject asked = BackendServer.lastCall("user/visit/view");
        assertEquals("visitor", asked.getString("identity"));
        assertEquals(1, asked.getIntValue("page"));
        TextView clear = activity.findViewById(R.id.btn_right);
        assertEquals(View.GONE, clear.getVisibility());   // nothing to clear yet

        ProfileSupport.deliver(activity, 2114, "{\"status\":0,\"data\":{\"pagination\":{\"page\":1,\"pages\":1},"
                + "\"list\":[{\"account_id\":100500,\"nickname\":\"小红\",\"sex\":\"female\",\"age\":\"20\"}]}}");
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());

        // Open the visited user's page from the row (made and bound by the screen's adapter).
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.layout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("100500", next.getStringExtra("account_id"));

        ProfileSupport.pauseBetweenTaps();
        clear.performClick();
        JSONObject before = BackendServer.lastCall("user/visit/clean");
        ProfileSupport.dialogWith(R.id.tv_dialog_sure).findViewById(R.id.tv_dialog_sure).performClick();
        JSONObject cleaned = ProfileSupport.waitForCall("user/visit/clean", before);
        assertNotNull(cleaned);
        assertEquals("visitor", cleaned.getString("identity"));
        // The list is asked for again from page 1, and the server now has none.
        JSONObject again = ProfileSupport.waitForCall("user/visit/view", asked);
        assertEquals(1, again.getIntValue("page"));
        ProfileSupport.settle();
        ProfileSupport.deliver(activity, 2114, "{\"status\":0,\"data\":{\"pagination\":{\"page\":1,\"pages\":0},\"list\":[]}}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, clear.getVisibility());
    }
}
