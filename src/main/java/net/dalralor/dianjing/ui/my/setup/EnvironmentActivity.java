/*
 * Lets the user pick one of four server environments, shows each environment's base URL next to
 * its radio button and saves the choice. On open, the stored "web_url" preference (defaulting to
 * the first URL) decides which button starts checked. Row taps check exactly one button by hand.
 * Confirming writes the matching "web_url" and "web_url_1" pair, leaves the room, empties and
 * closes both order DAOs, blanks the stored tokens, destroys the floating window and ends the
 * process.
 */
package net.dalralor.dianjing.ui.my.setup;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.constants.WebUrl;
import net.dalralor.dianjing.network.LxRequest;
import net.dalralor.dianjing.utils.ClickUtils;
import net.dalralor.dianjing.utils.FloatUtils;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;

public class EnvironmentActivity extends BaseActivity {
    @BindView(R.id.radiobutton_t)
    RadioButton radiobutton_t;
    @BindView(R.id.radiobutton_dev)
    RadioButton radiobutton_dev;
    @BindView(R.id.radiobutton_pre)
    RadioButton radiobutton_pre;
    @BindView(R.id.radiobutton_www)
    RadioButton radiobutton_www;
    @BindView(R.id.tv_account_t)
    TextView tv_account_t;
    @BindView(R.id.tv_account_dev)
    TextView tv_account_dev;
    @BindView(R.id.tv_account_pre)
    TextView tv_account_pre;
    @BindView(R.id.tv_account_www)
    TextView tv_account_www;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_environment);
        initView();
    }

    private void initView() {
        setActionBarTitle("更改环境");
        tv_account_t.setText(WebUrl.HTTP_T);
        tv_account_dev.setText(WebUrl.HTTP_DEV);
        tv_account_pre.setText(WebUrl.HTTP_PRE);
        tv_account_www.setText(WebUrl.HTTP_WWW);

        // A stored value matching none of the four URLs leaves every button unchecked.
        String web_url = SharedPreferencesUtil.getPrefString(this, "web_url", WebUrl.HTTP_T);
        if (WebUrl.HTTP_T.equals(web_url)) {
            radiobutton_t.setChecked(true);
        } else if (WebUrl.HTTP_DEV.equals(web_url)) {
            radiobutton_dev.setChecked(true);
        } else if (WebUrl.HTTP_PRE.equals(web_url)) {
            radiobutton_pre.setChecked(true);
        } else if (WebUrl.HTTP_WWW.equals(web_url)) {
            radiobutton_www.setChecked(true);
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_left://返回
                finish();
                break;
            // Each row tap sets all four buttons explicitly, so exactly one stays checked
            // regardless of any grouping in the layout.
            case R.id.ll_account_t:
                radiobutton_t.setChecked(true);
                radiobutton_dev.setChecked(false);
                radiobutton_pre.setChecked(false);
                radiobutton_www.setChecked(false);
                break;
            case R.id.ll_account_dev://dev环境
                radiobutton_t.setChecked(false);
                radiobutton_dev.setChecked(true);
                radiobutton_pre.setChecked(false);
                radiobutton_www.setChecked(false);
                break;
            case R.id.ll_account_pre:
                radiobutton_t.setChecked(false);
                radiobutton_dev.setChecked(false);
                radiobutton_pre.setChecked(true);
                radiobutton_www.setChecked(false);
                break;
            case R.id.ll_account_www:
                radiobutton_t.setChecked(false);
                radiobutton_dev.setChecked(false);
                radiobutton_pre.setChecked(false);
                radiobutton_www.setChecked(true);
                break;
            case R.id.btn_sure://确定
                // Rapid repeat taps are ignored, since this branch tears down data and exits.
                if (ClickUtils.isFastClick()) return;
                // With no button checked nothing is written, yet the teardown below still runs.
                if (radiobutton_t.isChecked()) {
                    SharedPreferencesUtil.setPrefString(this, "web_url", WebUrl.HTTP_T);
                    SharedPreferencesUtil.setPrefString(this, "web_url_1", WebUrl.HTTP_1_T);
                } else if (radiobutton_dev.isChecked()) {
                    SharedPreferencesUtil.setPrefString(this, "web_url", WebUrl.HTTP_DEV);
                    SharedPreferencesUtil.setPrefString(this, "web_url_1", WebUrl.HTTP_1_DEV);
                } else if (radiobutton_pre.isChecked()) {
                    SharedPreferencesUtil.setPrefString(this, "web_url", WebUrl.HTTP_PRE);
                    SharedPreferencesUtil.setPrefString(this, "web_url_1", WebUrl.HTTP_1_PRE);
                } else if (radiobutton_www.isChecked()) {
                    SharedPreferencesUtil.setPrefString(this, "web_url", WebUrl.HTTP_WWW);
                    SharedPreferencesUtil.setPrefString(this, "web_url_1", WebUrl.HTTP_1_WWW);
                }

                // 退出房间
                LxRequest.leaveRoom(this);

                // The two order DAOs come from the base class; they are emptied before closing so
                // no orders from the old environment remain.
                robOrderInfoDao.deleteAll();
                dispatchOrderInfoDao.deleteAll();
                robOrderInfoDao.closeDb();
                dispatchOrderInfoDao.closeDb();

                // 清除保存的token
                SharedPreferencesUtil.setPrefString(mContext, "system_info", "");
                SharedPreferencesUtil.setPrefString(mContext, "dalralor_token", "");
                SharedPreferencesUtil.setPrefString(getApplicationContext(), "accid", "");
                SharedPreferencesUtil.setPrefString(getApplicationContext(), "netease_token", "");
                FloatUtils.get().destroy();

                // Closes every activity in the task, then ends the process with exit code 0.
                finishAffinity();
                System.exit(0);
                break;
        }
    }
}
