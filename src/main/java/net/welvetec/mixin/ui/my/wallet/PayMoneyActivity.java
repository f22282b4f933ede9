/*
 * Pays a fine or a bond from one screen, with the "pay_type" intent extra choosing which. initView
 * reads the extras into fields and sets the title. onCreate then asks for the bond explanation
 * when paying a bond and applies any stored payment config. The confirm button sends a pay request
 * for the current charge type. Every server reply comes back through UIHndler into handler(),
 * which switches on msg.what to launch WeChat or Alipay, show the bond explanation, or close the
 * screen on a successful result or check. object_wx and is_back are shared by click, the back path
 * and handler, and decide whether a started WeChat order is checked before anything else happens.
 */
package net.welvetec.mixin.ui.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Map;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;

/**
 * 保证金支付
 */
public class PayMoneyActivity extends BaseActivity {
    @BindView(R.id.tv_bond_explain)
    TextView tv_bond_explain;
    @BindView(R.id.btn_left)
    ImageButton btn_left;
    @BindView(R.id.pay_desc)
    TextView pay_desc;

    /**
     * Extras passed in for a fine payment; set only when pay_type is "fine", and read for "msg" in
     * initView and "id" in payBondRequest.
     */
    private Map<String,String> map_intent;
    /**
     * Charge method sent as pay_type in every request body; it starts as "wallet" and is assigned
     * only here and in setPayType, which clears it to empty.
     */
    private String input_charge_type = "wallet";
    private JSONObject object_data;
    /**
     * WeChat pay parameters from the order reply. Once non-null, both confirm and back send a
     * status check for its "order_no" instead of creating a new order.
     */
    private JSONObject object_wx;
    /**
     * Alipay order string taken from the order reply's "param" and handed to payByAlipay.
     */
    private String ordre_pay_info     = "";
    private String bond_explain     = "";
    private String pay_pwd;
    private String input_pay_type = "";
    private String gold_type = "";
    private String game_name = "";
    /**
     * True while leaving by back. It makes a failed status check finish the screen instead of
     * retrying payment; click resets it to false.
     */
    private boolean is_back = false;
    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bond_pay);
        // initView must run first because it sets input_pay_type, which the bond check below
        // reads.
        initView();
        if ("bond".equals(input_pay_type)){
            // is_bond "N" marks this as the non-paying call, while click sends "Y"; the reply's
            // "tip" fills tv_bond_explain in the WHAT_LOAD_SUCCESS branch.
            payBondRequest(1, "N");
        }
        String user_info = LxStorageUtils.getSystemInfo(weak.get(),"pay",handler,6);
        // "system_null" is the marker for no stored system info. In that case setPayType is
        // skipped and the charge type stays "wallet" until the handler's system-info branch runs.
        if (!"system_null".equals(user_info)) {
            setPayType(JsonUtils.parseJsonObject(user_info));
        }

        // The on-screen back button follows the same path as the hardware back key, so an open
        // WeChat order is checked before leaving.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leftCheckWxPay();
            }
        });
    }

    /**
     * Reads the intent extras into fields and sets the title. A missing or unknown pay_type leaves
     * the title and the explanation text unchanged.
     */
    private void initView() {
        try {
            input_pay_type = getIntent().getStringExtra("pay_type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ("fine".equals(input_pay_type)){
            setActionBarTitle("支付罚款");
            //获取传递过来的数据
            try {
                map_intent = (Map<String, String>) getIntent().getSerializableExtra("object");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This local shadows the field, so the bond_explain field is only ever set by the bond
            // explanation reply.
            String bond_explain = "";
            // A missing "msg" leaves the explanation text empty.
            if (map_intent.get("msg") != null){
                bond_explain = map_intent.get("msg");
            }
            tv_bond_explain.setText(bond_explain);
        }else if ("bond".equals(input_pay_type)){
            setActionBarTitle("支付保证金");
            //获取传递过来的数据
            try {
                gold_type = getIntent().getStringExtra("type");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                game_name = getIntent().getStringExtra("game_name");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Shows the stored wallet balance in full-width parentheses under the pay option.
        pay_desc.setText("（剩余" + LxStorageUtils.getUserInfo(weak.get(), "wallet") + "）");
    }

    /**
     * 此页面为用户中途退出, 如果选择微信支付,需要先请求检测接口
     * */
    private void leftCheckWxPay() {
        // Set before the check request so that a failed check reply finishes the screen instead of
        // re-launching payment.
        is_back = true;
        if ("fine".equals(input_pay_type)){
            finish();
        }else if ("bond".equals(input_pay_type)){
            if (object_wx != null){
                // A reply without "order_no" is checked with an empty string.
                String order_no = "";
                if (object_wx.containsKey("order_no")){
                    order_no = object_wx.getString("order_no");
                }
                // The reply lands in the branch that reads is_back: status 0 closes via payOk, and
                // any other status finishes because is_back is true.
                LxRequest.getInstance().financeMoneyCheck(weak.get(), input_pay_type, order_no, handler, 7);
            }else {
                finish();
            }
        }else finish();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so none of them reaches handler() after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 runs the check once for a held key. That press is consumed, so
        // leftCheckWxPay alone decides when the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            leftCheckWxPay();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the btn_sure view does anything here; other ids fall through without effect.
     */
    public void click(View v) {
        if (v.getId() == R.id.btn_sure){
            // Clearing is_back makes a failed status check retry the payment rather than close the
            // screen.
            is_back = false;
            //支付方式为空，提示
            if (StringUtil.isNull(input_charge_type)){
                ToastUtils.toastShort("请选择支付方式");
                return;
            }
            // A WeChat order already exists, so its status is checked instead of creating a second
            // order. If it is unpaid, the check reply re-launches payment.
            if (object_wx != null){
                String order_no = "";
                if (object_wx.containsKey("order_no")){
                    order_no = object_wx.getString("order_no");
                }
                LxRequest.getInstance().financeMoneyCheck(weak.get(), input_pay_type, order_no, handler, 7);
                return;
            }
            // Wallet passes code 5 and other methods pass code 2 to request, together with
            // handler, which dispatches replies on msg.what.
            if ("wallet".equals(input_charge_type)){
                //如果支付方式为余额，直接验证
                payBondRequest(5, "Y");
            }else {
                payBondRequest(2, "Y");
            }
        }
    }

    /**
     * Builds the JSON body for the current pay_type and posts it, with type passed through as the
     * reply code. is_bond_param is only used in the bond body. Any pay_type other than "fine" or
     * "bond" sends nothing.
     */
    public void payBondRequest(int type, String is_bond_param){

        if ("fine".equals(input_pay_type)){

            // A missing "id" is sent as an empty string.
            Object id = map_intent.containsKey("id") ? map_intent.get("id") : "";

            // Fully qualified because fastjson's JSONObject is imported under the same simple
            // name.
            org.json.JSONObject obj_param = new org.json.JSONObject();
            try {
                obj_param.put("id", id);
                obj_param.put("pay_type", input_charge_type);
                obj_param.put("pay_pwd", pay_pwd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LxRequest.getInstance().request(weak.get(), WebUrl.USER_PUNISH_PAY_FINE, obj_param, handler, type, false,"");
        } else if ("bond".equals(input_pay_type)){

            // With org.json, putting a null value removes that key, so an unset pay_pwd or an
            // absent game_name or type extra is left out of the body.
            org.json.JSONObject obj_param = new org.json.JSONObject();
            try {
                obj_param.put("pay_type", input_charge_type);
                obj_param.put("pay_pwd", pay_pwd);
                obj_param.put("game", game_name);
                obj_param.put("is_bond", is_bond_param);
                obj_param.put("type", gold_type);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            LxRequest.getInstance().request(weak.get(), WebUrl.USER_APPROVE_BOND_V2, obj_param, handler, type, false,"");
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent() below reads the new extras.
        setIntent(intent);
        try {
            String type = getIntent().getStringExtra("type");
            // A missing "type" extra makes equals throw on null; the catch swallows it and no
            // check is sent.
            if(type.equals("check")){
                // The trade number stored under "weixin_trade_no" is checked, or an empty string
                // if none was saved.
                String trade_no = SharedPreferencesUtil.getPrefString(weak.get(), "weixin_trade_no","");
                LxRequest.getInstance().checkByWxpay(weak.get(), trade_no, input_pay_type, handler, 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据API配置判断是否可用支付宝支付
     * */
    private void setPayType(JSONObject obj) {
        // Only alipay_mobile changes state. If it is absent or false, the charge type is cleared;
        // if it is true, the current type is kept.
        boolean ali_app = false;
        if (obj.containsKey("alipay_mobile")) {
            ali_app = obj.getBoolean("alipay_mobile");
        }

        if(!ali_app){
            input_charge_type = "";
        }

        if (obj.containsKey("wxpay_mobile")) {
            boolean wxpay = obj.getBoolean("wxpay_mobile");
        }
    }

    /**
     * Common exit for every successful payment or status check.
     */
    private void payOk() {

        finish();
    }

    /**
     * Holds the activity through a WeakReference so a pending reply does not keep a closed screen
     * alive. A message that arrives after the activity is collected is dropped.
     */
    private static class UIHndler extends Handler {

        WeakReference<PayMoneyActivity> activityRef;

        public UIHndler(PayMoneyActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayMoneyActivity activity = activityRef.get();
            if (activity != null) activity.handler(msg);
        }
    }

    @SuppressWarnings("unchecked")
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS_SIX:
                JSONObject system_object = (JSONObject) msg.obj;
                int system_status = system_object.getInteger("status");
                if(system_status == 0){
                    JSONObject data = system_object.getJSONObject("data");
                    LxStorageUtils.saveSystemInfo(weak.get(), data);
                    // Without a "pay" object an empty one is used, and setPayType then clears
                    // input_charge_type.
                    JSONObject obj = data.containsKey("pay") ? data.getJSONObject("pay") : new JSONObject();
                    setPayType(obj);
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS_TWO:
                JSONObject obj_wx = (JSONObject) msg.obj;
                int status_months = obj_wx.getInteger("status");
                if (status_months == 0) {
                    object_data = obj_wx.containsKey("data") ? obj_wx.getJSONObject("data") : new JSONObject();
                    // Stores the current pay_type under "weixin_pay_type" before a third-party
                    // payment is launched.
                    SharedPreferencesUtil.setPrefString(weak.get(), "weixin_pay_type", input_pay_type);
                    // Only "wx_app" and "ali_app" act on the order reply; any other charge type
                    // does nothing here.
                    switch (input_charge_type) {
                        case "wx_app":// 微信支付
                            // From this point object_wx is non-null, so confirm and back switch to
                            // status checks.
                            object_wx  = object_data.containsKey("param") ? object_data.getJSONObject("param") : new JSONObject();
                            LxRequest.getInstance().payByWxpay(weak.get(), object_wx);
                            break;
                        case "ali_app":// 支付宝支付
                            ordre_pay_info = object_data.containsKey("param") ? object_data.getString("param") : "";
                            // The Alipay result is passed back to handler with code 3.
                            LxRequest.getInstance().payByAlipay(weak.get(), ordre_pay_info, input_pay_type, handler, 3);
                            break;
                    }
                } else {
                    ToastUtils.toastShort(obj_wx.getString("message"));
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS_THREE:
                JSONObject obj_zfb = (JSONObject) msg.obj;
                int status_zfb = obj_zfb.getInteger("status");
                String msg_zfb = obj_zfb.getString("message");
                // The server message is shown whatever the status; only status 0 closes the
                // screen.
                ToastUtils.toastShort(msg_zfb);
                if (status_zfb == 0) {
                    payOk();
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS_FOUR:
                JSONObject obj_wxpay = (JSONObject) msg.obj;
                int wxpay_status = obj_wxpay.getInteger("status");
                String msg_wxpay = obj_wxpay.getString("message");
                ToastUtils.toastShort(msg_wxpay);
                if (wxpay_status == 0) {
                    payOk();
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS://保证金说明
                JSONObject obj_bond = (JSONObject) msg.obj;
                int status_bond = obj_bond.getInteger("status");
                if (status_bond==0){
                    JSONObject obj = obj_bond.getJSONObject("data");
                    bond_explain = JsonUtils.getJsonString(obj,"tip");
                    // An empty "tip" shows the fallback text instead of a blank line.
                    tv_bond_explain.setText(StringUtil.isNull(bond_explain) ? "暂无保证金说明" : bond_explain);
                }
                break;

            case Constants.WHAT_LOAD_SUCCESS_SEVEN://订单支付检测
                JSONObject obj_checkVIP = (JSONObject) msg.obj;
                int check_status_vip = obj_checkVIP.getInteger("status");
                //验证通过，支付成功
                if (check_status_vip == 0) {
                    ToastUtils.toastShort(obj_checkVIP.getString("message"));
                    payOk();
                }else {
                    //验证未通过，继续支付
                    if (is_back){
                        finish();
                    }else {
                        // Example: a WeChat order was started and the user comes back unpaid and
                        // taps confirm. click sees object_wx and sends a check. The status is
                        // non-zero and is_back is false, so WeChat opens again with the same
                        // object_wx.
                        if ("wx_app".equals(input_charge_type)){
                            LxRequest.getInstance().payByWxpay(weak.get(), object_wx);
                        }else if ("wallet".equals(input_charge_type)){
                            payBondRequest(5, "Y");
                        }else {
                            payBondRequest(2, "Y");
                        }

                    }

                }
                break;

            case Constants.WHAT_LOAD_SUCCESS_FIVE://余额支付的处理
                JSONObject obj_pay = (JSONObject) msg.obj;
                int pay_status = obj_pay.getInteger("status");
                String msg_pay = obj_pay.getString("message");
                // The wallet payment message is always shown; status 0 closes the screen.
                ToastUtils.toastShort(msg_pay);
                if (pay_status == 0) {
                    payOk();
                }
                break;

            default:
                break;
        }
    }

}
