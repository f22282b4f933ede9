/*
 * Opens the luck, god score and god ranking screens, either from a popup button's intent or from a
 * bare intent. The tests read what each screen asked the backend through sent(path, key), using
 * the three paths below. Cases the backend never returns are fed straight to a screen's handler,
 * read by reflection, with RoomTestSupport.deliver and answer(...). The tests then check which of
 * the list, empty-board and failure views is visible, the toast, and the rank bar.
 */
package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.dialog.DialogExplainNormal;
import net.welvetec.mixin.dialog.PopupSmashEggs;
import net.welvetec.mixin.dialog.PopupSuperAirdrop;
import net.welvetec.mixin.ui.chatroom.LuckRankingActivity;
import net.welvetec.mixin.ui.chatroom.RankingGodScoreActivity;
import net.welvetec.mixin.ui.chatroom.RankingSingleActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;


import static net.welvetec.mixin.room.RoomTestSupport.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rankings of the room area: the luck board (手气榜) of airdrops and eggs, the god score board, the god board. */
@RunWith(AppTestRunner.class)
public class RoomRankingsTest {

    /**
     * Request paths passed to sent() to read a parameter of the latest call to that path.
     */
    private static final String LUCK = "chat/room/supply/rank";
    private static final String GOD = "chat/user/god/rank";
    private static final String GOD_SCORE = "chat/user/god/score/rank";

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void airdropLuckBoardShowsWinnersAndOpensOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        // The intent comes from the iv_airdrop_lucky button of PopupSuperAirdrop; the test checks
        // its target before opening it.
        Intent intent = RoomTestSupport.fromPopup(context, PopupSuperAirdrop.class, R.id.iv_airdrop_lucky);
        assertEquals(LuckRankingActivity.class.getName(), intent.getComponent().getClassName());
        LuckRankingActivity board = RoomTestSupport.open(LuckRankingActivity.class, intent);
        // The airdrop opener asks with supply_id 9002 and is_super 1; the egg opener below sends
        // 9001 with is_egg instead.
        assertTrue(AppTestSupport.waitFor(() -> "9002".equals(sent(LUCK, "supply_id"))));
        assertEquals("1", sent(LUCK, "is_super"));

        // The prizes won lately, as the stand-in keeps them, with their winners.
        RoomTestSupport.settle();
        ListView list = board.findViewById(R.id.listView);
        String rows = RoomTestSupport.rows(list);
        // The rows text is the failure message, so a missing winner or prize shows what was
        // listed.
        assertTrue(rows, rows.contains("陪玩小鹿") && rows.contains("开出了 告白气球×1") && rows.contains("爱分享的小雨"));
        RoomTestSupport.pause();
        // Tapping the first row's avatar starts InfoActivity, with that winner's account_id passed
        // as a string extra.
        list.getChildAt(0).findViewById(R.id.iv_avatar).performClick();
        Intent info = shadowOf(board).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("200001", info.getStringExtra("account_id"));
    }

    @Test
    public void luckBoardAsksForTheBoardItsOpenerNames() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        // From the egg machine: the eggs of that supply.
        Intent eggs = RoomTestSupport.fromPopup(context, PopupSmashEggs.class, R.id.iv_airdrop_lucky);
        RoomTestSupport.open(LuckRankingActivity.class, eggs);
        // The earlier luck request in this class sent 9002, so waiting for 9001 makes sure this
        // check reads the egg screen's request.
        assertTrue(AppTestSupport.waitFor(() -> "9001".equals(sent(LUCK, "supply_id"))));
        assertEquals("1", sent(LUCK, "is_egg"));
        assertNull(sent(LUCK, "is_super"));
        // From a reward (PopupRewardInfo, no extras): the general board, by page only.
        RoomTestSupport.settle();
        // Opened with no extras at all.
        RoomTestSupport.open(LuckRankingActivity.class, new Intent(context, LuckRankingActivity.class));
        // The egg request just before had supply_id 9001, so a null supply_id marks this newer
        // request from the bare intent.
        assertTrue(AppTestSupport.waitFor(() -> sent(LUCK, "supply_id") == null));
        assertEquals("1", sent(LUCK, "page"));
        assertNull(sent(LUCK, "is_egg"));
    }

    @Test
    public void godScoreBoardShowsItsFirstAndExplainsItself() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        // WebViewActivity opens it without extras; the stand-in ranks the seeded companion.
        RankingGodScoreActivity board = RoomTestSupport.open(RankingGodScoreActivity.class, new Intent(context, RankingGodScoreActivity.class));
        // The leader is shown in the header slot tv_nickname1.
        assertTrue(AppTestSupport.waitFor(() -> "陪玩小鹿".equals(text(board, R.id.tv_nickname1))));
        ListView list = board.findViewById(R.id.listView);
        // With the header row subtracted no list rows remain, so the only ranked user appears in
        // the header and not in the list.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());

        RoomTestSupport.pause();
        // btn_right starts DialogExplainNormal with the rule text in its message extra.
        board.findViewById(R.id.btn_right).performClick();
        Intent explain = shadowOf(board).getNextStartedActivity();
        assertEquals(DialogExplainNormal.class.getName(), explain.getComponent().getClassName());
        assertEquals("榜单按数值排序，每日零点更新", explain.getStringExtra("message"));
    }

    @Test
    public void godScoreBoardEmptyOrRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        RankingGodScoreActivity board = RoomTestSupport.open(RankingGodScoreActivity.class, new Intent(context, RankingGodScoreActivity.class));
        // The handler is taken by reflection so answers can be handed to it directly, without a
        // request.
        Handler handler = RoomTestSupport.field(board, RankingGodScoreActivity.class, "handler");
        // An empty board, which the stand-in's seeded one never is.
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray());
        // An answer with first argument 0 and an empty list shows layout_ranking_null and hides
        // the list.
        RoomTestSupport.deliver(handler, 2114, RoomTestSupport.answer(0, data));
        assertEquals(View.VISIBLE, board.findViewById(R.id.layout_ranking_null).getVisibility());
        assertEquals(View.GONE, board.findViewById(R.id.listView).getVisibility());

        // With a non-zero first argument the screen toasts 操作失败, shows emptyView and hides the
        // empty-board layout again.
        RoomTestSupport.deliver(handler, 2114, RoomTestSupport.answer(1, new JSONObject()));
        assertEquals("操作失败", AppTestSupport.lastToast());
        assertEquals(View.VISIBLE, board.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, board.findViewById(R.id.layout_ranking_null).getVisibility());
    }

    @Test
    public void godBoardOfTheWeekShowsChampionRowsAndMyRank() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        RankingSingleActivity board = RoomTestSupport.open(RankingSingleActivity.class, new Intent(context, RankingSingleActivity.class));
        // The god board first asks for the day period.
        assertTrue(AppTestSupport.waitFor(() -> "day".equals(sent(GOD, "time_type"))));
        RoomTestSupport.settle();
        RoomTestSupport.pause();
        // Tapping the week tab sends a new request with time_type week.
        board.findViewById(R.id.ll_week_list).performClick();
        assertTrue(AppTestSupport.waitFor(() -> "week".equals(sent(GOD, "time_type"))));
        RoomTestSupport.settle();

        // The seeded companion leads and was the champion; a new user is not on the board.
        ListView list = board.findViewById(R.id.listView);
        // One row remains after the header is subtracted.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals("陪玩小鹿", champion(board));
        assertEquals(View.VISIBLE, board.findViewById(R.id.ll_my_ranking).getVisibility());
        assertEquals("人气值：0", text(board, R.id.tv_value));
        assertEquals("未上榜", text(board, R.id.tv_ranking));
        // The week tab's underline is visible once that tab is chosen.
        assertEquals(View.VISIBLE, board.findViewById(R.id.v_week_Line).getVisibility());
    }

    @Test
    public void godBoardTopRankEmptyChampionAndFailures() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The seeded companion leads the board: first place shows the medal, not the number.
        RoomTestSupport.signInAs(context, "13900200001", "seed200001");
        RankingSingleActivity board = RoomTestSupport.open(RankingSingleActivity.class, new Intent(context, RankingSingleActivity.class));
        // Waiting for tv_ranking to hide makes sure the board's answer has been applied before the
        // medal is checked.
        assertTrue(AppTestSupport.waitFor(() -> board.findViewById(R.id.tv_ranking).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, board.findViewById(R.id.iv_ranking).getVisibility());
        // What the stand-in's seeded board never is: no champion last time reads 榜上无人, and without "my" there is no rank bar.
        Handler handler = RoomTestSupport.field(board, RankingSingleActivity.class, "handler");
        JSONObject data = new JSONObject();
        data.put("list", users(1));
        // A pre_champion with account_id 0 counts as no champion.
        data.put("pre_champion", JSONObject.parseObject("{\"account_id\":0}"));
        // An empty my object, with no fields, is enough to hide ll_my_ranking.
        data.put("my", new JSONObject());
        RoomTestSupport.deliver(handler, 2114, RoomTestSupport.answer(0, data));
        assertEquals("榜上无人", champion(board));
        assertEquals(View.GONE, board.findViewById(R.id.ll_my_ranking).getVisibility());
        // An empty board.
        data.put("list", new JSONArray());
        RoomTestSupport.deliver(handler, 2114, RoomTestSupport.answer(0, data));
        assertEquals(View.VISIBLE, board.findViewById(R.id.layout_ranking_null).getVisibility());
        assertEquals(View.GONE, board.findViewById(R.id.listView).getVisibility());
        // Refused, then no connection: the failure view.
        RoomTestSupport.deliver(handler, 2114, RoomTestSupport.answer(1, new JSONObject()));
        assertEquals("操作失败", AppTestSupport.lastToast());
        assertEquals(View.VISIBLE, board.findViewById(R.id.emptyView).getVisibility());
        // Code 2160 with a null body keeps emptyView shown and the list hidden.
        RoomTestSupport.deliver(handler, 2160, null);
        assertEquals(View.VISIBLE, board.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, board.findViewById(R.id.listView).getVisibility());
    }

    /** The name in the champion header of the god board. */
    private static String champion(RankingSingleActivity board) throws Exception {
        // headerView is private to the screen, so it is read by reflection.
        View header = RoomTestSupport.field(board, RankingSingleActivity.class, "headerView");
        return ((TextView) header.findViewById(R.id.tv_nickname)).getText().toString();
    }

    /**
     * Reads the text of a TextView found on the screen by id.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Ranked users as the backend lists them: 大神1 first. */
    private static JSONArray users(int n) {
        // Builds n users in the list shape the screens read: account_id, nickname and value.
        JSONArray list = new JSONArray();
        for (int i = 1; i <= n; i++) {
            JSONObject user = new JSONObject();
            // Ids start at 7101, so with n = 1 the only user is 7101.
            user.put("account_id", 7100 + i);
            user.put("nickname", "大神" + i);
            // value is a string, and it falls as i rises, so the list order matches the ranks: i =
            // 1 gives "999" and i = 2 gives "998".
            user.put("value", "" + (1000 - i));
            list.add(user);
        }
        return list;
    }
}
