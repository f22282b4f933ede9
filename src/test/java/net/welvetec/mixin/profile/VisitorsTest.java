/*
 * Tests the visitors list reached from the my tab. The first test makes one fresh user visit
 * another's page and checks that, without the visit privilege, the my tab refuses to open the
 * list. It then grants the privilege, opens the list, checks the visitor's row and its link to the
 * visitor's page, and clears all visits through the action bar menu. The second test tries to turn
 * on invisible visits below VIP level 5, then raises the level, turns them on and checks that a
 * later visit is not recorded. openMenu and menuEntry act on the screen held in the activity
 * field, which each test sets first.
 */
package net.welvetec.mixin.profile;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.my.other.FootActivity;
import net.welvetec.mixin.ui.start.MainActivity;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.ProfileRecords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Visitors ("来访记录", opened from the my page): who visited me, clearing them, going invisible. */
@RunWith(AppTestRunner.class)
public class VisitorsTest {

    private FootActivity activity;

    /** The action bar's menu button (added by the screen beside the back button). */
    private void openMenu() {
        // The menu button is found by elimination: the first ImageButton in the action bar that is
        // neither the back button nor the right image button.
        ViewGroup bar = activity.findViewById(R.id.action_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof ImageButton && child.getId() != R.id.btn_left && child.getId() != R.id.btnImgRight) {
                ProfileSupport.pauseBetweenTaps();
                child.performClick();
                // Lets the menu dialog show before menuEntry looks it up.
                AppTestSupport.idle();
                return;
            }
        }
        throw new AssertionError("no menu button");
    }

    private TextView menuEntry(int id) {
        // Looks up the newest showing dialog that holds this id. If the menu is not showing,
        // dialogWith returns null and this call fails with a NullPointerException.
        return (TextView) ProfileSupport.dialogWith(id).findViewById(id);
    }

    @Test
    public void aVisitIsListedOpensTheVisitorAndIsCleared() throws Exception {
        JSONObject visitor = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // With record_visit set to Y, the visitor's look at the user's page is logged as a visit,
        // which the user's list then shows.
        AppTestSupport.call(visitor, WebUrl.USER_PROFILE_DETAIL_V2, "account_id", user.getString("account_id"), "record_visit", "Y");

        // Without the privilege (and not a companion) the my page only tells what opens the visitors.
        MainActivity main = ProfileSupport.myTab();
        ProfileSupport.pauseBetweenTaps();
        main.findViewById(R.id.rl_foot).performClick();
        assertEquals("成为陪玩或开通来访特权后可查看来访记录", AppTestSupport.lastToast());
        // started returns null when none of the started intents is for FootActivity, so this shows
        // the tap opened no list.
        assertNull(ProfileSupport.started(main, FootActivity.class));

        ProfileRecords.grant(user.getIntValue("account_id"), "visit_history");
        // The my tab is built anew so that it loads the granted privilege and the visit count.
        main = ProfileSupport.myTab();
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_foot_num)).getText().toString());
        assertNotNull(ProfileSupport.findByText(main.findViewById(R.id.rl_foot), "来访记录"));
        activity = ProfileSupport.open(main, ProfileSupport.inView(main.findViewById(R.id.rl_foot)), FootActivity.class);
        assertEquals("来访记录", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(visitor.getString("nickname"), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("看了你的主页", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
        ProfileSupport.pauseBetweenTaps();
        row.findViewById(R.id.layout).performClick();
        // Passes over other started screens to the visitor's profile, whose account_id extra must
        // be the visitor's.
        Intent next = ProfileSupport.started(activity, InfoActivity.class);
        assertEquals(visitor.getString("account_id"), next.getStringExtra("account_id"));

        openMenu();
        ProfileSupport.pauseBetweenTaps();
        menuEntry(R.id.tv_selection_one).performClick();
        AppTestSupport.idle();
        Dialog confirm = ProfileSupport.dialogWith(R.id.tv_warming_message);
        assertEquals("您确定清除所有来访记录吗?", ((TextView) confirm.findViewById(R.id.tv_warming_message)).getText().toString());
        confirm.findViewById(R.id.tv_dialog_sure).performClick();
        // The list empties only after the clear request is answered, so the adapter count is
        // polled until it reaches zero.
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() == 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void goingInvisibleNeedsTheVipLevelAndThenHidesTheUsersVisits() throws Exception {
        JSONObject user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(FootActivity.class).setup().get();
        ProfileSupport.settle();
        openMenu();
        ProfileSupport.pauseBetweenTaps();
        menuEntry(R.id.tv_selection_two).performClick();
        ProfileSupport.settle();
        assertEquals("VIP5及以上才可隐身访问", AppTestSupport.lastToast());
        // Written as not equal to Y so that an unset value also passes.
        assertTrue(!"Y".equals(LxStorageUtils.getUserInfo(activity, "is_invisible")));

        ProfileRecords.vipLevel(user.getIntValue("account_id"), 5);
        openMenu();
        TextView two = menuEntry(R.id.tv_selection_two);
        // After the level change the menu is opened again, and its second entry now offers to turn
        // invisibility on.
        assertEquals("开启隐身", two.getText().toString());
        ProfileSupport.pauseBetweenTaps();
        two.performClick();
        ProfileSupport.settle();
        assertEquals("Y", LxStorageUtils.getUserInfo(activity, "is_invisible"));
        openMenu();
        assertEquals("关闭隐身", menuEntry(R.id.tv_selection_two).getText().toString());

        // Invisible, a look at another user's page leaves no visit.
        AppTestSupport.call(user, WebUrl.USER_PROFILE_DETAIL_V2, "account_id", "200002", "record_visit", "Y");
        // The user's visitor-side list, page 1, stays empty, which shows that the visit just above
        // was not recorded.
        JSONObject visited = AppTestSupport.call(user, WebUrl.USER_VISIT_VIEW, "identity", "visitor", "page", 1).getJSONObject("data");
        assertEquals(0, visited.getJSONArray("list").size());
    }
}
