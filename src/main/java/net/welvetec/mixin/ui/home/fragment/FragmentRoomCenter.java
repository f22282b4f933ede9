/*
 * Shows one tab of chat rooms, chosen by the "type" argument, as a pull-to-refresh list held in
 * one JSONArray. refresh and loadmore post to the UIHndler, which runs getRequest to send a page
 * request. The reply comes back as a Message to handler(Message), which merges the rows into
 * list_data, passes them to AdapterRoomList and sets the empty view, the create bar and the
 * refresh animations. The getRequest flag is set when a request is sent and cleared by each reply
 * for the list URL; the pull, scroll and EventBus triggers do nothing while it is set. Row taps
 * come back through onRoomInfo, which either opens the room editor or joins the room.
 */
package net.welvetec.mixin.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRoomList;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.chatroom.RoomEditorActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldRealNameActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.XLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AdapterRoomList.OnInterfaceListener so that the adapter reports a tapped row to
 * onRoomInfo.
 */
public class FragmentRoomCenter extends BaseFragment implements AdapterRoomList.OnInterfaceListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_recyclerView)
    RelativeLayout rl_recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.tv_create)
    TextView tv_create;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    private View view;

    private AdapterRoomList adapter;

    /**
     * Rows from every page received so far: handler clears it on a first-page reply or any "my"
     * reply, and otherwise appends rows it does not already hold.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * Next page number to send. getRequest sends the current value and then increments it (not for
     * "my"), so after a refresh's request it reads 2, which handler uses to recognise a first-page
     * reply.
     */
    private int input_page = 1;
    /**
     * True from the moment a request is sent until handler gets its success reply or a failure for
     * the list URL.
     */
    private boolean getRequest = false;
    private String type = "";
    private String come_from = "";

    @BindView(R.id.ll_create)
    LinearLayout ll_create;
    @BindView(R.id.ll_layout)
    LinearLayout ll_layout;

    /**
     * Public no-arg constructor lets the framework recreate the fragment; its state comes back
     * from the arguments bundle that newInstance set.
     */
    public FragmentRoomCenter() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_room_center, container, false);
        ButterKnife.bind(this, view);

        // Both factories put these keys. type must not be null, because getRequest calls
        // type.equals on it.
        type = getArguments().getString("type");
        come_from = getArguments().getString("come_from");
        initView();
        initListView();
        // The first load is posted to the handler, so it runs after onCreateView has bound the
        // views and set up the adapter.
        refresh();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    public static FragmentRoomCenter newInstance(String type) {
        FragmentRoomCenter fragment = new FragmentRoomCenter();
        Bundle args = new Bundle();
        args.putString("type", type);
        // An empty come_from selects the transparent styling in initView and the plain join path
        // in onRoomInfo.
        args.putString("come_from", "");
        fragment.setArguments(args);
        return fragment;
    }

    public static FragmentRoomCenter newInstance(String type, String comefrom) {
        FragmentRoomCenter fragment = new FragmentRoomCenter();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("come_from", comefrom);
        fragment.setArguments(args);
        return fragment;
    }

    public String getType() {
        return type;
    }

    /**
     * Starts over from page 1. The work is posted to the handler, so calls made from the event,
     * pull and lifecycle paths all run on the handler's thread.
     */
    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Throttle example: a refresh at t=1000 ms after one accepted at t=700 ms falls
                // within 500 ms, so only the spinner is stopped and no request is sent.
                if (isInterval(500)){
                    refreshLayout.finishRefresh();
                    return;
                }
                input_page = 1;
                getRequest();
            }
        });
    }

    private long lastTime = 0;
    /**
     * Returns true, leaving lastTime unchanged, when fewer than time ms have passed since the last
     * accepted call. Otherwise it records now and returns false, so the first call always passes
     * because lastTime starts at 0.
     */
    public boolean isInterval(int time) {
        long current_time = System.currentTimeMillis();
        long between_time = (current_time - lastTime);
        if (between_time >= time) {
            //B距离A的时间大于等于t毫秒，也就是上次请求和这次请求做小间隔为time毫秒
            lastTime = current_time;
            return false;
        } else {
            return true;
        }

    }



    /**
     * Requests the page at input_page as it stands, with no reset and no 500 ms throttle. The
     * scroll listener guards it with isFastClick and the getRequest flag instead.
     */
    public void loadmore() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                getRequest();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // Join events reload only the "my" and "history" tabs, collection events reload only
        // "collection", and refresh_room_all reloads every tab. Each reload is skipped while a
        // request is in flight.
        if (event.getType().equals("refresh_room_join")) {
            if (("my".equals(type) || "history".equals(type)) && !getRequest)
                refresh();
        } else if (event.getType().equals("refresh_room_collection")) {
            if ("collection".equals(type) && !getRequest)
                refresh();
        } else if (event.getType().equals("refresh_room_all")) {
            if (!getRequest)
                refresh();
        } else if (event.getType().equals("event_child_success") && "my".equals(type)){
            // Raised once the identity check passes, leading straight into creating a personal
            // room; only the 我的房间 page opens the editor, not every page of the tabs.
            openActivityWithExtra(RoomEditorActivity.class,"come_from","create_self_room");
        }
    }

    private void initView() {
        emptyView.setBackground(null);
        setEmptyView(R.mipmap.ic_status_empty_fail, "加载竟然失败了，请下拉刷新~");
        // Hosted from room_center, the list uses the app background colour and dark title text;
        // from anywhere else it uses transparent backgrounds and white text.
        if ("room_center".equals(come_from)) {
            rl_recyclerView.setBackgroundResource(R.color.color_bg);
            ll_layout.setBackgroundResource(R.color.color_bg);
            ll_create.setBackgroundResource(R.drawable.shape_bg_white_r8);
            tv_title.setTextColor(getResources().getColor(R.color.color_text_1));
        } else {
            rl_recyclerView.setBackgroundResource(R.color.trans);
            ll_layout.setBackgroundResource(R.color.trans);
            ll_create.setBackgroundResource(R.drawable.shape_bg_color_teb_bg_r8);
            tv_title.setTextColor(getResources().getColor(R.color.white));
        }
        tv_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtils.isFastClick()){
                    return;
                }
                // Picks the route from the stored "chid_status". "success" opens the editor,
                // "wait" shows a toast and an empty value opens the real-name form; any other
                // value does nothing.
                String status = LxStorageUtils.getUserInfo(getContext(),"chid_status");
                if ("success".equals(status))
                    openActivityWithExtra(RoomEditorActivity.class,"come_from","create_self_room");
                else if ("wait".equals(status))
                    ToastUtils.toastShort("等实名认证审核通过后方可创建个人房");
                else if ("".equals(status)) {
                    Intent i = new Intent(getContext(), GoldRealNameActivity.class);
                    // card_type "room_self" tells the real-name form which flow it is for. The
                    // event_child_success case in onEvent then opens the editor on the "my" tab.
                    i.putExtra("card_type", "room_self");
                    startActivity(i);
                }
            }
        });
    }

    /**
     * Changes only the tip text and image. handler decides whether emptyView is visible.
     */
    private void setEmptyView(int load_id, String tip_str) {
        tv_empty.setText(tip_str);
        LXUtils.setImageLocal(getContext(), load_id, load_failed);
    }

    private void initListView() {
        // The adapter gets list_data and come_from here; after each reply handler hands it
        // list_data again through setData.
        adapter = new AdapterRoomList(getContext(), list_data, come_from);
        adapter.setInterfaceListener(this);
        XLinearLayoutManager manager = new XLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        setOnScrollListener();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull while a request is in flight is ignored here; handler's finishRefresh
                // calls stop the spinner when that reply arrives.
                if (!getRequest) {
                    refresh();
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
                // load the next page once the list has stopped at its bottom
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isFastClick() && !recyclerView.canScrollVertically(1) ) {
                    // The "my" tab fetches up to 1000 rows as a single page, so it never loads
                    // more.
                    if (!getRequest && !"my".equals(type)) {
                        loadmore();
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
        // Unregistering here stops EventBus from calling onEvent on a destroyed fragment.
        EventBus.getDefault().unregister(this);
        // Drops posted refresh runnables and pending replies, so neither runs against a destroyed
        // fragment.
        handler.removeCallbacksAndMessages(null);
    }

    public void getRequest() {
        // Set before sending so that the pull, scroll and event triggers hold off until handler
        // clears it.
        getRequest = true;
        String url = WebUrl.CHAT_ROOM_MY_ROOM_LIST;
        JSONObject param = new JSONObject();
        try {
            param.put("type", type);
            // "my" always asks for page 1 with size 1000; other types send only the page and take
            // the server's default size.
            if (type.equals("my")) {
                param.put("page", 1);
                param.put("size",1000);
            }else
                param.put("page", input_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply arrives as a Message on handler and is processed in handler(Message).
        LxRequest.getInstance().request(getContext(), url, param, handler, 1, false,"");
        // Incremented right after sending, so a failed request or an empty page has to decrement
        // it again.
        if (!type.equals("my"))
            input_page++;
    }

    private void handler(Message msg) {
        switch (msg.what){
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject obj = (com.alibaba.fastjson.JSONObject) msg.obj;

                // Status 0 means success; any other status shows the server's message and the
                // failure tip.
                if (obj.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(obj, "data");
                    JSONArray list = JsonUtils.getJsonArray(data, "list");

                    // can_create_self "Y" shows the create bar only on the "my" tab, and any other
                    // value hides it on every tab.
                    if ("Y".equals(JsonUtils.getJsonString(data, "can_create_self"))) {
                        if ("my".equals(type))
                            ll_layout.setVisibility(View.VISIBLE);
                    } else {
                        ll_layout.setVisibility(View.GONE);
                    }
                    // Example: refresh sends page 1 and leaves input_page at 2, so the reply
                    // clears the old rows. A loadmore then sends page 2, leaves 3, and its reply
                    // appends.
                    if (input_page == 2 || "my".equals(type)) {
                        list_data.clear();
                    }
                    if (list.size() == 0) {
                        // An empty page moves input_page back by one, so the next loadmore asks
                        // for the same page again.
                        input_page--;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        com.alibaba.fastjson.JSONObject j = JsonUtils.getJsonObject(list, i);
                        // Skips a row equal to one already held, so overlapping pages add no
                        // duplicates.
                        if (!list_data.contains(j)) {
                            list_data.add(j);
                        }
                    }
                    adapter.setData(list_data);
                    if (list_data.size() == 0){
                        // An empty "my" list is reported over EventBus with "N" instead of showing
                        // the empty view.
                        if ("my".equals(type))
                            EventBus.getDefault().post(new IEvent("event_bus_refresh_room_teber", "N"));
                        else {
                            emptyView.setVisibility(View.VISIBLE);
                            setEmptyView(R.mipmap.ic_status_empty_record, "还没有感兴趣的房间，快去前往聊天室逛逛");
                        }
                    }else {
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.toastShort(obj.getString("message"));
                    // Gives back the page number that getRequest consumed, so the next loadmore
                    // retries it.
                    if (!"my".equals(type))
                        input_page--;
                    setEmptyView(R.mipmap.ic_status_empty_fail, "加载竟然失败了，请下拉刷新~");
                }
                // Cleared on every success reply, whatever its status, so the next trigger can
                // send again.
                getRequest = false;
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);

                break;
            case Constants.WHAT_LOAD_FAIL:
                // On failure, msg.obj carries the request URL; failures for other URLs are left
                // alone here.
                String url = (String)msg.obj;
                if (WebUrl.CHAT_ROOM_MY_ROOM_LIST.equals(url)){
                    if (!"my".equals(type))
                        input_page--;
                    setEmptyView(R.mipmap.ic_status_empty_fail, "加载竟然失败了，请下拉刷新~");
                    getRequest = false;
                    refreshLayout.finishLoadmore(1);
                    refreshLayout.finishRefresh(1);
                }
                break;
        }
    }

    @Override
    public void onRoomInfo(com.alibaba.fastjson.JSONObject jsonObject) {
        // Debounced through ClickUtils, which keeps its own timing apart from the static
        // isFastClick in this class.
        if (ClickUtils.isFastClick()){
            return;
        }
        LXApplication.getInstance().setOnGotoRoom(false);
        if ("my".equals(type)) {
            // A missing is_frozen counts as "N", so only an explicit "Y" blocks the tap.
            if("Y".equals(JsonUtils.getJsonString(jsonObject,"is_frozen","N"))){
                ToastUtils.toastShort(JsonUtils.getJsonString(jsonObject,"frozen_msg"));
                return;
            }
            // On the "my" tab, an incomplete room opens the editor with its id and title;
            // otherwise the room is joined through the "menu" path.
            if ("N".equals(JsonUtils.getJsonString(jsonObject, "is_complete"))) {
                Intent i = new Intent(getActivity(), RoomEditorActivity.class);
                i.putExtra("bar_title", "编辑房间");
                i.putExtra("id", JsonUtils.getJsonInteger(jsonObject, "id"));
                i.putExtra("title", JsonUtils.getJsonString(jsonObject, "title"));
                startActivity(i);
            } else
                JoinRoomUtils.get().toJoinRoom(getContext(), "menu", JsonUtils.getJsonInteger(jsonObject, "id") + "", new com.alibaba.fastjson.JSONObject(),null);
        } else {
            // This local shadows the come_from field. It stays empty unless the tab is hosted from
            // room_center and is "history" or "collection".
            String come_from="";
            if ("room_center".equals(this.come_from)){
                if ("history".equals(type))
                    come_from = "room_history";
                else if ("collection".equals(type))
                    come_from = "room_collection";
            }
            JoinRoomUtils.get().toJoinRoom(getContext(), "normal", come_from,JsonUtils.getJsonInteger(jsonObject, "id") + "", new com.alibaba.fastjson.JSONObject(),null);

        }

    }


    /**
     * Static, so the 600 ms spacing is shared by every FragmentRoomCenter instance and by every
     * caller of isFastClick.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 600;
    /**
     * Returns false and records the time when at least 600 ms have passed since the last accepted
     * call, else true. Example: calls at t and t+400 ms leave the second returning true.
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

    /**
     * Created by the field initialiser, so it exists before onCreateView's first refresh posts to
     * it.
     */
    private Handler handler = new UIHndler(this);
    /**
     * Static and holding only a WeakReference, so queued messages do not keep the fragment alive.
     * Once the fragment has been collected, messages are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentRoomCenter> fragment;
        public UIHndler(FragmentRoomCenter versionHistory) {
            fragment = new WeakReference<FragmentRoomCenter>(versionHistory);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentRoomCenter center = fragment.get();
            if (center!=null)
                center.handler(msg);
        }
    }
}
