/*
 * Lets the user choose when videos autoplay: "both", "wifi" or "close", stored under the
 * preference key video_auto_play. onCreate checks the button that matches the saved value, and the
 * group's listener tracks the current choice in input_ype. Only the confirm button writes the
 * choice back and finishes, so leaving the screen any other way discards the change.
 */
package net.dalralor.dianjing.ui.my.setup;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.base.BaseActivity;
import net.dalralor.dianjing.utils.SharedPreferencesUtil;
import net.dalralor.dianjing.widget.radiobutton.PayRadioGroup;
import net.dalralor.dianjing.widget.radiobutton.PayRadioPurified;

/**
 * 视频播放设置
 */
public class VideoSetActivity extends BaseActivity {

    /**
     * Holds the pending choice; an unknown stored value stays here unchanged and, with no button
     * checked, is saved back as is on confirm.
     */
    private String input_ype = "";

    @BindView(R.id.pay_group) PayRadioGroup pay_group;
    @BindView(R.id.pay_check_both) PayRadioPurified pay_check_both;
    @BindView(R.id.pay_check_wifi) PayRadioPurified pay_check_wifi;
    @BindView(R.id.pay_check_close) PayRadioPurified pay_check_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_set);

        // Defaults to "wifi" when nothing has been saved.
        input_ype = SharedPreferencesUtil.getPrefString(this, "video_auto_play", "wifi");
        if ("wifi".equals(input_ype)) {
            pay_check_wifi.setChecked(true);
        } else if ("both".equals(input_ype)) {
            pay_check_both.setChecked(true);
        } else if ("close".equals(input_ype)) {
            pay_check_close.setChecked(true);
        }

        // The saved choice is applied before initRadioButton attaches the listener, so those
        // setChecked calls do not reach it.
        initView();
        initRadioButton();
    }

    private void initView() {
        setActionBarTitle("自动播放设置");
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("page_zidongbofangshezhiye");
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_zidongbofangshezhiye");
        MobclickAgent.onPause(this);
    }

    public void click(View view){
        int viewId = view.getId();
        switch (viewId){
            case R.id.btn_sure:
                SharedPreferencesUtil.setPrefString(this, "video_auto_play", input_ype);
                finish();
                break;

        }
    }

    private void initRadioButton() {

        pay_group.setOnCheckedChangeListener(new PayRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(PayRadioGroup group, int checkedId) {
                // 获取点中的radiobutton对象
                int secid = group.getCheckedRadioButtonId();
                // checkedId is matched against each button's id; an id that matches none leaves
                // input_ype as it was.
                if (pay_check_both.getId() == checkedId) {
                    input_ype = "both";
                } else if(pay_check_wifi.getId() == checkedId) {
                    input_ype = "wifi";
                }else if(pay_check_close.getId() == checkedId){
                    input_ype = "close";
                }

                PayRadioPurified checkedButton = findViewById(secid);
                // 按选中的id刷新每个radiobutton的图片
                for (int i = 0; i < group.getChildCount(); i++) {
                    PayRadioPurified pPayTypeRadiobutton = (PayRadioPurified) group.getChildAt(i);
                    pPayTypeRadiobutton.setChangeImg(checkedId);
                }
            }
        });
    }
}
