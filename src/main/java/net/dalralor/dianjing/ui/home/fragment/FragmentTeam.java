/*
 * Shows a vertical list of "car" entries under a horizontally scrolling header row of "game"
 * entries, both filled from one request filtered by the tag id passed in through newInstance.
 * onCreateView builds the two adapters over two JSONArrays that the fragment owns, then registers
 * for EventBus events. getData and the refresh events call getRequest. Its reply comes back
 * through a weak-referenced Handler to handler(), which refills both arrays and hands them back to
 * the adapters. Callers check the getRequest flag, so no new request starts while one is pending,
 * and both reply branches clear that flag.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterGameHallList;
import net.dalralor.dianjing.adapter.AdapterTeamList;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JoinRoomUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.TouristUtils;
import net.dalralor.dianjing.widget.XLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Implements both adapter listener interfaces, so taps in the header row arrive at onGameHall and
 * taps in the main list at onRoomInfo.
 */
public class FragmentTeam extends BaseFragment implements AdapterGameHallList.OnInterfaceListener, AdapterTeamList.OnInterfaceListener {
    private View view;
    private AdapterGameHallList adapter_hall;
    private AdapterTeamList adapter;

    private LayoutInflater inflater;

    View headerView;
    RecyclerView headerRecyclerView;

    /**
     * These arrays are the instances given to the adapters; handler() clears and refills them in
     * place rather than replacing them.
     */
    private JSONArray list_hall = new JSONArray();
    private JSONArray list_data = new JSONArray();

    /**
     * A value of -1 makes getRequest send no tag_id at all; any other value is sent as the filter.
     */
    private int tag_id = 0;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_team,container,false);
        ButterKnife.bind(this, view);

        // Resetting the flag when a view is created lets the next getData or refresh event issue a
        // request.
        getRequest = false;
        // Relies on creation through newInstance, since getArguments() returns null when no
        // arguments were set and this call would then throw.
        tag_id = getArguments().getInt("tag_id",0);
        initView();

        // The check stops a recreated view from registering the same subscriber a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    public static FragmentTeam newInstance(int tag_id) {
        FragmentTeam fragment = new FragmentTeam();
        Bundle bundle = new Bundle();
        bundle.putInt("tag_id",tag_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    public int getTag_id() {return tag_id;}

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private void initView() {
        initHeaderView();
        initListView();
    }

    @Override
    public void getData() {
        // The flag is read inside the runnable, so it is checked when the posted task runs, not
        // when getData is called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!getRequest) {
                    getRequest();
                }
            }
        });
    }

    private void initHeaderView() {
        if (inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        // The header is inflated with no parent because initListView passes it to the list adapter
        // as its header view; it must therefore be built first.
        headerView = inflater.inflate(R.layout.include_head_horizontal_scrollview,null);
        headerRecyclerView = (RecyclerView)headerView.findViewById(R.id.rv_header);
        // The horizontal row sits inside the vertical list, so nested scrolling is turned off to
        // leave vertical scrolling to the outer list.
        headerRecyclerView.setNestedScrollingEnabled(false);
        adapter_hall = new AdapterGameHallList(getContext());
        adapter_hall.setData(list_hall);
        adapter_hall.setInterfaceListener(this);
        headerRecyclerView.setLayoutManager(new XLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,false));
        headerRecyclerView.setAdapter(adapter_hall);
    }

    private void initListView() {
        adapter = new AdapterTeamList(getContext());
        adapter.setData(list_data);
        adapter.setInterfaceListener(this);
        adapter.setHeaderView(headerView);

        recyclerView.setLayoutManager(new XLinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 处理事件
     * @param iEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent iEvent) {
        // Both event types start the same reload, and each is ignored while a request is still
        // pending.
        if (iEvent.getType().equals("refresh_team_list") && !getRequest) {
            getRequest();
        } else if (iEvent.getType().equals("create_team") && !getRequest) {
            getRequest();
        }
    }

    @Override
    public void onRoomInfo(com.alibaba.fastjson.JSONObject jobj) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        // If checkGoNext returns true, the join is abandoned.
        if (TouristUtils.get().checkGoNext(getContext(),"finish","")) {
            return;
        }

        int id = JsonUtils.getJsonInteger(jobj,"id");

        // The id is sent as a string, for example 42 becomes "42".
        JoinRoomUtils.get().toJoinCar(getContext(),id + "","list",null);
    }

    @Override
    public void onGameHall(com.alibaba.fastjson.JSONObject jobj) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        int id = JsonUtils.getJsonInteger(jobj,"id");
        JoinRoomUtils.get().toJoinRoom(getContext(), "normal", id + "", new com.alibaba.fastjson.JSONObject(), null);
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops queued runnables and network replies so that handler() cannot touch adapters after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }

    //**************************************** 处理网络请求 ******************************************

    private Handler handler = new UIHndler(this);

    /**
     * Static with a weak reference, so messages still waiting in the queue do not keep a destroyed
     * fragment alive; once it is collected, messages are silently dropped.
     */
    private static class UIHndler extends Handler {

        WeakReference<FragmentTeam> fragmentRef;
        public UIHndler(FragmentTeam fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentTeam fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handler(msg);
            }
        }
    }

    private boolean getRequest = false;
    /**
     * Sets the flag before sending, so an event arriving during the request is skipped. With
     * tag_id 3 the body is {"tag_id":3}; with -1 it is an empty object. The reply is delivered to
     * handler.
     */
    public void getRequest() {
        getRequest = true;
        org.json.JSONObject jobj = new org.json.JSONObject();
        try {
            if (tag_id != -1) {
                jobj.put("tag_id",tag_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_GAME_LIST, jobj, handler, 1,false,"");
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // The reply object is read as fastjson; only status 0 replaces the list contents, and
            // any other status shows the message text and leaves the previous lists in place.
            case 2114: {
                JSONObject jobj = (JSONObject) msg.obj;
                if (jobj.getInteger("status") == 0) {
                    com.alibaba.fastjson.JSONObject data = JsonUtils.getJsonObject(jobj, "data");
                    com.alibaba.fastjson.JSONObject data2 = JsonUtils.getJsonObject(data,"list");
                    JSONArray game = JsonUtils.getJsonArray(data2, "game");
                    JSONArray car = JsonUtils.getJsonArray(data2, "car");

                    // Both arrays are emptied before rebuilding. contains uses equals, so two
                    // identical entries in one reply are added once.
                    list_hall.clear();
                    list_data.clear();
                    for(int i = 0; i < game.size(); i++) {
                        com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.getJsonObject(game,i);
                        if (!list_hall.contains(jsonObject)) {
                            list_hall.add(jsonObject);
                        }
                    }
                    for(int i = 0; i < car.size(); i++) {
                        com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.getJsonObject(car,i);
                        if (!list_data.contains(jsonObject)) {
                            list_data.add(jsonObject);
                        }
                    }
                    // setData is called again with the same array instances so the adapters take
                    // up the new contents.
                    adapter_hall.setData(list_hall);
                    adapter.setData(list_data);

                } else {
                    ToastUtils.toastShort(jobj.getString("message"));
                }
                // refresh_room_over is posted only when both lists end up empty. After a failed
                // status the lists keep their old contents, so this fires only if they were
                // already empty.
                if (list_hall.size() == 0 && list_data.size() == 0) {
                    EventBus.getDefault().post(new IEvent("refresh_room_over", "null"));
                }
                // Cleared whatever the status, so a failed reply does not block later refreshes.
                getRequest = false;
            }
            break;

            case 2160: {
                // This branch receives a String tag. It reacts only when the tag matches this
                // fragment's URL, so replies for other requests leave the flag untouched.
                String tag = (String) msg.obj;
                if (WebUrl.CHAT_ROOM_GAME_LIST.equals(tag)) {
                    if (list_hall.size() == 0 && list_data.size() == 0) {
                        EventBus.getDefault().post(new IEvent("refresh_room_over", "null"));
                    }
                    getRequest = false;
                }
            }
            break;
        }
    }

    /**
     * 点击事件
     */
    private static long lastClickTime;
    /**
     * Clicks closer together than this many milliseconds count as fast.
     */
    private static final int MIN_CLICK_DELAY_TIME = 600;
    /**
     * lastClickTime is static, so it is shared by every instance. It moves only when a click is
     * accepted. For example, a click at 1000 ms is accepted, one at 1400 ms returns true, and one
     * at 1600 ms returns false because 600 ms have passed since 1000.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = curClickTime;
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

}
