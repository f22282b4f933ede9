/*
 * Shows one paged list of chat rooms, picked by the type argument, inside a pull-to-refresh
 * layout. getRequest sends the type and the current page. The reply comes back as a Message
 * through UIHndler to handler, which merges rows into list_data, advances page and shows either
 * the rows or the empty view. Pull-to-refresh, scrolling to the bottom and EventBus events all
 * start requests, and each first checks the getRequest flag so it does not send while a reply is
 * pending. Tapping a row goes through onRoomInfo, which opens the room editor or joins the room.
 */
package net.dalralor.dianjing.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterRoomList;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.chatroom.RoomEditorActivity;
import net.dalralor.dianjing.ui.my.gold.GoldIdCardActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JoinRoomUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;
import net.dalralor.dianjing.widget.XLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRoomCenter extends BaseFragment implements AdapterRoomList.OnInterfaceListener {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.tv_create)
    TextView tv_create;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.layout)
    LinearLayout layout;

    /**
     * isFastClick uses this gap: when scrolling stops less than 600 ms after the last accepted
     * stop, it is ignored.
     */
    private static final int MIN_CLICK_DELAY_TIME = 600;
    /**
     * Static, so every instance of this fragment shares one timestamp for isFastClick.
     */
    private static long lastClickTime;

    private View view;
    /**
     * Holds the merged rows; it is given to the adapter at creation and passed again through
     * setData after each reply.
     */
    private JSONArray list_data = new JSONArray();
    private AdapterRoomList adapter;
    /**
     * Next page to request. It starts at 1 and only advances after a reply that has at least one
     * row, so the next bottom scroll asks for an empty page again.
     */
    private int page = 1;
    /**
     * True from the moment getRequest sends until handler receives a reply, or a failure message
     * for the room list URL.
     */
    private boolean getRequest = false;
    /**
     * List kind sent to the server; the code tests for "my", "history" and "collection".
     */
    private String type = "";
    private Handler handler = new UIHndler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_room_center, container, false);
        ButterKnife.bind(this, view);

        // type is read back from the arguments that newInstance stores, so the fragment has to be
        // built with a "type" argument.
        type = getArguments().getString("type");
        initView();
        initListView();
        //注册EventBus事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    public static FragmentRoomCenter newInstance(String type) {
        FragmentRoomCenter fragmentRoomCenter = new FragmentRoomCenter();
        Bundle bun_oper = new Bundle();
        bun_oper.putString("type", type);
        fragmentRoomCenter.setArguments(bun_oper);
        return fragmentRoomCenter;
    }

    public String getType() {
        return type;
    }

    /**
     * Resets to page 1, empties the rows and sends a request; unlike the listeners, it does not
     * check the getRequest flag.
     */
    public void onRefresh() {
        page = 1;
        list_data.clear();
        getRequest();
    }

    /**
     * Each refresh event restarts from page 1 only for the list types it names, and only when no
     * request is pending. "refresh_room_all" applies to every type, and "event_child_success"
     * opens the editor the same way the create button does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("refresh_room_join")) {//更新加入房间
            if ("my".equals(type) || "history".equals(type)) {
                if (!getRequest) {
                    page = 1;
                    list_data.clear();
                    getRequest();
                }
            }
        } else if (event.getType().equals("refresh_room_collection")) {//更新收藏房间
            if ("collection".equals(type)) {
                if (!getRequest) {
                    page = 1;
                    list_data.clear();
                    getRequest();
                }
            }
        } else if (event.getType().equals("refresh_room_all")) {//更新全部房间
            if (!getRequest) {
                page = 1;
                list_data.clear();
                getRequest();
            }
        } else if (event.getType().equals("event_child_success")) {
            navigateWithExtra(RoomEditorActivity.class, "come_from", "create_self_room");
        }
    }

    private void initView() {
        // Starts with the failure text, so a first load that fails already shows the right
        // message.
        setEmptyView(R.mipmap.ic_status_empty_fail, "加载竟然失败了，请下拉刷新~");
        tv_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                } else {
                    // Continues only when TouristUtils.checkGoNext returns false.
                    if (!TouristUtils.get().checkGoNext(getContext(), "finish", "")) {
                        // "success" opens the editor to create a room, "wait" shows a toast, an
                        // empty value opens the identity card screen with card_type room_self, and
                        // any other value does nothing.
                        String status = LxStorageUtils.getUserInfo(getContext(), "chid_status");
                        if ("success".equals(status)) {
                            navigateWithExtra(RoomEditorActivity.class, "come_from", "create_self_room");
                        } else if ("wait".equals(status)) {
                            ToastUtils.toastShort("等实名认证审核通过后方可创建个人房");
                        } else if ("".equals(status)) {
                            startActivity(new Intent(getContext(), GoldIdCardActivity.class)
                                    .putExtra("card_type", "room_self"));
                        }
                    }
                }
            }
        });
    }

    private void setEmptyView(int resId, String text) {
        tv_empty.setText(text);
        LXUtils.setImageLocal(getContext(), resId, load_failed);
    }

    private void initListView() {
        adapter = new AdapterRoomList(getContext(), list_data);
        adapter.setInterfaceListener(this);
        recyclerView.setLayoutManager(new XLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        setOnScrollListener();
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh leaves list_data as it is; handler clears it when the page 1
                // reply arrives, so the old rows stay visible until then.
                if (!getRequest) {
                    page = 1;
                    getRequest();
                }
            }
        });
    }

    private void setOnScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops and the list cannot move further down, it requests the
                // current page, which after a non-empty reply is the next one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    /* 快速点击 */
                    if (isFastClick()) {
                    } else {
                        if (!recyclerView.canScrollVertically(1)) {
                            if (!getRequest) {
                                getRequest();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册
        EventBus.getDefault().unregister(this);
        // Dropping queued messages keeps handler from touching views after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    // 1.聊天室列表数据
    public void getRequest() {
        getRequest = true;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is posted to handler, which belongs to the thread that created the fragment,
        // so handler(Message) updates views on that thread.
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_MY_ROOM_LIST, jsonObject, handler, 1, false, "");
    }

    /**
     * Holds the fragment only weakly, so a pending reply does not keep a destroyed fragment in
     * memory; messages that arrive after the fragment is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentRoomCenter> centerWr;

        public UIHndler(FragmentRoomCenter center) {
            centerWr = new WeakReference<>(center);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentRoomCenter center = centerWr.get();
            if (center != null) {
                center.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // A message with what 2114 carries the parsed reply as a fastjson object.
            case 2114:
                com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) msg.obj;
                // Status 0 is success. A page 1 reply replaces list_data, a later page is appended,
                // and equal entries are kept once. Example: a reply of [A, B, A] shows A, B.
                if (obj.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(obj, "data");
                    JSONArray list = JsonUtils.getJsonArray(data, "list");
                    // When can_create_self is "Y" the create layout is shown; any other value, or
                    // a missing key, hides it.
                    String data_child = JsonUtils.getJsonString(data, "can_create_self");
                    if ("Y".equals(data_child)) {
                        layout.setVisibility(View.VISIBLE);
                    } else {
                        layout.setVisibility(View.GONE);
                    }
                    if (page == 1) {
                        list_data.clear();
                    }
                    if (list.size() > 0) {
                        page++;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        com.alibaba.fastjson.JSONObject listInfo = JsonUtils.getJsonObject(list, i);
                        if (!list_data.contains(listInfo)) {
                            list_data.add(listInfo);
                        }
                    }
                    adapter.setData(list_data);
                    // In "my", an empty result posts an event carrying "N" instead of showing this
                    // fragment's empty view.
                    if (list_data.size() == 0) {
                        if ("my".equals(type)) {
                            //2.给我的房间设置空显示
                            EventBus.getDefault().post(new IEvent("event_bus_refresh_room_teber", "N"));
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            setEmptyView(R.mipmap.ic_status_empty_record, "还没有感兴趣的房间，快去前往聊天室逛逛");
                        }
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    // A non-zero status shows the server message and switches to the failure text;
                    // list_data and page stay unchanged.
                    ToastUtils.toastShort(obj.getString("message"));
                    setEmptyView(R.mipmap.ic_status_empty_fail, "加载竟然失败了，请下拉刷新~");
                }
                // Both indicators are ended because the request could have come from
                // pull-to-refresh or from a bottom scroll.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                // Clearing the flag lets the next refresh, scroll or event send a request.
                getRequest = false;
                break;
            // A message with what 2160 carries a request URL as a String; it is only acted on for
            // the room list URL, otherwise it is ignored.
            case 2160:
                String method = (String) msg.obj;
                if (WebUrl.CHAT_ROOM_MY_ROOM_LIST.equals(method)) {
                    setEmptyView(R.mipmap.ic_status_empty_fail, "加载竟然失败了，请下拉刷新~");
                    refreshLayout.finishLoadmore(1);
                    refreshLayout.finishRefresh(1);
                    getRequest = false;
                }
                break;
        }
    }

    //加入房间
    @Override
    public void onRoomInfo(com.alibaba.fastjson.JSONObject jsonObject) {
        /* 快速点击 */
        if (ClickUtils.isFastClick()) {
        } else {
            // In "my", a frozen room only shows frozen_msg; is_frozen counts as "N" when missing.
            // A room with is_complete "N" opens the editor with its id and title, and any other
            // room is joined with "menu". Every other list type joins with "normal".
            if ("my".equals(type)) {
                if ("Y".equals(JsonUtils.getJsonString(jsonObject, "is_frozen", "N"))) {
                    ToastUtils.toastShort(JsonUtils.getJsonString(jsonObject, "frozen_msg"));
                } else {
                    if ("N".equals(JsonUtils.getJsonString(jsonObject, "is_complete"))) {
                        Intent intent = new Intent(getActivity(), RoomEditorActivity.class);
                        intent.putExtra("bar_title", "编辑房间");
                        intent.putExtra("id", JsonUtils.getJsonInteger(jsonObject, "id"));
                        intent.putExtra("title", JsonUtils.getJsonString(jsonObject, "title"));
                        startActivity(intent);
                    } else {
                        JoinRoomUtils.get().toJoinRoom(getContext(), "menu", JsonUtils.getJsonInteger(jsonObject, "id") + "", new com.alibaba.fastjson.JSONObject(), null);
                    }
                }
            } else {
                JoinRoomUtils.get().toJoinRoom(getContext(), "normal", JsonUtils.getJsonInteger(jsonObject, "id") + "", new com.alibaba.fastjson.JSONObject(), null);
            }
        }
    }

    /**
     * 是否是快速点击
     *
     * @return 默认判断间隔时间 600
     */
    public static boolean isFastClick() {
        // Example: a call at 1000 is accepted. A call at 1300 returns true and leaves
        // lastClickTime unchanged, and a call at 1600 returns false and becomes the new mark.
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (timeD >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            return false;
        }
        return true;
    }
}
