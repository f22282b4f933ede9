/*
 * Checks the companion-side boss lists. A user places an order, a companion signs in, and the find
 * or my-boss screen is opened while the backend records the list call each makes. newCall compares
 * the latest recorded call with the one taken before the action, so each check reads the filter
 * (sex or week) sent by that launch or tab switch. Rows are found by nickname, and their item and
 * chat areas are clicked to confirm which screen each starts. page reaches a tab's fragment
 * through the activity's private fragments list.
 */
package net.welvetec.mixin.orders;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.DialogExplainNormal;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.my.gold_center.FindBossActivity;
import net.welvetec.mixin.ui.my.gold_center.MyBossActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding bosses and one's own bosses (FindBossActivity and MyBossActivity, opened from the companion centre's menu). */
@RunWith(AppTestRunner.class)
public class BossTest {

    /**
     * Backend paths whose recorded calls are compared before and after each screen action.
     */
    private static final String FIND = "user/approve/find/boss";
    private static final String MINE = "user/approve/my/boss";

    @Test
    public void bossWhoOrderedLatelyIsFoundAndCanBeVisitedOrTalkedTo() throws Exception {
        // The boss orders from another new companion; the companion signed in next still finds
        // that boss among recent ones.
        JSONObject boss = OrderScreens.newUser();
        OrderScreens.order(boss, OrderScreens.newCompanion(), 1, false);
        JSONObject me = OrderScreens.signInCompanion();
        // Taken before launch so newCall can tell the screen's own call from an earlier one.
        JSONObject before = BackendServer.lastCall(FIND);
        FindBossActivity activity = OrderScreens.launch(FindBossActivity.class);
        JSONObject call = OrderScreens.newCall(FIND, before);
        // The first tab sends an empty sex, with no filter.
        assertEquals("", call.getString("sex"));
        Fragment all = page(activity, 0);
        ListView list = all.getView().findViewById(R.id.listView);
        assertTrue(AppTestSupport.waitFor(() -> list.getCount() > 0));
        // Past a page of bosses the newest comes on a later one: pulled up for as a person would.
        SmartRefreshLayout more = all.getView().findViewById(R.id.refreshLayout);
        // Each poll that misses the boss asks for the next page with autoLoadmore; the 15000 ms
        // limit allows for several pages.
        assertTrue(AppTestSupport.waitFor(() -> {
            if (position(list, boss.getString("nickname")) >= 0) return true;
            more.autoLoadmore();
            return false;
        }, 15000));
        int row = position(list, boss.getString("nickname"));
        // A fresh row view is built for the found position so its click areas can be pressed
        // without scrolling.
        View item = list.getAdapter().getView(row, null, list);

        OrderScreens.settle(650);
        // Tapping the row opens the boss's info page with its account_id.
        item.findViewById(R.id.ll_item).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(boss.getString("account_id"), next.getStringExtra("account_id"));
        OrderScreens.settle(650);
        item.findViewById(R.id.tv_chat).performClick();
        // The chat button starts the private message screen.
        assertEquals(MessageP2PActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The explanation is the note of the list.
        OrderScreens.click(activity, "说明");
        next = shadowOf(activity).getNextStartedActivity();
        // The explanation opens as an activity whose message extra is the list's note.
        assertEquals(DialogExplainNormal.class.getName(), next.getComponent().getClassName());
        assertEquals("近三天下过单的老板", next.getStringExtra("message"));

        // The boys' tab asks for boys only: the boss (a girl) is not among them.
        before = BackendServer.lastCall(FIND);
        ((XTabLayout) activity.findViewById(R.id.tabers)).getTabAt(1).select();
        AppTestSupport.idle();
        // Selecting tab 1 makes a new call with sex set to male.
        assertEquals("male", OrderScreens.newCall(FIND, before).getString("sex"));
        // The same filter asked directly through the API confirms the boss is absent, independent
        // of what the list shows.
        assertEquals(-1, position(OrderScreens.api(FIND, me.getString("token"), "sex", "male").getJSONObject("data").getJSONArray("list"),
                boss.getString("nickname")));
    }

    @Test
    public void myBossesAreCountedAndCanBeVisited() throws Exception {
        JSONObject me = OrderScreens.signInCompanion();
        JSONObject boss = OrderScreens.newUser();
        // Here the boss orders from the signed-in companion itself, so it counts among that
        // companion's bosses.
        OrderScreens.order(boss, me, 1, false);
        JSONObject before = BackendServer.lastCall(MINE);
        MyBossActivity activity = OrderScreens.launch(MyBossActivity.class);
        JSONObject call = OrderScreens.newCall(MINE, before);
        // An empty week asks for all bosses.
        assertEquals("", call.getString("week"));
        Fragment all = page(activity, 0);
        // The count must read 1, the single order placed above.
        assertTrue(AppTestSupport.waitFor(() -> "1".equals(((TextView) all.getView().findViewById(R.id.tv_boss_num)).getText().toString())));
        ListView list = all.getView().findViewById(R.id.listView);
        OrderScreens.settle(650);
        // Row 0 is that boss, and tapping it opens its info page.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_item).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(boss.getString("account_id"), next.getStringExtra("account_id"));

        // This week's new bosses: the boss ordered today.
        before = BackendServer.lastCall(MINE);
        ((XTabLayout) activity.findViewById(R.id.tabers)).getTabAt(2).select();
        AppTestSupport.idle();
        // Tab index 2 sends week set to new, and the API answer for that filter must hold one
        // boss.
        assertEquals("new", OrderScreens.newCall(MINE, before).getString("week"));
        assertEquals(1, OrderScreens.api(MINE, me.getString("token"), "week", "new").getJSONObject("data").getJSONArray("list").size());
    }

    /**
     * Linear search over the adapter's JSON rows; it returns -1 when the nickname is absent, which
     * the loading loop treats as not loaded yet.
     */
    private static int position(ListView list, String nickname) {
        for (int i = 0; i < list.getCount(); i++) {
            if (nickname.equals(((JSONObject) list.getAdapter().getItem(i)).getString("nickname"))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The same search over a raw API list, used where the screen's list is not consulted.
     */
    private static int position(com.alibaba.fastjson.JSONArray list, String nickname) {
        for (int i = 0; i < list.size(); i++) {
            if (nickname.equals(list.getJSONObject(i).getString("nickname"))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The unchecked cast assumes the private fragments field holds fragments; both tests use index
     * 0, the tab sent with an empty filter.
     */
    @SuppressWarnings("unchecked")
    private static Fragment page(Object activity, int index) throws Exception {
        return ((List<Fragment>) OrderScreens.field(activity, "fragments")).get(index);
    }
}
