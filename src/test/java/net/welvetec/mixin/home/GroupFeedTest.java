package net.welvetec.mixin.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.home.fragment.FragmentGroup;
import net.welvetec.mixin.ui.main.FragmentMoments;
import net.welvetec.mixin.ui.moments.MomentsTopicDetailActivity;
import net.welvetec.mixin.ui.start.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static net.welvetec.mixin.home.HomeTests.tapOnScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group's tab of the moments feed (FragmentGroup with a group id): its ads, its topics. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupFeedTest {

    @Test
    public void groupTabsAdOpensItsTopic() throws Exception {
        HomeTests.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeTests.settle();
        tapOnScreen(main.findViewById(R.id.lav_tab_moments));
        // The stand-in's groups follow the three fixed tabs: 游戏开黑 (group 1, topics 王者上分 11 and 吃鸡日常 12) is the fourth.
        ViewPager pager = FragmentMoments.weak.get().getView().findViewById(R.id.viewpager);
        assertTrue(AppTestSupport.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5));
        tapOnScreen(((XTabLayout) FragmentMoments.weak.get().getView().findViewById(R.id.tabers)).getTabAt(3).view);
        // the pager slides to the tab's page, a step each frame (as its drawing would move it)
        assertTrue(AppTestSupport.waitFor(() -> {
            pager.computeScroll();
            return pager.getScrollX() == 3 * pager.getWidth();
        }));
        RecyclerView[] ads = new RecyclerView[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            for (Fragment fragment : FragmentMoments.weak.get().getChildFragmentManager().getFragments()) {
                if (fragment instanceof FragmentGroup && ((FragmentGroup) fragment).getGroup_id() == 1) {
                    ads[0] = header((FragmentGroup) fragment);
                }
            }
            return ads[0] != null && ads[0].getChildCount() == 2;
        }));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the start opened on its own
        }
        tapOnScreen(ads[0].getChildAt(0).findViewById(R.id.iv_bg));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MomentsTopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("topic_id"));
    }

    /** The ads are the header of the group's posts (a view the fragment keeps to itself). */
    private static RecyclerView header(FragmentGroup group) {
        try {
            Field header = FragmentGroup.class.getDeclaredField("headerRecycler");
            header.setAccessible(true);
            return (RecyclerView) header.get(group);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
