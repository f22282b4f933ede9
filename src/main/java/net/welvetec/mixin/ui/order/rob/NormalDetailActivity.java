/*
 * Lists the user's official skills from a JSON array passed in the launching intent and replaces
 * that list when a "refresh_gold_detail" event arrives. Tapping an item opens a popup menu whose
 * options lead to preview, profile edit, price or order settings, or certification cancel. Price
 * and order settings need listening off first: for a listening item a warning dialog is shown, a
 * close-listening request is sent, and its successful reply opens the chosen screen. Cancel first
 * requests bond status and opens the cancel screen with the returned data. The chosen operation,
 * type, game and title are kept in fields so that replies know what to do.
 */
package net.welvetec.mixin.ui.order.rob;

import android.content.Intent;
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

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterSkillNormal;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.dialog.PopupRoomManager;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.gold_apply.GoldCancelActivity;
import net.welvetec.mixin.ui.my.gold.GoldInfoSetActivity;
import net.welvetec.mixin.ui.order.play.DyDetailActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import razerdp.util.Container;

public class NormalDetailActivity extends BaseActivity implements AdapterSkillNormal.OnInterfaceListener {

    /**
     * Points at the most recently created instance, so finishActivity can close it from elsewhere
     * without holding a strong reference.
     */
    public static WeakReference<NormalDetailActivity> weak;

    public static void finishActivity() {//用于关闭此活动
        if (weak != null && weak.get() != null) {
            weak.get().finish();
        }
    }

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.emptyView)
    View emptyView;

    private AdapterSkillNormal adapter;
    private JSONArray list_data = new JSONArray();
    private String my_account_id;

    private String input_type = "";
    private String input_game = "";
    private String input_title = "";
    private String input_operation = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_detail);

        weak = new WeakReference<>(this);
        my_account_id = LxStorageUtils.getUserInfo(this, "account_id");

        String str_data = LXUtils.getIntentString(getIntent(), "data");
        // Without a "data" extra, list_data stays the empty array from its initializer and the
        // list shows the empty view.
        if (StringUtil.isNotNull(str_data)) {
            list_data = JSON.parseArray(str_data);
        }

        initView();
        initListView();

        // Guarded because EventBus rejects a second registration of the same subscriber; onDestroy
        // unregisters.
        if (EventBus.getDefault().isRegistered(this) == false) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(IEvent event) {
        // Replaces the whole list with the event object's "service_info" array. Every event,
        // matching or not, is then passed on to onFloatEvent.
        if (event.getType().equals("refresh_gold_detail")) {
            JSONObject object = (JSONObject) event.getObject();
            list_data = JsonUtils.getJsonArray(object, "service_info");
            adapter.setData(list_data);
            ViewUtils.setEmptyView(emptyView, list_data.size());
        }
        onFloatEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_guanfangjinengye"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_guanfangjinengye");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        setActionBarTitle("官方技能");
    }

    private void initListView() {
        adapter = new AdapterSkillNormal(this);
        // This activity is the adapter's listener, so item actions come back through onNormalSet.
        adapter.setInterfaceListener(this);
        listView.setAdapter(adapter);
        adapter.setData(list_data);
        ViewUtils.setEmptyView(emptyView, list_data.size());
    }

    public void click(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    /* 官方技能设置 */
    @Override
    public void onNormalSet(final JSONObject item) {
        if (ClickUtils.isFastClick())
            return;
        List<PopupRoomManager.ItemData> list = new ArrayList();
        // "play" items get preview but no order settings, and every other type gets order settings
        // but no preview; both menus include edit, price and cancel.
        if ("play".equals(JsonUtils.getJsonString(item, "type"))){
            list.add(new PopupRoomManager.ItemData("预览", STATE_PREVIEW));
            list.add(new PopupRoomManager.ItemData("编辑资料", STATE_EDIT));
            list.add(new PopupRoomManager.ItemData("价格设置", STATE_PRICE));
            list.add(new PopupRoomManager.ItemData("取消认证", STATE_CANCEL));
        }else {
            list.add(new PopupRoomManager.ItemData("编辑资料", STATE_EDIT));
            list.add(new PopupRoomManager.ItemData("价格设置", STATE_PRICE));
            list.add(new PopupRoomManager.ItemData("接单设置", STATE_RECEIPT));
            list.add(new PopupRoomManager.ItemData("取消认证", STATE_CANCEL));
        }


        if (list.size() == 0)//无可操作项
            return;
        // Set on the class before each popup is built, so it applies to the one created next.
        PopupRoomManager.fillet = false;
        PopupRoomManager pop_operation = new PopupRoomManager(this, list, "", new PopupRoomManager.OnPopDismissListener() {
            @Override
            public void onQuit() {
            }

            @Override
            public void onSelect(String option) {
                if (ClickUtils.isFastClick())
                    return;
                //操作
                operationDetail(item, option);
            }
        });
        // Shown through Container, keyed by this class's simple name.
        Container.getInstance().show(getClass().getSimpleName(), pop_operation);
    }

    /**
     * Option keys carried by each menu item and returned through onSelect; both operationDetail
     * and handler compare against them.
     */
    private final String STATE_PREVIEW = "preview";
    private final String STATE_EDIT = "edit";
    private final String STATE_PRICE = "price";
    private final String STATE_RECEIPT = "receipt";
    private final String STATE_CANCEL = "cancel";
    private void operationDetail(JSONObject object, String input_operation) {
        // Stored so that the close-listening reply in handler knows whether to open the price
        // screen or the order settings screen.
        this.input_operation = input_operation;
        if (STATE_PREVIEW.equals(input_operation)) {  //预览
            Intent intent = new Intent(this, DyDetailActivity.class);
            intent.putExtra("game", JsonUtils.getJsonString(object, "game"));
            intent.putExtra("from_type", "preview");
            intent.putExtra("account_id_need", "" + my_account_id);
            startActivity(intent);
        } else if (STATE_EDIT.equals(input_operation)) {    //编辑资料
            // Items whose ability_status is "wait" cannot be edited. A missing type falls back to
            // "score", so gold_type becomes "hunter".
            if ("wait".equals(JsonUtils.getJsonString(object, "ability_status"))) {
                ToastUtils.toastShort("资料正在审核中,请通过再查看修改");
            }else {
                Intent intent = new Intent(this, GoldInfoSetActivity.class);
                intent.putExtra("come_from", "rob");
                intent.putExtra("game_name", JsonUtils.getJsonString(object, "game"));
                intent.putExtra("game_title", JsonUtils.getJsonString(object, "title"));
                intent.putExtra("gold_type", getType(JsonUtils.getJsonString(object, "type", "score")));
                startActivity(intent);
            }
        } else if (STATE_PRICE.equals(input_operation)) {  //价格设置
            input_type = JsonUtils.getJsonString(object, "type");
            input_game = JsonUtils.getJsonString(object, "game");
            // A missing is_listened counts as "N". When it is "Y" no screen opens here: the dialog
            // is given handler, and the WHAT_WARMING_SURE case there sends the close-listening
            // request.
            if ("Y".equals(JsonUtils.getJsonString(object, "is_listened", "N"))){
                DialogWarning dialogWarning = new DialogWarning(this,"",
                        "需先关闭接单开关才可修改设置，是否关闭？\n（修改完毕后别忘了再开启接单开关）",handler);
                dialogWarning.show();
            }else {
                openActivityWithTwoExtras(PriceSetActivity.class,"type",input_type,"game",input_game);
            }
        } else if (STATE_RECEIPT.equals(input_operation)) {    //接单设置
            input_type = JsonUtils.getJsonString(object, "type");
            input_game = JsonUtils.getJsonString(object, "game");
            if ("Y".equals(JsonUtils.getJsonString(object, "is_listened", "N"))){
                DialogWarning dialogWarning = new DialogWarning(this,"",
                        "需先关闭接单开关才可修改设置，是否关闭？\n（修改完毕后别忘了再开启接单开关）",handler);
                dialogWarning.show();
            }else {
                openActivityWithTwoExtras(RobOrderSetActivity.class,"type",input_type,"game",input_game);
            }
        } else if (STATE_CANCEL.equals(input_operation)) {    //取消认证
            String output_type = JsonUtils.getJsonString(object, "type");
            // Cancel stores the mapped type (for example "play" becomes "girl"), and that value
            // goes to bondStatus and later to the cancel screen.
            input_type = getType(output_type);
            input_game = JsonUtils.getJsonString(object, "game");
            input_title = JsonUtils.getJsonString(object, "title");
            bondStatus(input_game, input_type);
        }
    }

    /**
     * Maps "play" to "girl" and "score" to "hunter"; any other value, including "girl" and
     * "hunter" themselves, comes back unchanged, so mapping twice gives the same result.
     */
    private String getType(String type) {
        if ("play".equals(type)) {
            return "girl";
        } else if ("score".equals(type)) {
            return "hunter";
        } else {
            return type;
        }
    }

    /* 关闭接单 */
    public void cancelRobOrder(String game, String type) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            // The game goes under the key "name" in this request, while bondStatus sends it as
            // "game".
            params.put("name", game);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logs.e("params = " + params);
        LxRequest.getInstance().request(this, WebUrl.ORDER_HUNTER_CANCEL_LISTEN, params, handler, 2, false, "");
    }

    /* 取消认证前的检查 */
    public void bondStatus(String game, String type) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("type", type);
            params.put("game", game);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.USER_APPROVE_BOND_STATUS, params, handler, 4, true, "");
    }

    private Handler handler = new UIHndler(this);

    /**
     * Static with a weak reference, so queued replies do not keep the activity alive; messages
     * that arrive after it is collected are ignored.
     */
    private static class UIHndler extends Handler {
        WeakReference<NormalDetailActivity> activityRef;
        public UIHndler(NormalDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final NormalDetailActivity activity = activityRef.get();
            if(activity != null) {
                activity.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // The server message is toasted whatever the status. Only on status 0 is the next
            // screen opened, picked by input_operation, and a refresh_gold_center event posted.
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                JSONObject res = (JSONObject) msg.obj;
                ToastUtils.toastShort(res.getString("message"));
                if (res.getInteger("status") == 0){

                    if (STATE_PRICE.equals(input_operation)) {
                        openActivityWithTwoExtras(PriceSetActivity.class,"type",input_type,"game",input_game);
                    }else if (STATE_RECEIPT.equals(input_operation)) {
                        openActivityWithTwoExtras(RobOrderSetActivity.class,"type",input_type,"game",input_game);
                    }

                    EventBus.getDefault().post(new IEvent("refresh_gold_center", ""));
                }

                break;
            case Constants.WHAT_LOAD_SUCCESS_FOUR: //取消认证
                JSONObject res1 = (JSONObject) msg.obj;
                // input_type is already mapped by getType here, and the reply's "data" object is
                // forwarded as JSON text in the "object" extra.
                if (res1.getInteger("status") == 0) {
                    JSONObject object = JsonUtils.getJsonObject(res1, "data");
                    //跳转到取消认证页面
                    Intent intent = new Intent(this, GoldCancelActivity.class);
                    intent.putExtra("type", input_type);
                    intent.putExtra("game", input_game);
                    intent.putExtra("game_name", input_title);
                    intent.putExtra("object", object.toString());
                    startActivity(intent);
                } else {
                    ToastUtils.toastShort(res1.getString("message"));
                }
                break;
            case Constants.WHAT_WARMING_SURE: //关闭接单
                // input_type still holds the raw item type stored by the price or order branch, so
                // it is mapped here; for example "score" is sent as "hunter".
                cancelRobOrder(input_game, getType(input_type));
                break;
        }
    }
}
