/*
 * Binds the ten views of an AdapterOrderListPublic row holder by id from the row view, and nulls
 * them all on unbind. Nine lookups are typed and cast to ImageView or TextView. view_empty is
 * looked up as a plain View. Every lookup is required, so a layout missing any of these ids fails
 * as soon as a row is bound. unbind can run only once per binding instance.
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

public class AdapterOrderListPublic$ViewHolder_ViewBinding implements Unbinder {
  private AdapterOrderListPublic.ViewHolder target;

  @UiThread
  public AdapterOrderListPublic$ViewHolder_ViewBinding(AdapterOrderListPublic.ViewHolder target,
      View source) {
    this.target = target;

    target.im_head_pic = Utils.findRequiredViewAsType(source, R.id.im_head_pic, "field 'im_head_pic'", ImageView.class);
    target.tv_order_statue = Utils.findRequiredViewAsType(source, R.id.tv_order_statue, "field 'tv_order_statue'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_game_service = Utils.findRequiredViewAsType(source, R.id.tv_game_service, "field 'tv_game_service'", TextView.class);
    target.tv_order_price = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tv_order_price'", TextView.class);
    target.tv_appraise = Utils.findRequiredViewAsType(source, R.id.tv_appraise, "field 'tv_appraise'", TextView.class);
    target.tv_order_again = Utils.findRequiredViewAsType(source, R.id.tv_order_again, "field 'tv_order_again'", TextView.class);
    target.tv_star_desc = Utils.findRequiredViewAsType(source, R.id.tv_star_desc, "field 'tv_star_desc'", TextView.class);
    // view_empty is declared as a plain View, so it uses the untyped required lookup and no cast
    // is needed.
    target.view_empty = Utils.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterOrderListPublic.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, which stops the holder from being
    // cleared twice through the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later unbind call hits the
    // check above.
    this.target = null;

    target.im_head_pic = null;
    target.tv_order_statue = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_game_service = null;
    target.tv_order_price = null;
    target.tv_appraise = null;
    target.tv_order_again = null;
    target.tv_star_desc = null;
    target.view_empty = null;
  }
}
