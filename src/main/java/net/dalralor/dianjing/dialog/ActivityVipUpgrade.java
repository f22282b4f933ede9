/*
 * Shows a level-up notice built from the JSON object in the intent extra "object_vip". Four
 * integer fields (current_level, register_days, over_rate, prop_num) are joined into Chinese text
 * lines. A tap on tv_sure closes the screen.
 */
package net.dalralor.dianjing.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.utils.JsonUtils;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.StatusBarUtil;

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
        // Runs after setContentView, so the text views exist in the layout.
        initView();
    }

    private void initView() {
        JSONObject jsonObject = JsonUtils.parseJsonObject(LXUtils.getIntentString(getIntent(), "object_vip"));
        // Each integer is joined to fixed text by string concatenation. For example, current_level
        // 5 gives "LV.5", and over_rate 80 gives "您的等级已超过80%的用户".
        tv_current_level.setText("LV." + JsonUtils.getJsonInteger(jsonObject, "current_level"));
        tv_register_days.setText("您已注册伙玩" + JsonUtils.getJsonInteger(jsonObject, "register_days") + "天");
        tv_over_rate.setText("您的等级已超过" + JsonUtils.getJsonInteger(jsonObject, "over_rate") + "%的用户");
        tv_prop_num.setText("为您送上升级好礼，小鱼干*" + JsonUtils.getJsonInteger(jsonObject, "prop_num"));
    }

    /**
     * Only tv_sure is handled, and other ids fall through without effect.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                finish();
                break;
        }
    }
}
