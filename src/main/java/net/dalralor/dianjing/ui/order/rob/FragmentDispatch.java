/*
 * Lists dispatched orders the user can take, kept in a local DispatchOrderInfoDao table that is
 * synced with the server. getListensRequest fetches the current orders. Its reply, handled in
 * handler(), stores them in the table, marks displayed orders missing from the reply as "over",
 * then calls getRequest, which rebuilds list_data from the table. getRequest also reports an
 * unread flag through onDispatchUnReadListener and switches between the list and the "not enabled"
 * prompt based on is_dispatch. Tapping an order checks it with the server before joining its room,
 * and EventBus events trigger reloads.
 */
package net.dalralor.dianjing.ui.order.rob;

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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterDispatchCenter;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.sqlite.DispatchOrderInfoDao;
import net.dalralor.dianjing.ui.home.activity.GoldCenterActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JoinRoomUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class FragmentDispatch extends BaseFragment {

    private AdapterDispatchCenter adapter;
    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.refreshLayout) RefreshLayout refreshLayout;
    @BindView(R.id.ll_toset) LinearLayout ll_toset;
    @BindView(R.id.tv_toset_msg) TextView tv_toset_msg;
    @BindView(R.id.emptyView) View emptyView;
    @BindView(R.id.load_failed) ImageView load_failed;
    @BindView(R.id.tv_empty) TextView tv_empty;

    private JSONArray list_data = new JSONArray();
    private View view;
    /**
     * Room id of the order last confirmed, kept until the check reply decides whether to open that
     * room.
     */
    private String input_room_id = "";
    /**
     * "N" means dispatch receiving is off; the value is read from stored user info and defaults to
     * "N" when unset.
     */
    private String is_dispatch = "N";
    private DispatchOrderInfoDao dispatchOrderInfoDao;
    /**
     * Every request is given this handler, so all replies come back through handler().
     */
    private Handler handler = new UIHndler(this);

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_give, container, false);
        ButterKnife.bind(this, view);

        String local_is_dispatch = LxStorageUtils.getUserInfo(getContext(), "is_dispatch");
        is_dispatch = StringUtil.isNotNull(local_is_dispatch) ? local_is_dispatch : "N";

        initView();
        initListView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void initView() {
        LXUtils.setImage(getContext(), R.mipmap.ic_status_empty_record, load_failed);
        tv_empty.setText("暂时没有可以接手的订单哦~~");
        tv_toset_msg.setText("您还未开启派单");
        dispatchOrderInfoDao = new DispatchOrderInfoDao(getContext());
        // The DAO is created here, before getListensRequest runs and before onStart's getRequest
        // reads the table.
        getListensRequest();
    }

    private void initListView() {

        adapter = new AdapterDispatchCenter(list_data, getContext());
        adapter.setmOnConfirmListener(new AdapterDispatchCenter.OnConfirmListener() {
            // The room id is saved first, because the check reply only tells whether the room can
            // be joined.
            @Override public void onConfirm(String dispatch_id, String room_id) {
                input_room_id = room_id;
                checkDispatchOrder(dispatch_id);
            }
        });

        listView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // Pull-to-refresh asks the server again, while load-more only reloads from the local
            // table.
            @Override public void onRefresh(RefreshLayout refreshlayout) {
                getListensRequest();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override public void onLoadmore(RefreshLayout refreshlayout) {
                getRequest();
            }
        });
    }

    @OnClick(R.id.tv_toset)
    public void onClick(View view) {
        if (view.getId() == R.id.tv_toset) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            // Opens GoldCenterActivity with "from" set to "message".
            openActivity(GoldCenterActivity.class,"from","message");
        }
    }

    @Override public void onStart() {
        super.onStart();
        // Each time the fragment starts, the list is redrawn from the local table without a
        // network call.
        getRequest();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops queued replies so that none reach the fragment after it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Rebuilds list_data from the table. Rows with status "over" are kept only up to ten, in table
     * order, and later ones are skipped; all other rows are kept. Example: 3 "can" rows and 15
     * "over" rows give 13 entries. A null result from findList leaves the previous list in place.
     */
    public void getRequest() {
        JSONArray arr = dispatchOrderInfoDao.findList();
        if (arr != null) {
            list_data.clear();

            int deletemaxcount = 0;
            for (int i = 0; i< arr.size(); i++) {

                JSONObject object = JsonUtils.getJsonObject(arr,i);
                String status = JsonUtils.getJsonString(object,"status");
                if ("over".equals(status)) {
                    deletemaxcount ++ ;
                    if(deletemaxcount > 10){
                        continue;
                    }
                }

                list_data.add(object);
            }
        }

        setToSet();

        adapter.notifyDataSetChanged();

        // "Y" is reported only when some order has status "can" and some order's is_new is not "Y"
        // (a missing is_new counts as "N"). "N" is reported when no order is "can". If there are
        // "can" orders and every is_new is "Y", the listener is not called and its last state
        // stays.
        boolean isSetUnRead = false;     // true once any order's is_new is not "Y"
        boolean getIsCan = false;
        for(int i = 0; i < list_data.size(); i++){
            JSONObject object = JsonUtils.getJsonObject(list_data,i);
            if (!"Y".equals(JsonUtils.getJsonString(object,"is_new","N"))) {
                isSetUnRead = true;
            }
            if ("can".equals(JsonUtils.getJsonString(object,"status"))) {
                getIsCan = true;
            }
        }

        if(getIsCan && isSetUnRead){
            if (mOnDispatchUnReadListener != null) {
                mOnDispatchUnReadListener.dispatchUnRead("Y");
            }
        } else if (!getIsCan) {
            if (mOnDispatchUnReadListener != null) {
                mOnDispatchUnReadListener.dispatchUnRead("N");
            }
        }

        // Ends both the refresh and load-more indicators, passing 1 as the delay.
        refreshLayout.finishLoadmore(1);
        refreshLayout.finishRefresh(1);

    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(IEvent event) {
        // "event_bus_dispatch_num" reloads from the table only. "update_listened" rereads
        // is_dispatch and updates the prompt without reloading the list.
        if (event.getType().equals("event_bus_dispatch_num")) {
            getRequest();
        } else if (event.getType().equals("update_listened")) {
            String local_is_dispatch = LxStorageUtils.getUserInfo(getContext(), "is_dispatch");
            is_dispatch = StringUtil.isNotNull(local_is_dispatch) ? local_is_dispatch : "N";
            setToSet();
        }
    }

    /**
     * 处理接单开关开启相关展示
     */
    private void setToSet() {
        // With "N", both the list and the empty view are hidden behind the prompt. Any other value
        // shows the list and lets the empty view follow the list size.
        if("N".equals(is_dispatch)){
            ll_toset.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }else {
            ll_toset.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            ViewUtils.setEmptyView(emptyView, list_data.size());
        }
    }

    /**
     * Sends an empty body, and the reply is handled in handler().
     */
    private void getListensRequest() {
        org.json.JSONObject object = new org.json.JSONObject();
        LxRequest.getInstance()
            .request(getActivity(), WebUrl.ORDER_HUNTER_DISPATCH_LISTENS_V2, object, handler, 1, false,
                "");
    }

    /**
     * 校验派单可接的，进入对应房间
     * @param dispatch_id   派单id
     */
    public void checkDispatchOrder(String dispatch_id) {
        // The reply decides between joining input_room_id and fetching the list again.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("dispatch_id",dispatch_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance()
            .request(getActivity(), WebUrl.CHAT_ROOM_IN_CHECk, object, handler, 2, true, "");
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // The DAO is closed with the view, and initView creates a new one when the view is created
        // again.
        dispatchOrderInfoDao.closeDb();
    }

    /**
     * Holds the fragment weakly; messages that arrive after it is collected are dropped.
     */
    private static class UIHndler extends Handler {

        WeakReference<FragmentDispatch> dispatchRef;

        public UIHndler(FragmentDispatch dispatch){
            this.dispatchRef = new WeakReference<>(dispatch);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentDispatch dispatch = dispatchRef.get();
            if(dispatch != null){
                dispatch.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        JSONObject res;
        switch (msg.what) {
            // On status 0, each order in the reply is added to the table and its dispatch_id is
            // collected as a string. Any row already in list_data whose dispatch_id is not in that
            // reply is marked "over", so an empty reply marks every displayed order over. Example:
            // with shown ids 1, 2 and 3 and reply ids 2, 3 and 4, order 1 becomes "over" and order
            // 4 is added. getRequest then redraws from the table. On failure, the server message
            // is shown.
            case 2114 :
                res = (JSONObject) msg.obj;
                if (res.getInteger("status") == 0) {
                    JSONArray jsonArray = JsonUtils.getJsonArray(res, "data");

                    List<String> uid_arr = new ArrayList<>();
                    if (jsonArray != null && jsonArray.size() != 0) {
                        for (int i = 0; i< jsonArray.size(); i++) {
                            JSONObject object = JsonUtils.getJsonObject(jsonArray,i);
                            // The integer is turned into text so it matches the string ids read
                            // from list_data below.
                            uid_arr.add(JsonUtils.getJsonInteger(object,"dispatch_id") +"");
                            dispatchOrderInfoDao.add(object);

                        }
                    }
                    for (int i = 0; i < list_data.size(); i++) {
                        String id = JsonUtils.getJsonString(JsonUtils.getJsonObject(list_data, i),"dispatch_id");
                        if (!uid_arr.contains(id)) {
                            dispatchOrderInfoDao.updateDatabyApi(id,"over");
                        }
                    }
                    getRequest();
                    refreshLayout.finishLoadmore(1);
                    refreshLayout.finishRefresh(1);
                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(res,"message"));
                    refreshLayout.finishLoadmore(1);
                    refreshLayout.finishRefresh(1);
                }
                break;
            case 2115:
                res = (JSONObject) msg.obj;
                if (res.getInteger("status") == 0) {
                    // Status 0 means the order can be taken, so the saved room is joined and an
                    // analytics event is logged.
                    JoinRoomUtils.get().toJoinRoom(getContext(),"check_pwd",input_room_id,new JSONObject(),null);
                    MobclickAgent.onEvent(getContext(), "jiedanzhongxin_liaotianshi");
                } else {
                    // On failure the list is fetched again, and the server message is shown.
                    getListensRequest();
                    ToastUtils.toastShort(JsonUtils.getJsonString(res,"message"));
                }
                break;
            // Only stops the refresh indicators.
            case 2160:
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            default:
                break;
        }
    }

    /**
     * Passes each displayed dispatch_id to the DAO's one-argument updateDatabyApi.
     */
    public void clickTab() {
        for (int i = 0; i < list_data.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(list_data,i);
            dispatchOrderInfoDao.updateDatabyApi(JsonUtils.getJsonString(object,"dispatch_id"));
        }
    }

    /**
     * Optional; getRequest checks it for null before calling it.
     */
    private onDispatchUnReadListener mOnDispatchUnReadListener;

    public void setmOnDispatchUnReadListener(onDispatchUnReadListener mOnDispatchUnReadListener) {
        this.mOnDispatchUnReadListener = mOnDispatchUnReadListener;
    }

    interface onDispatchUnReadListener{
        /**
         * Receives "Y" or "N" from getRequest.
         */
        void dispatchUnRead(String unReadDispatch);
    }


}
