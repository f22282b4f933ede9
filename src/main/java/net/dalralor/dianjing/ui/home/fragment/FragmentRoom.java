/*
 * Shows a paged list of rooms in a RecyclerView and opens a room when it is tapped. Loading starts
 * from getData, or from a scroll that settles at the bottom of the list. refresh and loadmore post
 * work to a Handler, getRequest sends the current page and advances the counter, and the reply
 * comes back as a Message to that same Handler. The handler merges the reply into list_data, the
 * array it shares with AdapterRoomList. The page counter is the state these steps share: refresh
 * resets it to 1, and a room-list message in the second branch steps it back. type and tag_id come
 * from the arguments set by newInstance and filter every request.
 */
package net.dalralor.dianjing.ui.home.fragment;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterRoomList;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JoinRoomUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.XLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * des: 房间列表
 */

public class FragmentRoom extends BaseFragment implements AdapterRoomList.OnInterfaceListener {
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Backing array given to the adapter at construction and passed again through setData after
     * each reply; a reply for page 1 empties it before its items are added.
     */
    private JSONArray list_data = new JSONArray();
    private View view;
    /**
     * Number of the next page to request. It is advanced in getRequest as soon as a request is
     * sent, not when the reply arrives.
     */
    private int page = 1;
    /**
     * A value of -1 leaves tag_id out of the request; the default 0 is still sent.
     */
    private int tag_id = 0;
    /**
     * Receives network replies and posted runnables, and holds the fragment only through a weak
     * reference.
     */
    private Handler handler = new UIHndler(this);
    private AdapterRoomList adapter;
    private String type = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_room, container, false);
        ButterKnife.bind(this, view);
        // Reads the arguments set by newInstance. A fragment created any other way has no
        // arguments, so getArguments returns null and this line throws.
        type = getArguments().getString("type", "");
        tag_id = getArguments().getInt("tag_id", 0);
        initView();
        return view;
    }

    public static FragmentRoom newInstance(String type, int tag_id) {
        FragmentRoom fragmentRecommend = new FragmentRoom();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("tag_id", tag_id);
        fragmentRecommend.setArguments(bundle);
        return fragmentRecommend;
    }

    public int getTag_id() {
        return tag_id;
    }

    private void initView() {
        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_normal, load_failed);
        tv_empty.setText("暂时没有聊天室~");
        //房间列表
        adapter = new AdapterRoomList(getContext(), list_data);
        adapter.setInterfaceListener(this);
        recyclerView.setLayoutManager(new XLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        setOnScrollListener();
    }

    @Override
    public void getData() {
        refresh();
    }


    /**
     * 设置RecyclerView 滑到底部时加载更多
     */
    private void setOnScrollListener() {
        // Loads the next page when scrolling comes to rest (state 0, idle) and the list cannot
        // move further down. isFastClick is checked first and records the time even when the list
        // is not at the bottom, so an idle state within 600 ms of an accepted one is ignored.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(android.support.v7.widget.RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(android.support.v7.widget.RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == 0) {
                    //加载更多
                    if (isFastClick()) {
                        return;
                    }
                    if (!recyclerView.canScrollVertically(1)) {
                        loadmore();
                    }
                }
            }
        });
    }

    /***
     * 刷新列表
     */
    public void refresh() {
        // The reset and the request run in one posted runnable, so they always happen together and
        // only after any work posted earlier.
        handler.post(new Runnable() {
            @Override
            public void run() {
                page = 1;
                getRequest();
            }
        });
    }

    /**
     * Requests whatever page the counter holds; because page starts at 1 and is incremented per
     * request, the first loadmore after a refresh asks for page 2.
     */
    public void loadmore() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                getRequest();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued refresh and loadmore runnables and undelivered replies, so none of them
        // touch the views after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    // 定义handler类继承Handler
    private static class UIHndler extends Handler {
        WeakReference<FragmentRoom> fragmentRef;

        public UIHndler(FragmentRoom fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentRoom fragment = fragmentRef.get();
            // A message arriving after the fragment has been collected is ignored.
            if (fragment != null) fragment.handler(msg);
        }
    }

    /******************************请求数据**************************/
    public void getRequest() {
        // For example, type "fm", tag_id 3 and page 2 produce {page:2, type:"fm", tag_id:3} and
        // leave page at 3. With tag_id -1, the tag_id key is omitted, and type is added only when
        // StringUtil.isNotNull accepts it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            if (StringUtil.isNotNull(type)) {
                jsonObject.put("type", type);
            }
            if (tag_id != -1) {
                jsonObject.put("tag_id", tag_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_LIST, jsonObject, handler, 1, false, "");
        // Incremented right after sending, so two requests made before any reply ask for
        // consecutive pages.
        page++;
    }

    /**
     * The 2114 branch expects msg.obj to be a fastjson JSONObject with a status field. The 2160
     * branch expects msg.obj to be a request URL string.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case 2114:
                // The local page read from pagination shadows the field. Only the server's page
                // number decides between clearing and appending: a reply for page 1 replaces the
                // list, and any other page adds to it.
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(jsonObject, "data");
                    JSONArray list = JsonUtils.getJsonArray(data, "list");
                    com.alibaba.fastjson.JSONObject pagination = JsonUtils.getJsonObject(data, "pagination");
                    int page = JsonUtils.getJsonInteger(pagination, "page");
                    //有数据，显示内容
                    if (page == 1) {
                        //下拉刷新
                        list_data.clear();
                    }

                    // Items already present by JSONObject equality are skipped, so overlapping
                    // pages do not produce duplicate rows; each contains call scans the whole
                    // list.
                    for (int i = 0; i < list.size(); i++) {
                        com.alibaba.fastjson.JSONObject item = JsonUtils.getJsonObject(list, i);
                        if (!list_data.contains(item)) {
                            list_data.add(item);
                        }
                    }
                    ViewUtils.setEmptyView(emptyView, list_data.size());
                    adapter.setData(list_data);
                } else {
                    // A non-zero status shows the server's message and leaves list_data unchanged.
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                // Checked after either outcome, so an empty list after a non-zero status also
                // posts the event.
                if (list_data.size() == 0) {
                    EventBus.getDefault().post(new IEvent("refresh_room_over", "null"));
                }
                break;
            case 2160:
                String url = (String) msg.obj;
                // When the message carries the room-list URL, page is stepped back by one, so the
                // page number just used is requested again. The check page > 1 keeps it from
                // dropping below 1; for example, refresh sends page 1, the counter becomes 2, and
                // this step returns it to 1.
                if (WebUrl.CHAT_ROOM_LIST.equals(url) && page > 1) {
                    page--;
                }
                if (WebUrl.CHAT_ROOM_LIST.equals(url) && list_data.size() == 0) {
                    EventBus.getDefault().post(new IEvent("refresh_room_over", "null"));
                }
                break;
        }
    }

    /***
     * 进入房间信息
     *
     * @param data
     */
    @Override
    public void onRoomInfo(com.alibaba.fastjson.JSONObject data) {
        // Uses ClickUtils.isFastClick, a separate throttle that does not share this class's
        // private lastClickTime.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The room id from the item's id field is passed as a string, along with an empty attr
        // object.
        int rid = JsonUtils.getJsonInteger(data, "id");
        com.alibaba.fastjson.JSONObject attr = new com.alibaba.fastjson.JSONObject();//预载的资料
        JoinRoomUtils.get().toJoinRoom(getContext(), "normal", rid + "", attr, null);

        // The analytics event is logged only when this list's type is "fm".
        if ("fm".equals(type)) {
            MobclickAgent.onEvent(getContext(), "fmfangjian");
        }
    }

    //快速双击事件处理
    private static final int MIN_CLICK_DELAY_TIME = 600;
    /**
     * Static, so it is shared by every FragmentRoom instance: an accepted bottom-scroll check in
     * one instance suppresses one in another for 600 ms.
     */
    private static long lastClickTime;

    /**
     * Returns false and records the time when at least 600 ms have passed since the last accepted
     * call; otherwise returns true without updating the time. For example, calls at 1000, 1400 and
     * 1650 ms return false, true and false, since 1400−1000 = 400 and 1650−1000 = 650.
     */
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = false;
            lastClickTime = currentClickTime;
        }
        return flag;
    }

}
