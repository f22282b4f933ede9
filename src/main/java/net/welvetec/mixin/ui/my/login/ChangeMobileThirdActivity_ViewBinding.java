package net.welvetec.mixin.ui.my.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

/**
 * This binds four views by id. A missing view or a view of another type throws while binding.
 */
public class ChangeMobileThirdActivity_ViewBinding implements Unbinder {
  private ChangeMobileThirdActivity target;

  @UiThread
  public ChangeMobileThirdActivity_ViewBinding(ChangeMobileThirdActivity target) {
    // Lookup runs in the decor view, so setContentView must already have run.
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
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's hold on the views.
    target.tv_countdown = null;
    target.tv_country = null;
    target.ed_phone_number = null;
    target.ed_captcha = null;
  }
}
