/*
 * Shows and changes order-taking switches: one master on/off toggle plus two lists, one of
 * per-game listening entries and one of goods that can be put on or taken off sale. onCreate reads
 * the starting master flag and both lists from intent extras as JSON text, then fills two adapters
 * whose tap callbacks come back to onNormalSet and onFeatureSet. Each tap builds a request body
 * and sends it through LxRequest along with the shared handler. Messages that reach that handler
 * go through the weakly referencing UIHndler into handler(Message). A 2115 success asks for the
 * play info again, and a 2114 success rewrites both lists and the master images.
 */
package net.dalralor.dianjing.ui.order.rob;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterReceiptFeature;
import net.dalralor.dianjing.adapter.AdapterReceiptNormal;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.LXListView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 多类型接单开关
 * 第一个开关是all
 */
public class ReceiptSetActivity extends BaseActivity implements AdapterReceiptFeature.OnInterfaceListener, AdapterReceiptNormal.OnInterfaceListener {

    private AdapterReceiptFeature adapter_feature;
    private AdapterReceiptNormal adapter_normal;
    /**
     * Master switch state; only the exact string "Y" counts as on, so null or any other value
     * shows the closed image.
     */
    private String open_all = "N";
    /**
     * Both lists start as empty arrays, so the adapters get non-null data when the intent carries
     * no list; onCreate and a 2114 reply replace them.
     */
    private JSONArray list_normal = new JSONArray();
    private JSONArray list_feature = new JSONArray();
    @BindView(R.id.ll_listen_open)
    ImageView ll_listen_open;
    @BindView(R.id.ll_listen_close)
    ImageView ll_listen_close;
    @BindView(R.id.lv_normal)
    LXListView lv_normal;
    @BindView(R.id.lv_feature)
    LXListView lv_feature;
    /**
     * One handler is passed to every request, and each message it receives is forwarded to
     * handler(Message).
     */
    private Handler handler = new UIHndler(this);

    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity in
     * memory; once the activity has been collected, its messages are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<ReceiptSetActivity> activityRef;
        public UIHndler(ReceiptSetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ReceiptSetActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_set);
        open_all = LXUtils.getIntentString(getIntent(), "open_all");
        String normal = LXUtils.getIntentString(getIntent(), "normal");
        // A blank extra keeps the empty default instead of being parsed.
        if (StringUtil.isNotNull(normal)) {
            list_normal = JSON.parseArray(normal);
        }
        String feature = LXUtils.getIntentString(getIntent(), "feature");
        if (StringUtil.isNotNull(feature)) {
            list_feature = JSON.parseArray(feature);
        }
        initView();
        initListView();
    }

    private void initView() {
        setActionBarTitle("接单开关");
        // Exactly one of the two images is visible, and which one is visible is the state the user
        // sees before tapping.
        if ("Y".equals(open_all)) {
            ll_listen_open.setVisibility(View.VISIBLE);
            ll_listen_close.setVisibility(View.GONE);
        } else {
            ll_listen_open.setVisibility(View.GONE);
            ll_listen_close.setVisibility(View.VISIBLE);
        }
    }

    private void initListView() {
        // Each adapter reports taps through its interface listener back to onNormalSet or
        // onFeatureSet.
        adapter_normal = new AdapterReceiptNormal(this);
        adapter_normal.setInterfaceListener(this);
        lv_normal.setAdapter(adapter_normal);
        adapter_normal.setData(list_normal);

        adapter_feature = new AdapterReceiptFeature(this);
        adapter_feature.setInterfaceListener(this);
        lv_feature.setAdapter(adapter_feature);
        adapter_feature.setData(list_feature);
    }

    /**
     * Tapping the visible open image asks to turn everything off ("N"), and tapping the closed
     * image asks to turn it on ("Y"); the images are not swapped here, only when a 2114 reply is
     * handled.
     */
    @OnClick({R.id.ll_listen_open, R.id.ll_listen_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_listen_open: //接单状态控制
                // A tap that ClickUtils.isFastClick reports as too quick is ignored, so no request
                // is sent.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                setReceiptAll("N");
                break;
            case R.id.ll_listen_close: //接单状态控制
                if (ClickUtils.isFastClick()) {
                    return;
                }
                setReceiptAll("Y");
                break;
        }
    }

    @Override
    public void onNormalSet(JSONObject obj) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // A missing is_listened counts as "N", so the tap starts listening; "Y" cancels instead.
        // The game goes to the server as "name", together with the mapped type.
        String is_listen = JsonUtils.getJsonString(obj, "is_listened", "N");
        String type = getType(JsonUtils.getJsonString(obj, "type", "hunter"));
        if ("Y".equals(is_listen)) {
            cancelRobOrder(JsonUtils.getJsonString(obj, "game"), type);
        } else {
            listenOrder(JsonUtils.getJsonString(obj, "game"), type);
        }
    }

    /**
     * Maps an entry's type to the value sent to the server: "play" becomes "girl", "score" becomes
     * "hunter", and anything else passes through unchanged. With the default above, a missing type
     * ends as "hunter".
     */
    private String getType(String type) {
        String ret;
        if ("play".equals(type)) {
            ret = "girl";
        } else if ("score".equals(type)) {
            ret = "hunter";
        } else {
            ret = type;
        }
        return ret;
    }

    @Override
    public void onFeatureSet(JSONObject obj) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // An is_onsale of 1 sends action "under" for that goods id, and any other number sends
        // "upper".
        int is_onsale = JsonUtils.getJsonInteger(obj, "is_onsale");
        if (is_onsale == 1) {
            operateGoods(JsonUtils.getJsonInteger(obj, "id"), "under");
        } else {
            operateGoods(JsonUtils.getJsonInteger(obj, "id"), "upper");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_jiedankaiguanye"); // 手动统计页面("PageName"为页面名称，可自定义)
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_jiedankaiguanye");  // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPause(this);
    }

    public void getApprovePlayInfo() {
        org.json.JSONObject json = new org.json.JSONObject();
        // Posts an empty JSON body to USER_APPROVE_PLAY with request code 1.
        LxRequest.getInstance().request(this, WebUrl.USER_APPROVE_PLAY, json, handler, 1, false, "");
    }

    //接单总开关
    private void setReceiptAll(String open) {
        org.json.JSONObject json = new org.json.JSONObject();
        // A JSONException is only logged, and the request is still sent with whatever fields were
        // added.
        try {
            json.put("open_all", open);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This switch request and the three below all use request code 2.
        LxRequest.getInstance().request(this, WebUrl.ORDER_HUNTER_LISTEN_SET_ALL, json, handler, 2, false, "");
    }

    //抢单
    public void listenOrder(String game, String type) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("name", game);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.ORDER_HUNTER_LISTEN, json, handler, 2, false, "");
    }

    public void cancelRobOrder(String game, String type) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("name", game);
            json.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.ORDER_HUNTER_CANCEL_LISTEN, json, handler, 2, false, "");
    }

    //商品上/下架
    public void operateGoods(int goodsId, String action) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("id", goodsId);
            json.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.FEATURE_GOODS_OPERATION, json, handler, 2, false, "");
    }

    private void handler(Message msg) {
        // Codes other than 2114 and 2115 are ignored. msg.obj is read as a fastjson JSONObject
        // with an integer status, where 0 means success.
        switch (msg.what) {
            case 2114:
                final JSONObject object = (JSONObject) msg.obj;
                int status = object.getInteger("status");
                if (status == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object, "data");
                    // getReceiptInfo hands back a normal list and a raw list. The raw list is
                    // filtered into the feature list, and the master images follow data's
                    // normal_open_all, which defaults to "N".
                    JsonUtils.get().getReceiptInfo(data, new JsonUtils.ReceiptInfoCallback() {
                        @Override
                        public void onCallback(JSONArray normal, JSONArray normalRaw) {
                            if ("Y".equals(JsonUtils.getJsonString(data, "normal_open_all", "N"))) {
                                ll_listen_open.setVisibility(View.VISIBLE);
                                ll_listen_close.setVisibility(View.GONE);
                            } else {
                                ll_listen_open.setVisibility(View.GONE);
                                ll_listen_close.setVisibility(View.VISIBLE);
                            }
                            list_normal = normal;
                            list_feature = getFeatureList(normalRaw);
                            adapter_normal.setData(list_normal);
                            adapter_feature.setData(list_feature);
                        }
                    });
                } else {
                    // On failure the server's message is shown and the lists stay as they were.
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            case 2115: //接/下单开关
                JSONObject object1 = (JSONObject) msg.obj;
                int status1 = object1.getInteger("status");
                if (status1 == 0) {
                    // After a successful switch change the play info is requested again, and an
                    // EventBus event asks other screens to refresh.
                    getApprovePlayInfo();
                    EventBus.getDefault().post(new IEvent("refresh_gold_center", ""));
                }
                // The server message is shown whether or not the change succeeded.
                ToastUtils.toastShort(object1.getString("message"));
                break;
        }
    }

    //只保留 status 为 success 的项
    private JSONArray getFeatureList(JSONArray listRaw) {
        // For example, raw items with statuses "success", "pending" and "success" give a two-item
        // list; an item with no status is dropped as well.
        JSONArray retList = new JSONArray();
        for (int i = 0; i < listRaw.size(); i++) {
            JSONObject obj = JsonUtils.getJsonObject(listRaw, i);
            String status = JsonUtils.getJsonString(obj, "status");
            if ("success".equals(status)) {
                retList.add(obj);
            }
        }
        return retList;
    }

}
