/*
 * Shows one tab of the home screen as a list of users loaded page by page from the server. The
 * list is a linear list when game is "foot" and a two-column staggered grid for any other game
 * value. refresh() and loadmore() post work to the fragment's handler, which calls getHomeUser or
 * getHomeFoot. Each of these sends a request through LxRequest with the current input_page and
 * then advances the page. Responses come back as Messages to handler(Message), which merges items
 * into the shared list_data and updates the empty view. EventBus events link the tab to its
 * parent, and AMap location updates feed the "nearby" query through a stored "lat,lng" preference.
 */
package net.dalralor.dianjing.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterHomeFoot;
import net.dalralor.dianjing.adapter.AdapterHomeUser;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.base.LXApplication;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JoinRoomUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.Logs;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.MathUtils;
import net.dalralor.dianjing.utils.PermissionSetUtil;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.XLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Serves as the location listener and as the click callback for both adapters. Only the adapter
 * that matches the mode is created, so the other adapter field stays null.
 */
public class FragmentHomeUser extends BaseFragment implements AMapLocationListener, AdapterHomeFoot.OnInterfaceListener, AdapterHomeUser.OnInterfaceListener {
    private View view;
    @BindView(R.id.recyclerView)RecyclerView recyclerView;
    @BindView(R.id.empty_list) View empty_list;
    @BindView(R.id.tv_empty_list) TextView tv_empty_list;
    @BindView(R.id.tv_toset) TextView tv_toset;
    /**
     * The same array is passed to whichever adapter is built and handed back through setData after
     * each merge, so the adapter and this fragment share one growing list.
     */
    public JSONArray list_data = new JSONArray();
    private AdapterHomeUser adapter;
    private AdapterHomeFoot adapter_foot;
    /**
     * input_game is fixed from the arguments when the view is created. input_sex stays empty until
     * doOperation or doClear sets it, and it is sent as the "sex" filter.
     */
    private String input_game = "", input_sex = "";
    /**
     * Only filled by checkLocation, and only used for "nearby" requests. They stay 0.0 until then.
     */
    private double longitude=0.0,latitude=0.0;
    /**
     * Candidate values for the random "index" given to chat_room items in setHomeUser.
     */
    private int[] arr_index = new int[]{0, 1, 2, 3};
    /**
     * Holds the next page to request. It is incremented as soon as a request is sent, not when the
     * reply arrives, and it is reset to 1 by refresh, onLocationChanged and a successful clear.
     */
    private int input_page = 1;
    public boolean onCreate = true;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_homeuser, container, false);
        ButterKnife.bind(this, view);
        // getArguments() must be non-null, so the fragment has to be created through newInstance
        // or the call throws.
        input_game = getArguments().getString("game","");
        Logs.e("input_game = "+input_game);
        initView();
        // The onCache flag lives on the application singleton. Because of that, the stored list is
        // shown at most once per process, and only on the "recommend" tab, before any network
        // reply.
        if(!LXApplication.getInstance().onCache && "recommend".equals(input_game)){
            LXApplication.getInstance().onCache = true;
            setHomeUser(LxStorageUtils.getHomeUser(getContext(),input_game));
        }
        // The guard avoids a second registration when the view is recreated for the same instance.
        // Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * The "game" value stored here chooses the list mode and the request type for the instance's
     * whole life.
     */
    public static FragmentHomeUser newInstance(String game){
        FragmentHomeUser fragment = new FragmentHomeUser();
        Bundle bundle = new Bundle();
        bundle.putString("game", game);
        fragment.setArguments(bundle);
        return fragment;
    }

    public String getGame(){
       return input_game;
    }

    private void initView(){
        // Foot mode gets a vertical linear list. Every other value gets a two-column staggered
        // grid, which later code relies on when it casts the layout manager.
        if("foot".equals(input_game)){
            adapter_foot = new AdapterHomeFoot(getContext(),list_data);
            adapter_foot.setInterfaceListener(this);
            recyclerView.setLayoutManager(new XLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter_foot);
        }else {
            adapter = new AdapterHomeUser(getContext(),input_game,list_data);
            adapter.setInterfaceListener(this);
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            recyclerView.setAdapter(adapter);
        }
        setOnScrollListener();
    }

    @Override
    public void getData() {
        refresh();
    }

    public String getSex(){
        Logs.e("input_sex = "+input_sex);
        return input_sex;
    }

    public boolean canScrollVertically(int direction){
        if(recyclerView != null){
            return recyclerView.canScrollVertically(direction);
        }else {
            return false;
        }
    }

    private void setOnScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acting only when scrolling stops avoids firing a load-more request for every
                // pixel moved.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if(!"foot".equals(input_game)){
                        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                        // Makes the staggered grid reassign items to columns, so gaps left by
                        // items of different heights get re-laid.
                        layoutManager.invalidateSpanAssignments();
                    }
                    // canScrollVertically(1) being false means the bottom has been reached.
                    // isFastClick is static, so this load-more throttle shares its 600 ms window
                    // with every other caller in the process.
                    if (!isFastClick() && !recyclerView.canScrollVertically(1)) {
                        loadmore();
                    }else {
                        if(recyclerView.canScrollVertically(-1)){
                            EventBus.getDefault().post(new IEvent("canScrollDownList",input_game));
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Posts on every scroll callback, so the parent always gets the current state of
                // its back-to-top control.
                if(isOnBack()){
                    EventBus.getDefault().post(new IEvent("home_back_to_top",true));
                }else {
                    EventBus.getDefault().post(new IEvent("home_back_to_top",false));
                }
            }
        });
    }

    public boolean isOnBack(){
        if(recyclerView != null){
            // Returns true once the estimated offset reaches the application's stored height
            // value. It returns false before the view is bound.
            return getScollYDistance(recyclerView) >= LXApplication.getInstance().height;
        }else {
            return false;
        }
    }

    /**
     * Estimates the offset as if every item had the height of the first visible one. Example:
     * first visible position 3, height 200, top -50 gives 3*200 - (-50) = 650.
     */
    public int getScollYDistance(RecyclerView recyclerView) {
        if("foot".equals(input_game)) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition();
            View firstVisiableChildView = layoutManager.findViewByPosition(position);
            if (null != firstVisiableChildView) {
                int itemFirstHeight = firstVisiableChildView.getHeight();
                return (position) * itemFirstHeight - firstVisiableChildView.getTop();
            } else {
                return 0;
            }
        }else {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // In the grid, only the first column's first visible position is used for the
            // estimate.
            int[] first = layoutManager.findFirstVisibleItemPositions(null);
            View firstVisibleChild = layoutManager.findViewByPosition(first[0]);
            if (firstVisibleChild != null) {
                int itemHeight = firstVisibleChild.getHeight();
                return (first[0]) * itemHeight - firstVisibleChild.getTop();
            }
            return 0;
        }
    }

    public void doClear(String sex){
        if(!"foot".equals(input_game) && StringUtil.isNotNull(input_sex)){
            input_sex = sex;
            Logs.e("1 input_sex = "+input_sex);
            refresh();
        }
    }

    public void doOperation(String sex){
        if("foot".equals(input_game)){
            // In foot mode the sex argument is ignored, and the dialog is given this fragment's
            // handler.
            new DialogWarning(getActivity(), "", "您确定清除所有浏览足迹吗？", handler).show();
        }else {
            input_sex = sex;
            Logs.e("1 input_sex = "+input_sex);
            refresh();
        }
    }

    public  void refresh(){
        // Posting to the handler runs the load later on the handler's looper, after whatever is
        // running now. onDestroy can drop it if it has not run yet.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onCreate = false;
                // The page resets to 1, but list_data is not cleared here. Old items stay until a
                // reply with pagination page 1 arrives.
                input_page = 1;
                if("foot".equals(input_game)){
                    getHomeFoot();
                }else {
                    getHomeUser();
                }
            }
        });
    }

    /**
     * Unlike refresh, the page is not reset, so the request continues from input_page as already
     * advanced by the previous request.
     */
    public void loadmore(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                if("foot".equals(input_game)){
                    getHomeFoot();
                }else {
                    getHomeUser();
                }
            }
        });
    }

    public void empty(boolean bool){
        empty_list.setVisibility(bool ? View.VISIBLE : View.GONE);
        if("foot".equals(input_game)){
            tv_empty_list.setText("您还没有看过其他人，快去逛逛吧");
            tv_toset.setVisibility(View.GONE);
        }else if ("nearby".equals(input_game) && (!LXUtils.isLocationServicesAvailable(getContext()) || PermissionSetUtil.checkPermissionLocation(getActivity()))){
            tv_empty_list.setText("开启定位才可查看附近的人哦");
            tv_toset.setVisibility(View.VISIBLE);
        }else {
            tv_empty_list.setText("寂静的有些寂寞~~");
            tv_toset.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // This path does not reset input_page, so it fetches whatever page comes next.
        if (event.getType().equals("refresh_locaion")) {
            if ("nearby".equals(input_game)) {
                getHomeUser();
            }
        }else if (event.getType().equals("home_roll_to_top")) {
            recyclerView.scrollToPosition(0);
        }
    }
    @OnClick({R.id.tv_toset})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_toset) {
            // Drops repeated taps made within ClickUtils' debounce window.
            if(ClickUtils.isFastClick()){
                return;
            }
            mulPermission();
        }
    }


    private void mulPermission(){
        // When location services are on, this asks for permissions and starts locating on grant.
        // Otherwise it opens the system location settings, and the result comes back under request
        // code 9999.
        if(LXUtils.isLocationServicesAvailable(getContext())){
            LXUtils.mulPermission(getActivity(), new PermissionSetUtil.OnInterfaceListener() {
                @Override
                public void onGranted() {
                    LXUtils.startLocaion(getContext(), FragmentHomeUser.this);
                }

                @Override
                public void onUnGranted() {
                }

                @Override
                public void onToGranted() {
                }
            });
        }else {
            startActivityForResult( new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 9999);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. Returning from the settings screen always leads to
        // another permission request.
        if (requestCode == 9999) {
            LXUtils.mulPermission(getActivity(), new PermissionSetUtil.OnInterfaceListener() {
                @Override
                public void onGranted() {
                    LXUtils.startLocaion(getContext(), FragmentHomeUser.this);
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

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location != null) {
            if (location.getErrorCode() == 0) {
                // Stored as "latitude,longitude". checkLocation relies on this order when it
                // splits the string.
                String lat_lng = location.getLatitude() + "," + location.getLongitude();
                Logs.e("纬度,精度 ----- " + lat_lng);
                SharedPreferencesUtil.setPrefString( getContext(), "location",lat_lng);
                // A new position restarts paging. Only the nearby tab reloads, and the other tabs
                // just store the value.
                input_page = 1;
                if("nearby".equals(input_game)) {
                    getHomeUser();
                }
            } else {
                Logs.e("location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the grid adapter can be playing audio. In foot mode adapter is null and nothing
        // happens.
        stopMusic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes pending refresh and load-more runnables and undelivered replies, so none of them
        // reach the destroyed fragment.
        handler.removeCallbacksAndMessages(null);
    }

    public void stopMusic(){
        // Any exception from the adapter is printed and swallowed, so stopping can never break
        // onStop.
        try {
            if(adapter != null) {
                adapter.stopMusic();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onChatRoom(JSONObject object) {
        // The room id is turned into a string. A "normal" join is requested with an empty extra
        // object.
        JoinRoomUtils.get().toJoinRoom(getContext(), "normal", JsonUtils.getJsonInteger(object,"room_id")+"", new JSONObject(),null);
    }
    @Override
    public void onDetails(JSONObject object) {
        Intent intent = new Intent(getContext(), InfoActivity.class);
        intent.putExtra("account_id", JsonUtils.getJsonInteger(object,"account_id") + "");
        startActivity(intent);
    }

    public void checkLocation(){
        // Falls back to "0,0" when nothing is stored. The value must contain a comma, or reading
        // arr[1] throws.
        String location = SharedPreferencesUtil.getPrefString(getContext(), "location", "0,0");
        Logs.e("纬度,精度 ----- " +location);
        String[] arr = location.split(",");
        latitude = LXUtils.getDouble(arr[0]);
        longitude = LXUtils.getDouble(arr[1]);
    }
    public void getHomeUser(){
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            // The page and filters are read at send time. input_page is then advanced whatever the
            // reply turns out to be.
            params.put("page", input_page);
            params.put("type", input_game);
            params.put("sex", input_sex);
            if("nearby".equals(input_game)) {
                checkLocation();
                params.put("longitude", longitude );
                params.put("latitude", latitude);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.e("params = " + params);
         LxRequest.getInstance().request(getContext(), WebUrl.SITE_HOME_LISTS,params, handler, 1, false, "");
        input_page++;
    }

    public void getHomeFoot(){
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("page", input_page);
            // Footprints are always requested as "visitor" and ignore sex and location.
            params.put("identity","visitor");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.e("params = " + params);
        LxRequest.getInstance().request(getContext(), WebUrl.USER_VISIT_VIEW,params, handler, 2, false, "");
        input_page++;
    }

    /**
     * loading is passed straight to LxRequest. Within this class only the 2165 case calls this
     * method, with true.
     */
    public void clearRequest(boolean loading){
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("identity","visitor");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.USER_VISIT_CLEAN,params, handler, 3, loading, "");
    }

    /**
     * Holds the fragment only weakly, so queued messages don't keep a destroyed fragment alive.
     * Messages that arrive after it has been collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentHomeUser> fragmentRef;
        public UIHndler(FragmentHomeUser fragment){
            this.fragmentRef =new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentHomeUser fragment = fragmentRef.get();
            if(fragment != null){
                fragment.handler(msg);
            }
        }
    }

    /**
     * Built when the field is initialised, so it uses the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new UIHndler(this);
    private void handler(Message msg){
        switch (msg.what){
            case 2114: {
                JSONObject object = (JSONObject) msg.obj;
                // The list is cleared only when the server reports page 1, so a reply to loadmore
                // appends and a reply to refresh replaces.
                if (object.getInteger("status")==0) {
                    JSONObject data = JsonUtils.getJsonObject(object, "data");
                    JSONArray listData = JsonUtils.getJsonArray(data, "list");
                    JSONObject pagination = JsonUtils.getJsonObject(data, "pagination");
                    int page = JsonUtils.getJsonInteger(pagination,"page");
                    if(page == 1) {
                        list_data.clear();
                    }
                    setHomeUser(listData);
                    // input_page equal to 2 means only one request has been sent since paging last
                    // reset, so only that first page is stored as the cache read in onCreateView.
                    if(listData.size() != 0 && "recommend".endsWith(input_game) && input_page == 2){
                        LxStorageUtils.saveHomeUser(getContext(),input_game,listData);
                    }
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                    empty(list_data.size() == 0);
                }
                // Every success and failure reply posts refresh_over, so the parent can end its
                // refresh indicator either way.
                EventBus.getDefault().post(new IEvent("refresh_over",""));
                break;
            }
            case 2115: {
                JSONObject json = (JSONObject) msg.obj;
                if (json.getInteger("status")==0) {
                    JSONObject data = JsonUtils.getJsonObject(json, "data");
                    JSONArray listData = JsonUtils.getJsonArray(data, "list");
                    JSONObject pagination = JsonUtils.getJsonObject(data, "pagination");
                    int page = JsonUtils.getJsonInteger(pagination,"page");
                    if(page == 1) {
                        list_data.clear();
                    }
                    for (int i = 0; i < listData.size(); i++) {
                        JSONObject jsonObject = JsonUtils.getJsonObject(listData, i);
                        // Skips items equal to one already in the list, so overlapping pages don't
                        // create duplicates.
                        if(!list_data.contains(jsonObject)) {
                            list_data.add(jsonObject);
                        }
                    }
                    // Needs foot mode, since adapter_foot is only created there.
                    adapter_foot.setData(list_data);
                    empty(list_data.size() == 0);
                } else {
                    ToastUtils.toastShort(json.getString("message"));
                    empty(list_data.size() == 0);
                }
                EventBus.getDefault().post(new IEvent("refresh_over",""));
                break;
            }
            case 2116: {
                JSONObject jsonObjectTwo = (JSONObject) msg.obj;
                ToastUtils.toastShort(jsonObjectTwo.getString("message"));
                if (jsonObjectTwo.getInteger("status")==0) {
                    // After a successful clear, footprints are reloaded from page 1, and the empty
                    // reply clears the list.
                    input_page = 1;
                    getHomeFoot();
                }
                break;
            }
            // Ends the refresh indicator and shows the empty view without touching the current
            // data.
            case 2160:
                EventBus.getDefault().post(new IEvent("refresh_over",""));
                empty(list_data.size() == 0);
                break;
            // Sends the footprint clear request with the loading flag set to true.
            case 2165:
                clearRequest(true);
                break;

        }
    }
    /**
     * Requires grid mode, since only there is adapter created. A null list changes nothing.
     */
    private void setHomeUser(JSONArray list){
        if(list == null){
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            JSONObject jsonObject = JsonUtils.getJsonObject(list, i);
            if(!list_data.contains(jsonObject)) {
                if("chat_room".equals(JsonUtils.getJsonString(jsonObject,"type"))){
                    // chat_room items get a random value drawn from arr_index by MathUtils, and it
                    // is stored on the item itself.
                    jsonObject.put("index", MathUtils.get().getRandom(arr_index));
                }
                list_data.add(jsonObject);
            }
        }
        adapter.setData(list_data);
        empty(list_data.size() == 0);
    }

    /**
     * Static fields, so every instance of this fragment shares the same throttle.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 600;
    // Only records the time when the call is let through, so repeated calls inside the delay stay blocked.
    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        // Example: with the last pass at 1000, a call at 1400 is blocked (400 < 600), and a call
        // at 1700 passes and becomes the new reference time.
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = false;
            lastClickTime = currentClickTime;
        }
        return flag;
    }

}
