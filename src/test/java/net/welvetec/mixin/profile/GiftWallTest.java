/*
 * Robolectric test of the gift wall screen, built directly with a note and a JSON gift list as
 * extras. row() makes and binds one RecyclerView row through the screen's adapter. The test reads
 * the count text on each side and taps a gift to check the started gift-info Intent. It then
 * scrolls to the end and taps the note button to check the note Intent.
 */
package net.welvetec.mixin.profile;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.DialogExplainNormal;
import net.welvetec.mixin.dialog.DialogGiftInfo;
import net.welvetec.mixin.ui.my.info.GiftWaterfallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gift wall (opened from the info page with gift_note and gift_list): shows each gift's count, opens a gift and the note. */
@RunWith(AppTestRunner.class)
public class GiftWallTest {

    /**
     * Makes a row for the position's view type and binds it, so the test reads what the adapter
     * would show there.
     */
    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        return row;
    }

    @Test
    public void showsTheGiftsAndOpensAGiftAndTheNote() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // Two gifts, one with num 0 and one with num 3, plus the note that is later handed to the
        // note screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftWaterfallActivity.class)
                .putExtra("gift_note", "收到的礼物都在这里")
                .putExtra("gift_list", "[{\"id\":1,\"title\":\"玫瑰\",\"num\":0,\"num__desc\":\"x0\"},"
                        + "{\"id\":2,\"title\":\"火箭\",\"num\":3,\"num__desc\":\"x3\"}]");
        GiftWaterfallActivity activity = Robolectric.buildActivity(GiftWaterfallActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        // The first gift (right side) was never received; the second (left side) three times.
        assertEquals("未获得", ((TextView) row(list, 0).itemView.findViewById(R.id.tv_num_right)).getText().toString());
        // Although the first gift's num__desc is x0, its row shows 未获得; the second row shows its
        // num__desc, x3.
        RecyclerView.ViewHolder rocket = row(list, 1);
        assertEquals("x3", ((TextView) rocket.itemView.findViewById(R.id.tv_num_left)).getText().toString());

        // Tapping the left side's background opens that gift.
        rocket.itemView.findViewById(R.id.bg_left).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogGiftInfo.class.getName(), detail.getComponent().getClassName());
        // The gift's data is passed along as text that names it.
        assertTrue(detail.getStringExtra("data").contains("火箭"));

        // 礼物墙说明 lies at the wall's end, where a person scrolls to.
        ((ScrollView) activity.findViewById(R.id.scrollView)).fullScroll(View.FOCUS_DOWN);
        // Waits until the scroll brings the button into view before tapping it.
        assertTrue(AppTestSupport.waitFor(() -> AppTestSupport.onScreen(activity.findViewById(R.id.btn_right))));
        ProfileSupport.pauseBetweenTaps();
        activity.findViewById(R.id.btn_right).performClick();
        Intent note = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogExplainNormal.class.getName(), note.getComponent().getClassName());
        // The note from the extras is handed on as message.
        assertEquals("收到的礼物都在这里", note.getStringExtra("message"));
    }
}
