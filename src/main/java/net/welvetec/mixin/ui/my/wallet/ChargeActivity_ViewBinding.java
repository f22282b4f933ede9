/*
 * Connects eleven view fields of a ChargeActivity to widgets in its view tree, then releases them.
 * The two-argument constructor looks up each widget by resource id under a root view, checks its
 * class, and writes it into the activity's package-visible fields. unbind reverses this and may
 * succeed only once.
 */
package net.welvetec.mixin.ui.my.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.LXGridView;
import net.welvetec.mixin.widget.radiobutton.PayRadioGroup;
import net.welvetec.mixin.widget.radiobutton.PayRadioPurified;

public class ChargeActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards means the bindings are cleared.
   */
  private ChargeActivity target;

  /**
   * Uses the window's decor view as the search root, so setContentView must already have run and
   * each id must be somewhere in the activity's tree.
   */
  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different class; the quoted field
    // name only labels that error, so a layout change fails here instead of as a later null.
    target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", TextView.class);
    target.ed_charge = Utils.findRequiredViewAsType(source, R.id.ed_charge, "field 'ed_charge'", EditText.class);
    target.pay_group = Utils.findRequiredViewAsType(source, R.id.pay_group, "field 'pay_group'", PayRadioGroup.class);
    target.pay_check_ali_h5 = Utils.findRequiredViewAsType(source, R.id.pay_check_ali_h5, "field 'pay_check_ali_h5'", PayRadioPurified.class);
    target.pay_check_ali = Utils.findRequiredViewAsType(source, R.id.pay_check_ali, "field 'pay_check_ali'", PayRadioPurified.class);
    target.pay_check_wx = Utils.findRequiredViewAsType(source, R.id.pay_check_wx, "field 'pay_check_wx'", PayRadioPurified.class);
    target.gridView_charge_money = Utils.findRequiredViewAsType(source, R.id.gridView_charge_money, "field 'gridView_charge_money'", LXGridView.class);
    target.tv_coin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tv_coin'", TextView.class);
    target.tv_type_desc = Utils.findRequiredViewAsType(source, R.id.tv_type_desc, "field 'tv_type_desc'", TextView.class);
    target.tv_unit_desc = Utils.findRequiredViewAsType(source, R.id.tv_unit_desc, "field 'tv_unit_desc'", TextView.class);
    target.tv_charge_help = Utils.findRequiredViewAsType(source, R.id.tv_charge_help, "field 'tv_charge_help'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeActivity target = this.target;
    // A second unbind reaches this throw because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the activity from holding views after unbinding; later code
    // reading these fields sees null.
    target.btn_right = null;
    target.ed_charge = null;
    target.pay_group = null;
    target.pay_check_ali_h5 = null;
    target.pay_check_ali = null;
    target.pay_check_wx = null;
    target.gridView_charge_money = null;
    target.tv_coin = null;
    target.tv_type_desc = null;
    target.tv_unit_desc = null;
    target.tv_charge_help = null;
  }
}
