package net.welvetec.mixin.room;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welvetec.mixin.AppTestSupport;
import net.welvetec.mixin.R;
import net.welvetec.mixin.ui.chatroom.RoomCenterActivity;
import net.welvetec.mixin.ui.chatroom.RoomEditorActivity;
import net.welvetec.mixin.ui.home.fragment.FragmentRoomCenter;
import net.welvetec.mixin.ui.my.gold_apply.GoldRealNameActivity;
import net.welvetec.mixin.utils.LxStorageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import net.welvetec.mixin.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static net.welvetec.mixin.room.RoomTestSupport.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The room centre (房间管理, from the home page): my room, recent visits and favourites, and creating a room. */
@RunWith(AppTestRunner.class)
public class RoomCenterTest {

    private static final String LIST = "chat/room/my/room/list";

    @After
    public void closeScreens() {
        RoomTestSupport.closeAll();
    }

    @Test
    public void recentlyVisitedRoomIsJoinedAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = AppTestSupport.signIn(context).getString("token");
        RoomTestSupport.call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_INFO, token, "room_id", RoomTestSupport.FM2);
        RoomCenterActivity center = RoomTestSupport.open(RoomCenterActivity.class, new Intent(context, RoomCenterActivity.class));
        TabLayout tabs = center.findViewById(R.id.tabers);
        assertEquals(3, tabs.getTabCount());
        assertEquals("我的房间", tabs.getTabAt(0).getText().toString());
        assertEquals("最近访问", tabs.getTabAt(1).getText().toString());
        assertEquals("我的收藏", tabs.getTabAt(2).getText().toString());

        // The room the user was in is the recent visit the stand-in keeps.
        FragmentRoomCenter history = page(center, "history");
        RecyclerView rooms = shown(history);
        assertFalse(history.getView().findViewById(R.id.tv_create).isShown());
        assertEquals("小雨的晚安故事", ((TextView) rooms.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        tap(rooms, 0);
        assertTrue(AppTestSupport.waitFor(() -> RoomTestSupport.FM2.equals(sent("chat/room/join", "room_id"))));
        assertEquals("room_history", sent("chat/room/join", "source"));
    }

    @Test
    public void createRoomFollowsTheRealNameCheck() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppTestSupport.signIn(context);
        RoomCenterActivity center = RoomTestSupport.open(RoomCenterActivity.class, new Intent(context, RoomCenterActivity.class));
        // A new user has no room of their own: the stand-in lets them create one.
        FragmentRoomCenter my = page(center, "my");
        shown(my);
        assertEquals(View.VISIBLE, my.getView().findViewById(R.id.ll_layout).getVisibility());
        View create = my.getView().findViewById(R.id.tv_create);

        // Not checked yet: the real-name check for a personal room.
        RoomTestSupport.pause();
        create.performClick();
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(GoldRealNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("room_self", next.getStringExtra("card_type"));
        // The stand-in passes the check: the editor of a new personal room opens once, not for each page of the centre.
        GoldRealNameActivity realName = RoomTestSupport.open(GoldRealNameActivity.class, next);
        ((EditText) realName.findViewById(R.id.ed_id_card_no)).setText("110101199003078515");
        ((EditText) realName.findViewById(R.id.ed_id_card_name)).setText("张三");
        realName.findViewById(R.id.btn_sure).performClick();
        assertTrue(AppTestSupport.waitFor(realName::isFinishing));
        next = shadowOf(center).getNextStartedActivity();
        assertEquals(RoomEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("create_self_room", next.getStringExtra("come_from"));
        assertNull(shadowOf(center).getNextStartedActivity());
        // Checked: 创建房间 opens the editor at once.
        RoomTestSupport.pause();
        create.performClick();
        assertEquals(RoomEditorActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        // Being checked: told to wait.
        LxStorageUtils.setUserInfo(context, "chid_status", "wait");
        RoomTestSupport.pause();
        create.performClick();
        assertEquals("等实名认证审核通过后方可创建个人房", AppTestSupport.lastToast());

        // Once the user has a room, the create row goes and the room is listed.
        RoomTestSupport.ownRoom(LxStorageUtils.getUserInfo(context, "token"));
        RoomTestSupport.settle();
        JSONObject before = BackendServer.lastCall(LIST);
        ((SmartRefreshLayout) my.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall(LIST) != before));
        RecyclerView mine = shown(my);
        assertEquals(View.GONE, my.getView().findViewById(R.id.ll_layout).getVisibility());
        assertEquals("自己的房间", ((TextView) mine.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void myRoomIsEnteredUnlessFrozenOrUnfinishedAndEmptyFavouritesSaySo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String mine = RoomTestSupport.ownRoom(AppTestSupport.signIn(context).getString("token"));
        RoomCenterActivity center = RoomTestSupport.open(RoomCenterActivity.class, new Intent(context, RoomCenterActivity.class));
        // The user's room, as the stand-in lists it, is entered from the list.
        tap(shown(page(center, "my")), 0);
        Intent[] entered = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> (entered[0] = shadowOf(center).getNextStartedActivity()) != null));
        assertEquals(mine, entered[0].getStringExtra("room_id"));
        assertEquals("menu", entered[0].getStringExtra("from_type"));
        // The stand-in freezes no room and keeps none unfinished: such rooms are handed over.
        RecyclerView rooms = show(page(center, "my"), rooms(
                JSONObject.parseObject("{\"id\":41,\"title\":\"冻结\",\"is_frozen\":\"Y\",\"frozen_msg\":\"房间已冻结\"}"),
                JSONObject.parseObject("{\"id\":42,\"title\":\"未完成\",\"is_complete\":\"N\"}")));
        JSONObject joined = BackendServer.lastCall("chat/room/join");
        tap(rooms, 0);
        assertEquals("房间已冻结", AppTestSupport.lastToast());
        tap(rooms, 1);
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(RoomEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(42, next.getIntExtra("id", 0));
        assertEquals("未完成", next.getStringExtra("title"));
        // Neither room is joined.
        RoomTestSupport.settle();
        assertSame(joined, BackendServer.lastCall("chat/room/join"));

        // A new user has collected no room.
        FragmentRoomCenter favourites = page(center, "collection");
        shown(favourites);
        assertEquals(View.VISIBLE, favourites.getView().findViewById(R.id.emptyView).getVisibility());
        assertEquals("还没有感兴趣的房间，快去前往聊天室逛逛", ((TextView) favourites.getView().findViewById(R.id.tv_empty)).getText().toString());
    }

    @Test
    public void recentVisitsLoadMoreAtTheBottomWhileMyRoomsComeAtOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String token = AppTestSupport.signIn(context).getString("token");
        RoomTestSupport.call(net.welvetec.mixin.constants.WebUrl.CHAT_ROOM_INFO, token, "room_id", RoomTestSupport.FM);
        RoomTestSupport.ownRoom(token);
        RoomCenterActivity center = RoomTestSupport.open(RoomCenterActivity.class, new Intent(context, RoomCenterActivity.class));
        FragmentRoomCenter history = page(center, "history");
        RecyclerView rooms = shown(history);
        // At the bottom: more recent visits are asked for.
        assertEquals("history", bottom(rooms).getString("type"));

        // My rooms: all in one call, and no further page.
        FragmentRoomCenter my = page(center, "my");
        RoomTestSupport.settle();
        JSONObject before = BackendServer.lastCall(LIST);
        ((SmartRefreshLayout) my.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall(LIST) != before));
        assertEquals("my", sent(LIST, "type"));
        assertEquals("1", sent(LIST, "page"));
        assertEquals("1000", sent(LIST, "size"));
        RecyclerView mine = shown(my);
        assertEquals(1, mine.getAdapter().getItemCount());
        JSONObject last = BackendServer.lastCall(LIST);
        RoomTestSupport.pause();
        scrolledToRest(mine);
        RoomTestSupport.settle();
        assertSame(last, BackendServer.lastCall(LIST));
    }

    /** The list scrolled to its end and come to rest (as a person's fling ends); returns what it then asked. */
    private static JSONObject bottom(RecyclerView rooms) throws Exception {
        RoomTestSupport.settle();
        JSONObject before = BackendServer.lastCall(LIST);
        RoomTestSupport.pause();
        RoomTestSupport.layout(rooms);
        scrolledToRest(rooms);
        assertTrue(AppTestSupport.waitFor(() -> BackendServer.lastCall(LIST) != before));
        return BackendServer.lastCall(LIST);
    }

    private static void scrolledToRest(RecyclerView rooms) throws Exception {
        List<RecyclerView.OnScrollListener> listeners = RoomTestSupport.field(rooms, RecyclerView.class, "mScrollListeners");
        for (RecyclerView.OnScrollListener listener : new ArrayList<>(listeners)) {
            listener.onScrollStateChanged(rooms, RecyclerView.SCROLL_STATE_IDLE);
        }
        AppTestSupport.idle();
    }

    private static FragmentRoomCenter page(RoomCenterActivity center, String type) {
        for (Fragment fragment : center.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentRoomCenter && type.equals(((FragmentRoomCenter) fragment).getType())) {
                return (FragmentRoomCenter) fragment;
            }
        }
        throw new AssertionError("no " + type + " page");
    }

    /** A page's list once the stand-in's rooms are shown, laid out. */
    private static RecyclerView shown(FragmentRoomCenter page) throws Exception {
        RoomTestSupport.settle();
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        RoomTestSupport.layout(list);
        return list;
    }

    /** Hands a page its rooms as the backend answers them, and lays its list out. */
    private static RecyclerView show(FragmentRoomCenter page, JSONObject answer) throws Exception {
        RoomTestSupport.deliver(RoomTestSupport.field(page, FragmentRoomCenter.class, "handler"), 2114, answer);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        RoomTestSupport.layout(list);
        return list;
    }

    /** A person's tap on a room of the list, after a pause (the list is laid out again as the screen draws it). */
    private static void tap(RecyclerView rooms, int position) {
        RoomTestSupport.pause();
        RoomTestSupport.layout(rooms);
        rooms.getChildAt(position).findViewById(R.id.layout).performClick();
    }

    private static JSONObject rooms(JSONObject... rooms) {
        JSONObject data = new JSONObject();
        data.put("list", new JSONArray());
        for (JSONObject room : rooms) data.getJSONArray("list").add(room);
        return RoomTestSupport.answer(0, data);
    }
}
