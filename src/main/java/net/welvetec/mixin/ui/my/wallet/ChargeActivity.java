/*
 * Runs the top-up screen. The user picks a preset amount from the grid or types one, chooses a
 * payment channel, and confirms. Confirming opens a charge order, and the reply is sent to app
 * Alipay, an Alipay H5 link in the browser, or WeChat pay, according to the channel used for the
 * order. Stored system settings decide which channel radios are visible, or a fetched settings
 * reply does when nothing is stored. Replies come through the weakly referencing UIHndler into
 * handler(). A successful check runs finishCharge(), which reports the amount, drops the kept
 * WeChat order and refreshes the balance. input_amount, input_amount_last and object_wx decide
 * whether a confirm re-checks an open WeChat order or opens a new one.
 */
package net.welvetec.mixin.ui.my.wallet;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.EnvUtils;
import com.fm.openinstall.OpenInstall;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.adapter.AdapterChargeMoney;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.bean.IEvent;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.JsonConstants;
import net.welvetec.mixin.constants.LxKeys;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;
import net.welvetec.mixin.widget.LXGridView;
import net.welvetec.mixin.widget.radiobutton.PayRadioGroup;
import net.welvetec.mixin.widget.radiobutton.PayRadioPurified;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class ChargeActivity extends BaseActivity {

    @BindView(R.id.btn_right)
    TextView btn_right;
    @BindView(R.id.tv_coin)
    TextView tv_coin;
    @BindView(R.id.tv_charge_help)
    TextView tv_charge_help;
    @BindView(R.id.gridView_charge_money)
    LXGridView gridView_charge_money;
    @BindView(R.id.pay_group)
    PayRadioGroup pay_group;
    @BindView(R.id.pay_check_ali)
    PayRadioPurified pay_check_ali;
    @BindView(R.id.pay_check_wx)
    PayRadioPurified pay_check_wx;
    @BindView(R.id.ed_charge)
    EditText ed_charge;
    @BindView(R.id.tv_type_desc)
    TextView tv_type_desc;
    @BindView(R.id.tv_unit_desc)
    TextView tv_unit_desc;
    @BindView(R.id.pay_check_ali_h5)
    PayRadioPurified pay_check_ali_h5;

    /**
     * Starting channel. setPayType sets it to "" when no huichao channel is listed, so
     * chargeRequest asks for a method until a radio is checked.
     */
    private String input_charge_type = LxKeys.CHARGE_TYPE_ALI_H5;
    private String input_amount = "";
    /**
     * Amount of the previous confirm tap. click() compares it with input_amount to spot a repeat
     * for the same amount.
     */
    private String input_amount_last = "";
    /**
     * Copied in chargeRequest, so a radio change made while the order request is pending does not
     * change how its reply is handled.
     */
    private String order_charge_type = "";
    private String input_pay_order = "";
    /**
     * This is the last unpaid WeChat order. It is reused to check or re-pay instead of opening a
     * new order for the same amount.
     */
    private JSONObject object_wx;

    /**
     * Preset amounts parsed in initView. Each entry's "key" becomes input_amount when its cell is
     * tapped.
     */
    private JSONArray list = new JSONArray();
    private AdapterChargeMoney adapter;

    /**
     * Passed with every payment and check call, and saved under "weixin_pay_type" once an order
     * opens.
     */
    private String charge_type = "charge";

    private Handler handler = new UIHndler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        StatusBarUtil.StatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(this, R.color.white);

        // When the stored value is "system_null", no channels are set here. setPayType then runs
        // from the WHAT_LOAD_SUCCESS_FOUR case, which also stores the fetched settings.
        String jsonObject = LxStorageUtils.getSystemInfo(weak.get(), "pay", handler, 4);
        if (!"system_null".equals(jsonObject)) {
            setPayType(JsonUtils.parseJsonObject(jsonObject));
        }
        initView();
        initGridView();
        initRadioButton();
    }

    /**
     * Shows each channel radio only if its name appears in the matching list. For example,
     * ali_app_channels ["alipay"] with wx_app_channels ["wxpay"] hides H5, shows app Alipay and
     * WeChat, and leaves input_charge_type "" until a radio is checked.
     */
    private void setPayType(JSONObject pay) {
        JSONArray ali_channels = JsonUtils.getJsonArray(pay, "ali_app_channels");
        JSONArray wx_channels = JsonUtils.getJsonArray(pay, "wx_app_channels");

        if (ali_channels.contains("huichao")) {
            pay_check_ali_h5.setVisibility(View.VISIBLE);
            input_charge_type = LxKeys.CHARGE_TYPE_ALI_H5;
        } else {
            pay_check_ali_h5.setVisibility(View.GONE);
            input_charge_type = "";
        }

        if (ali_channels.contains("alipay")) {
            pay_check_ali.setVisibility(View.VISIBLE);
        } else {
            pay_check_ali.setVisibility(View.GONE);
        }

        if (wx_channels.contains("wxpay")) {
            pay_check_wx.setVisibility(View.VISIBLE);
        } else {
            pay_check_wx.setVisibility(View.GONE);
        }

        // "Y" switches the Alipay SDK to its sandbox environment and gives both Alipay radios the
        // sandbox logo. Any other value leaves the environment alone and uses the normal logo.
        if (JsonUtils.getJsonString(pay, "alipay_is_sandbox").equals("Y")) {
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
            pay_check_ali.setDrawableLogo(getResources().getDrawable(R.mipmap.ic_pay_ali_sx));
            pay_check_ali_h5.setDrawableLogo(getResources().getDrawable(R.mipmap.ic_pay_ali_sx));
        } else {
            pay_check_ali.setDrawableLogo(getResources().getDrawable(R.mipmap.ic_pay_ali));
            pay_check_ali_h5.setDrawableLogo(getResources().getDrawable(R.mipmap.ic_pay_ali));
        }
    }

    private void initView() {
        setRightButtonText("交易记录");
        setActionBarTitle("账户充值");
        tv_charge_help.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Must be filled before initGridView builds the adapter on it, which is why onCreate calls
        // initView first.
        list = JsonUtils.parseJsonArray(JsonConstants.MONEY_CHARGE_COIN);

        tv_type_desc.setText("请选择充值数（1元=1金币）");

        tv_coin.setText(LxStorageUtils.getUserInfo(weak.get(), "balance"));

        EditTextFormatUtils.checkPriceNumberInt(ed_charge);

        ed_charge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String num = ed_charge.getText().toString().trim();
                // Empty text clears input_amount; a grid pick sets its amount after clearing the
                // field. Typing a value overrides it and clears the grid selection.
                if (StringUtil.isNotNull(num)) {
                    input_amount = num;
                    adapter.setSeclection(-1);
                } else {
                    input_amount = "";
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from a payment app, so the balance shown is
        // re-fetched. The reply lands in the WHAT_LOAD_SUCCESS_FIVE case.
        LxRequest.getInstance().getUserInfoRequest(weak.get(), handler, 5, false);
    }

    @Override
    protected void onRightButtonClick(TextView btn) {
        openActivityWithExtra(FinanceListActivity.class, "finance_type", "balance");
    }

    public void click(View v) {
        // Both clickable views ignore a tap that follows the previous one too closely.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_charge_help://充值帮助
                LXUtils.goH5(weak.get(), "账户充值帮助", WebUrl.H5_CHARGE_HELP, -1);
                break;
            case R.id.btn_sure://确定

                // Example: confirm 100 with WeChat, and the order data is kept in object_wx.
                // Confirming 100 again then checks that order's "order_no" instead of opening
                // another. Changing to 50 updates input_amount_last, drops object_wx and opens a
                // new order.
                if (input_amount_last.equals(input_amount)) {
                    if (LxKeys.CHARGE_TYPE_WX.equals(input_charge_type)) {
                        if (object_wx != null) {
                            LxRequest.getInstance().financeMoneyCheck(weak.get(), charge_type, object_wx.getString("order_no"), handler, 7);
                            return;
                        }
                    }
                } else {
                    input_amount_last = input_amount;
                    object_wx = null;
                }

                // Reached for a new amount, a non-WeChat channel, or a repeated WeChat amount with
                // no kept order. With both amounts "", chargeRequest only shows its toast.
                chargeRequest();
                break;
        }
    }

    /**
     * 初始化GridView
     */
    private void initGridView() {
        adapter = new AdapterChargeMoney(weak.get(), list);
        gridView_charge_money.setAdapter(adapter);
        gridView_charge_money.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSeclection(position);
                // The field is cleared before the amount is set, as the watcher clears the amount
                // on empty text.
                ed_charge.setText("");
                input_amount = list.getJSONObject(position).getString("key");
            }
        });
    }

    /**
     * 充值请求
     */
    public void chargeRequest() {
        // The amount is checked before the channel, so with neither set only the amount toast
        // appears.
        if (StringUtil.isNull(input_amount)) {
            ToastUtils.toastShort("请输入或者选择充值金额");
            return;
        }
        if (StringUtil.isNull(input_charge_type)) {
            ToastUtils.toastShort("请选择充值方式");
            return;
        }

        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("amount", input_amount);
            json.put("type", input_charge_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Frozen here because handler() branches on this copy, not on the live radio choice.
        order_charge_type = input_charge_type;

        LxRequest.getInstance().request(weak.get(), WebUrl.FINANCE_CHARGE_ESTABLISH, json, handler,
                1, false, "");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent() return this new intent rather than the one that started the
        // activity.
        super.onNewIntent(intent);
        setIntent(intent);
        try {
            String type = getIntent().getStringExtra("type");
            // Only the extra type "check" triggers a WeChat check of the stored "weixin_trade_no".
            // A missing extra throws inside the try and only a trace is printed.
            if (type.equals("check")) {
                String no = SharedPreferencesUtil.getPrefString(weak.get(), "weixin_trade_no", "");
                LxRequest.getInstance().checkByWxpay(weak.get(), no, charge_type, handler, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each case branches on msg.what against a Constants reply code and reads the status from
     * msg.obj, where 0 means success.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case Constants.WHAT_LOAD_SUCCESS: {
                JSONObject jsonObject = (JSONObject) msg.obj;
                int status = JsonUtils.getJsonInteger(jsonObject, "status");

                if (status == 0) {
                    // Saved before dispatching on the channel, for whatever later reads
                    // "weixin_pay_type".
                    SharedPreferencesUtil.setPrefString(weak.get(), "weixin_pay_type", charge_type);
                    if (LxKeys.CHARGE_TYPE_ALI.equals(order_charge_type)) {
                        JSONObject data = JsonUtils.getJsonObject(jsonObject, "data");
                        input_pay_order = JsonUtils.getJsonString(data, "param");
                        LxRequest.getInstance().payByAlipay(weak.get(), input_pay_order, charge_type, handler, 3);
                    } else if (LxKeys.CHARGE_TYPE_ALI_H5.equals(order_charge_type)) {
                        JSONObject data = JsonUtils.getJsonObject(jsonObject, "data");
                        String jsonString = JsonUtils.getJsonString(data, "h5_link");
                        try {
                            // An exception from startActivity, such as having no app for the link,
                            // is caught and nothing is shown.
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(jsonString)));
                        } catch (Exception e) {
                        }
                    } else if (LxKeys.CHARGE_TYPE_WX.equals(order_charge_type)) {
                        // Kept so that a later confirm for the same amount can check this order,
                        // and the SEVEN case can start payment on it again.
                        object_wx = JsonUtils.getJsonObject(jsonObject, "data");
                        LxRequest.getInstance().payByWxpay(weak.get(), object_wx);
                    }
                } else {
                    ToastUtils.toastShort(JsonUtils.getJsonString(jsonObject, "message"));
                }
            }
            break;
            // The server message is always shown. Status 0 completes the charge.
            case Constants.WHAT_LOAD_SUCCESS_TWO: {
                JSONObject jsonObject = (JSONObject) msg.obj;
                int status = JsonUtils.getJsonInteger(jsonObject, "status");
                ToastUtils.toastShort(JsonUtils.getJsonString(jsonObject, "message"));
                if (status == 0) {
                    finishCharge();
                }
            }
            break;
            case Constants.WHAT_LOAD_SUCCESS_THREE: {
                JSONObject jsonObject = (JSONObject) msg.obj;
                int status = JsonUtils.getJsonInteger(jsonObject, "status");
                ToastUtils.toastShort(JsonUtils.getJsonString(jsonObject, "message"));
                if (status == 0) {
                    finishCharge();
                }
            }
            break;
            case Constants.WHAT_LOAD_SUCCESS_FOUR: {//查看系统设置，获取支付方式
                JSONObject jsonObject = (JSONObject) msg.obj;
                int status = jsonObject.getInteger("status");

                if (status == 0) {//成功
                    JSONObject jsonObject1 = JsonUtils.getJsonObject(jsonObject, "data");
                    // Stored so that a later onCreate finds settings instead of "system_null".
                    // Then the "pay" part is applied.
                    LxStorageUtils.saveSystemInfo(weak.get(), jsonObject1);
                    setPayType(JsonUtils.getJsonObject(jsonObject1, "pay"));
                }
            }
            break;
            case Constants.WHAT_LOAD_SUCCESS_FIVE: {//获取用户信息
                JSONObject jsonObject = (JSONObject) msg.obj;
                int status = jsonObject.getInteger("status");

                if (status == 0) {//成功
                    JSONObject jsonObject1 = JsonUtils.getJsonObject(jsonObject, "data");
                    LxStorageUtils.saveUserInfo(weak.get(), jsonObject1, true);
                    // The balance label is updated from the fresh user info, and wallet views are
                    // told to refresh through EventBus.
                    tv_coin.setText(JsonUtils.getJsonString(jsonObject1, "balance"));

                    EventBus.getDefault().post(new IEvent("event_bus_mall_refresh_wallet", null));
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
            }
            break;
            case Constants.WHAT_LOAD_SUCCESS_SEVEN: {
                JSONObject jsonObject = (JSONObject) msg.obj;
                int status = jsonObject.getInteger("status");

                // Status 0 completes the charge. Any other status restarts WeChat payment on the
                // kept object_wx order.
                if (status == 0) {//成功
                    ToastUtils.toastShort(jsonObject.getString("message"));
                    finishCharge();
                } else {//重新支付
                    LxRequest.getInstance().payByWxpay(weak.get(), object_wx);
                }
            }
            break;
        }
    }

    private void finishCharge() {
        // 统计:账户充值成功
        OpenInstall.reportEffectPoint("charge-money", (long) (LXUtils.getDouble(input_amount) * 100));//第二参数是long值
        // Clearing the kept order makes the next confirm open a new order even for the same
        // amount.
        object_wx = null;

        // Reuses the user-info request, so the FIVE case updates the balance and posts the wallet
        // refresh.
        LxRequest.getInstance().getUserInfoRequest(weak.get(), handler, 5, false);

        EventBus.getDefault().post(new IEvent("event_refresh_money", ""));
    }

    private void initRadioButton() {
        pay_group.setOnCheckedChangeListener(new PayRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(PayRadioGroup radioGroup, int checkedId) {
                // Only these three ids change input_charge_type. Checking any other id keeps the
                // previous channel.
                if (pay_check_ali_h5.getId() == checkedId) {
                    input_charge_type = LxKeys.CHARGE_TYPE_ALI_H5;
                } else if (pay_check_ali.getId() == checkedId) {
                    input_charge_type = LxKeys.CHARGE_TYPE_ALI;
                } else if (pay_check_wx.getId() == checkedId) {
                    input_charge_type = LxKeys.CHARGE_TYPE_WX;
                }
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    // Every child is cast to PayRadioPurified, so the group may hold only those
                    // views. Each one updates its own image against the checked id.
                    PayRadioPurified radioButton = (PayRadioPurified) radioGroup.getChildAt(i);
                    radioButton.setChangeImg(checkedId);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking. onPageStart here pairs with onPageEnd in onPause under the same
        // page name.
        MobclickAgent.onPageStart("page_huobichongzhiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_huobichongzhiye");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除消息队列
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Static, so it holds no hidden reference to the activity. Replies that arrive after the
     * activity is collected are ignored.
     */
    private static class UIHndler extends Handler {
        WeakReference<ChargeActivity> activityRef;

        public UIHndler(ChargeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ChargeActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }
}
