/*
 * Opens another user's InfoActivity by account_id against the test backend and checks what it
 * shows and what its menu, follow button and tabs do. Most tests sign in a new user, build the
 * page and wait for its requests. The menu helper taps the menu button and then the chosen entry
 * of the dialog that opens. The tests cover the record_visit flag, the report and alias screens,
 * blocking and unblocking, releasing each service card list's player on destroy, and an
 * appointment check that answers after the page is gone.
 */
package net.welvetec.mixin.profile;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterInfoHunter;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.my.fragment.FragmentInfoFeature;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.my.info.InfoAliasActivity;
import net.welvetec.mixin.ui.my.info.ReportActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Info page of another user (opened with account_id, as a row of a list opens it): shows them, reports, aliases, blocks, follows. */
@RunWith(AppTestRunner.class)
public class InfoPageTest {

    /**
     * The signed-in viewer, kept so a test can later query the backend as them, as the blacklist
     * check does.
     */
    private JSONObject user;

    /** The page of the seeded companion 200001, seen by a new user. */
    private InfoActivity open() throws Exception {
        // A fresh user each time, so follows, blocks and aliases made in other tests never show on
        // this page.
        user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        return open("200001");
    }

    /**
     * Builds and sets up the page for this account and waits for its requests, so its fields are
     * filled when it returns.
     */
    private InfoActivity open(String accountId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class).putExtra("account_id", accountId);
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        ProfileSupport.settle();
        return activity;
    }

    /**
     * The entry id is used both to find the menu dialog and as the view to click; idle then runs
     * any work the entry posted.
     */
    private static void menu(InfoActivity activity, int entry) {
        ProfileSupport.pauseBetweenTaps();
        assertTrue(AppTestSupport.onScreen(activity.findViewById(R.id.iv_menu)));
        activity.findViewById(R.id.iv_menu).performClick();
        ProfileSupport.pauseBetweenTaps();
        ProfileSupport.dialogWith(entry).findViewById(entry).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void showsTheUserAndReportsThemFromTheMenu() throws Exception {
        InfoActivity activity = open();
        assertEquals("陪玩小鹿", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // Opening another user's page makes the detail request ask for a visit to be recorded.
        assertEquals("Y", BackendServer.lastCall("user/profile/detail/v2").getString("record_visit"));
        View page = activity.getWindow().getDecorView();
        // Each text must appear somewhere in the page's view tree; the failure message names the
        // missing one.
        for (String shown : new String[]{"认真陪玩，带你上分", "浙江省 杭州市 西湖区", "2004-05-12", "温柔", "声音好听", "已点亮2个"}) {
            assertNotNull(shown, ProfileSupport.findByText(page, shown));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_voice).getVisibility());
        assertEquals("+关注", ((TextView) activity.findViewById(R.id.tv_info_concern)).getText().toString());
        // The edit button stays hidden here, where the viewer is not the page's owner.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_bar_edit).getVisibility());

        // The third menu entry opens the report screen for this user.
        menu(activity, R.id.tv_selection_three);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("report_user", next.getStringExtra("report_type"));
        assertEquals("200001", next.getStringExtra("account_id"));
    }

    /** 备注: the alias saved for the user (a new one, whose alias no other test sees) becomes the page's title. */
    @Test
    public void anAliasSavedFromTheMenuBecomesTheTitle() throws Exception {
        // Two users sign in in turn: the first owns the page, and the second, signed in last, is
        // the viewer who sets the alias.
        JSONObject other = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        InfoActivity activity = open(other.getString("account_id"));
        menu(activity, R.id.tv_selection_one);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoAliasActivity.class.getName(), next.getComponent().getClassName());
        InfoAliasActivity alias = Robolectric.buildActivity(InfoAliasActivity.class, next).setup().get();
        assertTrue(AppTestSupport.onScreen(alias.findViewById(R.id.ed_alias)));
        ((EditText) alias.findViewById(R.id.ed_alias)).setText("老同学");
        ProfileSupport.pauseBetweenTaps();
        alias.findViewById(R.id.btn_left).performClick();   // back: "是否保存变更信息？", confirmed
        ProfileSupport.dialogWith(R.id.tv_dialog_sure).findViewById(R.id.tv_dialog_sure).performClick();
        AppTestSupport.idle();
        assertEquals("保存成功", AppTestSupport.lastToast());
        assertTrue(alias.isFinishing());
        // The info page that is still open shows the alias as its title after the save, without
        // being rebuilt.
        assertEquals("老同学", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void aBlockedUserIsFollowedOnlyAfterUnblocking() throws Exception {
        InfoActivity activity = open();
        menu(activity, R.id.tv_selection_four);   // 加入黑名单, confirmed
        ProfileSupport.dialogWith(R.id.tv_dialog_sure).findViewById(R.id.tv_dialog_sure).performClick();
        ProfileSupport.settle();
        assertEquals("已加入黑名单", AppTestSupport.lastToast());

        ProfileSupport.pauseBetweenTaps();
        // After the block, the follow button asks to unblock first; once that is confirmed, the
        // button ends up reading 已关注.
        activity.findViewById(R.id.tv_info_concern).performClick();
        ProfileSupport.settle();
        Dialog unblock = ProfileSupport.dialogWith(R.id.tv_warming_message);
        assertEquals("对方被您加入黑名单中是否移出黑名单？", ((TextView) unblock.findViewById(R.id.tv_warming_message)).getText().toString());
        unblock.findViewById(R.id.tv_dialog_sure).performClick();
        ProfileSupport.settle();
        assertEquals("移出黑名单成功", AppTestSupport.lastToast());
        TextView concern = activity.findViewById(R.id.tv_info_concern);
        // The label changes after an asynchronous answer, so waitFor polls for it.
        assertTrue(AppTestSupport.waitFor(() -> "已关注".equals(concern.getText().toString())));
        // Page 1 of the viewer's blacklist is empty on the backend, which confirms the unblock on
        // the server side.
        JSONObject blacklist = AppTestSupport.call(user, WebUrl.USER_BAN_LISTS, "page", 1).getJSONObject("data");
        assertEquals(0, blacklist.getJSONArray("list").size());
    }

    /** Leaving the page frees the media player of each service card list (资料 and 标准服务). */
    @Test
    public void leavingThePageFreesTheCardsPlayers() throws Exception {
        user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class).putExtra("account_id", "200001");
        ActivityController<InfoActivity> page = Robolectric.buildActivity(InfoActivity.class, intent).setup();
        ProfileSupport.settle();
        // mediaPlayer is a private field of AdapterInfoHunter, read by reflection from each
        // fragment's lv_normal adapter.
        Field player = AdapterInfoHunter.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        List<MediaPlayer> players = new ArrayList<>();
        for (Fragment fragment : page.get().getSupportFragmentManager().getFragments()) {
            // Fragments with no view, or with no lv_normal list, are skipped.
            ListView cards = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.lv_normal);
            if (cards != null && cards.getAdapter() instanceof AdapterInfoHunter) {
                players.add((MediaPlayer) player.get(cards.getAdapter()));
            }
        }
        // Exactly two card lists are expected, so the check after destroy cannot pass on an empty
        // list.
        assertEquals(2, players.size());
        // Pause, stop and destroy run in lifecycle order; afterwards each player must be in the
        // END state, the state a released MediaPlayer enters.
        page.pause().stop().destroy();
        for (MediaPlayer each : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(each).getState());
        }
    }

    /** 淘服务 → 预约, and the page is left before the appointment check answers: the late answer opens nothing. */
    @Test
    public void anAppointmentCheckAnsweredAfterLeavingOpensNothing() throws Exception {
        user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class).putExtra("account_id", "200001");
        ActivityController<InfoActivity> page = Robolectric.buildActivity(InfoActivity.class, intent).setup();
        InfoActivity activity = page.get();
        ProfileSupport.settle();
        XTabLayout tabs = activity.findViewById(R.id.tabers);
        assertEquals("淘服务", tabs.getTabAt(2).getText().toString());
        // The tab views are children of the tab layout's first child; index 2 is the 淘服务 tab
        // checked above.
        View tab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(2);
        assertTrue(AppTestSupport.onScreen(tab));
        tab.performClick();
        ProfileSupport.settle();
        // The pager slides to the page as the screen's frames draw it (no frame is drawn here).
        activity.findViewById(R.id.viewpager).computeScroll();
        activity.findViewById(R.id.viewpager).computeScroll();
        View feature = null;
        // Finds the view of FragmentInfoFeature among the attached fragments; if none is found,
        // the next line fails with a null view.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof FragmentInfoFeature) feature = f.getView();
        ListView list = feature.findViewById(R.id.lv_feature);
        // The feature list fills asynchronously, so the test waits for its first row before using
        // it.
        assertTrue(AppTestSupport.waitFor(() -> list.getChildCount() > 0));
        // A swipe up folds the header away; the list's 预约 is then scrolled to.
        ((AppBarLayout) activity.findViewById(R.id.mAppBarLayout)).setExpanded(false, false);
        AppTestSupport.idle();
        View order = ProfileSupport.inView(list.getChildAt(0).findViewById(R.id.tv_feature_order));
        ProfileSupport.pauseBetweenTaps();
        order.performClick();
        // The page is destroyed right after the tap and before settle lets the check's answer
        // arrive.
        page.pause().stop().destroy();
        ProfileSupport.settle();
        // The appointment check was still sent, with the companion's id as hunter_id.
        assertEquals("200001", BackendServer.lastCall("order/hunter/check/appointment").getString("hunter_id"));
        // Even though the check was answered, no order screen was started from the destroyed page.
        assertNull(ProfileSupport.started(activity, OrderAgainActivity.class));
    }
}
