/*
 * Shows the signed-in user's service center: a collapsing header with a banner, monthly earnings
 * or score, a frozen-account notice, receipt and dispatch summaries, and two horizontal lists of
 * skill and service items. onStart, pull-to-refresh and a "refresh_gold_center" event each call
 * getApprovePlayInfo, whose reply reaches handler(Message) on the main thread through the
 * weak-reference UIHndler and is drawn onto the views. Tapping an item opens a popup menu, and
 * operationDetail stores that item's game, type, id or JSON in fields before it opens another
 * screen, shows a confirm dialog or sends a request. Dialog confirmations and request replies come
 * back through the same handler and read those fields, so the fields must be set before the dialog
 * or request is issued.
 */
package net.welvetec.mixin.ui.my.gold_center;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.zhouwei.mzbanner.MZBannerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterSkillFeatureRv;
import net.welvetec.mixin.adapter.AdapterSkillNormalRv;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.JsonConstants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.dialog.PopupRoomManager;
import net.welvetec.mixin.dialog.PopupSelectNormal;
import net.welvetec.mixin.dialog.PopupSelectWeek;
import net.welvetec.mixin.dialog.WheelPickerUtil;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.home.activity.PersonalCategoryActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldCancelActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldEditInfoActivity;
import net.welvetec.mixin.ui.my.gold_apply.GoldGameActivity;
import net.welvetec.mixin.ui.my.info.CommentListActivity;
import net.welvetec.mixin.ui.my.other.OrderListActivity;
import net.welvetec.mixin.ui.my.setup.MessageNotifySetActivity;
import net.welvetec.mixin.ui.my.wallet.FinanceListActivity;
import net.welvetec.mixin.ui.order.feature.CreateFeatureGoodsActivity;
import net.welvetec.mixin.ui.order.rob.DispatchOrderSetActivity;
import net.welvetec.mixin.ui.order.rob.PriceSetActivity;
import net.welvetec.mixin.ui.order.rob.ReceiptSetActivity;
import net.welvetec.mixin.ui.order.rob.RobCenterActivity;
import net.welvetec.mixin.ui.order.rob.RobSetActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.GoldApplyUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ParamsUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.AppBarStateChangeListener;
import net.welvetec.mixin.widget.XLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import razerdp.util.Container;

/**
 * The activity's state is split three ways: the bound views, the JSON arrays the adapters were
 * built from, and the input_* fields that carry one pending item action across a popup, a dialog
 * and a network reply.
 */
public class GoldCenterActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.btn_bar_left)
    ImageView btn_bar_left;

    /**
     * Used only for pull-to-refresh, since initView turns load-more off; the handler stops its
     * spinner on both the success and failure replies.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Overlay title bar whose background, back icon and title alpha follow the scroll offset
     * through setTitleAlpha.
     */
    @BindView(R.id.action_bar)
    FrameLayout action_bar;
    /**
     * Header bar laid out with the status bar height, like action_bar; its back button
     * btn_bar_left_head also just finishes the activity.
     */
    @BindView(R.id.action_bar_head)
    FrameLayout action_bar_head;
    @BindView(R.id.scroll_view)
    NestedScrollView scroll_view;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;

    @BindView(R.id.mZBannerView)
    MZBannerView mZBannerView;

    @BindView(R.id.tv_time_desc)
    TextView tv_time_desc;
    @BindView(R.id.tv_receipt_dese)
    TextView tv_receipt_dese;
    @BindView(R.id.tv_dispatch_dese)
    TextView tv_dispatch_dese;
    /**
     * ll_god and ll_earn are shown one at a time, chosen by the reply's is_show_god flag.
     */
    @BindView(R.id.ll_god)
    LinearLayout ll_god;
    @BindView(R.id.ll_earn)
    LinearLayout ll_earn;
    /**
     * Visible only when the reply carries a non-empty frozen__desc.
     */
    @BindView(R.id.ll_freeze)
    LinearLayout ll_freeze;
    @BindView(R.id.tv_month_god_score)
    TextView tv_month_god_score;
    @BindView(R.id.tv_god_grade)
    TextView tv_god_grade;
    @BindView(R.id.tv_month_money)
    TextView tv_month_money;
    /**
     * Receives the same month_money text as tv_month_money.
     */
    @BindView(R.id.tv_month_money_top)
    TextView tv_month_money_top;
    /**
     * Hidden when the reply's dispatch list is empty; tapping it opens the dispatch settings.
     */
    @BindView(R.id.ll_dispatch)
    LinearLayout ll_dispatch;
    @BindView(R.id.tv_frozen_desc)
    TextView tv_frozen_desc;
    @BindView(R.id.tv_frozen_note)
    TextView tv_frozen_note;
    @BindView(R.id.tv_title_normal)
    TextView tv_title_normal;
    /**
     * Header row for the official-skill list, hidden together with rv_skill_normal when that list
     * is empty.
     */
    @BindView(R.id.ll_skill_normal)
    LinearLayout ll_skill_normal;
    @BindView(R.id.rv_skill_normal)
    RecyclerView rv_skill_normal;
    @BindView(R.id.tv_title_feature)
    TextView tv_title_feature;
    @BindView(R.id.rv_skill_feature)
    RecyclerView rv_skill_feature;
    @BindView(R.id.ll_tool)
    LinearLayout ll_tool;

    /**
     * Both adapters are created once in initRecycleView over list_normal and list_feature, and
     * notified after each reload refills those arrays.
     */
    private AdapterSkillNormalRv adapter_normal;
    private AdapterSkillFeatureRv adapter_feature;

    /**
     * Built in initView from the two hour option arrays; the ll_time popup checks it for null
     * before showing it.
     */
    private OptionsPickerView pickerView_time;

    /**
     * "Y"/"N" flags read from each reply, with a default of "N", and passed as the "open_all"
     * extra to the receipt and dispatch setting screens.
     */
    private String normal_open_all = "N";
    private String dispatch_open_all = "N";
    /**
     * list_normal and list_feature are cleared and refilled in place on each reload, while
     * list_dispatch is replaced outright and only read when it is serialized for
     * DispatchOrderSetActivity.
     */
    private JSONArray list_normal = new JSONArray();
    private JSONArray list_feature = new JSONArray();
    private JSONArray list_dispatch = new JSONArray();
    /**
     * input_type, input_game, input_title, input_id and input_object describe the item of the
     * action in flight; input_type holds the raw "type" for price and receipt actions but the
     * getPlayType result for preview and cancel.
     */
    private String input_type = "";
    private String input_game = "";
    private String input_title = "";
    private String input_object = "";
    private int input_id;
    /**
     * The last menu key chosen in operationDetail; the TWO and THREE reply branches read it to
     * pick their follow-up step.
     */
    private String input_operation = "";
    /**
     * Holds the object of the last "refresh_gold_center" event; while it equals "cancel", a reload
     * with no official skills closes the page.
     */
    private String type = "";
    /**
     * Intent extra "from"; the value "message" makes the closing path also finish
     * RobCenterActivity and RobSetActivity.
     */
    private String input_from = "";
    private String my_account_id;
    /**
     * Week selection taken from handle_time.week on each reload and given to PopupSelectWeek so
     * that it opens pre-filled.
     */
    private JSONArray list_week = new JSONArray();
    /**
     * Top of the scroll view, captured on the first offset callback; 0 means it has not been
     * captured yet, and it is the divisor of the alpha ratio.
     */
    private float initial = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_gold_center);
        // input_from and my_account_id are read before initView so that the popups and the preview
        // intent can use them later.
        input_from = LXUtils.getIntentString(getIntent(), "from");
        my_account_id = LxStorageUtils.getUserInfo(weak.get(), "account_id");
        initView();
        // The guard avoids registering twice, since EventBus throws when the same subscriber is
        // registered again.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Applies one alpha from 0 to 255 to the status bar colour (white), the bar background, the
     * back icon and the title text, so 255 gives an opaque white bar with black text and 0 leaves
     * the bar visible but fully clear; mutate() keeps the alpha change from reaching other users
     * of the same background drawable.
     */
    private void setTitleAlpha(int titleAlpha) {
        StatusBarUtil.setColorStatus(GoldCenterActivity.this, Color.argb(titleAlpha, 255, 255, 255));
        action_bar.setVisibility(View.VISIBLE);
        action_bar.getBackground().mutate().setAlpha(titleAlpha);
        btn_bar_left.setImageAlpha(titleAlpha);
        toolbar_title.setAlpha(titleAlpha);
        toolbar_title.setTextColor(Color.argb(titleAlpha, 0, 0, 0));
    }

    private void initView() {
        // Starts with the bar transparent, since the page opens expanded over the header image.
        setTitleAlpha(0);
        ParamsUtils.get().setLayoutParams(action_bar, StatusBarUtil.getStatusBarHeight(this));
        ParamsUtils.get().setLayoutParams(action_bar_head, StatusBarUtil.getStatusBarHeight(this));

        // The callback draws whatever banner list LxStorageUtils hands back, and it hides the
        // banner when that list is empty; request code 7 goes with the WHAT_LOAD_SUCCESS_SEVEN
        // branch, which saves fresh data and redraws.
        LxStorageUtils.getBannerInfo(weak.get(), "play", handler, 7, new LxStorageUtils.CallBackGetInfo() {
            @Override
            public void onSuccess(JSONArray list_data) {
                checkShare(list_data);
                LXUtils.setBannerAd(mZBannerView, list_data, weak.get(),true, null);
            }
        });
        // Loading more is off because the page is a single reply, and a pull just repeats
        // getApprovePlayInfo.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(layout -> getApprovePlayInfo());

        // The option arrays must be filled before the picker is built, because onWheelSelect
        // resolves the wheel indexes against these same arrays.
        hourLeftOptions.addAll(JsonUtils.parseJsonArray(JsonConstants.HOUR_LEFT));
        hourRightOptions.addAll(JsonUtils.parseJsonArray(JsonConstants.HOUR_RIGHT));
         pickerView_time = WheelPickerUtil.get().onPickerView(weak.get(),"接单时段",16,hourLeftOptions,hourRightOptions,"title","title",new WheelPickerUtil.OnWheelTwoSelectListener() {
             @Override
             public void onWheelSelect(int index1, int index2) {
                 // Turns the two wheel indexes into their "code" values and joins them with a
                 // comma; a start code S and an end code E are sent as "S,E" under the "time" key.
                 String start_point = JsonUtils.getJsonString(JsonUtils.getJsonObject(hourLeftOptions, index1), "code");
                 String end_point = JsonUtils.getJsonString(JsonUtils.getJsonObject(hourRightOptions, index2), "code");
                 String point_code = start_point + "," + end_point;
                 setTime("time",point_code);
             }
         });
        // When fully collapsed the bar becomes opaque, and when fully expanded it is hidden and
        // the status bar is made transparent again; the offset callback below handles the
        // positions between.
        app_bar_layout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    setTitleAlpha(255);
                }
                if (state == State.EXPANDED) {
                    action_bar.setVisibility(View.GONE);
                    StatusBarUtil.transparencyBar(GoldCenterActivity.this);
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout) {
                // The first callback only records the starting top, so the ratio below always has
                // a non-zero base.
                if (initial == 0) {
                    initial = scroll_view.getTop();
                } else {
                    // Alpha grows as the scroll view rises; with initial 600 and a top of 300 it
                    // is (1 - 0.5) * 255 = 127, a top of 0 gives 255, and a top at or below the
                    // start gives 0 or less, which hides the bar.
                    int titleAlpha = (int) ((1 - scroll_view.getTop() / initial) * 255);
                    if (titleAlpha <= 0) {
                        action_bar.setVisibility(View.GONE);
                        StatusBarUtil.transparencyBar(GoldCenterActivity.this);
                    } else {
                        setTitleAlpha(titleAlpha);
                    }
                }
            }
        });

        initRecycleView();
    }

    /**
     * Both lists scroll horizontally, and a tap on an item goes to clickNormalItem or
     * clickFeatureItem with that item's JSON.
     */
    private void initRecycleView() {
        adapter_normal = new AdapterSkillNormalRv(list_normal, weak.get());
        rv_skill_normal.setLayoutManager(new XLinearLayoutManager(weak.get(),LinearLayoutManager.HORIZONTAL, false));
        rv_skill_normal.setAdapter(adapter_normal);
        adapter_normal.setInterfaceListener(new AdapterSkillNormalRv.OnInterfaceListener() {
            @Override
            public void onNormalSet(JSONObject object) {
                clickNormalItem(object);
            }
        });

        adapter_feature = new AdapterSkillFeatureRv(list_feature, weak.get());
        rv_skill_feature.setLayoutManager(new XLinearLayoutManager(weak.get(),LinearLayoutManager.HORIZONTAL, false));
        rv_skill_feature.setAdapter(adapter_feature);
        adapter_feature.setInterfaceListener(new AdapterSkillFeatureRv.OnInterfaceListener() {
            @Override
            public void onNormalSet(JSONObject object) {
                clickFeatureItem(object);
            }
        });
    }

    /**
     * Only switches visibility: the banner is hidden for a null or empty list and shown otherwise;
     * the null check covers the case where the view is not bound.
     */
    private void checkShare(JSONArray list_data){
        if (mZBannerView == null) {
            return;
        }
        if (list_data == null || list_data.size() == 0) {
            mZBannerView.setVisibility(View.GONE);
        } else {
            mZBannerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every branch except the back buttons first asks ClickUtils.isFastClick and returns early on
     * a repeated tap.
     */
    @OnClick({R.id.ll_money_top, R.id.ll_money, R.id.ll_god_score,
            R.id.iv_menu_order_list, R.id.iv_menu_find_boss, R.id.iv_menu_my_boss, R.id.iv_menu_boss_comment,
            R.id.ll_order_set, R.id.ll_dispatch, R.id.ll_time, R.id.ll_notice_set,
            R.id.btn_bar_left, R.id.btn_bar_left_head,R.id.btn_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            // Offers the two kinds of item to create, passing the keys "create_normal" and
            // "create_feature" on to operationSkill.
            case R.id.btn_sure:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                List<PopupRoomManager.ItemData> itemData1 = new ArrayList<>();
                itemData1.add(new PopupRoomManager.ItemData("官方技能","create_normal"));
                itemData1.add(new PopupRoomManager.ItemData("淘服务","create_feature"));
                if (itemData1.size() == 0) {
                    return;
                }
                PopupRoomManager.fillet = false;
                PopupRoomManager menuPop = new PopupRoomManager(weak.get(), itemData1, "", new PopupRoomManager.OnPopDismissListener() {
                    @Override
                    public void onSelect(String type) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        operationSkill(type);
                    }
                    @Override
                    public void onQuit() {
                    }
                });
                // The popup is shown through Container under this activity's simple class name.
                Container.getInstance().show(this.getClass().getSimpleName(), menuPop);
                break;
            case R.id.btn_bar_left_head:
            case R.id.btn_bar_left:
                finish();
                break;
            case R.id.ll_money_top:
            case R.id.ll_money:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openActivityWithExtra(FinanceListActivity.class,"finance_type","money");
                break;
            case R.id.ll_god_score:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                LXUtils.goH5(weak.get(),"大神分", WebUrl.H5_USER_GOD_SCORE,-4);
                break;
            case R.id.iv_menu_order_list:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openActivityWithExtra(OrderListActivity.class,"order_mode","hunter");
                break;
            case R.id.iv_menu_find_boss:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openActivity(FindBossActivity.class);
                break;
            case R.id.iv_menu_my_boss:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openActivity(MyBossActivity.class);
                break;
            case R.id.iv_menu_boss_comment:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openActivityWithExtra(CommentListActivity.class,"come_from","goldCenter");
                break;
            case R.id.ll_order_set:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The receipt settings get the full official list but only the services whose
                // status is "success".
                JSONArray sort_list_feature = getFeatureList(list_feature);
                openActivityWithThreeExtras(ReceiptSetActivity.class,"open_all",normal_open_all,"normal",list_normal.toString(),"feature",sort_list_feature.toString());
                break;
            case R.id.ll_dispatch:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openActivityWithTwoExtras(DispatchOrderSetActivity.class,"open_all",dispatch_open_all,"data",list_dispatch.toString());
                break;
            // Two-step choice: the first option opens the week popup pre-filled from list_week,
            // the second opens the hour wheel; each ends in setTime.
            case R.id.ll_time:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                PopupSelectNormal selectNormal = new PopupSelectNormal(weak.get(),"接单周期","接单时段",false);
                selectNormal.show();
                selectNormal.setOnSelectionListener(new PopupSelectNormal.OnSelectionListener() {

                    @Override
                    public void onSelectOne(String item) {
                        PopupSelectWeek popupSelectWeek = new PopupSelectWeek(weak.get(),list_week);
                        popupSelectWeek.show();
                        popupSelectWeek.setOnSelectionListener(new PopupSelectWeek.OnSureListener() {
                            @Override
                            public void onSure(String week_str) {
                                setTime("week",week_str);
                            }
                        });
                    }

                    @Override
                    public void onSelectTwo(String item) {
                        if (pickerView_time != null) {
                            WheelPickerUtil.get().onWheelShow(pickerView_time);
                        }
                    }

                    @Override
                    public void onSelectThree(String item) {

                    }

                    @Override
                    public void onSelectFour(String item) {

                    }
                });
                break;
            case R.id.ll_notice_set:
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openActivity(MessageNotifySetActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new array of the items whose "status" is "success" and leaves the input unchanged;
     * statuses ["success","wait","success"] give two items, and an item without a status is left
     * out.
     */
    private JSONArray getFeatureList(JSONArray input){
        JSONArray features = new JSONArray();
        for (int i = 0; i < input.size(); i++) {
            JSONObject item = JsonUtils.getJsonObject(input,i);
            String status = JsonUtils.getJsonString(item,"status");
            if ("success".equals(status)) {
                features.add(item);
            }
        }
        return features;
    }

    /**
     * A new official skill opens GoldGameActivity directly, while a new service first compares the
     * stored god_info my_score with feature_approve_score; with a score of 80 and a threshold of
     * 100 only a toast appears, and 100 or more opens the editor.
     */
    private void operationSkill(String input_type){
        if ("create_normal".equals(input_type)) {
            openActivity(GoldGameActivity.class);
        } else if ("create_feature".equals(input_type)) {
           JSONObject userInfo = JsonUtils.parseJsonObject(LxStorageUtils.getUserInfo(weak.get(), "god_info"));
           int feature_number = JsonUtils.getJsonInteger(userInfo,"feature_approve_score");
           int god_score = JsonUtils.getJsonInteger(userInfo,"my_score");
           if (god_score < feature_number){
               ToastUtils.toastShort("大神分" + feature_number + "以上开启");
           }else{
               openActivityWithExtra(CreateFeatureGoodsActivity.class,"come_from","");
           }
        }
    }

    /**
     * Records the menu key first, because the dialog confirmation and the reply branches run later
     * and read input_operation and the other input_* fields rather than this object.
     */
    private void operationDetail(JSONObject object,String input){
        input_operation = input;
        // Preview opens this user's category page for the item's game, using the converted play
        // type.
        if (STATE_PREVIEW.equals(input)) {
            input_type = GoldApplyUtils.getPlayType(JsonUtils.getJsonString(object,"type"));
            Intent intent = new Intent(weak.get(), PersonalCategoryActivity.class);
            intent.putExtra("game", JsonUtils.getJsonString(object,"game"));
            intent.putExtra("from_type", input_type);
            intent.putExtra("account_id_need", "" + my_account_id);
            startActivity(intent);
        }else if (STATE_EDIT.equals(input)) {
                String status = JsonUtils.getJsonString(object,"ability_status");
                if ("wait".equals(status)) {
                    ToastUtils.toastShort("资料正在审核中,请通过再查看修改");
                } else {
                    Intent intent = new Intent(weak.get(), GoldEditInfoActivity.class);
                    intent.putExtra("come_from", "rob");
                    intent.putExtra("is_listened", JsonUtils.getJsonString(object,"is_listened"));
                    intent.putExtra("game_name", JsonUtils.getJsonString(object,"game"));
                    intent.putExtra("game_title", JsonUtils.getJsonString(object,"title"));
                    intent.putExtra("gold_type",GoldApplyUtils.getPlayType(JsonUtils.getJsonString(object,"type", "score")));
                    startActivity(intent);
                }
        }else if (STATE_PRICE.equals(input)) {
            input_type = JsonUtils.getJsonString(object,"type");
            input_game = JsonUtils.getJsonString(object,"game");
            String is_listened =  JsonUtils.getJsonString(object,"is_listened","N");
                if ("Y".equals(is_listened)) {
                    DialogWarning dialogWarning = new DialogWarning(weak.get(), "", "需先关闭接单开关才可修改设置，是否关闭？\n（修改完毕后别忘了再开启接单开关）", handler);
                    dialogWarning.show();
                } else {
                    openActivityWithTwoExtras(PriceSetActivity.class,"type",input_type,"game",input_game);
                }

        }else if (STATE_RECEIPT.equals(input)) {
            input_type = JsonUtils.getJsonString(object,"type");
            input_game = JsonUtils.getJsonString(object,"game");
            String is_listened =  JsonUtils.getJsonString(object,"is_listened","N");
            if ("Y".equals(is_listened)) {
                DialogWarning dialogWarning = new DialogWarning(weak.get(), "", "需先关闭接单开关才可修改设置，是否关闭？\n（修改完毕后别忘了再开启接单开关）", handler);
                dialogWarning.show();
            }
        }else if (STATE_CANCEL.equals(input)) {
                input_type = GoldApplyUtils.getPlayType(JsonUtils.getJsonString(object,"type"));
                input_game = JsonUtils.getJsonString(object,"game");
                input_title = JsonUtils.getJsonString(object,"title");
                bondStatus(input_game, input_type);
        }else if (STATE_MODIFY.equals(input)) {
            input_object = object.toString();
            int is_onsale = JsonUtils.getJsonInteger(object,"is_onsale");
            if (is_onsale==1){
                input_id = JsonUtils.getJsonInteger(object,"id");
                DialogWarning dialogWarning = new DialogWarning(weak.get(), "2","需先关闭接单开关才可修改设置，是否关闭？\n（修改完毕后别忘了再开启接单开关）", handler);
                dialogWarning.show();
            }else{
                openActivityWithTwoExtras(CreateFeatureGoodsActivity.class,"come_from","edit","object",input_object);
            }
        }else if (STATE_DELETE.equals(input)) {
            input_object = object.toString();
            input_id = JsonUtils.getJsonInteger(object,"id");
            int is_onsale = JsonUtils.getJsonInteger(object,"is_onsale");
            if (is_onsale==1){
                DialogWarning dialogWarning = new DialogWarning(weak.get(), "2","需先关闭接单开关才可修改设置，是否关闭？\n（修改完毕后别忘了再开启接单开关）", handler);
                dialogWarning.show();
            }else{
                DialogWarning dialogWarning = new DialogWarning(weak.get(), "3", "是否删除数据？", handler);
                dialogWarning.show();
            }
        }
    }

    /**
     * Reloading on every start makes changes made in the screens this page opens show up on
     * return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getApprovePlayInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one ended in onPause so the analytics page span closes.
        MobclickAgent.onPageStart("page_dashenzhongxinye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_dashenzhongxinye");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops queued replies and dialog results so that no branch touches the views of a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on the main thread; type is stored before the reload so that the reply branch can see a
     * "cancel" refresh, and every event, whatever its type, is also passed to onFloatEvent and
     * onMatchEvent.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent msg) {
        if (msg.getType().equals("refresh_gold_center")) {
            type = (String) msg.getObject();
            getApprovePlayInfo();
            EventBus.getDefault().post(new IEvent("refresh_user_info", ""));
        }
        onFloatEvent(msg);
        onMatchEvent(msg);
    }

    /**
     * Sends empty params; the reply is handled by the WHAT_LOAD_SUCCESS branch, which redraws the
     * whole page.
     */
    public void getApprovePlayInfo() {
        org.json.JSONObject params = new org.json.JSONObject();
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_APPROVE_PLAY, params, handler, 1, false, "");
    }

    /**
     * Sends either the "week" string or the "start,end" hour codes; any other input_type sends
     * empty params. The SIX branch toasts the result and reloads on status 0.
     */
    public void setTime(String input_type,String time) {
        org.json.JSONObject params = new org.json.JSONObject();
        if("week".equals(input_type)){
            try {
                params.put("week",time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if ("time".equals(input_type)){
            try {
                params.put("time",time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        LxRequest.getInstance().request(weak.get(), WebUrl.USER_APPROVE_SET_TIME, params, handler, 6, false, "");
    }

    /**
     * The WHAT_WARMING_SURE branch already passes getPlayType(input_type), and getGirlType
     * converts that once more for the "type" field.
     */
    public void cancelRobOrder(String input_game, String input_type) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("name", input_game);
            params.put("type", GoldApplyUtils.getGirlType(input_type));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.ORDER_HUNTER_CANCEL_LISTEN, params, handler, 2, false, "");
    }

    /**
     * Takes the item with this id off sale ("under"); the THREE branch continues with the pending
     * modify or delete step.
     */
    public void underGoods(int input_id) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("id", input_id);
            params.put("action", "under");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.FEATURE_GOODS_OPERATION, params, handler, 3, false, "");
    }

    /**
     * Its reply, handled in the FOUR branch, carries the data that GoldCancelActivity is opened
     * with.
     */
    public void bondStatus(String input_game, String input_type) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("type", input_type);
            params.put("game", input_game);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.USER_APPROVE_BOND_STATUS, params, handler, 4, true, "");
    }

    /**
     * Used here only with "delete"; the FIVE branch toasts the result and reloads on status 0.
     */
    public void operateGoods(int input_id, String action) {
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("id", input_id);
            params.put("action", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(weak.get(), WebUrl.FEATURE_GOODS_OPERATION, params, handler, 5, true, "");
    }

    /**
     * 使用静态内部类和弱引用来解决Handler内存泄漏的问题
     */
    private Handler handler = new UIHndler(this);

    /**
     * Keys returned by the popup's onSelect, compared in operationDetail and against
     * input_operation in the reply branches.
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
     * Static so that it keeps no strong reference to the activity, and a message that arrives
     * after the activity has been collected is dropped instead of dispatched.
     */
    private static class UIHndler extends Handler {

        WeakReference<GoldCenterActivity> activityRef;

        public UIHndler(GoldCenterActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GoldCenterActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.handler(msg);
        }
    }

    /**
     * Filled once in initView from the hour constants; the picker's wheel indexes refer to
     * positions in these arrays.
     */
    JSONArray hourLeftOptions = new JSONArray();
    JSONArray hourRightOptions =  new JSONArray();

    /**
     * Dispatches on msg.what: the success cases cast msg.obj to a fastjson object and test status
     * 0, and the WHAT_WARMING_* cases act on the input_* fields saved in operationDetail.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS: {
                JSONObject robject = (JSONObject) msg.obj;
                if (robject.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(robject,"data");
                    // The page data is split by JsonUtils into the official, service and dispatch
                    // lists, which are handed to the callback.
                    JsonUtils.get().getApprovePlayInfo(data, new JsonUtils.ApprovePlayInfoCallback() {
                        @Override
                        public void onCallback(JSONArray list_normal, JSONArray list_feature, JSONArray list_dispatch) {
                            // After a "cancel" refresh, a reply with no official skills left
                            // closes this page, and also both rob screens when the page was opened
                            // from a message; the rest of the drawing is skipped.
                            if (STATE_CANCEL.equals(type)) {
                                if (list_normal.size() == 0) {
                                    if ("message".equals(input_from)) {
                                        RobCenterActivity.finishActivity();
                                        RobSetActivity.finishActivity();
                                    }
                                    finish();
                                    return;
                                }
                            }
                            String normal_handle = JsonUtils.getJsonString(data,"normal_handle");
                            String dispatch_handle = JsonUtils.getJsonString(data,"dispatch_handle");
                            normal_open_all = JsonUtils.getJsonString(data,"normal_open_all","N");
                            dispatch_open_all = JsonUtils.getJsonString(data,"dispatch_open_all","N");
                            JSONObject time = JsonUtils.getJsonObject(data,"handle_time");
                            // Cleared before refilling so that repeated reloads do not pile up
                            // week entries.
                            list_week.clear();
                            list_week.addAll(JsonUtils.getJsonArray(time,"week"));
                            tv_receipt_dese.setText(normal_handle);
                            tv_dispatch_dese.setText(dispatch_handle);
                            if (StringUtil.isEqual("Y", JsonUtils.getJsonString(data,"is_show_god"))) {
                                ll_god.setVisibility(View.VISIBLE);
                                ll_earn.setVisibility(View.GONE);
                                tv_month_god_score.setText(JsonUtils.getJsonString(data,"god_score"));
                                tv_god_grade.setText(JsonUtils.getJsonString(data,"god_grade"));
                            } else {
                                ll_earn.setVisibility(View.VISIBLE);
                                ll_god.setVisibility(View.GONE);
                            }
                            // Both keys are read with the double underscore as written; an empty
                            // description hides the notice.
                            String input_desc = JsonUtils.getJsonString(data,"frozen__desc");
                            if (StringUtil.isNotNull(input_desc)) {
                                ll_freeze.setVisibility(View.VISIBLE);
                                tv_frozen_desc.setText(input_desc);
                                tv_frozen_note.setText(JsonUtils.getJsonString(data,"frozen__note"));
                            } else {
                                ll_freeze.setVisibility(View.GONE);
                            }
                            // Only the exact string "0" is shown as "0.00"; any other value, such
                            // as "12.5", is shown as sent.
                            String month_money = JsonUtils.getJsonString(data,"month_money");
                            if (month_money.equals("0")) {
                                tv_month_money.setText("0.00");
                                tv_month_money_top.setText("0.00");
                            } else {
                                tv_month_money.setText(month_money);
                                tv_month_money_top.setText(month_money);
                            }
                            tv_time_desc.setText(JsonUtils.getJsonString(data,"handle_time__desc"));
                            // Replaced rather than copied, since no adapter is built over the
                            // dispatch array.
                            GoldCenterActivity.this.list_dispatch = list_dispatch;
                            if (list_dispatch.size() == 0) {
                                ll_dispatch.setVisibility(View.GONE);
                            } else {
                                ll_dispatch.setVisibility(View.VISIBLE);
                            }

                            // The title count comes from the reply list, so three skills show 3;
                            // an empty list still clears the adapter's array and notifies it
                            // before the section is hidden, so no old rows remain.
                            tv_title_normal.setText("官方技能" + " (" + list_normal.size() + "个)");
                            if (list_normal.size() == 0) {
                                GoldCenterActivity.this.list_normal.clear();
                                adapter_normal.notifyDataSetChanged();
                                ll_skill_normal.setVisibility(View.GONE);
                                rv_skill_normal.setVisibility(View.GONE);
                            } else {
                                GoldCenterActivity.this.list_normal.clear();
                                GoldCenterActivity.this.list_normal.addAll(list_normal);
                                ll_skill_normal.setVisibility(View.VISIBLE);
                                rv_skill_normal.setVisibility(View.VISIBLE);
                                adapter_normal.notifyDataSetChanged();
                            }
                            // Same pattern as the official list, except that the title itself is
                            // hidden when there are no services.
                            tv_title_feature.setText("淘服务" + " (" + list_feature.size() + "个)");
                            if (list_feature.size() == 0) {
                                GoldCenterActivity.this.list_feature.clear();
                                adapter_feature.notifyDataSetChanged();
                                tv_title_feature.setVisibility(View.GONE);
                                rv_skill_feature.setVisibility(View.GONE);
                            } else {
                                GoldCenterActivity.this.list_feature.clear();
                                GoldCenterActivity.this.list_feature.addAll(list_feature);
                                tv_title_feature.setVisibility(View.VISIBLE);
                                rv_skill_feature.setVisibility(View.VISIBLE);
                                adapter_feature.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    ToastUtils.toastShort(robject.getString("message"));
                }
                // Reached for both status outcomes, so the pull spinner stops even when the server
                // returns an error message.
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
            }
            break;
            // Result of cancelling listening: the message is toasted either way, and on success a
            // pending price action continues to PriceSetActivity before the reload.
            case Constants.WHAT_LOAD_SUCCESS_TWO: {
                JSONObject robject = (JSONObject) msg.obj;
                ToastUtils.toastShort(robject.getString("message"));
                if (robject.getInteger("status") == 0) {
                    if (STATE_PRICE.equals(input_operation)) {
                        openActivityWithTwoExtras(PriceSetActivity.class,"type",input_type,"game",input_game);
                    }
                    getApprovePlayInfo();
                }
            }
            break;
            // Result of taking an item off sale: on success it continues to the editor for
            // "modify" or to the delete confirmation for "delete", then reloads.
            case Constants.WHAT_LOAD_SUCCESS_THREE: {
                JSONObject robject = (JSONObject) msg.obj;
                ToastUtils.toastShort(robject.getString("message"));
                if (robject.getInteger("status") == 0) {
                    if (STATE_MODIFY.equals(input_operation)) {
                        openActivityWithTwoExtras(CreateFeatureGoodsActivity.class,"come_from","edit","object",input_object);
                    } else if (STATE_DELETE.equals(input_operation)) {
                        DialogWarning dialogWarning = new DialogWarning(weak.get(), "3", "是否删除数据？", handler);
                        dialogWarning.show();
                    }
                    getApprovePlayInfo();
                }
            }
            break;
            // On success it opens the cancel screen with the saved values and the bond data; on
            // failure it only toasts.
            case Constants.WHAT_LOAD_SUCCESS_FOUR: {
                JSONObject robject = (JSONObject) msg.obj;
                if (robject.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(robject,"data");
                    Intent intent = new Intent(weak.get(), GoldCancelActivity.class);
                    intent.putExtra("type", input_type);
                    intent.putExtra("game", input_game);
                    intent.putExtra("game_name", input_title);
                    intent.putExtra("object", data.toString());
                    startActivity(intent);
                } else {
                    ToastUtils.toastShort(robject.getString("message"));
                }
            }
            break;
            case Constants.WHAT_LOAD_SUCCESS_FIVE: {
                JSONObject robject = (JSONObject) msg.obj;
                ToastUtils.toastShort(robject.getString("message"));
                if (robject.getInteger("status") == 0) {
                    getApprovePlayInfo();
                }
            }
            break;
            case Constants.WHAT_LOAD_SUCCESS_SIX: {
                JSONObject robject = (JSONObject) msg.obj;
                ToastUtils.toastShort(robject.getString("message"));
                if (robject.getInteger("status") == 0) {
                    getApprovePlayInfo();
                }
            }
            break;
            // Stores the banner data for later starts and redraws the banner, hiding it when the
            // "play" list is empty.
            case Constants.WHAT_LOAD_SUCCESS_SEVEN: {
                JSONObject robject = (JSONObject) msg.obj;
                if (robject.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(robject,"data");
                    LxStorageUtils.saveBannerInfo(weak.get(), data);
                    JSONArray list = JsonUtils.getJsonArray(data,"play");
                    checkShare(list);
                    if (mZBannerView != null) {
                        LXUtils.setBannerAd(mZBannerView, list, weak.get(),true, null);
                    }

                } else {
                    ToastUtils.toastShort(robject.getString("message"));
                }
            }
            break;
            // The only effect of a failed request is to stop the refresh spinner.
            case Constants.WHAT_LOAD_FAIL: {
                refreshLayout.finishLoadmore(1);
                refreshLayout.finishRefresh(1);
            }
            break;
            // Close-listening confirmation from a price or receipt action, which stored the raw
            // type, so it is converted here before cancelRobOrder.
            case Constants.WHAT_WARMING_SURE:
                cancelRobOrder(input_game, GoldApplyUtils.getPlayType(input_type));
                break;
            // Confirmation of dialog "2", which takes the item saved in input_id off sale.
            case Constants.WHAT_WARMING_SURE_TWO:
                underGoods(input_id);
                break;
            // Confirmation of dialog "3", which deletes the item saved in input_id.
            case Constants.WHAT_WARMING_SURE_THREE:
                operateGoods(input_id, "delete");
                break;
            default:
                break;
        }
    }

    /**
     * Shows the four fixed actions for an official skill and passes the chosen key with this item
     * to operationDetail.
     */
    private void clickNormalItem(JSONObject object) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        List<PopupRoomManager.ItemData> itemData = new ArrayList<>();
        itemData.add(new PopupRoomManager.ItemData("预览", STATE_PREVIEW));
        itemData.add(new PopupRoomManager.ItemData("编辑资料", STATE_EDIT));
        itemData.add(new PopupRoomManager.ItemData("价格设置", STATE_PRICE));
        itemData.add(new PopupRoomManager.ItemData("取消认证", STATE_CANCEL));
        if (itemData.size() == 0) {
            return;
        }
        PopupRoomManager.fillet = false;
        PopupRoomManager menuPop = new PopupRoomManager(weak.get(), itemData, "", new PopupRoomManager.OnPopDismissListener() {
            @Override
            public void onSelect(String type) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                operationDetail(object, type);
            }
            @Override
            public void onQuit() {
            }
        });
        Container.getInstance().show(this.getClass().getSimpleName(), menuPop);
    }

    /**
     * Builds the service menu from the item's status; delete is offered for every status, and
     * modify is left out for items still waiting.
     */
    public void clickFeatureItem(JSONObject object) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        String status = JsonUtils.getJsonString(object,"status");
        List<PopupRoomManager.ItemData> itemData = new ArrayList<>();
        // items still under review cannot be modified
        if (!"wait".equals(status)) {
            itemData.add(new PopupRoomManager.ItemData("修改", STATE_MODIFY));
        }
        itemData.add(new PopupRoomManager.ItemData("删除", STATE_DELETE));
        if (itemData.size() == 0) {
            return;
        }
        PopupRoomManager.fillet = false;
        PopupRoomManager menuPop = new PopupRoomManager(weak.get(), itemData, "", new PopupRoomManager.OnPopDismissListener() {
            @Override
            public void onSelect(String type) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                operationDetail(object, type);
            }
            @Override
            public void onQuit() {
            }
        });
        Container.getInstance().show(this.getClass().getSimpleName(), menuPop);
    }
}
