package net.welvetec.mixin.profile;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.main.FragmentMy;
import net.welvetec.mixin.ui.my.info.InfoSetActivity;
import net.welvetec.mixin.ui.start.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** My page (the "my" tab of the main screen): the signed-in user, their counts, and the entries that follow their state. */
@RunWith(AppTestRunner.class)
public class MyPageTest {

    private static View page(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMy) {
                return f.getView();
            }
        }
        throw new AssertionError("no my tab");
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserWithTheirFansAndVisitsAndOpensEditInfo() throws Exception {
        JSONObject fan = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        // Another user follows this one and looks at their page.
        AppTestSupport.call(fan, WebUrl.USER_RELATION_DO, "account_id", user.getString("account_id"), "action", "attention");
        AppTestSupport.call(fan, WebUrl.USER_PROFILE_DETAIL_V2, "account_id", user.getString("account_id"), "record_visit", "Y");

        MainActivity main = ProfileSupport.myTab();
        View page = page(main);
        // The tab's own user-info request counts as answered on the network thread before the answer reaches the main looper: the page is read once it shows.
        assertTrue(AppTestSupport.waitFor(() -> !text(page, R.id.tv_userName).isEmpty()));
        assertEquals(user.getString("nickname"), text(page, R.id.tv_userName));
        assertEquals("ID:" + user.getString("account_id"), text(page, R.id.tv_id));
        assertEquals("这个人很懒，什么都没留下！", text(page, R.id.tv_signture));
        assertEquals("1", text(page, R.id.tv_num_fans));
        assertEquals("0", text(page, R.id.tv_num_follow));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_foot_num).getVisibility());
        assertEquals("1", text(page, R.id.tv_foot_num));
        // A new user: no guild, not a companion (the apply entry instead of the gold centre).
        assertEquals(View.GONE, page.findViewById(R.id.rl_guild).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_apply_or_gold).getVisibility());

        ProfileSupport.pauseBetweenTaps();
        page.findViewById(R.id.iv_edit).performClick();
        assertNotNull(ProfileSupport.started(main, InfoSetActivity.class));
    }

    @Test
    public void aCompanionHasTheGoldCentreInsteadOfTheApplyEntry() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication(), "13900200001", "seed200001");
        View page = page(ProfileSupport.myTab());
        assertEquals("陪玩小鹿", text(page, R.id.tv_userName));
        assertEquals("认真陪玩，带你上分", text(page, R.id.tv_signture));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_gold_center).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_apply_or_gold).getVisibility());
    }
}
