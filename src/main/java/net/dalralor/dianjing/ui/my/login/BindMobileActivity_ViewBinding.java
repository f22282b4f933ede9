/*
 * Finds the four views of BindMobileActivity by id under a root view and assigns them to its
 * package-visible fields, then nulls them again on unbind. findRequiredViewAsType throws if an id
 * is missing or the view has another type, so the layout must contain all four.
 */
package net.dalralor.dianjing.ui.my.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class BindMobileActivity_ViewBinding implements Unbinder {
    private BindMobileActivity target;

    @UiThread
    public BindMobileActivity_ViewBinding(BindMobileActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindMobileActivity_ViewBinding(BindMobileActivity target, View source) {
        this.target = target;

        target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
        target.ed_phone_number = Utils.findRequiredViewAsType(source, R.id.ed_phone_number, "field 'ed_phone_number'", EditText.class);
        target.ed_captcha = Utils.findRequiredViewAsType(source, R.id.ed_captcha, "field 'ed_captcha'", EditText.class);
        target.tv_country_no = Utils.findRequiredViewAsType(source, R.id.tv_country_no, "field 'tv_country_no'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindMobileActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_countdown = null;
        target.ed_phone_number = null;
        target.ed_captcha = null;
        target.tv_country_no = null;
    }
}
