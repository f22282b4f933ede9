/*
 * Shows a vertical, one-page-at-a-time feed of play entries loaded from the server, with a danmu
 * barrage per page and follow, gift, order and profile actions for each entry's user. Refresh and
 * load-more call getPlayList, and handler fills list_data from the response and notifies the
 * adapter. Each page change records a visit and feeds that entry's barrage to the danmu view. The
 * adapter's callbacks start requests that share input_cur_account_id, so later responses update
 * the rows of the account acted on last. EventBus events update appointment, order and
 * floating-window state, and onDestroy releases the player, the bus and pending messages.
 */
package net.welvetec.mixin.ui.order.play;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.widget.viewpager.OnViewPagerListener;
import net.welvetec.mixin.widget.viewpager.ViewPagerLayoutManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterDYVertical;
import net.welvetec.mixin.adapter.AdapterDYVertical.ViewHolder;
import net.welvetec.mixin.base.BaseFullscreenActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.bean.InfoGift;
import net.welvetec.mixin.bean.InfoUser;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.dialog.PopupGratuityOut;
import net.welvetec.mixin.gift.BeanAnimMessage;
import net.welvetec.mixin.gift.LPOutManager;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.FloatUtils;
import net.welvetec.mixin.utils.GiftUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ProgressDialogHelper;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.danMuView.DanmuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class DyDetailActivity extends BaseFullscreenActivity implements AdapterDYVertical.OnInterfaceListener{

    /**
     * Reference to this activity, used when building the gift popup, layout manager, adapter and
     * warning dialog.
     */
    private WeakReference<DyDetailActivity> weak;
    /**
     * Feed rows, each holding a user_info object and an optional barrage array. The same array is
     * passed to the adapter at construction, and the handler and event branches edit it in place
     * before notifying the adapter.
     */
    private JSONArray list_data = new JSONArray();
    private String input_from_type = "play";
    private String input_game = "";
    private String account_id_need = "";
    /**
     * Account targeted by the latest follow, unfollow or order action. The follow, unfollow and
     * appointment requests send it, and the response branches match rows against it.
     */
    private int input_cur_account_id = 0;
    /**
     * Next page number to request in paged mode. It is reset to 1 on refresh and increased only
     * when a response returns a non-empty list.
     */
    private int input_page = 1;
    private String input_order_no = "";

    private RecyclerView mRecyclerView;
    private AdapterDYVertical adapter;
    private ViewPagerLayoutManager mLayoutManager;

    private int my_account_id;
    private String my_nickname;
    private String my_avatar;

    public PopupGratuityOut gratuity = null;
    private RelativeLayout room_float;

    /**
     * Account ids whose visit has already been reported, so that each user is reported at most
     * once per activity instance.
     */
    private JSONArray list_account_id = new JSONArray();

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    @BindView(R.id.danMuView)
    DanmuView danMuView;

    /**
     * Created in a field initializer, so it exists before onCreate passes it to the adapter.
     */
    private Handler handler = new UIHndler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dy_detail);
        StatusBarUtil.transparencyBar(this);

        // Must be set before initView, which reads weak.get() to build the popup and adapter.
        weak = new WeakReference<DyDetailActivity>(this);
        initParameter();
        initView();
        initListener();

        // The guard prevents registering twice. Because getData is sticky, a matching event posted
        // earlier is delivered as soon as registration happens.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        room_float = (RelativeLayout)findViewById(R.id.room_float);
        if (room_float != null) {
            // A curTop of -1 means no position has been saved, so the float view keeps its layout
            // position.
            if (FloatUtils.get().curTop != -1) {
                FloatUtils.get().onViewReleased(room_float, FloatUtils.get().curLeft, FloatUtils.get().curTop);
            }
            room_float.setVisibility(FloatUtils.isShow ? View.VISIBLE : View.GONE);
            FloatUtils.get().refresh(room_float);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initParameter() {
        my_account_id = LXUtils.getInteger(LxStorageUtils.getUserInfo(this, "account_id"), 0);
        my_avatar = LxStorageUtils.getUserInfo(this, "avatar");
        my_nickname = LxStorageUtils.getUserInfo(this, "nickname");

        input_game = LXUtils.getIntentString(getIntent(), "game");
        account_id_need = LXUtils.getIntentString(getIntent(), "account_id_need");
        input_from_type = LXUtils.getIntentString(getIntent(), "from_type");
        input_order_no = LXUtils.getIntentString(getIntent(), "order_no");
    }

    private void initView() {
        // Both reward callbacks queue one gift animation for each recipient, sent from the current
        // user, and then post update_postslist with the popup's post id.
        gratuity = new PopupGratuityOut(weak.get(), new PopupGratuityOut.OnInterfaceListener() {
            @Override
            public void onRewardGifts(int count, List<GiftUtils.User> list_to_account_id, InfoGift info_gift) {

                for(GiftUtils.User info_user:list_to_account_id){
                    LPOutManager.addAnimalMessage(new BeanAnimMessage("gift",
                            my_account_id,
                            my_avatar,
                            my_nickname,
                            info_user.account_id+"",
                            info_user.nickname,
                            info_gift.id,
                            "",
                            "",
                            info_gift.thumb,
                            count));
                }
                EventBus.getDefault().post(new IEvent("update_postslist", gratuity.getPostId()));

            }

            @Override
            public void onRewardBags(int count, List<GiftUtils.User> list_to_account_id, InfoGift info_gift) {
                for(GiftUtils.User info_user:list_to_account_id){
                    LPOutManager.addAnimalMessage(new BeanAnimMessage("gift",
                            my_account_id,
                            my_avatar,
                            my_nickname,
                            info_user.account_id+"",
                            info_user.nickname,
                            info_gift.id,
                            "",
                            "",
                            info_gift.thumb,
                            count));
                }
                EventBus.getDefault().post(new IEvent("update_postslist", gratuity.getPostId()));
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (weak != null && weak.get() != null) {
            mLayoutManager = new ViewPagerLayoutManager(weak.get(), OrientationHelper.VERTICAL);
            // The adapter gets the handler and the from type, game and order number read in
            // initParameter, so initParameter must run first.
            adapter = new AdapterDYVertical(weak.get(), list_data, input_from_type, input_game, input_order_no, handler);
            adapter.setInterfaceListener(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(adapter);
        }

        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Setting page 1 makes handler clear list_data before it appends the response.
                input_page = 1;
                getPlayList(input_from_type);
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getPlayList(input_from_type);
            }
        });

        // Only the "playlist" mode pages through results; every other mode loads a single batch,
        // so load-more is turned off.
        if(!"playlist".equals(input_from_type)){
            refreshLayout.setEnableLoadmore(false);
        }

        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(false);

    }

    private void initListener(){
        // initView skips creating the layout manager when weak is empty, so there is nothing to
        // listen to.
        if (mLayoutManager == null) {
            return;
        }
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // The first page is handled here, because onPageSelected is not used for position
                // 0 at start-up.
                setVisitRecord(list_data, 0);
                getDyDetail(list_data, 0, new Callback() {
                    @Override
                    public void onCallback(ViewHolder holder, JSONArray barrage) {
                        adapter.setHolderPlay(holder);
                        danMuView.add(barrage);
                        danMuView.startPlay(false);
                    }
                });
                // The adapter's music is stopped on init, on release and on selection, so audio
                // from the previous page never carries over.
                if(adapter!=null) adapter.stopMusic();
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                try {
                    // The player release is wrapped in try/catch, so a failing release does not
                    // stop the music reset below.
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(adapter!=null) adapter.stopMusic();
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                setVisitRecord(list_data, position);
                getDyDetail(list_data, position, new Callback() {
                    @Override
                    public void onCallback(ViewHolder holder, JSONArray barrage) {
                        adapter.setHolderPlay(holder);
                        danMuView.add(barrage);
                        danMuView.startPlay(false);
                    }
                });
                if(adapter!=null) adapter.stopMusic();
            }
        });
    }

    /**
     * Reports the visit only the first time this user's account id is seen. For example, if
     * positions 0 and 2 belong to account 7, only position 0 sends visitRecord.
     */
    private void setVisitRecord(JSONArray jsonArray, int position){
        JSONObject jsonObject = JsonUtils.getJsonObject(jsonArray, position);
        JSONObject user_info = JsonUtils.getJsonObject(jsonObject, "user_info");
        int user_account_id = JsonUtils.getJsonInteger(user_info, "account_id");

        if(list_account_id.contains(user_account_id)){
            return;
        }
        list_account_id.add(user_account_id);

        LxRequest.getInstance().visitRecord(this, user_account_id, input_game, "game_play");
    }

    /**
     * Returns null when the view for that position is not laid out or has no view holder, so
     * callers may get a null holder.
     */
    private ViewHolder getViewHolder(View view, RecyclerView recyclerView){
        if(view==null || recyclerView==null || recyclerView.getChildViewHolder(view)==null){
            return null;
        }
        return (ViewHolder)recyclerView.getChildViewHolder(view);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_youxizhuye");
        MobclickAgent.onResume(this);

        // Repeats the float positioning from onCreate, so the view picks up any position or
        // visibility change made while this screen was hidden.
        room_float = (RelativeLayout)findViewById(R.id.room_float);
        if (room_float != null) {
            if (FloatUtils.get().curTop != -1) {
                FloatUtils.get().onViewReleased(room_float, FloatUtils.get().curLeft, FloatUtils.get().curTop);
            }
            room_float.setVisibility(FloatUtils.isShow ? View.VISIBLE : View.GONE);
            FloatUtils.get().refresh(room_float);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_youxizhuye");
        MobclickAgent.onPause(this);
    }

    /**
     * Only btn_left is handled here; it closes the screen.
     */
    public void click(View v){
        if(v.getId()==R.id.btn_left){
            finish();
        }
    }

    /**
     * Clears the previous page's danmu first, then passes the holder found at this position (null
     * if not laid out) and the entry's barrage to the callback. position must be a valid index
     * into jsonArray.
     */
    private void getDyDetail(JSONArray jsonArray, int position, Callback callback){
        danMuView.removeAllViews();
        danMuView.clear();


        ViewHolder holder = getViewHolder(mRecyclerView.getLayoutManager().findViewByPosition(position), mRecyclerView);

        JSONObject jsonObject = jsonArray.getJSONObject(position);
        JSONArray barrage = JsonUtils.getJsonArray(jsonObject, "barrage");

        if (callback != null){
            callback.onCallback(holder, barrage);
        }




    }

    @Override
    public void onUserInfo(InfoUser info_user) {
        // Rapid repeated taps are ignored, here and in the other adapter callbacks.
        if (ClickUtils.isFastClick()) return;

        Intent i = new Intent(this, InfoActivity.class);
        i.putExtra("account_id", info_user.account_id+"");
        startActivity(i);
    }


    @Override
    public void onConcern(InfoUser info_user) {
        if (ClickUtils.isFastClick()) return;


        if(my_account_id==info_user.account_id){
            ToastUtils.toastShort("自己不能关注自己");
            return;
        }


        // The first status string starts a follow request directly. The two followed statuses ask
        // for confirmation first, and confirming leads to cancelConcernRequest. Any other status
        // does nothing.
        if("关注".equals(info_user.concern_status)){
            this.input_cur_account_id = info_user.account_id;
            concernRequest();
        }else if("已关注".equals(info_user.concern_status) || "互为好友".equals(info_user.concern_status)){
            this.input_cur_account_id = info_user.account_id;
            if( weak!=null && weak.get()!=null ){
                DialogWarning dialog = new DialogWarning(weak.get(), "", "您确定要取消关注么?", handler);
                dialog.show();
            }
        }


    }

    @Override
    public void onGratuity(InfoUser info_user) {
        if (ClickUtils.isFastClick()) return;
        List<GiftUtils.User> list = new ArrayList<>();
        // Builds a one-recipient list for the gift popup from the tapped user.
        list.add(new GiftUtils.User(info_user.account_id + "", info_user.avatar, info_user.nickname, "", true));
        gratuity.update("game_home", list, true);


        gratuity.show();
    }

    @Override
    public void onToOrder(InfoUser info_user) {
        if (ClickUtils.isFastClick()) return;


        if(my_account_id==info_user.account_id){
            ToastUtils.toastShort("自己不能给自己下单");
            return;
        }

        // Ordering is blocked if either side has the banned flag set to "Y".
        if("Y".equals(info_user.is_banned) || "Y".equals(info_user.be_banned)){
            ToastUtils.toastShort("由于拉黑限制，无法下单");
            return;
        }


        // When is_listened is "N", the server is first asked to check the appointment, and the
        // OrderAgainActivity screen opens only if that check returns status 0. Otherwise the
        // screen opens directly, but only in "play" or "playlist" mode; other modes do nothing.
        if("N".equals(info_user.is_listened)){
            this.input_cur_account_id = info_user.account_id;
            checkAppointment();
        }else{
            if("play".equals(input_from_type) || "playlist".equals(input_from_type)){
                Intent i = new Intent(this, OrderAgainActivity.class);
                i.putExtra("game", input_game);
                i.putExtra("hunter_id", info_user.account_id+"");
                i.putExtra("type", "play");
                startActivity(i);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getData(JSONObject iEvent) {
        // Events that are null or empty are ignored.
        if (iEvent == null || iEvent.size() == 0) {
            return;
        }

        if ("smart_finish_activity".equals(iEvent.getString("action"))) {
            this.finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent iEvent) {

        // Every row whose user has the appointed account is marked is_appointed "Y", so repeated
        // entries for one user all update. getObject must be a numeric String for the id to parse.
        if (iEvent.getType().equals("appointmentSuccess")) {
            this.input_cur_account_id = LXUtils.getInteger((String) iEvent.getObject(), 0);

            for(int i=0; i<list_data.size(); i++){
                if(list_data.getJSONObject(i).getJSONObject("user_info").getInteger("account_id") == input_cur_account_id){
                    list_data.getJSONObject(i).getJSONObject("user_info").put("is_appointed", "Y");
                }
            }

            if(adapter!=null) adapter.notifyDataSetChanged();

        } else if (iEvent.getType().equals("orderSuccess")) {
            // Same as above, but sets is_listened to "Y", so the next order tap skips the
            // appointment check.
            this.input_cur_account_id = LXUtils.getInteger((String) iEvent.getObject(), 0);

            for(int i=0; i<list_data.size(); i++){
                if(list_data.getJSONObject(i).getJSONObject("user_info").getInteger("account_id") == input_cur_account_id){
                    list_data.getJSONObject(i).getJSONObject("user_info").put("is_listened", "Y");
                }
            }

            if(adapter!=null) adapter.notifyDataSetChanged();
        }else if (iEvent.getType().equals("float_control")) {
            String object = (String) iEvent.getObject();

            // The view is looked up again each time instead of relying on the cached field.
            room_float = (RelativeLayout)findViewById(R.id.room_float);
            if("show".equals(object)){
                if(room_float!=null) room_float.setVisibility(View.VISIBLE);
            }else if("hide".equals(object)){
                if(room_float!=null) room_float.setVisibility(View.GONE);
            }
        }else if (iEvent.getType().equals("float_refresh")) {
            room_float = (RelativeLayout)findViewById(R.id.room_float);
            if(room_float!=null) FloatUtils.get().refresh(room_float);
        }



    }


    /**
     * Receives the selected page's view holder (possibly null) and its barrage array from
     * getDyDetail.
     */
    public interface Callback{
        void onCallback(ViewHolder holder, JSONArray barrage);

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Video is only paused here; the full release happens in onPageRelease and onDestroy.
        NiceVideoPlayerManager.instance().pauseNiceVideoPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gratuity != null) gratuity.dismiss();

        EventBus.getDefault().unregister(this);

        ProgressDialogHelper.doDismiss();

        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();

        LPOutManager.release();

        mLayoutManager.removeAllViews();
        mLayoutManager = null;

        // Drops any queued responses, so handler never runs on a destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * The parameter shadows the field of the same name. "play", "smart" and "preview" request one
     * item with size 1; other modes send the current page number. handle_show is 1 only for
     * "preview".
     */
    public void getPlayList(String input_from_type){

        org.json.JSONObject jsonobject = new org.json.JSONObject();
        try {
            jsonobject.put("account_id", account_id_need);
            jsonobject.put("game", input_game);
            jsonobject.put("detail", 1);
            jsonobject.put("handle_show", "preview".equals(input_from_type)?1:0);

            if("play".equals(input_from_type) || "smart".equals(input_from_type) || "preview".equals(input_from_type)){
                jsonobject.put("size", 1);
            }else{
                jsonobject.put("page", input_page);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passes request code 2 and this activity's handler to LxRequest.
        LxRequest.getInstance().request(DyDetailActivity.this, WebUrl.USER_PLAY_LIST, jsonobject, handler, 2, false, "");


    }


    /**
     * Sends a follow action for input_cur_account_id with request code 3.
     */
    public void concernRequest(){
        org.json.JSONObject jsonobject = new org.json.JSONObject();
        try {
            jsonobject.put("account_id", input_cur_account_id);
            jsonobject.put("action", "attention");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(DyDetailActivity.this, WebUrl.USER_RELATION_DO, jsonobject, handler, 3, false, "");
    }

    /**
     * Sends an unfollow ("cancel") action for input_cur_account_id with request code 4.
     */
    public void cancelConcernRequest(){
        org.json.JSONObject jsonobject = new org.json.JSONObject();
        try {
            jsonobject.put("account_id", input_cur_account_id);
            jsonobject.put("action", "cancel");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(DyDetailActivity.this, WebUrl.USER_RELATION_DO, jsonobject, handler, 4, false, "");
    }

    public void checkAppointment(){
        org.json.JSONObject jsonobject = new org.json.JSONObject();
        try {
            jsonobject.put("hunter_id", input_cur_account_id);
            jsonobject.put("game", input_game);
            // The type field is sent only for these three modes, so "smart" mode omits it.
            if("play".equals(input_from_type) || "playlist".equals(input_from_type) || "preview".equals(input_from_type)){
                jsonobject.put("type", "play");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(DyDetailActivity.this, WebUrl.ORDER_HUNTER_CHECK_APPOINTMENT, jsonobject, handler, 5, false, "");
    }

    /**
     * Static and holding the activity only weakly, so queued messages do not keep a finished
     * activity alive. A message arriving after the activity is collected is dropped.
     */
    private static class UIHndler extends Handler{
        WeakReference<DyDetailActivity> activityRef;

        public UIHndler(DyDetailActivity activity) {
            activityRef = new WeakReference<DyDetailActivity>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DyDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }

        }
    }

    /**
     * Dispatches on msg.what. Every response branch casts msg.obj to a fastjson JSONObject and
     * treats status 0 as success.
     */
    private void handler(Message msg){
        switch ( msg.what ) {
            // play list loaded
            case Constants.WHAT_LOAD_SUCCESS_TWO:{
                JSONObject jsonobject = (JSONObject) msg.obj;
                if(jsonobject.getInteger("status")==0){
                    JSONArray jsonArray = jsonobject.getJSONObject("data").getJSONArray("list");

                    // On page 1, old rows are cleared first. For example, a refresh returning 5
                    // items leaves 5 rows and input_page 2, and a later load-more then requests
                    // page 2.
                    if(input_page==1){
                        list_data.clear();
                        adapter.notifyDataSetChanged();
                    }

                    if(jsonArray.size()!=0){
                        input_page++;
                        list_data.addAll(jsonArray);
                        adapter.notifyDataSetChanged();
                    }else{
                        // An empty list leaves input_page unchanged, so the next load-more asks
                        // for the same page again.
                        ToastUtils.toastShort("没有更多数据了");
                    }
                }else{
                    ToastUtils.toastShort(jsonobject.getString("message"));
                }

                // Both indicators are finished whether or not the request succeeded, so neither
                // spinner stays on.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            }
            case 2119:{
                JSONObject jsonobject = (JSONObject) msg.obj;
                // Only a non-zero status is reported, as a toast of the server message.
                if(jsonobject.getInteger("status")!=0){
                    ToastUtils.toastShort(jsonobject.getString("message"));
                }
                break;
            }
            // follow result
            case Constants.WHAT_LOAD_SUCCESS_THREE:{
                JSONObject jsonobject = (JSONObject) msg.obj;
                if(jsonobject.getInteger("status")==0){
                    ToastUtils.toastShort("关注成功");
                    for(int i=0; i<list_data.size(); i++){
                        if(list_data.getJSONObject(i).getJSONObject("user_info").getInteger("account_id") == input_cur_account_id){
                            // The new status label is taken from the server's data.message instead
                            // of being set locally, and the adapter is notified once for each
                            // matching row.
                            list_data.getJSONObject(i).getJSONObject("user_info").put("concern_status", jsonobject.getJSONObject("data").getString("message"));
                            adapter.notifyDataSetChanged();
                        }
                    }
                }else{
                    ToastUtils.toastShort(jsonobject.getString("message"));
                }
                break;
            }
            // unfollow result
            case Constants.WHAT_LOAD_SUCCESS_FOUR:{
                JSONObject jsonobject = (JSONObject) msg.obj;
                if(jsonobject.getInteger("status")==0){

                    for(int i=0; i<list_data.size(); i++){
                        if(list_data.getJSONObject(i).getJSONObject("user_info").getInteger("account_id") == input_cur_account_id){
                            // Puts the status back to the string that onConcern treats as not yet
                            // followed.
                            list_data.getJSONObject(i).getJSONObject("user_info").put("concern_status", "关注");
                            adapter.notifyDataSetChanged();
                        }
                    }
                }else{
                    ToastUtils.toastShort(jsonobject.getString("message"));
                }
                break;
            }
            // appointment check result
            case Constants.WHAT_LOAD_SUCCESS_FIVE:{
                JSONObject jsonobject = (JSONObject) msg.obj;
                if(jsonobject.getInteger("status")==0){

                    // Opens the order screen for the account stored by onToOrder before
                    // checkAppointment was sent.
                    Intent i = new Intent(this, OrderAgainActivity.class);
                    i.putExtra("type", "play");
                    i.putExtra("hunter_id", input_cur_account_id+"");
                    i.putExtra("game", input_game);
                    startActivity(i);
                }else{
                    ToastUtils.toastShort(jsonobject.getString("message"));
                }
                break;
            }
            // unfollow confirmed in the warning dialog
            case Constants.WHAT_WARMING_SURE:{
                cancelConcernRequest();
                break;
            }
        }
    }
}
