/*
 * Shows a wallet-payment popup for buying, renewing or giving a noble title, seat or mount, and
 * sends the purchase request. A constructor stores the item JSON and the purchase kind. initView
 * then fills in the title, price and unit from that JSON and records the price in money_need.
 * setWallet compares that price with the stored wallet balance and shows either a recharge link or
 * a check mark. Tapping the sure button calls payRequest; its reply arrives on UIHndler and goes
 * to handler, which on success refetches user info, posts EventBus refresh events and dismisses
 * the popup.
 */
package net.welvetec.mixin.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fm.openinstall.OpenInstall;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.wallet.ChargeActivity;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import razerdp.basepopup.BasePopupWindow;

public class PopupShopPay extends BasePopupWindow implements View.OnClickListener {
    private View popupView;
    private TextView btn_sure;
    private TextView tv_pay_desc;
    private TextView tv_price;
    private TextView tv_charge;
    private TextView tv_unit;
    private TextView tv_title;
    private ImageView iv_close;
    private ImageView pay_check;
    private Context context;

    /**
     * Price of the chosen option, set in initView. It stays 0 when shop_type matches no branch, so
     * setWallet then treats any balance of 0 or more as enough.
     */
    private double money_need = 0;
    /**
     * Set only by the noble branch of initView, from the item's prices object, and read again in
     * payOk for the effect-point report.
     */
    private JSONObject object_cur_price  = null;
    private JSONObject object_cur;
    private String shop_type = "";
    private String buy_type = "";
    /**
     * A to_account_id of -1 means there is no recipient and the field is left out of the request.
     * teb_id is only forwarded in the seat and mount refresh events.
     */
    private int goods_id;
    private int to_account_id = -1;
    private int teb_id = -1;

    /**
     * Field initializers run before the constructor body, so the handler exists before initView or
     * any request uses it.
     */
    private Handler handler = new UIHndler(this);
    /**
     * Every field is set before initView because initView branches on shop_type and buy_type and
     * reads object_cur.
     */
    public PopupShopPay(Context context,JSONObject cur,String type,String bs_type,int goods_id,int to_account_id) {
        super(context);
        this.object_cur = cur;
        this.shop_type = type;
        this.context = context;
        this.buy_type = bs_type;
        this.goods_id = goods_id;
        this.to_account_id = to_account_id;
        initView();
    }
    public PopupShopPay(Context context,JSONObject cur,String type,String bs_type,int goods_id,int to_account_id,int teb) {
        super(context);
        this.object_cur = cur;
        this.shop_type = type;
        this.context = context;
        this.buy_type = bs_type;
        this.goods_id = goods_id;
        this.to_account_id = to_account_id;
        this.teb_id = teb;
        initView();
    }
    /**
     * Leaves object_cur null and keeps to_account_id and teb_id at -1, so no recipient is sent.
     */
    public PopupShopPay(Context context,String type,String bs_type,int goods_id) {
        super(context);
        this.shop_type = type;
        this.context = context;
        this.buy_type = bs_type;
        this.goods_id = goods_id;
        initView();
    }

    @Override
    public View onCreatePopupView() {
        // initView dereferences popupView, so it relies on this inflation having already run.
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_pay_shop, null);
        return popupView;
    }
    private void initView(){
        btn_sure = popupView.findViewById(R.id.btn_sure);
        tv_pay_desc = popupView.findViewById(R.id.tv_pay_desc);
        tv_price = popupView.findViewById(R.id.tv_price);
        tv_charge = popupView.findViewById(R.id.tv_charge);
        tv_unit = popupView.findViewById(R.id.tv_unit);
        tv_title = popupView.findViewById(R.id.tv_title);
        iv_close = popupView.findViewById(R.id.iv_close);
        pay_check = popupView.findViewById(R.id.pay_check);

        tv_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recharge screen and dismisses. The balance shown here is refreshed
                // only through setWallet, for example on event_bus_mall_refresh_wallet while the
                // popup is registered.
                context.startActivity(new Intent(context, ChargeActivity.class));
                dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if("noble".equals(shop_type)){ // 贵族
            String hav_money = LxStorageUtils.getUserInfo(context,"wallet");
            tv_pay_desc.setText("(剩余: "+hav_money+"币)");
            object_cur_price = JsonUtils.getJsonObject(object_cur,"prices");
            // Renewal takes renew_price and adds the discount suffix to the title when
            // renew_discount is non-empty; buying takes open_price. For example, a renew_price of
            // "300" sets money_need to 300.0.
            if("renew".equals(buy_type)){
                String renew_discount = JsonUtils.getJsonString(object_cur_price,"renew_discount");
                if(StringUtil.isNotNull(renew_discount)){
                    tv_title.setText(JsonUtils.getJsonString(object_cur,"title")+"爵位30天续费"+" ("+renew_discount+"折)");
                }else {
                    tv_title.setText(JsonUtils.getJsonString(object_cur,"title")+"爵位30天续费");
                }
                String price = JsonUtils.getJsonString(object_cur_price,"renew_price");
                money_need = LXUtils.getDouble(price);

                tv_price.setText(price);
                tv_unit.setText(JsonUtils.getJsonString(object_cur_price,"unit__desc"));
            }else{
                tv_title.setText(JsonUtils.getJsonString(object_cur,"title")+"爵位30天");
                String price = JsonUtils.getJsonString(object_cur_price,"open_price");

                tv_price.setText(price);
                money_need = LXUtils.getDouble(price);
                tv_unit.setText(JsonUtils.getJsonString(object_cur_price,"unit__desc"));
            }
        }else if("seat".equals(shop_type)||"mount".equals(shop_type)){ // 坐骑，座驾
            String hav_money = LxStorageUtils.getUserInfo(context,"wallet");
            tv_pay_desc.setText("(剩余: "+hav_money+"币)");
            // Seat and mount prices come from the item itself, not from a prices object:
            // open_price when giving and price otherwise. The unit is the fixed coin label.
            if("give".equals(buy_type)){ // 赠送
                tv_title.setText(JsonUtils.getJsonString(object_cur,"give_title"));

                String price_give = JsonUtils.getJsonString(object_cur,"open_price");
                tv_price.setText(price_give);
                money_need = LXUtils.getDouble(price_give);
            }else{
                tv_title.setText(JsonUtils.getJsonString(object_cur,"discount__desc"));
                String price = JsonUtils.getJsonString(object_cur,"price");
                tv_price.setText(price);
                money_need = LXUtils.getDouble(price);
            }

            tv_unit.setText("币");
        }

        // Runs after money_need is set, so the recharge and check toggle reflects this item's
        // price.
        setWallet();
        btn_sure.setOnClickListener(this);
    }

    private void payOk(JSONObject object_cur) {
        // Only a purchase for oneself refreshes the shop lists; a gift posts just the money
        // refresh below.
        if ("noble".equals(shop_type)) {
            if (!"give".equals(buy_type)) {
                EventBus.getDefault().post(new IEvent("event_bus_shop_refresh_noble", object_cur));
                EventBus.getDefault().post(new IEvent("event_bus_refresh_room_teber", ""));
            }
        } else if ("seat".equals(shop_type)) {
            if (!"give".equals(buy_type)) {
                EventBus.getDefault().post(new IEvent("event_bus_shop_refresh_seat", teb_id));
            }
        } else if ("mount".equals(shop_type)) {
            if (!"give".equals(buy_type)) {
                EventBus.getDefault().post(new IEvent("event_bus_shop_refresh_mount", teb_id));
            }
        }
        EventBus.getDefault().post(new IEvent("event_refresh_money", ""));
        dismiss();

        // The reported value is the price times 100 for noble or times 10 for seat, truncated to
        // long. Mount reports nothing. For example, a noble renew_price of "30.5" reports 3050,
        // and a missing key falls back to "0".
        if(object_cur_price!=null){
            double amount = 0;
            if("renew".equals(buy_type)){
                String price = JsonUtils.getJsonString(object_cur_price, "renew_price","0");
                amount = LXUtils.getDouble(price);
            }else {
                String price = JsonUtils.getJsonString(object_cur_price, "open_price","0");
                amount = LXUtils.getDouble(price);
            }
            if("noble".equals(shop_type)){
                OpenInstall.reportEffectPoint("pay-shop",(long)(amount*100));
            }else if("seat".equals(shop_type)){
                OpenInstall.reportEffectPoint("pay-shop",(long)(amount*10));
            }
        }
        // The listener runs after dismiss has been called.
        if(listener!=null){
            listener.payOk();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the sure button is routed through this method; the close and recharge views
            // have their own listeners.
            case R.id.btn_sure:
                payRequest(5);
                break;
            default:
                break;
        }
    }

    private void setWallet(){
        String hav_money = LxStorageUtils.getUserInfo(context,"wallet");
        if("noble".equals(shop_type)){ // 贵族
            tv_pay_desc.setText("(剩余: "+hav_money+"币)");
        }else if("seat".equals(shop_type)||"mount".equals(shop_type)){ // 坐骑，座驾
            tv_pay_desc.setText("(剩余: "+hav_money+"币)");
        }
        // For example, money_need 300 with a wallet of "250" gives 300 > 250, so the recharge link
        // shows and the check mark hides. A wallet of "300" shows the check mark, because an equal
        // balance is enough.
        double hav_money_db = LXUtils.getDouble(hav_money);
        if(money_need>hav_money_db){
            tv_charge.setVisibility(View.VISIBLE);
            pay_check.setVisibility(View.GONE);
        }else{
            tv_charge.setVisibility(View.GONE);
            pay_check.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 支付接口
     */
    public void payRequest(int tag){
        // month is fixed at 1 and payment comes from the wallet. A failed put is only printed, and
        // the request is still sent.
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("id",goods_id);
            params.put("month",1);
            params.put("pay_method","wallet");
            params.put("buy_method",buy_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The recipient is added only for gifts aimed at an account, meaning any value other than
        // -1.
        if(to_account_id!=-1){
            try {
                params.put("to_account_id",to_account_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A shop_type other than these three sends no request and gives no feedback. Only the seat
        // request adds finance_type.
        if("noble".equals(shop_type)){ // 贵族
            LxRequest.getInstance().request(context,WebUrl.CHAT_SHOP_NOBLE_PAY,params,handler,tag,false,"");
        }else if("seat".equals(shop_type)){ // 座驾
            try {
                params.put("finance_type", "rmb");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LxRequest.getInstance().request(context,WebUrl.CHAT_SHOP_SEAT_PAY,params,handler,tag,false,"");
        }else if("mount".equals(shop_type)){ // 坐骑
            LxRequest.getInstance().request(context,WebUrl.CHAT_SHOP_MOUNT_PAY,params,handler,tag,false,"");
        }
    }
    /**
     * Handle
     * @param msg
     */
    private void handler(Message msg) {
        // Reached through UIHndler. msg.obj is expected to be a fastjson JSONObject carrying
        // status, message and data.
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS_FIVE:
                JSONObject object = (JSONObject)msg.obj;
                int status = object.getInteger("status");
                String message=object.getString("message");
                if(status==0){
                    JSONObject data = JsonUtils.getJsonObject(object,"data");
                    // The server message is hidden only for a noble buy or renew. Gifts and all
                    // seat and mount purchases show it.
                    if(!"noble".equals(shop_type) || !("buy".equals(buy_type)||"renew".equals(buy_type))) {
                        ToastUtils.toastShort(message);
                    }

                    // User info is requested before payOk dismisses, and its reply comes back
                    // through this same handler under tag 6.
                    LxRequest.getInstance().getUserInfoRequest(context,handler,6,false);
                    payOk(data);
                }else{
                    ToastUtils.toastShort(message);
                }
                break;
            case Constants.WHAT_LOAD_SUCCESS_SIX: // 获取信息
                JSONObject object_user = (JSONObject)msg.obj;
                int status_user = object_user.getInteger("status");
                if(status_user==0){
                    JSONObject data = JsonUtils.getJsonObject(object_user,"data");
                    // Saving the fresh user info updates the wallet value that setWallet reads
                    // back from storage.
                    LxStorageUtils.saveUserInfo(context,data,true);
                    setWallet();
                }else{
                    ToastUtils.toastShort(object_user.getString("message"));
                }
                break;
        }
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    protected Animation initExitAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }
    @Override
    public void open() {
        // The guard keeps repeated open calls from registering twice, which EventBus would reject.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void close() {
        // Drops pending messages so that a late reply is not handled after closing.
        handler.removeCallbacksAndMessages(null);
        // 关闭时反注册自己
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {
        if ("event_bus_pay_mall_check".equals(event.getType())) {
            // Reads the stored trade number, defaulting to empty, and asks LxRequest to check it
            // through the same handler under tag 4.
            String trade_no = SharedPreferencesUtil.getPrefString(getContext(),
                    "weixin_trade_no","");
            LxRequest.getInstance().checkByWxpay(getContext(),trade_no,"noble",handler,4);
        } else if ("event_bus_mall_refresh_wallet".equals(event.getType())) {
            setWallet();
        }
    }
    /**
     * Called back from payOk after a successful purchase.
     */
    public interface onPayOkListener{
        void payOk();
    }
    public onPayOkListener listener;

    public void setListener(onPayOkListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the popup only weakly, so queued messages do not keep it reachable. Messages that
     * arrive after it is collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupShopPay> popupRef;
        public UIHndler(PopupShopPay currentPopup) {
            this.popupRef = new WeakReference<PopupShopPay>(currentPopup);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PopupShopPay popup = popupRef.get();
            if (popup != null) {
                popup.handler(msg);
            }
        }
    }
}
