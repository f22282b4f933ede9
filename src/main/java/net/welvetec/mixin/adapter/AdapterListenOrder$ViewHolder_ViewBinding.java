/*
 * Connects the nine views of a listen-order row to the matching fields of
 * AdapterListenOrder.ViewHolder, and disconnects them again. The constructor looks up each view by
 * resource id inside the row's root view, checks its type and stores it in the holder. unbind
 * first drops the holder reference and then nulls every field, so a second unbind call fails
 * instead of running twice.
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

public class AdapterListenOrder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it becomes null in unbind, which is how a repeated unbind is detected.
   */
  private AdapterListenOrder.ViewHolder target;

  @UiThread
  public AdapterListenOrder$ViewHolder_ViewBinding(AdapterListenOrder.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes this lookup fail when the row is bound; the
    // quoted field name only labels that failure.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_type_desc = Utils.findRequiredViewAsType(source, R.id.tv_type_desc, "field 'tv_type_desc'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_editorial = Utils.findRequiredViewAsType(source, R.id.tv_editorial, "field 'tv_editorial'", TextView.class);
    target.tv_preview = Utils.findRequiredViewAsType(source, R.id.tv_preview, "field 'tv_preview'", TextView.class);
    target.tv_listen_set = Utils.findRequiredViewAsType(source, R.id.tv_listen_set, "field 'tv_listen_set'", TextView.class);
    target.ll_listen_open = Utils.findRequiredViewAsType(source, R.id.ll_listen_open, "field 'll_listen_open'", ImageView.class);
    target.ll_listen_close = Utils.findRequiredViewAsType(source, R.id.ll_listen_close, "field 'll_listen_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterListenOrder.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_type_desc = null;
    target.tv_price = null;
    target.tv_unit = null;
    target.tv_editorial = null;
    target.tv_preview = null;
    target.tv_listen_set = null;
    target.ll_listen_open = null;
    target.ll_listen_close = null;
  }
}
