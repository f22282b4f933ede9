/*
 * Wires CheckMobileActivity's four view fields to their layout views by id, checking each view's
 * type, and clears them again on unbind. The one-argument constructor searches the activity's
 * decor view, so the content view must already be set.
 */
package net.welvetec.mixin.ui.my.setup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class CheckMobileActivity_ViewBinding implements Unbinder {
  private CheckMobileActivity target;

  @UiThread
  public CheckMobileActivity_ViewBinding(CheckMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckMobileActivity_ViewBinding(CheckMobileActivity target, View source) {
    this.target = target;

    target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
    target.tv_phone_number = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tv_phone_number'", TextView.class);
    target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
    target.ed_captcha = Utils.findRequiredViewAsType(source, R.id.ed_captcha, "field 'ed_captcha'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckMobileActivity target = this.target;
    // A second unbind throws instead of silently doing nothing. target is cleared before the
    // fields so this binding cannot reach the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_country = null;
    target.tv_phone_number = null;
    target.tv_countdown = null;
    target.ed_captcha = null;
  }
}
