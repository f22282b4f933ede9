/*
 * Shows the forced-logout notice as a full-screen activity built from dialog_force_logout, with a
 * transparent, light-mode status bar. The one button and the back key both close it through
 * finish, which fades the screen out.
 */
package net.welvetec.mixin.dialog;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.OnClick;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.BaseActivity;
import net.welvetec.mixin.utils.StatusBarUtil;

public class DialogForceLogout extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.dialog_force_logout);
    }

    @OnClick({R.id.tv_dialog_cancel_only})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_cancel_only:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event calls finish, not auto-repeats with a repeat count above zero.
        // Every event is still passed on to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the closing plays a fade-out, with no enter animation for the
        // screen underneath.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

}
