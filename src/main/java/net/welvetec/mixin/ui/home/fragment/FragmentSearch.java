/*
 * Shows search results for a stored keyword, in a layout picked by the "type" argument: "all"
 * shows four grouped sections inside a scroll view, while "user", "room", "service" and "post"
 * each show one paged list. doSearch stores the keyword and calls refresh, which resets the state
 * on the handler's thread and calls getRequest. getRequest sends the query with the handler as the
 * response target and advances the page counter. Replies arrive on UIHndler, which forwards them
 * to handler(). That method fills the lists through setDataAll or setDataList and switches the
 * empty view, scroll view and list. Row taps open detail screens, and "more" links post an
 * EventBus event.
 */
package net.welvetec.mixin.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterSchChatRoomList;
import net.welvetec.mixin.adapter.AdapterSchPosts;
import net.welvetec.mixin.adapter.AdapterSchServiceList;
import net.welvetec.mixin.adapter.AdapterSchUserList;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.home.activity.HomeCategoryActivity;
import net.welvetec.mixin.ui.moments.MomentsPostDetailActivity;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.LXListView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Implements the four adapter listener interfaces so that row taps in every section or list come
 * back to this fragment, which then picks the screen to open.
 */
public class FragmentSearch extends BaseFragment implements AdapterSchChatRoomList.OnInterfaceListener, AdapterSchPosts.OnInterfaceListener, AdapterSchServiceList.OnInterfaceListener, AdapterSchUserList.OnInterfaceListener {

    @BindView(R.id.layout)
    FrameLayout layout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.ll_user)
    LinearLayout ll_user;
    @BindView(R.id.lv_user)
    LXListView lv_user;
    @BindView(R.id.tv_more_user)
    TextView tv_more_user;

    @BindView(R.id.ll_chatroom)
    LinearLayout ll_chatroom;
    @BindView(R.id.lv_chatroom)
    LXListView lv_chatroom;
    @BindView(R.id.tv_more_chatroom)
    TextView tv_more_chatroom;

    @BindView(R.id.ll_service)
    LinearLayout ll_service;
    @BindView(R.id.lv_service)
    LXListView lv_service;
    @BindView(R.id.tv_more_service)
    TextView tv_more_service;

    @BindView(R.id.ll_posts)
    LinearLayout ll_posts;
    @BindView(R.id.lv_posts)
    LXListView lv_posts;
    @BindView(R.id.tv_more_posts)
    TextView tv_more_posts;

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.tv_no_more)
    TextView tv_no_more;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    private View view;

    private AdapterSchUserList adapter_user;
    private AdapterSchChatRoomList adapter_chatroom;
    private AdapterSchServiceList adapter_service;
    private AdapterSchPosts adapter_posts;
    /**
     * These four arrays are created once and passed to the adapter constructors; the code clears
     * and refills these same instances and never reassigns them.
     */
    private JSONArray list_user = new JSONArray();
    private JSONArray list_chatroom = new JSONArray();
    private JSONArray list_service = new JSONArray();
    private JSONArray list_posts = new JSONArray();

    /**
     * Passed to LxRequest as the target for responses, and also used to run refresh and loadmore
     * work through post; onDestroy empties its queue.
     */
    private Handler handler = new UIHndler(this);
    /**
     * Names the next page to request: refresh sets it to 1, and getRequest bumps it after each
     * send. For example, doSearch requests page 1 and leaves 2, so the next loadmore asks for page
     * 2.
     */
    private int input_page = 1;
    private String type = "";
    private String keywords = "";
    /**
     * Set to true by loadmore and false by refresh; only setDataAll reads it, to decide whether
     * tv_no_more is shown.
     */
    private boolean isLoading = false;

    public FragmentSearch() {
    }

    /**
     * The type is stored in the arguments Bundle so that onCreateView can read it back; a fragment
     * made with the empty constructor has no arguments.
     */
    public static FragmentSearch newInstance(String params1) {
        FragmentSearch fragmentSearch = new FragmentSearch();
        Bundle args = new Bundle();
        args.putString("type", params1);
        fragmentSearch.setArguments(args);
        return fragmentSearch;
    }

    public String getType() {
        return type;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);
        // Type must be read before initView and initListView, because both branch on it; an absent
        // key gives "", which matches no mode.
        type = getArguments().getString("type", "");

        initView();
        initListView();
        return view;
    }

    @Override
    public void getData() {

    }

    /**
     * All three content areas start hidden, so nothing but the background shows until the first
     * response calls setEmptyView.
     */
    private void initView() {
        tv_empty.setText("什么都没有找到～");
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_normal, load_failed);
        if ("all".equals(type)) {
            layout.setBackgroundResource(R.color.color_bg);
        } else {
            layout.setBackgroundResource(R.color.white);
        }
        scrollView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * In "all" mode all four adapters are created and bound to the four section lists; in a
     * single-type mode only the matching adapter is created and set on the shared listView, and
     * the other three stay null. An unknown type sets no adapter. The refresh and load-more
     * listeners are attached in every mode.
     */
    private void initListView() {
        if ("all".equals(type)) {
            adapter_user = new AdapterSchUserList(getContext(), list_user);
            adapter_user.setInterfaceListener(this);
            lv_user.setAdapter(adapter_user);
            adapter_chatroom = new AdapterSchChatRoomList(getContext(), list_chatroom);
            adapter_chatroom.setInterfaceListener(this);
            lv_chatroom.setAdapter(adapter_chatroom);
            adapter_service = new AdapterSchServiceList(getContext(), list_service);
            adapter_service.setInterfaceListener(this);
            lv_service.setAdapter(adapter_service);
            adapter_posts = new AdapterSchPosts(getContext(), list_posts);
            adapter_posts.setInterfaceListener(this);
            lv_posts.setAdapter(adapter_posts);
        } else if ("user".equals(type)) {//用户列表
            adapter_user = new AdapterSchUserList(getContext(), list_user);
            adapter_user.setInterfaceListener(this);
            listView.setAdapter(adapter_user);
        } else if ("room".equals(type)) {//聊天室
            adapter_chatroom = new AdapterSchChatRoomList(getContext(), list_chatroom);
            adapter_chatroom.setInterfaceListener(this);
            listView.setAdapter(adapter_chatroom);
        } else if ("service".equals(type)) {//服务列表
            adapter_service = new AdapterSchServiceList(getContext(), list_service);
            adapter_service.setInterfaceListener(this);
            listView.setAdapter(adapter_service);
        } else if ("post".equals(type)) {//帖子列表
            adapter_posts = new AdapterSchPosts(getContext(), list_posts);
            adapter_posts.setInterfaceListener(this);
            listView.setAdapter(adapter_posts);
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                loadmore();
            }
        });
    }


    /**
     * Public, and checks each view for null because a caller may invoke it before onCreateView has
     * bound the views; the four data lists are cleared in every case.
     */
    public void clear() {
        if (scrollView != null)
            scrollView.setVisibility(View.GONE);
        if (listView != null)
            listView.setVisibility(View.GONE);
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
        list_user.clear();
        list_chatroom.clear();
        list_service.clear();
        list_posts.clear();
    }

    /**
     * Runs on the handler's thread. It clears the old results, resets paging to page 1 and clears
     * isLoading before it sends the request, so the response is treated as a fresh first page.
     */
    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                clear();
                input_page = 1;
                isLoading = false;
                getRequest();
            }
        });
    }

    /**
     * Unlike refresh, it keeps the current lists and input_page, so the request asks for the page
     * after the last one sent.
     */
    public void loadmore() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                isLoading = true;
                getRequest();
            }
        });
    }

    /**
     * The keyword is stored before refresh so that getRequest, which reads keywords, sends the new
     * value.
     */
    public void doSearch(String keyword) {
        this.keywords = keyword;
        refresh();
    }

    /**
     * Each link posts a "search_more" event whose second value matches the type string of the
     * single-list mode for that section.
     */
    @OnClick({R.id.tv_more_user, R.id.tv_more_chatroom, R.id.tv_more_service, R.id.tv_more_posts})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_more_user:
                EventBus.getDefault().post(new IEvent("search_more", "user"));
                break;
            case R.id.tv_more_chatroom:
                EventBus.getDefault().post(new IEvent("search_more", "room"));
                break;
            case R.id.tv_more_service:
                EventBus.getDefault().post(new IEvent("search_more", "service"));
                break;
            case R.id.tv_more_posts:
                EventBus.getDefault().post(new IEvent("search_more", "post"));
                break;
        }
    }

    @Override
    public void onRoomInfo(JSONObject data) {
        // ClickUtils.isFastClick drops repeated taps, so quick double taps do not open a screen
        // twice; every row handler here starts with this check.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The room id is turned into a String by concatenation, so a missing id travels as
        // whatever integer JsonUtils.getJsonInteger returns.
        JoinRoomUtils.get().toJoinRoom(getContext(), "normal", "search", JsonUtils.getJsonInteger(data, "id") + "", new JSONObject(), null);
    }

    @Override
    public void onPosts(JSONObject data) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(getContext(), MomentsPostDetailActivity.class);
        intent.putExtra("post_id", JsonUtils.getJsonInteger(data, "id"));
        intent.putExtra("type", "post");
        startActivity(intent);
    }

    @Override
    public void onService(JSONObject data) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Service rows whose "type" is "feature" open OrderAgainActivity with their id as
        // goods_id; every other service opens HomeCategoryActivity with the row's game_name and
        // title.
        if ("feature".equals(JsonUtils.getJsonString(data, "type"))) {
            int goods_id = JsonUtils.getJsonInteger(data, "id");
            openActivityWithTwoExtras(OrderAgainActivity.class, "type", "feature", "goods_id", goods_id + "");
        } else {
            openActivityWithTwoExtras(HomeCategoryActivity.class, "game", JsonUtils.getJsonString(data, "game_name"), "title", JsonUtils.getJsonString(data, "title"));
        }
    }

    @Override
    public void onUserInfo(JSONObject data) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // User rows carry their id under "account_id", not "id" as the room and post rows do.
        int user_id = JsonUtils.getJsonInteger(data, "account_id");
        openActivityWithExtra(InfoActivity.class, "account_id", user_id + "");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending refresh or loadmore Runnable and every queued response, so none of
        // them runs against this fragment after it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * 数据请求
     */
    public void getRequest() {
        // The request body is built with org.json.JSONObject, while responses are read as fastjson
        // objects.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            // The "type" field is left out in "all" mode; setDataAll then expects the reply to
            // hold the user, room, service and post groups.
            if (!"all".equals(type)) {
                object.put("type", type);
            }
            object.put("keywords", keywords);
            object.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.MOMENTS_POST_SEARCH, object, handler, 1, false, "");
        // The page counter advances as soon as the request is sent, not when a reply arrives, so a
        // failed page is skipped by the next loadmore.
        input_page++;
    }


    /**
     * Only WHAT_LOAD_SUCCESS messages are handled. A status of 0 routes the "data" object to the
     * setter for the current mode. Any other status keeps the existing lists and shows the empty
     * view only if they are empty, and it shows the server message as a toast only in "all" mode.
     * Both the load-more and refresh indicators are finished on every success message, whichever
     * gesture started the request.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject json = (JSONObject) msg.obj;
                if (json.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(json, "data");
                    if ("all".equals(type)) {
                        setDataAll(data);
                    } else {
                        setDataList(data);
                    }
                } else {//失败
                    if ("all".equals(type)) {
                        setEmptyView(emptyView, list_user.size() + list_chatroom.size() + list_service.size() + list_posts.size());
                        ToastUtils.toastShort(json.getString("message"));
                    } else if ("user".equals(type)) {//用户列表
                        setEmptyView(emptyView, list_user.size());
                    } else if ("room".equals(type)) {//聊天室
                        setEmptyView(emptyView, list_chatroom.size());
                    } else if ("service".equals(type)) {//服务列表
                        setEmptyView(emptyView, list_service.size());
                    } else if ("post".equals(type)) {//帖子列表
                        setEmptyView(emptyView, list_posts.size());
                    }
                }
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            default:
                break;
        }
    }

    /**
     * Each group holds "more" (default "N") and "list". The four lists are replaced, not appended,
     * so a load-more in this mode shows only the newest reply. A group with an empty list hides
     * its whole section. Otherwise its "more" link shows unless the flag is exactly "N": for
     * example, 3 users with more "Y" shows the user section and its link.
     */
    private void setDataAll(JSONObject data) {
        JSONObject user = JsonUtils.getJsonObject(data, "user");
        String user_more = JsonUtils.getJsonString(user, "more", "N");
        JSONArray user_list = JsonUtils.getJsonArray(user, "list");
        JSONObject chatroom = JsonUtils.getJsonObject(data, "room");
        String chatroom_more = JsonUtils.getJsonString(chatroom, "more", "N");
        JSONArray chatroom_list = JsonUtils.getJsonArray(chatroom, "list");
        JSONObject service = JsonUtils.getJsonObject(data, "service");
        String service_more = JsonUtils.getJsonString(service, "more", "N");
        JSONArray service_list = JsonUtils.getJsonArray(service, "list");
        JSONObject posts = JsonUtils.getJsonObject(data, "post");
        String posts_more = JsonUtils.getJsonString(posts, "more", "N");
        JSONArray posts_list = JsonUtils.getJsonArray(posts, "list");

        list_user.clear();
        list_user.addAll(user_list);
        list_chatroom.clear();
        list_chatroom.addAll(chatroom_list);
        list_service.clear();
        list_service.addAll(service_list);
        list_posts.clear();
        list_posts.addAll(posts_list);
        if (list_user.size() == 0) {
            ll_user.setVisibility(View.GONE);
        } else {
            ll_user.setVisibility(View.VISIBLE);
            if ("N".equals(user_more)) {
                tv_more_user.setVisibility(View.GONE);
            } else {
                tv_more_user.setVisibility(View.VISIBLE);
            }
            adapter_user.setKeyword(keywords);
            adapter_user.setData(list_user);
        }
        if (list_chatroom.size() == 0) {
            ll_chatroom.setVisibility(View.GONE);
        } else {
            ll_chatroom.setVisibility(View.VISIBLE);
            if ("N".equals(chatroom_more)) {
                tv_more_chatroom.setVisibility(View.GONE);
            } else {
                tv_more_chatroom.setVisibility(View.VISIBLE);
            }
            adapter_chatroom.setKeyword(keywords);
            adapter_chatroom.setData(list_chatroom);
        }
        if (list_service.size() == 0) {
            ll_service.setVisibility(View.GONE);
        } else {
            ll_service.setVisibility(View.VISIBLE);
            if ("N".equals(service_more)) {
                tv_more_service.setVisibility(View.GONE);
            } else {
                tv_more_service.setVisibility(View.VISIBLE);
            }
            adapter_service.setKeyword(keywords);
            adapter_service.setData(list_service);
        }
        if (list_posts.size() == 0) {
            ll_posts.setVisibility(View.GONE);
        } else {
            ll_posts.setVisibility(View.VISIBLE);
            if ("N".equals(posts_more)) {
                tv_more_posts.setVisibility(View.GONE);
            } else {
                tv_more_posts.setVisibility(View.VISIBLE);
            }
            adapter_posts.setKeyword(keywords);
            adapter_posts.setData(list_posts);
        }
        setEmptyView(emptyView, list_user.size() + list_chatroom.size() + list_service.size() + list_posts.size());
        // "No more" appears only when this reply came from loadmore and at least one item is
        // listed across the four groups; a refresh always hides it.
        if (isLoading && list_user.size() + list_chatroom.size() + list_service.size() + list_posts.size() > 0) {
            tv_no_more.setVisibility(View.VISIBLE);
        } else {
            tv_no_more.setVisibility(View.GONE);
        }
    }

    /**
     * The server's pagination.page decides between replacing and appending: page 1 clears the list
     * first, and any other page appends. Entries equal to an item already in the list are skipped.
     * For example, a page 2 reply of 10 items, 2 of them already present, grows the list by 8.
     */
    private void setDataList(JSONObject data) {
        JSONArray list = JsonUtils.getJsonArray(data, "list");
        JSONObject pagination = JsonUtils.getJsonObject(data, "pagination");
        int page = JsonUtils.getJsonInteger(pagination, "page");
        if ("user".equals(type)) {//用户列表
            if (page == 1)
                list_user.clear();
            for (int i = 0; i < list.size(); i++) {
                JSONObject obj = JsonUtils.getJsonObject(list, i);
                if (!list_user.contains(obj))
                    list_user.add(obj);
            }
            adapter_user.setKeyword(keywords);
            adapter_user.setData(list_user);
            setEmptyView(emptyView, list_user.size());
        } else if ("room".equals(type)) {//聊天室
            if (page == 1)
                list_chatroom.clear();
            for (int i = 0; i < list.size(); i++) {
                JSONObject obj = JsonUtils.getJsonObject(list, i);
                if (!list_chatroom.contains(obj))
                    list_chatroom.add(obj);
            }
            adapter_chatroom.setKeyword(keywords);
            adapter_chatroom.setData(list_chatroom);
            setEmptyView(emptyView, list_chatroom.size());
        } else if ("service".equals(type)) {//服务列表
            if (page == 1)
                list_service.clear();
            for (int i = 0; i < list.size(); i++) {
                JSONObject obj = JsonUtils.getJsonObject(list, i);
                if (!list_service.contains(obj))
                    list_service.add(obj);
            }
            adapter_service.setKeyword(keywords);
            adapter_service.setData(list_service);
            setEmptyView(emptyView, list_service.size());
        } else if ("post".equals(type)) {//帖子列表
            if (page == 1)
                list_posts.clear();
            for (int i = 0; i < list.size(); i++) {
                JSONObject obj = JsonUtils.getJsonObject(list, i);
                if (!list_posts.contains(obj))
                    list_posts.add(obj);
            }
            adapter_posts.setKeyword(keywords);
            adapter_posts.setData(list_posts);
            setEmptyView(emptyView, list_posts.size());
        }
    }

    /**
     * A size of 0 shows only the empty view. Otherwise "all" mode shows the scroll view and every
     * other mode shows the list view, so the two content views are never visible together.
     */
    private void setEmptyView(View empty, int size) {
        if (size == 0) {
            empty.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            empty.setVisibility(View.GONE);
            if ("all".equals(type)) {
                scrollView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                scrollView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Static, with a weak reference to the fragment, so queued messages do not keep a destroyed
     * fragment alive. Once the fragment has been collected, messages are dropped silently. The
     * no-argument Handler constructor binds it to the Looper of the thread that creates the
     * fragment.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentSearch> fragment;

        public UIHndler(FragmentSearch fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentSearch fragmentSearch = fragment.get();
            if (fragmentSearch != null) {
                fragmentSearch.handler(msg);
            }
        }
    }
}
