/*
 * Connects each view field of an AdapterCouponList.ViewHolder to the matching view in an inflated
 * coupon row, and disconnects them again. The constructor runs once for each holder. It looks up
 * thirteen views in source by id, casts each one to its declared type, and stores it on the
 * target. unbind drops the target and then sets every one of those fields back to null. It can run
 * only once for each binding.
 */
package net.welvetec.mixin.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welvetec.mixin.R;

public class AdapterCouponList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder that receives the views. It stays set from construction until unbind, and unbind
   * uses null here to mean the bindings are already cleared.
   */
  private AdapterCouponList.ViewHolder target;

  @UiThread
  public AdapterCouponList$ViewHolder_ViewBinding(AdapterCouponList.ViewHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing from source or the view has a
    // different class. The quoted field name is used only in that error message, so a layout
    // change surfaces here instead of later as a null view.
    target.ll_coupon_normal = Utils.findRequiredViewAsType(source, R.id.ll_coupon_normal, "field 'll_coupon_normal'", LinearLayout.class);
    target.ll_coupon_price = Utils.findRequiredViewAsType(source, R.id.ll_coupon_price, "field 'll_coupon_price'", LinearLayout.class);
    target.ll_coupon_free = Utils.findRequiredViewAsType(source, R.id.ll_coupon_free, "field 'll_coupon_free'", LinearLayout.class);
    target.tv_coupon_type = Utils.findRequiredViewAsType(source, R.id.tv_coupon_type, "field 'tv_coupon_type'", TextView.class);
    target.ll_coupon_discount = Utils.findRequiredViewAsType(source, R.id.ll_coupon_discount, "field 'll_coupon_discount'", LinearLayout.class);
    target.tv_discount_1 = Utils.findRequiredViewAsType(source, R.id.tv_discount_1, "field 'tv_discount_1'", TextView.class);
    target.tv_discount_2 = Utils.findRequiredViewAsType(source, R.id.tv_discount_2, "field 'tv_discount_2'", TextView.class);
    target.tv_coupon_money = Utils.findRequiredViewAsType(source, R.id.tv_coupon_money, "field 'tv_coupon_money'", TextView.class);
    target.tv_man_jian = Utils.findRequiredViewAsType(source, R.id.tv_man_jian, "field 'tv_man_jian'", TextView.class);
    target.tv_coupon_limit = Utils.findRequiredViewAsType(source, R.id.tv_coupon_limit, "field 'tv_coupon_limit'", TextView.class);
    target.tv_coupon_time = Utils.findRequiredViewAsType(source, R.id.tv_coupon_time, "field 'tv_coupon_time'", TextView.class);
    target.im_lose = Utils.findRequiredViewAsType(source, R.id.im_lose, "field 'im_lose'", ImageView.class);
    target.tv_touse = Utils.findRequiredViewAsType(source, R.id.tv_touse, "field 'tv_touse'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterCouponList.ViewHolder target = this.target;
    // A second call to unbind gets here with null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the binding holds no reference to the holder
    // even if a later step fails.
    this.target = null;

    // Nulling each field lets the row's views be garbage-collected while the holder object is
    // still reachable.
    target.ll_coupon_normal = null;
    target.ll_coupon_price = null;
    target.ll_coupon_free = null;
    target.tv_coupon_type = null;
    target.ll_coupon_discount = null;
    target.tv_discount_1 = null;
    target.tv_discount_2 = null;
    target.tv_coupon_money = null;
    target.tv_man_jian = null;
    target.tv_coupon_limit = null;
    target.tv_coupon_time = null;
    target.im_lose = null;
    target.tv_touse = null;
  }
}
