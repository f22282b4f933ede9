/*
 * Shows a VIP level-up dialog from a JSON object passed as the intent extra "object_vip": four
 * integers (current_level, register_days, over_rate, prop_num) are read and written into four text
 * views. A view with id tv_sure closes it, with a fade-out exit.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;

public class ActivityVipUpgrade extends BaseActivity {

    @BindView(R.id.tv_current_level)
    TextView tv_current_level;
    @BindView(R.id.tv_register_days)
    TextView tv_register_days;
    @BindView(R.id.tv_over_rate)
    TextView tv_over_rate;
    @BindView(R.id.tv_prop_num)
    TextView tv_prop_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        setContentView(R.layout.activity_vip_upgrade);
        initView();
    }

    private void initView() {
        String vip_string = LXUtils.getIntentString(getIntent(),"object_vip");
        JSONObject vip = JsonUtils.parseJsonObject(vip_string);
        int current_level = JsonUtils.getJsonInteger(vip,"current_level");
        int register_days = JsonUtils.getJsonInteger(vip,"register_days");
        int over_rate = JsonUtils.getJsonInteger(vip,"over_rate");
        int prop_num = JsonUtils.getJsonInteger(vip,"prop_num");
        // The level is shown with an "LV." prefix, e.g. current_level 5 gives "LV.5"; the other
        // three numbers are embedded in fixed text, with over_rate followed by a percent sign.
        tv_current_level.setText("LV."+current_level);
        tv_register_days.setText("您已注册"+register_days+"天");
        tv_over_rate.setText("您的等级已超过"+over_rate+"%的用户");
        tv_prop_num.setText("为您送上升级好礼，小鱼干*"+prop_num);
    }

    /**
     * Only tv_sure acts; other ids are ignored.
     */
    public void click(View v){
        switch (v.getId()){
            case R.id.tv_sure:
                finish();
                break;
        }
    }
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }
}
