/*
 * Shows dispatch orders held in a local database and keeps them in step with a server listing.
 * getListensRequest fetches the server list through LxRequest, and the response comes back through
 * UIHndler into handler(). handler() stores each order in DispatchOrderInfoDao, marks local orders
 * missing from the response as "over", then calls getRequest to reload list_data from the database
 * and refresh the adapter. setToSet chooses between a prompt panel and the list from my_score,
 * dispatch_center_score and is_dispatch, which are read from stored user info when the view is
 * created and on an "update_listened" event. Tapping an order goes through onConfirm, which checks
 * the order on the server before joining its room.
 */
package net.welvetec.mixin.ui.order.rob;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterDispatchCenter;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.sqlite.DispatchOrderInfoDao;
import net.welvetec.mixin.ui.my.gold_center.GoldCenterActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JoinRoomUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 抢单界面
 */
public class FragmentDispatch extends BaseFragment implements AdapterDispatchCenter.OnInterfaceListener {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.ll_toset)
    LinearLayout ll_toset;
    @BindView(R.id.tv_toset_msg)
    TextView tv_toset_msg;
    @BindView(R.id.tv_toset)
    TextView tv_toset;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    /**
     * Rows shown by the list; this same array instance is handed to the adapter in initListView,
     * so getRequest clears and refills it in place instead of replacing it.
     */
    private JSONArray list_data = new JSONArray();
    private AdapterDispatchCenter adapter;
    private View view;
    private DispatchOrderInfoDao dispatchOrderInfoDao;

    /**
     * Set by onConfirm and read only when the room-check response reaches handler(), since the
     * response carries no room id of its own.
     */
    private String input_room_id = "";
    /**
     * Falls back to "N" whenever stored user info has no value, which makes setToSet show the "not
     * enabled" prompt.
     */
    private String is_dispatch = "N";
    private int dispatch_center_score;//开启抢单要求的大神分
    private int my_score;
    /**
     * Network responses are delivered to this handler, so all list updates from the server run
     * through handler(Message).
     */
    private Handler handler = new UIHndler(this);

    /**
     * Holds the fragment only through a WeakReference, so a pending response does not keep a
     * destroyed fragment alive; if it has been collected, the message is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentDispatch> dispatchRef;

        public UIHndler(FragmentDispatch fragmentDispatch) {
            dispatchRef = new WeakReference<>(fragmentDispatch);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentDispatch fragment = dispatchRef.get();
            if (null != fragment) {
                fragment.handler(msg);
            }
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_give, container, false);
        ButterKnife.bind(this, view);
        JSONObject godInfo = JsonUtils.parseJsonObject(LxStorageUtils.getUserInfo(getContext(),"god_info"));
        // Defaults to 1 when the key is absent, so the score gate in setToSet and onClick still
        // applies.
        dispatch_center_score = JsonUtils.getJsonInteger(godInfo,"dispatch_center_score",1);
        my_score = JsonUtils.getJsonInteger(godInfo, "my_score");
        String is_d = LxStorageUtils.getUserInfo(getContext(),"is_dispatch");
        is_dispatch = StringUtil.isNotNull(is_d) ? is_d : "N";
        initView();
        emptyView.setBackgroundResource(R.color.color_bg);//空白页背景
        initListView();
        // onCreateView can run again while the fragment instance lives, and registering twice
        // would throw, so registration is guarded here and undone in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private  void initView(){
        LXUtils.setImage(getContext(), R.mipmap.ic_status_empty_record, load_failed);
        tv_empty.setText("暂时没有可以接手的订单哦~~");
        tv_toset_msg.setText("您还未开启派单");
        // The DAO lives from here until onDestroyView closes it; getRequest, clickTab and
        // handler() all rely on it being open.
        dispatchOrderInfoDao = new DispatchOrderInfoDao(getContext());
        getListensRequest();
    }

    private void initListView() {
        adapter = new AdapterDispatchCenter(list_data, getContext());
        adapter.setInterfaceListener(this);
        listView.setAdapter(adapter);
        // Pull-to-refresh goes to the server, while load-more only re-reads the local database
        // through getRequest.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getListensRequest();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getRequest();
            }
        });
    }

    @OnClick({R.id.tv_toset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_toset:
                // Drops rapid repeat taps so the target screen is not opened twice.
                if (ClickUtils.isFastClick()) return;
                // A score below the threshold opens the score H5 page; otherwise the settings
                // screen opens with extra from=message.
                if(my_score < dispatch_center_score){
                    LXUtils.goH5(getContext(), "大神分", WebUrl.H5_USER_GOD_SCORE, -4);
                }else{
                    openActivityWithExtra(GoldCenterActivity.class,"from","message");
                }
                break;
        }
    }

    @Override
    public void onConfirm(String dispatch_id, String _input_room_id) {
        // Stored before the request because the server's answer arrives later in handler(), which
        // needs this room id to join.
        input_room_id = _input_room_id;
        checkDispatchOrder(dispatch_id);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads from the local database each time the fragment starts, without a network call.
        getRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears queued responses so none are handled after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    public void getRequest() {
        JSONArray list = dispatchOrderInfoDao.findList();
        boolean show = false, has_new = false;
        // If findList returns null, list_data keeps its previous rows. Orders with status "over"
        // are capped: with 15 expired rows, the first 10 in database order are kept and 5 are
        // dropped, while all other rows are kept.
        if (null != list){
            list_data.clear();
            int over_num = 0;
            for (int i = 0; i < list.size(); i++) {
                JSONObject orderDetail = JsonUtils.getJsonObject(list,i);
                if("over".equals(JsonUtils.getJsonString(orderDetail,"status"))){
                    over_num ++;
                    if(over_num <= 10)//过期的显示10条
                        list_data.add(orderDetail);
                }else {
                    list_data.add(orderDetail);
                }
            }
        }
        setToSet();
        adapter.notifyDataSetChanged();
        // Computes the unread signal: "Y" when some order has status "can" and some order's is_new
        // is not "Y"; "N" when no order has status "can"; otherwise the listener is not called.
        for (int i = 0; i < list_data.size(); i++) {
            JSONObject order = JsonUtils.getJsonObject(list_data,i);
            if(!"Y".equals(JsonUtils.getJsonString(order,"is_new","N")))
                has_new = true;
            if("can".equals(JsonUtils.getJsonString(order,"status")))
                show = true;
        }
        if(show && has_new){
            if(mOnDispatchUnReadListener!= null)
                mOnDispatchUnReadListener.dispatchUnRead("Y");
        }else {
            if(!show)
                if(mOnDispatchUnReadListener!= null)
                    mOnDispatchUnReadListener.dispatchUnRead("N");
        }
        // Both indicators are finished because either gesture can lead here; the argument is the
        // delay in milliseconds.
        refreshLayout.finishLoadmore(1);
        refreshLayout.finishRefresh(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // "event_bus_dispatch_num" only reloads local rows, while "update_listened" rereads the
        // score and dispatch setting and redraws the prompt.
        if (event.getType().equals("event_bus_dispatch_num")) {
            getRequest();
        } else if (event.getType().equals("update_listened")) {
            JSONObject godInfo = JsonUtils.parseJsonObject(LxStorageUtils.getUserInfo(getContext(),"god_info"));
            dispatch_center_score = JsonUtils.getJsonInteger(godInfo,"dispatch_center_score",1);
            my_score = JsonUtils.getJsonInteger(godInfo, "my_score");
            String is_d = LxStorageUtils.getUserInfo(getContext(),"is_dispatch");
            is_dispatch = StringUtil.isNotNull(is_d) ? is_d : "N";
            setToSet();
        }
    }

    /**
     * 设置提示
     */
    private void setToSet(){
        // The score check comes first, so a low score shows the raise-score prompt even when
        // is_dispatch is "Y"; e.g. my_score 80 with threshold 100 shows "大神分100以上开启".
        if(my_score < dispatch_center_score){
            ll_toset.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            tv_toset_msg.setText("大神分"+dispatch_center_score+"以上开启");
            tv_toset.setText("提升大神分");
        }else if("N".equals(is_dispatch)){
            ll_toset.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            tv_toset_msg.setText("您还未开启抢单");
            tv_toset.setText("前去设置");
        }else {
            ll_toset.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // The empty view depends on the list size.
            ViewUtils.setEmptyView(emptyView, list_data.size());
        }
    }

    private void getListensRequest() {
        org.json.JSONObject json = new org.json.JSONObject();
        // Sends an empty body with request code 1; the reply reaches handler() through the
        // fragment's handler.
        LxRequest.getInstance().request(getActivity(), WebUrl.ORDER_HUNTER_DISPATCH_LISTENS_V2, json, handler, 1, false, "");
    }

    /**
     * 查询订单状态 判定是否能获取入房密码
     */
    public void checkDispatchOrder(String dispatc_id) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            // The server checks this dispatch id to decide whether the room can be entered; the
            // reply uses request code 2.
            json.put("dispatch_id", dispatc_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getActivity(), WebUrl.CHAT_ROOM_IN_CHECk, json, handler, 2, true,"");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the guarded register in onCreateView so a recreated view registers once.
        EventBus.getDefault().unregister(this);
        dispatchOrderInfoDao.closeDb();
    }

    private void handler(Message msg) {
        // Responses arriving after the view is gone are ignored, because the bound views would be
        // null.
        if (getView() == null) return;
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject result = (JSONObject) msg.obj;
                // Status 0 means the server accepted the request; any other status shows its
                // message and stops the indicators.
                if (result.getInteger("status") == 0) {
                    JSONArray arr = JsonUtils.getJsonArray(result, "data");//从网络获取的数据
                    List<String> list_id = new ArrayList<>();
                    // Each server order is added to or updated in the database, and its id is
                    // collected as a string, e.g. 42 becomes "42", to match the string ids read
                    // from local rows.
                    if (arr != null && arr.size() != 0) {
                        for (int i = 0; i < arr.size(); i++) {
                            JSONObject detail = JsonUtils.getJsonObject(arr, i);
                            list_id.add(JsonUtils.getJsonInteger(detail, "dispatch_id") + "");
                            dispatchOrderInfoDao.add(detail);//本地数据库添加或修改
                        }
                    }

                    // Compares against list_data, the rows loaded before this response, so a shown
                    // order absent from the server list is marked "over"; an empty server list
                    // marks every shown order "over".
                    for (int i = 0; i < list_data.size(); i++) {
                        JSONObject orderDetail = JsonUtils.getJsonObject(list_data, i);//从本地获取的数据
                        String dispatch_id = JsonUtils.getJsonString(orderDetail, "dispatch_id");
                        if (!list_id.contains(dispatch_id)){//如果本地dispatch_id不在网络dispatch_id之内则修改本地status为over
                            dispatchOrderInfoDao.updateDatabyApi(dispatch_id,"over");
                        }
                    }

                    // Reload so the view shows the database after these writes.
                    getRequest();
                }else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(result, "message"));
                    refreshLayout.finishLoadmore(1);
                    refreshLayout.finishRefresh(1);
                    return;
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO://查询订单状态 判定是否能获取入房密码
                JSONObject jsonObject = (JSONObject) msg.obj;
                int stat = jsonObject.getInteger("status");
                // On success the stored room id is used to join the room and an analytics event is
                // logged; on failure the server list is fetched again and the message is shown.
                if (stat == 0) {
                    JoinRoomUtils.get().toJoinRoom(getContext(),"check_pwd",input_room_id,new JSONObject(),null);
                    //事件
                    MobclickAgent.onEvent(getContext(), "jiedanzhongxin_liaotianshi");
                }else {
                    getListensRequest();
                    ToastUtils.toastShort(JsonUtils.getJsonString(jsonObject, "message"));
                }
                // Returns so the room check does not touch the refresh indicators.
                return;
            case Constants.WHAT_LOAD_FAIL:
                // A failed load falls through to finish both indicators so the spinner stops.
                break;
            default:
                return;
        }
        refreshLayout.finishLoadmore(1);
        refreshLayout.finishRefresh(1);
    }

    /**
     * 点击了页签
     */
    public void clickTab(){
        // Passes each displayed order's id to the one-argument updateDatabyApi; list_data itself
        // is not reloaded here.
        for (int i = 0; i < list_data.size(); i++) {
            JSONObject orderDetail = JsonUtils.getJsonObject(list_data, i);//从本地获取的数据
            String dispatch_id = JsonUtils.getJsonString(orderDetail, "dispatch_id");
            dispatchOrderInfoDao.updateDatabyApi(dispatch_id);
        }
    }

    /**
     * May stay null; getRequest checks it before each call.
     */
    private onDispatchUnReadListener mOnDispatchUnReadListener;
    public void setmOnDispatchUnReadListener(onDispatchUnReadListener mOnDispatchUnReadListener) {
        this.mOnDispatchUnReadListener = mOnDispatchUnReadListener;
    }
    /**
     * Receives "Y" or "N" from getRequest.
     */
    interface onDispatchUnReadListener {
        void dispatchUnRead(String unread);
    }
}
