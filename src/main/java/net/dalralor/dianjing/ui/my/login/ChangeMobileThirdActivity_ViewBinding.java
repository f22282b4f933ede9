/*
 * Finds the four views of ChangeMobileThirdActivity by id under a root view, assigns them to its
 * package-visible fields, and nulls them on unbind. findRequiredViewAsType throws when an id is
 * absent or the view has another type, so the layout must contain tv_countdown, tv_country,
 * ed_phone_number and ed_captcha.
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

public class ChangeMobileThirdActivity_ViewBinding implements Unbinder {
    private ChangeMobileThirdActivity target;

    @UiThread
    public ChangeMobileThirdActivity_ViewBinding(ChangeMobileThirdActivity target) {
        // Searches from the window's decor view, so setContentView must have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeMobileThirdActivity_ViewBinding(ChangeMobileThirdActivity target, View source) {
        this.target = target;

        target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
        target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
        target.ed_phone_number = Utils.findRequiredViewAsType(source, R.id.ed_phone_number, "field 'ed_phone_number'", EditText.class);
        target.ed_captcha = Utils.findRequiredViewAsType(source, R.id.ed_captcha, "field 'ed_captcha'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeMobileThirdActivity target = this.target;
        // Calling unbind twice throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_countdown = null;
        target.tv_country = null;
        target.ed_phone_number = null;
        target.ed_captcha = null;
    }
}
