/*
 * Shows the full detail of one order, looked up by the "order_no" extra, and offers only the
 * actions the server allows for it. Each onStart asks OrderUtils to fetch the detail, with the
 * nested UIHndler as the callback target. A successful reply goes through setOrderDetail, which
 * caches the hunter, boss and order JSON objects, fills every section and then calls setButton and
 * setOrderComment. EventBus events about this order trigger a reload or the appraisal screen.
 * While a timed order is in progress, a self-rescheduling handler message updates a countdown each
 * second until onDestroy clears it.
 */
package net.dalralor.dianjing.ui.order.order_common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.dialog.DialogSettle;
import net.dalralor.dianjing.ui.my.info.InfoActivity;
import net.dalralor.dianjing.ui.order.order_normal.AppraiseActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.DateUtil;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.OrderUtils;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.utils.ViewUtils;
import net.dalralor.dianjing.widget.MarqueeTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most of the fields below are ButterKnife view bindings, which must stay non-private. The JSON
 * fields start null and are filled only by a successful detail load.
 */
public class OrderDetailCommonActivity extends BaseActivity {
    @BindView(R.id.cim_comment)
    ImageView cim_comment;
    @BindView(R.id.cim_player_1)
    ImageView cim_player_1;
    @BindView(R.id.cim_player_2)
    ImageView cim_player_2;
    @BindView(R.id.im_order_status)
    ImageView im_order_status;
    @BindView(R.id.im_rating_bar)
    ImageView im_rating_bar;
    @BindView(R.id.ll_active)
    LinearLayout ll_active;
    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;
    @BindView(R.id.ll_game_goal)
    LinearLayout ll_game_goal;
    @BindView(R.id.ll_game_hour_count)
    LinearLayout ll_game_hour_count;
    @BindView(R.id.ll_game_price_one)
    LinearLayout ll_game_price_one;
    @BindView(R.id.ll_money_pay_get)
    LinearLayout ll_money_pay_get;

    @BindView(R.id.ll_order_comment)
    LinearLayout ll_order_comment;
    @BindView(R.id.ll_order_game_every)
    LinearLayout ll_order_game_every;
    @BindView(R.id.ll_order_status_cancel)
    LinearLayout ll_order_status_cancel;
    @BindView(R.id.ll_order_status_image)
    LinearLayout ll_order_status_image;
    @BindView(R.id.ll_pay_over_at)
    LinearLayout ll_pay_over_at;
    @BindView(R.id.ll_service_start)
    LinearLayout ll_service_start;

    @BindView(R.id.tv_active)
    TextView tv_active;
    @BindView(R.id.tv_chat_record)
    TextView tv_chat_record;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.tv_comment_content)
    TextView tv_comment_content;

    @BindView(R.id.tv_comment_name)
    TextView tv_comment_name;
    @BindView(R.id.tv_complaint_boss)
    TextView tv_complaint_boss;

    @BindView(R.id.tv_complaint_hunter)
    TextView tv_complaint_hunter;

    @BindView(R.id.tv_discount)
    TextView tv_discount;

    @BindView(R.id.tv_feature_content)
    TextView tv_feature_content;
    @BindView(R.id.tv_feature_title)
    MarqueeTextView tv_feature_title;

    @BindView(R.id.tv_game_count_fail)
    TextView tv_game_count_fail;
    @BindView(R.id.tv_game_count_goal)
    TextView tv_game_count_goal;
    @BindView(R.id.tv_game_count_win)
    TextView tv_game_count_win;
    @BindView(R.id.tv_game_hour_count)
    TextView tv_game_hour_count;
    @BindView(R.id.tv_game_hour_unit)
    TextView tv_game_hour_unit;

    @BindView(R.id.tv_label_1)
    TextView tv_label_1;
    @BindView(R.id.tv_label_2)
    TextView tv_label_2;
    @BindView(R.id.tv_label_3)
    TextView tv_label_3;
    @BindView(R.id.tv_money_out_in)
    TextView tv_money_out_in;

    @BindView(R.id.tv_order_again)
    TextView tv_order_again;
    @BindView(R.id.tv_order_cancel_boss)
    TextView tv_order_cancel_boss;
    @BindView(R.id.tv_order_cancel_hunter)
    TextView tv_order_cancel_hunter;
    @BindView(R.id.tv_order_no)
    TextView tv_order_no;
    @BindView(R.id.tv_order_note)
    TextView tv_order_note;
    @BindView(R.id.tv_order_pic)
    TextView tv_order_pic;
    @BindView(R.id.tv_order_play_start)
    TextView tv_order_play_start;
    @BindView(R.id.tv_order_price_one)
    TextView tv_order_price_one;
    @BindView(R.id.tv_order_start)
    TextView tv_order_start;
    @BindView(R.id.tv_order_title)
    MarqueeTextView tv_order_title;

    @BindView(R.id.tv_over_time)
    TextView tv_over_time;
    @BindView(R.id.tv_pay_over_at)
    TextView tv_pay_over_at;
    @BindView(R.id.tv_player_grade_1)
    TextView tv_player_grade_1;
    @BindView(R.id.tv_player_grade_2)
    TextView tv_player_grade_2;

    @BindView(R.id.tv_player_name_1)
    TextView tv_player_name_1;
    @BindView(R.id.tv_player_name_2)
    TextView tv_player_name_2;
    @BindView(R.id.tv_result)
    TextView tv_result;
    @BindView(R.id.tv_service_start)
    TextView tv_service_start;
    @BindView(R.id.tv_settlement)
    TextView tv_settlement;

    @BindView(R.id.tv_subtotal_price)
    TextView tv_subtotal_price;

    @BindView(R.id.tv_top_order_price)
    TextView tv_top_order_price;
    /**
     * Each of these three objects is replaced on every successful load. click() and goAppraise()
     * read them, so their null checks guard against taps or events that arrive before the first
     * load finishes.
     */
    private JSONObject object_boss;
    private JSONObject object_hunter;
    private JSONObject object_order;
    /**
     * Read once from the launching intent; used as the key for fetches, complaints, chat,
     * appraisal and for filtering EventBus events.
     */
    private String input_order_no = "";

    /**
     * Set only when the matching avatar area is tapped, just before opening that account's
     * profile.
     */
    private String account_id_hunter = "";
    private String account_id_boss = "";

    /**
     * Derived from the order number in initView; "feature" selects the title-with-content header
     * layout in setOrderDetail.
     */
    private String order_type = "";
    /**
     * Created when the activity is constructed, so it is bound to the main thread's looper; every
     * network reply and the countdown tick arrive here.
     */
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_common);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart rather than onCreate reloads the order each time the screen becomes
        // visible again, for example after returning from settlement, cancel or appraisal screens.
        getOrderDetail();
    }


    private void initView() {
        setActionBarTitle("订单详情");
        try {
            // getStringExtra yields null when the extra is absent, which replaces the empty
            // default.
            input_order_no = getIntent().getStringExtra("order_no");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run after input_order_no is read, because the type is computed from the order
        // number.
        order_type = LXUtils.getOrderType(input_order_no);
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_settlement:
                // isFastClick drops rapid repeat taps, so a double tap cannot open two settle
                // dialogs.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The dialog receives the cached order; the settle request runs only from its
                // confirm callback and reports back through handler with code 6.
                final DialogSettle dialog_settle = new DialogSettle(this, object_order);
                dialog_settle.show();
                dialog_settle.setOnSettleListener(new DialogSettle.OnSettleListener() {
                    @Override
                    public void onSettle() {
                        OrderUtils.getInstance().settle(OrderDetailCommonActivity.this, object_order, handler, 6);
                    }
                });
                break;
            case R.id.tv_result:
                // This and most branches below pass object_order straight to OrderUtils, so they
                // assume a detail load has already succeeded.
                OrderUtils.getInstance().goExamine(this, object_order);
                break;
            case R.id.tv_order_again:
                OrderUtils.getInstance().goOrderAgain(this, object_order, object_hunter);
                break;
            case R.id.tv_complaint_boss:
            // Both complaint buttons share one path; only the order number is needed, so the
            // viewer's role does not matter here.
            case R.id.tv_complaint_hunter:
                OrderUtils.getInstance().goComplaint(this, input_order_no);
                break;

            case R.id.tv_order_cancel_boss:
                // The -1 argument is passed as is; how OrderUtils uses it is defined there.
                OrderUtils.getInstance().goBossCancelOrder(this, -1, object_order);
                break;
            case R.id.tv_comment:
                Intent intent = new Intent(this, AppraiseActivity.class);
                intent.putExtra("order_no", input_order_no);
                startActivity(intent);
                break;
            case R.id.tv_order_start:
                // The start and play-start buttons issue the identical startServer call with code
                // 8.
                OrderUtils.getInstance().startServer(this, input_order_no, handler, 8, false);
                break;
            case R.id.tv_order_play_start:
                OrderUtils.getInstance().startServer(this, input_order_no, handler, 8, false);
                break;

            case R.id.tv_order_cancel_hunter:
                OrderUtils.getInstance().goHunterCancelOrder(this, object_order);
                break;
            case R.id.tv_chat_record:
                openActivity(ChatRecordActivity.class, "order_no", input_order_no);
                break;

            case R.id.ll_all_bg_1:
                // The avatar area can be tapped before the first load, so a missing hunter object
                // simply ignores the tap.
                if (object_hunter == null) {
                    return;
                }
                account_id_hunter = object_hunter.getString("account_id");
                openActivity(InfoActivity.class, "account_id", account_id_hunter);
                break;
            case R.id.ll_all_bg_2:
                if (object_boss == null) {
                    return;
                }
                account_id_boss = object_boss.getString("account_id");
                openActivity(InfoActivity.class, "account_id", account_id_boss);
                break;
            case R.id.tv_order_pic:
                OrderUtils.getInstance().goProvePic(this, JsonUtils.getJsonArray(object_order, "prove_pic"));
                break;

        }
    }


    /**
     * EventBus subscriber delivered on the main thread, so it can touch views and the handler
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(JSONObject jsonObject) {
        // Empty or null events carry nothing to act on.
        if (jsonObject == null || jsonObject.size() == 0) {
            return;
        }
        String operation = jsonObject.getString("operation");
        String order_no = jsonObject.getString("order_no");

        // Only an event with a non-empty order number that differs from this screen's order is
        // dropped. An event without an order number passes the filter and is acted on. For
        // example, order_no "A2" with input "A1" is ignored, while a missing order_no continues.
        if (StringUtil.isNotNull(order_no) && (!order_no.equals(input_order_no))) {
            return;
        }
        //当前订单变化，需要更新当前订单详情
        if ("hunter-examine".equals(operation) || "hunter-start".equals(operation) || "hunter-refresh".equals(operation) ||
                "feature-examine".equals(operation) || "feature-start".equals(operation) || "feature-refresh".equals(operation) ||
                "hunter-boss_cancel".equals(operation) || "hunter-hunter_cancel".equals(operation)
                || "feature-boss_cancel".equals(operation) || "feature-hunter_cancel".equals(operation)
                || "hunter-be_cancel".equals(operation) || "feature-be_cancel".equals(operation)
                || "hunter-over".equals(operation) || "feature-over".equals(operation)
                ) {
            // Every listed hunter-/feature- status change reloads the whole detail instead of
            // patching fields, so the status image, buttons and prices all stay consistent.
            getOrderDetail();
        }
        //当前订单刚完成，需要评价
        else if ("hunter-be_over".equals(operation)
                || "feature-be_over".equals(operation)) {
            // Completion goes through goAppraise, which opens the appraisal screen only for a boss
            // with a nonzero win count and otherwise just reloads.
            goAppraise();
        }
    }


    /**
     * Fills every section from one detail payload holding "hunter_info", "boss_info",
     * "order_info", "handle" and optionally "comment_info". Each branch sets visibility both ways,
     * because a reload with a new status must undo the previous state.
     */
    private void setOrderDetail(JSONObject data) {
        object_hunter = data.getJSONObject("hunter_info");
        object_boss = data.getJSONObject("boss_info");
        object_order = data.getJSONObject("order_info");
        String identity = object_order.getString("identity");
        String unit = object_order.getString("unit");
        String unit_desc = object_order.getString("unit__desc");
        String order_status = object_order.getString("order_status");
        // Finished means over, cancel or delete. It decides the price, pay-time, per-game and
        // cancel rows further down.
        boolean isfinish = ("over".equals(order_status) || "cancel".equals(order_status)
                || "delete".equals(order_status));
        if ("start".equals(order_status)) {
            im_order_status.setVisibility(View.VISIBLE);
            im_order_status.setImageResource(R.mipmap.ic_team_order_start);
            ll_service_start.setVisibility(View.GONE);
        } else if ("ing".equals(order_status)) {
            im_order_status.setVisibility(View.VISIBLE);
            im_order_status.setImageResource(R.mipmap.ic_team_order_ing);

            // The live countdown row only applies to hour or half units; other units in progress
            // hide it.
            if ("hour".equals(object_order.getString("unit")) || "half".equals(object_order.getString("unit"))) {
                ll_service_start.setVisibility(View.VISIBLE);
                if (StringUtil.isNotNull(object_order.getString("start_at"))) {
                    // Clearing pending messages before scheduling keeps a single tick chain alive
                    // when reloads repeat while the order is in progress; without it, each reload
                    // would add another one-second loop.
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessageDelayed(1111, 1000);
                }
            } else {
                ll_service_start.setVisibility(View.GONE);
            }
        } else if ("settlement".equals(order_status) || "examine".equals(order_status)) {
            im_order_status.setVisibility(View.VISIBLE);
            im_order_status.setImageResource(R.mipmap.ic_team_order_settle);
            ll_service_start.setVisibility(View.GONE);
        } else if ("over".equals(order_status)) {
            im_order_status.setVisibility(View.VISIBLE);
            im_order_status.setImageResource(R.mipmap.ic_team_order_over);
            ll_service_start.setVisibility(View.GONE);
        } else {
            // Statuses not matched above hide the whole status-image container instead of only the
            // image.
            ll_order_status_image.setVisibility(View.GONE);
        }
        tv_order_no.setText("订单ID:" + object_order.getInteger("id"));
        // A boss sees the amount paid and a hunter sees the amount earned. Any other identity
        // leaves the previous text unchanged.
        if ("boss".equals(identity)) {
            tv_top_order_price.setText(object_order.getString("pay_price") + "币");
        } else if ("hunter".equals(object_order.getString("identity"))) {
            tv_top_order_price.setText(object_order.getString("earn") + "币");
        }

        tv_player_name_1.setText(object_hunter.getString("nickname"));
        tv_player_name_2.setText(object_boss.getString("nickname"));
        LXUtils.setRainbow(this, tv_player_name_1, R.color.white, JsonUtils.get()
                .getPrivilege(object_hunter));
        LXUtils.setRainbow(this, tv_player_name_2, R.color.white, JsonUtils.get()
                .getPrivilege(object_boss));
        String title = object_order.getString("title");
        String activity_info = JsonUtils.getJsonString(object_order, "activity_info");
        // The separator is added only when there is activity text, so a title "T" with activity
        // "A" shows "T | A", and with no activity it shows just "T".
        if (StringUtil.isNotNull(activity_info)) {
            activity_info = " | " + activity_info;
        }
        // Both branches load the same two avatars and hunter grade; they differ only in which
        // header (marquee feature title plus content, or plain order title) is shown.
        if ("feature".equals(order_type)) {
            ViewUtils.setShowViewInvisible(object_hunter.getString("grade"), tv_player_grade_1);
            LXUtils.setImageCircle(this, object_hunter.getString("avatar"), cim_player_1);
            LXUtils.setImageCircle(this, object_boss.getString("avatar"), cim_player_2);
            tv_feature_title.setText(title + activity_info);
            tv_feature_content.setText(object_order.getString("content"));
            tv_feature_title.setVisibility(View.VISIBLE);
            tv_feature_content.setVisibility(View.VISIBLE);
            tv_order_title.setVisibility(View.GONE);
        } else {
            LXUtils.setImageCircle(this, object_boss.getString("avatar"), cim_player_2);
            LXUtils.setImageCircle(this, object_hunter.getString("avatar"), cim_player_1);
            ViewUtils.setShowViewInvisible(object_hunter.getString("grade"), tv_player_grade_1);
            tv_order_title.setText(title + activity_info);
            tv_feature_title.setVisibility(View.GONE);
            tv_feature_content.setVisibility(View.GONE);
            tv_order_title.setVisibility(View.VISIBLE);
        }
        tv_order_note.setText("备注:" + JsonUtils.getJsonString(object_order, "order_note"));
        tv_pay_over_at.setText(object_order.getString("pay_over_at"));
        tv_over_time.setText(object_order.getString("over_at"));


        // A finished order hides the top price and pay-time rows first. A non-cancelled finished
        // order (over or delete) then shows the price again together with the per-game row, so the
        // order of these calls matters.
        if (isfinish) {
            tv_top_order_price.setVisibility(View.GONE);
            ll_pay_over_at.setVisibility(View.GONE);
            if ("cancel".equals(order_status)) {
                tv_top_order_price.setVisibility(View.GONE);
                ll_order_game_every.setVisibility(View.GONE);
                ll_order_status_cancel.setVisibility(View.VISIBLE);
            } else {
                tv_top_order_price.setVisibility(View.VISIBLE);
                ll_order_game_every.setVisibility(View.VISIBLE);
                ll_order_status_cancel.setVisibility(View.GONE);
            }
        } else {
            tv_top_order_price.setVisibility(View.VISIBLE);
            ll_pay_over_at.setVisibility(View.VISIBLE);
            ll_order_game_every.setVisibility(View.GONE);
        }
        ViewUtils.setShowViewInvisible(object_boss.getString("grade"), tv_player_grade_2);
        // The "handle" array lists which actions the server allows; setButton maps each name to a
        // button.
        setButton(JsonUtils.getJsonArray(data, "handle"));

        // The coupon row is hidden only for the hunter; any other identity shows it.
        if ("hunter".equals(identity)) {
            ll_coupon.setVisibility(View.GONE);

        } else {
            ll_coupon.setVisibility(View.VISIBLE);
        }
        ll_game_price_one.setVisibility(View.VISIBLE);
        // "game" shows target, completed wins and completed losses. The time or count units show
        // one completed-count row that reuses win_num, labelled with unit_desc. Any other unit
        // leaves both rows as they were.
        if ("game".equals(unit)) {
            ll_game_goal.setVisibility(View.VISIBLE);
            ll_game_hour_count.setVisibility(View.GONE);
            tv_game_count_goal.setText(object_order.getInteger("win_num") + "");
            tv_game_count_win.setText(object_order.getInteger("completed_win") + "");
            tv_game_count_fail.setText(object_order.getInteger("completed_fail") + "");
        } else if ("half".equals(unit) || "hour".equals(unit) || "common".equals(unit) || "times".equals(unit)) {
            ll_game_goal.setVisibility(View.GONE);
            ll_game_hour_count.setVisibility(View.VISIBLE);
            tv_game_hour_unit.setText("已完成" + unit_desc + "数");
            tv_game_hour_count.setText(object_order.getInteger("win_num") + "");
        }
        // Unit price label, for example price 20 with unit_desc "局" becomes "20币/局".
        tv_order_price_one.setText(object_order.getString("price") + "币/" + unit_desc);

        tv_discount.setText(object_order.getString("discount") + "币");
        String active = "";
        // containsKey avoids reading an absent key. An absent or empty value hides the activity
        // row.
        if (object_order.containsKey("activity_info")) {
            active = object_order.getString("activity_info");
        }
        if (StringUtil.isNotNull(active)) {
            ll_active.setVisibility(View.VISIBLE);
            tv_active.setText(active);
        } else {
            ll_active.setVisibility(View.GONE);
        }
        // Same identity split as the top price: paid for a boss, earned for a hunter.
        if ("boss".equals(identity)) {
            tv_money_out_in.setText("实付款:");
            tv_subtotal_price.setText(object_order.getString("pay_price"));
        } else if ("hunter".equals(identity)) {
            tv_money_out_in.setText("实收款:");
            tv_subtotal_price.setText(object_order.getString("earn"));
        }

        setOrderComment(data, identity);
    }

    /**
     * Shows the boss's review of the order when the payload has one. The block is hidden for the
     * hunter even when a review exists.
     */
    private void setOrderComment(JSONObject data, String identity) {
        JSONObject comment_info = null;
        try {
            comment_info = data.getJSONObject("comment_info");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (comment_info != null) {
            // The star value is turned into text and passed through StringUtil.checkStringNull. An
            // empty result hides the block.
            String star = StringUtil.checkStringNull(comment_info.getInteger("star") + "");
            if (StringUtil.isNull(star) || "hunter".equals(identity)) {
                ll_order_comment.setVisibility(View.GONE);
            } else {
                ll_order_comment.setVisibility(View.VISIBLE);
            }
            // Only "1" to "5" select a rating image; any other value keeps whatever image was set
            // before.
            switch (star) {
                case "1":
                    im_rating_bar
                            .setImageResource(R.mipmap.ic_rating_bar_1);
                    break;
                case "2":
                    im_rating_bar
                            .setImageResource(R.mipmap.ic_rating_bar_2);
                    break;
                case "3":
                    im_rating_bar
                            .setImageResource(R.mipmap.ic_rating_bar_3);
                    break;
                case "4":
                    im_rating_bar
                            .setImageResource(R.mipmap.ic_rating_bar_4);
                    break;
                case "5":
                    im_rating_bar
                            .setImageResource(R.mipmap.ic_rating_bar_5);
                    break;
            }
            LXUtils.setImageCircle(this, comment_info.getString("avatar"), R.mipmap.ic_register_man, cim_comment);
            tv_comment_content.setText(comment_info.getString("content"));
            tv_comment_name.setText(comment_info.getString("nickname"));
            LXUtils.setRainbow(this, tv_comment_name, R.color.color1, JsonUtils.get()
                    .getPrivilege(comment_info));
            JSONArray data_label = JsonUtils.getJsonArray(comment_info, "tags");
            // At most three tags are shown. For example, four tags show the first three, two tags
            // show labels 1 and 2 and hide label 3, and an empty or missing array hides all three.
            if (data_label != null) {
                if (data_label.size() == 1) {
                    tv_label_1.setVisibility(View.VISIBLE);
                    tv_label_2.setVisibility(View.GONE);
                    tv_label_3.setVisibility(View.GONE);
                    tv_label_1.setText(data_label.getString(0));
                } else if (data_label.size() == 2) {
                    tv_label_1.setVisibility(View.VISIBLE);
                    tv_label_2.setVisibility(View.VISIBLE);
                    tv_label_3.setVisibility(View.GONE);
                    tv_label_1.setText(data_label.getString(0));
                    tv_label_2.setText(data_label.getString(1));
                } else if (data_label.size() >= 3) {
                    tv_label_1.setVisibility(View.VISIBLE);
                    tv_label_2.setVisibility(View.VISIBLE);
                    tv_label_3.setVisibility(View.VISIBLE);
                    tv_label_1.setText(data_label.getString(0));
                    tv_label_2.setText(data_label.getString(1));
                    tv_label_3.setText(data_label.getString(2));
                } else {
                    tv_label_1.setVisibility(View.GONE);
                    tv_label_2.setVisibility(View.GONE);
                    tv_label_3.setVisibility(View.GONE);
                }
            } else {
                tv_label_1.setVisibility(View.GONE);
                tv_label_2.setVisibility(View.GONE);
                tv_label_3.setVisibility(View.GONE);
            }
        } else {
            ll_order_comment.setVisibility(View.GONE);
        }
    }

    /**
     * Each button is shown only when its action name appears in the array and hidden otherwise, so
     * after a reload any action the server no longer allows disappears. Matching is exact string
     * equality through the list's contains.
     */
    private void setButton(JSONArray data) {
        if (data.contains("boss_again")) {
            tv_order_again.setVisibility(View.VISIBLE);
        } else {
            tv_order_again.setVisibility(View.GONE);
        }
        if (data.contains("boss_cancel")) {
            tv_order_cancel_boss.setVisibility(View.VISIBLE);
        } else {
            tv_order_cancel_boss.setVisibility(View.GONE);
        }

        if (data.contains("hunter_cancel")) {
            tv_order_cancel_hunter.setVisibility(View.VISIBLE);
        } else {
            tv_order_cancel_hunter.setVisibility(View.GONE);
        }

        if (data.contains("hunter_start")) {
            tv_order_start.setVisibility(View.VISIBLE);
        } else {
            tv_order_start.setVisibility(View.GONE);
        }

        if (data.contains("play_start")) {
            tv_order_play_start.setVisibility(View.VISIBLE);
        } else {
            tv_order_play_start.setVisibility(View.GONE);
        }

        if (data.contains("boss_settlement")) {
            tv_settlement.setVisibility(View.VISIBLE);
        } else {
            tv_settlement.setVisibility(View.GONE);
        }

        if (data.contains("boss_comment")) {
            tv_comment.setVisibility(View.VISIBLE);
        } else {
            tv_comment.setVisibility(View.GONE);
        }

        if (data.contains("hunter_examine")) {
            tv_result.setVisibility(View.VISIBLE);
        } else {
            tv_result.setVisibility(View.GONE);
        }

        if (data.contains("boss_complaint")) {
            tv_complaint_boss.setVisibility(View.VISIBLE);
        } else {
            tv_complaint_boss.setVisibility(View.GONE);
        }

        if (data.contains("hunter_complaint")) {
            tv_complaint_hunter.setVisibility(View.VISIBLE);
        } else {
            tv_complaint_hunter.setVisibility(View.GONE);
        }

        if (data.contains("chat")) {
            tv_chat_record.setVisibility(View.VISIBLE);
        } else {
            tv_chat_record.setVisibility(View.GONE);
        }

        if (data.contains("prove_pic")) {
            tv_order_pic.setVisibility(View.VISIBLE);
        } else {
            tv_order_pic.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the appraisal screen only when the viewer is the boss and the order's win_num is
     * nonzero. Otherwise, or when no order has been loaded yet, it reloads the detail instead.
     */
    public void goAppraise() {
        if (object_order == null) {
            getOrderDetail();
            return;
        }
        // Uses the order number from the loaded order object, not the intent extra.
        String order_no = object_order.getString("order_no");
        boolean isBoss = "boss".equals(object_order.getString("identity"));
        // getJsonInteger is compared with 0, so an order with zero recorded wins is not appraised
        // from here.
        boolean had_win = (JsonUtils.getJsonInteger(object_order, "win_num") != 0);
        if (isBoss && had_win) {
            Intent intent = new Intent(this, AppraiseActivity.class);
            intent.putExtra("order_no", order_no);
            startActivity(intent);
        } else {
            getOrderDetail();
        }
    }

    /**
     * Runs on the main thread for every message that UIHndler forwards. Each reply case reads a
     * "status" field where 0 means success and otherwise shows the reply's "message" as a toast.
     */
    private void handler(Message msg) {
        JSONObject jsonObject = null;
        switch (msg.what) {
            case 2114:
                jsonObject = (JSONObject) msg.obj;
                int status_order = jsonObject.getInteger("status");
                if (status_order == 0) {
                    // A successful reply's "data" object is the payload that setOrderDetail
                    // expects.
                    setOrderDetail(jsonObject.getJSONObject("data"));
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;

            case 2119:
                jsonObject = (JSONObject) msg.obj;
                int status_score = jsonObject.getInteger("status");
                if (status_score == 0) {
                    // Success here leads to goAppraise, which decides between appraising and
                    // reloading.
                    goAppraise();
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;
            case 2121:
                jsonObject = (JSONObject) msg.obj;
                // The message is shown whether or not the call succeeded; only success triggers a
                // reload.
                ToastUtils.toastShort(jsonObject.getString("message"));
                if (jsonObject.getInteger("status") == 0) {
                    getOrderDetail();
                }
                break;
            case 1111:
                // 每秒刷新服务倒计时
                String time_start = "";
                // The tick continues only while start_at is non-empty, and it schedules itself
                // again each second until onDestroy clears the queue.
                if (StringUtil.isNotNull(object_order.getString("start_at"))) {
                    if ("hour".equals(object_order.getString("unit"))) {
                        // For "hour" the duration passed is game_count; for "half" it is
                        // game_count times 0.5, so a game_count of 3 passes 1.5.
                        time_start = DateUtil.updateBydaoJiShi(
                                object_order.getString("start_at"),
                                object_order.getInteger("game_count"));
                    } else if ("half".equals(object_order.getString("unit"))) {
                        time_start = DateUtil.updateBydaoJiShi(object_order.getString("start_at"),
                                object_order.getInteger("game_count") * 0.5);
                    }
                    // A countdown of exactly "00:00:00" is replaced by the service-ended text; any
                    // other value is shown as returned.
                    tv_service_start.setText("00:00:00".equals(time_start) ? "服务已结束" : time_start);
                    handler.sendEmptyMessageDelayed(1111, 1000);
                }
                break;
        }
    }

    private void getOrderDetail() {
        // The result arrives later as a message on handler; the 1 and false arguments are passed
        // through to OrderUtils unchanged.
        OrderUtils.getInstance().getOrderDetail(this, input_order_no, handler, 1, false);
    }

    /**
     * Holds the activity only through a WeakReference, so delayed messages such as the one-second
     * tick do not keep a closed activity reachable.
     */
    private static class UIHndler extends Handler {
        WeakReference<OrderDetailCommonActivity> activityRef;

        public UIHndler(OrderDetailCommonActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderDetailCommonActivity activity = activityRef.get();
            // Messages that arrive after the activity has been collected are dropped silently.
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-level analytics start and end are paired across onResume and onPause under the same
        // page tag.
        MobclickAgent.onPageStart("page_dingdanxiangqingye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_dingdanxiangqingye");
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message stops the countdown loop and drops late replies, so
        // nothing touches the views after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
