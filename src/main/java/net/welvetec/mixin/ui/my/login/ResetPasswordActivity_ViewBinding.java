/*
 * Binds the two password fields of ResetPasswordActivity by id and clears them on unbind. A
 * missing or wrongly typed view makes construction throw, and a second unbind throws as well.
 */
package net.welvetec.mixin.ui.my.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // Uses the window's decor view as the root for finding the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target, View source) {
    this.target = target;

    target.ed_reset_password = Utils.findRequiredViewAsType(source, R.id.ed_reset_password, "field 'ed_reset_password'", EditText.class);
    target.ed_reset_password_again = Utils.findRequiredViewAsType(source, R.id.ed_reset_password_again, "field 'ed_reset_password_again'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_reset_password = null;
    target.ed_reset_password_again = null;
  }
}
