/*
 * Full-screen activity shown as a dialog, with a transparent, light-mode status bar. The close
 * image finishes it, and the jump image opens the invite H5 page and then finishes; every exit
 * fades out. The matching _ViewBinding class wires the three ids to onClick.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.constants.WebUrl;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.LXUtils;
import net.welvetec.mixin.utils.StatusBarUtil;

/**
 * 赚钱dialog
 *
 */
public class DialogMakeMoney extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.dialog_make_money);
        initView();
    }


    private void initView(){

    }

    @OnClick({R.id.iv_close, R.id.iv_jump, R.id.layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_jump:
                // When ClickUtils.isFastClick reports true the tap is ignored, so the page is not
                // opened and the activity stays up.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                LXUtils.goH5(weak.get(), "分享赚钱", WebUrl.H5_SITE_USER_INVITE, -2);
                finish();
                break;
        }
    }



    @Override
    public void finish() {
        super.finish();
        // Enter animation 0 with android.R.anim.fade_out as the exit makes the activity fade away
        // instead of using the default transition; the call has to come right after super.finish()
        // to apply.
        overridePendingTransition(0,android.R.anim.fade_out);
    }
}
