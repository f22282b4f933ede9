/*
 * Turns order actions into screen launches and backend requests. handleClick maps a click-type
 * string to one callback on OnHandleClickListener. The go* methods read order fields, put them on
 * an Intent as extras and start an activity. The request methods send a one-field org.json body
 * through LxRequest. Most methods pass the order number to LXUtils.getOrderType and branch on
 * "normal" or "feature" to pick extras or an endpoint; some other kinds do nothing. The only state
 * is the lazily created singleton.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.info.ReportActivity;
import net.welvetec.mixin.ui.order.order_common.ResultOrderActivity;
import net.welvetec.mixin.ui.order.order_common.SeePicsActivity;
import net.welvetec.mixin.ui.order.order_normal.AppraiseActivity;
import net.welvetec.mixin.ui.order.order_normal.OrderAgainActivity;

import org.json.JSONException;

public class OrderUtils {

    /**
     * The single shared instance, created by the first getInstance call; the class keeps no other
     * fields.
     */
    private static OrderUtils instance;

    public static OrderUtils getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (null == instance) {
            synchronized (OrderUtils.class) {
                if (null == instance)
                    instance = new OrderUtils();
            }
        }
        return instance;
    }

    /************     订单点击     ************/

    public void handleClick(String clickType, OnHandleClickListener listener) {
        // Branches are tried in order and at most one callback fires; unmatched types do nothing,
        // and a null clickType throws NullPointerException. "not_allow_complaint" is matched with
        // contains, so any type holding that text, such as "boss_not_allow_complaint", reaches
        // notComplaint before the exact complaint checks run.
        if(clickType.equals("hunter_examine"))
            listener.hunterExamine();
        else if(clickType.equals("play_start"))
            listener.playStart();
        else if(clickType.equals("hunter_start"))
            listener.hunterStart();
        else if(clickType.equals("hunter_cancel"))
            listener.hunterCancel();
        else if(clickType.equals("boss_cancel"))
            listener.bossCancel();
        else if(clickType.equals("boss_again"))
            listener.bossAgain();
        else if(clickType.equals("boss_comment"))
            listener.bossComment();
        else if(clickType.equals("boss_settlement"))
            listener.bossSettlement();
        else if(clickType.contains("not_allow_complaint"))
            listener.notComplaint();
        else if(clickType.equals("boss_complaint") || clickType.equals("hunter_complaint"))
            listener.complaint();
        else if(clickType.equals("boss_cancel_complaint") || clickType.equals("hunter_cancel_complaint"))
            listener.cancelComplaint();
        else if(clickType.equals("order_detail"))
            listener.goOrderDetail();
        else if(clickType.equals("prove_pic"))
            listener.goOrderPic();
    }


    /************     前往考官     ************/

    public void goExamine(Context context, JSONObject data) {
        // When ClickUtils.isFastClick reports a repeated tap, the method returns without opening
        // anything; the other launchers and startServer use the same guard.
        if (ClickUtils.isFastClick())
            return;

        String orderNo = data.getString("order_no");
        String orderType = LXUtils.getOrderType(orderNo);

        Intent intent = new Intent(context, ResultOrderActivity.class);
        // result_type is "custom" for custom orders and the order's "unit" field for normal and
        // feature orders; for any other kind the extra is left unset.
        if ("custom".equals(orderType)) {
            intent.putExtra("result_type", "custom");
        } else if ("normal".equals(orderType)) {
            intent.putExtra("result_type", data.getString("unit"));
        } else if ("feature".equals(orderType)) {
            intent.putExtra("result_type", data.getString("unit"));
        }
        intent.putExtra("img_ex", data.getString("sample_pic"));
        intent.putExtra("count", data.getInteger("game_count"));
        intent.putExtra("order_no", orderNo);
        // True only when the order_type field is exactly "play"; a missing field gives false.
        intent.putExtra("order_is_play", "play".equals(data.getString("order_type")));

        context.startActivity(intent);
    }


    /************     玩家取消订单     ************/

    public void goHunterCancelOrder(Context context, JSONObject data) {
        if (ClickUtils.isFastClick())
            return;

        String orderNo = data.getString("order_no");
        String orderType = LXUtils.getOrderType(orderNo);

        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("order_no", orderNo);
        // "report_room" is the default; for normal and feature orders the later putExtra with the
        // same key replaces it.
        intent.putExtra("report_type", "report_room");
        if ("normal".equals(orderType)) {
            intent.putExtra("report_type", "normal_hunter");
        } else if ("feature".equals(orderType)) {
            intent.putExtra("report_type", "feature_hunter");
        }

        context.startActivity(intent);
    }


    /************     老板取消订单     ************/

    public void goBossCancelOrder(Context context, int cancelTime, JSONObject data) {
        if (ClickUtils.isFastClick())
            return;

        String orderNo = data.getString("order_no");
        String orderType = LXUtils.getOrderType(orderNo);

        int time = cancelTime;

        // A negative cancelTime means the caller has no wait time, so the stored
        // "cancel_order_time" value is used. The "system_null" result or a non-numeric value gives
        // 0. For example, -1 with a stored "15" gives 15 minutes.
        if (time < 0) {
            String s = LxStorageUtils.getSystemInfo(context, "cancel_order_time", null, 1000);
            if (!"system_null".equals(s)) {
                try {
                    time = Integer.parseInt(s);
                } catch (Exception e) {
                    time = 0;
                }
            } else {
                time = 0;
            }
        }

        String payTime = data.getString("pay_over_at");

        // DateUtil.isCanCancelOrder judges from the wait in minutes and the pay_over_at time; when
        // it returns false, the user sees a toast with the minute count and no screen opens.
        boolean statu = DateUtil.isCanCancelOrder(time, payTime);
        if (!statu) {
            ToastUtils.toastShort("请耐心等待陪玩师，" + time + "分钟后方可取消订单，如有其它问题可让陪玩师取消订单");
            return;
        }

        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("order_no", orderNo);
        // Unlike the hunter cancel path, there is no default report_type here, so an order of
        // another kind opens ReportActivity without one.
        if ("normal".equals(orderType)) {
            intent.putExtra("report_type", "normal_boss");
        } else if ("feature".equals(orderType)) {
            intent.putExtra("report_type", "feature_boss");
        }

        context.startActivity(intent);
    }


    /************     再下一单     ************/

    public void goOrderAgain(Context context, JSONObject data, JSONObject hunter) {
        if (ClickUtils.isFastClick())
            return;

        String orderNo = data.getString("order_no");
        String orderType = LXUtils.getOrderType(orderNo);

        Intent intent;
        // Both branches open OrderAgainActivity. Normal orders pass the converted order type, game
        // name and the hunter's account id as text; every other kind, custom included, is sent as
        // "feature" with goods_id. hunter is read only in the normal branch, and a missing id
        // becomes the string "null".
        if ("normal".equals(orderType)) {
            intent = new Intent(context, OrderAgainActivity.class);
            intent.putExtra("type", LXUtils.checkOrderType(data.getString("order_type")));
            intent.putExtra("game", data.getString("game_name"));
            intent.putExtra("hunter_id", hunter.getInteger("account_id") + "");
        } else {
            intent = new Intent(context, OrderAgainActivity.class);
            intent.putExtra("type", "feature");
            intent.putExtra("goods_id", data.getInteger("goods_id") + "");
        }

        context.startActivity(intent);
    }


    /************     订单评价     ************/

    public void goComment(Context context, String orderNo) {
        if (ClickUtils.isFastClick())
            return;

        Intent intent = new Intent(context, AppraiseActivity.class);
        intent.putExtra("order_no", orderNo);
        context.startActivity(intent);
    }


    /************     订单投诉     ************/

    public void goComplaint(Context context, String orderNo) {
        if (ClickUtils.isFastClick())
            return;

        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("order_no", orderNo);
        intent.putExtra("report_type", "complaint_order");
        context.startActivity(intent);
    }


    /************     取消投诉     ************/

    public void cancelComplaint(Context context, String orderNo, Handler handler, int what, boolean isShowProgress) {
        // No fast-click guard here; order kinds other than normal and feature send no request.
        String orderType = LXUtils.getOrderType(orderNo);
        if ("normal".equals(orderType)) {//普通
            cancelComplaintNormal(context, orderNo, handler, what, isShowProgress);
        } else if ("feature".equals(orderType)) {//特色
            cancelComplaintFeature(context, orderNo, handler, what, isShowProgress);
        }
    }


    /************     查看照片     ************/

    public void goProvePic(Context context, JSONArray pics) {
        if (ClickUtils.isFastClick())
            return;

        // A null or empty array shows a toast instead of opening the viewer.
        if (null == pics || pics.size() == 0) {
            ToastUtils.toastShort("暂无证明截图");
            return;
        }
        Intent intent = new Intent(context, SeePicsActivity.class);
        // The array travels as JSON text, so the receiving screen must parse it back.
        intent.putExtra("pics", pics.toString());
        context.startActivity(intent);
    }


    /************     以下后台请求     ************/

    /**
     * 获取订单详情
     */

    public void getOrderDetail(Context context, String orderNo, Handler handler, int what, boolean isShowProgress) {
        // Picks the detail endpoint by order kind; other kinds return without a request.
        String orderType = LXUtils.getOrderType(orderNo);
        if ("normal".equals(orderType)) {//普通
            getOrderDetailNormal(context, orderNo, handler, what, isShowProgress);
        } else if ("feature".equals(orderType)) {//特色
            getOrderDetailFeature(context, orderNo, handler, what, isShowProgress);
        }
    }

    public void getOrderDetailNormal(Context context, String orderNo, Handler handler, int what, boolean isShowProgress) {
        // When StringUtil.isNull flags the order number, no request is made; the same check starts
        // the other single-kind request methods.
        if (StringUtil.isNull(orderNo)) {
            return;
        }
        org.json.JSONObject object = new org.json.JSONObject();
        // A failure while filling the body is only logged, and the request is still sent with
        // whatever the body holds.
        try {
            object.put("order_no", orderNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // handler and what go unchanged to LxRequest along with the endpoint, so callers tell
        // replies apart by the what code they chose.
        LxRequest.getInstance().request(context, WebUrl.ORDER_COMMON_DETAIL_V2, object, handler, what, isShowProgress, "");
    }

    public void getOrderDetailFeature(Context context, String orderNo, Handler handler, int what, boolean isShowProgress) {
        if (StringUtil.isNull(orderNo)) {
            return;
        }
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("order_no", orderNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same body as the normal variant; only the endpoint differs.
        LxRequest.getInstance().request(context, WebUrl.FEATURE_COMMENT_DETAIL, object, handler, what, isShowProgress, "");
    }


    /**
     * 玩家开始陪玩
     */

    public void startServer(Context context, String orderNo, Handler handler, int what, boolean isShowProgress) {
        if (ClickUtils.isFastClick())
            return;

        // url stays empty only on the branch that returns, so a request always carries a chosen
        // endpoint.
        String url = "";
        String orderType = LXUtils.getOrderType(orderNo);
        if ("normal".equals(orderType)) {//普通
            url = WebUrl.ORDER_HUNTER_START_V2;
        } else if ("feature".equals(orderType)) {//特色
            url = WebUrl.FEATURE_HUNTER_START;
        } else {
            return;
        }
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("order_no", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(context, url, object, handler, what, isShowProgress, "");
    }


    /**
     * 老板结算
     */

    public void settle(Context context, JSONObject data, Handler handler, int what) {
        // Unlike startServer, settle has no fast-click guard and always asks LxRequest to show
        // progress.
        String orderNo = data.getString("order_no");
        String orderType = LXUtils.getOrderType(orderNo);

        String url = "";
        if ("normal".equals(orderType)) {//普通
            url = WebUrl.ORDER_BOSS_SETTLE_V2;
        } else if ("feature".equals(orderType)) {//特色
            url = WebUrl.FEATURE_BOSS_SETTLE;
        } else {
            return;
        }
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("order_no", orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(context, url, object, handler, what, true, "");
    }


    /**
     * 普通订单取消投诉
     */

    public void cancelComplaintNormal(Context context, String orderNo, Handler handler, int what, boolean isShowProgress) {
        // Reached directly or through cancelComplaint when the order number maps to "normal".
        if (StringUtil.isNull(orderNo)) {
            return;
        }
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("order_no", orderNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(context, WebUrl.ORDER_COMMON_CANCEL_COMPLAINT, object, handler, what, isShowProgress, "");
    }


    /**
     * 特色订单取消投诉
     */

    public void cancelComplaintFeature(Context context, String orderNo, Handler handler, int what, boolean isShowProgress) {
        // Reached directly or through cancelComplaint when the order number maps to "feature";
        // only the endpoint differs from the normal variant.
        if (StringUtil.isNull(orderNo)) {
            return;
        }
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            object.put("order_no", orderNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(context, WebUrl.FEATURE_COMMON_CANCEL_COMPLAINT, object, handler, what, isShowProgress, "");
    }


    /************     回调定义     ************/

    public interface OnHandleClickListener {
        /**
         * Each callback answers one branch of handleClick; hunterExamine fires for
         * "hunter_examine".
         */
        void hunterExamine();

        void playStart();

        void hunterStart();

        void hunterCancel();

        void bossCancel();

        void bossAgain();

        void bossComment();

        void bossSettlement();

        /**
         * Fires for any click type containing "not_allow_complaint", whatever its prefix.
         */
        void notComplaint();

        /**
         * Shared by "boss_complaint" and "hunter_complaint", so the implementation must handle
         * both roles.
         */
        void complaint();

        /**
         * Shared by "boss_cancel_complaint" and "hunter_cancel_complaint".
         */
        void cancelComplaint();

        void goOrderDetail();

        /**
         * Fires for the "prove_pic" click type.
         */
        void goOrderPic();
    }


}
