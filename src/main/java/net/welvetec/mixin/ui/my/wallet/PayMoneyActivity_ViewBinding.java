/*
 * Binds PayMoneyActivity's three @BindView fields. Each view is looked up by id under the
 * activity's window, or under a given root, and stored in the field; unbind clears them. A binding
 * can be cleared only once.
 */
package net.welvetec.mixin.ui.my.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class PayMoneyActivity_ViewBinding implements Unbinder {
    private PayMoneyActivity target;

    @UiThread
    public PayMoneyActivity_ViewBinding(PayMoneyActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PayMoneyActivity_ViewBinding(PayMoneyActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another type; the
        // quoted string names the field in that error.
        target.tv_bond_explain = Utils.findRequiredViewAsType(source, R.id.tv_bond_explain, "field 'tv_bond_explain'", TextView.class);
        target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageButton.class);
        target.pay_desc = Utils.findRequiredViewAsType(source, R.id.pay_desc, "field 'pay_desc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is nulled before the fields are cleared, so a second unbind throws.
        PayMoneyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_bond_explain = null;
        target.btn_left = null;
        target.pay_desc = null;
    }
}
