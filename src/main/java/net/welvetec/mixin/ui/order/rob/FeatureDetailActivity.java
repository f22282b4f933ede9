/*
 * Lists a user's service items and lets each item be changed or deleted. The list starts from the
 * "data" intent extra and is replaced whenever a "refresh_gold_detail" event arrives on EventBus.
 * A row's settings action opens a popup, and the chosen mode goes to operationDetail.
 * operationDetail saves the mode, the item JSON and its id in fields, because the dialog and
 * network replies handled later in handler read them back. An item that is on sale must first be
 * taken off sale through underGoods; on success, the saved operation continues. Each successful
 * server operation posts "refresh_gold_center".
 */
package net.welvetec.mixin.ui.order.rob;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterSkillFeature;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.dialog.PopupRoomManager;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.order.feature.CreateFeatureGoodsActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import razerdp.util.Container;

public class FeatureDetailActivity extends BaseActivity implements AdapterSkillFeature.OnInterfaceListener {

    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.listView)
    ListView listView;

    private AdapterSkillFeature adapter;
    private JSONArray list_data = new JSONArray();
    /**
     * input_object, input_operation and input_id hold the item being worked on between the popup
     * choice and the dialog or network reply; each new choice overwrites them.
     */
    private String input_object = "";
    private String input_operation = "";
    private int input_id;
    private final String STATE_MODIFY = "modify";
    private final String STATE_DELETE = "delete";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_detail);
        String _list = LXUtils.getIntentString(getIntent(), "data");
        if (StringUtil.isNotNull(_list)) {
            list_data = JsonUtils.parseJsonArray(_list);
        }
        initView();
        initListView();

        // The guard avoids registering twice, because EventBus rejects a second registration of
        // the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // Only this event type changes the list, but every event is still passed on to the
        // inherited float and match handlers.
        if (event.getType().equals("refresh_gold_detail")) {
            JSONObject object = (JSONObject) event.getObject();
            // The list is replaced with the event's feature_info array, and the empty view is
            // updated from its new size.
            list_data = JsonUtils.getJsonArray(object, "feature_info");
            adapter.setData(list_data);
            ViewUtils.setEmptyView(emptyView, list_data.size());
        }
        onFloatEvent(event);
        onMatchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_taofuwujinengye"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_taofuwujinengye");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering here matches the register call in onCreate and stops events from reaching
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        setActionBarTitle("淘服务");
    }

    private void initListView() {
        adapter = new AdapterSkillFeature(weak.get());
        adapter.setInterfaceListener(this);
        listView.setAdapter(adapter);
        adapter.setData(list_data);
        ViewUtils.setEmptyView(emptyView, list_data.size());
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    @Override
    public void onFeatureSet(final JSONObject object) {
        if(ClickUtils.isFastClick()){
            return;
        }
        String status = JsonUtils.getJsonString(object, "status");
        List<PopupRoomManager.ItemData> items = new ArrayList<>();
        // Items whose status is "wait" get only the delete choice.
        if (!"wait".equals(status)) {
            items.add(new PopupRoomManager.ItemData("修改", STATE_MODIFY));
        }
        items.add(new PopupRoomManager.ItemData("删除", STATE_DELETE));
        if (items.size() == 0) {
            return;
        }
        // fillet is a static field, so this setting also applies to any later PopupRoomManager
        // instances.
        PopupRoomManager.fillet = false;
        PopupRoomManager popupRoomList = new PopupRoomManager(weak.get(), items, "", new PopupRoomManager.OnPopDismissListener() {
            @Override
            public void onSelect(String mode) {
                // A separate fast-click check guards the popup choice, apart from the one that
                // guards opening the popup.
                if(ClickUtils.isFastClick()){
                    return;
                }
                operationDetail(object, mode);
            }

            @Override
            public void onQuit() {
            }
        });

        // The popup is shown under this activity's simple class name as its key.
        Container.getInstance().show(this.getClass().getSimpleName(), popupRoomList);
    }

    private void operationDetail(JSONObject object, String mode) {
        input_operation = mode;
        if (STATE_MODIFY.equals(input_operation)) {           //修改

            // The item is kept as a string so that the edit screen can be opened later from
            // handler without this object reference.
            input_object = object.toString();
            // An on-sale item (is_onsale == 1) must be taken off sale first, so the warning dialog
            // is shown; otherwise the edit screen opens at once with come_from "edit".
            if (JsonUtils.getJsonInteger(object, "is_onsale") == 1) {
                input_id = JsonUtils.getJsonInteger(object, "id");
                new DialogWarning(weak.get(), "2", "需先关闭接单开关才可修改设置，是否关闭？\n（修改完毕后别忘了再开启接单开关）", handler).show();
            } else {
                openActivityWithTwoExtras(CreateFeatureGoodsActivity.class,"come_from","edit","object",input_object);
            }

        } else if (STATE_DELETE.equals(input_operation)) {   //删除
            input_object = object.toString();
            // The id is saved before the branch because both paths, taking the item off sale and
            // deleting it, need it.
            input_id = JsonUtils.getJsonInteger(object, "id");
            if (JsonUtils.getJsonInteger(object, "is_onsale") == 1) {
                new DialogWarning(weak.get(), "2", "需先关闭接单开关才可修改设置，是否关闭？\n（修改完毕后别忘了再开启接单开关）", handler).show();
            } else {
                new DialogWarning(weak.get(), "3", "是否删除数据？", handler).show();
            }
        }
    }

    /**
     * Takes an item off sale with action "under" and request code 3; the reply goes to handler,
     * which then resumes the saved operation.
     */
    public void underGoods(int id) {
        org.json.JSONObject input = new org.json.JSONObject();
        try {
            input.put("id", id);
            input.put("action", "under");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.FEATURE_GOODS_OPERATION, input, handler, 3, false, "");
    }

    /**
     * Runs the given action on an item with request code 5; here it is called only with "delete".
     */
    public void operateGoods(int id, String action) {
        org.json.JSONObject input = new org.json.JSONObject();
        try {
            input.put("id", id);
            input.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.FEATURE_GOODS_OPERATION, input, handler, 5, true, "");
    }

    private static class UIHndler extends Handler {
        WeakReference<FeatureDetailActivity> activityRef;

        public UIHndler(FeatureDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FeatureDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    private UIHndler handler = new UIHndler(FeatureDetailActivity.this);

    private void handler(Message msg) {
        switch (msg.what) {
            // The message is toasted whatever the status. On success the saved operation
            // continues: a modify opens the edit screen, and a delete asks for delete
            // confirmation.
            case Constants.WHAT_LOAD_SUCCESS_THREE:
                JSONObject api = (JSONObject) msg.obj;
                ToastUtils.toastShort(api.getString("message"));
                if (api.getInteger("status") == 0) {
                    if (STATE_MODIFY.equals(input_operation)) {
                        openActivityWithTwoExtras(CreateFeatureGoodsActivity.class, "come_from", "edit", "object", input_object);
                    } else if (STATE_DELETE.equals(input_operation)) {
                        new DialogWarning(weak.get(), "3", "是否删除数据？", handler).show();
                    }
                    EventBus.getDefault().post(new IEvent("refresh_gold_center",""));
                }
                break;
            // Reply to operateGoods: the message is toasted, and on success other screens are told
            // to refresh. The list here changes only when a "refresh_gold_detail" event arrives.
            case Constants.WHAT_LOAD_SUCCESS_FIVE:
                JSONObject api1 = (JSONObject) msg.obj;
                ToastUtils.toastShort(api1.getString("message"));
                if(api1.getInteger("status") == 0){
                    EventBus.getDefault().post(new IEvent("refresh_gold_center",""));
                }
                break;
            // The user confirmed taking the item off sale; input_id is the id saved by
            // operationDetail.
            case Constants.WHAT_WARMING_SURE_TWO://下架商品
                underGoods(input_id);
                break;
            // Delete confirmation, reached either straight from operationDetail or after the item
            // was taken off sale successfully.
            case Constants.WHAT_WARMING_SURE_THREE://删除商品
                operateGoods(input_id, STATE_DELETE);

                break;
        }
    }
}
