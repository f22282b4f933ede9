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

    private static final String FIND = "user/approve/find/boss";
    private static final String MINE = "user/approve/my/boss";

    @Test
    public void foundBossIsShownAndCanBeVisitedOrTalkedTo() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject before = BackendServer.lastCall(FIND);
        FindBossActivity activity = OrderScreens.launch(FindBossActivity.class);
        JSONObject call = OrderScreens.newCall(FIND, before);
        assertEquals("", call.getString("sex"));
        assertEquals(1, call.getIntValue("page"));
        Fragment all = page(activity, 0);
        OrderScreens.answer(all, 1, "{\"status\":0,\"data\":{\"list\":[" + boss(31) + "],\"pagination\":{\"page\":1},"
                + "\"note\":\"近三天下过单的老板\"}}");
        ListView list = all.getView().findViewById(R.id.listView);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("老板31", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        OrderScreens.settle(650);
        row.findViewById(R.id.ll_item).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("31", next.getStringExtra("account_id"));
        OrderScreens.settle(650);
        row.findViewById(R.id.tv_chat).performClick();
        assertEquals(MessageP2PActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The explanation is the note of the list.
        OrderScreens.click(activity, "说明");
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogExplainNormal.class.getName(), next.getComponent().getClassName());
        assertEquals("近三天下过单的老板", next.getStringExtra("message"));

        // The girls' tab asks for girls.
        before = BackendServer.lastCall(FIND);
        ((XTabLayout) activity.findViewById(R.id.tabers)).getTabAt(2).select();
        AppTestSupport.idle();
        assertEquals("female", OrderScreens.newCall(FIND, before).getString("sex"));
    }

    @Test
    public void bossPagesAddUpWithoutRepeatsAndAnEmptyListSaysSo() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        FindBossActivity activity = OrderScreens.launch(FindBossActivity.class);
        Fragment all = page(activity, 0);
        OrderScreens.quiet();
        OrderScreens.answer(all, 1, "{\"status\":0,\"data\":{\"list\":[],\"pagination\":{\"page\":1}}}");
        assertEquals(View.VISIBLE, all.getView().findViewById(R.id.emptyView).getVisibility());

        OrderScreens.answer(all, 1, "{\"status\":0,\"data\":{\"list\":[" + boss(1) + "," + boss(2) + "],\"pagination\":{\"page\":1}}}");
        JSONObject before = BackendServer.lastCall(FIND);
        ((SmartRefreshLayout) OrderScreens.field(all, "refreshLayout")).autoLoadmore();
        assertEquals(2, OrderScreens.newCall(FIND, before).getIntValue("page"));
        OrderScreens.answer(all, 1, "{\"status\":0,\"data\":{\"list\":[" + boss(2) + "," + boss(3) + "],\"pagination\":{\"page\":2}}}");
        ListView list = all.getView().findViewById(R.id.listView);
        assertEquals(3, list.getCount());
        assertEquals(View.GONE, all.getView().findViewById(R.id.emptyView).getVisibility());

        OrderScreens.answer(all, 1, "{\"status\":1,\"message\":\"请先完成认证\"}");
        assertEquals("请先完成认证", AppTestSupport.lastToast());
        assertEquals(3, list.getCount());
    }

    @Test
    public void myBossesAreCountedAndCanBeVisited() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject before = BackendServer.lastCall(MINE);
        MyBossActivity activity = OrderScreens.launch(MyBossActivity.class);
        JSONObject call = OrderScreens.newCall(MINE, before);
        assertEquals("", call.getString("week"));
        assertEquals(1, call.getIntValue("page"));
        Fragment all = page(activity, 0);
        OrderScreens.answer(all, 1, "{\"status\":0,\"data\":{\"list\":[" + boss(41) + "],\"pagination\":{\"page\":1,\"total\":12}}}");
        assertEquals("12", ((TextView) all.getView().findViewById(R.id.tv_boss_num)).getText().toString());
        ListView list = all.getView().findViewById(R.id.listView);
        OrderScreens.settle(650);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_item).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("41", next.getStringExtra("account_id"));

        // This week's new bosses.
        before = BackendServer.lastCall(MINE);
        ((XTabLayout) activity.findViewById(R.id.tabers)).getTabAt(2).select();
        AppTestSupport.idle();
        assertEquals("new", OrderScreens.newCall(MINE, before).getString("week"));
    }

    @SuppressWarnings("unchecked")
    private static Fragment page(Object activity, int index) throws Exception {
        return ((List<Fragment>) OrderScreens.field(activity, "fragments")).get(index);
    }

    private static String boss(int id) {
        return "{\"account_id\":" + id + ",\"accid\":\"acc" + id + "\",\"nickname\":\"老板" + id + "\",\"title\":\"想上分\",\"sex\":\"male\",\"age\":\"22\"}";
    }
}
