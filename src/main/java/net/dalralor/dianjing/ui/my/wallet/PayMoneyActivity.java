/*
 * Lets the user pay either a fine or a bond through Alipay, WeChat Pay or the in-app wallet,
 * depending on the "pay_type" intent extra. onCreate reads the extras and hides any payment
 * channel the stored or fetched payment configuration disables. In bond mode it also loads the
 * bond explanation. The confirm button either places a payment request or, once a WeChat order
 * exists, first asks the server for that order's status. Every server reply reaches
 * handler(Message) on the UI thread through the weakly held UIHndler, which launches the payment
 * SDK, shows messages, retries or closes the screen. Back navigation checks a pending WeChat bond
 * order before closing.
 */
package net.dalralor.dianjing.ui.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Map;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.radiobutton.PayRadioGroup;
import net.dalralor.dianjing.widget.radiobutton.PayRadioPurified;

import org.json.JSONException;

/**
 * 支付罚款/保证金
 */

public class PayMoneyActivity extends BaseActivity {
    @BindView(R.id.pay_group)
    PayRadioGroup pay_group;
    @BindView(R.id.pay_check_ali)
    PayRadioPurified pay_check_ali;
    @BindView(R.id.pay_check_wx)
    PayRadioPurified pay_check_wx;
    @BindView(R.id.pay_check_wallet)
    PayRadioPurified pay_check_wallet;

    @BindView(R.id.tv_bond_explain)
    TextView tv_bond_explain;

    @BindView(R.id.btn_left)
    ImageButton btn_left;
    @BindView(R.id.im_apply_status)
    ImageView im_apply_status;


    /**
     * Selected channel sent as "pay_type": "wallet", "ali_app" or "wx_app". It becomes empty when
     * setPayType finds Alipay disabled, which click treats as no selection.
     */
    private String input_charge_type = "wallet";
    /**
     * Alipay order string taken from the "param" field of the order reply, or empty when that
     * field is missing.
     */
    private String ordre_pay_info = "";
    private String bond_explain = "";

    /**
     * Sent as "pay_pwd" in both the fine and the bond request bodies.
     */
    private String pay_pwd;

    /**
     * "data" object of the latest successful order reply, or an empty object when the reply has
     * none.
     */
    private JSONObject object_data;
    /**
     * WeChat "param" object of the last order placed. While it is non-null, the confirm button and
     * the back path in bond mode check this order's status instead of starting a new payment.
     */
    private JSONObject object_wx;

    /**
     * Bond type from the "type" extra, sent as "type" in bond requests.
     */
    private String gold_type = "";
    private String game_name = "";

    /**
     * "fine" or "bond" from the extras. Any other value, including null, leaves the title unset
     * and makes payBondRequest send nothing.
     */
    private String input_pay_type = "";
    /**
     * Fine details from the "object" extra: "msg" becomes the explanation text and "id" is sent
     * with the payment.
     */
    private Map<String, String> map_intent;

    /**
     * True after a back action and false after confirm. When a status check says the order is
     * unpaid, it decides between closing the screen and retrying the payment.
     */
    private boolean is_back = false;

    private Handler handler = new UIHndler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bond_pay);
        // Must run first, because it sets input_pay_type, which the next check reads.
        initView();
        if ("bond".equals(input_pay_type)) {
            // Loads the bond explanation with is_bond "N", before any payment is made.
            payBondRequest(1, "N");
        }
        String type = "pay";

        // The returned string is parsed only when it is not the "system_null" marker.
        // Configuration fetched later is applied by the configuration case in handler.
        String obj = LxStorageUtils.getSystemInfo(this, type, handler, 6);
        if (!"system_null".equals(obj)) {
            JSONObject jsonObject = JSON.parseObject(obj);
            setPayType(jsonObject);
        }
        // The on-screen back button and the hardware back key share leftCheckWxPay, so both run
        // the same order check.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftCheckWxPay();
            }
        });

    }

    private void initView() {
        try {
            // getStringExtra returns null when the extra is absent, and null matches neither mode
            // below.
            input_pay_type = getIntent().getStringExtra("pay_type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ("fine".equals(input_pay_type)) {
            setActionBarTitle("支付罚款");
            try {
                // Fine mode expects a Map under "object". Its "msg" entry, or an empty string,
                // becomes the explanation text.
                map_intent = (Map<String, String>) getIntent().getSerializableExtra("object");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String msg = "";
            if (map_intent.get("msg") != null) {
                msg = map_intent.get("msg");
            }
            tv_bond_explain.setText(msg);
            // The status image appears only in bond mode, showing the bond artwork.
            im_apply_status.setVisibility(View.GONE);
        } else if ("bond".equals(input_pay_type)) {
            setActionBarTitle("支付保证金");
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

            im_apply_status.setVisibility(View.VISIBLE);
            im_apply_status.setImageResource(R.mipmap.ic_gold_apply_bond_bond);
        }
        // The wallet option's subtitle shows the stored wallet balance after the prefix 剩余.
        pay_check_wallet.setTextDesc("剩余" + LxStorageUtils.getUserInfo(this, "wallet"));
        pay_group.setOnCheckedChangeListener(new PayRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(PayRadioGroup group, int checkedId) {
                int temCheck = group.getCheckedRadioButtonId();
                // Maps the checked button to the channel string sent to the server. An id that
                // matches none of them keeps the previous value.
                if (pay_check_ali.getId() == checkedId) {
                    input_charge_type = "ali_app";
                } else if (pay_check_wx.getId() == checkedId) {
                    input_charge_type = "wx_app";
                } else if (pay_check_wallet.getId() == checkedId) {
                    input_charge_type = "wallet";
                }

                PayRadioPurified tem = (PayRadioPurified) findViewById(temCheck);
                // Each child receives the checked id so it can switch its own image. The cast
                // assumes every child of the group is a PayRadioPurified.
                for (int i = 0; i < group.getChildCount(); i++) {
                    ((PayRadioPurified) group.getChildAt(i)).setChangeImg(checkedId);
                }
            }
        });
    }


    /**
     * Marks the action as a back action. Only bond mode with a placed WeChat order asks the server
     * for the order status first. Every other case closes the screen at once.
     */
    private void leftCheckWxPay() {
        is_back = true;
        if ("bond".equals(input_pay_type)) {
            if (object_wx != null) {

                String order_no = "";
                if (object_wx.containsKey("order_no")) {
                    // A missing "order_no" sends an empty string.
                    order_no = object_wx.getString("order_no");
                }
                LxRequest.getInstance().financeMoneyCheck(this, input_pay_type, order_no, handler, 7);
            } else {
                finish();
            }
        } else {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued replies so none is handled after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring a repeat count of 0 makes a held key act once. Returning true consumes the key
        // so the default finish does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            leftCheckWxPay();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // Clearing the flag makes an unpaid status result retry the payment instead of
                // closing.
                is_back = false;
                if (StringUtil.isNull(input_charge_type)) {
                    ToastUtils.toastShort("请选择支付方式");
                } else {

                    //判断检查状态
                    if (object_wx != null) {
                        String order_no = "";
                        if (object_wx.containsKey("order_no")) {
                            order_no = object_wx.getString("order_no");
                        }
                        LxRequest.getInstance().financeMoneyCheck(this, input_pay_type, order_no, handler, 7);
                    } else {
                        // The wallet uses request code 5 and the external channels use code 2, the
                        // same pairing used by the retry in the order-check case.
                        if ("wallet".equals(input_charge_type)) {
                            payBondRequest(5, "Y");

                        } else {
                            payBondRequest(2, "Y");
                        }

                    }
                }
                break;

        }
    }

    /**
     * Builds the request body for the current mode and passes requestCode through with the
     * handler. It does nothing when the mode is neither "fine" nor "bond".
     */
    public void payBondRequest(int requestCode, String is_bond) {
        if ("fine".equals(input_pay_type)) {

            // The fine id defaults to an empty string when the map has no "id".
            Object fine_id = "";
            if (map_intent.containsKey("id")) {
                fine_id = map_intent.get("id");
            }

            org.json.JSONObject param = new org.json.JSONObject();
            try {
                param.put("id", fine_id);
                param.put("pay_type", input_charge_type);
                param.put("pay_pwd", pay_pwd);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            LxRequest.getInstance().request(this, WebUrl.USER_PUNISH_PAY_FINE, param, handler, requestCode,
                    false, "");

        } else if ("bond".equals(input_pay_type)) {

            org.json.JSONObject param = new org.json.JSONObject();
            /*
             * pay_type 支付方式
             * pay_pwd 支付密码
             * game 游戏名称
             * is_bond 是否缴纳保证金, Y 或 N
             * type 保证金类型
             */
            try {
                param.put("pay_type", input_charge_type);
                param.put("pay_pwd", pay_pwd);
                param.put("game", game_name);
                param.put("is_bond", is_bond);
                param.put("type", gold_type);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            LxRequest.getInstance().request(this, WebUrl.USER_APPROVE_BOND_V2, param, handler, requestCode,
                    false, "");
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent below reads the new extras.
        setIntent(intent);
        try {
            String type = getIntent().getStringExtra("type");
            // Only an intent with type "check" verifies the WeChat trade number stored under
            // "weixin_trade_no". A missing type is null, the equals call throws, and the catch
            // ignores the intent.
            if (type.equals("check")) {
                String trade_no = SharedPreferencesUtil.getPrefString(this,
                        "weixin_trade_no",
                        "");
                LxRequest.checkByWxpay(this, trade_no, input_pay_type, handler, 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setPayType(JSONObject jsonObject) {
        // A missing key counts as disabled. For example,
        // {"alipay_mobile":false,"wxpay_mobile":true} hides Alipay, clears the selection and keeps
        // WeChat. The wallet option is never hidden here.
        boolean ali = jsonObject.containsKey("alipay_mobile") ? jsonObject.getBoolean("alipay_mobile") : false;
        if (!ali) {//ali支付类别
            pay_check_ali.setVisibility(View.GONE);
            input_charge_type = "";
        }
        boolean wx = jsonObject.containsKey("wxpay_mobile") ? jsonObject.getBoolean("wxpay_mobile") : false;
        if (!wx) {//wx支付类别
            pay_check_wx.setVisibility(View.GONE);
        }
    }

    private void payOk() {
        finish();
    }

    private void handler(Message msg) {
        // Each case casts msg.obj to a fastjson JSONObject and treats status 0 as success.
        switch (msg.what) {
            case 2114://保证金说明
            {
                JSONObject object = (JSONObject) msg.obj;
                int status = object.getInteger("status");
                if (status == 0) {
                    JSONObject data = object.getJSONObject("data");
                    bond_explain = JsonUtils.getJsonString(data, "tip");
                    // An empty "tip" shows placeholder text instead of a blank view.
                    tv_bond_explain.setText(StringUtil.isNull(bond_explain) ? "暂无保证金说明" : bond_explain);
                }
                break;
            }
            case 2115://下单成功后发起支付
            {
                JSONObject object = (JSONObject) msg.obj;
                int status = object.getInteger("status");
                if (status == 0) {
                    // A missing "data" object becomes an empty object, so the branches below read
                    // an empty "param".
                    object_data = object.containsKey("data") ? object.getJSONObject("data") : new JSONObject();
                    // Stores the current mode under "weixin_pay_type" before any SDK is launched.
                    SharedPreferencesUtil.setPrefString(this, "weixin_pay_type", input_pay_type);
                    // Only "ali_app" and "wx_app" are handled here, so a wallet selection launches
                    // nothing in this case.
                    switch (input_charge_type) {
                        case "ali_app": {
                            //阿里支付
                            ordre_pay_info = object_data.containsKey("param") ? object_data.getString("param") : "";

                            LxRequest.payByAlipay(this, ordre_pay_info, input_pay_type, handler, 3);
                            break;
                        }
                        case "wx_app": {
                            //微信支付
                            JSONObject json = new JSONObject();
                            if (object_data.containsKey("param")) {
                                json = object_data.getJSONObject("param");
                            }
                            // The WeChat parameters are kept before launch so later confirms and
                            // back actions check this same order.
                            object_wx = json;
                            LxRequest.payByWxpay(this, json);
                            break;
                        }
                    }
                } else {
                    ToastUtils.toastShort(object.getString("message"));
                }
                break;
            }
            // This case and the next two behave alike: they toast the server message and close the
            // screen on status 0.
            case 2116:
            {
                JSONObject object = (JSONObject) msg.obj;
                int status = object.getInteger("status");
                ToastUtils.toastShort(object.getString("message"));
                if (status == 0) {
                    payOk();
                }
                break;
            }
            case 2117:
            {
                JSONObject object = (JSONObject) msg.obj;
                int status = object.getInteger("status");
                ToastUtils.toastShort(object.getString("message"));
                if (status == 0) {
                    payOk();
                }
                break;
            }
            case 2118:
            {
                JSONObject object = (JSONObject) msg.obj;
                int status = object.getInteger("status");
                ToastUtils.toastShort(object.getString("message"));
                if (status == 0) {
                    payOk();
                }
                break;
            }
            case 2119://查询系统配置
            {
                JSONObject object = (JSONObject) msg.obj;
                int status = object.getInteger("status");
                if (status == 0) {

                    JSONObject datas = object.getJSONObject("data");
                    // Caches the fresh configuration. A reply without "pay" applies an empty
                    // object, which hides both Alipay and WeChat.
                    LxStorageUtils.saveSystemInfo(this, datas);
                    JSONObject obj = datas.containsKey("pay") ? datas.getJSONObject("pay") : new JSONObject();
                    setPayType(obj);
                }
                break;
            }
            case 2120://检查订单状态
            {
                JSONObject object = (JSONObject) msg.obj;
                int status = object.getInteger("status");
                if (status == 0) {
                    ToastUtils.toastShort(object.getString("message"));
                    payOk();
                } else {
                    // The order is unpaid. After a back action the screen just closes. Otherwise
                    // WeChat relaunches with the same order, the wallet requests with code 5, and
                    // Alipay places a new order with code 2.
                    if (is_back) {
                        finish();
                    } else {
                        if ("wx_app".equals(input_charge_type)) {
                            LxRequest.payByWxpay(this, object_wx);
                        } else {
                            if ("wallet".equals(input_charge_type)) {
                                payBondRequest(5, "Y");
                            } else {
                                payBondRequest(2, "Y");
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Holds the activity through a WeakReference so queued replies do not keep it alive. A reply
     * that arrives after the activity is collected is dropped.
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
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
