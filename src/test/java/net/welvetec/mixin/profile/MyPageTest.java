package net.welvetec.mixin.profile;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.main.FragmentMy;
import net.welvetec.mixin.ui.my.info.InfoSetActivity;
import net.welvetec.mixin.ui.start.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My page (the "my" tab of the main screen): shows the signed-in user and opens edit info. */
@RunWith(AppTestRunner.class)
public class MyPageTest {

    private MainActivity openMyTab() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("action", "").putExtra("id", "0").putExtra("json_bind", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ProfileSupport.settle();
        ProfileSupport.pauseBetweenTaps();
        main.findViewById(R.id.lav_tab_my).performClick();
        ProfileSupport.settle();
        return main;
    }

    private static FragmentMy myTab(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentMy) {
                return (FragmentMy) f;
            }
        }
        throw new AssertionError("no my tab");
    }

    @Test
    public void showsTheSignedInUserAndOpensEditInfo() throws Exception {
        JSONObject user = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = openMyTab();
        View page = myTab(main).getView();

        assertEquals(user.getString("nickname"), ((TextView) page.findViewById(R.id.tv_userName)).getText().toString());
        assertEquals("ID:" + user.getString("account_id"), ((TextView) page.findViewById(R.id.tv_id)).getText().toString());
        assertEquals("这个人很懒，什么都没留下！", ((TextView) page.findViewById(R.id.tv_signture)).getText().toString());

        ProfileSupport.pauseBetweenTaps();
        page.findViewById(R.id.iv_edit).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoSetActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void entriesFollowTheUsersState() throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = openMyTab();
        FragmentMy my = myTab(main);
        View page = my.getView();
        // A new user: no guild, not a companion (apply entry instead of the gold centre).
        assertEquals(View.GONE, page.findViewById(R.id.rl_guild).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_apply_or_gold).getVisibility());

        ProfileSupport.deliver(my, 2114, "{\"status\":0,\"data\":{\"account_id\":100900,\"nickname\":\"小明\","
                + "\"have_guild\":\"Y\",\"model\":[{\"id\":1}],\"visit_unread_num\":150,\"noble_info\":{\"days\":\"2\"}}}");
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_guild).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_gold_center).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_apply_or_gold).getVisibility());
        assertEquals("99+", ((TextView) page.findViewById(R.id.tv_foot_num)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_noble_three_day).getVisibility());
        assertTrue(page.findViewById(R.id.tv_foot_num).getVisibility() == View.VISIBLE);
    }
}
