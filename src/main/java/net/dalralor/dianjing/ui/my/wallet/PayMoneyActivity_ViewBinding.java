/*
 * Connects PayMoneyActivity's view fields to the views of its layout and later clears them. The
 * constructor looks up each view by ID under a source view and assigns it to the matching field.
 * unbind nulls those fields and releases the target, and may run only once.
 */
package net.dalralor.dianjing.ui.my.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.radiobutton.PayRadioGroup;
import net.dalralor.dianjing.widget.radiobutton.PayRadioPurified;

public class PayMoneyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between binding and unbind. unbind uses it to detect a second call.
   */
  private PayMoneyActivity target;

  @UiThread
  public PayMoneyActivity_ViewBinding(PayMoneyActivity target) {
    // Without an explicit source view, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayMoneyActivity_ViewBinding(PayMoneyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the ID is absent or the
    // view has a different type, so binding never leaves a field silently null.
    target.pay_group = Utils.findRequiredViewAsType(source, R.id.pay_group, "field 'pay_group'", PayRadioGroup.class);
    target.pay_check_ali = Utils.findRequiredViewAsType(source, R.id.pay_check_ali, "field 'pay_check_ali'", PayRadioPurified.class);
    target.pay_check_wx = Utils.findRequiredViewAsType(source, R.id.pay_check_wx, "field 'pay_check_wx'", PayRadioPurified.class);
    target.pay_check_wallet = Utils.findRequiredViewAsType(source, R.id.pay_check_wallet, "field 'pay_check_wallet'", PayRadioPurified.class);
    target.tv_bond_explain = Utils.findRequiredViewAsType(source, R.id.tv_bond_explain, "field 'tv_bond_explain'", TextView.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", ImageButton.class);
    target.im_apply_status = Utils.findRequiredViewAsType(source, R.id.im_apply_status, "field 'im_apply_status'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayMoneyActivity target = this.target;
    // A second unbind throws instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each view field stops the activity from holding views after unbinding.
    target.pay_group = null;
    target.pay_check_ali = null;
    target.pay_check_wx = null;
    target.pay_check_wallet = null;
    target.tv_bond_explain = null;
    target.btn_left = null;
    target.im_apply_status = null;
  }
}
