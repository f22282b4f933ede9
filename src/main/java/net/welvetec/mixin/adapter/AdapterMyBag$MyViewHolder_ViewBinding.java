/*
 * Fills the seven view fields of AdapterMyBag.MyViewHolder from one inflated bag row, and clears
 * them again in unbind, which may run only once.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterMyBag$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a repeated unbind can be detected.
   */
  private AdapterMyBag.MyViewHolder target;

  @UiThread
  public AdapterMyBag$MyViewHolder_ViewBinding(AdapterMyBag.MyViewHolder target, View source) {
    this.target = target;

    target.tv_bag_type = Utils.findRequiredViewAsType(source, R.id.tv_bag_type, "field 'tv_bag_type'", TextView.class);
    target.tv_bag_number = Utils.findRequiredViewAsType(source, R.id.tv_bag_number, "field 'tv_bag_number'", TextView.class);
    target.iv_bag_img = Utils.findRequiredViewAsType(source, R.id.iv_bag_img, "field 'iv_bag_img'", ImageView.class);
    // The field name and the id differ: tv_bag_days_or_price is read from R.id.tv_bag_days.
    target.tv_bag_days_or_price = Utils.findRequiredViewAsType(source, R.id.tv_bag_days, "field 'tv_bag_days_or_price'", TextView.class);
    target.tv_bag_name = Utils.findRequiredViewAsType(source, R.id.tv_bag_name, "field 'tv_bag_name'", TextView.class);
    target.cl_bag_bg = Utils.findRequiredViewAsType(source, R.id.cl_bag_bg, "field 'cl_bag_bg'", ConstraintLayout.class);
    // view_empty is a plain View, so only its presence is required, with no type cast.
    target.view_empty = Utils.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterMyBag.MyViewHolder target = this.target;
    // Throws on a second call instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so the guard above catches any later call.
    this.target = null;

    target.tv_bag_type = null;
    target.tv_bag_number = null;
    target.iv_bag_img = null;
    target.tv_bag_days_or_price = null;
    target.tv_bag_name = null;
    target.cl_bag_bg = null;
    target.view_empty = null;
  }
}
