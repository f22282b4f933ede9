package net.welvetec.mixin.profile;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.ui.moments.MomentsPostDetailActivity;
import net.welvetec.mixin.ui.my.fragment.FragmentInfoPost;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.my.info.MorePostsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's posts ("更多动态", opened from the posts of a profile page with its account id): listed, and a post opened. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MorePostsTest {

    private MorePostsActivity activity;
    private JSONObject asked;

    private void open(String accountId) throws Exception {
        AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        JSONObject before = BackendServer.lastCall("moments/post/user");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MorePostsActivity.class).putExtra("account_id", accountId);
        activity = Robolectric.buildActivity(MorePostsActivity.class, intent).setup().get();
        asked = ProfileSupport.waitForCall("moments/post/user", before);
        ProfileSupport.settle();
    }

    private static String page(String checkStatus) {
        return "{\"status\":0,\"data\":{\"pagination\":{\"page\":1,\"pages\":1},\"forbidden\":[],\"list\":[{"
                + "\"basic_info\":{\"id\":88,\"content\":\"周末开黑\",\"raw_content\":\"周末开黑\",\"check_status\":\"" + checkStatus + "\","
                + "\"check_status__desc\":\"审核中\"},\"user_info\":{\"account_id\":100300,\"nickname\":\"小明\"}}]}}";
    }

    /** The row's view of this id, once the list has laid the row out. */
    private View rowView(int id) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertTrue(AppTestSupport.waitFor(() -> list.findViewById(id) != null));
        return list.findViewById(id);
    }

    @Test
    public void listsTheUsersPostsAndOpensOne() throws Exception {
        open("200003");
        assertEquals("200003", asked.getString("account_id"));
        assertEquals(1, asked.getIntValue("page"));

        // The moments poster's posts, newest first.
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(AppTestSupport.waitFor(() -> ProfileSupport.findByText(list, "#晒晒今天# 周末去海边，天气超好") != null));

        ProfileSupport.pauseBetweenTaps();
        rowView(R.id.layout).performClick();
        Intent detail = ProfileSupport.started(activity, MomentsPostDetailActivity.class);
        assertEquals(6, detail.getIntExtra("post_id", 0));
        assertEquals("content", detail.getStringExtra("type"));
    }

    /** A profile page's 动态 tab of a user with more than five posts ends with 更多动态, which opens them all. */
    @Test
    public void theInfoPagesPostsOfAUserWithMoreThanFiveEndWithMorePosts() throws Exception {
        JSONObject poster = AppTestSupport.signIn(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 6; i++) {
            AppTestSupport.call(poster, WebUrl.MOMENTS_POST_ESTABLISH, "content", "第" + i + "条动态");
        }
        Intent page = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class).putExtra("account_id", poster.getString("account_id"));
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, page).setup().get();
        ProfileSupport.settle();
        ProfileSupport.inView((View) ProfileSupport.findByText(info.findViewById(R.id.tabers), "动态").getParent()).performClick();
        ProfileSupport.pauseBetweenTaps();
        // The pager slides to the page as the screen's frames draw it (no frame is drawn here).
        info.findViewById(R.id.viewpager).computeScroll();
        info.findViewById(R.id.viewpager).computeScroll();
        Fragment moments = null;
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentInfoPost) {
                moments = f;
            }
        }
        // A swipe to the end of the posts: 更多动态 closes them.
        RecyclerView posts = moments.getView().findViewById(R.id.rv_post);
        posts.scrollToPosition(posts.getAdapter().getItemCount() - 1);
        assertTrue(AppTestSupport.waitFor(() -> ProfileSupport.findByText(posts, "更多动态") != null));
        ProfileSupport.inView((View) ProfileSupport.findByText(posts, "更多动态").getParent()).performClick();
        Intent more = ProfileSupport.started(info, MorePostsActivity.class);
        assertEquals(poster.getString("account_id"), more.getStringExtra("account_id"));
    }

    @Test
    public void aPostUnderReviewDoesNotOpenAndARefusedListIsTold() throws Exception {
        // No post of the stand-in waits for review: the list is handed to the screen.
        open("100300");
        ProfileSupport.deliver(activity, 2114, page("wait"));
        rowView(R.id.layout).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("帖子正在审核中", AppTestSupport.lastToast());

        ProfileSupport.deliver(activity, 2114, "{\"status\":1,\"message\":\"服务繁忙\"}");
        assertEquals("服务繁忙", AppTestSupport.lastToast());
    }

    /** A post that comes again on the next page is listed once. */
    @Test
    public void aPostRepeatedOnTheNextPageIsListedOnce() throws Exception {
        open("100300");
        ProfileSupport.deliver(activity, 2114, page("pass"));
        ProfileSupport.deliver(activity, 2114, page("pass").replace("\"page\":1,", "\"page\":2,"));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
