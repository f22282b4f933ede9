/*
 * Runs the companion-center screen: it loads the user's approved skills, service goods and
 * dispatch entries from the server, shows a short preview of each list, and turns taps on list
 * rows into popup menus whose choices open setting screens or send follow-up requests. Every
 * network reply and every confirmed warning dialog comes back as a Message on one weak-referencing
 * Handler, and handler(Message) dispatches on msg.what. The choice made in a popup is stored in
 * the input_* fields before any dialog or request. The reply handler later reads those fields to
 * decide which screen to open, so the last selection always wins. A "refresh_gold_center" event
 * reloads the data, and when it carries "cancel" and no skills remain, the screen and related
 * screens close.
 */
package net.dalralor.dianjing.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.zhouwei.mzbanner.MZBannerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterSkillFeature;
import net.dalralor.dianjing.adapter.AdapterSkillNormal;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.dialog.DialogWarning;
import net.dalralor.dianjing.dialog.PopupRoomManager;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.gold.GoldCancelActivity;
import net.dalralor.dianjing.ui.my.gold.GoldGameActivity;
import net.dalralor.dianjing.ui.my.gold.GoldInfoSetActivity;
import net.dalralor.dianjing.ui.my.setup.MessageNotifySetActivity;
import net.dalralor.dianjing.ui.order.feature.CreateFeatureGoodsActivity;
import net.dalralor.dianjing.ui.order.play.DyDetailActivity;
import net.dalralor.dianjing.ui.order.rob.DispatchOrderSetActivity;
import net.dalralor.dianjing.ui.order.rob.FeatureDetailActivity;
import net.dalralor.dianjing.ui.order.rob.NormalDetailActivity;
import net.dalralor.dianjing.ui.order.rob.PriceSetActivity;
import net.dalralor.dianjing.ui.order.rob.ReceiptSetActivity;
import net.dalralor.dianjing.ui.order.rob.RobCenterActivity;
import net.dalralor.dianjing.ui.order.rob.RobOrderSetActivity;
import net.dalralor.dianjing.ui.order.rob.RobSetActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.LXListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import razerdp.util.Container;

/**
 * Acts as the row listener for both skill adapters, so onNormalSet and onFeatureSet are called
 * from list rows and open the per-row popup menus.
 */
public class GoldCenterActivity extends BaseActivity implements AdapterSkillFeature.OnInterfaceListener, AdapterSkillNormal.OnInterfaceListener {

    /**
     * Read once in onCreate from local storage and only used to fill the preview intent.
     */
    private String my_account_id;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Both flags start at "N" and are replaced on every successful load, reading "N" when the
     * reply omits the key; they are forwarded unchanged to the receipt and dispatch setting
     * screens.
     */
    private String normal_open_all = "N";
    private String dispatch_open_all = "N";

    //滚动栏
    @BindView(R.id.mZBannerView)
    MZBannerView mZBannerView;

    @BindView(R.id.tv_receipt_dese)
    TextView tv_receipt_dese;

    @BindView(R.id.tv_dispatch_dese)
    TextView tv_dispatch_dese;

    @BindView(R.id.ll_normal_title)
    LinearLayout ll_normal_title;

    @BindView(R.id.lv_normal)
    LXListView lv_normal;

    private AdapterSkillNormal adapter_normal;

    @BindView(R.id.ll_feature_title)
    LinearLayout ll_feature_title;

    @BindView(R.id.lv_feature)
    LXListView lv_feature;

    private AdapterSkillFeature adapter_feature;

    @BindView(R.id.ll_dispatch)
    LinearLayout ll_dispatch;

    /**
     * Start empty, so a tap on a "more" or setting button before the first load forwards "[]";
     * each successful load replaces them with the full, untrimmed arrays from the reply.
     */
    private JSONArray list_normal = new JSONArray();
    private JSONArray list_feature = new JSONArray();
    private JSONArray list_dispatch = new JSONArray();

    /**
     * Hold the row picked in the last popup until an asynchronous reply or a confirmed dialog
     * needs it; input_type holds the raw type for price and receipt but the getType-mapped value
     * for cancel.
     */
    private String input_type = "";
    private String input_game = "";
    private String input_title = "";
    private String input_object = "";
    private String input_operation = "";
    private int input_id;
    /**
     * Set only by a "refresh_gold_center" event and never cleared, so after a "cancel" event every
     * later load that returns zero skills closes the screen.
     */
    private String type = "";

    /**
     * Taken from the launching intent; only the value "message" matters, in which case closing
     * this screen also closes the rob center and rob setting screens.
     */
    private String input_from = "";

    /**
     * Passed to every request, to the banner loader and to each DialogWarning, so all replies and
     * confirmations arrive in handler(Message).
     */
    private Handler handler = new UIHndler(this);

    /**
     * Static nested class so it holds no implicit reference to the activity; pending requests that
     * keep the Handler alive do not keep a finished activity from being collected.
     */
    private static class UIHndler extends Handler {

        /**
         * If the activity has been collected, get() returns null and the message is dropped.
         */
        WeakReference<GoldCenterActivity> activityRef;

        public UIHndler(GoldCenterActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Forwards to the activity's own handler method only while the activity is still
         * reachable.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoldCenterActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_center);

        // Read before initView so a reply handled after a cancel can already see where the screen
        // was opened from.
        input_from = LXUtils.getIntentString(getIntent(), "from");

        my_account_id = LxStorageUtils.getUserInfo(this, "account_id");

        initView();
        // Guarded because registering the same subscriber twice makes EventBus throw; it is
        // unregistered in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sets the title bar, loads banners and starts the first pull-to-refresh; later refreshes call
     * getApprovePlayInfo again.
     */
    private void initView() {
        setActionBarTitle("陪玩中心");
        setRightText("客服");

        // The callback hides or shows the banner before filling it; the handler and tag are also
        // handed over, so a fresh result can arrive later in handler(Message), where the "play"
        // array of the reply is shown.
        LxStorageUtils.getBannerInfo(this, "play", handler, 7, new LxStorageUtils.CallBackGetInfo() {
            @Override
            public void onSuccess(JSONArray list) {
                checkShare(list);
                LXUtils.setBannerAd(mZBannerView, list, GoldCenterActivity.this, true, null);
            }
        });

        // Load-more is turned off because all lists come in one reply; only pull-down refresh
        // reloads the data.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener((refreshLayout) -> {
            getApprovePlayInfo();
        });
    }

    /**
     * A null or empty list hides the banner entirely (GONE, not INVISIBLE), so no blank space
     * remains above the content.
     */
    private void checkShare(JSONArray bannerList) {
        if (bannerList == null || bannerList.size() == 0) {
            mZBannerView.setVisibility(View.GONE);
        } else {
            mZBannerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With an empty array both the section title and the list are hidden; otherwise a new adapter
     * is built and attached on each call, so every reload replaces the old rows instead of
     * appending to them.
     */
    private void initNormalView(JSONArray my_skills) {
        if (my_skills.size() == 0) {
            ll_normal_title.setVisibility(View.GONE);
            lv_normal.setVisibility(View.GONE);
        } else {
            ll_normal_title.setVisibility(View.VISIBLE);
            lv_normal.setVisibility(View.VISIBLE);
            // The activity registers itself as listener, so a row's setting action calls back into
            // onNormalSet.
            adapter_normal = new AdapterSkillNormal(this);
            adapter_normal.setInterfaceListener(this);
            lv_normal.setAdapter(adapter_normal);
            adapter_normal.setData(my_skills);
        }
    }

    /**
     * Same pattern as initNormalView for the service goods section: empty hides title and list,
     * non-empty rebuilds the adapter with this activity as listener.
     */
    private void initFeatureView(JSONArray my_goods) {
        if (my_goods.size() == 0) {
            ll_feature_title.setVisibility(View.GONE);
            lv_feature.setVisibility(View.GONE);
        } else {
            ll_feature_title.setVisibility(View.VISIBLE);
            lv_feature.setVisibility(View.VISIBLE);
            adapter_feature = new AdapterSkillFeature(this);
            adapter_feature.setInterfaceListener(this);
            lv_feature.setAdapter(adapter_feature);
            adapter_feature.setData(my_goods);
        }
    }

    @Override
    protected void onRightTextClick(TextView tv) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        LXUtils.contactKf(GoldCenterActivity.this, "", "陪玩中心", "");
    }

    /**
     * Every branch first checks ClickUtils.isFastClick and returns early, so a rapid second tap on
     * any of these views is ignored.
     */
    @OnClick({R.id.btn_sure, R.id.tv_receipt_set, R.id.tv_dispatch_set, R.id.ll_normal_more, R.id.ll_feature_more, R.id.tv_notice_set})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                if (ClickUtils.isFastClick()) {
                    return;
                }

                List<PopupRoomManager.ItemData> createItenListData = new ArrayList<>();
                createItenListData.add(new PopupRoomManager.ItemData("官方技能", STATE_CREATE_NORMAL));
                createItenListData.add(new PopupRoomManager.ItemData("淘服务", STATE_CREATE_FEATURE));

                if (createItenListData.size() == 0) {
                    return;
                }

                // fillet is a static flag on the popup class, so it is reset before each popup is
                // built in case another screen changed it.
                PopupRoomManager.fillet = false;
                PopupRoomManager popupRoomManager = new PopupRoomManager(this, createItenListData, "", new PopupRoomManager.OnPopDismissListener() {
                    @Override
                    public void onSelect(String operation) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        operationSkill(operation);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // The popup is shown through the shared container under this class's simple name,
                // the same key used by the row popups below.
                Container.getInstance().show(getClass().getSimpleName(), popupRoomManager);
                break;

            case R.id.tv_receipt_set:
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // Only goods whose status is "success" are passed to the receipt setting screen,
                // while normal skills are passed in full.
                Class<ReceiptSetActivity> clazz = ReceiptSetActivity.class;
                JSONArray feature_list = getFeatureList(list_feature);
                openActivity(clazz, "open_all", normal_open_all, "normal", list_normal.toString(), "feature", feature_list.toString());
                break;

            case R.id.tv_dispatch_set:
                if (ClickUtils.isFastClick()) {
                    return;
                }

                Class<DispatchOrderSetActivity> clazz_dispatch = DispatchOrderSetActivity.class;
                openActivity(clazz_dispatch, "open_all", dispatch_open_all, "data", list_dispatch.toString());
                break;

            case R.id.tv_notice_set:
                if (ClickUtils.isFastClick()) {
                    return;
                }

                openActivity(MessageNotifySetActivity.class);
                break;

            case R.id.ll_normal_more:
                if (ClickUtils.isFastClick()) {
                    return;
                }

                openActivity(NormalDetailActivity.class, "data", list_normal.toString());
                break;

            case R.id.ll_feature_more:
                if (ClickUtils.isFastClick()) {
                    return;
                }

                openActivity(FeatureDetailActivity.class, "data", list_feature.toString());
                break;
        }
    }

    /**
     * Copies the elements whose "status" equals "success" into a new array, keeping their order;
     * the input array is left unchanged. Example: statuses [success, wait, success] give a
     * two-element result.
     */
    private JSONArray getFeatureList(JSONArray list) {
        JSONArray feature_list = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject object = JsonUtils.getJsonObject(list, i);
            String status = JsonUtils.getJsonString(object, "status");
            if ("success".equals(status)) {
                feature_list.add(object);
            }
        }
        return feature_list;
    }

    /**
     * Builds a four-item popup for one skill row. The chosen operation string goes to
     * operationDetail together with the row object.
     */
    @Override
    public void onNormalSet(JSONObject object) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        List<PopupRoomManager.ItemData> itemList = new ArrayList<>();
        String type = JsonUtils.getJsonString(object, "type");
        // "play" skills get a preview entry but no receipt setting; every other type gets receipt
        // setting instead of preview; edit, price and cancel are always offered.
        if ("play".equals(type)) {
            itemList.add(new PopupRoomManager.ItemData("预览", STATE_PREVIEW));
            itemList.add(new PopupRoomManager.ItemData("编辑资料", STATE_EDIT));
            itemList.add(new PopupRoomManager.ItemData("价格设置", STATE_PRICE));
            itemList.add(new PopupRoomManager.ItemData("取消认证", STATE_CANCEL));
        } else {
            itemList.add(new PopupRoomManager.ItemData("编辑资料", STATE_EDIT));
            itemList.add(new PopupRoomManager.ItemData("价格设置", STATE_PRICE));
            itemList.add(new PopupRoomManager.ItemData("接单设置", STATE_RECEIPT));
            itemList.add(new PopupRoomManager.ItemData("取消认证", STATE_CANCEL));
        }

        if (itemList.size() == 0) {
            return;
        }

        PopupRoomManager.fillet = false;
        PopupRoomManager popupRoomManager = new PopupRoomManager(this, itemList, "", new PopupRoomManager.OnPopDismissListener() {
            @Override
            public void onSelect(String operation) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                operationDetail(object, operation);
            }

            @Override
            public void onCancel() {
            }
        });
        Container.getInstance().show(this.getClass().getSimpleName(), popupRoomManager);
    }

    /**
     * Builds the popup for one service goods row. The choice is routed through operationDetail
     * just like skill rows.
     */
    @Override
    public void onFeatureSet(JSONObject object) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        String status = JsonUtils.getJsonString(object, "status");
        List<PopupRoomManager.ItemData> itemList = new ArrayList<>();
        // Goods still in status "wait" can only be deleted, so the popup holds one item; any other
        // status also offers modify.
        if (!"wait".equals(status)) {
            itemList.add(new PopupRoomManager.ItemData("修改", STATE_MODIFY));
        }
        itemList.add(new PopupRoomManager.ItemData("删除", STATE_DELETE));

        if (itemList.size() == 0) {
            return;
        }

        PopupRoomManager.fillet = false;
        PopupRoomManager popupRoomManager = new PopupRoomManager(this, itemList, "", new PopupRoomManager.OnPopDismissListener() {
            @Override
            public void onSelect(String operation) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                operationDetail(object, operation);

            }

            @Override
            public void onCancel() {
            }
        });
        Container.getInstance().show(this.getClass().getSimpleName(), popupRoomManager);
    }

    /**
     * Instance fields declared after their first textual use; this is fine because they are only
     * read inside methods that run after construction.
     */
    private final String STATE_PREVIEW = "preview";
    private final String STATE_EDIT = "edit";
    private final String STATE_PRICE = "price";
    private final String STATE_RECEIPT = "receipt";
    private final String STATE_CANCEL = "cancel";
    private final String STATE_CREATE_NORMAL = "create_normal";
    private final String STATE_CREATE_FEATURE = "create_feature";
    private final String STATE_MODIFY = "modify";
    private final String STATE_DELETE = "delete";

    /**
     * Maps the create popup choice to a screen. Any value other than the two create states does
     * nothing.
     */
    private void operationSkill(String operation) {
        if (STATE_CREATE_NORMAL.equals(operation)) {
            openActivity(GoldGameActivity.class);
        } else if (STATE_CREATE_FEATURE.equals(operation)) {
            openActivity(CreateFeatureGoodsActivity.class, "come_from", "");
        }
    }

    /**
     * Records the operation first so the asynchronous reply handlers can tell which flow they
     * belong to. It then either opens a screen at once, or shows a warning dialog or sends a
     * request whose answer continues the flow in handler(Message).
     */
    private void operationDetail(JSONObject object, String operation) {
        input_operation = operation;
        if (STATE_PREVIEW.equals(operation)) {
            Intent intent = new Intent(this, DyDetailActivity.class);
            intent.putExtra("game", JsonUtils.getJsonString(object, "game"));
            intent.putExtra("from_type", "preview");
            // Concatenating with "" turns the stored id into a String extra, including when it is
            // null.
            intent.putExtra("account_id_need", "" + my_account_id);
            startActivity(intent);
        } else if (STATE_EDIT.equals(operation)) {
            String ability_status = JsonUtils.getJsonString(object, "ability_status");
            if ("wait".equals(ability_status)) {
                ToastUtils.toastShort("资料正在审核中,请通过再查看修改");
            } else {
                Intent intent = new Intent(this, GoldInfoSetActivity.class);
                intent.putExtra("come_from", "rob");
                intent.putExtra("game_name", JsonUtils.getJsonString(object, "game"));
                intent.putExtra("game_title", JsonUtils.getJsonString(object, "title"));
                // The type falls back to "score" when missing, and getType maps it; for example, a
                // missing type is sent as "hunter" and "play" is sent as "girl".
                intent.putExtra("gold_type", getType(JsonUtils.getJsonString(object, "type", "score")));
                startActivity(intent);
            }
        } else if (STATE_PRICE.equals(operation)) {
            input_type = JsonUtils.getJsonString(object, "type");
            input_game = JsonUtils.getJsonString(object, "game");
            // A skill that is currently listening (is_listened "Y") must stop listening first, so
            // a confirm dialog is shown; the missing key is treated as "N" and opens the price
            // screen directly.
            String is_listened = JsonUtils.getJsonString(object, "is_listened", "N");
            if ("Y".equals(is_listened)) {
                new DialogWarning(this, "", "需先关闭接单开关才可修改设置，是否关闭？\n（修改完毕后别忘了再开启接单开关）", handler).show();
            } else {
                openActivity(PriceSetActivity.class, "type", input_type, "game", input_game);
            }
        } else if (STATE_RECEIPT.equals(operation)) {
            input_type = JsonUtils.getJsonString(object, "type");
            input_game = JsonUtils.getJsonString(object, "game");
            String is_listened = JsonUtils.getJsonString(object, "is_listened", "N");
            if ("Y".equals(is_listened)) {
                new DialogWarning(this, "", "需先关闭接单开关才可修改设置，是否关闭？\n（修改完毕后别忘了再开启接单开关）", handler).show();
            } else {
                openActivity(RobOrderSetActivity.class, "type", input_type, "game", input_game);
            }
        } else if (STATE_CANCEL.equals(operation)) {
            // Unlike the price and receipt branches, the type is stored already mapped through
            // getType, because the bond request and the cancel screen both take the mapped value.
            input_type = getType(JsonUtils.getJsonString(object, "type"));
            input_game = JsonUtils.getJsonString(object, "game");
            input_title = JsonUtils.getJsonString(object, "title");

            // The cancel screen is not opened here; it opens only if the bond status request
            // succeeds, and the reply data is passed along.
            bondStatus(input_game, input_type);
        } else if (STATE_MODIFY.equals(operation)) {
            input_object = object.toString();
            // Goods on sale (is_onsale 1) must be taken off sale first, so input_id is stored only
            // in that case for the follow-up request; otherwise the editor opens with the row as a
            // JSON string.
            if (JsonUtils.getJsonInteger(object, "is_onsale") == 1) {
                input_id = JsonUtils.getJsonInteger(object, "id");
                new DialogWarning(this, "2", "需先关闭接单开关才可修改设置，是否关闭？\n（修改完毕后别忘了再开启接单开关）", handler).show();
            } else {
                openActivity(CreateFeatureGoodsActivity.class, "come_from", "edit", "object", input_object);
            }
        } else if (STATE_DELETE.equals(operation)) {
            input_object = object.toString();
            // Delete always stores the id because both paths lead to a delete request on it:
            // directly after the "3" dialog, or after taking the goods off sale first.
            input_id = JsonUtils.getJsonInteger(object, "id");
            if (JsonUtils.getJsonInteger(object, "is_onsale") == 1) {
                new DialogWarning(this, "2", "需先关闭接单开关才可修改设置，是否关闭？\n（修改完毕后别忘了再开启接单开关）", handler).show();
            } else {
                new DialogWarning(this, "3", "是否删除数据？", handler).show();
            }
        }
    }

    /**
     * Maps "play" to "girl" and "score" to "hunter"; any other value, including one already
     * mapped, is returned unchanged, so calling it twice is harmless. Example:
     * getType(getType("score")) is still "hunter".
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

    /**
     * Reloads on every start, so returning from a setting screen shows fresh data even without an
     * event.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getApprovePlayInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("page_dashenzhongxinye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_dashenzhongxinye");
        MobclickAgent.onPause(this);
    }

    /**
     * Unregisters from EventBus and drops every queued message and callback on the handler, so no
     * late reply or dialog result is handled after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on the main thread, so the reload and view updates it causes are on the UI thread.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if (event.getType().equals("refresh_gold_center")) {
            // Remembers the event's payload so the next load can tell whether it followed a
            // cancellation.
            type = (String) event.getObject();
            getApprovePlayInfo();

            EventBus.getDefault().post(new IEvent("refresh_user_info", ""));
        }

        // Every event, matched or not, is also passed to onFloatEvent.
        onFloatEvent(event);
    }

    /**
     * Sends an empty parameter object; the reply is posted to handler, where it refills all three
     * lists and both descriptions.
     */
    public void getApprovePlayInfo() {
        org.json.JSONObject params = new org.json.JSONObject();
        LxRequest.getInstance().request(this, WebUrl.USER_APPROVE_PLAY, params, handler, 1, false, "");
    }

    /**
     * Sends the game name and type; a JSONException from put is only printed, and the request is
     * still sent with whatever fields were set.
     */
    public void cancelRobOrder(String game, String type) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("name", game);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.ORDER_HUNTER_CANCEL_LISTEN, params, handler, 2, false, "");
    }

    /**
     * Asks the server to take one service goods item off sale by id, using the "under" action on
     * the same endpoint as operateGoods.
     */
    public void underGoods(int id) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("id", id);
            params.put("action", "under");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.FEATURE_GOODS_OPERATION, params, handler, 3, false, "");
    }

    /**
     * Unlike the first three requests, this one passes true for the flag argument; its reply
     * decides whether the cancel screen opens.
     */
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

    /**
     * Sends a generic action on a goods id; here it is only called with "delete", and a successful
     * reply triggers a full reload.
     */
    public void operateGoods(int id, String operation) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("id", id);
            params.put("action", operation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, WebUrl.FEATURE_GOODS_OPERATION, params, handler, 5, true, "");
    }

    /**
     * Central dispatcher for network replies and dialog confirmations; each reply case casts
     * msg.obj to a fastjson JSONObject and treats status 0 as success.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            // approve play info result
            case 2114:
                JSONObject object1 = (JSONObject) msg.obj;
                // On success the data object is split by JsonUtils into skills, goods and dispatch
                // arrays; otherwise the server message is shown as a toast.
                if (object1.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object1, "data");
                    JsonUtils.get().getApprovePlayInfo(data, new JsonUtils.ApprovePlayInfoCallback() {
                        @Override
                        public void onCallback(JSONArray my_skills, JSONArray my_goods, JSONArray dispatch_lists) {
                            // After a cancellation that removed the last skill, nothing is left to
                            // show, so the skill detail screen closes, and this screen closes
                            // without touching the views.
                            if ("cancel".equals(type) && my_skills.size() == 0) {
                                NormalDetailActivity.finishActivity();

                                // When opened from a message, the rob center and rob setting
                                // screens are also closed so the user does not go back to screens
                                // for a skill that no longer exists.
                                if ("message".equals(input_from)) {
                                    RobCenterActivity.finishActivity();
                                    RobSetActivity.finishActivity();
                                }

                                finish();
                                return;
                            }
                            String normal_handle = JsonUtils.getJsonString(data, "normal_handle");
                            String dispatch_handle = JsonUtils.getJsonString(data, "dispatch_handle");

                            // Missing keys default to "N", so a reply without them leaves both
                            // screens launched with the flag closed.
                            normal_open_all = JsonUtils.getJsonString(data, "normal_open_all", "N");
                            dispatch_open_all = JsonUtils.getJsonString(data, "dispatch_open_all", "N");

                            tv_receipt_dese.setText(normal_handle);
                            tv_dispatch_dese.setText(dispatch_handle);

                            // The full arrays are kept for the "more" and setting buttons, even
                            // though only a preview of each is shown below.
                            list_normal = my_skills;
                            list_feature = my_goods;
                            list_dispatch = dispatch_lists;

                            // The dispatch section is shown only when at least one dispatch entry
                            // exists.
                            if (list_dispatch.size() == 0) {
                                ll_dispatch.setVisibility(View.GONE);
                            } else {
                                ll_dispatch.setVisibility(View.VISIBLE);
                            }

                            // The on-screen preview is capped at two skills and one goods item;
                            // for example, five skills show the first two and the rest are reached
                            // through "more".
                            initNormalView(getArray(2, my_skills));
                            initFeatureView(getArray(1, my_goods));

                            // The whole data object is broadcast so an open detail screen can
                            // refresh from the same reply without its own request.
                            EventBus.getDefault().post(new IEvent("refresh_gold_detail", data));
                        }
                    });
                } else {
                    ToastUtils.toastShort(object1.getString("message"));
                }

                // Runs on success and failure alike, so the pull-to-refresh spinner always stops;
                // the argument is a delay in milliseconds.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;

            // cancel listening result
            case 2115:
                JSONObject object2 = (JSONObject) msg.obj;
                ToastUtils.toastShort(object2.getString("message"));
                if (object2.getInteger("status") == 0) {
                    // After listening is turned off, the screen the user first picked (price or
                    // receipt setting) is opened, and the data is reloaded so is_listened reflects
                    // the change.
                    if (STATE_PRICE.equals(input_operation)) {
                        openActivity(PriceSetActivity.class, "type", input_type, "game", input_game);
                    } else if (STATE_RECEIPT.equals(input_operation)) {
                        openActivity(RobOrderSetActivity.class, "type", input_type, "game", input_game);
                    }
                    getApprovePlayInfo();
                }
                break;

            // goods taken off sale result
            case 2116:
                JSONObject object3 = (JSONObject) msg.obj;
                ToastUtils.toastShort(object3.getString("message"));
                if (object3.getInteger("status") == 0) {
                    // After taking goods off sale, modify goes straight to the editor, while
                    // delete asks for confirmation again because deletion is a separate request.
                    if (STATE_MODIFY.equals(input_operation)) {
                        openActivity(CreateFeatureGoodsActivity.class, "come_from", "edit", "object", input_object);
                    } else if (STATE_DELETE.equals(input_operation)) {
                        new DialogWarning(this, "3", "是否删除数据？", handler).show();
                    }
                    getApprovePlayInfo();
                }
                break;

            // bond status result
            case 2117:
                JSONObject object4 = (JSONObject) msg.obj;
                // The cancel screen receives the type already mapped by getType, the game, the
                // display title and the reply data as a JSON string.
                if (object4.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object4, "data");
                    Intent intent = new Intent(GoldCenterActivity.this, GoldCancelActivity.class);
                    intent.putExtra("type", input_type);
                    intent.putExtra("game", input_game);
                    intent.putExtra("game_name", input_title);
                    intent.putExtra("object", data.toString());
                    startActivity(intent);
                } else {
                    ToastUtils.toastShort(object4.getString("message"));
                }
                break;

            // goods operation result
            case 2118:
                JSONObject object5 = (JSONObject) msg.obj;
                // The server message is shown whether or not the operation succeeded; only success
                // triggers a reload.
                ToastUtils.toastShort(object5.getString("message"));
                if (object5.getInteger("status") == 0) {
                    getApprovePlayInfo();
                }
                break;

            // banner info result
            case 2120:
                JSONObject object6 = (JSONObject) msg.obj;
                if (object6.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object6, "data");
                    LxStorageUtils.saveBannerInfo(this, data);

                    // Here the banners are read from the "play" key of the response data.
                    JSONArray bannerList = JsonUtils.getJsonArray(data, "play");
                    // Applies the same visibility rule and banner setup as the stored-banner
                    // callback in initView, now with fresh data.
                    checkShare(bannerList);
                    LXUtils.setBannerAd(mZBannerView, bannerList, GoldCenterActivity.this, true, null);
                } else {
                    ToastUtils.toastShort(object6.getString("message"));
                }
                break;

            // Only stops both refresh indicators and reads nothing from msg.obj.
            case 2160:
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
                break;

            // warning dialogs confirmed
            case 2165:
                // input_type may be raw ("score") from the price or receipt branch or already
                // mapped; getType makes both give "hunter". For example, "score" is sent as
                // "hunter" and "hunter" stays "hunter".
                cancelRobOrder(input_game, getType(input_type));
                break;

            // Uses the id stored when modify or delete was chosen on an on-sale item.
            case 2168:
                underGoods(input_id);
                break;

            case 2169:
                operateGoods(input_id, "delete");
                break;
        }
    }

    /**
     * Returns the first count elements of list as a new array, or all of them if the list is
     * shorter; a count of 0 or an empty list gives an empty array, which hides the section.
     */
    private JSONArray getArray(int count, JSONArray list) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            if (i < count) {
                result.add(JsonUtils.getJsonObject(list, i));
            }
        }
        return result;
    }

}
