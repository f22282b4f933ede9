/*
 * Lets the user pick one of three auto-play modes, stored under the preference key
 * "video_auto_play" as "wifi", "both" or "close". onCreate loads the saved value, with "wifi" as
 * the default, into input_type and checks the matching icon. Tapping a row changes only input_type
 * and the icons. The value is written back only when the confirm button is pressed, and the screen
 * then closes, so leaving any other way keeps the previously stored mode.
 */
package net.welvetec.mixin.ui.my.setup;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.utils.SharedPreferencesUtil;

/**
 * 视频设置
 */
public class VideoSetActivity extends BaseActivity {
    @BindView(R.id.iv_check_both)
    ImageView iv_check_both;
    @BindView(R.id.iv_check_wifi)
    ImageView iv_check_wifi;
    @BindView(R.id.iv_check_close)
    ImageView iv_check_close;

    /**
     * Holds the current unsaved choice; it is empty only until onCreate reads the preference.
     */
    private String input_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_set);
        // The ImageView fields must already be bound at this point, because setRadioCheck writes
        // to them immediately after.
        input_type = SharedPreferencesUtil.getPrefString(weak.get(), "video_auto_play", "wifi");
        setRadioCheck(input_type);
        initView();
    }

    private void initView() {
        setActionBarTitle("自动播放设置");
    }

    /**
     * Checks exactly one icon for the three known strings. Any other string leaves all three icons
     * unchanged, so they keep whatever images the layout gives them.
     */
    private void setRadioCheck(String type) {
        if ("wifi".equals(type)) {
            iv_check_wifi.setImageResource(R.drawable.ic_checked_red);
            iv_check_both.setImageResource(R.drawable.ic_check_not);
            iv_check_close.setImageResource(R.drawable.ic_check_not);
        } else if ("both".equals(type)) {
            iv_check_wifi.setImageResource(R.drawable.ic_check_not);
            iv_check_both.setImageResource(R.drawable.ic_checked_red);
            iv_check_close.setImageResource(R.drawable.ic_check_not);
        } else if ("close".equals(type)) {
            iv_check_wifi.setImageResource(R.drawable.ic_check_not);
            iv_check_both.setImageResource(R.drawable.ic_check_not);
            iv_check_close.setImageResource(R.drawable.ic_checked_red);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start and end calls bracket the time this screen is visible for the analytics
        // library, so they stay paired across onResume and onPause.
        MobclickAgent.onPageStart("page_zidongbofangshezhiye");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("page_zidongbofangshezhiye");
        MobclickAgent.onPause(this);
    }

    /**
     * The three rows and the confirm button share this handler. For example, tapping
     * ll_check_close sets input_type to "close" and checks only iv_check_close; btn_sure then
     * saves "close".
     */
    @OnClick({R.id.ll_check_both, R.id.ll_check_wifi, R.id.ll_check_close, R.id.btn_sure})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_check_both:
                input_type = "both";
                setRadioCheck(input_type);
                break;
            case R.id.ll_check_wifi:
                input_type = "wifi";
                setRadioCheck(input_type);
                break;
            case R.id.ll_check_close:
                input_type = "close";
                setRadioCheck(input_type);
                break;
            case R.id.btn_sure:
                //存储已经设置过的类型
                SharedPreferencesUtil.setPrefString(weak.get(), "video_auto_play", input_type);
                finish();
                break;
        }
    }
}
