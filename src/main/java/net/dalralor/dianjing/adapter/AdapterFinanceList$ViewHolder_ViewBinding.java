/*
 * Copies four views out of a finance list row into the holder's fields when constructed, and
 * unbind() clears them again. The holder's constructor reaches this class through
 * ButterKnife.bind.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class AdapterFinanceList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterFinanceList.ViewHolder target;

  @UiThread
  public AdapterFinanceList$ViewHolder_ViewBinding(AdapterFinanceList.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field when the id is absent
    // from source or the view has another type, so a layout missing any of these views fails when
    // the row is bound.
    target.tv_finance_type = Utils.findRequiredViewAsType(source, R.id.tv_finance_type, "field 'tv_finance_type'", TextView.class);
    target.tv_finance_time = Utils.findRequiredViewAsType(source, R.id.tv_finance_time, "field 'tv_finance_time'", TextView.class);
    target.tv_finance_money = Utils.findRequiredViewAsType(source, R.id.tv_finance_money, "field 'tv_finance_money'", TextView.class);
    target.im_finance_type = Utils.findRequiredViewAsType(source, R.id.im_finance_type, "field 'im_finance_type'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterFinanceList.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_finance_type = null;
    target.tv_finance_time = null;
    target.tv_finance_money = null;
    target.im_finance_type = null;
  }
}
