/*
 * Robolectric test of the footprints list. Visiting another user's info page first records a
 * footprint. The test then opens the list from the my tab, builds and binds its one row through
 * the adapter, and taps it to check the Intent for that user's page. Last, it clears the list
 * through the confirm dialog.
 */
package net.welvetec.mixin.profile;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.footprint.FootPrintActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.start.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Footprints (the my page's "足迹": the pages this user visited): listed, opened, cleared after confirming. */
@RunWith(AppTestRunner.class)
public class FootprintsTest {

    @Test
    public void aVisitedPageIsListedOpenedAndCleared() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // The user looks at the room owner's page.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class).putExtra("account_id", "200002");
        // Building this info page is the visit that the footprints list records.
        Robolectric.buildActivity(InfoActivity.class, page).setup();
        ProfileSupport.settle();

        MainActivity main = ProfileSupport.myTab();
        FootPrintActivity activity = ProfileSupport.open(main, main.findViewById(R.id.ll_footprint), FootPrintActivity.class);
        // With one footprint, the clear button shows and the empty view is hidden.
        TextView clear = activity.findViewById(R.id.btn_right);
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());

        // Open the visited user's page from the row (made and bound by the screen's adapter).
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter is cast to a plain ViewHolder type so rows can be made and bound by hand.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        // The row is made for position 0's view type and bound to it, giving the view the adapter
        // would show there.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertNotNull(ProfileSupport.findByText(row.itemView, "房主阿杰"));
        row.itemView.findViewById(R.id.layout).performClick();
        // The tap starts the visited user's info page, which is recorded here rather than
        // launched.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("200002", next.getStringExtra("account_id"));

        ProfileSupport.pauseBetweenTaps();
        clear.performClick();
        // Clearing asks first, and the dialog's sure button confirms.
        ProfileSupport.dialogWith(R.id.tv_dialog_sure).findViewById(R.id.tv_dialog_sure).performClick();
        // Once the list is cleared, the empty view shows and the clear button is hidden.
        assertTrue(AppTestSupport.waitFor(() -> activity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, clear.getVisibility());
    }
}
