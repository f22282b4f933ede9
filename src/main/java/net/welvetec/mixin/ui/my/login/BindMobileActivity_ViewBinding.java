/*
 * ButterKnife binder for the two @BindView fields of BindMobileActivity, found under the window's
 * decor view unless another root is passed.
 */
package net.welvetec.mixin.ui.my.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class BindMobileActivity_ViewBinding implements Unbinder {
  private BindMobileActivity target;

  @UiThread
  public BindMobileActivity_ViewBinding(BindMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindMobileActivity_ViewBinding(BindMobileActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, and it names the
    // field in the message.
    target.ed_phone_number = Utils.findRequiredViewAsType(source, R.id.ed_phone_number, "field 'ed_phone_number'", EditText.class);
    target.tv_country_no = Utils.findRequiredViewAsType(source, R.id.tv_country_no, "field 'tv_country_no'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindMobileActivity target = this.target;
    // Calling unbind() twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_phone_number = null;
    target.tv_country_no = null;
  }
}
