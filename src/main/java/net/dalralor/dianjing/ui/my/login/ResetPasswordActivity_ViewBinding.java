/*
 * Binds the two password input fields of ResetPasswordActivity onto the activity's fields and
 * clears them again. The one-argument constructor searches the window's decor view, and each
 * lookup fails at once if the id is missing or the view is not an EditText. The binding must be
 * created before either field is read, and unbind() must be called once, after the activity stops
 * using them.
 */
package net.dalralor.dianjing.ui.my.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  @UiThread
  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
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
    // A second unbind() call throws here, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_reset_password = null;
    target.ed_reset_password_again = null;
  }
}
