/*
 * ButterKnife binding for LoginCaptchaActivity. The constructor looks up each annotated view under
 * a root view and writes it into the activity's fields, and unbind clears those fields once.
 */
package net.welvetec.mixin.ui.my.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.edittext.SplitEditTextView;

public class LoginCaptchaActivity_ViewBinding implements Unbinder {
    private LoginCaptchaActivity target;

    @UiThread
    public LoginCaptchaActivity_ViewBinding(LoginCaptchaActivity target) {
        // Uses the window's decor view as the root, so the lookups search the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginCaptchaActivity_ViewBinding(LoginCaptchaActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error naming the field if the id is missing or the
        // view has another type, so a layout change shows up here rather than as a later null.
        target.ll_action_bar = Utils.findRequiredViewAsType(source, R.id.ll_action_bar, "field 'll_action_bar'", LinearLayout.class);
        target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageButton.class);
        target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
        target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
        target.ed_split_code = Utils.findRequiredViewAsType(source, R.id.ed_split_code, "field 'ed_split_code'", SplitEditTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginCaptchaActivity target = this.target;
        // A second unbind throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_action_bar = null;
        target.btn_left = null;
        target.tv_mobile = null;
        target.tv_countdown = null;
        target.ed_split_code = null;
    }
}
