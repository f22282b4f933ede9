/*
 * Shows a list of orders the user can grab, reading it from a local table (RobOrderInfoDao) rather
 * than straight from the server. A server fetch is merged into that table, with each order keeping
 * its earlier local is_rob status, and then the list is redrawn from the table. Grabbing an order,
 * or replying to it with text or voice, sends a request whose reply comes back through a weakly
 * held Handler into handler(Message); that method updates the table and reloads the list. EventBus
 * events and an unread listener link this screen to other screens, and the input_* fields carry
 * the current order from a request to its reply.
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

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSS;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterRobCenter;
import net.welvetec.mixin.base.BaseFragment;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.PopupOrderVoice;
import net.welvetec.mixin.dialog.PopupOrderWord;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.sqlite.RobOrderInfoDao;
import net.welvetec.mixin.ui.message.MessageP2PActivity;
import net.welvetec.mixin.ui.my.gold_center.GoldCenterActivity;
import net.welvetec.mixin.ui.my.info.ReportActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.OssUploadUtils;
import net.welvetec.mixin.utils.ProgressDialogHelper;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class FragmentRob extends BaseFragment implements AdapterRobCenter.OnInterfaceListener {
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.ll_toset)
    LinearLayout ll_toset;
    @BindView(R.id.tv_toset_msg)
    TextView tv_toset_msg;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.load_failed)
    ImageView load_failed;
    @BindView(R.id.tv_empty)
    TextView tv_empty;

    private View view;

    private String input_order_no = "";
    private String input_text = "";

    private AdapterRobCenter adapter;
    /**
     * Given to the adapter at creation and afterwards only cleared and refilled in place, never
     * reassigned, before each notifyDataSetChanged.
     */
    private JSONArray list_data = new JSONArray();

    /**
     * Listen flags read by setToSet; only the exact value "N" counts as not listening, and a
     * missing stored value falls back to "N".
     */
    private String is_order_listened = "N";
    private String is_feature_listened = "N";


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rob, container, false);
        ButterKnife.bind(this, view);

        String isOrderListened = LxStorageUtils.getUserInfo(getContext(), "is_order_listened");
        String isFeatureListened = LxStorageUtils.getUserInfo(getContext(), "is_feature_listened");

        is_order_listened = StringUtil.isNotNull(isOrderListened) ? isOrderListened : "N";
        is_feature_listened = StringUtil.isNotNull(isFeatureListened) ? isFeatureListened : "N";

        // Order matters: initView creates robOrderInfoDao, and initListView creates adapter;
        // getRequest uses both and also stops refreshLayout, so it must run after them.
        initView();
        emptyView.setBackgroundResource(R.color.color_bg);
        initListView();
        getRequest();
        // EventBus throws if the same subscriber registers twice, so the check allows the view to
        // be created again for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }



    private void initView() {
        // The table must exist before any call to getRequest or handler, since both read it
        // without a null check.
        robOrderInfoDao = new RobOrderInfoDao(getContext());

        getListensRequest();
        LXUtils.setImage(getContext(), R.mipmap.ic_status_empty_record, load_failed);

        tv_empty.setText("暂时没有可以接手的订单哦~~");
        tv_toset_msg.setText("您还未开启抢单");
    }

    private void initListView() {
        adapter = new AdapterRobCenter(list_data, getContext());
        adapter.setInterfaceListener(this);
        listView.setAdapter(adapter);

        // Pull-to-refresh asks the server for fresh orders, while load-more only re-reads the
        // local table; there is no paging.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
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


    /**
     * Event传值事件
     *
     * @param iEvent 信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent iEvent) {
        if (iEvent.getType().equals("event_bus_order_num")) {
            getRequest();
        } else if (iEvent.getType().equals("update_listened")) {
            // Same storage read and "N" fallback as in onCreateView, followed by a redraw of the
            // prompt and list visibility.
            String isOrderListened = LxStorageUtils.getUserInfo(getContext(), "is_order_listened");
            String isFeatureListened = LxStorageUtils.getUserInfo(getContext(), "is_feature_listened");

            is_order_listened = StringUtil.isNotNull(isOrderListened) ? isOrderListened : "N";
            is_feature_listened = StringUtil.isNotNull(isFeatureListened) ? isFeatureListened : "N";

            setToSet();
        } else if (iEvent.getType().equals("event_order_word")) {
            // The event object is cast to a fastjson JSONObject holding order_no and text; both go
            // into the shared input_* fields that respondPlayOrder reads.
            JSONObject obj = (JSONObject) iEvent.getObject();
            input_order_no = JsonUtils.getJsonString(obj, "order_no");
            input_text = JsonUtils.getJsonString(obj, "text");
            respondPlayOrder("text");
        } else if (iEvent.getType().equals("event_order_voice")) {
            JSONObject obj = (JSONObject) iEvent.getObject();
            input_order_no = JsonUtils.getJsonString(obj, "order_no");
            input_voice_length = JsonUtils.getJsonString(obj, "length");
            input_voice_path = JsonUtils.getJsonString(obj, "voice_path");

            // The dialog stays open until conversion ends; both callbacks dismiss it before
            // uploading.
            ProgressDialogHelper.show(getActivity());

            File file = new File(input_voice_path);
            IConvertCallback callback = new IConvertCallback() {
                @Override
                public void onSuccess(File convertedFile) {
                    ProgressDialogHelper.dismissDialog();
                    input_voice_path = convertedFile.getAbsolutePath();
                    OssUploadUtils.uploadOss(mContext, input_voice_path, handler, Constants.WHAT_OSS_LOAD_SUCCESS, true);
                }

                @Override
                public void onFailure(Exception error) {
                    ProgressDialogHelper.dismissDialog();
                    // On a failed conversion the original recording is uploaded unchanged, so a
                    // reply is still sent. The upload result comes back on handler as
                    // WHAT_OSS_LOAD_SUCCESS.
                    OssUploadUtils.uploadOss(mContext, input_voice_path, handler, Constants.WHAT_OSS_LOAD_SUCCESS, true);
                }
            };
            AndroidAudioConverter.with(getActivity()).setFile(file).setFormat(AudioFormat.MP3).setCallback(callback).convert();
        }
    }

    @OnClick(R.id.tv_toset)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_toset:
                // A tap that isClickUtils.isFastClick flags is dropped, so a double tap opens only
                // one GoldCenterActivity.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                startActivityWithExtra(GoldCenterActivity.class, "from", "message");
                break;
            default:
                break;
        }
    }


    @Override
    public void onMatchNewbie(String type) {
        // The value named type is used directly as the order number and always goes to the normal
        // rob endpoint.
        input_order_no = type;
        hunterRobOrder(type);
    }

    @Override
    public void onConfirm(String orderNo, String type) {
        input_order_no = orderNo;
        // The endpoint depends on the order number: "normal" grabs the order and "feature" handles
        // it, while any other result sends nothing.
        if ("normal".equals(LXUtils.getOrderType(orderNo))){
            hunterRobOrder(orderNo);
        }else if ("feature".equals(LXUtils.getOrderType(orderNo))){
            hunterRobFeatureOrder(orderNo);
        }
    }

    @Override
    public void onReport(String accId, String type) {
        startActivityWithExtras(ReportActivity.class, "account_id", accId, "report_type", type);
    }


    @Override
    public void onOrderWord(JSONObject data) {
        startActivityWithExtra(PopupOrderWord.class, "data", data.toString());
        getActivity().overridePendingTransition(android.R.anim.fade_in, 0);
    }


    @Override
    public void onOrderVoice(JSONObject data) {
        // Without OSS credentials this tap only requests a token and does not open the voice
        // popup; the popup opens on a later tap, once the token reply has built the client.
        if (!OssUploadUtils.checkInit(object_oss, oss)) {
            getOssToken();
            return;
        }
        startActivityWithExtra(PopupOrderVoice.class, "data", data.toString());
        getActivity().overridePendingTransition(android.R.anim.fade_in, 0);

    }


    @Override
    public void onStart() {
        super.onStart();
        // The list is reloaded from the local table each time the fragment becomes visible, with
        // no server call.
        getRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops queued replies so that none are processed after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Holds the fragment only weakly, so queued messages do not keep it alive; a message that
     * arrives after the fragment is collected is ignored.
     */
    private static class UIHndler extends Handler {
        WeakReference<FragmentRob> fragmentRef;


        public UIHndler(FragmentRob fragment) {
            fragmentRef = new WeakReference<FragmentRob>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentRob fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handler(msg);
            }
        }
    }

    private Handler handler = new UIHndler(this);

    private void getListensRequest() {
        org.json.JSONObject parmas = new org.json.JSONObject();
        // Fetches the current order list with empty parameters; the reply is posted to handler.
        LxRequest.getInstance().request(getActivity(), WebUrl.ORDER_HUNTER_LISTENS_V2, parmas, handler, 1, false, "");
    }


    private String input_voice_length = "";
    private String input_voice_path = "";
    private String input_voice_url = "";
    /**
     * Builds the reply from the shared input_* fields. For example, with order "A1" and text "hi",
     * type "text" sends {"order_no":"A1","text":"hi"}; any other type sends
     * {"order_no":"A1","voice":{"url":…,"time":…}}. A JSONException is only logged, and the
     * request is still sent.
     */
    public void respondPlayOrder(String type) {
        org.json.JSONObject parmas = new org.json.JSONObject();
        try {
            parmas.put("order_no", input_order_no);


            if ("text".equals(type)) {
                parmas.put("text", input_text);
            } else {
                JSONObject voice = new JSONObject();
                voice.put("url", input_voice_url);
                voice.put("time", input_voice_length);
                parmas.put("voice", voice);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(getActivity(), WebUrl.ORDER_MATCH_RESPONSE, parmas, handler, 3, true, "");
    }

    public void hunterRobOrder(String type) {
        org.json.JSONObject parmas = new org.json.JSONObject();
        try {
            parmas.put("order_no", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the same request code (2) as hunterRobFeatureOrder, so replies to both go through
        // the same branch of handler.
        LxRequest.getInstance().request(getActivity(), WebUrl.ORDER_HUNTER_ROB_V2, parmas, handler, 2, true, "");
    }


    public void hunterRobFeatureOrder(String type) {
        org.json.JSONObject parmas = new org.json.JSONObject();
        try {
            parmas.put("order_no", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getActivity(), WebUrl.FEATURE_HUNTER_HANDLE, parmas, handler, 2, true, "");
    }


    private JSONObject object_oss;
    private OSS oss = null;

    /**
     * Requests temporary OSS credentials; the reply builds the oss client in handler.
     */
    public void getOssToken() {
        try {
            org.json.JSONObject parmas = new org.json.JSONObject();
            LxRequest.getInstance().request(getActivity(), WebUrl.UTIL_STS_TEMP_OSS, parmas, handler, 4, true, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private RobOrderInfoDao robOrderInfoDao;


    public void getRequest() {
        // Rebuilds list_data from the table. Orders whose is_rob is "false" are all kept, while
        // other orders are kept only up to the first 10. For example, 3 open and 15 grabbed orders
        // give 13 rows. If findList returns null, list_data keeps its old contents.
        JSONArray ArrayOld = robOrderInfoDao.findList();
        if (ArrayOld != null) {
            list_data.clear();
            int index = 0;
            for (int i = 0; i < ArrayOld.size(); i++) {
                JSONObject item = JsonUtils.getJsonObject(ArrayOld, i);

                if (!"false".equals(JsonUtils.getJsonString(item, "is_rob", "false"))) {
                    index++;
                    if (index > 10) {
                        continue;
                    }
                }
                list_data.add(item);
            }
        }

        setToSet();

        adapter.notifyDataSetChanged();

        // has means some row is still "false"; new_item means some row's is_new is anything but
        // "Y", and a missing value counts as "N".
        boolean has = false;
        boolean new_item = false;
        for (int i = 0; i < list_data.size(); i++) {
            JSONObject item = JsonUtils.getJsonObject(list_data, i);

            if (!"Y".equals(JsonUtils.getJsonString(item, "is_new", "N"))) {
                new_item = true;
            }

            if ("false".equals(JsonUtils.getJsonString(item, "is_rob", "false"))) {
                has = true;
            }
        }

        // The listener gets "Y" when both flags hold and "N" when no row is open; when rows are
        // open but all are marked new, it gets no call.
        if (has && new_item) {
            if (mOnRobUnReadListener != null) {
                mOnRobUnReadListener.dispatchUnRead("Y");
            }
        } else if (!has) {
            if (mOnRobUnReadListener != null) {
                mOnRobUnReadListener.dispatchUnRead("N");
            }
        }

        // Ends both the refresh and the load-more animation with a 1 ms delay, whichever one
        // started this reload.
        refreshLayout.finishLoadmore(1);
        refreshLayout.finishRefresh(1);
    }

    private void setToSet() {
        // The enable-grabbing prompt replaces the list only when both listen flags are "N" and no
        // appointment order is still open. For example, with both flags "N" and one "appointment"
        // row whose is_rob is "false", the list is shown instead.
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
     * Returns "Y" at the first row whose mode is "appointment" and whose is_rob is "false", and
     * "N" otherwise, including for an empty array.
     */
    private String checkData(JSONArray dataArray) {
        for (int i = 0; i < dataArray.size(); i++) {
            JSONObject item = JsonUtils.getJsonObject(dataArray, i);
            String mode = JsonUtils.getJsonString(item, "mode");
            String is_rob = JsonUtils.getJsonString(item, "is_rob", "false");

            if ("appointment".equals(mode) && "false".equals(is_rob)) {
                return "Y";
            }
        }
        return "N";
    }


    /**
     * Linear search that returns the is_rob of the first row with the same order_no; an order not
     * in the table gets "false", so it starts out open.
     */
    private String getIsRobOld(JSONArray dataArray, String orderNo) {
        for (int i = 0; i < dataArray.size(); i++) {
            JSONObject item = JsonUtils.getJsonObject(dataArray, i);
            String order_no = JsonUtils.getJsonString(item, "order_no");
            String is_rob = JsonUtils.getJsonString(item, "is_rob", "false");
            if (orderNo.equals(order_no)) {
                return is_rob;
            }
        }
        return "false";
    }


    private void handler(Message msg) {
        switch (msg.what) {
            default:
                break;
            case Constants.WHAT_LOAD_SUCCESS: {
                JSONObject jobj = (JSONObject) msg.obj;
                // Every server order is written back carrying its earlier local status, so grabbed
                // or deleted orders stay that way after a refresh.
                if (jobj.getInteger("status") == 0) {
                    JSONArray dataArray = JsonUtils.getJsonArray(jobj, "data");
                    JSONArray ArrayOld = robOrderInfoDao.findList();
                    if (ArrayOld == null) {
                        ArrayOld = new JSONArray();
                    }
                    List<String> orderNos = new ArrayList<>();
                    if (dataArray != null && dataArray.size() != 0) {
                        for (int i = 0; i < dataArray.size(); i++) {
                            JSONObject item = JsonUtils.getJsonObject(dataArray, i);
                            String order_no = JsonUtils.getJsonString(item, "order_no");
                            String is_rob_old = getIsRobOld(ArrayOld, order_no);
                            orderNos.add(order_no);
                            item.put("is_rob", is_rob_old);
                            robOrderInfoDao.add(item);
                        }
                    }


                    // orders no longer returned by the server are marked as taken unless already deleted
                    for (int i = 0; i < ArrayOld.size(); i++) {
                        JSONObject item = JsonUtils.getJsonObject(ArrayOld, i);
                        String order_no = JsonUtils.getJsonString(item, "order_no");
                        String is_rob_old = JsonUtils.getJsonString(item, "is_rob", "false");
                        if (!orderNos.contains(order_no)) {
                            robOrderInfoDao.updateDatabyApi(order_no, "delete".equals(is_rob_old) ? "delete" : "true");
                        }
                    }

                    // The screen is redrawn from the merged table, not from the server reply.
                    getRequest();
                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(jobj, "message"));
                    refreshLayout.finishLoadmore(1);
                    refreshLayout.finishRefresh(1);
                }
                break;
            }
            case Constants.WHAT_LOAD_SUCCESS_TWO: {
                JSONObject jobj = (JSONObject) msg.obj;
                if (jobj.getInteger("status") == 0) {
                    // A successful grab marks the order that input_order_no holds at the time the
                    // reply arrives, then opens a chat with the account given in data.accid.
                    robOrderInfoDao.updateDatabyApi(input_order_no, "true");

                    JSONObject dataObj = JsonUtils.getJsonObject(jobj, "data");

                    String accid = JsonUtils.getJsonString(dataObj, "accid");
                    MessageP2PActivity.start(mContext, accid);
                    // This fragment also receives the event it posts here, so onEvent triggers a
                    // second getRequest.
                    EventBus.getDefault().post(new IEvent("event_bus_order_num", ""));
                    getRequest();

                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(jobj, "message"));
                    // After a failed grab the server list is fetched again, so the shown orders
                    // reflect their current state.
                    getListensRequest();
                }
                break;
            }
            case Constants.WHAT_LOAD_SUCCESS_THREE: {
                JSONObject jobj = (JSONObject) msg.obj;

                // The server message is shown whether the reply succeeded or failed.
                ToastUtils.toastShort(JsonUtils.getJsonString(jobj, "message"));
                if (jobj.getInteger("status") == 0) {
                    // A successful reply stores the status "smarting" for the order, alongside the
                    // other values of is_rob: "false", "true" and "delete".
                    robOrderInfoDao.updateDatabyApi(input_order_no, "smarting");

                    EventBus.getDefault().post(new IEvent("event_bus_order_num", ""));
                    getRequest();
                } else {
                    getListensRequest();
                }
                break;
            }


            case Constants.WHAT_LOAD_SUCCESS_FOUR: { //获取临时oss
                JSONObject jobj = (JSONObject) msg.obj;
                if (jobj.getInteger("status") == 0) {
                    object_oss = JsonUtils.getJsonObject(jobj, "data");
                    if (object_oss != null) {
                        // The oss client is built only when the reply carries a data object; a
                        // failed status leaves the earlier credentials in place.
                        oss = OssUploadUtils.initOss(getContext(), object_oss);
                    }
                }
                break;
            }


            case Constants.WHAT_OSS_LOAD_SUCCESS:
                // The upload result carries the remote URL, and an empty one means the upload
                // failed, so no reply is sent and a toast asks the user to record again.
                input_voice_url = (String) msg.obj;
                if (StringUtil.isNotNull(input_voice_url)) {
                    respondPlayOrder("voice");
                } else {
                    ToastUtils.toastShort("语音上传失败,请重新录制");
                }
                break;
            case Constants.WHAT_LOAD_FAIL: {
                // On a failed request only the loading animations stop; the list keeps its
                // contents.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;
            }
        }
    }

    /**
     * Passes every order number currently shown to the one-argument updateDatabyApi.
     */
    public void clickTab() {
        for (int i = 0; i < list_data.size(); i++) {
            JSONObject item = JsonUtils.getJsonObject(list_data, i);
            robOrderInfoDao.updateDatabyApi(JsonUtils.getJsonString(item, "order_no"));
        }

    }

    /**
     * Tells the host screen whether to show an unread mark; the flag is "Y" or "N" as decided at
     * the end of getRequest.
     */
    interface onRobUnReadListener{
        void dispatchUnRead(String unReadFlag);
    }


    private onRobUnReadListener mOnRobUnReadListener;

    public void setmOnRobUnReadListener(onRobUnReadListener mOnRobUnReadListener) {
        this.mOnRobUnReadListener = mOnRobUnReadListener;
    }
}
