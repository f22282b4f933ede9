/*
 * ButterKnife binding for LoginMobileActivity. It finds the three annotated views under a root
 * view and assigns them, and unbind sets them to null once.
 */
package net.welvetec.mixin.ui.my.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class LoginMobileActivity_ViewBinding implements Unbinder {
    private LoginMobileActivity target;

    @UiThread
    public LoginMobileActivity_ViewBinding(LoginMobileActivity target) {
        // Searches from the window's decor view, that is, the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginMobileActivity_ViewBinding(LoginMobileActivity target, View source) {
        this.target = target;

        target.tv_country_no = Utils.findRequiredViewAsType(source, R.id.tv_country_no, "field 'tv_country_no'", TextView.class);
        target.btn_login_skip = Utils.findRequiredViewAsType(source, R.id.btn_login_skip, "field 'btn_login_skip'", Button.class);
        // The layout id is ed_phone_number while the field is ed_mobile_number; the lookup follows
        // the id given in the @BindView annotation.
        target.ed_mobile_number = Utils.findRequiredViewAsType(source, R.id.ed_phone_number, "field 'ed_mobile_number'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginMobileActivity target = this.target;
        // Throws on a repeated unbind, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_country_no = null;
        target.btn_login_skip = null;
        target.ed_mobile_number = null;
    }
}
