/*
 * Shows a confirmation popup for buying or gifting a shop item paid from the in-app wallet,
 * filling title, price and unit from the selected item's JSON according to shop_type ("noble",
 * "seat" or "mount") and buy_type. Tapping the confirm button sends a pay request through
 * LxRequest, and replies come back through the weakly held UIHndler into handler(Message). On
 * success the popup posts EventBus refresh events, reports an OpenInstall effect point, dismisses
 * itself and calls the optional onPayOkListener. EventBus events are received between open(),
 * which registers, and close(), which unregisters and drops queued messages.
 */
package net.dalralor.dianjing.dialog;

import android.content.Context;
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

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import razerdp.basepopup.BasePopupWindow;

public class PopupShopPay extends BasePopupWindow implements View.OnClickListener{

    private JSONObject object_cur;//当前选中的商品
    private JSONObject object_cur_price;//当前选中的商品的价格

    private Context context;
    private String shop_type;
    private String buy_type;
    private int goods_id;
    /**
     * -1 means no recipient; payRequest leaves to_account_id out of the request body in that case.
     */
    private int to_account_id = -1;
    /**
     * Stays -1 unless the seven-argument constructor sets it; it is used only as the payload of
     * the seat and mount refresh events in payOk.
     */
    private int teb_id=-1;
    /**
     * Callback fired at the end of payOk, after dismiss() has been called.
     */
    public interface onPayOkListener{
        void payOk();
    }
    public onPayOkListener listener;


    private TextView btn_sure;
    private ImageView iv_close;
    private TextView tv_pay_desc;
    private TextView tv_price;
    private TextView tv_unit;
    private TextView tv_title;


    /**
     * Leaves object_cur null and to_account_id and teb_id at -1.
     */
    public PopupShopPay(Context context, String shop_type, String buy_type, int goods_id){
        super(context);
        this.shop_type=shop_type;
        this.context=context;
        this.buy_type=buy_type;
        this.goods_id=goods_id;
        initView();

    }
    public PopupShopPay(Context context, JSONObject object_cur, String shop_type, String buy_type, int goods_id, int to_account_id){
        super(context);
        this.object_cur = object_cur;
        this.shop_type=shop_type;
        this.context=context;
        this.buy_type=buy_type;
        this.goods_id=goods_id;
        this.to_account_id=to_account_id;
        initView();

    }
    public PopupShopPay(Context context, JSONObject object_cur, String shop_type, String buy_type, int goods_id, int to_account_id,int teb_id){
        super(context);
        this.object_cur = object_cur;
        this.shop_type=shop_type;
        this.context=context;
        this.buy_type=buy_type;
        this.goods_id=goods_id;
        this.to_account_id=to_account_id;
        this.teb_id=teb_id;
        initView();

    }




    @Override
    public View onCreatePopupView() {
        // Stored in popupView, which initView and the dismiss and animation view lookups all read.
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_pay_shop, null);
        return popupView;
    }


    /**
     * Needs popupView already set by onCreatePopupView, since every lookup goes through it; the
     * constructors call it last because the texts chosen depend on shop_type, buy_type and
     * object_cur.
     */
    private void initView(){
        btn_sure = (TextView) popupView.findViewById(R.id.btn_sure);
        tv_pay_desc =(TextView) popupView.findViewById(R.id.tv_pay_desc);
        tv_price = (TextView)popupView.findViewById(R.id.tv_price);
        tv_unit = (TextView)popupView.findViewById(R.id.tv_unit);
        tv_title = (TextView)popupView.findViewById(R.id.tv_title);
        iv_close = (ImageView)popupView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        // Noble items keep their prices in a nested "prices" object; the renew branch shows
        // renew_price and adds the discount to the title only when StringUtil.isNotNull accepts
        // renew_discount, e.g. discount "8" gives title + "爵位30天续费 (8折)", while any other buy_type
        // shows open_price.
        if("noble".equals(shop_type)){
            tv_pay_desc.setText("(剩余: "+ LxStorageUtils.getUserInfo(context,"wallet")+"币)");
            object_cur_price = JsonUtils.getJsonObject(object_cur,"prices");

            if("renew".equals(buy_type)){
                String discount = JsonUtils.getJsonString(object_cur_price,"renew_discount");
                if(StringUtil.isNotNull(discount)){
                    tv_title.setText(JsonUtils.getJsonString(object_cur,"title")+"爵位30天续费 ("+discount+"折)");
                }else{
                    tv_title.setText(JsonUtils.getJsonString(object_cur,"title")+"爵位30天续费");
                }

                tv_price.setText(JsonUtils.getJsonString(object_cur_price,"renew_price"));
                tv_unit.setText(JsonUtils.getJsonString(object_cur_price,"unit__desc"));
            }else{
                tv_title.setText(JsonUtils.getJsonString(object_cur,"title")+"爵位30天");
                tv_price.setText(JsonUtils.getJsonString(object_cur_price,"open_price"));
                tv_unit.setText(JsonUtils.getJsonString(object_cur_price,"unit__desc"));
            }
        }else if("seat".equals(shop_type)||"mount".equals(shop_type)){
            tv_pay_desc.setText("(剩余: "+ LxStorageUtils.getUserInfo(context,"wallet")+"币)");
            tv_title.setText(JsonUtils.getJsonString(object_cur,"discount__desc"));
            tv_price.setText(JsonUtils.getJsonString(object_cur,"price"));
            tv_unit.setText("币");
        }


        // Refreshes the balance line; the same call runs again after user info is saved and on the
        // wallet refresh event.
        setWallet();
        btn_sure.setOnClickListener(this);
    }





    /**
     * data is the reply's "data" object and is forwarded only with the noble refresh event; a
     * "give" purchase posts no item refresh event, while the money refresh is posted for every
     * call.
     */
    private void payOk(JSONObject data){

        if("noble".equals(shop_type)&&!"give".equals(buy_type)){
            EventBus.getDefault().post(new IEvent("event_bus_shop_refresh_noble",data));
            EventBus.getDefault().post(new IEvent("event_bus_refresh_room_teber",""));
        }else if("seat".equals(shop_type)&&!"give".equals(buy_type)){
            EventBus.getDefault().post(new IEvent("event_bus_shop_refresh_seat",teb_id));
        }else if("mount".equals(shop_type)&&!"give".equals(buy_type)){
            EventBus.getDefault().post(new IEvent("event_bus_shop_refresh_mount",teb_id));
        }

        EventBus.getDefault().post(new IEvent("event_refresh_money",""));

        // Dismissed before the effect point is reported and before the listener is called.
        dismiss();

        // object_cur_price is assigned only in initView's noble branch; when it is null nothing is
        // reported.
        if(object_cur_price!=null){
            // Uses renew_price for renew and open_price otherwise, falling back to "0" when the
            // key is missing; e.g. a noble open_price of "30" reports 3000 and "12.5" reports
            // 1250, and the long cast truncates any fraction.
            double payNum = LXUtils.getDouble(
                    "renew".equals(buy_type)?
                            (object_cur_price.containsKey("renew_price")?object_cur_price.getString("renew_price"):"0")
                            :(object_cur_price.containsKey("open_price")?object_cur_price.getString("open_price"):"0"));
            if("noble".equals(shop_type)){
                OpenInstall.reportEffectPoint("pay-shop",(long)(payNum*100));
            }else if("seat".equals(shop_type)){
                OpenInstall.reportEffectPoint("pay-shop",(long)(payNum*10));
            }
        }

        if(listener!=null){
            listener.payOk();
        }
    }

    @Override
    public void onClick(View view) {
        // Only btn_sure is registered with this listener; the close icon has its own anonymous
        // listener.
        switch (view.getId()){
            case R.id.btn_sure:
                // 5 is passed to LxRequest as the request tag.
                payRequest(5);
                break;
            default:
                break;
        }
    }
    /**
     * Reads the stored "wallet" value on every call rather than caching it, so calling it again
     * after the stored user info changes updates the label.
     */
    private void setWallet(){
        if("noble".equals(shop_type)){
            tv_pay_desc.setText("(剩余: "+ LxStorageUtils.getUserInfo(context,"wallet")+"币)");
        }else if("seat".equals(shop_type)||"mount".equals(shop_type)){
            tv_pay_desc.setText("(剩余: "+ LxStorageUtils.getUserInfo(context,"wallet")+"币)");
        }
    }
    /**
     * The body always carries id, month 1, pay_method "wallet" and buy_method; shop_type picks the
     * endpoint, seat also sends finance_type "rmb", and any other shop_type sends no request. The
     * catch blocks only print the stack trace.
     */
    public void payRequest(int tag){
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("id",goods_id);
            jsonObject.put("month",1);
            jsonObject.put("pay_method","wallet");
            jsonObject.put("buy_method",buy_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // -1 is the value left by the four-argument constructor.
        if(to_account_id!=-1){
            try {
                jsonObject.put("to_account_id",to_account_id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if("noble".equals(shop_type)){
            LxRequest.getInstance().request(context, WebUrl.CHAT_SHOP_NOBLE_PAY,jsonObject, handler,tag, false,"");
        }else if("seat".equals(shop_type)){
            try {
                jsonObject.put("finance_type","rmb");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LxRequest.getInstance().request(context, WebUrl.CHAT_SHOP_SEAT_PAY,jsonObject, handler,tag, false,"");
        }else if("mount".equals(shop_type)){
            LxRequest.getInstance().request(context, WebUrl.CHAT_SHOP_MOUNT_PAY,jsonObject, handler,tag, false,"");
        }


    }


    /**
     * Field initializers run after super(context) returns and before the constructor body, so this
     * handler exists before initView runs; the no-argument Handler binds to the looper of the
     * constructing thread.
     */
    private Handler handler = new UIHndler(this);


    /**
     * Static and holding the popup only weakly, so a queued reply does not keep the popup
     * reachable; once it is collected, the message is dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<PopupShopPay> payRef;

        public UIHndler(PopupShopPay pay) {
            payRef = new WeakReference<PopupShopPay>(pay);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PopupShopPay pay = payRef.get();
            if(null!=pay){
                pay.handler(msg);
            }
        }
    }
    /**
     * 2118 carries a pay result and 2119 a user info reply, each with a status field; any other
     * what value is ignored.
     */
    private void handler(Message msg) {

        switch (msg.what){
            case 2118:
                JSONObject jsonObject = (JSONObject) msg.obj;
                int status = jsonObject.getInteger("status");
                String msg_tip = jsonObject.getString("message");
                if(status==0){
                    // For noble buy or renew the server message is not toasted on success; every
                    // other success and every failure shows it.
                    if("noble".equals(shop_type)&& ("buy".equals(buy_type)||"renew".equals(buy_type))){
                    }else{
                        ToastUtils.toastShort(msg_tip);
                    }
                    // Reloads user info so the wallet balance can be refreshed; its reply is
                    // delivered to this same handler.
                    LxRequest.getUserInfoRequest(context,handler,6,false);
                    payOk(JsonUtils.getJsonObject(jsonObject,"data"));
                }else{
                    ToastUtils.toastShort(msg_tip);
                }
                break;
            case 2119:
                JSONObject object  = (JSONObject) msg.obj;
                int status1 = object.getInteger("status");
                // On status 0 the returned data replaces the stored user info, then setWallet
                // rereads the balance.
                if(status1==0){
                    JSONObject data = object.getJSONObject("data");
                    LxStorageUtils.saveUserInfo(context,data,true);
                    setWallet();
                }else{
                    String message = object.getString("message");
                    ToastUtils.toastShort( message);
                }
                break;
        }
    }



    /**
     * Declared without an initializer, so a value stored by onCreatePopupView while super(context)
     * runs is not overwritten when this class's field initializers run afterwards.
     */
    private View popupView;


    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation a() {
        return null;
    }

    @Override
    protected Animation b() {
        return null;
    }

    @Override
    public void open(){
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }
    @Override
    public void close(){
        // Drops pending replies so none reach handler(msg) after closing.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IEvent event) {

        if("event_bus_pay_mall_check".equals(event.getType())){
            // Falls back to an empty trade number when none is stored, and the check is sent as a
            // "noble" payment with tag 4.
            String tradeNo = SharedPreferencesUtil.getPrefString(getContext(), "weixin_trade_no", "");

            LxRequest.checkByWxpay(getContext(),tradeNo,"noble",handler,4);



        }else if("event_bus_mall_refresh_wallet".equals(event.getType())){
            setWallet();
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null disables the
     * callback.
     */
    public void setListener(onPayOkListener listener) {
        this.listener = listener;
    }
}
