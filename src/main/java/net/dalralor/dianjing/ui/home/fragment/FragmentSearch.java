/*
 * Shows keyword search results for a single category, or for all categories at once, inside a
 * pull-to-refresh container. The category comes from the "type" argument that newInstance stores,
 * and initListView hooks the adapters either to the four sectioned lists (type "all") or to the
 * single listView. doSearch, refresh and loadmore post their work to the fragment's handler.
 * getRequest sends the keywords and page, and the reply comes back through that handler to
 * handler(), which fills the shared JSONArray fields through setDataAll or setDataList.
 * setEmptyView then decides which container is visible. Tapping a row opens a detail screen, and
 * each "more" link posts an EventBus event naming its category.
 */
package net.dalralor.dianjing.ui.home.fragment;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterSchChatRoomList;
import net.dalralor.dianjing.adapter.AdapterSchPosts;
import net.dalralor.dianjing.adapter.AdapterSchServiceList;
import net.dalralor.dianjing.adapter.AdapterSchUserList;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.home.activity.HomeCategoryActivity;
import net.dalralor.dianjing.ui.moments.MomentsPostDetailActivity;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.ui.order.order_normal.OrderAgainActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JoinRoomUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.LXListView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Acts as the row-tap listener for all four result adapters, so each onX callback below receives
 * the tapped item's JSON.
 */
public class FragmentSearch extends BaseFragment implements AdapterSchChatRoomList.OnInterfaceListener,
        AdapterSchPosts.OnInterfaceListener, AdapterSchServiceList.OnInterfaceListener, AdapterSchUserList.OnInterfaceListener {

    private View view;
    @BindView(R.id.layout)
    FrameLayout layout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.ll_user)
    LinearLayout ll_user;
    @BindView(R.id.tv_more_user)
    TextView tv_more_user;
    @BindView(R.id.lv_user)
    LXListView lv_user;
    @BindView(R.id.ll_chatroom)
    LinearLayout ll_chatroom;
    @BindView(R.id.tv_more_chatroom)
    TextView tv_more_chatroom;
    @BindView(R.id.lv_chatroom)
    LXListView lv_chatroom;
    @BindView(R.id.ll_service)
    LinearLayout ll_service;
    @BindView(R.id.tv_more_service)
    TextView tv_more_service;
    @BindView(R.id.lv_service)
    LXListView lv_service;
    @BindView(R.id.ll_posts)
    LinearLayout ll_posts;
    @BindView(R.id.tv_more_posts)
    TextView tv_more_posts;
    @BindView(R.id.lv_posts)
    LXListView lv_posts;

    @BindView(R.id.listView)
    ListView listView;
    private AdapterSchUserList adapter_user;
    private AdapterSchChatRoomList adapter_chatroom;
    private AdapterSchServiceList adapter_service;
    private AdapterSchPosts adapter_posts;
    /**
     * These four arrays are handed to the adapters at creation and refilled in place by clear,
     * setDataAll and setDataList, so the fields must stay the same instances for the rest of the
     * fragment's life.
     */
    private JSONArray list_user = new JSONArray();
    private JSONArray list_chatroom = new JSONArray();
    private JSONArray list_service = new JSONArray();
    private JSONArray list_posts = new JSONArray();
    /**
     * Page number the next getRequest will send. refresh resets it to 1, and getRequest moves it
     * up by one after each send.
     */
    private int input_page = 1;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    /**
     * One of "all", "user", "room", "service" or "post". Any other value leaves every adapter null
     * and matches no branch in setDataList.
     */
    private String type = "";
    private String keywords = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);
        // getArguments is assumed to be set, so the fragment must be created through newInstance.
        type = getArguments().getString("type", "");
        initView();
        initListView();
        return view;
    }

    public static FragmentSearch newInstance(String type) {
        FragmentSearch fragment = new FragmentSearch();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created with the no-argument Handler constructor while the fragment is being built, so it
     * runs messages and posted Runnables on that thread's looper.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Holds the fragment only weakly, so a queued reply does not keep a destroyed fragment in
     * memory. Messages that arrive after the fragment has been collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentSearch> fragmentRef;
        public UIHndler(FragmentSearch fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentSearch fragment = fragmentRef.get();
            if(fragment != null) {
                fragment.handler(msg);
            }
        }
    }


    public String getType() {
        return type;
    }

    private void initView() {
        String empty_text = "什么都没有找到～";
        tv_empty.setText(empty_text);
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_normal, load_failed);
        // A white background in the single-list modes, and R.color.color_bg behind the sectioned
        // "all" layout.
        if ("all".equals(type)) {
            layout.setBackgroundResource(R.color.color_bg);
        } else {
            layout.setBackgroundResource(R.color.white);
        }

        // All three containers start hidden. One becomes visible only once setEmptyView runs after
        // a reply.
        scrollView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void initListView() {
        // In "all" mode the four sections each get their own adapter and LXListView. In the other
        // modes only the matching adapter is created and attached to listView, so the remaining
        // adapter fields stay null.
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
        } else if ("user".equals(type)) {
            adapter_user = new AdapterSchUserList(getContext(), list_user);
            adapter_user.setInterfaceListener(this);
            listView.setAdapter(adapter_user);
        } else if ("room".equals(type)) {
            adapter_chatroom = new AdapterSchChatRoomList(getContext(), list_chatroom);
            adapter_chatroom.setInterfaceListener(this);
            listView.setAdapter(adapter_chatroom);
        } else if ("service".equals(type)) {
            adapter_service = new AdapterSchServiceList(getContext(), list_service);
            adapter_service.setInterfaceListener(this);
            listView.setAdapter(adapter_service);
        } else if ("post".equals(type)) {
            adapter_posts = new AdapterSchPosts(getContext(), list_posts);
            adapter_posts.setInterfaceListener(this);
            listView.setAdapter(adapter_posts);
        }

        // Pull-down restarts from page 1, and pull-up asks for the next page. Both arrive through
        // handler() when the reply comes in.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadmore();
            }
        });

    }

    /**
     * The null checks let this run after the view bindings have been cleared. The arrays are
     * emptied even then.
     */
    public void clear() {
        if (scrollView != null)
            scrollView.setVisibility(View.GONE);
        if (listView != null)
            listView.setVisibility(View.GONE);
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);

        // Emptying the arrays in place also empties what the adapters hold, because the adapters
        // share these same instances.
        list_user.clear();
        list_chatroom.clear();
        list_service.clear();
        list_posts.clear();
    }

    /**
     * Posted to the handler so that the reset and the request run on the handler's thread after
     * the current work has finished.
     */
    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                clear();
                // Starts paging over, so the next getRequest sends page 1 and setDataList replaces
                // the lists instead of adding to them.
                input_page = 1;
                getRequest();
            }
        });
    }

    /**
     * Does not reset the page, so it asks for whatever page getRequest moved on to last time.
     */
    public void loadmore() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                getRequest();
            }
        });
    }

    /**
     * Stores the new keywords before calling refresh, because getRequest reads the field when it
     * builds the parameters.
     */
    public void doSearch(String keywords) {
        this.keywords = keywords;
        refresh();
    }

    /**
     * Each "more" link posts a "search_more" event whose value is the type string this fragment
     * accepts for that section, for example "room" for chat rooms.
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
    public void onRoomInfo(JSONObject jsonObject) {
        // Repeated taps are ignored, so one tap cannot open the same screen twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int room_id = JsonUtils.getJsonInteger(jsonObject, "id");
        // The room id is turned into a String before it is passed. If "id" is absent,
        // getJsonInteger's default is used.
        JoinRoomUtils.get().toJoinRoom(getContext(), "normal", ""+room_id, new JSONObject(), null);
    }

    @Override
    public void onPosts(JSONObject jsonObject) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(getContext(), MomentsPostDetailActivity.class);
        int post_id = JsonUtils.getJsonInteger(jsonObject, "id");
        intent.putExtra("post_id", post_id);
        intent.putExtra("type", "post");
        startActivity(intent);
    }

    @Override
    public void onService(JSONObject jsonObject) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // This local type is the item's "type" field and hides the fragment's own type field
        // inside this method.
        String type = JsonUtils.getJsonString(jsonObject, "type");
        // Items of type "feature" open the order screen with their id as goods_id. Every other
        // item opens the category screen with its game name and title.
        if ("feature".equals(type)) {
            int id = JsonUtils.getJsonInteger(jsonObject, "id");
            navigateWithTwoExtras(OrderAgainActivity.class, "type", "feature", "goods_id", ""+id);
        } else {
            String game = JsonUtils.getJsonString(jsonObject, "game_name");
            String title = JsonUtils.getJsonString(jsonObject, "title");
            navigateWithTwoExtras(HomeCategoryActivity.class,"game", game, "title", title);
        }
    }

    @Override
    public void onUserInfo(JSONObject jsonObject) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int account_id = JsonUtils.getJsonInteger(jsonObject, "account_id");
        navigateWithExtra(InfoActivity.class, "account_id", ""+account_id);
    }

    @Override
    public void getData() {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued replies and posted refresh/loadmore Runnables, so none of them runs
        // after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds an org.json request body. "type" is left out in "all" mode, so the whole search is
     * requested in one call. Example: after doSearch("abc") in "user" mode it sends type=user,
     * keywords=abc, page=1, and input_page becomes 2.
     */
    public void getRequest() {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            if (!"all".equals(type)) {
                params.put("type", type);
            }
            params.put("keywords", keywords);
            params.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.e("params = "+params);
        // The reply is delivered to handler as a Message, and it is handled in handler(msg)
        // further down.
        LxRequest.getInstance().request(getContext(), WebUrl.MOMENTS_POST_SEARCH, params, handler, 1, false, "");
        // The page moves on as soon as the request is sent, whatever the reply turns out to be.
        input_page++;
    }

    /**
     * Only messages with what == 2114 are acted on. msg.obj is cast to a fastjson JSONObject, and
     * status 0 counts as success.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case 2114: {
                JSONObject jsonObject = (JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(jsonObject, "data");
                    if ("all".equals(type)) {
                        setDataAll(data);
                    } else {
                        setDataList(data);
                    }
                } else {
                    // On failure the lists are kept and only the visibility is updated, so earlier
                    // results stay on screen. Only "all" mode shows the server's "message" as a
                    // toast.
                    if ("all".equals(type)) {
                        setEmptyView(emptyView, (list_user.size() + list_chatroom.size() + list_service.size() + list_posts.size()));
                        ToastUtils.toastShort(jsonObject.getString("message"));
                    } else if ("user".equals(type)) {
                        setEmptyView(emptyView, list_user.size());
                    } else if ("room".equals(type)) {
                        setEmptyView(emptyView, list_chatroom.size());
                    } else if ("service".equals(type)) {
                        setEmptyView(emptyView, list_service.size());
                    } else if ("post".equals(type)) {
                        setEmptyView(emptyView, list_posts.size());
                    }
                }
                // Both indicators are closed whatever the outcome, because the same reply path
                // serves pull-to-refresh and load-more.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            }
        }
    }

    /**
     * Each section in data has a "list" and a "more" flag. Every section's previous items are
     * replaced, so a load-more in "all" mode shows the latest reply instead of adding to the
     * lists.
     */
    private void setDataAll(JSONObject data) {
        JSONObject jsonUser = JsonUtils.getJsonObject(data, "user");
        // A missing "more" counts as "N". Any other value shows the section's "more" link.
        String more_user = JsonUtils.getJsonString(jsonUser, "more", "N");
        JSONArray array_user = JsonUtils.getJsonArray(jsonUser, "list");

        JSONObject jsonRoom = JsonUtils.getJsonObject(data, "room");
        String more_chatroom = JsonUtils.getJsonString(jsonRoom, "more", "N");
        JSONArray array_room = JsonUtils.getJsonArray(jsonRoom, "list");

        JSONObject jsonService = JsonUtils.getJsonObject(data, "service");
        String more_service = JsonUtils.getJsonString(jsonService, "more", "N");
        JSONArray array_service = JsonUtils.getJsonArray(jsonService, "list");

        JSONObject jsonPost = JsonUtils.getJsonObject(data, "post");
        String more_post = JsonUtils.getJsonString(jsonPost, "more", "N");
        JSONArray array_post = JsonUtils.getJsonArray(jsonPost, "list");
        Logs.e("post_list = "+array_post);

        list_user.clear();
        list_user.addAll(array_user);
        list_chatroom.clear();
        list_chatroom.addAll(array_room);
        list_service.clear();
        list_service.addAll(array_service);
        list_posts.clear();
        list_posts.addAll(array_post);


        // A section with no items is hidden completely. Otherwise the keyword is passed to the
        // adapter first, and then the data.
        if (list_user.size() == 0) {
            ll_user.setVisibility(View.GONE);
        } else {
            ll_user.setVisibility(View.VISIBLE);
            if ("N".equals(more_user)) {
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
            if ("N".equals(more_chatroom)) {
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
            if ("N".equals(more_service)) {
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
            if ("N".equals(more_post)) {
                tv_more_posts.setVisibility(View.GONE);
            } else {
                tv_more_posts.setVisibility(View.VISIBLE);
            }
            adapter_posts.setKeyword(keywords);
            adapter_posts.setData(list_posts);
        }

        // The empty view appears only when all four sections are empty. For example 0+0+2+0 = 2
        // shows the scroll view.
        setEmptyView(emptyView, (list_user.size() + list_chatroom.size() + list_service.size() + list_posts.size()));
    }

    /**
     * Reads the page from the reply's pagination instead of input_page. Page 1 replaces the
     * current list, and later pages add to it.
     */
    private void setDataList(JSONObject data) {
        Logs.e("data = "+data);
        JSONArray list = JsonUtils.getJsonArray(data, "list");
        JSONObject pagination = JsonUtils.getJsonObject(data, "pagination");
        int page = JsonUtils.getJsonInteger(pagination, "page");
        if ("user".equals(type)) {
            if (page == 1) {
                list_user.clear();
            }
            for (int i=0; i<list.size(); i++) {
                JSONObject jsonObject = JsonUtils.getJsonObject(list, i);
                // contains uses equals, so an item equal to one already in the list, for example
                // repeated across pages, is added only once.
                if (!list_user.contains(jsonObject)) {
                    list_user.add(jsonObject);
                }
            }
            adapter_user.setKeyword(keywords);
            adapter_user.setData(list_user);
            setEmptyView(emptyView, list_user.size());
        } else if ("room".equals(type)) {
            if (page == 1) {
                list_chatroom.clear();
            }
            for (int i=0; i<list.size(); i++) {
                JSONObject jsonObject = JsonUtils.getJsonObject(list, i);
                if (!list_chatroom.contains(jsonObject)) {
                    list_chatroom.add(jsonObject);
                }
            }
            adapter_chatroom.setKeyword(keywords);
            adapter_chatroom.setData(list_chatroom);
            setEmptyView(emptyView, list_chatroom.size());
        } else if ("service".equals(type)) {
            if (page == 1) {
                list_service.clear();
            }
            for (int i=0; i<list.size(); i++) {
                JSONObject jsonObject = JsonUtils.getJsonObject(list, i);
                if (!list_service.contains(jsonObject)) {
                    list_service.add(jsonObject);
                }
            }
            adapter_service.setKeyword(keywords);
            adapter_service.setData(list_service);
            setEmptyView(emptyView, list_service.size());
        } else if ("post".equals(type)) {
            if (page == 1) {
                list_posts.clear();
            }
            for (int i=0; i<list.size(); i++) {
                JSONObject jsonObject = JsonUtils.getJsonObject(list, i);
                if (!list_posts.contains(jsonObject)) {
                    list_posts.add(jsonObject);
                }
            }
            adapter_posts.setKeyword(keywords);
            adapter_posts.setData(list_posts);
            setEmptyView(emptyView, list_posts.size());
        }
    }

    /**
     * With a count of 0, only the empty view is shown. Otherwise the scroll view is shown for
     * "all" and the single list for the other types.
     */
    private void setEmptyView(View view, int count) {
        if (count == 0) {
            view.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.GONE);
            if ("all".equals(type)) {
                scrollView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                scrollView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }
}
