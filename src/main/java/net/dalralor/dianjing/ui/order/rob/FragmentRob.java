/*
 * Shows orders the user can take over, reading them from a local RobOrderInfoDao table that is
 * kept in step with the server. Server responses arrive on UIHndler and go to handler(Message),
 * which writes results into the table and then calls getRequest. getRequest rebuilds list_data
 * from the table, then updates the adapter, the set-up prompt and the unread flag sent to
 * onRobUnReadListener. Confirming a row stores its order number in input_order_no before the
 * take-over request is sent, and the response branch applies its result to that stored number.
 * EventBus events either reload the list or reread the two listening flags.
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterRobCenter;
import net.dalralor.dianjing.base.BaseFragment;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.sqlite.RobOrderInfoDao;
import net.dalralor.dianjing.ui.home.activity.GoldCenterActivity;
import net.dalralor.dianjing.utils.ClickUtils;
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
import org.json.JSONObject;

public class FragmentRob extends BaseFragment {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.ll_toset)
    LinearLayout ll_toset;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    private View view;
    private AdapterRobCenter adapter;
    @BindView(R.id.tv_toset_msg)
    TextView tv_toset_msg;
    /**
     * Order number of the latest confirm tap; response branches read it when the reply arrives, so
     * a second tap before the first reply replaces the number both replies are applied to.
     */
    private String input_order_no = "";
    /**
     * Created with the fragment itself, so request calls can pass it as soon as the view exists.
     */
    private Handler handler = new UIHndler(this);
    /**
     * Rows on screen. getRequest clears and refills this same array rather than replacing it, so
     * the array handed to the adapter at construction stays the one being updated.
     */
    private JSONArray list_data = new JSONArray();
    /**
     * Read from stored user info; setToSet treats any value other than N as switched on for this
     * flag and is_feature_listened.
     */
    private String is_order_listened = "N";
    private String is_feature_listened = "N";
    private onRobUnReadListener mOnRobUnReadListener;
    private RobOrderInfoDao robOrderInfoDao;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rob, container, false);
        ButterKnife.bind(this, view);
        String is_order_listened = LxStorageUtils.getUserInfo(getContext(), "is_order_listened");
        String is_feature_listened = LxStorageUtils.getUserInfo(getContext(), "is_feature_listened");
        // A missing or empty stored value falls back to N.
        this.is_order_listened = !StringUtil.isNotNull(is_order_listened) ? "N" : is_order_listened;
        this.is_feature_listened = !StringUtil.isNotNull(is_feature_listened) ? "N" : is_feature_listened;
        // initView must run first because it creates robOrderInfoDao, and initListView creates the
        // adapter; getRequest uses both and would fail without them.
        initView();
        initListView();
        getRequest();
        // onCreateView can run again for the same fragment when its view is rebuilt, and EventBus
        // throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void initView() {
        robOrderInfoDao = new RobOrderInfoDao(getContext());
        // Starts the server fetch; until it answers, the list shows whatever the local table
        // already holds.
        getListensRequest();
        LXUtils.setImage(getContext(), R.mipmap.ic_status_empty_record, load_failed);
        tv_empty.setText("暂时没有可以接手的订单哦~~");
        tv_toset_msg.setText("您还未开启抢单");
    }

    private void initListView() {
        adapter = new AdapterRobCenter(list_data, getContext());
        // The order type is worked out from the order number. Types other than normal and feature
        // send no request but still overwrite input_order_no.
        adapter.setmOnConfirmListener(new AdapterRobCenter.OnConfirmListener() {
            @Override
            public void onConfirm(String orderNo, String listen_status) {
                input_order_no = orderNo;
                if ("normal".equals(LXUtils.getOrderType(orderNo))) {
                    hunterRobOrder(orderNo);
                } else if ("feature".equals(LXUtils.getOrderType(orderNo))) {
                    hunterRobFeatureOrder(orderNo);
                }
            }
        });
        adapter.setMOnSmartConfirmListener(new AdapterRobCenter.OnSmartConfirmListener() {
            @Override
            public void onSmartConfirm(String orderNo) {
                input_order_no = orderNo;
                respondPlayOrder(orderNo);
            }
        });
        listView.setAdapter(adapter);
        // Pull-down asks the server for the current list, whose reply ends in getRequest.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //下拉刷新
                getListensRequest();
            }
        });
        // Load-more does no paging: it only rereads the local table.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                //加载更多
                getRequest();
            }
        });
    }


    @OnClick(R.id.tv_toset)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_toset://去设置
                // A fast repeat tap is dropped so the settings screen is not opened twice.
                if (ClickUtils.isFastClick()) return;
                navigateWithExtra(GoldCenterActivity.class, "from", "message");
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rereads the local table each time the fragment becomes visible, picking up rows written
        // while it was hidden.
        getRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops responses still queued so they are not handled after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    //订单听单设置
    private void getListensRequest() {
        JSONObject jsonObject = new JSONObject();
        // Sends an empty body. On success the response branch stores the returned rows and
        // reconciles the ones no longer returned.
        LxRequest.getInstance().request(getActivity(), WebUrl.ORDER_HUNTER_LISTENS_V2, jsonObject, handler, 1, false, "");
    }

    public void respondPlayOrder(String orderNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success marks input_order_no as smarting in the table.
        LxRequest.getInstance().request(getActivity(), WebUrl.USER_PLAY_RESPOND, jsonObject, handler, 3, true, "");
    }

    //接手订单请求
    public void hunterRobOrder(final String orderNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success marks input_order_no as taken and opens the order detail.
        LxRequest.getInstance().request(getActivity(), WebUrl.ORDER_HUNTER_ROB_V2, jsonObject, handler, 2, true, "");
    }

    //接手特色订单
    public void hunterRobFeatureOrder(String orderNo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_no", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the same request code as hunterRobOrder, so both share one response branch.
        LxRequest.getInstance().request(getActivity(), WebUrl.FEATURE_HUNTER_HANDLE, jsonObject, handler, 2, true, "");
    }

    /**
     * Rebuilds list_data from the table, refreshes the views, reports unread state and stops any
     * refresh animation. It is the common end point of every successful response.
     */
    public void getRequest() {
        JSONArray data = robOrderInfoDao.findList();
        // When the table returns null, the previous rows stay on screen.
        if (data != null) {
            list_data.clear();
            int has_data_count = 0;
            for (int i = 0; i < data.size(); i++) {
                com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.getJsonObject(data, i);
                String is_rob = JsonUtils.getJsonString(jsonObject, "is_rob");
                // Rows not marked false are capped at ten, in table order, while every false row
                // is kept. For example, 15 taken rows and 3 open ones give 10 + 3 = 13 rows.
                if (!"false".equals(is_rob)) {
                    has_data_count++;
                    if (has_data_count <= 10) list_data.add(jsonObject);
                } else {
                    list_data.add(jsonObject);
                }
            }
        }
        setToSet();
        adapter.notifyDataSetChanged();
        boolean has_unread = false;
        boolean is_unrob = false;
        for (int i = 0; i < list_data.size(); i++) {
            com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.getJsonObject(list_data, i);
            // A row with no is_new value defaults to N and so counts toward has_unread.
            String is_new = JsonUtils.getJsonString(jsonObject, "is_new", "N");
            if (!"Y".equals(is_new)) has_unread = true;
            String is_rob = JsonUtils.getJsonString(jsonObject, "is_rob");
            if ("false".equals(is_rob)) is_unrob = true;
        }
        // Y is sent only when an open row exists and some row is not marked Y for is_new. N is
        // sent only when no open row exists; otherwise nothing is sent and the listener keeps its
        // last value.
        if (is_unrob && has_unread) {
            if (mOnRobUnReadListener != null) mOnRobUnReadListener.dispatchUnRead("Y");
        } else {
            if (!is_unrob) {
                if (mOnRobUnReadListener != null) mOnRobUnReadListener.dispatchUnRead("N");
            }
        }
        // Both are ended because either gesture may have started this load.
        refreshLayout.finishLoadmore(1);
        refreshLayout.finishRefresh(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent value) {
        // event_bus_order_num reloads the list; update_listened only rereads the flags and redraws
        // the prompt.
        if (value.getType().equals("event_bus_order_num")) {
            getRequest();
        } else if (value.getType().equals("update_listened")) {
            String is_order_listened = LxStorageUtils.getUserInfo(getContext(), "is_order_listened");
            String is_feature_listened = LxStorageUtils.getUserInfo(getContext(), "is_feature_listened");
            this.is_order_listened = !StringUtil.isNotNull(is_order_listened) ? "N" : is_order_listened;
            this.is_feature_listened = !StringUtil.isNotNull(is_feature_listened) ? "N" : is_feature_listened;
            setToSet();
        }
    }

    private void setToSet() {
        // The set-up prompt replaces the list only when both flags are N and no open appointment
        // row exists. Any open appointment row keeps the list visible even with listening off.
        if ("N".equals(is_order_listened) && "N".equals(is_feature_listened) && "N".equals(checkData(list_data))) {
            ll_toset.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else {
            ll_toset.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            ViewUtils.setEmptyView(emptyView, list_data.size());
        }
    }

    /**
     * Returns the string Y or N, not a boolean, to match how setToSet compares it.
     */
    private String checkData(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.size(); i++) {
            com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.getJsonObject(jsonArray, i);
            String mode = JsonUtils.getJsonString(jsonObject, "mode");
            String is_rob = JsonUtils.getJsonString(jsonObject, "is_rob");
            if ("appointment".equals(mode) && "false".equals(is_rob)) return "Y";
        }
        return "N";
    }

    private void handler(Message msg) {
        switch (msg.what) {
            //订单听单设置
            case 2114:
                com.alibaba.fastjson.JSONObject result1 = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status = result1.getInteger("status");
                if (status == 0) {
                    JSONArray data = JsonUtils.getJsonArray(result1, "data");
                    List<String> noList = new ArrayList<>();
                    // Every returned row is written to the table and its order number collected
                    // for the check below.
                    if (data != null && data.size() != 0) {
                        for (int i = 0; i < data.size(); i++) {
                            com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.getJsonObject(data, i);
                            noList.add(JsonUtils.getJsonString(jsonObject, "order_no"));
                            robOrderInfoDao.add(jsonObject);
                        }
                    }
                    // Compares against the rows shown before this response. A shown row the server
                    // no longer returns is marked true, unless it was already marked delete.
                    for (int i = 0; i < list_data.size(); i++) {
                        com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.getJsonObject(list_data, i);
                        String order_no = JsonUtils.getJsonString(jsonObject, "order_no");
                        String is_rob = JsonUtils.getJsonString(jsonObject, "is_rob");
                        if (!noList.contains(order_no)) {
                            String is_rob1 = "delete".equals(is_rob) ? "delete" : "true";
                            robOrderInfoDao.updateDatabyApi(order_no, is_rob1);
                        }
                    }
                    //数据刷新
                    getRequest();
                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(result1, "message"));
                    // The list is not reloaded on failure, so only the animations are stopped.
                    refreshLayout.finishLoadmore(1);
                    refreshLayout.finishRefresh(1);
                }
                break;
            // This branch only stops the refresh animations.
            case 2160:
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            case 2116:
                com.alibaba.fastjson.JSONObject result3 = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status3 = result3.getInteger("status");
                if (status3 == 0) {
                    robOrderInfoDao.updateDatabyApi(input_order_no, "smarting");
                    // This fragment is itself subscribed, so the post also reaches its own
                    // onEvent, which runs getRequest as well.
                    EventBus.getDefault().post(new IEvent("event_bus_order_num", ""));
                    getRequest();
                } else {
                    // On failure the list is fetched again from the server so stale rows are
                    // corrected.
                    getListensRequest();
                    ToastUtils.toastShort(JsonUtils.getJsonString(result3, "message"));
                }
                break;
            case 2115:
                com.alibaba.fastjson.JSONObject result2 = (com.alibaba.fastjson.JSONObject) msg.obj;
                int status2 = result2.getInteger("status");
                if (status2 == 0) {
                    robOrderInfoDao.updateDatabyApi(input_order_no, "true");
                    com.alibaba.fastjson.JSONObject data2 = JsonUtils.getJsonObject(result2, "data");
                    String accid = JsonUtils.getJsonString(data2, "accid");
                    String im_group = JsonUtils.getJsonString(data2, "im_group");
                    // The accid and im_group from the response data are passed on with the order
                    // number to open its detail screen.
                    LxStorageUtils.goOrderDetail(context, accid, im_group, input_order_no);
                    EventBus.getDefault().post(new IEvent("event_bus_order_num", ""));
                    getRequest();
                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(result2, "message"));
                    getListensRequest();
                }
                break;
        }
    }

    /**
     * Holds the fragment only weakly, so queued messages do not keep it alive. Once it is
     * collected, its messages are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentRob> fragmentRef;

        public UIHndler(FragmentRob mFrag) {
            fragmentRef = new WeakReference<>(mFrag);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            FragmentRob fragment = fragmentRef.get();
            if (fragment != null) fragment.handler(msg);
        }
    }


    /**
     * Acts only on rows now in list_data, so taken rows left out by the ten-row cap in getRequest
     * are not passed to the DAO.
     */
    public void clickTab() {
        for (int i = 0; i < list_data.size(); i++) {
            com.alibaba.fastjson.JSONObject jsonObject = JsonUtils.getJsonObject(list_data, i);
            robOrderInfoDao.updateDatabyApi(JsonUtils.getJsonString(jsonObject, "order_no"));
        }
    }

    public void setmOnRobUnReadListener(onRobUnReadListener mOnRobUnReadListener) {
        this.mOnRobUnReadListener = mOnRobUnReadListener;
    }

    /**
     * Receives Y or N from getRequest, and only in the cases described there.
     */
    interface onRobUnReadListener {
        void dispatchUnRead(String result);
    }
}
