/*
 * Routes order-list actions. handleClick maps an action code string to one callback of
 * OnHandleClickListener, and the go* methods open the matching screen with extras read from a
 * fastjson order object. Most branches classify an order by passing its order_no to
 * LXUtils.getOrderType and comparing the result with "normal", "feature" or "custom". The detail,
 * start and settle methods instead build an org.json body holding only order_no and post it
 * through LxRequest, so the reply reaches the caller's Handler under the given requestCode. Every
 * screen-opening method first returns silently when ClickUtils.isFastClick reports a repeated tap.
 */
package net.dalralor.dianjing.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.info.ReportActivity;
import net.dalralor.dianjing.ui.order.order_common.ResultOrderActivity;
import net.dalralor.dianjing.ui.order.order_common.SeePicsActivity;
import net.dalralor.dianjing.ui.order.order_normal.AppraiseActivity;
import net.dalralor.dianjing.ui.order.order_normal.OrderAgainActivity;

import org.json.JSONException;

public class OrderUtils {

    /**
     * Lazily created shared instance; the class keeps no other state, so callers share nothing but
     * this object.
     */
    private static OrderUtils instance;

    /**
     * The second null check inside the class lock stops a thread that waited on the lock from
     * creating a second instance after another thread already did.
     */
    public static OrderUtils getInstance() {
        if (instance == null) {
            synchronized (OrderUtils.class) {
                if (instance == null) {
                    instance = new OrderUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Calls at most one listener method, chosen by exact string match; an unknown code does
     * nothing, and a null code throws NullPointerException because equals is called on it. Both
     * boss_complaint and hunter_complaint go to complaint().
     */
    public void handleClick(String code, OnHandleClickListener listener) {
        if (code.equals("hunter_examine")) {
            listener.hunterExamine();
        } else if (code.equals("play_start")) {
            listener.playStart();
        } else if (code.equals("hunter_start")) {
            listener.hunterStart();
        } else if (code.equals("hunter_cancel")) {
            listener.hunterCancel();
        } else if (code.equals("boss_cancel")) {
            listener.bossCancel();
        } else if (code.equals("boss_again")) {
            listener.bossAgain();
        } else if (code.equals("boss_comment")) {
            listener.bossComment();
        } else if (code.equals("boss_settlement")) {
            listener.bossSettlement();
        } else if (code.equals("boss_complaint") || code.equals("hunter_complaint")) {
            listener.complaint();
        } else if (code.equals("order_detail")) {
            listener.goOrderDetail();
        } else if (code.equals("prove_pic")) {
            listener.goOrderPic();
        }
    }

    /**
     * Opens ResultOrderActivity. result_type is "custom" for custom orders and the order's unit
     * for normal and feature orders, and stays unset for any other type.
     */
    public void goExamine(Context context, JSONObject jsonObject) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        String orderNo = jsonObject.getString("order_no");
        String orderType = LXUtils.getOrderType(orderNo);
        Intent intent = new Intent(context, ResultOrderActivity.class);
        if ("custom".equals(orderType)) {
            intent.putExtra("result_type", "custom");
        } else if ("normal".equals(orderType)) {
            intent.putExtra("result_type", jsonObject.getString("unit"));
        } else if ("feature".equals(orderType)) {
            intent.putExtra("result_type", jsonObject.getString("unit"));
        }
        intent.putExtra("img_ex", jsonObject.getString("sample_pic"));
        intent.putExtra("count", jsonObject.getInteger("game_count"));
        intent.putExtra("order_no", orderNo);
        // order_is_play comes from the order's own order_type field, not from the type derived
        // from order_no, so the two can disagree.
        intent.putExtra("order_is_play", "play".equals(jsonObject.getString("order_type")));
        context.startActivity(intent);
    }

    /**
     * Opens ReportActivity for a hunter cancel.
     */
    public void goHunterCancelOrder(Context context, JSONObject jsonObject) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        String orderNo = jsonObject.getString("order_no");
        String orderType = LXUtils.getOrderType(orderNo);
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("order_no", orderNo);
        // Default for types other than normal and feature; the later putExtra calls with the same
        // key replace it, since an Intent keeps one value per key.
        intent.putExtra("report_type", "report_room");
        if ("normal".equals(orderType)) {
            intent.putExtra("report_type", "normal_hunter");
        } else if ("feature".equals(orderType)) {
            intent.putExtra("report_type", "feature_hunter");
        }
        context.startActivity(intent);
    }

    /**
     * minute is the wait after payment before the boss may cancel; a negative value means read the
     * wait from stored system info under cancel_order_time instead.
     */
    public void goBossCancelOrder(Context context, int minute, JSONObject jsonObject) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        String orderNo = jsonObject.getString("order_no");
        String orderType = LXUtils.getOrderType(orderNo);
        int cancelTime = minute;
        if (cancelTime < 0) {
            String temp = LxStorageUtils.getSystemInfo(context, "cancel_order_time", null, 1000);
            // When storage returns the "system_null" marker or text that does not parse as an int,
            // the wait becomes 0. Example: minute = -1 with a stored "15" gives cancelTime 15.
            if (!"system_null".equals(temp)) {
                try {
                    cancelTime = Integer.parseInt(temp);
                } catch (Exception e) {
                    cancelTime = 0;
                }
            } else {
                cancelTime = 0;
            }
        }
        // DateUtil.isCanCancelOrder judges the wait against the pay_over_at time; when it refuses,
        // a short toast names the wait in minutes and no screen opens.
        boolean canCancel = DateUtil.isCanCancelOrder(cancelTime, jsonObject.getString("pay_over_at"));
        if (!canCancel) {
            ToastUtils.toastShort("请耐心等待陪玩师，" + cancelTime + "分钟后方可取消订单，如有其它问题可让陪玩师取消订单");
            return;
        }
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("order_no", orderNo);
        // Only normal and feature orders get a report_type extra on this path; there is no default
        // as in the hunter cancel.
        if ("normal".equals(orderType)) {
            intent.putExtra("report_type", "normal_boss");
        } else if ("feature".equals(orderType)) {
            intent.putExtra("report_type", "feature_boss");
        }
        context.startActivity(intent);
    }

    /**
     * Normal orders reopen OrderAgainActivity for the same hunter and game; every other type,
     * custom included, reopens it as "feature" with the goods_id.
     */
    public void goOrderAgain(Context context, JSONObject order, JSONObject hunter) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        String orderNo = order.getString("order_no");
        String orderType = LXUtils.getOrderType(orderNo);
        Logs.e("order_no = " + orderNo + ", input_order_type = " + orderType + ", order_type = " + order.getString("order_type"));
        if ("normal".equals(orderType)) {
            Intent intent = new Intent(context, OrderAgainActivity.class);
            // type is the value LXUtils.checkOrderType returns for the order's order_type field.
            intent.putExtra("type", LXUtils.checkOrderType(order.getString("order_type")));
            intent.putExtra("game", order.getString("game_name"));
            // Appending "" turns the Integer into text, so a missing account_id becomes the string
            // "null".
            intent.putExtra("hunter_id", hunter.getInteger("account_id") + "");
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, OrderAgainActivity.class);
            intent.putExtra("type", "feature");
            intent.putExtra("goods_id", order.getInteger("goods_id") + "");
            context.startActivity(intent);
        }
    }

    public void goComment(Context context, String orderNo) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(context, AppraiseActivity.class);
        intent.putExtra("order_no", orderNo);
        context.startActivity(intent);
    }

    /**
     * Boss and hunter complaints share this path with the fixed report_type complaint_order.
     */
    public void goComplaint(Context context, String orderNo) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("order_no", orderNo);
        intent.putExtra("report_type", "complaint_order");
        context.startActivity(intent);
    }

    public void goProvePic(Context context, JSONArray pics) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // A null or empty array shows a toast instead of opening SeePicsActivity; otherwise the
        // array travels as its JSON text in the pics extra.
        if (pics == null || pics.size() == 0) {
            ToastUtils.toastShort("暂无证明截图");
            return;
        }
        Intent intent = new Intent(context, SeePicsActivity.class);
        intent.putExtra("pics", pics.toString());
        context.startActivity(intent);
    }

    /**
     * Types other than normal and feature send no request, so the handler never receives a message
     * for that requestCode.
     */
    public void getOrderDetail(Context context, String orderNo, Handler handler, int requestCode, boolean isloading) {
        String orderType = LXUtils.getOrderType(orderNo);
        if ("normal".equals(orderType)) {
            getOrderDetailNormal(context, orderNo, handler, requestCode, isloading);
        } else if ("feature".equals(orderType)) {
            getOrderDetailFeature(context, orderNo, handler, requestCode, isloading);
        }
    }

    /**
     * Posts {order_no} to ORDER_COMMON_DETAIL_V2; requestCode and isloading pass to LxRequest
     * unchanged, and an order number that StringUtil.isNull rejects sends nothing.
     */
    public void getOrderDetailNormal(Context context, String orderNo, Handler handler, int requestCode, boolean isloading) {
        if (StringUtil.isNull(orderNo)) {
            return;
        }
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            // The key is a fixed string, so the catch only logs; the request still goes out with
            // whatever the object holds.
            jsonObject.put("order_no", orderNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(context, WebUrl.ORDER_COMMON_DETAIL_V2, jsonObject, handler, requestCode, isloading, "");
    }

    /**
     * Same body and flow as getOrderDetailNormal, posted to FEATURE_COMMENT_DETAIL instead.
     */
    public void getOrderDetailFeature(Context context, String orderNo, Handler handler, int requestCode, boolean isloading) {
        if (StringUtil.isNull(orderNo)) {
            return;
        }
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("order_no", orderNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(context, WebUrl.FEATURE_COMMENT_DETAIL, jsonObject, handler, requestCode, isloading, "");
    }

    public void startServer(Context context, String orderNo, Handler handler, int requestCode, boolean isloading) {
        if (ClickUtils.isFastClick()) {
            return;
        }

        // Stays empty only on the return branch below, so no request is ever sent with an empty
        // url.
        String url = "";
        String orderType = LXUtils.getOrderType(orderNo);

        // Picks the hunter-start endpoint by order type; any other type returns without a request.
        if ("normal".equals(orderType)) {
            url = WebUrl.ORDER_HUNTER_START_V2;
        } else if ("feature".equals(orderType)) {
            url = WebUrl.FEATURE_HUNTER_START;
        } else {
            return;
        }

        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("order_no", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LxRequest.getInstance().request(context, url, jsonObject, handler, requestCode, isloading, "");

    }

    /**
     * Boss settlement with the same type-to-endpoint choice as startServer, but it always asks
     * LxRequest to show loading and has no fast-click check.
     */
    public void settle(Context context, JSONObject order, Handler handler, int requestCode) {
        String orderNo = order.getString("order_no");
        String orderType = LXUtils.getOrderType(orderNo);
        String url = "";

        if ("feature".equals(orderType)) {
            url = WebUrl.FEATURE_BOSS_SETTLE;
        } else if ("normal".equals(orderType)) {
            url = WebUrl.ORDER_BOSS_SETTLE_V2;
        } else {
            return;
        }
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("order_no", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(context, url, jsonObject, handler, requestCode, true, "");
    }

    /**
     * One callback per action code of handleClick; complaint() serves both complaint codes.
     */
    public interface OnHandleClickListener {

        void hunterExamine();

        void playStart();

        void hunterStart();

        void hunterCancel();

        void bossCancel();

        void bossAgain();

        void bossComment();

        void bossSettlement();

        void complaint();

        void goOrderDetail();

        void goOrderPic();
    }
}
