/*
 * Withdrawal screen: the user enters an amount, picks the "ali" or "wx" account and submits it to
 * an endpoint chosen by the "type" extra ("coin" or anything else). Every network call goes
 * through LxRequest with the shared handler and a numeric tag. Responses come back to
 * handler(Message), which updates the balance label, both account rows and the ids id_ali and
 * id_wx. Those ids must be loaded, which onStart does each time the screen shows, before submit
 * can pass its checks. Binding a "wx" account runs Umeng authorization for an openid, then a bind
 * request, then a reload of the account list.
 */
package net.welvetec.mixin.ui.my.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.Map;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.EditTextFormatUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.StringUtil;
import net.welvetec.mixin.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description ：提现
 */
public class WithdrawActivity extends BaseActivity{
    /**
     * Routes network responses into handler(Message) through a static Handler subclass that holds
     * the screen only weakly, so a pending response does not keep the screen alive.
     */
    private Handler handler = new UIHndler(this);

    @BindView(R.id.ed_withdraw_money)
    EditText ed_withdraw_money;//提现金额
    @BindView(R.id.radiobutton_ali_pay)
    RadioButton radiobutton_ali_pay;//支付宝
    @BindView(R.id.radiobutton_wx_pay)
    RadioButton radiobutton_wx_pay;//微信
    @BindView(R.id.tv_account_ali)
    TextView tv_account_ali;//支付宝账户
    @BindView(R.id.tv_account_wx)
    TextView tv_account_wx;//微信账户
    @BindView(R.id.tv_add_ali)
    TextView tv_add_ali;//增加/更换支付宝账户
    @BindView(R.id.tv_add_wx)
    TextView tv_add_wx;//增加/更换微信账户
    @BindView(R.id.im_add_change_ali)
    ImageView im_add_change_ali;//支付宝
    @BindView(R.id.im_add_change_wx)
    ImageView im_add_change_wx;//微信
    @BindView(R.id.tv_money_left)
    TextView tv_money_left;//可提现金额
    @BindView(R.id.tv_type_desc)
    TextView tv_type_desc;//类型描述
    private String wx_openid = "";

    private String input_money = "";
    private String input_password = "";
    /**
     * Besides the -1 and 0 cases, a positive value is the id from the account list and is sent as
     * bank_id. If neither radio is checked at submit, the value from the previous submit is kept.
     */
    private int input_id = -1;//提现方式: 0=未绑定 -1=未选择
    /**
     * "coin" selects the coin endpoints and the money balance field. Any other value, including a
     * missing extra (null), selects the charm endpoints and charm_rmb.
     */
    private String earn_type;
    /**
     * Bound account ids from the account list response. 0 means no account of that kind is bound,
     * which is also the value before the list arrives.
     */
    private int id_wx = 0;
    private int id_ali = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs after the layout is set because it writes to the layout's views.
        setContentView(R.layout.activity_withdraw);
        initView();
    }

    private void initView() {
        setActionBarTitle("提现");

        earn_type = getIntent().getStringExtra("type");
        if ("coin".equals(earn_type)) {
            tv_type_desc.setText("收入");
        } else {
            tv_type_desc.setText("可提现金额:");
        }

        EditTextFormatUtils.checkPriceNumberInt(ed_withdraw_money);
        // The record screen gets the same "type" extra, so it lists records of the same kind.
        addTextButton("提现记录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                openActivityWithExtra(WithdrawListActivity.class, "type", earn_type);
            }
        });

    }


    /**
     * Click entry for the screen's clickable views, dispatching on view id. The add and submit
     * branches ignore taps that ClickUtils.isFastClick reports as too quick, so one burst of taps
     * cannot start two authorizations, screens or withdrawals.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ll_add_wx:// 增加微信
                {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // The result arrives at authListener, whose openid drives the bind request.
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                }
                break;
            case R.id.ll_add_ali:// 增加支付宝
                {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // Passes the current ali id as a string, "0" when none is bound. When this
                    // screen becomes visible again, onStart reloads the account list.
                    int id = id_ali;
                    openActivityWithTwoExtras(ChangeAccountActivity.class, "type", "ali", "account_id", "" + id);
                }
                break;
            case R.id.ll_account_ali://支付宝账户
                {
                    radiobutton_ali_pay.setChecked(true);
                    radiobutton_wx_pay.setChecked(false);
                }
                break;
            case R.id.ll_account_wx://微信账户
                {
                    radiobutton_ali_pay.setChecked(false);
                    radiobutton_wx_pay.setChecked(true);
                }
                break;
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_sure:
                {
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    // Only emptiness is checked here; the trimmed text is sent unchanged as the
                    // amount.
                    input_money = ed_withdraw_money.getText().toString().trim();
                    if (StringUtil.isNull(input_money)) {
                        ToastUtils.toastShort("请填写提现金额");
                        return;
                    }
                    // Maps the checked radio to its bound id. For example, with "ali" checked and
                    // id_ali 0, input_id becomes 0 and submit stops at the not-bound message
                    // below.
                    if (radiobutton_ali_pay.isChecked()) {
                        input_id = id_ali;
                    } else if (radiobutton_wx_pay.isChecked()) {
                        input_id = id_wx;
                    }
                    if (input_id == -1) {
                        ToastUtils.toastShort("请选择提现方式");
                        return;
                    }
                    if (input_id == 0) {
                        ToastUtils.toastShort("该提现方式下,未绑定账户,请绑定提现账户!");
                        return;
                    }
                    //提现申请+上传
                    withdrawRequest();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops responses still queued for this screen so handler(Message) does not run after
        // destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Receives the authorization result for the wx binding. Only onComplete and onError act; start
     * and cancel are ignored.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data == null) {
                return;
            }
            // A blank openid asks the user to authorize again instead of binding.
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {//用户 openid，用于绑定提现账户
                wx_openid = data.get("openid");
                if (StringUtil.isNotNull(wx_openid)) {
                    addWxAccount(wx_openid);
                } else {
                    ToastUtils.toastShort("请重新授权");
                }

            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // For QQ, only a message containing "2008" shows the not-installed hint and other QQ
            // errors stay silent. Every other platform shows the raw error message.
            if (platform.equals(SHARE_MEDIA.QQ)) {
                if (t.getMessage().contains("2008")) {
                    ToastUtils.toastShort("没有安装应用,请安装后重试");
                }
            } else {
                ToastUtils.toastShort("错误" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    /**
     * Sends id_wx (0 when no wx account is bound) with the openid. On status 0, the reply's branch
     * reloads the account list.
     */
    private void addWxAccount(String openId) {
        String interface_name = WebUrl.FINANCE_BAND_ESTABLISH_V2;//绑定接口
        JSONObject params = new JSONObject();
        try {
            params.put("id", id_wx);
            params.put("account_no", openId);
            params.put("type", "wx");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, interface_name, params, handler, 3, true, "");
    }


    //获取提现账户收付款方式列表
    private void getAccountInfo() {
        String interface_name = WebUrl.FINANCE_BAND_LISTS_V2;//绑定账户列表接口
        JSONObject params = new JSONObject();
        LxRequest.getInstance().request(this, interface_name, params, handler, 4, true, "");
    }

    /**
     * 网络请求发起提现,提现金额上传
     */
    public void withdrawRequest() {
        String interface_name;
        if ("coin".equals(earn_type)) {
            interface_name = WebUrl.FINANCE_CASH_ESTABLISH;
        } else {
            interface_name = WebUrl.FINANCE_CASH_CHARM_ESTABLISH;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("bank_id", input_id);
            params.put("amount", input_money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LxRequest.getInstance().request(this, interface_name, params, handler, 1, true, "");
    }

    /**
     * Every branch treats msg.obj as a fastjson object whose "status" is 0 on success; any other
     * status shows the server "message".
     */
    private void handler(Message msg) {
        switch (msg.what) {
            //提现金额上传
            case Constants.WHAT_LOAD_SUCCESS:
                {
                    com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
                    // The message is shown whether or not the withdrawal succeeded. On status 0
                    // the amount is cleared and user info is fetched again, so the balance label
                    // shows what is left.
                    ToastUtils.toastShort(object.getString("message"));
                    if (object.getInteger("status") == 0) {
                        input_money = "";
                        input_password = "";
                        ed_withdraw_money.setText("");
                        LxRequest.getInstance().getUserInfoRequest(this, handler, 2, false);
                    }
                }
                break;
            //获取用户信息
            case Constants.WHAT_LOAD_SUCCESS_TWO:
                {
                    com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
                    if (object.getInteger("status") == 0) {
                        com.alibaba.fastjson.JSONObject data = object.getJSONObject("data");
                        // Saves the fresh user data, then shows money for "coin" or charm_rmb
                        // otherwise, matching the endpoint withdrawRequest used.
                        LxStorageUtils.saveUserInfo(this, data, true);
                        if ("coin".equals(earn_type)) {
                            tv_money_left.setText(data.getString("money"));
                        } else {
                            tv_money_left.setText(data.getString("charm_rmb"));
                        }
                    } else {
                        ToastUtils.toastShort(object.getString("message"));
                    }
                }
                break;
            //绑定微信新增操作
            case Constants.WHAT_LOAD_SUCCESS_THREE:
                {
                    com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
                    if (object.getInteger("status") == 0) {
                        getAccountInfo();
                    } else {
                        ToastUtils.toastShort(object.getString("message"));
                    }
                }
                break;
            //获取提现账户收付款方式列表
            case Constants.WHAT_LOAD_SUCCESS_FOUR:
                {
                    com.alibaba.fastjson.JSONObject object = (com.alibaba.fastjson.JSONObject) msg.obj;
                    if (object.getInteger("status") == 0) {
                        com.alibaba.fastjson.JSONObject data = object.getJSONObject("data");
                        com.alibaba.fastjson.JSONObject ali = data.getJSONObject("ali");
                        com.alibaba.fastjson.JSONObject wx = data.getJSONObject("wx");
                        // An id of 0 marks an unbound kind. For
                        // {"ali":{"id":0},"wx":{"id":12,"account_no":"x"}}, the ali text is hidden
                        // with 增加 and the add icon, while the wx row shows "x", 更换 and the change
                        // icon.
                        id_ali = ali.getInteger("id");
                        id_wx = wx.getInteger("id");
                        if (id_ali != 0) {
                            tv_account_ali.setVisibility(View.VISIBLE);
                            tv_account_ali.setText(ali.getString("account_no"));
                            tv_add_ali.setText("更换");
                            LXUtils.setImageLocal(this, R.mipmap.ic_account_change, im_add_change_ali);
                        } else {
                            tv_account_ali.setVisibility(View.GONE);
                            tv_add_ali.setText("增加");
                            LXUtils.setImageLocal(this, R.mipmap.ic_account_add, im_add_change_ali);
                        }
                        if (id_wx != 0) {
                            tv_account_wx.setVisibility(View.VISIBLE);
                            tv_account_wx.setText(wx.getString("account_no"));
                            tv_add_wx.setText("更换");
                            LXUtils.setImageLocal(this, R.mipmap.ic_account_change, im_add_change_wx);
                        } else {
                            tv_account_wx.setVisibility(View.GONE);
                            tv_add_wx.setText("增加");
                            LXUtils.setImageLocal(this, R.mipmap.ic_account_add, im_add_change_wx);
                        }
                    } else {
                        ToastUtils.toastShort(object.getString("message"));
                    }
                }
                break;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from ChangeAccountActivity or the record
        // screen, so the balance and bound accounts are reloaded each time.
        LxRequest.getInstance().getUserInfoRequest(this, handler, 2, false);
        getAccountInfo();
    }

    /**
     * Static, so it holds no implicit reference to the screen. Messages that arrive after the
     * screen has been collected are dropped.
     */
    private static class UIHndler extends Handler {
        WeakReference<WithdrawActivity> activityRef;

        public UIHndler(WithdrawActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final WithdrawActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

}
