/*
 * Binds the six views of GoldAccountActivity into its @BindView fields and clears them again. The
 * constructor looks each view up by id in source, which defaults to the window's decor view,
 * checks its type and assigns it to the target field. findRequiredViewAsType throws when a view is
 * missing or of the wrong type. unbind nulls the same fields and can be called only once, because
 * target is cleared on the first call.
 */
package net.welvetec.mixin.ui.my.gold;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class GoldAccountActivity_ViewBinding implements Unbinder {
  private GoldAccountActivity target;

  @UiThread
  public GoldAccountActivity_ViewBinding(GoldAccountActivity target) {
    // Uses the whole window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldAccountActivity_ViewBinding(GoldAccountActivity target, View source) {
    this.target = target;

    target.ed_ali_name = Utils.findRequiredViewAsType(source, R.id.ed_ali_name, "field 'ed_ali_name'", EditText.class);
    target.ed_ali_account = Utils.findRequiredViewAsType(source, R.id.ed_ali_account, "field 'ed_ali_account'", EditText.class);
    target.ed_captcha = Utils.findRequiredViewAsType(source, R.id.ed_captcha, "field 'ed_captcha'", EditText.class);
    target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
    target.radiobutton_ali_pay = Utils.findRequiredViewAsType(source, R.id.radiobutton_ali_pay, "field 'radiobutton_ali_pay'", RadioButton.class);
    target.radiobutton_wx_pay = Utils.findRequiredViewAsType(source, R.id.radiobutton_wx_pay, "field 'radiobutton_wx_pay'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldAccountActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ed_ali_name = null;
    target.ed_ali_account = null;
    target.ed_captcha = null;
    target.tv_countdown = null;
    target.radiobutton_ali_pay = null;
    target.radiobutton_wx_pay = null;
  }
}
