/*
 * Lets the user switch which backend the app talks to among four base addresses from WebUrl. The
 * current choice is read from the "web_url" preference on start and reflected in the radio
 * buttons. Confirming writes "web_url" and its paired "web_url_1", then leaves the room, clears
 * stored order data, blanks saved session preferences and ends the process. The separate token
 * button stores a test token and simply closes the screen.
 */
package net.welvetec.mixin.ui.my.setup;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.network.LxRequest;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.FloatUtils;
import net.welvetec.mixin.utils.SharedPreferencesUtil;
import net.welvetec.mixin.utils.StringUtil;

/**
 * 功能：后台换环境
 */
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
    @BindView(R.id.ed_token)
    TextView ed_token;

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
        // Falls back to HTTP_DEV when nothing is stored. A stored address matching none of the
        // four leaves every button unchecked.
        String url = SharedPreferencesUtil.getPrefString(weak.get(), "web_url",WebUrl.HTTP_DEV);
        if(WebUrl.HTTP_T.equals(url)){
            radiobutton_t.setChecked(true);
        }else if (WebUrl.HTTP_DEV.equals(url)){
            radiobutton_dev.setChecked(true);
        }else if (WebUrl.HTTP_PRE.equals(url)) {
            radiobutton_pre.setChecked(true);
        }else if (WebUrl.HTTP_WWW.equals(url)) {
            radiobutton_www.setChecked(true);
        }

    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                this.finish();
                break;
            case R.id.btn_sure:
                // Returns before anything is written when ClickUtils.isFastClick reports a rapid
                // repeat tap.
                if(ClickUtils.isFastClick()){
                    return;
                }
                // The API address and its matching H5 address are always written as a pair from
                // the same checked button. If none is checked, neither key changes, but the
                // teardown below still runs.
                if (radiobutton_t.isChecked()) {
                    SharedPreferencesUtil.setPrefString(weak.get(), "web_url",WebUrl.HTTP_T);
                    SharedPreferencesUtil.setPrefString(weak.get(), "web_url_1",WebUrl.HTTP_H5_T);
                } else if (radiobutton_dev.isChecked()) {
                    SharedPreferencesUtil.setPrefString(weak.get(), "web_url",WebUrl.HTTP_DEV);
                    SharedPreferencesUtil.setPrefString(weak.get(), "web_url_1",WebUrl.HTTP_H5_DEV);
                } else if (radiobutton_pre.isChecked()) {
                    SharedPreferencesUtil.setPrefString(weak.get(), "web_url",WebUrl.HTTP_PRE);
                    SharedPreferencesUtil.setPrefString(weak.get(), "web_url_1",WebUrl.HTTP_H5_PRE);
                } else if (radiobutton_www.isChecked()) {
                    SharedPreferencesUtil.setPrefString(weak.get(), "web_url",WebUrl.HTTP_WWW);
                    SharedPreferencesUtil.setPrefString(weak.get(), "web_url_1",WebUrl.HTTP_H5_WWW);
                }

                // Teardown runs in order: leave the room, clear and close local order storage,
                // blank the session values, then kill the process. This way nothing from the old
                // backend's session carries into the next launch.
                LxRequest.getInstance().leaveRoom(weak.get());//离开房间

                robOrderInfoDao.delete("smarting");
                dispatchOrderInfoDao.deleteAll();
                robOrderInfoDao.closeDb();
                dispatchOrderInfoDao.closeDb();

                // Session values are overwritten with empty strings rather than removed.
                SharedPreferencesUtil.setPrefString(weak.get(),"system_info", "");
                SharedPreferencesUtil.setPrefString(weak.get(),"dalralor_token", "");
                SharedPreferencesUtil.setPrefString(getApplicationContext(),"accid", "");
                SharedPreferencesUtil.setPrefString(getApplicationContext(),"netease_token", "");

                FloatUtils.get().destroy();//销毁悬浮窗
                // finishAffinity closes this task's activities and System.exit(0) ends the
                // process, so nothing in it keeps running against the previously selected
                // addresses.
                finishAffinity();
                System.exit(0);
                break;
            case R.id.ll_account_t:
                // Each row handler leaves exactly one of the four buttons checked, so the confirm
                // branch's if-chain finds a single match.
                radiobutton_t.setChecked(true);
                radiobutton_dev.setChecked(false);
                radiobutton_pre.setChecked(false);
                radiobutton_www.setChecked(false);
                break;
            case R.id.ll_account_dev:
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
            case R.id.btn_token:
                // Only a non-blank token is saved, under its own key, leaving "dalralor_token"
                // untouched. The screen closes either way without restarting the process.
                String etToken = ed_token.getText().toString().trim();
                if(StringUtil.isNotNull(etToken)){
                    SharedPreferencesUtil.setPrefString(EnvironmentActivity.this,"dalralor_token_test",etToken);
                }
                finish();
                break;
        }

    }
}
