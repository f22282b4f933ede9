/*
 * Shows the detail page of one order, identified by the "order_no" intent extra, and lets the
 * viewer act on it. Each load or refresh goes through getOrderDetail, whose reply comes back as a
 * Message on the UIHndler and is routed by handler(Message). On success, setOrderDetail stores the
 * hunter, boss and order objects and the "handle" action list, then redraws the page, and click()
 * and the timer later read that stored state. Pushed events in getData and the replies to start,
 * settle and complaint-cancel requests either reload the detail or move on to appraisal.
 */
package net.welvetec.mixin.ui.order.order_common;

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

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.dialog.DialogSettle;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.order.order_normal.AppraiseActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.DateUtil;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.OrderUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;
import net.welvetec.mixin.widget.MarqueeTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen state comes only from the last successful load; every view below is bound by ButterKnife
 * annotation and shown, hidden or filled in setOrderDetail, setOrderComment and setButton.
 */
public class OrderDetailCommonActivity extends BaseActivity {
    @BindView(R.id.cim_player_1)
    ImageView cim_player_1;
    @BindView(R.id.cim_player_2)
    ImageView cim_player_2;
    @BindView(R.id.im_order_status)
    ImageView im_order_status;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.iv_vip)
    ImageView iv_vip;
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
    @BindView(R.id.ll_reply)
    LinearLayout ll_reply;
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
    @BindView(R.id.tv_complaint_boss_cancel)
    TextView tv_complaint_boss_cancel;
    @BindView(R.id.tv_complaint_hunter)
    TextView tv_complaint_hunter;
    @BindView(R.id.tv_complaint_hunter_cancel)
    TextView tv_complaint_hunter_cancel;
    @BindView(R.id.tv_discount)
    TextView tv_discount;
    @BindView(R.id.tv_feature_content)
    TextView tv_feature_content;
    @BindView(R.id.tv_feature_title)
    MarqueeTextView tv_feature_title;
    @BindView(R.id.tv_game)
    TextView tv_game;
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
    @BindView(R.id.tv_reply_content)
    TextView tv_reply_content;
    @BindView(R.id.tv_result)
    TextView tv_result;
    @BindView(R.id.tv_service_start)
    TextView tv_service_start;
    @BindView(R.id.tv_settlement)
    TextView tv_settlement;
    @BindView(R.id.tv_star_desc)
    TextView tv_star_desc;
    @BindView(R.id.tv_subtotal_price)
    TextView tv_subtotal_price;
    @BindView(R.id.tv_tags)
    TextView tv_tags;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_top_order_price)
    TextView tv_top_order_price;

    /**
     * These three objects are null until the first successful load, and each reply replaces them;
     * click() checks the two profile objects for null before use.
     */
    private JSONObject object_hunter;
    private JSONObject object_boss;
    private JSONObject object_order;
    /**
     * The order number read from the intent; it keys every request and filters pushed events, so
     * it must be set in initView before onStart's first load.
     */
    private String input_order_no = "";
    private String account_id_hunter = "";
    private String account_id_boss = "";
    /**
     * Chooses between the "feature" layout (title plus content) and the plain order-title layout
     * in setOrderDetail.
     */
    private String order_type = "";
    /**
     * Server-provided action codes such as "boss_cancel" or "chat"; it starts empty, so before the
     * first load no code is present and the complaint check in click() finds nothing to block.
     */
    private JSONArray list_handle = new JSONArray();
    /**
     * Carries both network replies and the one-second service timer (what 1111), so removing its
     * messages stops both.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Static so that queued messages do not hold a strong reference to the activity; they reach it
     * only through a WeakReference.
     */
    private static class UIHndler extends Handler {

        /**
         * Once the activity has been collected, get() returns null and late messages are simply
         * dropped.
         */
        WeakReference<OrderDetailCommonActivity> activityRef;

        public UIHndler(OrderDetailCommonActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg_dialog) {
            super.handleMessage(msg_dialog);
            OrderDetailCommonActivity activity = activityRef.get();
            // Forwards to the activity's own handler(Message), where the cases for each reply are
            // handled.
            if (activity != null) {
                activity.handler(msg_dialog);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_common);
        initView();
    }

    /**
     * Reloading in onStart rather than onCreate refreshes the page each time it becomes visible
     * again, for example after returning from appraisal, complaint or profile screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getOrderDetail();
    }

    private void initView() {
        setActionBarTitle("订单详情");
        // The order type is worked out from the order number itself, so both fields depend only on
        // the intent extra.
        input_order_no = LXUtils.getIntentString(getIntent(), "order_no");
        order_type = LXUtils.getOrderType(input_order_no);
    }

    /**
     * Routes taps on the page's buttons; most actions delegate to OrderUtils and pass this
     * activity's handler plus a request code, so their results arrive back in handler(Message).
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ll_all_bg_1:
                // Taps before the first load finishes are ignored, because the account id comes
                // from the loaded hunter object.
                if (object_hunter == null) return;
                account_id_hunter = JsonUtils.getJsonString(object_hunter, "account_id");
                openActivityWithExtra(InfoActivity.class, "account_id", account_id_hunter);
                break;
            case R.id.ll_all_bg_2:
                // Same guard for the boss side; the account id is read fresh on each tap from the
                // latest loaded data.
                if (object_boss == null) return;
                account_id_boss = JsonUtils.getJsonString(object_boss, "account_id");
                openActivityWithExtra(InfoActivity.class, "account_id", account_id_boss);
                break;
            case R.id.tv_order_cancel_boss:
                OrderUtils.getInstance().goBossCancelOrder(weak.get(), -1, object_order);
                break;
            case R.id.tv_order_cancel_hunter:
                OrderUtils.getInstance().goHunterCancelOrder(weak.get(),object_order);
                break;
            case R.id.tv_complaint_boss:
            case R.id.tv_complaint_hunter:
                // The "not_allow_complaint" code also makes the boss complaint button visible in
                // setButton, so a tap on it is turned into this toast instead of opening the
                // complaint flow.
                if (list_handle.contains("not_allow_complaint")) {
                    ToastUtils.toastShort("投诉次数过多，无法再次投诉");
                } else {
                    OrderUtils.getInstance().goComplaint(weak.get(), input_order_no);
                }
                break;

            case R.id.tv_complaint_boss_cancel:
            case R.id.tv_complaint_hunter_cancel:
                // The result comes back with code 9; a success status reloads the detail so the
                // cancel-complaint button can disappear.
                OrderUtils.getInstance().cancelComplaint(weak.get(), input_order_no, handler, 9, false);
                break;

            case R.id.tv_result:
                OrderUtils.getInstance().goExamine(weak.get(), object_order);
                break;
            case R.id.tv_order_start:
                // Both start buttons send the same request with code 8; its reply is always shown
                // as a toast and reloads the page on success.
                OrderUtils.getInstance().startServer(weak.get(), input_order_no, handler, 8, false);
                break;
            case R.id.tv_order_play_start:
                OrderUtils.getInstance().startServer(weak.get(), input_order_no, handler, 8, false);
                break;
            case R.id.tv_settlement:
                // Dropping rapid repeat taps keeps several settle dialogs from stacking up.
                if (ClickUtils.isFastClick()) return;
                DialogSettle dialogSettle = new DialogSettle(weak.get(), object_order);
                dialogSettle.show();
                dialogSettle.setOnSettleListener(new DialogSettle.OnSettleListener() {
                    @Override
                    public void onSettle() {
                        // Settlement runs only once the dialog confirms; its reply (code 6) leads
                        // to goAppraise on success rather than a plain reload.
                        OrderUtils.getInstance().settle(weak.get(), object_order, handler, 6);
                    }
                });
                break;
            case R.id.tv_order_again:
                OrderUtils.getInstance().goOrderAgain(weak.get(), object_order, object_hunter);
                break;

            case R.id.tv_comment:
                // Opens appraisal directly from the comment button, with no identity or win-count
                // check as in goAppraise.
                Intent intent_comment = new Intent(weak.get(), AppraiseActivity.class);
                intent_comment.putExtra("order_no", input_order_no);
                startActivity(intent_comment);
                break;
            case R.id.tv_order_pic:
                // The proof pictures are read from the last loaded order object at tap time, not
                // cached separately.
                JSONArray jsonArray = JsonUtils.getJsonArray(object_order, "prove_pic");
                OrderUtils.getInstance().goProvePic(weak.get(), jsonArray);
                break;
            case R.id.tv_chat_record:
                openActivityWithExtra(ChatRecordActivity.class, "order_no", input_order_no);
                break;
        }
    }


    /**
     * 接收推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getData(final JSONObject object) {
        // Handles events posted on the bus and runs on the main thread, so it may update views and
        // start requests directly; empty or null payloads are ignored.
        if (object == null || object.size() == 0) return;
        String operation = JsonUtils.getJsonString(object, "operation");
        String order_no = JsonUtils.getJsonString(object, "order_no");
        // An event naming another order is ignored, but one with no order number passes through
        // and acts on this page.
        if (StringUtil.isNotNull(order_no) && !order_no.equals(input_order_no)) {
            return;
        }
        // Any listed status change, for either the hunter or the feature flavour, just triggers a
        // fresh load so the page redraws from server data.
        if ("hunter-examine".equals(operation) || "hunter-start".equals(operation) || "hunter-refresh".equals(operation)
                || "feature-examine".equals(operation) || "feature-start".equals(operation) || "feature-refresh".equals(operation)
                ||"hunter-boss_cancel".equals(operation)||"hunter-hunter_cancel".equals(operation)
                ||"feature-boss_cancel".equals(operation)||"feature-hunter_cancel".equals(operation)
                ||"hunter-be_cancel".equals(operation)||"feature-be_cancel".equals(operation)
                ||"hunter-over".equals(operation)||"feature-over".equals(operation)
                ) {
            getOrderDetail();
        } else if ("hunter-be_over".equals(operation) || "feature-be_over".equals(operation)) {
            goAppraise();
        }

    }

    /**
     * Unpacks the "data" object of a successful detail reply into the three stored objects and
     * redraws the page; the "identity" field ("boss" or "hunter") decides which price and labels
     * the viewer sees.
     */
    private void setOrderDetail(JSONObject object) {
        object_hunter = JsonUtils.getJsonObject(object, "hunter_info");
        object_boss = JsonUtils.getJsonObject(object, "boss_info");
        object_order = JsonUtils.getJsonObject(object, "order_info");
        final String identity = JsonUtils.getJsonString(object_order, "identity");//boss  hunter
        String unit = JsonUtils.getJsonString(object_order, "unit");
        String unit_desc = JsonUtils.getJsonString(object_order, "unit__desc");
        String order_status = JsonUtils.getJsonString(object_order, "order_status");
        // Ended orders ("over", "cancel" or "delete") use the reduced layout chosen further down.
        boolean is_ended = "over".equals(order_status) || "cancel".equals(order_status) || "delete".equals(order_status);
        // The status image row is shown first and only hidden in the fallback branch, for statuses
        // with no image such as "cancel".
        ll_order_status_image.setVisibility(View.VISIBLE);
        if ("start".equals(order_status)) {
            im_order_status.setVisibility(View.VISIBLE);
            im_order_status.setImageResource(R.mipmap.ic_team_order_start);
            ll_service_start.setVisibility(View.GONE);
        } else if ("ing".equals(order_status)) {
            im_order_status.setVisibility(View.VISIBLE);
            im_order_status.setImageResource(R.mipmap.ic_team_order_ing);
            // The live service timer exists only for time-billed units ("hour" and "half"), and
            // only once "start_at" is filled.
            if ("hour".equals(unit) || "half".equals(unit)) {
                ll_service_start.setVisibility(View.VISIBLE);
                String start_at = JsonUtils.getJsonString(object_order, "start_at");
                if (StringUtil.isNotNull(start_at)) {
                    // Clearing pending messages first keeps repeated reloads from stacking several
                    // one-second ticks; it also drops any other queued message on this handler.
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessageDelayed(1111, 1000);
                }
            } else {
                ll_service_start.setVisibility(View.GONE);
            }
        } else if ("settlement".equals(order_status) || "examine".equals(order_status)
                ) {
            im_order_status.setVisibility(View.VISIBLE);
            im_order_status.setImageResource(R.mipmap.ic_team_order_settle);
            ll_service_start.setVisibility(View.GONE);
        } else if ("over".equals(order_status)) {
            im_order_status.setVisibility(View.VISIBLE);
            im_order_status.setImageResource(R.mipmap.ic_team_order_over);
            ll_service_start.setVisibility(View.GONE);
        } else {
            ll_order_status_image.setVisibility(View.GONE);
        }
        int order_id = JsonUtils.getJsonInteger(object_order, "id");
        String boss_order_price = JsonUtils.getJsonString(object_order, "pay_price");
        String hunter_order_price = JsonUtils.getJsonString(object_order, "earn");
        tv_order_no.setText("订单ID:" + order_id);
        // The top amount is "pay_price" for the boss and "earn" for the hunter; for any other
        // identity the text is left untouched.
        if ("boss".equals(identity)) {
            tv_top_order_price.setText(boss_order_price + "币");
        } else if ("hunter".equals(identity)) {
            tv_top_order_price.setText(hunter_order_price + "币");
        }

        String nickname_hunter = JsonUtils.getJsonString(object_hunter, "nickname");
        String nickname_boss = JsonUtils.getJsonString(object_boss, "nickname");
        JSONArray jsonArray_rainbow_hunter = JsonUtils.getJsonArray(object_hunter, "privilege");
        JSONArray jsonArray_rainbow_boss = JsonUtils.getJsonArray(object_boss, "privilege");
        tv_player_name_1.setText(nickname_hunter);
        tv_player_name_2.setText(nickname_boss);
        LXUtils.setRainbow(weak.get(), tv_player_name_1, R.color.white, jsonArray_rainbow_hunter);
        LXUtils.setRainbow(weak.get(), tv_player_name_2, R.color.white, jsonArray_rainbow_boss);
        String title = JsonUtils.getJsonString(object_order, "title");
        String content = JsonUtils.getJsonString(object_order, "content");
        String activeInfo = JsonUtils.getJsonString(object_order, "activity_info");
        // A non-empty activity label gets a " | " separator, so title "A" with activity "B" shows
        // "A | B", while an empty label adds nothing.
        activeInfo = StringUtil.isNotNull(activeInfo) ? " | " + activeInfo : activeInfo;
        // Both branches load the same two avatars and hunter grade; they differ only in which
        // title views are filled and shown.
        if ("feature".equals(order_type)) {
            //约玩订单:显示标题和内容，隐藏订单标题
            String avatar_hunter = JsonUtils.getJsonString(object_hunter, "avatar");
            String hunter_grade = JsonUtils.getJsonString(object_hunter, "grade");
            String avatar_boss = JsonUtils.getJsonString(object_boss, "avatar");
            // The helper is given the grade text and the view; the boss grade is applied the same
            // way after the status branches.
            ViewUtils.setShowViewInvisible(hunter_grade, tv_player_grade_1);
            String url_h_hunter = LXUtils.convertUrl(avatar_hunter, 40, true);
            String url_h_boss = LXUtils.convertUrl(avatar_boss, 40, true);
            LXUtils.setImageCircle(weak.get(), url_h_hunter, cim_player_1);
            LXUtils.setImageCircle(weak.get(), url_h_boss, cim_player_2);
            tv_feature_title.setText(title + activeInfo);
            tv_feature_content.setText(content);
            tv_feature_title.setVisibility(View.VISIBLE);
            tv_feature_content.setVisibility(View.VISIBLE);
            tv_order_title.setVisibility(View.GONE);
        } else {
            String avatar_hunter = JsonUtils.getJsonString(object_hunter, "avatar");
            String hunter_grade = JsonUtils.getJsonString(object_hunter, "grade");
            String avatar_boss = JsonUtils.getJsonString(object_boss, "avatar");
            String url_h_boss = LXUtils.convertUrl(avatar_boss, 40, true);
            LXUtils.setImageCircle(weak.get(), url_h_boss, cim_player_2);
            String url_h_hunter = LXUtils.convertUrl(avatar_hunter, 40, true);
            LXUtils.setImageCircle(weak.get(), url_h_hunter, cim_player_1);
            ViewUtils.setShowViewInvisible(hunter_grade, tv_player_grade_1);
            tv_order_title.setText(title + activeInfo);
            tv_feature_title.setVisibility(View.GONE);
            tv_feature_content.setVisibility(View.GONE);
            tv_order_title.setVisibility(View.VISIBLE);
        }
        String order_note = JsonUtils.getJsonString(object_order, "order_note");
        String pay_over_at = JsonUtils.getJsonString(object_order, "pay_over_at");
        String over_at = JsonUtils.getJsonString(object_order, "over_at");
        tv_order_note.setText("备注:" + order_note);
        tv_pay_over_at.setText(pay_over_at);
        tv_over_time.setText(over_at);
        // The pay-finished row is hidden for all ended orders, and the game result block is shown
        // only for "over" and "delete".
        if (is_ended) {
            tv_top_order_price.setVisibility(View.GONE);
            ll_pay_over_at.setVisibility(View.GONE);
            // A cancelled order hides the price and the result block and shows the cancel panel
            // instead.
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
            // For open orders the result block stays hidden; the cancel panel is not touched here,
            // so it keeps its layout default.
            tv_top_order_price.setVisibility(View.VISIBLE);
            ll_pay_over_at.setVisibility(View.VISIBLE);
            ll_order_game_every.setVisibility(View.GONE);
        }
        ViewUtils.setShowViewInvisible(JsonUtils.getJsonString(object_boss, "grade"), tv_player_grade_2);
        // Stored in the field as well, because click() checks it later for "not_allow_complaint".
        list_handle = JsonUtils.getJsonArray(object, "handle");
        setButton(list_handle);
        // Only the hunter side hides the coupon row; a boss or any other identity shows it.
        if ("hunter".equals(identity)) {
            ll_coupon.setVisibility(View.GONE);
        } else {
            ll_coupon.setVisibility(View.VISIBLE);
        }
        ll_game_price_one.setVisibility(View.VISIBLE);
        // Win-count orders show target, wins and losses; "win_num" is the target here but the
        // completed count in the time-based branch below.
        if ("game".equals(unit)) {
            ll_game_goal.setVisibility(View.VISIBLE);
            ll_game_hour_count.setVisibility(View.GONE);
            int target_win = JsonUtils.getJsonInteger(object_order, "win_num");
            int grab_order_prize = JsonUtils.getJsonInteger(object_order, "completed_win");
            int fail_equality_two = JsonUtils.getJsonInteger(object_order, "completed_fail");
            tv_game_count_goal.setText(target_win + "");
            tv_game_count_win.setText(grab_order_prize + "");
            tv_game_count_fail.setText(fail_equality_two + "");
        } else if ("half".equals(unit) || "hour".equals(unit) || "common".equals(unit) || "times".equals(unit)) {
            ll_game_goal.setVisibility(View.GONE);
            ll_game_hour_count.setVisibility(View.VISIBLE);
            int count = JsonUtils.getJsonInteger(object_order, "win_num");
            // The label is built from the unit description, giving "已完成" + unit_desc + "数".
            tv_game_hour_unit.setText("已完成" + unit_desc + "数");
            tv_game_hour_count.setText(count + "");
        }

        String pay_price = JsonUtils.getJsonString(object_order, "price");
        String coupon = JsonUtils.getJsonString(object_order, "discount");
        // Per-unit price reads as price, "币", "/", unit description; a price of 10 with
        // description D shows "10币/D".
        tv_order_price_one.setText(pay_price + "币" + "/" + unit_desc);
        tv_discount.setText(coupon + "币");

        // Same "activity_info" value as for the title, but here it is raw and without the
        // separator.
        String activity_info = JsonUtils.getJsonString(object_order, "activity_info");
        if (StringUtil.isNotNull(activity_info)) {
            ll_active.setVisibility(View.VISIBLE);
            tv_active.setText(activity_info);
        } else {
            ll_active.setVisibility(View.GONE);
        }

        // The bottom subtotal mirrors the top amount: paid amount for the boss, earned amount for
        // the hunter.
        if ("boss".equals(identity)) {
            tv_money_out_in.setText("实付款:");
            tv_subtotal_price.setText(boss_order_price);
        } else if ("hunter".equals(identity)) {
            tv_money_out_in.setText("实收款:");
            tv_subtotal_price.setText(hunter_order_price);
        }
        // 订单评价
        setOrderComment(object, identity);
    }

    /**
     * Fills the review card from "comment_info"; the card is shown only when a star value exists
     * and the viewer is not the hunter.
     */
    private void setOrderComment(JSONObject object, String identity) {
        JSONObject object_comment = JsonUtils.getJsonObject(object, "comment_info");
        // A missing or empty comment object hides the card and skips all the field filling below.
        if (object_comment == null || object_comment.toString().equals("{}") || object_comment.size() == 0) {
            ll_order_comment.setVisibility(View.GONE);
            return;
        }
        // The integer star is turned into text, so a rating of 4 ends up as "评价：4.0" below.
        String comment_star = JsonUtils.getJsonInteger(object_comment, "star") + "";
        String avatar = JsonUtils.getJsonString(object_comment, "avatar");
        String nickname = JsonUtils.getJsonString(object_comment, "nickname");
        String content = JsonUtils.getJsonString(object_comment, "content");
        JSONArray tags = JsonUtils.getJsonArray(object_comment, "tags");
        JSONArray rainbows = JsonUtils.getJsonArray(object_comment, "privilege");
        comment_star = StringUtil.checkStringNull(comment_star);
        // The card is hidden for hunters but its fields are still filled, so visibility is the
        // only difference.
        if (StringUtil.isNull(comment_star) || "hunter".equals(identity)) {
            ll_order_comment.setVisibility(View.GONE);
        } else {
            ll_order_comment.setVisibility(View.VISIBLE);
        }
        tv_star_desc.setText("评价：" + comment_star + ".0");
        String url = LXUtils.convertUrl(avatar, 40, true);
        // The avatar is loaded as a circle, with the male placeholder resource passed alongside
        // the URL.
        LXUtils.setImageCircle(weak.get(), url, R.mipmap.ic_register_avatar_male_s, iv_avatar);
        if (StringUtil.isNotNull(content)) {
            tv_comment_content.setText(content);
            tv_comment_content.setVisibility(View.VISIBLE);
        } else {
            tv_comment_content.setVisibility(View.GONE);
        }

        tv_comment_name.setText(nickname);
        LXUtils.setRainbow(weak.get(), tv_comment_name, R.color.color_text_1, rainbows);
        // At most three tags are shown, joined with "·": ["a","b","c","d"] becomes "a·b·c", and an
        // empty or missing array hides the view.
        if (tags != null) {
            if (tags.size() == 1) {
                tv_tags.setVisibility(View.VISIBLE);
                tv_tags.setText(JsonUtils.getJsonString(tags, 0));
            } else if (tags.size() == 2) {
                tv_tags.setVisibility(View.VISIBLE);
                tv_tags.setText(JsonUtils.getJsonString(tags, 0) + "·" + JsonUtils.getJsonString(tags, 1));
            } else if (tags.size() >= 3) {
                tv_tags.setVisibility(View.VISIBLE);
                tv_tags.setText(JsonUtils.getJsonString(tags, 0) + "·" + JsonUtils.getJsonString(tags, 1)
                        + "·" + JsonUtils.getJsonString(tags, 2));
            } else {
                tv_tags.setVisibility(View.GONE);
            }
        } else {
            tv_tags.setVisibility(View.GONE);
        }

        String comment_at = JsonUtils.getJsonString(object_comment, "comment_at");
        String game_title = JsonUtils.getJsonString(object_comment, "title");
        String reply_content = JsonUtils.getJsonString(object_comment, "reply_content");
        String is_vip = JsonUtils.getJsonString(object_comment, "is_vip");
        tv_time.setText(comment_at);
        tv_game.setText(game_title);
        // The reply row appears only when a reply exists, with a fixed prefix before its text.
        if (StringUtil.isNotNull(reply_content)) {
            tv_reply_content.setText("大神回复：" + reply_content);
            ll_reply.setVisibility(View.VISIBLE);
        } else {
            ll_reply.setVisibility(View.GONE);
        }

        // The badge shows only for the exact string "Y"; any other value, including empty, hides
        // it.
        if ("Y".equals(is_vip)) {
            iv_vip.setVisibility(View.VISIBLE);
        } else {
            iv_vip.setVisibility(View.GONE);
        }
    }

    /**
     * 控制按钮
     */
    private void setButton(JSONArray array) {
        // Each action code independently toggles one button, so the server's "handle" list alone
        // decides which actions appear.
        if (array.contains("boss_again")) {
            tv_order_again.setVisibility(View.VISIBLE);
        } else {
            tv_order_again.setVisibility(View.GONE);
        }
        if (array.contains("boss_cancel")) {
            tv_order_cancel_boss.setVisibility(View.VISIBLE);
        } else {
            tv_order_cancel_boss.setVisibility(View.GONE);
        }
        if (array.contains("hunter_cancel")) {
            tv_order_cancel_hunter.setVisibility(View.VISIBLE);
        } else {
            tv_order_cancel_hunter.setVisibility(View.GONE);
        }
        if (array.contains("hunter_start")) {
            tv_order_start.setVisibility(View.VISIBLE);
        } else {
            tv_order_start.setVisibility(View.GONE);
        }
        if (array.contains("play_start")) {
            tv_order_play_start.setVisibility(View.VISIBLE);
        } else {
            tv_order_play_start.setVisibility(View.GONE);
        }
        if (array.contains("boss_settlement")) {
            tv_settlement.setVisibility(View.VISIBLE);
        } else {
            tv_settlement.setVisibility(View.GONE);
        }
        if (array.contains("boss_comment")) {
            tv_comment.setVisibility(View.VISIBLE);
        } else {
            tv_comment.setVisibility(View.GONE);
        }
        if (array.contains("hunter_examine")) {
            tv_result.setVisibility(View.VISIBLE);
        } else {
            tv_result.setVisibility(View.GONE);
        }
        // "not_allow_complaint" keeps the button visible so the user gets the explanation toast
        // from click() instead of a missing button.
        if (array.contains("boss_complaint") || array.contains("not_allow_complaint")) {
            tv_complaint_boss.setVisibility(View.VISIBLE);//投诉次数过多，无法再次投诉
        } else {
            tv_complaint_boss.setVisibility(View.GONE);
        }
        if (array.contains("boss_cancel_complaint")) {
            tv_complaint_boss_cancel.setVisibility(View.VISIBLE);
        } else {
            tv_complaint_boss_cancel.setVisibility(View.GONE);
        }
        if (array.contains("hunter_complaint")) {
            tv_complaint_hunter.setVisibility(View.VISIBLE);
        } else {
            tv_complaint_hunter.setVisibility(View.GONE);
        }
        if (array.contains("hunter_cancel_complaint")) {
            tv_complaint_hunter_cancel.setVisibility(View.VISIBLE);
        } else {
            tv_complaint_hunter_cancel.setVisibility(View.GONE);
        }

        // The chat record and proof picture entries are controlled by the same list as the action
        // buttons.
        if (array.contains("chat")) {
            tv_chat_record.setVisibility(View.VISIBLE);
        } else {
            tv_chat_record.setVisibility(View.GONE);
        }
        if (array.contains("prove_pic")) {
            tv_order_pic.setVisibility(View.VISIBLE);
        } else {
            tv_order_pic.setVisibility(View.GONE);
        }
    }

    /**
     * Called after a finished-order push or a successful settlement; it reads identity and win
     * count from the last loaded order.
     */
    public void goAppraise() {
        String orderNo = JsonUtils.getJsonString(object_order, "order_no");
        String thatTimeBoss = JsonUtils.getJsonString(object_order, "identity");
        int win_num = JsonUtils.getJsonInteger(object_order, "win_num");
        // For example win_num 0, or a hunter viewer, leads to a reload instead of the appraisal
        // screen.
        boolean have_win = win_num != 0;
        boolean is_boss = "boss".equals(thatTimeBoss);
        if (!is_boss || !have_win) {
            getOrderDetail();
        } else {
            Intent intent = new Intent(weak.get(), AppraiseActivity.class);
            intent.putExtra("order_no", orderNo);
            startActivity(intent);
        }
    }

    /**
     * Runs on the main thread for every message of the handler: the one-second timer tick plus one
     * case per request type.
     */
    private void handler(Message msg_dialog) {
        switch (msg_dialog.what) {
            case 1111:
                // The tick re-reads "start_at" and "unit" from the latest order object, so a
                // reload that clears "start_at" ends the loop.
                String start_at = JsonUtils.getJsonString(object_order, "start_at");
                if (StringUtil.isNotNull(start_at)) {
                    String initianDelay = "";
                    String type = JsonUtils.getJsonString(object_order, "unit");
                    int game_count = JsonUtils.getJsonInteger(object_order, "game_count");
                    if ("hour".equals(type)) {
                        // For "hour" the service length handed to DateUtil is the game count in
                        // hours.
                        initianDelay = DateUtil.updateBydaoJiShi(start_at, game_count);
                    } else if ("half".equals(type)) {
                        // Half units count as half hours, so a game count of 3 is passed on as
                        // 1.5.
                        double v = game_count * 0.5;
                        initianDelay = DateUtil.updateBydaoJiShi(start_at, v);
                    }
                    // A countdown of exactly "00:00:00" is replaced by the service-ended text.
                    tv_service_start.setText("00:00:00".equals(initianDelay) ? "服务已结束" : initianDelay);
                    // The tick reschedules itself each second while "start_at" is set, until
                    // onDestroy or a reload removes it.
                    handler.sendEmptyMessageDelayed(1111, 1000);
                }
                break;
            // Detail reply: status 0 redraws from the "data" object; any other status only shows
            // the server message.
            case Constants.WHAT_LOAD_SUCCESS://获取订单详情
                JSONObject object = (JSONObject) msg_dialog.obj;
                if (object.getInteger("status") == 0) {
                    setOrderDetail(JsonUtils.getJsonObject(object, "data"));
                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(object, "message"));
                }
                break;
            // Settlement reply: success moves to goAppraise, failure shows the message and leaves
            // the page as it is.
            case Constants.WHAT_LOAD_SUCCESS_SIX:
                JSONObject object1 = (JSONObject) msg_dialog.obj;
                if (object1.getInteger("status") == 0) {
                    goAppraise();
                } else {
                    ToastUtils.toastShort(object1.getString("message"));
                }
                break;
            // Start-service reply: the message is shown whatever the status, and success reloads
            // the page.
            case Constants.WHAT_LOAD_SUCCESS_EIGHT:
                JSONObject object2 = (JSONObject) msg_dialog.obj;
                ToastUtils.toastShort(object2.getString("message"));
                if (object2.getInteger("status") == 0) {
                    getOrderDetail();
                }
                break;
            // Cancel-complaint reply: handled just like the start reply, with a toast and then a
            // reload on success.
            case Constants.WHAT_LOAD_SUCCESS_NINE:
                JSONObject object3 = (JSONObject) msg_dialog.obj;
                ToastUtils.toastShort(object3.getString("message"));
                if (object3.getInteger("status") == 0) {
                    getOrderDetail();
                }
                break;
        }
    }

    /**
     * Every refresh path ends here; the reply is routed back through the handler and finally to
     * setOrderDetail.
     */
    private void getOrderDetail() {
        OrderUtils.getInstance().getOrderDetail(weak.get(), input_order_no, handler, 1, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics are paired: page start and resume here, matched by page end and pause in
        // onPause.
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
        // Drops the pending timer tick and any queued reply so nothing keeps running after the
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
