/*
 * Binds the four view fields of an AdapterFineList row holder to children of an inflated row by
 * resource id, and clears them again on unbind. The constructor fills the fields once on the UI
 * thread. unbind works only once: it drops target first, so a second call throws
 * IllegalStateException.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterFineList$ViewHolder_ViewBinding implements Unbinder {
  private AdapterFineList.ViewHolder target;

  @UiThread
  public AdapterFineList$ViewHolder_ViewBinding(AdapterFineList.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails here if the id is absent from source or has another view type, and the
    // quoted text names the field in that error.
    target.tv_fine_money = Utils.findRequiredViewAsType(source, R.id.tv_fine_money, "field 'tv_fine_money'", TextView.class);
    target.tv_fine_time = Utils.findRequiredViewAsType(source, R.id.tv_fine_time, "field 'tv_fine_time'", TextView.class);
    target.tv_fine_pay = Utils.findRequiredViewAsType(source, R.id.tv_fine_pay, "field 'tv_fine_pay'", TextView.class);
    target.view_top = Utils.findRequiredView(source, R.id.view_top, "field 'view_top'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterFineList.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_fine_money = null;
    target.tv_fine_time = null;
    target.tv_fine_pay = null;
    target.view_top = null;
  }
}
