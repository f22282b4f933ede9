/*
 * Implements ButterKnife's Unbinder for PriceSetActivity's three view fields. The one-argument
 * constructor searches the window's decor view; the two-argument one looks up each id under the
 * given root and fails when a view is missing or of the wrong type. unbind sets the fields back to
 * null.
 */
package net.welvetec.mixin.ui.order.rob;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class PriceSetActivity_ViewBinding implements Unbinder {
    private PriceSetActivity target;

    @UiThread
    public PriceSetActivity_ViewBinding(PriceSetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PriceSetActivity_ViewBinding(PriceSetActivity target, View source) {
        this.target = target;

        target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
        target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
        target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PriceSetActivity target = this.target;
        // A second unbind call throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_price = null;
        target.tv_price = null;
        target.tv_discount = null;
    }
}
