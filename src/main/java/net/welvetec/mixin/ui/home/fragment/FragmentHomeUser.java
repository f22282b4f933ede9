/*
 * Shows one home tab of user and chat-room cards in a two-column staggered grid, loading pages
 * from the server by tab type, sex filter and, for the "nearby" tab, a stored location. refresh
 * and loadmore post getHomeUser onto the UIHndler, which sends the request with that handler as
 * the reply target; replies come back through handler, which merges each page into list_data
 * through setHomeUser and marks the last page with a footer item. EventBus events carry scroll
 * state out of the fragment and bring location, scroll-to-top and sex changes in. Location comes
 * from the permission and settings flow, is saved as a "latitude,longitude" preference, and is
 * read back by checkLocation before each nearby request.
 */
package net.welvetec.mixin.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterHomeFoot;
import net.welvetec.mixin.adapter.AdapterHomeUser;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.MathUtils;
import net.welvetec.mixin.utils.PermissionSetUtil;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 附近、推荐
 */
public class FragmentHomeUser extends BaseFragment
        implements AMapLocationListener, AdapterHomeFoot.OnInterfaceListener, AdapterHomeUser.OnInterfaceListener {

    private View view;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    private AdapterHomeUser adapter;

    @BindView(R.id.empty_list) View empty_list; //空页面
    @BindView(R.id.tv_empty_list) TextView tv_empty_list;
    @BindView(R.id.tv_toset) TextView tv_toset;

    //数据
    public JSONArray list_data = new JSONArray();
    /**
     * Tab type sent as the request "type"; "recommend" and "nearby" switch on extra behaviour
     * throughout the class.
     */
    private String input_game = "";
    /**
     * Sex filter sent with every request; it is only taken from arguments or events for the
     * "recommend" tab and is left empty otherwise.
     */
    private String input_sex = "";
    /**
     * Filled by checkLocation just before a nearby request, so these hold only the last stored
     * location, not live values.
     */
    private double longitude = 0;
    private double latitude = 0;
    private int[] arr_index = {0,1,2,3}; //聊天室随机的index取值

    /**
     * Next page to request; getHomeUser increments it as soon as a request is sent, so it is one
     * ahead of the page in flight.
     */
    private int input_page = 1;
    /**
     * Starts true and is set false the first time a refresh runs.
     */
    public boolean onCreate = true;

    //分页
    private boolean is_footer = true;
    /**
     * Both the queue for request runnables and the reply target passed to LxRequest, so requests
     * and results run on the main thread in order.
     */
    private Handler handler = new UIHndler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_homeuser, container, false);
        ButterKnife.bind(this, view);

        // The sex argument is honoured only for the recommend tab; other tabs request with an
        // empty sex.
        input_game = getArguments().getString("game","");
        if("recommend".equals(input_game)){
            input_sex = getArguments().getString("sex","");
        }else{
            input_sex = "";
        }

        initView();

        // The application-wide onCache flag lets only the first recommend tab created in the
        // process show the stored first page before any network reply arrives.
        if(!LXApplication.getInstance().onCache && "recommend".equals(input_game)){
            LXApplication.getInstance().onCache = true;
            setHomeUser(LxStorageUtils.getHomeUser(getContext(),input_game));
        }

        //注册事件
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return view;
    }

    public static FragmentHomeUser newInstance(String game,String sex) {
        FragmentHomeUser fragmentUser = new FragmentHomeUser();
        Bundle bundle = new Bundle();
        bundle.putString("game", game);
        bundle.putString("sex", sex);
        fragmentUser.setArguments(bundle);
        return fragmentUser;
    }

    //判断是啊哪一个
    public String getGame() {
        return input_game;
    }

    private void initView() {
        adapter = new AdapterHomeUser(getContext(),input_game,list_data);
        adapter.setInterfaceListener(this);

        // setData on the adapter replaces its contents with list_data, so the grid always mirrors
        // list_data, footer item included.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        setOnScrollListener();
    }

    //获取数据
    @Override
    public void getData() {
        refresh();
    }

    //判断是哪一个性别
    public String getSex() {
        return input_sex;
    }

    public boolean canScrollVertically(int direction){
        if(recyclerView != null){
            return recyclerView.canScrollVertically(direction);
        }
        return false;
    }

    private void setOnScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, span gaps are recomputed; reaching the bottom triggers the
                // next page unless another load started within 600 ms, otherwise a list that can
                // still scroll up reports canScrollDownList with this tab's type.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)recyclerView.getLayoutManager();
                    layoutManager.invalidateSpanAssignments();
                    if (!isFastClick() && !recyclerView.canScrollVertically(1)) {
                        loadmore();
                    }else if(recyclerView.canScrollVertically(-1)){
                        EventBus.getDefault().post(new IEvent("canScrollDownList",input_game));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Sends true once the scrolled distance reaches one application height, so a
                // listener can show a back-to-top control.
                if(isOnBack()) {
                    EventBus.getDefault().post(new IEvent("home_back_to_top", true));
                }else{
                    EventBus.getDefault().post(new IEvent("home_back_to_top", false));
                }
            }
        });
    }

    public boolean isOnBack() {
        boolean back = false;
        if(recyclerView != null) {
            int distance = getScollYDistance(recyclerView);
            if(distance >= LXApplication.getInstance().height) {
                back = true;
            }
        }
        return back;
    }

    /**
     * Estimates the scroll offset as the first visible position times that item's height, minus
     * its top. Example: position 10, item height 300, top -50 gives 10*300+50 = 3050. Mixed item
     * heights and two columns make this approximate; it returns 0 if that view is not laid out.
     */
    public int getScollYDistance(RecyclerView recyclerView) {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
        int[] lastPositions = layoutManager.findFirstVisibleItemPositions(null);
        int position = lastPositions[0];
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        if (firstVisiableChildView == null) {
            return 0;
        }
        int itemHeight = firstVisiableChildView.getHeight();
        return (position) * itemHeight - firstVisiableChildView.getTop();

    }

    /**
     * Applies a new sex filter and reloads from page 1.
     */
    public void doOperation(String sex) {
        this.input_sex = sex;
        refresh();
    }

    /**
     * Re-enables paging and posts the reload, so the page reset and request happen after the
     * current call stack returns, on the handler's looper.
     */
    public void refresh() {
        if(!is_footer) {
            is_footer = true;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                onCreate = false;
                input_page = 1;
                getHomeUser();
            }
        });
    }
    /**
     * Does not touch input_page; the next page number was already set when the previous request
     * was sent.
     */
    public void loadmore() {
        if(!is_footer) {
            return ;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                getHomeUser();
            }
        });
    }

    public void empty(boolean show) {
        empty_list.setVisibility(show ? View.VISIBLE : View.GONE);

        // The nearby tab shows a location hint with a button that opens the permission flow,
        // depending on the state of location services and the location permission check; other
        // tabs show the generic empty text.
        if("nearby".equals(input_game) && (!LXUtils.isLocationServicesAvailable(getContext()) || PermissionSetUtil.checkPermissionLocation(getActivity()))) {
            tv_empty_list.setText("开启定位才可查看附近的人哦");
            tv_toset.setVisibility(View.VISIBLE);
        }else {
            tv_empty_list.setText("寂静的有些寂寞~~");
            tv_toset.setVisibility(View.GONE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // A location refresh requests the nearby tab using the current input_page, without
        // resetting it to 1.
        if(event.getType().equals("refresh_locaion")){
            //定位刷新
            if("nearby".equals(input_game)) {
                getHomeUser();
            }
        }else if(event.getType().equals("home_roll_to_top")) {
            recyclerView.scrollToPosition(0);
        }else if(event.getType().equals("event_home_set_sex")) {
            // Only stores the new sex; nothing is reloaded until the next refresh or doOperation.
            if("recommend".equals(input_game)) {
                input_sex = (String) event.getObject();
            }
        }
    }

    @OnClick({R.id.tv_toset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_toset:
                if(ClickUtils.isFastClick()) return;

                mulPermission();
            break;
        }
    }

    //权限申请
    private void mulPermission() {
        // With location services on, it asks for permission and on success starts location updates
        // that come back to onLocationChanged; with them off, it opens the system location
        // settings under request code 9999.
        if(LXUtils.isLocationServicesAvailable(getContext())) {
            LXUtils.mulPermission(getActivity(), new PermissionSetUtil.OnInterfaceListener() {
                @Override
                public void onGranted() {
                    LXUtils.startLocaion(getContext(),FragmentHomeUser.this);
                }

                @Override
                public void onUnGranted() {

                }

                @Override
                public void onToGranted() {

                }
            });
        }else{
            //跳转到设置页面
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent,9999);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from settings the permission flow runs for code 9999 whatever the resultCode,
        // so it runs even if the user left location off.
        if(requestCode == 9999) {
            LXUtils.mulPermission(getActivity(), new PermissionSetUtil.OnInterfaceListener() {
                @Override
                public void onGranted() {
                    LXUtils.startLocaion(getContext(),FragmentHomeUser.this);
                }

                @Override
                public void onUnGranted() {

                }

                @Override
                public void onToGranted() {

                }
            });
        }
    }

    //定位
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only a fix with error code 0 is used; it is saved as "latitude,longitude" and the page
        // counter is reset so the nearby tab reloads from page 1.
        if(aMapLocation != null) {
            if(aMapLocation.getErrorCode() == 0){
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                String location = latitude + "," + longitude ;
                SharedPreferencesUtil.setPrefString(getContext(),"location",location);
                input_page = 1;
                //定位成功
                if("nearby".equals(input_game)) {
                    getHomeUser();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the adapter's audio whenever the fragment leaves the screen; any failure is only
        // printed.
        stopMusic();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each view gets its own adapter; detaching it releases that adapter's media player.
        recyclerView.setAdapter(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops queued request runnables and pending replies so nothing reaches this fragment
        // after it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    public void stopMusic(){
        try{
            if(adapter != null)
            adapter.stopMusic();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onChatRoom(JSONObject data) {
        // Joins the card's chat room, passing its numeric room_id as a string.
        JoinRoomUtils.get().toJoinRoom(getContext(),"normal","home_recommend",""+ JsonUtils.getJsonInteger(data,"room_id"),new JSONObject(),null);
    }

    @Override
    public void onDetails(JSONObject data) {
        Intent intent = new Intent(getContext(),InfoActivity.class);
        intent.putExtra("account_id",""+ JsonUtils.getJsonInteger(data,"account_id"));
        intent.putExtra("from","home");
        startActivity(intent);
    }

    //---------------------------------数据处理----------------------------------
    public void checkLocation(){
        // Reads the "latitude,longitude" string written by onLocationChanged, defaulting to "0,0".
        // Example: "31.2,121.5" gives latitude 31.2 and longitude 121.5.
        String location = SharedPreferencesUtil.getPrefString(getContext(),"location","0,0");
        String[] strLoc = location.split(",");
        latitude = LXUtils.getDouble(strLoc[0]);
        longitude = LXUtils.getDouble(strLoc[1]);
    }

    public void getHomeUser(){
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("page",input_page);
            params.put("type",input_game);
            params.put("sex",input_sex);

            // Location is sent only for the nearby tab and is re-read from preferences on every
            // request.
            if("nearby".equals(input_game)) {
                checkLocation();
                params.put("longitude", longitude);
                params.put("latitude", latitude);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply arrives on handler as a message; the counter advances right after sending, so
        // a failed request still moves input_page forward.
        LxRequest.getInstance().request(getContext(), WebUrl.SITE_HOME_LISTS,params,handler,1,false,"");
        input_page++;
    }

    /**
     * Holds the fragment only weakly, so queued messages do not keep a finished fragment alive; a
     * message arriving after it is collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentHomeUser> userRef;
        public UIHndler(FragmentHomeUser fragmentUser) {userRef = new WeakReference<FragmentHomeUser>(fragmentUser);}
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentHomeUser fragmentUser = userRef.get();
            if (fragmentUser != null)
                fragmentUser.handler(msg);
        }
    }

    private void handler(Message msg) {
        switch (msg.what){
            case Constants.WHAT_LOAD_SUCCESS: //请求成功
                JSONObject data = (JSONObject)msg.obj;

                // The server's pagination, not input_page, decides the list: page 1 clears
                // list_data before merging, and when page >= pages a {"footer":"footer"} item is
                // appended and paging stops. Example: page 3 of 3 appends the rows, then the
                // footer.
                if(data.getInteger("status") == 0) {
                    data =JsonUtils.getJsonObject(data,"data");
                    JSONArray list = JsonUtils.getJsonArray(data,"list");

                    JSONObject pagination = JsonUtils.getJsonObject(data,"pagination");
                    int page = JsonUtils.getJsonInteger(pagination,"page");
                    int pages = JsonUtils.getJsonInteger(pagination,"pages");

                    if(page == 1){
                        list_data.clear();
                    }
                    setHomeUser(list);

                    if(page >= pages && adapter != null) {
                        JSONObject footer = new JSONObject();
                        footer.put("footer","footer");
                        list_data.add(footer);
                        adapter.setData(list_data);


                        is_footer = false;
                    }

                    // Stores a non-empty list only when input_page is 2, meaning the latest
                    // request sent was for page 1, so the cache holds a first page.
                    if(list.size() != 0 && "recommend".endsWith(input_game) && input_page == 2) {
                        LxStorageUtils.saveHomeUser(getContext(),input_game,list);
                    }
                }else {
                    ToastUtils.toastShort(data.getString("message"));
                    empty(list_data.size() == 0);
                }
                //刷新完成
                EventBus.getDefault().post(new IEvent("refresh_over",""));
                break;
            case Constants.WHAT_LOAD_FAIL: //请求失败
                EventBus.getDefault().post(new IEvent("refresh_over",""));
                empty(list_data.size() == 0);
                break;
        }
    }

    /**
     * Null input is ignored. Items already in list_data by equals, ignoring a chat room's added
     * index, are skipped. The adapter and
     * empty view are refreshed even when nothing was added.
     */
    private void setHomeUser(JSONArray list) {
        // Chat rooms get a random display index taken from arr_index when first added, so a room's
        // index stays fixed across later pages.
        if(list == null) return;
        for (int k = 0 ;k < list.size();k++){
            JSONObject room = JsonUtils.getJsonObject(list,k);
            boolean is_contain = containsRoom(room);
            if(!is_contain) {
                if("chat_room".equals(JsonUtils.getJsonString(room,"type"))) {
                    int index_random = MathUtils.get().getRandom(arr_index);
                    room.put("index",index_random);
                }
                list_data.add(room);
            }
        }
        adapter.setData(list_data);

        empty(list_data.size() == 0);
    }

    /**
     * Stored chat rooms carry the added "index" key, so each is compared on a copy without it.
     * Example: stored {type:chat_room, room_id:5, index:2} matches incoming {type:chat_room,
     * room_id:5}. Other items are compared with contains.
     */
    private boolean containsRoom(JSONObject room) {
        for (Object obj : list_data) {
            if (obj instanceof JSONObject && "chat_room".equals(((JSONObject) obj).getString("type"))) {
                JSONObject copy = new JSONObject(new HashMap<String, Object>((JSONObject) obj));
                copy.remove("index");
                if (copy.equals(room)) return true;
            }
        }
        return list_data.contains(room);
    }
    //---------------------------------数据处理----------------------------------

    //---------------------------------快速点击策略----------------------------------
    private static long lastClickTime;
    /**
     * Static, so one 600 ms window is shared by every instance of this fragment. Example: a call
     * at t=1000 passes, t=1400 is blocked, t=1600 passes; a blocked call does not move the window.
     */
    private static final int MIN_CLICK_DELAY_TIME = 600;
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = false;
            lastClickTime = currentClickTime;
        }
        return flag;
    }
    //---------------------------------快速点击策略----------------------------------
}
