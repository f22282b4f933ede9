/*
 * Checks the past god-score screen against the test backend for a companion who has a history and
 * for a new user who has none. open() launches the screen, checks that its request asks for page 1
 * with 20 entries and waits for the answer. The first test reads the tabs, one per period, and the
 * page fragment behind the first tab, reached through the activity's "fragments" field; the second
 * checks that the empty view replaces the tabs.
 */
package net.welvetec.mixin.orders;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.my.gold_center.HistoricalScoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A companion's past god scores (HistoricalScoreActivity; no screen of the program opens it, it takes no extras). */
@RunWith(AppTestRunner.class)
public class GodScoreTest {

    /**
     * Path of the score-history request that the screen sends when it opens.
     */
    private static final String PATH = "user/god/history/v2";

    @Test
    public void pastScoresAreShownOnePagePerPeriod() throws Exception {
        OrderScreens.signInCompanion();
        HistoricalScoreActivity activity = open();
        XTabLayout tabs = activity.findViewById(R.id.tabers);
        // The tabs are built only after the answer arrives, so the test waits for both periods.
        assertTrue(AppTestSupport.waitFor(() -> tabs.getTabCount() == 2));
        OrderScreens.settle(200);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.GONE, ((View) OrderScreens.field(activity, "ll_emptyView")).getVisibility());
        // Periods run newest first: the first tab is the later month.
        assertEquals("2026-11", tabs.getTabAt(0).getText().toString());
        assertEquals("2026-10", tabs.getTabAt(1).getText().toString());
        // Fragment 0 is the page behind tab 0; its view shows that period's level, score and two
        // score rows.
        View first = page(activity, 0).getView();
        assertEquals("金牌大神", ((TextView) first.findViewById(R.id.tv_level)).getText().toString());
        assertEquals("92", ((TextView) first.findViewById(R.id.tv_score)).getText().toString());
        assertEquals(2, ((RecyclerView) first.findViewById(R.id.rv_scores)).getAdapter().getItemCount());
    }

    @Test
    public void aNewCompanionHasNoScoresYet() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        HistoricalScoreActivity activity = open();
        // With no history the tabs are hidden and the empty view is shown instead.
        assertTrue(AppTestSupport.waitFor(() -> activity.findViewById(R.id.tabers).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, ((View) OrderScreens.field(activity, "ll_emptyView")).getVisibility());
    }

    private static HistoricalScoreActivity open() throws Exception {
        JSONObject before = BackendServer.lastCall(PATH);
        HistoricalScoreActivity activity = OrderScreens.launch(HistoricalScoreActivity.class);
        JSONObject call = OrderScreens.newCall(PATH, before);
        assertEquals(1, call.getIntValue("page"));
        assertEquals(20, call.getIntValue("size"));
        AppTestSupport.waitFor(AppTestSupport::answered);
        AppTestSupport.idle();
        return activity;
    }

    /**
     * The field comes back untyped, so it is cast to a fragment list; the index must be below the
     * tab count.
     */
    @SuppressWarnings("unchecked")
    private static Fragment page(HistoricalScoreActivity activity, int index) throws Exception {
        return ((List<Fragment>) OrderScreens.field(activity, "fragments")).get(index);
    }
}
