/*
 * Shows one earnings balance, coin or charm, chosen by the launching intent's type extra, and
 * gates withdrawal on the user's real-name verification status. onStart requests fresh user info,
 * and handler() stores it and shows the matching balance. click() reads the stored verification
 * status to open the withdrawal screen, show a waiting notice, or ask the user to verify. The same
 * type value also selects the analytics page name and the record type for the income-and-expense
 * screen.
 */
package net.welvetec.mixin.ui.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.Constants;
import net.welvetec.mixin.dialog.DialogWarning;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.ui.my.gold.GoldIdCardActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.LxStorageUtils;
import net.welvetec.mixin.utils.ToastUtils;

public class EarnActivity extends BaseActivity {
    @BindView(R.id.tv_earn)
    TextView tv_earn;
    @BindView(R.id.tv_type_desc)
    TextView tv_type_desc;
    @BindView(R.id.btn_sure)
    Button btn_sure;
    private Handler handler = new UIHndler(this);

    /**
     * Null when the extra is absent; then no title, detail button, balance or page tracking is
     * set, since every check compares against a literal.
     */
    private String earn_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn);
        initView();
    }

    private void initView() {
        earn_type = getIntent().getStringExtra("type");

        if ("coin".equals(earn_type)) {
            setActionBarTitle("伙币收入");
            tv_type_desc.setText("伙币收入");
            // The coin type opens the records list with finance_type money, not coin.
            addTextButton("收支明细", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick())
                        return;

                    openActivityWithExtra(FinanceListActivity.class, "finance_type", "money");
                }
            });
        } else if ("charm".equals(earn_type)) {
            setActionBarTitle("魅力值收益");
            tv_type_desc.setText("魅力值");
            addTextButton("收支明细", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick())
                        return;

                    openActivityWithExtra(FinanceListActivity.class, "finance_type", "charm");
                }
            });
        }
    }

    public void click(View v) {
        if (ClickUtils.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.btn_sure:
                // Reads the stored verification status, which the user-info response in handler()
                // refreshes on each start.
                if ("success".equals(LxStorageUtils.getUserInfo(this, "chid_status"))) {
                    // Passes earn_type on, so the withdrawal screen receives coin or charm.
                    openActivityWithExtra(WithdrawActivity.class, "type", earn_type);
                } else if ("wait".equals(LxStorageUtils.getUserInfo(this, "chid_status"))) {
                    ToastUtils.toastShort("您已提交实名认证，请耐心等待");
                } else {
                    // Any other status, including none stored, offers verification. The dialog is
                    // given the handler, whose WHAT_WARMING_SURE case opens the verification
                    // screen.
                    new DialogWarning(this, "", "是否前往实名认证?", handler).show();
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start so the balance and verification status are current after returning
        // from another screen such as withdrawal or verification.
        LxRequest.getInstance().getUserInfoRequest(this, handler, 1, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause uses the same type-to-name mapping, so each onPageStart is matched by an
        // onPageEnd.
        if ("coin".equals(earn_type))
            MobclickAgent.onPageStart("page_huobishouruye");
        else if ("charm".equals(earn_type))
            MobclickAgent.onPageStart("page_meilizhishouyi");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if ("coin".equals(earn_type))
            MobclickAgent.onPageEnd("page_huobishouruye");
        else if ("charm".equals(earn_type))
            MobclickAgent.onPageEnd("page_meilizhishouyi");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    private static class UIHndler extends Handler {
        WeakReference<EarnActivity> activityRef;

        public UIHndler(EarnActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EarnActivity activity = activityRef.get();
            if (activity != null) {
                activity.handler(msg);
            }
        }
    }

    private void handler(Message msg) {
        switch (msg.what) {
            // request response
            case Constants.WHAT_LOAD_SUCCESS:
                JSONObject obj = (JSONObject) msg.obj;
                if (obj.getInteger("status") == 0) {
                    JSONObject jsonData = obj.getJSONObject("data");
                    // Saving before reading the fields keeps the stored chid_status that click()
                    // uses in step with this response.
                    LxStorageUtils.saveUserInfo(this, jsonData, true);
                    if ("coin".equals(earn_type)) {
                        tv_earn.setText(jsonData.getString("money"));
                    } else if ("charm".equals(earn_type)) {
                        tv_earn.setText(jsonData.getString("charm"));
                    }
                } else {
                    // On failure the balance text keeps its previous value.
                    ToastUtils.toastShort(obj.getString("message"));
                }
                break;
            // go to identity verification
            case Constants.WHAT_WARMING_SURE:
                Intent intent = new Intent(this, GoldIdCardActivity.class);
                intent.putExtra("card_type", "card");
                startActivity(intent);
                break;
        }
    }
}
