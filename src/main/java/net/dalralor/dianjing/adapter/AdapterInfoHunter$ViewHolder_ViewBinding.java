/*
 * Binds and clears the view fields of AdapterInfoHunter.ViewHolder for one row view. The
 * constructor looks up each of the seven views under the source view and stores it in the holder,
 * and unbind() nulls those same fields and may run only once.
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

public class AdapterInfoHunter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind() and null afterwards, which is how a second unbind() is detected and
   * rejected.
   */
  private AdapterInfoHunter.ViewHolder target;

  @UiThread
  public AdapterInfoHunter$ViewHolder_ViewBinding(AdapterInfoHunter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent under the source view or the view is not an
    // ImageView; the quoted field name appears in that failure message.
    target.im_thumb = Utils.findRequiredViewAsType(source, R.id.im_thumb, "field 'im_thumb'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_title_type = Utils.findRequiredViewAsType(source, R.id.tv_title_type, "field 'tv_title_type'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_send_order = Utils.findRequiredViewAsType(source, R.id.tv_send_order, "field 'tv_send_order'", TextView.class);
    target.tv_discount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tv_discount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterInfoHunter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_thumb = null;
    target.tv_title = null;
    target.tv_title_type = null;
    target.tv_unit = null;
    target.tv_price = null;
    target.tv_send_order = null;
    target.tv_discount = null;
  }
}
