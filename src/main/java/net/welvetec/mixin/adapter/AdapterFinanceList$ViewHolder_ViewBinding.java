/*
 * Connects the six views of a finance row to an AdapterFinanceList.ViewHolder: the constructor
 * looks each one up by id in the row view and assigns it to the matching holder field, and unbind
 * nulls all six along with the held target.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterFinanceList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterFinanceList.ViewHolder target;

  @UiThread
  public AdapterFinanceList$ViewHolder_ViewBinding(AdapterFinanceList.ViewHolder target, View source) {
    this.target = target;

    target.tv_finance_type = Utils.findRequiredViewAsType(source, R.id.tv_finance_type, "field 'tv_finance_type'", TextView.class);
    target.tv_finance_time = Utils.findRequiredViewAsType(source, R.id.tv_finance_time, "field 'tv_finance_time'", TextView.class);
    target.tv_finance_money = Utils.findRequiredViewAsType(source, R.id.tv_finance_money, "field 'tv_finance_money'", TextView.class);
    target.tv_charge_no = Utils.findRequiredViewAsType(source, R.id.tv_charge_no, "field 'tv_charge_no'", TextView.class);
    target.im_finance_type = Utils.findRequiredViewAsType(source, R.id.im_finance_type, "field 'im_finance_type'", ImageView.class);
    // view_empty is fetched without a type because the adapter only changes its visibility.
    target.view_empty = Utils.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterFinanceList.ViewHolder target = this.target;
    // A second unbind throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_finance_type = null;
    target.tv_finance_time = null;
    target.tv_finance_money = null;
    target.tv_charge_no = null;
    target.im_finance_type = null;
    target.view_empty = null;
  }
}
