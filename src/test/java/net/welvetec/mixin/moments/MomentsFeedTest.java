package net.welvetec.mixin.moments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.InfoFRUser;
import net.welvetec.mixin.bean.InfoPostsList;
import net.welvetec.mixin.ui.home.fragment.FragmentGroup;
import net.welvetec.mixin.ui.main.FragmentMoments;
import net.welvetec.mixin.ui.moments.MomentsPostDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import net.welvetec.mixin.AppTestRunner;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static net.welvetec.mixin.moments.MomentsTestSupport.answer;
import static net.welvetec.mixin.moments.MomentsTestSupport.click;
import static net.welvetec.mixin.moments.MomentsTestSupport.deliver;
import static net.welvetec.mixin.moments.MomentsTestSupport.feed;
import static net.welvetec.mixin.moments.MomentsTestSupport.field;
import static net.welvetec.mixin.AppTestSupport.lastToast;
import static net.welvetec.mixin.moments.MomentsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The moments feed: the moments tab of the main screen (FragmentMoments) and its feed tabs (FragmentGroup). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MomentsFeedTest {

    private Activity main;

    /** Signs in, opens the main screen and its moments tab, and waits for the backend's tabs. */
    @Before
    public void openMomentsTab() throws Exception {
        MomentsTestSupport.signIn();
        main = MomentsTestSupport.openMoments();
    }

    @SuppressWarnings("unchecked")
    private static List<InfoPostsList> posts(FragmentGroup feed) {
        return (List<InfoPostsList>) field(feed, "list_data");
    }

    private static int indexOf(List<InfoPostsList> posts, int id) {
        for (int i = 0; i < posts.size(); i++) {
            if (posts.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    /** The tabs are the fixed ones (follow, recommend, square) and then the backend's groups; 推荐 is shown. */
    @Test
    public void tabsAreFixedOnesThenBackendGroups() {
        XTabLayout tabs = FragmentMoments.weak.get().getView().findViewById(R.id.tabers);
        String[] titles = {"关注", "推荐", "广场", "游戏开黑", "生活日常"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    /**
     * The recommended feed pages through the posts, newest first, down to the oldest seeded one, which
     * shows its author, topic and text; a mention shows as the nickname.
     */
    @Test
    public void recommendFeedShowsSeededPostsPageByPage() {
        FragmentGroup feed = feed(-2);
        List<InfoPostsList> posts = posts(feed);
        assertEquals(5, posts.size());
        RefreshLayout refresh = feed.getView().findViewById(R.id.refreshLayout);
        for (int page = 2; indexOf(posts, 1) < 0; page++) {
            int shown = posts.size();
            refresh.autoLoadmore();
            int asked = page;
            assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("moments/post/list").getIntValue("page") == asked
                    && posts.size() > shown));
        }
        for (int i = 1; i < posts.size(); i++) {
            assertTrue(posts.get(i - 1).publish_at.compareTo(posts.get(i).publish_at) >= 0);
        }
        RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        assertTrue(texts(row(feed, list, indexOf(posts, 1))).containsAll(Arrays.asList("陪玩小鹿", "#萌宠星球# 家里的猫又胖了")));
        assertTrue(texts(row(feed, list, indexOf(posts, 3))).contains("#王者上分# 今天带爱分享的小雨上了王者，开心"));
    }

    /**
     * The feed's row of this post as its adapter binds it. (Scrolled to, it did not always show: in a
     * long run of tests the window of a later main screen was at times no longer laid out.)
     */
    @SuppressWarnings("unchecked")
    private static View row(FragmentGroup feed, RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) field(feed, "adapter");
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** A like from the feed is kept: pulled down, the feed shows the post liked, with one like more. */
    @Test
    public void likeIsKeptAfterPullToRefresh() throws Exception {
        FragmentGroup feed = feed(-2);
        InfoPostsList first = posts(feed).get(0);
        int likes = Integer.parseInt(first.liked_num);
        assertEquals("N", first.is_liked);
        RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        assertTrue(AppTestSupport.waitFor(() -> list.findViewById(R.id.ll_likes) != null));

        click(list.findViewById(R.id.ll_likes));
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("moments/post/liked") != null
                && BackendServer.lastCall("moments/post/liked").getIntValue("post_id") == first.id && AppTestSupport.answered()));
        ((RefreshLayout) feed.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        assertTrue(AppTestSupport.waitFor(() -> posts(feed).size() > 0 && posts(feed).get(0) != first));
        InfoPostsList again = posts(feed).get(0);
        assertEquals(first.id, again.id);
        assertEquals("Y", again.is_liked);
        assertEquals(String.valueOf(likes + 1), again.liked_num);
        assertTrue(AppTestSupport.waitFor(() -> list.findViewById(R.id.tv_likes) != null
                && String.valueOf(likes + 1).equals(((TextView) list.findViewById(R.id.tv_likes)).getText().toString())));
    }

    /** A post's comment button opens its detail at the comments. */
    @Test
    public void commentButtonOpensThePost() throws Exception {
        FragmentGroup feed = feed(-2);
        RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        assertTrue(AppTestSupport.waitFor(() -> list.findViewById(R.id.ll_comment) != null));
        click(list.findViewById(R.id.ll_comment));
        Intent detail = shadowOf(main).getNextStartedActivity();
        while (detail != null && !MomentsPostDetailActivity.class.getName().equals(detail.getComponent().getClassName())) {
            detail = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(detail);
        assertEquals(posts(feed).get(0).id, detail.getIntExtra("post_id", 0));
        assertEquals("content", detail.getStringExtra("type"));
    }

    /** A group's tab shows its topics in its header and the posts of its topics only. */
    @Test
    public void groupTabShowsItsTopicsAndTheirPosts() {
        ((ViewPager) FragmentMoments.weak.get().getView().findViewById(R.id.viewpager)).setCurrentItem(4);
        FragmentGroup feed = feed(2);
        assertTrue(AppTestSupport.waitFor(() -> posts(feed).size() > 0));
        for (InfoPostsList post : posts(feed)) {
            assertTrue(post.topic_title, post.topic_id == 21 || post.topic_id == 22);
        }
        RecyclerView header = (RecyclerView) field(feed, "headerRecycler");
        assertTrue(AppTestSupport.waitFor(() -> header.getAdapter().getItemCount() == 2));
        assertTrue(texts(feed.getView()).toString(), AppTestSupport.waitFor(() -> texts(feed.getView())
                .containsAll(Arrays.asList("#晒晒今天#", "#萌宠星球#"))));
    }

    /** The follow tab offers users to follow; once one is followed, pulled down it shows that user's posts only. */
    @Test
    public void followTabShowsPostsOfWhomIFollow() throws Exception {
        ((ViewPager) FragmentMoments.weak.get().getView().findViewById(R.id.viewpager)).setCurrentItem(0);
        FragmentGroup feed = feed(-3);
        assertEquals(0, posts(feed).size());
        @SuppressWarnings("unchecked")
        List<InfoFRUser> users = (List<InfoFRUser>) field(feed, "list_fr");
        assertTrue(AppTestSupport.waitFor(() -> users.size() > 0));
        int index = -1;
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).account_id == 200003) {
                index = i;
            }
        }
        GridView grid = feed.getView().findViewById(R.id.gv_recommend);
        click(grid.getAdapter().getView(index, null, grid).findViewById(R.id.ll_concern));
        InfoFRUser followed = users.get(index);
        assertTrue(AppTestSupport.waitFor(() -> "Y".equals(followed.is_concern)));

        ((RefreshLayout) feed.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        assertTrue(AppTestSupport.waitFor(() -> indexOf(posts(feed), 6) >= 0));
        for (InfoPostsList post : posts(feed)) {
            assertEquals(200003, post.account_id);
            assertEquals("Y", post.is_concern);
        }
    }

    /** A refused feed answer shows its message and keeps the posts shown (the stand-in refuses no feed). */
    @Test
    public void refusedFeedShowsItsMessage() throws Exception {
        FragmentGroup feed = feed(-2);
        int shown = posts(feed).size();
        deliver(feed, 2114, answer(1, "服务繁忙", new JSONObject()));
        assertEquals("服务繁忙", lastToast());
        assertEquals(shown, posts(feed).size());
        assertEquals(View.GONE, feed.getView().findViewById(R.id.emptyView).getVisibility());
    }
}
