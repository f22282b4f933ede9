/*
 * A payment popup for either a regular order or a feature order. It takes the order's fields
 * through its constructors and lets the user pick a payment method, which sets pay_type.
 * Confirming sends a create-order request, or re-checks an order that was already created, and
 * every network reply comes back through one Handler as a Message switched on msg.what. The fields
 * pay_type, object_wx, isLock and is_back are shared by the click, back-key, reply and event paths
 * and decide what each next step does. The popup registers with EventBus while it is built, and
 * close() unregisters it and drops all pending messages.
 */
package net.dalralor.dianjing.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fm.openinstall.OpenInstall;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.LxKeys;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.ui.my.wallet.ChargeActivity;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.radiobutton.PayRadioGroup;
import net.dalralor.dianjing.widget.radiobutton.PayRadioPurified;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import razerdp.basepopup.BasePopupWindow;

/**
 * Hooks into the base popup through onCreatePopupView, initAnimaView, open and close; the two
 * animation overrides use 200 as their last argument.
 */
public class PopupOrderPay extends BasePopupWindow implements View.OnClickListener {

    private View popupView;
    private PayRadioGroup pay_group;
    private TextView btn_sure;
    private ImageView iv_close;
    private PayRadioPurified pay_check_ali;
    private PayRadioPurified pay_check_wx;
    private PayRadioPurified pay_check_wallet;
    private Context context;
    /**
     * Holds the create-order data only after a wx_app order was created. While it is set, confirm,
     * close and back check that order's status by its order_no instead of creating a new order.
     */
    private JSONObject object_wx;
    public onPayOkListener listener;
    /**
     * Parsed from the cached balance string only when confirming with the wallet.
     */
    private float my_money;//钱包余额
    private float total_price;
    /**
     * The feature constructor leaves input_play_type, input_game, input_server_code and
     * input_price_id as "". The regular constructor leaves input_goods_id null, because it has no
     * initializer.
     */
    private String input_play_type="",input_hunter_id="",input_game="",input_server_code="",input_price_id="",input_num="",input_discount_type="",input_discount_id="",input_dispatch_id="",input_order_note="",input_server_at="",input_goods_id;
    private String money = "";
    /**
     * Sent as pay_method and used to choose every payment branch. It stays "wallet" until the
     * radio group reports a change.
     */
    private String pay_type = "wallet";
    private String order_pay_info = "";
    /**
     * Sent unchanged as pay_pwd in both order requests.
     */
    private String pay_pwd = "";
    private String input_im_group = "";
    private String input_accid = "";
    private String input_order_no = "";
    /**
     * "order" or "feature" chooses the endpoint in payRequest; any other value sends no request.
     * It is also saved as the pay type and gates the effect-point report in payOverDo.
     */
    private String type;//order feature
    /**
     * Replies without is_appointment keep "Y", because every read passes "Y" as the default.
     */
    private String is_appointment = "Y";//是否是预约订单
    /**
     * Set to true only by leftCheckWxPay and to false by a confirm click. A failed payment check
     * then either asks the user to abandon or retries the payment.
     */
    private boolean is_back = false;
    /**
     * Static, so it is shared by all instances: open() sets it and close() clears it.
     */
    public static boolean isOrderPay;//标识钱包是否在显示

    /**
     * Used for feature orders, identified by goods id; input_game, input_server_code,
     * input_price_id and input_play_type stay "".
     */
    public PopupOrderPay(Context context, String type, float total_price, String input_hunter_id, String input_goods_id, String input_num,
                         String input_discount_type, String input_discount_id, String input_dispatch_id, String input_order_note, String input_server_at) {
        // Field initializers such as handler and isLock run after super returns and before the
        // lines below, so handler is already set when initView sends its first request.
        super(context);
        this.context = context;
        this.type = type;
        this.total_price = total_price;
        this.input_hunter_id = input_hunter_id;
        this.input_goods_id = input_goods_id;
        this.input_num = input_num;
        this.input_discount_type = input_discount_type;
        this.input_discount_id = input_discount_id;
        this.input_dispatch_id = input_dispatch_id;
        this.input_order_note = input_order_note;
        this.input_server_at = input_server_at;

        // initView looks up views in popupView, so it can only run once the base constructor has
        // obtained the view from onCreatePopupView.
        initView();
    }
    /**
     * Used for regular orders, identified by hunter, game, server code and price id;
     * input_goods_id stays null.
     */
    public PopupOrderPay(Context context, String type,String input_play_type,float total_price, String input_hunter_id,
                         String input_game, String input_server_code, String input_price_id, String input_num,
                         String input_discount_type, String input_discount_id, String input_dispatch_id, String input_order_note, String input_server_at) {
        super(context);
        this.context = context;
        this.type = type;
        this.input_play_type = input_play_type;
        this.total_price = total_price;
        this.input_hunter_id = input_hunter_id;
        this.input_game = input_game;
        this.input_server_code = input_server_code;
        this.input_price_id = input_price_id;
        this.input_num = input_num;
        this.input_discount_type = input_discount_type;
        this.input_discount_id = input_discount_id;
        this.input_dispatch_id = input_dispatch_id;
        this.input_order_note = input_order_note;
        this.input_server_at = input_server_at;

        initView();
    }

    /**
     * Shows the cached balance string as it is stored. It runs at init, after a user-info reply
     * and on the wallet-refresh event.
     */
    private void setWallet(){
        money = LxStorageUtils.getUserInfo(getContext(), "wallet");
        pay_check_wallet.setTextDesc("(剩余: " + money + "币)");
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_order_pay, null);
        // Clicks on the root also reach onClick, but its switch ignores any id other than the
        // close and confirm buttons.
        popupView.setOnClickListener(this);
        return popupView;
    }

    private void initView() {
        // The guard avoids registering twice. close() unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        money = LxStorageUtils.getUserInfo(getContext(), "wallet");

        pay_group = popupView.findViewById(R.id.pay_group);
        pay_check_ali = popupView.findViewById(R.id.pay_check_ali);
        pay_check_wx = popupView.findViewById(R.id.pay_check_wx);
        pay_check_wallet = popupView.findViewById(R.id.pay_check_wallet);
        btn_sure = popupView.findViewById(R.id.btn_sure);
        iv_close = popupView.findViewById(R.id.iv_close);

        pay_group.setOnCheckedChangeListener(new PayRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(PayRadioGroup group, int checkedId) {
                // Maps the checked id to a pay_type string; an id that matches none of the three
                // keeps the previous value.
                if (pay_check_ali.getId() == checkedId) {
                    pay_type = LxKeys.CHARGE_TYPE_ALI_H5;
                } else if (pay_check_wx.getId() == checkedId) {
                    pay_type = "wx_app";
                } else if (pay_check_wallet.getId() == checkedId) {
                    pay_type = "wallet";
                }

                // Each child of the group is cast to PayRadioPurified so every option can update
                // its image for the new selection. A child of any other type would throw a
                // ClassCastException.
                for (int i = 0; i < group.getChildCount(); i++) {
                    ((PayRadioPurified) group.getChildAt(i)).setChangeImg(checkedId);
                }
            }
        });

        pay_check_wallet.setTextTitle("钱包余额");
        setWallet();
        btn_sure.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        String system_info = LxStorageUtils.getSystemInfo(context, "pay", null, 0);
        // "system_null" means no pay config is stored, and all three options stay visible.
        if (!"system_null".equals(system_info)) {
            setPayType(JSON.parseObject(system_info));
        }
        // Refreshes user info with handler id 6; a successful reply saves it and updates the
        // balance label.
        LxRequest.getUserInfoRequest(getContext(), handler, 6, false);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any state changes.
        if (ClickUtils.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.iv_close:
                leftCheckWxPay();
                break;
            case R.id.btn_sure:
                // isLock blocks a second submit while a request or dialog is pending. Reply cases
                // and dialog results clear it.
                if (isLock) {
                    return;
                }
                isLock = true;

                if ("wallet".equals(pay_type)) {
                    is_back = false;
                    // A wx_app order already exists, for example when the user switches to the
                    // wallet after starting that payment. Its status is checked first so no
                    // duplicate order is created.
                    if (object_wx != null) {
                        LxRequest.getInstance().financeMoneyCheck(getContext(), "normal", JsonUtils.getJsonString(object_wx, "order_no"), handler, 7);
                        return;
                    }
                    money = LxStorageUtils.getUserInfo(getContext(), "wallet");
                    if (StringUtil.isNotNull(money)) {
                        try {
                            my_money = Float.parseFloat(money);

                            // Example: a cached balance of "30.5" against a total of 40 shows the
                            // top-up dialog and sends no request. The dialog's choice comes back
                            // through the handler.
                            if (my_money < total_price) {
                                DialogWarning dialogChangeHead = new DialogWarning(getContext(), "2", "余额不足是否前往充值？", "充值", "取消", handler);
                                dialogChangeHead.show();
                                return;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // Handler id 5 marks a wallet payment and id 2 any other method, so replies
                    // reach separate cases.
                    payRequest(5);
                } else {
                    is_back = false;
                    // Confirming again after a wx_app order was created checks that order instead
                    // of creating another.
                    if ("wx_app".equals(pay_type) && object_wx != null) {
                        LxRequest.getInstance().financeMoneyCheck(getContext(), "normal", JsonUtils.getJsonString(object_wx, "order_no"), handler, 7);
                        return;
                    }
                    payRequest(2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A flag that is false or absent hides that method; the wallet option is never hidden.
     */
    private void setPayType(JSONObject object) {
        if (!JsonUtils.getJsonBoolean(object, "alipay_mobile")) {
            pay_check_ali.setVisibility(View.GONE);
        }

        if (!JsonUtils.getJsonBoolean(object, "wxpay_mobile")) {
            pay_check_wx.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on type; the handler id is passed through unchanged so the reply case is the same
     * for both endpoints.
     */
    public void payRequest(int handlerId){
        if ("order".equals(type)) {
            payOrderRequest(handlerId);
        }else if ("feature".equals(type)) {
            payFeatureOrderRequest(handlerId);
        }
    }

    /**
     * Builds the regular-order body from the constructor fields plus the current pay_type. The
     * discount fields always carry one active value, and the other is set to its "unused" marker.
     */
    public void payOrderRequest(int handlerId) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("hunter_id", input_hunter_id);
            jsonObject.put("game", input_game);
            jsonObject.put("code", input_server_code);
            jsonObject.put("price_id", input_price_id);
            jsonObject.put("num", input_num);
            jsonObject.put("dispatch_id", input_dispatch_id);
            jsonObject.put("play_type", input_play_type);
            jsonObject.put("pay_pwd", pay_pwd);
            jsonObject.put("pay_method", pay_type);

            // Example: type "coupon" with id "not_use" sends coupon_id "0" and activity "not_use".
            // Type "activity" with id "12" sends coupon_id "0" and activity "12". Any other type
            // sends both unused markers.
            if ("coupon".equals(input_discount_type)) {
                jsonObject.put("coupon_id", !StringUtil.isNull(input_discount_id) && !"not_use".equals(input_discount_id) ? input_discount_id : "0");
                jsonObject.put("activity", "not_use");
            } else if ("activity".equals(input_discount_type)) {
                jsonObject.put("coupon_id", "0");
                jsonObject.put("activity", !StringUtil.isNull(input_discount_id) && !"0".equals(input_discount_id) ? input_discount_id : "not_use");
            } else {
                jsonObject.put("coupon_id", "0");
                jsonObject.put("activity", "not_use");
            }
            jsonObject.put("order_note", input_order_note);
            jsonObject.put("server_at", input_server_at);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.ORDER_BOSS_ESTABLISH, jsonObject, handler, handlerId, true, "");
    }

    /**
     * Same discount rules as payOrderRequest, but it identifies the item by goods_id and has no
     * hunter, game, code, price or play-type fields.
     */
    public void payFeatureOrderRequest(int handlerId) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("goods_id", input_goods_id);
            jsonObject.put("num", input_num);
            jsonObject.put("dispatch_id", input_dispatch_id);
            jsonObject.put("pay_pwd", pay_pwd);
            jsonObject.put("pay_method", pay_type);

            if ("coupon".equals(input_discount_type)) {
                jsonObject.put("coupon_id", !StringUtil.isNull(input_discount_id) && !"not_use".equals(input_discount_id) ? input_discount_id : "0");
                jsonObject.put("activity", "not_use");
            } else if ("activity".equals(input_discount_type)) {
                jsonObject.put("coupon_id", "0");
                jsonObject.put("activity", !StringUtil.isNull(input_discount_id) && !"0".equals(input_discount_id) ? input_discount_id : "not_use");
            } else {
                jsonObject.put("coupon_id", "0");
                jsonObject.put("activity", "not_use");
            }
            jsonObject.put("order_note", input_order_note);
            jsonObject.put("server_at", input_server_at);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.FEATURE_BOSS_ESTABLISH, jsonObject, handler, handlerId, false, "");
    }

    private boolean isLock = false;
    /**
     * Created per instance; it holds the popup only weakly, through UIHndler.
     */
    private Handler handler = new UIHndler(this);

    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN of the back key is consumed and routed to leftCheckWxPay. The matching
        // ACTION_UP, and every other key, falls through with false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            leftCheckWxPay();
            return true;
        }
        return false;
    }

    /**
     * The weak reference keeps queued replies from holding a closed popup in memory. Messages that
     * arrive after the popup was collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupOrderPay> popupRef;

        public UIHndler(PopupOrderPay popupOrderPay) {
            this.popupRef = new WeakReference<PopupOrderPay>(popupOrderPay);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupOrderPay popupOrderPay = popupRef.get();
            if (null != popupOrderPay) {
                popupOrderPay.handler(msg);
            }

        }
    }

    /**
     * Each case handles one reply type by msg.what; payOverDo runs on every reply that reports a
     * successful payment.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case 2115://创建订单请求
                JSONObject object = (JSONObject) msg.obj;
                int status2 = object.getInteger("status");
                if (status2 == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object, "data");
                    // Stores type before the method branches, so a later payment check can be made
                    // for the same order type.
                    SharedPreferencesUtil.setPrefString(getContext(), "weixin_pay_type", type);
                    input_order_no = JsonUtils.getJsonString(data, "order_no");

                    // free == 1 means no payment step is needed. The order is finished right away,
                    // and the popup closes.
                    int free = JsonUtils.getJsonInteger(data, "free");
                    if (free == 1) {//免费
                        ToastUtils.toastShort(JsonUtils.getJsonString(object, "message"));

                        input_im_group = JsonUtils.getJsonString(data, "im_group");
                        input_accid = JsonUtils.getJsonString(data, "accid");
                        is_appointment = JsonUtils.getJsonString(data, "is_appointment", "Y");
                        payOverDo(is_appointment);
                        isLock = false;
                        dismiss();
                        return;
                    }
                    // The create reply's data is used differently per method: the param string,
                    // the whole data object, or an h5_link opened in a viewer.
                    if ("ali_app".equals(pay_type)) {
                        order_pay_info = JsonUtils.getJsonString(data, "param");
                        LxRequest.payByAlipay(getContext(), order_pay_info, type, handler, 3);
                    } else if ("wx_app".equals(pay_type)) {
                        // Keeping data here makes later confirm, close and back clicks check this
                        // order by order_no.
                        object_wx = data;
                        LxRequest.payByWxpay(getContext(), data);
                    } else if (LxKeys.CHARGE_TYPE_ALI_H5.equals(pay_type)) {
                        String pay_link = JsonUtils.getJsonString(data, "h5_link");
                        // Opens the returned link with a generic VIEW intent.
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(pay_link)));
                    }
                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(object, "message"));
                }
                // Cleared for every non-free outcome, including an error status.
                isLock = false;
                break;
            // 2116 and 2117 are handled alike. Unlike 2118, they do not read order_no, so
            // input_order_no keeps the value from the create reply.
            case 2116://支付结果
                object = (JSONObject) msg.obj;
                int status5 = object.getInteger("status");
                ToastUtils.toastShort(JsonUtils.getJsonString(object, "message"));

                if (status5 == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object, "data");

                    input_im_group = JsonUtils.getJsonString(data, "im_group");
                    input_accid = JsonUtils.getJsonString(data, "accid");

                    is_appointment = JsonUtils.getJsonString(data, "is_appointment", "Y");
                    payOverDo(is_appointment);
                }
                break;
            case 2117://支付结果
                object = (JSONObject) msg.obj;
                int status1 = object.getInteger("status");
                ToastUtils.toastShort(JsonUtils.getJsonString(object, "message"));

                if (status1 == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object, "data");

                    input_im_group = JsonUtils.getJsonString(data, "im_group");
                    input_accid = JsonUtils.getJsonString(data, "accid");

                    is_appointment = JsonUtils.getJsonString(data, "is_appointment", "Y");
                    payOverDo(is_appointment);
                }
                break;
            // Takes order_no from the reply, which overwrites the one stored by the create reply.
            case 2118://支付结果，带订单号
                object = (JSONObject) msg.obj;
                int status6 = object.getInteger("status");
                ToastUtils.toastShort(JsonUtils.getJsonString(object, "message"));

                if (status6 == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object, "data");

                    input_order_no = JsonUtils.getJsonString(data, "order_no");
                    input_im_group = JsonUtils.getJsonString(data, "im_group");
                    input_accid = JsonUtils.getJsonString(data, "accid");
                    is_appointment = JsonUtils.getJsonString(data, "is_appointment", "Y");
                    payOverDo(is_appointment);
                }
                isLock = false;
                break;
            // On success the fresh user data is saved before setWallet reads the balance back from
            // storage.
            case 2119://用户信息
                object = (JSONObject) msg.obj;
                if (object.getInteger("status") == 0) {
                    JSONObject data = JsonUtils.getJsonObject(object, "data");
                    //保存用户信息
                    LxStorageUtils.saveUserInfo(context, data, true);
                    setWallet();
                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(object, "message"));
                }
                break;
            // Status 0 finishes the payment. Otherwise is_back decides between asking the user to
            // abandon (after close or back) and retrying the payment (after confirm).
            case 2120://支付结果检查
                JSONObject result = (JSONObject) msg.obj;
                int status = result.getInteger("status");
                if (status == 0) {
                    ToastUtils.toastShort(JsonUtils.getJsonString(result, "message"));
                    JSONObject json = JsonUtils.getJsonObject(result, "data");

                    input_im_group = JsonUtils.getJsonString(json, "im_group");
                    input_accid = JsonUtils.getJsonString(json, "accid");

                    is_appointment = JsonUtils.getJsonString(json, "is_appointment", "Y");
                    payOverDo(is_appointment);
                    return;
                } else {
                    if (is_back) {
                        DialogWarning dialogWarning = new DialogWarning(getContext(), "", "您确定要放弃支付吗？", handler);
                        dialogWarning.show();
                    } else {
                        // The wx_app retry relaunches the payment with the stored data and creates
                        // no order. The other methods create the order again with handler id 5 or
                        // 2.
                        if ("wx_app".equals(pay_type)) {
                            LxRequest.payByWxpay(getContext(), object_wx);
                            isLock = false;
                        } else if ("wallet".equals(pay_type)) {
                            payRequest(5);
                        } else {
                            payRequest(2);
                        }
                    }
                }
                break;
            // These results only unlock the confirm button; the popup stays open.
            case 2163:
            case 2164:
                isLock = false;
                break;
            // Unlocks and closes the popup; close() then calls the listener's onClose.
            case 2165:
                isLock = false;
                dismiss();//关闭钱包
                break;
            // Opens the top-up screen with type "charge"; the popup stays open.
            case 2168://前往充值
                isLock = false;
                Intent intent = new Intent(context, ChargeActivity.class);
                intent.putExtra("type", "charge");
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    //检查支付是否成功
    private void leftCheckWxPay() {
        // Set before the check so that a failed check shows the abandon dialog rather than a
        // retry. With no created order, there is nothing to check and the dialog shows at once.
        is_back = true;
        if (object_wx != null) {
            LxRequest.getInstance().financeMoneyCheck(getContext(), "normal", JsonUtils.getJsonString(object_wx, "order_no"), handler, 7);
        } else {
            DialogWarning dialogWarning = new DialogWarning(getContext(), "", "您确定要放弃支付吗？", handler);
            dialogWarning.show();
        }
    }
    //回调监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // The trade number comes from preferences, with "" as the default, and its check reply
        // uses handler id 4.
        if ("event_bus_pay_mall_check".equals(event.getType())) {
            String outTradeNo = SharedPreferencesUtil.getPrefString(getContext(), "weixin_trade_no", "");
            LxRequest.checkByWxpay(getContext(), outTradeNo, type, handler, 4);
        } else if ("event_bus_mall_refresh_wallet".equals(event.getType())) {
            setWallet();
        }
    }

    //支付完成后回调
    private void payOverDo(String is_appointment){
        // Reports the effect point only for regular orders, then announces success, then calls
        // back.
        if ("order".equals(type)) {
            // Reported in hundredths: 12.5 becomes 1250, rounded to the nearest whole
            // hundredth.
            OpenInstall.reportEffectPoint("pay-normal", (long) Math.round(total_price * 100));
        }
        // An empty or null input_server_at posts no event. "N" posts orderSuccess; any other
        // value, including the default "Y", posts appointmentSuccess.
        if (StringUtil.isNotNull(input_server_at)){//预约成功/下单成功界面
            if ("N".equals(is_appointment)) {//下单
                EventBus.getDefault().post(new IEvent("orderSuccess",input_hunter_id));
            } else {//预约
                EventBus.getDefault().post(new IEvent("appointmentSuccess",input_hunter_id));
            }
        }

        // Only wallet payments reach the listener; the other methods finish through the events
        // above.
        if ("wallet".equals(pay_type) && listener != null) {
            listener.onSuccess(input_accid, input_im_group, input_order_no, is_appointment);
        }
    }

    @Override
    protected Animation a() {
        return a(1.0F, 0.0F, 200);
    }

    @Override
    protected Animation b() {
        return a(0.0F, 1.0F, 200);
    }

    @Override
    public View initAnimaView() {
        // The animations are applied to this child view rather than to the whole popup root.
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    public void open() {
        isOrderPay = true;
    }

    @Override
    public void close() {
        isOrderPay = false;
        if (listener != null) {
            listener.onClose();
        }
        // Pending replies are discarded so none of them runs after close. Unregistering ends the
        // EventBus callbacks registered in initView.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    /**
     * Without a listener, a wallet success and the close callback are skipped without error.
     */
    public void setListener(onPayOkListener listener) {
        this.listener = listener;
    }

    //支付弹窗回调
    public interface onPayOkListener {
        /**
         * The arguments come from the success reply fields accid, im_group, order_no and
         * is_appointment, in that order.
         */
        void onSuccess(String my_accid, String im_group, String order_no, String is_appointment);

        void onClose();
    }

}
