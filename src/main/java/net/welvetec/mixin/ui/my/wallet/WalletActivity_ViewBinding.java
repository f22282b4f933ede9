/*
 * Binds WalletActivity's two @BindView text fields. It finds each view by id under the activity's
 * window, or under a given root, and stores it in the field; unbind nulls them and may run only
 * once.
 */
package net.welvetec.mixin.ui.my.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class WalletActivity_ViewBinding implements Unbinder {
    private WalletActivity target;

    @UiThread
    public WalletActivity_ViewBinding(WalletActivity target) {
        // The decor view is used as the root, so the layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WalletActivity_ViewBinding(WalletActivity target, View source) {
        this.target = target;

        // A missing id or a view of another type makes findRequiredViewAsType throw, naming the
        // field in the message.
        target.tv_coin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tv_coin'", TextView.class);
        target.tv_coin_earn = Utils.findRequiredViewAsType(source, R.id.tv_coin_earn, "field 'tv_coin_earn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes a second unbind call throw.
        this.target = null;

        target.tv_coin = null;
        target.tv_coin_earn = null;
    }
}
