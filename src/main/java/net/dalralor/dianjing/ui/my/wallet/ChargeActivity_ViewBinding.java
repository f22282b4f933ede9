/*
 * Binds ChargeActivity's view fields to views in its layout by id and clears them again on unbind.
 */
package net.dalralor.dianjing.ui.my.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.widget.LXGridView;
import net.dalralor.dianjing.widget.radiobutton.PayRadioGroup;
import net.dalralor.dianjing.widget.radiobutton.PayRadioPurified;

public class ChargeActivity_ViewBinding implements Unbinder {
  private ChargeActivity target;

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target) {
    // Without an explicit root view, lookups search the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type makes the helper throw, and
    // the message names the field.
    target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", TextView.class);
    target.ed_charge = Utils.findRequiredViewAsType(source, R.id.ed_charge, "field 'ed_charge'", EditText.class);
    target.pay_group = Utils.findRequiredViewAsType(source, R.id.pay_group, "field 'pay_group'", PayRadioGroup.class);
    target.pay_check_ali = Utils.findRequiredViewAsType(source, R.id.pay_check_ali, "field 'pay_check_ali'", PayRadioPurified.class);
    target.pay_check_wx = Utils.findRequiredViewAsType(source, R.id.pay_check_wx, "field 'pay_check_wx'", PayRadioPurified.class);
    target.gridView_charge_money = Utils.findRequiredViewAsType(source, R.id.gridView_charge_money, "field 'gridView_charge_money'", LXGridView.class);
    target.tv_coin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tv_coin'", TextView.class);
    target.tv_type_desc = Utils.findRequiredViewAsType(source, R.id.tv_type_desc, "field 'tv_type_desc'", TextView.class);
    target.tv_unit_desc = Utils.findRequiredViewAsType(source, R.id.tv_unit_desc, "field 'tv_unit_desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeActivity target = this.target;
    // Unbinding can happen only once; a second call throws because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views, so they cannot be used
    // after unbind.
    target.btn_right = null;
    target.ed_charge = null;
    target.pay_group = null;
    target.pay_check_ali = null;
    target.pay_check_wx = null;
    target.gridView_charge_money = null;
    target.tv_coin = null;
    target.tv_type_desc = null;
    target.tv_unit_desc = null;
  }
}
