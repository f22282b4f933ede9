/*
 * Shows a team list for one tag. A vertical RecyclerView uses an adapter whose header holds a
 * horizontal RecyclerView of game halls. getData and the "refresh_team_list" and "create_team" bus
 * events all reach getRequest, which sends the list request; the reply comes back on handler.
 * handler refills list_hall from data.list.game and list_data from data.list.car, then passes both
 * to their adapters. The getRequest flag stops a new load from starting while one is pending, and
 * it is cleared on success or on a failure for the same URL. Taps on a car or a hall are passed to
 * JoinRoomUtils.
 */
package net.welvetec.mixin.ui.home.fragment;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterGameHallList;
import net.welvetec.mixin.adapter.AdapterTeamList;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.TouristUtils;
import net.welvetec.mixin.widget.XLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * onRoomInfo receives taps on list rows (cars) and onGameHall receives taps on header items
 * (halls).
 */
public class FragmentTeam extends BaseFragment implements  AdapterGameHallList.OnInterfaceListener, AdapterTeamList.OnInterfaceListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private View view;
    private LayoutInflater inflater;

    /**
     * The same two array objects are given to the adapters at setup, then cleared and refilled in
     * place by handler on every successful load.
     */
    private JSONArray list_hall = new JSONArray();
    private JSONArray list_data = new JSONArray();
    private AdapterGameHallList adapter_hall;
    private AdapterTeamList adapter;

    /**
     * Read from the arguments. With -1 the request is sent without any tag_id field.
     */
    private int tag_id = 0;
    /**
     * True from the moment getRequest sends a request until handler sees its success or a matching
     * failure.
     */
    private boolean getRequest = false;
    /**
     * LxRequest delivers request results here as WHAT_LOAD_SUCCESS or WHAT_LOAD_FAIL messages.
     */
    private Handler handler = new UIHndler(this);

    // Holds the fragment weakly so pending messages do not leak it
    private static class UIHndler extends Handler {
        WeakReference<FragmentTeam> fragmentRef;

        public UIHndler(FragmentTeam fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the fragment has already been garbage-collected, the message is silently dropped.
            FragmentTeam fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handler(msg);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        view = inflater.inflate(R.layout.fragment_team,container,false);
        ButterKnife.bind(this,view);
        // Cleared for each new view, so a request left pending by an earlier view does not block
        // loading into this one.
        getRequest = false;
        // getArguments must be non-null, which newInstance ensures. When tag_id is missing, the
        // default is 0.
        tag_id = getArguments().getInt("tag_id",0);
        initView();
        // The check avoids registering twice when the view is recreated, since unregistering only
        // happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * onCreateView reads the argument set here, so the fragment must be created through this
     * method.
     */
    public static FragmentTeam newInstance(int tag_id) {
        FragmentTeam fragment = new FragmentTeam();
        Bundle bundle = new Bundle();
        bundle.putInt("tag_id", tag_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    public int getTag_id() {
        return tag_id;
    }

    private void initView(){
        initHeaderView();
        initListView();
    }

    @Override
    public void getData() {
        // The in-flight check runs in a later turn of the handler's looper, not straight away.
        // onDestroy clears this posted task.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(!getRequest){
                    getRequest();
                }
            }
        });
    }

    View headerView;
    RecyclerView headerRecyclerView;
    /**
     * Has to run before initListView, because initListView hands headerView to the list adapter.
     * Nested scrolling is turned off so the horizontal header does not take part in the outer
     * list's scrolling.
     */
    private void initHeaderView(){
        if(inflater==null){
            inflater = LayoutInflater.from(getContext());
        }
        headerView = inflater.inflate(R.layout.include_head_horizontal_scrollview, null);
        headerRecyclerView = headerView.findViewById(R.id.rv_header);
        headerRecyclerView.setNestedScrollingEnabled(false);

        adapter_hall = new AdapterGameHallList(getContext());
        adapter_hall.setData(list_hall);
        adapter_hall.setInterfaceListener(this);
        headerRecyclerView.setLayoutManager(new XLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        headerRecyclerView.setAdapter(adapter_hall);
    }

    private void initListView() {
        adapter = new AdapterTeamList(getContext());
        adapter.setData(list_data);
        adapter.setInterfaceListener(this);
        adapter.setHeaderView(headerView);
        recyclerView.setLayoutManager(new XLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent msg) {
        // Both event types trigger the same reload. Either one is ignored while a request is
        // pending.
        if(msg.getType().equals("refresh_team_list")){
            if(!getRequest){
                getRequest();
            }
        }else if(msg.getType().equals("create_team")){
            if(!getRequest){
                getRequest();
            }
        }
    }

    @Override
    public void onRoomInfo(JSONObject json) {
        if (ClickUtils.isFastClick()) return;

        // When the tourist check returns true, the join is skipped.
        if(TouristUtils.get().checkGoNext(getContext(), "finish","")){
            return;
        }
        int car_id = JsonUtils.getJsonInteger(json, "id");
        JoinRoomUtils.get().toJoinCar(getContext(), car_id + "","list", null);
    }

    @Override
    public void onGameHall(JSONObject json) {
        if (ClickUtils.isFastClick()) return;

        int gameId = JsonUtils.getJsonInteger(json, "id");
        // Joins the tapped hall's room as type "normal", with an empty JSON object.
        JoinRoomUtils.get().toJoinRoom(getContext(), "normal", gameId + "", new JSONObject(),null);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes both pending reply messages and the task posted by getData, so neither runs
        // against a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
    }

    public void getRequest() {
        // Set before sending, so requests from getData or events that come in meanwhile are
        // skipped.
        getRequest = true;
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            if(tag_id!=-1){
            jsonObject.put("tag_id", tag_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.CHAT_ROOM_GAME_LIST, jsonObject,
                handler, 1, false,"");
    }

    /**
     * On status 0, both lists are cleared and rebuilt, and entries equal to one already added are
     * skipped. For example, a game array [a, a, b] becomes list_hall [a, b]. On any other status,
     * a toast shows the server message and the previous lists stay as they were. Either way,
     * "refresh_room_over" is posted if both lists are empty, and then the flag is reset.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject result = (JSONObject) msg.obj;
                if (result.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(result, "data");
                    JSONObject list = JsonUtils.getJsonObject(data, "list");
                    JSONArray listGame = JsonUtils.getJsonArray(list, "game");
                    JSONArray listCar = JsonUtils.getJsonArray(list, "car");
                    list_hall.clear();
                    list_data.clear();
                    for(int i = 0; i<listGame.size(); i++){
                        JSONObject temp = JsonUtils.getJsonObject(listGame, i);
                        if(!list_hall.contains(temp)) {
                            list_hall.add(temp);
                        }

                    }
                    for(int i = 0; i<listCar.size(); i++){
                        JSONObject temp = JsonUtils.getJsonObject(listCar, i);
                        if(!list_data.contains(temp)) {
                            list_data.add(temp);
                        }
                    }
                    adapter_hall.setData(list_hall);
                    adapter.setData(list_data);
                } else {
                    ToastUtils.toastShort(result.getString("message"));
                }
                if (list_hall.size() == 0 && list_data.size() == 0) {
                    EventBus.getDefault().post(new IEvent("refresh_room_over", "null"));
                }
                getRequest = false;
                break;

            case Constants.WHAT_LOAD_FAIL:
                // For failures, msg.obj holds the URL of the request that failed. Only a failure
                // for the list URL resets the flag.
                String type = (String) msg.obj;
                if (WebUrl.CHAT_ROOM_GAME_LIST.equals(type)) {
                    if (list_hall.size() == 0 && list_data.size() == 0) {
                        EventBus.getDefault().post(new IEvent("refresh_room_over", "null"));
                    }
                    getRequest = false;
                }
                break;

        }
    }

    /**
     * Static, so all instances share this timestamp.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 600;
    /**
     * Returns false and records the time when at least 600 ms have passed since the last accepted
     * call; otherwise it returns true and leaves the time unchanged. For example, after a call
     * accepted at 1000, a call at 1400 gives true and one at 1600 gives false.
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
