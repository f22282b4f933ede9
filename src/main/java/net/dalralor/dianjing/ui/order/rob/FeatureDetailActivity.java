/*
 * Shows a list of service items parsed from the intent's "data" JSON array and lets the user
 * modify or delete each one through a popup menu. A choice goes through operationDetail, which
 * stores the pending operation, the item's JSON and its id in fields. It then either acts at once
 * or shows a DialogWarning bound to the shared handler. Dialog results and server replies arrive
 * as Messages on that handler, and handler() reads those stored fields to finish the pending step,
 * so the fields must be set before any dialog is shown. An EventBus event replaces the whole list
 * with fresh data.
 */
package net.dalralor.dianjing.ui.order.rob;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterSkillFeature;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.dialog.PopupRoomManager;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.order.feature.CreateFeatureGoodsActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import razerdp.util.Container;

/**
 * 淘服务详情
 */
public class FeatureDetailActivity extends BaseActivity implements AdapterSkillFeature.OnInterfaceListener {

    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.emptyView) View emptyView;
    /**
     * Starts as an empty array, so the adapter and the empty view still work when the intent
     * carries no data.
     */
    private JSONArray list_data = new JSONArray();
    private AdapterSkillFeature adapter;
    /**
     * JSON text of the item last picked from the menu; it is handed to the editor screen.
     */
    private String input_object = "";
    /**
     * Pending operation, "modify" or "delete", read back in handler() when a later message
     * arrives.
     */
    private String input_operation = "";
    private final String STATE_MODIFY = "modify";
    private final String STATE_DELETE = "delete";
    /**
     * Id of the item last picked; the off-sale and delete requests use it.
     */
    private int input_id;
    /**
     * Passed to every request and dialog, so all results come back through handler().
     */
    private Handler handler = new UIHndler(this);

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_skill_detail);

        String data = LXUtils.getIntentString(getIntent(), "data");

        // A null or blank extra leaves list_data as the empty array.
        if (StringUtil.isNotNull(data)) {
            list_data = JSON.parseArray(data);
        }

        initView();
        initListView();
        // The check avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(IEvent event) {
        // Replaces the list with the "feature_info" array of the event's JSON object and resets
        // the empty view to the new size.
        if (event.getType().equals("refresh_gold_detail")) {
            list_data = JsonUtils.getJsonArray((JSONObject)event.getObject(), "feature_info");
            adapter.setData(list_data);
            ViewUtils.setEmptyView(emptyView, list_data.size());
        }

        // Every event, whether or not it matched above, is also passed on to onFloatEvent.
        onFloatEvent(event);
    }

    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_taofuwujinengye");
        MobclickAgent.onResume(this);
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_taofuwujinengye");
        MobclickAgent.onPause(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        setActionBarTitle("淘服务");
    }

    private void initListView() {
        adapter = new AdapterSkillFeature(this);
        adapter.setInterfaceListener(this);
        listView.setAdapter(adapter);
        adapter.setData(list_data);
        // Shows the empty view when the list has no items, going by its size.
        ViewUtils.setEmptyView(emptyView, list_data.size());
    }

    public void click(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    /**
     * Builds the popup for one item. "修改" (modify) is left out while the item's status is "wait",
     * and "删除" (delete) is always offered. The values "modify" and "delete" match STATE_MODIFY and
     * STATE_DELETE, which operationDetail compares against.
     */
    @Override public void onFeatureSet(final JSONObject object) {
        // Repeated fast taps are ignored, so only one popup opens.
        if (ClickUtils.isFastClick()) {
            return;
        }

        String status = JsonUtils.getJsonString(object, "status");

        List<PopupRoomManager.ItemData> dataList = new ArrayList<>();
        if(!"wait".equals(status)){
            dataList.add(new PopupRoomManager.ItemData("修改","modify"));
        }
        dataList.add(new PopupRoomManager.ItemData("删除","delete"));
        if (dataList.size() == 0) return;

        // This is a static field set before construction, so it applies to this popup and to any
        // later one.
        PopupRoomManager.fillet = false;
        PopupRoomManager popupRoomManager = new PopupRoomManager(this, dataList, "",
            new PopupRoomManager.OnPopDismissListener() {
                @Override public void onSelect(String property) {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    operationDetail(object, property);
                }

                @Override public void onCancel() {

                }
            });
        // Keyed by the class's simple name.
        Container.getInstance().show(getClass().getSimpleName(), popupRoomManager);
    }

    /**
     * An item on sale (is_onsale == 1) cannot be changed directly. A warning dialog asks to take
     * it off sale first, and handler() continues the chosen operation after that reply. Example:
     * deleting an item with is_onsale 0 goes straight to the "3" confirm dialog, while with
     * is_onsale 1 it shows the "2" dialog first.
     */
    private void operationDetail(JSONObject object, String type) {
        input_operation = type;
        if (STATE_MODIFY.equals(type)) {
            input_object = object.toString();
            if (JsonUtils.getJsonInteger(object,"is_onsale") == 1) {
                // The id is saved only in the on-sale branch, because the direct edit path sends
                // no request.
                input_id = JsonUtils.getJsonInteger(object,"id");
                new DialogWarning(FeatureDetailActivity.this, "2","需先关闭接单开关才可修改设置，是否关闭？\n（修改完毕后别忘了再开启接单开关）",handler).show();
            } else {
                openActivity(CreateFeatureGoodsActivity.class, "come_from", "edit", "object", input_object);
            }
        } else if (STATE_DELETE.equals(type)) {
            input_object = object.toString();
            input_id = JsonUtils.getJsonInteger(object,"id");
            if ( JsonUtils.getJsonInteger(object,"is_onsale") == 1) {
                new DialogWarning(FeatureDetailActivity.this, "2","需先关闭接单开关才可修改设置，是否关闭？\n（修改完毕后别忘了再开启接单开关）",handler).show();
            } else {
                new DialogWarning(FeatureDetailActivity.this, "3","是否删除数据？",handler).show();
            }
        }
    }

    /**
     * Sends {id, action:"under"} to FEATURE_GOODS_OPERATION, and the reply comes back to
     * handler().
     */
    public void underGoods(int id) {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("id",id);
            object.put("action","under");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.FEATURE_GOODS_OPERATION, object, handler, 3, false, "");
    }

    /**
     * Uses the same endpoint as underGoods, with the action supplied by the caller; handler()
     * calls it with "delete".
     */
    public void operateGoods(int id, String operation) {
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("id",id);
            object.put("action",operation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.FEATURE_GOODS_OPERATION, object, handler, 5, true, "");
    }

    /**
     * Holds the activity weakly, so queued messages don't keep it alive; messages that arrive
     * after it is collected are dropped.
     */
    private static class UIHndler extends Handler {

        WeakReference<FeatureDetailActivity> activityRef;

        public UIHndler(FeatureDetailActivity activity){
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FeatureDetailActivity activity = activityRef.get();
            if(activity != null){
                activity.handler(msg);
            }
        }
    }

    /**
     * Routes messages by what-code, relying on input_operation, input_object and input_id set in
     * operationDetail.
     */
    private void handler(Message msg) {
        JSONObject res;
        switch (msg.what) {
            // On status 0 the pending step resumes: modify opens the editor, delete shows the
            // delete confirm dialog, and "refresh_gold_center" is posted. Any other status stops
            // after the toast.
            case 2116:
                res = (JSONObject)msg.obj;
                ToastUtils.toastShort(res.getString("message"));
                if (res.getInteger("status") == 0) {
                    if (STATE_MODIFY.equals(input_operation)) {
                        openActivity(CreateFeatureGoodsActivity.class, "come_from", "edit", "object", input_object);
                    } else if (STATE_DELETE.equals(input_operation)) {
                        new DialogWarning(FeatureDetailActivity.this, "3","是否删除数据？",handler).show();
                    }
                    EventBus.getDefault().post(new IEvent("refresh_gold_center", ""));
                }
                break;

            // Takes the stored item off sale.
            case 2168:
                underGoods(input_id);
                break;
            // Toasts the server message, and on status 0 posts "refresh_gold_center" so that
            // listeners reload.
            case 2118:
                res = (JSONObject)msg.obj;
                ToastUtils.toastShort(res.getString("message"));
                if (res.getInteger("status") == 0) {
                    EventBus.getDefault().post(new IEvent("refresh_gold_center",""));
                }
                break;
            // Deletes the stored item.
            case 2169:
                operateGoods(input_id, "delete");
                break;
            default:
                break;
        }
    }
}
