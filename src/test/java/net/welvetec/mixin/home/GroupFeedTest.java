package net.welvetec.mixin.home;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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

import java.lang.reflect.Field;

import backend.BackendServer;

import static net.welvetec.mixin.home.HomeTests.answer;
import static net.welvetec.mixin.home.HomeTests.callAfter;
import static net.welvetec.mixin.home.HomeTests.json;
import static net.welvetec.mixin.home.HomeTests.nextTap;
import static net.welvetec.mixin.home.HomeTests.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A group's tab of the moments feed (FragmentGroup with a group id): its posts and its ads. */
@RunWith(AppTestRunner.class)
public class GroupFeedTest {

    @Test
    public void groupTabAsksForItsPostsAndAdsAndAnAdOpensItsTopic() throws Exception {
        HomeTests.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeTests.settle();
        main.findViewById(R.id.lav_tab_moments).performClick();
        HomeTests.settle();
        // The fragment of this screen (FragmentMoments.weak may still name one of an earlier test).
        FragmentMoments moments = null;
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentMoments) {
                moments = (FragmentMoments) fragment;
            }
        }
        answer(moments, 2114, reply(0, "", json("{\"topic\":[],\"group\":{\"selected\":[{\"id\":5,\"title\":\"王者荣耀\"}]}}")));
        HomeTests.settle(); // the other tabs' first pages are asked for now

        JSONObject postsBefore = BackendServer.lastCall("moments/post/list");
        JSONObject adsBefore = BackendServer.lastCall("moments/group/ad");
        ((android.support.v4.view.ViewPager) moments.getView().findViewById(R.id.viewpager)).setCurrentItem(3);
        HomeTests.settle();
        AppTestSupport.waitFor(() -> BackendServer.lastCall("moments/post/list") != null && BackendServer.lastCall("moments/post/list").getIntValue("group_id") == 5);
        JSONObject posts = callAfter("moments/post/list", postsBefore);
        assertNotNull(posts);
        assertEquals(5, posts.getIntValue("group_id"));
        assertEquals(1, posts.getIntValue("page"));
        JSONObject ads = callAfter("moments/group/ad", adsBefore);
        assertNotNull(ads);
        assertEquals(5, ads.getIntValue("group_id"));
        HomeTests.settle();

        FragmentGroup group = null;
        for (Fragment fragment : moments.getChildFragmentManager().getFragments()) {
            if (fragment instanceof FragmentGroup && ((FragmentGroup) fragment).getGroup_id() == 5) {
                group = (FragmentGroup) fragment;
            }
        }
        answer(group, 2115, reply(0, "", JSONArray.parseArray("[{\"type\":\"topic\",\"value\":\"42\",\"title\":\"周末开黑\",\"thumb\":\"\"}]")));
        // the ads are the header of the group's posts (a view the fragment keeps to itself)
        Field header = FragmentGroup.class.getDeclaredField("headerRecycler");
        header.setAccessible(true);
        RecyclerView ad = (RecyclerView) header.get(group);
        assertEquals(1, ad.getAdapter().getItemCount());
        RecyclerView.ViewHolder holder = ad.getAdapter().createViewHolder(ad, ad.getAdapter().getItemViewType(0));
        ad.getAdapter().bindViewHolder(holder, 0);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the start opened on its own
        }
        nextTap();
        holder.itemView.findViewById(R.id.iv_bg).performClick();
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MomentsTopicDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra("topic_id"));
    }
}
