/*
 * Copies six views from a bag-list row layout into the matching fields of an
 * AdapterMyBag.MyViewHolder, finding each by resource id and casting it to the expected widget
 * class. The constructor fills the fields, and unbind() clears them. Once unbound, the binding
 * cannot be reused.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class AdapterMyBag$MyViewHolder_ViewBinding implements Unbinder {
  private AdapterMyBag.MyViewHolder target;

  @UiThread
  public AdapterMyBag$MyViewHolder_ViewBinding(AdapterMyBag.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view, and the message names the
    // field so the failing one can be identified.
    target.tv_bag_type = Utils.findRequiredViewAsType(source, R.id.tv_bag_type, "field 'tv_bag_type'", TextView.class);
    target.tv_bag_number = Utils.findRequiredViewAsType(source, R.id.tv_bag_number, "field 'tv_bag_number'", TextView.class);
    target.iv_bag_img = Utils.findRequiredViewAsType(source, R.id.iv_bag_img, "field 'iv_bag_img'", ImageView.class);
    // The field name and the layout id differ here: tv_bag_days_or_price is filled from
    // R.id.tv_bag_days.
    target.tv_bag_days_or_price = Utils.findRequiredViewAsType(source, R.id.tv_bag_days, "field 'tv_bag_days_or_price'", TextView.class);
    target.tv_bag_name = Utils.findRequiredViewAsType(source, R.id.tv_bag_name, "field 'tv_bag_name'", TextView.class);
    target.cl_bag_bg = Utils.findRequiredViewAsType(source, R.id.cl_bag_bg, "field 'cl_bag_bg'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterMyBag.MyViewHolder target = this.target;
    // A second unbind() finds target already null and fails loudly instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so the binding holds no holder
    // even if clearing is interrupted.
    this.target = null;

    target.tv_bag_type = null;
    target.tv_bag_number = null;
    target.iv_bag_img = null;
    target.tv_bag_days_or_price = null;
    target.tv_bag_name = null;
    target.cl_bag_bg = null;
  }
}
