/*
 * Shows a paged list of chat rooms in a RecyclerView, with no pull-to-refresh and no tab mode.
 * Loading starts only when getData is called, not when the view is created. refresh and loadmore
 * post to the weak-reference handler, and getRequest sends the current page and then increments
 * it. Load success and failure messages for that handler reach handler(msg), which merges rows
 * into list_data. When the list is empty after a load, a "refresh_room_over" event is posted.
 * Tapping a room joins it.
 */
package net.welvetec.mixin.ui.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRoomList;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.XLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives room taps from AdapterRoomList through onRoomInfo.
 */
public class FragmentRoom1 extends BaseFragment implements AdapterRoomList.OnInterfaceListener{

    private View view;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.emptyView)
    View emptyView;

    private AdapterRoomList adapter;
    /**
     * Shared with the adapter and updated in place across pages.
     */
    private JSONArray list_data = new JSONArray();//聊天室列表
    /**
     * Next page to request. Each call to getRequest advances it by one.
     */
    private int page = 1;

    private int tag_id = 0;
    private String type = "";
    /**
     * Carries both the posted load runnables and the response messages.
     */
    private Handler handler = new UIHndler(this);
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_room, container, false);
        ButterKnife.bind(this, view);
        // getArguments() is null unless arguments were set, so the fragment must be built through
        // newInstance.
        type = getArguments().getString("type", "");
        tag_id = getArguments().getInt("tag_id", 0);
        initView();
        return view;
    }

    public static FragmentRoom1 newInstance(String type, int tag_id) {
        FragmentRoom1 fragmentSquare = new FragmentRoom1();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("tag_id", tag_id);
        fragmentSquare.setArguments(bundle);
        return fragmentSquare;
    }

    public int getTag_id(){
        return tag_id;
    }

    private void initView() {

        LXUtils.setImageLocal(getContext(), R.mipmap.ic_status_empty_normal, load_failed);
        tv_empty.setText("暂时没有聊天室~");
        adapter = new AdapterRoomList(getContext(), list_data);
        adapter.setInterfaceListener(this);
        recyclerView.setLayoutManager(new XLinearLayoutManager(context, XLinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        setOnScrollListener();
    }

    @Override
    public void getData() {
        refresh();
    }

    private void setOnScrollListener() {//recyclerView滚动事件
        recyclerView.addOnScrollListener( new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The static 600 ms gate stops back-to-back idle events at the bottom from loading
                // twice.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && !isFastClick()){
                    if (!recyclerView.canScrollVertically(1)) {//滑到底部时触发
                        loadmore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        } );
    }

    public void refresh(){//下拉刷新
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Resetting to 1 makes the success handler clear earlier rows.
                page = 1;
                getRequest();
            }
        });
    }
    public void loadmore(){//加载更多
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
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取聊天室列表
     */
    public void getRequest(){
        // The page number is always sent, type only when present, and tag_id unless it is -1.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            if(StringUtil.isNotNull(type)) {
                jsonObject.put("type", type);
            }
            if(tag_id != -1) {
                jsonObject.put("tag_id", tag_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_LIST, jsonObject, handler, 1, false,"");
        // Incremented after sending. For example, after refresh sends page 1, the next loadmore
        // sends page 2.
        page ++;
    }
    /**
     * Holds the fragment only weakly, so queued messages do not keep it alive.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentRoom1> roomRef;
        public UIHndler(FragmentRoom1 room) {
            this.roomRef = new WeakReference<FragmentRoom1>(room);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentRoom1 room = roomRef.get();
            if (room != null) {
                room.handler(msg);
            }
        }
    }
    private void handler(Message msg){
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) msg.obj;
                if (jsonObject.getInteger("status") == 0) {
                    jsonObject = JsonUtils.getJsonObject(jsonObject, "data");
                    JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "list");
                    com.alibaba.fastjson.JSONObject pagination = JsonUtils.getJsonObject(jsonObject, "pagination");
                    // The server's page, not the field: only a reply for page 1 clears the list.
                    int page = JsonUtils.getJsonInteger(pagination, "page");
                    if (page == 1) list_data.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        com.alibaba.fastjson.JSONObject value = JsonUtils.getJsonObject(jsonArray, i);
                        // Rows equal to one already held are not added again.
                        if (!list_data.contains(value))
                            list_data.add(value);
                    }
                    // Updated only on a successful status. A failed status leaves the view as it
                    // was and shows a toast.
                    ViewUtils.setEmptyView(emptyView, list_data.size());
                    adapter.setData(list_data);
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                // Tells listeners that a load ended with nothing to show, whether or not the
                // status was 0.
                if (list_data.size() == 0){
                    EventBus.getDefault().post(new IEvent("refresh_room_over",  "null"));//没有数据时通知
                }
                break;
            case Constants.WHAT_LOAD_FAIL:
                // Only for the room-list URL: the failed page is requested again next time, and
                // the notice is posted only while nothing is shown.
                if (WebUrl.CHAT_ROOM_LIST.equals((String) msg.obj)) {
                    if (page > 1) page--;
                    if (list_data.size() == 0) {
                        EventBus.getDefault().post(new IEvent("refresh_room_over", "null"));//没有数据时通知
                    }
                }
                break;
        }
    }

    @Override
    public void onRoomInfo(com.alibaba.fastjson.JSONObject item) {
        // Returns early when ClickUtils reports a rapid repeat tap.
        if (ClickUtils.isFastClick()) return;
        JoinRoomUtils.get().toJoinRoom(getContext(), "normal", "" + JsonUtils.getJsonInteger(item, "id"), new com.alibaba.fastjson.JSONObject(), null);
        if ("fm".equals(type)){
            MobclickAgent.onEvent(getContext(), "fmfangjian");
        }
    }

    /**
     * Static and separate from FragmentRoom's, so this gate is shared only among FragmentRoom1
     * instances.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 600;
    /**
     * Returns true when less than 600 ms have passed since the last accepted call. For example,
     * calls at 1000 and 1400 ms give false and then true.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = false;
            lastClickTime = curClickTime;
        } else {
            flag = true;
        }
        return flag;
    }
}
