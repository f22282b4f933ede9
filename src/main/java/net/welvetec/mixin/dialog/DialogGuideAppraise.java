/*
 * Asks the user to rate the app, in a full-screen activity built from dialog_guide_appraise.
 * Cancel just closes it. Confirm opens the app-market page for this package and then closes, and
 * every exit fades out.
 */
package net.welvetec.mixin.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.OnClick;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.utils.ClickUtils;
import net.welvetec.mixin.utils.StatusBarUtil;
import net.welvetec.mixin.utils.ToastUtils;

public class DialogGuideAppraise extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.dialog_guide_appraise);
    }

    @OnClick({R.id.tv_dialog_cancel,R.id.tv_dialog_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_cancel:
                finish();
                break;
            case  R.id.tv_dialog_sure:
                // When ClickUtils.isFastClick reports true, the tap is ignored and the screen
                // stays open.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                try {
                    // Builds a market: URI from the app's own package name, which a store app
                    // resolves to this app's listing page.
                    Uri uri = Uri.parse("market://details?id="+getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK lets the store app open in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.toastShort("您的手机没有安装Android应用市场");
                    e.printStackTrace();
                }
                // Reached whether or not the store opened, so the prompt closes in both cases.
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

}
