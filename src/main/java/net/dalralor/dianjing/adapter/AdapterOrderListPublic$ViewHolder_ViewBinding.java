/*
 * Connects the ten views of one order-list row to the fields of AdapterOrderListPublic.ViewHolder,
 * and later disconnects them. The constructor finds each view by id inside the row view with
 * ButterKnife's Utils.findRequiredViewAsType, which throws if the view is missing or has another
 * type, and stores it on the holder. unbind sets the same fields back to null. ButterKnife.bind in
 * the holder's constructor creates the binding, and unbind may run only once after that.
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

public class AdapterOrderListPublic$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled; unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private AdapterOrderListPublic.ViewHolder target;

  @UiThread
  public AdapterOrderListPublic$ViewHolder_ViewBinding(AdapterOrderListPublic.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field description is used only in the error thrown when the id is missing from
    // the row or has the wrong view type.
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.im_head_pic = Utils.findRequiredViewAsType(source, R.id.im_head_pic, "field 'im_head_pic'", ImageView.class);
    target.im_rating_bar = Utils.findRequiredViewAsType(source, R.id.im_rating_bar, "field 'im_rating_bar'", ImageView.class);
    target.tv_order_statue = Utils.findRequiredViewAsType(source, R.id.tv_order_statue, "field 'tv_order_statue'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_game_service = Utils.findRequiredViewAsType(source, R.id.tv_game_service, "field 'tv_game_service'", TextView.class);
    target.tv_order_price = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tv_order_price'", TextView.class);
    target.tv_appraise = Utils.findRequiredViewAsType(source, R.id.tv_appraise, "field 'tv_appraise'", TextView.class);
    target.tv_order_again = Utils.findRequiredViewAsType(source, R.id.tv_order_again, "field 'tv_order_again'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterOrderListPublic.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so a double release fails loudly
    // rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to this row's views.
    target.ll_bottom = null;
    target.im_head_pic = null;
    target.im_rating_bar = null;
    target.tv_order_statue = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_game_service = null;
    target.tv_order_price = null;
    target.tv_appraise = null;
    target.tv_order_again = null;
  }
}
