/*
 * Connects WalletActivity's two balance text views to the layout by ID, and clears them again in
 * unbind. unbind throws if it runs a second time.
 */
package net.dalralor.dianjing.ui.my.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    // Without an explicit source view, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the ID is missing or the view is not a
    // TextView.
    target.tv_coin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tv_coin'", TextView.class);
    target.tv_coin_earn = Utils.findRequiredViewAsType(source, R.id.tv_coin_earn, "field 'tv_coin_earn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.target;
    // Guards against a second unbind after the target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_coin = null;
    target.tv_coin_earn = null;
  }
}
