/*
 * Provides ButterKnife view binding for GoldCancelAccountActivity. The constructors look up every
 * @BindView field of the activity in a view tree and assign it, and unbind sets the same fields
 * back to null.
 */
package net.welvetec.mixin.ui.my.gold_apply;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class GoldCancelAccountActivity_ViewBinding implements Unbinder {
  private GoldCancelAccountActivity target;

  @UiThread
  public GoldCancelAccountActivity_ViewBinding(GoldCancelAccountActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView has inflated
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoldCancelAccountActivity_ViewBinding(GoldCancelAccountActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // error message names the field.
    target.ed_ali_name = Utils.findRequiredViewAsType(source, R.id.ed_ali_name, "field 'ed_ali_name'", EditText.class);
    target.ed_ali_account = Utils.findRequiredViewAsType(source, R.id.ed_ali_account, "field 'ed_ali_account'", EditText.class);
    target.ed_captcha = Utils.findRequiredViewAsType(source, R.id.ed_captcha, "field 'ed_captcha'", EditText.class);
    target.tv_countdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tv_countdown'", TextView.class);
    target.radiobutton_ali_pay = Utils.findRequiredViewAsType(source, R.id.radiobutton_ali_pay, "field 'radiobutton_ali_pay'", RadioButton.class);
    target.radiobutton_wx_pay = Utils.findRequiredViewAsType(source, R.id.radiobutton_wx_pay, "field 'radiobutton_wx_pay'", RadioButton.class);
    target.ll_account_wx = Utils.findRequiredViewAsType(source, R.id.ll_account_wx, "field 'll_account_wx'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldCancelAccountActivity target = this.target;
    // A second unbind call fails loudly instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference first makes any later unbind call hit the check above.
    this.target = null;

    target.ed_ali_name = null;
    target.ed_ali_account = null;
    target.ed_captcha = null;
    target.tv_countdown = null;
    target.radiobutton_ali_pay = null;
    target.radiobutton_wx_pay = null;
    target.ll_account_wx = null;
  }
}
