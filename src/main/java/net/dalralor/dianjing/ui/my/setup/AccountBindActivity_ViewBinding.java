/*
 * Looks up the activity's mobile-number text, switch images and platform rows by id and stores
 * them in its fields, and unbind() clears them again. The one-argument constructor searches the
 * window's decor view, so it only finds these views after setContentView has inflated the layout.
 */
package net.dalralor.dianjing.ui.my.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class AccountBindActivity_ViewBinding implements Unbinder {
  private AccountBindActivity target;

  @UiThread
  public AccountBindActivity_ViewBinding(AccountBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountBindActivity_ViewBinding(AccountBindActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type.
    target.tv_mobile_bind = Utils.findRequiredViewAsType(source, R.id.tv_mobile_bind, "field 'tv_mobile_bind'", TextView.class);

    target.im_account_wx = Utils.findRequiredViewAsType(source, R.id.im_account_wx, "field 'im_account_wx'", ImageView.class);
    target.im_account_qq = Utils.findRequiredViewAsType(source, R.id.im_account_qq, "field 'im_account_qq'", ImageView.class);

    target.rl_account_wx = Utils.findRequiredViewAsType(source, R.id.rl_account_wx, "field 'rl_account_wx'", RelativeLayout.class);
    target.rl_account_qq = Utils.findRequiredViewAsType(source, R.id.rl_account_qq, "field 'rl_account_qq'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountBindActivity target = this.target;
    // Nulling target marks the binding as used, so a second unbind() throws instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_mobile_bind = null;

    target.im_account_wx = null;
    target.im_account_qq = null;

    target.rl_account_wx = null;
    target.rl_account_qq = null;
  }
}
