package net.welvetec.mixin.moments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.androidkun.xtablayout.XTabLayout;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.home.fragment.FragmentGroup;
import net.welvetec.mixin.ui.main.FragmentMoments;
import net.welvetec.mixin.ui.moments.MomentsPostDetailActivity;
import net.welvetec.mixin.ui.start.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import net.welvetec.mixin.AppTestRunner;

import java.util.Arrays;

import backend.BackendServer;

import static net.welvetec.mixin.moments.MomentsTestSupport.answer;
import static net.welvetec.mixin.moments.MomentsTestSupport.click;
import static net.welvetec.mixin.moments.MomentsTestSupport.deliver;
import static net.welvetec.mixin.AppTestSupport.lastToast;
import static net.welvetec.mixin.moments.MomentsTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The moments feed: the moments tab of the main screen (FragmentMoments) and its feed tabs (FragmentGroup). */
@RunWith(AppTestRunner.class)
public class MomentsFeedTest {

    private Activity main;
    private FragmentMoments moments;

    /** Signs in, opens the main screen and its moments tab, and waits for the backend's (empty) tab list. */
    @Before
    public void openMomentsTab() throws Exception {
        MomentsTestSupport.signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.lav_tab_moments));
        moments = FragmentMoments.weak.get();
        assertTrue(AppTestSupport.waitFor(() -> tabs().getTabCount() == 3));
    }

    private XTabLayout tabs() {
        return moments.getView().findViewById(R.id.tabers);
    }

    /** The feed tab of this group id, once the backend's (empty) first page has been shown (the loading picture is gone). */
    private FragmentGroup feed(int groupId) {
        FragmentGroup[] found = new FragmentGroup[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            for (Fragment f : moments.getChildFragmentManager().getFragments()) {
                if (f instanceof FragmentGroup && ((FragmentGroup) f).getGroup_id() == groupId && f.getView() != null
                        && f.getView().findViewById(R.id.iv_loading).getVisibility() == View.GONE) {
                    found[0] = (FragmentGroup) f;
                    return true;
                }
            }
            return false;
        }));
        return found[0];
    }

    private static JSONObject post(int id, String nickname, String content) {
        JSONObject basic = new JSONObject();
        basic.put("id", id);
        basic.put("content", content);
        basic.put("raw_content", content);
        basic.put("liked_num", "3");
        basic.put("is_liked", "N");
        JSONObject user = new JSONObject();
        user.put("account_id", id + 1000);
        user.put("nickname", nickname);
        JSONObject post = new JSONObject();
        post.put("basic_info", basic);
        post.put("user_info", user);
        return post;
    }

    /** A feed page as the backend sends it: the posts, page 1 of 1. */
    private static JSONObject page(JSONObject... posts) {
        JSONObject data = new JSONObject();
        JSONArray list = new JSONArray();
        for (JSONObject p : posts) {
            list.add(p);
        }
        data.put("list", list);
        JSONObject pagination = new JSONObject();
        pagination.put("page", 1);
        pagination.put("pages", 1);
        data.put("pagination", pagination);
        data.put("forbidden", new JSONArray());
        return answer(0, "", data);
    }

    /** The tabs are the fixed ones (follow, recommend, square) and then the groups the backend names; 推荐 is shown. */
    @Test
    public void tabsAreFixedOnesThenServerGroups() throws Exception {
        JSONObject group = new JSONObject();
        group.put("selected", JSONArray.parseArray("[{\"id\":5,\"title\":\"王者荣耀\"}]"));
        JSONObject data = new JSONObject();
        data.put("topic", new JSONArray());
        data.put("group", group);
        deliver(moments, 2114, answer(0, "", data));

        XTabLayout tabs = tabs();
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"关注", "推荐", "广场", "王者荣耀"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    /** The recommend tab asks for the recommended feed, and a page of the answer is shown as posts. */
    @Test
    public void feedAnswerIsShownAsPosts() throws Exception {
        FragmentGroup feed = feed(-2);
        JSONObject call = BackendServer.lastCall("moments/post/list");
        assertEquals("recommend", call.getString("type"));
        assertEquals(1, call.getIntValue("page"));

        deliver(feed, 2114, page(post(101, "小明", "今天上分了"), post(102, "小红", "求带")));
        // The rows appear with the next layout pass; the second one after scrolling to it.
        assertTrue(texts(feed.getView()).toString(), AppTestSupport.waitFor(() -> texts(feed.getView()).containsAll(Arrays.asList("小明", "今天上分了"))));
        ((RecyclerView) feed.getView().findViewById(R.id.recyclerView)).scrollToPosition(1);
        assertTrue(texts(feed.getView()).toString(), AppTestSupport.waitFor(() -> texts(feed.getView()).containsAll(Arrays.asList("小红", "求带"))));
        assertEquals(View.GONE, feed.getView().findViewById(R.id.emptyView).getVisibility());
    }

    /** Liking a post sends its id with action "Y"; tapping its comment button opens its detail. */
    @Test
    public void likeAndOpenPostFromFeed() throws Exception {
        FragmentGroup feed = feed(-2);
        deliver(feed, 2114, page(post(101, "小明", "今天上分了")));
        RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        // The row appears with the next layout pass.
        assertTrue(AppTestSupport.waitFor(() -> list.findViewById(R.id.ll_likes) != null));

        click(list.findViewById(R.id.ll_likes));
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall("moments/post/liked") != null
                && BackendServer.lastCall("moments/post/liked").getIntValue("post_id") == 101));
        assertEquals("Y", BackendServer.lastCall("moments/post/liked").getString("action"));

        click(list.findViewById(R.id.ll_comment));
        Intent detail = shadowOf(main).getNextStartedActivity();
        while (detail != null && !MomentsPostDetailActivity.class.getName().equals(detail.getComponent().getClassName())) {
            detail = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(detail);
        assertEquals(101, detail.getIntExtra("post_id", 0));
        assertEquals("content", detail.getStringExtra("type"));
    }

    /** A refused feed answer shows its message and the load-failed hint. */
    @Test
    public void refusedFeedShowsFailure() throws Exception {
        FragmentGroup feed = feed(-2);
        deliver(feed, 2114, answer(1, "服务繁忙", new JSONObject()));
        assertEquals("服务繁忙", lastToast());
        assertTrue(texts(feed.getView()).contains("加载竟然失败了，请下拉刷新~"));
    }
}
