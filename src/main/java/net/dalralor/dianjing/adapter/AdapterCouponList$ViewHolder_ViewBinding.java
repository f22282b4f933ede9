/*
 * Looks up each coupon-row view in an inflated item layout by resource id and stores it in the
 * matching field of an AdapterCouponList.ViewHolder, then clears those fields on unbind. The
 * constructor does every lookup at once, so the holder is fully filled before the adapter reads
 * it. ViewHolder's constructor calls ButterKnife.bind, which resolves to this binding class by
 * name. unbind works once per binding; a second call throws because the target is already cleared.
 */
package net.dalralor.dianjing.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.dalralor.dianjing.R;

public class AdapterCouponList$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; becoming null is what marks this binding as cleared.
   */
  private AdapterCouponList.ViewHolder target;

  @UiThread
  public AdapterCouponList$ViewHolder_ViewBinding(AdapterCouponList.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup passes a field description used in the exception message if source lacks the id
    // or holds a view of another type, so a layout missing any of these twelve ids fails here
    // rather than at first use.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterCouponList.ViewHolder target = this.target;
    // The target is read and nulled before its views are cleared, so a repeated unbind throws
    // instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references means the holder no longer keeps its row views reachable.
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
  }
}
