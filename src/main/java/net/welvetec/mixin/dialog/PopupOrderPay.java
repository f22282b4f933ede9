/*
 * A slide-up popup that pays for one of four order kinds ("newbie", "match", "order", "feature")
 * from the wallet balance, WeChat, the Alipay app or an Alipay H5 link. Each constructor stores
 * its order inputs and then calls initView, which registers with EventBus, binds the views, shows
 * the balance, applies the stored pay-channel settings and requests fresh user info. Confirm goes
 * through payRequest to an order endpoint chosen by type. Responses arrive on UIHndler and are
 * handled in handler(), which starts the chosen payment, re-checks a WeChat order already created,
 * or finishes in payOverDo. The fields pay_type, isLock, is_back and object_wx are shared between
 * clicks and responses, and close() clears the static flag, pending messages and the EventBus
 * registration.
 */
package net.welvetec.mixin.dialog;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.EnvUtils;
import com.fm.openinstall.OpenInstall;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.LxKeys;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.BasePopupWindow;

public class PopupOrderPay extends BasePopupWindow implements View.OnClickListener{
    private View popupView;
    /**
     * Public static flag that open() sets to true and close() sets to false, so it reflects the
     * last popup opened or closed across all instances.
     */
    public static boolean isOrderPay = false;
    /**
     * Amount due. It is compared with the balance in setWallet, shown in tv_price and reported in
     * cents by payOverDo.
     */
    private float total_price = 0;//总金额;
    private Context context;
    /**
     * Written by setWallet; while false, setSelection refuses to select the wallet.
     */
    private boolean is_wallet_enough = true;
    private String input_play_type = "";
    private String input_hunter_id = "";
    /**
     * Any value other than "coupon" or "activity" makes the order requests send coupon_id "0" and
     * activity "not_use".
     */
    private String input_discount_type = "";//coupon / activity
    private String input_discount_id = "";
    private String input_dispatch_id = "";
    private String input_order_note = "";
    private String input_server_at = "";
    private String input_game = "";
    private String input_server_code = "";
    private String input_price_id = "";
    private String input_num = "";
    private String input_sex = "";
    /**
     * For match orders this comes from the constructor. Every successful order creation overwrites
     * it with the server's order_no, and it is what listener.onSuccess receives.
     */
    private String input_order_no = "";
    /**
     * Balance string from stored user info. Newbie orders read the "balance" key and all others
     * read "wallet".
     */
    private String money = "";
    /**
     * Starts as wallet and changes only through setSelection. It is sent as pay_method and decides
     * how a created order is paid.
     */
    private String pay_type = "wallet";
    /**
     * Order kind. payRequest dispatches on it, and it is also passed to the Alipay and WeChat
     * calls and saved as weixin_pay_type.
     */
    private String type;

    private ImageView iv_close;
    private LinearLayout ll_wallet;
    private LinearLayout ll_wx;
    private LinearLayout ll_ali_h5;
    private LinearLayout ll_ali;
    private ImageView iv_wallet;
    private ImageView iv_wx;
    private ImageView iv_ali_h5;
    private ImageView iv_ali;
    private TextView tv_wallet;
    private TextView tv_price;
    private TextView tv_charge;
    private TextView btn_sure;
    private ImageView iv_logo_ali;
    private ImageView iv_logo_ali_h5;
    private String order_pay_info = "";
    /**
     * This class never assigns it, so the order requests send the empty string.
     */
    private String pay_pwd = ""; //支付密码
    private String input_im_group = "";
    private String input_accid = "";
    /**
     * Server value copied from each successful response, defaulting to "Y". payOverDo uses it to
     * choose between the two success events.
     */
    private String is_appointment = "Y";
    /**
     * Set to true by close or back and to false by confirm. It is read only when a
     * financeMoneyCheck response reports failure.
     */
    private boolean is_back = false;
    /**
     * Keeps confirm from submitting twice. Confirm sets it, and the order responses and
     * warning-dialog answers clear it.
     */
    private boolean isLock = false;
    /**
     * Data of a WeChat order created in this popup. While it is non-null, confirm (with WeChat or
     * wallet selected) and close check that order's status instead of creating a new one.
     */
    private JSONObject object_wx;
    /**
     * The insufficient-balance dialog. While it is non-null, no second one is opened, and the
     * dialog-answer cases set it back to null.
     */
    private DialogWarning warning = null;

    /**
     * All request results and dialog answers reach handler() through this handler.
     */
    private Handler handler = new UIHndler(this);
    public onPayOkListener listener;
    /**
     * Set through setGodPageSource. The normal and goods order requests send it as page_source.
     */
    private String page_source;

    /**
     * Constructor for newbie first orders: only game, server code, price id and sex are kept,
     * which is what payNewbieMatchRequest sends. initView runs last, so type and total_price are
     * already set when setWallet reads them.
     */
    public PopupOrderPay(Context context, float total_price,String type,String game,String server_code,String price_id, String sex) {
        super(context);
        this.total_price = total_price;
        this.context = context;
        this.type = type;
        this.input_game = game;
        this.input_server_code = server_code;
        this.input_price_id = price_id;
        this.input_sex = sex;
        initView();
    }

    /**
     * Constructor for match orders: keeps an existing order number with hunter, discount and
     * dispatch ids for payMatchRequest.
     */
    public PopupOrderPay(Context context,
                         float total_price,
                         String type,
                         String order_no,
                         String input_hunter_id,
                         String input_discount_type,
                         String input_discount_id,
                         String  input_dispatch_id) {
        super(context);
        this.context =  context;
        this.total_price = total_price;
        this.type = type;
        this.input_order_no = order_no;
        this.input_hunter_id = input_hunter_id;
        this.input_discount_type = input_discount_type;
        this.input_discount_id = input_discount_id;
        this.input_dispatch_id = input_dispatch_id;
        initView();

    }
    /**
     * Constructor for goods orders: keeps the goods id, quantity, discount, note and service time
     * that payFeatureOrderRequest sends.
     */
    public PopupOrderPay(Context context, String type,
                         float total_price,
                         String input_hunter_id,
                         String input_goods_id,
                         String input_num,
                         String input_discount_type,
                         String input_discount_id,
                         String input_dispatch_id,
                         String order_note,
                         String server_at) {
        super(context);
        this.context =  context;
        this.type = type;
        this.total_price = total_price;
        this.input_hunter_id = input_hunter_id;
        this.input_goods_id = input_goods_id;
        this.input_num = input_num;
        this.input_discount_type = input_discount_type;
        this.input_discount_id = input_discount_id;
        this.input_dispatch_id = input_dispatch_id;
        this.input_order_note = order_note;
        this.input_server_at = server_at;
        initView();

    }

    /**
     * Constructor for normal orders: keeps every field that payOrderRequest sends, including play
     * type, game, server code and price id.
     */
    public PopupOrderPay(Context context, String type,
                         String input_play_type,
                         float total_price,
                         String input_hunter_id,
                         String input_game,
                         String input_server_code,
                         String input_price_id,
                         String input_num,
                         String input_discount_type,
                         String input_discount_id,
                         String input_dispatch_id,
                         String input_order_note,
                         String input_server_at) {
        super(context);
        this.context =  context;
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
     * Set only by the goods constructor. The other constructors leave it null.
     */
    private String input_goods_id;//商品id
    @Override
    public View onCreatePopupView() {
        // Root taps also reach onClick, but they match no case there.
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_order_pay,null);
        popupView.setOnClickListener(this);

        return popupView;
    }

    /**
     * Takes effect only if called before confirm, because page_source is read when the request is
     * built.
     */
    public void setGodPageSource(String page_source) {
        this.page_source = page_source;
    }

    /**
     * Shows the remaining balance and decides whether the wallet can pay. Example: total 30 with a
     * balance of "25.5" hides the wallet check mark and shows the recharge link, while a balance
     * of exactly "30" passes because the test is <=. pay_type is not changed here.
     */
    private void setWallet() {
        if ("newbie".equals(type)){
            money = LxStorageUtils.getUserInfo(getContext(), "balance");
        }else{
            money = LxStorageUtils.getUserInfo(getContext(), "wallet");
        }
        tv_wallet.setText("(剩余"+money+"币)");
        if (total_price <= LXUtils.getFloat(money)){
            is_wallet_enough = true;
            iv_wallet.setVisibility(View.VISIBLE);
            tv_charge.setVisibility(View.GONE);
        }else{
            is_wallet_enough = false;
            iv_wallet.setVisibility(View.GONE);
            tv_charge.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        // The check prevents a second registration; close() unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        ll_wallet = (LinearLayout) popupView.findViewById(R.id.ll_wallet);
        ll_wx = (LinearLayout) popupView.findViewById(R.id.ll_wx);
        ll_ali_h5 = (LinearLayout) popupView.findViewById(R.id.ll_ali_h5);
        ll_ali = (LinearLayout) popupView.findViewById(R.id.ll_ali);
        iv_wallet = (ImageView) popupView.findViewById(R.id.iv_wallet);
        iv_wx = (ImageView) popupView.findViewById(R.id.iv_wx);
        iv_ali_h5 = (ImageView) popupView.findViewById(R.id.iv_ali_h5);
        iv_ali = (ImageView) popupView.findViewById(R.id.iv_ali);
        tv_wallet = (TextView) popupView.findViewById(R.id.tv_wallet);
        tv_price = (TextView) popupView.findViewById(R.id.tv_price);
        tv_charge = (TextView) popupView.findViewById(R.id.tv_charge);
        iv_logo_ali = (ImageView) popupView.findViewById(R.id.iv_logo_ali);
        iv_logo_ali_h5 = (ImageView) popupView.findViewById(R.id.iv_logo_ali_h5);
        btn_sure = (TextView) popupView.findViewById(R.id.btn_sure);
        iv_close = (ImageView) popupView.findViewById(R.id.iv_close);

        // The float total is turned into a string, then a double, then formatted for display.
        tv_price.setText(LXUtils.getTwoDouble(LXUtils.getDouble(""+total_price)));
        // Newbie orders can only be paid from the balance, so the three external channels are
        // hidden. setPayType applies the same rule again.
        if ("newbie".equals(type)){
            ll_ali.setVisibility(View.GONE);
            ll_ali_h5.setVisibility(View.GONE);
            ll_wx.setVisibility(View.GONE);
        }else{
            ll_ali.setVisibility(View.VISIBLE);
            ll_ali_h5.setVisibility(View.VISIBLE);
            ll_wx.setVisibility(View.VISIBLE);
        }
        setWallet();


        btn_sure.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        ll_wallet.setOnClickListener(this);
        ll_ali_h5.setOnClickListener(this);
        ll_ali.setOnClickListener(this);
        ll_wx.setOnClickListener(this);
        tv_charge.setOnClickListener(this);



        // "system_null" marks missing pay settings, in which case the visibility chosen above is
        // kept.
        String info = LxStorageUtils.getSystemInfo(context, "pay", null, 0);
        if (!"system_null".equals(info)){
            setPayType(JsonUtils.parseJsonObject(info));
        }
        // Fetches fresh user info. Its response saves the data and calls setWallet again, so a
        // stale stored balance is corrected.
        LxRequest.getInstance().getUserInfoRequest(getContext(), handler, 6, false);
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped before any case runs, including close and recharge.
        if(ClickUtils.isFastClick()){

            return;
        }
        switch (v.getId()) {
            case R.id.btn_sure:
                // Ignored while a previous submission is still pending.
                if (isLock) return;
                isLock = true;
                if (LxKeys.CHARGE_TYPE_WALLET.equals(pay_type)){
                    is_back = false;
                    // A WeChat order already exists, so its payment status is checked first. On
                    // success the purchase completes; on failure the handler retries using the
                    // current pay_type.
                    if (object_wx != null){
                        LxRequest.getInstance().financeMoneyCheck(getContext(), "normal", JsonUtils.getJsonString(object_wx, "order_no"), handler, 7);
                        return;
                    }
                    // Creates a new order for wallet payment with request code 5.
                    payRequest(5);
                    break;
                }
                is_back = false;
                // Re-tapping confirm after WeChat was launched re-checks that order instead of
                // creating another.
                if (LxKeys.CHARGE_TYPE_WX.equals(pay_type) && object_wx != null){
                    LxRequest.getInstance().financeMoneyCheck(getContext(), "normal", JsonUtils.getJsonString(object_wx, "order_no"), handler, 7);
                    return;
                }
                // Alipay app, Alipay H5, and WeChat with no existing order all create an order
                // with request code 2.
                payRequest(2);
                break;
            case R.id.iv_close:
                // Closing goes through leftCheckWxPay so that a launched WeChat payment is checked
                // before leaving.
                leftCheckWxPay();
                break;
            case R.id.tv_charge:
                // Opens recharge and dismisses, so the popup is not refreshed on return.
                context.startActivity(new Intent(context, ChargeActivity.class));
                dismiss();
                break;
            case R.id.ll_wallet:
                setSelection(LxKeys.CHARGE_TYPE_WALLET);
                break;
            case R.id.ll_wx:
                setSelection(LxKeys.CHARGE_TYPE_WX);
                break;
            case R.id.ll_ali_h5:
                setSelection(LxKeys.CHARGE_TYPE_ALI_H5);
                break;
            case R.id.ll_ali:
                setSelection(LxKeys.CHARGE_TYPE_ALI);
                break;
        }
    }

    private void setSelection(String type) {
        // Selecting the wallet with too little balance does nothing, so the previous selection
        // stays.
        if (type.equals(LxKeys.CHARGE_TYPE_WALLET) && !is_wallet_enough) return;

        // All four marks are reset first, so exactly one shows checked when type matches a known
        // method.
        iv_ali.setImageResource(R.drawable.ic_check_not);
        iv_ali_h5.setImageResource(R.drawable.ic_check_not);
        iv_wallet.setImageResource(R.drawable.ic_check_not);
        iv_wx.setImageResource(R.drawable.ic_check_not);
        pay_type = type;
        if (type.equals(LxKeys.CHARGE_TYPE_ALI_H5)) {
            iv_ali_h5.setImageResource(R.drawable.ic_checked_red);
        }else if (type.equals(LxKeys.CHARGE_TYPE_ALI)) {
            iv_ali.setImageResource(R.drawable.ic_checked_red);
        }else if (type.equals(LxKeys.CHARGE_TYPE_WX)) {
            iv_wx.setImageResource(R.drawable.ic_checked_red);
        }else if (type.equals(LxKeys.CHARGE_TYPE_WALLET)) {
            iv_wallet.setImageResource(R.drawable.ic_checked_red);
        }
    }

    /**
     * H5 Alipay, Alipay and WeChat stay hidden for newbie orders.
     */
    private void setPayType(JSONObject json) {
        // Visibility comes from the server lists: H5 is shown when the Alipay list contains
        // "huichao", the app when it contains "alipay", and WeChat when its list contains "wxpay";
        // newbie orders hide all three.
        JSONArray ali_array = JsonUtils.getJsonArray(json, "ali_app_channels");
        JSONArray wx_array = JsonUtils.getJsonArray(json, "wx_app_channels");
        if (!"newbie".equals(type) && ali_array.contains("huichao")){
            ll_ali_h5.setVisibility(View.VISIBLE);
        }else{
            ll_ali_h5.setVisibility(View.GONE);
        }
        if (!"newbie".equals(type) && ali_array.contains("alipay")){
            ll_ali.setVisibility(View.VISIBLE);
        }else{
            ll_ali.setVisibility(View.GONE);
        }
        if (!"newbie".equals(type) && wx_array.contains("wxpay")){
            ll_wx.setVisibility(View.VISIBLE);
        }else{
            ll_wx.setVisibility(View.GONE);
        }

        // "Y" switches the Alipay SDK environment to sandbox through a static setter and shows the
        // alternate logos.
        if (JsonUtils.getJsonString(json, "alipay_is_sandbox").equals("Y")){
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
            iv_logo_ali_h5.setImageResource(R.mipmap.ic_pay_ali_sx);
            iv_logo_ali.setImageResource(R.mipmap.ic_pay_ali_sx);
        }else{
            iv_logo_ali_h5.setImageResource(R.mipmap.ic_pay_ali);
            iv_logo_ali.setImageResource(R.mipmap.ic_pay_ali);
        }
    }
    //参数为请求码，按订单类型选择下单接口
    public void payRequest(int type) {
        // Any other type sends no request.
        if ("newbie".equals(this.type)){
            payNewbieMatchRequest(type);
        } else if ("match".equals(this.type)) {
            payMatchRequest(type);
        } else if ("order".equals(this.type)) {
            payOrderRequest(type);
        } else if ("feature".equals(this.type)) {
            payFeatureOrderRequest(type);
        }
    }

    // 首单新用户
    public void payNewbieMatchRequest(int requestCode){
        // Newbie orders send no pay_method, and the price id goes out under the key "dan".
        org.json.JSONObject input = new org.json.JSONObject();
        try {
            input.put("game", input_game);
            input.put("server_code", input_server_code);
            input.put("dan", input_price_id);
            input.put("sex", input_sex);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.ORDER_FIRST_ORDER_ESTABLISH, input , handler, requestCode, false, "");

    }

    // 匹配订单
    public void payMatchRequest(int requestCode){
        org.json.JSONObject input = new org.json.JSONObject();
        try {
            input.put("hunter_id", input_hunter_id);
            input.put("order_no", input_order_no);
            input.put("pay_method", pay_type);
            // Discount mapping: coupon with id "7" gives coupon_id "7" and activity "not_use"; a
            // coupon id that is empty or "not_use" gives "0". activity with "3" gives coupon_id
            // "0" and activity "3"; an empty id or "0" gives "not_use".
            if ("coupon".equals(input_discount_type)) {
                input.put("coupon_id", (StringUtil.isNull(input_discount_id) || "not_use".equals(input_discount_id)) ? "0" : input_discount_id);
                input.put("activity", "not_use");
            }else if ("activity".equals(input_discount_type)){
                input.put("coupon_id", "0");
                input.put("activity",(StringUtil.isNull(input_discount_id) || "0".equals(input_discount_id)) ? "not_use" : input_discount_id);
            } else{
                input.put("coupon_id", "0");
                input.put("activity", "not_use");
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.ORDER_MATCH_CHOOSE, input , handler, requestCode, false, "");

    }


    //普通订单
    public void payOrderRequest(int requestCode){
        // Uses the same discount mapping as payMatchRequest and also sends play type, dispatch,
        // note and service time.
        org.json.JSONObject input = new org.json.JSONObject();
        try {
            input.put("hunter_id", input_hunter_id);
            input.put("game", input_game);
            input.put("code", input_server_code);
            input.put("price_id", input_price_id);
            input.put("num", input_num);
            input.put("dispatch_id", input_dispatch_id);
            input.put("play_type", input_play_type);
            input.put("pay_pwd", pay_pwd);//支付密码
            input.put("pay_method", pay_type);
            input.put("page_source", page_source);
            if ("coupon".equals(input_discount_type)) {
                input.put("coupon_id", (StringUtil.isNull(input_discount_id) || "not_use".equals(input_discount_id)) ? "0" : input_discount_id);
                input.put("activity", "not_use");
            }else if ("activity".equals(input_discount_type)){
                input.put("coupon_id", "0");
                input.put("activity",(StringUtil.isNull(input_discount_id) || "0".equals(input_discount_id)) ? "not_use" : input_discount_id);
            } else{
                input.put("coupon_id", "0");
                input.put("activity", "not_use");
            }
            input.put("order_note", input_order_note);
            input.put("server_at", input_server_at);

        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.ORDER_BOSS_ESTABLISH, input , handler, requestCode, true, "");

    }


    //商品订单
    public void payFeatureOrderRequest(int requestCode){
        // Goods orders send the goods id instead of hunter and game fields and use the same
        // discount mapping.
        org.json.JSONObject input = new org.json.JSONObject();
        try {

            input.put("goods_id", input_goods_id);
            input.put("num", input_num);
            input.put("dispatch_id", input_dispatch_id);
            input.put("pay_pwd", pay_pwd);//支付密码
            input.put("pay_method", pay_type);
            input.put("page_source", page_source);
            if ("coupon".equals(input_discount_type)) {
                input.put("coupon_id", (StringUtil.isNull(input_discount_id) || "not_use".equals(input_discount_id)) ? "0" : input_discount_id);
                input.put("activity", "not_use");
            }else if ("activity".equals(input_discount_type)){
                input.put("coupon_id", "0");
                input.put("activity",(StringUtil.isNull(input_discount_id) || "0".equals(input_discount_id)) ? "not_use" : input_discount_id);
            } else{
                input.put("coupon_id", "0");
                input.put("activity", "not_use");
            }
            input.put("order_note", input_order_note);
            input.put("server_at", input_server_at);

        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(getContext(), WebUrl.FEATURE_BOSS_ESTABLISH, input , handler, requestCode, false, "");

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        // Re-checks a WeChat payment using the trade number stored under "weixin_trade_no", with
        // request code 4.
        if ("event_bus_pay_mall_check".equals(event.getType())){
            String weixin_trade_no = SharedPreferencesUtil.getPrefString(getContext(), "weixin_trade_no", "");
            LxRequest.getInstance().checkByWxpay(getContext(), weixin_trade_no, type, handler, 4);

        }else if ("event_bus_mall_refresh_wallet".equals(event.getType())){
            // Another screen changed the balance, so the wallet line and its enough/not-enough
            // state are recomputed.
            setWallet();
        }
    }


    @Override
    public boolean onDispatchKeyEvent(KeyEvent event) {
        // Back on key-down is consumed and treated like the close icon. Every other key event is
        // left to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            leftCheckWxPay();
            return  true;
        }

        return false;
    }

    private void leftCheckWxPay(){
        // Marks the check as a leave attempt, so a failed check asks about abandoning instead of
        // retrying.
        is_back = true;
        if (object_wx != null){
            LxRequest.getInstance().financeMoneyCheck(getContext(), "normal", JsonUtils.getJsonString(object_wx, "order_no"), handler, 7);
            return;
        }
        // Asks "Are you sure you want to abandon payment?". Its answers reach handler(), where
        // confirming dismisses the popup. This local dialog is not stored in the warning field.
        DialogWarning warning = new DialogWarning(getContext(), "", "您确定要放弃支付吗？", handler);
        warning.show();
    }

    /**
     * The effect point is reported in cents, e.g. total_price 12.5 → 1250, rounded to the nearest
     * whole cent. Success events are posted only when a service time was given.
     */
    private void payOverDo(String is_appointment){
        // Only normal ("order") purchases report the install-attribution effect point.
        if ("order".equals(type)){
            OpenInstall.reportEffectPoint("pay-normal", (long) Math.round(total_price * 100));
        }

        // With no service time, no success event is posted. An is_appointment of "N" posts
        // orderSuccess, and anything else posts appointmentSuccess, both carrying the hunter id.
        if (StringUtil.isNotNull(input_server_at)){
            if ("N".equals(is_appointment)){
                EventBus.getDefault().post(new IEvent("orderSuccess", input_hunter_id));
            }else{
                EventBus.getDefault().post(new IEvent("appointmentSuccess", input_hunter_id));
            }
        }


        // Only wallet payment dismisses here and notifies the listener. For other methods the
        // popup is left open by this method.
        if (LxKeys.CHARGE_TYPE_WALLET.equals(pay_type)){
            dismiss();
            if (listener != null){
                listener.onSuccess(input_accid, input_im_group, input_order_no, is_appointment);
            }
        }
    }


    @Override
    protected Animation initShowAnimation() {
        // Slides in vertically over 200 ms; the exit animation reverses it.
        return getTranslateVerticalAnimation(1f, 0f, 200);
    }

    @Override
    protected Animation initExitAnimation() {
        return getTranslateVerticalAnimation(0f, 1f, 200);
    }


    @Override
    public View initAnimaView() {
        // Only this inner view is animated, not the root.
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    public void open() {
        // Raises the static flag while the popup is showing.
        isOrderPay = true;
    }

    @Override
    public void close() {
        // Clears the flag, tells the listener, drops queued handler messages so late responses do
        // nothing, and unregisters from EventBus, in that order.
        isOrderPay = false;
        if (listener != null){
            listener.onClose();
        }
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private void handler(Message msg){
        int requestCode = msg.what;
        switch (requestCode){
            case Constants.WHAT_WARMING_SURE:
                // The abandon dialog was confirmed, so the popup closes without paying.
                isLock = false;
                dismiss();
                break;
            case Constants.WHAT_WARMING_CANCEL:
            case Constants.WHAT_WARMING_CANCEL_TWO:
                // Either dialog was cancelled: clearing warning lets a later insufficient-balance
                // prompt open again, and confirm is unlocked.
                warning = null;
                isLock = false;
                break;
            case Constants.WHAT_WARMING_SURE_TWO://余额不足弹窗确认，前往充值
                warning = null;
                isLock = false;
                // The recharge prompt was accepted, so the recharge screen opens in "charge" mode
                // while the popup stays open.
                Intent intent = new Intent(context, ChargeActivity.class);
                intent.putExtra("type", "charge");
                context.startActivity(intent);
                break;
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                // Order-creation response. On status 0 the order number is stored, and
                // weixin_pay_type is saved for the later WeChat check.
                JSONObject object_pay = (JSONObject) msg.obj;
                if (object_pay.getInteger("status") == 0){
                    JSONObject obj = JsonUtils.getJsonObject(object_pay, "data");

                    SharedPreferencesUtil.setPrefString(getContext(), "weixin_pay_type", type);
                    input_order_no = JsonUtils.getJsonString(obj, "order_no");
                    // free == 1 completes the order with no external payment and skips the
                    // pay-type dispatch below. The popup closes whatever method is selected.
                    if(JsonUtils.getJsonInteger(obj, "free")==1){
                        ToastUtils.toastShort(JsonUtils.getJsonString(object_pay, "message"));
                        input_im_group = JsonUtils.getJsonString(obj, "im_group");
                        input_accid = JsonUtils.getJsonString(obj, "accid");
                        is_appointment = JsonUtils.getJsonString(obj, "is_appointment", "Y");
                        payOverDo(is_appointment);
                        isLock = false;
                        dismiss();
                        return;
                    }

                    // The Alipay app is paid with the server's param string. Its result returns
                    // with request code 3.
                    if (LxKeys.CHARGE_TYPE_ALI.equals(pay_type)){
                        order_pay_info = JsonUtils.getJsonString(obj, "param");
                        LxRequest.getInstance().payByAlipay(getContext(), order_pay_info, type, handler, 3);
                    }else if (LxKeys.CHARGE_TYPE_WX.equals(pay_type)){
                        // The WeChat order is kept so confirm and close can check it later.
                        object_wx = obj;
                        LxRequest.getInstance().payByWxpay(getContext(), obj);
                    }else if (LxKeys.CHARGE_TYPE_ALI_H5.equals(pay_type)){
                        // The H5 link opens in whatever app handles it. A missing link or no
                        // handler throws, and the exception is ignored, leaving the popup open.
                        String h5_link = JsonUtils.getJsonString(obj, "h5_link");
                        try {

                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(h5_link)));
                        }catch (Exception e){

                        }
                    }
                }else{
                    ToastUtils.toastShort(JsonUtils.getJsonString(object_pay, "message"));
                }
                // Unlocked after every non-free outcome, including a failure toast.
                isLock = false;
                break;
            case Constants.WHAT_LOAD_SUCCESS_THREE:
                // Toasts the server message in every case; on status 0 it stores the chat and
                // appointment values and finishes through payOverDo.
                JSONObject object_pay_card = (JSONObject) msg.obj;
                int status_pay_card = object_pay_card.getInteger("status");
                String message_pay_card = JsonUtils.getJsonString(object_pay_card, "message");
                ToastUtils.toastShort(message_pay_card);
                if (status_pay_card == 0){
                    JSONObject obj = JsonUtils.getJsonObject(object_pay_card, "data");
                    input_im_group = JsonUtils.getJsonString(obj, "im_group");
                    input_accid = JsonUtils.getJsonString(obj, "accid");
                    is_appointment = JsonUtils.getJsonString(obj, "is_appointment", "Y");
                    payOverDo(is_appointment);
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FOUR:
                // Same handling as the case above, for a different request code.
                JSONObject object_pay_member = (JSONObject) msg.obj;
                int status_pay_member = object_pay_member.getInteger("status");
                String message_pay_member = JsonUtils.getJsonString(object_pay_member, "message");
                ToastUtils.toastShort(message_pay_member);
                if (status_pay_member == 0){
                    JSONObject obj = JsonUtils.getJsonObject(object_pay_member, "data");
                    input_im_group = JsonUtils.getJsonString(obj, "im_group");
                    input_accid = JsonUtils.getJsonString(obj, "accid");
                    is_appointment = JsonUtils.getJsonString(obj, "is_appointment", "Y");
                    payOverDo(is_appointment);
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_FIVE:
                // On status 0 it stores the order number and chat values and finishes. Status
                // 181001 shows a recharge prompt, but only if one is not already open.
                JSONObject object_pay_ali = (JSONObject) msg.obj;
                int status_pay_ali = object_pay_ali.getInteger("status");
                String message_pay_ali = JsonUtils.getJsonString(object_pay_ali, "message");
                ToastUtils.toastShort(message_pay_ali);
                if (status_pay_ali == 0){
                    JSONObject obj = JsonUtils.getJsonObject(object_pay_ali, "data");
                    input_order_no = JsonUtils.getJsonString(obj, "order_no");
                    input_im_group = JsonUtils.getJsonString(obj, "im_group");
                    input_accid = JsonUtils.getJsonString(obj, "accid");
                    is_appointment = JsonUtils.getJsonString(obj, "is_appointment", "Y");
                    payOverDo(is_appointment);
                }else if (status_pay_ali == 181001 && warning == null){
                    warning = new DialogWarning(getContext(), "2", "余额不足，是否前往充值？", "充值", "取消", handler);
                    warning.show();
                }
                isLock = false;
                break;
            case Constants.WHAT_LOAD_SUCCESS_SIX://用户信息，刷新余额
                // Saves the fresh user info and recomputes the balance state.
                JSONObject object_pay_wx = (JSONObject) msg.obj;
                if (object_pay_wx.getInteger("status") == 0){
                    JSONObject obj = JsonUtils.getJsonObject(object_pay_wx, "data");
                    LxStorageUtils.saveUserInfo(context,obj,true);
                    setWallet();
                }else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(object_pay_wx, "message"));
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_SEVEN:
                // financeMoneyCheck result. On success the order is finished with the chat and
                // appointment values from its data.
                JSONObject object_pay_wallet = (JSONObject) msg.obj;
                if (object_pay_wallet.getInteger("status") == 0){
                    ToastUtils.toastShort(JsonUtils.getJsonString(object_pay_wallet, "message"));
                    JSONObject obj = JsonUtils.getJsonObject(object_pay_wallet, "data");
                    input_im_group = JsonUtils.getJsonString(obj, "im_group");
                    input_accid = JsonUtils.getJsonString(obj, "accid");
                    is_appointment = JsonUtils.getJsonString(obj, "is_appointment", "Y");

                    payOverDo(is_appointment);
                }else{
                    // On failure, is_back decides the outcome. It is set by close/back and cleared
                    // by confirm. When set, the user is asked about abandoning;
                    // otherwise payment is retried with the current pay_type.
                    if (is_back){
                        DialogWarning warning = new DialogWarning(getContext(), "", "您确定要放弃支付吗？", handler);
                        warning.show();
                        return;
                    }
                    // Example: WeChat was launched, the user switched to the wallet and confirmed,
                    // and the check failed. Then payRequest(5) creates a new wallet order. With
                    // WeChat still selected, the stored order is launched again and confirm is
                    // unlocked.
                    if (LxKeys.CHARGE_TYPE_WX.equals(pay_type)){
                        LxRequest.getInstance().payByWxpay(getContext(), object_wx);
                        isLock = false;

                    }else if (LxKeys.CHARGE_TYPE_WALLET.equals(pay_type)){
                        payRequest(5);
                    }else{
                        payRequest(2);
                    }
                }

                break;
        }
    }

    /**
     * Holds the popup weakly so queued messages don't keep it alive; messages that arrive after it
     * is collected are dropped. It is bound to the looper of the thread that built the popup.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupOrderPay> popupRef;

        public UIHndler(PopupOrderPay popup) {
            popupRef = new WeakReference<PopupOrderPay>(popup);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupOrderPay popup = popupRef.get();
            if (popup != null) {
                popup.handler(msg);
            }
        }
    }

    /**
     * The listener receives onSuccess only from payOverDo on wallet payment, and onClose from
     * close().
     */
    public void setListener(onPayOkListener listener){
        this.listener = listener;
    }

    public interface onPayOkListener {
        /**
         * should_be_check_order_no receives input_order_no, which was last updated from the
         * server's order_no.
         */
        void onSuccess(String input_accid,String input_im_group,String should_be_check_order_no,String is_appointment);

        void onClose();

    }

}
