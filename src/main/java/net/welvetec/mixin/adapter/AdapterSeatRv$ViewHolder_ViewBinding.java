/*
 * Binds each view field of the seat list row holder to its child view, and clears those fields
 * again on unbind. Every lookup must succeed, or construction fails. unbind nulls the target
 * reference first, so only the first call clears the fields and any later call throws.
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

public class AdapterSeatRv$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; set to null by unbind to mark the binding as cleared.
   */
  private AdapterSeatRv.ViewHolder target;

  @UiThread
  public AdapterSeatRv$ViewHolder_ViewBinding(AdapterSeatRv.ViewHolder target, View source) {
    this.target = target;

    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
    target.im_seat = Utils.findRequiredViewAsType(source, R.id.im_seat, "field 'im_seat'", ImageView.class);
    target.im_head = Utils.findRequiredViewAsType(source, R.id.im_head, "field 'im_head'", ImageView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    // Looked up as a plain View because only its visibility is changed.
    target.view_empty = Utils.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterSeatRv.ViewHolder target = this.target;
    // Guard against unbinding twice, which would otherwise silently re-null the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_item = null;
    target.im_seat = null;
    target.im_head = null;
    target.tv_status = null;
    target.tv_title = null;
    target.tv_price = null;
    target.view_empty = null;
  }
}
