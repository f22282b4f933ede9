/*
 * Runs a screen for topping up the wallet balance. The user picks a preset amount in the grid or
 * types one, chooses Alipay H5 or WeChat in the radio group, and confirms. chargeRequest posts the
 * order, and handler routes the reply by the payment type captured when the order was sent: it
 * opens a browser link, calls the Alipay SDK or calls WeChat pay. Payment results come back as
 * handler messages or through onNewIntent, and a successful result goes through finishCharge,
 * which fetches user info again so the shown balance updates. Network replies reach
 * handler(Message) through the weakly held UIHndler.
 */
package net.dalralor.dianjing.ui.my.wallet;

import android.content.Intent;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fm.openinstall.OpenInstall;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.adapter.AdapterChargeMoney;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.bean.IEvent;
import net.dalralor.dianjing.constants.JsonConstants;
import net.dalralor.dianjing.constants.LxKeys;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.EditTextFormatUtils;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.LxStorageUtils;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.utils.StatusBarUtil;
import net.dalralor.dianjing.utils.StringUtil;
import net.dalralor.dianjing.utils.ToastUtils;
import net.dalralor.dianjing.widget.LXGridView;
import net.dalralor.dianjing.widget.radiobutton.PayRadioGroup;
import net.dalralor.dianjing.widget.radiobutton.PayRadioPurified;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class ChargeActivity extends BaseActivity {

    @BindView(R.id.btn_right)
    TextView btn_right;
    @BindView(R.id.ed_charge)
    EditText ed_charge;
    @BindView(R.id.pay_group)
    PayRadioGroup pay_group;
    @BindView(R.id.pay_check_ali)
    PayRadioPurified pay_check_ali;
    @BindView(R.id.pay_check_wx)
    PayRadioPurified pay_check_wx;
    @BindView(R.id.gridView_charge_money)
    LXGridView gridView_charge_money;
    @BindView(R.id.tv_coin)
    TextView tv_coin;
    @BindView(R.id.tv_type_desc)
    TextView tv_type_desc;
    @BindView(R.id.tv_unit_desc)
    TextView tv_unit_desc;

    /**
     * Grid adapter, created in initGridView; the text watcher set up in initView calls
     * setSeclection on it, so onCreate must run initGridView before the user can type.
     */
    private AdapterChargeMoney adapter;
    /**
     * Payment type sent with the order. It starts as Alipay H5, changes with the radio group, and
     * setPayType clears it to empty when Alipay is switched off, which makes chargeRequest ask the
     * user to pick a method.
     */
    private String input_charge_type = LxKeys.CHARGE_TYPE_ALI_H5;
    /**
     * Amount for the next order, taken from the typed text or from the chosen grid item's key;
     * empty means nothing is chosen.
     */
    private String input_amount = "";
    /**
     * Amount of the last confirm; click compares against it to decide whether an existing WeChat
     * order can be checked instead of creating a new order.
     */
    private String input_amount_last = "";
    /**
     * Alipay order string from the charge reply, passed to payByAlipay.
     */
    private String input_pay_order = "";
    /**
     * Copy of input_charge_type taken when the order is sent, so the reply is handled for the
     * method actually ordered even if the radio selection changes meanwhile.
     */
    private String order_charge_type = "";

    /**
     * Preset amounts, replaced in initView by the array parsed from
     * JsonConstants.MONEY_CHARGE_COIN; tapping an item makes its "key" value the input_amount.
     */
    private JSONArray list = new JSONArray();
    /**
     * Data of the latest WeChat order; kept so a repeat confirm with the same amount can check or
     * relaunch that order, and dropped when the amount changes.
     */
    private JSONObject object_wx;
    /**
     * Charge category sent with payment checks and cached in preferences; "charge_diamond"
     * switches the record screen to diamonds.
     */
    private String charge_type = "charge";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        StatusBarUtil.StatusBarLightMode(this);
        // The literal "system_null" means no pay settings are cached, so setPayType is skipped
        // here; the 2117 case in handler also applies pay settings when it receives system data.
        String pay_system = LxStorageUtils.getSystemInfo(this, "pay", handler, 4);
        if (!"system_null".equals(pay_system)) {
            JSONObject jsonObject = JSON.parseObject(pay_system);
            setPayType(jsonObject);
        }
        // initView must come before initGridView because it replaces list with the parsed presets
        // that the adapter is built on.
        initView();
        initGridView();
        initRadioButton();
    }

    /**
     * Hides each payment option the server reports as off. If Alipay is off and was the current
     * choice, the type is cleared so chargeRequest rejects the order. Example: alipay_mobile false
     * and wxpay_mobile true leave only WeChat, with an empty type until the user taps it.
     */
    private void setPayType(JSONObject jsonObject) {
        boolean alipay_state = jsonObject.getBoolean("alipay_mobile");
        if (!alipay_state) {
            pay_check_ali.setVisibility(View.GONE);
            if (LxKeys.CHARGE_TYPE_ALI_H5.equals(input_charge_type)) {
                input_charge_type = "";
            }
        }
        boolean wx_state = jsonObject.getBoolean("wxpay_mobile");
        if (!wx_state) {
            pay_check_wx.setVisibility(View.GONE);
        }
    }

    private void initView() {
        setRightText("交易记录");
        setActionBarTitle("伙币充值");
        list = JSON.parseArray(JsonConstants.MONEY_CHARGE_COIN);
        tv_type_desc.setText("请选择充值数（1元=1伙币）");
        tv_unit_desc.setText("伙币");
        // Balance from stored user info; the 2118 case overwrites it with the server value.
        tv_coin.setText(LxStorageUtils.getUserInfo(this, "balance"));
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
                // A typed amount overrides the grid: the selection is reset with -1 and
                // input_amount takes the text. Emptying the text empties input_amount but leaves
                // the grid selection as it is.
                String text = ed_charge.getText().toString().trim();
                if (StringUtil.isNotNull(text)) {
                    input_amount = text;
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
        // Fetches user info on every start, so coming back from an external payment page updates
        // the balance.
        LxRequest.getUserInfoRequest(this, handler, 5, false);
    }

    @Override
    protected void onRightTextClick(TextView txtRight) {
        // Opens diamond records for the diamond charge and balance records otherwise.
        String finance_type = "balance";
        if ("charge_diamond".equals(charge_type)) {
            finance_type = "diamond";
        }
        openActivity(FinanceListActivity.class, "finance_type", finance_type);
    }

    public void click(View v) {
        // Taps that come too close together are ignored, so one confirm cannot send two orders.
        if (ClickUtils.isFastClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.btn_sure) {
            //金额未变且已有微信订单时，先检查该订单的支付结果
            if (input_amount_last.equals(input_amount)) {
                // With the same amount, only WeChat with saved order data is checked instead of
                // ordered again; any other method falls through and creates a fresh order.
                if ("wx_app".equals(input_charge_type) && object_wx != null) {
                    LxRequest.getInstance().financeMoneyCheck(this, charge_type, object_wx.getString("order_no"), handler, 7);
                    return;
                }
            } else {
                // A new amount starts a new order, so the old WeChat order is forgotten. Example:
                // confirming 100 stores "100" here; confirming 100 again with WeChat checks the
                // saved order, while switching to 200 resets and orders again.
                input_amount_last = input_amount;
                object_wx = null;
            }
            chargeRequest();

        } else if (i == R.id.tv_charge_help) {
            LXUtils.goH5(this, "账户充值帮助", WebUrl.H5_CHARGE_HELP, -1);

        }
    }

    private void initGridView() {
        adapter = new AdapterChargeMoney(this, list);
        gridView_charge_money.setAdapter(adapter);
        gridView_charge_money.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSeclection(position);
                // Clearing the text fires the watcher, which sets input_amount to empty, so the
                // preset key has to be assigned after setText or it would be wiped.
                ed_charge.setText("");
                input_amount = list.getJSONObject(position).getString("key");
            }
        });
    }

    public void chargeRequest() {
        // An amount and a payment type are both required; if either is missing, a toast is shown
        // and nothing is sent.
        if (StringUtil.isNull(input_amount)) {
            ToastUtils.toastShort("请输入或者选择充值金额");
            return;
        }
        if (StringUtil.isNull(input_charge_type)) {
            ToastUtils.toastShort("请选择充值方式");
            return;

        }
        org.json.JSONObject requestJson = new org.json.JSONObject();
        try {
            requestJson.put("amount", input_amount);
            requestJson.put("type", input_charge_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Snapshot taken just before sending, so the reply is routed by this order's type.
        order_charge_type = input_charge_type;
        LxRequest lxRequest = LxRequest.getInstance();
        String url = WebUrl.FINANCE_CHARGE_ESTABLISH;
        lxRequest.request(this, url, requestJson, handler, 1, false, "");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this new intent instead of the one that first launched
        // the screen.
        setIntent(intent);
        try {//当用户支付完成后
            // A "check" extra means payment finished elsewhere; the trade number cached in
            // preferences is verified with the server, and an empty string is used when none was
            // stored.
            if (getIntent().getStringExtra("type").equals("check")) {
                String wx_trade_no = SharedPreferencesUtil.getPrefString(this, "weixin_trade_no", ""); //获取缓存的订单号
                LxRequest.checkByWxpay(this, wx_trade_no, charge_type, handler, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches replies by message code. Each reply is a fastjson object whose "status" 0 means
     * success; in most cases a non-zero status shows its "message" to the user.
     */
    private void handler(Message msg) {
        switch (msg.what) {
            case 2114://发起充值订单！
                JSONObject jsonObject = (JSONObject) msg.obj;
                int status = jsonObject.getInteger("status");
                if (status == 0) {
                    // Stores the charge category under "weixin_pay_type" for whichever method the
                    // order uses.
                    SharedPreferencesUtil.setPrefString(this, "weixin_pay_type", charge_type); //将充值的类型缓存
                    if ("ali_app".equals(order_charge_type)) {
                        input_pay_order = jsonObject.getJSONObject("data").getString("param");
                        LxRequest.payByAlipay(this, input_pay_order, charge_type, handler, 3);

                    } else if (LxKeys.CHARGE_TYPE_ALI_H5.equals(order_charge_type)) {
                        JSONObject data = JsonUtils.getJsonObject(jsonObject, "data");
                        String data_url = JsonUtils.getJsonString(data, "h5_link");
                        // H5 payment opens the returned link in an external viewer; onStart
                        // refreshes the balance when the user comes back.
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(data_url)));

                    } else if ("wx_app".equals(order_charge_type)) {
                        // Kept in object_wx so a repeat confirm with the same amount can check or
                        // relaunch this order.
                        object_wx = jsonObject.getJSONObject("data");
                        LxRequest.payByWxpay(this, object_wx);
                    }
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;
            case 2116:
                // Like 2115 below, shows the server message and completes the charge on success.
                jsonObject = (JSONObject) msg.obj;
                status = jsonObject.getInteger("status");
                ToastUtils.toastShort(jsonObject.getString("message"));
                if (status == 0) {
                    finishCharge();
                }
                break;
            case 2115:
                jsonObject = (JSONObject) msg.obj;
                status = jsonObject.getInteger("status");
                ToastUtils.toastShort(jsonObject.getString("message"));
                if (status == 0) {
                    finishCharge();
                }
                break;
            case 2118:
                jsonObject = (JSONObject) msg.obj;
                status = jsonObject.getInteger("status");
                if (status == 0) {
                    // Saves the fresh user data, shows its balance and posts a wallet refresh
                    // event for other screens.
                    JSONObject data = jsonObject.getJSONObject("data");
                    LxStorageUtils.saveUserInfo(this, data, true);
                    String coin = data.getString("balance");
                    tv_coin.setText(coin);
                    EventBus.getDefault().post(new IEvent("event_bus_mall_refresh_wallet", null));
                } else {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                }
                break;
            case 2117:
                jsonObject = (JSONObject) msg.obj;
                status = jsonObject.getInteger("status");
                if (status == 0) {
                    // Stores the system data and applies payment visibility again from its "pay"
                    // object.
                    JSONObject data = jsonObject.getJSONObject("data");
                    LxStorageUtils.saveSystemInfo(this, data);
                    setPayType(data.getJSONObject("pay"));
                }
                break;
            case 2120://检查微信订单是否已支付，未支付则重新拉起支付
                jsonObject = (JSONObject) msg.obj;
                status = jsonObject.getInteger("status");
                if (status == 0) {
                    ToastUtils.toastShort(jsonObject.getString("message"));
                    finishCharge();
                } else {
                    // A non-zero status relaunches WeChat pay with the same order data rather than
                    // creating a new order.
                    LxRequest.payByWxpay(this, object_wx);
                }
                break;
        }
    }

    /**
     * Reports the amount scaled by 100 and truncated to a long, so a parsed 12.5 becomes 1250;
     * then fetches user info again and posts a money refresh event.
     */
    private void finishCharge() {
        OpenInstall.reportEffectPoint("charge-money", (long) (LXUtils.getDouble(input_amount) * 100));
        LxRequest.getUserInfoRequest(this, handler, 5, false);
        EventBus.getDefault().post(new IEvent("event_refresh_money", ""));
    }

    /**
     * Field initializers run at construction, so the handler exists before onCreate passes it to
     * any request, and onDestroy can clear its queue.
     */
    private Handler handler = new UIHndler(this);

    /**
     * Maps the checked radio id to a payment type, then tells every child of the group to update
     * its image for the new selection; each child must be a PayRadioPurified or the cast fails.
     */
    private void initRadioButton() {
        pay_group.setOnCheckedChangeListener(new PayRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(PayRadioGroup ChargeActivity, int checkedId) {
                int radioButtonId = ChargeActivity.getCheckedRadioButtonId();
                if (pay_check_ali.getId() == checkedId) {
                    input_charge_type = LxKeys.CHARGE_TYPE_ALI_H5;

                } else if (pay_check_wx.getId() == checkedId) {
                    input_charge_type = "wx_app";

                } else if (pay_check_wx.getId() == checkedId) {
                    input_charge_type = "coin";

                } else if (pay_check_wx.getId() == checkedId) {
                    input_charge_type = "charm";

                }

                //更新本地选中的孩子数据
                PayRadioPurified radioPurified = (PayRadioPurified) findViewById(radioButtonId);

                //更新界面UI
                for (int i = 0; i < ChargeActivity.getChildCount(); i++) {
                    PayRadioPurified radioPurified1 = (PayRadioPurified) ChargeActivity.getChildAt(i);
                    radioPurified1.setChangeImg(checkedId);
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page analytics start and end are paired between onResume and onPause under the same page
        // name.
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
        // Drops queued replies so none are handled after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the activity weakly so pending messages do not keep it alive; once it is collected,
     * incoming messages are ignored.
     */
    private static class UIHndler extends Handler {
        WeakReference<ChargeActivity> activityRef;

        public UIHndler(ChargeActivity activity) {
            activityRef = new WeakReference<ChargeActivity>(activity);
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
