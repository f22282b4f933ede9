/*
 * Shows the details of one order, whose number arrives as the "order_no" intent extra. initView
 * turns that number into an order type with LXUtils.getOrderType. Each onStart, getDetail posts a
 * request through LxRequest with the activity's handler. The response is routed through UIHndler
 * into handler(Message), which passes the "data" object to setOrderDetail. setOrderDetail fills
 * the views, sets which rows are visible, and keeps the hunter, boss and order objects that click
 * later reads. Until the first successful response those objects are null, so the click paths that
 * need them return without doing anything.
 */
package net.welvetec.mixin.ui.order.order_normal;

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
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.info.InfoActivity;
import net.welvetec.mixin.ui.order.order_common.ChatRecordActivity;
import net.welvetec.mixin.ui.order.order_common.ComplaintActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.utils.ViewUtils;

public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.tv_order_no)
    TextView tv_order_no;
    @BindView(R.id.tv_order_status)
    TextView tv_order_status;
    @BindView(R.id.cim_player_1)
    ImageView cim_player_1;
    @BindView(R.id.tv_player_name_1)
    TextView tv_player_name_1;
    @BindView(R.id.tv_player_grade_1)
    TextView tv_player_grade_1;

    @BindView(R.id.cim_player_2)
    ImageView cim_player_2;
    @BindView(R.id.tv_player_name_2)
    TextView tv_player_name_2;
    @BindView(R.id.tv_player_grade_2)
    TextView tv_player_grade_2;

    @BindView(R.id.tv_chat_record)
    TextView tv_chat_record;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.tv_complaint_boss)
    TextView tv_complaint_boss;
    @BindView(R.id.tv_complaint_hunter)
    TextView tv_complaint_hunter;

    @BindView(R.id.tv_order_title)
    TextView tv_order_title;
    @BindView(R.id.tv_feature_title)
    TextView tv_feature_title;

    @BindView(R.id.ll_game_custom)
    LinearLayout ll_game_custom;
    @BindView(R.id.ll_game_price_one)
    LinearLayout ll_game_price_one;
    @BindView(R.id.ll_game_goal)
    LinearLayout ll_game_goal;
    @BindView(R.id.ll_game_hour_count)
    LinearLayout ll_game_hour_count;

    @BindView(R.id.tv_game_hour_unit)
    TextView tv_game_hour_unit;
    @BindView(R.id.tv_game_hour_count)
    TextView tv_game_hour_count;

    @BindView(R.id.tv_custom_price)
    TextView tv_custom_price;
    @BindView(R.id.tv_custom_do)
    TextView tv_custom_do;

    @BindView(R.id.tv_order_price_one)
    TextView tv_order_price_one;

    @BindView(R.id.tv_discount)
    TextView tv_discount;
    @BindView(R.id.tv_game_count_goal)
    TextView tv_game_count_goal;
    @BindView(R.id.tv_game_count_win)
    TextView tv_game_count_win;
    @BindView(R.id.tv_game_count_fail)
    TextView tv_game_count_fail;

    @BindView(R.id.ll_coupon)
    LinearLayout ll_coupon;

    @BindView(R.id.ll_active)
    LinearLayout ll_active;
    @BindView(R.id.tv_active)
    TextView tv_active;

    @BindView(R.id.ll_if_order_cancel)
    LinearLayout ll_if_order_cancel;
    @BindView(R.id.ll_money_pay_get)
    LinearLayout ll_money_pay_get;
    @BindView(R.id.tv_money_out_in)
    TextView tv_money_out_in;
    @BindView(R.id.tv_subtotal_price)
    TextView tv_subtotal_price;

    @BindView(R.id.ll_order_comment)
    LinearLayout ll_order_comment;

    @BindView(R.id.cim_comment)
    ImageView cim_comment;
    @BindView(R.id.tv_comment_name)
    TextView tv_comment_name;
    @BindView(R.id.tv_comment_content)
    TextView tv_comment_content;
    @BindView(R.id.im_rating_bar)
    ImageView im_rating_bar;
    @BindView(R.id.tv_label_1)
    TextView tv_label_1;
    @BindView(R.id.tv_label_2)
    TextView tv_label_2;
    @BindView(R.id.tv_label_3)
    TextView tv_label_3;

    /**
     * Replaced in initView by the intent extra. getStringExtra returns null when the extra is
     * absent, so after initView this can be null rather than empty.
     */
    private String input_order_no = "";
    /**
     * Written only in click, just before it opens InfoActivity with it.
     */
    private String account_id_hunter = "";
    private String account_id_boss = "";
    /**
     * Set once in initView. getDetail compares it with "normal" and "feature" to pick the
     * endpoint, and setOrderDetail compares it with "feature" and "custom" to pick the layout.
     */
    private String order_type = "";

    /**
     * These three objects are null until a response with status 0 arrives, and each later load
     * replaces them.
     */
    private JSONObject object_hunter;
    private JSONObject object_boss;
    private JSONObject object_order;

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that constructs
     * the activity.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a finished
     * activity alive. A message that arrives after the activity has been collected is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<OrderDetailActivity> activityRef;

        public UIHndler(OrderDetailActivity activity) {
            activityRef = new WeakReference<OrderDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OrderDetailActivity outerInstance = activityRef.get();
            if (outerInstance != null) {
                // Forwards every message, whatever its what code, to the activity's own handler
                // method, which does the filtering.
                outerInstance.handler(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_order_detail);
        // initView runs before the first onStart, so order_type is already set when getDetail
        // first reads it.
        initView();
    }

    private void initView() {
        setActionBarTitle("订单详情");
        try {
            // The order number is read once here and is not updated when a new intent arrives.
            input_order_no = getIntent().getStringExtra("order_no");
        } catch (Exception e) {
            e.printStackTrace();
        }
        order_type = LXUtils.getOrderType(input_order_no);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fetch runs in onStart rather than onCreate. The detail therefore reloads whenever
        // the screen becomes visible again, for example after AppraiseActivity or
        // ComplaintActivity is closed.
        getDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This start is paired with the page end in onPause, so each visible stretch of the screen
        // is recorded as one page view.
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
        // Clears pending messages so that a response queued after destruction does not reach
        // setOrderDetail and touch views that are gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Only the types "normal" and "feature" choose an endpoint. For any other order_type the url
     * keeps its initial value, and the request is still sent.
     */
    public void getDetail() {
        String url = "";
        if ("normal".equals(order_type)) {
            url = WebUrl.ORDER_COMMON_DETAIL_V2;
        } else if ("feature".equals(order_type)) {
            url = WebUrl.FEATURE_COMMENT_DETAIL;
        }
        // The request body is an org.json object, while the responses are read as fastjson objects
        // in handler.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("order_no", input_order_no);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result comes back as a Message on handler. Only the what value
        // Constants.WHAT_LOAD_SUCCESS is acted on there.
        LxRequest.getInstance().request(this, url, object, handler, 1, false, "");
    }

    /**
     * Taps that ClickUtils.isFastClick reports as too quick are dropped, so a double tap does not
     * open the same screen twice.
     */
    public void click(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_comment:
                openActivityWithExtra(AppraiseActivity.class, "order_no", input_order_no);
                break;
            case R.id.tv_chat_record:
                openActivityWithExtra(ChatRecordActivity.class, "order_no", input_order_no);
                break;
            // This button passes the hunter's account_id to ComplaintActivity, and
            // tv_complaint_hunter passes the boss's. Both read the id as an Integer before turning
            // it into text.
            case R.id.tv_complaint_boss:
                if (object_hunter == null) {
                    return;
                }
                String accountId = String.valueOf(object_hunter.getInteger("account_id"));
                openActivityWithTwoExtras(ComplaintActivity.class, "order_no", input_order_no, "account_id", "" + accountId);
                break;
            case R.id.tv_complaint_hunter:
                if (object_boss == null) {
                    return;
                }
                String accountId1 = String.valueOf(object_boss.getInteger("account_id"));
                openActivityWithTwoExtras(ComplaintActivity.class, "order_no", input_order_no, "account_id", "" + accountId1);
                break;
            // The first player area opens the hunter's profile and the second opens the boss's.
            // Here account_id is read as a string, not as an Integer.
            case R.id.ll_all_bg_1:
                if (object_hunter == null) {
                    return;
                }
                account_id_hunter = object_hunter.getString("account_id");
                openActivityWithExtra(InfoActivity.class, "account_id", account_id_hunter);
                break;
            case R.id.ll_all_bg_2:
                if (object_boss == null) {
                    return;
                }
                account_id_boss = object_boss.getString("account_id");
                openActivityWithExtra(InfoActivity.class, "account_id", account_id_boss);
                break;
        }
    }

    /**
     * Expects the "hunter_info", "boss_info" and "order_info" objects and the "handle" array
     * inside the response's data. Each call rewrites every view and visibility it covers, so a
     * reload fully refreshes the screen.
     */
    private void setOrderDetail(JSONObject object) {
        object_hunter = object.getJSONObject("hunter_info");
        object_boss = object.getJSONObject("boss_info");
        object_order = object.getJSONObject("order_info");
        // "handle" lists the action names the server allows for this order. Those names decide
        // which of the four action buttons are shown.
        JSONArray handle = JsonUtils.getJsonArray(object, "handle");

        String order_status_name = object_order.getString("order_status");
        String identity = object_order.getString("identity");
        String order_type_game = object_order.getString("unit");
        String order_type_game_name = object_order.getString("unit__desc");

        tv_order_no.setText("订单ID:" + object_order.getInteger("id"));

        tv_player_name_1.setText(object_hunter.getString("nickname"));
        tv_player_name_2.setText(object_boss.getString("nickname"));

        // The player name colour is chosen from each user's privilege data, with white as the
        // colour argument passed for both names.
        LXUtils.setRainbow(OrderDetailActivity.this, tv_player_name_1, R.color.white, JsonUtils.get().getPrivilege(object_hunter));
        LXUtils.setRainbow(OrderDetailActivity.this, tv_player_name_2, R.color.white, JsonUtils.get().getPrivilege(object_boss));

        // For feature orders the main title shows the order "content", and the order "title" goes
        // into the separate feature title row. Other orders put "title" in the main title and hide
        // the feature title row.
        if ("feature".equals(order_type)) {
            ViewUtils.setShowViewInvisible(object_hunter.getString("grade"), tv_player_grade_1);
            LXUtils.setImageCircle(OrderDetailActivity.this, object_hunter.getString("avatar"), cim_player_1);
            LXUtils.setImageCircle(OrderDetailActivity.this, object_boss.getString("avatar"), cim_player_2);
            tv_order_title.setText(object_order.getString("content"));
            tv_feature_title.setText(object_order.getString("title"));
            tv_feature_title.setVisibility(View.VISIBLE);
        } else {
            LXUtils.setImageCircle(OrderDetailActivity.this, object_boss.getString("avatar"), cim_player_2);
            LXUtils.setImageCircle(OrderDetailActivity.this, object_hunter.getString("avatar"), cim_player_1);
            ViewUtils.setShowViewInvisible(object_hunter.getString("grade"), tv_player_grade_1);
            tv_order_title.setText(object_order.getString("title"));
            tv_feature_title.setVisibility(View.GONE);
        }
        ViewUtils.setShowViewInvisible(object_boss.getString("grade"), tv_player_grade_2);
        // Each entry is copied as its string form so the contains checks below match plain action
        // names such as "chat".
        JSONArray handleTempArray = new JSONArray();
        handleTempArray.clear();
        for (int i = 0; i < handle.size(); i++) {
            handleTempArray.add(handle.get(i).toString());
        }
        if (handleTempArray.contains("chat")) {
            tv_chat_record.setVisibility(View.VISIBLE);
        } else {
            tv_chat_record.setVisibility(View.GONE);
        }

        if (handleTempArray.contains("boss_comment")) {
            tv_comment.setVisibility(View.VISIBLE);
        } else {
            tv_comment.setVisibility(View.GONE);
        }

        if (handleTempArray.contains("boss_complaint")) {
            tv_complaint_boss.setVisibility(View.VISIBLE);
        } else {
            tv_complaint_boss.setVisibility(View.GONE);
        }

        if (handleTempArray.contains("hunter_complaint")) {
            tv_complaint_hunter.setVisibility(View.VISIBLE);
        } else {
            tv_complaint_hunter.setVisibility(View.GONE);
        }

        tv_order_status.setText(object_order.getString("order_status__desc"));

        // The custom layout is chosen from order_type, which comes from the order number, and not
        // from the response's "unit". In that layout the per-unit price, goal, count and coupon
        // rows are all hidden.
        if ("custom".equals(order_type)) {
            ll_game_custom.setVisibility(View.VISIBLE);
            ll_game_price_one.setVisibility(View.GONE);
            ll_game_goal.setVisibility(View.GONE);
            ll_game_hour_count.setVisibility(View.GONE);
            ll_coupon.setVisibility(View.GONE);

            // Only a result of exactly "win" shows as completed. Any other value, including a
            // missing one, shows as not completed.
            if ("win".equals(object_order.getString("result"))) {
                tv_custom_do.setText("已完成");
            } else {
                tv_custom_do.setText("未完成");
            }

            tv_custom_price.setText("" + object_order.getString("earn"));

        } else {
            // The coupon row is hidden when the viewer's identity is "hunter" and shown for every
            // other identity.
            if ("hunter".equals(identity)) {
                ll_coupon.setVisibility(View.GONE);
            } else {
                ll_coupon.setVisibility(View.VISIBLE);
            }

            ll_game_custom.setVisibility(View.GONE);
            ll_game_price_one.setVisibility(View.VISIBLE);
            // A unit of "game" shows the goal, win and loss counts. The units "half", "hour",
            // "common" and "times" show a single count row. Any other unit leaves both rows at
            // their previous visibility.
            if ("game".equals(order_type_game)) {
                ll_game_goal.setVisibility(View.VISIBLE);
                ll_game_hour_count.setVisibility(View.GONE);

                tv_game_count_goal.setText("" + object_order.getInteger("win_num"));
                tv_game_count_win.setText("" + object_order.getInteger("completed_win"));
                tv_game_count_fail.setText("" + object_order.getInteger("completed_fail"));

            } else if (("half".equals(order_type_game)) || ("hour".equals(order_type_game))
                    || ("common".equals(order_type_game)) || ("times".equals(order_type_game))) {
                ll_game_goal.setVisibility(View.GONE);
                ll_game_hour_count.setVisibility(View.VISIBLE);

                // The label is "已完成" + unit__desc + "数". For a unit__desc of D, the label reads
                // "已完成D数", and the count shown is win_num.
                tv_game_hour_unit.setText("已完成" + order_type_game_name + "数");
                tv_game_hour_count.setText("" + object_order.getInteger("win_num"));
            }

            // The price line is joined as price + "币/" + unit__desc. For example, a price of "10"
            // with a unit__desc of D becomes "10币/D".
            tv_order_price_one.setText(object_order.getString("price") + "币/" + order_type_game_name);
            tv_discount.setText("" + object_order.getString("discount"));
        }

        // The activity row appears only when "activity_info" is present and StringUtil.isNotNull
        // accepts its value. Otherwise the row is hidden.
        String active = "";
        if (object_order.containsKey("activity_info")) {
            active = object_order.getString("activity_info");
        }

        if (StringUtil.isNotNull(active)) {
            ll_active.setVisibility(View.VISIBLE);
            tv_active.setText(active);
        } else {
            ll_active.setVisibility(View.GONE);
        }

        // For a cancelled order the block holding the payment total is hidden. For every other
        // status it is shown.
        if ("cancel".equals(order_status_name)) {
            ll_if_order_cancel.setVisibility(View.GONE);
        } else {
            ll_if_order_cancel.setVisibility(View.VISIBLE);
        }

        // A boss sees "pay_price" labelled as paid. A hunter, or any other identity, sees "earn"
        // labelled as received.
        if ("boss".equals(identity)) {
            tv_money_out_in.setText("实付款");
            tv_subtotal_price.setText(object_order.getString("pay_price"));
        } else if ("hunter".equals(identity)) {
            tv_money_out_in.setText("实收款");
            tv_subtotal_price.setText(object_order.getString("earn"));
        } else {
            tv_money_out_in.setText("实收款");
            tv_subtotal_price.setText(object_order.getString("earn"));
        }

        // The catch covers a "comment_info" value that fastjson cannot return as an object. A
        // missing key leaves comment_info null, which hides the comment block below.
        JSONObject comment_info = null;
        try {
            comment_info = object.getJSONObject("comment_info");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (comment_info != null) {
            // When "star" is missing, the concatenation produces the text "null" before
            // StringUtil.checkStringNull sees it.
            String star = StringUtil.checkStringNull(comment_info.getInteger("star") + "");
            // The comment block stays hidden for a hunter even when a star rating exists.
            if (StringUtil.isNull(star) || "hunter".equals(identity)) {
                ll_order_comment.setVisibility(View.GONE);
            } else {
                ll_order_comment.setVisibility(View.VISIBLE);
            }
            // Only the values "1" to "5" set a rating image. Any other value leaves im_rating_bar
            // with whatever image it already had.
            switch (star) {
                case "1":
                    im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_1);
                    break;
                case "2":
                    im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_2);
                    break;
                case "3":
                    im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_3);
                    break;
                case "4":
                    im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_4);
                    break;
                case "5":
                    im_rating_bar.setImageResource(R.mipmap.ic_rating_bar_5);
                    break;
            }
            // The extra mipmap argument is passed to LXUtils alongside the comment author's
            // avatar.
            LXUtils.setImageCircle(
                    OrderDetailActivity.this,
                    comment_info.getString("avatar"),
                    R.mipmap.ic_register_man,
                    cim_comment
            );
            tv_comment_content.setText(comment_info.getString("content"));
            tv_comment_name.setText(comment_info.getString("nickname"));

            LXUtils.setRainbow(OrderDetailActivity.this, tv_comment_name, R.color.color1, JsonUtils.get().getPrivilege(comment_info));

            // At most three tags are shown, filled in order. With four tags, for example, the
            // first three appear and the fourth is dropped. An empty or missing array hides all
            // three labels.
            JSONArray tags = JsonUtils.getJsonArray(comment_info, "tags");
            if (tags != null) {
                if (tags.size() == 1) {
                    tv_label_1.setVisibility(View.VISIBLE);
                    tv_label_2.setVisibility(View.GONE);
                    tv_label_3.setVisibility(View.GONE);
                    tv_label_1.setText(tags.getString(0));
                } else if (tags.size() == 2) {
                    tv_label_1.setVisibility(View.VISIBLE);
                    tv_label_2.setVisibility(View.VISIBLE);
                    tv_label_3.setVisibility(View.GONE);
                    tv_label_1.setText(tags.getString(0));
                    tv_label_2.setText(tags.getString(1));
                } else if (tags.size() >= 3) {
                    tv_label_1.setVisibility(View.VISIBLE);
                    tv_label_2.setVisibility(View.VISIBLE);
                    tv_label_3.setVisibility(View.VISIBLE);
                    tv_label_1.setText(tags.getString(0));
                    tv_label_2.setText(tags.getString(1));
                    tv_label_3.setText(tags.getString(2));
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
     * Only Constants.WHAT_LOAD_SUCCESS is handled, and other what codes are ignored. A status of 0
     * fills the screen, and any other status shows the server's "message" as a toast.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject objectJson = (JSONObject) msg.obj;
                if (objectJson.getInteger("status") == 0) {
                    JSONObject data = objectJson.getJSONObject("data");
                    setOrderDetail(data);
                } else {
                    ToastUtils.toastShort(objectJson.getString("message"));
                }
                break;
        }
    }
}
